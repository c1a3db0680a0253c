/*
 * Receives button clicks, combo box and checkbox changes, table selection changes and mouse clicks
 * for the task status view, and turns each into a call on the TaskByStatus it was given. Sources
 * are told apart by identity against the caller's components, so the caller must return the same
 * instances it registered this listener on. The Properties and Break handlers read the selected
 * tree-table row through the column indices in TaskByStatusConstants, and selection changes decide
 * whether the Break button is enabled. A double click is routed back through the Properties
 * button.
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

/**
 * Listenerklasse für die Klasse taskbystatus
 * 
 */
public class TaskByStatusListener implements ActionListener, ItemListener,
		ListSelectionListener, MouseListener {

	/**
	 * Objekt vom Typ Frame, enthält das Hauptprogramm
	 */
	private Frame parent = null;

	/**
	 * Enthält das Objekt taskbystatus
	 */
	private TaskByStatus caller = null;

	/**
	 * Construktor für die Listenerklasse
	 * 
	 * @param parent
	 *            Objekt vom Typ Frame, enthält das Hauptprogramm
	 * @param caller
	 *            Enthält das Objekt taskbystatus
	 */
	public TaskByStatusListener(Frame parent, TaskByStatus caller) {
		super();
		this.caller = caller;
		this.parent = parent;
	}

	/**
	 * Reaktionsmethoden für die Buttons
	 */
	public void actionPerformed(ActionEvent event) {
		// Sources are compared in order and the first match wins; any source not listed falls
		// through to a plain refresh via doShow.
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
		} else if (object == caller.getByStatusPanel().getButtonShow()) {
			Show_actionPerformed(event);
		} else if (object == caller.getCheckboxPanel().getButtonMemFilter()) {
			MemFilterStates_actionPerformed(event);
		} else if (object == caller.getPanelTaskTypesVE().getButtonMemFilter()) {
			MemFilterTypes_actionPerformed(event);
		} else if (object == caller.getTaskFilterClearButton()) {
			caller.getFilterList().clearSelection();
			caller.doShow();
		} else {
			caller.doShow();
		}
	}

	private void Collapse_actionPerformed(ActionEvent event) {
		caller.doCollapse();
	}

	private void Expand_actionPerformed(ActionEvent event) {
		caller.doExpand();
	}

	private void View_actionPerformed(ActionEvent event) {
		// The view mode is switched first so that doShow rebuilds the table in the new mode.
		caller.toggleViewmode();
		caller.doShow();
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
	 * Ereigniss des Button "Properies"
	 * 
	 * @param event
	 */
	private void Properties_actionPerformed(ActionEvent event) {
		// Nothing happens on an empty table; a null row from getRowAt ends the method before the
		// cursor or the buttons change.
		if (caller.getTreeTable().getRowCount() > 0) {
			int selectedRow = caller.getTreeTable().getSelectedRow();
			Row row = caller.getTreeTable().getRowAt(selectedRow);
			if (row == null)
				return;
			caller.getToolBar().getButtonProperties().setCursor(
					Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			caller.setButtons(false);
			// The saveset column serves as the id that ResultsDialog loads, and the row's own
			// server name picks the database connection, so each row opens against its own server.
			String idString = (String) row.getValueAt(
					TaskByStatusConstants.savesetCol); // Saveset
			String serverName = (String) row.getValueAt(
					TaskByStatusConstants.serverNameCol); // Servername
			LocalDBConns dbConnection = Globals.getConnection(serverName);
			ResultsDialog dlg = new ResultsDialog(parent, idString,
					dbConnection);
			dlg.setVisible(true);
			// Is last caller state == active oder queued -> break dialog
			String state = (String) row.getValueAt(TaskByStatusConstants.stateCol); // Status
			// A row whose state is neither active nor in queue turns the Break button off; a null
			// state throws inside the try and is ignored.
			try {
				if (state.equals(LocalStrings
						.getString("TaskByStatusTable._Active"))
						|| state.equals(LocalStrings
								.getString("TaskByStatus._In_queue"))) {
					// Must work with but do nothing here
				} else {
					caller.getToolBar().getButtonBreak().setEnabled(false);
				}
			} catch (Exception exception) {
				// Don't let this ruin your day
			}
			caller.getToolBar().getButtonProperties().setCursor(
					Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			caller.setButtons(true);
		}
	}

	/**
	 * Ereignis des Button "Help"
	 * 
	 * @param event
	 */
	void Help_actionPerformed(ActionEvent event) {
		caller.getToolBar().getButtonHelp().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		ProgramExecuter.startBrowser(LocalStrings
				.getString("HelpTag.taskbystatus"));
		caller.getToolBar().getButtonHelp().setCursor(
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Ereignis des Button "Print"
	 * 
	 * @param event
	 */
	void Print_actionPerformed(ActionEvent event) {
		caller.getToolBar().getButtonPrint().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The caller itself is the Printable and its title names the job; printing starts only if
		// the user confirms the print dialog, and a PrinterException is dropped so the cursor is
		// still reset.
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(caller);
		String jobName = caller.getTitle();
		job.setJobName(jobName);
		boolean ok = job.printDialog();
		if (ok) {
			try {
				job.print();
			} catch (PrinterException e) {
			}
		}
		caller.getToolBar().getButtonPrint().setCursor(
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Ereignis des Button "Break"
	 * 
	 * @param event
	 */
	void BreakBackup_actionPerformed(ActionEvent event) {
		BreakRestore_actionPerformed(event);
	}

	void BreakRestore_actionPerformed(ActionEvent event) {
		// Unlike Properties, this does not check the row count; a null row returns before the
		// cursor or buttons are touched, so no button is left disabled.
		int selectedRow = caller.getTreeTable().getSelectedRow();
		Row row = caller.getTreeTable().getRowAt(selectedRow);
		if (row == null)
			return;
		caller.getToolBar().getButtonProperties().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		caller.setButtons(false);
		String task = (String) row.getValueAt(TaskByStatusConstants.taskCol); // Taskname
		String id = (String) row.getValueAt(TaskByStatusConstants.savesetCol); // Saveset
		String start = (String) row.getValueAt(TaskByStatusConstants.startTimCol); // Start Zeit
		FormatedDate fd;
		fd = new FormatedDate();
		String startZeit = "";
		// Only the first 16 characters of the start time are formatted; a null or shorter value
		// throws, the exception is ignored, and the dialog then shows an empty start time.
		try {
			startZeit = fd.toGUI(start.substring(0, 16),"");
		} catch (Exception exception) {
			/*
			 * Parsefehler, müssen wir sicherlich nicht behandeln hier
			 */
		}
		String wantReallyCancel = LocalStrings
				.getString("TaskByStatus.Dialog_Do_you_really_want_to_break_off_this_backup");
		String YES = LocalStrings.getString("TaskByStatus._Yes");
		String NO = LocalStrings.getString("TaskByStatus._No");
		Object[] options = { YES, NO };

		/*
		 * Ermitteln ob der Task wirklich abgebrochen werden soll
		 */
		int n = JXOptionPane
				.showOptionDialog(
						caller,
						LocalStrings.getString("TaskByStatus.Dialog_Task_")
								+ task + LocalStrings
								.getString("TaskByStatus.Dialog_ID_") + id
								+ LocalStrings
										.getString("TaskByStatus.Dialog_Start_time_")
								+ startZeit + wantReallyCancel,
						LocalStrings
								.getString("TaskByStatus.Dialog_Cancel_restore"),
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, // no custom icon
						options, // the button titles
						NO); // default button title
		// NO is the default button, and only a result of 0, the index of YES in options, sends the
		// break; any other result skips it.
		if (n == 0) {
			String serverName = (String) row.getValueAt(TaskByStatusConstants.serverNameCol); // Servername
			LocalDBConns dbConnection = Globals.getConnection(serverName);
			// The break command goes to the selected row's server through that server's
			// connection, with the saveset id quoted after -s and the user given as GUI.
			SesamRemoteShell srs = new SesamRemoteShell(dbConnection);
			srs.makeCommandString("A", "breakTask", "", "", "-u GUI", "-s \""
					+ id + "\"", "", "", "", "");
			srs.callRemoteShel();
			// A       breakTask                               - break off running task
			TimedDialog timedDialog = new TimedDialog(caller.getTitle(),
					LocalStrings.getString("TaskByStatus.Title_Task_") + task,
					LocalStrings.getString("TaskByStatus.Title_ID_") + id,
					LocalStrings
							.getString("TaskByStatus.Title_Will_be_aborted"),
					1500);
			// Modal is set before setVisible, so the call blocks until the notice closes and only
			// then are the buttons re-enabled.
			timedDialog.setModal(true);
			timedDialog.setVisible(true);
		}
		caller.setButtons(true);
	}

	/**
	 * itemlistener for all selectors
	 */
	public void itemStateChanged(ItemEvent event) {
		// Any change to either combo box disables Properties, but the view is refreshed only on
		// SELECTED events, so one selection change triggers one Show click rather than one for
		// each of the paired deselect and select events.
		Object object = event.getSource();
		/*
		 * Die FromCombobox wird hier behandelt
		 */
		if (object == caller.getFromCB()) {
			fromCB_itemStateChanged1(event);
			caller.getToolBar().getButtonProperties().setEnabled(false);
			if (event.getStateChange() == ItemEvent.SELECTED) {
				caller.getToolBar().getButtonShow().doClick();
			}
		} else if (object == caller.getToCB()) {
			caller.getToolBar().getButtonProperties().setEnabled(false);
			if (event.getStateChange() == ItemEvent.SELECTED) {
				caller.getToolBar().getButtonShow().doClick();
			}
		} else if (object == caller.getAllServers()) {
			allServers_itemStateChanged(event);
		}
	}

	/**
	 * fromCB action
	 * 
	 * @param event
	 */
	void fromCB_itemStateChanged1(ItemEvent event) {
		// Deselection events are ignored, so the to box is refilled only once per change.
		if (event.getStateChange() != ItemEvent.SELECTED) {
			return;
		}

		// This listener is detached while refillToCB runs, so item events caused by the refill do
		// not trigger extra Show clicks; it is attached again afterwards.
		caller.getToCB().removeItemListener(this);
		caller.refillToCB();
		caller.getToCB().addItemListener(this);
	}

	/**
	 * Reaktion auf eine Änderung der Chckbox "AllServers"
	 */
	private void allServers_itemStateChanged(ItemEvent event) {
		// Checking and unchecking both refresh the view, since the event's state is not inspected.
		caller.doShow();
	}

	private void clipTaskName(String task, String client) {
		// A fixed type character is passed along with the task, the client and the server name of
		// the caller's current connection, not the row's server column.
		char taskType = 'C';
		String serverName = caller.getServerConnection().getServerName();
		Clipper.clipTaskName(taskType, task, client, serverName);
	}

	public void valueChanged(ListSelectionEvent event) {
		// Intermediate events while the selection is still changing are skipped, so the work below
		// runs once for the final selection.
		if (event.getValueIsAdjusting())
			return;
		int selectedRow = caller.getTreeTable().getSelectedRow();
		Row row = caller.getTreeTable().getRowAt(selectedRow);
		if (row == null)
			return;
		// Is last caller state == active oder queued -> break dialog
		String state = (String) row.getValueAt(TaskByStatusConstants.stateCol);
		try {
			// Break is enabled for the localized active and in-queue texts or the literal "a", and
			// disabled for any other state; a null state throws, is ignored, and leaves the button
			// as it was.
			if (state.equals(LocalStrings
					.getString("TaskByStatusTable._Active"))
					|| state.equals(LocalStrings
							.getString("TaskByStatusTable._In_queue"))
					|| state.equals("a")) {
				caller.getToolBar().getButtonBreak().setEnabled(true);
			} else {
				caller.getToolBar().getButtonBreak().setEnabled(false);
			}
		} catch (Exception exception) {
			// Don't let this ruin your day
		}
		// Task and client are copied to the clipper even when the state check above failed.
		String task = (String) row.getValueAt(TaskByStatusConstants.taskCol); // Taskname
		String client = (String) row.getValueAt(TaskByStatusConstants.clientCol); // Clientname
		clipTaskName(task, client);
	}

	public void mouseClicked(MouseEvent event) {
		// Any click count above one counts as a double click and goes through the Properties
		// button, so the same checks and dialog apply as for the toolbar.
		if (event.getClickCount() > 1) {
			caller.getToolBar().getButtonProperties().doClick();
		}
	}

	/**
	 * The remaining MouseListener methods are required by the interface and do nothing.
	 */
	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}
}
