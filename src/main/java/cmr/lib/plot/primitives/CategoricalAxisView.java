package cmr.lib.plot.primitives;

import cmr.lib.util.GUIUtilities;
import cmr.lib.util.PropertyEditor;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

/**
 * CategoricalAxisView is a PlotAxisView subclass which is used for
 * bar chart type plots. Such plots are conceived of as manipulation
 * of an axis with a few categoric values. The number of bars are
 * plotted along with labels for each bar. Labels can be specified
 * by using the setCategoryLabels method.
 * <P>
 * No editor is yet provided for this view.
 *
 * @see PlotConstants
 **/



public class CategoricalAxisView extends PlotPanelAxisView
    implements PlotConstants, MouseListener, VetoableChangeListener {
    
    /**
     * Property string for categorical.axis.tick.size.
     **/
    public static final String TICK_SIZE           = "categorical.axis.tick.size";

    /**
     * Property string for categorical.axis.tick.visible.
     **/
    public static final String TICK_VISIBLE        = "categorical.axis.tick.visible";

    /**
     * Property string for categorical.axis.label.visible.
     **/
    public static final String LABEL_VISIBLE       = "categorical.axis.label.visible";
    
    /**
     * Property string for categorical.axis.font.
     **/
    public static final String LABEL_FONT          = "categorical.axis.font";
    
    /**
     * Property string for categorical.axis.label.gap.
     **/
    public static final String LABEL_GAP           = "categorical.axis.label.gap";


    /**
     * Property string for categorical.axis.label.separation.gap.
     **/
    public static final String LABEL_SEPARATION_GAP = "categorical.axis.label.separation.gap";

    /**
     * Property string for categorical.axis.number.categories.
     **/
    public static final String NUMBER_CATEGORIES    = "categorical.axis.number.categories";

    /**
     * Property string for categorical.axis.category.labels.
     **/
    public static final String CATEGORY_LABELS      = "categorical.axis.category.labels";


    /**
     * Property string for categorical.axis.outer.border.gap.
     **/
    public static final String OUTER_BORDER_GAP     = "categorical.axis.outer.border.gap";


    /**
     * Property string for categorical.axis.inner.border.gap.
     **/
    public static final String INNER_BORDER_GAP     = "categorical.axis.inner.border.gap";

    /**
     * Property string for categorical.axis.title.font.
     **/
    public static final String TITLE_FONT     	= "categorical.axis.title.font";
    
    /**
     * Property string for categorical.axis.title.gap.
     **/
    public static final String TITLE_GAP            = "categorical.axis.title.gap";
    
    /**
     * Property string for categorical.axis.justification.
     **/
    public static final String JUSTIFICATION  	= "categorical.axis.justification";
    
    


    // 2 selects the horizontal (x axis) renderer
    protected int                orientation       = 2;
    // justification: 0 left, 1 right, 2 bottom, 3 top
    protected int                justification     = 2;

    protected float              tickSize          = 10;
    protected boolean            tickVisible       = true;

    protected boolean            labelVisible      = true;
    
    protected Font               titleFont         = 
        GUIUtilities.getFontByLabel("categorical.axis.view.title.font", "dialog-bold-12");
    protected Font               labelFont         = 
        GUIUtilities.getFontByLabel("categorical.axis.view.label.font", "dialog-12");
        
    protected float              outerBorderGap    = 10;
    protected float              innerBorderGap    = 0;
    protected float              labelGap          = 1;
    protected float              labelSeparationGap= 8;
    protected float              titleGap          = 1;
    
    protected String []          axisLabels;
    
    private transient boolean    allowChange       = false;
    
    /**
     * Basic constructor. Sets the renderer.
     **/
    public CategoricalAxisView () {
	// The default constructor never sets an axis, so numberCategories returns 0 until setPlotAxis
	// is called; the renderer is still installed here so painting and sizing have one to call.
	initialise (null);
    }

    /**
     * Basic constructor with passed orientation and justification.
     **/
    public CategoricalAxisView (PlotPanel plotPanel, PlotAxis plotAxis,
				int orient, int just) {
	// The superclass constructor runs first, so orientation and justification are assigned only
	// after it returns; the renderer choice in initialise depends on orientation being set by
	// then.
	super (plotPanel, plotAxis);
	this.orientation = orient;
	this.justification = just;
	initialise (null);
    }


    /**
     * Basic constructor with passed justification and axis view
     * renderer.
     **/
    public CategoricalAxisView (PlotPanel plotPanel, PlotAxis plotAxis,
				AxisViewRenderer renderer, int just) {
	super (plotPanel, plotAxis);
	this.justification = just;
	initialise (renderer);
    }


    /**
     * Set up the class to handle mouse events and install the
     * renderer, choosing a default one by orientation if none is given.
     **/
    protected void initialise (AxisViewRenderer r) {
	// The view is its own mouse listener, so a first-button click anywhere on it opens the
	// property window through changeProperties.
	addMouseListener (this);
	if ( r == null ) {
	    // Only the value 2 gives the horizontal renderer; every other orientation value gets the
	    // vertical one.
	    if ( this.orientation == 2 ) {
		this.setAxisViewRenderer (new CategoricalXAxisViewRenderer());
	    }
	    else {
		this.setAxisViewRenderer (new CategoricalYAxisViewRenderer());
	    }
	}
	else {
	    this.setAxisViewRenderer (r);
	}
	// The back-reference is set after installation because both renderers read every size, gap and
	// font through this view and would fail without it.
	renderer.setAxisView (this);
    }


    /**
     * Update the view as well as add the view as a event listener on
     * the axis itself. For categorical axis, the extents cannot be
     * changed by the user so the view must listen for changes in the
     * axis details and permit such changes only when changed through
     * the view.
     **/
    @Override
	public synchronized void setPlotAxis (PlotAxis plotAxis) {
	// The listener is removed from the old axis first so a replaced axis no longer vetoes through
	// this view and no longer holds a reference to it.
	if ( axis != null ) {
	    axis.removeVetoableChangeListener (this);
	}
	super.setPlotAxis (plotAxis);
	if ( plotAxis != null ) {
	    // From here on every vetoable change on the axis reaches vetoableChange, which rejects it
	    // unless setNumberCategories is running.
	    plotAxis.addVetoableChangeListener (this);
	}
    }


    /**
     * Set the size of the component. This sets the size of the
     * component but also passes this size to the renderer so they
     * can compute geometry.
     * @see java.awt.Component
     **/
    @Override
	public void setSize (int width, int height) {
	super.setSize (width, height);
	// The renderer keeps its own copy of the bounds; without this call getAxisLength and the label
	// positions would stay at the old size.
	renderer.setSize (width, height);
    }


    /**
     * Set the bounds of the component. This sets the size of the
     * component but also passes this size to the renderer so they
     * can compute geometry.
     * @see java.awt.Component
     **/
    @Override
	public void setBounds (int x, int y, int width, int height) {
	super.setBounds (x, y, width, height);
	// setBounds is overridden as well as setSize because layout managers may resize through either
	// path, and both must reach the renderer.
	renderer.setSize (width, height);
    }


    /**
     * Stop listening to the axis when the view is no longer required.
     **/
    public void dispose () {
	// dispose must be called when the view is dropped, otherwise the axis keeps this view
	// registered as a listener and it stays reachable.
	if ( getPlotAxis() != null ) {
	    getPlotAxis().removeVetoableChangeListener (this);
	}
    }


    /**
     * Returns the tick size.
     **/
    public float getTickSize () { 
	return tickSize;
    }


    /** 
     * Set the tick size.
     **/
    public void setTickSize (float size) {
	Float oldValue = new Float (this.tickSize);
	Float newValue = new Float (size);
	this.tickSize = size;
	changes.firePropertyChange (TICK_SIZE, oldValue, newValue);
    }


    public float getOuterBorderGap () { return outerBorderGap; }
    public void setOuterBorderGap (float gap) {
	Float oldValue = new Float (this.outerBorderGap);
	Float newValue = new Float (gap);
	this.outerBorderGap = gap;
	changes.firePropertyChange (OUTER_BORDER_GAP, oldValue, newValue);
    }


    public float getInnerBorderGap () { return innerBorderGap; }
    public void setInnerBorderGap (float gap) {
	Float oldValue = new Float (this.innerBorderGap);
	Float newValue = new Float (gap);
	this.innerBorderGap = gap;
	changes.firePropertyChange (INNER_BORDER_GAP, oldValue, newValue);
    }


    public float getLabelGap () { return labelGap; }
    public void setLabelGap (float gap) {
	Float oldValue = new Float (this.labelGap);
	Float newValue = new Float (gap);
	this.labelGap = gap;
	changes.firePropertyChange (LABEL_GAP, oldValue, newValue);
    }


    public float getLabelSeparationGap () { return labelSeparationGap; }
    public void setLabelSeparationGap (float gap) {
	Float oldValue = new Float (this.labelSeparationGap);
	Float newValue = new Float (gap);
	this.labelSeparationGap = gap;
	changes.firePropertyChange (LABEL_SEPARATION_GAP, oldValue, newValue);
    }


    public float getTitleGap () { return titleGap; }
    public void setTitleGap (float gap) {
	Float oldValue = new Float (this.titleGap);
	Float newValue = new Float (gap);
	this.titleGap = gap;
	changes.firePropertyChange (TITLE_GAP, oldValue, newValue);
    }


    public boolean getTickVisible () {
	return tickVisible;
    }


    /**
     * Set whether the tick is visible.
     **/
    public void setTickVisible (boolean visible) {
	Boolean oldValue = new Boolean (this.tickVisible);
	Boolean newValue = new Boolean (visible);
	this.tickVisible = visible;
	changes.firePropertyChange (TICK_VISIBLE, oldValue, newValue);
    }


    public boolean getLabelVisible () {
	return labelVisible;
    }


    public void setLabelVisible (boolean visible) {
	Boolean oldValue = new Boolean (this.labelVisible);
	Boolean newValue = new Boolean (visible);
	this.labelVisible = visible;
	changes.firePropertyChange (LABEL_VISIBLE, oldValue, newValue);
    }
    

    public Font getTitleFont () {
	// A null title font falls back to the component font, so passing null to setTitleFont restores
	// the default rather than breaking painting.
	return titleFont == null ? this.getFont() : titleFont;
    }


    public void setTitleFont (Font font) {
	Font oldValue = this.titleFont;
	Font newValue = font;
	this.titleFont = font;
	changes.firePropertyChange (TITLE_FONT, oldValue, newValue);
    }


    public Font getLabelFont () {
	// As with the title font, null here means the component font.
	return labelFont == null ? this.getFont() : labelFont;
    }


    public void setLabelFont (Font font) {
	Font oldValue = this.labelFont;
	Font newValue = font;
	this.labelFont = font;
	changes.firePropertyChange (LABEL_FONT, oldValue, newValue);
    }


    public int getOrientation () {
	return this.orientation;
    }


    public int getJustification () {
	return this.justification;
    }


    public void setJustification (int just) {
	Integer oldValue = new Integer (this.justification);
	Integer newValue = new Integer (just);
	this.justification = just;
	changes.firePropertyChange (JUSTIFICATION, oldValue, newValue);
    }


    public int numberCategories () {
	if ( getPlotAxis() == null )  return 0;
	// The category count is the upper extent rounded to the nearest whole number, so an upper of
	// 4.6 gives 5 and 4.4 gives 4; the lower extent is ignored, and setNumberCategories always
	// sets it to 0.
	return (int)(getPlotAxis().getAxisExtent().getUpper() + 0.5);
    }


    public int getNumberCategories () {
        return numberCategories();
    }


    public void setNumberCategories (int nCats) throws PropertyVetoException {
	// The flag must be raised before the axis changes so vetoableChange lets this view's own
	// change through.
	allowChange = true;
	Integer oldValue = new Integer (this.numberCategories());
	Integer newValue = new Integer (nCats);
	// If a listener vetoes, the exception leaves allowChange true, so later outside changes to the
	// axis would no longer be blocked; the extent is also left unchanged in that case.
	vetos.fireVetoableChange (NUMBER_CATEGORIES, oldValue, newValue);
	// There is no null check, so calling this before an axis is set throws a NullPointerException
	// after the veto step.
	getPlotAxis().setAxisExtent (0, nCats);
	changes.firePropertyChange (NUMBER_CATEGORIES, oldValue, newValue);
	allowChange = false;
    }


    /**
     * Get both title and units together.
     **/
    public String getTitleAndUnits () {
	String title = getTitle();
	String units = getUnits();
	// With both parts present the result is "title - units"; with one empty only the other is
	// returned, and with both empty the empty title is returned. Neither getter may return null
	// here.
	if ( title.length() == 0 || units.length() == 0 ) {
	    if ( units.length() != 0 ) {
		return units;
	    }
	    else {
		return title;
	    }
	}

	return (new StringBuffer()).append(title).append(" - ").append(units).toString();
    }


    public String[] getCategoryLabels() { return this.axisLabels; }


    public void setCategoryLabels (String [] labels) {
	String [] oldLabels = this.axisLabels;
	// The array is stored as given, not copied, so later edits by the caller change the labels
	// without firing an event.
	this.axisLabels = labels;
	changes.firePropertyChange (CATEGORY_LABELS, oldLabels, this.axisLabels);
    }
    

    /**
     * Justification codes are 0 left, 1 right, 2 bottom and 3 top; any other value matches none of
     * these tests.
     */
    protected final boolean isBottom () { return this.justification == 2; }
    protected final boolean isTop () { return this.justification == 3; }
    protected final boolean isLeft () { return this.justification == 0; }
    protected final boolean isRight () { return this.justification == 1; }


    @Override
	public Dimension getPreferredSize () {
	return renderer.getPreferredSize();
    }


    /**
     * Returns the length of the axis in pixels, as computed by the
     * renderer.
     **/
    public float getAxisLength () {
	return renderer.getAxisLength();
    }


    /**
     * Paint the annotations for the axis onto g. This overrides the
     * original paint method and sets up global details for paint and
     * then calls further procedures for paint each subcomponent of
     * the axis.
     **/
    @Override
	public void paint (Graphics g) {
	// The font is saved before the renderer runs because each draw step calls setFont on the
	// shared graphics context.
	Font oldFont = g.getFont();
	super.paint (g);
	// Painting locks on the view, the same lock as setPlotAxis, so the axis cannot be swapped
	// halfway through a paint.
	synchronized ( this ) {
	    renderer.prePaint( g );
	    renderer.drawBackground( g );
	    renderer.drawLabels( g );
	    String titleAndUnits = getTitleAndUnits();
	    if ( titleAndUnits != null ) {
		renderer.drawTitle( g, titleAndUnits );
	    }
	}
	g.setFont (oldFont);
    }


    /**
     * Provide a Bean Customiser for this plot view.
     **/
    public PropertyEditor getPropertyEditor () {
	// No editor is provided, so callers must accept a null result.
	return null;
    }


    /**
     * Received a vetoable change from the axis object in this
     * view. The view only permits changes initiated by this class.
     * The number of categories for a categorial axis view is defined
     * by the extent when it is set.
     **/
    public void vetoableChange (PropertyChangeEvent evt)
        throws PropertyVetoException {
        
	// Only changes made while setNumberCategories holds the flag pass; every other property change
	// on the axis is refused.
	if ( allowChange ) {  return;  }
	throw new PropertyVetoException ("The number of 'categories' cannot be changed.",
					 evt);
    }
    
    
    /**
     * Listen for mouse clicks. If the first mouse button is clicked
     * then open up the property editing window.
     **/
    public void mouseClicked (MouseEvent e) {
      // Only the first mouse button opens the editor; the other mouse events are ignored.
      if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
        changeProperties();
	
      }
    }


    public void mousePressed (MouseEvent e) { }
    public void mouseReleased (MouseEvent e) { }
    public void mouseEntered (MouseEvent e) { }
    public void mouseExited (MouseEvent e) { }
}
