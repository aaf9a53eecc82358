package cmr.lib.plot.primitives;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * The parts of a plot axis that can be put in one place. This class gets
 * used by both the plot region and the axies (or background bits) that sit
 * to the left and bottom. A plot axis is extensively listenable.
 *
 */

public class PlotAxis implements Serializable
{
	public final static String EXTENT               = "plot.axis.extent";
  public final static String AUTO_SCALING         = "plot.axis.auto.scaling";
  public final static String AUTO_SCALE_MARGIN    = "plot.axis.auto.scale.margin";
  public final static String INVERTED             = "plot.axis.inverted";
  public final static String TRANSFORM_FUNCTION   = "plot.axis.transform.function";

  /** The extent (range of data) that this axis covers. */
  protected AxisExtent	extent = new AxisExtent();

	/** Whether to autoscale this axis or not */
	protected boolean autoScale = false;

  /** The (fractional) margin for auto scaling. */
  protected double autoScaleMargin = 1.02;

  /** Whether or not this axis inverts its values. */
  protected boolean inverted = false;

  /** The transform function to apply to this axis, if any. */
  protected TransformFunction transformFunction = TransformFunction.NO_TRANSFORM;

  /**
	 * Listener support for our property changes
	 */
  protected transient PropertyChangeSupport changes;

  /**
	 * Listener support for our proposed (but still vetoable) property changes.
	 */
  protected transient VetoableChangeSupport vetos;

	/**
	 * Create a plot axis. This sets up various variables - but leaves
	 * the axis in a pretty meaningless state (extents of 0 to 1).
	 */
	public PlotAxis() {
		this(0.0, 1.0, false, false);
	}

	/**
	 * Create a plot axis.
	 */
	public PlotAxis(boolean autoScale) { this(0.0, 1.0, autoScale, false); }

	/**
	 * Create a plot axis from an axis extent
	 */
	public PlotAxis(AxisExtent extent) { this(extent.getLower(), extent.getUpper(), false, false); }

	/**
	 * Create a plot axis from an axis extent and autoscale boolean.
	 */
	public PlotAxis(AxisExtent extent, boolean autoScale) { this(extent.getLower(), extent.getUpper(), autoScale, false); }

	/**
	 * Create a plot axis from an upper and lower bounds
	 */
	public PlotAxis(double lower, double upper) { this(lower, upper, false, false); }

	/**
	 * Create a plot axis from an upper and lower bounds and an autoscale boolean.
	 */
	public PlotAxis(double lower, double upper, boolean autoScale) { this(lower, upper, autoScale, false); }

	public PlotAxis(double lower, double upper, boolean autoScale, boolean inverted) {
		changes = new PropertyChangeSupport(this);
		vetos   = new VetoableChangeSupport(this);
		try {
			// Runs before any listener can be added, so no veto can occur; a zero-width range such
			// as 0..0 is widened to -1..1.
			setAxisExtent(lower, upper);
      this.autoScale = autoScale;
		}
		catch (PropertyVetoException ex) {
			// nothing is listening yet, so this is never vetoed
		}
		this.inverted = inverted;
	}

	/**
	 * Get our axis extent.
	 * This is <STRONG>not</STRONG> a copy of it, so be careful what you
	 * do to it!
	 *
	 * @return the extent
	 */
	public AxisExtent getAxisExtent() { return extent; }
	
	/**
	 * Get our transformed axis extent.
	 * This <STRONG>is</STRONG> a copy of it, so don't bother in setting values.
	 *
	 * @return the extent
	 */
	public AxisExtent getTransformedAxisExtent() {
    return new AxisExtent(transformFunction.forward(extent.getLower()),
            transformFunction.forward(extent.getUpper()));
  }

		
	/**
	 * Get the lower value of our extent.
	 * An implicit call to this is made for every point plotted, so keep it
	 * quick.
	 */
	public final double getLower() { return extent.getLower(); }
		
	/**
	 * Get the upper value of our extent.
	 * An implicit call to this is made for every point plotted, so keep it
	 * quick.
	 */
	public final double getUpper() { return extent.getUpper(); }
		
	/**
	 * Set our axis extent to the value and fire a change.
	 * If we're auto-scaling then this setting is lost in the next point that's
	 * added.
	 */
	public void setAxisExtent(AxisExtent extent) throws PropertyVetoException { 
    setAxisExtent(extent.getLower(), extent.getUpper()); 
  }
	
