/*
 * Draws a GeoRectangularGrid through the inherited grid drawing and, while editing, overlays pixel
 * handles that mouse drags use to move, rotate or rescale it. createHandles turns the grid origin,
 * four IJ corner nodes and four IJ edge midpoints into device-pixel rectangles, and it reruns on
 * paint, attach, property change and editing start so hit boxes follow the grid. A press on a
 * handle snapshots the grid and picks a mode, each drag rebuilds the grid from that snapshot,
 * release keeps the result and cancelling restores the snapshot.
 */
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
 * Rectangular grid display, editor and generator DataLayer implementation
 * that draws a rectangular grid in the IJ grid space. Handles mouse drag
 * actions to modify the grid geometry using GeoRectangularGrid
 * convenience methods.
 *
 * @see cmr.lib.geom.GeoRectangularGrid
 */
public class RectangularGridDataLayer extends GridDataLayer
			implements MouseListener, MouseMotionListener {

	// Drag modes
	static private final int NONE = 0;
	static private final int MOVE = 1;
	static private final int RESCALE = 2;
	static private final int ROTATE = 3;	

	// IJ grid model
	transient private GeoRectangularGrid rectGrid = null;

	// Rendered control handles
	transient private Rectangle[] rotateHandles = null;
	/**
	 * Device-pixel hit boxes, indexed in the order createHandles builds them; that index is what a
	 * drag passes to the grid as a corner or edge number. They stay null until createHandles has
	 * run with a grid.
	 */
	transient private Rectangle[] rescaleHandles = null;
	transient private Rectangle originHandle = null;

	// Handle drawing colours
	private Color rotateHandleColour = Color.red;
	private Color rescaleHandleColour = Color.orange;
	private Color originHandleColour = Color.blue;

	// Control handle drag state
	private boolean dragging = false;
	/**
	 * Index of the grabbed rotate or rescale handle, read by refreshDrag only in ROTATE and
	 * RESCALE modes.
	 */
	private int dragLocation;
	/**
	 * Plot coordinate under the cursor when a MOVE drag began; the move offset is measured from
	 * it.
	 */
	private GeoPoint initialDragCoord;
	private int dragMode = NONE;
	/**
	 * Grid copy taken at drag start; every drag event restarts from it and cancelDrag restores it.
	 */
	private GeoRectangularGrid preDragGrid = null;

	/**
	* Default constructor leaves underlying grid undefined.
	*/
	public RectangularGridDataLayer() {
		this(null);
	}
	
	/**
	* Specified grid constructor creates a grid layer.
	*
	* @param newRectGrid The new base grid.
	*/
	public RectangularGridDataLayer(GeoRectangularGrid newRectGrid) {
		super(newRectGrid);
		rectGrid = newRectGrid;
		// Editing is allowed only when a grid was supplied, so the no-argument constructor gives a
		// non-editable layer.
		setEditable(rectGrid != null);
	}

	// Overridden base members
	// ---------------------------------------
	public void paint(Graphics gc, PlotRegionGraphics plotRegionGc) {
		// Handles are rebuilt before painting so their pixel positions match the current grid and
		// plot mapping; startEditing rebuilds them as well.
		if (rectGrid != null) {
			startEditing();
			if (isEditing()) {
				createHandles(rectGrid);
			}
		}
		super.paint(gc, plotRegionGc);
	}

	// Overridden DataLayer members
	// ---------------------------------------
	protected void added(PlotRegion parentPlotRegion) {
		super.added(parentPlotRegion);
		if (isEditing()) {
			createHandles(rectGrid);
		}
	}

	protected void removed(PlotRegion parentPlotRegion) {
		super.removed(parentPlotRegion);
	}

	public void propertyChange(PropertyChangeEvent evt) {
		super.propertyChange(evt);
		// A property change can move the grid, so the hit boxes are recomputed.
		if (isEditing()) {
			createHandles(rectGrid);
		}
	}

	// Overridden GridEditor members
	// ---------------------------------------
	public void startEditing() {
		super.startEditing();
		createHandles(rectGrid);
	}

	public void stopEditing() {
		super.stopEditing();
		// Leaving or cancelling editing reverts any drag in progress to its press-time snapshot.
		cancelDrag();
	}

	public void cancelEditing() {
		super.cancelEditing();
		cancelDrag();
	}

	// Overridden GridLayer members
	// ---------------------------------------
	public void drawGrid(Graphics gc, PlotRegionGraphics plotRegionGc, GeoGrid grid) {
		super.drawGrid(gc, plotRegionGc, grid);
		
		// Draw the drag handles
		if (!isEditing() || rotateHandles == null) {
			return;
		}

		gc.setColor(rotateHandleColour);
		for (int i=0; i<rotateHandles.length; i++) {
			Rectangle h = rotateHandles[i];
			gc.fillRect(h.x, h.y, h.width, h.height);
		}

		gc.setColor(rescaleHandleColour);
		for (int i=0; i<rescaleHandles.length; i++) {
			Rectangle h = rescaleHandles[i];
			gc.fillRect(h.x, h.y, h.width, h.height);
		}

		// The origin handle is filled last, so it covers any handle it overlaps.
		gc.setColor(originHandleColour);
		gc.fillRect(originHandle.x, originHandle.y, originHandle.width, originHandle.height);
		
	}

	// Overridden Object members
	// ---------------------------------------
	public String toString() {
		return "RectangularGridDataLayer";
	}

	// Drag handle management
	// ---------------------------------------
	protected void createHandles(GeoRectangularGrid grid) {
		// Without a grid only the origin handle is cleared; the rotate and rescale arrays keep
		// their last value.
		if (grid == null) {
			originHandle = null;
			return;
		}

		Point p = Screen.toDevice(parentPlotRegion.toScreen(grid.getOrigin()));
		originHandle = new Rectangle(
								p.x - handleSize / 2,
								p.y - handleSize / 2,
								handleSize, handleSize);

		// Rotate handles sit on the IJ corner nodes in this order; for E1=5, E2=3 they are (0,0),
		// (4,0), (4,2), (0,2).
		Point[] ij_rotate = { new Point(0, 0), new Point(grid.getE1() - 1, 0), new Point(grid.getE1() - 1, grid.getE2() - 1),
			new Point(0, grid.getE2() - 1)
		};

		// Rescale handles sit on edge midpoints by integer division, in order j=0, i=E1-1, j=E2-1,
		// i=0; for E1=5, E2=3 they are (2,0), (4,1), (2,2), (0,1).
		Point[] ij_rescale = {new Point(grid.getE1() / 2, 0), new Point(grid.getE1() - 1, grid.getE2() / 2),
			new Point(grid.getE1() / 2, grid.getE2() - 1),
			new Point(0, grid.getE2() / 2)
		};

		rotateHandles = new Rectangle[ij_rotate.length];
		rescaleHandles = new Rectangle[ij_rescale.length];

		try {
			for (int i=0; i<ij_rotate.length; i++) {
				GeoPoint xy = grid.discreteIJtoXY(ij_rotate[i]);
				p = Screen.toDevice(parentPlotRegion.toScreen(xy));
				rotateHandles[i] = new Rectangle(
								p.x - handleSize / 2,
								p.y - handleSize / 2,
								handleSize, handleSize);
			}

			for (int i=0; i<ij_rescale.length; i++) {
				GeoPoint xy = grid.discreteIJtoXY(ij_rescale[i]);
				p = Screen.toDevice(parentPlotRegion.toScreen(xy));
				rescaleHandles[i] = new Rectangle(
								p.x - handleSize / 2,
								p.y - handleSize / 2,
								handleSize, handleSize);
			}

		}
		catch (GridOutOfBoundsException e) {
			originHandle = null;
		}
		
	}
	
	/**
	 * dragLocation is set even when startDrag returned early, but refreshDrag then ignores it
	 * because dragging stays false.
	 */
	protected void startRescaleDrag(int corner) {
		startDrag(RESCALE);
		dragLocation = corner;
	}

	protected void startRotateDrag(int corner) {
		startDrag(ROTATE);
		dragLocation = corner;
	}

	protected void startMoveDrag(GeoPoint initialCursor) {
		startDrag(MOVE);
		initialDragCoord = initialCursor;
	}	

	/**
	 * Does nothing unless editing; an unfinished drag is reverted before the new snapshot is
	 * taken.
	 */
	protected void startDrag(int newDragMode) {
		if (!isEditing()) {
			return;
		}

		if (dragging) {
			cancelDrag();
		}

		dragging = true;
		dragMode = newDragMode;
		preDragGrid = new GeoRectangularGrid(rectGrid);
		
		return;
	}

	protected void refreshDrag(MouseEvent e) {
		if (!dragging) {
			return;
		}

		Cursor trackingCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
		GeoPoint cursor = parentPlotRegion.fromScreen(Screen.toLogical(e.getPoint()));
		// Restoring the snapshot first applies each transform to the pre-drag grid, so it reflects
		// total motion since the press instead of adding up per event.
		rectGrid.copy(preDragGrid);

		switch (dragMode) {
			case MOVE:
				rectGrid.move(cursor.getX() - initialDragCoord.getX(), cursor.getY() - initialDragCoord.getY());
				trackingCursor = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
				break;

			case RESCALE:
				rectGrid.rescaleAlongEdge(dragLocation, cursor);
				trackingCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
				break;

			case ROTATE:

				// Rotation is measured about corner 0, so grabbing corner 0 leaves the restored
				// grid unchanged. With the grabbed corner at (10,0) and the cursor at (0,10) from
				// the anchor, the angles are 0 and pi/2, giving rotate(90) in degrees.
				if (dragLocation != 0)  {
					GeoPoint anchor = rectGrid.getCorner(0);
					GeoPoint oldCorner = rectGrid.getCorner(dragLocation);
					double refDx = oldCorner.getX() - anchor.getX();
					double refDy = oldCorner.getY() - anchor.getY();
					double refAngle = Math.atan2(refDy, refDx); // radians
					double newDx = cursor.getX() - anchor.getX();
					double newDy = cursor.getY() - anchor.getY();
					double newAngle = Math.atan2(newDy, newDx); // radians

					double deltaAngle = newAngle - refAngle;
					
					rectGrid.rotate(deltaAngle * 180.0 / Math.PI);
				}
				trackingCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
				break;

			default:
				break;
		}

		e.getComponent().setCursor(trackingCursor);
	}

	protected void stopDrag() {
		if (!dragging) {
			return;
		}
		
		// Release keeps the dragged geometry and drops the snapshot; dragMode is left set until
		// the next drag replaces it.
		dragging = false;
		preDragGrid = null;

	}
	
	protected void cancelDrag() {
		if (!dragging) {
			return;
		}
		
		if (preDragGrid != null) {
			rectGrid.copy(preDragGrid);
		}

		dragging = false;
		preDragGrid = null;
	}

	/**
	 * Returns the first rotate handle containing the point, or -1.
	 */
	protected int checkIfRotateHandle(Point p) {
		for (int i=0; i<rotateHandles.length; i++) {
			if (rotateHandles[i].contains(p)) {
				return i;
			}
		}
		return -1;
	}

	protected int checkIfRescaleHandle(Point p) {
		for (int i=0; i<rescaleHandles.length; i++) {
			if (rescaleHandles[i].contains(p)) {
				return i;
			}
		}
		return -1;
	}

	protected boolean checkIfOriginHandle(Point p) {
		return originHandle.contains(p);
	}

	protected void updateTrackingCursor(MouseEvent e) {
		// No cursor feedback during a drag, since refreshDrag sets the cursor then, or before
		// handles exist.
		if (!isEditing() || dragging || rotateHandles == null) {
			return;
		}
		Point cursor = e.getPoint();
		Cursor trackingCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);

		// Same priority as mousePressed, origin then rotate then rescale, so the cursor shows
		// which drag a press will start.
		if (checkIfOriginHandle(cursor)) {
			trackingCursor = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
		}
		else if (checkIfRotateHandle(cursor) >= 0) {
			trackingCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
		}
		else if (checkIfRescaleHandle(cursor) >= 0) {
			trackingCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
		}
		
		e.getComponent().setCursor(trackingCursor);
	}
	
	// MouseListener and MouseMotionListener implementation
	// ---------------------------------------
    public void mouseClicked(MouseEvent e) { }

    public void mousePressed(MouseEvent e) {
		updateTrackingCursor(e);

		if (!isEditing() || rotateHandles == null) {
			return;
		}

		Point cursor = e.getPoint();
		int resultCode = -1;

		// An unfinished drag is reverted first, so a press that misses every handle leaves no drag
		// active.
		cancelDrag();

		if (checkIfOriginHandle(cursor)) {
			startMoveDrag(parentPlotRegion.fromScreen(Screen.toLogical(cursor)));
		}
		else if ((resultCode = checkIfRotateHandle(cursor)) >= 0) {
			startRotateDrag(resultCode);
		}
		else if ((resultCode = checkIfRescaleHandle(cursor)) >= 0) {
			startRescaleDrag(resultCode);
		}
    }

    public void mouseReleased(MouseEvent e) {
		stopDrag();
	}
    
	public void mouseEntered(MouseEvent e) { }
    
	public void mouseExited(MouseEvent e) { }

    public void mouseDragged(MouseEvent e) {
		refreshDrag(e);
	};
    
	public void mouseMoved(MouseEvent e) {
		updateTrackingCursor(e);
	}
}
