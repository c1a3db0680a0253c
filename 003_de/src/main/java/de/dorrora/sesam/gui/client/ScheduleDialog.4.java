package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.JButtonGroupPanel;
import com.symantec.itools.javax.swing.borders.LineBorder;
import com.symantec.itools.javax.swing.borders.TitledBorder;
import com.symantec.itools.javax.swing.icons.ImageIcon;
import com.symantec.itools.javax.swing.models.StringComboBoxModel;

import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.Trace;
import de.dorrora.swing.JCancelButton;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * Dialog for one schedule. fillScheduleTab loads a schedules row into the tab controls and records
 * each value it reads in scheduleTable.col under the same column name.
 */
public class ScheduleDialog extends UpdateableJDialog {

    private String currentSchedule;
    private boolean doScheduleTableUpdate = false;
    private Table scheduleTable;
    LocalDBConns dbConnection;
    /**
     * Both flags stay false until setDayOffset or setSuppress finds the matching column.
     */
    private boolean useOffsetColumn = false;
    private boolean useSuppressColumn  = false;
    UserDefScheduDialog gUDSD = null;
    /**
     * Static, so it applies to every instance. When true, USR schedules are shown on the
     * user-defined tab through UserDefScheduDialog.
     */
    private static boolean gbUseUDSD = true;
    private static boolean gbTrace = false;
    /**
     * Localized placeholder name. A schedule whose name equals it is treated as new, and no row is
     * loaded for it.
     */
    private static String gNewSchedule = LocalStrings.getString("ScheduleDialog._New_schedule"); //$NON-NLS-1$

    JPanel gPanelUserDef = new JPanel();

    //"once" tab controls
    JCheckBox useEndCheckBox = new JCheckBox();
    JTextField beginTextField = new JTextField();
    JTextField endTextField = new JTextField();

    //time adjusters
    TimeAdjuster startAdjuster = new TimeAdjuster();
    TimeAdjuster durationAdjuster = new TimeAdjuster();

    //basic section
    JRadioButton yesRB = new JRadioButton();
    JRadioButton noRB = new JRadioButton();
    JComboBox scheduleCB = new JComboBox();
    JTextField scheduleTextField = new JTextField();

    //definition tabs
    JTabbedPane pBaseTabbedPane = new JTabbedPane();
    JPanel oncePanel = new JPanel();
    JPanel dailyPanel = new JPanel();
    NumAdjuster dailyDaysAdjuster = new NumAdjuster();
    NumAdjuster dailyHoursAdjuster = new NumAdjuster();
    NumAdjuster dailyMinutesAdjuster = new NumAdjuster();
    JRadioButton dailyDaysRB = new JRadioButton();
    JRadioButton dailyHoursRB = new JRadioButton();
    JRadioButton dailyMinutesRB = new JRadioButton();
    JPanel weeklyPanel = new JPanel();
    JCheckBox weeklyMoCB = new JCheckBox();
    JCheckBox weeklyDiCB = new JCheckBox();
    JCheckBox weeklyMiCB = new JCheckBox();
    JCheckBox weeklyDoCB = new JCheckBox();
    JCheckBox weeklyFrCB = new JCheckBox();
    JCheckBox weeklySaCB = new JCheckBox();
    JCheckBox weeklySoCB = new JCheckBox();
    NumAdjuster weeklyAdjuster = new NumAdjuster();
    JPanel monthlyPanel = new JPanel();
    JComboBox monthlyAmErstenZweitenCB = new JComboBox();
    NumAdjuster monthlyAmMonateAdjuster = new NumAdjuster();
    JComboBox monthlyAmWochentagCB = new JComboBox();
    NumAdjuster monthlyTagAdjuster = new NumAdjuster();
    NumAdjuster monthlyMonateAdjuster = new NumAdjuster();
    JRadioButton monthlyTagRB = new JRadioButton();
    JRadioButton monthlyMonatRB = new JRadioButton();
    NumAdjuster monthlyRelOffsetAdjuster = new NumAdjuster();
    JPanel yearlyPanel = new JPanel();
    JRadioButton yearlyAbsRB = new JRadioButton();
    JRadioButton yearlyRelRB = new JRadioButton();
    NumAdjuster yearlyAbsErstenZweitenAdjuster = new NumAdjuster();
    JComboBox yearlyAbsMonatCB = new JComboBox();
    NumAdjuster yearlyAbsJahreAdjuster = new NumAdjuster();
    JComboBox yearlyRelErstenZweitenCB = new JComboBox();
    JComboBox yearlyRelWochentagCB = new JComboBox();
    JComboBox yearlyRelMonatCB = new JComboBox();
    NumAdjuster yearlyRelJahreAdjuster = new NumAdjuster();
    NumAdjuster yearlyRelOffsetAdjuster = new NumAdjuster();

