package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.models.StringComboBoxModel;
import de.dorrora.sesam.gui.common.Trace;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * Dialog that loads one schedule event (task, restore, media pool or command) by selectedID into
 * its widgets, and mirrors each row's columns into per-kind Table maps. Each fill also writes id,
 * schedule and type into termsTable, so termsTable must exist before any fill method runs.
 */
public class ScheduleDialog extends UpdateableJDialog {

    private String selectedID;

    /**
     * Localized entry that stands for a missing label. It is used both as the first combo choice
     * and as the selection when the label or emergency column is NULL.
     */
    private String GETOLDEST = LocalStrings
            .getString("ScheduleDialog._acc_GETOLDEST");

    private boolean isDefined;

    private boolean doTableUpdate;

    private Table taskEventsTable;

    private Table restoreEventsTable;

    private Table mediaPoolsEventsTable;

    private Table commandEventsTable;

    private Table termsTable;

    LocalDBConns dbConnection;

    /**
     * Column read for the command user. It is read after "owner", so a non-null value here
     * replaces the owner text in cmdUser.
     */
    private String userColumnName = "user_name";

    /**
     * While false, the "suppress" column is never read for task, media or command events. Restore
     * events always read it.
     */
    private boolean useSuppressColumn = false;

    JTextField scheduleTextField = new JTextField();

    // task events
    JComboBox taskfdicCB = new JComboBox();

    JComboBox onoffCB = new JComboBox();

    JComboBox taskMedienPoolCB = new JComboBox();

    JComboBox taskDriveCB = new JComboBox();

    JComboBox taskInterfaceCB = new JComboBox();

    NumAdjuster taskLevelAdjuster = new NumAdjuster();

    JCheckBox taskSuppressCB = new JCheckBox();

    // media events
    JTextField laufwerksgruppeField = new JTextField();

    JComboBox laufwerkCB = new JComboBox();

    JComboBox bandlabelCB = new JComboBox();

    JComboBox ersatzlabelCB = new JComboBox();

    NumAdjuster anzahlAdjuster = new NumAdjuster();

    JTextField wechselstrategieTextField = new JTextField();

    NumAdjuster mediaLevelAdjuster = new NumAdjuster();

    JCheckBox mediaSuppressCB = new JCheckBox();

    // command events
    NumAdjuster cmdLevelAdjuster = new NumAdjuster();

    JCheckBox cmdSuppressCB = new JCheckBox();

    JTextField cmdObject = new JTextField();

    JTextField cmdCommand = new JTextField();

    JTextField cmdUser = new JTextField();

    StringComboBoxModel bandLabelModel = new StringComboBoxModel();

    StringComboBoxModel laufwerkCBModel = new StringComboBoxModel();

    StringComboBoxModel ersatzLabelModel = new StringComboBoxModel();
    
    StringComboBoxModel taskMedienPoolCBModel = new StringComboBoxModel();

    StringComboBoxModel cmdClientCBModel = new StringComboBoxModel();

