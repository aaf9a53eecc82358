package cmr.lib.plot.primitives;

/**
 * GraticuleView defines an interface which allows an object to act
 * as a view onto the grid line of a plot. The view normally draws
 * the grid lines over the plot for reference.
 */
public interface GraticuleView {
	/**
	 * Set the graticule for the given axis. If there is already a 
	 * graticule displayed for that axis replace it with the given
	 * graticule. If there is no graticule in the specified axis
	 * install the given graticule. If the given graticule is null
	 * remove any graticules in the given orientation.
	 * @param orient The graticule view orientation. Valid values are
	 *  PlotAxisView.VERTICAL and PlotAxisView.HORIZONTAL
	 * @param g The Graticule to be installed. It may be null
	 * @see PlotAxisView
	 */
	void setGraticule(int orient, Graticule g);
}

// eof
