/*
 * Draws a vertical plot axis along the left or right edge of its area, with values rising from the
 * bottom, using settings from the StandardAxisView given to setAxisView. setSize must run before
 * drawing, since positions come from the stored edges. Major ticks and labels follow the major
 * iterator, and minor ones follow a per-interval minor iterator. The title is drawn rotated when
 * Draw.allowStringRotation allows it, and otherwise as a column of single characters.
 * getPreferredSize adds the same gaps, label width and title width that drawing uses.
 */
package cmr.lib.plot.primitives;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class StandardYAxisViewRenderer implements StandardAxisViewRenderer {

    protected float         left, right, bottom, top;
    protected StandardAxisView   view;

    public StandardYAxisViewRenderer(){
    }

    public void setAxisView(PlotAxisView view) {
	this.view = (StandardAxisView) view;
    }

    public Dimension getPreferredSize() {
	float w;
	// Only a width is computed; the height of 0 leaves the vertical extent to the layout.
	float maxLabelWidth = view.getMaximumMajorLabelLength();

 	FontMetrics fm = view.getFontMetrics(view.getTitleFont());	
	float charHeight = fm.getHeight();
 	float titleWidth = fm.stringWidth("W");	

 	// A non-positive tick size reserves a third of its magnitude.
 	float  tickWidth = (view.getMajorTickSize() > 0) ? view.getMajorTickSize() : Math.abs(view.getMajorTickSize() / 3);	

	// One "W" of the title font is reserved for the title, since the title runs along the axis and
	// needs only one character's width across it.
	w = view.getInnerBorderGap() + view.getOuterBorderGap() + tickWidth + view.getMajorLabelGap() + maxLabelWidth + titleWidth + 2 * view.getTitleGap();
	
	return new Dimension(Math.round(w), 0);
    }

    public void setSize(int width, int height) {
	left = 0;
	right = width;
	bottom = height;
	top = 0;
    };

    public float getAxisLength() {
	// The axis length is the height of the area.
	return bottom - top;
    };

    public void drawLabels(Graphics g) {
	if (view.getMajorTickVisible() || view.getMajorLabelVisible()) {
	    drawMajorLabels(g);
	};
	if (view.getMinorTickVisible() || view.getMinorLabelVisible()) {
	    drawMinorLabels(g);
	};
    };

    public void drawMajorLabels(Graphics g) {

	float xpos = view.isLeft() ? left : right;
	// The axis line is moved inward, to the right for a left axis and to the left for a right
	// axis.
	float borderOffset = view.getInnerBorderGap() * (view.isLeft() ? 1 : -1);
	
	g.setFont(view.getMajorFont());
	
	AxisIterator iterator = view.getMajorAxisIterator();
	
	while (iterator != null && iterator.hasNext()) {
	    double value = iterator.nextValue();
	    // Distance is measured up from the bottom, so a fraction of 0.25 on a 200-pixel axis gives
	    // y = 150.
	    float ypos  = bottom - iterator.getDistanceAlong() * getAxisLength();
	    // Positions more than one pixel beyond the top or bottom are skipped.
	    if ((ypos > bottom + 1) || (ypos < top-1)) {
		continue;
	    }
	    
    	    
	    // Ticks grow from the inset line into the area, and labels are drawn after them.
	    if (view.getMajorTickVisible()){
		float x = xpos + borderOffset;
		if (view.isLeft())
		    cmr.lib.util.Draw.line(g, x, ypos, x + view.getMajorTickSize(), ypos);
		else
		    cmr.lib.util.Draw.line(g, x, ypos, x - view.getMajorTickSize(), ypos);
	    }	    
	    
	    if (view.getMajorLabelVisible()){
		String label = view.getMajorAxisLabel(value, 1);
		drawMajorLabel(g, label, xpos, ypos);
	    }
	}
    };
    
    public void drawMinorLabels(Graphics g) {
	float xpos = view.isLeft() ? left : right;
	float borderOffset = view.getInnerBorderGap() * (view.isLeft() ? 1 : -1);
	
	// Zero minor bins skips minor drawing and keeps the modulo from dividing by zero.
	if (view.getMinorBins() ==0)
	    return;
	
	g.setFont(view.getMinorFont());
	
	AxisIterator majorIterator = view.getMajorAxisIterator();
	
	while (majorIterator != null && majorIterator.hasNext()) {
	    // The interval start is taken before nextAxisExtent is called, and the minor positions are
	    // offset upward from it.
	    float majorStart = bottom - majorIterator.getDistanceAlong() * getAxisLength();
	    AxisExtent e = majorIterator.nextAxisExtent();
	    float el = majorIterator.getAxisExtentLength();
	    
	    AxisIterator it = view.getMinorAxisIterator(e);
	    int count = 0;
	    while (it != null && it.hasNext()) {
		double value = it.nextValue();
		// With start 200, length 200, share 0.5 and fraction 0.5, y = 200 - 200 * 0.5 * 0.5 = 150.
		float ypos = majorStart - getAxisLength() * it.getDistanceAlong() * el;
		
		// Both the tick and the label are limited to the visible height; unlike the horizontal
		// axis, drawMinorLabel does no bounds check of its own.
		if ((ypos >= top) && (ypos <= bottom)) {

		    float x = xpos + borderOffset;

		    if (view.getMinorTickVisible()) {
			if (view.isLeft())
			    cmr.lib.util.Draw.line(g, x, ypos, x + view.getMinorTickSize(), ypos);
			else
			    cmr.lib.util.Draw.line(g, x, ypos, x - view.getMinorTickSize(), ypos);
		    };
		
		    // A remainder of 0, at counts 0, minorBins, 2 * minorBins and so on, means no minor
		    // label at that position.
		    int isMajor = count % view.getMinorBins();
		
		    if (view.getMinorLabelVisible()) {
			if (isMajor != 0) {
			    String label = view.getMinorAxisLabel(value, 1);
			    drawMinorLabel(g, label, xpos, ypos);
			}
		    
		    }
		}
				
		// The count advances even for positions out of range, which keeps the label pattern in
		// step with the interval.
		count++;

	    }
	}

    
    };
    
    
    public void drawTitle(Graphics g, String t) {
	g.setFont(view.getTitleFont());
 	FontMetrics fm = view.getFontMetrics(view.getTitleFont());

	float maxLabelWidth = view.getMaximumMajorLabelLength();
	
	float  tickWidth = (view.getMajorTickSize() > 0) ? view.getMajorTickSize() : Math.abs(view.getMajorTickSize() / 3);

	// The title is offset from the major labels
	float titlexoff = view.getInnerBorderGap() + tickWidth + view.getMajorLabelGap() + maxLabelWidth + view.getTitleGap();
	
	if (!cmr.lib.util.Draw.allowStringRotation(g)) {
	    /* Rendering in a place where we're not allowed to rotate strings - we need to try the crude approach */
	    
	    float charHeight = fm.getHeight();
	    float charWidth = fm.stringWidth("M");
	    
	    // Each character takes one line, so the title is cut to the height over the line height,
	    // plus one: 300 over 15 gives 21 characters.
	    String tt = cmr.lib.text.StringSupport.trimName(t, (int) (view.getSize().height / charHeight + 1));
	    
	    float numChars = tt.length();
	    float titleHeight = numChars * charHeight;
	    
	    // A right axis moves left by one "M" width so the stacked characters stay inside the area.
	    float xpos = view.isLeft() ? left + titlexoff : right - titlexoff-charWidth;
	    // The column is centred vertically, with one line height added for the first character.
	    float ypos = ((top + bottom) / 2) - titleHeight / 2 + charHeight;
	    
	    for (int i = 0; i < numChars; i++) {
		cmr.lib.util.Draw.string(g, new Character(tt.charAt(i)).toString(), xpos, ypos);
		// Lines advance by height minus leading, which packs the column tighter than the full line
		// height.
		ypos += charHeight - fm.getLeading();
	    }
	} else {
	    // An empty title returns here, which also keeps the average character width below from
	    // dividing by zero.
	    if (t.length() == 0) return;
	    
	    float charHeight = fm.getHeight() - fm.getLeading();
	    float charWidth = fm.stringWidth(t) / t.length();
	    
	    // The trim length is the height divided by the title's average character width, plus one.
	    String tt = cmr.lib.text.StringSupport.trimName(t, (int) (view.getSize().height / charWidth + 1));
	    
	    float numChars = tt.length();
	    float titleHeight = numChars * charHeight;
	    
	    float xpos = view.isLeft() ? left + titlexoff : right - titlexoff;
	    float ypos = ((top + bottom) / 2);

	    // The text is rotated by a quarter turn, -pi/2, at the vertical centre, with alignment
	    // factors 0.5 and 0.
	    cmr.lib.util.Draw.string(g, (String) tt, xpos, ypos, 0.5f, 0, (float)-Math.PI/2);
	}
    };

    public void drawBackground(Graphics g) {
	float xpos = view.isLeft() ? left : right;
	float borderOffset = view.getInnerBorderGap() * (view.isLeft() ? 1 : -1);
	// The axis line runs the full height at the inset edge.
	cmr.lib.util.Draw.line(g, xpos + borderOffset, top, xpos + borderOffset, bottom);
    };
    
    public void drawMajorLabel(Graphics g, String label, float x, float y) {
	FontMetrics fm = view.getFontMetrics(g.getFont());
	float width = fm.stringWidth(label);
	
	float tickWidth = view.getMajorTickSize() > 0 ? view.getMajorTickSize() : Math.abs(view.getMajorTickSize() / 3);
	
	float offsetpos = view.getInnerBorderGap() + tickWidth + view.getMajorLabelGap();

	float lpos = view.isLeft() ? x + offsetpos : x - offsetpos;
 	
	// Text aligns with factor 0 on a left axis and 1 on a right axis, so it grows away from the
	// tick, and is centred at 0.5 on the tick's y.
	cmr.lib.util.Draw.string(g, label, lpos, y, view.isLeft() ? 0 : 1, 0.5f);
    };
    
    public void drawMinorLabel(Graphics g, String label, float x, float y) {
	FontMetrics fm = view.getFontMetrics(g.getFont());
	float width = fm.stringWidth(label);
 	float  tickWidth = (view.getMinorTickSize() > 0) ? view.getMinorTickSize() : Math.abs(view.getMinorTickSize() / 3);	
 	float offsetpos = view.getInnerBorderGap() + tickWidth + view.getMinorLabelGap();
	
	// Placement matches the major labels but uses the minor tick size and gap.
	float lpos = view.isLeft() ? x + offsetpos : x - offsetpos;
	cmr.lib.util.Draw.string(g, label, lpos, y, view.isLeft() ? 0 : 1, 0.5f);
    };
    
    /**
     * Does nothing; the paint sequence may call it before drawing.
     */
    public void prePaint(Graphics g) {
    };

};
