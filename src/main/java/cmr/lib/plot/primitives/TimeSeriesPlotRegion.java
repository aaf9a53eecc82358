package cmr.lib.plot.primitives;

import cmr.lib.geom.GeoPoint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Plots a timeseries range.
 */
public class TimeSeriesPlotRegion
    extends PlotRegion
{

/** Handles formatting of the date and time */
    static SimpleDateFormat df = new SimpleDateFormat( "dd MMMM yyyy HH:mm:ss" );
    static { df.setTimeZone( TimeZone.getTimeZone( "UTC" ) ); }

/**
 * Construct.
 */
    public TimeSeriesPlotRegion()
    {
        // Plain PlotAxis axes carry no zone offset, so x values are formatted as pure UTC.
        super( new PlotAxis(), new PlotAxis() );
    }

/**
 * Construct.
 * @param xaxis X axis
 * @param yaxis Y axis
 */
    public TimeSeriesPlotRegion( PlotAxis xaxis, PlotAxis yaxis )
    {
        super( xaxis, yaxis );
    }

/**
 * Get the X position of the point formatted for display.
 * @param point the point at the x position
 */
    public String getXPositionAsText( GeoPoint point )
    {
        double zoneOffset = 0.0;
        if ( xaxis instanceof TimeAxis )
        {
            zoneOffset = ((TimeAxis)xaxis).getTimeZoneOffset();
        }
        // The offset is subtracted and seconds become milliseconds before UTC formatting. With
        // offset 3600, x = 7200 reads 01 January 1970 01:00:00.
        return( "Time " +
                df.format( new Date( (long)((point.getX() - zoneOffset) * 1000)) ) );
    }

/**
 * Cute name.
 * @return what we are, in English.
 */
    public String toString()
    {
        return( "Timeseries plot region" );
    }
}
