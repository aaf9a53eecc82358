/*
 * Combines a date spinner and a time-of-day spinner, both built from the same date and zone
 * offset, into one panel. getDate takes the day from the date spinner and the hour, minute and
 * second from the time spinner, reading both through calendars for the stored offset. Change
 * events from either child reach this panel's own listeners through stateChanged and
 * notifyStateChanged.
 */
package cmr.lib.util;

import java.awt.FlowLayout;
import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DateTimeSpinner extends JPanel implements ChangeListener {

    private DateSpinner dateSpinner;
    private TimeSpinner timeSpinner;
    /**
     * Passed to both child spinners and reused by getDate, so all three read fields in the same
     * zone.
     */
    private double zoneOffset = 0; //Local zone offset in UTC seconds
    private Vector listeners = null;

    public DateTimeSpinner(Date date, double zoneOffset) {
        initialise(date, zoneOffset);
    }

    public DateTimeSpinner(Date date, double zoneOffset, String label) {
        setToolTipText(label);
        initialise(date, zoneOffset);
    }

    private void initialise(Date date, double zoneOffset) {
        setLayout(new FlowLayout());
        this.zoneOffset = zoneOffset;

        dateSpinner = new DateSpinner(date, zoneOffset, "Date");
        timeSpinner = new TimeSpinner(date, zoneOffset, "Time of day");
        add(dateSpinner);
        add(timeSpinner);
        dateSpinner.addChangeListener(this);
        timeSpinner.addChangeListener(this);
    }

    public Date getDate() {
        // Both calendars use the same zone, so the hour read from timeC is the one written into
        // dateC; the milliseconds are not copied and stay as the date spinner's value has them.
        Calendar dateC = getCalendar(zoneOffset);
        Calendar timeC = getCalendar(zoneOffset);
        dateC.setTime(dateSpinner.getDate());
        timeC.setTime(timeSpinner.getTime());
        dateC.set(Calendar.HOUR_OF_DAY, timeC.get(Calendar.HOUR_OF_DAY));
        dateC.set(Calendar.MINUTE, timeC.get(Calendar.MINUTE));
        dateC.set(Calendar.SECOND, timeC.get(Calendar.SECOND));
        return dateC.getTime();
    }

    public void setDate(Date date) {
        dateSpinner.setDate(date);
        timeSpinner.setTime(date);
    }

    /**
     * Negates the offset and converts it to milliseconds for SimpleTimeZone, so an offset of 3600
     * gives a raw offset of -3,600,000 ms.
     */
    public static Calendar getCalendar(double zoneOffset) {
        // TZ offset in UTC seconds
        return Calendar.getInstance(new SimpleTimeZone((int) (-zoneOffset * 1000.0), "UTC"));

    }

    /* *****************************************************
     *    Handling events for combined date time component
     */
    /**
     * A value changed in one of the subcomponents, so propagate the event
     * to the listeners of this component.
     *
     * @param ce the event from the subcomponent
     */
    public void stateChanged(ChangeEvent ce) {
        notifyStateChanged();
    }

    @Override
    public void setEnabled(boolean b) {
        // Passes the enabled state to both child spinners, since disabling the panel alone would
        // leave them editable.
        dateSpinner.setEnabled(b);
        timeSpinner.setEnabled(b);
        super.setEnabled(b);
    }

    public void addChangeListener(ChangeListener listener) {
        if (listeners == null) {
            listeners = new Vector();
        }
        listeners.addElement(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        if (listeners == null) {
            return;
        }
        listeners.removeElement(listener);
    }

    protected void notifyStateChanged() {
        Vector receivers;
        synchronized (this) {
            //Do nothing if there are no receivers to notify
            if (listeners == null) {
                return;
            }
            // Notifying a copy means a listener that adds or removes listeners inside stateChanged
            // does not change the loop in progress.
            receivers = (Vector) listeners.clone();
        }
        ChangeEvent ce = new ChangeEvent(this);
        for (int i = 0; i < receivers.size(); i++) {
            ((ChangeListener) receivers.elementAt(i)).stateChanged(ce);
        }
    }
}
