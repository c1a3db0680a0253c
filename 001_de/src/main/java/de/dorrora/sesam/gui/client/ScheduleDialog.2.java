package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.JButtonGroupPanel;
import com.symantec.itools.javax.swing.models.StringComboBoxModel;
import de.dorrora.sesam.gui.common.DbUtils;
import de.dorrora.sesam.gui.common.StringUtils;
import de.dorrora.sesam.gui.common.Trace;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Dialog for creating or editing schedules, media pool events, tasks, restores, migrations and
 * commands; dialogType picks the mode, and the constructor dispatches on it.
 */
public class ScheduleDialog extends UpdateableJDialog {

    /**
     * Static, so once any instance clears it because user-defined schedules are off, it stays
     * false for every later dialog in this JVM.
     */
    private static boolean gbUseUDSD = true;

    private static boolean gbTrace = false;

    // Strings
    private String currentSchedule;

    private String sTitle;

    private String selectedID;

    private String selectedIconName;

    private String selectedItemName;

    private String defaultDuration = "01:00";

    private String defaultStart = "00:00";

    private String dialogType;

    private String delText = "";

    private String GETOLDEST = LocalStrings.getString("ScheduleDialog._acc_GETOLDEST");

    private String defaultMediaPool;

    // Booleans
    private boolean isFillDialogFinished;

    private boolean showingMediaEventTab = false;


    // Tables
    private Table scheduleTable;

    private Table restoreEventsTable;

    private Table mediaPoolsEventsTable;

    private Table termsTable;

    // Parent
    Frame parent;

    TabTree treePanel;

    IconNode parentNode;

    // DB Infos
    LocalDBConns dbConnection;

    private String dbVersion = "1.7";

    /**
     * Line 248 switches this to "user" when the server reports dbVersion 1.5 or 1.6.
     */
    private String userColumnName = "user_name"; // = "user" for dbVersion 1.5 and 1.6

    private boolean useOffsetColumn = false; // default is false

    // Zeit
    JSpinner startAdjuster = null;

    JSpinner durationAdjuster = null;

    JPanel gPanelUserDef = new JPanel();

    JTabbedPane tabbedPane = new JTabbedPane();

    JPanel schedulePanel = new JPanel();

    JCheckBox useEndCheckBox = new JCheckBox();

    JTextField beginTextField = new JTextField();

    JTextField endTextField = new JTextField();

    JRadioButton yesRB = new JRadioButton();

    JRadioButton noRB = new JRadioButton();
    
    JComboBox scheduleCB = new JComboBox<>();

    JTextField scheduleTextField = new JTextField();

    JTabbedPane pBaseTabbedPane = new JTabbedPane();

    JPanel oncePanel = new JPanel();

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

    JComboBox monthlyAmErstenZweitenCB = new JComboBox<>();

    JComboBox monthlyAmWochentagCB = new JComboBox<>();

    JRadioButton monthlyTagRB = new JRadioButton();

    JRadioButton monthlyMonatRB = new JRadioButton();

    JLabel monthlyRelOffsetLabel = new JLabel();

    JLabel monthlyRelOffsetTageLabel = new JLabel();

    JSpinner monthlyRelOffsetAdjuster = new JSpinner();

    JRadioButton yearlyAbsRB = new JRadioButton();

    JRadioButton yearlyRelRB = new JRadioButton();
    
    JComboBox yearlyAbsMonatCB = new JComboBox<>();

    JComboBox yearlyRelErstenZweitenCB = new JComboBox<>();

    JComboBox yearlyRelWochentagCB = new JComboBox<>();

    JComboBox yearlyRelMonatCB = new JComboBox<>();

    JLabel yearlyRelOffsetLabel = new JLabel();

    JSpinner yearlyRelOffsetAdjuster = new JSpinner();

    JLabel yearlyRelOffsetTageLabel = new JLabel();

    JComboBox taskMedienPoolCB = new JComboBox<>();

    JComboBox taskDriveCB = new JComboBox<>();

