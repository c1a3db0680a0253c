package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.JButtonGroupPanel;
import com.symantec.itools.javax.swing.borders.EmptyBorder;
import com.symantec.itools.javax.swing.borders.TitledBorder;

import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatterFactory;

/**
 * Dialog for editing a schedule together with its task, media and command
 * event parameters.
 */
public class ScheduleDialog extends UpdateableJDialog {

	private static final long serialVersionUID = 6120152786156825069L;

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

	javax.swing.JLabel durationLabel = new javax.swing.JLabel();

	JButtonGroupPanel executePanel = new JButtonGroupPanel();

	javax.swing.JRadioButton yesRB = new javax.swing.JRadioButton();

	javax.swing.JRadioButton noRB = new javax.swing.JRadioButton();

	javax.swing.JLabel scheduleLabel = new javax.swing.JLabel();

	javax.swing.JComboBox scheduleCB = new JComboBox();

	JTextField scheduleTextField = new javax.swing.JTextField();

	javax.swing.JTabbedPane pBaseTabbedPane = new javax.swing.JTabbedPane();

	javax.swing.JPanel oncePanel = new javax.swing.JPanel();

	javax.swing.JLabel onceJLabel = new javax.swing.JLabel();

	javax.swing.JPanel dailyPanel = new javax.swing.JPanel();

	javax.swing.JLabel dailyDaysLabel = new javax.swing.JLabel();

	javax.swing.JLabel dailyHoursLabel = new javax.swing.JLabel();

	javax.swing.JLabel dailyMinutesLabel = new javax.swing.JLabel();

	javax.swing.JSpinner dailyDaysAdjuster = new JSpinner();

	javax.swing.JSpinner dailyHoursAdjuster = new JSpinner();

	javax.swing.JSpinner dailyMinutesAdjuster = new JSpinner();

	JButtonGroupPanel dailyButtonGroup = new JButtonGroupPanel();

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

	javax.swing.JSpinner weeklyAdjuster = new JSpinner();

	javax.swing.JPanel monthlyPanel = new javax.swing.JPanel();

	javax.swing.JComboBox monthlyAmErstenZweitenCB = new JComboBox();

	javax.swing.JLabel monthlyAmMonateLabel = new javax.swing.JLabel();

	javax.swing.JSpinner monthlyAmMonateAdjuster = new JSpinner();

	javax.swing.JComboBox monthlyAmWochentagCB = new JComboBox();

	javax.swing.JLabel monthlyAmAlleLabel = new javax.swing.JLabel();

	javax.swing.JLabel monthlyTagAlleLabel = new javax.swing.JLabel();

	javax.swing.JSpinner monthlyTagAdjuster = new JSpinner();

	javax.swing.JLabel monthlyTagMonateLabel = new javax.swing.JLabel();

	javax.swing.JSpinner monthlyMonateAdjuster = new JSpinner();

	JButtonGroupPanel monthlyGroupPanel = new JButtonGroupPanel();

	javax.swing.JRadioButton monthlyTagRB = new javax.swing.JRadioButton();

	javax.swing.JRadioButton monthlyMonatRB = new javax.swing.JRadioButton();

	javax.swing.JLabel monthlyRelOffsetLabel = new javax.swing.JLabel();

	javax.swing.JLabel monthlyRelOffsetTageLabel = new javax.swing.JLabel();

	javax.swing.JSpinner monthlyRelOffsetAdjuster = new JSpinner();

	javax.swing.JLabel JLabel3 = new javax.swing.JLabel();

	javax.swing.JPanel yearlyPanel = new javax.swing.JPanel();

	JButtonGroupPanel yearlyGroupPanel = new JButtonGroupPanel();

	javax.swing.JRadioButton yearlyAbsRB = new javax.swing.JRadioButton();

	javax.swing.JRadioButton yearlyRelRB = new javax.swing.JRadioButton();

	javax.swing.JLabel yearlyAbsJahreLabel = new javax.swing.JLabel();

	javax.swing.JLabel yearlyAbsImLabel = new javax.swing.JLabel();

	private String currentSchedule;

	private String memSchedule = "";

	private String sTitle;

	private String selectedID;

	private String selectedIconName;

	private String selectedItemName;

	/**
	 * Same HH:mm form as the duration spinner's time part.
	 */
	private String defaultDuration = "01:00";

	/**
	 * Same HH:mm form as the start spinner's display.
	 */
	private String defaultStart = "00:00";

	private String dialogType;

	private String delText = "";

	private String GETOLDEST = LocalStrings.getString("ScheduleDialog._acc_GETOLDEST");

	private String defaultMediaPool;

	private boolean isDefined;

	/**
	 * Gate for all change listeners. While false, spinner changes do not recompute the next
	 * execution time.
	 */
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

	TabTree treePanel;

	IconNode parentNode;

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
	 * Static, so the value is shared by every ScheduleDialog instance.
	 */
	private static boolean gbUseUDSD = true;

	/**
	 * Static trace switch shared by all instances. Most change listeners print only when it is
	 * true.
	 */
	private static boolean gbTrace = false;

	/**
	 * Resolved once when the class is initialized and shared by all dialogs, so a later locale
	 * change does not affect it.
	 */
	private static String gNewSchedule = LocalStrings.getString("ScheduleDialog._New_schedule");

	private String new_name = "";

	private TaskComboBox tcb;

	private boolean useExtern = false;

	private String srcDrive = "-1";

	private String srcPool = "";

	/**
	 * Stays null until the constructor creates the spinner with its date model.
	 */
	JSpinner startAdjuster = null;

	/**
	 * Stays null until the constructor creates the spinner with its date model.
	 */
	JSpinner durationAdjuster = null;

