/*
 * Lays out ticks on a base-10 logarithmic axis. The major step is counted in decades of log10.
 * Major ticks come from a step or a bin count, and minor ticks split a range into ten linear bins.
 * While attached, the view is a vetoable listener on its axis and rejects any extent that is not
 * strictly positive. The inner LogAxisIterator yields tick values. It maps each one to a position
 * as a fraction of the axis by its place in log space.
 */
package cmr.lib.plot.primitives;

import cmr.lib.math.MoreMath;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.NoSuchElementException;

public class LogAxisView extends StandardAxisView implements VetoableChangeListener {

	public LogAxisView() {
	}

	public LogAxisView(
		PlotPanel panel,
		PlotAxis plotAxis,
		int edge,
		int justification) {
		super(panel, plotAxis, edge, justification);
	}

	public LogAxisView(
		PlotPanel panel,
		PlotAxis plotAxis,
		StandardAxisViewRenderer renderer,
		int justification) {
		super(panel, plotAxis, renderer, justification);
	}
	
	/**
	 * Moves the veto listener from the old axis to the new one, so only the current axis is
	 * checked. It also sets the auto-scale margin to 1.0.
	 */
	public synchronized void setPlotAxis(PlotAxis axis) {
		
		if (this.axis!=null) {
			this.axis.removeVetoableChangeListener(this);
		}

		super.setPlotAxis(axis);
		
		if (axis != null) {
			axis.addVetoableChangeListener(this);
			axis.setAutoScaleMargin(1.0);
		}
		
	}	

	/********************************************************************/
	/*                                                                  */	
	/*   getMajorAxisIterator() Get step and return an axis iterator.   */
	/*                                                                  */
	/********************************************************************/

	public AxisIterator getMajorAxisIterator() {
	
	//  Pre: axisExtent, majorBins must be valid, width or height
	//       must be set.

		AxisExtent e = getAxisExtent();
		// The stored major step goes to the constructor that adds a fixed log10 increment per
		// tick. The axis size passed in is 1.0, so distances come back as fractions of the axis.
		if (useMajorStep) {
			return new LogAxisIterator(e, 1.0F, majorStep);
		} else if (majorBins > 0) {
			return new LogAxisIterator(e, 1.0F, majorBins);
		} 

		// Null when neither a step nor a positive bin count is set.
		return null;
	}

	public AxisIterator getMinorAxisIterator(AxisExtent e) {

		AxisIterator iterator = null;

		if (minorBins > 0) {
			// Minor ticks cover the given extent, for example one decade, in linear bins.
			iterator = new LogAxisIterator(e, 1.0F, minorBins);		// axisSize = 1.0
		} 

		return iterator;
  	
  	}	
	
  /********************************************************************/
  /*                                                                  */	
  /*  computeMajorStep() Get step such that 2*label < step< 2*label   */
  /*             and step size is a division of 10.                   */
  /*                                                                  */
  /********************************************************************/
  
  protected void computeMajorStep(float length) {  // axisSize
    
  // Pre: axisExtent, majorBins must be valid, width or height
  //     must be set.
  //
  // Post: majorStep field set.
  	
  	double logStep;
  	  	
  	// The range in decades; 1 to 1000 gives 3.
  	double logRange = MoreMath.log10(getAxisExtent().getUpper()) - MoreMath.log10(getAxisExtent().getLower());
  	
  	double step = 1.0;										// default if there are too many tick mark

  	float axisLength = length;
  	
  	// Minimum pixel spacing a major label needs, including the gap on both sides.
  	float sep = getMaximumMajorLabelLength() + 2*majorLabelSeparationGap;
  	float sepStep = axisLength/sep;
	// If not even one label fits the axis length, the step stays at 1 decade.
	if ((int)sepStep > 0) {									// test for too many tick marks

		step = logStep = PlotUtilities.getCeiling(logRange);
		
 		// The step drops by factors of ten while a step spans more than two label widths. With
 		// length 400, sep 50 and a ceiling of 3, step 3 spans 400 pixels, so it is divided; step
 		// 0.3 spans 40 pixels and is kept.
 		while (axisLength/(logStep/step) > sep + sep) {		// compute power of ten step first
 			step /= 10.0;
 		}
  	}
  	
  	majorStep = step;  	

	}	

  /********************************************************************/
  /*                                                                  */  
  /*  computeMinorBins() Get number of bins 2*label < step.           */
  /*                                                                  */  
  /********************************************************************/
  
  protected void computeMinorBins(float length) { // axisSize
    
  // Pre: axisExtent, majorBins must be valid, width or height
  //      must be set.
  //
  // Post: minorBins field set.
    
  	minorBins = 10;						// divide log decade into 10 bins
    
  }


	/********************************************************************/	
	/*                                                                  */
	/*	Event Capture Methods                                           */
	/*                                                                  */
	/********************************************************************/