    JSpinner taskLevelAdjuster = new JSpinner();
	
    JButtonGroupPanel auftragOderGruppeButtonGroupPanel = new JButtonGroupPanel();

    JPanel mediaEventPanel = new JPanel();

    JComboBox laufwerkCB = new JComboBox<>();

    JComboBox medienPoolCB = new JComboBox<>();

    JComboBox bandlabelCB = new JComboBox<>();

    JComboBox ersatzlabelCB = new JComboBox<>();

    JSpinner anzahlAdjuster = new JSpinner();
    
    JTextField wechselstrategieTextField = new JTextField();

    JSpinner mediaLevelAdjuster = new JSpinner();

    JSpinner cmdLevelAdjuster = new JSpinner();
    
    StringComboBoxModel bandLabelModel = new StringComboBoxModel();

    StringComboBoxModel ersatzLabelModel = new StringComboBoxModel();

    StringComboBoxModel taskMedienPoolCBModel = new StringComboBoxModel();

    StringComboBoxModel medienPoolCBModel = new StringComboBoxModel();

    JButton Delete = new JButton();

	/**
	 * Forwards only changes from pBaseTabbedPane; changes from other sources are ignored.
	 */
	class SymChange implements ChangeListener {
		@Override
		public void stateChanged(ChangeEvent event) {
			Object object = event.getSource();
			if (object == pBaseTabbedPane)
				pBaseTabbedPane_stateChanged(event);
		}
	}
	
