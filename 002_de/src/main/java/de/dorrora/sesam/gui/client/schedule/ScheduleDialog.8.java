package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.client.CommandsDialog;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.IconNode;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SesamRemoteShell;
import de.dorrora.sesam.gui.client.TabTree;
import de.dorrora.sesam.gui.client.TimeService;
import de.dorrora.sesam.gui.client.TimedDialog;
import de.dorrora.sesam.gui.client.UpdateableJDialog;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import de.dorrora.sesam.gui.client.migration.MigrationTaskDialog;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.CommandEvent;
import de.dorrora.sesam.gui.common.info.MediapoolsEvent;
import de.dorrora.sesam.gui.common.info.MigrationEvent;
import de.dorrora.sesam.gui.common.info.NewdayEvent;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.common.info.Term;
import de.dorrora.swing.models.StringComboBoxModel;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormatSymbols;
import java.util.Date;
import java.util.Locale;

/**
 * Dialog that creates, edits and deletes schedules and their events (task, restore, migration,
 * mediapools, command, newday). dialogType selects the mode, and the showing*Tab flags select
 * which event a delete acts on. Each event row is paired with a terms row that carries the same
 * id.
 */
public class ScheduleDialog extends UpdateableJDialog {

    
    private  String memSchedule = "";
    private String sTitle;
    private String dialogType;
    private boolean doScheduleTableUpdate = false;
    private boolean showingTaskEventTab = false;
    private boolean showingRestoreEventTab = false;
    private boolean showingMediaEventTab = false;
    private boolean showingCommandEventTab = false;
    private boolean showingMigrationEventTab = false;
    private boolean showingNewdayEventTab = false;
    private Schedule schedule = null;
    private TaskEvent taskEvent = null;
    private RestoreEvent restoreEvent = null;
    private MediapoolsEvent mediapoolsEvent = null;
    private CommandEvent commandEvent = null;
    private MigrationEvent migrationEvent = null;
    private NewdayEvent newdayEvent = null;
    private Term term = null;
    private Frame parent;
    private TabTree treePanel;
    private LocalDBConns dbConnection;
    private String new_name = "";
    private SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
    private CmdEventPanel cmdEventPanel;




    /**
     * The event is stored first and the term second. The result is true only when both stores
     * succeed.
     */
    private boolean updateMediapoolsEventsTable() {
        mediapoolsEvent.setOriginalId(mediapoolsEvent.getId());
        mediapoolsEvent.setUpdate(true);
        boolean result1 = getDataAccess().storeMediapoolsEvent(mediapoolsEvent);
        calculateNextExec();
        term.setOriginalId(term.getId());
        term.setUpdate(true);
        boolean result2 = getDataAccess().storeTerm(term);
        return result1 && result2;
    }

    /**
     * The new id is the largest terms id plus one, shared by the event and its term; if the
     * largest id is 41, both get "42". Nothing is stored when a mediapools event already holds
     * that id.
     */
    private boolean insertTaskEventsTable() {
        String id = getMaxIDString();
        taskEvent.setId(id);
        term.setId(id);
        taskEvent.setDriveNum(getDrive());
        taskEvent.setIName(getInterface());
        MediapoolsEvent duplicate = getDataAccess().getMediapoolsEvent(id);
        if (duplicate != null) {
            return false;
        }
        taskEvent.setOriginalId(taskEvent.getId());
        taskEvent.setInsert(true);
        boolean result1 = getDataAccess().storeTaskEvent(taskEvent);
        term.setId(id);
        // Terms stored from a task event get type "B".
        term.setType("B");
        calculateNextExec();
        term.setOriginalId(id);
        term.setInsert(true);
        // If the term insert reports failure, the same term is retried as an update, and the
        // result then reflects the update.
        boolean result2 = getDataAccess().storeTerm(term);
        if (!result2) {
            term.setInsert(false);
            term.setUpdate(true);
            result2 = getDataAccess().storeTerm(term);
        }
        return result1 && result2;
    }

