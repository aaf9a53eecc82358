package cmr.lib.plot.primitives;

import java.awt.Dimension;
import java.text.DecimalFormat;

/**
 * View for showing a Northing axis in metres. Expects an
 * axis in Northings in metres - no check is made for this!
 *
 */

public class NorthingAxisView extends StandardAxisView 
{
  private DecimalFormat df = new DecimalFormat();
  private boolean showLabelExtension = false;


  public NorthingAxisView(PlotPanel panel, PlotAxis axis, int justification) {
    super(panel, axis, 3, justification);
    df.setMaximumIntegerDigits(20);
    df.setDecimalSeparatorAlwaysShown(true);
    // "#0" prints whole numbers with at least one digit; the pattern replaces the separator
    // setting made just above.
    df.applyPattern("#0");
    
    title = "";
    units = "";
    
    setToolTipText("Northings (metres)");
  }

  /**
   * Find the size we'd like to be.
   */
  public Dimension getPreferredSize() {
    Dimension d = super.getPreferredSize();
    // Ten extra pixels of width, which leaves room for the "mN"/"mS" suffix.
    return new Dimension(d.width + 10, d.height);
  }


  /**
   * Set if N/S labels should be shown.
   */
  public void setLabelExtensions(boolean show) {
    showLabelExtension = show;
  }

  /**
   * Get if N/S labels should be shown.
   */
  public boolean getLabelExtensions() {
    return showLabelExtension;
  }
  

  

	/**
	 * Get a minor axis label, as whole metres of the absolute value.
	 */
	protected String getMinorAxisLabel(double value, double interval) {
		double v = Math.abs(value);
		// Floor is taken after abs, so -1234.7 becomes "1234" and the sign is lost unless the
		// suffix is on.
		String label = df.format(Math.floor(v));
		if (showLabelExtension) {
      if (value < 0.0) {
        label += "mS";
      }
      else {
        label += "mN";
      }
		}
		return label;
	}
  
  /**
   * Get one of the major axis labels, in whole metres. With label
   * extensions the absolute value is shown with an N/S suffix.
   *
   */
  protected String getMajorAxisLabel(double value, double interval) {
    String label = "";

    if (showLabelExtension) {
      double v = Math.abs(value);
      label = df.format(Math.floor(v));
      if (value < 0.0) {
        label += "mS";
      }
      else {
        label += "mN";
      }
    }
    else {
      // Without extensions the sign is kept, and floor rounds negatives down: -1234.2 gives
      // "-1235".
      label = df.format(Math.floor(value));
    }
    
    return label;
  }
}
