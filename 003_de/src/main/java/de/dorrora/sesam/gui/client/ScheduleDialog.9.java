package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.DbUtils;
import de.dorrora.sesam.gui.common.StringUtils;
import de.dorrora.sesam.gui.common.Trace;
import de.dorrora.swing.JCancelButton;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Dialog for creating, editing and deleting schedules and their task, restore, media pool and
 * command events. The value of dialogType (for example "scheduleNew", "taskProp" or "commandNew")
 * decides which checks Apply runs and how the tree is updated.
 */
public class ScheduleDialog extends UpdateableJDialog
{

	private String currentSchedule;
    /**
     * Compared with currentSchedule after Apply to detect that an event was moved to another
     * schedule.
     */
    private String memSchedule = "";
    private String sTitle;
    private String dialogType;
    private String delText = "";
    private Table taskEventsTable;
    private Table restoreEventsTable;
    private Table mediaPoolsEventsTable;
    private Table commandEventsTable;
    Frame parent;
    TabTree treePanel;
    LocalDBConns dbConnection;
    private String dbVersion = "1.7";
    private boolean isNewlyCalculated = false;
    /**
     * Static switch for the System.out trace lines, off unless changed in code.
     */
    private static boolean gbTrace = false;

    /**
     * Maps a day keyword to its list index: "day"=0, "weekday"=1, "weekendday"=2, "mo".."su"=3..9.
     * Unknown keywords also give 0, the same as "day". A null argument throws
     * NullPointerException.
     */
    int dayToIndex(String sDayOfWeek)
    {
        int index = 0;
        if (sDayOfWeek.equals("day"))
        {
            index = 0;
        }
        else if (sDayOfWeek.equals("weekday"))
        {
            index = 1;
        }
        else if (sDayOfWeek.equals("weekendday"))
        {
            index = 2;
        }
        else if (sDayOfWeek.equals("mo"))
        {
            index = 3;
        }
        else if (sDayOfWeek.equals("tu"))
        {
            index = 4;
        }
        else if (sDayOfWeek.equals("we"))
        {
            index = 5;
        }
        else if (sDayOfWeek.equals("th"))
        {
            index = 6;
        }
        else if (sDayOfWeek.equals("fr"))
        {
            index = 7;
        }
        else if (sDayOfWeek.equals("sa"))
        {
            index = 8;
        }
        else if (sDayOfWeek.equals("su"))
        {
            index = 9;
        }

        return index;
    }

    /**
     * Returns the server's current date with " 00:00:00" appended, i.e. the start of today. On
     * ParseException currentDate is still empty, so "" is returned.
     */
    private String today()
    {
        //Der aktuelle Datum/Zeit Service
        TimeService fdate = new TimeAccess(dbConnection.serverName);

        String currentDate = "";
        try
        {
            Date d = DateUtils.varStrToDate(fdate.currentDateTime());
            currentDate = DateUtils.dateToDateStr(d);
            return currentDate + " 00:00:00";
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            System.out.println("ScheduleDialog: today()"
                               + "currentDate" + currentDate);
        }
        return currentDate;
    }

    /**
     * Selects the first schedule so that the combo box never shows an empty selection when it has
     * entries.
     */
    private void fillScheduleCB()
    {
        Select select = new Select();
        ComboBox cb = new ComboBox(dbConnection);
        cb.fill(scheduleCB, select.Schedule(), false);
        if (scheduleCB.getItemCount() > 0)
        {
            scheduleCB.setSelectedIndex(0);
        }
    }

    /**
     * Next ID as text, max + 1. With an empty table or a failed query this is "1".
     */
    private String getMaxIDString()
    {
        int id = getMaxID() + 1;
        return new Integer(id).toString();
    }

