package cmr.lib.plot.primitives;

import cmr.lib.geom.GeoPoint;
import cmr.lib.util.Assert;
import cmr.lib.util.Screen;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * The BarChartDataLayer simply draws a bar chart of data. The bin axis
 * determines how many bins are used.
 */
public class BarChartDataLayer extends DataLayer implements ComputableExtents, PropertyChangeListener, MouseListener, MouseMotionListener {
    /// Number bins
    protected int nBins;
    /// Data set to plot
    protected double data[][];
    /// Series labels
    protected String labels[];
    /// Colours for each series
    protected Color colours[];
    /// Bar orientation (2 when bins lie along the Y-axis, 3 when along the X-axis)
    protected int orientation = 2;
    /// Plot axis with number of bins
    protected PlotAxis binAxis;
    /// Bar border (fraction)
    protected double barBorder = 0.02;
    /// Border colour
    protected Color borderColour = Color.black;
    /// Plot key
    protected SymbolPlotKey plotKey = null;

    /**
     * Construct empty data layer.
     */
    public BarChartDataLayer() {
	this(null, null, null, null);
    }


    /**
     * Construct empty data layer.
     */
    public BarChartDataLayer(PlotAxis axis) {
	this(null, null, null, axis);
    }


    /**
     * Constructs a bar chart data layer with given data and plot axis.  Data
     * may be supplied at construction if the bin axis is specified.
     *
     * @param data a double[][] data array
     * @param colours the colours for each data set (optional, can be null)
     * @param labels the labels to use on the plot key (optional, can be null)
     * @param axis the X- or Y-axis data is binned along
     */
    public BarChartDataLayer(double data[][], Color colours[], String labels[], PlotAxis axis) {
	binAxis = axis;

	if (binAxis != null) {
	    binAxis.addPropertyChangeListener(this);
	}

	nBins = numberBins();
	this.data = data;
	this.colours = colours;
	this.labels = labels;
    }


    /**
     * Remove property change listener.
     */
    public void finalize() {
	if (binAxis != null) {
	    binAxis.removePropertyChangeListener(this);
	}
    }


    /**
     * Return the number of bins in the data.
     *
     * @return the number of bins in the data, 0 if there is no bin axis
     */
    public int numberBins() {
	if (binAxis == null) {
	    return 0;
	}

	// The bin count is the upper bound of the bin axis, truncated. An extent of 0..12.7 gives 12
	// bins.
	return (int) binAxis.getAxisExtent().getUpper();
    }


    /**
     * Returns the number of data sets.
     *
     * @return the number of data sets
     */
    public int numberSets() {
	return data == null ? 0 : data.length;
    }


    /**
     * Returns the number of data sets.
     *
     * @return the number of data sets
     */
    public int getNumberSets() {
	return data == null ? 0 : data.length;
    }


    /**
     * Returns the data at the specified index.
     *
     * @return the data at the specified index
     */
    public final double[] getDataByIndex(int i) {
	Assert.that(data != null);
	Assert.that(i >= 0 && i < data.length);

	return data[i];
    }


    /**
     * Sets the data at the specified index. There is no return for the
     * succesful completion of this method.
     *
     * @param i the index of the data
     * @param data an array containing the new data values
     */
    public void setDataByIndex(int i, double data[]) {
	Assert.that(this.data != null);
	Assert.that(i >= 0 && i < this.data.length);

	// Values are copied into the existing row, which must be at least as long as the supplied
	// array. The data is not replaced.
	System.arraycopy(data, 0, this.data[i], 0, data.length);
	notifyDataLayerListeners(1);
    }


    /**
     * Return the data array.
     *
     * @return the data array.
     */
    public double[][] getData() {
	return data;
    }


    /**
     * Set the data to plot and notify listeners.
     *
     * @param data the data to plot
     */
    public void setData(double data[][]) {
	// Colours and labels are dropped when the number of series changes, because they are matched
	// to series by index.
	if (data == null || data.length != numberSets()) {
	    colours = null;
	    labels = null;
	}

	this.data = data;
	updateKey();
	notifyDataLayerListeners(1);
    }


    /**
     * Get the colours for each data set.  If no colours have been
     * set, the default colour sequence is returned.
     *
     * @param i the index of the colour
     * @return the colour for the data the specified index
     * @see cmr.lib.plot.primitives.PlotUtilities
     */
    public Color getColour(int i) {
	if (colours == null) {
	    Color c[] = PlotUtilities.getColourSequence();

	    // Colours cycle when there are more series than colours.
	    return c[i % c.length];
	} else {
	    return colours[i % colours.length];
	}
    }


