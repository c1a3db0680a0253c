/*
 * Modal Swing dialog that creates, edits and deletes a schedule and, depending on the dialogType
 * string, one task, restore, media-pool or command event attached to it. The second constructor
 * reads defaults and which optional database columns exist, then a dispatch on dialogType runs one
 * setup method that adds the matching parameter page and loads rows through fillScheduleTab and
 * the fill*EventTab methods into in-memory Table objects. Listeners attached only after loading
 * call calculateNextExec, which recomputes the next run shown below the tabs and stores next_exec
 * and next_end in termsTable. Ok and Apply validate input, copy the controls into the tables with
 * putValuesToTables, insert or update rows in changeBase, update the tree panel and may start a
 * daily-schedule run on the server; Delete removes the schedule or the event together with its
 * terms rows.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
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
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import com.symantec.itools.javax.swing.models.StringComboBoxModel;
import de.dorrora.sesam.gui.common.DbUtils;
import de.dorrora.sesam.gui.common.StringUtils;
import java.awt.Dimension;
import java.awt.Rectangle;
import com.symantec.itools.javax.swing.borders.LineBorder;
import com.symantec.itools.javax.swing.icons.ImageIcon;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.swing.JCancelButton;
import java.text.ParseException;
import java.util.Date;
import de.dorrora.sesam.gui.common.FormatedDate;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import java.util.Enumeration;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Dialog for editing a schedule. Looks up media pools, drive groups and
 * interfaces and computes the next execution and end times.
 */
/**
 * Dialog for editing a schedule and its task, media and command events.
 */
@SuppressWarnings("serial")
public class ScheduleDialog extends UpdateableJDialog {
	/**
	 * Titled borders for the sub-panels of the schedule and parameter pages. The first constructor
	 * gives each a font and, except for mediaDriveRBGroupBorder and mediaCBGroupPanelBorder, a
	 * localized title.
	 */
	TitledBorder beginEndBorder			= new TitledBorder();
	TitledBorder startDurationBorder	= new TitledBorder();
	TitledBorder executePanelBorder		= new TitledBorder();
	TitledBorder taskParameterBoarder	= new TitledBorder();

	/**
	 * Frames auftragOderGruppeButtonGroupPanel, the task-or-task-group choice that only taskNew
	 * shows.
	 */
	TitledBorder taskObjectBGPanelBorder = new TitledBorder();

	/**
	 * Shared by mediaGroupPanel and cmdParmsPanel, so changing its title changes the frame of both
	 * pages.
	 */
	TitledBorder mediaGroupPanelBorder	= new TitledBorder();
	TitledBorder mediaDriveRBGroupBorder = new TitledBorder();
	TitledBorder mediaCBGroupPanelBorder = new TitledBorder();
	TitledBorder mediaTapeCBGroupPanelBorder = new TitledBorder();

	EmptyBorder dateBorder = new EmptyBorder();

	/**
	 * Sixth page of pBaseTabbedPane, at index 5, for user-defined schedules. No controls are added
	 * to it in this class, and the second constructor removes it by index when user-defined
	 * schedules are not offered.
	 */
	JPanel gPanelUserDef = new JPanel();

	/**
	 * Outer tab pane. The first constructor fills it with all four pages so titles can be set by
	 * index; the second empties it and adds back the schedule page plus the pages the dialog type
	 * needs.
	 */
	JTabbedPane tabbedPane = new JTabbedPane();
	JPanel schedulePanel = new JPanel();
	JLabel zyklusLabel = new JLabel();
	JPanel beginEndPanel = new JPanel();
	JLabel beginLabel = new JLabel();
	JLabel endLabel = new JLabel();
    //"once" tab controls
	JCheckBox useEndCheckBox = new JCheckBox();
    //JButtons and JTextFields
	JButton beginButton = new JButton();
	JButton endButton = new JButton();
	JTextField beginTextField = new JTextField();
	JTextField endTextField = new JTextField();
	JPanel startDurationPanel = new JPanel();
	JLabel startLabel = new JLabel();
    //time adjusters
	TimeAdjuster startAdjuster = new TimeAdjuster();
	JLabel durationLabel = new JLabel();
	/**
	 * Length of the run window. doCalculate adds its hours and minutes to the next run to get
	 * next_end; a new schedule starts with defaultDuration.
	 */
	TimeAdjuster	durationAdjuster = new TimeAdjuster();
	/**
	 * Yes/no execution choice. noRB makes switchEditableObjects lock every schedule control, and
	 * the choice is saved as exec 1 or 0.
	 */
	JButtonGroupPanel executePanel = new JButtonGroupPanel();
    //basic section
	JRadioButton yesRB = new JRadioButton();
	JRadioButton noRB = new JRadioButton();
	JLabel scheduleLabel = new JLabel();
	/**
	 * Existing schedules, filled by fillScheduleCB. It has the same bounds as scheduleTextField
	 * and each dialog type makes one of the two visible; picking another entry after loading
	 * reloads the schedule page through scheduleCB_itemStateChanged.
	 */
	JComboBox scheduleCB = new JComboBox();
	/**
	 * Name field for a new schedule and for renaming in scheduleProp; typed characters pass
	 * through scheduleTextField_keyTyped, which also limits the length.
	 */
	JTextField scheduleTextField = new JTextField();
    //definition tabs
	JTabbedPane pBaseTabbedPane = new JTabbedPane();
	// ONCE Tab
	JPanel oncePanel = new JPanel();
	JLabel onceJLabel = new JLabel();
	// DAILY Tab
	JPanel dailyPanel = new JPanel();
	JLabel dailyDaysLabel = new JLabel();
	JLabel dailyHoursLabel = new JLabel();
	JLabel dailyMinutesLabel = new JLabel();
	/**
	 * Interval counts of the daily page; only the one whose radio button is selected is saved as
	 * p_count, with p_base DAY, HOU or MIN. The first constructor limits them to 1-31 days, 1-23
	 * hours and 1-59 minutes.
	 */
	NumAdjuster dailyDaysAdjuster = new NumAdjuster();
	NumAdjuster dailyHoursAdjuster = new NumAdjuster();
	NumAdjuster dailyMinutesAdjuster = new NumAdjuster();
	JButtonGroupPanel dailyButtonGroup = new JButtonGroupPanel();
	JRadioButton dailyDaysRB = new JRadioButton();
	JRadioButton dailyHoursRB = new JRadioButton();
	JRadioButton dailyMinutesRB = new JRadioButton();
	// WEEKLY Tab
	JPanel weeklyPanel = new JPanel();
	JLabel weeklyEveryLabel = new JLabel();
	JLabel weeklyWeekLabel = new JLabel();
	/**
	 * Weekday boxes in Monday-first order. They map to the columns mo, tu, we, th, fr, sa, su and
	 * to positions 0 to 6 of the dist and sel arrays in doCalculate; with all of them cleared
	 * setButtons disables Ok and Apply and the next run shows as never.
	 */
	JCheckBox weeklyMoCB = new JCheckBox();
	JCheckBox weeklyDiCB = new JCheckBox();
	JCheckBox weeklyMiCB = new JCheckBox();
	JCheckBox weeklyDoCB = new JCheckBox();
	JCheckBox weeklyFrCB = new JCheckBox();
	JCheckBox weeklySaCB = new JCheckBox();
	JCheckBox weeklySoCB = new JCheckBox();
	/**
	 * Every-n-weeks count, limited to 1-52, saved as p_count with p_base WEE.
	 */
	NumAdjuster weeklyAdjuster = new NumAdjuster();
	// MONTHLY Tab
	JPanel monthlyPanel = new JPanel();
	/**
	 * Ordinal choice of the relative monthly form; it uses erstenZweitenModel (first, second,
	 * third, fourth, last), the same model object as yearlyRelErstenZweitenCB. Index 0 to 3 is
	 * saved as wk_of_mth 1 to 4 and index 4 as -1.
	 */
	JComboBox monthlyAmErstenZweitenCB = new JComboBox();
	JLabel monthlyAmMonateLabel = new JLabel();
	NumAdjuster monthlyAmMonateAdjuster = new NumAdjuster();
	/**
	 * Day choice of the relative monthly form on wochenTagModel: index 0 any day, 1 weekday, 2
	 * weekend day, 3 to 8 Monday to Saturday and 9 Sunday, the order dayToIndex and convertDay
	 * rely on.
	 */
	JComboBox monthlyAmWochentagCB = new JComboBox();
	JLabel monthlyAmAlleLabel = new JLabel();
	JLabel monthlyTagAlleLabel = new JLabel();
	/**
	 * Day of month, 1-31, for the absolute monthly form, saved as day_of_mth;
	 * monthlyMonateAdjuster beside it is the every-n-months count saved as p_count.
	 */
	NumAdjuster monthlyTagAdjuster = new NumAdjuster();
	JLabel monthlyTagMonateLabel = new JLabel();
	NumAdjuster monthlyMonateAdjuster = new NumAdjuster();
	JButtonGroupPanel monthlyGroupPanel = new JButtonGroupPanel();
	JRadioButton monthlyTagRB = new JRadioButton();
	JRadioButton monthlyMonatRB = new JRadioButton();
	JLabel monthlyRelOffsetLabel = new JLabel();
	JLabel monthlyRelOffsetTageLabel = new JLabel();
   /**
    * fuer Erweiterung um Offset-Spalte
    */
	NumAdjuster monthlyRelOffsetAdjuster = new NumAdjuster();
	JLabel JLabel3 = new JLabel();
	// YEARLY Tab
	JPanel yearlyPanel = new JPanel();
	JButtonGroupPanel yearlyGroupPanel = new JButtonGroupPanel();
	JRadioButton yearlyAbsRB = new JRadioButton();
	JRadioButton yearlyRelRB = new JRadioButton();

	private static final long serialVersionUID = 6120152786156825069L;

	/**
	 * Name of the schedule the dialog works on. The setup methods set it, scheduleCB selections
	 * replace it, fillScheduleTab turns null into gNewSchedule, and for scheduleNew and
	 * scheduleProp putValuesToTables overwrites it with the text field before saving.
	 */
	private String currentSchedule;
	/**
	 * Schedule the edited event belonged to when a Prop dialog opened. Apply compares it with
	 * currentSchedule to move the event's tree node when the user picked another schedule; it
	 * stays empty for the types Apply does not compare.
	 */
	private String memSchedule = "";
	/**
	 * Window title prefix. taskNewAuftragDialog, taskPropDialog and taskPropAuftragDialog also cut
	 * the task name out of it with StringUtils.getQuery, so callers must keep the task name where
	 * those calls look for it.
	 */
	private String sTitle;
	/**
	 * Id of the event row being edited; the Prop setup methods and the fill*EventTab methods bind
	 * it into their WHERE id=? queries.
	 */
	private String selectedID;
	/**
	 * Icon type and text of the tree node the dialog was opened from. For taskNewAuftrag the icon
	 * 'task' or 'tskgroup' sets grp_flag and the item text becomes the event's object; several New
	 * types use the text as the schedule.
	 */
	private String selectedIconName;
	private String selectedItemName;
	/**
	 * Used when the defaults table has no default_duration; a non-empty stored value replaces it
	 * in the second constructor.
	 */
	private String defaultDuration = "01:00";
	/**
	 * Mode string such as scheduleNew, taskProp or mediapoolsNewComponent. It picks the setup
	 * method in the second constructor and the checks, tree updates and table writes in Apply and
	 * the put methods.
	 */
	private String dialogType;
	/**
	 * Localized object kind shown in the delete confirmation; only scheduleProp, mediapoolsProp,
	 * taskProp, restoreProp and commandProp set it.
	 */
	private String delText = "";
	/**
	 * Localized first entry of both tape-label lists. Choosing it saves label or emergency as the
	 * marker 'null', and a null column loaded from the database shows as this entry.
	 */
	private String GETOLDEST = LocalStrings
			.getString("ScheduleDialog._acc_GETOLDEST");

	/**
	 * Default media pool from getDefaultMediaPool; null when none is stored, when the database
	 * version is 1.5, or before it has been read.
	 */
	private String defaultMediaPool;
	/**
	 * Set once the user picks another schedule in scheduleCB after loading; the fill*EventTab
	 * methods switch to update mode only while it is still false.
	 */
	private boolean isDefined;
	/**
	 * False while the constructors load data; doCalculate and the date-button and start-adjuster
	 * handlers do nothing until it turns true just before fillNextExec.
	 */
	private boolean isFillDialogFinished;
	/**
	 * Tells changeBase to update rather than insert the schedules row. fillScheduleTab sets it on
	 * every call, so only the dialog types that never call fillScheduleTab, such as scheduleNew,
	 * insert a schedule.
	 */
	private boolean doScheduleTableUpdate = false;
	/**
	 * Tells changeBase to update the event row instead of inserting a new one. Only the
	 * fill*EventTab methods set it, and only the Prop types call them, so every New type inserts.
	 */
	private boolean doTableUpdate;
	
	/**
	 * Record which event page the dialog type added; each setup method sets at most one of them,
	 * and putValuesToTables, changeBase and deleteBase branch on them in the order task, restore,
	 * media, command.
	 */
	private boolean showingTaskEventTab = false;
	private boolean showingRestoreEventTab = false;
	private boolean showingMediaEventTab = false;
	private boolean showingCommandEventTab = false;

	/**
	 * In-memory rows as column-to-value maps in Table.col, one per schedule and event kind. Each
	 * is created by the setup or fill method that needs it, so the table of an event kind the
	 * dialog does not show stays null.
	 */
	private Table scheduleTable;
	private Table taskEventsTable;
	private Table restoreEventsTable;
	private Table mediaPoolsEventsTable;
	private Table commandEventsTable;
	/**
	 * Terms row assembled across the dialog: id and type from the event, schedule from
	 * putValuesToTables, next_exec and next_end from doCalculate. It is created in the second
	 * constructor so every path can write to it.
	 */
	private Table termsTable;
	/**
	 * Owner frame, passed on to the calendar and delete dialogs this one opens.
	 */
	Frame parent;
	/**
	 * Tree the dialog was opened from; new objects are added under its selected node and edited
	 * nodes are renamed, moved or removed there. parentNode keeps the node selected at
	 * construction time.
	 */
	TabTree          treePanel;
	IconNode         parentNode;

	LocalDBConns dbConnection;

	/**
	 * Database version read from Globals in the second constructor. Versions 1.5 and 1.6 name the
	 * user column 'user' instead of 'user_name', and for 1.5 the default media pool,
	 * calendar-sheet cleanup and remote-shell call are skipped.
	 */
	private String dbVersion = "1.7";
	private String userColumnName = "user_name";

	/**
	 * Set by calculateNextExec after a successful computation and reset by Apply to whether the
	 * schedule has terms rows; Apply uses it to decide whether to request a daily-schedule run.
	 */
	private boolean isNewlyCalculated = false;
	/**
	 * Locale names from DateFormatSymbols. dayNames keeps the library's layout, index 1 Sunday
	 * through 7 Saturday with index 0 empty, which convertDay relies on.
	 */
	private String[] monthNames;
	private String[] dayNames;

	/**
	 * True once setDayOffset finds a day_offset column; the offset controls, their listeners and
	 * the load, save and calculation of the offset all depend on it.
	 */
	private boolean useOffsetColumn = false;
	/**
	 * True once setSuppress finds a suppress column in newday_events; it enables the three
	 * suppress boxes and the loading and saving of suppress for task, media and command events.
	 */
	private boolean useSuppressColumn = false;


   /**
    * Dialog fuer benutzerdefinierte Schedules (Ausnahmen)
    */
	UserDefScheduDialog gUDSD = null;
	/**
	 * Static, so shared by every instance of the dialog; it is true unless the second constructor
	 * removed the user-defined tab.
	 */
	private static boolean gbUseUDSD = true;

	// Starting up in traceMode?
	private static boolean gbTrace = false;

	/**
	 * Localized placeholder name; fillScheduleTab treats a currentSchedule equal to it as a new
	 * schedule and loads defaults instead of a row.
	 */
	private static String gNewSchedule = LocalStrings.getString(
			"ScheduleDialog._New_schedule");

	/**
	 * Rename target, set only for scheduleProp in putValuesToTables; updateScheduleTable copies
	 * the schedule under this name when it differs from the old one.
	 */
	private String new_name = "";
	/**
	 * Task list loader used by taskNewDialog; useExtern is passed to its fillModel and is false in
	 * this class.
	 */
	private TaskComboBox tcb;
	private boolean useExtern=false;

	/**
	 * Builds every control with absolute bounds, fills the fixed combo models, sets adjuster
	 * ranges and attaches the button, key and window listeners. It reads nothing from the
	 * database; the second constructor does that and attaches the value-driven listeners only
	 * afterwards.
	 */
	public ScheduleDialog(Frame parent) {
		super(parent);

		// Get the trace flag
		gbTrace = Trace.doTrace(7);

		// Modal, so showing the dialog blocks the caller until dispose.
		setModal(true);
		// Null layout: every component here is placed by setBounds, so resizing a control means
		// changing its coordinates and those of its neighbours by hand.
		getContentPane().setLayout(null);
		setSize(572,397);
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
		mediaGroupPanelBorder.setTitle(LocalStrings.getString(
				"ScheduleDialog.Border_Exectution_parameter"));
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
		// scheduleCB and scheduleTextField share one spot and both start hidden; each setup method
		// shows the one it needs.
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
		// Days is the preselected daily unit, so a schedule loaded without a daily base still
		// leaves exactly one radio button selected.
		dailyDaysRB.setSelected(true);
		dailyDaysRB.setText(LocalStrings.getString(
				"ScheduleDialog.Radio_All"));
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
		// Uses the same model object as yearlyRelErstenZweitenCB; the items are set once further
		// down.
		monthlyAmErstenZweitenCB.setModel(erstenZweitenModel);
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
		// The offset label, adjuster and unit label start disabled and non-editable; the second
		// constructor enables them only when the day_offset column exists.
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
		// Selects the daily page for now; the setup methods later select the page matching the
		// loaded or new schedule.
		pBaseTabbedPane.setSelectedComponent(dailyPanel);
		pBaseTabbedPane.setSelectedIndex(1);
		// setTitleAt works by index, so these titles depend on the add order once, daily, weekly,
		// monthly, yearly above.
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

		// Added last so it sits at index 5, the index the second constructor removes when
		// user-defined schedules are not offered.
		pBaseTabbedPane.add( gPanelUserDef );
		gPanelUserDef.setLayout(null);
		gPanelUserDef.setFont(new Font("SansSerif", Font.PLAIN, 12));
		gPanelUserDef.setBounds(82,2,455,138);
		gPanelUserDef.setVisible(false);
		pBaseTabbedPane.setTitleAt(5,LocalStrings.getString(
				"ScheduleDialog.Pane_User_defined"));


		// Task parameter page. The restore setup methods reuse it with taskParameterBGPanel and
		// the task-or-group panel hidden, which leaves only the priority and suppress area.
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
		taskfdicCB.setModel(fdicModel);
		taskfdicCB.setMaximumRowCount(7);
		taskParameterBGPanel.add(taskfdicCB);
		taskfdicCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		taskfdicCB.setBounds(102,23,120,22);
		onoffLabel.setText(LocalStrings.getString("ScheduleDialog.Label_On_Offline"));
		onoffLabel.setForeground(Color.black);
		onoffLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		onoffLabel.setBounds(8,50,95,21);
		// The on/offline choice starts hidden; the task setup methods show it when the task's
		// backup type is not 'Path' (taskNewDialog shows it unconditionally).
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
		// Drives of the selected pool's drive group with a leading blank entry; getDrive saves the
		// blank entry or no selection as 'null', meaning no fixed drive.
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
		// Read-only; fillDriveGrp_and_Interfaces writes the drive group name of the selected pool
		// here and the interface query reads it back.
		driveGroupField.setEditable(false);
		taskParameterBGPanel.add(driveGroupField);
		driveGroupField.setFont(new Font("SansSerif", Font.PLAIN, 12));
		driveGroupField.setBounds(380,23,150,22);
		// Lets the user store the selected pool as the default media pool through setDefMediaPool.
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
		// Suppress boxes start disabled; setSuppress enables all three when the suppress column
		// exists.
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
		// The task-or-group choice is hidden by every task setup method except taskNewDialog.
		auftragOderGruppeButtonGroupPanel.setBorder(taskObjectBGPanelBorder);
		auftragOderGruppeButtonGroupPanel.setAlignmentY(0F);
		auftragOderGruppeButtonGroupPanel.setLayout(null);
		taskEventPanel.add(auftragOderGruppeButtonGroupPanel);
		auftragOderGruppeButtonGroupPanel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		auftragOderGruppeButtonGroupPanel.setBounds(8,223,539,52);
		taskAuftragRB.setText(LocalStrings.getString(
				"ScheduleDialog.Radio_Task"));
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
		taskAuftragCB.setBounds(307,16,150,22);
		taskAuftragsgruppeCB.setMaximumRowCount(7);
		auftragOderGruppeButtonGroupPanel.add(taskAuftragsgruppeCB);
		taskAuftragsgruppeCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		// Same bounds as taskAuftragCB; the radio handlers show one of the two lists and hide the
		// other.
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
		bandlabelCB.setFont(new Font("SansSerif", Font.PLAIN, 10));
		bandlabelCB.setBounds(380,77,150,22);
		bandlabelLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		bandlabelLabel.setText(LocalStrings.getString(
				"ScheduleDialog.Label_Tape_Label_opt"));
		mediaGroupPanel.add(bandlabelLabel);
		bandlabelLabel.setForeground(Color.black);
		bandlabelLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		bandlabelLabel.setBounds(259,78,120,21);
		// Editable, so a label that is not in the loaded list can be typed, and setSelectedItem
		// accepts a stored label that is missing from the list.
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
		// Hidden, yet its value is still saved as m_count in putValuesToMediaPoolsEventsTable.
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
		// Read-only display of the media change strategy (media_strg) of the selected pool.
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
		// The command page reuses the media page's titled border.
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

		String tempString[] = new String[4];
		tempString[0] = "FULL";
		tempString[1] = "DIFF";
		tempString[2] = "INC ";
		tempString[3] = "COPY";

		fdicModel.setItems(tempString);

		// First three entries of wochenTagModel; the named weekdays are appended later, giving the
		// ten-entry order that dayToIndex returns and convertDay reads.
		tempString = new String[3];
		tempString[0] = LocalStrings.getString(
				"ScheduleDialog._Day");
		tempString[1] = LocalStrings.getString(
				"ScheduleDialog._Weekday");
		tempString[2] = LocalStrings.getString(
				"ScheduleDialog._Weekend_day");
		wochenTagModel.setItems(tempString);

		// Five ordinals in index order; putValuesToScheduleTable saves index 4 (last) as wk_of_mth
		// -1 and the others as index plus one, and fillScheduleTab maps them back.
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

		// Index 0 is online and index 1 offline; they become the second letter H or C of fdi_typ.
		tempString = new String[2];
		tempString[0] = "online";
		tempString[1] = "offline";
		onoffModel.setItems(tempString);
		zyklusBorder.setLineColor(Color.gray);
		levelBorder.setTitleFont(new Font("SansSerif",Font.PLAIN,11));
		levelBorder.setTitle(LocalStrings.getString(
				"ScheduleDialog.Border_Sequence_control"));
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
		getContentPane().add(buttonPanel);
		buttonPanel.setBounds(3,357,562,35);
		Ok.setText(LocalStrings.getString("ScheduleDialog.Button_Ok"));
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
		// Gives the relative combos a selection from the start, so getSelectedIndex returns a
		// valid index even before a schedule is loaded.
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
		monthNames = dateFormatSymbols.getMonths();
		// DateFormatSymbols.getMonths returns thirteen entries with an empty last one for the
		// Gregorian calendar, so only the first twelve are copied.
		tempString = new String[12];
		for (int i = 0; i < 12; i++)
			tempString[i] = monthNames[i];
		// Two separate models, because a Swing combo box keeps its selection in its model; this
		// way the absolute and the relative yearly month combos keep their own selections.
		monatsNamenModel.setItems(tempString);
		monatsNamenModel1.setItems(tempString);
		yearlyRelMonatCB.setSelectedIndex(0);
		yearlyAbsMonatCB.setSelectedIndex(0);

		// Get the weekday names from JVM locale
		dayNames = dateFormatSymbols.getWeekdays();
		// first Monday to Saturday
		for (int i = 2; i < 8; i++) {
			// getWeekdays is indexed by Calendar constants, 1 Sunday to 7 Saturday; entries 2 to 7
			// become model indices 3 to 8 (Monday to Saturday) and Sunday is added next at index
			// 9.
			wochenTagModel.addElement(dayNames[i]);
		}
		// plus sunday
		wochenTagModel.addElement(dayNames[1]);

		// Centers using the size set above; addNotify adds the window insets to the size later.
		centerScreen();
		// One dispatcher instance serves all buttons and radio buttons and compares the event
		// source against each field.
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
		SymWindow aSymWindow = new SymWindow();
		addWindowListener(aSymWindow);
		taskMemButton.addActionListener(lSymAction);
		mediaMemButton.addActionListener(lSymAction);
		// Adjuster ranges; the priority adjusters allow 0, which levelAdjuster_propertyChange
		// answers with a warning.
		dailyDaysAdjuster.setMinMax(1, 31);
		dailyHoursAdjuster.setMinMax(1, 23);
		dailyMinutesAdjuster.setMinMax(1, 59);
		weeklyAdjuster.setMinMax(1, 52);
		monthlyTagAdjuster.setMinMax(1, 31);
		monthlyMonateAdjuster.setMinMax(1, 12);
		monthlyAmMonateAdjuster.setMinMax(1, 12);
		yearlyAbsErstenZweitenAdjuster.setMinMax(1, 31);
		yearlyAbsJahreAdjuster.setMinMax(1, 10);
		yearlyRelJahreAdjuster.setMinMax(1, 10);
		taskLevelAdjuster.setMinMax(0, 99);
		mediaLevelAdjuster.setMinMax(0, 99);
		cmdLevelAdjuster.setMinMax(0, 99);

		// Both date fields get a DateStringInputVerifier, which Swing consults when focus tries to
		// leave the field.
		beginTextField.setInputVerifier(new DateStringInputVerifier());
		endTextField.setInputVerifier(new DateStringInputVerifier());
	}

