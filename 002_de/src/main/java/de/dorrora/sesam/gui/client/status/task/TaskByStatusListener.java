/*
 * Routes toolbar, combo box, list selection and mouse events from a TaskByStatus view back into
 * that view. It also handles some actions directly: opening the results dialog for the selected
 * task, printing the view, opening help, and breaking off a task by sending a remote shell
 * command. Row data is read by the column indexes in TaskByStatusConstants. The server connection
 * comes from Globals, looked up by the server name stored in the row. Selecting a row decides
 * whether the break button is enabled, and a double click goes through the properties button.
 */
package de.dorrora.sesam.gui.client.status.task;

import com.jidesoft.grid.Row;

import de.dorrora.sesam.gui.client.Clipper;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.ResultsDialog;
import de.dorrora.sesam.gui.client.SesamRemoteShell;
import de.dorrora.sesam.gui.client.TimedDialog;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.swing.JXOptionPane;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class TaskByStatusListener implements ActionListener,
		ItemListener, ListSelectionListener, MouseListener {

	private Frame parent = null;
	private TaskByStatus caller = null;

	public TaskByStatusListener(Frame parent, TaskByStatus caller) {
		super();
		this.caller = caller;
		this.parent = parent;
	}

	/**
	 * The event source is compared by identity against each known component, and the first match
	 * wins. Any other source, for example an unlisted filter control, falls back to a plain
	 * refresh through doShow.
	 */
	public void actionPerformed(ActionEvent event) {
		Object object = event.getSource();
		if (object == caller.getToolBar().getButtonShow()) {
			Show_actionPerformed(event);
		} else if (object == caller.getToolBar().getButtonProperties()) {
			Properties_actionPerformed(event);
		} else if (object == caller.getToolBar().getButtonHelp()) {
			Help_actionPerformed(event);
		} else if (object == caller.getToolBar().getButtonPrint()) {
			Print_actionPerformed(event);
		} else if (object == caller.getToolBar().getButtonBreak()) {
			BreakBackup_actionPerformed(event);
		} else if (object == caller.getToolBar().getButtonView()) {
			View_actionPerformed(event);
		} else if (object == caller.getToolBar().getButtonExpand()) {
			Expand_actionPerformed(event);
		} else if (object == caller.getToolBar().getButtonCollapse()) {
			Collapse_actionPerformed(event);
		} else if (object == caller.getToolBar().getButtonShow()) {
			Show_actionPerformed(event);
		} else if (object == caller.getCheckboxPanel().getButtonMemFilter()) {
			MemFilterStates_actionPerformed(event);
		} else if (object == caller.getPanelTaskTypesVE().getButtonMemFilter()) {
			MemFilterTypes_actionPerformed(event);
		} else if (object == caller.getTaskFilterClearButton()) {
			// The filter selection is cleared before the refresh, so doShow runs without a task
			// filter.
			caller.getFilterList().clearSelection();
			caller.doShow();
		} else {
			caller.doShow();
		}
	}

	/**
	 * Set the displaymode to Collapsed
	 */
	private void Collapse_actionPerformed(ActionEvent event) {
		caller.doCollapse();
	}

	/**
	 * Set the display mode to Expanded.
	 */
	private void Expand_actionPerformed(ActionEvent event) {
		caller.doExpand();
	}

	/**
	 * Toggle display viewmode.
	 */
	private void View_actionPerformed(ActionEvent event) {
		caller.toggleViewmode();
	}

	private void Show_actionPerformed(ActionEvent event) {
		caller.doShow();
	}

	private void MemFilterStates_actionPerformed(ActionEvent event) {
		caller.doMemFilterStatesAction();
	}

	private void MemFilterTypes_actionPerformed(ActionEvent event) {
		caller.doMemFilterTypesAction();
	}

	/**
	 * Shows the results of the selected task.
	 */
	private void Properties_actionPerformed(ActionEvent event)

	{
		// Nothing happens when the table is empty. With rows present, the null check below covers
		// the case where no row is selected.
		if (caller.getTreeTable().getRowCount() > 0) {
			int selectedRow = caller.getTreeTable().getSelectedRow();
			Row row = caller.getTreeTable().getRowAt(selectedRow);

			// no row selected
			if (row == null)
				return;

			caller.getToolBar().getButtonProperties().setCursor(
					Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			// The view's buttons are disabled while the results dialog is built and shown, and
			// re-enabled at the end.
			caller.setButtons(false);
			// The saveset column supplies the ID that the results dialog looks up, and the server
			// column chooses which connection it uses.
			String idString = (String) row
					.getValueAt(TaskByStatusConstants.savesetCol);
			String serverName = (String) row
					.getValueAt(TaskByStatusConstants.serverNameCol);

			// look for the server connection

			LocalDBConns dbConnection = Globals.getConnection(serverName);

			// show results
			ResultsDialog dlg = new ResultsDialog(caller, parent, idString,
					dbConnection);
			dlg.setVisible(true);

			// do break only if state is 'active'
			String state = (String) row
					.getValueAt(TaskByStatusConstants.stateCol);
			// After the dialog, the break button is turned off unless the state text matches the
			// localized active or in-queue string. A null state raises an exception that is
			// swallowed, which leaves the button as it was.
			try {
				if (!(state
						.equals(LocalStrings
								.getString("TaskByStatusTable._Active")) ||
						state.equals(LocalStrings
								.getString("TaskByStatus._In_queue"))))
				{
					caller.getToolBar().getButtonBreak().setEnabled(false);
				}
			} catch (Exception e) {
			}

			caller.getToolBar().getButtonProperties().setCursor(
					Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

			caller.setButtons(true);
		}
	}

	/**
	 * Opens the help page for this view.
	 */
	void Help_actionPerformed(ActionEvent event) {

		// The wait cursor is shown only for the duration of the startBrowser call.
		caller.getToolBar().getButtonHelp()
				.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		ProgramExecuter.startBrowser(LocalStrings
				.getString("HelpTag.taskbystatus"));
		caller.getToolBar().getButtonHelp()
				.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

	}

	/**
	 * print the data
	 */
	void Print_actionPerformed(ActionEvent event) {
		caller.getToolBar().getButtonPrint()
				.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// The view itself is the Printable and its title becomes the job name. printDialog returns
		// false when the user cancels, and then nothing is printed.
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

		// The cursor is reset whether printing ran, was cancelled or failed.
		caller.getToolBar().getButtonPrint()
				.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

	}

	/**
	 * delegate to BreakRestore_actionPerformed
	 */
	void BreakBackup_actionPerformed(ActionEvent event) {
		BreakRestore_actionPerformed(event);
	}

	/**
	 * Asks for confirmation and breaks off the selected task.
	 */
	void BreakRestore_actionPerformed(ActionEvent event) {
		// Returns before changing any button state when no row is selected, so there is nothing to
		// restore in that case.
		int selectedRow = caller.getTreeTable().getSelectedRow();
		Row row = caller.getTreeTable().getRowAt(selectedRow);

		// no row selected
		if (row == null)
			return;

		caller.getToolBar().getButtonProperties()
				.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		caller.setButtons(false);
		String task = (String) row.getValueAt(TaskByStatusConstants.taskCol);
		String id = (String) row.getValueAt(TaskByStatusConstants.savesetCol);
		String start = (String) row
				.getValueAt(TaskByStatusConstants.startTimCol);
		FormatedDate fd = new FormatedDate();
		String startZeit = "";
		// Only the first 16 characters of the start time are formatted. A null or shorter value
		// throws, the exception is caught, and the dialog then shows an empty start time.
		try {
			startZeit = fd.toGUI(start.substring(0, 16), "");
		} catch (Exception e) {
		}

		String wantReallyCancel = LocalStrings
				.getString("TaskByStatus.Dialog_Do_you_really_want_to_break_off_this_backup");
		String YES = LocalStrings.getString("TaskByStatus._Yes");
		String NO = LocalStrings.getString("TaskByStatus._No");
		Object[] options = { YES, NO };

		// The confirmation shows the task, ID and start time, and it defaults to NO, so the break
		// only happens after an explicit YES.
		int n = JXOptionPane
				.showOptionDialog(
						caller,
						LocalStrings.getString("TaskByStatus.Dialog_Task_")
								+ task
								+ LocalStrings
										.getString("TaskByStatus.Dialog_ID_")
								+ id
								+ LocalStrings
										.getString("TaskByStatus.Dialog_Start_time_")
								+ startZeit + wantReallyCancel,
						LocalStrings
								.getString("TaskByStatus.Dialog_Cancel_restore"),
						JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
						null, options, NO);

		if (n == JOptionPane.YES_OPTION) {

			// look for the server connection
			String serverName = (String) row
					.getValueAt(TaskByStatusConstants.serverNameCol);

			LocalDBConns dbConnection = Globals.getConnection(serverName);

			// call remote shell
			SesamRemoteShell srs = new SesamRemoteShell(dbConnection);

			// Builds a breakTask command for the task's saveset ID. The ID is wrapped in quotes so
			// it is passed as a single argument.
			srs.makeCommandString("A", "breakTask", "", "", "-u GUI",
					"-s \"" + id + "\"", "", "", "", ""); // build sesam command
															// string
			srs.callRemoteShel(); // execute command

			// tell user what happened via temporary dialog
			TimedDialog timedDialog = new TimedDialog(
					caller.getTitle(), LocalStrings
							.getString("TaskByStatus.Title_Task_")
							+ task, LocalStrings
							.getString("TaskByStatus.Title_ID_")
							+ id, LocalStrings
							.getString("TaskByStatus.Title_Will_be_aborted"),
					1500);
			timedDialog.setModal(true);
			timedDialog.setVisible(true);

		}
		// Buttons are re-enabled after either answer.
		caller.setButtons(true);
	}

	/**
	 * A change in either date combo box disables the properties button and refreshes the view. A
	 * combo box change fires both a DESELECTED and a SELECTED event, and only SELECTED clicks
	 * Show, so each change causes one refresh.
	 */
	public void itemStateChanged(ItemEvent event) {

		Object object = event.getSource();
		if (object == caller.getFromCB()) {
			fromCB_itemStateChanged(event);

			caller.getToolBar().getButtonProperties().setEnabled(false);

			// auto-execute only on selection
			if (event.getStateChange() == ItemEvent.SELECTED) {
				caller.getToolBar().getButtonShow().doClick();
			}

		} else if (object == caller.getToCB()) {
			toCB_itemStateChanged(event);

			caller.getToolBar().getButtonProperties().setEnabled(false);

			// auto-execute only on selection
			if (event.getStateChange() == ItemEvent.SELECTED) {
				caller.getToolBar().getButtonShow().doClick();
			}

		} else if (object == caller.getAllServers()) {
			allServers_itemStateChanged(event);
		}
	}

	/**
	 * The listener is detached from the to-box while refillToCB runs. Otherwise the refill would
	 * fire item events back into this method and trigger extra refreshes.
	 */
	void fromCB_itemStateChanged(ItemEvent event) {
		if (event.getStateChange() != ItemEvent.SELECTED)
			return;
		caller.getToCB().removeItemListener(this);
		caller.refillToCB();
		caller.getToCB().addItemListener(this);
	}

	/**
	 * Mirrors fromCB_itemStateChanged. The from-box listener is removed while its index is
	 * adjusted to the new to-box value.
	 */
	void toCB_itemStateChanged(ItemEvent event) {
		if (event.getStateChange() != ItemEvent.SELECTED)
			return;
		caller.getFromCB().removeItemListener(this);
		caller.setDependingFromCBIndex();
		caller.getFromCB().addItemListener(this);
	}

	private void allServers_itemStateChanged(ItemEvent event) {
		caller.oldResultSize = 0; // redisplay all Vector entries
		caller.doShow();
	}

	/**
	 * The task name, client and current server name are handed to Clipper.clipTaskName.
	 */
	private void clipTaskName(String task, String client) {
		char taskType = 'B';
		String server = caller.getServerConnection().getServerName();
		Clipper.clipTaskName(task, client, server);
	}

	/**
	 * On each completed selection change, the break button is enabled when the row's state is the
	 * localized active or in-queue text, or the raw value "a". The selected task name is then
	 * clipped.
	 */
	public void valueChanged(ListSelectionEvent event) {
		// Ignore extra messages.
		if (event.getValueIsAdjusting())
			return;

		int selectedRow = caller.getTreeTable().getSelectedRow();
		Row row = caller.getTreeTable().getRowAt(selectedRow);

		// no row selected
		if (row == null)
			return;

		// do break only if state is 'active'
		String state = (String) row.getValueAt(TaskByStatusConstants.stateCol);
		// A null state throws inside this try. The exception is swallowed, and the break button
		// keeps its previous state.
		try {
			if (state
					.equals(LocalStrings
							.getString("TaskByStatusTable._Active")) ||
					state.equals(LocalStrings
							.getString("TaskByStatusTable._In_queue")) ||
					state.equals("a")) {
				caller.getToolBar().getButtonBreak().setEnabled(true);
			} else {
				caller.getToolBar().getButtonBreak().setEnabled(false);
			}
		} catch (Exception e) {
		}

		String task = (String) row.getValueAt(TaskByStatusConstants.taskCol);
		String client = (String) row
				.getValueAt(TaskByStatusConstants.clientCol);

		clipTaskName(task, client);
	}

	@Override
	public void mouseClicked(MouseEvent event) {
		// A double click (a click count of 2 or more) reuses the properties button's action
		// instead of opening the dialog directly.
		if (event.getClickCount() > 1) {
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

	}
}