    /**
     * Constructor
     */
    public ScheduleDialog(Frame parent, String sTitle, String dialogType,
			String selectedIconName, String selectedItemName, String selectedID, TabTree treePanel, LocalDBConns dbConnections) {
        // Builds the components first; every field set below assumes they already exist.
        this(parent);
        // Init some variables
        this.parent = parent;
        this.dialogType = dialogType;
        this.selectedIconName = selectedIconName;
        this.selectedItemName = selectedItemName;
        this.selectedID = selectedID;
        this.dbConnection = dbConnections;
        this.treePanel = treePanel;
        parentNode = this.treePanel.getCurrentNode();

        this.sTitle = sTitle;
        setTitle( sTitle + LocalStrings.getString("ScheduleDialog.Title_Server") + dbConnections.serverName + "]");

        // Takes field 0 of the '|'-separated result; an empty value keeps the "01:00" default.
        String result = DbUtils.getResult(dbConnection.getDBConnectionStatement(),
        		"SELECT value FROM defaults WHERE key='default_duration' AND user_name='sesam'");
        String dur = StringUtils.getQuery(result, '|', 0);
        if (!dur.equals(""))
        	defaultDuration = dur;
        if (!(Defaults.showUserDefinedSchedules(dbConnections.serverName) &&
        	  UserDefScheduDialog.bIsUserScheds(dbConnections))) {
        	gbUseUDSD = false;
        	gPanelUserDef.setVisible(false);
        	gPanelUserDef.setEnabled(false);
        	// Assumes the user-defined tab sits at index 5; removing it shifts any later tabs down
        	// by one index.
        	pBaseTabbedPane.setEnabledAt(5, false);
        	pBaseTabbedPane.removeTabAt(5);
        }
        
        dbVersion = Globals.getClipped(dbConnections.serverName+"_DBVersion");
		if (dbVersion.equals("1.5") || dbVersion.equals("1.6")) userColumnName = "user";

		tabbedPane.removeAll();
        tabbedPane.add(schedulePanel, LocalStrings.getString("ScheduleDialog.Pane_Schedule"));

        // Only task and mediapools dialogs load a default pool; for other types defaultMediaPool
        // stays null and the default-selection branches are skipped.
        if (dialogType.startsWith("task") || dialogType.startsWith("mediapools"))
        	getDefaultMediaPool();

        // initializing the OFFSET panel
        setDayOffset();

		// The offset controls are configured only when useOffsetColumn is true here, so
		// setDayOffset has to run first.
		if (useOffsetColumn) {
			monthlyRelOffsetLabel.setEnabled(true);
			monthlyRelOffsetTageLabel.setEnabled(true);
			monthlyRelOffsetAdjuster.setEnabled(true);

			// The offset ranges from -9 to 99 days in steps of 1, starting at 0.
			SpinnerNumberModel monthlyRelOffsetModel = new SpinnerNumberModel(0, -9, 99, 1);
			monthlyRelOffsetAdjuster.setModel(monthlyRelOffsetModel);

			yearlyRelOffsetLabel.setEnabled(true);
			yearlyRelOffsetTageLabel.setEnabled(true);
			yearlyRelOffsetAdjuster.setEnabled(true);

			SpinnerNumberModel yearlyRelOffsetModel = new SpinnerNumberModel(0, -9, 99, 1);
			yearlyRelOffsetAdjuster.setModel(yearlyRelOffsetModel);
		}
        
		
        setSuppress();

        termsTable = new Table("termsTable");

        // Matches "New" at any position after 0, so every "...New" type hides Delete;
        // "migrationStart" keeps it.
        if (dialogType.indexOf("New") > 0) {
            Delete.setVisible(false);
        }

        // Here we are for following param of dialogType
        if (dialogType.equals("scheduleNew")) {
            newDialogForSchedule();
        } else if (dialogType.equals("mediapoolsNewComponent")) {
            newComponentDialogForMediapools();
        } else if (dialogType.equals("mediapoolsNew")) {
            newDialogForMediapools();
        } else if (dialogType.equals("taskNewAuftrag")) {
            newAuftragDialogForTask();
        } else if (dialogType.equals("taskNew")) {
            newDialogForTask();
        } else if (dialogType.equals("restoreNew")) {
            newDialogForRestore();
        } else if (dialogType.equals("migrationNew")) {
            newDialogForMigration();
        } else if (dialogType.equals("commandNew")) {
            newDialogForCommand();
        } else if (dialogType.equals("scheduleProp")) {
            propDialogForSchedule();
            // Only the Prop types set delText; mediapoolsPropComponent and taskPropAuftrag leave
            // it empty.
            delText = LocalStrings.getString("ScheduleDialog._Schedule");
        } else if (dialogType.equals("mediapoolsProp")) {
            propDialogForMediapools();
            delText = LocalStrings.getString("ScheduleDialog._Media_pool");
        } else if (dialogType.equals("mediapoolsPropComponent")) {
            propComponentDialogForMediapools();
        } else if (dialogType.equals("taskProp")) {
            propDialogForTask();
            delText = LocalStrings.getString("ScheduleDialog._Task");
        } else if (dialogType.equals("taskPropAuftrag")) {
            propAuftragDialogForTask();
        } else if (dialogType.equals("restoreProp")) {
            propDialogForRestore();
            delText = LocalStrings.getString("ScheduleDialog._Restore");
        } else if (dialogType.equals("migrationProp")) {
            propDialogForMigration();
            delText = LocalStrings.getString("ScheduleDialog._Restore");
        } else if (dialogType.equals("commandProp")) {
            propDialogForCommand();
            delText = LocalStrings.getString("ScheduleDialog._CommandParameter_317");
        } else if (dialogType.equals("newTermForSchedu")) {
            vTermByTaskDialog();
        } else if (dialogType.equals("migrationStart")) {
            // Reuses the new-schedule setup, then strips the migration-task prefix; for example,
            // prefix + "X" becomes "X".
            newDialogForSchedule();
            startDialogForMigration();
            if (selectedItemName.startsWith(LocalStrings.getString("TabTree._Migration_task"))) {
                int beginIndex = LocalStrings.getString("TabTree._Migration_task").length();
                selectedItemName = selectedItemName.substring(beginIndex);
            }
            getRestoreTaskEventPanel().setRestoreTaskname(selectedItemName);
            taskLevelAdjuster.setValue(new Integer(1));
            delText = LocalStrings.getString("ScheduleDialog._Restore");
        }

        // showingMediaEventTab is set by the mode methods above, so this must come after the
        // dispatch.
        if (showingMediaEventTab) {
            fillMedienPoolCB();
        	if (dialogType.equals("mediapoolsNew") || dialogType.equals("mediapoolsNewComponent")) {
        		fillMediaEntries();
        		fillWechselstrategie();
        	}
        }

        // Set before fillNextExec. Listeners are attached only after filling, so the programmatic
        // changes above fire no item or property events.
        isFillDialogFinished = true;

        fillNextExec();

        SymPropertyChange lSymPropertyChange = new SymPropertyChange();
        taskLevelAdjuster.addPropertyChangeListener(lSymPropertyChange);
        mediaLevelAdjuster.addPropertyChangeListener(lSymPropertyChange);
        cmdLevelAdjuster.addPropertyChangeListener(lSymPropertyChange);

		SymChange lSymChange = new SymChange();
		pBaseTabbedPane.addChangeListener(lSymChange);

		SymItem lSymItem = new SymItem();
        dailyDaysRB.addItemListener(lSymItem);
        dailyHoursRB.addItemListener(lSymItem);
        dailyMinutesRB.addItemListener(lSymItem);
        weeklyMoCB.addItemListener(lSymItem);
        weeklyDiCB.addItemListener(lSymItem);
        weeklyMiCB.addItemListener(lSymItem);
        weeklyDoCB.addItemListener(lSymItem);
        weeklyFrCB.addItemListener(lSymItem);
        weeklySaCB.addItemListener(lSymItem);
        weeklySoCB.addItemListener(lSymItem);
        monthlyTagRB.addItemListener(lSymItem);
        monthlyMonatRB.addItemListener(lSymItem);
        monthlyAmErstenZweitenCB.addItemListener(lSymItem);
        monthlyAmWochentagCB.addItemListener(lSymItem);
        yearlyAbsRB.addItemListener(lSymItem);
        yearlyRelRB.addItemListener(lSymItem);
        yearlyRelErstenZweitenCB.addItemListener(lSymItem);
        yearlyRelWochentagCB.addItemListener(lSymItem);
        yearlyRelMonatCB.addItemListener(lSymItem);
        yearlyAbsMonatCB.addItemListener(lSymItem);
        taskMedienPoolCB.addItemListener(lSymItem);
        medienPoolCB.addItemListener(lSymItem);
        scheduleCB.addItemListener(lSymItem);
        yesRB.addItemListener(lSymItem);
        noRB.addItemListener(lSymItem);
        useEndCheckBox.addItemListener(lSymItem);
        taskDriveCB.addItemListener(lSymItem);
        
    } // ScheduleDialog constructor

