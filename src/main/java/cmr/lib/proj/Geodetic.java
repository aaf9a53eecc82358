package cmr.lib.proj;

import cmr.lib.math.Constants;

/**
	Geodetic calculations for an ellipsoidal Earth.
*/
public class Geodetic
implements Constants
{
	// if correction term is 0.1 mm or less, no point computing it
	protected static final double EABS = 1e-4;

	// if correction is very small in relation to answer, no point computing it
	protected static final double EPROP = 1e-9;

	/**
	This function determines the distance between two points on the
	surface of an ellipsoidal Earth, based on the use of a polar
	azimuthal projection.

	@param P1 Co-ordinates (longitude, latitude) of first point.
	@param Z1 Elevation (metres) of first point above the ellipsoid.
	@param P2 Co-ordinates (longitude, latitude) of second point.
	@param Z2 Elevation (metres) of second point above the ellipsoid.
	@param elps Ellipsoid to use.
	@return Distance between the two points in meters.
	*/
	public static double inverseRobbins (
		LatLong P1,
		double Z1,
		LatLong P2,
		double Z2,
		Ellipsoid elps
		)
	{
		double El1 = P1.getLongitudeAsRadians();
		double Pl1 = P1.getLatitudeAsRadians();
		double El2 = P2.getLongitudeAsRadians();
		double Pl2 = P2.getLatitudeAsRadians();

		double aa = elps .getMajorAxis();
		double e2 = elps .getEccentricitySquared();

		// Second eccentricity squared, e²/(1−e²).
		double ep2 = e2 / (1 - e2);

		double SP1 = Math.sin(Pl1);
		double SP2 = Math.sin(Pl2);

		// Radius of curvature in the prime vertical at each latitude.
		double RN1 = aa / Math.sqrt(1 - e2 * SP1 * SP1);
		double RN2 = aa / Math.sqrt(1 - e2 * SP2 * SP2);

		double CP1 = Math.cos(Pl1);
		double CLDT = Math.cos(El2 - El1);
		double SLDT = Math.sin(El2 - El1);
		// Divides by the cosine of the second latitude, so a second point at a pole makes TP2
		// infinite.
		double TP2 = ((1 - e2) * SP2 + e2 * SP1 * RN1 / RN2) / Math.cos(Pl2);
		double TEXT = CP1 * TP2 - SP1 * CLDT;
		// Coincident points give EL of 0, and COSA below becomes 0/0, which is NaN.
		double EL = Math.sqrt(TEXT * TEXT + SLDT * SLDT);
		// pSI is the angular distance in radians; BASE = RN1·pSI is the first-order arc length.
		double pSI = Math.asin(EL / Math.sqrt(1 + TP2 * TP2));
		double COSA = CP1 * (TEXT / EL);
		double G = COSA * COSA * ep2;
		double BASE = RN1 * pSI;
		double pSISQ = pSI * pSI;

		// series in powers of the angular distance, stopped once a term is negligible
		double term = -pSISQ * G * (1 - G) * (1.0 / 6);
		double corr = BASE * term;
		double SUM = BASE + corr;

		// Each further term is computed only while the previous correction exceeds both 0.1 mm and
		// 1e-9 of its size. At most four corrections are added.
		if (Math.abs(corr) > EABS && Math.abs(term) > EPROP) {
			double pSI3 = pSISQ * pSI;
			double H = SP1 * COSA * ep2;
			term = pSI3 * H * (1 - 2 * G) * 0.125;
			corr = BASE * term;
			SUM += corr;
			if (Math.abs(corr) > EABS && Math.abs(term) > EPROP) {
				double pSI4 = pSI3 * pSI;
				term = pSI4 * (G * (4 - 7 * G) - 3 * (SP1 * SP1 * ep2) * (1 - 7 * G)) * (1.0 / 120);
				corr = BASE * term;
				SUM += corr;
				if (Math.abs(corr) > EABS && Math.abs(term) > EPROP) {
					// The last term is added without a test of its own, which ends the series.
					SUM += BASE * (-(pSI4 * pSI) * H * (1.0 / 48));
				}
			}
		}

		// Scales the arc by mean height over mean radius. For example, heights of 1000 m and 0 on
		// radii near 6.38e6 m lengthen it by about 0.0078%.
		SUM = SUM * (1 + (Z1 + Z2) / (RN1 + RN2));

		// The height difference is combined with the arc as a right-angle leg.
		return Math.sqrt(SUM * SUM + (Z1 - Z2) * (Z1 - Z2));
	}

	/**
	Computes the longitude and latitude of the point that lies at a given
	distance and azimuth from a point whose geographical coordinates are
	known, on an ellipsoidal earth. Elevations are ignored.

	@param P1 Start coordinate (longitude and latitude).
	@param Azi1 Azimuth from the start point, degrees.
	@param Disp1 Distance from the start point, metres.
	@param elps Ellipsoid to use.
	@return Computed position.
	*/
	public static LatLong sodanos (
		LatLong P1,
		double Azi1,
		double Disp1,
		Ellipsoid elps
		)
	{
		double El1 = P1.getLongitudeAsRadians();
		double Pl1 = P1.getLatitudeAsRadians();
		double AA = elps .getMajorAxis();
		double e2 = elps .getEccentricitySquared();
		// Degrees to radians (π/180).
		double AZ1 = Azi1 * 0.017453292519943295;
		double E4 = e2 * e2;
		double e = e2 / 2;
		double e6 = e2 / 4;
		// Recovers the flattening from e²: f = 1 − √(1 − e²).
		double g = 1 - Math.sqrt(1 - e2);
		double g2 = g * g;
		// AR is the semi-minor axis a(1 − f), so PHI below is the distance expressed as an angle.
		double AR = AA * (1 - g);
		// Reduced latitude: tan U = (1 − f) tan φ.
		double U1 = Math.atan(Math.tan(Pl1) * (1 - g));
		double SU1 = Math.sin(U1);
		double SU1SQ = SU1 * SU1;
		double CU1 = Math.cos(U1);
		double SAZ1 = Math.sin(AZ1);
		double CAZ1 = Math.cos(AZ1);
		double BETA = CU1 * SAZ1;
		double ALPHA = CU1 * CAZ1;
		double A = (1 + e * SU1SQ) * (1 - BETA * BETA);

		double PHI = Disp1 / AR;
		double SPHI = Math.sin(PHI);
		double CPHI = Math.cos(PHI);
		double CPHISQ = CPHI * CPHI;
		double B = (1 + e * SU1SQ) * (SU1SQ * CPHI + ALPHA * SU1 * SPHI);

		// angular distance on the auxiliary sphere
		double SIGMA = PHI + B * (-e * SPHI) + A * (-e6 * PHI + e6 * SPHI * CPHI)
			+ B * B * (5 * E4 / 8 * SPHI * CPHI)
			+ A * A * (11 * E4 / 64 * PHI - 13 * E4 / 64 * SPHI * CPHI
				- E4 / 8 * PHI * CPHISQ + 5 * E4 / 32 * SPHI * CPHISQ * CPHI)
			+ B * A * (3 * E4 / 8 * SPHI + E4 / 4 * PHI * CPHI - 5 * E4 / 8 * SPHI * CPHISQ);
		double SSIG = Math.sin(SIGMA);
		double CSIG = Math.cos(SIGMA);

		double DLON = (-g * PHI + B * (3 * g2 / 2 * SPHI)
			+ A * (3 * g2 / 4 * PHI - 3 * g2 / 4 * SPHI * CPHI)) * BETA
			+ Math.atan2(SSIG * SAZ1, CU1 * CSIG - SU1 * SSIG * CAZ1);
		double SU2 = SU1 * CSIG + ALPHA * SSIG;
		double CL = ALPHA * CSIG - SU1 * SSIG;
		double CU2 = Math.sqrt(BETA * BETA + CL * CL);
		// Converted to degrees (180/π). The longitude El1 + DLON is not wrapped into ±180.
		return new LatLong(57.29577951308232 * (El1 + DLON),
			57.29577951308232 * Math.atan(SU2 / CU2 / (1 - g)));
	}

	/**
	Computes the distance between two points on an ellipsoidal earth.
	@param P1 First point.
	@param P2 Second point.
	@param Elps Ellipsoid to use.
	@return Distance between the points, metres.
	*/
	public static double inverseSodanos (
		LatLong P1,
		LatLong P2,
		Ellipsoid Elps
		)
	{
		double El1 = P1.getLongitudeAsRadians();
		double Pl1 = P1.getLatitudeAsRadians();
		double El2 = P2.getLongitudeAsRadians();
		double Pl2 = P2.getLatitudeAsRadians();
		double AA = Elps .getMajorAxis();
		double g = 1 - Math.sqrt(1 - Elps .getEccentricitySquared());
		// Here g2 is f + f², not f squared.
		double g2 = g + g * g;
		double e = g * g / 2;
		double e3 = g2 / 2;
		double e6 = g * g / 8;
		double e8 = g * g / 16;
		double u1 = Math.atan(Math.tan(Pl1) * (1 - g));
		double u2 = Math.atan(Math.tan(Pl2) * (1 - g));
		double SU1 = Math.sin(u1);
		double SU2 = Math.sin(u2);
		double CU1 = Math.cos(u1);
		double CU2 = Math.cos(u2);
		// lat holds the longitude difference El2 − El1.
		double lat = El2 - El1;
		double SLAT = Math.sin(lat);
		double CLAT = Math.cos(lat);
		double AR = AA * (1 - g);

		double CR = SLAT * CU2;
		double CL = SU2 * CU1 - SU1 * CU2 * CLAT;
		// CT is the sine of the angular distance. Coincident points make CT 0, and TA divides by
		// it.
		double CT = Math.sqrt(CR * CR + CL * CL);
		double DLTS = Math.atan2(CT, SU1 * SU2 + CU1 * CU2 * CLAT);
		double CDLTS = Math.cos(DLTS);
		double DLT = CT / CDLTS;
		double TA = CU1 * CU2 * SLAT / CT;
		double BETA = 1 - TA * TA;
		return AR * (DLTS * (1 + g2)
			+ SU1 * SU2 * (g2 * CT - e * DLTS * DLTS / CT)
			+ BETA * (-DLTS * e3 - e3 * CT * CDLTS + e * DLTS * DLTS / DLT)
			+ SU1 * SU2 * (SU1 * SU2) * (-e * CT * CDLTS)
			+ BETA * BETA * (e8 * DLTS + e8 * CT * CDLTS - e * DLTS * DLTS / DLT - e6 * CT * CDLTS * CDLTS * CDLTS)
			+ SU1 * SU2 * BETA * (e * DLTS * DLTS / CT + e * CT * CDLTS * CDLTS));
	}

	/**
	Computes the azimuths between two points on an ellipsoidal earth.
	@param P1 First point.
	@param P2 Second point.
	@param Elps Ellipsoid to use.
	@return Azimuths in degrees: at the first point, then at the second point.
	*/
	public static double[] inverseSodanosAngles (
		LatLong P1,
		LatLong P2,
		Ellipsoid Elps
		)
	{
		double El1 = P1.getLongitudeAsRadians();
		double Pl1 = P1.getLatitudeAsRadians();
		double El2 = P2.getLongitudeAsRadians();
		double Pl2 = P2.getLatitudeAsRadians();
		double AA = Elps .getMajorAxis();
		double g = (1 - Math.sqrt(1 - Elps .getEccentricitySquared()));
		double g2 = g + g * g;
		double e = g * g / 2;

		double u1 = Math.atan(Math.tan(Pl1) * (1 - g));
		double u2 = Math.atan(Math.tan(Pl2) * (1 - g));
		double SU1 = Math.sin(u1);
		double SU2 = Math.sin(u2);
		double CU1 = Math.cos(u1);
		double CU2 = Math.cos(u2);

		double lat = El2 - El1;
		double SLAT = Math.sin(lat);
		double CLAT = Math.cos(lat);

		double CR = SLAT * CU2;
		double CL = SU2 * CU1 - SU1 * CU2 * CLAT;
		double CT = Math.sqrt(CR * CR + CL * CL);
		double DLTS = Math.atan2(CT, SU1 * SU2 + CU1 * CU2 * CLAT);
		double CDLTS = Math.cos(DLTS);
		double DLT = CT / CDLTS;
		double TA = CU1 * CU2 * SLAT / CT;

		// longitude difference on the auxiliary sphere
		double lon = TA * (g2 * DLTS
			+ SU1 * SU2 * (-e * CT - g * g * DLTS * DLTS / CT)
			+ (1 - TA * TA) * (-5 * e / 2 * DLTS + e / 2 * CT * CDLTS + g * g * DLTS * DLTS / DLT)) + lat;
		double SLON = Math.sin(lon);
		double CLON = Math.cos(lon);

		// atan2 keeps both azimuths within ±180°, each measured at its own point.
		double AZ1 = 57.29577951308232 * Math.atan2(SLON * CU2, SU2 * CU1 - CLON * SU1 * CU2);
		double AZ2 = 57.29577951308232 * Math.atan2(SLON * CU1, SU2 * CU1 * CLON - SU1 * CU2);
		return new double[] {AZ1, AZ2};
	}

	/**
	Rotates a point on the sphere about the given pole.
	@param pt Point to rotate.
	@param pole Pole of the rotation.
	@return Rotated point.
	*/
	public static LatLong forwardSphericalRotation (
		LatLong pt,
		LatLong pole
		)
	{
		double El1 = pt.getLongitudeAsRadians();
		double Pl1 = pt.getLatitudeAsRadians();
		double El2 = pole.getLongitudeAsRadians();
		double Pl2 = pole.getLatitudeAsRadians();

		double dl = El1 - El2;

		double SP2 = Math.sin(Pl2);
		double CP2 = Math.cos(Pl2);
		double CDL = Math.cos(dl);

		return new LatLong(
			57.29577951308232 * (6.283185307179586 - Math.atan2(Math.sin(dl), CP2 * Math.tan(Pl1)- SP2 * CDL)),
			57.29577951308232 * Math.asin(
			Math.sin(Pl1) * SP2 + Math.cos(Pl1) * CP2 * CDL)
			);
	}

	/**
	Reverses the rotation of a point on the sphere about the given pole.
	@param pt Rotated point.
	@param pole Pole of the rotation.
	@return Original point.
	*/
	public static LatLong inverseSphericalRotation (
		LatLong pt,
		LatLong pole
		)
	{
		// Undoes the 2π offset applied by forwardSphericalRotation.
		double el1 = 6.283185307179586 - pt.getLongitudeAsRadians();
		double pl1 = pt.getLatitudeAsRadians();
		double el2 = pole.getLongitudeAsRadians();
		double pl2 = pole.getLatitudeAsRadians();
		double dl = el1;
		double sp2 = Math.sin(pl2);
		double cp2 = Math.cos(pl2);
		double cdl = Math.cos(dl);
		return new LatLong(
			57.29577951308232 * ((el2 + Math.atan2(Math.sin(dl), cp2 * Math.tan(pl1) - sp2 * cdl))),
			57.29577951308232 * Math.asin(sp2 * Math.sin(pl1) + cp2 * Math.cos(pl1) * cdl)
			);
	}

	/**
	Great circle distance between two points on a spherical earth.
	@param A First point.
	@param B Second point.
	@return Distance in metres.
	*/
	public static double gcDistance (
		LatLong A,
		LatLong B
		)
	{
		double La = A.getLongitudeAsRadians();
		double La1 = A.getLatitudeAsRadians();
		double B1 = B.getLongitudeAsRadians();
		double B2 = B.getLatitudeAsRadians();

		// Uses a fixed sphere radius and no ellipsoid.
		return 6366707.019493707 * Math.acos(Math.sin(La1) * Math.sin(B2) + Math.cos(La1) * Math.cos(B2) * Math.cos(B1 - La));
	}

	/**
	 * Prints the three distance methods for two sample points on agd66, then projects 1000 km at
	 * azimuth 315° from the first point.
	 */
	public static void main(String[] args)
	{
		LatLong A = new LatLong(150, -30);
		LatLong B = new LatLong(151, -80);
		LatLong C = new LatLong(0, 90);
		Ellipsoid Elps = Ellipsoids.find("agd66");
		double D0 = inverseRobbins(A, 0, B, 0, Elps);
		double D1 = inverseSodanos(A, B, Elps);
		double[] DA = inverseSodanosAngles(A, B, Elps);
		double D2 = gcDistance(A, B);
		System.out.println("Robbins distance = " + D0);
		System.out.println("Sodanos distance = " + D1);
		System.out.println("Sodanos angles = " + DA[0] + " " + DA[1]);
		System.out.println("Greate circle distance = " + D2);

		LatLong D3 = sodanos(A, 315, 1000000, Elps);
		System.out.println("Sodanos computed position = " + D3);
	}

}
