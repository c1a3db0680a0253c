/*
 * Handles the events of the migration status view and drives the caller view in response: toolbar
 * and menu actions, date combo changes, table selection and mouse clicks. Handlers read the
 * selected table row through the column indexes in MigrationByStatusConstants, so those indexes
 * must match the row layout the caller builds. Details open a MigrationResultsFrame. A cancel
 * request, once confirmed, sends a break command for the row's migration id to the row's server,
 * using a connection from ServerConnectionManager. The Break button's enabled state follows the
 * selected row's state.
 */
package de.dorrora.sesam.gui.client.status.migration;

import com.jidesoft.grid.Row;
import com.jidesoft.grid.TreeTable;

import de.dorrora.sesam.gui.client.Clipper;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.TimedDialog;
import de.dorrora.sesam.gui.client.access.ExeDataAccess;
import de.dorrora.sesam.gui.client.results.MigrationResultsFrame;
import de.dorrora.sesam.gui.client.status.ByStatusListener;
import de.dorrora.sesam.gui.client.status.ExportDialog;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.swing.JXOptionPane;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

/**
 * <p>
 * Title:  MigrationByStatusListener
 * </p>
 * <p>
 * Description: Bekommt von der View alle Events geboten, reagiert drauf und
 * ändert ggf. das Model.
 * </p>
 */

