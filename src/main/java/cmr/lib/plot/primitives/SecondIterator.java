package cmr.lib.plot.primitives;

import java.util.Calendar;
import java.util.Date;

/**
* An iterator for generating time axis positions at regular intervals, eg
* 5 seconds etc.
*/
public class SecondIterator extends TimeIterator {

  /**
  * Construct a SecondIterator object.
  * @param min Lower bound for iterator.
  * @param max Upper bound for iterator.
  * @param freq Frequency at which iterator will return values, specified in seconds.
  * @param zoneOffset for the time stamps used
  */
    public SecondIterator(Date min, Date max, int freq, double zoneOffset) {
        super(min, max, freq, zoneOffset);

        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);

   // Truncate to whole seconds, then set the calendar back two intervals
   // to obtain the previous and current values.
        c.set(year, month, day, hour, minute, second);
        // Steps back two intervals from the truncated time; prevValue is two intervals back and
        // curValue one interval back, so iteration begins just before min.
        c.add(Calendar.SECOND, -2*freq);
        // Values are seconds since the epoch, as a double.
        prevValue = (double)c.getTime().getTime()/1000.0;
        c.add(Calendar.SECOND, freq);
        curValue = (double)c.getTime().getTime()/1000.0;
    }

  /**
  * Get next time axis position.
  * @return Next time axis position.
  */
    public double nextValue() {
        return super.nextValue(Calendar.SECOND);
    }
}
