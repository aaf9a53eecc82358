/*
 * Draws a symbol made of one or more polygons whose vertices are offsets scaled by size around a
 * point. For example, vertex (0.5, -0.5) drawn at (100, 100) with size 10 becomes (105, 95).
 */
package cmr.lib.plot.primitives;

import cmr.lib.util.Draw;

import java.awt.Graphics;

public class GeneralSymbol implements Symbol
{
  private float[][][] path;
  private boolean filled = true;

  public GeneralSymbol (float[][][] path, boolean filled)
  {
    this.path = path;
    this.filled = filled;
  }

  public void draw(Graphics g, float x, float y, float size)
  {
    for (int i = 0; i < path.length; i++)
    {
      float[] xp = new float[path[i].length];
      float[] yp = new float[path[i].length];
      for (int j = 0; j < xp.length; j++)
      {
        xp[j] = x + size * path[i][j][0];
        yp[j] = y + size * path[i][j][1];
      }
      // Only parts with more than two vertices are filled.
      Draw.polygon(g, xp, yp, xp.length, filled && xp.length>2);
    }
  }
}
