package cmr.lib.plot.primitives;

import cmr.lib.geom.GeoPoint;
import cmr.lib.util.GUIUtilities;

import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.io.Serializable;

/**
 * The AspectPreservingPlotRegion class allows one to keep the
 * display aspect ratio fixed (e.g. X-Y units) across a reshape
 * operation.  This is achieved by using a single scale factor
 * to transform between screen and cartesian coordinates. The class
 * also allows one to justify the display when the panel is
 * resized.
 */
public class AspectPreservingPlotRegion extends PlotRegion implements ComponentListener, Serializable {
    /// Justification
    protected int justification = 5;
    /// Display origin
    protected GeoPoint origin = new GeoPoint(0.0, 0.0);
    /// Display scale factor
    protected double scalef = 1.0;

    /// Size of drawing surface
    protected transient int swidth, sheight;
    /// Offsets derived from justification
    protected transient double xoff, yoff;
    /// Status flag
    private transient boolean changeInProgress = false;

    /**
     * Constructs a plot region with given aspect ratio and justification
     * and cartesian areas using the <em>conterminous</em> design pattern.
     */
    public AspectPreservingPlotRegion() {
	super(new PlotAxis(), new PlotAxis());
	initialise(justification, origin, scalef);
    }


    /**
     * Constructs a plot region with given aspect ratio and justification
     * and cartesian areas using the <em>conterminous</em> design pattern.
     *
     * @param j justification
     * @param o display point
     * @param sf scale factor
     */
    public AspectPreservingPlotRegion(int j, GeoPoint o, double sf) {
	super(new PlotAxis(), new PlotAxis());
	initialise(j, o, sf);
    }


    /**
     * Constructs a plot region with given aspect ratio and justification
     * and cartesian areas using the <em>non-conterminous</em> design pattern.
     *
     * @param xa X-axis
     * @param ya Y-axis
     * @param j justification
     * @param o display point
     * @param sf scale factor
     */
    public AspectPreservingPlotRegion(PlotAxis xa, PlotAxis ya, int j, GeoPoint o, double sf) {
	super(xa, ya);
	initialise(j, o, sf);
    }


    /**
     * Initialise.
     */
    protected void initialise(int j, GeoPoint o, double sf) {
	justification = j;
	origin = o;
	scalef = sf;
    }


    /**
     * Extents are only computed once a panel exists, because internalSetExtent does nothing
     * without one; the resize listener keeps the fit current afterwards.
     */
    protected void setPlotPanel(PlotPanel pp) {
	super.setPlotPanel(pp);
	if (pp != null) {
	    internalSetExtent(justification, origin, scalef);
	    getDrawingComponent().addComponentListener(this);
	}
    }


    /**
     * Set the display.
     *
     * @param j justification
     * @param o display point
     * @param sf scale factor
     */
    public void setExtent(int j, GeoPoint o, double sf) {
	internalSetExtent(j, o, sf);
    }


    /**
     * Returns scale factor used to display data.
     *
     * @return scale factor
     */
    public double getScaleFactor() {
	return scalef;
    }


    /**
     * Set scale factor for display.
     *
     * @param sf scale factor
     */
    public void setScaleFactor(double sf) {
	internalSetExtent(justification, origin, sf);
    }


    /**
     * Return the cartesian origin for the display
     *
     * @return the cartesian origin for the display
     */
    public GeoPoint getOrigin() {
	return origin;
    }


    /**
     * Set the cartesian origin for the display
     *
     * @param o display origin
     */
    public void setOrigin(GeoPoint o) {
	internalSetExtent(justification, o, scalef);
    }


    /**
     * Return the justification of the data display.
     *
     * @return the justification of the data display
     */
    public int getJustification() {
	return justification;
    }


    /**
     * Set the justification of the data display.
     *
     * @param j justification
     */
    public void setJustification(int j) {
	internalSetExtent(j, origin, scalef);
    }


    /**
     * Returns false as the axes must be linked for aspect preserving displays
     */
    public boolean independentAxes() {
	// A single scale factor links both axes, so neither axis can be set on its own.
	return false;
    }


    public void validate() {
	internalSetExtent(justification, origin, scalef);

	super.validate();
    }


    /**
     * Set users state.
     */
    protected void internalSetExtent(int j, GeoPoint o, double sf) {
	if (getPlotPanel() != null) {
	    Dimension d = getSize();

	    justification = j;
	    // The origin is copied because fitToExtents and the axis setters later change it in place
	    // with setLocation, and that must not alter the caller's point.
	    origin = new GeoPoint(o.getX(), o.getY());
	    scalef = sf;

	    computeAndSetExtents(d.width, d.height);
	}
    }


