/*
 * Reacts to the selection of a restore task name. It enables OK and Apply, rebuilds the task event
 * panel's media pool list without the restore task's source pool, picks a pool, and refills the
 * drive combo box through TaskEventMethods. The constructor does not register the listener, so it
 * acts only after other code adds it to the restore task name combo box.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class RestoreTasknameItemListener implements ItemListener {

    private ScheduleDialog scheduleDialog = null;
    private SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

    /**
     * @param scheduleDialog type ScheduleDialog
     */
    public RestoreTasknameItemListener(final ScheduleDialog scheduleDialog) {
        this.scheduleDialog = scheduleDialog;
    }

    /**
     * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
     */
    @Override
    public void itemStateChanged(final ItemEvent e) {
        final Object object = e.getSource();
        // Only SELECTED events from the restore task name combo box are handled; deselection and
        // other sources do nothing.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            if (object == getRestoreTaskEventPanel().getJComboBoxRestoreTaskname()) {
                getButtonPanel().getOk().setEnabled(true);
                getButtonPanel().getApply().setEnabled(true);
                fillTaskMedienPoolCB();
                TaskEventMethods.fillTaskDriveCB(getTaskEventPanel(), scheduleDialog);
            }
        }
    }

    /**
     * Looks up the save set of the named restore task. A null or empty result means no pool is
     * removed later.
     */
    private String getSourcePool(final String rTask) {
        String result = scheduleDialog.getDataAccess().getSaveSetFromRestoreTasks(rTask);
        return result;
    }

    /**
     * fills the media pool combo box of the task event panel, leaving out the source pool of the restore task
     *
     * @return true if the combo box contains at least one pool
     */
    private boolean fillTaskMedienPoolCB() {
        boolean isFilled = false;
        getTaskEventPanel().getTaskMedienPoolCBModel().clear();
        final StringComboBoxModel stringComboBoxModel = new StringComboBoxModel();
        final String excludePoolsList = "SPARE"; //$NON-NLS-1$
        final boolean excludeInactivePools = true;
        final String[] names = scheduleDialog.getDataAccess().getNamesFromMediaPools(excludePoolsList,
                excludeInactivePools);
        // A null name array leaves the new model empty instead of failing.
        if (names != null) {
            stringComboBoxModel.setItems(names);
        }
        getTaskEventPanel().setTaskMedienPoolCBModel(stringComboBoxModel);
        final String excludePoolName = getSourcePool(getRestoreTaskEventPanel().getRestoreTaskname());

        // For example, the names {A, B, C} with source pool B leave {A, C}. Index 0 then selects
        // A, unless the choice below overrides it.
        if (excludePoolName != null && excludePoolName.length() > 0) {
            getTaskEventPanel().getTaskMedienPoolCBModel().removeElement(excludePoolName);
        }
        getTaskEventPanel().getTaskMedienPoolCB().setModel(getTaskEventPanel().getTaskMedienPoolCBModel());
        // Selecting index 0 of an empty list throws IllegalArgumentException. The exception is
        // swallowed, so an empty pool list simply leaves nothing selected.
        try {
            getTaskEventPanel().getTaskMedienPoolCB().setSelectedIndex(0);
        } catch (final IllegalArgumentException iliegalExc) {
            // do nothing
        }
        // The default pool is used only for the dialog type "migrationNew". The emptiness test
        // reads the media event panel's pool model, not the list just built.
        if (scheduleDialog.getDefaultMediaPool() != null
                && !getMediaEventPanel().getMedienPoolCBModel().isEmpty()
                && scheduleDialog.getDialogType().equals("migrationNew")) {
            getTaskEventPanel().getTaskMedienPoolCB().setSelectedItem(scheduleDialog.getDefaultMediaPool());
        } else {
            // With no selected ID, the dialog's selected item name is chosen. Otherwise the
            // restore event's media pools value, turned into text with toString, is chosen when it
            // is non-null and its hash code is non-zero.
            if (scheduleDialog.getSelectedID() == null || "".equals(scheduleDialog.getSelectedID())) {
                getTaskEventPanel().getTaskMedienPoolCB().setSelectedItem(scheduleDialog.getSelectedItemName());

            } else {

                final Object data = scheduleDialog.getRestoreEvent().getMediaPools();
                if (data != null && data.hashCode() != 0) {
                    getTaskEventPanel().getTaskMedienPoolCB().setSelectedItem(data.toString());
                }
            }
        }
        isFilled = getTaskEventPanel().getTaskMedienPoolCBModel().getSize() > 0;
        return isFilled;
    }

    private RestoreTaskEventPanel getRestoreTaskEventPanel() {
        return scheduleDialog.getRestoreTaskEventPanel();
    }

    private TaskEventPanel getTaskEventPanel() {
        return scheduleDialog.getTaskEventPanel();
    }

    private MediaEventPanel getMediaEventPanel() {
        return scheduleDialog.getMediaEventPanel();
    }

    private de.dorrora.sesam.gui.client.ButtonPanel getButtonPanel() {
        return scheduleDialog.getButtonPanel();
    }
}
