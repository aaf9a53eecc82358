package cmr.lib.proj;

/**
 * Lambert conformal conic projection on the ellipsoid. Every setter reruns calc_consts, so the
 * cached constants below always match the current parameters and ellipsoid.
 */
public class LambertConformal
	extends MapProjection
	implements java.io.Serializable {

	/** Central meridian, in radians. */
 	private double cm;

	/** Origin latitude, in radians. */
 	private double phi0;

	/** First Standard Parallel, in radians. */
 	private double phi1;

	/** Second Standard Parallel, in radians. */
 	private double phi2;

	/** Internal flag, so we don't compute origin latitude unless needed. */
	private boolean computePhi0;

	private double e, e2, e4, e6, e8;
	double cosphi1, cosphi2;
	double sinphi0, sinphi1, sinphi2;
	double m1, m2;
	double t0, t1, t2;
	double nn, F;
	double rho0;
	double A, B, C, D;

	/**
	 * Constructor, sets the projection parameters, and performs the preliminary
	 * calculations required for the projections.
	 * @param Lon0 Longitude of central meridian.
	 * @param Phi1 First standard parallel.
	 * @param Phi2 Second standard parallel.
	 */
	public LambertConformal(double Lon0, double Phi1, double Phi2) {
		// Must run before calc_consts, which reads ellip; it also resets the false coordinates to
		// zero.
		super.init();
		cm = Lon0 * Math.PI/180.0;
		phi1 = Phi1 * Math.PI/180.0;
		phi2 = Phi2 * Math.PI/180.0;
		// calc_consts derives the origin latitude as the one whose sine equals the cone constant.
		computePhi0 = true;
		calc_consts();
	}

	/**
	 * Constructor, sets the projection parameters, and performs the preliminary
	 * calculations required for the projections.
	 * @param Lon0 Longitude of central meridian.
	 * @param Lat0 Latitude of projection origin.
	 * @param Phi1 First standard parallel.
	 * @param Phi2 Second standard parallel.
	 */
	public LambertConformal(double Lon0, double Lat0, double Phi1, double Phi2) {
		super.init();
		cm = Lon0 * Math.PI/180.0;
		phi0 = Lat0 * Math.PI/180.0;
		phi1 = Phi1 * Math.PI/180.0;
		phi2 = Phi2 * Math.PI/180.0;
		computePhi0 = false;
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
		cm = Lon0 * Math.PI/180.0;
		calc_consts();
	}

	/**
	 * Returns the projection's latitude of origin.
	 * @return Latitude, in degrees, of origin.
	 */
	public double getOriginLatitude() {
		return phi0 * 180.0/Math.PI;
	}

	/**
	 * Sets the projection's latitude of origin.
	 * @param Lat0 Latitude, in degrees, of origin.
	 */
	public void setOriginLatitude(double Lat0) {
		phi0 = Lat0 * Math.PI/180.0;
		computePhi0 = false;
		calc_consts();
	}

	/**
	 * Returns the projection's first standard parallel.
	 * @return Latitude, in degrees, of first standard parallel.
	 */
	public double getFirstStandardParallel() {
		return phi1 * 180.0/Math.PI;
	}

	/**
	 * Sets the projection's first standard parallel.
	 * @param Phi1 Latitude, in degrees, of first standard parallel.
	 */
	public void setFirstStandardParallel(double Phi1) {
		phi1 = Phi1 * Math.PI/180.0;
		calc_consts();
	}

	/**
	 * Returns the projection's second standard parallel.
	 * @return Latitude, in degrees, of second standard parallel.
	 */
	public double getSecondStandardParallel() {
		return phi2 * 180.0/Math.PI;
	}

	/**
	 * Sets the projection's second standard parallel.
	 * @param Phi2 Latitude, in degrees, of second standard parallel.
	 */
	public void setSecondStandardParallel(double Phi2) {
		phi2 = Phi2 * Math.PI/180.0;
		calc_consts();
	}

	/**
	 * Returns a parameter string describing the projection.
	 * @return The string.
	 */
	public String toString() {
		String s = "proj=lcc"
			+ " lon_0=" + getCentralMeridian();

		// Keys follow getProjection: with lat_2 present, lat_0 is read as the origin; without it,
		// lat_0 and lat_1 are the two standard parallels.
		if (!computePhi0)
			s = s + " lat_0=" + getOriginLatitude()
				+ " lat_1=" + getFirstStandardParallel()
				+ " lat_2=" + getSecondStandardParallel();
		else
			s = s + " lat_0=" + getFirstStandardParallel()
				+ " lat_1=" + getSecondStandardParallel();

		s = s + " " + getEllipsoid();
		s = s + " x_0=" + fcoords.x
			+ " y_0=" + fcoords.y;

		return s;
	}

	/**
	 * Sets the ellipsoid model of the earth, and performs the preliminary calculations.
	 * @param ellip The ellipsoid to set.
	 */
	public void setEllipsoid(Ellipsoid ellip) {
		// The base setter goes first so calc_consts sees the new flattening and radius.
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
			double[] lon, double[] lat,
			int num_pts,
			double[] x_result, double[] y_result) {
		final double deg2rad = Math.PI/180.0;
		final double DP = Math.PI/4.0;
		double tlat, tlon, tphi;
		int i;
		double xx, yy, rho, ss, t;
		for (i=0; i<num_pts; i++) {
			tlat = lat[i] * deg2rad;
			tlon = lon[i] * deg2rad;
			tphi = tlon - cm;
			ss = Math.sin(tlat);
			// At the equator ss is 0 and t is 1. At latitude 90 xx is 0, and at -90 it divides by
			// zero, so the poles give rho of 0 or infinity.
			xx = (1.0 - ss)/(1.0 + ss);
			yy = (1.0 + e * ss)/(1.0 - e *ss);
			t = Math.sqrt(xx * Math.pow(yy, e));
			rho = ellip.radius * F * Math.pow(t, nn);
			x_result[i] = fcoords.x + rho * Math.sin(nn * tphi);
			// Measured from rho0, so the origin latitude on the central meridian lands exactly on
			// (x_0, y_0).
			y_result[i] = fcoords.y + (rho0 - rho * Math.cos(nn * tphi));
		}
	}

	/**
	 * Calculates the inverse projection. Calculates the longitude and latitude of a
	 * set of different easting/northing points.
	 * @param x The eastings, in meters.
	 * @param y The northings, in meters.
	 * @param num_pts The number of points to invert.
	 * @param lon The calculated longitudes, in degrees east.
	 * @param lat The calculated latitudes, in degrees north.
	 */
	public void inverse(double x[], double y[], int num_pts, 
							 double lon[], double lat[])	{
		final double rad2deg = 180.0/Math.PI;
		final double HP = Math.PI/2.0;
		double xx, yy, t, theta, rho;
		double sinphi, cosphi;
		double tt, latt;
		int i;
		double s1 = 1.0;

		for (i=0; i<num_pts; i++) {
			// For a southern cone nn and F are negative. Flipping rho keeps rho/(radius*F)
			// positive for the fractional power, and flipping both atan2 arguments keeps theta
			// measured from the central meridian.
			s1 = (nn >= 0.0) ? 1.0 : -1.0;
			xx = x[i] - fcoords.x;
			yy = rho0 - (y[i] - fcoords.y);
			rho = Math.sqrt(xx * xx + yy * yy) * s1;
			theta = Math.atan2(s1 * xx , s1 *yy );
			t = Math.pow(rho / (ellip.radius * F), 1.0/nn);
			latt = HP - 2. * Math.atan(t);
			tt = 2.0 * latt;
			sinphi = Math.sin(tt);
			cosphi = Math.cos(tt);
			// Horner form of c1 sin2x + c2 sin4x + c3 sin6x + c4 sin8x, with x the conformal
			// latitude from above and A..D from calc_consts.
			lat[i] = (latt + sinphi * (A + cosphi * (B + cosphi * (C + cosphi * D)))) * rad2deg;
			// Longitude is not wrapped to -180..180.
			lon[i] = (theta / nn + cm) * rad2deg;
		}
	}

	/**
	 * Calculate some constants required for the projection;
	 * - The eccentricity powers of the ellipsoid.
	 * - The cone constant, scaling factor and origin radius.
	 * - The calculated latitude of origin, when needed.
	 * - The series coefficients for the inverse latitude.
	 */
	private void calc_consts() {
		// Eccentricity squared from the flattening: f = 1/298.257223563 gives e2 = 0.00669438.
		e2 = (2.0 * ellip.f) - (ellip.f * ellip.f);

		e = Math.sqrt(e2);

		e4 = e2 * e2;

		e6 = e2 * e2 * e2;

		e8 = e4 * e4;

		cosphi1 = Math.cos(phi1);
		cosphi2 = Math.cos(phi2);
		sinphi1 = Math.sin(phi1);
		sinphi2 = Math.sin(phi2);

		m1 = cosphi1/Math.sqrt(1.0 - (e2 * sinphi1 * sinphi1));

		m2 = cosphi2/Math.sqrt(1.0 - (e2 * sinphi2 * sinphi2));

		t1 = Math.sqrt((1.0 - sinphi1)/(1.0 + sinphi1) *
								Math.pow((1.0 + (e * sinphi1))/(1.0 - (e * sinphi1)), e));

		t2 = Math.sqrt((1.0 - sinphi2)/(1.0 + sinphi2) *
								Math.pow((1.0 + (e * sinphi2))/(1.0 - (e * sinphi2)), e));
		// Cone constant. Equal standard parallels give log(1)/log(1) = 0/0, so nn and everything
		// derived from it become NaN.
		nn = Math.log(m1/m2)/Math.log(t1/t2);
		if (computePhi0) {
			// Also updates phi0, so getOriginLatitude reports the derived value.
			sinphi0 = nn;
			phi0 = Math.asin(sinphi0);
		} else
			sinphi0 = Math.sin(phi0);

		t0 = Math.sqrt((1.0 - sinphi0)/(1.0 + sinphi0) *
								Math.pow((1.0 + (e * sinphi0))/(1.0 - (e * sinphi0)), e));

		F = m1 / (nn * Math.pow(t1, nn));

		// Radius of the origin parallel; forward subtracts each point's rho from it.
		rho0 = ellip.radius * F * Math.pow(t0, nn);

		// calculate some constants for inverse
		double c1 = (e2)/(2.0) + (5.0 * e4)/(24.0) +
			(e6)/(12.0) + (13.0 * e8)/(360.0);
		double c2 = (7.0 * e4)/(48.0) +
			(29.0 * e6)/(240.0) + (811.0 * e8)/(11520.0);
		double c3 = (7.0  * e6)/(120.0) +
			(81.0 * e8)/(1120.0);
		double c4 = (4279.0 * e8)/(161280.0);
		// Uses sin4x = 2 sin2x cos2x, sin6x = sin2x(4cos²2x - 1) and sin8x = sin2x(8cos³2x -
		// 4cos2x), so the inverse needs only one sine and one cosine.
		A = c1 - c3;
		B = (2.0 * c2) - (4.0 * c4);
		C = 4.0 * c3;
		D = 8.0 * c4;
	}
}
