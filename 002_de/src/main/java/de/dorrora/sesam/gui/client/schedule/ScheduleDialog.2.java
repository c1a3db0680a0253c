package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.TimeService;
import de.dorrora.sesam.gui.client.UpdateableJDialog;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.StringUtils;
import de.dorrora.sesam.gui.common.info.CommandEvent;
import de.dorrora.sesam.gui.common.info.MediapoolsEvent;
import de.dorrora.sesam.gui.common.info.NewdayEvent;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.swing.CaretShifter;
import de.dorrora.swing.models.StringComboBoxModel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;
import javax.swing.JSpinner;

/**
 * Dialog for creating and editing schedules and the events attached to them.
 */
public class ScheduleDialog extends UpdateableJDialog {

    /* Variables */
    private String  currentSchedule, memSchedule = "";
    private String sTitle;
    private String selectedID, selectedItemName;

    /* constants */
    private String defaultDuration = "06:00";
    private String defaultStart = "00:00";

    /* Variables */
    private String dialogType;
    /**
     * Localized entry that is always placed first in the substitute label list of a new mediapools
     * event.
     */
    private String GETOLDEST = LocalStrings.getString("ScheduleDialog._acc_GETOLDEST");

    /**
     * Pool preselected in new mediapools, task and migration dialogs when it is set.
     */
    private String defaultMediaPool;        // default medienpool


    /* helper variables */
    private boolean showingTaskEventTab = false;
    private boolean showingRestoreEventTab = false;

    private boolean showingMediaEventTab = false;
    private boolean showingCommandEventTab = false;
    private boolean showingMigrationEventTab = false;
    private boolean showingNewdayEventTab = false;

    /* type of entity */
    private Schedule schedule = null;
    private TaskEvent taskEvent = null;
    private RestoreEvent restoreEvent = null;
    private MediapoolsEvent mediapoolsEvent = null;
    private CommandEvent commandEvent = null;
    private NewdayEvent newdayEvent = null;

    /* Frames and Dialogs */
    private Frame parent;
    private LocalDBConns dbConnection;
    private boolean useExtern = false;

    // die Grössen des Dialogs, wenn z.B. die Restore-Tab oder die Media-Tab eingeschaltet wird
    private int largeWidth = 678;
    private int largeHeight = 558;

    private SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

    /* Models */
    private StringComboBoxModel visibleLabelCBModel = new StringComboBoxModel();
    private CmdEventPanel cmdEventPanel;
    private NewdayEventPanel newdayEventPanel;
    private RestoreTaskEventPanel restoreTaskEventPanel;

    /* ItemListener */
    class CmdSymItem implements ItemListener {
        @Override
		public void itemStateChanged(ItemEvent event) {
            // Only events from the command name combo are forwarded to cmdNameCB_itemStateChanged.
            Object object = event.getSource();
            if (object == getCmdNameCB())
                cmdNameCB_itemStateChanged(event);
        }
    }

    class MigrationSymItem implements ItemListener {
        @Override
		public void itemStateChanged(ItemEvent event) {
            // Only events from the migration names combo are forwarded to
            // migrationNamesCB_itemStateChanged.
            Object object = event.getSource();
            if (object == getMigrationNamesCB())
                migrationNamesCB_itemStateChanged(event);
        }
    }

    // ----------------------------------------------------------------------
    /**
     * Installs caret shifters on the editors of the start and duration spinners
     * so the caret skips the separator characters.
     */
    private void addCaretPositionCorrectors()
    {
        final JSpinner.DateEditor startEditor =
                (JSpinner.DateEditor)getStartAdjuster().getEditor();
        // The caret is moved past ':' in the start time field, so typing does not land on the
        // separator.
        CaretShifter.createShifter(startEditor.getTextField(), new char[] {':'}, -1);

        final JSpinner.DateEditor durationEditor =
                (JSpinner.DateEditor)getDurationAdjuster().getEditor();
        // The duration editor shows a localized days label besides ':'. Every character of ": "
        // plus that label is handed to the shifter as a character the caret skips.
        String s = ": " + LocalStrings.getString("ScheduleDialog.Label_Days");
        char[] invalidChars = s.toCharArray();
        CaretShifter.createShifter(durationEditor.getTextField(), invalidChars, -1);
    }