    JComboBox taskfdicCB = new JComboBox();

    JLabel taskDriveGroupLabel = new JLabel();
    JComboBox taskDriveCB = new JComboBox();
    JComboBox taskInterfaceCB = new JComboBox();
    JLabel taskDriveLabel = new JLabel();
    JLabel taskInterfaceLabel = new JLabel();
    JTextField driveGroupField = new JTextField();
    JButton taskMemButton = new JButton();
    JPanel levelPanel = new JPanel();
    NumAdjuster taskLevelAdjuster = new NumAdjuster();
    JCheckBox taskSuppressCB = new JCheckBox();
    JLabel taskPrioLabel = new JLabel();

    // JtaskAuftragsPanel
    JButtonGroupPanel auftragOderGruppeButtonGroupPanel = new JButtonGroupPanel();
    JRadioButton taskAuftragRB = new JRadioButton();
    JRadioButton taskAuftragsgruppeRB = new JRadioButton();
    JComboBox taskAuftragCB = new JComboBox();
    JComboBox taskAuftragsgruppeCB = new JComboBox();

    // - Panel Medieneveneigenschaften -
    JPanel mediaEventPanel = new JPanel();
    JButtonGroupPanel mediaGroupPanel = new JButtonGroupPanel();
    JLabel mediaGruppeLabel = new JLabel();
    JTextField laufwerksgruppeField = new JTextField();
    JComboBox laufwerkCB = new JComboBox();
    JLabel medienpoolLabel = new JLabel();
    JComboBox medienPoolCB = new JComboBox();
    JButton mediaMemButton = new JButton();
    JLabel mediaDriveLabel = new JLabel();
    JComboBox bandlabelCB = new JComboBox();
    JLabel bandlabelLabel = new JLabel();
    JLabel ersatzlabelLabel = new JLabel();
    JComboBox ersatzlabelCB = new JComboBox();
    JLabel anzahlLabel = new JLabel();
    NumAdjuster anzahlAdjuster = new NumAdjuster();
    JLabel wechselstrategieLabel = new JLabel();
    JTextField wechselstrategieTextField = new JTextField();

    JPanel mediaLevelPanel = new JPanel();
    NumAdjuster mediaLevelAdjuster = new NumAdjuster();
    JCheckBox mediaSuppressCB = new JCheckBox();
    JLabel mediaPrioLabel = new JLabel();

    // - Panel Cmdeveneigenschaften -
    JPanel cmdEventPanel = new JPanel();
    JPanel cmdLevelPanel = new JPanel();
    NumAdjuster cmdLevelAdjuster = new NumAdjuster();
    JCheckBox cmdSuppressCB = new JCheckBox();
    JLabel cmdPrioLabel = new JLabel();

    // - Panel Cmd Parameter Eingabe
    JPanel cmdParmsPanel = new JPanel();
    JLabel cmdObjectLabel = new JLabel();
    JTextField cmdObject = new JTextField();
    JLabel cmdCommandLabel = new JLabel();
    JTextField cmdCommand = new JTextField();
    JLabel cmdUserLabel = new JLabel();
    JTextField cmdUser = new JTextField();
    JLabel cmdClientLabel = new JLabel();
    JComboBox cmdClientCB = new JComboBox();

    JLabel nextExecLabel = new JLabel();
    JTextField nextExecDate = new JTextField();

    StringComboBoxModel fdicModel = new StringComboBoxModel();
    StringComboBoxModel onoffModel = new StringComboBoxModel();
    StringComboBoxModel wochenTagModel = new StringComboBoxModel();
    StringComboBoxModel erstenZweitenModel = new StringComboBoxModel();
    StringComboBoxModel monatsNamenModel = new StringComboBoxModel();

    StringComboBoxModel monatsNamenModel1 = new StringComboBoxModel();
    StringComboBoxModel bandLabelModel = new StringComboBoxModel();

