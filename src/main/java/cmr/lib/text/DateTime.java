package cmr.lib.text;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * Date and time utility methods.
 */
public class DateTime {
/**
 * Microseconds time code. Used with convertTime
 * to specify the time units being parsed or formatted.
 */
public final static int		MICROSECOND = 1;
/**
 * Milliseconds time code. Used with convertTime
 * to specify the time units being parsed or formatted.
 */
public final static int		MILLISECOND = 3;
/**
 * Seconds time code. Used with convertTime
 * to specify the time units being parsed or formatted.
 */
public final static int		SECOND = 6;
/**
 * Minutes time code. Used with convertTime
 * to specify the time units being parsed or formatted.
 */
public final static int		MINUTE = 8;
/**
 * Hour time code. Used with convertTime
 * to specify the time units being parsed or formatted.
 */
public final static int		HOUR = 11;
/**
 * Day time code. Used with convertTime
 * to specify the time units being parsed or formatted.
 */
public final static int		DAY = 13;
/**
 * Week time code. Used with convertTime
 * to specify the time units being parsed or formatted.
 */
public final static int		WEEK = 14;
/**
 * Month time code. Used with convertTime
 * to specify the time units being parsed or formatted.
 */
public final static int		MONTH = 15;
/**
 * Year time code. Used with convertTime
 * to specify the time units being parsed or formatted.
 */
public final static int		YEAR = 17;

/**
 * Entries are placed so the index of each unit code's entry is that code itself, which lets
 * units[unitType] look up a code directly; inserting or moving entries breaks that lookup.
 */
static protected final TimeUnits[] units = {
        new TimeUnits("us",     .000001,       MICROSECOND),
        new TimeUnits("usec",   .000001,       MICROSECOND),
        new TimeUnits("ms",     .001,          MILLISECOND),
        new TimeUnits("msec",   .001,          MILLISECOND),
        new TimeUnits("s",      1.0,           SECOND),
        new TimeUnits("sec",    1.0,           SECOND),
        new TimeUnits("second", 1.0,           SECOND),
        new TimeUnits("min",    60.0,          MINUTE),
        new TimeUnits("minute", 60.0,          MINUTE),
        new TimeUnits("h",      3600.0,        HOUR),
        new TimeUnits("hr",     3600.0,        HOUR),
        new TimeUnits("hour",   3600.0,        HOUR),
        new TimeUnits("d",      86400.0,       DAY),
        new TimeUnits("day",    86400.0,       DAY),
        new TimeUnits("week",   604800.0,      WEEK),
        new TimeUnits("mon",    2592000.0,     MONTH),
        new TimeUnits("month",  2592000.0,     MONTH),
        new TimeUnits("yr",     31536000.0,    YEAR),
        new TimeUnits("year",   31536000.0,    YEAR)
};

/**
 * Largest to smallest, so convertToScaledUnits picks the biggest unit that does not exceed the
 * value.
 */
static protected final int[] unitTypes = {YEAR, MONTH, WEEK, DAY, HOUR, 
	MINUTE, SECOND, MILLISECOND, MICROSECOND};

/**
 * Convert a time descriptor to a double number of seconds.
 * The input time descriptor may be a number followed by
 * optional units, or just the units. In the latter
 * case a count of 1 is assumed. Units default to seconds.
 * Examples of valid time descriptors are: 30, 2.5 hr,
 * year, sec.
 * @see DateTime#getUnitType(String)
 * @param interval The string to convert.
 * @return The number of seconds.
 * @exception ParseException A parse error occured.
 */
	static public double getSeconds(String interval)
	throws ParseException {
		StringTokenizer st = new StringTokenizer(interval);
		double scale = 1.0;
		int unitType = SECOND;
	
		if (!st.hasMoreTokens())
			throw new ParseException("Invalid time units (" +
				interval + ") specified.", 0);

		String v = st.nextToken();

		// A leading non-letter token must parse as a number; a bare number with no further token
		// means seconds.
		if (!Character.isLetter(v.charAt(0))) {
			try {
				scale = (Double.valueOf(v)).doubleValue();
				if (!st.hasMoreTokens())
					return scale;
				v = st.nextToken();
			} catch (Exception e) {
				throw new ParseException(e.getMessage(), 0);
			}
		}
		// A second token starting with a non-letter is ignored and the unit stays seconds.
		if (Character.isLetter(v.charAt(0)))
			unitType = getUnitType(v);
		return scale * units[unitType].scale;
	}

/**
 * Convert a time units string to the corresponding unit type code.
 * @see DateTime#getSeconds(String)
 * @param units The name of the time unit.
 * @return The unit type code.
 * @exception ParseException A parse error occured.
 */
	public static int getUnitType(String units)
	throws ParseException {
		String n;
		StringTokenizer st = new StringTokenizer(units);

		if (!st.hasMoreTokens())
			throw new ParseException("Invalid time units (" +
				units + ") specified.", 0);

		n = st.nextToken();
		if (!Character.isLetter(n.charAt(0)))
			throw new ParseException("Invalid time units (" +
				units + ") specified.", 0);

		n = n.toLowerCase();
		// A trailing s is removed only from names longer than two characters, so "hours" matches
		// "hour" but "ms" stays "ms".
		if (n.length() > 2 && n.endsWith("s"))
			n = n.substring(0, n.length() - 1);
		for (int i = 0; i < DateTime.units.length; ++i)
			if (n.equals(DateTime.units[i].name))
				return DateTime.units[i].unitType;
		throw new ParseException("Invalid time units (" +
			units + ") specified.", 0);
	}

/**
 * Convert the given double number of seconds to a string
 * in terms of the given unit type. The numeric part of
 * the result string will have fractional parts.
 * @param seconds The number of seconds to convert.
 * @param unitType The type of the destination time units.
 * @return The new time descriptor.
 */
	static public String
	convertToScaledUnits(double seconds, int unitType) {
		switch (unitType) {
		case MICROSECOND:
		case MILLISECOND:
		case SECOND:
		case MINUTE:
		case HOUR:
		case DAY:
		case WEEK:
		case MONTH:
		case YEAR:
			// units[unitType] is the entry whose index equals the code, so its name is the first
			// spelling, like "us" or "s".
			return ((seconds / units[unitType].scale)
			+ " " + units[unitType].name);
		default:
			throw new IllegalArgumentException("An invalid time " +
				"unit type was specified.");
		}
	}

/**
 * Convert the given double number of seconds to a string
 * in the largest units into which the time is evenly divisible.
 * The numeric part of the result string will have fractional parts.
 * @param seconds The number of seconds to convert.
 * @return The new time descriptor.
 */
	static public String convertToScaledUnits(double seconds) {
		int unit, i;

		for (unit = SECOND, i = 0; i < unitTypes.length; ++i) {
			if (seconds >= units[unitTypes[i]].scale) {
				unit = unitTypes[i];
				break;
			}
		}
		double scale = units[unit].scale;
		// Only the whole-second parts are compared; if the value is not a whole multiple of the
		// chosen unit, it falls back to seconds. For example, 5400 seconds is not a whole multiple
		// of 3600, so it is shown as 5400.0 s.
		if ((int) seconds != (int) (scale * Math.floor(seconds / scale)))
			unit = SECOND;
		return convertToScaledUnits(seconds, unit);
	}

/**
 * Convert a time descriptor in one time units to another.
 * @param time The time descriptor to convert.
 * @param fromUnits The units of the input time specification.
 * @param toUnits The desired units of the returned time specification.
 * @param df The input date/time format.
 * @return The new descriptor.
 */
	static public double
	convertTime(double time, String fromUnits, String toUnits, DateFormat df)
	throws ParseException {
		double[] t = new double[1];

		t[0] = time;
		return convertTimes(t, fromUnits, toUnits, df)[0];
	}

/**
 * Convert an array of times in one time units to another.
 * @param times The array of time descriptors to convert.
 * @param fromUnits The units of the input time specifications.
 * @param toUnits The desired units of the returned time specifications.
 * @param df The date/time format of the input and output descriptors.
 * @return The new times.
 */
	static public double[] 
	convertTimes(double[] times, String fromUnits, String toUnits, DateFormat df)
	throws ParseException {
		int unit1 = getUnitType(fromUnits);
		int unit2 = getUnitType(toUnits);
		// The unit strings are also parsed as dates by df, so each one must carry an epoch such as
		// "hours since 1970-01-01".
		return convertTimes(times, unit1, df.parse(fromUnits), unit2,
			df.parse(toUnits));
	}

/**
 * Convert a time descriptor in one time units to another.
 * @param time The time descriptor to convert.
 * @param fromU The units type of the input time descriptor.
 * @param fromD The adjustment to make to time spec before conversion.
 * @param toU The units type of the returned time descriptor.
 * @param toD The adjustment to make to time spec after conversion.
 * @return The new descriptor.
 */
	static public double
	convertTime(double time, int fromU, Date fromD, int toU, Date toD) {
		double[] t = new double[1];

		t[0] = time;
		return convertTimes(t, fromU, fromD, toU, toD)[0];
	}

/**
 * Convert an array of times in one time units to another.
 * @param times The array of time descriptors to convert.
 * @param fromU The units type of the input time descriptors.
 * @param fromD The adjustment to make to times specs before conversion.
 * @param toU The units type of the returned time descriptors.
 * @param toD The adjustment to make to times specs after conversion.
 * @return The new times.
 */
	static public double[] 
	convertTimes(double[] times, int fromU, Date fromD, int toU, Date toD) {
		double[] t = new double[times.length];
		Calendar c = Calendar.getInstance();

		c.setTime(fromD);
		double fD = fromD.getTime() / 1000.0;
		// Only the raw zone offset of the default calendar is used, and daylight time is ignored.
		double fDo = c.getTimeZone().getRawOffset() / 1000.0;
		double f = DateTime.units[fromU].scale;
		c.setTime(toD);
		double tD = toD.getTime() / 1000.0;
		double tscale = DateTime.units[toU].scale;
		double tDo = c.getTimeZone().getRawOffset() / 1000.0;
		double scale = f / tscale;
		// offset is the shift between the two epochs in destination units; with the same epoch it
		// is zero.
		double offset = (fD - fDo - (tD - tDo)) / tscale;
		for (int i = 0; i < times.length; ++i)
			t[i] = times[i] * scale + offset;
		return t;
	}
}
