package cmr.lib.util;

import cmr.lib.plot.primitives.Symbol;
import cmr.lib.plot.primitives.Symbols;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Provides static interface for many of the methods provided by
 * <code>CMRGraphics</code>.
 *
 */

public class Draw {

  /** Solid line rendering style. */
  public static final float[] LS_SOLID = null;
  /** Dashed line rendering style. */
  public static final float[] LS_DASHED = {5f,5f};
  /** Dotted line rendering style. */
  public static final float[] LS_DOTTED = {2f,2f};
  /** Dash-dot line rendering style. */
  public static final float[] LS_DOT_DASHED = {15f,10f,5f,10f};

  /** The graphics drawer, using Java2D. */
  protected static final CMRGraphics cmg = new CMRGraphicsJava2();

  /**
   * Request use of particular antialiasing and rendering rendering hints.
   *
   * @param g the graphics instance to control.
   * @param desc description of the rendering option required.
   */
  public static final void setRenderingHints(Graphics g, String desc) {
    // Every method here forwards to one shared Java2D drawer, so state kept there is shared by all
    // callers.
    cmg.setRenderingHints(g, desc);
  }

  /**
   * Define the stroke style (width and dashing).
   *
   * @param g the graphics instance to control.
   * @param lineWidth the width of lines drawn  in pixels.
   * @param pattern the stroke pattern style.
   */
  public static final void setStroke(Graphics g, float lineWidth, float[] pattern) {
    // Pass LS_SOLID, which is null, for an undashed line; the dashed styles are on/off lengths in
    // pixels.
    cmg.setStroke(g, lineWidth, pattern);
  }

  /**
   * Creates a new color from the bit representation of a color. The alpha
   * transparency component is encoded in the uppermost byte (mask
   * 0xff000000).
   *
   * @param rgb the bit representation of the colour.
   * @return the colour specified.
   */
  public static final Color createColour(int rgb) {
	// The top byte is alpha, so an int without alpha bits gives a fully transparent colour when
	// alpha is honoured.
	return cmg.createColour(rgb);
  }

  /**
   * Creates a new colour with the given alpha transparency component,
   * and the given red, blue and green components [0,255].
   *
   * @param red the red component to use [0,255].
   * @param green the green component to use [0,255].
   * @param blue the blue component to use [0,255].
   * @param alpha the alpha transparency component to use [0,255].
   * @return the colour specified.
   */
  public static final Color createColour(int red, int green, int blue,
                                         int alpha) {
    // Each component must be in [0,255]; larger values spill into neighbouring bytes. For example
    // red 255, green 0, blue 0, alpha 255 packs to 0xFFFF0000.
    return Draw.createColour((alpha << 24) | (red << 16) | (green << 8) |
                             blue);
  }

  /**
   * Draw a line between points (x1,y1) and (x2,y2).
   *
   * @param g the graphics instance on which to draw.
   * @param x1 X component of the first point
   * @param y1 Y component of the first point
   * @param x2 X component of the last point
   * @param y2 Y component of the last point
   */
  public static final void line(Graphics g, float x1, float y1, float x2, float y2) {
   // Coordinates are passed through unchanged as floats.
   cmg.drawLine(g, x1, y1, x2, y2);
  }

  /**
   * Draw a line between points (x1,y1) and (x2,y2).
   *
   * @param g the graphics instance on which to draw.
   * @param x1 X component of the first point
   * @param y1 Y component of the first point
   * @param x2 X component of the last point
   * @param y2 Y component of the last point
   */
  public static final void line(Graphics g, double x1, double y1, double x2, double y2) {
   // Doubles are narrowed to float, so very large or very precise coordinates lose accuracy.
   cmg.drawLine(g, (float)x1, (float)y1, (float)x2, (float)y2);
  }

