package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.placement.Placer;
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import com.symantec.itools.javax.swing.borders.LineBorder;
import com.symantec.itools.javax.swing.icons.ImageIcon;
import de.dorrora.swing.JCancelButton;
import java.awt.Dimension;
import java.awt.Insets;
import de.dorrora.sesam.gui.common.DateUtils;
import java.text.ParseException;
import java.util.StringTokenizer;
import java.util.Vector;
import de.dorrora.sesam.gui.common.FormatedDate;
import java.awt.Color;
import java.text.DateFormat;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Dialog for editing a schedule together with its task, media and command
 * event parameters.
 */
@SuppressWarnings("serial")
public class ScheduleDialog extends UpdateableJDialog {

	private static final long serialVersionUID = 6120152786156825069L;

	/**
	 * The titled borders declared here only get their font and title text in the first
	 * constructor; the panels that use them are assigned there as well, and mediaGroupPanelBorder
	 * is shared by the media parameter panel and the command parameter panel.
	 */
	TitledBorder beginEndBorder = new TitledBorder();

	TitledBorder startDurationBorder = new TitledBorder();

	TitledBorder executePanelBorder = new TitledBorder();

	TitledBorder taskParameterBoarder = new TitledBorder();

	TitledBorder taskObjectBGPanelBorder = new TitledBorder();

	TitledBorder mediaGroupPanelBorder = new TitledBorder();

	TitledBorder mediaDriveRBGroupBorder = new TitledBorder();

	TitledBorder mediaCBGroupPanelBorder = new TitledBorder();

	TitledBorder mediaTapeCBGroupPanelBorder = new TitledBorder();

	/**
	 * Applied to nextExecDate so the read-only next-execution field is drawn without the usual
	 * text field frame and reads like a plain value next to its label.
	 */
	EmptyBorder dateBorder = new EmptyBorder();

    // Variable zur Behandlung benutzerdefinierter Kalender
	javax.swing.JPanel gPanelUserDef = new javax.swing.JPanel();

	/**
	 * Top-level tab pane; the first constructor adds four panels, but the second constructor calls
	 * removeAll and re-adds only the schedule panel, after which each dialog-type routine adds the
	 * parameter, source or destination tabs it needs.
	 */
	javax.swing.JTabbedPane tabbedPane = new javax.swing.JTabbedPane();

	javax.swing.JPanel schedulePanel = new javax.swing.JPanel();

	javax.swing.JLabel zyklusLabel = new javax.swing.JLabel();

	javax.swing.JPanel beginEndPanel = new javax.swing.JPanel();

	javax.swing.JLabel beginLabel = new javax.swing.JLabel();

	javax.swing.JLabel endLabel = new javax.swing.JLabel();

	/**
	 * When selected the end date field is enabled and stored as end_date; when cleared
	 * putValuesToScheduleTable writes the literal text "null" for end_date and no end is checked
	 * during the next-execution calculation.
	 */
	javax.swing.JCheckBox useEndCheckBox = new javax.swing.JCheckBox();

	javax.swing.JButton beginButton = new javax.swing.JButton();

	javax.swing.JButton endButton = new javax.swing.JButton();

	// Eingabefelder
	javax.swing.JTextField beginTextField = new javax.swing.JTextField();

	javax.swing.JTextField endTextField = new javax.swing.JTextField();

	javax.swing.JPanel startDurationPanel = new javax.swing.JPanel();

	javax.swing.JLabel startLabel = new javax.swing.JLabel();

	javax.swing.JLabel durationLabel = new javax.swing.JLabel();

	/**
	 * Button group holding yesRB and noRB; the selected one decides the exec flag of the schedule
	 * row and, through switchEditableObjects, whether the timing controls can be edited at all.
	 */
	JButtonGroupPanel executePanel = new JButtonGroupPanel();

	javax.swing.JRadioButton yesRB = new javax.swing.JRadioButton();

	javax.swing.JRadioButton noRB = new javax.swing.JRadioButton();

	javax.swing.JLabel scheduleLabel = new javax.swing.JLabel();

	// New Schedule
	javax.swing.JComboBox scheduleCB = new JComboBox();

	/**
	 * Occupies exactly the same bounds as scheduleCB; each dialog-type routine makes one of the
	 * two visible, the text field for new or renamed schedules and the combo box where an existing
	 * schedule is picked.
	 */
	JTextField scheduleTextField = new javax.swing.JTextField();

	/**
	 * Tabs on the left select the cycle type: index 0 once, 1 daily, 2 weekly, 3 monthly, 4 yearly
	 * and 5 user defined; the selected component, not the index, is compared in the calculation
	 * and save code, so removing tab 5 does not shift the meaning of the others.
	 */
	javax.swing.JTabbedPane pBaseTabbedPane = new javax.swing.JTabbedPane();

	javax.swing.JPanel oncePanel = new javax.swing.JPanel();

	javax.swing.JLabel onceJLabel = new javax.swing.JLabel();

	javax.swing.JPanel dailyPanel = new javax.swing.JPanel();

	javax.swing.JLabel dailyDaysLabel = new javax.swing.JLabel();

	javax.swing.JLabel dailyHoursLabel = new javax.swing.JLabel();

	javax.swing.JLabel dailyMinutesLabel = new javax.swing.JLabel();

	/**
	 * The three daily spinners share one panel; which of them counts is decided by the radio
	 * buttons in dailyButtonGroup, and putValuesToScheduleTable stores the selected one as p_base
	 * DAY, HOU or MIN with its value as p_count.
	 */
	javax.swing.JSpinner dailyDaysAdjuster = new JSpinner();

	javax.swing.JSpinner dailyHoursAdjuster = new JSpinner();

	javax.swing.JSpinner dailyMinutesAdjuster = new JSpinner();

	/**
	 * Groups dailyDaysRB, dailyHoursRB and dailyMinutesRB so that exactly one daily unit is
	 * selected; fillScheduleTab selects the unit that matches the stored p_base.
	 */
	JButtonGroupPanel dailyButtonGroup = new JButtonGroupPanel();

	javax.swing.JRadioButton dailyDaysRB = new javax.swing.JRadioButton();

	javax.swing.JRadioButton dailyHoursRB = new javax.swing.JRadioButton();

	javax.swing.JRadioButton dailyMinutesRB = new javax.swing.JRadioButton();

	javax.swing.JPanel weeklyPanel = new javax.swing.JPanel();

	javax.swing.JLabel weeklyEveryLabel = new javax.swing.JLabel();

	javax.swing.JLabel weeklyWeekLabel = new javax.swing.JLabel();

	/**
	 * Each weekday checkbox maps to one of the mo, tu, we, th, fr, sa and su columns; a ticked box
	 * is saved as "1" and an unticked one as "0" by putValuesToScheduleTable.
	 */
	javax.swing.JCheckBox weeklyMoCB = new javax.swing.JCheckBox();

	javax.swing.JCheckBox weeklyDiCB = new javax.swing.JCheckBox();

	javax.swing.JCheckBox weeklyMiCB = new javax.swing.JCheckBox();

	javax.swing.JCheckBox weeklyDoCB = new javax.swing.JCheckBox();

	javax.swing.JCheckBox weeklyFrCB = new javax.swing.JCheckBox();

	javax.swing.JCheckBox weeklySaCB = new javax.swing.JCheckBox();

	javax.swing.JCheckBox weeklySoCB = new javax.swing.JCheckBox();

	/**
	 * Number of weeks between two weekly runs; doCalculateWeekly multiplies it by seven for every
	 * round it has to skip forward.
	 */
	javax.swing.JSpinner weeklyAdjuster = new JSpinner();

	javax.swing.JPanel monthlyPanel = new javax.swing.JPanel();

	/**
	 * Ordinal choice for relative monthly dates; its model erstenZweitenModel has five entries and
	 * the fifth (index 4) is saved as wk_of_mth -1 while the others are saved one-based.
	 */
	javax.swing.JComboBox monthlyAmErstenZweitenCB = new JComboBox();

	javax.swing.JLabel monthlyAmMonateLabel = new javax.swing.JLabel();

	javax.swing.JSpinner monthlyAmMonateAdjuster = new JSpinner();

	/**
	 * Day kind for relative monthly dates; its model holds three day kinds followed by seven
	 * weekday names, so indices 0..9 line up with the values returned by dayToIndex.
	 */
	javax.swing.JComboBox monthlyAmWochentagCB = new JComboBox();

	javax.swing.JLabel monthlyAmAlleLabel = new javax.swing.JLabel();

	javax.swing.JLabel monthlyTagAlleLabel = new javax.swing.JLabel();

	/**
	 * Absolute day of the month for monthly schedules, limited to 1..31 by its spinner model and
	 * saved as day_of_mth.
	 */
	javax.swing.JSpinner monthlyTagAdjuster = new JSpinner();

	javax.swing.JLabel monthlyTagMonateLabel = new javax.swing.JLabel();

	/**
	 * Interval in months for the absolute monthly variant, saved as p_count; the relative variant
	 * uses monthlyAmMonateAdjuster instead.
	 */
	javax.swing.JSpinner monthlyMonateAdjuster = new JSpinner();

	JButtonGroupPanel monthlyGroupPanel = new JButtonGroupPanel();

	/**
	 * Selects the absolute day-of-month variant; monthlyMonatRB selects the relative variant, and
	 * the choice is saved as abs_flag "1" or "0".
	 */
	javax.swing.JRadioButton monthlyTagRB = new javax.swing.JRadioButton();

	javax.swing.JRadioButton monthlyMonatRB = new javax.swing.JRadioButton();

	javax.swing.JLabel monthlyRelOffsetLabel = new javax.swing.JLabel();

	javax.swing.JLabel monthlyRelOffsetTageLabel = new javax.swing.JLabel();

	/**
	 * Day offset added to a relative monthly date; it is only enabled and given a -9..99 model
	 * when setDayOffset finds a day_offset column in the schedules table.
	 */
	javax.swing.JSpinner monthlyRelOffsetAdjuster = new JSpinner();

	javax.swing.JLabel JLabel3 = new javax.swing.JLabel();

	javax.swing.JPanel yearlyPanel = new javax.swing.JPanel();

	JButtonGroupPanel yearlyGroupPanel = new JButtonGroupPanel();

	/**
	 * Absolute yearly variant (day and month); yearlyRelRB selects the relative variant, and
	 * switchYearly enables only the controls of the chosen variant.
	 */
	javax.swing.JRadioButton yearlyAbsRB = new javax.swing.JRadioButton();

	javax.swing.JRadioButton yearlyRelRB = new javax.swing.JRadioButton();

	javax.swing.JLabel yearlyAbsJahreLabel = new javax.swing.JLabel();

	javax.swing.JLabel yearlyAbsImLabel = new javax.swing.JLabel();

    // Strings
	private String currentSchedule;

	/**
	 * Schedule name as loaded by the prop routines; Apply compares it with currentSchedule to
	 * decide whether the event node must be moved under another schedule in the tree.
	 */
	private String memSchedule = "";

	// Fenster Typ (New, Prop, ...)
	private String sTitle;

	/**
	 * Id of the event row being edited; the prop routines and the fill*EventTab methods select by
	 * it, and for the migration start path it is looked up by restore task name.
	 */
	private String selectedID;

	/**
	 * Icon name of the tree node the dialog was opened from; for taskNewAuftrag the values "task"
	 * and "tskgroup" decide whether grp_flag is stored as "0" or "1".
	 */
	private String selectedIconName;

	/**
	 * Text of the selected tree node; depending on the dialog type it serves as schedule name,
	 * media pool name, task name or fallback event object.
	 */
	private String selectedItemName;

	/**
	 * Default duration in "[days:]hh:mm" form fed to setSpinnerValue; the second constructor
	 * replaces "01:00" with the default_duration value from the defaults table when that query
	 * returns a non-empty first field.
	 */
	private String defaultDuration = "01:00";

	/**
	 * Start time applied to the start spinner for new schedules and new task events, parsed by
	 * setSpinnerValue as hours and minutes.
	 */
	private String defaultStart = "00:00";

	/**
	 * Key string chosen by the caller, such as "scheduleNew", "taskProp" or "migrationStart"; the
	 * constructor dispatches on it and most save and tree code branches on exact matches or on
	 * prefixes such as "migration".
	 */
	private String dialogType;

	/**
	 * Word naming the deleted kind of object in the delete confirmation text; it is set only for
	 * the prop and start types that expose the Delete button with a meaningful label.
	 */
	private String delText = "";

	/**
	 * Localized text put at the top of both tape label combos; when it is selected,
	 * putValuesToMediaPoolsEventsTable stores the label as "null", and a stored null label is
	 * shown as this entry again.
	 */
	private String GETOLDEST = LocalStrings.getString("ScheduleDialog._acc_GETOLDEST");

	/**
	 * Default media pool read from the defaults table by getDefaultMediaPool; it stays null for
	 * database version 1.5 or when no default row exists, and new task and media dialogs preselect
	 * it.
	 */
	private String defaultMediaPool;

	/**
	 * Set once the user picks another schedule in scheduleCB; the fill*EventTab methods only
	 * switch doTableUpdate to true while this is still false.
	 */
	private boolean isDefined;

	/**
	 * Guard for all change listeners: spinner and item handlers only recalculate after the second
	 * constructor (or the migration start path) has finished loading, so filling the controls does
	 * not trigger partial calculations.
	 */
	private boolean isFillDialogFinished;

	/**
	 * True once fillScheduleTab has loaded an existing schedule; changeBase then updates the
	 * schedules row instead of inserting a new one.
	 */
	private boolean doScheduleTableUpdate = false;

	/**
	 * Decides in changeBase whether the event row is updated or inserted; the fill*EventTab
	 * methods set it for edited events and startDialogForMigration resets it so an immediate
	 * migration always inserts.
	 */
	private boolean doTableUpdate;

  // Zus. Variablen
	private boolean showingTaskEventTab = false;

	/**
	 * These flags record which parameter tab a routine added. putValuesToTables and deleteBase
	 * test them in the order task, restore, media, command and act on the first true one, while
	 * changeBase writes each flagged table independently.
	 */
	private boolean showingRestoreEventTab = false;

	private boolean showingMediaEventTab = false;

	private boolean showingCommandEventTab = false;

    // Tables
	private Table scheduleTable;

	/**
	 * Column values of the task_events row being edited or created; filled from the database by
	 * fillTaskEventTab or from the controls by putValuesToTaskEventsTable before Insert or Update
	 * reads it.
	 */
	private Table taskEventsTable;

	private Table restoreEventsTable;

	private Table mediaPoolsEventsTable;

	private Table commandEventsTable;

	/**
	 * Collects id, type, schedule, next_exec and next_end for the terms row; the fill methods copy
	 * id and schedule, the calculation methods write the two times and the insert methods set id
	 * and type before writing.
	 */
	private Table termsTable;

    // Parent
	Frame parent;

	/**
	 * Tree panel of the main window; used to read the current node, to add, relabel, move or
	 * remove nodes after a save or delete.
	 */
	TabTree treePanel;

	/**
	 * Node that was current when the dialog opened; captured once in the second constructor.
	 */
	IconNode parentNode;

    // DB Infos
	LocalDBConns dbConnection;

	/**
	 * Database version read from Globals for the connected server; versions "1.5" and "1.6" use
	 * the column name "user" instead of "user_name".
	 */
	private String dbVersion = "1.7";

	/**
	 * Name of the user column in command_events and defaults; switched to "user" for older
	 * database versions by the second constructor.
	 */
	private String userColumnName = "user_name";

	/**
	 * Set by calculateNextExec and recomputed by Apply from the number of terms rows for the
	 * schedule; when true Apply asks the remote shell to reschedule the day.
	 */
	private boolean isNewlyCalculated = false;

	/**
	 * Month names of the default locale; only the first twelve entries are copied into the month
	 * combo models.
	 */
	private String[] monthNames;

	/**
	 * Weekday names from DateFormatSymbols.getWeekdays, where index 1 is Sunday and index 7 is
	 * Saturday; convertDay compares combo text against these entries.
	 */
	private String[] dayNames;

	// true if the schedules table has a day_offset column
	private boolean useOffsetColumn = false;

	// true if the newday_events table has a suppress column
	private boolean useSuppressColumn = false;

	// user defined scheduler dialog
	UserDefScheduDialog gUDSD = null;

	/**
	 * Static, so once one dialog finds user-defined schedules unavailable and clears it, later
	 * dialogs in the same process also skip the user-defined tab handling.
	 */
	private static boolean gbUseUDSD = true;

	/**
	 * Static switch for the System.out tracing lines spread through the class.
	 */
	private static boolean gbTrace = false;

	/**
	 * Localized placeholder used as schedule name when fillScheduleTab is called with no current
	 * schedule; such a schedule is treated as new and not read from the database.
	 */
	private static String gNewSchedule = LocalStrings.getString("ScheduleDialog._New_schedule");

	/**
	 * New schedule name recorded only for scheduleProp; updateScheduleTable renames the schedule
	 * everywhere when it differs from the stored name.
	 */
	private String new_name = "";

	/**
	 * Loads the task names offered in taskAuftragCB for new task events.
	 */
	private TaskComboBox tcb;

	/**
	 * Passed to TaskComboBox.fillModel when task names are loaded; nothing in this class changes
	 * it from false.
	 */
	private boolean useExtern = false;

	/**
	 * Source drive of the chosen restore task, filled by ApplyInputCheckForMigration and compared
	 * with the target drive.
	 */
	private String srcDrive = "-1";

	private String srcPool = "";

	/**
	 * Start time spinner, created in the constructor with an HH:mm editor; only hours and minutes
	 * of its Date value are used, the date part is ignored.
	 */
	JSpinner startAdjuster = null;

	/**
	 * Duration spinner whose Date value packs days into the seconds field and hours and minutes
	 * into the usual fields; getSpinnerHours and getSpinnerValue unpack it again.
	 */
	JSpinner durationAdjuster = null;

