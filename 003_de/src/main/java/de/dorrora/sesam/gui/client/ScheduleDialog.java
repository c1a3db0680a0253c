package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.JButtonGroupPanel;
import com.symantec.itools.javax.swing.borders.EmptyBorder;
import com.symantec.itools.javax.swing.borders.TitledBorder;
import de.dorrora.sesam.gui.common.Trace;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.text.DateFormatSymbols;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Dialog for editing a schedule and its task, media and command events.
 */
public class ScheduleDialog extends UpdateableJDialog {
	TitledBorder beginEndBorder			= new TitledBorder();
	TitledBorder startDurationBorder	= new TitledBorder();
	TitledBorder executePanelBorder		= new TitledBorder();
	TitledBorder taskParameterBoarder	= new TitledBorder();

	TitledBorder taskObjectBGPanelBorder = new TitledBorder();

	TitledBorder mediaGroupPanelBorder	= new TitledBorder();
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
	TimeAdjuster startAdjuster = new TimeAdjuster();
	JLabel durationLabel = new JLabel();
	TimeAdjuster	durationAdjuster = new TimeAdjuster();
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
	NumAdjuster dailyDaysAdjuster = new NumAdjuster();
	NumAdjuster dailyHoursAdjuster = new NumAdjuster();
	NumAdjuster dailyMinutesAdjuster = new NumAdjuster();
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
	NumAdjuster weeklyAdjuster = new NumAdjuster();
	JPanel monthlyPanel = new JPanel();
	JComboBox monthlyAmErstenZweitenCB = new JComboBox();
	JLabel monthlyAmMonateLabel = new JLabel();
	NumAdjuster monthlyAmMonateAdjuster = new NumAdjuster();
	JComboBox monthlyAmWochentagCB = new JComboBox();
	JLabel monthlyAmAlleLabel = new JLabel();
	JLabel monthlyTagAlleLabel = new JLabel();
	NumAdjuster monthlyTagAdjuster = new NumAdjuster();
	JLabel monthlyTagMonateLabel = new JLabel();
	NumAdjuster monthlyMonateAdjuster = new NumAdjuster();
	JButtonGroupPanel monthlyGroupPanel = new JButtonGroupPanel();
	JRadioButton monthlyTagRB = new JRadioButton();
	JRadioButton monthlyMonatRB = new JRadioButton();
	JLabel monthlyRelOffsetLabel = new JLabel();
	JLabel monthlyRelOffsetTageLabel = new JLabel();
	NumAdjuster monthlyRelOffsetAdjuster = new NumAdjuster();
	JLabel JLabel3 = new JLabel();
	JPanel yearlyPanel = new JPanel();
	JButtonGroupPanel yearlyGroupPanel = new JButtonGroupPanel();
	JRadioButton yearlyAbsRB = new JRadioButton();
	JRadioButton yearlyRelRB = new JRadioButton();

	private static final long serialVersionUID = 6120152786156825069L;

	private String currentSchedule;
	/**
	 * Starts as an empty string, not null.
	 */
	private String memSchedule = "";
	private String sTitle;
	private String selectedID;
	private String selectedIconName;
	private String selectedItemName;
	private String defaultDuration = "01:00";
	private String dialogType;
	private String delText = "";
	private String GETOLDEST = LocalStrings
			.getString("ScheduleDialog._acc_GETOLDEST");

	private String defaultMediaPool;
	private boolean isDefined;
	private boolean isFillDialogFinished;
	private boolean doScheduleTableUpdate = false;
	private boolean doTableUpdate;
	
	private boolean showingTaskEventTab = false;
	private boolean showingRestoreEventTab = false;
	private boolean showingMediaEventTab = false;
	private boolean showingCommandEventTab = false;

	private Table scheduleTable;
	private Table taskEventsTable;
	private Table restoreEventsTable;
	private Table mediaPoolsEventsTable;
	private Table commandEventsTable;
	private Table termsTable;
	Frame parent;
	TabTree          treePanel;
	IconNode         parentNode;

	LocalDBConns dbConnection;

	private String dbVersion = "1.7";
	private String userColumnName = "user_name";

	private boolean isNewlyCalculated = false;
	private String[] monthNames;
	private String[] dayNames;

	private boolean useOffsetColumn = false;
	private boolean useSuppressColumn = false;


	UserDefScheduDialog gUDSD = null;
	/**
	 * Static, so it is one setting for all dialogs; it starts as true.
	 */
	private static boolean gbUseUDSD = true;

	// Starting up in traceMode?
	private static boolean gbTrace = false;

	/**
	 * Read once at class initialization and shared by all dialogs.
	 */
	private static String gNewSchedule = LocalStrings.getString(
			"ScheduleDialog._New_schedule");

	private String new_name = "";
	private TaskComboBox tcb;
	private boolean useExtern=false;

