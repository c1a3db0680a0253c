/*
 * Reacts to every button of the calendar dialog by dispatching on the event source and keeping one
 * calendar and the dialog's in-memory event list in step with the server. The List button toggles
 * between the month grid and the event table. In the grid the selected days become whole-day
 * events; in the table, events are added, changed and deleted in the list only. Apply and OK first
 * validate and store the calendar itself through create. After the user confirms, they write the
 * event list with saveEvents and reload it so new events gain their uuid. The dialog's lock is
 * held whenever this code reads or rebuilds the event list or adds to the calendar list directly.
 */
package de.dorrora.sesam.gui.client.schedule;

import com.jidesoft.combobox.CalendarViewer;

import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.json.JsonUtil;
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
import de.dorrora.sesam.restapi.core.filter.CalendarEventsFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.swing.JXOptionPane;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JOptionPane;

import org.apache.commons.lang3.StringUtils;

/**
 * Handles every button of the calendar dialog. It edits one calendar. The events are edited in the
 * dialog's event list (day clicks, the table view's add, change and delete); Apply and OK write the
 * list to the server.
 */
public class CalendarDialogActionListener implements ActionListener {

	/**
	 * Dialog whose panels, buttons, event list and lock this listener works on; every button
	 * getter below delegates to it.
	 */
	private CalendarDialog calendarDialog;
	/**
	 * Supplies the data access for all server calls and receives the stored calendar for its combo
	 * box.
	 */
	private ScheduleDialog scheduleDialog;

	/**
	 * Calendar being edited; create replaces it with the object the server returns, so later calls
	 * use the stored uuid.
	 */
	private Calendars calendar;
	/**
	 * True while the month grid is shown, so the next List click switches to the table;
	 * tableActionPerformed flips it each time.
	 */
	private boolean asTable = true;
	/**
	 * True when the last call of create stored the calendar on the server.
	 */
	private boolean calendarStored;

	private ContextLogger log = new ContextLogger(getClass(), SesamComponent.CLIENT);

	protected CalendarDialogActionListener(CalendarDialog calendarDialog, ScheduleDialog scheduleDialog, Calendars calendar) {
		this.calendarDialog = calendarDialog;
		this.scheduleDialog = scheduleDialog;
		this.calendar = calendar;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		Object object = event.getSource();
		// The wait cursor covers the whole dispatch, including any dialogs a handler opens, and is
		// reset to the default afterwards.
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
			// Unsaved day selections are written first; this call passes the List event, so it
			// never disposes the dialog.
			if (calendarDialog.isChanged())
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

			// Runs the Clear handler through a nested actionPerformed after the button is hidden,
			// which redraws the calendar and resets the changed flag.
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
		// Date.getMonth is zero-based, for example 2 for March.
		int month = currentDate.getMonth();
		String date = currentDate.toString();
		String[] dateElems = date.split(" ");	// date display in format Tue Mar 19 15:20:05 CET 2019
		// Date.toString has the form dow mon dd hh:mm:ss zzz yyyy, so after splitting on spaces
		// the element at index 5 is the year.
		Integer year = Integer.parseInt(dateElems[5]);
		getCalendarViewer().setDisplayedMonth(year, month);
	}

	private void clearActionPerformed(ActionEvent event) {
		// Redraws from the calendar and resets the changed flag, discarding unsaved day
		// selections, then calls calendarSettingsChanged.
		calendarDialog.refreshCalendar(calendar);
		calendarDialog.setChanged(false);
		calendarDialog.calendarSettingsChanged();
	}

	private void applyActionPerformed(ActionEvent e) {
		Object obj = e.getSource();
		boolean success = populateCalendar();
		// create runs even when validation failed, so calendarStored is reset to false in that
		// case as well.
		create(success);
		// A valid calendar that the server did not store stops here, leaving the dialog open and
		// the events unsent.
		if (success && !calendarStored) {
			return;
		}

		if (success && calendarDialog.isChanged()) {
			int answer = JOptionPane.NO_OPTION;
			String message =  I18n.get("CalendarDialog.Message.SaveSelection");
			answer = JOptionPane.showConfirmDialog(calendarDialog, message, I18n.get("CalendarDialog.Title.SaveSelection"), JOptionPane.YES_NO_OPTION);
			// OK_OPTION and YES_OPTION are both 0, so only Yes continues; No returns before the
			// dispose step, so OK then leaves the dialog open.
			if(answer != JOptionPane.OK_OPTION)
				return;

			// In the calendar view the selected days are the events; the table view edits the
			// event list directly.
			if (!getTablePanel().isVisible()) {
				takeOverSelection();
			}
			saveEvents();
			// Reloading right after saving gives newly created events their server uuid, so the
			// next save changes them instead of adding them again.
			reloadEvents();
			calendarDialog.setChanged(false);
		}

		if (success) {
			calendarDialog.refreshCalendar(calendar);
		}

		// Only OK closes the dialog; Apply and the save triggered by the List toggle keep it open.
		if (obj.equals(getBtnOK())) {
			calendarDialog.doDisposeAction();
		}
	}

