package cmr.lib.plot.primitives;

import cmr.lib.text.StringSupport;
import cmr.lib.util.Draw;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * CategoricalYAxisViewRenderer is a AxisViewRenderer that is specifically
 * designed to deal with the rendering of a CategoricalAxisView with a
 * vertical orientation.
 **/



public class CategoricalYAxisViewRenderer implements AxisViewRenderer {

    protected float      left, right;
    protected float      bottom, top;

    protected CategoricalAxisView view;

    public CategoricalYAxisViewRenderer () { }
    

    public void setAxisView (PlotAxisView view) {
        this.view = (CategoricalAxisView)view;
    }


    /**
     * Recalculate the preferred size of this view based on the
     * current properties of the view. The default implementation just
     * takes account of the various border gaps and sizes for the
     * title and labels.
     **/
    public Dimension getPreferredSize () {
	// For a vertical axis the text height is used as the width because the title and labels are
	// drawn rotated.
	float titleWidth = (float)view.getFontMetrics(view.getTitleFont()).getHeight();
	float labelWidth = (float)view.getFontMetrics(view.getLabelFont()).getHeight();
    
	float w = view.getInnerBorderGap() + view.getOuterBorderGap() + view.getTickSize()
	    + view.getLabelGap() + labelWidth + 2 * view.getTitleGap() + titleWidth;
	return new Dimension (Math.round(w), 0);
    }



    /**
     * Set the viewing size.
     **/
    public void setSize (int width, int height) {
	left   = (float)0;
	right  = width;
	bottom = height;
	top    = (float)0;
    }

    
    /**
     * Returns the axis length (not including boundry gaps).
     **/
    public float getAxisLength () { return bottom - top; }


    /**
     * Paint the labels of the axis using the graphics context.
     **/
    public void drawLabels (Graphics g) {
        
	float xpos = view.isLeft() ? left  : right;

	// draw the tick marks and the labels at the same time
	float borderOffset = view.getInnerBorderGap() * (view.isLeft() ? +1 : -1);

	g.setFont (view.getLabelFont());
	int nCats = view.numberCategories();
	String [] axisLabels = view.getCategoryLabels();
	float length = getAxisLength();	
	float ypos;
	String label;
	for ( int i = 0; i <= nCats; ++i ) {

	    // Categories run upward from the bottom edge, so category 1 sits lowest.
	    ypos = bottom - (i * length)/nCats;

	    // draw categorical labels
	    if ( i > 0 && view.getLabelVisible() ) {
		int pi = i - 1;
		float prevy = ypos + length / nCats;
		label = (axisLabels == null || pi > axisLabels.length-1) ?
		    new Integer(i).toString() : axisLabels[pi];
		drawLabel( g, label, xpos, (ypos + prevy) / 2 );
	    }

	    // draw tick marks
	    if ( view.getTickVisible() ) {
		float x = xpos+borderOffset;
		if ( view.isLeft() ) {
		    Draw.line (g, x, ypos, x+view.getTickSize(), ypos);
		}
		else {
		    Draw.line (g, x, ypos, x-view.getTickSize(), ypos);
		}
	    }
	}
    }
        
        
    /**
     * Draw the title string at an appropriate gap from the axis,
     * centered along the axis. The title is rotated if the graphics
     * context allows it, otherwise it is written one character per
     * line.
     **/
    public void drawTitle (Graphics g, String title) {
        
	g.setFont (view.getTitleFont());

	FontMetrics fm = view.getFontMetrics(view.getTitleFont());

	float tickWidth;	// calculate as appropriate physical size for ticks
	tickWidth  = (view.getTickSize() > 0) ? view.getTickSize()
	    : Math.abs(view.getTickSize()/3);

	float charHeight;		// char height
	float charWidth; 		// char width
	float titleHeight;    	// height of the descriptive title
	float xpos, ypos;     	// position to plot the title
	float numChars; 		// the maximum number of characters to be displayed
	String tt;
	float titlexoff;

	// The labels, as wide as the label font is high, lie between the ticks and the title.
	titlexoff = view.getInnerBorderGap() + tickWidth + view.getLabelGap()
	    + view.getFontMetrics(view.getLabelFont()).getHeight() + view.getTitleGap();
	if ( !Draw.allowStringRotation(g) ) {
	    charHeight = fm.getHeight();
	    charWidth = (float)fm.stringWidth( "M" );
	    tt = StringSupport.trimName( title,
		   					     (int)((float)view.getSize().height / charHeight+1) );
	    numChars = tt.length();
	    titleHeight = numChars * charHeight;
	    xpos = view.isLeft() ? left  + titlexoff : right - titlexoff - charWidth;
	    ypos = (top + bottom) / 2 - titleHeight / 2 + charHeight;
	    for ( int i = 0; i < numChars; ++i ) {
		Draw.string( g,
						 new Character(tt.charAt(i)).toString(), xpos, ypos);
		// The leading is taken off each step so the stacked characters sit closer than full lines.
		ypos = ypos + charHeight - fm.getLeading();
	    }
	    return;
	}

	// This check is after the stacked branch, so there an empty title just draws nothing; here it
	// also avoids dividing by a zero length.
	if ( title.length() == 0 )  return;

	// i.e. rotation and scaling is supported
	charHeight = fm.getHeight() - fm.getLeading();
	charWidth = (float)(fm.stringWidth(title) / title.length());
	tt = StringSupport.trimName(title,
					   (int)((float)view.getSize().height / charWidth+1));
	numChars = tt.length();
	titleHeight = numChars * charHeight;
	xpos = view.isLeft() ? left  + titlexoff : right - titlexoff;
	ypos = (top + bottom) / 2;
	// The full title is drawn, not the trimmed copy; the trimmed text and its height are not used.
	Draw.string( g, title, xpos, ypos, 0.5F, 0F, -(float)Math.PI/2 );
    }


    /**
     * Draw the background of the plot using the graphics context.
     * This just draws the background depending on the justification
     * and border.
     **/
    public void drawBackground (Graphics g) {
        
	float xpos = view.isLeft() ? left  : right;
	// The sign here matches drawLabels, so the line sits at the tick base.
	float borderOffset = view.getInnerBorderGap() * (view.isLeft() ? +1 : -1);

	Draw.line (g, xpos+borderOffset, top-1, xpos+borderOffset, bottom+1);
    }




    /* ******************************************************************** */
    /*                         Utility Methods                              */
    /* ******************************************************************** */


    protected void drawLabel (Graphics g, String label, float x, float y) {
        
	view.getFontMetrics (g.getFont());
	float tickWidth = (view.getTickSize() > 0) ?
	    view.getTickSize() : Math.abs(view.getTickSize())/3;

	if (Draw.allowStringRotation(g)) {
	    float offsetpos = view.getInnerBorderGap() + tickWidth + view.getLabelGap();
	    float lpos = view.isLeft() ? x + offsetpos : x - offsetpos;
	    // Rotated labels are turned a quarter turn, one way on the left side and the other way on
	    // the right side, so each reads away from its baseline beyond the ticks.
	    Draw.string (g, label, lpos, y, 0.5F, 0F,
				     view.isLeft() ? (float)Math.PI / 2 : (float)-Math.PI / 2);
	}

	else {
	    float offsetpos = view.getInnerBorderGap() + tickWidth + view.getLabelGap();
	    float lpos = view.isLeft() ? x + offsetpos : x - offsetpos;
	    Draw.string (g, label, lpos, y,
				     view.isLeft() ? 0F : 1F, 0.5F);
	}

    }
        

    public void prePaint (Graphics g) { }
}
