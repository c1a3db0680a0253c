/*
 * Handles the toolbar, menu and selection events of the migration status view and turns them into
 * actions on the selected tree-table row. actionPerformed routes each event by its source
 * component: opening a properties window, cancelling a migration, restarting it in a new panel, or
 * the shared print, export, help, expand and collapse handlers of the base listener. Row data is
 * read by column position, and restart tables hold each value one column further right than normal
 * tables. valueChanged keeps the Break button in step with the selected row's state, and the
 * properties and cancel handlers toggle toolbar buttons around their work.
 */
package de.dorrora.sesam.gui.client.status.migration;

import com.jidesoft.dialog.JideOptionPane;
import com.jidesoft.grid.Row;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.gui.client.results.migration.MigrationResultsFrame;
import de.dorrora.sesam.gui.client.status.ByStatusInternalFrame;
import de.dorrora.sesam.gui.client.status.ByStatusListener;
import de.dorrora.sesam.gui.client.status.TableTypeConstants;
import de.dorrora.sesam.model.MigrationResults;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.ReplicationTypes;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.migrations.filter.CancelMigrationFilter;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.TimedJOptionPane;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

import org.apache.commons.lang3.StringUtils;

public class MigrationByStatusListener extends ByStatusListener<MigrationResultsFrame> {

	/**
	 * Owner window passed to property frames and to the restart panel factory.
	 */
	private final Window parent;
	/**
	 * Status view whose toolbar, tree table and menu items this listener reads and updates.
	 */
	private final MigrationByStatus caller;

	public MigrationByStatusListener(Window parent, MigrationByStatus caller) {
		super(caller);
		// These asserts only check anything when the JVM runs with assertions enabled.
		assert parent != null;
		this.parent = parent;
		assert caller != null;
		this.caller = caller;
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		Object object = event.getSource();
		// Sources are compared one by one in this order; any source matching none of the known
		// buttons or menu items falls through to loadData, which reloads the table.
		if (caller.getToolbar().getButtonShow().equals(object)) {
			showActionPerformed(caller, event);
		} else if (caller.getToolbar().getButtonProperties().equals(object)
				|| caller.miProperties.equals(object)) {
			propertiesActionPerformed(event);
		} else if (caller.getToolbar().getButtonHelp().equals(object))
			// Help-Button
			helpActionPerformed(caller, event);
		else if (caller.getToolbar().getButtonPrint().equals(object))
			// Print-Button
			printActionPerformed(caller, event);
		else if (caller.getToolbar().getButtonExport().equals(object))
			// Export-Button
			exportActionPerformed(parent, caller, event);
		else if (caller.getToolbar().getButtonBreak().equals(object))
			// BreakMigration-Button
			breakMigrationActionPerformed(event);
		else if (caller.getToolbar().getButtonExpand().equals(object))
			// Expand-Button
			expandActionPerformed(caller, event);
		else if (caller.getToolbar().getButtonCollapse().equals(object))
			// Collapse-Button
			collapseActionPerformed(caller, event);
		else if (caller.miSetSearchField.equals(object))
			setQuickSearchFieldActionPerformed(caller);
		else if (caller.miRestartMigration.equals(object))
			miRestartMigration_actionPerformed();
		else
			loadData(caller);
	}

