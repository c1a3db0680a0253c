package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.gui.client.CommandSettingsPanel;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.migration.MigrationEventData;
import de.dorrora.sesam.gui.client.migration.MigrationEventPanel;
import de.dorrora.sesam.gui.client.migration.MigrationMethods;
import de.dorrora.sesam.gui.client.migration.MigrationTaskData;
import de.dorrora.sesam.gui.client.migration.ValueChangedListener;
import de.dorrora.sesam.gui.client.panel.acl.IACLPanelContainer;
import de.dorrora.sesam.gui.common.ExpertModes;
import de.dorrora.sesam.gui.common.utils.SEPUtils;
import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.Commands;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.NewdayEvents;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.type.Cfdi;
import de.dorrora.sesam.model.type.MigrationCfdiType;
import de.dorrora.swing.TimedJOptionPane;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import org.apache.commons.lang3.StringUtils;

/**
 * Dialog for creating, editing and starting schedule events; dialogType decides which tabs and
 * fields are built.
 */
public class ScheduleDialog extends JDialog implements IACLPanelContainer {

    private CommandSettingsPanel cmdSettingsPanel;

    private MigrationEventPanel migrationEventPanel;
    private MigrationEventData migrationEventData; // holds all models and the
                                                   // current Event
    private MigrationTaskData migrationTaskData;
    private MigrationMethods migrationEventMethods;
    private MigrationMethods migrationTaskMethods;

    private final ContextLogger logger = new ContextLogger(getClass());
    /**
     * The showing flags are set by the matching setup method for the event kind shown.
     */
    boolean isFillDialogFinished;
    boolean mustTableUpdate;
    boolean showingCommandEventTab;
    boolean showingMigrationEventTabs;
    boolean showingNewdayEventTab;
    boolean showingTaskEventTab;

    private final ScheduleDialogTypes dialogType;

    private String memSchedule = "";

    private final String sTitle;
    Long selectedID;
    private String selectedItemName;
    final String gNewSchedule = I18n.get("ScheduleDialog.NewSchedule");
    private String selectedPK;

    /**
     * Defaults to true; starting a migration enables OK only while it holds.
     */
    private boolean canWrite = true;

