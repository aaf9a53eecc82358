/*
 * Edits the minor tick settings of a time-series axis view: the calendar time step and its
 * frequency, tick size, and tick and label visibility. restoreSettings fills the widgets from the
 * view's minor getters, and applySettings pushes them back through the minor setters. The panel
 * listens to the view so that step, frequency, visibility and auto-interval changes made elsewhere
 * show up here. While the interval is automatic, the step selector is disabled and its values are
 * not applied.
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
 * Contains the panel to set minor tick properties.
 */
public class TimeSeriesTickAxisMinorPanel extends TickPropertySheetPanel
{
/** the view to set the values of */
    protected transient TimeSeriesAxisView view;

/** drop-down to select the time step for the minor ticks */
    protected TimeComboBox stepCB = new TimeComboBox();

/** the size of the minor tick marks */
    protected JTextField tickSizeTB = new JTextField( 10 );

/** the tick visibility */
    protected JCheckBox tickVisibleCB = new JCheckBox( "show ticks", true );

/** the label visibility */
    protected JCheckBox labelVisibleCB = new JCheckBox( "show labels", true );

/**
 * Construct.
 * @param axisView the view to set
 */
    public TimeSeriesTickAxisMinorPanel( TimeSeriesAxisView axisView )
    {
        view = axisView;
        view.addPropertyChangeListener( this );

        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        setLayout( gbl );
        setBorder( new TitledBorder( LineBorder.createBlackLineBorder(),
                                     "Minor ticks" ) );

        // The labels and check boxes sit in column 0, while the step selector and size field sit
        // in column 1 with weightx 1, so that column takes the spare width.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        add( new JLabel( "Time step " ), gbc );
        gbc.gridy = 1;
        add( new JLabel( "Tick size" ), gbc );
        gbc.gridy = 3;
        add( tickVisibleCB, gbc );
        gbc.gridy = 4;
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
        // The step can be chosen only when the interval is manual.
        stepCB.setEnabled( !auto );
    }

    public void restoreSettings()
    {
        stepCB.setTimeUnit( view.getMinorTimeStep() );
        stepCB.setFrequency( view.getMinorTimeStepFrequency() );
        // The tick size appears in Float.toString form; for example, 0.5 shows as 0.5 and 2 shows
        // as 2.0.
        tickSizeTB.setText( new Float( view.getMinorTickSize() ).toString() );
        tickVisibleCB.setSelected( view.getMinorTickVisible() );
        labelVisibleCB.setSelected( view.getMinorLabelVisible() );
    }

    public void applySettings()
        throws PropertyException
    {
        try
        {
            // Under an automatic interval the view's minor step and frequency are left unchanged.
            if ( !autoInterval )
            {
                view.setMinorTimeStep( stepCB.getTimeUnit() );
                // The frequency from the combo is cast to int, dropping any fraction.
                view.setMinorTimeStepFrequency( (int)stepCB.getFrequency() );
            }
            // A non-numeric size makes Float.valueOf throw; the catch below turns that into a
            // PropertyException after the step settings above have already reached the view.
            view.setMinorTickSize( Float.valueOf( tickSizeTB.getText() ) );
            view.setMinorTickVisible( tickVisibleCB.isSelected() );
            view.setMinorLabelVisible( labelVisibleCB.isSelected() );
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
        if ( prop.equals( "basic.axis.minor.time.step" ) )
        {
            // The value is taken from the view, not from the event, so the combo matches the view
            // after the change.
            stepCB.setTimeUnit( view.getMinorTimeStep() );
        }
        else if ( prop.equals( "basic.axis.minor.time.freq" ) )
        {
            stepCB.setFrequency( view.getMinorTimeStepFrequency() );
        }
        else if ( prop.equals( "basic.axis.minor.tick.visible" ) )
        {
            tickVisibleCB.setSelected( ((Boolean)e.getNewValue()).booleanValue() );
        }
        else if ( prop.equals( "basic.axis.minor.label.visible" ) )
        {
            labelVisibleCB.setSelected( ((Boolean)e.getNewValue()).booleanValue() );
        }
        else if ( prop.equals( "basic.axis.auto.interval" ) )
        {
            // The new value must be a Boolean. It switches the step selector on or off through
            // setAutoInterval.
            boolean auto = ((Boolean)e.getNewValue()).booleanValue();
            setAutoInterval( auto );
        }
    }

}