    /**
     * The term is tried as an insert first and falls back to an update only when the insert
     * reports failure.
     */
    private boolean updateTaskEventsTable() {
        taskEvent.setOriginalId(taskEvent.getId());
        taskEvent.setUpdate(true);
        boolean result1 = getDataAccess().storeTaskEvent(taskEvent);
        // calculateNextExec() runs before the term is stored, so any change it makes to the term
        // is saved.
        calculateNextExec();
        term.setOriginalId(term.getId());
        term.setInsert(true);
        boolean result2 = getDataAccess().storeTerm(term);
        if (!result2) {
            term.setInsert(false);
            term.setUpdate(true);
            result2 = getDataAccess().storeTerm(term);
        }
        return result1 && result2;
    }

    private boolean insertRestoreEventsTable() {
        String id = getMaxIDString();
        restoreEvent.setId(id);
        term.setId(id);
        restoreEvent.setDriveNum(getDrive());
        restoreEvent.setIName(getInterface());
        RestoreEvent duplicate = getDataAccess().getRestoreEvent(id);
        if (duplicate != null) {
            return false;
        }
        restoreEvent.setOriginalId(restoreEvent.getId());
        restoreEvent.setInsert(true);
        boolean result1 = getDataAccess().storeRestoreEvent(restoreEvent);
        term.setId(id);
        // Every dialogType starting with "migration" gives the term type "C"; all others give "R".
        if (dialogType.startsWith("migration")) {
            term.setType("C");
        }
        else {
            term.setType("R");
        }
        calculateNextExec();
        term.setOriginalId(id);
        term.setInsert(true);
        boolean result2 = getDataAccess().storeTerm(term);
        return result1 && result2;
    }

    private boolean updateRestoreEventsTable() {
        restoreEvent.setOriginalId(restoreEvent.getId());
        restoreEvent.setUpdate(true);
        boolean result1 = getDataAccess().storeRestoreEvent(restoreEvent);
        calculateNextExec();
        term.setOriginalId(term.getId());
        term.setInsert(true);
        boolean result2 = getDataAccess().storeTerm(term);
        return result1 && result2;
    }


    /**
     * The original name is set to the current name so that the store addresses the row under that
     * name.
     */
    private boolean insertScheduleTable() {
        schedule.setOriginalName(schedule.getName());
        schedule.setInsert(true);
        boolean result = getDataAccess().storeSchedule(schedule);
        return result;
    }

    /**
     * A rename runs in a fixed order: store a schedule under the new name, repoint every
     * referencing table from the old name to the new one, then delete the old schedule row. The
     * old row goes only after the references have moved. Every step runs even if an earlier one
     * fails, and the result is true only if all of them succeed.
     */
    private boolean updateScheduleTable() {
        schedule.setOriginalName(schedule.getName());
        schedule.setUpdate(true);
        boolean result = getDataAccess().storeSchedule(schedule);
        Object data = (Object) new_name;
        if (data != null && data.hashCode() != 0) {
            String sNew = data.toString();
            String sOld = schedule.getName();
            if (!sNew.equals(sOld)) {
                schedule.setName(sNew);
                insertScheduleTable();
                boolean res = getDataAccess().updateSchedule("task_events", sOld, sNew);
                result = result && res;
                res = getDataAccess().updateSchedule("restore_events", sOld, sNew);
                result = result && res;
                res = getDataAccess().updateSchedule("mediapools_events", sOld, sNew);
                result = result && res;
                res = getDataAccess().updateSchedule("command_events", sOld, sNew);
                result = result && res;
                res = getDataAccess().updateSchedule("newday_events", sOld, sNew);
                result = result && res;
                res = getDataAccess().updateSchedule("terms", sOld, sNew);
                result = result && res;
                // The old name is restored and the flags are reset so that only the delete flag is
                // set; the store then removes the old schedule row, not the new one.
                schedule.setName(sOld);
                schedule.setInsert(false);
                schedule.setUpdate(false);
                schedule.setDelete(true);
                res = getDataAccess().storeSchedule(schedule);
                result = result && res;
            }
        }
        return result;
    }

