/*
 * Data layer that holds a GeoGrid, draws its grid lines over whatever the parent layer paints, and
 * hands property editing to the grid. The layer registers itself as a property listener on its
 * current grid, so each grid change re-enables editing and notifies the layer's own listeners.
 * setGrid moves that registration from the old grid to the new one.
 */
package cmr.lib.geom;

import cmr.lib.plot.primitives.PlotRegionGraphics;
import cmr.lib.util.PropertyEditor;

import java.awt.Color;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public abstract class GridDataLayer extends ShapeEditorDataLayer 
                    implements PropertyChangeListener {

    // Fields
    protected transient GeoGrid grid = null;
    
    protected int handleSize = 8;
    
    // Constructors
    public GridDataLayer() {
        this(null);
    }
    
    public GridDataLayer(GeoGrid grid) {
        super();
        
        // Editing starts disabled and is switched on by the first property change reported by a
        // grid.
        setEditable(false);
        
        this.grid = grid;
        if (this.grid != null)
            this.grid.addPropertyChangeListener(this);
    }
    
    public GeoGrid getGrid() {
        return grid;
    }
    
    public void setGrid(GeoGrid grid) {
        // Unregistering from the old grid stops its later changes from reaching this layer.
        if (this.grid != null)
            this.grid.removePropertyChangeListener(this);
        
        this.grid = grid;
        
        if (this.grid != null)
            this.grid.addPropertyChangeListener(this);
        
        notifyDataLayerListeners(1);
    }

    public String toString() {
        return "GridDataLayer[]";
    }
    
    public void paint(Graphics g, PlotRegionGraphics prGraphics) {
        super.paint(g, prGraphics);
        
        if(grid != null)
            drawGrid(g, prGraphics, grid);            
    }

    public PropertyEditor getPropertyEditor() {
        if(grid != null)
            return grid.getPropertyEditor();
        else
            return super.getPropertyEditor();
    }

    // PropertyChangeListener implementation
    public void propertyChange(PropertyChangeEvent evt) {
        // Any change from the grid makes the layer editable again, as long as a grid is set.
        setEditable(grid != null);
        
        notifyDataLayerListeners(1);
    }
    
    /**
     * Draws one polyline per row index below getE2 through getE1 points, then one per column index
     * through getE2 points, so coordinates are read as xc[row][col].
     */
    public void drawGrid(Graphics g, 
                         PlotRegionGraphics prGraphics, 
                         GeoGrid grid) {
        double[][] xc, yc;
        double[] x, y;
        
        xc = grid.getXCoords();
        yc = grid.getYCoords();
        
        g.setColor(Color.black);
        for(int row = 0; row < grid.getE2(); row++) {
            x = new double[grid.getE1()];
            y = new double[grid.getE1()];
            for(int col = 0; col < grid.getE1(); col++) {
                x[col] = xc[row][col];
                y[col] = yc[row][col];
            }
            prGraphics.drawPolyline(g, x, y, grid.getE1());
        }
        
        for(int col = 0; col < grid.getE1(); col++) {
            x = new double[grid.getE2()];
            y = new double[grid.getE2()];
            for(int row = 0; row < grid.getE2(); row++) {
                x[row] = xc[row][col];
                y[row] = yc[row][col];
            }
            prGraphics.drawPolyline(g, x, y, grid.getE2());
        }
    }

}