    /**
     * Returns the colours for each data set.
     *
     * @return the colours for each data set
     */
    public Color[] getColours() {
	return colours;
    }


    /**
     * Sets the colours for each data set to plot and notify listeners.
     *
     * @param colours the colours of each data set
     */
    public void setColours(Color colours[]) {
	if (data != null && colours != null) {
	    Assert.that(colours.length == data.length);
	}

	this.colours = colours;
	updateKey();
	notifyDataLayerListeners(1);
    }


    /**
     * Returns the labels associated with the series colours.
     *
     * @return the labels associated with the series colours
     */
    public String[] getLabels() {
	return labels;
    }


    /**
     * Sets the labels associated with the series colours.
     *
     * @param labels the labels associated with the series colours
     */
    public void setLabels(String labels[]) {
	if (data != null && labels != null) {
	    Assert.that(labels.length == data.length);
	}

	this.labels = labels;
	updateKey();
	notifyDataLayerListeners(1);
    }


    /**
     * Returns the plot key.
     * 
     * @return the plot key
     */
    public PlotKey getPlotKey() {
	if (plotKey == null) {
	    // The key is created lazily, and updateKey fills it only once it exists.
	    plotKey = new SymbolPlotKey(this, 1, 3, false);
	    updateKey();
	}

	return plotKey;
    }


    /**
     * Find (if any) the bar nearest the given screen point.
     *
     * @param p a point in screen coordinates
     * @return an array containing the data set and data point indices, null
     * if there is no nearest bar
     */
    public int[] findNearestBar(Point p) {
	if (data == null) {
	    // No data set
	    return null;
	}

	int a[] = new int[2];
	GeoPoint gp = getPlotRegion().fromScreen(Screen.toLogical(p));
	// Orientation 2 means bins lie along Y, so the bin position is read from the y coordinate.
	double v = orientation == 2 ? gp.y : gp.x;
	a[0] = (int) v;
	// The whole part is the bin and the fraction picks the series. With 4 series, v = 3.6 gives
	// bin 3 and series 2. Bar borders are not taken into account.
	a[1] = (int) ((v - a[0]) * data.length);

	return a;
    }


    /**
     * Construct plot key.
     */
    protected void updateKey() {
	if (plotKey != null) {
	    plotKey.setVisible(labels != null);
	    plotKey.clearRows();

	    int numberSets = numberSets();

	    // Rows are added only for labelled series, so series with a null label get no row in the
	    // key.
	    for (int i = 0; labels != null && i < numberSets; i++) {
		// Two symbols per row, drawn in the series and border colours.
		if (labels[i] != null) {
		    plotKey.addKeyRow(labels[i],
				      new Symbol[] { Symbols.getStandardSymbol(3),
							 Symbols.getStandardSymbol(9) },
				      new float[] { 10, 10 },
				      new Color[] {getColour(i), borderColour }, 0, null);
		}
	    }
	}
    }


    /**
     * Handle the case where this layer has just been added to a region.
     */
    protected void added(PlotRegion region) {
	// The bin axis must be one of the region's axes, and that axis decides the orientation.
	Assert.that(region.getXPlotAxis() == binAxis || region.getYPlotAxis() == binAxis);

	region.getDrawingComponent().addMouseMotionListener(this);
	region.getDrawingComponent().addMouseListener(this);

	if (region.getXPlotAxis() == binAxis) {
	    orientation = 3;
	} else if (region.getYPlotAxis() == binAxis) {
	    orientation = 2;
	}
    }


    /**
     * Callback when number of bins is changed.
     */
    public void propertyChange(PropertyChangeEvent e) {
	int numberBins = numberBins();

	// A change in the bin count makes the existing data shape invalid, so the data is cleared and
	// listeners are told.
	if (numberBins != nBins) {
	    // Invalidate data set since number of bins changed.
	    data = null;
	    nBins = numberBins;
	    notifyDataLayerListeners(1);
	}
    }


    /**
     * Calculate and return extent for X-axis.
     */
    public AxisExtent computeXAxisExtent() {
	// The bin axis always spans 0 to nBins. The other axis spans the data values.
	if (orientation == 3) {
	    return new AxisExtent(0, nBins);
	} else {
	    return getDataRange();
	}
    }


