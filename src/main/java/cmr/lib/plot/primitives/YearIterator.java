package cmr.lib.plot.primitives;

import java.util.Calendar;
import java.util.Date;

/**
 * Iterates over the time axis a year at a time from a start time to an end time.
 */
public class YearIterator extends TimeIterator
{
/**
 * Constructor.  Puts the iterator before the first value to return from next().
 * @param min the min time in the time axis
 * @param max the max time in the time axis
 * @param freq the frequency between time intervals
 * @param zoneOffset the offset in seconds for the time-zone
 */
    public YearIterator( Date min, Date max, int freq, double zoneOffset )
    {
        super( min, max, freq, zoneOffset );

        // The year is rounded down to a multiple of freq, so 2023 with freq 5 gives 2020. A freq
        // of 0 throws ArithmeticException.
        int year = (c.get( Calendar.YEAR ) / freq) * freq;
        c.set( year, 0, 1, 0, 0, 0 );
        // Stepping back two steps and forward one sets prevValue to 2010 and curValue to 2015. The
        // first nextValue then returns 2020, at or before min.
        c.add( Calendar.YEAR, -2 * freq );
        prevValue = c.getTime().getTime() / 1000.0;
        c.add( Calendar.YEAR, freq );
        curValue = c.getTime().getTime() / 1000.0;
    }

/**
 * Get the next axis value.
 * @return the next axis value
 * @throws NoSuchElementException when beyond the end of the iterator
 */
    public double nextValue()
    {
        return super.nextValue( Calendar.YEAR );
    }

}
