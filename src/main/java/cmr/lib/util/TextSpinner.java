package cmr.lib.util;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** A class for managing the current value of a text-based component and
 * supporting up, down or edited event notification.
 */
public abstract class TextSpinner extends JPanel implements ActionListener, FocusListener {

  /** The maximum number of characters that can be displayed. */
  protected int maxDigits = 10;

  /** The text field which shows the current control value. */
  protected JTextField textBox = null;

  /** Buttons for stepping the value up and down. */
  protected JButton upArrow = null;
  protected JButton downArrow = null;

  /**
   * Created on the first addChangeListener; null means there are no listeners.
   */
  protected Vector listeners = null;

  public TextSpinner() {
    // Initial text must not be null, because setText calls equals on it.
    this("", null);
  }

  public TextSpinner(String instString) {
    this(instString, null);
  }

  public TextSpinner(String instString, String toolTipText) {
    initialise(instString, maxDigits, toolTipText);
  }

  public TextSpinner(String instString, int maxDigits, String toolTipText) {

    initialise(instString, maxDigits, toolTipText);
  }

  private void initialise(String initial, int digitCount, String toolTipText) {

    // Clears any earlier children so that calling this again does not add a second set of
    // controls.
    removeAll();

    // Create controls and set properties.
    this.maxDigits = digitCount;
    // The digit count sets the field's column width; it does not limit how much can be typed.
    textBox = new JTextField(digitCount);
    upArrow = new ArrowButton(SwingConstants.NORTH);
    downArrow = new ArrowButton(SwingConstants.SOUTH);

    // Stack the arrow buttons within a panel
    JPanel arrowPanel = new JPanel(new BorderLayout());
    arrowPanel.add(upArrow, BorderLayout.NORTH);
    arrowPanel.add(downArrow, BorderLayout.SOUTH);

    // Add to panel
    setLayout(new BorderLayout());
    add(textBox, BorderLayout.CENTER);
    add(arrowPanel, BorderLayout.EAST);

    // Tool-tip
    if (toolTipText != null && toolTipText.length() > 0) {
      textBox.setToolTipText(toolTipText);
    }

    // Buttons to notify listeners of change.
    upArrow.addActionListener(this);
    upArrow.setActionCommand("up");
    downArrow.addActionListener(this);
    downArrow.setActionCommand("down");
    textBox.addFocusListener(this);
    textBox.addActionListener(this);
    // Enter in the field sends "text_changed", which notifies listeners in actionPerformed.
    textBox.setActionCommand("text_changed");

    // Initial value.
    setText(initial);
  }

  public boolean isEditable() {

    return textBox.isEditable();
  }

  public void setEditable(boolean yesno) {

    textBox.setEditable(yesno);
  }

  public void setEnabled(boolean yesno) {

    textBox.setEnabled(yesno);
    upArrow.setEnabled(yesno);
    downArrow.setEnabled(yesno);
    // The component's own state is set last, and focusLost checks it to decide whether to notify.
    super.setEnabled(yesno);
  }

  /** Returns the current text in this TextSpinner. */
  public String getText() {

    return textBox.getText();
  }

  /** Sets the current text of this TextSpinner.
    * This routine will only set the text if it differs from
    * what is already there.
    */
  public void setText(String str) {

    // Leaves the field alone when the text has not changed, which keeps the caret and avoids
    // needless document events.
    if (!str.equals(textBox.getText()))
      textBox.setText(str);
  }

  public void focusGained(FocusEvent e) { }

  public void focusLost(FocusEvent e) {

    // Any focus loss while enabled notifies listeners, even when the text is unchanged.
    if (isEnabled())
      notifyStateChanged();
  }

  /** Respond to action events generated from the up/down buttons or from
    * the text box. */
  public void actionPerformed(ActionEvent e) {

    String action = e.getActionCommand();

    if (action.equals("up")) {
      // The subclass works out the next text value, and listeners are told about it even if the
      // text did not change.
      setText(incrementText());
      notifyStateChanged();
    }
    else if (action.equals("down")) {
      setText(decrementText());
      notifyStateChanged();
    }
    else if (action.equals("text_changed"))
      notifyStateChanged();
  }

  /** Returns a reference to the text field in this component. Clients
    * can then use this reference to register for text field events.
    */
  public JTextField getTextField() {

    return textBox;
  }

//
// ABSTRACT METHODS
//

  public abstract String incrementText();

  /**
   * Returns the text one step down from the current value.
   */
  public abstract String decrementText();

//
// LISTENER METHODS
//

  public void addChangeListener(ChangeListener l) {
    if(listeners == null)
      listeners = new Vector();
    // Duplicates are allowed and would be notified twice.
    listeners.addElement(l);
  }

  public void removeChangeListener(ChangeListener l) {
    if(listeners == null)
      return;
    listeners.removeElement(l);
  }

  protected void notifyStateChanged() {
    Vector listeners_to_notify;
    // The list is copied under the lock so listeners can add or remove themselves while being
    // notified.
    synchronized(this) {
      if(listeners == null)
        return;
      listeners_to_notify = (Vector) listeners.clone();
    }
    ChangeEvent e = new ChangeEvent(this);
    for(int i = 0; i < listeners_to_notify.size(); i++) {
      ChangeListener l = (ChangeListener) listeners_to_notify.elementAt(i);
      l.stateChanged(e);
    }
  }
}
