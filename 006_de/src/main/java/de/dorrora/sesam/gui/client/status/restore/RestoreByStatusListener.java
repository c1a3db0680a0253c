/*
 * Turns toolbar and menu actions on the restore status table into restore operations: opening a
 * results dialog for one restore, starting the restore wizard locally or in an external browser,
 * and cancelling a restore after confirmation. Every handler reads the selected row of the
 * caller's tree table by fixed column positions, so the handlers depend on the table's column
 * order staying as it is. Selection changes set which toolbar buttons are enabled, based on the
 * row's state. The cancel logic is a static method that takes its connection and parent frame as
 * arguments, so it needs no listener instance.
 */
package de.dorrora.sesam.gui.client.status.restore;

import com.jidesoft.grid.Row;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.gui.client.results.restore.RestoreResultsFrame;
import de.dorrora.sesam.gui.client.status.ByStatusInternalFrame;
import de.dorrora.sesam.gui.client.status.ByStatusListener;
import de.dorrora.sesam.gui.client.wizard.IRestoreWizardDelegate;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.common.ExpertModes;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.restores.filter.CancelRestoreFilter;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.TimedJOptionPane;

import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;

import javax.swing.event.ListSelectionEvent;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Listener shared by the restore status frame's buttons, menu items and table selection; it also
 * serves as the restore wizard delegate.
 */
@SuppressWarnings("serial")
public class RestoreByStatusListener extends ByStatusListener<RestoreResultsFrame> implements IRestoreWizardDelegate {

	/**
	 * Owner window for the dialogs, wizards and browser panels this listener opens.
	 */
	private final Window parent;
	/**
	 * Status frame whose toolbar, menu items and tree table the handlers read and update.
	 */
	private final RestoreByStatus caller;

	/**
	 * The asserts check for null only when assertions are enabled; otherwise null arguments are
	 * stored as given.
	 */
	public RestoreByStatusListener(Window parent, RestoreByStatus caller) {
		super(caller);
		assert parent != null;
		this.parent = parent;
		assert caller != null;
		this.caller = caller;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Dispatch compares the event source with each known button and menu item in turn, and the
		// first match wins.
		Object object = e.getSource();
		if (caller.getToolbar().getButtonShow().equals(object)) {
			showActionPerformed(caller, e);
		} else if (caller.getToolbar().getButtonProperties().equals(object)
				|| caller.miProperties.equals(object)) {
			propertiesActionPerformed(e);
		} else if (caller.miImmediateStartWeb.equals(object)) {
			// Both immediate-start items go to the same handler, which tells the web and local
			// variants apart by the event source.
			immediateActionPerformed(e, null);
		} else if (caller.miImmediateStart.equals(object)) {
			immediateActionPerformed(e, null);
		} else if (caller.getToolbar().getButtonHelp().equals(object)) {
			helpActionPerformed(caller, e);
		} else if (caller.getToolbar().getButtonPrint().equals(object)) {
			printActionPerformed(caller, e);
		} else if (caller.getToolbar().getButtonBreak().equals(object)
				|| caller.miCancel.equals(object)) {
			breakRestoreActionPerformed(e);
		} else if (caller.getToolbar().getButtonExpand().equals(object)) {
			expandActionPerformed(caller, e);
		} else if (caller.getToolbar().getButtonExport().equals(object)) {
			exportActionPerformed(parent, caller, e);
		} else if (caller.getToolbar().getButtonCollapse().equals(object)) {
			collapseActionPerformed(caller, e);
		} else if (caller.miSetSearchField.equals(object)) {
			setQuickSearchFieldActionPerformed(caller);
		} else {
			// Any source not matched above falls through to a delayed data reload.
			loadDataDelayed(caller);
		}
	}

