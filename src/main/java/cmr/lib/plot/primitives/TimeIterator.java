package cmr.lib.plot.primitives;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.NoSuchElementException;
import java.util.TimeZone;

/**
 * Iterates over the time axis one time step at a time from a start time to an end time.
 */
public abstract class TimeIterator
    implements AxisIterator
{
/** the calendar we use to move through the time axis */
    protected Calendar c;

/** the interval between iterations in time steps */
    protected int freq;

/** next has value to return */
    protected boolean next;

/** remember the previous value for nextAxisExtent to return */
    protected double prevValue;

/** current value */
    protected double curValue;

/** the real extent we are iterating over */
    protected AxisExtent extent;

/** length of next extent */
    protected float extentLength;

/**
 * Constructor.
 * @param min the min time in the time axis
 * @param max the max time in the time axis
 * @param freq the frequency between time intervals
 * @param zoneOffset the offset in seconds for the time-zone
 */
    public TimeIterator( Date min, Date max, int freq, double zoneOffset )
    {
        // The returned UTC zone has its raw offset replaced. An offset of 3600 s becomes
        // -3,600,000 ms.
        TimeZone tz = TimeZone.getTimeZone( "UTC" );
        tz.setRawOffset( (int)(-zoneOffset * 1000) );

        c = GregorianCalendar.getInstance( tz );
        // The calendar works on its own Date, so stepping never alters min.
        c.setTime( new Date( min.getTime() ) );

        // Dates are in milliseconds and axis values in seconds, so 1,500 ms becomes 1.5.
        extent = new AxisExtent( min.getTime() / 1000.0, max.getTime() / 1000.0 );

        this.freq = freq;
        extentLength = 0.0f;

        // The first call to nextValue always succeeds, even when min is not before max.
        next = true;
    }

/**
 * @return true if nextValue() will return something
 */
    public boolean hasNext()
    {
        return( next );
    }

/**
 * Get the next axis value as an Object for the Iterator interface.
 * @return an Object whose cast to a double is the next value
 */
    public Object next()
    {
        return( new Double( nextValue() ) );
    }

    public void remove()
    {
    }

/**
 * Get the next axis value.
 * @param timeTag the calendar field to step by
 * @return the next axis value
 * @throws NoSuchElementException when beyond the end of the iterator
 */
    public double nextValue( int timeTag )
    {
        if ( !next )
            throw new NoSuchElementException();

        // The old value is saved before stepping so nextAxisExtent can pair it with the new one.
        prevValue = curValue;

        synchronized( c )
        {
            c.add( timeTag, freq );
            curValue = c.getTime().getTime() / 1000.0;

            // The value that reaches or passes the upper bound is still returned, so the last
            // value may lie beyond the extent.
            next = !(curValue >= extent.getUpper());
        }

        return( curValue );
    }

/**
 * @return the 0-1 position along the axis extent
 */
    public float getDistanceAlong()
    {
        // The result falls outside 0 to 1 for values before or past the extent.
        return( (float)((curValue - extent.getLower()) / extent.getRange()) );
    }

/**
 * Get the next axis extent.
 * @return the next axis extent
 * @throws NoSuchElementException when beyond the end of the iterator
 */
    public AxisExtent nextAxisExtent()
    {
        double nvalue = nextValue();
        // The length is a fraction of the whole range, for example one year over a ten-year range
        // gives about 0.1.
        extentLength = (float)((nvalue - prevValue) / extent.getRange());
        return( new AxisExtent( prevValue, nvalue ) );
    }

/**
 * @return the length of the current axis extent along the axis.
 */
    public float getAxisExtentLength()
    {
        return( extentLength );
    }

}
