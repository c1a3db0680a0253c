/*
 * Dispatches the toolbar buttons and context-menu items of the result status view to their
 * handlers, and keeps the break and properties buttons in step with the selected row. The
 * properties and break handlers both read the selected row's AllResults and switch on its result
 * type. Properties opens the matching detail window, and break calls the matching static break
 * routine of the task, media, migration or restore listeners. Open detail windows are tracked per
 * result id through get/setActivePropertyDialog, so asking again for the same id brings the
 * existing window forward instead of opening a second one.
 */
package de.dorrora.sesam.gui.client.status.result;

import com.jidesoft.grid.TableModelWrapperUtils;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.gui.client.results.ResultsFrame;
import de.dorrora.sesam.gui.client.results.media.MediaResultsFrame;
import de.dorrora.sesam.gui.client.results.migration.MigrationResultsFrame;
import de.dorrora.sesam.gui.client.results.restore.RestoreResultsFrame;
import de.dorrora.sesam.gui.client.status.ByStatusListener;
import de.dorrora.sesam.gui.client.status.media.MediaByStatusListener;
import de.dorrora.sesam.gui.client.status.migration.MigrationByStatusListener;
import de.dorrora.sesam.gui.client.status.restore.RestoreByStatusListener;
import de.dorrora.sesam.gui.client.status.task.TaskByStatusListener;
import de.dorrora.sesam.model.AllResults;
import de.dorrora.sesam.model.MediaResults;
import de.dorrora.sesam.model.RestoreResults;
import de.dorrora.sesam.model.type.AllResultsType;

import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;