	/**
	 * Set our axis extent to the values given, and fire a property change.
	 * Note that if lower == upper, we widen the range by 1 on each side,
	 * so it's at least got some height. If we're auto-scaling then this
	 * setting is lost in the next point that's added.
	 */
	public void setAxisExtent(double lower, double upper) throws PropertyVetoException {
		synchronized (extent) {
		  // An unchanged extent fires nothing. This check runs on the requested values, before any
		  // zero-range widening.
		  if (extent.getLower() == lower && extent.getUpper() == upper)
        return;

      AxisExtent oldValue = new AxisExtent(extent);

			// fix 0 range plots here...
			if (lower == upper) {
				lower -= 1.0;
				upper += 1.0;
			}

      // A veto throws here, before the extent is touched, so a vetoed change leaves the axis
      // unchanged.
      vetos.fireVetoableChange(EXTENT, oldValue, new AxisExtent(lower, upper)); 		
			
			extent.setLower(lower);
			extent.setUpper(upper);
			
      // Passes the live extent object, not a copy, so listeners see later changes to it as well.
      changes.firePropertyChange(EXTENT, oldValue, extent);
    }
	}
  
	/**
	 * Get the autoScale flag.<p>
	 * @return true if it autoScales, false if not.
	 */
	public boolean isAutoScaling() { return autoScale; }
  
	/**
	 * Get the autoScale flag. Synonym for is...
	 * @return true if it autoScales, false if not.
	 */
	public boolean getAutoScaling() { return autoScale; }
  
	/**
	 * Set our autoscale flag to the value given, and fire a property change.
	 */
	public void setAutoScaling(boolean autoScale) throws PropertyVetoException {
    // Setting the same value fires neither a veto nor a change event.
    if (this.autoScale == autoScale)
      return;
    
    Boolean oldValue = new Boolean(this.autoScale), newValue = new Boolean(autoScale);
		vetos.fireVetoableChange(AUTO_SCALING, oldValue, newValue);
		this.autoScale = autoScale;
		changes.firePropertyChange(AUTO_SCALING, oldValue, newValue);
	}

  /**
   * Get the auto scale margin setting for this axis.
   *
   */
  public double getAutoScaleMargin() { return autoScaleMargin; }
  
  /**
   * Set the auto scale margin setting for this axis.
   *
   */
  public void setAutoScaleMargin(double autoScaleMargin) { 
    if (this.autoScaleMargin == autoScaleMargin) return;
    Double oldValue = new Double(this.autoScaleMargin), newValue = new Double(autoScaleMargin);
		// This change cannot be vetoed; only a property change is fired.
		this.autoScaleMargin = autoScaleMargin;
		changes.firePropertyChange(AUTO_SCALE_MARGIN, oldValue, newValue);
  }

  /**
   * Get the inverted flag for this axis. If true, increasing
   * values 'decrease', ie, they are rendered going the opposite direction
   * to the normal layout.
   *
   */
  public boolean isInverted() { return this.inverted; }
  
  /**
   * Get the inverted flag for this axis. If true, increasing
   * values 'decrease', ie, they are rendered going the opposite direction
   * to the normal layout. Synonym for is....
   *
   */
  public boolean getInverted() { return this.inverted; }

  /**
   * Set if this axis is inverted or not.
   *
   */
  public void setInverted(boolean inverted) { 
    if (this.inverted == inverted) return;

    Boolean oldValue = new Boolean(this.inverted), newValue = new Boolean(inverted);
		this.inverted = inverted;
		changes.firePropertyChange(INVERTED, oldValue, newValue);
  }

  /**
   * Set the transform function for this axis.
   * By default, no transform function is applied.
   *
	 */
  public void setTransformFunction(TransformFunction transformFunction) { 
    // The identity check runs before null is mapped to NO_TRANSFORM, so passing null while
    // NO_TRANSFORM is set still fires an event with equal old and new values.
    if (this.transformFunction == transformFunction) return;

    TransformFunction oldValue = this.transformFunction;
		this.transformFunction = transformFunction == null ? TransformFunction.NO_TRANSFORM : transformFunction;
		changes.firePropertyChange(TRANSFORM_FUNCTION, oldValue, this.transformFunction);
  }

  /**
   * Get the transform function set for this axis.
   *
   * @return the transform function
   */
  public TransformFunction getTransformFunction() { return this.transformFunction; }

	/**
	 * Describe ourselves.
	 */
	public String toString() { return "Plot axis"; }

	/**
	 * Ordinary property change listeners.
	 */
	public void addPropertyChangeListener(PropertyChangeListener pcl) { 
		changes.addPropertyChangeListener(pcl); 
	}
			
	public void removePropertyChangeListener(PropertyChangeListener pcl) { 
		changes.removePropertyChangeListener(pcl); 
	}

	/**
	 * Vetoable change listeners.
	 */
	public void addVetoableChangeListener(VetoableChangeListener pcl) { 
		vetos.addVetoableChangeListener(pcl); 
	}
			
	public void removeVetoableChangeListener(VetoableChangeListener pcl) { 
		vetos.removeVetoableChangeListener(pcl); 
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		changes = new PropertyChangeSupport(this);
		vetos   = new VetoableChangeSupport(this);
	}
}
