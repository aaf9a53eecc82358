/*
 * Draws a locator marker: a small circle at the point with four arrows around it, each pointing
 * toward the centre. Every arrow is the arrowSymbol outline, rotated and scaled, then drawn as a
 * polygon, filled or outlined to match the flag.
 */
package cmr.lib.plot.primitives;

import cmr.lib.util.Draw;

import java.awt.Graphics;

public class LocatorSymbol implements Symbol {

  /**
   * Arrow outline in unit coordinates, pointing along +x, with the tail at -0.5 and the tip at
   * 0.5.
   */
  final public static float arrowSymbol[][] = {
    { -0.500F, -0.100F },
    { 0.220F, -0.100F },
    { 0.200F, -0.300F },
    { 0.500F, 0.000F },
    { 0.200F, 0.300F },
    { 0.220F, 0.100F },
    { -0.500F, 0.100F }
  };

  private boolean filled;

  public LocatorSymbol(boolean filled) {
    this.filled = filled;
  }

  public void draw(Graphics g, float x, float y, float size) {
    float hsize = size / 2;
    float qsize = size / 4;
    // The circle's diameter is 0.3 of half the size, so 0.15 × size.
    float xsize = 0.30f * hsize;
    float ysize = 0.30f * hsize;
    Draw.arc(g, x - xsize / 2, y - ysize / 2, xsize, ysize, 0, 360, filled);
    // Arrows sit a quarter-size off each diagonal; for the upper-right one, (u, v) = (-1, -1)
    // sends the tip left and down on screen, toward the centre.
    drawArrow(g, x + qsize, y - qsize, -1, -1, 0.8f / qsize, filled);
    drawArrow(g, x + qsize, y + qsize, -1, 1, 0.8f / qsize, filled);
    drawArrow(g, x - qsize, y + qsize, 1, 1, 0.8f / qsize, filled);
    drawArrow(g, x - qsize, y - qsize, 1, -1, 0.8f / qsize, filled);
  }

  public void drawArrow(Graphics g, float x, float y, float u, float v, float arrowScale, boolean filled) {
    // A zero direction has no rotation, so nothing is drawn.
    if (u == 0 && v == 0) {
      return;
    }
    int n = arrowSymbol.length;
    float xc[] = new float[n];
    float yc[] = new float[n];
    float s, c;
    s = v / arrowScale;
    c = u / arrowScale;
    for (int i = 0; i < n; i++) {
      // Each vertex is rotated by the direction (u, v) and scaled by 1 / arrowScale before it is
      // moved to (x, y); the y term subtracts because screen y grows downward.
      xc[i] = x + c * arrowSymbol[i][0] + s * arrowSymbol[i][1];
      yc[i] = y + c * arrowSymbol[i][1] - s * arrowSymbol[i][0];
    }
    Draw.polygon(g, xc, yc, n, filled);
  }

}
