/*
 * Runs a modal dialog with two tables: user calendars, and the events of the selected calendar.
 * Its buttons and double-clicks open settings dialogs, import, export or delete through the server
 * data access. Data loads only when the window first opens: runOnce fills the calendars table,
 * selects the first row if there is one and loads that calendar's events. Only then does it attach
 * the listener that reloads events on later selection changes. Both table models are long-lived
 * fields that are cleared and refilled, and every lookup maps the view row back to a model row
 * before reading the wrapped object. On close, bounds are saved and, if a calendar was created or
 * deleted, the owning schedule dialog is handed the currently selected calendar.
 */
package de.dorrora.sesam.gui.client.calendars;

import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableModelWrapperUtils;

import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;
import de.dorrora.sesam.model.CalendarEvents;
import de.dorrora.sesam.model.Calendars;
import de.dorrora.sesam.restapi.core.filter.CalendarEventsFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.treetable.ToolTipSortableTable;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.xml.bind.ValidationException;

/**
 * Constructing it builds and wires the components only; no calendar data is fetched until the
 * window is opened.
 */
public class HolidayCalendarDialog extends JDialog {


	private static final long serialVersionUID = -3132881598758462095L;

	private JPanel contentPane = null;
	private DefaultButtonPanel buttonPanel;
	private HolidayCalendarPanel holidayCalendarPanel;
	private LocalDBConns dbConnection;
	/**
	 * Attached in initialize to the events table's selection model, so the change and delete event
	 * buttons follow whether an event row is selected.
	 */
	private ListSelection				listSelection										= new ListSelection();
	/**
	 * Created once and reused: every fill clears and re-adds rows rather than replacing the model,
	 * so selection and double-click lookups always resolve rows against this same instance.
	 */
	private CalendarsTableModel calendarsTableModel = new CalendarsTableModel();
	private CalendarEventsTableModel calendarEventsTableModel = new CalendarEventsTableModel();
	/**
	 * The owner, consulted before a calendar is deleted and notified on close when changed is set.
	 */
	ScheduleDialog scheduleDialog;
	/**
	 * Only newActionPerformed and deleteActionPerformed set this; doDisposeAction reads it once.
	 */
	private boolean changed = false;

	public HolidayCalendarDialog(ScheduleDialog owner, LocalDBConns dbConnection) {
		this(owner);
		// Assigned after the one-argument constructor has run initialize and customInit, neither
		// of which touches data access, so the lazy lookup in getServerConnection cannot have
		// replaced it yet.
		this.dbConnection = dbConnection;
	}
	public HolidayCalendarDialog(ScheduleDialog owner) {

		super(owner);


		initialize();
		customInit();
		// Set after setup; it is read only from handlers that fire once the dialog is visible.
		this.scheduleDialog = owner;

	}

	/**
	 * This method initializes dialog
	 */
	private void initialize() {
		this.setModal(true);
		this.setSize(820, 450);
		this.setTitle(I18n.get("HolidayCalendarFrame.Title"));
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(new BorderLayout(0, 0));
		this.setContentPane(contentPane);
		int[] buttons = {5};
		buttonPanel = new DefaultButtonPanel(buttons);
		// The cancel button is relabelled OK; it and the window close both end in doDisposeAction,
		// so they behave the same.
		buttonPanel.getButtonCancel().setText(I18n.get("Button.Ok"));
		contentPane.add(buttonPanel, BorderLayout.SOUTH);

		holidayCalendarPanel = new HolidayCalendarPanel();

		holidayCalendarPanel.getButtonImport().setEnabled(true);
		holidayCalendarPanel.getButtonExport().setEnabled(true);
		holidayCalendarPanel.getButtonDelete().setEnabled(true);
		holidayCalendarPanel.getButtonChange().setEnabled(true);
		holidayCalendarPanel.getButtonNew().setEnabled(true);

		// Change and delete for events start disabled until ListSelection sees a selected event
		// row; new event stays enabled and itself returns early without a selected calendar.
		holidayCalendarPanel.getButtonDeleteEvent().setEnabled(false);
		holidayCalendarPanel.getButtonChangeEvent().setEnabled(false);
		holidayCalendarPanel.getButtonNewEvent().setEnabled(true);

		contentPane.add(holidayCalendarPanel, BorderLayout.CENTER);
		ListSelectionModel rowSM = this.getTableCalendarEvents().getSelectionModel();
		rowSM.addListSelectionListener(listSelection);
	}

