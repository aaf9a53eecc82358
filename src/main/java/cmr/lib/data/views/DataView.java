/*
 * Declares a view over one variable, giving the variable, its coordinate map and an iterator that
 * may be read-only.
 */
package cmr.lib.data.views;

import cmr.lib.data.CoordinateMap;
import cmr.lib.data.DataException;
import cmr.lib.data.sources.DataVariable;

public interface DataView {
   public DataViewIterator iterator(boolean readOnly) throws DataException;

   public DataVariable getVariable() throws DataException;

   public CoordinateMap getCoordinateMap() throws DataException;
}
