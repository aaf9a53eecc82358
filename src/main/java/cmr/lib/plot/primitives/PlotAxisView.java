package cmr.lib.plot.primitives;

import cmr.lib.util.PropertyEditorControls;

import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

/**
 * Describes a view that renders the axis contents in some way, either horizontally
 * or vertically aligned, and with tick marks. extent changes can either be allowed,
 * or denied. Note that the interface doesn't say anything about setting font sizes and
 * such like, which are generally required for any implementation.
 *
 */

public interface PlotAxisView extends PropertyEditorControls {
  /**
   * Returns true if this view is drawing the named axis. For a vanilla
   * axis view, this is a matter of an instance identity check; for more
   * tricksy ones it can be more than that.
   *
   */
	public boolean contains(PlotAxis axis);
	
	/**
	 * Get our plot axis. If we are acting on behalf of a range of axies
	 * then this is the one not to touch.
	 */
	public PlotAxis getPlotAxis();
	
	/**
	 * Set our plot axis. This gets the axis listening to it, and so on.
	 * But we don't bother with setting the extent labels, that must be done
	 * by the caller. 
	 */
	public void setPlotAxis(PlotAxis axis);
	
	/**
	 * Get our axis extent.
	 */
	public AxisExtent getAxisExtent();
	
	/**
	 * Set our axis extent to the value given. Whether or not the request
	 * is accepted depends on the autoscaling state of the axis. Listeners
	 * can veto the request - if they do, a PropertyVetoException is raised
	 * and the extent will not be set.
	 */
	public void setAxisExtent(AxisExtent extent) throws PropertyVetoException;
	
	/**
	 * Set our axis extent. Like setAxisExtent(AxisExtent) this depends on
	 * autoscaling and may be vetoed. A PropertyVetoException will be raised
	 * if the extent is not set.
	 */
	public void setAxisExtent(double lower, double upper) throws PropertyVetoException;

	/**
	 * Get our title.
	 */
	public String getTitle();
	
	/**
	 * Set the title on this axis.
	 */
	public void setTitle(String newTitle);
	
	/**
	 * Get our units.
	 */
	public String getUnits();
	
	/**
	 * Set the units on this axis.
	 */
	public void setUnits(String newUnits);

	/**
	 * Share <tt>src</tt>'s axis properties. Actually, we don't do it
	 * now, but we do some voodoo that makes this instance listen for
	 * property changes on <tt>src</tt>, which it then shares in
	 * a rather cute way.
	 */
	public void shareAxisProperties(PlotAxisView src);


  /**
   * Un-share the axis properties. This gets this instance to unregister itself
   * from anything <tt>other</tt> has been doing. Doesn't un-do anything done
   * already.
   *
	 */
	public void dontShareAxisProperties(PlotAxisView other);

	/**
	 * Add a property change listener to this axis.
	 */
	public void addPropertyChangeListener(PropertyChangeListener pcl);

	/**
	 * Remove a property change listener from this axis.
	 */
	public void removePropertyChangeListener(PropertyChangeListener pcl);

	/**
	 * Add a vetoable change listener to us.
	 */
	public void addVetoableChangeListener(VetoableChangeListener vcl); 
	
	/**
	 * Remove a vetoable change listener from us. 
	 */
	public void removeVetoableChangeListener(VetoableChangeListener vcl); 

	/**
	 * Here when some other entity (another axis view?) decides to share
	 * its axis properties, typically by fiddling with it using an axis
	 * properties dialog. If we care about what happens, we can use this
	 * to find out. If we share properties with this source, we can use
	 * the source to find the modifications.
	 */
	public void sharedAxisPropertyChanged(PlotAxisView src, String propertyName);
}