    /**
     * Shows the change strategy of the selected pool. If several rows match, the last one wins; no
     * selection or an SQLException leaves the field set to null.
     */
    private void fillWechselstrategie() {
		Statement st = this.dbConnection.getDBConnectionStatement();
		ResultSet rs;
		String strat = null;
		String s = (String) medienPoolCB.getSelectedItem();
		if (s != null) {
			String query = " SELECT media_strg FROM media_pools WHERE name=?";
			try {
				if (Trace.actLevel >= 6) MessageView.trcTA.trace("Executing Query : '" + query + "'"); 
				// Closing the PreparedStatement also closes its ResultSet.
				try (PreparedStatement ps = st.getConnection().prepareStatement(query)) {
					ps.setString(1, s);
					rs = ps.executeQuery();
					while ( rs.next()) {
						strat = rs.getString(1);
					}
				}
			} catch (SQLException ex) {
				if (Trace.actLevel >= 1) MessageView.trcTA.trace("SQLException: " + ex.getMessage());
			}
		}
		try {
			wechselstrategieTextField.setText(strat);
		} catch (Exception e) {
		}
	}

	/**
	 * The configured default pool is preselected only for mediapoolsNew. Otherwise, an existing
	 * event takes the pool from its "object" column, which needs mediaPoolsEventsTable already
	 * built. A new event with no ID falls back to the tree item's name.
	 */
	private void fillMedienPoolCB() {

		ComboBox cb = new ComboBox(this.dbConnection);
		String query = "SELECT name FROM media_pools ORDER BY name";
		cb.fill(medienPoolCBModel, query, false);
		if (defaultMediaPool != null &&  !medienPoolCBModel.isEmpty() && dialogType.equals("mediapoolsNew"))
			medienPoolCB.setSelectedItem((Object) defaultMediaPool);
		else {
			if (selectedID != null && selectedID != "") {
				Object data = mediaPoolsEventsTable.col.get("object");
				if (data != null && data.hashCode() != 0)
					medienPoolCB.setSelectedItem((Object) data.toString());
			} else {
				medienPoolCB.setSelectedItem((Object) selectedItemName);
			}
		}
	}

