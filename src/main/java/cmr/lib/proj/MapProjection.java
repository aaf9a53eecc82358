package cmr.lib.proj;

import cmr.lib.geom.GeoExtent;
import cmr.lib.geom.GeoPoint;
import cmr.lib.text.StringSupport;

import java.util.Hashtable;

/**
 * Base projection class; contains the Forward/inverse methods to be
 * implemented by subclasses of this class.
 */
public abstract class MapProjection implements java.io.Serializable {
	/**
	 * getFalseCoords hands out this object and setFalseCoords stores the given one, and
	 * getProjection writes its fields directly.
	 */
	protected EastNorth fcoords;
	protected Ellipsoid ellip;
	/**
	 * These one-element buffers are reused by every single-point forward and inverse, so
	 * concurrent single-point calls on one instance share them.
	 */
	private double[] convLat = new double[1], convLon = new double[1];
	private double[] convX = new double[1], convY = new double[1];

	/**
	 * Initialise a MapProjection subclass.
	 */
	public void init() {
		// Subclass constructors call this before computing constants, since those constants read
		// ellip. The defaults are zero false coordinates and wgs84.
		fcoords = new EastNorth(0.0, 0.0);
		ellip = Ellipsoids.find("wgs84");
	}

	/**
	 * Obtain the underlying earth ellipsoid model, used for this
	 * map projection.
	 * @return The ellipsoid.
	 */
	public Ellipsoid getEllipsoid() {
		return ellip;
	}

	/**
	 * Sets the underlying earth ellipsoid model.
	 */
	public void setEllipsoid(Ellipsoid e) {
		// Only stores the reference. Subclasses that cache ellipsoid constants override this to
		// recompute them.
		ellip = e;
	}

	/**
	 * Obtain the false coordinates, being the East/North that
	 * represents the projection center, in continuous east/north
	 * coordinate space.
	 * @return The false coords.
	 */
	public EastNorth getFalseCoords() {
		return fcoords;
	}

	/**
	 * Set the false coordinates.
	 * @param c The Set the false coordinates.
	 */
	public void setFalseCoords(EastNorth c) {
		fcoords = c;
	}

	/**
	 * Calculates the easting/northing of the given geographic point,
	 * in the projection.
	 * @param gco The geographic coordinates (x = longitude, y = latitude).
	 * @param en The easting/northing result.
	 */
	public void forward(GeoPoint gco, GeoPoint en) {
		convLat[0] = gco.getY();
		convLon[0] = gco.getX();
		forward(convLon, convLat, 1, convX, convY);
		en.setLocation(convX[0], convY[0]);
	}

	/**
	 * Calculates the geographic coordinates of the given easting/northing position.
	 * @param en The easting/northing.
	 * @param gco The geographic coordinate result.
	 */
	public void inverse(GeoPoint en, GeoPoint gco) {
		convX[0] = en.getX();
		convY[0] = en.getY();
		inverse(convX, convY, 1, convLon, convLat);
		gco.setLocation(convLon[0], convLat[0]);
	}

	/**
	 * Obtain the valid extent of the projection.
	 * @return The extent.
	 */
	public GeoExtent getValidExtent() {
		return new GeoExtent(-180.0, -90.0, 360.0, 180.0);
	}

	/**
	 * Calculates the forward projection. Given a set of longitudes/latitudes, calculate
	 * the corresponding easting/northings.
	 * @param lon The longitudes, in degrees east.
	 * @param lat The latitudes, in degrees north.
	 * @param num_pts Number of points to convert.
	 * @param x_result The converted eastings, in meters.
	 * @param y_result The converted northings, in meters.
	 */
	abstract public void forward(
			double[] lon, double[] lat,
			int num_pts,
			double[] x_result, double[] y_result);

	/**
	 * Calculates the inverse projection. Calculates the longitude and latitude of a
	 * set of different easting/northing points.
	 * @param x The eastings, in meters.
	 * @param y The northings, in meters.
	 * @param num_pts The number of points to invert.
	 * @param lon The calculated longitudes, in degrees east.
	 * @param lat The calculated latitudes, in degrees north.
	 */
	abstract public void inverse(double x[], double y[], int num_pts,
									double lon[], double lat[]);

