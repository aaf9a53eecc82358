/*
 * Steps through dates in multiples of freq days, with values in seconds since the epoch.
 */
package cmr.lib.plot.primitives;

import java.util.Calendar;
import java.util.Date;

public class DayIterator extends TimeIterator {
  public DayIterator(Date min, Date max, int freq, double zoneOffset) {
    super(min, max, freq, zoneOffset);

    int year, month, day;

    year = c.get(Calendar.YEAR);
    month = c.get(Calendar.MONTH);
    day = c.get(Calendar.DATE);  // DAY_OF_MONTH is the same value
    c.set(year, month, day, 0, 0, 0);  // set to beginning of this day

    // prevValue is two steps and curValue one step before the start day's midnight. For example,
    // with freq 1 and day 10 they fall on days 8 and 9.
    c.add(Calendar.DAY_OF_MONTH, -2*freq);
    prevValue = c.getTime().getTime()/1000.0;
    c.add(Calendar.DAY_OF_MONTH, freq);
    curValue = c.getTime().getTime()/1000.0;
  }


  public double nextValue() {
    return super.nextValue(Calendar.DATE);
  }
}
