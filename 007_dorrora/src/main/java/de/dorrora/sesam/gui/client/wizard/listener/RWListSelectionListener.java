/*
 * Updates the restore wizard whenever the tasks table selection settles. The selected view row is
 * mapped to the underlying data row, and that one row of the wizard's data is shown in both
 * selected-task tables. The backup type for the selection is then used to update the wizard's task
 * type, visible elements, mail backup and generation restore setting.
 */
package de.dorrora.sesam.gui.client.wizard.listener;

import com.jidesoft.grid.TableModelWrapperUtils;

import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.client.wizard.TaskTableModel;
import de.dorrora.sesam.gui.client.wizard.nb.RWComponents;
import de.dorrora.sesam.gui.common.SesamLogger;

import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Handles RestoreWizard list selection changes.
 */
public class RWListSelectionListener implements ListSelectionListener {
	RestoreWizard restoreWizard = null;
	SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	/**
	 * Create a new RWListSelectionListener
	 * @param rw the RestoreWizard instance
	 */
	public RWListSelectionListener(RestoreWizard rw) {
		restoreWizard = rw;
	}

	/**
	 * listener.
	 */
	public void valueChanged(ListSelectionEvent e) {
		ListSelectionModel lsm = (ListSelectionModel) e.getSource();

		boolean adjust = e.getValueIsAdjusting();

		// Skips events sent while the selection is still adjusting, or after it was cleared, so
		// the update runs once per settled selection.
		if (!adjust && !lsm.isSelectionEmpty()) {
			// Reads the table's current selected row rather than the event's first index, which
			// only marks the start of the changed range.
			int firstIndex = getRWComponents().getTasksTable().getSelectedRow();
			tasksTable_valueChanged(firstIndex);
		}
	}

	/**
	 * Shows the task of the given table row in the selected task tables.
	 * @param firstIndex the selected row of the tasks table
	 */
	public void tasksTable_valueChanged(int firstIndex) {
		int index = firstIndex;

		// A row of -1 means nothing is selected, and no table or wizard state is changed.
		if (index > -1) {
			Vector v = new Vector();

			// Maps the view row to the actual data row through any JIDE wrapper models, so the
			// right element of getAllData is copied even when the view is sorted.
			int indexConverted = TableModelWrapperUtils.getActualRowAt(getRWComponents().getTasksTable().getModel(), index);
			int modelIndex = getRWComponents().getTasksTable().getSelectedRow();
			sesamLogger.debug("RWListSelectionListener.tasksTable_valueChanged: row=" + index + " ==> index=" + modelIndex);
			v.addElement(restoreWizard.getAllData().elementAt(indexConverted));

			// Each selected-task table gets its own model, built from the same one-row vector v.
			TaskTableModel tableModel = new TaskTableModel();
			tableModel.setDataVector(v, restoreWizard.getColumnNames());
			getRWComponents().getSelectedTaskTable().setModel(tableModel);
			getRWComponents().getSelectedTaskTable().setTableStyleProvider(null);

			TaskTableModel tableModel2 = new TaskTableModel();
			tableModel2.setDataVector(v, restoreWizard.getColumnNames());
			getRWComponents().getSelectedTaskTable2().setModel(tableModel2);
			getRWComponents().getSelectedTaskTable2().setTableStyleProvider(null);

			restoreWizard.setupSelectedTaskTablesLayout();

			// Uses the view row from getSelectedRow, not indexConverted, as the index passed to
			// the wizard.
			String backupType = restoreWizard.getBackupTypeFromResults(modelIndex);

			restoreWizard.initialiseTaskType(backupType);
			restoreWizard.showSwingElementsByTaskType();

			restoreWizard.setMailBackup(backupType);

			restoreWizard.setDoGenerationRestoreCB();

			restoreWizard.setTaskTreeChanged(true);
		}
	}

	/**
	 * Get restore wizard specific gui components
	 * @return {@link RWComponents}
	 */
	private RWComponents getRWComponents() {
		return restoreWizard.getRestoreWizardDialog().getRWComponents();
	}
}