	/**
	 * Declared after the constructor but initialized before its body runs, because Java runs all
	 * field initializers first; the same holds for every field further down.
	 */
	NumAdjuster yearlyAbsErstenZweitenAdjuster = new NumAdjuster();
	JComboBox yearlyAbsMonatCB          = new JComboBox();
	JComboBox yearlyRelErstenZweitenCB  = new JComboBox();
	JComboBox yearlyRelWochentagCB      = new JComboBox();
	JComboBox yearlyRelMonatCB          = new JComboBox();
	JLabel yearlyRelOffsetLabel         = new JLabel();
   /**
    * fuer Erweiterung um Offset-Spalte
    */
	NumAdjuster yearlyRelOffsetAdjuster = new NumAdjuster();
	JLabel yearlyRelOffsetTageLabel     = new JLabel();
	JComboBox taskMedienPoolCB          = new JComboBox();
	JComboBox taskDriveCB               = new JComboBox();
	NumAdjuster taskLevelAdjuster       = new NumAdjuster();
    // JtaskAuftragsPanel
	JButtonGroupPanel auftragOderGruppeButtonGroupPanel = new JButtonGroupPanel();
    // - Panel Medieneveneigenschaften -
	JPanel mediaEventPanel              = new JPanel();
	JComboBox laufwerkCB                = new JComboBox();
	JComboBox medienPoolCB              = new JComboBox();
	JComboBox bandlabelCB               = new JComboBox();
	JComboBox ersatzlabelCB             = new JComboBox();
	NumAdjuster anzahlAdjuster          = new NumAdjuster();
	JTextField wechselstrategieTextField = new JTextField();
	NumAdjuster mediaLevelAdjuster      = new NumAdjuster();
    // command events
	NumAdjuster cmdLevelAdjuster        = new NumAdjuster();
	StringComboBoxModel bandLabelModel  = new StringComboBoxModel();
	StringComboBoxModel medienPoolCBModel = new StringComboBoxModel();
	JButton Delete                      = new JButton();

	/**
	 * Forwards only changes of pBaseTabbedPane; it is attached at the end of the second
	 * constructor, so tab selections made while loading are not forwarded.
	 */
	class SymChange implements ChangeListener
	{
		public void stateChanged(ChangeEvent event)
		{
			Object object = event.getSource();
			if (object == pBaseTabbedPane)
			{
				pBaseTabbedPane_stateChanged(event);
			}
		}
	}

	/**
	 * Main entry point: stores the context, reads defaults and column support from the database,
	 * rebuilds the outer tabs, runs the setup method for dialogType, shows the next run and
	 * finally attaches the value listeners, so the programmatic changes made while loading trigger
	 * no handlers.
	 */
	public ScheduleDialog(Frame parent, String sTitle, String dialogType,
			String selectedIconName, String selectedItemName,
			String selectedID, TabTree panel, LocalDBConns dbConnection)
	{
		this(parent);

		this.parent             = parent;
		this.dialogType         = dialogType;
		this.selectedIconName   = selectedIconName;
		this.selectedItemName   = selectedItemName;
		this.selectedID         = selectedID;
		this.dbConnection       = dbConnection;
		this.treePanel          = panel;
		// parentNode is captured from the tree selection now, before any action in the dialog can
		// change that selection.
		this.parentNode         = treePanel.getSelectedNode();

		this.sTitle             = sTitle;
		// The title ends with the server name of this connection.
		setTitle(sTitle+LocalStrings.getString("ScheduleDialog.Title_Server")+dbConnection.getServerName()+"]");

		// Reads default_duration from the defaults table; field 0 of the result is taken with
		// StringUtils.getQuery and '|', and an empty field keeps 01:00.
		String result = DbUtils.getResult(dbConnection.getDBConnectionStatement(), "SELECT value FROM defaults" +
				" WHERE key='default_duration' AND user_name='sesam'");
		String dur = StringUtils.getQuery(result, '|', 0);
		if (!dur.equals(""))
		{
			defaultDuration = dur;
		}

		// gbUseUDSD is static and shared by all dialogs, so it is set again here for each new
		// ScheduleDialog. The user-defined tab is removed by position, so
		// it must stay at index 5 of pBaseTabbedPane. If there are fewer than six tabs, Swing
		// throws IndexOutOfBoundsException.
		gbUseUDSD = true;
		if ( !Defaults.showUserDefinedSchedules(dbConnection.getServerName()) ||
				!UserDefScheduDialog.bIsUserScheds(dbConnection))
		{
			gbUseUDSD = false;
			gPanelUserDef.setVisible(false);
			gPanelUserDef.setEnabled(false);
			pBaseTabbedPane.setEnabledAt(5, false);
			pBaseTabbedPane.removeTabAt(5);
		}

		// The version string stored under the server name in Globals; it decides the user column
		// name right below.
		dbVersion = Globals.getClipped(dbConnection.getServerName() + "_DBVersion");

		if (dbVersion.equals("1.5") || dbVersion.equals("1.6"))
		{
			userColumnName = "user";
		}

		// Drops the four pages added by the first constructor; afterwards schedule dialogs keep
		// one page, event dialogs two and restore dialogs three.
		tabbedPane.removeAll();
		tabbedPane.add(schedulePanel, LocalStrings.getString("ScheduleDialog.Pane_Schedule"));

		// Only task and media-pool dialogs use a default media pool, so only they read it.
		if (dialogType.startsWith("task") || dialogType.startsWith("mediapools"))
		{
			getDefaultMediaPool();
		}

		// Offset-Tage nur anzeigen, wenn die Datenbank die Spalte kennt
		setDayOffset();
		// Enables the offset controls of both relative forms with a shared range of -9 to 99 days.
		if( useOffsetColumn)
		{
			monthlyRelOffsetLabel.setEnabled(true);
			monthlyRelOffsetTageLabel.setEnabled(true);
			monthlyRelOffsetAdjuster.setEnabled(true);
			monthlyRelOffsetAdjuster.setMinMax(-9, 99);
			yearlyRelOffsetLabel.setEnabled(true);
			yearlyRelOffsetTageLabel.setEnabled(true);
			yearlyRelOffsetAdjuster.setEnabled(true);
			yearlyRelOffsetAdjuster.setMinMax(-9, 99);

		}

		// Must run before the setup methods, because the fill*EventTab methods read suppress only
		// when useSuppressColumn is already set.
		setSuppress();

		// Created before the setup methods, since the fill*EventTab methods write id, schedule and
		// type into it.
		termsTable = new Table("termsTable");

		// indexOf greater than zero matches 'New' anywhere after the first character, which covers
		// every New type, including taskNewAuftrag and mediapoolsNewComponent.
		if ( dialogType.indexOf("New") > 0 )
		{
			Delete.setVisible(false);
		}

		// Exactly one setup method runs for a known dialogType; the four Prop types that have a
		// delete target also set delText for the confirmation. An unknown type runs none of them.
		if (dialogType.equals("scheduleNew"))
			scheduleNewDialog();
		else
			if (dialogType.equals("mediapoolsNewComponent"))
				mediapoolsNewComponentDialog();
			else
				if (dialogType.equals("mediapoolsNew"))
					mediapoolsNewDialog();
				else
					if (dialogType.equals("taskNewAuftrag"))
						taskNewAuftragDialog();
					else
						if (dialogType.equals("taskNew"))
							taskNewDialog();
						else
							if (dialogType.equals("restoreNew"))
								restorNewDialog();

							else
								if (dialogType.equals("commandNew"))
									commandNewDialog();
								else
									if (dialogType.equals("scheduleProp")){
										schedulePropDialog();
										delText=LocalStrings.getString("ScheduleDialog._Schedule");
									}
									else
										if (dialogType.equals("mediapoolsProp")){
											mediapoolsPropDialog();
											delText=LocalStrings.getString("ScheduleDialog._Media_pool");
										}
										else
											if (dialogType.equals("mediapoolsPropComponent"))
												mediapoolsPropComponentDialog();
											else
												if (dialogType.equals("taskProp")){
													taskPropDialog();
													delText=LocalStrings.getString("ScheduleDialog._Task");
												}
												else
													if (dialogType.equals("taskPropAuftrag"))
														taskPropAuftragDialog();
													else
														if (dialogType.equals("restoreProp")){
															restorePropDialog();
															delText=LocalStrings.getString("ScheduleDialog._Restore");
														}
														else
															if (dialogType.equals("commandProp")){
																commandPropDialog();
																delText=LocalStrings.getString("ScheduleDialog._CommandParameter_317");
															}
															else
																if (dialogType.equals("newTermForSchedu"))
																	vTermByTaskDialog();

		// The media pool list is loaded after the setup method, so fillMedienPoolCB can read the
		// event row that the media Prop methods put into mediaPoolsEventsTable; for new media
		// events the selected pool's drives and strategy follow.
		if ( showingMediaEventTab )
		{
			fillMedienPoolCB();
			if ( dialogType.equals("mediapoolsNew") ||
					dialogType.equals("mediapoolsNewComponent") )
			{
				fillMediaEntries();
				fillWechselstrategie();
			}
		}

		// Opens the gate for doCalculate; fillNextExec then shows the stored next run or computes
		// one.
		isFillDialogFinished = true;
		fillNextExec();

		// Bind values <-> Action buttons

		SymPropertyChange lSymPropertyChange = new SymPropertyChange();
		startAdjuster.addPropertyChangeListener(lSymPropertyChange);
		durationAdjuster.addPropertyChangeListener(lSymPropertyChange);
		monthlyTagAdjuster.addPropertyChangeListener(lSymPropertyChange);
		yearlyAbsErstenZweitenAdjuster.addPropertyChangeListener(lSymPropertyChange);
		// The offset adjusters only get listeners when the offset column exists, matching when
		// they are enabled.
		if( useOffsetColumn)
		{
			monthlyRelOffsetAdjuster.addPropertyChangeListener(lSymPropertyChange);
			yearlyRelOffsetAdjuster.addPropertyChangeListener(lSymPropertyChange);
		}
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
	}

	/**
	 * Shows the media change strategy of the pool selected in medienPoolCB. With no selection, no
	 * matching row or an SQLException the field receives null, which JTextField treats as clearing
	 * the text.
	 */
	private void fillWechselstrategie()
	{
		Statement st = dbConnection.getDBConnectionStatement();
		String strat = null;
		String s = (String)medienPoolCB.getSelectedItem();
		if ( s != null )
		{
			String query =
					" SELECT media_strg FROM media_pools WHERE name=?";

			try
			{
				if (Trace.actLevel >= 6)
					MessageView.trcTA.trace ( "Executing Query : '" + query + "'");
				PreparedStatement ps = st.getConnection().prepareStatement(query);
				ps.setString(1, s);
				ResultSet rs = ps.executeQuery();
				// If several rows match, the last one read wins.
				while (rs.next())
				{
					strat = rs.getString(1);
				}
			}
			catch (SQLException ex)
			{
				if (Trace.actLevel >= 1)
				{
					MessageView.trcTA.trace( "SQLException: " + ex.getMessage());
				}
			}
		}
		try
		{
			wechselstrategieTextField.setText(strat);
		}
		catch(Exception e){};
	}

	/**
	 * Loads all pool names into medienPoolCBModel, then selects the stored default for
	 * mediapoolsNew, the event's pool when an event id is known, or otherwise the name of the
	 * selected tree item.
	 */
	private void fillMedienPoolCB()
	{
		ComboBox cb = new ComboBox(dbConnection);
		String query = "SELECT name FROM media_pools ORDER BY name";

		cb.fill(medienPoolCBModel, query, false);
		if (defaultMediaPool != null && !medienPoolCBModel.isEmpty()
				&& dialogType.equals("mediapoolsNew"))
		{
			medienPoolCB.setSelectedItem(defaultMediaPool);
		}
		else
		{
			// For the media Prop types selectedID is set and mediaPoolsEventsTable holds the
			// loaded row, whose object column names the pool.
			if (selectedID != null && !selectedID.equals(""))
			{
				Object data = mediaPoolsEventsTable.col.get("object");

				if (data != null && data.hashCode() != 0)
				{
					medienPoolCB.setSelectedItem(data.toString());
				}
			}
			else
			{
				medienPoolCB.setSelectedItem(selectedItemName);
			}
		}
	}

	private void vTermByTaskDialog()
	{
	}

////////////////////////////////////////////////////////////////////////////////
	// Erzeugt Dialog fuer neue Uhren.
	////////////////////////////////////////////////////////////////////////////

	private void scheduleNewDialog()
	{
		// Sets up a new schedule: nothing is read from the database, scheduleTable starts empty
		// and doScheduleTableUpdate stays false, so changeBase inserts the schedule row.
		if ( gbTrace )
			System.out.println("ScheduleDialog.scheduleNewDialog()");

		// Fuelle ComboBox der vorhandenen Schedules
		fillScheduleCB();
		// ScheduleCombobox nicht sichtbar wegen neuer Uhr.
		scheduleCB.setVisible(false);
		// Zeige Namendfeld der neuen Uhr
		scheduleTextField.setVisible(true);
		// Namensfeld ist editierbar.
		scheduleTextField.setEditable(true);
		// Erzeuge Tabelle fuer Uhren
		scheduleTable = new Table("schedule");
		// Set Internal-Private variable leer
		currentSchedule = "";
		// Setze BegintextField auf Datum Dieses Tages
		String str = today();
		// today returns the current date with the time 00:00:00, so the validity period starts at
		// midnight.
		beginTextField.setText(str);
		// Beginn-Feld ist enabled
		beginTextField.setEnabled(true);
		beginTextField.setEditable(true);
		// End-Feld auf heute setzen und deaktivieren
		endTextField.setText(str);
		// The end field gets the same value but stays disabled until useEndCheckBox is checked;
		// without the box no end date is saved.
		endTextField.setEnabled(false);
		endTextField.setEditable(true);
		// 'Yes'-Button Setzten
		yesRB.setSelected(true);
		// Start Adjuster enablen
		startAdjuster.setEnabled(true);
		// Duration Adjuster enablen und auf Standarddauer setzen.
		durationAdjuster.setEnabled(true);
		// A new schedule starts with the default duration read in the second constructor.
		durationAdjuster.setValue(defaultDuration);
		// Basis Pane auf Einmalig
		pBaseTabbedPane.setSelectedComponent(oncePanel);
		// Daemon-Button Group ausblenden
		auftragOderGruppeButtonGroupPanel.setVisible(false);
		// Window sichtbar nach allen Fill Sequenzen
		schedulePanel.setVisible(true);
	}

////////////////////////////////////////////////////////////////////////////////
	// Erzeugt Dialog fuer neue Medienereignisse mit Uhrenauswahl.
	////////////////////////////////////////////////////////////////////////////

	private void mediapoolsNewComponentDialog()
	{
		// New media event for the pool selected in the tree, with the schedule chosen from
		// scheduleCB; putValuesToMediaPoolsEventsTable later takes the pool from selectedItemName
		// instead of medienPoolCB.
		if ( gbTrace )
			System.out.println("ScheduleDialog.mediapoolsNewComponentDialog()");
		String query = null;
		// Parameter-Tab anzeigen
		showingMediaEventTab = true;
		tabbedPane.add(mediaEventPanel,
				LocalStrings.getString("ScheduleDialog.Pane_Parameter"));
		tabbedPane.setSelectedComponent(mediaEventPanel);
		// UhrListe erstellen
		fillScheduleCB();
		// Starts with the first schedule of the list; fillScheduleTab below loads its settings.
		currentSchedule = (String)scheduleCB.getSelectedItem();
		// Zeige jetzt die Uhren ComboBox
		scheduleCB.setVisible(true);
		// Fuelle Alle Uhrenfelder mit den Daten der markierten Uhr
		fillScheduleTab();
		// Erzeuge Tabelle fuer Medienereignisse
		mediaPoolsEventsTable = new Table("mediaPoolsEvents");
		// The owner is the current user from Globals; the put methods set it again on saving.
		mediaPoolsEventsTable.col.put("owner", Globals.getClipped("user"));
		// Erzeuge einen ComboboxFiller
		ComboBox cb = new ComboBox(dbConnection);
		// Laufwerksliste erstellen
		query = "SELECT drive_num FROM hw_drives ORDER BY drive_num";
		cb.fill(laufwerkCB, query, false);
		// Ersten Laufwerkseintrag auswaehlen
		if (laufwerkCB.getItemCount() > 0)
		{
			laufwerkCB.setSelectedIndex(0);
		}
		// BandLabelListe erstellen
		Select select = new Select();
		query = select.mediaLabel();
		// GETOLDEST goes in before the labels from the database, so it becomes index 0 and the
		// initial selection of both label lists.
		bandLabelModel.addElement(GETOLDEST);
		cb.fill(bandLabelModel, query, false);
		if (!bandLabelModel.isEmpty())
		{
			bandlabelCB.setSelectedIndex(0);
		}
		// Ersatzbandlabelliste erstellen
		ersatzLabelModel.addElement(GETOLDEST);
		cb.fill(ersatzLabelModel, query, false);
		if (!ersatzLabelModel.isEmpty())
		{
			ersatzlabelCB.setSelectedIndex(0);
		}
		// Setze Anzahl Baender auf Default Wert 1
		anzahlAdjuster.setMinMax(1, 99);
		anzahlAdjuster.setValue(1);
		// Setze Wechselstrategie Level auf Default Wert 1
		mediaLevelAdjuster.setValue(1);

		// Beginn auf aktuelle Serverzeit setzen
		TimeService fdate = new CajoTimeAccess(dbConnection);
		beginTextField.setText(fdate.currentDateTime());
	}

