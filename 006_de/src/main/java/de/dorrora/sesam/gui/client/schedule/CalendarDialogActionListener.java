package de.dorrora.sesam.gui.client.schedule;

import com.jidesoft.combobox.CalendarViewer;

import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.calendars.CalendarSettingsPanel;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.gui.common.HtmlUtils;
import de.dorrora.sesam.model.CalendarEvents;
import de.dorrora.sesam.model.Calendars;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.swing.JXOptionPane;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;

import org.apache.commons.lang3.StringUtils;

/**
 * Handles every button of the calendar dialog. It edits one calendar and reuses one event object,
 * which get() fills in.
 */
public class CalendarDialogActionListener implements ActionListener {

	private CalendarDialog calendarDialog;
	private ScheduleDialog scheduleDialog;

	private Calendars calendar;
	private CalendarEvents calendarEvent;
	/**
	 * True while the calendar view is shown; the list button switches to the table view and flips
	 * this flag.
	 */
	private boolean asTable = true;

	private ContextLogger log = new ContextLogger(getClass(), SesamComponent.CLIENT);

	protected CalendarDialogActionListener(CalendarDialog calendarDialog, ScheduleDialog scheduleDialog, Calendars calendar, CalendarEvents calendarEvent) {
		this.calendarDialog = calendarDialog;
		this.scheduleDialog = scheduleDialog;
		this.calendar = calendar;
		this.calendarEvent = calendarEvent;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		Object object = event.getSource();
		// The wait cursor is set for every source and reset after dispatch. Sources not listed
		// here fall through with no action.
		calendarDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (object == calendarDialog.getBtnHelp()) {
			helpActionPerformed(event);
		}
		else if (object == getBtnList()) {
			tableActionPerformed(event);
		}
		else if (object == getBtnToday()) {
			todayActionPerformed(event);
		}
		else if (object == getBtnClear()) {
			clearActionPerformed(event);
		}
		else if (object == getBtnOK() || object == getBtnApply()) {
			applyActionPerformed(event);
		}
		else if (object == getBtnAdd()) {
			addActionPerformed(event);
		}
		else if (object == getBtnChange()) {
			changeActionPerformed(event);
		}
		else if (object == getBtnDelete()) {
			deleteActionPerformed(event);
		}
		else if (object == getBtnCancel()) {
			cancelActionPerformed(event);
		}
		calendarDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	private void helpActionPerformed(ActionEvent event) {
		DockablePanelFactory.createComponentExternalBrowser(scheduleDialog, null, ProgramExecuter.getHelpTagUrl(UserDefPanel.class), (String[]) null);
	}

	private void tableActionPerformed(ActionEvent event) {
		final String method = "getBtnList_actionPerformed";
		log.start(method, event);
		if (asTable) {
			asTable = false;
			// If the user answers No to the save prompt inside applyActionPerformed, the switch to
			// the table view still goes ahead.
			if (calendarDialog.getChanged())
				applyActionPerformed(event);		// calendar saven, bevor in die Tabellenansicht gewechselt wird

			calendarDialog.refreshCalendar(calendar);

			getPanel().setVisible(false);
			calendarDialog.getBtnToday().setVisible(false);
			calendarDialog.getBtnList().setText(I18n.get("CalendarDialog.Button.CalendarView"));
			String url = ProgramExecuter.getHelpTagUrl(UserDefPanel.class);
			String message = MessageFormat.format(I18n.get("CalendarDialog.InfoText.TableView"), url);
			calendarDialog.getTpInfoArea().setText(HtmlUtils.wrapBody(message));

			getTablePanel().setVisible(true);
			getBtnAdd().setVisible(true);
			getBtnApply().setVisible(false);
			getBtnChange().setVisible(true);
			getBtnChange().setEnabled(false);
			getBtnDelete().setVisible(true);
			getBtnDelete().setEnabled(false);
			getBtnClear().setVisible(false);

			// Clicks the now hidden Clear button, which re-enters actionPerformed and runs
			// clearActionPerformed: the view is reloaded and the changed flag reset.
			getBtnClear().doClick();

		} else {
			asTable = true;

			getPanel().setVisible(true);
			calendarDialog.getBtnToday().setVisible(true);
			calendarDialog.getBtnList().setText(I18n.get("CalendarDialog.Button.TableView"));
			String url = ProgramExecuter.getHelpTagUrl(UserDefPanel.class);
			String message = MessageFormat.format(I18n.get("CalendarDialog.InfoText.CalendarView"), url);
			calendarDialog.getTpInfoArea().setText(HtmlUtils.wrapBody(message));

			getTablePanel().setVisible(false);
			calendarDialog.refreshCalendar(calendar);

			getBtnAdd().setVisible(false);
			getBtnApply().setVisible(true);
			getBtnChange().setVisible(false);
			getBtnDelete().setVisible(false);
			getBtnClear().setVisible(true);
		}
	}

	private void todayActionPerformed(ActionEvent event) {
		Calendar calendar = Calendar.getInstance();
		Date currentDate = calendar.getTime();
		// Date.getMonth is zero-based (0 = January), like Calendar.MONTH.
		int month = currentDate.getMonth();
		String date = currentDate.toString();
		String[] dateElems = date.split(" ");	// date display in format Tue Mar 19 15:20:05 CET 2019
		// Date.toString always has the form "EEE MMM dd HH:mm:ss zzz yyyy", so the sixth token is
		// the year, e.g. 2019 for the sample above.
		Integer year = Integer.parseInt(dateElems[5]);
		getCalendarViewer().setDisplayedMonth(year, month);
	}

	/**
	 * Discards unsaved selection changes by reloading the calendar.
	 */
	private void clearActionPerformed(ActionEvent event) {
		calendarDialog.refreshCalendar(calendar);
		calendarDialog.setChanged(false);
		calendarDialog.calendarSettingsChanged();
	}

	private void applyActionPerformed(ActionEvent e) {
		Object obj = e.getSource();
		// create() stores the calendar itself before the save prompt below, so answering No still
		// keeps name, summary and active flag.
		boolean success = populateCalendar();
		create(success);

		// Selected days become events only in the calendar view; from the table view only the
		// calendar itself is stored.
		if (!getTablePanel().isVisible() && success) {
			if (calendarDialog.getChanged()) {
				int answer = JOptionPane.NO_OPTION;
				String message =  I18n.get("CalendarDialog.Message.SaveSelection");
				answer = JOptionPane.showConfirmDialog(calendarDialog, message, I18n.get("CalendarDialog.Title.SaveSelection"), JOptionPane.YES_NO_OPTION);
				if(answer != JOptionPane.OK_OPTION)
					return;

				// Events queued for deletion are removed before any new event is saved.
				List<CalendarEvents> delEvents = calendarDialog.getDelEventList();
				if(!delEvents.isEmpty()) {
					for(CalendarEvents delEvent : delEvents) {
						calendarDialog.delete(delEvent);
					}
				}
				// An empty selection leaves nothing to save: the changed flag is reset and the
				// refresh further down is skipped.
				Date[] dates = calendarDialog.getDateSelectionModel().getSelectedDates();
				if (dates.length == 0) {
					calendarDialog.setChanged(false);
					if (obj.equals(getBtnOK())) {
						calendarDialog.doDisposeAction();
					}
					return;
				}

				// event starts as one event over the whole selection, and the loop narrows it to
				// each run of consecutive days. Example with no existing events: selecting 3, 4, 5
				// and 9 saves 3 to 5 inside the loop and 9 to 9 after it.
				CalendarEvents event = get(dates);
				Date previousDate = null;

				// event handling on selection change
				//	situation: an event on the day "d" before the first day "d_sel" of selection is changed by extending it
				//	-> this event needs to be deleted and the new event starts with the first selected day AND ENDS with the last selected day
				for( Date date : dates ) {
					// Only the dialog's field is reset here; event itself is reused across
					// iterations.
					calendarDialog.calendarEvent = new CalendarEvents();

					if(previousDate == null) {			// no previous date selected -> create event with start date
						event.setDateStart(date);
						previousDate = date;
					}
					else {
						// Neighbours are taken relative to previousDate, the last selected day
						// without an event, not relative to date.
						Calendar cal = new GregorianCalendar();
						cal.setTime(previousDate);
						cal.add( Calendar.DAY_OF_MONTH, -1);
						Date dayBefore = cal.getTime();

						cal.setTime(previousDate);
						cal.add( Calendar.DAY_OF_MONTH, 1);
						Date dayAfter = cal.getTime();						// dayAfter = day after previous date
						// if dayAfter (i.e. day after previous date) is selected and has no event -> event will be extended to hereby selected date as its end date
						if( !dayAfter.equals(date) || calendarDialog.eventOnDateExists( calendar, dayAfter, true) || calendarDialog.eventOnDateExists( calendar, dayBefore, true) ) {
							// if the days before and after the hereby selected day have events (e.g. the days were selected, deleted, re-selected)
							if( calendarDialog.eventOnDateExists( calendar, dayBefore, true) && calendarDialog.eventOnDateExists( calendar, dayAfter, true) &&
								!calendarDialog.eventOnDateExists( calendar, previousDate, true) && !calendarDialog.eventOnDateExists( calendar, event.getDateStart(), true)) {

								// Both neighbours of previousDate hold events. Unedited ones are
								// merged into event, keeping the earlier start and later end, and
								// then deleted.
								calendarDialog.setSelectedEvent( calendar, dayBefore );					// get event for dayBefore
								CalendarEvents selEvent = calendarDialog.getEvent();
								if(!eventEdited( selEvent )) {
									event.setDateStart( selEvent.getDateStart() );						// set old start date
									calendarDialog.delete(selEvent);										// delete event on dayBefore
								}
								calendarDialog.setSelectedEvent( calendar, dayAfter );					// get event for dayAfter
								selEvent = calendarDialog.getEvent();
								if(!eventEdited( selEvent )) {
									event.setDateEnd( selEvent.getDateEnd() );							// set old end date
									calendarDialog.delete(selEvent);										// delete event on dayAfter
								}
							}
							else if( calendarDialog.eventOnDateExists( calendar, dayBefore, true) && !calendarDialog.eventOnDateExists( calendar, previousDate, true)) {
								calendarDialog.setSelectedEvent( calendar, dayBefore );					// get event for dayBefore
								CalendarEvents selEvent = calendarDialog.getEvent();
								if(!eventEdited( selEvent )) {
									event.setDateStart( selEvent.getDateStart() );						// set old start date
									calendarDialog.delete(selEvent);										// delete event on dayBefore
								}
							} else if( calendarDialog.eventOnDateExists( calendar, dayAfter, true) && !calendarDialog.eventOnDateExists( calendar, event.getDateStart(), true)) {
								calendarDialog.setSelectedEvent( calendar, dayAfter );					// get event for dayAfter
								CalendarEvents selEvent = calendarDialog.getEvent();
								if(!eventEdited( selEvent )) {
									event.setDateEnd( selEvent.getDateEnd() );							// set old end date
									calendarDialog.delete(selEvent);										// delete event on dayAfter
								}
							}

							// The finished run is saved unless its start day already holds an
							// event; a new run then starts at date if date is free.
							boolean isValid = calendarDialog.validate(event);
							if(isValid) {
								if (!calendarDialog.eventOnDateExists( calendar, event.getDateStart(), true))
									calendarDialog.save(calendar, event);
							}

							if( !calendarDialog.eventOnDateExists( calendar, date, true) )
								event.setDateStart(date);
						}
						// Days that already hold an event never become previousDate, so a run does
						// not extend past them.
						if(!calendarDialog.eventOnDateExists( calendar, date, true))
							previousDate = date;
					}
					// The end always follows the latest date, with the time of day from
					// initEndTime.
					event.setDateEnd( calendarDialog.initEndTime( date ) );
				}
				previousDate = null;
				//	save the last event after the loop
				boolean isValid = calendarDialog.validate(event);
				// Saves the final run, which the loop leaves unsaved.
				if(isValid) {
					if (!calendarDialog.eventOnDateExists( calendar, event.getDateStart(), true))
						calendarDialog.save(calendar, event);
				}

				calendarDialog.setChanged(false);
			}
		}

		if (success) {
			calendarDialog.refreshCalendar(calendar);
		}

		if (obj.equals(getBtnOK())) {
			calendarDialog.doDisposeAction();
		}
	}

	private void addActionPerformed(ActionEvent e) {
		CalendarEvents event = new CalendarEvents();
		EventSettingsDialog dlg = new EventSettingsDialog(calendarDialog, calendar, event);
		dlg.getBtnDelete().setVisible(false);
		dlg.setVisible(true);
	}

	private void changeActionPerformed(ActionEvent e) {
		CalendarEvents event = calendarDialog.getSelectedEvent();
		EventSettingsDialog dlg = new EventSettingsDialog(calendarDialog, calendar, event);
		dlg.setVisible(true);
	}

	private void deleteActionPerformed(ActionEvent e) {
		CalendarEvents event = calendarDialog.getSelectedEvent();
		// Only events with a uuid are offered for deletion. The panel is refreshed whether or not
		// the user confirms.
		if(event.getUuid() != null) {
			String message = I18n.get("CalendarDialog.Message.AreYouSure");
			String title = I18n.get("CalendarDialog.Title.DeleteEvent", event.getSummary());

			Object[] options = { I18n.get("Label.Yes"), I18n.get("Label.No") };
			int answer = JXOptionPane.showOptionDialog(calendarDialog,
					message,
					title,
					JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE,
					null, options,
					I18n.get("Label.No"));
			// OK_OPTION and YES_OPTION are both 0, the index of the first option, Yes.
			if(answer == JOptionPane.OK_OPTION) {
				calendarDialog.delete(event);
			}
			// nun das Calendar Panel neu aktualisieren
			calendarDialog.refreshCalendar(calendar);
		}
	}

	private void cancelActionPerformed(ActionEvent event) {
		calendarDialog.doDisposeAction();
	}

	/**
	 * Stores the calendar (update if it exists, otherwise create) and switches the dialog from
	 * create to edit mode. Does nothing when success is false.
	 */
	protected void create(boolean success) {
		if (success) {
			try {
				if (calendarDialog.calendarExists(calendar)) {
					calendar = scheduleDialog.getDataAccess().getCalendarsDao().update(calendar);
				} else {
					calendar = scheduleDialog.getDataAccess().getCalendarsDao().create(calendar);
					calendarDialog.getAllCalendars().add(calendar);
				}
			} catch (ServiceException e) {
				ExceptionHandler.handleException(e);
			}
			scheduleDialog.updateUserDefinedCalendarsCB(calendar);
			// Moving the button away from the Create label turns off the duplicate-name check in
			// populateCalendar.
			getBtnApply().setText(I18n.get("Button.Apply"));
			getBtnList().setVisible(true);
			getBtnOK().setVisible(true);
			calendarDialog.getRootPane().setDefaultButton(getBtnApply());
			calendarDialog.setCalendar(calendar);
		}
	}

	/**
	 * Copies the settings fields into calendar. Rejects a name that is empty after trimming, or an
	 * existing name while the Apply button still shows the Create label.
	 */
	private boolean populateCalendar() {
		String sTitle = I18n.get("Label.Calendar");
		calendar.setName(getSettingsPanel().getTfName().getText().trim());
		calendar.setSummary(getSettingsPanel().getTfSummary().getText().trim());
		calendar.setDateCreated(HumanDate.toDate(getSettingsPanel().getTfDateCreated().getText()));
		calendar.setActive(getSettingsPanel().getCkbxActiveFlag().isSelected());

		if (StringUtils.isEmpty(calendar.getName())) {
			JXOptionPane.showMessageDialog(getPanel(), I18n.get("CalendarDialog.Dialog.ErrorCalendarNameEmpty"), sTitle, JOptionPane.ERROR_MESSAGE);
			getSettingsPanel().getTfName().requestFocus();
			return false;
		}
		if (calendarDialog.calendarExists(calendar) && getBtnApply().getText().equals(I18n.get("UserDefPanel.Button.Create"))) {
			JXOptionPane.showMessageDialog(getPanel(), I18n.get("CalendarDialog.Dialog.ErrorCalendarExists"), sTitle, JOptionPane.ERROR_MESSAGE);
			getSettingsPanel().getTfName().requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * An event counts as unedited only when it has no summary and runs from 12:00:00 AM to
	 * 11:59:59 PM. Only such events are merged into a new selection and deleted.
	 */
	private boolean eventEdited( CalendarEvents event) {
		String name = event.getSummary();
		DateFormat dateFormat = new SimpleDateFormat("hh:mm:ss a");
		Calendar cal = new GregorianCalendar();
		cal.setTime(event.getDateStart());
		String start = dateFormat.format(cal.getTime());
		cal.setTime(event.getDateEnd());
		String end = dateFormat.format(cal.getTime());

		if (StringUtils.isEmpty(name) && StringUtils.contains(start, "12:00:00 AM") && StringUtils.contains(end, "11:59:59 PM")) {
			return false;
		}
		else {
			return true;
		}
	}

	/**
	 * gibt das aktive Event ohne Beschreibung zurueck, mit dem ersten und letzten
	 * gewaehlten Tag als Start- und Enddatum.
	 */
	protected CalendarEvents get(Date[] dates) {
		// dates must hold at least one entry; applyActionPerformed returns earlier for an empty
		// selection. The same calendarEvent instance is changed and returned on every call.
		assert calendarEvent != null;
		calendarEvent.setSummary("");
		Date start = dates[0];
		int last = dates.length - 1;
		Date end = dates[last];
		calendarEvent.setDateStart(start);
		calendarEvent.setDateEnd(end);
		calendarEvent.setActive(true);
		return calendarEvent;
	}

	private CalendarPanel getPanel() {
		return calendarDialog.getPanel();
	}

	private CalendarTablePanel getTablePanel() {
		return calendarDialog.getTablePanel();
	}

	private CalendarSettingsPanel getSettingsPanel() {
		return calendarDialog.getSettingsPanel();
	}

	private CalendarViewer getCalendarViewer() {
		return calendarDialog.getCalendarViewer();
	}

	private JButton getBtnOK() {
		return calendarDialog.getBtnOK();
	}

	private JButton getBtnApply() {
		return calendarDialog.getBtnApply();
	}

	private JButton getBtnAdd() {
		return calendarDialog.getBtnAdd();
	}

	private JButton getBtnList() {
		return calendarDialog.getBtnList();
	}

	private JButton getBtnToday() {
		return calendarDialog.getBtnToday();
	}

	private JButton getBtnClear() {
		return calendarDialog.getBtnClear();
	}

	private JButton getBtnChange() {
		return calendarDialog.getBtnChange();
	}

	private JButton getBtnDelete() {
		return calendarDialog.getBtnDelete();
	}

	private JButton getBtnCancel() {
		return calendarDialog.getBtnCancel();
	}
}
