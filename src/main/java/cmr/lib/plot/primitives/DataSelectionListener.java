/*
 * DataLayer.notifyDataSelectionListeners calls dataSelected once per listener.
 */
package cmr.lib.plot.primitives;

import java.util.EventListener;

public interface DataSelectionListener extends EventListener {
  public void dataSelected(DataSelectionEvent dse);
}
