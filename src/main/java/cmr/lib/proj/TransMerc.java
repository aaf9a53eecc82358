package cmr.lib.proj;

import cmr.lib.geom.GeoExtent;

import java.io.Serializable;

/**
 * Projection that displays the actual parallels and meridians
 * of an ellipsoid on a flat surface.
 */

public class TransMerc extends MapProjection implements Serializable {
	/**
	 * cm is held in radians and k0 is the scale applied to both projected axes.
	 */
	private double k0, cm;
	private double e2, e4, e6, ed2;
	/**
	 * Meridian-distance series coefficients; mdF0 includes the ellipsoid radius, while mdF1..mdF4
	 * are unitless and get scaled by radius at use.
	 */
	private double mdF0, mdF1, mdF2, mdF3, mdF4;
	/**
	 * Footpoint-latitude series coefficients; only fpF0..fpF3 are filled by calc_consts.
	 */
	private double fpF0, fpF1, fpF2, fpF3, fpF4;
	
/**
 * Create an Transverse Mercator projection with the given 
 * central meridian and scaling parameters.
 * @param cmeri Central meridian longitude in degrees.
 * @param k0 Scale at central meridian.
 */
	public TransMerc(double cmeri, double k0) {
		super.init();
		ellip = Ellipsoids.find("clark66");
		cm = cmeri * Math.PI / 180;
		this.k0 = k0;
		calc_consts();
	}

/**
 * Get the central meridian, in degrees.
 * @return The current central meridian.
 */
	public double getCentralMeridian() {
		return cm * 180 / Math.PI;
	}

/**
 * Set the central meridian, in degrees.
 * @param cmeri The new central meridian.
 */
	public void setCentralMeridian(double cmeri) {
		cm = cmeri * Math.PI / 180;
		calc_consts();
	}

