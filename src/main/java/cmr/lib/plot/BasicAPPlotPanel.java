package cmr.lib.plot;

import cmr.lib.geom.GeoPoint;
import cmr.lib.plot.primitives.AspectPreservingPlotRegion;
import cmr.lib.plot.primitives.PlotAxis;
import cmr.lib.plot.primitives.PlotRegion;

/**
 * The BasicAPPlotPanel class is an XYPlotPanel extension that supports aspect
 * preserved plotting.
 * <p>
 * The plot region of this panel is an AspectPreservingPlotRegion.
 * @see cmr.lib.plot.primitives.AspectPreservingPlotRegion
 */

public class BasicAPPlotPanel extends BasicXYPlotPanel {

	/**
	 * Create a BasicAPPlotPanel with the default data layers.
	 */
	public BasicAPPlotPanel() {
		this(true);
	}

	/**
	 * Create a plot panel.
	 * @param showDefaultData If true, add default data layers.
	 */
	protected BasicAPPlotPanel(boolean showDefaultData) {
		super(showDefaultData);
	}
    
    /**
     * Create plot region.
     */
    
    protected PlotRegion createPlotRegion(PlotAxis xPlotAxis, PlotAxis yPlotAxis) {
        // Plot region with an origin at (0,0) and a scale of 1.
        return new AspectPreservingPlotRegion(xPlotAxis, yPlotAxis, 5, new GeoPoint(0.0, 0.0), 1.);
    }
}