	/**
	 * Turns the day selection of the calendar view into the event list: an event whose first day
	 * is no longer selected is dropped, and every run of consecutive selected days that no event
	 * covers becomes one whole-day event. Example: with no events, selecting 3, 4, 5 and 9 gives
	 * the events 3 to 5 and 9 to 9.
	 */
	private void takeOverSelection() {
		// Null entries are dropped and the days sorted, so consecutive days follow each other in
		// the run loop below.
		final List<Date> dates = Arrays.stream(calendarDialog.getDateSelectionModel().getSelectedDates())
				.filter(Objects::nonNull).sorted().collect(Collectors.toList());
		final Set<Date> selected = new HashSet<>(dates);

		final List<CalendarEvents> dropped = new ArrayList<>();
		calendarDialog.getLock().lock();
		try {
			for (CalendarEvents event : calendarDialog.getEvents()) {
				// An event is kept only when the start of its first day is selected; events
				// without a start are never dropped.
				if (event.getDateStart() != null && !selected.contains(HumanDate.getStartOfDay(event.getDateStart()))) {
					dropped.add(event);
				}
			}
		} finally {
			calendarDialog.getLock().unlock();
		}
		// Removal happens after iteration over the event list has finished, so the list is not
		// modified while it is being iterated.
		dropped.forEach(calendarDialog::removeEvent);

		Date runStart = null;
		Date runEnd = null;
		for (Date date : dates) {
			// Days that already hold an event end the current run and never start a new one.
			if (calendarDialog.getEventOnDate(date, true) != null) {
				addEvent(runStart, runEnd);
				runStart = null;
				continue;
			}
			if (runStart != null && isNextDay(runEnd, date)) {
				runEnd = date;
			} else {
				addEvent(runStart, runEnd);
				runStart = date;
				runEnd = date;
			}
		}
		// Closes the last open run; with no selected days runStart is still null and nothing is
		// added.
		addEvent(runStart, runEnd);
	}

	/**
	 * Adds a whole-day event from start to end to the dialog's event list; its start takes the
	 * scheduled time of day. Does nothing without a start.
	 */
	private void addEvent(Date start, Date end) {
		if (start != null) {
			CalendarEvents event = calendarDialog.createEvent(start, end);
			CalendarDialog.setDateStart(event, calendarDialog.getScheduledStartTime(), null);
		}
	}

