package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.JButtonGroupPanel;
import com.symantec.itools.javax.swing.borders.EmptyBorder;
import com.symantec.itools.javax.swing.borders.LineBorder;
import com.symantec.itools.javax.swing.borders.TitledBorder;
import com.symantec.itools.javax.swing.icons.ImageIcon;
import com.symantec.itools.javax.swing.models.StringComboBoxModel;
import de.dorrora.sesam.gui.common.DbUtils;
import de.dorrora.sesam.gui.common.StringUtils;
import de.dorrora.sesam.gui.common.Trace;
import de.dorrora.swing.JCancelButton;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * Dialog for a schedule and the event that runs on it. The prop…/start… methods below choose, by
 * dialog type, which event tab is shown, load the stored schedule by selectedID and fill the
 * controls.
 */
public class ScheduleDialog  extends UpdateableJDialog
{
private String currentSchedule;
/**
 * Holds the schedule as it was when the dialog was filled. Starts empty, not null, so it can be
 * read before any load.
 */
private String memSchedule = "";
private String sTitle;
private String selectedID;
private String dialogType;
private boolean isFillDialogFinished;
private boolean doTableUpdate;
private boolean showingTaskEventTab = false;
private boolean showingRestoreEventTab = false;
private boolean showingCommandEventTab = false;
private Table	restoreEventsTable;
Frame parent;
LocalDBConns dbConnection;
private static boolean gbTrace = false;
JSpinner startAdjuster = null;

/**
 * Opens an existing migration event. The restore panel is the source tab and taskEventPanel is the
 * destination tab. The source tab is selected first.
 */
private void propDialogForMigration() {
	if (gbTrace)
		System.out.println("ScheduleDialog.migrationPropDialog()");
	Statement st = dbConnection.getDBConnectionStatement();
	String query = null;
	ResultSet rs = null;
	scheduleTextField.setVisible(false);
	scheduleCB.setVisible(true);
	setRestoreTaskEventPanel(new RestoreTaskEventPanel(parent, this, dialogType, dbConnection));
	showingRestoreEventTab = true;
	tabbedPane.add(getRestoreTaskEventPanel(), LocalStrings.getString("ScheduleDialog.Pane_Source"));
	tabbedPane.add(taskEventPanel, LocalStrings.getString("ScheduleDialog.Pane_Destination"));
	tabbedPane.setSelectedComponent(getRestoreTaskEventPanel());
	// single quotes are doubled so the id cannot end the SQL literal
	query = "SELECT schedule FROM restore_events WHERE id='" + String.valueOf(selectedID).replace("'", "''") + "'";
	try {
		if (Trace.actLevel >= 6)
			MessageView.trcTA.trace("Executing Query : '" + query + "'");
		// Only the first row is used. If no row matches, currentSchedule keeps the value it
		// already had.
		rs = st.executeQuery(query);
		if (rs.next())
			currentSchedule = rs.getString(1);
	} catch (SQLException ex) {
		MessageView.trcTA.trace("SQLException: " + ex.getMessage());
	}
	fillScheduleCB();
	fillScheduleTab();
	fillRestoreEventTab();
	fillTaskMedienPoolCB();
	// The pool and drive are selected only after their combo boxes are filled. A value that is not
	// in a non-editable list leaves the selection unchanged.
	String mediaPools = (String) restoreEventsTable.col.get("media_pools");
	taskMedienPoolCB.setSelectedItem(mediaPools);
	fillTaskDriveCB();
	taskDriveCB.setSelectedItem(restoreEventsTable.col.get("drive_num"));
	// Taken after the schedule controls are filled, so it matches what the dialog shows on open.
	memSchedule = currentSchedule;
	auftragOderGruppeButtonGroupPanel.setVisible(false);
	switchTaskParameterBGPanelFields(dialogType);
	switchRestoreTaskEventPanelFields(dialogType);
}

/**
 * Opens an existing task event. Unlike the migration view, it has a single parameter tab.
 */
private void propAuftragDialogForTask() {
	if (gbTrace)
		System.out.println("ScheduleDialog.taskPropAuftragDialog()");
	Statement st = dbConnection.getDBConnectionStatement();
	String query = null;
	ResultSet rs = null;
	showingTaskEventTab = true;
	scheduleCB.setVisible(true);
	tabbedPane.add(taskEventPanel, LocalStrings.getString("ScheduleDialog.Pane_Parameter"));
	tabbedPane.setSelectedComponent(taskEventPanel);
	query = "SELECT schedule FROM task_events WHERE id='" + String.valueOf(selectedID).replace("'", "''") + "'";
	try {
		if (Trace.actLevel >= 6)
			MessageView.trcTA.trace("Executing Query : '" + query + "'");
		rs = st.executeQuery(query);
		if (rs.next())
			currentSchedule = rs.getString(1);
	} catch (SQLException ex) {
		MessageView.trcTA.trace("SQLException: " + ex.getMessage());
	}
	fillScheduleCB();
	fillScheduleTab();
	fillTaskEventTab();
	auftragOderGruppeButtonGroupPanel.setVisible(false);
	// the task name is the fourth quoted part of the title
	String task = StringUtils.getQuery(sTitle, '\'', 3);
	query = "SELECT backup_type FROM tasks WHERE task='" + String.valueOf(task).replace("'", "''") + "'";
	if (gbTrace)
		System.out.println("ScheduleDialog.taskPropAuftragDialog() query=" + query);
	String buf = DbUtils.getResult(st, query);
	if (gbTrace)
		System.out.println("ScheduleDialog.taskPropAuftragDialog() buf:" + buf);
	// backup_type is the first '|'-separated field of the result. The on/off controls are shown
	// for every type except "Path" and are never hidden here.
	String backup_type = StringUtils.getQuery(buf, '|', 0);
	if (!backup_type.equals("Path")) {
		onoffLabel.setVisible(true);
		onoffCB.setVisible(true);
	}
}

/**
 * Opens an existing command event. Its schedule comes from command_events, and its parameters go
 * on cmdEventPanel.
 */
private void propDialogForCommand() {
	if (gbTrace)
		System.out.println("ScheduleDialog.commandPropDialog()");
	Statement st = dbConnection.getDBConnectionStatement();
	String query = null;
	ResultSet rs = null;
	showingCommandEventTab = true;
	scheduleTextField.setVisible(true);
	scheduleCB.setVisible(false);
	query = "SELECT schedule FROM command_events WHERE id='" + String.valueOf(selectedID).replace("'", "''") + "'";
	try {
		if (Trace.actLevel >= 6)
			MessageView.trcTA.trace("Executing Query : '" + query + "'");
		rs = st.executeQuery(query);
		if (rs.next())
			currentSchedule = rs.getString(1);
	} catch (SQLException ex) {
		MessageView.trcTA.trace("SQLException: " + ex.getMessage());
	}
	tabbedPane.add(cmdEventPanel, LocalStrings.getString("ScheduleDialog.Pane_Parameter"));
	tabbedPane.setSelectedComponent(cmdEventPanel);
	fillCommandEventTab();
	// The begin field is preset from the server's clock, not the local one.
	TimeService fdate = new TimeAccess(dbConnection.serverName);
	beginTextField.setText(fdate.currentDateTime());
	// This overrides the visibility set at the top of this method. The command view ends with the
	// combo box shown and the text field hidden.
	scheduleTextField.setVisible(false);
	scheduleCB.setVisible(true);
	fillScheduleCB();
	fillScheduleTab();
	// Selected only after fillScheduleCB has filled the list, so the stored schedule can match an
	// entry.
	scheduleCB.setSelectedItem(currentSchedule);
	memSchedule = currentSchedule;
}

/**
 * Prepares a new migration run rather than an edit. The schedule tab is removed, Apply and Delete
 * are hidden, and Ok becomes the start button. doTableUpdate is cleared for this mode.
 */
private void startDialogForMigration() {
	if (gbTrace)
		System.out.println("ScheduleDialog.startDialogForMigration()");
	scheduleTextField.setVisible(false);
	scheduleCB.setVisible(true);
	tabbedPane.remove(schedulePanel);
	RestoreTaskEventPanel restoreTaskEventPanel = new RestoreTaskEventPanel(parent, this, dialogType, dbConnection);
	setRestoreTaskEventPanel(restoreTaskEventPanel);
	tabbedPane.add(getRestoreTaskEventPanel(), LocalStrings.getString("ScheduleDialog.Pane_Source"));
	showingRestoreEventTab = true;
	tabbedPane.add(taskEventPanel, LocalStrings.getString("ScheduleDialog.Pane_Destination"));
	// The destination tab is selected here, while the edit view selects the source tab.
	tabbedPane.setSelectedComponent(taskEventPanel);
	fillScheduleCB();
	fillScheduleTab();
	fillRestoreEventTab();
	fillTaskMedienPoolCB();
	String mediaPools = (String) restoreEventsTable.col.get("media_pools");
	taskMedienPoolCB.setSelectedItem(mediaPools);
	fillTaskDriveCB();
	taskDriveCB.setSelectedItem(restoreEventsTable.col.get("drive_num"));
	memSchedule = currentSchedule;
	auftragOderGruppeButtonGroupPanel.setVisible(false);
	doTableUpdate = false;
	switchTaskParameterBGPanelFields(dialogType);
	switchRestoreTaskEventPanelFields(dialogType);
	Apply.setVisible(false);
	Delete.setVisible(false);
	Ok.setText(LocalStrings.getString("ScheduleDialog.Button_Start"));

	// preset the start time with the server's current time as HH:mm
	TimeService fdate = new TimeAccess(dbConnection.serverName);
	StringBuffer sb = new StringBuffer();
	GregorianCalendar now = fdate.currentGregorianCalendar();
	// Each part is zero-padded to two digits. For example, 9:05 gives "09:05" and 14:30 stays
	// "14:30".
	Integer hour = new Integer(now.get(GregorianCalendar.HOUR_OF_DAY));
	Integer min = new Integer(now.get(GregorianCalendar.MINUTE));
	if (hour.intValue() < 10)
		sb.append("0");
	sb.append(hour.toString());
	sb.append(":");
	if (min.intValue() < 10)
		sb.append("0");
	sb.append(min.toString());
	Date dStart = setSpinnerValue(sb.toString());
	startAdjuster.setValue(dStart);
	// Set only once every control holds its value, just before the next execution is calculated.
	isFillDialogFinished = true;
	calculateNextExec();
}

@Override
public void setVisible(boolean visible)
{

	super.setVisible(visible);

}

/**
 * Centers the dialog on the screen. For example, a 1920x1080 screen and a 600x400 dialog give
 * (660, 340). A dialog larger than the screen gets a negative offset.
 */
private void centerScreen() {
	Dimension dim = getToolkit().getScreenSize();
	Rectangle abounds = getBounds();
	setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
	requestFocus();
}

/**
 * Grows the window by its insets once the peer exists, so the content area keeps the size set
 * before. For example, 500x400 with insets 4/4/30/4 becomes 508x434. frameSizeAdjusted stops a
 * second addNotify from growing it again.
 */
public void addNotify() {
	// Record the size of the window prior to calling parents addNotify.
	Dimension size = getSize();

	super.addNotify();

	if (frameSizeAdjusted)
		return;
	frameSizeAdjusted = true;

	// Adjust size of frame according to the insets
	Insets insets = getInsets();
	setSize(insets.left + insets.right + size.width, insets.top + insets.bottom
			+ size.height);
}