    /**
     * Set axis extents when view gets resized.
     */
    protected void computeAndSetExtents(int width, int height) {
	swidth = width;
	sheight = height;

	// The size is still recorded, so the zero-size guards in fitToExtents and the axis setters see
	// it. Returning early avoids dividing by a zero width or height.
	if (width == 0 || height == 0) {
	    return;
	}

	// These are the screen offsets of the justification anchor. With justification 5 on a 400x300
	// surface, xoff is 200 and yoff is 150.
	xoff = getXOffset() * swidth;
	yoff = getYOffset() * sheight;

	// Screen y grows downward, so the lower-left cartesian corner is screen (0, sheight) and the
	// upper-right corner is (swidth, 0).
	GeoPoint ll = fromScreen(new GeoPoint(0.0, sheight));
	GeoPoint ur = fromScreen(new GeoPoint(swidth, 0.0));
	fitToExtents(new AxisExtent(ll.getX(), ur.getX()),
		     new AxisExtent(ll.getY(), ur.getY()));
    }


    /**
     * Fit to axis extents, maintaining the aspect ratio.
     *
     * @param xe X-extent
     * @param ye Y-extent
     */
    public synchronized void fitToExtents(AxisExtent xe, AxisExtent ye) {
	// Setting an axis extent fires "plot.axis.extent", which comes back through propertyChange
	// into the axis setters. The flag stops that re-entry from refitting a second time.
	if (changeInProgress || swidth == 0 || sheight == 0) {
	    // There is a change in progress (ignore), or
	    // window has a zero dimension.
	    return;
	} else {
	    changeInProgress = true;
	}

	double scalex = xe.getRange()/(double)swidth;
	double scaley = ye.getRange()/(double)sheight;
	// The larger per-pixel scale is used so that both extents fit. An X range of 100 over 400 px
	// gives 0.25, a Y range of 100 over 200 px gives 0.5, and 0.5 is kept.
	scalef = scalex > scaley ? scalex : scaley;
	// The origin is the cartesian point that sits at the justification anchor, placed at the same
	// fraction of each extent.
	origin.setLocation(getXOffset() * xe.getRange() + xe.getLower(),
			   getYOffset() * ye.getRange() + ye.getLower());
	GeoPoint ll = fromScreen(new GeoPoint(0.0, sheight));
	GeoPoint ur = fromScreen(new GeoPoint(swidth, 0.0));

	try {
	    xaxis.setAxisExtent(ll.getX(), ur.getX());
	    yaxis.setAxisExtent(ll.getY(), ur.getY());
	} catch (PropertyVetoException ex) {
	    GUIUtilities.displayException(ex);
	}

	changeInProgress = false;
    }


    /**
     * Set the X-axis extent, maintaining the aspect ratio.
     *
     * @param e X-extent
     */
    protected synchronized void setXAxisExtent(AxisExtent e) {
	if (changeInProgress || swidth == 0) {
	    // There is a change in progress (ignore), or
	    // x-axis has a zero dimension.
	    return;
	} else {
	    changeInProgress = true;
	}

	scalef = e.getRange()/(double) swidth;
	origin.setLocation(getXOffset() * e.getRange() + e.getLower(),
			   origin.getY());
	GeoPoint ll = fromScreen(new GeoPoint(0.0, sheight));
	GeoPoint ur = fromScreen(new GeoPoint(swidth, 0.0));
	
	try {
	    // Y is derived from the new scale, while X takes the requested extent exactly, so the
	    // aspect ratio stays 1:1.
	    yaxis.setAxisExtent(ll.getY(), ur.getY());
	    xaxis.setAxisExtent(e);
	} catch (PropertyVetoException ex) {
	    GUIUtilities.displayException(ex);
	}

	changeInProgress = false;
    }


    /**
     * Set the Y-axis extent, maintaining the aspect ratio.
     *
     * @param e Y-extent
     */
    protected synchronized void setYAxisExtent(AxisExtent e) {
	if (changeInProgress || sheight == 0) {
	    // There is a change in progress (ignore), or
	    // y-axis has a zero dimension.
	    return;
	} else {
	    changeInProgress = true;
	}

	scalef = e.getRange()/(double) sheight;
	origin.setLocation(origin.getX(), getYOffset() * e.getRange() + e.getLower());
	GeoPoint ll = fromScreen(new GeoPoint(0.0, sheight));
	GeoPoint ur = fromScreen(new GeoPoint(swidth, 0.0));
	
	try {
	    // X is derived from the new scale, while Y takes the requested extent exactly.
	    xaxis.setAxisExtent(ll.getX(), ur.getX());
	    yaxis.setAxisExtent(e);
	} catch (PropertyVetoException ex) {
	    GUIUtilities.displayException(ex);
	}

	changeInProgress = false;
    }

    
    /**
     * Callback for axis property changes.
     */
    public void propertyChange(PropertyChangeEvent pce) {
	String propName = pce.getPropertyName();

	// Only extent changes are refitted. Every event is still passed on to the superclass.
	if (propName.equals("plot.axis.extent")) {
	    PlotAxis pa = (PlotAxis) pce.getSource();

	    if (pa == xaxis) {
		setXAxisExtent(xaxis.getAxisExtent());
	    } else if (pa == yaxis) {
		setYAxisExtent(yaxis.getAxisExtent());
	    }
	}

	super.propertyChange(pce);
    }