    private void fillMedienPoolCB () {
        final StringComboBoxModel stringComboBoxModel = new StringComboBoxModel();
        // "SPARE" is passed as the exclusion argument, the same value every pool list in this
        // dialog uses.
        final String excludePools = "SPARE";
        stringComboBoxModel.setItems(getDataAccess().getNamesFromMediaPools(excludePools));
        setMedienPoolCBModel(stringComboBoxModel);
        getMedienPoolCB().setModel(getMedienPoolCBModel());
        // Only a new mediapools dialog with a default pool and a non-empty list preselects the
        // default. Otherwise the loaded event's pool is shown. dialogType must be non-null here.
        if (defaultMediaPool != null && !getMedienPoolCBModel().isEmpty() && dialogType.equals("mediapoolsNew")) {
            getMedienPoolCB().setSelectedItem(defaultMediaPool);
        } else {
            // With no event loaded, the combo keeps whatever selection its new model gives it.
            if (mediapoolsEvent == null)
                return;
            final Object data = mediapoolsEvent.getObject();
            // A null pool, or one whose hashCode is zero, falls back to the first entry. Selecting
            // index 0 needs the list to hold at least one pool.
            if (data == null || data.hashCode() == 0) {
                getMedienPoolCB().setSelectedIndex(0);
            } else {
                getMedienPoolCB().setSelectedItem(data.toString());
            }
        }
    }
    /**
     * Rebuilds the destination pool list for a restore or migration. Returns true only if at least
     * one pool is left after the source pool has been removed.
     */
    private boolean fillTaskMedienPoolCB () {
        boolean isFilled = false;
        getTaskMedienPoolCBModel().clear();
        StringComboBoxModel stringComboBoxModel = new StringComboBoxModel();
        String excludePools = "SPARE";
        String[] names = getDataAccess().getNamesFromMediaPools(excludePools);
        if(names != null) {
            stringComboBoxModel.setItems(names);
        }
        setTaskMedienPoolCBModel(stringComboBoxModel);
        // The restore task's source pool is taken out of the list, so it cannot also be picked as
        // the destination.
        String excludePoolName = getSourcePool(getRestoreTaskEventPanel().getRestoreTaskname());
        if (excludePoolName != null && excludePoolName.length() > 0) {
            getTaskMedienPoolCBModel().removeElement(excludePoolName);
        }
        getTaskMedienPoolCB().setModel(getTaskMedienPoolCBModel());
        // JComboBox.setSelectedIndex(0) throws IllegalArgumentException when the list is empty.
        // That case is ignored here and leaves nothing selected, so an empty pool list does not
        // stop the dialog.
        try {getTaskMedienPoolCB().setSelectedIndex(0);}
        catch (IllegalArgumentException ignore) {}
        // For a new migration, the default pool replaces the first-entry selection made just
        // above.
        if (defaultMediaPool != null && !getMedienPoolCBModel().isEmpty() && dialogType.equals("migrationNew")) {
            getTaskMedienPoolCB().setSelectedItem(defaultMediaPool);
        } else {
            // With a selectedID, the event's stored pool is selected. Without one,
            // selectedItemName is tried as the pool name.
            if (selectedID != null && selectedID != "") {
                final Object data = restoreEvent.getMediaPools();
                if (data != null && data.hashCode() != 0) {
                    getTaskMedienPoolCB().setSelectedItem(data.toString());
                }
            }
            else
                getTaskMedienPoolCB().setSelectedItem(selectedItemName);
        }
        isFilled = getTaskMedienPoolCBModel().getSize() > 0;
        return isFilled;
    }
    private void vTermByTaskDialog () {
    }

    /**
     * Prepares a new schedule: the name is typed rather than picked, begin and end are today, and
     * start is now with a duration of defaultDuration.
     */
    private void newDialogForSchedule() {
        sesamLogger.debug("ScheduleDialog.scheduleNewDialog()");
        fillScheduleCB();
        getScheduleCB().setVisible(false);
        getScheduleTextField().setVisible(true);
        getScheduleTextField().setEditable(true);
        schedule = new Schedule();
        setCurrentSchedule("");
        final Date date = today();
        getBeginTextField().setDate(date);
        getBeginTextField().setEnabled(true);
        getBeginTextField().setEditable(true);
        getEndTextField().setDate(date);
        // The end date starts disabled but already holds the same date as the begin date.
        getEndTextField().setEnabled(false);
        getEndTextField().setEditable(true);
        getYesRB().setSelected(true);
        getStartAdjuster().setEnabled(true);
        getDurationAdjuster().setEnabled(true);
        getStartAdjuster().setValue(date);
        // defaultDuration ("06:00") is turned into a Date for the duration spinner by
        // setSpinnerValue.
        final Date dDur = setSpinnerValue(defaultDuration);
        getDurationAdjuster().setValue(dDur);
        getBaseTabbedPane().setSelectedComponent(getOncePanel());
        getAuftragOderGruppeButtonGroupPanel().setVisible(false);
        getSchedulePanel().setVisible(true);
    }