    private void propDialogForMigration() {
        String M = "propDialogForMigration";
        logger.debug(M, "ScheduleDialog.migrationPropDialog()");

        mustTableUpdate = true;
        showingMigrationEventTabs = true;
        activateScheduleCB();

        getButtonPanel().getButtonDelete().setText(I18n.get("Button.DeleteEvent"));

        MigrationEvents event = getDataAccess().getMigrationEvent(selectedID);

        // The event's schedule name replaces the current one only if the event exists and its name
        // is not blank.
        if (event != null && StringUtils.isNotBlank(event.getScheduleName())) {
            setCurrentScheduleName(event.getScheduleName());
        }

        JScrollPane pane = wrapInScrollPane(getMigrationEventPanel());
        getTabbedPane().add(pane, I18n.get("ScheduleDialog.Pane.ExecutionParameter"));
        getTabbedPane().setSelectedComponent(pane);
        getSchedulePanel().getBeginDateComboBox().setDate(getDataAccess().currentTime());

        fillScheduleCB();
        fillScheduleTab();

        // memSchedule keeps the schedule name that was selected when the dialog opened.
        getSchedulePanel().getScheduleCB().setSelectedItem(getCurrentScheduleName());
        memSchedule = getCurrentScheduleName();

        fillMigrationNames(getMigrationEventPanel());
        getMigrationEventPanel().getComboBoxMigrationTaskNames().setVisible(true);
        getMigrationEventPanel().getTextFieldMigrationTask().setVisible(false);

        getMigrationEventPanel().getCheckBoxSubmit().setVisible(true);

        migrationTaskData = new MigrationTaskData(getMigrationTaskPanel());
        migrationTaskData.setServerConnection(getConnection());
        migrationTaskData.setContext("schedule");
        // The replication flag is true for both starting and editing a replication.
        migrationTaskData.fillIndependentModels(
                dialogType.equals(ScheduleDialogTypes.REPLICATION_START)
                        || dialogType.equals(ScheduleDialogTypes.REPLICATION_PROP));

        migrationEventData = new MigrationEventData(getMigrationEventPanel());
        migrationEventData.setServerConnection(getConnection());
        migrationEventData.setContext("schedule");
        migrationEventData.fillIndependentModels(
                dialogType.equals(ScheduleDialogTypes.REPLICATION_START)
                        || dialogType.equals(ScheduleDialogTypes.REPLICATION_PROP));

        migrationTaskMethods = new MigrationMethods(getMigrationTaskPanel(), migrationTaskData);
        migrationTaskMethods.setupPanelListeners(getOk());

        migrationEventMethods = new MigrationMethods(getMigrationEventPanel(), migrationEventData);
        migrationEventMethods.setupPanelListeners(getOk());

        MigrationEvents migrationEvent = migrationEventData.getMigrationEvent(selectedID);

        migrationEventData.setCurrentEvent(migrationEvent);

        // The task panel and the event panel both receive the event's task name.
        migrationTaskData.setGivenTaskName(migrationEvent.getMigrationTask());
        migrationEventData.setGivenTaskName(migrationEvent.getMigrationTask());

        migrationTaskMethods.fillMigrationPanel(this, getMigrationTaskPanel(),
                migrationTaskData,
                getDataAccess().getMigrationTask(migrationEvent.getMigrationTask()));
        migrationEventMethods.fillMaskFromMigrationEvent(getMigrationEventPanel(),
                migrationEventData, migrationEvent);
        migrationEventMethods.overlaySpecialInputFields(getMigrationEventPanel(),
                migrationEventData, migrationEvent);
        // Filling the mask is not a user edit, so the changed flag is cleared afterwards.
        migrationEventData.setChanged(false);

        if (ExpertModes.BASIC.equals(DefaultsAccess.getExpertMode(null))) {
            getMigrationTaskPanel().getLabelMigrationOptions().setVisible(false);
            getMigrationTaskPanel().getTextFieldMigrationOptions().setVisible(false);
        }

        // The listener is built only after the panel is filled and the flag cleared, so it starts
        // from the loaded event.
        ValueChangedListener migrationEventChangedListener = new ValueChangedListener(
                getMigrationEventPanel(), migrationEventData, migrationEventMethods,
                migrationEvent);
        migrationEventChangedListener.setupChangedListener();

        // The task is selected before its listener is registered, so this programmatic selection
        // does not trigger it.
        getMigrationEventPanel().getComboBoxMigrationTaskNames()
                .setSelectedItem(migrationEvent.getMigrationTask());
        setupComboBoxMigrationTaskNamesListener();

    }

    private void propAuftragDialogForTask() {
        String M = "propAuftragDialogForTask";
        logger.debug(M, "ScheduleDialog.taskPropAuftragDialog()");
        showingTaskEventTab = true;
        getSchedulePanel().getScheduleCB().setVisible(true);

        JScrollPane pane = wrapInScrollPane(getTaskEventPanel());
        getTabbedPane().add(pane, I18n.get("Label.Parameter"));
        getTabbedPane().setSelectedComponent(pane);

        TaskEvents event = getDataAccess().getTaskEvent(selectedID);

        if (event != null && StringUtils.isNotBlank(event.getScheduleName())) {
            setCurrentScheduleName(event.getScheduleName());
        }

        fillScheduleCB();
        fillScheduleTab();
        fillTaskEventTab();
        getTaskEventPanel().setAuftragOrGroupButtonVisible(false);

        String taskName = SEPUtils.scan(sTitle, '\'', 3);
        logger.debug(M, "Task: " + sTitle);
        logger.debug(M, "Task: " + taskName);
        Tasks task = getDataAccess().getTask(taskName);
        if (task != null) {
            TaskTypes backup_type = task.getType();
            // The on/off controls appear only for tasks whose backup type is known and not PATH;
            // an unknown task leaves them as they were.
            if (backup_type != null && backup_type.getBackupType() != BackupType.PATH) {
                getTaskEventPanel().getOnoffLabel().setVisible(true);
                getTaskEventPanel().getOnoffCB().setVisible(true);
            }
        }

        Cfdi item = (Cfdi) getTaskEventPanel().getTaskFdicCB().getSelected();
        // The enforce-full controls are greyed out for FULL and COPY; any other level, or no
        // selection, leaves them as they were.
        if (item != null && (item.equals(Cfdi.FULL) || item.equals(Cfdi.COPY))) {
            getTaskEventPanel().getSpinnerEnforceFull().setEnabled(false);
            getTaskEventPanel().getLabelEnforceFull().setEnabled(false);
            getTaskEventPanel().getLabelEnforceFullWhenFailed().setEnabled(false);
        }

    }

