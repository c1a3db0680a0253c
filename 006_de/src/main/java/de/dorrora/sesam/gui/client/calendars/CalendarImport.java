/*
 * Reads events from an iCalendar file the user picks and turns each VEvent into a CalendarEvents
 * entry for a given calendar UUID. The entries are appended to lCalendarEvents, which the caller
 * reads after handleDB returns. The constructor used decides both the dialog's owner and how each
 * event end is adjusted.
 */
package de.dorrora.sesam.gui.client.calendars;

import biweekly.Biweekly;
import biweekly.ICalendar;
import biweekly.component.VEvent;
import biweekly.util.ICalDate;

import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.schedule.CalendarDialog;
import de.dorrora.sesam.model.CalendarEvents;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

public class CalendarImport {

	public CalendarEvents calEvent = new CalendarEvents();
	/**
	 * Collects the entries of every handleDB call on this instance; it is never cleared here.
	 */
	public List<CalendarEvents> lCalendarEvents = new ArrayList<>();
	
	private CalendarDialog parent;
	private Component owner;
	
	public CalendarImport(CalendarDialog calendarDialog) {
		this.parent = calendarDialog;
	}

	/**
	 * Imports for a panel of the older calendar dialogs: the file chooser opens over that panel,
	 * and event ends are set to the end of their day, as {@link CalendarDialog#initEndTime} does.
	 */
	public CalendarImport(Component owner) {
		this.owner = owner;
	}

	public void handleDB(String calUuid, LocalDBConns dbConnection) throws IOException, SQLException {
		
		// Without a calendar UUID no dialog opens and nothing is added.
		if (calUuid == null) {
			return;
		}

		FileNameExtensionFilter filter = new FileNameExtensionFilter(".ics", "ics");
		
		JFileChooser chooser = UIFactory.createJFileChooser();
		chooser.addChoosableFileFilter(filter);

		int returnVal = chooser.showOpenDialog(this.parent != null ? this.parent : this.owner);
		if (returnVal == JFileChooser.CANCEL_OPTION) {
			return;
		}

		File file = chooser.getSelectedFile();
	
		try {
			// A file may hold several calendars; events from all of them are taken.
			List<ICalendar> iCalendars = Biweekly.parse(file).all();
			for (ICalendar ical : iCalendars) {
				int icalSize = ical.getEvents().size();
				for (int i = 0; i < icalSize; i++) {

					VEvent event = ical.getEvents().get(i);
					CalendarEvents calEvent = new CalendarEvents();
					String calendarUuid = calUuid;
					String summary;
					ICalDate dateStart;
					ICalDate dateEnd;
					// A missing summary becomes a single space, and a missing start or end becomes
					// a new ICalDate, the moment of import.
					if (event.getSummary() == null || event.getSummary().getValue() == null) {
						summary = " ";
					} else {
						summary = event.getSummary().getValue();
					}
					if (event.getDateStart() == null || event.getDateStart().getValue() == null) {
						dateStart = new ICalDate();
					} else {
						dateStart = event.getDateStart().getValue();
					}
					if (event.getDateEnd() == null || event.getDateEnd().getValue() == null) {
						dateEnd = new ICalDate();
					} else {
						dateEnd = event.getDateEnd().getValue();
					}
					
					calEvent.setCalendar(calendarUuid);
					// Each imported event is stored as active and not all-day, whatever the file
					// says.
					calEvent.setActive(true);
					calEvent.setSummary(summary);
					calEvent.setDateStart(dateStart);
					// With a CalendarDialog its initEndTime adjusts the end; otherwise the end is
					// moved to the end of its day.
					calEvent.setDateEnd(this.parent != null ? this.parent.initEndTime(dateEnd) : HumanDate.getEndOfDay(dateEnd));
					calEvent.setAllDay(false);					
					
					lCalendarEvents.add(calEvent);
					
				}
			}
		}
		catch (NullPointerException exp) {
		}
	}
}
