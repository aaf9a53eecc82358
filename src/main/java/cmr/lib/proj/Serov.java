package cmr.lib.proj;

/**
 * Lambert conformal projection with the Serov grid parameters.<br>
 *
 * Central Longitude: 150<br>
 * Std Parallel 1:-40<br>
 * Std Parallel 2:-10<br>
 *
 * Scale Factor:1113.23125<br>
 * False Easting:15501.0634<br>
 * False Northing:7787.52832<br>
 */
public class Serov extends LambertConformal implements java.io.Serializable {
	/**
	 * Negative, so subtracting it adds the 15501.0634 false easting.
	 */
	private final static double serovX0 = -15501.0634;
	private final static double serovY0 = 7787.52832;
	private final static double serovScale = 1113.23125;

	public Serov() {
		// Central meridian 150 with parallels -40 and -10; the origin latitude is derived from the
		// cone constant.
		super(150, -40, -10);
	}

	public String toString() {
		String s = "Serov";
		return s;
	}

	/**
	 * Calculates the forward projection. Given a set of longitudes/latitudes, calculate
	 * the corresponding easting/northings.
	 * @param lon The longitudes, in degrees east.
	 * @param lat The latitudes, in degrees north.
	 * @param num_pts Number of points to convert.
	 * @param x_result The converted eastings.
	 * @param y_result The converted northings.
	 */
	public void forward(
			double lon[],
			double lat[],
			int num_pts,
			double x_result[],
			double y_result[]) {

		// The original coordinates from LCC.
		double[] lcX = new double[num_pts];
		double[] lcY = new double[num_pts];

		// Uses the inherited wgs84 default and zero false coordinates unless they are changed.
		super.forward(lon, lat, num_pts, lcX, lcY);

		// The grid's Y axis runs positive towards the south, so the
		// northing is measured back from the false northing.
		for (int i=0; i< num_pts; i++) {
			// Example: the LCC origin (0, 0) maps to (15501.0634, 7787.52832), and y grows
			// southwards.
			x_result[i] = ((lcX[i] / serovScale) - serovX0);
			y_result[i] = (serovY0 - (lcY[i] / serovScale));
		}
	}

	/**
	 * Calculates the inverse projection. Calculates the longitude and latitude of a
	 * set of different easting/northing points.
	 * @param x The eastings.
	 * @param y The northings.
	 * @param num_pts The number of points to invert.
	 * @param longitude The calculated longitudes, in degrees east.
	 * @param latitude The calculated latitudes, in degrees north.
	 */
	public void inverse(double x[], double y[], int num_pts,
			double longitude[], double latitude[]) {

		double[] lcX = new double[num_pts];
		double[] lcY = new double[num_pts];

		for (int i=0; i< num_pts; i++) {
			// Exact inverse of the forward scaling: x = 15501.0634 gives lcX = 0.
			lcX[i] = ((x[i] + serovX0) * serovScale);
			lcY[i] = ((serovY0 - y[i]) * serovScale);
		}

		super.inverse(lcX, lcY, num_pts, longitude, latitude);

	}
}
