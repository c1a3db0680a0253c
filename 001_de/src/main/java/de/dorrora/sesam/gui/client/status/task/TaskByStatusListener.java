/*
 * Routes user actions from a task status view's toolbar, context menu, combo boxes, table
 * selection and mouse to handlers that read the selected tree-table row and open the matching
 * dialog, panel or server command. Most handlers read fixed column indices of the selected row:
 * name at 0, state at 1, type at 8, server at 15 and saveset or ID at 17, with table type 8
 * shifting these columns by one. Several handlers show a wait cursor on the Properties button and
 * disable the caller's buttons around their work, then restore both. Selection changes enable the
 * Break button for running or queued non-group entries and put the task or group name on the
 * clipboard, while combo box changes rerun the query with listeners detached.
 */
package de.dorrora.sesam.gui.client.status.task;

import com.jidesoft.dialog.JideOptionPane;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.TreeTable;

import de.dorrora.sesam.gui.client.ClipHandler;
import de.dorrora.sesam.gui.client.Clipper;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.TabTree;
import de.dorrora.sesam.gui.client.TaskGroupDialog;
import de.dorrora.sesam.gui.client.TimedDialog;
import de.dorrora.sesam.gui.client.access.ExeDataAccess;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.gui.client.results.ResultsFrame;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;
import de.dorrora.sesam.gui.client.start.RunBackupDialog;
import de.dorrora.sesam.gui.client.status.ByStatusListener;
import de.dorrora.sesam.gui.client.status.ExportDialog;
import de.dorrora.sesam.gui.client.task.TaskDialog;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.swing.JXOptionPane;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;

public class TaskByStatusListener extends ByStatusListener {

	/**
	 * The view whose toolbar, menu items, tree table and filter fields every handler reads and
	 * drives; it is set in the constructor and used without null checks.
	 */
	protected TaskByStatus caller = null;

	/**
	 * Owner frame handed to every dialog, wizard and dockable panel opened from here.
	 */
	protected Frame parent = null;

	/**
	 * First characters of the type column that mark a single backup task; valueChanged clips the
	 * task name for these.
	 */
	private List<Character> backupTaskTypeList = null;

	/**
	 * First character of the type column that marks a task group; valueChanged clips the group
	 * name for it.
	 */
	private List<Character> backupTaskGroupTypeList = null;

	SesamLogger sesamLogger = SesamLogger.getInstanceWithoutFileLog();

	public TaskByStatusListener(Frame parent, TaskByStatus caller) {
		super();
		this.caller = caller;
		this.parent = parent;

		// Must run before any selection event reaches valueChanged, which calls contains on both
		// lists and would otherwise throw a NullPointerException.
		customInit();
	}

	/**
	 * Example: a type value "F" gives charAt(0) 'F', found in the task list, so the task name is
	 * clipped; "G" is found only in the group list, so the group name is clipped; any other first
	 * character clips nothing.
	 */
	private void customInit() {
		backupTaskTypeList = new ArrayList<>();
		backupTaskTypeList.add('F');
		backupTaskTypeList.add('D');
		backupTaskTypeList.add('I');
		backupTaskTypeList.add('C');

		backupTaskGroupTypeList = new ArrayList<>();
		backupTaskGroupTypeList.add('G');
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// Sources are compared by identity and the first match wins; the Properties and Break
		// toolbar buttons share handlers with their context-menu items.
		final Object object = event.getSource();

		if (object == caller.getToolBar().getButtonShow()) {
			Show_actionPerformed(event);
		} else if ((object == caller.getToolBar().getButtonProperties()) || (object == caller.miProperties)) {
			Properties_actionPerformed(event);
		} else if (object == caller.getToolBar().getButtonHelp()) {
			Help_actionPerformed(event);
		} else if (object == caller.getToolBar().getButtonExport()) {
			Export_actionPerformed(event);
		} else if ((object == caller.getToolBar().getButtonBreak()) || (object == caller.miCancel)) {
			BreakBackup_actionPerformed(event);
		} else if (object == caller.getToolBar().getButtonView()) {
			View_actionPerformed(event);
		} else if (object == caller.getToolBar().getButtonExpand()) {
			Expand_actionPerformed(event);
		} else if (object == caller.getToolBar().getButtonCollapse()) {
			Collapse_actionPerformed(event);
		} else if (object == caller.miTaskProperties) {
			TaskProperties_actionPerformed(event);
		} else if (object == caller.miTaskGroupProperties) {
			TaskGroupProperties_actionPerformed(event);
		} else if (object == caller.miImmediateStart) {
			miImmediateStart_actionPerformed();
		} else if ((object == caller.miRestartTask) || object == caller.miRestartTaskGroup) {
			miRestartTask_actionPerformed();
		} else if (object == caller.miSetSearchField) {
			SetQuickSearchField_actionPerformed();
		} else if (object == caller.miRestore) {
			miRestore_actionPerformed();
		} else if (object == caller.miMigrate) {
			miMigrate_actionPerformed();
		} else if (object == caller.miShowResults) {
			miShowResults_actionPerformed();
		} else {
			// Any source not matched above, such as an unlisted component, falls back to
			// refreshing the view.
			caller.doShow();
		}
	}