    /**
     * The visible tab decides the scope of the delete. A single event is removed with its terms
     * row by id, along with its cal_sheets entries. With no event tab showing, the whole schedule
     * and every row that names it are removed.
     */
    private boolean deleteBase() {
        sesamLogger.debug("ScheduleDialog.deleteBase()");
        boolean deleteInCalSheets = false;
        boolean result = false;
        String idValue = "";

        if (showingTaskEventTab) {
            // delete task event
            idValue = taskEvent.getId();
            boolean res = getDataAccess().deleteRow("task_events", "id", idValue);
            result = result && res;
            res = getDataAccess().deleteRow("terms", "id", idValue);
            result = result && res;
            deleteInCalSheets = true;
        }
        else if (showingRestoreEventTab) {
            // delete restore event
            idValue = restoreEvent.getId();
            boolean res = getDataAccess().deleteRow("restore_events", "id", idValue);
            result = result && res;
            res = getDataAccess().deleteRow("terms", "id", idValue);
            result = result && res;
            deleteInCalSheets = true;
        }
        else if (showingMigrationEventTab) {
            // delete migration event
            idValue = migrationEvent.getId();
            boolean res = getDataAccess().deleteRow("migration_events", "id", idValue);
            result = result && res;
            res = getDataAccess().deleteRow("terms", "id", idValue);
            result = result && res;
            deleteInCalSheets = true;
        }
        else if (showingMediaEventTab) {
            // delete mediapools event
            idValue = mediapoolsEvent.getId();
            boolean res = getDataAccess().deleteRow("mediapools_events", "id", idValue);
            result = result && res;
            res = getDataAccess().deleteRow("terms", "id", idValue);
            result = result && res;
            deleteInCalSheets = true;
        }
        else if (showingCommandEventTab) {
            // delete command event
            idValue = commandEvent.getId();
            boolean res = getDataAccess().deleteRow("command_events", "id", idValue);
            result = result && res;
            res = getDataAccess().deleteRow("terms", "id", idValue);
            result = result && res;
            deleteInCalSheets = true;
        }
        else if (showingNewdayEventTab) {
            // delete newday event
            idValue = newdayEvent.getId();
            boolean res = getDataAccess().deleteRow("newday_events", "id", idValue);
            result = result && res;
            res = getDataAccess().deleteRow("terms", "id", idValue);
            result = result && res;
            deleteInCalSheets = true;
        }
        else {
            // delete schedule
            boolean res = getDataAccess().deleteRow("schedules", "name", getCurrentSchedule());
            result = result && res;
            res = getDataAccess().deleteRow("task_events", "schedule", getCurrentSchedule());
            result = result && res;
            res = getDataAccess().deleteRow("restore_events", "schedule", getCurrentSchedule());
            result = result && res;
            res = getDataAccess().deleteRow("migration_events", "schedule", getCurrentSchedule());
            result = result && res;
            res = getDataAccess().deleteRow("mediapools_events", "schedule", getCurrentSchedule());
            result = result && res;
            res = getDataAccess().deleteRow("command_events", "schedule", getCurrentSchedule());
            result = result && res;
            res = getDataAccess().deleteRow("newday_events", "schedule", getCurrentSchedule());
            result = result && res;
            res = getDataAccess().deleteRow("terms", "schedule", getCurrentSchedule());
            result = result && res;
            res = getDataAccess().deleteRow("user_scheds", "name", getCurrentSchedule());
            result = result && res;
        }
        if (deleteInCalSheets) {
            boolean res = getDataAccess().deleteFromCalSheets(idValue);
            result = result && res;
        }
        // This runs in every branch, so even a single-event delete clears all cal_sheets rows of
        // the current schedule.
        boolean res = getDataAccess().deleteRow("cal_sheets", "schedule", getCurrentSchedule());
        result = result && res;
        return result;
    }

