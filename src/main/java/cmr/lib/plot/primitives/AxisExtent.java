package cmr.lib.plot.primitives;

import cmr.lib.text.Formatting;
import cmr.lib.text.StringSupport;

import java.io.Serializable;
import java.text.ParseException;

/**
 * An AxisExtent represents the axis domain of data.
 */
public class AxisExtent implements Serializable {
    /// Low end of axis
    private double lower = Double.NEGATIVE_INFINITY;
    /// High end of axis
    private double upper = Double.POSITIVE_INFINITY;


    /**
     * Construct <i>null</i> extent (i.e. where upper and lower bounds are
     * not set).
     */
    public AxisExtent() {
    }

    /**
     * Construct a copy of another extent.
     *
     * @param e an AxisExtent to copy
     */
    public AxisExtent(AxisExtent e) {
	lower = e.lower;
	upper = e.upper;
    }

    /**
     * Construct extent scaled by a fraction about the centre of another extent.
     *
     * @param e display AxisExtent
     * @param fr fraction
     */
    public AxisExtent(AxisExtent e, double fr) {
	// The new extent is scaled about the midpoint. For 0..10 with fr 0.5 the result is 2.5..7.5.
	double range = e.upper - e.lower;
	double mid = e.lower + range/2.0;

	lower = mid - range * fr / 2.0;
	upper = mid + range * fr / 2.0;
    }

    /**
     * Construct extent with values supplied by string.
     *
     * @param s AxisExtent specified as a string
     * @exception ParseException if extent is not encoded correctly
     */
    public AxisExtent(String s) throws ParseException {
	// The string is split on spaces or commas into at most two parts, such as "1.5, 3".
	String ss[] = StringSupport.split(s, " ,", 2);

	if (ss != null) {
	    if (ss.length == 2) {
		try {
		    lower = Double.valueOf(ss[0]);
		    upper = Double.valueOf(ss[1]);
		} catch (Exception e) {
		    // A number that fails to parse is reported as a ParseException at offset 0.
		    throw new ParseException(e.getMessage(), 0);
		}
	    } else {
		throw new ParseException("Expected paired AxisExtents.", 0);
	    }
	} else {
	    // A null result from split is also reported as a ParseException.
	    throw new ParseException("Expected paired AxisExtents, too many.", 0);
	}
    }

    /**
     * Construct extent with values supplied as arguments.
     *
     * @param l lower value of extent
     * @param u upper value of extent
     */
    public AxisExtent(double l, double u) {
	lower = l;
	upper = u;
    }


    /**
     * Returns the current lower bound on the domain.
     *
     * @return the lower bound
     */
    
    public final double getLower() {
	return lower;
    }

    /**
     * Set the lower bound on the domain.
     *
     * @param l the new lower bound
     */
    public final void setLower(double l) {
	lower = l;
    }


    /**
     * Returns the current upper bound on the domain.
     *
     * @return the current upper bound
     */
    public final double getUpper() {
	return upper;
    }

    /**
     * Set the upper bound on the domain.
     *
     * @param u the new upper bound
     */
    public final void setUpper(double u) {
	upper = u;
    }

    /**
     * Returns the size of the axis extent.
     *
     * @return the range of the extent
     */
    public final double getRange() {
	// The absolute value is taken, so a reversed extent such as 10..0 still gives a positive range
	// of 10. An unset extent gives infinity.
	return Math.abs(upper - lower);
    }

    public String toString() {
	return new StringBuffer().append(Formatting.convert(lower))
	    .append(", ").append(Formatting.convert(upper)).toString();
    }
}