	private void customInit() {
		// When retrieveBounds returns false the dialog is centred instead; saveBounds in
		// doDisposeAction is the matching store.
		if (!Placer.retrieveBounds(this)) {
			Placer.centerScreen(this);
		}

		// Window Listener
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);

		// Button Listener
		SymAction lSymAction = new SymAction();
		buttonPanel.getButtonCancel().addActionListener(lSymAction);
		this.getButtonImport().addActionListener(lSymAction);
		this.getButtonExport().addActionListener(lSymAction);
		this.getButtonChange().addActionListener(lSymAction);
		this.getButtonDelete().addActionListener(lSymAction);
		this.getButtonNew().addActionListener(lSymAction);
		this.getButtonNewEvent().addActionListener(lSymAction);
		this.getButtonDeleteEvent().addActionListener(lSymAction);
		this.getButtonChangeEvent().addActionListener(lSymAction);

		// Mouse Listener
		TableMouseListener tableMouseListener = new TableMouseListener();
		// One listener serves both tables and tells them apart by the event source.
		this.getTableCalendars().addMouseListener(tableMouseListener);
		this.getTableCalendarEvents().addMouseListener(tableMouseListener);

	}

	ToolTipSortableTable getTableCalendars() {
		return this.holidayCalendarPanel.getTableCalendars();
	}

	private ToolTipSortableTable getTableCalendarEvents() {
		return this.holidayCalendarPanel.getTableCalendarEvents();
	}
	public JButton getButtonImport() {
		return this.holidayCalendarPanel.getButtonImport();
	}

	public JButton getButtonExport() {
		return this.holidayCalendarPanel.getButtonExport();
	}

	public JButton getButtonNew() {
		return this.holidayCalendarPanel.getButtonNew();
	}

	public JButton getButtonDelete() {
		return this.holidayCalendarPanel.getButtonDelete();
	}

	public JButton getButtonChange() {
		return this.holidayCalendarPanel.getButtonChange();
	}
	public JButton getButtonNewEvent() {
		return this.holidayCalendarPanel.getButtonNewEvent();
	}

	public JButton getButtonDeleteEvent() {
		return this.holidayCalendarPanel.getButtonDeleteEvent();
	}

	public JButton getButtonChangeEvent() {
		return this.holidayCalendarPanel.getButtonChangeEvent();
	}

	public JLabel getLabelCalendarEvents() {
		return this.holidayCalendarPanel.getLabelCalendarEvents();
	}

	private class SymWindow extends WindowAdapter {
		/**
		 * windowOpened Event.
		 *
		 * @param event
		 */
		@Override
		public void windowOpened(WindowEvent event) {
			// Loading here rather than in the constructor means the split pane already has a size
			// when runOnce sets its proportional divider.
			HolidayCalendarDialog.this.runOnce();
		}

		/**
		 * windowClosing Event.
		 *
		 * @param event
		 */
		@Override
		public void windowClosing(WindowEvent event) {
			try {
				// Any exception from the close path is discarded here.
				HolidayCalendarDialog.this.doDisposeAction();
			} catch (Exception localException) {
			}
		}

	}

	private void doDisposeAction() {
		// The owner is updated only after a calendar was created or deleted, and it receives
		// whatever calendar is selected at closing time, possibly null.
		if (changed)
			this.scheduleDialog.updateUserDefinedCalendarsCB(this.getSelectedCalendar());
		try {
			Placer.saveBounds(this);
			this.dispose();
		} catch (Exception localException) {
		}
	}

	private class SymAction implements ActionListener {
		/**
		 * actionPerformed Event.
		 *
		 * @param event
		 */
		@Override
		public void actionPerformed(ActionEvent event) {
			// Predefined cursor 3 is the AWT wait cursor and 0 the default cursor, reset after the
			// handler returns.
			HolidayCalendarDialog.this.setCursor(Cursor.getPredefinedCursor(3));

			Object object = event.getSource();
			// Handlers are chosen by comparing the event source by identity with each button
			// fetched from the panel.
			if (object == buttonPanel.getButtonCancel()) {
				cancelActionPerformed(event);
			} else if (object == HolidayCalendarDialog.this.getButtonNew()) {
				newActionPerformed(event);
			} else if (object == HolidayCalendarDialog.this.getButtonDelete()) {
				deleteActionPerformed(event);
			} else if (object == HolidayCalendarDialog.this.getButtonChange()) {
				changeActionPerformed(event);
			} else if (object == HolidayCalendarDialog.this.getButtonImport()) {
				try {
					importActionPerformed(event);
				} catch (IOException | SQLException e) {
					e.printStackTrace();
				}
			} else if (object == HolidayCalendarDialog.this.getButtonExport()) {
				try {
					exportActionPerformed(event);
				} catch (ValidationException | IOException | SQLException e) {
					e.printStackTrace();
				}
			} else if (object == HolidayCalendarDialog.this.getButtonNewEvent()) {
				newEventActionPerformed(event);
			} else if (object == HolidayCalendarDialog.this.getButtonDeleteEvent()) {
				deleteEventActionPerformed(event);
			} else if (object == HolidayCalendarDialog.this.getButtonChangeEvent()) {
				changeEventActionPerformed(event);
			}

			HolidayCalendarDialog.this.setCursor(Cursor.getPredefinedCursor(0));
		}
	}

	private void runOnce() {
		this.setCursor(Cursor.getPredefinedCursor(3));

		fillDialog();
		// A proportional divider location takes effect only once the split pane has been laid out,
		// which is the case after the window has opened.
		this.holidayCalendarPanel.getSplitPaneTables().setDividerLocation(0.5);

		this.setCursor(Cursor.getPredefinedCursor(0));
	}

	private void importActionPerformed(ActionEvent event) throws IOException, SQLException {
		CalendarImport calImp = new CalendarImport(this.contentPane);
		// The import is given the selected calendar's primary key, or null when no calendar row is
		// selected.
		calImp.handleDB(this.getSelectedCalendar() != null ? this.getSelectedCalendar().getPK() : null, dbConnection);

		// Each event collected by the import is added to the selected calendar by its UUID, and
		// the events table is reloaded after every single addition.
		for (int i = 0; i < calImp.lCalendarEvents.size(); i++) {
			try {
				this.getDataAccess().getCalendarsDao().addEvent(this.getSelectedCalendar().getUuid(), calImp.lCalendarEvents.get(i));
				Calendars cal = this.getSelectedCalendar();
				this.fillCalendarEventsTable(cal);
			} catch (ServiceException e) {
				e.printStackTrace();
			}

		}

	}

	private void exportActionPerformed(ActionEvent event) throws IOException, SQLException, ValidationException {
		CalendarExport calExp = new CalendarExport(this.contentPane);
		CalendarEventsFilter filter = new CalendarEventsFilter();
		// The export filter is keyed on the calendar's primary key, whereas
		// fillCalendarEventsTable filters by UUID.
		filter.setCalendar(this.getSelectedCalendar() != null ? this.getSelectedCalendar().getPK() : null);
		try {
			// Without a selected calendar the export is skipped and nothing else happens.
			if(this.getSelectedCalendar() != null) {
				calExp.handleDB(this.getSelectedCalendar().getPK(), dbConnection, this.getDataAccess().getCalendarsDao().events(filter), this.getSelectedCalendar().getName());
			}
		} catch (ServiceException e1) {
			e1.printStackTrace();
		}
	}

	private void cancelActionPerformed(ActionEvent event) {
		this.doDisposeAction();
	}

	public void newActionPerformed(ActionEvent event) {
		CalendarSettingsDialog dlg = new CalendarSettingsDialog(this, null, this.dbConnection);
		dlg.setVisible(true);
		// The flag is set once the settings dialog returns, whatever was done in it.
		changed = true;
	}

	public void changeActionPerformed(ActionEvent event) {
		Calendars cal = this.getSelectedCalendar();

		CalendarSettingsDialog dlg = new CalendarSettingsDialog(this, cal, this.dbConnection);
		dlg.setVisible(true);
	}

	public void deleteActionPerformed(ActionEvent event) {
		Calendars cal = this.getSelectedCalendar();
		if (cal == null) return;

		// When the owner's reference check returns false, the calendar is not deleted and the
		// tables are left as they are.
		if (!scheduleDialog.checkCalendarReferences(cal))
			return;

		String message = I18n.get("CalendarSettingsgDialog.Message.AreYouSure");
		String title = I18n.get("CalendarSettingsgDialog.Title.DeleteCalendar");

		String yes = I18n.get("Dialog.Button.Yes");
		String no = I18n.get("Label.No");
		Object[] options = { yes, no };

		// With custom options the result is the index of the chosen option, so picking yes (index
		// 0) equals YES_OPTION (0), while no gives 1 and closing the prompt gives CLOSED_OPTION
		// (-1). No is the default focus.
		int answer = JXOptionPane.showOptionDialog(this, message, title,
				JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, no);
		if (answer == JOptionPane.YES_OPTION) {
			try {
				this.getDataAccess().getCalendarsDao().removeByNameOrId(cal.getUuid());
			} catch (ServiceException e) {
				e.printStackTrace();
			}
		}

		// Runs whatever the answer was; refilling reselects row 0, and with ListSelectionCalendars
		// attached by then, that selection reloads the events of the new first calendar.
		this.fillCalendarsTable();
		changed = true;
	}

	public void newEventActionPerformed(ActionEvent event) {
		Calendars cal = this.getSelectedCalendar();
		if (cal == null) return;
		CalendarEventSettingsDialog dlg = new CalendarEventSettingsDialog(this, cal, null, dbConnection);
		dlg.setVisible(true);
	}

	public void deleteEventActionPerformed(ActionEvent event) {
		CalendarEvents calEvt = this.getSelectedEvent();
		try {
			if(calEvt != null) {
				// The event is removed by UUID; the table is reloaded from the server afterwards
				// even when nothing was removed.
				this.getDataAccess().getCalendarsDao().removeEvent(calEvt.getUuid());
			}
		} catch (ServiceException e) {
			e.printStackTrace();
		}
		Calendars cal = this.getSelectedCalendar();
		this.fillCalendarEventsTable(cal);
	}

	private CalendarEvents getSelectedEvent() {
		int selEvt = this.getTableCalendarEvents().getSelectedRow();
		if (selEvt < 0) return null;
		// The table may be sorted, so the view index is mapped to the model index; if view row 0
		// shows model row 3, the lookup continues with 3.
		selEvt = TableModelWrapperUtils.getActualRowAt(this.getTableCalendarEvents().getModel(), selEvt, calendarEventsTableModel);
		CalendarEventsTreeTableRow evtRow = calendarEventsTableModel.getRowAt(selEvt);
		CalendarEvents calEvt = evtRow.getObj();
		return calEvt;
	}

	/**
	 * The selected view row is mapped to the model index through TableModelWrapperUtils, like the
	 * double-click handlers.
	 */
	private Calendars getSelectedCalendar() {
		int selected = this.getTableCalendars().getSelectedRow();
		if (selected < 0) return null;
		selected = TableModelWrapperUtils.getActualRowAt(this.getTableCalendars().getModel(), selected, calendarsTableModel);
		CalendarsTreeTableRow row = calendarsTableModel.getRowAt(selected);
		Calendars cal = row.getObj();
		return cal;
	}

	public void changeEventActionPerformed(ActionEvent event) {

		Calendars cal = this.getSelectedCalendar();
		CalendarEvents calEvt = this.getSelectedEvent();

		CalendarEventSettingsDialog dlg = new CalendarEventSettingsDialog(this, cal, calEvt, dbConnection);
		dlg.setVisible(true);

	}

	private void fillDialog() {
		fillTables();
		setupListSelectionListener();
	}

	private void setupListSelectionListener() {
		ListSelectionCalendars listSelectionCalendars = new ListSelectionCalendars();
		ListSelectionModel listSelectionModelCalendars = this.getTableCalendars().getSelectionModel();
		listSelectionModelCalendars.addListSelectionListener(listSelectionCalendars);

		ListSelectionCalendarEvents listSelectionCalendarEvents = new ListSelectionCalendarEvents();
		ListSelectionModel listSelectionModelCalendarEvents = this.getTableCalendarEvents().getSelectionModel();
		listSelectionModelCalendarEvents.addListSelectionListener(listSelectionCalendarEvents);

	}

	public class ListSelectionCalendars implements ListSelectionListener {
		@Override
		public void valueChanged(ListSelectionEvent e) {
			// Intermediate events while a selection drag is in progress are ignored; only the
			// settled selection reloads events.
			if (e.getValueIsAdjusting()) {
				return;
			}
			ListSelectionModel lsm = (ListSelectionModel) e.getSource();
			if (!lsm.isSelectionEmpty()) {
				int selected = getTableCalendars().getSelectedRow();
				if (selected < 0) return;
				selected = TableModelWrapperUtils.getActualRowAt(getTableCalendars().getModel(), selected, calendarsTableModel);
				CalendarsTreeTableRow row = (CalendarsTreeTableRow) calendarsTableModel.getRowAt(selected);
				Calendars cal = row.getObj();
				fillCalendarEventsTable(cal);
			}
			// The events list has just been replaced, so no event can count as selected and both
			// event-editing buttons are turned off.
			getButtonChangeEvent().setEnabled(false);
			getButtonDeleteEvent().setEnabled(false);
		}
	}
	public class ListSelectionCalendarEvents implements ListSelectionListener {
		@Override
		public void valueChanged(ListSelectionEvent e) {
		}

	}

	private void fillTables() {
		fillCalendarsTable();
		// The first calendar's events are loaded explicitly because the calendar selection
		// listener is attached only after this, in setupListSelectionListener.
		if (calendarsTableModel.getRowCount() > 0) {
			CalendarsTreeTableRow row = calendarsTableModel.getRowAt(0);
			Calendars cal = row.getObj();
			fillCalendarEventsTable(cal);
		}
	}

	void fillCalendarsTable() {
		   calendarsTableModel.clear();
		   // Setting the model can rebuild the table's columns, which is why the hidden columns
		   // are hidden again at the end of every fill.
		   getTableCalendars().setModel(calendarsTableModel);
		   // A null list from the data access leaves the table empty.
		   List<Calendars> calendars = this.getDataAccess().getAllCalendars();
		   if (calendars != null) {
			   for (Calendars calendar : calendars) {
				   CalendarsTreeTableRow row = new CalendarsTreeTableRow(calendar);
				   calendarsTableModel.addRow(row);
			   }
		   }
		   if (calendarsTableModel.getRowCount() > 0) {
			   // Selecting the first row gives the event buttons and the getSelectedCalendar
			   // callers a calendar to work on by default.
			   getTableCalendars().setRowSelectionInterval(0, 0);
		   }
		   TableColumnChooser.hideColumns(getTableCalendars(), CalendarsTableColumns.colsToHide);
	 }

	void fillCalendarEventsTable(Calendars cal) {
		 // The label names the calendar whose events are shown; cal must not be null here.
		 this.getLabelCalendarEvents().setText(I18n.get("HolidayCalendarPanel.lblCalendarEvents", cal.getDisplayLabel()));
		 calendarEventsTableModel.clear();
		   getTableCalendarEvents().setModel(calendarEventsTableModel);

		   CalendarEventsFilter filter = new CalendarEventsFilter();
		   filter.setCalendar(cal.getUuid());
		   List<CalendarEvents> calendarEvents = null;
		   try {
			calendarEvents = this.getDataAccess().getCalendarsDao().events(filter);
		} catch (ServiceException e) {
			e.printStackTrace();
		}
		   if (calendarEvents != null) {
			   for (CalendarEvents calendarEvent : calendarEvents) {
				   CalendarEventsTreeTableRow row = new CalendarEventsTreeTableRow(calendarEvent);
				   calendarEventsTableModel.addRow(row);
			   }
		   }
		   TableColumnChooser.hideColumns(getTableCalendarEvents(), CalendarEventsTableColumns.colsToHide);

	 }

	/**
	 * @return the data access
	 */
	private RMIDataAccess getDataAccess() {
		return this.getServerConnection().getAccess();
	}

	/**
	 * @return the serverConnection
	 */
	@SuppressWarnings("static-access")
	private LocalDBConns getServerConnection() {
		// The connection is looked up only when none was passed in, then kept for all later calls
		// and handed to the settings dialogs.
		if (dbConnection == null) {
			// In no-master mode the master connection is used; otherwise the connection for the
			// server currently chosen in the shared server combo model.
			if (ServerConnectionManager.isNoMasterMode()) {
				dbConnection = ServerConnectionManager.getMasterConnection();
			} else {
				String serverName = ServerConnectionManager.getServerCBModel().getSelectedItem();
				dbConnection = ServerConnectionManager.getConnection(serverName);
			}
		}

		return dbConnection;
	}

	class TableMouseListener extends MouseAdapter {

		@Override
		public void mouseClicked(MouseEvent e) {
			Object o = e.getSource();

			// Single clicks only change the selection; only a double click opens a settings
			// dialog.
			if (e.getClickCount() == 2) {
				if (o == HolidayCalendarDialog.this.getTableCalendars()) {
					tableCalendars_mouseClicked(e);
				} else if (o == HolidayCalendarDialog.this.getTableCalendarEvents()) {
					tableEventsCalendars_mouseClicked(e);
				}
			}

		}
	}

	public void tableCalendars_mouseClicked(MouseEvent e) {
		// The row under the pointer is used, not the current selection; rowAtPoint gives -1 below
		// the last row.
		int selected = this.getTableCalendars().rowAtPoint(e.getPoint());
		if (selected < 0) return;
		selected = TableModelWrapperUtils.getActualRowAt(this.getTableCalendars().getModel(), selected, calendarsTableModel);
		CalendarsTreeTableRow row = calendarsTableModel.getRowAt(selected);
		Calendars cal = row.getObj();

		CalendarSettingsDialog dlg = new CalendarSettingsDialog(this, cal, dbConnection);
		dlg.setVisible(true);
	}

	public void tableEventsCalendars_mouseClicked(MouseEvent e) {
			int selectedEvent = this.getTableCalendarEvents().rowAtPoint(e.getPoint());
			if (selectedEvent < 0) return;
			selectedEvent = TableModelWrapperUtils.getActualRowAt(this.getTableCalendarEvents().getModel(), selectedEvent, calendarEventsTableModel);
			CalendarEventsTreeTableRow evtRow = calendarEventsTableModel.getRowAt(selectedEvent);
			CalendarEvents calEvt = evtRow.getObj();

			// The event comes from the clicked row, but its calendar comes from the calendars
			// table's current selection.
			int selectedCalendar = this.getTableCalendars().getSelectedRow();
			if (selectedCalendar < 0) return;
			// Without a selected calendar the handler has already returned above.
			selectedCalendar = TableModelWrapperUtils.getActualRowAt(this.getTableCalendars().getModel(), selectedCalendar, calendarsTableModel);
			CalendarsTreeTableRow row = calendarsTableModel.getRowAt(selectedCalendar);
			Calendars cal = row.getObj();


			CalendarEventSettingsDialog dlg = new CalendarEventSettingsDialog(this, cal, calEvt, dbConnection);
			dlg.setVisible(true);
	}

	class ListSelection implements ListSelectionListener {
		@Override
		public void valueChanged(ListSelectionEvent e) {
			ListSelectionModel lsm = (ListSelectionModel) e.getSource();
			// Both event buttons are enabled exactly while the events table has a non-empty
			// selection.
			boolean rowSelected = !lsm.isSelectionEmpty();

			HolidayCalendarDialog.this.getButtonChangeEvent().setEnabled(rowSelected);
			HolidayCalendarDialog.this.getButtonDeleteEvent().setEnabled(rowSelected);

		}
	}
}
