/*
 * Receives DataLayer state changes, with one method per DataLayerEvent id; DataLayer calls only
 * the method that matches the event's id.
 */
package cmr.lib.plot.primitives;

import java.util.EventListener;

public interface DataLayerListener extends EventListener {
  public void dataLayerChanged(DataLayerEvent dle);
  public void dataLayerVisibility(DataLayerEvent dle);

  public void dataLayerEditable(DataLayerEvent dle);

  public void dataLayerEditStarted(DataLayerEvent dle);
  public void dataLayerEditStopped(DataLayerEvent dle);
  public void dataLayerEditCancelled(DataLayerEvent dle);
}
