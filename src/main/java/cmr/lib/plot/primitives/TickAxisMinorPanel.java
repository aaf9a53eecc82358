package cmr.lib.plot.primitives;

import cmr.lib.util.PropertyException;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.beans.PropertyChangeEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

  /**
   * A panel for setting the minor tick properties of an axis view.
   */

public class TickAxisMinorPanel extends TickPropertySheetPanel
{

  protected transient StandardAxisView view;

  protected JTextField binTB = new JTextField(10);
  protected JTextField tickSizeTB = new JTextField(10);
  protected JCheckBox tickVisibleCB = new JCheckBox("show ticks", true);
  protected JCheckBox labelVisibleCB = new JCheckBox("show labels", true);

  public TickAxisMinorPanel(StandardAxisView v)
  {
    view = v;

    // Listening for changes keeps the bin and tick fields in step with changes made to the view
    // from elsewhere.
    view.addPropertyChangeListener(this);
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();

    setLayout(gbl);
    setBorder(new TitledBorder(LineBorder.createBlackLineBorder(), "Minor ticks"));

    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.WEST;
    add(new JLabel("Number of bins "), gbc);
    gbc.gridy = 1;
    add(new JLabel("Tick size"), gbc);
    // Row 2 is skipped, which leaves an empty grid row between the tick size and the check boxes.
    gbc.gridy = 3;
    add(tickVisibleCB,gbc);
    gbc.gridy = 4;
    add(labelVisibleCB,gbc);

    gbc.weightx = 1;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.gridx = 1;
    gbc.gridy = 0;
    add(binTB,gbc);
    gbc.gridy++;
    add(tickSizeTB,gbc);

  }

  public void setAutoInterval(boolean ai)
  {
    super.setAutoInterval(ai);
    // Only the bin count depends on the auto-interval setting. The minor panel has no step size
    // field.
    binTB.setEnabled(!ai);
  }

  /**
   * This method synchronizes the values we present to the user
   * with the current values of the axis view.
   */

  public void restoreSettings()
  {

     binTB.setText(new Integer(view.getMinorBins()).toString());
     tickSizeTB.setText(new Float( view.getMinorTickSize() ).toString());
     tickVisibleCB.setSelected(view.getMinorTickVisible());
     labelVisibleCB.setSelected(view.getMinorLabelVisible());
  }

  /**
   * Reads the values of the user-interface components and applies
   * them to the axis view.
   */

  public void applySettings() throws PropertyException
  {
    try {
      // The bins value is applied only when automatic intervals are off, and tick size and
      // visibility are applied always. A bad number is reported as a PropertyException, and any
      // settings applied before it remain in place.
      if(!autoInterval)
	view.setMinorBins(Integer.valueOf(binTB.getText()));
      view.setMinorTickSize(Float.valueOf(tickSizeTB.getText()));
      view.setMinorTickVisible(tickVisibleCB.isSelected());
      view.setMinorLabelVisible(labelVisibleCB.isSelected());
    } catch (Exception e) {
      throw new PropertyException(e.getMessage());
    }
  }

  /**
   * This is the callback method that receives property change notifications.
   * It then updates the matching user-interface component.
   *
   * @param e The PropertyChangeEvent
   */

  public void propertyChange(PropertyChangeEvent e)
  {
     String prop = e.getPropertyName();
     // Events for properties not listed here are ignored. Events for the visibility and
     // auto-interval properties must carry Boolean values, or the cast fails.
     if (prop.equals("graticule.minor.bins"))
       binTB.setText(e.getNewValue().toString());
     else if (prop.equals("basic.axis.minor.tick.size"))
       tickSizeTB.setText(e.getNewValue().toString());
     else if (prop.equals("basic.axis.minor.tick.visible"))
       tickVisibleCB.setSelected(((Boolean) e.getNewValue()).booleanValue());
     else if (prop.equals("basic.axis.minor.label.visible"))
       labelVisibleCB.setSelected(((Boolean) e.getNewValue()).booleanValue());
     else if (prop.equals("basic.axis.auto.interval")) {
       boolean ai = ((Boolean) e.getNewValue()).booleanValue();
       setAutoInterval(ai);
     }
  }

}
