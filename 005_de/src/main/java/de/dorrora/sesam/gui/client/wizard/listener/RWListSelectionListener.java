/*
 * Reacts to selection changes in the wizard's task table. The chosen row is copied into two detail
 * tables, and the wizard is reconfigured for that row's backup type. Only final, non-empty
 * selections are handled. The row's source, saveset, F/D/I type and pool decide, through
 * checkIfRawVMDK, whether the VM task panel is shown. After that, the task type, option visibility
 * and the disaster-restore checkbox are updated, and the task tree is flagged as changed.
 */
package de.dorrora.sesam.gui.client.wizard.listener;

import de.dorrora.sesam.gui.client.wizard.RestoreResultsTableRow;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.client.wizard.TaskTableColumns;
import de.dorrora.sesam.gui.client.wizard.TaskTableModel;
import de.dorrora.sesam.gui.client.wizard.nb.RWComponents;
import de.dorrora.sesam.gui.common.SesamLogger;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class RWListSelectionListener implements ListSelectionListener {

    private RestoreWizard restoreWizard = null;

    SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

    public RWListSelectionListener(RestoreWizard restoreWizard) {
        this.restoreWizard = restoreWizard;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {

        ListSelectionModel lsm = (ListSelectionModel)e.getSource();
        boolean isAdjusting = e.getValueIsAdjusting();

        //----------------------------------------------------
        // only valueChanged() events which are
        // 1) not in adjusting mode
        // 2) whose source has noneSelected==false
        // shall trigger an action
        //----------------------------------------------------
        if (!isAdjusting && !lsm.isSelectionEmpty()){

            // The selected row is read from the wizard's tasks table, not from the event's
            // indexes.
            int row = getRWComponents().getTasksTable().getSelectedRow();
            tasksTable_valueChanged(row);

        }
    }

    /**
     * Checks run in order. A pool whose data store type starts with "SEP Si3" gives false, and so
     * does an F/D/I type that is exactly F, D or I. A source starting with "VSPHERE_MAIN:" gives
     * true. Otherwise the result is true only if some child entry in the VMDK child map contains
     * the saveset. For example, type "C" with source "VSPHERE_MAIN:x" gives true, while type "F"
     * gives false before the source is checked.
     */
    boolean checkIfRawVMDK(String source, String saveset, String fdiType, String pool){

        // savesets in SEP Si3 pools and F/D/I savesets are never treated as raw VMDK
        String poolType = restoreWizard.getDataStoreTypeByMediaPool(pool);
        if (poolType != null && poolType.startsWith("SEP Si3")){
            return false;
        }

        if (fdiType.matches("[FDI]")) {
            return false;
        }

        if (source.startsWith("VSPHERE_MAIN:")){
            return true;
        }

        Map<String, Vector<Vector<String>>> map = restoreWizard.getVMDKChildData();
        Collection<Vector<Vector<String>>> c = map.values();
        Iterator<Vector<Vector<String>>> it = c.iterator();
        while (it.hasNext()){
            Vector<Vector<String>> elem = it.next();
            Iterator<Vector<String>> it2 = elem.iterator();
            while (it2.hasNext()){
                Vector<String> elem2 = it2.next();
                if (elem2.contains(saveset)){
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * The row argument only decides whether any work is done; the data comes from the tasks
     * table's current selected row. Columns used: 4 is the F/D/I type, 16 the pool, 17 the saveset
     * and 18 the source.
     */
    public void tasksTable_valueChanged(int row) {

        if (row > -1) {
            int index = getRWComponents().getTasksTable().getSelectedRow();

            RestoreResultsTableRow currentRow = (RestoreResultsTableRow)getRWComponents().getTasksTable().getRowAt(index);
            Vector v = currentRow.getData();
            sesamLogger.debug("RWListSelectionListener.tasksTable_valueChanged: row=" + row + " ==> index=" + index);
            String source = (String)v.get(18);
            String saveset = (String)v.get(17);
            String fdiType = (String)v.get(4);
            String pool = (String)v.get(16);
            // Source and saveset are taken from the wizard's task table model at that index,
            // replacing the values read from the row data.
            source = (String) restoreWizard.getTaskTable().getModel().getValueAt(index,18);
            saveset = (String) restoreWizard.getTaskTable().getModel().getValueAt(index,17);
            boolean rawVMDK = checkIfRawVMDK(source, saveset, fdiType, pool);
            getRWComponents().getVMTaskPageControllerPanel().setVisible(rawVMDK);

            // Both detail tables get their own new model, built from the same row vector, and the
            // style provider is cleared on each before the wizard lays them out.
            TaskTableModel selectedTaskTableModel = new TaskTableModel();
            selectedTaskTableModel.setDataVector(v, TaskTableColumns.getColumnNames());
            getRWComponents().getSelectedTaskTable().setModel(selectedTaskTableModel);
            getRWComponents().getSelectedTaskTable().setTableStyleProvider(null);

            /* ... und gleich nochmal für die zweite Tabelle */

            getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 11).toString();

            TaskTableModel selectedTaskTableModel2 = new TaskTableModel();
            selectedTaskTableModel2.setDataVector(v, TaskTableColumns.getColumnNames());
            getRWComponents().getSelectedTaskTable2().setModel(selectedTaskTableModel2);
            getRWComponents().getSelectedTaskTable2().setTableStyleProvider(null);
            restoreWizard.setupSelectedTaskTablesLayout();

            String backupType = restoreWizard.getBackupTypeFromResults(index);
            restoreWizard.initialiseTaskType(backupType, true);
            restoreWizard.showSwingElementsByTaskType();
            restoreWizard.setAlternateViewBackup(backupType);
            restoreWizard.setDoGenerationRestoreCB();
            restoreWizard.setResultsBackupType(-1);

            // A "VMware vSphere" backup shows the as-path option in place of the generation
            // restore option; every other type shows the opposite.
            if("VMware vSphere".equals(backupType)){
                getRWComponents().getGenRestoreCB().setVisible(false);
                getRWComponents().getAsPathCB().setVisible(true);
            } else {
                getRWComponents().getGenRestoreCB().setVisible(true);
                getRWComponents().getAsPathCB().setVisible(false);
            }

            String task = getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 1).toString();
            // The match is case-sensitive, so a name containing only "Sesam" leaves disaster
            // restore disabled; the checkbox is unchecked after every selection change either way.
            if(task.contains("DISASTER") || task.contains("SESAM") || task.contains("sesam")){
                getRWComponents().getDisasterRestoreCB().setEnabled(true);
            } else {
                getRWComponents().getDisasterRestoreCB().setEnabled(false);
            }
            getRWComponents().getDisasterRestoreCB().setSelected(false);

            restoreWizard.setTaskTreeChanged(true);


        }
    }
    /**
     * Looked up through the wizard's dialog on every call, the same way RWActionListener does it.
     */
    private RWComponents getRWComponents(){
        return restoreWizard.getRestoreWizardDialog().getRWComponents();
    }
}
