package cmr.lib.geom;

import cmr.lib.plot.primitives.AxisExtent;
import cmr.lib.plot.primitives.ComputableExtents;
import cmr.lib.plot.primitives.PlotRegion;
import cmr.lib.plot.primitives.PlotRegionGraphics;
import cmr.lib.plot.primitives.Symbol;
import cmr.lib.plot.primitives.Symbols;
import cmr.lib.util.Draw;
import cmr.lib.util.GUIUtilities;
import cmr.lib.util.Screen;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

/** This is a specialized point editor data layer that can be added to a PlotPanel.
    It can interact with keyboard and mouse events in <EM>edit</EM> mode
    and implements ComputableExtents. The data are GeoPoints.
    Each point has an associated label.
 */
public class PointEditDataLayer extends ShapeEditorDataLayer
implements ActionListener, ComputableExtents {
    //==========================================================================
    // Instance variables...
    //==========================================================================
    /** Vector of PointLabels. */
    protected Vector points;

    /** Last selected point. */
    protected int lastSelected;

    /* Properties controlling the drawing. */
    protected Color symbolColour, labelColour, editColour;
    protected Symbol symbol;
    protected int symbolSize;

    /** Mode for Add. */
    public static final int ADD_POINT = 1;
    /** Mode for Remove. */
    public static final int REMOVE_POINT = 2;
    /** Mode for Edit Label. */
    public static final int EDIT_LABEL = 3;

    protected JMenu menu;
    protected JToggleButton[] buttons;


    //==========================================================================
    // Constructors...
    //==========================================================================
    /** Default Constructor. */
    public PointEditDataLayer() {
        this((GeoPoint[]) null);
    }
    /** Create a PointEditDataLayer specifying the initial points.
     @param pts The initial points.
     */
    public PointEditDataLayer(GeoPoint[] pts) {
        this(pts, null);
    }

    /** Create a PointEditDataLayer specifying the initial points.
     @param pts The initial points.
     @param labels The point labels or null to generate them.
     */
    public PointEditDataLayer(GeoPoint[] pts, String[] labels) {
        // Initialize instance variables.
        points = new Vector();
        lastSelected = -1;

        // Set the defaults.
        symbolColour = Color.blue;
        labelColour = Color.black;
        editColour = Color.cyan;
        symbol = Symbols.getStandardSymbol(2);
        symbolSize = 6;

        // Set the initial points.
        setPoints(pts, labels);
    }

    //==========================================================================
    // DataLayer interface functions...
    //==========================================================================
    /** Set up the editor controls.
     <p> When the panel is added to a plot panel we add the menu and key
     strokes to trigger editing methods.
     <ul><li> '<SPACE>' to add a vertex.
     <li> 'R' to remove a vertex.
     <li> 'L' to edit the label.
     */
    protected void registerControls() {
        // Remove previous controls.
        if (menu != null) deregisterControls();

        // Add the menu items to start and stop editing.
        JComponent comp = (JComponent) getDrawingComponent();
        JMenuItem item;

        // Any previous menu was removed above, so only one "Edit points" menu is attached to the
        // popup at a time.
        menu = new JMenu("Edit points");
        getPlotRegion().getPlotPanel().getPopupMenu().add(menu);

        // Add the menu items.
        item = new JMenuItem("None", KeyEvent.VK_N);
        item.addActionListener(this);
        item.setActionCommand("none");
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, 0));
        item.setEnabled(true);
        // WHEN_IN_FOCUSED_WINDOW lets the key work anywhere in the window, not only when the
        // drawing component has focus.
        comp.registerKeyboardAction(this, "none",
            KeyStroke.getKeyStroke(KeyEvent.VK_N,0),
            JComponent.WHEN_IN_FOCUSED_WINDOW);
        menu.add(item);

        item = new JMenuItem("Add point", KeyEvent.VK_A);
        item.addActionListener(this);
        item.setActionCommand("add_point");
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0));
        item.setEnabled(true);
        comp.registerKeyboardAction(this, "add_point",
            KeyStroke.getKeyStroke(KeyEvent.VK_SPACE,0),
            JComponent.WHEN_IN_FOCUSED_WINDOW);
        menu.add(item);
        item = new JMenuItem("Remove point", KeyEvent.VK_R);
        item.addActionListener(this);
        item.setActionCommand("remove_point");
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, 0));
        item.setEnabled(true);
        comp.registerKeyboardAction(this, "remove_point",
            KeyStroke.getKeyStroke(KeyEvent.VK_R,0),
            JComponent.WHEN_IN_FOCUSED_WINDOW);
        menu.add(item);
        item = new JMenuItem("Edit label", 'l');
        item.addActionListener(this);
        item.setActionCommand("edit_label");
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, 0));
        item.setEnabled(true);
        comp.registerKeyboardAction(this, "edit_label",
            KeyStroke.getKeyStroke(KeyEvent.VK_L,0),
            JComponent.WHEN_IN_FOCUSED_WINDOW);
        menu.add(item);
    }

    /** Shut down the editor controls. */
    protected void deregisterControls() {
        // A layer without a menu has nothing to remove, so repeated calls do nothing. Setting menu
        // to null at the end makes a second call return here.
        if (menu == null) return;
        getPlotRegion().getPlotPanel().getPopupMenu().remove(menu);
        JComponent comp = (JComponent) getDrawingComponent();
        // These must be the same four keystrokes registered in registerControls, or stale key
        // actions stay bound to this layer.
        comp.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_L, 0));
        comp.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_R, 0));
        comp.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE,0));
        comp.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_N,0));
        menu = null;
    }

    //==========================================================================
    // AbstractFragmentEditor abstract method implementations...
    //==========================================================================
    /** Get the edit mode controls for the fragment as a Java Swing JComponent. */
    public Component getEditModeControls() {
        JToolBar toolBar = new JToolBar();
        buttons = new JToggleButton[4];

        // The button order must match the mode values: 0 is none, then ADD_POINT = 1, REMOVE_POINT
        // = 2 and EDIT_LABEL = 3. setEditMode selects the button whose index equals the mode. The
        // later setEditMode call syncs the toggles and must run only after all four buttons exist.
        buttons[0] = addToolToggleButton(toolBar, "none", "select", "Turn editing off.");
        buttons[1] = addToolToggleButton(toolBar, "add_point", "add_point", "Add/move point.");
        buttons[2] = addToolToggleButton(toolBar, "remove_point", "remove_point", "Remove point");
        buttons[3] = addToolToggleButton(toolBar, "edit_label", "edit_label", "Edit label");
        toolBar.setFloatable(false);
        // Initialize the toggle buttons.
        setEditMode(getEditMode());
        return toolBar;
    }

    protected JButton addToolButton(JToolBar toolBar, String command, String name, String tooltip) {
        // Default - add a tool bar button.
        JButton button = new JButton(GUIUtilities.getImageIcon(name + ".gif", name));
        button.setToolTipText(tooltip);
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setActionCommand(command);
        button.addActionListener(this);
        return (JButton) toolBar.add(button);
    }

    protected JToggleButton addToolToggleButton(JToolBar toolBar, String command, String name, String tooltip) {
        JToggleButton button = new JToggleButton(GUIUtilities.getImageIcon(name + ".gif", name));
        button.setToolTipText(tooltip);
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setActionCommand(command);
        button.addActionListener(this);
        return (JToggleButton) toolBar.add(button);
    }

    /** Set the edit mode.
     @see #ADD_POINT, #REMOVE_POINT, #EDIT_LABEL
     */
    public void setEditMode(int mode) {
        super.setEditMode(mode);
        // Update the toggle buttons.
        for (int i=0 ; buttons != null && i < buttons.length ; i++)
            buttons[i].setSelected(i==mode);

        if (mode != 0) {
            // Disable autoscaling.
            PlotRegion region = getPlotRegion();
            // While editing, autoscaling is turned off so the axes stay fixed as points are added
            // or moved. Any exception is ignored and leaves the scaling as it was.
            try {
                region.getXPlotAxis().setAutoScaling(false);
                region.getYPlotAxis().setAutoScaling(false);
            } catch(Exception ex) {}
        }
    }

    /** Compute the X dimension of this drawing. The width is the
     difference between the maximum X and minimum X. The minimum X is
     the least X coordinate of all the points. The maximum X is the
     largest X coordinate of all the points.
     @return the dimension (x0,0) to (x1,0) or null if the shape is empty.
     */
    public AxisExtent computeXAxisExtent() {
        double minX = Double.NaN;
        double maxX = Double.NaN;

        for (int i=0 ; i<points.size() ; i++) {
            PointLabel point = (PointLabel) points.elementAt(i);
            // NaN marks "no value yet", so the first point sets both bounds. For example, x values
            // 3, -1 and 5 give the extent (-1, 5). With no points, both bounds stay NaN and null
            // is returned.
            if ((Double.isNaN(minX)) || (point.getX() < minX))
                minX = point.getX();
            if ((Double.isNaN(maxX)) || (point.getX() > maxX))
                maxX = point.getX();
        }

        if (Double.isNaN(minX))
            return null;
        else
            return new AxisExtent(minX, maxX);
    }

    /** Compute the Y dimension of this drawing. The height is the
     difference between the maximum Y and minimum Y. The minimum Y is
     the least Y coordinate of all the points. The maximum Y is the
     largest Y coordinate of all the points.
     @return the dimension (0,y0) to (0,y1) or null if the shape is empty.
     */
    public AxisExtent computeYAxisExtent() {
        double minY = Double.NaN;
        double maxY = Double.NaN;

        for (int i=0 ; i<points.size() ; i++) {
            PointLabel point = (PointLabel) points.elementAt(i);
            if ((Double.isNaN(minY)) || (point.getY() < minY))
                minY = point.getY();
            if ((Double.isNaN(maxY)) || (point.getY() > maxY))
                maxY = point.getY();
        }

        if (Double.isNaN(minY))
            return null;
        else
            return new AxisExtent(minY, maxY);
    }

    /** Called by the parent plot region to draw this shape.
     @param g the graphics context.
     @param plot_region the PlotRegionGraphics.
     */
    public synchronized void paint(Graphics g, PlotRegionGraphics plot_region)
    {
        // When editing, the points are painted in XOR mode so that xorDrawPoint can later erase a
        // single point by drawing it again in the same place. A normal paint would leave a copy
        // behind on every move.
        if (isEditing()) {
            // Set XOR mode for editing.
            g.setXORMode(editColour);
            drawPoints(g, plot_region);
            g.setPaintMode();
        } else {
            // Paint normally.
            drawPoints(g, plot_region);
        }
    }

    //==========================================================================
    // Local accessors.
    //==========================================================================
    /** Get the number of defined points. */
    public int numberPoints() {return points.size();}

    /** Get the point geographic position for the given index.
     @param index [0..#points-1].
     @return the GeoPoint.
     */
    public GeoPoint getPoint(int index) {
        // The points vector holds only PointLabel objects, which every cast in this class relies
        // on.
        return ((PointLabel) points.elementAt(index)).point;
    }

    /** Get the point label for the given index.
     @param index [0..#points-1].
     @return the label.
     */
    public String getLabel(int index) {
        return ((PointLabel) points.elementAt(index)).label;
    }

    /** Get the points as a GeoPoint[].
     @return the array of GeoPoints or null if no points exist.
     */
    public GeoPoint[] getPoints() {
        // An empty layer yields null, not a zero-length array.
        if (points.size() == 0)
            return null;
        GeoPoint[] p = new GeoPoint[points.size()];
        for (int i=0 ; i<points.size() ; i++)
            p[i] = ((PointLabel) points.elementAt(i)).point;
        return p;
    }

    /** Get the labels as a String[].
     @return the array of labels or null if no labels exist.
     */
    public String[] getLabels() {
        if (points.size() == 0)
            return null;
        String[] s = new String[points.size()];
        for (int i=0 ; i<points.size() ; i++)
            s[i] = ((PointLabel) points.elementAt(i)).label;
        return s;
    }
    //==========================================================================
    // Local modifiers.
    //==========================================================================
    /** Set the points and labels in this shape.
     @param pts the array of points or null if no points exist.
     @param labels the array of labels or null if no labels exist.
     */
    public void setPoints(GeoPoint[] pts, String[] labels) {
        points.removeAllElements();
        for (int i=0 ; pts != null && i < pts.length ; i++) {
            // When labels is non-null it must have at least as many entries as pts. A null entry
            // gets a generated label.
            String label = (labels != null) ? labels[i] : null;
            addPoint(pts[i], label);
        }
        // Notify anyone listening that the vector has changed.
        notifyDataLayerListeners(1);
    }

    /** Clear all points/labels from shape. */
    public void clear() {
        setPoints(null, null);
    }

    /** Add a point/label to the shape.
     @param point the point to insert.
     @param label the label or null if one should be generated.
     */
    public void addPoint(GeoPoint point, String label) {
        // Add the point.
        lastSelected = -1;
        PointLabel path = new PointLabel();
        path.point = point;
        if (label == null) {
            // Generate a unique label.
            boolean done = false;
            // The generated label is the first of "p0", "p1", ... not already used, ignoring case.
            // For example, with labels "p0" and "P1" present, the new label is "p2".
            for (int i=0 ; !done ; i++)
            {
                label = "p" + i;
                boolean dup = false;
                for (int j=0 ; !dup && j < points.size() ; j++)
                {
                    if (getLabel(j).equalsIgnoreCase(label))
                        dup = true;
                }
                if (!dup) done = true;
            }
        }
        path.label = label;
        points.addElement(path);
        // The new point becomes the selection, so mousePressed can XOR-draw it and a following
        // drag moves it.
        lastSelected = points.size() - 1;
    }

    /** Remove a point/label from the shape.
     @param index the index to remove.
     */
    public void removePoint(int index) {
        points.removeElementAt(index);
    }

    /** Move a point in the shape.
     @param index the index to move.
     @param point the new coordinates.
     */
    public void movePoint(int index, GeoPoint point) {
        ((PointLabel) points.elementAt(index)).point = point;
    }

    /** Find the closest point index to the given point.
     @return the index of the point that is the closest to the given point or
     -1 if none are within tolerance. We use a simple algorithm which computes
     the distance from the point to each point in the shape and returns the
     closest. If multiple points are equidistant, then the first point will
     be the one selected.
     */
    public int findClosest(GeoPoint point, double tolerance) {
        int minIdx = -1;
        double minSqDist = Double.NaN;

        for (int i=0 ; i < numberPoints() ; i++) {
            double sqDist = getPoint(i).distanceSq(point);
            // A strict "<" keeps the earlier index on ties, so the first of several equidistant
            // points wins.
            if ((minIdx<0) || (sqDist < minSqDist)) {
                minSqDist = sqDist;
                minIdx = i;
            }
        }

        // With no points, minSqDist stays NaN and any comparison with NaN is false, so -1 is
        // returned. Squared distances are compared with the squared tolerance, so no square root
        // is needed. For example, with tolerance 2, a point at distance 1.9 gives 3.61 < 4 and is
        // accepted.
        if (minSqDist < tolerance*tolerance)
            return minIdx;
        else
            return -1;
    }

    //==========================================================================
    // Helper functions.
    //==========================================================================
    /** Draw the selected point in XOR mode. */
    protected void xorDrawPoint(int idx) {
        if (idx < 0) return;

        // Draw the point in XOR mode.
        Graphics g = getDrawingComponent().getGraphics();
        PlotRegionGraphics plot_region = getPlotRegion();
        g.setXORMode(editColour);
        // Draw the symbol.
        GeoPoint point = getPoint(idx);
        g.setColor(symbolColour);
        plot_region.drawSymbols(g, new double[]{point.getX()}, new double[]{point.getY()},
            1, symbol, symbolSize);
        // Draw the label (if there are any)
        g.setFont(GUIUtilities.standardFont(0, 8));
        // The font and colours must match those in drawPoints. Otherwise an XOR redraw would not
        // exactly cancel the pixels that paint left.
        g.setColor(labelColour);
        // Symbols are drawn from plot coordinates, but Draw.string needs screen coordinates, so
        // the point is converted here. The variable now holds screen values, not a geographic
        // position.
        point = plot_region.toScreen(getPoint(idx));
        String s = getLabel(idx);
        if (s != null)
            Draw.string(g, s, point.getX(), point.getY(),
                0.5, 0.5);
    }

    /** Draw all the points. */
    protected synchronized void drawPoints(Graphics g, PlotRegionGraphics plot_region) {
        int n = numberPoints();
        if (n <= 0) return;
        double[] x = new double[n];
        double[] y = new double[n];

        // Collect the coordinates.
        for (int i=0 ; i<n ; i++) {
            GeoPoint point = getPoint(i);
            x[i] = point.getX();
            y[i] = point.getY();
        }
        // Draw the symbols.
        g.setColor(symbolColour);
        plot_region.drawSymbols(g, x, y, n, symbol, symbolSize);

        // Draw all the labels.
        g.setFont(GUIUtilities.standardFont(0, 8));
        g.setColor(labelColour);
        for (int i=0 ; i<n ; i++) {
            GeoPoint point = plot_region.toScreen(getPoint(i));
            String s = getLabel(i);
            if (s != null)
                Draw.string(g, s, point.getX(), point.getY(),
                    0.5, 0.5);
        }
    }

    /** Return the distance tolerance in geographic coordinates of the plot
     region for finding vertex selections.
     */
    protected double toleranceDistance() {
        // Get the symbol size as a fraction of the width of plot region.
        PlotRegion plot_region = getPlotRegion();
        GeoExtent extent = plot_region.getExtent();
        Dimension dim = plot_region.getSize();
        // This converts symbolSize from pixels to plot units using the X scale only. For example,
        // an extent 100 units wide drawn across 500 pixels with symbolSize 6 gives 6 * 100 / 500 =
        // 1.2 units.
        return symbolSize*(extent.getWidth()/dim.width);
    }

    //==========================================================================
    // MouseListener interface functions...
    //==========================================================================
    public synchronized void mouseDragged(MouseEvent me) {
        if (!isEditing()) return;
        PlotRegion plot_region = getPlotRegion();
        GeoPoint point = plot_region.fromScreen(Screen.toLogical(me.getPoint()));
        // Continue drawing the highlighted point.
        switch (getEditMode())
        {
        case ADD_POINT:
            // Continue drawing the highlighted point(s).
            if (lastSelected >= 0) {
                // The order of these steps matters. The first XOR draw erases the point at its old
                // position, movePoint updates it, and the second XOR draw shows it at the new
                // position. Swapping the first two steps would erase nothing and leave a trail.
                xorDrawPoint(lastSelected);
                GeoPoint p = new GeoPoint();
                movePoint(lastSelected, point);
                xorDrawPoint(lastSelected);
            }
            break;
        }
    }

    public synchronized void mouseMoved(MouseEvent me) {
    }

    public synchronized void mousePressed(MouseEvent me)
    {
        if (!isEditing()) return;
        // Select the drawing operation.
        PlotRegion plot_region = getPlotRegion();
        GeoPoint point = plot_region.fromScreen(Screen.toLogical(me.getPoint()));
        switch (getEditMode())
        {
        case ADD_POINT:
            // Select the closest vertex to the point.
            lastSelected = findClosest(point, toleranceDistance());
            // A press near an existing point only selects it, and a following drag moves it. A
            // press away from all points adds a new one there and draws it.
            if (lastSelected < 0) {
                // No point selected so start a new one.
                addPoint(point, null);
                xorDrawPoint(lastSelected);
            }
            break;
        case REMOVE_POINT:
            // Remove the currently selected point.
            lastSelected = findClosest(point, toleranceDistance());
            if (lastSelected >= 0) {
                // Clear the point from the display. Then remove it from the list.
                xorDrawPoint(lastSelected);
                // The point was XOR-erased above while the index still referred to it. After
                // removal the same index names the next point, or none at all.
                removePoint(lastSelected);
                // Clearing the selection stops a later drag from moving whichever point now
                // occupies the removed index.
                lastSelected = -1;
            }
            break;
        case EDIT_LABEL:
            // Edit the label of the currently selected point.
            lastSelected = findClosest(point, toleranceDistance());
            if (lastSelected >= 0) {
                PointLabel path = (PointLabel) points.elementAt(lastSelected);
                String label = GUIUtilities.inputText("Enter a label for the point",
                    "Edit the point label.", path.label);
                // A null result leaves the label unchanged.
                if (label != null) {
                    // The old label is erased before the text changes and redrawn after. Erasing
                    // with the new text would not cancel the old pixels.
                    xorDrawPoint(lastSelected);
                    path.label = label;
                    xorDrawPoint(lastSelected);
                }
            }
            break;
        }
    }

    public synchronized void mouseReleased(MouseEvent me) {
    }

    //==========================================================================
    // ActionListener interface functions...
    //==========================================================================
    /** Actions are triggers from menu items and key strokes to specify the
     edit mode. */
    public synchronized void actionPerformed(ActionEvent event) {
        String cmdStr = event.getActionCommand();
        // Any mode change drops the selection, so a drag does not move a point chosen under the
        // previous mode.
        lastSelected = -1;

        if (cmdStr.equals("none")) {
            // Mode 0 only updates the mode and buttons. Every other command also calls
            // startEditing.
            setEditMode(0);
        } else {
            if (cmdStr.equals("add_point"))
                setEditMode(ADD_POINT);
            else if (cmdStr.equals("remove_point"))
                setEditMode(REMOVE_POINT);
            else if (cmdStr.equals("edit_label"))
                setEditMode(EDIT_LABEL);

            // Start editing.
            startEditing();
        }
    }
}