  /**
   * Draw or fill a rectangle.
   *
   * @param g the graphics instance on which to draw.
   * @param x X component of the top-left corner
   * @param y Y component of the top-left corner
   * @param width the width of the box.
   * @param height the height of the box.
   * @param fill if true, the box will be filled by the current colour.
   */
  public static final void rectangle(Graphics g, float x, float y, float width, float height, boolean fill) {
    // Float coordinates go straight to the drawer.
    cmg.drawRect(g, x, y, width, height, fill);
  }

  /**
   * Draw or fill a rectangle.
   *
   * @param g the graphics instance on which to draw.
   * @param x X component of the top-left corner
   * @param y Y component of the top-left corner
   * @param width the width of the box.
   * @param height the height of the box.
   * @param fill if true, the box will be filled by the current colour.
   */
  public static final void rectangle(Graphics g, double x, double y, double width, double height, boolean fill) {
    // Narrowed to float before drawing, as with every double overload here.
    cmg.drawRect(g, (float)x, (float)y, (float)width, (float)height, fill);
  }

  /**
   * Clear the area bounded by a rectangle. All pixels within the bounds of
   * the clip rectangle are erased.
   *
   * @param g the graphics context on which to draw.
   * @param x X component of the top-left corner
   * @param y Y component of the top-left corner
   * @param width the width of the box.
   * @param height the height of the box.
   */
  public static final void clearRectangle(Graphics g, float x, float y, float width, float height) {
    // Clearing uses the same float rectangle convention as drawing.
    cmg.clearRect(g, x, y, width, height);
  }

  /**
   * Clear the area bounded by a rectangle. All pixels within the bounds of
   * the clip rectangle are erased.
   *
   * @param g the graphics context on which to draw.
   * @param x X component of the top-left corner
   * @param y Y component of the top-left corner
   * @param width the width of the box.
   * @param height the height of the box.
   */
  public static final void clearRectangle(Graphics g, double x, double y, double width, double height) {
    // Narrowed to float before clearing.
    cmg.clearRect(g, (float)x, (float)y, (float)width, (float)height);
  }

  /**
   * Draw or fill a rectangle with rounded corners.
   *
   * @param g the graphics instance on which to draw.
   * @param x X component of the top-left corner
   * @param y Y component of the top-left corner
   * @param width the width of the box.
   * @param height the height of the box.
   * @param arcWidth width of the arc at each corner.
   * @param arcHeight height of the arc at each corner.
   * @param fill if true, the box will be filled by the current colour.
   */
  public static final void roundRectangle(Graphics g, float x, float y, float width,
                                   float height, float arcWidth, float arcHeight,
                                   boolean fill) {
    // Arc sizes are given in the same units as width and height.
    cmg.drawRoundRect(g, x, y, width, height, arcWidth, arcHeight, fill);
  }

  /**
   * Draw or fill a rectangle with rounded corners.
   *
   * @param g the graphics instance on which to draw.
   * @param x X component of the top-left corner
   * @param y Y component of the top-left corner
   * @param width the width of the box.
   * @param height the height of the box.
   * @param arcWidth width of the arc at each corner.
   * @param arcHeight height of the arc at each corner.
   * @param fill if true, the box will be filled by the current colour.
   */
  public static final void roundRectangle(Graphics g, double x, double y, double width,
                                   double height, double arcWidth, double arcHeight,
                                   boolean fill) {
    // All seven geometric values are narrowed to float.
    cmg.drawRoundRect(g, (float)x, (float)y, (float)width, (float)height, (float)arcWidth, (float)arcHeight, fill);
  }

  /**
   * Draw or fill a 3D rectangle.
   *
   * @param g the graphics instance on which to draw.
   * @param x X component of the top-left corner
   * @param y Y component of the top-left corner
   * @param width the width of the box.
   * @param height the height of the box.
   * @param raised if true, fill with colour for a raised appearance 
   *               (towards the viewer), otherwise use a colour for a
   *               lowered appearance.
   * @param fill if true, the box will be filled by a colour dependent on the
   *             current colour and the value of the raised parameter.
   */
  public static final void rectangle3D(Graphics g, float x, float y, float width,
                                float height, boolean raised, boolean fill) {
    // The fill colour depends on both the current colour and raised.
    cmg.draw3DRect(g, x, y, width, height, raised, fill);
  }

