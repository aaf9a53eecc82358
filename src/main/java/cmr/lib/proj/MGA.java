package cmr.lib.proj;

/**
 * MGA projection: a southern hemisphere UTM zone on the GDA94 ellipsoid.
 */
public class MGA extends UTM implements java.io.Serializable {

	/**
	 * Constructor, sets the MGA zone of the location.
	 * @param zone The MGA zone of the location being projected.
	 */
	public MGA(int zone) {
		// MGA zones are always southern; gda94 is set afterwards to replace the UTM constructor's
		// ellipsoid.
		super(zone, true);
		super.setEllipsoid(Ellipsoids.find("gda94"));
	}

	/**
	 * Obtain the MGA parameters, as a string.
	 * @return The string.
	 */
	public String toString() {
		String s = "proj=mga zone=" + getZone();
		return s;
	}
}
