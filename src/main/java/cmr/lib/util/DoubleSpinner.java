package cmr.lib.util;

import cmr.lib.text.Formatting;

/**
 * Provides a double precision value editor whose display consists
 * of a text field and two arrow buttons (one increases the value,
 * one decreases it).
 *
 */
public class DoubleSpinner extends TextSpinner {
  /** The minimum allowed value. */
  protected double minimumValue = -1.0e306;
  /** The maximum allowed value. */
  protected double maximumValue = 1.0e306;
  /** The current value. */
  protected double value = 0.0;
  /**
   * Constructor using the given initial double value.
   *
   * @param value the initial value.
   */
  public DoubleSpinner(double value) {
    // The initial value is not clamped here, since the limits are still the wide defaults.
    super(Formatting.convert(value));
  }
  /**
   * Constructor using the given initial double value, the number of
   * columns, and a label supplied.
   *
   * @param value the initial value.
   * @param nColumns the number of columns for the display field.
   * @param label the label for the editor.
   */
  public DoubleSpinner(double value, int nColumns, String label) {
    // As above, only the text is set; the value field stays 0.0 until getValue parses the text.
    super(Formatting.convert(value), nColumns, label);
  }
  /**
   * Use this text spinner for double values.
   *
   * @return the value displayed in the field.
   */
  public double getValue() {
    try {
      // Any parse failure, not just NumberFormatException, is reported and the previous value
      // kept.
      double d = (new Double(getText())).doubleValue();
      value = d;
      // Max is applied before min, so conflicting limits resolve to minimumValue.
      value = (value > maximumValue) ? maximumValue : value;
      value = (value < minimumValue) ? minimumValue : value;
      // check, to see whether limit has been applied
      if (value != d) {
    	// yes, so update displayed value
    	setText(Formatting.convert(value));
      }
    } catch (Exception exc) {
      GUIUtilities.displayException(exc);
    }
    return value;
  }
  /**
   * Use this text spinner for double values.
   *
   * @param v the new double precision value to display in the field.
   */
  public void setValue(double v) {
    v = (v > maximumValue) ? maximumValue : v;
    v = (v < minimumValue) ? minimumValue : v;
    value = v;
    setText(Formatting.convert(v));
  }
  /**
   * Get the text to display when the value is incremented. By default,
   * this returns the text representation of a double precision value
   * one larger than the current value of the editor.
   *
   * @return the text to display when the value is incremented.
   */
  public String incrementText() {
    // getValue commits and clamps the current text first, so the step starts from a value inside
    // the limits.
    return Formatting.convert(incrementValue(getValue()));
  }
  /**
   * Get the text to display when the value is decremented. By default,
   * this returns the text representation of a double precision value
   * one smaller than the current value of the editor.
   *
   * @return the text to display when the value is decremented.
   */
  public String decrementText() {
    // Same as incrementText, stepping down.
    return Formatting.convert(decrementValue(getValue()));
  }
  /**
   * Set the maximum allowed value.
   *
   * @param v the new maximum allowed value.
   */
  public void setMaximumValue(double v) {
    maximumValue = v;
    // Setting a limit reparses the current text, so pending edits are committed.
    if (getValue() > maximumValue) {
      setValue(maximumValue);
    }
  }
  /**
   * Get the maximum allowed value.
   *
   * @return the current maximum allowed value.
   */
  public double getMaximumValue() {
    return maximumValue;
  }
  /**
   * Set the minimum allowed value.
   *
   * @param v the new minimum allowed value.
   */
  public void setMinimumValue(double v) {
    minimumValue = v;
    if (getValue() < minimumValue) {
      setValue(minimumValue);
    }
  }
  /**
   * Get the minimum allowed value.
   *
   * @return the current minimum allowed value.
   */
  public double getMinimumValue() {
    return minimumValue;
  }
  /**
   * Increment the given value, returning the new value. This
   * is called by <code>incrementText()</code>.
   *
   * @param v the value to increment.
   * @return the incremented value.
   */
  public double incrementValue(double v) {
    // The step is always exactly 1; e.g. 2.5 becomes 3.5, clamped to maximumValue.
    v++;
    return (v > maximumValue) ? maximumValue : v;
  }
  /**
   * Decrement the given value, returning the new value. This
   * is called by <code>decrementText()</code>.
   *
   * @param v the value to decrement.
   * @return the decremented value.
   */
  public double decrementValue(double v) {
    // Step of 1 downward, e.g. 2.5 becomes 1.5, clamped to minimumValue.
    v--;
    return (v < minimumValue) ? minimumValue : v;
  }
}
