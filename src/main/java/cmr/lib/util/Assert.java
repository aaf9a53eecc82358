package cmr.lib.util;

/**
* A class which performs simple assertion testing. Assertions
* are active as a default but can be turned off. A
* failed assertion causes the application to exit (which might not
* be the safest thing to do).
* 
*/

public class Assert {
	// Global switch for assertion checking

	public static boolean active=true;

	/**
	* Fail with a backtrace.
	*/

	private static final void fail(String msg) {
		String err = "Assertion failed:";
		if(msg != null && msg.length() > 0) err += " " + msg;
		(new RuntimeException(err)).printStackTrace();
		// Any failed check ends the whole JVM with status 1 after printing the stack trace.
		System.exit(1);
	}
	/**
	* Fail if condition === false.
	*/

	public static final void that(boolean value) {
		that(value, null);
	}
	/**
	* Fail if condition === false.
	*/

	public static final void that(boolean value, String msg) {
		// Setting active to false disables every check, including those on objects and numbers.
		if(!active) return;
		if(!value) fail(msg); 
	}
	/**
	* Fail if condition === 0.
	*/

	public static final void that(short value) {
		that(value, null);
	}
	/**
	* Fail if condition === 0.
	*/

	public static final void that(short value, String msg) {
		if(!active) return;
		if(value == 0) fail(msg); 
	}
	/**
	* Fail if condition === 0.
	*/

	public static final void that(int value) {
		that(value, null);
	}
	/**
	* Fail if condition === 0.
	*/

	public static final void that(int value, String msg) {
		if(!active) return;
		if(value == 0) fail(msg); 
	}
	/**
	* Fail if condition === 0.
	*/

	public static final void that(long value) {
		that(value, null);
	}
	/**
	* Fail if condition === 0.
	*/

	public static final void that(long value, String msg) {
		if(!active) return;
		if(value == 0) fail(msg); 
	}
	/**
	* Fail if condition === 0.
	*/

	public static final void that(float value) {
		that(value, null);
	}
	/**
	* Fail if condition === 0.
	*/

	public static final void that(float value, String msg) {
		if(!active) return;
		// A float or double NaN is not zero, so it does not fail.
		if(value == 0) fail(msg); 
	}
	/**
	* Fail if condition === 0.
	*/

	public static final void that(double value) {
		that(value, null);
	}
	/**
	* Fail if condition === 0.
	*/

	public static final void that(double value, String msg) {
		if(!active) return;
		if(value == 0) fail(msg); 
	}
	/**
	* Fail if value === null.
	*/

	public static final void that(Object value) {
		that(value, null);
	}
	/**
	* Fail if value === null.
	*/

	public static final void that(Object value, String msg) {
		if(!active) return;
		if(value == null) fail(msg); 
	}
}
