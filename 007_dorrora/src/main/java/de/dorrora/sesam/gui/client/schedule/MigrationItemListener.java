/*
 * Reacts when a migration task is selected in the name combo box of the migration task panel. It
 * looks the task up by name through the dialog's data access and stores it in the task data. For
 * the dialog types "migrationNew" and "migrationStart" it then refills the task panel, copies its
 * content into the migration event panel and event data, and marks that data changed. Finally it
 * enables and focuses OK for a non-empty name, or disables OK and focuses Cancel. Every panel and
 * data object is read from the ScheduleDialog on each call.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.client.migration.MigrationData;
import de.dorrora.sesam.gui.client.migration.MigrationMethods;
import de.dorrora.sesam.gui.client.migration.MigrationPanel;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.MigrationTask;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listener for <code>migration </code>
 */
public class MigrationItemListener implements ItemListener {
    private ScheduleDialog scheduleDialog = null;

    private final SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

    /**
     * @param scheduleDialog type ScheduleDialog
     */
    public MigrationItemListener(final ScheduleDialog scheduleDialog) {
        this.scheduleDialog = scheduleDialog;
        customInit();
    }

    /**
     * performs custom initialization of members of this class
     */
    private void customInit() {
        // Registering here requires the dialog's migration task panel and its combo box to exist
        // when this listener is constructed.
        getMigrationTaskPanel().getComboBoxMigrationTaskNames().addItemListener(this);
    }

    /**
     * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
     */
    @Override
    public void itemStateChanged(final ItemEvent event) {
        final Object object = event.getSource();
        if (object == getMigrationTaskPanel().getComboBoxMigrationTaskNames()) {
            migrationNamesCB_itemStateChanged(event);
        }
    }

    /**
     * loads the selected migration task and transfers it into the migration event panel
     */
    public void migrationNamesCB_itemStateChanged(final ItemEvent event) {
        MigrationTask migrationTask = null;

        // Deselection events are ignored, so a change of selection is handled once, for the newly
        // selected item.
        if (event.getStateChange() == ItemEvent.SELECTED) {
            final Object object = event.getItem();
            final String name = object.toString();
            migrationTask = scheduleDialog.getDataAccess().getMigrationTask(name);
            if (migrationTask != null) {
                getMigrationTaskPanel().getComboBoxMigrationTaskNames().setSelectedItem(migrationTask.getName());
                getMigrationTaskData().setMigrationTask(migrationTask);
                if (scheduleDialog.getDialogType().equals("migrationNew") || //$NON-NLS-1$
                        scheduleDialog.getDialogType().equals("migrationStart")) { //$NON-NLS-1$
                    getMigrationEventPanel().resetIndicator();
                    // The given name is read from the combo box after the task's name was selected
                    // above, so it normally equals that name.
                    getMigrationTaskData().setGivenTaskName(
                            (String) getMigrationTaskPanel().getComboBoxMigrationTaskNames().getSelectedItem());
                    getMigrationMethods().fillMigrationTaskPanel(getMigrationTaskPanel(),
                            getMigrationTaskData());
                    // Content is transferred only for a non-empty given name. Otherwise the method
                    // returns here and leaves the OK and Cancel buttons unchanged.
                    if ((getMigrationTaskData().getGivenTaskName() != null)
                            && (getMigrationTaskData().getGivenTaskName().length() != 0)) {
                        getMigrationMethods().transferContent(getMigrationTaskPanel(),
                                getMigrationEventPanel(), getMigrationTaskData(), getMigrationEventData());
                        // The event data is marked changed after the transfer, and updateIndicator
                        // refreshes the indicator that resetIndicator cleared above.
                        getMigrationEventData().setChanged(true);
                        getMigrationEventPanel().updateIndicator();
                    } else {
                        return;
                    }
                }
            }
            // This also runs when the lookup returned null or the dialog type matched neither
            // value. Only the name's length decides, so selecting an unknown name still enables
            // OK.
            if ((name != null) && (name.length() != 0)) {
                getButtonPanel().getOk().setEnabled(true);
                getButtonPanel().getOk().requestFocus();
            } else {
                getButtonPanel().getOk().setEnabled(false);
                getButtonPanel().getCancel().requestFocus();
            }
        }
    }

    private void handleMigrationTaskChangeRequest(final String eventTaskName, final String selectedTaskName) {
        scheduleDialog.transferToMigrationEventTab();
    }

    /**
     * The task panel and the event panel are two MigrationPanel instances from the dialog. The
     * task panel is the source of transferContent and the event panel its target.
     */
    private MigrationPanel getMigrationTaskPanel() {
        return scheduleDialog.getMigrationTaskPanel();
    }

    private MigrationPanel getMigrationEventPanel() {
        return scheduleDialog.getMigrationEventPanel();
    }

    private de.dorrora.sesam.gui.client.ButtonPanel getButtonPanel() {
        return scheduleDialog.getButtonPanel();
    }

    private MigrationMethods getMigrationMethods() {
        return scheduleDialog.getMigrationMethods();
    }

    private MigrationData getMigrationEventData() {
        return scheduleDialog.getMigrationEventData();
    }

    private MigrationData getMigrationTaskData() {
        return scheduleDialog.getMigrationTaskData();
    }

}