    /**
     * Calculate and return extent for Y-axis.
     */
    public AxisExtent computeYAxisExtent() {
	if (orientation == 2) {
	    return new AxisExtent(0, nBins);
	} else {
	    return getDataRange();
	}
    }


    /**
     * Draw histogram using the PlotRegion to transform between coordinates.
     *
     * @param g a Graphics context to use for drawing
     * @param prg a PlotRegion
     */
    public synchronized void paint(Graphics g, PlotRegionGraphics prg) {
	if (data == null) {
	    return;
	}

	prg.getExtent();
	double xs[] = new double[4], ys[] = new double[4];

	for (int i = 0; i < data.length; i++) {
	    for (int j = 0; j < data[i].length; j++) {
		// NaN values leave a gap in the chart.
		if (!Double.isNaN(data[i][j])) {
		    // Each bin's unit width, less a border on each side, is shared by the series. With 4
		    // series and a border of 0.02, each bar is 0.96 / 4 = 0.24 wide. Series i starts at j
		    // + 0.02 + i*0.24, and the last bar ends at j + 0.98.
		    double width = 1.0 / data.length * (1.0 - barBorder * 2.0);
		    double startPos = (double) j + (double) i * width + barBorder;

		    switch (orientation) {
		    case 2:
			xs[0] = 0;
			xs[1] = 0;
			xs[2] = data[i][j];
			xs[3] = data[i][j];
			ys[0] = startPos;
			ys[1] = startPos + width;
			ys[2] = startPos + width;
			ys[3] = startPos;
			break;
		    case 3:
			xs[0] = startPos;
			xs[1] = startPos + width;
			xs[2] = startPos + width;
			xs[3] = startPos;
			ys[0] = 0;
			ys[1] = 0;
			ys[2] = data[i][j];
			ys[3] = data[i][j];
			break;
		    }

		    g.setColor(getColour(i));
		    // Each bar is filled in the series colour first, then outlined in the border colour.
		    prg.drawPolygon(g, xs, ys, 4, true);
		    g.setColor(borderColour);
		    prg.drawPolygon(g, xs, ys, 4, false);
		}
	    }
	}
    }


    /**
     * Returns the range for the underlying data set.
     *
     * @return the range for the underlying data set
     */
    private AxisExtent getDataRange() {
	if (data == null) {
	    return null;
	}

	// The range always starts at 0 and ends at the largest finite value. If every value is
	// negative, the end falls below the start.
	double end = 1.0;
	boolean isNull = true;
	boolean first = true;

	// Search for end value of range (start value is 0)
	for (int i = 0; i < data.length; i++) {
	    for (int j = 0; j < data[i].length; j++) {
		if (!Double.isNaN(data[i][j]) && !Double.isInfinite(data[i][j])) {
		    if (first) {
			end = data[i][j];
			first = false;
		    } else if (data[i][j] > end) {
			end = data[i][j];
		    }

		    isNull = false;
		}
	    }
	}

	// With no data, or only NaN and infinite values, null is returned, so the axis gets no
	// computed extent.
	if (isNull) {
	    return null;
	} else {
	    return PlotUtilities.roundExtent(new AxisExtent(0, end));
	}
    }


    /**
     * Invoked when the <tt>Mouse</tt> is moved within a region.
     * Send a DataSelectionEvent to any listeners.
     *
     * @param event the MouseEvent
     */
    public void mouseMoved(MouseEvent event) {
	int a[] = findNearestBar(event.getPoint());

	if (a != null) {
	    notifyDataSelectionListeners(new IndexSelectionEvent(this, event, true, new int[][] { a }));
	}
    }


    /**
     * Mouse moved with button depressed.
     */
    public void mouseDragged(MouseEvent event) {
    }


    public void mouseReleased(MouseEvent event) {
    }


    /**
     * Mouse clicked at location.
     */
    public void mouseClicked(MouseEvent event) {
	int a[] = findNearestBar(event.getPoint());

	if (a != null) {
	    notifyDataSelectionListeners(new IndexSelectionEvent(this, event, false, new int[][] { a }));
	}
    }


    public void mouseEntered(MouseEvent event) {
    }


    public void mouseExited(MouseEvent event) {
    }


    public void mousePressed(MouseEvent event) {
    }
}
