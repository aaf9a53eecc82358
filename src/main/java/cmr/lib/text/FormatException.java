package cmr.lib.text;

/**
 * Format errors of objects that support conversion, parsing, and formatting.
 */

public class FormatException extends Exception {
/**
 * s is the message reported by getMessage.
 */
public FormatException(String s) {
	super(s);
}
}
