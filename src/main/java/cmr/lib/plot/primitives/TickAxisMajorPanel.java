/*
 * Shows and edits the major-tick settings of a StandardAxisView. restoreSettings copies the view's
 * values into the fields, applySettings parses them back and sets them on the view, and
 * propertyChange updates single fields as the view reports changes. The inherited autoInterval
 * flag decides whether step or bin count is applied at all, and the "use step size" box picks
 * which one of the two is applied.
 */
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
   * A panel for setting the major tick properties of an axis view.
   */

public class TickAxisMajorPanel extends TickPropertySheetPanel
{

  protected transient StandardAxisView view;

  protected JTextField stepTB = new JTextField(10);
  protected JTextField binTB = new JTextField(10);
  protected JCheckBox useStepCB = new JCheckBox("use step size", false);
  protected JTextField tickSizeTB = new JTextField(10);
  protected JCheckBox tickVisibleCB = new JCheckBox("show ticks", true);
  protected JCheckBox labelVisibleCB = new JCheckBox("show labels", true);

  public TickAxisMajorPanel(StandardAxisView v)
  {
    view = v;
    // From here on this panel hears the view's property changes, so its fields can follow edits
    // made elsewhere.
    view.addPropertyChangeListener(this);

    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();

    setLayout(gbl);
    setBorder(new TitledBorder(LineBorder.createBlackLineBorder(),
			       "Major ticks"));

    // Column 0 holds the three labels and the three check boxes in rows 0 to 5.
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.WEST;
    add(new JLabel("Step size "), gbc);
    gbc.gridy = 1;
    add(new JLabel("Number of bins "), gbc);
    gbc.gridy = 2;
    add(new JLabel("Tick size"), gbc);
    gbc.gridy = 3;
    add(useStepCB, gbc);
    gbc.gridy = 4;
    add(tickVisibleCB,gbc);
    gbc.gridy = 5;
    add(labelVisibleCB,gbc);

    // Column 1 holds the text fields in rows 0 to 2, next to their labels; weightx 1 gives them
    // any spare width.
    gbc.weightx = 1;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.gridx = 1;
    gbc.gridy = 0;
    add(stepTB,gbc);
    gbc.gridy++;
    add(binTB,gbc);
    gbc.gridy++;
    add(tickSizeTB,gbc);

  }

  public void setAutoInterval(boolean ai)
  {
    super.setAutoInterval(ai);
    // The step and bin fields can be edited only when the interval is not chosen automatically.
    stepTB.setEnabled(!ai);
    binTB.setEnabled(!ai);
  }

  /**
   * This method synchronizes the values we present to the user
   * with the current values of the axis view.
   */

  public void restoreSettings()
  {

    stepTB.setText(new Double( view.getMajorStep()).toString());
    binTB.setText(new Integer(view.getMajorBins()).toString());
    useStepCB.setSelected(view.usesMajorStep());
    tickSizeTB.setText(new Float( view.getMajorTickSize() ).toString());
    tickVisibleCB.setSelected(view.getMajorTickVisible());
    labelVisibleCB.setSelected(view.getMajorLabelVisible());
  }

  /**
   * Reads the values of the user-interface components and applies
   * them to the axis view.
   */

  public void applySettings() throws PropertyException
  {
    try {
      // Step and bins are skipped under auto interval, so their text fields are not parsed then.
      if(!autoInterval) {
	if(useStepCB.isSelected())
	  view.setMajorStep(Double.valueOf(stepTB.getText()));
	else
	  view.setMajorBins(Integer.valueOf(binTB.getText()));
      }
      // A value that fails to parse, such as "abc", throws here; any setters already called keep
      // their new values.
      view.setMajorTickSize(Float.valueOf(tickSizeTB.getText()));
      view.setMajorTickVisible(tickVisibleCB.isSelected());
      view.setMajorLabelVisible(labelVisibleCB.isSelected());

    } catch (Exception e) {
      // Any failure, parse or setter, reaches the caller as a PropertyException carrying the
      // original message.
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
    // Property names not matched below are ignored.
    if (prop.equals("graticule.major.step"))
      stepTB.setText(e.getNewValue().toString());
    else if (prop.equals("graticule.major.bins"))
      binTB.setText(e.getNewValue().toString());
    else if (prop.equals("basic.axis.major.tick.size"))
      tickSizeTB.setText(e.getNewValue().toString());
    else if (prop.equals("basic.axis.major.tick.visible"))
      tickVisibleCB.setSelected(((Boolean) e.getNewValue()).booleanValue());
    else if (prop.equals("basic.axis.major.label.visible"))
      labelVisibleCB.setSelected(((Boolean) e.getNewValue()).booleanValue());
    else if (prop.equals("basic.axis.auto.interval")) {
      // The new value must be a Boolean; it enables or disables the step and bin fields.
      boolean ai = ((Boolean) e.getNewValue()).booleanValue();
      setAutoInterval(ai);
    }
  }

}
