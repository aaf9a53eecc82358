/*
 * Draws a straight line along one edge of a plot panel, marking the inner border of the data
 * region on the left, right, bottom or top. The edge code picks both the preferred-size axis and
 * the line's position. Each setter stores its new value and then fires a property change through
 * the inherited changes support, keyed by one of the three property names below.
 */
package cmr.lib.plot.primitives;

import cmr.lib.util.Draw;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Graphics;

public class LineAxisView extends PlotPanelAxisView implements PlotConstants {

  /**
   * Property names sent with change events, so listeners can tell which setting moved.
   */
  final public static String OUTER_BORDER_GAP = "line.axis.outer.border.gap";
  final public static String INNER_BORDER_GAP = "line.axis.inner.border.gap";

  final public static String EDGE = "line.axis.edge";

  // Edge codes: 0 left, 1 right, 2 bottom, 3 top
  protected int edge = 2;
  /**
   * Gap in pixels counted into the preferred thickness; it does not affect where the line is
   * painted.
   */
  protected float outerBorderGap = 2.0F;
  /**
   * Offset in pixels of the drawn line from the component's data-facing edge.
   */
  protected float innerBorderGap = 0.0F;

  public LineAxisView() {
    super();
    initialise();
  }

  public LineAxisView(PlotPanel pp, PlotAxis a, int edge) {
    super(pp, a);
    this.edge = edge;
    initialise();
  }

  /**
   * Mouse events are enabled here so the component receives them even when no mouse listener is
   * registered.
   */
  protected void initialise() {
    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
  }

  public float getOuterBorderGap() {
    return outerBorderGap;
  }

  public void setOuterBorderGap(float g) {
    Float oldValue = new Float(outerBorderGap);
    Float newValue = new Float(g);
    outerBorderGap = g;
    changes.firePropertyChange(OUTER_BORDER_GAP, oldValue, newValue);
  }

  public float getInnerBorderGap() {
    return innerBorderGap;
  }

  public void setInnerBorderGap(float g) {
    Float oldValue = new Float(innerBorderGap);
    Float newValue = new Float(g);
    innerBorderGap = g;
    changes.firePropertyChange(INNER_BORDER_GAP, oldValue, newValue);
  }

  public int getEdge() {
    return edge;
  }

  /**
   * Despite its name, this sets the edge code and fires EDGE with the old and new codes.
   */
  public void setJustification(int e) {
    Integer oldValue = new Integer(edge);
    Integer newValue = new Integer(e);
    edge = e;
    changes.firePropertyChange(EDGE, oldValue, newValue);
  }

  protected boolean isBottom() {
    return edge == 2;
  }

  protected boolean isTop() {
    return edge == 3;
  }

  protected boolean isLeft() {
    return edge == 0;
  }

  protected boolean isRight() {
    return edge == 1;
  }

  public Dimension getPreferredSize() {
    // The extra 1.0 leaves room for the one-pixel line; with inner 0 and outer 2 the border rounds
    // to 3, giving Dimension(0, 3) on the bottom edge.
    float border = getInnerBorderGap() + getOuterBorderGap() + 1.0F;
    Dimension d = null;
    switch (edge) {
      case 0 : // left
      case 1 : // right
        d = new Dimension(Math.round(border), 0);
        break;
      case 2 : // bottom
      case 3 : // top
        d = new Dimension(0, Math.round(border));
        break;
    }
    // For an edge code outside 0 to 3 no case matches and null is returned.
    return d;
  }

  public void paint(Graphics g) {
    super.paint(g);

    // Only drawing the inner line (the edge of the data region)
    Dimension s = getSize();
    switch (edge) {
      case 0 : // left
        Draw.line(g, innerBorderGap, 0, innerBorderGap, s.height);
        break;
      case 1 : // right
        // The minus 1 keeps the line on the last pixel column inside the component; with width 100
        // and inner gap 0 it is drawn at x = 99.
        Draw.line(
          g,
          s.width - innerBorderGap - 1,
          0,
          s.width - innerBorderGap - 1,
          s.height);
        break;
      case 2 : // bottom
        Draw.line(
          g,
          0,
          s.height - innerBorderGap - 1,
          s.width,
          s.height - innerBorderGap - 1);
        break;
      case 3 : // top
        Draw.line(g, 0, innerBorderGap, s.width, innerBorderGap);
        break;
    }
  }

}
