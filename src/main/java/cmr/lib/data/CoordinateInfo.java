package cmr.lib.data;

/**
 * The CoordinateInfo class stores information about a single coordinate
 * of a dataset. It is similar to the DimensionInfo class in that it has very
 * little state info, and the state exists purely to define the coordinate.
 */
public class CoordinateInfo
{
	//- DEFINE THE TYPE OF A COORDINATE ----------------------------------------
	public static final int UNKNOWN =   1<<30;
	/**
	 * Each base type owns one bit, so several types can be OR'ed together into one mask.
	 */
	public static final int TIME =      1<<0;
	public static final int X =         1<<1;
	public static final int Y =         1<<2;
	public static final int Z =         1<<5;
	/**
	 * LONGITUDE carries the X bit too, so a test for X also matches a longitude coordinate.
	 */
	public static final int LONGITUDE = 1<<8|X;
	/**
	 * LATITUDE likewise carries the Y bit.
	 */
	public static final int LATITUDE =  1<<9|Y;

	//- PRIVATE DATA -----------------------------------------------------------
	private int type;
	private String units;
	private double lower;
	private double upper;
	private DimensionInfo timeDim;
	private DimensionInfo[] dims;

	//- PUBLIC CONSTRUCTOR -----------------------------------------------------
	/**
	 * Constructs a new CoordinateInfo object with the specified properties.
	 * The type value denotes the role this coordinate takes, the units are the
	 * units of this coordinate, the lower/upper the limits of the dimension,
	 * and the time dimension is used if this is a time coordinate.
	 */
	public CoordinateInfo(int type, String units, double lower, double upper,
		DimensionInfo timeDim, DimensionInfo[] dims)
	{
		this.type = type;
		this.units = units;
		this.lower = lower;
		this.upper = upper;
		this.timeDim = timeDim;
		this.dims = dims;
	}

	//- PUBLIC INTERFACE -------------------------------------------------------
	public int getCoordinateType() { return type; }
	public String getUnits() { return units; }
	public double getLower() { return lower; }
	public double getUpper() { return upper; }
	public DimensionInfo getTimeDimension() { return timeDim; }
	public DimensionInfo[] getDimensions() { return dims; }

	public static final int stringToCoordType(String type)
	{
		// A null type throws here; any text not listed maps to UNKNOWN.
		if (type.equalsIgnoreCase( "time"))
			return CoordinateInfo.TIME;
		else if (type.equalsIgnoreCase("x"))
			return CoordinateInfo.X;
		else if (type.equalsIgnoreCase("y"))
			return CoordinateInfo.Y;
		else if (type.equalsIgnoreCase("z"))
			return CoordinateInfo.Z;
		else if (type.equalsIgnoreCase("longitude"))
			return CoordinateInfo.LONGITUDE;
		else if (type.equalsIgnoreCase("latitude"))
			return CoordinateInfo.LATITUDE;
		else
			return CoordinateInfo.UNKNOWN;
	}
	public final static String coordTypeToString(int type)
	{
		// TIME is tested first, so a mask holding TIME and other bits names only time.
		if ((type & TIME) != 0) return "time";
		// The geographic types include the X/Y bits, so all bits must match.
		if ((type & LONGITUDE) == LONGITUDE) return "longitude";
		if ((type & LATITUDE) == LATITUDE) return "latitude";
		// Reached only when no geographic type matched, so a plain X bit names "x".
		if ((type & X) != 0) return "x";
		if ((type & Y) != 0) return "y";
		if ((type & Z) != 0) return "z";
		// UNKNOWN and zero share no bit with the tests above and both give an empty string.
		return "";
	}
}
