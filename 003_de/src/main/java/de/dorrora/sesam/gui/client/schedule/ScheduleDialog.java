/*
 * Modal dialog that creates, edits, deletes or immediately starts a schedule together with at most
 * one event bound to it: a backup task, a restore or migration, a media pool, a command or a
 * newday event. The dialogType string passed to the long constructor picks one newDialogFor*,
 * propDialogFor* or startDialogForMigration routine. That routine builds the tabs and fills the
 * Schedule, Term and event objects and the panels through ScheduleDataAccess; only afterwards does
 * isFillDialogFinished turn on, so listeners begin recomputing the next-execution preview. OK and
 * Apply validate the input, copy the widgets back in putValuesToTables, insert or update rows and
 * the term in changeBase, adjust the tree and may send the server a dailySchedule command for the
 * schedule. Widgets are reached through getters that delegate to lazily created sub-panels, and
 * the showing*EventTab flags decide which event table each save or delete step touches.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.client.Defaults;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.IconNode;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.MigrationDialog;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.TabTree;
import de.dorrora.sesam.gui.client.UpdateableJDialog;
import de.dorrora.sesam.gui.client.access.ScheduleDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.CommandEvent;
import de.dorrora.sesam.gui.common.info.MediapoolsEvent;
import de.dorrora.sesam.gui.common.info.NewdayEvent;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.common.info.Term;
import de.dorrora.swing.CaretShifter;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import de.dorrora.sesam.gui.client.TimeService;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import de.dorrora.sesam.gui.common.StringUtils;
import de.dorrora.swing.models.StringComboBoxModel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;
import javax.swing.ListSelectionModel;
import de.dorrora.sesam.gui.client.TimedDialog;
import de.dorrora.sesam.gui.common.DateUtils;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.text.ParseException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import javax.swing.SwingUtilities;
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
import java.awt.Cursor;
import java.text.DateFormatSymbols;
import de.dorrora.sesam.gui.client.CalendarDialog;
import de.dorrora.sesam.gui.client.ScheduleDelDialog;
import de.dorrora.sesam.gui.common.info.Command;
import java.awt.Component;
import de.dorrora.sesam.gui.common.info.Default;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import com.symantec.itools.javax.swing.JButtonGroupPanel;
import de.dorrora.swing.JCancelButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

@SuppressWarnings("serial")
public class ScheduleDialog extends UpdateableJDialog {
	/**
	 * Routes clicks on the command panel's selection button to Auswahl_actionPerformed, which
	 * opens the CommandsDialog; getButtonAuswahlActionlistener creates one instance on first use
	 * and hands back the same object afterwards.
	 */
	class CmdEventSymActionListener implements ActionListener {
		public void actionPerformed(ActionEvent actionEvent) {
			Object object = actionEvent.getSource();
			if (object == cmdEventPanel.getButtonAuswahl())
				Auswahl_actionPerformed(actionEvent);
		}
	}

	/**
	 * Recalculates the preview when the periodic base tab changes; it is registered only at the
	 * end of the long constructor, so tab selections made while filling do not reach
	 * pBaseTabbedPane_stateChanged.
	 */
	class SymChange implements javax.swing.event.ChangeListener {
		public void stateChanged(ChangeEvent event) {
			Object object = event.getSource();
			if (object == getBaseTabbedPane())
				pBaseTabbedPane_stateChanged(event);
		}
	}

	/**
	 * Shared key filter for the schedule name field and the command object field; each delegate
	 * consumes characters that StringControl flags and keys typed once the field has reached its
	 * length limit.
	 */
	class SymKey extends KeyAdapter {
		public void keyTyped(KeyEvent event) {
			Object object = event.getSource();
			if (object == getScheduleTextField())
				scheduleTextField_keyTyped(event);
			if (object == getCmdObject())
				cmdObject_keyTyped(event);
		}
	}

	/**
	 * Window hooks: on opening, focus is placed for the current mode; on closing, the same dispose
	 * path as Cancel runs, which also saves the window bounds.
	 */
	class SymWindow extends WindowAdapter {
		public void windowOpened(WindowEvent event) {
			Object object = event.getSource();
			if (object == ScheduleDialog.this)
				ScheduleDialog_windowOpened(event);
		}

		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == ScheduleDialog.this)
				ScheduleDialog_windowClosing(event);
		}
	}

	private static final long serialVersionUID = 6120152786156825069L;

	/**
	 * Name of the schedule the dialog works on. Each mode routine sets it, a schedule combo
	 * selection replaces it, and putValuesToTables takes it from the text field for new or renamed
	 * schedules; most data-access calls and the delete path key on it.
	 */
	private String currentSchedule;

	/**
	 * Schedule name as loaded in property dialogs; Apply compares it with currentSchedule to
	 * notice that the event was moved to another schedule and re-parent its tree node.
	 */
	private String memSchedule = "";

	/**
	 * Title passed by the caller; several task routines cut the task name out of it with
	 * StringUtils.getQuery to look up the backup type.
	 */
	private String sTitle;

	/**
	 * Id of the selected event in property dialogs; used to load the event rows and, when present,
	 * to preselect the restore event's pool in fillTaskMedienPoolCB.
	 */
	private String selectedID;
	private String selectedIconName;
	private String selectedItemName;
	/**
	 * Duration in hours:minutes used for new schedules; replaced by the server's default_duration
	 * value when that is not empty.
	 */
	private String defaultDuration = "06:00";
	/**
	 * Start time used for new task events; newDialogForSchedule replaces it with the hour and
	 * minute of the server's current time.
	 */
	private String defaultStart = "00:00";

	/**
	 * Selects the mode, such as scheduleNew, taskProp or migrationStart. Many methods branch on
	 * equals, startsWith("migration") or indexOf("New") checks of it, so a new mode name must fit
	 * those patterns to get the matching behaviour.
	 */
	private String dialogType;

	/**
	 * Word for the object type shown in the delete confirmation; modes that do not set it leave it
	 * empty.
	 */
	private String delText = "";

	/**
	 * Localized placeholder put at index 0 of the label combos; when it is chosen, the event
	 * stores the string null instead of a label, and a stored null is shown as this placeholder
	 * again.
	 */
	private String GETOLDEST = LocalStrings
			.getString("ScheduleDialog._acc_GETOLDEST"); //$NON-NLS-1$

	/**
	 * The user's default pool from the defaults table, or null when none is stored; it is loaded
	 * only for task and mediapools modes and by setDefMediaPool.
	 */
	private String defaultMediaPool;
	/**
	 * Set once the user picks another schedule in the combo; while it is false, each fill*EventTab
	 * call switches doTableUpdate on.
	 */
	private boolean isDefined;
	/**
	 * Guards the change listeners and the calculations: false while the constructor fills widgets,
	 * so the many programmatic setValue calls do not recompute against half-filled fields.
	 */
	private boolean isFillDialogFinished;
	/**
	 * True once fillScheduleTab has run, so changeBase updates the schedule row instead of
	 * inserting it; scheduleNew does not call fillScheduleTab during setup, and migrationStart
	 * forces the flag back to false before saving.
	 */
	private boolean doScheduleTableUpdate = false;
	/**
	 * True when an existing event was loaded; changeBase then updates that event row instead of
	 * inserting a new one with a fresh id.
	 */
	private boolean doTableUpdate;

	/**
	 * The mode routines set at most one of these flags; it decides which event table
	 * putValuesToTables, changeBase and deleteBase touch, and with none set deleteBase removes the
	 * whole schedule with everything referencing it.
	 */
	private boolean showingTaskEventTab = false;
	private boolean showingRestoreEventTab = false;
	private boolean showingMediaEventTab = false;
	private boolean showingCommandEventTab = false;
	private boolean showingNewdayEventTab = false;

	/**
	 * The schedule whose dates are edited in this dialog.
	 */
	private Schedule schedule = null;
	/**
	 * Event objects are created empty in new modes or loaded by selectedID in property modes; only
	 * the one matching the active showing flag is written back on save.
	 */
	private TaskEvent taskEvent = null;
	private RestoreEvent restoreEvent = null;
	private MediapoolsEvent mediapoolsEvent = null;
	private CommandEvent commandEvent = null;
	private NewdayEvent newdayEvent = null;
	/**
	 * Terms row belonging to the event: it collects id, type letter (B backup, R restore, C
	 * migration, M media, X command, N newday), schedule and the computed next start and end, and
	 * is stored after the event row.
	 */
	private Term term = null;
	Frame parent;
	/**
	 * Tree the dialog was opened from; its selected node is relabelled, added to or removed after
	 * saving or deleting.
	 */
	TabTree treePanel;

	IconNode parentNode;
	public LocalDBConns dbConnection;

	/**
	 * Set after Apply when the schedule has at least one terms row; it then triggers the
	 * dailySchedule remote call even for property dialogs.
	 */
	private boolean isNewlyCalculated = false;
	/**
	 * Enables the day-offset spinners for the relative monthly and yearly modes; setDayOffset
	 * turns it on, and the window-open handler calls setDayOffset again.
	 */
	private boolean useOffsetColumn = false;
	/**
	 * When on, the suppress checkbox of the active event is written as 1 or 0; fillCommandEventTab
	 * turns it off when the loaded command event has no suppress value.
	 */
	private boolean useSuppressColumn = false;
	/**
	 * Top-level tabs: the schedule tab first, then the parameter, source or destination tabs that
	 * the mode routine adds.
	 */
	private JTabbedPane tabbedPane = new JTabbedPane();
	/**
	 * user defined dialog
	 */
	public UserDefScheduDialog gUDSD = null;
	/**
	 * Static, so once one dialog clears it because user-defined schedules are unavailable it stays
	 * cleared for later dialogs of this class; nothing here sets it back to true.
	 */
	private static boolean gbUseUDSD = true;

	/**
	 * Localized placeholder meaning no schedule has been chosen yet; fillScheduleTab treats it as
	 * a new schedule and skips loading from the server.
	 */
	private static String gNewSchedule = LocalStrings
			.getString("ScheduleDialog._New_schedule");

	/**
	 * New name captured for scheduleProp; updateScheduleTable performs a rename when it differs
	 * from the stored name.
	 */
	private String new_name = "";
	/**
	 * Passed to getExternTasksFromTask when filling the task combo; nothing in this class sets it
	 * to true.
	 */
	private boolean useExtern = false;
	/**
	 * Source drive and pool of the selected migration task, looked up during the migration input
	 * check and compared with the chosen target.
	 */
	private String srcDrive = "-1";
	private String srcPool = "";
	/**
	 * Data access for the dialog's server; set by the constructor when a connection is given,
	 * otherwise created lazily in getDataAccess.
	 */
	private ScheduleDataAccess dataAccess = null;
	private ScheduleDataConverter dataConverter = null;
	/**
	 * Migration dialog opened when no migration target is available or the user picks the
	 * new-migration-task entry.
	 */
	MigrationDialog dialog = null;
	/**
	 * External switch; when false, calculateNextExec returns at once and the preview and term
	 * dates stay as they are.
	 */
	boolean recalculate = true;
	CmdEventSymActionListener cmdEventActionListener = null;
	private JPanel panelMain = null;

	/**
	 * Default dialog size; restore and migration modes switch to the larger size so the source and
	 * destination tabs fit.
	 */
	private int normalWidth = 574;
	private int normalHeight = 424;
	private int largeWidth = 678;
	private int largeHeight = 558;
	SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	/**
	 * Builds the fixed frame: top tabs with the schedule and event panels, the next-execution
	 * panel below them and the button panel at the bottom. Create and Apply are hidden, stored
	 * bounds are restored or the dialog is centred, and action, key, window and spinner listeners
	 * are wired; the long constructor later replaces the tab contents per mode.
	 */
	public ScheduleDialog(Frame parent) {
		super(parent);
		setModal(true);
		getContentPane().setLayout(new BorderLayout());
		setSize(normalWidth, normalHeight);
		setVisible(false);
		getButtonPanel().getCreate().setVisible(false);
		getButtonPanel().getApply().setVisible(false);
		tabbedPane.setFont(new Font("Tahoma", 0, 11)); //$NON-NLS-1$
		tabbedPane.add(getSchedulePanel());
		getSchedulePanel().add(getBaseTabbedPane());
		tabbedPane.add(getTaskEventPanel());
		tabbedPane.add(getMediaEventPanel());
		tabbedPane.add(getCmdEventPanel());
		tabbedPane.add(getNewdayEventPanel());
		tabbedPane.setSelectedComponent(getSchedulePanel());
		tabbedPane.setSelectedIndex(0);
		// Titles are assigned by position, so they depend on the add order just above; the fifth
		// tab, the newday panel, gets no title here.
		tabbedPane.setTitleAt(0,
				LocalStrings.getString("ScheduleDialog.Pane_Schedule")); //$NON-NLS-1$
		tabbedPane.setTitleAt(1,
				LocalStrings.getString("ScheduleDialog.Pane_Parameter")); //$NON-NLS-1$
		tabbedPane.setTitleAt(2,
				LocalStrings.getString("ScheduleDialog.Pane_Parameter")); //$NON-NLS-1$
		tabbedPane.setTitleAt(3,
				LocalStrings.getString("ScheduleDialog.Pane_Parameter")); //$NON-NLS-1$

		panelMain = new JPanel();
		panelMain.setLayout(new BorderLayout());
		panelMain.add(getNextExecPanel(), "South"); //$NON-NLS-1$
		panelMain.add(tabbedPane, "Center"); //$NON-NLS-1$
		getContentPane().add(panelMain, "Center"); //$NON-NLS-1$
		getContentPane().add(getButtonPanel(), "South"); //$NON-NLS-1$

		// restore stored bounds, otherwise center the dialog
		if (!Placer.retrieveBounds(this)) {
			centerScreen();
		}

		// One SymAction serves every button and radio listed here; it dispatches by comparing the
		// event source with each getter's component.
		SymAction lSymAction = new SymAction();
		getOk().addActionListener(lSymAction);
		getApply().addActionListener(lSymAction);
		getDelete().addActionListener(lSymAction);
		getCancel().addActionListener(lSymAction);
		getTaskAuftragRB().addActionListener(lSymAction);
		getTaskAuftragsgruppeRB().addActionListener(lSymAction);
		getBeginButton().addActionListener(lSymAction);
		getEndButton().addActionListener(lSymAction);

		SymKey aSymKey = new SymKey();
		getScheduleTextField().addKeyListener(aSymKey);
		getCmdObject().addKeyListener(aSymKey);

		// The window listener places focus on opening and turns the close box into the same
		// dispose path as Cancel.
		SymWindow aSymWindow = new SymWindow();
		addWindowListener(aSymWindow);

		getTaskMemButton().addActionListener(lSymAction);
		getMediaMemButton().addActionListener(lSymAction);

		// Spinner listeners are attached before any values are set, but their bodies only
		// recalculate once isFillDialogFinished is true.
		addChangeListeners();
		// Keeps the caret off the separators of the start and duration editors; both spinners must
		// already use JSpinner.DateEditor, because the cast below fails otherwise.
		addCaretPositionCorrectors();
	}

	/**
	 * Main entry point: stores the context, opens data access for the given connection, applies
	 * server defaults and the user-defined schedule option, rebuilds the top tabs and dispatches
	 * on dialogType to the matching fill routine. Only after that does it mark filling as
	 * finished, show the next execution and register the property, tab-change and item listeners,
	 * so the fill steps do not fire them.
	 */
	public ScheduleDialog(Frame parent, String aTitle, String dialogType,
			String selectedIconName, String selectedItemName,
			String selectedID, TabTree treePanel, LocalDBConns dbConnection) {
		this(parent);
		this.parent = parent;
		this.dialogType = dialogType;
		this.selectedIconName = selectedIconName;
		this.selectedItemName = selectedItemName;
		this.selectedID = selectedID;
		this.dbConnection = dbConnection;
		// With a null connection the data access is created lazily later from the server selected
		// in the global server combo.
		if (dbConnection != null)
			setDataAccess(new ScheduleDataAccess(dbConnection));

		this.treePanel = treePanel;
		parentNode = this.treePanel.getSelectionPathNode();

		sTitle = aTitle;
		// Depending on the clipped masterMode value, the title is either the plain caller title or
		// the title followed by the server name in brackets.
		if (Globals.getClipped("masterMode") == "0") { //$NON-NLS-1$ //$NON-NLS-2$
			setTitle(aTitle);
		} else {
			setTitle(aTitle
					+ LocalStrings.getString("ScheduleDialog.Title_Server") //$NON-NLS-1$
					+ dbConnection.serverName + "]"); //$NON-NLS-1$
		}
		// Server-wide default duration from the defaults table; an empty answer keeps the built-in
		// 06:00.
		String dur = getDataAccess().getDefaultsValue("default_duration", //$NON-NLS-1$
				"sesam"); //$NON-NLS-1$
		if (!dur.equals(""))
			defaultDuration = dur;
		// check for user defined schedules
		if (!Defaults.showUserDefinedSchedules(dbConnection)
				|| !UserDefScheduDialog.bIsUserScheds(dbConnection)) {
			gbUseUDSD = false;
			getUserDefPanel().setVisible(false);
			getUserDefPanel().setEnabled(false);
			getBaseTabbedPane().setEnabledAt(5, false);
			getBaseTabbedPane().removeTabAt(5);
		}

		// build Tabs
		tabbedPane.removeAll();
		tabbedPane.add(getSchedulePanel(),
				LocalStrings.getString("ScheduleDialog.Pane_Schedule")); //$NON-NLS-1$

		// Only task and mediapools modes load the user's default pool; in every other mode
		// defaultMediaPool stays null.
		if (dialogType.startsWith("task") //$NON-NLS-1$
				|| dialogType.startsWith("mediapools")) //$NON-NLS-1$
			getDefaultMediaPool();

		// Offsets are enabled; both relative offset spinners get a range of -9 to 99 days with
		// step 1, starting at 0.
		setDayOffset();
		if (useOffsetColumn) {
			getMonthlyRelOffsetAdjuster().setEnabled(true);
			SpinnerNumberModel monthlyRelOffsetModel = new SpinnerNumberModel(
					0, -9, 99, 1);
			getMonthlyRelOffsetAdjuster().setModel(monthlyRelOffsetModel);
			getYearlyRelOffsetAdjuster().setEnabled(true);
			SpinnerNumberModel yearlyRelOffsetModel = new SpinnerNumberModel(
					0, -9, 99, 1);
			getYearlyRelOffsetAdjuster().setModel(yearlyRelOffsetModel);
		}
		// Enables the suppress column and the three suppress checkboxes before any event is
		// loaded.
		setSuppress();
		term = new Term();
		// indexOf("New") > 0 matches creation modes such as taskNew or mediapoolsNewComponent,
		// where nothing exists yet to delete, so Delete is hidden.
		if (dialogType.indexOf("New") > 0) { //$NON-NLS-1$
			getDelete().setVisible(false);
		}
		// Dispatch to the mode routine; the property modes also set the object word used by the
		// delete confirmation.
		if (dialogType.equals("scheduleNew")) { //$NON-NLS-1$
			newDialogForSchedule();
		} else if (dialogType.equals("mediapoolsNewComponent")) { //$NON-NLS-1$
			newComponentDialogForMediapools();
		} else if (dialogType.equals("mediapoolsNew")) { //$NON-NLS-1$
			newDialogForMediapools();
		} else if (dialogType.equals("taskNewAuftrag")) { //$NON-NLS-1$
			newAuftragDialogForTask();
		} else if (dialogType.equals("taskNew")) { //$NON-NLS-1$
			newDialogForTask();
		} else if (dialogType.equals("restoreNew")) { //$NON-NLS-1$
			newDialogForRestore();
		} else if (dialogType.equals("migrationNew")) { //$NON-NLS-1$
			newDialogForMigration();
		} else if (dialogType.equals("commandNew")) { //$NON-NLS-1$
			newDialogForCommand();
		} else if (dialogType.equals("newdayNew")) { //$NON-NLS-1$
			newDialogForNewday();
		} else if (dialogType.equals("scheduleProp")) { //$NON-NLS-1$
			propDialogForSchedule();
			delText = LocalStrings.getString("ScheduleDialog._Schedule"); //$NON-NLS-1$
		} else if (dialogType.equals("mediapoolsProp")) { //$NON-NLS-1$
			propDialogForMediapools();
			delText = LocalStrings.getString("ScheduleDialog._Media_pool"); //$NON-NLS-1$
		} else if (dialogType.equals("mediapoolsPropComponent")) { //$NON-NLS-1$
			propComponentDialogForMediapools();
		} else if (dialogType.equals("taskProp")) { //$NON-NLS-1$
			propDialogForTask();
			delText = LocalStrings.getString("ScheduleDialog._Task"); //$NON-NLS-1$
		} else if (dialogType.equals("taskPropAuftrag")) { //$NON-NLS-1$
			propAuftragDialogForTask();
		} else if (dialogType.equals("restoreProp")) { //$NON-NLS-1$
			propDialogForRestore();
			delText = LocalStrings.getString("ScheduleDialog._Restore"); //$NON-NLS-1$
		} else if (dialogType.equals("migrationProp")) { //$NON-NLS-1$
			propDialogForMigration();
			delText = LocalStrings.getString("ScheduleDialog._Restore"); //$NON-NLS-1$
		} else if (dialogType.equals("commandProp")) { //$NON-NLS-1$
			propDialogForCommand();
			delText = LocalStrings.getString("ScheduleDialog._Command"); //$NON-NLS-1$
		} else if (dialogType.equals("newdayProp")) { //$NON-NLS-1$
			propDialogForNewday();
			delText = LocalStrings.getString("ScheduleDialog._Newday"); //$NON-NLS-1$
		} else if (dialogType.equals("newTermForSchedu")) { //$NON-NLS-1$
			vTermByTaskDialog();
		} else if (dialogType.equals("migrationStart")) { //$NON-NLS-1$
			newDialogForSchedule();
			startDialogForMigration();

			if (selectedItemName.startsWith(LocalStrings
					.getString("TabTree._Migration_task"))) { //$NON-NLS-1$
				selectedItemName = selectedItemName.substring(LocalStrings
						.getString("TabTree._Migration_task").length()); //$NON-NLS-1$
			}

			// The restore task combo is set only after startDialogForMigration built the source
			// panel, since getRestoreTaskEventPanel returns null before that.
			getRestoreTaskEventPanel().setRestoreTaskname(selectedItemName);

			getTaskLevelAdjuster().setValue(new Integer(1));
			delText = LocalStrings.getString("ScheduleDialog._Restore"); //$NON-NLS-1$
		}

		// The media tab gets its pool list last, after the mode routine created or loaded
		// mediapoolsEvent; in the new modes the drive group, drives and change strategy then
		// follow the preselected pool.
		if (showingMediaEventTab) {
			fillMedienPoolCB();

			if (dialogType.equals("mediapoolsNew") //$NON-NLS-1$
					|| dialogType.equals("mediapoolsNewComponent")) { //$NON-NLS-1$
				fillMediaEntries();
				fillWechselstrategie();
			}
		}

		// From here on the listeners recalculate; fillNextExec shows the stored next execution or
		// computes a preview.
		isFillDialogFinished = true;
		fillNextExec();

		// The priority spinners of the task, media and command panels report property changes so
		// that a value of 00 can be warned about.
		SymPropertyChange lSymPropertyChange = new SymPropertyChange();
		getTaskLevelAdjuster().addPropertyChangeListener(lSymPropertyChange);
		getMediaLevelAdjuster().addPropertyChangeListener(lSymPropertyChange);
		getCmdLevelAdjuster().addPropertyChangeListener(lSymPropertyChange);

		// The base-tab listener is attached only now, so the setSelectedComponent calls made while
		// filling do not recreate the user-defined editor or recalculate.
		SymChange lSymChange = new SymChange();
		getBaseTabbedPane().addChangeListener(lSymChange);

		// Item listeners are attached last, so the selections made while filling neither trigger
		// recalculation nor refill dependent combos.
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
		getScheduleCB().addItemListener(lSymItem);
		getYesRB().addItemListener(lSymItem);
		getNoRB().addItemListener(lSymItem);
		getUseEndCheckBox().addItemListener(lSymItem);

		getTaskDriveCB().addItemListener(lSymItem);
	}

	/**
	 * Adds Listeners responsible for initiating re-calculating of next date
	 * implied of the schedule.
	 * 
	 */
	private void addChangeListeners() {
		// Each interval spinner gets its own listener with the same body; the isFillDialogFinished
		// guard keeps setValue calls made during filling from recomputing against half-filled
		// widgets.
		getDailyDaysAdjuster().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				sesamLogger.debug("ScheduleDialog.dailyDaysAdjuster_stateChanged()"); //$NON-NLS-1$

				if (isFillDialogFinished) {
					calculateNextExec();
				}
			}
		});
		getDailyHoursAdjuster().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				sesamLogger.debug("ScheduleDialog.dailyHoursAdjuster_stateChanged()"); //$NON-NLS-1$

				if (isFillDialogFinished) {
					calculateNextExec();
				}
			}
		});
		getDailyMinutesAdjuster().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				sesamLogger
						.debug("ScheduleDialog.dailyMinutesAdjuster_stateChanged()"); //$NON-NLS-1$

				if (isFillDialogFinished) {
					calculateNextExec();
				}
			}
		});
		getWeeklyAdjuster().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				sesamLogger.debug("ScheduleDialog.weeklyAdjuster_stateChanged()"); //$NON-NLS-1$

				if (isFillDialogFinished) {
					calculateNextExec();
				}
			}
		});
		getMonthlyTagAdjuster().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				sesamLogger
						.debug("ScheduleDialog.monthlyTagAdjuster_stateChanged()"); //$NON-NLS-1$

				if (isFillDialogFinished) {
					calculateNextExec();
				}
			}
		});
		getMonthlyMonateAdjuster().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				sesamLogger
						.debug("ScheduleDialog.monthlyMonateAdjuster_stateChanged()"); //$NON-NLS-1$

				if (isFillDialogFinished) {
					calculateNextExec();
				}
			}
		});
		getMonthlyAmMonateAdjuster().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				sesamLogger
						.debug("ScheduleDialog.monthlyAmMonateAdjuster_stateChanged()"); //$NON-NLS-1$

				if (isFillDialogFinished) {
					calculateNextExec();
				}
			}
		});
		getYearlyAbsErstenZweitenAdjuster().addChangeListener(
				new ChangeListener() {
					public void stateChanged(ChangeEvent e) {
						sesamLogger
								.info("ScheduleDialog.yearlyAbsErstenZweitenAdjuster_stateChanged()"); //$NON-NLS-1$

						if (isFillDialogFinished) {
							calculateNextExec();
						}
					}
				});
		getYearlyAbsJahreAdjuster().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				sesamLogger
						.debug("ScheduleDialog.yearlyAbsJahreAdjuster_stateChanged()"); //$NON-NLS-1$

				if (isFillDialogFinished) {
					calculateNextExec();
				}
			}
		});
		getYearlyRelJahreAdjuster().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				sesamLogger
						.debug("ScheduleDialog.yearlyRelJahreAdjuster_stateChanged()"); //$NON-NLS-1$

				if (isFillDialogFinished) {
					calculateNextExec();
				}
			}
		});
		// Start time and duration also recompute the preview, since the calculations place the
		// start time on the chosen day and add the duration to get the next end.
		getStartAdjuster().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				sesamLogger.debug("ScheduleDialog.startAdjuster_stateChanged()"); //$NON-NLS-1$

				if (isFillDialogFinished) {
					calculateNextExec();
				}
			}
		});
		getDurationAdjuster().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				sesamLogger
						.debug("ScheduleDialog.durationAdjuster_stateChanged()"); //$NON-NLS-1$

				if (isFillDialogFinished) {
					calculateNextExec();
				}
			}
		});
	}

	/**
	 * Keeps the caret of the start and duration spinners off their separator
	 * characters (':' and the days label) while the user edits the values.
	 * 
	 */
	private void addCaretPositionCorrectors() {
		JSpinner.DateEditor startEditor = (JSpinner.DateEditor) getStartAdjuster()
				.getEditor();

		CaretShifter.createShifter(startEditor.getTextField(),
				new char[] { ':' }, -1);

		JSpinner.DateEditor durationEditor = (JSpinner.DateEditor) getDurationAdjuster()
				.getEditor();

		// The separator set is built from the characters of a colon, a space and the localized
		// days label, matching the text shown in the duration editor.
		String s = ": " + LocalStrings.getString("ScheduleDialog.Label_Days"); //$NON-NLS-1$ //$NON-NLS-2$
		char ss[] = s.toCharArray();
		CaretShifter.createShifter(durationEditor.getTextField(), ss, -1);

	}

	/**
	 * Shows the media change strategy of the pool selected in the media tab's pool combo; a
	 * failure while setting the text is ignored.
	 */
	private void fillWechselstrategie() {
		String name = (String) getMedienPoolCB().getSelectedItem();
		String strat = getDataAccess().getMediaStrgFromMediaPools(name);
		try {
			getWechselstrategieTextField().setText(strat);
		} catch (Exception e) {
		}
	}

	/**
	 * Panels created on first use by their getters; restoreTaskEventPanel instead stays null until
	 * a restore or migration routine creates and sets it.
	 */
	private TaskEventPanel taskEventPanel;
	private CmdEventPanel cmdEventPanel;
	private NewdayEventPanel newdayEventPanel;
	private RestoreTaskEventPanel restoreTaskEventPanel;

	/**
	 * This callback fills the Mediapool and Drive combobox's with matching data
	 * for the selected Task
	 */
	class RestoreTasknameItem implements ItemListener {

		public void itemStateChanged(ItemEvent e) {

			Object object = e.getSource();

			// Only selections on the restore task combo count. Picking the new-migration-task
			// entry disables OK and Apply and opens the migration dialog; any real task re-enables
			// them and refills pool and drive, which excludes that task's source pool and source
			// drive.
			if ((e.getStateChange() == e.SELECTED) && (object == getRestoreTaskEventPanel().getJComboBoxRestoreTaskname())) {
				String item = (String) e.getItem();
				if (LocalStrings.getString("RestoreTaskEventPanel.String_new_migration_task").equals(item)) {
					getOk().setEnabled(false);
					getApply().setEnabled(false);
					showMigrationDialog();
				} else {
					getOk().setEnabled(true);
					getApply().setEnabled(true);
					fillTaskMedienPoolCB();
					fillTaskDriveCB();
				}
			}
		}
	}

	/**
	 * Reacts to the command name combo; it is attached after the combo is filled and preselected,
	 * so filling does not overwrite the command fields.
	 */
	class CmdSymItem implements ItemListener {
		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();
			if (object == getCmdNameCB())
				cmdNameCB_itemStateChanged(event);
		}
	}

	/**
	 * Fills the media tab's pool combo with every pool except SPARE and preselects the user
	 * default in mediapoolsNew, otherwise the pool stored as the media event's object; without a
	 * media event the model's own selection stays.
	 */
	private void fillMedienPoolCB() {

		// hook up medienPoolCB model, exclude SPARE
		StringComboBoxModel stringComboBoxModel = new StringComboBoxModel();
		String excludePools = "SPARE";
		stringComboBoxModel.setItems(getDataAccess().getNamesFromMediaPools(excludePools));
		setMedienPoolCBModel(stringComboBoxModel);
		getMedienPoolCB().setModel(getMedienPoolCBModel());

		if (defaultMediaPool != null && !getMedienPoolCBModel().isEmpty() && dialogType.equals("mediapoolsNew")) {
			getMedienPoolCB().setSelectedItem(defaultMediaPool);	
		}
		else if (mediapoolsEvent == null) {
			return;
		}
		else {
			// initialize mediaPool
			Object data = mediapoolsEvent.getObject();
			// When the stored pool object is missing, the first pool is selected instead.
			if ((data != null) && (data.hashCode() != 0)) {
				getMedienPoolCB().setSelectedItem(data.toString());
			}

			else {
				getMedienPoolCB().setSelectedIndex(0);
			}
		}

	}

	/**
	 * Rebuilds the destination pool combo for restore and migration: all pools except SPARE and
	 * except the source pool of the selected restore task, then preselects the migration default,
	 * the pools of the loaded restore event when an id is known, or the tree item name. Returns
	 * whether any pool remains; newDialogForMigration uses a false result to disable OK, Apply and
	 * Delete.
	 */
	private boolean fillTaskMedienPoolCB() {  
		boolean isFilled = false;
		
		getTaskMedienPoolCBModel().clear();

		// hook up medienPoolCB model, exclude SPARE
		StringComboBoxModel stringComboBoxModel = new StringComboBoxModel();
		String excludePools = "SPARE"; 
		String[] names = getDataAccess().getNamesFromMediaPools(excludePools);
		  if (names != null) {
		    stringComboBoxModel.setItems(names);
		  }
		setTaskMedienPoolCBModel(stringComboBoxModel);
		
		// source pool can not be used as destination pool
		String excludePoolName = getSourcePool(getRestoreTaskEventPanel().getRestoreTaskname());		
		if (excludePoolName != null && excludePoolName.length() > 0) {
			getTaskMedienPoolCBModel().removeElement(excludePoolName);
		}
		
		getTaskMedienPoolCB().setModel(getTaskMedienPoolCBModel());

		// setSelectedIndex(0) throws IllegalArgumentException on an empty model; an empty pool
		// list is allowed here and is reported through the return value instead.
		try {
			getTaskMedienPoolCB().setSelectedIndex(0);	
		}  catch (IllegalArgumentException e) {
			// ignore
		}

		if (defaultMediaPool != null && !getMedienPoolCBModel().isEmpty() && dialogType.equals("migrationNew")) {
			getTaskMedienPoolCB().setSelectedItem(defaultMediaPool);		
		}
		else if (selectedID != null && selectedID != "") {
			Object data = restoreEvent.getMediaPools();
			if ((data != null) && (data.hashCode() != 0)) {
				getTaskMedienPoolCB().setSelectedItem(data.toString());
			}
		} else {
			getTaskMedienPoolCB().setSelectedItem(selectedItemName);
		}
		
		isFilled = getTaskMedienPoolCBModel().getSize() > 0;
		return isFilled;
	}

	private void vTermByTaskDialog() {
	}

	/**
	 * Prepares a blank schedule: the editable name field replaces the combo, begin and end take
	 * the server's current date-time, execution is on, the start time comes from the current time
	 * and the duration from the default, and the once tab is selected.
	 */
	private void newDialogForSchedule() {
		sesamLogger.debug("ScheduleDialog.scheduleNewDialog()");
		fillScheduleCB();
		getScheduleCB().setVisible(false);
		getScheduleTextField().setVisible(true);
		getScheduleTextField().setEditable(true);
		
		schedule = new Schedule();
		setCurrentSchedule("");

		String str = today();
		
		getBeginTextField().setText(str);
		getBeginTextField().setEnabled(true);
		getBeginTextField().setEditable(true);
		getEndTextField().setText(str);
		// The end field is filled but disabled; it is enabled only through the end-date checkbox
		// handler.
		getEndTextField().setEnabled(false);
		getEndTextField().setEditable(true);
		getYesRB().setSelected(true);

		// Start + Dauer
		getStartAdjuster().setEnabled(true);
		getDurationAdjuster().setEnabled(true);

		// Takes characters 11 through 15 of the server date-time as the start time, which fits a
		// layout with the date first and HH:mm at that position; a shorter string would throw.
		int beginIndex = 11;
		int endIndex = 16;
		defaultStart = str.substring(beginIndex, endIndex);
		Date dStart = setSpinnerValue(defaultStart);
		getStartAdjuster().setValue(dStart);
		Date dDur = setSpinnerValue(defaultDuration);
		getDurationAdjuster().setValue(dDur);
		getBaseTabbedPane().setSelectedComponent(getOncePanel());
		getAuftragOderGruppeButtonGroupPanel().setVisible(false);
		getSchedulePanel().setVisible(true);
	}

	/**
	 * New media event from a pool node: the pool is the tree item, the schedule is the first combo
	 * entry, drives come from all hardware drives, both label combos list every media label behind
	 * the oldest-medium placeholder, and count and priority start at 1.
	 */
	private void newComponentDialogForMediapools() {
		sesamLogger.debug("ScheduleDialog.mediapoolsNewComponentDialog()");
		showingMediaEventTab = true;
		tabbedPane.add(getMediaEventPanel(), LocalStrings.getString("ScheduleDialog.Pane_Parameter"));
		tabbedPane.setSelectedComponent(getMediaEventPanel());

		// Beginn + Ende
		fillScheduleCB();
		setCurrentSchedule((String) getScheduleCB().getSelectedItem());
		getScheduleCB().setVisible(true);
		fillScheduleTab();

		mediapoolsEvent = new MediapoolsEvent();
		mediapoolsEvent.setOwner(Globals.getClipped("user"));

		// hook up laufwerkCB model
		StringComboBoxModel stringComboBoxModel = new StringComboBoxModel();
		stringComboBoxModel.setItems(getDataAccess().getDriveNumsFromHwDrives());
		setLaufwerkCBModel(stringComboBoxModel);
		getLaufwerkCB().setModel(getLaufwerkCBModel());
		if (getLaufwerkCB().getItemCount() > 0) {
			getLaufwerkCB().setSelectedIndex(0);
		}

		// hook up bandLabelCB model
		StringComboBoxModel stringComboBoxModel1 = new StringComboBoxModel();
		String[] items = getDataAccess().getMediaLabels();
		stringComboBoxModel1.setItems(items);
		// The placeholder goes to index 0, so the index-0 selection below means no specific label
		// and is stored as null.
		stringComboBoxModel1.add(0, GETOLDEST);
		setBandLabelModel(stringComboBoxModel1);
		getBandlabelCB().setModel(getBandLabelModel());
		if (!getBandLabelModel().isEmpty()) {
			getBandlabelCB().setSelectedIndex(0);
		}

		// hook up ersatzLabelCB model
		StringComboBoxModel stringComboBoxModel2 = new StringComboBoxModel();
		stringComboBoxModel2.setItems(items);
		stringComboBoxModel2.add(0, GETOLDEST);
		setErsatzLabelModel(stringComboBoxModel2);
		getErsatzlabelCB().setModel(getErsatzLabelModel());
		if (!getErsatzLabelModel().isEmpty()) {
			getErsatzlabelCB().setSelectedIndex(0);
		}

		getAnzahlAdjuster().setValue(new Integer(1));
		getMediaLevelAdjuster().setValue(new Integer(1));
		// Begin is reset to the server's current time after fillScheduleTab, replacing any stored
		// start date of the chosen schedule in this view.
		TimeService fdate =	new CajoTimeAccess(dbConnection);
		getBeginTextField().setText(fdate.currentDateTime());
	}

	/**
	 * New media event from a schedule node: the schedule is the tree item name and the pool is
	 * chosen on the media tab; drives, labels, count and priority are filled as in the component
	 * variant.
	 */
	private void newDialogForMediapools() {
		sesamLogger.debug("ScheduleDialog.mediapoolsNewDialog()");
		showingMediaEventTab = true;
		tabbedPane.add(getMediaEventPanel(), LocalStrings.getString("ScheduleDialog.Pane_Parameter"));
		tabbedPane.setSelectedComponent(getMediaEventPanel());
		setCurrentSchedule(selectedItemName);

		// Beginn + Ende
		getScheduleTextField().setVisible(true);
		getScheduleCB().setVisible(false);
		fillScheduleTab();

		mediapoolsEvent = new MediapoolsEvent();
		mediapoolsEvent.setOwner(Globals.getClipped("user"));

		// hook up laufwerkCB model
		StringComboBoxModel stringComboBoxModel = new StringComboBoxModel();
		stringComboBoxModel.setItems(getDataAccess().getDriveNumsFromHwDrives());
		setLaufwerkCBModel(stringComboBoxModel);
		getLaufwerkCB().setModel(getLaufwerkCBModel());
		if (getLaufwerkCB().getItemCount() > 0) {
			getLaufwerkCB().setSelectedIndex(0);
		}

		// hook up bandLabelCB model
		String[] items = getDataAccess().getMediaLabels();
		StringComboBoxModel stringComboBoxModel1 = new StringComboBoxModel();
		stringComboBoxModel1.setItems(items);
		stringComboBoxModel1.add(0, GETOLDEST);
		setBandLabelModel(stringComboBoxModel1);
		getBandlabelCB().setModel(getBandLabelModel());
		if (!getBandLabelModel().isEmpty()) {
			getBandlabelCB().setSelectedIndex(0);
		}

		// hook up ersatzLabelCB model
		StringComboBoxModel stringComboBoxModel2 = new StringComboBoxModel();
		stringComboBoxModel2.setItems(items);
		stringComboBoxModel2.add(0, GETOLDEST);
		setErsatzLabelModel(stringComboBoxModel2);
		getErsatzlabelCB().setModel(getErsatzLabelModel());
		if (!getErsatzLabelModel().isEmpty()) {
			getErsatzlabelCB().setSelectedIndex(0);
		}

		getAnzahlAdjuster().setValue(new Integer(1));
		getMediaLevelAdjuster().setValue(new Integer(1));
	}

	/**
	 * New backup event from a task or task-group node: the schedule is picked in the combo and the
	 * object is the selected tree item, written later in putValuesToTaskEventsTable, so the
	 * task/group radio panel is hidden.
	 */
	private void newAuftragDialogForTask() {
		sesamLogger.debug("ScheduleDialog.taskNewAuftragDialog()");
		showingTaskEventTab = true;
		getScheduleTextField().setVisible(false);
		getScheduleCB().setVisible(true);

		// schedule
		fillScheduleCB();
		setCurrentSchedule((String) getScheduleCB().getItemAt(0));
		tabbedPane.add(getTaskEventPanel(),LocalStrings.getString("ScheduleDialog.Pane_Parameter"));
		tabbedPane.setSelectedComponent(getTaskEventPanel());
		
		fillScheduleTab();

		taskEvent = new TaskEvent();
		taskEvent.setOwner(Globals.getClipped("user"));

		getTaskAuftragRB().setSelected(true);
		getTaskAuftragCB().setVisible(true);
		getTaskAuftragsgruppeCB().setVisible(false);
		// hook up medienPoolCB model
		StringComboBoxModel stringComboBoxModel = new StringComboBoxModel();
		String excludePools = "SPARE";
		stringComboBoxModel.setItems(getDataAccess().getNamesFromMediaPools(excludePools));
		setTaskMedienPoolCBModel(stringComboBoxModel);
		getTaskMedienPoolCB().setModel(getTaskMedienPoolCBModel());

		// Level and pool start at their first entries; the drive group, drives, interfaces and
		// labels are then derived from that pool.
		if (!getFdicModel().isEmpty()) {
			getTaskfdicCB().setSelectedIndex(0);
		}

		if (!getTaskMedienPoolCBModel().isEmpty()) {
			getTaskMedienPoolCB().setSelectedIndex(0);
		}

		getTaskLevelAdjuster().setValue(new Integer(1));
		fillDriveGrp_and_Interfaces();
		getAuftragOderGruppeButtonGroupPanel().setVisible(false);
		// The task name is extracted from the title with StringUtils.getQuery on the quote
		// character; only backup types other than Path and win32-unicode make the online/offline
		// combo visible, with online preselected.
		String task = StringUtils.getQuery(sTitle, '\'', 1);
		String backup_type = getDataAccess().getBackupTypeFromTasks(task);
		if (backup_type == null)
			backup_type = "";
		if (!backup_type.equals("Path") && !backup_type.equals("win32-unicode")) {
			getOnoffLabel().setVisible(true);
			getOnoffCB().setVisible(true);
			getOnoffCB().setSelectedIndex(0);
		}
	}

	/**
	 * New backup event from a schedule node: the schedule is fixed to the tree item, the user
	 * chooses a task or a task group, the pool defaults to the user's default or the first pool,
	 * and start and duration come from the defaults.
	 */
	private void newDialogForTask() {
		sesamLogger.debug("ScheduleDialog.taskNewDialog()");
		showingTaskEventTab = true;
		getScheduleTextField().setVisible(true);
		getScheduleCB().setVisible(false);
		setCurrentSchedule(selectedItemName);
		tabbedPane.add(getTaskEventPanel(), LocalStrings.getString("ScheduleDialog.Pane_Parameter"));
		tabbedPane.setSelectedComponent(getTaskEventPanel());

		Date dStart = setSpinnerValue(defaultStart);
		getStartAdjuster().setValue(dStart);
		Date dDur = setSpinnerValue(defaultDuration);
		getDurationAdjuster().setValue(dDur);
		fillScheduleTab();
		taskEvent = new TaskEvent();
		taskEvent.setOwner(Globals.getClipped("user"));

		getTaskAuftragRB().setSelected(true);
		getTaskAuftragCB().setVisible(true);
		getTaskAuftragsgruppeCB().setVisible(false);
		// hook up medienPoolCB model
		StringComboBoxModel stringComboBoxModel = new StringComboBoxModel();
		String excludePools = "SPARE";
		stringComboBoxModel.setItems(getDataAccess().getNamesFromMediaPools(excludePools));
		setTaskMedienPoolCBModel(stringComboBoxModel);
		getTaskMedienPoolCB().setModel(getTaskMedienPoolCBModel());

		if (!getFdicModel().isEmpty()) {
			getTaskfdicCB().setSelectedIndex(0);
		}

		// Without a stored default the first pool is taken; otherwise the default is selected by
		// name, and an unknown name leaves the combo as the model had it.
		if (!getTaskMedienPoolCBModel().isEmpty())
			if (defaultMediaPool == null) {
				getTaskMedienPoolCB().setSelectedIndex(0);
			}
			else {
				getTaskMedienPoolCB().setSelectedItem(defaultMediaPool);
			}

		getTaskLevelAdjuster().setValue(new Integer(1));
		fillDriveGrp_and_Interfaces();

		// Both the task and the group combo are filled; the radio buttons only switch which one is
		// visible, and putValuesToTaskEventsTable reads the same radio.
		StringComboBoxModel stringComboBoxModel1 = new StringComboBoxModel();
		stringComboBoxModel1.setItems(getDataAccess().getExternTasksFromTask(new Boolean(useExtern)));
		setTaskAuftragCBModel(stringComboBoxModel1);
		getTaskAuftragCB().setModel(getTaskAuftragCBModel());

		// hook up groups
		StringComboBoxModel stringComboBoxModel2 = new StringComboBoxModel();
		stringComboBoxModel2.setItems(getDataAccess().getGrpNamesFromTaskGroups());
		setTaskAuftragsgruppeCBModel(stringComboBoxModel2);
		getTaskAuftragsgruppeCB().setModel(getTaskAuftragsgruppeCBModel());

		getAuftragOderGruppeButtonGroupPanel().setVisible(true);

		getOnoffLabel().setVisible(true);
		getOnoffCB().setVisible(true);
		getOnoffCB().setSelectedIndex(0);
	}

	/**
	 * New restore event: a freshly built source panel plus the task panel as destination, the
	 * larger window, and a drive combo listing every hardware drive.
	 */
	private void newDialogForRestore() {
		sesamLogger.debug("ScheduleDialog.restoreNewDialog()");
		getScheduleTextField().setVisible(true);
		getScheduleCB().setVisible(false);
		setCurrentSchedule(selectedItemName);
		setRestoreTaskEventPanel(new RestoreTaskEventPanel(parent, this, dialogType, dbConnection));

		showingRestoreEventTab = true;
		setSize(largeWidth, largeHeight);

		tabbedPane.add(getRestoreTaskEventPanel(), LocalStrings.getString("ScheduleDialog.Pane_Source"));
		tabbedPane.add(getTaskEventPanel(), LocalStrings.getString("ScheduleDialog.Pane_Destination"));
		tabbedPane.setSelectedComponent(getRestoreTaskEventPanel());

		getAuftragOderGruppeButtonGroupPanel().setVisible(false);

		fillScheduleTab(); 

		getTaskEventPanel().switchTaskParameterBGPanelFields(dialogType);
		switchRestoreTaskEventPanelFields(dialogType);

		fillDriveCBModel();
		restoreEvent = new RestoreEvent();
		restoreEvent.setOwner(Globals.getClipped("user"));
	}

	/**
	 * For migration modes relabels the task chooser, hides the pool restriction list and shows the
	 * G checkbox; restore modes keep the panel as built. It reads restoreTaskEventPanel directly,
	 * so the panel must already be set.
	 */
	private void switchRestoreTaskEventPanelFields(String dialogType) {
	    if (dialogType.startsWith("migration")) {
			// label für Ruecksicherungsauftrag
	    	restoreTaskEventPanel.getJLabelRuecksicherungauftrag().setText(LocalStrings.getString("ScheduleDialog.Label_migration_task"));
	    	// Label für Pool-Einschraenkung
	    	restoreTaskEventPanel.getJScrollPanePools().setVisible(false);
	    	restoreTaskEventPanel.getJLabelPoolEinschraenkung().setVisible(false);
	    	restoreTaskEventPanel.getJCheckBoxG().setVisible(true);
		}
	}

	/**
	 * New migration event: like restore, but the destination pool list excludes the source pool,
	 * the drive list excludes the source drive, the source pool list allows one selection, and
	 * choosing another task refills both. With no destination pool left, OK, Apply and Delete are
	 * disabled and the missing-task button opens the migration dialog.
	 */
	private void newDialogForMigration() {
		sesamLogger.debug("ScheduleDialog.migrationNewDialog()");
		getScheduleTextField().setVisible(true);
		getScheduleCB().setVisible(false);
		currentSchedule = selectedItemName;
		setRestoreTaskEventPanel(new RestoreTaskEventPanel(parent, this, dialogType, dbConnection));
		getRestoreTaskEventPanel().getJListPools().setSelectedIndex(0);

		showingRestoreEventTab = true;
		setSize(largeWidth, largeHeight);

		tabbedPane.add(getRestoreTaskEventPanel(), LocalStrings.getString("ScheduleDialog.Pane_Source"));
		tabbedPane.add(taskEventPanel, LocalStrings.getString("ScheduleDialog.Pane_Destination"));
		tabbedPane.setSelectedComponent(getRestoreTaskEventPanel());

		getAuftragOderGruppeButtonGroupPanel().setVisible(false); // Migration
		// kann nur mit Auftraegen arbeiten

		getTaskEventPanel().switchTaskParameterBGPanelFields(dialogType);
		switchRestoreTaskEventPanelFields(dialogType);

		// Pools are filled before drives, because fillTaskDriveCB reads the selected pool.
		boolean isFilled = fillTaskMedienPoolCB();
		fillTaskDriveCB();
		getTaskLevelAdjuster().setValue(new Integer(1));
		fillScheduleTab();

		restoreEvent = new RestoreEvent();
		restoreEvent.setOwner(Globals.getClipped("user"));

		// source pool selection --> no multiple pool possible
		getRestoreTaskEventPanel().getJListPools().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Registered after the initial fills, so the task selection made while building the panel
		// does not run the refill twice.
		RestoreTasknameItem restoreTasknameItem = new RestoreTasknameItem();

		getRestoreTaskEventPanel().getJComboBoxRestoreTaskname().addItemListener(restoreTasknameItem);

		if (!isFilled) {
			getOk().setEnabled(false);
			getApply().setEnabled(false);
			getDelete().setEnabled(false);
			getRestoreTaskEventPanel().getJButtonMissingMigrationTask().addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					showMigrationDialog();
				}
			});
		}

	}

	/**
	 * Opens a MigrationDialog owned by this dialog with empty title, group and client;
	 * updateMissingRestoreTasks is the public hook for refilling the task combo afterwards.
	 */
	protected void showMigrationDialog() {
		String sTitle = "";
		String grpName = "";
		String clientID = "";
		dialog = new MigrationDialog(parent, this, sTitle, null, dbConnection, grpName, clientID);
		dialog.show();
	}

	/**
	 * New command event on the tree node's schedule: the command combo is filled with a leading
	 * empty entry, priority starts at 1, begin is the server time and focus goes to the object
	 * field. cmdEventPanel was already created by the first constructor, so the field can be used
	 * directly.
	 */
	private void newDialogForCommand() {
		sesamLogger.debug("ScheduleDialog.commandNewDialog()");
		showingCommandEventTab = true;
		getScheduleTextField().setVisible(true);
		getScheduleCB().setVisible(false);
		setCurrentSchedule(selectedItemName);

		tabbedPane.add(cmdEventPanel, LocalStrings.getString("ScheduleDialog.Pane_Parameter"));
		tabbedPane.setSelectedComponent(cmdEventPanel);

		cmdEventPanel.getButtonAuswahl().addActionListener(getButtonAuswahlActionlistener());

		fillScheduleTab();

		commandEvent = new CommandEvent();
		commandEvent.setOwner(Globals.getClipped("user"));

		getCmdLevelAdjuster().setValue(new Integer(1));

		fillCmdNames();
		// Index 0 is the empty entry fillCmdNames inserts, so no command fields are copied yet.
		getCmdNameCB().setSelectedIndex(0);

		// The item listener is attached after the initial selection, so it fires only for the
		// user's own choices.
		CmdSymItem cSymItem = new CmdSymItem();
		getCmdNameCB().addItemListener(cSymItem);

		TimeService fdate =	new CajoTimeAccess(dbConnection);
		getBeginTextField().setText(fdate.currentDateTime());
		getCmdObject().requestFocus();
	}

	/**
	 * New newday event on the tree node's schedule: shows the newday panel, creates the event with
	 * the current user as owner, sets a priority of 1 on the command panel's spinner and begin to
	 * the server time.
	 */
	private void newDialogForNewday() {
	    sesamLogger.debug("ScheduleDialog.newDialogForNewday()");
	    showingNewdayEventTab = true;
	    getScheduleTextField().setVisible(true);
	    getScheduleCB().setVisible(false);
	    setCurrentSchedule(selectedItemName);

	    tabbedPane.add(newdayEventPanel, LocalStrings.getString("ScheduleDialog.Pane_Parameter"));
	    tabbedPane.setSelectedComponent(newdayEventPanel);

	    fillScheduleTab();

	    newdayEvent = new NewdayEvent();
	    newdayEvent.setOwner(Globals.getClipped("user"));

	    getCmdLevelAdjuster().setValue(new Integer(1));

	    TimeService fdate = new CajoTimeAccess(dbConnection);
	    getBeginTextField().setText(fdate.currentDateTime());
	    getCmdObject().requestFocus();
	  }

	/**
	 * Edits a schedule itself: the name field stays editable for renaming, the combo lists all
	 * schedules for the duplicate check, and fillScheduleTab loads the stored settings.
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
	 * Edits an existing media event: its schedule is looked up by event id, the schedule combo
	 * allows moving it, and memSchedule records the original schedule for the tree update.
	 */
	private void propDialogForMediapools() {
		sesamLogger.debug("ScheduleDialog.mediapoolsPropDialog()");
		showingMediaEventTab = true;
		setCurrentSchedule(getDataAccess().getScheduleFromMediapoolsEvents(
				selectedID));
		fillScheduleCB();
		getScheduleTextField().setVisible(false);
		getScheduleCB().setVisible(true);
		fillScheduleTab();
		tabbedPane.add(getMediaEventPanel(), "Parameter");
		tabbedPane.setSelectedComponent(getMediaEventPanel());
		fillMediaEventTab();
		memSchedule = getCurrentSchedule();
	}

	/**
	 * Same as propDialogForMediapools but opened from the pool side; memSchedule is not recorded
	 * here.
	 */
	private void propComponentDialogForMediapools() {
		sesamLogger.debug("ScheduleDialog.mediapoolsPropComponentDialog()");
		showingMediaEventTab = true;
		setCurrentSchedule(getDataAccess().getScheduleFromMediapoolsEvents(
				selectedID));
		fillScheduleCB();
		getScheduleTextField().setVisible(false);
		getScheduleCB().setVisible(true);
		fillScheduleTab();
		tabbedPane.add(getMediaEventPanel(), LocalStrings
				.getString("ScheduleDialog.Pane_Parameter"));
		tabbedPane.setSelectedComponent(getMediaEventPanel());
		fillMediaEventTab();
	}

	/**
	 * Edits an existing backup event: the combo shows its schedule, and schedule, level, pool,
	 * drive, interface and label are loaded; the online/offline combo is made visible.
	 */
	private void propDialogForTask() {
		sesamLogger.debug("ScheduleDialog.taskPropDialog()");
		showingTaskEventTab = true;
		getScheduleTextField().setVisible(false);
		getScheduleCB().setVisible(true);
		tabbedPane.add(getTaskEventPanel(), LocalStrings
				.getString("ScheduleDialog.Pane_Parameter"));
		tabbedPane.setSelectedComponent(getTaskEventPanel());
		setCurrentSchedule(getDataAccess().getScheduleFromTaskEvents(
				selectedID));
		// The task name is cut out of the title in three StringUtils.getQuery steps, on ')', on a
		// space and on the quote character.
		String task = StringUtils.getQuery(sTitle, ')', 1);
                task = StringUtils.getQuery(task, ' ', 1);
                task = StringUtils.getQuery(task, '\'', 0);
        String backupType = getDataAccess().getBackupTypeFromTasks(task);
		backupType = "";
                if (!backupType.equals("Path")
                        && !backupType.equals("win32-unicode")) {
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
	 * Edits an existing restore event: loads the schedule and the source fields, lists every
	 * hardware drive, then rebuilds the pool-based combos and reselects the stored drive, pool and
	 * interface.
	 */
	private void propDialogForRestore() {
		sesamLogger.debug("ScheduleDialog.restorePropDialog()");

		getScheduleTextField().setVisible(false);
		getScheduleCB().setVisible(true);
		setRestoreTaskEventPanel(new RestoreTaskEventPanel(parent, this,
				dialogType, dbConnection));
		showingRestoreEventTab = true;
		setSize(largeWidth, largeHeight);
		tabbedPane.add(getRestoreTaskEventPanel(),
				LocalStrings.getString("ScheduleDialog.Pane_Source"));
		tabbedPane.add(getTaskEventPanel(),
				LocalStrings.getString("ScheduleDialog.Pane_Destination"));
		tabbedPane.setSelectedComponent(getRestoreTaskEventPanel());
		setCurrentSchedule(getDataAccess().getScheduleFromRestoreEvents(
				selectedID));
		fillScheduleCB();
		fillScheduleTab();
		fillRestoreEventTab();
		fillDriveCBModel();
		fillDriveGrp_and_Interfaces();
		// The stored drive and interface are reselected after the combos are rebuilt, since
		// rebuilding selects the first entry.
		getTaskDriveCB().setSelectedItem(restoreEvent.getDriveNum());
		Object pools = restoreEvent.getMediaPools();
		boolean shouldScroll = true;
		restoreTaskEventPanel.getJListPools().setSelectedValue(pools,
				shouldScroll);
		String iName = restoreEvent.getIName();
		if (iName != null) {
			getTaskInterfaceCB().setSelectedItem(iName);
		}
		memSchedule = getCurrentSchedule();
		getAuftragOderGruppeButtonGroupPanel().setVisible(false);
		getTaskEventPanel().switchTaskParameterBGPanelFields(dialogType);
		switchRestoreTaskEventPanelFields(dialogType);

	}

	/**
	 * Edits an existing migration event: the destination pool and drive come from the restore
	 * event, with the source pool and drive excluded, and the task-name listener keeps them in
	 * step when another source task is chosen.
	 */
	private void propDialogForMigration() {
		sesamLogger.debug("ScheduleDialog.migrationPropDialog()");

		getScheduleTextField().setVisible(false);
		getScheduleCB().setVisible(true);
		setRestoreTaskEventPanel(new RestoreTaskEventPanel(parent, this,
				dialogType, dbConnection));
		showingRestoreEventTab = true;
		setSize(largeWidth, largeHeight);
		tabbedPane.add(getRestoreTaskEventPanel(),
				LocalStrings.getString("ScheduleDialog.Pane_Source"));
		tabbedPane.add(getTaskEventPanel(),
				LocalStrings.getString("ScheduleDialog.Pane_Destination"));
		tabbedPane.setSelectedComponent(getRestoreTaskEventPanel());
		setCurrentSchedule(getDataAccess().getScheduleFromRestoreEvents(
				selectedID));
		fillScheduleCB();
		fillScheduleTab();
		fillRestoreEventTab();
		fillTaskMedienPoolCB();
		fillTaskDriveCB();
		fillDriveGrp_and_Interfaces();
		String driveNum = restoreEvent.getDriveNum();
		// The event keeps a missing drive as the string null; in that case the selection made by
		// the fill stays.
		if (!driveNum.equals("null")) {
			getTaskDriveCB().setSelectedItem(driveNum);
		}
		String iName = restoreEvent.getIName();
		if (iName != null) {
			getTaskInterfaceCB().setSelectedItem(iName);
		}
		memSchedule = getCurrentSchedule();
		getAuftragOderGruppeButtonGroupPanel().setVisible(false);
		getTaskEventPanel().switchTaskParameterBGPanelFields(dialogType);
		switchRestoreTaskEventPanelFields(dialogType);

		// refill the Mediapool and Drive combobox on the target task pane
		// whenever another restore task is selected
		RestoreTasknameItem restoreTasknameItem = new RestoreTasknameItem();
		getRestoreTaskEventPanel().getJComboBoxRestoreTaskname().addItemListener(
				restoreTasknameItem);

	}

	/**
	 * Edits a backup event from the task side: the schedule combo allows moving the event, and any
	 * backup type other than Path makes the online/offline combo visible.
	 */
	private void propAuftragDialogForTask() {
		sesamLogger.debug("ScheduleDialog.taskPropAuftragDialog()");
		showingTaskEventTab = true;
		getScheduleCB().setVisible(true);
		tabbedPane.add(getTaskEventPanel(), LocalStrings
				.getString("ScheduleDialog.Pane_Parameter"));
		tabbedPane.setSelectedComponent(getTaskEventPanel());
		setCurrentSchedule(getDataAccess().getScheduleFromTaskEvents(
				selectedID));
		fillScheduleCB();
		fillScheduleTab();
		fillTaskEventTab();
		getAuftragOderGruppeButtonGroupPanel().setVisible(false);
		// Here the task name is the fourth quote-delimited part of the title, as getQuery is
		// called with index 3.
		String task = StringUtils.getQuery(sTitle, '\'', 3);
		
                sesamLogger.debug("Task: " + sTitle);
                sesamLogger.debug("Task: " + task);
		
		String backup_type = getDataAccess().getBackupTypeFromTasks(task);
		if(backup_type == null ){
		   backup_type = "";
		}
                if (!backup_type.equals("Path")) {
                    getOnoffLabel().setVisible(true);
                    getOnoffCB().setVisible(true);
                } 
	}

	/**
	 * Edits a command event: loads its fields, then switches to the schedule combo so the event
	 * can be moved, and records the original schedule. Begin is first set to the server time and
	 * then overwritten by fillScheduleTab when the schedule still exists.
	 */
	private void propDialogForCommand() {
		sesamLogger.debug("ScheduleDialog.commandPropDialog()");
		showingCommandEventTab = true;
		getScheduleTextField().setVisible(true);
		getScheduleCB().setVisible(false);
		setCurrentSchedule(getDataAccess().getScheduleFromCommandEvents(
				selectedID));
		tabbedPane.add(cmdEventPanel, LocalStrings
				.getString("ScheduleDialog.Pane_Parameter"));
		tabbedPane.setSelectedComponent(cmdEventPanel);
		cmdEventPanel.getButtonAuswahl().addActionListener(
				getButtonAuswahlActionlistener());
		fillCommandEventTab();
		TimeService fdate = new CajoTimeAccess(dbConnection);
		getBeginTextField().setText(fdate.currentDateTime());
		getScheduleTextField().setVisible(false);
		getScheduleCB().setVisible(true);
		fillScheduleCB();
		fillScheduleTab();
		getScheduleCB().setSelectedItem(getCurrentSchedule());
		memSchedule = getCurrentSchedule();
	}

	private ActionListener getButtonAuswahlActionlistener() {
		if (cmdEventActionListener == null) {
			cmdEventActionListener = new CmdEventSymActionListener();
		}
		return cmdEventActionListener;
	}

	/**
	 * Edits a newday event the same way as propDialogForCommand: load the event, switch to the
	 * schedule combo, reload the schedule tab and record the original schedule.
	 */
	private void propDialogForNewday() {
		sesamLogger.debug("ScheduleDialog.propDialogForNewday()");
		showingNewdayEventTab = true;
		getScheduleTextField().setVisible(true);
		getScheduleCB().setVisible(false);
		setCurrentSchedule(getDataAccess().getScheduleFromNewdayEvents(
				selectedID));

		tabbedPane.add(newdayEventPanel, LocalStrings
				.getString("ScheduleDialog.Pane_Parameter"));
		tabbedPane.setSelectedComponent(newdayEventPanel);
		fillNewdayEventTab();
		TimeService fdate = new CajoTimeAccess(dbConnection);
		getBeginTextField().setText(fdate.currentDateTime());
		getScheduleTextField().setVisible(false);
		getScheduleCB().setVisible(true);
		fillScheduleCB();
		fillScheduleTab();
		getScheduleCB().setSelectedItem(getCurrentSchedule());
		memSchedule = getCurrentSchedule();
	}
	
    /**
     * Turns a prepared new-schedule form into an immediate migration: the schedule tab is removed,
     * source and destination tabs are added, OK becomes Start, Apply and Delete are hidden, and
     * the start time becomes one minute after the server's current time before recalculating.
     */
    private void startDialogForMigration() {
        sesamLogger.debug("ScheduleDialog.startDialogForMigration()");

        getScheduleTextField().setVisible(false);
        getScheduleCB().setVisible(true);
        tabbedPane.remove(getSchedulePanel());
        RestoreTaskEventPanel restoreTaskEventPanel = new RestoreTaskEventPanel(
                parent, this, dialogType, dbConnection);
        setRestoreTaskEventPanel(restoreTaskEventPanel);
        setSize(largeWidth, largeHeight);
        tabbedPane.add(getRestoreTaskEventPanel(), LocalStrings
                .getString("ScheduleDialog.Pane_Source"));
        showingRestoreEventTab = true;
        tabbedPane.add(getTaskEventPanel(), LocalStrings
                .getString("ScheduleDialog.Pane_Destination"));
        tabbedPane.setSelectedComponent(getTaskEventPanel());
        restoreEvent = new RestoreEvent();
        // Type C marks the term as a migration.
        term.setType("C");
        getTaskDriveCB().setSelectedItem(" ");
        fillTaskMedienPoolCB();
        String mediaPools = restoreEvent.getMediaPools();
        getTaskMedienPoolCB().setSelectedItem(mediaPools);
        fillTaskDriveCB();
        memSchedule = getCurrentSchedule();
        getAuftragOderGruppeButtonGroupPanel().setVisible(false);
        // A started migration always inserts a new event row.
        doTableUpdate = false;
        getTaskEventPanel().switchTaskParameterBGPanelFields(dialogType);
        switchRestoreTaskEventPanelFields(dialogType);
        getApply().setVisible(false);
        getDelete().setVisible(false);
        getOk().setText(
                LocalStrings.getString("ScheduleDialog.Button_Start"));
        TimeService fdate = new CajoTimeAccess(dbConnection);
        // start time is one minute from now
        StringBuffer sb = new StringBuffer();
        GregorianCalendar now = fdate.currentGregorianCalendar();
        now.add(Calendar.MINUTE, 1);
        Integer hour = new Integer(now.get(Calendar.HOUR_OF_DAY));
        Integer min = new Integer(now.get(Calendar.MINUTE));
        if (hour.intValue() < 0) {
            sb.append("0");
        }
        sb.append(hour.toString());
        sb.append(":");
        if (min.intValue() < 0) {
            sb.append("0");
        }
        sb.append(min.toString());
        // For 9:05 this builds 9:5, which setSpinnerValue parses back to 9 hours and 5 minutes.
        Date dStart = setSpinnerValue(sb.toString());
        getStartAdjuster().setValue(dStart);
        // Set here as well because this routine is also reached through
        // initializeWithGivenMigrationTask, outside the long constructor.
        isFillDialogFinished = true;
        calculateNextExec();
    }

	public void setVisible(boolean b) {
		super.setVisible(b);
	}

	/**
	 * Centres the current bounds on the screen; a 574x424 dialog on a 1920x1080 screen lands at
	 * (673, 328).
	 */
	private void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle bounds = getBounds();
		setLocation((dim.width - bounds.width) / 2,
				(dim.height - bounds.height) / 2);
		requestFocus();
	}

	/**
	 * Grows the size by the window insets once, on first peer creation, so the requested size
	 * becomes the content size; with insets of 30 at the top and 8 elsewhere, 574x424 becomes
	 * 590x462. frameSizeAdjusted prevents doing it twice.
	 */
	public void addNotify() {
		Dimension size = getSize();
		super.addNotify();
		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top
				+ insets.bottom + size.height);
	}

	private boolean frameSizeAdjusted = false;
	private SchedulePanel schedulePanel;
	/**
	 * Panels shown by the dialog; the getters create them on first use and many identity checks
	 * compare against these exact instances.
	 */
	public BaseTabbedPane baseTabbedPane;
	private MediaEventPanel mediaEventPanel;
	private de.dorrora.sesam.gui.client.ButtonPanel buttonPanel;
	private NextExecPanel nextExecPanel;

	/**
	 * Turns the offset column on unconditionally; the constructor and the window-open handler both
	 * call it.
	 */
	private void setDayOffset() {
		useOffsetColumn = true;
	}

	/**
	 * Turns the suppress column on and enables the suppress checkboxes of the command, media and
	 * task panels.
	 */
	private void setSuppress() {
		useSuppressColumn = true;

		getCmdSuppressCB().setEnabled(true);
		getMediaSuppressCB().setEnabled(true);
		getTaskSuppressCB().setEnabled(true);
	}
	

	/**
	 * Loads the schedule named by currentSchedule into the schedule tab. A null name becomes the
	 * new-schedule placeholder with an editable combo, execution on, FULL level and begin at
	 * server time; a real name is read from the server to select the once or periodic tab and fill
	 * start, duration, execution flag and dates. A schedule that no longer exists shows a short
	 * notice and closes the dialog later.
	 */
	private void fillScheduleTab() {
		sesamLogger
				.debug("ScheduleDialog.fillScheduleTab() getCurrentSchedule()="
						+ getCurrentSchedule());
		// Any dialog that loads a schedule here updates the schedule row on save rather than
		// inserting it.
		doScheduleTableUpdate = true;
		getScheduleCB().setEditable(false);
		if ((getCurrentSchedule() != null)
				&& !getCurrentSchedule().equals(gNewSchedule)) {
			// Only the name is set here; the init* helpers below copy the stored fields in, and
			// putValuesToScheduleTable overwrites them from the widgets on save.
			this.schedule = new Schedule();
			this.schedule.setName(getCurrentSchedule());
		} else {
			// Only a null name gets the placeholder added to the combo; an existing placeholder
			// value is reused as it is.
			if (getCurrentSchedule() == null) {
				setCurrentSchedule(gNewSchedule);
				getScheduleCBModel().addElement(getCurrentSchedule());
			}
			getYesRB().setSelected(true);
			getTaskfdicCB().setSelectedItem("FULL");
			getScheduleCB().setEditable(true);
			getBaseTabbedPane().setSelectedIndex(0);
			TimeService fdate = new CajoTimeAccess(dbConnection);
			String s = fdate.currentDateTime();
			// Normalises the server time string through a Date into the dialog's date-time format;
			// on a parse error the raw string is shown.
			try {
				Date d = DateUtils.varStrToDate(s);
				s = DateUtils.dateToDateTimeStr(d);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			sesamLogger.debug("ScheduleDialog.fillScheduleTab() time: "
					+ s);
			getBeginTextField().setText(s);
		}
		getScheduleTextField().setText(getCurrentSchedule());
		getScheduleCB().setSelectedItem(getCurrentSchedule());
		sesamLogger.debug("fillScheduleTab() getCurrentSchedule()='"
				+ getCurrentSchedule() + "'");
		if (!getCurrentSchedule().equals(gNewSchedule)) {
			Schedule schedule = getDataAccess()
					.getSchedule(getCurrentSchedule());
			if(schedule == null ) {
			  // the schedule no longer exists: tell the user and close the dialog
			          TimedDialog timedDialog = new TimedDialog(LocalStrings
					.getString("ScheduleDialog.Dialog_Schedule"), LocalStrings
					.getString("ScheduleDialog.Dialog_The_schedule_"),
							LocalStrings
							.getString("ScheduleDialog.Dialog_backslashes")
							+ getScheduleTextField().getText(), LocalStrings
							.getString("ScheduleDialog.Dialog_Is_already_no_more_available"), 1500);
					timedDialog.setModal(true);
					timedDialog.show();
					// Disposal is deferred with invokeLater, so it runs after the current event
					// handling, such as the constructor, has returned.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							doDisposeAction();
						}
					});
			} else {

			// A cyc flag of 0 means a one-time schedule; any other value is dispatched on its
			// period base.
			if (schedule.getCycFlag().equals("0")) {
				getBaseTabbedPane().setSelectedComponent(getOncePanel());
			} else {
				initSchedulePanels(schedule);
			}
			initStartTime(schedule.getStartTime());
			initDuration(schedule.getDuration());
			initExec(schedule.getExec());
			initStartDate(schedule.getStartDate());
			// The end field is cleared and disabled first; initEndDate enables and fills it only
			// when an end date is stored.
			getEndTextField().setText("");
			getEndTextField().setEnabled(false);

			initEndDate(schedule.getEndDate());

			}
		}
		switchEditableObjects();
	}

	/**
	 * A missing end date arrives as null or as the string null, in any case; then the end checkbox
	 * is cleared. Otherwise the timestamp is stored, reformatted for display and the end field
	 * enabled.
	 */
	private void initEndDate(String endDate) {
		if ((endDate != null) && (!endDate.equalsIgnoreCase("null"))) {
			schedule.setEndDate(endDate);
			Date d = DateUtils.timeStampStrToDate(endDate);
			endDate = DateUtils.dateToDateTimeStr(d);
			getUseEndCheckBox().setSelected(true);
			getEndTextField().setEnabled(true);
			getEndTextField().setText(endDate);
		} else {
			getUseEndCheckBox().setSelected(false);
		}
	}

	/**
	 * A stored start date is kept on the schedule and shown reformatted; null leaves the begin
	 * field unchanged.
	 */
	private void initStartDate(String startDate) {
		if (startDate != null) {
			schedule.setStartDate(startDate);
			Date d = DateUtils.timeStampStrToDate(startDate);
			startDate = DateUtils.dateToDateTimeStr(d);
			getBeginTextField().setText(startDate);
		}
	}

	/**
	 * Only the value 1 means execute; any other value, including null, selects No and disables
	 * start and duration.
	 */
	private void initExec(String exec) {
		if ((exec != null) && exec.equals("1")) {
			getYesRB().setSelected(true);
			getStartAdjuster().setEnabled(true);
			getDurationAdjuster().setEnabled(true);
		} else {
			getNoRB().setSelected(true);
			getStartAdjuster().setEnabled(false);
			getDurationAdjuster().setEnabled(false);
		}
	}

	/**
	 * Stores the raw duration on the schedule and shows it through setSpinnerValue, which accepts
	 * hh:mm or dd:hh:mm.
	 */
	private void initDuration(String duration) {
		if (duration != null) {
			schedule.setDuration(duration);
			Date dDur = setSpinnerValue(duration);
			getDurationAdjuster().setValue(dDur);
		}
	}

	/**
	 * Stores the raw start time on the schedule and shows it through setSpinnerValue.
	 */
	private void initStartTime(String startTime) {
		if (startTime != null) {
			schedule.setStartTime(startTime);
			Date dStart = setSpinnerValue(startTime);
			getStartAdjuster().setValue(dStart);
		}
	}

  /**
   * fill schedule panels from Schedule object
   *
   */
  private void initSchedulePanels(Schedule schedule) {
    int pCount = 0;
    try {
      // A missing or non-numeric count becomes 0.
      pCount = Integer.parseInt(schedule.getPCount());
    }
    catch (NumberFormatException e) {
    }
    String pBase = schedule.getPBase();
    // A missing base falls back to USR; the user-defined editor opens only while gbUseUDSD is set,
    // and an unknown base selects no periodic tab.
    if (pBase == null || pBase.equals("null"))
      pBase = "USR";
    schedule.setPBase(pBase);

    if (pBase.equals("DAY")) {
      initDayPanel(pCount);
    }
    else if (pBase.equals("HOU")) {
      initHourPanel(pCount);
    }
    else if (pBase.equals("MIN")) {
      initMinutePanel(pCount);
    }
    else if (pBase.equals("WEE")) {
      initWeeklyPanel(pCount, schedule);
    }
    else if (pBase.equals("MON")) {
      initMonthlyPanel(pCount, schedule);
    }
    else if (pBase.equals("YEA")) {
      initYearlyPanel(pCount, schedule);
    }
    else if (pBase.equals("USR") && gbUseUDSD) {
      initUserDefPanel();
    }
  }

  /**
   * Resets all yearly combos to their first entry and the absolute radio, then lets the absolute
   * or relative initializer override them; an absFlag of 1 means a fixed day of a month.
   */
  private void initYearlyPanel(int pCount, Schedule schedule) {
    //set ComboBoxes in correct position..
    getYearlyRelErstenZweitenCB().setSelectedIndex(0);
    getYearlyRelWochentagCB().setSelectedIndex(0);
    getYearlyAbsMonatCB().setSelectedIndex(0);
    getYearlyRelMonatCB().setSelectedIndex(0);
    getYearlyAbsRB().setSelected(true);

    getBaseTabbedPane().setSelectedComponent(getYearlyPanel());
    String absFlag = schedule.getAbsFlag();
    if (absFlag != null && absFlag.equals("1"))
      initYearlyAbsPanel(pCount, schedule);
    else
      initYearlyRelPanel(pCount, schedule);
  }

  /**
   * Week of month -1 maps to combo index 4 and 1 to 4 to indexes 0 to 3; months 1 to 12 map to
   * indexes 0 to 11. A non-numeric day offset is shown as 0.
   */
  private void initYearlyRelPanel(int pCount, Schedule schedule) {
    getYearlyRelRB().setSelected(true);
    String wkOfMth = schedule.getWkOfMth();
    if (wkOfMth != null) {
      Integer obj = new Integer(wkOfMth);
      int value = obj.intValue();
      if (value == -1)
        value = 5;
      getYearlyRelErstenZweitenCB().setSelectedIndex(value - 1);
    }
    // set selected day of week
    String dayOfWk = schedule.getDayOfWk();
    if (dayOfWk != null) {
      int myDay = dayToIndex(dayOfWk);
      getYearlyRelWochentagCB().setSelectedIndex(myDay);
    }
    // get Month
    String mthOfYea = schedule.getMthOfYea();
    if (mthOfYea != null) {
      Integer monat = new Integer(mthOfYea);
      int value = monat.intValue();
      getYearlyRelMonatCB().setSelectedIndex(value - 1);
    }
    getYearlyRelJahreAdjuster().setValue(new Integer(pCount));
    if (useOffsetColumn) {
      String dayOffset = schedule.getDayOffset();
      int offset = 0;
      try {
        offset = Integer.parseInt(dayOffset);
      }
      catch (NumberFormatException e) {
      }
      getYearlyRelOffsetAdjuster().setValue(new Integer(offset));
    }
  }

  /**
   * Fills the day, the month (stored 1-based, selected by 0-based index) and the year interval.
   */
  private void initYearlyAbsPanel(int pCount, Schedule schedule) {
    getYearlyAbsRB().setSelected(true);
    String dayOfMth = schedule.getDayOfMth();
    if (dayOfMth != null) {
      Integer tag = new Integer(dayOfMth);
      getYearlyAbsErstenZweitenAdjuster().setValue(tag);
    }
    // get Month
    String mthOfYea = schedule.getMthOfYea();
    if (mthOfYea != null) {
      int monat = new Integer(mthOfYea).intValue();
      getYearlyAbsMonatCB().setSelectedIndex(monat - 1);
    }
    getYearlyAbsJahreAdjuster().setValue(new Integer(pCount));
  }

  /**
   * Resets the relative combos and selects the day radio, then the absolute or relative
   * initializer applies; an absFlag of 1 selects day-of-month mode.
   */
  private void initMonthlyPanel(int pCount, Schedule schedule) {
    getMonthlyAmErstenZweitenCB().setSelectedIndex(0);
    getMonthlyAmWochentagCB().setSelectedIndex(0);
    getMonthlyTagRB().setSelected(true);

    getBaseTabbedPane().setSelectedComponent(getMonthlyPanel());

    if (schedule.getAbsFlag().equals("1")) {
      initMonthlyAbsPanel(pCount, schedule);
    }
    else {
      initMonthlyRelPanel(pCount, schedule);
    }
  }

  /**
   * Same week and weekday mapping as the yearly relative panel: week -1 selects the fifth entry,
   * and dayToIndex turns the stored day key into the locale-dependent list index.
   */
  private void initMonthlyRelPanel(int pCount, Schedule schedule) {
    getMonthlyMonatRB().setSelected(true);

    String wkOfMth = schedule.getWkOfMth();

    if (wkOfMth != null) {
      Integer obj = new Integer(wkOfMth);
      int value = obj.intValue();
      if (value == -1)
        value = 5;
      getMonthlyAmErstenZweitenCB().setSelectedIndex(value - 1);
    }
    // set selected day of week
    String dayOfWk = schedule.getDayOfWk();
    if (dayOfWk != null) {
      int myDay = dayToIndex(dayOfWk);
      getMonthlyAmWochentagCB().setSelectedIndex(myDay);
    }
    getMonthlyAmMonateAdjuster().setValue(new Integer(pCount));
    if (useOffsetColumn) {
      String dayOffset = schedule.getDayOffset();
      int offset = 0;
      try {
        offset = Integer.parseInt(dayOffset);
      }
      catch (NumberFormatException e) {
      }
      getMonthlyRelOffsetAdjuster().setValue(new Integer(offset));
    }
  }

  /**
   * Fills the day of month and the month interval for day-of-month mode.
   */
  private void initMonthlyAbsPanel(int pCount, Schedule schedule) {
    getMonthlyTagRB().setSelected(true);
    String dayOfMth = schedule.getDayOfMth();
    if (dayOfMth != null) {
      Integer tag = new Integer(dayOfMth);
      getMonthlyTagAdjuster().setValue(tag);
    }
    getMonthlyMonateAdjuster().setValue(new Integer(pCount));
  }

  /**
   * Clears all seven boxes before ticking the ones stored as 1, so ticks from a previously shown
   * schedule do not remain; the boxes are paired with the schedule's mo to su flags as in
   * putValuesToScheduleTable.
   */
  private void initWeeklyPanel(int pCount, Schedule schedule) {
    getWeeklyMoCB().setSelected(false);
    getWeeklyDiCB().setSelected(false);
    getWeeklyMiCB().setSelected(false);
    getWeeklyDoCB().setSelected(false);
    getWeeklyFrCB().setSelected(false);
    getWeeklySaCB().setSelected(false);
    getWeeklySoCB().setSelected(false);

    getBaseTabbedPane().setSelectedComponent(getWeeklyPanel());
    getWeeklyAdjuster().setValue(new Integer(pCount));
    if (schedule.getMo().equals("1"))
      getWeeklyMoCB().setSelected(true);
    if (schedule.getTu().equals("1"))
      getWeeklyDiCB().setSelected(true);
    if (schedule.getWe().equals("1"))
      getWeeklyMiCB().setSelected(true);
    if (schedule.getTh().equals("1"))
      getWeeklyDoCB().setSelected(true);
    if (schedule.getFr().equals("1"))
      getWeeklyFrCB().setSelected(true);
    if (schedule.getSa().equals("1"))
      getWeeklySaCB().setSelected(true);
    if (schedule.getSu().equals("1"))
      getWeeklySoCB().setSelected(true);
  }

  /**
   * Daily tab with the interval counted in minutes.
   */
  private void initMinutePanel(int pCount) {
    getDailyDaysRB().setSelected(true);
    getBaseTabbedPane().setSelectedComponent(getDailyPanel());
    getDailyMinutesRB().setSelected(true);
    getDailyMinutesAdjuster().setValue(new Integer(pCount));
  }

  /**
   * Daily tab with the interval counted in hours.
   */
  private void initHourPanel(int pCount) {
    getDailyDaysRB().setSelected(true);
    getBaseTabbedPane().setSelectedComponent(getDailyPanel());
    getDailyHoursRB().setSelected(true);
    getDailyHoursAdjuster().setValue(new Integer(pCount));
  }

  /**
   * Daily tab with the interval counted in days.
   */
  private void initDayPanel(int pCount) {
    getDailyDaysRB().setSelected(true);
    getBaseTabbedPane().setSelectedComponent(getDailyPanel());
    getDailyDaysRB().setSelected(true);
    getDailyDaysAdjuster().setValue(new Integer(pCount));
  }

  /**
   * Closes any open user-defined editor and creates a new one bound to this dialog, then shows the
   * current schedule in it.
   */
  private void initUserDefPanel() {
    getBaseTabbedPane().setSelectedComponent(getUserDefPanel());
    if (gUDSD != null) {
      gUDSD.vCloseTable();
      gUDSD = null;
    }
    if(gUDSD == null) {
      gUDSD = new UserDefScheduDialog(this);
    }
    gUDSD.vShow(getCurrentSchedule());
  }

  /**
   * Builds a Date for the time spinners from hh:mm or dd:hh:mm, split on colons and spaces. Hours
   * above 23 are carried into days, and the day count is stored in the SECOND field, which
   * getSpinnerValue and getSpinnerHours read back as 24 hours each: 30:15 becomes 06:15 with
   * second 1. Any other token count leaves midnight, and non-numeric parts throw.
   */
  private Date setSpinnerValue(String timeString) { // parses a String like days:hours:minutes
    StringTokenizer content = new StringTokenizer(timeString, ": ");
    Vector<String> v = new Vector<>();
    String sDays = "00", sHours = "00", sMinutes = "00";
    while (content.hasMoreTokens()) {
      v.add(content.nextToken());
    }
    switch (v.size()) { // have we something given in the String time?
    case 2:
      sHours = (String) v.elementAt(0);
      sMinutes = (String) v.elementAt(1);
      break;
    case 3:
      sDays = (String) v.elementAt(0);
      sHours = (String) v.elementAt(1);
      sMinutes = (String) v.elementAt(2);
      break;
    default:
      break;
    }
    // put the Strings into a Date which is used in the spinners
    Calendar calendar = new GregorianCalendar();
    int dd = Integer.parseInt(sDays);
    int hh = Integer.parseInt(sHours);
    int mm = Integer.parseInt(sMinutes);

    // carry hours above 23 over into days
    while (hh > 23) {
      hh = hh - 24;
      dd++;
    }

    calendar.set(Calendar.HOUR_OF_DAY, hh);
    calendar.set(Calendar.MINUTE, mm);
    calendar.set(Calendar.SECOND, dd);
    return calendar.getTime();
  }

  /**
   * Method filles the taskEvent view.
   */
  private void fillTaskEventTab() {
    // Loads the backup event by selectedID into term and the task panel: priority, suppress flag,
    // level and online/offline, pool, then rebuilds drive group, drives, interfaces and labels for
    // that pool and reselects the stored drive, interface and label. A missing drive is kept as
    // the string null and shown as the blank entry.
    String value = null;

    // Loading an existing event means the save updates it.
    if (!isDefined)
      doTableUpdate = true;

    taskEvent = getDataAccess().getTaskEvent(selectedID);

    String sMediaPool = "";

    if (taskEvent != null) {
      value = taskEvent.getId();
      if (value != null)
        term.setId(value);

      value = taskEvent.getSchedule();
      if (value != null)
        term.setSchedule(value);

      value = taskEvent.getPriority();
      if (value != null) {
        Integer prioInt = new Integer(value);
        getTaskLevelAdjuster().setValue(prioInt);
      }
      if (useSuppressColumn) {
        value = taskEvent.getSuppress();
        if (value != null) {
          Integer supprInt = new Integer(value);
          if (supprInt.intValue() > 0)
            getTaskSuppressCB().setSelected(true);
        }
      }
      initFdiTyp(taskEvent.getFdiTyp());

      value = taskEvent.getMediaPool();
      if (value != null) {
        sMediaPool = value;
      }
      value = taskEvent.getDriveNum();
      if (value == null) {
        taskEvent.setDriveNum("null");
      }
      // B is the term type for backup events.
      term.setType("B");
    }
    StringComboBoxModel   stringComboBoxModel = new StringComboBoxModel();
    String               excludePools        = "SPARE";

    stringComboBoxModel.setItems(getDataAccess().getNamesFromMediaPools(excludePools));

    setTaskMedienPoolCBModel(stringComboBoxModel);
    getTaskMedienPoolCB().setModel(getTaskMedienPoolCBModel());
    if (sMediaPool != null)
      getTaskMedienPoolCB().setSelectedItem(sMediaPool);

    fillDriveGrp_and_Interfaces();
    value = taskEvent.getDriveNum();

    if (!value.equals("null")) {
      getTaskDriveCB().setSelectedItem(value);
    }
    else {
      getTaskDriveCB().setSelectedItem(" ");
    }
    value = taskEvent.getIName();
    if (value != null && !value.equals("null")) {
      getTaskInterfaceCB().setSelectedItem(value);
    }
    value = taskEvent.getLabel();
    if (value != null && !value.equals("null")) {
      getLabelCB().setSelectedItem(value);
    }
  }

  private void initFdiTyp(String fdiTyp) {
    sesamLogger.info("got fdi_typ: " + fdiTyp);
    if (fdiTyp != null) {
      taskEvent.setFdiTyp(fdiTyp);
      if (fdiTyp.equals("F") || fdiTyp.equals("FH") || fdiTyp.equals("FC"))
        getTaskfdicCB().setSelectedItem("FULL");
      else if (fdiTyp.equals("D") || fdiTyp.equals("DH") || fdiTyp.equals("DC"))
        getTaskfdicCB().setSelectedItem("DIFF");
      else if (fdiTyp.equals("I") || fdiTyp.equals("IH") || fdiTyp.equals("IC"))
        getTaskfdicCB().setSelectedItem("INC ");
      else if (fdiTyp.equals("C") || fdiTyp.equals("CH") || fdiTyp.equals("CC"))
        getTaskfdicCB().setSelectedItem("COPY");
      if (fdiTyp.length() > 1 && fdiTyp.charAt(1) == 'H') {
        sesamLogger.debug("online");
        getOnoffCB().setSelectedIndex(0);
      }
      else if (fdiTyp.length() > 1 && fdiTyp.charAt(1) == 'C') {
        sesamLogger.info("offline");
        getOnoffCB().setSelectedIndex(1);
      }
      else {
        sesamLogger.debug("on/offline not given so set to online");
        getOnoffCB().setSelectedIndex(0);
      }
    }
  }

  /**
   * Method filles the restoreEvent view.
   */
  private void fillRestoreEventTab() {
    // Copies a stored restore or migration event into term and the source panel field by field,
    // skipping nulls, and returns early if no event has that id. For migration the stored pools go
    // to the destination pool combo, otherwise to the source panel's pool list.
    String value = null;

    if (!isDefined)
      doTableUpdate = true;

    restoreEvent = getDataAccess().getRestoreEvent(selectedID);

    if (restoreEvent == null)
      return;

    value = restoreEvent.getId();
    if (value != null)
      term.setId(value);

    value = restoreEvent.getObject();
    if (value != null)
      getRestoreTaskEventPanel().setRestoreTaskname(value);

    value = restoreEvent.getSchedule();
    if (value != null)
      term.setSchedule(value);

    value = restoreEvent.getPriority();
    if (value != null) {
      Integer prioInt = new Integer(value);
      getTaskLevelAdjuster().setValue(prioInt);
    }
    value = restoreEvent.getSuppress();
    if (value != null) {
      Integer supprInt = new Integer(value);
      if (supprInt.intValue() > 0)
        getTaskSuppressCB().setSelected(true);
    }
    value = restoreEvent.getDriveNum();
    if (value == null)
      restoreEvent.setDriveNum("null");

    value = restoreEvent.getAbsoluteFlag();
    if (value != null)
      getRestoreTaskEventPanel().setAbsoluteFlag(value);

    value = restoreEvent.getSavesetStart();
    if (value != null)
      getRestoreTaskEventPanel().setSavesetStart(value);

    value = restoreEvent.getSavesetEnd();
    if (value != null)
      getRestoreTaskEventPanel().setSavesetEnd(value);

    value = restoreEvent.getMinMax();
    if (value != null)
      getRestoreTaskEventPanel().setMinMax(value);

    value = restoreEvent.getDateStart();
    if (value != null)
      getRestoreTaskEventPanel().setSichtagStart(value);

    value = restoreEvent.getDateEnd();
    if (value != null)
      getRestoreTaskEventPanel().setSichtagEnd(value);

    value = restoreEvent.getState();
    if (value != null)
      getRestoreTaskEventPanel().setStatus(value);

    value = restoreEvent.getCfdiType();
    if (value != null)
      getRestoreTaskEventPanel().setCFDITtypes(value);

    value = restoreEvent.getMediaPools();
    if (value != null)
      if (dialogType.startsWith("migration"))
        setTaskMediaPool(value);
      else
        getRestoreTaskEventPanel().setPools(value);

    value = restoreEvent.getMediaTolerance();
    if (value != null)
      getRestoreTaskEventPanel().setToleranz(value);

    value = restoreEvent.getMediaPreference();
    if (value != null)
      getRestoreTaskEventPanel().setPreferenz(value);

    // The term type is C for migration and R for restore, matching insertRestoreEventsTable.
    if (dialogType.startsWith("migration"))
      term.setType("C");
    else
      term.setType("R");

    value = restoreEvent.getIName();
    if (value != null)
      getTaskInterfaceCB().setSelectedItem(value);

    value = restoreEvent.getDriveNum();

    // getDriveNum is not null here, because a missing value was replaced by the string null above.
    if (!value.equals("null")) {
      getTaskDriveCB().setSelectedItem(value);
    }
    else {
      getTaskDriveCB().setSelectedItem(" ");
    }

    value = restoreEvent.getIName();
    if (value != null && !value.equals("null")) {
      getTaskInterfaceCB().setSelectedItem(value);
    }
    getRestoreTaskEventPanel().repaint();

  }

  /**
   * Method filles the MediaEventMedia view.
   */
  private void fillMediaEventTab() {
    // Loads the media event: priority, suppress, count, label and emergency label (null shown as
    // the oldest-medium placeholder), then the drive group of the event's pool with a blank first
    // drive entry, the stored drive and the pool's change strategy. The term type is M.
    if (!isDefined)
      doTableUpdate = true;
    mediapoolsEvent = getDataAccess().getMediapoolsEvent(selectedID);

    String           value       = "";
    String           valueLabel  = "";
    String           valueEmergy = "";
    String           valueDrive  = " ";

    value = mediapoolsEvent.getId();
    if (value != null)
      term.setId(value);

    value = mediapoolsEvent.getSchedule();
    if (value != null)
      term.setSchedule(value);

    value = mediapoolsEvent.getPriority();
    if (value != null) {
      Integer prioInt = new Integer(value);
      getMediaLevelAdjuster().setValue(prioInt);
    }
    if (useSuppressColumn) {
      value = mediapoolsEvent.getSuppress();
      if (value != null) {
        Integer supprInt = new Integer(value);
        if (supprInt.intValue() > 0)
          getMediaSuppressCB().setSelected(true);
      }
    }
    value = mediapoolsEvent.getDrive();
    valueDrive = value;

    value = mediapoolsEvent.getMCount();
    if (value != null) {
      Integer anzKasInt = new Integer(value);
      getAnzahlAdjuster().setValue(anzKasInt);
    }
    value = mediapoolsEvent.getLabel();
    if (value == null) {
      mediapoolsEvent.setLabel("null");
      valueLabel = GETOLDEST;
    }
    else {
      valueLabel = value;
    }
    value = mediapoolsEvent.getEmergency();
    if (value == null) {
      mediapoolsEvent.setEmergency("null");
      valueEmergy = GETOLDEST;
    }
    else {
      valueEmergy = value;
    }
    term.setType("M");

    String[]           labels             = null;
    StringComboBoxModel   stringComboBoxModel = null;
    labels = getDataAccess().getMediaLabels();

    stringComboBoxModel = new StringComboBoxModel();
    stringComboBoxModel.setItems(labels);
    stringComboBoxModel.add(0, GETOLDEST);
    setBandLabelModel(stringComboBoxModel);
    getBandlabelCB().setModel(getBandLabelModel());
    getBandlabelCB().setSelectedItem(valueLabel);

    stringComboBoxModel = new StringComboBoxModel();
    stringComboBoxModel.setItems(labels);
    stringComboBoxModel.add(0, GETOLDEST);
    setErsatzLabelModel(stringComboBoxModel);
    getErsatzlabelCB().setModel(getErsatzLabelModel());
    getErsatzlabelCB().setSelectedItem(valueEmergy);

    // get Drivegroup
    String object = mediapoolsEvent.getObject();
    DriveGroup dg = getDataAccess().getDriveGroup(object);

    getLaufwerksgruppeField().setText(dg.getGrpName());
    String holdGrp_id = dg.getGrpId();
    stringComboBoxModel = new StringComboBoxModel();
    stringComboBoxModel.setItems(getDataAccess().getDriveNumsByGrpId(holdGrp_id));
    setLaufwerkCBModel(stringComboBoxModel);
    // The blank entry stands for the whole drive group; putValuesToMediapoolsEventsTable stores it
    // as group flag 1 with drive null.
    getLaufwerkCBModel().add(0, new String(" "));
    getLaufwerkCB().setModel(getLaufwerkCBModel());
    if (!getLaufwerkCBModel().isEmpty())
      getLaufwerkCB().setSelectedIndex(0);
    getLaufwerkCB().repaint();

    // set Drive
    getLaufwerkCB().setSelectedItem(valueDrive);
    getLaufwerkCB().repaint();

    // get media strategy
    String mediaStrg = getDataAccess().getMediaStrgFromMediaPools(object);
    getWechselstrategieTextField().setText(mediaStrg);
  }

  /**
   * Method filles the commandEvent view.
   */
  private void fillCommandEventTab() {
    // Loads the command event into term (type X) and the command fields. A null suppress value
    // turns the suppress column off for this dialog, so saving leaves it untouched.
    if (!isDefined)
      doTableUpdate = true;

    fillCmdNames();
    commandEvent = getDataAccess().getCommandEvent(selectedID);

    String value = commandEvent.getSuppress();
    if (value == null)
      useSuppressColumn = false;

    term.setId(commandEvent.getId());
    term.setSchedule(commandEvent.getSchedule());
    term.setType("X");

    getCmdObject().setText(commandEvent.getObject());
    getCmdNameCB().setSelectedItem(commandEvent.getObject());
    getScheduleTextField().setText(commandEvent.getSchedule());

    Integer prioInt = new Integer(commandEvent.getPriority());
    getCmdLevelAdjuster().setValue(prioInt);
    if (useSuppressColumn) {
      Integer supprInt = new Integer(commandEvent.getSuppress());
      if (supprInt.intValue() > 0)
        getCmdSuppressCB().setSelected(true);
    }
    getCmdOwner().setText(commandEvent.getOwner());
    getCmdType().setText(commandEvent.getType());
    getCmdClient().setText(commandEvent.getHost());
    getCmdUser().setText(commandEvent.getUserName());
    getCmdCommand().setText(commandEvent.getCommand());
    // The combo is reselected only when the stored command is one of its entries; the item
    // listener is added only after filling, so this does not overwrite the loaded fields.
    if (getCmdNameCBModel().contains(commandEvent.getCommand()))
        getCmdNameCBModel().setSelectedItem(commandEvent.getCommand());

    CmdSymItem cSymItem = new CmdSymItem();
    getCmdNameCB().addItemListener(cSymItem);
  }

	/**
	 * Loads the newday event into term (type N) and the newday panel.
	 */
	private void fillNewdayEventTab() {
		if (!isDefined) doTableUpdate = true;
		newdayEvent = getDataAccess().getNewdayEvent(selectedID);

		term.setId(newdayEvent.getId());
		term.setSchedule(newdayEvent.getSchedule());
		term.setType("N");
		getScheduleTextField().setText(newdayEvent.getSchedule());

		Integer priority = Integer.valueOf(newdayEvent.getPriority());
		getNewdayLevelAdjuster().setValue(priority);

		if (useSuppressColumn) {
			String suppress = newdayEvent.getSuppress();
			if (suppress != null) {
				Integer suppressCount = Integer.valueOf(newdayEvent.getSuppress());
				if (suppressCount > 0) getNewdaySuppressCB().setSelected(true);
			}
		}

		// The event with id 0 is treated specially: a basic message is shown, Delete is disabled
		// and execution is forced on; a non-numeric id skips this.
		try {
			int id = Integer.parseInt(newdayEvent.getId());
			if (id == 0) {
				getBasicMessageLabel().setVisible(true);
				getButtonPanel().getDelete().setEnabled(false);
				getYesRB().setSelected(true);
			}
		} catch (NumberFormatException e) {

		}
	}

	/**
	 * Fills the command combo from the commands table, then inserts an empty entry at index 0
	 * after the model is attached.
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
	 * Refreshes drive group and drives after the media pool changes: clears both, looks up the
	 * pool's drive group, lists its drives behind a blank entry and selects the blank. An unknown
	 * pool leaves both empty.
	 */
	private void fillMediaEntries() {
		getLaufwerksgruppeField().setText("");
		getLaufwerkCBModel().removeAllElements();

		String name = (String) getMedienPoolCB().getSelectedItem();
		DriveGroup driveGroup = getDataAccess().getDriveGroup(name);
		if (driveGroup == null) return;

		getLaufwerksgruppeField().setText(driveGroup.getGrpName());
		String holdGrp_id = driveGroup.getGrpId();

		StringComboBoxModel model = new StringComboBoxModel();

		model.setItems(getDataAccess().getDriveNumsByGrpId(holdGrp_id));
		setLaufwerkCBModel(model);

		getLaufwerkCBModel().add(0, new String(" "));

		getLaufwerkCB().setModel(getLaufwerkCBModel());
		if (!getLaufwerkCBModel().isEmpty()) {
			getLaufwerkCB().setSelectedIndex(0);
		}
		getLaufwerkCB().repaint();
	}

	/**
	 * Lists every hardware drive number in the task drive combo and selects the first, without a
	 * blank entry.
	 */
	private void fillDriveCBModel() {
		getDriveCBModel().removeAllElements();

		StringComboBoxModel model = new StringComboBoxModel();
		model.setItems(getDataAccess().getDriveNumsFromHwDrives());
		setDriveCBModel(model);

		getTaskDriveCB().setModel(getDriveCBModel());
		if (!getDriveCBModel().isEmpty()) {
			getTaskDriveCB().setSelectedIndex(0);
		}
		getTaskDriveCB().repaint();
	}

	/**
	 * Drive of the given restore task; migration excludes it as a target drive and compares it in
	 * the input check.
	 */
	private String getSourceDrive(String rTask) {
		String result = getDataAccess().getDriveNumFromRestoreTasks(rTask);
		return result;
	}

	/**
	 * Saveset of the given restore task, used as the source pool name that a migration must not
	 * target.
	 */
	private String getSourcePool(String rTask) {
		String result = getDataAccess().getSaveSetFromRestoreTasks(rTask);
		return result;
	}

	/**
	 * Rebuilds the destination-side combos from the selected task pool: the drive group name, that
	 * group's drives behind a blank entry, the group's interfaces, and the pool's media labels.
	 * The interface preselection prefers the user's default for the group, then the group's
	 * default interface, then the first entry.
	 */
	private void fillDriveGrp_and_Interfaces() {
		getDriveGroupField().setText("");
		getDriveCBModel().removeAllElements();
		getTaskDriveCB().setSelectedItem(null);
		getTaskDriveCB().repaint();

		getInterfaceCBModel().removeAllElements();
		getTaskInterfaceCB().setSelectedItem(null);
		getTaskInterfaceCB().repaint();

		String holdGrp_id = "";
		DriveGroup driveGroup = null;
		String name = (String) getTaskMedienPoolCB().getSelectedItem();
		if (name != null) {
			driveGroup = getDataAccess().getDriveGroup(name);
			if (driveGroup != null) {
				getDriveGroupField().setText(driveGroup.getGrpName());
				holdGrp_id = driveGroup.getGrpId();
			}
		}

		StringComboBoxModel model = new StringComboBoxModel();
		String[] driveNums = getDataAccess().getDriveNumsByGrpId(holdGrp_id);
		if (driveNums != null) {
			String[] nums = getDataAccess().getDriveNumsByGrpId(holdGrp_id);
			if (nums != null) {
				model.setItems(nums);
			}
		}

		// When the group has no drives, the cleared previous model is kept, so the combo ends up
		// with only the blank entry.
		if (model != null && !model.isEmpty()) setDriveCBModel(model);

		getDriveCBModel().add(0, new String(" "));
		getTaskDriveCB().setModel(getDriveCBModel());
		if (!getDriveCBModel().isEmpty()) {
			getTaskDriveCB().setSelectedIndex(0);
		}
		getTaskDriveCB().repaint();

		if (driveGroup != null) {
			StringComboBoxModel model1 = new StringComboBoxModel();
			model1.setItems(getDataAccess().getINamesFromInterfaces(driveGroup.getGrpName()));
			// Likewise an empty interface list keeps the cleared model, and no interface is
			// preselected.
			if (model1 != null && !model1.isEmpty()) {
				setInterfaceCBModel(model1);
			}
		}

		getTaskInterfaceCB().setModel(getInterfaceCBModel());
		if (!getInterfaceCBModel().isEmpty()) {
			String grpName = getDriveGroupField().getText();
			String usersDefaultInterface = Defaults.getDefaultInterface(dbConnection, grpName);

			if (usersDefaultInterface != null && usersDefaultInterface.length() > 0) {
				getTaskInterfaceCB().setSelectedItem(usersDefaultInterface);

			} else if (driveGroup == null) getTaskInterfaceCB().setSelectedIndex(0);
			else {
				String defaultIName = driveGroup.getDefaultIName();
				if (defaultIName == null || defaultIName.length() == 0)
					getTaskInterfaceCB().setSelectedIndex(0);
				else getTaskInterfaceCB().setSelectedItem(defaultIName);
			}
		}
		getTaskInterfaceCB().repaint();

		String pool = (String) getTaskMedienPoolCB().getSelectedItem();
		StringComboBoxModel labelCBModel = new StringComboBoxModel();
		String items[] = getDataAccess().getLabelsFromMedia(pool);
		if (items != null) labelCBModel.setItems(items);
		// Two entries are prepended in turn, so the order is blank, placeholder, then the labels;
		// index 0, the blank, is selected.
		labelCBModel.add(0, GETOLDEST);
		setLabelCBModel(labelCBModel);

		getLabelCBModel().add(0, new String(" "));
		getLabelCB().setModel(getLabelCBModel());
		if (!getLabelCBModel().isEmpty()) {
			getLabelCB().setSelectedIndex(0);
		}
		getLabelCB().repaint();
	}

	/**
	 * Shows the next execution stored in the terms table for the current schedule, reformatted for
	 * display; with none stored it computes a preview instead.
	 */
	private void fillNextExec() {
      sesamLogger.debug("ScheduleDialog.fillNextExec()"+" getCurrentSchedule()="+getCurrentSchedule()+" dialogType="+dialogType);

      String nextExec = getDataAccess().getNextExecFromTerms(getCurrentSchedule());

      sesamLogger.debug("ScheduleDialog.fillNextExec()"+" nextExec='"+nextExec+"'");

      if (nextExec != null && nextExec.length() != 0) {

         Date d = DateUtils.timeStampStrToDate(nextExec);

         nextExec = DateUtils.dateToDateTimeStr(d);
         getNextExecDate().setText(nextExec);

      } else {

         calculateNextExec();
      }

	}

  /**
   * Accepts a text field whose content parses with the default locale's medium date format; empty
   * text or a parse failure counts as invalid. DateFormat.parse reads only a leading date and
   * ignores trailing text such as a time.
   */
  boolean doVerify(JComponent input) {
    JTextField tf = (JTextField) input;
    String s = tf.getText();

    if (s != null && s.length() != 0) {
       DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
       Date date = null;
       try {
          date = df.parse(s);
       }
       catch (ParseException e) {
          sesamLogger.debug("ParseException parsing "+s+" do date.");
          return (false);
       }
       return (true);
    } else {
      return(false);
    }
	}

	/**
	 * On the weekly tab with no weekday ticked, OK and Apply are disabled; in every other state
	 * both are enabled.
	 */
	private void setButtons() {
            if ( ( getBaseTabbedPane().getSelectedComponent() == getWeeklyPanel()) &&
                 ( !getWeeklyMoCB().isSelected()) && ( !getWeeklyDiCB().isSelected()) &&
                 ( !getWeeklyMiCB().isSelected()) && ( !getWeeklyDoCB().isSelected()) &&
                 ( !getWeeklyFrCB().isSelected()) && ( !getWeeklySaCB().isSelected()) &&
                 ( !getWeeklySoCB().isSelected())
               )
            {
              getOk().setEnabled(false);
              getApply().setEnabled(false);
            }
            else
            {
              getOk().setEnabled(true);
              getApply().setEnabled(true);
            }
	}
	/**
	 * Entry point for the next-execution preview. It does nothing while recalculation is switched
	 * off; otherwise it validates begin and the optional end, then the weekly tab uses
	 * doCalculateWeekly and all other tabs doCalculate, both of which also set the term's next
	 * start and end. Invalid dates show not computable and disable OK and Apply.
	 */
	private void calculateNextExec() {
		if (!isRecalculate()) return;
		sesamLogger.debug("ScheduleDialog.calculateNextExec()");
		boolean bIsValid = false;
		boolean eIsValid = false;
		bIsValid = doVerify(getBeginTextField());
		if (getEndTextField().getText().trim().equals(""))
			eIsValid = true;
		else eIsValid = doVerify(getEndTextField());
		if (bIsValid && eIsValid) {
			if ((getBaseTabbedPane().getSelectedComponent() == getWeeklyPanel())
			)
				doCalculateWeekly();
			else
				doCalculate();
			isNewlyCalculated = true;
			getOk().setEnabled(true);
			getApply().setEnabled(true);
		} else {
			getNextExecDate().setText(LocalStrings.getString("ScheduleDialog.Textfield_Not_computable"));
			getOk().setEnabled(false);
			getApply().setEnabled(false);
		}
	}

   // Weekday pattern indexed by Calendar.DAY_OF_WEEK, repeated for three weeks;
   // selected days are marked with '*'.
   private char [] initPattern() {

      // Index 0 is unused; positions 1 to 21 cover three weeks, so a seven-day scan starting at
      // any weekday stays in range, and the letters are filler that never equals the marker.
      char[] pattern = {'0', 's', 'm', 'd', 'm', 'd', 'f', 's',
                        'S', 'M', 'D', 'M', 'D', 'F', 'S', 's',
                        'm', 'd', 'm', 'd', 'f', 's', 's', 'm'};

      return pattern;
   }


	/**
	 * Computes the next weekly run: marks the ticked weekdays, anchors at the begin date with the
	 * start time, and for each block of 7 times the interval days scans seven days from the begin
	 * weekday for the first marked day after the server's now. Begin on a Wednesday, interval 2,
	 * only Monday ticked: block 0 tries the Monday 5 days later, block 1 the one 19 days later.
	 */
	private void doCalculateWeekly() {
		boolean somethingSelected = false;
      char [] pattern = initPattern();
      int dayIndex = -1;

      // Indexes follow Calendar.DAY_OF_WEEK, Sunday 1 to Saturday 7, and each tick is copied 7 and
      // 14 places further.
      if (getWeeklyMoCB().isSelected()) {
         somethingSelected = true;
         dayIndex=2;
         pattern[dayIndex]='*';
         pattern[(7+dayIndex)]='*';
         pattern[(14+dayIndex)]='*';
      }

      if (getWeeklyDiCB().isSelected()) {
         somethingSelected = true;
         dayIndex=3;
         pattern[dayIndex]='*';
         pattern[(7+dayIndex)]='*';
         pattern[(14+dayIndex)]='*';
      }

      if (getWeeklyMiCB().isSelected()) {
         somethingSelected = true;
         dayIndex=4;
         pattern[dayIndex]='*';
         pattern[(7+dayIndex)]='*';
         pattern[(14+dayIndex)]='*';
      }

      if (getWeeklyDoCB().isSelected()) {
         somethingSelected = true;
         dayIndex=5;
         pattern[dayIndex]='*';
         pattern[(7+dayIndex)]='*';
         pattern[(14+dayIndex)]='*';
      }

      if (getWeeklyFrCB().isSelected()) {
         somethingSelected = true;
         dayIndex=6;
         pattern[dayIndex]='*';
         pattern[(7+dayIndex)]='*';
         pattern[(14+dayIndex)]='*';
      }

      if (getWeeklySaCB().isSelected())
      {
         somethingSelected = true;
         dayIndex=7;
         pattern[dayIndex]='*';
         pattern[(7+dayIndex)]='*';
         pattern[(14+dayIndex)]='*';
      }

      if (getWeeklySoCB().isSelected()) {
         somethingSelected = true;
         dayIndex=1;
         pattern[dayIndex]='*';
         pattern[(7+dayIndex)]='*';
         pattern[(14+dayIndex)]='*';
      }

      // No weekday ticked means the schedule never runs; the term dates are left unchanged.
      if (somethingSelected ==false) {
         getNextExecDate().setText(LocalStrings.getString("ScheduleDialog.Textfield_Never"));
         return;
      }

		if (isFillDialogFinished) {

			FormatedDate fd = new FormatedDate();

         Date dStart = ((Date)getStartAdjuster().getValue());
			int startHours = dStart.getHours();
			int startMinutes = dStart.getMinutes();
			int startSeconds = dStart.getSeconds();

			GregorianCalendar begin = new GregorianCalendar();
			GregorianCalendar exec = new GregorianCalendar();

			int repeatOffset = 0;
			Date d = new Date();
			// If the begin text does not parse, the client's current time serves as begin.
			try {
				d = DateUtils.varStrToDate(getBeginTextField().getText());
			} catch (ParseException e) {

			}

			// Date's deprecated getters return the year minus 1900 and a 0-based month, hence the
			// +1900 below.
			int beginDay = d.getDate();
			int beginMon = d.getMonth();
			int beginYea = d.getYear();

			begin.set(GregorianCalendar.YEAR, beginYea + 1900);
			begin.set(GregorianCalendar.MONTH, beginMon);
			begin.set(GregorianCalendar.DAY_OF_MONTH, beginDay);
			begin.set(GregorianCalendar.MINUTE, startMinutes);
			begin.set(GregorianCalendar.HOUR_OF_DAY, startHours);
			begin.set(GregorianCalendar.SECOND, startSeconds);

			// Now comes from the server clock truncated to whole minutes, so the preview follows
			// server time rather than the client's.
			GregorianCalendar now = new GregorianCalendar();
			TimeService fdate = new CajoTimeAccess(dbConnection);
			String sCurrentDateTime = fdate.currentDateTime();
			now = fd.toGregorianCalendar(sCurrentDateTime);
			now.set(GregorianCalendar.SECOND, 0);

			boolean found = false;

			// Step through the repeat intervals until a selected weekday lies after now.
			while (!found) {
				Integer weekVal = (Integer) getWeeklyAdjuster().getValue();
				// nDays grows by 7 times the week interval per block; an interval of 3 jumps 21
				// days each time.
				int nDays = repeatOffset * 7 * weekVal.intValue();
				exec.set(GregorianCalendar.YEAR, begin.get(GregorianCalendar.YEAR));
				exec.set(GregorianCalendar.MONTH, begin.get(GregorianCalendar.MONTH));
            // Setting DAY_OF_MONTH past the month end relies on the lenient calendar rolling into
            // later months.
            exec.set(GregorianCalendar.DAY_OF_MONTH,
              begin.get(GregorianCalendar.DAY_OF_MONTH) + nDays);
            exec.set(GregorianCalendar.MINUTE, begin.get(GregorianCalendar.MINUTE));
            exec.set(GregorianCalendar.HOUR_OF_DAY,begin.get(GregorianCalendar.HOUR_OF_DAY));
            exec.set(GregorianCalendar.SECOND, begin.get(GregorianCalendar.SECOND));

				int dayOfWeek = begin.get(GregorianCalendar.DAY_OF_WEEK);

				for (int pos = dayOfWeek; pos < dayOfWeek + 7; pos++) {
					if (pattern[pos] == '*') {
						int patternOffset = pos - dayOfWeek;
						// The offset is added for the test and subtracted again when that day is
						// not after now, so exec returns to the block start before the next marked
						// day is tried.
						exec.add(GregorianCalendar.DATE, patternOffset);
						if (exec.after(now)) {
							found = true;
							break;
						}
						exec.add(GregorianCalendar.DATE, (-1) * patternOffset);
					}
				}
				if (found)
					break;
				else
					repeatOffset++;
			}

			Integer min = Integer.valueOf(exec.get(GregorianCalendar.MINUTE));
			Integer hou = Integer.valueOf(exec.get(GregorianCalendar.HOUR_OF_DAY));
			Integer day = Integer.valueOf(exec.get(GregorianCalendar.DAY_OF_MONTH));
			Integer mon = Integer.valueOf(exec.get(GregorianCalendar.MONTH) + 1);
			Integer yea = Integer.valueOf(exec.get(GregorianCalendar.YEAR));

         // The formatted string is converted by FormatedDate into the form stored in the terms
         // table.
         String converted = fd.toTermsDate(convertDate(min, hou, day, mon, yea));


         if (converted != null && !converted.equals("")) {
				term.setNextExec(converted);
			}

         getNextExecDate().setForeground(Color.blue.darker());
			boolean isValid = false;

			// With an end date in use the run counts only if it starts before that end; otherwise
			// the field shows never, while the term keeps the computed start.
			if (getUseEndCheckBox().isSelected()) {

            GregorianCalendar end = new GregorianCalendar();
				String sEnd = fdate.currentDateTime();
				end = fd.toGregorianCalendar(sEnd);

            d = new Date();
				try {
					d = DateUtils.varStrToDate(getEndTextField().getText());
				} catch (ParseException e) {

				}

            int endDay = d.getDate();
            int endMon = d.getMonth();
            int endYea = d.getYear();

            end.set(GregorianCalendar.DAY_OF_MONTH, endDay);
            end.set(GregorianCalendar.MONTH, endMon);
            end.set(GregorianCalendar.YEAR, endYea + 1900);

				int endHour = d.getHours();
				int endMin = d.getMinutes();
				int endSec = d.getSeconds();

            end.set(GregorianCalendar.HOUR_OF_DAY, endHour);
            end.set(GregorianCalendar.MINUTE, endMin);
            end.set(GregorianCalendar.SECOND, endSec);

				if (exec.before(end)) isValid = true;

			} else
				isValid = true;

			if (isValid) {
				try {

					d = DateUtils.timeStampStrToDate(converted);
					String s = DateUtils.dateToDateTimeStr(d);
					getNextExecDate().setText(s);
				} catch (Exception e) {

				}
			} else {
				getNextExecDate().setText(LocalStrings.getString("ScheduleDialog.Textfield_Never"));
			}
			// startHours is reused for the duration: its hours plus 24 per encoded day, so a
			// duration of 1:02:30 adds 26 hours and 30 minutes to the start to give the next end.
			startHours = getSpinnerHours((Date) getDurationAdjuster().getValue());
			startMinutes = getSpinnerMinutes((Date) getDurationAdjuster().getValue());

			exec.add(GregorianCalendar.HOUR_OF_DAY, startHours);
			exec.add(GregorianCalendar.MINUTE, startMinutes);

			min = Integer.valueOf(exec.get(GregorianCalendar.MINUTE));
			hou = Integer.valueOf(exec.get(GregorianCalendar.HOUR_OF_DAY));
			day = Integer.valueOf(exec.get(GregorianCalendar.DAY_OF_MONTH));
			mon = Integer.valueOf(exec.get(GregorianCalendar.MONTH) + 1);
			yea = Integer.valueOf(exec.get(GregorianCalendar.YEAR));

         converted = fd.toTermsDate(convertDate(min, hou, day, mon, yea));

			if (!converted.equals("")) {
				term.setNextEnd(converted);
			}


		}
	}

	/**
	 * Logs a calendar value at debug level, formatted the same way as a terms date.
	 */
	private void traceExec(GregorianCalendar gCal) {

		Integer min = Integer.valueOf(gCal.get(GregorianCalendar.MINUTE));
		Integer hou = Integer.valueOf(gCal.get(GregorianCalendar.HOUR_OF_DAY));
		Integer day = Integer.valueOf(gCal.get(GregorianCalendar.DAY_OF_MONTH));
		Integer mon = Integer.valueOf(gCal.get(GregorianCalendar.MONTH) + 1);
		Integer yea = Integer.valueOf(gCal.get(GregorianCalendar.YEAR));

		FormatedDate fd = new FormatedDate();
      String converted = fd.toTermsDate(convertDate(min, hou, day, mon, yea));

		sesamLogger.debug("'* traceExec ' " + converted);
	}

	/**
	 * Computes the next run for the once, daily, weekly, monthly, yearly and user-defined tabs. It
	 * starts from the server's current minute, moves to begin if that is later, places the start
	 * time and advances per tab until the run is neither before now nor before begin. The result
	 * goes to term.nextExec and, unless an end date excludes it, to the display; the next end adds
	 * the duration.
	 */
	private void doCalculate()
	{
		sesamLogger.debug("ScheduleDialog.doCalculate() isFillDialogFinished=" + isFillDialogFinished);
	    if (isFillDialogFinished)
	    {
	    	FormatedDate fd = new FormatedDate();

		    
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
		    // begin takes its date and time from the begin field, or from the client's current
		    // time if the field does not parse.
		    begin = fd.toGregorianCalendar(sBegin);
		    
		    Date d = new Date();
		    try {
                d = DateUtils.varStrToDate(getBeginTextField().getText());
            } catch (ParseException e1) { }
		
		    int beginDay =d.getDate();
		    int beginMon =d.getMonth();
		    int beginYea =d.getYear();
		    
		    begin.set(GregorianCalendar.DAY_OF_MONTH, beginDay);
		    begin.set(GregorianCalendar.MONTH, beginMon);
		    begin.set(GregorianCalendar.YEAR, beginYea+1900);
		    
		    int beginHour = d.getHours();
		    int beginMin = d.getMinutes();
		    int beginSec = d.getSeconds();
		    
		    begin.set(GregorianCalendar.HOUR_OF_DAY, beginHour);
		    begin.set(GregorianCalendar.MINUTE, beginMin);
		    begin.set(GregorianCalendar.SECOND, beginSec);
		    
		    // A begin date in the future becomes the calculation base.
		    if (begin.after(exec))
		    {
		    	exec.setTime(begin.getTime());
		    }
	
		    // start is the base day at the spinner start time; the weekly branch compares it with
		    // exec to decide whether today still counts.
		    GregorianCalendar start = new GregorianCalendar();
		    String sStart = fdate.currentDateTime();
		    start = fd.toGregorianCalendar(sStart);
		    
		    start.setTime(exec.getTime());
		    start.set(Calendar.HOUR_OF_DAY, startHours);
		    start.set(Calendar.MINUTE, startMinutes);
		    start.set(Calendar.SECOND, startSeconds);
		
		    GregorianCalendar now = new GregorianCalendar();
		    now = fd.toGregorianCalendar(sCurrentDateTime);
		    now.set(GregorianCalendar.SECOND, 0);
	
		    // Once and daily: place the start time on the base day, and if that lies before begin
		    // or before now, move it on.
		    if(   getBaseTabbedPane().getSelectedComponent() == getOncePanel()
		       || getBaseTabbedPane().getSelectedComponent() == getDailyPanel())
		    {
    			exec.set(Calendar.HOUR_OF_DAY, startHours);
    			exec.set(Calendar.MINUTE, startMinutes);
    			exec.set(Calendar.SECOND, startSeconds);
    		
			    boolean beginAfterExec = begin.after(exec);
			    boolean execBeforeNow = exec.before(now);
			    
    			if (beginAfterExec || execBeforeNow) {
    				
    				// A one-time run moves to the next day and the days mode moves one day; the
    				// hours and minutes modes step one hour or minute at a time until exec is no
    				// longer before now, so start 08:00 with now 10:37 in hours mode ends at
    				// 11:00.
    				if(    getBaseTabbedPane().getSelectedComponent() == getOncePanel())
    				{
    					exec.add(Calendar.DATE, 1);						
    				}
    				else
	    			{
	    				if(getDailyDaysRB().isSelected())
	    				{
							exec.add(Calendar.DATE, 1);
	    				}
	    				if(getDailyHoursRB().isSelected())
	    				{	
				    		while (exec.before(now))
				    		{
						    	exec.add(GregorianCalendar.HOUR_OF_DAY, 1);
				    		}
	    				
	    				}
	    				if(getDailyMinutesRB().isSelected())
	    				{
	    					while (exec.before(now))
				    		{
	    						exec.add(GregorianCalendar.MINUTE, 1);
					    	}
	    				}
	    			}
				}
	    			
		    }
		    else
		    if (getBaseTabbedPane().getSelectedComponent() == getWeeklyPanel() ) 
		    {
		    	// days from the current day to each weekday, Monday first
		    	int[] dist0 =		{1,2,3,4,5,6,0};
		    	// dist0 fits a Sunday base; rotateArray shifts it right once per weekday, so on a
		    	// Wednesday (dow 3) Monday is 5 days away and Wednesday 0.
		    	int[] dist =		{0,0,0,0,0,0,0};
		    	// Unticked days keep 9, larger than any real distance of 0 to 7, so the minimum
		    	// below picks the nearest ticked day.
		    	int[] sel =		{9,9,9,9,9,9,9};
		    	
			    int dow = exec.get(GregorianCalendar.DAY_OF_WEEK)-1;
			    if (dow==0) {
			    	dist = dist0;
			    } else 
			    if (dow==1) {
			    	dist = rotateArray(dist0,1);
			    } else 
			    if (dow==2) {
			    	dist = rotateArray(dist0,2);			    	
			    } else
			    if (dow==3) {
			    	dist = rotateArray(dist0,3);
			    } else
			    if (dow==4) {
			    	dist = rotateArray(dist0,4);
			    } else
			    if (dow==5) {
			    	dist = rotateArray(dist0,5);
			    } else
			    if (dow==6) {
			    	dist = rotateArray(dist0,6);			    	
			    }
			    
			    // When the start time on the base day is already past, a distance of 0 becomes 7,
			    // so today is skipped.
			    if (start.before(exec)) {
			    	for (int cnt=0; cnt<dist.length; cnt++) {
			    		if (dist[cnt]==0) {
			    			dist[cnt] = 7;
			    		}
			    	}
			    }
			    
			    if (getWeeklyMoCB().isSelected()) {
			    	sel[0] = dist[0];
			    }
			    
			    if (getWeeklyDiCB().isSelected()) {
			    	sel[1] = dist[1];
			    }
			    
			    if (getWeeklyMiCB().isSelected()) {
			    	sel[2] = dist[2];
			    }
			    
			    if (getWeeklyDoCB().isSelected()) {
			    	sel[3] = dist[3];
			    }
			    
			    if (getWeeklyFrCB().isSelected()) {
			    	sel[4] = dist[4];
			    }
			    
			    if (getWeeklySaCB().isSelected()) {
			    	sel[5] = dist[5];
			    }
			    
			    if (getWeeklySoCB().isSelected()) {
			    	sel[6] = dist[6];
			    }
			    
			    // With nothing ticked the minimum is 9 and the date moves 9 days; the weekly
			    // validity check further down then shows never.
			    int i = 999;
			    for (int cnt=0; cnt<sel.length; cnt++) {
			    	if (sel[cnt] < i) {
			    		i = sel[cnt];
			    	}
			    }
			    
			    exec.add(GregorianCalendar.DATE, i);
			    
			    exec.set(Calendar.HOUR_OF_DAY, startHours);
			    exec.set(Calendar.MINUTE, startMinutes);
		    }
		    else
		    if (getBaseTabbedPane().getSelectedComponent() == getMonthlyPanel() ) 
		    {
		    	// Day-of-month mode: set the day and time in the base month and take the next
		    	// month if that lies before begin or now; day 15 with now on the 20th gives the
		    	// 15th of the next month.
		    	if (getMonthlyTagRB().isSelected()) {
		    		exec.set(Calendar.DATE, ((Integer)getMonthlyTagAdjuster().getValue()).intValue());
		    		exec.set(Calendar.HOUR_OF_DAY, startHours);
				    exec.set(Calendar.MINUTE, startMinutes);
		    		if (begin.after(exec) || now.after(exec)) {
				    	exec.add(GregorianCalendar.MONTH, 1);
				    }
		    	} else {
		    		// Weekday mode: DateMaker computes the n-th weekday of the base month from the
		    		// combo indexes; if that is already past it uses the following month, then
		    		// adds the day offset.
		    		int year = exec.get(GregorianCalendar.YEAR);
		    		int month = exec.get(GregorianCalendar.MONTH);
				    int dayIndex = getMonthlyAmWochentagCB().getSelectedIndex();
		    		int iterationIndex = getMonthlyAmErstenZweitenCB().getSelectedIndex();
		    		DateMaker dm = new DateMaker();
		    		exec = dm.calculateDate(year, month, dayIndex, iterationIndex);
		    		exec.set(Calendar.HOUR_OF_DAY, startHours);
				    exec.set(Calendar.MINUTE, startMinutes);
		    		

				    if (begin.after(exec) || now.after(exec)) {
		    			exec = dm.calculateDate(year, month+1, dayIndex, iterationIndex);
		    			exec.set(Calendar.HOUR_OF_DAY, startHours);
					    exec.set(Calendar.MINUTE, startMinutes);
				    }
				    
				    if (useOffsetColumn)
				    {
					    exec.add(GregorianCalendar.DAY_OF_MONTH, ((Integer)getMonthlyRelOffsetAdjuster().getValue()).intValue());
				    }

		    	}
			    
		    }
		    else
		    if (getBaseTabbedPane().getSelectedComponent() == getYearlyPanel() ) 
		    {
		    	// Fixed date per year: day and month from the widgets, and the next year if that
		    	// date is already past.
		    	if (getYearlyAbsRB().isSelected())
		    	{
		    		exec.set(Calendar.DATE, ((Integer)getYearlyAbsErstenZweitenAdjuster().getValue()).intValue());
		    		exec.set(Calendar.MONTH, getYearlyAbsMonatCB().getSelectedIndex());
		    		exec.set(Calendar.HOUR_OF_DAY, startHours);
				    exec.set(Calendar.MINUTE, startMinutes);
				    
		    		if (begin.after(exec) || now.after(exec)) {
		    			exec.add(GregorianCalendar.YEAR, 1);
		    		}
		    	}
		    	else
		    	if (getYearlyRelRB().isSelected())
		    	{
		    		// Relative yearly: the n-th weekday in the chosen month of the base year, or
		    		// of the next year if already past, plus the day offset.
		    		int year = exec.get(GregorianCalendar.YEAR);
		    		int month = getYearlyRelMonatCB().getSelectedIndex();
				    int dayIndex = getYearlyRelWochentagCB().getSelectedIndex();
		    		int iterationIndex = getYearlyRelErstenZweitenCB().getSelectedIndex();
		    		DateMaker dm = new DateMaker();
		    		exec = dm.calculateDate(year, month, dayIndex, iterationIndex);
		    		exec.set(Calendar.HOUR_OF_DAY, startHours);
				    exec.set(Calendar.MINUTE, startMinutes);
		    		if (begin.after(exec) || now.after(exec)) {
		    			exec = dm.calculateDate(year+1, month, dayIndex, iterationIndex);
		    			exec.set(Calendar.HOUR_OF_DAY, startHours);
					    exec.set(Calendar.MINUTE, startMinutes);
		    		}
		    		
				    if (useOffsetColumn)
				    {
					    exec.add(GregorianCalendar.DAY_OF_MONTH, ((Integer)getYearlyRelOffsetAdjuster().getValue()).intValue());
				    }
		    	}
		    }
		    else
		    if (getBaseTabbedPane().getSelectedComponent() == getUserDefPanel() && gUDSD != null) 
		    {
		    	if (getCurrentSchedule().length()>0)
		    	{
				    gUDSD.vSetNextExec(getCurrentSchedule());
				    String nextExecConv = gUDSD.getNextExec(getCurrentSchedule());
				    if (nextExecConv.length()>0)
				    {
					    sesamLogger.debug("doCalculate() time get exec=" + nextExecConv);
					    exec = gUDSD.setGregorCal(nextExecConv);			    	
				    }
		    	}
		    }
		   		    
			Integer min 	= new Integer(exec.get(GregorianCalendar.MINUTE));
			Integer hou 	= new Integer(exec.get(GregorianCalendar.HOUR_OF_DAY));
			Integer day 	= new Integer(exec.get(GregorianCalendar.DAY_OF_MONTH));
			Integer mon     = new Integer(exec.get(GregorianCalendar.MONTH)+1);
			Integer yea     = new Integer(exec.get(GregorianCalendar.YEAR));
			
			String converted = fd.toTermsDate(convertDate(min,hou,day,mon,yea));
			sesamLogger.debug("doCalculate() converted next_exec date: " + converted);
	    	if (converted != null && !converted.equals("")) {
	    		term.setNextExec(converted);
	    	}
			getNextExecDate().setForeground(Color.blue.darker());
			
		    boolean isValid = false;
		    
		    // The end date check mirrors doCalculateWeekly: the run must start before the end when
		    // one is in use.
		    if (getUseEndCheckBox().isSelected())
		    {
			    GregorianCalendar end = new GregorianCalendar();
			    String sEnd = fdate.currentDateTime();
			    end = fd.toGregorianCalendar(sEnd);
	
			    d = new Date();
			    try {
                    d = DateUtils.varStrToDate(getEndTextField().getText());
                } catch (ParseException e1) {    }
			    int endDay  = d.getDate();
			    int endMon  = d.getMonth();
			    int endYea  = d.getYear();
			    
			    end.set(GregorianCalendar.DAY_OF_MONTH, endDay);
			    end.set(GregorianCalendar.MONTH, endMon);
			    end.set(GregorianCalendar.YEAR, endYea+1900);
			    
			    int endHour = d.getHours();
			    int endMin  = d.getMinutes();
			    int endSec  = d.getSeconds();
			    end.set(GregorianCalendar.HOUR_OF_DAY, endHour);
			    end.set(GregorianCalendar.MINUTE, endMin);
			    end.set(GregorianCalendar.SECOND, endSec);
			    
			    if (exec.before(end))
			    {
			    	isValid = true;
			    }
		    }
		    else
		    {
		    	isValid = true;
		    }
		    // On the weekly tab a run counts only if at least one weekday is ticked.
		    if (   	   isValid 
		        && getBaseTabbedPane().getSelectedComponent() == getWeeklyPanel() ) {
		    	isValid =    getWeeklyMoCB().isSelected()
		    	          || getWeeklyDiCB().isSelected()
		    	          || getWeeklyMiCB().isSelected()
		    	          || getWeeklyDoCB().isSelected()
		    	          || getWeeklyFrCB().isSelected()
		    	          || getWeeklySaCB().isSelected()
		    	          || getWeeklySoCB().isSelected();
		    }
		
		    
		    if (isValid)
		    {
		    	sesamLogger.debug("doCalculate() getNextExecDate().setText()=" + converted);
		    	
		    	try {
                    d = DateUtils.timeStampStrToDate(converted);
                    String s = DateUtils.dateToDateTimeStr(d);
                    getNextExecDate().setText(s);
		    	} catch (Exception e) {
                    e.printStackTrace();
                }
		    	
		    }
		    else
		    {
                    getNextExecDate().setText(LocalStrings.getString("ScheduleDialog.Textfield_Never"));
		    }
		    
			// Same duration decoding as in doCalculateWeekly: hours plus 24 per encoded day, then
			// minutes, added to give the next end.
			startHours = getSpinnerHours((Date) getDurationAdjuster().getValue());
			startMinutes = getSpinnerMinutes((Date) getDurationAdjuster().getValue());			
			exec.add(GregorianCalendar.HOUR_OF_DAY, startHours);
			exec.add(GregorianCalendar.MINUTE, startMinutes);
			
			min 	= new Integer(exec.get(GregorianCalendar.MINUTE));
			hou 	= new Integer(exec.get(GregorianCalendar.HOUR_OF_DAY));
			day 	= new Integer(exec.get(GregorianCalendar.DAY_OF_MONTH));
			mon     = new Integer(exec.get(GregorianCalendar.MONTH)+1);
			yea     = new Integer(exec.get(GregorianCalendar.YEAR));
			
			converted = fd.toTermsDate(convertDate(min,hou,day,mon,yea));
			sesamLogger.debug("doCalculate() converted next_end date: " + converted);
	    	if (!converted.equals("")) {
	    		term.setNextEnd(converted);
	    	}
	    }	
	}

	/**
	 * Adds a node for the edited event under another schedule node after the event moved
	 * schedules; for taskProp, mediapoolsProp and commandProp the label is the localized priority
	 * prefix, the priority, a closing parenthesis and the object, with the event id as node id.
	 */
	private void addTreeObject(IconNode fixParent)
	{
    	IconNode parentNode = fixParent;
    	String label = "";
    	String nodeType = "";
    	String nodeId = "";
		
    	if (dialogType.equals("taskProp"))
    	{
    		label = LocalStrings.getString("ScheduleDialog._Prio") + taskEvent.getPriority()+") "+taskEvent.getObject();
    		nodeType = "taskevent";
    		nodeId = taskEvent.getId();
    	}
    	if (dialogType.equals("mediapoolsProp"))
    	{
    		label = LocalStrings.getString("ScheduleDialog._Prio") + mediapoolsEvent.getPriority()+") "+mediapoolsEvent.getObject();
    		nodeType = "mediaevent";
    		nodeId = mediapoolsEvent.getId();
    	}
    	if (dialogType.equals("commandProp"))
    	{
    		label = LocalStrings.getString("ScheduleDialog._Prio") + commandEvent.getPriority()+") "+commandEvent.getObject();
    		nodeType = "commandevent";
    		nodeId = commandEvent.getId();
    	}

		boolean parentIsRoot = true;
    	treePanel.addObject(parentNode, label, parentIsRoot, nodeType, nodeId);
	}
	
    /**
     * After a successful insert, adds the new schedule or event under the selected tree node,
     * labelled with priority and object, or with the schedule name for the task- and pool-side
     * creations; a new schedule's name is also appended to the schedule combo.
     */
    private void addTreeObject()
    {
    	IconNode parentNode = null;
    	String label = "";
    	String nodeType = "";
    	String nodeId = "";
    	
    	if (dialogType.equals("scheduleNew"))
    	{
    		parentNode = treePanel.getSelectionPathNode();
    		label = schedule.getName();
    		nodeType = "schedule";    		
    	}
    	if (dialogType.equals("taskNewAuftrag"))
    	{
    		parentNode = treePanel.getSelectionPathNode();
    		label = LocalStrings.getString("ScheduleDialog._Prio") + taskEvent.getPriority()+") "+schedule.getName();
    		nodeType = "taskevent";
    		nodeId = taskEvent.getId();
    	}
    	if (dialogType.equals("taskNew"))
    	{
    		parentNode = treePanel.getSelectionPathNode();
    		label = LocalStrings.getString("ScheduleDialog._Prio") + taskEvent.getPriority()+") "+taskEvent.getObject();
    		nodeType = "taskevent";
    		nodeId = taskEvent.getId();
    	}    	
    	if (dialogType.equals("restoreNew"))
    	{
    		parentNode = treePanel.getSelectionPathNode();
    		label = LocalStrings.getString("ScheduleDialog._Prio") + restoreEvent.getPriority()+") "+restoreEvent.getObject();
    		nodeType = "restoreevent";
    		nodeId = restoreEvent.getId();
    	}
    	if (dialogType.equals("migrationNew"))
    	{
    		parentNode = treePanel.getSelectionPathNode();
    		label = LocalStrings.getString("ScheduleDialog._Prio") + restoreEvent.getPriority()+") "+restoreEvent.getObject();
    		nodeType = "migrationevent";
    		nodeId = restoreEvent.getId();
    	}
    	if (dialogType.equals("mediapoolsNew"))
    	{
    		parentNode = treePanel.getSelectionPathNode();
    		label = LocalStrings.getString("ScheduleDialog._Prio") + mediapoolsEvent.getPriority()+") "+mediapoolsEvent.getObject();
    		nodeType = "mediaevent";
    		nodeId = mediapoolsEvent.getId();
    	}
    	if (dialogType.equals("mediapoolsNewComponent"))
    	{
    		parentNode = treePanel.getSelectionPathNode();
    		label = LocalStrings.getString("ScheduleDialog._Prio") + mediapoolsEvent.getPriority()+") "+schedule.getName();
    		nodeType = "mediaevent";
    		nodeId = mediapoolsEvent.getId();
    	}    	
    	if (dialogType.equals("commandNew"))
    	{
    		parentNode = treePanel.getSelectionPathNode();
    		label = LocalStrings.getString("ScheduleDialog._Prio") + commandEvent.getPriority()+") "+commandEvent.getObject();
    		nodeType = "commandevent";
    		nodeId = commandEvent.getId();
    	}
    	if (dialogType.equals("newdayNew"))
    	{
    		parentNode = treePanel.getSelectionPathNode();
    		label = LocalStrings.getString("ScheduleDialog._Prio") + newdayEvent.getPriority()+") "+newdayEvent.getObject();
    		nodeType = "newdayevent";
    		nodeId = newdayEvent.getId();
    	}


    	treePanel.addObject(parentNode, label, nodeType, nodeId);
    	
    	if (dialogType.equals("scheduleNew"))
    	{
    		getScheduleCBModel().addElement(label);
    	}
    }

    
	/**
	 * Copies the widgets into the schedule and the active event before saving. The schedule name
	 * comes from the filtered text field for scheduleNew, from a localized immediate prefix plus
	 * the next free id for migrationStart, and from currentSchedule otherwise; for scheduleProp
	 * the schedule keeps its old name for the update while new_name carries the filtered new one.
	 */
	private void putValuesToTables() {
		sesamLogger.debug("ScheduleDialog.putValuesToTables() getCurrentSchedule(): '" + getCurrentSchedule() + "'");
		
		if (dialogType.equals("scheduleNew"))
    	{
			String str = StringControl.standardStringFilter(getScheduleTextField().getText());
			setCurrentSchedule(str);
    	}
		if (dialogType.equals("migrationStart"))
		{
			// getMaxIDString reads the highest terms id plus one, so a maximum of 41 gives a name
			// ending in 42.
			setCurrentSchedule(LocalStrings.getString("SaveDialog._Immediate")+ getMaxIDString());
		}
		schedule.setName(getCurrentSchedule());
		
	    if (dialogType.equals("scheduleProp"))
	    {
	    	String str = StringControl.standardStringFilter(getScheduleTextField().getText());
	    	setCurrentSchedule(str);
	    	new_name = getCurrentSchedule();
	    	schedule.setName(selectedItemName);
	    }
	    
		putValuesToScheduleTable();
		

		if (showingTaskEventTab)
		{
			putValuesToTaskEventsTable(getCurrentSchedule());
		}
		else
		if (showingRestoreEventTab)
		{
			putValuesToRestoreEventsTable(getCurrentSchedule());
		}
		else
		if (showingMediaEventTab)
		{
			putValuesToMediapoolsEventsTable(getCurrentSchedule());
		}
		else
		if (showingCommandEventTab)
		{
			putValuesToCommandEventsTable(getCurrentSchedule());
		}
		else
		if (showingNewdayEventTab)
		{
			putValuesToNewdayEventsTable(getCurrentSchedule());
		}

		// The term always follows the schedule the event is saved under, including after a move to
		// another schedule.
		term.setSchedule(getCurrentSchedule());
	}

	/**
	 * Newday events get a fixed object string and the current user as owner; suppress is written
	 * as 1 or 0 only while the column is in use.
	 */
	private void putValuesToNewdayEventsTable(String currSchedule)
	{
		newdayEvent.setSchedule(currSchedule);
		newdayEvent.setObject("SEP-SESAM");
		newdayEvent.setPriority(getNewdayLevel());
		if (useSuppressColumn)
		{
			if (getNewdaySuppressCB().isSelected())
			{
				newdayEvent.setSuppress("1");
			}
			else
			{
				newdayEvent.setSuppress("0");
			}
		}
		newdayEvent.setOwner(Globals.getClipped("user"));
	}

	/**
	 * Copies the command fields only when command, user, object and client are all filled;
	 * otherwise it shows a message and leaves the event unchanged, and this method itself does not
	 * stop the save. The object text goes through StringControl.standardStringFilter.
	 */
	private void putValuesToCommandEventsTable(String currSchedule)
	{
		if (   !getCmdCommand().getText().equals("")
			&& !getCmdUser().getText().equals("") 
			&& !getCmdObject().getText().equals("") 
			&& !getCmdClient().getText().equals("") ) 
		{
			commandEvent.setSchedule(currSchedule);
			String str = StringControl.standardStringFilter(getCmdObject().getText());
			commandEvent.setObject(str);
			commandEvent.setPriority(getCmdLevel());
			if (useSuppressColumn)
			{
				if (getCmdSuppressCB().isSelected())
				{
					commandEvent.setSuppress("1");
				}
				else
				{
					commandEvent.setSuppress("0");
				}
			}
			commandEvent.setOwner(Globals.getClipped("user"));
	
			commandEvent.setType(getCmdType().getText());
			commandEvent.setHost(getCmdClient().getText());
			commandEvent.setUserName(getCmdUser().getText());
			commandEvent.setCommand(getCmdCommand().getText());
		}
		else
		{
			JXOptionPane.showMessageDialog(this,
	        	    LocalStrings.getString("ScheduleDialog.Dialog_Please_select_a_command"), 
	        	    LocalStrings.getString("ScheduleDialog.Dialog_Command_event"), 
	        	    JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * A blank or missing drive means the whole drive group: group flag 1 and drive null, while a
	 * real drive sets flag 0. The placeholder label is stored as null, and the pool comes from the
	 * tree item in component mode or from the pool combo otherwise.
	 */
	private void putValuesToMediapoolsEventsTable(String currSchedule) {
		mediapoolsEvent.setSchedule(currSchedule);
		mediapoolsEvent.setPriority(getMediaLevel());
		if (useSuppressColumn) {
			if (getMediaSuppressCB().isSelected()) {
				mediapoolsEvent.setSuppress("1");
			} else {
				mediapoolsEvent.setSuppress("0");
			}
		}
		mediapoolsEvent.setOwner(Globals.getClipped("user"));

		String sDrive = (String) getLaufwerkCB().getSelectedItem();
		if (sDrive == null) {
			mediapoolsEvent.setGrpFlag("1");
			mediapoolsEvent.setDrive("null");
		} else if (sDrive.compareTo(" ") == 0) {
			mediapoolsEvent.setGrpFlag("1");
			mediapoolsEvent.setDrive("null");
		} else {
			mediapoolsEvent.setGrpFlag("0");
			mediapoolsEvent.setDrive(sDrive);
		}
		mediapoolsEvent.setMCount(getAnzahl());

		String s = (String) getBandlabelCB().getSelectedItem();
		if (s != null) {
			if (s.equals(GETOLDEST)) {
				mediapoolsEvent.setLabel("null");
			} else {
				mediapoolsEvent.setLabel(s);
			}
		}

		s = (String) getErsatzlabelCB().getSelectedItem();
		if (s != null) {
			if (s.equals(GETOLDEST)) {
				mediapoolsEvent.setEmergency("null");
			} else {
				mediapoolsEvent.setEmergency(s);
			}
		}

		if (dialogType.equals("mediapoolsNewComponent")) {
			mediapoolsEvent.setObject(selectedItemName);
		} else {
			mediapoolsEvent.setObject((String) getMedienPoolCB().getSelectedItem());
		}
	}

	/**
	 * Copies the source panel's values and the destination priority, drive, interface and suppress
	 * flag; migration stores the destination pool combo as media pools, restore the source panel's
	 * pool selection. List mode is always written empty.
	 */
	private void putValuesToRestoreEventsTable(String currSchedule) {

		RestoreTaskEventPanel p = getRestoreTaskEventPanel();

		restoreEvent.setObject(p.getRestoreTaskname());

		restoreEvent.setSchedule(currSchedule);
		restoreEvent.setPriority(getTaskLevel());
		restoreEvent.setOwner(Globals.getClipped("user"));

		restoreEvent.setSuppress(getSuppress());
		restoreEvent.setDriveNum(getDrive());
		restoreEvent.setIName(getInterface());
		restoreEvent.setListmode(new String(""));

		restoreEvent.setAbsoluteFlag(p.getAbsoluteFlag());
		restoreEvent.setSavesetStart(p.getSavesetStart());
		restoreEvent.setSavesetEnd(p.getSavesetEnd());
		restoreEvent.setMinMax(p.getMinMax());
		restoreEvent.setDateStart(p.getSichtagStart());
		restoreEvent.setDateEnd(p.getSichtagEnd());
		restoreEvent.setState(p.getStatus());
		restoreEvent.setCfdiType(p.getCFDITtypes());

		if (dialogType.startsWith("migration")) {
			restoreEvent.setMediaPools(getTaskMediaPool());
		} else {
			restoreEvent.setMediaPools(p.getPools());
		}
		restoreEvent.setMediaTolerance(p.getToleranz());
		restoreEvent.setMediaPreference(p.getPreferenz());

	}

	private void putValuesToTaskEventsTable(String currSchedule) {
		taskEvent.setSchedule(currSchedule);
		taskEvent.setPriority(getTaskLevel());
		if (useSuppressColumn) {
			taskEvent.setSuppress(getSuppress());
		}
		taskEvent.setOwner(Globals.getClipped("user"));

		String s = (String) getTaskfdicCB().getSelectedItem();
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

		if (!fdiTyp.equals("")) {
			if (getOnoffCB().getSelectedItem() != null) {
				String onoff = getOnoffCB().getSelectedItem().toString();
				if (onoff.equals("online")) {
					fdiTyp += "H";
				} else if (onoff.equals("offline")) {
					fdiTyp += "C";
				}
			}
			taskEvent.setFdiTyp(fdiTyp);
		}

		String m = (String) getTaskMedienPoolCB().getSelectedItem();
		if (m != null && m != "") {
			taskEvent.setMediaPool(m);
		} else {
			taskEvent.setMediaPool((String) getTaskMedienPoolCB().getItemAt(0));
		}

		String l = (String) getLabelCB().getSelectedItem();
		if (l != null && l != "") {
			taskEvent.setLabel(l);
		} else {
			taskEvent.setLabel("");
		}

		taskEvent.setDriveNum(getDrive());
		taskEvent.setIName(getInterface());

		// newTermForSchedu only sets the group flag and logs the tree selection; taskNewAuftrag
		// takes the object from the tree item (task 0, task group 1) and taskNew from the chosen
		// task or group, while property modes keep the loaded object.
		if (dialogType.equals("newTermForSchedu")) {
			sesamLogger.debug("putValuesToTables() selectedIconName=" + selectedIconName);
			taskEvent.setGrpFlag("0");
			String itemName = treePanel.getSelectedNodeString();
			String iconValue = treePanel.getSelectionPathNode().getIconValue();
			sesamLogger.debug("putValuesToTables() itemName=" + itemName);
			sesamLogger.debug("putValuesToTables() iconValue=" + iconValue);
		} else if (dialogType.equals("taskNewAuftrag")) {
			if (selectedIconName.equals("task")) {
				taskEvent.setGrpFlag("0");
			} else if (selectedIconName.equals("tskgroup")) {
				taskEvent.setGrpFlag("1");
			}
			taskEvent.setObject(selectedItemName);
		} else if (dialogType.equals("taskNew")) {
			if (getTaskAuftragRB().isSelected()) {
				taskEvent.setGrpFlag("0");
				taskEvent.setObject((String) getTaskAuftragCB().getSelectedItem());
			} else {
				taskEvent.setGrpFlag("1");
				taskEvent.setObject((String) getTaskAuftragsgruppeCB().getSelectedItem());
			}
		}
	}

	/**
	 * Encodes the chosen tab into the schedule: cyc flag 0 for once, otherwise the base DAY, HOU,
	 * MIN, WEE, MON, YEA or USR with its interval count. Start time and duration are written only
	 * when execution is on, and an unused end date is stored as the string null.
	 */
	private void putValuesToScheduleTable() {
		if (getBaseTabbedPane().getSelectedComponent() == getOncePanel()) {
			schedule.setCycFlag("0");
		} else {
			schedule.setCycFlag("1");
		}

		if (getBaseTabbedPane().getSelectedComponent() == getDailyPanel()) {
			if (getDailyDaysRB().isSelected()) {
				schedule.setPBase("DAY");
				String s = getDailyDaysAdjuster().getValue().toString();
				schedule.setPCount(s);
			} else if (getDailyHoursRB().isSelected()) {
				schedule.setPBase("HOU");
				String s = getDailyHoursAdjuster().getValue().toString();
				schedule.setPCount(s);
			} else if (getDailyMinutesRB().isSelected()) {
				schedule.setPBase("MIN");
				String s = getDailyMinutesAdjuster().getValue().toString();
				schedule.setPCount(s);
			}
		} else if (getBaseTabbedPane().getSelectedComponent() == getWeeklyPanel()) {
			schedule.setPBase("WEE");
			String s = getWeeklyAdjuster().getValue().toString();
			schedule.setPCount(s);
			if (getWeeklyMoCB().isSelected()) {
				schedule.setMo("1");
			} else {
				schedule.setMo("0");
			}
			if (getWeeklyDiCB().isSelected()) {
				schedule.setTu("1");
			} else {
				schedule.setTu("0");
			}
			if (getWeeklyMiCB().isSelected()) {
				schedule.setWe("1");
			} else {
				schedule.setWe("0");
			}
			if (getWeeklyDoCB().isSelected()) {
				schedule.setTh("1");
			} else {
				schedule.setTh("0");
			}
			if (getWeeklyFrCB().isSelected()) {
				schedule.setFr("1");
			} else {
				schedule.setFr("0");
			}
			if (getWeeklySaCB().isSelected()) {
				schedule.setSa("1");
			} else {
				schedule.setSa("0");
			}
			if (getWeeklySoCB().isSelected()) {
				schedule.setSu("1");
			} else {
				schedule.setSu("0");
			}
		} else if (getBaseTabbedPane().getSelectedComponent() == getMonthlyPanel()) {
			schedule.setPBase("MON");
			if (getMonthlyTagRB().isSelected()) {
				schedule.setAbsFlag("1");
				String s1 = getMonthlyTagAdjuster().getValue().toString();
				schedule.setDayOfMth(s1);
				String s2 = getMonthlyMonateAdjuster().getValue().toString();
				schedule.setPCount(s2);
			} else if (getMonthlyMonatRB().isSelected()) {
				// Combo index 4, the last entry, is stored as -1 and indexes 0 to 3 as weeks 1 to
				// 4; the init*RelPanel methods map it back.
				int i = getMonthlyAmErstenZweitenCB().getSelectedIndex();
				if (i == 4) {
					i = -1;
				} else {
					i++;
				}
				String s0 = new Integer(i).toString();
				schedule.setWkOfMth(s0);
				schedule.setAbsFlag("0");
				String sDayOfWeek = convertDay((String) getMonthlyAmWochentagCB().getSelectedItem());
				schedule.setDayOfWk(sDayOfWeek);
				String s1 = getMonthlyAmMonateAdjuster().getValue().toString();
				schedule.setPCount(s1);
				if (useOffsetColumn) {
					String s2 = getMonthlyRelOffsetAdjuster().getValue().toString();
					schedule.setDayOffset(s2);
				}
			}
		} else if (getBaseTabbedPane().getSelectedComponent() == getYearlyPanel()) {
			schedule.setPBase("YEA");
			if (getYearlyAbsRB().isSelected()) {
				schedule.setAbsFlag("1");
				String s1 = getYearlyAbsErstenZweitenAdjuster().getValue().toString();
				schedule.setDayOfMth(s1);
				String s2 = new Integer(getYearlyAbsMonatCB().getSelectedIndex() + 1).toString();
				schedule.setMthOfYea(s2);
				String s3 = getYearlyAbsJahreAdjuster().getValue().toString();
				schedule.setPCount(s3);
			} else {
				int i = getYearlyRelErstenZweitenCB().getSelectedIndex();
				if (i == 4) {
					i = -1;
				} else {
					i++;
				}
				schedule.setAbsFlag("0");
				String s0 = new Integer(i).toString();
				schedule.setWkOfMth(s0);
				String s1 = (String) getYearlyRelWochentagCB().getSelectedItem();
				schedule.setDayOfWk(convertDay(s1));
				String s2 = new Integer(getYearlyRelMonatCB().getSelectedIndex() + 1).toString();
				schedule.setMthOfYea(s2);
				String s3 = getYearlyRelJahreAdjuster().getValue().toString();
				schedule.setPCount(s3);
				if (useOffsetColumn) {
					String s4 = getYearlyRelOffsetAdjuster().getValue().toString();
					schedule.setDayOffset(s4);
				}
			}
		} else if (getBaseTabbedPane().getSelectedComponent() == getUserDefPanel()) {
			schedule.setPBase("USR");
			schedule.setPCount("1");
		}

		if (getYesRB().isSelected()) {
			schedule.setExec("1");

			String sStart = getSpinnerValue((Date) getStartAdjuster().getValue());
			schedule.setStartTime(sStart);
			String sDuration = getSpinnerValue((Date) getDurationAdjuster().getValue());
			schedule.setDuration(sDuration);
		} else {
			schedule.setExec("0");
		}
		// An unset absolute flag defaults to 0, which covers the tabs that never set it.
		String str = schedule.getAbsFlag();
		if (str == null) {
			schedule.setAbsFlag("0");
		} else if (str.equals(""))
			schedule.setAbsFlag("0");

		FormatedDate fd = new FormatedDate();

		// Begin and end are converted from the display format to the table format by FormatedDate.
		String startDate = fd.toTableFormat(getBeginTextField().getText());
		schedule.setStartDate(startDate);

		if (getUseEndCheckBox().isSelected()) {
			String endDate = fd.toTableFormat(getEndTextField().getText());
			schedule.setEndDate(endDate);
		} else {
			schedule.setEndDate("null");
		}
	}

	/**
	 * Decodes the spinner Date into whole hours: hours plus 24 per day encoded in the seconds, so
	 * 2 days and 03:00 gives 51.
	 */
	private int getSpinnerHours(Date d) {
		int ss = d.getSeconds();
		int hh = d.getHours() + ss * 24;
		return hh;
	}

	private int getSpinnerMinutes(Date d) {
		int mm = d.getMinutes();
		return mm;
	}

	/**
	 * Produces hh:mm with the encoded days folded into the hours, so one day and 06:05 gives
	 * 30:05; setSpinnerValue reads this form back, and hours may exceed two digits.
	 */
	private String getSpinnerValue(Date d) {
		// each second of the spinner value counts as 24 additional hours
		int ss = d.getSeconds();
		int hh = d.getHours() + ss * 24;
		int mm = d.getMinutes();
		StringBuffer sb = new StringBuffer();
		if (hh < 10)
			sb.append("0");
		sb.append(hh);
		sb.append(":");
		if (mm < 10)
			sb.append("0");
		sb.append(mm);
		return sb.toString();
	}

	/**
	 * Builds a count query over the table from the Table's column map: every non-empty column
	 * except filterKey becomes an equality test with single quotes doubled, the value null becomes
	 * IS null, and the tests are joined with AND in the map's enumeration order. A column a'b with
	 * label null gives a test of the form col='a''b' AND label IS null.
	 */
	String setDynamicQuery(Table t, String tableName, String filterKey) {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT count(*) FROM ");
		sb.append(tableName);
		sb.append(" WHERE ");
		Enumeration keys = t.col.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			String val = (String) t.col.get(key);
			if (key != null && val != null && !key.equals("") && !val.equals("") && key.compareTo(filterKey) != 0) {
				sb.append(key);
				if (val.equals("null")) {
					sb.append(" IS null");
				} else {
					sb.append("='");
					sb.append(val.replace("'", "''"));
					sb.append("'");
				}
				sb.append(" AND ");
			}
		}
		String query = sb.toString();
		// drop the trailing " AND "
		query = query.substring(0, query.length() - 5);

		return query;
	}

	/**
	 * Saves in order: fill the model objects, update or insert the schedule, update or insert the
	 * event for the active tab, recalculate, then write the term's next start and end. The return
	 * value is the result of the last insert performed, so it is true only when that insert
	 * succeeded, which makes Apply add a tree node.
	 */
	boolean changeBase() {
		boolean isNewlyInserted = false;
		sesamLogger.debug("ScheduleDialog.changeBase() doScheduleTableUpdate=" + doScheduleTableUpdate + ", doTableUpdate=" + doTableUpdate);
		putValuesToTables();

		if (doScheduleTableUpdate) {
			updateScheduleTable();
		} else {
			isNewlyInserted = insertScheduleTable();
		}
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
		if (showingNewdayEventTab) {
			if (doTableUpdate) {
				updateNewdayEventsTable();
			} else {
				isNewlyInserted = insertNewdayEventsTable();
			}
		}

		sesamLogger.debug("update table terms");
		calculateNextExec();
		// With a term id the whole term row is updated; otherwise only the next start and end are
		// written, keyed by the term's schedule.
		if (term.getId() != null && term.getId().length() != 0) {
			getDataAccess().updateTerm(term);
		} else {
			getDataAccess().updateTermsExec(term.getNextExec(), term.getNextEnd(), term.getSchedule());
		}
		return isNewlyInserted;
	}

	/**
	 * Inserts with the next free terms id, shared by the event and its term so both rows match; it
	 * returns false without writing if an event with that id already exists, then recalculates and
	 * inserts the term with type N.
	 */
	private boolean insertNewdayEventsTable() {
		String id = getMaxIDString();
		newdayEvent.setId(id);
		term.setId(id);
		NewdayEvent duplicate = getDataAccess().getNewdayEvent(id);
		if (duplicate != null) {
			return false;
		}
		newdayEvent.setInsert(true);
		boolean result1 = getDataAccess().storeNewdayEvent(newdayEvent);

		term.setId(id);
		term.setType("N");
		calculateNextExec();
		term.setOriginalId(id);
		term.setInsert(true);
		boolean result2 = getDataAccess().storeTerm(term);
		return result1 && result2;
	}

	/**
	 * Updates the newday event, recalculates and updates its term under the term's own id.
	 */
	private boolean updateNewdayEventsTable() {
		newdayEvent.setUpdate(true);
		boolean result1 = getDataAccess().storeNewdayEvent(newdayEvent);

		calculateNextExec();
		term.setOriginalId(term.getId());
		term.setUpdate(true);
		boolean result2 = getDataAccess().storeTerm(term);
		return result1 && result2;
	}

	/**
	 * Inserts the command event with the next free id and type X, after checking that no command
	 * event already has that id, then inserts the matching term.
	 */
	private boolean insertCommandEventsTable() {
		String id = getMaxIDString();
		commandEvent.setId(id);
		term.setId(id);
		commandEvent.setType("X");
		CommandEvent duplicate = getDataAccess().getCommandEvent(id);
		if (duplicate != null) {
			return false;
		}
		commandEvent.setOriginalId(commandEvent.getId());
		commandEvent.setInsert(true);

		boolean result1 = getDataAccess().storeCommandEvent(commandEvent);

		term.setId(id);
		term.setType("X");
		calculateNextExec();
		term.setOriginalId(id);
		term.setInsert(true);
		boolean result2 = getDataAccess().storeTerm(term);

		return result1 && result2;
	}

	/**
	 * Updates the command event keyed by its own id, recalculates and updates the term.
	 */
	private boolean updateCommandEventsTable() {
		commandEvent.setOriginalId(commandEvent.getId());
		commandEvent.setUpdate(true);
		boolean result1 = getDataAccess().storeCommandEvent(commandEvent);

		calculateNextExec();
		term.setOriginalId(term.getId());
		term.setUpdate(true);
		boolean result2 = getDataAccess().storeTerm(term);

		return result1 && result2;
	}

	/**
	 * Inserts the media event with the next free id after a duplicate check, then inserts the term
	 * with type M.
	 */
	private boolean insertMediapoolsEventsTable() {
		String id = getMaxIDString();
		mediapoolsEvent.setId(id);
		term.setId(id);
		MediapoolsEvent duplicate = getDataAccess().getMediapoolsEvent(id);
		if (duplicate != null) {
			return false;
		}
		mediapoolsEvent.setInsert(true);
		boolean result1 = getDataAccess().storeMediapoolsEvent(mediapoolsEvent);

		term.setId(id);
		term.setType("M");
		calculateNextExec();
		term.setOriginalId(term.getId());
		term.setInsert(true);
		boolean result2 = getDataAccess().storeTerm(term);

		return result1 && result2;
	}

	/**
	 * Updates the media event and its term under their existing ids after recalculating.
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
	 * Inserts the backup event with the next free id, first taking drive and interface from the
	 * combos, then inserts the term with type B.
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
		if (!result2) { // insert failed, retry as update
			term.setInsert(false);
			term.setUpdate(true);
			result2 = getDataAccess().storeTerm(term);
		}
		return result1 && result2;
	}

	/**
	 * Updates the backup event, then stores the term first with the insert flag, so an event
	 * without a term row gets one.
	 */
	private boolean updateTaskEventsTable() {
		taskEvent.setOriginalId(taskEvent.getId());
		taskEvent.setUpdate(true);
		boolean result1 = getDataAccess().storeTaskEvent(taskEvent);
		calculateNextExec();
		term.setOriginalId(term.getId());
		term.setInsert(true);
		boolean result2 = getDataAccess().storeTerm(term);
		if (!result2) { // insert failed, retry as update
			term.setInsert(false);
			term.setUpdate(true);
			result2 = getDataAccess().storeTerm(term);
		}
		return result1 && result2;
	}

	/**
	 * Inserts the restore or migration event with the next free id after a duplicate check; the
	 * term type is C for migration and R for restore.
	 */
	private boolean insertRestoreEventsTable() {
		boolean result1 = false;
		boolean result2 = false;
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

		result1 = getDataAccess().storeRestoreEvent(restoreEvent);

		term.setId(id);
		if (dialogType.startsWith("migration")) {
			term.setType("C");
		} else {
			term.setType("R");
		}
		calculateNextExec();
		term.setOriginalId(id);
		term.setInsert(true);
		result2 = getDataAccess().storeTerm(term);

		return result1 && result2;
	}

	/**
	 * Updates the restore event keyed by its id, recalculates and stores the term under its
	 * existing id.
	 */
	private boolean updateRestoreEventsTable() {
		boolean result1 = false;
		boolean result2 = false;

		restoreEvent.setOriginalId(restoreEvent.getId());
		restoreEvent.setUpdate(true);
		result1 = getDataAccess().storeRestoreEvent(restoreEvent);

		calculateNextExec();

		term.setOriginalId(term.getId());
		term.setInsert(true);

		result2 = getDataAccess().storeTerm(term);

		return result1 && result2;
	}

	/**
	 * Inserts the schedule row with its current name as the original name.
	 */
	private boolean insertScheduleTable() {
		boolean result = false;
		schedule.setOriginalName(schedule.getName());
		schedule.setInsert(true);
		result = getDataAccess().storeSchedule(schedule);
		return result;
	}

	/**
	 * Updates the row under its name; for a rename it then inserts a copy under the new name,
	 * moves the schedule references in the event and terms tables and deletes the old row. The
	 * result is true only if every step succeeded.
	 */
	private boolean updateScheduleTable() {
		boolean result = false;
		schedule.setOriginalName(schedule.getName());
		schedule.setUpdate(true);
		result = getDataAccess().storeSchedule(schedule);

		if ((new_name != null) && (new_name.hashCode() != 0)) {
			String sNew = new_name.toString();
			String sOld = schedule.getName();
			if (!sNew.equals(sOld)) {
				// Den neuen Namen in schedule eintragen und anschließend
				// die Tabelleneinträge in den Unterauftragstabellen anpassen.
				// Zuletzt wieder den ursprünglichen Namen wegtragen.
				//
				schedule.setName(sNew);
				insertScheduleTable();

				// Die Unterauftragsteile anpassen
				//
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
				res = getDataAccess().updateSchedule("terms", sOld, sNew);
				result = result && res;

				// Zurück auf alten Namen
				//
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

	/**
	 * Deletes per active tab: for an event its row, the term with the same id and its
	 * calendar-sheet entries; on the schedule tab the schedule, every event and term referencing
	 * it and its user-defined entries. In both cases the cal_sheets rows of the current schedule
	 * are removed. Returns true only if every delete succeeded.
	 */
	private boolean deleteBase() {
		sesamLogger.debug("ScheduleDialog.deleteBase()");
		boolean deleteInCalSheets = false;
		boolean result = true;
		String idValue = "";

		if (showingTaskEventTab) {
			idValue = taskEvent.getId();
			boolean res = false;
			res = getDataAccess().deleteRow("task_events", "id", idValue);
			result = result && res;
			res = getDataAccess().deleteRow("terms", "id", idValue);
			result = result && res;
			deleteInCalSheets = true;
		} else if (showingRestoreEventTab) {
			idValue = restoreEvent.getId();
			boolean res = false;
			res = getDataAccess().deleteRow("restore_events", "id", idValue);
			result = result && res;
			res = getDataAccess().deleteRow("terms", "id", idValue);
			result = result && res;
			deleteInCalSheets = true;
		} else if (showingMediaEventTab) {
			idValue = mediapoolsEvent.getId();
			boolean res = false;
			res = getDataAccess().deleteRow("mediapools_events", "id", idValue);
			result = result && res;
			res = getDataAccess().deleteRow("terms", "id", idValue);
			result = result && res;
			deleteInCalSheets = true;
		} else if (showingCommandEventTab) {
			idValue = commandEvent.getId();
			boolean res = false;
			res = getDataAccess().deleteRow("command_events", "id", idValue);
			result = result && res;
			res = getDataAccess().deleteRow("terms", "id", idValue);
			result = result && res;
			deleteInCalSheets = true;
		} else if (showingNewdayEventTab) {
			idValue = newdayEvent.getId();
			boolean res = false;
			res = getDataAccess().deleteRow("newday_events", "id", idValue);
			result = result && res;
			res = getDataAccess().deleteRow("terms", "id", idValue);
			result = result && res;
			deleteInCalSheets = true;
		} else {
			// innerhalb Schedule Tab muss mit by attribute geloescht werden
			//
			boolean res = false;
			res = getDataAccess().deleteRow("schedules", "name", getCurrentSchedule());
			result = result && res;
			res = getDataAccess().deleteRow("task_events", "schedule", getCurrentSchedule());
			result = result && res;
			res = getDataAccess().deleteRow("restore_events", "schedule", getCurrentSchedule());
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

	// Wandelt lokalsprachen-spezifische Wochentage in spezifizierte Strings um.
	//
	String convertDay(String sDayOfWeek) {
		// Weekday names come from DateFormatSymbols for the default locale, where index 1 is
		// Sunday through 7 Saturday; the three special entries are matched first, and unknown text
		// is returned unchanged.
		DateFormatSymbols dateFormatSymbols = new DateFormatSymbols(Locale.getDefault());
		String dayNames[] = dateFormatSymbols.getWeekdays();
		if (sDayOfWeek.equals(LocalStrings.getString("ScheduleDialog._Day"))) {
			sDayOfWeek = "day";
		} else if (sDayOfWeek.equals(LocalStrings.getString("ScheduleDialog._Weekday"))) {
			sDayOfWeek = "weekday";
		} else if (sDayOfWeek.equals(LocalStrings.getString("ScheduleDialog._Weekend_day"))) {
			sDayOfWeek = "weekendday";
		} else if (sDayOfWeek.equals(dayNames[1])) {
			sDayOfWeek = "su";
		} else if (sDayOfWeek.equals(dayNames[2])) {
			sDayOfWeek = "mo";
		} else if (sDayOfWeek.equals(dayNames[3])) {
			sDayOfWeek = "tu";
		} else if (sDayOfWeek.equals(dayNames[4])) {
			sDayOfWeek = "we";
		} else if (sDayOfWeek.equals(dayNames[5])) {
			sDayOfWeek = "th";
		} else if (sDayOfWeek.equals(dayNames[6])) {
			sDayOfWeek = "fr";
		} else if (sDayOfWeek.equals(dayNames[7])) {
			sDayOfWeek = "sa";
		}
		return sDayOfWeek;
	}

	// Formatiert Datum und Zeit als yyyy/MM/dd HH:mm.
	//
	String convertDate(Integer mins, Integer hours, Integer day, Integer month, Integer year) {
		// Month, day, hour and minute are padded to two digits and the year is not, so 9:05 on day
		// 3 of month 7 gives a string ending in /07/03 09:05.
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

	// Liefert den Listenindex eines Tagesschlüssels; im Deutschen beginnt
	// die Woche mit Montag, sonst mit Sonntag.
	//
	int dayToIndex(String sDayOfWeek) {
		// The first three entries are day, weekday and weekend day in both layouts, and unknown
		// keys map to 0; fr is 7 with German and 8 otherwise.
		int dayIndex = 0; // Day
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

	private String today() {
		// Zeit und Datum vom Server ermitteln.
		//
		TimeService fdate = new CajoTimeAccess(this.dbConnection);
		String currentDateTime = fdate.currentDateTime();

		return currentDateTime;
	}

	/**
	 * Lists all schedule names and selects the first; the duplicate-name checks on Apply compare
	 * against these entries.
	 */
	private void fillScheduleCB() {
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

	/**
	 * The next id is the highest terms id plus one; events of every type share this sequence with
	 * their term.
	 */
	private String getMaxIDString() {
		int id = getMaxID() + 1;
		return new Integer(id).toString();
	}

	private int getMaxID() {
		return getDataAccess().getMaxIdFromTerms();
	}

	/**
	 * Rotates right in place, moving the last element to the front each time, so {1,2,3,4,5,6,0}
	 * rotated twice becomes {6,0,1,2,3,4,5}.
	 */
	private int[] rotateArray(int[] dist, int times) {
		for (int i = 0; i < times; i++) {
			int last = dist[dist.length - 1];
			for (int cnt = dist.length - 1; cnt > 0; cnt--) {
				dist[cnt] = dist[cnt - 1];
			}
			dist[0] = last;
		}
		return dist;
	}

	/**
	 * Single action dispatcher for the buttons registered in the constructor; the first matching
	 * source wins.
	 */
	class SymAction implements java.awt.event.ActionListener {
		@Override
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == ScheduleDialog.this.getOk()) {
				Ok_actionPerformed(event);
			} else if (object == ScheduleDialog.this.getApply()) {
				Apply_actionPerformed(event);
			} else if (object == ScheduleDialog.this.getDelete()) {
				Delete_actionPerformed(event);
			} else if (object == ScheduleDialog.this.getCancel()) {
				Cancel_actionPerformed(event);
			} else if (object == ScheduleDialog.this.getTaskAuftragRB()) {
				taskAuftragRB_actionPerformed(event);
			} else if (object == ScheduleDialog.this.getTaskAuftragsgruppeRB()) {
				taskAuftragsgruppeRB_actionPerformed(event);
			} else if (object == ScheduleDialog.this.getBeginButton()) {
				beginButton_actionPerformed(event);
			} else if (object == ScheduleDialog.this.getEndButton()) {
				endButton_actionPerformed(event);
			} else if (object == ScheduleDialog.this.getTaskMemButton()) {
				taskMemButton_actionPerformed(event);
			} else if (object == ScheduleDialog.this.getMediaMemButton()) {
				mediaMemButton_actionPerformed(event);
			}
		}
	}

	/**
	 * OK is Apply followed by closing; a failed check keeps the dialog open so the user can
	 * correct it.
	 */
	private void Ok_actionPerformed(ActionEvent event) {
		getOk().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (Apply_actionPerformed(event)) {
			doDisposeAction();
		}
		getOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	};

	/**
	 * Opens the command chooser; updateCommand is the public hook for copying a chosen command
	 * into the fields.
	 */
	public void Auswahl_actionPerformed(ActionEvent event) {
		CommandsDialog dlg = new CommandsDialog(parent, this, dbConnection);

		dlg.show();
	}

	/**
	 * Validates begin and end, then the mode-specific input; each failed check has already shown
	 * its message and returns false. After changeBase it updates the tree, re-parents the node
	 * when a property dialog moved the event to another schedule, and sends the dailySchedule
	 * command for new events, immediate migrations or schedules that have terms.
	 */
	boolean Apply_actionPerformed(ActionEvent event) {
		sesamLogger.debug("ScheduleDialog.Apply_actionPerformed() mode: " + dialogType);
		getApply().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		boolean success = false;
		boolean isNewlyInserted = false;

		// Prüfung der übergebenen Parameter
		//
		success = ApplyInputCheckForBeginEnd();
		if (success == false) {
			return false;
		}

		if (dialogType.equals("scheduleNew")) {
			success = ApplyInputCheckForScheduleNew();
			if (success == false) {
				return false;
			}
		} else if (dialogType.equals("commandNew")) {
			success = ApplyInputCheckForCommandNew();
			if (success == false) {
				return false;
			}
		} else if (dialogType.equals("newdayNew")) {
			success = ApplyInputCheckForNewdayNew();
			if (success == false) {
				return false;
			}
		} else if (dialogType.equals("scheduleProp")) {
			success = ApplyInputCheckForScheduleProp();
			if (success == false) {
				return false;
			}
		}

		if (dialogType.equals("taskNew")) {
			success = ApplyInputCheckForTaskNew();
			if (success == false) {
				return false;
			}
		}

		if (dialogType.equals("restoreNew")) {
			success = ApplyInputCheckForRestoreNew();
			if (success == false) {
				return false;
			}
		}

		if (dialogType.startsWith("migration")) {
			success = ApplyInputCheckForMigration();
			if (success == false) {
				return false;
			}
		}

		// The immediate-start schedule is new, so its row is inserted rather than updated.
		if (dialogType.equals("migrationStart")) {
			doScheduleTableUpdate = false;
		}

		// Nun erst wird geändert.
		//
		isNewlyInserted = changeBase();

		// Die Treebearbeitung
		//
		ApplyUpdateTreePanel(isNewlyInserted);

		// Möglichkeit, dass der Schedule gewechselt wurde
		//
		if ((dialogType.equals("taskProp") || dialogType.equals("restoreProp")
				|| dialogType.equals("migrationProp") || dialogType.equals("mediapoolsProp")
				|| dialogType.equals("commandProp") || dialogType.equals("newdayProp"))
				&& (memSchedule.equals(getCurrentSchedule()) == false)) {
			// If the new schedule's node cannot be found, the old node stays in place and only the
			// tree is repainted.
			IconNode newParentNode = treePanel.findNode(getCurrentSchedule());
			if (newParentNode != null) {
				treePanel.removeCurrentNode();
				addTreeObject(newParentNode);
			}
			treePanel.revalidate();
			treePanel.repaint();
		}

		isNewlyCalculated = false;
		// Any terms row for the schedule also triggers the server call for property dialogs.
		int cnt = getDataAccess().getCount("terms", "schedule", getCurrentSchedule());
		if (cnt > 0) {
			isNewlyCalculated = true;
		}

		// Daemon notification.
		//
		if (dialogType.equals("taskNew") || dialogType.equals("restoreNew")
				|| dialogType.equals("mediapoolsNew") || dialogType.equals("commandNew")
				|| dialogType.equals("newdayNew") || dialogType.equals("migrationStart")
				|| isNewlyCalculated) {
			sesamLogger.debug("Apply_actionPerformed() call SesamRemoteShell for "
					+ getCurrentSchedule());
			SesamRemoteShell srs = new SesamRemoteShell(dbConnection);
			srs.makeCommandString("A", "dailySchedule", "", "", "", getCurrentSchedule(), "", "",
					"", "");
			srs.callRemoteShel();
		}

		// Zum Schluss kleines Fenster nur bei Migration.
		//
		if (dialogType.equals("migrationStart")) {
			TimedDialog timedDialog = new TimedDialog(sTitle, "",
					LocalStrings.getString("ScheduleDialog.Migration_started"), "", 1500);
			timedDialog.setModal(true);
			timedDialog.show();
		}

		getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		return true;
	}

	/**
	 * Creation modes add a node when the insert succeeded, and migration start leaves the tree
	 * alone. Otherwise the current node is relabelled with the priority prefix, the priority, a
	 * closing parenthesis and the object or schedule, and its icon shows whether the schedule
	 * executes: schedule or schedule_off.
	 */
	private void ApplyUpdateTreePanel(boolean isNewlyInserted) {
		if ((dialogType.indexOf("New") > 0) && isNewlyInserted) {
			addTreeObject();
			return;
		} else if (dialogType.equals("migrationStart")) {
			// TabTree wird beim Start einer Migration nicht aktualisiert.
			//
			return;
		}

		// Die Treebearbeitung
		//
		StringBuffer sb = new StringBuffer();

		if (dialogType.equals("scheduleProp")) {
			sb.append(getCurrentSchedule());
		} else if (dialogType.startsWith("taskProp")) {
			sb.append(LocalStrings.getString("ScheduleDialog._Prio"));
			sb.append(taskEvent.getPriority());
			sb.append(") ");
			if (dialogType.equals("taskPropAuftrag")) {
				sb.append(taskEvent.getSchedule());
			} else if (dialogType.equals("taskProp")) {
				sb.append(taskEvent.getObject());
			}
		} else if (dialogType.startsWith("restoreProp")) {
			sb.append(LocalStrings.getString("ScheduleDialog._Prio"));
			sb.append(restoreEvent.getPriority());
			sb.append(") ");
			if (dialogType.equals("restorePropAuftrag")) {
				sb.append(restoreEvent.getSchedule());
			} else if (dialogType.equals("restoreProp")) {
				sb.append(restoreEvent.getObject());
			}
		} else if (dialogType.startsWith("migrationProp")) {
			sb.append(LocalStrings.getString("ScheduleDialog._Prio"));
			sb.append(restoreEvent.getPriority());
			sb.append(") ");
			if (dialogType.equals("migrationPropAuftrag")) {
				sb.append(restoreEvent.getSchedule());
			} else if (dialogType.equals("migrationProp")) {
				sb.append(restoreEvent.getObject());
			}
		} else if (dialogType.startsWith("mediapoolsProp")) {
			sb.append(LocalStrings.getString("ScheduleDialog._Prio"));
			sb.append(mediapoolsEvent.getPriority());
			sb.append(") ");
			if (dialogType.equals("mediapoolsPropComponent")) {
				sb.append(mediapoolsEvent.getSchedule());
			} else if (dialogType.equals("mediapoolsProp")) {
				sb.append(mediapoolsEvent.getObject());
			}
		} else if (dialogType.startsWith("commandProp")) {
			sb.append(LocalStrings.getString("ScheduleDialog._Prio"));
			sb.append(commandEvent.getPriority());
			sb.append(") ");
			sb.append(commandEvent.getObject());
		} else if (dialogType.startsWith("newdayProp")) {
			sb.append(LocalStrings.getString("ScheduleDialog._Prio"));
			sb.append(newdayEvent.getPriority());
			sb.append(") ");
			sb.append(newdayEvent.getObject());
		}

		String iconString;
		Object data = schedule.getExec();
		if ((data != null) && (data.toString().equalsIgnoreCase("1"))) {
			iconString = "schedule";
		} else {
			iconString = "schedule_off";
		}
		treePanel.modifyCurrentNode(sb.toString(), iconString);
		return;
	}

	/**
	 * Requires a selection in whichever of the task or group combos is active and moves focus
	 * there when it is missing.
	 */
	private boolean ApplyInputCheckForTaskNew() {
		if ( (getTaskAuftragRB().isSelected() && getTaskAuftragCB().getSelectedItem() == null) ||
				(getTaskAuftragsgruppeRB().isSelected() && getTaskAuftragsgruppeCB().getSelectedItem() == null) ) {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("ScheduleDialog.Dialog_Please_enter_all_input_fields"),
					LocalStrings.getString("ScheduleDialog.Dialog_New_backup_event"),
					JOptionPane.INFORMATION_MESSAGE);
			if (getTaskAuftragRB().isSelected())
				getTaskAuftragCB().requestFocus();
			else
				// getTaskAuftragsgruppeRB().isSelected()
				getTaskAuftragsgruppeCB().requestFocus();
			getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		}

		return true;
	}

	/**
	 * Requires a restore task name; a null name and an empty name produce different messages, and
	 * only the empty case moves focus to the task combo.
	 */
	private boolean ApplyInputCheckForRestoreNew() {
		String restoreTask = getRestoreTaskEventPanel().getRestoreTaskname();

		if (restoreTask == null) {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("ScheduleDialog.Dialog_No_saveset_name"),
					LocalStrings.getString(
					"ScheduleDialog.Dialog_New_restore_event"),
					JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		if (getRestoreTaskEventPanel().getRestoreTaskname().length() == 0) {
			JXOptionPane.showMessageDialog(this, LocalStrings.getString(
					"ScheduleDialog.Dialog_Please_enter_saveset_name"),
					LocalStrings.getString(
					"ScheduleDialog.Dialog_New_restore_event"),
					JOptionPane.INFORMATION_MESSAGE);
			getRestoreTaskEventPanel().getJComboBoxRestoreTaskname().requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * Checks the migration target against the chosen restore task: a source pool must exist and
	 * differ from the target pool, and the target drive must be set and differ from the source
	 * drive. Each failure shows an error and focuses the offending combo.
	 */
	private boolean ApplyInputCheckForMigration() {
		String rTask = (String)getRestoreTaskEventPanel().getJComboBoxRestoreTaskname().getSelectedItem();
		srcPool = getSourcePool(rTask);
		if (srcPool == null) {
			JXOptionPane.showMessageDialog(
					this,
					LocalStrings.getString("ScheduleDialog.Message_No_Drive"),
					LocalStrings.getString("ScheduleDialog.Dialog_New_migration_event"),
					JOptionPane.ERROR_MESSAGE);
			getTaskMedienPoolCB().requestFocus();
			return false;
		}

		String targetPool = getTaskMediaPool();
		if (srcPool.equals(targetPool)) {
			JOptionPane.showMessageDialog(this, LocalStrings.getString(
					"ScheduleDialog.Dialog_Target_pool_must_not_be_the_same_as_source_pool"),
					LocalStrings.getString(
					"ScheduleDialog.Dialog_New_migration_event"),
					JOptionPane.ERROR_MESSAGE);
			getTaskMedienPoolCB().requestFocus();
			return false;
		}

		srcDrive = getSourceDrive(rTask);
		String targetDrive = getDrive();
		if ("null".equals(targetDrive)) {
			JXOptionPane.showMessageDialog(this, LocalStrings.getString(
					"ScheduleDialog.Dialog_Target_drive_must_not_be_empty"),
					LocalStrings.getString(
					"ScheduleDialog.Dialog_New_migration_event"),
					JOptionPane.ERROR_MESSAGE);
			getTaskDriveCB().requestFocus();
			return false;
		}
		if (srcDrive.equals(targetDrive)) {
			JOptionPane.showMessageDialog(this, LocalStrings.getString(
					"ScheduleDialog.Dialog_Target_drive_must_not_be_the_same_as_source_drive"),
					LocalStrings.getString(
					"ScheduleDialog.Dialog_New_migration_event"),
					JOptionPane.ERROR_MESSAGE);
			getTaskDriveCB().requestFocus();
			return false;
		}

		return true;
	}

	/**
	 * Same rules as calculateNextExec: begin must parse and end may be blank; each failure shows
	 * its own message.
	 */
	private boolean ApplyInputCheckForBeginEnd() {
		//get data and check if it is correct
		boolean bIsValid = false;
		boolean eIsValid = false;
		bIsValid = doVerify(getBeginTextField());
		if (getEndTextField().getText().trim().equals("")) {
			eIsValid = true;
		} else {
			eIsValid = doVerify(getEndTextField());
		}

		if (!bIsValid) {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("ScheduleDialog.Dialog_Please_correct_value_in_field_begin"),
					LocalStrings.getString("ScheduleDialog.Dialog_Checking_syntax"),
					JOptionPane.INFORMATION_MESSAGE);
			getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		}
		if (!eIsValid) {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("ScheduleDialog.Dialog_Please_correct_value_in_filed_end"),
					LocalStrings.getString("ScheduleDialog.Dialog_Checking_syntax"),
					JOptionPane.INFORMATION_MESSAGE);
			getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		}
		return true;
	}

	/**
	 * Only a changed name is checked: it must not be empty and must not equal any schedule in the
	 * combo.
	 */
	private boolean ApplyInputCheckForScheduleProp() {

		// umbenennen schedule
		if (!getCurrentSchedule().equals(getScheduleTextField().getText())) {

			if (getScheduleTextField().getText().length() < 1) {

				TimedDialog timedDialog = new TimedDialog(
						LocalStrings.getString("ScheduleDialog.Dialog_Schedule"),
						"",
						LocalStrings.getString("ScheduleDialog.Dialog_Please_enter_new_schedule_name"),
						"",1500);
				timedDialog.setModal (true);
				timedDialog.show();
				getScheduleTextField().requestFocus();
				getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

				return false;
			}

			int anz = getScheduleCB().getItemCount();
			for (int i = 0; i < anz; i++) {
				if (getScheduleTextField().getText().equals(
						(String) getScheduleCB().getItemAt(i))) {

					TimedDialog timedDialog = new TimedDialog(
						LocalStrings.getString("ScheduleDialog.Dialog_Schedule"),
						LocalStrings.getString("ScheduleDialog.Dialog_The_schedule_name"),
						LocalStrings.getString(
									"ScheduleDialog.Dialog_backslashes")
								+ getScheduleTextField().getText(),
						LocalStrings.getString("ScheduleDialog.Dialog_Is_already_in_use"),
						1500);

					timedDialog.setModal (true);
					timedDialog.show();
					i = anz + 1;
					getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

					return false;
				}
			}
			return true;
		}
		return true;
	}

	/**
	 * Requires object, command and client; an object longer than 50 characters is cut to 50,
	 * matching the key filter's limit.
	 */
	private boolean ApplyInputCheckForCommandNew() {
		String s1 = getCmdObject().getText();
		String s2 = getCmdCommand().getText();
		String s4 = getCmdClient().getText();
			if (s1.equals("") || s2.equals("")
					|| s4.equals("")) {
				JXOptionPane.showMessageDialog(this,
						LocalStrings.getString("ScheduleDialog.Dialog_Please_select_a_command"),
						LocalStrings.getString("ScheduleDialog.Dialog_New_command_event"),
						JOptionPane.INFORMATION_MESSAGE);
				getCmdNameCB().requestFocus();
				getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

				return false;
			}
			if (s1.length() > 50) {
				getCmdObject().setText(s1.substring(0, 50));
			}

		return true;
	}

	/**
	 * Newday events need no additional input.
	 */
	private boolean ApplyInputCheckForNewdayNew() {
		return true;
	}

	/**
	 * Requires a non-empty name that matches no existing schedule exactly; the comparison is
	 * case-sensitive, and an empty combo accepts any name.
	 */
	private boolean ApplyInputCheckForScheduleNew() {
		String scheduleName = getScheduleTextField().getText();
		if (scheduleName.length() < 1) {
			TimedDialog timedDialog = new TimedDialog(
					LocalStrings.getString("ScheduleDialog.Dialog_New_Schedule"),
					"",
					LocalStrings.getString("ScheduleDialog.Dialog_Please_enter_a_schedule_name"),
					"",
					1500);

			timedDialog.setModal (true);
			timedDialog.show();
			getScheduleTextField().requestFocus();
			getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

			return false;
		}
		int anz = getScheduleCB().getItemCount();
		if (anz == 0) {
			return true;
		}
		for (int i = 0; i < anz; i++) {
			String existingSchedule = (String) getScheduleCB().getItemAt(i);
			if (scheduleName.equals(existingSchedule)) {

				TimedDialog timedDialog = new TimedDialog(
						LocalStrings.getString("ScheduleDialog.Dialog_New_Schedule"),
						LocalStrings.getString("ScheduleDialog.Dialog_The_schedule_name"),
						LocalStrings.getString("ScheduleDialog.Dialog_backslashes")
							+ scheduleName,
						LocalStrings.getString("ScheduleDialog.Dialog_Is_already_in_use"),
						1500);

				timedDialog.setModal (true);
				timedDialog.show();
				i = anz + 1;
				getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

				return false;
			}
		}
		return true;
	}

	//***************************************************
	// Action-Handler
	private void Delete_actionPerformed(ActionEvent event) {
		// Nothing happens when the selected tree node has no icon name. If any task, media,
		// command or newday event still references the selected name as schedule,
		// ScheduleDelDialog opens instead; otherwise a yes/no confirmation, with No as default,
		// leads to deleteBase, removing the node and closing.
		sesamLogger.debug("ScheduleDialog.Delete_actionPerformed()");
		getDelete().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		String iconName = treePanel.getSelectionPathNode().getIconName();
		if (iconName == null) {
			getDelete().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}

		String itemName = treePanel.getSelectedNodeString();
		boolean references = false;
		// Event darf nicht mehr genutzt (Reference) werden
		int cnt = getDataAccess().getCount("task_events",
				"schedule", itemName);
		references = cnt > 0;
		if (!references) {
			cnt = getDataAccess().getCount("mediapools_events", "schedule",
					itemName);
			references = cnt > 0;
		}
		if (!references) {
			cnt = getDataAccess().getCount("command_events",
					"schedule", itemName);
			references = cnt > 0;
		}
		if (!references) {
			cnt = getDataAccess().getCount("newday_events", "schedule",
					itemName);
			references = cnt > 0;
		}

		if (references) {
			 ScheduleDelDialog scheduleDelDlg= new ScheduleDelDialog(parent, itemName, dbConnection);
			scheduleDelDlg.show();
		} else {
			String string1 = LocalStrings.getString("ScheduleDialog._yes");
			String string2 = LocalStrings.getString("ScheduleDialog._no");
			Object[] options = { string1, string2 };
			int reply = JOptionPane.showOptionDialog(
						this,
						new StringBuffer("\n").append(delText).append(" '").append(itemName).append(LocalStrings.getString("ScheduleDialog.Dialog_Delete")).append(LocalStrings.getString("ScheduleDialog.Dialog_Are_you_sure")).toString(),sTitle,
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE,
						null, //do not use a custom Icon
						options, //the titles of buttons
						string2); //default button title


			// Index 0 is the first option, the localized yes.
			if (reply == 0) {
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

	/**
	 * Shows only the task combo; putValuesToTaskEventsTable reads the same radio to decide which
	 * combo's value is stored.
	 */
	private void taskAuftragRB_actionPerformed(ActionEvent event) {
		getTaskAuftragCB().setVisible(true);
		getTaskAuftragsgruppeCB().setVisible(false);
		super.repaint();
	}

	/**
	 * Shows only the group combo; the stored object then comes from it with group flag 1.
	 */
	private void taskAuftragsgruppeRB_actionPerformed(ActionEvent event) {
		getTaskAuftragsgruppeCB().setVisible(true);
		getTaskAuftragCB().setVisible(false);
		super.repaint();
	}

	/**
	 * Opens the calendar below the begin field: sums the locations of the field and its parents up
	 * to the dialog, adds the dialog's screen position and moves 21 pixels lower.
	 */
	private void beginButton_actionPerformed(ActionEvent event) {
		if (isFillDialogFinished) {
			Component comp = getBeginTextField();

			int x = 0;
			int y = 0;
			while (comp != this) {
				x += comp.getLocation().x;
				y += comp.getLocation().y;
				comp = comp.getParent();
			}
			x += comp.getLocation().x;
			y += comp.getLocation().y + 21;

			CalendarDialog dlg = new CalendarDialog(parent, this,
					"begin", LocalStrings.getString("ScheduleDialog.Dialog_Calendar"), x, y);
			dlg.show();
		}
	}

	public void updateTextField(String whichField, String newDate) {
		//has to be update the textfield with the new selected date.
		// The selection is done with the CalendarDialog. After the selection the CalendarDialog
		// find the field where the value is to change and call this function.
		//whichField = where the data goes to
		//newDate = yyyy-MM-dd;
		String str = "";
		String last = "";
		FormatedDate fd = new FormatedDate();

		// Midnight is appended to the chosen date, and the schedule's start or end date is updated
		// in table format before recalculating.
		str = ( new StringBuffer(newDate).append(" 00:00:00") ).toString();

		if (whichField.equals("begin")) {
			last = getBeginTextField().getText();
			if (str != last) {
				getBeginTextField().setText(str);
				schedule.setStartDate(fd.toTableFormat(str));
			}
		} else {
			last = getEndTextField().getText();
			if (str != last) {
				getEndTextField().setText(str);
				schedule.setEndDate(fd.toTableFormat(str));
			}
		}
		calculateNextExec();
	}

	/**
	 * Opens only while the end date is in use; the popup is positioned as for begin.
	 */
	private void endButton_actionPerformed(ActionEvent event) {
		if (isFillDialogFinished && getUseEndCheckBox().isSelected()) {
			Component comp = getEndTextField();

			int x = 0;
			int y = 0;
			while (comp != this) {
				x += comp.getLocation().x;
				y += comp.getLocation().y;
				comp = comp.getParent();
			}
			x += comp.getLocation().x;
			y += comp.getLocation().y + 21;

			CalendarDialog dlg = new CalendarDialog(parent, this, "end",
					LocalStrings.getString("ScheduleDialog.Dialog_Calendar"), x, y);
			dlg.show();
		}
	}

	/**
	 * On a base-tab switch, enables the monthly or yearly fields for the active radio, recreates
	 * the user-defined editor and shows it only on the user-defined tab, then recalculates and
	 * updates the buttons.
	 */
	private void pBaseTabbedPane_stateChanged(ChangeEvent event) {
		if (getBaseTabbedPane().getSelectedComponent() == getMonthlyPanel())
			switchMonthly(getMonthlyTagRB().isSelected());
		else if (getBaseTabbedPane().getSelectedComponent() == getYearlyPanel())
			switchYearly(getYearlyAbsRB().isSelected());

		if (gbUseUDSD)
		{
			if (gUDSD != null)
			{
				gUDSD.vCloseTable();
				gUDSD = null;
			}
			if (gUDSD == null)
				gUDSD = new UserDefScheduDialog(this);

			if (getBaseTabbedPane().getSelectedComponent() == getUserDefPanel())
			{
				if (gUDSD != null)
				{
					gUDSD.vShow(getCurrentSchedule());
				}
			}
		}
		calculateNextExec();
		setButtons();
	}

	/**
	 * Single item listener for the schedule, daily, weekly, monthly, yearly, pool, drive and
	 * execution widgets; the first matching source wins.
	 */
	class SymItem implements ItemListener {

		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();
			if (object == getDailyDaysRB())
				dailyDaysRB_itemStateChanged(event);
			else if (object == getDailyHoursRB())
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
			else if (object == getTaskMedienPoolCB())
				taskMedienPoolCB_itemStateChanged(event);
			else if (object == getMedienPoolCB())
				medienPoolCB_itemStateChanged(event);
			else if (object == getScheduleCB())
				scheduleCB_itemStateChanged(event);
			else if (object == getYesRB())
				yesRB_itemStateChanged(event);
			else if (object == getNoRB())
				noRB_itemStateChanged(event);
			else if (object == getUseEndCheckBox())
				useEndCheckBox_itemStateChanged(event);
			else if (object == getYearlyAbsRB())
				yearlyAbsRB_itemStateChanged(event);
			else if (object == getYearlyRelRB())
				yearlyRelRB_itemStateChanged(event);
			else if (object == getMonthlyTagRB())
				monthlyTagRB_itemStateChanged(event);
			else if (object == getMonthlyMonatRB())
				monthlyMonatRB_itemStateChanged(event);
			else if (object == getMonthlyAmErstenZweitenCB())
				monthlyAmErstenZweitenCB_itemStateChanged(event);
			else if (object == getMonthlyAmWochentagCB())
				monthlyAmWochentagCB_itemStateChanged(event);
			else if (object == getYearlyRelErstenZweitenCB())
				yearlyRelErstenZweitenCB_itemStateChanged(event);
			else if (object == getYearlyRelWochentagCB())
				yearlyRelWochentagCB_itemStateChanged(event);
			else if (object == getYearlyRelMonatCB())
				yearlyRelMonatCB_itemStateChanged(event);
			else if (object == getTaskDriveCB())
				taskDriveCB_itemStateChanged(event);
		}
	}

	/**
	 * Radio handlers react only to SELECTED, since switching a group also delivers DESELECTED for
	 * the other button.
	 */
	private void dailyDaysRB_itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			calculateNextExec();
		}
	}

	/**
	 * Copies name, owner, type, host, user and command of the chosen command into the fields; when
	 * the lookup returns null nothing changes.
	 */
	public void cmdNameCB_itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			Object object = event.getItem();
			String name = object.toString();
			Command info = getDataAccess().getCommand(name);
			if (info != null) {
				updateCommand(info);
			}
		}
	}

	private void dailyHoursRB_itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			calculateNextExec();
		}
	}

	private void dailyMinutesRB_itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			calculateNextExec();
		}
	}

	/**
	 * Checkbox handlers run on both ticking and unticking, so setButtons can disable OK when the
	 * last weekday is cleared.
	 */
	private void weeklyMoCB_itemStateChanged(ItemEvent event) {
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

    /**
     * Only the newly selected month recomputes.
     */
    private void yearlyAbsMonatCB_itemStateChanged(ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            calculateNextExec();
        }
    }

    /**
     * For task events, where no restore event exists, every pool change rebuilds drive group,
     * drives, interfaces and labels; for restore and migration only a selection refills that
     * pool's drives.
     */
    private void taskMedienPoolCB_itemStateChanged(ItemEvent e) {
        if (restoreEvent == null) {
            fillDriveGrp_and_Interfaces();
        } else {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                fillTaskDriveCB();
            }
        }
    }

    /**
     * Fuellen der Laufwerks-GUI-Komponente nach Aenderung der Auswahl im Pool-Feld
     */
    private void fillTaskDriveCB() {
        // Lists the drives of the selected pool minus the source drive of the chosen restore task;
        // when nothing is left a single blank entry is added, which getDrive turns into null and
        // the migration check rejects.
        getDriveCBModel().clear();
        String poolName = (String) getTaskMedienPoolCB().getSelectedItem();
        StringComboBoxModel model = new StringComboBoxModel();
        String[] driveNums = getDataAccess().getDriveNumByMediaPoolName(poolName);
        if (driveNums != null) {
            model.setItems(driveNums);
        }
        setDriveCBModel(model);
        getTaskDriveCB().setModel(getDriveCBModel());

        if (!getDriveCBModel().isEmpty()) {
            // if migration, remove the drive from where to migrate primary
            String excludeDrive = getSourceDrive(getRestoreTaskEventPanel().getRestoreTaskname());
            if (excludeDrive != null) { // type = migration
                getDriveCBModel().removeElement(excludeDrive);
            }
        }

        if (getDriveCBModel().isEmpty()) {
            getDriveCBModel().addElement(" "); // place a blank
        }
        if (!getDriveCBModel().isEmpty()) {
            getTaskDriveCB().setSelectedIndex(0);
        }
    }

    /**
     * Updates the change strategy and the drive list for the newly chosen pool; a failure while
     * setting the strategy text is ignored.
     */
    private void medienPoolCB_itemStateChanged(ItemEvent event) {
        String strat = null;
        String name = (String) getMedienPoolCB().getSelectedItem();

        if (name != null) {
            strat = getDataAccess().getMediaStrgFromMediaPools(name);
        }
        try {
            getWechselstrategieTextField().setText(strat);
        } catch (Exception e) {
        }
        fillMediaEntries();
    }

    /**
     * Choosing another schedule after filling reloads its settings into the schedule tab and sets
     * isDefined.
     */
    private void scheduleCB_itemStateChanged(ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            if (isFillDialogFinished) {
                isDefined = true;
                setCurrentSchedule((String) getScheduleCB().getSelectedItem());
                fillScheduleTab();
            }
        }
    }

    /**
     * Ticking fills the end field with the stored end date or, if there is none, the server's
     * current time and enables it; unticking disables the field. Both recalculate.
     */
    private void useEndCheckBox_itemStateChanged(ItemEvent event) {
        if (isFillDialogFinished) {
            if (getUseEndCheckBox().isSelected()) {
                String s = schedule.getEndDate();

                if (s.equals("")) {
                    getEndTextField().setText(today());
                } else {
                    Date d = DateUtils.timeStampStrToDate(s);
                    s = DateUtils.dateToDateTimeStr(d);
                    getEndTextField().setText(s);
                }
                getEndTextField().setEnabled(true);
            } else {
                getEndTextField().setEnabled(false);
            }
            calculateNextExec();
        }
    }

    /**
     * The execution switch enables or disables the timing widgets through switchEditableObjects
     * before recalculating.
     */
    private void yesRB_itemStateChanged(ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            switchEditableObjects();
            calculateNextExec();
        }
    }

    private void noRB_itemStateChanged(ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            switchEditableObjects();
            calculateNextExec();
        }
    }

    /**
     * Enables either the absolute or the relative yearly fields; the offset spinner follows the
     * relative fields.
     */
    private void switchYearly(boolean b) {
        getYearlyAbsMonatCB().setEnabled(b); // Jan. -> Dez.
        getYearlyAbsErstenZweitenAdjuster().setEnabled(b); // erste, zweite
        getYearlyAbsJahreAdjuster().setEnabled(b); // 1, 2, 3, 4
        getYearlyRelErstenZweitenCB().setEnabled(!b); // erste, zweite
        getYearlyRelWochentagCB().setEnabled(!b); // Montag, Dinstag, ...
        getYearlyRelMonatCB().setEnabled(!b); // alle, Jan. -> Dez.
        getYearlyRelJahreAdjuster().setEnabled(!b);
        if (useOffsetColumn) {
            getYearlyRelOffsetAdjuster().setEnabled(!b);
        }
    }

    private void yearlyAbsRB_itemStateChanged(ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            switchYearly(true);
            calculateNextExec();
        }
    }

    private void yearlyRelRB_itemStateChanged(ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            switchYearly(false);
            calculateNextExec();
        }
    }

    /**
     * Enables either the day-of-month or the weekday fields of the monthly tab; the offset spinner
     * follows the weekday fields.
     */
    private void switchMonthly(boolean b) {
        getMonthlyTagAdjuster().setEnabled(b); // 01 -> 31 // Day
        getMonthlyMonateAdjuster().setEnabled(b); // alle, 1, 2, 3, 4
        getMonthlyAmErstenZweitenCB().setEnabled(!b); // erste, zweite
        getMonthlyAmWochentagCB().setEnabled(!b); // Montag, Dinstag, ...
        getMonthlyAmMonateAdjuster().setEnabled(!b); // alle, 1, 2, 3, 4
        if (useOffsetColumn) {
            getMonthlyRelOffsetAdjuster().setEnabled(!b);
        }
    }

    /**
     * Monthly and yearly radios switch the enabled field set and recompute only for the newly
     * selected button.
     */
    private void monthlyTagRB_itemStateChanged(ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            switchMonthly(true);
            calculateNextExec();
        }
    }

    private void monthlyMonatRB_itemStateChanged(ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            switchMonthly(false);
            calculateNextExec();
        }
    }

    /**
     * Combo handlers recompute only for the newly selected entry, not for the deselected one.
     */
    private void monthlyAmErstenZweitenCB_itemStateChanged(ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            calculateNextExec();
        }
    }

    private void monthlyAmWochentagCB_itemStateChanged(ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            calculateNextExec();
        }
    }

    private void yearlyRelErstenZweitenCB_itemStateChanged(ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            calculateNextExec();
        }
    }

    private void yearlyRelWochentagCB_itemStateChanged(ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            calculateNextExec();
        }
    }

    private void yearlyRelMonatCB_itemStateChanged(ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            calculateNextExec();
        }
    }

    /**
     * When a real drive is chosen, reloads the interfaces for the drive group and that drive and
     * preselects the user's default interface, then the group's default, then the first. Blank or
     * null selections leave the interfaces as they are.
     */
    private void taskDriveCB_itemStateChanged(ItemEvent event) {
        String selectedTaskDrive = (String) getTaskDriveCB().getSelectedItem();
        if (selectedTaskDrive == null || selectedTaskDrive.trim().length() <= 0) {
            return;
        }

        if (event.getStateChange() == ItemEvent.SELECTED) {
            String grpName = getDriveGroupField().getText();
            String taskDrive = (String) getTaskDriveCB().getSelectedItem();
            StringComboBoxModel model = new StringComboBoxModel();
            model.setItems(getDataAccess().getINamesFromInterfaces(grpName, taskDrive));
            setInterfaceCBModel(model);
            getTaskInterfaceCB().setModel(getInterfaceCBModel());
            if (!getInterfaceCBModel().isEmpty()) {
                String usersDefaultInterface = Defaults.getDefaultInterface(dbConnection, grpName);
                if (usersDefaultInterface != null && usersDefaultInterface.length() > 0) {
                    getTaskInterfaceCB().setSelectedItem(usersDefaultInterface);
                } else {
                    DriveGroup driveGroup = getDataAccess().getDriveGroup(grpName);
                    if (driveGroup == null) {
                        getTaskInterfaceCB().setSelectedIndex(0);
                    } else {
                        String defaultIName = driveGroup.getDefaultIName();
                        if (defaultIName == null || defaultIName.length() == 0) {
                            getTaskInterfaceCB().setSelectedIndex(0);
                        } else {
                            getTaskInterfaceCB().setSelectedItem(defaultIName);
                        }
                    }
                }
            }
        }
    }

    class SymPropertyChange implements PropertyChangeListener {
        @Override
        public void propertyChange(PropertyChangeEvent event) {
            Object object = event.getSource();
            if (object == getTaskLevelAdjuster()) {
                levelAdjuster_propertyChange(event);
            } else if (object == getMediaLevelAdjuster()) {
                levelAdjuster_propertyChange(event);
            } else if (object == getCmdLevelAdjuster()) {
                levelAdjuster_propertyChange(event);
            }
        }

        /**
         * Warns when a priority spinner property changes to the string 00; other new values pass
         * silently.
         */
        private void levelAdjuster_propertyChange(PropertyChangeEvent event) {
            if (event.getNewValue() == null) {
                return;
            }
            Object val = event.getNewValue();
            String s = "00";
            if (val.equals(s)) {
                JXOptionPane.showMessageDialog(ScheduleDialog.this,
                                             LocalStrings.getString("ScheduleDialog.prio_zero_warning"),
                                             LocalStrings.getString("ScheduleDialog.prio_zero_title"),
                                             JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }

    /**
     * Consumes characters that StringControl flags and any typed key once the name has 30
     * characters; pasted text does not pass through this handler.
     */
    private void scheduleTextField_keyTyped(KeyEvent event) {
        int i = getScheduleTextField().getText().length();
        char c = event.getKeyChar();
        boolean invalidChar = StringControl.umlautStringControl(c) ? true : false;
        if (invalidChar || i >= 30) {
            event.consume();
        }
    }

    /**
     * Same filter for the command object with a limit of 50 characters.
     */
    private void cmdObject_keyTyped(KeyEvent event) {
        int i = getCmdObject().getText().length();
        char c = event.getKeyChar();
        boolean invalidChar = StringControl.umlautStringControl(c) ? true : false;

        if (invalidChar || i >= 50) {
            event.consume();
        }
    }

    /**
     * When shown, focus goes to the name field for new schedules and to Cancel otherwise; focus
     * errors are ignored.
     */
    private void ScheduleDialog_windowOpened(WindowEvent event) {
        setDayOffset();
        try {
            if (dialogType.equals("scheduleNew")) {
                getScheduleTextField().requestFocus();
            } else {
                getCancel().requestFocus();
            }
        } catch (Exception e) {
        }
    }

    public void ScheduleDialog_windowClosing(WindowEvent event) {
        doDisposeAction();
    }

    /**
     * With execution off, every timing widget is disabled and only the selected base tab stays
     * enabled, so the schedule kind cannot change; with execution on everything is enabled again.
     * The offset spinners follow only while the offset column is in use, and an exception aborts
     * the rest silently.
     */
    private void switchEditableObjects() {
        try {
            getStartAdjuster().setEnabled(!getNoRB().isSelected());
            getDurationAdjuster().setEnabled(!getNoRB().isSelected());
            getUseEndCheckBox().setEnabled(!getNoRB().isSelected());
            getBeginButton().setEnabled(!getNoRB().isSelected());
            getEndButton().setEnabled(!getNoRB().isSelected());
            getBeginTextField().setEnabled(!getNoRB().isSelected());
            getBeginTextField().setEditable(!getNoRB().isSelected());
            getEndTextField().setEnabled(!getNoRB().isSelected());
            getEndTextField().setEditable(!getNoRB().isSelected());

            if (getNoRB().isSelected()) {
                // Nur den gerade angezeigten Tab enabled lassen
                try {
                    int selected = getBaseTabbedPane().getSelectedIndex();
                    for (int i = 0; i < getBaseTabbedPane().getTabCount(); i++)
                        getBaseTabbedPane().setEnabledAt(i, i == selected);
                } catch (Exception e) {
                }
            } else {
                // Alle Tabs enablen
                try {
                    for (int i = 0; i < getBaseTabbedPane().getTabCount(); i++)
                        getBaseTabbedPane().setEnabledAt(i, true);
                } catch (Exception e) {
                }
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
            if (useOffsetColumn) {
                getMonthlyRelOffsetAdjuster().setEnabled(!getNoRB().isSelected());
            }

            getYearlyAbsRB().setEnabled(!getNoRB().isSelected());
            getYearlyRelRB().setEnabled(!getNoRB().isSelected());
            getYearlyAbsMonatCB().setEnabled(!getNoRB().isSelected());
            getYearlyAbsErstenZweitenAdjuster().setEnabled(!getNoRB().isSelected());
            getYearlyAbsJahreAdjuster().setEnabled(!getNoRB().isSelected());
            getYearlyRelErstenZweitenCB().setEnabled(!getNoRB().isSelected());
            getYearlyRelWochentagCB().setEnabled(!getNoRB().isSelected());
            getYearlyRelMonatCB().setEnabled(!getNoRB().isSelected());
            getYearlyRelJahreAdjuster().setEnabled(!getNoRB().isSelected());
            if (useOffsetColumn) {
                getYearlyRelOffsetAdjuster().setEnabled(!getNoRB().isSelected());
            }

        } catch (Exception e) {
        }
    }

    /**
     * gets defaultrecord for mediapool, defaultMediaPool will be the name of the pool or null if no entry
     */
    public void getDefaultMediaPool() {
        defaultMediaPool = getDataAccess().getDefaultsValue("media_pool", "sesam");
        // An empty value is normalised to null, which the pool preselection code tests for.
        if (defaultMediaPool.equals("")) {
            defaultMediaPool = null;
        }
        sesamLogger.debug("defaultMediaPool='" + defaultMediaPool + "'");
    }

    /**
     * Offers to store the pool selected on the media or task tab as the user's default. If it
     * already is the default, an information box says so; otherwise a yes/no question with No as
     * default and, on Yes, a defaults row with key media_pool, the pool and the user is inserted
     * when no default existed, or updated.
     */
    public void setDefMediaPool() {
        // Name des nun in der Combobox gesetzten Pools ermitteln
        String newMediaPool = "";
        if (dialogType.startsWith("mediapools")) {
            newMediaPool = (String) getMedienPoolCB().getSelectedItem();
        } else if (dialogType.startsWith("task")) {
            newMediaPool = (String) getTaskMedienPoolCB().getSelectedItem();
        }
        // Defaultwert ermitteln
        getDefaultMediaPool();
        if (newMediaPool.equals(defaultMediaPool)) {
            JXOptionPane.showMessageDialog(this,
                                         LocalStrings.getString("ScheduleDialog.Dialog_Actual_value") + defaultMediaPool
                                                 + "'",
                                         LocalStrings.getString("ScheduleDialog.Dialog_Default_value_of_media_pool"),
                                         JOptionPane.INFORMATION_MESSAGE);
        } else {
            String string1 = LocalStrings.getString("ScheduleDialog._Yes");
            String string2 = LocalStrings.getString("ScheduleDialog._No");
            Object[] options = { string1, string2 };
            int reply = javax.swing.JOptionPane.showOptionDialog(this,
                                                               // Aktuell definiert ist der Pool
                                                               LocalStrings
                                                                       .getString("ScheduleDialog.Dialog_Current_value")
                                                                       + defaultMediaPool + "'\n'" + newMediaPool
                                                                       // als neuer Default
                                                                       // soll gesetzt werden?
                                                                       + LocalStrings
                                                                               .getString("ScheduleDialog.Dialog_Define_as_new_default"),
                                                               // Neuen Default f. Medienpool setzen?
                                                               LocalStrings
                                                                       .getString("ScheduleDialog.Dialog_New_default_for_media_pool"),
                                                               JOptionPane.YES_NO_OPTION,
                                                               JOptionPane.QUESTION_MESSAGE,
                                                               null,
                                                               options,
                                                               string2);
            if (reply == JOptionPane.YES_OPTION) {
                // default eingeben oder updaten:
                Table t = new Table("defaults");
                t.col.put("key", "media_pool");
                t.col.put("value", newMediaPool);
                t.col.put("user_name", Globals.getClipped("user"));
                if (defaultMediaPool == null) {
                    sesamLogger.debug("inserting newMediaPool='" + newMediaPool + "'");
                    Default deFault = getConverter().getDefault(t);
                    deFault.setInsert(true);
                    getDataAccess().storeDefault(deFault);
                }

                else {
                    sesamLogger.debug("updating newMediaPool='" + newMediaPool + "'");
                    Default deFault = getConverter().getDefault(t);
                    deFault.setUpdate(true);
                    getDataAccess().storeDefault(deFault);
                }
            }
        }
    }

    /**
     * Both remember-pool buttons share setDefMediaPool, which reads the combo that matches the
     * dialog type.
     */
    private void taskMemButton_actionPerformed(ActionEvent event) {
        setDefMediaPool();
    }

    private void mediaMemButton_actionPerformed(ActionEvent event) {
        setDefMediaPool();
    }

    public String getCVSId() {
        return "$Id: ScheduleDialog.java,v 1.99 2009/01/14 14:07:23 dev Exp $";
    }

    /**
     * Reconfigures the dialog for an immediate migration of the named task on the globally
     * selected server. Without a name and with full-restore tasks available it takes the last
     * clipped migration task for that server or else the first of them, and falls back to an empty
     * name; it then builds the new schedule form, switches to migration start and selects the task
     * on the source tab.
     */
    public boolean initializeWithGivenMigrationTask(String name) {
        String title = LocalStrings.getString("TaskByClient.Item_Immediate_start") + " "
                + LocalStrings.getString("ScheduleDialog.Migration_task");
        dialogType = "migrationStart";
        term = new Term();

        boolean success = true;

        tabbedPane.removeAll();

        String serverName = (String) Globals.getServerCBModel().getSelectedItem();
        // Replacing the connection drops the cached data access, so later lookups build a new one.
        setServerConnection(Globals.getConnection(serverName));

        // Wenn nicht uebergeben, nachschauen was zuletzt ausgewaehlt wurde:
        if (name == null) {
            String clippedMigrationTask = Globals.getClipped("clippedMigrationTask_" + dbConnection.serverName);

            Object[] selectionValues = getSelectionValues();
            if (selectionValues != null) {
                String initialSelectionValue = (String) selectionValues[0];
                if (clippedMigrationTask != null) {
                    initialSelectionValue = clippedMigrationTask;
                }
                name = initialSelectionValue;
            }
            if (name == null) {
                name = "";
            }
        }

        setTitle(title + " " + name + " [" + dbConnection.serverName + "]");

        // selectedID becomes the restore event id that belongs to the task name.
        selectedID = getSelectedID(name);
        newDialogForSchedule();
        startDialogForMigration();

        RestoreTasknameItem restoreTasknameItem = new RestoreTasknameItem();
        getRestoreTaskEventPanel().getJComboBoxRestoreTaskname().addItemListener(restoreTasknameItem);

        getRestoreTaskEventPanel().setRestoreTaskname(name);

        // TaskLevel
        getTaskLevelAdjuster().setValue(new Integer(1));

        delText = LocalStrings.getString("ScheduleDialog._Restore");

        SymItem lSymItem = new SymItem();
        getTaskMedienPoolCB().addItemListener(lSymItem);

        tabbedPane.setSelectedComponent(getRestoreTaskEventPanel());

        return success;
    }

	/**
	 * Liefert die ID des Restore Events zum angegebenen Namen
	 * @return String ID
	 */
	private String getSelectedID(String taskName)
	{
		String id = getDataAccess().getIdFromRestoreEvents(taskName);
		return id;
	}

	/**
	 * Liefert die Restore Tasks vom Restore-Typ "fu".
	 * @return Objekt Liste der Selektierbaren Objekte.
	 */
	private Object[] getSelectionValues()
	{
		String[] model = getDataAccess().getRTasksFromRestoreTasksByRestTyp("fu");
		return model;
	}

	/**
	 * The bounds are saved before dispose so that the constructor's Placer.retrieveBounds can
	 * restore them next time.
	 */
	private void doDisposeAction()
	{
		try {
			Placer.saveBounds(this);
			dispose();
		} catch (Exception ex) {
			// we can't do anything here
		}
	}

	/**
	 * Getter für restore task event panels
	 * @return
	 */
	public RestoreTaskEventPanel getRestoreTaskEventPanel() {
		return restoreTaskEventPanel;
	}

	/**
	 * Setter für restore task event panels
	 */
	public void setRestoreTaskEventPanel(RestoreTaskEventPanel restoreTaskEventPanel) {
		this.restoreTaskEventPanel = restoreTaskEventPanel;
	}


	// Task Attribute
	private String getTaskLevel() {
		// Level getters return the spinner value as text for the event rows.
		return getTaskEventPanel().getTaskLevelAdjuster().getValue().toString();
	}

	// Media Attribute
	private String getMediaLevel() {
		return getMediaLevelAdjuster().getValue().toString();
	}

	// Cmd Attribute
	private String getCmdLevel() {
		return getCmdLevelAdjuster().getValue().toString();
	}

	// Newday Attribute
	private String getNewdayLevel() {
		return getNewdayLevelAdjuster().getValue().toString();
	}

	private String getAnzahl() {
		return getAnzahlAdjuster().getValue().toString();
	}

	/**
	 * Task suppress flag as 1 or 0; restore events use the same checkbox.
	 */
	private String getSuppress() {
		if (getTaskSuppressCB().isSelected()) {
			return "1";
		}
		return "0";
	}

	/**
	 * A missing or blank drive is stored as the string null, mirroring how the fill methods read
	 * it back as the blank entry.
	 */
	private String getDrive() {
		String drv = (String) getTaskDriveCB().getSelectedItem();
		if (drv == null) {
			return "null";
		} else if (drv.compareTo(" ") == 0) {
			return "null";
		} else {
			return	drv;
		}
	}

	/**
	 * Only a missing interface becomes the string null; any selected text is stored as is.
	 */
	private String getInterface() {
		String intrfc = (String) getTaskInterfaceCB().getSelectedItem();

		if (intrfc == null) {
			return "null";
		}
		return	intrfc;
	}

	/**
	 * Empty text when no pool is selected, so the migration check compares strings instead of
	 * null.
	 */
	private String getTaskMediaPool () {
		String s = (String) getTaskMedienPoolCB().getSelectedItem();
		if (s == null) {
			return "";
		}
		else {
			return s;
		}
	}

	private void setTaskMediaPool (String s) {
		getTaskMedienPoolCB().setSelectedItem(s);
	}

	/**
	 * The task getters below all delegate to this panel, created on first use, so they work before
	 * the panel is added to any tab.
	 */
	public TaskEventPanel getTaskEventPanel() {
		if (taskEventPanel == null) {
			taskEventPanel = new TaskEventPanel();
		}
		return taskEventPanel;
	}

	/**
	 * Sets the taskEventPanel attribute of this dialog
	 *
	 * @param taskEventPanel The new panel value
	 */
	public void setTaskEventPanel(TaskEventPanel taskEventPanel) {
		this.taskEventPanel = taskEventPanel;
	}

	public JSpinner getTaskLevelAdjuster() {
		return getTaskEventPanel().getTaskLevelAdjuster();
	}

	/**
	 * Liefert Wert von Auftrag/Gruppe/Alle RB
	 * @return
	 */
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

	public void setInterfaceCBModel(StringComboBoxModel model) {
		getTaskEventPanel().setInterfaceCBModel(model);
	}

	public JComboBox getOnoffCB() {
		return getTaskEventPanel().getOnoffCB();
	}

	public JLabel getOnoffLabel() {
		return getTaskEventPanel().getOnoffLabel();
	}

	public JComboBox getTaskAuftragCB()
	{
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

	public JComboBox getLabelCB() {
		return getTaskEventPanel().getLabelCB();
	}
	public StringComboBoxModel getLabelCBModel() {
		return getTaskEventPanel().getLabelCBModel();
	}
	public void setLabelCBModel(StringComboBoxModel model) {
		getTaskEventPanel().setLabelCBModel(model);
	}

	public JCheckBox getTaskSuppressCB() {
		return getTaskEventPanel().getTaskSuppressCB();
	}

	public StringComboBoxModel getFdicModel() {
		return getTaskEventPanel().getFdicModel();
	}

	private void setTaskAuftragsgruppeCBModel(StringComboBoxModel model) {
		getTaskEventPanel().setTaskAuftragsgruppeCBModel(model);
	}

	private void setTaskAuftragCBModel(StringComboBoxModel model) {
		getTaskEventPanel().setTaskAuftragCBModel(model);
	}

	public StringComboBoxModel getTaskAuftragsgruppeCBModel() {
		return getTaskEventPanel().getTaskAuftragsgruppeCBModel();
	}

	public StringComboBoxModel getTaskMedienPoolCBModel() {
		return getTaskEventPanel().getTaskMedienPoolCBModel();
	}

	private void setTaskMedienPoolCBModel(StringComboBoxModel model) {
		getTaskEventPanel().setTaskMedienPoolCBModel(model);
	}
	public StringComboBoxModel getDriveCBModel() {
		return getTaskEventPanel().getDriveCBModel();
	}
	/**
	 * @param driveCBModel driveCBModel to set
	 */
	private void setDriveCBModel(StringComboBoxModel driveCBModel) {
		getTaskEventPanel().setDriveCBModel(driveCBModel);
	}
	public StringComboBoxModel getTaskAuftragCBModel() {
		return getTaskEventPanel().getTaskAuftragCBModel();
	}
	/************************
	 * Media Event Panel
	 */


	/**
	 * @return the mediaEventPanel, created on first use
	 */
	public MediaEventPanel getMediaEventPanel() {
		// The media getters below delegate to this panel, created on first use.
		if (mediaEventPanel == null) {
			mediaEventPanel = new MediaEventPanel();
		}
		return mediaEventPanel;
	}

	/**
	 * Sets the mediaEventPanel attribute of this dialog
	 *
	 * @param mediaEventPanel The new panel value
	 */
	public void setMediaEventPanel(MediaEventPanel mediaEventPanel) {
		this.mediaEventPanel = mediaEventPanel;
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
	/**
	 * @param laufwerkCBModel laufwerkCBModel to set
	 */
	private void setLaufwerkCBModel(StringComboBoxModel laufwerkCBModel) {
		getMediaEventPanel().setLaufwerkCBModel(laufwerkCBModel);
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
	/**
	 * @param medienPoolCBModel medienPoolCBModel to set
	 */
	private void setMedienPoolCBModel(StringComboBoxModel medienPoolCBModel) {
		getMediaEventPanel().setMedienPoolCBModel(medienPoolCBModel);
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
	/**
	 * @param bandLabelModel bandLabelModel to set
	 */
	private void setBandLabelModel(StringComboBoxModel bandLabelModel) {
		getMediaEventPanel().setBandLabelModel(bandLabelModel);
	}
	public StringComboBoxModel getErsatzLabelModel() {
		return getMediaEventPanel().getErsatzLabelModel();
	}
	/**
	 * @param ersatzLabelModel ersatzLabelModel to set
	 */
	private void setErsatzLabelModel(StringComboBoxModel ersatzLabelModel) {
		getMediaEventPanel().setErsatzLabelModel(ersatzLabelModel);
	}

	/************************
	 * Cmd Event Panel
	 */

	public CmdEventPanel getCmdEventPanel() {
		// Created on first use; the first constructor already triggers this, so the cmdEventPanel
		// field is set by the time mode routines use it directly.
		if (cmdEventPanel == null) {
			cmdEventPanel = new CmdEventPanel();
		}
		return cmdEventPanel;
	}

	/**
	 * Created on first use; the first constructor already triggers this, so newdayEventPanel is
	 * set when the newday routines use the field directly.
	 */
	public NewdayEventPanel getNewdayEventPanel() {
		if (newdayEventPanel == null) {
			newdayEventPanel = new NewdayEventPanel();
		}
		return newdayEventPanel;
	}

	public StringComboBoxModel getCmdNameCBModel()
	{
		return getCmdEventPanel().getCmdNameCBModel();
	}
	/**
	 * @param cmdNameCBModel cmdNameCBModel to set
	 */
	private void setCmdNameCBModel(StringComboBoxModel cmdNameCBModel) {
		getCmdEventPanel().setCmdNameCBModel(cmdNameCBModel);
	}
	public JTextField getCmdClient() {
		return getCmdEventPanel().getCmdClient();
	}
	public JComboBox getCmdNameCB() {
		return getCmdEventPanel().getCmdNameCB();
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
	public JSpinner getNewdayLevelAdjuster() {
		return getNewdayEventPanel().getNewdayLevelAdjuster();
	}
	public JTextField getCmdUser() {
		return getCmdEventPanel().getCmdUser();
	}


	/************************
	 * Button Panel
	 */
	public de.dorrora.sesam.gui.client.ButtonPanel getButtonPanel() {
		// Created on first use; the OK, Apply, Delete and Cancel getters below all reach their
		// buttons through it, so listeners and enable calls affect the same buttons.
		if (buttonPanel == null) {
			buttonPanel = new de.dorrora.sesam.gui.client.ButtonPanel();
		}
		return buttonPanel;
	}

	/************************
	 * NextExecPanel
	 */
	public NextExecPanel getNextExecPanel() {
		if (nextExecPanel == null) {
			nextExecPanel = new NextExecPanel();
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


	/**
	 * These return the component instances that checks such as getSelectedComponent() ==
	 * getWeeklyPanel() rely on.
	 */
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
	 * Created on first use; the base-tab getters above depend on it.
	 */
	public BaseTabbedPane getBaseTabbedPane() {
		if (baseTabbedPane == null) {
			baseTabbedPane = new BaseTabbedPane();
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


	/************************
	 * Schedule Panel
	 */

	/**
	 * @return Returns the schedulePanel.
	 */
	private SchedulePanel getSchedulePanel() {
		// Created on first use; the schedule-tab getters below delegate to it.
		if (schedulePanel == null) {
			schedulePanel = new SchedulePanel();
		}
		return schedulePanel;
	}

	JButton getBeginButton() {
		return getSchedulePanel().getBeginButton();
	}
	JTextField getBeginTextField() {
		return getSchedulePanel().getBeginTextField();
	}
	JButton getEndButton() {
		return getSchedulePanel().getEndButton();
	}
    JTextField getEndTextField() {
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
	/**
	 * @return Returns the scheduleTextField.
	 */
	JTextField getScheduleTextField() {
		return getSchedulePanel().getScheduleTextField();
	}
	/**
	 * @return Returns the useEndCheckBox.
	 */
	JCheckBox getUseEndCheckBox() {
		return getSchedulePanel().getUseEndCheckBox();
	}
	/**
	 * @return Returns the yesRB.
	 */
	JRadioButton getYesRB() {
		return getSchedulePanel().getYesRB();
	}
	/**
	 * @return Returns the nextExecDate.
	 */
	JTextField getNextExecDate() {
		return getNextExecPanel().getNextExecDate();
	}
	JLabel getNextExecLabel() {
		return getNextExecPanel().getNextExecLabel();
	}
	/**
	 * @return Returns the durationAdjuster.
	 */
	JSpinner getDurationAdjuster() {
		return getSchedulePanel().getDurationAdjuster();
	}
	/**
	 * @return Returns the startAdjuster.
	 */
	JSpinner getStartAdjuster() {
		return getSchedulePanel().getStartAdjuster();
	}


	/**
	 * @return Returns the currentSchedule.
	 */
	String getCurrentSchedule() {
		return currentSchedule;
	}
	/**
	 * @param currentSchedule The currentSchedule to set.
	 */
	void setCurrentSchedule(String currentSchedule) {
		this.currentSchedule = currentSchedule;
	}
	public LocalDBConns getServerConnection() {
		return dbConnection;
	}
	/**
	 * Clears the cached data access; getDataAccess then builds a new one from the server selected
	 * in the global server combo.
	 */
	public void setServerConnection(LocalDBConns connection) {
		this.dbConnection = connection;
		setDataAccess(null);
	}

	/**
	 * Lazily creates data access for the server currently selected in the global server combo when
	 * none has been set.
	 */
	ScheduleDataAccess getDataAccess() {
		if (dataAccess == null) {
			String serverName = (String) Globals.getServerCBModel().getSelectedItem();
			LocalDBConns dbConnection = Globals.getConnection(serverName);
			dataAccess = new ScheduleDataAccess(dbConnection);
		}
		return dataAccess;
	}

	/**
	 * Converter creating Default rows from a Table, used by setDefMediaPool.
	 */
	private ScheduleDataConverter getConverter() {
		if (dataConverter == null) {
			dataConverter = new ScheduleDataConverter();
		}
		return dataConverter;
	}

	private Component getBasicMessageLabel() {
		return getNewdayEventPanel().getBasicMessageLabel();
	}


	/**
	 * Füllt das Restore-Task-PullDown-Menü neu und selektiert den neuen Task
	 * @param newTask String neuer Task
	 */
	public void updateMissingRestoreTasks(String newTask)
	{
		// If refilling finds tasks, the missing-task button is replaced by the combo, the new task
		// is selected and OK and Apply are re-enabled.
		boolean isFilled = getRestoreTaskEventPanel().fillJComboBoxRestoreTaskname();
		if(isFilled)
		{
			getRestoreTaskEventPanel().getJButtonMissingMigrationTask().setVisible(false);
			getRestoreTaskEventPanel().getJComboBoxRestoreTaskname().setVisible(true);
			getRestoreTaskEventPanel().getJComboBoxRestoreTaskname().setSelectedItem(newTask);

			getOk().setEnabled(true);
			getApply().setEnabled(true);

			validate();

		}
	}

	/**
	 * @param dataAccess dataAccess to set
	 */
	public void setDataAccess(ScheduleDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}



	public boolean isRecalculate() {
		return recalculate;
	}

	/**
	 * Switching this off makes calculateNextExec a no-op until it is switched on again.
	 */
	public void setRecalculate(boolean recalculate) {
		this.recalculate = recalculate;
	}

	/**
	 * Copies a command definition into the command fields; the object name is set to the command's
	 * name.
	 */
	public void updateCommand(Command info) {
		getCmdNameCB().setSelectedItem(info.getName());
		getCmdObject().setText(info.getName());
		getCmdOwner().setText(info.getOwner());
		getCmdType().setText(info.getType());
		getCmdClient().setText(info.getHost());
		getCmdUser().setText(info.getUserName());
		getCmdCommand().setText(info.getCommand());
	}
}
