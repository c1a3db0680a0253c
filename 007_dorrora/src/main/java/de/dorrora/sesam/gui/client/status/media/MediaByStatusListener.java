package de.dorrora.sesam.gui.client.status.media;

import com.jidesoft.grid.Row;
import com.jidesoft.grid.TreeTable;

import de.dorrora.sesam.gui.client.Clipper;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.SesamRemoteShell;
import de.dorrora.sesam.gui.client.TimedDialog;
import de.dorrora.sesam.gui.client.results.MediaResultsDialog;
import de.dorrora.sesam.gui.client.results.ResultsDialog;
import de.dorrora.sesam.gui.client.status.ByStatusListener;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.swing.JXOptionPane;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

/**
 * Routes toolbar, menu, combo box, selection and mouse events of the media status view to the
 * owning MediaByStatus panel.
 */
public class MediaByStatusListener extends ByStatusListener {

	private Frame parent = null;
	private MediaByStatus caller = null;

	public MediaByStatusListener(Frame parent, MediaByStatus caller) {
		super();
		this.caller = caller;
		this.parent = parent;
	}

	/**
	 * Handle all GUI actions from the media status panel and its
	 * components
	 * 
	 * @param actionEvent
	 *            the incoming event
	 */
	public void actionPerformed(ActionEvent actionEvent) {

		// Sources are matched by identity. Any source not listed falls through to a refresh via
		// doShow.
		Object eventSource = actionEvent.getSource();

		if (eventSource == this.caller.getToolBar().getButtonShow())
			Show_actionPerformed(actionEvent);
		else if ((eventSource == this.caller.getToolBar().getButtonProperties())
				|| (eventSource == this.caller.miProperties))
			Properties_actionPerformed(actionEvent);
		else if (eventSource == this.caller.getToolBar().getButtonHelp())
			Help_actionPerformed(actionEvent);
		else if (eventSource == this.caller.getToolBar().getButtonPrint())
			Print_actionPerformed(actionEvent);
		else if (eventSource == this.caller.getToolBar().getButtonBreak())
			BreakBackup_actionPerformed(actionEvent);
		else if (eventSource == this.caller.getToolBar().getButtonView())
			View_actionPerformed(actionEvent);
		else if (eventSource == this.caller.getToolBar().getButtonExpand())
			Expand_actionPerformed(actionEvent);
		else if (eventSource == this.caller.getToolBar().getButtonCollapse())
			Collapse_actionPerformed(actionEvent);
		else if (eventSource == this.caller.miSetSearchField)
			SetQuickSearchField_actionPerformed();
		else {
			this.caller.doShow();
		}
	}

	/**
	 * Put the label of the selected row into the quick search fields
	 */
	private void SetQuickSearchField_actionPerformed() {

		// A null row means there is no usable selection, and the search fields are left as they
		// are.
		int selRow = this.caller.getTreeTable().getSelectedRow();
		Row row = this.caller.getTreeTable().getRowAt(selRow);
		if (row == null) {
			return;
		}

		this.caller.getToolBar().getButtonProperties().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// The label is written to the table filter, its text field and the task name list filter,
		// so all three show the same search.
		String task = (String) row.getValueAt(MediaByStatusConstants.labelCol);
		this.caller.getQuickTableFilterField().setSearchingText(task);
		this.caller.getQuickTableFilterField().getTextField().setText(task);
		this.caller.getByStatusPanel().getByStatusFilterPanel()
				.getPanelTaskNamesVE().getQuickListFilterField().setText(task);

	}

	/**
	 * @param actionEvent
	 *            the incoming event
	 *            <ul>
	 *            <li>Save filter state
	 *            </ul>
	 */
	private void Save_stateFilter(ActionEvent actionEvent) {
		this.caller.doMemFilterMediaStates();
	}

	/**
	 * @param actionEvent
	 *            the incoming event
	 *            <ul>
	 *            <li>Collapse
	 *            </ul>
	 */
	private void Collapse_actionPerformed(ActionEvent actionEvent) {
		this.caller.doCollapse();

	}

	/**
	 * @param actionEvent
	 *            the incoming event
	 *            <ul>
	 *            <li>Expand
	 *            </ul>
	 */
	private void Expand_actionPerformed(ActionEvent actionEvent) {
		this.caller.doExpand();

	}

	/**
	 * @param actionEvent
	 *            the incoming event
	 *            <ul>
	 *            <li>Toggle view mode
	 *            </ul>
	 */
	private void View_actionPerformed(ActionEvent actionEvent) {
		this.caller.toggleViewmode();
	}

