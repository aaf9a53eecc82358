/*
 * Base for axis property panels, holding an auto scaling flag that subclasses can read.
 */
package cmr.lib.plot.primitives;

public abstract class GeneralPropertySheetPanel extends PropertySheetPanel
{
  protected boolean autoScaling = false;

  public void setAutoScaling (boolean scaling)
  {
    autoScaling = scaling;
  }
}
