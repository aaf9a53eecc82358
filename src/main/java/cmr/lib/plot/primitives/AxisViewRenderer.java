package cmr.lib.plot.primitives;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * The AxisViewRenderer interface provides the methods which must
 * be implemented by any class which intends to act as a renderer for
 * a PlotAxisView (see cmr.lib.plot.primitives.PlotAxisView). It is
 * designed to preserve the separation of drawing algorithms from
 * control and data for a PlotAxisView.
 *
 * @see cmr.lib.plot.primitives.PlotAxisView
 */
public interface AxisViewRenderer {
    /**
     * Sets the plot axis view with
     * which this axis view renderer is associated.
     * 
     * @param plotAxisView the PlotAxisView to which this renderer should 
     * be assigned.  Can be null if the renderer is being detached from the
     * view.
     */
    public void setAxisView(PlotAxisView plotAxisView);

    /**
     * Returns the total size of this axis view (including margins etc).
     *
     * @return the total size of this axis view (including margins etc)
     */
    public Dimension getPreferredSize();

    /**
     * Sets the total size of this axis view.
     * @param width the total width of this axis view (including margins etc)
     * @param height the total height of this axis view (including margins etc)
     */
    public void setSize(int width, int height);

    /**
     * Returns the axis length of this axis view (excluding margins etc).
     *
     * @return the total length of this axis view (excluding margins etc)
     */
    public float getAxisLength();


    /**
     * Draw the labels for this PlotAxisView onto the given Graphics context.
     *
     * @param g the screen graphics context on which the labels
     * should be rendered.
     */
    public void drawLabels(Graphics g);


    /**
     * Draw the title string on the given Graphics context.
     *
     * @param g the screen graphics context on which the title
     * should be rendered.
     * @param title the title to plot
     */
    public void drawTitle(Graphics g, String title);


    /**
     * Draw the background for this PlotAxisView onto the given Graphics context.
     *
     * @param g the screen graphics context on which the background
     * should be rendered.
     */
    public void drawBackground(Graphics g);
 

    /**
     * Notifies this renderer that a redraw operation
     * is in progress and the data and drawing characteristics are about to be updated.
     *
     * @param g the screen graphics context on which the data will be plotted
     */
    public void prePaint(Graphics g);
}