	private void miShowResults_actionPerformed() {
		// The handler returns early when no row is found for the selected index, so nothing
		// changes without a selection.
		final int selectedRow = caller.getTreeTable().getSelectedRow();
		final Row row = caller.getTreeTable().getRowAt(selectedRow);
		if (row == null) {
			return;
		}
		// Wait cursor and disabled buttons cover the time the property panel takes to build; both
		// are reset after the call returns.
		caller.getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		caller.setButtons(false);
		String task = (String) row.getValueAt(0);
		DockablePanelFactory.createComponentTaskByStatusAsPropertyView(parent, task);
		caller.setButtons(true);
		caller.getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	private void SetQuickSearchField_actionPerformed() {
		int selectedRow = caller.getTreeTable().getSelectedRow();
		Row row = caller.getTreeTable().getRowAt(selectedRow);
		if (row == null) {
			return;
		}
		caller.getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// Column 0 holds the task name, which is written into the table filter's search text and
		// text field and into the list filter so both views narrow to this task.
		String task = (String) row.getValueAt(0);

		caller.getQuickTableFilterField().setSearchingText(task);
		caller.getQuickTableFilterField().getTextField().setText(task);
		caller.getQuickListFilterField().setText(task);

		caller.getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	private void miRestartTask_actionPerformed() {

		final int selectedRow = caller.getTreeTable().getSelectedRow();
		Row row = caller.getTreeTable().getRowAt(selectedRow);
		if (row == null) {
			return;
		}
		// The saveset key in column 17 identifies the run to restart and is also shown in the
		// error message.
		String keyValue = (String) row.getValueAt(17); // Saveset
		String task = (String) row.getValueAt(0); // TaskName

		String mediaPool = (String) row.getValueAt(10);
		// A restart is refused when the media pool in column 10 is null or empty; the error names
		// the entry as "task (saveset)", for example "daily (SS1)".
		if ((mediaPool == null) || (mediaPool.length() == 0)) {
			String cancel = LocalStrings.getString("RunBackupDialog.Title_Insufficient_data");
			String title = LocalStrings.getString("TaskByStatus.Title_Cancel_restart");
			// The localized message is used as the format pattern, and the single argument task
			// plus bracketed saveset fills its placeholder.
			String msg = String.format(cancel + "\n\n" //$NON-NLS-1$
					+ LocalStrings.getString("RunBackupDialog.Message_Mediapool_not_exist_P1"), //$NON-NLS-1$
					task + " (" + keyValue + ")"); //$NON-NLS-1$ //$NON-NLS-2$
			JideOptionPane.showMessageDialog(null, msg,
					title, JOptionPane.ERROR_MESSAGE);
			return;
		}

		caller.getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		caller.setButtons(false);

		// RestartTask
		String server = (String) row.getValueAt(15);
		// The result is looked up by saveset key, and the server from column 15 is written onto it
		// so the restart panel addresses the row's server rather than the caller's.
		Result result = caller.getResult(keyValue);
		result.fromServer = server;
		DockablePanelFactory.createComponentTaskByStatusAsRestartTask(parent, result);

		caller.setButtons(true);
		caller.getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	private void TaskGroupProperties_actionPerformed(ActionEvent event) {
		final int selectedRow = caller.getTreeTable().getSelectedRow();
		Row row = caller.getTreeTable().getRowAt(selectedRow);
		if (row == null) {
			return;
		}
		caller.getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		caller.setButtons(false);

		// In this context column 0 holds the group name, and column 15 selects the server
		// connection the dialog works against.
		String taskgroup = (String) row.getValueAt(0);

		String serverName = (String) row.getValueAt(15);
		TaskGroupDialog dlg = new TaskGroupDialog(parent, taskgroup, null,
				ServerConnectionManager.getConnection(serverName));
		dlg.setVisible(true);
		// Buttons and cursor are restored once setVisible returns.
		caller.setButtons(true);
		caller.getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Gathers the row's values and the stored result, builds a TaskEvent, records the name on the
	 * clipboard and opens the start dialog for the row's server.
	 */
	private void miImmediateStart_actionPerformed() {
		int selectedRow = caller.getTreeTable().getSelectedRow();
		TaskTreeTableRow row = (TaskTreeTableRow) caller.getTreeTable().getRowAt(selectedRow);

		String mediaPool = (String) row.getValueAt(10);
		String fdiTyp = (String) row.getValueAt(8);
		String serverName = (String) row.getValueAt(15);
		String task = (String) row.getValueAt(0);
		String backupType = (String) row.getValueAt(23);

		String keyValue = (String) row.getValueAt(17);
		String state = (String) row.getValueAt(1);

		// When no result exists for the key, drive set, online flag and interface name stay null
		// and are passed on as null.
		Result result = caller.getDataAccess().getResult(keyValue);
		String driveNumSet = null;
		String onlineFlag = null;
		String interfaceName = null;
		if (result != null) {
			driveNumSet = result.getDriveNumSet();
			onlineFlag = result.getOnlineFlag();
			interfaceName = result.getIName();
		}
		// Online flag mapping: "y" or "1" gives hot, "n" or "0" gives cold, "2" gives warm;
		// matches needs a whole-string match, so "yes" or a null flag leaves the empty string.
		String hotColdBackup = "";
		if (onlineFlag != null) {
			if (onlineFlag.matches("y|1")) {
				hotColdBackup = "hot";
			} else if (onlineFlag.matches("n|0")) {
				hotColdBackup = "cold";
			} else if (onlineFlag.equals("2")) {
				hotColdBackup = "warm";
			}
		}

		TaskEvent taskEvent = new TaskEvent();
		taskEvent.setObject(task);
		taskEvent.setMediaPool(mediaPool);
		// For a two-character type containing g, the other character becomes the type: "GF" yields
		// "F" and "Fg" yields "F"; any other length is passed unchanged.
		if (fdiTyp.toLowerCase().contains("g") && fdiTyp.length() == 2) {
			String p1 = String.valueOf(fdiTyp.charAt(0));
			String p2 = String.valueOf(fdiTyp.charAt(1));

			if (p1.toLowerCase().equals("g")) {
				taskEvent.setFdiType(p2);
			} else {
				taskEvent.setFdiType(p1);
			}
		} else {
			taskEvent.setFdiType(fdiTyp);
		}
		// Any g in the type, in either case, marks the event as a group with flag "1".
		if (fdiTyp.toLowerCase().contains("g")) {
			taskEvent.setGrpFlag("1");
		} else {
			taskEvent.setGrpFlag("0");
		}

		// The group flag picks which clip key receives the name, and the other key for the same
		// server is cleared, so at most one of the two holds a name; the key suffix is the
		// caller's server, not the row's.
		if (taskEvent != null && taskEvent.getGrpFlag().equals("0")) {
			ClipHandler.clip("clippedBTask_" + caller.getServerConnection().serverName, taskEvent.getObject());
			ClipHandler.removeClipped("clippedGTask_" + caller.getServerConnection().serverName);
		} else if (taskEvent != null && taskEvent.getGrpFlag().equals("1")) {
			ClipHandler.clip("clippedGTask_" + caller.getServerConnection().serverName, taskEvent.getObject());
			ClipHandler.removeClipped("clippedBTask_" + caller.getServerConnection().serverName);
		}

		RunBackupDialog dlg = null;
		// State "Z" opens the dialog from the task name alone; every other state passes the built
		// event with hot/cold mode, drive set and interface.
		if (state.equals("Z")) {

			dlg = new RunBackupDialog(parent, task, ServerConnectionManager.getConnection(serverName));
		} else {

			dlg = new RunBackupDialog(parent, taskEvent, hotColdBackup, driveNumSet, interfaceName,
					ServerConnectionManager.getConnection(serverName));
		}

		// Modal, so this method blocks until the dialog closes.
		dlg.setModal(true);
		dlg.setVisible(true);
	}

	private void miRestore_actionPerformed() {
		int selectedRow = caller.getTreeTable().getSelectedRow();
		TaskTreeTableRow row = (TaskTreeTableRow) caller.getTreeTable().getRowAt(selectedRow);
		String serverName = (String) row.getValueAt(15);
		String task = (String) row.getValueAt(0);

		// Column 12 holds the date handed to the restore wizard along with server and task.
		Date sesamDate = (Date) row.getValueAt(12);

		new RestoreWizard(parent, serverName, task, sesamDate);
	}

	private void miMigrate_actionPerformed() {
		int selectedRow = caller.getTreeTable().getSelectedRow();
		TaskTreeTableRow row = (TaskTreeTableRow) caller.getTreeTable().getRowAt(selectedRow);
		String serverName = (String) row.getValueAt(15);
		String saveset = (String) row.getValueAt(17);
		String fdiTyp = (String) row.getValueAt(8);

		String sTitle = LocalStrings.getString("TaskByStatus.Migrate_Saveset_") + saveset;
		String dialogType = "migrateSaveset";
		// Types starting with upper-case "G" open the group variant of the migration dialog; a
		// lower-case "g" does not.
		if (fdiTyp.startsWith("G")) {
			dialogType = "migrateSavesetGroup";
		}
		String selectedIconName = null;
		String selectedItemName = null;
		String selectedID = saveset;
		// Icon, item name and panel stay null; the saveset is the only selection passed as ID.
		TabTree panel = null;

		ScheduleDialog dlg;

		try {
			dlg = new ScheduleDialog(parent, sTitle, dialogType, selectedIconName, selectedItemName, selectedID, panel,
					ServerConnectionManager.getConnection(serverName));
			dlg.setModal(true);
			dlg.setVisible(true);

		} catch (Exception ex) {
			// Any exception while creating or showing the dialog is logged as a warning and the
			// handler ends.
			sesamLogger.warn("miMigrate_actionPerformed Exception: " + ex.getMessage());
		}
	}

	private void TaskProperties_actionPerformed(ActionEvent event) {
		final int selectedRow = caller.getTreeTable().getSelectedRow();
		Row row = caller.getTreeTable().getRowAt(selectedRow);
		if (row == null) {
			return;
		}

		caller.getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		caller.setButtons(false);

		String task = null;
		String serverName = null;
		String clientName = null;

		// column positions depend on the table type
		if (caller.getTableType() == 0 || caller.getTableType() == 6) {
			task = (String) row.getValueAt(0);
			serverName = (String) row.getValueAt(15);
			clientName = (String) row.getValueAt(9);
		} else if (caller.getTableType() == 8) {
			task = (String) row.getValueAt(1);
			serverName = (String) row.getValueAt(16);
			clientName = (String) row.getValueAt(10);
		} else if (caller.getTableType() == 7) {
			task = (String) row.getValueAt(0);
			serverName = (String) row.getValueAt(15);
			clientName = (String) row.getValueAt(9);
		}

		TaskDialog taskDialog = new TaskDialog(parent, task, null, ServerConnectionManager.getConnection(serverName),
				"", clientName);

		taskDialog.setModal(true);
		taskDialog.setVisible(true);

		caller.setButtons(true);
		caller.getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	private void Collapse_actionPerformed(@SuppressWarnings("unused") ActionEvent event) {
		caller.doCollapse();
	}

	private void Expand_actionPerformed(@SuppressWarnings("unused") ActionEvent event) {
		caller.doExpand();
	}

	private void View_actionPerformed(@SuppressWarnings("unused") ActionEvent event) {
		caller.toggleViewmode();
	}

	private void Show_actionPerformed(@SuppressWarnings("unused") ActionEvent event) {
		caller.doShow();
	}

	private void Properties_actionPerformed(@SuppressWarnings("unused") ActionEvent event) {
		// An empty table makes the handler do nothing, not even change the cursor.
		if (caller.getTreeTable().getRowCount() > 0) {
			final int selectedRow = caller.getTreeTable().getSelectedRow();
			Row row = caller.getTreeTable().getRowAt(selectedRow);
			if (row == null) {
				return;
			}

			caller.getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			String idString = null;
			String serverName = null;
			String state = null;
			String task = null;

			// table type 8 has its columns shifted by one
			if (caller.getTableType() == 8) {
				// Type 8 reads ID 18, server 16, state 2, task 1; all other types read 17, 15, 1
				// and 0.
				idString = (String) row.getValueAt(18);
				serverName = (String) row.getValueAt(16);
				state = (String) row.getValueAt(2);
				task = (String) row.getValueAt(1); // Task

			} else {
				idString = (String) row.getValueAt(17);
				serverName = (String) row.getValueAt(15);
				state = (String) row.getValueAt(1);
				task = (String) row.getValueAt(0); // Task
			}

			final LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
			// A non-empty ID opens the results frame; a null or empty ID shows an error titled
			// with the task name instead.
			if (idString != null && !idString.isEmpty()) {
				final ResultsFrame dlg = new ResultsFrame(caller, parent, idString, dbConnection);
				dlg.setVisible(true);
			} else {
				JXOptionPane.showMessageDialog(parent,
						LocalStrings.getString("ResultsDialog.Dialog_No_data_available"), //$NON-NLS-1$
						task, JOptionPane.ERROR_MESSAGE);
			}

			try {
				// Break stays enabled only when the state equals the localized active or queued
				// text; a null state throws inside the try and leaves the button as it was.
				if (!state.equals(LocalStrings.getString("TaskByStatusTable._Active"))
						&& !state.equals(LocalStrings.getString("TaskByStatus._In_queue"))) {
					caller.getToolBar().getButtonBreak().setEnabled(false);
				}
			} catch (Exception ex) {// Do nothing
			}
			caller.getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			caller.setButtons(true);
		}
	}

	void Help_actionPerformed(@SuppressWarnings("unused") ActionEvent event) {
		caller.getToolBar().getButtonHelp().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// Opens the browser help chosen by the caller's class, with a wait cursor on the Help
		// button meanwhile.
		ProgramExecuter.startBrowser(caller.getClass());
		caller.getToolBar().getButtonHelp().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	@SuppressWarnings("unused")
	void Export_actionPerformed(ActionEvent event) {
		ExportDialog dialog = new ExportDialog(parent, caller);
		dialog.setVisible(true);
	}

	/**
	 * Prints the caller as the printable, naming the job after its title; cancelling the print
	 * dialog skips printing and a PrinterException ends the job quietly.
	 */
	void Print_actionPerformed(@SuppressWarnings("unused") ActionEvent event) {
		caller.getToolBar().getButtonExport().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(caller);
		String jobName = caller.getTitle();
		job.setJobName(jobName);
		boolean ok = job.printDialog();
		if (ok) {
			try {
				job.print();
			} catch (PrinterException ex) {
				/* The job did not successfully complete */
			}
		}
		caller.getToolBar().getButtonExport().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Asks for confirmation, then sends a break for the selected run's ID to the row's server and
	 * shows a brief notice.
	 */
	private void BreakBackup_actionPerformed(@SuppressWarnings("unused") ActionEvent event) {
		final int selectedRow = caller.getTreeTable().getSelectedRow();
		Row row = caller.getTreeTable().getRowAt(selectedRow);
		if (row == null) {
			return;
		}
		caller.getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		caller.setButtons(false);

		// Frage: Soll die ausgewählte Task abgebrochen werden?
		String task = (String) row.getValueAt(0);
		String id = (String) row.getValueAt(17);
		// Column 3 holds the start date; a formatting failure leaves the start time empty in the
		// question.
		Date start = (Date) row.getValueAt(3);
		String startZeit = "";
		try {
			startZeit = DateUtils.dateToDateTimeStr(start);
		} catch (Exception ex) {
		}

		String wantReallyCancel = LocalStrings.getString("TaskByStatus.Dialog_Do_you_really_want_to_break_off_this_backup");
		String YES = LocalStrings.getString("TaskByStatus._Yes");
		String NO = LocalStrings.getString("TaskByStatus._No");
		Object[] options = { YES, NO };
		StringBuffer sb = new StringBuffer();
		sb.append(LocalStrings.getString("TaskByStatus.Dialog_Task_"));
		sb.append(task);
		sb.append(LocalStrings.getString("TaskByStatus.Dialog_ID_"));
		sb.append(id);
		sb.append(LocalStrings.getString("TaskByStatus.Dialog_Start_time_"));
		sb.append(startZeit);
		sb.append(wantReallyCancel);
		// Options are YES then NO with NO as default, so YES_OPTION (index 0) means the first
		// button, YES, was chosen.
		int n = JXOptionPane.showOptionDialog(caller, sb.toString(),
				LocalStrings.getString("TaskByStatus.Dialog_Cancel_backup"), JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, // do not use a custom
				// Icon
				options, // the titles of buttons
				NO); // default button title

		if (n == JOptionPane.YES_OPTION) {
			String serverName = (String) row.getValueAt(15);
			final LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
			ExeDataAccess exeDataAccess = new ExeDataAccess(dbConnection);
			// Only the ID identifies the run; the other parameters are passed as null.
			exeDataAccess.executeSMBreak("A", "GUI", null, null, null, null, null, id, null, null, null, null, null);

			TimedDialog timedDialog = new TimedDialog(caller.getTitle(),
					LocalStrings.getString("TaskByStatus.Title_Task_") + task,
					LocalStrings.getString("TaskByStatus.Title_ID_") + id,
					LocalStrings.getString("TaskByStatus.Title_Will_be_aborted"), 1500);
			timedDialog.setModal(true);
			timedDialog.setVisible(true);
		}
		// Buttons and cursor are restored whether or not the user confirmed.
		caller.setButtons(true);
		caller.getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	@Override
	public void itemStateChanged(final ItemEvent event) {
		// Combo boxes fire a DESELECTED event before SELECTED, so ignoring the first keeps one
		// refresh per change.
		if (event.getStateChange() != ItemEvent.SELECTED) {
			return;
		}
		// Deferred with invokeLater so the work runs on the event thread after the current event
		// has finished.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				sesamLogger.nolog("TaskByStatusListener: Start itemStateChangedActions " //$NON-NLS-1$
						+ (((JComponent) event.getSource()).getName()) + "..."); //$NON-NLS-1$
				itemStateChangedActions(event.getSource());
				sesamLogger.nolog("TaskByStatusListener: Finished itemStateChangedActions " //$NON-NLS-1$
						+ (((JComponent) event.getSource()).getName()));

			}
		});

	}

	private void itemStateChangedActions(Object object) {

		// The array captured here is what gets re-added at the end, so the same filter-field
		// listeners come back after the refresh.
		ActionListener[] actionListeners = caller.getQuickTableFilterField().getTextField().getActionListeners();
		for (ActionListener actionListener : actionListeners) {
			caller.getQuickTableFilterField().getTextField().removeActionListener(actionListener);
		}
		sesamLogger.debug("ByStatusInternalFrame.itemStateChangedActions: QUICK TABLE FILTER FIELDS ACTION LISTENER removed."); //$NON-NLS-1$

		// Detaching this listener stops setDependingFromCBIndex and doShow from re-entering
		// itemStateChanged through the To combo box; only the To box is detached.
		caller.getToCB().removeItemListener(this);
		sesamLogger.debug("ByStatusInternalFrame.itemStateChangedActions: CB ITEM LISTENER removed."); //$NON-NLS-1$

		// A From change adjusts the To index and a To change adjusts the From index; both disable
		// Properties before refreshing, while an all-servers change only refreshes.
		if (object == caller.getFromCB()) {
			caller.setDependingToCBIndex();
			caller.getToolBar().getButtonProperties().setEnabled(false);
			caller.doShow();
		} else if (object == caller.getToCB()) {
			caller.setDependingFromCBIndex();
			caller.getToolBar().getButtonProperties().setEnabled(false);
			caller.doShow();
		} else if (object == caller.getAllServers()) {
			caller.doShow();
		}

		for (ActionListener actionListener : actionListeners) {
			caller.getQuickTableFilterField().getTextField().addActionListener(actionListener);
		}
		sesamLogger.nolog("ByStatusInternalFrame.itemStateChangedActions: QUICK TABLE FILTER FIELDS ACTION LISTENER added."); //$NON-NLS-1$

		caller.getToCB().addItemListener(this);
		sesamLogger.nolog("ByStatusInternalFrame.itemStateChangedActions: CB ITEM LISTENER added."); //$NON-NLS-1$

	}

	/**
	 * Clips with the caller's server name, not the server column of the row.
	 */
	private void clipTaskName(String task, String client) {
		String server = caller.getServerConnection().getServerName();
		Clipper.clipTaskName(task, client, server);

	}

	private void clipTaskGroupName(String task, String client) {
		String server = caller.getServerConnection().getServerName();
		Clipper.clipTaskGroupName(task, client, server);
	}

	@Override
	public void valueChanged(ListSelectionEvent event) {
		// Events still adjusting are skipped so the button state and clipboard change once per
		// settled selection.
		if (event.getValueIsAdjusting()) {
			return;
		}

		int selectedRow = caller.getTreeTable().getSelectedRow();
		Row row = caller.getTreeTable().getRowAt(selectedRow);
		if (row == null) {
			return;
		}

		boolean isRestartTaskContext = false;
		// Rows of table type 8 have columns shifted by one: state 2, type 9, task 1, client 10.
		if (row instanceof TaskTreeTableRow) {
			isRestartTaskContext = ((TaskTreeTableRow) row).getTableType() == 8;
		}

		String state = null;
		if (isRestartTaskContext) {
			state = (String) row.getValueAt(2);
		} else {
			state = (String) row.getValueAt(1);
		}
		try {
			// The Break check reads the type from column 8 for every table type; for example state
			// "a" with type "F" enables Break, while type "GF" or state "x" disables it, and a
			// null value throws and leaves the button unchanged.
			String fdiTyp = (String) row.getValueAt(8);
			if ((state.equals("a") || state.equals("q")) // Backup läuft/steht
					// in der Queue
					&& !fdiTyp.startsWith("G")) {
				caller.getToolBar().getButtonBreak().setEnabled(true); // Backup
				// läuft
				// gerade
			} else {
				caller.getToolBar().getButtonBreak().setEnabled(false);
			}
		} catch (Exception ex) {
			// Do nothing;
		}

		String fdiTyp = null;
		if (isRestartTaskContext) {
			fdiTyp = (String) row.getValueAt(9);
		} else {
			fdiTyp = (String) row.getValueAt(8);
		}
		// An empty or null type clips nothing.
		if ((fdiTyp == null) || (fdiTyp.length() == 0)) {

		} else {
			String task = null;
			String client = null;
			if (isRestartTaskContext) {
				task = (String) row.getValueAt(1);
				client = (String) row.getValueAt(10);
			} else {
				task = (String) row.getValueAt(0);
				client = (String) row.getValueAt(9);
			}

			if (backupTaskTypeList.contains(fdiTyp.charAt(0))) {
				clipTaskName(task, client);
			} else if (backupTaskGroupTypeList.contains(fdiTyp.charAt(0))) {
				// nur Taskgruppennamen in die Zwischenablage kopieren.
				clipTaskGroupName(task, client);
			}
		}
	}

	@Override
	public void mouseClicked(MouseEvent event) {
		if (event.getClickCount() > 1) {
			// A double click simulates a Properties click, which goes through actionPerformed to
			// the Properties handler.
			caller.getToolBar().getButtonProperties().doClick();
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent event) {
		// Copies the task name at the selected index from column 0 of the table model into both
		// quick filter fields.
		TreeTable tab = (TreeTable) event.getSource();
		int rowSelected = tab.getSelectedRow();
		// No selection yields -1, so the handler returns without touching the filters.
		if (rowSelected < 0) {return;}
		String task = (String) caller.getTreeTable().getModel().getValueAt(rowSelected, 0);
		caller.getQuickTableFilterField().getTextField().setText(task);
		caller.getByStatusPanel().getByStatusFilterPanel().getPanelTaskNamesVE().getQuickListFilterField()
				.setText(task);
	}
}
