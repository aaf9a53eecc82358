package cmr.lib.data.sources;

import cmr.lib.data.CoordinateMap;
import cmr.lib.data.DataException;
import cmr.lib.data.DimensionInfo;
import cmr.lib.data.IndexSet;

/**
 * implementation of a coordinate convention that
 * performs no look-ups and always returns
 * null values.
 */
public class NoCoordConvention extends NetCDFCoordConvention {

	/**
	 *<p>
	 * constructor which passes in a null reference to
	 * parent-class.
	 *</p>
	 */
	protected NoCoordConvention() {
		// There is no source, because none of the lookups below read the file.
		super(null);
	}

	/**
	 * return a coordinate map, describing all of the
	 * coordinates of this NetCDF variable; always null.
	 *
	 * @return null
	 */
	public CoordinateMap getCoordinateMap(NetCDFDataVariable dvar)
		throws DataException
	{
		// Null tells callers the variable has no coordinate information.
		return null;
	}

	/**
	 * return the dimension information describing the
	 * time dimension of this NetCDF variable; always null.
	 *
	 * @return null
	 */
	public DimensionInfo getTimeDimension(NetCDFDataVariable dvar)
		throws DataException
	{
		return null;
	}

	/**
	 * return an array of times for this time dimension
	 * variable; always null.
	 *
	 * @param timeSet for which times are desired for this time dimension
	 * @return null
	 */
	public double[] getTimes(NetCDFDataVariable dvar, IndexSet timeSet)
		throws DataException
	{
		return null;
	}

	/**
	 * return a values that represents the modulo of this
	 * coordinate variable; always 0.0.
	 *
	 * @return 0.0
	 */
	public double moduloTime(NetCDFDataVariable dvar)
		throws DataException
	{
		// 0.0 means not periodic, the same value CMRCoordConvention returns when 'modulo' is
		// missing.
		return 0.0;
	}
}
