/*
 * Routes Swing action, item, list-selection and mouse events from the task-by-status view to
 * handlers that read columns of the selected tree-table row and open dialogs, dockable panels, the
 * restore wizard, a print job or a remote break command. The handlers that check the table type
 * read shifted columns when it is 8: task at 1, state at 3, server at 16 and ID at 18, instead of
 * 0, 2, 15 and 17. Most dialog handlers show a wait cursor on the properties button and disable
 * the caller's buttons before the work, then restore both afterwards. The from and to combo boxes
 * keep each other consistent by detaching this listener while one refills or re-indexes the other.
 * A selection change also sets the break button and clips the task or group name, chosen by the
 * first character of the type column.
 */
package de.dorrora.sesam.gui.client.status.task;

import com.jidesoft.dialog.JideOptionPane;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.TreeTable;

import de.dorrora.sesam.gui.client.Clipper;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.SesamRemoteShell;
import de.dorrora.sesam.gui.client.TabTree;
import de.dorrora.sesam.gui.client.TaskGroupDialog;
import de.dorrora.sesam.gui.client.TimedDialog;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.gui.client.results.ResultsDialog;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;
import de.dorrora.sesam.gui.client.start.RunBackupDialog;
import de.dorrora.sesam.gui.client.status.ByStatusListener;
import de.dorrora.sesam.gui.client.task.TaskDialog;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.swing.JXOptionPane;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.event.ListSelectionEvent;

public class TaskByStatusListener extends ByStatusListener {

	/**
	 * The status view that owns the toolbar, menu items, tree table and filter fields; every
	 * handler reads and updates the UI through it.
	 */
	protected TaskByStatus caller = null;
	protected Frame parent = null;
    /**
     * First characters of the type column that mark a row as a single task; valueChanged sends
     * these rows to clipTaskName.
     */
    private java.util.List<Character> backupTaskTypeList = null;
    /**
     * First character of the type column that marks a task-group row; valueChanged sends these
     * rows to clipTaskGroupName.
     */
    private java.util.List<Character> backupTaskGroupTypeList = null;
    SesamLogger sesamLogger = SesamLogger.getInstanceWithoutFileLog();

	/**
	 * This constructor holds a reference to the caller class, which is the
	 * actual single 'status'
	 * 
	 * @param caller
	 */
	public TaskByStatusListener(Frame parent, TaskByStatus caller) {
		this.caller = caller;
		this.parent = parent;
		// The type lists must exist before the first selection event, because valueChanged calls
		// contains on them without a null check.
		customInit();
	}

	private void customInit() {
		backupTaskTypeList = new ArrayList<Character>();
		backupTaskTypeList.add(Character.valueOf('F'));
		backupTaskTypeList.add(Character.valueOf('D'));
		backupTaskTypeList.add(Character.valueOf('I'));
		backupTaskTypeList.add(Character.valueOf('C'));

		backupTaskGroupTypeList = new ArrayList<Character>();
		backupTaskGroupTypeList.add(Character.valueOf('G'));
	}

	/**
	 * Matches the event source by identity against the toolbar buttons and menu items. Some pairs
	 * share one handler: the properties button and miProperties, the break button and miCancel,
	 * and both restart items. Any other source falls through to caller.doShow().
	 */
	public void actionPerformed(ActionEvent event) {
		Object object = event.getSource();
		if (object == caller.getToolBar().getButtonShow()) {
			Show_actionPerformed(event);
		} else if (object == caller.getToolBar().getButtonProperties() || object == caller.miProperties) {
			Properties_actionPerformed(event);
		} else if (object == caller.getToolBar().getButtonHelp()) {
			Help_actionPerformed(event);
		} else if (object == caller.getToolBar().getButtonPrint()) {
			Print_actionPerformed(event);
		} else if (object == caller.getToolBar().getButtonBreak() || object == caller.miCancel) {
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
			miImmediateStart_actionPerformed(); // RunBackup-Dialog
		} else if (object == caller.miRestartTask || object == caller.miRestartTaskGroup) {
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
			caller.doShow();
		}
	}