	////////////////////////////////////////////////////////////////////////////////
	// Erzeugt Dialog fuer neue Medienereignisse.
	////////////////////////////////////////////////////////////////////////////
	private void mediapoolsNewDialog()
	{
		// New media event under the schedule selected in the tree (selectedItemName). The pool is
		// chosen in medienPoolCB, which the second constructor fills after this method and
		// preselects with the default pool.
		if ( gbTrace )
			System.out.println("ScheduleDialog.mediapoolsNewDialog()");
		String query = null;
		// Parameter-Tab anzeigen
		showingMediaEventTab = true;
		tabbedPane.add(mediaEventPanel,
				LocalStrings.getString("ScheduleDialog.Pane_Parameter"));
		tabbedPane.setSelectedComponent(mediaEventPanel);
		currentSchedule = selectedItemName;
		// Zeige jetzt das Uhren Feld
		scheduleTextField.setVisible(true);
		// deaktiviere ScheduleCB
		scheduleCB.setVisible(false);
		// Fuelle Alle Uhrenfelder mit den Daten der markierten Uhr
		fillScheduleTab();
		// Erzeuge Tabelle fuer Medienereignisse
		mediaPoolsEventsTable = new Table("mediaPoolsEvents");
		mediaPoolsEventsTable.col.put("owner", Globals.getClipped("user"));
		// Erzeuge einen ComboboxFiller
		ComboBox cb = new ComboBox(dbConnection);
		// Laufwerksliste erstellen
		query = "SELECT drive_num FROM hw_drives ORDER BY drive_num";
		cb.fill(laufwerkCB, query, false);
		// Ersten Laufwerkseintrag auswaehlen
		if (laufwerkCB.getItemCount() > 0)
		{
			laufwerkCB.setSelectedIndex(0);
		}
		// BandLabelListe erstellen
		Select select = new Select();
		query = select.mediaLabel();
		bandLabelModel.addElement(GETOLDEST);
		cb.fill(bandLabelModel, query, false);
		if (!bandLabelModel.isEmpty())
		{
			bandlabelCB.setSelectedIndex(0);
		}
		// Ersatzbandlabelliste erstellen
		ersatzLabelModel.addElement(GETOLDEST);
		cb.fill(ersatzLabelModel, query, false);
		if (!ersatzLabelModel.isEmpty())
		{
			ersatzlabelCB.setSelectedIndex(0);
		}
		// Setze Anzahl Baender auf Default Wert 1
		anzahlAdjuster.setMinMax(1, 99);
		anzahlAdjuster.setValue(1);
		// Setze Wechselstrategie Level auf Default Wert 1
		mediaLevelAdjuster.setValue(1);
	}

	// Erzeugt Dialog fuer neue Auftragsuhren.
	////////////////////////////////////////////////////////////////////////////
	private void taskNewAuftragDialog()
	{
		// New task event for the task or task group selected in the tree, with the schedule chosen
		// from scheduleCB. putValuesToTaskEventsTable uses selectedItemName as object and derives
		// grp_flag from selectedIconName.
		if ( gbTrace )
			System.out.println("ScheduleDialog.taskNewAuftragDialog()");
		String query = null;
		// Zeige kein Uhren TextFeld an
		showingTaskEventTab = true;
		scheduleTextField.setVisible(false);
		// zeige jetzt die Liste an Uhren
		scheduleCB.setVisible(true);
		// Uhrenliste erstellen
		fillScheduleCB();
		// The first schedule of the list becomes current; fillScheduleTab loads it.
		currentSchedule = (String)scheduleCB.getItemAt(0);
		tabbedPane.add(taskEventPanel,
				LocalStrings.getString("ScheduleDialog.Pane_Parameter"));
		tabbedPane.setSelectedComponent(taskEventPanel);
		// Fuelle Alle Uhrenfelder mit den Daten der markierten Uhr
		fillScheduleTab();
		// Erzeuge Tabelle fuer Auftragsereignisse
		taskEventsTable = new Table("taskEvents");
		taskEventsTable.col.put("owner", Globals.getClipped("user"));
		// Auftraege bzw. Auftragsgruppen btn-state vorbelegung
		taskAuftragRB.setSelected(true);
		// zeige jetzt die Liste an Auftragen
		taskAuftragCB.setVisible(true);
		taskAuftragsgruppeCB.setVisible(false);
		// Fuelle Medienpool-Liste
		Select select = new Select();
		query = select.scheduleMediaDates();
		ComboBox cb = new ComboBox(dbConnection);
		cb.fill(taskMedienPoolCBModel, query, false);
		if (!fdicModel.isEmpty())
		{
			taskfdicCB.setSelectedIndex(0);
		}
		if (!taskMedienPoolCBModel.isEmpty())
		{
			// The pool must be selected before fillDriveGrp_and_Interfaces, which reads that
			// selection to find the drive group, drives and interfaces.
			taskMedienPoolCB.setSelectedIndex(0);
		}
		// Setze Taskebenen auf Default Wert 1
		taskLevelAdjuster.setValue(1);
		// Fuelle die Interface-Gruppen-Liste auf
		fillDriveGrp_and_Interfaces();
		// Daemon-Button Group ausblenden
		auftragOderGruppeButtonGroupPanel.setVisible(false);
		// Auftragsart aus Task Tabelle lesen
		Statement st = dbConnection.getDBConnectionStatement();
		// Cuts the task name out of the window title with StringUtils.getQuery, using an
		// apostrophe as separator and field 1.
		String task = StringUtils.getQuery(sTitle, '\'', 1);
		query = "SELECT backup_type FROM tasks WHERE task=?";
		if ( gbTrace )
			System.out.println("ScheduleDialog.taskNewAuftragDialog() query="+query);
		String buf = "";
		try
		{
			// No row or a null backup_type leaves buf empty, which is not 'Path', so the
			// on/offline choice is then shown.
			PreparedStatement ps = st.getConnection().prepareStatement(query);
			ps.setString(1, task);
			ResultSet rs = ps.executeQuery();
			if (rs.next())
			{
				String value = rs.getString(1);
				if (value != null)
				{
					buf = value;
				}
			}
			rs.close();
			ps.close();
		}
		catch (SQLException ex)
		{
			if (Trace.actLevel >= 1)
			{
				MessageView.trcTA.trace( "SQLException: " + ex.getMessage());
			}
		}
		if ( gbTrace )
			System.out.println("ScheduleDialog.taskNewAuftragDialog() buf:"+buf);
		String backup_type  = buf;

		// Fuer Auftragsart ungleich 'Path' die On/Off-Auswahl anzeigen
		if( !backup_type.equals("Path"))
		{
			// Dies einschalten von ONOFF
			onoffLabel.setVisible(true);
			onoffCB.setVisible(true);
			onoffCB.setSelectedIndex(0);
		}
	}

	javax.swing.JRadioButton taskAuftragRB = new javax.swing.JRadioButton();
	javax.swing.JComboBox taskAuftragCB = new javax.swing.JComboBox<>();
	javax.swing.JComboBox taskAuftragsgruppeCB = new javax.swing.JComboBox<>();
    // - Panel Cmdeveneigenschaften -
	javax.swing.JPanel cmdEventPanel = new javax.swing.JPanel();
	javax.swing.JTextField cmdObject = new javax.swing.JTextField();
	com.symantec.itools.javax.swing.models.StringComboBoxModel fdicModel
		= new com.symantec.itools.javax.swing.models.StringComboBoxModel();
	com.symantec.itools.javax.swing.models.StringComboBoxModel taskMedienPoolCBModel
		= new com.symantec.itools.javax.swing.models.StringComboBoxModel();
	com.symantec.itools.javax.swing.models.StringComboBoxModel taskAuftragCBModel
		= new com.symantec.itools.javax.swing.models.StringComboBoxModel();

	/**
	 * New task event under the schedule selected in the tree. The user picks a task or a task
	 * group, and the stored default pool is preselected when one exists.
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
		if (!fdicModel.isEmpty()) {
			taskfdicCB.setSelectedIndex(0);
		}

		if (!taskMedienPoolCBModel.isEmpty()) {
			// Without a stored default the first pool is taken; a default that is not in the list
			// leaves the combo's selection as Swing handles unknown items.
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
        // The task list comes from TaskComboBox and is copied into taskAuftragCBModel.
        tcb.fillModel(useExtern);
        taskAuftragCBModel.setItems(tcb.getItems());

		// TaskgruppeCB mit Auftragsgruppen fuellen
		query = "SELECT grp_name FROM task_groups ORDER BY grp_name";
		cb.fill(taskAuftragsgruppeCB, query, false);
		auftragOderGruppeButtonGroupPanel.setVisible(true);
		// taskNewDialog shows the on/offline choice unconditionally, because no task is known yet
		// whose backup type could be checked.
		onoffLabel.setVisible(true);
		onoffCB.setVisible(true);
		onoffCB.setSelectedIndex(0);

	}

	/**
	 * New restore event: a fresh RestoreTaskEventPanel holds the restore settings and is selected
	 * first, while the task page keeps only priority and suppress.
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
		tabbedPane.add(getRestoreTaskEventPanel(),LocalStrings.getString("ScheduleDialog.Pane_Settings"));
		tabbedPane.setSelectedComponent(getRestoreTaskEventPanel());

		auftragOderGruppeButtonGroupPanel.setVisible(false);
		taskParameterBGPanel.setVisible(false);
		fillScheduleTab();

		restoreEventsTable = new Table("restoreEvents");
		restoreEventsTable.col.put("owner", Globals.getClipped("user"));
	}

	/**
	 * New command event under the schedule selected in the tree; the client list is loaded and the
	 * begin date set to the current date-time.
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

		TimeService fdate = new CajoTimeAccess(dbConnection);
		beginTextField.setText(fdate.currentDateTime());

		// Focus starts in the object field, the first of the inputs ApplyInputCheckForCommandNew
		// requires.
		cmdObject.requestFocus();

	}

	/**
	 * Edits the schedule selected in the tree. The name field is editable, and a changed name is
	 * saved as a rename by updateScheduleTable; scheduleCB stays hidden but is filled for the
	 * duplicate-name check.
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
	 * Reads the event's schedule by id, loads schedule and event, and keeps the original schedule
	 * in memSchedule so Apply can move the tree node when scheduleCB is changed.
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
			// try-with-resources closes the prepared statement when the block ends, and closing it
			// also closes its result set.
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

		tabbedPane.add(mediaEventPanel, "Parameter");
		tabbedPane.setSelectedComponent(mediaEventPanel);
		fillMediaEventTab();

		memSchedule = currentSchedule;
	}

	/**
	 * Like mediapoolsPropDialog but for an event opened under its pool; memSchedule is not set
	 * here and Apply's move check does not include this type.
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
	 * Edits a task event: the schedule is read by id, the task's backup type decides whether the
	 * on/offline choice appears, and the schedule and event are loaded into the controls.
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
		// Three StringUtils.getQuery passes with ')', a space and an apostrophe cut the task name
		// out of the window title.
		String task = StringUtils.getQuery(sTitle, ')', 1);
		task = StringUtils.getQuery(task, ' ', 1);
		task = StringUtils.getQuery(task, '\'', 0);
		query = "SELECT backup_type FROM tasks WHERE task=?";

		if (gbTrace)
			System.out.println(
					new StringBuffer("ScheduleDialog.taskPropDialog() query=").append(query).toString());
		// getFirstColumn returns an empty string on no row, null or error, which is not 'Path', so
		// the on/offline choice is then shown.
		buf = getFirstColumn(st, query, task);
		if (gbTrace)
			System.out.println(
					new StringBuffer("ScheduleDialog.taskPropDialog() buf:").append(buf).toString());
		backup_type = StringUtils.getQuery(buf, '|', 0);
		if (!backup_type.equals("Path")) {
			onoffLabel.setVisible(true);
			onoffCB.setVisible(true);
		}

		fillScheduleCB();
		fillScheduleTab();
		fillTaskEventTab();

		memSchedule = currentSchedule;

		auftragOderGruppeButtonGroupPanel.setVisible(false);

	}

	/**
	 * Edits a restore event: the schedule is read by id, the restore settings go into a fresh
	 * RestoreTaskEventPanel, and the task page keeps only priority and suppress.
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
	 * Edits a task event opened from the task side of the tree; ApplyUpdateTreePanel labels its
	 * node with the schedule column instead of the object.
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
	 * Edits a command event. fillCommandEventTab runs before fillScheduleTab, so the begin date
	 * set here from the TimeService remains only when the schedule row has no start_date.
	 */
	private void commandPropDialog() {

		if (gbTrace)
			System.out.println("ScheduleDialog.commandPropDialog()");

		Statement st = dbConnection.getDBConnectionStatement();
		String query = null;
		ResultSet rs = null;
		showingCommandEventTab = true;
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

		TimeService fdate = new CajoTimeAccess(dbConnection);
		beginTextField.setText(fdate.currentDateTime());
		scheduleTextField.setVisible(false);
		scheduleCB.setVisible(true);
		fillScheduleCB();
		fillScheduleTab();
		// Keeps scheduleCB on the event's schedule after fillScheduleCB selected its first entry.
		scheduleCB.setSelectedItem(currentSchedule);

		memSchedule = currentSchedule;

	}

	/**
	 * Runs a query with one string parameter and returns column 1 of the first row; a null value,
	 * no row or an SQLException all give an empty string. Statement and result set are closed by
	 * try-with-resources.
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
	 * Places the window in the middle of the screen based on its size at the time of the call,
	 * then requests focus.
	 */
	private void centerScreen() {

	 	Dimension dim = getToolkit().getScreenSize();
	 	Rectangle abounds = getBounds();
	 	setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
	 	requestFocus();
	}

	/**
	 * The insets are only known once the native peer exists; adding them once makes the area
	 * inside the frame borders as large as the size set in the constructor, and frameSizeAdjusted
	 * stops a second growth if addNotify runs again.
	 */
	public void addNotify() {

	 	Dimension size = getSize();
	 	super.addNotify();
	 	if (frameSizeAdjusted)
	 		return;
	 	frameSizeAdjusted = true;
	 	java.awt.Insets insets = getInsets();
	 	setSize(insets.left + insets.right + size.width - 0,
	 			insets.top + insets.bottom + size.height);
	}

	boolean frameSizeAdjusted = false;

	// Controls for absolute Yearly-jobs
	javax.swing.JLabel yearlyAbsJahreLabel = new javax.swing.JLabel();
	javax.swing.JLabel yearlyAbsAlleLabel = new javax.swing.JLabel();
	javax.swing.JLabel yearlyAbsImLabel = new javax.swing.JLabel();
	NumAdjuster yearlyAbsJahreAdjuster = new NumAdjuster();

	// Controls for relative Yearly-jobs
	javax.swing.JLabel yearlyJRelAlleLabel = new javax.swing.JLabel();
	javax.swing.JLabel yearlyRelJahreLabel = new javax.swing.JLabel();
	javax.swing.JLabel dotLabel = new javax.swing.JLabel();
	NumAdjuster yearlyRelJahreAdjuster = new NumAdjuster();

	javax.swing.JPanel taskEventPanel = new javax.swing.JPanel();
	/**
	 * Holds backup type, on/offline, pool, drive group, drive and interface; the restore setup
	 * methods hide it.
	 */
	com.symantec.itools.javax.swing.JButtonGroupPanel taskParameterBGPanel
		= new com.symantec.itools.javax.swing.JButtonGroupPanel();
	javax.swing.JLabel taskBackupTypeLabel = new javax.swing.JLabel();
    // task events
	javax.swing.JComboBox taskfdicCB = new javax.swing.JComboBox<>();
	javax.swing.JComboBox onoffCB = new javax.swing.JComboBox<>();
	javax.swing.JLabel onoffLabel = new javax.swing.JLabel();
	javax.swing.JLabel taskMedienPooLabel = new javax.swing.JLabel();

    JLabel taskDriveGroupLabel = new JLabel();
    JComboBox taskInterfaceCB = new JComboBox();
    JLabel taskDriveLabel = new JLabel();
    JLabel taskInterfaceLabel = new JLabel();
    JTextField driveGroupField = new JTextField();
    JButton taskMemButton = new JButton();
    JPanel levelPanel = new JPanel();
    JCheckBox taskSuppressCB = new JCheckBox();
    JLabel taskPrioLabel = new JLabel();
    JRadioButton taskAuftragsgruppeRB = new JRadioButton();
    JButtonGroupPanel mediaGroupPanel = new JButtonGroupPanel();
    JLabel mediaGruppeLabel = new JLabel();
    // media events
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

    // - Panel Cmd Parameter Eingabe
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
     * The combo models are fields so the setup and fill methods can refill them while the combos
     * keep their models.
     */
    StringComboBoxModel onoffModel = new StringComboBoxModel();
    StringComboBoxModel wochenTagModel = new StringComboBoxModel();
    StringComboBoxModel erstenZweitenModel = new StringComboBoxModel();
    StringComboBoxModel monatsNamenModel = new StringComboBoxModel();

    StringComboBoxModel monatsNamenModel1 = new StringComboBoxModel();

    /**
     * driveCBModel and interfaceCBModel feed the task page, laufwerkCBModel the media page; the
     * fill methods clear or refill them whenever the pool changes.
     */
    StringComboBoxModel driveCBModel = new StringComboBoxModel();
    StringComboBoxModel laufwerkCBModel = new StringComboBoxModel();
    StringComboBoxModel interfaceCBModel = new StringComboBoxModel();
    StringComboBoxModel ersatzLabelModel = new StringComboBoxModel();

    LineBorder zyklusBorder = new LineBorder();

    TitledBorder levelBorder = new TitledBorder();

    StringComboBoxModel cmdClientCBModel = new StringComboBoxModel();

    JPanel buttonPanel = new JPanel();
    JButton Ok = new JButton();
    JButton Apply = new JButton();
    JCancelButton Cancel = new JCancelButton();

    ImageIcon buttonIcon = new ImageIcon(ImageIcons.getImage("arrowdown")); //$NON-NLS-1$
    ImageIcon memIcon = new ImageIcon(ImageIcons.getImage("mem")); //$NON-NLS-1$

	// restore task event
    RestoreTaskEventPanel restoreTaskEventPanel;

