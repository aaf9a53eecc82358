/*
 * Creation always fails: create throws UnsupportedDataView for every request it is given.
 */
package cmr.lib.data.views;

import cmr.lib.data.DataException;

public class DataViewFactory {
   public static DataView create(DataViewRequest request)
      throws DataException, UnsupportedDataView {
      throw new UnsupportedDataView("No data views supported - at all");
   }
}
