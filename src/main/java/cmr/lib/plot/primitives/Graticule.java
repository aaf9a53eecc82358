package cmr.lib.plot.primitives;

import java.beans.PropertyVetoException;

/**
 * The Graticule interface presents a view onto an object which
 * is responsible for managing the presentation of major and minor grid
 * lines.
 */
public interface Graticule extends PlotAxisView {
	// --------------------------------------------------------------------
	// Constant fields
	// --------------------------------------------------------------------

	// the names of graticule properties
	
	/** Constant name for the graticule major step property. */
	public final static String MAJOR_STEP = "graticule.major.step";
	/** Constant name for the graticule major bins property. */
	public final static String MAJOR_BINS = "graticule.major.bins";
	/** Constant name for the graticule major gridline visible property. */
	public final static String MAJOR_GRATICULE_VISIBLE =
		"graticule.major.visible";
	/** Constant name for the graticule minor bins property. */
	public final static String MINOR_BINS = "graticule.minor.bins";
	/** Constant name for the graticule minor gridline visible property. */
	public final static String MINOR_GRATICULE_VISIBLE =
		"graticule.minor.visible";

	// --------------------------------------------------------------------
	// Methods
	// --------------------------------------------------------------------

	/**
	 * Return True if major graticule lines are to be drawn.
	 * @return True if major graticule lines are to be drawn.
	 */
	boolean getMajorGraticuleVisible();

	/**
	 * Set the flag indicating that major graticule lines are to be drawn.
	 * @param majorGraticuleVisible True if major graticule lines are to be
	 *  drawn.
	 */
	void setMajorGraticuleVisible(boolean majorGraticuleVisible);

	/**
	 * Return True if minor graticule lines are to be drawn.
	 * @return True if minor graticule lines are to be drawn.
	 */
	boolean getMinorGraticuleVisible();

	/**
	 * Set the flag indicating that minor graticule lines are to be drawn.
	 * @param minorGraticuleVisible True if minor graticule lines are to be
	 *  drawn.
	 */
	void setMinorGraticuleVisible(boolean minorGraticuleVisible);
	
	/**
	 * Add a GraticuleView to the list of views.
	 * @param gv GraticuleView to be added.
	 */
	void addGraticuleView(GraticuleView gv);

	/**
	 * Remove a GraticuleView from the list of views.
	 * @param gv GraticuleView to be removed.
	 */
	void removeGraticuleView(GraticuleView gv);

	/**
	 * Indicates if the iterator should use major step or major bins to
	 * compute graticule positions.
	 * @return True if the iterator uses major step.
	 */
	boolean usesMajorStep();

	/**
	 * Return the major graticule interval.
	 * @return The major graticule interval.
	 */
	double getMajorStep();

	/**
	 * Set the major graticule interval.
	 * @param majorStep The major graticule interval.
	 * @exception PropertyVetoException if the major graticule interval is
	 *  inappropriate.
	 */
	void setMajorStep(double majorStep) throws PropertyVetoException;

	/**
	 * Return the number of major graticule bins.
	 * @return The number of major graticule bins.
	 */
	int getMajorBins();

	/**
	 * Set the number of major graticule bins.
	 * @param majorBins The number of major graticule bins.
	 * @exception PropertyVetoException if the number of major graticule bins
	 * is inappropriate
	 */
	void setMajorBins(int majorBins) throws PropertyVetoException;

	/**
	 * Return the number of minor graticule bins. This is the number of
	 * of segments within a major graticule interval.
	 * @return The number of minor graticule bins.
	 */
	int getMinorBins();

	/**
	 * Set the number of minor graticule bins. This is the number of
	 * segments within a major graticule interval.
	 * @param minorBins The number of minor graticule bins.
	 * @exception PropertyVetoException if the number of minor bins is 
	 * inappropriate 
	 */
	void setMinorBins(int minorBins) throws PropertyVetoException;

	/**
	 * Return an AxisIterator for major graticule positions. The iterator
	 * supports an optional interval parameter so that graticules may be
	 * drawn within that interval. If no interval is provided then the
	 * graticules values will be generated to span the axis.
	 * @param interval Axis interval to generate graticules over. The interval
	 *  may be null;
	 * @exception NullPointerException if the given interval is null
	 */
	AxisIterator getMajorAxisIterator(AxisExtent interval);

	/**
	 * Return an AxisIterator for minor graticule positions. The iterator
	 * supports an optional interval parameter so that minor graticules may be
	 * drawn within that interval. If no interval is provided then the
	 * graticules values will be generated to span the major graticule axis
	 * extent for each major iteration.
	 * @param interval Axis interval to generate minor graticules over. The
	 * interval may be null.
	 * @exception NullPointerException if the given interval is null
	 */
	AxisIterator getMinorAxisIterator(AxisExtent interval);
}

// eof
