/*
 * Turns the migration-by-status view into a restart dialog in which rows carry a restart checkbox.
 * Opened without a migration, it fetches data automatically, filtered by a single date. Opened
 * with one from a context menu, auto-fetch is off and the date pane is hidden. The table is then
 * filled once, either with that migration or, for a non-subtask "SEP Migration", with its failed
 * or cancelled children. Pressing Space toggles the restart flag on every selected row, and
 * closing the dialog clicks the command bar's cancel button.
 */
package de.dorrora.sesam.gui.client.status.migration;

import com.jidesoft.action.DockableBarDockableHolderPanel;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.status.TableTypeConstants;
import de.dorrora.sesam.model.MigrationResults;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.restapi.core.filter.MigrationResultsFilter;

import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import org.apache.commons.collections4.CollectionUtils;

public class RestartMigration extends MigrationByStatus {

	private static final long		serialVersionUID						= 946083132008634291L;
	/**
	 * Created on the first call to getRestartMigrationCommandBar and reused after that.
	 */
	private RestartMigrationCommandBar			restartMigrationCommandBar		= null;

	/**
	 * Container for single migration if set migration is restarted from context menu 
	 */
	private MigrationResults singleMigrationForRestart = null;

    /**
     * Constructor
     * @param parent - parent window
     * @param migration should be not null if restart migration called from context menu
     */
	public RestartMigration(Window parent, MigrationResults migration) {		
		super (parent, TableTypeConstants.TableType.RESTART_MIGRATION, null);
		this.singleMigrationForRestart = migration;
		// These model settings run before initialize and before the table is populated, so a
		// single-migration dialog never starts its own fetch.
		getTreeTableModel().setAutoDataFetchEnabled(migration == null);
		((RestartMigrationTreeTableModel)getTreeTableModel()).setSingleMigration(migration != null);
		initialize();

		if (migration != null) {
			// For a parent "SEP Migration", only its children in ERROR or CANCELLED state are
			// loaded. If there are none, the table stays empty.
			if ("SEP Migration".equals(migration.getReplicationType()) &&
					!Boolean.TRUE.equals(migration.getSubtaskFlag())) {
				final MigrationResultsFilter filter = new MigrationResultsFilter();
				filter.setParentTask(migration.getPK());
				filter.setStates(new StateType[] { StateType.ERROR, StateType.CANCELLED });
				List<MigrationResults> failedMigrations = getDataAccess().getMigrationResults(filter);
	            if (CollectionUtils.isNotEmpty(failedMigrations)) {
	            	getTreeTableModel().populateTable(failedMigrations.toArray(new MigrationResults[0]));
	            }
	        } else {
				// Subtasks and other types show the given migration as the only row.
				getTreeTableModel().populateTable(new MigrationResults[] { migration });
			}
		}
		// Multiple selection lets the Space toggle act on many rows at once.
		getTreeTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		getTreeTable().addKeyListener(new KeyListener() {
			@Override
			public void keyTyped(KeyEvent e) {
				if (e.getKeyChar() == (char)KeyEvent.VK_SPACE) {
					int[] rows = getTreeTable().getSelectedRows();
					if (rows == null || rows.length == 0) {
						return;
					}
					MigrationTreeTableRow initialRow = getTreeTableModel().getRowAt(rows[0]);
					if (initialRow == null) {
						return;
					}
					// The new value is the inverse of the first selected row's flag, applied to
					// every selected row. For example, if the first row is false and the second
					// true, both become true.
					boolean isRestartMigration = !initialRow.getObj().isRestartMigration();
					for (int row : rows) {
						MigrationTreeTableRow tableRow = getTreeTableModel().getRowAt(row);
						tableRow.getObj().setRestartMigration(isRestartMigration);
					}
					getTreeTable().repaint();
					// Marks the key event as consumed after the flags are toggled and the table is
					// repainted.
					e.consume();
				}
			}
			
			@Override
			public void keyReleased(KeyEvent e) {}
			
			@Override
			public void keyPressed(KeyEvent e) {}
		});
	}

	@Override
	protected void onLoadCustomLayoutData() {
		super.onLoadCustomLayoutData();
		doShow(0);
	}

	private void initialize() {
		// Deferred to a later event on the Swing thread. It unhides all columns and pins columns 0
		// and 2, the restart flag and task name in the restart layout.
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				getTableColumnCustomizer().setHiddenColumns(new int[0]);
				getTableColumnCustomizer().setFixedColumns(new int[] { 0, 2 });
			}
		});
		
		getToolbar().getButtonSaveView().setVisible(true);
		getToolbar().getButtonToggleRefresh().setVisible(false);
		getFilterPanel().getFromToPanel().getFromCB().addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Item listeners fire for both deselect and select, so only the selection triggers
				// a reload.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					doShow(0);
				}
			}
		});
		getFilterPanel().getFromToPanel().getFromCB().addItemListener(listener);
	}

	/**
	 * As a rule, we don't need tree view mode for restart migration
	 * @return false
	 */
	@Override
	protected boolean isTreeViewModeSupported() {
		return false;
	}

	@Override
	protected void configFilterBar() {
		// The date pane is shown only when no single migration was given. The dialog's filter bar
		// is reduced to a single date: to-date, states, read-check, result types and migration
		// type are all hidden.
		if (singleMigrationForRestart == null) {
			getTaskPaneFromTo().setVisible(true);
		} else {
			getTaskPaneFromTo().setVisible(false);
		}
		getTaskPaneFromTo().setTitle(I18n.get("TaskByStatus.Pane.FromTo.DateOnly"));
		getFromToPanel().getLabelFrom().setText(I18n.get("Label.Date"));
		getFromToPanel().getToCB().setVisible(false);
		getFromToPanel().getLabelTo().setVisible(false);
		getFilterConfig().setVisible(false);
		getTaskPaneStates().setVisible(false);
		getTaskPaneReadCheck().setVisible(false);
		getResultTypesPanel().setVisible(false);
		getFilterPanel().getPanelMigrationType().setVisible(false);
		getToolbar().getButtonBreak().setVisible(false);
	}

	public RestartMigrationCommandBar getRestartMigrationCommandBar() {
		if (restartMigrationCommandBar == null) {
			restartMigrationCommandBar = new RestartMigrationCommandBar(this);
		}
		return restartMigrationCommandBar;
	}

	/**
	 * On close of the restart migration dialog, triggers the cancel action of the command bar.
	 */
	@Override
	protected void byStatusCloseActions(DockableBarDockableHolderPanel component){
		super.byStatusCloseActions(component);
		// Calling the getter creates the command bar if it does not exist yet, so the cancel click
		// always has a button to act on.
		getRestartMigrationCommandBar().getBtnCancel().doClick();
	}

}