public class MigrationByStatusListener
extends ByStatusListener {

	/**
	 * Owner frame handed to the dialogs this listener opens.
	 */
	private Frame parent = null;

	/**
	 * View whose toolbar, table and filters the handlers read and update; set once by the
	 * constructor.
	 */
	private MigrationByStatus caller = null;

	public MigrationByStatusListener(Frame parent, MigrationByStatus caller) {
		this.caller = caller;
		this.parent = parent;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		Object object = event.getSource();
		// Sources are matched by object identity; the Properties toolbar button and the
		// miProperties menu item share one handler.
		if (object == caller.getToolBar().getButtonShow()) {
			Show_actionPerformed(event);
		} else if (object == caller.getToolBar().getButtonProperties() || object == caller.miProperties) {
			Properties_actionPerformed(event);
		} else if (object == caller.getToolBar().getButtonHelp()) {
			Help_actionPerformed(event);
		} else if (object == caller.getToolBar().getButtonExport()) {
			Export_actionPerformed(event);
		} else if (object == caller.getToolBar().getButtonBreak()) {
			BreakMigration_actionPerformed(event);
		} else if (object == caller.getToolBar().getButtonView()) {
			View_actionPerformed(event);
		} else if (object == caller.getToolBar().getButtonExpand()) {
			Expand_actionPerformed(event);
		} else if (object == caller.getToolBar().getButtonCollapse()) {
			Collapse_actionPerformed(event);
		} else if (object == caller.miSetSearchField) {
			SetQuickSearchField_actionPerformed();
		} else {
			// Any source not matched above falls back to refreshing the view.
			caller.doShow();
		}
	}

	/**
	 * Copies the selected row's migration task name into the table quick filter, setting both its
	 * search text and its text field, and into the task name filter of the filter panel.
	 */
	private void SetQuickSearchField_actionPerformed() {
		int selectedRow = caller.getTreeTable().getSelectedRow();
		Row row = caller.getTreeTable().getRowAt(selectedRow);
		if (row == null ) return;
		caller.getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		String task = (String) row.getValueAt(MigrationByStatusConstants.migrationTaskCol);
		caller.getQuickTableFilterField().setSearchingText(task);
		caller.getQuickTableFilterField().getTextField().setText(task);
		caller.getByStatusPanel().getByStatusFilterPanel().getPanelTaskNamesVE().getQuickListFilterField().setText(task);

	}

	private void Collapse_actionPerformed(ActionEvent event) {
		caller.doCollapse();
	}

	private void Expand_actionPerformed(ActionEvent event) {
		caller.doExpand();
	}

	private void View_actionPerformed(ActionEvent event) {
		caller.toggleViewmode();
	}

	private void Show_actionPerformed(ActionEvent event) {
		caller.doShow();
	}


	private void Properties_actionPerformed(ActionEvent event) {
		// Does nothing on an empty table or when no row is found for the selection.
		if (caller.getTreeTable().getRowCount() > 0) {
			int selectedRow = caller.getTreeTable().getSelectedRow();
			Row row = caller.getTreeTable().getRowAt(selectedRow);
			if (row == null ) return;
			caller.getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			String task = (String) row.getValueAt(MigrationByStatusConstants.migrationTaskCol);
			String idString = (String) row.getValueAt(MigrationByStatusConstants.migrationIdCol);
			Date startTime = (Date)(row.getValueAt(MigrationByStatusConstants.startTimCol));
			String serverName = (String) row.getValueAt(MigrationByStatusConstants.serverNameCol);

			LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
			// The dialog gets the row's task, start time and id, plus a connection to the server
			// named in that row.
			MigrationResultsFrame dlg = new MigrationResultsFrame(parent, task, startTime,idString, dbConnection);
			dlg.setVisible(true);
			String state = (String) row.getValueAt(MigrationByStatusConstants.stateCol);
			// Break stays enabled only when the state matches the localized Active or In-queue
			// text. Any exception here, such as one from a null state, is ignored, so the cursor
			// below is still reset.
			try {
				if (state.equals(LocalStrings
						.getString("TaskByStatusTable._Active")) || //$NON-NLS-1$
						state.equals(LocalStrings
								.getString("TaskByStatus._In_queue"))) { //$NON-NLS-1$
					caller.setButtons(true);
				} else {
					caller.setButtons(true);
					caller.getToolBar().getButtonBreak().setEnabled(false);
				}
			} catch (Exception e) {
			}
			caller.getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	void Help_actionPerformed(ActionEvent event) {
		caller.getToolBar().getButtonHelp().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// Opens help in a browser for the caller's class, with a wait cursor on the Help button
		// meanwhile.
		ProgramExecuter.startBrowser(caller.getClass());
		caller.getToolBar().getButtonHelp().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	void Export_actionPerformed(ActionEvent event) {
		// The dialog receives the caller view as its data source.
		ExportDialog dialog = new ExportDialog(parent, caller);
		dialog.setVisible(true);

	}

	/**
	 * Prints the caller view, which therefore must be Printable, under the view's title. Printing
	 * runs only if the user confirms the print dialog, and a PrinterException is ignored.
	 */
	void Print_actionPerformed(ActionEvent event) {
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
			}
		}
		caller.getToolBar().getButtonExport().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Cancelling a migration reuses the restore-cancel flow.
	 */
	void BreakMigration_actionPerformed(ActionEvent event) {
		BreakRestore_actionPerformed(event);
	}

	/**
	 * Asks for confirmation, showing the task, id and formatted start time, with No as the default
	 * option. Buttons are disabled while the dialog is open and re-enabled afterwards whatever the
	 * answer.
	 */
	void BreakRestore_actionPerformed(ActionEvent event) {
		int selectedRow = caller.getTreeTable().getSelectedRow();
		Row row = caller.getTreeTable().getRowAt(selectedRow);
		if (row == null ) return;

		caller.getToolBar().getButtonProperties().setCursor(Cursor
				.getPredefinedCursor(Cursor.WAIT_CURSOR));
		caller.setButtons(false);
		String task = (String) row.getValueAt(MigrationByStatusConstants.migrationTaskCol);
		String id = (String) row.getValueAt(MigrationByStatusConstants.migrationIdCol);
		Date dStart = (Date)row.getValueAt(MigrationByStatusConstants.startTimCol);
		String start = DateUtils.dateToDateTimeStr(dStart);
		FormatedDate formatedDate = new FormatedDate();
		String startZeit = start;
		String wantReallyCancel = LocalStrings
				.getString("TaskByStatus.Dialog_Do_you_really_want_to_cancel_the_migration"); //$NON-NLS-1$
		String YES = LocalStrings
				.getString("TaskByStatus._Yes"); //$NON-NLS-1$
		String NO = LocalStrings
				.getString("TaskByStatus._No"); //$NON-NLS-1$
		Object[] options = { YES, NO };
		int n = JXOptionPane.showOptionDialog(
				caller,
				LocalStrings
				.getString("TaskByStatus.Dialog_Task_") //$NON-NLS-1$
				+ task
				+ LocalStrings
				.getString("TaskByStatus.Dialog_ID_") //$NON-NLS-1$
				+ id
				+ LocalStrings
				.getString("TaskByStatus.Dialog_Start_time_") //$NON-NLS-1$
				+ startZeit
				+ wantReallyCancel,
				LocalStrings
				.getString("TaskByStatus.Dialog_Cancel_restore"), //$NON-NLS-1$
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
				options, NO);
		if (n == JOptionPane.YES_OPTION) {
			// The break goes to the server named in the row, not necessarily to the caller's own
			// connection.
			String serverName = (String) row.getValueAt(MigrationByStatusConstants.serverNameCol);

			LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
			ExeDataAccess exeDataAccess = new ExeDataAccess(dbConnection);
			// Only the two leading arguments and the migration id are set; every other parameter
			// is null.
			exeDataAccess.executeSMBreak("A", "GUI", null, null, null, null, null, null, null, id, null, null,null);
			// Shows a modal notice that the task will be aborted, with 1500 passed as the dialog's
			// timing argument.
			TimedDialog timedDialog = new TimedDialog(caller.getTitle(),LocalStrings.getString("TaskByStatus.Title_Task_") + task, LocalStrings.getString("TaskByStatus.Title_ID_") + id,LocalStrings.getString("TaskByStatus.Title_Will_be_aborted"),1500);
			timedDialog.setModal(true);
			timedDialog.setVisible(true);
		}
		caller.setButtons(true);
	}

	@Override
	public void itemStateChanged(ItemEvent event) {
		Object object = event.getSource();
		// Changing either date combo disables Properties. Only a SELECTED change clicks Show, so
		// the DESELECTED event that Swing fires alongside it does not reload a second time.
		if (object == caller.getFromCB()) {
			fromCB_itemStateChanged(event);
			caller.getToolBar().getButtonProperties().setEnabled(false);
			if (event.getStateChange() == ItemEvent.SELECTED) {
				caller.getToolBar().getButtonShow().doClick();
			}
		} else if (object == caller.getToCB()) {
			toCB_itemStateChanged(event);
			caller.getToolBar().getButtonProperties().setEnabled(false);
			if (event.getStateChange() == ItemEvent.SELECTED) {
				caller.getToolBar().getButtonShow().doClick();
			}
		} else if (object == caller.getAllServers()) {
			allServers_itemStateChanged(event);
		}
	}

	void fromCB_itemStateChanged(ItemEvent event) {
		if (event.getStateChange() != ItemEvent.SELECTED) {
			return;
		}
		// The to combo's listener is removed while its index is adjusted, so the adjustment does
		// not call back into this handler and adjust the from combo in turn. It must be added
		// again afterwards, or the to combo stops reacting.
		caller.getToCB().removeItemListener(this);
		caller.setDependingToCBIndex();
		caller.getToCB().addItemListener(this);
	}

	void toCB_itemStateChanged(ItemEvent event) {
		if (event.getStateChange() != ItemEvent.SELECTED) {
			return;
		}
		// Mirror of the from combo case: the from combo's listener is detached while its index is
		// adjusted.
		caller.getFromCB().removeItemListener(this);
		caller.setDependingFromCBIndex();
		caller.getFromCB().addItemListener(this);
	}

	/**
	 * Toggling the all-servers option reloads the view at once.
	 */
	private void allServers_itemStateChanged(ItemEvent event) {
		caller.doShow();
	}

	/**
	 * Hands the task and client, together with the caller connection's server name, to Clipper.
	 */
	private void clipTaskName(String task, String client) {
		String server = caller.getServerConnection().getServerName();
		Clipper.clipMigrationTaskName(task, client, server);
	}

	@Override
	public void valueChanged(ListSelectionEvent event) {
		// Ignores intermediate events while a selection is still changing, so the handler reacts
		// once per final selection.
		if (event.getValueIsAdjusting()) {
			return;
		}
		int selectedRow = caller.getTreeTable().getSelectedRow();
		Row row = caller.getTreeTable().getRowAt(selectedRow);
		if (row == null ) return;

		String state = (String) row.getValueAt(MigrationByStatusConstants.stateCol);
		try {
			// Break is enabled only for the state codes a and q; any exception, such as one from a
			// null state, is ignored.
			if (state.equals("a") || state.equals("q")) { //$NON-NLS-1$
				caller.getToolBar().getButtonBreak().setEnabled(true);
			} else {
				caller.getToolBar().getButtonBreak().setEnabled(false);
			}
		} catch (Exception e) {
		}
		String task = (String) row.getValueAt(MigrationByStatusConstants.migrationTaskCol);
		// The server column value is passed as the client argument.
		String client = (String) row.getValueAt(MigrationByStatusConstants.serverNameCol);
		clipTaskName(task, client);
	}

	@Override
	public void mouseClicked(MouseEvent event) {
		// A double click presses the Properties button, which reaches the details handler through
		// actionPerformed.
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
	public void mouseReleased(MouseEvent e) {
		TreeTable tab = (TreeTable) e.getSource();
		int rowSelected = tab.getSelectedRow();
		// With no selection the index is -1, and nothing is copied.
		if (rowSelected < 0) {return;}
		// Column 0 is the migration task column; the value is read from the table's model at the
		// selected row index.
		String task = (String) caller.getTreeTable().getModel().getValueAt(rowSelected, 0); // note that our Model is a TreeTableModel
		caller.getQuickTableFilterField().setSearchingText(task);
		caller.getQuickTableFilterField().requestFocus();
	}

}