    private void fillTaskEventTab() {

        String s = null;

        // For an entry that is not yet defined, the fill raises doTableUpdate. None of the fill
        // methods lowers it again.
        if (!isDefined)
            doTableUpdate = true;

        Statement st = dbConnection.getDBConnectionStatement();
        Select select = new Select();

        String query = " SELECT * FROM task_events WHERE id = ?";

        String sMediaPool = "";

        taskEventsTable = new Table("taskEvents");

        try {
            // execute Query
            if (Trace.actLevel >= 6)
                MessageView.trcTA.trace("Executing Query : '" + query + "'");
            PreparedStatement ps = st.getConnection().prepareStatement(query);
            ps.setString(1, selectedID);
            ResultSet rs = ps.executeQuery();

            // Every matching row overwrites the previous one, so the last row's values end up in
            // the widgets.
            while (rs.next()) {
                s = rs.getString("id");
                if (s != null) {
                    taskEventsTable.col.put("id", s);
                    termsTable.col.put("id", s);
                }

                s = rs.getString("object");
                if (s != null)
                    taskEventsTable.col.put("object", s);

                s = rs.getString("owner");
                if (s != null)
                    taskEventsTable.col.put("owner", s);

                s = rs.getString("schedule");
                if (s != null) {
                    taskEventsTable.col.put("schedule", s);
                    termsTable.col.put("schedule", s);
                }

                s = rs.getString("priority");
                if (s != null) {
                    taskEventsTable.col.put("priority", s);
                    // priority must be an integer string. Anything else throws
                    // NumberFormatException, which the SQLException handler below does not catch.
                    Integer i = new Integer(s);
                    taskLevelAdjuster.setValue(i.intValue());
                }

                if (useSuppressColumn) {
                    s = rs.getString("suppress");
                    if (s != null) {
                        taskEventsTable.col.put("suppress", s);
                        Integer i = new Integer(s);
                        // Any positive value checks the box. A zero leaves whatever state the box
                        // already had; it is never unchecked here.
                        if (i.intValue() > 0)
                            taskSuppressCB.setSelected(true);
                    }
                }

                s = rs.getString("fdi_typ");

                if (Trace.actLevel >= 7)
                    MessageView.trcTA.trace("got fdi_typ: " + s);

                if (s != null) {
                    taskEventsTable.col.put("fdi_typ", s);

                    if ((s.equals("F")) || (s.equals("FH")) || (s.equals("FC")))
                        taskfdicCB.setSelectedItem("FULL");
                    else if ((s.equals("D")) || (s.equals("DH"))
                            || (s.equals("DC")))
                        taskfdicCB.setSelectedItem("DIFF");
                    else if ((s.equals("I")) || (s.equals("IH"))
                            || (s.equals("IC")))
                        taskfdicCB.setSelectedItem("INC ");
                    else if ((s.equals("C")) || (s.equals("CH"))
                            || (s.equals("CC")))
                        taskfdicCB.setSelectedItem("COPY");

                    // The second letter picks the mode: 'H' selects index 0 and 'C' selects index
                    // 1. A one-letter code such as "F" also falls back to index 0.
                    if ((s.length() > 1) && (s.charAt(1) == 'H')) {
                        if (Trace.actLevel >= 7)
                            MessageView.trcTA.trace("online");
                        onoffCB.setSelectedIndex(0);
                    }
                    else if ((s.length() > 1) && (s.charAt(1) == 'C')) {
                        if (Trace.actLevel >= 7)
                            MessageView.trcTA.trace("offline");
                        onoffCB.setSelectedIndex(1);
                    }
                    else {
                        if (Trace.actLevel >= 7)
                            MessageView.trcTA
                                    .trace("on/offline not given so set to online");
                        onoffCB.setSelectedIndex(0);
                    }
                }

                s = rs.getString("grp_flag");
                if (s != null)
                    taskEventsTable.col.put("grp_flag", s);

                s = rs.getString("media_pool");
                if (s != null) {
                    taskEventsTable.col.put("media_pool", s);
                    sMediaPool = s;
                }

                s = rs.getString("drive_num");
                if (s != null) {
                    taskEventsTable.col.put("drive_num", s);
                }
                else {
                    // The literal text "null" marks a missing drive. The checks after the query
                    // test for it and select the blank " " entry instead.
                    taskEventsTable.col.put("drive_num", "null");
                }

                taskEventsTable.col.put("i_name", getInterface()); // set some
                                                                    // to avoid
                                                                    // later
                                                                    // null value
            }
            ps.close();

            // The type is set after the loop, so it is "B" even when no row matched.
            termsTable.col.put("type", "B");

        } catch (SQLException ex) {
            MessageView.trcTA.trace("SQLException: " + ex.getMessage());
        }
        // Runs even if the event query failed. In that case sMediaPool stays "" and that empty
        // text is what gets selected.
        try { // get media pools
            query = select.scheduleMediaDates();
            ComboBox cb = new ComboBox(dbConnection);

            // The model is cleared before filling, so repeated calls do not stack pool names.
            taskMedienPoolCBModel.removeAllElements();
            cb.fill(taskMedienPoolCBModel, query, false);
            if(sMediaPool != null) {
                taskMedienPoolCB.setSelectedItem(sMediaPool);
            }
        } catch (Exception ex) {
            MessageView.trcTA.trace("SQLException: " + ex.getMessage());
        }

        fillDriveGrp_and_Interfaces();

        s = (String) taskEventsTable.col.get("drive_num");
        if (!s.equals("null"))
            taskDriveCB.setSelectedItem(s);
        else
            taskDriveCB.setSelectedItem(" ");

        s = (String) taskEventsTable.col.get("i_name");
        if (!s.equals("null")) {
            taskInterfaceCB.setSelectedItem(s);
        }
    }