    /**
     * Like newDialogForMediapools, except the schedule is chosen from the combo and the begin date
     * comes from server time via CajoTimeAccess. OK is left enabled here.
     */
    private void newComponentDialogForMediapools() {
        sesamLogger.debug("ScheduleDialog.mediapoolsNewComponentDialog()");
        showingMediaEventTab = true;
        getTabbedPane().add(getMediaEventPanel(),LocalStrings.getString("ScheduleDialog.Pane_Parameter"));
        getTabbedPane().setSelectedComponent(getMediaEventPanel());
        fillScheduleCB();
        // The current schedule is read from the combo's selection, so fillScheduleCB must run
        // before this line.
        setCurrentSchedule((String)getScheduleCB().getSelectedItem());
        getScheduleCB().setVisible(true);
        fillScheduleTab();
        mediapoolsEvent = new MediapoolsEvent();
        mediapoolsEvent.setOwner(Globals.getClipped("user"));
        StringComboBoxModel model = new StringComboBoxModel();
        model.setItems(getDataAccess().getDriveNumsFromHwDrives());
        setLaufwerkCBModel(model);
        getLaufwerkCB().setModel(getLaufwerkCBModel());
        if(getLaufwerkCB().getItemCount() > 0) {
            getLaufwerkCB().setSelectedIndex(0);
        }
        getBandlabelCB().setModel(visibleLabelCBModel);
        updateBandlabelCB(defaultMediaPool);
        if(!getBandLabelModel().isEmpty())
            getBandlabelCB().setSelectedIndex(0);
        final String[] items = getDataAccess().getMediaLabels();
        final StringComboBoxModel stringComboBoxModel = new StringComboBoxModel();
        stringComboBoxModel.setItems(items);
        // GETOLDEST is inserted at index 0, ahead of the real labels, so selecting index 0 below
        // makes it the default choice.
        stringComboBoxModel.add(0, GETOLDEST);
        setErsatzLabelModel(stringComboBoxModel);
        getErsatzlabelCB().setModel(getErsatzLabelModel());
        if (!getErsatzLabelModel().isEmpty())
            getErsatzlabelCB().setSelectedIndex(0);
        // Count and media level both start at 1 for a new event.
        getAnzahlAdjuster().setValue(new Integer(1));
        getMediaLevelAdjuster().setValue(new Integer(1));
        TimeService fdate = new CajoTimeAccess(dbConnection);
        getBeginTextField().setDate(fdate.currentGregorianCalendar().getTime());
    }

    private void newDialogForMediapools() {
        sesamLogger.debug("ScheduleDialog.mediapoolsNewDialog()");
        showingMediaEventTab = true;
        getTabbedPane().add(getMediaEventPanel(),LocalStrings.getString("ScheduleDialog.Pane_Parameter"));
        getTabbedPane().setSelectedComponent(getMediaEventPanel());
        setCurrentSchedule(selectedItemName);
        getScheduleTextField().setVisible(true);
        getScheduleCB().setVisible(false);
        fillScheduleTab();
        mediapoolsEvent = new MediapoolsEvent();
        mediapoolsEvent.setOwner(Globals.getClipped("user"));
        StringComboBoxModel model = new StringComboBoxModel();
        model.setItems(getDataAccess().getDriveNumsFromHwDrives());
        setLaufwerkCBModel(model);
        getLaufwerkCB().setModel(getLaufwerkCBModel());
        if(getLaufwerkCB().getItemCount() > 0) {
            getLaufwerkCB().setSelectedIndex(0);
        }
        getBandlabelCB().setModel(visibleLabelCBModel);
        updateBandlabelCB(defaultMediaPool);
        final String[] items = getDataAccess().getMediaLabels();
        final StringComboBoxModel stringComboBoxModel = new StringComboBoxModel();
        stringComboBoxModel.setItems(items);
        stringComboBoxModel.add(0, GETOLDEST);
        setErsatzLabelModel(stringComboBoxModel);
        getErsatzlabelCB().setModel(getErsatzLabelModel());
        if (!getErsatzLabelModel().isEmpty())
            getErsatzlabelCB().setSelectedIndex(0);
        getAnzahlAdjuster().setValue(new Integer(1));
        getMediaLevelAdjuster().setValue(new Integer(1));
        // OK starts disabled for a new mediapools event in this variant.
        getOk().setEnabled(false);
    }

