/*
 * Extends the axis renderer contract with methods that draw all major or minor labels, or one
 * label at a given point.
 */
package cmr.lib.plot.primitives;

import java.awt.Graphics;

public interface StandardAxisViewRenderer extends AxisViewRenderer {
    public void drawMajorLabels(Graphics g);
    public void drawMinorLabels(Graphics g);
    public void drawMajorLabel(Graphics g, String label, float x, float y);
    public void drawMinorLabel(Graphics g, String label, float x, float y);
}
