/*
 * Builds the "General" property sheet for an axis view by stacking an info panel, an extent panel
 * and an auto scale check box. Toggling the box pushes the auto scaling flag into both panels.
 * restoreSettings and applySettings move the axis's auto scaling state, then each panel's own
 * settings, between the view and the widgets. Subclasses can swap either panel by overriding its
 * factory method.
 */
package cmr.lib.plot.primitives;

import cmr.lib.util.PropertyException;
import cmr.lib.util.PropertySheet;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;

import javax.swing.JCheckBox;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class GeneralAxisPropertySheet extends PropertySheet implements ChangeListener, PropertyChangeListener
{
  protected transient StandardAxisView view;
  protected GeneralPropertySheetPanel infoPanel;
  protected GeneralPropertySheetPanel extentPanel;
  protected JCheckBox autoScaleCB = new JCheckBox("auto scale", false);

  public GeneralAxisPropertySheet (StandardAxisView axisView)
  {
    super("General");
    view = axisView;
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    setLayout(gbl);
    // view is assigned before these calls because both factory methods pass it to the panels they
    // create.
    infoPanel = getInfoPanel();
    extentPanel = getAxisExtentPanel();
    autoScaleCB.addChangeListener(this);

    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weighty = 1.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    add(infoPanel, gbc);
    gbc.gridy = 1;
    gbc.weighty = 2.0;
    add(extentPanel, gbc);
    gbc.gridy = 2;
    gbc.weighty = 0.5;
    add(autoScaleCB, gbc);
  }

  public void stateChanged (ChangeEvent e)
  {
    infoPanel.setAutoScaling(autoScaleCB.isSelected());
    extentPanel.setAutoScaling(autoScaleCB.isSelected());
  }

  public void propertyChange (PropertyChangeEvent e)
  {
    if (e.getPropertyName().equals("plot.axis.auto.scaling"))
    {
      extentPanel.setAutoScaling(((Boolean)e.getNewValue()).booleanValue());
    }
  }

  public void restoreSettings ()
  {
    autoScaleCB.setSelected(view.getPlotAxis().getAutoScaling());
    extentPanel.setAutoScaling(view.getPlotAxis().getAutoScaling());
    infoPanel.restoreSettings();
    extentPanel.restoreSettings();
  }

  public void applySettings ()
    throws PropertyException
  {
    try
    {
      // Auto scaling is applied first. If the axis vetoes it, the veto becomes a PropertyException
      // and neither panel's settings are applied.
      view.getPlotAxis().setAutoScaling(autoScaleCB.isSelected());
    }
    catch (PropertyVetoException ex)
    {
      throw new PropertyException(ex.getMessage());
    }
    infoPanel.applySettings();
    extentPanel.applySettings();
  }

  protected GeneralPropertySheetPanel getInfoPanel ()
  {
    return new GeneralAxisInfoPanel(view);
  }

  protected GeneralPropertySheetPanel getAxisExtentPanel ()
  {
    return new GeneralAxisExtentPanel(view);
  }
}
