package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.client.Defaults;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.IconNode;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.TabTree;
import de.dorrora.sesam.gui.client.UpdateableJDialog;
import de.dorrora.sesam.gui.client.access.ScheduleDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Command;
import de.dorrora.sesam.gui.common.info.CommandEvent;
import de.dorrora.sesam.gui.common.info.MediapoolsEvent;
import de.dorrora.sesam.gui.common.info.MigrationEvent;
import de.dorrora.sesam.gui.common.info.MigrationTask;
import de.dorrora.sesam.gui.common.info.NewdayEvent;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.common.info.Term;
import de.dorrora.swing.models.StringComboBoxModel;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;

/**
 * Dialog for creating and editing schedules and the task, media pool, restore,
 * migration, command and newday events bound to them.
 */
public class ScheduleDialog extends UpdateableJDialog {
	// Listener classes
	class CmdEventActionListener implements java.awt.event.ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();
			// One listener instance can serve several buttons, so it acts only for the selection
			// button of the command event panel.
			if (object == cmdEventPanel.getButtonAuswahl())
			{
				Auswahl_actionPerformed(event);
			}
		}
	}

	class MigrationEventActionListener implements java.awt.event.ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();
			// Acts only for the detail button of the migration event panel.
			if (object == getMigrationEventPanel().getButtonDetail())
			{
				Detail_actionPerformed(event);
			}
		}
	}

	class SymChange implements javax.swing.event.ChangeListener
	{
		public void stateChanged(javax.swing.event.ChangeEvent event)
		{
			Object object = event.getSource();
			// Acts only for changes of the base tabbed pane.
			if (object == getBaseTabbedPane())
			{
				pBaseTabbedPane_stateChanged(event);
			}
		}
	}

	class SymKey extends java.awt.event.KeyAdapter
	{
		public void keyTyped(java.awt.event.KeyEvent event)
		{
			Object object = event.getSource();
			// Both checks are independent ifs, so a source matching neither is ignored.
			if (object == getScheduleTextField())
			{
				scheduleTextField_keyTyped(event);
			}
			if (object == getCmdObject())
			{
				cmdObject_keyTyped(event);
			}
		}
	}

	class SymWindow extends java.awt.event.WindowAdapter
	{
		public void windowOpened(java.awt.event.WindowEvent event)
		{
			Object object = event.getSource();
			// Reacts only to window events from this dialog itself.
			if (object == ScheduleDialog.this)
			{
				ScheduleDialog_windowOpened(event);
			}
		}

		public void windowClosing(java.awt.event.WindowEvent event)
		{
			Object object = event.getSource();
			// Reacts only to window events from this dialog itself.
			if (object == ScheduleDialog.this)
			{
				ScheduleDialog_windowClosing(event);
			}
		}
	}

	private static final long serialVersionUID = 6120152786156825069L;
	private JPanel jContentPane = null;

	// Variables and constants
	private String currentSchedule;
	private String memSchedule = "";
	private String sTitle;
	private String selectedID;
	private String selectedIconName; ///< selected IconName
	private String selectedItemName; ///< selected item name as the text
	/**
	 * Replaced in the constructor by the server default when that default is non-empty.
	 */
	private String defaultDuration = "06:00"; ///< default value for duration
	private String defaultStart = "00:00"; ///< default value for start 

	private String dialogType; // contains the current dialog type
	private String delText = "";
	private String GETOLDEST = LocalStrings.getString("ScheduleDialog._acc_GETOLDEST");
	private String defaultMediaPool;
	private boolean isDefined;
	private boolean isFillDialogFinished; ///< filling dialog is finished
	private boolean doScheduleTableUpdate = false;
	private boolean doTableUpdate;
	private boolean showingTaskEventTab = false;
	private boolean showingRestoreEventTab = false;
	private boolean showingMediaEventTab = false;
	private boolean showingCommandEventTab = false;
	private boolean showingMigrationEventTab = false;
	private boolean showingNewdayEventTab = false;

	// Helper objects
	private Schedule schedule = null; ///< current schedule object
	private TaskEvent taskEvent = null; ///< current task event object
	private RestoreEvent restoreEvent = null; ///< current restore event object
	private MediapoolsEvent mediapoolsEvent = null; ///< current media pools event object
	private CommandEvent commandEvent = null; ///< current command event object
	private Command command = null;
	private MigrationEvent migrationEvent = null;
	private NewdayEvent newdayEvent = null;
	private MigrationTask migrationTask = null;

	public MigrationTask modifiedMigrationTask = null;

	private Term term = null;
	private Frame parent; ///< parent frame
	private TabTree treePanel; ///< schedule tree panel
	private IconNode parentNode; ///< current node
	private LocalDBConns dbConnection; ///< connection object
	private boolean newlyCalculated = false;
	private boolean useOffsetColumn = false;
	private boolean useSuppressColumn = false;
	private UserDefScheduDialog gUDSD = null; ///< user defined schedules
	/**
	 * Static, so the value is shared by every ScheduleDialog instance.
	 */
	private static boolean gbUseUDSD = true;
	private static String gNewSchedule = LocalStrings.getString("ScheduleDialog._New_schedule");
	private String new_name = "";
	private boolean useExtern = false;
	private String srcDrive = "-1";
	private String srcPool = "";

	private ScheduleDataAccess dataAccess = null;
	private boolean recalculate = true;
	private CmdEventActionListener cmdEventActionListener = null;
	private MigrationEventActionListener migrationEventActionListener = null;
	private JPanel panelMain = null;
	private JTabbedPane tabbedPane = null;
	/**
	 * The normal size matches the size set in initialize.
	 */
	private int normalWidth = 574;
	private int normalHeight = 448;
	private int largeWidth = 678;
	private int largeHeight = 558;
	private SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	private StringComboBoxModel hiddenLabelCBModel = new StringComboBoxModel();
	private StringComboBoxModel visibleLabelCBModel = new StringComboBoxModel();
	private final String DEFAULT_MIGRATION_EVENT_PRIORITY = "1";

	public ScheduleDialog(Frame parent)
	{
		super(parent);
		// initialize must run first, since it installs the content pane whose components
		// customInit wires up.
		initialize();
		customInit();
	}

	/**
	 * This method initializes this
	 */
	private void initialize()
	{
		// Equal to normalWidth and normalHeight.
		this.setSize(new Dimension(574, 448));
		this.setContentPane(getJContentPane());
	}

	private void customInit()
	{
		setModal(true);
		getButtonPanel().getCreate().setVisible(false);
		getButtonPanel().getApply().setVisible(false);

		// Restores the saved bounds; only when none were restored is the dialog centred.
		if (!Placer.retrieveBounds(this))
		{
			centerScreen();
		}
		SymAction lSymAction = new SymAction();
		getOk().addActionListener(lSymAction);
		getApply().addActionListener(lSymAction);
		getDelete().addActionListener(lSymAction);
		getCancel().addActionListener(lSymAction);
		getTaskAuftragRB().addActionListener(lSymAction);
		getTaskAuftragsgruppeRB().addActionListener(lSymAction);
		getBeginButton().addActionListener(lSymAction);
		getEndButton().addActionListener(lSymAction);
		getTaskMemButton().addActionListener(lSymAction);
		getMediaMemButton().addActionListener(lSymAction);

		SymKey aSymKey = new SymKey();
		getScheduleTextField().addKeyListener(aSymKey);
		getCmdObject().addKeyListener(aSymKey);

		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);

		// Runs on every caret move in the options field, typed or not, so the band label combo
		// follows the text as it changes.
		getOptionsField().addCaretListener(new javax.swing.event.CaretListener() {
			public void caretUpdate(javax.swing.event.CaretEvent e) {
				switchBandlabelCB();
			}
		});
		addChangeControlListeners();
		addCaretPositionCorrectors();

		getBeginTextField().addItemListener(new java.awt.event.ItemListener() {

			public void itemStateChanged(java.awt.event.ItemEvent e) {
				// Only SELECTED events act, so the deselect half of a change does not recalculate
				// twice. The end date may not precede the begin date while an end is used; null
				// removes that bound.
				if(e.getStateChange() == ItemEvent.SELECTED){
					if (getUseEndCheckBox().isSelected()) {
						getEndTextField().getDateModel().setMinDate(getBeginTextField().getCalendar());
					} else {
						getEndTextField().getDateModel().setMinDate(null);
					}
					calculateNextExec();
				}

			}

		});
		getEndTextField().addItemListener(new java.awt.event.ItemListener() {

			public void itemStateChanged(java.awt.event.ItemEvent e) {
				// The begin date may not pass the end date while an end is used. The next
				// execution is only recalculated in that case.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					if (getUseEndCheckBox().isSelected()) {
						getBeginTextField().getDateModel().setMaxDate(getEndTextField().getCalendar());
						calculateNextExec();
					} else {
						getBeginTextField().getDateModel().setMaxDate(null);
					}
				}

			}

		});
	}

	/**
	 * General {@link ScheduleDialog} constructor.
	 * 
	 * @param parent
	 *            Parent frame
	 * @param sTitle
	 *            Title of the dialog
	 * @param dialogType
	 *            Type of the dialog to show
	 * @param selectedIconName
	 *            Name of selected IconNode
	 * @param selectedItemName
	 *            Name of the selected tree element
	 * @param selectedID
	 *            ID of the selected element
	 * @param panel
	 *            The tree panel
	 * @param dbConnection
	 *            The connection information
	 */
	public ScheduleDialog(Frame parent, String sTitle, String dialogType, String selectedIconName,
			String selectedItemName, String selectedID, TabTree panel, LocalDBConns dbConnection)
	{
		// This runs initialize and customInit before any field below is assigned, so the listeners
		// added there already exist while isFillDialogFinished is still false.
		this(parent);
		this.parent = parent;
		this.dialogType = dialogType;
		this.selectedIconName = selectedIconName;
		this.selectedItemName = selectedItemName;
		this.selectedID = selectedID;
		this.dbConnection = dbConnection;
		if (dbConnection != null) {
			setDataAccess(new ScheduleDataAccess(dbConnection));
		}
		this.treePanel = panel;
		// treePanel must be non-null, since its selected node is read at once.
		this.parentNode = treePanel.getSelectionPathNode();
		this.sTitle = sTitle;

		if ("0".equals(Globals.getClipped("masterMode"))) {
			setTitle(sTitle);
		} else {
			// Whenever masterMode is not "0", dbConnection must be non-null here. The data access
			// read on the next statement is likewise only set when a connection was passed in.
			setTitle(sTitle + LocalStrings.getString("ScheduleDialog.Title_Server_") + dbConnection.serverName
					+ "]");
		}
		// The "default_duration" value for "sesam" overrides defaultDuration when it is non-empty.
		String dur = getDataAccess().getDefaultsValue("default_duration", "sesam");
		// An empty server default keeps the built-in "06:00".
		if (!dur.equals("")) {
			defaultDuration = dur;
		}

		if (!Defaults.showUserDefinedSchedules(dbConnection) || !UserDefScheduDialog.bIsUserScheds(dbConnection))
		{
			gbUseUDSD = false;
			getUserDefPanel().setVisible(false);
			getUserDefPanel().setVisible(false);
			getUserDefPanel().setEnabled(false);
			// Tab index 5 is disabled and then removed; any tab after it moves down one index.
			// gbUseUDSD is static and the shown code only ever sets it to false, so it stays false
			// for dialogs opened later in the same process.
			getBaseTabbedPane().setEnabledAt(5, false);
			getBaseTabbedPane().removeTabAt(5);
		}

		getTabbedPane().removeAll();
		getTabbedPane().add(getSchedulePanel(), LocalStrings.getString("ScheduleDialog.Pane_Schedule"));

		// startsWith covers every task and mediapools variant, such as "taskNew",
		// "taskPropAuftrag" and "mediapoolsNewComponent".
		if (dialogType.startsWith("task") || dialogType.startsWith("mediapools")) {
			getDefaultMediaPool();
		}
		setDayOffset();
		// The offset spinners are only enabled and given a model when useOffsetColumn is true
		// after setDayOffset.
		if (useOffsetColumn) {
			getMonthlyRelOffsetAdjuster().setEnabled(true);

			// Each offset spinner gets its own model: range -9 to 99, start 0, step 1.
			SpinnerNumberModel monthlyRelOffsetModel = new SpinnerNumberModel( 0, -9, 99, 1);
			getMonthlyRelOffsetAdjuster().setModel(monthlyRelOffsetModel);

			getYearlyRelOffsetAdjuster().setEnabled(true);
			SpinnerNumberModel yearlyRelOffsetModel = new SpinnerNumberModel( 0, -9, 99, 1);
			getYearlyRelOffsetAdjuster().setModel(yearlyRelOffsetModel);
		}

		setSuppress();

		term = new Term();
		// indexOf(...) > 0 ignores a "New" at position 0. "scheduleNew", "taskNewAuftrag" and
		// "mediapoolsNewComponent" hide Delete, while "newTermForSchedu" and "migrationStart" do
		// not.
		if (dialogType.indexOf("New") > 0) {
			getDelete().setVisible(false);
		}

		// Here comes the filling of the dialog
		if (dialogType.equals("scheduleNew"))
		{
			newDialogForSchedule();
		} else if (dialogType.equals("mediapoolsNewComponent"))
		{
			newComponentDialogForMediapools();
		} else if (dialogType.equals("mediapoolsNew"))
		{
			newDialogForMediapools();
		} else if (dialogType.equals("taskNewAuftrag"))
		{
			newAuftragDialogForTask();
		} else if (dialogType.equals("taskNew"))
		{
			newDialogForTask();
		} else if (dialogType.equals("restoreNew"))
		{
			newDialogForRestore();
		} else if (dialogType.equals("migrationNew"))
		{
			newDialogForMigration();
		} else if (dialogType.equals("commandNew"))
		{
			newDialogForCommand();
		} else if (dialogType.equals("newdayNew"))
		{
			newDialogForNewday();
		} else if (dialogType.equals("scheduleProp"))
		{
			propDialogForSchedule();
			delText = LocalStrings.getString("ScheduleDialog._Schedule_");
		} else if (dialogType.equals("mediapoolsProp"))
		{
			propDialogForMediapools();
			delText = LocalStrings.getString("ScheduleDialog._Media_pool_");
		} else if (dialogType.equals("mediapoolsPropComponent"))
		{
			propComponentDialogForMediapools();
		} else if (dialogType.equals("taskProp"))
		{
			propDialogForTask();
			delText = LocalStrings.getString("ScheduleDialog._Task_");
		} else if (dialogType.equals("taskPropAuftrag"))
		{
			propAuftragDialogForTask();
		} else if (dialogType.equals("restoreProp"))
		{
			propDialogForRestore();
			delText = LocalStrings.getString("ScheduleDialog._Restore_");
		} else if (dialogType.equals("migrationProp"))
		{
			propDialogForMigration();
			delText = LocalStrings.getString("ScheduleDialog._Restore_");
		} else if (dialogType.equals("commandProp"))
		{
			propDialogForCommand();
			delText = LocalStrings.getString("ScheduleDialog._Command_");
		} else if (dialogType.equals("newdayProp"))
		{
			propDialogForNewday();
			delText = LocalStrings.getString("ScheduleDialog._Newday");
		} else if (dialogType.equals("newTermForSchedu"))
		{
			vTermByTaskDialog();
		} else if (dialogType.equals("migrationStart"))
		{
			// The migration start dialog is built as a new schedule first and then switched to
			// migration start.
			newDialogForSchedule();
			startDialogForMigration();
			// Strips the localized migration task prefix, so prefix + "X" becomes "X"; a name
			// without the prefix is kept as it is.
			if (selectedItemName.startsWith(LocalStrings.getString("TabTree._Migration_task_")))
			{
				int beginIndex = LocalStrings.getString("TabTree._Migration_task_").length();
				selectedItemName = selectedItemName.substring(beginIndex);
			}
			getRestoreTaskEventPanel().setRestoreTaskname(selectedItemName);
			// A migration start always begins with task level 1.
			getTaskLevelAdjuster().setValue(new Integer(1));
			delText = LocalStrings.getString("ScheduleDialog._Restore_");
		}

		// Checked after the type-specific filling above, so it sees the value that filling left in
		// the field.
		if (showingMediaEventTab)
		{
			fillMedienPoolCB();
			// New media pool entries disable the execution fields and hide the loader.
			if (dialogType.equals("mediapoolsNew") || dialogType.equals("mediapoolsNewComponent"))
			{
				disableFieldsInExecutionPanel();
				hideLoader();
			}
		}

		// Set only after the type-specific filling above, so the spinner change listeners added in
		// addChangeControlListeners skip calculateNextExec while fields are being filled;
		// fillNextExec then computes the next execution once.
		isFillDialogFinished = true;
		fillNextExec();

		// These listeners are attached only after filling is finished, so values set by the fill
		// methods do not fire them.
		SymPropertyChange lSymPropertyChange = new SymPropertyChange();
		getTaskLevelAdjuster().addPropertyChangeListener(lSymPropertyChange);
		getMediaLevelAdjuster().addPropertyChangeListener(lSymPropertyChange);
		getCmdLevelAdjuster().addPropertyChangeListener(lSymPropertyChange);

		SymChange lSymChange = new SymChange();
		getBaseTabbedPane().addChangeListener(lSymChange);

		SymItem lSymItem = new SymItem();
		getDailyDaysRB().addItemListener(lSymItem);
		getDailyHoursRB().addItemListener(lSymItem);
		getDailyMinutesRB().addItemListener(lSymItem);
		getWeeklyMoCB().addItemListener(lSymItem);
		getWeeklyDiCB().addItemListener(lSymItem);
		getWeeklyMiCB().addItemListener(lSymItem);
		getWeeklyDoCB().addItemListener(lSymItem);
		getWeeklyFrCB().addItemListener(lSymItem);
		getWeeklySaCB().addItemListener(lSymItem);
		getWeeklySoCB().addItemListener(lSymItem);
		getMonthlyTagRB().addItemListener(lSymItem);
		getMonthlyMonatRB().addItemListener(lSymItem);
		getMonthlyAmErstenZweitenCB().addItemListener(lSymItem);
		getMonthlyAmWochentagCB().addItemListener(lSymItem);
		getYearlyAbsRB().addItemListener(lSymItem);
		getYearlyRelRB().addItemListener(lSymItem);
		getYearlyRelErstenZweitenCB().addItemListener(lSymItem);
		getYearlyRelWochentagCB().addItemListener(lSymItem);
		getYearlyRelMonatCB().addItemListener(lSymItem);
		getYearlyAbsMonatCB().addItemListener(lSymItem);
		getTaskMedienPoolCB().addItemListener(lSymItem);
		getMedienPoolCB().addItemListener(lSymItem);
		getRbInit().addItemListener(lSymItem);
		getRbCloseTape().addItemListener(lSymItem);
		getRbReadCheck().addItemListener(lSymItem);
		getLaufwerkCB().addItemListener(lSymItem);
		getScheduleCB().addItemListener(lSymItem);
		getYesRB().addItemListener(lSymItem);
		getNoRB().addItemListener(lSymItem);
		getUseEndCheckBox().addItemListener(lSymItem);
		getTaskDriveCB().addItemListener(lSymItem);

		// The read check option stays disabled unless the defaults allow it for this connection.
		if (!Defaults.getMediaReadCheckOption(dbConnection)) {
			getMediaEventPanel().getRbReadCheck().setEnabled(false);
		}
	}

	/**
	 * Every scheduling spinner recalculates the next execution, but only once isFillDialogFinished
	 * is true. These listeners are added from customInit, before any filling.
	 */
	private void addChangeControlListeners()
	{
		getDailyDaysAdjuster().addChangeListener(new javax.swing.event.ChangeListener() {

			public void stateChanged(javax.swing.event.ChangeEvent e) {
				sesamLogger.debug("ScheduleDialog.dailyDaysAdjuster_stateChanged()");
				if (isFillDialogFinished) {
					calculateNextExec();
				}
			}

		});
		getDailyHoursAdjuster().addChangeListener(new javax.swing.event.ChangeListener() {

			public void stateChanged(javax.swing.event.ChangeEvent e) {
				sesamLogger.debug("ScheduleDialog.dailyHoursAdjuster_stateChanged()");
				if (isFillDialogFinished) {
					calculateNextExec();
				}
			}

		});
		getDailyMinutesAdjuster().addChangeListener(new javax.swing.event.ChangeListener() {

			public void stateChanged(javax.swing.event.ChangeEvent e) {
				sesamLogger.debug("ScheduleDialog.dailyMinutesAdjuster_stateChanged()");
				if (isFillDialogFinished) {
					calculateNextExec();
				}
			}

		});
		getWeeklyAdjuster().addChangeListener(new javax.swing.event.ChangeListener() {

			public void stateChanged(javax.swing.event.ChangeEvent e) {
				sesamLogger.debug("ScheduleDialog.weeklyAdjuster_stateChanged()");
				if (isFillDialogFinished) {
					calculateNextExec();
				}
			}

		});
		getMonthlyTagAdjuster().addChangeListener(new javax.swing.event.ChangeListener() {

			public void stateChanged(javax.swing.event.ChangeEvent e) {
				sesamLogger.debug("ScheduleDialog.monthlyTagAdjuster_stateChanged()");
				if (isFillDialogFinished) {
					calculateNextExec();
				}
			}

		});
		getMonthlyMonateAdjuster().addChangeListener(new javax.swing.event.ChangeListener() {

			public void stateChanged(javax.swing.event.ChangeEvent e) {
				sesamLogger.debug("ScheduleDialog.monthlyMonateAdjuster_stateChanged()");
				if (isFillDialogFinished) {
					calculateNextExec();
				}
			}

		});
		getMonthlyAmMonateAdjuster().addChangeListener(new javax.swing.event.ChangeListener() {

			public void stateChanged(javax.swing.event.ChangeEvent e) {
				sesamLogger.debug("ScheduleDialog.monthlyAmMonateAdjuster_stateChanged()");
				if (isFillDialogFinished) {
					calculateNextExec();
				}
			}

		});
		getYearlyAbsErstenZweitenAdjuster().addChangeListener(new javax.swing.event.ChangeListener() {

			public void stateChanged(javax.swing.event.ChangeEvent e) {
				sesamLogger.info("ScheduleDialog.yearlyAbsErstenZweitenAdjuster_stateChanged()");
				if (isFillDialogFinished) {
					calculateNextExec();
				}
			}

		});
		getYearlyAbsJahreAdjuster().addChangeListener(new javax.swing.event.ChangeListener() {

			public void stateChanged(javax.swing.event.ChangeEvent e) {
				sesamLogger.debug("ScheduleDialog.yearlyAbsJahreAdjuster_stateChanged()");
				if (isFillDialogFinished) {
					calculateNextExec();
				}
			}

		});
		getYearlyRelJahreAdjuster().addChangeListener(new javax.swing.event.ChangeListener() {

			public void stateChanged(javax.swing.event.ChangeEvent e) {
				sesamLogger.debug("ScheduleDialog.yearlyRelJahreAdjuster_stateChanged()");
				if (isFillDialogFinished) {
					calculateNextExec();
				}
			}

		});
		getStartAdjuster().addChangeListener(new javax.swing.event.ChangeListener() {

			public void stateChanged(javax.swing.event.ChangeEvent e) {
				sesamLogger.debug("ScheduleDialog.startAdjuster_stateChanged()");
				if (isFillDialogFinished) {
					calculateNextExec();
				}
			}

		});
		getDurationAdjuster().addChangeListener(new javax.swing.event.ChangeListener() {

			public void stateChanged(javax.swing.event.ChangeEvent e) {
				sesamLogger.debug("ScheduleDialog.durationAdjuster_stateChanged()");
				if (isFillDialogFinished) {
					calculateNextExec();
				}
			}

		});
	}

}
