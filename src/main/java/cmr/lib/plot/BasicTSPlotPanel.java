package cmr.lib.plot;

import cmr.lib.plot.primitives.Graticule;
import cmr.lib.plot.primitives.PlotAxis;
import cmr.lib.plot.primitives.PlotAxisView;
import cmr.lib.plot.primitives.PlotRegion;
import cmr.lib.plot.primitives.TimeAxis;
import cmr.lib.plot.primitives.TimeSeriesAxisView;
import cmr.lib.plot.primitives.TimeSeriesPlotRegion;

/**
 * The BasicTSPlotPanel class invokes a generic time series plot panel based upon the
 * XYPlotPanel.
 * Essentially, this panel includes an X plot region and axis that maps to time.
 * @see TimeAxis
 */

public class BasicTSPlotPanel extends BasicXYPlotPanel {

	/**
	 * Create the initial X time axis for this panel.
     * @return X plot axis
     */
    
    protected PlotAxis createXPlotAxis() {
        // Replaces the default numeric X axis with a time axis.
        return new TimeAxis();
    }
    
    /**
     * Create the time series plot region.
     * @param xAxis X axis
     * @param yAxis Y axis
     * @return time series plot region
     */
    
    protected PlotRegion createPlotRegion(PlotAxis xAxis, PlotAxis yAxis) {
       return new TimeSeriesPlotRegion(xAxis, yAxis);
    }
    
    /**
     * Add a time series axis.
     */
    
    protected PlotAxisView createBottomAxisView(PlotAxis plotAxis) { 
        Graticule bottomAxisView = new TimeSeriesAxisView(this, plotAxis, 3); 
        // gdl must already be set by the base class when this factory runs during construction.
        bottomAxisView.addGraticuleView(gdl);
        return bottomAxisView;
    }
}