	/**
	 * Builds every tab with absolute positions and fixed default selections: daily cycle, first
	 * ordinal, first weekday entry and first month. It also sets value ranges on all adjusters and
	 * attaches the shared listeners.
	 */
	public ScheduleDialog(Frame parent) {
		super(parent);

		// Get the trace flag
		gbTrace = Trace.doTrace(7);

		// Modal: once shown, the dialog blocks the calling code until it is closed.
		setModal(true);
		// With a null layout, every child is placed only by its setBounds values. The 572 x 397
		// size below has to enclose the tabbed pane (up to y 315), the next-execution row (y 321
		// to 344) and the button panel (y 357 to 392).
		getContentPane().setLayout(null);
		setSize(572,397);
		// The dialog starts hidden; the caller decides when to show it.
		setVisible(false);
		beginEndBorder.setTitleFont(new Font("SansSerif", Font.PLAIN, 11));
		beginEndBorder.setTitle(LocalStrings.getString(
				"ScheduleDialog.Border_Period_of_validity"));
		startDurationBorder.setTitleFont(new Font("SansSerif", Font.PLAIN, 11));
		startDurationBorder.setTitle(LocalStrings.getString(
				"ScheduleDialog.Border_Start_time_frame"));
		executePanelBorder.setTitleFont(new Font("SansSerif", Font.PLAIN, 11));
		executePanelBorder.setTitle(LocalStrings.getString(
				"ScheduleDialog.Border_Execution"));
		taskParameterBoarder.setTitleFont(new Font("SansSerif", Font.PLAIN, 11));
		taskParameterBoarder.setTitle(LocalStrings.getString(
				"ScheduleDialog.Border_Exectution_parameter"));
		taskObjectBGPanelBorder.setTitleFont(new Font("SansSerif", Font.PLAIN, 11));
		taskObjectBGPanelBorder.setTitle(LocalStrings.getString(
				"ScheduleDialog.Border_Object"));
		mediaGroupPanelBorder.setTitleFont(new Font("SansSerif", Font.PLAIN, 11));
		// Same title key as taskParameterBoarder. Because cmdParmsPanel reuses this border, the
		// command tab shows this title too.
		mediaGroupPanelBorder.setTitle(LocalStrings.getString(
				"ScheduleDialog.Border_Exectution_parameter"));
		// These two borders get a font but no title here.
		mediaDriveRBGroupBorder.setTitleFont(new Font("SansSerif", Font.PLAIN, 11));
		mediaCBGroupPanelBorder.setTitleFont(new Font("SansSerif", Font.PLAIN, 11));
		mediaTapeCBGroupPanelBorder.setTitleFont(new Font("SansSerif", Font.PLAIN, 11));
		mediaTapeCBGroupPanelBorder.setTitle(LocalStrings.getString(
				"ScheduleDialog.Optional_22"));
		getContentPane().add(tabbedPane);
		tabbedPane.setFont(new Font("SansSerif", Font.PLAIN, 12));
		tabbedPane.setBounds(3,3,562,312);
		schedulePanel.setLayout(null);
		tabbedPane.add(schedulePanel);
		schedulePanel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		schedulePanel.setBounds(2,27,557,282);
		// JTabbedPane sets the visibility of its pages itself when the selection changes, so
		// hiding a page here does not keep it hidden once its tab is selected. The same holds for
		// the other pages added to a tabbed pane.
		schedulePanel.setVisible(false);
		zyklusLabel.setBorder(zyklusBorder);
		zyklusLabel.setText(LocalStrings.getString(
				"ScheduleDialog.Label_Cycle"));
		schedulePanel.add(zyklusLabel);
		zyklusLabel.setBackground(new Color(102,102,153));
		zyklusLabel.setForeground(Color.black);
		zyklusLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
		zyklusLabel.setBounds(456,46,90,16);
		beginEndPanel.setBorder(beginEndBorder);
		beginEndPanel.setLayout(null);
		schedulePanel.add(beginEndPanel);
		beginEndPanel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		beginEndPanel.setBounds(7,205,260,72);
		beginLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		beginLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Begin"));
		beginEndPanel.add(beginLabel);
		beginLabel.setForeground(Color.black);
		beginLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		beginLabel.setBounds(12,16,60,22);
		endLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		endLabel.setText(LocalStrings.getString("ScheduleDialog.Label_End"));
		beginEndPanel.add(endLabel);
		endLabel.setForeground(Color.black);
		endLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		endLabel.setBounds(38,40,34,22);
		useEndCheckBox.setActionCommand("jcheckBox");
		beginEndPanel.add(useEndCheckBox);
		useEndCheckBox.setFont(new Font("SansSerif", Font.PLAIN, 12));
		useEndCheckBox.setBounds(15,40,16,22);
		beginButton.setRolloverEnabled( true );
		// Both date buttons use the command "jbutton", so a listener cannot tell them apart by
		// command and has to look at the event source.
		beginButton.setActionCommand("jbutton");
		beginEndPanel.add(beginButton);
		beginButton.setBackground(Color.gray);
		beginButton.setFont(new Font("SansSerif", Font.PLAIN, 12));
		beginButton.setBounds(224,16,22,22);
		endButton.setActionCommand("jbutton");
		beginEndPanel.add(endButton);
		endButton.setBackground(Color.gray);
		endButton.setFont(new Font("SansSerif", Font.PLAIN, 12));
		endButton.setBounds(224,40,22,22);
		beginTextField.setEditable(false);
		beginEndPanel.add(beginTextField);
		beginTextField.setBounds(78,16,145,22);
		endTextField.setEditable(false);
		beginEndPanel.add(endTextField);
		endTextField.setBounds(78,40,145,22);
		startDurationPanel.setBorder(startDurationBorder);
		startDurationPanel.setLayout(null);
		schedulePanel.add(startDurationPanel);
		startDurationPanel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		startDurationPanel.setBounds(271,205,278,72);
		startLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		startLabel.setText(LocalStrings.getString(
				"ScheduleDialog.Label_Start"));
		startDurationPanel.add(startLabel);
		startLabel.setForeground(Color.black);
		startLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		startLabel.setBounds(6,26,40,20);
		startAdjuster.setOpaque(false);
		startAdjuster.setLayout(null);
		startDurationPanel.add(startAdjuster);
		startAdjuster.setBounds(49,24,92,28);
		durationLabel.setHorizontalAlignment(SwingConstants.CENTER);
		durationLabel.setText(LocalStrings.getString(
				"ScheduleDialog.Label_Duration"));
		startDurationPanel.add(durationLabel);
		durationLabel.setForeground(Color.black);
		durationLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		durationLabel.setBounds(136,26,55,20);
		durationAdjuster.setOpaque(false);
		durationAdjuster.setLayout(null);
		startDurationPanel.add(durationAdjuster);
		durationAdjuster.setBounds(189,24,92,28);
		executePanel.setBorder(executePanelBorder);
		executePanel.setLayout(null);
		schedulePanel.add(executePanel);
		executePanel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		executePanel.setBounds(7,6,148,48);
		yesRB.setText(LocalStrings.getString("ScheduleDialog._Yes"));
		// "ja" and "nein" are fixed commands, the same in every language.
		yesRB.setActionCommand("ja");
		executePanel.add(yesRB);
		yesRB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		yesRB.setBounds(27,18,51,18);
		noRB.setText(LocalStrings.getString("ScheduleDialog._No"));
		noRB.setActionCommand("nein");
		executePanel.add(noRB);
		noRB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		noRB.setBounds(75,18,51,18);
		scheduleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		scheduleLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Name"));
		schedulePanel.add(scheduleLabel);
		scheduleLabel.setForeground(Color.black);
		scheduleLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		scheduleLabel.setBounds(200,14,58,28);
		schedulePanel.add(scheduleCB);
		scheduleCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		scheduleCB.setBounds(270,14,276,28);
		// scheduleCB and scheduleTextField occupy the same bounds and both start hidden. Only one
		// of them should be shown at a time, or they paint over each other.
		scheduleCB.setVisible(false);
		scheduleTextField.setEditable(false);
		schedulePanel.add(scheduleTextField);
		scheduleTextField.setBounds(270,14,276,28);
		scheduleTextField.setVisible(false);
		pBaseTabbedPane.setTabPlacement(SwingConstants.LEFT);
		schedulePanel.add(pBaseTabbedPane);
		pBaseTabbedPane.setFont(new Font("SansSerif", Font.PLAIN, 12));
		pBaseTabbedPane.setBounds(7,61,540,143);
		oncePanel.setLayout(null);
		pBaseTabbedPane.add(oncePanel);
		oncePanel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		oncePanel.setBounds(82,2,455,138);
		oncePanel.setVisible(false);
		onceJLabel.setText(LocalStrings.getString(
				"ScheduleDialog.Label_No_further_parameters"));
		oncePanel.add(onceJLabel);
		onceJLabel.setForeground(Color.black);
		onceJLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		onceJLabel.setBounds(26,12,180,24);
		dailyPanel.setLayout(null);
		pBaseTabbedPane.add(dailyPanel);
		dailyPanel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		dailyPanel.setBounds(82,2,455,138);
		dailyPanel.setVisible(false);
		dailyDaysLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Days"));
		dailyPanel.add(dailyDaysLabel);
		dailyDaysLabel.setForeground(Color.black);
		dailyDaysLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		dailyDaysLabel.setBounds(136,12,72,28);
		dailyHoursLabel.setText(LocalStrings.getString(
				"ScheduleDialog.Label_Hours"));
		dailyPanel.add(dailyHoursLabel);
		dailyHoursLabel.setForeground(Color.black);
		dailyHoursLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		dailyHoursLabel.setBounds(136,44,72,28);
		dailyMinutesLabel.setText(LocalStrings.getString(
				"ScheduleDialog.Label_Minutes"));
		dailyPanel.add(dailyMinutesLabel);
		dailyMinutesLabel.setForeground(Color.black);
		dailyMinutesLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		dailyMinutesLabel.setBounds(136,76,72,28);
		dailyDaysAdjuster.setOpaque(false);
		dailyDaysAdjuster.setLayout(null);
		dailyPanel.add(dailyDaysAdjuster);
		dailyDaysAdjuster.setBounds(80,12,54,28);
		dailyHoursAdjuster.setOpaque(false);
		dailyHoursAdjuster.setLayout(null);
		dailyPanel.add(dailyHoursAdjuster);
		dailyHoursAdjuster.setBounds(80,44,60,28);
		dailyMinutesAdjuster.setOpaque(false);
		dailyMinutesAdjuster.setLayout(null);
		dailyPanel.add(dailyMinutesAdjuster);
		dailyMinutesAdjuster.setBounds(80,76,54,28);
		dailyButtonGroup.setOpaque(false);
		dailyButtonGroup.setLayout(null);
		dailyPanel.add(dailyButtonGroup);
		dailyButtonGroup.setForeground(Color.cyan);
		dailyButtonGroup.setFont(new Font("SansSerif", Font.PLAIN, 12));
		dailyButtonGroup.setBounds(2,10,62,120);
		dailyDaysRB.setSelected(true);
		dailyDaysRB.setText(LocalStrings.getString(
				"ScheduleDialog.Radio_All"));
		// All three daily radio buttons share "jradioButton", so the chosen unit is known only
		// from which button is selected.
		dailyDaysRB.setActionCommand("jradioButton");
		dailyButtonGroup.add(dailyDaysRB);
		dailyDaysRB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		dailyDaysRB.setBounds(11,2,68,28);
		dailyHoursRB.setText(LocalStrings.getString(
				"ScheduleDialog.Radio_All"));
		dailyHoursRB.setActionCommand("jradioButton");
		dailyButtonGroup.add(dailyHoursRB);
		dailyHoursRB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		dailyHoursRB.setBounds(11,34,68,28);
		dailyMinutesRB.setText(LocalStrings.getString(
				"ScheduleDialog.Radio_All"));
		dailyMinutesRB.setActionCommand("jradioButton");
		dailyButtonGroup.add(dailyMinutesRB);
		dailyMinutesRB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		dailyMinutesRB.setBounds(11,66,68,28);
		weeklyPanel.setLayout(null);
		pBaseTabbedPane.add(weeklyPanel);
		weeklyPanel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		weeklyPanel.setBounds(82,2,455,138);
		weeklyPanel.setVisible(false);
		weeklyEveryLabel.setHorizontalAlignment(SwingConstants.CENTER);
		weeklyEveryLabel.setText(LocalStrings.getString("ScheduleDialog.Label_All"));
		weeklyPanel.add(weeklyEveryLabel);
		weeklyEveryLabel.setForeground(Color.black);
		weeklyEveryLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		weeklyEveryLabel.setBounds(26,12,35,28);
		weeklyWeekLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Weeks_at"));
		weeklyPanel.add(weeklyWeekLabel);
		weeklyWeekLabel.setForeground(Color.black);
		weeklyWeekLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		weeklyWeekLabel.setBounds(122,12,80,28);
		weeklyMoCB.setText(LocalStrings.getString(
				"ScheduleDialog.Checkbox_Monday"));
		weeklyMoCB.setActionCommand("Mo");
		weeklyPanel.add(weeklyMoCB);
		weeklyMoCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		weeklyMoCB.setBounds(230,15,92,22);
		weeklyDiCB.setText(LocalStrings.getString(
				"ScheduleDialog.Checkbox_Tuesday"));
		weeklyDiCB.setActionCommand("Di");
		weeklyPanel.add(weeklyDiCB);
		weeklyDiCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		weeklyDiCB.setBounds(230,37,92,22);
		weeklyMiCB.setText(LocalStrings.getString(
				"ScheduleDialog.Checkbox_Wednesday"));
		weeklyMiCB.setActionCommand("Mi");
		weeklyPanel.add(weeklyMiCB);
		weeklyMiCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		weeklyMiCB.setBounds(230,59,92,22);
		weeklyDoCB.setText(LocalStrings.getString(
				"ScheduleDialog.Checkbox_Thursday"));
		weeklyDoCB.setActionCommand("Do");
		weeklyPanel.add(weeklyDoCB);
		weeklyDoCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		weeklyDoCB.setBounds(230,81,92,22);
		weeklyFrCB.setText(LocalStrings.getString(
				"ScheduleDialog.Checkbox_Friday"));
		weeklyFrCB.setActionCommand("Fr");
		weeklyPanel.add(weeklyFrCB);
		weeklyFrCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		weeklyFrCB.setBounds(230,103,92,22);
		weeklySaCB.setText(LocalStrings.getString(
				"ScheduleDialog.Checkbox_Saturday"));
		weeklySaCB.setActionCommand("Sa");
		weeklyPanel.add(weeklySaCB);
		weeklySaCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		weeklySaCB.setBounds(338,15,92,22);
		weeklySoCB.setText(LocalStrings.getString(
				"ScheduleDialog.Checkbox_Sunday"));
		weeklySoCB.setActionCommand("So");
		weeklyPanel.add(weeklySoCB);
		weeklySoCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		weeklySoCB.setBounds(338,37,93,22);
		weeklyAdjuster.setOpaque(false);
		weeklyAdjuster.setLayout(null);
		weeklyPanel.add(weeklyAdjuster);
		weeklyAdjuster.setBounds(62,12,48,28);
		monthlyPanel.setLayout(null);
		pBaseTabbedPane.add(monthlyPanel);
		monthlyPanel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		monthlyPanel.setBounds(82,2,455,138);
		monthlyPanel.setVisible(false);
		// erstenZweitenModel is also the model of yearlyRelErstenZweitenCB. A combo box keeps its
		// selection in its model, so both boxes always show the same choice, and selecting in one
		// changes the other.
		monthlyAmErstenZweitenCB.setModel(erstenZweitenModel);
		// Five visible rows show all ordinals without scrolling. The ten-entry weekday list and
		// the twelve months scroll.
		monthlyAmErstenZweitenCB.setMaximumRowCount(5);
		monthlyPanel.add(monthlyAmErstenZweitenCB);
		monthlyAmErstenZweitenCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		monthlyAmErstenZweitenCB.setBounds(62,44,127,28);
		monthlyAmMonateLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		monthlyAmMonateLabel.setText(LocalStrings.getString(
				"ScheduleDialog.Label_Months"));
		monthlyPanel.add(monthlyAmMonateLabel);
		monthlyAmMonateLabel.setForeground(Color.black);
		monthlyAmMonateLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		monthlyAmMonateLabel.setBounds(350,76,56,28);
		monthlyAmMonateAdjuster.setOpaque(false);
		monthlyAmMonateAdjuster.setLayout(null);
		monthlyPanel.add(monthlyAmMonateAdjuster);
		monthlyAmMonateAdjuster.setBounds(294,76,48,28);
		// Shared with yearlyRelWochentagCB in the same way, so the monthly and yearly relative
		// weekday choice is a single value.
		monthlyAmWochentagCB.setModel(wochenTagModel);
		monthlyAmWochentagCB.setMaximumRowCount(5);
		monthlyPanel.add(monthlyAmWochentagCB);
		monthlyAmWochentagCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		monthlyAmWochentagCB.setBounds(204,44,138,28);
		monthlyAmAlleLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		monthlyAmAlleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		monthlyAmAlleLabel.setText(LocalStrings.getString(
				"ScheduleDialog.Label_All"));
		monthlyPanel.add(monthlyAmAlleLabel);
		monthlyAmAlleLabel.setForeground(Color.black);
		monthlyAmAlleLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		monthlyAmAlleLabel.setBounds(258,76,30,28);
		monthlyTagAlleLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		monthlyTagAlleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		monthlyTagAlleLabel.setText(LocalStrings.getString(
				"ScheduleDialog.Label_All"));
		monthlyPanel.add(monthlyTagAlleLabel);
		monthlyTagAlleLabel.setForeground(Color.black);
		monthlyTagAlleLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		monthlyTagAlleLabel.setBounds(258,12,30,28);
		monthlyTagAdjuster.setOpaque(false);
		monthlyTagAdjuster.setLayout(null);
		monthlyPanel.add(monthlyTagAdjuster);
		monthlyTagAdjuster.setBounds(62,12,48,28);
		monthlyTagMonateLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		monthlyTagMonateLabel.setText(LocalStrings.getString(
				"ScheduleDialog.Label_Months"));
		monthlyPanel.add(monthlyTagMonateLabel);
		monthlyTagMonateLabel.setForeground(Color.black);
		monthlyTagMonateLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		monthlyTagMonateLabel.setBounds(350,12,56,28);
		monthlyMonateAdjuster.setOpaque(false);
		monthlyMonateAdjuster.setLayout(null);
		monthlyPanel.add(monthlyMonateAdjuster);
		monthlyMonateAdjuster.setBounds(294,12,48,28);
		monthlyGroupPanel.setLayout(null);
		monthlyPanel.add(monthlyGroupPanel);
		monthlyGroupPanel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		monthlyGroupPanel.setBounds(4,4,50,100);
		monthlyTagRB.setSelected(true);
		monthlyTagRB.setText(LocalStrings.getString(
				"ScheduleDialog.Radio_At"));
		// Unlike the other schedule radio buttons, this action command is a localized string, so
		// its value changes with the language. Code comparing it must use the same LocalStrings
		// key rather than a literal.
		monthlyTagRB.setActionCommand(LocalStrings.getString(
				"ScheduleDialog.Radio_Day"));
		monthlyGroupPanel.add(monthlyTagRB);
		monthlyTagRB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		monthlyTagRB.setBounds(9,8,46,28);
		monthlyMonatRB.setFocusPainted(false);
		monthlyMonatRB.setText(LocalStrings.getString(
				"ScheduleDialog.Radio_At"));
		monthlyMonatRB.setActionCommand("Am");
		monthlyGroupPanel.add(monthlyMonatRB);
		monthlyMonatRB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		monthlyMonatRB.setBounds(9,40,46,28);
		monthlyRelOffsetLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		monthlyRelOffsetLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		monthlyRelOffsetLabel.setText(LocalStrings.getString(
				"ScheduleDialog.Label_Offset_optional"));
		// The offset controls start disabled, and the adjuster below is not editable. The label
		// marks the offset as optional.
		monthlyRelOffsetLabel.setEnabled(false);
		monthlyPanel.add(monthlyRelOffsetLabel);
		monthlyRelOffsetLabel.setForeground(Color.black);
		monthlyRelOffsetLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		monthlyRelOffsetLabel.setBounds(150,108,138,28);
		monthlyRelOffsetTageLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		monthlyRelOffsetTageLabel.setText(LocalStrings.getString(
				"ScheduleDialog.Label_Days"));
		monthlyRelOffsetTageLabel.setEnabled(false);
		monthlyPanel.add(monthlyRelOffsetTageLabel);
		monthlyRelOffsetTageLabel.setForeground(Color.black);
		monthlyRelOffsetTageLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		monthlyRelOffsetTageLabel.setBounds(350,108,50,28);
		monthlyRelOffsetAdjuster.setOpaque(false);
		monthlyRelOffsetAdjuster.setLayout(null);
		monthlyRelOffsetAdjuster.setEditable(false);
		monthlyPanel.add(monthlyRelOffsetAdjuster);
		monthlyRelOffsetAdjuster.setBounds(294,108,48,28);
		JLabel3.setHorizontalTextPosition(SwingConstants.CENTER);
		JLabel3.setText(".");
		monthlyPanel.add(JLabel3);
		JLabel3.setForeground(Color.black);
		JLabel3.setFont(new Font("SansSerif", Font.PLAIN, 12));
		JLabel3.setBounds(125,12,4,28);
		yearlyPanel.setLayout(null);
		pBaseTabbedPane.add(yearlyPanel);
		yearlyPanel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		yearlyPanel.setBounds(82,2,455,138);
		yearlyPanel.setVisible(false);
		yearlyGroupPanel.setLayout(null);
		yearlyPanel.add(yearlyGroupPanel);
		yearlyGroupPanel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		yearlyGroupPanel.setBounds(4,4,50,100);
		yearlyAbsRB.setSelected(true);
		yearlyAbsRB.setText(LocalStrings.getString(
				"ScheduleDialog.Radio_At"));
		yearlyAbsRB.setActionCommand("Tag");
		yearlyGroupPanel.add(yearlyAbsRB);
		yearlyAbsRB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		yearlyAbsRB.setBounds(9,8,46,28);
		yearlyRelRB.setFocusPainted(false);
		yearlyRelRB.setText(LocalStrings.getString(
				"ScheduleDialog.Radio_At"));
		yearlyRelRB.setActionCommand("Am");
		yearlyGroupPanel.add(yearlyRelRB);
		yearlyRelRB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		yearlyRelRB.setBounds(9,40,46,28);
		yearlyAbsJahreLabel.setText(LocalStrings.getString(
				"ScheduleDialog.Label_Years"));
		yearlyPanel.add(yearlyAbsJahreLabel);
		yearlyAbsJahreLabel.setForeground(Color.black);
		yearlyAbsJahreLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		yearlyAbsJahreLabel.setBounds(350,12,50,28);
		yearlyAbsAlleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		yearlyAbsAlleLabel.setText(LocalStrings.getString(
				"ScheduleDialog.Label_All"));
		yearlyPanel.add(yearlyAbsAlleLabel);
		yearlyAbsAlleLabel.setForeground(Color.black);
		yearlyAbsAlleLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		yearlyAbsAlleLabel.setBounds(258,12,30,28);
		yearlyAbsImLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		yearlyAbsImLabel.setText(LocalStrings.getString(
				"ScheduleDialog.Label_In"));
		yearlyPanel.add(yearlyAbsImLabel);
		yearlyAbsImLabel.setForeground(Color.black);
		yearlyAbsImLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		yearlyAbsImLabel.setBounds(113,76,22,28);
		yearlyAbsErstenZweitenAdjuster.setOpaque(false);
		yearlyAbsErstenZweitenAdjuster.setLayout(null);
		yearlyPanel.add(yearlyAbsErstenZweitenAdjuster);
		yearlyAbsErstenZweitenAdjuster.setBounds(62,12,48,28);
		yearlyAbsMonatCB.setModel(monatsNamenModel);
		yearlyAbsMonatCB.setMaximumRowCount(5);
		yearlyPanel.add(yearlyAbsMonatCB);
		yearlyAbsMonatCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		yearlyAbsMonatCB.setBounds(144,12,108,28);
		yearlyAbsJahreAdjuster.setOpaque(false);
		yearlyAbsJahreAdjuster.setLayout(null);
		yearlyPanel.add(yearlyAbsJahreAdjuster);
		yearlyAbsJahreAdjuster.setBounds(294,12,48,28);
		yearlyJRelAlleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		yearlyJRelAlleLabel.setText(LocalStrings.getString(
				"ScheduleDialog.Label_All"));
		yearlyPanel.add(yearlyJRelAlleLabel);
		yearlyJRelAlleLabel.setForeground(Color.black);
		yearlyJRelAlleLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		yearlyJRelAlleLabel.setBounds(258,76,30,28);
		yearlyRelJahreLabel.setText(LocalStrings.getString(
				"ScheduleDialog.Label_Years"));
		yearlyPanel.add(yearlyRelJahreLabel);
		yearlyRelJahreLabel.setForeground(Color.black);
		yearlyRelJahreLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		yearlyRelJahreLabel.setBounds(350,76,50,28);
		yearlyRelErstenZweitenCB.setModel(erstenZweitenModel);
		yearlyRelErstenZweitenCB.setMaximumRowCount(5);
		yearlyPanel.add(yearlyRelErstenZweitenCB);
		yearlyRelErstenZweitenCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		yearlyRelErstenZweitenCB.setBounds(62,44,127,28);
		yearlyRelWochentagCB.setModel(wochenTagModel);
		yearlyRelWochentagCB.setMaximumRowCount(5);
		yearlyPanel.add(yearlyRelWochentagCB);
		yearlyRelWochentagCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		yearlyRelWochentagCB.setBounds(204,44,138,28);
		// This box uses monatsNamenModel1, not the monatsNamenModel of yearlyAbsMonatCB. The two
		// month choices therefore stay independent, even though both models get the same twelve
		// names.
		yearlyRelMonatCB.setModel(monatsNamenModel1);
		yearlyRelMonatCB.setMaximumRowCount(5);
		yearlyPanel.add(yearlyRelMonatCB);
		yearlyRelMonatCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		yearlyRelMonatCB.setBounds(144,76,108,28);
		dotLabel.setText(".");
		yearlyPanel.add(dotLabel);
		dotLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		dotLabel.setBounds(125,12,4,28);
		yearlyRelJahreAdjuster.setOpaque(false);
		yearlyRelJahreAdjuster.setLayout(null);
		yearlyPanel.add(yearlyRelJahreAdjuster);
		yearlyRelJahreAdjuster.setBounds(294,76,48,28);
		yearlyRelOffsetLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		yearlyRelOffsetLabel.setText(LocalStrings.getString(
				"ScheduleDialog.Label_Offset_optional"));
		yearlyRelOffsetLabel.setEnabled(false);
		yearlyPanel.add(yearlyRelOffsetLabel);
		yearlyRelOffsetLabel.setForeground(Color.black);
		yearlyRelOffsetLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		yearlyRelOffsetLabel.setBounds(150,108,138,28);
		yearlyRelOffsetAdjuster.setOpaque(false);
		yearlyRelOffsetAdjuster.setLayout(null);
		yearlyRelOffsetAdjuster.setEditable(false);
		yearlyPanel.add(yearlyRelOffsetAdjuster);
		yearlyRelOffsetAdjuster.setBounds(294,108,48,28);
		yearlyRelOffsetTageLabel.setText(LocalStrings.getString(
				"ScheduleDialog.Label_Days"));
		yearlyRelOffsetTageLabel.setEnabled(false);
		yearlyPanel.add(yearlyRelOffsetTageLabel);
		yearlyRelOffsetTageLabel.setForeground(Color.black);
		yearlyRelOffsetTageLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		yearlyRelOffsetTageLabel.setBounds(350,108,50,28);
		// dailyPanel was the second page added, so this call and the next select the same tab. The
		// dialog opens on the daily cycle unless the caller changes it.
		pBaseTabbedPane.setSelectedComponent(dailyPanel);
		pBaseTabbedPane.setSelectedIndex(1);
		// Titles are set by position, so they depend on the add order: once, daily, weekly,
		// monthly, yearly. Reordering the add calls above without reordering these titles puts the
		// wrong caption on each tab.
		pBaseTabbedPane.setTitleAt(0, LocalStrings.getString(
				"ScheduleDialog.Pane_Once"));
		pBaseTabbedPane.setTitleAt(1, LocalStrings.getString(
				"ScheduleDialog.Pane_Daily"));
		pBaseTabbedPane.setTitleAt(2, LocalStrings.getString(
				"ScheduleDialog.Pane_Weekly"));
		pBaseTabbedPane.setTitleAt(3, LocalStrings.getString(
				"ScheduleDialog.Pane_Monthly"));
		pBaseTabbedPane.setTitleAt(4, LocalStrings.getString(
				"ScheduleDialog.Pane_yearly"));

		pBaseTabbedPane.add( gPanelUserDef );
		gPanelUserDef.setLayout(null);
		gPanelUserDef.setFont(new Font("SansSerif", Font.PLAIN, 12));
		gPanelUserDef.setBounds(82,2,455,138);
		gPanelUserDef.setVisible(false);
		// setTitleAt throws IndexOutOfBoundsException unless a sixth page exists, so this must
		// stay after gPanelUserDef is added.
		pBaseTabbedPane.setTitleAt(5,LocalStrings.getString(
				"ScheduleDialog.Pane_User_defined"));


		taskEventPanel.setLayout(null);
		tabbedPane.add(taskEventPanel);
		taskEventPanel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		taskEventPanel.setBounds(2,27,557,282);
		taskEventPanel.setVisible(false);
		taskParameterBGPanel.setBorder(taskParameterBoarder);
		taskParameterBGPanel.setLayout(null);
		taskEventPanel.add(taskParameterBGPanel);
		taskParameterBGPanel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		taskParameterBGPanel.setBounds(8,86,541,135);
		taskBackupTypeLabel.setText(LocalStrings.getString(
				"ScheduleDialog.Label_Backup_type"));
		taskParameterBGPanel.add(taskBackupTypeLabel);
		taskBackupTypeLabel.setForeground(Color.black);
		taskBackupTypeLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		taskBackupTypeLabel.setBounds(8,23,95,21);
		// Seven rows exceed the four backup types, so this list never scrolls.
		taskfdicCB.setModel(fdicModel);
		taskfdicCB.setMaximumRowCount(7);
		taskParameterBGPanel.add(taskfdicCB);
		taskfdicCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		taskfdicCB.setBounds(102,23,120,22);
		onoffLabel.setText(LocalStrings.getString("ScheduleDialog.Label_On_Offline"));
		onoffLabel.setForeground(Color.black);
		onoffLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		onoffLabel.setBounds(8,50,95,21);
		onoffLabel.setVisible(false);
		taskParameterBGPanel.add(onoffLabel);
		onoffCB.setModel(onoffModel);
		onoffCB.setMaximumRowCount(7);
		onoffCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		onoffCB.setBounds(102,50,120,22);
		onoffCB.setVisible(false);
		taskParameterBGPanel.add(onoffCB);
		taskMedienPooLabel.setText(LocalStrings.getString(
				"ScheduleDialog.Label_Media_pool"));
		taskParameterBGPanel.add(taskMedienPooLabel);
		taskMedienPooLabel.setForeground(Color.black);
		taskMedienPooLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		taskMedienPooLabel.setBounds(8,76,95,21);
		taskMedienPoolCB.setModel(taskMedienPoolCBModel);
		taskMedienPoolCB.setMaximumRowCount(7);
		taskParameterBGPanel.add(taskMedienPoolCB);
		taskMedienPoolCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		taskMedienPoolCB.setBounds(102,76,120,22);
		taskDriveGroupLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		taskDriveGroupLabel.setText(LocalStrings.getString(
				"ScheduleDialog.Label_Drive_group"));
		taskParameterBGPanel.add(taskDriveGroupLabel);
		taskDriveGroupLabel.setForeground(Color.black);
		taskDriveGroupLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		taskDriveGroupLabel.setBounds(259,25,120,21);
		taskDriveCB.setModel(driveCBModel);
		taskParameterBGPanel.add(taskDriveCB);
		taskDriveCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		taskDriveCB.setBounds(380,50,150,22);
		taskInterfaceCB.setModel(interfaceCBModel);
		taskParameterBGPanel.add(taskInterfaceCB);
		taskInterfaceCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		taskInterfaceCB.setBounds(380,77,150,22);
		taskDriveLabel.setText(LocalStrings.getString(
				"ScheduleDialog.Label_Drive_opt"));
		taskParameterBGPanel.add(taskDriveLabel);
		taskDriveLabel.setForeground(Color.black);
		taskDriveLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		taskDriveLabel.setBounds(259,50,120,21);
		taskInterfaceLabel.setText(LocalStrings.getString(
				"ScheduleDialog.Label_Interface"));
		taskParameterBGPanel.add(taskInterfaceLabel);
		taskInterfaceLabel.setForeground(Color.black);
		taskInterfaceLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		taskInterfaceLabel.setBounds(259,78,120,21);
		driveGroupField.setEditable(false);
		taskParameterBGPanel.add(driveGroupField);
		driveGroupField.setFont(new Font("SansSerif", Font.PLAIN, 12));
		driveGroupField.setBounds(380,23,150,22);
		taskMemButton.setToolTipText(LocalStrings.getString(
				"ScheduleDialog.Button_Use_as_default_media_pool"));
		taskParameterBGPanel.add(taskMemButton);
		taskMemButton.setBounds(226,76,22,22);
		levelPanel.setBorder(levelBorder);
		levelPanel.setLayout(null);
		taskEventPanel.add(levelPanel);
		levelPanel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		levelPanel.setBounds(9,12,541,72);
		taskLevelAdjuster.setOpaque(false);
		taskLevelAdjuster.setLayout(null);
		levelPanel.add(taskLevelAdjuster);
		taskLevelAdjuster.setBounds(101,27,50,30);
		taskSuppressCB.setText(LocalStrings.getString(
				"ScheduleDialog.Checkbox_Blocking_date"));
		// The blocking date checkbox starts disabled here and on the media and command tabs.
		taskSuppressCB.setEnabled(false);
		levelPanel.add(taskSuppressCB);
		taskSuppressCB.setFont(new Font("Dialog", Font.PLAIN, 12));
		taskSuppressCB.setBounds(258,27,120,30);
		taskPrioLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		taskPrioLabel.setText(LocalStrings.getString(
				"ScheduleDialog.Label_Priority"));
		levelPanel.add(taskPrioLabel);
		taskPrioLabel.setForeground(Color.black);
		taskPrioLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		taskPrioLabel.setBounds(8,30,95,21);
		auftragOderGruppeButtonGroupPanel.setBorder(taskObjectBGPanelBorder);
		auftragOderGruppeButtonGroupPanel.setAlignmentY(0F);
		auftragOderGruppeButtonGroupPanel.setLayout(null);
		taskEventPanel.add(auftragOderGruppeButtonGroupPanel);
		auftragOderGruppeButtonGroupPanel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		auftragOderGruppeButtonGroupPanel.setBounds(8,223,539,52);
		taskAuftragRB.setText(LocalStrings.getString(
				"ScheduleDialog.Radio_Task"));
		// The action command equals the localized caption, so it differs per language; the task
		// group button below does the same.
		taskAuftragRB.setActionCommand(LocalStrings.getString(
				"ScheduleDialog.Radio_Task"));
		auftragOderGruppeButtonGroupPanel.add(taskAuftragRB);
		taskAuftragRB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		taskAuftragRB.setBounds(20,16,110,25);
		taskAuftragsgruppeRB.setText(LocalStrings.getString(
				"ScheduleDialog.Radio_Task_group"));
		taskAuftragsgruppeRB.setActionCommand(LocalStrings.getString(
				"ScheduleDialog.Radio_Task_group"));
		auftragOderGruppeButtonGroupPanel.add(taskAuftragsgruppeRB);
		taskAuftragsgruppeRB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		taskAuftragsgruppeRB.setBounds(142,16,160,25);
		taskAuftragCB.setMaximumRowCount(7);
		taskAuftragCB.setModel(taskAuftragCBModel);
		auftragOderGruppeButtonGroupPanel.add(taskAuftragCB);
		taskAuftragCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		// taskAuftragCB and taskAuftragsgruppeCB share these bounds, so only one should be visible
		// at a time, matching the task or task group radio button.
		taskAuftragCB.setBounds(307,16,150,22);
		taskAuftragsgruppeCB.setMaximumRowCount(7);
		auftragOderGruppeButtonGroupPanel.add(taskAuftragsgruppeCB);
		taskAuftragsgruppeCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		taskAuftragsgruppeCB.setBounds(307,16,150,22);
		mediaEventPanel.setLayout(null);
		tabbedPane.add(mediaEventPanel);
		mediaEventPanel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		mediaEventPanel.setBounds(2,27,557,282);
		mediaEventPanel.setVisible(false);
		mediaGroupPanel.setBorder(mediaGroupPanelBorder);
		mediaGroupPanel.setLayout(null);
		mediaEventPanel.add(mediaGroupPanel);
		mediaGroupPanel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		mediaGroupPanel.setBounds(8,86,541,160);
		mediaGruppeLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		mediaGruppeLabel.setText(LocalStrings.getString(
				"ScheduleDialog.Label_Drive_group"));
		mediaGroupPanel.add(mediaGruppeLabel);
		mediaGruppeLabel.setForeground(Color.black);
		mediaGruppeLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		mediaGruppeLabel.setBounds(259,25,120,21);
		laufwerksgruppeField.setEditable(false);
		mediaGroupPanel.add(laufwerksgruppeField);
		laufwerksgruppeField.setFont(new Font("SansSerif", Font.PLAIN, 12));
		laufwerksgruppeField.setBounds(380,23,150,22);
		laufwerkCB.setModel(laufwerkCBModel);
		laufwerkCB.setMaximumRowCount(7);
		mediaGroupPanel.add(laufwerkCB);
		laufwerkCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		laufwerkCB.setBounds(380,50,150,22);
		medienpoolLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		medienpoolLabel.setText(LocalStrings.getString(
				"ScheduleDialog.Label_Media_pool"));
		mediaGroupPanel.add(medienpoolLabel);
		medienpoolLabel.setForeground(Color.black);
		medienpoolLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		medienpoolLabel.setBounds(8,23,95,21);
		medienPoolCB.setModel(medienPoolCBModel);
		medienPoolCB.setMaximumRowCount(7);
		mediaGroupPanel.add(medienPoolCB);
		medienPoolCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		medienPoolCB.setBounds(102,23,120,22);
		mediaMemButton.setToolTipText(LocalStrings.getString(
				"ScheduleDialog.Button_Use_as_default_media_pool"));
		mediaGroupPanel.add(mediaMemButton);
		mediaMemButton.setBounds(226,24,22,22);
		mediaDriveLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		mediaDriveLabel.setText(LocalStrings.getString(
				"ScheduleDialog.Label_Drive_opt"));
		mediaGroupPanel.add(mediaDriveLabel);
		mediaDriveLabel.setForeground(Color.black);
		mediaDriveLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		mediaDriveLabel.setBounds(259,50,120,21);
		bandlabelCB.setModel(bandLabelModel);
		bandlabelCB.setMaximumRowCount(7);
		mediaGroupPanel.add(bandlabelCB);
		// The tape label and spare label boxes use a 10-point font, unlike the 12-point used
		// elsewhere in the dialog.
		bandlabelCB.setFont(new Font("SansSerif", Font.PLAIN, 10));
		bandlabelCB.setBounds(380,77,150,22);
		bandlabelLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		bandlabelLabel.setText(LocalStrings.getString(
				"ScheduleDialog.Label_Tape_Label_opt"));
		mediaGroupPanel.add(bandlabelLabel);
		bandlabelLabel.setForeground(Color.black);
		bandlabelLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		bandlabelLabel.setBounds(259,78,120,21);
		// Editable, so the box can return text that is not one of the model entries; the spare
		// label box below works the same way.
		bandlabelCB.setEditable(true);
		ersatzlabelLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		ersatzlabelLabel.setText(LocalStrings.getString(
				"ScheduleDialog.Label_Spare_Label_opt"));
		mediaGroupPanel.add(ersatzlabelLabel);
		ersatzlabelLabel.setForeground(Color.black);
		ersatzlabelLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		ersatzlabelLabel.setBounds(259,104,120,21);
		ersatzlabelCB.setModel(ersatzLabelModel);
		ersatzlabelCB.setMaximumRowCount(7);
		mediaGroupPanel.add(ersatzlabelCB);
		ersatzlabelCB.setFont(new Font("SansSerif", Font.PLAIN, 10));
		ersatzlabelCB.setBounds(380,104,150,22);
		ersatzlabelCB.setEditable(true);
		anzahlLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		anzahlLabel.setText(LocalStrings.getString(
				"ScheduleDialog.Label_Amount"));
		mediaGroupPanel.add(anzahlLabel);
		anzahlLabel.setForeground(Color.black);
		anzahlLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		anzahlLabel.setBounds(8,104,95,21);
		anzahlLabel.setVisible(false);
		anzahlAdjuster.setOpaque(false);
		anzahlAdjuster.setLayout(null);
		mediaGroupPanel.add(anzahlAdjuster);
		anzahlAdjuster.setBounds(102,104,54,32);
		anzahlAdjuster.setVisible(false);
		wechselstrategieLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		wechselstrategieLabel.setText(LocalStrings.getString(
				"ScheduleDialog.Label_Media_strategy"));
		mediaGroupPanel.add(wechselstrategieLabel);
		wechselstrategieLabel.setForeground(Color.black);
		wechselstrategieLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		wechselstrategieLabel.setBounds(8,50,95,21);
		wechselstrategieTextField.setEditable(false);
		mediaGroupPanel.add(wechselstrategieTextField);
		wechselstrategieTextField.setBounds(102,50,120,22);
		mediaLevelPanel.setBorder(levelBorder);
		mediaLevelPanel.setLayout(null);
		mediaEventPanel.add(mediaLevelPanel);
		mediaLevelPanel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		mediaLevelPanel.setBounds(9,12,541,72);
		mediaLevelAdjuster.setOpaque(false);
		mediaLevelAdjuster.setLayout(null);
		mediaLevelPanel.add(mediaLevelAdjuster);
		mediaLevelAdjuster.setBounds(101,27,50,30);
		mediaSuppressCB.setText(LocalStrings.getString(
				"ScheduleDialog.Checkbox_Blocking_date"));
		mediaSuppressCB.setEnabled(false);
		mediaLevelPanel.add(mediaSuppressCB);
		mediaSuppressCB.setFont(new Font("Dialog", Font.PLAIN, 12));
		mediaSuppressCB.setBounds(258,27,120,30);
		mediaPrioLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		mediaPrioLabel.setText(LocalStrings.getString(
				"ScheduleDialog.Label_Priority"));
		mediaLevelPanel.add(mediaPrioLabel);
		mediaPrioLabel.setForeground(Color.black);
		mediaPrioLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		mediaPrioLabel.setBounds(8,30,95,21);
		cmdEventPanel.setLayout(null);
		tabbedPane.add(cmdEventPanel);
		cmdEventPanel.setBounds(2,27,557,282);
		cmdEventPanel.setVisible(false);
		cmdLevelPanel.setBorder(levelBorder);
		cmdLevelPanel.setLayout(null);
		cmdEventPanel.add(cmdLevelPanel);
		cmdLevelPanel.setBounds(9,12,541,72);
		cmdLevelAdjuster.setOpaque(false);
		cmdLevelAdjuster.setLayout(null);
		cmdLevelPanel.add(cmdLevelAdjuster);
		cmdLevelAdjuster.setBounds(101,27,50,30);
		cmdSuppressCB.setText(LocalStrings.getString(
				"ScheduleDialog.Checkbox_Blocking_date"));
		cmdSuppressCB.setEnabled(false);
		cmdLevelPanel.add(cmdSuppressCB);
		cmdSuppressCB.setFont(new Font("Dialog", Font.PLAIN, 12));
		cmdSuppressCB.setBounds(258,27,120,30);
		cmdPrioLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		cmdPrioLabel.setText(LocalStrings.getString(
				"ScheduleDialog.Label_Priority"));
		cmdLevelPanel.add(cmdPrioLabel);
		cmdPrioLabel.setForeground(Color.black);
		cmdPrioLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		cmdPrioLabel.setBounds(8,30,95,21);
		// This is the same mediaGroupPanelBorder instance as on mediaGroupPanel, so changing its
		// title or font changes both panels.
		cmdParmsPanel.setBorder(mediaGroupPanelBorder);
		cmdParmsPanel.setLayout(null);
		cmdEventPanel.add(cmdParmsPanel);
		cmdParmsPanel.setBounds(8,86,541,160);
		cmdObjectLabel.setText(LocalStrings.getString(
				"ScheduleDialog.Label_Name"));
		cmdParmsPanel.add(cmdObjectLabel);
		cmdObjectLabel.setForeground(Color.black);
		cmdObjectLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		cmdObjectLabel.setBounds(9,22,70,18);
		cmdParmsPanel.add(cmdObject);
		cmdObject.setBounds(102,21,430,22);
		cmdCommandLabel.setText(LocalStrings.getString(
				"ScheduleDialog.Label_Command"));
		cmdParmsPanel.add(cmdCommandLabel);
		cmdCommandLabel.setForeground(Color.black);
		cmdCommandLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		cmdCommandLabel.setBounds(9,47,70,18);
		cmdParmsPanel.add(cmdCommand);
		cmdCommand.setForeground(Color.black);
		cmdCommand.setBounds(102,46,430,22);
		cmdUserLabel.setHorizontalAlignment(SwingConstants.CENTER);
		cmdUserLabel.setText(LocalStrings.getString("ScheduleDialog.Label_User"));
		cmdParmsPanel.add(cmdUserLabel);
		cmdUserLabel.setForeground(Color.black);
		cmdUserLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		cmdUserLabel.setBounds(331,72,80,18);
		cmdParmsPanel.add(cmdUser);
		cmdUser.setBounds(415,71,120,22);
		cmdClientLabel.setText(LocalStrings.getString(
				"ScheduleDialog.Label_Client"));
		cmdParmsPanel.add(cmdClientLabel);
		cmdClientLabel.setForeground(Color.black);
		cmdClientLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		cmdClientLabel.setBounds(9,72,70,20);
		cmdClientCB.setModel(cmdClientCBModel);
		cmdParmsPanel.add(cmdClientCB);
		cmdClientCB.setBounds(102,71,120,22);
		tabbedPane.setSelectedComponent(schedulePanel);
		tabbedPane.setSelectedIndex(0);
		// Indexes 1 to 3 are the task, media and command event panels, in their add order. All
		// three get the same Parameter title, so the caption alone does not tell which kind of
		// event is being edited.
		tabbedPane.setTitleAt(0,LocalStrings.getString(
				"ScheduleDialog.Pane_Schedule"));
		tabbedPane.setTitleAt(1,LocalStrings.getString(
				"ScheduleDialog.Pane_Parameter"));
		tabbedPane.setTitleAt(2,LocalStrings.getString(
				"ScheduleDialog.Pane_Parameter"));
		tabbedPane.setTitleAt(3,LocalStrings.getString(
				"ScheduleDialog.Pane_Parameter"));
		nextExecLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		nextExecLabel.setText(LocalStrings.getString(
				"ScheduleDialog.Label_Next_execution"));
		getContentPane().add(nextExecLabel);
		nextExecLabel.setForeground(Color.black);
		nextExecLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		nextExecLabel.setBounds(70,321,150,23);
		nextExecDate.setEditable(false);
		nextExecDate.setBorder(dateBorder);
		getContentPane().add(nextExecDate);
		nextExecDate.setBounds(228,321,204,23);

		// Four backup types in a fixed order, which fixes each entry's index in the combo. "INC "
		// keeps a trailing space so that every entry is four characters; trimming it changes the
		// text the combo returns.
		String tempString[] = new String[4];
		tempString[0] = "FULL";
		tempString[1] = "DIFF";
		tempString[2] = "INC ";
		tempString[3] = "COPY";

		fdicModel.setItems(tempString);

		// wochenTagModel starts with these three generic entries; the weekday names are appended
		// after them further down.
		tempString = new String[3];
		tempString[0] = LocalStrings.getString(
				"ScheduleDialog._Day");
		tempString[1] = LocalStrings.getString(
				"ScheduleDialog._Weekday");
		tempString[2] = LocalStrings.getString(
				"ScheduleDialog._Weekend_day");
		wochenTagModel.setItems(tempString);

		// Five ordinals, first to fourth plus last. The model is shared by the monthly and the
		// yearly relative choice.
		tempString = new String[5];
		tempString[0] = LocalStrings.getString(
				"ScheduleDialog._First");
		tempString[1] = LocalStrings.getString(
				"ScheduleDialog._Second");
		tempString[2] = LocalStrings.getString(
				"ScheduleDialog._Third");
		tempString[3] = LocalStrings.getString(
				"ScheduleDialog._Fourth");
		tempString[4] = LocalStrings.getString(
				"ScheduleDialog._Last");
		erstenZweitenModel.setItems(tempString);

		// "online" and "offline" are literals, not localized, and are exactly the values the combo
		// returns.
		tempString = new String[2];
		tempString[0] = "online";
		tempString[1] = "offline";
		onoffModel.setItems(tempString);
		zyklusBorder.setLineColor(Color.gray);
		// One levelBorder instance backs levelPanel, mediaLevelPanel and cmdLevelPanel, so this
		// title and font appear on all three.
		levelBorder.setTitleFont(new Font("SansSerif",Font.PLAIN,11));
		levelBorder.setTitle(LocalStrings.getString(
				"ScheduleDialog.Border_Sequence_control"));
		// FlowLayout places its children itself on every layout pass, so the setBounds calls on
		// Ok, Apply, Delete and Cancel below have no lasting effect. The add order decides the
		// left-to-right order, and the buttons are packed against the right edge with 5-pixel
		// gaps.
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
		getContentPane().add(buttonPanel);
		buttonPanel.setBounds(3,357,562,35);
		Ok.setText(LocalStrings.getString("ScheduleDialog.Button_Ok"));
		// Ok, Apply, Delete and Cancel carry fixed action commands ("Ok", "uebernehmen",
		// "Loeschen", "Abbruch") that do not depend on the localized caption, so the command is
		// the same in every language.
		Ok.setActionCommand("Ok");
		buttonPanel.add(Ok);
		Ok.setFont(new Font("SansSerif", Font.PLAIN, 12));
		Ok.setBounds(224,5,49,25);
		Apply.setText(LocalStrings.getString(
				"ScheduleDialog.Button_Apply"));
		Apply.setActionCommand("uebernehmen");
		buttonPanel.add(Apply);
		Apply.setFont(new Font("SansSerif", Font.PLAIN, 12));
		Apply.setBounds(278,5,107,25);
		Delete.setText(LocalStrings.getString(
				"ScheduleDialog.Button_Delete"));
		Delete.setActionCommand("Loeschen");
		buttonPanel.add(Delete);
		Delete.setFont(new Font("SansSerif", Font.PLAIN, 12));
		Delete.setBounds(390,5,83,25);
		Cancel.setHorizontalAlignment(SwingConstants.RIGHT);
		Cancel.setText(LocalStrings.getString(
				"ScheduleDialog.Button_Cancel"));
		Cancel.setActionCommand("Abbruch");
		buttonPanel.add(Cancel);
		Cancel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		Cancel.setBounds(478,5,79,25);
		// Because of the shared models, these four calls set only two selections, and each pair
		// ends up on entry 0. They run before the weekday names are appended; entry 0 already
		// exists, since setItems filled both models above.
		yearlyRelErstenZweitenCB.setSelectedIndex(0);
		yearlyRelWochentagCB.setSelectedIndex(0);
		monthlyAmErstenZweitenCB.setSelectedIndex(0);
		monthlyAmWochentagCB.setSelectedIndex(0);
		beginButton.setIcon(buttonIcon);
		endButton.setIcon(buttonIcon);
		taskMemButton.setIcon(memIcon);
		mediaMemButton.setIcon(memIcon);

		// Get the month names from JVM locale
		DateFormatSymbols dateFormatSymbols = new DateFormatSymbols(Locale
				.getDefault());
		// Month and weekday names come from the JVM default locale, not from LocalStrings, so they
		// can be in a different language than the rest of the dialog.
		monthNames = dateFormatSymbols.getMonths();
		tempString = new String[12];
		// getMonths() returns thirteen entries, and the thirteenth is empty for the Gregorian
		// calendar. Copying only the first twelve keeps a blank row out of both month lists, so
		// index 0 is the first month and index 11 the twelfth.
		for (int i = 0; i < 12; i++)
			tempString[i] = monthNames[i];
		monatsNamenModel.setItems(tempString);
		monatsNamenModel1.setItems(tempString);
		// The selection is set only after the items are in the models. On an empty model,
		// setSelectedIndex(0) throws IllegalArgumentException.
		yearlyRelMonatCB.setSelectedIndex(0);
		yearlyAbsMonatCB.setSelectedIndex(0);

		// Get the weekday names from JVM locale
		dayNames = dateFormatSymbols.getWeekdays();
		// first Monday to Saturday
		for (int i = 2; i < 8; i++) {
			// getWeekdays() is indexed by the Calendar day constants, so entry 0 is unused and
			// entries 1 to 7 run from Sunday to Saturday. The loop starts at 2, and Sunday (entry
			// 1) is appended afterwards, so the list runs Monday to Sunday. These names come after
			// the three generic entries set earlier, giving ten entries with the weekday names at
			// indexes 3 to 9.
			wochenTagModel.addElement(dayNames[i]);
		}
		// plus sunday
		wochenTagModel.addElement(dayNames[1]);

		centerScreen();
		// One listener instance serves the four dialog buttons, the two date buttons, the two task
		// radio buttons and the two default media pool buttons.
		SymAction lSymAction = new SymAction();
		Ok.addActionListener(lSymAction);
		Apply.addActionListener(lSymAction);
		Delete.addActionListener(lSymAction);
		Cancel.addActionListener(lSymAction);
		taskAuftragRB.addActionListener(lSymAction);
		taskAuftragsgruppeRB.addActionListener(lSymAction);
		beginButton.addActionListener(lSymAction);
		endButton.addActionListener(lSymAction);
		SymKey aSymKey = new SymKey(this);
		scheduleTextField.addKeyListener(aSymKey);
		SymWindow aSymWindow = new SymWindow(this);
		addWindowListener(aSymWindow);
		taskMemButton.addActionListener(lSymAction);
		mediaMemButton.addActionListener(lSymAction);
		// Cycle counter ranges: daily repeats every 1–31 days, 1–23 hours or 1–59 minutes; weekly
		// every 1–52 weeks; monthly on day 1–31, every 1–12 months.
		dailyDaysAdjuster.setMinMax(1, 31);
		// Hour and minute counts stop below a full day or hour. For example, 24 hours has to be
		// entered as 1 day and 60 minutes as 1 hour.
		dailyHoursAdjuster.setMinMax(1, 23);
		dailyMinutesAdjuster.setMinMax(1, 59);
		weeklyAdjuster.setMinMax(1, 52);
		monthlyTagAdjuster.setMinMax(1, 31);
		monthlyMonateAdjuster.setMinMax(1, 12);
		monthlyAmMonateAdjuster.setMinMax(1, 12);
		// The day range is 1–31 whatever month yearlyAbsMonatCB shows, so 31 can be set together
		// with a 30-day month.
		yearlyAbsErstenZweitenAdjuster.setMinMax(1, 31);
		// Yearly repeats are limited to every 1–10 years, for both the absolute and the relative
		// form.
		yearlyAbsJahreAdjuster.setMinMax(1, 10);
		yearlyRelJahreAdjuster.setMinMax(1, 10);
		// Priority levels run 0–99 on all three event tabs, unlike the cycle counters, which start
		// at 1.
		taskLevelAdjuster.setMinMax(0, 99);
		mediaLevelAdjuster.setMinMax(0, 99);
		cmdLevelAdjuster.setMinMax(0, 99);

		// The date fields do not accept typing, so their text is set by code. The verifier checks
		// that text when focus is about to leave the field.
		beginTextField.setInputVerifier(new DateStringInputVerifier());
		endTextField.setInputVerifier(new DateStringInputVerifier());
	}

}
