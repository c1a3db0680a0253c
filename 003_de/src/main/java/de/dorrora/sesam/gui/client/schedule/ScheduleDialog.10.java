package de.dorrora.sesam.gui.client.schedule;
import de.dorrora.sesam.gui.client.Defaults;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.StringControl;
import de.dorrora.sesam.gui.client.Table;
import de.dorrora.sesam.gui.client.UpdateableJDialog;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Default;
import de.dorrora.sesam.gui.common.info.DriveGroup;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.Term;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

public class ScheduleDialog extends UpdateableJDialog {

    private String selectedID;
    private String dialogType;
    private String delText = "";

    private boolean isDefined;
    private boolean isFillDialogFinished;

    private Schedule schedule = null;

    private RestoreEvent restoreEvent = null;

    private Term term = null;

    public LocalDBConns dbConnection;

    private boolean useOffsetColumn = false;

    SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

    private JTabbedPane tabbedPane = new JTabbedPane();

    // Listener fuer Auswahl des Migrationtasknamens
    class RestoreTasknameItem implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent e) {
            Object object = e.getSource();

            if (e.getStateChange() == ItemEvent.SELECTED
                && object == getRestoreTaskEventPanel().getJComboBoxRestoreTaskname()) {
                String item = (String) e.getItem();

                // Choosing the "new migration task" entry disables OK and Apply until a real task
                // is chosen, so the placeholder entry can never be saved.
                if (LocalStrings.getString("RestoreTaskEventPanel.String_new_migration_task").equals(item)) { // if NEW
                                                                                                              // item
                    getOk().setEnabled(false);
                    getApply().setEnabled(false);
                    showMigrationDialog();
                } else {
                    getOk().setEnabled(true);
                    getApply().setEnabled(true);
                    // The pool list is refilled before the drive list because fillTaskDriveCB
                    // reads the selected pool.
                    fillTaskMedienPoolCB();
                    fillTaskDriveCB();
                }
            }
        }
    }

    /**
     * Checkboxes matter when cleared as well as when set, so both state changes recompute the next
     * run and refresh the buttons.
     */
    private void weeklyDoCB_itemStateChanged(ItemEvent event) {
        calculateNextExec();
        setButtons();
    }

    private void weeklyFrCB_itemStateChanged(ItemEvent event) {
        calculateNextExec();
        setButtons();
    }

    private void weeklySaCB_itemStateChanged(ItemEvent event) {
        calculateNextExec();
        setButtons();
    }

    private void weeklySoCB_itemStateChanged(ItemEvent event) {
        calculateNextExec();
        setButtons();
    }

    private void yearlyAbsMonatCB_itemStateChanged(ItemEvent event) {
        // Only SELECTED is handled, because a combo change also sends DESELECTED for the old
        // entry, which would compute the next run twice.
        if (event.getStateChange() == ItemEvent.SELECTED) {
            calculateNextExec();
        }
    }

    private void taskMedienPoolCB_itemStateChanged(ItemEvent e) {
        // Outside a restore event this reacts to both SELECTED and DESELECTED events. With a
        // restore event only SELECTED refills drives, so a pool change rebuilds the list once and
        // not twice.
        if (restoreEvent == null) {
            fillDriveGrp_and_Interfaces();
        } else {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                fillTaskDriveCB();
            }
        }
    }

    /**
     * Fuellen der Laufwerks-GUI-Komponente nach Aenderung der Auswahl im Pool-Feld
     */
    private void fillTaskDriveCB() {
        // Rebuilds the drive list from the currently selected pool, so the pool must already be
        // selected when this runs.
        getDriveCBModel().clear();
        String poolName = (String) getTaskMedienPoolCB().getSelectedItem();
        StringComboBoxModel model = new StringComboBoxModel();
        String[] driveNums = getDataAccess().getDriveNumByMediaPoolName(poolName);
        if (driveNums != null) {
            model.setItems(driveNums);
        }
        setDriveCBModel(model);
        getTaskDriveCB().setModel(getDriveCBModel());

        // For a migration task the source drive is dropped from the list, so data is not migrated
        // onto the drive it comes from; other task types have no source drive and keep the full
        // list.
        if (!getDriveCBModel().isEmpty()) {
            // if migration, remove the drive from where to migrate primary
            String excludeDrive = getSourceDrive(getRestoreTaskEventPanel().getRestoreTaskname());
            if (excludeDrive != null) { // type = migration
                getDriveCBModel().removeElement(excludeDrive);
            }
        }

        // A single blank entry keeps the combo selectable when the pool has no drives;
        // taskDriveCB_itemStateChanged ignores a blank selection, so no interface lookup runs for
        // it.
        if (getDriveCBModel().isEmpty()) {
            getDriveCBModel().addElement(" "); // place a blank
        }
        if (!getDriveCBModel().isEmpty()) {
            // Selecting index 0 raises an item event on the drive combo, which fills the interface
            // list for that drive.
            getTaskDriveCB().setSelectedIndex(0);
        }
    }

    private void medienPoolCB_itemStateChanged(ItemEvent event) {
        String strat = null;
        String name = (String) getMedienPoolCB().getSelectedItem();

        if (name != null) {
            strat = getDataAccess().getMediaStrgFromMediaPools(name);
        }
        try {
            getWechselstrategieTextField().setText(strat);
        } catch (Exception e) {
        }
        fillMediaEntries();
    }

    private void scheduleCB_itemStateChanged(ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            // Ignored while the dialog is still being filled, so loading the combo entries does
            // not replace the schedule being set up.
            if (isFillDialogFinished) {
                isDefined = true;
                setCurrentSchedule((String) getScheduleCB().getSelectedItem());
                fillScheduleTab();
            }
        }
    }

    private void useEndCheckBox_itemStateChanged(ItemEvent event) {
        if (isFillDialogFinished) {
            if (getUseEndCheckBox().isSelected()) {
                // Depends on schedule being set once the dialog is filled. An empty end date
                // starts the field at today; otherwise the stored timestamp is turned into the
                // date-time text the field shows.
                String s = schedule.getEndDate();

                if (s.equals("")) {
                    getEndTextField().setText(today());
                } else {
                    Date d = DateUtils.timeStampStrToDate(s);
                    s = DateUtils.dateToDateTimeStr(d);
                    getEndTextField().setText(s);
                }
                getEndTextField().setEnabled(true);
            } else {
                getEndTextField().setEnabled(false);
            }
            calculateNextExec();
        }
    }

    private void yesRB_itemStateChanged(ItemEvent event) {
        // The yes and no buttons form a pair, so each switch also sends DESELECTED to the other;
        // handling only SELECTED runs the update once.
        if (event.getStateChange() == ItemEvent.SELECTED) {
            switchEditableObjects();
            calculateNextExec();
        }
    }

    private void noRB_itemStateChanged(ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            switchEditableObjects();
            calculateNextExec();
        }
    }

    /**
     * true enables the absolute yearly fields and disables the relative ones; false does the
     * reverse. The two groups are never both active. The offset adjuster is touched only when the
     * offset column is in use.
     */
    private void switchYearly(boolean b) {
        getYearlyAbsMonatCB().setEnabled(b); // Jan. -> Dez.
        getYearlyAbsErstenZweitenAdjuster().setEnabled(b); // erste, zweite
        getYearlyAbsJahreAdjuster().setEnabled(b); // 1, 2, 3, 4
        getYearlyRelErstenZweitenCB().setEnabled(!b); // erste, zweite
        getYearlyRelWochentagCB().setEnabled(!b); // Montag, Dinstag, ...
        getYearlyRelMonatCB().setEnabled(!b); // alle, Jan. -> Dez.
        getYearlyRelJahreAdjuster().setEnabled(!b);
        if (useOffsetColumn) {
            getYearlyRelOffsetAdjuster().setEnabled(!b);
        }
    }

    private void yearlyAbsRB_itemStateChanged(ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            switchYearly(true);
            calculateNextExec();
        }
    }

    private void yearlyRelRB_itemStateChanged(ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            switchYearly(false);
            calculateNextExec();
        }
    }

    /**
     * Same scheme as switchYearly: true enables the day-of-month fields, false the weekday fields.
     */
    private void switchMonthly(boolean b) {
        getMonthlyTagAdjuster().setEnabled(b); // 01 -> 31 // Day
        getMonthlyMonateAdjuster().setEnabled(b); // alle, 1, 2, 3, 4
        getMonthlyAmErstenZweitenCB().setEnabled(!b); // erste, zweite
        getMonthlyAmWochentagCB().setEnabled(!b); // Montag, Dinstag, ...
        getMonthlyAmMonateAdjuster().setEnabled(!b); // alle, 1, 2, 3, 4
        if (useOffsetColumn) {
            getMonthlyRelOffsetAdjuster().setEnabled(!b);
        }
    }

    private void monthlyTagRB_itemStateChanged(ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            switchMonthly(true);
            calculateNextExec();
        }
    }

    private void monthlyMonatRB_itemStateChanged(ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            switchMonthly(false);
            calculateNextExec();
        }
    }

    private void monthlyAmErstenZweitenCB_itemStateChanged(ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            calculateNextExec();
        }
    }

    private void monthlyAmWochentagCB_itemStateChanged(ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            calculateNextExec();
        }
    }

    private void yearlyRelErstenZweitenCB_itemStateChanged(ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            calculateNextExec();
        }
    }

    private void yearlyRelWochentagCB_itemStateChanged(ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            calculateNextExec();
        }
    }

    private void yearlyRelMonatCB_itemStateChanged(ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            calculateNextExec();
        }
    }

    private void taskDriveCB_itemStateChanged(ItemEvent event) {
        String selectedTaskDrive = (String) getTaskDriveCB().getSelectedItem();
        if (selectedTaskDrive == null || selectedTaskDrive.trim().length() <= 0) {
            return;
        }

        // The interface is chosen in this order: the user's stored default for the drive group,
        // then the group's own default interface name, then the first entry. An empty default
        // string counts as no default at each step.
        if (event.getStateChange() == ItemEvent.SELECTED) {
            String grpName = getDriveGroupField().getText();
            String taskDrive = (String) getTaskDriveCB().getSelectedItem();
            StringComboBoxModel model = new StringComboBoxModel();
            model.setItems(getDataAccess().getINamesFromInterfaces(grpName, taskDrive));
            setInterfaceCBModel(model);
            getTaskInterfaceCB().setModel(getInterfaceCBModel());
            if (!getInterfaceCBModel().isEmpty()) {
                String usersDefaultInterface = Defaults.getDefaultInterface(dbConnection, grpName);
                if (usersDefaultInterface != null && usersDefaultInterface.length() > 0) {
                    getTaskInterfaceCB().setSelectedItem(usersDefaultInterface);
                } else {
                    DriveGroup driveGroup = getDataAccess().getDriveGroup(grpName);
                    if (driveGroup == null) {
                        getTaskInterfaceCB().setSelectedIndex(0);
                    } else {
                        String defaultIName = driveGroup.getDefaultIName();
                        if (defaultIName == null || defaultIName.length() == 0) {
                            getTaskInterfaceCB().setSelectedIndex(0);
                        } else {
                            getTaskInterfaceCB().setSelectedItem(defaultIName);
                        }
                    }
                }
            }
        }
    }

    class SymPropertyChange implements PropertyChangeListener {
        @Override
        public void propertyChange(PropertyChangeEvent event) {
            Object object = event.getSource();
            if (object == getTaskLevelAdjuster()) {
                levelAdjuster_propertyChange(event);
            } else if (object == getMediaLevelAdjuster()) {
                levelAdjuster_propertyChange(event);
            } else if (object == getCmdLevelAdjuster()) {
                levelAdjuster_propertyChange(event);
            }
        }

        private void levelAdjuster_propertyChange(PropertyChangeEvent event) {
            // A null new value is skipped. The warning fires only when the new value equals the
            // string "00"; values of other types, such as Integer, never match.
            if (event.getNewValue() == null) {
                return;
            }
            Object val = event.getNewValue();
            String s = "00";
            if (val.equals(s)) {
                JXOptionPane.showMessageDialog(ScheduleDialog.this,
                                             LocalStrings.getString("ScheduleDialog.prio_zero_warning"),
                                             LocalStrings.getString("ScheduleDialog.prio_zero_title"),
                                             JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }

    static class SymKey extends KeyAdapter {
        private final ScheduleDialog dialog;

        SymKey(ScheduleDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void keyTyped(KeyEvent event) {
            // Both checks run on every event; each field is tested separately.
            Object object = event.getSource();
            if (object == dialog.getScheduleTextField()) {
                dialog.scheduleTextField_keyTyped(event);
            }
            if (object == dialog.getCmdObject()) {
                dialog.cmdObject_keyTyped(event);
            }
        }
    }

    private void scheduleTextField_keyTyped(KeyEvent event) {
        int i = getScheduleTextField().getText().length();
        char c = event.getKeyChar();
        boolean invalidChar = StringControl.umlautStringControl(c) ? true : false;
        // The length is read before the typed character is added, so the field stops at 30
        // characters; invalid characters are dropped at any length.
        if (invalidChar || i >= 30) {
            event.consume();
        }
    }

    private void cmdObject_keyTyped(KeyEvent event) {
        int i = getCmdObject().getText().length();
        char c = event.getKeyChar();
        boolean invalidChar = StringControl.umlautStringControl(c) ? true : false;

        // Same rule as the schedule name, with a limit of 50 characters.
        if (invalidChar || i >= 50) {
            event.consume();
        }
    }

    static class SymWindow extends WindowAdapter {
        private final ScheduleDialog dialog;

        SymWindow(ScheduleDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void windowOpened(WindowEvent event) {
            Object object = event.getSource();
            if (object == dialog) {
                dialog.ScheduleDialog_windowOpened(event);
            }
        }

        @Override
        public void windowClosing(WindowEvent event) {
            Object object = event.getSource();
            if (object == dialog) {
                dialog.ScheduleDialog_windowClosing(event);
            }
        }
    }

    private void ScheduleDialog_windowOpened(WindowEvent event) {
        // The day offset is set before focus moves. A new schedule focuses the name field, any
        // other mode focuses Cancel. A null dialogType throws here and is swallowed, so focus is
        // left unchanged.
        setDayOffset();
        try {
            if (dialogType.equals("scheduleNew")) {
                getScheduleTextField().requestFocus();
            } else {
                getCancel().requestFocus();
            }
        } catch (Exception e) {
        }
    }

    public void ScheduleDialog_windowClosing(WindowEvent event) {
        doDisposeAction();
    }

    private void switchEditableObjects() {
        try {
            // Every time and rhythm control follows the "no" button: selected means read-only,
            // cleared means editable.
            getStartAdjuster().setEnabled(!getNoRB().isSelected());
            getDurationAdjuster().setEnabled(!getNoRB().isSelected());
            getUseEndCheckBox().setEnabled(!getNoRB().isSelected());
            getBeginButton().setEnabled(!getNoRB().isSelected());
            getEndButton().setEnabled(!getNoRB().isSelected());
            getBeginTextField().setEnabled(!getNoRB().isSelected());
            getBeginTextField().setEditable(!getNoRB().isSelected());
            getEndTextField().setEnabled(!getNoRB().isSelected());
            getEndTextField().setEditable(!getNoRB().isSelected());

            // Each tab loop has its own catch, so a failure there still lets the rhythm controls
            // below be switched.
            if (getNoRB().isSelected()) {
                // Nur den gerade angezeigten Tab enabled lassen
                try {
                    // Only the tab currently shown stays reachable, so the user cannot switch to a
                    // rhythm that would not be stored.
                    int selected = getBaseTabbedPane().getSelectedIndex();
                    for (int i = 0; i < getBaseTabbedPane().getTabCount(); i++)
                        getBaseTabbedPane().setEnabledAt(i, i == selected);
                } catch (Exception e) {
                }
            } else {
                // Alle Tabs enablen
                try {
                    for (int i = 0; i < getBaseTabbedPane().getTabCount(); i++)
                        getBaseTabbedPane().setEnabledAt(i, true);
                } catch (Exception e) {
                }
            }

            getDailyDaysAdjuster().setEnabled(!getNoRB().isSelected());
            getDailyHoursAdjuster().setEnabled(!getNoRB().isSelected());
            getDailyMinutesAdjuster().setEnabled(!getNoRB().isSelected());
            getDailyDaysRB().setEnabled(!getNoRB().isSelected());
            getDailyHoursRB().setEnabled(!getNoRB().isSelected());
            getDailyMinutesRB().setEnabled(!getNoRB().isSelected());

            getWeeklyMoCB().setEnabled(!getNoRB().isSelected());
            getWeeklyDiCB().setEnabled(!getNoRB().isSelected());
            getWeeklyMiCB().setEnabled(!getNoRB().isSelected());
            getWeeklyDoCB().setEnabled(!getNoRB().isSelected());
            getWeeklyFrCB().setEnabled(!getNoRB().isSelected());
            getWeeklySaCB().setEnabled(!getNoRB().isSelected());
            getWeeklySoCB().setEnabled(!getNoRB().isSelected());
            getWeeklyAdjuster().setEnabled(!getNoRB().isSelected());

            getMonthlyTagRB().setEnabled(!getNoRB().isSelected());
            getMonthlyMonatRB().setEnabled(!getNoRB().isSelected());
            getMonthlyTagAdjuster().setEnabled(!getNoRB().isSelected());
            getMonthlyMonateAdjuster().setEnabled(!getNoRB().isSelected());
            getMonthlyAmErstenZweitenCB().setEnabled(!getNoRB().isSelected());
            getMonthlyAmWochentagCB().setEnabled(!getNoRB().isSelected());
            getMonthlyAmMonateAdjuster().setEnabled(!getNoRB().isSelected());
            if (useOffsetColumn) {
                getMonthlyRelOffsetAdjuster().setEnabled(!getNoRB().isSelected());
            }

            getYearlyAbsRB().setEnabled(!getNoRB().isSelected());
            getYearlyRelRB().setEnabled(!getNoRB().isSelected());
            getYearlyAbsMonatCB().setEnabled(!getNoRB().isSelected());
            getYearlyAbsErstenZweitenAdjuster().setEnabled(!getNoRB().isSelected());
            getYearlyAbsJahreAdjuster().setEnabled(!getNoRB().isSelected());
            getYearlyRelErstenZweitenCB().setEnabled(!getNoRB().isSelected());
            getYearlyRelWochentagCB().setEnabled(!getNoRB().isSelected());
            getYearlyRelMonatCB().setEnabled(!getNoRB().isSelected());
            getYearlyRelJahreAdjuster().setEnabled(!getNoRB().isSelected());
            if (useOffsetColumn) {
                getYearlyRelOffsetAdjuster().setEnabled(!getNoRB().isSelected());
            }

        } catch (Exception e) {
        }
    }

    private String defaultMediaPool;

    /**
     * gets defaultrecord for mediapool, defaultMediaPool will be the name of the pool or null if no entry
     */
    public void getDefaultMediaPool() {
        // An empty stored value is mapped to null, so null means the pool has no default entry.
        // setDefMediaPool relies on this to choose between insert and update.
        defaultMediaPool = getDataAccess().getDefaultsValue("media_pool", "sesam");
        if (defaultMediaPool.equals("")) {
            defaultMediaPool = null;
        }
        sesamLogger.debug("defaultMediaPool='" + defaultMediaPool + "'");
    }

    public void setDefMediaPool() {
        // Name des nun in der Combobox gesetzten Pools ermitteln
        String newMediaPool = "";
        // The pool combo is picked by the dialogType prefix; any other type leaves an empty name
        // to compare.
        if (dialogType.startsWith("mediapools")) {
            newMediaPool = (String) getMedienPoolCB().getSelectedItem();
        } else if (dialogType.startsWith("task")) {
            newMediaPool = (String) getTaskMedienPoolCB().getSelectedItem();
        }
        // Defaultwert ermitteln
        getDefaultMediaPool();
        // Re-reading the default just before the compare means the insert or update choice
        // reflects the stored state, not an older copy.
        if (newMediaPool.equals(defaultMediaPool)) {
            JXOptionPane.showMessageDialog(this,
                                         LocalStrings.getString("ScheduleDialog.Dialog_Actual_value") + defaultMediaPool
                                                 + "'",
                                         LocalStrings.getString("ScheduleDialog.Dialog_Default_value_of_media_pool"),
                                         JOptionPane.INFORMATION_MESSAGE);
        } else {
            String string1 = LocalStrings.getString("ScheduleDialog._Yes");
            String string2 = LocalStrings.getString("ScheduleDialog._No");
            Object[] options = { string1, string2 };
            int reply = javax.swing.JOptionPane.showOptionDialog(this,
                                                               // Aktuell definiert ist der Pool
                                                               LocalStrings
                                                                       .getString("ScheduleDialog.Dialog_Current_value")
                                                                       + defaultMediaPool + "'\n'" + newMediaPool
                                                                       // als neuer Default
                                                                       // soll gesetzt werden?
                                                                       + LocalStrings
                                                                               .getString("ScheduleDialog.Dialog_Define_as_new_default"),
                                                               // Neuen Default f. Medienpool setzen?
                                                               LocalStrings
                                                                       .getString("ScheduleDialog.Dialog_New_default_for_media_pool"),
                                                               JOptionPane.YES_NO_OPTION,
                                                               JOptionPane.QUESTION_MESSAGE,
                                                               null,
                                                               options,
                                                               string2);
            if (reply == JOptionPane.YES_OPTION) {
                // default eingeben oder updaten:
                Table t = new Table("defaults");
                t.col.put("key", "media_pool");
                t.col.put("value", newMediaPool);
                t.col.put("user_name", Globals.getClipped("user"));
                // A missing default gets a new row, an existing one is updated; the row holds key,
                // value and the clipped user name.
                if (defaultMediaPool == null) {
                    sesamLogger.debug("inserting newMediaPool='" + newMediaPool + "'");
                    Default deFault = getConverter().getDefault(t);
                    deFault.setInsert(true);
                    getDataAccess().storeDefault(deFault);
                }

                else {
                    sesamLogger.debug("updating newMediaPool='" + newMediaPool + "'");
                    Default deFault = getConverter().getDefault(t);
                    deFault.setUpdate(true);
                    getDataAccess().storeDefault(deFault);
                }
            }
        }
    }

    private void taskMemButton_actionPerformed(ActionEvent event) {
        setDefMediaPool();
    }

    private void mediaMemButton_actionPerformed(ActionEvent event) {
        setDefMediaPool();
    }

    public String getCVSId() {
        return "$Id: ScheduleDialog.java,v 1.99 2009/01/14 14:07:23 dev Exp $";
    }

    public boolean initializeWithGivenMigrationTask(String name) {
        String title = LocalStrings.getString("TaskByClient.Item_Immediate_start") + " "
                + LocalStrings.getString("ScheduleDialog.Migration_task");
        dialogType = "migrationStart";
        term = new Term();

        boolean success = true;

        tabbedPane.removeAll();

        // The server connection must be set first, because the task lookup and the title below
        // read dbConnection.serverName.
        String serverName = (String) Globals.getServerCBModel().getSelectedItem();
        setServerConnection(Globals.getConnection(serverName));

        // Wenn nicht uebergeben, nachschauen was zuletzt ausgewaehlt wurde:
        if (name == null) {
            String clippedMigrationTask = Globals.getClipped("clippedMigrationTask_" + dbConnection.serverName);

            Object[] selectionValues = getSelectionValues();
            if (selectionValues != null) {
                String initialSelectionValue = (String) selectionValues[0];
                if (clippedMigrationTask != null) {
                    initialSelectionValue = clippedMigrationTask;
                }
                name = initialSelectionValue;
            }
            if (name == null) {
                name = "";
            }
        }

        setTitle(title + " " + name + " [" + dbConnection.serverName + "]");

        selectedID = getSelectedID(name);
        newDialogForSchedule();
        startDialogForMigration();

        // The listener is registered before the task name is set, so the item event from that
        // selection, if one is sent, refills pool and drive.
        RestoreTasknameItem restoreTasknameItem = new RestoreTasknameItem();
        getRestoreTaskEventPanel().getJComboBoxRestoreTaskname().addItemListener(restoreTasknameItem);

        getRestoreTaskEventPanel().setRestoreTaskname(name);

        // TaskLevel
        getTaskLevelAdjuster().setValue(new Integer(1));

        delText = LocalStrings.getString("ScheduleDialog._Restore");

        SymItem lSymItem = new SymItem();
        getTaskMedienPoolCB().addItemListener(lSymItem);

        tabbedPane.setSelectedComponent(getRestoreTaskEventPanel());

        // No step above sets success to false, so this always returns true.
        return success;
    }

}