    /**
     * Transform from screen coordinates to cartesian coordinates.
     *
     * @param p a point in screen coordinates
     * @return point in cartesian coordinates
     * @see cmr.lib.geom.GeoPoint
     */
    public GeoPoint fromScreen(GeoPoint p) {
	// Screen y is flipped against sheight so that cartesian y increases upward.
	return new GeoPoint((p.getX() - xoff) * scalef + origin.getX(),
			    (sheight - p.getY() - yoff) * scalef + origin.getY());
    }

    
    /**
     * Transform from screen coordinates to cartesian coordinates
     * (overloaded version for efficiency).
     *
     * @param sx list of X points in screen coordinates
     * @param sy list of Y points in screen coordinates
     * @param n number of locations to convert
     * @param cx list of X points in cartesian coordinates
     * @param cy list of Y points in cartesian coordinates
     */
    public void fromScreen(float sx[], float sy[], int n, double cx[], double cy[]) {
	for (int i = 0; i < n; i++) {
	    cx[i] = (sx[i] - xoff) * scalef + origin.getX();
	    cy[i] = (sheight - sy[i] - yoff) * scalef + origin.getY();
	}
    }


    /**
     * Transform from cartesian coordinates to screen coordinates.
     *
     * @param c a point in cartesian coordinates
     * @return screen point
     */
    public GeoPoint toScreen(GeoPoint c) {
	double v = (c.getX() - origin.getX())/scalef + xoff;
	float nx;

	// Screen values are clamped to ±20000 so that far-off points still give bounded float
	// coordinates for drawing.
	if (v < -20000.0) {
	    v = -20000.0;
	} else if (v > 20000.0) {
	    v = 20000.0;
	}

	nx = (float)v;

	v = (c.getY() - origin.getY())/scalef + yoff;

	if (v < -20000.0) {
	    v = -20000.0;
	} else if (v > 20000.0) {
	    v = 20000.0;
	}

	// Y is flipped back into screen space, in which the top edge is 0.
	return new GeoPoint(nx, (float) sheight - (float)v);
    }


    /**
     * Transform from cartesian coordinates to screen coordinates
     * (overloaded version for efficiency).
     *
     * @param cx list of X points in cartesian coordinates
     * @param cy list of Y points in cartesian coordinates
     * @param n number of locations to convert
     * @param sx list of X points in screen coordinates
     * @param sy list of Y points in screen coordinates
     */
    public void toScreen(double cx[], double cy[], int n, float sx[], float sy[]) {
	for (int i = 0; i < n; i++) {
	    double v = (cx[i] - origin.getX())/scalef + xoff;

	    if (v < -20000.0) {
		v = -20000.0;
	    } else if (v > 20000.0) {
		v = 20000.0;
	    }

	    sx[i] = (float)v;
	    
	    v = (cy[i] - origin.getY())/scalef + yoff;

	    if (v < -20000.0) {
		v = -20000.0;
	    } else if (v > 20000.0) {
		v = 20000.0;
	    }

	    sy[i] = (float)(sheight - v);
	}
    }


    public String toString() {
	return "Aspect preserving plot region";
    }


    /**
     * Returns the offset fraction along the x-axis.
     */
    public double getXOffset() {
	double offset = 0;

	// Justification works like a 3x3 keypad grid. 1, 4 and 7 give 0 (left), 2, 5 and 8 give 0.5,
	// and 3, 6 and 9 give 1.0 (right). Any other value gives 0.
	switch (justification) {
	case 2:
	case 5:
	case 8:
	    offset = 0.5;
	    break;
	case 3:
	case 6:
	case 9:
	    offset = 1.0;
	    break;
	}

	return offset;
    }


    /**
     * Returns the offset fraction along the y-axis.
     */
    public double getYOffset() {
	double offset = 0;

	// 1 to 3 give 0 (bottom, as cartesian y points up), 4 to 6 give 0.5, and 7 to 9 give 1.0. Any
	// other value gives 0.
	switch (justification) {
	case 4:
	case 5:
	case 6:
	    offset = 0.5;
	    break;
	case 7:
	case 8:
	case 9:
	    offset = 1.0;
	    break;
	}

	return offset;
    }


    /**
     * Reset the scale factor when the component is resized.
     */
    public void componentResized(ComponentEvent e) {
	// The scale and origin are kept on resize, so the visible cartesian area grows or shrinks
	// rather than stretching.
	Dimension d = getSize();
	computeAndSetExtents(d.width, d.height);
    }


    public void componentMoved(ComponentEvent e) {
    }


    public void componentHidden(ComponentEvent e) {
    }


    public void componentShown(ComponentEvent e) {
    }
}
