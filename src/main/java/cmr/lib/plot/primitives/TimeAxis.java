package cmr.lib.plot.primitives;

/**
 * An axis whose values are displayed as dates/times.  All values in the axis are measured
 * as seconds from an epoch (January 1, 1970).
 */
public class TimeAxis
    extends PlotAxis
{
/** the name of the time-zone property */
    public static final String TIME_ZONE = "time.axis.zone";

/** The time difference between UTC and the default zone for this axis. */
    protected double zoneOffset = 0.0;

/**
 * Construct.
 */
    public TimeAxis()
    {
        super();
    }

/**
 * Construct.
 * @param autoScaling whether the axis auto-scales
 */
    public TimeAxis( boolean autoScaling )
    {
        super( autoScaling );
    }

/**
 * Construct.
 * @param extent the axis extent
 */
    public TimeAxis( AxisExtent extent )
    {
        super( extent );
    }

/**
 * Construct.
 * @param zoneOffset zone difference from UTC
 */
    public TimeAxis( double zoneOffset )
    {
        super();
        // The offset is in seconds subtracted from UTC. With 3600, TimeIterator uses a raw zone
        // offset of -3,600,000 ms and TimeSeriesPlotRegion shows x = 7200 as 01:00:00.
        this.zoneOffset = zoneOffset;
    }

/**
 * Constructor.
 * @param lower lower axis extent
 * @param upper upper axis extent
 */
     public TimeAxis( double lower, double upper )
     {
        super( lower, upper );
     }

/**
 * Construct.
 * @param extent the axis extent
 */
    public TimeAxis( AxisExtent extent, boolean autoScaling )
    {
        super( extent, autoScaling );
    }

/**
 * Constructor.
 * @param lower lower axis extent
 * @param upper upper axis extent
 */
     public TimeAxis( double lower, double upper, boolean autoScaling )
     {
        super( lower, upper, autoScaling );
     }

/**
 * Construct.
 * @param extent the axis extent
 */
    public TimeAxis( AxisExtent extent, boolean autoScaling, double zoneOffset )
    {
        super( extent, autoScaling );
        this.zoneOffset = zoneOffset;
    }

/**
 * Set the time zone offset in seconds.
 * @param zoneOffset zone difference from UTC
 */
    public void setTimeZoneOffset( double zoneOffset )
    {
        // The values are boxed because firePropertyChange takes Objects. Equal old and new values
        // fire no event.
        Double oldValue = new Double( this.zoneOffset );
        Double newValue = new Double( zoneOffset );
        this.zoneOffset = zoneOffset;
        // The field is updated before the event fires, so listeners calling getTimeZoneOffset see
        // the new value.
        changes.firePropertyChange( TIME_ZONE, oldValue, newValue );
    }

/**
 * Get the time zone offset in seconds.
 */
    public double getTimeZoneOffset()
    {
        return zoneOffset;
    }

/**
 * Cute name.
 * @return what we are, in English
 */
    public String toString()
    {
        return( "Time axis" );
    }
}