	/**
	 * Builds the whole form with absolute bounds, sets localized texts, fills the fixed combo
	 * models and installs spinner models and listeners; it reads no database, so data is loaded
	 * afterwards by the second constructor or by initializeWithGivenMigrationTask.
	 */
	public ScheduleDialog(Frame parent) {
		super(parent);
		// Modal, so show blocks the caller until doDisposeAction disposes the dialog.
		setModal(true);
		// All containers use null layouts, so every control is placed by its setBounds call;
		// addNotify later widens the size by the window insets.
		getContentPane().setLayout(null);
		// These are content dimensions; addNotify adds the frame insets once so the content area
		// keeps this size.
		setSize(702, 573);
		setVisible(false);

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

		// Tabbed pane takes nearly all of the content area; the next-execution row and the button
		// panel sit below it at y 497 and 533.
		getContentPane().add(tabbedPane);
		tabbedPane.setFont(new java.awt.Font("SansSerif", 0, 12));
		tabbedPane.setBounds(3, 3, 692, 488);

		schedulePanel.setLayout(null);
		tabbedPane.add(schedulePanel);
		schedulePanel.setFont(new java.awt.Font("SansSerif", 0, 12));
		schedulePanel.setBounds(2, 27, 557, 282);
		// Panels added to a tabbed pane are shown and hidden by the pane when tabs change, so the
		// initial visibility set here is overridden on selection.
		schedulePanel.setVisible(false);

		// zyklusBorder is declared further down, but all field initializers run before the
		// constructor body, so the border already exists here.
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
		// The checkbox sits left of the end label inside the validity panel; its selection is
		// handled by useEndCheckBox_itemStateChanged through SymItem.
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

		// Begin field starts read-only; newDialogForSchedule and switchEditableObjects make it
		// editable, and dates are normally entered through the calendar button.
		beginTextField.setEditable(false);
		beginEndPanel.add(beginTextField);
		beginTextField.setBounds(78, 16, 145, 22);

		// End field likewise; it is additionally enabled only while useEndCheckBox is selected.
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
		// The combo box and scheduleTextField at the same bounds overlap; both start hidden and
		// the dialog-type routine decides which one is shown.
		scheduleCB.setFont(new java.awt.Font("SansSerif", 0, 12));
		scheduleCB.setBounds(270, 14, 276, 25);
		scheduleCB.setVisible(false);

		// TextField: scheduleTextField
		scheduleTextField.setEditable(false);
		schedulePanel.add(scheduleTextField);
		// Read-only at first; newDialogForSchedule and propDialogForSchedule make it editable for
		// entering or renaming a schedule name.
		scheduleTextField.setBounds(270, 14, 276, 25);
		scheduleTextField.setVisible(false);

		// TabbedPane: pBaseTabbedPane
		pBaseTabbedPane.setTabPlacement(SwingConstants.LEFT);
		// The order in which panels are added below fixes the tab indices used by setTitleAt and
		// by removeTabAt(5) in the second constructor.
		schedulePanel.add(pBaseTabbedPane);
		pBaseTabbedPane.setFont(new java.awt.Font("SansSerif", 0, 12));
		pBaseTabbedPane.setBounds(7, 61, 540, 143);

		// Panel: OncePanel
		oncePanel.setLayout(null);
		// Once panel is tab 0; saving with it selected writes cyc_flag "0" and no cycle fields.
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
		// The radio group panel overlaps the left part of the daily panel, lining the three radio
		// buttons up with the three spinner rows at y 12, 44 and 76.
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
		// Five ordinals fit without scrolling because the popup shows at most five rows.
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
		monthlyTagRB.setActionCommand(LocalStrings.getString("ScheduleDialog.Radio_Day"));
		monthlyGroupPanel.add(monthlyTagRB);
		monthlyTagRB.setFont(new java.awt.Font("SansSerif", 0, 12));
		monthlyTagRB.setBounds(9, 8, 46, 25);

		// RadioButton: MonthlyMonatRB
		monthlyMonatRB.setFocusPainted(false);
		monthlyMonatRB.setText(LocalStrings.getString("ScheduleDialog.Radio_At")); // NOI18N
		monthlyMonatRB.setActionCommand("Am");
		monthlyGroupPanel.add(monthlyMonatRB);
		monthlyMonatRB.setFont(new java.awt.Font("SansSerif", 0, 12));
		monthlyMonatRB.setBounds(9, 40, 46, 25);

		// Label: MonthlyRelOffsetLabel
		monthlyRelOffsetLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		monthlyRelOffsetLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		monthlyRelOffsetLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Offset_optional")); // NOI18N
		// Offset label, days label and spinner start disabled; the second constructor enables them
		// only when the day_offset column exists.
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
		// yearlyAbsMonatCB has its own month model, while yearlyRelMonatCB gets monatsNamenModel1
		// with the same items, so the two month selections stay independent.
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
		// Shares erstenZweitenModel with monthlyAmErstenZweitenCB; a ComboBoxModel holds the
		// selected item, so selecting an ordinal in one combo also changes the other.
		yearlyRelErstenZweitenCB.setMaximumRowCount(5);
		yearlyPanel.add(yearlyRelErstenZweitenCB);
		yearlyRelErstenZweitenCB.setFont(new java.awt.Font("SansSerif", 0, 12));
		yearlyRelErstenZweitenCB.setBounds(62, 44, 127, 25);

		// ComboBox: YearlyRelWochentagCB
		yearlyRelWochentagCB.setModel(wochenTagModel);
		// Shares wochenTagModel with monthlyAmWochentagCB, so both combos always show the same
		// day-kind selection.
		yearlyRelWochentagCB.setMaximumRowCount(5);
		yearlyPanel.add(yearlyRelWochentagCB);
		yearlyRelWochentagCB.setFont(new java.awt.Font("SansSerif", 0, 12));
		yearlyRelWochentagCB.setBounds(204, 44, 138, 25);

		// ComboBox: YearlyRelMonatCB
		yearlyRelMonatCB.setModel(monatsNamenModel1);
		// Uses the separate monatsNamenModel1 so the relative month keeps its own selection apart
		// from the absolute month.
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

		// Tab index 1 is the daily panel, so both calls select the same tab.
		pBaseTabbedPane.setSelectedComponent(dailyPanel);
		pBaseTabbedPane.setSelectedIndex(1);

		// Titles are set by index, matching the add order: once, daily, weekly, monthly and
		// yearly.
		pBaseTabbedPane.setTitleAt(0, LocalStrings.getString("ScheduleDialog.Pane_Once")); // NOI18N
		pBaseTabbedPane.setTitleAt(1, LocalStrings.getString("ScheduleDialog.Pane_Daily")); // NOI18N
		pBaseTabbedPane.setTitleAt(2, LocalStrings.getString("ScheduleDialog.Pane_Weekly")); // NOI18N
		pBaseTabbedPane.setTitleAt(3, LocalStrings.getString("ScheduleDialog.Pane_Monthly")); // NOI18N
		pBaseTabbedPane.setTitleAt(4, LocalStrings.getString("ScheduleDialog.Pane_yearly")); // NOI18N

		// The user-defined panel becomes tab 5; the second constructor removes it again when
		// user-defined schedules are not available.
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
		// Task event panel doubles as the destination tab for restore and migration dialogs;
		// switchTaskParameterBGPanelFields then disables the fields that do not apply.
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
		// fdicModel holds "FULL", "DIFF", "INC " and "COPY"; the trailing space in "INC " must
		// match the literals in fillTaskEventTab and putValuesToTaskEventsTable.
		taskfdicCB.setMaximumRowCount(7);
		taskParameterBGPanel.add(taskfdicCB);
		taskfdicCB.setFont(new java.awt.Font("SansSerif", 0, 12));
		taskfdicCB.setBounds(102, 23, 120, 22);

		// Label: OnoffLabel
		onoffLabel.setText(LocalStrings.getString("ScheduleDialog.Label_On_Offline")); // NOI18N
		onoffLabel.setForeground(java.awt.Color.black);
		onoffLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
		onoffLabel.setBounds(8, 50, 95, 21);
		// On/offline label and combo start hidden; the task routines show them depending on the
		// backup type of the task.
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
		// taskDriveCB shows driveCBModel, which the fill methods rebuild; several of them start
		// the list with a single-space entry meaning no specific drive, which getDrive turns into
		// "null".
		taskParameterBGPanel.add(taskDriveCB);
		taskDriveCB.setFont(new java.awt.Font("SansSerif", 0, 12));
		taskDriveCB.setBounds(380, 50, 150, 22);

		// Interface choices are loaded for the drive group of the selected pool, and narrowed to
		// one drive when a drive is picked.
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
		// Read-only display of the drive group belonging to the selected media pool, filled by
		// fillDriveGrp_and_Interfaces and also used in the interface queries.
		taskParameterBGPanel.add(driveGroupField);
		driveGroupField.setFont(new java.awt.Font("SansSerif", 0, 12));
		driveGroupField.setBounds(380, 23, 150, 22);

		// JButton taskMemButton
		taskMemButton.setToolTipText(LocalStrings.getString("ScheduleDialog.Button_Use_as_default_media_pool")); // NOI18N
		// Lets the user store the selected task media pool as the default through setDefMediaPool.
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
		// Disabled until setSuppress finds a suppress column in newday_events.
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
		// Task-or-group selector; only newDialogForTask shows it, every other routine hides it.
		auftragOderGruppeButtonGroupPanel.setBounds(8, 223, 539, 52);

		// TaskAuftragRB
		taskAuftragRB.setText(LocalStrings.getString("ScheduleDialog.Radio_Task")); // NOI18N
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
		taskAuftragCB.setBounds(307, 16, 150, 22);

		// TaskAuftragsgruppeCB
		taskAuftragsgruppeCB.setMaximumRowCount(7);
		auftragOderGruppeButtonGroupPanel.add(taskAuftragsgruppeCB);
		taskAuftragsgruppeCB.setFont(new java.awt.Font("SansSerif", 0, 12));
		// Same bounds as taskAuftragCB; the two radio button handlers show one and hide the other.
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

		// Editable so a tape label that is not in the loaded list can be typed in; the typed text
		// becomes the selected item that is saved.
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

		// Editable for the same reason as the tape label combo.
		ersatzlabelCB.setEditable(true);

		// Label: Anzahl
		anzahlLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		anzahlLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Amount")); // NOI18N
		mediaGroupPanel.add(anzahlLabel);
		anzahlLabel.setForeground(java.awt.Color.black);
		anzahlLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
		anzahlLabel.setBounds(8, 104, 95, 21);
		// Amount label and spinner stay hidden, but the spinner value is still saved as m_count by
		// putValuesToMediaPoolsEventsTable.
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

		// levelBorder is shared by the task, media and command level panels; its title is set once
		// later in the constructor.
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

		// Shows either the stored or the calculated next execution, or a localized never or
		// not-computable text.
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

		// The four initial tab titles are set by index; the second constructor later rebuilds the
		// tab list per dialog type with its own titles.
		tabbedPane.setSelectedComponent(schedulePanel);
		tabbedPane.setSelectedIndex(0);
		tabbedPane.setTitleAt(0, LocalStrings.getString("ScheduleDialog.Pane_Schedule")); // NOI18N
		tabbedPane.setTitleAt(1, LocalStrings.getString("ScheduleDialog.Pane_Parameter")); // NOI18N
		tabbedPane.setTitleAt(2, LocalStrings.getString("ScheduleDialog.Pane_Parameter")); // NOI18N
		tabbedPane.setTitleAt(3, LocalStrings.getString("ScheduleDialog.Pane_Parameter")); // NOI18N

		// Backup types offered for task events
		String[] backupTypes = { "FULL", "DIFF", "INC ", "COPY" };
		fdicModel.setItems(backupTypes);

		// Day kinds for the relative monthly/yearly schedules
		String[] dayKinds = { LocalStrings.getString("ScheduleDialog._Day"),
				LocalStrings.getString("ScheduleDialog._Weekday"),
				LocalStrings.getString("ScheduleDialog._Weekend_day") };
		// Indices 0..2 are the day kinds; the weekday names appended later occupy 3..9, in the
		// order dayToIndex returns.
		wochenTagModel.setItems(dayKinds);

		// Ordinals for the relative monthly/yearly schedules
		String[] ordinals = { LocalStrings.getString("ScheduleDialog._First"),
				LocalStrings.getString("ScheduleDialog._Second"),
				LocalStrings.getString("ScheduleDialog._Third"),
				LocalStrings.getString("ScheduleDialog._Fourth"),
				LocalStrings.getString("ScheduleDialog._Last") };
		// Index 4 is the last-occurrence entry, saved as -1 and mapped back to index 4 when
		// loading.
		erstenZweitenModel.setItems(ordinals);

		String[] onOffModes = { "online", "offline" };
		// Index 0 is online and index 1 offline; fillTaskEventTab selects by these indices and
		// putValuesToTaskEventsTable compares the item text.
		onoffModel.setItems(onOffModes);

		zyklusBorder.setLineColor(java.awt.Color.gray);
		levelBorder.setTitleFont(new java.awt.Font("SansSerif", 0, 11));
		levelBorder.setTitle(LocalStrings.getString("ScheduleDialog.Border_Sequence_control"));

		// FlowLayout right-aligns the four buttons; as a layout manager it replaces the bounds set
		// on each button when the panel is laid out.
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		getContentPane().add(buttonPanel);
		buttonPanel.setBounds(3, 533, 562, 35);

		// OK Button
		Ok.setText(LocalStrings.getString("ScheduleDialog.Button_Ok")); // NOI18N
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

		// Gives every relative combo a selection before listeners are attached; because the models
		// are shared, the monthly calls repeat selections already made.
		yearlyRelErstenZweitenCB.setSelectedIndex(0);
		yearlyRelWochentagCB.setSelectedIndex(0);
		monthlyAmErstenZweitenCB.setSelectedIndex(0);
		monthlyAmWochentagCB.setSelectedIndex(0);

		// The down-arrow icon marks the two buttons that open the calendar popup.
		beginButton.setIcon(buttonIcon);
		endButton.setIcon(buttonIcon);

		taskMemButton.setIcon(memIcon);
		mediaMemButton.setIcon(memIcon);

		// Month and weekday names follow the default locale, so convertDay only recognises the
		// names this locale produced.
		DateFormatSymbols myDFS = new DateFormatSymbols(Locale.getDefault());
		this.monthNames = myDFS.getMonths();

		// getMonths returns thirteen entries, so only the first twelve are copied into the month
		// models.
		String[] monateArray = new String[12];
		for (int i = 0; i < 12; i++) {
			monateArray[i] = this.monthNames[i];
		}

		monatsNamenModel.setItems(monateArray);
		monatsNamenModel1.setItems(monateArray);

		yearlyRelMonatCB.setSelectedIndex(0);
		yearlyAbsMonatCB.setSelectedIndex(0);

		// Weekday names are indexed 1 (Sunday) to 7 (Saturday); index 0 is not used.
		this.dayNames = myDFS.getWeekdays();

		// The week starts on Monday, so Sunday is appended at the end
		int from = 2;
		// Indices 2..7 add Monday through Saturday and Sunday is appended afterwards. Seven names
		// follow the three day kinds, giving ten entries in wochenTagModel, as dayToIndex expects.
		int to = 8;

		for (int i = from; i < to; i++) {
			this.wochenTagModel.addElement(this.dayNames[i]);
		}
		// convertDay later maps whichever of these names is selected back to the two-letter keys
		// by comparing with the same dayNames entries.
		this.wochenTagModel.addElement(this.dayNames[1]);

		// Now set position of dialog
		if (!Placer.retrieveBounds(this)) {
			// Stored bounds from a previous session win; only when Placer has none is the dialog
			// centred on the screen.
			centerScreen();
		}

		// One SymAction instance serves all buttons and radio buttons and dispatches by event
		// source.
		SymAction lSymAction = new SymAction();
		Ok.addActionListener(lSymAction);
		Apply.addActionListener(lSymAction);
		Delete.addActionListener(lSymAction);
		Cancel.addActionListener(lSymAction);

		taskAuftragRB.addActionListener(lSymAction);
		taskAuftragsgruppeRB.addActionListener(lSymAction);
		beginButton.addActionListener(lSymAction);
		endButton.addActionListener(lSymAction);
		// SymKey filters characters typed into the schedule name and the command object name.
		SymKey aSymKey = new SymKey(this);
		scheduleTextField.addKeyListener(aSymKey);
		cmdObject.addKeyListener(aSymKey);

		// SymWindow forwards opening and closing of this dialog; closing disposes through
		// doDisposeAction.
		SymWindow aSymWindow = new SymWindow(this);
		this.addWindowListener(aSymWindow);
		taskMemButton.addActionListener(lSymAction);
		mediaMemButton.addActionListener(lSymAction);

		// Day, hour and minute counts all range 1..999 in steps of 1, starting at 1.
		SpinnerNumberModel dailyDaysModel = new SpinnerNumberModel(1, 1, 999, 1);
		dailyDaysAdjuster.setModel(dailyDaysModel);
		// Each spinner listener recalculates only after isFillDialogFinished is set, so values
		// loaded by fillScheduleTab do not trigger calculations one by one.
		dailyDaysAdjuster.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				if (gbTrace)
					System.out.println("ScheduleDialog.dailyDaysAdjuster_stateChanged()");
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

		// The day of month is capped at 31; a day beyond the length of the target month is rolled
		// over by the lenient calendar during the calculation, for example 31 in a 30-day month
		// becomes the first of the next month.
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

		// Absolute yearly day also ranges 1..31, with the same roll-over behaviour for short
		// months.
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

		// Year intervals are limited to 1..10 for both yearly variants.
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

		// Priorities range 0..99 and start at 0; the new-event routines set them to 1.
		SpinnerNumberModel taskLevelModel = new SpinnerNumberModel(0, 0, 99, 1);
		taskLevelAdjuster.setModel(taskLevelModel);

		SpinnerNumberModel mediaLevelModel = new SpinnerNumberModel(0, 0, 99, 1);
		mediaLevelAdjuster.setModel(mediaLevelModel);

		SpinnerNumberModel cmdLevelModel = new SpinnerNumberModel(0, 0, 99, 1);
		cmdLevelAdjuster.setModel(cmdLevelModel);

		// Attach input verifier to the begin and end date text fields
		this.beginTextField.setInputVerifier(new DateStringInputVerifier());
		// Both date fields get an input verifier, so focus cannot leave a field whose text the
		// verifier rejects.
		this.endTextField.setInputVerifier(new DateStringInputVerifier());

		// Only the hour is set to 0, so minutes and seconds come from the current time until
		// setSpinnerValue replaces the value.
		Calendar cal = new GregorianCalendar();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		// No lower or upper bound; the arrows step the hour field of the date.
		SpinnerDateModel startDateModel = new SpinnerDateModel(cal.getTime(), null, null, Calendar.HOUR_OF_DAY);
		this.startAdjuster = new JSpinner(startDateModel);
		// The casts rely on the editor JSpinner creates for a SpinnerDateModel, whose text field
		// uses a DefaultFormatterFactory with a DateFormatter.
		JFormattedTextField sttf = ((JSpinner.DefaultEditor) startAdjuster.getEditor()).getTextField();
		DefaultFormatterFactory sttfFactory = (DefaultFormatterFactory) sttf.getFormatterFactory();
		DateFormatter formatter = (DateFormatter) sttfFactory.getDefaultFormatter();
		// Start times are shown and parsed as 24-hour HH:mm.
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

		// The same calendar with hour 1 gives the initial duration of one hour before defaults are
		// applied.
		cal.set(Calendar.HOUR_OF_DAY, 1);
		SpinnerDateModel durationDateModel = new SpinnerDateModel(cal.getTime(), null, null, Calendar.HOUR_OF_DAY);
		this.durationAdjuster = new JSpinner(durationDateModel);
		JFormattedTextField dutf = ((JSpinner.DefaultEditor) durationAdjuster.getEditor()).getTextField();
		DefaultFormatterFactory dutfFactory = (DefaultFormatterFactory) dutf.getFormatterFactory();
		DateFormatter durationFormatter = (DateFormatter) dutfFactory.getDefaultFormatter();
		// the seconds field of the date is shown as the number of days
		String durationFormat = "ss '" + LocalStrings.getString("ScheduleDialog.Label_Days") + "' HH:mm"; // NOI18N
		// With a value whose seconds are 2, hour 3 and minute 30 the editor shows "02", the
		// localized days word and "03:30", meaning two days, three hours and thirty minutes.
		durationFormatter.setFormat(new SimpleDateFormat(durationFormat));
		this.durationAdjuster.setBounds(new Rectangle(166, 26, 100, 28));
		this.startDurationPanel.add(this.durationAdjuster);
		// Duration changes also recalculate because next_end depends on the duration.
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

    
    /**
     * These controls are declared after the constructor, but as instance field initializers they
     * all run before the constructor body uses them.
     */
    JComboBox yearlyAbsMonatCB = new JComboBox<>();

    JComboBox yearlyRelErstenZweitenCB = new JComboBox<>();

    JComboBox yearlyRelWochentagCB = new JComboBox<>();

    JComboBox yearlyRelMonatCB = new JComboBox<>();

    JLabel yearlyRelOffsetLabel = new JLabel();

    JSpinner yearlyRelOffsetAdjuster = new JSpinner();

    JLabel yearlyRelOffsetTageLabel = new JLabel();

	// New Backup Event
    JComboBox taskMedienPoolCB = new JComboBox<>();

    /**
     * taskDriveCB is the drive choice for task, restore and migration events; getDrive converts
     * its selection into the stored drive_num.
     */
    JComboBox taskDriveCB = new JComboBox<>();

    /**
     * Priority of task, restore and migration events; getTaskLevel saves it and the fill methods
     * set it from the priority column.
     */
    JSpinner taskLevelAdjuster = new JSpinner();
	
    JButtonGroupPanel auftragOderGruppeButtonGroupPanel = new JButtonGroupPanel();

    JPanel mediaEventPanel = new JPanel();

    JComboBox laufwerkCB = new JComboBox<>();

    JComboBox medienPoolCB = new JComboBox<>();

    JComboBox bandlabelCB = new JComboBox<>();

    JComboBox ersatzlabelCB = new JComboBox<>();

    /**
     * Media count spinner; fillMediaEventTab and the new media routines install a 1..99 model
     * before setting its value.
     */
    JSpinner anzahlAdjuster = new JSpinner();
    
    JTextField wechselstrategieTextField = new JTextField();

    JSpinner mediaLevelAdjuster = new JSpinner();

	// Command
    JSpinner cmdLevelAdjuster = new JSpinner();
    
    StringComboBoxModel bandLabelModel = new StringComboBoxModel();

    StringComboBoxModel ersatzLabelModel = new StringComboBoxModel();

    StringComboBoxModel taskMedienPoolCBModel = new StringComboBoxModel();

    StringComboBoxModel medienPoolCBModel = new StringComboBoxModel();

    JButton Delete = new JButton();

	/**
	 * Forwards cycle tab changes; it is registered only at the end of the second constructor, so
	 * tab switches during loading do not reach pBaseTabbedPane_stateChanged.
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
        // Builds the whole form first, then records the parameters that every later routine reads.
        this(parent);
        // Init some variables
        this.parent = parent;
        this.dialogType = dialogType;
        this.selectedIconName = selectedIconName;
        this.selectedItemName = selectedItemName;
        this.selectedID = selectedID;
        this.dbConnection = dbConnections;
        this.treePanel = treePanel;
        // treePanel must be non-null here; the node current at opening is kept in parentNode.
        parentNode = this.treePanel.getCurrentNode();

        this.sTitle = sTitle;
        // Title is the caller's text followed by the server name from the connection.
        setTitle( sTitle + LocalStrings.getString("ScheduleDialog.Title_Server") + dbConnections.getServerName() + "]");

        String result = DbUtils.getResult(dbConnection.getDBConnectionStatement(),
        		"SELECT value FROM defaults WHERE key='default_duration' AND user_name='sesam'");
        // The first '|'-separated field of the result is the stored duration; an empty field keeps
        // "01:00".
        String dur = StringUtils.getQuery(result, '|', 0);
        if (!dur.equals(""))
        	defaultDuration = dur;
        // The user-defined tab is kept only when the per-server setting allows it and
        // UserDefScheduDialog reports user schedules on this connection; otherwise tab 5 is
        // disabled and removed.
        if (!(Defaults.showUserDefinedSchedules(dbConnections.getServerName()) &&
        	  UserDefScheduDialog.bIsUserScheds(dbConnections))) {
        	gbUseUDSD = false;
        	gPanelUserDef.setVisible(false);
        	gPanelUserDef.setEnabled(false);
        	pBaseTabbedPane.setEnabledAt(5, false);
        	pBaseTabbedPane.removeTabAt(5);
        }
        
        dbVersion = Globals.getClipped(dbConnections.getServerName()+"_DBVersion");
		// Older databases name the user column "user", which the command and defaults code uses
		// through userColumnName.
		if (dbVersion.equals("1.5") || dbVersion.equals("1.6")) userColumnName = "user";

		// Drops the four tabs built by the first constructor; each dialog-type routine below adds
		// back the tabs it needs.
		tabbedPane.removeAll();
        tabbedPane.add(schedulePanel, LocalStrings.getString("ScheduleDialog.Pane_Schedule"));

        // Only task and media-pool dialogs use a default pool, so only they read it.
        if (dialogType.startsWith("task") || dialogType.startsWith("mediapools"))
        	getDefaultMediaPool();

        // initializing the OFFSET panel
        setDayOffset();

		// When the day_offset column exists, both relative offset controls are enabled and get a
		// model from -9 to 99 days starting at 0.
		if (useOffsetColumn) {
			monthlyRelOffsetLabel.setEnabled(true);
			monthlyRelOffsetTageLabel.setEnabled(true);
			monthlyRelOffsetAdjuster.setEnabled(true);

			SpinnerNumberModel monthlyRelOffsetModel = new SpinnerNumberModel(0, -9, 99, 1);
			monthlyRelOffsetAdjuster.setModel(monthlyRelOffsetModel);

			yearlyRelOffsetLabel.setEnabled(true);
			yearlyRelOffsetTageLabel.setEnabled(true);
			yearlyRelOffsetAdjuster.setEnabled(true);

			SpinnerNumberModel yearlyRelOffsetModel = new SpinnerNumberModel(0, -9, 99, 1);
			yearlyRelOffsetAdjuster.setModel(yearlyRelOffsetModel);
		}
        
		
        // Enables the three suppress checkboxes when the suppress column exists.
        setSuppress();

        // A fresh terms table per dialog; the fill methods and calculations add its fields.
        termsTable = new Table("termsTable");

        // indexOf("New") > 0 requires "New" after the first character, so types like "taskNew"
        // hide Delete while "newTermForSchedu" keeps it.
        if (dialogType.indexOf("New") > 0) {
            Delete.setVisible(false);
        }

        // Here we are for following param of dialogType
        if (dialogType.equals("scheduleNew")) {
            // Exactly one routine runs per recognised type; a type that matches none leaves only
            // the schedule tab with no loaded data.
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
            newDialogForSchedule();
            startDialogForMigration();
            // The migration-task prefix of the node text is removed so the bare restore task name
            // is passed to the source panel.
            if (selectedItemName.startsWith(LocalStrings.getString("TabTree._Migration_task"))) {
                int beginIndex = LocalStrings.getString("TabTree._Migration_task").length();
                selectedItemName = selectedItemName.substring(beginIndex);
            }
            getRestoreTaskEventPanel().setRestoreTaskname(selectedItemName);
            taskLevelAdjuster.setValue(new Integer(1));
            delText = LocalStrings.getString("ScheduleDialog._Restore");
        }

        // Media dialogs fill the pool combo after the routine has created mediaPoolsEventsTable;
        // new media dialogs also load drive group, drives and strategy for the preselected pool.
        if (showingMediaEventTab) {
            fillMedienPoolCB();
        	if (dialogType.equals("mediapoolsNew") || dialogType.equals("mediapoolsNewComponent")) {
        		fillMediaEntries();
        		fillWechselstrategie();
        	}
        }

        // Set only after all loading so the change listeners start recalculating from here on.
        isFillDialogFinished = true;

        // Uses next_exec from terms when present, else calculates it.
        fillNextExec();

        // Level spinners get the property listener that warns about a "00" priority.
        SymPropertyChange lSymPropertyChange = new SymPropertyChange();
        taskLevelAdjuster.addPropertyChangeListener(lSymPropertyChange);
        mediaLevelAdjuster.addPropertyChangeListener(lSymPropertyChange);
        cmdLevelAdjuster.addPropertyChangeListener(lSymPropertyChange);

		SymChange lSymChange = new SymChange();
		pBaseTabbedPane.addChangeListener(lSymChange);

		// Item listeners are attached last so the selections made while loading do not fire the
		// handlers.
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
     * Shows the media strategy of the pool selected in medienPoolCB; if several rows match the
     * last one wins, and with no pool, no row or an SQL error the field is set to null, which
     * clears it.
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
				// try-with-resources closes the prepared statement, which also closes its result
				// set.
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
	 * Loads all pool names in name order, then chooses the selection: the default pool for a new
	 * media event, otherwise the object of mediaPoolsEventsTable when an event id is given,
	 * otherwise the selected tree item.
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
     * Same selection scheme for the task media pool combo, taking the stored object from
     * restoreEventsTable instead of the media table.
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
     * Prepares an empty schedule: name typed into the text field, begin and end set to today at
     * midnight, execution on and start and duration from the defaults, cycle once.
     */
    private void newDialogForSchedule() {
    	
    	if (gbTrace) System.out.println("ScheduleDialog.scheduleNewDialog()");
    	
		// The combo stays hidden but is filled so ApplyInputCheckForScheduleNew can compare the
		// typed name against all existing schedule names.
		fillScheduleCB();
		scheduleCB.setVisible(false);
		scheduleTextField.setVisible(true);
		scheduleTextField.setEditable(true);

		// fillScheduleTab is not called here, so doScheduleTableUpdate stays false and changeBase
		// inserts the schedule.
		scheduleTable = new Table("schedule");
		// schedule mask
		currentSchedule = "";
        
        // today() yields the server date followed by " 00:00:00", or an empty string when parsing
        // fails.
        String str = today();
		beginTextField.setText(str);
		beginTextField.setEnabled(true);
		beginTextField.setEditable(true);
		// End carries the same text but stays disabled until the end checkbox is ticked.
		endTextField.setText(str);
		endTextField.setEnabled(false);
		endTextField.setEditable(true);
		yesRB.setSelected(true);
		startAdjuster.setEnabled(true);
		durationAdjuster.setEnabled(true);

		// defaultStart "00:00" becomes midnight; a duration such as "01:00" becomes one hour with
		// zero days.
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
     * New media event for a given pool: the schedule is chosen in the combo, drives come from all
     * hardware drives, both label lists start with the oldest-media entry, and count and priority
     * start at 1.
     */
    private void newComponentDialogForMediapools() {
    	
    	if (gbTrace) System.out.println("ScheduleDialog.mediapoolsNewComponentDialog()");
    	
    	String query = null;
    	showingMediaEventTab = true;
    	
    	tabbedPane.add(mediaEventPanel, LocalStrings.getString("ScheduleDialog.Pane_Parameter"));
    	tabbedPane.setSelectedComponent(mediaEventPanel);

		fillScheduleCB();
        // The first schedule of the refreshed combo, or null when there is none, which
        // fillScheduleTab turns into the new-schedule placeholder.
        currentSchedule = (String) scheduleCB.getSelectedItem();
        scheduleCB.setVisible(true);
		// fillScheduleTab marks the schedule for update, so Apply updates the chosen schedule
		// rather than inserting it.
		fillScheduleTab();

		mediaPoolsEventsTable =  new Table("mediaPoolsEvents");
       	mediaPoolsEventsTable.col.put("owner", Globals.getClipped("user"));

       	ComboBox cb = new ComboBox(this.dbConnection);
		query = "SELECT drive_num FROM hw_drives ORDER BY drive_num";
		// Fills the combo box directly; laufwerkCB displays laufwerkCBModel, so the drives land in
		// that model.
		cb.fill(laufwerkCB, query, false);
		if (laufwerkCB.getItemCount() > 0)
			laufwerkCB.setSelectedIndex(0);

		Select select = new Select();
		query = select.mediaLabel();
		// The oldest-media entry is added before the loaded labels so it becomes index 0 and the
		// default selection.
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

		// Overwrites the begin date loaded from the schedule with the current server date and
		// time.
		TimeService fdate = new TimeAccess( dbConnection.getServerName());
		beginTextField.setText(fdate.currentDateTime());
	} // newComponentDialogForMediapools

    /**
     * New media event under a schedule node: the schedule is the selected tree item, shown in the
     * text field, and the pool combo is filled by the constructor afterwards.
     */
    private void newDialogForMediapools() {
    	
    	if (gbTrace) System.out.println("ScheduleDialog.mediapoolsNewDialog()");
    	
    	String query = null;
    	showingMediaEventTab = true;
    	
    	tabbedPane.add(mediaEventPanel, LocalStrings.getString("ScheduleDialog.Pane_Parameter"));
    	tabbedPane.setSelectedComponent(mediaEventPanel);

    	// The schedule name comes from the tree node the dialog was opened on.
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

	JPanel taskEventPanel = new JPanel();
	JButtonGroupPanel taskParameterBGPanel = new JButtonGroupPanel();
	JLabel taskBackupTypeLabel = new JLabel();
	// Task
	JComboBox taskfdicCB = new JComboBox<>();
	JComboBox onoffCB = new JComboBox<>();
	JLabel onoffLabel = new JLabel();
	JLabel taskMedienPooLabel = new JLabel();
	JLabel taskDriveGroupLabel = new JLabel();
	JComboBox taskInterfaceCB = new JComboBox<>();
	JLabel taskDriveLabel = new JLabel();
	JLabel taskInterfaceLabel = new JLabel();
	JTextField driveGroupField = new JTextField();
	JButton taskMemButton = new JButton();
	JRadioButton taskAuftragRB = new JRadioButton();
	JComboBox taskAuftragCB = new JComboBox<>();
	JComboBox taskAuftragsgruppeCB = new JComboBox<>();
	JPanel cmdEventPanel = new JPanel();
	// New Command Event
	JTextField cmdObject = new JTextField();
	StringComboBoxModel fdicModel = new StringComboBoxModel();
	StringComboBoxModel taskAuftragCBModel = new StringComboBoxModel();
	/**
	 * @uml.property  name="restoreTaskEventPanel"
	 * @uml.associationEnd
	 */
	RestoreTaskEventPanel restoreTaskEventPanel;

	//~ Private methods ========================================================

	private String queryBackupType(Statement st, String query, String task) {
		// Runs the one-placeholder query with the task name bound and returns the first column of
		// the first row; a missing row, a null value or an SQL error all give the empty string.
		String backupType = "";
		try (PreparedStatement ps = st.getConnection().prepareStatement(query)) {
			ps.setString(1, task);
			try (ResultSet rs = ps.executeQuery()) {
				if (rs.next() && rs.getString(1) != null)
					backupType = rs.getString(1);
			}
		} catch (SQLException ex) {
			MessageView.trcTA.trace("SQLException: " + ex.getMessage());
		}
		return backupType;
	}

	/**
	 * New task event opened from a task node: the schedule is picked in the combo, the object is
	 * the selected node, and the online/offline choice is offered depending on the task's backup
	 * type.
	 */
	private void newAuftragDialogForTask() {
		if (gbTrace)
			System.out.println("ScheduleDialog.taskNewAuftragDialog()");
		String query = null;

		showingTaskEventTab = true;
		scheduleTextField.setVisible(false);
		scheduleCB.setVisible(true);
		fillScheduleCB();
		// The first schedule of the refreshed combo becomes the current one before fillScheduleTab
		// loads it.
		currentSchedule = (String) scheduleCB.getItemAt(0);
		tabbedPane.add(taskEventPanel, LocalStrings.getString("ScheduleDialog.Pane_Parameter")); //$NON-NLS-1$
		tabbedPane.setSelectedComponent(taskEventPanel);
		fillScheduleTab();

		taskEventsTable = new Table("taskEvents");
		taskEventsTable.col.put("owner", Globals.getClipped("user"));

		taskAuftragRB.setSelected(true);
		taskAuftragCB.setVisible(true);
		taskAuftragsgruppeCB.setVisible(false);

		//Medienpools anlegen und ersten Medienpool (wenn vorhanden) anwählen
		Select select = new Select();
		// Pool names come from the query Select.scheduleMediaDates builds.
		query = select.scheduleMediaDates();
		ComboBox cb = new ComboBox(dbConnection);
		cb.fill(taskMedienPoolCBModel, query, false);

		if (!fdicModel.isEmpty())
			taskfdicCB.setSelectedIndex(0);

		if (!taskMedienPoolCBModel.isEmpty())
			taskMedienPoolCB.setSelectedIndex(0);

		taskLevelAdjuster.setValue(new Integer(1));
		// Loads drive group, drives and interfaces for the pool that was just preselected.
		fillDriveGrp_and_Interfaces();
		auftragOderGruppeButtonGroupPanel.setVisible(false);
		Statement st = dbConnection.getDBConnectionStatement();
		// The task name is the second part of the title split at single quotes; for a title like
		// "New event for 'nightly'" the result is "nightly".
		String task = StringUtils.getQuery(sTitle, '\'', 1);
		query = "SELECT backup_type FROM tasks WHERE task=?"; //$NON-NLS-1$
		if (gbTrace)
			System.out.println(new StringBuffer().append("ScheduleDialog.taskNewAuftragDialog() query=").append(query).append(" task=").append(task).toString()); //$NON-NLS-1$
		String backup_type = queryBackupType(st, query, task);
		if (gbTrace)
			System.out.println(new StringBuffer().append("ScheduleDialog.taskNewAuftragDialog() buf:").append(backup_type).toString()); //$NON-NLS-1$
		// the on/off selection is only offered for other backup types than Path and win32-unicode
		if (!backup_type.equals("Path") && !backup_type.equals("win32-unicode")) {
			// Index 0 preselects online for backup types that offer the choice.
			onoffLabel.setVisible(true);
			onoffCB.setVisible(true);
			onoffCB.setSelectedIndex(0);
		}
	}

	/**
	 * New task event under a schedule: the schedule is the selected tree item, and the object is
	 * chosen in the task or task-group combo, so both lists are loaded and the selector panel is
	 * shown.
	 */
	private void newDialogForTask() {
		if (gbTrace)
			System.out.println("ScheduleDialog.taskNewDialog()");

		String query = null;

		showingTaskEventTab = true;
		scheduleTextField.setVisible(true);
		scheduleCB.setVisible(false);
		// Schedule name comes from the tree node; fillScheduleTab then loads its timing.
		currentSchedule = selectedItemName;
		tabbedPane.add(taskEventPanel, LocalStrings.getString("ScheduleDialog.Pane_Parameter")); //$NON-NLS-1$
		tabbedPane.setSelectedComponent(taskEventPanel);

		// Start and duration defaults are applied before fillScheduleTab, which replaces them with
		// the stored values of an existing schedule.
		Date dStart = setSpinnerValue(defaultStart);
		startAdjuster.setValue(dStart);
		Date dDur = setSpinnerValue(defaultDuration);
		durationAdjuster.setValue(dDur);

		fillScheduleTab();

		taskEventsTable = new Table("taskEvents");
		taskEventsTable.col.put("owner", Globals.getClipped("user"));

		taskAuftragRB.setSelected(true);
		taskAuftragCB.setVisible(true);
		taskAuftragsgruppeCB.setVisible(false);

		//Medienpools anlegen und Default-Medienpool (wenn vorhanden) anwählen
		Select select = new Select();
		query = select.scheduleMediaDates();
		ComboBox cb = new ComboBox(dbConnection);
		cb.fill(taskMedienPoolCBModel, query, false);

		if (!fdicModel.isEmpty())
			taskfdicCB.setSelectedIndex(0);

		// With pools available the default pool is preferred; without a default the first pool is
		// taken.
		if (!taskMedienPoolCBModel.isEmpty())
			if (defaultMediaPool == null)
				taskMedienPoolCB.setSelectedIndex(0);
			else
				taskMedienPoolCB.setSelectedItem(defaultMediaPool);

		taskLevelAdjuster.setValue(new Integer(1));

		fillDriveGrp_and_Interfaces();

		//Auftragsnamen für die ComboBox holen
		tcb = new TaskComboBox(dbConnection);
		// TaskComboBox loads the task names; its items are copied into taskAuftragCBModel below.
		tcb.fillModel(useExtern);

		taskAuftragCBModel.setItems(tcb.getItems());

		query = "SELECT grp_name FROM task_groups ORDER BY grp_name";
		// Task groups are loaded into the group combo directly, ordered by name.
		cb.fill(taskAuftragsgruppeCB, query, false);

		// Only this routine lets the user choose between a single task and a task group, and it
		// always offers online/offline.
		auftragOderGruppeButtonGroupPanel.setVisible(true);
		onoffLabel.setVisible(true);
		onoffCB.setVisible(true);
		onoffCB.setSelectedIndex(0);
	}

	/**
	 * New restore event: the restore panel is the source tab, the task event panel the destination
	 * tab, the destination fields are trimmed for restore, and the drive and pool lists are
	 * loaded.
	 */
	private void newDialogForRestore() {
		if (gbTrace)
			System.out.println("ScheduleDialog.restoreNewDialog()");

		scheduleTextField.setVisible(true);
		scheduleCB.setVisible(false);
		currentSchedule = selectedItemName;
		// The panel receives this dialog, the dialog type and the connection, and
		// getRestoreTaskEventPanel returns it from now on.
		setRestoreTaskEventPanel(new RestoreTaskEventPanel(parent, this, dialogType, this.dbConnection));
		showingRestoreEventTab = true;

		tabbedPane.add(getRestoreTaskEventPanel(), LocalStrings.getString("ScheduleDialog.Pane_Source"));
		tabbedPane.add(taskEventPanel, LocalStrings.getString("ScheduleDialog.Pane_Destination")); //$NON-NLS-1$
		tabbedPane.setSelectedComponent(getRestoreTaskEventPanel());
		auftragOderGruppeButtonGroupPanel.setVisible(false);

		fillScheduleTab();
		// Must run after the tabs are added; it disables the backup-type, online, group and
		// interface fields that a restore does not use.
		switchTaskParameterBGPanelFields(dialogType);
		switchRestoreTaskEventPanelFields(dialogType);

		fillDriveCBModel();
		fillMedienPoolCB();

		restoreEventsTable = new Table("restoreEvents");
		restoreEventsTable.col.put("owner", Globals.getClipped("user"));
	}


	/**
	 * Adapts the shared destination panel for restore and migration: backup type, online choice,
	 * drive group and interface are disabled, the drive stays selectable and is relabelled, the
	 * default-pool button is hidden, and the media pool is editable only for migration.
	 */
	private void switchTaskParameterBGPanelFields(String dialogType){
		taskParameterBGPanel.setVisible(true);
		taskBackupTypeLabel.setEnabled(false);
		taskfdicCB.setEnabled(false);
		onoffLabel.setEnabled(false);
		onoffCB.setEnabled(false);
		if (dialogType.startsWith("migration"))
		{
			taskMedienPooLabel.setEnabled(true);
			taskMedienPoolCB.setEnabled(true);
		}else{
			taskMedienPooLabel.setEnabled(false);
			taskMedienPoolCB.setEnabled(false);
		}
		taskDriveGroupLabel.setEnabled(false);
		taskDriveCB.setEnabled(true);
		taskInterfaceCB.setEnabled(false);
		taskDriveLabel.setEnabled(true);
		taskDriveLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Drive")); //$NON-NLS-1$
		taskInterfaceLabel.setEnabled(false);
		driveGroupField.setEnabled(false);
		taskMemButton.setVisible(false);
	}

	/**
	 * For migration the source panel label changes and its pool list is hidden, because the target
	 * pool is chosen on the destination tab instead.
	 */
	private void switchRestoreTaskEventPanelFields(String dialogType){
      if(dialogType.startsWith("migration")){
    	  restoreTaskEventPanel.getJLabelRuecksicherungauftrag().setText(LocalStrings.getString("RestoreTaskEventPanel.21"));
    	  restoreTaskEventPanel.getJScrollPanePools().setVisible(false);
    	  restoreTaskEventPanel.getJLabelPoolEinschraenkung().setVisible(false);
      }
	}

	/**
	 * New migration event: like a restore event, but the destination pool is editable, drives
	 * follow the chosen pool, and the source pool list allows one selection.
	 */
	private void newDialogForMigration() {
		if (gbTrace)
			System.out.println("ScheduleDialog.migrationNewDialog()");
		scheduleTextField.setVisible(true);
		scheduleCB.setVisible(false);
		currentSchedule = selectedItemName;
		setRestoreTaskEventPanel(new RestoreTaskEventPanel(parent, this, dialogType, this.dbConnection));
		// Preselects the first entry of the source panel's pool list.
		getRestoreTaskEventPanel().getJListPools().setSelectedIndex(0);
		showingRestoreEventTab = true;

		tabbedPane.add(getRestoreTaskEventPanel(), LocalStrings.getString("ScheduleDialog.Pane_Source")); //$NON-NLS-1$
		tabbedPane.add(taskEventPanel, LocalStrings.getString("ScheduleDialog.Pane_Destination")); //$NON-NLS-1$
		tabbedPane.setSelectedComponent(getRestoreTaskEventPanel());
		auftragOderGruppeButtonGroupPanel.setVisible(false);

		switchTaskParameterBGPanelFields(dialogType);
		switchRestoreTaskEventPanelFields(dialogType);
		// The pool must be filled and selected before fillTaskDriveCB, whose query lists the
		// drives of the selected pool.
		fillTaskMedienPoolCB();
		fillTaskDriveCB();
		taskLevelAdjuster.setValue(new Integer(1));

		fillScheduleTab();

		restoreEventsTable = new Table("restoreEvents");
		restoreEventsTable.col.put("owner", Globals.getClipped("user"));

		// Source pool list is limited to a single selection for migration.
		getRestoreTaskEventPanel(). getJListPools().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	/**
	 * New command event: the schedule is the selected tree item, the client list is loaded,
	 * priority starts at 1 and the begin date is the current server time.
	 */
	private void newDialogForCommand() {
		if (gbTrace)
			System.out.println("ScheduleDialog.commandNewDialog()");
		showingCommandEventTab = true;
		scheduleTextField.setVisible(true);
		scheduleCB.setVisible(false);
		currentSchedule = selectedItemName;
		tabbedPane.add(cmdEventPanel, LocalStrings.getString("ScheduleDialog.Pane_Parameter")); //$NON-NLS-1$
		tabbedPane.setSelectedComponent(cmdEventPanel);

		fillScheduleTab();

		fillCmdClients();

		commandEventsTable = new Table("commandEvents");
		commandEventsTable.col.put("owner", Globals.getClipped("user"));

		cmdLevelAdjuster.setValue(new Integer(1));

		TimeService fdate = new TimeAccess(dbConnection.getServerName());

		beginTextField.setText(fdate.currentDateTime());

		// Focus goes to the object name, the first required field.
		cmdObject.requestFocus();
	}

	/**
	 * Schedule properties: the name field is editable for renaming, the combo is filled for the
	 * duplicate check, and fillScheduleTab loads the schedule named by the tree item.
	 */
	private void propDialogForSchedule() {
		if (gbTrace)
			System.out.println("ScheduleDialog.schedulePropDialog()");
		scheduleTextField.setVisible(true);
		scheduleTextField.setEditable(true);

		currentSchedule = selectedItemName;

		fillScheduleCB();

		fillScheduleTab();

	}

	/**
	 * Edits a media event: the schedule is read from mediapools_events by id, then schedule and
	 * media tabs are loaded; the combo lets the user move the event to another schedule.
	 */
	private void propDialogForMediapools() {
		if (gbTrace)
			System.out.println("ScheduleDialog.mediapoolsPropDialog()");
		Statement st = dbConnection.getDBConnectionStatement();
		String query = null;
		ResultSet rs = null;
		showingMediaEventTab = true;
		query = new StringBuffer().append("SELECT schedule FROM mediapools_events WHERE id='").append(selectedID).append("'").toString(); //$NON-NLS-1$ //$NON-NLS-2$

		try {
			if (Trace.actLevel >= 6) {
				MessageView.trcTA.trace("Executing Query : '" + query + "'");
			}

			rs = st.executeQuery(query);

			if (rs.next()) {
				// Only the first matching row is used; with no row currentSchedule keeps its
				// previous value.
				currentSchedule = rs.getString(1);
			}
		} //end try
		catch (SQLException ex) {
			MessageView.trcTA.trace("SQLException: " + ex.getMessage());
		}

		fillScheduleCB();

		scheduleTextField.setVisible(false);
		scheduleCB.setVisible(true);
		fillScheduleTab();
		// Medienparameter
		tabbedPane.add(mediaEventPanel, "Parameter");
		tabbedPane.setSelectedComponent(mediaEventPanel);
		fillMediaEventTab();

		// Remembered so Apply can detect a change of schedule and move the tree node.
		memSchedule = currentSchedule;
	}

	/**
	 * Same loading as propDialogForMediapools for the component variant, without recording
	 * memSchedule.
	 */
	private void propComponentDialogForMediapools() {
		if (gbTrace)
			System.out.println("ScheduleDialog.mediapoolsPropComponentDialog()");
		Statement st = dbConnection.getDBConnectionStatement();
		String query = null;
		ResultSet rs = null;
		showingMediaEventTab = true;
		query = new StringBuffer().append("SELECT schedule FROM mediapools_events WHERE id='").append(selectedID).append("'").toString(); //$NON-NLS-1$ //$NON-NLS-2$

		try {
			if (Trace.actLevel >= 6) {
				MessageView.trcTA.trace("Executing Query : '" + query + "'");
			}

			rs = st.executeQuery(query);

			if (rs.next()) {
				currentSchedule = rs.getString(1);
			}
		} //end try
		catch (SQLException ex) {
			MessageView.trcTA.trace("SQLException: " + ex.getMessage());
		}

		fillScheduleCB();

		scheduleTextField.setVisible(false);
		scheduleCB.setVisible(true);
		fillScheduleTab();
		// Medienparameter
		tabbedPane.add(mediaEventPanel, LocalStrings.getString("ScheduleDialog.Pane_Parameter")); //$NON-NLS-1$
		tabbedPane.setSelectedComponent(mediaEventPanel);
		fillMediaEventTab();
	}

	/**
	 * Edits a task event: reads its schedule by id, derives the task name from the title to decide
	 * on the online/offline controls, then loads schedule and task parameters.
	 */
	private void propDialogForTask()
	{
		if (gbTrace)
			System.out.println("ScheduleDialog.taskPropDialog()");
		Statement st = dbConnection.getDBConnectionStatement();
		String query = null;
		ResultSet rs = null;
		showingTaskEventTab = true;
		// display the task parameter tab

		scheduleTextField.setVisible(false);
		scheduleCB.setVisible(true);
		tabbedPane.add(taskEventPanel, LocalStrings.getString("ScheduleDialog.Pane_Parameter")); //$NON-NLS-1$
		tabbedPane.setSelectedComponent(taskEventPanel);

		query = new StringBuffer().append("SELECT schedule FROM task_events WHERE id='").append(selectedID).append("'").toString(); //$NON-NLS-1$ //$NON-NLS-2$

		try {
			if (Trace.actLevel >= 6) {
				MessageView.trcTA.trace("Executing Query : '" + query + "'");
			}

			rs = st.executeQuery(query);

			if (rs.next()) {
				currentSchedule = rs.getString(1);
			}
		} // end try
		catch (SQLException ex) {
			MessageView.trcTA.trace("SQLException: " + ex.getMessage());
		}
		// The three steps cut the text after the first ')', take the second space-separated field
		// and keep what precedes the next quote; for "Edit (Prio 3) nightly'x" this gives "
		// nightly'x", then "nightly'x", then "nightly".
		String task = StringUtils.getQuery(sTitle, ')', 1);
		task = StringUtils.getQuery(task, ' ', 1);
		task = StringUtils.getQuery(task, '\'', 0);
		query = "SELECT backup_type FROM tasks WHERE task=?"; //$NON-NLS-1$
		if (gbTrace)
			System.out.println(new StringBuffer().append("ScheduleDialog.taskPropDialog() query=").append(query).append(" task=").append(task).toString()); //$NON-NLS-1$
		String backup_type = queryBackupType(st, query, task);
		if (gbTrace)
			System.out.println(new StringBuffer().append("ScheduleDialog.taskPropDialog() buf:").append(backup_type).toString()); //$NON-NLS-1$
		// the on/off selection is only offered for other backup types than Path and win32-unicode
		if (!backup_type.equals("Path") && !backup_type.equals("win32-unicode")) {
			onoffLabel.setVisible(true);
			onoffCB.setVisible(true);
		}
		// The combo is refilled after currentSchedule is known, and fillScheduleTab selects that
		// schedule in it.
		fillScheduleCB();

		// parameter
		fillScheduleTab();
		// Loads the event row and the media, drive and interface combos.
		fillTaskEventTab();

		memSchedule = currentSchedule;
		auftragOderGruppeButtonGroupPanel.setVisible(false);
	}

	/**
	 * Edits a restore event: the source and destination tabs are added, the event's schedule and
	 * row are loaded, and the stored drive and pools are reselected.
	 */
	private void propDialogForRestore() {
		if (gbTrace)
			System.out.println("ScheduleDialog.restorePropDialog()");

		Statement st = dbConnection.getDBConnectionStatement();
		String query = null;
		ResultSet rs = null;

		scheduleTextField.setVisible(false);
		scheduleCB.setVisible(true);
		setRestoreTaskEventPanel(new RestoreTaskEventPanel(parent, this, dialogType, this.dbConnection));
		showingRestoreEventTab = true;

		tabbedPane.add(getRestoreTaskEventPanel(), LocalStrings.getString("ScheduleDialog.Pane_Source")); //$NON-NLS-1$
		tabbedPane.add(taskEventPanel, LocalStrings.getString("ScheduleDialog.Pane_Destination")); //$NON-NLS-1$
		tabbedPane.setSelectedComponent(getRestoreTaskEventPanel());

		query = new StringBuffer().append("SELECT schedule FROM restore_events WHERE id='").append(selectedID).append("'").toString(); //$NON-NLS-1$ //$NON-NLS-2$

		try {
			if (Trace.actLevel >= 6) {
				MessageView.trcTA.trace("Executing Query : '" + query + "'");
			}

			rs = st.executeQuery(query);
			if (rs.next()) {
				currentSchedule = rs.getString(1);
			}
		} // end try
		catch (SQLException ex) {
			MessageView.trcTA.trace("SQLException: " + ex.getMessage());
		}

		fillScheduleCB();

		fillScheduleTab();
		fillRestoreEventTab();
		fillDriveCBModel();

		// fillDriveCBModel selects the first drive, so the stored drive is reapplied afterwards.
		taskDriveCB.setSelectedItem(restoreEventsTable.col.get("drive_num"));

		Object anObject = restoreEventsTable.col.get("media_pools");
		boolean shouldScroll = true;
		// Selects the stored pool value in the source panel's list and scrolls it into view.
		restoreTaskEventPanel. getJListPools().setSelectedValue(anObject, shouldScroll);

		memSchedule = currentSchedule;
		auftragOderGruppeButtonGroupPanel.setVisible(false);
		// Field enablement is set last so the loading steps above cannot re-enable fields.
		switchTaskParameterBGPanelFields(dialogType);
		switchRestoreTaskEventPanelFields(dialogType);
	}

/**
 * Edits a migration event like a restore event, except that the stored media_pools value is the
 * destination pool and the drive list follows it.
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
		rs = st.executeQuery(query);
		if (rs.next())
			currentSchedule = rs.getString(1);
	} catch (SQLException ex) {
		MessageView.trcTA.trace("SQLException: " + ex.getMessage());
	}
	fillScheduleCB();
	fillScheduleTab();
	fillRestoreEventTab();
	// Pool list first, then the stored pool is selected, then the drives of that pool are loaded
	// and the stored drive is selected; swapping these steps would list the drives of the wrong
	// pool.
	fillTaskMedienPoolCB();
	String mediaPools = (String) restoreEventsTable.col.get("media_pools");
	taskMedienPoolCB.setSelectedItem(mediaPools);
	fillTaskDriveCB();
	taskDriveCB.setSelectedItem(restoreEventsTable.col.get("drive_num"));
	memSchedule = currentSchedule;
	auftragOderGruppeButtonGroupPanel.setVisible(false);
	switchTaskParameterBGPanelFields(dialogType);
	switchRestoreTaskEventPanelFields(dialogType);
}

/**
 * Edits a task event opened from the task node: the schedule is read by id and the task name is
 * taken from the title to decide on the online/offline controls.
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
	// DbUtils.getResult returns the rows as text; the backup type is its first '|'-separated
	// field.
	String buf = DbUtils.getResult(st, query);
	if (gbTrace)
		System.out.println("ScheduleDialog.taskPropAuftragDialog() buf:" + buf);
	String backup_type = StringUtils.getQuery(buf, '|', 0);
	// Here only the Path type keeps the online/offline controls hidden.
	if (!backup_type.equals("Path")) {
		onoffLabel.setVisible(true);
		onoffCB.setVisible(true);
	}
}

/**
 * Edits a command event: reads its schedule, loads the command fields, then switches to the
 * schedule combo so the event can be moved to another schedule.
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
	TimeService fdate = new TimeAccess(dbConnection.getServerName());
	// The server time set here is replaced by the stored start_date when fillScheduleTab finds one
	// for the schedule.
	beginTextField.setText(fdate.currentDateTime());
	scheduleTextField.setVisible(false);
	scheduleCB.setVisible(true);
	fillScheduleCB();
	fillScheduleTab();
	// fillScheduleCB selected the first entry, so the event's own schedule is reselected.
	scheduleCB.setSelectedItem(currentSchedule);
	memSchedule = currentSchedule;
}

/**
 * Prepares an immediate migration run: the schedule tab is dropped, source and destination tabs
 * are loaded, Apply and Delete are hidden, Ok is relabelled, and the start time is set to the
 * current server time.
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
	// fillRestoreEventTab may have set doTableUpdate; resetting it makes changeBase insert a new
	// restore event for this run.
	doTableUpdate = false;
	switchTaskParameterBGPanelFields(dialogType);
	switchRestoreTaskEventPanelFields(dialogType);
	Apply.setVisible(false);
	Delete.setVisible(false);
	Ok.setText(LocalStrings.getString("ScheduleDialog.Button_Start"));

	// preset the start time with the server's current time as HH:mm
	TimeService fdate = new TimeAccess(dbConnection.getServerName());
	// Builds HH:mm from the server time; for 9 hours and 5 minutes the text is "09:05".
	StringBuffer sb = new StringBuffer();
	GregorianCalendar now = fdate.currentGregorianCalendar();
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
	// Set before the calculation because doCalculate does nothing while isFillDialogFinished is
	// false.
	isFillDialogFinished = true;
	calculateNextExec();
}

@Override
public void setVisible(boolean visible)
{

	// Only forwards to the dialog's own visibility handling.
	super.setVisible(visible);

}

private void centerScreen() {
	// Centres the dialog; with a 1920x1080 screen and a 702x573 dialog the location is (609, 253).
	Dimension dim = getToolkit().getScreenSize();
	Rectangle abounds = getBounds();
	setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
	requestFocus();
}

public void addNotify() {
	// Record the size of the window prior to calling parents addNotify.
	Dimension size = getSize();

	// The content size is read before the peer is created, because only after super.addNotify are
	// the frame insets known.
	super.addNotify();

	// Runs once, so later addNotify calls do not keep growing the window.
	if (frameSizeAdjusted)
		return;
	frameSizeAdjusted = true;

	// Adjust size of frame according to the insets
	Insets insets = getInsets();
	// For insets of 30 at the top and 4 elsewhere, 702x573 becomes 710x607.
	setSize(insets.left + insets.right + size.width, insets.top + insets.bottom
			+ size.height);
}

	/**
	 * Guard for addNotify so the inset adjustment happens only once.
	 */
	boolean frameSizeAdjusted = false;
	JLabel yearlyAbsAlleLabel = new JLabel();
	JSpinner yearlyAbsErstenZweitenAdjuster = new JSpinner();
	JSpinner yearlyAbsJahreAdjuster = new JSpinner();
	JLabel yearlyJRelAlleLabel = new JLabel();
	JLabel yearlyRelJahreLabel = new JLabel();
	JLabel dotLabel = new JLabel();
	JSpinner yearlyRelJahreAdjuster = new JSpinner();
	JPanel levelPanel = new JPanel();
	JCheckBox taskSuppressCB = new JCheckBox();
	JLabel taskPrioLabel = new JLabel();
	JRadioButton taskAuftragsgruppeRB = new JRadioButton();
	JButtonGroupPanel mediaGroupPanel = new JButtonGroupPanel();
	JLabel mediaGruppeLabel = new JLabel();
	// Media
	JTextField laufwerksgruppeField = new JTextField();
	JLabel medienpoolLabel = new JLabel();
	JButton mediaMemButton = new JButton();
	JLabel mediaDriveLabel = new JLabel();
	JLabel bandlabelLabel = new JLabel();
	JLabel ersatzlabelLabel = new JLabel();
	JLabel anzahlLabel = new JLabel();
	JLabel wechselstrategieLabel = new JLabel();
	JPanel mediaLevelPanel = new JPanel();
	JCheckBox mediaSuppressCB = new JCheckBox();
	JLabel mediaPrioLabel = new JLabel();
	JPanel cmdLevelPanel = new JPanel();
	JCheckBox cmdSuppressCB = new JCheckBox();
	JLabel cmdPrioLabel = new JLabel();
	JPanel cmdParmsPanel = new JPanel();
	JLabel cmdObjectLabel = new JLabel();
	JLabel cmdCommandLabel = new JLabel();
	JTextField cmdCommand = new JTextField();
	JLabel cmdUserLabel = new JLabel();
	JTextField cmdUser = new JTextField();
	JLabel cmdClientLabel = new JLabel();
	JComboBox cmdClientCB = new JComboBox();
	JLabel nextExecLabel = new JLabel();
	JTextField nextExecDate = new JTextField();
	/**
	 * onoffModel holds the two on/offline strings added in the constructor.
	 */
	StringComboBoxModel onoffModel = new StringComboBoxModel();
	StringComboBoxModel wochenTagModel = new StringComboBoxModel();
	StringComboBoxModel erstenZweitenModel = new StringComboBoxModel();
	StringComboBoxModel monatsNamenModel = new StringComboBoxModel();
	StringComboBoxModel monatsNamenModel1 = new StringComboBoxModel();
	StringComboBoxModel driveCBModel = new StringComboBoxModel();
	StringComboBoxModel laufwerkCBModel = new StringComboBoxModel();
	StringComboBoxModel interfaceCBModel = new StringComboBoxModel();
	LineBorder zyklusBorder = new LineBorder();
	TitledBorder levelBorder = new TitledBorder();
	StringComboBoxModel cmdClientCBModel = new StringComboBoxModel();

	JPanel buttonPanel = new JPanel();
	JButton Ok = new JButton();
	// Apply/Cancel/Delete-Knoepfe
	JButton Apply = new JButton();
	JCancelButton Cancel = new JCancelButton();
	/**
	 * Icons are loaded once per dialog through ImageIcons.
	 */
	ImageIcon buttonIcon = new ImageIcon(ImageIcons.getImage("arrowdown"));
	ImageIcon memIcon = new ImageIcon(ImageIcons.getImage("mem"));

	// checks whether the schedules table has a day_offset column
	private void setDayOffset()
	{

		// Selects all schedules rows only to inspect the column set; findColumn throws when the
		// column is missing, leaving columnIndex at -1, and any found column has a one-based index
		// of at least 1.
		Statement st = dbConnection.getDBConnectionStatement();
		String query = "SELECT * FROM schedules";

		try
		{
			if (Trace.actLevel >= 6)
	            MessageView.trcTA.trace("Executing Query : '"+query+"'");

		    ResultSet rs    = st.executeQuery(query);

		    // the column is only looked up if there is at least one row
		    if (rs.next())
		    {
				int columnIndex = -1;

				try
				{
					columnIndex = rs.findColumn( "day_offset");
				}
				catch(SQLException SQLex){}

				if ( columnIndex > -1)
				{
					// The flag only ever becomes true, so the second call from the window-open
					// handler cannot switch offsets off again.
					useOffsetColumn = true;
				}
		    }
		}
		catch (SQLException ex)
	    {
	    	MessageView.trcTA.trace("SQLException: " + ex.getMessage());
	    }
	}


	/**
	 * Enables the suppress check boxes if the newday_events table has a
	 * suppress column.
	 */
	private void setSuppress()
	{

		// Same column check for suppress in newday_events; finding it sets useSuppressColumn and
		// enables the three suppress checkboxes.
		Statement st = dbConnection.getDBConnectionStatement();

		String query = "SELECT * FROM newday_events";

		try
		{
			if (Trace.actLevel >= 6)
	            MessageView.trcTA.trace("Executing Query : '"+query+"'");

		    ResultSet rs    = st.executeQuery(query);

		    // the column is only looked up if there is at least one row
		    if (rs.next())
		    {
				int columnIndex = -1;

				try
				{
					columnIndex = rs.findColumn( "suppress");
				}
				catch(SQLException SQLex){}

				if ( columnIndex > -1)
				{
					useSuppressColumn = true;
					cmdSuppressCB.setEnabled(true);
					mediaSuppressCB.setEnabled(true);
					taskSuppressCB.setEnabled(true);
				}
		    }
		}
		catch (SQLException ex)
	    {
	    	MessageView.trcTA.trace("SQLException: " + ex.getMessage());
	    }
	}


	/**
	 * Loads the current schedule from the database into the dialog's controls
	 * and selects the matching tab; a new schedule gets default values.
	 */
	private void fillScheduleTab()
	{
		if(gbTrace)
			System.out.println( "ScheduleDialog.fillScheduleTab() currentSchedule=" + currentSchedule);

		// Every call marks the schedule as existing for changeBase, so a later save updates the
		// schedules row.
		doScheduleTableUpdate = true;

		Statement st = dbConnection.getDBConnectionStatement();
		Select select = new Select();
		String query = "";

		scheduleCB.setEditable(false);

		// A real schedule name gets a query and a fresh schedule table keyed by name; null or the
		// placeholder gets new-schedule defaults instead.
		if (currentSchedule != null && !currentSchedule.equals( gNewSchedule))
		{
			query = select.schedules( currentSchedule);

			scheduleTable = new Table("schedule");
			scheduleTable.col.put("name", currentSchedule);
		}
		else
		{
			if (currentSchedule == null)
			{
				currentSchedule = gNewSchedule;
				// The placeholder is added to the combo so it can be selected and edited as the
				// name of the new schedule.
				scheduleCB.addItem(currentSchedule);
			}

			yesRB.setSelected(true);
			taskfdicCB.setSelectedItem( "FULL");

			scheduleCB.setEditable(true);

			pBaseTabbedPane.setSelectedIndex(0);

			// initiating start date
			TimeService fdate = new TimeAccess(dbConnection.getServerName());
			// The server time is reparsed and reformatted to the dialog's date-time text; on a
			// parse failure the raw server string is kept.
			String s = fdate.currentDateTime();
			try {
				Date d = DateUtils.varStrToDate(s);
				s = DateUtils.dateToDateTimeStr(d);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if(gbTrace)
				System.out.println( "ScheduleDialog.fillScheduleTab() time: " + s);

			beginTextField.setText(s);
		}

		scheduleTextField.setText(currentSchedule);
		scheduleCB.setSelectedItem(currentSchedule);

		if(gbTrace)
			System.out.println( "fillScheduleTab() currentSchedule='" + currentSchedule + "'");
		// setze Tab Werte

		try
    	{
			String str = null;

			if (Trace.actLevel >= 6)
	            MessageView.trcTA.trace("Executing Query : '"+query+"'");

		    ResultSet rs    = st.executeQuery(query);

		    // Each row copies its values into the controls and into scheduleTable, so a later save
		    // can compare and rewrite them.
		    while (rs.next())
		    {
		    	str = rs.getString("cyc_flag");
				scheduleTable.col.put( "cyc_flag", str);
				String s = "";

		    	if (str.equals( "0"))
		    	{
					// cyc_flag "0" is a one-time schedule, so only the once tab is selected.
					pBaseTabbedPane.setSelectedComponent(oncePanel);
				}
		    	else
		    	{
		    		int pCount = rs.getInt("p_count");
					scheduleTable.col.put("p_count", (new Integer( pCount) ).toString());

					String pBase = rs.getString("p_base");
					// A missing p_base is treated as user defined.
					if( pBase == null)
					{
						pBase = "USR";
					}
					scheduleTable.col.put("p_base", pBase);

					// User-defined schedules get a new UserDefScheduDialog showing this schedule;
					// the break leaves the loop before start time, exec flag and dates are read.
					if ( gbUseUDSD && pBase.equals("USR"))
					{
						// Weiche auf das neue User defined Dialog
						pBaseTabbedPane.setSelectedComponent(gPanelUserDef);

						if (gUDSD != null)
						{
							gUDSD.vCloseTable();
							gUDSD = null;
						}

						if (gUDSD == null)
							gUDSD = new UserDefScheduDialog( this);

						gUDSD.vShow( currentSchedule);

						break; // bitte, Abfragen abbrechen
					}

		    	    // DAY, HOU and MIN select the daily tab and put p_count into the matching
		    	    // spinner.
		    	    if (pBase.equals("DAY"))
		    	    {
		    	    	dailyDaysRB.setSelected(true);
		    	    	pBaseTabbedPane.setSelectedComponent(dailyPanel);
		    			dailyDaysRB.setSelected(true);

		    	    	dailyDaysAdjuster.setValue(new Integer(pCount));
		    	    }
	    		    else if (pBase.equals("HOU"))
		    	    {
	    		    	dailyDaysRB.setSelected(true);
		    	    	pBaseTabbedPane.setSelectedComponent(dailyPanel);
		    	    	dailyHoursRB.setSelected(true);
		    			dailyHoursAdjuster.setValue(new Integer(pCount));
		    	    }
	    		    else if (pBase.equals("MIN"))
		    	    {
	    		    	dailyDaysRB.setSelected(true);
		    	    	pBaseTabbedPane.setSelectedComponent(dailyPanel);
		    	    	dailyMinutesRB.setSelected(true);
		    			dailyMinutesAdjuster.setValue(new Integer(pCount));
		    	    }
	    		    else if (pBase.equals("WEE"))
		    	    {
	    		    	// All weekdays are ticked first and each is then cleared unless its column
	    		    	// holds "1"; only the "1" values are copied into scheduleTable.
	    		    	weeklyMoCB.setSelected(true);
	    		    	weeklyDiCB.setSelected(true);
	    		    	weeklyMiCB.setSelected(true);
	    		    	weeklyDoCB.setSelected(true);
	    		    	weeklyFrCB.setSelected(true);
	    		    	weeklySaCB.setSelected(true);
	    		    	weeklySoCB.setSelected(true);

	    		    	pBaseTabbedPane.setSelectedComponent(weeklyPanel);

		    	    	weeklyAdjuster.setValue(new Integer(pCount));
		    	    	s = rs.getString("mo");

				    	if ((s != null) && s.equals("1"))
				    	{
						    scheduleTable.col.put( "mo", s);
		    	    		weeklyMoCB.setSelected(true);
				    	}
				    	else
				    	{
		    	    		weeklyMoCB.setSelected(false);
				    	}

		    	    	s = rs.getString("tu");

				    	if ((s != null) && s.equals("1"))
				    	{
						    scheduleTable.col.put( "tu", s);
		    	    		weeklyDiCB.setSelected(true);
				    	}
				    	else
				    	{
		    	    		weeklyDiCB.setSelected(false);
				    	}

		    	    	s = rs.getString("we");

				    	if ((s != null) && s.equals("1"))
				    	{
						    scheduleTable.col.put( "we", s);
		    	    		weeklyMiCB.setSelected(true);
				    	}
				    	else
				    	{
		    	    		weeklyMiCB.setSelected(false);
				    	}

		    	    	s = rs.getString("th");

				    	if ((s != null) && s.equals("1"))
				    	{
						    scheduleTable.col.put( "th", s);
		    	    		weeklyDoCB.setSelected(true);
				    	}
				    	else
				    	{
		    	    		weeklyDoCB.setSelected(false);
				    	}

		    	    	s = rs.getString("fr");

				    	if ((s != null) && s.equals("1"))
				    	{
						    scheduleTable.col.put( "fr", s);
		    	    		weeklyFrCB.setSelected(true);
				    	}
				    	else
				    	{
		    	    		weeklyFrCB.setSelected(false);
				    	}

		    	    	s = rs.getString("sa");

				    	if ((s != null) && s.equals("1"))
				    	{
				    	    scheduleTable.col.put( "sa", s);
		    	    		weeklySaCB.setSelected(true);
				    	}
				    	else
				    	{
				    		weeklySaCB.setSelected(false);
				    	}

		    	    	s = rs.getString("su");

				    	if ((s != null) && s.equals("1"))
				    	{
						    scheduleTable.col.put( "su", s);
		    	    		weeklySoCB.setSelected(true);
				    	}
				    	else
				    	{
		    	    		weeklySoCB.setSelected(false);
				    	}
		    	    }
	    		    else if (pBase.equals("MON"))
		    	    {
		    	    	// Relative controls are reset to their first entries before the stored
		    	    	// variant is applied.
		    	    	if (!erstenZweitenModel.isEmpty())
		    	    		monthlyAmErstenZweitenCB.setSelectedIndex(0);

		    	    	if (!wochenTagModel.isEmpty())
		    	    		monthlyAmWochentagCB.setSelectedIndex(0);

		    	    	monthlyTagRB.setSelected(true);
	    		    	pBaseTabbedPane.setSelectedComponent(monthlyPanel);

		    			s = rs.getString( "abs_flag");

				    	// abs_flag "1" means a fixed day of month with p_count as the month
				    	// interval; anything else means the relative variant.
				    	if ((s != null) && s.equals("1"))
				    	{
			    	    	monthlyTagRB.setSelected(true);

			    			s = rs.getString( "day_of_mth");

					    	if ((s != null) )
					    	{
					    	    scheduleTable.col.put( "day_of_mth", s);
					    	    Integer i = new Integer(s);
					    	    monthlyTagAdjuster.setValue(i);
					    	}

			    	    	monthlyMonateAdjuster.setValue(new Integer(pCount));
				    	}
				    	else
				    	{
			    	    	monthlyMonatRB.setSelected(true);

			    			s = rs.getString("wk_of_mth");

					    	if ((s != null) )
					    	{
					    	    scheduleTable.col.put( "wk_of_mth", s);
						    	Integer in = new Integer(s);

						    	int i = in.intValue();

						    	// -1 stands for the last week
						    	if (i == -1)
						    		i = 5;

					    	    // Stored week numbers are one-based and -1 means last; for example
					    	    // 2 selects index 1 and -1 selects index 4.
					    	    monthlyAmErstenZweitenCB.setSelectedIndex(i - 1);
					    	}

					    	s = rs.getString("day_of_wk");

					    	if ((s != null) )
					    	{
						    	scheduleTable.col.put( "day_of_wk", s);
						    	// dayToIndex turns the stored key into the combo index, such as
						    	// "mo" into 3.
						    	int i = dayToIndex(s);

					    	    monthlyAmWochentagCB.setSelectedIndex(i);
					    	}

			    	    	monthlyAmMonateAdjuster.setValue(new Integer(pCount));

			    	    	// nun kommt der Offset
			    	    	if ( useOffsetColumn)
			    	    	{
				    	    	s = rs.getString("day_offset");
				    	    	int i = 0;
				    	    	try
				    	    	{
				    	    		i = Integer.parseInt(s);
				    	    	} catch (NumberFormatException NFEex){}
			    	    		// A null or non-numeric day_offset falls back to 0, since
			    	    		// Integer.parseInt throws NumberFormatException for both.
			    	    		monthlyRelOffsetAdjuster.setValue(new Integer(i));
			    	    	}
				    	}
		    	    }
		    	    else if (pBase.equals("YEA"))
		    	    {
		    	    	// Yearly loading mirrors the monthly code; both month combos and the
		    	    	// relative combos start at their first entries.
		    	    	if (!erstenZweitenModel.isEmpty())
		    	    		yearlyRelErstenZweitenCB.setSelectedIndex(0);

		    	    	if (!wochenTagModel.isEmpty())
		    	    		yearlyRelWochentagCB.setSelectedIndex(0);

		    	    	if (!monatsNamenModel.isEmpty())
		    	    	{
		    	    		yearlyAbsMonatCB.setSelectedIndex(0);
		    	    		yearlyRelMonatCB.setSelectedIndex(0);
		    	    	}

		    	    	yearlyAbsRB.setSelected(true);
	    		    	pBaseTabbedPane.setSelectedComponent(yearlyPanel);

		    	    	s = rs.getString( "abs_flag");

				    	if ((s != null) && s.equals("1"))
				    	{
			    	    	yearlyAbsRB.setSelected(true);

			    			s = rs.getString( "day_of_mth");

					    	if ((s != null) )
					    	{
					    	    scheduleTable.col.put( "day_of_mth", s);

					    	    Integer i = new Integer(s);
					    	    yearlyAbsErstenZweitenAdjuster.setValue(i);
					    	}
					    	s = rs.getString( "mth_of_yea");

					    	if ((s != null) )
					    	{
					    	    scheduleTable.col.put( "mth_of_yea", s);

					    	    int i = (new Integer(s)).intValue();
					    	    // Months are stored one-based, so 3 selects index 2, the third
					    	    // month name.
					    	    yearlyAbsMonatCB.setSelectedIndex(i - 1);
					    	}
			    	    	yearlyAbsJahreAdjuster.setValue(new Integer(pCount));
				    	}
				    	else
				    	{
			    	    	yearlyRelRB.setSelected(true);

			    			s = rs.getString("wk_of_mth");

					    	if ((s != null) )
					    	{
						    	scheduleTable.col.put( "wk_of_mth", s);

					    		Integer in = new Integer(s);
						    	int i = in.intValue();

						    	// -1 stands for the last week
						    	if (i == -1)
						    		i = 5;

						    	// Same week mapping as the monthly case: -1 becomes 5 and then
						    	// index 4.
						    	yearlyRelErstenZweitenCB.setSelectedIndex(i - 1);
					    	}

					    	s = rs.getString("day_of_wk");

					    	if ((s != null) )
					    	{
						    	scheduleTable.col.put( "day_of_wk", s);

						    	int i = dayToIndex(s);

					    	    yearlyRelWochentagCB.setSelectedIndex(i);
					    	}

					    	s = rs.getString( "mth_of_yea");

					    	if ((s != null) )
					    	{
						    	scheduleTable.col.put( "mth_of_yea", s);
						    	Integer i = new Integer(s);

						    	yearlyRelMonatCB.setSelectedIndex(i.intValue() - 1);
					    	}

			    	    	yearlyRelJahreAdjuster.setValue(new Integer(pCount));
			    	    	// nun kommt der Offset
			    	    	if ( useOffsetColumn)
			    	    	{
				    	    	s = rs.getString("day_offset");
				    	    	int i = 0;
				    	    	try
				    	    	{
				    	    		i = Integer.parseInt(s);
				    	    	} catch (NumberFormatException NFEex){}
			    	    		yearlyRelOffsetAdjuster.setValue(new Integer(i));
			    	    	}

				    	}
		    	    }
		    	}

		    	s = rs.getString("start_time");

			    if (s != null)
			    {
			    		scheduleTable.col.put( "start_time", s);
			    		// Stored start times are "hh:mm" text turned into a spinner Date by
			    		// setSpinnerValue.
			    		Date dStart = setSpinnerValue( s);
	            		startAdjuster.setValue(dStart);

	            	}

		    	s = rs.getString("duration");

			    if (s != null)
			    {
		    	    scheduleTable.col.put( "duration", s);

			    	{
			    		// Durations may carry a day part; setSpinnerValue puts it into the seconds
			    		// field.
			    		Date dDur = setSpinnerValue( s);
	            		durationAdjuster.setValue(dDur);
			    	}
		    	}

		        s = rs.getString("exec");
			    // die Eins entspricht true
			    if ((s != null) && s.equals("1"))
			    {
		    	    // Only exec "1" enables the start and duration spinners; every other value
		    	    // selects noRB and disables them.
		    	    yesRB.setSelected(true);
			    	startAdjuster.setEnabled(true);
			    	durationAdjuster.setEnabled(true);
			    }
			    else
			    {
		    	    noRB.setSelected(true);

			    	startAdjuster.setEnabled(false);
			    	durationAdjuster.setEnabled(false);
			    }

			    s = rs.getString("start_date");

			    if (s != null)
			    {
		    	    scheduleTable.col.put( "start_date", s);
				    // Stored timestamps are converted to the dialog's date-time text before
				    // display.
				    Date d = DateUtils.timeStampStrToDate( s);
				    s = DateUtils.dateToDateTimeStr( d);

					beginTextField.setText(s);

		    	}

			    // The end field is cleared and disabled first; only a stored end_date that is
			    // neither SQL NULL nor the text "null" ticks the checkbox and fills it.
			    endTextField.setText("");
			    endTextField.setEnabled(false);

			    s = rs.getString("end_date");

			    if ((s != null) && !s.equalsIgnoreCase( "null"))
			    {
		    	    scheduleTable.col.put( "end_date", s);
				    Date d = DateUtils.timeStampStrToDate( s);
				    s = DateUtils.dateToDateTimeStr( d);

				    useEndCheckBox.setSelected(true);
				    endTextField.setEnabled(true);
					endTextField.setText(s);
				}
				else
				{
					useEndCheckBox.setSelected(false);
				}
		    }
		}
		catch (SQLException ex)
	    {
	    	MessageView.trcTA.trace("SQLException: " + ex.getMessage());
	    }

        // Applies the enablement that belongs to the exec choice just loaded.
        switchEditableObjects();
	}

	/**
	 * Turns a "[days:]hh:mm" string into a date for a spinner; hours above 23
	 * are carried over into the days, which are stored in the seconds field.
	 * @param s the time string
	 */
	private Date setSpinnerValue( String s)
	{
		// Splits on colons and spaces: two tokens are hours and minutes, three are days, hours and
		// minutes, and any other count leaves all parts at "00".
		StringTokenizer content = new StringTokenizer(s, ": ");
		Vector v = new Vector();

		while (content.hasMoreTokens())
		{
			v.add(content.nextToken());
		}

		String sDays = "00";
		String sHours = "00",sMinutes = "00";

		switch (v.size())
		{
	    	case 2:
	    		sHours = (String) v.elementAt( 0);
	    		sMinutes = (String) v.elementAt( 1);
	    		break;
	    	case 3:
	    		sDays = (String) v.elementAt( 0);
	    		sHours = (String) v.elementAt( 1);
	    		sMinutes = (String) v.elementAt( 2);
	    		break;
	    	default:
	    		break;
		}

		Calendar calendar = new GregorianCalendar();

		// Integer.parseInt throws on non-numeric parts, and nothing here catches it.
		int dd = Integer.parseInt( sDays);
		int hh = Integer.parseInt( sHours);
		int mm = Integer.parseInt( sMinutes);
		// correct to next day
		while (hh > 23) {
			hh -= 24;
			dd++;
		}
		calendar.set( Calendar.HOUR_OF_DAY, hh);
		calendar.set( Calendar.MINUTE, mm);
		// The day count is kept in the seconds field; the lenient calendar rolls 60 or more
		// seconds into minutes, so only 0..59 days survive.
		calendar.set( Calendar.SECOND, dd);

    	// The date part is today, which callers ignore; only hours, minutes and seconds carry
    	// meaning.
    	Date date = calendar.getTime();
		return date;
	}

	/**
	 * Binds param to the single placeholder of query and returns the result set for the caller to
	 * read.
	 */
	private ResultSet executeQuery(Statement statement, String query, String param) throws SQLException {
		PreparedStatement ps = statement.getConnection().prepareStatement(query);
		ps.setString(1, param);
		return ps.executeQuery();
	}

	private void fillTaskEventTab()
	{
		String value = null;
		// Editing an existing event marks it for update unless the user has switched schedules.
		if(!isDefined) {
			doTableUpdate=true;
		}

		Statement statement = dbConnection.getDBConnectionStatement();
		Select select = new Select();
		String query = " SELECT * FROM task_events WHERE id = ?"; //$NON-NLS-1$

		String sMediaPool = ""; //$NON-NLS-1$

		taskEventsTable = new Table("taskEvents"); //$NON-NLS-1$
		try {
			if(Trace.actLevel>=6) {
				MessageView.trcTA.trace(new StringBuffer().append(
					"Executing Query : '").append(query).append("'").toString()); //$NON-NLS-1$ //$NON-NLS-2$
			}
			ResultSet i_res = executeQuery(statement, query, selectedID);

			// Copies every non-null column into taskEventsTable and the matching controls; id and
			// schedule also go into termsTable so the terms row can be found.
			while(i_res.next()) {
				value = i_res.getString("id"); //$NON-NLS-1$
				if(value != null) {
					taskEventsTable.col.put("id",value); //$NON-NLS-1$
					termsTable.col.put("id",value); //$NON-NLS-1$
				}

				value = i_res.getString("object"); //$NON-NLS-1$
				if(value != null) {taskEventsTable.col.put("object",value);} //$NON-NLS-1$

				value = i_res.getString("owner"); //$NON-NLS-1$
				if(value != null) {taskEventsTable.col.put("owner",value);} //$NON-NLS-1$

				value = i_res.getString("schedule"); //$NON-NLS-1$
				if(value != null) {taskEventsTable.col.put("schedule",value); //$NON-NLS-1$
				termsTable.col.put("schedule",value);} //$NON-NLS-1$

				value = i_res.getString("priority"); //$NON-NLS-1$
				if(value != null) {taskEventsTable.col.put("priority",value); //$NON-NLS-1$
				Integer num = new Integer(value);
				taskLevelAdjuster.setValue(num);
				}
				if (useSuppressColumn) {
				value = i_res.getString("suppress"); //$NON-NLS-1$
				if(value != null) {taskEventsTable.col.put("suppress",value); //$NON-NLS-1$
				Integer num = new Integer(value);
				if(num.intValue() > 0)
					taskSuppressCB.setSelected(true);
				}
				}
				value = i_res.getString("fdi_typ"); //$NON-NLS-1$
				if(Trace.actLevel >= 7) {
					MessageView.trcTA.trace(new StringBuffer().append( //$NON-NLS-1$
						"got fdi_typ: ").append(value).toString()); //$NON-NLS-1$
				}
				if(value != null) {
					taskEventsTable.col.put("fdi_typ",value); //$NON-NLS-1$
					// The first letter of fdi_typ selects the backup type and the second the
					// online state: "DC" selects DIFF and offline, "F" alone selects FULL and
					// online.
					if((value.equals("F")) || (value.equals("FH")) || (value.equals("FC"))) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					{
						taskfdicCB.setSelectedItem("FULL"); //$NON-NLS-1$
					} else if((value.equals("D")) || (value.equals("DH")) || (value.equals("DC"))) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					{
						taskfdicCB.setSelectedItem("DIFF"); //$NON-NLS-1$
					} else if((value.equals("I")) || (value.equals("IH")) || (value.equals("IC"))) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					{
						taskfdicCB.setSelectedItem("INC "); //$NON-NLS-1$
					} else if((value.equals("C")) || (value.equals("CH")) || (value.equals("CC"))) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					{
						taskfdicCB.setSelectedItem("COPY"); //$NON-NLS-1$
					}
					if((value.length()>1) && (value.charAt(1) == 'H')) {
						if(Trace.actLevel >= 7) {
							MessageView.trcTA.trace("online"); //$NON-NLS-1$
						}
						onoffCB.setSelectedIndex(0);
					} else
						if((value.length()>1) && (value.charAt(1) == 'C')) {
							if(Trace.actLevel >= 7) {
								MessageView.trcTA.trace("offline"); //$NON-NLS-1$
							}
							onoffCB.setSelectedIndex(1);
						} else
						{
							if(Trace.actLevel >= 7) {
								MessageView.trcTA.trace("on/offline not given so set to online"); //$NON-NLS-1$
							}
							onoffCB.setSelectedIndex(0);
						}
				}
				value = i_res.getString("grp_flag"); //$NON-NLS-1$
				if(value != null) {taskEventsTable.col.put("grp_flag",value);} //$NON-NLS-1$

				value = i_res.getString("media_pool"); //$NON-NLS-1$
				if(value != null) {taskEventsTable.col.put("media_pool",value);  //$NON-NLS-1$
				sMediaPool = value;}

				// A missing drive is stored as the text "null" so the later comparison can tell it
				// apart from a real drive number.
				value = i_res.getString("drive_num"); //$NON-NLS-1$
				if(value != null) {taskEventsTable.col.put("drive_num",value); //$NON-NLS-1$
				} else {taskEventsTable.col.put("drive_num","null");} //$NON-NLS-1$ //$NON-NLS-2$

				value = i_res.getString("i_name"); //$NON-NLS-1$
				if(value != null) {taskEventsTable.col.put("i_name",value);} //$NON-NLS-1$
			}
			// Backup events use terms type "B".
			termsTable.col.put("type","B");//$NON-NLS-1$ //$NON-NLS-2$

		} catch(SQLException ex) {
			MessageView.trcTA.trace(new StringBuffer().append("SQLException: ").append(ex.getMessage()).toString()); //$NON-NLS-1$
		}

		try {
			// The pool list is reloaded and the stored pool selected before
			// fillDriveGrp_and_Interfaces, which reads the drive group of the selected pool.
			query = select.scheduleMediaDates();
			ComboBox comboBox = new ComboBox(dbConnection);	
			taskMedienPoolCBModel.removeAllElements();
			comboBox.fill(taskMedienPoolCBModel,query,false);
			if(sMediaPool != null)
				taskMedienPoolCB.setSelectedItem(sMediaPool);
		} catch(Exception ex) {
			MessageView.trcTA.trace(new StringBuffer().append("SQLException: ").append(ex.getMessage()).toString()); //$NON-NLS-1$
		}
		fillDriveGrp_and_Interfaces();

		value = (String)taskEventsTable.col.get("drive_num"); //$NON-NLS-1$
		if(!value.equals("null")) //$NON-NLS-1$
		{
			// A real stored drive is selected; "null" selects the single-space entry that stands
			// for any drive of the group.
			taskDriveCB.setSelectedItem(value);
		} else {
			taskDriveCB.setSelectedItem(" "); //$NON-NLS-1$
		}

		// i_name is only stored when the column has a value
		value = (String)taskEventsTable.col.get("i_name"); //$NON-NLS-1$
		if(value != null && !value.equals("null")) //$NON-NLS-1$
		{
			taskInterfaceCB.setSelectedItem(value);
		}
	}

	/**
	 * Loads a restore or migration event row, at most the first one, into restoreEventsTable, the
	 * source panel and the destination fields; migration keeps the destination pool in
	 * media_pools, restore keeps the source pools there.
	 */
	private void fillRestoreEventTab() {
		String value=null;
	
		if(!isDefined)
			doTableUpdate=true;
	
		Statement statement = dbConnection.getDBConnectionStatement();
		String query = " SELECT * FROM restore_events WHERE id = ?"; //$NON-NLS-1$
	
		restoreEventsTable = new Table("restoreEvents"); //$NON-NLS-1$
		try {
			if(Trace.actLevel >= 6) {
				MessageView.trcTA.trace(new StringBuffer().append(
					"Executing Query : '").append(query).append("'").toString()); //$NON-NLS-1$ //$NON-NLS-2$
			}
			ResultSet i_res = executeQuery(statement, query, selectedID);
	
			if(i_res.next()) {
				value = i_res.getString("id"); //$NON-NLS-1$
				if(value != null) {
					restoreEventsTable.col.put("id",value); //$NON-NLS-1$
					termsTable.col.put("id",value);} //$NON-NLS-1$
	
				value = i_res.getString("object"); //$NON-NLS-1$
				if(value != null) {
					restoreEventsTable.col.put("object",value); //$NON-NLS-1$
					getRestoreTaskEventPanel().setRestoreTaskname(value);
				}
	
				value = i_res.getString("schedule"); //$NON-NLS-1$
				if(value != null) {
					restoreEventsTable.col.put("schedule",value); //$NON-NLS-1$
					termsTable.col.put("schedule",value);} //$NON-NLS-1$
	
				value = i_res.getString("priority"); //$NON-NLS-1$
				if(value != null) {
					restoreEventsTable.col.put("priority",value); //$NON-NLS-1$
					Integer num = new Integer(value);
					taskLevelAdjuster.setValue(num);
				}
				value = i_res.getString("owner"); //$NON-NLS-1$
				if(value != null) {
					restoreEventsTable.col.put("owner",value);} //$NON-NLS-1$
	
				value = i_res.getString("suppress"); //$NON-NLS-1$
				if(value != null) {
					restoreEventsTable.col.put("suppress",value); //$NON-NLS-1$
					Integer num = new Integer(value);
					if(num.intValue() > 0)
						taskSuppressCB.setSelected(true);
				}
	
				value = i_res.getString("drive_num"); //$NON-NLS-1$
				if(value != null) {restoreEventsTable.col.put("drive_num",value); //$NON-NLS-1$
				} else {restoreEventsTable.col.put("drive_num","null");} //$NON-NLS-1$ //$NON-NLS-2$
	
				value = i_res.getString("i_name"); //$NON-NLS-1$
				if(value != null) {restoreEventsTable.col.put("i_name",value); //$NON-NLS-1$
					// This early interface selection is lost when fillDriveGrp_and_Interfaces
					// clears the interface model below, so the stored i_name is selected again at
					// the end.
					setInterface(value);
				}
				value = i_res.getString("listmode"); //$NON-NLS-1$
				if(value != null) {restoreEventsTable.col.put("listmode",value);} //$NON-NLS-1$
	
				value = i_res.getString("absolute_flag"); //$NON-NLS-1$
				if(value != null) {restoreEventsTable.col.put("absolute_flag",value); //$NON-NLS-1$
				getRestoreTaskEventPanel().setAbsoluteFlag(value);
				}
				value = i_res.getString("saveset_start"); //$NON-NLS-1$
				if(value != null) {restoreEventsTable.col.put("saveset_start",value); //$NON-NLS-1$
				getRestoreTaskEventPanel().setSavesetStart(value);
				}
				value = i_res.getString("saveset_end"); //$NON-NLS-1$
				if(value != null) {restoreEventsTable.col.put("saveset_end",value); //$NON-NLS-1$
				getRestoreTaskEventPanel().setSavesetEnd(value);
				}
				value = i_res.getString("min_max"); //$NON-NLS-1$
				if(value != null) {restoreEventsTable.col.put("min_max",value); //$NON-NLS-1$
				getRestoreTaskEventPanel().setMinMax(value);
				}
				value = i_res.getString("date_start"); //$NON-NLS-1$
				if(value != null) {restoreEventsTable.col.put("date_start",value); //$NON-NLS-1$
				getRestoreTaskEventPanel().setSichtagStart(value);
				}
				value = i_res.getString("date_end"); //$NON-NLS-1$
				if(value != null) {restoreEventsTable.col.put("date_end",value); //$NON-NLS-1$
				getRestoreTaskEventPanel().setSichtagEnd(value);
				}
				value = i_res.getString("state"); //$NON-NLS-1$
				if(value != null) {restoreEventsTable.col.put("state",value); //$NON-NLS-1$
				getRestoreTaskEventPanel().setStatus(value); }
				value = i_res.getString("CFDI_type"); //$NON-NLS-1$
				if(value != null) {restoreEventsTable.col.put("CFDI_type",value); //$NON-NLS-1$
				getRestoreTaskEventPanel().setCFDITtypes(value); }
				value = i_res.getString("media_pools"); //$NON-NLS-1$
				if(value != null) {restoreEventsTable.col.put("media_pools",value); //$NON-NLS-1$
					if(dialogType.startsWith("migration")) //$NON-NLS-1$
					{
						setTaskMediaPool(value);
					} else {
						getRestoreTaskEventPanel().setPools(value);
					}
				}
				value = i_res.getString("media_tolerance"); //$NON-NLS-1$
				if(value != null) {restoreEventsTable.col.put("media_tolerance",value); //$NON-NLS-1$
				getRestoreTaskEventPanel().setToleranz(value); }
				value = i_res.getString("media_preference"); //$NON-NLS-1$
				if(value != null) {restoreEventsTable.col.put("media_preference",value); //$NON-NLS-1$
				getRestoreTaskEventPanel().setPreferenz(value); }
			} else {
				if(Trace.actLevel >= 7) {
					MessageView.trcTA.trace("ResultSet is empty.");	 //$NON-NLS-1$
				}
			}
			if(dialogType.startsWith("migration")) //$NON-NLS-1$
			{
				// Terms rows use type "C" for migration and "R" for restore events, the same split
				// insertRestoreEventsTable makes.
				termsTable.col.put("type","C");	//$NON-NLS-1$ //$NON-NLS-2$	
			} else {
				termsTable.col.put("type","R"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		} catch(SQLException ex) {
			MessageView.trcTA.trace(new StringBuffer().append("SQLException: ").append(ex.getMessage()).toString()); //$NON-NLS-1$
		}
		fillDriveGrp_and_Interfaces();
	
		value = (String) restoreEventsTable.col.get("drive_num"); //$NON-NLS-1$
		if(value != null && !value.equals("null")) //$NON-NLS-1$
		{
			taskDriveCB.setSelectedItem(value);
		} else {
			taskDriveCB.setSelectedItem(" "); //$NON-NLS-1$
		}
	
		// i_name is only stored when the column has a value
		value = (String)restoreEventsTable.col.get("i_name"); //$NON-NLS-1$
		if(value != null && !value.equals("null")) //$NON-NLS-1$
		{
			taskInterfaceCB.setSelectedItem(value);
		}
		getRestoreTaskEventPanel().repaint();
	}

	/**
	 * Loads a media event row into mediaPoolsEventsTable and the media controls, then fills
	 * labels, drive group, drives and strategy for the event's pool.
	 */
	private void fillMediaEventTab() {
		if(!isDefined)
			doTableUpdate=true;
	
		Statement statement	= dbConnection.getDBConnectionStatement();
		Select select		= new Select();
		ComboBox comboBox	= new ComboBox(dbConnection);	
		String query = " SELECT * FROM mediapools_events WHERE id = ?"; //$NON-NLS-1$
	
		mediaPoolsEventsTable = new Table("mediaPoolsEvents"); //$NON-NLS-1$
	
		String sLabel = ""; //$NON-NLS-1$
		String sEmergency = ""; //$NON-NLS-1$
		String sDrive = " "; //$NON-NLS-1$

		try {
			if(Trace.actLevel >= 6) {
				MessageView.trcTA.trace(new StringBuffer().append(
					"Executing Query : '").append(query).append("'").toString()); //$NON-NLS-1$ //$NON-NLS-2$
			}
			ResultSet i_res = executeQuery(statement, query, selectedID);
	
			while(i_res.next()) {
				String value = i_res.getString("id"); //$NON-NLS-1$
				if(value != null) {
					mediaPoolsEventsTable.col.put("id",value); //$NON-NLS-1$
					termsTable.col.put("id",value);} //$NON-NLS-1$
	
				value = i_res.getString("object"); //$NON-NLS-1$
				if(value != null) {mediaPoolsEventsTable.col.put("object",value);} //$NON-NLS-1$
	
				value = i_res.getString("owner"); //$NON-NLS-1$
				if(value != null) {mediaPoolsEventsTable.col.put("owner",value);} //$NON-NLS-1$
	
				value = i_res.getString("schedule"); //$NON-NLS-1$
				if(value != null) {mediaPoolsEventsTable.col.put("schedule",value); //$NON-NLS-1$
				termsTable.col.put("schedule",value);} //$NON-NLS-1$
	
				value = i_res.getString("priority"); //$NON-NLS-1$
				if(value != null) {mediaPoolsEventsTable.col.put("priority",value); //$NON-NLS-1$
				Integer num = new Integer(value);
				mediaLevelAdjuster.setValue(num);
				}
				if (useSuppressColumn) {
				value = i_res.getString("suppress"); //$NON-NLS-1$
				if(value != null) {mediaPoolsEventsTable.col.put("suppress",value);  //$NON-NLS-1$
				Integer num = new Integer(value);
				if(num.intValue() > 0)
					mediaSuppressCB.setSelected(true);
				}
				}
	
				value = i_res.getString("drive"); //$NON-NLS-1$
				// sDrive keeps the raw value, possibly null, for the selection made after the
				// drive list is built.
				sDrive = value;
				if(value != null) {mediaPoolsEventsTable.col.put("drive",value);} //$NON-NLS-1$
	
				value = i_res.getString("grp_flag"); //$NON-NLS-1$
				if(value != null) {mediaPoolsEventsTable.col.put("grp_flag",value);} //$NON-NLS-1$
	
				value = i_res.getString("m_count"); //$NON-NLS-1$
				if(value != null) {mediaPoolsEventsTable.col.put("m_count",value); //$NON-NLS-1$
				Integer num = new Integer(value);
				SpinnerNumberModel anzahlModel = new SpinnerNumberModel(1, 1, 99 , 1);
				anzahlAdjuster.setModel(anzahlModel);
				anzahlAdjuster.setValue(num);
				}
	
				value = i_res.getString("label"); //$NON-NLS-1$
				// A null label is stored as "null" and shown as the oldest-media entry; the
				// emergency label is handled the same way.
				if(value == null) {
				mediaPoolsEventsTable.col.put("label","null"); //$NON-NLS-1$
				sLabel = GETOLDEST; } else {
				mediaPoolsEventsTable.col.put("label",value);//$NON-NLS-1$
				sLabel = value;}
	
				value = i_res.getString("emergency");  //$NON-NLS-1$
				if(value == null) {
				mediaPoolsEventsTable.col.put("emergency","null"); //$NON-NLS-1$
				sEmergency = GETOLDEST;} else {
				mediaPoolsEventsTable.col.put("emergency",value);	//$NON-NLS-1$	
				sEmergency = value;}
	
			}
			termsTable.col.put("type","M"); //$NON-NLS-1$ //$NON-NLS-2$
	
		} catch(SQLException ex) {
			MessageView.trcTA.trace(new StringBuffer().append("SQLException: ").append(ex.getMessage()).toString()); //$NON-NLS-1$
		}
	
		query = select.mediaLabel();

		// The oldest-media entry is added before the loaded labels in both lists, so it is
		// available for selection.
		bandLabelModel.addElement(GETOLDEST);
		comboBox.fill(bandLabelModel,query,false);
		ersatzLabelModel.addElement(GETOLDEST);
		comboBox.fill(ersatzLabelModel,query,false);
	
		ersatzlabelCB.setSelectedItem(sEmergency);
		bandlabelCB.setSelectedItem(sLabel);
	
		// The drive group of the event's pool is found through media_pools.drive_grp.
		query = " SELECT drive_groups.grp_name, drive_groups.grp_id FROM drive_groups, media_pools WHERE name = ?" //$NON-NLS-1$
			+ " AND drive_groups.grp_id=media_pools.drive_grp"; //$NON-NLS-1$
	
		java.sql.ResultSet resultSet = null;
		try {
			if(Trace.actLevel >= 6) {
				MessageView.trcTA.trace(new StringBuffer().append(
					"Executing Query : '").append(query).append("'").toString()); //$NON-NLS-1$ //$NON-NLS-2$
			}
			resultSet = executeQuery(statement, query, (String) mediaPoolsEventsTable.col.get("object")); //$NON-NLS-1$

			if (resultSet.next()) {
				laufwerksgruppeField.setText(resultSet.getString(1));
				String holdGrp_id = resultSet.getString(2);

				// drives of the pool's drive group
				query = "SELECT hw_drives.drive_num FROM drive_groups, hw_drives WHERE drive_groups.grp_id = hw_drives.grp_id " //$NON-NLS-1$
				+ "AND drive_groups.grp_id = ?"; 	//$NON-NLS-1$

				// The single-space entry stands for no specific drive; the group's drives follow
				// it.
				laufwerkCBModel.addElement(new String(" ")); //$NON-NLS-1$
				ResultSet driveRes = executeQuery(statement, query, holdGrp_id);
				while (driveRes.next()) {
					laufwerkCBModel.addElement(driveRes.getString(1));
				}
				if (!laufwerkCBModel.isEmpty())
					laufwerkCB.setSelectedIndex(0);
				laufwerkCB.repaint();	
			}
		} catch(SQLException ex) {
			MessageView.trcTA.trace(new StringBuffer().append("SQLException: ").append(ex.getMessage()).toString()); //$NON-NLS-1$
		}
	
		//change Item in Comboboxfield for laufwerkCB
		laufwerkCB.setSelectedItem(sDrive);
		laufwerkCB.repaint();
	
		query = " SELECT media_strg FROM media_pools WHERE name = ?"; //$NON-NLS-1$
	
		try {
			if(Trace.actLevel >= 6) {
				MessageView.trcTA.trace(new StringBuffer().append(
					"Executing Query : '").append(query).append("'").toString()); //$NON-NLS-1$ //$NON-NLS-2$
			}
			resultSet = executeQuery(statement, query, (String)mediaPoolsEventsTable.col.get("object")); //$NON-NLS-1$

			while (resultSet.next()) {
				wechselstrategieTextField.setText(resultSet.getString(1));
			}
		} catch(SQLException ex) {
			if(Trace.actLevel >= 1) {
				MessageView.trcTA.trace(new StringBuffer().append("SQLException: ").append(ex.getMessage()).toString()); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Loads a command event row into commandEventsTable and the command fields; the client list is
	 * filled first so the stored host can be selected.
	 */
	private void fillCommandEventTab() {
		String value = null;
		if(!isDefined) {
			doTableUpdate = true;
		}
	
		fillCmdClients();
	
		Statement statement = dbConnection.getDBConnectionStatement();
		String query = " SELECT * FROM command_events WHERE id = ?"; //$NON-NLS-1$
	
		commandEventsTable = new Table("commandEvents"); //$NON-NLS-1$
	
		try {
			if(Trace.actLevel >= 6) {
				MessageView.trcTA.trace(new StringBuffer().append(
					"Executing Query : '").append(query).append("'").toString()); //$NON-NLS-1$ //$NON-NLS-2$
			}
			java.sql.ResultSet i_res = executeQuery(statement, query, selectedID);
	
			while(i_res.next()) {
				value = i_res.getString("id"); //$NON-NLS-1$
				if(value != null) {
					commandEventsTable.col.put("id",value); //$NON-NLS-1$
					termsTable.col.put("id",value); //$NON-NLS-1$
				}
	
				value = i_res.getString("object"); //$NON-NLS-1$
				if(value != null) {
					commandEventsTable.col.put("object",value); //$NON-NLS-1$
					cmdObject.setText(value);
				}
	
				value = i_res.getString("schedule"); //$NON-NLS-1$
				if(value != null) {commandEventsTable.col.put("schedule",value); //$NON-NLS-1$
				termsTable.col.put("schedule",value);  //$NON-NLS-1$
				scheduleTextField.setText(value);
				}
	
				value = i_res.getString("priority"); //$NON-NLS-1$
				if(value != null) {commandEventsTable.col.put("priority",value); //$NON-NLS-1$
				Integer num = new Integer(value);
				cmdLevelAdjuster.setValue(num);
				}
				if (useSuppressColumn) {
				value = i_res.getString("suppress"); //$NON-NLS-1$
				if (value != null) {
					commandEventsTable.col.put("suppress", value);  //$NON-NLS-1$
					Integer num = new Integer(value);
					if (num.intValue() > 0)
					cmdSuppressCB.setSelected(true);
				}
				}
				value = i_res.getString("owner"); //$NON-NLS-1$
				if(value != null) {
					commandEventsTable.col.put("owner", value); //$NON-NLS-1$
					cmdUser.setText(value);
				}
	
				value = i_res.getString("type"); //$NON-NLS-1$
				if(value != null) {
					commandEventsTable.col.put("type",value); //$NON-NLS-1$
					termsTable.col.put("type",value);} //$NON-NLS-1$
	
				value = i_res.getString("host"); //$NON-NLS-1$
				if(value != null) {
					commandEventsTable.col.put("host",value);  //$NON-NLS-1$
					// The stored host is only selected when it appears in the loaded client list.
					if (cmdClientCBModel.contains(value))
						cmdClientCBModel.setSelectedItem(value);
				}
	
				// The version-specific user column holds the run-as user and, when present,
				// replaces the owner shown in cmdUser.
				value = i_res.getString(userColumnName);
				if(value != null) {
					commandEventsTable.col.put(userColumnName,value);
					cmdUser.setText(value);
				}

				value = i_res.getString("command"); //$NON-NLS-1$
				if(value != null) {
					commandEventsTable.col.put("drive_num",value);  //$NON-NLS-1$
					cmdCommand.setText(value);
				}
			}
		} catch(SQLException ex) {
			MessageView.trcTA.trace(new StringBuffer().append("SQLException: ").append(ex.getMessage()).toString()); //$NON-NLS-1$
		}
	}

	

	/**
	 * Appends every client name in name order to the client model without clearing it first.
	 */
	private void fillCmdClients()
	{
		Statement st = dbConnection.getDBConnectionStatement();
		String query = "SELECT name FROM clients ORDER BY name";
		try
		{
			if (Trace.actLevel >= 6)
			{
				MessageView.trcTA
						.trace("Executing Query : '" + query + "'");
			}
			ResultSet rs = st.executeQuery(query);
			while (rs.next())
			{
				cmdClientCBModel.addElement(rs.getString(1));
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

	
	/**
	 * Rebuilds the drive group field and drive list for the pool selected in medienPoolCB: the
	 * group name is shown, and a single-space entry plus the group's drives are listed with the
	 * blank one selected.
	 */
	private void fillMediaEntries()
	{

		laufwerksgruppeField.setText("");
		laufwerkCBModel.removeAllElements();

		// Informationen gesucht zum aktuell veränderten Medienpool
		Statement st = dbConnection.getDBConnectionStatement();
		String query = " SELECT drive_groups.grp_name, drive_groups.grp_id" +
				" FROM drive_groups, media_pools" + " WHERE name = '"
				+ String.valueOf(medienPoolCB.getSelectedItem()).replace("'", "''") + "'" +
				" AND drive_groups.grp_id=media_pools.drive_grp";
		ResultSet rs = null;
		try
		{
			if (Trace.actLevel >= 6)
			{
				MessageView.trcTA
						.trace("Executing Query : '" + query + "'");
			}
			rs = st.executeQuery(query);

			if (rs.next())
			{
				laufwerksgruppeField.setText(rs.getString(1));
				String holdGrp_id = rs.getString(2);

				query = "SELECT hw_drives.drive_num " +
						"FROM drive_groups, hw_drives " +
						"WHERE drive_groups.grp_id = hw_drives.grp_id AND " +
						"drive_groups.grp_id='" + String.valueOf(holdGrp_id).replace("'", "''") +
						"'";

				ComboBox cb = new ComboBox(dbConnection);
				laufwerkCBModel.addElement(new String(" "));
				cb.fill(laufwerkCBModel, query, false);
				if (!laufwerkCBModel.isEmpty())
					laufwerkCB.setSelectedIndex(0);
				laufwerkCB.repaint();

			}
		}
		catch (SQLException ex)
		{
			MessageView.trcTA
					.trace("SQLException: " + ex.getMessage());
		}
	}

	
	private void fillDriveCBModel()
	{
		// Lists every hardware drive, without a blank entry, and selects the first.
		driveCBModel.removeAllElements();
		String query = "SELECT hw_drives.drive_num FROM hw_drives ";
		ComboBox cb = new ComboBox(dbConnection);
		cb.fill(driveCBModel, query, false);
		if (!driveCBModel.isEmpty())
			taskDriveCB.setSelectedIndex(0);
		taskDriveCB.repaint();
	}

	/*
	 * Hole optimale source drive vom restore_tasks
	 */
	private String getSourceDrive(String rTask)
	{
		// Returns the drive_num stored for the restore task, or the empty string when no row
		// exists or the query fails.
		Statement st = dbConnection.getDBConnectionStatement();
		ResultSet rs = null;
		String query = "SELECT drive_num FROM restore_tasks" +
				" WHERE (r_task='" + String.valueOf(rTask).replace("'", "''") + "')";
		String result = "";
		try
		{
			if (Trace.actLevel >= 6)
			{
				MessageView.trcTA
						.trace("Executing Query : '" + query + "'");
			}
			rs = st.executeQuery(query);

			if (rs.next())
			{
				result = rs.getString(1);
			}
		}
		catch (SQLException ex)
		{
			MessageView.trcTA
					.trace("SQLException: " + ex.getMessage());
		}
		return result;
	}

	/*
	 * Hole den optimalen source pool von restore_tasks
	 */
	private String getSourcePool(String rTask)
	{
		// Returns the saveset value stored for the restore task, which the migration check
		// compares with the target pool, or the empty string on no row or error.
		Statement st = dbConnection.getDBConnectionStatement();
		ResultSet rs = null;
		String query = "SELECT saveset FROM restore_tasks" +
				" WHERE (r_task='" + String.valueOf(rTask).replace("'", "''") + "')";
		String result = "";
		try
		{
			if (Trace.actLevel >= 6)
			{
				MessageView.trcTA
						.trace("Executing Query : '" + query + "'");
			}
			rs = st.executeQuery(query);

			if (rs.next())
			{
				result = rs.getString(1);
			}
		}
		catch (SQLException ex)
		{
			MessageView.trcTA
					.trace("SQLException: " + ex.getMessage());
		}
		return result;
	}

	
	private void fillDriveGrp_and_Interfaces()
	{

		// Clears group, drives and interfaces first so a pool without a drive group leaves all
		// three empty.
		driveGroupField.setText("");

		driveCBModel.removeAllElements();
		taskDriveCB.setSelectedItem(null);
		taskDriveCB.repaint();

		// Informationen gesucht zum aktuell veränderten Medienpool
		interfaceCBModel.removeAllElements();
		taskInterfaceCB.setSelectedItem(null);
		taskInterfaceCB.repaint();

		Statement st = dbConnection.getDBConnectionStatement();
		// Looks up the drive group of the pool selected in taskMedienPoolCB.
		String query = " SELECT drive_groups.grp_name, drive_groups.grp_id" +
				" FROM drive_groups, media_pools" + " WHERE name = '"
				+ String.valueOf(taskMedienPoolCB.getSelectedItem()).replace("'", "''") + "'" +
				" AND drive_groups.grp_id=media_pools.drive_grp";
		ResultSet rs = null;
		try
		{
			if (Trace.actLevel >= 6)
			{
				MessageView.trcTA
						.trace("Executing Query : '" + query + "'");
			}
			rs = st.executeQuery(query);

			if (rs.next())
			{
				driveGroupField.setText(rs.getString(1));
				String holdGrp_id = rs.getString(2);

				query = "SELECT hw_drives.drive_num " +
						"FROM drive_groups, hw_drives " +
						"WHERE drive_groups.grp_id = hw_drives.grp_id AND " +
						"drive_groups.grp_id='" + String.valueOf(holdGrp_id).replace("'", "''") +
						"'";

				ComboBox cb = new ComboBox(dbConnection);
				// The single-space entry lets the user leave the drive open; it is selected first.
				driveCBModel.addElement(new String(" "));
				cb.fill(driveCBModel, query, false);
				if (!driveCBModel.isEmpty())
					taskDriveCB.setSelectedIndex(0);
				taskDriveCB.repaint();

				// Interfaces are those of the clients that host drives of this group, without
				// duplicates and in name order.
				query = " SELECT DISTINCT interfaces.i_name" +
						" FROM drive_groups, hw_drives, interfaces" +
						" WHERE interfaces.client_id = hw_drives.client_id" +
						" AND hw_drives.grp_id = drive_groups.grp_id" +
						" AND drive_groups.grp_name='"
						+ driveGroupField.getText().replace("'", "''") + "'" +
						" ORDER BY interfaces.i_name";
				cb.fill(interfaceCBModel, query, false);
				if (!interfaceCBModel.isEmpty())
					taskInterfaceCB.setSelectedIndex(0);
				taskInterfaceCB.repaint();
			}
		}
		catch (SQLException ex)
		{
			MessageView.trcTA
					.trace("SQLException: " + ex.getMessage());
		}

	}

	
	private void fillNextExec()
	{

		if (gbTrace)
			System.out.println("ScheduleDialog.fillNextExec()"
					+ " currentSchedule=" + currentSchedule
					+ " dialogType=" + dialogType);

		Statement st = dbConnection.getDBConnectionStatement();
		// Reads next_exec of the first terms row for the schedule; a null result means the next
		// run must be calculated here instead.
		String query = " SELECT next_exec FROM terms WHERE schedule ='"
				+ String.valueOf(currentSchedule).replace("'", "''") + "'";
		String str = null;
		try
		{
			if (Trace.actLevel >= 6)
			{
				MessageView.trcTA
						.trace("Executing Query : '" + query + "'");
			}
			ResultSet rs = st.executeQuery(query);
			if (rs.next())
			{
				str = rs.getString(1);
			}
		}
		catch (SQLException ex)
		{
			if (Trace.actLevel >= 1)
			{
				MessageView.trcTA
						.trace("SQLException: " + ex.getMessage());
			}
		}

		if (Trace.actLevel >= 7)
		{
			MessageView.trcTA
					.trace("ScheduleDialog.fillNextExec()"
							+ " nextExec='" + str + "'");
		}

		if (str == null) // Next Exec ist leer, also muß ausgerechnet werden
			calculateNextExec();
		else
		// Daten können aus der DB verwendet werden
		{
			Date d = DateUtils.timeStampStrToDate(str);
			str = DateUtils.dateToDateTimeStr(d);
			nextExecDate.setText(str);
		}

	}

	
	boolean doVerify(JComponent input)
	{
		// Accepts only non-empty text that the default-locale medium date format can parse;
		// DateFormat.parse reads from the start and ignores trailing text, so a time after the
		// date is allowed.
		JTextField tf = (JTextField) input;
		String s = tf.getText();
		if (s == null || s.length() == 0)
		{
			return(false);
		}
		else
		{
			DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM,
					Locale.getDefault());
			Date date = null;
			try
			{
				date = df.parse(s);
			}
			catch (ParseException e)
			{
				if (Trace.actLevel >= 7)
				{
					MessageView.trcTA.trace("ParseException parsing "
							+ s + " do date.");
				}
				return(false);
			}
			return(true);
		}
	}

	
	private void setButtons()
	{
		// A weekly schedule with no weekday ticked cannot be saved, so Ok and Apply are disabled;
		// any other case enables them.
		if ((pBaseTabbedPane.getSelectedComponent() == weeklyPanel)
				&& (weeklyMoCB.isSelected() == false)
				&& (weeklyDiCB.isSelected() == false)
				&& (weeklyMiCB.isSelected() == false)
				&& (weeklyDoCB.isSelected() == false)
				&& (weeklyFrCB.isSelected() == false)
				&& (weeklySaCB.isSelected() == false)
				&& (weeklySoCB.isSelected() == false))
		{
			Ok.setEnabled(false);
			Apply.setEnabled(false);
		}
		else
		{
			Ok.setEnabled(true);
			Apply.setEnabled(true);
		}
	}

	private void calculateNextExec()
	{
		if (Trace.actLevel >= 7)
			MessageView.trcTA.trace("ScheduleDialog.calculateNextExec()");

		boolean bIsValid = false;
		boolean eIsValid = false;

		// An empty end field counts as valid, so only the begin date is required.
		bIsValid = doVerify(beginTextField);

		if (endTextField.getText().trim().equals(""))
		{
			eIsValid = true; // ohne Endzeit geht's aber evtl. auch
		}
		else
		{
			eIsValid = doVerify(endTextField);
		}

		if (bIsValid && eIsValid)
		{

			// Weekly schedules use their own search; all other cycles go through doCalculate.
			if (pBaseTabbedPane.getSelectedComponent() == weeklyPanel)
			{
				doCalculateWeekly();
			}
			else
			{
				doCalculate();
			}
			isNewlyCalculated = true;
			// A successful calculation re-enables saving; the weekly handlers call setButtons
			// afterwards so an empty weekday selection still disables it.
			Ok.setEnabled(true);
			Apply.setEnabled(true);
		}
		else
		{
			nextExecDate.setText(LocalStrings
					.getString("ScheduleDialog.Textfield_Not_computable"));
			Ok.setEnabled(false);
			Apply.setEnabled(false);
		}
	}

	// Indexed by Calendar.DAY_OF_WEEK over several weeks; selected days are marked with '*'
	private char[] initPattern()
	{
		// Index 0 is unused and indices 1..7, 8..14 and 15..21 follow Calendar.DAY_OF_WEEK over
		// three weeks; only the '*' marks set by doCalculateWeekly are tested, every other
		// character means not selected.
		char[] pattern = { '0', 's', 'm', 'd', 'm', 'd', 'f', 's', 'S',
				'M', 'D', 'M', 'D', 'F', 'S', 's', 'm', 'd', 'm', 'd',
				'f', 's', 's', 'm' };

		return pattern;
	}

	private void doCalculateWeekly()
	{
		boolean somethingSelected = false;
		char[] pattern = initPattern();
		int i = -1;

		// Each ticked day is marked in all three copied weeks so a scan starting on any weekday
		// finds it within seven positions.
		if (weeklyMoCB.isSelected())
		{
			somethingSelected = true;
			i = Calendar.MONDAY;
			pattern[i] = '*';
			pattern[7 + i] = '*';
			pattern[14 + i] = '*';
		}

		if (weeklyDiCB.isSelected())
		{
			somethingSelected = true;
			i = Calendar.TUESDAY;
			pattern[i] = '*';
			pattern[7 + i] = '*';
			pattern[14 + i] = '*';
		}

		if (weeklyMiCB.isSelected())
		{
			somethingSelected = true;
			i = Calendar.WEDNESDAY;
			pattern[i] = '*';
			pattern[7 + i] = '*';
			pattern[14 + i] = '*';
		}

		if (weeklyDoCB.isSelected())
		{
			somethingSelected = true;
			i = Calendar.THURSDAY;
			pattern[i] = '*';
			pattern[7 + i] = '*';
			pattern[14 + i] = '*';
		}

		if (weeklyFrCB.isSelected())
		{
			somethingSelected = true;
			i = Calendar.FRIDAY;
			pattern[i] = '*';
			pattern[7 + i] = '*';
			pattern[14 + i] = '*';
		}

		if (weeklySaCB.isSelected())
		{
			somethingSelected = true;
			i = Calendar.SATURDAY;
			pattern[i] = '*';
			pattern[7 + i] = '*';
			pattern[14 + i] = '*';
		}

		if (weeklySoCB.isSelected())
		{
			somethingSelected = true;
			i = Calendar.SUNDAY;
			pattern[i] = '*';
			pattern[7 + i] = '*';
			pattern[14 + i] = '*';
		}

		// With no day ticked there is no next run, and the method stops before touching
		// termsTable.
		if (somethingSelected == false)
		{
			nextExecDate
					.setText(LocalStrings
							.getString("ScheduleDialog.Textfield_Never"));
			return;
		}

		if (isFillDialogFinished)
		{
			FormatedDate fd = new FormatedDate();
			Date dStart = (Date) startAdjuster.getValue();
			// Only the clock fields of the start spinner are used; its seconds carry over into the
			// begin time.
			int startHours = dStart.getHours();
			int startMinutes = dStart.getMinutes();
			int startSeconds = dStart.getSeconds();

			GregorianCalendar begin = new GregorianCalendar();
			GregorianCalendar exec = new GregorianCalendar();
			int repeatOffset = 0;

			Date d = new Date();
			try
			{
				// If the begin text cannot be parsed, d stays the current local time.
				d = DateUtils.varStrToDate(beginTextField.getText());
			}
			catch (ParseException e)
			{
			}
			int beginDay = d.getDate();
			int beginMon = d.getMonth(); // hat intern den Wert -1 bei der Monatszahl
			int beginYea = d.getYear();

			begin.set(Calendar.YEAR, beginYea + 1900);
			begin.set(Calendar.MONTH, beginMon); // 0-11, 0=Januar
			begin.set(Calendar.DAY_OF_MONTH, beginDay);
			begin.set(Calendar.MINUTE, startMinutes);
			begin.set(Calendar.HOUR_OF_DAY, startHours); // 0-23
			begin.set(Calendar.SECOND, startSeconds);

			// now suchen
			GregorianCalendar now = new GregorianCalendar();
			// The current time comes from the server, not the local clock, with seconds cut to 0.
			TimeService fdate = new TimeAccess(dbConnection.getServerName());
			String sCurrentDateTime = fdate.currentDateTime();
			now = fd.toGregorianCalendar(sCurrentDateTime);
			now.set(Calendar.SECOND, 0);

			boolean found = false;

			while (found == false)
			{

				// AdjusterEintrag ist die anzahl der Wochen zwischen 2 Durchgängen
				Integer weekVal = (Integer) weeklyAdjuster.getValue();
				// Each round skips the week interval; with 2 weeks the third round starts 28 days
				// after the begin date.
				int nDays = repeatOffset * 7 * (weekVal.intValue());

				exec.set(Calendar.YEAR, begin.get(Calendar.YEAR));
				exec.set(Calendar.MONTH, begin.get(Calendar.MONTH));
				// Day numbers past the month end are normalised by the lenient calendar, so day 28
				// plus 14 lands in the following month.
				exec.set(Calendar.DAY_OF_MONTH, begin
						.get(Calendar.DAY_OF_MONTH) + nDays);
				exec.set(Calendar.MINUTE, begin.get(Calendar.MINUTE));
				exec.set(Calendar.HOUR_OF_DAY, begin
						.get(Calendar.HOUR_OF_DAY)); // 0-23
				exec.set(Calendar.SECOND, begin.get(Calendar.SECOND));

				// now nächsten Timestamp für next_exec suchen
				int dayOfWeek = begin.get(Calendar.DAY_OF_WEEK);

				// Scans the seven days from the begin weekday; for a Wednesday begin with Monday
				// and Friday ticked, Friday is tried at +2 and Monday at +5, and a candidate not
				// after now is undone before the next one.
				for (int pos = dayOfWeek; pos < dayOfWeek + 7; pos++)
				{
					if (pattern[pos] != '*') continue;

					int patternOffset = pos - dayOfWeek;
					exec.add(Calendar.DATE, patternOffset); // +0-6 Tage, je nach
					// Pattern

					if (exec.after(now) == false)
					{
						exec.add(Calendar.DATE, -patternOffset); // -> back to start
						continue;
					}

					found = true;
					break;
				}

				if (found) break;

				// Nothing later than now was found this round, so the search moves on by one week
				// interval.
				repeatOffset++;
			}

			Integer min = new Integer(exec.get(Calendar.MINUTE));
			Integer hou = new Integer(exec.get(Calendar.HOUR_OF_DAY));
			Integer day = new Integer(exec.get(Calendar.DAY_OF_MONTH));
			Integer mon = new Integer(exec.get(Calendar.MONTH) + 1);
			Integer yea = new Integer(exec.get(Calendar.YEAR));

			// convertDate builds "year/MM/dd HH:mm" text that FormatedDate turns into the terms
			// format.
			String converted = fd.toTermsDate(convertDate(min, hou, day,
					mon, yea));
			if ((converted != null) && (!converted.equals("")))
			{
				termsTable.col.put("next_exec", converted);
			}
			nextExecDate.setForeground(Color.blue.darker());

			boolean isValid = false;
			if (useEndCheckBox.isSelected())
			{
				GregorianCalendar end = new GregorianCalendar();
				String sEnd = fdate.currentDateTime();
				end = fd.toGregorianCalendar(sEnd);

				d = new Date();
				try
				{
					d = DateUtils.varStrToDate(endTextField.getText());
				}
				catch (ParseException e)
				{
				}
				int endDay = d.getDate();
				int endMon = d.getMonth(); // hat intern den Wert -1 bei der Monatszahl
				int endYea = d.getYear();
				end.set(Calendar.DAY_OF_MONTH, endDay);
				end.set(Calendar.MONTH, endMon);
				end.set(Calendar.YEAR, endYea + 1900);

				int endHour = d.getHours();
				int endMin = d.getMinutes();
				int endSec = d.getSeconds();
				end.set(Calendar.HOUR_OF_DAY, endHour);
				end.set(Calendar.MINUTE, endMin);
				end.set(Calendar.SECOND, endSec);

				// With an end date, a run at or after the end shows never; without one every found
				// run is valid.
				if (exec.before(end))
				{
					isValid = true;
				}
			}
			else
			{
				isValid = true;
			}
			if (isValid)
			{
				try
				{
					d = DateUtils.timeStampStrToDate(converted);
					String s = DateUtils.dateToDateTimeStr(d);
					nextExecDate.setText(s);
				}
				catch (Exception e)
				{
				}
			}
			else
			{
				nextExecDate
						.setText(LocalStrings
								.getString("ScheduleDialog.Textfield_Never"));
			}

			// next_end = next_exec + delta
			startHours = getSpinnerHours((Date) durationAdjuster.getValue());
			startMinutes = getSpinnerMinutes((Date) durationAdjuster
					.getValue());
			// next_end is next_exec plus the duration, where days count as 24 hours; 22:00 plus 1
			// day 02:30 adds 26 hours and 30 minutes, ending at 00:30 two days later.
			exec.add(Calendar.HOUR_OF_DAY, startHours);
			exec.add(Calendar.MINUTE, startMinutes);
			min = new Integer(exec.get(Calendar.MINUTE));
			hou = new Integer(exec.get(Calendar.HOUR_OF_DAY));
			day = new Integer(exec.get(Calendar.DAY_OF_MONTH));
			mon = new Integer(exec.get(Calendar.MONTH) + 1);
			yea = new Integer(exec.get(Calendar.YEAR));
			converted = fd.toTermsDate(convertDate(min, hou, day, mon, yea));
			if (!converted.equals("")) termsTable.col.put("next_end", converted);
		}
	}

	private void traceExec(GregorianCalendar exec)
	{
		Integer min = new Integer(exec.get(Calendar.MINUTE));
		Integer hou = new Integer(exec.get(Calendar.HOUR_OF_DAY));
		Integer day = new Integer(exec.get(Calendar.DAY_OF_MONTH));
		Integer mon = new Integer(exec.get(Calendar.MONTH) + 1);
		Integer yea = new Integer(exec.get(Calendar.YEAR));
		FormatedDate fd = new FormatedDate();
		String converted = fd.toTermsDate(convertDate(min, hou, day, mon,
				yea));
		// Prints the converted date of a calendar with a '*' prefix to standard output.
		System.out.println("'*' " + converted);
	}

    // Calculate-Button Aktionen
    private void doCalculate() {
        // Handles every cycle except the weekly search: it starts at the later of now and the
        // begin date, applies the start time and moves forward according to the selected cycle
        // tab.
        if (Trace.actLevel >= 7)
            MessageView.trcTA.trace("ScheduleDialog.doCalculate() isFillDialogFinished=" + isFillDialogFinished);

        if (isFillDialogFinished) {
            // Startzeit aus dem JSpinner bestimmen
            FormatedDate fd = new FormatedDate();
            // Only the clock fields of the start spinner are read; its seconds carry the start
            // seconds.
            Date dStart = (Date) startAdjuster.getValue();

            // Uhrzeit holen
            int startHours = dStart.getHours();
            int startMinutes = dStart.getMinutes();
            int startSeconds = dStart.getSeconds();
            System.out.println("dStart.toString()=" + dStart.toString());

            GregorianCalendar exec = new GregorianCalendar();

            // Aktuelles Datum holen
            String sCurrentDateTime;
            TimeService fdate = new TimeAccess(dbConnection.getServerName());
            sCurrentDateTime = fdate.currentDateTime();
            // exec starts at the current server time with seconds cut to 0.
            exec = fd.toGregorianCalendar(sCurrentDateTime);
            // Sekunden auf 0 setzen
            exec.set(Calendar.SECOND, 0);

            GregorianCalendar begin = new GregorianCalendar();
            // Startdatum holen
            String sBegin = fdate.currentDateTime();
            // begin is initialised from server time and then overwritten with the date and time
            // parsed from the begin field.
            begin = fd.toGregorianCalendar(sBegin);

            // Datum ist im Textfeld enthalten
            Date d = new Date();
            try {
                d = DateUtils.varStrToDate(beginTextField.getText());
            } catch (ParseException e) {
            }

            int beginDay = d.getDate();
            int beginMon = d.getMonth();
            int beginYea = d.getYear();
            begin.set(Calendar.DAY_OF_MONTH, beginDay);
            begin.set(Calendar.MONTH, beginMon);
            begin.set(Calendar.YEAR, beginYea + 1900);

            int beginHour = d.getHours();
            int beginMin = d.getMinutes();
            int beginSec = d.getSeconds();

            begin.set(Calendar.HOUR_OF_DAY, beginHour);
            begin.set(Calendar.MINUTE, beginMin);
            begin.set(Calendar.SECOND, beginSec);

            // Wenn das Startdatum hinter dem aktuellen liegt, erstes Ausfuehrungsdatum neu setzen
            if (begin.after(exec)) {
                // A begin date in the future becomes the starting point of the search.
                exec.setTime(begin.getTime());
            }

            // Startdatum holen, ab dem der TERMS Kalender wirksam ist
            GregorianCalendar start = new GregorianCalendar();
            String sStart = fdate.currentDateTime();
            start = fd.toGregorianCalendar(sStart);
            // Das Jahr, Monat und Tag einstellen
            start.setTime(exec.getTime());

            // start combines the date of exec with the start time; the weekly branch compares it
            // with exec to see whether today's slot has passed.
            start.set(Calendar.HOUR_OF_DAY, startHours);
            start.set(Calendar.MINUTE, startMinutes);
            start.set(Calendar.SECOND, startSeconds);

            // Aktuelle Systemzeit aktuell erfragen
            GregorianCalendar now = new GregorianCalendar();
            // now is the same server time used for exec, taken before any adjustment.
            now = fd.toGregorianCalendar(sCurrentDateTime);
            now.set(Calendar.SECOND, 0);

            // Der Aufbau der Berechnung des naechsten Ausfuehrungstermins  geschieht ueber das MaskTabbedPanel.
            //  Dabei ist klar, dass das selektierte Panel gleichzeitig das erfragte Kriterium darstellen kann.
            if (pBaseTabbedPane.getSelectedComponent() == oncePanel || pBaseTabbedPane.getSelectedComponent() ==
                    dailyPanel) {
                // Once and daily runs use the start time on the date of exec.
                exec.set(Calendar.HOUR_OF_DAY, startHours);
                exec.set(Calendar.MINUTE, startMinutes);
                exec.set(Calendar.SECOND, startSeconds);

                // Liegt das erste Ausfuehrungsdatum der Zeit-Beschreibung vor dem aktuellen exec Datum ?
                if ((begin.after(exec) || exec.before(now)) && pBaseTabbedPane.getSelectedComponent() != oncePanel) {
                    // For a past slot, daily days adds one day, while hours and minutes step one
                    // unit at a time until now is reached; with now at 10:20 and start 08:00 in
                    // hours mode, exec moves 08:00, 09:00, 10:00, 11:00.
                    if (dailyDaysRB.isSelected()) {
                        exec.add(Calendar.DAY_OF_MONTH, 1);
                    }
                    if (dailyHoursRB.isSelected()) {
                        while (exec.before(now)) {
                            exec.add(Calendar.HOUR_OF_DAY, 1);
                        }
                    }
                    if (dailyMinutesRB.isSelected()) {
                        while (exec.before(now)) {
                            exec.add(Calendar.MINUTE, 1);
                        }
                    }
                }
            }

            else if (pBaseTabbedPane.getSelectedComponent() == weeklyPanel) {
                // 0 Montag, 1 Dienstag ...6 Sonntag
                int dist0[] = {1, 2, 3, 4, 5, 6, 0}; // zeigt vom Montag an
                // dist0 lists, for Monday to Sunday, how many days ahead each lies when today is
                // Sunday; rotating it right by the weekday number gives the distances for other
                // days.
                int dist[] = {0, 0, 0, 0, 0, 0, 0};
                // 9 marks an unselected weekday, since every real distance is 7 or less.
                int sel[] = {9, 9, 9, 9, 9, 9, 9};
                // Calendar weekdays are 1..7 from Sunday, so dow runs 0 (Sunday) to 6 (Saturday).
                int dow = exec.get(Calendar.DAY_OF_WEEK) - 1;

                // Sonntag = 0, Samstag = 6
                if (dow == 0) {
                    dist = dist0;
                } else if (dow == 1) {
                    // For Wednesday (dow 3) the rotation gives Monday 5, Tuesday 6, Wednesday 0,
                    // Thursday 1, Friday 2, Saturday 3 and Sunday 4.
                    dist = rotateArray(dist0, 1);
                } else if (dow == 2) {
                    dist = rotateArray(dist0, 2);
                } else if (dow == 3) {
                    dist = rotateArray(dist0, 3);
                } else if (dow == 4) {
                    dist = rotateArray(dist0, 4);
                } else if (dow == 5) {
                    dist = rotateArray(dist0, 5);
                } else if (dow == 6) {
                    dist = rotateArray(dist0, 6);
                }

                // When today's start time has already passed, today's distance 0 is pushed to next
                // week as 7.
                if (start.before(exec)) {
                    // Startzeit heute schon vorbei
                    // => Abstand 0 wird zu 7
                    for (int cnt = 0; cnt < dist.length; cnt++) {
                        if (dist[cnt] == 0) {
                            dist[cnt] = 7;
                        }
                    }
                }
                if (weeklyMoCB.isSelected()) {
                    sel[0] = dist[0];
                }
                if (weeklyDiCB.isSelected()) {
                    sel[1] = dist[1];
                }
                if (weeklyMiCB.isSelected()) {
                    sel[2] = dist[2];
                }
                if (weeklyDoCB.isSelected()) {
                    sel[3] = dist[3];
                }
                if (weeklyFrCB.isSelected()) {
                    sel[4] = dist[4];
                }
                if (weeklySaCB.isSelected()) {
                    sel[5] = dist[5];
                }
                if (weeklySoCB.isSelected()) {
                    sel[6] = dist[6];
                }

                // The smallest selected distance is the number of days to the next run.
                int i = 999;
                for (int cnt = 0; cnt < sel.length; cnt++) {
                    if (sel[cnt] < i) {
                        i = sel[cnt];
                    }
                }

                exec.add(Calendar.DAY_OF_MONTH, i);
                exec.set(Calendar.HOUR_OF_DAY, startHours);
                exec.set(Calendar.MINUTE, startMinutes);
            } else if (pBaseTabbedPane.getSelectedComponent() == monthlyPanel) {
                if (monthlyTagRB.isSelected()) {
                    // Sets the configured day of this month; if that lies before begin or now the
                    // run moves one month on, and a day past the month end rolls into the next
                    // month.
                    exec.set(Calendar.DAY_OF_MONTH, ((Integer) monthlyTagAdjuster.getValue()).intValue());
                    exec.set(Calendar.HOUR_OF_DAY, startHours);
                    exec.set(Calendar.MINUTE, startMinutes);
                    if (begin.after(exec) || now.after(exec)) {
                        exec.add(Calendar.MONTH, 1);
                    }
                } else {
                    int year = exec.get(Calendar.YEAR);
                    int month = exec.get(Calendar.MONTH);
                    int dayIndex = monthlyAmWochentagCB.getSelectedIndex();
                    int iterationIndex = monthlyAmErstenZweitenCB.getSelectedIndex();
                    DateMaker dm = new DateMaker();
                    // DateMaker receives the combo indices for ordinal and day kind and returns
                    // the matching date of this month.
                    exec = dm.calculateDate(year, month, dayIndex, iterationIndex);
                    exec.set(Calendar.HOUR_OF_DAY, startHours);
                    exec.set(Calendar.MINUTE, startMinutes);

                    if (begin.after(exec) || now.after(exec)) {
                        // For a past date the next month is used; month + 1 is passed on even when
                        // it reaches 12.
                        exec = dm.calculateDate(year, month + 1, dayIndex, iterationIndex);
                        exec.set(Calendar.HOUR_OF_DAY, startHours);
                        exec.set(Calendar.MINUTE, startMinutes);
                    }

                    if (useOffsetColumn) {
                        // The optional offset, possibly negative, is added after the month has
                        // been chosen.
                        exec.add(Calendar.DATE, (Integer) monthlyRelOffsetAdjuster.getValue());
                    }
                }
            } else if (pBaseTabbedPane.getSelectedComponent() == yearlyPanel) {
                if (yearlyAbsRB.isSelected()) {
                    // Day and month come from the absolute yearly controls; if the date has
                    // passed, the run moves one year on.
                    exec.set(Calendar.DAY_OF_MONTH, ((Integer) yearlyAbsErstenZweitenAdjuster.getValue()).intValue());
                    exec.set(Calendar.MONTH, yearlyAbsMonatCB.getSelectedIndex());
                    exec.set(Calendar.HOUR_OF_DAY, startHours);
                    exec.set(Calendar.MINUTE, startMinutes);
                    if (begin.after(exec) || now.after(exec)) {
                        exec.add(Calendar.YEAR, 1);
                    }
                } else if (yearlyRelRB.isSelected()) {
                    int year = exec.get(Calendar.YEAR);
                    int month = yearlyRelMonatCB.getSelectedIndex();
                    int dayIndex = yearlyRelWochentagCB.getSelectedIndex();
                    int iterationIndex = yearlyRelErstenZweitenCB.getSelectedIndex();
                    DateMaker dm = new DateMaker();
                    // Relative yearly dates use the same DateMaker lookup with the selected month,
                    // moving to the next year when the date has passed.
                    exec = dm.calculateDate(year, month, dayIndex, iterationIndex);
                    exec.set(Calendar.HOUR_OF_DAY, startHours);
                    exec.set(Calendar.MINUTE, startMinutes);

                    if (begin.after(exec) || now.after(exec)) {
                        exec = dm.calculateDate(year + 1, month, dayIndex, iterationIndex);
                        exec.set(Calendar.HOUR_OF_DAY, startHours);
                        exec.set(Calendar.MINUTE, startMinutes);
                    }

                    if (useOffsetColumn) {
                        exec.add(Calendar.DATE, (Integer) yearlyRelOffsetAdjuster.getValue());
                    }
                }
            }

            // Uebernahme des TERMS Rohkalenders, wenn dieser als Filenamen vorliegt
            // Informationen in Gregoriandate umrechnen
            // und dann die Berechnung durchfuehren
            if (pBaseTabbedPane.getSelectedComponent() == gPanelUserDef && gUDSD != null &&
                    currentSchedule.length() > 0) {
                // Berechnung des naechsten Ausfuehrungstermins
                // Uebergabe des Feldnamens an den UserDefined-Dialog
                gUDSD.vSetNextExec(currentSchedule);
                // For user-defined schedules gUDSD computes the next execution; a non-empty result
                // replaces whatever the tab logic produced.
                String nextExecConv = gUDSD.getNextExec(currentSchedule);
                if (nextExecConv.length() > 0) {
                    if (gbTrace) {
                        System.out.println("doCalculate() time get exec=" + nextExecConv);
                    }
                    exec = gUDSD.setGregorCal(nextExecConv);
                }
            }

            // Datumsbestandteile des naechsten Ausfuehrungstermins
            Integer min = new Integer(exec.get(Calendar.MINUTE));
            // The date parts are taken from exec with a one-based month for convertDate.
            Integer hou = new Integer(exec.get(Calendar.HOUR_OF_DAY));
            Integer day = new Integer(exec.get(Calendar.DAY_OF_MONTH));
            Integer mon = new Integer(exec.get(Calendar.MONTH) + 1);
            Integer yea = new Integer(exec.get(Calendar.YEAR));

            String converted;
            converted = fd.toTermsDate(convertDate(min, hou, day, mon, yea));
            // Hier eine Erzeugung des Datumsformats in das erforderliche ingres_date
            // Format wandeln
            if (gbTrace) {
                System.out.println("doCalculate() converted next_exec date: " + converted);
            }

            // next_exec is only stored when the conversion produced text.
            if (converted != null && !converted.equals("")) {
                termsTable.col.put("next_exec", converted);
            }
            nextExecDate.setForeground(Color.blue.darker());
            boolean isValid = false;
            // With an end date the run must lie before it to be shown; otherwise never is shown.
            if (useEndCheckBox.isSelected()) {
                // Pruefen ob gueltiges Ende nicht ueberschritten wurde
                GregorianCalendar end = new GregorianCalendar();
                String sEnd = fdate.currentDateTime();
                end = fd.toGregorianCalendar(sEnd);
                d = new Date();

                // Datum ist im Textfeld enthalten
                try {
                    d = DateUtils.varStrToDate(endTextField.getText());
                } catch (ParseException e) {
                }

                int endDay = d.getDate();
                int endMon = d.getMonth();
                int endYea = d.getYear();
                end.set(Calendar.DAY_OF_MONTH, endDay);
                end.set(Calendar.MONTH, endMon);
                end.set(Calendar.YEAR, endYea + 1900);

                int endHour = d.getHours();
                int endMin = d.getMinutes();
                int endSec = d.getSeconds();
                end.set(Calendar.HOUR_OF_DAY, endHour);
                end.set(Calendar.MINUTE, endMin);
                end.set(Calendar.SECOND, endSec);
                if (exec.before(end)) {
                    isValid = true;
                }
            } else {
                isValid = true;
            }

            // Woechentlich: mindestens ein Wochentag muss gewaehlt sein
            if (isValid && pBaseTabbedPane.getSelectedComponent() == weeklyPanel) {
                isValid = weeklyMoCB.isSelected() || weeklyDiCB.isSelected() || weeklyMiCB.isSelected() ||
                        weeklyDoCB.isSelected() ||
                        weeklyFrCB.isSelected() || weeklySaCB.isSelected() || weeklySoCB.isSelected();
            }

            if (isValid) {

                if (gbTrace) {
                    System.out.println("doCalculate() nextExecDate.setText()=" + converted);
                }

                try {
                    d = DateUtils.timeStampStrToDate(converted);
                    String s = DateUtils.dateToDateTimeStr(d);
                    nextExecDate.setText(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            else {
                nextExecDate.setText(LocalStrings.getString("ScheduleDialog.Textfield_Never"));
            }

            // Hier das Ende des Taskmonitorfensters berechnen und setzen
            startHours = getSpinnerHours((Date) durationAdjuster.getValue());
            startMinutes = getSpinnerMinutes((Date) durationAdjuster.getValue());

            // The duration is added to exec to give next_end, days counting as 24 hours each.
            exec.add(Calendar.HOUR_OF_DAY, startHours);
            exec.add(Calendar.MINUTE, startMinutes);
            min = new Integer(exec.get(Calendar.MINUTE));
            hou = new Integer(exec.get(Calendar.HOUR_OF_DAY));
            day = new Integer(exec.get(Calendar.DAY_OF_MONTH));
            mon = new Integer(exec.get(Calendar.MONTH) + 1);
            yea = new Integer(exec.get(Calendar.YEAR));
            converted = fd.toTermsDate(convertDate(min, hou, day, mon, yea));
            // Hier eine Erzeugung des Datumsformats in das erforderliche ingres_date Format wandeln
            if (gbTrace) {
                System.out.println("doCalculate() converted next_end date: " + converted);
            }
            if (!converted.equals("")) {
                termsTable.col.put("next_end", converted);
            }
        }
    }

    // Tasks unter festem Elternknoten hinzufuegen
    private void addTreeObject(IconNode fixParent) {
        // Builds the node label for an event moved under fixParent: the localized priority prefix,
        // the priority, ") " and the object, so priority 3 and object "nightly" end in "3)
        // nightly"; other dialog types leave the label empty.
        IconNode p1 = fixParent;
        String p2 = "";
        String p3 = "";
        String p4 = "";

        if (dialogType.equals("taskProp")) {
            p2 = LocalStrings.getString("ScheduleDialog._Prio") + (String) taskEventsTable.col.get("priority") + ") " +
                    (String) taskEventsTable.col.get("object");
            p3 = "taskevent";
            p4 = (String) taskEventsTable.col.get("id");
        }
        if (dialogType.equals("mediapoolsProp")) {
            p2 = LocalStrings.getString("ScheduleDialog._Prio") + (String) mediaPoolsEventsTable.col.get("priority") +
                    ") " + (String) mediaPoolsEventsTable.col.get("object");
            p3 = "mediaevent";
            p4 = (String) mediaPoolsEventsTable.col.get("id");
        }
        if (dialogType.equals("commandProp")) {
            p2 = LocalStrings.getString("ScheduleDialog._Prio") + (String) commandEventsTable.col.get("priority") +
                    ") " + (String) commandEventsTable.col.get("object");
            p3 = "commandevent";
            p4 = (String) commandEventsTable.col.get("id");
        }

        // The extra true argument selects the addObject variant used for nodes placed under an
        // explicitly given parent.
        treePanel.addObject(p1, p2, true, p3, p4);

    }

    // Tasks unter dem aktuellen Knoten hinzufuegen
    private void addTreeObject() {
        // Adds the node for a newly inserted item under the current tree node, with a label built
        // from the tables that were just written.
        IconNode p1 = null;
        String p2 = "";
        String p3 = "";
        String p4 = "";

        if (dialogType.equals("scheduleNew")) {
            p1 = treePanel.getCurrentNode();
            p2 = (String) scheduleTable.col.get("name");
            p3 = "schedule";
        }
        if (dialogType.equals("taskNewAuftrag")) {
            p1 = treePanel.getCurrentNode();
            // Opened from a task node, the new event is labelled with its schedule name instead of
            // the task name.
            p2 = LocalStrings.getString("ScheduleDialog._Prio") + (String) taskEventsTable.col.get("priority") + ") " +
                    (String) scheduleTable.col.get("name");
            p3 = "taskevent";
            p4 = (String) taskEventsTable.col.get("id");
        }
        if (dialogType.equals("taskNew")) {
            p1 = treePanel.getCurrentNode();
            p2 = LocalStrings.getString("ScheduleDialog._Prio") + (String) taskEventsTable.col.get("priority") + ") " +
                    (String) taskEventsTable.col.get("object");
            p3 = "taskevent";
            p4 = (String) taskEventsTable.col.get("id");
        }

        if (dialogType.equals("restoreNew")) {
            p1 = treePanel.getCurrentNode();
            p2 = LocalStrings.getString("ScheduleDialog._Prio") + (String) restoreEventsTable.col.get("priority") +
                    ") " + (String) restoreEventsTable.col.get("object");
            p3 = "restoreevent";
            p4 = (String) restoreEventsTable.col.get("id");
        }

        if (dialogType.equals("migrationNew")) {
            p1 = treePanel.getCurrentNode();
            p2 = LocalStrings.getString("ScheduleDialog._Prio") + (String) restoreEventsTable.col.get("priority") +
                    ") " + (String) restoreEventsTable.col.get("object");
            p3 = "migrationevent";
            p4 = (String) restoreEventsTable.col.get("id");
        }

        if (dialogType.equals("mediapoolsNew")) {
            p1 = treePanel.getCurrentNode();
            p2 = LocalStrings.getString("ScheduleDialog._Prio") + (String) mediaPoolsEventsTable.col.get("priority") +
                    ") " + (String) mediaPoolsEventsTable.col.get("object");
            p3 = "mediaevent";
            p4 = (String) mediaPoolsEventsTable.col.get("id");
        }

        if (dialogType.equals("mediapoolsNewComponent")) {
            p1 = treePanel.getCurrentNode();
            p2 = LocalStrings.getString("ScheduleDialog._Prio") + (String) mediaPoolsEventsTable.col.get("priority") +
                    ") " + (String) scheduleTable.col.get("name");
            p3 = "mediaevent";
            p4 = (String) mediaPoolsEventsTable.col.get("id");
        }

        if (dialogType.equals("commandNew")) {
            p1 = treePanel.getCurrentNode();
            p2 = LocalStrings.getString("ScheduleDialog._Prio") + (String) commandEventsTable.col.get("priority") + ") " +
                    (String) commandEventsTable.col.get("object");
            p3 = "commandevent";
            p4 = (String) commandEventsTable.col.get("id");
        }

        // The schedule name is also added to scheduleCB so a second Apply in the same dialog sees
        // it as taken.
        treePanel.addObject(p1, p2, p3, p4);
        if (dialogType.equals("scheduleNew")) {
            // Eintrag in der Kalenderliste anlegen
            scheduleCB.addItem(p2);
        }

    }

  /**
   * Daten an die Tabellen weiterreichen
   */
  private void putValuesToTables() {
    // Copies all controls into the in-memory tables; the schedule name is settled first because
    // every event table and the terms table store it.
    if (ScheduleDialog.gbTrace) {
      System.out
          .println("ScheduleDialog.putValuesToTables() currentSchedule: "
              + this.currentSchedule);
    }
    if (ScheduleDialog.gbTrace) {
      System.out
          .println("ScheduleDialog.putValuesToTables() scheduleTable: "
              + this.scheduleTable);
    }
    if (this.dialogType.equals("scheduleNew")) {
      // Schedulename auslesen und filtern
      String filteredName = StringControl.standardStringFilter(this.scheduleTextField
          .getText());
      this.currentSchedule = filteredName;
    }
    if (this.dialogType.equals("migrationStart")) {
      // An immediate migration gets a generated schedule name: the localized immediate word
      // followed by the next id, such as the number 42 when the highest id is 41.
      this.currentSchedule = LocalStrings.getString("SaveDialog._Immediate")
          + getMaxIDString();
    }
    this.scheduleTable.col.put("name", this.currentSchedule);

    // Renaming keeps the old name as the schedules key, while new_name tells updateScheduleTable
    // to move everything to the new name.
    if (this.dialogType.equals("scheduleProp")) {
      String filteredName = StringControl.standardStringFilter(this.scheduleTextField
          .getText());
      this.currentSchedule = filteredName;
      this.new_name = this.currentSchedule;
      this.scheduleTable.col.put("name", this.selectedItemName);
    }
    /* Values to Schedule Table */
    putValuesToScheduleTable();
    // Only the first flagged event table is filled, in the order task, restore, media, command.
    if (this.showingTaskEventTab) {
      putValuesToTaskEventsTable(this.currentSchedule);
    } else if (this.showingRestoreEventTab) {
      putValuesToRestoreEventsTable(this.currentSchedule);
    } else if (this.showingMediaEventTab) {
      putValuesToMediaPoolsEventsTable(this.currentSchedule);
    } else if (this.showingCommandEventTab) {
      putValuesToCommandEventsTable(this.currentSchedule);
    }
    // Name des Schedules in der Termintabelle speichern
    this.termsTable.col.put("schedule", this.currentSchedule);
  }

  /**
   * Copies the command fields into commandEventsTable; with any required field empty it shows a
   * message and returns, leaving the table's earlier values in place.
   */
  private void putValuesToCommandEventsTable(String currentSchedule) {
    if (this.cmdCommand.getText().equals("")
        || this.cmdUser.getText().equals("") || this.cmdObject.getText().equals("")
        || this.cmdClientCBModel.getSelectedItem() == null) {
      JOptionPane
          .showMessageDialog(
              this,
              LocalStrings
                  .getString("ScheduleDialog.Dialog_Please_enter_all_input_fields"),
              LocalStrings
                  .getString("ScheduleDialog.Dialog_Command_event"),
              JOptionPane.INFORMATION_MESSAGE);
      return;
    }
    this.commandEventsTable.col.put("schedule", currentSchedule);
    // The object name is filtered the same way as schedule names.
    String objectName = StringControl.standardStringFilter(this.cmdObject.getText());
    this.commandEventsTable.col.put("object", objectName);
    this.commandEventsTable.col.put("priority", getCmdLevel());
    if (this.useSuppressColumn) {
      if (this.cmdSuppressCB.isSelected()) {
        this.commandEventsTable.col.put("suppress", "1");
      } else {
        this.commandEventsTable.col.put("suppress", "0");
      }
    }
    this.commandEventsTable.col.put("owner", Globals.getClipped("user"));
    // host takes the selected client; userColumnName keeps the version-specific column for the
    // run-as user.
    this.commandEventsTable.col.put("host", this.cmdClientCBModel.getSelectedItem());
    this.commandEventsTable.col.put(this.userColumnName, this.cmdUser.getText());
    this.commandEventsTable.col.put("command", this.cmdCommand.getText());
  }

  /**
   * Copies media event fields; a missing or blank drive means the whole drive group, stored as
   * grp_flag "1" with drive "null", while a chosen drive gives grp_flag "0".
   */
  private void putValuesToMediaPoolsEventsTable(String currentSchedule) {
    this.mediaPoolsEventsTable.col.put("schedule", currentSchedule);
    this.mediaPoolsEventsTable.col.put("priority", getMediaLevel());
    if (this.useSuppressColumn) {
      if (this.mediaSuppressCB.isSelected()) {
        this.mediaPoolsEventsTable.col.put("suppress", "1");
      } else {
        this.mediaPoolsEventsTable.col.put("suppress", "0");
      }
    }

    this.mediaPoolsEventsTable.col.put("owner", Globals.getClipped("user"));
    /*
     * Wenn Laufwerk nicht gesetzt, dann grp_flag setzen
     */
    String sDrive = (String) this.laufwerkCB.getSelectedItem();
    if (sDrive == null) {
      this.mediaPoolsEventsTable.col.put("grp_flag", "1");
      this.mediaPoolsEventsTable.col.put("drive", "null");
    } else if (sDrive.compareTo(" ") == 0) {
      this.mediaPoolsEventsTable.col.put("grp_flag", "1");
      this.mediaPoolsEventsTable.col.put("drive", "null");
    } else {
      this.mediaPoolsEventsTable.col.put("grp_flag", "0");
      this.mediaPoolsEventsTable.col.put("drive", sDrive);
    }
    this.mediaPoolsEventsTable.col.put("m_count", getAnzahl());
    String label = (String) this.bandlabelCB.getSelectedItem();
    if (label != null) {
      // Selecting the oldest-media entry saves the label as "null"; any other text is saved as
      // typed or chosen.
      if (label.equals(this.GETOLDEST)) {
        this.mediaPoolsEventsTable.col.put("label", "null");
      } else {
        this.mediaPoolsEventsTable.col.put("label", label);
      }
    }
    String emergencyLabel = (String) this.ersatzlabelCB.getSelectedItem();
    if (emergencyLabel != null) {
      if (emergencyLabel.equals(this.GETOLDEST)) {
        this.mediaPoolsEventsTable.col.put("emergency", "null");
      } else {
        this.mediaPoolsEventsTable.col.put("emergency", emergencyLabel);
      }
    }
    // The component variant belongs to the pool of the selected tree item; the other types take
    // the pool chosen in the combo.
    if (this.dialogType.equals("mediapoolsNewComponent")) {
      this.mediaPoolsEventsTable.col.put("object", this.selectedItemName);
    } else {
      this.mediaPoolsEventsTable.col.put("object", (String) this.medienPoolCB.getSelectedItem());
    }

  }

  /**
   * Copies the source panel's selection and the destination fields into restoreEventsTable;
   * suppress is written here whether or not the suppress column exists.
   */
  private void putValuesToRestoreEventsTable(String currentSchedule) {
    Table table = this.restoreEventsTable;
    RestoreTaskEventPanel panel = getRestoreTaskEventPanel();
    table.col.put("object", panel.getRestoreTaskname());
    table.col.put("schedule", currentSchedule);
    table.col.put("priority", getTaskLevel());
    table.col.put("owner", Globals.getClipped("user"));
    table.col.put("suppress", getSuppress());
    table.col.put("drive_num", getDrive());
    table.col.put("i_name", getInterface());
    table.col.put("listmode", new String(""));
    table.col.put("absolute_flag", panel.getAbsoluteFlag());

    // Restore Order
    table.col.put("saveset_start", panel.getSavesetStart());
    table.col.put("saveset_end", panel.getSavesetEnd());
    table.col.put("min_max", panel.getMinMax());

    // das Sichtdatum
    table.col.put("date_start", panel.getSichtagStart());
    table.col.put("date_end", panel.getSichtagEnd());
    // Status and ctypes
    table.col.put("state", panel.getStatus());
    table.col.put("CFDI_type", panel.getCFDITtypes());
    // Medienpool bestimmen
    if (this.dialogType.startsWith("migration")) {
      table.col.put("media_pools", getTaskMediaPool());
    } else {
      table.col.put("media_pools", panel.getPools());
    }
    table.col.put("media_tolerance", panel.getToleranz());
    table.col.put("media_preference", panel.getPreferenz());
  }

  /**
   * Copies the task event fields; the backup type and online state are combined into fdi_typ, such
   * as "DIFF" offline into "DC" and "FULL" online into "FH".
   */
  private void putValuesToTaskEventsTable(String currentSchedule) {
    this.taskEventsTable.col.put("schedule", currentSchedule);
    this.taskEventsTable.col.put("priority", getTaskLevel());
    if (this.useSuppressColumn) {
      this.taskEventsTable.col.put("suppress", getSuppress());
    }
    this.taskEventsTable.col.put("owner", Globals.getClipped("user"));
    /*
     * Task type setzen. F:full, I:Inc, D:Diff, C:Copy. Zusatz: H (online), C (offline)
     */
    String fdiSelection = (String) this.taskfdicCB.getSelectedItem();
    String fdiTyp = "";
    if (fdiSelection.equals("FULL")) {
      fdiTyp = "F";
    } else if (fdiSelection.equals("DIFF")) {
      fdiTyp = "D";
    } else if (fdiSelection.equals("INC ")) {
      fdiTyp = "I";
    } else if (fdiSelection.equals("COPY")) {
      fdiTyp = "C";
    }
    if (!fdiTyp.equals("")) {
      if (this.onoffCB.getSelectedItem() != null) {
        String onoff = this.onoffCB.getSelectedItem().toString();
        if (onoff.equals("online")) {
          fdiTyp += "H";
        } else {
          if (onoff.equals("offline")) {
            fdiTyp += "C";
          }
        }
      }
      this.taskEventsTable.col.put("fdi_typ", fdiTyp);
    }
    // Medienpool bestimmen
    String mediaPool = (String) this.taskMedienPoolCB.getSelectedItem();
    // With no pool selected the first pool of the list is stored instead.
    if ((mediaPool != null) && !mediaPool.equals("")) {
      this.taskEventsTable.col.put("media_pool", mediaPool);
    } else {
      this.taskEventsTable.col.put("media_pool", this.taskMedienPoolCB.getItemAt(0));
    }
    // Restliche Werte bestimmen
    this.taskEventsTable.col.put("drive_num", getDrive());
    this.taskEventsTable.col.put("i_name", getInterface());

    /*
     * Task, group task schon definiert aus TreeTable
     */
    if (this.dialogType.equals("newTermForSchedu")) {
      if (ScheduleDialog.gbTrace) {
        System.out
            .println("putValuesToTables() selectedIconName="
                + this.selectedIconName);
      }
      this.taskEventsTable.col.put("grp_flag", "0");
      String itemName = this.treePanel.getSelectedNodeString();
      String iconValue = this.treePanel.getCurrentNode().getIconValue();
      if (ScheduleDialog.gbTrace) {
        System.out.println("putValuesToTables() itemName=" + itemName);
      }
      if (ScheduleDialog.gbTrace) {
        System.out.println("putValuesToTables() iconValue=" + iconValue);
      }
    }
    // Termin und Task sind vorhanden
    else if (this.dialogType.equals("taskNewAuftrag")) { // rechte Maus
      // Right-click on a task or task group decides the group flag, and the object is that tree
      // item.
      if (this.selectedIconName.equals("task")) {
        this.taskEventsTable.col.put("grp_flag", "0");

      } else if (this.selectedIconName.equals("tskgroup")) {
        this.taskEventsTable.col.put("grp_flag", "1");

      }
      this.taskEventsTable.col.put("object", this.selectedItemName);

    } else if (this.dialogType.equals("taskNew")) { // Addbutton rechts
      // The Add button path takes the object from whichever combo the radio button made visible.
      if (this.taskAuftragRB.isSelected()) {
        this.taskEventsTable.col.put("grp_flag", "0");
        this.taskEventsTable.col.put("object", (String) this.taskAuftragCB.getSelectedItem());
      } else {
        this.taskEventsTable.col.put("grp_flag", "1");
        this.taskEventsTable.col.put("object", (String) this.taskAuftragsgruppeCB
            .getSelectedItem());
      }
    }
  }

  private void putValuesToScheduleTable() {
    // Cycle Flag
    if (this.pBaseTabbedPane.getSelectedComponent() == this.oncePanel) {
      // The once tab is the only non-cyclic choice; every other tab is stored with cyc_flag "1".
      this.scheduleTable.col.put("cyc_flag", "0");
    } else {
      this.scheduleTable.col.put("cyc_flag", "1");
    }
    // Einzelparameter
    // Tageszyklus
    if (this.pBaseTabbedPane.getSelectedComponent() == this.dailyPanel) {
      if (this.dailyDaysRB.isSelected()) {
        this.scheduleTable.col.put("p_base", "DAY");
        this.scheduleTable.col.put("p_count", this.dailyDaysAdjuster.getValue()
            .toString());
      } else if (this.dailyHoursRB.isSelected()) {
        this.scheduleTable.col.put("p_base", "HOU");
        this.scheduleTable
            .col
            .put("p_count", this.dailyHoursAdjuster.getValue()
            .toString());
      } else if (this.dailyMinutesRB.isSelected()) {
        this.scheduleTable.col.put("p_base", "MIN");
        this.scheduleTable.col.put("p_count",
            this.dailyMinutesAdjuster.getValue().toString());
      }
    } // Wochenzyklus
    else if (this.pBaseTabbedPane.getSelectedComponent() == this.weeklyPanel) {
      this.scheduleTable.col.put("p_base", "WEE");
      this.scheduleTable.col.put("p_count", this.weeklyAdjuster.getValue().toString());

      if (this.weeklyMoCB.isSelected()) {
        this.scheduleTable.col.put("mo", "1");
      } else {
        this.scheduleTable.col.put("mo", "0");
      }
      if (this.weeklyDiCB.isSelected()) {
        this.scheduleTable.col.put("tu", "1");
      } else {
        this.scheduleTable.col.put("tu", "0");
      }
      if (this.weeklyMiCB.isSelected()) {
        this.scheduleTable.col.put("we", "1");
      } else {
        this.scheduleTable.col.put("we", "0");
      }
      if (this.weeklyDoCB.isSelected()) {
        this.scheduleTable.col.put("th", "1");
      } else {
        this.scheduleTable.col.put("th", "0");
      }
      if (this.weeklyFrCB.isSelected()) {
        this.scheduleTable.col.put("fr", "1");
      } else {
        this.scheduleTable.col.put("fr", "0");
      }
      if (this.weeklySaCB.isSelected()) {
        this.scheduleTable.col.put("sa", "1");
      } else {
        this.scheduleTable.col.put("sa", "0");
      }
      if (this.weeklySoCB.isSelected()) {
        this.scheduleTable.col.put("su", "1");
      } else {
        this.scheduleTable.col.put("su", "0");
      }
    } // MonatsZyklen
    else if (this.pBaseTabbedPane.getSelectedComponent() == this.monthlyPanel) {
      this.scheduleTable.col.put("p_base", "MON");

      if (this.monthlyTagRB.isSelected()) {
        this.scheduleTable.col.put("abs_flag", "1");
        this.scheduleTable.col.put("day_of_mth", this.monthlyTagAdjuster.getValue()
            .toString());
        this.scheduleTable.col.put("p_count", this.monthlyMonateAdjuster.getValue()
            .toString());
      } else if (this.monthlyMonatRB.isSelected()) {
        // The ordinal index is stored one-based, except the last entry (index 4), which is stored
        // as -1; index 1 becomes 2.
        int index = this.monthlyAmErstenZweitenCB.getSelectedIndex();
        // Index 4 wird als -1 gespeichert, die anderen Eintraege 1-basiert
        if (index == 4) {
          index = -1;
        } else {
          index++;
        }
        this.scheduleTable.col.put("wk_of_mth", new Integer(index));
        this.scheduleTable.col.put("abs_flag", "0");
        // convertDay turns the localized combo text into keys such as "day", "weekday" or "mo".
        String sDayOfWeek = convertDay((String) this.monthlyAmWochentagCB
            .getSelectedItem());
        this.scheduleTable.col.put("day_of_wk", sDayOfWeek);
        this.scheduleTable.col.put("p_count", this.monthlyAmMonateAdjuster.getValue()
            .toString());
        if (this.useOffsetColumn) {
          this.scheduleTable.col.put("day_offset",
              this.monthlyRelOffsetAdjuster.getValue().toString());
        }
      }
      // JahresZyklus
    } else if (this.pBaseTabbedPane.getSelectedComponent() == this.yearlyPanel) {
      this.scheduleTable.col.put("p_base", "YEA");
      if (this.yearlyAbsRB.isSelected()) {
        this.scheduleTable.col.put("abs_flag", "1");
        this.scheduleTable.col.put("day_of_mth",
            this.yearlyAbsErstenZweitenAdjuster.getValue().toString());
        // The month index is stored one-based, so index 2 is saved as 3.
        this.scheduleTable.col
            .put("mth_of_yea", new Integer(this.yearlyAbsMonatCB.getSelectedIndex() + 1));
        this.scheduleTable.col.put("p_count", this.yearlyAbsJahreAdjuster.getValue()
            .toString());
      } else {
        int index = this.yearlyRelErstenZweitenCB.getSelectedIndex();
        // Index 4 wird als -1 gespeichert, die anderen Eintraege 1-basiert
        if (index == 4) {
          index = -1;
        } else {
          index++;
        }
        this.scheduleTable.col.put("abs_flag", "0");
        this.scheduleTable.col.put("wk_of_mth", new Integer(index));
        this.scheduleTable.col.put("day_of_wk",
            convertDay((String) this.yearlyRelWochentagCB.getSelectedItem()));
        this.scheduleTable.col.put("mth_of_yea",
            new Integer(this.yearlyRelMonatCB.getSelectedIndex() + 1).toString());
        this.scheduleTable.col.put("p_count", this.yearlyRelJahreAdjuster.getValue()
            .toString());
        if (this.useOffsetColumn) {
          this.scheduleTable.col
              .put("day_offset", this.yearlyRelOffsetAdjuster.getValue().toString());
        }
      }
    } else if (this.pBaseTabbedPane.getSelectedComponent() == this.gPanelUserDef) {
      // User-defined schedules store p_base USR with a count of 1; their dates are kept by the
      // user-defined dialog.
      this.scheduleTable.col.put("p_base", "USR");
      this.scheduleTable.col.put("p_count", "1");
    }
    // Ausführen?
    if (this.yesRB.isSelected()) {
      // Start and duration are written only when execution is on; otherwise the previously loaded
      // values stay in the table.
      this.scheduleTable.col.put("exec", "1");
      /* Als String die Zeit darstellen */
      String sStart = getSpinnerValue(((Date) this.startAdjuster.getValue()));
      this.scheduleTable.col.put("start_time", sStart);
      String sDuration = getSpinnerValue(((Date) this.durationAdjuster.getValue()));
      this.scheduleTable.col.put("duration", sDuration);
    } else {
      this.scheduleTable.col.put("exec", "0");
    }
    String absFlag = (String) this.scheduleTable.col.get("abs_flag");
    if (absFlag == null) {
      // abs_flag defaults to "0" when no branch set it, as for daily and weekly schedules.
      this.scheduleTable.col.put("abs_flag", "0");
    } else if (absFlag.equals("")) {
      this.scheduleTable.col.put("abs_flag", "0");
    }
    // Datum im Tabellenformat speichern
    FormatedDate formatter = new FormatedDate();
    // Begin and end texts are converted into the table date format before storage.
    String startDate = formatter.toTableFormat(this.beginTextField.getText());
    this.scheduleTable.col.put("start_date", startDate);
    if (this.useEndCheckBox.isSelected()) {
      String endDate = formatter .toTableFormat(this.endTextField.getText());
      this.scheduleTable.col.put("end_date", endDate);
    } else {
      this.scheduleTable.col.put("end_date", "null");
    }
  }

  private int getSpinnerHours(Date time) {
    // Unpacks the duration spinner: the seconds field counts days, so 1 second and hour 3 give 27
    // hours.
    int seconds = time.getSeconds();
    int hours = time.getHours() + (seconds * 24);
    return hours;
  }

  private int getSpinnerMinutes(Date time) {
    int minutes = time.getMinutes();
    return minutes;

  }

  /**
   * Formats the spinner time as HH:MM; each second of the value counts as 24 hours.
   */
  private String getSpinnerValue(Date time) {
    // First, get Hours
    int seconds = time.getSeconds();
    // A value of 1 day, 03:30 is written as "27:30", which setSpinnerValue turns back into the
    // same spinner value.
    int hours = time.getHours() + (seconds * 24);
    int minutes = time.getMinutes();
    // formated output
    StringBuffer builder = new StringBuffer();
    if (hours < 10) {
      builder.append("0");
    }
    builder.append(hours);
    builder.append(":");
    if (minutes < 10) {
      builder.append("0");
    }
    builder.append(minutes);
    return builder.toString();
  }

	// Funktion zum aufbauen einer dynamischen Query

	String setDynamicQuery(Table t, String tableName, String filterKey)
	{
		// Builds SELECT count(*) with one condition per non-empty key except filterKey, using IS
		// for the text "null" and a quoted literal otherwise; {object=nightly, drive_num=null,
		// id=42} with filter id gives "object='nightly' AND drive_num IS null" in key enumeration
		// order.
		StringBuffer sb = new StringBuffer();
		sb.append( "SELECT count(*) FROM ") ;
		sb.append( tableName);
		sb.append(" WHERE ");
		Enumeration keys = t.col.keys();
		while (keys.hasMoreElements())
		{
			String key = (String) keys.nextElement();
			String val = (String) t.col.get(key);
			if (key != null &&  val != null) {
				if (!key.equals("") && !val.equals("") ) {
					if (key.compareTo(filterKey) != 0 ) {
						sb.append(key);
						if(val.equals("null"))
						{
							sb.append(" IS ");
							Object value = val;
							sb.append(value);
						}
						else
						{
							sb.append("='");
							// single quotes are doubled to keep the SQL literal intact
							Object value = val.replace("'", "''");
							sb.append(value);
							sb.append("'");
						}
						sb.append(" AND ");
					}
				}
			}
		}
		String query = sb.toString();

		// The last five characters are the trailing " AND " appended after the final condition.
		query = query.substring(0, query.length()- 5);
		return query;
	}


	// Funktion zum ueberpruefen, ob das Item schon vorhanden ist

	boolean isInBase(Statement st, String query)
	{
		// True only when the count query returns a first row with a count above zero; an SQL error
		// counts as not present.
		boolean isInDB = false;
		int count;

		try
		{
			if (Trace.actLevel >= 6)
				MessageView.trcTA.trace("Executing Query : '" + query + "'");
			ResultSet rs = st.executeQuery(query);
			if (rs.next())
			{
				count = rs.getInt(1);
				if( count > 0)
				{
					isInDB = true;
				}
			}


		} catch (SQLException ex)
		{
			if (Trace.actLevel >= 1)
				MessageView.trcTA.trace("SQLException: " + ex.getMessage());
		}
		return isInDB;
	}

	boolean changeBase()
	{
		// Saves everything: tables are filled from the controls, the schedule is inserted or
		// updated, each flagged event table is inserted or updated, and the terms row is
		// refreshed; the return value is the last insert result.
		boolean isNewlyInserted = false;
		if (Trace.actLevel >= 7)
			MessageView.trcTA.trace("ScheduleDialog.changeBase() doScheduleTableUpdate="+doScheduleTableUpdate + ", doTableUpdate="+doTableUpdate);

		putValuesToTables();

		// --- Schedule inserten ---
		if (doScheduleTableUpdate)
		{
			updateScheduleTable();
		} else {
			isNewlyInserted = insertScheduleTable();
		}

		// --- TaskEvents inserten oder aktualisieren ---

		if (showingTaskEventTab)
		{
			if (doTableUpdate) {
				updateTaskEventsTable();
			} else {
				isNewlyInserted = insertTaskEventsTable();
			}
		}
		// --- restoreEvents inserten oder aktualisieren ---
		if (showingRestoreEventTab)
		{
			if (doTableUpdate) {
				updateRestoreEventsTable();
			} else {
				isNewlyInserted = insertRestoreEventsTable();
			}
		}
		if (showingMediaEventTab)
		{
			if (doTableUpdate) {
				updateMediaPoolsEventsTable();
			} else {
				isNewlyInserted = insertMediaPoolsEventsTable();
			}
		}
		if (showingCommandEventTab)
		{
			if (doTableUpdate) {
				updateCommandEventsTable();
			} else {
				isNewlyInserted = insertCommandEventsTable();
			}
		}

		Update u = new Update(dbConnection);
		if (Trace.actLevel >= 7)
			MessageView.trcTA.trace("update table terms");

		// Recalculates so termsTable carries current next_exec and next_end before termsExec
		// writes it.
		calculateNextExec();

		u.termsExec(termsTable);
		return isNewlyInserted ;
	}

	private boolean insertCommandEventsTable() {
		// The new id is the highest existing id plus one; the command type is "X" in both the
		// event and the terms row.
		String id = getMaxIDString();
		commandEventsTable.col.put("id", id);
		commandEventsTable.col.put("type", "X");

		Statement st = dbConnection.getDBConnectionStatement();
		String query = setDynamicQuery(commandEventsTable, "command_events", "id");

		// An identical command event already present is not inserted again, and false is returned.
		boolean alreadyInDB = isInBase(st, query);

		if (alreadyInDB)
		{
			return false;
		}
		else
		{
			Insert i = new Insert(dbConnection);
			i.commandEvents(commandEventsTable);
			termsTable.col.put("id"  ,id);
			termsTable.col.put("type","X");
			// Recalculated before the terms insert so the new row carries fresh times.
			calculateNextExec();

			i.terms(termsTable);
			return true;
		}
	}

	private void updateCommandEventsTable()
	{
		Update u = new Update(dbConnection);
		u.commandEvents(commandEventsTable);

		calculateNextExec();

		u.terms(termsTable);
	}

	private boolean insertMediaPoolsEventsTable()
	{
		// Media events get the next id, are checked for an identical row and, when new, get a
		// terms row of type "M".
		String id = getMaxIDString();
		mediaPoolsEventsTable.col.put("id", id);

		Statement st = dbConnection.getDBConnectionStatement();
		String query = setDynamicQuery(mediaPoolsEventsTable, "mediapools_events", "id");

		boolean alreadyInDB = isInBase(st, query);

		if (alreadyInDB)
		{
			return false;
		}
		else
		{
			Insert i = new Insert(dbConnection);
			i.mediaPoolsEvents(mediaPoolsEventsTable);
			termsTable.col.put("id"  ,id);
			termsTable.col.put("type","M");
			calculateNextExec();
			i.terms(termsTable);
			return true;
		}
	}

	private void updateMediaPoolsEventsTable()
	{
		Update u = new Update(dbConnection);
		u.mediaPoolsEvents(mediaPoolsEventsTable);

		calculateNextExec();

		u.terms(termsTable);
	}

	private boolean insertTaskEventsTable()
	{
		String id = getMaxIDString();
		taskEventsTable.col.put("id", id);
		// An empty object falls back to the selected tree item's name.
		if (taskEventsTable.col.get("object").hashCode() == 0) {
			taskEventsTable.col.put("object", selectedItemName);
		}
		// Drive and interface are re-read from the controls right before the duplicate check and
		// insert.
		taskEventsTable.col.put("drive_num", getDrive());
		taskEventsTable.col.put("i_name", getInterface());
		Statement st = dbConnection.getDBConnectionStatement();
		String query = setDynamicQuery(taskEventsTable, "task_events", "id");
		boolean alreadyInDB = isInBase(st, query);
		if (alreadyInDB) {
			return false;
		} else {
			Insert i = new Insert(dbConnection);
			i.taskEvents(taskEventsTable);
			termsTable.col.put("id"  ,id);
			termsTable.col.put("type","B");
			calculateNextExec();
			i.terms(termsTable);
			return true;
		}
	}

	private void updateTaskEventsTable()
	{
		Update u = new Update(dbConnection);
		u.taskEvents(taskEventsTable);

		calculateNextExec();

		u.terms(termsTable);
	}

	private boolean insertRestoreEventsTable()
	{
		// Restore and migration events share restore_events; their terms rows differ only in type
		// "R" or "C".
		String id = getMaxIDString();
		restoreEventsTable.col.put("id", id);
		restoreEventsTable.col.put("drive_num", getDrive());
		restoreEventsTable.col.put("i_name", getInterface());
		Statement st = dbConnection.getDBConnectionStatement();
		String query = setDynamicQuery(restoreEventsTable, "restore_events", "id");
		boolean alreadyInDB = isInBase(st, query);
		if (alreadyInDB)
		{
			return false;
		}
		else
		{
			Insert i = new Insert(dbConnection);
			i.restoreEvents(restoreEventsTable);
			termsTable.col.put("id"  ,id);
			if( dialogType.startsWith("migration")  )
			{
				termsTable.col.put("type","C");
			}
			else
			{
				termsTable.col.put("type","R");
			}
			calculateNextExec();
			i.terms(termsTable);
			return true;
		}
	}

	private void updateRestoreEventsTable()
	{
		Update u = new Update(dbConnection);
		u.restoreEvents(restoreEventsTable);

		calculateNextExec();

		u.terms(termsTable);
	}

	private boolean insertScheduleTable()
	{
		Insert i = new Insert(dbConnection);
		i.schedule(scheduleTable);
		// Always reports an insert, so a new schedule makes changeBase return true unless an event
		// insert overrides it.
		return true;
	}

	private void updateScheduleTable()
	{
		Update u = new Update(dbConnection);
		Insert i = new Insert(dbConnection);

		// The schedule row is first updated under its old name.
		u.schedule(scheduleTable);

		Object data = new_name;
		if (data == null || data.hashCode() == 0) return ;
		// For a rename, a copy is inserted under the new name, every table referring to the old
		// name is pointed at the new one, and only then is the old row deleted, so no reference is
		// left dangling mid-way.
		String sNew = data.toString();
		String sOld = (String) scheduleTable.col.get("name");
		if (! (sNew.equals(sOld)) ) {
			scheduleTable.col.put("name", sNew);

			i.schedule(scheduleTable);
			u.updateSchedule("task_events", sOld, sNew);
			u.updateSchedule("restore_events", sOld, sNew);
			u.updateSchedule("mediapools_events", sOld, sNew);
			u.updateSchedule("command_events", sOld, sNew);
			u.updateSchedule("newday_events", sOld, sNew);
			u.updateSchedule("terms", sOld, sNew);
			Delete d = new Delete(dbConnection);
			d.deleteRow("schedules", "name", sOld);
		}
	}

	private void deleteBase()
	{
		// With an event tab shown only that event and its terms row are deleted; otherwise the
		// schedule, every event on it, its terms rows and its user schedule rows are removed.
		if (gbTrace) System.out.println("ScheduleDialog.deleteBase()");
		boolean deleteInCalSheets = false;
		Delete d = new Delete(dbConnection);
		String idValue = "";
		if (showingTaskEventTab)
		{
			idValue = (String) taskEventsTable.col.get("id");
			d.deleteRow("task_events", "id", idValue);
			d.deleteRow("terms", "id", idValue);
			deleteInCalSheets = true;
		}
		else if (showingRestoreEventTab)
		{
			idValue = (String) restoreEventsTable.col.get("id");
			d.deleteRow("restore_events", "id", idValue);
			d.deleteRow("terms", "id", idValue);
			deleteInCalSheets = true;
		}
		else if (showingMediaEventTab)
		{
			idValue = (String) mediaPoolsEventsTable.col.get("id");
			d.deleteRow("mediapools_events", "id", idValue);
			d.deleteRow("terms", "id", idValue);
			deleteInCalSheets = true;
		}
		else if (showingCommandEventTab)
		{
			idValue = (String) commandEventsTable.col.get("id");
			d.deleteRow("command_events", "id", idValue);
			d.deleteRow("terms", "id", idValue);
			deleteInCalSheets = true;
		}
		else
		{
			d.deleteRow("schedules", "name", currentSchedule);
			d.deleteRow("task_events", "schedule", currentSchedule);
			d.deleteRow("restore_events", "schedule", currentSchedule);
			d.deleteRow("mediapools_events", "schedule", currentSchedule);
			d.deleteRow("command_events", "schedule", currentSchedule);
			d.deleteRow("terms", "schedule", currentSchedule);
			Statement st = dbConnection.getDBConnectionStatement();
			String sql = "DELETE FROM user_scheds WHERE name='" + String.valueOf(currentSchedule).replace("'", "''") + "'";
			String buf = DbUtils.getResult(st, sql);
			if (gbTrace) System.out.println("ScheduleDialog.deleteBase() " + buf + " from " + sql);
		}

		// Version 1.5 has no cal_sheets handling; newer versions delete the event's future
		// cal_sheets entries and all cal_sheets rows of the schedule.
		String dbVersion = Globals.getClipped(dbConnection.getServerName()+"_DBVersion");
		if(dbVersion.equals("1.5") )
		{
			deleteInCalSheets = false;
		} else {
			if (deleteInCalSheets)
			{
				FormatedDate fd = new  FormatedDate();
				TimeService fdate = new TimeAccess(dbConnection.getServerName());
				String current = fd.toTableFormat(fdate.currentDateTime());

				// Only entries starting after the current server time are removed for the event.
				String delete = "DELETE FROM cal_sheets" +
						" WHERE ev_id='"+ String.valueOf(idValue).replace("'", "''") +"'" +
						" AND start>'" +current+"'";
				d.doExecute(delete);
			}
			d.deleteRow("cal_sheets", "schedule", currentSchedule);
		}
	}


	String convertDay(String sDayOfWeek)
	{
		// Maps localized combo text to the stored day key; dayNames[1] (Sunday) becomes "su", and
		// text matching nothing is returned unchanged.
		if (sDayOfWeek.equals(LocalStrings.getString("ScheduleDialog._Day")) )
		{

			sDayOfWeek = "day";
		} else if (sDayOfWeek.equals(LocalStrings.getString("ScheduleDialog._Weekday"))){
			sDayOfWeek = "weekday";
		} else if (sDayOfWeek.equals(LocalStrings.getString("ScheduleDialog._Weekend_day"))){
			sDayOfWeek = "weekendday";
		} else if (sDayOfWeek.equals(dayNames[1])){
			sDayOfWeek = "su";
		} else if (sDayOfWeek.equals(dayNames[2])){
			sDayOfWeek = "mo";
		} else if (sDayOfWeek.equals(dayNames[3])){
			sDayOfWeek = "tu";
		} else if (sDayOfWeek.equals(dayNames[4])){
			sDayOfWeek = "we";
		} else if (sDayOfWeek.equals(dayNames[5])){
			sDayOfWeek = "th";
		} else if (sDayOfWeek.equals(dayNames[6])){
			sDayOfWeek = "fr";
		} else if (sDayOfWeek.equals(dayNames[7])){
			sDayOfWeek = "sa";
		}
		return sDayOfWeek;
	}

	String convertDate(Integer mins, Integer hours, Integer day, Integer month, Integer year)
	{
		// Pads each part to two digits and builds "year/MM/dd HH:mm"; minute 5, hour 9, day 3 and
		// month 7 give "year/07/03 09:05".
		String sHours = hours.toString();
		if (hours.intValue () < 10) {
			sHours = "0" + hours.toString();
		}

		String sMins  = mins.toString();
		if (mins.intValue () < 10) {
			sMins = "0" + mins.toString();
		}

		String sMonth = month.toString();
		if (month.intValue () < 10) {
			sMonth = "0" + month.toString();
		}

		String sDay = day.toString();
		if (day.intValue () < 10) {
			sDay = "0" + day.toString();
		}

		String retS = year.toString() + "/" +
				sMonth +"/"+
				sDay + " "+
				sHours+":"+
				sMins;
		return retS;
	}


	int dayToIndex(String sDayOfWeek)
	{
		// Inverse of the combo order: day kinds 0..2, Monday 3 through Sunday 9; an unknown key
		// gives 0.
		int index = 0;
		if (sDayOfWeek.equals("day") )
		{
			index = 0;
		} else if (sDayOfWeek.equals("weekday")){
			index = 1;
		} else if (sDayOfWeek.equals("weekendday")){
			index = 2;
		} else if (sDayOfWeek.equals("mo")){
			index = 3;
		} else if (sDayOfWeek.equals("tu")){
			index = 4;
		} else if (sDayOfWeek.equals("we")){
			index = 5;
		} else if (sDayOfWeek.equals("th")){
			index = 6;
		} else if (sDayOfWeek.equals("fr")){
			index = 7;
		} else if (sDayOfWeek.equals("sa")){
			index = 8;
		} else if (sDayOfWeek.equals("su")){
			index = 9;
		}
		return index;
	}


	private String today()
	{
		// Server date at midnight in the dialog's date-time text; if parsing fails the result is
		// the empty string.
		TimeService fdate = new TimeAccess(dbConnection.getServerName());
		Date d;

		String currentDate = "";
		try
		{
			d = DateUtils.varStrToDate( fdate.currentDateTime());
			currentDate = DateUtils.dateToDateStr(d);
			return currentDate + " 00:00:00";
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return currentDate;

	}

	private void fillScheduleCB()
	{
		Select select = new Select();
		ComboBox cb = new ComboBox(dbConnection);
		// Loads all schedule names and selects the first when there is any.
		cb.fill(scheduleCB, select.Schedule(),false);
		if (scheduleCB.getItemCount() > 0) scheduleCB.setSelectedIndex(0);
	}

	private String getMaxIDString() {
		// Next id as text; with a highest id of 41 the result is "42", and with none found it is
		// "1".
		int id = getMaxID() + 1;
		String rs = (new Integer (id)).toString ();
		return rs;
	}

	private int getMaxID() {
		// Reads the maximum id through Select.maxId, keeping the last row's value and 0 on no row
		// or error.
		Statement st = dbConnection.getDBConnectionStatement();
		Select sel = new Select();
		String query = sel.maxId();

		int id = 0;

		try {
			if (Trace.actLevel >= 6)
				MessageView.trcTA.trace("Executing Query : '" + query + "'");
			ResultSet rs = st.executeQuery(query);
			while (rs.next()) {
				id = rs.getInt(1);
			}

		} catch (SQLException ex) {
			if (Trace.actLevel >= 1)
				MessageView.trcTA.trace("SQLException: " + ex.getMessage());
		}

		return id;
	}

	private int [] rotateArray(int [] dist, int times)
	{
		// Rotates right in place, once per step; [1,2,3,4,5,6,0] rotated once becomes
		// [0,1,2,3,4,5,6].
		for (int i = 0; i < times ; i++) {
			int last = dist[dist.length-1];
			for (int cnt = dist.length-1; cnt > 0 ; cnt--) {
				dist[cnt]  = dist[cnt-1];
			}
			dist[0]  =   last;
		}
		return dist;
	}


	class SymAction implements ActionListener {
		@Override
        public void actionPerformed(ActionEvent event) {
			// Dispatches button and radio button events by source; each control maps to one
			// handler.
			Object object = event.getSource();
			if (object == Ok)
				Ok_actionPerformed(event);
			else if (object == Apply)
				Apply_actionPerformed(event);
			else if (object == Delete)
				Delete_actionPerformed(event);
			else if (object == Cancel)
				Cancel_actionPerformed(event);
			else if (object == taskAuftragRB)
				taskAuftragRB_actionPerformed(event);
			else if (object == taskAuftragsgruppeRB)
				taskAuftragsgruppeRB_actionPerformed(event);
			else if (object == beginButton)
				beginButton_actionPerformed(event);
			else if (object == endButton)
				endButton_actionPerformed(event);
			else if (object == taskMemButton)
				taskMemButton_actionPerformed(event);
			else if (object == mediaMemButton)
				mediaMemButton_actionPerformed(event);
		}
	}

	private void Ok_actionPerformed(ActionEvent event) {
		// Ok saves through Apply and closes only when Apply reports success, so a failed check
		// keeps the dialog open.
		Ok.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (Apply_actionPerformed(event)) {
			doDisposeAction();
		}
		Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	// ===========================================================================================
	// Button Apply
	// ===========================================================================================
	// Window schliessen : Alle Inhalte pruefen, eintragen in Base, Hauptfenster aktualisieren
	boolean Apply_actionPerformed(ActionEvent event) {

		// Checks input, saves, updates the tree, triggers a reschedule when needed and returns
		// true; each failed check returns false before anything is written.
		if (gbTrace) {
			System.out.println("ScheduleDialog.Apply_actionPerformed() mode: " + dialogType); //$NON-NLS-1$
		}

		// Wait cursor is reset by each failed check or at the end.
		Apply.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// === Allg. Eingaben pruefen ============================================================

		// Begin/Ende Syntax pruefen
		boolean success = ApplyInputCheckForBeginEnd();
		if (!success) {
			return false;
		}

		if (dialogType.equals("scheduleNew")) { //$NON-NLS-1$
			success = ApplyInputCheckForScheduleNew();
			if (!success) {
				return false;
			}
		}

		else if (dialogType.equals("commandNew")) { //$NON-NLS-1$
			success = ApplyInputCheckForCommandNew();
			if (!success) {
				return false;
			}
		}

		else if (dialogType.equals("scheduleProp")) { //$NON-NLS-1$
			success = ApplyInputCheckForScheduleProp();
			if (!success) {
				return false;
			}
		}

		if (dialogType.equals("taskNew")) { //$NON-NLS-1$
			success = ApplyInputCheckForTaskNew();
			if (!success) {
				return false;
			}
		}

		if (dialogType.equals("restoreNew")) { //$NON-NLS-1$
			success = ApplyInputCheckForRestoreNew();
			if (!success) {
				return false;
			}
		}

		// startsWith also covers migrationStart, so the immediate run is checked as well.
		if (dialogType.startsWith("migration")) { //$NON-NLS-1$
			success = ApplyInputCheckForMigration();
			if (!success) {
				return false;
			}
		}

		// === Aktuelle Eingaben in Datenbank eintragen ==========================================

		if (dialogType.equals("migrationStart")) { //$NON-NLS-1$
			// An immediate migration always inserts its generated schedule, even though
			// fillScheduleTab marked it for update.
			doScheduleTableUpdate = false;
		}
		boolean isNewlyInserted = changeBase();

		// === Alle sichtbaren Infos im Treebaum neu setzen ======================================
		ApplyUpdateTreePanel(isNewlyInserted);

		// === Bei geaendertem Schedule den Knoten unter den neuen Schedule haengen
		if ((dialogType.equals("taskProp") || dialogType.equals("restoreProp") || dialogType.equals("migrationProp") //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
				|| dialogType.equals("mediapoolsProp") || dialogType.equals("commandProp")) //$NON-NLS-1$//$NON-NLS-2$
				&& !memSchedule.equals(currentSchedule)) {
			// An event moved to another schedule is removed from its old place and added under the
			// new schedule's node.
			IconNode newParentNode = treePanel.findNode(currentSchedule);
			treePanel.removeCurrentNode();
			addTreeObject(newParentNode);
			treePanel.revalidate();
			treePanel.repaint();
		}

		// === Pruefen, ob Termine fuer den Schedule bestehen
		Statement st = dbConnection.getDBConnectionStatement();
		// Quotes in the name are doubled so it stays one SQL literal.
		String sqlSchedule = currentSchedule == null ? null : currentSchedule.replace("'", "''"); //$NON-NLS-1$ //$NON-NLS-2$
		String sql = "SELECT * FROM terms WHERE schedule='" + sqlSchedule + "'"; //$NON-NLS-1$//$NON-NLS-2$
		String buf = DbUtils.getResult(st, sql);
		// Counts the terms rows of the schedule; any row marks it as newly calculated.
		int iLines = StringUtils.iGetMaxCount(buf, UserDefScheduDialog.gcLineSep);

		if (gbTrace) {
			System.out.println("Apply_actionPerformed() count " + iLines + " lines"); //$NON-NLS-1$//$NON-NLS-2$
		}

		isNewlyCalculated = false;
		if (iLines > 0) {
			isNewlyCalculated = true;
		}

		// New events, immediate migrations and scheduled terms trigger the remote shell for the
		// current schedule, except on database version 1.5.
		if (dialogType.equals("taskNew") || dialogType.equals("restoreNew") //$NON-NLS-1$//$NON-NLS-2$
				|| dialogType.equals("mediapoolsNew") || dialogType.equals("commandNew") //$NON-NLS-1$//$NON-NLS-2$
				|| dialogType.equals("migrationStart") || isNewlyCalculated) { //$NON-NLS-1$
			String dbv = Globals.getClipped(dbConnection.getServerName() + "_DBVersion"); //$NON-NLS-1$
			if (!dbv.equals("1.5")) { //$NON-NLS-1$
				if (gbTrace) {
					System.out.println("Apply_actionPerformed() call SesamRemoteShell for " + currentSchedule); //$NON-NLS-1$
				}
				SesamRemoteShell srs = new SesamRemoteShell(dbConnection);
				srs.makeCommandString("A", "dailySchedule", "", "", "", currentSchedule, "", "", "", ""); //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$//$NON-NLS-6$//$NON-NLS-7$//$NON-NLS-8$//$NON-NLS-9$//$NON-NLS-10$
				srs.callRemoteShel();
			}
		}

		if (dialogType.equals("migrationStart")) { //$NON-NLS-1$
			TimedDialog timedDialog = new TimedDialog(
					sTitle,
					"", LocalStrings.getString("ScheduleDialog.Migration_started"), "", 1500); //$NON-NLS-1$ //$NON-NLS-2$
			timedDialog.setModal(true);
			timedDialog.show();
		}

		Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		return true;

	}

	/**
	 * A newly inserted item gets a new node; an immediate migration changes nothing; otherwise the
	 * current node is relabelled with priority and name and its icon follows the exec flag.
	 */
	private void ApplyUpdateTreePanel(boolean isNewlyInserted) {
		if (dialogType.indexOf("New") > 0 && isNewlyInserted) { //$NON-NLS-1$
			this.addTreeObject();
			return;
		}

		if (dialogType.equals("migrationStart")) { //$NON-NLS-1$
			return;
		}

		StringBuffer sb = new StringBuffer();
		if (dialogType.equals("scheduleProp")) { //$NON-NLS-1$
			sb.append(currentSchedule);
		} else if (dialogType.startsWith("taskProp")) { //$NON-NLS-1$
			sb.append(LocalStrings.getString("ScheduleDialog._Prio")).append( //$NON-NLS-1$
					(String) taskEventsTable.col.get("priority")).append(") "); //$NON-NLS-1$
			if (dialogType.equals("taskPropAuftrag")) { //$NON-NLS-1$
				sb.append((String) taskEventsTable.col.get("schedule")); //$NON-NLS-1$
			} else if (dialogType.equals("taskProp")) { //$NON-NLS-1$
				sb.append((String) taskEventsTable.col.get("object")); //$NON-NLS-1$
			}
		} else if (dialogType.startsWith("restoreProp")) { //$NON-NLS-1$
			sb.append(LocalStrings.getString("ScheduleDialog._Prio")).append( //$NON-NLS-1$
					(String) restoreEventsTable.col.get("priority")).append(") "); //$NON-NLS-1$
			if (dialogType.equals("restorePropAuftrag")) { //$NON-NLS-1$
				sb.append((String) restoreEventsTable.col.get("schedule")); //$NON-NLS-1$
			} else if (dialogType.equals("restoreProp")) { //$NON-NLS-1$
				sb.append((String) restoreEventsTable.col.get("object")); //$NON-NLS-1$
			}
		} else if (dialogType.startsWith("migrationProp")) { //$NON-NLS-1$
			sb.append(LocalStrings.getString("ScheduleDialog._Prio")).append( //$NON-NLS-1$
					(String) restoreEventsTable.col.get("priority")).append(") "); //$NON-NLS-1$
			if (dialogType.equals("migrationPropAuftrag")) { //$NON-NLS-1$
				sb.append((String) restoreEventsTable.col.get("schedule")); //$NON-NLS-1$
			} else if (dialogType.equals("migrationProp")) { //$NON-NLS-1$
				sb.append((String) restoreEventsTable.col.get("object")); //$NON-NLS-1$
			}

		} else if (dialogType.startsWith("mediapoolsProp")) { //$NON-NLS-1$
			sb.append(LocalStrings.getString("ScheduleDialog._Prio")).append( //$NON-NLS-1$
					(String) mediaPoolsEventsTable.col.get("priority")).append(") "); //$NON-NLS-1$
			if (dialogType.equals("mediapoolsPropComponent")) { //$NON-NLS-1$
				sb.append((String) mediaPoolsEventsTable.col.get("schedule")); //$NON-NLS-1$
			} else if (dialogType.equals("mediapoolsProp")) { //$NON-NLS-1$
				sb.append((String) mediaPoolsEventsTable.col.get("object")); //$NON-NLS-1$
			}
		} else if (dialogType.startsWith("commandProp")) { //$NON-NLS-1$
			sb.append(LocalStrings.getString("ScheduleDialog._Prio")).append( //$NON-NLS-1$
					(String) commandEventsTable.col.get("priority")).append(") "); //$NON-NLS-1$
			sb.append((String) commandEventsTable.col.get("object")); //$NON-NLS-1$
		}

		String iconString;
		Object data = scheduleTable.col.get("exec"); //$NON-NLS-1$
		// Nodes of executed schedules use the "schedule" icon, others "schedule_off".
		if (data != null && data.toString().equalsIgnoreCase("1")) { //$NON-NLS-1$
			iconString = "schedule"; //$NON-NLS-1$
		} else {
			iconString = "schedule_off"; //$NON-NLS-1$
		}
		treePanel.modifyCurrentNode(sb.toString(), iconString);
	}

	// ===========================================================================================
	// New Backup Event = Task
	// ===========================================================================================
	// Eingaben pruefen
	private boolean ApplyInputCheckForTaskNew() {

		// A new task event needs a task or a task group chosen in the visible combo; focus returns
		// to that combo on failure.
		if ((taskAuftragRB.isSelected() && taskAuftragCB.getSelectedItem() == null) || //
				(taskAuftragsgruppeRB.isSelected() && taskAuftragsgruppeCB.getSelectedItem() == null)) {
			JOptionPane.showMessageDialog(
					this,
					LocalStrings.getString("ScheduleDialog.Dialog_Please_enter_all_input_fields"), //$NON-NLS-1$
					LocalStrings.getString("ScheduleDialog.Dialog_New_backup_event"), 1); //$NON-NLS-1$

			if (taskAuftragRB.isSelected()) {
				taskAuftragCB.requestFocus();
			} else {
				taskAuftragsgruppeCB.requestFocus();
			}

			Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		}

		return true;
	}

	// ===========================================================================================
	// New Restore Event = Restore
	// ===========================================================================================
	// Eingaben pruefen
	private boolean ApplyInputCheckForRestoreNew() {
		// A new restore event needs a restore task name in the source panel.
		if (getRestoreTaskEventPanel().getRestoreTaskname().length() == 0) {
			JOptionPane.showMessageDialog(
					this,
					LocalStrings.getString("ScheduleDialog.Dialog_Please_enter_saveset_name"), //$NON-NLS-1$
					LocalStrings
							.getString("ScheduleDialog.Dialog_New_restore_event"), 1); //$NON-NLS-1$
			getRestoreTaskEventPanel().getJComboBoxRestoreTaskname().requestFocus();
			return false;
		}
		return true;
	}

	// ===========================================================================================
	// New Migration Event = Migration
	// ===========================================================================================
	// Eingaben pruefen
	private boolean ApplyInputCheckForMigration() {
		// Migration target pool and drive must differ from the source pool and drive stored for
		// the chosen restore task; both source values are kept in fields.
		String rTask = (String) getRestoreTaskEventPanel().getJComboBoxRestoreTaskname()
				.getSelectedItem();
		srcPool = getSourcePool(rTask);

		String targetPool = getTaskMediaPool();
		if (srcPool.equals(targetPool)) {
			JOptionPane
					.showMessageDialog(
							this,
							LocalStrings
									.getString("ScheduleDialog.Dialog_Target_pool_must_not_be_the_same_as_source_pool"), //$NON-NLS-1$
							LocalStrings
									.getString("ScheduleDialog.Dialog_New_migration_event"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
			taskMedienPoolCB.requestFocus();
			return false;
		}

		srcDrive = getSourceDrive(rTask);
		String targetDrive = getDrive();
		// getDrive returns "null" for no drive, so only a real drive equal to the source drive is
		// rejected.
		if (srcDrive.equals(targetDrive)) {
			JOptionPane
					.showMessageDialog(
							this,
							LocalStrings
									.getString("ScheduleDialog.Dialog_Target_drive_must_not_be_the_same_as_source_drive"), //$NON-NLS-1$
							LocalStrings
									.getString("ScheduleDialog.Dialog_New_migration_event"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
			taskDriveCB.requestFocus();
			return false;
		}
		return true;
	}

	// ===========================================================================================
	// Begin/Ende Syntax pruefen
	// ===========================================================================================

	private boolean ApplyInputCheckForBeginEnd() {
		// Begin must parse as a date; end must parse too unless empty.
		boolean bIsValid = false, eIsValid = false;

		bIsValid = doVerify(beginTextField);

		if (endTextField.getText().trim().equals("")) { //$NON-NLS-1$
			eIsValid = true;
		} else {
			eIsValid = doVerify(endTextField);
		}

		if (!bIsValid) {
			JOptionPane.showMessageDialog(this,
					LocalStrings.getString("ScheduleDialog.Dialog_Please_correct_value_in_field_begin"), //$NON-NLS-1$
					LocalStrings.getString("ScheduleDialog.Dialog_Checking_syntax"), //$NON-NLS-1$
					1);
			Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		}

		if (!eIsValid) {
			JOptionPane.showMessageDialog(this,
					LocalStrings.getString("ScheduleDialog.Dialog_Please_correct_value_in_filed_end"), //$NON-NLS-1$
					LocalStrings.getString("ScheduleDialog.Dialog_Checking_syntax"), //$NON-NLS-1$
					1);
			Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		}
		return true;
	}

	// ===========================================================================================
	// Schedule Properties
	// ===========================================================================================

	private boolean ApplyInputCheckForScheduleProp() {

		// Eingaben pruefen
		if (!currentSchedule.equals(scheduleTextField.getText())) {

			// Checks only apply when the name was changed: an empty name is rejected, and so is a
			// name already in the schedule combo.
			if (scheduleTextField.getText().length() < 1) {
				TimedDialog timedDialog = new TimedDialog(
						LocalStrings.getString("ScheduleDialog.Dialog_Schedule"), //$NON-NLS-1$
						"", //$NON-NLS-1$
						LocalStrings.getString("ScheduleDialog.Dialog_Please_enter_new_schedule_name"), //$NON-NLS-1$
						"", //$NON-NLS-1$
						1500);
				timedDialog.setModal(true);
				timedDialog.show();

				scheduleTextField.requestFocus();
				Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

				// fenster bleibt aktiv, bis Fehler korrigiert bzw.
				// CANCEL_RETURN_CODE, bzw. dispose()
				return false;
			} else {
				// schauen, ob der Schedule-Name schon vergeben ist

				int anz = scheduleCB.getItemCount();

				for (int i = 0; i <= anz; i++) {
					if (scheduleTextField.getText().equals((String) scheduleCB.getItemAt(i))) {
						// Fehlermeldung:
						TimedDialog timedDialog = new TimedDialog(
								LocalStrings.getString("ScheduleDialog.Dialog_Schedule"), //$NON-NLS-1$
								LocalStrings.getString("ScheduleDialog.Dialog_The_schedule_name"), //$NON-NLS-1$
								LocalStrings.getString("ScheduleDialog.Dialog_backslashes") //$NON-NLS-1$
										+ scheduleTextField.getText(),
								LocalStrings.getString("ScheduleDialog.Dialog_Is_already_in_use"), //$NON-NLS-1$
								1500);
						timedDialog.setModal(true);
						timedDialog.show();

						i = anz + 1;
						Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						return false;
					}
				}
			}
		}
		return true;
	}

	// ===========================================================================================
	// New Command-Event
	// ===========================================================================================
	// Eingaben pruefen

	private boolean ApplyInputCheckForCommandNew() {
		String s1 = cmdObject.getText();
		String s2 = cmdCommand.getText();
		String s4;

		// Object, command and client are required.
		s4 = (String) cmdClientCB.getSelectedItem();

		if (s1.equals("") || s2.equals("") || s2.equals("") || s4 == null) { //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
			JOptionPane.showMessageDialog(
					this,
					LocalStrings.getString("ScheduleDialog.Dialog_Please_enter_all_input_fields"), //$NON-NLS-1$
					LocalStrings.getString("ScheduleDialog.Dialog_New_command_event"), 1); //$NON-NLS-1$
			cmdObject.requestFocus();
			Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		} else if (s1.length() > 50) {
			// Objects longer than 50 characters are cut to 50, the same limit the key filter
			// applies while typing.
			s1 = s1.substring(0, 50);
			cmdObject.setText(s1);
		}

		return true;
	}

	// ===========================================================================================
	// New Schedule
	// ===========================================================================================
	// Eingaben pruefen
	private boolean ApplyInputCheckForScheduleNew() {
		// New schedules need a non-empty name not already in the schedule combo.
		String scheduleName = scheduleTextField.getText();
		if (scheduleName.length() < 1) {
			TimedDialog timedDialog = new TimedDialog(
					LocalStrings.getString("ScheduleDialog.Dialog_New_Schedule"), //$NON-NLS-1$
					"", // Text Line 1
					LocalStrings.getString("ScheduleDialog.Dialog_Please_enter_a_schedule_name"), //$NON-NLS-1$
					"", // Text Line 3
					1500);
			timedDialog.setModal(true);
			timedDialog.show();

			scheduleTextField.requestFocus();
			Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

			// Fenster bleibt aktiv, bis Fehler korrigiert bzw.
			// CANCEL_RETURN_CODE, bzw. dispose()
			return false;
		} else {
			// schauen, ob der Schedule-Name schon vergeben ist
			int anz = scheduleCB.getItemCount();
			for (int i = 0; i <= anz; i++) {
				if (scheduleName.equals((String) scheduleCB.getItemAt(i))) {
					// Fehlermeldung:
					TimedDialog timedDialog = new TimedDialog(
							LocalStrings.getString("ScheduleDialog.Dialog_New_Schedule"), //$NON-NLS-1$
							LocalStrings.getString("ScheduleDialog.Dialog_The_schedule_name"), //$NON-NLS-1$
							LocalStrings.getString("ScheduleDialog.Dialog_backslashes") //$NON-NLS-1$
									+ scheduleName,
							LocalStrings.getString("ScheduleDialog.Dialog_Is_already_in_use"), //$NON-NLS-1$
							1500);
					timedDialog.setModal(true);
					timedDialog.show();

					i = anz + 1;
					Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					return false;
				}
			}
		}
		return true;
	}

	// ===========================================================================================
	// Button Delete
	// ===========================================================================================
	/**
	 * Delete the selected schedule and its tree node. If events still reference
	 * the schedule, the ScheduleDelDialog is shown instead.
	 * 
	 * @param e
	 */
	private void Delete_actionPerformed(ActionEvent e) {

		if (gbTrace) {
			System.out.println("ScheduleDialog.Delete_actionPerformed()"); //$NON-NLS-1$
		}

		Delete.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// Name und Parent des Objektes ermitteln
		String iconName = treePanel.getCurrentNode().getIconName();
		// Without an icon name on the current node nothing is deleted.
		if (iconName == null) {
			return;
		}

		// get schedule
		String itemName = treePanel.getSelectedNodeString();
		// The selected node text is used as the schedule name in the reference counts, with quotes
		// doubled.
		String sqlItemName = itemName == null ? null : itemName.replace("'", "''"); //$NON-NLS-1$ //$NON-NLS-2$
		boolean references = false;
		String query;
		int count = 0;
		Statement st = dbConnection.getDBConnectionStatement();

		// check for references on other tables, task_events, mediapools_events,
		// command_events, newday_events
		query = "SELECT count(*) FROM task_events WHERE schedule = '" + sqlItemName + "'"; //$NON-NLS-1$//$NON-NLS-2$
		// Counts task_events rows on the schedule; the following queries run only while no
		// reference has been found, so the first hit stops the search.
		try {
			if (Trace.actLevel >= 6) {
				MessageView.trcTA.trace("Executing Query : '" + query + "'"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			java.sql.ResultSet rs = st.executeQuery(query);
			if (rs.next()) {
				count = rs.getInt(1);
				if (count > 0) {
					references = true;
				}
			}
		} catch (SQLException ex) {
			if (Trace.actLevel >= 1) {
				MessageView.trcTA.trace("SQLException: " + ex.getMessage()); //$NON-NLS-1$
			}
		}

		if (!references) {
			query = "SELECT count(*) FROM mediapools_events WHERE schedule = '" + sqlItemName + "'"; //$NON-NLS-1$//$NON-NLS-2$
			try {
				if (Trace.actLevel >= 6) {
					MessageView.trcTA.trace("Executing Query : '" + query + "'"); //$NON-NLS-1$ //$NON-NLS-2$
				}
				java.sql.ResultSet rs = st.executeQuery(query);
				if (rs.next()) {
					count = rs.getInt(1);
					if (count > 0) {
						references = true;
					}
				}
			} catch (SQLException ex) {
				if (Trace.actLevel >= 1) {
					MessageView.trcTA.trace("SQLException: " + ex.getMessage()); //$NON-NLS-1$
				}
			}
		}

		if (!references) {
			query = "SELECT count(*) FROM command_events WHERE schedule = '" + sqlItemName + "'"; //$NON-NLS-1$//$NON-NLS-2$
			try {
				if (Trace.actLevel >= 6) {
					MessageView.trcTA.trace("Executing Query : '" + query + "'"); //$NON-NLS-1$ //$NON-NLS-2$
				}

				java.sql.ResultSet rs = st.executeQuery(query);
				if (rs.next()) {
					count = rs.getInt(1);
					if (count > 0) {
						references = true;
					}
				}
			} catch (SQLException ex) {
				if (Trace.actLevel >= 1) {
					MessageView.trcTA.trace("SQLException: " + ex.getMessage()); //$NON-NLS-1$
				}
			}
		}

		if (!references) {
			query = "SELECT count(*) FROM newday_events WHERE schedule = '" + sqlItemName + "'"; //$NON-NLS-1$//$NON-NLS-2$
			try {
				if (Trace.actLevel >= 6) {
					MessageView.trcTA.trace("Executing Query : '" + query + "'"); //$NON-NLS-1$ //$NON-NLS-2$
				}
				java.sql.ResultSet rs = st.executeQuery(query);
				if (rs.next()) {
					count = rs.getInt(1);
					if (count > 0) {
						references = true;
					}
				}
			} catch (SQLException ex) {
				if (Trace.actLevel >= 1) {
					MessageView.trcTA.trace("SQLException: " + ex.getMessage()); //$NON-NLS-1$
				}
			}
		}

		// A referenced schedule is handed to ScheduleDelDialog instead of being deleted here.
		if (references) {
			ScheduleDelDialog scheduleDelDlg = new ScheduleDelDialog(parent, itemName, dbConnection);
			scheduleDelDlg.show();
		} else {
			// Rueckfrage, ob der Eintrag wirklich geloescht werden soll
			String string1 = LocalStrings.getString("ScheduleDialog._yes"); //$NON-NLS-1$
			String string2 = LocalStrings.getString("ScheduleDialog._no"); //$NON-NLS-1$
			Object[] options = { string1, string2 };
			// The question defaults to the no option.
			int reply = JOptionPane
					.showOptionDialog(
							this,
							"\n" + delText + " '" + itemName //$NON-NLS-1$ //$NON-NLS-2$
									+ LocalStrings.getString("ScheduleDialog.Dialog_Delete") //$NON-NLS-1$
									+ LocalStrings.getString("ScheduleDialog.Dialog_Are_you_sure"), //$NON-NLS-1$
							sTitle, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
							options, string2);

			if (reply == JOptionPane.YES_OPTION) {
				// On yes the rows are deleted, the node is removed from the tree and the dialog
				// closes.
				deleteBase();
				treePanel.removeNode(treePanel.getSelectedNode());
				doDisposeAction();
			}
		}
		Delete.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	// ===========================================================================================
	// Button Cancel
	// ===========================================================================================
	// Window schliessen : Keine Inhalte in Datenbank eintragen, Hauptfenster
	// unveraendert
	private void Cancel_actionPerformed(ActionEvent event) {
		// Closes without writing anything.
		doDisposeAction();
		return;
	}

	// ===========================================================================================
	// Backup Auftrag oder Auftragsgruppe
	// ===========================================================================================

	private void taskAuftragRB_actionPerformed(ActionEvent event) {
		// Shows the task combo and hides the group combo, which share the same bounds.
		taskAuftragCB.setVisible(true);
		taskAuftragsgruppeCB.setVisible(false);
		super.repaint();
		return;
	}

	private void taskAuftragsgruppeRB_actionPerformed(ActionEvent event) {
		taskAuftragsgruppeCB.setVisible(true);
		taskAuftragCB.setVisible(false);
		super.repaint();

		return;
	}

    /**
     * Calendar handling
     */
    private void beginButton_actionPerformed(ActionEvent event) {
	// Sums the locations of the begin field and its parents up to the dialog, adds the dialog's
	// own location and 21 pixels, so the calendar opens just below the field; "begin" is the key
	// updateTextField recognises.
	if(isFillDialogFinished) {
	    Component comp = beginTextField;

	    int x = 0;
	    int y = 0;
	    while(comp != this) {
		x+=comp.getLocation().x;
		y+=comp.getLocation().y;
		comp=comp.getParent();
	    }

	    x+=comp.getLocation().x;
	    y+=comp.getLocation().y+21;

	    CalendarDialog dlg=new CalendarDialog(parent,this,"begin",LocalStrings.getString("ScheduleDialog.Dialog_Calendar"),x,y);
	    dlg.show();
	}
    }

    public void updateTextField(String whichField,String newDate) {
	String last = "";
	FormatedDate formattedDate = new FormatedDate();
	// The chosen date gets midnight appended; "begin" updates the begin field and start_date, any
	// other key the end field and end_date, and the next run is recalculated.
	String dateTime = new StringBuffer().append(newDate).append(" 00:00:00").toString();
	if(whichField.equals("begin")) {
	    last = beginTextField.getText();
	    if(dateTime!=last) {
		beginTextField.setText(dateTime);
		scheduleTable.col.put("start_date",formattedDate.toTableFormat(dateTime));
	    }
	} else {
	    last = endTextField.getText();
	    if(dateTime!=last) {
		endTextField.setText(dateTime);
		scheduleTable.col.put("end_date",formattedDate.toTableFormat(dateTime));
	    }
	}

	calculateNextExec();
    }

    private void endButton_actionPerformed(ActionEvent event) {
	if(isFillDialogFinished) {
	    // The end calendar only opens while an end date is in use.
	    if(useEndCheckBox.isSelected()) {
		Component comp = endTextField;

		int x = 0;
		int y = 0;
		while(comp != this) {
		    x+=comp.getLocation().x;
		    y+=comp.getLocation().y;
		    comp=comp.getParent();
		}

		x+=comp.getLocation().x;
		y+=comp.getLocation().y+21;

		CalendarDialog dlg=new CalendarDialog(parent,this,"end",LocalStrings.getString("ScheduleDialog.Dialog_Calendar"),x,y);
		dlg.show();
	    }
	}
    }

    private void pBaseTabbedPane_stateChanged(ChangeEvent event) {
	// Monthly and yearly tabs re-apply the enablement of their selected variant.
	if(pBaseTabbedPane.getSelectedComponent() == monthlyPanel) {
	    switchMonthly(monthlyTagRB.isSelected());
	} else if(pBaseTabbedPane.getSelectedComponent() == yearlyPanel) {
	    switchYearly(yearlyAbsRB.isSelected());
	}

	// With user-defined schedules allowed, every tab change closes and recreates gUDSD and shows
	// it for the current schedule when the user-defined tab is chosen.
	if(gbUseUDSD) {
	    if(gUDSD!=null) {
		gUDSD.vCloseTable();
		gUDSD=null;
	    }

	    if(gUDSD==null) {
		gUDSD=new UserDefScheduDialog(this);
	    }
	    if(pBaseTabbedPane.getSelectedComponent() == gPanelUserDef) {
		if(gUDSD!=null)
		    gUDSD.vShow(currentSchedule);
	    }
	}

	// Recalculates for the new cycle and re-evaluates whether Ok and Apply may be used.
	calculateNextExec();
	setButtons();
    }

    class SymItem implements ItemListener {
	@Override
	public void itemStateChanged(ItemEvent event) {
	    // Only SELECTED events are dispatched; DESELECTED events return before the source is
	    // checked.
	    if(event.getStateChange() == ItemEvent.DESELECTED)
		return;
	    Object object = event.getSource();
	    if(object == dailyDaysRB)
		dailyDaysRB_itemStateChanged(event);
	    else if(object == dailyHoursRB)
		dailyHoursRB_itemStateChanged(event);
	    else if(object == dailyMinutesRB)
		dailyMinutesRB_itemStateChanged(event);
	    else if(object == weeklyMoCB)
		weeklyMoCB_itemStateChanged(event);
	    else if(object == weeklyDiCB)
		weeklyDiCB_itemStateChanged(event);
	    else if(object == weeklyMiCB)
		weeklyMiCB_itemStateChanged(event);
	    else if(object == weeklyDoCB)
		weeklyDoCB_itemStateChanged(event);
	    else if(object == weeklyFrCB)
		weeklyFrCB_itemStateChanged(event);
	    else if(object == weeklySaCB)
		weeklySaCB_itemStateChanged(event);
	    else if(object == weeklySoCB)
		weeklySoCB_itemStateChanged(event);
	    else if(object == yearlyAbsMonatCB)
		yearlyAbsMonatCB_itemStateChanged(event);
	    else if(object == taskMedienPoolCB)
		taskMedienPoolCB_itemStateChanged(event);
	    else if(object == medienPoolCB)
		medienPoolCB_itemStateChanged(event);
	    else if(object == scheduleCB)
		scheduleCB_itemStateChanged(event);
	    else if(object == yesRB)
		yesRB_itemStateChanged(event);
	    else if(object == noRB)
		noRB_itemStateChanged(event);
	    else if(object == useEndCheckBox)
		useEndCheckBox_itemStateChanged(event);
	    else if(object == yearlyAbsRB)
		yearlyAbsRB_itemStateChanged(event);
	    else if(object == yearlyRelRB)
		yearlyRelRB_itemStateChanged(event);
	    else if(object == monthlyTagRB)
		monthlyTagRB_itemStateChanged(event);
	    else if(object == monthlyMonatRB)
		monthlyMonatRB_itemStateChanged(event);
	    else if(object == monthlyAmErstenZweitenCB)
		monthlyAmErstenZweitenCB_itemStateChanged(event);
	    else if(object == monthlyAmWochentagCB)
		monthlyAmWochentagCB_itemStateChanged(event);
	    else if(object == yearlyRelErstenZweitenCB)
		yearlyRelErstenZweitenCB_itemStateChanged(event);
	    else if(object == yearlyRelWochentagCB)
		yearlyRelWochentagCB_itemStateChanged(event);
	    else if(object == yearlyRelMonatCB)
		yearlyRelMonatCB_itemStateChanged(event);
	    else if(object == taskDriveCB)
		taskDriveCB_itemStateChanged(event);
	}
    }

    class RestoreTasknameItem implements ItemListener {

	@Override
	public void itemStateChanged(ItemEvent e) {
	    Object object = e.getSource();
	    // A different restore task name refreshes drive group and drive lists.
	    if(object == getRestoreTaskEventPanel().getJComboBoxRestoreTaskname()) {
		fillMediaEntries();
		fillDriveGrp_and_Interfaces();
	    }
	}
    }

    private void dailyDaysRB_itemStateChanged(ItemEvent event) {
	if(event.getStateChange() == ItemEvent.SELECTED)
	    calculateNextExec();
    }

    private void dailyHoursRB_itemStateChanged(ItemEvent event) {
	if(event.getStateChange() == ItemEvent.SELECTED)
	    calculateNextExec();
    }

    private void dailyMinutesRB_itemStateChanged(ItemEvent event) {
	if(event.getStateChange() == ItemEvent.SELECTED)
	    calculateNextExec();
    }

    private void weeklyMoCB_itemStateChanged(ItemEvent event) {
	// Recalculation first, then setButtons, so an empty weekday selection still ends with Ok and
	// Apply disabled.
	calculateNextExec();
	setButtons();
    }

    private void weeklyDiCB_itemStateChanged(ItemEvent event) {
	calculateNextExec();
	setButtons();
    }

    private void weeklyMiCB_itemStateChanged(ItemEvent event) {
	calculateNextExec();
	setButtons();
    }

    private void weeklyDoCB_itemStateChanged(ItemEvent event) {
	calculateNextExec();
	setButtons();
    }

    private void weeklyFrCB_itemStateChanged(ItemEvent event) {
	calculateNextExec();
	setButtons();
    }

    private void weeklySaCB_itemStateChanged(ItemEvent event) {
	calculateNextExec();
	setButtons();
    }

    private void weeklySoCB_itemStateChanged(ItemEvent event) {
	calculateNextExec();
	setButtons();
    }

    private void yearlyAbsMonatCB_itemStateChanged(ItemEvent event) {
	if(event.getStateChange() == ItemEvent.SELECTED)
	    calculateNextExec();
    }

    private void taskMedienPoolCB_itemStateChanged(ItemEvent e) {
	// Task dialogs, which have no restore table, rebuild drive group, drives and interfaces;
	// restore and migration dialogs only refill the drives of the new pool.
	if(restoreEventsTable == null)
	    fillDriveGrp_and_Interfaces();
	else if(e.getStateChange() == ItemEvent.SELECTED)
	    fillTaskDriveCB();
    }

    /**
     * Doubles single quotes so a value can be placed inside an SQL string literal.
     */
    private static String sqlQuote(Object value) {
	// Doubles single quotes; null stays null.
	return value == null ? null : value.toString().replace("'", "''");
    }

    private void fillTaskDriveCB() {
	// Lists the drives of the selected task pool's drive group, without a blank entry, and selects
	// the first.
	driveCBModel.clear();

	ComboBox cb = new ComboBox(dbConnection);
	String query =  new StringBuffer().append(" SELECT hw_drives.drive_num") //$NON-NLS-1$
		.append(" FROM hw_drives, media_pools") //$NON-NLS-1$
		.append(" WHERE media_pools.drive_grp = hw_drives.grp_id") //$NON-NLS-1$
		.append(" AND ((media_pools.name='").append(sqlQuote(getTaskMediaPool())) //$NON-NLS-1$
		.append("'))").toString(); //$NON-NLS-1$
	cb.fill(driveCBModel, query, false);

	if(!driveCBModel.isEmpty()) {
	    taskDriveCB.setSelectedIndex(0);
	}

    }

    private void medienPoolCB_itemStateChanged(ItemEvent event) {
	Statement st = dbConnection.getDBConnectionStatement();
	String strat = null;
	String selected = (String)medienPoolCB.getSelectedItem();

	// Shows the strategy of the newly selected pool, then rebuilds drive group and drives for it.
	if(selected!=null) {
	    String query = new StringBuffer().append(" SELECT media_strg FROM media_pools WHERE name='").append(sqlQuote(selected)).append("'").toString(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	    try {
		if (Trace.actLevel >= 6) MessageView.trcTA.trace(new StringBuffer().append("Executing Query : '").append(query).append("'").toString()); //$NON-NLS-1$ //$NON-NLS-2$
		ResultSet rs = st.executeQuery(query);
		while (rs.next()) {
		    strat = rs.getString(1);
		}
	    }
	    catch (SQLException ex) {
		if (Trace.actLevel >= 1) MessageView.trcTA.trace(new StringBuffer().append("SQLException: ").append(ex.getMessage()).toString()); //$NON-NLS-1$
	    }
	}
	try {
	    wechselstrategieTextField.setText(strat);
	} catch(Exception e) {
	    // do nothing
	}
	fillMediaEntries();
    }

    private void scheduleCB_itemStateChanged(ItemEvent event) {
	// Picking another schedule after loading marks the choice with isDefined and loads that
	// schedule into the controls.
	if(event.getStateChange() == ItemEvent.SELECTED && isFillDialogFinished) {
	    isDefined=true;
	    currentSchedule = (String)scheduleCB.getSelectedItem();
	    fillScheduleTab();
	}
    }

    private void useEndCheckBox_itemStateChanged(ItemEvent event) {
	// Checking fills the end field from the stored end date or today, unchecking disables it, and
	// both recalculate.
	if(isFillDialogFinished) {
	    if(useEndCheckBox.isSelected()) {
		String endDate = (String) scheduleTable.col.get("end_date");
		// A missing or empty stored end date shows today; otherwise the stored timestamp is
		// reformatted for display.
		if(endDate == null || endDate.equals("")) {
		    endTextField.setText(today());
		} else {
		    Date date = DateUtils.timeStampStrToDate(endDate);
		    endDate = DateUtils.dateToDateTimeStr(date);
		    endTextField.setText(endDate);
		}
		endTextField.setEnabled(true);
	    } else
		endTextField.setEnabled(false);
	    calculateNextExec();
	}
    }

    private void yesRB_itemStateChanged(ItemEvent event) {
	// Both exec radio buttons re-apply field enablement and recalculate.
	if(event.getStateChange() == ItemEvent.SELECTED) {
	    switchEditableObjects();
	    calculateNextExec();
	}}

    private void noRB_itemStateChanged(ItemEvent event) {
	if(event.getStateChange()==ItemEvent.SELECTED) {
	    switchEditableObjects();
	    calculateNextExec();
	}
    }

    private void switchYearly(boolean absolute) {
	// true enables the absolute month, day and year controls and disables the relative ones, and
	// false the reverse; the offset follows the relative side only when the column exists.
	yearlyAbsMonatCB.setEnabled(absolute);
	yearlyAbsErstenZweitenAdjuster.setEnabled(absolute);
	yearlyAbsJahreAdjuster.setEnabled(absolute);
	yearlyRelErstenZweitenCB.setEnabled(!absolute);
	yearlyRelWochentagCB.setEnabled(!absolute);
	yearlyRelMonatCB.setEnabled(!absolute);
	yearlyRelJahreAdjuster.setEnabled(!absolute);
	if(useOffsetColumn)
	    yearlyRelOffsetAdjuster.setEnabled(!absolute);
    }

    private void yearlyAbsRB_itemStateChanged(ItemEvent event) {
	if(event.getStateChange() == ItemEvent.SELECTED) {
	    switchYearly(true);
	    calculateNextExec();
	}
    }

    private void yearlyRelRB_itemStateChanged(ItemEvent event) {
	if(event.getStateChange() == ItemEvent.SELECTED) {
	    switchYearly(false);
	    calculateNextExec();
	}
    }

    private void switchMonthly(boolean tagBased) {
	// true enables the day-of-month controls and disables the relative ones, and false the
	// reverse.
	monthlyTagAdjuster.setEnabled(tagBased);
	monthlyMonateAdjuster.setEnabled(tagBased);
	monthlyAmErstenZweitenCB.setEnabled(!tagBased);
	monthlyAmWochentagCB.setEnabled(!tagBased);
	monthlyAmMonateAdjuster.setEnabled(!tagBased);
	if(useOffsetColumn)
	    monthlyRelOffsetAdjuster.setEnabled(!tagBased);
    }

    private void monthlyTagRB_itemStateChanged(ItemEvent event) {
	if(event.getStateChange() == ItemEvent.SELECTED) {
	    switchMonthly(true);
	    calculateNextExec();
	}
    }

    private void monthlyMonatRB_itemStateChanged(ItemEvent event) {
	if(event.getStateChange() == ItemEvent.SELECTED) {
	    switchMonthly(false);
	    calculateNextExec();
	}
    }

    private void monthlyAmErstenZweitenCB_itemStateChanged(ItemEvent event) {
	if(event.getStateChange() == ItemEvent.SELECTED) {
	    calculateNextExec();
	}
    }

    private void monthlyAmWochentagCB_itemStateChanged(ItemEvent event) {
	if(event.getStateChange() == ItemEvent.SELECTED)
	    calculateNextExec();
    }

    private void yearlyRelErstenZweitenCB_itemStateChanged(ItemEvent event) {
	if(event.getStateChange() == ItemEvent.SELECTED)
	    calculateNextExec();
    }

    private void yearlyRelWochentagCB_itemStateChanged(ItemEvent event) {
	if(event.getStateChange() == ItemEvent.SELECTED)
	    calculateNextExec();
    }

    private void yearlyRelMonatCB_itemStateChanged(ItemEvent event) {
	if(event.getStateChange() == ItemEvent.SELECTED)
	    calculateNextExec();
    }

    private void taskDriveCB_itemStateChanged(ItemEvent event) {
	String selected = (String)taskDriveCB.getSelectedItem();
	// A real drive limits the interface list to interfaces on that drive's client within the shown
	// drive group; the blank entry leaves the list untouched.
	if(selected != null && !selected.trim().isEmpty()) {
	    if(event.getStateChange() == ItemEvent.SELECTED) {
		interfaceCBModel.clear();
		ComboBox cb = new ComboBox(dbConnection);
		String query =  new StringBuffer().append(" SELECT DISTINCT interfaces.i_name") //$NON-NLS-1$
			.append(" FROM drive_groups, hw_drives, interfaces") //$NON-NLS-1$
			.append(" WHERE interfaces.client_id = hw_drives.client_id") //$NON-NLS-1$
			.append(" AND hw_drives.grp_id = drive_groups.grp_id") //$NON-NLS-1$
			.append(" AND drive_groups.grp_name='").append(sqlQuote(driveGroupField.getText()))  //$NON-NLS-1$
			.append("'").append(" AND hw_drives.drive_num='").append(sqlQuote(taskDriveCB.getSelectedItem()))  //$NON-NLS-1$ //$NON-NLS-2$
			.append("'").append(" ORDER BY interfaces.i_name").toString(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		cb.fill(interfaceCBModel, query, false);

		if(!interfaceCBModel.isEmpty()) {
		    taskInterfaceCB.setSelectedIndex(0);
		}
	    }
	}
    }

    class SymPropertyChange implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent event) {
            // Forwards property changes of the three level spinners to one handler.
            Object object = event.getSource();
            if (object == taskLevelAdjuster)
                levelAdjuster_propertyChange(event);
            else if (object == mediaLevelAdjuster)
                levelAdjuster_propertyChange(event);
            else if (object == cmdLevelAdjuster)
                levelAdjuster_propertyChange(event);
        }

        private void levelAdjuster_propertyChange(PropertyChangeEvent event) {
            // Warns with an information message when the new value equals the text "00".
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
        /**
         * Keeps the dialog reference because the class is static and cannot reach the dialog's
         * fields otherwise.
         */
        private final ScheduleDialog dialog;

        SymKey(ScheduleDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void keyTyped(KeyEvent event) {
            Object object = event.getSource();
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
        // Consumes a typed character that StringControl rejects, or any character once the name
        // has 30 characters, so it never reaches the field.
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
        // Same filter for the command object name with a 50-character limit.
        int i = cmdObject.getText().length();
        char c = event.getKeyChar();
        boolean invalidChar = StringControl.standardStringControl(c);
        if (invalidChar || i >= 50) {
            event.consume();
        }

    }

    static class SymWindow extends WindowAdapter {
        /**
         * Static forwarder for window events; both handlers only act for the dialog it was created
         * with.
         */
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
        // The day_offset column is checked again when the window opens; focus goes to the name
        // field for a new schedule, otherwise to Cancel.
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
        // Closing the window saves the dialog bounds and disposes, the same as Cancel.
        doDisposeAction();
    }

    /**
     * set startAdj durationAdj endBut endText editable for no schedule
     */
    private void switchEditableObjects() {
        try {
            // Every timing control is enabled exactly when execution is not switched off.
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
                    // With execution off only the selected cycle tab stays enabled, so the stored
                    // cycle can be seen but not switched.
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
        // Version 1.5 has no defaults table use, so the default pool is null; otherwise the
        // media_pool default row is read and a missing row keeps the previous value.
        String dbVersion = Globals.getClipped(dbConnection.getServerName() + "_DBVersion");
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
                if (rs.next()) {
                    defaultMediaPool = rs.getString("value");
                }
            } catch (SQLException ex) {
                MessageView.trcTA.trace("SQLException: " + ex.getMessage());
            }
        } // Version >=1.6
        if (Trace.actLevel >= 7) {
            MessageView.trcTA.trace("defaultMediaPool='" + defaultMediaPool + "'");
        }
    }

    public void setDefMediaPool() {

        // Offers to store the selected pool as the new default; it only informs when the pool
        // already is the default, and inserts or updates the defaults row depending on whether a
        // default existed.
        String dbVersion = Globals.getClipped(dbConnection.getServerName() + "_DBVersion");
        if (!dbVersion.equals((String) "1.5")) {

            String newMediaPool = "";
            if (dialogType.startsWith("mediapools")) {
                newMediaPool = (String) medienPoolCB.getSelectedItem();
            } else if (dialogType.startsWith("task")) {
                newMediaPool = (String) taskMedienPoolCB.getSelectedItem();
            }

            // The default is re-read first so the comparison and the insert-or-update choice use
            // the current database value.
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
                    t.col.put((String) userColumnName, Globals.getClipped("user"));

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

    /**
     * Priority values are saved as their spinner text.
     */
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
        // Suppress is "1" when ticked, "0" otherwise.
        if (taskSuppressCB.isSelected()) {
            return "1";
        } else {
            return "0";
        }
    }

    private String getDrive() {
        // No selection and the single-space entry both give the text "null" that the tables use
        // for no drive.
        String drv = (String) taskDriveCB.getSelectedItem();
        if (drv == null) {
            return "null";
        }
        if ((drv.compareTo(" ") == 0)) {
            return "null";
        }
        return drv;
    }

    private String getInterface() {
        // Only a missing selection gives "null"; any chosen interface is returned as is.
        String intrfc = (String) taskInterfaceCB.getSelectedItem();
        if (intrfc == null) {
            return "null";
        }
        return intrfc;
    }

    private void setInterface(String s) {
        taskInterfaceCB.setSelectedItem(s);
    }

    private String getTaskMediaPool() {
        // Returns the selected task pool, or the empty string when none is selected.
        String s = (String) taskMedienPoolCB.getSelectedItem();

        if (s == null) {
            return "";
        }
        return s;
    }

    private void setTaskMediaPool(String s) {
        taskMedienPoolCB.setSelectedItem(s);
    }

    /**
     * Sets the dialog up as an immediate migration without the second constructor: it connects to
     * the server selected in ServerConnectionManager, picks the restore task, loads it and always
     * returns true; treePanel stays unset on this path and the migrationStart branches make no
     * tree calls.
     */
    public boolean initializeWithGivenMigrationTask(String name) {
        String title = LocalStrings.getString("TaskByClient.Item_Immediate_start") + " " + LocalStrings.getString("ScheduleDialog.Migration_task");
        dialogType = "migrationStart";
        termsTable = new Table("termsTable");
        boolean success = true;
        tabbedPane.removeAll();
        String serverName = (String) ServerConnectionManager.getServerCBModel().getSelectedItem();
        dbConnection = ServerConnectionManager.getConnection(serverName);

        if (name == null) {
            String clippedMigrationID = Globals.getClipped("clippedMigrationTask_" + dbConnection.getServerName());
            Object[] selectionValues = getSelectionValues();
            // no restore tasks found: fall back to the clipped task or an empty name
            Object initialSelectionValue = (selectionValues != null && selectionValues.length > 0) ? selectionValues[0] : null;
            // A stored clipped migration task wins over the first restore task found; with neither
            // the name is empty.
            if (clippedMigrationID != null) {
                initialSelectionValue = clippedMigrationID;
            }
            name = (String) initialSelectionValue;
            if (name == null) {
                name = "";
            }
        }

        setTitle(title + " " + name + " [" + dbConnection.getServerName() + "]");
        // The event id is looked up by restore task name before the migration tabs load the event.
        selectedID = getSelectedID(name);
        newDialogForSchedule();
        startDialogForMigration();
        getRestoreTaskEventPanel().setRestoreTaskname(name);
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
            while (rs.next()) {
                id = rs.getString(1);
            }
        } catch (SQLException ex) {
            if (Trace.actLevel >= 1) {
                MessageView.trcTA.trace("SQLException: " + ex.getMessage());
            }
        }
        return id;
    }

    private Object[] getSelectionValues() {
        // Loads the restore task names used as choices; a failing item conversion leaves the
        // result null.
        String query = "SELECT r_task FROM restore_tasks WHERE rest_typ = 'fu'";
        ComboBox taskcb = new ComboBox(dbConnection);
        StringComboBoxModel model = new StringComboBoxModel();
        taskcb.fill(model, query, false);
        Object[] retval = null;
        try {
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
            // Bounds are saved before dispose so the next dialog opens at the same place;
            // exceptions are ignored.
            Placer.saveBounds(this);
            dispose();
        } catch (Exception ex) {
        }
    }

}