	private void propertiesActionPerformed(ActionEvent e) {
		// An empty table ends the handler without action, and so does a null row for the
		// selection.
		if (caller.getTreeTable().getRowCount() > 0) {
			int selectedRow = caller.getTreeTable().getSelectedRow();
			Row row = caller.getTreeTable().getRowAt(selectedRow);
			if (row == null) {
				return;
			}

			// The wait cursor stays on the properties button while the dialog is looked up or
			// built, and is reset at the end.
			caller.getToolbar().getButtonProperties()
					.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			String task = (String) row.getValueAt(0);
			Date startTime = (Date) row.getValueAt(2);
			String serverName = (String) row.getValueAt(16);
			// Column 21 holds the restore id, which is both the key for the open-dialog lookup and
			// an argument to the results frame.
			final String idString = (String) row.getValueAt(21);
			LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);

			// At most one results dialog is kept per restore id: an open one is brought to the
			// front instead of another being created.
			RestoreResultsFrame dlg = getActivePropertyDialog(idString);
			if (dlg == null) {
				dlg = new RestoreResultsFrame(caller, parent, task, startTime, idString,
						dbConnection);
				setActivePropertyDialog(idString, dlg);
				// Clearing the entry on close lets the next properties action build a fresh dialog
				// for that id.
				dlg.addWindowListener(new WindowAdapter() {
					@Override
					public void windowClosed(WindowEvent e) {
						setActivePropertyDialog(idString, null);
					}
				});
				dlg.setVisible(true);
			} else
				dlg.toFront();

			StateType stateType = (StateType) row.getValueAt(1);
			try {
				// only running or queued restores can be cancelled
				if (stateType != StateType.ACTIVE && stateType != StateType.IN_QUEUE) {
					caller.getToolbar().getButtonBreak().setEnabled(false);
				}
			} catch (Exception e2) {
			}
			caller.setButtons(true);
			caller.getToolbar().getButtonProperties()
					.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	@Override
	public boolean showRestoreWizard(ActionEvent e, boolean web, final String type) {
		// Builds the wizard from the backup task in column 15, the server in column 16 and column
		// 19, then reports true; false means the table was empty or no row was selected.
		if (caller.getTreeTable().getRowCount() > 0) {
			int selectedRow = caller.getTreeTable().getSelectedRow();
			Row row = caller.getTreeTable().getRowAt(selectedRow);
			if (row == null) {
				return false;
			}

			String backupTask = (String) row.getValueAt(15);
			String serverName = (String) row.getValueAt(16);
			String saveset = (String) row.getValueAt(19);

			RestoreWizard dlg = new RestoreWizard(parent, serverName, backupTask, saveset);

			return true;
		}
		return false;
	}

	void immediateActionPerformed(ActionEvent e, final String type) {
		if (caller.getTreeTable().getRowCount() > 0) {
			int selectedRow = caller.getTreeTable().getSelectedRow();
			Row row = caller.getTreeTable().getRowAt(selectedRow);
			if (row == null) {
				return;
			}
			// Column 0 holds the restore task name, and column 16 names the server whose
			// connection is used.
			String restoreTask = (String) row.getValueAt(0);
			String serverName = (String) row.getValueAt(16);
			LocalDBConns connection = ServerConnectionManager.getConnection(serverName);
			boolean web = (caller.miImmediateStartWeb.equals(e.getSource()));

			// The local variant opens the wizard preloaded with the selected restore task; the web
			// variant opens the restore UI in an external browser.
			if (!web) {
				RestoreWizard dlg = new RestoreWizard(parent, serverName, true);
				dlg.initializeWithGivenTask(restoreTask, connection);
			} else {
				String resultId = (String) row.getValueAt(19);
				ExpertModes expertMode = DefaultsAccess.getExpertMode(connection);

				// The factory gets the URL template, a message key for when the assistant is not
				// reachable, the id from column 19, the connection's expert mode in lower case and
				// the given type.
				DockablePanelFactory.createComponentExternalBrowser(parent, connection,
						"https://{0}:{1}/sep/ui/restore/#/restore/entry?session={2}&backup={3}&uimode={4}&type={5}",
						I18n.get("Frame.RestoreAssistantNotAccessible"), resultId,
						expertMode.toString().toLowerCase(), type);
			}
		}
	}

	void breakRestoreActionPerformed(ActionEvent e) {
		// Unlike the other handlers this one does not check the row count first; a null row for
		// the selection ends it.
		int selectedRow = caller.getTreeTable().getSelectedRow();
		Row row = caller.getTreeTable().getRowAt(selectedRow);
		if (row == null) {
			return;
		}

		caller.getToolbar().getButtonProperties()
				.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// Buttons are disabled while the confirmation and the server call run, and re-enabled once
		// breakRestoreAction returns.
		caller.setButtons(false);

		String serverName = (String) row.getValueAt(16);
		LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
		String rTask = (String) row.getValueAt(0);
		String task = (String) row.getValueAt(15);
		String id = (String) row.getValueAt(21); // "restoreId"
		Date start = (Date) row.getValueAt(2); // start time

		breakRestoreAction(dbConnection, caller, rTask, task, id, start);
		caller.setButtons(true);
	}

	/**
	 * Asks for confirmation, with No as the default choice, then cancels the restore by id through
	 * the server's restores service and reports the outcome.
	 */
	public static void breakRestoreAction(LocalDBConns dbConnection,
			ByStatusInternalFrame<?, ?, ?> parent, String rTask, String task, String id, Date start) {
		String startZeit = DateUtils.dateToDateTimeStr(start);
		final String YES = I18n.get("Label.Yes");
		final String NO = I18n.get("Label.No");
		final String title = I18n.get("TaskByStatus.Dialog.CancelRestore");
		// A blank restore task is shown as an empty string, and the start time is formatted with
		// DateUtils.
		int n = JXOptionPane.showOptionDialog(parent, I18n.get("TaskByStatus.DialogRestoreConfirmation",
				StringUtils.isNotBlank(rTask) ? rTask : "", id, startZeit), title,
				JXOptionPane.YES_NO_OPTION, JXOptionPane.QUESTION_MESSAGE, null, new Object[] { YES, NO },
				NO);
		// Only an explicit Yes cancels; choosing No or closing the dialog does nothing.
		if (n == JXOptionPane.YES_OPTION) {
			try {
				dbConnection.getAccess().getRestoresService()
						.cancel(CancelRestoreFilter.builder().withRestoreId(id).build());
				// A successful cancel request shows a notice built from the backup task and the
				// id, which closes itself after the timeout of 3.
				String messageCancel = I18n.get("RestoreByStatus.Message.CancelRestore", task, id);
				// canceltask sent
				TimedJOptionPane.showTimeoutDialog(parent, messageCancel, title,
						JXOptionPane.DEFAULT_OPTION, JXOptionPane.INFORMATION_MESSAGE, null, null,
						3);
			} catch (ServiceException e1) {
				// A server error saying the restore is neither running nor queued gets an
				// informational message; any other service error goes to the general exception
				// handler.
				if (e1 instanceof OperationNotPossibleException
						&& Strings.CS.contains(e1.getMessage(), "is neither running nor queued")) {
					String messageCancelAborted = I18n.get("RestoreByStatus.Message.CancelAborted", id);
					JXOptionPane.showMessageDialog(parent, messageCancelAborted, title,
							JXOptionPane.INFORMATION_MESSAGE);
				} else {
					ExceptionHandler.handleException(e1);
				}
			}
		}
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Intermediate selection events are skipped, so the buttons update once per settled
		// selection.
		if (e.getValueIsAdjusting()) {
			return;
		}
		int selectedRow = caller.getTreeTable().getSelectedRow();
		Row row = caller.getTreeTable().getRowAt(selectedRow);
		if (row == null) {
			return;
		}
		StateType state = (StateType) row.getValueAt(1);
		try {
			// Cancel is enabled only for active or queued restores, matching the check in the
			// properties handler.
			if (state == StateType.ACTIVE || state == StateType.IN_QUEUE) {
				caller.getToolbar().getButtonBreak().setEnabled(true);
			} else {
				caller.getToolbar().getButtonBreak().setEnabled(false);
			}
		} catch (Exception e2) {
		}
		// Properties is enabled for any selected row, whatever its state.
		caller.getToolbar().getButtonProperties().setEnabled(true);
	}

}