    private void fillRestoreEventTab() {
        System.out.println("ScheduleDialog: fillRestoreEventTab()...");
        String s = null;

        if (!isDefined)
            doTableUpdate = true;

        Statement st = dbConnection.getDBConnectionStatement();

        String query = " SELECT * FROM restore_events WHERE id = ?";

        restoreEventsTable = new Table("restoreEvents");

        try {
            // execute Query
            if (Trace.actLevel >= 6)
                MessageView.trcTA.trace("Executing Query : '" + query + "'");
            PreparedStatement ps = st.getConnection().prepareStatement(query);
            ps.setString(1, selectedID);
            ResultSet rs = ps.executeQuery();

            // Only the first row is read. The trace below reports an empty result.
            if (rs.next()) {
                // id
                s = rs.getString("id");
                if (s != null) {
                    restoreEventsTable.col.put("id", s);
                    termsTable.col.put("id", s);
                }

                // object
                s = rs.getString("object");
                if (s != null) {
                    restoreEventsTable.col.put("object", s);
                    getRestoreTaskEventPanel().setRestoreTaskname(s);
                }

                // schedule
                s = rs.getString("schedule");
                if (s != null) {
                    restoreEventsTable.col.put("schedule", s);
                    termsTable.col.put("schedule", s);
                }

                // priority
                s = rs.getString("priority");
                if (s != null) {
                    restoreEventsTable.col.put("priority", s);
                    Integer i = new Integer(s);
                    // Restore events reuse the task tab's level adjuster and suppress box.
                    taskLevelAdjuster.setValue(i.intValue());
                }

                // owner
                s = rs.getString("owner");
                if (s != null) {
                    restoreEventsTable.col.put("owner", s);
                }

                // suppress
                s = rs.getString("suppress");
                if (s != null) {
                    restoreEventsTable.col.put("suppress", s);
                    Integer i = new Integer(s);
                    if (i.intValue() > 0)
                        taskSuppressCB.setSelected(true);
                }

                // drive_num
                s = rs.getString("drive_num");
                if (s != null) {
                    restoreEventsTable.col.put("drive_num", s);
                }
                else {
                    restoreEventsTable.col.put("drive_num", "null");
                }

                // i_name
                s = rs.getString("i_name");
                if (s != null) {
                    restoreEventsTable.col.put("i_name", s);
                    // Sets the interface before fillDriveGrp_and_Interfaces runs further down.
                    setInterface(s);
                }

                // listmode
                s = rs.getString("listmode");
                if (s != null) {
                    restoreEventsTable.col.put("listmode", s);
                }

                // absolute flag
                s = rs.getString("absolute_flag");
                if (s != null) {
                    restoreEventsTable.col.put("absolute_flag", s);
                    getRestoreTaskEventPanel().setAbsoluteFlag(s);
                }

                // Start Save Set
                s = rs.getString("saveset_start");
                if (s != null) {
                    restoreEventsTable.col.put("saveset_start", s);
                    getRestoreTaskEventPanel().setSavesetStart(s);
                }

                // End Save Set
                s = rs.getString("saveset_end");
                if (s != null) {
                    restoreEventsTable.col.put("saveset_end", s);
                    getRestoreTaskEventPanel().setSavesetEnd(s);
                }

                // Slice
                s = rs.getString("min_max");
                if (s != null) {
                    restoreEventsTable.col.put("min_max", s);
                    getRestoreTaskEventPanel().setMinMax(s);
                }

                // Start Sichtag
                s = rs.getString("date_start");
                if (s != null) {
                    restoreEventsTable.col.put("date_start", s);
                    getRestoreTaskEventPanel().setSichtagStart(s);
                }

                // End Sichtag
                s = rs.getString("date_end");
                if (s != null) {
                    restoreEventsTable.col.put("date_end", s);
                    getRestoreTaskEventPanel().setSichtagEnd(s);
                }

                // Status
                s = rs.getString("state");
                if (s != null) {
                    restoreEventsTable.col.put("state", s);
                    getRestoreTaskEventPanel().setStatus(s);
                }

                // CFDI
                s = rs.getString("CFDI_type");
                if (s != null) {
                    restoreEventsTable.col.put("CFDI_type", s);
                    getRestoreTaskEventPanel().setCFDITtypes(s);
                }

                // media_pools
                s = rs.getString("media_pools");
                if (s != null) {
                    restoreEventsTable.col.put("media_pools", s);
                    getRestoreTaskEventPanel().setPools(s);
                }

                // media tolerance
                s = rs.getString("media_tolerance");
                if (s != null) {
                    restoreEventsTable.col.put("media_tolerance", s);
                    getRestoreTaskEventPanel().setToleranz(s);
                }

                // media preference
                s = rs.getString("media_preference");
                if (s != null) {
                    restoreEventsTable.col.put("media_preference", s);
                    getRestoreTaskEventPanel().setPreferenz(s);
                }
            }
            else {
                if (Trace.actLevel >= 7)
                    MessageView.trcTA.trace("ResultSet is empty.");
            }
            ps.close();

            // "R" is written even when the result set was empty.
            termsTable.col.put("type", "R");

        } catch (SQLException ex) {
            MessageView.trcTA.trace("SQLException: " + ex.getMessage());
        }

        fillDriveGrp_and_Interfaces();

        s = (String) restoreEventsTable.col.get("drive_num");
        if (!s.equals("null"))
            taskDriveCB.setSelectedItem(s);
        else
            taskDriveCB.setSelectedItem(" ");

        s = (String) restoreEventsTable.col.get("i_name");
        if (!s.equals("null")) {
            taskInterfaceCB.setSelectedItem(s);
        }

        getRestoreTaskEventPanel().repaint();
    }

