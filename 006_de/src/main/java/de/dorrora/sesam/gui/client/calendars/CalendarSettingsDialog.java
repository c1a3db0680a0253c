/*
 * Creates, edits or deletes a user-defined calendar in a small form dialog. It stores the calendar
 * through the calendars DAO, then refreshes the holiday calendar dialog's table and the schedule
 * dialog's calendar combo box. One constructor serves the holiday calendar dialog with an existing
 * or null calendar, and the other serves the schedule dialog for a new calendar. Both build the
 * content pane in initialize before customInit wires listeners and placement. The field original
 * marks the mode: null means not yet stored, so the form starts with Active checked and a new name
 * must not match any loaded calendar. On OK the form values are copied into calendar, validated,
 * then created or updated.
 */
package de.dorrora.sesam.gui.client.calendars;

import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;
import de.dorrora.sesam.model.Calendars;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.util.HumanDate;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.JXOptionPane;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.commons.lang.StringUtils;

public class CalendarSettingsDialog extends JDialog {

	private static final long serialVersionUID = 2046153122359763222L;

	/**
	 * Serves as the title of the error messages and as the title prefix in master mode.
	 */
	private String sTitle = I18n.get("Label.Calendar");

	private JPanel jContentPane = null;
	private DefaultButtonPanel buttonPanel = null;
	private CalendarSettingsPanel calendarSettingsPanel = null;

	private SymWindow lSymWindow = new SymWindow();
	private SymAction lSymAction = new SymAction();
	private LocalDBConns dbConnection;
	private HolidayCalendarDialog holidayCalendarDialog;
	private Calendars calendar;
	/**
	 * Null until the calendar has been stored. After create or update it holds the object the DAO
	 * returned, which decides create versus update and the final success.
	 */
	private Calendars original;
	private ScheduleDialog scheduleDialog;
	/**
	 * Loaded lazily by calendarExists on the first name check and then reused. Apply appends newly
	 * created calendars to it.
	 */
	private List<Calendars> allCalendars = null;

	public CalendarSettingsDialog (
			HolidayCalendarDialog owner,
			Calendars calendar,
			LocalDBConns dbConnection) {
		super(owner);

		setTitle(I18n.get("Label.Calendar"));
		this.holidayCalendarDialog = owner;
		this.calendar = calendar;
		this.dbConnection = dbConnection;

		// getButtonPanel builds the panel lazily, so the Delete button can be hidden here even
		// before initialize runs.
		if (calendar == null) {	 // new calendar
			this.calendar = new Calendars();
			this.getButtonPanel().getButtonDelete().setVisible(false);
		} else {
			original = calendar;
		}

		// Dereferences owner, so this constructor needs a non-null HolidayCalendarDialog.
		this.scheduleDialog = this.holidayCalendarDialog.scheduleDialog;

		// Default-Construction of dialog stuff
		initialize();

		// Custom-Construction of dialog stuff
		customInit();
	}

	/**
	 * Leaves holidayCalendarDialog null, so every table refresh is skipped, and the Delete button
	 * is not hidden here.
	 */
	public CalendarSettingsDialog (ScheduleDialog owner, LocalDBConns dbConnection) {
		super(owner);

		setTitle(I18n.get("CalendarSettingsgDialog.Title.NewCalendar"));
		this.calendar = new Calendars();
		this.dbConnection = dbConnection;
		this.scheduleDialog = owner;

		// Default-Construction of dialog stuff
		initialize();

		// Custom-Construction of dialog stuff
		customInit();
	}

	/**
	 * Initializes and creates the GUI for this dialog.
	 */
	private void customInit() {
		// init listeners
		this.addWindowListener(lSymWindow);
		getButtonPanel().getButtonOk().addActionListener(lSymAction);
		getButtonPanel().getButtonDelete().addActionListener(lSymAction);
		getButtonPanel().getButtonCancel().addActionListener(lSymAction);

		// place yourself
		if (!Placer.retrieveBounds(this)) {
			Placer.centerScreen(this);
		}
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setSize(383, 296);
		this.setContentPane(getJContentPane());
	}

