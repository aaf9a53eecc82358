/*
 * Draws a horizontal plot axis along the top or bottom edge of its area, taking spacing, fonts,
 * visibility flags and tick iterators from the StandardAxisView given to setAxisView. setSize must
 * run before drawing, because every position is computed from the stored left, right, top and
 * bottom edges. drawLabels walks the major iterator for ticks and labels and, per major interval,
 * a minor iterator. drawMajorLabel and drawMinorLabel place text beyond the tick and the border
 * gap, and getPreferredSize and drawTitle stack the same gaps to size and place the title.
 */
package cmr.lib.plot.primitives;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class StandardXAxisViewRenderer implements StandardAxisViewRenderer {

    /**
     * Pixel edges of the axis area, set only by setSize; left and top are always 0.
     */
    protected float         left, right, bottom, top;
    protected StandardAxisView   view;

    public StandardXAxisViewRenderer(){
    }

    public void setAxisView(PlotAxisView view) {
	this.view = (StandardAxisView) view;
    }

    public Dimension getPreferredSize() {
	float h;
	
	// Only a height is computed; the width of 0 leaves the horizontal extent to the layout.
	float titleHeight = view.getFontMetrics(view.getTitleFont()).getHeight();
	
	float majorHeight = view.getMaximumMajorLabelHeight();
	    
	// A positive tick size is used as is; otherwise a third of its magnitude is reserved, so a
	// size of -9 gives 3.
	float  tickHeight = (view.getMajorTickSize() > 0) ? view.getMajorTickSize() : Math.abs(view.getMajorTickSize()) / 3;	
	
	h = view.getInnerBorderGap() + view.getOuterBorderGap() + tickHeight + view.getMajorLabelGap() + majorHeight + 2 * view.getTitleGap() + titleHeight;
	
	return new Dimension(0, Math.round(h));
    }

    public void setSize(int width, int height) {
	left = 0;
	right = width;
	bottom = height;
	top = 0;
    };

    public float getAxisLength() {
	return right - left;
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

	// The axis line sits on the bottom edge for a bottom axis and on the top edge otherwise, moved
	// inward by the inner border gap.
	float ypos = view.isBottom() ? bottom : top;
	float borderOffset = view.getInnerBorderGap() * (view.isBottom() ? -1 : 1);
	
	g.setFont(view.getMajorFont());
	
	AxisIterator iterator = view.getMajorAxisIterator();
	
	while (iterator != null && iterator.hasNext()) {
	    double value = iterator.nextValue();
	    // The iterator gives a fraction of the axis length, so 0.25 on a 400-pixel axis lands at x
	    // = 100.
	    float xpos  = left + iterator.getDistanceAlong() * getAxisLength();
	    // Ticks more than one pixel outside the area are skipped, which tolerates rounding at the
	    // ends.
	    if ((xpos < left - 1) || (xpos > right+1)) {
		continue;
	    }
	    
	    if (view.getMajorLabelVisible()){
		String label = view.getMajorAxisLabel(value, 1);
		drawMajorLabel(g, label, xpos, ypos);
	    }
	    
 	    if (view.getMajorTickVisible()){
		float y = ypos + borderOffset;
		// A top axis grows its ticks downward into the area and any other axis grows them upward,
		// both starting from the inset line.
		if (view.isTop())
		    cmr.lib.util.Draw.line(g, xpos, y, xpos, y + view.getMajorTickSize());
		else
		    cmr.lib.util.Draw.line(g, xpos, y, xpos, y - view.getMajorTickSize());
	    }
	}
    };
    
    public void drawMinorLabels(Graphics g) {
	float ypos = view.isBottom() ? bottom : top;
	float borderOffset = view.getInnerBorderGap() * (view.isBottom() ? -1 : 1);
	
	// Zero minor bins means no minor ticks, and returning here also keeps the modulo below from
	// dividing by zero.
	if (view.getMinorBins() ==0)
	    return;
	
	g.setFont(view.getMinorFont());
	
	AxisIterator majorIterator = view.getMajorAxisIterator();
	
	while (majorIterator != null && majorIterator.hasNext()) {
	    // The start of the major interval is read before nextAxisExtent is called, and the minor
	    // positions are measured from it.
	    float majorStart  = left + majorIterator.getDistanceAlong() * getAxisLength();
	    AxisExtent e = majorIterator.nextAxisExtent();
	    float el = majorIterator.getAxisExtentLength();
	    
	    AxisIterator it = view.getMinorAxisIterator(e);
	    int count = 0;
	    while (it != null && it.hasNext()) {
		double value = it.nextValue();
		// The minor fraction is scaled by the interval's share of the axis: with start 100, length
		// 400, share 0.25 and fraction 0.5, x = 100 + 400 * 0.5 * 0.25 = 150.
		float xpos = majorStart + getAxisLength() * it.getDistanceAlong() * el;
		
		// Every minorBins-th position, counting from 0, gets no minor label, so with 5 bins the
		// counts 0, 5 and 10 stay unlabeled.
		int isMajor = count % view.getMinorBins();

		if (view.getMinorLabelVisible()) {
		    if (isMajor != 0) {
			String label = view.getMinorAxisLabel(value, 1);
			drawMinorLabel(g, label, xpos, ypos);
		    }
		    
		};
		
		// The count advances before the bounds check, so out-of-range positions still keep the
		// label pattern in step.
		count++;
		
		if ((xpos < left) || (xpos > right))
		    continue;
		
		if (view.getMinorTickVisible()) {
		    float y = ypos + borderOffset;
		    if (view.isTop())
			cmr.lib.util.Draw.line(g, xpos, y, xpos, y + view.getMinorTickSize());
		    else
			cmr.lib.util.Draw.line(g, xpos, y, xpos, y - view.getMinorTickSize());
		}
	    }
	}
    };
    
    public void drawTitle(Graphics g, String t) {
	float ypos = view.isBottom() ? bottom : top;
	// The title is centred on half the width, cut to a whole number.
	float center = (int) ((right - left)/2.0);
	
	g.setFont(view.getTitleFont());
	FontMetrics fm = view.getFontMetrics(view.getTitleFont());
	
	float majorHeight = view.getFontMetrics(view.getMajorFont()).getHeight();
	
	float  tickHeight = (view.getMajorTickSize() > 0) ? view.getMajorTickSize() : Math.abs(view.getMajorTickSize()) / 3;

	// The title sits past the tick, the major label gap, one major-font line and the title gap.
	float titleypos = view.getInnerBorderGap() + tickHeight + view.getMajorLabelGap()+ majorHeight + view.getTitleGap();
	
	float tpos = view.isTop() ? ypos + titleypos : ypos - titleypos;
	
	// The title is trimmed to the view width divided by the width of "W", plus one, so 300 pixels
	// at 10 per "W" allow 31 characters.
	String tt = cmr.lib.text.StringSupport.trimName(t, view.getSize().width /fm.stringWidth("W") + 1);
	
	cmr.lib.util.Draw.string(g, tt, center, tpos, 0.5f, view.isTop() ? 1.0f : 0);
    };

    public void drawBackground(Graphics g) {
	float ypos = view.isBottom() ? bottom : top;
	float borderOffset = view.getInnerBorderGap() * (view.isBottom() ? -1 : 1);
	// The axis line spans the full width at the inset edge.
	cmr.lib.util.Draw.line(g, left, ypos + borderOffset, right, ypos + borderOffset);
    };

    public void drawMajorLabel(Graphics g, String label, float x, float y) {
	FontMetrics fm = view.getFontMetrics(g.getFont());
	
	float  tickHeight = (view.getMajorTickSize() > 0) ? view.getMajorTickSize() : Math.abs(view.getMajorTickSize()) / 3;

	// Labels are placed past the inner gap, the tick and the label gap, on the side away from the
	// edge.
	float offsetpos = view.getInnerBorderGap() + tickHeight + view.getMajorLabelGap();
	
	float lpos = view.isTop() ? y + offsetpos : y - offsetpos;
	
	cmr.lib.util.Draw.string(g, label, x, lpos, 0.5f, view.isTop() ? 1.0f : 0);
	
    };

    public void drawMinorLabel(Graphics g, String label, float x, float y) {
	// Minor labels outside the horizontal range are dropped here, because drawMinorLabels calls
	// this before its own bounds check.
	if ((x < left) || (x > right))
	    return;
	
	FontMetrics fm = view.getFontMetrics(g.getFont());
	
 	float  tickHeight = (view.getMinorTickSize() > 0) ? view.getMinorTickSize() : Math.abs(view.getMinorTickSize()) / 3;	

   	float offsetpos = view.getInnerBorderGap() + tickHeight + view.getMinorLabelGap();
	
	float lpos = view.isTop() ? y + offsetpos : y - offsetpos;
	
	cmr.lib.util.Draw.string(g, label, x, lpos, 0.5f, view.isTop() ? 1.0f : 0);
    };
    
    /**
     * Does nothing; the paint sequence may call it before drawing.
     */
    public void prePaint(Graphics g) {
    };

};
