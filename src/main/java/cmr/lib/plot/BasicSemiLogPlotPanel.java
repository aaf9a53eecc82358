package cmr.lib.plot;

import cmr.lib.plot.primitives.LogAxisView;
import cmr.lib.plot.primitives.PlotAxis;
import cmr.lib.plot.primitives.PlotAxisView;
import cmr.lib.plot.primitives.TransformFunction;

/**
 * The BasicSemiLogPlotPanel class supports a logarithmic scale in the Y axis while
 * keeping the X axis linear.
 */

public class BasicSemiLogPlotPanel extends BasicXYPlotPanel {

	/**
	 * Create a BasicSemiLogPlotPanel with a base 10 logarithmic Y axis.
	 */
	public BasicSemiLogPlotPanel() {
		super();
        // Only Y uses a log scale; X stays linear with its default view.
        getDefaultYPlotAxis().setTransformFunction(TransformFunction.LOG10);
	}

    /**
     * Create left axis
     */
    
    protected PlotAxisView createLeftAxisView(PlotAxis plotAxis) {  
        return new LogAxisView(this, plotAxis, 3, 1);
    }

}
