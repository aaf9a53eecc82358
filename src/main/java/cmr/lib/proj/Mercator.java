package cmr.lib.proj;

/**
 * Mercator projection; on a non-spherical ellipsoid, a sine series corrects the spherical
 * northing.
 */
public class Mercator extends MapProjection implements java.io.Serializable {
	double cm;
	double e2, e4, e6;
	double hpi; // half pi
	double qpi; // quarter pi
	boolean ellipsoid;

	/**
	 * Constructor, sets the central meridian, and performs the preliminary calculations
	 * required for the projections.
	 * @param Lon0 Longitude of central meridian.
	 */
	public Mercator(double Lon0) {
		// init must come first, since calc_consts reads the ellipsoid's flattening.
		super.init();
		cm = Lon0 * Math.PI/180.0;
		hpi = Math.PI/2.0;
		qpi = Math.PI/4.0;
		calc_consts();
	}

	/**
	 * Returns the central meridian of the map projection.
	 * @return Longitude, in degrees, of central meridian.
	 */
	public double getCentralMeridian() {
		return cm * 180.0/Math.PI;
	}

	/**
	 * Sets the central meridian of the map projection.
	 * @param Lon0 Longitude, degrees, of central meridian.
	 */
	public void setCentralMeridian(double Lon0) {
		// No recompute is needed, because calc_consts depends only on the ellipsoid.
		cm = Lon0 * Math.PI/180.0;
	}

	/**
	 * Calculate the eccentricity powers of the ellipsoid, and whether
	 * the ellipsoidal corrections are needed at all.
	 */
	private void calc_consts() {
		// Calc everything we possibly need.
		if (ellip.f != 0.0) {
			ellipsoid = true;
			e2 = (2.0 * ellip.f) - (ellip.f * ellip.f);
			e4 = e2 * e2;
			e6 = e2 * e2 * e2;
		} else {
			// With zero flattening, e2, e4 and e6 keep earlier values but are never read, since
			// every use is guarded by ellipsoid.
			ellipsoid = false;
		}
	}

	/**
	 * Sets the ellipsoid model of the earth, and performs the preliminary calculations.
	 * @param ellip The ellipsoid to set.
	 */
	public void setEllipsoid(Ellipsoid ellip) {
		super.setEllipsoid(ellip);
		calc_consts();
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
	public void forward(
			double lon[],
			double lat[],
			int num_pts,
			double x_result[],
			double y_result[]) {
		double lam, a2 = 0.0, a4 = 0.0;
		final double deg2rad = Math.PI/180.0;
		double phi;
		double tmp;

		if (ellipsoid) {
			a2 = -(e2 + (e4 / 4.0) + (e6 / 8.0));
			a4 = (e4 / 12.0) + (e6 / 16.0);
		}

		for (int i=0; i<num_pts; i++) {
			phi = lat[i];
			lam = lon[i];

			// Clamped because tan(pi/4 + phi/2) is infinite at 90 and 0 at -90, making the log
			// infinite. At 89, y = radius * ln(tan 89.5) = radius * 4.74.
			if (phi < -89.0) { phi = -89.0; }
			else
				if (phi > 89.0) { phi = 89.0; }

			// convert to radians:
			phi *= deg2rad;
			// The longitude difference is not wrapped, so x grows linearly past 180 degrees from
			// the meridian.
			x_result[i] = ellip.radius * ((lam * deg2rad) - this.cm);

			tmp = qpi + (phi / 2.0);
			y_result[i] = ellip.radius * Math.log(Math.tan(tmp));

			// add the ellipsoidal correction if we're ellipsoidal.
			if (ellipsoid)  {
				y_result[i] += ellip.radius * (a2 * Math.sin(phi) + a4 * Math.sin(3 * phi));
			}
			// offset...
			x_result[i] += this.fcoords.x;
			y_result[i] += this.fcoords.y;
		}
	}

	/**
	 * Calculates the inverse projection. Calculates the longitude and latitude of a
	 * set of different easting/northing points.
	 * @param x The eastings, in meters.
	 * @param y The northings, in meters.
	 * @param num_pts The number of points to invert.
	 * @param longitude The calculated longitudes, in degrees east.
	 * @param latitude The calculated latitudes, in degrees north.
	 */
	public void inverse(double x[], double y[], int num_pts,
			double longitude[], double latitude[]) {
		final double rad2deg = 180.0/Math.PI;
		double tphi, phi, lam;
		double x1, y1;
		double a0 = 0, a2 = 0;

		if (this.ellipsoid) {
			// Series terms in sin 2phi and sin 4phi that correct the first estimate tphi to the
			// ellipsoidal latitude.
			a0 = e2/2 + (5.0/24.0) * e4 + e6/12.0;
			a2 = (7.0/48.0) * e4 + (29.0/240.0) * e6;
		}

		for (int i=0; i<num_pts; i++) {
			x1 = x[i];
			y1 = y[i];
			/* remove offsets */
			x1 -= this.fcoords.x;
			y1 -= this.fcoords.y;

			tphi = (hpi - 2.0 * Math.atan(Math.exp(-y1 / ellip.radius)));
			phi = tphi;
			if (this.ellipsoid) {
			  phi += a0 * Math.sin(2.0*tphi) + a2 * Math.sin(4.0*tphi);
			}
			lam = x1/ellip.radius + this.cm;

			latitude[i] = phi * rad2deg;
			longitude[i] = lam * rad2deg;
		}
	}

	/**
	 * Returns a parameter string describing the projection.
	 * @return The string.
	 */
	public String toString() {
		String s = "proj=merc"
			+ " lon_0=" + getCentralMeridian();
		s = s + " " + getEllipsoid();
		s = s + " x_0=" + fcoords.x
			+ " y_0=" + fcoords.y;

		return s;
	}
}
