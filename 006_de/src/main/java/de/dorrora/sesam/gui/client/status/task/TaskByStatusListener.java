/*
 * Handles the buttons, context-menu items and row selection of a task-status tree table owned by a
 * TaskByStatus view, and turns each one into a dialog, a server call or a web-UI panel for the
 * selected row. actionPerformed matches the event source against the caller's controls and hands
 * off to one handler per action. Most handlers resolve the selected row through
 * getTaskTreeTableRowAt and read its cells by fixed column index, and restart-task tables use
 * shifted indices. Dialog handlers show a wait cursor on the properties button and disable the
 * caller's buttons around the dialog, then restore both. valueChanged sets which of the break and
 * properties buttons are enabled, based on the selected row's state.
 */
package de.dorrora.sesam.gui.client.status.task;

import com.jidesoft.dialog.JideOptionPane;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.TableModelWrapperUtils;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.TaskGroupDialog;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.gui.client.eol.EolDialog;
import de.dorrora.sesam.gui.client.eol.expire.EolExpireDialog;
import de.dorrora.sesam.gui.client.eol.expire.EolExpireDialogNew;
import de.dorrora.sesam.gui.client.eol.expire.GetSavesetInfoWorker;
import de.dorrora.sesam.gui.client.results.ResultsFrame;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialogTypes;
import de.dorrora.sesam.gui.client.start.RunBackupDialog;
import de.dorrora.sesam.gui.client.status.ByStatusInternalFrame;
import de.dorrora.sesam.gui.client.status.ByStatusListener;
import de.dorrora.sesam.gui.client.status.TableTypeConstants;
import de.dorrora.sesam.gui.client.task.TaskDialog;
import de.dorrora.sesam.gui.client.wizard.IRestoreWizardDelegate;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.common.ExpertModes;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.type.CfdiType;
import de.dorrora.sesam.model.type.OnlineFlag;
import de.dorrora.sesam.model.type.SepPermissionType;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.ResultsDao;
import de.dorrora.sesam.restapi.v2.backups.filter.CancelBackupFilter;
import de.dorrora.sesam.restapi.v2.commands.filter.CancelCommandFilter;
import de.dorrora.sesam.restapi.v2.savesets.dto.SavesetInfoDto;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.TimedJOptionPane;
import de.dorrora.swing.progress.ProgressDialog;

import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Listens for both actions and list selection on one TaskByStatus view, and opens restore wizards
 * for it as IRestoreWizardDelegate; every dialog it opens is owned by parent.
 */
public class TaskByStatusListener extends ByStatusListener<ResultsFrame> implements IRestoreWizardDelegate {

	/**
	 * Owner window for the dialogs and for the dockable panels created through
	 * DockablePanelFactory.
	 */
	private final Window parent;
	/**
	 * View whose tree table, toolbar, menu items, filter panel and data access all handlers read
	 * from and update.
	 */
	private final TaskByStatus caller;
	/**
	 * Used only by the migrate handler to log failures while building its dialog.
	 */
	private final ContextLogger log = new ContextLogger(getClass());

	/**
	 * The non-null checks are asserts, so they run only when the JVM enables assertions; otherwise
	 * a null is stored and fails later on first use.
	 */
	public TaskByStatusListener(final Window parent, final TaskByStatus caller) {
		super(caller);
		assert parent != null;
		this.parent = parent;
		assert caller != null;
		this.caller = caller;
	}