    private void newAuftragDialogForTask() {
        sesamLogger.debug("ScheduleDialog.taskNewAuftragDialog()");
        showingTaskEventTab = true;
        getScheduleTextField().setVisible(false);
        getScheduleCB().setVisible(true);
        fillScheduleCB();
        // The first schedule in the combo becomes current. getItemAt(0) returns null when the
        // combo is empty.
        setCurrentSchedule((String) getScheduleCB().getItemAt(0));
        getTabbedPane().add(getTaskEventPanel(),LocalStrings.getString("ScheduleDialog.Pane_Parameter"));
        getTabbedPane().setSelectedComponent(getTaskEventPanel());
        fillScheduleTab();
        taskEvent = new TaskEvent();
        taskEvent.setOwner(Globals.getClipped("user"));



        getTaskAuftragRB().setSelected(true);
        getTaskAuftragCB().setVisible(true);
        getTaskAuftragsgruppeCB().setVisible(false);
        final StringComboBoxModel stringComboBoxModel = new StringComboBoxModel();
        final String excludePools = "SPARE";
        stringComboBoxModel.setItems(getDataAccess().getNamesFromMediaPools(excludePools));
        setTaskMedienPoolCBModel(stringComboBoxModel);
        getTaskMedienPoolCB().setModel(getTaskMedienPoolCBModel());

        if (!getFdicModel().isEmpty())
            getTaskfdicCB().setSelectedIndex(0);
        if (!getTaskMedienPoolCBModel().isEmpty())
            getTaskMedienPoolCB().setSelectedIndex(0);
        getTaskLevelAdjuster().setValue(new Integer(1));
        fillDriveGrp_and_Interfaces();

        getAuftragOderGruppeButtonGroupPanel().setVisible(false);
        // The task name is extracted from sTitle by StringUtils.getQuery with the quote character
        // and index 1.
        final String task =
                StringUtils.getQuery(sTitle, '\'', 1);
        String backup_type = getDataAccess().getBackupTypeFromTasks(task);
        // A missing backup type is treated as "", so the on/off choice is shown for it.
        if (backup_type == null)
            backup_type = "";
        // Path and win32-unicode tasks get no on/off choice. Every other backup type, including an
        // unknown one, shows it with the first entry selected.
        if (!backup_type.equals("Path") && !backup_type.equals("win32-unicode")) {
            getOnoffLabel().setVisible(true);
            getOnoffCB().setVisible(true);
            getOnoffCB().setSelectedIndex(0);
        }
    }

    /**
     * Prepares a new task event: start 00:00, duration 06:00, the task-or-group chooser visible,
     * and the on/off choice shown for every task.
     */
    private void newDialogForTask() {
        sesamLogger.debug("ScheduleDialog.taskNewDialog()");
        showingTaskEventTab = true;
        getScheduleTextField().setVisible(true);
        getScheduleCB().setVisible(false);
        setCurrentSchedule(selectedItemName);
        getTabbedPane().add(getTaskEventPanel(),LocalStrings.getString("ScheduleDialog.Pane_Parameter"));
        getTabbedPane().setSelectedComponent(getTaskEventPanel());
        // defaultStart ("00:00") becomes the start spinner's value, so a new task event starts at
        // midnight.
        final Date dStart = setSpinnerValue(defaultStart);
        getStartAdjuster().setValue(dStart);
        final Date dDur = setSpinnerValue(defaultDuration);
        getDurationAdjuster().setValue(dDur);
        fillScheduleTab();
        taskEvent = new TaskEvent();
        taskEvent.setOwner(Globals.getClipped("user"));
        getTaskAuftragRB().setSelected(true);
        getTaskAuftragCB().setVisible(true);
        getTaskAuftragsgruppeCB().setVisible(false);
        final StringComboBoxModel stringComboBoxModel = new StringComboBoxModel();
        final String excludePools = "SPARE";
        stringComboBoxModel.setItems(getDataAccess().getNamesFromMediaPools(excludePools));
        setTaskMedienPoolCBModel(stringComboBoxModel);
        getTaskMedienPoolCB().setModel(getTaskMedienPoolCBModel());
        if (!getFdicModel().isEmpty())
            getTaskfdicCB().setSelectedIndex(0);
        // When defaultMediaPool is set it is preferred over the first pool. Nothing is selected
        // when the list is empty.
        if (!getTaskMedienPoolCBModel().isEmpty()) {
            if(defaultMediaPool == null)
                getTaskMedienPoolCB().setSelectedIndex(0);
            else
                getTaskMedienPoolCB().setSelectedItem(defaultMediaPool);
        }
        getTaskLevelAdjuster().setValue(new Integer(1));
        fillDriveGrp_and_Interfaces();
        final StringComboBoxModel taskCBModel = new StringComboBoxModel();
        // useExtern decides which task list getExternTasksFromTask returns for the task combo.
        taskCBModel.setItems(getDataAccess().getExternTasksFromTask(new Boolean(useExtern)));
        setTaskAuftragCBModel(taskCBModel);

        getTaskAuftragCB().setModel(getTaskAuftragCBModel());
        final StringComboBoxModel taskGrpCBModel = new StringComboBoxModel();
        taskGrpCBModel.setItems(getDataAccess().getGrpNamesFromTaskGroups());
        setTaskAuftragsgruppeCBModel(taskGrpCBModel);
        getTaskAuftragsgruppeCB().setModel(getTaskAuftragsgruppeCBModel());
        getAuftragOderGruppeButtonGroupPanel().setVisible(true);
        getOnoffLabel().setVisible(true);
        getOnoffCB().setVisible(true);
        getOnoffCB().setSelectedIndex(0);
    }

