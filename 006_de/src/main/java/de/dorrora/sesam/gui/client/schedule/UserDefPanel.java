/*
 * Panel for managing user-defined calendars in a schedule dialog. It offers a calendar combo box
 * plus help, new, change, delete, import and export buttons laid out on a GridBagLayout. A single
 * SymAction listener dispatches on the event source for five of the buttons and shows a wait
 * cursor while the action runs. Every action works on the calendar returned by
 * scheduleDialog.getSelectedUserCalendar(). Components are created lazily by their getters, so the
 * layout code and the listener wiring share the same instances. Change, delete, import and export
 * start disabled, and nothing shown here enables them.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.calendars.CalendarExport;
import de.dorrora.sesam.gui.client.calendars.CalendarImport;
import de.dorrora.sesam.gui.client.calendars.CalendarImportOptions;
import de.dorrora.sesam.gui.client.dialogs.delete.DeleteDialog;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.model.CalendarEvents;
import de.dorrora.sesam.model.Calendars;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.CalendarEventsFilter;
import de.dorrora.swing.SepComboBox;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class UserDefPanel extends JPanel {
	private static final long serialVersionUID = 845585663571039873L;
	private SepLabel lblCalendarName;
	private JButton btnChange;
	private JButton btnDelete;
	private JButton btnNew;
	private JButton btnHelp;
	private JButton btnImport;
	private JButton btnExport;
	private SepComboBox<Calendars> cbCalendars;
	/**
	 * Stays null until the public constructor's assignment or setScheduleDialog runs. Every action
	 * dereferences it.
	 */
	private ScheduleDialog scheduleDialog;

	public UserDefPanel(final ScheduleDialog scheduleDialog) {
		// this() builds the components and attaches listeners before scheduleDialog is assigned.
		// This works because the listeners read the field only when a button is clicked.
		this();
		this.scheduleDialog = scheduleDialog;
	}

	private UserDefPanel() {
		initialize();
		customInit();
	}

	/** Initialize the GUI **/
	private void initialize() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Columns 0 and 6 are 10-pixel margins. Columns 2 to 4 share any extra width equally, and
		// the trailing Double.MIN_VALUE weight on a filler column is the usual GridBagLayout
		// idiom.
		gridBagLayout.columnWidths = new int[] { 10, 0, 0, 0, 0, 0, 10, 0 };
		// Row 0 is a 10-pixel top margin. Rows 1 to 3 hold the combo box row, the
		// new/change/delete row and the import/export row.
		gridBagLayout.rowHeights = new int[] { 10, 0, 0, 0, 0, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 1.0, 1.0, 1.0, 0.0, 0.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);
		GridBagConstraints gbc_lblCalendarName = new GridBagConstraints();
		gbc_lblCalendarName.anchor = GridBagConstraints.EAST;
		gbc_lblCalendarName.fill = GridBagConstraints.VERTICAL;
		gbc_lblCalendarName.insets = new Insets(0, 0, 5, 5);
		gbc_lblCalendarName.gridx = 1;
		gbc_lblCalendarName.gridy = 1;
		add(getLblCalendarName(), gbc_lblCalendarName);
		GridBagConstraints gbc_cbCalendars = new GridBagConstraints();
		// The combo box spans columns 2 to 4, so it lines up with the three buttons in the row
		// beneath it.
		gbc_cbCalendars.gridwidth = 3;
		gbc_cbCalendars.fill = GridBagConstraints.BOTH;
		gbc_cbCalendars.insets = new Insets(0, 0, 5, 5);
		gbc_cbCalendars.gridx = 2;
		gbc_cbCalendars.gridy = 1;
		add(getCbCalendars(), gbc_cbCalendars);
		GridBagConstraints gbc_btnHelp = new GridBagConstraints();
		gbc_btnHelp.fill = GridBagConstraints.BOTH;
		gbc_btnHelp.insets = new Insets(0, 0, 5, 5);
		gbc_btnHelp.gridx = 5;
		gbc_btnHelp.gridy = 1;
		add(getBtnHelp(), gbc_btnHelp);
		GridBagConstraints gbc_btnNew = new GridBagConstraints();
		gbc_btnNew.fill = GridBagConstraints.BOTH;
		gbc_btnNew.insets = new Insets(0, 0, 5, 5);
		gbc_btnNew.gridx = 2;
		gbc_btnNew.gridy = 2;
		add(getBtnNew(), gbc_btnNew);
		GridBagConstraints gbc_btnChange = new GridBagConstraints();
		gbc_btnChange.fill = GridBagConstraints.BOTH;
		gbc_btnChange.insets = new Insets(0, 0, 5, 5);
		gbc_btnChange.gridx = 3;
		gbc_btnChange.gridy = 2;
		add(getBtnChange(), gbc_btnChange);
		GridBagConstraints gbc_btnDelete = new GridBagConstraints();
		gbc_btnDelete.fill = GridBagConstraints.BOTH;
		gbc_btnDelete.insets = new Insets(0, 0, 5, 5);
		gbc_btnDelete.gridx = 4;
		gbc_btnDelete.gridy = 2;
		add(getBtnDelete(), gbc_btnDelete);
		GridBagConstraints gbc_btnImport = new GridBagConstraints();
		gbc_btnImport.fill = GridBagConstraints.BOTH;
		gbc_btnImport.insets = new Insets(0, 0, 5, 5);
		gbc_btnImport.gridx = 2;
		gbc_btnImport.gridy = 3;
		add(getBtnImport(), gbc_btnImport);
		GridBagConstraints gbc_btnExport = new GridBagConstraints();
		gbc_btnExport.fill = GridBagConstraints.BOTH;
		gbc_btnExport.insets = new Insets(0, 0, 5, 5);
		gbc_btnExport.gridx = 3;
		gbc_btnExport.gridy = 3;
		add(getBtnExport(), gbc_btnExport);
	}

	private void customInit() {
		// One listener serves five buttons and tells them apart by identity in SymAction. The help
		// button gets its own lambda in getBtnHelp.
		final SymAction lSymAction = new SymAction();
		getBtnChange().addActionListener(lSymAction);
		getBtnDelete().addActionListener(lSymAction);
		getBtnNew().addActionListener(lSymAction);
		getBtnImport().addActionListener(lSymAction);
		getBtnExport().addActionListener(lSymAction);
	}

	private class SymAction implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent event) {
			// The wait cursor covers the whole action. Checked exceptions from import and export
			// are caught and printed, so the cursor reset at the end still runs.
			UserDefPanel.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			final Object object = event.getSource();
			if (object == UserDefPanel.this.getBtnNew()) {
				newActionPerformed(event);
			} else if (object == UserDefPanel.this.getBtnDelete()) {
				deleteActionPerformed(event);
			} else if (object == UserDefPanel.this.getBtnImport()) {
				try {
					importActionPerformed(event);
				} catch (IOException | SQLException e) {
					e.printStackTrace();
				}
			} else if (object == UserDefPanel.this.getBtnExport()) {
				try {
					exportActionPerformed(event);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else if (object == UserDefPanel.this.getBtnChange()) {
				changeActionPerformed(event);
			}
			UserDefPanel.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * A new calendar is created by passing a null calendar. After setVisible returns, the
	 * calendars combo box is reloaded and the current selection is kept.
	 */
	public void newActionPerformed(final ActionEvent event) {
		Calendars cal = null;
		CalendarDialog dlg = new CalendarDialog(scheduleDialog, cal);
		dlg.setVisible(true);
		scheduleDialog.updateUserDefinedCalendarsCB(scheduleDialog.getSelectedUserCalendar());
	}

	/**
	 * Opens the editor for the selected calendar. Unlike the new action, it does not reload the
	 * combo box afterwards.
	 */
	public void changeActionPerformed(final ActionEvent event) {
		Calendars cal = scheduleDialog.getSelectedUserCalendar();
		CalendarDialog dlg = new CalendarDialog(scheduleDialog, cal);
		dlg.setVisible(true);
	}

	private void importActionPerformed(final ActionEvent event) throws IOException, SQLException {
		Calendars calendar = scheduleDialog.getSelectedUserCalendar();
		LocalDBConns dbConnection;
		// In no-master mode the master connection is used. Otherwise the connection comes from the
		// server currently selected in the server combo model.
		if (ServerConnectionManager.isNoMasterMode()) {
			dbConnection = ServerConnectionManager.getMasterConnection();
		} else {
			String serverName = (String) ServerConnectionManager.getServerCBModel().getSelectedItem();
			dbConnection = ServerConnectionManager.getConnection(serverName);
		}

		CalendarDialog dlg = new CalendarDialog(scheduleDialog, calendar);
		CalendarEventsFilter filter = new CalendarEventsFilter();
		// The existing events are filtered by the calendar's UUID. With no calendar selected, the
		// filter value is null.
		filter.setCalendar(calendar != null ? calendar.getUuid() : null);
		List<CalendarEvents> calendarEvents = null;
		try {
			calendarEvents = scheduleDialog.getDataAccess().getCalendarsDao().events(filter);
		} catch (ServiceException e1) {
		}
		if (calendarEvents != null && !calendarEvents.isEmpty()) {
			// Only when the calendar already has events, the options object is built around the
			// dialog and the dialog's overwrite and jump-over flags are read afterwards. If
			// neither flag is set, the import stops.
			@SuppressWarnings("unused")
			CalendarImportOptions calImpOptions = new CalendarImportOptions(dlg);
			boolean isOverwrite = dlg.isOverwriteFlag();
			boolean isJumpOver = dlg.isJumpOverFlag();
			if (!isOverwrite && !isJumpOver) {
				return;
			}
		}

		CalendarImport calImp = new CalendarImport(dlg);

		//=================
		// IMPORT DB
		//=================
		calImp.handleDB(calendar != null ? calendar.getPK() : null, dbConnection);
		if (calImp.lCalendarEvents.isEmpty()) {
			return;
		}

		// Each valid event is saved when no event exists on its start date. If one exists and the
		// overwrite flag is set, the old event is deleted first. Otherwise it is skipped. For
		// example, three imported events, one clashing and jump-over chosen, result in two saved
		// events.
		for (CalendarEvents event2 : calImp.lCalendarEvents) {
			Date date = event2.getDateStart();
			boolean isValid = dlg.validate(event2);
			if (isValid) {
				if (dlg.getEventOnDate(date, true) == null) {// save if doesn't exist
					dlg.save(calendar, event2);
				} else if(dlg.getEventOnDate(date, true) != null && dlg.isOverwriteFlag()) {// delete and save if exist and overwrite is true
					dlg.delete(dlg.getEventOnDate(date, true));
					dlg.save(calendar, event2);
				}
			}
		}
		// The dialog is shown only after all saves and deletes have been made.
		dlg.setVisible(true);
	}

	private void exportActionPerformed(final ActionEvent event) throws IOException {
		Calendars calendar = scheduleDialog.getSelectedUserCalendar();
		LocalDBConns dbConnection;
		if (ServerConnectionManager.isNoMasterMode()) {
			dbConnection = ServerConnectionManager.getMasterConnection();
		} else {
			String serverName = (String) ServerConnectionManager.getServerCBModel().getSelectedItem();
			dbConnection = ServerConnectionManager.getConnection(serverName);
		}

		CalendarExport calExp = new CalendarExport(this);
		CalendarEventsFilter filter = new CalendarEventsFilter();
		filter.setCalendar(calendar != null ? calendar.getPK() : null);
		try {
			// Nothing is exported when no calendar is selected. The calendar's events are fetched
			// through the calendars DAO and passed to handleDB with the calendar's name.
			if(calendar != null) {
				calExp.handleDB(calendar.getPK(), dbConnection,
						scheduleDialog.getDataAccess().getCalendarsDao().events(filter), calendar.getName());
			}
		} catch (ServiceException e) {
			e.printStackTrace();
		}
	}

	public void deleteActionPerformed(final ActionEvent event) {
		Calendars cal = scheduleDialog.getSelectedUserCalendar();
		// Delete needs a selected calendar and is otherwise a no-op.
		if(cal == null) {
			return;
		}
		// Once the deletion dialog reports back, the calendars combo box is reloaded with no
		// selection, because the deleted calendar can no longer be selected.
		DeleteDialog deleteDialog = new DeleteDialog(scheduleDialog, cal, scheduleDialog.getConnection(), (e, value)->{
			scheduleDialog.updateUserDefinedCalendarsCB(null);
		});
		deleteDialog.setVisible(true);
	}

	public void setScheduleDialog(final ScheduleDialog scheduleDialog) {
		this.scheduleDialog = scheduleDialog;
	}

	/**
	 * Created on first call and reused afterwards. The same lazy pattern applies to every getter
	 * below.
	 */
	JLabel getLblCalendarName() {
		if (lblCalendarName == null) {
			lblCalendarName = UIFactory.createSepLabel(I18n.get("UserDefPanel.Label.CalendarName"));
		}
		return lblCalendarName;
	}

	SepComboBox<Calendars> getCbCalendars() {
		if (cbCalendars == null) {
			// The combo box is created with Calendars.sorter(), which it uses to order its
			// entries.
			cbCalendars = UIFactory.createSepComboBox("cbCalendars", Calendars.sorter());
		}
		return cbCalendars;
	}

	/**
	 * Reloads the calendars of the schedule dialog and keeps the selected one (the show action of
	 * the older panel form).
	 */
	public void doShowActionPerformed() {
		// Passing the current selection back keeps that calendar selected after the reload.
		scheduleDialog.updateUserDefinedCalendarsCB(scheduleDialog.getSelectedUserCalendar());
	}

	/**
	 * The button of the older panel form's show action: the change button.
	 */
	public JButton getBtnShow() {
		// Returns the same instance as getBtnChange, so listeners or state set on one affect the
		// other.
		return getBtnChange();
	}

	public JButton getBtnHelp() {
		if(btnHelp == null) {
			// Opens this class's help tag URL through DockablePanelFactory in an external browser,
			// outside the SymAction dispatch.
			btnHelp = UIFactory.createInfoButton();
			btnHelp.addActionListener(e->DockablePanelFactory.createComponentExternalBrowser(null, null,
				ProgramExecuter.getHelpTagUrl(UserDefPanel.class), null, (String[])null));
		}
		return btnHelp;
	}

	public JButton getBtnNew() {
		if (btnNew == null) {
			btnNew = UIFactory.createNewButton();
		}
		return btnNew;
	}

	public JButton getBtnChange() {
		if (btnChange == null) {
			btnChange = UIFactory.createChangeButton();
			// Disabled until something outside this class enables it, because it needs a selected
			// calendar.
			btnChange.setEnabled(false);
		}
		return btnChange;
	}

	public JButton getBtnDelete() {
		if (btnDelete == null) {
			btnDelete = UIFactory.createDeleteButton();
			btnDelete.setEnabled(false);
		}
		return btnDelete;
	}

	protected JButton getBtnImport() {
		if (btnImport == null) {
			// Built from the cancel-button factory and then relabelled. Any listeners the factory
			// adds are kept.
			btnImport = UIFactory.createCancelButton();
			btnImport.setText(I18n.get("Button.Import"));
			btnImport.setEnabled(false);
		}
		return btnImport;
	}

	protected JButton getBtnExport() {
		if (btnExport == null) {
			btnExport = UIFactory.createCancelButton();
			btnExport.addActionListener(e->{

			});
			btnExport.setText(I18n.get("Button.Export"));
			btnExport.setEnabled(false);
		}
		return btnExport;
	}
}
