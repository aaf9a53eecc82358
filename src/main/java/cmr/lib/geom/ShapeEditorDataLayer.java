package cmr.lib.geom;

import cmr.lib.plot.primitives.DataLayer;
import cmr.lib.plot.primitives.PlotRegion;
import cmr.lib.util.PropertyEditor;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * To be used as a template to create new shape creation/manipulation
 * mechanisms. For this purpose, this class implements several "hooks"
 * that can be used to add customized functionality.
 */
public class ShapeEditorDataLayer extends DataLayer implements MouseListener, MouseMotionListener {
	// Selected edit mode
	private int editMode = NONE;

	// Edit modes
	public static final int NONE = 0;

	protected ShapeEditorDataLayer() {
		setEditable(true);
	}

	// Overridden DataLayer methods
	// ---------------------------------------
	protected void added(PlotRegion parentPlotRegion) {
		// The layer listens to the plot's drawing component only while it is attached. removed
		// undoes exactly this, so the two must stay paired.
		parentPlotRegion.getDrawingComponent().addMouseListener(this);
		parentPlotRegion.getDrawingComponent().addMouseMotionListener(this);
		registerControls();
	}
    
	protected void removed(PlotRegion parentPlotRegion) {
		parentPlotRegion.getDrawingComponent().removeMouseListener(this);
		parentPlotRegion.getDrawingComponent().removeMouseMotionListener(this);
		deregisterControls();
	}

	// MouseListener and MouseMotionListener implementation
	// ---------------------------------------
    public void mouseClicked(MouseEvent e) { }
    public void mousePressed(MouseEvent e) { }
    public void mouseReleased(MouseEvent e) { }
	public void mouseEntered(MouseEvent e) { }
	public void mouseExited(MouseEvent e) { }
    public void mouseDragged(MouseEvent e) { }
	public void mouseMoved(MouseEvent e) { }

	// Custom code
	// ---------------------------------------

	public void setEditMode(int newEditMode) {
		// Preserve editing status
		boolean wasEditing = isEditing();
		// Editing is cancelled, not stopped, so a half-finished edit in the old mode is dropped
		// instead of committed.
		if (wasEditing) {
			cancelEditing();
		}
		editMode = newEditMode;
		// Editing resumes only if it was active before and the new mode is not NONE.
		if (wasEditing && newEditMode != NONE) {
			startEditing();
		}
		validate();
	}

	public int getEditMode() {
		return editMode;
	}

	/**
	 * A null return means no property editor; subclasses override these hooks.
	 */
	public PropertyEditor getPropertyEditor() { return null; }

	public Component getEditModeControls() { return null; }

	protected void registerControls() { return; }
	protected void deregisterControls() { return; }    
}
