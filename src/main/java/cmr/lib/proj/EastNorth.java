/*
 * Holds a point as easting x and northing y, and converts it to and from text such as "1200mE
 * 300mS". The string constructor splits the text into two tokens and passes them to setEastString
 * and setNorthString. Each of those replaces only its own coordinate. Output rounds to whole
 * metres and shows the sign as a W or S letter instead of a minus.
 */
package cmr.lib.proj;

import cmr.lib.geom.GeoPoint;
import cmr.lib.text.Formatting;
import cmr.lib.text.StringSupport;

import java.io.IOException;

public class EastNorth
extends GeoPoint
implements java.io.Serializable
{
	public EastNorth ()
	{
	}

	public EastNorth (
		double x,
		double y
		)
	{
		super(x, y);
	}

	public EastNorth (
		GeoPoint pt
		)
	{
		super(pt.getX(), pt.getY());
	}

	public EastNorth (
		String s
		)
	throws java.text.ParseException
	{
		// Anything other than exactly two tokens, including a null result from the split, is
		// reported as a ParseException at offset 0.
		String[] parts = StringSupport.split(s, 2);
		if (parts != null) {
			if (parts .length != 2)
				throw new java.text.ParseException("Expected paired eastings/northing.", 0);
			setEastString(parts[0]);
			setNorthString(parts[1]);
		} else {
			throw new java.text.ParseException("Expected paired eastings/northings, too many.", 0);
		}
	}

	@Override
	public String toString ()
	{
		return new StringBuffer(getEastString())
			.append(' ').append(getNorthString())
			.toString()
			;
	}

	public String getEastString ()
	{
		// The cast truncates toward zero, so negatives round unevenly: x = -2.7 gives (int)(-2.2)
		// = -2, shown as 2mW, while x = -0.3 gives 0, shown with E.
		int m = (int)(x + .5);
		char eastness = m < 0 ? 'W': 'E';
		return new StringBuffer().append(Formatting.convert(Math.abs(m))).append("m").append(eastness).toString();
	}

	public void setEastString (
		String s
		)
	throws java.text.ParseException
	{
		try {
			double d = 1;
			// The suffix sets the sign: "1200mW" finds mW at index 4 and parses "1200" as -1200.
			// With neither mE nor mW, the whole string is parsed as a signed number.
			int i = s.indexOf("mE");
			if (i < 0) {
				i = s.indexOf("mW");
				if (i < 0) {
					d = 1;
				} else {
					d = -1;
				}
			}
			setLocation(
				d * java.lang.Double.valueOf(i < 0? s: s.substring(0, i)).doubleValue(),
				getY()
				);
		} catch (NumberFormatException ex2) {
			throw new java.text.ParseException(ex2.getMessage(), 0);
		}
	}

	public String getNorthString ()
	{
		int m = (int)(y + .5);
		char northness = m < 0 ? 'S': 'N';
		return new StringBuffer().append(Formatting.convert(Math.abs(m))).append("m").append(northness).toString();
	}

	public void setNorthString (
		String s
		)
	throws java.text.ParseException
	{
		try {
			double d = 1;
			// Follows the same suffix rule as setEastString, with mS meaning negative.
			int i = s.indexOf("mN");
			if (i < 0) {
				i = s.indexOf("mS");
				if (i < 0) {
					d = 1;
				} else {
					d = -1;
				}
			}
			setLocation(
				getX(),
				d * java.lang.Double.valueOf(i < 0? s: s.substring(0, i)).doubleValue()
				);
		} catch (NumberFormatException ex2) {
			throw new java.text.ParseException(ex2.getMessage(), 0);
		}
	}

	/**
	Write the easting/northing to the given output stream.
	@param stream Stream to take the easting/northing point.
	@exception IOException an I/O error has occurred.
	*/
	private void writeObject (java.io.ObjectOutputStream stream)
	throws IOException
	{
		stream.writeDouble(getX());
		stream.writeDouble(getY());
	}

	/**
	Read the easting/northing from the given input stream.
	@param stream Stream to give the easting/northing point.
	@exception IOException an I/O error has occurred.
	@exception ClassNotFoundException (required for this method).
	*/
	private void readObject (java.io.ObjectInputStream stream)
	throws IOException, ClassNotFoundException
	{
		// Java evaluates arguments left to right, so x is read first, in the same order
		// writeObject wrote them.
		setLocation(stream.readDouble(), stream.readDouble());
	}

}
