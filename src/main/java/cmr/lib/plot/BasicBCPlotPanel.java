package cmr.lib.plot;

import cmr.lib.plot.primitives.BarChartDataLayer;
import cmr.lib.plot.primitives.CategoricalAxisView;
import cmr.lib.plot.primitives.PlotAxis;
import cmr.lib.plot.primitives.PlotAxisView;

/**
 * The BasicBCPlotPanel class is an XYPlotPanel extension that supports drawing
 * bar charts.
 * <p>
 * In essence, this plot panel has an X axis representing category bins.
 * Each bar chart will use this axis which is constructed when the plot
 * panel is created.
 * <p>
 * To create a data layer, use the createDataLayer() method. This will construct
 * a BarChartDataLayer, add it to the plot panel, and also reference it in the
 * returned variable.
 */

public class BasicBCPlotPanel extends BasicXYPlotPanel {

	/**
	 * The X bar chart bin axis.
     * This axis is shared with the bar chart axis view.
	 */
	PlotAxis binAxis;
    
    /**
     * Bin label axis view.
     * Shared with binAxis
     */
    CategoricalAxisView binAxisView;
    
	/**
	 * Create an empty bar chart plot pane.
	 */
	public BasicBCPlotPanel() {
		// The base constructor calls createXPlotAxis and createBottomAxisView, which assign
		// binAxis and binAxisView during super().
		super(true);
	}

	/**
	 * Gets the numberBins attribute of the BasicBCPlotPanel object.
	 * @return                          The numberBins.
	 */
	public int getNumberBins() {
		// Throws a NullPointerException if binAxisView was not created by createBottomAxisView.
		return binAxisView.numberCategories();
	}

	/**
	 * Sets the number of bins desired. Failures are ignored.
     * @param numBins Number of bins in this bar chart.
     */
	public void setNumberBins(int numBins) {
        try {
            // Any exception, including an invalid count, leaves the bin count unchanged.
            binAxisView.setNumberCategories(numBins);
        } catch (Exception e) {}
	}
    
	/**
     * Get bin names.
     */
    public String[] getBinLabels() {
        return binAxisView.getCategoryLabels();
    }
    
	/**
     * Set bin labels.
     */
    public void setBinLabels(String[] binLabels) {
        binAxisView.setCategoryLabels(binLabels);
    }
    
    /**
     * Create data layer.
     */
    
    public BarChartDataLayer createDataLayer() {
    
        // Create and add data layer
        BarChartDataLayer dl = new BarChartDataLayer(binAxis);
        try {
            // An add failure is ignored, and the layer is still returned even though it is not on
            // the panel.
            addDataLayer(dl);
        } catch (Exception e) {
        }
        return dl;
    }

	/**
     * Create X axis
     */
    
    protected PlotAxis createXPlotAxis() {
        // The single bin axis shared by every bar chart layer this panel creates.
        binAxis = new PlotAxis(0., 1.);
        return binAxis;
    }
    
    /**
     * Define bottom view to be categorical.
     */
    
    protected PlotAxisView createBottomAxisView(PlotAxis categoryAxis) {
        binAxisView = new CategoricalAxisView(this, categoryAxis, 2, 3);
        return binAxisView;
    }

}