    /**
     * Convert weekday text to corresponding text key word
     * 
     * @param sDayOfWeek
     *            text
     * @return key word
     */
    String convertDay(String sDayOfWeek) {
        // The input is compared with the weekday names of the default locale. getWeekdays() holds
        // Sunday..Saturday at indexes 1..7, so in an English locale "Monday" gives "mo". Text that
        // matches nothing is returned unchanged.
        DateFormatSymbols dateFormatSymbols = new DateFormatSymbols(Locale.getDefault());
        String[] dayNames = dateFormatSymbols.getWeekdays(); // dayNames[0] is empty, dayNames[1] is Sunday
        if (sDayOfWeek.equals(LocalStrings.getString("ScheduleDialog._Day"))) {
            sDayOfWeek = "day";
        }
        else if (sDayOfWeek.equals(LocalStrings.getString("ScheduleDialog._Weekday"))) {
            sDayOfWeek = "weekday";
        }
        else if (sDayOfWeek.equals(LocalStrings.getString("ScheduleDialog._Weekend_day"))) {
            sDayOfWeek = "weekendday";
        }
        else if (sDayOfWeek.equals(dayNames[1])) { // Sunday
            sDayOfWeek = "su";
        }
        else if (sDayOfWeek.equals(dayNames[2])) { // Monday
            sDayOfWeek = "mo";
        }
        else if (sDayOfWeek.equals(dayNames[3])) { // Tuesday
            sDayOfWeek = "tu";
        }
        else if (sDayOfWeek.equals(dayNames[4])) { // Wednesday
            sDayOfWeek = "we";
        }
        else if (sDayOfWeek.equals(dayNames[5])) { // Thursday
            sDayOfWeek = "th";
        }
        else if (sDayOfWeek.equals(dayNames[6])) { // Friday
            sDayOfWeek = "fr";
        }
        else if (sDayOfWeek.equals(dayNames[7])) { // Saturday
            sDayOfWeek = "sa";
        }
        return sDayOfWeek;
    }

    /**
     * Formats the date parts as "yyyy/MM/dd HH:mm"
     * 
     * @return the formatted time string
     */
    String convertDate(Integer mins, Integer hours, Integer day, Integer month, Integer year) {
        String sHours = hours.toString();
        if (hours.intValue() < 10) {
            sHours = "0" + hours.toString();
        }
        String sMins = mins.toString();
        if (mins.intValue() < 10) {
            sMins = "0" + mins.toString();
        }
        String sMonth = month.toString();
        if (month.intValue() < 10) {
            sMonth = "0" + month.toString();
        }
        String sDay = day.toString();
        if (day.intValue() < 10) {
            sDay = "0" + day.toString();
        }
        String retS = year.toString() + "/" + sMonth + "/" + sDay + " " + sHours + ":" + sMins;
        return retS;
    }

    /**
     * Maps a day keyword to its list index; in German the week starts on Monday,
     * otherwise on Sunday
     * 
     * @param sDayOfWeek
     *            text keyword
     * @return day index
     */
    int dayToIndex(String sDayOfWeek) {
        // Only the language is checked, so every German-language locale uses the Monday-first
        // order. "mo" gives 3 in German and 4 otherwise. An unknown keyword gives 0, the same as
        // "day".
        int dayIndex = 0;
        String lang = Locale.getDefault().getLanguage();
        if (lang.equals(Locale.GERMAN.getLanguage())) {
            if (sDayOfWeek.equals("day")) {
                dayIndex = 0;
            } else if (sDayOfWeek.equals("weekday")) {
                dayIndex = 1;
            } else if (sDayOfWeek.equals("weekendday")) {
                dayIndex = 2;
            } else if (sDayOfWeek.equals("mo")) {
                dayIndex = 3;
            } else if (sDayOfWeek.equals("tu")) {
                dayIndex = 4;
            } else if (sDayOfWeek.equals("we")) {
                dayIndex = 5;
            } else if (sDayOfWeek.equals("th")) {
                dayIndex = 6;
            } else if (sDayOfWeek.equals("fr")) {
                dayIndex = 7;
            } else if (sDayOfWeek.equals("sa")) {
                dayIndex = 8;
            } else if (sDayOfWeek.equals("su")) {
                dayIndex = 9;
            }
        } else {
            if (sDayOfWeek.equals("day")) {
                dayIndex = 0;
            } else if (sDayOfWeek.equals("weekday")) {
                dayIndex = 1;
            } else if (sDayOfWeek.equals("weekendday")) {
                dayIndex = 2;
            } else if (sDayOfWeek.equals("su")) {
                dayIndex = 3;
            } else if (sDayOfWeek.equals("mo")) {
                dayIndex = 4;
            } else if (sDayOfWeek.equals("tu")) {
                dayIndex = 5;
            } else if (sDayOfWeek.equals("we")) {
                dayIndex = 6;
            } else if (sDayOfWeek.equals("th")) {
                dayIndex = 7;
            } else if (sDayOfWeek.equals("fr")) {
                dayIndex = 8;
            } else if (sDayOfWeek.equals("sa")) {
                dayIndex = 9;
            }
        }
        return dayIndex;
    }

