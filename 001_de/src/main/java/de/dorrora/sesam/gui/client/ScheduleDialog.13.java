package de.dorrora.sesam.gui.client;
import com.symantec.itools.javax.swing.models.StringComboBoxModel;
import de.dorrora.sesam.gui.common.Trace;
import de.dorrora.swing.JCancelButton;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * Dialog for editing a schedule and the task, media or command settings tied to it. Many helpers
 * here swallow exceptions, so a failing step ends that helper silently instead of reaching the
 * caller.
 */
public class ScheduleDialog extends UpdateableJDialog {
    private String selectedID;
    private String dialogType;
    private String delText = "";
    private String defaultMediaPool;
    private Table termsTable;
    LocalDBConns dbConnection;
    private String userColumnName = "user_name";
    /**
     * While false, switchEditableObjects leaves the monthly and yearly offset label and spinner
     * states untouched.
     */
    private boolean useOffsetColumn = false;
    /**
     * Both spinners start null and must be assigned before switchEditableObjects runs.
     */
    JSpinner startAdjuster = null;
    JSpinner durationAdjuster = null;

    JTabbedPane tabbedPane = new JTabbedPane();
    JCheckBox useEndCheckBox = new JCheckBox();
    JButton beginButton = new JButton();
    JButton endButton = new JButton();
    JTextField beginTextField = new JTextField();
    JTextField endTextField = new JTextField();
    JRadioButton noRB = new JRadioButton();
    JTextField scheduleTextField = new JTextField();
    JTabbedPane pBaseTabbedPane = new JTabbedPane();
    JSpinner dailyDaysAdjuster = new JSpinner();
    JSpinner dailyHoursAdjuster = new JSpinner();
    JSpinner dailyMinutesAdjuster = new JSpinner();
    JRadioButton dailyDaysRB = new JRadioButton();
    JRadioButton dailyHoursRB = new JRadioButton();
    JRadioButton dailyMinutesRB = new JRadioButton();

    JCheckBox weeklyMoCB = new JCheckBox();
    JCheckBox weeklyDiCB = new JCheckBox();
    JCheckBox weeklyMiCB = new JCheckBox();
    JCheckBox weeklyDoCB = new JCheckBox();
    JCheckBox weeklyFrCB = new JCheckBox();
    JCheckBox weeklySaCB = new JCheckBox();
    JCheckBox weeklySoCB = new JCheckBox();
    JSpinner weeklyAdjuster = new JSpinner();
    JComboBox monthlyAmErstenZweitenCB = new JComboBox<>();
    JSpinner monthlyAmMonateAdjuster = new JSpinner();
    JComboBox monthlyAmWochentagCB = new JComboBox<>();
    JSpinner monthlyTagAdjuster = new JSpinner();
    JSpinner monthlyMonateAdjuster = new JSpinner();
    JRadioButton monthlyTagRB = new JRadioButton();
    JRadioButton monthlyMonatRB = new JRadioButton();

    JLabel monthlyRelOffsetLabel = new JLabel();
    JLabel monthlyRelOffsetTageLabel = new JLabel();
    JSpinner monthlyRelOffsetAdjuster = new JSpinner();

    JRadioButton yearlyAbsRB = new JRadioButton();
    JRadioButton yearlyRelRB = new JRadioButton();
    JSpinner yearlyAbsErstenZweitenAdjuster = new JSpinner();
    JComboBox yearlyAbsMonatCB = new JComboBox<>();
    JSpinner yearlyAbsJahreAdjuster = new JSpinner();
    JComboBox yearlyRelErstenZweitenCB = new JComboBox<>();
    JComboBox yearlyRelWochentagCB = new JComboBox<>();
    JComboBox yearlyRelMonatCB = new JComboBox<>();
    JSpinner yearlyRelJahreAdjuster = new JSpinner();

    JLabel yearlyRelOffsetLabel = new JLabel();
    JSpinner yearlyRelOffsetAdjuster = new JSpinner();
    JLabel yearlyRelOffsetTageLabel = new JLabel();

    JComboBox taskMedienPoolCB = new JComboBox<>();
    JComboBox taskDriveCB = new JComboBox<>();
    JComboBox taskInterfaceCB = new JComboBox<>();
    JSpinner taskLevelAdjuster = new JSpinner();
    JCheckBox taskSuppressCB = new JCheckBox();
    JComboBox medienPoolCB = new JComboBox<>();
    JSpinner anzahlAdjuster = new JSpinner();
    JSpinner mediaLevelAdjuster = new JSpinner();
    JSpinner cmdLevelAdjuster = new JSpinner();
    JTextField cmdObject = new JTextField();
    JCancelButton Cancel = new JCancelButton();
    RestoreTaskEventPanel restoreTaskEventPanel;

