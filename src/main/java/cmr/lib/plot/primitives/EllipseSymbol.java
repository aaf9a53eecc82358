/*
 * Draws an ellipse, filled or outlined, centred on (x, y), with axes equal to the stored width and
 * height times size; for example, 2, 1 and size 5 give 10 by 5.
 */
package cmr.lib.plot.primitives;

import cmr.lib.util.Draw;

import java.awt.Graphics;

public class EllipseSymbol implements Symbol {
  private float xwidth, yheight;
  private boolean filled;

  public EllipseSymbol(float xwidth, float yheight, boolean filled) {
    this.xwidth = xwidth;
    this.yheight = yheight;
    this.filled = filled;
  }

  public void draw(Graphics g, float x, float y, float size) {
    float xsize = xwidth*size;
    float ysize = yheight*size;

    Draw.arc(g, x-xsize/2, y-ysize/2, xsize, ysize, 0.0f, 360.0f, filled);
  }
}
