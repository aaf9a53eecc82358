package cmr.lib.plot.primitives;

import java.util.Calendar;
import java.util.Date;

/**
 * Implementation of AxisIterator to iterator through a range of hours.
 */
public class HourIterator extends TimeIterator {

	/**
	 *  Construct an HourIterator from a minimum value, a maximum value, an
	 * hour interval, and an optional timezone.
	 * @param min The minimum value of the iterator
	 * @param max The maximum value of the iterator
	 * @param freq The frequency. If this is expressed as the iterator is
	 *  run.
   * @param zoneOffset Offset in seconds from GMT for timezone
	 */
	public HourIterator(Date min, Date max, int freq, double zoneOffset) {
		// The superclass fills c from min; the fields below are recomputed from it here.
		super(min, max, freq, zoneOffset);
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);

		// Set time to top of the hour

		c.set(year, month, day, hour, 0, 0);
		// Steps back two intervals, then forward one, so prevValue sits one step before curValue:
		// with freq 3 and start 10:00, prevValue is 04:00 and curValue is 07:00.
		c.add(Calendar.HOUR_OF_DAY, -2 * freq);
		// Values are in seconds since the epoch, as a double.
		prevValue = c.getTime().getTime()/1000.0;
		c.add(Calendar.HOUR_OF_DAY, freq);
		curValue = c.getTime().getTime()/1000.0;
	}
	
	public double nextValue() {
		return super.nextValue(Calendar.HOUR_OF_DAY);
	}
}

// eof
