package cmr.lib.plot;

import cmr.lib.plot.primitives.LogAxisView;
import cmr.lib.plot.primitives.PlotAxis;
import cmr.lib.plot.primitives.PlotAxisView;
import cmr.lib.plot.primitives.TransformFunction;

/**
 * The BasicLogPlotPanel class supports a logarithmic scale in both the X and Y axes.
 */

public class BasicLogPlotPanel extends BasicXYPlotPanel {

	/**
	 * Create a BasicLogPlotPanel with base 10 logarithmic X and Y axes.
	 */
	public BasicLogPlotPanel() {
		super();
        // The LOG10 transform is set after super(), so the default axes already exist.
        getDefaultXPlotAxis().setTransformFunction(TransformFunction.LOG10);
        getDefaultYPlotAxis().setTransformFunction(TransformFunction.LOG10);
	}
    
    /**
     * Create bottom axis
     */
    
    protected PlotAxisView createBottomAxisView(PlotAxis plotAxis) {  
        // Log axes need log-aware tick views, which this override supplies in place of the linear
        // views.
        return new LogAxisView(this, plotAxis, 2, 3);
    }

    /**
     * Create left axis
     */
    
    protected PlotAxisView createLeftAxisView(PlotAxis plotAxis) {  
        return new LogAxisView(this, plotAxis, 3, 1);
    }

}
