package cmr.lib.containers;

import cmr.lib.data.DataException;

/**
 * This adds file open and close to the DataReader queries.
 */
public interface DataFileReader extends DataReader
{


/**
* Opens/attaches to the specified data file.
*
* @param fileName
* @throws DataException
*/
public void open(String fileName) throws DataException;

/**
* Closes/detaches from the current data file.
*
* @throws DataException
*/
public void close() throws DataException;




}