	/**
	 * Builds the complete modal dialog with absolute positioning. Its tab and combo indices are
	 * fixed by the order of the add and setItems calls below.
	 */
	public ScheduleDialog(Frame parent) {
		super(parent);
		setModal(true);
		// With a null layout, every child needs explicit bounds. The 702x573 dialog holds the tabs
		// at y 3..491, the next-execution row at y 497 and the buttons at y 533..568.
		getContentPane().setLayout(null);
		setSize(702, 573);
		setVisible(false);

		// Font style 0 is Font.PLAIN. It is used for every font in this dialog.
		beginEndBorder.setTitleFont(new java.awt.Font("SansSerif", 0, 11));
		beginEndBorder.setTitle(LocalStrings.getString("ScheduleDialog.Border_Period_of_validity"));
		startDurationBorder.setTitleFont(new java.awt.Font("SansSerif", 0, 11));
		startDurationBorder.setTitle(LocalStrings.getString("ScheduleDialog.Border_Start_time_frame"));
		executePanelBorder.setTitleFont(new java.awt.Font("SansSerif", 0, 11));
		executePanelBorder.setTitle(LocalStrings.getString("ScheduleDialog.Border_Execution"));
		taskParameterBoarder.setTitleFont(new java.awt.Font("SansSerif", 0, 11));
		taskParameterBoarder.setTitle(LocalStrings.getString("ScheduleDialog.Border_Exectution_parameter"));
		taskObjectBGPanelBorder.setTitleFont(new java.awt.Font("SansSerif", 0, 11));
		taskObjectBGPanelBorder.setTitle(LocalStrings.getString("ScheduleDialog.Border_Object"));
		mediaGroupPanelBorder.setTitleFont(new java.awt.Font("SansSerif", 0, 11));
		mediaGroupPanelBorder.setTitle(LocalStrings.getString("ScheduleDialog.Border_Exectution_parameter"));
		mediaDriveRBGroupBorder.setTitleFont(new java.awt.Font("SansSerif", 0, 11));
		mediaCBGroupPanelBorder.setTitleFont(new java.awt.Font("SansSerif", 0, 11));
		mediaTapeCBGroupPanelBorder.setTitleFont(new java.awt.Font("SansSerif", 0, 11));
		mediaTapeCBGroupPanelBorder.setTitle(LocalStrings.getString("ScheduleDialog.Optional_22"));

		getContentPane().add(tabbedPane);
		tabbedPane.setFont(new java.awt.Font("SansSerif", 0, 12));
		tabbedPane.setBounds(3, 3, 692, 488);

		schedulePanel.setLayout(null);
		tabbedPane.add(schedulePanel);
		schedulePanel.setFont(new java.awt.Font("SansSerif", 0, 12));
		schedulePanel.setBounds(2, 27, 557, 282);
		schedulePanel.setVisible(false);

		zyklusLabel.setBorder(zyklusBorder);
		zyklusLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Cycle")); // NOI18N
		schedulePanel.add(zyklusLabel);
		zyklusLabel.setBackground(new java.awt.Color(102, 102, 153));
		zyklusLabel.setForeground(java.awt.Color.black);
		zyklusLabel.setFont(new java.awt.Font("Dialog", 0, 12));
		zyklusLabel.setBounds(456, 46, 90, 16);

		beginEndPanel.setBorder(beginEndBorder);
		beginEndPanel.setLayout(null);
		schedulePanel.add(beginEndPanel);
		beginEndPanel.setFont(new java.awt.Font("SansSerif", 0, 12));
		beginEndPanel.setBounds(7, 205, 260, 72);

		// Label: BeginLabel
		beginLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		beginLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Begin")); // NOI18N
		beginEndPanel.add(beginLabel);
		beginLabel.setForeground(java.awt.Color.black);
		beginLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
		beginLabel.setBounds(12, 16, 60, 22);

		// Label: EndLabel
		endLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		endLabel.setText(LocalStrings.getString("ScheduleDialog.Label_End")); // NOI18N
		beginEndPanel.add(endLabel);
		endLabel.setForeground(java.awt.Color.black);
		endLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
		endLabel.setBounds(38, 40, 34, 22);

		// CheckBox: useEndCheckBox
		useEndCheckBox.setActionCommand("jcheckBox");
		beginEndPanel.add(useEndCheckBox);
		useEndCheckBox.setFont(new java.awt.Font("SansSerif", 0, 12));
		useEndCheckBox.setBounds(12, 40, 18, 22);

		beginButton.setRolloverEnabled(true);
		beginButton.setActionCommand("jbutton");
		beginEndPanel.add(beginButton);
		beginButton.setBackground(java.awt.Color.gray);
		beginButton.setFont(new java.awt.Font("SansSerif", 0, 12));
		beginButton.setBounds(224, 16, 22, 22);

		endButton.setActionCommand("jbutton");
		beginEndPanel.add(endButton);
		endButton.setBackground(java.awt.Color.gray);
		endButton.setFont(new java.awt.Font("SansSerif", 0, 12));
		endButton.setBounds(224, 40, 22, 22);

		beginTextField.setEditable(false);
		beginEndPanel.add(beginTextField);
		beginTextField.setBounds(78, 16, 145, 22);

		endTextField.setEditable(false);
		beginEndPanel.add(endTextField);
		endTextField.setBounds(78, 40, 145, 22);

		startDurationPanel.setBorder(startDurationBorder);
		startDurationPanel.setLayout(null);
		schedulePanel.add(startDurationPanel);
		startDurationPanel.setFont(new java.awt.Font("SansSerif", 0, 12));
		startDurationPanel.setBounds(271, 205, 278, 72);

		// Label: StartLabel
		startLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		startLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Start")); // NOI18N
		startDurationPanel.add(startLabel);
		startLabel.setForeground(java.awt.Color.black);
		startLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
		startLabel.setBounds(4, 26, 40, 28);

		// Label: DurationLabel
		durationLabel.setHorizontalAlignment(SwingConstants.CENTER);
		durationLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Duration")); // NOI18N
		startDurationPanel.add(durationLabel);
		durationLabel.setForeground(java.awt.Color.black);
		durationLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
		durationLabel.setBounds(110, 26, 56, 28);

		executePanel.setBorder(executePanelBorder);
		executePanel.setLayout(null);
		schedulePanel.add(executePanel);
		executePanel.setFont(new java.awt.Font("SansSerif", 0, 12));
		executePanel.setBounds(7, 6, 148, 48);

		// RadioButton: yesRB
		yesRB.setText(LocalStrings.getString("ScheduleDialog._Yes")); // NOI18N
		// The action commands "ja" and "nein" stay fixed while the visible text is localized.
		yesRB.setActionCommand("ja");
		executePanel.add(yesRB);
		yesRB.setFont(new java.awt.Font("SansSerif", 0, 12));
		yesRB.setBounds(27, 18, 51, 18);

		// RadioButton: noRB
		noRB.setText(LocalStrings.getString("ScheduleDialog._No")); // NOI18N
		noRB.setActionCommand("nein");
		executePanel.add(noRB);
		noRB.setFont(new java.awt.Font("SansSerif", 0, 12));
		noRB.setBounds(75, 18, 51, 18);

		// Label: scheduleLabel
		scheduleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		scheduleLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Name")); // NOI18N
		schedulePanel.add(scheduleLabel);
		scheduleLabel.setForeground(java.awt.Color.black);
		scheduleLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
		scheduleLabel.setBounds(200, 14, 58, 25);

		// ComboBox: scheduleCB
		schedulePanel.add(scheduleCB);
		scheduleCB.setFont(new java.awt.Font("SansSerif", 0, 12));
		// scheduleCB and scheduleTextField occupy exactly the same rectangle and both start
		// hidden. Showing both at once would make them overlap.
		scheduleCB.setBounds(270, 14, 276, 25);
		scheduleCB.setVisible(false);

		// TextField: scheduleTextField
		scheduleTextField.setEditable(false);
		schedulePanel.add(scheduleTextField);
		scheduleTextField.setBounds(270, 14, 276, 25);
		scheduleTextField.setVisible(false);

		// TabbedPane: pBaseTabbedPane
		pBaseTabbedPane.setTabPlacement(SwingConstants.LEFT);
		schedulePanel.add(pBaseTabbedPane);
		pBaseTabbedPane.setFont(new java.awt.Font("SansSerif", 0, 12));
		pBaseTabbedPane.setBounds(7, 61, 540, 143);

		// Panel: OncePanel
		oncePanel.setLayout(null);
		pBaseTabbedPane.add(oncePanel);
		oncePanel.setFont(new java.awt.Font("SansSerif", 0, 12));
		oncePanel.setBounds(82, 2, 455, 138);
		oncePanel.setVisible(false);

		// Label: OnceJLabel
		onceJLabel.setText(LocalStrings.getString("ScheduleDialog.Label_No_further_parameters")); // NOI18N
		oncePanel.add(onceJLabel);
		onceJLabel.setForeground(java.awt.Color.black);
		onceJLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
		onceJLabel.setBounds(26, 12, 180, 24);

		// Panel: DailyPanel
		dailyPanel.setLayout(null);
		pBaseTabbedPane.add(dailyPanel);
		dailyPanel.setFont(new java.awt.Font("SansSerif", 0, 12));
		dailyPanel.setBounds(82, 2, 455, 138);
		dailyPanel.setVisible(false);

		// Label: DailyDaysLabel
		dailyDaysLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Days")); // NOI18N
		dailyPanel.add(dailyDaysLabel);
		dailyDaysLabel.setForeground(java.awt.Color.black);
		dailyDaysLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
		dailyDaysLabel.setBounds(142, 12, 72, 25);

		// Label: DailyHoursLabel
		dailyHoursLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Hours")); // NOI18N
		dailyPanel.add(dailyHoursLabel);
		dailyHoursLabel.setForeground(java.awt.Color.black);
		dailyHoursLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
		dailyHoursLabel.setBounds(142, 44, 72, 25);

		// Label: DailyMinutesLabel
		dailyMinutesLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Minutes")); // NOI18N
		dailyPanel.add(dailyMinutesLabel);
		dailyMinutesLabel.setForeground(java.awt.Color.black);
		dailyMinutesLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
		dailyMinutesLabel.setBounds(142, 76, 72, 25);

		// Adjuster: DailyDaysAdjuster
		dailyDaysAdjuster.setOpaque(false);
		dailyPanel.add(dailyDaysAdjuster);
		dailyDaysAdjuster.setBounds(80, 12, 54, 25);

		// Adjuster: DailyHoursAdjuster
		dailyHoursAdjuster.setOpaque(false);
		dailyPanel.add(dailyHoursAdjuster);
		dailyHoursAdjuster.setBounds(80, 44, 54, 25);

		// Adjuster: DailyMinutesAdjuster
		dailyMinutesAdjuster.setOpaque(false);
		dailyPanel.add(dailyMinutesAdjuster);
		dailyMinutesAdjuster.setBounds(80, 76, 54, 25);

		// ButtonGroup dailyButtonGroup
		dailyButtonGroup.setOpaque(false);
		dailyButtonGroup.setLayout(null);
		dailyPanel.add(dailyButtonGroup);
		dailyButtonGroup.setForeground(java.awt.Color.cyan);
		dailyButtonGroup.setFont(new java.awt.Font("SansSerif", 0, 12));
		dailyButtonGroup.setBounds(2, 10, 62, 120);

		// RadioButton: DailyDaysRB
		dailyDaysRB.setSelected(true);
		dailyDaysRB.setText(LocalStrings.getString("ScheduleDialog.Radio_All")); // NOI18N
		dailyDaysRB.setActionCommand("jradioButton");
		dailyButtonGroup.add(dailyDaysRB);
		dailyDaysRB.setFont(new java.awt.Font("SansSerif", 0, 12));
		dailyDaysRB.setBounds(11, 2, 68, 25);

		// RadioButton: DailyHoursRB
		dailyHoursRB.setText(LocalStrings.getString("ScheduleDialog.Radio_All")); // NOI18N
		dailyHoursRB.setActionCommand("jradioButton");
		dailyButtonGroup.add(dailyHoursRB);
		dailyHoursRB.setFont(new java.awt.Font("SansSerif", 0, 12));
		dailyHoursRB.setBounds(11, 34, 68, 25);

		// RadioButton: DailyMinutesRB
		dailyMinutesRB.setText(LocalStrings.getString("ScheduleDialog.Radio_All")); // NOI18N
		dailyMinutesRB.setActionCommand("jradioButton");
		dailyButtonGroup.add(dailyMinutesRB);
		dailyMinutesRB.setFont(new java.awt.Font("SansSerif", 0, 12));
		dailyMinutesRB.setBounds(11, 66, 68, 25);

		// Panel: WeeklyPanel
		weeklyPanel.setLayout(null);
		pBaseTabbedPane.add(weeklyPanel);
		weeklyPanel.setFont(new java.awt.Font("SansSerif", 0, 12));
		weeklyPanel.setBounds(82, 2, 455, 138);
		weeklyPanel.setVisible(false);

		// Label: WeeklyEveryLabel
		weeklyEveryLabel.setHorizontalAlignment(SwingConstants.CENTER);
		weeklyEveryLabel.setText(LocalStrings.getString("ScheduleDialog.Label_All")); // NOI18N
		weeklyPanel.add(weeklyEveryLabel);
		weeklyEveryLabel.setForeground(java.awt.Color.black);
		weeklyEveryLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
		weeklyEveryLabel.setBounds(26, 12, 35, 25);

		// Label: WeeklyWeekLabel
		weeklyWeekLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Weeks_at")); // NOI18N
		weeklyPanel.add(weeklyWeekLabel);
		weeklyWeekLabel.setForeground(java.awt.Color.black);
		weeklyWeekLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
		weeklyWeekLabel.setBounds(122, 12, 80, 25);

		// CheckBox: WeeklyMoCB
		weeklyMoCB.setText(LocalStrings.getString("ScheduleDialog.Checkbox_Monday")); // NOI18N
		weeklyMoCB.setActionCommand("Mo");
		weeklyPanel.add(weeklyMoCB);
		weeklyMoCB.setFont(new java.awt.Font("SansSerif", 0, 12));
		weeklyMoCB.setBounds(230, 15, 92, 22);

		// CheckBox: WeeklyDiCB
		weeklyDiCB.setText(LocalStrings.getString("ScheduleDialog.Checkbox_Tuesday")); // NOI18N
		weeklyDiCB.setActionCommand("Di");
		weeklyPanel.add(weeklyDiCB);
		weeklyDiCB.setFont(new java.awt.Font("SansSerif", 0, 12));
		weeklyDiCB.setBounds(230, 37, 92, 22);

		// CheckBox: WeeklyMiCB
		weeklyMiCB.setText(LocalStrings.getString("ScheduleDialog.Checkbox_Wednesday")); // NOI18N
		weeklyMiCB.setActionCommand("Mi");
		weeklyPanel.add(weeklyMiCB);
		weeklyMiCB.setFont(new java.awt.Font("SansSerif", 0, 12));
		weeklyMiCB.setBounds(230, 59, 92, 22);

		// CheckBox: WeeklyDoCB
		weeklyDoCB.setText(LocalStrings.getString("ScheduleDialog.Checkbox_Thursday")); // NOI18N
		weeklyDoCB.setActionCommand("Do");
		weeklyPanel.add(weeklyDoCB);
		weeklyDoCB.setFont(new java.awt.Font("SansSerif", 0, 12));
		weeklyDoCB.setBounds(230, 81, 92, 22);

		// CheckBox: WeeklyFrCB
		weeklyFrCB.setText(LocalStrings.getString("ScheduleDialog.Checkbox_Friday")); // NOI18N
		weeklyFrCB.setActionCommand("Fr");
		weeklyPanel.add(weeklyFrCB);
		weeklyFrCB.setFont(new java.awt.Font("SansSerif", 0, 12));
		weeklyFrCB.setBounds(230, 103, 92, 22);

		// CheckBox: WeeklySaCB
		weeklySaCB.setText(LocalStrings.getString("ScheduleDialog.Checkbox_Saturday")); // NOI18N
		weeklySaCB.setActionCommand("Sa");
		weeklyPanel.add(weeklySaCB);
		weeklySaCB.setFont(new java.awt.Font("SansSerif", 0, 12));
		weeklySaCB.setBounds(338, 15, 92, 22);

		// CheckBox: WeeklySoCB
		weeklySoCB.setText(LocalStrings.getString("ScheduleDialog.Checkbox_Sunday")); // NOI18N
		weeklySoCB.setActionCommand("So");
		weeklyPanel.add(weeklySoCB);
		weeklySoCB.setFont(new java.awt.Font("SansSerif", 0, 12));
		weeklySoCB.setBounds(338, 37, 93, 22);

		// Adjuster: WeeklyAdjuster
		weeklyAdjuster.setOpaque(false);
		weeklyPanel.add(weeklyAdjuster);
		weeklyAdjuster.setBounds(62, 12, 48, 25);

		// Panel: MonthlyPanel
		monthlyPanel.setLayout(null);
		pBaseTabbedPane.add(monthlyPanel);
		monthlyPanel.setFont(new java.awt.Font("SansSerif", 0, 12));
		monthlyPanel.setBounds(82, 2, 455, 138);
		monthlyPanel.setVisible(false);

		// ComboBox: MonthlyAmErstenZweitenCB
		monthlyAmErstenZweitenCB.setModel(erstenZweitenModel);
		monthlyAmErstenZweitenCB.setMaximumRowCount(5);
		monthlyPanel.add(monthlyAmErstenZweitenCB);
		monthlyAmErstenZweitenCB.setFont(new java.awt.Font("SansSerif", 0, 12));
		monthlyAmErstenZweitenCB.setBounds(62, 44, 127, 25);

		// Label: MonthlyAmMonateLabel
		monthlyAmMonateLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		monthlyAmMonateLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Months")); // NOI18N
		monthlyPanel.add(monthlyAmMonateLabel);
		monthlyAmMonateLabel.setForeground(java.awt.Color.black);
		monthlyAmMonateLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
		monthlyAmMonateLabel.setBounds(350, 76, 56, 25);

		// Adjuster: MonthlyAmMonateAdjuster
		monthlyAmMonateAdjuster.setOpaque(false);
		monthlyPanel.add(monthlyAmMonateAdjuster);
		monthlyAmMonateAdjuster.setBounds(294, 76, 48, 25);

		// ComboBox: MonthlyAmWochentagCB
		monthlyAmWochentagCB.setModel(wochenTagModel);
		monthlyAmWochentagCB.setMaximumRowCount(5);
		monthlyPanel.add(monthlyAmWochentagCB);
		monthlyAmWochentagCB.setFont(new java.awt.Font("SansSerif", 0, 12));
		monthlyAmWochentagCB.setBounds(204, 44, 138, 25);

		// Label: MonthlyAmAlleLabel
		monthlyAmAlleLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		monthlyAmAlleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		monthlyAmAlleLabel.setText(LocalStrings.getString("ScheduleDialog.Label_All")); // NOI18N
		monthlyPanel.add(monthlyAmAlleLabel);
		monthlyAmAlleLabel.setForeground(java.awt.Color.black);
		monthlyAmAlleLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
		monthlyAmAlleLabel.setBounds(258, 76, 30, 25);

		// Label: MonthlyTagAlleLabel
		monthlyTagAlleLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		monthlyTagAlleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		monthlyTagAlleLabel.setText(LocalStrings.getString("ScheduleDialog.Label_All")); // NOI18N
		monthlyPanel.add(monthlyTagAlleLabel);
		monthlyTagAlleLabel.setForeground(java.awt.Color.black);
		monthlyTagAlleLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
		monthlyTagAlleLabel.setBounds(258, 12, 30, 25);

		// Adjuster: MonthlyTagAdjuster
		monthlyTagAdjuster.setOpaque(false);
		monthlyPanel.add(monthlyTagAdjuster);
		monthlyTagAdjuster.setBounds(62, 12, 48, 25);

		// Label: MonthlyTagMonateLabel
		monthlyTagMonateLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		monthlyTagMonateLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Months")); // NOI18N
		monthlyPanel.add(monthlyTagMonateLabel);
		monthlyTagMonateLabel.setForeground(java.awt.Color.black);
		monthlyTagMonateLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
		monthlyTagMonateLabel.setBounds(350, 12, 56, 25);

		// Adjuster: MonthlyMonateAdjuster
		monthlyMonateAdjuster.setOpaque(false);
		monthlyPanel.add(monthlyMonateAdjuster);
		monthlyMonateAdjuster.setBounds(294, 12, 48, 25);

		// ButtonGroup: MonthlyGroupPanel
		monthlyGroupPanel.setLayout(null);
		monthlyPanel.add(monthlyGroupPanel);
		monthlyGroupPanel.setFont(new java.awt.Font("SansSerif", 0, 12));
		monthlyGroupPanel.setBounds(4, 4, 50, 100);

		// RadioButton: MonthlyTagRB
		monthlyTagRB.setSelected(true);
		monthlyTagRB.setText(LocalStrings.getString("ScheduleDialog.Radio_At")); // NOI18N
		// Unlike monthlyMonatRB ("Am") and yearlyAbsRB ("Tag"), this action command is the
		// localized text. Any comparison against it must use the same LocalStrings lookup.
		monthlyTagRB.setActionCommand(LocalStrings.getString("ScheduleDialog.Radio_Day"));
		monthlyGroupPanel.add(monthlyTagRB);
		monthlyTagRB.setFont(new java.awt.Font("SansSerif", 0, 12));
		monthlyTagRB.setBounds(9, 8, 46, 25);

		// RadioButton: MonthlyMonatRB
		monthlyMonatRB.setFocusPainted(false);
		monthlyMonatRB.setText(LocalStrings.getString("ScheduleDialog.Radio_At")); // NOI18N
		// The same command "Am" is also used by yearlyRelRB, so the command alone does not tell
		// the two groups apart.
		monthlyMonatRB.setActionCommand("Am");
		monthlyGroupPanel.add(monthlyMonatRB);
		monthlyMonatRB.setFont(new java.awt.Font("SansSerif", 0, 12));
		monthlyMonatRB.setBounds(9, 40, 46, 25);

		// Label: MonthlyRelOffsetLabel
		monthlyRelOffsetLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		monthlyRelOffsetLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		monthlyRelOffsetLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Offset_optional")); // NOI18N
		monthlyRelOffsetLabel.setEnabled(false);
		monthlyPanel.add(monthlyRelOffsetLabel);
		monthlyRelOffsetLabel.setForeground(java.awt.Color.black);
		monthlyRelOffsetLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
		monthlyRelOffsetLabel.setBounds(150, 108, 138, 25);

		// Label: MonthlyRelOffsetTageLabel
		monthlyRelOffsetTageLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		monthlyRelOffsetTageLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Days")); // NOI18N
		monthlyRelOffsetTageLabel.setEnabled(false);
		monthlyPanel.add(monthlyRelOffsetTageLabel);
		monthlyRelOffsetTageLabel.setForeground(java.awt.Color.black);
		monthlyRelOffsetTageLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
		monthlyRelOffsetTageLabel.setBounds(350, 108, 50, 25);

		// Adjuster: MonthlyRelOffsetAdjuster
		monthlyRelOffsetAdjuster.setOpaque(false);
		monthlyPanel.add(monthlyRelOffsetAdjuster);
		monthlyRelOffsetAdjuster.setBounds(294, 108, 48, 25);

		// Label: JLabel3
		JLabel3.setHorizontalTextPosition(SwingConstants.CENTER);
		JLabel3.setText("."); // NOI18N
		monthlyPanel.add(JLabel3);
		JLabel3.setForeground(java.awt.Color.black);
		JLabel3.setFont(new java.awt.Font("SansSerif", 0, 12));
		JLabel3.setBounds(125, 12, 4, 25);

		// Panel: YearlyPanel
		yearlyPanel.setLayout(null);
		pBaseTabbedPane.add(yearlyPanel);
		yearlyPanel.setFont(new java.awt.Font("SansSerif", 0, 12));
		yearlyPanel.setBounds(82, 2, 455, 138);
		yearlyPanel.setVisible(false);

		// ButtonGroup: YearlyGroupPanel
		yearlyGroupPanel.setLayout(null);
		yearlyPanel.add(yearlyGroupPanel);
		yearlyGroupPanel.setFont(new java.awt.Font("SansSerif", 0, 12));
		yearlyGroupPanel.setBounds(4, 4, 50, 100);

		// RadioButton: YearlyAbsRB
		yearlyAbsRB.setSelected(true);
		yearlyAbsRB.setText(LocalStrings.getString("ScheduleDialog.Radio_At")); // NOI18N
		yearlyAbsRB.setActionCommand("Tag");
		yearlyGroupPanel.add(yearlyAbsRB);
		yearlyAbsRB.setFont(new java.awt.Font("SansSerif", 0, 12));
		yearlyAbsRB.setBounds(9, 8, 46, 25);

		// RadioButton: YearlyRelRB
		yearlyRelRB.setFocusPainted(false);
		yearlyRelRB.setText(LocalStrings.getString("ScheduleDialog.Radio_At")); // NOI18N
		yearlyRelRB.setActionCommand("Am");
		yearlyGroupPanel.add(yearlyRelRB);
		yearlyRelRB.setFont(new java.awt.Font("SansSerif", 0, 12));
		yearlyRelRB.setBounds(9, 40, 46, 25);

		// Label: YearlyAbsJahreLabel
		yearlyAbsJahreLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Years")); // NOI18N
		yearlyPanel.add(yearlyAbsJahreLabel);
		yearlyAbsJahreLabel.setForeground(java.awt.Color.black);
		yearlyAbsJahreLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
		yearlyAbsJahreLabel.setBounds(350, 12, 50, 25);

		// Label: YearlyAbsAlleLabel
		yearlyAbsAlleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		yearlyAbsAlleLabel.setText(LocalStrings.getString("ScheduleDialog.Label_All")); // NOI18N
		yearlyPanel.add(yearlyAbsAlleLabel);
		yearlyAbsAlleLabel.setForeground(java.awt.Color.black);
		yearlyAbsAlleLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
		yearlyAbsAlleLabel.setBounds(258, 12, 30, 25);

		// Label: YearlyAbsImLabel
		yearlyAbsImLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		yearlyAbsImLabel.setText(LocalStrings.getString("ScheduleDialog.Label_In")); // NOI18N
		yearlyPanel.add(yearlyAbsImLabel);
		yearlyAbsImLabel.setForeground(java.awt.Color.black);
		yearlyAbsImLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
		yearlyAbsImLabel.setBounds(113, 76, 22, 25);

		// Adjuster: YearlyAbsErstenZweitenAdjuster
		yearlyAbsErstenZweitenAdjuster.setOpaque(false);
		yearlyPanel.add(yearlyAbsErstenZweitenAdjuster);
		yearlyAbsErstenZweitenAdjuster.setBounds(62, 12, 48, 25);

		// ComboBox: YearlyAbsMonatCB
		yearlyAbsMonatCB.setModel(monatsNamenModel);
		yearlyAbsMonatCB.setMaximumRowCount(5);
		yearlyPanel.add(yearlyAbsMonatCB);
		yearlyAbsMonatCB.setFont(new java.awt.Font("SansSerif", 0, 12));
		yearlyAbsMonatCB.setBounds(144, 12, 108, 25);

		// Adjuster: YearlyAbsJahreAdjuster
		yearlyAbsJahreAdjuster.setOpaque(false);
		yearlyPanel.add(yearlyAbsJahreAdjuster);
		yearlyAbsJahreAdjuster.setBounds(294, 12, 48, 25);

		// Label: YearlyJRelAlleLabel
		yearlyJRelAlleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		yearlyJRelAlleLabel.setText(LocalStrings.getString("ScheduleDialog.Label_All")); // NOI18N
		yearlyPanel.add(yearlyJRelAlleLabel);
		yearlyJRelAlleLabel.setForeground(java.awt.Color.black);
		yearlyJRelAlleLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
		yearlyJRelAlleLabel.setBounds(258, 76, 30, 25);

		// Label: YearlyRelJahreLabel
		yearlyRelJahreLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Years")); // NOI18N
		yearlyPanel.add(yearlyRelJahreLabel);
		yearlyRelJahreLabel.setForeground(java.awt.Color.black);
		yearlyRelJahreLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
		yearlyRelJahreLabel.setBounds(350, 76, 50, 25);

		// ComboBox: YearlyRelErstenZweitenCB
		yearlyRelErstenZweitenCB.setModel(erstenZweitenModel);
		yearlyRelErstenZweitenCB.setMaximumRowCount(5);
		yearlyPanel.add(yearlyRelErstenZweitenCB);
		yearlyRelErstenZweitenCB.setFont(new java.awt.Font("SansSerif", 0, 12));
		yearlyRelErstenZweitenCB.setBounds(62, 44, 127, 25);

		// ComboBox: YearlyRelWochentagCB
		yearlyRelWochentagCB.setModel(wochenTagModel);
		yearlyRelWochentagCB.setMaximumRowCount(5);
		yearlyPanel.add(yearlyRelWochentagCB);
		yearlyRelWochentagCB.setFont(new java.awt.Font("SansSerif", 0, 12));
		yearlyRelWochentagCB.setBounds(204, 44, 138, 25);

		// ComboBox: YearlyRelMonatCB
		yearlyRelMonatCB.setModel(monatsNamenModel1);
		yearlyRelMonatCB.setMaximumRowCount(5);
		yearlyPanel.add(yearlyRelMonatCB);
		yearlyRelMonatCB.setFont(new java.awt.Font("SansSerif", 0, 12));
		yearlyRelMonatCB.setBounds(144, 76, 108, 25);

		// Label: dotLabel
		dotLabel.setText("."); // NOI18N
		yearlyPanel.add(dotLabel);
		dotLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
		dotLabel.setBounds(125, 12, 4, 25);

		// Adjuster: YearlyRelJahreAdjuster
		yearlyRelJahreAdjuster.setOpaque(false);
		yearlyPanel.add(yearlyRelJahreAdjuster);
		yearlyRelJahreAdjuster.setBounds(294, 76, 48, 25);

		// Label: YearlyRelOffsetLabel
		yearlyRelOffsetLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		yearlyRelOffsetLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Offset_optional")); // NOI18N
		yearlyRelOffsetLabel.setEnabled(false);
		yearlyPanel.add(yearlyRelOffsetLabel);
		yearlyRelOffsetLabel.setForeground(java.awt.Color.black);
		yearlyRelOffsetLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
		yearlyRelOffsetLabel.setBounds(150, 108, 138, 25);

		// Adjuster: YearlyRelOffsetAdjuster
		yearlyRelOffsetAdjuster.setOpaque(false);
		yearlyPanel.add(yearlyRelOffsetAdjuster);
		yearlyRelOffsetAdjuster.setBounds(294, 108, 48, 25);

		// Label: YearlyRelOffsetTageLabel
		yearlyRelOffsetTageLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Days")); // NOI18N
		yearlyRelOffsetTageLabel.setEnabled(false);
		yearlyPanel.add(yearlyRelOffsetTageLabel);
		yearlyRelOffsetTageLabel.setForeground(java.awt.Color.black);
		yearlyRelOffsetTageLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
		yearlyRelOffsetTageLabel.setBounds(350, 108, 50, 25);

		// dailyPanel was added second, so selecting it by component and selecting index 1 both
		// choose the daily tab.
		pBaseTabbedPane.setSelectedComponent(dailyPanel);
		pBaseTabbedPane.setSelectedIndex(1);

		// Titles are assigned by index, so they depend on the add order above: once 0, daily 1,
		// weekly 2, monthly 3, yearly 4.
		pBaseTabbedPane.setTitleAt(0, LocalStrings.getString("ScheduleDialog.Pane_Once")); // NOI18N
		pBaseTabbedPane.setTitleAt(1, LocalStrings.getString("ScheduleDialog.Pane_Daily")); // NOI18N
		pBaseTabbedPane.setTitleAt(2, LocalStrings.getString("ScheduleDialog.Pane_Weekly")); // NOI18N
		pBaseTabbedPane.setTitleAt(3, LocalStrings.getString("ScheduleDialog.Pane_Monthly")); // NOI18N
		pBaseTabbedPane.setTitleAt(4, LocalStrings.getString("ScheduleDialog.Pane_yearly")); // NOI18N

		// The user-defined panel is added only after the first five titles are set, and becomes
		// index 5. Its title below must come after this add, because setTitleAt on a missing index
		// throws.
		pBaseTabbedPane.add(gPanelUserDef);

		gPanelUserDef.setLayout(null);
		gPanelUserDef.setFont(new java.awt.Font("SansSerif", 0, 12));
		gPanelUserDef.setBounds(82, 2, 455, 138);
		gPanelUserDef.setVisible(false);

		pBaseTabbedPane.setTitleAt(5, LocalStrings.getString("ScheduleDialog.Pane_User_defined")); // NOI18N

		taskEventPanel.setLayout(null);
		tabbedPane.add(taskEventPanel);
		taskEventPanel.setFont(new java.awt.Font("SansSerif", 0, 12));
		taskEventPanel.setBounds(2, 27, 557, 282);
		taskEventPanel.setVisible(false);

		taskParameterBGPanel.setBorder(taskParameterBoarder);
		taskParameterBGPanel.setLayout(null);
		taskEventPanel.add(taskParameterBGPanel);
		taskParameterBGPanel.setFont(new java.awt.Font("SansSerif", 0, 12));
		taskParameterBGPanel.setBounds(8, 86, 541, 135);

		// TaskBackupTypeLabel
		taskBackupTypeLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Backup_type")); // NOI18N
		taskParameterBGPanel.add(taskBackupTypeLabel);
		taskBackupTypeLabel.setForeground(java.awt.Color.black);
		taskBackupTypeLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
		taskBackupTypeLabel.setBounds(8, 23, 95, 21);

		// TaskfdicCB
		taskfdicCB.setModel(fdicModel);
		taskfdicCB.setMaximumRowCount(7);
		taskParameterBGPanel.add(taskfdicCB);
		taskfdicCB.setFont(new java.awt.Font("SansSerif", 0, 12));
		taskfdicCB.setBounds(102, 23, 120, 22);

		// Label: OnoffLabel
		onoffLabel.setText(LocalStrings.getString("ScheduleDialog.Label_On_Offline")); // NOI18N
		onoffLabel.setForeground(java.awt.Color.black);
		onoffLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
		onoffLabel.setBounds(8, 50, 95, 21);
		onoffLabel.setVisible(false);
		taskParameterBGPanel.add(onoffLabel);

		// ComboBox: OnoffCB
		onoffCB.setModel(onoffModel);
		onoffCB.setMaximumRowCount(7);
		onoffCB.setFont(new java.awt.Font("SansSerif", 0, 12));
		onoffCB.setBounds(102, 50, 120, 22);
		onoffCB.setVisible(false);
		taskParameterBGPanel.add(onoffCB);

		// TaskMedienPooLabel
		taskMedienPooLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Media_pool")); // NOI18N
		taskParameterBGPanel.add(taskMedienPooLabel);
		taskMedienPooLabel.setForeground(java.awt.Color.black);
		taskMedienPooLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
		taskMedienPooLabel.setBounds(8, 76, 95, 21);

		// TaskMedienPoolCB
		taskMedienPoolCB.setModel(taskMedienPoolCBModel);
		taskMedienPoolCB.setMaximumRowCount(7);
		taskParameterBGPanel.add(taskMedienPoolCB);
		taskMedienPoolCB.setFont(new java.awt.Font("SansSerif", 0, 12));
		taskMedienPoolCB.setBounds(102, 76, 120, 22);

		// TaskDriveGroupLabel
		taskDriveGroupLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		taskDriveGroupLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Drive_group")); // NOI18N
		taskParameterBGPanel.add(taskDriveGroupLabel);
		taskDriveGroupLabel.setForeground(java.awt.Color.black);
		taskDriveGroupLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
		taskDriveGroupLabel.setBounds(259, 25, 120, 21);

		// TaskDriveCB
		taskDriveCB.setModel(driveCBModel);
		taskParameterBGPanel.add(taskDriveCB);
		taskDriveCB.setFont(new java.awt.Font("SansSerif", 0, 12));
		taskDriveCB.setBounds(380, 50, 150, 22);

		taskInterfaceCB.setModel(interfaceCBModel);
		taskParameterBGPanel.add(taskInterfaceCB);
		taskInterfaceCB.setFont(new java.awt.Font("SansSerif", 0, 12));
		taskInterfaceCB.setBounds(380, 77, 150, 22);

		// TaskDriveLabel
		taskDriveLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Drive_opt")); // NOI18N
		taskParameterBGPanel.add(taskDriveLabel);
		taskDriveLabel.setForeground(java.awt.Color.black);
		taskDriveLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
		taskDriveLabel.setBounds(259, 50, 120, 21);

		taskInterfaceLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Interface")); // NOI18N
		taskParameterBGPanel.add(taskInterfaceLabel);
		taskInterfaceLabel.setForeground(java.awt.Color.black);
		taskInterfaceLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
		taskInterfaceLabel.setBounds(259, 78, 120, 21);

		// driveGroupTextField
		driveGroupField.setEditable(false);
		taskParameterBGPanel.add(driveGroupField);
		driveGroupField.setFont(new java.awt.Font("SansSerif", 0, 12));
		driveGroupField.setBounds(380, 23, 150, 22);

		// JButton taskMemButton
		taskMemButton.setToolTipText(LocalStrings.getString("ScheduleDialog.Button_Use_as_default_media_pool")); // NOI18N
		taskParameterBGPanel.add(taskMemButton);
		taskMemButton.setBounds(226, 76, 22, 22);

		// LevelPanel
		levelPanel.setBorder(levelBorder);
		levelPanel.setLayout(null);
		taskEventPanel.add(levelPanel);
		levelPanel.setFont(new java.awt.Font("SansSerif", 0, 12));
		levelPanel.setBounds(9, 12, 541, 72);

		// TaskLevelAdjuster
		levelPanel.add(taskLevelAdjuster);
		taskLevelAdjuster.setBounds(101, 27, 54, 25);

		// TaskSuppressCB
		taskSuppressCB.setText(LocalStrings.getString("ScheduleDialog.Checkbox_Blocking_date")); // NOI18N
		taskSuppressCB.setEnabled(false);
		levelPanel.add(taskSuppressCB);
		taskSuppressCB.setFont(new java.awt.Font("Dialog", 0, 12));
		taskSuppressCB.setBounds(258, 27, 120, 30);

		// TaskPrioLabel
		taskPrioLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		taskPrioLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Priority")); // NOI18N
		levelPanel.add(taskPrioLabel);
		taskPrioLabel.setForeground(java.awt.Color.black);
		taskPrioLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
		taskPrioLabel.setBounds(8, 30, 95, 21);

		// OperationGroupPanel
		auftragOderGruppeButtonGroupPanel.setBorder(taskObjectBGPanelBorder);
		auftragOderGruppeButtonGroupPanel.setAlignmentY((float) 0.0);
		auftragOderGruppeButtonGroupPanel.setLayout(null);
		taskEventPanel.add(auftragOderGruppeButtonGroupPanel);
		auftragOderGruppeButtonGroupPanel.setFont(new java.awt.Font("SansSerif", 0, 12));
		auftragOderGruppeButtonGroupPanel.setBounds(8, 223, 539, 52);

		// TaskAuftragRB
		taskAuftragRB.setText(LocalStrings.getString("ScheduleDialog.Radio_Task")); // NOI18N
		// The action commands of both object radio buttons are localized strings and change with
		// the locale.
		taskAuftragRB.setActionCommand(LocalStrings.getString("ScheduleDialog.Radio_Task")); // NOI18N
		auftragOderGruppeButtonGroupPanel.add(taskAuftragRB);
		taskAuftragRB.setFont(new java.awt.Font("SansSerif", 0, 12));
		taskAuftragRB.setBounds(20, 16, 110, 25);

		// TaskAuftragsgruppeRB
		taskAuftragsgruppeRB.setText(LocalStrings.getString("ScheduleDialog.Radio_Task_group")); // NOI18N
		taskAuftragsgruppeRB.setActionCommand(LocalStrings.getString("ScheduleDialog.Radio_Task_group")); // NOI18N
		auftragOderGruppeButtonGroupPanel.add(taskAuftragsgruppeRB);
		taskAuftragsgruppeRB.setFont(new java.awt.Font("SansSerif", 0, 12));
		taskAuftragsgruppeRB.setBounds(142, 16, 160, 25);

		// TaskAuftragCB
		taskAuftragCB.setMaximumRowCount(7);
		taskAuftragCB.setModel(taskAuftragCBModel);
		auftragOderGruppeButtonGroupPanel.add(taskAuftragCB);
		taskAuftragCB.setFont(new java.awt.Font("SansSerif", 0, 12));
		// taskAuftragCB and taskAuftragsgruppeCB share this rectangle, so at most one of them can
		// usefully be visible.
		taskAuftragCB.setBounds(307, 16, 150, 22);

		// TaskAuftragsgruppeCB
		taskAuftragsgruppeCB.setMaximumRowCount(7);
		auftragOderGruppeButtonGroupPanel.add(taskAuftragsgruppeCB);
		taskAuftragsgruppeCB.setFont(new java.awt.Font("SansSerif", 0, 12));
		taskAuftragsgruppeCB.setBounds(307, 16, 150, 22);

		mediaEventPanel.setLayout(null);
		tabbedPane.add(mediaEventPanel);
		mediaEventPanel.setFont(new java.awt.Font("SansSerif", 0, 12));
		mediaEventPanel.setBounds(2, 27, 557, 282);
		mediaEventPanel.setVisible(false);

		mediaGroupPanel.setBorder(mediaGroupPanelBorder);
		mediaGroupPanel.setLayout(null);
		mediaEventPanel.add(mediaGroupPanel);
		mediaGroupPanel.setFont(new java.awt.Font("SansSerif", 0, 12));
		mediaGroupPanel.setBounds(8, 86, 541, 160);

		// Label: mediaGruppeLabel
		mediaGruppeLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		mediaGruppeLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Drive_group")); // NOI18N
		mediaGroupPanel.add(mediaGruppeLabel);
		mediaGruppeLabel.setForeground(java.awt.Color.black);
		mediaGruppeLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
		mediaGruppeLabel.setBounds(259, 25, 120, 21);

		// TextField: laufwerksgruppeField
		laufwerksgruppeField.setEditable(false);
		mediaGroupPanel.add(laufwerksgruppeField);
		laufwerksgruppeField.setFont(new java.awt.Font("SansSerif", 0, 12));
		laufwerksgruppeField.setBounds(380, 23, 150, 22);

		// laufwerkCB
		laufwerkCB.setModel(laufwerkCBModel);
		laufwerkCB.setMaximumRowCount(7);
		mediaGroupPanel.add(laufwerkCB);
		laufwerkCB.setFont(new java.awt.Font("SansSerif", 0, 12));
		laufwerkCB.setBounds(380, 50, 150, 22);

		// Label: medienpoolLabel
		medienpoolLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		medienpoolLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Media_pool")); // NOI18N
		mediaGroupPanel.add(medienpoolLabel);
		medienpoolLabel.setForeground(java.awt.Color.black);
		medienpoolLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
		medienpoolLabel.setBounds(8, 23, 95, 21);

		// medienPoolCB
		medienPoolCB.setModel(medienPoolCBModel);
		medienPoolCB.setMaximumRowCount(7);
		mediaGroupPanel.add(medienPoolCB);
		medienPoolCB.setFont(new java.awt.Font("SansSerif", 0, 12));
		medienPoolCB.setBounds(102, 23, 120, 22);

		mediaMemButton.setToolTipText(LocalStrings.getString("ScheduleDialog.Button_Use_as_default_media_pool")); // NOI18N
		mediaGroupPanel.add(mediaMemButton);
		mediaMemButton.setBounds(226, 24, 22, 22);

		// Label: mediaDriveLabel
		mediaDriveLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		mediaDriveLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Drive_opt")); // NOI18N
		mediaGroupPanel.add(mediaDriveLabel);
		mediaDriveLabel.setForeground(java.awt.Color.black);
		mediaDriveLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
		mediaDriveLabel.setBounds(259, 50, 120, 21);

		// BandlabelCB
		bandlabelCB.setModel(bandLabelModel);
		bandlabelCB.setMaximumRowCount(7);
		mediaGroupPanel.add(bandlabelCB);
		bandlabelCB.setFont(new java.awt.Font("SansSerif", 0, 10));
		bandlabelCB.setBounds(380, 77, 150, 22);

		// Label: bandlabelLabel
		bandlabelLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		bandlabelLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Tape_Label_opt")); // NOI18N
		mediaGroupPanel.add(bandlabelLabel);
		bandlabelLabel.setForeground(java.awt.Color.black);
		bandlabelLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
		bandlabelLabel.setBounds(259, 78, 120, 21);

		// Editable, so a label not in the list can be typed in. ersatzlabelCB below is editable as
		// well.
		bandlabelCB.setEditable(true);

		// Label: ErsatzlabelLabel
		ersatzlabelLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		ersatzlabelLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Spare_Label_opt")); // NOI18N
		mediaGroupPanel.add(ersatzlabelLabel);
		ersatzlabelLabel.setForeground(java.awt.Color.black);
		ersatzlabelLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
		ersatzlabelLabel.setBounds(259, 104, 120, 21);

		// ComboBox: ErsatzlabelCB
		ersatzlabelCB.setModel(ersatzLabelModel);
		ersatzlabelCB.setMaximumRowCount(7);
		mediaGroupPanel.add(ersatzlabelCB);
		ersatzlabelCB.setFont(new java.awt.Font("SansSerif", 0, 10));
		ersatzlabelCB.setBounds(380, 104, 150, 22);

		ersatzlabelCB.setEditable(true);

		// Label: Anzahl
		anzahlLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		anzahlLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Amount")); // NOI18N
		mediaGroupPanel.add(anzahlLabel);
		anzahlLabel.setForeground(java.awt.Color.black);
		anzahlLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
		anzahlLabel.setBounds(8, 104, 95, 21);
		anzahlLabel.setVisible(false);

		// Adjuster: AnzahlAdjuster
		anzahlAdjuster.setOpaque(false);
		mediaGroupPanel.add(anzahlAdjuster);
		anzahlAdjuster.setBounds(102, 104, 54, 25);
		anzahlAdjuster.setVisible(false);

		// Label: wechselstrategieLabel
		wechselstrategieLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		wechselstrategieLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Media_strategy")); // NOI18N
		mediaGroupPanel.add(wechselstrategieLabel);
		wechselstrategieLabel.setForeground(java.awt.Color.black);
		wechselstrategieLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
		wechselstrategieLabel.setBounds(8, 50, 95, 21);

		// TextField: WechselstrategieTextField
		wechselstrategieTextField.setEditable(false);
		mediaGroupPanel.add(wechselstrategieTextField);
		wechselstrategieTextField.setBounds(102, 50, 120, 22);

		// levelBorder is a single instance shared by levelPanel, mediaLevelPanel and
		// cmdLevelPanel. The title set on it further down appears on all three.
		mediaLevelPanel.setBorder(levelBorder);
		mediaLevelPanel.setLayout(null);
		mediaEventPanel.add(mediaLevelPanel);
		mediaLevelPanel.setFont(new java.awt.Font("SansSerif", 0, 12));
		mediaLevelPanel.setBounds(9, 12, 541, 72);

		mediaLevelAdjuster.setOpaque(false);
		mediaLevelPanel.add(mediaLevelAdjuster);
		mediaLevelAdjuster.setBounds(101, 27, 50, 25);

		mediaSuppressCB.setText(LocalStrings.getString("ScheduleDialog.Checkbox_Blocking_date")); // NOI18N
		mediaSuppressCB.setEnabled(false);
		mediaLevelPanel.add(mediaSuppressCB);
		mediaSuppressCB.setFont(new java.awt.Font("Dialog", 0, 12));
		mediaSuppressCB.setBounds(258, 27, 120, 30);

		mediaPrioLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		mediaPrioLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Priority")); // NOI18N
		mediaLevelPanel.add(mediaPrioLabel);
		mediaPrioLabel.setForeground(java.awt.Color.black);
		mediaPrioLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
		mediaPrioLabel.setBounds(8, 30, 95, 21);

		// field for the next calculated execution time
		nextExecLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		nextExecLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Next_execution")); // NOI18N
		getContentPane().add(nextExecLabel);
		nextExecLabel.setForeground(java.awt.Color.black);
		nextExecLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
		nextExecLabel.setBounds(200, 497, 150, 23);

		nextExecDate.setEditable(false);
		nextExecDate.setBorder(dateBorder);
		getContentPane().add(nextExecDate);
		nextExecDate.setBounds(358, 497, 204, 23);

		// Panel: cmdEventPanel
		cmdEventPanel.setLayout(null);
		tabbedPane.add(cmdEventPanel);
		cmdEventPanel.setBounds(2, 27, 557, 282);
		cmdEventPanel.setVisible(false);

		cmdLevelPanel.setBorder(levelBorder);
		cmdLevelPanel.setLayout(null);
		cmdEventPanel.add(cmdLevelPanel);
		cmdLevelPanel.setBounds(9, 12, 541, 72);

		cmdLevelAdjuster.setOpaque(false);
		cmdLevelPanel.add(cmdLevelAdjuster);
		cmdLevelAdjuster.setBounds(101, 27, 50, 25);

		cmdSuppressCB.setText(LocalStrings.getString("ScheduleDialog.Checkbox_Blocking_date")); // NOI18N
		cmdSuppressCB.setEnabled(false);
		cmdLevelPanel.add(cmdSuppressCB);
		cmdSuppressCB.setFont(new java.awt.Font("Dialog", 0, 12));
		cmdSuppressCB.setBounds(258, 27, 120, 30);

		cmdPrioLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		cmdPrioLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Priority")); // NOI18N
		cmdLevelPanel.add(cmdPrioLabel);
		cmdPrioLabel.setForeground(java.awt.Color.black);
		cmdPrioLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
		cmdPrioLabel.setBounds(8, 30, 95, 21);

		// This panel reuses mediaGroupPanelBorder, so changing that border's title also changes
		// the media parameter panel.
		cmdParmsPanel.setBorder(mediaGroupPanelBorder);
		cmdParmsPanel.setLayout(null);
		cmdEventPanel.add(cmdParmsPanel);
		cmdParmsPanel.setBounds(8, 86, 541, 160);

		// Label cmdObjectLabel
		cmdObjectLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Name")); // NOI18N
		cmdParmsPanel.add(cmdObjectLabel);
		cmdObjectLabel.setForeground(java.awt.Color.black);
		cmdObjectLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
		cmdObjectLabel.setBounds(9, 22, 70, 18);

		// TextField cmdObject
		cmdParmsPanel.add(cmdObject);
		cmdObject.setBounds(102, 21, 430, 22);

		// Label cmdCommandLabel
		cmdCommandLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Command")); // NOI18N
		cmdParmsPanel.add(cmdCommandLabel);
		cmdCommandLabel.setForeground(java.awt.Color.black);
		cmdCommandLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
		cmdCommandLabel.setBounds(9, 47, 70, 18);

		// TextField cmdCommand
		cmdParmsPanel.add(cmdCommand);
		cmdCommand.setForeground(java.awt.Color.black);
		cmdCommand.setBounds(102, 46, 430, 22);

		// Label cmdUserLabel
		cmdUserLabel.setHorizontalAlignment(SwingConstants.CENTER);
		cmdUserLabel.setText(LocalStrings.getString("ScheduleDialog.Label_User")); // NOI18N
		cmdParmsPanel.add(cmdUserLabel);
		cmdUserLabel.setForeground(java.awt.Color.black);
		cmdUserLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
		cmdUserLabel.setBounds(331, 72, 80, 18);

		// TextField cmdUser
		cmdParmsPanel.add(cmdUser);
		cmdUser.setBounds(415, 71, 120, 22);

		// Label cmdClientLabel
		cmdClientLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Client")); // NOI18N
		cmdParmsPanel.add(cmdClientLabel);
		cmdClientLabel.setForeground(java.awt.Color.black);
		cmdClientLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
		cmdClientLabel.setBounds(9, 72, 70, 20);

		// Combobox cmdClientCB
		cmdClientCB.setModel(cmdClientCBModel);
		cmdParmsPanel.add(cmdClientCB);
		cmdClientCB.setBounds(102, 71, 120, 22);

		// tabbedPane indices follow the add order: schedulePanel 0, taskEventPanel 1,
		// mediaEventPanel 2, cmdEventPanel 3. The three parameter tabs deliberately carry the same
		// title. Adding or reordering panels shifts these indices.
		tabbedPane.setSelectedComponent(schedulePanel);
		tabbedPane.setSelectedIndex(0);
		tabbedPane.setTitleAt(0, LocalStrings.getString("ScheduleDialog.Pane_Schedule")); // NOI18N
		tabbedPane.setTitleAt(1, LocalStrings.getString("ScheduleDialog.Pane_Parameter")); // NOI18N
		tabbedPane.setTitleAt(2, LocalStrings.getString("ScheduleDialog.Pane_Parameter")); // NOI18N
		tabbedPane.setTitleAt(3, LocalStrings.getString("ScheduleDialog.Pane_Parameter")); // NOI18N

		// Backup types offered for task events
		String[] backupTypes = { "FULL", "DIFF", "INC ", "COPY" };
		// The strings are used verbatim, including the trailing space in the third entry, which
		// makes all four entries four characters long.
		fdicModel.setItems(backupTypes);

		// Day kinds for the relative monthly/yearly schedules
		String[] dayKinds = { LocalStrings.getString("ScheduleDialog._Day"),
				LocalStrings.getString("ScheduleDialog._Weekday"),
				LocalStrings.getString("ScheduleDialog._Weekend_day") };
		// The weekday names are added to this same model further down, after these three kinds.
		// Entry positions 0..2 are the day kinds, and the names start at position 3.
		wochenTagModel.setItems(dayKinds);

		// Ordinals for the relative monthly/yearly schedules
		String[] ordinals = { LocalStrings.getString("ScheduleDialog._First"),
				LocalStrings.getString("ScheduleDialog._Second"),
				LocalStrings.getString("ScheduleDialog._Third"),
				LocalStrings.getString("ScheduleDialog._Fourth"),
				LocalStrings.getString("ScheduleDialog._Last") };
		erstenZweitenModel.setItems(ordinals);

		// These modes are plain literals and are not localized, unlike the other combo contents.
		String[] onOffModes = { "online", "offline" };
		onoffModel.setItems(onOffModes);

		zyklusBorder.setLineColor(java.awt.Color.gray);
		levelBorder.setTitleFont(new java.awt.Font("SansSerif", 0, 11));
		levelBorder.setTitle(LocalStrings.getString("ScheduleDialog.Border_Sequence_control"));

		// FlowLayout places the buttons in add order, right-aligned with 5-pixel gaps. The
		// on-screen order is therefore Ok, Apply, Delete, Cancel, and is governed by the add
		// calls.
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		getContentPane().add(buttonPanel);
		buttonPanel.setBounds(3, 533, 562, 35);

		// OK Button
		Ok.setText(LocalStrings.getString("ScheduleDialog.Button_Ok")); // NOI18N
		// Button action commands are fixed literals independent of the localized button text.
		Ok.setActionCommand("Ok");
		buttonPanel.add(Ok);
		Ok.setFont(new java.awt.Font("SansSerif", 0, 12));
		Ok.setBounds(224, 5, 49, 25);

		// Apply Button
		Apply.setText(LocalStrings.getString("ScheduleDialog.Button_Apply")); // NOI18N
		Apply.setActionCommand("uebernehmen");
		buttonPanel.add(Apply);
		Apply.setFont(new java.awt.Font("SansSerif", 0, 12));
		Apply.setBounds(278, 5, 107, 25);

		// Delete Button
		Delete.setText(LocalStrings.getString("ScheduleDialog.Button_Delete")); // NOI18N
		Delete.setActionCommand("Loeschen");
		buttonPanel.add(Delete);
		Delete.setFont(new java.awt.Font("SansSerif", 0, 12));
		Delete.setBounds(390, 5, 83, 25);

		// Cancel Button
		Cancel.setHorizontalAlignment(SwingConstants.RIGHT);
		Cancel.setText(LocalStrings.getString("ScheduleDialog.Button_Cancel")); // NOI18N
		Cancel.setActionCommand("Abbruch");
		buttonPanel.add(Cancel);
		Cancel.setFont(new java.awt.Font("SansSerif", 0, 12));
		Cancel.setBounds(478, 5, 79, 25);

		// erstenZweitenModel is shared by yearlyRelErstenZweitenCB and monthlyAmErstenZweitenCB,
		// and wochenTagModel is shared by the two Wochentag combos. A JComboBox keeps its
		// selection in its model, so selecting an entry in one combo of a pair also selects it in
		// the other. These four calls therefore set only two selections. The models must already
		// be filled above, because setSelectedIndex(0) on an empty model throws
		// IllegalArgumentException.
		yearlyRelErstenZweitenCB.setSelectedIndex(0);
		yearlyRelWochentagCB.setSelectedIndex(0);
		monthlyAmErstenZweitenCB.setSelectedIndex(0);
		monthlyAmWochentagCB.setSelectedIndex(0);

		beginButton.setIcon(buttonIcon);
		endButton.setIcon(buttonIcon);

		taskMemButton.setIcon(memIcon);
		mediaMemButton.setIcon(memIcon);

		// Month and weekday names come from the default locale at construction time.
		DateFormatSymbols myDFS = new DateFormatSymbols(Locale.getDefault());
		this.monthNames = myDFS.getMonths();

		// getMonths() returns 13 entries, the last for a thirteenth month. Copying only indices
		// 0..11 keeps the combos to the twelve calendar months.
		String[] monateArray = new String[12];
		for (int i = 0; i < 12; i++) {
			monateArray[i] = this.monthNames[i];
		}

		monatsNamenModel.setItems(monateArray);
		monatsNamenModel1.setItems(monateArray);

		// The two month combos use separate models (monatsNamenModel and monatsNamenModel1), so
		// unlike the ordinal and day-kind combos their selections are independent.
		yearlyRelMonatCB.setSelectedIndex(0);
		yearlyAbsMonatCB.setSelectedIndex(0);

		// getWeekdays() is indexed by the Calendar day constants: entry 0 is unused, 1 is Sunday
		// and 7 is Saturday.
		this.dayNames = myDFS.getWeekdays();

		// German week starts on Monday, so Sunday is appended at the end
		int from = 1;
		// Outside that branch, indices 1..7 add Sunday through Saturday. Inside it, 2..7 add
		// Monday through Saturday and Sunday is appended afterwards. Either way seven names follow
		// the three day kinds, giving ten entries in wochenTagModel.
		int to = 8;

		// Locale.equals also compares country and variant. This branch, and the Sunday append
		// below, are taken only when the default locale is exactly language "de" with no country.
		if (Locale.getDefault().equals(Locale.GERMAN)) {
			from = 2;
			to = 8;
		}
		for (int i = from; i < to; i++) {
			this.wochenTagModel.addElement(this.dayNames[i]);
		}
		if (Locale.getDefault().equals(Locale.GERMAN)) {
			this.wochenTagModel.addElement(this.dayNames[1]);
		}

		// Now set position of dialog
		if (!Placer.retrieveBounds(this)) {
			// Reached only when Placer.retrieveBounds reports that it restored no bounds.
			centerScreen();
		}

		// One SymAction instance serves all buttons and radio buttons registered below.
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
		// Only the schedule name field and the command object field get key listeners.
		scheduleTextField.addKeyListener(aSymKey);
		cmdObject.addKeyListener(aSymKey);

		SymWindow aSymWindow = new SymWindow(this);
		this.addWindowListener(aSymWindow);
		taskMemButton.addActionListener(lSymAction);
		mediaMemButton.addActionListener(lSymAction);

		// SpinnerNumberModel arguments are initial value, minimum, maximum and step. Every
		// interval spinner starts at 1 and accepts 1..999.
		SpinnerNumberModel dailyDaysModel = new SpinnerNumberModel(1, 1, 999, 1);
		dailyDaysAdjuster.setModel(dailyDaysModel);
		dailyDaysAdjuster.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				if (gbTrace)
					System.out.println("ScheduleDialog.dailyDaysAdjuster_stateChanged()");
				// isFillDialogFinished stays false while the controls are filled programmatically.
				// This keeps every spinner change during filling from triggering
				// calculateNextExec; only edits made after filling recompute the next execution.
				// The same guard is repeated in each listener below.
				if (isFillDialogFinished == true) {
					calculateNextExec();
				}
			}
		});

		SpinnerNumberModel dailyHoursModel = new SpinnerNumberModel(1, 1, 999, 1);
		dailyHoursAdjuster.setModel(dailyHoursModel);
		dailyHoursAdjuster.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				if (gbTrace)
					System.out.println("ScheduleDialog.dailyHoursAdjuster_stateChanged()");
				if (isFillDialogFinished == true) {
					calculateNextExec();
				}
			}
		});

		SpinnerNumberModel dailyMinutesModel = new SpinnerNumberModel(1, 1, 999, 1);
		dailyMinutesAdjuster.setModel(dailyMinutesModel);
		dailyMinutesAdjuster.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				if (gbTrace)
					System.out.println("ScheduleDialog.dailyMinutesAdjuster_stateChanged()");
				if (isFillDialogFinished == true) {
					calculateNextExec();
				}
			}
		});

		SpinnerNumberModel weeklyModel = new SpinnerNumberModel(1, 1, 999, 1);
		weeklyAdjuster.setModel(weeklyModel);
		weeklyAdjuster.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				if (gbTrace)
					System.out.println("ScheduleDialog.weeklyAdjuster_stateChanged()");
				if (isFillDialogFinished == true) {
					calculateNextExec();
				}
			}
		});

		// The day of the month is limited to 1..31. This range does not vary with the month
		// length.
		SpinnerNumberModel monthlyTagModel = new SpinnerNumberModel(1, 1, 31, 1);
		monthlyTagAdjuster.setModel(monthlyTagModel);
		monthlyTagAdjuster.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				if (gbTrace)
					System.out.println("ScheduleDialog.monthlyTagAdjuster_stateChanged()");
				if (isFillDialogFinished == true) {
					calculateNextExec();
				}
			}
		});

		SpinnerNumberModel monthlyMonateModel = new SpinnerNumberModel(1, 1, 999, 1);
		monthlyMonateAdjuster.setModel(monthlyMonateModel);
		monthlyMonateAdjuster.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				if (gbTrace)
					System.out.println("ScheduleDialog.monthlyMonateAdjuster_stateChanged()");
				if (isFillDialogFinished == true) {
					calculateNextExec();
				}
			}
		});

		SpinnerNumberModel monthlyAmMonateModel = new SpinnerNumberModel(1, 1, 999, 1);
		monthlyAmMonateAdjuster.setModel(monthlyAmMonateModel);
		monthlyAmMonateAdjuster.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				if (gbTrace)
					System.out.println("ScheduleDialog.monthlyAmMonateAdjuster_stateChanged()");
				if (isFillDialogFinished == true) {
					calculateNextExec();
				}
			}
		});

		// Takes 1..31, the same range as monthlyTagAdjuster.
		SpinnerNumberModel yearlyAbsErstenZweitenModel = new SpinnerNumberModel(1, 1, 31, 1);
		yearlyAbsErstenZweitenAdjuster.setModel(yearlyAbsErstenZweitenModel);
		yearlyAbsErstenZweitenAdjuster.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				if (gbTrace)
					System.out.println("ScheduleDialog.yearlyAbsErstenZweitenAdjuster_stateChanged()");
				if (isFillDialogFinished == true) {
					calculateNextExec();
				}
			}
		});

		// The yearly interval is limited to 1..10, far below the 999 allowed for the other
		// intervals.
		SpinnerNumberModel yearlyAbsJahreModel = new SpinnerNumberModel(1, 1, 10, 1);
		yearlyAbsJahreAdjuster.setModel(yearlyAbsJahreModel);
		yearlyAbsJahreAdjuster.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				if (gbTrace)
					System.out.println("ScheduleDialog.yearlyAbsJahreAdjuster_stateChanged()");
				if (isFillDialogFinished == true) {
					calculateNextExec();
				}
			}
		});

		// Same 1..10 range as the absolute yearly interval.
		SpinnerNumberModel yearlyRelJahreModel = new SpinnerNumberModel(1, 1, 10, 1);
		yearlyRelJahreAdjuster.setModel(yearlyRelJahreModel);
		yearlyRelJahreAdjuster.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				System.out.println("stateChanged()");
				System.out.println("yearlyRelJahreAdjuster.getValue()=" + yearlyRelJahreAdjuster.getValue());
				if (gbTrace)
					System.out.println("ScheduleDialog.yearlyRelJahreAdjuster_stateChanged()");
				if (isFillDialogFinished == true) {
					calculateNextExec();
				}
			}
		});

		// Priority levels run from 0 to 99 and start at 0. The level spinners get no change
		// listener, so a level change does not affect the next execution time.
		SpinnerNumberModel taskLevelModel = new SpinnerNumberModel(0, 0, 99, 1);
		taskLevelAdjuster.setModel(taskLevelModel);

		SpinnerNumberModel mediaLevelModel = new SpinnerNumberModel(0, 0, 99, 1);
		mediaLevelAdjuster.setModel(mediaLevelModel);

		SpinnerNumberModel cmdLevelModel = new SpinnerNumberModel(0, 0, 99, 1);
		cmdLevelAdjuster.setModel(cmdLevelModel);

		// Attach input verifier to the begin and end date text fields
		this.beginTextField.setInputVerifier(new DateStringInputVerifier());
		this.endTextField.setInputVerifier(new DateStringInputVerifier());

		// The calendar starts at the current date and time with only the hour forced, first to 0
		// here and later to 1 for the duration spinner. Both spinners are therefore built from the
		// same date.
		Calendar cal = new GregorianCalendar();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		// Null start and end bounds leave the date spinner unbounded. HOUR_OF_DAY is the field
		// stepped by the arrows.
		SpinnerDateModel startDateModel = new SpinnerDateModel(cal.getTime(), null, null, Calendar.HOUR_OF_DAY);
		this.startAdjuster = new JSpinner(startDateModel);
		// These casts depend on JSpinner creating a date editor for a SpinnerDateModel, whose text
		// field's default formatter is a DateFormatter. Giving the spinner another model type or a
		// custom editor makes them throw ClassCastException.
		JFormattedTextField sttf = ((JSpinner.DefaultEditor) startAdjuster.getEditor()).getTextField();
		DefaultFormatterFactory sttfFactory = (DefaultFormatterFactory) sttf.getFormatterFactory();
		DateFormatter formatter = (DateFormatter) sttfFactory.getDefaultFormatter();
		// HH is the 24-hour field, so the start shows 00:00 through 23:59 with no AM/PM marker.
		formatter.setFormat(new SimpleDateFormat("HH:mm"));
		this.startAdjuster.setBounds(new Rectangle(50, 26, 56, 28));
		this.startDurationPanel.add(this.startAdjuster);
		this.startAdjuster.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				if (gbTrace)
					System.out.println("ScheduleDialog.startAdjuster_stateChanged()");
				if (isFillDialogFinished == true) {
					calculateNextExec();
				}
			}
		});

		// The same calendar is reused and only its hour changes. The duration value is the start
		// value plus one hour, which fits the "01:00" default.
		cal.set(Calendar.HOUR_OF_DAY, 1);
		SpinnerDateModel durationDateModel = new SpinnerDateModel(cal.getTime(), null, null, Calendar.HOUR_OF_DAY);
		this.durationAdjuster = new JSpinner(durationDateModel);
		JFormattedTextField dutf = ((JSpinner.DefaultEditor) durationAdjuster.getEditor()).getTextField();
		DefaultFormatterFactory dutfFactory = (DefaultFormatterFactory) dutf.getFormatterFactory();
		DateFormatter durationFormatter = (DateFormatter) dutfFactory.getDefaultFormatter();
		// the seconds field of the date is shown as the number of days
		String durationFormat = "ss '" + LocalStrings.getString("ScheduleDialog.Label_Days") + "' HH:mm"; // NOI18N
		// The localized days text is wrapped in single quotes as a SimpleDateFormat literal, so it
		// must not contain an apostrophe, which would end the quote early. Because the day count
		// comes from the seconds field, it can only run from 0 to 59. For example, a value with 2
		// seconds, hour 3 and minute 30 displays as "02 <days text> 03:30".
		durationFormatter.setFormat(new SimpleDateFormat(durationFormat));
		this.durationAdjuster.setBounds(new Rectangle(166, 26, 100, 28));
		this.startDurationPanel.add(this.durationAdjuster);
		this.durationAdjuster.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				if (gbTrace)
					System.out.println("ScheduleDialog.durationAdjuster_stateChanged()");
				if (isFillDialogFinished == true) {
					calculateNextExec();
				}
			}
		});
	}

}