    StringComboBoxModel driveCBModel = new StringComboBoxModel();
    StringComboBoxModel laufwerkCBModel = new StringComboBoxModel();
    StringComboBoxModel interfaceCBModel = new StringComboBoxModel();
    StringComboBoxModel ersatzLabelModel = new StringComboBoxModel();
    StringComboBoxModel taskMedienPoolCBModel = new StringComboBoxModel();
    StringComboBoxModel medienPoolCBModel = new StringComboBoxModel();
    StringComboBoxModel taskAuftragCBModel = new StringComboBoxModel();

    LineBorder zyklusBorder = new LineBorder();

    TitledBorder levelBorder = new TitledBorder();

    StringComboBoxModel cmdClientCBModel = new StringComboBoxModel();

    JPanel buttonPanel = new JPanel();
    JButton Ok = new JButton();
    JButton Apply = new JButton();
    JButton Delete = new JButton();
    JCancelButton Cancel = new JCancelButton();

    ImageIcon buttonIcon = new ImageIcon(ImageIcons.getImage("arrowdown")); //$NON-NLS-1$
    ImageIcon memIcon = new ImageIcon(ImageIcons.getImage("mem")); //$NON-NLS-1$

    RestoreTaskEventPanel restoreTaskEventPanel;

    /**
     * Sets useOffsetColumn only if the schedules table has a day_offset column. This must run
     * before fillScheduleTab, because reading a column the result set lacks throws SQLException.
     */
    private void setDayOffset() {
        // Prueft, ob das Feld "day_offset" in der Datenbank existiert.

        Statement st = dbConnection.getDBConnectionStatement();
        String query = "SELECT * FROM schedules"; //$NON-NLS-1$

        try {
            if (Trace.actLevel >= 6)
                MessageView.trcTA.trace("Executing Query : '" + query + "'"); //$NON-NLS-1$ //$NON-NLS-2$

            ResultSet rs = st.executeQuery(query);

            // The column is checked only when the query returns at least one row. On an empty
            // schedules table the flag stays false even if the column exists.
            if (rs.next()) {
                int columnIndex = -1;
                try {
                    // findColumn throws SQLException for an unknown name. The empty catch turns
                    // that into "column absent" by leaving the index at -1. JDBC indexes start at
                    // 1, so every match passes the > -1 test.
                    columnIndex = rs.findColumn("day_offset"); //$NON-NLS-1$
                } catch (SQLException e) {};

                if (columnIndex > -1) {
                    useOffsetColumn = true;
                }
            }
        } catch (SQLException ex) {
            MessageView.trcTA.trace("SQLException: " + ex.getMessage()); //$NON-NLS-1$
        }
    }


    /**
     * Same probe as setDayOffset, for the suppress column of newday_events. It also needs at least
     * one row.
     */
    private void setSuppress() {
        // Prueft, ob das Feld "suppress" in der Datenbank existiert.

        Statement st = dbConnection.getDBConnectionStatement();
        String query = "SELECT * FROM newday_events"; //$NON-NLS-1$

        try {
            if (Trace.actLevel >= 6)
                MessageView.trcTA.trace("Executing Query : '" + query + "'"); //$NON-NLS-1$ //$NON-NLS-2$

            ResultSet rs = st.executeQuery(query);

            if (rs.next()) {
                int columnIndex = -1;
                try {
                    columnIndex = rs.findColumn("suppress"); //$NON-NLS-1$
                } catch (SQLException e) {};

                // This is the only place in this code that enables the three suppress checkboxes.
                if (columnIndex > -1) {
                    useSuppressColumn = true;
                    // Checkboxes "Supprim." freigeben.
                    cmdSuppressCB.setEnabled(true);
                    mediaSuppressCB.setEnabled(true);
                    taskSuppressCB.setEnabled(true);
                }
            }
        } catch (SQLException ex) {
            MessageView.trcTA.trace("SQLException: " + ex.getMessage()); //$NON-NLS-1$
        }
    }