import javax.swing.event.ListSelectionEvent;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class ResultByStatusListener extends ByStatusListener<Window> {
	/**
	 * Owner window passed to every detail frame and docked view created here.
	 */
	private final Window parent;
	/**
	 * The view whose tree table, toolbar and menu items are read and whose event sources are
	 * compared in actionPerformed.
	 */
	private final ResultByStatus caller;

	public ResultByStatusListener(Window parent, ResultByStatus caller) {
		super(caller);
		// The asserts only run with assertions enabled; otherwise a null argument is stored
		// without complaint.
		assert (parent != null);
		this.parent = parent;
		assert (caller != null);
		this.caller = caller;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		Object object = event.getSource();
		// Sources are tested in this order and the first match wins. Any source not listed here
		// falls through to loadDataDelayed and causes a reload.
		if (caller.getToolbar().getButtonShow().equals(object)) {
			showActionPerformed(caller, event);
		} else if (caller.getToolbar().getButtonProperties().equals(object) || caller.miProperties.equals(object)) {
			Properties_actionPerformed(event);
		} else if (caller.getToolbar().getButtonHelp().equals(object)) {
			helpActionPerformed(caller, event);
		} else if (caller.getToolbar().getButtonPrint().equals(object)) {
			printActionPerformed(caller, event);
		} else if (caller.getToolbar().getButtonExport().equals(object)) {
			exportActionPerformed(parent, caller, event);
		} else if (caller.getToolbar().getButtonBreak().equals(object)) {
			BreakResult_actionPerformed(event);
		} else if (caller.getToolbar().getButtonExpand().equals(object)) {
			expandActionPerformed(caller, event);
		} else if (caller.getToolbar().getButtonCollapse().equals(object)) {
			collapseActionPerformed(caller, event);
		} else if (caller.miSetSearchField.equals(object)) {
			setQuickSearchFieldActionPerformed(caller);
		} else if (caller.miResults.equals(object)) {
			results_actionPerformed(event);
		} else {
			loadDataDelayed(caller);
		}
	}

	void results_actionPerformed(ActionEvent event) {
		// Maps the selected view row through the table's model wrappers to the row index of the
		// underlying model, because the next two reads index the model directly.
		int selectedRow = TableModelWrapperUtils.getActualRowAt(caller.getTreeTable().getModel(), caller.getTreeTable().getSelectedRow());
		// Column 4 is the task column and column 1 the event type column, in the order of
		// ResultByStatusColumns.
		String name = (String) caller.getTreeTableModel().getValueAt(selectedRow, 4);
		String type = (String) caller.getTreeTableModel().getValueAt(selectedRow, 1);
		if (StringUtils.isNotBlank(name)) {
			// A case-insensitive "Command" type opens the command-filtered task view. Any other
			// type opens the task-filtered view, whose flag is true when the type contains an
			// upper-case "G" (case-sensitive check).
			if (Strings.CI.equals(type, "Command")) {
				DockablePanelFactory.createComponentTaskByStatusFilterByCommandView(parent, name, false);
			} else {
				DockablePanelFactory.createComponentTaskByStatusFilterByTaskView(parent, name, Strings.CS.contains(type, "G"));
			}

		}
	}

	private void Properties_actionPerformed(ActionEvent event) {
		// An empty table, or a selection that yields no row, leaves without opening anything.
		if (caller.getTreeTable().getRowCount() > 0) {
			int selectedRow = caller.getTreeTable().getSelectedRow();
			ResultTreeTableRow row = (ResultTreeTableRow) caller.getTreeTable().getRowAt(selectedRow);
			if (row == null) {
				return;
			}
			final AllResults fdiType = row.getObj();
			final String idString = row.getObj().getId();
			final Date startTime = row.getObj().getStartTime();
			LocalDBConns conn = caller.getServerConnection();
			// An already open window for this id is reused, and the else branch only raises it.
			Window dlg = getActivePropertyDialog(idString);
			if (dlg == null) {
				// The eight backup-like types share ResultsFrame. Media and restore results are
				// first fetched by id from the data access. Any type not listed leaves dlg null,
				// so nothing is opened or registered.
				switch (fdiType.getFdiType().getType()) {
				case COPY:
				case DIFF:
				case FULL:
				case INCR:
				case NEWDAY:
				case STARTUP:
				case EXECUTE:
				case MEDIA:
					dlg = new ResultsFrame(caller, parent, idString, conn);
					break;
				case MEDIA_RESULTS:
					MediaResults mediaResult = caller.getDataAccess().getMediaResultById(idString);
					dlg = new MediaResultsFrame(parent, mediaResult, conn);
					break;
				case MIGRATION_RESULTS:
				case REPLICATION_RESULTS:
					String task = row.getObj().getObject();
					dlg = new MigrationResultsFrame(caller, parent, task, startTime, idString, conn);
					break;
				case RESTORE_RESULTS:
					RestoreResults restoreResult = caller.getDataAccess().getRestoreResultByRestoreId(idString);
					dlg = new RestoreResultsFrame(parent, restoreResult, conn);
					break;
				}
				if (dlg != null) {
					// Registered before showing. windowClosed clears the entry once the window is
					// disposed, so the next request for the same id creates a fresh window.
					setActivePropertyDialog(idString, dlg);
					dlg.addWindowListener(new WindowAdapter() {
						@Override
						public void windowClosed(WindowEvent e) {
							setActivePropertyDialog(idString, null);
						}
					});
					dlg.setVisible(true);
				}
			} else {
				dlg.toFront();
			}
		}
	}

	/**
	 * Without a selected row it returns before the buttons are disabled. Otherwise the buttons
	 * stay disabled while the type-specific break call runs and are enabled again afterwards.
	 */
	void BreakResult_actionPerformed(ActionEvent event) {
		int selectedRow = caller.getTreeTable().getSelectedRow();
		ResultTreeTableRow row = (ResultTreeTableRow) caller.getTreeTable().getRowAt(selectedRow);
		if (row == null) {
			return;
		}
		caller.getToolbar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		caller.setButtons(false);
		final AllResults fdiType = row.getObj();
		final String id = row.getObj().getId();
		final String taskName = row.getObj().getTask();
		final Date start = row.getObj().getStartTime();
		final LocalDBConns conn = caller.getServerConnection();
		switch (fdiType.getFdiType().getType()) {
		case COPY:
		case DIFF:
		case FULL:
		case INCR:
		case NEWDAY:
		case STARTUP:
		case EXECUTE:
		case MEDIA:
			// The last argument is true only for the EXECUTE type, out of the eight types sharing
			// this branch.
			TaskByStatusListener.breakBackupAction(conn, caller, taskName, id, start, AllResultsType.EXECUTE.equals(fdiType.getFdiType().getType()));
			break;
		case MEDIA_RESULTS:
			String action = row.getObj().getObject();
			Long drive = row.getObj().getDriveNum();
			MediaByStatusListener.breakMediaAction(conn, caller, action, id, drive, start);
			break;
		case MIGRATION_RESULTS:
			String migration = row.getObj().getObject();
			// Migration and replication call the same routine and differ only in this final flag:
			// false here, true for replication.
			MigrationByStatusListener.breakMigrationAction(conn, caller, migration, id, start, false);
			break;
		case REPLICATION_RESULTS:
			String replication = row.getObj().getObject();
			MigrationByStatusListener.breakMigrationAction(conn, caller, replication, id, start, true);
			break;
		case RESTORE_RESULTS:
			RestoreByStatusListener.breakRestoreAction(conn, caller, null, taskName, id, start);
			break;
		}
		caller.setButtons(true);
	}

	@Override
	public void valueChanged(ListSelectionEvent event) {
		// Intermediate events from a drag are skipped, so the buttons are updated once for the
		// final selection.
		if (!event.getValueIsAdjusting()) {
			int selectedRow = caller.getTreeTable().getSelectedRow();
			ResultTreeTableRow row = (ResultTreeTableRow) caller.getTreeTable().getRowAt(selectedRow);
			if (row == null) {
				return;
			}
			String state = (String) row.getValueAt(2);
			// Break is enabled only when the state column (index 2) holds exactly "a" or "q".
			// Properties is enabled whenever a row was found.
			if ("a".equals(state) || "q".equals(state)) {
				caller.getToolbar().getButtonBreak().setEnabled(true);
			} else {
				caller.getToolbar().getButtonBreak().setEnabled(false);
			}
			caller.getToolbar().getButtonProperties().setEnabled(true);
		}
	}

}
