/*
 * Lets the user edit the start and end of a time axis with two date-time spinners and writes them
 * back to the axis of a StandardAxisView. Axis values are seconds while Date works in
 * milliseconds, so every transfer multiplies or divides by 1000. The panel listens to the view:
 * extent events refresh the spinners, and auto-scaling events enable or disable them.
 * applySettings writes only when auto-scaling is off, and restoreSettings rereads both the extent
 * and the auto-scaling flag from the axis.
 */
package cmr.lib.plot.primitives;

import cmr.lib.util.DateTimeSpinner;
import cmr.lib.util.PropertyException;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * This panel allows the user to input an axis extent.
 */
public class TimeSeriesAxisExtentPanel extends GeneralPropertySheetPanel
{

/** the view to set the values of */
    protected transient StandardAxisView view;

/** for holding the lower axis value */
    protected DateTimeSpinner lowerDT;

/** for holding the upper axis value */
    protected DateTimeSpinner upperDT;

/**
 * Constructor.
 * @param axisView view to set plot extent of
 */
    public TimeSeriesAxisExtentPanel( StandardAxisView axisView )
    {
        view = axisView;
        view.addPropertyChangeListener( this );

        // The spinners get the axis zone offset only when the axis is a TimeAxis; any other axis
        // uses 0.
        double zoneOffset = 0.0;
        if ( view.getPlotAxis() instanceof TimeAxis )
        {
            zoneOffset = ((TimeAxis)view.getPlotAxis()).getTimeZoneOffset();
        }
        AxisExtent extent = view.getPlotAxis().getAxisExtent();

        // Seconds become milliseconds and are truncated to long, so a lower value of 86400.5
        // becomes Date(86400500), one day and half a second after the epoch.
        lowerDT = new DateTimeSpinner( new Date( (long)(extent.getLower() * 1000.0 )),
                                       zoneOffset );
        upperDT = new DateTimeSpinner( new Date( (long)(extent.getUpper() * 1000.0 )),
                                       zoneOffset );

        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        setLayout( gbl );
        setBorder( new TitledBorder( LineBorder.createBlackLineBorder(),
                                     "Time extent" ) );

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        add( new JLabel( "Start " ), gbc );
        gbc.gridy = 1;
        add( new JLabel( "End   " ), gbc );
        // The labels keep weightx 0 and the spinners take weightx 1 with REMAINDER, so all spare
        // width goes to the spinners.
        gbc.weightx = 1.0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridx = 1;
        gbc.gridy = 0;
        add( lowerDT, gbc );
        gbc.gridy = 1;
        add( upperDT, gbc );
    }

/**
 * Set to auto-scale.
 */
    public void setAutoScaling( boolean as )
    {
        super.setAutoScaling( as );

        // The spinners can be edited only while auto-scaling is off.
        lowerDT.setEnabled( !as );
        upperDT.setEnabled( !as );
    }

/**
 * Set the panel widgets to reflect the current settings.
 */
    public void restoreSettings()
    {
        AxisExtent extent = view.getPlotAxis().getAxisExtent();
        lowerDT.setDate( new Date( (long)(extent.getLower() * 1000.0 )) );
        upperDT.setDate( new Date( (long)(extent.getUpper() * 1000.0 )) );
        setAutoScaling( view.getPlotAxis().getAutoScaling() );
    }

/**
 * Apply the settings that were set in this panel.
 */
    public void applySettings()
        throws PropertyException
    {
        // Under auto-scaling the spinner values are ignored and the axis extent is left as it is.
        if ( !autoScaling )
        {
            double l = lowerDT.getDate().getTime() / 1000.0;
            double u = upperDT.getDate().getTime() / 1000.0;

            // Equal times pass this test; only a start later than the end is rejected, and that
            // happens before the axis is touched.
            if ( l > u )
                throw new PropertyException( "The lower extent time must be less than the upper." );

            try
            {
                view.getPlotAxis().setAxisExtent( l, u );
            }
            catch ( PropertyVetoException ex )
            {
                // A veto from the axis reaches the caller as a PropertyException with the same
                // message.
                throw new PropertyException( ex.getMessage() );
            }
        }
    }

/**
 * PropertyChangeListener.
 */
    public void propertyChange( PropertyChangeEvent e )
    {
        String prop = e.getPropertyName();
        if ( prop.equals( "plot.axis.extent" ) )
        {
            // The new value must be an AxisExtent. The spinners are refreshed without changing
            // their enabled state.
            AxisExtent extent = (AxisExtent)e.getNewValue();
            lowerDT.setDate( new Date( (long)(extent.getLower() * 1000.0 )) );
            upperDT.setDate( new Date( (long)(extent.getUpper() * 1000.0 )) );
        }
        else if ( prop.equals( "plot.axis.auto.scaling" ) )
        {
            boolean as = ((Boolean)e.getNewValue()).booleanValue();
            setAutoScaling( as );
        }
    }
}
