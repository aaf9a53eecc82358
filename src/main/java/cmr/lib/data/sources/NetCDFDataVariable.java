package cmr.lib.data.sources;

import cmr.lib.data.AttributeInfo;
import cmr.lib.data.CoordinateMap;
import cmr.lib.data.DataException;
import cmr.lib.data.DimensionInfo;
import cmr.lib.data.IndexSet;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import ucar.nc2.Attribute;
import ucar.nc2.Dimension;
import ucar.nc2.Variable;

/**
 *<p>
 * implementation of DataVariable interface for NetCDF
 * specifications.
 *</p>
 */
public class NetCDFDataVariable implements DataVariable {

	//********************************************************************
	// Data members
	//********************************************************************
	protected NetCDFDataSource source;
	protected Variable ncvar;
	protected DimensionInfo[] dims;
	protected AttributeInfo[] atts;

	/**
	 * constructor, attaches to a specific variable and copies its
	 * dimension and attribute information.
	 *
	 * @param source data source containing the variable
	 * @param var NetCDF variable this variable represents
	 */
	protected NetCDFDataVariable(NetCDFDataSource source, Variable var) {
		this.source = source;
		this.ncvar = var;
		// Dimension and attribute information is copied once at construction; later changes to the
		// file are not seen.
		List l = var.getDimensions();
		dims = new DimensionInfo[l.size()];
		for (int c=0; c < l.size(); c++) {
			Dimension ncdim = (Dimension) l.get(c);
			dims[c] = new DimensionInfo(
				ncdim.getName(),
				ncdim.getLength());
		}
		Vector vec = new Vector();
		Iterator iter = var.getAttributes().iterator();
		while (iter.hasNext() == true) {
			Attribute att = (Attribute) iter.next();
			vec.addElement(new AttributeInfo(
				att.getName(),
				att.isString() ? att.getStringValue() : att.getValues().copyTo1DJavaArray()));
		}
		atts = new AttributeInfo[vec.size()];
		for (int c=0; c < vec.size(); c++) {
			atts[c] = (AttributeInfo) vec.elementAt(c);
		}
	}

	/**
	 * access the data source that represents the file represented by
	 * this variables and contains this variable.
	 *
	 * @return a DataSource instance
	 */
	public DataSource getDataSource()
		throws DataException
	{
		return source;
	}

	/**
	 * access the name of this data variable
	 *
	 * @return the name of this variable
	 */
	public String getName() throws DataException {
		return ncvar.getName();
	}

	/**
	 * access the description of this data variable.
	 * For NetCDF, this description is retrieved from
	 * the NetCDF 'long_name' attribute
	 *
	 * @return the description of this variable
	 */
	public String getDescriptiveName() throws DataException {
		AttributeInfo att =
			AttributeInfo.getAttribute(atts, "long_name");
		// A missing long_name gives an empty string, not null.
		if (att == null) return "";
		return att.getStringValue();
	}

	/**
	 * access the data type of this data variable.
	 *
	 * @return the data type of this variable
	 */
	public int getDataType() throws DataException {
		// Always reports the same type code, whatever the stored NetCDF type is.
		return 1;
	}

	/**
	 * access the units of this data variable.
	 * For NetCDF, this description is retrieved from
	 * the NetCDF 'units' attribute.
	 *
	 * @return the units of this variable
	 */
	public String getUnits() throws DataException {
		AttributeInfo att =
			AttributeInfo.getAttribute(atts, "units");
		// A missing 'units' attribute gives an empty string. Callers such as getTimes then treat
		// the times as unconverted.
		if (att == null) return "";
		return att.getStringValue();
	}

	/**
	 * access the attributes that pertain to this variable
	 *
	 * @return the attributes that pertain to this variable
	 */
	public AttributeInfo[] getAttributes() throws DataException {
		return atts;
	}

	/**
	 * locate a specific attribute of this variable.
	 *
	 * @param name of the attribute to find
	 * @return AttributeInfo instance or null if not found
	 */
	public AttributeInfo getAttribute(String name) throws DataException {
		return AttributeInfo.getAttribute(atts, name);
	}

	/**
	 * locate the array of dimension information which comprises this data
	 * array, in the order the data is stored in the NetCDF file. The
	 * time dimension, if any, is excluded.
	 *
	 * @return array of dimension information
	 */
	public DimensionInfo[] getDimensions() throws DataException {
		Vector vec = new Vector();
		// This asks the convention for the time dimension. Under CMR, that in turn calls
		// getDimensions on the time coordinate variable.
		DimensionInfo tDim = getTimeDimension();
		for (int c=0; c < dims.length; c++) {
			// Removal relies on DimensionInfo.equals matching the time coordinate's dimension
			// against this variable's own copy.
			if ((tDim == null) || (dims[c].equals(tDim) == false)) {
				vec.addElement(dims[c]);
			}
		}
		DimensionInfo[] ret = new DimensionInfo[vec.size()];
		for (int c=0; c < vec.size(); c++) {
			ret[c] = (DimensionInfo) vec.elementAt(c);
		}
		return ret;
	}

	/**
	 * access an array of bounding information for this
	 * coordinate variable
	 *
	 * @return coordinate meta-data object, or null if no coordinate information exists
	 */
	public CoordinateMap getCoordinateMap() throws DataException {
		// Every lookup below defers to the source's current convention, so a changed convention is
		// seen at once.
		return source.getConvention().getCoordinateMap(this);
	}

	/**
	 * access the dimension information for the time
	 * dimension
	 *
	 * @return time dimension information or null if no time dimension exists
	 */
	public DimensionInfo getTimeDimension() throws DataException {
		return source.getConvention().getTimeDimension(this);
	}

	/**
	 * access an array of times for this time coordinate variable
	 *
	 * @param timeSet for which times are desired for this time dimension
	 * @return array of double times
	 */
	public double[] getTimes(IndexSet timeSet)
		throws DataException
	{
		return source.getConvention().getTimes(this, timeSet);
	}

	/**
	 * access a values that represents the modulo of this
	 * coordinate variable, if it is periodic; typically
	 * this method returns only a valid value if this coordinate
	 * variable is representing a time dimension
	 *
	 * @return modulo value or 0.0 if not modulo or not a time coordinate
	 */
	public double moduloTime() throws DataException {
		return source.getConvention().moduloTime(this);
	}

	/**
	 * extract data from the data array. Clients iterate through the
	 * array of data and may map the current element back to index
	 * locations.
	 *
	 * @param timeSet subset of time domain to extract from this data array
	 * @param spaceSets subsets of spatial domain to extract from this data array
	 * @return DataIndexIterator from which data may be extracting to processing
	 */
	public DataIndexIterator extractData(IndexSet timeSet, IndexSet[] spaceSets)
		throws DataException
	{
		// The data is read eagerly inside the iterator's constructor.
		return new NetCDFIndexIterator(this, timeSet, spaceSets);
	}
}
