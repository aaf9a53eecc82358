/*
 * Reports a selection in a DataLayer, carrying the input event that caused it and an adjusting
 * flag set by the sender; DataLayer passes it to each DataSelectionListener.
 */
package cmr.lib.plot.primitives;

import java.awt.event.InputEvent;
import java.io.Serializable;
import java.util.EventObject;

public class DataSelectionEvent extends EventObject implements Serializable {
  private boolean adjusting;
  private InputEvent inputEvent;

  public DataSelectionEvent(DataLayer dl, InputEvent inputEvent, boolean adjusting) {
    super(dl);

    this.inputEvent = inputEvent;
    this.adjusting = adjusting;
  }


  public DataLayer getDataLayer() {
    return (DataLayer) getSource();
  }


  public InputEvent getInputEvent() {
    return inputEvent;
  }


  public boolean isAdjusting() {
    return adjusting;
  }
}
