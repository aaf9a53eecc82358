/*
 * Edits the major tick settings of a time-series axis view: the calendar time step and its
 * frequency, tick size, and tick and label visibility. restoreSettings copies the view into the
 * widgets, applySettings copies the widgets back, and propertyChange keeps the widgets current
 * when the view changes elsewhere. While the interval is automatic, the step selector is disabled
 * and applySettings leaves the step and frequency alone. The owning tick sheet sets the
 * auto-interval flag before it calls restoreSettings.
 */
package cmr.lib.plot.primitives;

import cmr.lib.util.PropertyException;
import cmr.lib.util.TimeComboBox;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.beans.PropertyChangeEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * Contains the panel to set major tick properties.
 */
public class TimeSeriesTickAxisMajorPanel extends TickPropertySheetPanel
{
/** the view to set the values of */
    protected transient TimeSeriesAxisView view;

/** drop-down to select the time step for the major ticks */
    protected TimeComboBox stepCB = new TimeComboBox();

/** the size of the major tick marks */
    protected JTextField tickSizeTB = new JTextField( 10 );

/** the visibility of the major tick marks */
    protected JCheckBox tickVisibleCB = new JCheckBox( "show ticks", true );

/** the visibility of the labels */
    protected JCheckBox labelVisibleCB = new JCheckBox( "show labels", true );

/**
 * Construct.
 * @param axisView the view to set
 */
    public TimeSeriesTickAxisMajorPanel( TimeSeriesAxisView axisView )
    {
        view = axisView;
        view.addPropertyChangeListener( this );

        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        setLayout( gbl );
        setBorder( new TitledBorder( LineBorder.createBlackLineBorder(),
                                     "Major ticks" ) );

        // Column 0 holds the two labels and the two check boxes in rows 0 to 3. Column 1 holds the
        // step selector and the size field in rows 0 and 1 and takes all spare width.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        add( new JLabel( "Time step " ), gbc );
        gbc.gridy = 1;
        add( new JLabel( "Tick size" ), gbc );
        gbc.gridy = 2;
        add( tickVisibleCB, gbc );
        gbc.gridy = 3;
        add( labelVisibleCB, gbc );
        gbc.weightx = 1.0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridx = 1;
        gbc.gridy = 0;
        add( stepCB, gbc );
        gbc.gridy = 1;
        add( tickSizeTB, gbc );
    }

/**
 * Disable the time step selection while the interval is automatic.
 */
    public void setAutoInterval( boolean auto )
    {
        super.setAutoInterval( auto );
        // The combo box can be edited only when the interval is set by hand.
        stepCB.setEnabled( !auto );
    }

    public void restoreSettings()
    {
        stepCB.setTimeUnit( view.getMajorTimeStep() );
        stepCB.setFrequency( view.getMajorTimeStepFrequency() );
        // The size is shown through Float.toString, so a size of 5 appears as 5.0.
        tickSizeTB.setText( new Float( view.getMajorTickSize() ).toString() );
        tickVisibleCB.setSelected( view.getMajorTickVisible() );
        labelVisibleCB.setSelected( view.getMajorLabelVisible() );
    }

    public void applySettings()
        throws PropertyException
    {
        try
        {
            // The step and frequency are written only under a manual interval; under an automatic
            // one the view's values stay as they are.
            if ( !autoInterval )
            {
                view.setMajorTimeStep( stepCB.getTimeUnit() );
                // The combo frequency is truncated to int, so 2.0 becomes 2.
                view.setMajorTimeStepFrequency( (int)stepCB.getFrequency() );
            }
            // Text that is not a number, such as "abc", throws NumberFormatException here. It
            // becomes a PropertyException below, but the step settings above have already been
            // written by then.
            view.setMajorTickSize( Float.valueOf( tickSizeTB.getText() ) );
            view.setMajorTickVisible( tickVisibleCB.isSelected() );
            view.setMajorLabelVisible( labelVisibleCB.isSelected() );
        }
        catch ( Exception e )
        {
            throw new PropertyException( e.getMessage() );
        }
    }

/**
 * PropertyChangeListener.
 */
    public void propertyChange( PropertyChangeEvent e )
    {
        String prop = e.getPropertyName();
        if ( prop.equals( "basic.axis.major.time.step" ) )
        {
            // The step and frequency are read back from the view rather than from the event, so
            // the combo shows the view's current value.
            stepCB.setTimeUnit( view.getMajorTimeStep() );
        }
        else if ( prop.equals( "basic.axis.major.time.freq" ) )
        {
            stepCB.setFrequency( view.getMajorTimeStepFrequency() );
        }
        else if ( prop.equals( "basic.axis.major.tick.size" ) )
        {
            tickSizeTB.setText( e.getNewValue().toString() );
        }
        else if ( prop.equals( "basic.axis.major.tick.visible" ) )
        {
            tickVisibleCB.setSelected( ((Boolean)e.getNewValue()).booleanValue() );
        }
        else if ( prop.equals( "basic.axis.major.label.visible" ) )
        {
            labelVisibleCB.setSelected( ((Boolean)e.getNewValue()).booleanValue() );
        }
        else if ( prop.equals( "basic.axis.auto.interval" ) )
        {
            // The event's new value must be a Boolean. It enables or disables the step selector
            // through the override above.
            boolean auto = ((Boolean)e.getNewValue()).booleanValue();
            setAutoInterval( auto );
        }
    }

}
