/*
 * Swing panel that edits a GeoGrid through property sheets. The constructor adds a rectangular or
 * square-cell polar sheet chosen by the grid's runtime type, and adds none for other grids. Apply
 * and restore are forwarded to the sheets in the order they were added.
 */
package cmr.lib.geom;

import cmr.lib.util.PropertyEditor;
import cmr.lib.util.PropertyException;
import cmr.lib.util.PropertySheet;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class GridPropertyEditor extends JPanel 
                implements PropertyEditor {
    // Fields
    private String title = "";
    
    private GeoGrid grid = null;
    
    private JTabbedPane tabbedPane = new JTabbedPane();
    private Vector sheets = new Vector();
    
    // Constructors
    public GridPropertyEditor(GeoGrid grid) {
        super();
        
        this.grid = grid;
        
        if(grid instanceof GeoRectangularGrid)
            addPropertySheet(new RectangularGridPropertySheet((GeoRectangularGrid)grid));
        else if(grid instanceof GeoSquareCellPolarGrid)
            addPropertySheet(new SquareCellPolarGridPropertySheet((GeoSquareCellPolarGrid)grid));
    }
    
    // Other methods
    public void addPropertySheet(PropertySheet sheet) {
        // A single sheet is placed on the panel directly. When a second arrives, the first is
        // taken off the panel and re-added as the first tab of tabbedPane, and from then on each
        // sheet becomes a tab with the first one selected.
        if(sheets.size() == 0)
            add("Center", sheet);
        else {
            if(sheets.size() == 1) {
                remove((Component)sheets.elementAt(0));
                add(tabbedPane);
                PropertySheet sheet0 = (PropertySheet)sheets.elementAt(0);
                tabbedPane.addTab(sheet0.getTitle(), sheet0);
            }
            if(sheets.size() > 0) {
                tabbedPane.addTab(sheet.getTitle(), sheet);
                tabbedPane.setSelectedIndex(0);
            }
        }
        sheets.addElement(sheet);
    }
    
    public PropertySheet getPropertySheet(int index) {
        return (PropertySheet)sheets.elementAt(index);
    }
    
    public int getPropertySheetCount() {
        return sheets.size();
    }
    
    // PropertyEditor implementation
    public void restoreSettings() {
        int sheetCount = getPropertySheetCount();
        for(int i = 0; i < sheetCount; i++)
            getPropertySheet(i).restoreSettings();
    }

    /**
     * For grid types other than the two known ones, the title stays the empty string it started
     * with.
     */
    public String getEditorTitle() {
        if(grid instanceof GeoRectangularGrid)
            title = "Rectangular grid property editor";
        else if(grid instanceof GeoSquareCellPolarGrid)
            title = "Polar grid property editor";
        return title;
    }

    /**
     * A PropertyException from one sheet ends the loop, so sheets after it are not applied.
     */
    public void applySettings() throws PropertyException {
        int sheetCount = getPropertySheetCount();
        for(int i = 0; i < sheetCount; i++)
            getPropertySheet(i).applySettings();
    }
    
}
