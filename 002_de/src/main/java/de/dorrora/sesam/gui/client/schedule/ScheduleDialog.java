/*
 * Modal Swing dialog that creates or edits one schedule and at most one event bound to it (task,
 * restore, migration, media pool, command or newday), chosen by the dialog-type string passed to
 * the full constructor. The constructor builds all panels, then one fill method per dialog type
 * loads rows through ScheduleDataAccess and adds only the tabs that type needs; the showing*Tab
 * flags record which event tab is present. Any change to a time control calls calculateNextExec,
 * which computes next_exec and next_end from the server clock into the shared term and the
 * next-exec panel, but only once isFillDialogFinished is set. On OK or Apply, changeBase copies
 * the controls into schedule, event and term, inserts or updates them depending on
 * doScheduleTableUpdate and doTableUpdate, and the tree panel and the server's daily schedule are
 * then refreshed. Listeners that would react to values set while filling are attached only after
 * filling has finished.
 */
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
import de.dorrora.sesam.gui.client.TimeService;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import de.dorrora.sesam.gui.common.StringUtils;
import de.dorrora.swing.CaretShifter;
import java.awt.event.ItemListener;
import java.util.Date;
import javax.swing.JSpinner;
import de.dorrora.sesam.gui.client.TimedDialog;
import de.dorrora.sesam.gui.common.DateUtils;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import javax.swing.SwingUtilities;
import de.dorrora.sesam.gui.client.media.MediaActionConverter;
import de.dorrora.sesam.gui.common.info.DriveGroup;
import java.util.StringTokenizer;
import java.util.Vector;
import de.dorrora.sesam.gui.common.FormatedDate;
import java.awt.Color;
import java.text.DateFormat;
import java.util.Locale;
import javax.swing.JComponent;
import javax.swing.JTextField;
import de.dorrora.sesam.gui.client.DateMaker;
import de.dorrora.sesam.gui.client.StringControl;
import de.dorrora.swing.JXOptionPane;
import javax.swing.JOptionPane;
import de.dorrora.sesam.gui.client.Table;
import java.util.Enumeration;
import de.dorrora.sesam.gui.client.CommandsDialog;
import de.dorrora.sesam.gui.client.SesamRemoteShell;
import de.dorrora.sesam.gui.client.migration.MigrationTaskDialog;
import java.awt.Cursor;
import java.text.DateFormatSymbols;
import de.dorrora.sesam.gui.client.CalendarDialog;
import de.dorrora.sesam.gui.client.ScheduleDelDialog;
import java.awt.Component;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import de.dorrora.sesam.gui.common.info.Media;
import com.symantec.itools.javax.swing.JButtonGroupPanel;
import de.dorrora.sesam.gui.common.info.Default;
import java.awt.event.WindowEvent;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import com.jidesoft.combobox.DateComboBox;
import de.dorrora.swing.JCancelButton;
import java.awt.BorderLayout;
import java.awt.Font;

/**
 * Dialog for creating and editing schedules and the events attached to them.
 */
/**
 * ScheduleDialog. Dialog for new/edit schedules with tabPanel.
 *
 */
/**
 * Dialog for creating and editing schedules and the task, media pool, restore,
 * migration, command and newday events bound to them.
 */