  /**
   * Draw or fill a 3D rectangle.
   *
   * @param g the graphics instance on which to draw.
   * @param x X component of the top-left corner
   * @param y Y component of the top-left corner
   * @param width the width of the box.
   * @param height the height of the box.
   * @param raised if true, fill with colour for a raised appearance 
   *               (towards the viewer), otherwise use a colour for a
   *               lowered appearance.
   * @param fill if true, the box will be filled by a colour dependent on the
   *             current colour and the value of the raised parameter.
   */
  public static final void rectangle3D(Graphics g, double x, double y, double width,
                                double height, boolean raised, boolean fill) {
    // Narrowed to float; raised and fill pass through.
    cmg.draw3DRect(g, (float)x, (float)y, (float)width, (float)height, raised, fill);
  }

  /**
   * Draw or fill an oval bounded by a rectangular box.
   *
   * @param g the graphics instance on which to draw.
   * @param x X component of the top-left corner
   * @param y Y component of the top-left corner
   * @param width the width of the bounding rectangle.
   * @param height the height of the bounding rectangle.
   * @param fill if true, the box will be filled by the current colour.
   */
  public static final void oval(Graphics g, float x, float y, float width, float height, boolean fill) {
    // The oval is inscribed in the given bounding box.
    cmg.drawOval(g, x, y, width, height, fill);
  }

  /**
   * Draw or fill an oval bounded by a rectangular box.
   *
   * @param g the graphics instance on which to draw.
   * @param x X component of the top-left corner
   * @param y Y component of the top-left corner
   * @param width the width of the bounding rectangle.
   * @param height the height of the bounding rectangle.
   * @param fill if true, the box will be filled by the current colour.
   */
  public static final void oval(Graphics g, double x, double y, double width, double height, boolean fill) {
    // Narrowed to float before drawing.
    cmg.drawOval(g, (float)x, (float)y, (float)width, (float)height, fill);
  }

  /**
   * Draw an arc corresponding to the specified rectangle and angle range.
   *
   * @param g the graphics instance on which to draw.
   * @param x X component of the top-left corner of the bounding
   *                 rectangle.
   * @param y Y component of the top-left corner of the bounding
   *                 rectangle.
   * @param width the width of the bounding rectangle.
   * @param height the height of the bounding rectangle.
   * @param startAngle the rotation angle at which the drawn arc begins ([0,360]).
   * @param arcAngle the total rotation angle through which the arc is drawn
   *                 ([0,360]).
   * @param fill if true, fill the arc with the current colour.
   */
  public static final void arc(Graphics g, float x, float y, float width, float height,
                          float startAngle, float arcAngle, boolean fill) {
    // Angles are in degrees and are passed on without range checks.
    cmg.drawArc(g, x, y, width, height, startAngle, arcAngle, fill);
  }

  /**
   * Draw an arc corresponding to the specified rectangle and angle range.
   *
   * @param g the graphics instance on which to draw.
   * @param x X component of the top-left corner of the bounding
   *                 rectangle.
   * @param y Y component of the top-left corner of the bounding
   *                 rectangle.
   * @param width the width of the bounding rectangle.
   * @param height the height of the bounding rectangle.
   * @param startAngle the rotation angle at which the drawn arc begins ([0,360]).
   * @param arcAngle the total rotation angle through which the arc is drawn
   *                 ([0,360]).
   * @param fill if true, fill the arc with the current colour.
   */
  public static final void arc(Graphics g, double x, double y, double width, double height,
                          double startAngle, double arcAngle, boolean fill) {
    // Angles are narrowed to float along with the box.
    cmg.drawArc(g, (float)x, (float)y, (float)width, (float)height, (float)startAngle, (float)arcAngle, fill);
  }

