/*
 * Picks a digit count from the magnitude of a double and formats it with one shared static
 * DecimalFormat, whose pattern each call resets, then strips trailing zeros and can append an
 * exponent.
 */
package cmr.lib.text;

import cmr.lib.math.MoreMath;

import java.text.DecimalFormat;

/**
 * Methods for turning a double into a formatted string.
 */

public class Formatting {
	private static DecimalFormat df = new DecimalFormat();

public static String convert(double d) {
	double v = Math.abs(d);
 
	if (v == 0)
		return "0";

	// Very small values go to scientific form: 0.00042 gives exponent -4, mantissa 4.2, result
	// "4.2E-4".
	if (v < .001)
		return convert(d, 6, true);

	if (v < 1.0)
		return convert(d, 4);

	if (v < 100.0)
		return convert(d, 3);

	if (v < 10000.0)
		return convert(d, 2);

	if (v < 10000000.0)
		return convert(d, 0);

	else
		return convert(d, 2, true);
}

public static String convert(double d, int width) {
	return convert(d, width, false);
}

public static String convert(double d, int width, boolean scientific) {
	if (Double.isNaN(d))
		return "NaN";
	if (Double.isInfinite(d))
		return "Infinite";

	String fmt = "#0.";
	double e = 0;

	df.setMaximumIntegerDigits(20);
	df.setMaximumFractionDigits(width);

	for (int i = 0; i < width; ++i)
		fmt += '#';

	if (scientific) {
		// The exponent is the floored base-10 log, so 12345678 gives e = 7 and mantissa 1.2345678,
		// printed as "1.23E7".
		e = Math.floor(MoreMath.log10(Math.abs(d)));
		d /= Math.pow(10.0, e);
	}

	df.applyPattern(fmt);
	fmt = df.format(d);

	if (fmt.indexOf('.') >= 0) {
		int len = fmt.length();
		for (int i = len - 1; i >= 0; --i)
			if (fmt.charAt(i) == '0')
				len = i;
			else
				break;
		if (len < fmt.length())
			fmt = fmt.substring(0, len);
	}

	if (scientific) {
		df.applyPattern("#0");
		fmt += "E";
		fmt += df.format(e);
	}

	return fmt;
}
}