    /**
     * Needs at least one pool: setSelectedIndex(0) on an empty model throws
     * IllegalArgumentException.
     */
    private void fillTaskMedienPoolCB() {

        ComboBox cb = new ComboBox(this.dbConnection);
        String query = "SELECT name FROM media_pools ORDER BY name";
        cb.fill(taskMedienPoolCBModel, query, false);
        taskMedienPoolCB.setSelectedIndex(0);

        if (defaultMediaPool != null && !medienPoolCBModel.isEmpty() && dialogType.equals("migrationNew"))
			taskMedienPoolCB.setSelectedItem((Object) defaultMediaPool);
        else {
            if (selectedID != null && selectedID != "") {
                // Reads the pool from restoreEventsTable, so that table must already be filled.
                Object data = restoreEventsTable.col.get("object");
                if (data != null && data.hashCode() != 0) {
                    taskMedienPoolCB.setSelectedItem((Object) data.toString());
                }
            } else {
                taskMedienPoolCB.setSelectedItem((Object) selectedItemName);
            }
        }
    }

    // Methods for NEW dialogs

    private void vTermByTaskDialog() {
    }// vTermByTaskDialog

    /**
     * Relies on startAdjuster and durationAdjuster, which start null, having been created before
     * this runs.
     */
    private void newDialogForSchedule() {
    	
    	if (gbTrace) System.out.println("ScheduleDialog.scheduleNewDialog()");
    	
		fillScheduleCB();
		scheduleCB.setVisible(false);
		scheduleTextField.setVisible(true);
		scheduleTextField.setEditable(true);

		scheduleTable = new Table("schedule");
		// schedule mask
		currentSchedule = "";
        
        // Begin and end both start at today. The end field stays disabled until it is enabled
        // elsewhere.
        String str = today();
		beginTextField.setText(str);
		beginTextField.setEnabled(true);
		beginTextField.setEditable(true);
		endTextField.setText(str);
		endTextField.setEnabled(false);
		endTextField.setEditable(true);
		yesRB.setSelected(true);
		startAdjuster.setEnabled(true);
		durationAdjuster.setEnabled(true);

		// With the defaults, start is "00:00" and duration is "01:00", unless the server supplied
		// another duration.
		Date dStart = setSpinnerValue(defaultStart);
		startAdjuster.setValue(dStart);
		Date dDur = setSpinnerValue(defaultDuration);
		durationAdjuster.setValue(dDur);
		pBaseTabbedPane.setSelectedComponent(oncePanel);
        // Auftrag-Gruppe nicht anzeigen
        auftragOderGruppeButtonGroupPanel.setVisible(false);
        schedulePanel.setVisible(true);
    }