	/**
	 * This method initializes jContentPane
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());

			// The buttons go to the south edge and the settings panel fills the center.
			jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
			jContentPane.add(getMainPanel(), BorderLayout.CENTER);

		}
		return jContentPane;
	}

	/**
	 * This method initializes buttonPanel
	 * @return DefaultButtonPanel
	 */
	private DefaultButtonPanel getButtonPanel() {
		if (buttonPanel == null) {
			// ok, cancel and delete buttons
			int[] showButtons = { 4, 1, 5 };
			buttonPanel = new DefaultButtonPanel(showButtons);
		}
		return buttonPanel;
	}

	/**
	 * This method initializes calendarSettingsPanel
	 * @return CalendarSettingsPanel
	 */
	private CalendarSettingsPanel getMainPanel() {
		if (calendarSettingsPanel == null) {
			calendarSettingsPanel = new CalendarSettingsPanel();
		}
		return calendarSettingsPanel;
	}

	/**
	 * Action listener for the ActionPerformed-Events.
	 */
	private class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == getButtonPanel().getButtonOk()) {
				okActionPerformed(event);
			} else if (object == getButtonPanel().getButtonDelete()) {
				deleteActionPerformed(event);
			} else if (object == getButtonPanel().getButtonCancel()) {
				cancelActionPerformed(event);
			}
		}
	}

	/**
	 * Disposes first, then has the schedule's user-defined panel run its show action and relabels
	 * its button to the Edit text.
	 */
	private void okActionPerformed(ActionEvent event) {
		boolean success = Apply_actionPerformed(event);
		if (success) {
			doDisposeAction();
			this.scheduleDialog.getBaseTabbedPane().getUserDefPanel().doShowActionPerformed();
			this.scheduleDialog.getBaseTabbedPane().getUserDefPanel().getBtnShow().setText(I18n.get("Button.Edit"));
		}
	}

	/**
	 * populateCalendar does the validation. A null original means create, otherwise update. A
	 * ServiceException sets success to false, yet the holiday table and the schedule combo box are
	 * still updated.
	 */
	private boolean Apply_actionPerformed(ActionEvent event) {
		boolean success = populateCalendar();

		// create/update calendar Panel
		if (success) {
			try {
				if (this.original == null) {
					this.original = getDataAccess().getCalendarsDao().create(this.calendar);
					// allCalendars is non-null here because populateCalendar called calendarExists
					// while original was null.
					this.allCalendars.add(this.calendar);
				} else {
					this.original = getDataAccess().getCalendarsDao().update(this.calendar);
				}
			} catch (ServiceException e) {
				e.printStackTrace();
				success = false;
			}
			if (this.holidayCalendarDialog != null) {
				this.holidayCalendarDialog.fillCalendarsTable();
			}

			// update the checkbox combobox in schedule
			this.scheduleDialog.updateUserDefinedCalendarsCB(this.calendar);
		}

		// A create or update that returns null fails here, for example, so OK keeps the dialog
		// open.
		success = success && this.original != null;

		return success;
	}

	private void deleteActionPerformed(ActionEvent event) {
		// For a stored calendar, a false result from checkCalendarReferences aborts before the
		// confirmation is shown. A new calendar skips this check.
		if (this.original != null && !this.scheduleDialog.checkCalendarReferences(this.original)) {
			return;
		}

		String message = I18n.get("CalendarSettingsgDialog.Message.AreYouSure");
		String title = I18n.get("CalendarSettingsgDialog.Title.DeleteCalendar");
		String yes = I18n.get("Dialog.Button.Yes");
		String no = I18n.get("Label.No");
		Object[] options = { yes, no };
		int answer = JXOptionPane.showOptionDialog(this, message, title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, no);

		// No is preselected, and only Yes removes the calendar. The refresh and dispose below run
		// for either answer.
		if (answer == JOptionPane.YES_OPTION) {
			try {
				getDataAccess().getCalendarsDao().removeByNameOrId(this.calendar.getUuid());
			} catch (ServiceException e) {
				e.printStackTrace();
			}
		}

		// refresh the calendars table
		if (this.holidayCalendarDialog != null) {
			this.holidayCalendarDialog.fillCalendarsTable();
		}

		// update the checkbox combobox in schedule
		this.scheduleDialog.updateUserDefinedCalendarsCB(this.calendar);
		doDisposeAction();
	}

	/**
	 * The uuid is copied from the form only for a stored calendar. Text fields are trimmed, so "
	 * Work " is stored as "Work". An empty name, or a new name that is already taken, shows an
	 * error, focuses the name field and returns false.
	 */
	private boolean populateCalendar() {
		if (this.original != null) {
			this.calendar.setUuid(getMainPanel().getTfUuid().getText().trim());
		}
		this.calendar.setName(getMainPanel().getTfName().getText().trim());
		this.calendar.setSummary(getMainPanel().getTfSummary().getText().trim());
		// The date text is passed untrimmed to HumanDate.toDate.
		this.calendar.setDateCreated(HumanDate.toDate(getMainPanel().getTfDateCreated().getText()));
		this.calendar.setActive(getMainPanel().getCkbxActiveFlag().isSelected());
		this.calendar.setComment(getMainPanel().getTaComment().getText().trim());

		if (StringUtils.isEmpty(this.calendar.getName())) {
			JXOptionPane.showMessageDialog(this, I18n.get("CalendarSettingsDialog.Dialog.ErrorCalendarEmpty"), this.sTitle, JOptionPane.ERROR_MESSAGE);
			getMainPanel().getTfName().requestFocus();
			return false;
		}

		if (this.original == null && calendarExists(this.calendar.getName())) {
			JXOptionPane.showMessageDialog(this, I18n.get("CalendarSettingsDialog.Dialog.ErrorCalendarExists"), this.sTitle, JOptionPane.ERROR_MESSAGE);
			getMainPanel().getTfName().requestFocus();
			return false;
		}

		return true;
	}

	/**
	 * Compares names with equals, so the match is exact and case-sensitive: "work" does not match
	 * "Work". The list is fetched from the server only once per dialog.
	 */
	private boolean calendarExists(String name) {
		if (this.allCalendars == null) {
			this.allCalendars = getDataAccess().getAllCalendars();
		}

		for (Calendars cal : this.allCalendars) {
			if (cal.getName().equals(name)) {
				return true;
			}
		}

		return false;
	}

	private void cancelActionPerformed(ActionEvent event) {
		doDisposeAction();
	}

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
			Object object = event.getSource();
			// Reacts only to events whose source is this dialog itself.
			if (object == (CalendarSettingsDialog.this)) {
				dialogWindowOpened(event);
			}
		}

		@Override
		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == (CalendarSettingsDialog.this)) {
				dialogWindowClosing(event);
			}
		}
	}

	private void dialogWindowOpened(WindowEvent event) {
		if (ServerConnectionManager.isMasterMode()) {
			setTitle(this.sTitle + I18n.get("DialogAccount.Title_Server", this.dbConnection.getServerName()));
		}
		fillDialog();
		// Cancel gets the initial focus.
		getButtonPanel().getButtonCancel().requestFocus();
	}

	private void dialogWindowClosing(WindowEvent event) {
		doDisposeAction();
	}

	private void fillDialog() {
		// A new calendar leaves every text field empty and only checks Active.
		if (this.original == null) {	 // new calendar
			getMainPanel().getCkbxActiveFlag().setSelected(true);  // checked by default
		} else {
			getMainPanel().getTfUuid().setText(this.calendar.getUuid());
			getMainPanel().getTfName().setText(this.calendar.getName());
			getMainPanel().getTfSummary().setText(this.calendar.getSummary());
			getMainPanel().getTfDateCreated().setText(HumanDate.fromDate(this.calendar.getDateCreated()));
			getMainPanel().getCkbxActiveFlag().setSelected(this.calendar.getActive());
			getMainPanel().getTaComment().setText(this.calendar.getComment());
		}

	}

	private RMIDataAccess getDataAccess() {
		return getServerConnection().getAccess();
	}

	private LocalDBConns getServerConnection() {
		return this.dbConnection;
	}

}