    /**
     * Get current date from the time service
     */
    private Date today() {

        // The date comes from the time service reached through dbConnection, not from the local
        // clock.
        TimeService fdate = new CajoTimeAccess(dbConnection);
        Date d = fdate.currentGregorianCalendar().getTime();
        return d;
    }

    /**
     * If no names are returned, the model stays empty and nothing is selected. Otherwise the first
     * schedule is selected.
     */
    private void fillScheduleCB() {
        StringComboBoxModel model = new StringComboBoxModel();
        String[] names = getDataAccess().getNamesFromSchedules();
        if (names != null) {
            model.setItems(names);
        }
        setScheduleCBModel(model);
        getScheduleCB().setModel(getScheduleCBModel());
        if (getScheduleCB().getItemCount() > 0) {
            getScheduleCB().setSelectedIndex(0);
        }
    }

    /**
     * The largest terms id plus one, as text; 41 gives "42".
     */
    private String getMaxIDString() {
        int id = getMaxID() + 1;
        return new Integer(id).toString();
    }

    private int getMaxID() {
        return getDataAccess().getMaxIdFromTerms();
    }

    /**
     * Rotates right in place by one position per pass and returns the same array; {1,2,3,4} with
     * times 1 gives {4,1,2,3}. With times of 0 or less the array is unchanged. The array must not
     * be empty when times is positive.
     */
    private int[] rotateArray(int dist[], int times) {
        for (int i = 0; i < times; i++) {
            int last = dist[dist.length - 1];
            for (int cnt = dist.length - 1; cnt > 0; cnt--) {
                dist[cnt] = dist[cnt - 1];
            }
            dist[0] = last;
        }
        return dist;
    }

    // ------------------------------------------------------------------------
    // Event Listener Classes
    // ------------------------------------------------------------------------

    class CmdEventActionListener implements ActionListener {

