package cmr.lib.plot.primitives;

import java.util.Calendar;
import java.util.Date;

/**
 * Allows the iteration of a time span in minutes.
 * The iterator returns 'real' time values (ie, whole numbers of
 * minutes), and allows seeking backwards and forwards through the
 * span of time.
 *
 */

public class MinuteIterator extends TimeIterator 
{

  /**
   * Moves the calendar back to the start of the minute, then sets prevValue two periods before it
   * and curValue one period before it, so the first nextValue call lands on the truncated minute.
   */
  public MinuteIterator(Date min, Date max, int period, double zoneOffset)
  {
    super(min, max, period, zoneOffset);
    
    int y, m, d, hh, mm;
    
    y = c.get(Calendar.YEAR);
    m = c.get(Calendar.MONTH);
    d = c.get(Calendar.DAY_OF_MONTH);
    hh = c.get(Calendar.HOUR_OF_DAY);
    mm = c.get(Calendar.MINUTE);
    
    c.set(y, m, d, hh, mm, 0);
    // For example, 10:07:42 with period 5 gives prevValue 09:57:00 and curValue 10:02:00, in
    // seconds since the epoch.
    c.add(Calendar.MINUTE, -2*period);
    prevValue = c.getTime().getTime() / 1000.0;
    
    c.add(Calendar.MINUTE, period);
    curValue = c.getTime().getTime() / 1000.0;
  }
  
  public double nextValue() { 
    return super.nextValue(Calendar.MINUTE); 
  }

}
