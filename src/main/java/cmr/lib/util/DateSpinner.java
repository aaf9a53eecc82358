package cmr.lib.util;

import java.awt.BorderLayout;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Class <b>DateSpinner</b><br>
 * 
 * A component for controlling the selction of a Date
 */
public class DateSpinner extends JPanel implements ChangeListener
{
	private IntegerSpinner day = new IntegerSpinner(1, 2, "Day of month");
	private IntegerSpinner month = new IntegerSpinner(1, 2, "Month of year")
	{
		public void setText(String v)
		{
			super.setText(v);
			// Field initialisers run before the outer constructor finishes, so setText can be
			// called before the spinners exist.
			if ((day != null) && (month != null) && (year != null))
			{
				DateSpinner.this.computeValidRange();
			}
		}
	};
	private IntegerSpinner year = new IntegerSpinner(1970, 4, "Year")
	{
		public void setText(String v)
		{
			super.setText(v);
			if ((day != null) && (month != null) && (year != null))
			{
				DateSpinner.this.computeValidRange();
			}
		}
	};
	private double zoneOffset = 0;
	private Vector listeners = null;

	/**
	 * Construct a control which edits dates.
	 * 
	 * @param value
	 *            The value to be proved in the component.
	 * @param zne
	 *            The time zone of interest.
	 */
	public DateSpinner(Date value, double zne)
	{
		initialise(value, zne);
	}

	/**
	 * Construct a control which edits dates.
	 * 
	 * @param initialValue
	 *            The value to be proved in the component.
	 * @param zne
	 *            The time zone of interest.
	 * @param toolTipText
	 *            The text for the spinners tooltip.
	 */
	public DateSpinner(Date initialValue, double zne, String toolTipText)
	{
		setToolTipText(toolTipText);
		initialise(initialValue, zne);
	}

	/**
	 * Internal method to initialise the component.
	 * 
	 * @param initialValue
	 *            The value to be proved in the component.
	 * @param zne
	 *            The time zone of interest.
	 */
	private void initialise(Date initialValue, double zne)
	{
		this.setLayout(new BorderLayout());

		this.zoneOffset = zne;

		add(year, BorderLayout.WEST);
		add(month, BorderLayout.CENTER);
		add(day, BorderLayout.EAST);

		// The date is set before the listeners are attached, so loading the initial value notifies
		// no one.
		setDate(initialValue);

		day.addChangeListener(this);
		month.addChangeListener(this);
		year.addChangeListener(this);
	}

	public Date getDate()
	{
		Calendar cal = DateTimeSpinner.getCalendar(zoneOffset);

		// The time of day from the calendar is kept, and lenient Calendar rolls an out-of-range
		// day over into the next month.
		cal.set(year.getValue(), // Year
				month.getValue() - 1, // Month zero relative.
				day.getValue()); // Day
		return cal.getTime();
	}

	public void setDate(Date value)
	{
		Calendar cal = DateTimeSpinner.getCalendar(zoneOffset);
		cal.setTime(value);
		day.setValue(cal.get(Calendar.DAY_OF_MONTH));
		month.setValue(cal.get(Calendar.MONTH) + 1);
		year.setValue(cal.get(Calendar.YEAR));
		computeValidRange();
	}

	/**
	 * Update the range of the spinners based on the date value.
	 */
	protected void computeValidRange()
	{
		Calendar cal = DateTimeSpinner.getCalendar(zoneOffset);
		// Day 1 of the spinners' month, so that a day past its end does not roll over.
		cal.set(year.getValue(), month.getValue() - 1, 1);

		year.setMinimumValue(-4167);
		year.setMaximumValue(10000);

		month.setMinimumValue(1);
		month.setMaximumValue(12);

		day.setMinimumValue(1);
		// The day limit follows the month and year, so it becomes 29 for February of a leap year.
		day.setMaximumValue(getDayMaximum(cal));
	}

	/**
	 * Return the maximum day of month value possible within the supplied
	 * calendar.
	 */
	protected int getDayMaximum(Calendar cal)
	{
		cal = (Calendar) cal.clone();
		cal.set(Calendar.DAY_OF_MONTH, 1); // Go to begining of month
		// Rolling back one day from the first of the month wraps to that month's last day, without
		// changing the month.
		cal.roll(Calendar.DAY_OF_MONTH, false); // Roll back to the last day
												// of the same month
		return cal.get(Calendar.DAY_OF_MONTH);
	}

	public void setEnabled(boolean v)
	{
		day.setEnabled(v);
		month.setEnabled(v);
		year.setEnabled(v);
		super.setEnabled(v);
	}

	public void stateChanged(ChangeEvent ce)
	{
		notifyStateChanged();
	}

	/**
	 * Add a change listener.
	 */
	public void addChangeListener(ChangeListener cl)
	{
		if (listeners == null)
		{
			listeners = new Vector();
		}
		listeners.addElement(cl);
	}

	/**
	 * Remove a change listener.
	 */
	public void removeChangeListener(ChangeListener cl)
	{
		if (listeners == null)
			return;
		listeners.removeElement(cl);
	}

	/**
	 * Notify state change listeners.
	 */
	protected void notifyStateChanged()
	{
		Vector safe;
		// Listeners are copied under the lock, so a listener can add or remove listeners while
		// being notified without disturbing the loop.
		synchronized (this)
		{
			if (listeners == null)
				return;
			safe = (Vector) listeners.clone();
		}
		ChangeEvent cme = new ChangeEvent(this);
		for (int i = 0; i < safe.size(); i++)
		{
			((ChangeListener) (safe.elementAt(i))).stateChanged(cme);
		}
	}

}