    /**
     * New event under an existing pool: the schedule is chosen from scheduleCB and the begin time
     * comes from the server.
     */
    private void newComponentDialogForMediapools() {
    	
    	if (gbTrace) System.out.println("ScheduleDialog.mediapoolsNewComponentDialog()");
    	
    	String query = null;
    	showingMediaEventTab = true;
    	
    	tabbedPane.add(mediaEventPanel, LocalStrings.getString("ScheduleDialog.Pane_Parameter"));
    	tabbedPane.setSelectedComponent(mediaEventPanel);

		fillScheduleCB();
        // Takes whatever fillScheduleCB left selected, which may be null if no schedules exist.
        currentSchedule = (String) scheduleCB.getSelectedItem();
        scheduleCB.setVisible(true);
		fillScheduleTab();

		mediaPoolsEventsTable =  new Table("mediaPoolsEvents");
       	// A new event is owned by the logged-in user.
       	mediaPoolsEventsTable.col.put("owner", Globals.getClipped("user"));

       	ComboBox cb = new ComboBox(this.dbConnection);
		query = "SELECT drive_num FROM hw_drives ORDER BY drive_num";
		cb.fill(laufwerkCB, query, false);
		// Guarded because setSelectedIndex(0) on an empty drive list would throw.
		if (laufwerkCB.getItemCount() > 0)
			laufwerkCB.setSelectedIndex(0);

		Select select = new Select();
		query = select.mediaLabel();
		// GETOLDEST is added before the fill, so the list reads [GETOLDEST, label1, ...] and index
		// 0 selects it. After this the model is never empty.
		bandLabelModel.addElement(GETOLDEST);
		cb.fill(bandLabelModel, query, false);
		if (!bandLabelModel.isEmpty()) {
			bandlabelCB.setSelectedIndex(0);
		}

		ersatzLabelModel.addElement(GETOLDEST);
		cb.fill(ersatzLabelModel, query, false);
		if (!ersatzLabelModel.isEmpty()) {
			ersatzlabelCB.setSelectedIndex(0);
		}

		// The count ranges from 1 to 99 and starts at 1.
		SpinnerNumberModel anzahlModel = new SpinnerNumberModel(1, 1, 99, 1);
        anzahlAdjuster.setModel(anzahlModel);
		anzahlAdjuster.setValue(new Integer(1));
        mediaLevelAdjuster.setValue(new Integer(1));

		// The begin time comes from the server's clock, not the client's.
		TimeService fdate = new TimeAccess( dbConnection.serverName);
		beginTextField.setText(fdate.currentDateTime());
	} // newComponentDialogForMediapools

    /**
     * New pool dialog: the schedule name is the selected tree item, and it is typed rather than
     * chosen from scheduleCB.
     */
    private void newDialogForMediapools() {
    	
    	if (gbTrace) System.out.println("ScheduleDialog.mediapoolsNewDialog()");
    	
    	String query = null;
    	showingMediaEventTab = true;
    	
    	tabbedPane.add(mediaEventPanel, LocalStrings.getString("ScheduleDialog.Pane_Parameter"));
    	tabbedPane.setSelectedComponent(mediaEventPanel);

    	currentSchedule = selectedItemName;
    	scheduleTextField.setVisible(true);
		scheduleCB.setVisible(false);
		fillScheduleTab();

		mediaPoolsEventsTable =  new Table("mediaPoolsEvents");
       	mediaPoolsEventsTable.col.put("owner", Globals.getClipped("user"));

       	ComboBox cb = new ComboBox(this.dbConnection);
		query = "SELECT drive_num FROM hw_drives ORDER BY drive_num";
		cb.fill(laufwerkCB, query, false);
		if (laufwerkCB.getItemCount() > 0)
			laufwerkCB.setSelectedIndex(0);

		Select select = new Select();
		query = select.mediaLabel();
		bandLabelModel.addElement(GETOLDEST);
		cb.fill(bandLabelModel, query, false);
		if (!bandLabelModel.isEmpty()) {
			bandlabelCB.setSelectedIndex(0);
		}

		ersatzLabelModel.addElement(GETOLDEST);
		cb.fill(ersatzLabelModel, query, false);
		if (!ersatzLabelModel.isEmpty()) {
			ersatzlabelCB.setSelectedIndex(0);
		}

		SpinnerNumberModel anzahlModel = new SpinnerNumberModel(1, 1, 99, 1);
        anzahlAdjuster.setModel(anzahlModel);
		anzahlAdjuster.setValue(new Integer(1));
        mediaLevelAdjuster.setValue(new Integer(1));
	} // newDialogForMediapools

}
