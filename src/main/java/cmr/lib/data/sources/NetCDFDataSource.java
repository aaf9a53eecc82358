package cmr.lib.data.sources;

import cmr.lib.data.AttributeInfo;
import cmr.lib.data.DataException;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import ucar.nc2.Attribute;
import ucar.nc2.NetcdfFile;
import ucar.nc2.Variable;

/**
 *<p>
 * subclass of DataSource for NetCDF file sources
 *</p>
 */
public class NetCDFDataSource implements DataSource {

	protected NetcdfFile ncfile = null;
	/**
	 * Set once at construction by guessing. setCoordConvention can replace it.
	 */
	protected NetCDFCoordConvention cc = null;

	/**
	 *<p>
	 * creates a new data source object for the specified NetCDF file.
	 *</p>
	 *
	 * @param location of the NetCDF file to load as a data source
	 * @throws DataException if an error occurs
	 */
	public NetCDFDataSource(String location)
		throws DataException
	{
		try {
			ncfile = new NetcdfFile(location);
			// The convention is guessed right after opening, so ncfile must be set before
			// guessConvention reads it.
			cc = NetCDFCoordConvention.guessConvention(this);
		} catch(IOException ex) {
			// Only I/O failures while opening are wrapped with the file location in the message.
			throw new DataException(
				"I/O error occured when opening netCDF file '" +
				location + "'.", ex);
		}
	}

	/**
	 * access a list of the varaiable names recognized by this data source.
	 *
	 * @return list of variable names
	 */
	public String[] getVariableNames()
		throws DataException
	{
		Vector vec = new Vector();
		Iterator viter = ncfile.getVariables().iterator();
		while (viter.hasNext() == true) {
			Variable var = (Variable) viter.next();
			vec.addElement(var.getName());
		}
		String[] ret = new String[vec.size()];
		for (int c=0; c < vec.size(); c++) {
			ret[c] = (String) vec.elementAt(c);
		}
		return ret;
	}

	/**
	 * locate a specific data variable within this data source
	 *
	 * @param name of the variable to find
	 * @return DataVariable instance
	 * @throws DataException if the variable is not found
	 */
	public DataVariable getVariable(String name)
		throws DataException
	{
		// An unknown name throws a DataException rather than returning null. Each call builds a
		// new wrapper.
		Variable var = ncfile.findVariable(name);
		if (var == null) {
			throw new DataException(
				"Unable to located the variable '" + name +
				"' in the NetCDF file '" + ncfile.getLocation() + "'");
		}
		// Wrappers are not cached, so identity comparison between variables is not meaningful.
		return new NetCDFDataVariable(this, var);
	}

	/**
	 * access the attributes that pertain to this data source
	 *
	 * @return the attributes that pertain to this data source
	 */
	public AttributeInfo[] getAttributes()
		throws DataException
	{
		Vector vec = new Vector();
		Iterator iter = ncfile.getGlobalAttributes().iterator();
		while (iter.hasNext() == true) {
			Attribute att = (Attribute) iter.next();
			vec.addElement(new AttributeInfo(
				att.getName(), att.isString() ? att.getStringValue() : att.getValues().copyTo1DJavaArray()));
		}
		AttributeInfo[] ret = new AttributeInfo[vec.size()];
		for (int c=0; c < vec.size(); c++) {
			ret[c] = (AttributeInfo) vec.elementAt(c);
		}
		return ret;
	}

	/**
	 * locate a specific attribute within this data source
	 *
	 * @param name of the attribute to find, case is insignificant
	 * @return AttributeInfo instance or null if not found
	 */
	public AttributeInfo getAttribute(String name)
		throws DataException
	{
		// Global attribute lookup here ignores case, unlike the case-sensitive check in
		// CMRCoordConvention.isValid.
		Attribute att =
			ncfile.findGlobalAttributeIgnoreCase(name);
		if (att == null) return null;
		return new AttributeInfo(
			att.getName(),
			att.isString() ? att.getStringValue() : att.getValues().copyTo1DJavaArray());
	}

	/**
	 *<p>
	 * return the coordinate convention assocaited with this
	 * NetCDF file.
	 *</p>
	 *
	 * @return NetCDFCoordConvention for this data source
	 */
	public NetCDFCoordConvention getConvention() {
		return cc;
	}

	/**
	 *<p>
	 * method permits override of default coordinate guessing
	 *</p>
	 *
	 * @param cc new coordinate convention to use
	 */
	public void setCoordConvention(NetCDFCoordConvention cc) {
		// Replacing the convention affects every variable of this source from then on, because
		// variables ask the source for it on each call.
		this.cc = cc;
	}
}
