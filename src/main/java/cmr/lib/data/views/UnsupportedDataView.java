/*
 * Checked exception with only a message, thrown when a view cannot be built.
 */
package cmr.lib.data.views;

public class UnsupportedDataView extends Exception {
   public UnsupportedDataView(final String info) {
      super(info);
   }
}