	private void propertiesActionPerformed(ActionEvent event) {
		// Skipped for an empty table; with no selection, getRowAt may give null, so the method
		// returns before the wait cursor is set.
		if (caller.getTreeTable().getRowCount() > 0) {
			int selectedRow = caller.getTreeTable().getSelectedRow();
			Row row = caller.getTreeTable().getRowAt(selectedRow);
			if (row == null)
				return;

			caller.getToolbar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			final String task;
			final String idString;
			final Date startTime;
			final String serverName;
			// Restart tables shift every column by one, so task, id, start time and server are
			// read at 1, 22, 5 and 20 instead of 0, 21, 4 and 19.
			if (TableTypeConstants.TableType.RESTART_MIGRATION.equals(caller.getTreeTableType())) {
				task = (String) row.getValueAt(1);
				idString = (String) row.getValueAt(22);
				startTime = (Date) row.getValueAt(5);
				serverName = (String) row.getValueAt(20);
			} else {
				task = (String) row.getValueAt(0);
				idString = (String) row.getValueAt(21);
				startTime = (Date) row.getValueAt(4);
				serverName = (String) row.getValueAt(19);
			}
			LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);

			// One properties frame is kept per migration id, so a second request for the same id
			// brings the open frame forward instead of creating another.
			MigrationResultsFrame dlg = getActivePropertyDialog(idString);
			
			if (dlg == null) {
				dlg = new MigrationResultsFrame(caller, parent, task, startTime, idString, dbConnection);
	            setActivePropertyDialog(idString, dlg);
	            // Clearing the registration when the frame closes lets the next request for this
	            // id build a fresh frame.
	            dlg.addWindowListener(new WindowAdapter(){
	            	@Override
	                public void windowClosed(WindowEvent e) {
	                	setActivePropertyDialog(idString, null);
	                }
	            });
				dlg.setVisible(true);
			}
			else {
				dlg.toFront();
			}
			
			// State sits in column 3 of restart tables and column 2 otherwise.
			final StateType state;
			if (TableTypeConstants.TableType.RESTART_MIGRATION.equals(caller.getTreeTableType())) {
				state = (StateType) row.getValueAt(3);
			} else {
				state = (StateType) row.getValueAt(2);
			}

			try {
				// Break stays enabled only for an ACTIVE or IN_QUEUE migration; every other state
				// re-enables the toolbar and then disables Break.
				if (!(StateType.ACTIVE.equals(state) || StateType.IN_QUEUE
						.equals(state))) {
					caller.setButtons(true);
					caller.getToolbar().getButtonBreak().setEnabled(false);
				} else {
					caller.setButtons(true);
				}
			} catch (Exception e1) {
			}

			caller.getToolbar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Reads the row with the standard column positions (server 19, task 0, id 21, start 4,
	 * replication type 13), each one place further right in restart tables.
	 */
	private void breakMigrationActionPerformed(ActionEvent event) {
		int selectedRow = caller.getTreeTable().getSelectedRow();
		Row row = caller.getTreeTable().getRowAt(selectedRow);
		if (row == null)
			return;

		caller.getToolbar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// Buttons stay disabled while the confirmation dialog is open and are re-enabled once
		// breakMigrationAction returns.
		caller.setButtons(false);

		int shift = TableTypeConstants.TableType.RESTART_MIGRATION.equals(caller.getTreeTableType()) ? 1 : 0;
		String serverName = (String) row.getValueAt(19 + shift);
		LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);

		String task = (String) row.getValueAt(0 + shift);
		String id = (String) row.getValueAt(21 + shift);
		Date start = (Date) row.getValueAt(4 + shift);
		// The replication type only picks whether the dialog speaks of a replication or a
		// migration.
		String replicationType = (String) row.getValueAt(13 + shift);
		
		breakMigrationAction(dbConnection, caller, task, id, start, ReplicationTypes.isAnyReplication(replicationType));

		caller.setButtons(true);
	}

	/**
	 * Public and static so other status views can reuse it: asks for confirmation and only on Yes
	 * cancels the migration by id through the connection's migration service.
	 */
	public static void breakMigrationAction(LocalDBConns dbConnection,
											ByStatusInternalFrame<?, ?, ?> parent, String task,
											  String id, Date start,
											  boolean replication) {
		String startZeit = DateUtils.dateToDateTimeStr(start);
		String YES = I18n.get("Label.Yes");
		String NO = I18n.get("Label.No");

		// NO is the default button, so confirming needs an explicit Yes; closing the dialog or
		// choosing No returns a value other than YES_OPTION and nothing is cancelled.
		Object[] options = { YES, NO };
		int n = JXOptionPane.showOptionDialog(parent, I18n.get(replication?"TaskByStatus.Dialog.CancelReplicationConfirmation":"TaskByStatus.Dialog.CancelMigrationConfirmation",
				task, id, startZeit), I18n.get(replication
				? "TaskByStatus.Dialog.CancelReplication"
				: "TaskByStatus.Dialog.CancelMigration"),
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
				null, // do not use a custom Icon
				options, // the titles of buttons
				NO); // default button title

		if (n == JOptionPane.YES_OPTION) {
			try {
				dbConnection.getAccess().getMigrationsService()
						.cancel(CancelMigrationFilter.builder().withMigrationId(id).build());
			} catch (ServiceException e) {
				// A failed cancel is passed to the shared exception handler instead of being
				// thrown to the caller.
				ExceptionHandler.handleException(e);
			}

			Component dialogInstance = null;
			String messageCancel = MessageFormat.format(I18n.get("TaskByStatus.Message.CancelTaskP2"), task, id);
			// Informs that the cancel was sent, in a dialog that closes itself after its timeout;
			// with a null parent component it is not tied to any window.
			TimedJOptionPane.showTimeoutDialog(dialogInstance, messageCancel, I18n.get("Common.Title.Information"),
					JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, 3);
		}
	}

