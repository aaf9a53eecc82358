package cmr.lib.proj;

import java.io.Serializable;

/**
 * Universal Transverse Mercator grid.
 * The projection (a Transverse Mercator at heart)
 * used by USGS topographic maps.
 * The world is divided into 60 6-degree longitude-wide zones.
 * UTM projects a tranverse Mercator cylinder on each zone,
 * minimizing distortion within the zone.
 */

public class UTM extends TransMerc implements Serializable {
	protected boolean south;

/**
 * Create a new UTM projection.
 * @param zone The UTM zone, between 1 and 60.
 * @param south True if this is a projection of the southern hemisphere.
 */
	public UTM(int zone, boolean south) {
		// Zone n has its central meridian at 6n - 183 degrees; zone 1 gives -177 and zone 60 gives
		// 177.
		super(zone * 6 - 183, 0.9996);
		this.south = south;
		// Southern zones take a 10,000,000 false northing so northings stay positive; both
		// hemispheres use a 500,000 false easting.
		if (south)
			setFalseCoords(new EastNorth(500000, 10000000));
		else
			setFalseCoords(new EastNorth(500000, 0));
	}

/**
 * Get the current UTM zone.
 * @return The current UTM zone, which will be between 1 and 60.
 */
	public int getZone() {
		// Inverts 6n - 183; for central meridian -177, (-177 + 183) / 6 = 1.
		return (int) Math.round((super.getCentralMeridian() + 183) / 6);
	}

/**
 * Set the current UTM zone.
 * @param zone The new UTM zone, between 1 and 60.
 */
	public void setZone(int zone) {
		super.setCentralMeridian(zone * 6 - 183);
	}

/**
 * Return descriptive string that identifies this projection.
 * @return The string that describes this projection.
 */
	public String toString() {
		String s = "proj=utm" + " zone=" + getZone();

		if (south)
			s += " south";

		s += " " + getEllipsoid();
		return s;
	}
}
