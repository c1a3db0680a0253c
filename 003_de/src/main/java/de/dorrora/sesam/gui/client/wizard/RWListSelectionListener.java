/*
 * Reacts to a settled selection in the wizard's tasks table by showing the chosen task in two
 * selected-task tables and adjusting wizard options by that task's backup type. valueChanged drops
 * adjusting or empty events. tasksTable_valueChanged(event) reads the selected row. The public int
 * overload does the work and can also be called with a row directly.
 */
package de.dorrora.sesam.gui.client.wizard;

import de.dorrora.sesam.gui.client.SortTableModel;
import de.dorrora.sesam.gui.common.ObjectTableModel;

import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class RWListSelectionListener implements ListSelectionListener {

	RestoreWizard parent = null;

	public RWListSelectionListener() {
		// a wizard is required; report construction without one
		try {
			throw new InstantiationException("RestoreWizard cannot have null value.");
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
	}

	public RWListSelectionListener(RestoreWizard adaptee) {
		parent = adaptee;
	}

	public void valueChanged(ListSelectionEvent e) {
		ListSelectionModel lsm = (ListSelectionModel) e.getSource();
		boolean isAdjusting = e.getValueIsAdjusting();
		// Intermediate events while a selection is still changing are skipped, so the tables are
		// rebuilt once per final selection.
		if (isAdjusting == false) {
			if (lsm.isSelectionEmpty() == false) {
				tasksTable_valueChanged(e);
			}
		}
	}

	void tasksTable_valueChanged(ListSelectionEvent e) {
		int row = parent.getTasksTable().getSelectedRow();
		if (row > -1) {
			tasksTable_valueChanged(row);
		}
	}

	public void tasksTable_valueChanged(int row) {
		SortTableModel stm = (SortTableModel) parent.getTasksTable().getModel();
		// getIndex turns the view row into the index used with getAllData; a result of -1 leaves
		// everything unchanged.
		int index = stm.getIndex(row);
		if (index != -1) {
			Vector rowData = new Vector();
			rowData.addElement(parent.getAllData().elementAt(index));
			ObjectTableModel selectedTaskTableModel = new ObjectTableModel(rowData, parent.getColumnNames());
			selectedTaskTableModel.setModelEditable(false);
			// Both selected-task tables get the same model instance, so they always show the same
			// single read-only row.
			SortTableModel selectedTaskTableSortModel = new SortTableModel(selectedTaskTableModel);
			parent.getSelectedTaskTable().setModel(selectedTaskTableSortModel);
			parent.getSelectedTaskTable2().setModel(selectedTaskTableSortModel);
			parent.setupSelectedTaskTablesLayout();

			// The backup type is looked up by the view row, not by the model index.
			String backupType = parent.getBackupTypeFromResults(row);
			// The comparison is exact and case-sensitive; only these four types set the
			// mail-backup flag, and other types leave it as it was.
			if (backupType.equals("Scalix") || backupType.equals("SuSE Linux Openexchange Server") || backupType.equals("Open-Exchange Server") || backupType.equals("Zarafa")) {
				parent.setMailBackup(true);
			}

			// For these two database types the complete-task checkbox is forced on and locked; any
			// other type re-enables it but keeps its current checked state.
			if (backupType.equalsIgnoreCase("MySQL") || backupType.equalsIgnoreCase("PostgreSQL")) {
				parent.getTaskCompleteCB().setSelected(true);
				parent.getTaskCompleteCB().setEnabled(false);
			} else {
				parent.getTaskCompleteCB().setEnabled(true);
			}

			if (parent.isUseGenerationRestore()) {
				parent.setDoGenerationRestoreCB();
			}

			parent.setTaskTreeChanged(true);
		}
	}
}