  /**
   * Draw a polyline corresponding to the specified set of points.
   *
   * @param g the graphics instance on which to draw.
   * @param xPoints the X value for each point in the section.
   * @param yPoints the Y value for each point in the section.
   * @param nPoints the number of points to draw.
   */
  public static final void polyline(Graphics g, float[] xPoints, float[]yPoints, int nPoints) {
    // Only the first nPoints entries are used; both arrays must hold at least that many.
    cmg.drawPolyline(g, xPoints, yPoints, nPoints);
  }

  /**
   * Draw a polygon corresponding to the specified set of points.
   *
   * @param g the graphics instance on which to draw.
   * @param xPoints the X value for each point in the section.
   * @param yPoints the Y value for each point in the section.
   * @param nPoints the number of points to draw.
   * @param fill if true fill the polygon with the current colour.
   */
  public static final void polygon(Graphics g, float[] xPoints, float[] yPoints, int nPoints, boolean fill) {
    // Same length rule as polyline; the outline is closed back to the first point.
    cmg.drawPolygon(g, xPoints, yPoints, nPoints, fill);
  }

  /**
   * Check whether we can correctly render rotated strings on the given
   * graphics context.
   *
   * @param g the graphics context to check.
   * @return true if we can correctly render rotated strings, false if we
   *              cannot.
   */
  public static final boolean allowStringRotation(Graphics g) {
    // Callers should check this before passing a nonzero angle to string.
    return cmg.allowStringRotation(g);
  }

  /**
   * Draw a text string. The left-hand baseline of the text is drawn at the
   * specified position, with an unrotated orientation.
   *
   * @param g the graphics instance on which to draw.
   * @param str the text string to draw
   * @param x X component of the anchor position for the string
   * @param y Y component of the anchor position for the string
   */
  public static final void string(Graphics g, String str, float x, float y) {
    // Zero alignment puts the anchor at the left baseline; zero angle means no rotation.
    cmg.drawString(g, str, x, y, 0, 0, 0);
  }

  /**
   * Draw a text string. The text starting location is defined by the
   * anchor position. The alignment of this position relative to the
   * string is defined by the x- and y- alignment parameters.
   *
   * @param g the graphics instance on which to draw.
   * @param str the text string to draw
   * @param x X component of the anchor position for the string
   * @param y Y component of the anchor position for the string
   * @param xAlign the fractional extent along the baseline to place the
   *               anchor position.
   * @param yAlign the fractional extent perpendicular to the baseline to
   *               place the anchor position.
   */
  public static final void string(Graphics g, String str, float x, float y,
                           float xAlign, float yAlign) {
    // Alignment is a fraction of the text extent; e.g. xAlign 0.5 centres the text on x.
    cmg.drawString(g, str, x, y, xAlign, yAlign, 0);
  }

  /**
   * Draw a text string. The text starting location is defined by the
   * anchor position. The alignment of this position relative to the
   * string is defined by the x- and y- alignment parameters. The text
   * is rotated by the specified angle about its starting point.
   *
   * @param g the graphics instance on which to draw.
   * @param str the text string to draw
   * @param x X component of the anchor position for the string
   * @param y Y component of the anchor position for the string
   * @param xAlign the fractional extent along the baseline to place the
   *               anchor position.
   * @param yAlign the fractional extent perpendicular to the baseline to
   *               place the anchor position.
   * @param angle angle through which to rotate the text, measured clockwise
   *              from the horizontal (in degrees).
   */
  public static final void string(Graphics g, String str, float x, float y,
                           float xAlign, float yAlign, float angle) {
    // Angle is in degrees, clockwise from horizontal.
    cmg.drawString(g, str, x, y, xAlign, yAlign, angle);
  }

  /**
   * Draw a text string. The left-hand baseline of the text is drawn at the
   * specified position, with an unrotated orientation.
   *
   * @param g the graphics instance on which to draw.
   * @param str the text string to draw
   * @param x X component of the anchor position for the string
   * @param y Y component of the anchor position for the string
   */
  public static final void string(Graphics g, String str, double x, double y) {
    // Narrowed to float, with zero alignment and angle.
    cmg.drawString(g, str, (float)x, (float)y, 0, 0, 0);
  }

