package cmr.lib.geom;

import cmr.lib.plot.primitives.PlotRegion;
import cmr.lib.plot.primitives.PlotRegionGraphics;
import cmr.lib.util.Screen;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;

/**
 * Plot layer for depicting GeoSquareCellPolarGrids
 */

public class SquareCellPolarGridDataLayer extends GridDataLayer implements MouseListener, MouseMotionListener {

    // handles

    private transient GeoSquareCellPolarGrid polarGrid = null;
    /**
     * These are device-pixel rectangles built in createHandles and rebuilt whenever the grid or
     * the view changes.
     */
    private transient Rectangle[] rotateHandles = null; // The four outer corners
    private transient Rectangle[] rescaleHandles = null; // The four outer edges
    private transient Rectangle originHandle = null; // The grid origin

    // colours
    private Color rotateHandleColour = Color.red;
    private Color rescaleHandleColour = Color.orange;
    private Color originHandleColour = Color.blue;

    // modes

    private static final int NONE = 0;
    private static final int MOVE = 1;
    private static final int RESCALE = 2;
    private static final int ROTATE = 3;

    // drag info
    private boolean dragging = false;
    private int dragLocation; // Corner/Edge number
    private GeoPoint initialDragCoord; // Needed to evaluate move
    private int dragMode = NONE;
    /**
     * This is a snapshot taken when the drag starts; every refresh restores it and then applies
     * the total offset, so steps never accumulate.
     */
    private GeoSquareCellPolarGrid preDragGrid = null; // Pre-drag definition

    /**
     * Default Constructor.
     */

    public SquareCellPolarGridDataLayer() {
        this(null);
    }

    /**
     * Constructor with specified GridData.
     */

    public SquareCellPolarGridDataLayer(GeoSquareCellPolarGrid polargrid) {
        super(polargrid);
        polarGrid = polargrid;
        setEditable(polargrid != null);

    }

    public String toString() {
        return "SquareCellPolarGridDataLayer[]";
    }

    public void paint(Graphics graphics, PlotRegionGraphics properties) {
        if (polarGrid != null) {
            // Any non-null grid is forced into editing mode on each paint, so the handles stay in
            // step with the current view.
            startEditing(); // Ensure always editable if not null.
            if (isEditing())
                createHandles(polarGrid);
        }
        super.paint(graphics, properties);
    }

    protected void added(PlotRegion pregion) {
        super.added(pregion);
        if (isEditing())
            createHandles(polarGrid);
    }

    protected void removed(PlotRegion pregion) {
        super.removed(pregion);
    }

    /**
     * React to a change in a property of the bound data.
     */
    public void propertyChange(PropertyChangeEvent pce) {
        super.propertyChange(pce);
        if (isEditing())
            createHandles(polarGrid);
    }

    public void startEditing() {
        super.startEditing();
        createHandles(polarGrid);
    }

    public void stopEditing() {
        super.stopEditing();
        cancelDrag();
    }

    public void cancelEditing() {
        super.cancelEditing();
        cancelDrag();
    }

    // Draw the grid, any extra needed.
    public void drawGrid(Graphics graphics, PlotRegionGraphics properties, GeoGrid grid) {
        super.drawGrid(graphics, properties, grid);
        // While editing, rotateHandles and rescaleHandles are non-null together, so checking one
        // covers both.
        if (!isEditing() || rotateHandles == null)
            return;
        graphics.setColor(rotateHandleColour);
        for (int i = 0; i < rotateHandles.length; i++) {
            Rectangle rect = rotateHandles[i];
            graphics.fillRect(rect.x, rect.y, rect.width, rect.height);
        }
        graphics.setColor(rescaleHandleColour);
        for (int i = 0; i < rescaleHandles.length; i++) {
            Rectangle rect = rescaleHandles[i];
            graphics.fillRect(rect.x, rect.y, rect.width, rect.height);
        }
        graphics.setColor(originHandleColour);
        // originHandle can be null after a GridOutOfBoundsException in createHandles even though
        // the other handles are still set.
        if (originHandle != null)
            graphics.fillRect(originHandle.x, originHandle.y, originHandle.width, originHandle.height);

    }