    private void propDialogForCommand() {
        String M = "";
        logger.debug(M, "ScheduleDialog.commandPropDialog()");
        showingCommandEventTab = true;
        activateScheduleCB();

        getButtonPanel().getButtonDelete().setText(I18n.get("Button.DeleteEvent"));

        CommandEvents event = getDataAccess().getCommandEvent(selectedID);

        if (event != null && StringUtils.isNotBlank(event.getScheduleName())) {
            setCurrentScheduleName(event.getScheduleName());
        }

        JScrollPane pane = wrapInScrollPane(cmdSettingsPanel);
        getTabbedPane().add(pane, I18n.get("Label.Parameter"));
        getTabbedPane().setSelectedComponent(pane);

        fillCommandEventTab();
        getSchedulePanel().getBeginDateComboBox().setDate(getDataAccess().currentTime());

        fillScheduleCB();
        fillScheduleTab();

        getSchedulePanel().getScheduleCB().setSelectedItem(getCurrentScheduleName());
        memSchedule = getCurrentScheduleName();

        setupCommandPanelListener();
        onUpdatePreview();
    }

    /**
     * Keeps user, client and preview in step with the chosen command and the options text.
     */
    private void setupCommandPanelListener() {
        // update options preview
        getCommandPanel().getCommandCB().addItemListener((e) -> {
            // The update is deferred until the combo box has finished dispatching its item events,
            // so getSelected() returns the new command and the preview is recomputed once it is in
            // place.
            SwingUtilities.invokeLater(() -> {
                Commands command = getCommandPanel().getCommandCB().getSelected();
                if (command != null) {
                    // A blank user or host on the command leaves whatever is already in the field.
                    if (StringUtils.isNotBlank(command.getUserName())) {
                        getCommandPanel().getTfUserName().setText(command.getUserName());
                    }
                    if (StringUtils.isNotBlank(command.getHost())) {
                        getCommandPanel().getClientCB().setSelectedLabel(command.getHost());
                    }
                }
                onUpdatePreview();
            });
        });
        // Insert, remove and attribute changes all refresh the preview, so it follows every edit
        // of the options text.
        getCommandPanel().getTaOptions().getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void removeUpdate(final DocumentEvent e) {
                onUpdatePreview();
            }

            @Override
            public void insertUpdate(final DocumentEvent e) {
                onUpdatePreview();
            }

            @Override
            public void changedUpdate(final DocumentEvent e) {
                onUpdatePreview();
            }
        });
    }

    /**
     * Builds the preview as command, then this event's options, then the command's own options,
     * each trimmed and joined by single spaces. For example "run.sh", "-v" and "-x" give "run.sh
     * -v -x". Blank option texts are skipped; with no command selected the preview is empty.
     */
    private void onUpdatePreview() {
        List<String> parts = new ArrayList<>();

        Commands command = getCommandPanel().getCommandCB().getSelected();
        if (command != null) {
            parts.add(StringUtils.trim(command.getCommand()));

            String eventOptions = StringUtils.trim(getCommandPanel().getTaOptions().getText());
            if (StringUtils.isNotBlank(eventOptions)) {
                parts.add(eventOptions);
            }
            if (StringUtils.isNotBlank(command.getOptions())) {
                parts.add(StringUtils.trim(command.getOptions()));
            }
        }

        getCommandPanel().getTaPreview().setText(parts.isEmpty() ? "" : Joiner.on(' ').join(parts));
    }

    private void propDialogForNewday() {
        String M = "propDialogForNewday";
        logger.debug(M, "ScheduleDialog.propDialogForNewday()");
        showingNewdayEventTab = true;
        activateScheduleCB();

        getButtonPanel().getButtonDelete().setText(I18n.get("Button.DeleteEvent"));

        NewdayEvents event = getDataAccess().getNewdayEvent(selectedID);

        if (event != null && StringUtils.isNotBlank(event.getScheduleName())) {
            setCurrentScheduleName(event.getScheduleName());
        }

        JScrollPane pane = wrapInScrollPane(getNewdayEventPanel());
        getTabbedPane().add(pane, I18n.get("Label.Parameter"));
        getTabbedPane().setSelectedComponent(pane);

        fillNewdayEventTab();
        getSchedulePanel().getBeginDateComboBox().setDate(getDataAccess().currentTime());

        fillScheduleCB();
        fillScheduleTab();

        getSchedulePanel().getScheduleCB().setSelectedItem(getCurrentScheduleName());
        memSchedule = getCurrentScheduleName();

        // The selection is moved off the Once panel before the first tab is removed, so the base
        // pane is not left pointing at that panel.
        if (getBaseTabbedPane().getSelectedComponent() == getBaseTabbedPane().getOncePanel()) {
            getBaseTabbedPane().setSelectedIndex(1);
        }
        getBaseTabbedPane().remove(0);

    }

    /**
     * Order matters: the base schedule setup runs first, the migration setup second, and only then
     * are the schedule tab and the fixed fields removed or disabled. An exception from the
     * migration setup propagates from here.
     */
    private void startDialogForReplication() {

        newDialogForSchedule();
        startDialogForMigration();
        // A started replication has no schedule tab; task, target pool, target drive and target
        // interface are fixed.
        getTabbedPane().remove(getSchedulePanel());

        getMigrationEventPanel().getCheckBoxSubmit().setVisible(false);
        getMigrationEventPanel().setPanelFilterVisible(false);
        getMigrationEventPanel().getComboBoxMigrationTaskNames().setEnabled(false);
        getMigrationEventPanel().getComboBoxTargetpool().setEnabled(false);
        getMigrationEventPanel().getComboBoxTargetdrive().setEnabled(false);
        getMigrationEventPanel().getComboBoxTargetIName().setEnabled(false);

    }

    private void startDialogForMigration() {
        String M = "startDialogForMigration";
        isFillDialogFinished = false;
        logger.debug(M, "ScheduleDialog.startDialogForMigration()");
        showingMigrationEventTabs = true;

        activateScheduleTextField();

        // Start dialogs show the placeholder name for a new schedule; other types use the selected
        // item name.
        if (dialogType.equals(ScheduleDialogTypes.MIGRATION_START)
                || dialogType.equals(ScheduleDialogTypes.REPLICATION_START)) {
            setCurrentScheduleName(gNewSchedule);
        } else {
            setCurrentScheduleName(selectedItemName);
        }

        migrationTaskData = new MigrationTaskData(getMigrationTaskPanel());

        // A task is loaded only when a name was given; otherwise the first entry of the combo box
        // is used below.
        if (selectedItemName != null) {
            MigrationTasks currentTask = getConnection().getAccess()
                    .getMigrationTask(selectedItemName);
            migrationTaskData.setCurrentTask(currentTask);
        }

        migrationEventData = new MigrationEventData(getMigrationEventPanel());
        migrationEventData.setServerConnection(getConnection());
        migrationEventData.setContext("schedule");
        migrationEventData.fillIndependentModels(
                dialogType.equals(ScheduleDialogTypes.REPLICATION_START));

        migrationEventMethods = new MigrationMethods(getMigrationEventPanel(), migrationEventData);
        migrationEventMethods.setupPanelListeners(getOk());

        JScrollPane pane = wrapInScrollPane(getMigrationEventPanel());
        getTabbedPane().add(pane, I18n.get("ScheduleDialog.Pane.ExecutionParameter"));

        getTabbedPane().setSelectedComponent(pane);

        fillScheduleTab();

        // New migrations start with the level adjuster at 0.
        getMigrationEventPanel().getLevelAdjuster().setValue(Integer.valueOf("0"));

        fillMigrationNames(getMigrationEventPanel());

        // This check has to follow fillMigrationNames, which fills the task combo box it counts.
        if (getMigrationEventPanel().getComboBoxMigrationTaskNames().getModel().getSize() == 0) {
            String message = I18n.get("ScheduleDialog.Message.NoMigrationTaskDefined");
            String title = I18n.get("ScheduleDialog.Label.StartMigrationTask");
            TimedJOptionPane.showTimeoutDialog(this, message, title, -1, 1, null, null, 3);
            // With no migration task to offer, the user sees a timed message, then the whole start
            // sequence is aborted by this exception; nothing after it runs, so the OK button and
            // listeners are never set up.
            throw new NullPointerException(message);
        }

        if (migrationTaskData.getCurrentTask() != null
                && StringUtils.isNotEmpty(migrationTaskData.getCurrentTask().getName())) {
            getMigrationEventPanel().getComboBoxMigrationTaskNames()
                    .setSelectedItem(migrationTaskData.getCurrentTask());
        } else {
            migrationTaskData.setCurrentTask(
                    (MigrationTasks) getMigrationEventPanel().getComboBoxMigrationTaskNames()
                            .selectFirst());
        }

        getMigrationEventPanel().getComboBoxMigrationTaskNames().setVisible(true);
        getMigrationEventPanel().getTextFieldMigrationTask().setVisible(false);

        // Without a given name, the task selected in the combo box supplies it, so the name handed
        // to the event data below is never null.
        if (selectedItemName == null) {
            MigrationTasks item = (MigrationTasks) getMigrationEventPanel()
                    .getComboBoxMigrationTaskNames().getSelected();
            selectedItemName = item.getName();
        }

        migrationEventData.setGivenTaskName(selectedItemName);

        migrationEventMethods.fillMigrationPanel(this, getMigrationEventPanel(), migrationEventData,
                migrationTaskData.getCurrentTask());

        getSchedulePanel().getBeginDateComboBox().setDate(getDataAccess().currentTime());

        getMigrationEventPanel().getComboBoxMigrationTaskNames().requestFocus();

        if (ExpertModes.BASIC.equals(DefaultsAccess.getExpertMode(null))) {
            getMigrationTaskPanel().getLabelMigrationOptions().setVisible(false);
            getMigrationTaskPanel().getTextFieldMigrationOptions().setVisible(false);
        }

        ValueChangedListener migrationEventChangedListener = new ValueChangedListener(
                getMigrationEventPanel(), migrationEventData, migrationEventMethods,
                migrationEventData.getMigrateDto().toMigrationEvent());
        migrationEventChangedListener.setupChangedListener();

        if (selectedItemName != null) {
            getMigrationEventPanel().getComboBoxMigrationTaskNames().setSelectedItem(selectedItemName);
        }

        // button text have to be set to start migration
        if (dialogType.equals(ScheduleDialogTypes.REPLICATION_START)) {
            getOk().setText(I18n.get("ScheduleDialog.Button.StartReplication"));
        } else {
            getOk().setText(I18n.get("ScheduleDialog.Button.StartMigration"));
        }

        // deleting is not allowed
        getButtonPanel().getButtonDelete().setVisible(false);

        setupComboBoxMigrationTaskNamesListener();

        // setup OK button
        MediaPools sourcePool = migrationEventPanel.getComboBoxSourcepool().getSelected();
        MediaPools targetPool = migrationEventPanel.getComboBoxTargetpool().getSelected();

        // OK is enabled only when both a source and a target pool are chosen and the user can
        // write.
        getOk().setEnabled(sourcePool != null && targetPool != null && canWrite);
    }

    /**
     * Prepares a migration of a single media: source pool, drive and start media come from the
     * media record, and schedule inputs are locked.
     */
    private void startDialogForMigrateMedia() {

        newDialogForSchedule();
        showingMigrationEventTabs = true;
        activateScheduleTextField();
        setCurrentScheduleName(gNewSchedule);

        migrationEventData = new MigrationEventData(getMigrationEventPanel());
        migrationEventData.setServerConnection(getConnection());
        migrationEventData.setContext("schedule");
        migrationEventData.fillIndependentModels(
                dialogType.equals(ScheduleDialogTypes.REPLICATION_START));

        migrationEventMethods = new MigrationMethods(getMigrationEventPanel(), migrationEventData);
        migrationEventMethods.setupPanelListeners(getOk());

        JScrollPane pane = wrapInScrollPane(getMigrationEventPanel());
        getTabbedPane().add(pane, I18n.get("ScheduleDialog.Pane.ExecutionParameter"));
        getTabbedPane().setSelectedComponent(pane);

        fillScheduleTab();

        getMigrationEventPanel().getLevelAdjuster().setValue(Integer.valueOf("0"));

        // OK stays disabled until the change listener finds valid input.
        getOk().setEnabled(false);

        // A begin date already present is kept; only a missing one is set to the server time.
        if (getSchedulePanel().getBeginDateComboBox().getDate() == null) {
            getSchedulePanel().getBeginDateComboBox().setDate(getDataAccess().currentTime());
        }

        ValueChangedListener migrationEventChangedListener = new ValueChangedListener(
                getMigrationEventPanel(), migrationEventData, migrationEventMethods,
                migrationEventData.getMigrateDto().toMigrationEvent());
        migrationEventChangedListener.setupChangedListener();

        // The media label comes from the selected ID, or from selectedPK when that is null; if
        // both are null, String.valueOf passes the text "null".
        Object label = getSelectedID();
        if (label == null) {
            label = selectedPK;
        }

        Media media = getDataAccess().getMedia(String.valueOf(label));

        // An unknown media ends setup here, leaving a plain new migration mask with OK disabled.
        if (media == null) {
            return;
        }

        HwDrives hw = getDataAccess().getHwDrive(media.getDriveNum());
        MediaPools pool = getDataAccess().getMediaPool(media.getPoolName());

        // The migration runs once for this media, so the schedule name, lock, recurrence tabs and
        // end date cannot be changed.
        getSchedulePanel().getScheduleTextField().setEnabled(false);
        getSchedulePanel().getChckbxLocked().setEnabled(false);
        getBaseTabbedPane().setEnabled(false);
        getSchedulePanel().getUseEndCheckBox().setEnabled(false);

        getMigrationEventPanel().getTextFieldMigrationTask().setText(makeMigrationTaskName());
        // The task field shows a generated name, while the given task name stays empty.
        migrationEventData.setGivenTaskName("");
        migrationEventPanel.setEol(Long.valueOf(-1L));
        migrationEventPanel.getComboBoxSourcepool().setSelectedItem(pool);
        migrationEventPanel.getComboBoxSourcedrive().setSelectedItem(hw);

        getMigrationEventPanel().getSpinnerSichtagStart()
                .setValue(Integer.valueOf(-99999));
        getMigrationEventPanel().getSpinnerSichtagEnd()
                .setValue(Integer.valueOf(0));

        // The start media list is built from the pool first, so the media can be selected from it
        // on the next line.
        migrationEventData.fillStartMediaCBModel(pool);
        migrationEventPanel.getComboBoxStartMedia().setSelectedItem(media);

        // Target pools are offered relative to the source pool.
        migrationEventData.fillTargetPoolCBModel(pool, null);

        // Copy, diff, full and incr are all selected, so no level is excluded.
        MigrationCfdiType cfdi = new MigrationCfdiType();
        cfdi.setCopy(true);
        cfdi.setDiff(true);
        cfdi.setFull(true);
        cfdi.setIncr(true);
        migrationEventMethods.setCFDITtypes(getMigrationEventPanel(), cfdi);

        // This call comes first; the source interface is then enabled again on purpose so it stays
        // editable.
        migrationEventMethods.disableInputFieldsForMigrateMediaOrSaveset(getMigrationEventPanel());

        // deleting is not allowed
        getButtonPanel().getButtonDelete().setVisible(false);
        getTabbedPane().remove(getSchedulePanel());

        getMigrationEventPanel().getComboBoxSourceIName().setEnabled(true);
    }

}
