package cmr.lib.data.sources;

import cmr.lib.data.AttributeInfo;
import cmr.lib.data.CoordinateMap;
import cmr.lib.data.DataConstants;
import cmr.lib.data.DataException;
import cmr.lib.data.DimensionInfo;
import cmr.lib.data.IndexSet;

/**
 * Read access to one variable: its metadata, its coordinate and time lookups, and its data
 * extraction.
 */
public interface DataVariable extends DataConstants {

	/**
	 * access the data source that represents the file represented by
	 * this variables and contains this variable.
	 *
	 * @return a DataSource instance
	 */
	public abstract DataSource getDataSource()
		throws DataException;

	/**
	 * access the name of this data variable
	 *
	 * @return the name of this variable
	 */
	public abstract String getName() throws DataException;

	/**
	 * access the description of this data variable.
	 * For NetCDF, this description is retrieved from
	 * the NetCDF 'long_name' attribute
	 *
	 * @return the description of this variable
	 */
	public abstract String getDescriptiveName() throws DataException;

	/**
	 * access the data type of this data variable.
	 *
	 * @return the data type of this variable
	 */
	public abstract int getDataType() throws DataException;

	/**
	 * access the units of this data variable.
	 * For NetCDF, this description is retrieved from
	 * the NetCDF 'units' attribute.
	 *
	 * @return the units of this variable
	 */
	public abstract String getUnits() throws DataException;

	/**
	 * access the attributes that pertain to this variable
	 *
	 * @return the attributes that pertain to this variable
	 */
	public abstract AttributeInfo[] getAttributes() throws DataException;

	/**
	 * locate a specific attribute of this variable.
	 *
	 * @param name of the attribute to find
	 * @return AttributeInfo instance or null if not found
	 */
	public abstract AttributeInfo getAttribute(String name) throws DataException;

	/**
	 * access an array of DimensionInfo class instances which describe
	 * the dimensions of this data array.
	 *
	 * @return array of dimension information
	 */
	public abstract DimensionInfo[] getDimensions() throws DataException;

	/**
	 * access an array of bounding information for this
	 * coordinate variable
	 *
	 * @return coordinate meta-data object, or null if no coordinate information exists
	 */
	public abstract CoordinateMap getCoordinateMap() throws DataException;

	/**
	 * access the dimension information for the time
	 * dimension
	 *
	 * @return time dimension information or null if no time dimension exists
	 */
	public abstract DimensionInfo getTimeDimension() throws DataException;

	/**
	 * access an array of times for this time coordinate variable
	 *
	 * @param timeSet for which times are desired for this time dimension
	 * @return array of double times
	 */
	public abstract double[] getTimes(IndexSet timeSet) throws DataException;

	/**
	 * access a values that represents the modulo of this
	 * coordinate variable, if it is periodic; typically
	 * this method returns only a valid value if this coordinate
	 * variable is representing a time dimension
	 *
	 * @return modulo value or 0.0 if not modulo or not a time coordinate
	 */
	public abstract double moduloTime() throws DataException;

	/**
	 * extract data from the data array. Clients iterate through the
	 * array of data and may map the current element back to index
	 * locations.
	 *
	 * @param timeSet subset of time domain to extract from this data array
	 * @param spaceSets subsets of spatial domain to extract from this data array
	 * @return DataIndexIterator from which data may be extracting to processing
	 */
	public abstract DataIndexIterator extractData(
		IndexSet timeSet, IndexSet[] spaceSets)
		throws DataException;
}
