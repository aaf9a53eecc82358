package cmr.lib.plot.primitives;

import cmr.lib.util.PropertySheet;

import java.beans.Customizer;
import java.beans.PropertyChangeListener;

/**
 * StandardAxisViewPropertyEditor allows Axis properties to be viewed and edited.
 */
public class StandardAxisViewPropertyEditor extends AxisViewPropertyEditor implements Customizer {

    // The view being edited.
    protected StandardAxisView view;
    // Editors for general axis properties.
    protected PropertySheet gaps = null;
    // Editors for tick properties.
    protected PropertySheet taps = null;

    /**
    * Create a property editor but does not initialise the components; call
    * setObject to do so.
    */
    public StandardAxisViewPropertyEditor() {
        // Leaves the editor without components; setObject must be called before use.
        super();
    }

    /**
    * Create a property editor.
    */
    public StandardAxisViewPropertyEditor(StandardAxisView v) {

        super();
        initialise(v);
    }

    /**
     * Set the object to be edited.
     * @param v a StandardAxisView object
     */
    public void setObject(Object v) {
        // Only StandardAxisView is accepted; any other type throws ClassCastException.
        initialise((StandardAxisView) v);
    }

    /**
     * Does nothing.
     * @param listener The PropertyChangeListener to be added.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
    }

    /**
     * Does nothing.
     * @param listener The PropertyChangeListener to be removed.
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
    }

    protected void initialise(StandardAxisView v) {

// Initialise the basic components.
        super.initialise((v.getTitle().length() > 0 ? v.getTitle() : "Axis")+" Property Editor", v);

// Assign editor object.
        view = v;
        v.getPlotAxis();

// Add property sheets.
        gaps = getGeneralAxisPropertySheet(view);
        // Sheets are added in this order: general first, then tick.
        addPropertySheet(gaps);

        taps = getTickAxisPropertySheet(view);
        addPropertySheet(taps);
    }

    /**
     * Get the property sheet for the general axis properties.
     * This routine should be overidden with suitably derived property sheet,
     * if it is to be used.
     * @param v The PlotAxisView whose properties are to be edited.
     */
    protected PropertySheet getGeneralAxisPropertySheet(StandardAxisView v) {
        // Subclasses override this to supply a derived sheet for their own view type.
        return new GeneralAxisPropertySheet(v);
    }

    /**
     * Get the property sheet for the tick axis properties.
     * This routine should be overidden with suitably derived property sheet,
     * if it is to be used.
     * @param v The PlotAxisView whose properties are to be edited.
     */
    protected PropertySheet getTickAxisPropertySheet(StandardAxisView v) {
        return new TickAxisPropertySheet(v);
    }
}
