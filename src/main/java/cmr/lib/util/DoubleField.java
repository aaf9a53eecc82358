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
 * Provides a simple text field for entering double precision values.
 *
 */
public class DoubleField extends JTextField
                           implements ActionListener, FocusListener {
  /** The minimum possible value. */
  protected double minimumValue = -1.0e306;
  /** The maximum value. */
  protected double maximumValue = 1.0e306;
  /** The current value. */
  protected double value = 0.0;
  /** The last value used to set the value of this object. */
  protected double lastSetValue = 0.0;
  /** Listeners for the <code>StateChanged</code> event. */
  protected Vector listeners = null;
  /**
   * Constructor which uses the given initial value and number of columns.
   *
   * @param initialValue the initial (and default) displayed value.
   * @param nColumns the number of allowed characters.
   */
  public DoubleField(double initialValue, int nColumns) {
    // The default limits are wide but finite, so clamping never has to deal with infinities.
    this(initialValue, nColumns, -1.0e306, 1.0e306);
  }

  /**
   * Constructor which uses the given initial, min, max  and number of columns.
   *
   * @param initialValue the initial (and default) displayed value.
   * @param nColumns the number of allowed characters.
   * @param minimumValue the minimum allowed value.
   * @param maximumValue the maximum allowed value.
   */
  public DoubleField(double initialValue, int nColumns,
                     double minimumValue,
                     double maximumValue) {
    super(nColumns);
    this.minimumValue = minimumValue;
    this.maximumValue = maximumValue;
    // The initial value goes through setValue, so it is clamped to the limits just stored and also
    // becomes lastSetValue; the limits must be assigned before this call.
    setValue(initialValue);
    addActionListener(this);
    addFocusListener(this);
    // actionPerformed acts only on this command string, so changing it here means changing the
    // test there.
    setActionCommand("changed");
  }

  /**
   * Retrieve the value from this field.
   *
   * @return the value in the field as a double value.
   */
  public double getValue() {
    try {
      // Text that does not parse leaves value unchanged, so the last good value is returned after
      // the error is shown.
      double d = (new Double(getText())).doubleValue();
      value = d;
      // Clamping runs max first, then min; if minimumValue exceeds maximumValue the result is
      // minimumValue.
      value = (value > maximumValue) ? maximumValue : value;
      value = (value < minimumValue) ? minimumValue : value;
      // check, to see whether limit has been applied
      if (value != d) {
    	// yes, so update displayed value
    	setText(cmr.lib.text.Formatting.convert(value));
      }
    } catch (NumberFormatException exc) {
      // A bad entry is reported to the user, not thrown, so callers always get a number back.
      GUIUtilities.displayException(exc);
    }
    return value;
  }

  /**
   * Set the value of this field.
   *
   * @param v the new double precision value.
   */
  public void setValue(double v) {
    v = (v > maximumValue) ? maximumValue : v;
    v = (v < minimumValue) ? minimumValue : v;
    value = v;
    lastSetValue = v;
    // lastSetValue is updated here so a programmatic change does not later look like a user edit
    // and fire listeners.
    setText(cmr.lib.text.Formatting.convert(v));
  }

  // FocusListener interface
  public void focusGained(FocusEvent e) {
    // Gaining focus records the value as it stood, so focusLost can tell whether the user changed
    // it while editing.
    lastSetValue = value;
  }

  /**
   * Losing focus commits the text just as Return does, firing listeners only if the parsed value
   * differs.
   */
  public void focusLost(FocusEvent e) {
    // this has the same consequences as pressing Return
	value = getValue();
    // A disabled field still parses its text but does not notify listeners.
    if (isEnabled() && (lastSetValue != value)) {
      notifyStateChanged();
    }
  }

  // ActionListener interface
  public void actionPerformed(ActionEvent e) {
    String s = e.getActionCommand();
    // Only the command set in the constructor is handled; other action events are ignored.
    if (s.equals("changed")) {
      value = getValue();
      if (lastSetValue != value) {
        notifyStateChanged();
      }
    }
  }

  /**
   * Set the maximum allowed value.
   *
   * @param v the new maximum allowed value.
   */
  public void setMaximumValue(double v) {
    maximumValue = v;
    // getValue reparses the text, so a limit change also commits any pending typed entry.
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
    // Same order as setMaximumValue: store the limit first, so getValue already clamps against it.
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
   * Register a new listener for the <code>ChangeEvent</code> event.
   *
   * @param l the listener to register.
   */
  public void addChangeListener(ChangeListener l) {
    // The listener vector is created lazily; until then notifyStateChanged returns at once.
    if (listeners == null) {
      listeners = new Vector();
    }
    listeners.addElement(l);
  }

  /**
   * Remove a change listener that is registered to be notified of state
   * changes in this field.
   *
   * @param l the listener to remove.
   */
  public void removeChangeListener(ChangeListener l) {
    // Removing before any listener was added is a quiet no-op.
    if (listeners == null) {
      return;
    }
    listeners.removeElement(l);
  }

  /**
   * Notifies all listeners that have registered interest for change
   * notification.
   */
  protected void notifyStateChanged() {
    Vector l = null;
    // The list is copied under the lock so listeners may add or remove themselves during
    // notification without disturbing the loop.
    synchronized(this) {
      if (listeners == null) {
        return;
      }
      l = (Vector)listeners.clone();
    }
    ChangeEvent e = new ChangeEvent(this);
    for (int i = 0; i < l.size(); i++) {
      ((ChangeListener)l.elementAt(i)).stateChanged(e);
    }
  }
}