    /**
     * Fills every control from the row of currentSchedule. A null or placeholder name instead
     * prepares defaults for a new schedule.
     */
    private void fillScheduleTab() {
        if (gbTrace)
            System.out.println("ScheduleDialog.fillScheduleTab() currentSchedule="+currentSchedule);
        doScheduleTableUpdate = true;
        // Zusammenbauen der Abfrage je nach dem, ob der Zyklus neu ist, oder
        // geaendert werden soll.
        Statement st = dbConnection.getDBConnectionStatement();
        Select select = new Select();
        String query = "";
        scheduleCB.setEditable(false);

        // Only an existing schedule gets a query and a fresh scheduleTable. For a new one the
        // query stays empty.
        if (currentSchedule != null && !currentSchedule.equals(gNewSchedule)) {
            // Es existiert ein Zyklus, der eingelesen und angezeigt wird.
            query = select.schedules(currentSchedule);

            scheduleTable = new Table("schedule"); //$NON-NLS-1$
            scheduleTable.col.put("name",currentSchedule); //$NON-NLS-1$
        }
        else {
            // Neuer Zyklus. Defaultwerte eintragen. Als Startdatum wird
            // die jetzige Zeit vorgeschrieben.
            if (currentSchedule == null) {
                // A null schedule becomes the placeholder and is added to the combo, so
                // setSelectedItem below can find it. If currentSchedule already equals the
                // placeholder, it is not added again.
                currentSchedule = gNewSchedule;
                scheduleCB.addItem(currentSchedule);
            }
            yesRB.setSelected(true);
            taskfdicCB.setSelectedItem("FULL"); //$NON-NLS-1$
            scheduleCB.setEditable(true);

            // Switch to first tab (one time schedule) on new schedule
            pBaseTabbedPane.setSelectedIndex(0);

            // The default start is taken from the server's clock, not the local one. If parsing or
            // reformatting fails, the unformatted server string is shown as is.
            TimeService fdate = new TimeAccess(dbConnection.serverName);
            String s = fdate.currentDateTime();
            try {
                Date d = DateUtils.varStrToDate(s);
                s = DateUtils.dateToDateTimeStr(d);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (gbTrace)
                System.out.println("ScheduleDialog.fillScheduleTab() time: "+s);
            beginTextField.setText(s);
        }

        scheduleTextField.setText(currentSchedule);
        scheduleCB.setSelectedItem(currentSchedule);

        if (gbTrace)
            System.out.println("fillScheduleTab() currentSchedule='" +currentSchedule+"'");

        try {
            String str = null;
            if (Trace.actLevel >= 6)
                MessageView.trcTA.trace("Executing Query : '" + query + "'"); //$NON-NLS-1$ //$NON-NLS-2$

            ResultSet rs = st.executeQuery(query);

            // Tabelle muss nur einmal durchgegangen werden.
            while(rs.next()) {
                // Anzahl der Zyklen
                str = rs.getString("cyc_flag"); //$NON-NLS-1$
                scheduleTable.col.put("cyc_flag",str); //$NON-NLS-1$
                // cyc_flag "0" marks a one-time schedule. p_count and p_base are then not read, so
                // scheduleTable has no entries for them.
                if (str.equals("0")) { //$NON-NLS-1$
                    // 1er kommando; es wird die once tab angezeigt
                    pBaseTabbedPane.setSelectedComponent(oncePanel);
                }
                else {
                    // Zyklus-Dauer abspeichern (wird auch fuer userdefined gebraucht)
                    int pCount = rs.getInt("p_count"); //$NON-NLS-1$
                    scheduleTable.col.put("p_count",new Integer(pCount).toString()); //$NON-NLS-1$

                    // Sonstige Parameter...
                    String pBase = rs.getString("p_base"); //$NON-NLS-1$
                    // A NULL p_base is treated as user-defined.
                    if (pBase == null)
                        pBase = "USR"; //$NON-NLS-1$
                    scheduleTable.col.put("p_base",pBase); //$NON-NLS-1$

                    // With gbUseUDSD false, a USR row matches none of the branches below, so no
                    // definition tab is selected for it.
                    if(gbUseUDSD && pBase.equals("USR")) {
                        // Schedule wird neu eingelesen
                        // userdef tab wird angezeigt
                        pBaseTabbedPane.setSelectedComponent(gPanelUserDef);
                        // Hier UserDefDialog starten db tabellen auslesen, gui zusammenbauen
                        if(gUDSD != null) {
                            gUDSD.vCloseTable();
                            gUDSD = null;
                        }
                        if(gUDSD == null)
                            gUDSD = new UserDefScheduDialog(this);
                        gUDSD.vShow(currentSchedule);
                        // This break leaves the loop before start_time, duration, exec and the
                        // dates are read. For user-defined schedules this method does not fill
                        // those controls.
                        break;
                    }
                    else if (pBase.equals("DAY")) { //$NON-NLS-1$
                        // es wird die daily tab angezeigt
                        dailyDaysRB.setSelected(true);
                        pBaseTabbedPane.setSelectedComponent(dailyPanel);
                        dailyDaysRB.setSelected(true);
                        dailyDaysAdjuster.setValue(pCount);
                    }
                    else if (pBase.equals("HOU")) { //$NON-NLS-1$
                        // es wird die daily tab angezeigt
                        dailyDaysRB.setSelected(true);
                        pBaseTabbedPane.setSelectedComponent(dailyPanel);
                        dailyHoursRB.setSelected(true);
                        dailyHoursAdjuster.setValue(pCount);
                    }
                    else if (pBase.equals("MIN")) { //$NON-NLS-1$
                        // es wird die daily tab angezeigt
                        dailyDaysRB.setSelected(true);
                        pBaseTabbedPane.setSelectedComponent(dailyPanel);
                        dailyMinutesRB.setSelected(true);
                        dailyMinutesAdjuster.setValue(pCount);
                    }
                    else if (pBase.equals("WEE")) { //$NON-NLS-1$
                        // es wird die weekly tab angezeigt
                        weeklyMoCB.setSelected(true);
                        weeklyDiCB.setSelected(true);
                        weeklyMiCB.setSelected(true);
                        weeklyDoCB.setSelected(true);
                        weeklyFrCB.setSelected(true);
                        weeklySaCB.setSelected(true);
                        weeklySoCB.setSelected(true);
                        pBaseTabbedPane.setSelectedComponent(weeklyPanel);
                        weeklyAdjuster.setValue(pCount);
                        String s = rs.getString("mo"); //$NON-NLS-1$
                        if (s != null && s.equals("1")) { //$NON-NLS-1$
                            scheduleTable.col.put("mo",s); //$NON-NLS-1$
                            weeklyMoCB.setSelected(true);
                        }
                        else
                            weeklyMoCB.setSelected(false);
                        s = rs.getString("tu"); //$NON-NLS-1$
                        if (s != null && s.equals("1")) { //$NON-NLS-1$
                            scheduleTable.col.put("tu",s); //$NON-NLS-1$
                            weeklyDiCB.setSelected(true);
                        }
                        else
                            weeklyDiCB.setSelected(false);
                        s = rs.getString("we"); //$NON-NLS-1$
                        if (s != null && s.equals("1")) { //$NON-NLS-1$
                            scheduleTable.col.put("we",s); //$NON-NLS-1$
                            weeklyMiCB.setSelected(true);
                        }
                        else
                            weeklyMiCB.setSelected(false);
                        s = rs.getString("th"); //$NON-NLS-1$
                        if (s != null && s.equals("1")) { //$NON-NLS-1$
                            scheduleTable.col.put("th",s); //$NON-NLS-1$
                            weeklyDoCB.setSelected(true);
                        }
                        else
                            weeklyDoCB.setSelected(false);
                        s = rs.getString("fr"); //$NON-NLS-1$
                        if (s != null && s.equals("1")) { //$NON-NLS-1$
                            scheduleTable.col.put("fr",s); //$NON-NLS-1$
                            weeklyFrCB.setSelected(true);
                        }
                        else
                            weeklyFrCB.setSelected(false);
                        s = rs.getString("sa"); //$NON-NLS-1$
                        if (s != null && s.equals("1")) { //$NON-NLS-1$
                            scheduleTable.col.put("sa",s); //$NON-NLS-1$
                            weeklySaCB.setSelected(true);
                        }
                        else
                            weeklySaCB.setSelected(false);
                        s =  rs.getString("su"); //$NON-NLS-1$
                        if (s != null && s.equals("1")) { //$NON-NLS-1$
                            scheduleTable.col.put("su",s); //$NON-NLS-1$
                            weeklySoCB.setSelected(true);
                        }
                        else
                            weeklySoCB.setSelected(false);
                    }
                    else if (pBase.equals("MON")) { //$NON-NLS-1$
                        // JComboBox.setSelectedIndex(0) throws IllegalArgumentException on an
                        // empty model, hence the isEmpty guards. Resetting to the first entry
                        // keeps relative-mode picks from a previous schedule out of an absolute
                        // one.
                        if (!erstenZweitenModel.isEmpty())
                            monthlyAmErstenZweitenCB.setSelectedIndex(0);
                        if (!wochenTagModel.isEmpty())
                            monthlyAmWochentagCB.setSelectedIndex(0);
                        monthlyTagRB.setSelected(true);
                        // es wird die monthly tab angezeigt
                        pBaseTabbedPane.setSelectedComponent(monthlyPanel);
                        // abs_flag "1" means a fixed day of the month. Anything else, including
                        // NULL, uses week-of-month plus weekday.
                        String s = rs.getString("abs_flag"); //$NON-NLS-1$
                        if (s != null && s.equals("1")) { //$NON-NLS-1$
                            monthlyTagRB.setSelected(true);
                            s = rs.getString("day_of_mth"); //$NON-NLS-1$
                            if (s != null) {
                                scheduleTable.col.put("day_of_mth",s); //$NON-NLS-1$
                                Integer i = new Integer(s);
                                monthlyTagAdjuster.setValue(i.intValue());
                            }
                            monthlyMonateAdjuster.setValue(pCount);
                        }
                        else {
                            monthlyMonatRB.setSelected(true);
                            s = rs.getString("wk_of_mth"); //$NON-NLS-1$
                            if (s != null) {
                                scheduleTable.col.put("wk_of_mth",s); //$NON-NLS-1$
                                Integer in = new Integer(s);
                                int i = in.intValue();
                                // wk_of_mth -1 is mapped to 5, i.e. combo index 4. Otherwise week
                                // n selects index n-1, so 2 selects index 1. The combo must hold
                                // at least five entries.
                                if (i == - 1)
                                    i = 5;
                                monthlyAmErstenZweitenCB.setSelectedIndex(i-1);
                            }
                            s = rs.getString("day_of_wk"); //$NON-NLS-1$
                            if (s != null) {
                                scheduleTable.col.put("day_of_wk",s); //$NON-NLS-1$
                                int i = dayToIndex(s);
                                monthlyAmWochentagCB.setSelectedIndex(i);
                            }
                            monthlyAmMonateAdjuster.setValue(pCount);
                            // day_offset is read only when the probe found the column.
                            // Integer.parseInt throws NumberFormatException for null as well as
                            // for non-numeric text, so either one shows as offset 0.
                            if (useOffsetColumn) {
                                s = rs.getString("day_offset"); //$NON-NLS-1$
                                int i = 0;
                                try {
                                    i = Integer.parseInt(s);
                                }
                                catch (NumberFormatException nfe) { //do nothing
                                }
                                monthlyRelOffsetAdjuster.setValue(i);
                            }
                        }
                    }
                    else if (pBase.equals("YEA")) { //$NON-NLS-1$
                        if (!erstenZweitenModel.isEmpty())
                            yearlyRelErstenZweitenCB.setSelectedIndex(0);
                        if (!wochenTagModel.isEmpty())
                            yearlyRelWochentagCB.setSelectedIndex(0);
                        // One guard covers both month combos, since both are reset only when
                        // monatsNamenModel has entries.
                        if (!monatsNamenModel.isEmpty()) {
                            yearlyAbsMonatCB.setSelectedIndex(0);
                            yearlyRelMonatCB.setSelectedIndex(0);
                        }
                        yearlyAbsRB.setSelected(true);
                        // es wird die yearly tab angezeigt
                        pBaseTabbedPane.setSelectedComponent(yearlyPanel);
                        String s = rs.getString("abs_flag"); //$NON-NLS-1$
                        if (s != null && s.equals("1")) { //$NON-NLS-1$
                            yearlyAbsRB.setSelected(true);
                            s = rs.getString("day_of_mth"); //$NON-NLS-1$
                            if (s != null) {
                                scheduleTable.col.put("day_of_mth",s); //$NON-NLS-1$
                                Integer i = new Integer(s);
                                yearlyAbsErstenZweitenAdjuster.setValue(i.intValue());
                            }
                            s = rs.getString("mth_of_yea"); //$NON-NLS-1$
                            if (s != null) {
                                scheduleTable.col.put("mth_of_yea",s); //$NON-NLS-1$
                                int i = new Integer(s);
                                // mth_of_yea is 1-based and the combo is 0-based, so 3 selects
                                // index 2.
                                yearlyAbsMonatCB.setSelectedIndex(i-1);  //jan == 0 ...
                            }
                            yearlyAbsJahreAdjuster.setValue(pCount);
                        }
                        else {
                            yearlyRelRB.setSelected(true);
                            s = rs.getString("wk_of_mth"); //$NON-NLS-1$
                            if (s != null)	{
                                scheduleTable.col.put("wk_of_mth",s); //$NON-NLS-1$
                                Integer in = new Integer(s);
                                int i = in.intValue();
                                // Same mapping as the monthly tab: -1 selects index 4, and week n
                                // selects index n-1.
                                if (i == - 1)
                                    i = 5;
                                yearlyRelErstenZweitenCB.setSelectedIndex(i-1);
                            }
                            s = rs.getString("day_of_wk"); //$NON-NLS-1$
                            if (s != null) {
                                scheduleTable.col.put("day_of_wk",s); //$NON-NLS-1$
                                int i = dayToIndex(s);
                                yearlyRelWochentagCB.setSelectedIndex(i);
                            }
                            s = rs.getString("mth_of_yea"); //$NON-NLS-1$
                            if (s != null) {
                                scheduleTable.col.put("mth_of_yea",s); //$NON-NLS-1$
                                Integer i = new Integer(s);
                                yearlyRelMonatCB.setSelectedIndex(i.intValue() - 1); //jan == 0
                            }
                            yearlyRelJahreAdjuster.setValue(pCount);
                            // Same rule as the monthly offset: NULL or non-numeric text shows as
                            // 0, and the column is read only if it exists.
                            if (useOffsetColumn) {
                                s = rs.getString("day_offset"); //$NON-NLS-1$
                                int i = 0;
                                try {
                                    i = Integer.parseInt(s);
                                }
                                catch (NumberFormatException nfe) { //do nothing
                                }
                                yearlyRelOffsetAdjuster.setValue(i);
                            }
                        }
                    }
                }
                // Zeitwerte der Tabelle vorgeben
                String s = rs.getString("start_time"); //$NON-NLS-1$
                // A NULL start_time or duration leaves the adjuster at whatever value it already
                // held.
                if (s != null) {
                    scheduleTable.col.put("start_time",s); //$NON-NLS-1$
                    startAdjuster.setValue(s);
                }

                s = rs.getString("duration"); //$NON-NLS-1$
                if (s != null) {
                    scheduleTable.col.put("duration",s); //$NON-NLS-1$
                    durationAdjuster.setValue(s);
                }
                // Exec Button
                s = rs.getString("exec"); //$NON-NLS-1$
                // Only "1" counts as executable. NULL or any other value selects noRB and disables
                // both time adjusters.
                if (s != null && s.equals("1")) { //$NON-NLS-1$
                    yesRB.setSelected(true);
                    startAdjuster.setEnabled(true);
                    durationAdjuster.setEnabled(true);

                }
                else {
                    noRB.setSelected(true);
                    startAdjuster.setEnabled(false);
                    durationAdjuster.setEnabled(false);

                }
                // Startdatum lesen + anzeigen
                s = rs.getString("start_date"); //$NON-NLS-1$
                if (s != null) {
                    scheduleTable.col.put("start_date",s); //$NON-NLS-1$

                    Date d = DateUtils.timeStampStrToDate(s);
                    s = DateUtils.dateToDateTimeStr(d);
                    beginTextField.setText(s);
                }
                // Enddatum lesen, anzeigen und Checkbox fuer "Enddatum"
                // setzen
                endTextField.setText("");   //$NON-NLS-1$
                endTextField.setEnabled(false);
                s = rs.getString("end_date"); //$NON-NLS-1$
                // The literal text "null" is treated the same as SQL NULL, meaning no end date.
                if (s != null && !s.equals("null")) { //$NON-NLS-1$
                    scheduleTable.col.put("end_date",s); //$NON-NLS-1$
                    try {
                        Date d = DateUtils.varStrToDate(s);
                        s = DateUtils.dateToDateTimeStr(d);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    useEndCheckBox.setSelected(true);
                    endTextField.setEnabled(true);
                    endTextField.setText(s);
                }
                else
                    useEndCheckBox.setSelected(false);
            }
        }
        catch (SQLException ex) {
            MessageView.trcTA.trace("SQLException: " + ex.getMessage()); //$NON-NLS-1$
        }
        // Runs after all controls are set, including when the query failed and only the trace was
        // written.
        switchEditableObjects();
    }
}
