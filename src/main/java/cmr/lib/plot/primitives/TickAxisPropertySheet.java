/*
 * Builds a "Ticks" sheet that stacks a major-tick panel, a minor-tick panel and an auto-interval
 * check box, all tied to one StandardAxisView. The check box writes the view's auto-interval flag
 * at once and passes it to both panels. The sheet also listens to the view, so a change of that
 * flag made elsewhere reaches the panels. applySettings and restoreSettings handle the flag and
 * then forward to both panels, and subclasses choose the panel types by overriding the two factory
 * methods.
 */
package cmr.lib.plot.primitives;

import cmr.lib.util.PropertyException;
import cmr.lib.util.PropertySheet;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JCheckBox;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel to set tick axis properties.
 */
public class TickAxisPropertySheet
    extends PropertySheet
    implements ChangeListener, PropertyChangeListener
{
/** the view to set the values of */
    protected transient StandardAxisView view;

/** The panel to show the major ticks in */
    protected TickPropertySheetPanel majorPanel;

/** The panel to show the minor ticks in */
    protected TickPropertySheetPanel minorPanel;

    protected JCheckBox autoIntervalCB = new JCheckBox("auto interval",
                                                               false);

/**
 * Construct.
 * @param axisView the view to set
 */
    public TickAxisPropertySheet(StandardAxisView axisView)
    {
        super( "Ticks" );

        view = axisView;
        view.addPropertyChangeListener( this );

        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        setLayout( gbl );

        // The view field is assigned above, before these factory calls, so overriding factories
        // that read it see the axis being edited rather than null.
        majorPanel = getMajorPanel();
        minorPanel = getMinorPanel();

        autoIntervalCB.addChangeListener( this );

        gbc.gridx = 0;
        gbc.gridy = 0;
        // Extra height is shared by weights 2 : 2 : 0.5, so each tick panel gets 4/9 of it and the
        // check box gets 1/9.
        gbc.weighty = 2.0;
        gbc.fill = GridBagConstraints.BOTH;
        add( majorPanel, gbc );
        gbc.gridy = 1;
        gbc.weighty = 2.0;
        add( minorPanel, gbc );
        gbc.gridy = 2;
        gbc.weighty = 0.5;
        add( autoIntervalCB, gbc );
    }

    public void stateChanged( ChangeEvent e )
    {
        // Swing fires change events for rollover and press as well as for selection, so this can
        // run several times per click, each time writing the same selected value.
        view.setAutoInterval( autoIntervalCB.isSelected() );
        majorPanel.setAutoInterval( autoIntervalCB.isSelected() );
        minorPanel.setAutoInterval( autoIntervalCB.isSelected() );
    }

    public void applySettings()
        throws PropertyException
    {
        view.setAutoInterval( autoIntervalCB.isSelected() );
        majorPanel.applySettings();
        minorPanel.applySettings();
    }

    public void restoreSettings()
    {
        // Selecting the box fires stateChanged when its state differs, which writes this same
        // value back to the view. The panels get the flag before their own restore runs.
        autoIntervalCB.setSelected( view.getAutoInterval() );
        majorPanel.setAutoInterval( view.getAutoInterval() );
        minorPanel.setAutoInterval( view.getAutoInterval() );
        majorPanel.restoreSettings();
        minorPanel.restoreSettings();
    }

    public void propertyChange( PropertyChangeEvent e )
    {
        if ( e.getPropertyName().equals( "basic.axis.auto.interval" ) )
        {
            majorPanel.setAutoInterval( view.getAutoInterval() );
            minorPanel.setAutoInterval( view.getAutoInterval() );
        }
    }

    protected TickPropertySheetPanel getMajorPanel()
    {
        return new TickAxisMajorPanel( view );
    }

    protected TickPropertySheetPanel getMinorPanel()
    {
        return new TickAxisMinorPanel( view );
    }

}
