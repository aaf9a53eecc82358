package cmr.lib.plot.primitives;

import cmr.lib.text.StringSupport;
import cmr.lib.util.Draw;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * CategoricalXAxisViewRenderer is a AxisViewRenderer that is specifically
 * designed to deal with the rendering of a CategoricalAxisView.
 **/



public class CategoricalXAxisViewRenderer implements AxisViewRenderer {


    protected float      left, right;
    protected float      bottom, top;

    protected CategoricalAxisView view;

    public CategoricalXAxisViewRenderer () { }


    public void setAxisView (PlotAxisView view) {
        this.view = (CategoricalAxisView)view;
    }
    
    
    /**
     * Recalculate the preferred size of this view based on the
     * current properties of the view. The default implementation just
     * takes account of the various border gaps and sizes for the
     * title and labels.
     **/
    public Dimension getPreferredSize() {
	// The height is built from the same pieces drawTitle stacks away from the axis line: gaps,
	// tick, label line and the title line with a gap on both sides.
	float titleHeight = (float)view.getFontMetrics(view.getTitleFont()).getHeight();
	float labelHeight = (float)view.getFontMetrics(view.getLabelFont()).getHeight();
    
	float h = view.getInnerBorderGap() + view.getOuterBorderGap()
	    + view.getTickSize() + view.getLabelGap() + labelHeight
	    + 2*view.getTitleGap() + titleHeight;
	// Width 0 leaves the horizontal extent to the layout; only the height is asked for.
	return new Dimension (0, Math.round(h));
    }
    
    
    /**
     * Set the viewing size.
     **/
    public void setSize (int width, int height) {
	left   = (float)0;
	// The axis spans the full width, so the border gaps do not shorten it.
	right  = width;
	bottom = height;
	top    = (float)0;
    }

    
    /**
     * Returns the axis length (not including boundry gaps).
     **/
    public float getAxisLength () { return right - left; }
    

    /**
     * Paint the labels of the axis using the graphics context.
     **/
    public void drawLabels (Graphics g) {
        
        // draw the tick marks and the labels at the same time

	float ypos = view.isBottom() ? bottom : top;	// line position
	// On a bottom axis the line sits above the lower edge, so the offset is negative in screen
	// coordinates.
	float borderOffset = view.getInnerBorderGap() * (view.isBottom() ? -1 : +1);

	g.setFont (view.getLabelFont());
	int nCats = view.numberCategories();
	String [] axisLabels = view.getCategoryLabels();
	float length = getAxisLength();
	float xpos;	
	String label;

	// nCats+1 ticks bound nCats slots; with 3 categories over 300 pixels the ticks are at 0, 100,
	// 200 and 300 and the labels centre at 50, 150 and 250. With nCats 0 the division gives NaN.
	for ( int i = 0; i <= nCats; ++i ) {	

	    xpos = left + (i * length)/nCats;

	    // draw categorical labels
	    if ( i > 0 && view.getLabelVisible() ) {
		int pi = i - 1;
		float prevx = xpos - length / nCats;
		// Missing or too few labels fall back to the 1-based category number, so the third slot
		// without a label shows "3".
		label = (axisLabels == null || pi > axisLabels.length-1) ?
		    new Integer(i).toString() : axisLabels[pi];
		drawLabel (g, label, (xpos + prevx) / 2, ypos);
	    }

	    // draw tick marks
	    if ( view.getTickVisible() ) {
		float y = ypos+borderOffset;
		if ( view.isTop() ) {
		    Draw.line (g, xpos, y, xpos, y+view.getTickSize());
		}
		else {
		    Draw.line (g, xpos, y, xpos, y-view.getTickSize());
		}
	    }
	}
    }
    
    
    /**
     * Draw the title string at an appropriate gap from the axis,
     * centered along the axis.
     **/
    public void drawTitle (Graphics g, String title) {
        
	float ypos = view.isBottom() ? bottom : top;
	// The centre is truncated to a whole pixel: a width of 301 gives 150.
	float center = (int)((right - left) / 2);

	g.setFont (view.getTitleFont());

	FontMetrics fm = view.getFontMetrics(view.getTitleFont());
	// This uses the component font, not the label font, so the title gap ignores a larger label
	// font.
	float labelHeight = view.getFontMetrics(view.getFont()).getHeight();

	// calculate an appropriate physical size for ticks taking into
	// account tick may be in reverse direction.

	float tickHeight = (view.getTickSize() > 0) ?
	    view.getTickSize() : Math.abs(view.getTickSize())/3;

	float titleypos;
	    
	titleypos = view.getInnerBorderGap() + tickHeight + view.getLabelGap()
	    + labelHeight + view.getTitleGap();

	// no rotation so restrict length of title to fit one on axis
	// and then write it.
	float tpos = view.isTop() ? ypos + titleypos : ypos - titleypos;
	String tt = StringSupport.trimName (title,
					    view.getSize().width / fm.stringWidth("W") + 1);
	Draw.string (g, tt, center, tpos, 0.5F, view.isTop() ? 1F : 0F);

    }


    /**
     * Draw the background of the plot using the graphics context.
     * This just draws the line depending on the justification and
     * border.
     **/
    public void drawBackground (Graphics g) {
	
	float ypos = view.isBottom() ? bottom : top;
	float borderOffset = view.getInnerBorderGap() * (view.isBottom() ? -1 : +1);

	// The line runs one pixel past each end so the end ticks meet it fully.
	Draw.line (g, left-1, ypos+borderOffset, right+1, ypos+borderOffset);
    }

    
    /* ******************************************************************** */
    /*                         Utility Methods                              */
    /* ******************************************************************** */


    protected void drawLabel (Graphics g, String label, float x, float y) {
        
	// The returned metrics are not used.
	view.getFontMetrics (g.getFont());
	float tickHeight = (view.getTickSize() > 0) ?
	    view.getTickSize() : Math.abs(view.getTickSize())/3;
	float offsetpos = view.getInnerBorderGap() + tickHeight + view.getLabelGap();
	float lpos = view.isTop() ? y + offsetpos : y - offsetpos;
	Draw.string (g, label, x, lpos, 0.5F, view.isTop() ? 1F : 0F);
    }


    public void prePaint (Graphics g) {
    }


}
