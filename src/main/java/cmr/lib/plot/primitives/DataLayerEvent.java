/*
 * Carries the changed DataLayer and one of six ids, which DataLayer.notifyDataLayerListeners uses
 * to choose the listener callback.
 */
package cmr.lib.plot.primitives;

import java.io.Serializable;
import java.util.EventObject;

public class DataLayerEvent extends EventObject implements Serializable {
  public static final int CHANGED = 1;
  public static final int VISIBILITY = 2;
  public static final int EDITABLE = 3;
  public static final int EDIT_STARTED = 4;
  public static final int EDIT_STOPPED = 5;
  public static final int EDIT_CANCELLED = 6;

  protected int ident;

  public DataLayerEvent(DataLayer dl, int id) {
    super(dl);

    ident = id;
  }


  public DataLayer getDataLayer() {
    return (DataLayer) getSource();
  }


  public int getID() {
    return ident;
  }
}
