package cmr.lib.plot.primitives;

import cmr.lib.data.DataException;
import cmr.lib.geom.GeoExtent;
import cmr.lib.geom.GeoPoint;
import cmr.lib.text.Formatting;
import cmr.lib.util.ArrayUtilities;
import cmr.lib.util.Draw;
import cmr.lib.util.ExceptionCollection;
import cmr.lib.util.GUIUtilities;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.Serializable;
import java.util.Comparator;
import java.util.Vector;

//-----------------------------------------------------------------------
// PlotRegion

/**
 * A PlotRegion is a class that contains a list of DataLayers along with
 * xaxis and yaxis Axis object that describe the coordinate axes for the
 * data. The PlotRegion provisions scaling, translation, and transformation
 * of coordinates from data coordinates to screen coordinates and back.
 *
 * <b>Methods of the PlotRegionGraphics Interface</b>
 *
 * The PlotRegion implements the PlotRegionGraphics interface, drawing
 * polygons, polylines and symbols given in data coordinates.
 */
public class PlotRegion implements PlotRegionGraphics, PlotConstants,
                    PropertyChangeListener, DataLayerListener, Comparator,
                    Serializable {

    public static final int DEFAULT_LEVEL = 0;
    /**
     * Layers added at this level are returned by the graticule iterator and sort after
     * DEFAULT_LEVEL groups.
     */
    public static final int GRATICULE_LEVEL = 64000;

    // the parent plot panel is transient so that it is not serialised
    protected transient PlotPanel parentPlotPanel = null;

    /**
     * The axes are transient, so they are null after deserialisation until set again.
     */
    protected transient PlotAxis xaxis = null, yaxis = null;

    // vector of DataLayerGroup objects
    protected Vector dlg = new Vector();
    protected Vector plListeners = null;
    protected boolean editable = false;

	/**
	 * Create a PlotRegion. When constructed in this manner the PlotRegion will
	 * create its PlotAxis objects.
	 */
	public PlotRegion() {
		initialise(new PlotAxis(0.0, 1.0), new PlotAxis(0.0, 1.0));
	}

    /**
     * Create a PlotRegion, associating the xaxis and yaxis.
     */
    public PlotRegion(PlotAxis xa, PlotAxis ya) {
        initialise(xa, ya);
    }

    /**
     * Both axes are attached through their setters, so the region listens to each of them and
     * fires a replot event for each.
     */
    protected void initialise(PlotAxis xa, PlotAxis ya) {
        // listen to the axes for events that affect the plot and dirty the
        // plot if necessary. For instance, if the extent of an axis changes,
        // the plot should be re-drawn to represent the scale change.
        setXPlotAxis(xa);
        setYPlotAxis(ya);
    }

    public PlotAxis getXPlotAxis() { return xaxis; }
    public void setXPlotAxis(PlotAxis xa) {
        // The region stops listening to the outgoing axis before switching, so events from it no
        // longer reach this region. A null axis fails at addPropertyChangeListener.
        if (xaxis != null) { xaxis.removePropertyChangeListener(this); }
        xaxis = xa;
        xaxis.addPropertyChangeListener(this);

        // replot
        notifyPlotRegionListeners(1, null, null);
    }

    public TransformFunction getXAxisTransformFunction()
                { return xaxis.getTransformFunction(); }

    public PlotAxis getYPlotAxis() { return yaxis; }
    public void setYPlotAxis(PlotAxis ya) {
        // This follows the same swap rule as the x axis: detach from the old axis, attach to the
        // new one, then fire a replot event.
        if (yaxis != null) { yaxis.removePropertyChangeListener(this); }
        yaxis = ya;
        yaxis.addPropertyChangeListener(this);

        // replot
        notifyPlotRegionListeners(1, null, null);
    }

    public TransformFunction getYAxisTransformFunction()
                { return yaxis.getTransformFunction(); }

    public PlotPanel getPlotPanel() { return parentPlotPanel; }
    protected void setPlotPanel(PlotPanel pp) { parentPlotPanel = pp; }

    /*
    ** Editing routines.
    */
    /** Return true if the PlotRegion can be edited */
    public boolean isEditable() { return editable; }
    /** Set the editable state */
    public void setEditable(boolean e) {
        // Setting the current value again fires no event.
        if (editable == e) { return; }
        editable = e;
        notifyPlotRegionListeners(7, null, null);
    }

    /** Return the name of the PlotRegion */
    public String toString() { return "Plot region"; }

    /** Return true if the DataLayer has been added to the plot region */
    public boolean contains(DataLayer dl) {
        return (findDataLayerGroup(dl) != null);
    }

    /** Return an array of the levels held by the PlotRegion */
    public int[] getLevels() {
        // Levels come back in the sorted group order. Because groups are never removed, this can
        // include levels whose group is now empty.
        int[] levels = new int[dlg.size()];
        for (int i = 0; i < dlg.size(); i++) {
            DataLayerGroup group = (DataLayerGroup) dlg.elementAt(i);
            levels[i] = group.level;
        }
        return levels;
    }

    /** Return the number of data layers at the given level */
    public int numberDataLayersAtLevel(int level) {
        DataLayerGroup group = findDataLayerGroup(level);
        if (group == null) { return 0; }
        return group.dataLayers.size();
    }

    /** Add a DataLayer, adding it to the top of the layer stack */
    public void addDataLayer(DataLayer d) throws PlotException {
        addDataLayer(d, DEFAULT_LEVEL, true);
    }
    /** Add a DataLayer */
    public void addDataLayer(DataLayer d, boolean toTop) throws PlotException {
        addDataLayer(d, DEFAULT_LEVEL, toTop);
    }
    /** Add a DataLayer, associating it with the given level */
    public void addDataLayer(DataLayer d, int level) throws PlotException  {
        addDataLayer(d, level, true);
    }
    /** Add a DataLayer, associating it with the given level and placing it
        at the top or bottom of the display stack */
    public void addDataLayer(DataLayer d, int level, boolean toTop)
                throws PlotException {
        // With toTop the layer is appended at the end of its level's group. Otherwise it is
        // inserted at index 0.
        addDataLayer(d, level, toTop ? numberDataLayersAtLevel(level) : 0);
    }
    public void addDataLayer(DataLayer d, int level, int index)
                throws PlotException {
        // A layer may belong to only one group. A duplicate add is rejected before any listener,
        // region or group state is changed.
        if (contains(d)) {
            throw new PlotException("DataLayer has already been associated " +
                                    "with the PlotRegion");
        } else {
            d.setPlotRegion(this);
            d.addDataLayerListener(this);
            d.added(this);
        }

        // lookup an existing group of the desired level
        DataLayerGroup g = findDataLayerGroup(level);
        if (g == null) {
            g = new DataLayerGroup();
            g.level = level;
            g.dataLayers = new Vector();
            dlg.addElement(g);

            // sort the vector of DataLayerGroup objects
            ArrayUtilities.sort(dlg, this);
        }

        // add the data layer and its plot key, then notify the listeners
        if (index >= g.dataLayers.size()) {
            g.dataLayers.addElement(d);
        } else {
            // A negative index is clamped to 0. Any index at or past the end appends the layer.
            g.dataLayers.insertElementAt(d, Math.max(index, 0));
        }
        if (parentPlotPanel != null) {
            PlotKey pk = d.getPlotKey();
            if (pk != null) { parentPlotPanel.addPlotKey(pk); }
        }
        autoScale();
        notifyPlotRegionListeners(2, d, null);
    }

    /** Remove a layer from the list */
    public void removeDataLayer(DataLayer d) {
        if (d == null) { return; }

        // remove the layers plot key, if it has one
        if (parentPlotPanel != null) {
            PlotKey pk = d.getPlotKey();
            if (pk != null) { parentPlotPanel.removePlotKey(pk); }
        }
        // The plot key is removed above even for a layer that is not in this region. Only a
        // contained layer is detached and triggers rescaling.
        DataLayerGroup g = findDataLayerGroup(d);
        // A layer not held by any group is ignored, and no listener event is fired.
        if (g == null) { return; }

        // tell the data layer it is no longer part of the plot region.
        // Also remove the plot region and associated listener from the
        // data layer
        d.removed(this);
        d.setPlotRegion(null);
        d.removeDataLayerListener(this);

        // remove the layer from its group
        g.dataLayers.removeElement(d);
        autoScale();
        notifyPlotRegionListeners(3, d, null);
    }

    /** Replace the odl DataLayer with the ndl DataLayer */
    public void replaceDataLayer(DataLayer odl, DataLayer ndl)
                throws PlotException {
        DataLayerGroup g = findDataLayerGroup(odl);
        if (g == null) { return; }
        // The index is read before removal so the new layer takes the old layer's slot in the same
        // level. The group itself is never removed, even when it becomes empty.
        int index = g.dataLayers.indexOf(odl);
        removeDataLayer(odl);
        addDataLayer(ndl, g.level, index);
    }

    /** Return an iterator that references all data layers in the plot region */
    public DataLayerIterator getDataLayerIterator() {
        // concatenate the vector's of data layers
        Vector dls = new Vector();
        for (int i = 0; i < dlg.size(); i++) {
            DataLayerGroup group = (DataLayerGroup) dlg.elementAt(i);
            for (int j = 0; j < group.dataLayers.size(); j++) {
                dls.addElement(group.dataLayers.elementAt(j));
            }
        }
        return new DataLayerIterator(dls);
    }

    /** Return an iterator that only references data layers at the graticule
        display level. This allows graticules to be drawn separately from the
        rest of the data. */
    public DataLayerIterator getGraticuleDataLayerIterator() {
        // concatenate the vector's of data layers
        Vector dls = new Vector();
        for (int i = 0; i < dlg.size(); i++) {
            DataLayerGroup group = (DataLayerGroup) dlg.elementAt(i);

            // Only groups exactly at GRATICULE_LEVEL are included. The full iterator returns these
            // layers as well.
            if (group.level == GRATICULE_LEVEL) {
                for (int j = 0; j < group.dataLayers.size(); j++) {
                    dls.addElement(group.dataLayers.elementAt(j));
                }
            }
        }
        return new DataLayerIterator(dls);
    }

    /** Raise the data layer, returns true if the layer could not be raised
        further */
    public boolean raiseDataLayer(DataLayer d) {
        boolean atTop = false;
        DataLayerGroup g = findDataLayerGroup(d);
        if (g != null) {
            try {
                int i = g.dataLayers.indexOf(d);
                // Raising moves the layer one index toward the start of its group. At index 0,
                // elementAt(-1) throws, and that is reported as already at the top without any
                // listener event.
                DataLayer pdl = (DataLayer) g.dataLayers.elementAt(i - 1);
                DataLayer ndl = (DataLayer) g.dataLayers.elementAt(i);
                g.dataLayers.setElementAt(ndl, i - 1);
                g.dataLayers.setElementAt(pdl, i);
                notifyPlotRegionListeners(5, d, null);
            } catch (IndexOutOfBoundsException e) {
                atTop = true;
            }
        } else { atTop = true; }
        return atTop;
    }

    /** Lower the data layer, returns true if the layer could not be lowered
        further */
    public boolean lowerDataLayer(DataLayer d) {
        boolean atBottom = false;
        DataLayerGroup g = findDataLayerGroup(d);
        if (g != null) {
            try {
                int i = g.dataLayers.indexOf(d);
                DataLayer cdl = (DataLayer) g.dataLayers.elementAt(i);
                // Lowering moves the layer one index toward the end of its group. At the last
                // index, elementAt(i + 1) throws, which returns true without notifying anyone.
                DataLayer ndl = (DataLayer) g.dataLayers.elementAt(i + 1);
                g.dataLayers.setElementAt(cdl, i + 1);
                g.dataLayers.setElementAt(ndl, i);
                notifyPlotRegionListeners(4, d, null);
            } catch (IndexOutOfBoundsException e) {
                atBottom = true;
            }
        } else { atBottom = true; }
        return atBottom;
    }

    /** Lookup the DataLayerGroup associated with the given level */
    private DataLayerGroup findDataLayerGroup(int level) {
        for (int i = 0; i < dlg.size(); i++) {
            DataLayerGroup g = (DataLayerGroup) dlg.elementAt(i);
            if (g.level == level) { return g; }
        }
        return null;
    }

    /** Lookup the DataLayerGroup that contains the given DataLayer */
    private DataLayerGroup findDataLayerGroup(DataLayer dl) {
        for (int i = 0; i < dlg.size(); i++) {
            DataLayerGroup g = (DataLayerGroup) dlg.elementAt(i);
            if (g.dataLayers.contains(dl)) { return g; }
        }
        return null;
    }

    /** Compare two DataLayerGroup objects, return 0 if they are equal,
        1 if o1 > o2 and -1 otherwise. */
    public int compare(Object o1, Object o2) {
        DataLayerGroup g1 = (DataLayerGroup) o1;
        DataLayerGroup g2 = (DataLayerGroup) o2;
        if (g1.level == g2.level) {
            return 0;
        } else if (g1.level > g2.level) {
            return 1;
        } else {
            return -1;
        }
    }

    /*............................................
    ** Inner class supporting grouping of DataLayer instances by the
    ** drawing level.
    */
    public class DataLayerGroup implements Serializable {
        /** The drawing level */
        public int level;
        /** The layers associated with the drawing level */
        public Vector dataLayers;
    }

    /** Return the component that is used to draw upon */
    public Component getDrawingComponent() {
        // This requires the region to have been added to a PlotPanel. Before that the parent panel
        // is null.
        return parentPlotPanel.getDrawingComponent();
    }

    /** Does the drawing area have inpendent (X, Y) axes ? */
    public boolean independentAxes() { return true; }

    /** Return a string versions of the supplied geo-coordinates. */
    public String getXPositionAsText(GeoPoint c) {
        return "X " + Formatting.convert(c.getX());
    }
    public String getYPositionAsText(GeoPoint c) {
        return "Y " + Formatting.convert(c.getY());
    }
    public String getPositionAsText(GeoPoint c) {
        return getXPositionAsText(c) + " " + getYPositionAsText(c);
    }

    /** Returns an untransformed version of the drawing area extent. Use this
        method to return geo-coordinates for display on the user interface.
        The actual data coordinates will be the transformed coordinates. */
    public GeoExtent getExtent() {
        AxisExtent xae = getXPlotAxis().getAxisExtent();
        AxisExtent yae = getYPlotAxis().getAxisExtent();
        // GeoExtent takes a corner plus width and height. For example, an x axis of 2 to 7 gives x
        // = 2 and width 5.
        return new GeoExtent(xae.getLower(), yae.getLower(),
                             xae.getUpper() - xae.getLower(),
                             yae.getUpper() - yae.getLower());
    }

    /** Return the transformed Axis extent */
    public GeoExtent getTransformedExtent() {
        AxisExtent xae = getXPlotAxis().getTransformedAxisExtent();
        AxisExtent yae = getYPlotAxis().getTransformedAxisExtent();
        return new GeoExtent(xae.getLower(), yae.getLower(),
                             xae.getUpper() - xae.getLower(),
                             yae.getUpper() - yae.getLower());
    }

    /**
     * Draw a polygon. Transform the coordinates describing the polygon
     * to the screen coordinate system. If 'fill' is set to true, fill the
     * polygon.
     * @param g the Graphics object to draw with
     * @param x x-coordinates of the polygon vertices
     * @param y y-coordinates of the polygon vertices
     * @param n the number of points in the polygon
     * @param fill true to fill the polygon, otherwise only the outline will
     *        be drawn.
     */
    public void drawPolygon(Graphics g, double[] x, double[] y, int n,
                                boolean fill) {
        // A non-positive count draws nothing and leaves the arrays untouched.
        if (n <= 0) {
            return;
        }

        float sx[] = new float [n], sy[] = new float [n];
        // A NaN in any x value skips the whole polygon. Polygons are not split into sections the
        // way polylines are.
        for (int i = 0; i < n; i++)
            if (Double.isNaN(x[i]))
                return;

        toScreen(x, y, n, sx, sy);
        Draw.polygon(g, sx, sy, n, fill);
    }

    /**
     * Draw a polyline. Transform the coordinates describing the polyline
     * to the screen coordinate system. The polyline will be drawn to the
     * specified Graphics object.
     * @param g the Graphics object to draw with
     * @param x x-coordinates of the polyline points
     * @param y y-coordinates of the polyline points
     * @param n the number of points in the polyline
     */
    public void drawPolyline(Graphics g, double[] x, double[] y, int n) {
        // A polyline needs at least two points, so n of 0 or 1 draws nothing.
        if (n <= 1) {
            return;
        }

        // start holds the index of the first valid point in the current run, or -1 when no run is
        // open. A NaN in x or y closes the run. For example, x = [1, 2, NaN, 4, 5] draws sections
        // 0..1 and 3..4. A run of a single point still produces a one-point section.
        int start = -1;
        for (int i = 0; i < n; i++) {
            if (!Double.isNaN(x[i]) && !Double.isNaN(y[i])) {
                if (start < 0)
                    start = i;
            } else {
                if (start >= 0) {
                    drawPolylineSection(g, x, y, n, start, i - 1);
                    start = -1;
                }
            }
        }
        if (start >= 0) {
            drawPolylineSection(g, x, y, n, start, n - 1);
        }
    }

    public void drawSymbols(Graphics g, double[] x, double[] y, int n,
                Symbol s, float size) {
        GeoPoint p;
        for (int i = 0; i < n; i++) {
            // Points with a NaN coordinate are skipped individually. The remaining symbols are
            // still drawn.
            if (Double.isNaN(x[i]) || Double.isNaN(y[i])) {
                continue;
            }

            p = toScreen(new GeoPoint(x[i], y[i]));
            Draw.symbol(g, s, p.getX(), p.getY(), size);
        }
    }

    public void drawPolylineSection(Graphics g, double[] x, double[] y,
                int n, int start, int end) {
        int n2 = end - start + 1;
        double[] nx = x, ny = y;
        // When the section spans all n points, the caller's arrays are used directly. Otherwise
        // only the start..end slice is copied, so toScreen sees just that run.
        if (n != n2) {
            nx = new double [n2];
            ny = new double [n2];
            System.arraycopy(x, start, nx, 0, n2);
            System.arraycopy(y, start, ny, 0, n2);
        }
        float sx[] = new float [n2], sy[] = new float [n2];
        toScreen(nx, ny, n2, sx, sy);
        Draw.polyline(g, sx, sy, n2);
    }

    public Dimension getSize() {
        return getDrawingComponent().getSize();
    }

    public GeoPoint fromScreen(GeoPoint p) {
        Dimension d = getSize();
        GeoExtent r = getTransformedExtent();
        // Scale is data units per pixel on the transformed axis. For example, an extent width of
        // 10 over 500 pixels gives 0.02. A zero-sized drawing component makes the scale infinite.
        double scalex = r.getWidth() / d.width;
        double scaley = r.getHeight() / d.height;
        double x, y;

        if (xaxis.isInverted()) {
            x = (d.width - p.getX()) * scalex + r.getMinX();
        } else {
            x = p.getX() * scalex + r.getMinX();
        }

        // This reverses the y flip done in toScreen. A non-inverted axis measures from the bottom
        // edge, so with height 400, pixel 0 maps to the top of the extent.
        if (yaxis.isInverted()) {
            y = p.getY() * scaley + r.getMinY();
        } else {
            y = (d.height - p.getY()) * scaley + r.getMinY();
        }

        // The pixel is turned into transformed units first. The inverse transform function then
        // maps the result back to data coordinates, mirroring forward() in toScreen.
        return new GeoPoint(getXAxisTransformFunction().inverse(x),
                            getYAxisTransformFunction().inverse(y));
    }

    public void fromScreen(float[] sx, float[] sy, int n, double cx[], double[] cy) {
        Dimension d = getSize();
        GeoExtent r = getTransformedExtent();
        double scalex = r.getWidth() / d.width;
        double scaley = r.getHeight() / d.height;
        TransformFunction xFunction = getXAxisTransformFunction();
        TransformFunction yFunction = getYAxisTransformFunction();

        for (int i = 0; i < n; i++) {
            // x-coordinate transform
            if (xaxis.isInverted()) {
                cx[i] = (d.width - sx[i]) * scalex + r.getMinX();
            } else {
                cx[i] = sx[i] * scalex + r.getMinX();
            }
            cx[i] = xFunction.inverse(cx[i]);

            // y-coordinate transform
            if (yaxis.isInverted()) {
                cy[i] = sy[i] * scaley + r.getMinY();
            } else {
                cy[i] = (d.height - sy[i]) * scaley + r.getMinY();
            }
            cy[i] = yFunction.inverse(cy[i]);
        }
    }

    public GeoPoint toScreen(GeoPoint c) {
        Dimension d = getSize();
        GeoExtent r = getTransformedExtent();
        double scalex = r.getWidth() / d.width;
        double scaley = r.getHeight() / d.height;
        double v, nx, ny;
        TransformFunction xFunction = getXAxisTransformFunction();
        TransformFunction yFunction = getYAxisTransformFunction();

        // x-coordinate transform
        v = (xFunction.forward(c.getX()) - r.getMinX()) / scalex;
        // Coordinates more than 20000 pixels from the origin are pinned to ±20000 before inversion
        // and the float cast, so far-off data still gives finite screen values. For example, with
        // a 500 pixel width over an extent of 0 to 1, x = 100 gives v = 50000, which is pinned to
        // 20000.
        if (v < -20000) {
            v = -20000;
        } else if (v > 20000) {
            v = 20000;
        }

        if (xaxis.isInverted()) {
            nx = d.width - v;
        } else {
            nx = v;
        }

        // y-coordinate transform
        v = (yFunction.forward(c.getY()) - r.getMinY()) / scaley;
        // The y value is pinned to ±20000 before the flip, so a non-inverted far point lands at
        // height minus 20000.
        if (v < -20000) {
            v = -20000;
        } else if (v > 20000) {
            v = 20000;
        }

        // Screen y grows downward, so a non-inverted axis is flipped to put larger data values
        // higher on screen. An inverted y axis uses the pixel offset as it stands.
        if (!yaxis.isInverted()) {
            ny = d.height - v;
        } else {
            ny = v;
        }
        return new GeoPoint(nx, ny);
    }

    public void toScreen(double[] cx, double[] cy, int n, float sx[], float[] sy) {
        Dimension d = getSize();
        GeoExtent r = getTransformedExtent();
        double scalex = r.getWidth() / d.width;
        double scaley = r.getHeight() / d.height;
        double v;
        TransformFunction xFunction = getXAxisTransformFunction();
        TransformFunction yFunction = getYAxisTransformFunction();

        for (int i = 0; i < n; i++) {
            // x-coordinate transform
            v = (xFunction.forward(cx[i]) - r.getMinX()) / scalex;
            // This applies the same ±20000 pixel pinning as the single point toScreen, so both
            // paths map a point to the same pixel.
            if (v < -20000) {
                v = -20000;
            } else if (v > 20000) {
                v = 20000;
            }

            if (xaxis.isInverted()) {
                sx[i] = d.width - (float) v;
            } else {
                sx[i] = (float) v;
            }

            // y-coordinate transform
            v = (yFunction.forward(cy[i]) - r.getMinY()) / scaley;
            if (v < -20000) {
                v = -20000;
            } else if (v > 20000) {
                v = 20000;
            }

            if (yaxis.isInverted()) {
                sy[i] = (float) v;
            } else {
                sy[i] = d.height - (float) v;
            }
        }
    }

    /** Prepares the data by pre-processing where necessary */
    public void prepareData() throws DataException {

        // call the DataLayer.prepareData() method, note that only layers
        // that can be seen will be prepared
        ExceptionCollection ec = new ExceptionCollection();
        DataLayerIterator it = getDataLayerIterator();
        // Each layer's failure is collected so the remaining layers are still prepared. All
        // failures are then thrown together as one DataException.
        while (it.hasNext()) {
            try {
                DataLayer dl = it.nextDataLayer();
                if (dl.isVisible()) {
                    dl.prepareData();
                }
            } catch (DataException ex) {
                ec.addException(ex);
            }
        }

        // Generate exceptions as necessary
        if (ec.numberExceptions() > 0) {
            throw new DataException(ec);
        }
    }

    /** Actually draws the data to the drawing area's graphics context */
    public void drawData(Graphics g) throws PlotException {

        // call the DataLayer.drawData() method, note that only layers that
        // can be seen will be drawn
        ExceptionCollection ec = new ExceptionCollection();
        DataLayerIterator it = getDataLayerIterator();
        while (it.hasNext()) {
            // A PlotException from one layer does not stop the others from drawing. The exceptions
            // are rethrown as a single PlotException after the loop.
            try {
                DataLayer dl = it.nextDataLayer();
                if (dl.isVisible()) {
                    dl.drawData(g, this);
                }
            } catch (PlotException ex) {
                ec.addException(ex);
            }
        }

        // Generate exceptions as necessary
        if (ec.numberExceptions() > 0) {
            throw new PlotException(ec);
        }
    }

    public void prepareGraticuleData() throws DataException {

        // call the DataLayer.prepareData() method, note that only layers
        // that can be seen will be prepared
        ExceptionCollection ec = new ExceptionCollection();
        DataLayerIterator it = getGraticuleDataLayerIterator();
        while (it.hasNext()) {
            try {
                DataLayer dl = it.nextDataLayer();
                if (dl.isVisible()) {
                    dl.prepareData();
                }
            } catch (DataException ex) {
                ec.addException(ex);
            }
        }

        // Generate exceptions as necessary
        if (ec.numberExceptions() > 0) {
            throw new DataException(ec);
        }
    }

    /** Actually draws the graticule data to the drawing area's graphics context */
    public void drawGraticuleData(Graphics g) throws PlotException {

        // call the DataLayer.drawData() method, note that only layers that
        // can be seen will be drawn
        ExceptionCollection ec = new ExceptionCollection();
        DataLayerIterator it = getGraticuleDataLayerIterator();
        while (it.hasNext()) {
            try {
                DataLayer dl = it.nextDataLayer();
                if (dl.isVisible()) {
                    dl.drawData(g, this);
                }
            } catch (PlotException ex) {
                ec.addException(ex);
            }
        }

        // Generate exceptions as necessary
        if (ec.numberExceptions() > 0) {
            throw new PlotException(ec);
        }

    }

    /** Mark the plot as dirty */
    public void revalidate() { markAsDirty(); }

    /** Force a re-paint by marking the entire data area as dirty (in need
        of re-drawing) */
    public void markAsDirty() {
        notifyPlotRegionListeners(1, null, null);
    }

    /** Paints this component */
    public synchronized void paint(Graphics g) {
        // Preparation runs before drawing. A layer that fails either step is reported, and the
        // other layers are still drawn.
        try {
            prepareData();
        } catch (Exception ex) { System.err.println(ex); }
        try {
            drawData(g);
        } catch (Exception ex) { System.err.println(ex); }
    }

    /** Paint the graticules */
    public synchronized void paintGraticules(Graphics g) {
        // As with paint, preparation precedes drawing and failures are reported, not thrown.
        try {
            prepareGraticuleData();
        } catch (Exception ex) { System.err.println(ex); }
        try {
            drawGraticuleData(g);
        } catch (Exception ex) { System.err.println(ex); }
    }

    /** Validate the region by rescaling the axes to the data */
    public void validate() { autoScale(); }

    /** Scale the plot to the maximum extent of the data */
    public void autoScale() {
        // An axis that is not auto-scaling, or has no contributing layer, keeps its current
        // extent.
        AxisExtent xextent = null, yextent = null;

        // X-coordinates
        if (xaxis.getAutoScaling()) {
            DataLayerIterator it = getDataLayerIterator();
	        while (it.hasNext()) {
	            DataLayer dl = it.nextDataLayer();

	            // layer must be visible and derive from ComputableExtents
	            if (dl instanceof ComputableExtents && dl.isVisible()) {
	                AxisExtent x = ((ComputableExtents) dl).computeXAxisExtent();
                    if (x != null) {
                        // This builds the union of all visible layers' extents: the smallest lower
                        // and the largest upper. Layers returning null are left out.
                        if (xextent != null) {
                            if (xextent.getLower() > x.getLower()) {
                                xextent.setLower(x.getLower());
                            }
    	                    if (xextent.getUpper() < x.getUpper()) {
    	                        xextent.setUpper(x.getUpper());
    	                    }
                        } else { xextent = new AxisExtent(x); }
                    }
	            }
	        }
        }

        // Y-coordinates
        if (yaxis.getAutoScaling()) {
            DataLayerIterator it = getDataLayerIterator();
	        while (it.hasNext()) {
	            DataLayer dl = it.nextDataLayer();

	            // layer must be visible and derive from ComputableExtents
	            if (dl instanceof ComputableExtents && dl.isVisible()) {
	                AxisExtent y = ((ComputableExtents) dl).computeYAxisExtent();
                    if (y != null) {
                        if (yextent != null) {
                            if (yextent.getLower() > y.getLower()) {
                                yextent.setLower(y.getLower());
                            }
	                        if (yextent.getUpper() < y.getUpper()) {
	                            yextent.setUpper(y.getUpper());
	                        }
                        } else { yextent = new AxisExtent(y); }
                    }
	            }
	        }
        }

        // if the region is aspect preserving it must fit itself to the extent
        if ((this instanceof AspectPreservingPlotRegion) &&
            xextent != null && yextent != null) {
            ((AspectPreservingPlotRegion) this)
                    .fitToExtents(new AxisExtent(xextent,
                                                 xaxis.getAutoScaleMargin()),
                                  new AxisExtent(yextent,
                                                 yaxis.getAutoScaleMargin()));
        } else {
            try {
                if (xextent != null) {
                    xaxis.setAxisExtent(new AxisExtent(xextent,
                                                    xaxis.getAutoScaleMargin()));
                }
            } catch (PropertyVetoException ex) {
                // A vetoed extent change is shown to the user, and the axis keeps its previous
                // extent.
                GUIUtilities.displayException(ex);
            }

            try {
                if (yextent != null) {
                    yaxis.setAxisExtent(new AxisExtent(yextent,
                                                    yaxis.getAutoScaleMargin()));
                }
            } catch (PropertyVetoException ex) {
                GUIUtilities.displayException(ex);
            }
        }
    }

    /**********************************************************************
    ** PropertyChangeListener and DataLayerListener implementation
    **/

    /**
     * PropertyChangeListener interface implementation. If certain properties
     * of a PlotAxis change, the PlotRegion is rescaled or marked as dirty so
     * that it will be re-drawn. The properties are:
     * <p>
     * plot.axis.auto.scaling
     * plot.axis.auto.scale.margin
     * plot.axis.extent
     */
    public void propertyChange(PropertyChangeEvent pce) {
        String propName = pce.getPropertyName();
        // A scaling or margin change rescales only while the source axis is still auto-scaling.
        // Turning auto-scaling off leaves the current extent in place.
        if (propName.equals("plot.axis.auto.scaling")) {
            if (((PlotAxis) pce.getSource()).getAutoScaling()) {
                autoScale();
            }
        } else if (propName.equals("plot.axis.auto.scale.margin")) {
            if (((PlotAxis) pce.getSource()).getAutoScaling()) {
                autoScale();
            }
        } else if (propName.equals("plot.axis.extent")) {
            // An extent change only asks listeners to redraw; it does not rescale.
            notifyPlotRegionListeners(1, null, null);
        }
    }

    /**
     * DataLayerListener interface implementation. On events that indicate that
     * the data has changed, autoscale the axes and re-draw as necessary.
     */
    public void dataLayerChanged(DataLayerEvent e) {
        // Every data layer event rescales before notifying, because visibility and data changes
        // alter the union of extents.
        autoScale();
        notifyPlotRegionListeners(6, (DataLayer) e.getSource(), e);
    }
    public void dataLayerVisibility(DataLayerEvent e) {
        autoScale();
        notifyPlotRegionListeners(6, (DataLayer) e.getSource(), e);
    }
    public void dataLayerEditable(DataLayerEvent e) {
        autoScale();
        notifyPlotRegionListeners(6, (DataLayer) e.getSource(), e);
    }
    public void dataLayerEditStarted(DataLayerEvent e) {
        autoScale();
        notifyPlotRegionListeners(6, (DataLayer) e.getSource(), e);
    }
    public void dataLayerEditStopped(DataLayerEvent e) {
        autoScale();
        notifyPlotRegionListeners(6, (DataLayer) e.getSource(), e);
    }
    public void dataLayerEditCancelled(DataLayerEvent e) {
        autoScale();
        notifyPlotRegionListeners(6, (DataLayer) e.getSource(), e);
    }

    /** Add a new listener */
    public void addPlotRegionListener (PlotRegionListener dll) {
        // The listener list is created lazily on the first registration.
        if (plListeners == null) {
            plListeners = new Vector();
        }
        plListeners.addElement(dll);
    }

    /** Remove a listener */
    public void removePlotRegionListener (PlotRegionListener dll) {
        if (plListeners == null) {
            return;
        }
        plListeners.removeElement(dll);
    }

    /**
     * Notify the listeners that a particular PlotRegion event has been
     * generated.
     * @param id the identifier of the event
     * @param dl the DataLayer that sourced the event. If not applicable, may
     *        be set to null.
     * @param dlEvent associated DataLayerEvent object. If not applicable, may
     *        be set to null
     */
    public void notifyPlotRegionListeners(int id, DataLayer dl,
                                          DataLayerEvent dlEvent) {
        Vector targets;
        synchronized(this) {
            // No event object is built until the first listener is registered.
            if (plListeners == null) {
                return;
            }
            // Listeners are notified from a copy taken under the lock. A listener can then add or
            // remove listeners during the callback without disturbing this loop.
            targets = (Vector) plListeners.clone();
        }

        // notify
        PlotRegionEvent e = new PlotRegionEvent(this, id, dl, dlEvent);
        for (int i = 0; i < targets.size(); i++) {
            PlotRegionListener l = (PlotRegionListener) targets.elementAt(i);
           // The event ids map as follows: 1 extent changed, 2 added, 3 removed, 4 lowered, 5
           // raised, 6 data layer event, 7 editable. Any other id reaches no listener method.
           switch (e.getID()) {
                case 1:
                    l.extentChanged(e);
                    break;
                case 2:
                    l.dataLayerAdded(e);
                    break;
                case 3:
                    l.dataLayerRemoved(e);
                    break;
                case 4:
                    l.dataLayerLowered(e);
                    break;
                case 5:
                    l.dataLayerRaised(e);
                    break;
                case 6:
                    l.dataLayerEvent(e);
                    break;
                case 7:
                    l.plotRegionEditable(e);
                    break;
           }
        }
    }
}