	/* A Vetoable Change Listener that gets called when the Axis is 
	 * updated. The Log10 axis must be > 0. */
	public void vetoableChange(PropertyChangeEvent evt)
	  throws PropertyVetoException {
		Object newObject = evt.getNewValue();
		if (newObject instanceof AxisExtent) {
			AxisExtent newExtent = (AxisExtent) newObject;
			// A log10 axis needs both ends above zero. The thrown exception is the veto sent back
			// to whatever fired the event.
			if (newExtent.getLower()<=0.0 || newExtent.getUpper()<=0.0) 
			  throw new PropertyVetoException("Log axis must have positive non-zero range.",evt);
		}
	}
	
	/********************************************************************/  
	/*                                                                  */	
	/*   LogAxisIterator Class                                          */
	/*                                                                  */
	/********************************************************************/
	
	public class LogAxisIterator implements AxisIterator {
	
		/**
		 * The axis ends in log10, used to map a tick to its fraction along the axis.
		 */
		private AxisExtent logExtent;
		/**
		 * The bound at which iteration stops, also in log10.
		 */
		private AxisExtent full;

		private float length = 0.0F;								// axisSize
		private float extentLength = 0.0F;	
		private double step;

		protected double logValue;
		protected double value;

		protected boolean usingBins = false;						// step or bins	

		protected boolean next = false;

		/**
		 * In step mode, each tick adds step to the log value. Starting one step below log10(lower)
		 * makes the first value returned equal to lower. The stop bound is rounded up to a whole
		 * decade, so ticks can run past upper.
		 */
		public LogAxisIterator(AxisExtent axisExtent, float axisSize, double step) {

			double lower = axisExtent.getLower();
			double upper = axisExtent.getUpper();
			double logLower = MoreMath.log10(lower);
			double logUpper = MoreMath.log10(upper);
	  	
			// With a lower bound of zero or less, nothing is set up and hasNext is false at once.
			if (lower > 0.0) {
				length = axisSize;
				logExtent = new AxisExtent(logLower, logUpper);
				this.step = step;
			
				full = new AxisExtent(
					PlotUtilities.getFloor(logLower),
					PlotUtilities.getCeiling(logUpper));
	
				logValue = logLower - this.step; 
				value = Math.pow(10,logValue);
				next = true;
			}

		}

		public LogAxisIterator(AxisExtent axisExtent, float axisSize, int bins) {

			double lower = axisExtent.getLower();
			double upper = axisExtent.getUpper();
			double logLower = MoreMath.log10(lower);
			double logUpper = MoreMath.log10(upper);
	  	
			if (lower > 0.0) {
				length = axisSize;
				// In bin mode the step is linear, upper / bins. Each tick adds it to the previous
				// value, and the result is then taken to log10.
				this.step = upper / bins;

				logExtent = new AxisExtent(logLower, logUpper);

				// Bin mode stops once a tick reaches upper minus one step. For lower 10, upper 100
				// and 10 bins, the step is 10 and the ticks are 10, 20, ..., 90.
				full = new AxisExtent(
					logLower,
					MoreMath.log10(upper - this.step));
					
										
				value = lower - this.step;
				logValue = MoreMath.log10(value);
				
				next = true;

				usingBins = true;
			}

		}

		// Class extension section.
		
		public boolean hasNext() {
			return next;
		}

		public Object next() throws NoSuchElementException {
			return new Double(nextValue());
		}
	
		public void remove() {}
		
		// Interface interations section.
	
		public double nextValue() throws NoSuchElementException {
			if (!next)
				throw new NoSuchElementException();
			value = computeValue();
			// Whether another tick follows is decided after computing this one, so the tick that
			// reaches the bound is still returned.
			next = !(logValue >= full.getUpper());
			return value;
		}
   	
		public float getDistanceAlong() {
			
			double lower = logExtent.getLower();
			double range = logExtent.getRange();

			// Position in log space times length; with length 1.0, lower maps to 0 and upper maps
			// to 1.
			return (float)((logValue - lower) / range * length);
		}

	    public AxisExtent nextAxisExtent() throws NoSuchElementException {
    		// Reads the current value and position before advancing, so the returned extent runs
    		// from the previous tick to the new one. extentLength keeps the fraction between them.
    		double value = this.value;
    		float oDist = getDistanceAlong();
			double nValue = nextValue();
			extentLength = getDistanceAlong() - oDist;
			return new AxisExtent(value,nValue);	
	    }

		public float getAxisExtentLength() {
			return extentLength;
		}	
	
		public double computeValue() {
			
			if (usingBins) 
				logValue = MoreMath.log10(value + step);
			else  
				logValue += step;
			return Math.pow(10,logValue);
		}	
	
	}
	
	// End of LogAxisIterator()
	
}
