package cmr.lib.util;

/**
 * A special text spinner that increments and decrements by inputed
 * integer values.
 */
public class IntegerSpinner extends TextSpinner {
  /**
   * The default minimum is one above Integer.MIN_VALUE, unlike the maximum, which is
   * Integer.MAX_VALUE.
   */
  protected int minimumValue = -2147483647,
                maximumValue = Integer.MAX_VALUE,
                value = 0;

  /**
   * Create an IntegerSpinner.
   *
   * @param value The default value
   */
  public IntegerSpinner(int value){
    // The value is only used as the initial text; the value field and the bounds are not applied
    // until getValue or setValue runs.
    super(new Integer(value).toString());
  }

  /**
   * Create an IntegerSpinner.
   *
   * @param value The default value
   * @param columnWidth The number of columns wide that this text field should be
   * @param label The title of the spinner
   */
  public IntegerSpinner(int value, int columnWidth, String label){
    super(new Integer(value).toString(), columnWidth, label);
  }

  /**
   * Retrieves the value found in this component based on converting
   * the displayed String to an integer (ensuring it falls within an allowable range).
   */
  public int getValue(){
    int field;

    try {
      // Any parse failure shows the error and keeps the previous cached value.
      value = field = (new Integer(getText())).intValue();
      value = value > maximumValue ? maximumValue : value;
      value = value < minimumValue ? minimumValue : value;

      if(value != field){
        setText(new Integer(value).toString());
      }
    } catch(Exception err){
      GUIUtilities.displayException(err);
    }

    return value;
  }

  /**
   * Sets the value found in this component based on converting
   * the value to an string.
   */
  public void setValue(int value){
    value = value > maximumValue ? maximumValue : value;
    value = value < minimumValue ? minimumValue : value;
    this.value = value;

    setText(new Integer(value).toString());
  }

  public String incrementText(){
    // Parses the current text, with clamping, then steps by one. The returned text is not stored
    // here.
    return new Integer(incrementValue(getValue())).toString();
  }

  public String decrementText(){
    return new Integer(decrementValue(getValue())).toString();
  }

  /**
   * Sets the maximum permitted value.
   */
  public void setMaximumValue(int value){
    maximumValue = value;

    if(getValue() > maximumValue){
      setValue(maximumValue);
    }
  }

  /**
   * Retrieves the maximum permitted value.
   */
  public int getMaximumValue(){
    return maximumValue;
  }

  /**
   * Sets the minimum permitted value.
   */
  public void setMinimumValue(int value){
    minimumValue = value;

    if(getValue() < minimumValue){
      setValue(minimumValue);
    }
  }

  /**
   * Retrieves the minimum permitted value.
   */
  public int getMinimumValue(){
    return minimumValue;
  }

  /**
   * Returns the value incremented.
   */
  public int incrementValue(int val){
    // At Integer.MAX_VALUE the increment wraps to MIN_VALUE before the clamp, and that is not
    // above the maximum, so it is returned.
    val++;
    val = val > maximumValue ? maximumValue : val;

    return val;
  }

  /**
   * Returns the value decremented.
   */
  public int decrementValue(int val){
    // At Integer.MIN_VALUE the decrement wraps to MAX_VALUE, which is not below the minimum and is
    // returned; the default minimum keeps this from happening.
    val--;
    val = val < minimumValue ? minimumValue : val;

    return val;
  }
}
