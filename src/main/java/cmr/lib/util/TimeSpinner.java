/*
 * Edits a time of day with three integer spinners for hours, minutes and seconds, each bounded to
 * its clock range. Dates are converted to and from spinner values through a Calendar built from
 * the stored zone offset, so the same offset shapes both directions. A change in any spinner is
 * forwarded to this panel's own change listeners, whose events name the panel as their source.
 */
package cmr.lib.util;

import java.awt.BorderLayout;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** A class for setting a time of day as h/m/s.
  */
public class TimeSpinner extends JPanel
                         implements ChangeListener {

  private IntegerSpinner hour   = new IntegerSpinner(0, 2, "Hour of day");
  private IntegerSpinner minute = new IntegerSpinner(0, 2, "Minute of hour");
  private IntegerSpinner second = new IntegerSpinner(0, 2, "Second of minute");

  /** Time zone offset used when converting between the spinner values
    * and a date. Default is zero.
    */
  private double zoneOffset = 0.0;

  /** Clients who want update alerts. */
  private Vector listeners = null;

  public TimeSpinner(Date d, double dZoneOffset) {

    initialise(d, dZoneOffset);
  }

  public TimeSpinner(Date d, double dZoneOffset, String toolTipText) {

    setToolTipText(toolTipText);
    initialise(d, dZoneOffset);
  }

  private void initialise(Date d, double dZoneOffset) {

    setLayout(new BorderLayout());

    // Has to be stored before setTime runs below, because setTime builds its calendar from this
    // offset.
    this.zoneOffset = dZoneOffset;

    add(hour, BorderLayout.WEST);
    add(minute, BorderLayout.CENTER);
    add(second, BorderLayout.EAST);

    // Hours run 0 to 23 and minutes and seconds 0 to 59.
    hour.setMinimumValue(0);
    hour.setMaximumValue(23);
    minute.setMinimumValue(0);
    minute.setMaximumValue(59);
    second.setMinimumValue(0);
    second.setMaximumValue(59);

    // Spinner change listeners are attached only after the initial values are in place.
    setTime(d);

    // Reactive events.
    second.addChangeListener(this);
    minute.addChangeListener(this);
    hour.addChangeListener(this);
  }

  /** Returns time as a date whose date will be Jan 1 1970. */
  public Date getTime() {

    Calendar cal = DateTimeSpinner.getCalendar(zoneOffset);
    // Only the spinner fields are set here, so the date part is always 1 January 1970 in the
    // offset calendar.
    cal.set(1970, Calendar.JANUARY, 1, hour.getValue(), minute.getValue(), second.getValue());

    return cal.getTime();
  }

  public void setTime(Date d) {

    Calendar cal = DateTimeSpinner.getCalendar(zoneOffset);
    cal.setTime(d);
    // HOUR_OF_DAY yields 0 to 23, matching the hour spinner's range; the date part of d is
    // dropped.
    hour.setValue(cal.get(Calendar.HOUR_OF_DAY));
    minute.setValue(cal.get(Calendar.MINUTE));
    second.setValue(cal.get(Calendar.SECOND));
  }

  public void setEnabled(boolean yesno) {

    hour.setEnabled(yesno);
    minute.setEnabled(yesno);
    second.setEnabled(yesno);
    super.setEnabled(yesno);
  }

  public void stateChanged(ChangeEvent e) { notifyStateChanged(); }

//
// LISTENER METHODS
//

  public void addChangeListener(ChangeListener l) {
    if(listeners == null)
      listeners = new Vector();
    listeners.addElement(l);
  }

  public void removeChangeListener(ChangeListener l) {
    if(listeners == null)
      return;
    listeners.removeElement(l);
  }

  protected void notifyStateChanged() {
    Vector listeners_to_notify;
    // Listeners are copied under the lock so one that adds or removes a listener during
    // stateChanged does not disturb this loop.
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