@SuppressWarnings("serial")
public class ScheduleDialog extends UpdateableJDialog {
	// Listener classes
	class CmdEventActionListener implements java.awt.event.ActionListener
	{
		/**
		 * Reacts only to the command panel's selection button. Any other source that reaches this
		 * listener is ignored, so sharing one instance is harmless.
		 */
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();
			if (object == cmdEventPanel.getButtonAuswahl())
			{
				Auswahl_actionPerformed(event);
			}
		}
	}

	/**
	 * Reacts only to the migration panel's detail button. getButtonDetailActionlistener creates
	 * one instance lazily and hands out that same instance afterwards.
	 */
	class MigrationEventActionListener implements java.awt.event.ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();
			if (object == getMigrationEventPanel().getButtonDetail())
			{
				Detail_actionPerformed(event);
			}
		}
	}

	/**
	 * Watches the period tab pane (once, daily, weekly, monthly, yearly, user defined). The
	 * selected tab decides how the next execution is computed and which schedule fields are
	 * written.
	 */
	class SymChange implements javax.swing.event.ChangeListener
	{
		public void stateChanged(javax.swing.event.ChangeEvent event)
		{
			Object object = event.getSource();
			if (object == getBaseTabbedPane())
			{
				pBaseTabbedPane_stateChanged(event);
			}
		}
	}

	/**
	 * One key filter shared by the schedule name field and the command object field. Each handler
	 * consumes the key event, so a rejected character never reaches the document.
	 */
	class SymKey extends java.awt.event.KeyAdapter
	{
		public void keyTyped(java.awt.event.KeyEvent event)
		{
			Object object = event.getSource();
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

	/**
	 * Window listener added by the basic constructor. On open it sets the initial focus, and on
	 * closing it saves the bounds before disposing.
	 */
	class SymWindow extends java.awt.event.WindowAdapter
	{
		public void windowOpened(java.awt.event.WindowEvent event)
		{
			Object object = event.getSource();
			if (object == ScheduleDialog.this)
			{
				ScheduleDialog_windowOpened(event);
			}
		}

		public void windowClosing(java.awt.event.WindowEvent event)
		{
			Object object = event.getSource();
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
	/**
	 * Schedule name captured right after a property dialog was filled. Apply compares it with the
	 * current schedule, and a difference moves the event's tree node under the node of the new
	 * schedule.
	 */
	private String memSchedule = "";
	/**
	 * Title as given to the full constructor. Several task dialogs cut the task name out of it
	 * with StringUtils.getQuery, and it is also the title of the delete confirmation.
	 */
	private String sTitle;
	/**
	 * @uml.property  name="selectedID"
	 */
	private String selectedID;
	private String selectedIconName; ///< selected IconName
	private String selectedItemName; ///< selected item name as the text
	/**
	 * Replaced in the full constructor by the stored "default_duration" value when that value is
	 * not empty. It is parsed by setSpinnerValue, so both "hh:mm" and "dd hh:mm" are accepted.
	 */
	private String defaultDuration = "06:00"; ///< default value for duration
	private String defaultStart = "00:00"; ///< default value for start 

    /* Variables */
	private String dialogType; // contains the current dialog type
	/**
	 * Localized noun placed in the delete confirmation text. Dialog types that set none leave it
	 * empty.
	 */
	private String delText = "";
	/**
	 * Localized placeholder put in front of label lists. When it is chosen, the event stores the
	 * text "null" instead of a label.
	 */
	private String GETOLDEST = LocalStrings.getString("ScheduleDialog._acc_GETOLDEST");
	/**
	 * User's default media pool from the defaults table. getDefaultMediaPool turns an empty stored
	 * value into null, and only task and media pool dialogs load it.
	 */
	private String defaultMediaPool;
	/** Specifies if the clicked Event is already defined or not. */
	private boolean isDefined;
	//
	private boolean isFillDialogFinished; ///< filling dialog is finished
	/**
	 * Set by fillScheduleTab, so any dialog showing an existing schedule updates it in changeBase.
	 * newDialogForSchedule does not call fillScheduleTab, so a new schedule is inserted, and
	 * migrationStart forces the insert path in Apply.
	 */
	private boolean doScheduleTableUpdate = false;
	/** Specifies if the events table has to be updated. */
	private boolean doTableUpdate;
    /* helper variables */
	private boolean showingTaskEventTab = false;
	/**
	 * Exactly one of these flags is set by the fill method of the dialog type. putValuesToTables
	 * uses the first set flag, changeBase tests each flag, and deleteBase deletes the event of the
	 * first set flag or, with none set, the whole schedule.
	 */
	private boolean showingRestoreEventTab = false;
	private boolean showingMediaEventTab = false;
	private boolean showingCommandEventTab = false;
	private boolean showingMigrationEventTab = false;
	private boolean showingNewdayEventTab = false;

	// Helper objects
	private Schedule schedule = null; ///< current schedule object
	// Task event to show
	private TaskEvent taskEvent = null; ///< current task event object
	// Restore event to show
	private RestoreEvent restoreEvent = null; ///< current restore event object
	// Mediapools event to show
	private MediapoolsEvent mediapoolsEvent = null; ///< current media pools event object
	// Command event to show
	private CommandEvent commandEvent = null; ///< current command event object
	// Command to show
	private Command command = null;
	// Migration event to show
	private MigrationEvent migrationEvent = null;
	// Newday event to show
	private NewdayEvent newdayEvent = null;
	/**
	 * Migration task loaded when a name is chosen in the migration names combo.
	 * putValuesToMigrationEventsTable copies it into the event unless modifiedMigrationTask has
	 * been set.
	 */
	private MigrationTask migrationTask = null;

	// Copy of the modified migration task, which is used to write the
	// modification back into catalog
	public MigrationTask modifiedMigrationTask = null;

	//
	private Term term = null;
    /* Frames and Dialogs */
	private Frame parent; ///< parent frame
	/** tree node infos */
	private TabTree treePanel; ///< schedule tree panel
	/**
	 * Tree node that was selected when the dialog was built.
	 */
	private IconNode parentNode; ///< current node
	/**
	 * @uml.property  name="dbConnection"
	 */
	private LocalDBConns dbConnection; ///< connection object
	/**
	 * Set by calculateNextExec, and by Apply when terms rows exist for the schedule. Apply then
	 * has the server rebuild the schedule's daily plan and clears it again.
	 */
	private boolean newlyCalculated = false;
	/** Indicates if schedule table view contains column with offset. */
	private boolean useOffsetColumn = false;
	/** Indicates if schedule table view contains column with suppress flag. */
	private boolean useSuppressColumn = false;
	/**
	 * Helper for the user defined tab. It is closed and recreated on every period tab switch and
	 * whenever a user defined schedule is loaded.
	 */
	private UserDefScheduDialog gUDSD = null; ///< user defined schedules
	/**
	 * Static, so once one dialog found user defined schedules unavailable, every later dialog in
	 * the same JVM also hides that tab, because nothing shown sets it back to true.
	 */
	private static boolean gbUseUDSD = true;
	/**
	 * Placeholder name for a schedule that does not exist yet. fillScheduleTab treats it as "no
	 * stored schedule", sets defaults and makes the combo editable.
	 */
	private static String gNewSchedule = LocalStrings.getString("ScheduleDialog._New_schedule");
	/**
	 * Name typed in a schedule property dialog. updateScheduleTable renames the schedule when it
	 * differs from the stored name.
	 */
	private String new_name = "";
	private boolean useExtern = false;
	private String srcDrive = "-1";
	private String srcPool = "";

	/**
	 * Created by the full constructor from its connection. Otherwise getDataAccess creates it
	 * lazily from the globally selected server, and setServerConnection resets it so the next call
	 * creates a new one.
	 */
	private ScheduleDataAccess dataAccess = null;
	/**
	 * Should the schedule's next run time be recalculated,
	 * when time-related properties change?
	 */
	private boolean recalculate = true;
	/**
	 * @uml.property  name="cmdEventActionListener"
	 * @uml.associationEnd  
	 */
	private CmdEventActionListener cmdEventActionListener = null;
	/**
	 * @uml.property  name="migrationEventActionListener"
	 * @uml.associationEnd  
	 */
	private MigrationEventActionListener migrationEventActionListener = null;
	private JPanel panelMain = null;
	private JTabbedPane tabbedPane = null;
	/**
	 * The dialog starts at 574 x 448 (see initialize). Restore and migration-start dialogs switch
	 * to largeWidth x largeHeight to make room for their source and destination tabs.
	 */
	private int normalWidth = 574;
	private int normalHeight = 448;
    // die Grössen des Dialogs, wenn z.B. die Restore-Tab oder die Media-Tab eingeschaltet wird
	private int largeWidth = 678;
	/**
	 * @uml.property  name="largeHeight"
	 */
	private int largeHeight = 558;
/**
	 * @uml.property  name="sesamLogger"
	 * @uml.associationEnd  
	 */
	private SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	// Verdeckte Kopie des Label-ComboBoxModels, ueber den Index der Label-ComboBox angesprochen
	private StringComboBoxModel hiddenLabelCBModel = new StringComboBoxModel();
    /* Models */
	private StringComboBoxModel visibleLabelCBModel = new StringComboBoxModel();
	private final String DEFAULT_MIGRATION_EVENT_PRIORITY = "1";

	/**
	 * Builds the content pane and wires the listeners that do not depend on the dialog type. The
	 * full constructor calls this first and then fills the dialog for its type.
	 */
	public ScheduleDialog(Frame parent)
	{
		super(parent);
		initialize();
		customInit();
	}

	/**
	 * This method initializes this
	 */
	private void initialize()
	{
		// Same size as normalWidth x normalHeight. addNotify later adds the window insets, so this
		// is the size of the content area.
		this.setSize(new Dimension(574, 448));
		this.setContentPane(getJContentPane());
	}

	private void customInit()
	{
		setModal(true);
		// Create and Apply are hidden. The OK handler still runs the Apply logic internally and
		// closes only on success.
		getButtonPanel().getCreate().setVisible(false);
		getButtonPanel().getApply().setVisible(false);

		// Placer restores bounds saved by an earlier dialog. Only when nothing was saved is the
		// dialog centered on the screen.
		if (!Placer.retrieveBounds(this))
		{
			centerScreen();
		}
		// One SymAction serves every button. It dispatches by comparing the event source with each
		// button.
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

		// Every caret move in the options field re-evaluates the band label combo, so free label
		// text and a selected band label are never offered together.
		getOptionsField().addCaretListener(new javax.swing.event.CaretListener() {
			public void caretUpdate(javax.swing.event.CaretEvent e) {
				switchBandlabelCB();
			}
		});
		addChangeControlListeners();
		addCaretPositionCorrectors();

		// When a begin date is picked, the end date's minimum follows it only while an end date is
		// in use, and the next execution is recomputed in both cases.
		getBeginTextField().addItemListener(new java.awt.event.ItemListener() {

			public void itemStateChanged(java.awt.event.ItemEvent e) {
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
		// Picking an end date caps the begin date's maximum and recomputes. Without the end check
		// box the cap is removed and nothing is recomputed.
		getEndTextField().addItemListener(new java.awt.event.ItemListener() {

			public void itemStateChanged(java.awt.event.ItemEvent e) {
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
		// The basic constructor runs first, so all components and generic listeners exist before
		// any fill method below uses them.
		this(parent);
		this.parent = parent;
		this.dialogType = dialogType;
		this.selectedIconName = selectedIconName;
		this.selectedItemName = selectedItemName;
		this.selectedID = selectedID;
		this.dbConnection = dbConnection;
		// Without a connection, data access is created later from the globally selected server by
		// getDataAccess.
		if (dbConnection != null) {
			setDataAccess(new ScheduleDataAccess(dbConnection));
		}
		this.treePanel = panel;
		// treePanel must not be null, because the selected node is read from it right away.
		this.parentNode = treePanel.getSelectionPathNode();
		this.sTitle = sTitle;

		// When masterMode is anything other than "0", the server name is appended to the title;
		// this branch needs a non-null dbConnection.
		if ("0".equals(Globals.getClipped("masterMode"))) {
			setTitle(sTitle);
		} else {
			setTitle(sTitle + LocalStrings.getString("ScheduleDialog.Title_Server_") + dbConnection.serverName
					+ "]");
		}
		// The stored default must not be null because equals is called on it. An empty value keeps
		// "06:00".
		String dur = getDataAccess().getDefaultsValue("default_duration", "sesam");
		if (!dur.equals("")) {
			defaultDuration = dur;
		}

		// When user defined schedules are not shown or none exist, the user defined panel is
		// hidden, the tab at index 5 is removed and gbUseUDSD is cleared for good.
		if (!Defaults.showUserDefinedSchedules(dbConnection) || !UserDefScheduDialog.bIsUserScheds(dbConnection))
		{
			gbUseUDSD = false;
			getUserDefPanel().setVisible(false);
			getUserDefPanel().setVisible(false);
			getUserDefPanel().setEnabled(false);
			getBaseTabbedPane().setEnabledAt(5, false);
			getBaseTabbedPane().removeTabAt(5);
		}

		// Removes the event tabs that getTabbedPane added when it was built. Each fill method
		// below adds back only the tabs its dialog type needs.
		getTabbedPane().removeAll();
		getTabbedPane().add(getSchedulePanel(), LocalStrings.getString("ScheduleDialog.Pane_Schedule"));

		// Only task and media pool dialogs read the user's default pool; for every other type
		// defaultMediaPool stays null.
		if (dialogType.startsWith("task") || dialogType.startsWith("mediapools")) {
			getDefaultMediaPool();
		}
		// setDayOffset always turns the offset column on, so both relative offset spinners get a
		// range of -9 to 99 days starting at 0.
		setDayOffset();
		if (useOffsetColumn) {
			getMonthlyRelOffsetAdjuster().setEnabled(true);

			SpinnerNumberModel monthlyRelOffsetModel = new SpinnerNumberModel( 0, -9, 99, 1);
			getMonthlyRelOffsetAdjuster().setModel(monthlyRelOffsetModel);

			getYearlyRelOffsetAdjuster().setEnabled(true);
			SpinnerNumberModel yearlyRelOffsetModel = new SpinnerNumberModel( 0, -9, 99, 1);
			getYearlyRelOffsetAdjuster().setModel(yearlyRelOffsetModel);
		}

		// Suppress handling starts enabled. fillCommandEventTab and fillMigrationEventTab switch
		// it off when the stored event has no suppress value.
		setSuppress();

		// term collects id, schedule, type, next_exec and next_end. The fill and insert methods
		// set it and changeBase stores it.
		term = new Term();
		// indexOf(...) > 0 matches types such as "taskNew" or "scheduleNew", where "New" is never
		// at position 0. Nothing exists yet that could be deleted.
		if (dialogType.indexOf("New") > 0) {
			getDelete().setVisible(false);
		}

		// Here comes the filling of the dialog
		if (dialogType.equals("scheduleNew"))
		{
			// One fill method runs per dialog type. Property types also set delText for the delete
			// prompt, and a type that matches no branch keeps only the schedule tab.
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
			// An immediate migration start first prepares a fresh schedule, then replaces the
			// schedule tab with source and destination tabs.
			newDialogForSchedule();
			startDialogForMigration();
			// A tree label that starts with the localized migration task prefix is cut to the part
			// after that prefix before it is used as the restore task name.
			if (selectedItemName.startsWith(LocalStrings.getString("TabTree._Migration_task_")))
			{
				int beginIndex = LocalStrings.getString("TabTree._Migration_task_").length();
				selectedItemName = selectedItemName.substring(beginIndex);
			}
			getRestoreTaskEventPanel().setRestoreTaskname(selectedItemName);
			getTaskLevelAdjuster().setValue(new Integer(1));
			delText = LocalStrings.getString("ScheduleDialog._Restore_");
		}

		// The media pool combo is filled after the type-specific setup, so it can use
		// defaultMediaPool and the media event that setup loaded or created.
		if (showingMediaEventTab)
		{
			fillMedienPoolCB();
			if (dialogType.equals("mediapoolsNew") || dialogType.equals("mediapoolsNewComponent"))
			{
				// New media pool events start with execution fields disabled and no loader shown.
				// The action radio handlers enable them once an action is chosen.
				disableFieldsInExecutionPanel();
				hideLoader();
			}
		}

		// Setting the flag before fillNextExec lets the calculation run. While filling,
		// doCalculate and the spinner listeners ignored all the values that were being loaded.
		isFillDialogFinished = true;
		fillNextExec();

		// Priority listeners are attached only now, so the priorities set while filling raise no
		// warning.
		SymPropertyChange lSymPropertyChange = new SymPropertyChange();
		getTaskLevelAdjuster().addPropertyChangeListener(lSymPropertyChange);
		getMediaLevelAdjuster().addPropertyChangeListener(lSymPropertyChange);
		getCmdLevelAdjuster().addPropertyChangeListener(lSymPropertyChange);

		SymChange lSymChange = new SymChange();
		getBaseTabbedPane().addChangeListener(lSymChange);

		// Item listeners are attached after filling, so the selections made while loading stored
		// values trigger no handler.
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

		// The read check action is disabled when the server's read check option is off.
		if (!Defaults.getMediaReadCheckOption(dbConnection)) {
			getMediaEventPanel().getRbReadCheck().setEnabled(false);
		}
	}

	/**
	 * Every time-related spinner recomputes the next execution on change, but only after filling
	 * has finished; before that the values are being loaded, not edited.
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

	/**
	 * @uml.property  name="cmdEventPanel"
	 * @uml.associationEnd  
	 */
    private CmdEventPanel cmdEventPanel;
	/**
	 * @uml.property  name="newdayEventPanel"
	 * @uml.associationEnd  
	 */
    private NewdayEventPanel newdayEventPanel;
	/**
	 * @uml.property  name="restoreTaskEventPanel"
	 * @uml.associationEnd  
	 */
    private RestoreTaskEventPanel restoreTaskEventPanel;

    /* ItemListener */
    class CmdSymItem implements ItemListener {
        /**
         * Fills the command fields from the stored command whenever another command name is
         * chosen.
         */
        @Override
		public void itemStateChanged(ItemEvent event) {
            Object object = event.getSource();
            if (object == getCmdNameCB())
                cmdNameCB_itemStateChanged(event);
        }
    }

	/**
	 *  Implements initialisation for the Migration panel.
	 */
    class MigrationSymItem implements ItemListener {
        /**
         * Loads the migration task whenever another migration name is chosen.
         */
        @Override
		public void itemStateChanged(ItemEvent event) {
            Object object = event.getSource();
            if (object == getMigrationNamesCB())
                migrationNamesCB_itemStateChanged(event);
        }
    }

    // ----------------------------------------------------------------------
    /**
     * Installs caret shifters on the editors of the start and duration spinners
     * so the caret skips the separator characters.
     */
    private void addCaretPositionCorrectors()
    {
        // The start editor shows "hh:mm", so the caret skips ':'. The duration editor also shows a
        // localized days label, so ':', the space and every character of that label are skipped.
        final JSpinner.DateEditor startEditor =
                (JSpinner.DateEditor)getStartAdjuster().getEditor();
        CaretShifter.createShifter(startEditor.getTextField(), new char[] {':'}, -1);

        final JSpinner.DateEditor durationEditor =
                (JSpinner.DateEditor)getDurationAdjuster().getEditor();
        String s = ": " + LocalStrings.getString("ScheduleDialog.Label_Days");
        char[] invalidChars = s.toCharArray();
        CaretShifter.createShifter(durationEditor.getTextField(), invalidChars, -1);
    }

    /**
     * Offers all pools except those excluded by "SPARE". A new media pool dialog preselects the
     * user's default pool; otherwise the pool stored in the event is selected, or the first pool
     * when the event carries none.
     */
    private void fillMedienPoolCB () {
        final StringComboBoxModel stringComboBoxModel = new StringComboBoxModel();
        final String excludePools = "SPARE";
        stringComboBoxModel.setItems(getDataAccess().getNamesFromMediaPools(excludePools));
        setMedienPoolCBModel(stringComboBoxModel);
        getMedienPoolCB().setModel(getMedienPoolCBModel());
        if (defaultMediaPool != null && !getMedienPoolCBModel().isEmpty() && dialogType.equals("mediapoolsNew")) {
            getMedienPoolCB().setSelectedItem(defaultMediaPool);
        } else {
            // With no event object there is nothing to preselect, and the combo keeps its current
            // selection.
            if (mediapoolsEvent == null)
                return;
            final Object data = mediapoolsEvent.getObject();
            // A missing pool object, or one whose hash code is 0, selects the first pool.
            if (data == null || data.hashCode() == 0) {
                getMedienPoolCB().setSelectedIndex(0);
            } else {
                getMedienPoolCB().setSelectedItem(data.toString());
            }
        }
    }
    /**
     * Used when a migration target is chosen. Lists the non-spare pools, removes the pool the
     * source restore task reads from so target and source differ, selects the first pool, then
     * prefers the user default, the loaded event's pool or the tree selection. Returns whether any
     * pool remains.
     */
    private boolean fillTaskMedienPoolCB () {
        boolean isFilled = false;
        getTaskMedienPoolCBModel().clear();
        StringComboBoxModel stringComboBoxModel = new StringComboBoxModel();
        String excludePools = "SPARE";
        String[] names = getDataAccess().getNamesFromMediaPools(excludePools);
        if(names != null) {
            stringComboBoxModel.setItems(names);
        }
        setTaskMedienPoolCBModel(stringComboBoxModel);
        String excludePoolName = getSourcePool(getRestoreTaskEventPanel().getRestoreTaskname());
        if (excludePoolName != null && excludePoolName.length() > 0) {
            getTaskMedienPoolCBModel().removeElement(excludePoolName);
        }
        getTaskMedienPoolCB().setModel(getTaskMedienPoolCBModel());
        // setSelectedIndex(0) throws IllegalArgumentException on an empty model; that case is
        // simply skipped.
        try {getTaskMedienPoolCB().setSelectedIndex(0);}
        catch (IllegalArgumentException ignore) {}
        if (defaultMediaPool != null && !getMedienPoolCBModel().isEmpty() && dialogType.equals("migrationNew")) {
            getTaskMedienPoolCB().setSelectedItem(defaultMediaPool);
        } else {
            if (selectedID != null && selectedID != "") {
                // restoreEvent must exist here. startDialogForMigration creates one before this
                // method runs.
                final Object data = restoreEvent.getMediaPools();
                if (data != null && data.hashCode() != 0) {
                    getTaskMedienPoolCB().setSelectedItem(data.toString());
                }
            }
            else
                getTaskMedienPoolCB().setSelectedItem(selectedItemName);
        }
        isFilled = getTaskMedienPoolCBModel().getSize() > 0;
        return isFilled;
    }
    private void vTermByTaskDialog () {
    }

    /**
     * Prepares an unsaved schedule. The name is typed in the text field, begin and end are today
     * by server time, the end field stays disabled until its check box is used, execution is on,
     * start is now, duration is defaultDuration, and the once tab is selected.
     */
    private void newDialogForSchedule() {
        sesamLogger.debug("ScheduleDialog.scheduleNewDialog()");
        fillScheduleCB();
        getScheduleCB().setVisible(false);
        getScheduleTextField().setVisible(true);
        getScheduleTextField().setEditable(true);
        schedule = new Schedule();
        setCurrentSchedule("");
        // today() asks the server for the time, so the dates follow the server clock, not the
        // client clock.
        final Date date = today();
        getBeginTextField().setDate(date);
        getBeginTextField().setEnabled(true);
        getBeginTextField().setEditable(true);
        getEndTextField().setDate(date);
        getEndTextField().setEnabled(false);
        getEndTextField().setEditable(true);
        getYesRB().setSelected(true);
        getStartAdjuster().setEnabled(true);
        getDurationAdjuster().setEnabled(true);
        getStartAdjuster().setValue(date);
        // setSpinnerValue turns "06:00" into a Date with hour 6, minute 0 and 0 days in the
        // seconds field.
        final Date dDur = setSpinnerValue(defaultDuration);
        getDurationAdjuster().setValue(dDur);
        getBaseTabbedPane().setSelectedComponent(getOncePanel());
        getAuftragOderGruppeButtonGroupPanel().setVisible(false);
        getSchedulePanel().setVisible(true);
    }

    /**
     * Media event created from a media pool component node. The schedule is chosen from the combo,
     * drives are all hardware drives, band labels are those of the default pool, replacement
     * labels start with GETOLDEST, count and priority are 1, and begin is the server time.
     */
    private void newComponentDialogForMediapools() {
        sesamLogger.debug("ScheduleDialog.mediapoolsNewComponentDialog()");
        showingMediaEventTab = true;
        getTabbedPane().add(getMediaEventPanel(),LocalStrings.getString("ScheduleDialog.Pane_Parameter"));
        getTabbedPane().setSelectedComponent(getMediaEventPanel());
        fillScheduleCB();
        // fillScheduleCB selected index 0, so the first schedule becomes the current one.
        setCurrentSchedule((String)getScheduleCB().getSelectedItem());
        getScheduleCB().setVisible(true);
        fillScheduleTab();
        mediapoolsEvent = new MediapoolsEvent();
        mediapoolsEvent.setOwner(Globals.getClipped("user"));
        StringComboBoxModel model = new StringComboBoxModel();
        model.setItems(getDataAccess().getDriveNumsFromHwDrives());
        setLaufwerkCBModel(model);
        getLaufwerkCB().setModel(getLaufwerkCBModel());
        if(getLaufwerkCB().getItemCount() > 0) {
            getLaufwerkCB().setSelectedIndex(0);
        }
        getBandlabelCB().setModel(visibleLabelCBModel);
        updateBandlabelCB(defaultMediaPool);
        if(!getBandLabelModel().isEmpty())
            getBandlabelCB().setSelectedIndex(0);
        final String[] items = getDataAccess().getMediaLabels();
        final StringComboBoxModel stringComboBoxModel = new StringComboBoxModel();
        stringComboBoxModel.setItems(items);
        stringComboBoxModel.add(0, GETOLDEST);
        setErsatzLabelModel(stringComboBoxModel);
        getErsatzlabelCB().setModel(getErsatzLabelModel());
        if (!getErsatzLabelModel().isEmpty())
            getErsatzlabelCB().setSelectedIndex(0);
        getAnzahlAdjuster().setValue(new Integer(1));
        getMediaLevelAdjuster().setValue(new Integer(1));
        TimeService fdate = new CajoTimeAccess(dbConnection);
        getBeginTextField().setDate(fdate.currentGregorianCalendar().getTime());
    }

    /**
     * Media event created from a schedule node. The schedule is fixed to the selected item and OK
     * stays disabled until one of the action radio buttons enables it.
     */
    private void newDialogForMediapools() {
        sesamLogger.debug("ScheduleDialog.mediapoolsNewDialog()");
        showingMediaEventTab = true;
        getTabbedPane().add(getMediaEventPanel(),LocalStrings.getString("ScheduleDialog.Pane_Parameter"));
        getTabbedPane().setSelectedComponent(getMediaEventPanel());
        setCurrentSchedule(selectedItemName);
        getScheduleTextField().setVisible(true);
        getScheduleCB().setVisible(false);
        fillScheduleTab();
        mediapoolsEvent = new MediapoolsEvent();
        mediapoolsEvent.setOwner(Globals.getClipped("user"));
        StringComboBoxModel model = new StringComboBoxModel();
        model.setItems(getDataAccess().getDriveNumsFromHwDrives());
        setLaufwerkCBModel(model);
        getLaufwerkCB().setModel(getLaufwerkCBModel());
        if(getLaufwerkCB().getItemCount() > 0) {
            getLaufwerkCB().setSelectedIndex(0);
        }
        getBandlabelCB().setModel(visibleLabelCBModel);
        updateBandlabelCB(defaultMediaPool);
        final String[] items = getDataAccess().getMediaLabels();
        final StringComboBoxModel stringComboBoxModel = new StringComboBoxModel();
        stringComboBoxModel.setItems(items);
        stringComboBoxModel.add(0, GETOLDEST);
        setErsatzLabelModel(stringComboBoxModel);
        getErsatzlabelCB().setModel(getErsatzLabelModel());
        if (!getErsatzLabelModel().isEmpty())
            getErsatzlabelCB().setSelectedIndex(0);
        getAnzahlAdjuster().setValue(new Integer(1));
        getMediaLevelAdjuster().setValue(new Integer(1));
        getOk().setEnabled(false);
    }

    /**
     * Task event created from a task or task group node. The schedule is picked from the combo
     * with the first entry current, the object is the selected tree item, and the task/group
     * choice stays hidden.
     */
    private void newAuftragDialogForTask() {
        sesamLogger.debug("ScheduleDialog.taskNewAuftragDialog()");
        showingTaskEventTab = true;
        getScheduleTextField().setVisible(false);
        getScheduleCB().setVisible(true);
        fillScheduleCB();
        setCurrentSchedule((String) getScheduleCB().getItemAt(0));
        getTabbedPane().add(getTaskEventPanel(),LocalStrings.getString("ScheduleDialog.Pane_Parameter"));
        getTabbedPane().setSelectedComponent(getTaskEventPanel());
        fillScheduleTab();
        taskEvent = new TaskEvent();
        taskEvent.setOwner(Globals.getClipped("user"));



        getTaskAuftragRB().setSelected(true);
        getTaskAuftragCB().setVisible(true);
        getTaskAuftragsgruppeCB().setVisible(false);
        final StringComboBoxModel stringComboBoxModel = new StringComboBoxModel();
        final String excludePools = "SPARE";
        stringComboBoxModel.setItems(getDataAccess().getNamesFromMediaPools(excludePools));
        setTaskMedienPoolCBModel(stringComboBoxModel);
        getTaskMedienPoolCB().setModel(getTaskMedienPoolCBModel());

        if (!getFdicModel().isEmpty())
            getTaskfdicCB().setSelectedIndex(0);
        if (!getTaskMedienPoolCBModel().isEmpty())
            getTaskMedienPoolCB().setSelectedIndex(0);
        getTaskLevelAdjuster().setValue(new Integer(1));
        fillDriveGrp_and_Interfaces();

        getAuftragOderGruppeButtonGroupPanel().setVisible(false);
        // The task name is taken from the title with StringUtils.getQuery at quote position 1, and
        // its backup type decides whether the online/offline choice is offered.
        final String task =
                StringUtils.getQuery(sTitle, '\'', 1);
        String backup_type = getDataAccess().getBackupTypeFromTasks(task);
        if (backup_type == null)
            backup_type = "";
        // The online/offline choice is offered for every backup type except Path and
        // win32-unicode. A missing type counts as empty and so does get the choice.
        if (!backup_type.equals("Path") && !backup_type.equals("win32-unicode")) {
            getOnoffLabel().setVisible(true);
            getOnoffCB().setVisible(true);
            getOnoffCB().setSelectedIndex(0);
        }
    }

    /**
     * Task event created from a schedule node. The schedule is fixed to the selected item, start
     * is 00:00 with the default duration, and both task and task group lists are loaded so the
     * radio buttons can switch between them.
     */
    private void newDialogForTask() {
        sesamLogger.debug("ScheduleDialog.taskNewDialog()");
        showingTaskEventTab = true;
        getScheduleTextField().setVisible(true);
        getScheduleCB().setVisible(false);
        setCurrentSchedule(selectedItemName);
        getTabbedPane().add(getTaskEventPanel(),LocalStrings.getString("ScheduleDialog.Pane_Parameter"));
        getTabbedPane().setSelectedComponent(getTaskEventPanel());
        final Date dStart = setSpinnerValue(defaultStart);
        getStartAdjuster().setValue(dStart);
        final Date dDur = setSpinnerValue(defaultDuration);
        getDurationAdjuster().setValue(dDur);
        fillScheduleTab();
        taskEvent = new TaskEvent();
        taskEvent.setOwner(Globals.getClipped("user"));
        getTaskAuftragRB().setSelected(true);
        getTaskAuftragCB().setVisible(true);
        getTaskAuftragsgruppeCB().setVisible(false);
        final StringComboBoxModel stringComboBoxModel = new StringComboBoxModel();
        final String excludePools = "SPARE";
        stringComboBoxModel.setItems(getDataAccess().getNamesFromMediaPools(excludePools));
        setTaskMedienPoolCBModel(stringComboBoxModel);
        getTaskMedienPoolCB().setModel(getTaskMedienPoolCBModel());
        if (!getFdicModel().isEmpty())
            getTaskfdicCB().setSelectedIndex(0);
        // With pools available, the user's default pool wins over the first pool.
        if (!getTaskMedienPoolCBModel().isEmpty()) {
            if(defaultMediaPool == null)
                getTaskMedienPoolCB().setSelectedIndex(0);
            else
                getTaskMedienPoolCB().setSelectedItem(defaultMediaPool);
        }
        getTaskLevelAdjuster().setValue(new Integer(1));
        fillDriveGrp_and_Interfaces();
        final StringComboBoxModel taskCBModel = new StringComboBoxModel();
        taskCBModel.setItems(getDataAccess().getExternTasksFromTask(new Boolean(useExtern)));
        setTaskAuftragCBModel(taskCBModel);

        getTaskAuftragCB().setModel(getTaskAuftragCBModel());
        final StringComboBoxModel taskGrpCBModel = new StringComboBoxModel();
        taskGrpCBModel.setItems(getDataAccess().getGrpNamesFromTaskGroups());
        setTaskAuftragsgruppeCBModel(taskGrpCBModel);
        getTaskAuftragsgruppeCB().setModel(getTaskAuftragsgruppeCBModel());
        getAuftragOderGruppeButtonGroupPanel().setVisible(true);
        getOnoffLabel().setVisible(true);
        getOnoffCB().setVisible(true);
        getOnoffCB().setSelectedIndex(0);
    }

    /**
     * Restore event. A new RestoreTaskEventPanel is the source tab and the task panel is the
     * destination tab; the dialog is enlarged for both, and the drive combo lists all hardware
     * drives.
     */
    private void newDialogForRestore() {
        sesamLogger.debug("ScheduleDialog.restoreNewDialog()");
        getScheduleTextField().setVisible(true);
        getScheduleCB().setVisible(false);
        setCurrentSchedule(selectedItemName);
        setRestoreTaskEventPanel(new RestoreTaskEventPanel(parent, this, dialogType, dbConnection));
        showingRestoreEventTab = true;
        setSize(largeWidth, largeHeight);
        getTabbedPane().add(getRestoreTaskEventPanel(), LocalStrings.getString("ScheduleDialog.Pane_Source"));
        getTabbedPane().add(getTaskEventPanel(), LocalStrings.getString("ScheduleDialog.Pane_Destination"));
        getTabbedPane().setSelectedComponent(getRestoreTaskEventPanel());
        getAuftragOderGruppeButtonGroupPanel().setVisible(false);
        fillScheduleTab();
        getTaskEventPanel().switchTaskParameterBGPanelFields(dialogType);
        switchRestoreTaskEventPanelFields(dialogType);
        fillDriveCBModel();
        restoreEvent = new RestoreEvent();
        restoreEvent.setOwner(Globals.getClipped("user"));
    }

    /**
     * Only migration dialog types are changed. They relabel the task field, hide the pool
     * restriction list and its label, and show the G check box. The field restoreTaskEventPanel
     * must already be set.
     */
    private void switchRestoreTaskEventPanelFields(String dialogType) {
        if(dialogType.startsWith("migration")) {
            restoreTaskEventPanel.getJLabelRuecksicherungauftrag().setText(LocalStrings.getString("ScheduleDialog.Label_migration_task"));
            restoreTaskEventPanel.getJScrollPanePools().setVisible(false);
            restoreTaskEventPanel.getJLabelPoolEinschraenkung().setVisible(false);
            restoreTaskEventPanel.getJCheckBoxG().setVisible(true);
        }
    }

    /**
     * Migration event. OK stays disabled until migrationNamesCB_itemStateChanged sees a non-empty
     * name, and the detail button opens the migration task dialog.
     */
    private void newDialogForMigration() {
        sesamLogger.debug("ScheduleDialog.migrationNewDialog()");
        showingMigrationEventTab = true;
        getScheduleTextField().setVisible(true);
        getScheduleCB().setVisible(false);
        currentSchedule = selectedItemName;
        getTabbedPane().add(getMigrationEventPanel(),LocalStrings.getString("ScheduleDialog.Pane_Parameter"));
        getTabbedPane().setSelectedComponent(getMigrationEventPanel());
        fillScheduleTab();
        getMigrationLevelAdjuster().setValue(new Integer("1"));
        fillMigrationNames();
        // Index 0 is the empty entry that fillMigrationNames inserts. It is selected before the
        // listener is added, so no task is loaded yet.
        getMigrationNamesCB().setSelectedIndex(0);
        getButtonPanel().getOk().setEnabled(false);
        final MigrationSymItem migrationSymItem = new MigrationSymItem();
        getMigrationNamesCB().addItemListener(migrationSymItem);
        getMigrationEventPanel().getButtonDetail().addActionListener(getButtonDetailActionlistener());
        TimeService fdate = new CajoTimeAccess(dbConnection);
        getBeginTextField().setDate(fdate.currentGregorianCalendar().getTime());
        getMigrationNamesCB().requestFocus();
    }

    /**
     * cmdEventPanel is read directly. It exists because getTabbedPane created it through
     * getCmdEventPanel while the dialog was built.
     */
    private void newDialogForCommand() {
        sesamLogger.debug("ScheduleDialog.commandNewDialog()");
        showingCommandEventTab = true;
        getScheduleTextField().setVisible(true);
        getScheduleCB().setVisible(false);
        setCurrentSchedule(selectedItemName);
        getTabbedPane().add(cmdEventPanel, LocalStrings.getString("ScheduleDialog.Pane_Parameter"));
        getTabbedPane().setSelectedComponent(cmdEventPanel);
        cmdEventPanel.getButtonAuswahl().addActionListener(getButtonAuswahlActionlistener());
        fillScheduleTab();
        commandEvent = new CommandEvent();
        commandEvent.setOwner(Globals.getClipped("user"));
        getCmdLevelAdjuster().setValue(new Integer(1));
        fillCmdNames();
        // The empty first entry is selected before CmdSymItem is added, so the command fields stay
        // empty until the user picks a command.
        getCmdNameCB().setSelectedIndex(0);
        final CmdSymItem cSymItem = new CmdSymItem();
        getCmdNameCB().addItemListener(cSymItem);
        TimeService fdate = new CajoTimeAccess(dbConnection);
        getBeginTextField().setDate(fdate.currentGregorianCalendar().getTime());
        getCmdObject().requestFocus();
    }

    /**
     * Newday event. newdayEventPanel exists for the same reason as cmdEventPanel, since
     * getTabbedPane created it while the dialog was built.
     */
    private void newDialogForNewday() {
        sesamLogger.debug("ScheduleDialog.newDialogForNewday()");
        showingNewdayEventTab = true;
        getScheduleTextField().setVisible(true);
        getScheduleCB().setVisible(false);
        setCurrentSchedule(selectedItemName);
        getTabbedPane().add(newdayEventPanel, LocalStrings.getString("ScheduleDialog.Pane_Parameter"));
        getTabbedPane().setSelectedComponent(newdayEventPanel);
        fillScheduleTab();
        newdayEvent = new NewdayEvent();
        newdayEvent.setOwner(Globals.getClipped("user"));
        getCmdLevelAdjuster().setValue(new Integer(1));
        TimeService fdate = new CajoTimeAccess(dbConnection);
        getBeginTextField().setDate(fdate.currentGregorianCalendar().getTime());
        getCmdObject().requestFocus();
    }

    /**
     * Schedule properties. The name is editable for renaming, and fillScheduleTab loads the stored
     * schedule.
     */
    private void propDialogForSchedule() {
        sesamLogger.debug("ScheduleDialog.schedulePropDialog()");
        getScheduleTextField().setVisible(true);
        getScheduleTextField().setEditable(true);
        setCurrentSchedule(selectedItemName);
        fillScheduleCB();
        fillScheduleTab();
    }

    /**
     * Loads the schedule that the media event selectedID belongs to, fills the schedule and media
     * tabs, and remembers the schedule in memSchedule so Apply can detect a move to another
     * schedule.
     */
    private void propDialogForMediapools() {
        sesamLogger.debug("ScheduleDialog.mediapoolsPropDialog()");
        showingMediaEventTab = true;
        setCurrentSchedule(getDataAccess().getScheduleFromMediapoolsEvents(selectedID));
        fillScheduleCB();
        getScheduleTextField().setVisible(false);
        getScheduleCB().setVisible(true);
        fillScheduleTab();
        getTabbedPane().add(getMediaEventPanel(),"Parameter");
        getTabbedPane().setSelectedComponent(getMediaEventPanel());
        fillMediaEventTab();
        memSchedule = getCurrentSchedule();
    }

    /**
     * Same as the media properties dialog, except memSchedule is not recorded, because Apply's
     * node-moving step does not cover this type.
     */
    private void propComponentDialogForMediapools() {
        sesamLogger.debug("ScheduleDialog.mediapoolsPropComponentDialog()");
        showingMediaEventTab = true;
        setCurrentSchedule(getDataAccess().getScheduleFromMediapoolsEvents(selectedID));
        fillScheduleCB();
        getScheduleTextField().setVisible(false);
        getScheduleCB().setVisible(true);
        fillScheduleTab();
        getTabbedPane().add(getMediaEventPanel(),LocalStrings.getString("ScheduleDialog.Pane_Parameter"));
        getTabbedPane().setSelectedComponent(getMediaEventPanel());
        fillMediaEventTab();
    }

	
	/**
	 * Task event properties. The schedule is chosen from the combo, and memSchedule lets Apply
	 * move the tree node when the schedule changes.
	 */
	private void propDialogForTask()
	{
		sesamLogger.debug("ScheduleDialog.taskPropDialog()");
		showingTaskEventTab = true;
		getScheduleTextField().setVisible(false);
		getScheduleCB().setVisible(true);
		getTabbedPane().add(getTaskEventPanel(), LocalStrings.getString("ScheduleDialog.Pane_Parameter")); //$NON-NLS-1$
		getTabbedPane().setSelectedComponent(getTaskEventPanel());
		setCurrentSchedule(getDataAccess().getScheduleFromTaskEvents(selectedID));
		// The task name is derived from the title in three StringUtils.getQuery steps, on ')', on
		// ' ' and on a single quote.
		String task = StringUtils.getQuery(sTitle, ')', 1);
		task = StringUtils.getQuery(task, ' ', 1);
		task = StringUtils.getQuery(task, '\'', 0);
		
		String backupType = getDataAccess().getBackupTypeFromTasks(task);
		if (backupType == null) backupType = "";
		if (!backupType.equals("Path") && !backupType.equals("win32-unicode")) //$NON-NLS-1$ //$NON-NLS-2$
		{
			getOnoffLabel().setVisible(true);
			getOnoffCB().setVisible(true);
		}
		
		fillScheduleCB();
		fillScheduleTab();
		fillTaskEventTab();
		
		memSchedule = getCurrentSchedule();
		getAuftragOderGruppeButtonGroupPanel().setVisible(false);
	}
	
	/**
	 * Restore event properties. fillRestoreEventTab runs before the drive and interface lists are
	 * rebuilt, so the stored drive, pool and interface are selected again afterwards because the
	 * rebuild reset them.
	 */
	private void propDialogForRestore()
	{
		sesamLogger.debug("ScheduleDialog.restorePropDialog()");
		
		getScheduleTextField().setVisible(false);
		getScheduleCB().setVisible(true);
		
		
		setRestoreTaskEventPanel(new RestoreTaskEventPanel(parent, this, dialogType, dbConnection));
		
		showingRestoreEventTab = true;
		setSize(largeWidth, largeHeight);
		getTabbedPane().add(getRestoreTaskEventPanel(), LocalStrings.getString("ScheduleDialog.Pane_Source")); //$NON-NLS-1$
		getTabbedPane().add(getTaskEventPanel(), LocalStrings.getString("ScheduleDialog.Pane_Destination")); //$NON-NLS-1$
		getTabbedPane().setSelectedComponent(getRestoreTaskEventPanel());
		setCurrentSchedule(getDataAccess().getScheduleFromRestoreEvents(selectedID));
		
		fillScheduleCB();
		fillScheduleTab();
		fillRestoreEventTab();
		fillDriveCBModel();
		fillDriveGrp_and_Interfaces();
		// Needs a stored restore event for selectedID; fillRestoreEventTab leaves restoreEvent
		// null when none is found.
		getTaskDriveCB().setSelectedItem(restoreEvent.getDriveNum());
		Object anObject = restoreEvent.getMediaPools();
		boolean shouldScroll = true;
		restoreTaskEventPanel.getJListPools().setSelectedValue(anObject, shouldScroll);
		
		String iName = restoreEvent.getIName();
		if (iName != null) getTaskInterfaceCB().setSelectedItem(iName);
		
		memSchedule = getCurrentSchedule();
		getAuftragOderGruppeButtonGroupPanel().setVisible(false);
		getTaskEventPanel().switchTaskParameterBGPanelFields(dialogType);
		switchRestoreTaskEventPanelFields(dialogType);
		
	}
	
	/**
	 * Migration event properties. The text field receives the stored schedule while filling, then
	 * the combo takes over and is set back to the stored schedule after fillScheduleCB selected
	 * its first entry.
	 */
	private void propDialogForMigration()
	{
		sesamLogger.debug("ScheduleDialog.migrationPropDialog()");
		showingMigrationEventTab = true;
		
		getScheduleTextField().setVisible(true);
		getScheduleCB().setVisible(false);
		
		setCurrentSchedule(getDataAccess().getScheduleFromMigrationEvents(selectedID));
		getTabbedPane().add(getMigrationEventPanel(), LocalStrings.getString("ScheduleDialog.Pane_Parameter")); //$NON-NLS-1$
		getTabbedPane().setSelectedComponent(getMigrationEventPanel());
		
		fillMigrationEventTab();
		
		TimeService fdate = new CajoTimeAccess(dbConnection);
		getBeginTextField().setDate(fdate.currentGregorianCalendar().getTime());
		getScheduleTextField().setVisible(false);
		getScheduleCB().setVisible(true);
		fillScheduleCB();
		fillScheduleTab();
		getScheduleCB().setSelectedItem(getCurrentSchedule());
		memSchedule = getCurrentSchedule();
	}
	
	/**
	 * Task event properties opened from a task node. The task name sits at quote position 3 of the
	 * title, and online/offline is offered for every backup type except Path.
	 */
	private void propAuftragDialogForTask()
	{
		sesamLogger.debug("ScheduleDialog.taskPropAuftragDialog()");
		showingTaskEventTab = true;
		
		getScheduleCB().setVisible(true);
		getTabbedPane().add(getTaskEventPanel(), LocalStrings.getString("ScheduleDialog.Pane_Parameter")); //$NON-NLS-1$
		getTabbedPane().setSelectedComponent(getTaskEventPanel());
		setCurrentSchedule(getDataAccess().getScheduleFromTaskEvents(selectedID));
		fillScheduleCB();
		fillScheduleTab();
		fillTaskEventTab();
		
		getAuftragOderGruppeButtonGroupPanel().setVisible(false);
		String task = StringUtils.getQuery(sTitle, '\'', 3);
		sesamLogger.debug("Task: " + sTitle);
		sesamLogger.debug("Task: " + task);
		String backup_type = getDataAccess().getBackupTypeFromTasks(task);
		if (backup_type == null) backup_type = ""; //$NON-NLS-1$
		if (!backup_type.equals("Path")) //$NON-NLS-1$
		{
			getOnoffLabel().setVisible(true);
			getOnoffCB().setVisible(true);
		}
	}
	
	/**
	 * Command event properties. Same schedule handling as migration properties;
	 * fillCommandEventTab loads both the event and its command.
	 */
	private void propDialogForCommand()
	{
		sesamLogger.debug("ScheduleDialog.commandPropDialog()");
		showingCommandEventTab = true;
		
		getScheduleTextField().setVisible(true);
		getScheduleCB().setVisible(false);
		setCurrentSchedule(getDataAccess().getScheduleFromCommandEvents(selectedID));
		getTabbedPane().add(cmdEventPanel, LocalStrings.getString("ScheduleDialog.Pane_Parameter")); //$NON-NLS-1$
		getTabbedPane().setSelectedComponent(cmdEventPanel);
		cmdEventPanel.getButtonAuswahl().addActionListener(getButtonAuswahlActionlistener());
		
		fillCommandEventTab();
		
		TimeService fdate = new CajoTimeAccess(dbConnection);
		getBeginTextField().setDate(fdate.currentGregorianCalendar().getTime());
		getScheduleTextField().setVisible(false);
		getScheduleCB().setVisible(true);
		fillScheduleCB();
		fillScheduleTab();
		getScheduleCB().setSelectedItem(getCurrentSchedule());
		memSchedule = getCurrentSchedule();
	}
	
	/**
	 * Lazily creates one listener and returns the same instance afterwards.
	 */
	private ActionListener getButtonAuswahlActionlistener()
	{
		if (cmdEventActionListener == null)
		{
			cmdEventActionListener = new CmdEventActionListener();
		}
		
		return cmdEventActionListener;
	}
	
	private ActionListener getButtonDetailActionlistener()
	{
		if (migrationEventActionListener == null)
		{
			migrationEventActionListener = new MigrationEventActionListener();
		}
		
		return migrationEventActionListener;
	}
	
	/**
	 * Newday event properties, using the same schedule handling as command properties.
	 */
	private void propDialogForNewday()
	{
		sesamLogger.debug("ScheduleDialog.propDialogForNewday()");
		
		showingNewdayEventTab = true;
		
		getScheduleTextField().setVisible(true);
		getScheduleCB().setVisible(false);
		setCurrentSchedule(getDataAccess().getScheduleFromNewdayEvents(selectedID));
		getTabbedPane().add(newdayEventPanel, LocalStrings.getString("ScheduleDialog.Pane_Parameter")); //$NON-NLS-1$
		getTabbedPane().setSelectedComponent(newdayEventPanel);
		fillNewdayEventTab();
		
		TimeService fdate = new CajoTimeAccess(dbConnection);
		getBeginTextField().setDate(fdate.currentGregorianCalendar().getTime());
		getScheduleTextField().setVisible(false);
		getScheduleCB().setVisible(true);
		fillScheduleCB();
		fillScheduleTab();
		getScheduleCB().setSelectedItem(getCurrentSchedule());
		memSchedule = getCurrentSchedule();
	}
	
	/**
	 * Turns a fresh schedule dialog into an immediate migration start. The schedule tab is
	 * removed, source and destination tabs are added, the term type is "C", OK reads Start, Apply
	 * and Delete are hidden, the start is one minute after server time, and the next execution is
	 * computed.
	 */
	private void startDialogForMigration()
	{
		sesamLogger.debug("ScheduleDialog.startDialogForMigration()");
		getScheduleTextField().setVisible(false);
		getScheduleCB().setVisible(true);
		
		getTabbedPane().remove(getSchedulePanel());
		
		RestoreTaskEventPanel restoreTaskEventPanel = new RestoreTaskEventPanel(parent, this, dialogType, dbConnection);
		
		setRestoreTaskEventPanel(restoreTaskEventPanel);
		setSize(largeWidth, largeHeight);
		getTabbedPane().add(getRestoreTaskEventPanel(), LocalStrings.getString("ScheduleDialog.Pane_Source")); //$NON-NLS-1$
		showingRestoreEventTab = true;
		getTabbedPane().add(getTaskEventPanel(), LocalStrings.getString("ScheduleDialog.Pane_Destination")); //$NON-NLS-1$
		getTabbedPane().setSelectedComponent(getTaskEventPanel());
		
		restoreEvent = new RestoreEvent();
		term.setType("C"); //$NON-NLS-1$
		// " " is the blank drive entry, meaning no specific drive.
		getTaskDriveCB().setSelectedItem(" "); //$NON-NLS-1$
		fillTaskMedienPoolCB();
		String mediaPools = restoreEvent.getMediaPools();
		getTaskMedienPoolCB().setSelectedItem(mediaPools);
		fillTaskDriveCB();
		
		memSchedule = getCurrentSchedule();
		
		getAuftragOderGruppeButtonGroupPanel().setVisible(false);
		
		// A migration start always inserts a new restore event.
		doTableUpdate = false;
		
		getTaskEventPanel().switchTaskParameterBGPanelFields(dialogType);
		switchRestoreTaskEventPanelFields(dialogType);
		
		getApply().setVisible(false);
		getDelete().setVisible(false);
		getOk().setText(LocalStrings.getString("ScheduleDialog.Button_Start")); //$NON-NLS-1$
		
		TimeService fdate = new CajoTimeAccess(dbConnection);
		StringBuffer sb = new StringBuffer();
		//set start minute one minute ahead of server:
		GregorianCalendar gc = fdate.currentGregorianCalendar();
		// Example: server time 13:59 becomes hour 14 and minute 0, text "14:0", which
		// setSpinnerValue reads as 14:00.
		gc.add(Calendar.MINUTE, 1);
		Integer hour = new Integer(gc.get(Calendar.HOUR_OF_DAY));
		Integer min = new Integer(gc.get(Calendar.MINUTE));
		if (hour.intValue() < 0) sb.append("0"); //$NON-NLS-1$
		sb.append(hour.toString());
		sb.append(":"); //$NON-NLS-1$
		if (min.intValue() < 0) sb.append("0"); //$NON-NLS-1$
		sb.append(min.toString());
		Date dStart = setSpinnerValue(sb.toString());
		getStartAdjuster().setValue(dStart);
		
		// Set here because this method is also reached from initializeWithGivenMigrationTask,
		// outside the constructor path that sets the flag.
		isFillDialogFinished = true;
		
		calculateNextExec();
	}
	
	@Override
	public void setVisible(boolean b)
	{
		super.setVisible(b);
	}
	
	
	/**
	 * Centers using the current size. For example, a 1920 x 1080 screen and a 574 x 448 dialog
	 * give the location (673, 316).
	 */
	private void centerScreen()
	{
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation( (dim.width - abounds.width) / 2,
		            (dim.height - abounds.height) / 2);
		requestFocus();
	}
	
	
	/**
	 * Insets are known only once the native peer exists, so the size is enlarged by them right
	 * after super.addNotify. frameSizeAdjusted makes sure this happens only once, even if
	 * addNotify runs again.
	 */
	@Override public void addNotify()
	{
		// The size is read before the peer is created; that is the content size set by initialize.
		Dimension size = getSize();
		
		super.addNotify();
		
		if (frameSizeAdjusted) return;
		frameSizeAdjusted = true;
		
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width,
		        insets.top + insets.bottom + size.height);
	}
	
	/**
	 * @uml.property  name="frameSizeAdjusted"
	 */
	private boolean frameSizeAdjusted = false;
	
	/**
	 * @uml.property  name="schedulePanel"
	 * @uml.associationEnd  
	 */
	private SchedulePanel schedulePanel;

	/**
	 * @uml.property  name="baseTabbedPane"
	 * @uml.associationEnd  
	 */
	private BaseTabbedPane baseTabbedPane;

	/**
	 * @uml.property  name="taskEventPanel"
	 * @uml.associationEnd  
	 */
	private TaskEventPanel taskEventPanel;

	/**
	 * @uml.property  name="mediaEventPanel"
	 * @uml.associationEnd  
	 */
	private MediaEventPanel mediaEventPanel;

	/**
	 * @uml.property  name="migrationEventPanel"
	 * @uml.associationEnd  
	 */
	private MigrationEventPanel migrationEventPanel = null;

	/**
	 * @uml.property  name="buttonPanel"
	 * @uml.associationEnd  
	 */
	private de.dorrora.sesam.gui.client.ButtonPanel buttonPanel;

	/**
	 * @uml.property  name="nextExecPanel"
	 * @uml.associationEnd  
	 */
	private NextExecPanel nextExecPanel;
	
	/**
	 * Always enables the day offset column. The offset spinners and the DayOffset field of monthly
	 * and yearly relative schedules depend on it.
	 */
	private void setDayOffset()
	{
		useOffsetColumn = true;
	}
	
	/**
	 * Turns suppress handling on and enables the three suppress check boxes. Some event fill
	 * methods may turn it off again.
	 */
	private void setSuppress()
	{
		useSuppressColumn = true;
		getCmdSuppressCB().setEnabled(true);
		getMediaSuppressCB().setEnabled(true);
		getTaskSuppressCB().setEnabled(true);
	}
	
	/**
	 * Loads the current schedule into the schedule tab. A real name gets a fresh Schedule copying
	 * start time, duration, exec flag and dates from the stored row; the placeholder gets defaults
	 * and the server time as begin. A vanished schedule shows a timed notice and closes the
	 * dialog.
	 */
	private void fillScheduleTab()
	{
		sesamLogger.debug("ScheduleDialog.fillScheduleTab() getCurrentSchedule()=" + getCurrentSchedule());
		// Every dialog that passes through here updates the schedule instead of inserting it.
		doScheduleTableUpdate = true;
		getScheduleCB().setEditable(false);
		
		if (getCurrentSchedule() != null && !getCurrentSchedule().equals(gNewSchedule))
		{
			this.schedule = new Schedule();
			this.schedule.setName(getCurrentSchedule());
		}
		else
		{
			// A null current schedule becomes the placeholder, which is also added to the combo so
			// the selection below can find it.
			if (getCurrentSchedule() == null)
			{
				setCurrentSchedule(gNewSchedule);
				getScheduleCBModel().addElement(getCurrentSchedule());
			}
			getYesRB().setSelected(true);
			getTaskfdicCB().setSelectedItem("FULL");
			getScheduleCB().setEditable(true);
			getBaseTabbedPane().setSelectedIndex(0);
			
			TimeService fdate = new CajoTimeAccess(dbConnection);
			
			// The server time string is parsed and reformatted. On ParseException, d stays null
			// and null is passed to the begin field.
			String s = fdate.currentDateTime();
			Date d = null;
			try
			{
				d = DateUtils.varStrToDate(s);
				s = DateUtils.dateToDateTimeStr(d);
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}
			sesamLogger.debug("ScheduleDialog.fillScheduleTab() time: " + s);
			getBeginTextField().setDate(d);
		}
		getScheduleTextField().setText(getCurrentSchedule());
		getScheduleCB().setSelectedItem(getCurrentSchedule());
		sesamLogger.debug("fillScheduleTab() getCurrentSchedule()='" + getCurrentSchedule() + "'");
		
		if (!getCurrentSchedule().equals(gNewSchedule))
		{
			Schedule schedule = getDataAccess().getSchedule(getCurrentSchedule());
			if (schedule == null)
			{
				TimedDialog timedDialog = new TimedDialog(LocalStrings.getString("ScheduleDialog.Dialog_Schedule"), //$NON-NLS-1$
				LocalStrings.getString("ScheduleDialog.Dialog_The_schedule_"), //$NON-NLS-1$
				LocalStrings.getString("ScheduleDialog.Dialog_backslashes") + getScheduleTextField().getText(), //$NON-NLS-1$
				LocalStrings.getString("ScheduleDialog.Dialog_Is_already_no_more_available"), 1500); //$NON-NLS-1$
				timedDialog.setModal(true);
				timedDialog.show();
				// Disposing is deferred with invokeLater so the current fill call chain finishes
				// before the dialog goes away.
				SwingUtilities.invokeLater(new Runnable() {
					public void run()
					{
						doDisposeAction();
					}
				});
			}
			else
			{
				// Cyc flag "0" is written for the once tab by putValuesToScheduleTable, so it
				// selects the once panel; any other value sets up the period panels.
				if (schedule.getCycFlag().equals("0"))
				{
					getBaseTabbedPane().setSelectedComponent(getOncePanel());
				}
				else
				{
					initSchedulePanels(schedule);
				}
				
				// setStartTime
				initStartTime(schedule.getStartTime());
				// setDuration
				initDuration(schedule.getDuration());
				// setExec
				initExec(schedule.getExec());
				// set StartDate
				initStartDate(schedule.getStartDate());
				// set EndDate
				initEndDate(schedule.getEndDate());
			}
		}
		
		// Makes the time controls follow the Yes/No execution radio that initExec or the defaults
		// just set.
		switchEditableObjects();
	}
	
	/**
	 * A stored end date is shown and ticks the end check box. Without one, the check box keeps its
	 * current state.
	 */
	private void initEndDate(String endDate)
	{
		if (endDate != null)
		{
			schedule.setEndDate(endDate);
			Date d = DateUtils.timeStampStrToDate(endDate);
			getEndTextField().setDate(d);
			getUseEndCheckBox().setSelected(true);
		}
		
	}
	
	private void initStartDate(String startDate)
	{
		if (startDate != null)
		{
			schedule.setStartDate(startDate);
			Date d = DateUtils.timeStampStrToDate(startDate);
			startDate = DateUtils.dateToDateTimeStr(d);
			getBeginTextField().setDate(d);
		}
		
	}
	
	/**
	 * Only "1" turns execution on. Null or any other value selects No and disables start and
	 * duration.
	 */
	private void initExec(String exec)
	{
		if (exec != null && exec.equals("1"))
		{
			getYesRB().setSelected(true);
			getStartAdjuster().setEnabled(true);
			getDurationAdjuster().setEnabled(true);
		}
		else
		{
			getNoRB().setSelected(true);
			getStartAdjuster().setEnabled(false);
			getDurationAdjuster().setEnabled(false);
		}
	}
	
	/**
	 * Example: "1 02:30" becomes hour 2, minute 30 and 1 day in the seconds field of the duration
	 * spinner.
	 */
	private void initDuration(String duration)
	{
		if (duration != null)
		{
			schedule.setDuration(duration);
			Date dDur = setSpinnerValue(duration);
			getDurationAdjuster().setValue(dDur);
		}
		
	}
	
	private void initStartTime(String startTime)
	{
		if (startTime != null)
		{
			schedule.setStartTime(startTime);
			Date dStart = setSpinnerValue(startTime);
			getStartAdjuster().setValue(dStart);
		}
	}
	
	/**
	 * Maps the period base to a panel: DAY, HOU and MIN share the daily panel, WEE uses weekly,
	 * MON monthly, YEA yearly, and USR user defined only while gbUseUDSD is set. A non-numeric
	 * count stays 0, and a missing base or the text "null" becomes USR, which is written back into
	 * the schedule.
	 */
	private void initSchedulePanels(Schedule schedule)
	{
		int pCount = 0;
		try
		{
			pCount = Integer.parseInt(schedule.getPCount());
		}
		catch (NumberFormatException e)
		{
			//empty
		}
		String pBase = schedule.getPBase();
		if (pBase == null || pBase.equals("null")) pBase = "USR";
		schedule.setPBase(pBase);
		
		if (pBase.equals("DAY"))
		{
			initDayPanel(pCount);
		}
		else if (pBase.equals("HOU"))
		{
			initHourPanel(pCount);
		}
		else if (pBase.equals("MIN"))
		{
			initMinutePanel(pCount);
		}
		else if (pBase.equals("WEE"))
		{
			initWeeklyPanel(pCount, schedule);
		}
		else if (pBase.equals("MON"))
		{
			initMonthlyPanel(pCount, schedule);
		}
		else if (pBase.equals("YEA"))
		{
			initYearlyPanel(pCount, schedule);
		}
		else if (pBase.equals("USR") && gbUseUDSD)
		{
			initUserDefPanel();
		}
	}
	
	/**
	 * Resets the yearly combos to their first entries and selects absolute mode first. The stored
	 * abs flag then chooses absolute ("1") or relative (anything else, including null).
	 */
	private void initYearlyPanel(int count, Schedule schedule)
	{
		getYearlyRelErstenZweitenCB().setSelectedIndex(0);
		getYearlyRelWochentagCB().setSelectedIndex(0);
		getYearlyAbsMonatCB().setSelectedIndex(0);
		getYearlyRelMonatCB().setSelectedIndex(0);
		getYearlyAbsRB().setSelected(true);
		getBaseTabbedPane().setSelectedComponent(getYearlyPanel());
		
		String s = schedule.getAbsFlag();
		if (s != null && s.equals("1"))
		{
			initYearlyAbsPanel(count, schedule);
		}
		else
		{
			initYearlyRelPanel(count, schedule);
		}
	}
	
	/**
	 * Week of month -1 means "last" and maps to index 4; 1 to 4 map to indices 0 to 3. So "-1"
	 * gives index 4 and "2" gives index 1. Month 1 to 12 maps to index 0 to 11.
	 */
	private void initYearlyRelPanel(int count, Schedule schedule)
	{
		getYearlyRelRB().setSelected(true);
		
		String s = schedule.getWkOfMth();
		if (s != null)
		{
			// A non-numeric week value throws NumberFormatException, which is not caught here.
			Integer in = new Integer(s);
			int i = in;
			if (i == -1) i = 5;
			getYearlyRelErstenZweitenCB().setSelectedIndex(i - 1);
		}
		
		s = schedule.getDayOfWk();
		if (s != null)
		{
			int i = dayToIndex(s);
			getYearlyRelWochentagCB().setSelectedIndex(i);
		}
		
		s = schedule.getMthOfYea();
		if (s != null)
		{
			Integer i = new Integer(s);
			getYearlyRelMonatCB().setSelectedIndex(i.intValue() - 1);
		}
		
		getYearlyRelJahreAdjuster().setValue(new Integer(count));
		
		// A missing or non-numeric offset becomes 0, since Integer.parseInt throws
		// NumberFormatException for null as well.
		if (useOffsetColumn)
		{
			s = schedule.getDayOffset();
			int i = 0;
			try
			{
				i = Integer.parseInt(s);
			}
			catch (NumberFormatException e)
			{
				//empty
			}
			getYearlyRelOffsetAdjuster().setValue(new Integer(i));
		}
	}
	
	private void initYearlyAbsPanel(int count, Schedule schedule)
	{
		getYearlyAbsRB().setSelected(true);
		String s = schedule.getDayOfMth();
		if (s != null)
		{
			Integer i = new Integer(s);
			getYearlyAbsErstenZweitenAdjuster().setValue(i);
		}
		
		s = schedule.getMthOfYea();
		if (s != null)
		{
			int i = new Integer(s);
			getYearlyAbsMonatCB().setSelectedIndex(i-1);
		}
		
		getYearlyAbsJahreAdjuster().setValue(new Integer(count));
	}
	
	/**
	 * Resets the relative combos and selects the day radio first. Unlike the yearly case, the abs
	 * flag must not be null here, because equals is called on it directly.
	 */
	private void initMonthlyPanel(int count, Schedule schedule)
	{
		getMonthlyAmErstenZweitenCB().setSelectedIndex(0);
		getMonthlyAmWochentagCB().setSelectedIndex(0);
		getMonthlyTagRB().setSelected(true);
		getBaseTabbedPane().setSelectedComponent(getMonthlyPanel());
		
		if (schedule.getAbsFlag().equals("1"))
		{
			initMonthlyAbsPanel(count, schedule);
		}
		else
		{
			initMonthlyRelPanel(count, schedule);
		}
	}

    /**
     * Same week mapping as the yearly case: -1 ("last") goes to index 4, n to index n-1. A missing
     * or non-numeric offset becomes 0.
     */
    private void initMonthlyRelPanel(int count, Schedule schedule) {
        getMonthlyMonatRB().setSelected(true);
        String text = schedule.getWkOfMth();
        if (text != null) {
            Integer wk = new Integer(text);
            int num = wk.intValue();
            if (num == -1) { // last
        	num = 5;
            }
            getMonthlyAmErstenZweitenCB().setSelectedIndex(num - 1);
        }
        text = schedule.getDayOfWk();
        if (text != null) {
            int dayIdx = dayToIndex(text);
            getMonthlyAmWochentagCB().setSelectedIndex(dayIdx);
        }
        getMonthlyAmMonateAdjuster().setValue(new Integer(count));
        if (useOffsetColumn) {
            text = schedule.getDayOffset();
            int num = 0;
            try {
        	num = Integer.parseInt(text);
            } catch (NumberFormatException e) { 
            	// no op
            }
            getMonthlyRelOffsetAdjuster().setValue(new Integer(num));
        }
    }
    
    private void initMonthlyAbsPanel(int count, Schedule schedule) {
        getMonthlyTagRB().setSelected(true);
        String text = schedule.getDayOfMth();
        if (text != null) {
            Integer num = new Integer(text);
            getMonthlyTagAdjuster().setValue(num);
        }
        getMonthlyMonateAdjuster().setValue(new Integer(count));
    }
    
    /**
     * All seven boxes are cleared first, then each flag equal to "1" ticks its box: Mo to
     * getWeeklyMoCB, Tu to getWeeklyDiCB, We to getWeeklyMiCB, Th to getWeeklyDoCB, Fr to
     * getWeeklyFrCB, Sa to getWeeklySaCB, Su to getWeeklySoCB. None of the day getters may return
     * null.
     */
    private void initWeeklyPanel(int count, Schedule schedule) {
        getWeeklyMoCB().setSelected(false);
        getWeeklyDiCB().setSelected(false);
        getWeeklyMiCB().setSelected(false);
        getWeeklyDoCB().setSelected(false);
        getWeeklyFrCB().setSelected(false);
        getWeeklySaCB().setSelected(false);
        getWeeklySoCB().setSelected(false);
        getBaseTabbedPane().setSelectedComponent(getWeeklyPanel());
        getWeeklyAdjuster().setValue(new Integer(count));
        // get values from schedule
        if (schedule.getMo().equals("1")) {
            getWeeklyMoCB().setSelected(true);
        }
        if (schedule.getTu().equals("1")) {
            getWeeklyDiCB().setSelected(true);
        }
        if (schedule.getWe().equals("1")) {
            getWeeklyMiCB().setSelected(true);
        }
        if (schedule.getTh().equals("1")) {
            getWeeklyDoCB().setSelected(true);
        }
        if (schedule.getFr().equals("1")) {
            getWeeklyFrCB().setSelected(true);
        }
        if (schedule.getSa().equals("1")) {
            getWeeklySaCB().setSelected(true);
        }
        if (schedule.getSu().equals("1")) {
            getWeeklySoCB().setSelected(true);
        }
    }
    
    /**
     * HOU, MIN and DAY share the daily panel. The radio selected last tells them apart, and the
     * matching spinner holds the count.
     */
    private void initMinutePanel(int count) {
        getDailyDaysRB().setSelected(true);
        getBaseTabbedPane().setSelectedComponent(getDailyPanel());
        getDailyMinutesRB().setSelected(true);
        getDailyMinutesAdjuster().setValue(new Integer(count));
    }
    
    private void initHourPanel(int count) {
        getDailyDaysRB().setSelected(true);
        getBaseTabbedPane().setSelectedComponent(getDailyPanel());
        getDailyHoursRB().setSelected(true);
        getDailyHoursAdjuster().setValue(new Integer(count));
    }

    private void initDayPanel(int count) {
        getDailyDaysRB().setSelected(true);
        getBaseTabbedPane().setSelectedComponent(getDailyPanel());
        getDailyDaysRB().setSelected(true);
        getDailyDaysAdjuster().setValue(new Integer(count));
    }
    
    /**
     * Any open helper is closed and replaced before it shows the current schedule, so it never
     * holds another schedule's table.
     */
    private void initUserDefPanel() {
        getBaseTabbedPane().setSelectedComponent(getUserDefPanel());
        if (gUDSD != null) {
        	gUDSD.vCloseTable();
        	gUDSD = null;
        }
        if (gUDSD == null) {
        	gUDSD = new UserDefScheduDialog(this);
        }
        gUDSD.vShow(getCurrentSchedule());
    }
    
    /**
     * Reads "hh:mm" or "dd hh:mm", with ':' and space both as delimiters, into a Date whose hour
     * and minute carry the time and whose seconds carry the day count. Hours above 23 roll into
     * days, so "30:15" gives hour 6, minute 15, second 1. Other token counts give 00:00 with 0
     * days, and non-numeric parts throw NumberFormatException.
     */
    private Date setSpinnerValue(String text) {
        StringTokenizer content = new StringTokenizer(text, ": ");
        Vector tokens = new Vector();
        while (content.hasMoreTokens()) {
            tokens.add(content.nextToken());
        }
        String sDays = "00";
        String sHours ="00";
        String sMinutes ="00";
        switch (tokens.size()) {
            case 2: sHours = (String)tokens.elementAt(0);
            sMinutes = (String)tokens.elementAt(1);
            break;
            case 3: sDays = (String)tokens.elementAt(0);
            sHours = (String)tokens.elementAt(1);
            sMinutes = (String)tokens.elementAt(2);
            break;
        }
        // The calendar keeps today's date; only hour, minute and second are set. A day count above
        // 59 would spill into the minutes, because Calendar is lenient.
        Calendar calendar = new GregorianCalendar();
        int dd = Integer.parseInt(sDays);
        int hh = Integer.parseInt(sHours);
        int mm = Integer.parseInt(sMinutes);
        while (hh > 23) { // hours accepted 00 to 23
			hh = hh - 24;
			dd = dd + 1; // extend day
        }
        calendar.set(Calendar.HOUR_OF_DAY, hh);
        calendar.set(Calendar.MINUTE, mm);
        // the day count is carried in the seconds field
        calendar.set(Calendar.SECOND, dd);
        return calendar.getTime();
    }

	/**
	 * Loads task event selectedID. It sets term id, schedule and type "B", then priority, suppress
	 * and the backup type; it reloads the non-spare pools and selects the stored pool; it rebuilds
	 * drive group, drives, interfaces and labels, and only then selects the stored drive,
	 * interface and label, because that rebuild resets them.
	 */
	private void fillTaskEventTab() {
		String text = null;

		// isDefined is set only by a later schedule combo change, so an event loaded while the
		// dialog is built is always marked for update.
		if (!isDefined) {
			doTableUpdate = true;
		}

		taskEvent = getDataAccess().getTaskEvent(selectedID);
		String sMediaPool = "";
		if (taskEvent != null) {
			text = taskEvent.getId();
			if (text != null) {
				term.setId(text);
			}
			text = taskEvent.getSchedule();
			if (text != null) {
				term.setSchedule(text);
			}
			text = taskEvent.getPriority();
			if (text != null) {
				Integer num = new Integer(text);
				getTaskLevelAdjuster().setValue(num);
			}
			if (useSuppressColumn) {
				text = taskEvent.getSuppress();
				if (text != null) {
					Integer num = new Integer(text);
					if (num.intValue() > 0) {
						getTaskSuppressCB().setSelected(true);
					}
				}
			}
			// set FDItyp
			initFdiTyp(taskEvent.getFdiTyp());
			
			text = taskEvent.getMediaPool();
			if (text != null) {
				sMediaPool = text;
			}
 
			// A missing drive is stored as the text "null", so the check further down selects the
			// blank entry " ".
			text = taskEvent.getDriveNum();
			if (text == null) {
				taskEvent.setDriveNum("null");
			}
			
			term.setType("B");
		}

		StringComboBoxModel model = new StringComboBoxModel();
		String excludePools = "SPARE";
		model.setItems(getDataAccess().getNamesFromMediaPools(excludePools));
		setTaskMedienPoolCBModel(model);
		getTaskMedienPoolCB().setModel(getTaskMedienPoolCBModel());
		// spare pools are not offered for selection
		if (sMediaPool != null) {
			getTaskMedienPoolCB().setSelectedItem(sMediaPool);
		}
		fillDriveGrp_and_Interfaces();

		text = taskEvent.getDriveNum();

		if (!text.equals("null")) {
			getTaskDriveCB().setSelectedItem(text);
		} else {
			getTaskDriveCB().setSelectedItem(" ");
		}

		text = taskEvent.getIName();
		if (text != null && !text.equals("null")) {
			getTaskInterfaceCB().setSelectedItem(text);
		}
		text = taskEvent.getLabel();
		if (text != null && !text.equals("null")) {
			getLabelCB().setSelectedItem(text);
		}
	}
	
	/**
	 * Initialize FDI type
	 * @param fdiTyp Fdi type to be set
	 */
	private void initFdiTyp(String fdiTyp) {
		sesamLogger.info("got fdi_typ: " + fdiTyp);
		if (fdiTyp != null) {

			taskEvent.setFdiTyp(fdiTyp);
			if (fdiTyp.equals("F") ||
					fdiTyp.equals("FH") ||
					fdiTyp.equals("FC")) {
				getTaskfdicCB().setSelectedItem("FULL");
			} else if (fdiTyp.equals("D") ||
					fdiTyp.equals("DH") ||
					fdiTyp.equals("DC")) {
				getTaskfdicCB().setSelectedItem("DIFF");
			} else if (fdiTyp.equals("I") ||
					fdiTyp.equals("IH") ||
					fdiTyp.equals("IC")) {
				getTaskfdicCB().setSelectedItem("INC ");
			} else if (fdiTyp.equals("C") ||
					fdiTyp.equals("CH") ||
					fdiTyp.equals("CC")) {
				getTaskfdicCB().setSelectedItem("COPY");
			}
			if (fdiTyp.length() > 1 && fdiTyp.charAt(1) == 'H') {
				sesamLogger.debug("online");
				getOnoffCB().setSelectedIndex(0);
			} else if (fdiTyp.length() > 1 && fdiTyp.charAt(1) == 'C'){
				sesamLogger.info("offline");
				getOnoffCB().setSelectedIndex(1);
			} else {
				sesamLogger.debug("on/offline not given so set to online");
				getOnoffCB().setSelectedIndex(0);
			}
		}
	}

	/**
	 * Copies the stored restore event into the source panel and the task panel, and returns early
	 * when there is none. Migration types put the pools into the destination pool combo and use
	 * term type "C"; plain restores put them into the source panel and use "R".
	 */
	private void fillRestoreEventTab() {
		String text = null;

		if (!isDefined) {
			doTableUpdate = true;
		}
		
		restoreEvent = getDataAccess().getRestoreEvent(selectedID);
		if (restoreEvent == null) {
			return;
		}
		
		text = restoreEvent.getId();
		if (text != null) { 
			term.setId(text);
		}
		text = restoreEvent.getObject();
		if (text != null) {
			getRestoreTaskEventPanel().setRestoreTaskname(text);
		}
		text = restoreEvent.getSchedule();
		if (text != null) {
			term.setSchedule(text);
		}
		text = restoreEvent.getPriority();
		if (text != null) {
			Integer num = new Integer(text);
			getTaskLevelAdjuster().setValue(num);
		}
		text = restoreEvent.getSuppress();
		if (text != null) {
			Integer num = new Integer(text);
			if (num.intValue() > 0) {
				getTaskSuppressCB().setSelected(true);
			}
		}
		// A missing drive becomes the text "null", so the selection below can fall back to the
		// blank entry.
		text = restoreEvent.getDriveNum();
		if (text == null) {
			restoreEvent.setDriveNum("null");
		}
		
		text = restoreEvent.getAbsoluteFlag();
		if (text != null) {
			getRestoreTaskEventPanel().setAbsoluteFlag(text);
		}
		text = restoreEvent.getSavesetStart();
		if (text != null) {
			getRestoreTaskEventPanel().setSavesetStart(text);
		}
		text = restoreEvent.getSavesetEnd();
		if (text != null) {
			getRestoreTaskEventPanel().setSavesetEnd(text);
		}
		text = restoreEvent.getMinMax();
		if (text != null) {
			getRestoreTaskEventPanel().setMinMax(text);
		}
		text = restoreEvent.getDateStart();
		if (text != null) {
			getRestoreTaskEventPanel().setSichtagStart(text);
		}
		text = restoreEvent.getDateEnd();
		if (text != null) {
			getRestoreTaskEventPanel().setSichtagEnd(text);
		}
		text = restoreEvent.getState();
		if (text != null) {
			getRestoreTaskEventPanel().setStatus(text);
		}
		text = restoreEvent.getCfdiType();
		if (text != null) {
			getRestoreTaskEventPanel().setCFDITtypes(text);
		}
		text = restoreEvent.getMediaPools();
		if (text != null) {
			if (dialogType.startsWith("migration")) {
				setTaskMediaPool(text);
			} else {
				getRestoreTaskEventPanel().setPools(text);
			}
		}
		text = restoreEvent.getMediaTolerance();
		if (text != null) {
			getRestoreTaskEventPanel().setToleranz(text);
		}
		text = restoreEvent.getMediaPreference();
		if (text != null) {
			getRestoreTaskEventPanel().setPreferenz(text);
		}
		if (dialogType.startsWith("migration")) {
			term.setType("C");
		} else {
			term.setType("R");
		}
		
		// displays the drive and interface used
		text = restoreEvent.getIName();
		if (text != null) {
			getTaskInterfaceCB().setSelectedItem(text);
		}
		text = restoreEvent.getDriveNum();
 		if (!text.equals("null")) {
			getTaskDriveCB().setSelectedItem(text);
		} else {
			getTaskDriveCB().setSelectedItem(" ");
		}
		text = restoreEvent.getIName();
		if (text != null && !text.equals("null")) {
			getTaskInterfaceCB().setSelectedItem(text);
		}
				
		getRestoreTaskEventPanel().repaint();
	}

	/**
	 * getMediapoolsEvent must return an event for selectedID. Its fields fill the media panel, the
	 * term gets type "M", and the drive combo is rebuilt from the pool's drive group.
	 */
	private void fillMediaEventTab() {
		String text = null;

		if (!isDefined) {
			doTableUpdate = true;
		}
		mediapoolsEvent = getDataAccess().getMediapoolsEvent(selectedID);
		String sLabel = "";
		String sEmergency = "";
		String sDrive = null;

		text = mediapoolsEvent.getId();
		if (text != null) {
			term.setId(text);
		}
		text = mediapoolsEvent.getSchedule();
		if (text != null) {
			term.setSchedule(text);
		}
		text = mediapoolsEvent.getAction();
		if (text != null) {
			MediaActionConverter.setActionRadiobutton(getMediaEventPanel(), text);
		}
		text = mediapoolsEvent.getPriority();
		if (text != null) {
			Integer num = new Integer(text);
			getMediaLevelAdjuster().setValue(num);
		}
		if (useSuppressColumn) {
			text = mediapoolsEvent.getSuppress();
			if (text != null) {
				Integer num = new Integer(text);
				if (num.intValue() > 0) {
					getMediaSuppressCB().setSelected(true);
				}
			}
		}
		text = mediapoolsEvent.getDrive();
		sDrive = text;
		text = mediapoolsEvent.getMCount();
		if (text != null) {
			Integer num = new Integer(text);
			getAnzahlAdjuster().setValue(num);
		}
		text = mediapoolsEvent.getEmergency();
		// A missing replacement label is stored as "null" and shown as GETOLDEST.
		if (text == null) {
			mediapoolsEvent.setEmergency("null");
			sEmergency = GETOLDEST;
		} else {
			sEmergency = text;
		}
		
		term.setType("M");
		
		// The band label combo shows the visible model, while selections are mapped back through
		// the hidden model that holds the raw labels at the same indices.
		getBandlabelCB().setModel(visibleLabelCBModel);
		updateBandlabelCB(mediapoolsEvent.getObject());

		String label = mediapoolsEvent.getLabel();
		int labelIndex = 0;
		// The loop keeps the last matching index; index 0 is the blank entry. A label not in the
		// pool is shown as free text in the options field, and the combo is disabled.
		if (hiddenLabelCBModel.contains(label)) {
			for (int idx = 0; idx < hiddenLabelCBModel.size(); idx++) {
				if (label.equals(hiddenLabelCBModel.getElementAt(idx))) {
					labelIndex = idx;
				}
			}
			getBandlabelCB().setSelectedIndex(labelIndex);
		} else if (label != null && label.length() > 0){
			getOptionsField().setText(label);
			getBandlabelCB().setEnabled(false);
		}

		String[] items = getDataAccess().getMediaLabels();

		StringComboBoxModel model = new StringComboBoxModel();
		model.setItems(items);
		model.add(0, GETOLDEST);
		setErsatzLabelModel(model);

		getErsatzlabelCB().setModel(getErsatzLabelModel());
		getErsatzlabelCB().setSelectedItem(sEmergency);

		String name = mediapoolsEvent.getObject();
		DriveGroup driveGroup = getDataAccess().getDriveGroup(name);
		String holdGrp_id = null;
		if (driveGroup != null) {
			getLaufwerksgruppeField().setText(driveGroup.getGrpName());
			holdGrp_id = driveGroup.getGrpId();
		}
		// Drives of the pool's group, with a blank entry first. Without a group the combo holds
		// only the blank entry.
		model = new StringComboBoxModel();

		if (holdGrp_id != null) {
			model.setItems(getDataAccess().getDriveNumsByGrpId(holdGrp_id));
		}
		setLaufwerkCBModel(model);
		getLaufwerkCBModel().add(0, new String(" "));
		getLaufwerkCB().setModel(getLaufwerkCBModel());
		if (!getLaufwerkCBModel().isEmpty()) {
			getLaufwerkCB().setSelectedIndex(0);
		}
		getLaufwerkCB().repaint();
		// setzt den anzuzeigenden Eintrag und muss daher explizit
		// nochmals erfolgen.
		getLaufwerkCB().setSelectedItem(sDrive);
		getLaufwerkCB().repaint();

		String mediaStrg = getDataAccess().getMediaStrgFromMediaPools(name);
		getWechselstrategieTextField().setText(mediaStrg);

		// For read check, the fields are arranged as the read check radio handler would arrange
		// them, because that handler is attached only after filling and did not fire for the
		// stored action.
		if (getRbReadCheck().isSelected()) {
			hideDriveGroup();
			hideAndClearOptions();
			showLoader();
			enableFieldsInExecutionPanel();
			updateLaderField();
		}
	}

	/**
	 * Loads the command event and its command. The event must exist, and so must a command whose
	 * name is the event's object.
	 */
	private void fillCommandEventTab() {

		String text;
		if (!isDefined) {
			doTableUpdate = true;
		}
		fillCmdNames();
		commandEvent = getDataAccess().getCommandEvent(selectedID);

		// A missing suppress value turns suppress handling off for the rest of the dialog,
		// including when the event is stored.
		text = commandEvent.getSuppress();
		if (text == null) {
			useSuppressColumn = false;
		}
 
		term.setId(commandEvent.getId());
		term.setSchedule(commandEvent.getSchedule());
		term.setType("X");

		getCmdObject().setText(commandEvent.getObject());

		getCmdNameCB().setSelectedItem(commandEvent.getObject());
		getScheduleTextField().setText(commandEvent.getSchedule());

		Integer num = new Integer(commandEvent.getPriority());
		getCmdLevelAdjuster().setValue(num);
		if (useSuppressColumn) {
			num = new Integer(commandEvent.getSuppress());
			if (num.intValue() > 0) {
				getCmdSuppressCB().setSelected(true);
			}
		}
		getCmdOwner().setText(commandEvent.getOwner());

		command = getDataAccess().getCommand(commandEvent.getObject());

		getCmdType().setText(command.getType());
		getCmdClient().setText(command.getHost());
		getCmdUser().setText(command.getUserName());
		getCmdCommand().setText(command.getCommand());
		if (getCmdNameCBModel().contains(command.getCommand())) {
			getCmdNameCBModel().setSelectedItem(command.getCommand());
		}
		
		// The listener is added after the stored values were selected, so loading them does not
		// overwrite the fields through updateCommand.
		CmdSymItem cSymItem = new CmdSymItem();
		getCmdNameCB().addItemListener(cSymItem);

	}

	/**
	 * Loads the migration event selectedID into the migration panel. A missing priority defaults
	 * to 1, and a missing suppress value turns suppress handling off.
	 */
	private void fillMigrationEventTab() {
		String text = null;
		if (!isDefined) {
			doTableUpdate = true;
		}

		setMigrationEvent(getDataAccess().getMigrationEvent(selectedID));

		term.setId(getMigrationEvent().getId());
		term.setSchedule(getMigrationEvent().getSchedule());
		term.setType("C");

		getScheduleTextField().setText(getMigrationEvent().getSchedule());
		
		String priority = getMigrationEvent().getPriority();
		if (priority == null || priority.length() == 0) {
			priority = "1";
		}
		
		Integer num = new Integer(priority);
		getMigrationLevelAdjuster().setValue(num);

		text = getMigrationEvent().getSuppress();
		if (text == null) {
			useSuppressColumn = false;
		}
		if (useSuppressColumn) {
			num = new Integer(getMigrationEvent().getSuppress());
			if (num.intValue() > 0) {
				getMigrationEventPanel().getSuppressCB().setSelected(true);
			}
		}
		fillMigrationNames();
		MigrationSymItem migrationSymItem = new MigrationSymItem();
		getMigrationNamesCB().addItemListener(migrationSymItem);

		getMigrationEventPanel().getButtonDetail().addActionListener(getButtonDetailActionlistener()); 

		// Selecting the stored task after the listener was added fires
		// migrationNamesCB_itemStateChanged, which loads the task into migrationTask and enables
		// OK.
		getMigrationNamesCB().setSelectedItem(getMigrationEvent().getObject());
	}

	/**
	 * Loads the newday event. Event id 0 gets special treatment: a notice label is shown, delete
	 * is disabled and execution is forced on. A non-numeric id skips that step.
	 */
	private void fillNewdayEventTab() {

		if (!isDefined) {
			doTableUpdate = true;
		}
		newdayEvent = getDataAccess().getNewdayEvent(selectedID);

		term.setId(newdayEvent.getId());
		term.setSchedule(newdayEvent.getSchedule());
		term.setType("N");

		getScheduleTextField().setText(newdayEvent.getSchedule());
		
		Integer num = new Integer(newdayEvent.getPriority());
		getNewdayLevelAdjuster().setValue(num);
		if (useSuppressColumn) {
			String suppress = newdayEvent.getSuppress();
			if (suppress != null) {
				num = new Integer(newdayEvent.getSuppress());
				if (num.intValue() > 0) {
					getNewdaySuppressCB().setSelected(true);
				}
			}
		}
		
		try {
			int id = Integer.parseInt(newdayEvent.getId());
			
			if(id == 0) {
				getBasicMessageLabel().setVisible(true);
				getButtonPanel().getDelete().setEnabled(false);
				//Radio button with "Yes" is selected.
				getYesRB().setSelected(true);
			}
		}catch (NumberFormatException e) {
			// no numeric id
		}
	}

	/**
	 * Loads every command name and puts an empty entry at index 0, so nothing is preselected until
	 * the user chooses.
	 */
	public void fillCmdNames() {
		String[] items = getDataAccess().getNamesFromCommands();

		StringComboBoxModel model = new StringComboBoxModel();
		model.setItems(items);
		setCmdNameCBModel(model);

		getCmdNameCB().setModel(getCmdNameCBModel());
		getCmdNameCBModel().add(0, "");
	}

	/**
	 * Loads every migration task name with an empty entry at index 0, which the new-migration
	 * dialog selects so OK starts disabled.
	 */
	private void fillMigrationNames () {

		// Modell und dessen CB holen
		String[] items;
		items = getDataAccess().getMigrationTaskNames(); 

		StringComboBoxModel model = new StringComboBoxModel();
		model.setItems (items);
		setMigrationNamesCBModel(model);
		getMigrationNamesCB().setModel(getMigrationNamesCBModel());
		getMigrationNamesCBModel().add(0, "");
	}

	/**
	 * Fills the drive group field and the drive combobox for the selected media pool.
	 */
	private void fillMediaEntries() {
		getLaufwerksgruppeField().setText("");
		getLaufwerkCBModel().removeAllElements();

		// Drivegroup des gewählten Pools
		String name = (String)getMedienPoolCB().getSelectedItem();
		DriveGroup driveGroup = getDataAccess().getDriveGroup(name);
		if (driveGroup == null) return;						// nothing to do
		getLaufwerksgruppeField().setText(driveGroup.getGrpName());
		String holdGrp_id = driveGroup.getGrpId();

		// Laufwerksgruppen drives über die Gruppen-Id holen
		StringComboBoxModel model = new StringComboBoxModel();
		model.setItems (getDataAccess().getDriveNumsByGrpId(holdGrp_id));
		setLaufwerkCBModel(model);

		// Leereintrag vorne einfügen
		getLaufwerkCBModel().add(0, new String(" "));
		getLaufwerkCB().setModel(getLaufwerkCBModel());
		if (!getLaufwerkCBModel().isEmpty()) {
			getLaufwerkCB().setSelectedIndex(0);
		}
		getLaufwerkCB().repaint();
	}

	/**
	 * Lists all hardware drives in the task drive combo and selects the first, for restore dialogs
	 * where the pool does not restrict the drive.
	 */
	private void fillDriveCBModel() {
		getDriveCBModel().removeAllElements();

		StringComboBoxModel model = new StringComboBoxModel();
		model.setItems (getDataAccess().getDriveNumsFromHwDrives());
		setDriveCBModel(model);
		getTaskDriveCB().setModel(getDriveCBModel());
		if (!getDriveCBModel().isEmpty()) {
			getTaskDriveCB().setSelectedIndex(0);
		}
		getTaskDriveCB().repaint();
	}
	/**
	 * Fetch source drive from param restore.
	 * 
	 * @param rTask								instance of param restore (RESTORELINE)
	 * @return                                          drive to restore from (RestoreLine.Drive)
	 */
	private String getSourceDrive (String rTask) {
		// Drive aus Tabelle param restore lesen
		String result = getDataAccess().getDriveNumFromRestoreTasks(rTask);
		return result;
	}

	/**
	 * Fetch source Pool from param restore.
	 * 
	 * @param rTask								instance of param restore (RESTORELINE)
	 * @return                                          Pool to restore from (RestoreLine.SaveSet)
	 */
	private String getSourcePool (String rTask) {
		// Pool aus Tabelle param restore lesen
		String result = getDataAccess().getSaveSetFromRestoreTasks(rTask);
		return result;
	}

	/**
	 * Fills drive group, drives, interfaces and eligible labels for the selected pool from database.
	 */
	private void fillDriveGrp_and_Interfaces() {

		// Rebuilds the task panel's drive group field and its drive, interface and label combos
		// for the selected task pool. Drives come from the pool's drive group behind a blank
		// entry. Interfaces of that group prefer the user's default interface, then the group's
		// default, then the first. Labels list the pool's labels.
		getDriveGroupField().setText("");
		
		// Drivelist leeren und Anzeigen das nicht gefüllt wird.
		getDriveCBModel().removeAllElements();
		getTaskDriveCB().setSelectedItem(null);
		getTaskDriveCB().repaint();
		
		// Interfaceliste leeren und Anzeigen das nicht gefüllt wird.
		getInterfaceCBModel().removeAllElements();
		getTaskInterfaceCB().setSelectedItem(null);
		getTaskInterfaceCB().repaint();
		
		String holdGrp_id = (String)null;
		String name;
		DriveGroup driveGroup = null;
		String[] driveNums = null;

		// Drivegroup und -ID der aktuellen Pool holen
		name = (String)getTaskMedienPoolCB().getSelectedItem();
		if (name != null) {
			driveGroup = getDataAccess().getDriveGroup(name);
			if (driveGroup != null) {
				getDriveGroupField().setText(driveGroup.getGrpName());
				holdGrp_id = driveGroup.getGrpId();
			}
		}

		// Laufwerksgruppen drives über die Gruppen-Id holen
		StringComboBoxModel model = new StringComboBoxModel();
		if (holdGrp_id != null) driveNums = getDataAccess().getDriveNumsByGrpId(holdGrp_id);
		if (driveNums != null){
			String[] nums = getDataAccess().getDriveNumsByGrpId(holdGrp_id);
			if (nums != null) model.setItems (nums);
		}
		
		// Instanzwerte nur überschreiben wenn neue Daten vohanden.
		if (model != null && !model.isEmpty()) setDriveCBModel(model);

		// Leereintrag vorne einfügen
		getDriveCBModel().add(0, new String(" "));
		// When no drives were found, the model that was emptied above stays in place, so the combo
		// holds only the blank entry.
		getTaskDriveCB().setModel(getDriveCBModel());
		if (!getDriveCBModel().isEmpty()) {
			getTaskDriveCB().setSelectedIndex(0);
		}
		getTaskDriveCB().repaint();
		
		// Interfacelisten-CB fuellen
		if (driveGroup != null) {
			StringComboBoxModel model1 = new StringComboBoxModel();
			model1.setItems (getDataAccess().getINamesFromInterfaces(driveGroup.getGrpName()));
			if (model1 != null && !model1.isEmpty()) setInterfaceCBModel(model1);			// Instanzwerte ändern
		}

		// When no interfaces were found, the emptied model stays and the default selection below
		// is skipped.
		getTaskInterfaceCB().setModel(getInterfaceCBModel());
		if (!getInterfaceCBModel().isEmpty()) {
			String grpName = getDriveGroupField ().getText ();	// potentiellen Gruppennamen fuer den Defaultwert holen
	        String usersDefaultInterface
	                = Defaults.getDefaultInterface (dbConnection, grpName);	// auf der Clientseite nach dem Defaultinterface recherchieren
	        
	        if (usersDefaultInterface != null && usersDefaultInterface.length () > 0) {
	        	getTaskInterfaceCB ().setSelectedItem (usersDefaultInterface);	// als user's interface vorrangig setzen
	        } else {
				if (driveGroup == null) {
					getTaskInterfaceCB ().setSelectedIndex (0);		// Rueckfall auf den ersten Eintrag
				} else {
					// Defaultinterface aus der DriveGrp-Tabelle holen
		        	String defaultIName = driveGroup.getDefaultIName ();
		        	if (defaultIName != null && defaultIName.length () != 0) {
		        		getTaskInterfaceCB ().setSelectedItem (defaultIName);	// als default interface vorrangig setzen
		        	} else {
		        		getTaskInterfaceCB ().setSelectedIndex (0);		// Rueckfall auf den ersten Eintrag
		        	}
				}
			}		
		}

		getTaskInterfaceCB().repaint();

		//  Combobox für Permanent- und AppendLabels füllen
		String pool = (String)getTaskMedienPoolCB().getSelectedItem();
		// The final order is blank, GETOLDEST, then the pool's labels. Index 0, the blank entry,
		// is selected.
		StringComboBoxModel labelCBModel = new StringComboBoxModel();
		String[] items = getDataAccess().getLabelsFromMedia(pool);
		if (items != null) labelCBModel.setItems(items);
		labelCBModel.add(0, GETOLDEST);					// GETOLDEST vor die Labels setzen
		setLabelCBModel(labelCBModel);
		getLabelCBModel().add(0, new String(" "));
		getLabelCB().setModel(getLabelCBModel());
		if (!getLabelCBModel().isEmpty()) {
			getLabelCB().setSelectedIndex(0);
		}
		getLabelCB().repaint();
	}

	/**
	 * Prefers the next execution already stored in terms for the current schedule. Only when none
	 * exists is it computed locally.
	 */
	private void fillNextExec () {
		sesamLogger.debug("ScheduleDialog.fillNextExec() getCurrentSchedule()=" + getCurrentSchedule() + " dialogType=" + dialogType); //$NON-NLS-1$ //$NON-NLS-2$

		String nextExec = getDataAccess().getNextExecFromTerms(getCurrentSchedule());
		sesamLogger.debug("ScheduleDialog.fillNextExec() nextExec='" + nextExec +"'"); //$NON-NLS-1$ //$NON-NLS-2$

		if (nextExec == null || nextExec.length() == 0) {
			calculateNextExec();
		}
		else {
			Date d = DateUtils.timeStampStrToDate (nextExec);
			nextExec = DateUtils.dateToDateTimeStr (d);
			getNextExecDate().setText (nextExec);
		}
	}

	/**
	 * Diese Methode prüft ob der Text im als <code>JTextField</code>
	 * übergebenen Componenet, als ein Datum geparst werden kann.
	 * @return true
	 * 			Datum wurde erfolgreich geparst
	 * 		   false
	 * 			Datum wurde nicht erfolgreich geparst
	 */
	boolean doVerify(JComponent input) {
		// Parses with the default locale's medium date format. Empty text, or text that does not
		// parse, returns false.
		JTextField tf = (JTextField)input;
		String s = tf.getText();
		if ( s == null || s.length() == 0)
			return false;

		DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
		Date date = null;
		try {
			date = df.parse(s);
			return true;
		} catch (ParseException e) {
			sesamLogger.debug("ParseException parsing " + s + " do date."); //$NON-NLS-1$
			return false;
		}
	}

	/**
	 * On the weekly tab with no day ticked, OK and Apply are disabled; in every other case both
	 * are enabled.
	 */
	private void setButtons()
	{
		if (getBaseTabbedPane().getSelectedComponent() == getWeeklyPanel())
		{
			if (	!getWeeklyMoCB().isSelected() &&
					!getWeeklyDiCB().isSelected() &&
					!getWeeklyMiCB().isSelected() &&
					!getWeeklyDoCB().isSelected() &&
					!getWeeklyFrCB().isSelected() &&
					!getWeeklySaCB().isSelected() &&
					!getWeeklySoCB().isSelected()
			)
			{
				getOk().setEnabled(false);
				getApply().setEnabled(false);
				return;
			}
		}
		getOk().setEnabled(true);
		getApply().setEnabled(true);
	}

	/**
	 * Entry point for every recalculation; it does nothing after setRecalculate(false). The weekly
	 * tab uses doCalculateWeekly, all others doCalculate. Afterwards the term counts as newly
	 * calculated, and OK is enabled except in new media pool dialogs, which wait for an action
	 * choice.
	 */
	private void calculateNextExec() {
		if (!isRecalculate()) {
			return;
		}
		sesamLogger.debug("ScheduleDialog.calculateNextExec()"); //$NON-NLS-1$
		if (getBaseTabbedPane().getSelectedComponent() == this.getWeeklyPanel())
			doCalculateWeekly();
		else
			doCalculate();

		// set, that next exec is calculated newly and can be taken for storing at action performed
		setNewlyCalculated (true);
		// enable Ok-button except for a new media pool
		if (!dialogType.equals("mediapoolsNew")) {
			getOk().setEnabled(true);
		}
		getApply().setEnabled(true);
	}

	/**
	 * Three weeks of day markers indexed like Calendar.DAY_OF_WEEK (1 is Sunday, 7 is Saturday),
	 * repeated at +7 and +14. A scan that starts at any weekday can therefore look seven days
	 * ahead without wrapping. Index 0 is not a day.
	 */
	private char[] initPattern()
	{
		char pattern[] =	{'0', 's', 'm', 'd', 'm', 'd', 'f', 's',
				'S', 'M', 'D', 'M', 'D', 'F', 'S',
				's', 'm', 'd', 'm', 'd', 'f', 's', 's', 'm'
		};
		return pattern;
	}

	/**
	 * Marks each ticked weekday at its three positions, then walks blocks of repeatOffset * 7 *
	 * week count days from the begin date. In each block it scans the seven days from the begin
	 * weekday and takes the first marked day after server now. Example: begin Monday, Wednesday
	 * ticked, every 2 weeks: block 0 tries begin+2, block 1 begin+16.
	 */
	private void doCalculateWeekly()
	{
		boolean somethingSelected = false;
		char[] pattern = initPattern();

		int i = -1;
		if (getWeeklyMoCB().isSelected())
		{
			somethingSelected = true;
			i = 2;
			pattern[i] = '*'; pattern[7 + i] = '*'; pattern[14 + i] = '*';
		}
		if (getWeeklyDiCB().isSelected())
		{
			somethingSelected = true;
			i = 3;
			pattern[i] = '*'; pattern[7 + i] = '*'; pattern[14 + i] = '*';
		}
		if (getWeeklyMiCB().isSelected())
		{
			somethingSelected = true;
			i = 4;
			pattern[i] = '*'; pattern[7 + i] = '*'; pattern[14 + i] = '*';
		}
		if (getWeeklyDoCB().isSelected())
		{
			somethingSelected = true;
			i = 5;
			pattern[i] = '*'; pattern[7 + i] = '*'; pattern[14 + i] = '*';
		}
		if (getWeeklyFrCB().isSelected())
		{
			somethingSelected = true;
			i = 6;
			pattern[i] = '*'; pattern[7 + i] = '*'; pattern[14 + i] = '*';
		}
		if (getWeeklySaCB().isSelected())
		{
			somethingSelected = true;
			i = 7;
			pattern[i] = '*'; pattern[7 + i] = '*'; pattern[14 + i] = '*';
		}
		if (getWeeklySoCB().isSelected())
		{
			somethingSelected = true;
			i = 1;
			pattern[i] = '*'; pattern[7 + i] = '*'; pattern[14 + i] = '*';
		}

		// No ticked day shows "Never" and leaves term unchanged.
		if (!somethingSelected) {
			getNextExecDate().setText(LocalStrings.getString("ScheduleDialog.Textfield_Never")); //$NON-NLS-1$
			return;
		}

		if (!isFillDialogFinished)
			return;

		FormatedDate fd = new FormatedDate();
		Date dStart = (Date) getStartAdjuster().getValue();
		// The start spinner's hour, minute and seconds are read in local time with the deprecated
		// Date getters.
		int startHours = dStart.getHours();
		int startMinutes = dStart.getMinutes();
		int startSeconds = dStart.getSeconds();

		// Calculate start of repetition.

		GregorianCalendar begin = new GregorianCalendar();
		GregorianCalendar exec = new GregorianCalendar();

		int repeatOffset = 0;

		Date d = getBeginTextField().getDate();
		int beginDay = d.getDate();
		int beginMon = d.getMonth();
		int beginYea = d.getYear();
		begin.set(Calendar.YEAR, beginYea+1900 );
		begin.set(Calendar.MONTH, beginMon);
		begin.set(Calendar.DATE, beginDay);
		begin.set(Calendar.MINUTE, startMinutes);
		begin.set(Calendar.HOUR_OF_DAY, startHours);
		begin.set(Calendar.SECOND, startSeconds);

		GregorianCalendar now = new GregorianCalendar();
		// ask the server for the current date/time
		TimeService fdate = new CajoTimeAccess (dbConnection);
		String sCurrentDateTime = fdate.currentDateTime();
		// now comes from the server. Its seconds are zeroed, so a candidate in the current minute
		// does not count as after now.
		now = fd.toGregorianCalendar(sCurrentDateTime);
		now.set(Calendar.SECOND, 0);

		boolean found = false;
		while (! found) {
			// calculate the offset in days
			Integer weekVal = (Integer)getWeeklyAdjuster().getValue();
			int nDays = repeatOffset * 7 * weekVal;

			exec.set(Calendar.YEAR, begin.get(Calendar.YEAR));
			exec.set(Calendar.MONTH, begin.get(Calendar.MONTH));
			exec.set(Calendar.DATE, begin.get(Calendar.DATE) + nDays);
			exec.set(Calendar.MINUTE, begin.get(Calendar.MINUTE));
			exec.set(Calendar.HOUR_OF_DAY, begin.get(Calendar.HOUR_OF_DAY));
			exec.set(Calendar.SECOND, begin.get(Calendar.SECOND));

			int dayOfWeek = begin.get(Calendar.DAY_OF_WEEK);
			for (int pos = dayOfWeek; pos < dayOfWeek+7; pos++) {
				if (pattern[pos] != '*')
					continue;
				int offset = pos - dayOfWeek;
				// The offset is undone when the candidate is not in the future, so exec is back at
				// the block start for the next marked day.
				exec.add(Calendar.DATE, offset);
				if (exec.after(now))
					found = true;
				else
					exec.add(Calendar.DATE, -offset);
				if (found)
					break;
			}
			if (found)
				break;
			repeatOffset++;
		}

		Integer min = new Integer(exec.get(Calendar.MINUTE));
		Integer hou = new Integer(exec.get(Calendar.HOUR_OF_DAY));
		Integer day = new Integer(exec.get(Calendar.DATE));
		Integer mon = new Integer(exec.get(Calendar.MONTH) + 1);
		Integer yea = new Integer(exec.get(Calendar.YEAR));

		// term gets next_exec even when the end date makes the display show "Never".
		String converted = fd.toTermsDate(convertDate(min, hou, day, mon, yea));
		if (converted != null && !converted.equals("")) {
			term.setNextExec(converted);
		}
		// Blue marks a value that was computed, not read from the stored terms.
		getNextExecDate().setForeground(Color.blue.darker());

		boolean isValid = false;

		//check if it is already too far in the future
		if (getUseEndCheckBox().isSelected())
		{
			// The end date counts through 23:59:59 of its day; exec must lie before that,
			// otherwise "Never" is shown.
			GregorianCalendar end = new GregorianCalendar();
			String sEnd = fdate.currentDateTime();
			end = fd.toGregorianCalendar(sEnd);

			d = new Date();
			d=	getEndTextField().getDate();
			int endDay = d.getDate();
			int endMon = d.getMonth();
			int endYea = d.getYear();

			end.set(Calendar.DATE, endDay);
			end.set(Calendar.MONTH, endMon);
			end.set(Calendar.YEAR, endYea+1900);

			int endHour = 23;
			int endMin = 59;
			int endSec = 59;
			end.set(Calendar.HOUR_OF_DAY, endHour);
			end.set(Calendar.MINUTE, endMin);
			end.set(Calendar.SECOND, endSec);

			if (exec.before(end))
				isValid = true;
		}
		else isValid = true;

		if (isValid) {
			try {
				d = DateUtils.timeStampStrToDate(converted);
				String s = DateUtils.dateToDateTimeStr(d);
				getNextExecDate().setText(s);
			} catch (Exception err) {}
		}	
		else {
			getNextExecDate().setText(LocalStrings.getString("ScheduleDialog.Textfield_Never")); //$NON-NLS-1$
		}

		// getSpinnerHours adds 24 per day held in the seconds field. A duration of 1 day 02:30
		// adds 26 hours and 30 minutes to exec to give next_end.
		startHours = getSpinnerHours((Date)getDurationAdjuster().getValue());
		startMinutes = getSpinnerMinutes((Date)getDurationAdjuster().getValue());
		exec.add(Calendar.HOUR_OF_DAY, startHours);
		exec.add(Calendar.MINUTE, startMinutes);
		min = new Integer(exec.get(Calendar.MINUTE));
		hou = new Integer(exec.get(Calendar.HOUR_OF_DAY));
		day = new Integer(exec.get(Calendar.DATE));
		mon = new Integer(exec.get(Calendar.MONTH) + 1);
		yea = new Integer(exec.get(Calendar.YEAR));
		converted = fd.toTermsDate(convertDate(min, hou, day, mon, yea));
		if (!converted.equals("")) {
			term.setNextEnd(converted);
		}
	}

	private void traceExec (GregorianCalendar gCal) {
		Integer min = new Integer (gCal.get(Calendar.MINUTE));
		Integer hou = new Integer (gCal.get(Calendar.HOUR_OF_DAY));
		Integer day = new Integer (gCal.get(Calendar.DATE));
		Integer mon = new Integer (gCal.get(Calendar.MONTH)+1);
		Integer yea = new Integer (gCal.get(Calendar.YEAR));
		FormatedDate fd = new FormatedDate ();

		String converted = fd.toTermsDate(convertDate(min, hou, day, mon, yea));
		sesamLogger.debug("'* traceExec ' " + converted);
	}

	{
		sesamLogger = SesamLogger.getInstanceForClient();
	}

	
	// ***********************************************************************
	// calendar calculation upon dialog modification
	// ***********************************************************************

	private void doCalculate() {
		// Starts from server now, or the begin date when that is later, and moves to the first run
		// at the start time for the selected tab. Once and daily step forward when the start
		// already passed. Monthly and yearly pick the fixed or nth-weekday date of this period and
		// move one period on when it lies before begin or now. The result becomes next_exec, shown
		// unless past the end date, and exec plus duration becomes next_end.
		sesamLogger.debug("ScheduleDialog.doCalculate() isFillDialogFinished=" + isFillDialogFinished);
		if(isFillDialogFinished) {
			FormatedDate fd = new FormatedDate();
			// Start um welche Uhrzeit
			Date dStart = (Date) getStartAdjuster().getValue();
			int startHours = dStart.getHours();
			int startMinutes = dStart.getMinutes();
			int startSeconds = dStart.getSeconds();

			GregorianCalendar exec = new GregorianCalendar();
			TimeService fdate = new CajoTimeAccess(dbConnection);
			String sCurrentDateTime = fdate.currentDateTime();
			exec = fd.toGregorianCalendar(sCurrentDateTime);
			exec.set(Calendar.SECOND, 0);

			GregorianCalendar begin = new GregorianCalendar();
			String sBegin = fdate.currentDateTime();
			begin = fd.toGregorianCalendar(sBegin);
			Date d = new Date();

			// Date aus getBeginTextField herausholen
			d = getBeginTextField().getDate();
			// Without a begin date nothing is computed.
			if(d == null)
				return;
			int beginDay = d.getDate();
			int beginMon = d.getMonth();
			int beginYea = d.getYear();
			// begin also takes the time of day held by the begin field.
			begin.set(Calendar.DAY_OF_MONTH, beginDay);
			begin.set(Calendar.MONTH, beginMon);
			begin.set(Calendar.YEAR, beginYea + 1900);

			int beginHour = d.getHours();
			int beginMin = d.getMinutes();
			int beginSec = d.getSeconds();
			begin.set(Calendar.HOUR_OF_DAY, beginHour);
			begin.set(Calendar.MINUTE, beginMin);
			begin.set(Calendar.SECOND, beginSec);

			// exec becomes the later of server now and begin.
			if(begin.after(exec)) {
				exec.setTime(begin.getTime());
			}

			// start is exec's day at the start time; only the weekly branch compares against it.
			GregorianCalendar start = new GregorianCalendar();
			String sStart = fdate.currentDateTime();
			start = fd.toGregorianCalendar(sStart);
			start.setTime(exec.getTime());
			start.set(Calendar.HOUR_OF_DAY, startHours);
			start.set(Calendar.MINUTE, startMinutes);
			start.set(Calendar.SECOND, startSeconds);

			GregorianCalendar now = new GregorianCalendar();
			now = fd.toGregorianCalendar(sCurrentDateTime);
			now.set(Calendar.SECOND, 0);

			if(getBaseTabbedPane().getSelectedComponent() == getOncePanel()
					|| getBaseTabbedPane().getSelectedComponent() == getDailyPanel()) {
				exec.set(Calendar.HOUR_OF_DAY, startHours);
				exec.set(Calendar.MINUTE, startMinutes);
				exec.set(Calendar.SECOND, startSeconds);
				boolean beginAfterExec = begin.after(exec);
				boolean execBeforeNow = exec.before(now);

				// Once and daily-days add one day: now 10:00 with start 08:00 gives tomorrow
				// 08:00. Hours and minutes step one unit at a time, whatever the count, until exec
				// is not before now: start 08:15, now 10:40 gives 11:15.
				if(beginAfterExec || execBeforeNow) {
					if(getBaseTabbedPane().getSelectedComponent() == getOncePanel()) {
						exec.add(Calendar.DAY_OF_MONTH, 1);
					} else {
						if(getDailyDaysRB().isSelected()) {
							exec.add(Calendar.DAY_OF_MONTH, 1);
						}
						if(getDailyHoursRB().isSelected()) {
							while(exec.before(now)) {
								exec.add(Calendar.HOUR_OF_DAY, 1);
							}
						}
						if(getDailyMinutesRB().isSelected()) {
							while(exec.before(now)) {
								exec.add(Calendar.MINUTE, 1);
							}
						}
					}
				}

			} else if(getBaseTabbedPane().getSelectedComponent() == getWeeklyPanel()) {
				int[] dist0 = { 1, 2, 3, 4, 5, 6, 0 }; // Monday - Sunday
				int[] dist = { 0, 0, 0, 0, 0, 0, 0 };
				int[] sel = { 9, 9, 9, 9, 9, 9, 9 };
				int dow = exec.get(Calendar.DAY_OF_WEEK) - 1; // 0: Sunday; 1: Monday
				// ... 6: Saturday
				if(dow == 0) {
					dist = dist0;
				} else if(dow == 1) {
					dist = rotateArray(dist0, 1);
				} else if(dow == 2) {
					dist = rotateArray(dist0, 2);
				} else if(dow == 3) {
					dist = rotateArray(dist0, 3);
				} else if(dow == 4) {
					dist = rotateArray(dist0, 4);
				} else if(dow == 5) {
					dist = rotateArray(dist0, 5);
				} else if(dow == 6) {
					dist = rotateArray(dist0, 6);
				}

				// Falls die Zeit schon vorbei ist, fuer heute 7 setzen
				if(start.before(exec)) {
					for(int cnt = 0; cnt < dist.length; cnt++) {
						if(dist[cnt] == 0)
							dist[cnt] = 7;
					}
				}

				// Check the seven checkboxes for weekly and see which of them was checked
				if(getWeeklyMoCB().isSelected()) {
					sel[0] = dist[0]; // Monday
				}
				if(getWeeklyDiCB().isSelected()) {
					sel[1] = dist[1]; // Tuesday
				}
				if(getWeeklyMiCB().isSelected()) {
					sel[2] = dist[2]; // Wednesday
				}
				if(getWeeklyDoCB().isSelected()) {
					sel[3] = dist[3]; // Thursday
				}
				if(getWeeklyFrCB().isSelected()) {
					sel[4] = dist[4]; // Friday
				}
				if(getWeeklySaCB().isSelected()) {
					sel[5] = dist[5]; // Saturday
				}
				if(getWeeklySoCB().isSelected()) {
					sel[6] = dist[6]; // Sunday
				}

				// Look for the smallest number
				int i = 999;
				for(int cnt = 0; cnt < sel.length; cnt++) {
					if(sel[cnt] < i)
						i = sel[cnt];
				}
				exec.add(Calendar.DAY_OF_MONTH, i);
				exec.set(Calendar.HOUR_OF_DAY, startHours);
				exec.set(Calendar.MINUTE, startMinutes);

			} else if(getBaseTabbedPane().getSelectedComponent() == getMonthlyPanel()) {
				// Am festen Tag im Monat
				if(getMonthlyTagRB().isSelected()) {
					// The day is set directly, and the lenient calendar rolls a day such as 31 in
					// a 30-day month into the next month.
					exec.set(Calendar.DAY_OF_MONTH, ((Integer) getMonthlyTagAdjuster().getValue()).intValue());
					exec.set(Calendar.HOUR_OF_DAY, startHours);
					exec.set(Calendar.MINUTE, startMinutes);

					if(begin.after(exec) || now.after(exec)) {
						exec.add(Calendar.MONTH, 1);
					}
					// Am n-ten Wochentag im Monat
				} else {
					// Combo indices for the weekday and the occurrence go to
					// DateMaker.calculateDate. If that date is before begin or now, the next month
					// is computed instead.
					int year = exec.get(Calendar.YEAR);
					int month = exec.get(Calendar.MONTH);
					int dayIndex = getMonthlyAmWochentagCB().getSelectedIndex();
					int iterationIndex = getMonthlyAmErstenZweitenCB().getSelectedIndex();

					DateMaker dm = new DateMaker();
					exec = dm.calculateDate(year, month, dayIndex, iterationIndex);
					exec.set(Calendar.HOUR_OF_DAY, startHours);
					exec.set(Calendar.MINUTE, startMinutes);

					if(begin.after(exec) || now.after(exec)) {
						exec = dm.calculateDate(year, month + 1, dayIndex, iterationIndex);
						exec.set(Calendar.HOUR_OF_DAY, startHours);
						exec.set(Calendar.MINUTE, startMinutes);
					}
					// The offset is added after the date was chosen, so it can move the run into a
					// neighbouring month.
					if(useOffsetColumn)
						exec.add(Calendar.DAY_OF_MONTH, (Integer) getMonthlyRelOffsetAdjuster().getValue());
				}
			} else if(getBaseTabbedPane().getSelectedComponent() == getYearlyPanel()) {
				// am festen Datum in einem Jahr
				if(getYearlyAbsRB().isSelected()) {
					// Fixed day and month of this year at the start time; one year is added when
					// that lies before begin or now.
					exec.set(Calendar.DAY_OF_MONTH, ((Integer) getYearlyAbsErstenZweitenAdjuster().getValue())
							.intValue());
					exec.set(Calendar.MONTH, getYearlyAbsMonatCB().getSelectedIndex());
					exec.set(Calendar.HOUR_OF_DAY, startHours);
					exec.set(Calendar.MINUTE, startMinutes);

					if(begin.after(exec) || now.after(exec)) {
						exec.add(Calendar.YEAR, 1);
					}
					// Am n-ten Wochentag im gewaehlten Monat
				} else if(getYearlyRelRB().isSelected()) {
					// nth weekday of the chosen month this year, or next year when that already
					// passed; the offset is then added as for monthly.
					int year = exec.get(Calendar.YEAR);
					int month = getYearlyRelMonatCB().getSelectedIndex();
					int dayIndex = getYearlyRelWochentagCB().getSelectedIndex();
					int iterationIndex = getYearlyRelErstenZweitenCB().getSelectedIndex();

					DateMaker dm = new DateMaker();
					exec = dm.calculateDate(year, month, dayIndex, iterationIndex);
					exec.set(Calendar.HOUR_OF_DAY, startHours);
					exec.set(Calendar.MINUTE, startMinutes);

					if(begin.after(exec) || now.after(exec)) {
						exec = dm.calculateDate(year + 1, month, dayIndex, iterationIndex);
						exec.set(Calendar.HOUR_OF_DAY, startHours);
						exec.set(Calendar.MINUTE, startMinutes);
					}
					if(useOffsetColumn)
						exec.add(Calendar.DAY_OF_MONTH, (Integer) getYearlyRelOffsetAdjuster().getValue());
				}
			}
			// On the user defined tab the helper computes and reports the next execution. A
			// non-empty result replaces the value computed above, and the current schedule must
			// not be null.
			if(getBaseTabbedPane().getSelectedComponent() == getUserDefPanel() && gUDSD != null
					&& getCurrentSchedule().length() > 0) {
				gUDSD.vSetNextExec(getCurrentSchedule());
				// now get that next exec
				String nextExecConv = gUDSD.getNextExec(getCurrentSchedule());
				if(nextExecConv.length() > 0) {
					sesamLogger.debug("doCalculate() time get exec=" + nextExecConv);
					exec = gUDSD.setGregorCal(nextExecConv);
				}
			}
			// convert the calculated date in gregorian calendar data into a
			// date string in terms of conventions
			Integer min = new Integer(exec.get(Calendar.MINUTE));
			Integer hou = new Integer(exec.get(Calendar.HOUR_OF_DAY));
			Integer day = new Integer(exec.get(Calendar.DAY_OF_MONTH));
			Integer mon = new Integer(exec.get(Calendar.MONTH) + 1);
			Integer yea = new Integer(exec.get(Calendar.YEAR));
			// convertDate builds "yyyy/MM/dd HH:mm" with two-digit fields, e.g. hour 9 and minute
			// 5 become "09:05"; FormatedDate turns that into the terms format.
			String converted = fd.toTermsDate(convertDate(min, hou, day, mon, yea));
			sesamLogger.debug("doCalculate() converted next_exec date: " + converted);
			if(converted != null && !converted.equals(""))
				term.setNextExec(converted);

			getNextExecDate().setForeground(Color.blue.darker());
			boolean isValid = false;
			// Enddatum verwenden?
			if(getUseEndCheckBox().isSelected()) {
				GregorianCalendar end = new GregorianCalendar();
				String sEnd = fdate.currentDateTime();
				end = fd.toGregorianCalendar(sEnd);

				// Date aus getEndTextField herausholen
				d = getEndTextField().getDate();
				int endDay = d.getDate();
				int endMon = d.getMonth();
				int endYea = d.getYear();
				end.set(Calendar.DAY_OF_MONTH, endDay);
				end.set(Calendar.MONTH, endMon);
				end.set(Calendar.YEAR, endYea + 1900);

				int endHour = 23;
				int endMin = 59;
				int endSec = 59;
				end.set(Calendar.HOUR_OF_DAY, endHour);
				end.set(Calendar.MINUTE, endMin);
				end.set(Calendar.SECOND, endSec);

				if(exec.before(end)) {
					isValid = true;
				}
			} else {
				isValid = true;
			}

			// Woechentlich ist nur gueltig, wenn mindestens ein Wochentag ausgewaehlt ist
			if(isValid && getBaseTabbedPane().getSelectedComponent() == getWeeklyPanel()) {
				isValid = (getWeeklyMoCB().isSelected() || getWeeklyDiCB().isSelected()
						|| getWeeklyMiCB().isSelected() || getWeeklyDoCB().isSelected()
						|| getWeeklyFrCB().isSelected() || getWeeklySaCB().isSelected() || getWeeklySoCB()
						.isSelected());
			}
			if(isValid) {
				sesamLogger.debug("doCalculate() getNextExecDate().setText()=" + converted);
				try {
					d = DateUtils.timeStampStrToDate(converted);
					String s = DateUtils.dateToDateTimeStr(d);
					getNextExecDate().setText(s);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				getNextExecDate().setText(LocalStrings.getString("ScheduleDialog.Textfield_Never"));
			}

			// Berechne das next_end
			startHours = getSpinnerHours((Date) getDurationAdjuster().getValue());
			startMinutes = getSpinnerMinutes((Date) getDurationAdjuster().getValue());
			exec.add(Calendar.HOUR_OF_DAY, startHours);
			exec.add(Calendar.MINUTE, startMinutes);
			// convert the calculated date in gregorian calendar data into a
			// date string in terms of conventions
			min = new Integer(exec.get(Calendar.MINUTE));
			hou = new Integer(exec.get(Calendar.HOUR_OF_DAY));
			day = new Integer(exec.get(Calendar.DAY_OF_MONTH));
			mon = new Integer(exec.get(Calendar.MONTH) + 1);
			yea = new Integer(exec.get(Calendar.YEAR));
			converted = fd.toTermsDate(convertDate(min, hou, day, mon, yea));
			sesamLogger.debug("doCalculate() converted next_end date: " + converted);
			if(!converted.equals(""))
				term.setNextEnd(converted);
		}
	}

	// ***********************************************************************
	// Adds the tree element without transferring data
	// ***********************************************************************

	private void addTreeObject(IconNode fixParent) {
		// Re-adds an edited event under another schedule node after its schedule changed. The
		// label is the localized priority prefix, the priority, ") " and the object, and the type
		// string tells the tree which event kind it is.
		IconNode parentNode = fixParent;
		String label = "";
		String type = "";
		String id = "";

		if(dialogType.equals("taskProp")) {
			label = LocalStrings.getString("ScheduleDialog._Prio_") + taskEvent.getPriority() + ") "
					+ taskEvent.getObject();
			type = "taskevent";
			id = taskEvent.getId();
		}
		if(dialogType.equals("mediapoolsProp")) {
			label = LocalStrings.getString("ScheduleDialog._Prio_") + mediapoolsEvent.getPriority() + ") "
					+ mediapoolsEvent.getObject();
			type = "mediaevent";
			id = mediapoolsEvent.getId();
		}
		if(dialogType.equals("commandProp")) {
			label = LocalStrings.getString("ScheduleDialog._Prio_") + commandEvent.getPriority() + ") "
					+ commandEvent.getObject();
			type = "commandevent";
			id = commandEvent.getId();
		}
		if(dialogType.equals("migrationProp")) {
			label = LocalStrings.getString("ScheduleDialog._Prio_") + migrationEvent.getPriority() + ") "
					+ migrationEvent.getObject();
			type = "migrationevent";
			id = migrationEvent.getId();
		}
		treePanel.addObject(parentNode, label, true, type, id);
	}

	// ***********************************************************************
	// Adds the tree element to the current node of the JTree and, for new
	// schedules, to the JComboBox
	// ***********************************************************************
	private void addTreeObject() {
		// Adds a new schedule or event under the selected tree node. Task and media events created
		// from a task or pool node use the schedule name in the label, because the node itself
		// already names the object.
		IconNode parentNode = null;
		String label = "";
		String type = "";
		String id = "";
		// 1)
		if(dialogType.equals("scheduleNew")) {
			parentNode = treePanel.getSelectionPathNode();
			label = schedule.getName();
			type = "schedule";
		}
		// 2)
		if(dialogType.equals("taskNewAuftrag")) {
			parentNode = treePanel.getSelectionPathNode();
			label = LocalStrings.getString("ScheduleDialog._Prio_") + taskEvent.getPriority() + ") "
					+ schedule.getName();
			type = "taskevent";
			id = taskEvent.getId();
		}
		// 3)
		if(dialogType.equals("taskNew")) {
			parentNode = treePanel.getSelectionPathNode();
			label = LocalStrings.getString("ScheduleDialog._Prio_") + taskEvent.getPriority() + ") "
					+ taskEvent.getObject();
			type = "taskevent";
			id = taskEvent.getId();
		}

		// 4)
		if(dialogType.equals("restoreNew")) {
			parentNode = treePanel.getSelectionPathNode();
			label = LocalStrings.getString("ScheduleDialog._Prio_") + restoreEvent.getPriority() + ") "
					+ restoreEvent.getObject();
			type = "restoreevent";
			id = restoreEvent.getId();
		}
		// 5)
		if(dialogType.equals("migrationNew")) {
			parentNode = treePanel.getSelectionPathNode();
			label = LocalStrings.getString("ScheduleDialog._Prio_") + migrationEvent.getPriority() + ") "
					+ migrationEvent.getObject();
			type = "migrationevent";
			id = migrationEvent.getId();
		}
		// 6)
		if(dialogType.equals("mediapoolsNew")) {
			parentNode = treePanel.getSelectionPathNode();
			label = LocalStrings.getString("ScheduleDialog._Prio_") + mediapoolsEvent.getPriority() + ") "
					+ mediapoolsEvent.getObject();
			type = "mediaevent";
			id = mediapoolsEvent.getId();
		}
		// 7)
		if(dialogType.equals("mediapoolsNewComponent")) {
			parentNode = treePanel.getSelectionPathNode();
			label = LocalStrings.getString("ScheduleDialog._Prio_") + mediapoolsEvent.getPriority() + ") "
					+ schedule.getName();
			type = "mediaevent";
			id = mediapoolsEvent.getId();
		}
		// 8)
		if(dialogType.equals("commandNew")) {
			parentNode = treePanel.getSelectionPathNode();
			label = LocalStrings.getString("ScheduleDialog._Prio_") + commandEvent.getPriority() + ") "
					+ commandEvent.getObject();
			type = "commandevent";
			id = commandEvent.getId();
		}
		// 9)
		if(dialogType.equals("newdayNew")) {
			parentNode = treePanel.getSelectionPathNode();
			label = LocalStrings.getString("ScheduleDialog._Prio_") + newdayEvent.getPriority() + ") "
					+ newdayEvent.getObject();
			type = "newdayevent";
			id = newdayEvent.getId();
		}

		// tree work
		treePanel.addObject(parentNode, label, type, id);
		// combo box work
		if(dialogType.equals("scheduleNew")) {
			// New schedules also go into the schedule combo, so the next name check finds them and
			// they can be picked at once.
			getScheduleCBModel().addElement(label);
		}
	}

	// ***********************************************************************
	// Uebernimmt die Werte ins dataModel
	// ***********************************************************************

	private void putValuesToTables() {
		// Copies the dialog into schedule, the shown event and term. A new schedule takes the
		// filtered text field name. A migration start gets the immediate prefix plus the next free
		// id, so 41 as highest id gives prefix + "42". A property dialog keeps the old name in
		// schedule and the new one in new_name for the rename.
		sesamLogger.debug("ScheduleDialog.putValuesToTables() getCurrentSchedule(): '" + getCurrentSchedule() + "'");
		// 1) Wenn Schedule neu ist, wird der Name aus dem Textfeld uebernommen

		if(dialogType.equals("scheduleNew")) {
			String str = StringControl.standardStringFilter(getScheduleTextField().getText());
			setCurrentSchedule(str);
		}
		if(dialogType.equals("migrationStart")) {
			setCurrentSchedule(LocalStrings.getString("SaveDialog._Immediate") + getMaxIDString());
		}

		schedule.setName(getCurrentSchedule());

		// 2) Bei Eigenschaften den neuen Namen merken, der Schedule behaelt den alten
		if(dialogType.equals("scheduleProp")) {
			String str = StringControl.standardStringFilter(getScheduleTextField().getText());
			setCurrentSchedule(str);
			new_name = getCurrentSchedule();
			schedule.setName(selectedItemName);
		}

		// The schedule is filled before the event, and only the event of the first set showing
		// flag is filled.
		putValuesToScheduleTable();

		// Events der angezeigten Lasche uebernehmen
		if(showingTaskEventTab) {
			putValuesToTaskEventsTable(getCurrentSchedule());
		} else if(showingRestoreEventTab) {
			putValuesToRestoreEventsTable(getCurrentSchedule());
		} else if(showingMediaEventTab) {
			putValuesToMediapoolsEventsTable(getCurrentSchedule());
		} else if(showingCommandEventTab) {
			putValuesToCommandEventsTable(getCurrentSchedule());
		} else if(showingNewdayEventTab) {
			putValuesToNewdayEventsTable(getCurrentSchedule());
		} else if(showingMigrationEventTab) {
			putValuesToMigrationEventsTable(getCurrentSchedule());
		}
		term.setSchedule(getCurrentSchedule());
	}

	// Newday
	private void putValuesToNewdayEventsTable(String currSchedule) {
		newdayEvent.setSchedule(currSchedule);
		newdayEvent.setObject("SEP-SESAM"); // Nicht modifizierbar
		newdayEvent.setPriority(getNewdayLevel());
		if(useSuppressColumn) {
			if(getNewdaySuppressCB().isSelected()) {
				newdayEvent.setSuppress("1");
			} else
				newdayEvent.setSuppress("0");
		}
		newdayEvent.setOwner(Globals.getClipped("user")); // User, der das Event anlegt
	}

	// Migration
	private void putValuesToMigrationEventsTable(String currSchedule) {
		// A task changed in the detail dialog wins over the task loaded from the names combo.
		if(modifiedMigrationTask == null) {
			transferMigrationTaskToEventValues(getMigrationTask());
		} else {
			transferMigrationTaskToEventValues(modifiedMigrationTask);
		}
		getMigrationEvent().setSchedule(currSchedule);
		getMigrationEvent().setPriority(getMigrationLevelAdjuster().getValue().toString());
		if(useSuppressColumn) {
			if(getMigrationEventPanel().getSuppressCB().isSelected()) {
				getMigrationEvent().setSuppress("1");
			} else
				getMigrationEvent().setSuppress("0");
		}
		getMigrationEvent().setOwner(Globals.getClipped("user")); // User, der das Event anlegt
	}

	// Command
	private void putValuesToCommandEventsTable(String currSchedule) {
		// All four command fields must be filled; otherwise only a message is shown and
		// commandEvent keeps its earlier values. The command's details are updated together with
		// the event.
		if(!getCmdCommand().getText().equals("") && !getCmdUser().getText().equals("")
				&& !getCmdObject().getText().equals("") && !getCmdClient().getText().equals("")) {
			commandEvent.setSchedule(currSchedule);
			String str = StringControl.standardStringFilter(getCmdObject().getText());
			commandEvent.setObject(str);
			commandEvent.setPriority(getCmdLevel());
			if(useSuppressColumn) {
				if(getCmdSuppressCB().isSelected()) {
					commandEvent.setSuppress("1");
				} else
					commandEvent.setSuppress("0");
			}
			commandEvent.setOwner(Globals.getClipped("user")); // User, der das Event anlegt
			// Die Daten des Commands werden gleich mit uebernommen

			if(command == null) {
				command = getDataAccess().getCommand(commandEvent.getObject());
			}
			if(command != null) {
				command.setName(str);
				command.setType(getCmdType().getText());
				command.setHost(getCmdClient().getText());
				command.setUserName(getCmdUser().getText());
				command.setCommand(getCmdCommand().getText());
			}
		} else {
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("ScheduleDialog.Dialog_Please_select_a_command"),
					LocalStrings.getString("ScheduleDialog.Dialog_Command_event"), JOptionPane.INFORMATION_MESSAGE);
		}
	}

	
	
	
	private void putValuesToMediapoolsEventsTable(String currSchedule) {
		
		// Die Schedule
		mediapoolsEvent.setSchedule(currSchedule);
		
		// Die Aktion
		mediapoolsEvent.setAction(MediaActionConverter
				.getSelectedRbAction(getMediaEventPanel()));
		
		// Die Prioritaet
		mediapoolsEvent.setPriority(getMediaLevel());
		
		// Die Unterdrueckung
		if (useSuppressColumn) {
			if (getMediaSuppressCB().isSelected()) {
				mediapoolsEvent.setSuppress("1");
			} else {
				mediapoolsEvent.setSuppress("0");
			}
		}
		
		// Der Owner
		mediapoolsEvent.setOwner(Globals.getClipped("user")); //$NON-NLS-1$
		
		// Auf welchem Laufwerk wird mounten und countern moeglich ist, hier wird der Laufwerkname eingetragen
		// Achtung! Ist das Laufwerk " " ,so wird dieser Wert weggelassen
		String sDrive = (String)getLaufwerkCB().getSelectedItem();
		// No drive or the blank entry means the whole drive group: grp flag "1" and drive "null".
		// A real drive gives grp flag "0" and that drive.
		if (sDrive == null) { // Auch Gruppe?
			mediapoolsEvent.setGrpFlag("1");
			mediapoolsEvent.setDrive("null");
		} else {
			if (sDrive.compareTo(" ") == 0) { // Auch Gruppe.
				mediapoolsEvent.setGrpFlag("1");
				mediapoolsEvent.setDrive("null");
			} else{
				mediapoolsEvent.setGrpFlag("0");
				mediapoolsEvent.setDrive(sDrive);
			}
		}
		
		// Anzahl Volumes
		mediapoolsEvent.setMCount(getAnzahl());
		
		// Label
		String optionText = getOptionsField().getText().trim();
		// Free text in the options field wins. Otherwise the hidden model entry at the combo's
		// selected index is stored, and a blank entry or GETOLDEST is stored as "null".
		if (optionText.length() > 0) {
			mediapoolsEvent.setLabel(optionText);
		} else {
			int selectedIndex = getBandlabelCB().getSelectedIndex();
			String s = (String)hiddenLabelCBModel.getElementAt(selectedIndex);
			if (s==null || s.length()==0) {
				mediapoolsEvent.setLabel("null");
			} else {
				if (s.equals(GETOLDEST)) {
					mediapoolsEvent.setLabel("null");
				} else {
					mediapoolsEvent.setLabel(s);
				}
			}
		}
		
		// Ersatz Label
		String emergency = (String)getErsatzlabelCB().getSelectedItem();
		if (emergency != null) {
			if (emergency.equals(GETOLDEST)) {
				mediapoolsEvent.setEmergency("null");
			} else {
				mediapoolsEvent.setEmergency(emergency);
			}
		}
		
		// Medienpool, Object-Feld
		if (dialogType.equals("mediapoolsNewComponent")) {
			mediapoolsEvent.setObject(selectedItemName);
		} else {
			mediapoolsEvent.setObject((String)getMedienPoolCB().getSelectedItem());
		}
	}
	
	/**
	 * Copies the source panel and the task panel into restoreEvent. Migration types take the pool
	 * from the destination pool combo, plain restores take the pool list of the source panel.
	 * Listmode is always empty.
	 */
	private void putValuesToRestoreEventsTable(String currSchedule) {
		
		RestoreTaskEventPanel p = getRestoreTaskEventPanel();
		
		// Objektname
		restoreEvent.setObject(p.getRestoreTaskname());
		
		// Die Schedule
		restoreEvent.setSchedule(currSchedule);
		
		// Prioritaet
		restoreEvent.setPriority(getTaskLevel());
		
		// Der Owner
		restoreEvent.setOwner(Globals.getClipped("user")); //$NON-NLS-1$
		
		// Suppress
		restoreEvent.setSuppress(getSuppress());
		
		// Laufwerk
		restoreEvent.setDriveNum(getDrive());
		
		// Interface
		restoreEvent.setIName(getInterface());
		
		// No Parameter
		restoreEvent.setListmode(new String(""));
		
		// absolute
		restoreEvent.setAbsoluteFlag(p.getAbsoluteFlag());
		
		// savesets von
		restoreEvent.setSavesetStart(p.getSavesetStart());
		
		// Savesets bis
		restoreEvent.setSavesetEnd(p.getSavesetEnd());
		
		// jung/alt
		restoreEvent.setMinMax(p.getMinMax());
		
		// Sichtdatum von
		restoreEvent.setDateStart(p.getSichtagStart());
		
		// Sichtdatum bis
		restoreEvent.setDateEnd(p.getSichtagEnd());
		
		// Status
		restoreEvent.setState(p.getStatus());
		
		// CFDITtypes
		restoreEvent.setCfdiType(p.getCFDITtypes());
		
		// Mediapools
		if (dialogType.startsWith("migration")) {
			restoreEvent.setMediaPools(getTaskMediaPool());
		} else {
			restoreEvent.setMediaPools(p.getPools());
		}
		
		// Media tolerance
		restoreEvent.setMediaTolerance(p.getToleranz());
		
		// Media preference
		restoreEvent.setMediaPreference(p.getPreferenz());
		
	}
	
	/**
	 * Copies the task panel into taskEvent. The backup type letter gets H for online or C for
	 * offline, so DIFF with offline gives "DC". An empty pool falls back to the first pool in the
	 * combo.
	 */
	private void putValuesToTaskEventsTable(String currSchedule) {
		
		// Die Schedule
		taskEvent.setSchedule(currSchedule);
		
		// Prioritaet
		taskEvent.setPriority(getTaskLevel());
		
		// Suppress
		if (useSuppressColumn) taskEvent.setSuppress(getSuppress());
		
		// Owner
		taskEvent.setOwner(Globals.getClipped("user")); //$NON-NLS-1$
		
		// Full-/Differential/Increment/Copy
		String s = (String)getTaskfdicCB().getSelectedItem();
		String fdiTyp = "";
		if (s.equals("FULL")) { //$NON-NLS-1$
			fdiTyp = "F"; //$NON-NLS-1$
		} else if (s.equals("DIFF")){ //$NON-NLS-1$
			fdiTyp = "D"; //$NON-NLS-1$
		} else if (s.equals("INC ")){ //$NON-NLS-1$
			fdiTyp = "I"; //$NON-NLS-1$
		} else if (s.equals("COPY")){ //$NON-NLS-1$
			fdiTyp = "C"; //$NON-NLS-1$
		} 
		// Online/Onsite
		if (!fdiTyp.equals("")) { //$NON-NLS-1$
			if (getOnoffCB().getSelectedItem() != null) {
				String onoff = getOnoffCB().getSelectedItem().toString();
				if (onoff.equals("online")) { //$NON-NLS-1$
					fdiTyp = fdiTyp + "H"; //$NON-NLS-1$
				} else if (onoff.equals("offline")) { //$NON-NLS-1$
					fdiTyp = fdiTyp + "C"; //$NON-NLS-1$
				}
			}
			taskEvent.setFdiTyp(fdiTyp);
		}
		
		// Mediendpool
		String m = (String)getTaskMedienPoolCB().getSelectedItem();
		if (m != null && !m.equals("")) { //$NON-NLS-1$
			taskEvent.setMediaPool(m);
		} else {
			taskEvent.setMediaPool((String)getTaskMedienPoolCB().getItemAt(0));
		}
		
		// Band Label
		String l = (String)getLabelCB().getSelectedItem();
		if (l != null && l != "") { //$NON-NLS-1$
			taskEvent.setLabel(l);
		} else {
			taskEvent.setLabel("");
		}
		
		// Das Laufwerk
		taskEvent.setDriveNum(getDrive());
		// Das Interface
		taskEvent.setIName(getInterface());
		
		// For this type the group flag is always "0"; the tree item and icon are only logged.
		if (dialogType.equals("newTermForSchedu")) {
			sesamLogger.debug("putValuesToTables() selectedIconName=" + selectedIconName); //$NON-NLS-1$
			
			// Nur Tasks, keine Gruppen
			taskEvent.setGrpFlag("0");
			
			String itemName = treePanel.getSelectedNodeString();
			String iconValue = treePanel.getSelectionPathNode().getIconValue();
			sesamLogger.debug("putValuesToTables() itemName=" + itemName); //$NON-NLS-1$
			sesamLogger.debug("putValuesToTables() iconValue=" + iconValue); //$NON-NLS-1$
		} else if (dialogType.equals("taskNewAuftrag")) {
			// Auftragsgruppe?
			if (selectedIconName.startsWith("task")) {
				taskEvent.setGrpFlag("0");
			} else if (selectedIconName.equals("tskgroup")) {
				taskEvent.setGrpFlag("1");
			}
			
			// Der Objektname
			taskEvent.setObject(selectedItemName);
			
		} else if (dialogType.equals("taskNew")) {
			
			// grpFlag:
			if (getTaskAuftragRB().isSelected()) {
				taskEvent.setGrpFlag("0");
				taskEvent.setObject((String)getTaskAuftragCB().getSelectedItem());
			} else {
				taskEvent.setGrpFlag("1");
				taskEvent.setObject((String)getTaskAuftragsgruppeCB().getSelectedItem());
			}
			
		}
	}
	
	/**
	 * Writes the tab state into schedule: cyc flag "0" for the once tab, else "1"; base and count
	 * for the tab (DAY, HOU or MIN, WEE with seven 0/1 flags, MON, YEA, or USR with count 1); exec
	 * with start "hh:mm" and duration; the abs flag, which defaults to "0"; then start date and
	 * end date, or "null".
	 */
	private void putValuesToScheduleTable() {
		
		// Einmalig oder Cyclisch
		if (getBaseTabbedPane().getSelectedComponent() == getOncePanel()) {
			schedule.setCycFlag("0");
		} else {
			schedule.setCycFlag("1");
		}
		
		// Wenn nur einmal ausgefuehrt wird braucht kein Base/Zaehler angegeben werden
		// Wenn cyclisch wird also nach Tag, monat... unterschieden
		if (getBaseTabbedPane().getSelectedComponent() == getDailyPanel()) {
			// Pbase und Count
			if (getDailyDaysRB().isSelected()) {
				schedule.setPBase("DAY"); //$NON-NLS-1$
				String s = getDailyDaysAdjuster().getValue().toString();
				schedule.setPCount(s);
			} else if (getDailyHoursRB().isSelected()) {
				schedule.setPBase("HOU"); //$NON-NLS-1$
				String s = getDailyHoursAdjuster().getValue().toString();
				schedule.setPCount(s);
			} else if (getDailyMinutesRB().isSelected()) {
				schedule.setPBase("MIN"); //$NON-NLS-1$
				String s = getDailyMinutesAdjuster().getValue().toString();
				schedule.setPCount(s);
			}
			
		} else if (getBaseTabbedPane().getSelectedComponent() == getWeeklyPanel()) {
			// Pbase und Count
			schedule.setPBase("WEE"); //$NON-NLS-1$
			String s = getWeeklyAdjuster().getValue().toString();
			schedule.setPCount(s);
			
			// Mo - So
			if (getWeeklyMoCB().isSelected()) {
				schedule.setMo("1"); //$NON-NLS-1$
			} else {
				schedule.setMo("0"); //$NON-NLS-1$
			}
			if (getWeeklyDiCB().isSelected()) {
				schedule.setTu("1"); //$NON-NLS-1$
			} else {
				schedule.setTu("0"); //$NON-NLS-1$
			}
			if (getWeeklyMiCB().isSelected()) {
				schedule.setWe("1"); //$NON-NLS-1$
			} else {
				schedule.setWe("0"); //$NON-NLS-1$
			}
			if (getWeeklyDoCB().isSelected()) {
				schedule.setTh("1"); //$NON-NLS-1$
			} else {
				schedule.setTh("0"); //$NON-NLS-1$
			}
			if (getWeeklyFrCB().isSelected()) {
				schedule.setFr("1"); //$NON-NLS-1$
			} else {
				schedule.setFr("0"); //$NON-NLS-1$
			}
			if (getWeeklySaCB().isSelected()) {
				schedule.setSa("1"); //$NON-NLS-1$
			} else {
				schedule.setSa("0"); //$NON-NLS-1$
			}
			if (getWeeklySoCB().isSelected()) {
				schedule.setSu("1"); //$NON-NLS-1$
			} else {
				schedule.setSu("0"); //$NON-NLS-1$
			}
			
		} else if (getBaseTabbedPane().getSelectedComponent() == getMonthlyPanel()) {
			// PBase
			schedule.setPBase("MON"); //$NON-NLS-1$
			
			// absolute/relative Monate
			if (getMonthlyTagRB().isSelected()) {
				// absolut Monate
				schedule.setAbsFlag("1"); //$NON-NLS-1$
				// Tag
				String s1 = getMonthlyTagAdjuster().getValue().toString();
				schedule.setDayOfMth(s1);
				// Monate
				String s2 = getMonthlyMonateAdjuster().getValue().toString();
				schedule.setPCount(s2);
			} else if (getMonthlyMonatRB().isSelected()) {
				// relative Monate
				
				// Die wievielte Woche?
				int i = getMonthlyAmErstenZweitenCB().getSelectedIndex();
				// Index 4 ("last") is stored as -1 and the others as index + 1, so the second
				// entry gives "2".
				if (i==4) {
					// Wenn 'letzte' ausgewaehlt wurde muss in der Datenbank
					// -1 stehen
					i = -1;
				} else {
					// Arrayindizies beginnen bei null, deswegen plus 1
					i++;
				}
				String s0 = (new Integer(i)).toString();
				schedule.setWkOfMth(s0);
				
				// Absolute Monate = nein
				schedule.setAbsFlag("0"); //$NON-NLS-1$
				
				// Wochentagname
				String sDayOfWeek = convertDay((String)getMonthlyAmWochentagCB().getSelectedItem());
				schedule.setDayOfWk(sDayOfWeek);
				
				// Monate
				String s1 = getMonthlyAmMonateAdjuster().getValue().toString();
				schedule.setPCount(s1);
				
				// Day Offset
				if (useOffsetColumn) {
					String s2 = getMonthlyRelOffsetAdjuster().getValue().toString();
					schedule.setDayOffset(s2);
				}
			}
		} else if (getBaseTabbedPane().getSelectedComponent() == getYearlyPanel()) {
			// PBase
			schedule.setPBase("YEA"); //$NON-NLS-1$
			
			if (getYearlyAbsRB().isSelected()) {
				// absolut Jahre
				schedule.setAbsFlag("1"); //$NON-NLS-1$
				// Tag
				String s1 = getYearlyAbsErstenZweitenAdjuster().getValue().toString();
				schedule.setDayOfMth(s1);
				// Monate
				String s2 = (new Integer(getYearlyAbsMonatCB().getSelectedIndex() + 1)).toString();
				schedule.setMthOfYea(s2);
				// Jahre
				String s3 = getYearlyAbsJahreAdjuster().getValue().toString();
				schedule.setPCount(s3);
			} else {
				// relative Jahre
				
				// Welche Woche?
				int i = getYearlyRelErstenZweitenCB().getSelectedIndex();
				if (i==4) {
					// Wenn 'letzte' ausgewaehlt wurde muss in der Datenbank
					// -1 stehen
					i = -1;
				} else {
					// Arrayindizies beginnen bei null, deswegen plus 1
					i++;
				}
				
				// Absolute Jahre = nein
				schedule.setAbsFlag("0"); //$NON-NLS-1$
				
				// Die wievielte Woche?
				String s0 = (new Integer(i)).toString();
				schedule.setWkOfMth(s0);
				
				// Welcher Wochentag?
				String s1 = (String)getYearlyRelWochentagCB().getSelectedItem();
				schedule.setDayOfWk(convertDay(s1));
				
				// Monate
				String s2 = (new Integer(getYearlyRelMonatCB().getSelectedIndex() + 1)).toString();
				schedule.setMthOfYea(s2);
				
				// Jahre
				String s3 = getYearlyRelJahreAdjuster().getValue().toString();
				schedule.setPCount(s3);
				
				// Day Offset
				if (useOffsetColumn) {
					String s4 = getYearlyRelOffsetAdjuster().getValue().toString();
					schedule.setDayOffset(s4);
				}
			}
		} else if (getBaseTabbedPane().getSelectedComponent() == getUserDefPanel()) {
			// PBase
			schedule.setPBase("USR"); //$NON-NLS-1$
			schedule.setPCount("1"); //$NON-NLS-1$
		}
		
		// Nur starten wenn Exec auf Ja steht.
		if (getYesRB().isSelected()) {
			schedule.setExec("1"); //$NON-NLS-1$
			String sStart = getSpinnerValue((Date)getStartAdjuster().getValue());
			schedule.setStartTime(sStart);
			// Hours are not padded and minutes get a leading zero, so 26 hours and 5 minutes give
			// "26:05" and 6 hours give "6:00".
			int durationHours = ScheduleCalculator.getSpinnerHours((Date)getSchedulePanel().getDurationAdjuster().getValue());
			int durationMinutes = ScheduleCalculator.getSpinnerMinutes((Date)getSchedulePanel().getDurationAdjuster().getValue());
			String possibleZero = "";
			if (durationMinutes < 10)
				possibleZero = "0";
			String sDuration = String.valueOf(durationHours) + ":" + possibleZero + String.valueOf(durationMinutes);
			schedule.setDuration(sDuration);
		} else {
			schedule.setExec("0"); //$NON-NLS-1$
		}
		
		// AbsFlag auf "0" setzen, falls kein Wert vorhanden
		String str = schedule.getAbsFlag();
		if (str==null) {
			schedule.setAbsFlag("0");
		} else if (str.equals("")) {
			schedule.setAbsFlag("0");
		}
		
		// Startdatum
		new FormatedDate();
		Date startDate = getBeginTextField().getDate();
		
		// Without a begin date the method stops here, and the stored start and end dates keep
		// their previous values.
		if (startDate == null)
		    return;
		
		schedule.setStartDate(DateUtils.dateToTableFormat(startDate));
		
		// Enddatum
		if (getUseEndCheckBox().isSelected()) {
			String endDate = DateUtils.dateToTableFormat(getEndTextField().getDate());
			if (endDate == null)
			    return;
			schedule.setEndDate(endDate);
		} else {
			schedule.setEndDate("null");
		}
	}
	
	
	/**
	 * Hours plus 24 for every day held in the seconds field: 1 day 02:30 gives 26.
	 */
	private int getSpinnerHours(Date d) {
		int ss = d.getSeconds();
		int hh = d.getHours();
		hh += ss*24;
		return hh;
	}
	
	private int getSpinnerMinutes(Date d) {
		int mm = d.getMinutes();
		return mm;
	}
	
	/**
	 * Formats hour and minute as zero-padded "hh:mm", e.g. 9:05 gives "09:05". The day count in
	 * the seconds field is left out, since start times carry none.
	 */
	private String getSpinnerValue(Date d) {
		int ss = d.getSeconds();
		int hh = d.getHours();
		int mm = d.getMinutes();
		
		StringBuffer sb = new StringBuffer();
		if (hh < 10) sb.append("0");
		sb.append(hh);
		sb.append(":");
		if (mm < 10) sb.append("0");
		sb.append(mm);
		
		return sb.toString();
	}
	
	
	
	
	/**
	 * Erstellt ein SQL-Statement, das die Zeilen der Tabelle zaehlt, deren
	 * Spalten mit den Werten des Events uebereinstimmen.
	 * 
	 * @param t		Table: Die Tabelle mit dem Event (z.B. commandTable) 
	 * @param tableName Tabellenname (z.B. 'command')
	 * @param filterKey Name der Spalte die von count() nicht beachtet werden soll
	 * @return Das SQL-Statement
	 */
	String setDynamicQuery(Table t, String tableName, String filterKey) {
		// Builds "SELECT count(*) FROM <table> WHERE a='x' AND b IS null" from every column of t
		// with a non-empty name and value, except filterKey. The value "null" becomes IS null,
		// single quotes in values are doubled, and columns follow the order of t.col.keys().
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT count(*) FROM ");
		sb.append(tableName);
		sb.append(" WHERE ");
		Enumeration keys = t.col.keys();
		while (keys.hasMoreElements()) {
			String key = (String)keys.nextElement();
			String val = (String)t.col.get(key);
			if (key != null && val != null) {
				if (!key.equals("") && !val.equals("")) { //$NON-NLS-1$ //$NON-NLS-2$
					// Die Filterspalte soll ignoriert werden
					if (key.compareTo(filterKey) != 0) {
						sb.append(key);
						if (val.equals("null")) { //$NON-NLS-1$
							sb.append(" IS null"); //$NON-NLS-1$
						} else {
							sb.append("='"); //$NON-NLS-1$
							// Hochkommas im Wert verdoppeln
							sb.append(val.replace("'", "''"));
							sb.append("'"); //$NON-NLS-1$
						}
						sb.append(" AND "); //$NON-NLS-1$
					}
				}
			}
		}
		String query = sb.toString();
		// Removes the trailing " AND ", which is five characters long.
		query = query.substring(0, query.length()-5);
		
		return query;
	}
	
	/**
	 * Uebernimmt die Werte des Dialogs in die internen Tabellen und aktualisiert
	 * bzw. fuegt die Schedule und die Events der angezeigten Reiter ein
	 * (doScheduleTableUpdate, doTableUpdate). Anschliessend wird der Termin
	 * neu berechnet und gespeichert.
	 * 		
	 * @return	true bedeutet, dass ein inserted wurde, wenn geupdatet wird -> false
	 */
	boolean changeBase() {
		// isNewlyInserted ends up as the result of the last insert that ran; with an event tab
		// shown, that is the event's insert, not the schedule's.
		boolean isNewlyInserted = false;
		sesamLogger.debug("ScheduleDialog.changeBase() doScheduleTableUpdate=" //$NON-NLS-1$
				+ doScheduleTableUpdate + ", doTableUpdate=" + doTableUpdate); //$NON-NLS-1$
		
		// Alle Eintragungen die aktualisiert werden sollen
		// in den internen Tabellen setzen
		putValuesToTables();
		
		// Erst schedule durchfuehren
		if (doScheduleTableUpdate) {
			// The schedule row is written before the event row.
			updateScheduleTable();
		} else { 
			isNewlyInserted = insertScheduleTable();
		}
		
		// Jetzt die einzelnen Events testen
		
		if (showingTaskEventTab) {
			if (doTableUpdate) {
				updateTaskEventsTable();
			} else { 
				isNewlyInserted = insertTaskEventsTable();
			}
		}
		
		if (showingRestoreEventTab) {
			if (doTableUpdate) {
				updateRestoreEventsTable();
			} else {
				isNewlyInserted = insertRestoreEventsTable();
			}
		}
		
		if (showingMediaEventTab) {
			if (doTableUpdate) {
				updateMediapoolsEventsTable();
			} else {
				isNewlyInserted = insertMediapoolsEventsTable();
			}
		}
		
		if (showingCommandEventTab) {
			if (doTableUpdate) {
				updateCommandEventsTable();
			} else {
				isNewlyInserted = insertCommandEventsTable();
			}
		}
		
		if (showingMigrationEventTab) {
			if (doTableUpdate) {
				updateMigrationEventsTable();
			} else {
				isNewlyInserted = insertMigrationEventsTable();
			}
		}
		
		if (showingNewdayEventTab) {
			if (doTableUpdate) {
				updateNewdayEventsTable();
			} else {
				isNewlyInserted = insertNewdayEventsTable();
			}
		}
		
		// Den Wert im Objekt jetzt neu berechnen
		sesamLogger.debug("update table terms");
		// The term is recomputed once more. Without a term id only the exec times of the
		// schedule's terms are updated; otherwise the whole term row is stored.
		calculateNextExec();
		if (term.getId()==null || term.getId().length()==0) {
			getDataAccess().updateTermsExec(term.getNextExec(), term.getNextEnd(), term.getSchedule());
		} else {
			getDataAccess().updateTerm(term);
		}
		
		return isNewlyInserted;
	}
	
	
	
	
	/**
	 * The new id is the highest terms id plus 1 and is shared by the event and its term, so the
	 * term points at the event. If an event with that id already exists, nothing is stored and
	 * false is returned. Returns true only when both event and term were stored.
	 */
	private boolean insertNewdayEventsTable() {
		// Die hoechste ID ermitteln
		String id = getMaxIDString();
		
		// Die neue ID die hoechste + 1
		newdayEvent.setId(id);
		
		// Die neue ID der Schedule mitgeben
		// -> Termin wird auf das NewdayEvent zeigen
		term.setId(id);
		
		// Vor dem einfuegen ueberpruefen, ob ein Event mit
		// dieser ID schon besteht
		NewdayEvent duplicate = getDataAccess().getNewdayEvent(id);
		if (duplicate != null) {
			// EventID schon vorhanden
			return false;
		}
		
		newdayEvent.setInsert(true);
		
		boolean result1 = getDataAccess().storeNewdayEvent(newdayEvent);
		
		// Einfuegen in Table terms
		term.setId(id);
		term.setType("N");
		calculateNextExec();
		term.setOriginalId(id);
		term.setInsert(true);
		
		
		boolean result2 = getDataAccess().storeTerm(term);
		
		if (result1 && result2) {
			return true;
		}
		return false;
	}
	
	/**
	 * Updates the newday event and its term, whose original id is its own id; true only when both
	 * stores succeed.
	 */
	private boolean updateNewdayEventsTable() {
		newdayEvent.setUpdate(true);
		
		boolean result1 = getDataAccess().storeNewdayEvent(newdayEvent);
		
		calculateNextExec();
		term.setOriginalId(term.getId());
		term.setUpdate(true);
		
		boolean result2 = getDataAccess().storeTerm(term);
		
		if (result1 && result2) {
			return true;
		}
		return false;
	}
	
	/**
	 * Erstellt den Eintrag in der Tabelle command und den
	 * dazugehoerigen Termin.
	 * 
	 * @return	true, wenn CommandEvent und Termin eingefuegt wurden;
	 * 			false, wenn die ID schon vergeben ist oder das Insert fehlschlug.
	 */
	private boolean insertCommandEventsTable() {
		// Die hoechste ID ermitteln
		String id = getMaxIDString();
		
		// Die neue ID die hoechste + 1
		commandEvent.setId(id);
		// Die neue ID der Schedule mitgeben
		// -> Termin wird auf das CommandEvent zeigen
		term.setId(id);
		
		// Type eintragen
		if (command != null) {
			// The command gets type "X" as well, the same type the term of a command event gets.
			command.setType("X");
		}
		
		// Vor dem einfuegen ueberpruefen ob ein Event mit dieser ID schon
		// besteht. Wenn true wird keine neue Zeile in die Terms eingetragen
		// -> false geht zurueck
		CommandEvent duplicate = getDataAccess().getCommandEvent(id);
		if (duplicate != null) {
			// Eintrag mit dieser ID in der Tabelle commands vorhanden
			return false;
		}
		
		commandEvent.setOriginalId(commandEvent.getId());
		commandEvent.setInsert(true);
		
		boolean result1 = getDataAccess().storeCommandEvent(commandEvent);
		
		// Einfuegen in Table terms
		// Die neue ID der Schedule mitgeben
		// -> Termin wird auf das CommandEvent zeigen; siehe oben
		term.setId(id);
		term.setType("X");
		calculateNextExec();
		term.setOriginalId(id);
		term.setInsert(true);
		
		boolean result2 = getDataAccess().storeTerm(term);
		
		if (result1 && result2) {
			return true;
		}
		return false;
	}
	
	/**
	 * Fuegt ein neues Migration-Event in Event- und Termintabelle ein.
	 * @return true Nur wenn Migration-Eintrag erfolgreich war
	 */
	private boolean insertMigrationEventsTable() {
		// Die hoechste ID ermitteln
		String id = getMaxIDString();
		
		// Die neue ID die hoechste + 1
		getMigrationEvent().setId(id);
		// Die neue ID der Schedule mitgeben
		// -> Termin wird auf das MigrationEvent zeigen
		term.setId(id);
		
		// Vor dem einfuegen ueberpruefen ob ein Event mit dieser ID schon
		// besteht. Wenn true wird keine neue Zeile in die Terms eingetragen
		// -> false geht zurueck
		MigrationEvent duplicate = getDataAccess().getMigrationEvent(id);
		if (duplicate != null) {
			// Eintrag mit dieser ID bei den Migration-Events vorhanden
			return false;
		}
		
		getMigrationEvent().setOriginalId(getMigrationEvent().getId());
		getMigrationEvent().setInsert(true);
		
		boolean result1 = getDataAccess().insertMigrationEvent(getMigrationEvent());
		
		// The term is stored only when inserting the migration event succeeded; otherwise false is
		// returned and no term is written.
		if (result1) {
			// Einfuegen in Table terms
			// -> Termin wird auf das MigrationEvent zeigen; siehe oben
			term.setType("C");
			calculateNextExec();
			term.setOriginalId(id);
			term.setInsert(true);
			
			return getDataAccess().storeTerm(term);
		}
		return false;
	}
	
	/**
	 * Updates the command event and its term, each keyed by its current id.
	 */
	private boolean updateCommandEventsTable() {
		commandEvent.setOriginalId(commandEvent.getId());
		commandEvent.setUpdate(true);
		
		boolean result1 = getDataAccess().storeCommandEvent(commandEvent);
		
		// Event
		calculateNextExec();
		term.setOriginalId(term.getId());
		term.setUpdate(true);
		
		boolean result2 = getDataAccess().storeTerm(term);
		
		if (result1 && result2) {
			return true;
		}
		return false;
	}
	
	/**
	 * Updates the migration event and its term; both must succeed for true.
	 */
	private boolean updateMigrationEventsTable() {
		getMigrationEvent().setOriginalId(getMigrationEvent().getId());
		getMigrationEvent().setUpdate(true);
		boolean result1 = getDataAccess().updateMigrationEvent(getMigrationEvent());
		
		// Event
		calculateNextExec();
		term.setOriginalId(term.getId());
		term.setUpdate(true);
		boolean result2 = getDataAccess().storeTerm(term);
		
		if (result1 && result2) {
			return true;
		}
		return false;
	}
	
	/**
	 * Same id scheme as the other inserts: the highest terms id plus 1, shared by the media event
	 * and a term of type "M".
	 */
	private boolean insertMediapoolsEventsTable() {
		// Die hoechste ID ermitteln
		String id = getMaxIDString();
		
		// Die neue ID die hoechste + 1
		mediapoolsEvent.setId(id);
		
		// Die neue ID der Schedule mitgeben
		// -> Termin wird auf das MediapoolEvent zeigen
		term.setId(id);
		
		// Vor dem einfuegen ueberpruefen ob ein Event mit dieser ID schon
		// besteht. Wenn true wird keine neue Zeile in die Terms eingetragen
		// und einfuegen wird ausgesetzt. -> false geht zurueck
		MediapoolsEvent duplicate = getDataAccess().getMediapoolsEvent(id);
		if (duplicate != null) {
			// Eintrag mit dieser ID in der Tabelle Mediapools vorhanden
			return false;
		}
		
		mediapoolsEvent.setInsert(true);
		
		boolean result1 = getDataAccess().storeMediapoolsEvent(mediapoolsEvent);
		
		// Einfuegen in Table terms
		// Die neue ID der Schedule mitgeben
		// -> Termin wird auf das MediapoolsEvent zeigen; siehe oben
		term.setId(id);
		term.setType("M");
		calculateNextExec();
		term.setOriginalId(term.getId());
		term.setInsert(true);
		
		boolean result2 = getDataAccess().storeTerm(term);
		
		if (result1 && result2) {
			return true;
		}
		return false;
	}

    /**
     * Updates the media event, recomputes, and updates its term; both stores must succeed.
     */
    private boolean updateMediapoolsEventsTable() {
        mediapoolsEvent.setOriginalId(mediapoolsEvent.getId());
        mediapoolsEvent.setUpdate(true);
        boolean result1 = getDataAccess().storeMediapoolsEvent(mediapoolsEvent);
        calculateNextExec();
        term.setOriginalId(term.getId());
        term.setUpdate(true);
        boolean result2 = getDataAccess().storeTerm(term);
        return result1 && result2;
    }

    /**
     * Drive and interface are read again from the task panel before storing. If inserting the term
     * fails, it is retried as an update of an existing term row.
     */
    private boolean insertTaskEventsTable() {
        String id = getMaxIDString();
        taskEvent.setId(id);
        term.setId(id);
        taskEvent.setDriveNum(getDrive());
        taskEvent.setIName(getInterface());
        MediapoolsEvent duplicate = getDataAccess().getMediapoolsEvent(id);
        if (duplicate != null) {
            return false;
        }
        taskEvent.setOriginalId(taskEvent.getId());
        taskEvent.setInsert(true);
        boolean result1 = getDataAccess().storeTaskEvent(taskEvent);
        term.setId(id);
        term.setType("B");
        calculateNextExec();
        term.setOriginalId(id);
        term.setInsert(true);
        boolean result2 = getDataAccess().storeTerm(term);
        if (!result2) {
            term.setInsert(false);
            term.setUpdate(true);
            result2 = getDataAccess().storeTerm(term);
        }
        return result1 && result2;
    }

    /**
     * The term is first tried as an insert and, when that fails, as an update, so a task event
     * without a term row still gets one.
     */
    private boolean updateTaskEventsTable() {
        taskEvent.setOriginalId(taskEvent.getId());
        taskEvent.setUpdate(true);
        boolean result1 = getDataAccess().storeTaskEvent(taskEvent);
        calculateNextExec();
        term.setOriginalId(term.getId());
        term.setInsert(true);
        boolean result2 = getDataAccess().storeTerm(term);
        if (!result2) {
            term.setInsert(false);
            term.setUpdate(true);
            result2 = getDataAccess().storeTerm(term);
        }
        return result1 && result2;
    }

    /**
     * Same id scheme as the other inserts. Migration types give the term type "C", plain restores
     * "R".
     */
    private boolean insertRestoreEventsTable() {
        String id = getMaxIDString();
        restoreEvent.setId(id);
        term.setId(id);
        restoreEvent.setDriveNum(getDrive());
        restoreEvent.setIName(getInterface());
        RestoreEvent duplicate = getDataAccess().getRestoreEvent(id);
        if (duplicate != null) {
            return false;
        }
        restoreEvent.setOriginalId(restoreEvent.getId());
        restoreEvent.setInsert(true);
        boolean result1 = getDataAccess().storeRestoreEvent(restoreEvent);
        term.setId(id);
        if (dialogType.startsWith("migration")) {
            term.setType("C");
        }
        else {
            term.setType("R");
        }
        calculateNextExec();
        term.setOriginalId(id);
        term.setInsert(true);
        boolean result2 = getDataAccess().storeTerm(term);
        return result1 && result2;
    }

    private boolean updateRestoreEventsTable() {
        restoreEvent.setOriginalId(restoreEvent.getId());
        restoreEvent.setUpdate(true);
        boolean result1 = getDataAccess().storeRestoreEvent(restoreEvent);
        calculateNextExec();
        term.setOriginalId(term.getId());
        term.setInsert(true);
        boolean result2 = getDataAccess().storeTerm(term);
        return result1 && result2;
    }


    /**
     * The original name equals the name, so storeSchedule inserts under that name.
     */
    private boolean insertScheduleTable() {
        schedule.setOriginalName(schedule.getName());
        schedule.setInsert(true);
        boolean result = getDataAccess().storeSchedule(schedule);
        return result;
    }

    /**
     * Updates the schedule row. On a rename it inserts a copy under the new name, moves every
     * event table and terms from the old to the new name, and then deletes the old row; schedule's
     * name ends up back at the old name. Only a new_name with a non-zero hash code that differs
     * from the current name triggers the rename.
     */
    private boolean updateScheduleTable() {
        schedule.setOriginalName(schedule.getName());
        schedule.setUpdate(true);
        boolean result = getDataAccess().storeSchedule(schedule);
        Object data = (Object) new_name;
        if (data != null && data.hashCode() != 0) {
            String sNew = data.toString();
            String sOld = schedule.getName();
            if (!sNew.equals(sOld)) {
                schedule.setName(sNew);
                insertScheduleTable();
                boolean res = getDataAccess().updateSchedule("task_events", sOld, sNew);
                result = result && res;
                res = getDataAccess().updateSchedule("restore_events", sOld, sNew);
                result = result && res;
                res = getDataAccess().updateSchedule("mediapools_events", sOld, sNew);
                result = result && res;
                res = getDataAccess().updateSchedule("command_events", sOld, sNew);
                result = result && res;
                res = getDataAccess().updateSchedule("newday_events", sOld, sNew);
                result = result && res;
                res = getDataAccess().updateSchedule("migration_events", sOld, sNew);
                result = result && res;
                res = getDataAccess().updateSchedule("terms", sOld, sNew);
                result = result && res;
                schedule.setName(sOld);
                schedule.setInsert(false);
                schedule.setUpdate(false);
                schedule.setDelete(true);
                res = getDataAccess().storeSchedule(schedule);
                result = result && res;
            }
        }
        return result;
    }

    private boolean deleteBase() {
        // Deletes the shown event and its term by id, plus the calendar sheet entries for that id.
        // With no event tab, the schedule is deleted together with every event, term and user
        // schedule row naming it. Calendar sheets of the current schedule are deleted in every
        // case.
        sesamLogger.debug("ScheduleDialog.deleteBase()");
        boolean deleteInCalSheets = false;
        boolean result = false;
        String idValue = "";

        if (showingTaskEventTab) {
            // delete task event
            idValue = taskEvent.getId();
            boolean res = getDataAccess().deleteRow("task_events", "id", idValue);
            result = result && res;
            res = getDataAccess().deleteRow("terms", "id", idValue);
            result = result && res;
            deleteInCalSheets = true;
        }
        else if (showingRestoreEventTab) {
            // delete restore event
            idValue = restoreEvent.getId();
            boolean res = getDataAccess().deleteRow("restore_events", "id", idValue);
            result = result && res;
            res = getDataAccess().deleteRow("terms", "id", idValue);
            result = result && res;
            deleteInCalSheets = true;
        }
        else if (showingMigrationEventTab) {
            // delete migration event
            idValue = migrationEvent.getId();
            boolean res = getDataAccess().deleteRow("migration_events", "id", idValue);
            result = result && res;
            res = getDataAccess().deleteRow("terms", "id", idValue);
            result = result && res;
            deleteInCalSheets = true;
        }
        else if (showingMediaEventTab) {
            // delete mediapools event
            idValue = mediapoolsEvent.getId();
            boolean res = getDataAccess().deleteRow("mediapools_events", "id", idValue);
            result = result && res;
            res = getDataAccess().deleteRow("terms", "id", idValue);
            result = result && res;
            deleteInCalSheets = true;
        }
        else if (showingCommandEventTab) {
            // delete command event
            idValue = commandEvent.getId();
            boolean res = getDataAccess().deleteRow("command_events", "id", idValue);
            result = result && res;
            res = getDataAccess().deleteRow("terms", "id", idValue);
            result = result && res;
            deleteInCalSheets = true;
        }
        else if (showingNewdayEventTab) {
            // delete newday event
            idValue = newdayEvent.getId();
            boolean res = getDataAccess().deleteRow("newday_events", "id", idValue);
            result = result && res;
            res = getDataAccess().deleteRow("terms", "id", idValue);
            result = result && res;
            deleteInCalSheets = true;
        }
        else {
            // delete schedule
            boolean res = getDataAccess().deleteRow("schedules", "name", getCurrentSchedule());
            result = result && res;
            res = getDataAccess().deleteRow("task_events", "schedule", getCurrentSchedule());
            result = result && res;
            res = getDataAccess().deleteRow("restore_events", "schedule", getCurrentSchedule());
            result = result && res;
            res = getDataAccess().deleteRow("migration_events", "schedule", getCurrentSchedule());
            result = result && res;
            res = getDataAccess().deleteRow("mediapools_events", "schedule", getCurrentSchedule());
            result = result && res;
            res = getDataAccess().deleteRow("command_events", "schedule", getCurrentSchedule());
            result = result && res;
            res = getDataAccess().deleteRow("newday_events", "schedule", getCurrentSchedule());
            result = result && res;
            res = getDataAccess().deleteRow("terms", "schedule", getCurrentSchedule());
            result = result && res;
            res = getDataAccess().deleteRow("user_scheds", "name", getCurrentSchedule());
            result = result && res;
        }
        if (deleteInCalSheets) {
            boolean res = getDataAccess().deleteFromCalSheets(idValue);
            result = result && res;
        }
        boolean res = getDataAccess().deleteRow("cal_sheets", "schedule", getCurrentSchedule());
        result = result && res;
        return result;
    }

    /**
     * Convert weekday text to corresponding text key word
     * 
     * @param sDayOfWeek
     *            text
     * @return key word
     */
    String convertDay(String sDayOfWeek) {
        // Maps a displayed weekday to the stored keyword: the three localized special entries to
        // day, weekday and weekendday, and the locale's weekday names to su to sa. Any other text
        // is returned unchanged.
        DateFormatSymbols dateFormatSymbols = new DateFormatSymbols(Locale.getDefault());
        String[] dayNames = dateFormatSymbols.getWeekdays(); // dayNames[0] is empty, dayNames[1] is Sunday
        if (sDayOfWeek.equals(LocalStrings.getString("ScheduleDialog._Day"))) {
            sDayOfWeek = "day";
        }
        else if (sDayOfWeek.equals(LocalStrings.getString("ScheduleDialog._Weekday"))) {
            sDayOfWeek = "weekday";
        }
        else if (sDayOfWeek.equals(LocalStrings.getString("ScheduleDialog._Weekend_day"))) {
            sDayOfWeek = "weekendday";
        }
        else if (sDayOfWeek.equals(dayNames[1])) { // Sunday
            sDayOfWeek = "su";
        }
        else if (sDayOfWeek.equals(dayNames[2])) { // Monday
            sDayOfWeek = "mo";
        }
        else if (sDayOfWeek.equals(dayNames[3])) { // Tuesday
            sDayOfWeek = "tu";
        }
        else if (sDayOfWeek.equals(dayNames[4])) { // Wednesday
            sDayOfWeek = "we";
        }
        else if (sDayOfWeek.equals(dayNames[5])) { // Thursday
            sDayOfWeek = "th";
        }
        else if (sDayOfWeek.equals(dayNames[6])) { // Friday
            sDayOfWeek = "fr";
        }
        else if (sDayOfWeek.equals(dayNames[7])) { // Saturday
            sDayOfWeek = "sa";
        }
        return sDayOfWeek;
    }

    /**
     * Formats the date parts as "yyyy/MM/dd HH:mm"
     * 
     * @return the formatted time string
     */
    String convertDate(Integer mins, Integer hours, Integer day, Integer month, Integer year) {
        // The year is not padded; month, day, hour and minute get a leading zero below 10.
        String sHours = hours.toString();
        if (hours.intValue() < 10) {
            sHours = "0" + hours.toString();
        }
        String sMins = mins.toString();
        if (mins.intValue() < 10) {
            sMins = "0" + mins.toString();
        }
        String sMonth = month.toString();
        if (month.intValue() < 10) {
            sMonth = "0" + month.toString();
        }
        String sDay = day.toString();
        if (day.intValue() < 10) {
            sDay = "0" + day.toString();
        }
        String retS = year.toString() + "/" + sMonth + "/" + sDay + " " + sHours + ":" + sMins;
        return retS;
    }

    /**
     * Maps a day keyword to its list index; in German the week starts on Monday,
     * otherwise on Sunday
     * 
     * @param sDayOfWeek
     *            text keyword
     * @return day index
     */
    int dayToIndex(String sDayOfWeek) {
        // Indices 0 to 2 are the special entries day, weekday and weekendday, and unknown keywords
        // give 0. "su" is 9 in German and 3 otherwise, matching combo lists that start the week on
        // Monday or Sunday.
        int dayIndex = 0;
        String lang = Locale.getDefault().getLanguage();
        if (lang.equals(Locale.GERMAN.getLanguage())) {
            if (sDayOfWeek.equals("day")) {
                dayIndex = 0;
            } else if (sDayOfWeek.equals("weekday")) {
                dayIndex = 1;
            } else if (sDayOfWeek.equals("weekendday")) {
                dayIndex = 2;
            } else if (sDayOfWeek.equals("mo")) {
                dayIndex = 3;
            } else if (sDayOfWeek.equals("tu")) {
                dayIndex = 4;
            } else if (sDayOfWeek.equals("we")) {
                dayIndex = 5;
            } else if (sDayOfWeek.equals("th")) {
                dayIndex = 6;
            } else if (sDayOfWeek.equals("fr")) {
                dayIndex = 7;
            } else if (sDayOfWeek.equals("sa")) {
                dayIndex = 8;
            } else if (sDayOfWeek.equals("su")) {
                dayIndex = 9;
            }
        } else {
            if (sDayOfWeek.equals("day")) {
                dayIndex = 0;
            } else if (sDayOfWeek.equals("weekday")) {
                dayIndex = 1;
            } else if (sDayOfWeek.equals("weekendday")) {
                dayIndex = 2;
            } else if (sDayOfWeek.equals("su")) {
                dayIndex = 3;
            } else if (sDayOfWeek.equals("mo")) {
                dayIndex = 4;
            } else if (sDayOfWeek.equals("tu")) {
                dayIndex = 5;
            } else if (sDayOfWeek.equals("we")) {
                dayIndex = 6;
            } else if (sDayOfWeek.equals("th")) {
                dayIndex = 7;
            } else if (sDayOfWeek.equals("fr")) {
                dayIndex = 8;
            } else if (sDayOfWeek.equals("sa")) {
                dayIndex = 9;
            }
        }
        return dayIndex;
    }

    /**
     * Get current date from the time service
     */
    private Date today() {

        // Server time, so dates follow the server clock rather than the client's.
        TimeService fdate = new CajoTimeAccess(dbConnection);
        Date d = fdate.currentGregorianCalendar().getTime();
        return d;
    }

    private void fillScheduleCB() {
        // Lists all schedules and selects the first. Callers that need another schedule must
        // select it afterwards, as several property dialogs do.
        StringComboBoxModel model = new StringComboBoxModel();
        String[] names = getDataAccess().getNamesFromSchedules();
        if (names != null) {
            model.setItems(names);
        }
        setScheduleCBModel(model);
        getScheduleCB().setModel(getScheduleCBModel());
        if (getScheduleCB().getItemCount() > 0) {
            getScheduleCB().setSelectedIndex(0);
        }
    }

    private String getMaxIDString() {
        // One past the highest terms id, e.g. 41 gives "42". Events of every kind draw from this
        // one counter and give the same id to their term.
        int id = getMaxID() + 1;
        return new Integer(id).toString();
    }

    private int getMaxID() {
        return getDataAccess().getMaxIdFromTerms();
    }

    private int[] rotateArray(int dist[], int times) {
        for (int i = 0; i < times; i++) {
            int last = dist[dist.length - 1];
            for (int cnt = dist.length - 1; cnt > 0; cnt--) {
                dist[cnt] = dist[cnt - 1];
            }
            dist[0] = last;
        }
        return dist;
    }

    class SymAction implements ActionListener {

        /**
         * Exactly one handler runs per click, chosen by comparing the source with each button in
         * turn.
         */
        public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();
            if (object == getOk()) {
                Ok_actionPerformed(event);
            } else if (object == getApply()) {
                Apply_actionPerformed(event);
            } else if (object == getDelete()) {
                Delete_actionPerformed(event);
            } else if (object == getCancel()) {
                Cancel_actionPerformed(event);
            } else if (object == getTaskAuftragRB()) {
                taskAuftragRB_actionPerformed(event);
            } else if (object == getTaskAuftragsgruppeRB()) {
                taskAuftragsgruppeRB_actionPerformed(event);
            } else if (object == getBeginButton()) {
                beginButton_actionPerformed(event);
            } else if (object == getEndButton()) {
                endButton_actionPerformed(event);
            } else if (object == getTaskMemButton()) {     
                taskMemButton_actionPerformed(event);
            } else if (object == getMediaMemButton()) {
                mediaMemButton_actionPerformed(event);
            }
        }
    }

    private void Ok_actionPerformed(java.awt.event.ActionEvent event) {
        // OK closes the dialog only when Apply returns true; a failed input check keeps it open.
        getOk().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        if (Apply_actionPerformed(event)) {
            doDisposeAction();
        }
        getOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    public void Auswahl_actionPerformed(ActionEvent event) {
        // Method to show command dialog
        CommandsDialog dlg = new CommandsDialog(parent, this, dbConnection);
        dlg.show();
    }

    public void Detail_actionPerformed(ActionEvent event) {
        // Method to show migration dialog (for Details button)
        String migrationName = (String) getMigrationEventPanel().getMigrationNamesCB().getSelectedItem();
        TabTree noTreePanel = null;
        String context = "schedule";
        MigrationTaskDialog dlg = new MigrationTaskDialog(
                parent, migrationName, noTreePanel, dbConnection, context, getMigrationEvent(), this);
        dlg.setModal(true);
        dlg.setVisible(true);
    }

    /**
     * Event handler for Apply button and OK button
     */
    boolean Apply_actionPerformed(ActionEvent event) {
        // Runs the input check for the dialog type, writes everything through changeBase, updates
        // the tree, moves an edited event's node when its schedule changed, and has the server
        // rebuild the daily schedule for new events or after a calculation. Returns false only
        // when an input check fails.
        sesamLogger.debug("ScheduleDialog.Apply_actionPerformed() mode: " + dialogType);
        boolean success;
        getApply().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        success = false;
        if (dialogType.equals("scheduleNew")) {
            success = ApplyInputCheckForScheduleNew();
            if (!success) {
                return false;
            }
        } else if (dialogType.equals("commandNew")) {
            success = ApplyInputCheckForCommandNew();
            if (!success) {
                return false;
            }
        } else if (dialogType.equals("newdayNew")) {
            success = ApplyInputCheckForNewdayNew();
            if (!success) {
                return false;
            }
        } else if (dialogType.equals("scheduleProp")) {
            success = ApplyInputCheckForScheduleProp();
            if (!success) {
                return false;
            }
        }
        if (dialogType.equals("taskNew")) {
            success = ApplyInputCheckForTaskNew();
            if (!success) {
                return false;
            }
        }
        if (dialogType.equals("restoreNew")) {
            success = ApplyInputCheckForRestoreNew();
            if (!success) {
                return false;
            }
        }
        if (dialogType.startsWith("migration") && !dialogType.equals("migrationStart")) {
            success = ApplyInputCheckForMigration();
            if (!success) {
                return false;
            }
        }
        // An immediate migration start always inserts its generated schedule.
        if (dialogType.equals("migrationStart")) {
            doScheduleTableUpdate = false;
        }

        boolean isNewlyInserted = changeBase();
        ApplyUpdateTreePanel(isNewlyInserted);
        
        // event related parts
        if (dialogType.equals("taskProp")
            || dialogType.equals("restoreProp")
            || dialogType.equals("migrationProp")
            || dialogType.equals("mediapoolsProp")
            || dialogType.equals("commandProp")
            || dialogType.equals("newdayProp")) {
 
            //schedule has changed
            if (! memSchedule.equals(getCurrentSchedule())) {
                IconNode newParentNode = treePanel.findNode(getCurrentSchedule());
                if (newParentNode != null) {
                    treePanel.removeCurrentNode();
                    addTreeObject(newParentNode);
                }
                treePanel.revalidate();
                treePanel.repaint();
            }
        }
          
        // Existing terms for the schedule mark it as newly calculated, so the server is asked to
        // rebuild its daily schedule.
        int cnt = getDataAccess().getCount("terms", "schedule", getCurrentSchedule());
        if (cnt > 0) {
            setNewlyCalculated(true);
        }
        if (dialogType.equals("taskNew")
                || dialogType.equals("restoreNew")
                || dialogType.equals("mediapoolsNew")
                || dialogType.equals("commandNew")
                || dialogType.equals("newdayNew")
                || dialogType.equals("migrationNew")
                || dialogType.equals("migrationStart") 
                || isNewlyCalculated()) {
            sesamLogger.debug("Apply_actionPerformed() call SesamRemoteShell for " + getCurrentSchedule());
            SesamRemoteShell srs = new SesamRemoteShell(dbConnection);
            // Remote shell command "A dailySchedule" for the current schedule; every other
            // argument is empty.
            srs.makeCommandString("A", "dailySchedule", "", "", "", getCurrentSchedule(), "", "", "", "");
            srs.callRemoteShel();
            setNewlyCalculated(false);
        }
        if (dialogType.equals("migrationStart")) {
            TimedDialog timedDialog = new TimedDialog(
                    sTitle, "", LocalStrings.getString("ScheduleDialog.Migration_started"), "", 1500);
            timedDialog.setModal(true);
            timedDialog.show();
        }

        getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        return true;
    }

	/** update-handler */
	private void ApplyUpdateTreePanel(boolean isNewlyInserted) {
		// New types add a tree node only when something was inserted, and migration starts add
		// none. Property types relabel the current node and set its icon to schedule or
		// schedule_off from the exec flag.
		if (dialogType.indexOf("New") > 0 && isNewlyInserted) {
			addTreeObject();
			return;
		} else if (dialogType.equals("migrationStart")) {
			// no visual rep. here
			return;
		} else {
			StringBuffer sb = new StringBuffer();
			if (dialogType.equals("scheduleProp")) {
				sb.append(getCurrentSchedule());
			} else if (dialogType.startsWith("taskProp")) {
				sb.append(LocalStrings.getString("ScheduleDialog._Prio_")
						+ taskEvent.getPriority() + ") ");
				if (dialogType.equals("taskPropAuftrag")) {
					sb.append(taskEvent.getSchedule());
				} else if (dialogType.equals("taskProp")) {
					sb.append(taskEvent.getObject());
				}
			} else if (dialogType.startsWith("restoreProp")) {
				sb.append(LocalStrings.getString("ScheduleDialog._Prio_")
						+ restoreEvent.getPriority() + ") ");
				if (dialogType.equals("restorePropAuftrag")) {
					sb.append(restoreEvent.getSchedule());
				} else if (dialogType.equals("restoreProp")) {
					sb.append(restoreEvent.getObject());
				}
			} else if (dialogType.startsWith("migrationProp")) {
				sb.append(LocalStrings.getString("ScheduleDialog._Prio_") + migrationEvent.getPriority() + ") ");
				if (dialogType.equals("migrationPropAuftrag")) {
					sb.append(migrationEvent.getSchedule());
				} else if (dialogType.equals("migrationProp")) {
					sb.append(migrationEvent.getObject());
				}
			} else if (dialogType.startsWith("mediapoolsProp")) {
				sb.append(LocalStrings.getString("ScheduleDialog._Prio_") + mediapoolsEvent.getPriority() + ") ");
				if (dialogType.equals("mediapoolsPropComponent")) {
					sb.append(mediapoolsEvent.getSchedule());
				} else if (dialogType.equals("mediapoolsProp")) {
					sb.append(mediapoolsEvent.getObject());
				}
			} else if (dialogType.startsWith("commandProp")) {
				sb.append(LocalStrings.getString("ScheduleDialog._Prio_") + commandEvent.getPriority() + ") ");
				sb.append(commandEvent.getObject());
			} else if (dialogType.startsWith("newdayProp")) {
				sb.append(LocalStrings.getString("ScheduleDialog._Prio_")
						+ newdayEvent.getPriority() + ") ");
				sb.append(newdayEvent.getObject());
			}
			String str;
			Object data = schedule.getExec();
			if (data != null && data.toString().equalsIgnoreCase("1")) {
				str = "schedule";
			} else {
				str = "schedule_off";
			}

			treePanel.modifyCurrentNode(sb.toString(), str);
		}
	}

	private boolean ApplyInputCheckForTaskNew() {
		// The combo that belongs to the selected radio button must have a selection.
		if ((getTaskAuftragRB().isSelected() && getTaskAuftragCB().getSelectedItem() == null)
				|| (getTaskAuftragsgruppeRB().isSelected() && getTaskAuftragsgruppeCB().getSelectedItem() == null)
				) {
			JXOptionPane.showMessageDialog(this, LocalStrings
					.getString("ScheduleDialog.Dialog_Please_enter_all_input_fields"), LocalStrings
					.getString("ScheduleDialog.Dialog_New_backup_event"), JOptionPane.INFORMATION_MESSAGE);
			if (getTaskAuftragRB().isSelected()) {
				getTaskAuftragCB().requestFocus();
			} else
				getTaskAuftragsgruppeCB().requestFocus();
			getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		}
		return true;
	}

	private boolean ApplyInputCheckForRestoreNew() {
		// A null task name and an empty one are rejected with different messages; only the empty
		// case moves the focus.
		String restoreTask = getRestoreTaskEventPanel().getRestoreTaskname();
		if (restoreTask == null) {
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("ScheduleDialog.Dialog_No_saveset_name"),
					LocalStrings.getString("ScheduleDialog.Dialog_New_restore_event"), JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		if (getRestoreTaskEventPanel().getRestoreTaskname().length() == 0) {
			JXOptionPane.showMessageDialog(this, LocalStrings.
					getString("ScheduleDialog.Dialog_Please_enter_saveset_name"), LocalStrings
					.getString("ScheduleDialog.Dialog_New_restore_event"), JOptionPane.INFORMATION_MESSAGE);
			getRestoreTaskEventPanel().getJComboBoxRestoreTaskname().requestFocus();
			return false;
		}
		return true;
	}

	private boolean ApplyInputCheckForMigration() {
		String selectedMigrationName = (String) getMigrationNamesCB().getSelectedItem();
		// A migration task must be selected; the empty first entry counts as none.
		if (selectedMigrationName == null || selectedMigrationName.length() == 0) {
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("ScheduleDialog.Please_select_a_migration_task"),
					LocalStrings.getString("ScheduleDialog.Dialog_New_migration_event"), JOptionPane.ERROR_MESSAGE);
			getMigrationNamesCB().requestFocus();
			return false;
		}
		return true;
	}

	private boolean ApplyInputCheckForMigration_old() {
		String rTask = (String) getRestoreTaskEventPanel().getJComboBoxRestoreTaskname().getSelectedItem();
		srcPool = getSourcePool(rTask);
		if (srcPool == null) {
			JXOptionPane.showMessageDialog(this, LocalStrings
					.getString("ScheduleDialog.Message_No_Drive_"), LocalStrings
					.getString("ScheduleDialog.Dialog_New_migration_event"), JOptionPane.ERROR_MESSAGE);
			getTaskMedienPoolCB().requestFocus();
			return true;
		}
		String targetPool = getTaskMediaPool();
		if (srcPool.equals(targetPool)) {
			JOptionPane
					.showMessageDialog(this, LocalStrings
							.getString("ScheduleDialog.Dialog_Target_pool_must_not_be_the_same_as_source_pool"),
							LocalStrings.getString("ScheduleDialog.Dialog_New_migration_event"),
							JOptionPane.ERROR_MESSAGE);
			getTaskMedienPoolCB().requestFocus();
			return false;
		}
		srcDrive = getSourceDrive(rTask);
		String targetDrive = getDrive();
		if ("null".equals(targetDrive)) {
			JXOptionPane.showMessageDialog(this, LocalStrings
					.getString("ScheduleDialog.Dialog_Target_drive_must_not_be_empty"), LocalStrings
					.getString("ScheduleDialog.Dialog_New_migration_event"), JOptionPane.ERROR_MESSAGE);
			getTaskDriveCB().requestFocus();
			return false;
		}
		if (srcDrive.equals(targetDrive)) {
			JOptionPane
					.showMessageDialog(this, LocalStrings
							.getString("ScheduleDialog.Dialog_Target_drive_must_not_be_the_same_as_source_drive"),
							LocalStrings.getString("ScheduleDialog.Dialog_New_migration_event"),
							JOptionPane.ERROR_MESSAGE);
			getTaskDriveCB().requestFocus();
			return false;
		}
		return true;
	}

	@SuppressWarnings("unused")
	@Deprecated
	private boolean ApplyInputCheckForBeginEnd() {
		boolean bIsValid = false;
		boolean eIsValid = false;

		bIsValid = doVerify(getBeginTextField());
		if (getEndTextField().getDate().toString().trim().equals("")) {
			eIsValid = true; // an empty end date is accepted
		} else {
			eIsValid = doVerify(getEndTextField());
		}

		if (!bIsValid) {
			JXOptionPane.showMessageDialog(this, LocalStrings
					.getString("ScheduleDialog.Dialog_Please_correct_value_in_field_begin"), LocalStrings
					.getString("ScheduleDialog.Dialog_Checking_syntax"), JOptionPane.INFORMATION_MESSAGE);
			getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		} else if (!eIsValid) {
			JXOptionPane.showMessageDialog(this, LocalStrings
					.getString("ScheduleDialog.Dialog_Please_correct_value_in_filed_end"), LocalStrings
					.getString("ScheduleDialog.Dialog_Checking_syntax"), JOptionPane.INFORMATION_MESSAGE);
			getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		}
		return true;
	}

	private boolean ApplyInputCheckForScheduleProp() {
		TimedDialog timedDialog;
		int anz;

		// Only a changed name is checked: it must not be empty and must not equal any name in the
		// schedule combo.
		if (!getCurrentSchedule().equals(getScheduleTextField().getText())) {
			if (getScheduleTextField().getText().length() < 1) {
				timedDialog = new TimedDialog(LocalStrings.getString("ScheduleDialog.Dialog_Schedule"), "", LocalStrings
						.getString("ScheduleDialog.Dialog_Please_enter_new_schedule_name"), "", 1500);
				timedDialog.setModal(true);
				timedDialog.show();
				getScheduleTextField().requestFocus();
				getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return false;
			}
			anz = getScheduleCB().getItemCount();
			for (int i = 0; i < anz; i++) {
				if (getScheduleTextField().getText().equals((String) getScheduleCB().getItemAt(i))) {
					timedDialog = new TimedDialog(LocalStrings
							.getString("ScheduleDialog.Dialog_Schedule"), LocalStrings
									.getString("ScheduleDialog.Dialog_The_schedule_name"),
									LocalStrings.getString("ScheduleDialog.Dialog_backslashes")
											+ getScheduleTextField().getText(),
							LocalStrings.getString("ScheduleDialog.Dialog_Is_already_in_use"), 1500);
					timedDialog.setModal(true);
					timedDialog.show();
					i = anz + 1;
					getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					return false;
				}
			}
		}
		return true;
	}

	private boolean ApplyInputCheckForCommandNew() {
		String s1 = getCmdObject().getText();
		String s2 = getCmdCommand().getText();
		String s4 = getCmdClient().getText();

		// Object, command and client are required. An object longer than 50 characters is cut to
		// its first 50, the same limit the key filter enforces.
		if (s1.equals("") || s2.equals("") || s4.equals("")) {
			JXOptionPane.showMessageDialog(this, LocalStrings
					.getString("ScheduleDialog.Dialog_Please_select_a_command"), LocalStrings
					.getString("ScheduleDialog.Dialog_New_command_event"), JOptionPane.INFORMATION_MESSAGE);
			getCmdNameCB().requestFocus();
			getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		}
		if (s1.length() > 50) {
			getCmdObject().setText(s1.substring(0, 50));
		}
		return true;
	}

	private boolean ApplyInputCheckForNewdayNew() {
		// Newday events need no input check.
		return true;
	}

	private boolean ApplyInputCheckForScheduleNew() {
		int anz;
		String scheduleName;
		String existingSchedule;
		TimedDialog timedDialog;

		// The name must not be empty and must differ from every schedule in the combo; an empty
		// combo accepts any name.
		scheduleName = getScheduleTextField().getText();
		if (scheduleName.length() < 1) {
			timedDialog = new TimedDialog(LocalStrings.getString("ScheduleDialog.Dialog_New_Schedule"), "", LocalStrings
					.getString("ScheduleDialog.Dialog_Please_enter_a_schedule_name"), "", 1500);
			timedDialog.setModal(true);
			timedDialog.show();
			getScheduleTextField().requestFocus();
			getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		}
		anz = getScheduleCB().getItemCount();
		if (anz == 0) {
			return true;
		}
		for (int i = 0; i < anz; i++) {
			existingSchedule = (String) getScheduleCB().getItemAt(i);
			if (scheduleName.equals(existingSchedule)) {
				timedDialog = new TimedDialog(LocalStrings
						.getString("ScheduleDialog.Dialog_New_Schedule"), LocalStrings
								.getString("ScheduleDialog.Dialog_The_schedule_name"), LocalStrings
										.getString("ScheduleDialog.Dialog_backslashes") + scheduleName,
						LocalStrings.getString("ScheduleDialog.Dialog_Is_already_in_use"), 1500);
				timedDialog.setModal(true);
				timedDialog.show();
				i = anz + 1;
				getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return false;
			}
		}
		return true;
	}

	private void Delete_actionPerformed(ActionEvent event) {
		sesamLogger.debug("ScheduleDialog.Delete_actionPerformed()");
		getDelete().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// Checks whether the selected tree item's name is still used in the schedule column of any
		// event table. If it is, ScheduleDelDialog is shown instead of deleting; otherwise a
		// yes/no prompt (default no) decides, and yes deletes, removes the node and closes.
		String iconName = treePanel.getSelectionPathNode().getIconName();
		if (iconName == null) {
			return;
		}
		String itemName = treePanel.getSelectedNodeString();
		boolean references = false;

		// check whether the schedule is still referenced by any event
		int cnt = getDataAccess().getCount("task_events", "schedule", itemName);
		references = cnt > 0;
		if (!references) {
			cnt = getDataAccess().getCount("mediapools_events", "schedule", itemName);
			references = cnt > 0;
		}
		if (!references) {
			cnt = getDataAccess().getCount("command_events", "schedule", itemName);
			references = cnt > 0;
		}
		if (!references) {
			cnt = getDataAccess().getCount("newday_events", "schedule", itemName);
			references = cnt > 0;
		}
		if (!references) {
			cnt = getDataAccess().getCount("restore_events", "schedule", itemName);
			references = cnt > 0;
		}
		if (!references) {
			cnt = getDataAccess().getCount("migration_events", "schedule", itemName);
			references = cnt > 0;
		}
		if (references) { // yes -> dont delete
			ScheduleDelDialog scheduleDelDlg = new ScheduleDelDialog(parent, itemName, dbConnection);
			scheduleDelDlg.show();
		} else {
			String string1 = LocalStrings.getString("ScheduleDialog._yes");
			String string2 = LocalStrings.getString("ScheduleDialog._no");
			Object[] options = { string1, string2 };
			int reply = JOptionPane.showOptionDialog(this, "\n" + delText + " '" + itemName + LocalStrings.getString("ScheduleDialog.Dialog_Delete")
					+ LocalStrings.getString("ScheduleDialog.Dialog_Are_you_sure"), sTitle,
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options,
					string2);
			if (reply == JOptionPane.YES_OPTION) {
				deleteBase();
				treePanel.removeNode(treePanel.getSelectedNode());
				doDisposeAction();
			}
		}
		getDelete().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	private void Cancel_actionPerformed(ActionEvent event) {
		doDisposeAction();
	}

	private void taskAuftragRB_actionPerformed(ActionEvent event) {
		// Shows the task combo and hides the task group combo; putValuesToTaskEventsTable reads
		// whichever the radio selects.
		getTaskAuftragCB().setVisible(true);
		getTaskAuftragsgruppeCB().setVisible(false);
		super.repaint();
	}

	private void taskAuftragsgruppeRB_actionPerformed(ActionEvent event) {
		getTaskAuftragsgruppeCB().setVisible(true);
		getTaskAuftragCB().setVisible(false);
		super.repaint();
	}

	private void beginButton_actionPerformed(ActionEvent event) {
		if (isFillDialogFinished) {
			// Adds the component locations along the parent chain up to this dialog, then the
			// dialog's own screen location, to get the field's screen position. The calendar opens
			// 21 pixels below it.
			Component comp = getBeginTextField();
			int x, y;

			x = 0;
			y = 0;
			while (comp != this) {
				x += comp.getLocation().x;
				y += comp.getLocation().y;
				comp = comp.getParent();
			}
			x += comp.getLocation().x;
			y += comp.getLocation().y + 21;
			CalendarDialog dlg = new CalendarDialog(parent, this, "begin", LocalStrings
					.getString("ScheduleDialog.Dialog_Calendar"), x, y);
			dlg.show();
		}
	}

	public void updateTextField(String whichField, Date newDate) throws ParseException {
		Date last = null;
		FormatedDate fd = new FormatedDate();

		String str = newDate + " 00:00:00";
		// "begin" updates the begin field and the schedule's start date; any other value updates
		// the end side. The next execution is recomputed afterwards.
		if (whichField.equals("begin")) {
			last = getBeginTextField().getDate();
			if (!str.equals(last)) {
				getBeginTextField().setDate(newDate);
				schedule.setStartDate(fd.toTableFormat(str));
			}
		} else {
			last = getEndTextField().getDate();
			if (!str.equals(last)) {
				getEndTextField().setDate(newDate);
				schedule.setEndDate(fd.toTableFormat(str));
			}
		}
		calculateNextExec();
	}

	private void endButton_actionPerformed(ActionEvent event) {
		// The end calendar opens only while an end date is in use.
		if (isFillDialogFinished && getUseEndCheckBox().isSelected()) {
			Component comp = getEndTextField();
			int x, y;

			x = 0;
			y = 0;
			while (comp != this) {
				x += comp.getLocation().x;
				y += comp.getLocation().y;
				comp = comp.getParent();
			}
			x += comp.getLocation().x;
			y += comp.getLocation().y + 21;
			CalendarDialog dlg = new CalendarDialog(parent, this, "end", LocalStrings
					.getString("ScheduleDialog.Dialog_Calendar"), x, y);
			dlg.show();
		}
	}

	private void pBaseTabbedPane_stateChanged(ChangeEvent event) {
		// Enables the absolute or relative field group of the monthly or yearly tab to match its
		// radio, recreates the user defined helper and shows it when its tab is selected, then
		// recomputes and updates the buttons.
		if (getBaseTabbedPane().getSelectedComponent() == getMonthlyPanel()) {
			switchMonthly(getMonthlyTagRB().isSelected());
		} else if (getBaseTabbedPane().getSelectedComponent() == getYearlyPanel()) {
			switchYearly(getYearlyAbsRB().isSelected());
		}
		if (gbUseUDSD) {
			if (gUDSD != null) {
				gUDSD.vCloseTable();
				gUDSD = null;
			}
			if (gUDSD == null)
				gUDSD = new UserDefScheduDialog(this);

			if (getBaseTabbedPane().getSelectedComponent() == getUserDefPanel()) {
				if (gUDSD != null)
					gUDSD.vShow(getCurrentSchedule());
			}
		}
		calculateNextExec();
		setButtons();
	}

	class RestoreTasknameItem implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent e) {
			// When a migration source task is chosen, OK and Apply are enabled and target pools
			// and drives are rebuilt, with the source task's pool and drive excluded.
			Object object = e.getSource();
			if (e.getStateChange() == ItemEvent.SELECTED && object == getRestoreTaskEventPanel().getJComboBoxRestoreTaskname()) {
				getOk().setEnabled(true);
				getApply().setEnabled(true);
				fillTaskMedienPoolCB();
				fillTaskDriveCB();
			}
		}

	}

    /**
     * Dispatches item events of the dialog's components to their handlers.
     */
    class SymItem implements ItemListener {
	/**
	 * Dispatches item events by source; only the first matching component's handler runs.
	 */
	public void itemStateChanged(final ItemEvent event) {
	    final Object object = event.getSource();

	    if (object == getDailyDaysRB()) {
		dailyDaysRB_itemStateChanged(event);
	    } else if (object == getDailyHoursRB())
		dailyHoursRB_itemStateChanged(event);
	    else if (object == getDailyMinutesRB())
		dailyMinutesRB_itemStateChanged(event);
	    else if (object == getWeeklyMoCB())
		weeklyMoCB_itemStateChanged(event);
	    else if (object == getWeeklyDiCB())
		weeklyDiCB_itemStateChanged(event);
	    else if (object == getWeeklyMiCB())
		weeklyMiCB_itemStateChanged(event);
	    else if (object == getWeeklyDoCB())
		weeklyDoCB_itemStateChanged(event);
	    else if (object == getWeeklyFrCB())
		weeklyFrCB_itemStateChanged(event);
	    else if (object == getWeeklySaCB())
		weeklySaCB_itemStateChanged(event);
	    else if (object == getWeeklySoCB())
		weeklySoCB_itemStateChanged(event);
	    else if (object == getYearlyAbsMonatCB())
		yearlyAbsMonatCB_itemStateChanged(event);
	    else if (object == getTaskMedienPoolCB()) {
		taskMedienPoolCB_itemStateChanged(event);
	    } else if (object == getMedienPoolCB()) {
		medienPoolCB_itemStateChanged(event);
	    } else if (object == getRbInit()) {
		rbInit_itemStateChanged(event);
	    } else if (object == getRbCloseTape()) {
		rbCloseTape_itemStateChanged(event);
	    } else if (object == getRbReadCheck()) {
		rbReadCheck_itemStateChanged(event);
	    } else if (object == getLaufwerkCB()) {
		getLaufwerkCB_itemStateChanged(event);
	    } else if (object == getScheduleCB()) {
		scheduleCB_itemStateChanged(event);
	    } else if (object == getYesRB()) {
		yesRB_itemStateChanged(event);
	    } else if (object == getNoRB()) {
		noRB_itemStateChanged(event);
	    } else if (object == getUseEndCheckBox()) {
		useEndCheckBox_itemStateChanged(event);
	    } else if (object == getYearlyAbsRB()) {
		yearlyAbsRB_itemStateChanged(event);
	    } else if (object == getYearlyRelRB()) {
		yearlyRelRB_itemStateChanged(event);
	    } else if (object == getMonthlyTagRB()) {
		monthlyTagRB_itemStateChanged(event);
	    } else if (object == getMonthlyMonatRB()) {
		monthlyMonatRB_itemStateChanged(event);
	    } else if (object == getMonthlyAmErstenZweitenCB()) {
		monthlyAmErstenZweitenCB_itemStateChanged(event);
	    } else if (object == getMonthlyAmWochentagCB()) {
		monthlyAmWochentagCB_itemStateChanged(event);
	    } else if (object == getYearlyRelErstenZweitenCB()) {
		yearlyRelErstenZweitenCB_itemStateChanged(event);
	    } else if (object == getYearlyRelWochentagCB()) {
		yearlyRelWochentagCB_itemStateChanged(event);
	    } else if (object == getYearlyRelMonatCB()) {
		yearlyRelMonatCB_itemStateChanged(event);
	    } else if (object == getTaskDriveCB()) {
		taskDriveCB_itemStateChanged(event);
	    }
	}
    }

    private void dailyDaysRB_itemStateChanged(final ItemEvent event) {
	if (event.getStateChange() == ItemEvent.SELECTED) {
	    calculateNextExec();
	}
    }

    public void cmdNameCB_itemStateChanged(final ItemEvent event) {
	// A chosen name with a stored command copies its fields. When no command is found, the fields
	// stay as they are.
	if (event.getStateChange() == ItemEvent.SELECTED) {
	    final Object object = event.getItem();
	    final String name = object.toString();
	    final Command info = getDataAccess().getCommand(name);
	    if (info != null) {
		updateCommand(info);
	    }
	}
    }

    public void migrationNamesCB_itemStateChanged(final ItemEvent event) {
	// Loads the task for the chosen name into migrationTask. OK is enabled only for a non-empty
	// name.
	if (event.getStateChange() == ItemEvent.SELECTED) {
	    final Object object = event.getItem();
	    final String name = object.toString();
	    final MigrationTask task = getDataAccess().getMigrationTask(name);
	    if (task != null) {
		getMigrationNamesCB().setSelectedItem(task.getName());
		setMigrationTask(task);
	    }
	    if (name != null && name.length() != 0) {
		getButtonPanel().getOk().setEnabled(true);
	    } else {
		getButtonPanel().getOk().setEnabled(false);
	    }
	}
    }

    private void transferMigrationTaskToEventValues(final MigrationTask task) {
	// Copies every field of the task onto the migration event, with the task's client becoming the
	// event's data mover. A null task leaves the event unchanged.
	if (task == null) {
	    return;
	}

	String object = task.getName();
	getMigrationEvent().setObject(object);

	String saveset = task.getSaveset();
	getMigrationEvent().setSaveset(saveset);

	String grpflag = task.getGrpflag();
	getMigrationEvent().setGrpflag(grpflag);

	String tTask = task.getTask();
	getMigrationEvent().setTask(tTask);

	String taskGroup = task.getTaskGroup();
	getMigrationEvent().setTaskGroup(taskGroup);

	String savesetCnt = task.getSavesetCnt();
	getMigrationEvent().setSavesetCnt(savesetCnt);

	String targetDrive = task.getTargetDrive();
	getMigrationEvent().setTargetDrive(targetDrive);

	String targetPool = task.getTargetPool();
	getMigrationEvent().setTargetPool(targetPool);

	String iName = task.getIName();
	getMigrationEvent().setIName(iName);

	String absoluteFlag = task.getAbsoluteFlag();
	getMigrationEvent().setAbsoluteFlag(absoluteFlag);

	String dateStart = task.getDateStart();
	getMigrationEvent().setDateStart(dateStart);

	String dateEnd = task.getDateEnd();
	getMigrationEvent().setDateEnd(dateEnd);

	String cfdiType = task.getCfdiType();
	getMigrationEvent().setCfdiType(cfdiType);

	String label = task.getLabel();
	getMigrationEvent().setLabel(label);

	String dataMover = task.getClient();
	getMigrationEvent().setDataMover(dataMover);

	String migrationCmd = task.getMigrationCmd();
	getMigrationEvent().setMigrationCmd(migrationCmd);

	String userComment = task.getUserComment();
	getMigrationEvent().setUserComment(userComment);
    }

    private void dailyHoursRB_itemStateChanged(final ItemEvent event) {
	if (event.getStateChange() == ItemEvent.SELECTED) {
	    calculateNextExec();
	}
    }

    private void dailyMinutesRB_itemStateChanged(final ItemEvent event) {
	if (event.getStateChange() == ItemEvent.SELECTED) {
	    calculateNextExec();
	}
    }

    private void weeklyMoCB_itemStateChanged(final ItemEvent event) {
	// Selecting and deselecting both recompute and refresh the buttons, so clearing the last day
	// disables OK and Apply.
	calculateNextExec();
	setButtons();
    }

    private void weeklyDiCB_itemStateChanged(final ItemEvent event) {
	calculateNextExec();
	setButtons();
    }

    private void weeklyMiCB_itemStateChanged(final ItemEvent event) {
	calculateNextExec();
	setButtons();
    }

    private void weeklyDoCB_itemStateChanged(final ItemEvent event) {
	calculateNextExec();
	setButtons();
    }

    private void weeklyFrCB_itemStateChanged(final ItemEvent event) {
	calculateNextExec();
	setButtons();
    }

    private void weeklySaCB_itemStateChanged(final ItemEvent event) {
	calculateNextExec();
	setButtons();
    }

    private void weeklySoCB_itemStateChanged(final ItemEvent event) {
	calculateNextExec();
	setButtons();
    }

    private void yearlyAbsMonatCB_itemStateChanged(final ItemEvent event) {
	if (event.getStateChange() == ItemEvent.SELECTED) {
	    calculateNextExec();
	}
    }

    /**
     * The Drive box depends on the selection in the Media box.
     * 
     * @param e
     */
    private void taskMedienPoolCB_itemStateChanged(final ItemEvent e) {
	// Without a restore event (task dialogs), every item event, deselection included, rebuilds
	// drive group, drives, interfaces and labels. With one (restore and migration dialogs), only a
	// selection refills the pool's drives, minus the source drive.
	if (this.restoreEvent == null) {
	    fillDriveGrp_and_Interfaces();
	} else if (e.getStateChange() == ItemEvent.SELECTED)
	    fillTaskDriveCB();
    }

    private void fillTaskDriveCB() {
	// Lists the selected pool's drives, minus the drive the source restore task uses. An empty
	// result becomes a single blank entry so the combo always has a selection. The restore panel
	// must be set whenever drives were found.
	getDriveCBModel().clear();
	String poolName = (String) getTaskMedienPoolCB().getSelectedItem();
	final StringComboBoxModel model = new StringComboBoxModel();
	String[] driveNums = getDataAccess().getDriveNumByMediaPoolName(poolName);
	if (driveNums != null) {
	    model.setItems(driveNums);
	}
	setDriveCBModel(model);
	getTaskDriveCB().setModel(getDriveCBModel());
	if (!getDriveCBModel().isEmpty()) {
	    String excludeDrive = getSourceDrive(getRestoreTaskEventPanel().getRestoreTaskname());
	    if (excludeDrive != null) {
		getDriveCBModel().removeElement(excludeDrive);
	    }
	}
	if (getDriveCBModel().isEmpty()) {
	    getDriveCBModel().addElement(" "); //$NON-NLS-1$
	}
	if (!getDriveCBModel().isEmpty()) {
	    getTaskDriveCB().setSelectedIndex(0);
	}
    }

    /**
     * Filters the BandLabelCB for selected MediaPool.
     * 
     * @param pool
     */
    private void updateBandlabelCB(final String pool) {
	// Keeps two parallel models: hidden holds the raw labels, visible the display text with a
	// loader suffix when a loader is known. Both get a blank entry at index 0, so the same index
	// means the same medium in both. Labels A with loader 3 and B give hidden ["", "A", "B"].
	this.hiddenLabelCBModel.clear();
	this.visibleLabelCBModel.clear();
	Vector hv = new Vector();
	Vector vv = new Vector();
	Media[] infos = getDataAccess().getMediaByPool(pool);
	if (infos != null) {
	    for (int i = 0; i < infos.length; i++) {
		Media info = infos[i];
		hv.add(info.getLabel());
		StringBuffer sb = new StringBuffer();
		sb.append(info.getLabel());
		if (info.getLader() != null && info.getLader().length() > 0) {
		    sb.append(LocalStrings.getString("RunMediaDialog.Label_In_loader_")); //$NON-NLS-1$
		    sb.append(info.getLader());
		}
		vv.add(sb.toString());
	    }
	}
	String[] items = (String[]) hv.toArray(new String[0]);
	this.hiddenLabelCBModel.setItems(items);
	this.hiddenLabelCBModel.insertElementAt("", 0);//$NON-NLS-1$
	String[] visibleItems = (String[]) vv.toArray(new String[0]);
	this.visibleLabelCBModel.setItems(visibleItems);
	this.visibleLabelCBModel.insertElementAt("", 0);//$NON-NLS-1$
	if (!this.visibleLabelCBModel.isEmpty()) {
	    getBandlabelCB().setSelectedIndex(0);
	}
    }

    private void showDriveGroup() {
	getLaufwerksgruppeField().setVisible(true);
	getLaufwerksgruppeLabel().setVisible(true);
    }

    private void hideDriveGroup() {
	getLaufwerksgruppeField().setVisible(false);
	getLaufwerksgruppeLabel().setVisible(false);
    }

    /**
     * The visibility of the drive group field doubles as state: the media pool handlers read it to
     * decide which drive list to load.
     */
    private boolean isDriveGroupUsed() {
	return getLaufwerksgruppeField().isVisible();
    }

    private void showOptions() {
	getOptionsField().setVisible(true);
	getOptionsLabel().setVisible(true);
    }

    private void hideAndClearOptions() {
	getOptionsField().setText("");
	getOptionsField().setVisible(false);
	getOptionsLabel().setVisible(false);
    }

    private void showLoader() {
	getLaderLabel().setVisible(true);
	getLaderField().setVisible(true);

    }

    private void hideLoader() {
	getLaderLabel().setVisible(false);
	getLaderField().setVisible(false);

    }

    /**
     * The loader field's visibility is likewise read as the read-check state by the pool and drive
     * handlers.
     */
    private boolean isLoaderUsed() {
	return getLaderField().isVisible();
    }

    /**
     * Locks every execution field of the media panel until an action radio button enables them
     * again.
     */
    private void disableFieldsInExecutionPanel() {
	getMedienPoolCB().setEnabled(false);
	getLaufwerksgruppeField().setEnabled(false);
	getLaufwerkCB().setEnabled(false);
	getLaderField().setEnabled(false);
	getBandlabelCB().setEnabled(false);
	getOptionsField().setEnabled(false);
    }

    private void enableFieldsInExecutionPanel() {
	getMedienPoolCB().setEnabled(true);
	getLaufwerksgruppeField().setEnabled(true);
	getLaufwerkCB().setEnabled(true);
	getLaderField().setEnabled(true);
	getBandlabelCB().setEnabled(true);
	getOptionsField().setEnabled(true);
    }

    public void getLaufwerkCB_itemStateChanged(final ItemEvent event) {
	// Refreshes the loader field whenever another drive is chosen.
	if (event.getStateChange() == ItemEvent.SELECTED) {
	    updateLaderField();
	}
    }

    private void updateLaderField() {
	// Runs only while the loader field is shown. A non-blank drive number is looked up and the
	// loader name shown, or its number when the name is empty; no result leaves the text
	// unchanged.
	if (isLoaderUsed()) {
	    String[] info = null;
	    String driveNum = (String) getLaufwerkCB().getSelectedItem();
	    if (driveNum != null && driveNum.trim().length() > 0) {
		info = getDataAccess().getLoaderNumAndNameByHwDriveNum(driveNum);
	    }
	    if (info != null && info.length > 0) {
		String loaderNum = info[0];
		String name = info[1];
		if (name == null || name.length() == 0) {
		    getLaderField().setText(loaderNum);
		} else {
		    getLaderField().setText(name);
		}
	    }
	}
    }

    private void rbReadCheck_itemStateChanged(final ItemEvent event) {
	// Read check works on a loader: drive group and options are hidden (options also cleared), the
	// loader is shown and refreshed, and OK is enabled.
	if (event.getStateChange() == ItemEvent.SELECTED) {
	    getOk().setEnabled(true);
	    hideDriveGroup();
	    hideAndClearOptions();
	    showLoader();
	    enableFieldsInExecutionPanel();
	    updateLaderField();
	}
    }

    private void rbCloseTape_itemStateChanged(final ItemEvent event) {
	// Close tape uses drive group and options but no loader, and enables OK.
	if (event.getStateChange() == ItemEvent.SELECTED) {
	    getOk().setEnabled(true);
	    hideLoader();
	    showDriveGroup();
	    showOptions();
	    enableFieldsInExecutionPanel();
	}
    }

    public void rbInit_itemStateChanged(final ItemEvent event) {
	// Init is arranged like close tape: drive group and options shown, loader hidden, OK enabled.
	if (event.getStateChange() == ItemEvent.SELECTED) {
	    getOk().setEnabled(true);
	    hideLoader();
	    showDriveGroup();
	    showOptions();
	    enableFieldsInExecutionPanel();
	}
    }

    private void medienPoolCB_itemStateChanged(final ItemEvent event) {
	// Runs the drive group text, the drive list and the band labels for the new pool in that
	// order.
	mediaPoolCB_itemStateChanged_Interaction2(event);
	mediaPoolCB_itemStateChanged_Interaction3(event);
	mediaPoolCB_itemStateChanged_Interaction5(event);
    }

    void mediaPoolCB_itemStateChanged_Interaction5(final ItemEvent event) {
	// Reloads the band label models for the newly selected pool.
	if (event.getStateChange() == ItemEvent.SELECTED) {
	    String pool = (String) getMedienPoolCB().getSelectedItem();
	    updateBandlabelCB(pool);
	}
    }

    void mediaPoolCB_itemStateChanged_Interaction3(final ItemEvent event) {
	// In drive group mode the pool's drives are listed, in loader mode all hardware drives. A
	// blank entry is appended at the end, so index 0 preselects the first real drive when there is
	// one.
	if (event.getStateChange() == ItemEvent.SELECTED) {
	    getLaufwerkCBModel().clear();
	    String[] driveNums = null;
	    if (isDriveGroupUsed()) {
		String poolName = (String) getMedienPoolCB().getSelectedItem();
		driveNums = getDataAccess().getDriveNumByMediaPoolName(poolName);
	    } else if (isLoaderUsed()) {
		driveNums = getDataAccess().getDriveNumsFromHwDrives();
	    }
	    if (driveNums != null) {
		getLaufwerkCBModel().setItems(driveNums);
	    }
	    getLaufwerkCBModel().addElement(" ");//$NON-NLS-1$
	    if (!getLaufwerkCBModel().isEmpty()) {
		getLaufwerkCB().setSelectedIndex(0);
	    }
	}
    }

    void mediaPoolCB_itemStateChanged_Interaction2(final ItemEvent event) {
	// Only in drive group mode: shows the group name of the new pool, or leaves the field empty
	// when the pool has none.
	if (isDriveGroupUsed() && event.getStateChange() == ItemEvent.SELECTED) {
	    getLaufwerksgruppeField().setText(""); //$NON-NLS-1$
	    getLaufwerkCBModel().removeAllElements();
	    String name = (String) getMedienPoolCB().getSelectedItem();
	    DriveGroup driveGroup = getDataAccess().getDriveGroup(name);
	    if (driveGroup == null) {
		return;
	    }
	    getLaufwerksgruppeField().setText(driveGroup.getGrpName());
	}
    }

    void mediaPoolCB_itemStateChanged_Interaction1(final ItemEvent event) {
	if (event.getStateChange() == ItemEvent.SELECTED) {
	    String strat = null;
	    String s = (String) getMedienPoolCB().getSelectedItem();
	    if (s != null) {
		strat = getDataAccess().getMediaStrgFromMediaPools(s);
	    }
	    try {
		getWechselstrategieTextField().setText(strat);
	    } catch (Exception e) {
	    }
	}
    }

    private void scheduleCB_itemStateChanged(final ItemEvent event) {
	// Choosing another schedule after filling reloads the schedule tab from that schedule and sets
	// isDefined.
	if (event.getStateChange() == ItemEvent.SELECTED && this.isFillDialogFinished) {
	    this.isDefined = true;
	    setCurrentSchedule((String) getScheduleCB().getSelectedItem());
	    fillScheduleTab();
	}
    }

    private void useEndCheckBox_itemStateChanged(final ItemEvent event) {
	// Ticked: enables the end field, keeps it no earlier than begin, and ties begin's maximum and
	// end's minimum to each other. Unticked: disables the field and drops begin's maximum.
	// Recomputes in both cases.
	if (this.isFillDialogFinished) {
	    if (getUseEndCheckBox().isSelected()) {
		getEndTextField().setEnabled(true);
		if (getEndTextField().getDate() == null) {
		    getEndTextField().setDate(getBeginTextField().getDate());
		}
		if (getBeginTextField().getDate().after(getEndTextField().getDate())) {
		    getEndTextField().setDate(getBeginTextField().getDate());
		}
		getBeginTextField().getDateModel().setMaxDate(getEndTextField().getCalendar());
		getEndTextField().getDateModel().setMinDate(getBeginTextField().getCalendar());
		calculateNextExec();
	    } else {
		getEndTextField().setEnabled(false);
		getBeginTextField().getDateModel().setMaxDate(null);
	    }
	    calculateNextExec();
	}
    }

    private void yesRB_itemStateChanged(final ItemEvent event) {
	// Switching execution on or off enables or locks the time controls and recomputes.
	if (event.getStateChange() == ItemEvent.SELECTED) {
	    switchEditableObjects();
	    calculateNextExec();
	}
    }

    private void noRB_itemStateChanged(final ItemEvent event) {
	if (event.getStateChange() == ItemEvent.SELECTED) {
	    switchEditableObjects();
	    calculateNextExec();
	}
    }

    /**
     * Enables the absolute yearly fields if b is true, otherwise the relative
     * ones.
     * 
     * @param b
     */
    private void switchYearly(final boolean b) {
	getYearlyAbsMonatCB().setEnabled(b);
	getYearlyAbsErstenZweitenAdjuster().setEnabled(b);
	getYearlyAbsJahreAdjuster().setEnabled(b);

	getYearlyRelErstenZweitenCB().setEnabled(!b);
	getYearlyRelWochentagCB().setEnabled(!b);
	getYearlyRelMonatCB().setEnabled(!b);
	getYearlyRelJahreAdjuster().setEnabled(!b);
	if (this.useOffsetColumn) {
	    getYearlyRelOffsetAdjuster().setEnabled(!b);
	}
    }

    private void yearlyAbsRB_itemStateChanged(final ItemEvent event) {
	if (event.getStateChange() == ItemEvent.SELECTED) {
	    switchYearly(true);
	    calculateNextExec();
	}
    }

    private void yearlyRelRB_itemStateChanged(final ItemEvent event) {
	if (event.getStateChange() == ItemEvent.SELECTED) {
	    switchYearly(false);
	    calculateNextExec();
	}
    }

    /**
     * Enables the day-of-month fields if b is true, otherwise the relative
     * weekday fields.
     * 
     * @param b
     */
    private void switchMonthly(final boolean b) {
	// Only the field group of the selected monthly mode is enabled; the offset spinner follows the
	// relative group.
	getMonthlyTagAdjuster().setEnabled(b);
	getMonthlyMonateAdjuster().setEnabled(b);

	getMonthlyAmErstenZweitenCB().setEnabled(!b);
	getMonthlyAmWochentagCB().setEnabled(!b);
	getMonthlyAmMonateAdjuster().setEnabled(!b);
	if (this.useOffsetColumn) {
	    getMonthlyRelOffsetAdjuster().setEnabled(!b);
	}
    }

    private void monthlyTagRB_itemStateChanged(final ItemEvent event) {
	if (event.getStateChange() == ItemEvent.SELECTED) {
	    switchMonthly(true);
	    calculateNextExec();
	}
    }

    private void monthlyMonatRB_itemStateChanged(final ItemEvent event) {
	if (event.getStateChange() == ItemEvent.SELECTED) {
	    switchMonthly(false);
	    calculateNextExec();
	}
    }

    private void monthlyAmErstenZweitenCB_itemStateChanged(final ItemEvent event) {
	if (event.getStateChange() == ItemEvent.SELECTED) {
	    calculateNextExec();
	}
    }

    private void monthlyAmWochentagCB_itemStateChanged(final ItemEvent event) {
	if (event.getStateChange() == ItemEvent.SELECTED) {
	    calculateNextExec();
	}
    }

    private void yearlyRelErstenZweitenCB_itemStateChanged(final ItemEvent event) {
	if (event.getStateChange() == ItemEvent.SELECTED) {
	    calculateNextExec();
	}
    }

    private void yearlyRelWochentagCB_itemStateChanged(final ItemEvent event) {
	if (event.getStateChange() == ItemEvent.SELECTED) {
	    calculateNextExec();
	}
    }

    private void yearlyRelMonatCB_itemStateChanged(final ItemEvent event) {
	if (event.getStateChange() == ItemEvent.SELECTED) {
	    calculateNextExec();
	}
    }

	private void taskDriveCB_itemStateChanged(ItemEvent event)
	    {
	    // For a selected non-blank drive, interfaces are reloaded for the drive group and drive.
	    // The selection prefers the user default, then the group's default interface, then the
	    // first.
	    String selectedTaskDrive = (String)getTaskDriveCB().getSelectedItem();
	    if (selectedTaskDrive == null)
		{
		return;
		}
	    if ( selectedTaskDrive.trim().length() <= 0 )
		return;

	    if ( event.getStateChange() != ItemEvent.SELECTED )
		return;

	    String   grpName = this.getDriveGroupField().getText();
	    String   taskDrive = (String)getTaskDriveCB().getSelectedItem();

// die Schnittstellen
	    StringComboBoxModel  model = new StringComboBoxModel();
	    model.setItems(this.getDataAccess().getINamesFromInterfaces(grpName, taskDrive));
	    this.setInterfaceCBModel(model);
	    getTaskInterfaceCB().setModel(getInterfaceCBModel());

	    if ( !getInterfaceCBModel().isEmpty() )
		{
// Default
		String usersDefaultInterface = Defaults.getDefaultInterface(this.dbConnection, grpName);
		if ( usersDefaultInterface != null && usersDefaultInterface.length() > 0 )
		    getTaskInterfaceCB().setSelectedItem(usersDefaultInterface);
		else
		    {
// systemdefault
		    String     defaultIName;
			DriveGroup driveGroup = this.getDataAccess().getDriveGroup(grpName);
		    if ( driveGroup == null )
			getTaskInterfaceCB().setSelectedIndex(0);
		    else
			{
			defaultIName = driveGroup.getDefaultIName();
			if ( defaultIName == null || defaultIName.length() == 0 )
			    getTaskInterfaceCB().setSelectedIndex(0);
			else
			    getTaskInterfaceCB().setSelectedItem(defaultIName);
			}
		    }
		}
	}

	class SymPropertyChange implements java.beans.PropertyChangeListener
	{
	    /**
	     * All three priority spinners share one handler.
	     */
	    @Override
		public void propertyChange(java.beans.PropertyChangeEvent event)
	    {
	        Object object = event.getSource();
	        if ( object == getTaskLevelAdjuster() )
	            levelAdjuster_propertyChange(event);
	        else if ( object == getMediaLevelAdjuster() )
	            levelAdjuster_propertyChange(event);
	        else if ( object == getCmdLevelAdjuster() )
	            levelAdjuster_propertyChange(event);
	    }

	private void levelAdjuster_propertyChange(java.beans.PropertyChangeEvent event)
		{
		// Only a new value equal to the string "00" shows the notice; the value itself is kept.
		if ( event.getNewValue() == null )
			return;
		final Object val = event.getNewValue();
		final String s = "00";
		if ( val.equals(s) )
		    {
		    JXOptionPane.showMessageDialog(ScheduleDialog.this, LocalStrings.getString("ScheduleDialog.prio_zero_warning"),
		    		LocalStrings.getString("ScheduleDialog.prio_zero_title"),JXOptionPane.INFORMATION_MESSAGE);
		    }
		}
    }

	private void scheduleTextField_keyTyped(java.awt.event.KeyEvent event)
		{
		int     i;
		char    c;
		boolean invalidChar;

		// Rejects characters flagged by StringControl.umlautStringControl and any key once the
		// name has 30 characters.
		i = getScheduleTextField().getText().length();
		c = event.getKeyChar();
		invalidChar = StringControl.umlautStringControl(c);

		if ( invalidChar || i >= 30 )
		    event.consume();
		}

    private void cmdObject_keyTyped(java.awt.event.KeyEvent event)
	{
	int     i;
	char    c;
	boolean invalidChar;

	// Same filter as the schedule name, with a limit of 50 characters to match
	// ApplyInputCheckForCommandNew.
	i = this.getCmdObject().getText().length();
	c = event.getKeyChar();
	invalidChar = StringControl.umlautStringControl(c);

	if ( invalidChar || i >= 50 )
	    event.consume();
	}

	private void ScheduleDialog_windowOpened(java.awt.event.WindowEvent event)
	{
		// Focus goes to the name field for new schedules and to Cancel otherwise; failures are
		// ignored.
		setDayOffset();
	  try
	     {
	     if (this.dialogType.equals("scheduleNew"))
		 this.getScheduleTextField().requestFocus();
	     else
		this.getCancel().requestFocus();
	     }
	  catch ( Exception ex ) {}
	}

	public void ScheduleDialog_windowClosing(WindowEvent e)
		{
		// Closing the window saves the bounds and disposes, like Cancel.
		doDisposeAction();
	
		}
	
	private void switchEditableObjects()
		{
		// With execution off, every time control is disabled and only the selected period tab
		// stays enabled, so the stored period remains visible but cannot be switched. With
		// execution on, every tab and field is enabled. Exceptions are swallowed.
		try
			{
			getStartAdjuster().setEnabled(!getNoRB().isSelected());
			getDurationAdjuster().setEnabled(!getNoRB().isSelected());
			getUseEndCheckBox().setEnabled(!getNoRB().isSelected());
	
			this.getBeginButton().setEnabled(!getNoRB().isSelected());
			getEndButton().setEnabled(!getNoRB().isSelected());
			getBeginTextField().setEnabled(!getNoRB().isSelected());
			getBeginTextField().setEditable(!getNoRB().isSelected());
	
			getEndTextField().setEnabled(!getNoRB().isSelected());
			getEndTextField().setEditable(!getNoRB().isSelected());
	
			if ( getNoRB().isSelected() )
			    {
			    try
					{
				    int selected = getBaseTabbedPane().getSelectedIndex();
					for ( int i = 0; i < getBaseTabbedPane().getTabCount(); i++)
					    getBaseTabbedPane().setEnabledAt(i, (i == selected));
					}
			    catch ( Exception ex ) {}
			    }
			else
			    {
			    try
				{
				for ( int i = 0; i < getBaseTabbedPane().getTabCount(); i++ )
				    getBaseTabbedPane().setEnabledAt(i, true);
				}
			    catch ( Exception ex ) {}
				   }
			getDailyDaysAdjuster().setEnabled(!getNoRB().isSelected());
			getDailyHoursAdjuster().setEnabled(!getNoRB().isSelected());
			getDailyMinutesAdjuster().setEnabled(!getNoRB().isSelected());
	
			getDailyDaysRB().setEnabled(!getNoRB().isSelected());
			getDailyHoursRB().setEnabled(!getNoRB().isSelected());
			getDailyMinutesRB().setEnabled(!getNoRB().isSelected());
	
			getWeeklyMoCB().setEnabled(!getNoRB().isSelected());
			getWeeklyDiCB().setEnabled(!getNoRB().isSelected());
			getWeeklyMiCB().setEnabled(!getNoRB().isSelected());
			getWeeklyDoCB().setEnabled(!getNoRB().isSelected());
			getWeeklyFrCB().setEnabled(!getNoRB().isSelected());
			getWeeklySaCB().setEnabled(!getNoRB().isSelected());
			getWeeklySoCB().setEnabled(!getNoRB().isSelected());
	
			getWeeklyAdjuster().setEnabled(!getNoRB().isSelected());
	
			getMonthlyTagRB().setEnabled(!getNoRB().isSelected());
			getMonthlyMonatRB().setEnabled(!getNoRB().isSelected());
			getMonthlyTagAdjuster().setEnabled(!getNoRB().isSelected());
			getMonthlyMonateAdjuster().setEnabled(!getNoRB().isSelected());
	
			getMonthlyAmErstenZweitenCB().setEnabled(!getNoRB().isSelected());
			getMonthlyAmWochentagCB().setEnabled(!getNoRB().isSelected());
			getMonthlyAmMonateAdjuster().setEnabled(!getNoRB().isSelected());
			
			if ( useOffsetColumn )
				getMonthlyRelOffsetAdjuster().setEnabled(!getNoRB().isSelected());
	
			getYearlyAbsRB().setEnabled(!getNoRB().isSelected());
			getYearlyRelRB().setEnabled(!getNoRB().isSelected());
	
			getYearlyAbsMonatCB().setEnabled(!getNoRB().isSelected());
			getYearlyAbsErstenZweitenAdjuster().setEnabled(!getNoRB().isSelected());
			getYearlyAbsJahreAdjuster().setEnabled(!getNoRB().isSelected());
	
			getYearlyRelErstenZweitenCB().setEnabled(!getNoRB().isSelected());
			getYearlyRelWochentagCB().setEnabled(!getNoRB().isSelected());
			getYearlyRelMonatCB().setEnabled(!getNoRB().isSelected());
			getYearlyRelJahreAdjuster().setEnabled(!getNoRB().isSelected());
			if ( useOffsetColumn )
				getYearlyRelOffsetAdjuster().setEnabled(!getNoRB().isSelected());
			}
		catch ( Exception ex1 ) {}
		}


	public void getDefaultMediaPool()
		{
		// The user's stored default pool; the stored value must not be null, and an empty value
		// means no default.
		this.defaultMediaPool = this.getDataAccess().getDefaultsValue("media_pool", (String)Globals.getClipped("user"));
		if ( this.defaultMediaPool.equals("") )
		    this.defaultMediaPool = null;
		this.sesamLogger.debug("defaultMediaPool='" + this.defaultMediaPool + "'");
		}

	    public void setDefMediaPool()
		{
		// Compares the pool selected in the media or task tab with the user's stored default. If
		// they are equal an information box appears; otherwise the user is asked to make the
		// selection the new default, which is inserted when none existed and updated otherwise.
		// For other dialog types the current pool is empty.
		String  actMediaPool = "";
		if ( dialogType.startsWith("mediapools") )
		    actMediaPool = (String)getMedienPoolCB().getSelectedItem();
		else if ( dialogType.startsWith("task") )
		    actMediaPool = (String)getTaskMedienPoolCB().getSelectedItem();
		getDefaultMediaPool();
		if ( actMediaPool.equals(defaultMediaPool) )
		    {
		    JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("ScheduleDialog.Dialog_Actual_value") + defaultMediaPool + "'",
					LocalStrings.getString("ScheduleDialog.Dialog_Default_value_of_media_pool"), JXOptionPane.INFORMATION_MESSAGE);
		    }
		else
		    {
                    final String rsultYes = LocalStrings.getString("ScheduleDialog._Yes");
                    final String rsultNo = LocalStrings.getString("ScheduleDialog._No");
                    Object[] options = {rsultYes, rsultNo};
		    int     reply= JOptionPane.showOptionDialog(this,
					LocalStrings.getString("ScheduleDialog.Dialog_Current_value") + defaultMediaPool + "'\n'" + actMediaPool + LocalStrings.getString("ScheduleDialog.Dialog_Define_as_new_default"),
					LocalStrings.getString("ScheduleDialog.Dialog_New_default_for_media_pool"),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE,
					null,     //no custom icon
					options,  //the titles of buttons
					rsultNo); //default button title
		    if ( reply == JOptionPane.YES_OPTION )
			{
			Default deFault = new Default();
			deFault.setKey("media_pool");
			deFault.setValue(actMediaPool);

			deFault.setUserName((String)Globals.getClipped("user"));
			if ( defaultMediaPool == null )
			    {
			    this.sesamLogger.debug("inserting actMediaPool='" + actMediaPool + "'");
				deFault.setInsert(true);
				this.getDataAccess().insertDefault(deFault);
			    }
			else
			    {
			    this.sesamLogger.debug("updating actMediaPool='" + actMediaPool + "'");
				deFault.setUpdate(true);
				this.getDataAccess().updateDefault(deFault);
			    }
			}
		    }
		}

	private void taskMemButton_actionPerformed(ActionEvent e)
		{
		setDefMediaPool();
		}

	private void mediaMemButton_actionPerformed(ActionEvent e)
		{
		setDefMediaPool();
		}

		public String getCVSId()
			{
			return("$Id: ScheduleDialog.java,v 1.131.2.7 2010/04/29 08:43:09 dev Exp $");
			}





	/**
	 * Prepares the dialog for an immediate start of the given migration task.
	 */
	public boolean initializeWithGivenMigrationTask(String migrationTaskSelected)
	{
	    // Reconfigures this dialog for an immediate migration start. It resets type and term,
	    // clears the tabs and connects to the globally selected server, then picks the task (the
	    // given one, else the last clipped for this server, else the first full restore task),
	    // runs the schedule and migration start setup, and selects the source tab. Returns true in
	    // every case.
	    String    task8;
	    boolean   success      = true;

	    this.dialogType       = "migrationStart";

	    this.term				= new Term();
	    task8 = LocalStrings.getString("TaskByClient.Item_Immediate_start") + " " + LocalStrings.getString("ScheduleDialog.Migration_task");
	    success              = true;

	    this.getTabbedPane().removeAll();

//// Server
	    String serverName = (String)Globals.getServerCBModel().getSelectedItem();
	    // setServerConnection clears the data access, so the following calls use a new one for
	    // this server.
	    this.setServerConnection(Globals.getConnection(serverName));

	    if ( migrationTaskSelected == null )
	    {
			String selMigrationTask = (String)Globals.getClipped("clippedMigrationTask_" + this.dbConnection.serverName);

			Object selectionValues[] = getSelectionValues();
			if ( selectionValues != null )
			{
			    String initialSelectionValue = (String)selectionValues[0];
			if ( selMigrationTask != null )
			    initialSelectionValue = selMigrationTask;
			migrationTaskSelected = initialSelectionValue;
			}
			if (migrationTaskSelected == null)
			{
			    migrationTaskSelected = "";
			}
	    }
	    setTitle(task8 + " " + migrationTaskSelected + " [" + this.dbConnection.serverName + "]" );

	    // The id of the restore event whose task has this name, or whatever getIdFromRestoreEvents
	    // returns when there is none.
	    this.selectedID = getSelectedID(migrationTaskSelected);

	    this.newDialogForSchedule();
	    this.startDialogForMigration();

	    // The listener is added after startDialogForMigration, so setting the task name below
	    // fires it and rebuilds target pools and drives for that source.
	    RestoreTasknameItem restoreTasknameItem = new RestoreTasknameItem ();
		getRestoreTaskEventPanel().getJComboBoxRestoreTaskname().addItemListener(restoreTasknameItem);

	    getRestoreTaskEventPanel().setRestoreTaskname(migrationTaskSelected);

	    getTaskLevelAdjuster().setValue(new Integer(1));
	    this.delText = LocalStrings.getString("ScheduleDialog._Restore_");

		// The basic constructor attaches no SymItem, so pool changes are wired here.
		SymItem lSymItem = new SymItem();
		getTaskMedienPoolCB().addItemListener(lSymItem);

        this.getTabbedPane().setSelectedComponent(getRestoreTaskEventPanel());

		return success;
	    }

	private String getSelectedID(String selectedMigrationTaskName)
		{
		// Looks up the restore event id for a migration task name.
		String id = getDataAccess().getIdFromRestoreEvents(selectedMigrationTaskName);
		   		return id;
		}


		private Object[] getSelectionValues()
				   	{
				   		// Restore tasks of type "fu" offered when no migration task was given.
				   		String[] model = getDataAccess().getRTasksFromRestoreTasksByRestTyp("fu");
				   		return (Object[])model;
				   		
				   	}
		
	    private void doDisposeAction()
	    {
	    	// Bounds are saved before disposing, so the next dialog reopens where this one was;
	    	// exceptions are swallowed.
	    	try
	    	{
	            Placer.saveBounds(this);

	    		this.dispose();
	    	}
	    	catch (Exception ex)
	    	{
	    		
	    	}
	    }


		private MigrationEvent getMigrationEvent()
			{
			// Created lazily, so migration code never sees a null event.
			if (this.migrationEvent == null)
			    this.migrationEvent = new MigrationEvent();
			return this.migrationEvent;
		}
		
		private void setMigrationEvent(MigrationEvent migrationEvent)
			{
			this.migrationEvent = migrationEvent;
			}
	
		private MigrationTask getMigrationTask()
			{
			return this.migrationTask;
			}
		
		private void setMigrationTask(MigrationTask migrationTask)
			{
			this.migrationTask = migrationTask;
			}

        public MigrationTask getModifiedMigrationTask() {
                return modifiedMigrationTask;
        }

        public void setModifiedMigrationTask(MigrationTask modifiedMigrationTask) {
                this.modifiedMigrationTask = modifiedMigrationTask;
        }

        public RestoreTaskEventPanel getRestoreTaskEventPanel() {
                return restoreTaskEventPanel;
        }

        public void setRestoreTaskEventPanel(
                        RestoreTaskEventPanel restoreTaskEventPanel) {
                this.restoreTaskEventPanel = restoreTaskEventPanel;
        }

	private String getTaskLevel()
		{
                // Priority as spinner text, e.g. "1", for task and restore events.
                return getTaskEventPanel().getTaskLevelAdjuster().getValue().toString();
		}

	private String getMediaLevel()
		{
		return getMediaLevelAdjuster().getValue().toString();
		}

	private String getCmdLevel()
		{
		return getCmdLevelAdjuster().getValue().toString();
		}
        
	private String getNewdayLevel()
		{
		return getNewdayLevelAdjuster().getValue().toString();
		}

	private String getAnzahl()
		{
		return getAnzahlAdjuster().getValue().toString();
		}

	private String getSuppress()
		{
		// Suppress flag of the task panel, "1" or "0"; restore events use it too.
		if ( getTaskSuppressCB().isSelected() )
		    return "1";
		else
		    return "0";
		}

	private String getDrive()
		{
		// No selection or the blank entry gives the text "null", which is stored for "any drive".
		String drv = (String)getTaskDriveCB().getSelectedItem();
		if ( drv == null )
		    return "null";
		if ( drv.compareTo(" ") == 0 )
		    	return "null";
		return drv;
		}

	private String getInterface()
		{
		// No selection gives the text "null".
		String intrfc = (String)getTaskInterfaceCB().getSelectedItem();
		if ( intrfc == null )
		    return "null";
		return intrfc;
		}
	
        private String getTaskMediaPool()
                {
                // No selection gives an empty string.
                String s = (String)getTaskMedienPoolCB().getSelectedItem();
                if (s == null)
                    {
                    return "";
                    }
                return s;
                }

		private void setTaskMediaPool(String s)
			{
			getTaskMedienPoolCB().setSelectedItem(s);
			}


		public TaskEventPanel getTaskEventPanel()
			{
			// Created lazily; getTabbedPane creates it while the dialog is being built.
			if(this.taskEventPanel == null)
			this.taskEventPanel = new TaskEventPanel();

			return this.taskEventPanel;
			}

		public void setTaskEventPanel(TaskEventPanel taskEventPanel)
			{
			this.taskEventPanel = taskEventPanel;
			}

        /**
         * The task getters below only delegate to the task event panel.
         */
        public JSpinner getTaskLevelAdjuster() {
                return getTaskEventPanel().getTaskLevelAdjuster();
        }

        public JButtonGroupPanel getAuftragOderGruppeButtonGroupPanel() {
                return getTaskEventPanel().getAuftragOderGruppeButtonGroupPanel();
        }

        public JTextField getDriveGroupField() {
                return getTaskEventPanel().getDriveGroupField();
        }

        public JComboBox getTaskDriveCB() {
                return getTaskEventPanel().getTaskDriveCB();
        }

        public JComboBox getTaskInterfaceCB() {
                return getTaskEventPanel().getTaskInterfaceCB();
        }

        public StringComboBoxModel getInterfaceCBModel() {
                return getTaskEventPanel().getInterfaceCBModel();
        }

        public void setInterfaceCBModel(StringComboBoxModel interfaceCBModel) {
                getTaskEventPanel().setInterfaceCBModel(interfaceCBModel);
        }

        public JComboBox getOnoffCB() {
                return getTaskEventPanel().getOnoffCB();
        }

        public JLabel getOnoffLabel() {
    			return getTaskEventPanel().getOnoffLabel();
        }

        public JComboBox getTaskAuftragCB() {
                return getTaskEventPanel().getTaskAuftragCB();
        }

        public JRadioButton getTaskAuftragRB() {
                return getTaskEventPanel().getTaskAuftragRB();
        }

        public JComboBox getTaskAuftragsgruppeCB() {
                return getTaskEventPanel().getTaskAuftragsgruppeCB();
        }

        public JRadioButton getTaskAuftragsgruppeRB() {
                return getTaskEventPanel().getTaskAuftragsgruppeRB();
        }

        public JButtonGroupPanel getTaskParameterBGPanel() {
                return getTaskEventPanel().getTaskParameterBGPanel();
        }

        public JButton getTaskMemButton() {
                return getTaskEventPanel().getTaskMemButton();
        }

        public JComboBox getTaskfdicCB() {
                return getTaskEventPanel().getTaskfdicCB();
        }

        public JComboBox getTaskMedienPoolCB() {
                return getTaskEventPanel().getTaskMedienPoolCB();
        }
        
        public JComboBox getLabelCB()
        	{
        	return getTaskEventPanel().getLabelCB();
        	}      
        	
    	public StringComboBoxModel getLabelCBModel()
    		{
    		return getTaskEventPanel().getLabelCBModel();
    		}
    
    	public void setLabelCBModel(StringComboBoxModel labelCBModel)
    		{
    		getTaskEventPanel().setLabelCBModel(labelCBModel);
    		}

        public JCheckBox getTaskSuppressCB() {
                return getTaskEventPanel().getTaskSuppressCB();
        }

        public StringComboBoxModel getFdicModel() {
                return getTaskEventPanel().getFdicModel();
        }
        
        private void setTaskAuftragsgruppeCBModel(StringComboBoxModel taskAuftragsgruppeCBModel) {
                getTaskEventPanel().setTaskAuftragsgruppeCBModel(taskAuftragsgruppeCBModel);
        }

        private void setTaskAuftragCBModel(StringComboBoxModel taskAuftragCBModel) {
                getTaskEventPanel().setTaskAuftragCBModel(taskAuftragCBModel);
        }

        public StringComboBoxModel getTaskAuftragsgruppeCBModel() {
                return getTaskEventPanel().getTaskAuftragsgruppeCBModel();
        }

        public StringComboBoxModel getTaskMedienPoolCBModel() {
                return getTaskEventPanel().getTaskMedienPoolCBModel();
        }

        private void setTaskMedienPoolCBModel(StringComboBoxModel taskMedienPoolCBModel) {
                getTaskEventPanel().setTaskMedienPoolCBModel(taskMedienPoolCBModel);
        }

        public StringComboBoxModel getDriveCBModel() {
                return getTaskEventPanel().getDriveCBModel();
        }
        

        private void setDriveCBModel(StringComboBoxModel driveCBModel) {
                getTaskEventPanel().setDriveCBModel(driveCBModel);
        }
        
        public StringComboBoxModel getTaskAuftragCBModel() {
                return getTaskEventPanel().getTaskAuftragCBModel();
        }

	
	/**
	 * Created lazily; getTabbedPane creates it while the dialog is being built.
	 */
	public MediaEventPanel getMediaEventPanel() {
		if (mediaEventPanel == null) {
			mediaEventPanel= new MediaEventPanel();
		}
		return mediaEventPanel;
	}

	public void setMediaEventPanel(MediaEventPanel mediaEventPanel) {
		this.mediaEventPanel = mediaEventPanel;
	}
    
	public JLabel getLaufwerksgruppeLabel() {
		return getMediaEventPanel().getLaufwerksgruppeLabel();
	}

	public JTextField getLaufwerksgruppeField() { 
		return getMediaEventPanel().getLaufwerksgruppeField();
	}

    public JComboBox getLaufwerkCB() {
		return getMediaEventPanel().getLaufwerkCB();
	}

    public StringComboBoxModel getLaufwerkCBModel() {
		return getMediaEventPanel().getLaufwerkCBModel();
	}
    
    private void setLaufwerkCBModel(StringComboBoxModel model) {
    	getMediaEventPanel().setLaufwerkCBModel(model);
	}

    public JButton getMediaMemButton() {
		return getMediaEventPanel().getMediaMemButton();
	}
    
    public JComboBox getMedienPoolCB() {
		return getMediaEventPanel().getMedienPoolCB();
	}

    public StringComboBoxModel getMedienPoolCBModel() {
		return getMediaEventPanel().getMedienPoolCBModel();
	}
    
    private void setMedienPoolCBModel(StringComboBoxModel model) {
    	getMediaEventPanel().setMedienPoolCBModel(model);
	}

    public JTextField getWechselstrategieTextField() {
		return getMediaEventPanel().getWechselstrategieTextField();
	}

    public JComboBox getBandlabelCB() {
		return getMediaEventPanel().getBandlabelCB();
	}
    
    public JComboBox getErsatzlabelCB() {
		return getMediaEventPanel().getErsatzlabelCB();
	}

    public JSpinner getMediaLevelAdjuster() {
		return getMediaEventPanel().getMediaLevelAdjuster();
	}

    public JCheckBox getMediaSuppressCB() {
		return getMediaEventPanel().getMediaSuppressCB();
	}

    public JSpinner getAnzahlAdjuster() {
		return getMediaEventPanel().getAnzahlAdjuster();
	}

    public StringComboBoxModel getBandLabelModel() {
		return getMediaEventPanel().getBandLabelModel();
	}

    private void setBandLabelModel(StringComboBoxModel model) {
    	getMediaEventPanel().setBandLabelModel(model);
	}

    public StringComboBoxModel getErsatzLabelModel() {
		return getMediaEventPanel().getErsatzLabelModel();
	}

    private void setErsatzLabelModel(StringComboBoxModel model) {
    	getMediaEventPanel().setErsatzLabelModel(model);
	}
    
	
	/**
	 * Created lazily; newDialogForCommand and propDialogForCommand read the field directly after
	 * this has run.
	 */
	public CmdEventPanel getCmdEventPanel() {
		if (cmdEventPanel == null) {
			cmdEventPanel= new CmdEventPanel();
		}
		return cmdEventPanel;
	}

	
	
	public MigrationEventPanel getMigrationEventPanel() {
		if (migrationEventPanel == null) {
			migrationEventPanel= new MigrationEventPanel();
		}
		return migrationEventPanel;
	}
	
	public NewdayEventPanel getNewdayEventPanel() {
		if (newdayEventPanel == null) {
			newdayEventPanel= new NewdayEventPanel();
		}
		return newdayEventPanel;
	}
    
    public StringComboBoxModel getCmdNameCBModel() {
		return getCmdEventPanel().getCmdNameCBModel();
	}

    private void setCmdNameCBModel(StringComboBoxModel model) {
    	getCmdEventPanel().setCmdNameCBModel(model);
	}
 
    private void setMigrationNamesCBModel(StringComboBoxModel model) {
    	getMigrationEventPanel().setMigrationNamesCBModel(model);
	}
    
    private StringComboBoxModel getMigrationNamesCBModel() {
    	 return getMigrationEventPanel().getMigrationNamesCBModel();
	}
    
    
    public JTextField getCmdClient() {
		return getCmdEventPanel().getCmdClient();
	}

    public JComboBox getCmdNameCB() {
		return getCmdEventPanel().getCmdNameCB();
	}
    
    public JComboBox getMigrationNamesCB() {
		return getMigrationEventPanel().getMigrationNamesCB();
	}

    public JTextField getCmdCommand() {
		return getCmdEventPanel().getCmdCommand();
	}

    public JTextField getCmdObject() {
		return getCmdEventPanel().getCmdObject();
	}

    public JTextField getCmdOwner() {
		return getCmdEventPanel().getCmdOwner();
	}

    public JTextField getCmdType() {
		return getCmdEventPanel().getCmdType();
	}

    public JCheckBox getCmdSuppressCB() {
		return getCmdEventPanel().getCmdSuppressCB();
	}
    
    public JCheckBox getNewdaySuppressCB() {
		return getNewdayEventPanel().getNewdaySuppressCB();
	}
    
    
    public JSpinner getCmdLevelAdjuster() {
		return getCmdEventPanel().getCmdLevelAdjuster();
	}
    
    public JSpinner getMigrationLevelAdjuster() {
		return getMigrationEventPanel().getLevelAdjuster();
	}

    public JSpinner getNewdayLevelAdjuster() {
		return getNewdayEventPanel().getNewdayLevelAdjuster();
	}

    public JTextField getCmdUser() {
		return getCmdEventPanel().getCmdUser();
	}
    

	/**
	 * Created lazily; holds OK, Apply, Delete, Cancel and Create.
	 */
	public de.dorrora.sesam.gui.client.ButtonPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel= new de.dorrora.sesam.gui.client.ButtonPanel();
		}
		return buttonPanel;
	}
	
	

	public NextExecPanel getNextExecPanel() {
		if (nextExecPanel == null) {
			nextExecPanel= new NextExecPanel();
		}
		return nextExecPanel;
	}
	
	public JButton getApply() {
		return getButtonPanel().getApply();
	}

	public JCancelButton getCancel() {
		return getButtonPanel().getCancel();
	}

	public JButton getDelete() {
		return getButtonPanel().getDelete();
	}

	public JButton getOk() {
		return getButtonPanel().getOk();
	}

	public OncePanel getOncePanel() {
		return getBaseTabbedPane().getOncePanel();
	}
	
	public DailyPanel getDailyPanel() {
		return getBaseTabbedPane().getDailyPanel();
	}
	
	public WeeklyPanel getWeeklyPanel() {
		return getBaseTabbedPane().getWeeklyPanel();
	}
	
	public MonthlyPanel getMonthlyPanel() {
		return getBaseTabbedPane().getMonthlyPanel();
	}
	
	public YearlyPanel getYearlyPanel() {
		return getBaseTabbedPane().getYearlyPanel();
	}
	
	public UserDefPanel getUserDefPanel() {
		return getBaseTabbedPane().getUserDefPanel();
	}

	/**
	 * Created lazily and placed inside the schedule panel by getSchedulePanel.
	 */
	public BaseTabbedPane getBaseTabbedPane() {
		if (baseTabbedPane == null) {
			baseTabbedPane= new BaseTabbedPane();
		}
		return baseTabbedPane;
	}

    public JSpinner getDailyDaysAdjuster() {
		return getDailyPanel().getDailyDaysAdjuster();
	}

    public JSpinner getDailyHoursAdjuster() {
		return getDailyPanel().getDailyHoursAdjuster();
	}

    public JSpinner getDailyMinutesAdjuster() {
		return getDailyPanel().getDailyMinutesAdjuster();
	}

    public JRadioButton getDailyDaysRB() {
		return getDailyPanel().getDailyDaysRB();
	}

    public JRadioButton getDailyHoursRB() {
		return getDailyPanel().getDailyHoursRB();
	}

    public JRadioButton getDailyMinutesRB() {
		return getDailyPanel().getDailyMinutesRB();
	}

    public JCheckBox getWeeklyMoCB() {
		return getWeeklyPanel().getWeeklyMoCB();
	}
    
    public JCheckBox getWeeklyDiCB() {
		return getWeeklyPanel().getWeeklyDiCB();
	}
    
    public JCheckBox getWeeklyMiCB() {
		return getWeeklyPanel().getWeeklyMiCB();
	}
    
    public JCheckBox getWeeklyDoCB() {
		return getWeeklyPanel().getWeeklyDoCB();
	}
    
    public JCheckBox getWeeklyFrCB() {
		return getWeeklyPanel().getWeeklyFrCB();
	}
    
    public JCheckBox getWeeklySaCB() {
		return getWeeklyPanel().getWeeklySaCB();
	}
    
    
    public JCheckBox getWeeklySoCB() {
		return getWeeklyPanel().getWeeklySoCB();
	}
    
    public JSpinner getWeeklyAdjuster() {
		return getWeeklyPanel().getWeeklyAdjuster();
	}
    
    
    JComboBox getMonthlyAmErstenZweitenCB() {
		return getMonthlyPanel().getMonthlyAmErstenZweitenCB();
	}

    JSpinner getMonthlyAmMonateAdjuster() {
		return getMonthlyPanel().getMonthlyAmMonateAdjuster();
	}
    
    JComboBox getMonthlyAmWochentagCB() {
		return getMonthlyPanel().getMonthlyAmWochentagCB();
	}
    
    JSpinner getMonthlyMonateAdjuster() {
    	return getMonthlyPanel().getMonthlyMonateAdjuster();
	}
    
    JRadioButton getMonthlyMonatRB() {
    	return getMonthlyPanel().getMonthlyMonatRB();
	}
    
    JSpinner getMonthlyRelOffsetAdjuster() {
    	return getMonthlyPanel().getMonthlyRelOffsetAdjuster();
	}

    JSpinner getMonthlyTagAdjuster() {
		return getMonthlyPanel().getMonthlyTagAdjuster();
	}
    JRadioButton getMonthlyTagRB() {
		return getMonthlyPanel().getMonthlyTagRB();
	} 
    
    JSpinner getYearlyAbsErstenZweitenAdjuster() {
    	return getYearlyPanel().getYearlyAbsErstenZweitenAdjuster();
	}
    
    JSpinner getYearlyAbsJahreAdjuster() {
		return getYearlyPanel().getYearlyAbsJahreAdjuster();
	}
    
    JComboBox getYearlyAbsMonatCB() {
    	return getYearlyPanel().getYearlyAbsMonatCB();
	}
    
    JRadioButton getYearlyAbsRB() {
    	return getYearlyPanel().getYearlyAbsRB();
	}
    
    JComboBox getYearlyRelErstenZweitenCB() {
    	return getYearlyPanel().getYearlyRelErstenZweitenCB();
	}
    
    JSpinner getYearlyRelJahreAdjuster() {
		return getYearlyPanel().getYearlyRelJahreAdjuster();
	}
    
    JComboBox getYearlyRelMonatCB() {
		return getYearlyPanel().getYearlyRelMonatCB();
	}
    
    JSpinner getYearlyRelOffsetAdjuster() {
		return getYearlyPanel().getYearlyRelOffsetAdjuster();
	}
    
    JRadioButton getYearlyRelRB() {
    	return getYearlyPanel().getYearlyRelRB();
	}
    
    JComboBox getYearlyRelWochentagCB() {
    	return getYearlyPanel().getYearlyRelWochentagCB();
	}
    
	private SchedulePanel getSchedulePanel(){
		// On first use the schedule panel also receives the period tab pane, so period tabs always
		// sit inside the schedule tab.
		if (schedulePanel == null) {
			schedulePanel= new SchedulePanel();
			schedulePanel.add(getBaseTabbedPane());
		}
		return schedulePanel;
	}
    
    JButton getBeginButton() {
    	return getSchedulePanel().getBeginButton();
	}
    
    DateComboBox getBeginTextField() {
		return getSchedulePanel().getBeginTextField();
	}
    
    JButton getEndButton() {
		return getSchedulePanel().getEndButton();
	}
    
    DateComboBox getEndTextField() {
		return getSchedulePanel().getEndTextField();
	}
    
    JRadioButton getNoRB() {
		return getSchedulePanel().getNoRB();
	}

    JComboBox getScheduleCB() {
		return getSchedulePanel().getScheduleCB();
	}
    
    StringComboBoxModel getScheduleCBModel() {
		return getSchedulePanel().getScheduleCBModel();
	}
    
    public void setScheduleCBModel(StringComboBoxModel model) {
    	getSchedulePanel().setScheduleCBModel(model);
	}
    
    JTextField getScheduleTextField() {
		return getSchedulePanel().getScheduleTextField();
	}
    
    JCheckBox getUseEndCheckBox() {
		return getSchedulePanel().getUseEndCheckBox();
	}
    
    JRadioButton getYesRB() {
		return getSchedulePanel().getYesRB();
	}
    
    JTextField getNextExecDate() {
		return getNextExecPanel().getNextExecDate();
	}
    
    JLabel getNextExecLabel() {
		return getNextExecPanel().getNextExecLabel();
	}
    
    JSpinner getDurationAdjuster() {
    	return getSchedulePanel().getDurationAdjuster();
	}
    
    JSpinner getStartAdjuster() {
    	return getSchedulePanel().getStartAdjuster();
	}

	/**
	 * @return the currentSchedule
	 */
	String getCurrentSchedule() {
		return currentSchedule;
	}

	/**
	 * @param currentSchedule the currentSchedule to set
	 */
	void setCurrentSchedule(String currentSchedule) {
		// Every fill and store method reads the schedule through this value.
		this.currentSchedule = currentSchedule;
	}
	
	public LocalDBConns getServerConnection(){
		return dbConnection;
	}
	
	public void setServerConnection(LocalDBConns dbConnection){
		// Clears data access so the next getDataAccess call builds a new one; dbConnection itself
		// is not used for that.
		this.dbConnection= dbConnection;
		setDataAccess(null);
	}

	ScheduleDataAccess getDataAccess() {
		// Built lazily from the connection of the globally selected server, which may differ from
		// dbConnection when the dialog was built without one.
		if (dataAccess == null) {
			String serverName = (String)Globals.getServerCBModel().getSelectedItem();
			LocalDBConns dbConnection= Globals.getConnection(serverName);
			dataAccess = new ScheduleDataAccess(dbConnection);
		}
		return dataAccess;
	}
	
	private Component getBasicMessageLabel() {
		return getNewdayEventPanel().getBasicMessageLabel();
	}
	
	public void updateMissingRestoreTasks(String newTask) {
		// After a missing task was created, refills the restore task combo. If it has entries, the
		// combo replaces the button, the new task is selected, OK and Apply are enabled and the
		// layout is validated.
		boolean isFilled = getRestoreTaskEventPanel().fillJComboBoxRestoreTaskname();
		if (isFilled) {
			getRestoreTaskEventPanel().getJButtonMissingMigrationTask().setVisible(false);
			getRestoreTaskEventPanel().getJComboBoxRestoreTaskname().setVisible(true);
			getRestoreTaskEventPanel().getJComboBoxRestoreTaskname().setSelectedItem(newTask);
			getOk().setEnabled(true);
			getApply().setEnabled(true);

			validate();
		}
	}
	
	public void setDataAccess(ScheduleDataAccess dataAccess){
		this.dataAccess = dataAccess;
	}

	/**
	 * Should the schedule's next run time be recalculated,
	 * when time-related properties change?
	 */
	public boolean isRecalculate(){
		return this.recalculate;
	}
	
	/**
	 * Should the schedule's next run time be recalculated,
	 * when time-related properties change?
	 */
	public void setRecalculate(boolean recalculate){
		this.recalculate = recalculate;
	}

	public void updateCommand(Command info) {
		// Copies a command into all command fields and selects its name.
		getCmdNameCB().setSelectedItem(info.getName());
		getCmdObject().setText(info.getName());
		getCmdOwner().setText(info.getOwner());
		getCmdType().setText(info.getType());
		getCmdClient().setText(info.getHost());
		getCmdUser().setText(info.getUserName());
		getCmdCommand().setText(info.getCommand());
	}

	private boolean isNewlyCalculated() {
		return newlyCalculated;
	}

	private void setNewlyCalculated(boolean newlyCalculated) {
		this.newlyCalculated = newlyCalculated;
	}
	
	
	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// Tabs in the center, button panel at the bottom.
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getPanelMain(), BorderLayout.CENTER);
			jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}
	
    public JPanel getPanelMain() {
		// Next execution panel below the tabs.
		if (panelMain == null) {
			panelMain= new JPanel();
			panelMain.setLayout(new BorderLayout());
			panelMain.add(getNextExecPanel(), BorderLayout.SOUTH);
			panelMain.add(getTabbedPane(),BorderLayout.CENTER);
		}
		return panelMain;
	}
	
	public JTabbedPane getTabbedPane() {
		// Creates the tab pane with the schedule, task, media, command and newday panels, so every
		// panel exists from the start. The full constructor removes them again and each fill
		// method re-adds what it needs. Titles are set for indices 0 to 3 only.
		if (tabbedPane == null) {
			tabbedPane= new JTabbedPane();
			tabbedPane.setFont(new Font("Tahoma", Font.PLAIN, 11));
			tabbedPane.add(getSchedulePanel());
			tabbedPane.add(getTaskEventPanel());
			tabbedPane.add(getMediaEventPanel());
			tabbedPane.add(getCmdEventPanel());
			tabbedPane.add(getNewdayEventPanel());
			tabbedPane.setSelectedComponent(getSchedulePanel());
			tabbedPane.setSelectedIndex(0);
			tabbedPane.setTitleAt(0, LocalStrings.getString("ScheduleDialog.Pane_Schedule"));
			tabbedPane.setTitleAt(1, LocalStrings.getString("ScheduleDialog.Pane_Parameter"));
			tabbedPane.setTitleAt(2, LocalStrings.getString("ScheduleDialog.Pane_Parameter"));
			tabbedPane.setTitleAt(3, LocalStrings.getString("ScheduleDialog.Pane_Parameter"));
		}
		return tabbedPane;
	}
	
	public void updateMigrationNamesCB(String name) {
		// Adds the name when it is missing, then selects it, which fires the names listener and
		// loads that task.
		if (!getMigrationNamesCBModel().contains(name)) {
			getMigrationNamesCBModel().addElement(name);
		}
		getMigrationNamesCB().setSelectedItem(name);
	}
	public JLabel getLaderLabel() {
		return getMediaEventPanel().getLaderLabel();
	}
	
	public JTextField getLaderField() {
		return getMediaEventPanel().getLaderField();
	}
	
	public JLabel getOptionsLabel() {
		return getMediaEventPanel().getOptionsLabel();
	}
	
	public JTextField getOptionsField() {
		return getMediaEventPanel().getOptionsField();
	}
	
	/**
	 * Switcher zum ein-/ausschalten des Bandlabel-Box   <p>
	 * wenn im Optionen-Feld etwas eingegeben wird      <p>
	 * wird eine Bandlabel ignoriert!                   <p>
	 */
	protected void switchBandlabelCB(){
		// Any text in the options field disables the band label combo, and clearing the text
		// enables it again.
		boolean optionsFieldUsed = getOptionsField().getText().length()>0;
		getBandlabelCB().setEnabled(!optionsFieldUsed);
	}

	public JRadioButton getRbInit() {
		return getMediaEventPanel().getRbInit();
	}
	public JRadioButton getRbCloseTape() {
		return getMediaEventPanel().getRbCloseTape();
	}
	public JRadioButton getRbReadCheck() {
		return getMediaEventPanel().getRbReadCheck();
	}

}
