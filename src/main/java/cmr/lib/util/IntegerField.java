package cmr.lib.util;

import cmr.lib.text.Formatting;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A text field that allows integers as entries.
 */
public class IntegerField extends JTextField
                          implements ActionListener, FocusListener{
  /**
   * value caches the last parsed or set number; lastSetValue is the baseline against which edits
   * are judged as changes worth notifying.
   */
  protected int minimumValue = Integer.MIN_VALUE,
                maximumValue = Integer.MAX_VALUE,
                value = 0,
                lastSetValue = 0;

  protected Vector listeners = null;

  /**
   * Create an IntegerField.
   *
   * @param defaultValue  The default value
   * @param columnWidth The number of columns wide that this text field should be
   */
  public IntegerField(int defaultValue, int columnWidth) {
    this(defaultValue, columnWidth, Integer.MIN_VALUE, Integer.MAX_VALUE);
  }

  /**
   * Create an IntegerField.
   *
   * @param defaultValue  The default value
   * @param columnWidth The number of columns wide that this text field should be
   * @param minimumValue The minimum possible value allowed in the field
   * @param maximumValue The maximum possible value allowed in the field
   */
  public IntegerField(int defaultValue, int columnWidth, int minimumValue, int maximumValue) {
    super(columnWidth);

    this.minimumValue = minimumValue;
    this.maximumValue = maximumValue;

    setValue(defaultValue);

    addActionListener(this);
    addFocusListener(this);

    // actionPerformed responds only to this command, so changing it would silence the Enter key
    // handling.
    setActionCommand("changed");
  }

  /**
   * Retrieves the value found in this component based on converting
   * the displayed String to an integer (ensuring it falls within an allowable range).
   */
  public int getValue() {
    int field;

    try {
      // Text that does not parse shows the error and returns the previous cached value, leaving
      // the bad text in place.
      value = field = new Integer(getText()).intValue();
      value = value > maximumValue ? maximumValue : value;
      value = value < minimumValue ? minimumValue : value;

      // Writes the clamped value back, so typing 500 with maximum 100 shows 100.
      if(value != field) setText(Formatting.convert(value));
    } catch(NumberFormatException err) {
      GUIUtilities.displayException(err);
    }

    return value;
  }

  /**
   * Sets the value found in this component based on converting
   * the value to an string.
   */
  public void setValue(int value) {
    value = value > maximumValue ? maximumValue : value;
    value = value < minimumValue ? minimumValue : value;

    this.value = value;
    // Updating the baseline means programmatic sets never notify listeners.
    lastSetValue = this.value;

    setText(Formatting.convert(value));
  }

  /**
   * Called when the component gains focus.
   */
  public void focusGained(FocusEvent event){
    lastSetValue = value;
  }

  /**
   * Called when the component loses focus.
   */
  public void focusLost(FocusEvent event){
    value = getValue();

    // Focus loss fires only while enabled, whereas Enter fires regardless. Neither path resets
    // lastSetValue, so later events fire again until focus returns or setValue is called.
    if(isEnabled() && lastSetValue != value){
      notifyStateChanged();
    }
  }

  /**
   * Called when "Enter" is pressed
   */
  public void actionPerformed(ActionEvent ae) {
    if(ae.getActionCommand().equals("changed")){
      value = getValue();

      if(lastSetValue != value){
        notifyStateChanged();
      }
    }
  }

  /**
   * Sets the maximum permitted value.
   */
  public void setMaximumValue(int value) {
    maximumValue = value;

    // getValue re-parses the text and clamps it to the new bound already, so this setValue also
    // resets lastSetValue.
    if(getValue() > maximumValue){
      setValue(maximumValue);
    }
  }

  /**
   * Retrieves the maximum permitted value.
   */
  public int getMaximumValue() {
    return maximumValue;
  }

  /**
   * Sets the minimum permitted value.
   */
  public void setMinimumValue(int value) {
    minimumValue = value;

    if(getValue() < minimumValue){
      setValue(minimumValue);
    }
  }

  /**
   * Retrieves the minimum permitted value.
   */
  public int getMinimumValue() {
    return minimumValue;
  }

  /**
   * Adds a ChangeListener to this component
   */
  public void addChangeListener(ChangeListener listener){
    if(listeners == null){
      listeners = new Vector();
    }

    listeners.addElement(listener);
  }

  /**
   * Removes a ChangeListener to this component
   */
  public void removeChangeListener(ChangeListener listener){
    if(listeners == null) return;

    listeners.removeElement(listener);
  }

  /**
   * Notify listeners of the change in state.
   */
  protected void notifyStateChanged(){
    Vector cloneListeners;

    // Clone the list of listeners
    synchronized(this) {
      if(listeners == null)
        return;

      // Listeners get a snapshot, so a listener may add or remove listeners during notification
      // without disturbing the loop.
      cloneListeners = (Vector)listeners.clone();
    }

    ChangeEvent ce = new ChangeEvent(this);

    // Notify each of the listeners
    for(int i=0; i<cloneListeners.size(); i++){
      ((ChangeListener)cloneListeners.elementAt(i)).stateChanged(ce);
    }
  }
}
