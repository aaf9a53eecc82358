/*
 * Lets the user enter a numeric frequency and pick the time unit it is counted in. The text field
 * holds the number, which is read back as a double and written through Formatting.convert. The
 * combo box selection index is mapped through a parallel array to a Calendar field constant, so a
 * label and its constant share one position.
 */
package cmr.lib.util;

import cmr.lib.text.Formatting;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Calendar;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** A control for selecting a time, which consists of a numeric
 * text field and a combo box with second, minute, hour, day, month and year
 * modes.
 */
public class TimeComboBox extends JPanel {

  /**
   * Labels shown in the combo box, in the same order as timeUnits; the two arrays must stay
   * aligned index by index.
   */
  private static final String [] timeStrings = {"Second", "Minute",
                                                "Hour", "Day",
                                                "Month", "Year"};

  private static final int [] timeUnits = {Calendar.SECOND, Calendar.MINUTE,
                                           Calendar.HOUR, Calendar.DAY_OF_MONTH,
                                           Calendar.MONTH, Calendar.YEAR};

  private JTextField freqTB = new JTextField(5);
  private JComboBox timeCB = new JComboBox(timeStrings);

  public TimeComboBox() {

    initialise();
  }

  protected void initialise() {

    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    setLayout(gridbag);

    c.gridx = 0;
    c.gridy = 0;
    c.anchor = GridBagConstraints.WEST;
    add(freqTB, c);

    c.gridx = 1;
    c.weightx = 1;
    c.gridwidth = GridBagConstraints.REMAINDER;
    add(timeCB, c);
  }

  public int getTimeUnit() { return timeUnits[timeCB.getSelectedIndex()]; }

  /**
   * Finds the array position of the given Calendar field, ending the loop early by pushing i past
   * the end. A field not in the table, such as Calendar.HOUR_OF_DAY, leaves nTime at 0 and selects
   * Second; Calendar.DAY_OF_MONTH selects index 3, Day.
   */
  public void setTimeUnit(int tUnit) {

    int i;
    int nTime = 0;
    for (i = 0; i < timeUnits.length; i++)
      if (timeUnits[i] == tUnit) {
        nTime = i;
        i = timeUnits.length;
      }
    timeCB.setSelectedIndex(nTime);
    timeCB.repaint();
  }

  /**
   * Empty or non-numeric text makes the parse throw NumberFormatException.
   */
  public double getFrequency() throws java.lang.NumberFormatException {

    return Double.valueOf(freqTB.getText()).doubleValue();
  }

  public void setFrequency(double freq) {

    freqTB.setText(Formatting.convert(freq));
  }

  public void setEnabled(boolean yesno) {

    freqTB.setEnabled(yesno);
    timeCB.setEnabled(yesno);
  }
}