    private void newDialogForRestore() {
        sesamLogger.debug("ScheduleDialog.restoreNewDialog()");
        getScheduleTextField().setVisible(true);
        getScheduleCB().setVisible(false);
        setCurrentSchedule(selectedItemName);
        // A new RestoreTaskEventPanel is built for each new restore dialog, and it receives the
        // current dialogType.
        setRestoreTaskEventPanel(new RestoreTaskEventPanel(parent, this, dialogType, dbConnection));
        showingRestoreEventTab = true;
        // The dialog grows to largeWidth x largeHeight because both a source tab and a destination
        // tab are added.
        setSize(largeWidth, largeHeight);
        getTabbedPane().add(getRestoreTaskEventPanel(), LocalStrings.getString("ScheduleDialog.Pane_Source"));
        getTabbedPane().add(getTaskEventPanel(), LocalStrings.getString("ScheduleDialog.Pane_Destination"));
        getTabbedPane().setSelectedComponent(getRestoreTaskEventPanel());
        getAuftragOderGruppeButtonGroupPanel().setVisible(false);
        fillScheduleTab();
        // Both panels are switched on dialogType before the drive model is filled and the event is
        // created.
        getTaskEventPanel().switchTaskParameterBGPanelFields(dialogType);
        switchRestoreTaskEventPanelFields(dialogType);
        fillDriveCBModel();
        restoreEvent = new RestoreEvent();
        restoreEvent.setOwner(Globals.getClipped("user"));
    }

    private void switchRestoreTaskEventPanelFields(String dialogType) {
        // Only migration dialog types relabel the task field, hide the pool restriction and show
        // the G checkbox. Restore types keep the panel as it was built.
        if(dialogType.startsWith("migration")) {
            restoreTaskEventPanel.getJLabelRuecksicherungauftrag().setText(LocalStrings.getString("ScheduleDialog.Label_migration_task"));
            restoreTaskEventPanel.getJScrollPanePools().setVisible(false);
            restoreTaskEventPanel.getJLabelPoolEinschraenkung().setVisible(false);
            restoreTaskEventPanel.getJCheckBoxG().setVisible(true);
        }
    }

    private void newDialogForMigration() {
        sesamLogger.debug("ScheduleDialog.migrationNewDialog()");
        showingMigrationEventTab = true;
        getScheduleTextField().setVisible(true);
        getScheduleCB().setVisible(false);
        currentSchedule = selectedItemName;
        getTabbedPane().add(getMigrationEventPanel(),LocalStrings.getString("ScheduleDialog.Pane_Parameter"));
        getTabbedPane().setSelectedComponent(getMigrationEventPanel());
        fillScheduleTab();
        getMigrationLevelAdjuster().setValue(new Integer("1"));
        fillMigrationNames();
        // setSelectedIndex(0) needs at least one migration name. The item listener is attached
        // only after this call, so the initial selection does not run
        // migrationNamesCB_itemStateChanged.
        getMigrationNamesCB().setSelectedIndex(0);
        getButtonPanel().getOk().setEnabled(false);
        final MigrationSymItem migrationSymItem = new MigrationSymItem();
        getMigrationNamesCB().addItemListener(migrationSymItem);
        getMigrationEventPanel().getButtonDetail().addActionListener(getButtonDetailActionlistener());
        TimeService fdate = new CajoTimeAccess(dbConnection);
        getBeginTextField().setDate(fdate.currentGregorianCalendar().getTime());
        getMigrationNamesCB().requestFocus();
    }

