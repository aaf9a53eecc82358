package cmr.lib.data;

/**
 * The DataConstants interface defines the global constants that the
 * data package needs: the basic data types and the interpolation and
 * extrapolation hints.
 */
public interface DataConstants
{
	/**
	 * Type codes start at 1, so 0 never names a data type.
	 */
	public static final int DOUBLE = 1;
	public static final int FLOAT = 2;
	public static final int SHORT = 3;
	public static final int INTEGER = 4;
	public static final int LONG = 5;
	public static final int BOOLEAN = 6;
	public static final int BYTE = 7;
	public static final int INTERP_HINT_NONE = 0;
	public static final int INTERP_HINT_AUTO = 1;

	/**
	 * Hint values are grouped by tens: 1-9 general, 10s polynomial, 20s scattered-point methods.
	 */
	public static final int INTERP_HINT_LINEAR = 10;
	public static final int INTERP_HINT_CUBIC = 11;
	public static final int INTERP_HINT_CUBIC_SPLINE = 12;

	public static final int INTERP_HINT_INVERSE_WEIGHTED = 20;
	public static final int INTERP_HINT_INVERSE_WEIGHTED_SQUARED = 21;
	public static final int INTERP_HINT_NEAREST_NEIGHBOURS = 22;
	public static final int INTERP_HINT_NATURAL_NEIGHBOURS = 23;

	public static final int EXTRAP_HINT_NONE = 0;
	public static final int EXTRAP_HINT_AUTO = 1;

	public static final int EXTRAP_HINT_LINEAR = 10;
	public static final int EXTRAP_HINT_NEAREST = 11;
}
