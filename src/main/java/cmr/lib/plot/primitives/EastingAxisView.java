package cmr.lib.plot.primitives;

import java.text.DecimalFormat;

/**
 * The EastingAxisView class maintains a view to a PlotAxis.  The EastingAxisView provides
 * a different label for the axis.
 */
public class EastingAxisView extends StandardAxisView {
  /**
   * The pattern "#0" gives whole numbers with at least one digit.
   */
  private DecimalFormat df = new DecimalFormat();
  private boolean showLabelExtension = false;

  public EastingAxisView(PlotPanel pp, PlotAxis a, int just) {
    super(pp, a, 2, just);

    df.setMaximumIntegerDigits(20);
    df.setDecimalSeparatorAlwaysShown(true);
    df.applyPattern("#0");

    title = "";
    units = "";
    setToolTipText("Eastings (metres)");
  }


  /**
   * Sets whether the labels should be extended by either 'mW' or 'mE' representing the
   * west and east of the origin respectively.
   */
  public void setLabelExtensions(boolean e) {
    showLabelExtension = e;
  }


  /**
   * Returns true if the axis labels will be extended by either 'mW' or 'mE' representing
   * the west and east of the origin respectively.
   */
  public boolean getLabelExtensions() {
    return showLabelExtension;
  }


  /**
   * With extensions on, the sign is replaced by mW or mE, so -1500 becomes "1500mW". With them
   * off, minor labels drop the sign.
   */
  protected String getMinorAxisLabel(double value, double scale) {
    double v = Math.abs(value);
    String label = df.format(Math.floor(v));

    if (showLabelExtension) {
      if (value < 0) {
        label += "mW";
      }
      else {
        label += "mE";
      }
    }

    return label;
  }


  protected String getMajorAxisLabel(double value, double scale) {
    String label = "";

    // With extensions off, major labels keep the sign, and floor rounds negative values down: -2.5
    // becomes -3.
    if (showLabelExtension) {
      double v = Math.abs(value);
      label = df.format(Math.floor(v));

      if (value < 0) {
        label += "mW";
      }
      else {
        label += "mE";
      }
    }
    else {
      label = df.format(Math.floor(value));
    }

    return label;
  }
}