    /**
     * Create handles for the given polar grid. If the grid is null, or a
     * handle position lies outside the bounds of the grid, the origin handle
     * is set to null.
     */
    protected void createHandles(GeoSquareCellPolarGrid pgrid) {
        if (pgrid == null) {
            originHandle = null;
            return;
        }

        // Create the origin handle first.
        Point dpos = Screen.toDevice(parentPlotRegion.toScreen(pgrid.getOrigin()));
        // The origin handle is set before the try block, so a later out-of-bounds corner clears it
        // again.
        originHandle = new Rectangle(dpos.x - handleSize / 2, dpos.y - handleSize / 2, handleSize, handleSize);

        // Create the rotation and resize handles
        // The data coordinates of the handles are...

        Point[] rotateCoords = {
                new Point(0, 0), // NW corner
                new Point(pgrid.getE1() - 1, 0), // NE corner
                new Point(pgrid.getE1() - 1, pgrid.getE2() - 1),
                // SE corner
                new Point(0, pgrid.getE2() - 1), // SW corner
        };

        // Integer midpoints: for E1 = 7 the north handle sits at column 3.
        Point[] rescaleCoords = {
                new Point(pgrid.getE1() / 2, 0), // N edge mid-point
                new Point(pgrid.getE1() - 1, pgrid.getE2() / 2), // E
                new Point(pgrid.getE1() / 2, pgrid.getE2() - 1), // S
                new Point(0, pgrid.getE2() / 2), // W
        };

        // Fresh arrays are allocated on every call; an exception part way through leaves later
        // entries null.
        rotateHandles = new Rectangle[rotateCoords.length];
        rescaleHandles = new Rectangle[rescaleCoords.length];
        try {
            for (int i = 0; i < rotateCoords.length; i++) {
                GeoPoint gpos = pgrid.discreteIJtoXY(rotateCoords[i]);
                dpos = Screen.toDevice(parentPlotRegion.toScreen(gpos));
                rotateHandles[i] = new Rectangle(dpos.x - handleSize / 2, dpos.y - handleSize / 2, handleSize, handleSize);
            }
            for (int i = 0; i < rescaleCoords.length; i++) {
                GeoPoint gpos = pgrid.discreteIJtoXY(rescaleCoords[i]);
                dpos = Screen.toDevice(parentPlotRegion.toScreen(gpos));
                rescaleHandles[i] = new Rectangle(dpos.x - handleSize / 2, dpos.y - handleSize / 2, handleSize, handleSize);
            }
        } catch (GridOutOfBoundsException ex) {
            originHandle = null;
        }

    }

    /**
     * Start a rescale drag operation. This just allocates some resources
     * required for later dragging actions.
     */
    protected void startRescaleDrag(int handle) { // Corner/Edge number
        startDrag(RESCALE);
        dragLocation = handle;
    }

    /**
     * Start a rotation drag using the given handle.
     */
    protected void startRotateDrag(int handle) { // Corner/Edge number
        startDrag(ROTATE);
        dragLocation = handle;
    }

    /**
     * Start a move drag at the given coordinates.
     */
    protected void startMoveDrag(GeoPoint initialDragCoord) { // The location
        // of the
        // pointer at
        // press.
        startDrag(MOVE);
        this.initialDragCoord = initialDragCoord;
    }

    /**
     * Start a drag of the given type and process any common initialization.
     */
    protected void startDrag(int mode) {
        if (!isEditing())
            return; // Should not occur
        // Any drag already running is rolled back before the new snapshot is taken, so the
        // snapshot is never half-dragged.
        if (dragging)
            cancelDrag(); // Drag already in progress
        dragging = true;
        dragMode = mode;
        // The snapshot is a copy, so changes to polarGrid during the drag do not alter it.
        preDragGrid = new GeoSquareCellPolarGrid(polarGrid);
    }

    /**
     * Refresh a drag if currently in progress.
     */
    protected void refreshDrag(MouseEvent e) {
        if (!dragging)
            return;
        Cursor cursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);

        GeoPoint current = parentPlotRegion.fromScreen(Screen.toLogical(e.getPoint()));
        GeoPoint origin = polarGrid.getOrigin();
        // The grid is reset first; move, rescale and rotate then apply the whole displacement from
        // press to current point.
        polarGrid.copy(preDragGrid); // Start from original definition

