/*
 * Edits an axis view's title and units through two text fields, as one panel of an axis property
 * sheet. The constructor registers the panel with the view, so later changes to either property
 * are copied into the matching field. restoreSettings loads both fields from the view, and
 * applySettings writes them back.
 */
package cmr.lib.plot.primitives;

import cmr.lib.util.PropertyException;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.beans.PropertyChangeEvent;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class GeneralAxisInfoPanel extends GeneralPropertySheetPanel
{
  protected transient StandardAxisView view;
  protected JTextField titleTB = new JTextField(20);
  protected JTextField unitsTB = new JTextField(20);

  public GeneralAxisInfoPanel (StandardAxisView axisView)
  {
    view = axisView;
    view.addPropertyChangeListener(this);
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    setLayout(gbl);
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.fill = GridBagConstraints.BOTH;
    add(new JLabel("Title "), gbc);
    gbc.gridy = 1;
    add(new JLabel("Units "), gbc);
    // The weight and REMAINDER width are set only after both labels are placed, so the text fields
    // alone take the extra width.
    gbc.weightx = 1.0;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.gridx = 1;
    gbc.gridy = 0;
    add(titleTB, gbc);
    gbc.gridy = 1;
    add(unitsTB, gbc);
  }

  public void restoreSettings ()
  {
    titleTB.setText(view.getTitle());
    unitsTB.setText(view.getUnits());
  }

  public void applySettings ()
    throws PropertyException
  {
    view.setTitle(titleTB.getText());
    view.setUnits(unitsTB.getText());
  }

  public void propertyChange (PropertyChangeEvent e)
  {
    String prop = e.getPropertyName();
    if (prop.equals("plot.panel.axis.title"))
    {
      titleTB.setText((String)e.getNewValue());
    }
    else if (prop.equals("plot.panel.axis.units"))
    {
      unitsTB.setText((String)e.getNewValue());
    }
  }
}