	/**
	 * @param actionEvent
	 *            the incoming event
	 *            <ul>
	 *            <li>Show the media status
	 *            </ul>
	 */
	private void Show_actionPerformed(ActionEvent actionEvent) {
		this.caller.doShow();
	}

	private void Properties_actionPerformed(ActionEvent actionEvent) {

		// On an empty table nothing happens.
		if (this.caller.getTreeTable().getRowCount() > 0) {
			int selRow = this.caller.getTreeTable().getSelectedRow();
			Row rowTreeTable = this.caller.getTreeTable().getRowAt(selRow);
			if (rowTreeTable == null)
				return;

			this.caller.getToolBar().getButtonProperties().setCursor(
					Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			String id = (String) rowTreeTable
					.getValueAt(MediaByStatusConstants.idCol);
			String serverName = (String) rowTreeTable
					.getValueAt(MediaByStatusConstants.serverCol);
			String action = (String) rowTreeTable
					.getValueAt(MediaByStatusConstants.actionCol);
			Date datum = (Date) rowTreeTable
					.getValueAt(MediaByStatusConstants.sesamDateCol);
			Date startTime = (Date) rowTreeTable
					.getValueAt(MediaByStatusConstants.startTimeCol);
			LocalDBConns dbConnection = Globals.getConnection(serverName);
			// Rows with action "init" open the general results dialog. All other actions open the
			// media results dialog, which needs the date and start time columns to be non-null.
			if ("init".equals(action)) {
				ResultsDialog dlg = new ResultsDialog(this.caller, this.parent,
						id, dbConnection);
				// Modeless, so the status table stays usable while the dialog is open.
				dlg.setModalityType(Dialog.ModalityType.MODELESS);
				dlg.setVisible(true);
			} else {
				MediaResultsDialog dlg = new MediaResultsDialog(null, action,
						datum.toString(), startTime.toString(), id,
						dbConnection);
				dlg.setModalityType(Dialog.ModalityType.MODELESS);
				dlg.setVisible(true);

			}

			// check if selected media is active or in queue
			// to prevent deactivating the break button if true
			String state = (String) rowTreeTable
					.getValueAt(MediaByStatusConstants.stateCol);
			// A null state throws inside this block and is swallowed, so the cursor below is still
			// reset.
			try {
				if (state.equals(LocalStrings
						.getString("TaskByStatusTable._Active"))
						|| state.equals(LocalStrings
								.getString("TaskByStatus._In_queue"))) {
					this.caller.setButtons(true);
				} else {
					// For states other than active or queued, all buttons are enabled and then the
					// break button is switched off again.
					this.caller.setButtons(true);
					this.caller.getToolBar().getButtonBreak().setEnabled(false);
				}
			} catch (Exception e) {
			}

			this.caller.getToolBar().getButtonProperties().setCursor(
					Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * @param actionEvent
	 *            the incoming event
	 *            <ul>
	 *            <li>Show help
	 *            </ul>
	 */
	void Help_actionPerformed(ActionEvent actionEvent) {
		this.caller.getToolBar().getButtonHelp().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		ProgramExecuter
				.startBrowser(LocalStrings.getString("HelpTag.taskbystatus"));
		this.caller.getToolBar().getButtonHelp().setCursor(
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * @param actionEvent
	 *            the incoming event
	 *            <ul>
	 *            <li>Print
	 *            </ul>
	 */
	void Print_actionPerformed(ActionEvent actionEvent) {
		this.caller.getToolBar().getButtonPrint().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The panel itself is the Printable. A cancelled print dialog prints nothing, print errors
		// are ignored, and the cursor is reset in every case.
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(this.caller);
		String jobName = this.caller.getTitle();
		job.setJobName(jobName);
		boolean ok = job.printDialog();

		if (ok) {
			try {
				job.print();
			} catch (PrinterException pe) { /* do nothing */
			}
		}
		this.caller.getToolBar().getButtonPrint().setCursor(
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * @param actionEvent
	 *            the incoming event
	 *            <ul>
	 *            <li>Cancel media action
	 *            </ul>
	 */
	void BreakBackup_actionPerformed(ActionEvent actionEvent) {

		// The break button uses the media variant of the cancel.
		BreakMedia_actionPerformed(actionEvent);

	}

	/**
	 * @param actionEvent
	 *            the incoming event
	 *            <ul>
	 *            <li>Cancel media action
	 *            </ul>
	 */
	void BreakMedia_actionPerformed(ActionEvent actionEvent) {

		// Check if a row was selected
		int selRow = this.caller.getTreeTable().getSelectedRow();
		Row rowTable = this.caller.getTreeTable().getRowAt(selRow);
		if (rowTable == null)
			return;

		this.caller.getToolBar().getButtonProperties().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// Buttons stay disabled while the confirmation is open and are re-enabled afterwards,
		// whatever the answer.
		this.caller.setButtons(false);

		// Collect necessary information
		String id = (String) rowTable.getValueAt(MediaByStatusConstants.idCol);
		String action = (String) rowTable
				.getValueAt(MediaByStatusConstants.actionCol);
		Date dStart = (Date) rowTable
				.getValueAt(MediaByStatusConstants.startTimeCol);

		String start = DateUtils.dateToDateTimeStr(dStart);
		new FormatedDate();
		String startZeit = start;

		String wantReallyCancel = LocalStrings.getString("TaskByStatus."
				+ "Dialog_Do_you_really_want_to_cancel_this_media_action");
		String YES = LocalStrings.getString("TaskByStatus._Yes");
		String NO = LocalStrings.getString("TaskByStatus._No");
		// No is passed as the initial value below, so the dialog opens with No preselected.
		Object[] options = { YES, NO };

		// Ask for agreement
		int n = JXOptionPane.showOptionDialog(this.parent, LocalStrings
				.getString("TaskByStatus.Dialog_Media_action_")
				+ action
				+ LocalStrings.getString("TaskByStatus.Dialog_ID_")
				+ id
				+ LocalStrings.getString("TaskByStatus.Dialog_Start_time_")
				+ startZeit + wantReallyCancel,

		LocalStrings.getString("TaskByStatus.Dialog_Cancel_restore"),
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
				options, NO);

		// Only Yes sends the cancel. Choosing No or closing the dialog leaves the action running.
		if (n == JOptionPane.YES_OPTION) {
			// Take yes - cancel requested media action!
			String serverName = (String) rowTable
					.getValueAt(MediaByStatusConstants.serverCol);
			// The remote cancel is addressed by the drive number from the row, not by the row id.
			String drive = String.valueOf((Integer) rowTable
					.getValueAt(MediaByStatusConstants.driveNumCol));
			LocalDBConns dbConnection = Globals.getConnection(serverName);
			// Runs breakMediaAction on the row's own server through the remote shell, tagged as
			// user GUI.
			SesamRemoteShell srs = new SesamRemoteShell(dbConnection);
			String p3 = "-u GUI";
			String p4 = "-d " + drive;
			srs.makeCommandString("A", "breakMediaAction", "", "",
					p3, p4, "", "", "", "");
			srs.callRemoteShel();

			// Modal notice shown after the command has been sent, closed by TimedDialog after the
			// given 1500.
			TimedDialog timedDialog = new TimedDialog(this.caller.getTitle(),
					LocalStrings.getString("TaskByStatus."
							+ "Title_Media_action_")

					+ action,
					LocalStrings.getString("TaskByStatus.Title_ID_") + id,
					LocalStrings.getString("TaskByStatus."
							+ "Title_Will_be_aborted"), 1500);
			timedDialog.setModal(true);
			timedDialog.setVisible(true);
		}
		this.caller.setButtons(true);
	}

	/**
	 * Handle all GUI changes from the media status panel and its
	 * components
	 * 
	 * @param itemEvent
	 *            the incoming event
	 *            <ul>
	 *            <li>Switch from and to rows
	 *            </ul>
	 * @see MediaByStatus#refillToCB()
	 */
	public void itemStateChanged(ItemEvent itemEvent) {

		Object eventSource = itemEvent.getSource();
		// After a from/to change the properties button is disabled. Only the SELECTED event
		// triggers a refresh, so one change, which fires a deselect and a select, reloads once.
		if (eventSource == this.caller.getFromCB()) { // Switch from row
			fromCB_itemStateChanged(itemEvent);
			this.caller.getToolBar().getButtonProperties().setEnabled(false);
			if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
				this.caller.getToolBar().getButtonShow().doClick();
			}
		} else if (eventSource == this.caller.getToCB()) { // Switch to row
			toCB_itemStateChanged(itemEvent);
			this.caller.getToolBar().getButtonProperties().setEnabled(false);
			if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
				this.caller.getToolBar().getButtonShow().doClick();				
			}
		} else if (eventSource == this.caller.getAllServers()) {
			// Switch all Servers cb
			allServers_itemStateChanged(itemEvent);

		}

	}

	/**
	 * @param itemEvent
	 *            the incoming event
	 *            <ul>
	 *            <li>Juggle from and to row in the GUI
	 *            </ul>
	 */
	void fromCB_itemStateChanged(ItemEvent itemEvent) {
		if (itemEvent.getStateChange() != ItemEvent.SELECTED) {
			return;
		}

		// The listener is detached while the other combo box is refilled. Otherwise the refill
		// would fire itemStateChanged on it and start another refill and refresh.
		this.caller.getToCB().removeItemListener(this);
		this.caller.refillToCB();
		this.caller.getToCB().addItemListener(this);

	}

	/**
	 * @param itemEvent
	 *            the incoming event
	 *            <ul>
	 *            <li>Juggle from and to row in the GUI
	 *            </ul>
	 */
	void toCB_itemStateChanged(ItemEvent itemEvent) {
		if (itemEvent.getStateChange() != ItemEvent.SELECTED)
			return;
		// Same guard as above, for the from combo box.
		this.caller.getFromCB().removeItemListener(this);
		this.caller.setDependingFromCBIndex();
		this.caller.getFromCB().addItemListener(this);
	}

	/**
	 * @param itemEvent
	 *            the incoming event
	 *            <ul>
	 *            <li>Switch all servers checkbox in the GUI
	 *            </ul>
	 */
	private void allServers_itemStateChanged(ItemEvent itemEvent) {
		this.caller.doShow();
	}

	/**
	 * Copies to the clipboard together with the server name of the panel's connection.
	 */
	private void clipAction(String task, String client) {
		String server = this.caller.getServerConnection().getServerName();
		Clipper.clipMediaName(task, client, server);
	}

	/**
	 * @param listSelectionEvent
	 *            the incoming event
	 *            <ul>
	 *            <li>Handle a selection in the GUI
	 *            </ul>
	 */
	public void valueChanged(ListSelectionEvent listSelectionEvent) {

		// Waits until the selection has settled, so intermediate rows during a drag are ignored.
		if (listSelectionEvent.getValueIsAdjusting()) { // User selection
														// walks!
			return;
		}

		// Check if something is clicked
		int selRow = this.caller.getTreeTable().getSelectedRow();
		Row rowTable = this.caller.getTreeTable().getRowAt(selRow);
		if (rowTable == null)
			return;

		// check if selected media is active or in queue
		// to prevent deactivating the break button if true
		String state = (String) rowTable
				.getValueAt(MediaByStatusConstants.stateCol);
		try {
			// Break is enabled only for the state codes "a" and "q", and disabled for any other
			// value. A null state throws, is swallowed, and leaves the button unchanged.
			if (state.equals("a") || state.equals ("q")) {
				this.caller.getToolBar().getButtonBreak().setEnabled(true);
			} else {
				this.caller.getToolBar().getButtonBreak().setEnabled(false);
			}
		} catch (Exception e) { /* just nothing */
		}

		// let us fill the clipboard

		String serverName = (String) rowTable
				.getValueAt(MediaByStatusConstants.serverCol);
		String action = (String) rowTable
				.getValueAt(MediaByStatusConstants.actionCol);
		String id = (String) rowTable
				.getValueAt(MediaByStatusConstants.idCol);

		// The row id and the row's server name are what go to the clipboard.
		clipAction(id, serverName);
	}

	/**
	 * Open the properties on double click
	 */
	public void mouseClicked(MouseEvent mouseEvent) {
		// A double click reuses the properties button, so both paths share one handler.
		if (mouseEvent.getClickCount() > 1) {
			this.caller.getToolBar().getButtonProperties().doClick();
		}
	}

	public void mouseEntered(MouseEvent arg0) {
	}

	public void mouseExited(MouseEvent arg0) {
	}

	public void mousePressed(MouseEvent arg0) {
	}

	public void mouseReleased(MouseEvent arg0) {
		TreeTable tab = (TreeTable) arg0.getSource();
		int rowSelected = tab.getSelectedRow();
		// Column 0 is the label column. On every mouse release it becomes the quick filter's
		// search text.
		Row row = tab.getRowAt(rowSelected);
		if (row == null) {
			return;
		}
		String task = (String) row.getValueAt(0);
		this.caller.getQuickTableFilterField().setSearchingText(task);
		this.caller.getQuickTableFilterField().requestFocus();
	}

}