    class SymPropertyChange implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent event) {
            Object object = event.getSource();
            if (object == taskLevelAdjuster)
                levelAdjuster_propertyChange(event);
            else if (object == mediaLevelAdjuster)
                levelAdjuster_propertyChange(event);
            else if (object == cmdLevelAdjuster)
                levelAdjuster_propertyChange(event);
        }

        /**
         * The notice appears only when the new value equals the string "00". A null new value
         * returns before the comparison.
         */
        private void levelAdjuster_propertyChange(PropertyChangeEvent event) {
            if (event.getNewValue() == null) {
                return;
            }
            Object val = event.getNewValue();
            String s = "00";
            if (val.equals(s)) {
                JOptionPane.showMessageDialog(ScheduleDialog.this, LocalStrings.getString("ScheduleDialog.prio_zero_warning"), LocalStrings.getString("ScheduleDialog.prio_zero_title"), JOptionPane.INFORMATION_MESSAGE);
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
            Object object = event.getSource();
            // These are two separate ifs, not an else chain, so a source matching neither field is
            // simply ignored.
            if (object == dialog.scheduleTextField)
                dialog.scheduleTextField_keyTyped(event);
            if (object == dialog.cmdObject)
                dialog.cmdObject_keyTyped(event);
        }
    }

    /**
     * method for reacting when a key is typed in the scheduleTextField
     */
    private void scheduleTextField_keyTyped(KeyEvent event) {
        // A typed key is dropped when standardStringControl returns true or the field already
        // holds 30 or more characters. For example, with 30 characters present the 31st typed key
        // is consumed.
        int i = scheduleTextField.getText().length();
        char c = event.getKeyChar();
        boolean invalidChar = StringControl.standardStringControl(c);
        if (invalidChar || i >= 30) {
            event.consume();
        }

    }

    /**
     * method for reacting when a key is typed in the cmdObject
     */
    private void cmdObject_keyTyped(KeyEvent event) {
        // Same rule as the schedule name field, but the limit is 50 characters.
        int i = cmdObject.getText().length();
        char c = event.getKeyChar();
        boolean invalidChar = StringControl.standardStringControl(c);
        if (invalidChar || i >= 50) {
            event.consume();
        }

    }

    static class SymWindow extends WindowAdapter {
        private final ScheduleDialog dialog;

        SymWindow(ScheduleDialog dialog) {
            this.dialog = dialog;
        }

        public void windowOpened(WindowEvent event) {
            Object object = event.getSource();
            if (object == dialog) {
                dialog.ScheduleDialog_windowOpened(event);
            }
        }

        @Override
        public void windowClosing(WindowEvent event) {
            Object object = event.getSource();
            if (object == dialog)
                dialog.ScheduleDialog_windowClosing(event);
        }
    }

    private void ScheduleDialog_windowOpened(WindowEvent event) {
        // The day offset is set before focus is moved. A null dialogType throws in the equals
        // call, and the catch swallows it.
        setDayOffset();
        try {
            if (dialogType.equals((String) "scheduleNew")) {
                scheduleTextField.requestFocus();
            } else {
                Cancel.requestFocus();
            }
        } catch (Exception e) {
        }

    }

    /**
     * called when the dialog is being closed
     */
    public void ScheduleDialog_windowClosing(WindowEvent event) {
        doDisposeAction();
    }

    /**
     * set startAdj durationAdj endBut endText editable for no schedule
     */
    private void switchEditableObjects() {
        // If startAdjuster or durationAdjuster is still null, the first line throws. The outer
        // catch then skips every remaining step without notice.
        try {
            startAdjuster.setEnabled(!noRB.isSelected());
            durationAdjuster.setEnabled(!noRB.isSelected());
            useEndCheckBox.setEnabled(!noRB.isSelected());
            beginButton.setEnabled(!noRB.isSelected());
            endButton.setEnabled(!noRB.isSelected());
            beginTextField.setEnabled(!noRB.isSelected());
            beginTextField.setEditable(!noRB.isSelected());
            endTextField.setEnabled(!noRB.isSelected());
            endTextField.setEditable(!noRB.isSelected());

            if (noRB.isSelected()) {
                try {
                    // With no schedule chosen, only the tab shown now stays enabled, so the user
                    // cannot switch to another recurrence tab.
                    int selected = pBaseTabbedPane.getSelectedIndex();
                    for (int i = 0; i < pBaseTabbedPane.getTabCount(); i++)
                        pBaseTabbedPane.setEnabledAt(i, i == selected);
                } catch (Exception e) {
                }
            } else {
                try {
                    for (int i = 0; i < pBaseTabbedPane.getTabCount(); i++)
                        pBaseTabbedPane.setEnabledAt(i, true);
                } catch (Exception e) {
                }
            }
            dailyDaysAdjuster.setEnabled(!noRB.isSelected());
            dailyHoursAdjuster.setEnabled(!noRB.isSelected());
            dailyMinutesAdjuster.setEnabled(!noRB.isSelected());
            dailyDaysRB.setEnabled(!noRB.isSelected());
            dailyHoursRB.setEnabled(!noRB.isSelected());
            dailyMinutesRB.setEnabled(!noRB.isSelected());

            weeklyMoCB.setEnabled(!noRB.isSelected());
            weeklyDiCB.setEnabled(!noRB.isSelected());
            weeklyMiCB.setEnabled(!noRB.isSelected());
            weeklyDoCB.setEnabled(!noRB.isSelected());
            weeklyFrCB.setEnabled(!noRB.isSelected());
            weeklySaCB.setEnabled(!noRB.isSelected());
            weeklySoCB.setEnabled(!noRB.isSelected());
            weeklyAdjuster.setEnabled(!noRB.isSelected());

            monthlyTagRB.setEnabled(!noRB.isSelected());
            monthlyMonatRB.setEnabled(!noRB.isSelected());
            monthlyTagAdjuster.setEnabled(!noRB.isSelected());
            monthlyMonateAdjuster.setEnabled(!noRB.isSelected());
            monthlyAmErstenZweitenCB.setEnabled(!noRB.isSelected());
            monthlyAmWochentagCB.setEnabled(!noRB.isSelected());
            monthlyAmMonateAdjuster.setEnabled(!noRB.isSelected());

            if (useOffsetColumn) {
                monthlyRelOffsetLabel.setEnabled(!noRB.isSelected());
                monthlyRelOffsetTageLabel.setEnabled(!noRB.isSelected());
                monthlyRelOffsetAdjuster.setEnabled(!noRB.isSelected());
            }
            yearlyAbsRB.setEnabled(!noRB.isSelected());
            yearlyRelRB.setEnabled(!noRB.isSelected());
            yearlyAbsMonatCB.setEnabled(!noRB.isSelected());
            yearlyAbsErstenZweitenAdjuster.setEnabled(!noRB.isSelected());
            yearlyAbsJahreAdjuster.setEnabled(!noRB.isSelected());
            yearlyRelErstenZweitenCB.setEnabled(!noRB.isSelected());
            yearlyRelWochentagCB.setEnabled(!noRB.isSelected());
            yearlyRelMonatCB.setEnabled(!noRB.isSelected());
            yearlyRelJahreAdjuster.setEnabled(!noRB.isSelected());
            if (useOffsetColumn) {
                yearlyRelOffsetLabel.setEnabled(!noRB.isSelected());
                yearlyRelOffsetAdjuster.setEnabled(!noRB.isSelected());
                yearlyRelOffsetTageLabel.setEnabled(!noRB.isSelected());
            }
        } catch (Exception e) {
        }
    }

    public void getDefaultMediaPool() {
        // Version "1.5" has no defaults to read, so the pool is set to null. Any other version
        // string queries the defaults table.
        String dbVersion = Globals.getClipped(dbConnection.serverName + "_DBVersion");
        if (dbVersion.equals((String) "1.5")) {
            defaultMediaPool = null;

        } // Version 1.5
        else {
            // Version >=1.6 -> Defaults aus der Datenbank

            Statement st = dbConnection.getDBConnectionStatement();
            String query = null;
            ResultSet rs = null;

            query = "SELECT * FROM defaults WHERE (key='media_pool') " +
                    "  AND (user_name='sesam')";

            try {
                if (Trace.actLevel >= 6) {
                    MessageView.trcTA.trace("Executing Query : '" + query + "'");
                }
                rs = st.executeQuery(query);
                // With no matching row, defaultMediaPool keeps whatever value it already had. It
                // is not reset to null.
                if (rs.next()) {
                    defaultMediaPool = rs.getString("value");
                }
            } catch (SQLException ex) {
                // This error trace is written at every trace level. Afterwards the field keeps its
                // prior value.
                MessageView.trcTA.trace("SQLException: " + ex.getMessage());
            }
        } // Version >=1.6
        if (Trace.actLevel >= 7) {
            MessageView.trcTA.trace("defaultMediaPool='" + defaultMediaPool + "'");
        }
    }

    public void setDefMediaPool() {

        String dbVersion = Globals.getClipped(dbConnection.serverName + "_DBVersion");
        if (!dbVersion.equals((String) "1.5")) {

            String newMediaPool = "";
            // Which combo supplies the value depends on the dialogType prefix. Any other type
            // leaves the empty string.
            if (dialogType.startsWith("mediapools")) {
                newMediaPool = (String) medienPoolCB.getSelectedItem();
            } else if (dialogType.startsWith("task")) {
                newMediaPool = (String) taskMedienPoolCB.getSelectedItem();
            }

            // The stored default is read again first, so the comparison and the insert-or-update
            // choice use the current database value.
            getDefaultMediaPool();
            if (newMediaPool.equals(defaultMediaPool)) {
                JOptionPane.showMessageDialog(this,
                        LocalStrings.getString("ScheduleDialog.Dialog_Actual_value") + defaultMediaPool + "'",
                        LocalStrings.getString("ScheduleDialog.Dialog_Default_value_of_media_pool"), JOptionPane.INFORMATION_MESSAGE);
            } else {
                String string1 = LocalStrings.getString("ScheduleDialog._Yes");
                String string2 = LocalStrings.getString("ScheduleDialog._No");
                Object[] options = {string1, string2};
                int reply = JOptionPane.showOptionDialog(this,
                        LocalStrings.getString("ScheduleDialog.Dialog_Current_value") + defaultMediaPool + "'\n'" + newMediaPool + LocalStrings.getString("ScheduleDialog.Dialog_Define_as_new_default"),
                        LocalStrings.getString("ScheduleDialog.Dialog_New_default_for_media_pool"),
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE,
                        null,
                        options,
                        string2);
                if (reply == JOptionPane.YES_OPTION) {
                    Table t = new Table("defaults");
                    t.col.put("key", "media_pool");
                    t.col.put("value", newMediaPool);
                    // The defaults row is keyed by "media_pool" plus the user column, filled from
                    // the clipped "user" value.
                    t.col.put((String) userColumnName, Globals.getClipped("user"));

                    // If no default was read, a new row is inserted. Otherwise the existing row is
                    // updated.
                    if (defaultMediaPool == null) {
                        if (Trace.actLevel >= 7) {
                            MessageView.trcTA.trace("inserting newMediaPool='" + newMediaPool + "'");
                        }
                        Insert insert = new Insert(dbConnection);
                        insert.defaults(t);
                    } else {
                        if (Trace.actLevel >= 7) {
                            MessageView.trcTA.trace("updating newMediaPool='" + newMediaPool + "'");
                        }
                        Update update = new Update(dbConnection);
                        update.defaults(t);
                    }
                }

            }
        }
    }

    /* set Default for taskMediapool */
    private void taskMemButton_actionPerformed(ActionEvent event) {
        setDefMediaPool();
    }

    /* set Default for mediaMediapool */
    private void mediaMemButton_actionPerformed(ActionEvent event) {
        setDefMediaPool();
    }

    public String getCVSId() {
        return new String("$Id: ScheduleDialog.java,v 1.90.2.12 2007/06/27 12:08:49 dev Exp $");
    }

    public RestoreTaskEventPanel getRestoreTaskEventPanel() {
        return restoreTaskEventPanel;
    }

    public void setRestoreTaskEventPanel(RestoreTaskEventPanel restoreTaskEventPanel) {
        this.restoreTaskEventPanel = restoreTaskEventPanel;
    }

    private String getTaskLevel() {
        return taskLevelAdjuster.getValue().toString();
    }

    private String getMediaLevel() {
        return mediaLevelAdjuster.getValue().toString();
    }

    private String getCmdLevel() {
        return cmdLevelAdjuster.getValue().toString();
    }

    private String getAnzahl() {
        return anzahlAdjuster.getValue().toString();
    }

    private String getSuppress() {
        if (taskSuppressCB.isSelected()) {
            // The checkbox state is stored as the text "1" or "0".
            return "1";
        } else {
            return "0";
        }
    }

    private String getDrive() {
        String drv = (String) taskDriveCB.getSelectedItem();
        // Both no selection and the single-space entry become the four-letter text "null", not a
        // Java null.
        if (drv == null) {
            return "null";
        }
        if ((drv.compareTo(" ") == 0)) {
            return "null";
        }
        return drv;
    }

    private String getInterface() {
        String intrfc = (String) taskInterfaceCB.getSelectedItem();
        // Only a missing selection becomes "null". Unlike getDrive, a single-space entry is
        // returned unchanged.
        if (intrfc == null) {
            return "null";
        }
        return intrfc;
    }

    private void setInterface(String s) {
        taskInterfaceCB.setSelectedItem(s);
    }

    private String getTaskMediaPool() {
        String s = (String) taskMedienPoolCB.getSelectedItem();

        // A missing pool becomes an empty string, not the text "null" used for drive and
        // interface.
        if (s == null) {
            return "";
        }
        return s;
    }

    private void setTaskMediaPool(String s) {
        taskMedienPoolCB.setSelectedItem(s);
    }

    /**
     * Opens the dialog to start a migration task at once. It always returns true. With a null
     * name, a clipped migration task of this server wins over the first restore task found. If
     * neither exists, the name becomes empty.
     */
    public boolean initializeWithGivenMigrationTask(String name) {
        String title = LocalStrings.getString("TaskByClient.Item_Immediate_start") + " " + LocalStrings.getString("ScheduleDialog.Migration_task");
        dialogType = "migrationStart";
        termsTable = new Table("termsTable");
        boolean success = true;
        tabbedPane.removeAll();
        String serverName = (String) Globals.getServerCBModel().getSelectedItem();
        // The connection must be set before the title, the id lookup and the clipped-key lookup,
        // since all three use its server name.
        dbConnection = Globals.getConnection(serverName);

        if (name == null) {
            String clippedMigrationID = Globals.getClipped("clippedMigrationTask_" + dbConnection.serverName);
            Object[] selectionValues = getSelectionValues();
            // no restore tasks found: fall back to the clipped task or an empty name
            Object initialSelectionValue = (selectionValues != null && selectionValues.length > 0) ? selectionValues[0] : null;
            if (clippedMigrationID != null) {
                initialSelectionValue = clippedMigrationID;
            }
            name = (String) initialSelectionValue;
            if (name == null) {
                name = "";
            }
        }

        setTitle(title + " " + name + " [" + dbConnection.serverName + "]");
        // Returns "0" when no restore event matches the name.
        selectedID = getSelectedID(name);
        // The base schedule layout is built before the migration-specific part is added. The
        // restore event panel must be non-null once both calls return.
        newDialogForSchedule();
        startDialogForMigration();
        getRestoreTaskEventPanel().setRestoreTaskname(name);
        // The priority starts at 1 rather than taking the spinner's previous value.
        taskLevelAdjuster.setValue(new Integer(1));
        this.delText = LocalStrings.getString("ScheduleDialog._Restore");

        return success;
    }

    private String getSelectedID(String name) {
        Statement st;
        st = dbConnection.getDBConnectionStatement();
        String id = "0";
        // quotes in the name are doubled so it stays a single SQL string literal
        String query = "SELECT id FROM restore_events WHERE object=" + "'" + name.replace("'", "''") + "'";
        try {
            if (Trace.actLevel >= 6) {
                MessageView.trcTA.trace("Executing Query : '" + query + "'");
            }
            ResultSet rs = st.executeQuery(query);
            // With several matching events, the last row returned wins.
            while (rs.next()) {
                id = rs.getString(1);
            }
        } catch (SQLException ex) {
            // A failed query leaves the id at "0".
            if (Trace.actLevel >= 1) {
                MessageView.trcTA.trace("SQLException: " + ex.getMessage());
            }
        }
        return id;
    }

    private Object[] getSelectionValues() {
        // Fills a throwaway combo model only to collect task names. The rest_typ filter limits
        // which restore tasks are offered.
        String query = "SELECT r_task FROM restore_tasks WHERE rest_typ = 'fu'";
        ComboBox taskcb = new ComboBox(dbConnection);
        StringComboBoxModel model = new StringComboBoxModel();
        taskcb.fill(model, query, false);
        Object[] retval = null;
        try {
            // Returns null if reading the items fails. The caller treats null like an empty list.
            retval = model.getItems();
        } catch (Exception e) {
            if (Trace.actLevel >= 1) {
                MessageView.trcTA.trace("SQLException: " + e.getMessage());
            }
        }
        return retval;
    }

    private void doDisposeAction() {
        try {
            // The bounds are saved before dispose, so the next opening can restore the size and
            // position. Any failure in either step is ignored.
            Placer.saveBounds(this);
            dispose();
        } catch (Exception ex) {
        }
    }
}