    //liefert Maximum IDs
    private int getMaxID()
    {
        Statement st = dbConnection.getDBConnectionStatement();
        //A select statement
        Select sel = new Select();
        String query = sel.maxId();

        int id = 0;

        try
        {
            if (Trace.actLevel >= 6)
            {
                MessageView.trcTA.trace("Executing Query : '" + query + "'");
            }
            ResultSet rs = st.executeQuery(query);

            while (rs.next())
            {
                id = rs.getInt(1);
            }
            return id;
        }
        catch (SQLException ex)
        {
            if (Trace.actLevel >= 1)
            {
                MessageView.trcTA.trace("SQLException: " + ex.getMessage());
            }
        }
        return id;
    }

    /**
     * Rotates the array right, in place, by `times` single steps, and returns the same array. For
     * example, {1,2,3,4} rotated once gives {4,1,2,3}. The cost is times × length, and every
     * `times` equal to the length brings the array back to its start. An empty array throws
     * ArrayIndexOutOfBoundsException when times > 0.
     */
    private int[] rotateArray(int[] dist, int times)
    {
        for (int i = 0; i < times; i++)
        {
            int last = dist[dist.length - 1];

            for (int cnt = dist.length - 1; cnt > 0; cnt--)
            {
                dist[cnt] = dist[cnt - 1];
            }
            dist[0] = last;
        }
        return dist;
    }

    //JButtons and JTextFields
    JButton beginButton = new JButton();
    JButton endButton = new JButton();
    JTextField beginTextField = new JTextField();
    JTextField endTextField = new JTextField();
    JComboBox scheduleCB = new JComboBox();
    JTextField scheduleTextField = new JTextField();
    JButton taskMemButton = new JButton();
    JRadioButton taskAuftragRB = new JRadioButton();
    JRadioButton taskAuftragsgruppeRB = new JRadioButton();
    JComboBox taskAuftragCB = new JComboBox();
    JComboBox taskAuftragsgruppeCB = new JComboBox();
    JButton mediaMemButton = new JButton();
    JTextField cmdObject = new JTextField();
    JTextField cmdCommand = new JTextField();
    JComboBox cmdClientCB = new JComboBox();

    JButton Ok = new JButton();
    JButton Apply = new JButton();
    JButton Delete = new JButton();
    JCancelButton Cancel = new JCancelButton();

