package cmr.lib.plot.primitives;

import java.util.Calendar;
import java.util.Date;

/**
 * Allows the iteration of a time span in months.
 * The iterator returns 'real' time values (ie, whole numbers of
 * months), and allows seeking backwards and forwards through the
 * span of time.
 *
 */

public class MonthIterator extends TimeIterator 
{

  /**
   * Aligns to midnight on the first day of the month, then starts two periods back and then one
   * period back, as MinuteIterator does with minutes.
   */
  public MonthIterator(Date min, Date max, int period, double zoneOffset)
  {
    super(min, max, period, zoneOffset);
    
    int y, m;
    
    y = c.get(Calendar.YEAR);
    m = c.get(Calendar.MONTH);
    
    // For example, 17 March with period 3 gives prevValue 1 September of the year before and
    // curValue 1 December, in seconds.
    c.set(y, m, 1, 0, 0, 0);
    c.add(Calendar.MONTH, -2*period);
    prevValue = c.getTime().getTime() / 1000.0;
    
    c.add(Calendar.MONTH, period);
    curValue = c.getTime().getTime() / 1000.0;
  }
  
  public double nextValue() { 
    return super.nextValue(Calendar.MONTH); 
  }

}