        public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();
            // Listeners dispatch by comparing the event source with the component instance, so the
            // components must be the same objects that the getters return.
            if (object == cmdEventPanel.getButtonAuswahl()) {
                Auswahl_actionPerformed(event);
            }
        }
    }

    class MigrationEventActionListener implements ActionListener {

        public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();
            if (object == getMigrationEventPanel().getButtonDetail()) {
                Detail_actionPerformed(event);
            }
        }
    }

    class SymAction implements ActionListener {

        public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();
            if (object == getOk()) {
                Ok_actionPerformed(event);
            } else if (object == getApply()) {
                Apply_actionPerformed(event);
            } else if (object == getDelete()) {
                Delete_actionPerformed(event);
            } else if (object == getCancel()) {
                Cancel_actionPerformed(event);
            } else if (object == getTaskAuftragRB()) {
                taskAuftragRB_actionPerformed(event);
            } else if (object == getTaskAuftragsgruppeRB()) {
                taskAuftragsgruppeRB_actionPerformed(event);
            } else if (object == getBeginButton()) {
                beginButton_actionPerformed(event);
            } else if (object == getEndButton()) {
                endButton_actionPerformed(event);
            } else if (object == getTaskMemButton()) {     
                taskMemButton_actionPerformed(event);
            } else if (object == getMediaMemButton()) {
                mediaMemButton_actionPerformed(event);
            }
        }
    }

    /**
     * The dialog is disposed only when Apply returns true; on a failed check it stays open with
     * the input kept.
     */
    private void Ok_actionPerformed(java.awt.event.ActionEvent event) {
        getOk().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        if (Apply_actionPerformed(event)) {
            doDisposeAction();
        }
        getOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    public void Auswahl_actionPerformed(ActionEvent event) {
        // Method to show command dialog
        CommandsDialog dlg = new CommandsDialog(parent, this, dbConnection);
        dlg.show();
    }

    public void Detail_actionPerformed(ActionEvent event) {
        // Method to show migration dialog (for Details button)
        String migrationName = (String) getMigrationEventPanel().getMigrationNamesCB().getSelectedItem();
        TabTree noTreePanel = null;
        String context = "schedule";
        MigrationTaskDialog dlg = new MigrationTaskDialog(
                parent, migrationName, noTreePanel, dbConnection, context, getMigrationEvent(), this);
        dlg.setModal(true);
        dlg.setVisible(true);
    }

    /**
     * Event handler for Apply button and OK button
     */
    boolean Apply_actionPerformed(ActionEvent event) {
        sesamLogger.debug("ScheduleDialog.Apply_actionPerformed() mode: " + dialogType);
        boolean success;
        getApply().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        success = false;
        if (dialogType.equals("scheduleNew")) {
            success = ApplyInputCheckForScheduleNew();
            if (!success) {
                return false;
            }
        } else if (dialogType.equals("commandNew")) {
            success = ApplyInputCheckForCommandNew();
            if (!success) {
                return false;
            }
        } else if (dialogType.equals("newdayNew")) {
            success = ApplyInputCheckForNewdayNew();
            if (!success) {
                return false;
            }
        } else if (dialogType.equals("scheduleProp")) {
            success = ApplyInputCheckForScheduleProp();
            if (!success) {
                return false;
            }
        }
        if (dialogType.equals("taskNew")) {
            success = ApplyInputCheckForTaskNew();
            if (!success) {
                return false;
            }
        }
        if (dialogType.equals("restoreNew")) {
            success = ApplyInputCheckForRestoreNew();
            if (!success) {
                return false;
            }
        }
        if (dialogType.startsWith("migration")) {
            success = ApplyInputCheckForMigration();
            if (!success) {
                return false;
            }
        }
        // Cleared before changeBase() so that starting a migration does not trigger the schedule
        // table update.
        if (dialogType.equals("migrationStart")) {
            doScheduleTableUpdate = false;
        }

        boolean isNewlyInserted = changeBase();
        ApplyUpdateTreePanel(isNewlyInserted);
        
        // event related parts
        if (dialogType.equals("taskProp")
            || dialogType.equals("restoreProp")
            || dialogType.equals("migrationProp")
            || dialogType.equals("mediapoolsProp")
            || dialogType.equals("commandProp")
            || dialogType.equals("newdayProp")) {
 
            //schedule has changed
            if (! memSchedule.equals(getCurrentSchedule())) {
                IconNode newParentNode = treePanel.findNode(getCurrentSchedule());
                if (newParentNode != null) {
                    treePanel.removeCurrentNode();
                    addTreeObject(newParentNode);
                }
                treePanel.revalidate();
                treePanel.repaint();
            }
        }
          
        // Any term left for the schedule marks it as newly calculated, which forces the remote
        // dailySchedule call below.
        int cnt = getDataAccess().getCount("terms", "schedule", getCurrentSchedule());
        if (cnt > 0) {
            setNewlyCalculated(true);
        }
        if (dialogType.equals("taskNew")
                || dialogType.equals("restoreNew")
                || dialogType.equals("mediapoolsNew")
                || dialogType.equals("commandNew")
                || dialogType.equals("newdayNew")
                || dialogType.equals("migrationNew")
                || dialogType.equals("migrationStart") 
                || isNewlyCalculated()) {
            sesamLogger.debug("Apply_actionPerformed() call SesamRemoteShell for " + getCurrentSchedule());
            // The server is asked to recompute the daily schedule of the current schedule. The
            // flag is reset afterwards so that a later Apply repeats the call only when a new
            // condition sets it again.
            SesamRemoteShell srs = new SesamRemoteShell(dbConnection);
            srs.makeCommandString("A", "dailySchedule", "", "", "", getCurrentSchedule(), "", "", "", "");
            srs.callRemoteShel();
            setNewlyCalculated(false);
        }
        if (dialogType.equals("migrationStart")) {
            TimedDialog timedDialog = new TimedDialog(
                    sTitle, "", LocalStrings.getString("ScheduleDialog.Migration_started"), "", 1500);
            timedDialog.setModal(true);
            timedDialog.show();
        }

        getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        return true;
    }



}
