package cmr.lib.plot.primitives;

import cmr.lib.geom.GeoExtent;

import java.awt.Color;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * GraticuleView is a DataLayer view of a Graticule. It implements
 * GraticuleViews to allow multiple representations of the same Graticule
 * to coexist.
 */
public class GraticuleDataLayer extends DataLayer
	implements GraticuleView, PropertyChangeListener {

	// ----------------------------------------------------------------------
	// Instance fields
	// ----------------------------------------------------------------------

	// the graticules

	/** Horizontal axis graticule. */
	protected Graticule haxis = null;

	/** Vertical axis graticule. */
	protected Graticule vaxis = null;

	// The colours used to draw the graticules

	/** Major gridline colour. */
	protected Color majorColour = Color.black;

	/** Minor gridline colour. */
	protected Color minorColour = Color.lightGray;

	// ----------------------------------------------------------------------
	// Methods
	// ----------------------------------------------------------------------

	/**
	 * Set the graticule for the given axis. If there is already a 
	 * graticule displayed for that axis it will be replaced.
	 * @param orient The axis orientation. A value of 2 selects the
	 *  horizontal axis, any other value the vertical axis.
	 * @param g The Graticule to be displayed
	 */
	public void setGraticule(int orient, Graticule g) {

		// Unlisten the old graticule

		Graticule previous = (orient == 2)
			? haxis : vaxis;
		// The old graticule stops notifying this layer so a replaced axis no longer triggers
		// repaints.
		if (previous != null)
			previous.removePropertyChangeListener(this);

		// Get and listen the new graticule

		if (orient == 2)
			haxis = g;
		else
			vaxis = g;
		// A null graticule clears that axis; paint then skips it.
		if (g != null)
			g.addPropertyChangeListener(this);
		// Listeners are told to redraw after any swap, including a removal.
		notifyDataLayerListeners(1);
	}

	/**
	 * Return the colour used to draw major graticules.
	 * @return The major graticule colour.
	 */
	public Color getMajorGraticuleColour() {
		return majorColour;
	}

	/**
	 * Set the colour used to draw major graticules.
	 * @param majorColour The major graticule colour.
	 */
	public void setMajorGraticuleColour(Color majorColour) {
		this.majorColour = majorColour;
		// The colour takes effect at the next paint, which this notification requests.
		notifyDataLayerListeners(1);
	}

	/**
	 * Return the colour used to draw minor graticules.
	 * @return The minor graticule colour.
	 */
	public Color getMinorGraticuleColour() {
		return minorColour;
	}

	/**
	 * Set the colour used to draw minor graticules.
	 * @param minorColour The minor graticule colour.
	 */
	public void setMinorGraticuleColour(Color minorColour) {
		this.minorColour = minorColour;
		notifyDataLayerListeners(1);
	}

	/**
	 * Paint the graticule lines. Minor graticule lines will be painted
	 * first, with major graticule lines over them, if both sets
	 * exist.
	 * @param g Graphics object to paint into.
	 * @param prg Region to paint into.
	 */
	public void paint(Graphics g, PlotRegionGraphics prg) {
		// One pair of endpoint arrays is reused for every gridline, each call drawing a two-point
		// polyline.
		double[] x = new double[2];
		double[] y = new double[2];
		AxisIterator majorIterator;
		AxisIterator minorIterator;
		AxisExtent e;
		// Gridlines are clipped to the region's extent: the major iterators get its X or Y range,
		// and every line runs across the full other range.
		GeoExtent extent = prg.getExtent();

		// Draw gridlines for the horizontal axis.

		if (haxis != null) {
			majorIterator = haxis.getMajorAxisIterator(new AxisExtent(
				extent.getMinX(), extent.getMaxX()));
			// A null iterator from the graticule means no lines for that axis.
			while (majorIterator != null && majorIterator.hasNext()) {
				e = majorIterator.nextAxisExtent();
				// For each major interval its minor lines are drawn before its major line, so the
				// major line sits on top.
				if (haxis.getMinorGraticuleVisible()) {
					minorIterator = haxis.getMinorAxisIterator(e);
					g.setColor(minorColour);
					while (minorIterator != null
						&& minorIterator.hasNext()) {
						double minorValue = minorIterator.nextValue();
						x[0] = minorValue;
						y[0] = extent.getMinY();
						x[1] = minorValue;
						y[1] = extent.getMaxY();
						prg.drawPolyline(g, x, y, 2);
					}
				}
				if (haxis.getMajorGraticuleVisible()) {
					// A major line is drawn at the lower bound of each interval only, so the upper
					// bound is drawn when the next interval starts.
					double majorValue = e.getLower();
					g.setColor(majorColour);
					x[0] = majorValue;
					y[0] = extent.getMinY();
					x[1] = majorValue;
					y[1] = extent.getMaxY();
					prg.drawPolyline(g, x, y, 2);
				}
			}
		}

		// Draw gridlines for the vertical axis. Minor graticules first, major
		// graticules over them.
		
		if (vaxis != null) {
			majorIterator = vaxis.getMajorAxisIterator(
				new AxisExtent(extent.getMinY(), extent.getMaxY()));
			while (majorIterator != null && majorIterator.hasNext()) {
				e = majorIterator.nextAxisExtent();
				if (vaxis.getMinorGraticuleVisible()) {

					// Draw minor graticules for this major interval

					minorIterator = vaxis.getMinorAxisIterator(e);
					g.setColor(minorColour);
					while (minorIterator != null
						&& minorIterator.hasNext()) {
						double minorValue = minorIterator.nextValue();
						x[0] = extent.getMinX();
						y[0] = minorValue;
						x[1] = extent.getMaxX();
						y[1] = minorValue;
						prg.drawPolyline(g, x, y, 2);
					}
				}
				if (vaxis.getMajorGraticuleVisible()) {
					double majorValue = e.getLower();
					g.setColor(majorColour);
					x[0] = extent.getMinX();
					y[0] = majorValue;
					x[1] = extent.getMaxX();
					y[1] = majorValue;
					prg.drawPolyline(g, x, y, 2);
				}
			}
		}
	}

	/**
	 * Return the name of this GraticuleView.
	 * @return The name of this GraticuleView.
	 */
	public String toString() {
		return "GraticuleView";
	}

	/**
	 * Handle a PropertyChangeEvent by notifying all DataLayer listeners.
	 * @param pce PropertyChangeEvent describing action.
	 */
	public void propertyChange(PropertyChangeEvent pce) {
		// Any graticule property change, such as step, bins or visibility, forces a redraw.
		notifyDataLayerListeners(1);
	}
}

// eof
