/*
 * Base for a plottable layer attached to a PlotRegion, holding its visibility, editability and
 * name. State changes become DataLayerEvents for DataLayerListeners, and selections become
 * DataSelectionEvents for selection listeners. Listener lists are created on first add. Each
 * notification copies the list under the object's lock and then calls the copies outside it, so
 * listeners added or removed during a callback take effect on the next notification. drawData
 * delegates to paint, which does nothing here, as do prepareData, added and removed.
 */
package cmr.lib.plot.primitives;

import cmr.lib.data.DataException;
import cmr.lib.util.BusySupport;
import cmr.lib.util.PropertyEditor;
import cmr.lib.util.PropertyEditorControls;

import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;
import java.util.Vector;

public abstract class DataLayer extends BusySupport implements PlotConstants, PropertyEditorControls, Serializable {
  /**
   * Transient fields come back null after deserialization, and the null checks in the add, remove
   * and notify methods handle that.
   */
  protected transient Vector dataLayerListeners = null;
  protected transient Vector selectionListeners = null;
  protected transient PlotRegion parentPlotRegion = null;    // the parent panel containing this DataLayer

  protected boolean visible = true;
  protected boolean editable = false;
  protected String name = null;

  /**
   * Not serialized, so a deserialized layer starts out not editing.
   */
  protected transient boolean editing = false;

  protected void added(PlotRegion pr) {
  }


  protected void removed(PlotRegion pr) {
  }


  public void prepareData() throws DataException {
  }


  public void drawData(Graphics g, PlotRegionGraphics prg) throws PlotException {
    paint(g, prg);
  }


  public void paint(Graphics g, PlotRegionGraphics prg) {
  }


  /**
   * Validation only marks the layer dirty, which sends CHANGED.
   */
  public void validate() {
    markAsDirty();
  }


  public void markAsDirty() {
    notifyDataLayerListeners(DataLayerEvent.CHANGED);
  }


  public Component getDrawingComponent() {
    if (parentPlotRegion != null)
      return parentPlotRegion.getDrawingComponent();
    else
      return null;
  }


  public void addDataLayerListener(DataLayerListener dll) {
    if (dataLayerListeners == null) {
      dataLayerListeners = new Vector();
    }

    // Duplicates are kept, so a listener added twice is notified twice; removeElement drops only
    // the first occurrence.
    dataLayerListeners.addElement(dll);
  }


  public void removeDataLayerListener(DataLayerListener dll) {
    if (dataLayerListeners == null) return;

    dataLayerListeners.removeElement(dll);
  }


  public void addDataSelectionListener(DataSelectionListener dsl) {
    if (selectionListeners == null) {
      selectionListeners = new Vector();
    }

    selectionListeners.addElement(dsl);
  }


  public void removeDataSelectionListener(DataSelectionListener dsl) {
    if (selectionListeners == null) return;

    selectionListeners.removeElement(dsl);
  }


  public boolean isVisible() {
    return visible;
  }


  public void setVisible(boolean v) {
    // VISIBILITY fires only on a real change, whereas setEditable notifies even when the value is
    // unchanged.
    if (visible != v) {
      visible = v;

      notifyDataLayerListeners(DataLayerEvent.VISIBILITY);
    }
  }


  public boolean isEditable() {
    // All three must hold: the layer is attached to a region, the region is editable, and the
    // layer's own flag is set.
    return (parentPlotRegion != null) && parentPlotRegion.isEditable() && editable;
  }


  public void setEditable(boolean e) {
    editable = e;

    notifyDataLayerListeners(DataLayerEvent.EDITABLE);
  }


  public boolean isEditing() {
    return isEditable() && editing;
  }


  public void setEditing(boolean e) {
    if (e) {
      startEditing();
    }
    else {
      stopEditing();
    }
  }


  public void startEditing() {
    // Editing starts only on an editable layer that is not already editing; any other case returns
    // before EDIT_STARTED is sent.
    if (isEditable() && !editing) {
      if (editing) {
        cancelEditing();
      }

      editing = true;
    }
    else {
      return;
    }

    notifyDataLayerListeners(DataLayerEvent.EDIT_STARTED);
  }


  public void stopEditing() {
    // EDIT_STOPPED fires only for an editable layer that was editing. Otherwise the flag is
    // cleared silently, for example after the region stops being editable.
    if (isEditable() && editing) {
      editing = false;

      notifyDataLayerListeners(DataLayerEvent.EDIT_STOPPED);
    }
    else {
      editing = false;
    }
  }


  public void cancelEditing() {
    // Unlike stopEditing, the flag is left as it is when the layer is not editable.
    if (isEditable() && editing) {
      editing = false;

      notifyDataLayerListeners(DataLayerEvent.EDIT_CANCELLED);
    }
  }


  public PropertyEditor getPropertyEditor() {
    return null;
  }


  /**
   * Returns the PlotKey object suitable for displaying information regarding this
   * DataLayer object.
   *
   * @return null if a key is not required for this DataLayer.
   */
  public PlotKey getPlotKey() {
    return null;
  }


  public PlotRegion getPlotRegion() {
    return parentPlotRegion;
  }


  protected void setPlotRegion(PlotRegion pr) {
    parentPlotRegion = pr;
  }


  public String getName() {
    return name;
  }


  public void setName(String name) {
    this.name = name;
  }


  public String toString() {
    // Falls back to the class name when no name has been set.
    return name != null ? name : getClass().getName();
  }


  protected void notifyDataSelectionListeners(DataSelectionEvent ds) {
    int i;
    DataSelectionListener target;
    Vector targets;

    // The list is copied under the lock so the loop below iterates a snapshot.
    synchronized (this) {
      if (selectionListeners == null) return;

      targets = (Vector)selectionListeners.clone();
    }

    for (i = 0; i < targets.size(); i++) {
      target = (DataSelectionListener)targets.elementAt(i);

      target.dataSelected(ds);
    }
  }


  protected void notifyDataLayerListeners(int id) {
    Vector targets;

    synchronized (this) {
      if (dataLayerListeners == null) return;

      targets = (Vector)dataLayerListeners.clone();
    }

    int i;
    DataLayerListener target;

    // One event instance is shared by every listener in this pass.
    DataLayerEvent dle = new DataLayerEvent(this, id);

    for (i = 0; i < targets.size(); i++) {
      target = (DataLayerListener)targets.elementAt(i);

      // The id chooses the callback; an unknown id reaches no listener.
      switch(dle.getID()) {
        case DataLayerEvent.CHANGED:
          target.dataLayerChanged(dle);
          break;

        case DataLayerEvent.VISIBILITY:
          target.dataLayerVisibility(dle);
          break;

        case DataLayerEvent.EDITABLE:
          target.dataLayerEditable(dle);
          break;

        case DataLayerEvent.EDIT_STARTED:
          target.dataLayerEditStarted(dle);
          break;

        case DataLayerEvent.EDIT_STOPPED:
          target.dataLayerEditStopped(dle);
          break;

        case DataLayerEvent.EDIT_CANCELLED:
          target.dataLayerEditCancelled(dle);
          break;

        default:
          break;
      }
    }
  }
}