	private void miShowResults_actionPerformed() {
		final int selectedRow = caller.getTreeTable().getSelectedRow();

		// The null check ends the handler when the table returns no row for the selected index.
		final Row row = caller.getTreeTable().getRowAt(selectedRow);
		if (row == null)
			return;		
		// The wait cursor and the disabled buttons cover the time spent building the dockable
		// panel. Both are restored once the factory call returns.
		caller.getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		caller.setButtons(false);
		String task = (String) row.getValueAt(0);
		// Column 0 holds the task name, which keys the property view.
		DockablePanelFactory.createComponentTaskByStatusAsPropertyView(this.parent, task);
		caller.setButtons(true);
		caller.getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));		
	}

	private void SetQuickSearchField_actionPerformed() {

		final int selectedRow = caller.getTreeTable().getSelectedRow();

		final Row row = caller.getTreeTable().getRowAt(selectedRow);
		if (row == null)
			return; 		
		
		caller.getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The task name goes into both the searching text and the visible text field of the table
		// filter, so the two stay in step.
		String task = (String) row.getValueAt(0);
        caller.getQuickTableFilterField().setSearchingText(task);
        caller.getQuickTableFilterField().getTextField().setText(task);
		// put the search text into the list filter too
        caller.getQuickListFilterField().setText(task);

		caller.getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

	}

	/**
	 * Restarts the selected saveset. It reads the saveset ID from column 17, the task from column
	 * 0 and the media pool from column 11, and refuses to continue when no pool is set.
	 */
	private void miRestartTask_actionPerformed() {
		final int selectedRow = caller.getTreeTable().getSelectedRow();

		final Row row = caller.getTreeTable().getRowAt(selectedRow);
		if (row == null)
			return;
		
		String saveset = (String) row.getValueAt(17);
		String task    = (String) row.getValueAt(0);
		String mediaPool    = (String) row.getValueAt(11);
		
		if (mediaPool == null || mediaPool.length() == 0)
		{
			String cancel = LocalStrings.getString("RunBackupDialog.Title_Insufficient_data");
			String title = LocalStrings.getString("TaskByStatus.Title_Cancel_restart");
			// The "task (saveset)" text fills the placeholder in the localized message. For
			// example, task T with saveset S gives "T (S)".
			String msg = String.format(cancel + "\n\n" +
				LocalStrings.getString("RunBackupDialog.Message_Mediapool_not_exist_P1"),
				task + " (" + saveset + ")");
			JideOptionPane.showMessageDialog(null , msg, title, JideOptionPane.ERROR_MESSAGE);
			return;
		}		

		caller.getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		caller.setButtons(false);
		String server = (String) row.getValueAt(15);
		Result result = caller.getResult(saveset);
		// The result is looked up by saveset ID, then its server is overwritten with the row's
		// column 15 so the restart panel works against that row's server.
		result.fromServer = server;
		DockablePanelFactory.createComponentTaskByStatusAsRestartTask(this.parent, result);
		caller.setButtons(true);
		caller.getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));		
	}

	/**
	 * Display the task group properties for the selected backup
	 * 
	 * @param event
	 */
	private void TaskGroupProperties_actionPerformed(ActionEvent event) {
		final int selectedRow = caller.getTreeTable().getSelectedRow();

		final Row row = caller.getTreeTable().getRowAt(selectedRow);
		if (row == null)
			return;		
		caller.getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		caller.setButtons(false);
		String taskgroup = (String) row.getValueAt(0);
		String serverName = (String) row.getValueAt(15);
		// The group name comes from column 0 and the connection from the server named in column
		// 15.
		TaskGroupDialog dlg = new TaskGroupDialog(this.parent, taskgroup, null, Globals.getConnection(serverName));
		dlg.setVisible(true);
		caller.setButtons(true);
		caller.getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Open the run backup dialog for the selected task / group
	 */
	private void miImmediateStart_actionPerformed() {
		RunBackupDialog dlg;
		final int selectedRow = caller.getTreeTable().getSelectedRow();
		final TaskTreeTableRow row = (TaskTreeTableRow) caller.getTreeTable().getRowAt(selectedRow);
		final String mediaPool = (String) row.getValueAt(11);
		// Column 9 can combine the group marker with a type letter. If it contains g in either
		// case and has exactly two characters, the non-g character becomes the type: "GF" gives p1
		// "G" and type "F", while "FG" gives type "F". Any other value, such as "G" or "F", is
		// passed on unchanged.
		final String fdiTyp = (String) row.getValueAt(9);
		final String serverName = (String) row.getValueAt(15);
		final String task = (String) row.getValueAt(0);

		TaskEvent taskEvent = new TaskEvent();
		taskEvent.setObject(task);
		taskEvent.setMediaPool(mediaPool);
		if (fdiTyp.toLowerCase().contains("g") && fdiTyp.length() == 2) {
			final String p1 = String.valueOf(fdiTyp.charAt(0));
			final String p2 = String.valueOf(fdiTyp.charAt(1));
			if (p1.toLowerCase().equals("g")) {
				taskEvent.setFdiType(p2);
			} else {
				taskEvent.setFdiType(p1);
			}
		} else {
			taskEvent.setFdiType(fdiTyp);
		}

		// The group flag depends only on whether a g appears anywhere. So "GF" and "G" give "1",
		// and "F" gives "0".
		if (fdiTyp.toLowerCase().contains("g")) {
			taskEvent.setGrpFlag("1");
		} else {
			taskEvent.setGrpFlag("0");
		}
		dlg = new RunBackupDialog(this.parent, taskEvent, Globals.getConnection(serverName));
		// Because the dialog is modal, setVisible blocks until the user closes it.
		dlg.setModal(true);
		dlg.setVisible(true);
	}

    private void miRestore_actionPerformed() {
        final int selectedRow = caller.getTreeTable().getSelectedRow();
        final TaskTreeTableRow row = (TaskTreeTableRow) caller.getTreeTable().getRowAt(selectedRow);
        String serverName = (String) row.getValueAt(15);
        String task = (String) row.getValueAt(0);
        // Column 12 holds the date handed to the wizard together with the row's server and task.
        Date	sesamDate	= (Date) row.getValueAt(12);	// sesamDate
        new RestoreWizard(this.parent, serverName, task, sesamDate );
    }

	private void miMigrate_actionPerformed() {
		final int selectedRow = caller.getTreeTable().getSelectedRow();
		final TaskTreeTableRow row = (TaskTreeTableRow) caller.getTreeTable().getRowAt(selectedRow);

		String serverName = (String) row.getValueAt(15);
		String saveset    = (String) row.getValueAt(17);
		String fdiTyp     = (String) row.getValueAt(9);
		
		// The saveset ID from column 17 appears in the title and is also the selected ID given to
		// the schedule dialog.
		String sTitle = "Migrate Saveset " + saveset;
		// migrateSavesetGroup
		String dialogType = "migrateSaveset";
		// This test checks for an uppercase "G" at the start and is case-sensitive, unlike the
		// lowercase check in miImmediateStart_actionPerformed.
		if (fdiTyp.startsWith("G")) {
			dialogType = "migrateSavesetGroup";
		}
		String selectedIconName = null;
		String selectedItemName = null;
		String selectedID = saveset;
		TabTree panel = null;
		
		// Any exception while building or showing the schedule dialog is logged as a warning and
		// otherwise dropped.
		try {
			ScheduleDialog dlg = new ScheduleDialog(this.parent, sTitle, dialogType, selectedIconName, selectedItemName, selectedID, panel, Globals.getConnection(serverName));
			dlg.setModal(true);
			dlg.setVisible(true);
		} catch (Exception ex) {
			sesamLogger.warn("miMigrate_actionPerformed Exception: " + ex.getMessage());
		}
	}

	/**
	 * Display the properties for a selected task.
	 * 
	 * @param event
	 */
	private void TaskProperties_actionPerformed(ActionEvent event) {
		final int selectedRow = caller.getTreeTable().getSelectedRow();

		final Row row = caller.getTreeTable().getRowAt(selectedRow);
		if (row == null)
			return;		
		caller.getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		caller.setButtons(false);
		String task = (String) row.getValueAt(0);
		String serverName = (String) row.getValueAt(15);
		// Column 10 holds the client name passed to the task dialog. The dialog is modal, so the
		// buttons and cursor are reset only after it closes.
		String clientName = (String) row.getValueAt(10);

		TaskDialog taskDialog = new TaskDialog(this.parent, task, null, Globals.getConnection(serverName), "", clientName);
		taskDialog.setModal(true);
		taskDialog.setVisible(true);
		caller.setButtons(true);
		caller.getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	@SuppressWarnings("unused")
	private void Collapse_actionPerformed(ActionEvent event) {
		caller.doCollapse();
	}

	@SuppressWarnings("unused")
	private void Expand_actionPerformed(ActionEvent event) {
		caller.doExpand();
	}

	@SuppressWarnings("unused")
	private void View_actionPerformed(ActionEvent event) {
		caller.toggleViewmode();
	}

	@SuppressWarnings("unused")
	private void Show_actionPerformed(ActionEvent event) {
		caller.doShow();
	}

	/*
	 * Zeig den Dialog fuer die Ergebnisse der markierten Sicherung an
	 */
	@SuppressWarnings("unused")
	private void Properties_actionPerformed(ActionEvent event) {
		// Runs only when the table has rows. It then opens a modeless results dialog for the
		// selected row's ID.
		if (caller.getTreeTable().getRowCount() > 0) {

			final int selectedRow = caller.getTreeTable().getSelectedRow();
			final Row row = caller.getTreeTable().getRowAt(selectedRow);
			if (row == null)
				return;
			
			caller.getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			
			String idString = null;			 
			String serverName = null;
			String state = null;

			// Table type 8 uses the shifted layout, so the ID, server and state columns are each
			// one place further right.
			if (caller.getTableType() == 8) {
                idString = (String) row.getValueAt(18);
                serverName = (String) row.getValueAt(16);
                state = (String) row.getValueAt(3);
			} else {
				idString = (String) row.getValueAt(17);
				serverName = (String) row.getValueAt(15);
				state = (String) row.getValueAt(2);
			}

			LocalDBConns dbConnection = Globals.getConnection(serverName);

			ResultsDialog dlg = new ResultsDialog(caller, this.parent, idString, dbConnection);

			// A modeless dialog returns from setVisible at once. The break-button update and
			// cursor reset below therefore run while the results dialog is still open.
			dlg.setModalityType( Dialog.ModalityType.MODELESS );
			dlg.setVisible(true);
			// Here the state is compared with the localized "active" and "in queue" texts, while
			// valueChanged compares the raw codes "a" and "q". An exception, for example from a
			// null state, is dropped so the cursor reset still runs.
			try {
				if (!state.equals(LocalStrings.getString("TaskByStatusTable._Active"))                // aktiv
						&& !state.equals(LocalStrings.getString("TaskByStatus._In_queue")))           // in der Warteschlange
				{
                    caller.getToolBar().getButtonBreak().setEnabled(false);
                }
            } catch (Exception e) {
            }

            // reset mouse pointer to default
            caller.getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            caller.setButtons(true);
		}
	}

	
	void Help_actionPerformed(ActionEvent event) {
		caller.getToolBar().getButtonHelp().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// Opens the browser at the localized help tag for this view. The wait cursor covers only
		// the call itself.
		ProgramExecuter.startBrowser(LocalStrings.getString("HelpTag.taskbystatus"));
		caller.getToolBar().getButtonHelp().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	void Print_actionPerformed(ActionEvent event) {

		caller.getToolBar().getButtonPrint().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		final PrinterJob job = PrinterJob.getPrinterJob();
		// The caller is the Printable, and the job takes the view's title as its name.
		job.setPrintable(caller);

		final String jobName = caller.getTitle();
		job.setJobName(jobName);

		// Printing happens only when the user confirms the print dialog. A PrinterException is
		// dropped, and the cursor is reset in every case.
		boolean ok = job.printDialog();

		if (ok) {
			try {
				job.print();
			} catch (final PrinterException exception) {
				/* The job did not successfully complete */
			}
		}
		caller.getToolBar().getButtonPrint().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/*
	 * Bestimme die markierte Zeile, frage, ob der Abbruch wirklich
	 * gewuenscht wird, und falls ja, dann boete den Server um den Abbruch
	 */

	void BreakBackup_actionPerformed(ActionEvent event) {
		// The break button and the cancel menu item both end up in BreakRestore_actionPerformed,
		// so they share one confirmation and one remote call.
		BreakRestore_actionPerformed(event);
	}

	void BreakRestore_actionPerformed(ActionEvent event) {

		final int selectedRow = caller.getTreeTable().getSelectedRow();
		final Row row = caller.getTreeTable().getRowAt(selectedRow);
		if (row == null)
			return;		
		caller.getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		caller.setButtons(false);
		// The type-8 layout moves the task, ID, start and server columns one place right.
		boolean restartLayout = caller.getTableType() == 8;
		String task = (String) row.getValueAt(restartLayout ? 1 : 0);
		String id = (String) row.getValueAt(restartLayout ? 18 : 17);
		Date start = (Date) row.getValueAt(restartLayout ? 5 : 4);
		String startZeit = "";
		// If formatting the start time fails, for example on a null date, the dialog shows an
		// empty start time.
		try {
			startZeit = DateUtils.dateToDateTimeStr(start);

		} catch (Exception e) {
		}

		String wantReallyCancel = LocalStrings.getString("TaskByStatus.Dialog_Do_you_really_want_to_break_off_this_backup");
		String YES = LocalStrings.getString("TaskByStatus._Yes");
		String NO = LocalStrings.getString("TaskByStatus._No");
		Object[] options = { YES, NO };
		// The options are YES then NO, with NO as the initial choice. Only a return of 0, the YES
		// entry, sends the break request.
		int option = JXOptionPane.showOptionDialog(caller,

		LocalStrings.getString("TaskByStatus.Dialog_Task_") + task
				+ LocalStrings.getString("TaskByStatus.Dialog_ID_") + id
				+ LocalStrings.getString("TaskByStatus.Dialog_Start_time_") + startZeit

				+ wantReallyCancel, LocalStrings.getString("TaskByStatus.Dialog_Cancel_restore"), JideOptionPane.YES_NO_OPTION,
				JideOptionPane.QUESTION_MESSAGE, null, options, NO);
		if (option == 0) {

			String serverName = (String) row.getValueAt(restartLayout ? 16 : 15);

			LocalDBConns dbConnection = Globals.getConnection(serverName);

			SesamRemoteShell srs = new SesamRemoteShell(dbConnection);
			// Builds a "breakTask" command for user GUI with the quoted task ID as the -b
			// argument, then sends it over the row server's connection.
			srs.makeCommandString("A", "breakTask", "", "", "-u GUI", "-b \"" + id + "\"", "", "", "", "");
			srs.callRemoteShel();
			// Shows a modal notice that closes itself after 1500 milliseconds. After that the
			// buttons and cursor are restored.
			TimedDialog timedDialog = new TimedDialog(caller.getTitle(), LocalStrings.getString("TaskByStatus.Title_Task_") + task,
					LocalStrings.getString("TaskByStatus.Title_ID_") + id,
					LocalStrings.getString("TaskByStatus.Title_Will_be_aborted"), 1500 /* Millis */);
			timedDialog.setModal(true);
			timedDialog.setVisible(true);

		}
		caller.setButtons(true);
		caller.getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

	}

	/**
	 * A combo box fires a DESELECTED event for the old item and a SELECTED event for the new one.
	 * Both disable the properties button, but only SELECTED reloads the view.
	 */
	public void itemStateChanged(ItemEvent event) {
		Object object = event.getSource();
		if (object == caller.getFromCB()) {
			fromCB_itemStateChanged(event);
			caller.getToolBar().getButtonProperties().setEnabled(false);
			if (event.getStateChange() == ItemEvent.SELECTED) {
				caller.doShow();
			}
		} else if (object == caller.getToCB()) {
			toCB_itemStateChanged(event);
			caller.getToolBar().getButtonProperties().setEnabled(false);
			if (event.getStateChange() == ItemEvent.SELECTED) {
				caller.doShow();
			}
		} else if (object == caller.getAllServers()) {
			// The all-servers control reloads the view on any state change, whether it is selected
			// or deselected.
			allServers_itemStateChanged(event);
		}

	}

	void fromCB_itemStateChanged(ItemEvent event) {
		if (event.getStateChange() != ItemEvent.SELECTED) {
			return;
		}
		/*
		 * als Folge der Aenderung von FromCB muss auch ToCB geaendert werden
		 */
		caller.getToCB().removeItemListener(this);
		caller.refillToCB();
		caller.getToCB().addItemListener(this);

	}

	void toCB_itemStateChanged(ItemEvent event) {
		if (event.getStateChange() != ItemEvent.SELECTED) {
			return;
		}
		// aber als Folge der Aenderung von "From-To" sollte auch From passen

		caller.getFromCB().removeItemListener(this);
		caller.setDependingFromCBIndex();
		caller.getFromCB().addItemListener(this);

	}

	private void allServers_itemStateChanged(ItemEvent event) {
		caller.doShow();
	}

    private void clipTaskName(String task, String client) {
        // Uses the server of the caller's connection, not the row's server column.
        String server = caller.getServerConnection().getServerName();
        Clipper.clipTaskName(task, client, server);
    }


    private void clipTaskGroupName(String task, String client) {
        String server = caller.getServerConnection().getServerName();
        Clipper.clipTaskGroupName(task, client, server);
    }

	public void valueChanged(ListSelectionEvent event) {
		// Ignores intermediate selection events, so the break button and clipping follow only the
		// final selection.
		if (event.getValueIsAdjusting()) {
			return;
		}

		final int selectedRow = caller.getTreeTable().getSelectedRow();
		final Row row = caller.getTreeTable().getRowAt(selectedRow);
		if (row == null)
			return;
		boolean isRestartTaskContext = false;
		if (row instanceof TaskTreeTableRow) {
			// The layout is taken from the row itself here, while the action handlers ask the
			// caller for the table type.
			isRestartTaskContext = (((TaskTreeTableRow) row).getTableType() == 8);
		}

		String state = null;
		if (isRestartTaskContext) {
			state = (String) row.getValueAt(3);
		} else {
			state = (String) row.getValueAt(2);
		}

		try {
			// A state of "a" or "q" enables the break button and any other state disables it. An
			// exception, such as from a null state, leaves the button as it was.
			if (state.equals("a")	 	     // aktiv
			|| state.equals("q"))			 // in der Warteschlange
			{
                caller.getToolBar().getButtonBreak().setEnabled(true);
            } else {
                caller.getToolBar().getButtonBreak().setEnabled(false);
            }
        } catch (Exception e) {
        }

		String fdiTyp = null;
		if (isRestartTaskContext) {
			fdiTyp = (String) row.getValueAt(10);
		} else {
			fdiTyp = (String) row.getValueAt(9);
		}

		// A row with no type value stops here, so nothing is clipped for it.
		if (fdiTyp == null || fdiTyp.length() == 0) {
			return;
		}

        String task = null;
        String client = null;
        if (isRestartTaskContext) {
            task = (String) row.getValueAt(1);
            client = (String) row.getValueAt(11);
        } else {
            task = (String) row.getValueAt(0);
            client = (String) row.getValueAt(10);
        }

        // The first character decides the clip. For example, "F" or "D" clips a task name, "G"
        // clips a group name, and any other letter clips nothing.
        if (backupTaskTypeList.contains(fdiTyp.charAt(0))) {
            clipTaskName(task, client);
        } else if (backupTaskGroupTypeList.contains(fdiTyp.charAt(0))) {
            clipTaskGroupName(task, client);
        }
    }

	public void mouseClicked(MouseEvent event) {
		// A double click presses the properties button, which leads through actionPerformed to
		// Properties_actionPerformed.
		if (event.getClickCount() > 1) {
            caller.getToolBar().getButtonProperties().doClick();
        }
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent event) {
		TreeTable tab = (TreeTable) event.getSource();
		int rowSelected = tab.getSelectedRow();
		// A negative index means no row is selected.
		if (rowSelected < 0) {return;}
		// Reads column 0 from the table model using the selected row index. The task name is
		// copied into the table filter's text field and the list filter, but the filter's
		// searching text is not set.
		String task = (String) caller.getTreeTable().getModel().getValueAt(rowSelected, 0);
		caller.getQuickTableFilterField().getTextField().setText(task);
        // put the search text into the list filter too
        caller.getByStatusPanel().getByStatusFilterPanel().getPanelTaskNamesVE().getQuickListFilterField().setText(task);
	}
}