	/**
	 * Adds one calendar day so month and year ends roll over (31 January gives 1 February), then
	 * compares both at start of day so the time of day is ignored.
	 */
	private boolean isNextDay(Date day, Date next) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(day);
		cal.add(Calendar.DAY_OF_MONTH, 1);
		return HumanDate.getStartOfDay(cal.getTime()).equals(HumanDate.getStartOfDay(next));
	}

	/**
	 * Writes the dialog's event list to the server: stored events that are no longer in the list
	 * are removed, the events of the list are added (no uuid yet) or changed.
	 */
	private void saveEvents() {
		// A failed or empty fetch yields an empty list, so no stored event is deleted in that
		// case.
		final List<CalendarEvents> stored = fetchEvents();
		final List<CalendarEvents> current;
		calendarDialog.getLock().lock();
		try {
			current = new ArrayList<>(calendarDialog.getEvents());
		} finally {
			calendarDialog.getLock().unlock();
		}
		// New events have no uuid yet and are left out of the set, so they never match a stored
		// event.
		final Set<String> kept = current.stream().map(CalendarEvents::getUuid).filter(Objects::nonNull).collect(Collectors.toSet());
		for (CalendarEvents event : stored) {
			if (!kept.contains(event.getUuid())) {
				calendarDialog.delete(event);
			}
		}
		for (CalendarEvents event : current) {
			// Events that fail validate are skipped and not sent.
			if (calendarDialog.validate(event)) {
				calendarDialog.save(calendar, event);
			}
		}
	}

	/**
	 * Replaces the dialog's event list by the stored events (so new events get their uuid).
	 */
	private void reloadEvents() {
		final List<CalendarEvents> stored = fetchEvents();
		calendarDialog.getLock().lock();
		try {
			// The list is cleared and refilled within one hold of the lock; an empty fetch leaves
			// it empty.
			calendarDialog.getEvents().clear();
			for (CalendarEvents event : stored) {
				calendarDialog.getEvents().add(JsonUtil.cloneModel(event));
			}
		} finally {
			calendarDialog.getLock().unlock();
		}
	}

	private List<CalendarEvents> fetchEvents() {
		final List<CalendarEvents> stored = new ArrayList<>();
		// Without a uuid no request is made and an empty list is returned.
		if (StringUtils.isNotBlank(calendar.getUuid())) {
			final CalendarEventsFilter filter = new CalendarEventsFilter();
			filter.setCalendar(calendar.getUuid());
			try {
				final List<CalendarEvents> events = scheduleDialog.getDataAccess().getCalendarsDao().events(filter);
				// A null answer from the server is treated as no events.
				if (events != null) {
					stored.addAll(events);
				}
			} catch (ServiceException e) {
				// Service errors are reported and the events gathered so far, none here, are
				// returned.
				ExceptionHandler.handleException(e);
			}
		}
		return stored;
	}

	/**
	 * Table view: a new event (today, whole day) is edited in the event settings dialog; cancelling
	 * drops it again.
	 */
	private void addActionPerformed(ActionEvent e) {
		// createEvent puts the event into the dialog's list at once, which is why a cancel has to
		// remove it again.
		CalendarEvents event = calendarDialog.createEvent(new Date(), null);
		CalendarDialog.setDateStart(event, calendarDialog.getScheduledStartTime(), null);
		EventSettingsDialog dlg = new EventSettingsDialog(calendarDialog, calendar, event);
		dlg.setVisible(true);
		if (dlg.isCancelled()) {
			calendarDialog.removeEvent(event);
		}
		calendarDialog.refreshCalendar(calendar);
	}

	private void changeActionPerformed(ActionEvent e) {
		CalendarEvents event = calendarDialog.getSelectedEvent();
		if (event == null) {
			return;
		}
		EventSettingsDialog dlg = new EventSettingsDialog(calendarDialog, calendar, event);
		dlg.setVisible(true);
		// Only a confirmed edit marks the dialog changed, which Apply and OK require before they
		// write events.
		if (!dlg.isCancelled()) {
			calendarDialog.setChanged(true);
		}
	}

	private void deleteActionPerformed(ActionEvent e) {
		CalendarEvents event = calendarDialog.getSelectedEvent();
		// The event leaves the list only; OK writes the deletion to the server. The panel is
		// refreshed whether or not the user confirms.
		if(event != null) {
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
			// With custom options showOptionDialog returns the index of the chosen button: index
			// 0, Yes, equals OK_OPTION, while No or closing the dialog keeps the event.
			if(answer == JOptionPane.OK_OPTION) {
				calendarDialog.removeEvent(event);
			}
			// nun das Calendar Panel neu aktualisieren
			calendarDialog.refreshCalendar(calendar);
		}
	}

	private void cancelActionPerformed(ActionEvent event) {
		calendarDialog.doDisposeAction();
	}

	protected void create(boolean success) {
		// Reset first, so a skipped or failed store leaves the flag false for
		// applyActionPerformed.
		calendarStored = false;
		if (success) {
			try {
				// calendarExists chooses between updating and creating on the server.
				if (calendarDialog.calendarExists(calendar)) {
					calendar = scheduleDialog.getDataAccess().getCalendarsDao().update(calendar);
				} else {
					calendar = scheduleDialog.getDataAccess().getCalendarsDao().create(calendar);
					calendarDialog.getLock().lock();
					try {
						// A newly created calendar is added to the dialog's calendar list under
						// the dialog's lock.
						calendarDialog.getCalendars().add(calendar);
					} finally {
						calendarDialog.getLock().unlock();
					}
				}
			} catch (ServiceException e) {
				ExceptionHandler.handleException(e);
				return;
			}
			scheduleDialog.updateUserDefinedCalendarsCB(calendar);
			// Once stored, the Apply button no longer reads Create, which switches off the
			// existing-name check in populateCalendar; List and OK become visible and Apply
			// becomes the default button.
			getBtnApply().setText(I18n.get("Button.Apply"));
			getBtnList().setVisible(true);
			getBtnOK().setVisible(true);
			calendarDialog.getRootPane().setDefaultButton(getBtnApply());
			calendarDialog.setCalendar(calendar);
			calendarStored = true;
		}
	}

	private boolean populateCalendar() {
		String sTitle = I18n.get("Label.Calendar");
		// Text fields are trimmed, so a name made only of spaces counts as empty and is rejected
		// below.
		calendar.setName(getSettingsPanel().getTfName().getText().trim());
		calendar.setSummary(getSettingsPanel().getTfSummary().getText().trim());
		calendar.setDateCreated(HumanDate.toDate(getSettingsPanel().getTfDateCreated().getText()));
		calendar.setActive(getSettingsPanel().getCkbxActiveFlag().isSelected());

		if (StringUtils.isEmpty(calendar.getName())) {
			JXOptionPane.showMessageDialog(getPanel(), I18n.get("CalendarDialog.Dialog.ErrorCalendarNameEmpty"), sTitle, JOptionPane.ERROR_MESSAGE);
			getSettingsPanel().getTfName().requestFocus();
			return false;
		}
		// An existing calendar is rejected only while Apply still reads Create, that is, before
		// this dialog has stored the calendar.
		if (calendarDialog.calendarExists(calendar) && getBtnApply().getText().equals(I18n.get("UserDefPanel.Button.Create"))) {
			JXOptionPane.showMessageDialog(getPanel(), I18n.get("CalendarDialog.Dialog.ErrorCalendarExists"), sTitle, JOptionPane.ERROR_MESSAGE);
			getSettingsPanel().getTfName().requestFocus();
			return false;
		}
		return true;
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
