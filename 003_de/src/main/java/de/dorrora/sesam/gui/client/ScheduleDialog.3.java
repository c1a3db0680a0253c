package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.DbUtils;
import de.dorrora.sesam.gui.common.StringUtils;
import de.dorrora.sesam.gui.common.Trace;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class ScheduleDialog extends UpdateableJDialog {

	private String currentSchedule;
	/**
	 * Starts as "". The property dialogs copy the loaded schedule here after their tabs are
	 * filled. mediapoolsPropComponentDialog and taskPropAuftragDialog leave it unchanged.
	 */
	private String memSchedule = "";
	private String sTitle;
	private String selectedID;
	private String selectedItemName;
	private String defaultMediaPool;
	/**
	 * Each flag is set to true by the setup method that adds the matching parameter panel.
	 */
	private boolean showingTaskEventTab		= false;
	private boolean showingRestoreEventTab	= false;
	private boolean showingMediaEventTab	= false;
	private boolean showingCommandEventTab	= false;
	private Table taskEventsTable;
	private Table restoreEventsTable;
	private Table commandEventsTable;
	LocalDBConns dbConnection;
	/**
	 * Turns on System.out tracing of the setup methods. It is false unless changed elsewhere.
	 */
	private static boolean gbTrace = false;
	private TaskComboBox tcb;
	private boolean useExtern = false;
	NumAdjuster taskLevelAdjuster = new NumAdjuster();
	com.symantec.itools.javax.swing.JButtonGroupPanel auftragOderGruppeButtonGroupPanel
		= new com.symantec.itools.javax.swing.JButtonGroupPanel();
	javax.swing.JRadioButton taskAuftragRB = new javax.swing.JRadioButton();
	javax.swing.JComboBox taskAuftragCB = new javax.swing.JComboBox<>();
	javax.swing.JComboBox taskAuftragsgruppeCB = new javax.swing.JComboBox<>();
	javax.swing.JPanel mediaEventPanel = new javax.swing.JPanel();
	javax.swing.JPanel cmdEventPanel = new javax.swing.JPanel();
	NumAdjuster cmdLevelAdjuster = new NumAdjuster();
	javax.swing.JTextField cmdObject = new javax.swing.JTextField();
	com.symantec.itools.javax.swing.models.StringComboBoxModel fdicModel
		= new com.symantec.itools.javax.swing.models.StringComboBoxModel();
	com.symantec.itools.javax.swing.models.StringComboBoxModel taskMedienPoolCBModel
		= new com.symantec.itools.javax.swing.models.StringComboBoxModel();
	com.symantec.itools.javax.swing.models.StringComboBoxModel taskAuftragCBModel
		= new com.symantec.itools.javax.swing.models.StringComboBoxModel();

	/**
	 * Prepares a new task event. The schedule selected by the caller is preset in an editable text
	 * field, and the Auftrag radio button is preselected with the group combo hidden.
	 */
	private void taskNewDialog() {

		if (gbTrace)
			System.out.println("ScheduleDialog.taskNewDialog()");
		String query = null;
		showingTaskEventTab = true;
		scheduleTextField.setVisible(true);
		scheduleCB.setVisible(false);
		currentSchedule = selectedItemName;

		// Parameterseite
		tabbedPane.add(taskEventPanel, LocalStrings.getString("ScheduleDialog.Pane_Parameter"));
		tabbedPane.setSelectedComponent(taskEventPanel);

		fillScheduleTab();

		// Task Eventliste Einträge vorbereiten
		taskEventsTable = new Table("taskEvents");
		// New event rows carry the current user as owner.
		taskEventsTable.col.put("owner", Globals.getClipped("user"));

		// Auftragsgruppe oder Auftrag: Auftrag markieren und Auftragsgruppe unsichtbar machen
		taskAuftragRB.setSelected(true);
		taskAuftragCB.setVisible(true);
		taskAuftragsgruppeCB.setVisible(false);

		// MedienPool
		Select select = new Select();
		query = select.scheduleMediaDates();
		ComboBox cb = new ComboBox(dbConnection);
		cb.fill(taskMedienPoolCBModel, query, false);
		// setSelectedIndex(0) throws IllegalArgumentException on an empty combo box, so selection
		// only happens when the list has entries.
		if (!fdicModel.isEmpty()) {
			taskfdicCB.setSelectedIndex(0);
		}

		// With no default pool, the first pool is taken; otherwise the default is selected by
		// value.
		if (!taskMedienPoolCBModel.isEmpty()) {
			if (defaultMediaPool == null)
				taskMedienPoolCB.setSelectedIndex(0);
			else
				taskMedienPoolCB.setSelectedItem(defaultMediaPool);
		}

		// Level initialisieren:
		taskLevelAdjuster.setValue(1);

		// Laufwerk- und Interfacecombo fuellen:
		fillDriveGrp_and_Interfaces();

		// TaskComboBox mit Auftraegen fuellen
		tcb = new TaskComboBox(dbConnection);
        // useExtern is false unless changed elsewhere, and it is passed straight to fillModel.
        tcb.fillModel(useExtern);
        taskAuftragCBModel.setItems(tcb.getItems());

		// TaskgruppeCB mit Auftragsgruppen fuellen
		query = "SELECT grp_name FROM task_groups ORDER BY grp_name";
		// Group names come sorted by name. The same ComboBox helper fills this combo directly
		// instead of a model.
		cb.fill(taskAuftragsgruppeCB, query, false);
		auftragOderGruppeButtonGroupPanel.setVisible(true);
		onoffLabel.setVisible(true);
		onoffCB.setVisible(true);
		// New task events always start with the first on/off entry.
		onoffCB.setSelectedIndex(0);

	}

	/**
	 * Prepares a new restore event. A fresh RestoreTaskEventPanel is built on every call.
	 */
	private void restorNewDialog() {

		if (gbTrace)
			System.out.println("ScheduleDialog.restoreNewDialog()");
		scheduleTextField.setVisible(true);
		scheduleCB.setVisible(false);
		currentSchedule = selectedItemName;

		setRestoreTaskEventPanel(new RestoreTaskEventPanel(dbConnection));
		showingRestoreEventTab = true;

		tabbedPane.add(taskEventPanel,LocalStrings.getString("ScheduleDialog.Pane_Parameter"));
		// The settings panel is the second tab and is selected, so the dialog opens on it while
		// Parameter stays first.
		tabbedPane.add(getRestoreTaskEventPanel(),LocalStrings.getString("ScheduleDialog.Pane_Settings"));
		tabbedPane.setSelectedComponent(getRestoreTaskEventPanel());

		// The task/group choice and the task parameter group are hidden for restore events.
		auftragOderGruppeButtonGroupPanel.setVisible(false);
		taskParameterBGPanel.setVisible(false);
		fillScheduleTab();

		restoreEventsTable = new Table("restoreEvents");
		restoreEventsTable.col.put("owner", Globals.getClipped("user"));
	}

	/**
	 * Prepares a new command event with level 1 and the begin field preset.
	 */
	private void commandNewDialog() {

		if (gbTrace)
			System.out.println("ScheduleDialog.commandNewDialog()");

		showingCommandEventTab = true;
		scheduleTextField.setVisible(true);
		scheduleCB.setVisible(false);
		currentSchedule = selectedItemName;

		tabbedPane.add(cmdEventPanel, LocalStrings.getString("ScheduleDialog.Pane_Parameter"));
		tabbedPane.setSelectedComponent(cmdEventPanel);

		fillScheduleTab();
		fillCmdClients(); // Liste mit Sesam Clients erstellen
		commandEventsTable = new Table("commandEvents");
		commandEventsTable.col.put("owner", Globals.getClipped("user"));
		cmdLevelAdjuster.setValue(1);

		// The begin default is the current date-time from TimeAccess for the connected server.
		TimeService fdate = new TimeAccess(dbConnection.serverName);
		beginTextField.setText(fdate.currentDateTime());

		cmdObject.requestFocus();

	}

	/**
	 * Edits the schedule itself. The text field is made editable and the schedule combo's
	 * visibility is left as it is.
	 */
	private void schedulePropDialog() {

		if (gbTrace)
			System.out.println("ScheduleDialog.schedulePropDialog()");

		scheduleTextField.setVisible(true);
		scheduleTextField.setEditable(true);
		currentSchedule = selectedItemName;

		fillScheduleCB();
		fillScheduleTab();
	}

	/**
	 * Loads the media pool event by selectedID, shows the schedule as a combo box, and records the
	 * loaded schedule in memSchedule.
	 */
	private void mediapoolsPropDialog() {

		if (gbTrace)
			System.out.println("ScheduleDialog.mediapoolsPropDialog()");

		Statement st = dbConnection.getDBConnectionStatement();
		String query = null;
		ResultSet rs = null;
		showingMediaEventTab = true;

		query = "SELECT schedule FROM mediapools_events WHERE id=?";

		try {
			if (Trace.actLevel >= 6)
				MessageView.trcTA.trace(
						new StringBuffer("Executing Query : '").append(query).append("'").toString());
			try (PreparedStatement ps = st.getConnection().prepareStatement(query)) {
				ps.setString(1, selectedID);
				// The ResultSet is closed together with the PreparedStatement at the end of the
				// try block. With no matching row, currentSchedule keeps its previous value.
				rs = ps.executeQuery();
				if (rs.next()) {
					currentSchedule = rs.getString(1);
				}
			}
		} catch (SQLException ex) {
			// SQL errors are only traced. The dialog is still built, using whatever
			// currentSchedule held before.
			MessageView.trcTA.trace(
					new StringBuffer("SQLException: ").append(ex.getMessage()).toString());
		}

		fillScheduleCB();
		scheduleTextField.setVisible(false);
		scheduleCB.setVisible(true);
		fillScheduleTab();

		// This tab title is the literal "Parameter", not the localized Pane_Parameter string used
		// by the other setup methods.
		tabbedPane.add(mediaEventPanel, "Parameter");
		tabbedPane.setSelectedComponent(mediaEventPanel);
		fillMediaEventTab();

		// Taken after the fills, so it holds the schedule as read from mediapools_events.
		memSchedule = currentSchedule;
	}

	/**
	 * Same loading as mediapoolsPropDialog, but with a localized tab title and memSchedule left
	 * unchanged.
	 */
	private void mediapoolsPropComponentDialog() {

		if (gbTrace)
			System.out.println("ScheduleDialog.mediapoolsPropComponentDialog()");

		Statement st = dbConnection.getDBConnectionStatement();
		String query = null;
		ResultSet rs = null;
		showingMediaEventTab = true;

		query = "SELECT schedule FROM mediapools_events WHERE id=?";

		try {
			if (Trace.actLevel >= 6)
				MessageView.trcTA.trace(
						new StringBuffer("Executing Query : '").append(query).append("'").toString());
			try (PreparedStatement ps = st.getConnection().prepareStatement(query)) {
				ps.setString(1, selectedID);
				rs = ps.executeQuery();
				if (rs.next()) {
					currentSchedule = rs.getString(1);
				}
			}
		} catch (SQLException ex) {
			MessageView.trcTA.trace(
					new StringBuffer("SQLException: ").append(ex.getMessage()).toString());
		}

		fillScheduleCB();
		scheduleTextField.setVisible(false);
		scheduleCB.setVisible(true);
		fillScheduleTab();

		tabbedPane.add(mediaEventPanel, LocalStrings.getString("ScheduleDialog.Pane_Parameter"));
		tabbedPane.setSelectedComponent(mediaEventPanel);
		fillMediaEventTab();
	}

	/**
	 * Loads an existing task event. The on/off controls are shown unless the task's backup type is
	 * "Path".
	 */
	private void taskPropDialog() {

		if (gbTrace)
			System.out.println("ScheduleDialog.taskPropDialog()");
		Statement st = dbConnection.getDBConnectionStatement();
		String query = null;
		ResultSet rs = null;
		showingTaskEventTab = true;
		String buf, backup_type;

		scheduleTextField.setVisible(false);
		scheduleCB.setVisible(true);
		tabbedPane.add(taskEventPanel, LocalStrings.getString("ScheduleDialog.Pane_Parameter"));
		tabbedPane.setSelectedComponent(taskEventPanel);

		query = "SELECT schedule FROM task_events WHERE id=?";

		try {
			if (Trace.actLevel >= 6)
				MessageView.trcTA.trace(
						new StringBuffer("Executing Query : '").append(query).append("'").toString());
			try (PreparedStatement ps = st.getConnection().prepareStatement(query)) {
				ps.setString(1, selectedID);
				rs = ps.executeQuery();
				if (rs.next()) {
					currentSchedule = rs.getString(1);
				}
			}
		} catch (SQLException ex) {
			MessageView.trcTA.trace(
					new StringBuffer("SQLException: ").append(ex.getMessage()).toString());
		}
		// Three getQuery passes cut the task name out of sTitle, splitting on ')', ' ' and a
		// single quote with indices 1, 1 and 0. The title text must keep that shape.
		String task = StringUtils.getQuery(sTitle, ')', 1);
		task = StringUtils.getQuery(task, ' ', 1);
		task = StringUtils.getQuery(task, '\'', 0);
		query = "SELECT backup_type FROM tasks WHERE task=?";

		if (gbTrace)
			System.out.println(
					new StringBuffer("ScheduleDialog.taskPropDialog() query=").append(query).toString());
		// getFirstColumn returns "" when there is no row, the column is null, or the query fails,
		// so buf is never null.
		buf = getFirstColumn(st, query, task);
		if (gbTrace)
			System.out.println(
					new StringBuffer("ScheduleDialog.taskPropDialog() buf:").append(buf).toString());
		backup_type = StringUtils.getQuery(buf, '|', 0);
		// The match is exact and case-sensitive. Any value other than "Path" shows the on/off
		// controls, and "Path" leaves their visibility unchanged.
		if (!backup_type.equals("Path")) {
			onoffLabel.setVisible(true);
			onoffCB.setVisible(true);
		}

		fillScheduleCB();
		fillScheduleTab();
		fillTaskEventTab();

		// Recorded after fillTaskEventTab, from the value read from task_events.
		memSchedule = currentSchedule;

		auftragOderGruppeButtonGroupPanel.setVisible(false);

	}

	/**
	 * Loads an existing restore event. A new settings panel is added as the second, selected tab,
	 * and task-only controls are hidden.
	 */
	private void restorePropDialog() {

		if (gbTrace)
			System.out.println("ScheduleDialog.restorePropDialog()");

		Statement st = dbConnection.getDBConnectionStatement();
		String query = null;
		ResultSet rs = null;

		scheduleTextField.setVisible(false);
		scheduleCB.setVisible(true);

		setRestoreTaskEventPanel(new RestoreTaskEventPanel(dbConnection));
		showingRestoreEventTab = true;

		tabbedPane.add(taskEventPanel, LocalStrings.getString("ScheduleDialog.Pane_Parameter"));

		tabbedPane.add(getRestoreTaskEventPanel(),LocalStrings.getString("ScheduleDialog.Pane_Settings"));

		tabbedPane.setSelectedComponent(getRestoreTaskEventPanel());

		query = "SELECT schedule FROM restore_events WHERE id=?";
		try {
			if (Trace.actLevel >= 6)
				MessageView.trcTA.trace(new StringBuffer("Executing Query : '")
			.append(query).append("'").toString());
			try (PreparedStatement ps = st.getConnection().prepareStatement(query)) {
				ps.setString(1, selectedID);
				rs = ps.executeQuery();
				if (rs.next()) {
					currentSchedule = rs.getString(1);
				}
			}
		} catch (SQLException ex) {
			MessageView.trcTA.trace(
					new StringBuffer("SQLException: ").append(ex.getMessage()).toString());
		}

		fillScheduleCB();
		fillScheduleTab();

		fillRestoreEventTab();

		memSchedule = currentSchedule;

		auftragOderGruppeButtonGroupPanel.setVisible(false);
		taskParameterBGPanel.setVisible(false);
	}

	/**
	 * Like taskPropDialog, but scheduleTextField visibility and memSchedule are left unchanged,
	 * and the backup type is looked up after the tabs are filled.
	 */
	private void taskPropAuftragDialog() {

		if (gbTrace)
			System.out.println("ScheduleDialog.taskPropAuftragDialog()");
		Statement st = dbConnection.getDBConnectionStatement();
		String query = null;
		ResultSet rs = null;
		showingTaskEventTab = true;
		String buf, backup_type;

		scheduleCB.setVisible(true);
		tabbedPane.add(taskEventPanel, LocalStrings.getString("ScheduleDialog.Pane_Parameter"));
		tabbedPane.setSelectedComponent(taskEventPanel);

		query = "SELECT schedule FROM task_events WHERE id=?";
		try {
			if (Trace.actLevel >= 6)
				MessageView.trcTA.trace(new StringBuffer("Executing Query : '")
			.append(query).append("'").toString());
			try (PreparedStatement ps = st.getConnection().prepareStatement(query)) {
				ps.setString(1, selectedID);
				rs = ps.executeQuery();
				if (rs.next()) {
					currentSchedule = rs.getString(1);
				}
			}
		} catch (SQLException ex) {
			MessageView.trcTA.trace(
					new StringBuffer("SQLException: ").append(ex.getMessage()).toString());
		}

		fillScheduleCB();
		fillScheduleTab();
		fillTaskEventTab();

		auftragOderGruppeButtonGroupPanel.setVisible(false);

		// get backup_type
		String task = StringUtils.getQuery(sTitle, '\'', 3);
		// Here the task name is field 3 of sTitle split on single quotes, a different title layout
		// from the one taskPropDialog reads.
		query = "SELECT backup_type FROM tasks WHERE task=?";
		if (gbTrace)
			System.out.println(
					new StringBuffer("ScheduleDialog.taskPropAuftragDialog() query=").append(query).toString());
		buf = getFirstColumn(st, query, task);
		if (gbTrace)
			System.out.println(
					new StringBuffer("ScheduleDialog.taskPropAuftragDialog() buf:").append(buf).toString());
		backup_type = StringUtils.getQuery(buf, '|', 0);
		if (!backup_type.equals("Path")) {
			onoffLabel.setVisible(true);
			onoffCB.setVisible(true);
		}

	}

	/**
	 * Loads an existing command event. The final state shows the schedule combo with the loaded
	 * schedule selected.
	 */
	private void commandPropDialog() {

		if (gbTrace)
			System.out.println("ScheduleDialog.commandPropDialog()");

		Statement st = dbConnection.getDBConnectionStatement();
		String query = null;
		ResultSet rs = null;
		showingCommandEventTab = true;
		// Overridden again below, where the text field is hidden and the combo shown once the
		// schedule tabs are filled.
		scheduleTextField.setVisible(true);
		scheduleCB.setVisible(false);

		query = "SELECT schedule FROM command_events WHERE id=?";
		try {
			if (Trace.actLevel >= 6)
				MessageView.trcTA.trace(new StringBuffer("Executing Query : '")
			.append(query).append("'").toString());
			try (PreparedStatement ps = st.getConnection().prepareStatement(query)) {
				ps.setString(1, selectedID);
				rs = ps.executeQuery();
				if (rs.next()) {
					currentSchedule = rs.getString(1);
				}
			}
		} catch (SQLException ex) {
			MessageView.trcTA.trace(
					new StringBuffer("SQLException: ").append(ex.getMessage()).toString());
		}

		tabbedPane.add(cmdEventPanel, LocalStrings.getString("ScheduleDialog.Pane_Parameter"));
		tabbedPane.setSelectedComponent(cmdEventPanel);
		fillCommandEventTab();

		TimeService fdate = new TimeAccess(dbConnection.serverName);
		// Even for an existing event, the begin field is reset to the server's current date-time.
		beginTextField.setText(fdate.currentDateTime());
		scheduleTextField.setVisible(false);
		scheduleCB.setVisible(true);
		fillScheduleCB();
		fillScheduleTab();
		// Runs after fillScheduleCB and fillScheduleTab, so the loaded schedule is the combo's
		// selection when setup ends.
		scheduleCB.setSelectedItem(currentSchedule);

		memSchedule = currentSchedule;

	}

	/**
	 * Runs a one-parameter query and returns column 1 of the first row. It returns "" for no row,
	 * a SQL NULL, or an SQLException, and the exception is traced.
	 */
	private String getFirstColumn(Statement st, String query, String value) {
		try (PreparedStatement ps = st.getConnection().prepareStatement(query)) {
			ps.setString(1, value);
			try (ResultSet rs = ps.executeQuery()) {
				if (rs.next()) {
					String result = rs.getString(1);
					return result != null ? result : "";
				}
			}
		} catch (SQLException ex) {
			MessageView.trcTA.trace(
					new StringBuffer("SQLException: ").append(ex.getMessage()).toString());
		}
		return "";
	}

	public void setVisible(boolean b) {
		super.setVisible(b);
	}

	/**
	 * Centers the dialog on the screen from its current bounds.
	 */
	private void centerScreen() {

	 	Dimension dim = getToolkit().getScreenSize();
	 	Rectangle abounds = getBounds();
	 	// Example: a 1920x1080 screen and a 600x400 dialog give (660, 340). A dialog larger than
	 	// the screen gets a negative offset.
	 	setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
	 	requestFocus();
	}

	public void addNotify() {

	 	// The size is read before super.addNotify, because the insets are only known once the
	 	// native peer exists.
	 	Dimension size = getSize();
	 	super.addNotify();
	 	// Grows the size only once. Later addNotify calls, for example after dispose and show,
	 	// would otherwise add the insets again.
	 	if (frameSizeAdjusted)
	 		return;
	 	frameSizeAdjusted = true;
	 	java.awt.Insets insets = getInsets();
	 	// Example: 400x300 content with insets 4/4/30/4 (left/right/top/bottom) becomes 408x334.
	 	setSize(insets.left + insets.right + size.width - 0,
	 			insets.top + insets.bottom + size.height);
	}

	/**
	 * Set by the first addNotify and never reset in this class.
	 */
	boolean frameSizeAdjusted = false;
	com.symantec.itools.javax.swing.borders.TitledBorder beginEndBorder
	 	= new com.symantec.itools.javax.swing.borders.TitledBorder();
	com.symantec.itools.javax.swing.borders.TitledBorder startDurationBorder
	 	= new com.symantec.itools.javax.swing.borders.TitledBorder();
	com.symantec.itools.javax.swing.borders.TitledBorder executePanelBorder
		= new com.symantec.itools.javax.swing.borders.TitledBorder();
	com.symantec.itools.javax.swing.borders.TitledBorder taskParameterBoarder
	 	= new com.symantec.itools.javax.swing.borders.TitledBorder();
	com.symantec.itools.javax.swing.borders.TitledBorder taskObjectBGPanelBorder
	 	= new com.symantec.itools.javax.swing.borders.TitledBorder();
	com.symantec.itools.javax.swing.borders.TitledBorder mediaGroupPanelBorder
	 	= new com.symantec.itools.javax.swing.borders.TitledBorder();
	com.symantec.itools.javax.swing.borders.TitledBorder mediaDriveRBGroupBorder
	 	= new com.symantec.itools.javax.swing.borders.TitledBorder();
	com.symantec.itools.javax.swing.borders.TitledBorder mediaCBGroupPanelBorder
	 	= new com.symantec.itools.javax.swing.borders.TitledBorder();
	com.symantec.itools.javax.swing.borders.TitledBorder mediaTapeCBGroupPanelBorder
	 	= new com.symantec.itools.javax.swing.borders.TitledBorder();


	com.symantec.itools.javax.swing.borders.EmptyBorder dateBorder
	 	= new com.symantec.itools.javax.swing.borders.EmptyBorder();

	javax.swing.JPanel gPanelUserDef = new javax.swing.JPanel();
	javax.swing.JTabbedPane tabbedPane = new javax.swing.JTabbedPane();
	javax.swing.JPanel schedulePanel = new javax.swing.JPanel();
	javax.swing.JLabel zyklusLabel = new javax.swing.JLabel();
	javax.swing.JPanel beginEndPanel = new javax.swing.JPanel();
	javax.swing.JLabel beginLabel = new javax.swing.JLabel();
	javax.swing.JLabel endLabel = new javax.swing.JLabel();
	javax.swing.JCheckBox useEndCheckBox = new javax.swing.JCheckBox();
	javax.swing.JButton beginButton = new javax.swing.JButton();
	javax.swing.JButton endButton = new javax.swing.JButton();
	javax.swing.JTextField beginTextField = new javax.swing.JTextField();
	javax.swing.JTextField endTextField = new javax.swing.JTextField();
	javax.swing.JPanel startDurationPanel = new javax.swing.JPanel();
	javax.swing.JLabel startLabel = new javax.swing.JLabel();
	TimeAdjuster startAdjuster = new TimeAdjuster();
	javax.swing.JLabel durationLabel = new javax.swing.JLabel();
	TimeAdjuster durationAdjuster = new TimeAdjuster();
	com.symantec.itools.javax.swing.JButtonGroupPanel executePanel
	 	= new com.symantec.itools.javax.swing.JButtonGroupPanel();
	javax.swing.JRadioButton yesRB = new javax.swing.JRadioButton();
	javax.swing.JRadioButton noRB = new javax.swing.JRadioButton();
	javax.swing.JLabel scheduleLabel = new javax.swing.JLabel();
	javax.swing.JComboBox scheduleCB = new javax.swing.JComboBox<>();
	javax.swing.JTextField scheduleTextField = new javax.swing.JTextField();
	javax.swing.JTabbedPane pBaseTabbedPane = new javax.swing.JTabbedPane();
	javax.swing.JPanel oncePanel = new javax.swing.JPanel();
	javax.swing.JLabel onceJLabel = new javax.swing.JLabel();
	javax.swing.JPanel dailyPanel = new javax.swing.JPanel();
	javax.swing.JLabel dailyDaysLabel = new javax.swing.JLabel();
	javax.swing.JLabel dailyHoursLabel = new javax.swing.JLabel();
	javax.swing.JLabel dailyMinutesLabel = new javax.swing.JLabel();
	NumAdjuster dailyDaysAdjuster = new NumAdjuster();
	NumAdjuster dailyHoursAdjuster = new NumAdjuster();
	NumAdjuster dailyMinutesAdjuster = new NumAdjuster();
	com.symantec.itools.javax.swing.JButtonGroupPanel dailyButtonGroup
	 	= new com.symantec.itools.javax.swing.JButtonGroupPanel();
	javax.swing.JRadioButton dailyDaysRB = new javax.swing.JRadioButton();
	javax.swing.JRadioButton dailyHoursRB = new javax.swing.JRadioButton();
	javax.swing.JRadioButton dailyMinutesRB = new javax.swing.JRadioButton();
	javax.swing.JPanel weeklyPanel = new javax.swing.JPanel();
	javax.swing.JLabel weeklyEveryLabel = new javax.swing.JLabel();
	javax.swing.JLabel weeklyWeekLabel = new javax.swing.JLabel();
	javax.swing.JCheckBox weeklyMoCB = new javax.swing.JCheckBox();
	javax.swing.JCheckBox weeklyDiCB = new javax.swing.JCheckBox();
	javax.swing.JCheckBox weeklyMiCB = new javax.swing.JCheckBox();
	javax.swing.JCheckBox weeklyDoCB = new javax.swing.JCheckBox();
	javax.swing.JCheckBox weeklyFrCB = new javax.swing.JCheckBox();
	javax.swing.JCheckBox weeklySaCB = new javax.swing.JCheckBox();
	javax.swing.JCheckBox weeklySoCB = new javax.swing.JCheckBox();
	NumAdjuster weeklyAdjuster = new NumAdjuster();

	javax.swing.JPanel monthlyPanel = new javax.swing.JPanel();
	javax.swing.JComboBox monthlyAmErstenZweitenCB = new javax.swing.JComboBox<>();
	javax.swing.JLabel monthlyAmMonateLabel = new javax.swing.JLabel();
	NumAdjuster monthlyAmMonateAdjuster = new NumAdjuster();
	javax.swing.JComboBox monthlyAmWochentagCB = new javax.swing.JComboBox<>();
	javax.swing.JLabel monthlyAmAlleLabel = new javax.swing.JLabel();
	javax.swing.JLabel monthlyTagAlleLabel = new javax.swing.JLabel();
	NumAdjuster monthlyTagAdjuster = new NumAdjuster();
	javax.swing.JLabel monthlyTagMonateLabel = new javax.swing.JLabel();
	NumAdjuster monthlyMonateAdjuster = new NumAdjuster();
	com.symantec.itools.javax.swing.JButtonGroupPanel monthlyGroupPanel
	     = new com.symantec.itools.javax.swing.JButtonGroupPanel();
	javax.swing.JRadioButton monthlyTagRB = new javax.swing.JRadioButton();
	javax.swing.JRadioButton monthlyMonatRB = new javax.swing.JRadioButton();
	javax.swing.JLabel monthlyRelOffsetLabel = new javax.swing.JLabel();
	javax.swing.JLabel monthlyRelOffsetTageLabel = new javax.swing.JLabel();
	NumAdjuster monthlyRelOffsetAdjuster = new NumAdjuster();
	javax.swing.JLabel JLabel3 = new javax.swing.JLabel();

	javax.swing.JPanel yearlyPanel = new javax.swing.JPanel();
	com.symantec.itools.javax.swing.JButtonGroupPanel yearlyGroupPanel
	 	= new com.symantec.itools.javax.swing.JButtonGroupPanel();
	javax.swing.JRadioButton yearlyAbsRB = new javax.swing.JRadioButton();
	javax.swing.JRadioButton yearlyRelRB = new javax.swing.JRadioButton();

	// Controls for absolute Yearly-jobs
	javax.swing.JLabel yearlyAbsJahreLabel = new javax.swing.JLabel();
	javax.swing.JLabel yearlyAbsAlleLabel = new javax.swing.JLabel();
	javax.swing.JLabel yearlyAbsImLabel = new javax.swing.JLabel();
	NumAdjuster yearlyAbsErstenZweitenAdjuster = new NumAdjuster();
	javax.swing.JComboBox yearlyAbsMonatCB = new javax.swing.JComboBox<>();
	NumAdjuster yearlyAbsJahreAdjuster = new NumAdjuster();

	// Controls for relative Yearly-jobs
	javax.swing.JLabel yearlyJRelAlleLabel = new javax.swing.JLabel();
	javax.swing.JLabel yearlyRelJahreLabel = new javax.swing.JLabel();
	javax.swing.JComboBox yearlyRelErstenZweitenCB = new javax.swing.JComboBox<>();
	javax.swing.JComboBox yearlyRelWochentagCB = new javax.swing.JComboBox<>();
	javax.swing.JComboBox yearlyRelMonatCB = new javax.swing.JComboBox<>();
	javax.swing.JLabel dotLabel = new javax.swing.JLabel();
	NumAdjuster yearlyRelJahreAdjuster = new NumAdjuster();
	javax.swing.JLabel yearlyRelOffsetLabel = new javax.swing.JLabel();
	NumAdjuster yearlyRelOffsetAdjuster = new NumAdjuster();
	javax.swing.JLabel yearlyRelOffsetTageLabel = new javax.swing.JLabel();

	javax.swing.JPanel taskEventPanel = new javax.swing.JPanel();
	com.symantec.itools.javax.swing.JButtonGroupPanel taskParameterBGPanel
		= new com.symantec.itools.javax.swing.JButtonGroupPanel();
	javax.swing.JLabel taskBackupTypeLabel = new javax.swing.JLabel();
	javax.swing.JComboBox taskfdicCB = new javax.swing.JComboBox<>();
	javax.swing.JComboBox onoffCB = new javax.swing.JComboBox<>();
	javax.swing.JLabel onoffLabel = new javax.swing.JLabel();
	javax.swing.JLabel taskMedienPooLabel = new javax.swing.JLabel();
	javax.swing.JComboBox taskMedienPoolCB = new javax.swing.JComboBox<>();
}