    //an event handler
    class SymAction
            implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();
            if (object == Ok)
            {
                Ok_actionPerformed(event);
            }
            else if (object == Apply)
            {
                Apply_actionPerformed(event);
            }
            else if (object == Delete)
            {
                Delete_actionPerformed(event);
            }
            else if (object == Cancel)
            {
                Cancel_actionPerformed(event);
            }
            else if (object == taskAuftragRB)
            {
                taskAuftragRB_actionPerformed(event);
            }
            else if (object == taskAuftragsgruppeRB)
            {
                taskAuftragsgruppeRB_actionPerformed(event);
            }
            else if (object == beginButton)
            {
                beginButton_actionPerformed(event);
            }
            else if (object == endButton)
            {
                endButton_actionPerformed(event);
            }
            else if (object == taskMemButton)
            {
                taskMemButton_actionPerformed(event);
            }
            else if (object == mediaMemButton)
            {
                mediaMemButton_actionPerformed(event);
            }

        }
    }


    /**
     * Closes the dialog only when Apply reports success. Otherwise the dialog stays open, with the
     * failed check's message already shown.
     */
    private void Ok_actionPerformed(ActionEvent event)
    {
        Ok.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        if (Apply_actionPerformed(event))
        {
            dispose();
        }
        Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Returns false and leaves the dialog open when any input check fails; each check resets the
     * Apply cursor itself before returning. The order matters: begin/end syntax, then the check
     * for the current mode, then changeBase, then the tree update, then moving the node to a new
     * schedule, then the optional remote call. The tree is only touched after the database has
     * been written.
     */
    boolean Apply_actionPerformed(ActionEvent event)
    {
        if (gbTrace)
        {
            System.out.println("ScheduleDialog.Apply_actionPerformed() mode: "
                               + dialogType);
        }
        Apply.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        //Nun korrekte Begin und End Eingaben ?
        boolean success = ApplyInputCheckForBeginEnd();
        if (!success)
        {
            return false;
        }

        //Pr&#252;fen auf korrektes, nicht-mehrfaches Auftragsnamen in AddMode
        if (this.dialogType.equals("scheduleNew"))
        {
            success = ApplyInputCheckForScheduleNew();
            if (!success)
            {
                return false;
            }

        }
        else if (this.dialogType.equals("commandNew"))
        {
            success = ApplyInputCheckForCommandNew();
            if (!success)
            {
                return false;
            }

        }

        else if (this.dialogType.equals("scheduleProp"))
        {
            success = ApplyInputCheckForScheduleProp();
            if (!success)
            {
                return false;
            }

        }


        if (dialogType.equals("taskNew"))
        {
            success = ApplyInputCheckForTaskNew();
            if (!success)
            {
                return false;
            }

        }
        if (dialogType.equals("restoreNew"))
        {
            success = ApplyInputCheckForRestoreNew();
            if (!success)
            {
                return false;
            }

        }

        //saveToDB, and if succesful
        boolean isNewlyInserted = changeBase();

        //Update TreePanel
        ApplyUpdateTreePanel(isNewlyInserted);

        // In property modes the event node is moved only when the schedule was changed away from
        // the one held in memSchedule. The new parent node is looked up before the current node is
        // removed.
        if ((this.dialogType.equals("taskProp") ||
             this.dialogType.equals("restoreProp") ||
             this.dialogType.equals("mediapoolsProp") ||
             this.dialogType.equals("commandProp")) &&
            !this.memSchedule.equals(this.currentSchedule))
        {
            //Append Item under the new Schedule Node in Tree
            IconNode newParentNode = treePanel.findNode(this.currentSchedule);

            //Remove current task node
            treePanel.removeCurrentNode();

            addTreeObject(newParentNode);
            treePanel.revalidate();
            treePanel.repaint();
        }


        //count the terms of the current schedule
        Statement st = dbConnection.getDBConnectionStatement();
        // Single quotes are doubled to keep the name inside the SQL literal, e.g. O'Neil becomes
        // O''Neil. String.valueOf turns a null schedule into the text "null".
        String sql =
                "SELECT * FROM terms WHERE schedule='" + String.valueOf(this.currentSchedule).replace("'", "''") + "'";
        String buf = DbUtils.getResult(st, sql);

        // Any row in terms for this schedule counts as recalculated. That, or any of the four
        // "New" event modes, leads to the remote call below.
        int iLines = StringUtils.iGetMaxCount(buf, UserDefScheduDialog.gcLineSep);
        if (gbTrace)
        {
            System.out.println("Apply_actionPerformed() count " + iLines +
                               " lines");
        }
        isNewlyCalculated = false;
        if (iLines > 0)
        {
            isNewlyCalculated = true;
        }


        if (gbTrace)
        {
            System.out.println(
                    "ScheduleDialog: should Sepuler be called? isNewlyCalculated="
                    + isNewlyCalculated + " for dialogType=" + dialogType +
                    " and " + this.currentSchedule);
        }

        if (dialogType.equals("taskNew") || dialogType.equals("restoreNew") ||
            dialogType.equals("mediapoolsNew") ||
            dialogType.equals("commandNew") ||
            isNewlyCalculated)
        {
            // This local variable hides the dbVersion field. The remote call is skipped only when
            // the clipped server version is exactly "1.5".
            String dbVersion =
                    Globals.getClipped(dbConnection.serverName + "_DBVersion");

            if (!dbVersion.equals("1.5"))
            {
                if (gbTrace)
                {
                    System.out.println(
                            "Apply_actionPerformed() call SesamRemoteShell for " +
                            this.currentSchedule);
                }
                SesamRemoteShell srs = new SesamRemoteShell(dbConnection);
                srs.makeCommandString("A",
                                      "dailySchedule",
                                      "",
                                      "",
                                      "",
                                      this.currentSchedule,
                                      "",
                                      "",
                                      "",
                                      "");
                srs.callRemoteShel();
            }
        }

        Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        return true;
    }

    private void ApplyUpdateTreePanel(boolean isNewlyInserted)
    {


        // indexOf(...) > 0 requires "New" after at least one leading character, which every mode
        // name here has. A "New" mode that changeBase did not report as inserted falls through to
        // relabelling the current node.
        if (dialogType.indexOf("New") > 0 && isNewlyInserted)
        {
            addTreeObject(); //add new tree obj under selected parent node

        }
        else
        {
            // The node label is the localized priority prefix, then the priority, then ") ", then
            // the schedule or object. For example, priority "2" and object "X" give prefix + "2)
            // X". Mode variants other than the exact names matched below get only the prefix and
            // the priority.
            StringBuffer sb = new StringBuffer();
            if (dialogType.equals("scheduleProp"))
            {
                sb.append(currentSchedule); //old schedule name
            }
            else if (dialogType.startsWith("taskProp"))
            {
                sb.append(LocalStrings.getString("ScheduleDialog._Prio"));
                sb.append( (String) taskEventsTable.col.get("priority"));
                sb.append(") ");
                if (dialogType.equals("taskPropAuftrag"))
                {
                    sb.append( (String) taskEventsTable.col.get("schedule"));
                }
                else if (dialogType.equals("taskProp"))
                {
                    sb.append( (String) taskEventsTable.col.get("object"));
                }
            }
            else if (dialogType.startsWith("restoreProp"))
            {
                sb.append(LocalStrings.getString("ScheduleDialog._Prio"));
                sb.append( (String) restoreEventsTable.col.get("priority"));
                sb.append(") ");
                if (dialogType.equals("restorePropAuftrag"))
                {
                    sb.append( (String) restoreEventsTable.col.get("schedule"));
                }
                else if (dialogType.equals("restoreProp"))
                {
                    sb.append( (String) restoreEventsTable.col.get("object"));
                }
            }
            else if (dialogType.startsWith("mediapoolsProp"))
            {
                sb.append(LocalStrings.getString("ScheduleDialog._Prio"));
                sb.append( (String) mediaPoolsEventsTable.col.get("priority"));
                sb.append(") ");
                if (dialogType.equals("mediapoolsPropComponent"))
                {
                    sb.append( (String) mediaPoolsEventsTable.col.get("schedule"));
                }
                else if (dialogType.equals("mediapoolsProp"))
                {
                    sb.append( (String) mediaPoolsEventsTable.col.get("object"));
                }
            }
            else if (dialogType.startsWith("commandProp"))
            {
                sb.append(LocalStrings.getString("ScheduleDialog._Prio"));
                sb.append( (String) commandEventsTable.col.get("priority"));
                sb.append(") ");
                sb.append( (String) commandEventsTable.col.get("object"));
            }

            treePanel.modifyCurrentNode(sb.toString());
        }

    }

    /**
     * Only the combo box belonging to the selected radio button must have a selection.
     */
    private boolean ApplyInputCheckForTaskNew()
    {
        //the selected kind of task needs a selected entry
        if ( (taskAuftragRB.isSelected() && taskAuftragCB.getSelectedItem() ==
              null)
            || (taskAuftragsgruppeRB.isSelected() &&
                taskAuftragsgruppeCB.getSelectedItem() == null))
        {
            JOptionPane.showMessageDialog(
                    this,
                    LocalStrings.getString("ScheduleDialog.Dialog_Please_enter_all_input_fields"),
                    LocalStrings.getString("ScheduleDialog.Dialog_New_backup_event"),
                    JOptionPane.INFORMATION_MESSAGE);
            if (taskAuftragRB.isSelected())
            {
                taskAuftragCB.requestFocus();
            }
            else
            {
                taskAuftragsgruppeCB.requestFocus();
            }
            Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

            return false;
        }
        return true;
    }

    /**
     * A restore event needs a non-empty saveset/task name; focus goes to its combo box.
     */
    private boolean ApplyInputCheckForRestoreNew()
    {
        if (getRestoreTaskEventPanel().getRestoreTaskname().length() == 0)
        {
            JOptionPane.showMessageDialog(
                    this,
                    LocalStrings.getString("ScheduleDialog.Dialog_Please_enter_saveset_name"),
                    LocalStrings.getString("ScheduleDialog.Dialog_New_restore_event"),
                    JOptionPane.INFORMATION_MESSAGE);
            getRestoreTaskEventPanel().getJComboBoxRestoreTaskname().requestFocus();
            Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return false;

        }
        return true;
    }

    /**
     * Begin must always pass doVerify. An empty or blank end field is accepted without doVerify.
     * When both fields are invalid, only the begin message is shown.
     */
    private boolean ApplyInputCheckForBeginEnd()
    {
        boolean bIsValid = false;
        boolean eIsValid = false;
        bIsValid = doVerify(this.beginTextField);
        //an empty end field is valid
        if (this.endTextField.getText().trim().equals(""))
        {
            eIsValid = true;
        }
        else
        {
            eIsValid = doVerify(this.endTextField);
        }

        if (!bIsValid)
        {
            JOptionPane.showMessageDialog(
                    this,
                    LocalStrings.getString("ScheduleDialog.Dialog_Please_correct_value_in_field_begin"),
                    LocalStrings.getString("ScheduleDialog.Dialog_Checking_syntax"),
                    JOptionPane.INFORMATION_MESSAGE);
            Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return false;

        }
        if (!eIsValid)
        {
            JOptionPane.showMessageDialog(
                    this,
                    LocalStrings.getString("ScheduleDialog.Dialog_Please_correct_value_in_filed_end"),
                    LocalStrings.getString("ScheduleDialog.Dialog_Checking_syntax"),
                    JOptionPane.INFORMATION_MESSAGE);
            Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return false;
        }
        return true;
    }

    /**
     * Keeping the current name passes without the duplicate check. An empty name is rejected, and
     * so is any name equal, case-sensitively, to an entry in scheduleCB.
     */
    private boolean ApplyInputCheckForScheduleProp()
    {
        if (this.currentSchedule.equals(scheduleTextField.getText()))
        {
            //old schedule entry is selected
            return true;
        }

        if (scheduleTextField.getText().length() < 1)
        {
            TimedDialog timedDialog = new TimedDialog(
                    LocalStrings.getString("ScheduleDialog.Dialog_Schedule"),
                    "",
                    LocalStrings.getString("ScheduleDialog.Dialog_Please_enter_new_schedule_name"),
                    "",
                    1500);
            timedDialog.setModal(true);
            timedDialog.show();
            scheduleTextField.requestFocus();
            Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return false;
        }
        int anz = scheduleCB.getItemCount();
        for (int i = 0; i <= anz; i++)
        {
            if (scheduleTextField.getText().equals( (String) scheduleCB.
                    getItemAt(i)))
            {
                TimedDialog timedDialog = new TimedDialog(
                        LocalStrings.getString("ScheduleDialog.Dialog_Schedule"),
                        LocalStrings.getString("ScheduleDialog.Dialog_The_schedule_name"),
                        LocalStrings.
                        getString("ScheduleDialog.Dialog_backslashes") +
                        scheduleTextField.getText(),
                        LocalStrings.getString("ScheduleDialog.Dialog_Is_already_in_use"), 1500);
                timedDialog.setModal(true);
                timedDialog.show();
                i = anz + 1;
                Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return false;
            }

        }
        return true;
    }

    /**
     * Object and command text must be non-empty and a client must be selected. Whitespace-only
     * text passes. Focus always goes back to the object field.
     */
    private boolean ApplyInputCheckForCommandNew()
    {
        String objectText = cmdObject.getText();
        String commandText = cmdCommand.getText();
        String clientSelection = (String) cmdClientCB.getSelectedItem();
        if (objectText.equals("") ||
            commandText.equals("") ||
            commandText.equals("") ||
            clientSelection == null)
        {
            JOptionPane.showMessageDialog(
                    this,
                    LocalStrings.getString("ScheduleDialog.Dialog_Please_enter_all_input_fields"),
                    LocalStrings.getString("ScheduleDialog.Dialog_New_command_event"),
                    JOptionPane.INFORMATION_MESSAGE);
            this.cmdObject.requestFocus();
            Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return false;

        }
        return true;
    }

    /**
     * The new name must be non-empty and must not equal, case-sensitively, any entry already
     * listed in scheduleCB.
     */
    private boolean ApplyInputCheckForScheduleNew()
    {
        String scheduleName = scheduleTextField.getText();
        if (scheduleName.length() < 1)
        {
            TimedDialog timedDialog = new TimedDialog(
                    LocalStrings.getString("ScheduleDialog.Dialog_New_Schedule"),
                    "",
                    LocalStrings.getString("ScheduleDialog.Dialog_Please_enter_a_schedule_name"),
                    "",
                    1500);
            timedDialog.setModal(true);
            timedDialog.show();
            scheduleTextField.requestFocus();
            Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

            return false;
        }
        int anz = scheduleCB.getItemCount();
        for (int i = 0; i <= anz; i++)
        {
            if (scheduleName.equals( (String) scheduleCB.getItemAt(i)))
            {
                TimedDialog timedDialog = new TimedDialog(
                        LocalStrings.getString("ScheduleDialog.Dialog_New_Schedule"),
                        LocalStrings.getString("ScheduleDialog.Dialog_The_schedule_name"),
                        LocalStrings.
                        getString("ScheduleDialog.Dialog_backslashes") +
                        scheduleName,
                        LocalStrings.getString("ScheduleDialog.Dialog_Is_already_in_use"), 1500);
                timedDialog.setModal(true);
                timedDialog.show();
                i = anz + 1;
                Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

                return false;
            }
        }
        return true;
    }

    /**
     * Handler of delete button
     * @param event
     */
    private void Delete_actionPerformed(ActionEvent event)
    {
        if (gbTrace)
        {
            System.out.println("ScheduleDialog.Delete_actionPerformed()");
        }
        this.Delete.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        String iconName = treePanel.getCurrentNode().getIconName();
        // A node without an icon name ends the handler before any query.
        if (iconName == null)
        {
            return;
        }
        String itemName = treePanel.getSelectedNodeString();
        String quotedItemName = String.valueOf(itemName).replace("'", "''");

        boolean references = false;
        int count = 0;
        ResultSet rs;
        //Abhaengigkeiten zu anderen Objekte in DB ?
        Statement st = dbConnection.getDBConnectionStatement();
        String query = "SELECT count(*) FROM task_events WHERE schedule = '" +
                       quotedItemName + "'";

        try
        {
            if (Trace.actLevel >= 6)
            {
                MessageView.trcTA.trace("Executing Query : '" + query + "'");
            }
            rs = st.executeQuery(query);
            if (rs.next())
            {
                count = rs.getInt(1);
                if (count > 0)
                {
                    references = true;
                }
            }
        }
        catch (SQLException ex)
        {
            if (Trace.actLevel >= 1)
            {
                MessageView.trcTA.trace("SQLException: " + ex.getMessage());
            }
        }

        if (!references)
        {

            query = "SELECT count(*) FROM mediapools_events WHERE schedule = '" +
                    quotedItemName + "'";

            try
            {
                if (Trace.actLevel >= 6)
                {
                    MessageView.trcTA.trace("Executing Query : '" + query + "'");
                }
                rs = st.executeQuery(query);
                if (rs.next())
                {
                    count = rs.getInt(1);
                    if (count > 0)
                    {
                        references = true;
                    }
                }
            }
            catch (SQLException ex)
            {
                if (Trace.actLevel >= 1)
                {
                    MessageView.trcTA.trace("SQLException: " + ex.getMessage());
                }
            }

        }

        if (!references)
        {

            query = "SELECT count(*) FROM command_events WHERE schedule = '" +
                    quotedItemName + "'";

            try
            {
                if (Trace.actLevel >= 6)
                {
                    MessageView.trcTA.trace("Executing Query : '" + query + "'");
                }
                rs = st.executeQuery(query);
                if (rs.next())
                {
                    count = rs.getInt(1);
                    if (count > 0)
                    {
                        references = true;
                    }
                }
            }
            catch (SQLException ex)
            {
                if (Trace.actLevel >= 1)
                {
                    MessageView.trcTA.trace("SQLException: " + ex.getMessage());
                }
            }
        }

        if (!references)
        {
            query = "SELECT count(*) FROM newday_events WHERE schedule = '" +
                    quotedItemName + "'";

            try
            {
                if (Trace.actLevel >= 6)
                {
                    MessageView.trcTA.trace("Executing Query : '" + query + "'");
                }
                rs = st.executeQuery(query);
                if (rs.next())
                {
                    count = rs.getInt(1);
                    if (count > 0)
                    {
                        references = true;
                    }
                }
            }
            catch (SQLException ex)
            {
                if (Trace.actLevel >= 1)
                {
                    MessageView.trcTA.trace("SQLException: " + ex.getMessage());
                }
            }
        }

        if (references)
        {
            ScheduleDelDialog scheduleDelDlg = new ScheduleDelDialog(parent,
                    itemName,
                    dbConnection);
            scheduleDelDlg.show();

        }
        else
        {
            //Got no interdependency, ask before deleting the schedule
            String string1 = LocalStrings.getString("ScheduleDialog._yes");
            String string2 = LocalStrings.getString("ScheduleDialog._no");
            Object[] options =
                    {
                    string1, string2
            };
            // With custom options the reply is the option's index, so YES_OPTION (0) matches
            // string1. string2 ("no") is the preselected default.
            int reply = JOptionPane.showOptionDialog(
                    this,
                    "\n" + delText + " '" + itemName + LocalStrings.getString("ScheduleDialog.Dialog_Delete") + LocalStrings.getString("ScheduleDialog.Dialog_Are_you_sure"),
                    sTitle,
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    options,
                    string2);
            if (reply == JOptionPane.YES_OPTION)
            {
                // The database row is removed before the tree node; the dialog closes only after a
                // confirmed delete.
                deleteBase();
                //Remove current node
                treePanel.removeNode(treePanel.getSelectedNode());
                dispose();
            }
        }
        this.Delete.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

    }

    private void Cancel_actionPerformed(ActionEvent event)
    {
        dispose();
    }

    /**
     * The two radio buttons toggle which of the two task combo boxes is visible; exactly one is
     * shown at a time.
     */
    private void taskAuftragRB_actionPerformed(ActionEvent event)
    {
        this.taskAuftragCB.setVisible(true);
        this.taskAuftragsgruppeCB.setVisible(false);
        super.repaint();
    }

    /**
     * Mirror of taskAuftragRB_actionPerformed, showing the group combo box instead.
     */
    private void taskAuftragsgruppeRB_actionPerformed(ActionEvent event)
    {
        this.taskAuftragsgruppeCB.setVisible(true);
        this.taskAuftragCB.setVisible(false);
        super.repaint();
    }


}
