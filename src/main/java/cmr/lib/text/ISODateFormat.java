package cmr.lib.text;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.StringTokenizer;

/**
 * Variation of ISO dates (yyyy-mm-dd hh:mm:ss.sss [+|-]N.HH)
 * The seconds and timezone are optional.
 * A timezone without a leading sign
 * is accepted (with an implicit leading +).
 */
public class ISODateFormat extends DateFormat {

private final static int millisPerHour = 60 * 60 * 1000;
private final static int millisPerMinute = 60 * 1000;

public ISODateFormat() {
	numberFormat = NumberFormat.getInstance(Locale.getDefault());
	numberFormat.setGroupingUsed(false);
	if (numberFormat instanceof DecimalFormat)
		((DecimalFormat) numberFormat).setDecimalSeparatorAlwaysShown(false);
	numberFormat.setParseIntegerOnly(true);
}

/**
 * Formats a Date into a date/time string.
 * @param date The Date to be formatted into a date/time string.
 * @param toAppendTo The string buffer for the returning date/time string.
 * @param fieldPosition keeps track on the position of the field
 * within the returned string.
 * @return the string buffer passed in as toAppendTo,
 * with formatted text appended.
 */
public StringBuffer
format(Date date, StringBuffer toAppendTo, FieldPosition fieldPosition) {
	String s = "";
	// The output is always written in UTC, so the offset block below is normally zero and omitted.
	calendar = Calendar.getInstance(new SimpleTimeZone(0, "UTC"));
	calendar.setTime(date);
	calendar.setTimeZone(new SimpleTimeZone(0, "UTC"));
/* year-MM-DD */
	s = zeroPaddedInteger(calendar.get(Calendar.YEAR), 4) + "-";
	s += zeroPaddedInteger(calendar.get(Calendar.MONTH) + 1, 2) + "-";
	s += zeroPaddedInteger(calendar.get(Calendar.DAY_OF_MONTH), 2) + " ";
/* HH:MM:SS */
	s += zeroPaddedInteger(calendar.get(Calendar.HOUR_OF_DAY), 2) + ":";
	s += zeroPaddedInteger(calendar.get(Calendar.MINUTE), 2) + ":";
	s += zeroPaddedInteger(calendar.get(Calendar.SECOND), 2);
/* [.sss] */
	if (calendar.get(Calendar.MILLISECOND) != 0) {
		s += ".";
		s += zeroPaddedInteger(calendar.get(Calendar.MILLISECOND), 3);
	}
/* [+|-]HH:mm */
	long offset = calendar.get(Calendar.ZONE_OFFSET)
		+ calendar.get(Calendar.DST_OFFSET);

	if (offset != 0) {
		s += " ";
		if (offset < 0) {
			s += "-";
			offset = -offset;
		} else
			s += "+";

		long m = offset / millisPerHour;

		s += zeroPaddedInteger((int) m, 2) + ":";
		m = (offset % millisPerHour) / millisPerMinute;
		s += zeroPaddedInteger((int) m, 2);
	}
	toAppendTo.append(s);
	return toAppendTo;
}

/**
 * Parses a date/time string to produce a Calendar.
 * The date/time string is assumed to be in the following format:
 * [units since ] year-MM-dd [hh:mm:ss.sss [Z]]
 * @param source A date/time string to be parsed to produce a Calendar.
 * @exception ParseException if the date/time string is not
 * in the correct format.
 */
private Calendar parseToCalendar(String source) throws ParseException {
	String s;
	// Fields missing from the string default to 1970-01-01 00:00:00 with no offset.
	int year = 1970, month = 0, day = 1, hour = 0;
	int minute = 0, offset = 0;
	double second = 0;
	String estring = "";
	StringTokenizer st = new StringTokenizer(source);

	if (!st.hasMoreTokens())
		throw new ParseException("Invalid ISO date/time string.", 0);

	s = st.nextToken();

	// A leading word like "hours" must be followed by "since" and a date; the word itself is
	// discarded.
	if (Character.isLetter(s.charAt(0))) {
		if (!st.hasMoreTokens())
			throw new ParseException("Invalid ISO date/time string.", 0);;
		if (!st.nextToken().toLowerCase().equals("since"))
			throw new ParseException("Invalid ISO date/time string.", 0);;
		if (!st.hasMoreTokens())
			throw new ParseException("Invalid ISO date/time string.", 0);;
		s = st.nextToken();
	}

	try {
/* Parse date */
		StringTokenizer s2 = new StringTokenizer(s, "-");
		if (s2.countTokens() != 3)
			throw new ParseException("Invalid year in ISO date/time string.", 0);;
		year = (Integer.valueOf(s2.nextToken())).intValue();
		month = (Integer.valueOf(s2.nextToken())).intValue();
		day = (Integer.valueOf(s2.nextToken())).intValue();
/* Parse time */
		if (st.hasMoreTokens()) {
			s2 = new StringTokenizer(st.nextToken(), ":");
			if (s2.hasMoreTokens())
				hour = (Integer.valueOf(s2.nextToken())).intValue();
			if (s2.hasMoreTokens())
				minute = (Integer.valueOf(s2.nextToken())).intValue();
			if (s2.hasMoreTokens())
				second = (Double.valueOf(s2.nextToken())).doubleValue();
	 	}

/* Parse time zone */
		if (st.hasMoreTokens()) {
			// "5:30" becomes 5.30 hours, not 5.5, because ':' is just swapped for '.'; "+5.5"
			// means 5 h 30 min.
			offset = (int) ((Double.valueOf(st.nextToken().replace(':', '.'))).doubleValue()
				* 60.0 * 60000.0);
		}
	} catch (NumberFormatException e) {
		throw new ParseException("Numeric format error at '" + e.getMessage() + 
			"' of '" + source + "'", 0);
	}
	// The parsed offset is used as-is in the zone, so the returned offset from getTimeZoneOffset
	// comes out as the original sign.
	calendar = Calendar.getInstance(new SimpleTimeZone(offset, "UTC"));
	calendar.set(Calendar.YEAR, year);
	calendar.set(Calendar.MONTH, month - 1);
	calendar.set(Calendar.DAY_OF_MONTH, day);
	calendar.set(Calendar.HOUR_OF_DAY, hour);
	calendar.set(Calendar.MINUTE, minute);
	calendar.set(Calendar.SECOND, (int) second);
	calendar.set(Calendar.MILLISECOND, (int) (1000 * (second - (int) second)));
	return calendar;
}

private Date parseAndCheck(String source, ParsePosition pos)
throws ParseException {
	// pos is ignored and parsing always starts at the beginning of the string.
	return parseToCalendar(source).getTime();
}

/**
 * Parses a date/time string to produce a Date.
 * The date/time string is assumed to be in the following format:
 * YYYY-MM-DD HH:MM:SS.sss [+|-]N.HH
 * @param source A date/time string to be parsed to produce a Date.
 * @param pos the position where parsing should start.
 * @return A Date object parsed from the string. 
 * In case of error, returns null.
 */
public Date parse(String source, ParsePosition pos) {
	Date d = null;
	try {
		d = parseAndCheck(source, pos);
	} catch (ParseException e) {
		// Parse errors are printed and null is returned instead of thrown.
		System.out.println(e + " " + e.getMessage());
	}
	return d;
}

/**
 * Parses a date/time string to produce a Date.
 * The date/time string is assumed to be in the following format:
 * YYYY-MM-DD HH:MM:SS.sss [+|-]N.HH
 * @param source A date/time string to be parsed to produce a Date.
 * @return A Date object parsed from the string. 
 * @exception ParseException if the date/time string is not
 * in the correct format.
 */
public Date parse(String source) throws ParseException {
	return parseAndCheck(source, new ParsePosition(0));
}

/**
 * Get the time zone offset of a date string.
 * The date string should be in the following format:
 * YYYY-MM-DD HH:MM:SS.sss [+|-]N.HH
 * @param source A date/time string to be parsed to produce a Date.
 * @return The time zone offset in seconds from GMT.
 */
public double getTimeZoneOffset(String source) throws ParseException {
	Calendar c = parseToCalendar(source);
	return c.getTimeZone().getRawOffset() / 1000.0;
}

/**
 * Verify the correctness of a date/time string (other than the
 * timezone and time units strings we use).
 * The date string should be in the following format:
 * YYYY-MM-DD HH:MM:SS [+|-]N.HH
 * @param source A date/time string to verify.
 * @return false if the given date string is incorrect. 
 * Returns true if the given date/time string is properly formatted.
 */
public boolean validate(String source) {
	try {
		parse(source);
		// The whole string must also pass as a time descriptor, so a string starting with a date
		// digit passes only if the date can parse as a number.
		DateTime.getSeconds(source);
	} catch (Exception e) {
		return false;
	}
	return true;
}

private String zeroPaddedInteger(int value, int nDigits) {

    	// Maximum digits also truncates; a year with 5 digits would lose its leading digit.
    	numberFormat.setMinimumIntegerDigits(nDigits);
    	numberFormat.setMaximumIntegerDigits(nDigits);

    	return numberFormat.format(value);
}
}
