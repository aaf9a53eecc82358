package cmr.lib.plot.primitives;

import cmr.lib.util.GUIUtilities;
import cmr.lib.util.PropertyEditor;
import cmr.lib.util.PropertyException;
import cmr.lib.util.PropertySheet;

import javax.swing.JTabbedPane;

/**
 * Property editor container for PlotAxisView.
 */
public class AxisViewPropertyEditor extends JTabbedPane implements PropertyEditor {
    /// Editor title
    private String title = "";
    /// Plot panel component being edited
    protected transient PlotPanelComponent comp;

    
    /**
     * Construct blank editor
     */
    public AxisViewPropertyEditor() {
	super(JTabbedPane.TOP);
    }


    /**
     * Construct editor with given title for the given component.
     *
     * @param title a title
     * @param c PlotPanelComponent
     */
    public AxisViewPropertyEditor(String title, PlotPanelComponent c) {
	initialise(title, c);
    }


    /**
     * Initialise (after constructor)
     */
    protected void initialise(String title, PlotPanelComponent c) {
	this.title = title;
	comp = c;
    }


    /**
     * Add a <em>new</em> property sheet.
     *
     * @param ps new PropertySheet to add to AxisViewPropertyEditor
     */
    public void addPropertySheet(PropertySheet ps) {
	addTab(ps.getTitle(), ps);
	// Every add selects the first tab again.
	setSelectedIndex(0);
    }


    /**
     * Return the indexed property sheet
     *
     * @param index index of PropertySheet
     */
    public PropertySheet getPropertySheet(int index) {
	return (PropertySheet) getComponentAt(index);
    }


    /**
     * Returns number of PropertySheets held in the editor
     *
     * @return number of property sheets
     */
    public int getPropertySheetCount() {
	return getTabCount();
    }


    /**
     * Call restoreSettings for all PropertySheets if EditorPane is cancelled.
     * @see cmr.lib.util.PropertyEditor
     */
    public void restoreSettings() {
	int count = getPropertySheetCount();

	for (int i = 0; i < count; i++) {
	    getPropertySheet(i).restoreSettings();
	}
    }


    public String getEditorTitle() {
	return title;
    }


    /**
     * Call applySettings for all PropertySheets if EditorPane is okayed.
     * @see cmr.lib.util.PropertyEditor
     */
    public void applySettings() throws PropertyException {
	int count = getPropertySheetCount();

	for (int i = 0; i < count; i++) {
	    // A PropertyException stops the loop. Sheets before the failing one stay applied.
	    getPropertySheet(i).applySettings();
	}

	// comp is set only by initialise. The blank constructor leaves it null.
	PlotPanel panel = comp.getPlotPanel();

	// Only axis views are invalidated and have their whole panel marked for repaint.
	if (comp instanceof PlotPanelAxisView) {
	    comp.invalidate();
	    GUIUtilities.markCompletelyDirty(panel);
	}
    }
}
