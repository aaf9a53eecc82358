/*
 * Gives do-nothing versions of the editor methods: no sheet is kept, lookups return null, the
 * count is zero and the title is empty.
 */
package cmr.lib.util;

public class PropertyEditorAdapter {
    public void addPropertySheet(PropertySheet p) {}

    public PropertySheet getPropertySheet(int i) { return null; }

    public int getPropertySheetCount() { return 0; }

    public void applySettings() throws PropertyException { }

    public void restoreSettings() { }

    public String getEditorTitle() { return ""; }
}
