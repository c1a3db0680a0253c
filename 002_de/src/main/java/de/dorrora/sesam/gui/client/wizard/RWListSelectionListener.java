/*
 * Reacts to selection changes in the wizard's task table. Once a selection settles and is not
 * empty, the selected view row is mapped to its model index, that one task is shown in both
 * selected-task tables, and wizard flags are set from its backup type. tasksTable_valueChanged is
 * public, so it can also be called directly with a row; a row of -1 does nothing.
 */
package de.dorrora.sesam.gui.client.wizard;

import com.jidesoft.grid.TableModelWrapperUtils;

import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.gui.common.SesamLogger;

import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class RWListSelectionListener implements ListSelectionListener {

	RestoreWizard parent = null;
	SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	// ==================================================

	public RWListSelectionListener() {
		// Only prints a stack trace and leaves parent null, so the first selection event through
		// this listener throws NullPointerException.
		try {
			throw new java.lang.InstantiationException("RestoreWizard cannot have null value.");
		} catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		}
	}

	// ==================================================

	public RWListSelectionListener(RestoreWizard parent) {
		this.parent = parent;
	}

	// ==================================================

	@Override
	public void valueChanged(ListSelectionEvent e) {
		ListSelectionModel selectionModel = (ListSelectionModel) e.getSource();
		boolean isAdjusting = e.getValueIsAdjusting();
		// Intermediate adjusting events and cleared selections are ignored.
		if (!isAdjusting && !selectionModel.isSelectionEmpty()) {
			int row = parent.getTasksTable().getSelectedRow();
			tasksTable_valueChanged(row);
		}
	}

	// ==================================================

	public void tasksTable_valueChanged(int row) {
		if (row > -1) {
			Vector selectedData = new Vector();
			// Translates the view row through any wrapping table models to the underlying index,
			// which also indexes getAllData; e.g. view row 0 of a sorted table may be index 5.
			int index = TableModelWrapperUtils.getActualRowAt(parent.getTasksTable().getModel(), row);
			sesamLogger.debug("RWListSelectionListener.tasksTable_valueChanged: row=" + row + " ==> index=" + index);
			selectedData.addElement(parent.getAllData().elementAt(index));
			// One read-only single-row model is shared by both selected-task tables.
			ObjectTableModel selectedTaskTableModel = new ObjectTableModel(selectedData, parent.getColumnNames());
			selectedTaskTableModel.setModelEditable(false);
			parent.getSelectedTaskTable().setModel(selectedTaskTableModel);
			parent.getSelectedTaskTable2().setModel(selectedTaskTableModel);
			parent.setupSelectedTaskTablesLayout();

			String backupType = parent.getBackupTypeFromResults(index);
			// Exact, case-sensitive names; this sets the mail-backup flag, other types clear it.
			if (backupType.equals("Scalix") || backupType.equals("SuSE Linux Openexchange Server")
					|| backupType.equals("Open-Exchange Server") || backupType.equals("ESX Server")
					|| backupType.equals("Zarafa")) {
				parent.setMailBackup(true);
			} else {
				parent.setMailBackup(false);
			} // fi
			// MySQL or PostgreSQL (any case) forces the task-complete box on and locks it; other
			// types unlock it but keep its current state.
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
		} // fi
	}
}
