/*
 * Property sheet panel that edits a StandardAxisView's lower and upper extents through two text
 * fields. restoreSettings loads the fields from the view and the axis's auto-scaling state, and
 * applySettings parses the fields and sets the extent. As a listener on the plot axis, the panel
 * refreshes the fields when the extent changes and enables or disables them when auto scaling
 * changes. While auto scaling is on, the fields are disabled and applySettings changes nothing.
 */
package cmr.lib.plot.primitives;

import cmr.lib.text.Formatting;
import cmr.lib.util.PropertyException;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.beans.PropertyChangeEvent;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class GeneralAxisExtentPanel extends GeneralPropertySheetPanel {
  protected transient StandardAxisView view;
  protected transient JTextField lowerTB = new JTextField(20);
  protected transient JTextField upperTB = new JTextField(20);

  protected boolean autoScaling = false;

  public GeneralAxisExtentPanel(StandardAxisView v) {
    view = v;
    view.getPlotAxis().addPropertyChangeListener(this);

    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();

    setLayout(gbl);

    setBorder(new TitledBorder(LineBorder.createBlackLineBorder(), "Extents"));

    // Labels go in column 0 with no horizontal weight, so the fields in column 1 take all the
    // extra width.
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.BOTH;

    add(new JLabel("Lower "), gbc);

    gbc.gridy = 1;

    add(new JLabel("Upper "), gbc);

    gbc.weightx = 1.0;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.gridx = 1;
    gbc.gridy = 0;

    add(lowerTB, gbc);

    gbc.gridy = 1;

    add(upperTB, gbc);
  }


  public void setAutoScaling(boolean as) {
    autoScaling = as;

    lowerTB.setEnabled(!autoScaling);
    upperTB.setEnabled(!autoScaling);
  }


  public void restoreSettings() {
    AxisExtent extent = view.getAxisExtent();

    lowerTB.setText(Formatting.convert(extent.getLower()));
    upperTB.setText(Formatting.convert(extent.getUpper()));

    setAutoScaling(view.getPlotAxis().getAutoScaling());
  }


  public void applySettings() throws PropertyException {
    // Unparsable text and the lower-above-upper case both end up as a PropertyException carrying
    // the original message; equal bounds are accepted.
    try {
      if (!autoScaling) {
        double l = Double.valueOf(lowerTB.getText()).doubleValue();
        double u = Double.valueOf(upperTB.getText()).doubleValue();

        if (l > u) {
          throw new PropertyException("The lower extent must be smaller than the upper extent value");
        }

        view.setAxisExtent(l, u);
      }
    }
    catch(Exception e) {
      throw new PropertyException(e.getMessage());
    }
  }


  public void propertyChange(PropertyChangeEvent e) {
    String prop = e.getPropertyName();

    // The extent refresh rewrites the fields directly, replacing any text the user has not yet
    // applied.
    if (prop.equals("plot.axis.extent")) {
      AxisExtent extent = view.getAxisExtent();

      lowerTB.setText(Formatting.convert(extent.getLower()));
      upperTB.setText(Formatting.convert(extent.getUpper()));
    }
    else if (prop.equals("plot.axis.auto.scaling")) {
      setAutoScaling(((Boolean)e.getNewValue()).booleanValue());
    }
  }
}