	/**
	 * Takes a projection parameter string (key=value pairs, e.g. "proj=utm zone=55 south"),
	 * and creates the corresponding projection.
	 * @param s The projection parameter string.
	 * @return The MapProjection subclass instance.
	 * @throws java.text.ParseException If the string cannot be parsed or names an
	 * unsupported projection or unknown ellipsoid.
	 */
	static public final MapProjection getProjection(String s)
			throws java.text.ParseException {
		MapProjection p = null;
		// first, parse out the projection.
		ProjHashtable ph = decode(s);
		// check we have enough values for a proper projection.
		if (!ph.containsKey("proj"))
			throw new java.text.ParseException("No projection specified.", 0);
		String proj = ph.getString("proj");
		// Projection names match case-insensitively. A missing zone, lon_0 or k_0 raises
		// ParseException from the table.
		if (proj.equalsIgnoreCase("amg")) {
			p = new AMG(ph.getInt("zone"));
		} else if (proj.equalsIgnoreCase("mga")) {
			p = new MGA(ph.getInt("zone"));
		} else if (proj.equalsIgnoreCase("utm")) {
			// Only the presence of south matters; its value is ignored.
			boolean south = ph.containsKey("south");
			p = new UTM(ph.getInt("zone"), south);
		} else if (proj.equalsIgnoreCase("tcc")) {
			p = new cmr.lib.proj.TransMerc(
				ph.getDouble("lon_0"), ph.getDouble("k_0"));
		} else if (proj.equalsIgnoreCase("lcc")) {
			// Without lat_2, lat_0 and lat_1 are the two standard parallels and the origin is
			// derived. With lat_2, lat_0 is the origin.
			if (!ph.containsKey("lat_2"))
				// the origin latitude is calculated from the two standard parallels.
				p = new cmr.lib.proj.LambertConformal(
					ph.getDouble("lon_0"), /* CM */
					ph.getDouble("lat_0"), /* phi1 */
					ph.getDouble("lat_1") /* phi2 */);
			else // explicit origin latitude
				p = new cmr.lib.proj.LambertConformal(
					ph.getDouble("lon_0"), /* CM */
					ph.getDouble("lat_0"), /* phi0 (lat_0) */
					ph.getDouble("lat_1"), /* phi1 */
					ph.getDouble("lat_2")); /* phi2 */
		} else if (proj.equalsIgnoreCase("serov")) {
			p = new cmr.lib.proj.Serov();
		} else if (proj.equalsIgnoreCase("merc")) {
			p = new cmr.lib.proj.Mercator(
					ph.getDouble("lon_0")); /* CM */
		} else
			throw new java.text.ParseException("The projection <" + proj + "> is not supported", 0);
		if (p != null) {
			// Set the ellipsoid.
			Ellipsoid e = null;
			// A named ellps wins over a, b, rf or es; those keys instead build an ellipsoid from
			// the whole parameter string.
			if (ph.containsKey("ellps")) {
				String n = ph.getString("ellps");
				e = Ellipsoids.find(n);
				if (e == null)
					throw new java.text.ParseException("'" + n + "' ellipsoid is unknown", 0);
			} else if (ph.containsKey("a") &&
					(ph.containsKey("b") || ph.containsKey("rf") || ph.containsKey("es")))
				e = new Ellipsoid("unknown", s);
			// Applied after construction so the subclass setEllipsoid recomputes its constants.
			// With no ellipsoid keys, the default from init stays.
			if (e != null)
				p.setEllipsoid(e);
			// Written after the ellipsoid, straight into the existing fcoords object.
			if (ph.containsKey("x_0"))
				p.fcoords.x = ph.getDouble("x_0");
			if (ph.containsKey("y_0"))
				p.fcoords.y = ph.getDouble("y_0");
		}
		return p;
	}

	protected static final ProjHashtable decode(String s)
			throws java.text.ParseException {
		ProjHashtable result = new ProjHashtable();
		// Tokens split on colon, comma, space, tab, CR or LF, at most 20 of them. Each token
		// splits on "=" into at most a key and a value. Repeated keys keep the last value, since
		// Hashtable.put replaces.
		String[] spl = StringSupport.split(s, ":, \t\r\n", 20);
		if (spl != null) {
			for (int i=0; i<spl.length; i++) {
				String[] sub = StringSupport.split(spl[i], "=", 2);
				if (sub.length == 2)
					result.put(sub[0], sub[1]);
				else if (sub.length == 1) // key only signifies flag
					result.put(sub[0], sub[0]);
				else {
					throw new java.text.ParseException("Projection information incorrectly formatted.", 0);
				}
			}
		}
		return result;
	}

	/**
	 * A raw table whose keys and values are the strings from decode.
	 */
	protected static class ProjHashtable extends Hashtable {
		public String getString(String key) throws java.text.ParseException {
			if (!containsKey(key))
				throw new java.text.ParseException("Projection tag " + key + " is unknown.", 0);
			// A missing key raises ParseException naming the tag instead of returning null.
			return get(key).toString();
		}

		public double getDouble(String key) throws java.text.ParseException {
			double result = 0.0;
			try {
				result = (new Double(getString(key))).doubleValue();
			} catch (NumberFormatException e) {
				throw new java.text.ParseException(e.getMessage(), 0);
			}
			return result;
		}

		public int getInt(String key) throws java.text.ParseException {
			int result = 0;
			try {
				result = (new Integer(getString(key))).intValue();
			} catch (NumberFormatException e) {
				throw new java.text.ParseException(e.getMessage(), 0);
			}
			return result;
		}
	}
}