    private void fillMediaEventTab() {
        String s;

        if (!isDefined)
            doTableUpdate = true;

        Statement st = dbConnection.getDBConnectionStatement();
        Select select = new Select();
        ComboBox cb = new ComboBox(dbConnection);

        String query = " SELECT * FROM mediapools_events WHERE id = ?";

        mediaPoolsEventsTable = new Table("mediaPoolsEvents");

        String sLabel = "";

        String sEmergency = "";

        String sDrive = " ";

        try {

            // executeQuery
            if (Trace.actLevel >= 6)
                MessageView.trcTA.trace("Executing Query : '" + query + "'");
            PreparedStatement ps = st.getConnection().prepareStatement(query);
            ps.setString(1, selectedID);
            ResultSet rs = ps.executeQuery();

            while (rs.next()) {

                s = rs.getString("id");
                if (s != null) {
                    mediaPoolsEventsTable.col.put("id", s);
                    termsTable.col.put("id", s);
                }

                s = rs.getString("object");
                if (s != null)
                    mediaPoolsEventsTable.col.put("object", s);

                s = rs.getString("owner");
                if (s != null)
                    mediaPoolsEventsTable.col.put("owner", s);

                s = rs.getString("schedule");
                if (s != null) {
                    mediaPoolsEventsTable.col.put("schedule", s);
                    termsTable.col.put("schedule", s);
                }

                s = rs.getString("priority");
                if (s != null) {
                    mediaPoolsEventsTable.col.put("priority", s);
                    Integer i = new Integer(s);
                    mediaLevelAdjuster.setValue(i.intValue());
                }

                if (useSuppressColumn) {
                    s = rs.getString("suppress");
                    if (s != null) {
                        mediaPoolsEventsTable.col.put("suppress", s);
                        Integer i = new Integer(s);
                        if (i.intValue() > 0)
                            mediaSuppressCB.setSelected(true);
                    }
                }

                s = rs.getString("drive");
                sDrive = s;
                if (s != null) {
                    mediaPoolsEventsTable.col.put("drive", s);
                }

                s = rs.getString("grp_flag");
                if (s != null)
                    mediaPoolsEventsTable.col.put("grp_flag", s);

                s = rs.getString("m_count");
                if (s != null) {
                    mediaPoolsEventsTable.col.put("m_count", s);
                    Integer i = new Integer(s);
                    // The range 1..99 is applied before the value is set.
                    anzahlAdjuster.setMinMax(1, 99);
                    anzahlAdjuster.setValue(i.intValue());
                }

                s = rs.getString("label");
                // A NULL label is stored as the text "null" in the table, while the combo shows
                // GETOLDEST.
                if (s == null) {
                    mediaPoolsEventsTable.col.put("label", "null");
                    sLabel = GETOLDEST;
                }
                else {
                    mediaPoolsEventsTable.col.put("label", s);
                    sLabel = s;
                }

                s = rs.getString("emergency");
                if (s == null) {
                    mediaPoolsEventsTable.col.put("emergency", "null");
                    sEmergency = GETOLDEST;
                }
                else {
                    mediaPoolsEventsTable.col.put("emergency", s);
                    sEmergency = s;
                }
            }
            ps.close();
            termsTable.col.put("type", "M");
        } catch (SQLException ex) {
            MessageView.trcTA.trace("SQLException: " + ex.getMessage());
        }

        // Fill CB's
        query = select.mediaLabel();

        // GETOLDEST goes in as the first choice ahead of the queried labels, so a NULL label still
        // has a matching entry to select.
        bandLabelModel.addElement(GETOLDEST);
        cb.fill(bandLabelModel, query, false);

        ersatzLabelModel.addElement(GETOLDEST);
        cb.fill(ersatzLabelModel, query, false);

        // Both selections run after the models are filled; before that the items would not exist
        // yet.
        ersatzlabelCB.setSelectedItem(sEmergency);
        bandlabelCB.setSelectedItem(sLabel);

        // Looks up the drive group through the pool whose name equals the event's object.
        query = " SELECT drive_groups.grp_name, drive_groups.grp_id FROM drive_groups, media_pools WHERE name = ?"
                + " AND drive_groups.grp_id=media_pools.drive_grp";

        String holdGrp_id;

        ResultSet rs = null;

        try {
            // executeQuery
            if (Trace.actLevel >= 6)
                MessageView.trcTA.trace("Executing Query : '" + query + "'");
            PreparedStatement ps = st.getConnection().prepareStatement(query);
            // If no object was read, String.valueOf turns the missing value into the text "null",
            // and that text is bound as the pool name.
            ps.setString(1, String.valueOf(mediaPoolsEventsTable.col.get("object")));
            rs = ps.executeQuery();

            if (rs.next()) {
                laufwerksgruppeField.setText(rs.getString(1));

                holdGrp_id = rs.getString(2);

                // grp_id is inlined as a string literal, so quoteLiteral doubles any single quote
                // first. For example, a'b becomes a''b.
                query = "SELECT hw_drives.drive_num FROM drive_groups, hw_drives WHERE drive_groups.grp_id = hw_drives.grp_id AND drive_groups.grp_id='"
                        + quoteLiteral(holdGrp_id) + "'";

                // The blank first entry lets a "no drive" choice be selected.
                laufwerkCBModel.addElement(new String(" "));
                cb.fill(laufwerkCBModel, query, false);

                if (!laufwerkCBModel.isEmpty())
                    laufwerkCB.setSelectedIndex(0);// select first entry
                laufwerkCB.repaint();
            }
            ps.close();

        } catch (SQLException ex) {
            MessageView.trcTA.trace("SQLException: " + ex.getMessage());
        }

        // Overrides the index-0 default set above with the drive read from the event row. This
        // runs even if the group lookup found nothing.
        laufwerkCB.setSelectedItem(sDrive);
        laufwerkCB.repaint();

        // media change strategy
        query = " SELECT media_strg FROM media_pools WHERE name = ?";

        try {
            // executeQuery
            if (Trace.actLevel >= 6)
                MessageView.trcTA.trace("Executing Query : '" + query + "'");
            PreparedStatement ps = st.getConnection().prepareStatement(query);
            ps.setString(1, String.valueOf(mediaPoolsEventsTable.col.get("object")));
            rs = ps.executeQuery();

            // If several pools match, the strategy of the last one remains in the field.
            while (rs.next()) {
                wechselstrategieTextField.setText(rs.getString(1));
            }
            ps.close();
        } catch (SQLException ex) {
            if (Trace.actLevel >= 1)
                MessageView.trcTA.trace("SQLException: " + ex.getMessage());
        }

    }