	@Override
	public void actionPerformed(final ActionEvent actionEvent) {
		assert this.caller != null;

		Object object = actionEvent.getSource();
		// Sources are compared with equals in a fixed order and the first match wins; several
		// controls share a handler, such as the break button and the cancel menu item.
		if (this.caller.getToolbar().getButtonShow().equals(object)) {
			// Show
			showActionPerformed(this.caller, actionEvent);
		} else if (this.caller.getToolbar().getButtonProperties().equals(object)
				|| this.caller.miProperties.equals(object)) {
			// Properties
			Properties_actionPerformed(actionEvent);
		} else if (this.caller.getToolbar().getButtonHelp().equals(object)) {
			// Help
			helpActionPerformed(this.caller, actionEvent);
		} else if (this.caller.getToolbar().getButtonExport().equals(object)) {
			// Export
			exportActionPerformed(this.parent, this.caller, actionEvent);
		} else if (this.caller.getToolbar().getButtonPrint().equals(object)) {
			// Print
			printActionPerformed(this.caller, actionEvent);
		} else if (this.caller.getToolbar().getButtonBreak().equals(object) || this.caller.miCancel.equals(object)) {
			// Abort backup
			BreakBackup_actionPerformed(actionEvent);
		} else if (this.caller.getToolbar().getButtonExpand().equals(object)) {
			// Expand all
			expandActionPerformed(this.caller, actionEvent);
		} else if (this.caller.getToolbar().getButtonCollapse().equals(object)) {
			// Collapse all
			collapseActionPerformed(this.caller, actionEvent);
		} else if (this.caller.miTaskProperties.equals(object)) {
			// Task Properties...
			TaskProperties_actionPerformed(actionEvent);
		} else if (this.caller.miTaskGroupProperties.equals(object)) {
			// Task Group Properties...
			TaskGroupProperties_actionPerformed(actionEvent);
		} else if (this.caller.miImmediateStart.equals(object)) {
			// Start Immediately
			miImmediateStart_actionPerformed();
		} else if (this.caller.miRestartTask.equals(object) || this.caller.miRestartTaskGroup.equals(object)) {
			// Start Restart...
			miRestartTask_actionPerformed();
		} else if (this.caller.miSetSearchField.equals(object)) {
			setQuickSearchFieldActionPerformed(this.caller);
		} else if (this.caller.miRestore.equals(object)) {
			// Restore
			showRestoreWizard(actionEvent, false, null);
		} else if (this.caller.miRestoreViaWebUI.equals(object)) {
			// Restore via web UI
			showRestoreWizard(actionEvent, true, null);
		} else if (this.caller.miVMWareInstantRecovery.equals(object)) {
			// VMware instant recovery via web UI
			showRestoreWizard(actionEvent, true, "ir");
		} else if (this.caller.miVMWareSandboxRestore.equals(object)) {
			// VMware sandbox restore via web UI
			showRestoreWizard(actionEvent, true, "sbr");
		} else if (this.caller.miKopanoMail.equals(object)) {
			// Restore Kopano mail via web UI
			showRestoreWizard(actionEvent, true, "null");
		} else if (this.caller.miVmOrSingleFileRestore.equals(object)) {
			// Restore VM or single file via web UI
			showRestoreWizard(actionEvent, true, null);
		} else if (this.caller.miDumpFileAndToFileSystem.equals(object)) {
			// Restore dump file and to file system via web UI
			showRestoreWizard(actionEvent, true, "path");
		} else if (this.caller.miRestoreIntoDumpFile.equals(object)) {
			// Restore into dump file via web UI
			showRestoreWizard(actionEvent, true, "dump");
		} else if (this.caller.miGroupwiseGroupware.equals(object)) {
			// Restore GroupWise via web UI
			showRestoreWizard(actionEvent, true, null);
		} else if (this.caller.miVmRestore.equals(object)) {
			// Restore VM via web UI
			showRestoreWizard(actionEvent, true, null);
		} else if (this.caller.miRestoreDominoServer.equals(object)) {
			// Restore DominoServer via web UI
			showRestoreWizard(actionEvent, true, null);
		} else if (this.caller.miRestoreSqlServer.equals(object)) {
			// Restore SqlServer via web UI
			showRestoreWizard(actionEvent, true, null);
		} else if (this.caller.miEDirectory.equals(object)) {
			// Restore EDirectory via web UI
			showRestoreWizard(actionEvent, true, null);
		} else if (this.caller.miIFolder.equals(object)) {
			// Restore IFolder via web UI
			showRestoreWizard(actionEvent, true, null);
		} else if (this.caller.miPostgres.equals(object)) {
			// Restore Postgres via web UI
			showRestoreWizard(actionEvent, true, null);
		} else if (this.caller.miExchangeRecoveryPro.equals(object)) {
			// Exchange recovery pro via web UI
			showRestoreWizard(actionEvent, true, null);
		} else if (this.caller.miExchangeManualRestore.equals(object)) {
			// Exchange manual restore
			showRestoreWizard(actionEvent, false, null);
		} else if (this.caller.miMigrate.equals(object)) {
			// Migrate
			miMigrate_actionPerformed();
		} else if (this.caller.miShowResults.equals(object)) {
			// Opens a dockable view filtered to the selected task.
			miShowResults_actionPerformed();
		} else if (this.caller.miLockedOn.equals(object)) {
			// The on and off lock items share one handler, which decides the new state from the
			// item passed as selectedMenuItem.
			changeLocked_actionPerformed(actionEvent, object);
		} else if (this.caller.miLockedOff.equals(object)) {
			changeLocked_actionPerformed(actionEvent, object);
		} else if (this.caller.miExtendBackupEol.equals(object)) {
			extendBackupEol_actionPerformed(actionEvent);
		} else if (this.caller.miExpireBackup.equals(object)) {
			expireBackup_actionPerformed(actionEvent);
		} else if (this.caller.miExtendSavesetEol.equals(object)) {
			extendSavetsetEol_actionPerformed(actionEvent);
		} else if (this.caller.miExpireSaveset.equals(object)) {
			expireSaveset_actionPerformed(actionEvent);
		} else if (this.caller.getFilterPanel().getButtonShow().equals(object)) {
			// The filter panel's show button only refills the task-name combo box and does not
			// reload table data.
			this.caller.fillTaskNamesCB();
		} else if (this.caller.miWipSaveset.equals(object)) {
			try {
				// A ServiceException from the saveset deletion path ends the action with no
				// message shown.
				deleteSaveset_actionPerformed(actionEvent);
			} catch (ServiceException e) {

			}
		} else if (this.caller.miWipBackup.equals(object)) {
			try {
				deleteBackup_actionPerformed(actionEvent);
			} catch (ServiceException e) {

			}
		} else {
			// Any source not matched above, such as other filter controls registered with this
			// listener, schedules a delayed data reload.
			loadDataDelayed(this.caller);
		}

	}

	/**
	 * Column 0 is read as the task name and column 16 as the type string; a blank task name opens
	 * nothing.
	 */
	private void miShowResults_actionPerformed() {
		int selectedRow = this.caller.getTreeTable().getSelectedRow();
		Row row = caller.getTaskTreeTableRowAt(caller.getTreeTable(), selectedRow);
		if (row != null) {
			String task = (String) row.getValueAt(0);
			String fdiType = (String) row.getValueAt(16);
			if (StringUtils.isNotBlank(task)) {
				// Group mode depends on a case-sensitive check for uppercase "G", so the type "GF"
				// opens a task-group view and "gf" does not.
				DockablePanelFactory.createComponentTaskByStatusFilterByTaskView(parent, task,
						Strings.CS.contains(fdiType, "G"));
			}
		}

	}

