/*
 * Handles the user events of the migration status window: toolbar buttons, the from/to combo
 * boxes, the all-servers toggle, table selection and double clicks. Every handler works through
 * the MigrationByStatus caller. It reads the selected row by fixed column index (0 task, 1 server,
 * 3 state, 5 start time, 11 id) and calls back into the caller to reload, expand or enable
 * buttons. The properties and break actions disable the caller's buttons while they run and
 * restore them afterwards. Server calls use the connection that Globals returns for the row's
 * server name.
 */
package de.dorrora.sesam.gui.client.status.migration;

import com.jidesoft.grid.Row;

import de.dorrora.sesam.gui.client.Clipper;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.SesamRemoteShell;
import de.dorrora.sesam.gui.client.TimedDialog;
import de.dorrora.sesam.gui.client.results.MigrationResultsDialog;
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

public class MigrationByStatusListener implements ActionListener,
		ItemListener, ListSelectionListener, MouseListener {

	private Frame parent = null;
	private MigrationByStatus caller = null;

	public MigrationByStatusListener(Frame _parent, MigrationByStatus _caller) {
		super();
		this.caller = _caller;
		this.parent = _parent;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(final ActionEvent _event) {
		// The first five checks are independent ifs and the last three form an else-if chain;
		// since each source is one button, at most one handler runs per event.
		Object object = _event.getSource();

		if (object == caller.getToolBar().getButtonShow()) {
			Show_actionPerformed(_event);
		}
		if (object == caller.getToolBar().getButtonProperties()) {
			Properties_actionPerformed(_event);
		}
		if (object == caller.getToolBar().getButtonHelp()) {
			Help_actionPerformed(_event);
		}
		if (object == caller.getToolBar().getButtonPrint()) {
			Print_actionPerformed(_event);
		}
		if (object == caller.getToolBar().getButtonBreak()) {
			BreakMigration_actionPerformed(_event);
		}
		if (object == caller.getToolBar().getButtonView()) {
			View_actionPerformed(_event);
		} else if(object == caller.getToolBar().getButtonExpand()) {
			Expand_actionPerformed(_event);
		} else if (object == caller.getToolBar().getButtonCollapse()) {
			Collapse_actionPerformed(_event);
		}
	}

	private void Collapse_actionPerformed(final ActionEvent _event) {
		caller.doCollapse();
	}

	private void Expand_actionPerformed(final ActionEvent _event) {
		caller.doExpand();
	}

	private void View_actionPerformed(ActionEvent _event) {
		// The mode is toggled before doShow so that the reload already uses the new view mode.
		caller.toggleViewmode();
		caller.doShow();
	}

	private void Show_actionPerformed(ActionEvent _event) {
		caller.doShow();
	}

	private void Properties_actionPerformed(ActionEvent _event) {
		// Does nothing on an empty table or when no row object is found for the selection.
		if (caller.getTreeTable().getRowCount() > 0) {
			int row = caller.getTreeTable().getSelectedRow();
			Row tableRow = caller.getTreeTable().getRowAt(row);
			if (tableRow == null)
				return;
			caller.getToolBar().getButtonProperties().setCursor(
					Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			caller.setButtons(false);
			// These casts expect the row to return Strings for columns 0, 11, 5 and 1; any other
			// type throws ClassCastException.
			String task = (String) tableRow.getValueAt(0);
			String idString = (String) tableRow.getValueAt(11);
			String startTime = (String) tableRow.getValueAt(5);
			String serverName = (String) tableRow.getValueAt(1);
			LocalDBConns dbConnection = Globals.getConnection(serverName);
			MigrationResultsDialog dlg = new MigrationResultsDialog(parent, task, startTime, idString, dbConnection);
			dlg.setVisible(true);

			String state = (String) tableRow.getValueAt(3);
			// If state is null, equals throws and the catch swallows it, so the buttons stay
			// disabled from setButtons(false) above. Otherwise all buttons come back, and break is
			// disabled unless the row is active or queued.
			try {
				if (state.equals(LocalStrings
						.getString("TaskByStatusTable._Active"))
						|| state
								.equals(LocalStrings
										.getString("TaskByStatus._In_queue"))) {
					caller.setButtons(true);
				} else {
					caller.setButtons(true);
					caller.getToolBar().getButtonBreak().setEnabled(false);
				}
			} catch (Exception e) {
			}

			caller.getToolBar().getButtonProperties().setCursor(
					Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	void Help_actionPerformed(ActionEvent _event) {
		caller.getToolBar().getButtonHelp().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		ProgramExecuter.startBrowser(LocalStrings
				.getString("HelpTag.migrationbystatus"));
		caller.getToolBar().getButtonHelp().setCursor(
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	void Print_actionPerformed(ActionEvent _event) {
		caller.getToolBar().getButtonPrint().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// printDialog returns false when the user cancels, and then nothing is printed; print
		// failures are caught and dropped.
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(caller);
		String jobName = caller.getTitle();
		job.setJobName(jobName);
		boolean ok = job.printDialog();
		if (ok) {
			try {
				job.print();
			} catch (PrinterException ex) {
			}
		}
		caller.getToolBar().getButtonPrint().setCursor(
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	
	/**
	 * Cancelling a migration uses the same confirmation and breakTask path as cancelling a
	 * restore.
	 */
	void BreakMigration_actionPerformed(ActionEvent _event) {
		BreakRestore_actionPerformed(_event);
	}

	void BreakRestore_actionPerformed(ActionEvent _event) {
		// There is no row-count check here; a null row ends the method before any button is
		// disabled.
		int row = caller.getTreeTable().getSelectedRow();
		Row tableRow = caller.getTreeTable().getRowAt(row);
		if (tableRow == null)
			return;
		caller.getToolBar().getButtonProperties().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		caller.setButtons(false);

		String task = (String) tableRow.getValueAt(0);
		String id = (String) tableRow.getValueAt(11);
		String start = (String) tableRow.getValueAt(5);
		FormatedDate fd = new FormatedDate();
		String startZeit = "";

		// Only the first 16 characters of the start time are formatted for display. A null start,
		// or one shorter than 16 characters, throws here; the exception is caught and startZeit
		// stays empty in the prompt.
		try {
			startZeit = fd.toGUI(start.substring(0, 16), "");
		} catch (Exception e) {
		}

		String wantReallyCancel = LocalStrings
				.getString("TaskByStatus.Dialog_Do_you_really_want_to_cancel_the_migration");
		String YES = LocalStrings.getString("TaskByStatus._Yes");
		String NO = LocalStrings.getString("TaskByStatus._No");
		Object[] options = { YES, NO };
		// NO is preselected; only an explicit YES, which is index 0 of options and equals
		// JOptionPane.YES_OPTION, sends the break command.
		int n = JXOptionPane.showOptionDialog(caller, LocalStrings
				.getString("TaskByStatus.Dialog_Task_")
				+ task
				+ LocalStrings.getString("TaskByStatus.Dialog_ID_")
				+ id
				+ LocalStrings
						.getString("TaskByStatus.Dialog_Start_time_")
				+ startZeit + wantReallyCancel, LocalStrings
				.getString("TaskByStatus.Dialog_Cancel_restore"),
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
				options, NO);

		if (n == JOptionPane.YES_OPTION) {
			String serverName = (String) tableRow.getValueAt(1);
			LocalDBConns dbConnection = Globals.getConnection(serverName);
			SesamRemoteShell srs = new SesamRemoteShell(dbConnection);
			// Sends the unformatted start value, quoted after -s, with -u GUI to the breakTask
			// command on the row's server.
			srs.makeCommandString("A", "breakTask", "",
					"", "-u GUI", "-s \""+start+"\"", "", "", "", "");
			srs.callRemoteShel();

			TimedDialog timedDialog = new TimedDialog(caller.getTitle(),
					LocalStrings
					.getString("TaskByStatus.Title_Task_")
					+ task, LocalStrings
					.getString("TaskByStatus.Title_ID_") + id,
					LocalStrings
					.getString("TaskByStatus.Title_Will_be_aborted"), 1500);
			timedDialog.setModal(true);
			timedDialog.setVisible(true);
		}
		caller.getToolBar().getButtonProperties().setCursor(
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		// Reached after either answer, so the buttons are re-enabled whether or not the break was
		// sent.
		caller.setButtons(true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
	 */
	public void itemStateChanged(ItemEvent _event) {
		// Changing a combo selection fires a DESELECTED and a SELECTED event; Show is clicked only
		// on SELECTED, so one change reloads once. Properties is disabled because the reload
		// replaces the rows.
		Object object = _event.getSource();

		if (object == caller.getFromCB()) {
			fromCB_itemStateChanged1(_event);
			caller.getToolBar().getButtonProperties().setEnabled(false);
			if (_event.getStateChange() == ItemEvent.SELECTED) {
				caller.getToolBar().getButtonShow().doClick();
			}
		} else if (object == caller.getToCB()) {
			caller.getToolBar().getButtonProperties().setEnabled(false);
			if (_event.getStateChange() == ItemEvent.SELECTED) {
				caller.getToolBar().getButtonShow().doClick();
			}
		} else if (object == caller.getAllServers()) {
			allServers_itemStateChanged(_event);
		}
	}

	void fromCB_itemStateChanged1(ItemEvent _event) {
		if (_event.getStateChange() != ItemEvent.SELECTED)
			return;

		// The listener is detached while the to-combo is refilled so that the refill's own
		// selection changes trigger no extra reloads. It is attached again afterwards.
		caller.getToCB().removeItemListener(this);
		caller.refillToCB();
		caller.getToCB().addItemListener(this);
	}

	private void allServers_itemStateChanged(ItemEvent _event) {
		caller.doShow();
	}

	private void clipTaskName(String task, String client) {
		char taskType = 'C';
		// The server name comes from the caller's server connection, not from the row.
		String server = caller.getServerConnection().getServerName();
		Clipper.clipTaskName(taskType, task, client, server);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event
	 * .ListSelectionEvent)
	 */
	public void valueChanged(ListSelectionEvent e) {
		// Skips the events fired while a selection is still changing and acts only once it
		// settles.
		if (e.getValueIsAdjusting()) {
			return;
		}
		int row = caller.getTreeTable().getSelectedRow();
		Row tableRow = caller.getTreeTable().getRowAt(row);
		if (tableRow == null)
			return;

		String state = (String) tableRow.getValueAt(3);
		try {
			// Break is enabled for active or queued rows and for the raw state "a". A null state
			// throws, the exception is swallowed, and the button keeps its previous state.
			if (state.equals(LocalStrings
					.getString("TaskByStatusTable._Active"))
					|| state.equals(LocalStrings
							.getString("TaskByStatusTable._In_queue"))
					|| state.equals("a")) {
				caller.getToolBar().getButtonBreak().setEnabled(true);
			} else {
				caller.getToolBar().getButtonBreak().setEnabled(false);
			}
		} catch (Exception ex) {
		}

		// The column 1 value (serverNameCol) is passed as the client argument to clipTaskName,
		// which uses task type 'C'.
		String task = (String) tableRow.getValueAt(0);
		String client = (String) tableRow.getValueAt(1);
		clipTaskName(task, client);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent event) {
		// A double click goes through the Properties button's doClick. doClick fires no action
		// while that button is disabled, so double clicks follow the same enabled state as the
		// toolbar.
		if (event.getClickCount() > 1) { // double-click
			caller.getToolBar().getButtonProperties().doClick();
		}
	}

	public void mouseEntered(MouseEvent e) {
		// not used
	}

	public void mouseExited(MouseEvent e) {
		// not used
	}

	public void mousePressed(MouseEvent e) {
		// not used
	}

	public void mouseReleased(MouseEvent e) {
		// not used
	}


}
