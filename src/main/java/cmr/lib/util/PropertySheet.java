package cmr.lib.util;

import javax.swing.JPanel;

/**
 * A PropertySheet is a titled JPanel that shows one page of a
 * PropertyEditor.
 */
public abstract class PropertySheet extends JPanel {

    /**
     * Fixed at construction; there is no setter.
     */
    private String title;

    /**
     * @param title text shown on the sheet's tab
     */
    public PropertySheet(String title) {
        this.title = title;
    }

    /**
     * Returns the constructor's argument unchanged, null included.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Restore property settings to original values.
     */
    public abstract void restoreSettings();

    /**
     * Apply the current settings of the property sheet.
     * @throws PropertyException if a setting is invalid.
     */
    public abstract void applySettings() throws PropertyException;

}