	/**
	 * Restarting needs the media pool of the row's result, so a row without a result or with an
	 * unknown pool stops at an error dialog before any panel opens.
	 */
	private void miRestartTask_actionPerformed() {
		int selectedRow = this.caller.getTreeTable().getSelectedRow();
		TaskTreeTableRow row = this.caller.getTaskTreeTableRowAt(this.caller.getTreeTable(), selectedRow);
		if (row == null) {
			return;
		}

		Results result = row.getObj().getResult();
		MediaPools mediaPool = null;
		if (result != null) {
			mediaPool = caller.getDataAccess().getMediaPool(result.getMediaPool());
		}
		if (mediaPool == null) {

			String title = I18n.get("TaskByStatus.Title.CancelRestart");
			// Without a result, the message uses column 0 (task) and column 7 (id) of the row
			// instead of the result's fields.
			String msg = String.format(I18n.get("RunBackupDialog.Message.MediapoolNotExist",
					result != null ? result.getTask() : row.getValueAt(0)) + " ("
					+ (result != null ? result.getName() : row.getValueAt(7)) + ")");

			JideOptionPane.showMessageDialog(null, msg, title, JOptionPane.ERROR_MESSAGE);

			return;
		}

		// An inactive flag of TRUE or an availability of exactly FALSE blocks the restart; a null
		// availability lets it continue.
		if (Boolean.TRUE.equals(mediaPool.getInactive()) || Boolean.FALSE.equals(mediaPool.getIsAvailable())) {

			String title = I18n.get("TaskByStatus.Title.CancelRestart");
			// result is non-null here, because mediaPool is looked up only when result exists and
			// the null-pool case has already returned.
			String msg = String.format(I18n.get("RunBackupDialog.Message.MediapoolInactive", result.getTask()) + " ("
					+ result.getName() + ")");

			JideOptionPane.showMessageDialog(null, msg, title, JOptionPane.ERROR_MESSAGE);

			return;
		}

		this.caller.getToolbar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		this.caller.setButtons(false);

		// The buttons stay disabled only while the factory call runs, because they are re-enabled
		// as soon as it returns.
		DockablePanelFactory.createComponentTaskByStatusAsRestartTask(this.parent, result);

		this.caller.setButtons(true);
		this.caller.getToolbar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Opens the task-group dialog, with column 0 as the group name and column 28 as the server
	 * whose connection the dialog uses.
	 */
	private void TaskGroupProperties_actionPerformed(final ActionEvent actionEvent) {
		int selectedRow = this.caller.getTreeTable().getSelectedRow();
		Row row = this.caller.getTaskTreeTableRowAt(this.caller.getTreeTable(), selectedRow);
		if (row == null) {
			return;
		}

		this.caller.getToolbar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		this.caller.setButtons(false);

		String taskgroup = (String) row.getValueAt(0);
		String serverName = (String) row.getValueAt(28);

		TaskGroupDialog dlg = new TaskGroupDialog(this.parent, taskgroup,
				ServerConnectionManager.getConnection(serverName));
		dlg.setVisible(true);

		// The buttons and cursor are restored after setVisible returns, whatever the dialog did.
		this.caller.setButtons(true);
		this.caller.getToolbar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

	}

	/**
	 * Builds a TaskEvents from the selected row and opens RunBackupDialog to start the task or
	 * group right away.
	 */
	private void miImmediateStart_actionPerformed() {
		int selectedRow = this.caller.getTreeTable().getSelectedRow();
		TaskTreeTableRow row = this.caller.getTaskTreeTableRowAt(this.caller.getTreeTable(), selectedRow);
		if (row == null) {
			return;
		}

		// Instanzierung der Objecte
		Results result = row.getObj().getResult();
		// Column 19 supplies the media pool, but only when the row has no result; column 16 is the
		// row's type string.
		String mediaPool = (String) row.getValueAt(19);
		String fdiTyp = (String) row.getValueAt(16);
		String fdiTypSet = (String) row.getValueAt(17);
		// A non-blank set-level type in column 17 replaces the column 16 type for everything
		// below.
		if (StringUtils.isNotBlank(fdiTypSet)) {
			fdiTyp = fdiTypSet;
		}
		String serverName = (String) row.getValueAt(28);
		String task = (String) row.getValueAt(0);
		StateType state = (StateType) row.getValueAt(1);
		// Column 25 is passed to the dialog unchanged; a null is passed as null.
		Boolean ssddFlag = (Boolean) row.getValueAt(25);
		HwDrives driveNumSet = null;
		OnlineFlag onlineFlag = null;
		Interfaces interfaceName = null;
		TaskEvents taskEvent = new TaskEvents();

		// With a result, the event takes task, media pool, drive, online flag and interface from
		// it; without one, the task is looked up by the column 0 name and the object stays null
		// when no task is found.
		if (result != null) {
			if (result.getDriveNumSet() != null) {
				driveNumSet = caller.getDataAccess().getHwDrive(result.getDriveNumSet());
			}
			onlineFlag = result.getOnlineFlag();
			interfaceName = new Interfaces(result.getIfaceName());
			taskEvent.setObject(result.getTask());
			taskEvent.setMediaPool(result.getMediaPool());
			// This type is replaced a few lines below by the one derived from the row's type
			// string.
			taskEvent.setFdiType((result.getFdiType()).getCfdiType());
		} else {
			Tasks t = this.caller.getDataAccess().getTask(task);
			taskEvent.setObject(t != null ? t.getName() : null);
			taskEvent.setMediaPool(mediaPool);
		}

		// set task typ
		if (fdiTyp.toLowerCase().contains("g") && fdiTyp.length() == 2) {
			// taskgroup backup
			String p1 = String.valueOf(fdiTyp.charAt(0));
			// In a two-character type that contains g, the character that is not g becomes the
			// backup type, so "GF" gives "F" and "Dg" gives "D"; any other length uses the whole
			// string.
			String p2 = String.valueOf(fdiTyp.charAt(1));
			if (p1.equalsIgnoreCase("g")) {
				taskEvent.setFdiType(new CfdiType(p2));
			} else {
				taskEvent.setFdiType(new CfdiType(p1));
			}
		} else {
			// normal backup
			taskEvent.setFdiType(new CfdiType(fdiTyp));
		}
		// The group flag is set whenever the type contains g in either case, whatever its length.
		taskEvent.setGrpFlag(fdiTyp.toLowerCase().contains("g"));

		// For a group, the event object becomes the task group found by the column 0 name; it is
		// null when there is no such group.
		if (taskEvent.getGrpFlag()) {
			TaskGroups tg = this.caller.getServerConnection().getAccess().getTaskGroup(task);
			taskEvent.setObject(tg != null ? tg.getName() : null);
		}

		RunBackupDialog dlg = null;

		// A row in UNUSED state opens the dialog from the task name alone; every other state
		// passes the prepared event and its run parameters.
		if (state == StateType.UNUSED) {
			dlg = new RunBackupDialog(this.parent, task, ServerConnectionManager.getConnection(serverName));
		} else {
			dlg = new RunBackupDialog(this.parent, taskEvent, onlineFlag, driveNumSet, interfaceName, ssddFlag,
					ServerConnectionManager.getConnection(serverName));
		}

		// The dialog is shown, modally, only when canShow allows it.
		if (dlg.canShow()) {
			dlg.setModal(true);
			dlg.setVisible(true);
		}

	}

	/**
	 * Returns true only when RestoreWizard was constructed or an access-denied message was shown;
	 * no row, no result, a null backup type and the web-UI path all return false.
	 */
	@Override
	public boolean showRestoreWizard(final ActionEvent actionEvent, boolean showWebUI, String type) {
		int selectedRow = this.caller.getTreeTable().getSelectedRow();
		TaskTreeTableRow row = this.caller.getTaskTreeTableRowAt(this.caller.getTreeTable(), selectedRow);
		if (row == null) {
			return false;
		}

		// Column 24 is handed to RestoreWizard as the date for the restore.
		Date sesamDate = (Date) row.getValueAt(24);
		if (row.getObj() != null && row.getObj().getResult() != null) {
			if (row.getObj().getResult().getBackupType() == null) {
				return false;
			}

			boolean canExecute = true;
			String taskName = null;
			// canExecute starts as true and keeps that value if the ACL lookup throws
			// ServiceException, so the restore goes ahead in that case.
			try {
				taskName = row.getObj().getResult().getTask();
				canExecute = caller.getDataAccess().getAclsDao().canExecute(row.getObj().getResult(),
						ResultsDao.class.getSimpleName());

			} catch (ServiceException e) {
			}

			if (!canExecute) {

				// The denial message names the task, or uses an empty string when the task could
				// not be read.
				JXOptionPane.showMessageDialog(parent,
						I18n.get("Acl.Text.AccessDenied", I18n.get("Acl.Action.Restore"), I18n.get("Acl.Object.Task"),
								taskName != null ? taskName : ""),
						I18n.get("Acl.Title.PermissionDenied"), JOptionPane.INFORMATION_MESSAGE);
				return true;
			}

			if (!showWebUI) {
				// The desktop wizard is opened against the result's origin server rather than the
				// connection from column 28.
				new RestoreWizard(this.parent, row.getObj().getResult().getOriginServer(), row.getObj(), sesamDate);
				return true;
			} else {
				// The web UI path uses the connection for the column 28 server; resultId is the
				// result name, which exists here because of the outer check.
				String serverName = (String) row.getValueAt(28);
				LocalDBConns connection = ServerConnectionManager.getConnection(serverName);
				String resultId = row.getObj().getResult() != null ? row.getObj().getResult().getName() : null;

				ExpertModes expertMode = DefaultsAccess.getExpertMode(connection);

				// The URL template has six numbered placeholders; the result name, the lowercased
				// expert mode of the connection and the type (which may be null) are passed along
				// with the connection.
				DockablePanelFactory.createComponentExternalBrowser(parent, connection,
						"https://{0}:{1}/sep/ui/restore/#/restore/entry?session={2}&backup={3}&uimode={4}&type={5}",
						I18n.get("Frame.RestoreAssistantNotAccessible"), resultId,
						expertMode.toString().toLowerCase(), type);
			}
		}

		return false;
	}

	/**
	 * Opens a modal schedule dialog that migrates the selected saveset.
	 */
	private void miMigrate_actionPerformed() {
		String method = "miMigrate_actionPerformed";

		int selectedRow = this.caller.getTreeTable().getSelectedRow();
		TaskTreeTableRow row = this.caller.getTaskTreeTableRowAt(this.caller.getTreeTable(), selectedRow);
		if (row == null) {
			return;
		}

		String serverName = (String) row.getValueAt(28);
		// Column 8 is preferred and column 7 is used when it is blank.
		String saveset = (String) row.getValueAt(8);
		if (StringUtils.isBlank(saveset)) {
			saveset = (String) row.getValueAt(7);
		}
		String fdiTyp = (String) row.getValueAt(16);

		String sTitle = I18n.get("TaskByStatus.MigrateSaveset", saveset);
		ScheduleDialogTypes dialogType = ScheduleDialogTypes.MIGRATE_SAVESET;
		// A type string starting with uppercase "G" selects the group migration dialog, so "GF"
		// picks MIGRATE_SAVESET_GROUP.
		if (fdiTyp.startsWith("G")) {
			dialogType = ScheduleDialogTypes.MIGRATE_SAVESET_GROUP;
		}

		String selectedIconName = null;
		String selectedItemName = null;
		String selectedID = saveset;
		ScheduleDialog dlg;
		try {
			dlg = new ScheduleDialog(this.parent, sTitle, dialogType, row, selectedIconName, selectedItemName, null,
					selectedID, ServerConnectionManager.getConnection(serverName), false, false);
			dlg.setModal(true);
			dlg.setVisible(true);
		} catch (Exception ex) {
			log.error(method, ex);
			ex.printStackTrace();
		}

	}

	/**
	 * Applies the chosen lock state to every selected row: it persists the state through the
	 * result, patches column 43 in the model and repaints once at the end.
	 */
	private void changeLocked_actionPerformed(final ActionEvent actionEvent, final Object selectedMenuItem) {

		int[] selectedRows = this.caller.getSelectedRows();
		// Indices from caller.getSelectedRows() are passed straight to the tree table model as
		// model rows.
		for (int row : selectedRows) {

			String saveset = (String) this.caller.getTreeTableModel().getValueAt(row, 7);
			Boolean locked = (Boolean) this.caller.getTreeTableModel().getValueAt(row, 43);
			String s = null;
			// The on item gives locked TRUE with marker "-", and the off item gives FALSE with
			// "+"; isLocked below comes from the marker, so it always equals locked.
			if (this.caller.miLockedOn.equals(selectedMenuItem)) {
				locked = Boolean.TRUE;
				s = "-";
			} else {
				locked = Boolean.FALSE;
				s = "+";
			}

			Results result = this.caller.getDataAccess().getResult(saveset);
			boolean isLocked = "-".equals(s);
			// The server is updated only when a result exists for the column 7 name, but the table
			// cell is changed in both cases.
			if (result != null) {
				result.setLocked(isLocked);
				this.caller.getDataAccess().updateResult(result, true);
			}

			TaskTreeTableRow taskTreeTableRow = (TaskTreeTableRow) this.caller.getTreeTableModel().getRowAt(row);
			assert (taskTreeTableRow != null);
			taskTreeTableRow.setValueAt(locked, 43);
		}
		// One data-changed event after the loop refreshes every edited row together.
		this.caller.getTreeTableModel().fireTableDataChanged();

	}

	/**
	 * Opens TaskDialog for the selected row's task, server and client; the empty string and null
	 * are passed unchanged.
	 */
	private void TaskProperties_actionPerformed(final ActionEvent actionEvent) {
		int selectedRow = this.caller.getTreeTable().getSelectedRow();

		Row row = this.caller.getTaskTreeTableRowAt(this.caller.getTreeTable(), selectedRow);

		if (row == null) {
			return;
		}

		this.caller.getToolbar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		this.caller.setButtons(false);

		String task = null;
		String serverName = null;
		String clientName = null;
		// Restart-task tables keep task, server and client in columns 1, 29 and 19; all other
		// table types use 0, 28 and 18.
		if (this.caller.getTreeTableType() == TableTypeConstants.TableType.RESTART_TASK) {
			task = (String) row.getValueAt(1);
			serverName = (String) row.getValueAt(29);
			clientName = (String) row.getValueAt(19);

		} else {
			task = (String) row.getValueAt(0);
			serverName = (String) row.getValueAt(28);
			clientName = (String) row.getValueAt(18);
		}

		TaskDialog dlg = new TaskDialog(this.parent, task, ServerConnectionManager.getConnection(serverName), "",
				clientName, null);
		if (dlg.canShow()) {
			dlg.setVisible(true);
		}

		this.caller.setButtons(true);
		this.caller.getToolbar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Opens or focuses a ResultsFrame for the selected row's id; it does nothing when the table
	 * has no rows or no row is resolved.
	 */
	private void Properties_actionPerformed(final ActionEvent actionEvent) {

		int selectedRow;
		if (this.caller.getTreeTable().getRowCount() > 0) {

			selectedRow = this.caller.getTreeTable().getSelectedRow();
			Row row = this.caller.getTaskTreeTableRowAt(this.caller.getTreeTable(), selectedRow);

			if (row == null) {
				return;
			}
			this.caller.getToolbar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			String idString = null;
			String serverName = null;
			StateType state = null;
			String task = null;

			if (TableTypeConstants.TableType.RESTART_TASK.equals(this.caller.getTreeTableType())) {
				// In restart tables the id comes from column 9, falling back to column 8 when
				// blank, and state and task come from columns 2 and 1.
				idString = (String) row.getValueAt(9);
				if (StringUtils.isBlank(idString)) {
					idString = (String) row.getValueAt(8);
				}
				serverName = (String) row.getValueAt(29);
				state = (StateType) row.getValueAt(2);
				task = (String) row.getValueAt(1);

			} else {
				// For every other table type the id ends up as column 7.
				if (TableTypeConstants.TableType.DS_SAVESET_PANE.equals(this.caller.getTreeTableType())
						|| TableTypeConstants.TableType.DS_MEDIA_SAVESET_PANE.equals(this.caller.getTreeTableType())) {
					// use saveset on each
					idString = (String) row.getValueAt(7);
				}
				if (StringUtils.isBlank(idString)) {
					idString = (String) row.getValueAt(7);
				}
				serverName = (String) row.getValueAt(28);
				state = (StateType) row.getValueAt(1);
				task = (String) row.getValueAt(0);
			}

			String finIdString = idString;
			LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);

			// A frame opens only for a non-empty id whose state is not UNUSED; otherwise an error
			// titled with the task name reports that no data is available.
			if (idString != null && !idString.isEmpty() && state != StateType.UNUSED) {

				ResultsFrame dlg;
				// One frame is kept per id: an open one is brought to the front, and a new one is
				// registered and then removed on windowClosed so the next request for that id
				// builds a fresh frame.
				dlg = getActivePropertyDialog(finIdString);

				if (dlg == null) {
					dlg = new ResultsFrame(this.caller, this.parent, finIdString, dbConnection);
					setActivePropertyDialog(finIdString, dlg);
					dlg.addWindowListener(new WindowAdapter() {
						@Override
						public void windowClosed(final WindowEvent e) {
							setActivePropertyDialog(finIdString, null);
						}
					});
					dlg.setVisible(true);
				} else {
					dlg.toFront();
				}

			} else {

				String title = task;
				String msg = I18n.get("AbstractLogFrame.Text.NoDataAvailable");
				JXOptionPane.showMessageDialog(this.parent, msg, title, JOptionPane.ERROR_MESSAGE);
			}

			// Only ACTIVE and IN_QUEUE states can be broken, so the break button is turned off for
			// every other state here; it is never turned on here.
			if (!StateType.ACTIVE.equals(state) && !StateType.IN_QUEUE.equals(state)) {
				this.caller.getToolbar().getButtonBreak().setEnabled(false);
			}

			this.caller.getToolbar().getButtonProperties()
					.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			this.caller.setButtons(true);

		}
	}

	/**
	 * Cancels the selected run after confirmation: the id comes from column 7, the start time from
	 * column 5, and a column 16 type equal to "X" in either case marks it as a command.
	 */
	private void BreakBackup_actionPerformed(final ActionEvent actionEvent) {

		int selectedRow = this.caller.getTreeTable().getSelectedRow();
		Row row = this.caller.getTaskTreeTableRowAt(this.caller.getTreeTable(), selectedRow);

		if (row == null) {
			return;
		}

		this.caller.getToolbar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		this.caller.setButtons(false);

		String serverName = (String) row.getValueAt(28);
		LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);

		String fdiTyp = (String) row.getValueAt(16);
		String taskName = (String) row.getValueAt(0);
		String id = (String) row.getValueAt(7);
		Date start = (Date) row.getValueAt(5);

		breakBackupAction(dbConnection, this.caller, taskName, id, start, Strings.CI.equals(fdiTyp, "X"));

		this.caller.setButtons(true);
		this.caller.getToolbar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 *
	 * @param dbConnection
	 * @param parentComponent
	 * @param task
	 * @param id              Saveset resp. CommandId
	 * @param start
	 * @param isCommand       true for commands, backup otherwise
	 */
	public static void breakBackupAction(final LocalDBConns dbConnection,
			final ByStatusInternalFrame<?, ?, ?> parentComponent, final String task, final String id,
			final Date start, final boolean isCommand) {

		// Public and static, so other status frames can reuse it; the start time appears in the
		// confirmation text only.
		String startZeit = DateUtils.dateToDateTimeStr(start);

		String YES = I18n.get("Label.Yes");
		String NO = I18n.get("Label.No");
		// The message keys take 1 for a command and 0 for a backup as their first argument, so one
		// key covers both wordings.
		String message = I18n.get("TaskByStatus.Dialog.CancelBackupConfirmation", (isCommand ? 1 : 0), task, id,
				startZeit);
		String title = I18n.get("TaskByStatus.Dialog.CancelBackup", (isCommand ? 1 : 0));

		// NO is the default choice, and only an explicit YES proceeds; closing the dialog returns
		// a different value and cancels nothing.
		int n = JXOptionPane.showOptionDialog(parentComponent, message, title, JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, new Object[] { YES, NO }, NO);

		if (n == JOptionPane.YES_OPTION) {
			try {
				// Commands are cancelled through the commands service by command id, and backups
				// through the backups service by backup id.
				if (isCommand) {
					dbConnection.getAccess().getCommandsService()
							.cancel(CancelCommandFilter.builder().withCommandId(id).build());
				} else {
					dbConnection.getAccess().getBackupsService()
							.cancel(CancelBackupFilter.builder().withBackupId(id).build());
				}
				String messageCancel = I18n.get("TaskByStatus.Message.CancelBackup", (isCommand ? 1 : 0), task, id);
				// A success notice is shown through TimedJOptionPane with a timeout argument of 3
				// and no buttons given.
				TimedJOptionPane.showTimeoutDialog(parentComponent, messageCancel, title, JOptionPane.CLOSED_OPTION,
						JOptionPane.INFORMATION_MESSAGE, null, null, 3);

			} catch (ServiceException e) {
				// An OperationNotPossibleException whose message contains "is neither running nor
				// queued" means the run had already ended, so it gets an information dialog; every
				// other ServiceException goes to ExceptionHandler.
				if (e instanceof OperationNotPossibleException
						&& Strings.CS.contains(e.getMessage(), "is neither running nor queued")) {
					// this notification is an additional information only
					JXOptionPane.showMessageDialog(parentComponent,
							I18n.get("TaskByStatus.Message.CancelAborted", (isCommand ? 1 : 0), id), title,
							JOptionPane.INFORMATION_MESSAGE);
				} else {
					ExceptionHandler.handleException(e);
				}
			}

		}
	}

	@Override
	public void valueChanged(final ListSelectionEvent listSelectionEvent) {
		// Intermediate events during a drag are skipped, so the buttons update once per finished
		// selection.
		if (listSelectionEvent.getValueIsAdjusting()) {
			return;
		}

		/** Table */
		int selectedRow = this.caller.getTreeTable().getSelectedRow();
		Row row = this.caller.getTaskTreeTableRowAt(this.caller.getTreeTable(), selectedRow);
		// No row or a group row disables properties and returns before the break button is
		// touched.
		if (row == null || row instanceof TaskTreeGroupTableRow) {
			this.caller.getToolbar().getButtonProperties().setEnabled(false);
			return;
		}

		/** Restart */
		boolean isRestartTaskContext = false;
		if (row instanceof TaskTreeTableRow) {
			// Rows that are not TaskTreeTableRow are treated as non-restart rows and read state
			// from column 1.
			isRestartTaskContext = ((TaskTreeTableRow) row).getTableType() == TableTypeConstants.TableType.RESTART_TASK;
		}

		StateType state = null;
		if (isRestartTaskContext) {
			state = (StateType) row.getValueAt(2);
		} else {
			state = (StateType) row.getValueAt(1);
		}

		try {
			// For an active or queued row the break button follows hasPermissionType for ADMIN and
			// BACKUP_USER; any other state disables it.
			if (StateType.ACTIVE.equals(state) || StateType.IN_QUEUE.equals(state)) {
				this.caller.getToolbar().getButtonBreak().setEnabled(LocalGuiSettings.get().hasPermissionType(
						SepPermissionType.ADMIN, SepPermissionType.BACKUP_USER));
			} else {
				this.caller.getToolbar().getButtonBreak().setEnabled(false);
			}
		} catch (Exception ex) {

		}

		// Every row that reaches here enables properties, whatever its state.
		this.caller.getToolbar().getButtonProperties().setEnabled(true);

	}

	private void extendBackupEol_actionPerformed(final ActionEvent actionEvent) {
		// The backup variant passes true, 22 and the backup column sets; the saveset variant below
		// passes false, 23 and the saveset sets.
		EolDialog eolDialog = new EolDialog(caller, this.caller.getParentFrame(), true, 22, TaskByStatusConstants.backupColumns,
				TaskByStatusConstants.backupMediaPoolColumns);
		eolDialog.setVisible(true);
	}

	private void expireBackup_actionPerformed(final ActionEvent actionEvent) {
		// Reads the selection of getTable(), not of the tree table; an empty selection opens
		// nothing.
		int[] selectedRows = this.caller.getTable().getSelectedRows();

		if (selectedRows == null || selectedRows.length == 0) {
			return;
		}

		EolExpireDialog dlg = new EolExpireDialog(this.caller.getParentFrame(), this.caller,
				EolExpireDialog.EolExpireDialogType.BACKUP, null, 22, TaskByStatusConstants.backupColumns,
				TaskByStatusConstants.backupMediaPoolColumns);
		// The dialog's info text is given the number of selected rows and the table's total row
		// count.
		dlg.setInfoMessages(EolExpireDialog.EolExpireDialogType.BACKUP, selectedRows.length,
				this.caller.getTable().getRowCount());

		dlg.setVisible(true);
	}

	/**
	 * Collects the backup names of the selected rows and starts GetSavesetInfoWorker for them in
	 * BACKUP mode behind a progress dialog.
	 */
	private void deleteBackup_actionPerformed(final ActionEvent actionEvent) throws ServiceException {
		int[] selectedRows = this.caller.getTreeTable().getSelectedRows();

		List<String> backupNames = new ArrayList<>();
		Map<String, Long> backups = new HashMap<String, Long>();
		Arrays.stream(selectedRows).forEach(viewRow -> {
			// View indices are mapped to model rows through the wrapper chain first, so sorting or
			// filtering does not change which row's column 8 name and column 30 count are read.
			int actualRow = TableModelWrapperUtils.getActualRowAt(this.caller.getTreeTable().getModel(), viewRow,
					this.caller.getTreeTableModel());
			String backupName = (String) this.caller.getTreeTableModel().getValueAt(actualRow, 8);
			assert (StringUtils.isNotBlank(backupName));
			backupNames.add(backupName);
			Long savesetCnt = (Long) this.caller.getTreeTableModel().getValueAt(actualRow, 30);
			if (savesetCnt != null) {
				backups.put(backupName, savesetCnt);
			}

		});

		// With an empty selection the stream above did nothing, so the method returns before any
		// server work.
		if (selectedRows == null || selectedRows.length == 0) {
			return;
		}

		// The server, the column 21 media pool and column 34 all come from the lead selected row
		// only, so a multi-row selection uses that row's pool for every entry.
		int selectedRow = this.caller.getTreeTable().getSelectedRow();
		TaskTreeTableRow row = this.caller.getTaskTreeTableRowAt(this.caller.getTreeTable(), selectedRow);
		String serverName = (String) row.getValueAt(28);
		Long driveNum = (Long) row.getValueAt(34);
		String mediaPool = (String) row.getValueAt(21);
		LocalDBConns connection = ServerConnectionManager.getConnection(serverName);

		List<SavesetInfoDto> infoDtos = new ArrayList<>();

		// One DTO per selected row, so a name selected twice appears twice; the pool set after add
		// still reaches the listed DTO because the list holds the same object.
		for (String name : backupNames) {
			SavesetInfoDto infoDto = new SavesetInfoDto();
			infoDto.setSaveset(name);
			infoDto.setIsBackup(true);
			infoDto.setLocale(Locale.getDefault());
			infoDtos.add(infoDto);
			infoDto.setMediaPool(mediaPool);
		}

		ProgressDialog progress = new ProgressDialog(this.caller.getParentFrame(), I18n.get("Common.Title.Querying"),
				I18n.get("EolDialog.Label.ProgressLoading", 0));
		// The progress dialog is shown before the worker starts, and execute returns without
		// waiting, so the method ends while the lookup runs.
		progress.setVisible(true);

		GetSavesetInfoWorker worker = new GetSavesetInfoWorker(progress, infoDtos, connection, caller, 1,
				this.caller.getTreeTable().getRowCount(), EolExpireDialogNew.EolExpireDialogType.BACKUP);
		worker.execute();
	}


	/**
	 * Opens EolDialog in saveset mode to extend the expiry of the selected savesets.
	 */
	private void extendSavetsetEol_actionPerformed(final ActionEvent actionEvent) {
		EolDialog eolDialog = new EolDialog(this.caller, this.caller.getParentFrame(), false, 23, TaskByStatusConstants.savesetColumns,
				TaskByStatusConstants.mediaPoolColumns);
		eolDialog.setVisible(true);
	}

	/**
	 * Works like the backup deletion, but with isBackup false and SAVESET mode; the selection
	 * comes from getTable() while rows are mapped through the tree table model.
	 */
	private void deleteSaveset_actionPerformed(final ActionEvent actionEvent) throws ServiceException {
		int[] selectedRows = this.caller.getTable().getSelectedRows();

		List<String> backupNames = new ArrayList<>();
		Map<String, Long> backups = new HashMap<String, Long>();
		Arrays.stream(selectedRows).forEach(viewRow -> {
			int actualRow = TableModelWrapperUtils.getActualRowAt(this.caller.getTreeTable().getModel(), viewRow,
					this.caller.getTreeTableModel());
			String backupName = (String) this.caller.getTreeTableModel()
					.getValueAt(actualRow, 8);
			assert (StringUtils.isNotBlank(backupName));
			backupNames.add(backupName);
			Long savesetCnt = (Long) this.caller.getTreeTableModel()
					.getValueAt(actualRow, 30);
			if (savesetCnt != null) {
				backups.put(backupName, savesetCnt);
			}
		});

		// Counts selected rows per column 8 name; isLastSaveset becomes true when that count
		// equals the name's column 30 count, for example "B1" selected twice with a count of 2.
		Map<String, Long> countOfBackups = backupNames.stream()
				.collect(Collectors.groupingBy(String::toString, Collectors.counting()));
		Boolean isLastSaveset = false;
		for (Map.Entry<String, Long> entry : countOfBackups.entrySet()) {
			assert (entry.getValue() != null);
			if (entry.getValue().equals(backups.get(entry.getKey()))) {
				isLastSaveset = true;
			}
		}

		if (selectedRows == null || selectedRows.length == 0) {
			return;
		}

		// As in the backup variant, the server and pool for every DTO are taken from the lead
		// selected row.
		int selectedRow = this.caller.getTreeTable().getSelectedRow();
		TaskTreeTableRow row = this.caller.getTaskTreeTableRowAt(this.caller.getTreeTable(), selectedRow);
		String serverName = (String) row.getValueAt(28);
		Long driveNum = (Long) row.getValueAt(34);
		String mediaPool = (String) row.getValueAt(21);
		LocalDBConns connection = ServerConnectionManager.getConnection(serverName);

		List<SavesetInfoDto> infoDtos = new ArrayList<>();

		for (String name : backupNames) {
			SavesetInfoDto infoDto = new SavesetInfoDto();
			infoDto.setSaveset(name);
			infoDto.setIsBackup(false);
			infoDto.setLocale(Locale.getDefault());
			infoDto.setMediaPool(mediaPool);
			infoDtos.add(infoDto);
		}

		ProgressDialog progress = new ProgressDialog(this.caller.getParentFrame(), I18n.get("Common.Title.Querying"),
				I18n.get("EolDialog.Label.ProgressLoading", 0));
		progress.setVisible(true);

		GetSavesetInfoWorker worker = new GetSavesetInfoWorker(progress, infoDtos, connection, caller, 1,
				this.caller.getTreeTable().getRowCount(), EolExpireDialogNew.EolExpireDialogType.SAVESET);
		// Starts the lookup in SAVESET mode, with progress and the tree table's row count passed
		// to the worker.
		worker.execute();
	}

	/**
	 * Opens the saveset expire dialog for the selected rows of getTable().
	 */
	private void expireSaveset_actionPerformed(final ActionEvent actionEvent) {
		int[] selectedRows = this.caller.getTable().getSelectedRows();

		List<String> backupNames = new ArrayList<>();
		Map<String, Long> backups = new HashMap<String, Long>();
		Arrays.stream(selectedRows).forEach(row -> {
			// convertRowIndexToModel maps each view row to a model row before column 7 and column
			// 30 are read.
			String backupName = (String) this.caller.getTreeTableModel()
					.getValueAt(this.caller.getTable().convertRowIndexToModel(row), 7);
			assert (StringUtils.isNotBlank(backupName));
			backupNames.add(backupName);
			Long savesetCnt = (Long) this.caller.getTreeTableModel()
					.getValueAt(this.caller.getTable().convertRowIndexToModel(row), 30);
			if (savesetCnt != null) {
				backups.put(backupName, savesetCnt);
			}
		});

		// Same per-name count as in the saveset deletion: a name counts as last when the selected
		// rows for it equal its column 30 count.
		Map<String, Long> countOfBackups = backupNames.stream()
				.collect(Collectors.groupingBy(String::toString, Collectors.counting()));
		Boolean isLastSaveset = false;
		for (Map.Entry<String, Long> entry : countOfBackups.entrySet()) {
			assert (entry.getValue() != null);
			if (entry.getValue().equals(backups.get(entry.getKey()))) {
				isLastSaveset = true;
			}
		}

		// An empty selection returns here, after the counting above has done nothing.
		if (selectedRows == null || selectedRows.length == 0) {
			return;
		}

		// Uses the same 23 and saveset column sets as the saveset EOL dialog, and the info text
		// gets the selected and total row counts.
		EolExpireDialog dlg = new EolExpireDialog(this.caller.getParentFrame(), this.caller,
				EolExpireDialog.EolExpireDialogType.SAVESET, null, 23, TaskByStatusConstants.savesetColumns,
				TaskByStatusConstants.mediaPoolColumns);
		dlg.setInfoMessages(EolExpireDialog.EolExpireDialogType.SAVESET, selectedRows.length,
				this.caller.getTable().getRowCount());
		dlg.setVisible(true);
	}
}