    private void fillCommandEventTab() {

        String s = null;

        if (!isDefined)
            doTableUpdate = true;

        // Clients are loaded first so that the host read below can be found in the model and
        // selected.
        fillCmdClients();

        Statement st = dbConnection.getDBConnectionStatement();

        String query = " SELECT * FROM command_events WHERE id = ?";

        commandEventsTable = new Table("commandEvents");

        try {
            // execute Query
            if (Trace.actLevel >= 6)
                MessageView.trcTA.trace("Executing Query : '" + query + "'");
            PreparedStatement ps = st.getConnection().prepareStatement(query);
            ps.setString(1, selectedID);
            ResultSet rs = ps.executeQuery();

            while (rs.next()) {
                s = rs.getString("id");
                if (s != null) {
                    commandEventsTable.col.put("id", s);
                    termsTable.col.put("id", s);
                }

                s = rs.getString("object");
                if (s != null) {
                    commandEventsTable.col.put("object", s);
                    cmdObject.setText(s);
                }

                s = rs.getString("schedule");
                if (s != null) {
                    commandEventsTable.col.put("schedule", s);
                    termsTable.col.put("schedule", s);
                    scheduleTextField.setText(s);
                }

                s = rs.getString("priority");
                if (s != null) {
                    commandEventsTable.col.put("priority", s);
                    Integer i = new Integer(s);
                    cmdLevelAdjuster.setValue(i.intValue());
                }

                if (useSuppressColumn) {
                    s = rs.getString("suppress");
                    if (s != null) {
                        commandEventsTable.col.put("suppress", s);
                        Integer i = new Integer(s);
                        if (i.intValue() > 0)
                            cmdSuppressCB.setSelected(true);
                    }
                }

                s = rs.getString("owner");
                if (s != null) {
                    commandEventsTable.col.put("owner", s);
                    cmdUser.setText(s);
                }

                // The row's own type replaces the termsTable type; the other fills write a fixed
                // letter instead.
                s = rs.getString("type");
                if (s != null) {
                    commandEventsTable.col.put("type", s);
                    termsTable.col.put("type", s);
                }

                s = rs.getString("host");
                if (s != null) {
                    commandEventsTable.col.put("host", s);

                    // A host that is not among the listed clients is still recorded in the table
                    // but leaves the combo selection unchanged.
                    if (cmdClientCBModel.contains(s))
                        cmdClientCBModel.setSelectedItem(s);
                }

                s = rs.getString(userColumnName);
                if (s != null) {
                    commandEventsTable.col.put(userColumnName, s);
                    cmdUser.setText(s);
                }

                s = rs.getString("command");
                if (s != null) {
                    // The command text is stored under the key "drive_num" in commandEventsTable.
                    commandEventsTable.col.put("drive_num", s);
                    cmdCommand.setText(s);
                }
            }
            ps.close();
        } catch (SQLException ex) {
            MessageView.trcTA.trace("SQLException: " + ex.getMessage());
        }
    }

    private void fillCmdClients() {

        Statement st = dbConnection.getDBConnectionStatement();

        String query = "SELECT name FROM clients ORDER BY name";

        try {
            // execute Query
            if (Trace.actLevel >= 6)
                MessageView.trcTA.trace("Executing Query : '" + query + "'");

            ResultSet rs = st.executeQuery(query);

            // Appends to the existing model without clearing it first.
            while (rs.next())
                cmdClientCBModel.addElement(rs.getString(1));

        } catch (SQLException ex) {
            if (Trace.actLevel >= 1)
                MessageView.trcTA.trace("SQLException: " + ex.getMessage());
        }
    }

    /**
     * Escapes a value for use inside a single-quoted SQL literal by doubling every single quote.
     * Null stays null, and string concatenation then renders it as the text "null".
     */
    private static String quoteLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