  /**
   * Draw a text string. The text starting location is defined by the
   * anchor position. The alignment of this position relative to the
   * string is defined by the x- and y- alignment parameters.
   *
   * @param g the graphics instance on which to draw.
   * @param str the text string to draw
   * @param x X component of the anchor position for the string
   * @param y Y component of the anchor position for the string
   * @param xAlign the fractional extent along the baseline to place the
   *               anchor position.
   * @param yAlign the fractional extent perpendicular to the baseline to
   *               place the anchor position.
   */
  public static final void string(Graphics g, String str, double x, double y,
                           double xAlign, double yAlign) {
    // Narrowed to float, with zero angle.
    cmg.drawString(g, str, (float)x, (float)y, (float)xAlign, (float)yAlign, 0);
  }

  /**
   * Draw a text string. The text starting location is defined by the
   * anchor position. The alignment of this position relative to the
   * string is defined by the x- and y- alignment parameters. The text
   * is rotated by the specified angle about its starting point.
   *
   * @param g the graphics instance on which to draw.
   * @param str the text string to draw
   * @param x X component of the anchor position for the string
   * @param y Y component of the anchor position for the string
   * @param xAlign the fractional extent along the baseline to place the
   *               anchor position.
   * @param yAlign the fractional extent perpendicular to the baseline to
   *               place the anchor position.
   * @param angle angle through which to rotate the text, measured clockwise
   *              from the horizontal (in degrees).
   */
  public static final void string(Graphics g, String str, double x, double y,
                           double xAlign, double yAlign, double angle) {
    // All numeric arguments are narrowed to float.
    cmg.drawString(g, str, (float)x, (float)y, (float)xAlign, (float)yAlign, (float)angle);
  }

  /**
   * Create a symbol with the specified centre and size.
   *
   * @param g the graphics instance on which to draw.
   * @param id ID value corresponding to the type of symbol to draw.
   * @param x the X coordinate for the centre of the marker.
   * @param y the Y coordinate for the centre of the marker.
   * @param size the overall diameter of the drawn symbol in screen pixels.
   */
  public static final void symbol(Graphics g, int id, float x, float y, float size) {
    // The id is resolved through Symbols on every call.
    Symbols.getStandardSymbol(id).draw(g, x, y, size);
  }

  /**
   * Create a symbol with the specified centre and size.
   *
   * @param g the graphics instance on which to draw.
   * @param id ID value corresponding to the type of symbol to draw.
   * @param x the X coordinate for the centre of the marker.
   * @param y the Y coordinate for the centre of the marker.
   * @param size the overall diameter of the drawn symbol in screen pixels.
   */
  public static final void symbol(Graphics g, int id, double x, double y, float size) {
    // Only the position is narrowed; size is already a float.
    Symbols.getStandardSymbol(id).draw(g, (float)x, (float)y, size);
  }

  /**
   * Create a symbol with the specified centre and size.
   *
   * @param g the graphics instance on which to draw.
   * @param symbol the symbol to draw.
   * @param x the X coordinate for the centre of the marker.
   * @param y the Y coordinate for the centre of the marker.
   * @param size the overall diameter of the drawn symbol in screen pixels.
   */
  public static final void symbol(Graphics g, Symbol symbol, float x, float y, float size) {
    // Draws the supplied symbol directly, without an id lookup.
    symbol.draw(g, x, y, size);
  }

  /**
   * Create a symbol with the specified centre and size.
   *
   * @param g the graphics instance on which to draw.
   * @param symbol the symbol to draw.
   * @param x the X coordinate for the centre of the marker.
   * @param y the Y coordinate for the centre of the marker.
   * @param size the overall diameter of the drawn symbol in screen pixels.
   */
  public static final void symbol(Graphics g, Symbol symbol, double x, double y, float size) {
    // Position is narrowed to float.
    symbol.draw(g, (float)x, (float)y, size);
  }
}
