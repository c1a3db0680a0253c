/*
 * A JIDE date selection model for the calendar dialog: a click toggles a day, each add or remove
 * marks the dialog as changed, and returned dates are cut back to the start of the day. The dialog
 * reference is set only by the three-argument clearSelection, which must run before any add,
 * remove or setSelectedDate call. The no-argument clearSelection does nothing, so only that
 * three-argument call with clear set to true empties the selection.
 */
package de.dorrora.sesam.gui.client.schedule;

import com.jidesoft.combobox.DefaultDateSelectionModel;

import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.model.CalendarEvents;
import de.dorrora.sesam.model.Calendars;

import java.util.Date;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Modell zum behandeln des Kalenders.
 *
 */
public class CalendarDateSelectionModel extends DefaultDateSelectionModel {

	private CalendarDialog calendarDialog;

	/** {@inheritDoc} */
	@Override
	public void setSelectionInterval(final Date dateStart, final Date dateEnd) {
		// A click acts as a toggle: if the start date is already among the selected dates
		// (compared by equals on the day-start dates), the interval is removed, otherwise it is
		// added.
		if (ArrayUtils.contains(getSelectedDates(), dateStart))
			removeSelectionInterval(dateStart, dateEnd);
		else
			addSelectionInterval(dateStart, dateEnd);
	}

	/** {@inheritDoc} */
	@Override
	public void addSelectionInterval(final Date dateStart, final Date dateEnd) {
		calendarDialog.setChanged(true);
		super.addSelectionInterval(dateStart, dateEnd);
	}

	/** {@inheritDoc} */
	@Override
	public void removeSelectionInterval(final Date dateStart, final Date dateEnd) {
		calendarDialog.setChanged(true);
		super.removeSelectionInterval(dateStart, dateEnd);
	}

	/**
	 * <p>clearSelection.</p>
	 *
	 * @param clear a boolean.
	 * @param calendarDialog a {@link de.dorrora.sesam.gui.client.schedule.CalendarDialog} object.
	 * @param calendar a {@link de.dorrora.sesam.model.Calendars} object.
	 */
	public void clearSelection(final boolean clear,
			final CalendarDialog calendarDialog, final Calendars calendar) {
		// This stores the dialog that the later overrides use for the changed flag and for event
		// lookup.
		this.calendarDialog = calendarDialog;
		if (clear)
			super.clearSelection();
	}

	/** {@inheritDoc} */
	@Override
	public void clearSelection() {}

	/** {@inheritDoc} */
	@Override
	public void setSelectedDate(final Date date) {
		// If an event covers the date, its whole start-to-end range is selected. Both paths call
		// the parent directly, so the changed flag is not set.
		CalendarEvents event = calendarDialog.getEventOnDate(date, true);
		if (event != null)
			super.addSelectionInterval(event.getDateStart(), event.getDateEnd());
		else
			super.addSelectionInterval(date, date);
	}

	/** {@inheritDoc} */
	@Override
	public Date getSelectedDate() {
		return super.getSelectedDate() != null ? HumanDate.getStartOfDay(super.getSelectedDate()) : null;
	}

	/**
	 * Abfrage und korrigieren der zurückgegebenen Daten.
	 *
	 * @return an array of {@link java.util.Date} objects.
	 */
	@Override
	public Date[] getSelectedDates() {
		Date[] dates = super.getSelectedDates();
		// The result has the same length and order as the parent's array; null entries are kept as
		// null.
		Date[] newDates = new Date[dates.length];
		int i = 0;
		for (Date date : dates) {
			if (date != null)
				date = HumanDate.getStartOfDay(date);
			newDates[i++] = date;
		}
		return newDates;
	}

}