    private void newDialogForCommand() {
        sesamLogger.debug("ScheduleDialog.commandNewDialog()");
        showingCommandEventTab = true;
        getScheduleTextField().setVisible(true);
        getScheduleCB().setVisible(false);
        setCurrentSchedule(selectedItemName);
        getTabbedPane().add(cmdEventPanel, LocalStrings.getString("ScheduleDialog.Pane_Parameter"));
        getTabbedPane().setSelectedComponent(cmdEventPanel);
        cmdEventPanel.getButtonAuswahl().addActionListener(getButtonAuswahlActionlistener());
        fillScheduleTab();
        commandEvent = new CommandEvent();
        commandEvent.setOwner(Globals.getClipped("user"));
        getCmdLevelAdjuster().setValue(new Integer(1));
        fillCmdNames();
        // setSelectedIndex(0) needs at least one command name. The CmdSymItem listener is added
        // afterwards, so this first selection does not run cmdNameCB_itemStateChanged.
        getCmdNameCB().setSelectedIndex(0);
        final CmdSymItem cSymItem = new CmdSymItem();
        getCmdNameCB().addItemListener(cSymItem);
        TimeService fdate = new CajoTimeAccess(dbConnection);
        getBeginTextField().setDate(fdate.currentGregorianCalendar().getTime());
        getCmdObject().requestFocus();
    }

    private void newDialogForNewday() {
        sesamLogger.debug("ScheduleDialog.newDialogForNewday()");
        showingNewdayEventTab = true;
        getScheduleTextField().setVisible(true);
        getScheduleCB().setVisible(false);
        setCurrentSchedule(selectedItemName);
        getTabbedPane().add(newdayEventPanel, LocalStrings.getString("ScheduleDialog.Pane_Parameter"));
        getTabbedPane().setSelectedComponent(newdayEventPanel);
        fillScheduleTab();
        newdayEvent = new NewdayEvent();
        newdayEvent.setOwner(Globals.getClipped("user"));
        getCmdLevelAdjuster().setValue(new Integer(1));
        TimeService fdate = new CajoTimeAccess(dbConnection);
        getBeginTextField().setDate(fdate.currentGregorianCalendar().getTime());
        getCmdObject().requestFocus();
    }

    private void propDialogForSchedule() {
        sesamLogger.debug("ScheduleDialog.schedulePropDialog()");
        getScheduleTextField().setVisible(true);
        getScheduleTextField().setEditable(true);
        setCurrentSchedule(selectedItemName);
        fillScheduleCB();
        fillScheduleTab();
    }

    /**
     * Opens an existing mediapools event. The schedule is looked up by selectedID, and memSchedule
     * records it as it was loaded.
     */
    private void propDialogForMediapools() {
        sesamLogger.debug("ScheduleDialog.mediapoolsPropDialog()");
        showingMediaEventTab = true;
        setCurrentSchedule(getDataAccess().getScheduleFromMediapoolsEvents(selectedID));
        fillScheduleCB();
        getScheduleTextField().setVisible(false);
        getScheduleCB().setVisible(true);
        fillScheduleTab();
        getTabbedPane().add(getMediaEventPanel(),"Parameter");
        getTabbedPane().setSelectedComponent(getMediaEventPanel());
        fillMediaEventTab();
        memSchedule = getCurrentSchedule();
    }

    private void propComponentDialogForMediapools() {
        sesamLogger.debug("ScheduleDialog.mediapoolsPropComponentDialog()");
        showingMediaEventTab = true;
        // The schedule is looked up by selectedID, as in propDialogForMediapools, but memSchedule
        // is not recorded here.
        setCurrentSchedule(getDataAccess().getScheduleFromMediapoolsEvents(selectedID));
        fillScheduleCB();
        getScheduleTextField().setVisible(false);
        getScheduleCB().setVisible(true);
        fillScheduleTab();
        getTabbedPane().add(getMediaEventPanel(),LocalStrings.getString("ScheduleDialog.Pane_Parameter"));
        getTabbedPane().setSelectedComponent(getMediaEventPanel());
        fillMediaEventTab();
    }
}
