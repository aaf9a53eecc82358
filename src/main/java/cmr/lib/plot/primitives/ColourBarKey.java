/*
 * Draws a colour key for a ColourAxis. The key has a title bracket, a bar split into coloured
 * bands, and value labels with tick marks. Orientation 2 lays the bar out horizontally with the
 * title above it. Orientation 3, the default, stands the bar upright with the title on its left;
 * paint draws nothing for any other value. Band colours are sampled at evenly spaced points in the
 * axis's transformed space. Label positions come from a StandardAxisIterator, whose step
 * computeLabelStep sizes from the bar length and the width of the upper-extent label.
 */
package cmr.lib.plot.primitives;

import cmr.lib.text.Formatting;
import cmr.lib.util.Draw;
import cmr.lib.util.GUIUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class ColourBarKey extends PlotKey implements PropertyChangeListener {
  private ColourAxis ca;
  private String title;
  /**
   * 2 selects the horizontal layout and 3 the vertical one; getPreferredSize sizes every value
   * other than 2 as vertical.
   */
  private int orientation = 3;
  /**
   * Minimum thickness of the bar in pixels, added to the title space in getPreferredSize.
   */
  private float minimumSize = 40.0f;

  protected Font titleFont = GUIUtilities.getFontByLabel("colourbar.key.title.font", "dialog-bold-12");
  protected Font labelFont = GUIUtilities.getFontByLabel("colourbar.key.label.font", "dialog-10");
  protected float labelSeparationGap = 10.0f;  // minimum separation of axis labels in pixels
  protected float labelTickSize = 4.0f;  // length in pixels of this side of the label tick lines

  public ColourBarKey(String title, ColourAxis ca) {
    this(title, ca, 3);
  }


  public ColourBarKey(String title, ColourAxis ca, int orient) {
    this(null, title, ca, orient);
  }


  public ColourBarKey(DataLayer parent, String title, ColourAxis ca, int orient) {
    super(parent, 1, 3, true);

    this.ca = ca;
    this.title = title;
    orientation = orient;
    ca.addPropertyChangeListener(this);

    // StringBuffer.append writes "null" for a null title, giving "null colour bar.".
    setToolTipText(new StringBuffer().append(title).append(" colour bar.").toString());
  }


  public String getTitle() {
    return title;
  }


  public void setTitle(String title) {
    // The title change is bracketed by invalidate and validate so the container lays the key out
    // again.
    GUIUtilities.invalidate(this);
    this.title = title;
    GUIUtilities.validate(this);
  }


  /**
   * The width (horizontal) or height (vertical) is left at 0 for the layout to decide. For
   * example, with a 15-pixel title font height the horizontal height is 40+15+4 = 59.
   */
  public Dimension getPreferredSize() {
    FontMetrics fm = getFontMetrics(titleFont);
    if (orientation == 2) {  // horizontal layout
      return new Dimension(0, Math.round(minimumSize + fm.getHeight() + 4.0f));
    }
    else {  // vertical layout
      int charWidth = fm.stringWidth("WW")/2 + 4;

      return new Dimension(Math.round(charWidth + minimumSize), 0);
    }
  }


  public void paint(Graphics g) {
    super.paint(g);

    int i, j;
    AxisIterator iterator;
    FontMetrics fm = g.getFontMetrics(titleFont);

    float titleHeight = fm.getHeight() - fm.getLeading();
    float titleWidth = fm.stringWidth(title);
    // Width of one wide character, taken as half of "WW".
    float titleCharWidth = fm.stringWidth("WW")/2.0f;
    Dimension d = getSize();
    float offset;
    AxisExtent e = ca.getAxisExtent();
    double scalef = 0;
    // The bar is inset one pixel from each edge, and w and h count pixels inclusively: a
    // 100-pixel-wide key gives x0=1, x1=98 and w=98.
    float x0 = 1.0f, y0 = 1.0f;
    float x1 = d.width-2.0f, y1 = d.height-2.0f;
    float w = x1-x0+1.0f, h = y1-y0+1.0f;
    int nColours = ca.numberColours();
    float p, q;
    TransformFunction tf = ca.getTransformFunction();
    double tlower, tupper, trange;
    double tstep = 0.0;

    // Bands and labels are placed in transformed units, so a non-linear transform spaces them
    // evenly along the bar.
    tlower = tf.forward(ca.getAxisExtent().getLower());
    tupper = tf.forward(ca.getAxisExtent().getUpper());
    trange = tupper-tlower;

    g.setFont(titleFont);

    switch(orientation) {
      case 2:
        // Top of the bar: below the title plus a 4-pixel gap, with h reduced by the same amount.
        offset = y0 + titleHeight + 4.0f;
        h -= offset;
        tstep = trange/w;

        g.setColor(Color.black);

        Draw.string(g, title, x0+titleCharWidth+1, offset-2);

        // The bracket rises from the bar's top-left to the title's top, runs across above the
        // title, then drops back to the bar top.
        Draw.line(g, x0, offset, x0+titleCharWidth, y0);
        Draw.line(g, x0+titleCharWidth, y0, x0+titleCharWidth+titleWidth, y0);
        Draw.line(g, x0+titleCharWidth+titleWidth, y0, x0+titleCharWidth*2+titleWidth, offset);

        // Caps the band count at the bar width so no band is under a pixel. For example, 256
        // colours over w=98 gives 98 bands, each sampling 1/98 of trange.
        j = (nColours > w ? (int)w : nColours);
        tstep = trange/(double)j;
        scalef = w/(double)j;

        p = x0;

        // Band n runs from the previous edge p to x0+scalef*n and takes the colour of the value at
        // its left edge. That value is mapped back through tf.inverse because getColour takes data
        // values. The last band ends at x0+w.
        for (int n = 1; n <= j; n++) {
          q = (float)(x0+scalef*n);
          g.setColor(ca.getColour(tf.inverse(tlower+(n-1)*tstep)));
          Draw.rectangle(g, p, offset, q-p, h, true);
          p = q;
        }

        g.setColor(Color.black);
        // The outline is drawn after the fills so it stays on top of them.
        Draw.rectangle(g, x0, offset, w, h, false);

        iterator = getLabelIterator(w);
        g.setFont(labelFont);
        fm = g.getFontMetrics(labelFont);
        titleHeight = fm.getHeight()-fm.getLeading();

        while ((iterator != null) && (iterator.hasNext())) {
          double value = iterator.nextValue();
          // Fraction of the transformed range at which the label falls. For example, tlower 0,
          // trange 10 and a transformed value of 2.5 give tdist 0.25 and xpos = 1+0.25*98 = 25.5.
          float tdist = (float)((tf.forward(value)-tlower)/trange);
          float xpos = x0+tdist*w;

          // Labels on or past either end are skipped so they do not sit on the outline.
          if (!((xpos <= x0) || (xpos >= x1))) {
            String label = Formatting.convert(value);

            // Each label is centred on the bar's mid-line, with short ticks drawn inward from the
            // top and bottom edges.
            Draw.string(g, label, xpos, offset+h/2-1, 0.5f, 0.5f);
            Draw.line(g, xpos, offset, xpos, offset+labelTickSize);
            Draw.line(g, xpos, y1, xpos, y1-labelTickSize);
          }
        }

        break;

      case 3:
        g.setColor(Color.black);

        float yt = y0+titleHeight;

        // Without string rotation, the title is stacked one character per line and the reserved
        // width is one character plus 4. Otherwise the title is turned -90 degrees and the width
        // is the text height plus 4.
        if (!Draw.allowStringRotation(g)) {
          // draw the title one character per line
          offset = titleCharWidth + 4.0f;
          w -= offset;
          for (i = 0; i < title.length(); i++) {
            // yt ends at the baseline of the last character, which the bracket uses as its lower
            // end.
            yt += titleHeight;
            Draw.string(g, new Character(title.charAt(i)).toString(), x0+2, yt);
          }
        }
        else {
          offset = titleHeight + 4.0f;
          w -= offset;
          yt += titleWidth;
          // Centres the rotated title between x0 and offset horizontally, and between the top and
          // yt+titleHeight vertically.
          Draw.string(g, title, (x0+offset)/2.0f, (y0+yt+titleHeight)/2.0f, 0.5f, 0.5f,
                      (float)(-Math.PI/2));
        }

        Draw.line(g, offset, y0, x0, y0+titleHeight);
        Draw.line(g, x0, y0+titleHeight, x0, yt);
        Draw.line(g, x0, yt, offset, yt+titleHeight);

        // The same one-band-per-pixel cap as the horizontal case, measured against the bar height.
        j = (int)(nColours > h ? h : nColours);
        tstep = trange/j;
        scalef = h/(double)j;

        // Bands grow upward from y1, so low values sit at the bottom. The extra pixel of height
        // overlaps the next band so rounding leaves no gap.
        p = y1;
        for (int n = 1; n <= j; n++) {
          q = y1-(float)(scalef*n);
          g.setColor(ca.getColour(tf.inverse(tlower+(n-1)*tstep)));
          Draw.rectangle(g, offset, q, w, p-q+1.0f, true);
          p = q;
        }

        g.setColor(Color.black);
        Draw.rectangle(g, offset, y0, w, h, false);

        iterator = getLabelIterator(h);
        g.setFont(labelFont);
        fm = g.getFontMetrics(labelFont);
        titleHeight = fm.getHeight()-fm.getLeading();

        while ((iterator != null) && (iterator.hasNext())) {
          double value = iterator.nextValue();
          float tdist = (float)((tf.forward(value)-tlower)/trange);
          // Measured up from y1, so larger values sit nearer the top.
          float ypos = y1-tdist*h;

          if (!((ypos <= y0) || (ypos >= y1))) {
            String label = Formatting.convert(value);

            Draw.string(g, label, offset+w/2.0f, ypos, 0.5f, 0.5f);
            // Ticks point inward from the bar's left and right edges.
            Draw.line(g, x0+offset, ypos, x0+offset+labelTickSize, ypos);
            Draw.line(g, x1, ypos, x1-labelTickSize, ypos);
          }
        }

        break;

      default:
        break;
    }
  }


  public ColourAxis getColourAxis() {
    return ca;
  }


  public void propertyChange(PropertyChangeEvent pce) {
  }


  /**
   * minSep is the upper-extent label width plus three gaps, and numIntervals is how many of those
   * fit in length. The starting step is grown by factor p until range/step is at most
   * numIntervals. It is then halved while the pixel spacing exceeds 2*minSep. For example, length
   * 300 and a 40-pixel label give minSep 70 and 4 intervals. The range is the untransformed
   * extent.
   */
  protected double computeLabelStep(float length) {
    double step = 0.0;
    double range = ca.getAxisExtent().getRange();
    float minSep = getMaximumLabelLength()+3.0f*labelSeparationGap;  // minimum separation in pixels
    int numIntervals = (int)(length/minSep);

    if (numIntervals > 0) {
      double p = PlotUtilities.getCeiling(10.0);

      // define a rough starting point
      step = PlotUtilities.getCeiling(range/numIntervals);

      while (range/step > numIntervals) {
        step *= p;
      }

      while (length/(range/step) > 2.0f*minSep) {
        step /= 2.0;
      }

      return step;
    }
    else {
      step = PlotUtilities.getCeiling(range);
      return step;
    }
  }


  /**
   * The formatted upper extent is taken as the widest label.
   */
  protected float getMaximumLabelLength() {
    FontMetrics fm = getFontMetrics(labelFont);

    return fm.stringWidth(Formatting.convert(ca.getAxisExtent().getUpper()));
  }


  /**
   * A new iterator is built on each call, with its step sized to the given bar length.
   */
  protected AxisIterator getLabelIterator(float length) {
    return new StandardAxisIterator(ca.getAxisExtent(), computeLabelStep(length), true, false);
  }
}