        // Refresh based on current drag point....
        switch (dragMode) {
        case MOVE:
            // The offset is measured from the press point, not from the origin, so grabbing the
            // handle slightly off-centre does not make the grid jump.
            polarGrid.move(current.getX() - initialDragCoord.getX(), current.getY() - initialDragCoord.getY());
            cursor = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
            break;

        case RESCALE:
            polarGrid.rescaleAlongEdge(dragLocation, current);
            cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
            break;

        case ROTATE:
            // The corner is read after the reset, so the angle is measured against the pre-drag
            // corner position.
            GeoPoint cpos = polarGrid.getCorner(dragLocation);
            double angle_i = Math.atan2(cpos.getY() - origin.getY(), cpos.getX() - origin.getX());
            double angle_f = Math.atan2(current.getY() - origin.getY(), current.getX() - origin.getX()) + 0;
            // The atan2 difference is in radians and is converted to degrees for rotate; crossing
            // the ±pi cut gives a jump of about 360 degrees.
            polarGrid.rotate((angle_f - angle_i) * 180 / Math.PI);
            cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
            break;
        }
        e.getComponent().setCursor(cursor);

    }

    /**
     * Stop the current drag with no cancelation
     */
    protected void stopDrag() {
        if (!dragging)
            return;
        dragging = false;
        // The dragged geometry is kept, and only the snapshot is dropped.
        preDragGrid = null;
    }

    /**
     * Stop the drag with cancellation
     */
    protected void cancelDrag() {
        if (!dragging)
            return;
        // Restoring the snapshot undoes every change made since the press.
        if (preDragGrid != null)
            polarGrid.copy(preDragGrid);
        dragging = false;
        preDragGrid = null;
    }

    /**
     * See if this point is a rotation (outer corner) handle. It returns the
     * corner number or -1 if not such a handle.
     */
    protected int checkIfRotateHandle(Point dpos) {
        for (int i = 0; i < rotateHandles.length; i++) {
            if (rotateHandles[i].contains(dpos))
                return i;
        }
        return -1;
    }

    /**
     * See if this point is a rescaling (outer edge) handle. It returns the edge
     * number or -1 if not such a handle.
     */
    protected int checkIfRescaleHandle(Point dpos) {
        for (int i = 0; i < rescaleHandles.length; i++) {
            if (rescaleHandles[i].contains(dpos))
                return i;
        }
        return -1;
    }

    /**
     * Check if this point a move (origin) handle. It returns true if this point
     * lies on the origin or false otherwise.
     */
    protected boolean checkIfOriginHandle(Point dpos) {
        // A null originHandle is treated as no hit; the callers guard only on rotateHandles.
        return originHandle != null && originHandle.contains(dpos);
    }

    /**
     * Set the displayed cursor based on the current mouse position.
     */
    protected void updateTrackingCursor(MouseEvent me) {
        // The cursor is left alone during a drag, because refreshDrag sets it.
        if (!isEditing() || dragging || rotateHandles == null)
            return;
        Point dpos = me.getPoint();
        Cursor cursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
        // The origin is tested first, so it takes priority when it overlaps a corner or edge
        // handle.
        if (checkIfOriginHandle(dpos)) {
            cursor = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
        } else if (checkIfRotateHandle(dpos) >= 0) {
            cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
        } else if (checkIfRescaleHandle(dpos) >= 0) {
            cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
        }
        me.getComponent().setCursor(cursor);
    }

    // ------- MouseListener Interface Methods ----------

    public void mouseClicked(MouseEvent me) {
    }

    public void mousePressed(MouseEvent me) {
        updateTrackingCursor(me);
        if (!isEditing() || rotateHandles == null)
            return;
        Point dpos = me.getPoint();
        int handle = -1;
        // Cancelling restores the grid if a release was missed, before hit-testing the new press.
        cancelDrag(); // Pop out any existing drag
        if (checkIfOriginHandle(dpos)) {
            startMoveDrag(parentPlotRegion.fromScreen(Screen.toLogical(dpos)));
        } else if ((handle = checkIfRotateHandle(dpos)) >= 0) {
            startRotateDrag(handle);
        } else if ((handle = checkIfRescaleHandle(dpos)) >= 0) {
            startRescaleDrag(handle);
        }
    }

    public void mouseReleased(MouseEvent me) {
        // A release with no drag in progress does nothing, because stopDrag returns early.
        stopDrag();
    }

    public void mouseEntered(MouseEvent me) {
    }

    public void mouseExited(MouseEvent me) {
    }

    // ------- MouseMotionListener Interface Methods ----------

    public void mouseDragged(MouseEvent me) {
        refreshDrag(me);
    }

    public void mouseMoved(MouseEvent me) {
        updateTrackingCursor(me);
    }

}