    /**
     * The suppress-style check for day_offset: SELECT * on schedules and a lookup in the result
     * set. An empty schedules table makes rs.next() false, so the column counts as absent; the
     * flag is only ever set to true, never back to false.
     */
    private void setDayOffset() {
        // Prueft, ob das Feld "day_offset" in der Datenbank existiert.

        Statement st = dbConnection.getDBConnectionStatement();
        String query = "SELECT * FROM schedules"; //$NON-NLS-1$

        try {
            if (Trace.actLevel >= 6)
                MessageView.trcTA.trace("Executing Query : '" + query + "'"); //$NON-NLS-1$ //$NON-NLS-2$

            ResultSet rs = st.executeQuery(query);

            if (rs.next()) {
                int columnIndex = -1;
                try {
                    // findColumn throws SQLException for an unknown column, which leaves -1; found
                    // columns are numbered from 1, so any hit passes the test below.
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
     * Same check for the suppress column, read from newday_events; when found it enables the
     * suppress boxes of the task, media and command pages.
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
     * Loads the current schedule into the schedule page and scheduleTable. For an existing name it
     * reads the row and selects the recurrence tab from cyc_flag and p_base; for the placeholder
     * it sets defaults and the current time. It ends by applying the exec flag to the controls.
     */
    private void fillScheduleTab() {
        if (gbTrace)
            System.out.println("ScheduleDialog.fillScheduleTab() currentSchedule="+currentSchedule);
        // Every call switches changeBase to updating the schedules row, including the new-schedule
        // branch below.
        doScheduleTableUpdate = true;
        // Zusammenbauen der Abfrage je nach dem, ob der Zyklus neu ist, oder
        // geaendert werden soll.
        Statement st = dbConnection.getDBConnectionStatement();
        Select select = new Select();
        String query = "";
        scheduleCB.setEditable(false);

        // Any name other than null or the placeholder is treated as an existing schedule whose row
        // is read.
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
                // A null name becomes the placeholder, which is added to scheduleCB so the
                // selection further down finds an entry.
                currentSchedule = gNewSchedule;
                scheduleCB.addItem(currentSchedule);
            }
            yesRB.setSelected(true);
            taskfdicCB.setSelectedItem("FULL"); //$NON-NLS-1$
            scheduleCB.setEditable(true);

            // Switch to first tab (one time schedule) on new schedule
            pBaseTabbedPane.setSelectedIndex(0);

            // The begin date is the current date-time from the TimeService, reformatted for the
            // field; on a ParseException the unformatted string is used.
            TimeService fdate = new CajoTimeAccess(dbConnection);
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

        // Both name widgets show the name, so whichever is visible is correct.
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
                // cyc_flag 0 means a one-time schedule; any other value is read as repeating.
                scheduleTable.col.put("cyc_flag",str); //$NON-NLS-1$
                if (str.equals("0")) { //$NON-NLS-1$
                    // 1er kommando; es wird die once tab angezeigt
                    pBaseTabbedPane.setSelectedComponent(oncePanel);
                }
                else {
                    // Zyklus-Dauer abspeichern (wird auch fuer userdefined gebraucht)
                    int pCount = rs.getInt("p_count"); //$NON-NLS-1$
                    // p_count is stored before the base is known because the user-defined branch
                    // needs it too.
                    scheduleTable.col.put("p_count",new Integer(pCount).toString()); //$NON-NLS-1$

                    // Sonstige Parameter...
                    String pBase = rs.getString("p_base"); //$NON-NLS-1$
                    // A missing p_base counts as user-defined.
                    if (pBase == null)
                        pBase = "USR"; //$NON-NLS-1$
                    scheduleTable.col.put("p_base",pBase); //$NON-NLS-1$

                    // A USR schedule is only shown on the user-defined tab when that tab exists;
                    // otherwise it matches none of the branches and the recurrence tab keeps its
                    // previous selection.
                    if(gbUseUDSD && pBase.equals("USR")) {
                        // Schedule wird neu eingelesen
                        // userdef tab wird angezeigt
                        pBaseTabbedPane.setSelectedComponent(gPanelUserDef);
                        // Hier UserDefDialog starten db tabellen auslesen, gui zusammenbauen
                        if(gUDSD != null) {
                            // Any earlier user-defined helper is closed before a new one is made
                            // for this schedule.
                            gUDSD.vCloseTable();
                            gUDSD = null;
                        }
                        if(gUDSD == null)
                            gUDSD = new UserDefScheduDialog(this);
                        gUDSD.vShow(currentSchedule);
                        // break leaves the row loop, so start time, duration, exec flag and dates
                        // are not read for user-defined schedules.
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
                        // Resets the relative combos and the radio button before the stored form
                        // is applied, so values of a previously loaded schedule do not remain.
                        if (!erstenZweitenModel.isEmpty())
                            monthlyAmErstenZweitenCB.setSelectedIndex(0);
                        if (!wochenTagModel.isEmpty())
                            monthlyAmWochentagCB.setSelectedIndex(0);
                        monthlyTagRB.setSelected(true);
                        // es wird die monthly tab angezeigt
                        pBaseTabbedPane.setSelectedComponent(monthlyPanel);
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
                                // wk_of_mth -1 (last) maps to the fifth entry; for example 3
                                // selects index 2 and -1 selects index 4.
                                if (i == - 1)
                                    i = 5;
                                monthlyAmErstenZweitenCB.setSelectedIndex(i-1);
                            }
                            s = rs.getString("day_of_wk"); //$NON-NLS-1$
                            if (s != null) {
                                scheduleTable.col.put("day_of_wk",s); //$NON-NLS-1$
                                // dayToIndex turns codes such as 'we' into combo index 5.
                                int i = dayToIndex(s);
                                monthlyAmWochentagCB.setSelectedIndex(i);
                            }
                            monthlyAmMonateAdjuster.setValue(pCount);
                            // A null or non-numeric day_offset becomes 0, because Integer.parseInt
                            // throws NumberFormatException for both.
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
                        // Resets all yearly combos and the radio button before the stored form is
                        // applied.
                        if (!erstenZweitenModel.isEmpty())
                            yearlyRelErstenZweitenCB.setSelectedIndex(0);
                        if (!wochenTagModel.isEmpty())
                            yearlyRelWochentagCB.setSelectedIndex(0);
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
                                // mth_of_yea is stored 1 to 12 and the combo index runs 0 to 11,
                                // so 3 selects index 2.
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
                // start_time and duration go into the adjusters as strings in the stored format.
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
                // Only '1' means execution on; any other value or null selects no and disables the
                // time adjusters.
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

                    // start_date is read with timeStampStrToDate and shown through
                    // dateToDateTimeStr in the field format.
                    Date d = DateUtils.timeStampStrToDate(s);
                    s = DateUtils.dateToDateTimeStr(d);
                    beginTextField.setText(s);
                }
                // Enddatum lesen, anzeigen und Checkbox fuer "Enddatum"
                // setzen
                endTextField.setText("");   //$NON-NLS-1$
                endTextField.setEnabled(false);
                s = rs.getString("end_date"); //$NON-NLS-1$
                // Both null and the text 'null', which putValuesToScheduleTable writes when no end
                // is used, mean no end date.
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
        // Applies the loaded exec flag: with no selected, the schedule controls and the other
        // recurrence tabs are locked.
        switchEditableObjects();
    }

    /**
     * Loads the task event with selectedID into a fresh taskEventsTable and the task controls,
     * then rebuilds the pool list and the drive group, drive and interface lists and reselects the
     * stored values. It also copies id, schedule and type B into termsTable.
     */
    private void fillTaskEventTab() {

        String s = null;

        // Leaves update mode off when the user has already picked another schedule in scheduleCB.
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

            while (rs.next()) {
                s = rs.getString("id");
                if (s != null) {
                    taskEventsTable.col.put("id", s);
                    // termsTable gets the same id and schedule, tying the terms row to this event.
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
                    Integer i = new Integer(s);
                    taskLevelAdjuster.setValue(i.intValue());
                }

                // suppress is only read when the column exists; any value above 0 checks the box.
                if (useSuppressColumn) {
                    s = rs.getString("suppress");
                    if (s != null) {
                        taskEventsTable.col.put("suppress", s);
                        Integer i = new Integer(s);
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
                    // A missing drive is kept as the text 'null', which the reselection below
                    // turns into the blank drive entry.
                    taskEventsTable.col.put("drive_num", "null");
                }

                // i_name is taken from the interface combo as it currently stands, not from the
                // row; the combo is rebuilt further down.
                taskEventsTable.col.put("i_name", getInterface()); // set some
                                                                    // to avoid
                                                                    // later
                                                                    // null value
            }
            ps.close();

            // Type B marks a backup event in termsTable.
            termsTable.col.put("type", "B");

        } catch (SQLException ex) {
            MessageView.trcTA.trace("SQLException: " + ex.getMessage());
        }
        // The pool list is rebuilt and the stored pool selected before
        // fillDriveGrp_and_Interfaces, which looks up the drive group from that selection.
        try { // get media pools
            query = select.scheduleMediaDates();
            ComboBox cb = new ComboBox(dbConnection);

            taskMedienPoolCBModel.removeAllElements();
            cb.fill(taskMedienPoolCBModel, query, false);
            if(sMediaPool != null) {
                taskMedienPoolCB.setSelectedItem(sMediaPool);
            }
        } catch (Exception ex) {
            MessageView.trcTA.trace("SQLException: " + ex.getMessage());
        }

        fillDriveGrp_and_Interfaces();

        // The stored drive is selected by name; the 'null' marker selects the blank entry.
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

    /**
     * Loads the restore event with selectedID. Common columns go to the task page controls,
     * restore columns to the RestoreTaskEventPanel, and every non-null column also into
     * restoreEventsTable; only the first row is used.
     */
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
                    // The interface is selected once here and again at the end, after
                    // fillDriveGrp_and_Interfaces has rebuilt the interface list.
                    setInterface(s);
                }
                else {
                    restoreEventsTable.col.put("i_name", "null");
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

            // Type R marks a restore event in termsTable.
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

        // Repaints the restore page after its setters changed it.
        getRestoreTaskEventPanel().repaint();
    }

    /**
     * Loads the media event with selectedID into mediaPoolsEventsTable and the media controls,
     * then fills the label lists, the drive group and drives of the event's pool, and the pool's
     * change strategy.
     */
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

        // Starts as the blank drive entry and is replaced by the row's drive column, which may be
        // null.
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
                    anzahlAdjuster.setMinMax(1, 99);
                    anzahlAdjuster.setValue(i.intValue());
                }

                s = rs.getString("label");
                // A null label is kept as 'null' in the table and shown as the GETOLDEST entry;
                // emergency below works the same way.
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
            // Type M marks a media event in termsTable.
            termsTable.col.put("type", "M");
        } catch (SQLException ex) {
            MessageView.trcTA.trace("SQLException: " + ex.getMessage());
        }

        // Fill CB's
        query = select.mediaLabel();

        // GETOLDEST is added before the database labels in both lists, matching the entry selected
        // for a null label.
        bandLabelModel.addElement(GETOLDEST);
        cb.fill(bandLabelModel, query, false);

        ersatzLabelModel.addElement(GETOLDEST);
        cb.fill(ersatzLabelModel, query, false);

        // The combos are editable, so setSelectedItem also shows a stored label that is not in the
        // loaded list.
        ersatzlabelCB.setSelectedItem(sEmergency);
        bandlabelCB.setSelectedItem(sLabel);

        // Finds the drive group of the event's pool by joining drive_groups to media_pools on
        // drive_grp.
        query = " SELECT drive_groups.grp_name, drive_groups.grp_id FROM drive_groups, media_pools WHERE name = ?"
                + " AND drive_groups.grp_id=media_pools.drive_grp";

        String holdGrp_id;

        ResultSet rs = null;

        try {
            // executeQuery
            if (Trace.actLevel >= 6)
                MessageView.trcTA.trace("Executing Query : '" + query + "'");
            PreparedStatement ps = st.getConnection().prepareStatement(query);
            // String.valueOf turns a missing object into the text 'null', which matches no pool
            // name.
            ps.setString(1, String.valueOf(mediaPoolsEventsTable.col.get("object")));
            rs = ps.executeQuery();

            if (rs.next()) {
                laufwerksgruppeField.setText(rs.getString(1));

                holdGrp_id = rs.getString(2);

                // The group id is embedded as a literal with its quotes doubled by quoteLiteral.
                query = "SELECT hw_drives.drive_num FROM drive_groups, hw_drives WHERE drive_groups.grp_id = hw_drives.grp_id AND drive_groups.grp_id='"
                        + quoteLiteral(holdGrp_id) + "'";

                // The blank first entry stands for no fixed drive;
                // putValuesToMediaPoolsEventsTable saves it as grp_flag 1 and drive 'null'.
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

        // Reselects the stored drive after the first entry was picked above.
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

            while (rs.next()) {
                wechselstrategieTextField.setText(rs.getString(1));
            }
            ps.close();
        } catch (SQLException ex) {
            if (Trace.actLevel >= 1)
                MessageView.trcTA.trace("SQLException: " + ex.getMessage());
        }

    }

    /**
     * Loads the command event with selectedID into commandEventsTable and the command controls.
     * The clients are loaded first so the stored host can be selected.
     */
    private void fillCommandEventTab() {

        String s = null;

        if (!isDefined)
            doTableUpdate = true;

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
                    // The schedule name also goes into scheduleTextField, which commandPropDialog
                    // hides again afterwards.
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

                s = rs.getString("type");
                if (s != null) {
                    commandEventsTable.col.put("type", s);
                    termsTable.col.put("type", s);
                }

                s = rs.getString("host");
                if (s != null) {
                    commandEventsTable.col.put("host", s);

                    // The host is only selected when it is among the loaded clients.
                    if (cmdClientCBModel.contains(s))
                        cmdClientCBModel.setSelectedItem(s);
                }

                // cmdUser first shows owner and is then overwritten by the user column when that
                // column has a value.
                s = rs.getString(userColumnName);
                if (s != null) {
                    commandEventsTable.col.put(userColumnName, s);
                    cmdUser.setText(s);
                }

                s = rs.getString("command");
                if (s != null) {
                    commandEventsTable.col.put("drive_num", s);
                    cmdCommand.setText(s);
                }
            }
            ps.close();
        } catch (SQLException ex) {
            MessageView.trcTA.trace("SQLException: " + ex.getMessage());
        }
    }

    /**
     * Appends every client name to cmdClientCBModel without clearing it first.
     */
    private void fillCmdClients() {

        Statement st = dbConnection.getDBConnectionStatement();

        String query = "SELECT name FROM clients ORDER BY name";

        try {
            // execute Query
            if (Trace.actLevel >= 6)
                MessageView.trcTA.trace("Executing Query : '" + query + "'");

            ResultSet rs = st.executeQuery(query);

            while (rs.next())
                cmdClientCBModel.addElement(rs.getString(1));

        } catch (SQLException ex) {
            if (Trace.actLevel >= 1)
                MessageView.trcTA.trace("SQLException: " + ex.getMessage());
        }
    }

    /**
     * Doubles single quotes so the value can sit inside a quoted SQL literal, for example it's
     * becomes it''s; null stays null.
     */
    private static String quoteLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

	/**
	 * lookup all media entries
	 */
	private void fillMediaEntries() {
		
		// Clears the group field and drive list first, so a pool without a drive group leaves both
		// empty.
		laufwerksgruppeField.setText("");
		this.laufwerkCBModel.removeAllElements();

		Statement st = dbConnection.getDBConnectionStatement();
		// The pool name from medienPoolCB is embedded with its single quotes doubled; no selection
		// becomes the text 'null'.
		String query = new StringBuffer()
				.append(" SELECT drive_groups.grp_name, drive_groups.grp_id FROM drive_groups, media_pools WHERE name = '")
				.append(String.valueOf(this.medienPoolCB.getSelectedItem()).replace("'", "''")).append("'")
				.append(" AND drive_groups.grp_id=media_pools.drive_grp")
				.toString();
		ResultSet rs = null;
		try {

			if (Trace.actLevel >= 6) {
				MessageView.trcTA.trace(new StringBuffer()
						.append("Executing Query : '").append(query)
						.append("'").toString());
			}
			rs = st.executeQuery(query);
			if (rs.next()) {
				this.laufwerksgruppeField.setText(rs.getString(1));
				String holdGrp_id = rs.getString(2);

				query = new StringBuffer()
						.append(
								"SELECT hw_drives.drive_num FROM drive_groups, hw_drives WHERE ")
						.append(
								"drive_groups.grp_id = hw_drives.grp_id AND drive_groups.grp_id='")
						.append(String.valueOf(holdGrp_id).replace("'", "''")).append("'").toString();
				ComboBox cb = new ComboBox(dbConnection);
				// Blank first entry for no fixed drive, as in fillMediaEventTab.
				this.laufwerkCBModel.addElement(new String(" "));
				cb.fill(this.laufwerkCBModel, query, false);
				if (!this.laufwerkCBModel.isEmpty()) {
					laufwerkCB.setSelectedIndex(0);
				}
				laufwerkCB.repaint();
			}
		} catch (SQLException ex) {
			MessageView.trcTA.trace(new StringBuffer().append("SQLException: ")
					.append(ex.getMessage()).toString());
		}

	}

	/**
	 * fill the drive group field and the drive and interface combo boxes
	 */
	private void fillDriveGrp_and_Interfaces() {
		// Clears the group field and both lists first, so a pool without a drive group ends with
		// empty drive and interface lists.
		driveGroupField.setText("");
		this.driveCBModel.removeAllElements();
		this.interfaceCBModel.removeAllElements();

		Statement st = dbConnection.getDBConnectionStatement();
		String query = new StringBuffer()
				.append(" SELECT drive_groups.grp_name, drive_groups.grp_id FROM drive_groups, media_pools WHERE name = '")
				.append(String.valueOf(this.taskMedienPoolCB.getSelectedItem()).replace("'", "''")).append("'")
				.append(" AND drive_groups.grp_id=media_pools.drive_grp")
				.toString();
		ResultSet rs = null;
		try {

			if (Trace.actLevel >= 6) {
				MessageView.trcTA.trace(new StringBuffer()
						.append("Executing Query : '").append(query)
						.append("'").toString());
			}
			rs = st.executeQuery(query);
			if (rs.next()) {
				driveGroupField.setText(rs.getString(1));
				String holdGrp_id = rs.getString(2);

				query = new StringBuffer()
						.append(
								"SELECT hw_drives.drive_num FROM drive_groups, hw_drives WHERE ")
						.append(
								"drive_groups.grp_id = hw_drives.grp_id AND drive_groups.grp_id='")
						.append(String.valueOf(holdGrp_id).replace("'", "''")).append("'").toString();
				ComboBox cb = new ComboBox(dbConnection);
				// Blank first entry for no fixed drive; getDrive saves it as 'null'.
				this.driveCBModel.addElement(new String(" "));
				cb.fill(this.driveCBModel, query, false);
				if (!this.driveCBModel.isEmpty()) {
					taskDriveCB.setSelectedIndex(0);
				}
				taskDriveCB.repaint();

				// Interfaces of every client that owns a drive in the group, without duplicates
				// and sorted by name; taskDriveCB_itemStateChanged later narrows this to the
				// chosen drive's client.
				query = new StringBuffer()
						.append(
								" SELECT DISTINCT interfaces.i_name FROM drive_groups, hw_drives, interfaces WHERE ")
						.append(
								"interfaces.client_id = hw_drives.client_id AND hw_drives.grp_id = drive_groups.grp_id AND drive_groups.grp_name='")
						.append(driveGroupField.getText().replace("'", "''")).append("'").append(
								" ORDER BY interfaces.i_name").toString();
				cb.fill(this.interfaceCBModel, query, false);
				if (!this.interfaceCBModel.isEmpty()) {
					taskInterfaceCB.setSelectedIndex(0);
				}
				taskInterfaceCB.repaint();
			}
		} catch (SQLException ex) {
			MessageView.trcTA.trace(new StringBuffer().append("SQLException: ")
					.append(ex.getMessage()).toString());
		}

	}

	/**
	 * Shows the next run stored in terms for the current schedule, or computes one when there is
	 * none.
	 */
	private void fillNextExec() {
		
		if(gbTrace ){
			System.out.println(new StringBuffer().append("ScheduleDialog.fillNextExec() ").append("currentSchedule=")
				.append(this.currentSchedule).append(" dialogType=").append(this.dialogType)
				.toString());
		}
			
		Statement st = dbConnection.getDBConnectionStatement();
		// Reads the first terms row of the schedule; with several events on one schedule any of
		// their rows may come first.
		String query = new StringBuffer().append(" SELECT next_exec FROM ")
				.append("terms WHERE schedule ='").append(String.valueOf(this.currentSchedule).replace("'", "''"))
				.append("'").toString();
		String str = null;
		try {

			if (Trace.actLevel >= 6) {
				MessageView.trcTA.trace(new StringBuffer()
						.append("Executing Query : '").append(query)
						.append("'").toString());
			}
			ResultSet rs = st.executeQuery(query);
			if (rs.next()){
				str = rs.getString(1);
				
			}
		} catch (SQLException ex) {
			if (Trace.actLevel >= 1) {
				MessageView.trcTA.trace(new StringBuffer().append("SQLException: ")
						.append(ex.getMessage()).toString());
			}
		}
		
		if (Trace.actLevel >= 7) {
			MessageView.trcTA.trace(
					new StringBuffer().append("ScheduleDialog.fillNextExec() nextExec='").append(str).append("'")
					.toString());
		}
		
		// No stored next run, including a failed query, falls back to calculateNextExec.
		if (str == null) {
			this.calculateNextExec();
		} else {
			Date d = DateUtils.timeStampStrToDate(str);
			str = DateUtils.dateToDateTimeStr(d);
			this.nextExecDate.setText(str);
		}

	}

	/**
	 * Accepts the field when DateFormat MEDIUM of the default locale can parse a date from the
	 * start of its text; parse(String) ignores trailing text, so a time after the date passes. The
	 * argument must be a JTextField.
	 */
	boolean doVerify(JComponent input) {
		JTextField tf = (JTextField) input;
		String s = tf.getText();

		DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM,
				Locale.getDefault());
		Date date = null;
		try {
			date = df.parse(s);
			return true;
		} catch (ParseException e) {
			if (Trace.actLevel >= 7) {
				MessageView.trcTA.trace(new StringBuffer()
						.append("ParseException ").append(s)
						.toString());
			}
			return false;
		}
	}

	/**
	 * Disables Ok and Apply while the weekly tab is selected with no weekday checked, and enables
	 * them in every other case.
	 */
	private void setButtons() {
		if ((this.pBaseTabbedPane.getSelectedComponent() == this.weeklyPanel)
				&& (!this.weeklyMoCB.isSelected())
				&& (!this.weeklyDiCB.isSelected())
				&& (!this.weeklyMiCB.isSelected())
				&& (!this.weeklyDoCB.isSelected())
				&& (!this.weeklyFrCB.isSelected())
				&& (!this.weeklySaCB.isSelected())
				&& (!this.weeklySoCB.isSelected())) {
			this.Ok.setEnabled(false);
			this.Apply.setEnabled(false);
		} else {
			this.Ok.setEnabled(true);
			this.Apply.setEnabled(true);
		}
	}

	/**
	 * Validates the begin date and, when it is not blank, the end date; valid dates lead to
	 * doCalculate and enabled Ok and Apply, invalid ones to a not-computable text and disabled
	 * buttons.
	 */
	private void calculateNextExec() {
		// to take over the given values and calculate
		// next exec
		if (Trace.actLevel >= 7) {
			MessageView.trcTA.trace("ScheduleDialog.calculateNextExec()");
		}

		// check the begin date
		boolean bIsValid = false;
		boolean eIsValid = false;		
		
		bIsValid = doVerify(beginTextField);
		// check the end date only if one has been entered
		if (endTextField.getText().trim().equals("")){
			eIsValid = true;
		}else{
			eIsValid = doVerify(endTextField);
		}
		// if all fields are fine
		if (bIsValid && eIsValid)		
		{
			this.doCalculate();
			// Marks that a next run was computed, which Apply later checks before it recounts the
			// terms rows.
			isNewlyCalculated = true;
			this.Ok.setEnabled(true);
			this.Apply.setEnabled(true);
		}
		else
		{
			this.nextExecDate.setText(LocalStrings
					.getString("ScheduleDialog.Textfield_Not_computable"));
			this.Ok.setEnabled(false);
			this.Apply.setEnabled(false);													
		}
		
	}

	/**
	 * Computes the next run and its end from the current time, the begin date, the start time and
	 * the selected recurrence tab, shows the run in nextExecDate and stores next_exec and next_end
	 * in termsTable. It does nothing until isFillDialogFinished is set.
	 */
	private void doCalculate() {

		if (Trace.actLevel >= 7) {
			MessageView.trcTA.trace(
					new StringBuffer().append("ScheduleDialog.doCalculate() isFillDialogFinished=").append(this.isFillDialogFinished)
					.toString());
		}
		
		
		if (this.isFillDialogFinished) {
			FormatedDate fd = new FormatedDate();
			// FormatedDate.getTermsTime takes the hour, minute and second parts of the start
			// adjuster's value.
			int startHours = new Integer(fd.getTermsTime(startAdjuster
					.getValue(), "HH")).intValue();
			int startMinutes = new Integer(fd.getTermsTime(startAdjuster
					.getValue(), "mm")).intValue();
			int startSeconds = new Integer(fd.getTermsTime(startAdjuster
					.getValue(), "ss")).intValue();
			GregorianCalendar exec = new GregorianCalendar();
			// exec starts as the current date-time from the TimeService with seconds cleared; the
			// time checks below compare against it.
			TimeService fdate = new CajoTimeAccess(dbConnection);
			String sCurrentDateTime = fdate.currentDateTime();
			exec = fd.toGregorianCalendar(sCurrentDateTime);
			exec.set(Calendar.SECOND, 0);

			// setting the begin date
			GregorianCalendar begin = new GregorianCalendar();
			String sBegin = fdate.currentDateTime();			
			begin = fd.toGregorianCalendar(sBegin);
			// If the begin text cannot be parsed, d keeps the local clock time from new Date().
			Date d = new Date();
			try {
				d = DateUtils.varStrToDate(this.beginTextField.getText());
			} catch (ParseException e) {				
			}
			// Date.getYear counts from 1900 and getMonth from 0, hence the +1900 below while the
			// month is used as is.
			int beginDay = d.getDate();
			int beginMon = d.getMonth();// range:0...11
			int beginYea = d.getYear();
			begin.set(Calendar.DATE, beginDay);
			begin.set(Calendar.MONTH, beginMon);
			begin.set(Calendar.YEAR, beginYea + 1900);
			int beginHour = d.getHours();
			int beginMin = d.getMinutes();
			int beginSec = d.getSeconds();
			begin.set(Calendar.HOUR_OF_DAY, beginHour);
			begin.set(Calendar.MINUTE, beginMin);
			begin.set(Calendar.SECOND, beginSec);			
			
			// if startPeriod (begin) is greater than exec set the exec value to begin
			if (begin.after(exec)) {
				exec.setTime(begin.getTime());
			}

			// start is the search day combined with the configured start time; the weekly branch
			// compares it with exec.
			GregorianCalendar start = new GregorianCalendar();
			String sStart = fdate.currentDateTime();
			start = fd.toGregorianCalendar(sStart);
			start.setTime(exec.getTime());

			start.set(Calendar.HOUR_OF_DAY, startHours);
			start.set(Calendar.MINUTE, startMinutes);
			start.set(Calendar.SECOND, startSeconds);
			// current time
			GregorianCalendar now = new GregorianCalendar();
			now = fd.toGregorianCalendar(sCurrentDateTime);
			now.set(Calendar.SECOND, 0);

			// Once and daily put the start time on the search day and move one day on if that is
			// already past. With now 14:30 and start 02:00 the run is tomorrow at 02:00; with
			// start 16:00 it is today at 16:00. The daily interval does not enter this
			// computation.
			if ((this.pBaseTabbedPane.getSelectedComponent() == this.oncePanel)
					|| (this.pBaseTabbedPane.getSelectedComponent() == this.dailyPanel)) {
				exec.set(Calendar.HOUR_OF_DAY, startHours);
				exec.set(Calendar.MINUTE, startMinutes);
				exec.set(Calendar.SECOND, startSeconds);
				if (begin.after(exec) || exec.before(now)) {
					exec.add(Calendar.DATE, 1);// next day
				}

			} else if (this.pBaseTabbedPane.getSelectedComponent() == this.weeklyPanel) {
				// dist0 holds the days from a Sunday to each weekday in Monday-first order: Monday
				// 1, Tuesday 2, through Saturday 6 and Sunday 0. sel starts at 9 for every day,
				// above any real distance, so unchecked days never win.
				int[] dist0 = { 1, 2, 3, 4, 5, 6, 0 };
				int[] dist = { 0, 0, 0, 0, 0, 0, 0 };
				int[] sel = { 9, 9, 9, 9, 9, 9, 9 };
				// DAY_OF_WEEK is 1 for Sunday, so dow is 0 for Sunday through 6 for Saturday;
				// rotating dist0 right by dow makes dist[k] the days from today to weekday k. For
				// a Wednesday, dow 3 gives {5,6,0,1,2,3,4}.
				int dow = exec.get(Calendar.DAY_OF_WEEK) - 1;
				// weekly is based on Monday, but GregorianCalendar is based on
				// Sunday
				if (dow == 0) {
					dist = dist0;
				} else if (dow == 1) {
					dist = this.rotateArray(dist0, 1);// Monday
				} else if (dow == 2) {
					dist = this.rotateArray(dist0, 2);// Tuesday
				} else if (dow == 3) {
					dist = this.rotateArray(dist0, 3);// Wednesday
				} else if (dow == 4) {
					dist = this.rotateArray(dist0, 4);// Thursday
				} else if (dow == 5) {
					dist = this.rotateArray(dist0, 5);// Friday
				} else if (dow == 6) {
					dist = this.rotateArray(dist0, 6);// Saturday
				}

				// If today's start time has already passed, today's own entry 0 becomes 7 so the
				// next such weekday is a week later.
				if (start.before(exec)) {
					for (int cnt = 0; cnt < dist.length; cnt++) {
						if (dist[cnt] == 0) {
							dist[cnt] = 7;
						}
					}
				}

				if (this.weeklyMoCB.isSelected()) {
					sel[0] = dist[0];
				}
				if (this.weeklyDiCB.isSelected()) {
					sel[1] = dist[1];
				}
				if (this.weeklyMiCB.isSelected()) {
					sel[2] = dist[2];
				}
				if (this.weeklyDoCB.isSelected()) {
					sel[3] = dist[3];
				}
				if (this.weeklyFrCB.isSelected()) {
					sel[4] = dist[4];
				}
				if (this.weeklySaCB.isSelected()) {
					sel[5] = dist[5];
				}
				if (this.weeklySoCB.isSelected()) {
					sel[6] = dist[6];
				}

				// find lowest remaining number in sel
				int i = 999;
				// Takes the smallest distance among the checked days. Wednesday after the start
				// time with Monday and Friday checked gives dist {5,6,7,1,2,3,4}, sel 5 for Monday
				// and 2 for Friday, so the run is Friday. With no day checked the result is 9.
				for (int cnt = 0; cnt < sel.length; cnt++) {
					if (sel[cnt] < i) {
						i = sel[cnt];
					}
				}
				exec.add(Calendar.DATE, i);// Adds i days
				exec.set(Calendar.HOUR_OF_DAY, startHours);
				exec.set(Calendar.MINUTE, startMinutes);
			} else if (this.pBaseTabbedPane.getSelectedComponent() == this.monthlyPanel) {
				// Absolute monthly: the configured day of the current month at the start time,
				// moved one month on when it lies before the begin date or before now. Day 15 with
				// now on the 20th gives the 15th of next month.
				if (this.monthlyTagRB.isSelected()) {
					exec.set(Calendar.DATE, this.monthlyTagAdjuster.getValue());
					exec.set(Calendar.HOUR_OF_DAY, startHours);
					exec.set(Calendar.MINUTE, startMinutes);
					if (begin.after(exec) || now.after(exec)) {
						// if monthly exec before today then +1 month has to be
						// calculated
						exec.add(Calendar.MONTH, 1);// one month later
					}
				} else {
					// Relative monthly: DateMaker.calculateDate gets the current year and month
					// with the weekday and ordinal combo indices; if the result is past or before
					// the begin date the following month is calculated.
					int year = exec.get(Calendar.YEAR);
					int month = exec.get(Calendar.MONTH);
					int dayIndex = this.monthlyAmWochentagCB
							.getSelectedIndex();
					int iterationIndex = this.monthlyAmErstenZweitenCB
							.getSelectedIndex();

					DateMaker dm = new DateMaker();
					exec = dm.calculateDate(year, month, dayIndex,
							iterationIndex);
					exec.set(Calendar.HOUR_OF_DAY, startHours);
					exec.set(Calendar.MINUTE, startMinutes);
					if (begin.after(exec) || now.after(exec)) {
						exec = dm.calculateDate(year, month + 1, dayIndex,
								iterationIndex);
						exec.set(Calendar.HOUR_OF_DAY, startHours);
						exec.set(Calendar.MINUTE, startMinutes);
					}
					// The offset in days is added after the past-date check, so the shifted date
					// itself is not checked again.
					if (useOffsetColumn) {
						// shift by the offset
						exec.add(Calendar.DATE, this.monthlyRelOffsetAdjuster
								.getValue());
					}
				}

			} else if (this.pBaseTabbedPane.getSelectedComponent() == this.yearlyPanel) {

				// Absolute yearly: the configured day and month in the current year at the start
				// time, one year later when it is past or before the begin date.
				if (this.yearlyAbsRB.isSelected()) {
					exec.set(Calendar.DATE, this.yearlyAbsErstenZweitenAdjuster
							.getValue());
					exec.set(Calendar.MONTH, this.yearlyAbsMonatCB
							.getSelectedIndex());
					exec.set(Calendar.HOUR_OF_DAY, startHours);
					exec.set(Calendar.MINUTE, startMinutes);
					if (begin.after(exec) || now.after(exec)) {
						exec.add(Calendar.YEAR, 1);// one year later
					}
				} else if (this.yearlyRelRB.isSelected()) {

					// Relative yearly: the chosen month of the current year is passed to
					// DateMaker, and next year is used when the result is past or before the begin
					// date; the offset is added afterwards as in the monthly case.
					int year = exec.get(Calendar.YEAR);

					int month = this.yearlyRelMonatCB.getSelectedIndex();
					int dayIndex = this.yearlyRelWochentagCB
							.getSelectedIndex();
					int iterationIndex = this.yearlyRelErstenZweitenCB
							.getSelectedIndex();
					DateMaker dm = new DateMaker();
					exec = dm.calculateDate(year, month, dayIndex,
							iterationIndex);
					exec.set(Calendar.HOUR_OF_DAY, startHours);
					exec.set(Calendar.MINUTE, startMinutes);
					if (begin.after(exec) || now.after(exec)) {
						exec = dm.calculateDate(year + 1, month, dayIndex,
								iterationIndex);
						exec.set(Calendar.HOUR_OF_DAY, startHours);
						exec.set(Calendar.MINUTE, startMinutes);
					}
					if (useOffsetColumn) {
						// shift by the offset
						exec.add(Calendar.DATE, this.yearlyRelOffsetAdjuster
								.getValue());
					}
				}
			}
			// set the exec time if user defined schedule has been selected
			if ((this.pBaseTabbedPane.getSelectedComponent() == this.gPanelUserDef)
					&& gUDSD != null && currentSchedule.length() > 0) {
				// For the user-defined tab the helper dialog computes the next run for the
				// schedule, and its text replaces exec when it is not empty.
				gUDSD.vSetNextExec(this.currentSchedule);
				String nextExecConv = gUDSD.getNextExec(this.currentSchedule);
				if (nextExecConv.length() > 0) {
					if (gbTrace) {
						System.out.println(new StringBuffer()
								.append("doCalculate() ").append(
										"time get exec=")
								.append(nextExecConv).toString());
					}

					exec = gUDSD.setGregorCal(nextExecConv);
				}

			}
			// Packs minute, hour, day, month (0-11 shifted to 1-12) and year for convertDate.
			Integer c[] = new Integer[5];

			c[0] = new Integer(exec.get(Calendar.MINUTE));
			c[1] = new Integer(exec.get(Calendar.HOUR_OF_DAY));
			c[2] = new Integer(exec.get(Calendar.DATE));
			c[3] = new Integer(exec.get(Calendar.MONTH) + 1);
			c[4] = new Integer(exec.get(Calendar.YEAR));
			// convertDate builds yyyy/MM/dd HH:mm, which FormatedDate.toTermsDate turns into the
			// terms format.
			String formattedDate = fd.toTermsDate(this.convertDate(c[0],
					c[1], c[2], c[3], c[4]));
			if(gbTrace ){
				System.out.println(new StringBuffer().append("doCalculate() ").append("converted next_exec date: ")	.append(formattedDate).toString());
			}
			
			// next_exec is stored before the end-date check, so termsTable gets it even when the
			// field below shows never.
			if (formattedDate != null && !formattedDate.equals(""))
				this.termsTable.col.put("next_exec", formattedDate);

			// now we would check for the end date
			this.nextExecDate.setForeground(Color.blue.darker());
			boolean isValid = false;
			// if an end date is used, the next execution has to be
			// before it
			if (this.useEndCheckBox.isSelected()) {
				// The end is built the same way as the begin: the parsed end text, or the local
				// clock time if parsing fails.
				GregorianCalendar end = new GregorianCalendar();
				String sEnd = fdate.currentDateTime();
				end = fd.toGregorianCalendar(sEnd);

				d = new Date();
				try {
					d = DateUtils.varStrToDate(this.endTextField.getText());
				} catch (ParseException e) {		
				}
				int endDay = d.getDate();
				int endMon = d.getMonth();// range:0...11
				int endYea = d.getYear();
				end.set(Calendar.DATE, endDay);
				end.set(Calendar.MONTH, endMon);
				end.set(Calendar.YEAR, endYea + 1900);
				int endHour = d.getHours();
				int endMin = d.getMinutes();
				int endSec = d.getSeconds();
				end.set(Calendar.HOUR_OF_DAY, endHour);
				end.set(Calendar.MINUTE, endMin);
				end.set(Calendar.SECOND, endSec);

				// The next run must lie strictly before the end date; a run at exactly the end
				// time shows as never.
				if ((exec.before(end))) {
					// is before. That means we could copy the date
					// to the field
					isValid = true;
				} else {
					// is after the end date
					isValid = false;
				}

			} else {
				// no there is no end value activated and we
				// could copy
				// the date to the field
				isValid = true;
			}

			// weekly schedules need at least one selected day
			if (isValid
					&& this.pBaseTabbedPane.getSelectedComponent() == this.weeklyPanel) {
				// A weekly schedule without any checked weekday has no next run.
				isValid = this.weeklyMoCB.isSelected()
						|| this.weeklyDiCB.isSelected()
						|| this.weeklyMiCB.isSelected()
						|| this.weeklyDoCB.isSelected()
						|| this.weeklyFrCB.isSelected()
						|| this.weeklySaCB.isSelected()
						|| this.weeklySoCB.isSelected();
			}

			if (isValid) {
				if(gbTrace ){
					System.out.println(new StringBuffer().append("doCalculate() ").append("nextExecDate.setText()=").append(formattedDate).toString());
				}					
				
				try
				{
					String dateStr = null;
									
					// The stored terms date is parsed again and shown in the display format of
					// dateToDateTimeStr with the extra argument 1.
					d = DateUtils.timeStampStrToDate(formattedDate);
					dateStr = DateUtils.dateToDateTimeStr(d, 1);
						
					this.nextExecDate.setText(dateStr);
				}catch (Exception e)
				{					
					e.printStackTrace();
				}				
			} else { // show "Never" when there is no valid next execution
				// Shown when the next run is after the end date or no weekday is checked.
				this.nextExecDate.setText(LocalStrings
						.getString("ScheduleDialog.Textfield_Never"));
			}

			// calculate the next endtime
			startHours = new Integer(fd.getTermsTime(this.durationAdjuster
					.getValue(), "HH")).intValue();
			startMinutes = new Integer(fd.getTermsTime(
					this.durationAdjuster.getValue(), "mm")).intValue();

			// The duration's hours and minutes are added to the run, and Calendar carries into the
			// next day: a run at 22:30 with duration 03:00 ends at 01:30 the day after.
			exec.add(Calendar.HOUR_OF_DAY, startHours);
			exec.add(Calendar.MINUTE, startMinutes);

			c[0] = new Integer(exec.get(Calendar.MINUTE));
			c[1] = new Integer(exec.get(Calendar.HOUR_OF_DAY));
			c[2] = new Integer(exec.get(Calendar.DATE));
			c[3] = new Integer(exec.get(Calendar.MONTH) + 1);
			c[4] = new Integer(exec.get(Calendar.YEAR));
			formattedDate = fd.toTermsDate(this.convertDate(c[0], c[1], c[2],
					c[3], c[4]));
			if(gbTrace ){
				System.out.println(new StringBuffer().append("doCalculate() ").append("converted next_end date: ").append(formattedDate).toString());	
			}
			
			// next_end is stored whenever the formatted date is not empty.
			if (!formattedDate.equals(""))
				this.termsTable.col.put("next_end", formattedDate);
		}

	}

  /**
   * Adds the edited event under the node of its new schedule after Apply moved it. The label is
   * the localized Prio text, the priority, ') ' and the object; for dialog types other than
   * taskProp, mediapoolsProp and commandProp text, type and id stay empty.
   */
  private void addTreeObject(IconNode fixParent) {
    IconNode parent = fixParent;
    String text = "";
		String type = "";
		String id = "";
		if (dialogType.equals("taskProp")) {
      text = LocalStrings.getString("ScheduleDialog._Prio") + (String) taskEventsTable.col.get("priority") + ") "
          + (String) taskEventsTable.col.get("object");
			type = "taskevent";
			id = (String) taskEventsTable.col.get("id");
		}
		if (dialogType.equals("mediapoolsProp")) {
      text = LocalStrings.getString("ScheduleDialog._Prio") + (String) mediaPoolsEventsTable.col.get("priority") + ") "
          + (String) mediaPoolsEventsTable.col.get("object");
			type = "mediaevent";
			id = (String) mediaPoolsEventsTable.col.get("id");
		}
		if (dialogType.equals("commandProp")) {
      text = LocalStrings.getString("ScheduleDialog._Prio") + (String) commandEventsTable.col.get("priority") + ") "
          + (String) commandEventsTable.col.get("object");
			type = "commandevent";
			id = (String) commandEventsTable.col.get("id");
		}
		treePanel.addObject(parent, text, true, type, id);
	}

	/**
	 * Adds the object a New dialog has just saved under the selected tree node. Schedules are
	 * labelled by name; events get the Prio text, priority, ') ' and either the object or, for the
	 * types opened from the object side, the schedule name.
	 */
	private void addTreeObject() {
		IconNode parent = null;
		String text = ""; 
		String type = "";
		String id = "";

		if (dialogType.equals("scheduleNew")) {
			parent = treePanel.getSelectedNode();
			text = (String) scheduleTable.col.get("name");
			type = "schedule";
		}
		if (dialogType.equals("taskNewAuftrag")) {
			parent = treePanel.getSelectedNode();
      text = LocalStrings.getString("ScheduleDialog._Prio") + (String) taskEventsTable.col.get("priority") + ") "
          + (String) scheduleTable.col.get("name");
			type = "taskevent";
			id = (String) taskEventsTable.col.get("id");
		}
		if (dialogType.equals("taskNew")) {
			parent = treePanel.getSelectedNode();
      text = LocalStrings.getString("ScheduleDialog._Prio") + (String) taskEventsTable.col.get("priority") + ") "
          + (String) taskEventsTable.col.get("object");
			type = "taskevent";
			id = (String) taskEventsTable.col.get("id");
		}
		if (dialogType.equals("restoreNew")) {
			parent = treePanel.getSelectedNode();
      text = LocalStrings.getString("ScheduleDialog._Prio") + (String) restoreEventsTable.col.get("priority") + ") "
          + (String) restoreEventsTable.col.get("object");
			type = "restoreevent";
			id = (String) restoreEventsTable.col.get("id");
		}
		if (dialogType.equals("mediapoolsNew")) {
			parent = treePanel.getSelectedNode();
      text = LocalStrings.getString("ScheduleDialog._Prio") + (String) mediaPoolsEventsTable.col.get("priority") + ") "
          + (String) mediaPoolsEventsTable.col.get("object");
			type = "mediaevent";
			id = (String) mediaPoolsEventsTable.col.get("id");
		}
		if (dialogType.equals("mediapoolsNewComponent")) {
			parent = treePanel.getSelectedNode();
      text = LocalStrings.getString("ScheduleDialog._Prio") + (String) mediaPoolsEventsTable.col.get("priority") + ") "
          + (String) scheduleTable.col.get("name");
			type = "mediaevent";
			id = (String) mediaPoolsEventsTable.col.get("id");
		}
		if (dialogType.equals("commandNew")) {
			parent = treePanel.getSelectedNode();
      text = LocalStrings.getString("ScheduleDialog._Prio") + (String) commandEventsTable.col.get("priority") + ") "
          + (String) commandEventsTable.col.get("object");
			type = "commandevent";
			id = (String) commandEventsTable.col.get("id");
		}
		treePanel.addObject(parent, text, type ,id);
		// A new schedule is also added to scheduleCB, so the duplicate-name check of the same open
		// dialog sees it.
		if (dialogType.equals("scheduleNew")) {
			scheduleCB.addItem(text);
		}
	}

	/**
	 * Copies the controls into scheduleTable, the shown event's table and termsTable. For
	 * scheduleProp the schedule row keeps the old name as key while currentSchedule and new_name
	 * take the edited name, which updateScheduleTable uses for the rename.
	 */
	private void putValuesToTables() {
		if (gbTrace) System.out.println("ScheduleDialog.putValuesToTables() currentSchedule: " + currentSchedule);
		if (gbTrace) System.out.println("ScheduleDialog.putValuesToTables() scheduleTable: " + scheduleTable);
		
		if (dialogType.equals("scheduleNew")) {
			currentSchedule = scheduleTextField.getText();
		}
		// For every type other than scheduleNew and scheduleProp the schedule name is the one
		// chosen in scheduleCB or fixed by the setup method.
		scheduleTable.col.put("name", currentSchedule);

		if (dialogType.equals("scheduleProp")) {
			currentSchedule = scheduleTextField.getText();
			new_name = currentSchedule;
			scheduleTable.col.put("name", selectedItemName);
		}

		putValuesToScheduleTable();

		if (showingTaskEventTab) {
			putValuesToTaskEventsTable(currentSchedule);
		} else if (showingRestoreEventTab) {
			putValuesToRestoreEventsTable(currentSchedule);
		} else if (showingMediaEventTab) {
			putValuesToMediaPoolsEventsTable(currentSchedule);
		} else if (showingCommandEventTab) {
			putValuesToCommandEventsTable(currentSchedule);
		}

		// The terms row always follows the current, possibly renamed, schedule.
		termsTable.col.put("schedule", currentSchedule);
	}
	
	private void putValuesToCommandEventsTable(String currentSchedule) {

		String ok = LocalStrings
				.getString("ScheduleDialog.Dialog_Please_enter_all_input_fields");

		// If any text field is empty or no client is chosen, only a message is shown and no column
		// is written. Apply_actionPerformed checks the same fields first for commandNew and
		// commandProp and stops there.
		if (cmdCommand.getText().equals("") || cmdUser.getText().equals("")
				|| cmdObject.getText().equals("")) {
			JOptionPane.showMessageDialog(this, ok,
					LocalStrings.getString("ScheduleDialog.Dialog_Command_event"),
					JOptionPane.INFORMATION_MESSAGE);
		} else {
			if (cmdClientCBModel.getSelectedItem() == null) {
				JOptionPane
						.showMessageDialog(
								this,
								ok,
								LocalStrings
										.getString("ScheduleDialog.Dialog_Command_event"),
								JOptionPane.INFORMATION_MESSAGE);
			} else {
				// Columns are written only when all inputs are present; the owner is set to the
				// current user on every save and the host comes from the client combo's model.
				commandEventsTable.col.put("schedule", currentSchedule);
				commandEventsTable.col.put("object", cmdObject.getText());

				commandEventsTable.col
						.put("priority", new Integer(cmdLevelAdjuster.getValue())
								.toString());

				if (useSuppressColumn) {
					if (cmdSuppressCB.isSelected()) {
						commandEventsTable.col.put("suppress", "1");
					} else {
						commandEventsTable.col.put("suppress", "0");
					}
				}

				commandEventsTable.col.put("owner", Globals.getClipped("user"));

				commandEventsTable.col.put("host",
						cmdClientCBModel.getSelectedItem());
				commandEventsTable.col.put(userColumnName, cmdUser.getText());

				commandEventsTable.col.put("command", cmdCommand.getText());
			}
		}
	}

	/**
	 * Writes the media controls into mediaPoolsEventsTable. A blank or missing drive means any
	 * drive of the group (grp_flag 1, drive 'null'); a named drive sets grp_flag 0.
	 */
	private void putValuesToMediaPoolsEventsTable(String currentSchedule) {
		mediaPoolsEventsTable.col.put("schedule", currentSchedule);

		mediaPoolsEventsTable.col.put("priority",
				new Integer(mediaLevelAdjuster.getValue()).toString());

    if (useSuppressColumn) {
      if (mediaSuppressCB.isSelected()) {
        mediaPoolsEventsTable.col.put("suppress", "1");
      } else {
				mediaPoolsEventsTable.col.put("suppress", "0");
			}
		}

		mediaPoolsEventsTable.col.put("owner", Globals.getClipped("user"));

		// Laufwerk
    String sDrive = (String) laufwerkCB.getSelectedItem();
    if (sDrive == null) {
      mediaPoolsEventsTable.col.put("grp_flag", "1");
			mediaPoolsEventsTable.col.put("drive", "null");
    } else if (sDrive.compareTo(" ") == 0) {
      mediaPoolsEventsTable.col.put("grp_flag", "1");
			mediaPoolsEventsTable.col.put("drive", "null");
		} else {
			mediaPoolsEventsTable.col.put("grp_flag", "0");
			mediaPoolsEventsTable.col.put("drive", sDrive);
		}

		mediaPoolsEventsTable.col.put("m_count",
				new Integer(anzahlAdjuster.getValue()).toString());

		// Bandlabel
		String s = (String) bandlabelCB.getSelectedItem();
		// GETOLDEST is saved as the marker 'null' and any other label as typed or chosen; no
		// selection leaves the previous value.
		if (s != null) {
			if (s.equals(GETOLDEST)) {
				mediaPoolsEventsTable.col.put("label", "null");
			} else {
				mediaPoolsEventsTable.col.put("label", s);
			}
		}

		// Ersatzlabel
		s = (String) ersatzlabelCB.getSelectedItem();
		if (s != null) {
			if (s.equals(GETOLDEST)) {
				mediaPoolsEventsTable.col.put("emergency", "null");
			} else {
				mediaPoolsEventsTable.col.put("emergency", s);
			}
		}
		// mediapoolsNewComponent takes the pool from the tree item, every other type from
		// medienPoolCB.
		if (dialogType.equals("mediapoolsNewComponent")) {
			mediaPoolsEventsTable.col.put("object", selectedItemName);
		} else {
			mediaPoolsEventsTable.col.put("object",(String) medienPoolCB.getSelectedItem());
		}
	}

	/**
	 * Writes the task page's priority, suppress, drive and interface plus every setting of the
	 * RestoreTaskEventPanel into restoreEventsTable; suppress is written here whether or not the
	 * column was found.
	 */
	private void putValuesToRestoreEventsTable(String currentSchedule) {

		Table t = restoreEventsTable;
		RestoreTaskEventPanel p = getRestoreTaskEventPanel();

		t.col.put("object", p.getRestoreTaskname());
		t.col.put("schedule", currentSchedule);
		t.col.put("priority", getTaskLevel());
		t.col.put("owner", Globals.getClipped("user"));
		t.col.put("suppress", getSuppress());
		t.col.put("drive_num", getDrive());
		t.col.put("i_name", getInterface());
		t.col.put("listmode", new String(""));

		t.col.put("absolute_flag", p.getAbsoluteFlag());
		t.col.put("saveset_start", p.getSavesetStart());
		t.col.put("saveset_end", p.getSavesetEnd());
		t.col.put("min_max", p.getMinMax());

		t.col.put("date_start", p.getSichtagStart());
		t.col.put("date_end", p.getSichtagEnd());

		t.col.put("state", p.getStatus());
		t.col.put("CFDI_type", p.getCFDITtypes());
		t.col.put("media_pools", p.getPools());
		t.col.put("media_tolerance", p.getToleranz());
		t.col.put("media_preference", p.getPreferenz());
	}

	/**
	 * Writes the task controls into taskEventsTable; fdi_typ is the backup type letter plus H for
	 * online or C for offline, so DIFF offline becomes DC.
	 */
	private void putValuesToTaskEventsTable(String currentSchedule) {
		taskEventsTable.col.put("schedule", currentSchedule);
		taskEventsTable.col.put("priority", getTaskLevel());
		if (useSuppressColumn) {
			taskEventsTable.col.put("suppress", getSuppress());
		}
		taskEventsTable.col.put("owner", Globals.getClipped("user"));

		String s = (String) taskfdicCB.getSelectedItem();
		String fdiTyp = "";
		if (s.equals("FULL")) {
			fdiTyp = "F";
		} else if (s.equals("DIFF")) {
			fdiTyp = "D";
		} else if (s.equals("INC ")) {
			fdiTyp = "I";
		} else if (s.equals("COPY")) {
			fdiTyp = "C";
		}
		// fdi_typ is only written when the backup type is one of the four known entries.
		if (!fdiTyp.equals("")) {
			if (onoffCB.getSelectedItem() != null) {
				String onoff = onoffCB.getSelectedItem().toString();
				if (onoff.equals("online")) {
					fdiTyp = fdiTyp + "H";
				} else if (onoff.equals("offline")) {
					fdiTyp = fdiTyp + "C";
				}
			}
			taskEventsTable.col.put("fdi_typ", fdiTyp);
		}

		// Without a selected pool the first pool of the list is saved.
		String m = (String) taskMedienPoolCB.getSelectedItem();
		if (m != null && !m.equals("")) {
			taskEventsTable.col.put("media_pool", m);
		} else {
			taskEventsTable.col.put("media_pool",
					taskMedienPoolCB.getItemAt(0));
		}
		taskEventsTable.col.put("drive_num", getDrive());
		taskEventsTable.col.put("i_name", getInterface());

		// For newTermForSchedu grp_flag is 0; the selected node's text and icon are only traced.
		if (dialogType.equals("newTermForSchedu")) {
			if (gbTrace) System.out.println("putValuesToTables() selectedIconName="+selectedIconName);
			taskEventsTable.col.put("grp_flag", "0");
            String itemName = treePanel.getSelectedNodeString();//sel node=Auftrag
            String iconValue = treePanel.getSelectedNode().getIconValue();//task, tskgroup
			if (gbTrace) System.out.println("putValuesToTables() itemName="+itemName);
			if (gbTrace) System.out.println("putValuesToTables() iconValue="+iconValue);
		} else if (dialogType.equals("taskNewAuftrag")) {
			if (selectedIconName.equals("task")) {
				taskEventsTable.col.put("grp_flag", "0");
			} else if (selectedIconName.equals("tskgroup")) {
				taskEventsTable.col.put("grp_flag", "1");
			}
			taskEventsTable.col.put("object", selectedItemName);
		} else if (dialogType.equals("taskNew")) {
			if (taskAuftragRB.isSelected()) {
				taskEventsTable.col.put("grp_flag", "0");
				taskEventsTable.col.put("object",(String) taskAuftragCB.getSelectedItem());
			} else {
				taskEventsTable.col.put("grp_flag", "1");
				taskEventsTable.col.put("object",(String) taskAuftragsgruppeCB.getSelectedItem());
			}
		}
	}

	/**
	 * Derives the schedules columns from the selected recurrence tab and its controls, then adds
	 * exec, start time, duration and the validity dates.
	 */
	private void putValuesToScheduleTable()
	{
		// Only the once tab gives cyc_flag 0; every other tab, including user-defined, is saved as
		// repeating.
		if (pBaseTabbedPane.getSelectedComponent() == oncePanel)
		{
			scheduleTable.col.put("cyc_flag","0");
		}
		else scheduleTable.col.put("cyc_flag","1");

		if (pBaseTabbedPane.getSelectedComponent() == dailyPanel)
		{
			if (dailyDaysRB.isSelected())
			{
				scheduleTable.col.put("p_base", "DAY");
				scheduleTable.col.put("p_count", new Integer(dailyDaysAdjuster.getValue()).toString());
			}
			else if (dailyHoursRB.isSelected())
			{
				scheduleTable.col.put("p_base", "HOU");
				scheduleTable.col.put("p_count", new Integer(dailyHoursAdjuster.getValue()).toString());
			}
			else if (dailyMinutesRB.isSelected())
			{
				scheduleTable.col.put("p_base", "MIN");
				scheduleTable.col.put("p_count", new Integer(dailyMinutesAdjuster.getValue()).toString());
			}
		}
		else if (pBaseTabbedPane.getSelectedComponent() == weeklyPanel)
		{
			scheduleTable.col.put("p_base", "WEE");
			scheduleTable.col.put("p_count", new Integer(weeklyAdjuster.getValue()).toString());
			if (weeklyMoCB.isSelected()) scheduleTable.col.put("mo", "1");
			else scheduleTable.col.put("mo", "0");
			if (weeklyDiCB.isSelected()) scheduleTable.col.put("tu", "1");
			else scheduleTable.col.put("tu", "0");
			if (weeklyMiCB.isSelected()) scheduleTable.col.put("we", "1");
			else scheduleTable.col.put("we", "0");
			if (weeklyDoCB.isSelected()) scheduleTable.col.put("th", "1");
			else scheduleTable.col.put("th", "0");
			if (weeklyFrCB.isSelected()) scheduleTable.col.put("fr", "1");
			else scheduleTable.col.put("fr", "0");
			if (weeklySaCB.isSelected()) scheduleTable.col.put("sa", "1");
			else scheduleTable.col.put("sa", "0");
			if (weeklySoCB.isSelected()) scheduleTable.col.put("su", "1");
			else scheduleTable.col.put("su", "0");
		}
		else if (pBaseTabbedPane.getSelectedComponent() == monthlyPanel)
		{
			scheduleTable.col.put("p_base", "MON");
			if (monthlyTagRB.isSelected())
			{
				scheduleTable.col.put("abs_flag", "1");
				scheduleTable.col.put("day_of_mth", new Integer(monthlyTagAdjuster.getValue()).toString());
				scheduleTable.col.put("p_count", new Integer(monthlyMonateAdjuster.getValue()).toString());
			}
			else if (monthlyMonatRB.isSelected())
			{
				// The fifth ordinal (last) is saved as -1 and the others as index plus one: index
				// 0 gives 1, index 4 gives -1. The value goes in as an Integer object rather than
				// a string.
				int i = monthlyAmErstenZweitenCB.getSelectedIndex();
				if (i == 4)
					i = -1;
				else
					i++;
				scheduleTable.col.put("wk_of_mth", new Integer(i));
				scheduleTable.col.put("abs_flag", "0");
				// convertDay turns the localized combo text into the stored day code such as 'mo'
				// or 'weekday'.
				String sDayOfWeek = (String) monthlyAmWochentagCB.getSelectedItem();
				sDayOfWeek = convertDay(sDayOfWeek);
				scheduleTable.col.put("day_of_wk", sDayOfWeek);
				scheduleTable.col.put("p_count", new Integer(monthlyAmMonateAdjuster.getValue()).toString());
				if (useOffsetColumn)
				{
					scheduleTable.col.put("day_offset", new Integer(monthlyRelOffsetAdjuster.getValue()).toString());
				}
			}
		}
		else if (pBaseTabbedPane.getSelectedComponent() == yearlyPanel)
		{
			scheduleTable.col.put("p_base", "YEA");
			if (yearlyAbsRB.isSelected())
			{
				scheduleTable.col.put("abs_flag", "1");
				scheduleTable.col.put("day_of_mth", new Integer(yearlyAbsErstenZweitenAdjuster.getValue()).toString());
				scheduleTable.col.put("mth_of_yea", new Integer(yearlyAbsMonatCB.getSelectedIndex() + 1));
				scheduleTable.col.put("p_count", new Integer(yearlyAbsJahreAdjuster.getValue()).toString());
			} else
			{
				int i = yearlyRelErstenZweitenCB.getSelectedIndex();
				if (i == 4)
				{
					i = -1;
				} else
				{
					i++;
				}
				scheduleTable.col.put("abs_flag", "0");
				scheduleTable.col.put("wk_of_mth", new Integer(i));
				scheduleTable.col.put("day_of_wk", convertDay((String) yearlyRelWochentagCB.getSelectedItem()));
				scheduleTable.col.put("mth_of_yea", new Integer(yearlyRelMonatCB.getSelectedIndex() + 1).toString());
				scheduleTable.col.put("p_count", new Integer(yearlyRelJahreAdjuster.getValue()).toString());

				if (useOffsetColumn)
				{
					scheduleTable.col.put("day_offset", new Integer(yearlyRelOffsetAdjuster.getValue()).toString());
				}
			}
		}
		else if (pBaseTabbedPane.getSelectedComponent() == gPanelUserDef)
		{
			scheduleTable.col.put("p_base", "USR");
			scheduleTable.col.put("p_count", "1");
		}

		// Start time and duration are only written with exec 1; with no they keep the values
		// loaded earlier.
		if (yesRB.isSelected())
		{
			scheduleTable.col.put("exec", "1");
			scheduleTable.col.put("start_time", startAdjuster.getValue());
			scheduleTable.col.put("duration", durationAdjuster.getValue());
		}
		else
		{
			scheduleTable.col.put("exec", "0");
		}

		// abs_flag is set only by the monthly and yearly tabs, so the other bases get 0.
		String str = (String) scheduleTable.col.get("abs_flag");
		if (str == null)
		{
			scheduleTable.col.put("abs_flag", "0");
		} else{

			if (str.equals("")) scheduleTable.col.put("abs_flag", "0");
		}

		FormatedDate fd = new FormatedDate();

		{
			// The validity dates are converted to the table format; without the end box end_date
			// is the marker 'null'.
			String startDate = fd.toTableFormat( beginTextField.getText() );
			scheduleTable.col.put("start_date", startDate);

			if (useEndCheckBox.isSelected())
			{
				String endDate = fd.toTableFormat( endTextField.getText()  );
				scheduleTable.col.put("end_date", endDate);

			} else
			{
				scheduleTable.col.put("end_date", "null");
			}
		}
	}

	/**
	 * Builds SELECT count(*) FROM tableName WHERE with one condition per non-empty column of t
	 * except filterKey: 'null' gives IS null and other values a quoted literal with doubled
	 * quotes. For {object: p1, drive: null marker, id: 7} with filter id the result is object='p1'
	 * AND drive IS null, in the map's key order.
	 */
	String setDynamicQuery(Table t, String tableName, String filterKey)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT count(*) FROM ");
		sb.append(tableName);
		sb.append(" WHERE ");
		for (Enumeration e = t.col.keys(); e.hasMoreElements();)
		{
			String key = (String)e.nextElement();
			String val = (String)t.col.get(key);
			if (key != null && val != null)
			{
				if (!key.equals("") && !val.equals(""))
				{
					if (key.compareTo(filterKey) != 0)
					{
						sb.append(key);
					 	if( val.equals("null") )
					 	{
					 		sb.append(" IS null");
					 	}
					 	else
					 	{
					 		sb.append("='");
					 		// quotes inside the value are doubled for the SQL literal
					 		sb.append(val.replace("'", "''"));
					 		sb.append("'");
					 	}
						sb.append(" AND ");
					}
				}
			}
		}
		String query = sb.toString();
		// Removes the trailing ' AND ', which is exactly five characters.
		query = query.substring(0, query.length() - 5);

		return query;
	}

	/**
	 * True when the count query returns a first value above 0; an SQLException gives false.
	 */
	boolean isInBase(Statement st, String query)
	{
		boolean isInDB = false;

		try
		{
			if ( Trace.actLevel >= 6 ) {
				MessageView.trcTA.trace("Executing Query : '" + query + "'");
			}
			ResultSet rs = st.executeQuery(query);

			if (rs.next())
			{
				int count = rs.getInt(1);
				if (count > 0) isInDB = true;
			}
		} catch (SQLException ex)
		{
			if ( Trace.actLevel >= 1 ) {
				MessageView.trcTA.trace("SQLException: " + ex.getMessage());
			}
		}
		return isInDB;
	}

	/**
	 * Saves everything: fills the tables, updates or inserts the schedule row, then updates or
	 * inserts the shown event with its terms row. The return value reports whether an event or
	 * schedule was newly inserted and is what ApplyUpdateTreePanel uses to add a tree node.
	 */
	boolean changeBase()
	{
		boolean isNewlyInserted = false;

		if ( Trace.actLevel >= 7 ) {
			MessageView.trcTA.trace("ScheduleDialog.changeBase() doScheduleTableUpdate="+doScheduleTableUpdate+", doTableUpdate="+doTableUpdate);
		}
		putValuesToTables();

		if (doScheduleTableUpdate)
		{
			updateScheduleTable();
		} else {
			isNewlyInserted = insertScheduleTable();
		}

		if (showingTaskEventTab)
		{
			if (doTableUpdate)
			{
				updateTaskEventsTable();
			} else {
				isNewlyInserted = insertTaskEventsTable();
			}
		}
		// The restore, media and command checks form one chain; its last branch, which writes the
		// terms row directly, runs whenever none of those three pages is shown.
		if (showingRestoreEventTab)
		{
			if (doTableUpdate)
			{
				updateRestoreEventsTable();
			} else {
				isNewlyInserted = insertRestoreEventsTable();
			}
		}
		else if (showingMediaEventTab)
		{
			if (doTableUpdate)
			{
				updateMediaPoolsEventsTable();
			} else {
				isNewlyInserted = insertMediaPoolsEventsTable();
			}
		}
		else if (showingCommandEventTab)
		{
			if (doTableUpdate)
			{
				updateCommandEventsTable();
			} else {
				isNewlyInserted = insertCommandEventsTable();
			}
		} else {
			Update u = new Update(dbConnection);
			if ( Trace.actLevel >= 7 ) {
				MessageView.trcTA.trace("update table terms");
			}
			calculateNextExec();
			u.termsExec(termsTable);
		}

		return isNewlyInserted;
	}

	/**
	 * New command event: the id is the highest id plus one and the type is X. If an identical row
	 * apart from the id exists nothing is written and false is returned; otherwise the event and
	 * its terms row are inserted.
	 */
	private boolean insertCommandEventsTable()
	{
		String id = getMaxIDString();
		commandEventsTable.col.put("id", id);
		commandEventsTable.col.put("type", "X");

		Statement st = dbConnection.getDBConnectionStatement();

		// The id is left out of the duplicate check because a freshly computed id never matches an
		// existing row.
		String query = setDynamicQuery(commandEventsTable, "command_events", "id");
		boolean alreadyInDB = isInBase(st, query);
		if (alreadyInDB) { return false; }

		Insert i = new Insert(dbConnection);

		i.commandEvents(commandEventsTable);

		termsTable.col.put("id", id);
		termsTable.col.put("type", "X");
		// The next run is computed just before the terms row is written, so next_exec and next_end
		// reflect the final settings.
		calculateNextExec();
		i.terms(termsTable);
		return true;
	}

	private void updateCommandEventsTable()
	{
		Update u = new Update(dbConnection);
		u.commandEvents(commandEventsTable);

		calculateNextExec();
		u.terms(termsTable);
	}

	/**
	 * New media event with the highest id plus one; an identical existing event stops the insert
	 * and returns false, otherwise event and terms row type M are inserted.
	 */
	private boolean insertMediaPoolsEventsTable()
	{
		String id = getMaxIDString();
		mediaPoolsEventsTable.col.put("id", id);

		Statement st = dbConnection.getDBConnectionStatement();

		String query = setDynamicQuery(mediaPoolsEventsTable, "mediapools_events", "id");
		boolean alreadyInDB = isInBase(st, query);
		if (alreadyInDB) { return false; }

		Insert i = new Insert(dbConnection);

		i.mediaPoolsEvents(mediaPoolsEventsTable);
		termsTable.col.put("id", id);
		termsTable.col.put("type", "M");
		calculateNextExec();
		i.terms(termsTable);
		return true;
	}

	private void updateMediaPoolsEventsTable()
	{
		Update u = new Update(dbConnection);
		u.mediaPoolsEvents(mediaPoolsEventsTable);

		calculateNextExec();
		u.terms(termsTable);
	}

	/**
	 * New task event with the highest id plus one; drive and interface are refreshed from the
	 * combos, an identical existing event returns false, otherwise event and terms row type B are
	 * inserted.
	 */
	private boolean insertTaskEventsTable()
	{
		String id = getMaxIDString();
		taskEventsTable.col.put("id", id);

		if (taskEventsTable.col.get("object").hashCode() == 0)
		{
			taskEventsTable.col.put("object", this.selectedItemName);
		}

		// Drive and interface are taken again from the combos in case they changed after
		// putValuesToTaskEventsTable.
		taskEventsTable.col.put("drive_num", getDrive());
		taskEventsTable.col.put("i_name", getInterface());

		Statement st = dbConnection.getDBConnectionStatement();

		String query = setDynamicQuery(taskEventsTable, "task_events", "id");
		boolean alreadyInDB = isInBase(st, query);
		if (alreadyInDB) { return false; }

		Insert i = new Insert(dbConnection);

		i.taskEvents(taskEventsTable);

		termsTable.col.put("id", id);
		termsTable.col.put("type", "B");
		calculateNextExec();
		i.terms(termsTable);

		return true;
	}

	private void updateTaskEventsTable()
	{
		Update u = new Update(dbConnection);
		u.taskEvents(taskEventsTable);

		calculateNextExec();
		u.terms(termsTable);
	}

	/**
	 * New restore event with the highest id plus one, the same duplicate check, and a terms row of
	 * type R.
	 */
	private boolean insertRestoreEventsTable()
	{
		String id = getMaxIDString();
		restoreEventsTable.col.put("id", id);

		restoreEventsTable.col.put("drive_num", getDrive());
		restoreEventsTable.col.put("i_name", getInterface());

		Statement st = dbConnection.getDBConnectionStatement();

		String query = setDynamicQuery(restoreEventsTable, "restore_events", "id");
		boolean alreadyInDB = isInBase(st, query);
		if (alreadyInDB) { return false; }

		Insert i = new Insert(dbConnection);
		i.restoreEvents(restoreEventsTable);
		termsTable.col.put("id", id);
		termsTable.col.put("type", "R");
		calculateNextExec();
		i.terms(termsTable);
		return true;
	}

	private void updateRestoreEventsTable()
	{
		Update u = new Update(dbConnection);
		u.restoreEvents(restoreEventsTable);

		calculateNextExec();
		u.terms(termsTable);
	}

	/**
	 * Hands the schedule to Insert.schedule and reports true without checking for duplicates; the
	 * name checks in Apply run before this.
	 */
	private boolean insertScheduleTable()
	{
		Insert i = new Insert(dbConnection);
		i.schedule(scheduleTable);
		return true;
	}

	/**
	 * Writes the schedule under its old name and, when scheduleProp set a different new_name,
	 * renames it: the row is inserted under the new name, the events, newday events and terms are
	 * repointed from the old to the new name, and only then is the old row deleted, so each
	 * reference names an existing row at every step.
	 */
	private void updateScheduleTable()
	{
		Update u = null;
		Insert i = null;
		Object data = null;
		u = new Update(dbConnection);
		i = new Insert(dbConnection);
		u.schedule(scheduleTable);
		data = new_name;
		if ((data != null) && (data.hashCode() != 0))
		{
			String sNew = data.toString();
			String sOld = (String) scheduleTable.col.get("name");
			if (!sNew.equals(sOld))
			{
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

	}

	/**
	 * Deletes the shown event with its terms row, or, on the schedule page, the schedule together
	 * with all events, terms and user-defined entries that name it. Unless the database version is
	 * 1.5 it then removes calendar sheets.
	 */
	private void deleteBase()
	{
		if (gbTrace)
		{
			System.out.println("ScheduleDialog.deleteBase()");
		}
		
		boolean deleteInCalSheets = false;

		Delete d = new Delete(dbConnection);
		
		String idValue = "";

		if (showingTaskEventTab)
		{
			idValue = (String)taskEventsTable.col.get("id");
			
			d.deleteRow("task_events", "id", idValue);
			d.deleteRow("terms", "id", idValue);
			
			deleteInCalSheets = true;
		} else if (showingRestoreEventTab) {
			idValue = (String)restoreEventsTable.col.get("id");
			
			d.deleteRow("restore_events", "id", idValue);
			d.deleteRow("terms", "id", idValue);

			deleteInCalSheets = true;
		} else if (showingMediaEventTab) {
			idValue = (String)mediaPoolsEventsTable.col.get("id");

			d.deleteRow("mediapools_events", "id", idValue);
			d.deleteRow("terms", "id", idValue);

			deleteInCalSheets = true;
		} else if (showingCommandEventTab) {
			idValue = (String)commandEventsTable.col.get("id");

			d.deleteRow("command_events", "id", idValue);
			d.deleteRow("terms", "id", idValue);

			deleteInCalSheets = true;
		} else {

			// Removes the schedule row first and then every row in the event and terms tables that
			// names it.
			d.deleteRow("schedules", "name", currentSchedule);

			d.deleteRow("task_events", "schedule", currentSchedule);
			d.deleteRow("restore_events", "schedule", currentSchedule);
			d.deleteRow("mediapools_events", "schedule", currentSchedule);
			d.deleteRow("command_events", "schedule", currentSchedule);
			d.deleteRow("terms", "schedule", currentSchedule);

			Statement st = dbConnection.getDBConnectionStatement();
			// User-defined schedule entries are removed through DbUtils.getResult with the name
			// embedded as a quoted literal.
			String sql = "DELETE FROM user_scheds WHERE name='" + String.valueOf(currentSchedule).replace("'", "''") + "'";
			String buf = DbUtils.getResult(st, sql);
			if (gbTrace)
			{
				System.out.println("ScheduleDialog.deleteBase() "+buf+" from "+sql);
			}
		}
		String dbVersion = Globals.getClipped(dbConnection.getServerName() + "_DBVersion");
		if (dbVersion.equals("1.5")) {
			deleteInCalSheets = false;
		} else {
			if (deleteInCalSheets) {
				FormatedDate fd = new FormatedDate();
				TimeService fdate = new CajoTimeAccess(dbConnection);
				// Only calendar sheets of the deleted event that start after the current time are
				// removed.
				String current = fd.toTableFormat(fdate.currentDateTime());
	
				String delete = "DELETE FROM cal_sheets WHERE ev_id='"+ String.valueOf(idValue).replace("'", "''")+"'" +
								" AND start>'"+current+"'";
				d.doExecute(delete);
			}
			
			// Calendar sheets of the whole current schedule are deleted in every case that reaches
			// this line.
			d.deleteRow("cal_sheets", "schedule", currentSchedule);
		}
	}

	//============ converter =============

	String convertDay(String sDayOfWeek)
	{

		// Maps a weekday combo entry to the stored day_of_wk code: the three localized group
		// entries to day, weekday and weekendday, and locale weekday names through dayNames (index
		// 1 Sunday) to su to sa. Unknown text is returned unchanged.
		if( sDayOfWeek.equals(LocalStrings.getString("ScheduleDialog._Day")) )
		{
			sDayOfWeek = "day";
		}
		else if (sDayOfWeek.equals(LocalStrings.getString("ScheduleDialog._Weekday")) )
		{
			sDayOfWeek = "weekday";
		}
		else if (sDayOfWeek.equals(LocalStrings.getString("ScheduleDialog._Weekend_day")) )
		{
			sDayOfWeek = "weekendday";
		}
		else if (sDayOfWeek.equals(dayNames[1]))
		{
			sDayOfWeek = "su";
		}
		else if (sDayOfWeek.equals(dayNames[2]))
		{
			sDayOfWeek = "mo";
		}
		else if (sDayOfWeek.equals(dayNames[3]))
		{
			sDayOfWeek = "tu";
		}
		else if (sDayOfWeek.equals(dayNames[4]))
		{
			sDayOfWeek = "we";
		}
		else if (sDayOfWeek.equals(dayNames[5]))
		{
			sDayOfWeek = "th";
		}
		else if (sDayOfWeek.equals(dayNames[6]))
		{
			sDayOfWeek = "fr";
		}
		else if (sDayOfWeek.equals(dayNames[7]))
		{
			sDayOfWeek = "sa";
		}
		return sDayOfWeek;
	}

	/**
	 * Formats year/MM/dd HH:mm with zero padding; month 4, day 3, hour 9 and minute 5 give /04/03
	 * 09:05 after the year.
	 */
	String convertDate(
			Integer mins,
			Integer hours,
			Integer day,
			Integer month,
			Integer year)
	{

		String sHours = hours.toString();
		if (hours.intValue() < 10)
		{
			sHours = "0" + hours.toString();
		} else
		{
			sHours = hours.toString();
		}
		String sMins = mins.toString();
		if (mins.intValue() < 10)
		{
			sMins = "0" + mins.toString();
		} else

		{
			sMins = mins.toString();
		}

		String sMonth = month.toString();
		if (month.intValue() < 10)
		{
			sMonth = "0" + month.toString();
		} else

		{
			sMonth = month.toString();
		}

		String sDay = day.toString();
		if (day.intValue() < 10)
		{
			sDay = "0" + day.toString();
		} else

		{
			sDay = day.toString();
		}

		String retS =
			year.toString()
				+ "/"
				+ sMonth
				+ "/"
				+ sDay
				+ " "
				+ sHours
				+ ":"
				+ sMins;
		return retS;
	}

    /**
     * Inverse of convertDay on combo indices, matching the wochenTagModel order; an unknown code
     * gives 0, the any-day entry.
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
     * Current date from the TimeService with the time set to 00:00:00; if the date cannot be
     * parsed the stack trace is printed and an empty string is returned.
     */
    private String today()
    {
        //Der aktuelle Datum/Zeit Service
        TimeService fdate = new CajoTimeAccess(dbConnection);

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
     * Fills scheduleCB with the schedule names from Select.Schedule and selects the first; during
     * setup the item listener is not attached yet, so this selection loads nothing by itself.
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
     * The next free id is the current maximum plus one: a maximum of 41 gives "42".
     */
    private String getMaxIDString()
    {
        int id = getMaxID() + 1;
        return new Integer(id).toString();
    }

    //liefert Maximum IDs
    private int getMaxID()
    {
        // Runs Select.maxId and keeps column 1 of the last row; no row or an SQLException gives 0,
        // so the first id becomes 1.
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
     * Rotates the array right by times positions, in place, and returns the same array:
     * {1,2,3,4,5,6,0} rotated once becomes {0,1,2,3,4,5,6}.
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

    //an event handler
    class SymAction
            implements ActionListener
    {
        /**
         * Routes each button event to its handler by comparing the source with the fields.
         */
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
     * Saves through Apply and closes the dialog only when Apply reports success; otherwise the
     * dialog stays open with the entered values.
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
     * Validates the dates and the type-specific inputs, saves through changeBase, updates the
     * tree, moves an event node when its schedule changed and may request a daily-schedule run. It
     * returns false as soon as a check fails, leaving the database unchanged.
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
        // Each check method resets the Apply cursor itself before returning false.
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
        else if (this.dialogType.equals("commandNew") ||
                 this.dialogType.equals("commandProp"))
        {
            // The command inputs are checked for both new and edited command events.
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

        // When a Prop dialog changed the event's schedule, the node is removed from its old place
        // and added under the node of the new schedule.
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
        // Counts the terms rows of the schedule by counting result lines with
        // StringUtils.iGetMaxCount and the line separator of UserDefScheduDialog.
        String sql =
                "SELECT * FROM terms WHERE schedule='" + String.valueOf(this.currentSchedule).replace("'", "''") + "'";
        String buf = DbUtils.getResult(st, sql);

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

        // New task, restore, media and command events, and any schedule that has terms rows, make
        // the remote shell helper run 'dailySchedule' for the schedule, except on database version
        // 1.5.
        if (dialogType.equals("taskNew") || dialogType.equals("restoreNew") ||
            dialogType.equals("mediapoolsNew") ||
            dialogType.equals("commandNew") ||
            isNewlyCalculated)
        {
            String dbVersion =
                    Globals.getClipped(dbConnection.getServerName() + "_DBVersion");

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

    /**
     * New objects that were actually inserted get a new tree node; every other case relabels the
     * current node with the Prio text, priority and the object or schedule the node shows.
     */
    private void ApplyUpdateTreePanel(boolean isNewlyInserted)
    {


        if (dialogType.indexOf("New") > 0 && isNewlyInserted)
        {
            addTreeObject(); //add new tree obj under selected parent node

        }
        else
        {
            StringBuffer sb = new StringBuffer();
            if (dialogType.equals("scheduleProp"))
            {
                // currentSchedule already holds the text-field value that putValuesToTables set,
                // so the node shows the edited name.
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

            treePanel.modifyCurrentNode(sb.toString(), false);
        }

    }

    /**
     * Requires an entry in whichever list the task-or-group choice shows; on failure it informs
     * the user and puts focus on that list.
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
     * Requires a restore task name in the restore panel; on failure focus goes to its combo box.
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
     * The begin date must parse through doVerify; the end date only when it is not blank. Each
     * failure shows its own message.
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
     * An unchanged name always passes. A new name must not be empty and must not match any entry
     * of scheduleCB; each failure shows a timed dialog.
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
        // The loop also asks for index anz, one past the last entry; a null item never equals the
        // name.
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
     * Object, command and user text must be non-empty and a client must be selected. Whitespace-only
     * text passes. Focus always goes back to the object field.
     */
    private boolean ApplyInputCheckForCommandNew()
    {
        String objectText = cmdObject.getText();
        String commandText = cmdCommand.getText();
        String clientSelection = (String) cmdClientCB.getSelectedItem();
        if (objectText.equals("") ||
            commandText.equals("") ||
            cmdUser.getText().equals("") ||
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
     * A new schedule needs a non-empty name that is not already in scheduleCB.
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
        // Deletes the object of the selected tree node. If task, media, command or newday events
        // still name it, a ScheduleDelDialog takes over; otherwise the user confirms and
        // deleteBase removes the rows.
        if (gbTrace)
        {
            System.out.println("ScheduleDialog.Delete_actionPerformed()");
        }
        this.Delete.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        String iconName = treePanel.getSelectedNode().getIconName();
        if (iconName == null)
        {
            return;
        }
        String itemName = treePanel.getSelectedNodeString();
        // The tree text is embedded as a quoted SQL literal with single quotes doubled.
        String quotedItemName = String.valueOf(itemName).replace("'", "''");

        boolean references = false;
        int count = 0;
        ResultSet rs;
        //Abhaengigkeiten zu anderen Objekte in DB ?
        Statement st = dbConnection.getDBConnectionStatement();
        // The reference checks run one table after another and stop at the first table with a
        // count above 0; each query reuses the same Statement.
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
            // With references the separate delete dialog handles the schedule and its dependants.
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
            // The confirmation preselects No, so Enter does not delete.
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
                // After deleting, the node is removed from the tree and the dialog closes.
                deleteBase();
                //Remove current node
                treePanel.removeNode(treePanel.getSelectedNode());
                dispose();
            }
        }
        this.Delete.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

    }

    /**
     * Closes without saving; rows already written by Apply stay.
     */
    private void Cancel_actionPerformed(ActionEvent event)
    {
        dispose();
    }

    /**
     * Shows the task list and hides the group list; the group radio does the reverse.
     */
    private void taskAuftragRB_actionPerformed(ActionEvent event)
    {
        this.taskAuftragCB.setVisible(true);
        this.taskAuftragsgruppeCB.setVisible(false);
        super.repaint();
    }

    private void taskAuftragsgruppeRB_actionPerformed(ActionEvent event)
    {
        this.taskAuftragsgruppeCB.setVisible(true);
        this.taskAuftragCB.setVisible(false);
        super.repaint();
    }

   /* Button-Handler for beginButton */
   private void beginButton_actionPerformed(ActionEvent event)
   {
      // Adds up the locations of the begin field and its parents up to this dialog, adds the
      // dialog's own location and a fixed vertical offset, and opens the calendar there; it
      // answers through updateTextField with 'begin'.
      if (isFillDialogFinished) {
         Component comp = beginTextField;
         int     x=0, y=0;

         // ab unterster Ebene an der Identitaet zu suchen, bis auf der gewuenschten Komponenten-Ebene ...
         //

         while(comp != this){
            x += comp.getLocation().x;
            y += comp.getLocation().y;
            comp = comp.getParent();
         }
         // x,y sollen auf oberer Kante des textfields liegen
         //
         x += comp.getLocation().x;
         y += comp.getLocation().y + 0x15;

         CalendarDialog dlg = new CalendarDialog(parent, this, "begin", LocalStrings.getString("ScheduleDialog.Dialog_Calendar"),
                                                x,                             /* xorg */
                                                y);                            /* tgap */
         dlg.show();
      } // if
   } // beginButton_actionPerformed


  /**
   * sets the chosen date into the begin or end field and the schedule table
   */
   public void updateTextField(String whichField, String newDate){
      // Sets the date chosen in the calendar, with time 00:00:00, into the begin or end field and
      // scheduleTable, then recomputes the next run. Any field name other than 'begin' updates the
      // end.
      String last="";

      FormatedDate fd =new FormatedDate();
      String dateTime=newDate+" 00:00:00";
      if(whichField.equals("begin")){
         last = beginTextField.getText();
         if(dateTime!=last){
            beginTextField.setText(dateTime);
            scheduleTable.col.put("start_date", fd.toTableFormat(dateTime));
         }
      }
      else {
         last = endTextField.getText();
         if(dateTime!=last){
            endTextField.setText(dateTime);
            scheduleTable.col.put("end_date", fd.toTableFormat(dateTime));
         }
      }

      calculateNextExec();
   } // updateTextField


  /* Button-Handler for endButton */
   private void endButton_actionPerformed(ActionEvent event)
   {
      // The end calendar opens only while useEndCheckBox is checked.
      if (isFillDialogFinished && useEndCheckBox.isSelected()) {
         Component comp = endTextField;
         int     x=0, y=0;

         // ab unterster Ebene an der Identitaet zu suchen, bis auf der gewuenschten Komponenten-Ebene ...
         //

         while(comp != this){
            x += comp.getLocation().x;
            y += comp.getLocation().y;
            comp = comp.getParent();
         }
         // x,y sollen auf oberer Kante des textfields liegen
         //
         x += comp.getLocation().x;
         y += comp.getLocation().y + 0x15;

         CalendarDialog dlg = new CalendarDialog(parent, this, "end", LocalStrings.getString("ScheduleDialog.Dialog_Calendar"),
                                                x,                             /* xorg */
                                                y);                            /* tgap */

         dlg.show();
      } // if
   } // endButton_actionPerformed

  /* when Tab changed */
   private void pBaseTabbedPane_stateChanged(ChangeEvent event)
   {
      // Entering the monthly or yearly tab enables the controls of the selected form and disables
      // the other form.
      if (pBaseTabbedPane.getSelectedComponent() == monthlyPanel) {
         switchMonthly(monthlyTagRB.isSelected());
      } else if (pBaseTabbedPane.getSelectedComponent() == yearlyPanel) {
         switchYearly(yearlyAbsRB.isSelected());
      }

     /* wichtig, dass die UDSD's eingerichtet werden, falls noetig ...
      */
      if (gbUseUDSD) {

         // While user-defined schedules are offered, every tab change replaces the helper dialog
         // with a new one, and it shows the schedule only on the user-defined tab.
         if (gUDSD != null){
            gUDSD.vCloseTable();
            gUDSD = null;
         }

         if (gUDSD == null){
            gUDSD = new UserDefScheduDialog(this);
         }

         if(pBaseTabbedPane.getSelectedComponent() == gPanelUserDef){
            if(gUDSD != null)  gUDSD.vShow(currentSchedule);
         }
      }
      calculateNextExec();
      setButtons();
   } // pBaseTabbedPane_stateChanged


   // Handler for ItemEvent
   class SymItem implements ItemListener
   {
      /**
       * Routes item events to their handlers by comparing the source with the fields; sources
       * without a handler are ignored.
       */
      public void itemStateChanged(ItemEvent arg_itemevent)
      {
         Object object = arg_itemevent.getSource();
         if (object == dailyDaysRB) {
            dailyDaysRB_itemStateChanged(arg_itemevent);
         } else if (object == dailyHoursRB) {
            dailyHoursRB_itemStateChanged(arg_itemevent);
         } else if (object == dailyMinutesRB) {
            dailyMinutesRB_itemStateChanged(arg_itemevent);
         } else if (object == weeklyMoCB) {
            weeklyMoCB_itemStateChanged(arg_itemevent);
         } else if (object == weeklyDiCB) {
            weeklyDiCB_itemStateChanged(arg_itemevent);
         } else if (object == weeklyMiCB) {
            weeklyMiCB_itemStateChanged(arg_itemevent);
         } else if (object == weeklyDoCB) {
            weeklyDoCB_itemStateChanged(arg_itemevent);
         } else if (object == weeklyFrCB) {
            weeklyFrCB_itemStateChanged(arg_itemevent);
         } else if (object == weeklySaCB) {
            weeklySaCB_itemStateChanged(arg_itemevent);
         } else if (object == weeklySoCB) {
            weeklySoCB_itemStateChanged(arg_itemevent);
         } else if (object == yearlyAbsMonatCB) {
            yearlyAbsMonatCB_itemStateChanged(arg_itemevent);
         } else if (object == taskMedienPoolCB) {
            taskMedienPoolCB_itemStateChanged(arg_itemevent);
         } else if (object == medienPoolCB) {
            medienPoolCB_itemStateChanged(arg_itemevent);
         } else if (object == scheduleCB) {
            scheduleCB_itemStateChanged(arg_itemevent);
         } else if (object == yesRB) {
            yesRB_itemStateChanged(arg_itemevent);
         } else if (object == noRB) {
            noRB_itemStateChanged(arg_itemevent);
         } else if (object == useEndCheckBox) {
            useEndCheckBox_itemStateChanged(arg_itemevent);
         } else if (object == yearlyAbsRB) {
            yearlyAbsRB_itemStateChanged(arg_itemevent);
         } else if (object == yearlyRelRB) {
            yearlyRelRB_itemStateChanged(arg_itemevent);
         } else if (object == monthlyTagRB) {
            monthlyTagRB_itemStateChanged(arg_itemevent);
         } else if (object == monthlyMonatRB) {
            monthlyMonatRB_itemStateChanged(arg_itemevent);
         } else if (object == monthlyAmErstenZweitenCB) {
            monthlyAmErstenZweitenCB_itemStateChanged(arg_itemevent);
         } else if (object == monthlyAmWochentagCB) {
            monthlyAmWochentagCB_itemStateChanged(arg_itemevent);
         } else if (object == yearlyRelErstenZweitenCB) {
            yearlyRelErstenZweitenCB_itemStateChanged(arg_itemevent);
         } else if (object == yearlyRelWochentagCB) {
            yearlyRelWochentagCB_itemStateChanged(arg_itemevent);
         } else if (object == yearlyRelMonatCB) {
            yearlyRelMonatCB_itemStateChanged(arg_itemevent);
         } else if (object == taskDriveCB) {
            taskDriveCB_itemStateChanged(arg_itemevent);
         }
      }
   } // SymItem



   private void dailyDaysRB_itemStateChanged(ItemEvent event)
   {
      // Only SELECTED is handled, since a radio group fires DESELECTED for the old button as well
      // and would otherwise compute twice.
      if (event.getStateChange() == ItemEvent.SELECTED) {
         calculateNextExec();
      }
   }

   private void dailyHoursRB_itemStateChanged(ItemEvent event)
   {
      if (event.getStateChange() == ItemEvent.SELECTED) {
         calculateNextExec();
      }
   }

   private void dailyMinutesRB_itemStateChanged(ItemEvent event)
   {
      if (event.getStateChange() == ItemEvent.SELECTED) {
         calculateNextExec();
      }
   }

   private void weeklyMoCB_itemStateChanged(ItemEvent event)
   {
      // Weekday boxes react to both checking and unchecking, since either changes the next run and
      // whether Ok and Apply may be used.
      calculateNextExec();
      setButtons();
   }
   private void weeklyDiCB_itemStateChanged(ItemEvent event)
   {
      calculateNextExec();
      setButtons();
   }

   private void weeklyMiCB_itemStateChanged(ItemEvent event)
   {
      calculateNextExec();
      setButtons();
   }

   private void weeklyDoCB_itemStateChanged(ItemEvent event)
   {
      calculateNextExec();
      setButtons();
   }

   private void weeklyFrCB_itemStateChanged(ItemEvent event)
   {
      calculateNextExec();
      setButtons();
   }

   private void weeklySaCB_itemStateChanged(ItemEvent event)
   {
      calculateNextExec();
      setButtons();
   }

   private void weeklySoCB_itemStateChanged(ItemEvent event)
   {
      calculateNextExec();
      setButtons();
   }

   private void yearlyAbsMonatCB_itemStateChanged(ItemEvent event)
   {
      if (event.getStateChange() == ItemEvent.SELECTED) {
         calculateNextExec();
      }
   }

   /**
    * A different pool has a different drive group, so drives and interfaces are rebuilt.
    */
   private void taskMedienPoolCB_itemStateChanged(ItemEvent event)
   {
      fillDriveGrp_and_Interfaces();
   }

   /**
    * Shows the new pool's change strategy and rebuilds its drive group and drive list.
    */
   private void medienPoolCB_itemStateChanged(ItemEvent event)
   {
      Statement st  = dbConnection.getDBConnectionStatement();
      String strat  = null;
      String s      = (String) medienPoolCB.getSelectedItem();

      if(s != null) {
         String query = " SELECT media_strg FROM media_pools WHERE name=?";
         try {
            if(Trace.actLevel >= 6)
              MessageView.trcTA.trace("Executing Query : '"+query+"'");                       // ScheduleDialog.medienPoolCB_itemStateChanged
            PreparedStatement ps = st.getConnection().prepareStatement(query);
            ps.setString(1, s);
            ResultSet rs = ps.executeQuery();
            while(rs.next()){
               strat = rs.getString(1);
            }
         }
         catch (SQLException ex) {
              if(Trace.actLevel >= 1)
                MessageView.trcTA.trace("SQLException: " + ex.getMessage());
         }

      }
      try{
         wechselstrategieTextField.setText(strat);
      }
      catch(Exception ex){
      }
      fillMediaEntries();
   }

   /**
    * After loading, picking another schedule makes it current and reloads the schedule page;
    * isDefined then keeps the fill methods from switching the event to update mode.
    */
   private void scheduleCB_itemStateChanged(ItemEvent event)
   {

      if (event.getStateChange() == ItemEvent.SELECTED && isFillDialogFinished) {
         isDefined       = true;
         currentSchedule = (String) scheduleCB.getSelectedItem();

         fillScheduleTab();
      }
   }

   /**
    * Checking the box fills the end field from scheduleTable or, when no end date is stored, with
    * today at midnight, and enables it; unchecking only disables it. Both recompute the next run.
    */
   private void useEndCheckBox_itemStateChanged(ItemEvent event)
   {
      if (isFillDialogFinished) {
         if (useEndCheckBox.isSelected()) {
            // A missing or empty end_date means no end date is stored, so today is proposed.
            // Otherwise the stored table timestamp is converted into the date-time format shown
            // in the field.
            String s = (String) scheduleTable.col.get("end_date");
                  if(s == null || s.equals("")){
                     endTextField.setText(this.today());
                  }
                  else{
                     Date d=DateUtils.timeStampStrToDate(s);
                     s=DateUtils.dateToDateTimeStr(d);
                     endTextField.setText(s);
                  }
            endTextField.setEnabled(true);
         } else {
            endTextField.setEnabled(false);
         }
         calculateNextExec();
      }
   }


   /**
    * Switching execution on or off relocks or unlocks the schedule controls and recomputes the
    * next run.
    */
   private void yesRB_itemStateChanged(ItemEvent event)
   {
      if (event.getStateChange() == ItemEvent.SELECTED) {
         switchEditableObjects();
         calculateNextExec();
      }
   }

   private void noRB_itemStateChanged(ItemEvent event)
   {
      if (event.getStateChange() == ItemEvent.SELECTED) {
         switchEditableObjects();
         calculateNextExec();
      }
   }


   /**
    * Enables the absolute yearly controls when abs is true and the relative ones otherwise; the
    * offset follows the relative side only when its column exists.
    */
   private void switchYearly(boolean abs)
   {
      yearlyAbsMonatCB.setEnabled(abs);
      yearlyAbsErstenZweitenAdjuster.setEnabled(abs);
      yearlyAbsErstenZweitenAdjuster.setEditable(abs);
      yearlyAbsJahreAdjuster.setEnabled(abs);
      yearlyAbsJahreAdjuster.setEditable(abs);

      yearlyRelErstenZweitenCB.setEnabled(!abs);
      yearlyRelWochentagCB.setEnabled(!abs);
      yearlyRelMonatCB.setEnabled(!abs);
      yearlyRelJahreAdjuster.setEnabled(!abs);
      yearlyRelJahreAdjuster.setEditable(!abs);
      if(useOffsetColumn) {
         yearlyRelOffsetAdjuster.setEnabled(!abs);
         yearlyRelOffsetAdjuster.setEditable(!abs);
      }
   }

   private void yearlyAbsRB_itemStateChanged(ItemEvent event)
   {
      if (event.getStateChange() == ItemEvent.SELECTED) {
         switchYearly(true);
         calculateNextExec();
      }
   }

   private void yearlyRelRB_itemStateChanged(ItemEvent event)
   {
      if (event.getStateChange() == ItemEvent.SELECTED) {
         switchYearly(false);
         calculateNextExec();
      }
   }


   /**
    * Enables the absolute monthly controls when tag is true and the relative ones otherwise, with
    * the offset following the relative side when its column exists.
    */
   private void switchMonthly(boolean tag)
   {

      monthlyTagAdjuster.setEnabled(tag);
      monthlyTagAdjuster.setEditable(tag);
      monthlyMonateAdjuster.setEnabled(tag);
      monthlyMonateAdjuster.setEditable(tag);

      monthlyAmErstenZweitenCB.setEnabled(!tag);
      monthlyAmWochentagCB.setEnabled(!tag);
      monthlyAmMonateAdjuster.setEnabled(!tag);
      monthlyAmMonateAdjuster.setEditable(!tag);
      if(useOffsetColumn) {
         monthlyRelOffsetAdjuster.setEnabled(!tag);
         monthlyRelOffsetAdjuster.setEditable(!tag);
      }
   }

   private void monthlyTagRB_itemStateChanged(ItemEvent event)
   {
      if (event.getStateChange() == ItemEvent.SELECTED) {
         switchMonthly(true);
         calculateNextExec();
      }
   }

   private void monthlyMonatRB_itemStateChanged(ItemEvent event)
   {
      if (event.getStateChange() == ItemEvent.SELECTED) {
         switchMonthly(false);
         calculateNextExec();
      }
   }

   private void monthlyAmErstenZweitenCB_itemStateChanged(ItemEvent event)
   {
      if (event.getStateChange() == ItemEvent.SELECTED) {
         calculateNextExec();
      }
   }

   private void monthlyAmWochentagCB_itemStateChanged(ItemEvent event)
   {
      if (event.getStateChange() == ItemEvent.SELECTED) {
         calculateNextExec();
      }
   }

   private void yearlyRelErstenZweitenCB_itemStateChanged(ItemEvent event)
   {
      if (event.getStateChange() == ItemEvent.SELECTED) {
         calculateNextExec();
      }
   }

   private void yearlyRelWochentagCB_itemStateChanged(ItemEvent event)
   {
      if (event.getStateChange() == ItemEvent.SELECTED) {
         calculateNextExec();
      }
   }

   private void yearlyRelMonatCB_itemStateChanged(ItemEvent event)
   {
      if (event.getStateChange() == ItemEvent.SELECTED) {
         calculateNextExec();
      }
   }
/**
 * fuellt taskInterfaceCB
 */
   private void taskDriveCB_itemStateChanged(ItemEvent event)
   {
      // When a real drive is selected, the interfaces are narrowed to those of the client owning
      // that drive within the shown drive group.
      String s = (String)taskDriveCB.getSelectedItem();
      if(s != null && s.trim().length() > 0) {
        /*
         * fill interface field
         */
         if(event.getStateChange() == ItemEvent.SELECTED){
            interfaceCBModel.clear();
            ComboBox cb = new ComboBox(dbConnection);

            String  query  = " SELECT DISTINCT interfaces.i_name" +
                             " FROM drive_groups, hw_drives, interfaces" +
                             " WHERE interfaces.client_id = hw_drives.client_id AND" +
                             " hw_drives.grp_id = drive_groups.grp_id AND"  +
                             " drive_groups.grp_name='" + driveGroupField.getText().replace("'", "''") + "'" +
                             " AND hw_drives.drive_num='" + String.valueOf(taskDriveCB.getSelectedItem()).replace("'", "''") + "'" +
                             " ORDER BY interfaces.i_name";

            cb.fill(interfaceCBModel, query, false);
            if (!interfaceCBModel.isEmpty()) taskInterfaceCB.setSelectedIndex(0);
         } // if
      } // if
   } // taskDriveCB_itemStateChanged

   // Handler for PropertyChange
   class SymPropertyChange implements PropertyChangeListener
   {
      /**
       * Routes adjuster changes: start and duration, day and offset adjusters recompute the next
       * run, and the three priority adjusters go to the zero-priority warning.
       */
      public void propertyChange(PropertyChangeEvent arg_propertychangeevent)
      {
         Object object = arg_propertychangeevent.getSource();
         if ((object == startAdjuster) || (object == durationAdjuster))
            startAdjuster_propertyChange(arg_propertychangeevent);
         else if (object == monthlyTagAdjuster)
            monthlyTagAdjuster_propertyChange(arg_propertychangeevent);
         else if (object == yearlyAbsErstenZweitenAdjuster)
            yearlyAbsErstenZweitenAdjuster_propertyChange(arg_propertychangeevent);
         else if (object == monthlyRelOffsetAdjuster)
            monthlyRelOffsetAdjuster_propertyChange(arg_propertychangeevent);
         else if (object == yearlyRelOffsetAdjuster)
            yearlyRelOffsetAdjuster_propertyChange(arg_propertychangeevent);
         else if (object == taskLevelAdjuster) {
            levelAdjuster_propertyChange(arg_propertychangeevent);
         }
         else if (object == mediaLevelAdjuster) {
            levelAdjuster_propertyChange(arg_propertychangeevent);
         }
         else if (object == cmdLevelAdjuster) {
            levelAdjuster_propertyChange(arg_propertychangeevent);
         }
      }

      /**
       * Warns when a priority adjuster reports the new value '00'; other values, including an
       * integer 0, pass silently.
       */
      private void levelAdjuster_propertyChange(PropertyChangeEvent event)
      {
         if (event.getNewValue() == null)
            return;

         Object val = event.getNewValue();
         String t_priority;
         t_priority = "00";

         // warn when the priority is set to zero
         if(val.equals(t_priority))
            JOptionPane.showMessageDialog(ScheduleDialog.this,
               LocalStrings.getString("ScheduleDialog.prio_zero_warning"), LocalStrings.getString("ScheduleDialog.prio_zero_title"), JOptionPane.INFORMATION_MESSAGE);
      }
   }

  /* Adjuster aendert Wert */
   private void startAdjuster_propertyChange(PropertyChangeEvent event)
   {
      // Start or duration changes recompute the next run only after loading has finished.
      if(gbTrace) System.out.println("ScheduleDialog.startAdjuster_propertyChange()");
      if (isFillDialogFinished) {
         calculateNextExec();
      }
   }

  /* Adjuster aendert Wert */
   private void monthlyTagAdjuster_propertyChange(PropertyChangeEvent event)
   {
      calculateNextExec();
   }

  /* Adjuster aendert Wert */
   private void yearlyAbsErstenZweitenAdjuster_propertyChange(PropertyChangeEvent event)
   {
      calculateNextExec();
   }

  /* Adjuster aendert Wert */
   private void monthlyRelOffsetAdjuster_propertyChange(PropertyChangeEvent event)
   {
      calculateNextExec();
   }

  /* Adjuster aendert Wert */
   private void yearlyRelOffsetAdjuster_propertyChange(PropertyChangeEvent event)
   {
      calculateNextExec();
   }

// Handler for KeyEvent
   static class SymKey extends KeyAdapter
    {
       /**
        * Static key listener that holds its dialog explicitly and forwards typed keys of
        * scheduleTextField.
        */
       private final ScheduleDialog scheduleDialog;

       SymKey(ScheduleDialog scheduleDialog)
       {

          this.scheduleDialog = scheduleDialog;
       }

       public void keyTyped(KeyEvent event)
       {
          Object object = event.getSource();
          if (object == scheduleDialog.scheduleTextField)
             scheduleDialog.scheduleTextField_keyTyped(event);
       }
    }



/**
* verwirft im Schedule-Namen unerlaubte Zeichen und begrenzt die Laenge auf 30 Zeichen
*/
   private void scheduleTextField_keyTyped(KeyEvent event)
{
   // Drops the typed character when StringControl marks it invalid or the name already has 30
   // characters.
   int    i = scheduleTextField.getText().length();
   char   c = event.getKeyChar();
   boolean invalidChar = StringControl.standardStringControl(c);

   if (invalidChar || i >= 30) event.consume();
}

	/**
	 * Only reacts to the window-opened event of this dialog.
	 */
	class SymWindow extends WindowAdapter	{
		public void windowOpened(WindowEvent event)	{
			Object object = event.getSource();
			if (object == ScheduleDialog.this) {
				ScheduleDialog_windowOpened(event);
			}
		}
	}

	/**
	 * Checks the offset column again on opening, then puts focus on the name field for new
	 * schedules and on Cancel otherwise.
	 */
	private void ScheduleDialog_windowOpened(WindowEvent event) {
		setDayOffset();
		try {
			if (dialogType.equals("scheduleNew")) {
				scheduleTextField.requestFocus();
			} else {
				Cancel.requestFocus();
			}
		} catch (Exception e) {
			;
		}
	}
	   
	/**
	 * Enables or locks the schedule controls by the execution choice. With no, every recurrence
	 * tab except the selected one is disabled so the stored base cannot change; with yes all tabs
	 * are enabled again. Offset controls follow only when the column exists.
	 */
	private void switchEditableObjects(){
		try{
		     startAdjuster.setEnabled(!noRB.isSelected());
		     startAdjuster.setEditable(!noRB.isSelected());
		     durationAdjuster.setEnabled(!noRB.isSelected());
		     durationAdjuster.setEditable(!noRB.isSelected());
		     useEndCheckBox.setEnabled(!noRB.isSelected());
		     beginButton.setEnabled(!noRB.isSelected());
		     endButton.setEnabled(!noRB.isSelected());
		     beginTextField.setEnabled(!noRB.isSelected());
		     beginTextField.setEditable(!noRB.isSelected());
		     endTextField.setEnabled(!noRB.isSelected());
		     endTextField.setEditable(!noRB.isSelected());
		   // pBaseTabbedPane
		     // Falls die Auswahl durch noRB.isSelected() aktiviert wurde
		     if (noRB.isSelected()) {
		     	try {
			         // Aktuell ausgewaehltes Tab merken
		             int selected = pBaseTabbedPane.getSelectedIndex();
		             // Alle nicht ausgewaehlten Tabs disabeln
		             for (int i = 0; i < pBaseTabbedPane.getTabCount(); i++) {
		               // Keeps only the selected tab enabled; disabled tabs cannot be selected by
		               // the user.
		               pBaseTabbedPane.setEnabledAt(i, i == selected);
		             }
		     	} catch (Exception e) {
		     		;
		     	}
		      } 
		      // Falls die Auswahl durch die Wiederholung anderer RB's aufgehoben wurde
		      else {
				try {
			     	// Alle tabs aktivieren
					for (int i = 0; i < pBaseTabbedPane.getTabCount(); i++) {
						pBaseTabbedPane.setEnabledAt(i, true);
					}
				} catch (Exception e) {
					;
				}
		    }
		    dailyDaysAdjuster.setEnabled(!noRB.isSelected());
		    dailyDaysAdjuster.setEditable(!noRB.isSelected());
		    dailyHoursAdjuster.setEnabled(!noRB.isSelected());
		    dailyHoursAdjuster.setEditable(!noRB.isSelected());
		    dailyMinutesAdjuster.setEnabled(!noRB.isSelected());
		    dailyMinutesAdjuster.setEditable(!noRB.isSelected());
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
		    weeklyAdjuster.setEditable(!noRB.isSelected());
		    monthlyTagRB.setEnabled(!noRB.isSelected());
		    monthlyMonatRB.setEnabled(!noRB.isSelected());
		    monthlyTagAdjuster.setEnabled(!noRB.isSelected());
		    monthlyTagAdjuster.setEditable(!noRB.isSelected());
		    monthlyMonateAdjuster.setEnabled(!noRB.isSelected());
		    monthlyMonateAdjuster.setEditable(!noRB.isSelected());
		    monthlyAmErstenZweitenCB.setEnabled(!noRB.isSelected());
		    monthlyAmWochentagCB.setEnabled(!noRB.isSelected());
		    monthlyAmMonateAdjuster.setEnabled(!noRB.isSelected());
		    monthlyAmMonateAdjuster.setEditable(!noRB.isSelected());
		    if (useOffsetColumn) {
		    	monthlyRelOffsetLabel.setEnabled(!noRB.isSelected());
		    	monthlyRelOffsetTageLabel.setEnabled(!noRB.isSelected());
		    	monthlyRelOffsetAdjuster.setEnabled(!noRB.isSelected());
		    	monthlyRelOffsetAdjuster.setEditable(!noRB.isSelected());
		    }
		    yearlyAbsRB.setEnabled(!noRB.isSelected());
		    yearlyRelRB.setEnabled(!noRB.isSelected());
		    yearlyAbsMonatCB.setEnabled(!noRB.isSelected());
			yearlyAbsErstenZweitenAdjuster.setEnabled(!noRB.isSelected());
			yearlyAbsErstenZweitenAdjuster.setEditable(!noRB.isSelected());
			yearlyAbsJahreAdjuster.setEnabled(!noRB.isSelected());
			yearlyAbsJahreAdjuster.setEditable(!noRB.isSelected());
		    yearlyRelErstenZweitenCB.setEnabled(!noRB.isSelected());
		    yearlyRelWochentagCB.setEnabled(!noRB.isSelected());
		    yearlyRelMonatCB.setEnabled(!noRB.isSelected());
			yearlyRelJahreAdjuster.setEnabled(!noRB.isSelected());
			yearlyRelJahreAdjuster.setEditable(!noRB.isSelected());
			if (useOffsetColumn) {
			   yearlyRelOffsetLabel.setEnabled(!noRB.isSelected());
			   yearlyRelOffsetAdjuster.setEnabled(!noRB.isSelected());
			   yearlyRelOffsetAdjuster.setEditable(!noRB.isSelected());
			  yearlyRelOffsetTageLabel.setEnabled(!noRB.isSelected());
			  }
		} catch(Exception ex) { ; }
	}
	
	/**
	 * Reads the default pool stored for the media_pool key; version 1.5 has none and gets null,
	 * and a failed query keeps the previous value.
	 */
	public void getDefaultMediaPool() {
		if (Globals.getClipped(dbConnection.getServerName() + "_DBVersion").equals("1.5")) 
			defaultMediaPool=null;
		else {
		
			Statement st = dbConnection.getDBConnectionStatement();
			ResultSet rs = null;
	
			String query = null;
			query="SELECT * FROM defaults WHERE (key='media_pool')"+
			"   AND (user_name='sesam')";
			try {
				if (Trace.actLevel>=6) MessageView.trcTA.trace("Executing Query : '"+query+"'");
	        	rs = st.executeQuery(query);
	        	if (rs.next())
	        		defaultMediaPool = rs.getString("value");
			} catch (SQLException ex){
				MessageView.trcTA.trace("SQLException: " + ex.getMessage());
			}
		} 
		if (Trace.actLevel>=7) MessageView.trcTA.trace("defaultMediaPool='"+defaultMediaPool+"'");
	}
	
	/**
	 * Offers the pool selected on the media or task page as new default. If it already is the
	 * default, a message shows the value and nothing changes; otherwise after a yes the defaults
	 * row is inserted when no default existed and updated when one did.
	 */
	public void setDefMediaPool() {
		if (!Globals.getClipped(dbConnection.getServerName() + "_DBVersion").equals("1.5")) {
			String newMediaPool = "";
			if (dialogType.startsWith("mediapools")) {
				newMediaPool = (String)medienPoolCB.getSelectedItem();
			} else if (dialogType.startsWith("task")) {
				newMediaPool = (String)taskMedienPoolCB.getSelectedItem();
			}	
	
			// get actual value of default media pool from db
			getDefaultMediaPool();
			
			// The default is reread first, so the comparison and the insert-or-update choice use
			// the stored value rather than the one read at startup.
			if (newMediaPool.equals(defaultMediaPool)) {
				JOptionPane.showMessageDialog(this,
					LocalStrings.getString("ScheduleDialog.Dialog_Actual_value")+defaultMediaPool+"'",
		    		LocalStrings.getString("ScheduleDialog.Dialog_Default_value_of_media_pool"),
		    		JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			
			String string1 = LocalStrings.getString("ScheduleDialog._Yes");
			String string2 = LocalStrings.getString("ScheduleDialog._No");
			Object[] options = { string1, string2 };
			int reply = JOptionPane.showOptionDialog(
				this,
				LocalStrings.getString("ScheduleDialog.Dialog_Current_value")+defaultMediaPool+"'\n"
				+"'"+newMediaPool+LocalStrings.getString("ScheduleDialog.Dialog_Define_as_new_default"),
				LocalStrings.getString("ScheduleDialog.Dialog_New_default_for_media_pool"),
				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE,
				null,
				options,
				string2);
			
			if (reply == JOptionPane.YES_OPTION) {
				// write (default) media pool info to defaults table
				Table t = new Table("defaults");			
				t.col.put("key","media_pool");
				t.col.put("value", newMediaPool);
				t.col.put(userColumnName, Globals.getClipped("user"));
				if (defaultMediaPool == null) {
					if (Trace.actLevel >= 7) MessageView.trcTA.trace("inserting newMediaPool='"+newMediaPool+"'");
					Insert insert = new Insert(dbConnection);
					insert.defaults(t);
				} else {		
					if (Trace.actLevel >= 7) MessageView.trcTA.trace("updating newMediaPool='"+newMediaPool+"'");
					Update update = new Update(dbConnection);
					update.defaults(t);
				}
			}
		}
	}
	/**
	 * Both memory buttons lead to the same default-pool handling.
	 */
	private void taskMemButton_actionPerformed(ActionEvent event) {
	 	setDefMediaPool();
	}

	private void mediaMemButton_actionPerformed(ActionEvent event) {
	 	setDefMediaPool();
	}
	
	// for revision control system only
	public String getCVSId() { return("$Id: ScheduleDialog.java,v 1.57 2006/07/03 17:45:39 dev Exp $"); }
	public RestoreTaskEventPanel getRestoreTaskEventPanel() {
		return restoreTaskEventPanel;
	}
	public void setRestoreTaskEventPanel(RestoreTaskEventPanel restoreTaskEventPanel) {
		this.restoreTaskEventPanel = restoreTaskEventPanel;
	}

	/**
	 * Restore events use the task page's priority adjuster as well.
	 */
	private String getTaskLevel() {
		int value = taskLevelAdjuster.getValue();
		Integer iValue = new Integer(value);
		return iValue.toString();
	}

	/**
	 * Restore events also take suppress from the task page's box.
	 */
	private String getSuppress() {
		if (taskSuppressCB.isSelected()) {
			return "1";
		} else {
			return "0";
		}
	}
	
	/**
	 * No selection or the blank entry means no fixed drive and is saved as the text 'null'.
	 */
	private String getDrive() {
		String drv = (String) taskDriveCB.getSelectedItem();
		if(drv == null) return "null";
		if(drv.compareTo(" ") == 0) return "null";
		return drv;	
	}
	
	/**
	 * Returns the Interface from the TaskInterface ComboBox
	 * @return empty String or the Interface
	 */
	private String getInterface() {
		// No interface selected gives an empty string.
		String intrfc = (String) taskInterfaceCB.getSelectedItem();
		if(intrfc == null) return "";
		return intrfc;
	}
	
	/**
	 * Sets the the TaskInterface ComboBox to a value
	 * @param s the value to set the ComboBox to 
	 */
	private void setInterface(String s) {
		taskInterfaceCB.setSelectedItem(s);
	}

}