	public void setEllipsoid(Ellipsoid ellip) {
		super.setEllipsoid(ellip); 
		calc_consts();
	}

/**
 * Project the coordinates.
 * @param lon Longitudes array in decimal degrees.
 * @param lat Latitudes array in decimal degrees.
 * @param npts The number of lat/lon values to convert.
 * @param x Array to hold the result X values.
 * @param y The Array to hold the result Y values.
 */
	public void forward(double lon[], double lat[], int npts,
	double x[], double y[]) {
		int i;
		double DTOR = Math.PI / 180.0;
		double HALFPI = Math.PI / 2.0;
		double al, phi, als;
		double al2, al3, al4, al5, al6;
		double num, sp, cp, ten;
		double t, eta, x1, x2, x3, x4, x5, x6, xx;

		for (i = 0; i < npts; i++) {
			// Latitudes outside -84..80 give NaN for both outputs rather than a projected value,
			// matching getValidExtent.
			if (lat[i] < -84.0 || lat[i] > 80.0) {
				x[i] = y[i] = Double.NaN;
				continue;
			}

			phi = lat[i] * DTOR;
			sp = Math.sin(phi);
			cp = Math.cos(phi);

			// At exactly plus or minus 90 degrees tan(lat) is unbounded, so the easting and the
			// northing correction are forced to zero.
			if (phi != HALFPI && phi != -HALFPI) {
				ten = sp/cp;
				num = ellip.radius / Math.sqrt(1.0 - e2 * (sp * sp));  /* prime vertical radius */

				t = ten * ten;
				eta = ed2 * (cp * cp);     /* eta**2 */
				x2 = t * t;                /* x2 is t**2 */
				x4 = eta * eta;            /* x4 is eta**4 */

				/* longitude difference from the central meridian, scaled by cos(lat) */
				al = (lon[i] * DTOR - cm) * cp;
				al2 = al * al;
				al3 = al2 * al;
				al4 = al3 * al;
				al5 = al4 * al;
				al6 = al5 * al;

				x1 = (al + (1 - t + eta) * al3 / 6.0 +
                    (5.0 - 18.0*t + x2 + 72.0*eta - 58.0*ed2) *
               	 al5 / 120.0);

				x5 = ((5.0 - t + 9*eta + 4*x4) * al4 / 24.);
				x6 = ((61.0 - 58.0*t + x2 + 600.0*eta - 330.0*ed2) * 
				      al6 / 720.0);

				x3 = al2 / 2.0 + x5 + x6;
				x1 *= k0 * num;
				x3 = num * ten * x3;
			} else {
				x1 = 0;
				x3 = 0;
			}

			// This inlines meridianDistance using identities: als is sin(2φ), als(4cos²φ-2) is
			// sin(4φ), and 3als-4als³ is sin(6φ).
			al=mdF1*phi;
			als=2.0*(sp*cp);
			al = al - mdF2*als + mdF3*(als*(4.0*(cp*cp) - 2.0))
				- mdF4*(3.0*als - 4.0*als*als*als);
			xx=ellip.radius*al;	/* meridian distance */

			// The northing is the meridian distance plus the series term, both scaled by k0; x1
			// was already scaled by k0.
			x2=k0*(xx+x3);
			x[i]  = x1+fcoords.x;
			y[i] = x2+fcoords.y;
		}
	}

/**
 * Unproject the coordinates.
 * @param x Array of X values.
 * @param y Array of Y values.
 * @param npts The number of x/y coordinates to convert.
 * @param lon Longitude (output) in decimal degrees.
 * @param lat Latitude (output) in decimal degrees.
 */
	public void inverse(double x[], double y[], int npts,
	double lon[], double lat[]) {

		int i;
		double yy, num, den, ten, t, eta;
		double fp, f, sf, sf2, cf, cf2, x2, underRad;
		double N1, R1;
		double t2, eta2, D, D2, D3, D4, D5;
		double RtD = 180.0 / Math.PI;

		for (i = 0; i < npts; i++) {
			// yy is the unscaled meridian distance with the false northing removed, which is what
			// footpointLatitude expects.
			yy=(y[i]-fcoords.y)/k0;

			/* compute footpoint latitude */
			fp = footpointLatitude(yy);

			cf = Math.cos(fp);
			cf2 = cf * cf;
			sf = Math.sin(fp);
			sf2 = sf * sf;

/* radius of curvature in the prime vertical */
			eta = (1.0 - e2 * sf2);
			den = Math.sqrt(eta);
			R1 = ellip.radius / den;

		/* radius of curvature in the meridian */
			num = ellip.radius * (1.0 - e2); 
			N1 = num / Math.pow(eta, 1.5);
			ten = sf / cf;
			t = ten * ten;
			t2 = t * t;
			eta = cf2 * ed2;
			eta2 = eta * eta;

			// This uses R1/N1 as written (prime vertical over meridian radius), multiplied by tan
			// of the footpoint latitude.
			f = ten * R1 / N1;
			// D divides the easting offset by the prime vertical radius times k0.
			D = (x[i]-fcoords.x)/(R1*k0);
			D2 = D * D;
			D3 = D2 * D;
			D4 = D3 * D;
			D5 = D4 * D;

			underRad = (D2/2.0) 
			-(5.0+3.0*t+10.0*eta-4.0*eta2-9.0*ed2)*D4/24.0
			+(61.0+(90.0*t)+298.0*eta+(45.0*t2)-252.0*ed2-3.0*eta2)*(D5*D)/(720.0);
			// Latitude is the footpoint latitude minus a correction in radians, then converted to
			// degrees.
			lat[i]=(fp-f*underRad)*RtD;
			x2 = (D-(1.0+2.0*t+eta)*D3/6.0+
				(5.0-2.0*eta+(28.0*t)-(3.*eta2)+(8.0*ed2)+(24.0*t2))*D5/120.0)/cf;

			// The longitude offset is divided by cos of the footpoint latitude and added to the
			// central meridian.
			lon[i]  = (x2+cm)*RtD;
		}

	}

/**
 * Return descriptive string that identifies this projection.
 * @return The string that describes this projection.
 */
	public String toString() {
		String s = "proj=tcc";

		s += " lon_0=" + getCentralMeridian();
		s +=" k_0=" + k0;
		s += " " + getEllipsoid();
		s += " x_0=" + fcoords.x;
		s += " y_0=" + fcoords.y;
		return s;
	}

/**
 * Calculate the constant/permanent quantities.
 */
	private void calc_consts() {

		// e2 is the first eccentricity squared from flattening f: e² = 2f - f².
		e2 = 2.0 * ellip.f - ellip.f * ellip.f;
		// ed2 is the second eccentricity squared, e²/(1 - e²).
		ed2 = e2 / (1.0 - e2);
		e4 = e2 * e2;
		e6 = e4 * e2;

		mdF0 = ellip.radius * (1.0 - e2 / 4.0 - 3.0 * e4 / 64.0 - 5.0 * e6 / 256.0);
		mdF1 = (1.0-e2/4.0-3.0*(e2*e2)/64.0-5.0*(e2*e2*e2)/256.0);
		mdF2 = (3.0*e2/8.0 + 3.0*(e2*e2)/32.0 + 45.0*(e2*e2*e2)/1024.);
		mdF3 = (15.0*(e2*e2)/256.0 + 45.0*(e2*e2*e2)/1024.0);
		mdF4 = (35.0/3072.0*(e2*e2*e2));

		double aux = Math.sqrt(1.0 - e2);
		// aux1 is the n-like ratio (1 - sqrt(1-e²)) / (1 + sqrt(1-e²)) used by the footpoint
		// series.
		double aux1 = ((1.0 - aux) / (1.0 + aux));
		double aux2 = aux1 * aux1;
		double aux3 = aux2 * aux1;
		double aux4 = aux3 * aux1;
		fpF0 = 3.0 * aux1 / 2.0 - 27.0 * aux3 / 32.0;
		fpF1 = 21.0 * aux2 / 16.0 - 55.0 * aux4 / 32.0;
		fpF2 = 151.0 / 96.0 * aux3;
		fpF3 = 1097.0 * aux4 / 512.0;
	}

/**
 * Get the valid extent of this projection.
 * @return The valid geographic coordinate extent.
 */

	public GeoExtent getValidExtent() {
	/* span approximately 180 degrees centered around cm */
		double minx = Math.max(getCentralMeridian() - 90.0, -180);
		double maxx = Math.min(getCentralMeridian() + 90.0, 180);
	/* exclude the poles */
		double miny = -84.0;
		double maxy = 80.0;
	        return new GeoExtent(minx, miny, maxx - minx, maxy - miny);
	}

    private double meridianDistance(double latitude) {
	double epsilon = mdF1 * latitude
		- mdF2 * Math.sin(2 * latitude) 
                + mdF3 * Math.sin(4 * latitude) 
                - mdF4 * Math.sin(6 * latitude);
      return ellip.radius * epsilon;
    }

/* Calculate the Footpoint Latitude
-------------------------------- */
    private double footpointLatitude(double y)
    {
	double lat;
	// The first estimate is the distance divided by the radius-scaled rectifying factor mdF0, then
	// refined by one sine series.
	lat = y / mdF0;
      lat += (fpF0 * Math.sin(2*lat)) 
             + (fpF1 * Math.sin(4*lat))
             + (fpF2 * Math.sin(6*lat)) 
             + (fpF3 * Math.sin(8*lat));
    return lat;
    }
}