	/**
	 * Field initializers run before the constructor body, so every control below exists before any
	 * prop… or start… method touches it.
	 */
	boolean frameSizeAdjusted = false;
	TitledBorder beginEndBorder = new TitledBorder();
	TitledBorder startDurationBorder = new TitledBorder();
	TitledBorder executePanelBorder = new TitledBorder();
	TitledBorder taskParameterBoarder = new TitledBorder();
	TitledBorder taskObjectBGPanelBorder = new TitledBorder();
	TitledBorder mediaGroupPanelBorder = new TitledBorder();
	TitledBorder mediaDriveRBGroupBorder = new TitledBorder();
	TitledBorder mediaCBGroupPanelBorder = new TitledBorder();
	TitledBorder mediaTapeCBGroupPanelBorder = new TitledBorder();
	EmptyBorder dateBorder = new EmptyBorder();
	JPanel gPanelUserDef = new JPanel();
	JTabbedPane tabbedPane = new JTabbedPane();
	JPanel schedulePanel = new JPanel();
	JLabel zyklusLabel = new JLabel();
	JPanel beginEndPanel = new JPanel();
	JLabel beginLabel = new JLabel();
	JLabel endLabel = new JLabel();
	JCheckBox useEndCheckBox = new JCheckBox();
	JButton beginButton = new JButton();
	JButton endButton = new JButton();
	JTextField beginTextField = new JTextField();
	JTextField endTextField = new JTextField();
	JPanel startDurationPanel = new JPanel();
	JLabel startLabel = new JLabel();
	JLabel durationLabel = new JLabel();
	JButtonGroupPanel executePanel = new JButtonGroupPanel();
	JRadioButton yesRB = new JRadioButton();
	JRadioButton noRB = new JRadioButton();
	JLabel scheduleLabel = new JLabel();
	JComboBox scheduleCB = new JComboBox();
	JTextField scheduleTextField = new JTextField();
	JTabbedPane pBaseTabbedPane = new JTabbedPane();
	JPanel oncePanel = new JPanel();
	JLabel onceJLabel = new JLabel();
	JPanel dailyPanel = new JPanel();
	JLabel dailyDaysLabel = new JLabel();
	JLabel dailyHoursLabel = new JLabel();
	JLabel dailyMinutesLabel = new JLabel();
	JSpinner dailyDaysAdjuster = new JSpinner();
	JSpinner dailyHoursAdjuster = new JSpinner();
	JSpinner dailyMinutesAdjuster = new JSpinner();
	JButtonGroupPanel dailyButtonGroup = new JButtonGroupPanel();
	JRadioButton dailyDaysRB = new JRadioButton();
	JRadioButton dailyHoursRB = new JRadioButton();
	JRadioButton dailyMinutesRB = new JRadioButton();
	JPanel weeklyPanel = new JPanel();
	JLabel weeklyEveryLabel = new JLabel();
	JLabel weeklyWeekLabel = new JLabel();
	JCheckBox weeklyMoCB = new JCheckBox();
	JCheckBox weeklyDiCB = new JCheckBox();
	JCheckBox weeklyMiCB = new JCheckBox();
	JCheckBox weeklyDoCB = new JCheckBox();
	JCheckBox weeklyFrCB = new JCheckBox();
	JCheckBox weeklySaCB = new JCheckBox();
	JCheckBox weeklySoCB = new JCheckBox();
	JSpinner weeklyAdjuster = new JSpinner();
	JPanel monthlyPanel = new JPanel();
	JComboBox monthlyAmErstenZweitenCB = new JComboBox();
	JLabel monthlyAmMonateLabel = new JLabel();
	JSpinner monthlyAmMonateAdjuster = new JSpinner();
	JComboBox monthlyAmWochentagCB = new JComboBox();
	JLabel monthlyAmAlleLabel = new JLabel();
	JLabel monthlyTagAlleLabel = new JLabel();
	JSpinner monthlyTagAdjuster = new JSpinner();
	JLabel monthlyTagMonateLabel = new JLabel();
	JSpinner monthlyMonateAdjuster = new JSpinner();
	JButtonGroupPanel monthlyGroupPanel = new JButtonGroupPanel();
	JRadioButton monthlyTagRB = new JRadioButton();
	JRadioButton monthlyMonatRB = new JRadioButton();
	JLabel monthlyRelOffsetLabel = new JLabel();
	JLabel monthlyRelOffsetTageLabel = new JLabel();
	JSpinner monthlyRelOffsetAdjuster = new JSpinner();
	JLabel JLabel3 = new JLabel();
	JPanel yearlyPanel = new JPanel();
	JButtonGroupPanel yearlyGroupPanel = new JButtonGroupPanel();
	JRadioButton yearlyAbsRB = new JRadioButton();
	JRadioButton yearlyRelRB = new JRadioButton();
	JLabel yearlyAbsJahreLabel = new JLabel();
	JLabel yearlyAbsAlleLabel = new JLabel();
	JLabel yearlyAbsImLabel = new JLabel();
	JSpinner yearlyAbsErstenZweitenAdjuster = new JSpinner();
	JComboBox yearlyAbsMonatCB = new JComboBox();
	JSpinner yearlyAbsJahreAdjuster = new JSpinner();
	JLabel yearlyJRelAlleLabel = new JLabel();
	JLabel yearlyRelJahreLabel = new JLabel();
	JComboBox yearlyRelErstenZweitenCB = new JComboBox();
	JComboBox yearlyRelWochentagCB = new JComboBox();
	JComboBox yearlyRelMonatCB = new JComboBox();
	JLabel dotLabel = new JLabel();
	JSpinner yearlyRelJahreAdjuster = new JSpinner();
	JLabel yearlyRelOffsetLabel = new JLabel();
	JSpinner yearlyRelOffsetAdjuster = new JSpinner();
	JLabel yearlyRelOffsetTageLabel = new JLabel();
	JPanel taskEventPanel = new JPanel();
	JButtonGroupPanel taskParameterBGPanel = new JButtonGroupPanel();
	JLabel taskBackupTypeLabel = new JLabel();
	JComboBox taskfdicCB = new JComboBox();
	JComboBox onoffCB = new JComboBox();
	JLabel onoffLabel = new JLabel();
	JLabel taskMedienPooLabel = new JLabel();
	JComboBox taskMedienPoolCB = new JComboBox();
	JLabel taskDriveGroupLabel = new JLabel();
	JComboBox taskDriveCB = new JComboBox();
	JComboBox taskInterfaceCB = new JComboBox();
	JLabel taskDriveLabel = new JLabel();
	JLabel taskInterfaceLabel = new JLabel();
	JTextField driveGroupField = new JTextField();
	JButton taskMemButton = new JButton();
	JPanel levelPanel = new JPanel();
	JSpinner taskLevelAdjuster = new JSpinner();
	JCheckBox taskSuppressCB = new JCheckBox();
	JLabel taskPrioLabel = new JLabel();
	JButtonGroupPanel auftragOderGruppeButtonGroupPanel = new JButtonGroupPanel();
	JRadioButton taskAuftragRB = new JRadioButton();
	JRadioButton taskAuftragsgruppeRB = new JRadioButton();
	JComboBox taskAuftragCB = new JComboBox();
	JComboBox taskAuftragsgruppeCB = new JComboBox();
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
	JSpinner anzahlAdjuster = new JSpinner();
	JLabel wechselstrategieLabel = new JLabel();
	JTextField wechselstrategieTextField = new JTextField();
	JPanel mediaLevelPanel = new JPanel();
	JSpinner mediaLevelAdjuster = new JSpinner();
	JCheckBox mediaSuppressCB = new JCheckBox();
	JLabel mediaPrioLabel = new JLabel();
	JPanel cmdEventPanel = new JPanel();
	JPanel cmdLevelPanel = new JPanel();
	JSpinner cmdLevelAdjuster = new JSpinner();
	JCheckBox cmdSuppressCB = new JCheckBox();
	JLabel cmdPrioLabel = new JLabel();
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
	/**
	 * Both icons are loaded when each dialog instance is built.
	 */
	ImageIcon buttonIcon = new ImageIcon(ImageIcons.getImage("arrowdown"));
	ImageIcon memIcon = new ImageIcon(ImageIcons.getImage("mem"));
	RestoreTaskEventPanel restoreTaskEventPanel;


}
