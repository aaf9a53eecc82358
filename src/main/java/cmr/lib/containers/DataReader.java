package cmr.lib.containers;

import cmr.lib.data.AttributeInfo;
import cmr.lib.data.DataException;
import cmr.lib.data.DimensionInfo;
import cmr.lib.data.IndexSet;

/**
 * This is a read-only view of a record-based data set; every query may throw DataException.
 */
public interface DataReader
{


/**
* Returns the total number of records in the underlying data set.
*
* @return int numberRecords
* @throws DataException
*/
public int numberRecords() throws DataException;

/**
* Returns the name of the variable that represents the record dimension.
*
* @return string
* @throws DataException
*/
public String getRecordVariableName() throws DataException;


/**
* Returns the physical units of the variable that represents the record dimension.
*
* @return string
* @throws DataException
*/
public String getRecordVariableUnits() throws DataException;


/**
* Returns the values of the variable that represents the record dimension.
*
* @param recordSet
* @return double[]
* @throws DataException
*/
public double[] getRecordVariableValues(IndexSet recordSet) throws DataException;


/**
* Determines if the specified variable changes with the record dimension of the data set.
*
* @param varName
* @return boolean true if the data variable name changes with the record
* @throws DataException
*/
public boolean variableChangesWithRecord(String varName) throws DataException;


/**
* Determines if the geometry of the specified variable changes with the record dimension of the data set.
*
* @param varName
* @return boolean
* @throws DataException
*/
public boolean variableGeometryChangesWithRecord(String varName) throws DataException;


/**
* Returns the names of each variable in the data set.
*
* @return String[]
* @throws DataException
*/
public String[] getVariableNames() throws DataException;


/**
* Returns the names of each dimension in the data set.
*
* @return String[]
* @throws DataException
*/
public String[] getDimensionNames() throws DataException;


/**
* Returns information about a single variable.
* <p>
* If 'loadValues' is true, then the actual values stored in the variable
* can be retrieved and will be put into the VariableInfo instance.
*
* @param name
* @param loadValues
*
* @return VariableInfo
* @throws DataException
*/
public VariableInfo getVariableInfo(String name, boolean loadValues) throws DataException;


/**
* Returns an array of AttributeInfo instances describing each global attribute in
* the data set.
*
* @return AttributeInfo[]
* @throws DataException
*/
public AttributeInfo[] getAttributeInfo() throws DataException;


/**
* Returns information about a dimension used by some variable in the data set.
*
* @param name
* @throws DataException
*/
public DimensionInfo getDimensionInfo(String name) throws DataException;




/**
* Determines if the specified variable is a scalar (non-vector) variable.
*
* @param varName
*
* @return boolean true if scalar
* @throws DataException
*/
public boolean isScalar(String varName) throws DataException;


/**
* Determines if the specified variable is a vector (more than one component) variable.
*
* @param varName
*
* @return boolean 'true' if more than one component.
* @throws DataException
*/
public boolean isVector(String varName) throws DataException;


/**
* Extracts a subset of the named variables from the data set.
* <p>
* The returned DataRecordContainer has information about the variables
* loaded and the specified subset of data read from the data file.
*
* @param varNames
* @param timeRange
* @param indexSets
* @param includeProjection
*
* @return DataRecordContainer the container/subset of the variable data
* @throws DataException
*/
public DataRecordContainer extractData(String[] varNames, IndexSet timeRange, IndexSet[] indexSets, boolean includeProjection) throws DataException;


/**
* Returns true if the record dimension is defined to be for the time axis.
*
*
* @return boolean 'true' if the time is the record dimension
* @throws DataException
*/
public boolean isTimeTheRecordVariable() throws DataException;


}
