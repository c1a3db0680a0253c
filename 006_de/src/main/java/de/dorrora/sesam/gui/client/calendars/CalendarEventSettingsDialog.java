/*
 * Edits one event of a holiday calendar in the inherited event form, saves it through the
 * calendars DAO of the connection's data access, and refreshes the owning holiday calendar
 * dialog's events table. The constructor stores the owner, calendar, event and connection, then
 * sends the OK, Delete and Cancel buttons to one listener that dispatches by event source. The
 * form is filled only when the window opens. A null event is replaced by an empty one, and false
 * is passed as the delete flag to fill. OK closes the dialog only after a successful save, while
 * Delete and Cancel always close it.
 */
package de.dorrora.sesam.gui.client.calendars;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.schedule.CalendarEventDialog;
import de.dorrora.sesam.model.CalendarEvents;
import de.dorrora.sesam.model.Calendars;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.JXOptionPane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

/**
 * EditCalendarEvent dialog.
 */
public class CalendarEventSettingsDialog extends CalendarEventDialog {

	private static final long serialVersionUID = -5988524950959265032L;
	/**
	 * Used as the prefix of the title when the client runs in master mode.
	 */
	private String sTitle = I18n.get("CalendarSettingsgDialog.Title.CalendarEvent");
	private HolidayCalendarDialog holidayCalendarDialog;
	private LocalDBConns dbConnection;
	private SymWindow lSymWindow = new SymWindow();
	private SymAction lSymAction = new SymAction();

	private Calendars calendar;
	private boolean showDeleteButton = true;

	public CalendarEventSettingsDialog() {
		setTitle(I18n.get("CalendarSettingsgDialog.Title.CalendarEvent"));
	}

	public CalendarEventSettingsDialog(
			HolidayCalendarDialog owner,
			Calendars calendar,
			CalendarEvents calendarEvent,
			LocalDBConns dbConnection) {
		// Runs the no-argument constructor first so the title is set before any other field is
		// assigned.
		this();
		this.holidayCalendarDialog = owner;
		this.calendar = calendar;
		if (calendarEvent == null) {
			this.calendarEvent = new CalendarEvents();
			this.showDeleteButton = false;
		} else {
			this.calendarEvent = calendarEvent;
		}
		this.dbConnection = dbConnection;
		// Listeners are wired only after calendarEvent and dbConnection are set, since every
		// handler reads them.
		customInit();
	}

	/**
	 * Initializes and creates the GUI for this dialog.
	 */
	private void customInit() {
		// init listeners
		this.addWindowListener(lSymWindow);
		getOkButton().addActionListener(lSymAction);
		getDeleteButton().addActionListener(lSymAction);
		getCancelButton().addActionListener(lSymAction);

		// place yourself
		if (!Placer.retrieveBounds(this)) {
			// Falls back to centering when Placer has no stored bounds for this dialog.
			Placer.centerScreen(this);
		}
	}

	private class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == getOkButton()) {
				okActionPerformed(event);
			} else if (object == getDeleteButton()) {
				deleteActionPerformed(event);
			} else if (object == getCancelButton()) {
				cancelActionPerformed(event);
			}
		}
	}

	private void okActionPerformed(ActionEvent event) {
		boolean success = Apply_actionPerformed(event);
		if (success) {
			doDisposeAction();
		}
	}

	/**
	 * Reads the form, validates it, then stores it: an event without a uuid is added to the
	 * calendar, otherwise changed. Success needs a non-null result from the DAO, and a
	 * ServiceException counts as failure. The owner's table is refreshed only on success.
	 */
	private boolean Apply_actionPerformed(ActionEvent event) {
		boolean success = populateCalendarEvent();
		CalendarEvents persisted = null;

		// validate the event
		if (success) {
			success = validate(this.calendarEvent);
		}

		if (success) {
			try {
				if (this.calendarEvent.getUuid() == null) {
					persisted = getDataAccess().getCalendarsDao().addEvent(this.calendar.getUuid(), this.calendarEvent);
				} else {
					persisted = getDataAccess().getCalendarsDao().changeEvent(this.calendar.getUuid(), this.calendarEvent);
				}
				success = persisted != null;
			} catch (ServiceException e) {
				e.printStackTrace();
				success = false;
			}
			if (success && holidayCalendarDialog != null) {
				holidayCalendarDialog.fillCalendarEventsTable(this.calendar);
			}
		}

		return success;
	}

	@Override
	public void deleteActionPerformed(ActionEvent event) {
		String message = I18n.get("CalendarSettingsgDialog.Message.AreYouSure");
		String title = I18n.get("CalendarSettingsgDialog.Title.DeleteEvent");
		String yes = I18n.get("Dialog.Button.Yes");
		String no = I18n.get("Label.No");
		Object[] options = { yes, no };
		// No is the preselected option, so only an explicit Yes (index 0, YES_OPTION) removes the
		// event.
		int answer = JXOptionPane.showOptionDialog(this, message, title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, no);

		if (answer == JOptionPane.YES_OPTION) {
			try {
				// A failed removal is only printed, and the table refresh and dispose below still
				// run.
				getDataAccess().getCalendarsDao().removeEvent(this.calendarEvent.getUuid());
			} catch (ServiceException e) {
				e.printStackTrace();
			}
		}

		// refresh the calendar events table
		if (holidayCalendarDialog != null) {
			holidayCalendarDialog.fillCalendarEventsTable(this.calendar);
		}
		doDisposeAction();
	}

	private boolean populateCalendarEvent() {
		// Always returns true, so rejecting a bad form rests on validate alone.
		this.calendarEvent = this.get();
		return true;
	}

	@Override
	public void cancelActionPerformed(ActionEvent event) {
		doDisposeAction();
	}

	/**
	 * Saving the bounds before dispose lets retrieveBounds in customInit restore them next time.
	 * Any exception here is ignored.
	 */
	private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			dispose();
		} catch (Exception e) {
			// ok.. dispose
		}
	}

	private class SymWindow extends WindowAdapter {
		@Override
		public void windowOpened(WindowEvent event) {
			dialogWindowOpened(event);
		}

		@Override
		public void windowClosing(WindowEvent event) {
			// Closing with the window button takes the same path as Cancel, so the bounds are
			// saved too.
			MailSettingDialog_windowClosing(event);
		}
	}

	private void dialogWindowOpened(WindowEvent event) {
		if (ServerConnectionManager.isMasterMode()) {
			setTitle(this.sTitle + I18n.get("DialogAccount.Title_Server", this.dbConnection.getServerName()));
		}
		// fill the dialog
		fillDialog();
	}

	private void MailSettingDialog_windowClosing(WindowEvent event) {
		doDisposeAction();
	}

	private void fillDialog() {
		// fill events panel
		fill(this.calendarEvent, this.showDeleteButton);
	}

	/**
	 * Resolves the data access from the connection on every call rather than caching it.
	 */
	private RMIDataAccess getDataAccess() {
		return this.dbConnection.getAccess();
	}
}