	private void miRestartMigration_actionPerformed() {
		int selectedRow = caller.getTreeTable().getSelectedRow();
		Row row = caller.getTreeTable().getRowAt(selectedRow);
		// A null row or any other row type is ignored, since the migration result is only
		// reachable through MigrationTreeTableRow.
		if (!(row instanceof MigrationTreeTableRow)) {
			return;
		}
		MigrationResults result = ((MigrationTreeTableRow) row).getObj().getResult();
		// The result names the pools; whether one is inactive is read from the pool itself.
		final LocalDBConns connection = ServerConnectionManager.getConnection(result.getOriginServer());
		// Without a connection to the origin server or a pool name, the pool counts as missing.
		final MediaPools sourcePool = connection != null && StringUtils.isNotEmpty(result.getSourcePool())
				? connection.getAccess().getMediaPool(result.getSourcePool()) : null;
		final MediaPools targetPool = connection != null && StringUtils.isNotEmpty(result.getTargetPool())
				? connection.getAccess().getMediaPool(result.getTargetPool()) : null;

		// A restart is refused when either pool is missing, nameless or flagged inactive; the
		// error dialog then explains why and nothing is opened.
		if (sourcePool == null
				|| StringUtils.isEmpty(sourcePool.getName())
				|| targetPool == null
				|| StringUtils.isEmpty(targetPool.getName())
				|| Boolean.TRUE.equals(sourcePool.getInactive())
				|| Boolean.TRUE.equals(targetPool.getInactive())) {
			String title = I18n.get("TaskByStatus.Title.CancelRestart");
			String msg;
			if (sourcePool == null
					|| StringUtils.isEmpty(sourcePool.getName())
					|| targetPool == null
					|| StringUtils.isEmpty(targetPool.getName())) {
				// a media pool is missing
				boolean isSourcePool = sourcePool == null || StringUtils.isEmpty(sourcePool.getName());
				msg = String.format(
						I18n.get(
								"RunMigrationDialog.Message.MediapoolNotExist",
								isSourcePool ? 0 : 1, // Source=0
														// Target=1
								result.getMigrationTask())
								+ " (" + result.getName() + ")");
			} else {
				// a media pool is inactive
				boolean isSourcePool = Boolean.TRUE.equals(sourcePool.getInactive());
				msg = String.format(
						I18n.get(
								"RunMigrationDialog.Message.MediapoolInactive",
								isSourcePool ? 0 : 1, // Source=0
														// Target=1
								result.getMigrationTask())
								+ " (" + result.getName() + ")");
			}
			JideOptionPane.showMessageDialog(null, msg, title,
					JideOptionPane.ERROR_MESSAGE);
			return;
		}

		caller.getToolbar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		caller.setButtons(false);

		// Opens a new status panel that lists restarts of this migration result.
		DockablePanelFactory.createComponentMigrationByStatusAsRestartMigrations(parent, result);

		caller.setButtons(true);

		caller.getToolbar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	@Override
    public void valueChanged(ListSelectionEvent event) {
		// Skips the intermediate events sent while the selection is still being dragged, so the
		// buttons are updated once per final selection.
		if (event.getValueIsAdjusting())
			return;
		int selectedRow = caller.getTreeTable().getSelectedRow();
		Row row = caller.getTreeTable().getRowAt(selectedRow);
		if (row == null)
			return;

		final StateType state;
		if (TableTypeConstants.TableType.RESTART_MIGRATION.equals(caller.getTreeTableType())) {
			state = (StateType) row.getValueAt(3);
		} else {
			state = (StateType) row.getValueAt(2);
		}

		// Only running or queued migrations can be cancelled, so Break is enabled just for ACTIVE
		// and IN_QUEUE.
		if (state == StateType.ACTIVE || state == StateType.IN_QUEUE)
			caller.getToolbar().getButtonBreak().setEnabled(true);
		else
			// StateType.DONE, StateType.ERROR
			caller.getToolbar().getButtonBreak().setEnabled(false);

		// Properties is enabled for any selected row, whatever its state.
		caller.getToolbar().getButtonProperties().setEnabled(true);
	}

}
