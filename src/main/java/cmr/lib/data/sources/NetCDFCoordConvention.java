package cmr.lib.data.sources;

import cmr.lib.data.CoordinateMap;
import cmr.lib.data.DataException;
import cmr.lib.data.DimensionInfo;
import cmr.lib.data.IndexSet;

/**
 * abstract base class for NetCDF coordinate conventions.
 * various NetCDF data files may choose to adhere to one
 * of any number of coordinate conventions developed to
 * handle classes of data.
 */
public abstract class NetCDFCoordConvention {

	/**
	 * Null for NoCoordConvention, which never reads through it.
	 */
	protected NetCDFDataSource source;

	/**
	 *<p>
	 * base constructor that saves reference to underlying source
	 *</p>
	 *
	 * @param source of the NetCDF dataset
 	 */
	protected NetCDFCoordConvention(NetCDFDataSource source) {
		this.source = source;
	}

	/**
	 * access the data source this convention applies to.
	 *
	 * @return a NetCDFDataSource instance
	 */
	public NetCDFDataSource getDataSource()
		throws DataException
	{
		return source;
	}

	/**
	 * return a coordinate map, describing all of the
	 * coordinates of this NetCDF variable.
	 * This method returns null if no coordinate
	 * information exists for the variable.
	 *
	 * @return coordinate map or null
	 */
	public abstract CoordinateMap getCoordinateMap(
		NetCDFDataVariable dvar)
		throws DataException;

	/**
	 * return the dimension information describing the
	 * time dimension of this NetCDF variable. This method
	 * returns null if no time information exists for the
	 * variable.
	 *
	 * @return time dimension information or null if no time dimension exists
	 */
	public abstract DimensionInfo getTimeDimension(
		NetCDFDataVariable dvar)
		throws DataException;

	/**
	 * return an array of times for this time dimension
	 * variable.
	 *
	 * @param timeSet for which times are desired for this time dimension
	 * @return array of double times
	 */
	public abstract double[] getTimes(
		NetCDFDataVariable dvar,
		IndexSet timeSet)
		throws DataException;

	/**
	 * return a values that represents the modulo of this
	 * coordinate variable, if it is periodic; typically
	 * this method returns only a valid value if this coordinate
	 * variable is representing a time dimension
	 *
	 * @return modulo value or 0.0 if not modulo or not a time coordinate
	 */
	public abstract double moduloTime(
		NetCDFDataVariable dvar)
		throws DataException;

	/**
	 * guess the coordinate convention to which the given data
	 * file conforms. The NetCDF file is checked for conformance
	 * to each known convention until one is found or in the case
	 * that no known convention is found, the un-supported
	 * convention is given as the guess.
	 *
	 * @param source data source to guess coordinate convention for
	 * @return NetCDFCoordConvention to which that data source conforms
	 */
	public final static NetCDFCoordConvention guessConvention(
		NetCDFDataSource source)
	{
		// CMR is the only convention tested; anything else falls back to a convention with no
		// coordinates.
		if (CMRCoordConvention.isValid(source.ncfile)) {
			return new CMRCoordConvention(source);
		}
		// A non-CMR file gets NoCoordConvention, whose lookups all return null or 0.0.
		return new NoCoordConvention();
	}
}
