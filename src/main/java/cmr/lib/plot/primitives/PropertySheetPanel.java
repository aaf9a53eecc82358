package cmr.lib.plot.primitives;

import cmr.lib.util.PropertyException;

import java.beans.PropertyChangeListener;

import javax.swing.JPanel;

/**
 * A PropertySheetPanel is an extension of JPanel which allows property
 * values to be displayed.
 */
public abstract class PropertySheetPanel extends JPanel implements PropertyChangeListener {

    /**
    * Apply the current settings of the property sheet.
    * @throws PropertyException if one of the property sheets contains an invalid
    *                           setting.
    */
    public abstract void applySettings() throws PropertyException;

    /**
     * Restore property settings to original values.
     */
    public abstract void restoreSettings();

}
