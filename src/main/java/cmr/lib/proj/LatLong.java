package cmr.lib.proj;

import cmr.lib.geom.GeoPoint;
import cmr.lib.math.MoreMath;
import cmr.lib.text.StringSupport;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Extends a geographic point to provide longitude/latitude specific formatting
 * and methods.
 */
public class LatLong extends GeoPoint implements java.io.Serializable {
	DecimalFormat df = new DecimalFormat("0.000000", new DecimalFormatSymbols(Locale.US));
	/** Constructor, default. */
	public LatLong() {
		super();
	}

	/**
	 * Constructor.
	 * @param x The longitude.
	 * @param y The latitude.
	 */
	public LatLong(double x, double y) {
		super(x, y);
	}

	/**
	 * Constructor.
	 * @param l (Another) point. This gets a similar point to this.
	 */
	public LatLong(GeoPoint l) {
		super(l.getX(), l.getY());
	}

	/**
	 * Constructor. This creates a latlong object, based on a
	 * string holding a latitude followed by a longitude; each part
	 * is parsed by setLatString and setLongString respectively.
	 * @param LatLong The lat/long.
	 * @exception java.text.ParseException Catch this, in case the string is not
	 * correctly formatted.
	 */
	public LatLong(String LatLong) throws java.text.ParseException {
		// Latitude comes first, then longitude. A null split or a count other than two raises
		// ParseException at offset 0.
		String[] l = StringSupport.split(LatLong, 2 /*maxtokens*/);
		if (l != null) {
			if (l.length != 2) {
				throw new java.text.ParseException("Expected paired latitude/longitude.", 0);
			}
			setLatString(l[0]);
			setLongString(l[1]);
		} else
			throw new java.text.ParseException("Expected paired latitude/longitude, too many.", 0);
	}

	/**
	 * Obtains the latitude, in degrees.
	 * @return The latitude, in degrees.
	 */
	public double getLatitude() {
		return y;
	}

	/**
	 * Sets the latitude, in degrees.
	 * @param lat The new latitude, in degrees.
	 */
	public void setLatitude(double lat) {
		// Keeps the current longitude; x holds longitude and y holds latitude.
		setLocation(getLongitude(), lat);
	}

	/**
	 * Sets the latitude in radians.
	 * @param lat The new latitude, in radians.
	 */
	public void setLatitudeAsRadians(double lat) {
		setLocation(getLongitude(), lat * 180/Math.PI);
	}

	public double getLatitudeAsRadians() {
		return (y * Math.PI/180);
	}

	/**
	 * Obtains the longitude, in degrees.
	 * @return The longitude, in degrees.
	 */
	public double getLongitude() {
		return x;
	}

	/**
	 * Sets the longitude, in degrees.
	 * @param lon The new longitude, in degrees.
	 */
	public void setLongitude(double lon) {
		setLocation(lon, getLatitude());
	}

	/**
	 * Sets the longitude in radians.
	 * @param lon The new longitude, in radians.
	 */
	public void setLongitudeAsRadians(double lon) {
		setLocation(lon * 180/Math.PI, getLatitude());
	}

	public double getLongitudeAsRadians() {
		return (x * Math.PI/180);
	}

	/**
	 * Formats the latitude and longitude as a string.
	 * @return The latitude and longitude in decimal degrees, separated by a space.
	 */
	public String toString() {
		return getLatString() + ' ' + getLongString();
	}

	/**
	 * Returns the latitude, wrapped to -90..90, in decimal degrees with six
	 * decimal places.
	 */
	public String getLatString() {
		// Wrap example: y = 30 gives 30 + 450 = 480, and 480 mod 180 = 120, minus 90 = 30.
		double lat =  MoreMath.mod(y + 90 * 5, 180) - 90;
		return new String(df.format(lat));
	}

	/**
	 * Takes a formatted latitudinal String, and sets the latitude from it.
	 */
	public void setLatString(String l) throws java.text.ParseException {
		try {
			double s = 1;
			// Only uppercase N or S is recognised. S negates the value, while N or no letter keeps
			// it positive, and text from the letter onward is dropped.
			int p = l.indexOf("N");
			if (p < 0) {
				p = l.indexOf("S");
				if (p < 0)
					s = 1;
				else
					s = -1;
			}
			String[] vals = StringSupport.split((p < 0) ? l : l.substring(0, p), ":,", 10);
			double lat = java.lang.Double.valueOf(vals[0]).doubleValue();
			if (vals.length > 1) {
				lat += java.lang.Double.valueOf(vals[1]).doubleValue() / 60;
				if (vals.length > 2)
					lat += java.lang.Double.valueOf(vals[2]).doubleValue() / 3600;
			}
			// The sign applies after the minutes are added, so "30:30S" gives -30.5.
			setLocation(getLongitude(), lat * s);
		} catch (NumberFormatException e) {
			// Offset 0 does not locate the bad character.
			throw new java.text.ParseException(e.getMessage(), 0);

		}
	}

	/**
	 * Returns the longitude, wrapped to -180..180, in decimal degrees with six
	 * decimal places.
	 */
	public String getLongString() {
		// Wrap example: x = 190 gives 1090, and 1090 mod 360 = 10, minus 180 = -170.
		double l =  MoreMath.mod(x + 180 * 5, 360) - 180;
		return new String(df.format(l));
	}

	/**
	 * Takes a formatted longitudinal String, and sets the longitude from it.
	 */
	public void setLongString(String l) throws java.text.ParseException {
		try {
			double s = 1;
			// Only uppercase E or W is recognised. W negates the value; otherwise it stays
			// positive.
			int p = l.indexOf("E");
			if (p < 0) {
				p = l.indexOf("W");
				if (p < 0)
					s = 1;
				else
					s = -1;
			}
			String[] vals = StringSupport.split((p < 0) ? l : l.substring(0, p), ":,", 10);
			double lat = java.lang.Double.valueOf(vals[0]).doubleValue();
			if (vals.length > 1) {
				lat += java.lang.Double.valueOf(vals[1]).doubleValue() / 60;
				if (vals.length > 2)
					lat += java.lang.Double.valueOf(vals[2]).doubleValue() / 3600;
			}
			setLocation(lat * s, getLatitude());
		} catch (NumberFormatException e) {
			throw new java.text.ParseException(e.getMessage(), 0);
		}
	}

	/**
	 * Left-pads with zeros: lzeros("7", 3) gives "007". Longer strings come back unchanged.
	 */
	private String lzeros(String x, int places) {
		String p = x;
		if (p.length() < places) {
			int z = places - p.length();
			for (int i=0; i<z; i++)
				p = '0' + p;
		}
		return p;
	}

	/**
	 * Only x and y are written, so readObject must read them back in this same order.
	 */
	private void writeObject(ObjectOutputStream os) throws IOException {
		os.writeDouble(getX());
		os.writeDouble(getY());
	}

	private void readObject(ObjectInputStream is)
			throws IOException, ClassNotFoundException {
		double x = is.readDouble();
		double y = is.readDouble();
		df = new DecimalFormat("0.000000", new DecimalFormatSymbols(Locale.US));
		setLocation(x, y);
	}
}
