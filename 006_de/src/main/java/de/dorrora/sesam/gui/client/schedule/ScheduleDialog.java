package de.dorrora.sesam.gui.client.schedule;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.CommandSettingsPanel;
import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.schedule.command.CmdEventPanel;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.TabTree;
import de.dorrora.sesam.gui.client.TreePanel;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.migration.MigrationEventData;
import de.dorrora.sesam.gui.client.migration.MigrationEventPanel;
import de.dorrora.sesam.gui.client.migration.MigrationMethods;
import de.dorrora.sesam.gui.client.migration.MigrationTaskData;
import de.dorrora.sesam.gui.client.panel.acl.ACLPanel;
import de.dorrora.sesam.gui.client.panel.acl.IACLPanelContainer;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.model.Calendars;
import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.NewdayEvents;
import de.dorrora.sesam.model.ReplicationTypes;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.Terms;
import de.dorrora.sesam.model.core.interfaces.IAclEntity;
import de.dorrora.sesam.model.type.MediaPoolType;
import de.dorrora.sesam.model.type.SepPermissionType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.swing.CaretShifter;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.components.SepComboBoxNew;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.models.LabelComboBoxModel;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import org.apache.commons.lang3.StringUtils;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.common.utils.SEPUtils;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaTypes;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.type.Cfdi;
import de.dorrora.sesam.model.type.OnlineFlag;
import de.dorrora.sesam.restapi.core.filter.TasksFilter;
import javax.swing.JComponent;
import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.gui.client.commands.AbstractCommandsComponentTreeTableRow;
import de.dorrora.sesam.gui.client.migration.ValueChangedListener;
import de.dorrora.sesam.gui.common.ExpertModes;
import de.dorrora.sesam.model.Commands;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.DataStoreTypes;
import de.dorrora.sesam.restapi.core.filter.EventsFilter;
import de.dorrora.sesam.restapi.dao.MediaPoolsDao;
import de.dorrora.swing.LimitedStringControlDocument;
import de.dorrora.swing.MediaPoolsComboBoxTooltipRenderer;
import java.util.Optional;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.Strings;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.type.MigrationCfdiType;
import de.dorrora.swing.TimedJOptionPane;
import java.util.ArrayList;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import de.dorrora.sesam.gui.client.migration.MigrationData;
import de.dorrora.sesam.model.ResultLbls;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.type.CfdiType;
import de.dorrora.sesam.model.type.EventType;
import de.dorrora.sesam.model.type.ReferenceType;
import de.dorrora.swing.models.StringComboBoxModel;
import de.dorrora.sesam.gui.client.mediaaction.MediaActionHandler;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.type.CheckFlagType;
import de.dorrora.sesam.model.type.HwDriveAccessMode;
import de.dorrora.swing.SepComboBox;
import java.util.Collections;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.stream.Collectors;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.model.CalendarEvents;
import de.dorrora.sesam.restapi.core.filter.CalendarEventsFilter;
import de.dorrora.sesam.restapi.core.filter.SchedulesFilter;
import de.dorrora.sesam.restapi.core.terms.TermCalculator;
import java.awt.Component;
import java.util.Calendar;
import javax.swing.UIManager;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.model.type.AccessMode;
import de.dorrora.sesam.model.type.SesamVersion;
import de.dorrora.sesam.restapi.core.filter.MediaFilter;
import de.dorrora.sesam.restapi.dao.SchedulesDao;
import java.awt.BorderLayout;
import java.awt.Cursor;
import javax.swing.JButton;
import lombok.Generated;

/**
 * Dialog for schedules and their media and task events; each new... method sets up the tabs and
 * defaults for one dialog type.
 */
/**
 * Dialog for creating, editing and starting schedule events; dialogType decides which tabs and
 * fields are built.
 */
/**
 * Dialog that shows one schedule event. Each tab fill loads the event for selectedID through data
 * access and copies its fields into the tab's panel.
 */
/**
 *
 * Schedule dialog Calendar management
 *
 */
/**
 * Dialog for creating or editing a schedule or a scheduled event; dialogType decides which tabs
 * are shown and how they are filled.
 */
@SuppressWarnings({ "serial", "nls" })
public class ScheduleDialog extends JDialog implements IACLPanelContainer {

	private static final long serialVersionUID = 6120152786156825069L;
	/**
	 * Schedule names are limited to 30 characters.
	 */
	public static final int MAX_SCHEDULE_NAME_LENGTH = 30;

	private final Window parent;

	private JPanel jContentPane;
	private JPanel panelMain;
	/** a panel that holds basic schedule criteria. */
	private SchedulePanel schedulePanel;
	/**
	 * When true, the task list of a new task event leaves out external tasks (setExtern(false)).
	 */
	boolean isEventHasSchedule = true;
	private TaskEventPanel taskEventPanel;
	private MediaEventPanel mediaEventPanel;
	private CommandSettingsPanel cmdSettingsPanel;
	private MigrationEventPanel migrationTaskPanel;
	private MigrationEventPanel migrationEventPanel;
	private NewdayEventPanel newdayEventPanel;
	private DefaultButtonPanel buttonPanel;
	private NextExecPanel nextExecPanel;
	private RestoreTaskEventPanel restoreTaskEventPanel;
	private final ACLPanel aclPanel = new ACLPanel(this);
	private JTabbedPane tabbedPane;

	// Created empty on first access. setSchedule may replace it with null, and the next get then
	// creates a new one.
	private Schedules _schedule; // save the passed schedule
	private CommandEvents commandEvent;
	/** the newday event */
	private NewdayEvents newdayEvent;
	/** the restore event */
	private RestoreEvents restoreEvent;
	/** the task event */
	private TaskEvents taskEvent;
	private Terms term;
	private MediapoolsEvents mediapoolsEvent;
	private MigrationEventData migrationEventData;
                                                   // current Event
	private MigrationTaskData migrationTaskData;
	private MigrationMethods migrationEventMethods;
	private MigrationMethods migrationTaskMethods;
	private LocalDBConns connection;


	private ScheduleCalculator scheduleCalculator;
	private ScheduleInitializer scheduleInitializer;

	/** logger. */
	private final ContextLogger logger = new ContextLogger(getClass());

	boolean isDefined; // schedule has valid cycle
    /**
     * The showing flags are set by the matching setup method for the event kind shown.
     */
	boolean isFillDialogFinished;
	private boolean dayOffset;
	boolean useUserDefScheduDialog = true;
	boolean mustScheduleTableUpdate;
	boolean mustTableUpdate;
	private boolean newlyCalculated; // schedule is calculated/changed
	private boolean recalculate = true;
	boolean showingCommandEventTab;
	/** showingMediaEventTab. */
	boolean showingMediaEventTab;
	boolean showingMigrationEventTabs;
	boolean showingNewdayEventTab;
	boolean showingRestoreEventTab;
	/** showingTaskEventTab. */
	boolean showingTaskEventTab;

	/**
	 * indicates that the event is started immediately
	 */
	private final boolean immediateStart;

	/**
	 * indicates that the dialog is opened from the commands view
	 */
	private final boolean commandsView;
	private boolean usingSuppressColumn;

	/** _defaultMediaPool. */
	private String _defaultMediaPool;
	private String currentScheduleName;
	/**
	 * Default start time is midnight.
	 */
	private final Date defaultStart = HumanDate.toDate("00:00");

	/** dialogType. */
	private final ScheduleDialogTypes dialogType;

	private String memSchedule = "";
	/** sTitle. */
	private final String sTitle; // dialog opened for this title

	Long selectedID;
	private final Object selectedObject; // event for which dialog is opened
	private final String selectedIconName; // event for which dialog is opened
	/** selectedItemName. */
	private String selectedItemName; // new scheduled event name
	/**
	 * Immediately started migration events get priority "0", others "1".
	 */
	private final String DEFAULT_MIGRATION_EVENT_PRIORITY_FOR_IMMEDIATE_START = "0";
	private final String DEFAULT_MIGRATION_EVENT_PRIORITY = "1";
	final String gNewSchedule = I18n.get("ScheduleDialog.NewSchedule");
	// Localized label that serves both as a combo entry and as a marker for "no schedule".
	// setCurrentScheduleName turns it into a null name.
	final String LBL_WITHOUT_SCHEDULE = I18n.get("Label.WithoutSchedule");
	/** Label of the entry that selects the oldest medium. */
	static final String GETOLDEST = I18n.get("ScheduleDialog.AccGetoldest");
	/** Selected saveset identifier or primary key of the migration table. */
	private String selectedPK; // pk of schedule to delete from DB

	public static final int ACTION_INIT = 0;
	public static final int ACTION_CLOSE_TAPE = 1;
	public static final int ACTION_READ_CHECK = 2;
	public static final int ACTION_ARCHIV_ADJUSTMENT = 3;
	public static final int ACTION_IMPORT = 4;
	/**
	 * -3600000 ms is -1 hour.
	 */
	static final long NO_DURATION = -3600000; // in milliseconds = -1 hour

	private final ScheduleDialog dialogInstance;

    /**
     * Defaults to true; starting a migration enables OK only while it holds.
     */
	private boolean canWrite = true;
	public boolean changeCbAbsFlag;
	/** flag, whether no further executions are scheduled */
	private boolean noFurtherExecutionsScheduled;
	private final ScheduleDialogItemListener itemListener;

	/**
	 * Creates the dialog in the form the older tree views open it: the event or schedule is named
	 * by its icon, item and id; the tree panel is not used.
	 */
	public ScheduleDialog(final Window parent, final String sTitle, final ScheduleDialogTypes dialogType,
			final String selectedObjectIcon, final String selectedItem, final Long selectedID,
			final TreePanel treePanel, final LocalDBConns connection) {
		this(parent, sTitle, dialogType, selectedObjectIcon, selectedItem, selectedID, treePanel, connection, false);
	}

	/**
	 * The form of the oldest tree views: the dialog type by its name (e.g. "scheduleNew" for
	 * SCHEDULE_NEW), the id as text; the tree panel is not used.
	 */
	public ScheduleDialog(final Window parent, final String sTitle, final String dialogType,
			final String selectedObjectIcon, final String selectedItem, final String selectedID,
			final TabTree treePanel, final LocalDBConns connection) {
		this(parent, sTitle, ScheduleDialogTypes.valueOf(dialogType.replaceAll("([A-Z])", "_$1").toUpperCase()),
				selectedObjectIcon, selectedItem, SEPUtils.toLong(selectedID), (TreePanel) null, connection);
	}

	/**
	 * As above, with the immediate start flag.
	 */
	public ScheduleDialog(final Window parent, final String sTitle, final ScheduleDialogTypes dialogType,
			final String selectedObjectIcon, final String selectedItem, final Long selectedID,
			final TreePanel treePanel, final LocalDBConns connection, final boolean immediateStart) {
		this(parent, sTitle, dialogType, null, selectedObjectIcon, selectedItem, selectedID, null, connection,
				immediateStart, false);
	}

	/**
	 * Creates the dialog for the given dialog type.
	 * @param selectedObjectIcon
	 * @param selectedID
	 * @param selectedItem
	 */
	public ScheduleDialog(final Window parent, final String sTitle, final ScheduleDialogTypes dialogType,
			final Object selectedObject, final String selectedObjectIcon,
			final String selectedItem, final Long selectedID, final String pk,
			final LocalDBConns connection, final boolean immediateStart,
			final boolean commandsView) {
		super(parent);

		dialogInstance = this;

		assert dialogType != null;
		this.dialogType = dialogType;
		this.parent = parent;
		this.selectedObject = selectedObject;
		this.selectedIconName = selectedObjectIcon;
		this.selectedItemName = selectedItem;
		this.selectedID = selectedID;
		selectedPK = pk;

		assert connection != null;
		setConnection(connection);
		aclPanel.setConnection(connection);

		this.immediateStart = immediateStart;
		this.commandsView = commandsView;
		this.sTitle = sTitle;
		// Server Name in Dialog Titel >>
		if (ServerConnectionManager.isNoMasterMode()) {
			setTitle(sTitle);
		} else {
			setTitle(sTitle + I18n.get("ScheduleDialog.Title.Server", connection.getServerName()));
		}
		// << Server Name in Dialog Titel
		setName(sTitle);
		// The event counts as unscheduled when its icon is "schedule_without" or its item is the
		// localized "without schedule" label; most schedule handling below runs only for scheduled
		// events.
		isEventHasSchedule = !"schedule_without".equals(selectedObjectIcon) && !LBL_WITHOUT_SCHEDULE.equals(selectedItem);


		initialize(); // initialize graphic panels
		customInit(); // init custom variables
		// Any dialog type whose name contains "_PROP" gets the schedule tab even for an
		// unscheduled event, so property dialogs always show it.
		if (isEventHasSchedule || dialogType.name().toUpperCase().endsWith("_PROP")
				|| dialogType.name().toUpperCase().contains("_PROP")) {
			JScrollPane pane = wrapInScrollPane(getSchedulePanel());
			getTabbedPane().add(pane, I18n.get("Label.Schedule"));
			setCurrentScheduleName(selectedItem);
		}
		setDayOffset(true);

		// set the spinner models for the relative offsets and sub intervals
		if (isDayOffset()) {
			getBaseTabbedPane().getMonthlyPanel().getMonthlyRelOffsetAdjuster().setEnabled(true);
			SpinnerNumberModel monthlyRelOffsetModel = new SpinnerNumberModel(Integer.valueOf(0), Integer.valueOf(-9),
					Integer.valueOf(99), Integer.valueOf(1));
			getBaseTabbedPane().getMonthlyPanel().getMonthlyRelOffsetAdjuster().setModel(monthlyRelOffsetModel);
			getBaseTabbedPane().getYearlyPanel().getYearlyRelOffsetAdjuster().setEnabled(true);
			SpinnerNumberModel yearlyRelOffsetModel = new SpinnerNumberModel(Integer.valueOf(0), Integer.valueOf(-9),
					Integer.valueOf(99), Integer.valueOf(1));
			getBaseTabbedPane().getYearlyPanel().getYearlyRelOffsetAdjuster().setModel(yearlyRelOffsetModel);
			SpinnerNumberModel subMinModel = new SpinnerNumberModel(Integer.valueOf(1), Integer.valueOf(1), Integer.valueOf(999), Integer.valueOf(1));
			getSchedulePanel().getSubMinutesAdjuster().setModel(subMinModel);
			SpinnerNumberModel subHourModel = new SpinnerNumberModel(Integer.valueOf(1), Integer.valueOf(1), Integer.valueOf(999), Integer.valueOf(1));
			getSchedulePanel().getSubHoursAdjuster().setModel(subHourModel);
		}
		setSuppress();

		showSpinnerEndLifeTime(true);

		// hide the duration checkbox if a null duration is not enabled
		boolean enabled = DefaultsAccess.getEnableNullDuration(getConnection());
		if (!enabled) {
			getSchedulePanel().getCBActivateDuration().setVisible(false);
			getSchedulePanel().getCBActivateDuration().setSelected(true); // keep the invisible checkbox true
		}

		switch (dialogType) {
			case COMMAND_NEW:
				getButtonPanel().getButtonDelete().setVisible(false);
				newDialogForCommand();
				break;
			case COMMAND_PROP:
				propDialogForCommand();
				break;
			case MEDIAPOOLS_NEW:
				_defaultMediaPool = ScheduleMethods.readDefaultMediaPool(getDataAccess());
				getButtonPanel().getButtonDelete().setVisible(false);
				newDialogForMediapools();
				break;
			case MEDIAPOOLS_NEW_COMPONENT:
				_defaultMediaPool = ScheduleMethods.readDefaultMediaPool(getDataAccess());
				getButtonPanel().getButtonDelete().setVisible(false);
				newComponentDialogForMediapools();
				break;
			case MEDIAPOOLS_PROP:
			case MEDIAPOOLS_PROP_COMPONENT:
				_defaultMediaPool = ScheduleMethods.readDefaultMediaPool(getDataAccess());
				propDialogForMediapools();
				break;
			case MIGRATE_MEDIA:
				startDialogForMigrateMedia();
				break;
			case MIGRATE_SAVESET:
				startDialogForMigrateSaveset();
				break;
			case MIGRATE_SAVESET_GROUP:
				startDialogForMigrateSaveset();
				break;
			case MIGRATION_NEW:
			case REPLICATION_NEW:
				getButtonPanel().getButtonDelete().setVisible(false);
				newDialogForMigration();
				getMigrationEventPanel().getTextFieldMigrationTask().setVisible(false);
				getMigrationEventPanel().getComboBoxMigrationTaskNames().setVisible(true);
				getMigrationEventPanel().getCheckBoxSubmit().setVisible(true);
				if (getMigrationEventPanel().getComboBoxMigrationTaskNames().getSelected() == null) {
					String message = I18n.get("ScheduleDialog.Message.NoMigrationTasksAreDefined",
							ScheduleDialogTypes.REPLICATION_NEW.equals(dialogType) ? 1 : 0);
					String title = I18n.get("ScheduleDialog.Title.CreateMigrationeventFailed",
							ScheduleDialogTypes.REPLICATION_NEW.equals(dialogType) ? 1 : 0);
					JXOptionPane.showMessageDialog(this, message, title,
							JOptionPane.ERROR_MESSAGE);
					// Disposal is deferred so the constructor can finish first; the code below
					// still runs with no task selected.
					SwingUtilities.invokeLater(this::doDisposeAction);
				}
				SepComboBoxNew<MigrationTasks> cb = getMigrationEventPanel().getComboBoxMigrationTaskNames();
				ReplicationTypes replicationType;
				if (cb.getSelected() == null) {
					// With no task selected, this fallback type still lets the filter and target
					// panels be switched.
					replicationType = new ReplicationTypes("SEP Migration");
				} else {
					replicationType = cb.getSelected().getReplicationType();
				}
				migrationEventMethods.switchFilterPanel(migrationEventPanel, replicationType.isAnyReplication());
				migrationEventMethods.switchTargetParameter(migrationEventPanel, replicationType.isAnyReplication());

				setupComboBoxMigrationTaskNamesListener();

				break;
			case MIGRATION_PROP:
			case REPLICATION_PROP:
				propDialogForMigration();

				MigrationTasks mTask = getMigrationEventPanel().getComboBoxMigrationTaskNames().getSelected();
				switchFilterEventPanel(mTask);
				break;
			case MIGRATION_START:
				newDialogForSchedule();
				startDialogForMigration();

				// An immediate start needs no recurrence, so the cycle tabs are hidden.
				getBaseTabbedPane().setVisible(false);
				getSchedulePanel().setupFieldsForImmediateStart();

				// A passed task name fixes the task; without one the user may pick it.
				if (selectedItem != null) { // a given migration task name is fixed, otherwise it can be chosen
					getMigrationEventPanel().getComboBoxMigrationTaskNames().setEnabled(false);
				}
				getMigrationEventData().setChanged(true);

				mTask = getMigrationEventPanel().getComboBoxMigrationTaskNames().getSelected();
				switchFilterEventPanel(mTask);
				break;
			case REPLICATION_START:
				startDialogForReplication();
				getMigrationEventData().setChanged(true);
				break;
			case NEWDAY_NEW:
				getButtonPanel().getButtonDelete().setVisible(false);
				newDialogForNewday();
				break;
			case NEWDAY_PROP:
				propDialogForNewday();
				break;
			case RESTORE_NEW:
				getButtonPanel().getButtonDelete().setVisible(false);
				newDialogForRestore();
				break;
			case RESTORE_PROP:
				propDialogForRestore();
				break;
			case SCHEDULE_NEW:
				getButtonPanel().getButtonDelete().setVisible(false);
				newDialogForSchedule();
				break;
			case SCHEDULE_PROP:
				propDialogForSchedule();
				// The permissions tab is added only to schedule property dialogs, and only when
				// GUI ACLs are enabled and the user is a superuser.
				if (connection.getAccess().getSystemSettings().getEnableGuiACL() && LocalGuiSettings.get().hasPermissionType(SepPermissionType.SUPER_USER)) {
					tabbedPane.addTab(I18n.get("Label.Permissions"), aclPanel);
				}
				break;
			case TASK_NEW:
				_defaultMediaPool = ScheduleMethods.readDefaultMediaPool(getDataAccess());
				getButtonPanel().getButtonDelete().setVisible(false);
				newDialogForTask();
				break;
			case TASK_NEW_AUFTRAG:
				_defaultMediaPool = ScheduleMethods.readDefaultMediaPool(getDataAccess());
				getButtonPanel().getButtonDelete().setVisible(false);
				newAuftragDialogForTask();
				break;
			case TASK_PROP:
				_defaultMediaPool = ScheduleMethods.readDefaultMediaPool(getDataAccess());
				propDialogForTask();
				break;
			case TASK_PROP_AUFTRAG:
				_defaultMediaPool = ScheduleMethods.readDefaultMediaPool(getDataAccess());
				propAuftragDialogForTask();
				break;
			default:
		}

		//Mediapools
		// a) fillPoolNamesArchivingAdjustment
		// b) fillMedienPoolCB
		if (showingMediaEventTab) {
			fillArchivAdjustPools();
			fillMedienPoolCB();

			// get rid of the loading label
			if (dialogType.equals(ScheduleDialogTypes.MEDIAPOOLS_NEW) || dialogType.equals(ScheduleDialogTypes.MEDIAPOOLS_NEW_COMPONENT)) {
				getMediaEventPanel().hideLoader();
			}
		}

		if (isEventHasSchedule) {
			try {
				// If the ACL lookup throws, canWrite keeps its earlier value, which starts as
				// true.
				canWrite = getDataAccess().getAclsDao().canWrite((IAclEntity) getEntity(), getObjectOrigin());
			} catch (ServiceException e1) {}
			// Users without ADMIN permission always get a read-only dialog, whatever the ACL says.
			if (canWrite && LocalGuiSettings.get().hasNotPermissionType(SepPermissionType.ADMIN)) {
				canWrite = false;
			}
			BaseTabbedPaneMethods.switchEditableObjects(this);
			updateUserDefinedCalendarsCB(StringUtils.isNotBlank(getSchedule().getCalendarUuid()) ? new Calendars(getSchedule().getCalendarUuid()) : null);
		}
		// The flag is set before fillNextExec so that the next-execution calculation sees a
		// completely filled dialog.
		isFillDialogFinished = true;
		fillNextExec();

		// Only an entity that already has a primary key has ACL entries to show.
		if (getEntity() != null && getEntity().getPK() != null) {
			aclPanel.fillPanel();
		}

		// These listeners are created only after the fields are filled, so changes made while
		// filling happen before they exist.
		new BaseTabbedPaneChangeListener(this);

		itemListener = new ScheduleDialogItemListener(this);

		if (!DefaultsAccess.getMediaReadCheckOption(connection)) {
			getMediaEventPanel().getRbReadCheck().setEnabled(false);
		}

		// End date and lifetime stay editable only while their checkbox is selected and the
		// schedule is not locked.
		getSchedulePanel().getEndDateComboBox().setEnabled(getSchedulePanel().getUseEndCheckBox().isSelected() && !getSchedulePanel().getChckbxLocked().isSelected());
		getSchedulePanel().getLifeTimeAdjuster().setEnabled(getSchedulePanel().getUseLifeTimeCheckBox().isSelected() && !getSchedulePanel().getChckbxLocked().isSelected());
	}

	/**
	 * initialize content pane
	 */
	private void initialize() {
		assert dialogType != null;
		// Minimum size 880x840, passed through UIFactory.verifyDimension.
		setMinimumSize(UIFactory.verifyDimension(new Dimension(880, 840)));
		setContentPane(getJContentPane());
	}

	/**
	 * connect listeners
	 */
	private void customInit() {
		// Modal for the whole application, so other windows are blocked while the dialog is open.
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		getButtonPanel().getButtonCreateNew().setVisible(false);
		getButtonPanel().getButtonApply().setVisible(false);
		getSchedulePanel().getLblResultingLifeTime().setVisible(false);
		getSchedulePanel().getLblCalculateDateLifeEndTime().setVisible(false);

		new ButtonActionListener(this);
		new ScheduleDialogActionListener(this);
		new ScheduleDialogWindowAdapter(this);
		new ScheduleDialogCaretListener(this);
		new ScheduleDialogChangeListener(this);

		addCaretPositionCorrectors();
		// Centering comes after the content pane is set, so the dialog's size is already known.
		Placer.centerScreen(this);
	}

	private void setupComboBoxMigrationTaskNamesListener() {
		getMigrationEventPanel().getComboBoxMigrationTaskNames().addItemListener(event -> {
			// Changing the selection fires both DESELECTED and SELECTED; only the newly selected
			// task is handled.
			if (event.getStateChange() == ItemEvent.SELECTED) {
				MigrationTasks mTask = getMigrationEventPanel().getComboBoxMigrationTaskNames().getItem(event);
				handleTaskNameUpdate(mTask);
				switch (getDialogType()) {
				case REPLICATION_NEW:
				case MIGRATION_PROP:
				case REPLICATION_PROP:

					switchFilterEventPanel(mTask);
					break;
				case MIGRATION_NEW:
				case MIGRATION_START:

					switchFilterEventPanel(mTask);
					break;
				default:
					break;
				}
			}
		});
	}

	private void switchFilterEventPanel(final MigrationTasks mTask) {
		// A missing task or a missing replication type is treated as migration, not replication.
		boolean replication = mTask != null && mTask.getReplicationType() != null && mTask.getReplicationType().isAnyReplication();
		if (replication) {
			// OK is re-enabled for replication tasks, but never beyond the current write
			// permission.
			getOk().setEnabled(canWrite); // enable if it was pressed before...
		}
		// The migration methods and panel exist only for migration or replication dialogs.
		if (migrationEventMethods != null && migrationEventPanel != null) {
			migrationEventMethods.switchFilterPanel(migrationEventPanel, replication);
			migrationEventMethods.switchTargetParameter(migrationEventPanel, replication);
		}
	}

	/*
	 * keep the caret of the spinner text fields off the separator characters
	 */
	private void addCaretPositionCorrectors() {
		JSpinner.DateEditor startEditor = (JSpinner.DateEditor) getSchedulePanel().getStartTimeAdjuster().getEditor();
		// The caret skips ':' in the start time field; the other fields also skip the space and
		// every character of the localized days label.
		CaretShifter.createShifter(startEditor.getTextField(), new char[] { ':' }, -1);

		JSpinner.DateEditor durationEditor = (JSpinner.DateEditor) getSchedulePanel().getDurationAdjuster().getEditor();
		String s = ": " + I18n.get("Label.Days");
		char[] invalidChars = s.toCharArray();
		CaretShifter.createShifter(durationEditor.getTextField(), invalidChars, -1);

		JSpinner.DateEditor endTimeEditor = (JSpinner.DateEditor) getSchedulePanel().getEndTimeAdjuster().getEditor();
		s = ": " + I18n.get("Label.Days");
		invalidChars = s.toCharArray();
		CaretShifter.createShifter(endTimeEditor.getTextField(), invalidChars, -1);

		JSpinner.DateEditor lifeTimeEditor = (JSpinner.DateEditor) getSchedulePanel().getLifeTimeAdjuster().getEditor();
		s = ": " + I18n.get("Label.Days");
		invalidChars = s.toCharArray();
		CaretShifter.createShifter(lifeTimeEditor.getTextField(), invalidChars, -1);
	}

	/**
	 * Fill the media pool combo box and set its selection.
	 */
	private void fillMedienPoolCB() {
		LabelComboBoxModel<MediaPools> mediaPoolsModel = getMediaEventPanel().getCbMediaPool().model();
		// The flag is false only while archive adjustment is selected.
		List<MediaPools> pools = getDataAccess().getDataStoreFreeMediaPoolNames(!getMediaEventPanel().getRbArchivAdjustment().isSelected());

		if (pools != null) {
			ListIterator<MediaPools> iterator = pools.listIterator();
			while (iterator.hasNext()) {
				MediaPools pool = iterator.next();
				// Clone pools are never offered; removing through the iterator avoids a
				// ConcurrentModificationException.
				if (MediaPoolType.CLONE.equals(pool.getType())) {
					iterator.remove();
				}
			}
		}

		mediaPoolsModel.setItems(pools);

		// The default pool is preselected only for a new media event and only when it is in the
		// filtered list.
		if (StringUtils.isNotBlank(_defaultMediaPool) && mediaPoolsModel.contains(_defaultMediaPool) && ScheduleDialogTypes.MEDIAPOOLS_NEW.equals(dialogType)) {
			mediaPoolsModel.setSelectedItem(_defaultMediaPool);
		} else {
			// Without a media event there is nothing to preselect, so the model keeps its own
			// default selection.
			if (getMediapoolsEvent() == null) {
				return;
			}
			MediaPools pool = null;
			if (StringUtils.isNotBlank(getMediapoolsEvent().getPoolName())) {
				pool = getDataAccess().getMediaPool(getMediapoolsEvent().getPoolName());
			}
			// A blank pool name or an unknown pool falls back to the first list entry.
			if (pool == null) {
				mediaPoolsModel.setSelectedItem(mediaPoolsModel.getFirst());
			} else {
				mediaPoolsModel.setSelectedItem(pool);
			}
		}
	}

	/**
	 * Fills loader, media type, media pool and drive selections of the media event panel.
	 */
	private void fillArchivAdjustPools() {
		// Loaders come first because media types, pools and drives all depend on the selected
		// loader.
		List<HwLoaders> loaderNums = getDataAccess().getHwLoaders();
		getMediaEventPanel().getCbLoader().setItems(loaderNums);

		// only in mediapools-edit dialog
		if (!this.dialogType.equals(ScheduleDialogTypes.MEDIAPOOLS_NEW)) {
			// This must run before the loader selection is read below. For every dialog type
			// except MEDIAPOOLS_NEW it preselects the stored values.
			selectValuesForArchivAdjustTab();
		}
		// With no loader selected, media type, pool and drive selections are left as they were.
		if (getMediaEventPanel().getCbLoader().getSelected() == null) {
			return;
		}
		// fill media types (type)
		HwLoaders loader = getMediaEventPanel().getCbLoader().getSelected();
		List<MediaTypes> mediaTypes = getDataAccess().getMediaTypeByHwLoadersNum(loader.getId());
		getMediaEventPanel().getCbMediaType().setItems(mediaTypes);
		if (!getMediaEventPanel().getCbMediaType().isEmpty()) {
			getMediaEventPanel().getCbMediaType().setSelectedIndex(0);
		}

		// mediapool is dependent on loader
		List<MediaPools> models = null;
		try {
			models = connection.getAccess().getMediaPoolsDao().getByLoader(loader.getId());
		} catch (ServiceException e) {
			// The error is reported and filling continues, so the pool combo gets null as its item
			// list.
			ExceptionHandler.handleException(e);
		}
		// Remove Clone Pools from model
		if (models != null) {
			// Clone pools are removed in place through the iterator, so the list is changed during
			// iteration without a ConcurrentModificationException.
			ListIterator<MediaPools> iterator = models.listIterator();
			while (iterator.hasNext()) {
				MediaPools pool = iterator.next();
				if (MediaPoolType.CLONE.equals(pool.getType())) {
					iterator.remove();
				}
			}
		}
		getMediaEventPanel().getCbMediaPool().setItems(models);
		if (!getMediaEventPanel().getCbMediaPool().isEmpty()) {
			/* Versuche zunaechst MediaPool ueber den Poolnamen des Events aufzuloesen. */
			MediaPools data = null;
			// The event's own pool is preferred. If its name is blank or cannot be resolved, the
			// first pool in the combo is selected.
			if (StringUtils.isNotBlank(getMediapoolsEvent().getPoolName())) {
				data = getDataAccess().getMediaPool(getMediapoolsEvent().getPoolName());
			}
			if (data != null) {
				getMediaEventPanel().getCbMediaPool().setSelectedItem(data);
			} else {
				getMediaEventPanel().getCbMediaPool()
						.setSelectedItem((MediaPools)getMediaEventPanel().getCbMediaPool().model().firstElement());
			}
		}

		MediaPools pool = getMediaEventPanel().getCbMediaPool().getSelected();
		// If no pool is selected, the first of all media pools is used, even one not tied to this
		// loader, so a drive group can still be shown. If there are no pools at all, drives are
		// left untouched.
		if (pool == null) {
			List<MediaPools> pools = getDataAccess().getAllMediaPools();
			if (pools != null && !pools.isEmpty()) {
				pool = pools.get(0);
			}
			if (pool == null) {
				return;
			}
		}

		List<HwDrives> driveNums = null;
		// If the pool has no drive group, the drive items are not replaced and only the blank
		// entry below is added.
		DriveGroups driveGroup = getDataAccess().getDriveGroupByGrpId(pool.getDriveGroupId());
		if (driveGroup != null) {
			getMediaEventPanel().getTfDriveGroup().setText(driveGroup.getName());

			// Drive is dependent on DriveGroup
			driveNums = driveGroup.getDrives();
			// A drive group without drives ends here, before the blank entry is added.
			if (driveNums == null || driveNums.isEmpty()) {
				return;
			}
			getMediaEventPanel().getCbDrive().setItems(driveNums);
		}
		// Adds an empty HwDrives with an empty label, so that "no drive" can be chosen.
		getMediaEventPanel().getCbDrive().model().addDeselectEntry(new HwDrives(), "");

		// The group's first real drive is preselected, not the blank entry.
		if (!getMediaEventPanel().getCbDrive().isEmpty() && driveNums != null && !driveNums.isEmpty()) {
			getMediaEventPanel().getCbDrive().setSelectedItem(driveNums.get(0));
		}
	}

	/**
	 * Prepares the dialog for creating a new schedule.
	 */
	private void newDialogForSchedule() {
		String method = "newDialogForSchedule";
		logger.debug(method, "ScheduleDialog.scheduleNewDialog()");

		fillScheduleCB();

		activateScheduleTextField();
		getSchedulePanel().getScheduleTextField().setEditable(true);
		// Starts from an empty Schedules and an empty name, which the user types into the text
		// field.
		setSchedule(new Schedules());
		setCurrentScheduleName("");

		// Begin and end both start at today. End stays disabled until enabled elsewhere.
		Date d = today();
		getSchedulePanel().getBeginDateComboBox().setDate(d);
		getSchedulePanel().getBeginDateComboBox().setEnabled(true);
		getSchedulePanel().getBeginDateComboBox().setEditable(true);
		getSchedulePanel().getEndDateComboBox().setDate(d);
		getSchedulePanel().getEndDateComboBox().setEnabled(false);
		getSchedulePanel().getEndDateComboBox().setEditable(true);
		getSchedulePanel().getStartLabel().setEnabled(false);
		getSchedulePanel().getUseEndCheckBox().setEnabled(false);
		// Begin and end limit each other only when the end date is already in use.
		if (getSchedulePanel().getUseEndCheckBox().isSelected()) {
			getSchedulePanel().getEndDateComboBox().getDateModel().setMinDate(getSchedulePanel().getBeginDateComboBox().getCalendar());
			getSchedulePanel().getBeginDateComboBox().getDateModel().setMaxDate(getSchedulePanel().getEndDateComboBox().getCalendar());
		}
		getSchedulePanel().getChckbxLocked().setSelected(false);
		getSchedulePanel().getStartTimeAdjuster().setEnabled(true);
		getSchedulePanel().getDurationAdjuster().setEnabled(true);
		showSpinnerEndLifeTime(false);
		getSchedulePanel().getStartTimeAdjuster().setValue(d);
		// The default duration comes from the server's system settings.
		Date dDur = HumanDate.getTime(getDataAccess().getSystemSettings().getDefaultDuration());
		getSchedulePanel().getDurationAdjuster().setValue(dDur);
		Date eTime = null;
		// If no default life time is stored, 4 * 24 * 60 = 5760 minutes (four days) is used.
		Long lValue = DefaultsAccess.getScheduleLifeTime(getConnection());
		if (lValue != null) {
			eTime = HumanDate.getTimeByMinutes(lValue.longValue());
		} else {
			eTime = HumanDate.getTimeByMinutes(4 * 24 * 60L);
		}
		getSchedulePanel().getLifeTimeAdjuster().setValue(eTime);
		// 24 * 60 = 1440 minutes, i.e. a full day.
		getSchedulePanel().getEndTimeAdjuster().setValue(HumanDate.getTimeByMinutes(24 * 60L));
		getBaseTabbedPane().setSelectedComponent(getBaseTabbedPane().getOncePanel());

		getTaskEventPanel().setAuftragOrGroupButtonVisible(false);

		getSchedulePanel().setVisible(true);
		getMigrationEventPanel().getCheckBoxSubmit().setVisible(true);
	}

	/**
	 * Prepares the dialog for a new media event opened from a component.
	 */
	private void newComponentDialogForMediapools() {
		String method = "newComponentDialogForMediapools";
		logger.debug(method, "ScheduleDialog.mediapoolsNewComponentDialog()");

		showingMediaEventTab = true;
		JScrollPane pane = wrapInScrollPane(getMediaEventPanel());
		getTabbedPane().add(pane, I18n.get("Label.Parameter"));
		getTabbedPane().setSelectedComponent(pane);

		fillScheduleCB();
		// Takes over whatever schedule the combo selected after filling; this is null if nothing
		// is selected.
		setCurrentScheduleName((String)getSchedulePanel().getScheduleCB().getSelectedItem());
		getSchedulePanel().getScheduleCB().setVisible(true);
		
		getSchedulePanel().getBeginDateComboBox().setDate(getDataAccess().currentTime());

		fillScheduleTab();
		getMediapoolsEvent().setOwner(LocalGuiSettings.get().getUser());

		LabelComboBoxModel<HwDrives> model = getMediaEventPanel().getCbDrive().model();
		List<HwDrives> drives = getDataAccess().getHwDrives();
		model.setItems(drives);
		if (!model.isEmpty()) {
			model.setFirst();
		}
		// The band label combo is filled for the default pool before its first medium is selected.
		updateBandLabelCB(this._defaultMediaPool);
		getMediaEventPanel().getCbMedia().setFirst();

		List<Media> items = getDataAccess().getAllMedia();
		// A new model is built on every call, so earlier media lists are not kept.
		LabelComboBoxModel<Media> model2 = new LabelComboBoxModel<>();
		model2.setItems(items);
		model2.addDeselectEntry(new Media(), GETOLDEST);
		getMediaEventPanel().setErsatzLabelModel(model2);
		getMediaEventPanel().getErsatzlabelCB().setModel(getMediaEventPanel().getErsatzLabelModel());
		if (!getMediaEventPanel().getErsatzLabelModel().isEmpty()) {
			getMediaEventPanel().getErsatzLabelModel().setSelectedItem(getMediaEventPanel().getErsatzLabelModel().getElementAt(0));
		}

		// Count and priority both start at 1.
		getMediaEventPanel().getAnzahlAdjuster().setValue(1);
		getMediaEventPanel().getPriority().setValue(1);
	}

	/**
	 * Prepares the dialog for a new media event.
	 */
	private void newDialogForMediapools() {
		String method = "newDialogForMediapools";
		logger.debug(method, "ScheduleDialog.mediapoolsNewDialog()");

		showingMediaEventTab = true;
		JScrollPane pane = wrapInScrollPane(getMediaEventPanel());
		getTabbedPane().add(pane, I18n.get("Label.Parameter"));
		getTabbedPane().setSelectedComponent(pane);

		setCurrentScheduleName(selectedItemName);
		activateScheduleTextField();

		fillScheduleTab();
		getMediapoolsEvent().setOwner(LocalGuiSettings.get().getUser());

		LabelComboBoxModel<HwDrives> model = getMediaEventPanel().getCbDrive().model();
		List<HwDrives> drives = getDataAccess().getHwDrives();
		model.setItems(drives);
		if (!model.isEmpty()) {
			model.setFirst();
		}

		updateBandLabelCB(this._defaultMediaPool);

		List<Media> items = getDataAccess().getAllMedia();
		LabelComboBoxModel<Media> model2 = new LabelComboBoxModel<>();
		model2.setItems(items);
		model2.addDeselectEntry(new Media(), GETOLDEST);
		getMediaEventPanel().setErsatzLabelModel(model2);
		getMediaEventPanel().getErsatzlabelCB().setModel(getMediaEventPanel().getErsatzLabelModel());
		if (!getMediaEventPanel().getErsatzLabelModel().isEmpty()) {
			getMediaEventPanel().getErsatzLabelModel().setSelectedItem(getMediaEventPanel().getErsatzLabelModel().getElementAt(0));
		}

		getMediaEventPanel().getAnzahlAdjuster().setValue(1);
		getMediaEventPanel().getPriority().setValue(1);
	}

	/**
	 * Prepares the dialog for a new task event of the task named in the dialog title.
	 */
	private void newAuftragDialogForTask() {
		String method = "newAuftragDialogForTask";
		logger.debug(method, "ScheduleDialog.taskNewAuftragDialog()");

		showingTaskEventTab = true;

		activateScheduleCB();
		fillScheduleCB();
		// Picks the first schedule only if there is one; otherwise the current name is left
		// unchanged.
		if(getSchedulePanel().getScheduleCB().getItemCount() > 0) {
			setCurrentScheduleName(
					(String)getSchedulePanel().getScheduleCB().getItemAt(0));
		}
		
		JScrollPane pane = wrapInScrollPane(getTaskEventPanel());
		getTabbedPane().add(pane, I18n.get("Label.Parameter"));
		getTabbedPane().setSelectedComponent(pane);

		fillScheduleTab();

		getTaskEvent().setOwner(LocalGuiSettings.get().getUser());

		getTaskEventPanel().getTaskAuftragRB().setSelected(true);
		getTaskEventPanel().getTaskAuftragCB().setVisible(true);
		getTaskEventPanel().getTaskAuftragsgruppeCB().setVisible(false);
		getTaskEventPanel().getMigrationTaskLabel().setVisible(true);
		getTaskEventPanel().getMigrationTaskCB().setVisible(true);
		getTaskEventPanel().getFailoverBackupEventLabel().setVisible(true);
		getTaskEventPanel().getFailoverBackupEventsCB().setVisible(true);

		// A task is looked up only for single-task events with a non-blank object. For groups,
		// pools are filled without a task type.
		Tasks task = !Boolean.TRUE.equals(this.getTaskEvent().getGrpFlag()) && StringUtils.isNotBlank(this.getTaskEvent().getObject())
				? this.getDataAccess().getTask(this.getTaskEvent().getObject()) : null;
		this.fillMediaPoolCB(task != null ? task.getType() : null, (List<MediaPools>)null);
		getTaskEventPanel().getTaskFdicCB().setSelectedItem(Cfdi.FULL);

		if (! getTaskEventPanel().getTaskMedienPoolCB().model().isEmpty()) {
			// The memorized pool is reused only if the combo contains it; otherwise the first pool
			// is selected.
			String memorizedMediaPool = getMemorizedMediaPool();
			/* Prüfe ob die memorizedMediaPool im Model vorhanden ist. */
			if (StringUtils.isNotBlank(memorizedMediaPool) && getTaskEventPanel().getTaskMedienPoolCB().model().contains(memorizedMediaPool)) {
				getTaskEventPanel().getTaskMedienPoolCB().model().setSelectedItem(memorizedMediaPool);
			} else {
				getTaskEventPanel().getTaskMedienPoolCB().model().setSelectedItem(getTaskEventPanel().getTaskMedienPoolCB().model().getFirst());
			}
		}

		getTaskEventPanel().getTaskLevelAdjuster().setValue(1);

		// Drive groups, migration tasks and failover events depend on the selected pool, so they
		// are filled after it is chosen.
		TaskEventMethods.fillDriveGrp_and_Interfaces(getTaskEventPanel(), this, (MediaPools)getTaskEventPanel().getTaskMedienPoolCB().model().getSelectedItem());
		TaskEventMethods.fillMigrationTasks(getTaskEventPanel(), this, (MediaPools)getTaskEventPanel().getTaskMedienPoolCB().model().getSelectedItem());
		TaskEventMethods.fillFailoverBackupEvents(getTaskEventPanel(), this, getTaskEvent());

		getTaskEventPanel().setAuftragOrGroupButtonVisible(false);

		// the task name is taken from the dialog title
		String taskName = SEPUtils.scan(sTitle, '\'', 1);
		// The online/offline choice is shown only for a known task whose backup type is neither
		// PATH nor WIN32_UNICODE, with HOT preselected.
		task = getDataAccess().getTask(taskName);
		if (task != null) {
			TaskTypes taskType = task.getType();
			if (taskType != null && taskType.getBackupType() != BackupType.PATH && taskType.getBackupType() != BackupType.WIN32_UNICODE) {
				getTaskEventPanel().getOnoffLabel().setVisible(true);
				getTaskEventPanel().getOnoffCB().setVisible(true);
				getTaskEventPanel().getOnoffCB().setSelectedItem(OnlineFlag.HOT);
			}
		}
	}

	/**
	 * This method replace the inputfield to ComboBox
	 */
	protected void activateScheduleCB() {
		activateScheduleField(true);
	}

	/**
	 * This method replace the ComboBox to Inputfield
	 */
	protected void activateScheduleTextField() {
		activateScheduleField(false);
	}

	/**
	 * activateScheduleField.
	 *
	 * @param useCB a boolean.
	 */
	private void activateScheduleField(final boolean useCB) {
		// Exactly one of text field and combo is visible, each together with its own label.
		getSchedulePanel().getScheduleTfLabel().setVisible(!useCB);
		getSchedulePanel().getScheduleTextField().setVisible(!useCB);
		getSchedulePanel().getScheduleCbLabel().setVisible(useCB);
		getSchedulePanel().getScheduleCB().setVisible(useCB);
	}

	/**
	 * wrapInScrollPane.
	 *
	 * @param c JComponent
	 * @return a {@link JScrollPane} object.
	 */
	private JScrollPane wrapInScrollPane(final JComponent c) {
		// Checked only when assertions are enabled.
		assert c != null;
		return UIFactory.createJScrollPane(c);
	}

	/**
	 * Prepares the dialog for a new task event.
	 */
	private void newDialogForTask() {
		String method = "newDialogForTask";
		logger.debug(method, "ScheduleDialog.taskNewDialog()");

		showingTaskEventTab = true;

		activateScheduleTextField();
		setCurrentScheduleName(selectedItemName);

		JScrollPane pane = wrapInScrollPane(getTaskEventPanel());
		getTabbedPane().add(pane, I18n.get("Label.Parameter"));
		getTabbedPane().setSelectedComponent(pane);

		// New task events start at midnight by default.
		Date dStart = HumanDate.getTime(this.defaultStart);
		getSchedulePanel().getStartTimeAdjuster().setValue(dStart);
		Date dDur = HumanDate.getTime(getDataAccess().getSystemSettings().getDefaultDuration());
		getSchedulePanel().getDurationAdjuster().setValue(dDur);

		fillScheduleTab();

		getTaskEvent().setOwner(LocalGuiSettings.get().getUser());

		getTaskEventPanel().getTaskAuftragRB().setSelected(true);
		getTaskEventPanel().getTaskAuftragCB().setVisible(true);
		getTaskEventPanel().getTaskAuftragsgruppeCB().setVisible(false);
		getTaskEventPanel().getMigrationTaskLabel().setVisible(true);
		getTaskEventPanel().getMigrationTaskCB().setVisible(true);
		getTaskEventPanel().getFailoverBackupEventLabel().setVisible(true);
		getTaskEventPanel().getFailoverBackupEventsCB().setVisible(true);

		getTaskEventPanel().getTaskFdicCB().setSelectedItem(Cfdi.FULL);

		Tasks task = !Boolean.TRUE.equals(this.getTaskEvent().getGrpFlag()) && StringUtils.isNotBlank(this.getTaskEvent().getObject())
				? this.getDataAccess().getTask(this.getTaskEvent().getObject()) : null;
		this.fillMediaPoolCB(task != null ? task.getType() : null, (List<MediaPools>)null);
		if (! getTaskEventPanel().getTaskMedienPoolCB().model().isEmpty()) {
			// A blank default pool falls back to the first entry in the combo.
			if (StringUtils.isBlank(this._defaultMediaPool)) {
				getTaskEventPanel().getTaskMedienPoolCB().model().setFirst();
			} else {
				getTaskEventPanel().getTaskMedienPoolCB().model().setSelectedItem(this._defaultMediaPool);
			}
			// Deferred to the event dispatch thread, so it reads the pool selection after the
			// pending events have been processed.
			SwingUtilities.invokeLater(() -> updateSSDDFlagEnablement(getTaskEventPanel().getTaskMedienPoolCB().getSelected()));

		getTaskEventPanel().getTaskLevelAdjuster().setValue(1);
		TaskEventMethods.fillDriveGrp_and_Interfaces(getTaskEventPanel(), this,
				(MediaPools)getMediaEventPanel().getCbMediaPool().model().getSelectedItem());

		LabelComboBoxModel<Tasks> model = getTaskEventPanel().getTaskAuftragCB().model();
		TasksFilter filter = new TasksFilter();
		// External tasks are filtered out only for events with a schedule.
		if (isEventHasSchedule) {
			filter.setExtern(false);
		}
		model.setItems(getDataAccess().filterTasks(filter));
		if (!model.isEmpty()) {
			model.setFirst();
		}

		TaskTypes type = null;
		// The type comes from the first task. If that task has no type but has a backup type, the
		// type is resolved from the backup type.
		if (model.getFirst() != null) {
			type = model.getFirst().getType();
			if (type == null && model.getFirst().getBackupType() != null) {
				type = getDataAccess().get(model.getFirst().getBackupType());
			}
		}
		fillTaskTypesFdicCB(type);
		// Refills the pools for the selected task's type, replacing the fill done above.
		this.fillMediaPoolCB(getTaskEventPanel().getTaskAuftragCB().getSelected() == null
				? null : getTaskEventPanel().getTaskAuftragCB().getSelected().getType(), (List<MediaPools>)null);
		}

		getTaskEventPanel().getTaskLevelAdjuster().setValue(1);
		TaskEventMethods.fillDriveGrp_and_Interfaces(getTaskEventPanel(), this, (MediaPools)getTaskEventPanel().getTaskMedienPoolCB().model().getSelectedItem());
		TaskEventMethods.fillMigrationTasks(getTaskEventPanel(), this, (MediaPools)getTaskEventPanel().getTaskMedienPoolCB().model().getSelectedItem());
		TaskEventMethods.fillFailoverBackupEvents(getTaskEventPanel(), this, getTaskEvent());

		Clients clients = getTaskEventPanel().getTaskAuftragCB().getSelected() != null ? getTaskEventPanel().getTaskAuftragCB().getSelected().getClient() : null;
		// A client holding only an id, with no name, is reloaded by that id.
		if (clients != null && clients.getId() != null && StringUtils.isBlank(clients.getName())) {
			clients = getDataAccess().getClient(clients.getId());
		}


		LabelComboBoxModel<TaskGroups> tgModel = getTaskEventPanel().getTaskAuftragsgruppeCB().model();
		tgModel.setItems(connection.getAccess().getTaskGroups());
		if (!tgModel.isEmpty()) {
			tgModel.setFirst();
		}

		getTaskEventPanel().setAuftragOrGroupButtonVisible(true);

		getTaskEventPanel().getOnoffLabel().setVisible(true);
		getTaskEventPanel().getOnoffCB().setVisible(true);
		getTaskEventPanel().getOnoffCB().setSelectedItem(OnlineFlag.HOT);

		Cfdi item = getTaskEventPanel().getTaskFdicCB().getSelected();
		// FULL and COPY levels disable the enforce-full controls.
		if (item != null && (item.equals(Cfdi.FULL) || item.equals(Cfdi.COPY))) {
			getTaskEventPanel().getSpinnerEnforceFull().setEnabled(false);
			getTaskEventPanel().getLabelEnforceFull().setEnabled(false);
			getTaskEventPanel().getLabelEnforceFullWhenFailed().setEnabled(false);
		}

		// No drive is preselected.
		getTaskEventPanel().getTaskDriveCB().setSelectedItem(null);

		getTaskEventPanel().setVisibilityByPermissionType();

		// The event name is computed last, once all selections are in place.
		calculateTaskEventName(null);
	}

	/**
	 * Removes from the list, in place, the pools an event may not write to: CLONE and READ pools,
	 * SNAP_NETAPP pools unless the task type is NET_APP, pools on an HPE Cloud Bank data store,
	 * and pools the user cannot write. A list passed in is changed for the caller too. With a null
	 * list, the pools are loaded from the server.
	 */
	protected LabelComboBoxModel<MediaPools> fillMediaPoolCB(final TaskTypes type,
			final List<MediaPools> mediaPools) {
		// The current selection is read before the model is cleared, so it can be selected again
		// after the refill.
		MediaPools origin = getTaskEventPanel().getTaskMedienPoolCB().getSelected();
		LabelComboBoxModel<MediaPools> mediaPoolCBModel = getTaskEventPanel().getTaskMedienPoolCB().model();
		mediaPoolCBModel.clear();
		List<MediaPools> pools = null;
		if (mediaPools == null) {
			pools = connection.getAccess().getMediaPoolsDao().getAllPools("SPARE_", true);
		} else {
			pools = mediaPools;
		}
		if (pools != null) {
			ListIterator<MediaPools> iterator = pools.listIterator();
			while (iterator.hasNext()) {
				MediaPools pool = iterator.next();
				if (MediaPoolType.CLONE.equals(pool.getType()) || MediaPoolType.READ.equals(pool.getType())) {
					iterator.remove();
					continue;
				} else if (MediaPoolType.SNAP_NETAPP.equals(pool.getType())
						&& (type == null || !type.getName().equals(BackupType.NET_APP.getTypeName()))) {
					iterator.remove();
					continue;
				}
				DataStoreTypes dsType = connection.getAccess().getDataStoreType(pool.getDriveGroupId());
				if (dsType != null && dsType.isHPECloudBankStore()) {
					iterator.remove();
					continue;
				}
				boolean canWrite = true;
				// If the ACL check throws, canWrite stays true and the pool stays in the list.
				try {
					canWrite = connection.getAccess().getAclsDao().canWrite(pool, MediaPoolsDao.class.getSimpleName());
				} catch (ServiceException e) {
					// Ignore exception
				}
				if (!canWrite) {
					iterator.remove();
				}
			}
		}
		mediaPoolCBModel.setItems(pools);
		mediaPoolCBModel.setSelectedItem(origin);
		if (getTaskEventPanel().getTaskMedienPoolCB().getRenderer() instanceof MediaPoolsComboBoxTooltipRenderer) {
			((MediaPoolsComboBoxTooltipRenderer) getTaskEventPanel().getTaskMedienPoolCB().getRenderer()).clear();
		}
		// Migration tasks are refilled only when a pool was selected before the refill.
		if (origin != null) {
			TaskEventMethods.fillMigrationTasks(getTaskEventPanel(), this, origin);
		}
		return mediaPoolCBModel;
	}

	/**
	 * Builds the event name as the task or task group name, a hyphen, and the event id. For
	 * example, task "daily" with id 4711 gives "daily-4711". With no task or group it gives
	 * "TaskEvent-4711". The combo item from the event comes before the model's selected item.
	 * taskEvent must not be null.
	 */
	public final void calculateTaskEventName(final ItemEvent event) {
		LabelComboBoxModel<Tasks> model = getTaskEventPanel().getTaskAuftragCB().model();
		LabelComboBoxModel<TaskGroups> tgModel = getTaskEventPanel().getTaskAuftragsgruppeCB().model();
		StringBuilder name = new StringBuilder();
		if (getTaskEventPanel().getTaskAuftragRB().isSelected()) {
			Tasks task = event != null ? getTaskEventPanel().getTaskAuftragCB().getItem(event) : null;
			if (task == null && !model.isEmpty()) {
				task = model.getSelectedItem();
			}
			name.append(task != null ? task.getName() : "");
		} else if (getTaskEventPanel().getTaskAuftragsgruppeRB().isSelected()) {
			TaskGroups taskGroup = event != null ? getTaskEventPanel().getTaskAuftragsgruppeCB().getItem(event) : null;
			if (taskGroup == null && !tgModel.isEmpty()) {
				taskGroup = tgModel.getSelectedItem();
			}
			name.append(taskGroup != null ? taskGroup.getName() : "");
		}
		if (name.isEmpty()) {
			name.append("TaskEvent");
		}
		// The id is stored on taskEvent, so later calls reuse it and the suffix does not change.
		if (taskEvent.getId() == null) {
			taskEvent.setId(DateUtils.getUniqueId());
		}
		if (taskEvent.getId() != null) {
			name.append("-");
			name.append(taskEvent.getId());
		}
		getTaskEventPanel().getNameField().setText(name.toString());
	}

	private void newDialogForRestore() {
		String method = "newDialogForRestore";
		logger.debug(method, "ScheduleDialog.restoreNewDialog()");
		showingRestoreEventTab = true;
		activateScheduleTextField();
		setCurrentScheduleName(selectedItemName);
		JScrollPane pane = wrapInScrollPane(getRestoreTaskEventPanel());
		getTabbedPane().add(pane, I18n.get("Label.Parameter"));
		getTabbedPane().setSelectedComponent(pane);
		getTaskEventPanel().setAuftragOrGroupButtonVisible(false);
		fillScheduleTab();
		getTaskEventPanel().switchTaskParameterBGPanelFields(dialogType);
		fillDriveCBModelRestoreTaskEvent(null);
		// A new restore event is owned by the user currently logged in to the GUI.
		setRestoreEvent(new RestoreEvents());
		getRestoreEvent().setOwner(LocalGuiSettings.get().getUser());
		getTaskEventPanel().getChckbxSSDDFlag().setVisible(false);
	}

	private void newDialogForMigration() {
		String method = "newDialogForMigration";
		logger.debug(method, "ScheduleDialog.newDialogForMigration()");
		showingMigrationEventTabs = true;
		activateScheduleTextField();
		// Start and migrate dialogs begin on the new-schedule name. Other migration dialogs use
		// the selected schedule.
		if (!dialogType.equals(ScheduleDialogTypes.MIGRATION_START)
				&& !dialogType.equals(ScheduleDialogTypes.REPLICATION_START)
				&& !dialogType.equals(ScheduleDialogTypes.MIGRATE_MEDIA)
				&& !dialogType.equals(ScheduleDialogTypes.MIGRATE_SAVESET)
				&& !dialogType.equals(ScheduleDialogTypes.MIGRATE_SAVESET_GROUP)) {
			setCurrentScheduleName(selectedItemName);
		} else {
			setCurrentScheduleName(gNewSchedule);
		}

		migrationTaskData = new MigrationTaskData(this.getMigrationTaskPanel());
		migrationTaskData.setServerConnection(this.getConnection());
		migrationTaskData.setContext("schedule");
		// The flag is true only for the replication dialog types. The event data below gets the
		// same flag.
		migrationTaskData.fillIndependentModels(dialogType.equals(ScheduleDialogTypes.REPLICATION_START)
				|| dialogType.equals(ScheduleDialogTypes.REPLICATION_NEW));

		migrationEventData = new MigrationEventData(this.getMigrationEventPanel());
		migrationEventData.setServerConnection(this.getConnection());
		migrationEventData.setContext("schedule");
		migrationEventData.fillIndependentModels(dialogType.equals(ScheduleDialogTypes.REPLICATION_START)
			|| dialogType.equals(ScheduleDialogTypes.REPLICATION_NEW));

		migrationTaskMethods = new MigrationMethods(this.getMigrationTaskPanel(), this.migrationTaskData);
		migrationEventMethods = new MigrationMethods(this.getMigrationEventPanel(), this.migrationEventData);

		JScrollPane pane = wrapInScrollPane(getMigrationEventPanel());
		getTabbedPane().add(pane, I18n.get("ScheduleDialog.Pane.ExecutionParameter"));
		getTabbedPane().setSelectedComponent(pane);

		fillScheduleTab();

		// level
		getMigrationEventPanel().getLevelAdjuster().setValue(Integer.valueOf("1"));

		// Fill Combobox
		fillMigrationNames(this.getMigrationTaskPanel());
		// Dialogs that start or create a migration pick from the combo box of existing tasks
		// instead of the plain text field.
		if (dialogType.equals(ScheduleDialogTypes.MIGRATION_START) || dialogType.equals(ScheduleDialogTypes.REPLICATION_START)
				|| dialogType.equals(ScheduleDialogTypes.MIGRATION_NEW)
				|| dialogType.equals(ScheduleDialogTypes.REPLICATION_NEW)) {

			if (this.getMigrationTaskPanel().getComboBoxMigrationTaskNames().getItemCount() > 0) {
				getMigrationTaskPanel().getComboBoxMigrationTaskNames().setSelectedIndex(0);
			}
			this.getMigrationTaskPanel().getComboBoxMigrationTaskNames().setVisible(true);
			this.getMigrationTaskPanel().getTextFieldMigrationTask().setVisible(false);
		}

		if (dialogType.equals(ScheduleDialogTypes.MIGRATION_NEW) || dialogType.equals(ScheduleDialogTypes.REPLICATION_NEW)) {
			this.getMigrationTaskPanel().getCheckBoxSubmit().setSelected(true);
		}

		// Fill according to first task
		MigrationTasks item = this.getMigrationTaskPanel().getComboBoxMigrationTaskNames().selectFirstItem();
		if (item != null) {
			this.migrationTaskData.setGivenTaskName(item.getName());
		}
		// OK stays disabled unless a first migration task with a non-blank name exists and the
		// user has write access.
		this.getOk().setEnabled(item != null && StringUtils.isNotBlank(item.getName()) && canWrite);
		migrationTaskMethods.fillMigrationPanel(this, this.getMigrationTaskPanel(), this.migrationTaskData, item);

		// transfer to migrationEventTab
		this.transferToMigrationEventTab();

		this.migrationTaskMethods.setupPanelListeners(getOk());
		this.migrationEventMethods.setupPanelListeners(getOk());
		// The begin date defaults to the server's current time only if none is set.
		if (getSchedulePanel().getBeginDateComboBox().getDate() == null)
		 {
			getSchedulePanel().getBeginDateComboBox().setDate(getDataAccess().currentTime());
		}
		this.getMigrationTaskPanel().getComboBoxMigrationTaskNames().requestFocus();

		// Basic expert mode hides the free-form migration options.
		if (ExpertModes.BASIC.equals(DefaultsAccess.getExpertMode(null))) {
			this.getMigrationTaskPanel().getLabelMigrationOptions().setVisible(false);
			this.getMigrationTaskPanel().getTextFieldMigrationOptions().setVisible(false);
		}

		ValueChangedListener migrationTaskChangedListener = new ValueChangedListener(this.getMigrationTaskPanel(),
				this.migrationTaskData, this.migrationTaskMethods, null);
		migrationTaskChangedListener.setupChangedListener();

		ValueChangedListener migrationEventChangedListener = new ValueChangedListener(this.getMigrationEventPanel(),
				this.migrationEventData, this.migrationEventMethods,
				this.migrationEventData.getMigrateDto().toMigrationEvent());
		migrationEventChangedListener.setupChangedListener();

		// Only the constructor's effects matter here; the reference is not kept.
		@SuppressWarnings("unused")
		MigrationItemListener migrationItemListener = new MigrationItemListener(this);
	}

	public void transferToMigrationEventTab() {
		// Does nothing until a task name is set, so an empty task panel never overwrites the event
		// panel.
		if (this.migrationTaskData.getGivenTaskName() == null
				|| this.migrationTaskData.getGivenTaskName().length() == 0) {
			return;
		}
		MigrationMethods.transferContent(
				this.getMigrationTaskPanel(), this.getMigrationEventPanel(),
				this.migrationTaskData,
				this.migrationEventData);
	}

	private void newDialogForCommand() {
		String method = "newDialogForCommand";
		logger.debug(method, "ScheduleDialog.commandNewDialog()");
		showingCommandEventTab = true;
		activateScheduleTextField();
		setCurrentScheduleName(selectedItemName);
		IEntity<?> entity = null;
		// Only a commands tree row supplies an entity and enables choosing an existing schedule.
		// Any other selection starts with no command preselected.
		if (selectedObject instanceof AbstractCommandsComponentTreeTableRow) {
			activateScheduleCB();
			fillScheduleCB();
			entity = ((AbstractCommandsComponentTreeTableRow)selectedObject).getEntity();
		}
		JScrollPane pane = wrapInScrollPane(getCommandPanel());
		getTabbedPane().add(pane, I18n.get("Label.Parameter"));
		getTabbedPane().setSelectedComponent(pane);
		getSchedulePanel().getBeginDateComboBox().setDate(getDataAccess().currentTime());
		fillScheduleTab();

		// level
		getCommandPanel().getLevelAdjuster().setValue(1);

		fillCmdNames();
		fillClientCB();

		getCommandPanel().getCommandCB().setSelected((entity instanceof Commands) ? (Commands) entity : null);
		getCommandPanel().getCommandCB().requestFocus();
		// Uses the command's own user name if it has one, and otherwise the current GUI user.
		getCommandPanel().getTfUserName().setText(
				(entity instanceof Commands && StringUtils.isNotBlank(((Commands) entity).getUserName()))
				? ((Commands) entity).getUserName() : LocalGuiSettings.get().getUser());

		// Falls back to the server selected in the connection combo when the command has no host
		// or its host is not a known client.
		if (entity instanceof Commands && StringUtils.isNotBlank(((Commands) entity).getHost())) {
			Clients c = getDataAccess().getClientByName(((Commands) entity).getHost());
			getCommandPanel().getClientCB().setSelectedItem(c != null ? c : ServerConnectionManager.getServerCBModel().getSelectedItem());
		} else {
			getCommandPanel().getClientCB().setSelectedItem(ServerConnectionManager.getServerCBModel().getSelectedItem());
		}

		getCommandPanel().setVisibilityByPermissionType();

		// The preview is built before the listeners are attached.
		onUpdatePreview();

		setupCommandPanelListener();
	}

	private void newDialogForNewday() {
		String method = "newDialogForNewday";
		logger.debug(method, "ScheduleDialog.newDialogForNewday()");
		showingNewdayEventTab = true;
		activateScheduleTextField();
		setCurrentScheduleName(selectedItemName);
		JScrollPane pane = wrapInScrollPane(getNewdayEventPanel());
		getTabbedPane().add(pane, I18n.get("Label.Parameter"));
		getTabbedPane().setSelectedComponent(pane);
		getSchedulePanel().getBeginDateComboBox().setDate(getDataAccess().currentTime());
		fillScheduleTab();

		getNewdayEvent().setOwner(LocalGuiSettings.get().getUser());

		// level
		getCommandPanel().getLevelAdjuster().setValue(1);

		getCommandPanel().getCommandCB().requestFocus();
		// remove the "once" tab, selecting the next one first if it is shown
		if (getBaseTabbedPane().getOncePanel().equals(getBaseTabbedPane().getSelectedComponent())) {
			getBaseTabbedPane().setSelectedIndex(1);
		}
		getBaseTabbedPane().remove(0);

	}

	private void propDialogForSchedule() {
		String method = "propDialogForSchedule";
		logger.debug(method, "ScheduleDialog.schedulePropDialog()");

		activateScheduleTextField();
		setCurrentScheduleName(selectedItemName);
		// Only names longer than 30 characters switch the field to this document. Shorter names
		// keep the current one.
		if (selectedItemName.length() > 30) {
			getSchedulePanel().getScheduleTextField().setDocument(new LimitedStringControlDocument(-1, 0, "[^a-zA-Z0-9_-]"));
		}
		fillScheduleCB();
		fillScheduleTab();
		setAvailableSchedulePanesDependsOnEventTypes();
	}

	/**
	 * A schedule used by any newday event loses its once tab, the same as in the newday dialog.
	 */
	private void setAvailableSchedulePanesDependsOnEventTypes() {
		EventsFilter filter = new EventsFilter();
		filter.setSchedule(selectedItemName);
		List<NewdayEvents> events = getDataAccess().getNewdayEventsFiltered(filter);
		if (events != null && !events.isEmpty()) {
			if (getBaseTabbedPane().getSelectedComponent() == getBaseTabbedPane().getOncePanel()) {
				getBaseTabbedPane().setSelectedIndex(1);
			}
			getBaseTabbedPane().remove(0);
		}
	}

	private void propDialogForMediapools() {
		String method = "propDialogForMediapools";
		logger.debug(method, "ScheduleDialog.mediapoolsPropDialog()");
		showingMediaEventTab = true;
		activateScheduleCB();
		getButtonPanel().getButtonDelete().setText(I18n.get("Button.DeleteEvent"));
		MediapoolsEvents event = getDataAccess().getMediapoolsEvent(selectedID);
		if (event != null && StringUtils.isNotBlank(event.getScheduleName())) {
			setCurrentScheduleName(event.getScheduleName());
		}
		fillScheduleCB();
		fillScheduleTab();
		JScrollPane pane = wrapInScrollPane(getMediaEventPanel());
		getTabbedPane().add(pane, I18n.get("Label.Parameter"));
		getTabbedPane().setSelectedComponent(pane);
		fillMediaEventTab();
		// memSchedule keeps the schedule name as loaded into the dialog.
		memSchedule = getCurrentScheduleName();
	}

	private void propDialogForTask() {
		String method = "propDialogForTask";
		logger.debug(method, "ScheduleDialog.taskPropDialog()");
		showingTaskEventTab = true;
		activateScheduleCB();
		getButtonPanel().getButtonDelete().setText(I18n.get("Button.DeleteEvent"));
		JScrollPane pane = wrapInScrollPane(getTaskEventPanel());
		getTabbedPane().add(pane, I18n.get("Label.Parameter"));
		getTabbedPane().setSelectedComponent(pane);
		// Without an id the parameter tab is added but left unfilled, and the schedule name is not
		// taken from an event.
		if (this.selectedID == null) {
			return;
		}
		TaskEvents event = getDataAccess().getTaskEvent(selectedID);
		if (event != null && StringUtils.isNotBlank(event.getScheduleName())) {
			setCurrentScheduleName(event.getScheduleName());
		}
		if (event != null && event.getName() != null) {
			getTaskEventPanel().getNameField().setText(event.getName());
		}
		// extract the task name from the dialog title
		String taskName = SEPUtils.scan(sTitle, ')', 1);
		taskName = SEPUtils.scan(taskName, ' ', 1);
		taskName = SEPUtils.scan(taskName, '\'', 0);
		Tasks task = getDataAccess().getTask(taskName);
		TaskTypes backupType = null;

		if (task != null) {
			backupType = task.getType();
		}
		// The on/off controls are made visible only for task types other than PATH and
		// WIN32_UNICODE. If the task is not found, they are left as they are.
		if (backupType != null && backupType.getBackupType() != BackupType.PATH
				&& backupType.getBackupType() != BackupType.WIN32_UNICODE) {
			getTaskEventPanel().getOnoffLabel().setVisible(true);
			getTaskEventPanel().getOnoffCB().setVisible(true);
		}

		fillScheduleCB();
		fillScheduleTab();
		fillTaskEventTab();
		memSchedule = getCurrentScheduleName();
		getTaskEventPanel().setAuftragOrGroupButtonVisible(false);
		getTaskEventPanel().getChckbxSSDDFlag().setVisible(true);
	}

	private void propDialogForRestore() {
		String method = "propDialogForRestore";
		logger.debug(method, "ScheduleDialog.restorePropDialog()");
		showingRestoreEventTab = true;
		activateScheduleCB();
		getButtonPanel().getButtonDelete().setText(I18n.get("Button.DeleteEvent"));
		JScrollPane pane = wrapInScrollPane(getRestoreTaskEventPanel());
		getTabbedPane().add(pane, I18n.get("Label.Parameter"));
		getTabbedPane().setSelectedComponent(pane);

		RestoreEvents event = getDataAccess().getRestoreEvent(selectedID);
		if (event != null && StringUtils.isNotBlank(event.getScheduleName())) {
			setCurrentScheduleName(event.getScheduleName());
		}
		fillScheduleCB();
		fillScheduleTab();
		fillRestoreEventTab();
		fillDriveCBModelRestoreTaskEvent(null);
		// Fills the drive group and interface lists before the drive and interface are selected
		// from them below.
		TaskEventMethods.fillDriveGrp_and_Interfaces(getTaskEventPanel(), this, null);
		getRestoreTaskEventPanel().getCbDrive().setSelectedItem(getDataAccess().getHwDrive(getRestoreEvent().getDriveNum()));
		getRestoreTaskEventPanel().getCbMediaPools().setSelectedItem(getRestoreEvent().getMediaPool());

		Interfaces iface = null;

		// Matches the stored interface name exactly and case-sensitively. A blank name, an empty
		// list, or no match selects null.
		if (StringUtils.isNotBlank(getRestoreEvent().getIfaceName())
				&& CollectionUtils.isNotEmpty(getRestoreTaskEventPanel().getCbInterface().getItems())) {
			Optional<Interfaces> candidate = getRestoreTaskEventPanel().getCbInterface().getItems()
				.stream()
				.filter(i -> Strings.CS.equals(i.getName(), getRestoreEvent().getIfaceName()))
				.findFirst();
			if (candidate.isPresent()) {
				iface = candidate.get();
			}
		}

		getRestoreTaskEventPanel().getCbInterface().setSelectedItem(iface);
		memSchedule = getCurrentScheduleName();
		getTaskEventPanel().setAuftragOrGroupButtonVisible(false);
		getTaskEventPanel().switchTaskParameterBGPanelFields(dialogType);
		getTaskEventPanel().getChckbxSSDDFlag().setVisible(false);
	}

    private void propDialogForMigration() {
        String M = "propDialogForMigration";
        logger.debug(M, "ScheduleDialog.migrationPropDialog()");

        mustTableUpdate = true;
        showingMigrationEventTabs = true;
        activateScheduleCB();

        getButtonPanel().getButtonDelete().setText(I18n.get("Button.DeleteEvent"));

        MigrationEvents event = getDataAccess().getMigrationEvent(selectedID);

        // The event's schedule name replaces the current one only if the event exists and its name
        // is not blank.
        if (event != null && StringUtils.isNotBlank(event.getScheduleName())) {
            setCurrentScheduleName(event.getScheduleName());
        }

        JScrollPane pane = wrapInScrollPane(getMigrationEventPanel());
        getTabbedPane().add(pane, I18n.get("ScheduleDialog.Pane.ExecutionParameter"));
        getTabbedPane().setSelectedComponent(pane);
        getSchedulePanel().getBeginDateComboBox().setDate(getDataAccess().currentTime());

        fillScheduleCB();
        fillScheduleTab();

        // memSchedule keeps the schedule name that was selected when the dialog opened.
        getSchedulePanel().getScheduleCB().setSelectedItem(getCurrentScheduleName());
        memSchedule = getCurrentScheduleName();

        fillMigrationNames(getMigrationEventPanel());
        getMigrationEventPanel().getComboBoxMigrationTaskNames().setVisible(true);
        getMigrationEventPanel().getTextFieldMigrationTask().setVisible(false);

        getMigrationEventPanel().getCheckBoxSubmit().setVisible(true);

        migrationTaskData = new MigrationTaskData(getMigrationTaskPanel());
        migrationTaskData.setServerConnection(getConnection());
        migrationTaskData.setContext("schedule");
        // The replication flag is true for both starting and editing a replication.
        migrationTaskData.fillIndependentModels(
                dialogType.equals(ScheduleDialogTypes.REPLICATION_START)
                        || dialogType.equals(ScheduleDialogTypes.REPLICATION_PROP));

        migrationEventData = new MigrationEventData(getMigrationEventPanel());
        migrationEventData.setServerConnection(getConnection());
        migrationEventData.setContext("schedule");
        migrationEventData.fillIndependentModels(
                dialogType.equals(ScheduleDialogTypes.REPLICATION_START)
                        || dialogType.equals(ScheduleDialogTypes.REPLICATION_PROP));

        migrationTaskMethods = new MigrationMethods(getMigrationTaskPanel(), migrationTaskData);
        migrationTaskMethods.setupPanelListeners(getOk());

        migrationEventMethods = new MigrationMethods(getMigrationEventPanel(), migrationEventData);
        migrationEventMethods.setupPanelListeners(getOk());

        MigrationEvents migrationEvent = migrationEventData.getMigrationEvent(selectedID);

        migrationEventData.setCurrentEvent(migrationEvent);

        // The task panel and the event panel both receive the event's task name.
        migrationTaskData.setGivenTaskName(migrationEvent.getMigrationTask());
        migrationEventData.setGivenTaskName(migrationEvent.getMigrationTask());

        migrationTaskMethods.fillMigrationPanel(this, getMigrationTaskPanel(),
                migrationTaskData,
                getDataAccess().getMigrationTask(migrationEvent.getMigrationTask()));
        migrationEventMethods.fillMaskFromMigrationEvent(getMigrationEventPanel(),
                migrationEventData, migrationEvent);
        migrationEventMethods.overlaySpecialInputFields(getMigrationEventPanel(),
                migrationEventData, migrationEvent);
        // Filling the mask is not a user edit, so the changed flag is cleared afterwards.
        migrationEventData.setChanged(false);

        if (ExpertModes.BASIC.equals(DefaultsAccess.getExpertMode(null))) {
            getMigrationTaskPanel().getLabelMigrationOptions().setVisible(false);
            getMigrationTaskPanel().getTextFieldMigrationOptions().setVisible(false);
        }

        // The listener is built only after the panel is filled and the flag cleared, so it starts
        // from the loaded event.
        ValueChangedListener migrationEventChangedListener = new ValueChangedListener(
                getMigrationEventPanel(), migrationEventData, migrationEventMethods,
                migrationEvent);
        migrationEventChangedListener.setupChangedListener();

        // The task is selected before its listener is registered, so this programmatic selection
        // does not trigger it.
        getMigrationEventPanel().getComboBoxMigrationTaskNames()
                .setSelectedItem(migrationEvent.getMigrationTask());
        setupComboBoxMigrationTaskNamesListener();

    }

    private void propAuftragDialogForTask() {
        String M = "propAuftragDialogForTask";
        logger.debug(M, "ScheduleDialog.taskPropAuftragDialog()");
        showingTaskEventTab = true;
        getSchedulePanel().getScheduleCB().setVisible(true);

        JScrollPane pane = wrapInScrollPane(getTaskEventPanel());
        getTabbedPane().add(pane, I18n.get("Label.Parameter"));
        getTabbedPane().setSelectedComponent(pane);

        TaskEvents event = getDataAccess().getTaskEvent(selectedID);

        if (event != null && StringUtils.isNotBlank(event.getScheduleName())) {
            setCurrentScheduleName(event.getScheduleName());
        }

        fillScheduleCB();
        fillScheduleTab();
        fillTaskEventTab();
        getTaskEventPanel().setAuftragOrGroupButtonVisible(false);

        String taskName = SEPUtils.scan(sTitle, '\'', 3);
        logger.debug(M, "Task: " + sTitle);
        logger.debug(M, "Task: " + taskName);
        Tasks task = getDataAccess().getTask(taskName);
        if (task != null) {
            TaskTypes backup_type = task.getType();
            // The on/off controls appear only for tasks whose backup type is known and not PATH;
            // an unknown task leaves them as they were.
            if (backup_type != null && backup_type.getBackupType() != BackupType.PATH) {
                getTaskEventPanel().getOnoffLabel().setVisible(true);
                getTaskEventPanel().getOnoffCB().setVisible(true);
            }
        }

        Cfdi item = (Cfdi) getTaskEventPanel().getTaskFdicCB().getSelected();
        // The enforce-full controls are greyed out for FULL and COPY; any other level, or no
        // selection, leaves them as they were.
        if (item != null && (item.equals(Cfdi.FULL) || item.equals(Cfdi.COPY))) {
            getTaskEventPanel().getSpinnerEnforceFull().setEnabled(false);
            getTaskEventPanel().getLabelEnforceFull().setEnabled(false);
            getTaskEventPanel().getLabelEnforceFullWhenFailed().setEnabled(false);
        }

    }

    private void propDialogForCommand() {
        String M = "";
        logger.debug(M, "ScheduleDialog.commandPropDialog()");
        showingCommandEventTab = true;
        activateScheduleCB();

        getButtonPanel().getButtonDelete().setText(I18n.get("Button.DeleteEvent"));

        CommandEvents event = getDataAccess().getCommandEvent(selectedID);

        if (event != null && StringUtils.isNotBlank(event.getScheduleName())) {
            setCurrentScheduleName(event.getScheduleName());
        }

        JScrollPane pane = wrapInScrollPane(cmdSettingsPanel);
        getTabbedPane().add(pane, I18n.get("Label.Parameter"));
        getTabbedPane().setSelectedComponent(pane);

        fillCommandEventTab();
        getSchedulePanel().getBeginDateComboBox().setDate(getDataAccess().currentTime());

        fillScheduleCB();
        fillScheduleTab();

        getSchedulePanel().getScheduleCB().setSelectedItem(getCurrentScheduleName());
        memSchedule = getCurrentScheduleName();

        setupCommandPanelListener();
        onUpdatePreview();
    }

    /**
     * Keeps user, client and preview in step with the chosen command and the options text.
     */
    private void setupCommandPanelListener() {
        // update options preview
        getCommandPanel().getCommandCB().addItemListener((e) -> {
            // The update is deferred until the combo box has finished dispatching its item events,
            // so getSelected() returns the new command and the preview is recomputed once it is in
            // place.
            SwingUtilities.invokeLater(() -> {
                Commands command = getCommandPanel().getCommandCB().getSelected();
                if (command != null) {
                    // A blank user or host on the command leaves whatever is already in the field.
                    if (StringUtils.isNotBlank(command.getUserName())) {
                        getCommandPanel().getTfUserName().setText(command.getUserName());
                    }
                    if (StringUtils.isNotBlank(command.getHost())) {
                        getCommandPanel().getClientCB().setSelectedLabel(command.getHost());
                    }
                }
                onUpdatePreview();
            });
        });
        // Insert, remove and attribute changes all refresh the preview, so it follows every edit
        // of the options text.
        getCommandPanel().getTaOptions().getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void removeUpdate(final DocumentEvent e) {
                onUpdatePreview();
            }

            @Override
            public void insertUpdate(final DocumentEvent e) {
                onUpdatePreview();
            }

            @Override
            public void changedUpdate(final DocumentEvent e) {
                onUpdatePreview();
            }
        });
    }

    /**
     * Builds the preview as command, then this event's options, then the command's own options,
     * each trimmed and joined by single spaces. For example "run.sh", "-v" and "-x" give "run.sh
     * -v -x". Blank option texts are skipped; with no command selected the preview is empty.
     */
    private void onUpdatePreview() {
        List<String> parts = new ArrayList<>();

        Commands command = getCommandPanel().getCommandCB().getSelected();
        if (command != null) {
            parts.add(StringUtils.trim(command.getCommand()));

            String eventOptions = StringUtils.trim(getCommandPanel().getTaOptions().getText());
            if (StringUtils.isNotBlank(eventOptions)) {
                parts.add(eventOptions);
            }
            if (StringUtils.isNotBlank(command.getOptions())) {
                parts.add(StringUtils.trim(command.getOptions()));
            }
        }

        getCommandPanel().getTaPreview().setText(parts.isEmpty() ? "" : Joiner.on(' ').join(parts));
    }

    private void propDialogForNewday() {
        String M = "propDialogForNewday";
        logger.debug(M, "ScheduleDialog.propDialogForNewday()");
        showingNewdayEventTab = true;
        activateScheduleCB();

        getButtonPanel().getButtonDelete().setText(I18n.get("Button.DeleteEvent"));

        NewdayEvents event = getDataAccess().getNewdayEvent(selectedID);

        if (event != null && StringUtils.isNotBlank(event.getScheduleName())) {
            setCurrentScheduleName(event.getScheduleName());
        }

        JScrollPane pane = wrapInScrollPane(getNewdayEventPanel());
        getTabbedPane().add(pane, I18n.get("Label.Parameter"));
        getTabbedPane().setSelectedComponent(pane);

        fillNewdayEventTab();
        getSchedulePanel().getBeginDateComboBox().setDate(getDataAccess().currentTime());

        fillScheduleCB();
        fillScheduleTab();

        getSchedulePanel().getScheduleCB().setSelectedItem(getCurrentScheduleName());
        memSchedule = getCurrentScheduleName();

        // The selection is moved off the Once panel before the first tab is removed, so the base
        // pane is not left pointing at that panel.
        if (getBaseTabbedPane().getSelectedComponent() == getBaseTabbedPane().getOncePanel()) {
            getBaseTabbedPane().setSelectedIndex(1);
        }
        getBaseTabbedPane().remove(0);

    }

    /**
     * Order matters: the base schedule setup runs first, the migration setup second, and only then
     * are the schedule tab and the fixed fields removed or disabled. An exception from the
     * migration setup propagates from here.
     */
    private void startDialogForReplication() {

        newDialogForSchedule();
        startDialogForMigration();
        // A started replication has no schedule tab; task, target pool, target drive and target
        // interface are fixed.
        getTabbedPane().remove(getSchedulePanel());

        getMigrationEventPanel().getCheckBoxSubmit().setVisible(false);
        getMigrationEventPanel().setPanelFilterVisible(false);
        getMigrationEventPanel().getComboBoxMigrationTaskNames().setEnabled(false);
        getMigrationEventPanel().getComboBoxTargetpool().setEnabled(false);
        getMigrationEventPanel().getComboBoxTargetdrive().setEnabled(false);
        getMigrationEventPanel().getComboBoxTargetIName().setEnabled(false);

    }

    private void startDialogForMigration() {
        String M = "startDialogForMigration";
        isFillDialogFinished = false;
        logger.debug(M, "ScheduleDialog.startDialogForMigration()");
        showingMigrationEventTabs = true;

        activateScheduleTextField();

        // Start dialogs show the placeholder name for a new schedule; other types use the selected
        // item name.
        if (dialogType.equals(ScheduleDialogTypes.MIGRATION_START)
                || dialogType.equals(ScheduleDialogTypes.REPLICATION_START)) {
            setCurrentScheduleName(gNewSchedule);
        } else {
            setCurrentScheduleName(selectedItemName);
        }

        migrationTaskData = new MigrationTaskData(getMigrationTaskPanel());

        // A task is loaded only when a name was given; otherwise the first entry of the combo box
        // is used below.
        if (selectedItemName != null) {
            MigrationTasks currentTask = getConnection().getAccess()
                    .getMigrationTask(selectedItemName);
            migrationTaskData.setCurrentTask(currentTask);
        }

        migrationEventData = new MigrationEventData(getMigrationEventPanel());
        migrationEventData.setServerConnection(getConnection());
        migrationEventData.setContext("schedule");
        migrationEventData.fillIndependentModels(
                dialogType.equals(ScheduleDialogTypes.REPLICATION_START));

        migrationEventMethods = new MigrationMethods(getMigrationEventPanel(), migrationEventData);
        migrationEventMethods.setupPanelListeners(getOk());

        JScrollPane pane = wrapInScrollPane(getMigrationEventPanel());
        getTabbedPane().add(pane, I18n.get("ScheduleDialog.Pane.ExecutionParameter"));

        getTabbedPane().setSelectedComponent(pane);

        fillScheduleTab();

        // New migrations start with the level adjuster at 0.
        getMigrationEventPanel().getLevelAdjuster().setValue(Integer.valueOf("0"));

        fillMigrationNames(getMigrationEventPanel());

        // This check has to follow fillMigrationNames, which fills the task combo box it counts.
        if (getMigrationEventPanel().getComboBoxMigrationTaskNames().getModel().getSize() == 0) {
            String message = I18n.get("ScheduleDialog.Message.NoMigrationTaskDefined");
            String title = I18n.get("ScheduleDialog.Label.StartMigrationTask");
            TimedJOptionPane.showTimeoutDialog(this, message, title, -1, 1, null, null, 3);
            // With no migration task to offer, the user sees a timed message, then the whole start
            // sequence is aborted by this exception; nothing after it runs, so the OK button and
            // listeners are never set up.
            throw new NullPointerException(message);
        }

        if (migrationTaskData.getCurrentTask() != null
                && StringUtils.isNotEmpty(migrationTaskData.getCurrentTask().getName())) {
            getMigrationEventPanel().getComboBoxMigrationTaskNames()
                    .setSelectedItem(migrationTaskData.getCurrentTask());
        } else {
            migrationTaskData.setCurrentTask(
                    (MigrationTasks) getMigrationEventPanel().getComboBoxMigrationTaskNames()
                            .selectFirst());
        }

        getMigrationEventPanel().getComboBoxMigrationTaskNames().setVisible(true);
        getMigrationEventPanel().getTextFieldMigrationTask().setVisible(false);

        // Without a given name, the task selected in the combo box supplies it, so the name handed
        // to the event data below is never null.
        if (selectedItemName == null) {
            MigrationTasks item = (MigrationTasks) getMigrationEventPanel()
                    .getComboBoxMigrationTaskNames().getSelected();
            selectedItemName = item.getName();
        }

        migrationEventData.setGivenTaskName(selectedItemName);

        migrationEventMethods.fillMigrationPanel(this, getMigrationEventPanel(), migrationEventData,
                migrationTaskData.getCurrentTask());

        getSchedulePanel().getBeginDateComboBox().setDate(getDataAccess().currentTime());

        getMigrationEventPanel().getComboBoxMigrationTaskNames().requestFocus();

        if (ExpertModes.BASIC.equals(DefaultsAccess.getExpertMode(null))) {
            getMigrationTaskPanel().getLabelMigrationOptions().setVisible(false);
            getMigrationTaskPanel().getTextFieldMigrationOptions().setVisible(false);
        }

        ValueChangedListener migrationEventChangedListener = new ValueChangedListener(
                getMigrationEventPanel(), migrationEventData, migrationEventMethods,
                migrationEventData.getMigrateDto().toMigrationEvent());
        migrationEventChangedListener.setupChangedListener();

        if (selectedItemName != null) {
            getMigrationEventPanel().getComboBoxMigrationTaskNames().setSelectedItem(selectedItemName);
        }

        // button text have to be set to start migration
        if (dialogType.equals(ScheduleDialogTypes.REPLICATION_START)) {
            getOk().setText(I18n.get("ScheduleDialog.Button.StartReplication"));
        } else {
            getOk().setText(I18n.get("ScheduleDialog.Button.StartMigration"));
        }

        // deleting is not allowed
        getButtonPanel().getButtonDelete().setVisible(false);

        setupComboBoxMigrationTaskNamesListener();

        // setup OK button
        MediaPools sourcePool = migrationEventPanel.getComboBoxSourcepool().getSelected();
        MediaPools targetPool = migrationEventPanel.getComboBoxTargetpool().getSelected();

        // OK is enabled only when both a source and a target pool are chosen and the user can
        // write.
        getOk().setEnabled(sourcePool != null && targetPool != null && canWrite);
    }

    /**
     * Prepares a migration of a single media: source pool, drive and start media come from the
     * media record, and schedule inputs are locked.
     */
    private void startDialogForMigrateMedia() {

        newDialogForSchedule();
        showingMigrationEventTabs = true;
        activateScheduleTextField();
        setCurrentScheduleName(gNewSchedule);

        migrationEventData = new MigrationEventData(getMigrationEventPanel());
        migrationEventData.setServerConnection(getConnection());
        migrationEventData.setContext("schedule");
        migrationEventData.fillIndependentModels(
                dialogType.equals(ScheduleDialogTypes.REPLICATION_START));

        migrationEventMethods = new MigrationMethods(getMigrationEventPanel(), migrationEventData);
        migrationEventMethods.setupPanelListeners(getOk());

        JScrollPane pane = wrapInScrollPane(getMigrationEventPanel());
        getTabbedPane().add(pane, I18n.get("ScheduleDialog.Pane.ExecutionParameter"));
        getTabbedPane().setSelectedComponent(pane);

        fillScheduleTab();

        getMigrationEventPanel().getLevelAdjuster().setValue(Integer.valueOf("0"));

        // OK stays disabled until the change listener finds valid input.
        getOk().setEnabled(false);

        // A begin date already present is kept; only a missing one is set to the server time.
        if (getSchedulePanel().getBeginDateComboBox().getDate() == null) {
            getSchedulePanel().getBeginDateComboBox().setDate(getDataAccess().currentTime());
        }

        ValueChangedListener migrationEventChangedListener = new ValueChangedListener(
                getMigrationEventPanel(), migrationEventData, migrationEventMethods,
                migrationEventData.getMigrateDto().toMigrationEvent());
        migrationEventChangedListener.setupChangedListener();

        // The media label comes from the selected ID, or from selectedPK when that is null; if
        // both are null, String.valueOf passes the text "null".
        Object label = getSelectedID();
        if (label == null) {
            label = selectedPK;
        }

        Media media = getDataAccess().getMedia(String.valueOf(label));

        // An unknown media ends setup here, leaving a plain new migration mask with OK disabled.
        if (media == null) {
            return;
        }

        HwDrives hw = getDataAccess().getHwDrive(media.getDriveNum());
        MediaPools pool = getDataAccess().getMediaPool(media.getPoolName());

        // The migration runs once for this media, so the schedule name, lock, recurrence tabs and
        // end date cannot be changed.
        getSchedulePanel().getScheduleTextField().setEnabled(false);
        getSchedulePanel().getChckbxLocked().setEnabled(false);
        getBaseTabbedPane().setEnabled(false);
        getSchedulePanel().getUseEndCheckBox().setEnabled(false);

        getMigrationEventPanel().getTextFieldMigrationTask().setText(makeMigrationTaskName());
        // The task field shows a generated name, while the given task name stays empty.
        migrationEventData.setGivenTaskName("");
        migrationEventPanel.setEol(Long.valueOf(-1L));
        migrationEventPanel.getComboBoxSourcepool().setSelectedItem(pool);
        migrationEventPanel.getComboBoxSourcedrive().setSelectedItem(hw);

        getMigrationEventPanel().getSpinnerSichtagStart()
                .setValue(Integer.valueOf(-99999));
        getMigrationEventPanel().getSpinnerSichtagEnd()
                .setValue(Integer.valueOf(0));

        // The start media list is built from the pool first, so the media can be selected from it
        // on the next line.
        migrationEventData.fillStartMediaCBModel(pool);
        migrationEventPanel.getComboBoxStartMedia().setSelectedItem(media);

        // Target pools are offered relative to the source pool.
        migrationEventData.fillTargetPoolCBModel(pool, null);

        // Copy, diff, full and incr are all selected, so no level is excluded.
        MigrationCfdiType cfdi = new MigrationCfdiType();
        cfdi.setCopy(true);
        cfdi.setDiff(true);
        cfdi.setFull(true);
        cfdi.setIncr(true);
        migrationEventMethods.setCFDITtypes(getMigrationEventPanel(), cfdi);

        // This call comes first; the source interface is then enabled again on purpose so it stays
        // editable.
        migrationEventMethods.disableInputFieldsForMigrateMediaOrSaveset(getMigrationEventPanel());

        // deleting is not allowed
        getButtonPanel().getButtonDelete().setVisible(false);
        getTabbedPane().remove(getSchedulePanel());

        getMigrationEventPanel().getComboBoxSourceIName().setEnabled(true);
    }

	private void startDialogForMigrateSaveset() {
		newDialogForSchedule();
		this.showingMigrationEventTabs = true;

		activateScheduleTextField();

		setCurrentScheduleName(gNewSchedule);

		migrationEventData = new MigrationEventData(getMigrationEventPanel());
		migrationEventData.setServerConnection(getConnection());
		migrationEventData.setContext("schedule");
		// Independent models are filled in replication mode only for the REPLICATION_START dialog
		// type.
		migrationEventData.fillIndependentModels(dialogType.equals(ScheduleDialogTypes.REPLICATION_START));
		migrationEventMethods = new MigrationMethods(getMigrationEventPanel(), migrationEventData);
		migrationEventMethods.setupPanelListeners(getOk());

		JScrollPane pane = wrapInScrollPane(getMigrationEventPanel());
		getTabbedPane().add(pane, I18n.get("ScheduleDialog.Pane.ExecutionParameter"));
		getTabbedPane().setSelectedComponent(pane);
		// The schedule tab is filled here even though it is removed further down when a result is
		// found.
		fillScheduleTab();

		getMigrationEventPanel().getLevelAdjuster().setValue(Integer.valueOf("0"));

		// A begin date already set by fillScheduleTab is kept; the current server time is used
		// only when none is set.
		if (getSchedulePanel().getBeginDateComboBox().getDate() == null) {
			getSchedulePanel().getBeginDateComboBox().setDate(getDataAccess().currentTime());
		}

		// Built after the panel and models are filled, so its reference event reflects the initial
		// state.
		ValueChangedListener migrationEventChangedListener = new ValueChangedListener(getMigrationEventPanel(), //
				migrationEventData, migrationEventMethods, migrationEventData.getMigrateDto().toMigrationEvent());
		migrationEventChangedListener.setupChangedListener();

		// The saveset key is copied before both selection fields are cleared; from here on only
		// the local copy is used, and selectedID and selectedPK stay null.
		String saveset = selectedPK;
		selectedID = null;
		selectedPK = null;

		List<ResultLbls> labels = null;
		// A ServiceException leaves labels null. The source pool list is then not replaced, and
		// the label fallback below is skipped.
		try {
			labels = getDataAccess().getBackupsService().getAllSavesetsForBackup(saveset, null);
		} catch (ServiceException ignored) {
		}
		if (CollectionUtils.isNotEmpty(labels)) {
			List<MediaPools> sourcePools = new ArrayList<>();
			for (ResultLbls label : labels) {
				MediaPools pool = getDataAccess().getMediaPool(label.getPool());
				// Each pool is added once, whatever the number of labels that reference it;
				// unknown pools (null) are dropped.
				if (pool != null && !sourcePools.contains(pool)) {
					sourcePools.add(pool);
				}
			}
			sourcePools = migrationEventData.getFilteredMediaPoolItems(sourcePools, null, true);
			getMigrationEventPanel().getComboBoxSourcepool().setItems(sourcePools);
		}

		Results result = getDataAccess().getResult(saveset);

		if (result == null && CollectionUtils.isNotEmpty(labels)) {
			Optional<ResultLbls> label = labels.stream().filter(l -> StringUtils.isNotBlank(l.getName())).findFirst();
			if (label.isPresent()) {
				ResultLbls l = label.get();
				saveset = StringUtils.isNotBlank(l.getBackupId()) ? l.getBackupId() : l.getName();
				// FIXME Dirty Vorbefüllung des Quell-Pools
				if (StringUtils.isNotBlank(l.getPool())) {
					result = new Results(saveset);
					result.setMediaPool(l.getPool());
					result.setLabel(l.getLabel());
				}
			}
		}

		if (result != null) {
			getSchedulePanel().getScheduleTextField().setEnabled(false);
			getSchedulePanel().getChckbxLocked().setEnabled(false);
			getBaseTabbedPane().setEnabled(false);
			getSchedulePanel().getUseEndCheckBox().setEnabled(false);
			getMigrationEventPanel().getTextFieldMigrationTask().setText(makeMigrationTaskName());
			// The task name is generated; the given name is cleared so the generated one is used.
			migrationEventData.setGivenTaskName("");
			migrationEventPanel.setEol(-1L);

			migrationEventPanel.getComboBoxSourcepool().setSelectedLabel(result.getMediaPool());
			migrationEventData.fillSourceDriveCBModel(getDataAccess().getMediaPool(result.getMediaPool()), getDataAccess().getHwDrive(result.getDriveNum()));
			migrationEventPanel.getTfSaveset().setText(StringUtils.isNotBlank(result.getName()) ? StringUtils.trim(result.getName()) : "");
			migrationEventPanel.getComboBoxStartMedia().setSelected(null);
			getMigrationEventPanel().getSpinnerSichtagStart().setValue(-99999);
			getMigrationEventPanel().getRadioButtonRelSicherungstag().setSelected(true);
			getMigrationEventPanel().getSpinnerSichtagEnd().setValue(0);
			migrationEventData.fillTargetPoolCBModel(getDataAccess().getMediaPool(result.getMediaPool()), null);
			// All four CFDI flags are set before the input fields are disabled below, so the user
			// cannot change this selection.
			MigrationCfdiType cfdi = new MigrationCfdiType();
			cfdi.setCopy(true);
			cfdi.setDiff(true);
			cfdi.setFull(true);
			cfdi.setIncr(true);
			migrationEventMethods.setCFDITtypes(getMigrationEventPanel(), cfdi);
			// The group flag is set only for the saveset-group dialog type; other types keep the
			// panel's default.
			if (dialogType.equals(ScheduleDialogTypes.MIGRATE_SAVESET_GROUP)) {
				migrationEventMethods.setGrpflag(getMigrationEventPanel(), "G");
			}

			migrationEventMethods.disableInputFieldsForMigrateMediaOrSaveset(getMigrationEventPanel());
			// Delete-Button nicht sichtbar machen
			getButtonPanel().getButtonDelete().setVisible(false);
			// Auslösung Tab nicht sichtbar machen
			getTabbedPane().remove(getSchedulePanel());
			migrationEventMethods.switchFilterPanel(getMigrationEventPanel(), false);
			// Abschicken-CB sichtbar machen
			getMigrationEventPanel().getCheckBoxSubmit().setVisible(true);
			getMigrationEventPanel().getComboBoxSourcedrive().setEnabled(true);
			getMigrationEventPanel().getComboBoxSourceIName().setEnabled(true);

			// The "based on" choice is narrowed to a single entry and selected, so no other basis
			// can be picked.
			String[] basedOnStrings = { MigrationData.SESAM_DAYS };
			StringComboBoxModel model = new StringComboBoxModel();
			model.setItems(basedOnStrings);
			getMigrationEventPanel().getComboBoxBasedOn().setModel(model);
			getMigrationEventPanel().getComboBoxBasedOn().setSelectedIndex(0);
		} else {
			JXOptionPane.showMessageDialog(this, I18n.get("ScheduleDialog.Message.FailedToGetResult", saveset), I18n.get("Common.Title.Error"), 0);
			// Dialog abbrechen
			SwingUtilities.invokeLater(this::doDisposeAction);
		}
	}

	/**
	 * Switches on the suppress column: the five suppress checkboxes are enabled, and the flag lets
	 * fillTaskEventTab load the stored suppress value.
	 */
	private void setSuppress() {
		usingSuppressColumn = true;
		getCommandPanel().getSuppressCB().setEnabled(true);
		getMediaEventPanel().getMediaSuppressCB().setEnabled(true);
		getTaskEventPanel().getTaskSuppressCB().setEnabled(true);
		getRestoreTaskEventPanel().getCbSuppress().setEnabled(true);
		getMigrationEventPanel().getSuppressCB().setEnabled(true);
	}

	/**
	 * Three cases: no name or the new-schedule label starts a new schedule, the without-schedule
	 * label turns execution off and clears _schedule, and any other name is loaded from the
	 * server.
	 */
	void fillScheduleTab() {
		String method = "fillScheduleTab";
		logger.start(method);
		mustScheduleTableUpdate = true;
		getSchedulePanel().getScheduleCB().setEditable(false);
		// In the commands view the locked checkbox stays disabled.
		getSchedulePanel().getChckbxLocked().setEnabled(!isCommandsView());
		// A null name becomes the new-schedule label and is added to the combo model once; later
		// calls with that label do not add it again.
		if (getCurrentScheduleName() == null || getCurrentScheduleName().equals(gNewSchedule)) {
			if (getCurrentScheduleName() == null) {
				setCurrentScheduleName(gNewSchedule);
				getSchedulePanel().getScheduleCBModel().addElement(getCurrentScheduleName());
			}
			getSchedulePanel().getChckbxLocked().setEnabled(false);
			getTaskEventPanel().getTaskFdicCB().setSelectedItem(Cfdi.FULL);
			getSchedulePanel().getScheduleCB().setEditable(!isCommandsView());
			getBaseTabbedPane().setSelectedIndex(0);
			getSchedulePanel().getBeginDateComboBox().setDate(getDataAccess().currentTime());
		} else if (!LBL_WITHOUT_SCHEDULE.equals(getCurrentScheduleName())) {
			setSchedule(getDataAccess().getSchedule(getCurrentScheduleName()));
			if (getSchedule() != null) {
				getSchedulePanel().getTaUserComment().setText(getSchedule().getUsercomment());
			}
		}

		getSchedulePanel().getScheduleTextField().setText(getCurrentScheduleName());
		getSchedulePanel().getScheduleCB().setSelectedItem(getCurrentScheduleName());

		logger.debug(method, "fillScheduleTab() getCurrentSchedule()='" + getCurrentScheduleName() + "'");

		// The name is never null here, because a null name was replaced above.
		if (getCurrentScheduleName().equals(gNewSchedule) || LBL_WITHOUT_SCHEDULE.equals(getCurrentScheduleName())) {
			if (LBL_WITHOUT_SCHEDULE.equals(getCurrentScheduleName())) {
				getScheduleInitializer().initExec(Boolean.FALSE);
				getSchedulePanel().getChckbxLocked().setEnabled(false);
				_schedule = null;
			}
		} else {
			if (_schedule == null) {
				setSchedule(getDataAccess().getSchedule(getCurrentScheduleName()));
			}
			if (_schedule == null) {
				TimedJOptionPane.showTimeoutDialog(dialogInstance, //
						getSchedulePanel().getScheduleTextField().getText(), //
						I18n.get("Label.Schedule"), -1, 1, //
						null, null, 3);
				// An unknown schedule name shows a timed notice and then closes the dialog once
				// the current event has been handled.
				SwingUtilities.invokeLater(this::doDisposeAction);
			} else {
				// A null or false cyclic flag opens the once panel.
				if (!Boolean.TRUE.equals(_schedule.getCycFlag())) {
					getBaseTabbedPane().setSelectedComponent(getBaseTabbedPane().getOncePanel());
				}
				// The flag stays false while these initialisers run and becomes true before
				// initEndDate, so initEndDate is the only one here that sees it set; keep that
				// call after the assignment.
				isFillDialogFinished = false;
				getScheduleInitializer().initSchedulePanels(_schedule);
				getScheduleInitializer().initStartTime(_schedule, _schedule.getStartTime());
				getScheduleInitializer().initDuration(getDataAccess(), _schedule, _schedule.getDuration());
				getScheduleInitializer().initEndTime(_schedule, _schedule.getEndTime());
				getScheduleInitializer().initLifeTime(getConnection(), _schedule, _schedule.getLifeTime());
				getScheduleInitializer().initExec(_schedule.getExec());
				getScheduleInitializer().initStartDate(_schedule, _schedule.getStartDate());
				isFillDialogFinished = true;
				getScheduleInitializer().initEndDate(_schedule, _schedule.getEndDate());
			}
		}
	}

	/**
	 * Loads the task event for selectedID into the task event panel. A missing event leaves the
	 * term unchanged and no task or group selected.
	 */
	private void fillTaskEventTab() {
		String s = null;

		if (!isDefined) {
			mustTableUpdate = true;
		}

		setTaskEvent(getDataAccess().getTaskEvent(selectedID));
		String sMediaPool = "";
		Tasks task = null;
		TaskGroups group = null;

		if (getTaskEvent() != null) {

			if (getTaskEvent().getId() != null) {
				getTerm().setId(getTaskEvent().getId());
			}
			if (StringUtils.isNotBlank(getTaskEvent().getScheduleName())) {
				getTerm().setSchedule(getTaskEvent().getScheduleName());
			}

			// ---------------------------------------
			// Priorität
			// ---------------------------------------
			if (getTaskEvent().getPriority() != null) {
				getTaskEventPanel().getTaskLevelAdjuster().setValue(getTaskEvent().getPriority().intValue());
			}
			// ---------------------------------------
			// Suppress
			// ---------------------------------------
			if (usingSuppressColumn) {
				if (getTaskEvent().getSuppress() != null) {
					getTaskEventPanel().getTaskSuppressCB().setSelected(getTaskEvent().getSuppress());
				}
			}
			// ---------------------------------------
			// Auftrag
			// ---------------------------------------
			task = !Boolean.TRUE.equals(getTaskEvent().getGrpFlag()) && StringUtils.isNotBlank(getTaskEvent().getObject()) //
					? getDataAccess().getTask(getTaskEvent().getObject()) //
					: null;
			group = Boolean.TRUE.equals(getTaskEvent().getGrpFlag()) && StringUtils.isNotBlank(getTaskEvent().getObject()) //
					? getDataAccess().getTaskGroup(getTaskEvent().getObject()) //
					: null;

			if (task != null && task.getType() != null) {
				fillTaskTypesFdicCB(task.getType());
			}

			initFdiTyp(getTaskEvent().getFdiType());

			if (getTaskEvent().getOnlineFlag() != null) {
				getTaskEventPanel().getOnoffCB().setSelectedItem(//
						Boolean.TRUE.equals(getTaskEvent().getOnlineFlag()) ? OnlineFlag.HOT : OnlineFlag.COLD);
			}
			// ---------------------------------------
			// Medienpool
			// ---------------------------------------
			if (getTaskEvent().getMediaPool() != null) {
				sMediaPool = getTaskEvent().getMediaPool();
			}

			// SSDD flag
			SwingUtilities.invokeLater(() -> {
				// test ssdd flag for current pool
				updateSSDDFlagEnablement(getDataAccess().getMediaPool(getTaskEvent().getMediaPool()));
				if (getTaskEvent().getSsddFlag() != null) {
					getTaskEventPanel().getChckbxSSDDFlag().setSelected(getTaskEvent().getSsddFlag());
				}
			});

			getTerm().setEventType(EventType.BACKUP);
		}

		// Auftrag oder Gruppe setzen
		if (task != null) {
			getTaskEventPanel().getTaskAuftragRB().setSelected(true);
			getTaskEventPanel().getTaskAuftragsgruppeRB().setSelected(false);
			// The task is added to the model before it is selected, so the selection is present in
			// the list.
			getTaskEventPanel().getTaskAuftragCB().model().addElement(task);
			getTaskEventPanel().getTaskAuftragCB().setSelectedItem(task);
		} else if (group != null) {
			getTaskEventPanel().getTaskAuftragRB().setSelected(false);
			getTaskEventPanel().getTaskAuftragsgruppeRB().setSelected(true);
			getTaskEventPanel().getTaskAuftragsgruppeCB().model().addElement(group);
			getTaskEventPanel().getTaskAuftragsgruppeCB().setSelectedItem(group);
		}
		// Medienpool
		fillMediaPoolCB(task != null ? task.getType() : null, null);
		if (sMediaPool != null) {
			getTaskEventPanel().getTaskMedienPoolCB().model().setSelectedItem(sMediaPool);
		}
		// Laufwerk, Interfaces, Migrationsaufträge
		TaskEventMethods.fillDriveGrp_and_Interfaces(getTaskEventPanel(), this, //
				(MediaPools) getTaskEventPanel().getTaskMedienPoolCB().model().getSelectedItem());
		TaskEventMethods.fillMigrationTasks(getTaskEventPanel(), this, //
				(MediaPools) getTaskEventPanel().getTaskMedienPoolCB().model().getSelectedItem());
		// use this call to initialize the dropdown the first time
		TaskEventMethods.fillFailoverBackupEvents(getTaskEventPanel(), this, getTaskEvent());
		// make the additional parts visible (label, combobox)
		getTaskEventPanel().getMigrationTaskLabel().setVisible(true);
		getTaskEventPanel().getMigrationTaskCB().setVisible(true);
		getTaskEventPanel().getFailoverBackupEventLabel().setVisible(true);
		getTaskEventPanel().getFailoverBackupEventsCB().setVisible(true);

		// Selected after fillMigrationTasks has filled the list.
		MigrationTasks migrationTask = StringUtils.isNotBlank(getTaskEvent().getMigrationTask()) ? new MigrationTasks(getTaskEvent().getMigrationTask()) : null;
		if (migrationTask != null) {
			getTaskEventPanel().getMigrationTaskCB().setSelectedItem(migrationTask);
		}

		// if a failover event is set, this is save in table taskEvent as reference-ssid, while reference-type is set to "failover"
		String failoverBackupEvent = getTaskEvent().getReferenceSsid();
		if (StringUtils.isNotBlank(failoverBackupEvent) && ReferenceType.FAILOVER.equals(getTaskEvent().getReferenceType())) {
			// this value might not be found
			getTaskEventPanel().getFailoverBackupEventsCB().setSelectedLabel(failoverBackupEvent);
		}

		// ---------------------------------------
		// Laufwerk
		// ---------------------------------------
		if (getTaskEvent().getDriveNum() != null) {
			getTaskEventPanel().getTaskDriveCB().setSelectedItem(getDataAccess().getHwDrive(getTaskEvent().getDriveNum()));
		} else {
			getTaskEventPanel().getTaskDriveCB().setSelectedItem(null);
		}
		// ---------------------------------------
		// Interface
		// ---------------------------------------
		if (StringUtils.isNotBlank(getTaskEvent().getIfaceName())) {
			getTaskEventPanel().getTaskInterfaceCB().setSelectedItem(new Interfaces(getTaskEvent().getIfaceName()));
		} else {
			getTaskEventPanel().getTaskInterfaceCB().setSelectedItem(null);
		}

		// ---------------------------------------
		// LabelBox
		// ---------------------------------------
		if (StringUtils.isNotBlank(getTaskEvent().getMediaLabel())) {
			getTaskEventPanel().getLabelCBModel().setSelectedItem(getDataAccess().getMedia(getTaskEvent().getMediaLabel()));
		}
		// ---------------------------------------
		// Full erzwingen
		// ---------------------------------------
		s = getTaskEvent().getMaxSinceFull();
		// A blank value or the text "null" in any case means no limit. The checkbox is ticked
		// before parsing, so a non-numeric value leaves it ticked with the spinner unchanged.
		if (StringUtils.isNotBlank(s) && !Strings.CI.equals(s, "null")) {
			try {
				getTaskEventPanel().getCbEnforceFull().setSelected(true);
				int i = Integer.parseInt(s);
				getTaskEventPanel().getSpinnerEnforceFull().setValue(i);
			} catch (NumberFormatException ignored) {
			}
		}
		// ---------------------------------------
		// Full bei Fehler erzwingen
		// ---------------------------------------
		getTaskEventPanel().getCbEnforceFullWhenFailed().setSelected(Boolean.TRUE.equals(getTaskEvent().getEnforceFull()));
		// ---------------------------------------
		// FollowUp Combobox
		// ---------------------------------------
		s = getTaskEvent().getFollowUp();
		// The text "null" in any case counts as no follow-up.
		if (StringUtils.isNotBlank(s) && !Strings.CI.equals(s, "null")) {
			getTaskEventPanel().getTaskFollowUpCB().setText(s);
		}
		// Wenn FDIC == komplett oder Kopie, Full Erzwingen deaktivieren
		Cfdi item = (Cfdi) getTaskEventPanel().getTaskFdicCB().getSelected();
		if (item != null && (item.equals(Cfdi.FULL) || item.equals(Cfdi.COPY))) {
			getTaskEventPanel().getCbEnforceFull().setEnabled(false);
			getTaskEventPanel().getCbEnforceFullWhenFailed().setEnabled(false);
		} else if (item != null && (item.equals(Cfdi.DIFF) || item.equals(Cfdi.INCR))) {
			getTaskEventPanel().getCbEnforceFull().setEnabled(true);
			getTaskEventPanel().getCbEnforceFullWhenFailed().setEnabled(true);
		}
		// Wenn Full erzwingen nicht ausgewählt ist, disabled machen
		if (getTaskEventPanel().getCbEnforceFull().isSelected() == false) {
			getTaskEventPanel().getSpinnerEnforceFull().setEnabled(false);
			getTaskEventPanel().getLabelEnforceFull().setEnabled(false);
		}
		// Wenn Full bei Fehler erzwingen nicht ausgewählt ist, disabled machen
		if (getTaskEventPanel().getCbEnforceFullWhenFailed().isSelected() == false) {
			getTaskEventPanel().getLabelEnforceFullWhenFailed().setEnabled(false);
		}
		// ---------------------------------------
		// Optionen
		// ---------------------------------------
		if (StringUtils.isNotBlank(getTaskEvent().getOptions())) {
			getTaskEventPanel().getOptionsTextField().setText(getTaskEvent().getOptions());
		}
		// ---------------------------------------
		// Notizen
		// ---------------------------------------
		if (StringUtils.isNotBlank(getTaskEvent().getUsercomment())) {
			getTaskEventPanel().getNoteTextArea().setText(getTaskEvent().getUsercomment());
		}

		getTaskEventPanel().setVisibilityByPermissionType();
	}

	/**
	 * A null type leaves both the task event and the combo unchanged. A non-null type is written
	 * back to the task event as well.
	 */
	private void initFdiTyp(final CfdiType fdiTyp) {
		if (fdiTyp != null) {
			getTaskEvent().setFdiType(fdiTyp);

			// select fdi item (if it exists in combobox)
			getTaskEventPanel().getTaskFdicCB().setSelectedItem(fdiTyp.getCfdi());
		}
	}

	private void fillRestoreEventTab() {
		if (!isDefined)
			mustTableUpdate = true;
		// Nothing is filled when no restore event exists for selectedID. The tab then keeps its
		// previous contents.
		setRestoreEvent(getDataAccess().getRestoreEvent(selectedID));
		if (getRestoreEvent() == null)
			return;
		if (getRestoreEvent().getId() != null)
			getTerm().setId(getRestoreEvent().getId());
		if (StringUtils.isNotBlank(getRestoreEvent().getRestoreTask()))
			getRestoreTaskEventPanel().setRestoreTaskname(getRestoreEvent().getRestoreTask());
		if (StringUtils.isNotBlank(getRestoreEvent().getScheduleName()))
			getTerm().setSchedule(getRestoreEvent().getScheduleName());
		if (getRestoreEvent().getPriority() != null)
			getRestoreTaskEventPanel().getPrioritySpinner().setValue(getRestoreEvent().getPriority().intValue());
		getRestoreTaskEventPanel().getCbSuppress().setSelected(getRestoreEvent().getSuppress());
		if (getRestoreEvent().getAbsoluteFlag() != null)
			getRestoreTaskEventPanel().setAbsoluteFlag(getRestoreEvent().getAbsoluteFlag());
		if (getRestoreEvent().getMinMax() != null)
			getRestoreTaskEventPanel().setMinMax(getRestoreEvent().getMinMax().toString());
		if (getRestoreEvent().getDateStart() != null)
			getRestoreTaskEventPanel().setSichtagStart(String.valueOf(getRestoreEvent().getDateStart()));
		if (getRestoreEvent().getDateEnd() != null)
			getRestoreTaskEventPanel().setSichtagEnd(String.valueOf(getRestoreEvent().getDateEnd()));
		if (getRestoreEvent().getState() != null)
			getRestoreTaskEventPanel().setStatus(getRestoreEvent().getState());
		if (getRestoreEvent().getCfdiType() != null)
			getRestoreTaskEventPanel().setCFDITtypes(getRestoreEvent().getCfdiType().toString());
		// Pools are set even when null, unlike the guarded fields above.
		getRestoreTaskEventPanel().setPools(getRestoreEvent().getMediaPool());

		getTerm().setEventType(EventType.RESTORE);

		Interfaces iface = null;
		// The interface is matched by exact, case-sensitive name. A blank name, an empty list or
		// no match selects null, which clears any earlier selection.
		if (StringUtils.isNotBlank(getRestoreEvent().getIfaceName()) && CollectionUtils.isNotEmpty(getRestoreTaskEventPanel().getCbInterface().getItems())) {
			Optional<Interfaces> candidate = getRestoreTaskEventPanel().getCbInterface().getItems().stream().filter(i -> Strings.CS.equals(i.getName(), getRestoreEvent().getIfaceName())).findFirst();
			if (candidate.isPresent()) {
				iface = candidate.get();
			}
		}
		getRestoreTaskEventPanel().getCbInterface().setSelectedItem(iface);

		getRestoreTaskEventPanel().getCbDrive().setSelectedItem(getDataAccess().getHwDrive(getRestoreEvent().getDriveNum()));

		if (StringUtils.isNotBlank(getRestoreEvent().getUsercomment()))
			getRestoreTaskEventPanel().getNoteTextArea().setText(getRestoreEvent().getUsercomment());
		getRestoreTaskEventPanel().repaint();
	}

	private void fillMediaEventTab() {
		if (!isDefined)
			mustTableUpdate = true;

		// first get all data
		setMediapoolsEvent(getDataAccess().getMediapoolsEvent(selectedID));
		String sEmergency = "";
		HwDrives sDrive = null;

		// then fill inteface
		if (getMediapoolsEvent() != null)
			getTerm().setId(getMediapoolsEvent().getId());
		if (StringUtils.isNotBlank(getMediapoolsEvent().getScheduleName()))
			getTerm().setSchedule(getMediapoolsEvent().getScheduleName());
		if (getMediapoolsEvent().getAction() != null)
			MediaActionHandler.setActionRadiobutton(getMediaEventPanel(), getMediapoolsEvent().getAction());
		if (getMediapoolsEvent().getPriority() != null)
			getMediaEventPanel().getPriority().setValue(getMediapoolsEvent().getPriority().intValue());
		if (usingSuppressColumn)
			getMediaEventPanel().getMediaSuppressCB().setSelected(getMediapoolsEvent().getSuppress());

		sDrive = getDataAccess().getHwDrive(getMediapoolsEvent().getDriveNum());

		if (getMediapoolsEvent().getMcount() != null)
			getMediaEventPanel().getAnzahlAdjuster().setValue(getMediapoolsEvent().getMcount().intValue());
		// A null emergency label is shown as GETOLDEST, the same text given to the deselect entry
		// of the substitute label model below, so selecting by that text at the end picks the
		// "oldest" entry.
		if (getMediapoolsEvent().getEmergency() == null) {
			getMediapoolsEvent().setEmergency(null);
			sEmergency = GETOLDEST;
		} else {
			sEmergency = getMediapoolsEvent().getEmergency();
		}
		getTerm().setEventType(EventType.MIGRATION);

		// The band label model is refreshed for this pool before the stored label is looked up in
		// it.
		updateBandLabelCB(getMediapoolsEvent().getPoolName());

		// set bandlabel
		String label = getMediapoolsEvent().getLabel();
		LabelComboBoxModel<Media> mediamodel = getBandLabelCB().model();
		// A null or empty label that is not in the model matches neither branch, so the media box
		// keeps its current state.
		if (mediamodel.contains(label)) {
			getMediaEventPanel().getCbMedia().setEnabled(true);
			mediamodel.setSelectedItem(label);
		} else if (StringUtils.isNotEmpty(label)) {
			// Label is set but not available -> print its value in optionsField, set cbMedia disabled
			getMediaEventPanel().getOptionsField().setText(label);
			getMediaEventPanel().getCbMedia().setEnabled(false);
		}

		// Ersatz-Label
		List<Media> items = getDataAccess().getAllMedia();
		LabelComboBoxModel<Media> model2 = new LabelComboBoxModel<Media>();
		model2.setItems(items);
		model2.addDeselectEntry(new Media(), GETOLDEST);
		getMediaEventPanel().setErsatzLabelModel(model2);
		getMediaEventPanel().getErsatzlabelCB().setModel(getMediaEventPanel().getErsatzLabelModel());
		getMediaEventPanel().getErsatzLabelModel().setSelectedItem(sEmergency);

		// Driveset (jetzt in driveCB)
		String name = getMediapoolsEvent().getPoolName();
		MediaPools mp = getDataAccess().getMediaPool(name);
		DriveGroups driveGroup = null;
		if (mp != null) {
			driveGroup = getDataAccess().getDriveGroupByGrpId(mp.getDriveGroupId());
		}
		LabelComboBoxModel<HwDrives> model = getMediaEventPanel().getCbDrive().model();

		// The group's drive list is sorted in place. Without a drive group the model keeps its
		// previous items and only the empty deselect entry is added.
		if (driveGroup != null) {
			getMediaEventPanel().getTfDriveGroup().setText(driveGroup.getName());
			List<HwDrives> drives = driveGroup.getDrives();
			if (drives != null)
				Collections.sort(drives, HwDrives.sorter());
			model.setItems(drives);
		}
		model.addDeselectEntry(new HwDrives(), "");
		// The first entry is selected as a default, then the stored drive is applied on top of it.
		if (!model.isEmpty())
			model.setFirst();
		getMediaEventPanel().getCbDrive().repaint();
		// jetzt Inhalt neu setzen
		getMediaEventPanel().getCbDrive().setSelectedItem(sDrive);
		getMediaEventPanel().getCbDrive().repaint();

		// Wechselstrategie
		String mediaStrg = mp != null ? mp.getMediaStrg() : null;
		if (mediaStrg != null) {
			getMediaEventPanel().getWechselstrategieTextField().setText(mediaStrg);
		}

		// ReadCheck
		if (getMediaEventPanel().getRbReadCheck().isSelected()) {
			getMediaEventPanel().hideDriveGroup();
			getMediaEventPanel().hideAndClearOptions();
			getMediaEventPanel().hideLoader();

			// Uebernehme Laufwerksbezeichnung aus DriveField
			ScheduleDialogItemListener.updateLaderField(this);
		}
		if (getMediaEventPanel().getRbInit().isSelected() || getMediaEventPanel().getRbImport().isSelected() || getMediaEventPanel().getRbCloseTape().isSelected()) {

			getMediaEventPanel().hideDriveGroup();
			getMediaEventPanel().showOptions();
			getMediaEventPanel().hideLoader();

		}

		// user comment
		if (StringUtils.isNotBlank(getMediapoolsEvent().getUsercomment()))
			getMediaEventPanel().getNoteTextArea().setText(getMediapoolsEvent().getUsercomment());

	}

	/**
	 * Selects the stored loader, pool, drive, init mode, check flag and slot range on the media
	 * panel.
	 */
	private void selectValuesForArchivAdjustTab() {
		String name = getMediapoolsEvent().getPoolName();
		MediaPools mp = getDataAccess().getMediaPool(name);
		DriveGroups driveGroup = null;

		if (mp != null) {
			driveGroup = getDataAccess().getDriveGroupByGrpId(mp.getDriveGroupId());
		}
		if (driveGroup != null) {
			getMediaEventPanel().getTfDriveGroup().setText(driveGroup.getName());
		}

		// Loader
		HwLoaders loader = getDataAccess().getHwLoader(getMediapoolsEvent().getLoaderNum());
		// A loader that is not found falls back to the first entry. An empty loader box is left
		// alone.
		if (getMediaEventPanel().getCbLoader().getItemCount() > 0) {
			if (loader != null)
				getMediaEventPanel().getCbLoader().setSelectedItem(loader);
			else
				getMediaEventPanel().getCbLoader().setSelectedIndex(0);
		}

		// MediaPool
		MediaPools pool = getDataAccess().getMediaPool(getMediapoolsEvent().getPoolName());
		if (pool != null) {
			getMediaEventPanel().getCbMediaPool().model().setSelectedItem(pool);
		} else {
			getMediaEventPanel().getCbMediaPool().model().setSelectedItem(getMediaEventPanel().getCbMediaPool().model().firstElement());
		}

		// Drive
		HwDrives drive = getDataAccess().getHwDrive(getMediapoolsEvent().getDriveNum());
		if (drive != null) {
			getMediaEventPanel().getCbDrive().setSelectedItem(drive);
		}

		// A null or "no" flag leaves media type and auto-init untouched. "take" and "overwrite"
		// pick the intro mode. Any other value only sets the media type.
		String initFlag = getMediapoolsEvent().getInitFlags();
		if (initFlag != null && !initFlag.equals("no")) {
			MediaTypes mediaType = getDataAccess().getMediaTypeByName(getMediapoolsEvent().getMediaType());
			getMediaEventPanel().getCbMediaType().setSelectedItem(mediaType);

			if ((initFlag != null) && initFlag.equals("take")) {
				getMediaEventPanel().getCbAutoIni().setSelected(true);
				getMediaEventPanel().getRBIntromodeTake().setSelected(true);
			} else if ((initFlag != null) && initFlag.equals("overwrite")) {
				getMediaEventPanel().getCbAutoIni().setSelected(true);
				getMediaEventPanel().getRBIntromodeOver().setSelected(true);
			}
		}

		CheckFlagType checkFlag = getMediapoolsEvent().getCheckFlag();
		if (checkFlag == CheckFlagType.CHECK_LABEL_ON_TAPE) {
			getMediaEventPanel().getCbCheckLabelOnTape().setSelected(true);
		}
		if (checkFlag == CheckFlagType.ADJUSTMENT_BY_BARCODE_ONLY) {
			getMediaEventPanel().getCbAdjustmentByBarcode().setSelected(true);
		}

		// First Slot + last Slot
		String slots = getMediapoolsEvent().getSlotRange();
		if (slots != null) {
			StringTokenizer st = new StringTokenizer(slots, "-");
			if (slots.contains("-") && st.countTokens() == 2) {
				String firstSlot = st.nextToken();
				String lastSlot = st.nextToken();
				getMediaEventPanel().getTFFirstSlot().setText(firstSlot);
				getMediaEventPanel().getTFLastSlot().setText(lastSlot);
			}

		}

	}



	private void fillCommandEventTab() {
		if (!isDefined)
			mustTableUpdate = true;
		// Command names and clients are loaded before the event so that the selections made below
		// can find matching entries.
		fillCmdNames();
		fillClientCB();

		setCommandEvent(getDataAccess().getCommandEvent(selectedID));
		// This field is also read by the media and newday tabs, so their suppress checkbox depends
		// on a command event having been loaded first. A null suppress value counts as false.
		usingSuppressColumn = Boolean.TRUE.equals(getCommandEvent().getSuppress());
		getCommandPanel().getCommandCB().setSelectedLabel(getCommandEvent().getCommandName());
		if (getCommandEvent().getClientId() != null) {
			Clients client = getDataAccess().getClient(getCommandEvent().getClientId());
			if (client != null)
				getCommandPanel().getClientCB().setSelectedItem(client);
		}

		getCommandPanel().getTfUserName().setText(getCommandEvent().getUserName());
		if (getCommandEvent().getEol() != null)
			getCommandPanel().getSpinnerEol().setValue(getCommandEvent().getEol().intValue());
		if (StringUtils.isNotBlank(getCommandEvent().getOptions()))
			getCommandPanel().getTaOptions().setText(getCommandEvent().getOptions());
		if (StringUtils.isNotBlank(getCommandEvent().getScheduleName()))
			setCurrentScheduleName(getCommandEvent().getScheduleName());
		// Priority is unboxed here, so the event must carry a non-null priority.
		Long i = getCommandEvent().getPriority();
		getCommandPanel().getLevelAdjuster().setValue(i.intValue());
		getCommandPanel().getSuppressCB().setSelected(usingSuppressColumn);

		String s = getCommandEvent().getFollowUp();
		// A follow-up of the literal text "null", in any case, is treated as empty.
		if (StringUtils.isNotBlank(s) && !Strings.CI.equals(s, "null"))
			getCommandPanel().getTfFollowUp().setText(s);

		if (StringUtils.isNotBlank(getCommandEvent().getUsercomment()))
			getCommandPanel().getNoteTextArea().setText(getCommandEvent().getUsercomment());
		getCommandPanel().setVisibilityByPermissionType();
	}

	private void fillNewdayEventTab() {
		if (!isDefined)
			mustTableUpdate = true;
		setNewdayEvent(getDataAccess().getNewdayEvent(selectedID));
		getTerm().setId(getNewdayEvent().getId());
		getTerm().setSchedule(getNewdayEvent().getScheduleName());
		getTerm().setEventType(EventType.NEWDAY);

		getSchedulePanel().getScheduleTextField().setText(getNewdayEvent().getScheduleName());
		// Priority is unboxed here, so it must be non-null.
		Long i = getNewdayEvent().getPriority();
		getNewdayEventPanel().getNewdayLevelAdjuster().setValue(i.intValue());
		getNewdayEventPanel().getTfOptions().setText(getNewdayEvent().getOptions());

		// With suppress set, the suppress flags fill the flag selection. Otherwise the stop flags
		// fill the same selection.
		if (usingSuppressColumn) {
			if (Boolean.TRUE.equals(getNewdayEvent().getSuppress())) {
				getNewdayEventPanel().getNewdaySuppressCB().setSelected(true);
				getNewdayEventPanel().setSelectedSuppressFlags(getNewdayEvent().getSuppressFlags());
			} else {
				getNewdayEventPanel().getNewdaySuppressCB().setSelected(false);
				getNewdayEventPanel().setSelectedSuppressFlags(getNewdayEvent().getStopFlags());
			}
		}
		// This runs even when the suppress column is not used, so widget visibility always follows
		// the checkbox state.
		getNewdayEventPanel().onWidgetVisibilityChanged(getNewdayEventPanel().getNewdaySuppressCB().isSelected());

		if (StringUtils.isNotBlank(getNewdayEvent().getUsercomment()))
			getNewdayEventPanel().getNoteTextArea().setText(getNewdayEvent().getUsercomment());

		List<NewdayEvents> events = getDataAccess().getNewdayEvents();
		// The event with id 0, or the only newday event there is, cannot be deleted or suppressed.
		// Its delete button and suppress checkbox are hidden and the lock box is disabled.
		if (Long.valueOf(0L).equals(getNewdayEvent().getId()) || CollectionUtils.size(events) == 1) {
			getButtonPanel().getButtonDelete().setVisible(false);
			getNewdayEventPanel().showBasicMessage();
			getNewdayEventPanel().getNewdaySuppressCB().setVisible(false);
			getSchedulePanel().getChckbxLocked().setEnabled(false);
		}
	}

	public void fillCmdNames() {
		getCommandPanel().getCommandCB().setItems(getDataAccess().getCommands());
	}

	public void fillClientCB() {
		getCommandPanel().getClientCB().setItems(getDataAccess().getAllClients());
	}

	private void fillMigrationNames(final MigrationEventPanel migrationPanel) {
		List<MigrationTasks> items = getDataAccess().getMigrationTasks();
		// check migration type and filter out the not needed entries
		if (items != null) {
			// The enum name decides the filter. REPLICATION_* dialogs keep only replication tasks
			// and all others keep only non-replication tasks. Tasks with a null replication type
			// are dropped in both cases.
			boolean isReplication = Strings.CS.startsWith(getDialogType().toString(), "REPLICATION_");
			items = items.stream().filter(m -> m.getReplicationType() != null && m.getReplicationType().isAnyReplication() == isReplication).collect(Collectors.toList());
		}

		// Only the MIGRATE_* dialogs get an empty-named deselect entry, so the task name can be
		// left unset there.
		if (dialogType.equals(ScheduleDialogTypes.MIGRATE_MEDIA) || dialogType.equals(ScheduleDialogTypes.MIGRATE_SAVESET) || dialogType.equals(ScheduleDialogTypes.MIGRATE_SAVESET_GROUP))
			migrationPanel.getComboBoxMigrationTaskNames().setDeselectItem(new MigrationTasks(""));

		migrationPanel.getComboBoxMigrationTaskNames().setItems(items);
	}

	/** refresh poolCheckBox */
	public void fillPoolRestrictionCB() {
		String restoreTaskName = null;
		if (getRestoreTaskEventPanel().getCbRestoreTaskName().getSelectedItem() != null)
			restoreTaskName = getRestoreTaskEventPanel().getCbRestoreTaskName().getSelectedItem().toString();
		RestoreTasks restoreTask = connection.getAccess().getRestoreTask(restoreTaskName);
		List<String> mediaPoolNames = new ArrayList<>();
		List<MediaPools> mediaPools = new ArrayList<>();
		boolean isDefinedByTask = !getRestoreTaskEventPanel().getRbCustomSelection().isSelected();
		if (restoreTask != null) {
			Results result = null;
			String saveset = restoreTask.getResult().getName();
			if (saveset != null)
				result = getDataAccess().getResult(saveset);
			// With no result for the task's saveset, OK stays disabled until a task with a result
			// is chosen, which enables it again.
			if (result == null) {
				getRestoreTaskEventPanel().getCbRestoreTaskName().getUI().setPopupVisible(getRestoreTaskEventPanel().getCbRestoreTaskName(), false);
				getButtonPanel().getButtonOk().setEnabled(false);
				JXOptionPane.showMessageDialog(this, I18n.get("ScheduleDialog.Message.NoResultFound"), I18n.get("RestoreWizard.Missing_data_for_restore"), 1);
			} else if (!getButtonPanel().getButtonOk().isEnabled())
				getButtonPanel().getButtonOk().setEnabled(true);
			if (isDefinedByTask && result != null) {
				try {
					// Pools are gathered one per saveset label, so a pool appears once for each of
					// its labels. A ServiceException keeps whatever was collected before it.
					List<ResultLbls> resultLbls = connection.getAccess().getBackupsService().getAllSavesetsForBackup(saveset, null);
					if (resultLbls != null)
						resultLbls.forEach(lbl -> mediaPoolNames.add(lbl.getPool()));
					if (mediaPoolNames.size() > 0)
						mediaPoolNames.forEach(name -> mediaPools.add(connection.getAccess().getMediaPool(name)));
				} catch (ServiceException e1) {
				}
				getRestoreTaskEventPanel().fillSepListPools(mediaPools);
			} else {
				getRestoreTaskEventPanel().fillSepListPools(null);
				fillDriveCBModelRestoreTaskEvent(null);
			}

		}
	}

	/** refresh the drive combo box of the restore task event */
	public void fillDriveCBModelRestoreTaskEvent(final String selectedPoolName) {
		SepComboBox<HwDrives> cbDrives = getRestoreTaskEventPanel().getCbDrive();
		assert cbDrives != null;
		// A fresh model is built on each call, with the empty deselect entry first.
		LabelComboBoxModel<HwDrives> model = new LabelComboBoxModel<HwDrives>();
		cbDrives.setModel(model);
		model.addDeselectEntry(new HwDrives(), "");
		List<HwDrives> drives = null;
		// A null or blank pool name lists all drives. Otherwise only the drives of that pool are
		// listed.
		MediaPools selectedPool = getDataAccess().getMediaPool(selectedPoolName);
		if (selectedPool != null && StringUtils.isNotBlank(selectedPool.getName()))
			drives = getDataAccess().getHwDrivesByMediaPoolName(selectedPool.getName());
		else
			drives = getDataAccess().getHwDrives();
		// skip SNAP drives and drives in access mode WRITE
		for (Iterator<HwDrives> it = drives.iterator(); it.hasNext();) {
			HwDrives hwDrives = it.next();
			if (hwDrives.getDriveType() != null && hwDrives.getDriveType().isSnap())
				it.remove();
			else if (HwDriveAccessMode.WRITE.equals(hwDrives.getAccessMode()))
				it.remove();
		}
		model.setItems(drives);
		if (!model.isEmpty()) {
			// The drive stored in the restore event wins. Otherwise the first entry is selected.
			HwDrives driveNum = getDataAccess().getHwDrive(getRestoreEvent().getDriveNum());
			//set given drive
			if (driveNum != null)
				model.setSelectedItem(driveNum);
			else
				model.setFirst();
		}
		cbDrives.repaint();
	}

	/** Fuellt Info zu naechster Ausfuehrung */
	private void fillNextExec() {
		String method = "fillNextExec";
		logger.debug(method, "ScheduleDialog.fillNextExec() getCurrentSchedule()=" + getCurrentScheduleName() + " dialogType=" + dialogType);
		calculateNextExec();
	}

	/**
	 * sets the enabled state of OK and Apply Button.
	 */
	void setButtons() {
		// Deactivate OK & Apply if weekly panel is being selected and no weekday is selected
		// or if user defined panel is being selected and no calendar is selected
			if ((getBaseTabbedPane().getSelectedComponent() == getBaseTabbedPane().getWeeklyPanel()
				&& ((!getBaseTabbedPane().getWeeklyPanel().getWeeklyMoCB().isSelected())
					&& (!getBaseTabbedPane().getWeeklyPanel().getWeeklyDiCB().isSelected()
					&& (!getBaseTabbedPane().getWeeklyPanel().getWeeklyMiCB().isSelected())
					&& (!getBaseTabbedPane().getWeeklyPanel().getWeeklyDoCB().isSelected())
					&& (!getBaseTabbedPane().getWeeklyPanel().getWeeklyFrCB().isSelected())
					&& (!getBaseTabbedPane().getWeeklyPanel().getWeeklySaCB().isSelected()))
					&& (!getBaseTabbedPane().getWeeklyPanel().getWeeklySoCB().isSelected())))
				|| (getBaseTabbedPane().getSelectedComponent() == getBaseTabbedPane().getUserDefPanel()
					&& getBaseTabbedPane().getUserDefPanel().getCbCalendars().getSelected() == null)) {
			getOk().setEnabled(false);
			getButtonPanel().getButtonApply().setEnabled(false);
		} else {

			// On the user-defined tab a selected calendar also needs a non-blank name.
			if (( (getSelectedUserCalendar() != null && !StringUtils.isBlank(getSelectedUserCalendar().getName()))
						|| getBaseTabbedPane().getSelectedComponent() != getBaseTabbedPane().getUserDefPanel())) {
						getOk().setEnabled(canWrite);
						getButtonPanel().getButtonApply().setEnabled(true);
			} else {
				getOk().setEnabled(false);
				getButtonPanel().getButtonApply().setEnabled(false);
			}
		}
	}

	/**
	 * Controlled next exec state handling for panel invalidation to calculate the next execution time of a schedule.
	 */
	void calculateNextExec() {
		 final String method = "calculateNextExec";
		 // The recalculation can be switched off. In that case the labels keep their last values.
		 if (!isRecalculate()) {
				 return;
			 }
			 logger.debug(method, "start");

			 noFurtherExecutionsScheduled = false;
			 getNextExecPanel().getNextExecDate().setToolTipText(null);

			 // Events without a schedule never run, so all three labels show "Never".
			 if (!isEventHasSchedule ) {
				 getNextExecPanel().getNextExecDate().setText(I18n.get("Label.Never"));
				 setFinishOfEndTime(null);
				 setFinishOfLifeTime(null);
				 return;
			 }

			 // Works on a fresh Schedules built from the GUI, so the stored schedule is left
			 // unchanged while the user edits.
			 final Schedules schedule = new Schedules();
			 ScheduleDialogBase.fillScheduleFromGui(this, schedule);

			 // The cycle checkbox may be used only when the schedule is not locked and the dialog
			 // is editable. Hourly and minute repeats then override this below.
			 getSchedulePanel().getCbActivateCycle().setEnabled(!getSchedulePanel().getChckbxLocked().isSelected() && isEditable());
			 // if hours or minutes are selected, always deselect and disable the cycle checkbox
				 if (getBaseTabbedPane().getDailyPanel().getDailyHoursRB().isSelected()
						 || getBaseTabbedPane().getDailyPanel().getDailyMinutesRB().isSelected()) {
									getSchedulePanel().getCbActivateCycle().setSelected(false);
									getSchedulePanel().getCbActivateCycle().setEnabled(false);
				 }
				// Check if weekday is selected or not.
				if (getBaseTabbedPane().getSelectedComponent() == getBaseTabbedPane().getWeeklyPanel() && !schedule.isWeekDaySelected()) {
					 getNextExecPanel().getNextExecDate().setText(I18n.get("Label.Never"));
				 }
				 Date nextExec = null;
				 Calendar end = getDataAccess().currentCalendar();
				 final boolean useNextEnd = getSchedulePanel().getCbActivateCycle().isSelected();

				 // A cycle counts only when its checkbox is ticked and its count is above zero.
				 // Otherwise end time, count and base are all cleared so TermCalculator ignores
				 // them.
				 if  (!useNextEnd || schedule.getpSubCount() == null ||  schedule.getpSubCount() == 0L )  {
						schedule.setEndTime(null);
							schedule.setpSubCount(null);
					 schedule.setpSubBase (null );
				 }
				 // Disable the input fields whose checkboxes are not selected.
				 if(!getSchedulePanel().getUseEndCheckBox().isSelected()) {
					 getSchedulePanel().getEndDateComboBox().setEnabled(false);
				 }
				 if(!getSchedulePanel().getCBActivateDuration().isSelected()) {
					 getSchedulePanel().getDurationAdjuster().setEnabled(false);
				 }
				 if(!getSchedulePanel().getUseLifeTimeCheckBox().isSelected()) {
					 getSchedulePanel().getLifeTimeAdjuster().setEnabled(false);
				 }
				 if (getBaseTabbedPane().getUserDefPanel().equals(getBaseTabbedPane().getSelectedComponent()))
				 {
					 final CalendarEventsFilter calendarEventsFilter = new CalendarEventsFilter();
					 List<CalendarEvents> events = null;
					 if (getSelectedUserCalendar() != null && Boolean.TRUE.equals(getSelectedUserCalendar().getActive()))
					 {
						 calendarEventsFilter.setCalendar(getSelectedUserCalendar().getUuid());
						 calendarEventsFilter.orderBy = "date_start";
						 calendarEventsFilter.setActive(true);
						 // Only the first element is set, to now. The second stays null.
						 final Date[] dateEnd = new Date[2];
						 dateEnd[0] = new Date(System.currentTimeMillis());
						 calendarEventsFilter.setDateEnd(dateEnd);
						 try {
							 events = getDataAccess().getCalendarsDao().events(calendarEventsFilter);
						 } catch (final ServiceException e) {
							 // no events available
						 }
						 // Each event's start is aligned with the schedule's start time before
						 // TermCalculator uses it. A failed query leaves events null, and the
						 // calculation still runs.
						 if (CollectionUtils.isNotEmpty(events)) {
							 final Date scheduledStartTime = HumanDate.getDateTime(schedule.getStartDate(), schedule.getStartTime());
							 for (final CalendarEvents event : events) {
								 final Date start = event.getDateStart();
								 if (start != null) {
									 CalendarDialog.setDateStart(event, scheduledStartTime, start);
								 }
							 }
						 }
					 }
					 nextExec = TermCalculator.nextCalendarExec(schedule, end, events);
					 // Both null and the invalid-date value from HumanDate mean the calendar has
					 // no later run. The tooltip and the noFurtherExecutionsScheduled flag record
					 // that case.
					 if (nextExec == null || nextExec.getTime() == HumanDate.getInvalidDate().getTime()) {
						 nextExec = null;
						 final String message = I18n.get("ScheduleDialog.Message.NoFurtherExecutionsScheduled");
						 getNextExecPanel().getNextExecDate().setToolTipText(message);
						 noFurtherExecutionsScheduled = true;
					 }
				 } else if (getBaseTabbedPane().getSelectedComponent() == getBaseTabbedPane().getWeeklyPanel() || isFillDialogFinished) {
					 // With immediate start, the next execution is the entered start date and
					 // time, used as is.
					 if (immediateStart) {
						 nextExec = HumanDate.getDateTime(schedule.getStartDate(), schedule.getStartTime());
					 } else
						 {
							 nextExec = TermCalculator.nextExec(schedule, end);
						 }
				 }
			 // A schedule whose exec flag is explicitly false never runs, whatever the tab
			 // computes. A null flag does not count as false.
			 if (Boolean.FALSE.equals(schedule.getExec())) {
						 nextExec = null;
					 }


				 final Date date = new Date(System.currentTimeMillis());

				 // A once-only schedule whose time is already past shows "Never"; other schedule
				 // types still show a past next execution.
				 if (nextExec == null || (nextExec.before(date) && getBaseTabbedPane().getOncePanel().equals(getBaseTabbedPane().getSelectedComponent()))) {
					 getNextExecPanel().getNextExecDate().setText(I18n.get("Label.Never"));
					 setFinishOfEndTime(null);
					 setFinishOfLifeTime(null);
				 } else {
					 getTerm().setNextExec(nextExec);
					 getNextExecPanel().getNextExecDate().setForeground(UIManager.getColor("Sesam.Color.Blue").darker());

					 boolean isValid = false;

					 if (getSchedulePanel().getUseEndCheckBox().isSelected()) {
						 final Date d = getSchedulePanel().getEndDateComboBox().getDate();
						 // With the end checkbox ticked but no date picked, the method stops here,
						 // so the finish labels, next end and buttons keep their earlier state.
						 if(d == null ) {
							 return;
						 }
						 end.setTime(d);

						 // The end date is valid until the end of that day.
						 final int endHour	=	23 ;
						 final int endMin	=	59 ;
						 final int endSec	=	59 ;
						 end.set(Calendar.HOUR_OF_DAY, 	endHour);
						 end.set(Calendar.MINUTE, 		endMin);
						 end.set(Calendar.SECOND, 		endSec);

						 if (nextExec.before(end.getTime())) {
							 isValid = true;
						 }

					 } else {
						 isValid = true;
					 }

					 if (isValid) {
						 getNextExecPanel().getNextExecDate().setText(DateUtils.dateToDateTimeStr(nextExec));
						 try {
							 setFinishOfEndTime(nextExec);
							 setFinishOfLifeTime(nextExec);
						} catch (final Exception e) {
							e.printStackTrace();
						}
					 } else {
						 getNextExecPanel().getNextExecDate().setText(I18n.get("Label.Never"));
						 setFinishOfEndTime(null);
						 setFinishOfLifeTime(null);
					 }

					 final Date duration = HumanDate.getTime((Date) getSchedulePanel().getDurationAdjuster().getValue());
					 // Next end is next execution plus duration. Example: 10:00 plus a duration of
					 // 02:30 gives 12:30. A zero duration clears the next end.
					 if (duration.getTime() > 0) {
						 final Date next_end = new Date(nextExec.getTime() + duration.getTime());
						logger.debug(method, "doCalculate() converted next_end date: " + next_end);
						 getTerm().setNextEnd(next_end);
					 } else {
						 getTerm().setNextEnd(null);
					 }
					setNewlyCalculated(true);
					 // Activate OK button, except for media pool and migration dialogs
					 if (dialogType != ScheduleDialogTypes.MEDIAPOOLS_NEW
							 && dialogType != ScheduleDialogTypes.MIGRATE_MEDIA
							 && dialogType != ScheduleDialogTypes.MIGRATE_SAVESET
							 && dialogType != ScheduleDialogTypes.MIGRATE_SAVESET_GROUP
							 && dialogType != ScheduleDialogTypes.MIGRATION_START ) {
						 getOk().setEnabled(canWrite);
					 }
					 // Activate Apply button (if editable)
					 getButtonPanel().getButtonApply().setEnabled(canWrite);
				}
	}

	/**
	 * Sets the finish time on GUI Start date+ END+time..
	 * @param startTime the start of the execution, or null
	 */
	public void setFinishOfEndTime(final Date startTime) {
		// A null start shows "Never". A null adjuster value leaves the label unchanged.
		if ( startTime == null ) {
			getSchedulePanel().getLblCalculateDateEndTime().setText(I18n.get("Label.Never"));	return;	}

		if ( getSchedulePanel().getEndTimeAdjuster().getValue() == null ) {
			return ;
		}
		// calculate of end time in minutes
		final int lifeTimeHours	= ScheduleCalculator.getSpinnerHours((Date) getSchedulePanel().getEndTimeAdjuster().getValue());
		final int lifeTimeMinutes= ScheduleCalculator.getSpinnerMinutes((Date) getSchedulePanel().getEndTimeAdjuster().getValue());

		// Example: start 10:17:42 and an end time of 01:30 give 90 minutes, so the label shows
		// 11:47:00. Seconds and milliseconds are always cleared.
		final Long lifeTimeTotalMinutes = lifeTimeHours * 60L + lifeTimeMinutes;

		// Calculate Duration in Milliseconds of start-date:
		final Long startMillis= startTime.getTime();
		// Calculate new Milliseconds of or Dateend:
		final Long endMillis= startMillis + lifeTimeTotalMinutes * 60L * 1000L;

		// Calculate new Date of enddate:
		final Calendar calendar = Calendar.getInstance();
		calendar.setTime( new Date(endMillis));
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		final Date value = calendar.getTime();
		final String text =  DateUtils.dateToDateTimeStr(value);
		getSchedulePanel().getLblCalculateDateEndTime().setText(text );
	}

	/**
	 * Sets the finish time on GUI Start date+ LIFE+time..
	 * @param startTime the start of the execution, or null
	 */
	public void setFinishOfLifeTime(final Date startTime) {
		// A null start shows "Never". A null adjuster value leaves the label unchanged.
		if ( startTime == null ) {
			getSchedulePanel().getLblCalculateDateLifeEndTime().setText(I18n.get("Label.Never"));	return;	}

		if ( getSchedulePanel().getLifeTimeAdjuster().getValue() == null ) {
			return ;
		}
		// calculate of LifeTime in minutes
		final int lifeTimeHours	= ScheduleCalculator.getSpinnerHours((Date) getSchedulePanel().getLifeTimeAdjuster().getValue());
		final int lifeTimeMinutes= ScheduleCalculator.getSpinnerMinutes((Date) getSchedulePanel().getLifeTimeAdjuster().getValue());

		// Example: a lifetime of 2 h 15 min is 135 minutes, or 8,100,000 ms added to the start.
		// Seconds and milliseconds are then cleared.
		final Long lifeTimeTotalMinutes = lifeTimeHours * 60L + lifeTimeMinutes;

		// Calculate Duration in Milliseconds of start-date:
		final Long startMillis= startTime.getTime();
		// Calculate new Milliseconds of or Dateend:
		final Long endMillis= startMillis + lifeTimeTotalMinutes * 60L * 1000L;

		// Calculate new Date of enddate:
		final Calendar calendar = Calendar.getInstance();
		calendar.setTime( new Date(endMillis));
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		final Date value = calendar.getTime();
		final String text =  DateUtils.dateToDateTimeStr(value);
		getSchedulePanel().getLblCalculateDateLifeEndTime().setText(text );
	}

	/**
	 * @return the current date / time
	 */
	Date today() {
		final Date d = getDataAccess().currentTime();
		return d;
	}

	@SuppressWarnings("boxing")
	private String makeMigrationTaskName() {
		final StringBuilder sb = new StringBuilder();
		// The name is "MIG-" plus the unique id. If no id is returned, the current timestamp is
		// used instead.
		sb.append("MIG-");
		final String uniqueId = getDataAccess().getUniqueId();
		if (StringUtils.isNotBlank(uniqueId)) {
			sb.append(uniqueId);
		} else {
			sb.append(DateUtils.dateToTimestampStr(new Date()));
		}
		return sb.toString();
	}

	/**
	 * Fills the combo box of already known cycles.
	 */
	private void fillScheduleCB() {
		StringComboBoxModel model = new StringComboBoxModel();
		List<Schedules> names = new ArrayList<>();

		// add an entry for events without schedule
		if (DefaultsAccess.getEventsWithoutScheduleMode(getConnection())) {

			if (ScheduleDialogTypes.NEWDAY_NEW.equals(dialogType)
					|| ScheduleDialogTypes.NEWDAY_PROP.equals(dialogType)) {
				// no action
			} else {
				Schedules sdw = new Schedules(LBL_WITHOUT_SCHEDULE);
				names.add(sdw);
			}

		}
		// New and start dialogs offer only schedules the user may write. Other dialog types list
		// all schedules.
		boolean excludeReadOnly = (dialogType != null) && (dialogType.name().contains("_NEW") || dialogType.name().contains("_START"));
		List<Schedules> candidates;
		if (excludeReadOnly) {
			final SchedulesFilter filter = new SchedulesFilter();
			filter.excludeNotWritable = true;
			candidates = getDataAccess().getSchedulesFiltered(filter);
		} else {
			candidates = getDataAccess().getSchedules();
		}
        // A null result from data access leaves only the optional "without schedule" entry.
        if (candidates != null) {
            names.addAll(candidates);
        }
        model.setItemsByLabel(names);

        // Create a model to fill data inside Schedule Combo item
        getSchedulePanel().setScheduleCBModel(model);

        // Reading Schedule Combo item.
        getSchedulePanel().getScheduleCB().setModel(getSchedulePanel().getScheduleCBModel());

        // Select first entry by default
        if (getSchedulePanel().getScheduleCB().getItemCount() > 0) {
        	getSchedulePanel().getScheduleCB().setSelectedIndex(0);
        }

	}

	/**
	 * @return true, if loader specified
	 */
	boolean isLoaderUsed() {
		// A loader counts as used whenever its combo box is visible, whatever is selected in it.
		return getMediaEventPanel().getCbLoader().isVisible();
	}

	protected boolean isImmediateStart() {
        return immediateStart;
    }

    /**
	 * Save the Bounds and clean up when the dialog is closed.
	 */
	void doDisposeAction() {
		// Bounds are saved before dispose, while the window still has its size and position.
		Placer.saveBounds(this);
		dispose();
	}

	/**
	 * @param b true, schedule has applied endsOfDaytime
	 */
	void setDayOffset(boolean b) {
		dayOffset = b;
	}

	/**
	 * @returns true, if a schedule is provided with endsOfDaytime
	 */
	public boolean isDayOffset() {
		return dayOffset;
	}

	public Long getSelectedID() {
		return selectedID;
	}

	public void setSelectedID(Long selectedID) {
		this.selectedID = selectedID;
	}

	public String getSelectedItemName() {
		return selectedItemName;
	}

	public void setSelectedItemName(String selectedItemName) {
		this.selectedItemName = selectedItemName;
	}
	/**
	 * Suppress-checkbox state
	 * @return boolean
	 */
	 boolean getSuppress() {

		//      Task panel
		boolean suppress = (getTaskEventPanel().getTaskSuppressCB().isSelected()) ? true : false;
		return suppress;
	}

	 HwDrives getDrive() {
		return (HwDrives) getTaskEventPanel().getTaskDriveCB().getSelected();
	}

	Interfaces getInterface() {
		return (Interfaces) getTaskEventPanel().getTaskInterfaceCB().getSelected();
	}



	 	public String getDefaultMediaPool() {
			 return _defaultMediaPool ;
		 }

		 public void setDefaultMediaPool(String defaultMediaPool) {
			 _defaultMediaPool = defaultMediaPool;
		 }


	/*
	 * Lazy getters
	 */

	 public RestoreTaskEventPanel getRestoreTaskEventPanel() {
		 if (this.restoreTaskEventPanel == null) {
			 this.restoreTaskEventPanel = new RestoreTaskEventPanel(parent, this, getConnection());
		 }
		 return this.restoreTaskEventPanel;
	 }

	 public TaskEventPanel getTaskEventPanel() {
		 if (taskEventPanel == null) {
			 this.taskEventPanel = new TaskEventPanel();
		 }
		 return this.taskEventPanel;
	 }

	public MediaEventPanel getMediaEventPanel() {
		if (this.mediaEventPanel == null) {
			this.mediaEventPanel = new MediaEventPanel();
		}
		return this.mediaEventPanel;
	}

	public CommandSettingsPanel getCommandPanel() {
		if (cmdSettingsPanel == null) {
			cmdSettingsPanel = new CommandSettingsPanel(CommandSettingsPanel.MODE.SCHEDULE);
		}
		return cmdSettingsPanel;
	}

	public MigrationEventPanel getMigrationEventPanel() {
		if (migrationEventPanel == null) {
			// REPLICATION_ dialog types, matched case-insensitively, open the panel in replication
			// mode. Only the event panel also gets this dialog.
			migrationEventPanel = new MigrationEventPanel("forEvent", getDialogType() != null
					&& Strings.CI.startsWith(getDialogType().name(), "REPLICATION_"), this);
		}
		return migrationEventPanel;
	}

	public MigrationEventPanel getMigrationTaskPanel() {
		if (migrationTaskPanel == null) {
			migrationTaskPanel = new MigrationEventPanel("forTask", getDialogType() != null
					&& Strings.CI.startsWith(getDialogType().name(), "REPLICATION_"));
		}
		return migrationTaskPanel;
	}

	NewdayEventPanel getNewdayEventPanel() {
		if (newdayEventPanel == null) {
			newdayEventPanel = new NewdayEventPanel();
		}
		return newdayEventPanel;
	}

	@Override
	public DefaultButtonPanel getButtonPanel() {
		if (this.buttonPanel == null) {
			final int[] buttons = { 7, 4, 1, 2, 5, 20 };
			this.buttonPanel = new DefaultButtonPanel(buttons);
			this.buttonPanel.getButtonInfo().addActionListener(e -> {
				String key = null;
				Component component = getTabbedPane().getSelectedComponent();
				// Tabs may wrap a panel in a scroll pane. The view is unwrapped so the equality
				// checks below can match.
				if (component instanceof JScrollPane) {
					component = ((JScrollPane)component).getViewport().getView();
				}
				// These checks go through the lazy getters, so a panel not yet built is created
				// here just for the comparison. If nothing matches, the key stays null.
				if (getNewdayEventPanel().equals(component)) {
					key = "newday";
				} else if (getTaskEventPanel().equals(component)) {
					key = "backup";
				} else if (getRestoreTaskEventPanel().equals(component)) {
					key = "restore";
				} else if (getMigrationEventPanel().equals(component)) {
					key = "migration";
					// Replication dialogs share the migration panel but use their own help key.
					if( getDialogType() == ScheduleDialogTypes.REPLICATION_COPY
							|| getDialogType() == ScheduleDialogTypes.REPLICATION_NEW
							|| getDialogType() == ScheduleDialogTypes.REPLICATION_PROP
							|| getDialogType() == ScheduleDialogTypes.REPLICATION_START ) {
							key = "replication";
						}
				} else
					if (getCommandPanel().equals(component)) {
						key = "command";
					}  else if (getMediaEventPanel().equals(component)) {
						key = "media";
					}
				// open help tag
				DockablePanelFactory.createComponentExternalBrowser(null, null,
						ProgramExecuter.getHelpTagUrl(ScheduleDialog.class, key), null, (String[]) null);
			});
		}
		return this.buttonPanel;
	}

	NextExecPanel getNextExecPanel() {
		if (nextExecPanel == null) {
			nextExecPanel =  new NextExecPanel();
		}
		return nextExecPanel;
	}

	public BaseTabbedPane getBaseTabbedPane() {
			return getSchedulePanel().getBaseTabbedPane();
		}

	SchedulePanel getSchedulePanel() {
		if (this.schedulePanel == null) {
			this.schedulePanel = new SchedulePanel(this);
		}
		return this.schedulePanel;
	}

	String getCurrentScheduleName() {
		// A missing name while the event has no schedule reads back as the "without schedule"
		// label.
		if (currentScheduleName == null && !isEventHasSchedule) {
			return LBL_WITHOUT_SCHEDULE;
		}
		return currentScheduleName;
	}

	void setCurrentScheduleName(String name) {
		// Blank input is stored as null and other input is trimmed. The "without schedule" label
		// also maps to null, while the text field shows the name exactly as given.
		currentScheduleName = (StringUtils.isNotBlank(name)) ? StringUtils.trim(name) : null;
		if (LBL_WITHOUT_SCHEDULE.equals(currentScheduleName)) {
			currentScheduleName = null;
		}
		getSchedulePanel().getScheduleTextField().setText(name);
	}

	public Schedules getSchedule() {
		if (this._schedule == null) {
			this._schedule = new Schedules();
		}
		return this._schedule;
	}

	public void setSchedule(Schedules schedules) {
		this._schedule = schedules;
	}

    public ACLPanel getAclPanel() {
        return this.aclPanel;
    }

	// These event getters never return null. Each creates an empty event on first access.
	public TaskEvents getTaskEvent() {
		if (taskEvent == null) {
			taskEvent = new TaskEvents();
		}
		return taskEvent;
	}

	/**
	 * Takes the day picked in the calendar dialog (gui.client.CalendarDialog: a medium date of the
	 * default locale) into the begin date ("begin") or the end date.
	 */
	public void updateTextField(String whichField, String newDate) {
		try {
			Date day = java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM).parse(newDate);
			if (whichField.equals("begin")) {
				getSchedulePanel().getBeginDateComboBox().setDate(day);
			} else {
				getSchedulePanel().getEndDateComboBox().setDate(day);
			}
		} catch (java.text.ParseException e) {
			logger.debug("updateTextField", "unreadable date: " + newDate);
		}
	}

	/**
	 * Refills the restore task names once the migration dialog has stored a new restore task, and
	 * selects it.
	 */
	public void updateMissingRestoreTasks(String newTask) {
		if (getRestoreTaskEventPanel().fillJComboBoxRestoreTaskname()) {
			getRestoreTaskEventPanel().getCbRestoreTaskName().setSelectedItem(newTask);
			validate();
		}
	}

	/**
	 * Selects the command that the commands dialog stored or picked.
	 */
	public void updateCommand(de.dorrora.sesam.gui.common.info.Command info) {
		getCommandPanel().getCommandCB().setSelected(getDataAccess().getCommand(info.getName()));
	}

	public void setTaskEvent(TaskEvents taskEvent) {
		this.taskEvent = taskEvent;
	}

	public NewdayEvents getNewdayEvent() {
		if (newdayEvent == null) {
			newdayEvent = new NewdayEvents();
		}
		return newdayEvent;
	}

	public void setNewdayEvent(NewdayEvents newdayEvent) {
		this.newdayEvent = newdayEvent;
	}

	public RestoreEvents getRestoreEvent() {
		if (restoreEvent == null) {
			restoreEvent = new RestoreEvents();
		}
		return restoreEvent;
	}

	public void setRestoreEvent(RestoreEvents restoreEvent) {
		this.restoreEvent = restoreEvent;
	}

    public CommandEvents getCommandEvent() {
        if (commandEvent == null) {
            commandEvent = new CommandEvents();
        }
        return commandEvent;
    }

    public void setCommandEvent(final CommandEvents commandEvent) {
        this.commandEvent = commandEvent;
        if (commandEvent != null) {
            boolean changed = false;
            if (StringUtils.isNotBlank(commandEvent.getCommandName())) {
                Commands command = getDataAccess().getCommand(commandEvent.getCommandName());
                if (command != null && StringUtils.isNotBlank(commandEvent.getCommand())) {
                    commandEvent.setCommand(null);
                    changed = true;
                }
            }
            if (commandEvent.getClientId() == null && StringUtils.isNotBlank(commandEvent.getHost())) {
                Clients client = getDataAccess().getClientByName(commandEvent.getHost());
                if (client != null && client.getId() != null) {
                    commandEvent.setClientId(client.getId());
                    commandEvent.setHost(null);
                    changed = true;
                }
            }
            if (StringUtils.isNotBlank(commandEvent.getOwner())) {
                if (StringUtils.isBlank(commandEvent.getUserName())) {
                    commandEvent.setUserName(commandEvent.getOwner());
                    changed = true;
                } else if (!Strings.CI.equals(commandEvent.getOwner(), commandEvent.getUserName())) {
                    commandEvent.setOwner(commandEvent.getUserName());
                    changed = true;
                }
            }
            if (changed) {
                try {
                    getDataAccess().getCommandEventsDao().persist(commandEvent);
                } catch (ServiceException e) {
                }
            }

        }
    }

    public MediapoolsEvents getMediapoolsEvent() {
        if (mediapoolsEvent == null) {
            mediapoolsEvent = new MediapoolsEvents();
        }
        return mediapoolsEvent;
    }

    public void setMediapoolsEvent(final MediapoolsEvents mediapoolsEvent) {
        this.mediapoolsEvent = mediapoolsEvent;
    }

    public Terms getTerm() {
        if (term == null) {
            term = new Terms();
        }
        return term;
    }

    public RMIDataAccess getDataAccess() {
        if (connection == null) {
            if (ServerConnectionManager.isNoMasterMode()) {
                connection = ServerConnectionManager.getMasterConnection();
            } else {
                String serverName = ServerConnectionManager.getServerCBModel().getSelectedItem();
                connection = ServerConnectionManager.getConnection(serverName);
            }
        }
        return connection.getAccess();
    }

    public ScheduleCalculator getScheduleCalculator() {
        if (scheduleCalculator == null) {
            scheduleCalculator = new ScheduleCalculator(this);
        }
        return scheduleCalculator;
    }

    public ScheduleInitializer getScheduleInitializer() {
        if (scheduleInitializer == null) {
            scheduleInitializer = new ScheduleInitializer(this);
        }
        return scheduleInitializer;
    }

    public MigrationTaskData getMigrationTaskData() {
        return migrationTaskData;
    }

    public MigrationEventData getMigrationEventData() {
        return migrationEventData;
    }


    public ScheduleDialogTypes getDialogType() {
        return dialogType;
    }


    private boolean isRecalculate() {
        return recalculate;
    }


    public void setRecalculate(final boolean recalculate) {
        this.recalculate = recalculate;
    }


    boolean isNewlyCalculated() {
        return newlyCalculated;
    }


    void setNewlyCalculated(final boolean newlyCalculated) {
        this.newlyCalculated = newlyCalculated;
    }

    private JPanel getJContentPane() {
        if (jContentPane == null) {
            jContentPane = UIFactory.createJPanel();
            jContentPane.setLayout(new BorderLayout());
            jContentPane.add(getPanelMain(), BorderLayout.CENTER);
            jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
        }
        return jContentPane;
    }

    private JPanel getPanelMain() {
        if (panelMain == null) {
            panelMain = UIFactory.createJPanel();
            panelMain.setLayout(new BorderLayout());
            panelMain.add(getTabbedPane(), BorderLayout.CENTER);
            panelMain.add(getNextExecPanel(), BorderLayout.SOUTH);
        }
        return panelMain;
    }


    public JTabbedPane getTabbedPane() {
        if (tabbedPane == null) {
            tabbedPane = UIFactory.createJTabbedPane();
        }
        return tabbedPane;
    }


    public String getMemSchedule() {
        return memSchedule;
    }


    public String getsTitle() {
        return sTitle;
    }

    public String getSelectedIconName() {
        return selectedIconName;
    }



    public boolean isUsingSuppressColumn() {
        return usingSuppressColumn;
    }

    public SepComboBox<Media> getBandLabelCB() {
        return getMediaEventPanel().getCbMedia();
    }

    void refillMediaPoolCB(final int action) {
        if (itemListener != null && itemListener.getController() != null) {
            itemListener.getController().initDialog();
        }
    }

    private String getMemorizedMediaPool() {
        return getDataAccess().getUserSettings().getMediaPool();
    }

    public String getTitleOfActiveTab() {
        return getTabbedPane().getTitleAt(getTabbedPane().getSelectedIndex());
    }

    public void setDefMediaPool() {
        MediaPools newMediaPool = null;
        // get mediapool
        switch (getDialogType()) {
            case MEDIAPOOLS_NEW:
            case MEDIAPOOLS_NEW_COMPONENT:
            case MEDIAPOOLS_PROP:
            case MEDIAPOOLS_PROP_COMPONENT:
                newMediaPool = (MediaPools) getMediaEventPanel().getCbMediaPool().getSelected();
                break;
            case TASK_NEW:
            case TASK_NEW_AUFTRAG:
            case TASK_PROP:
            case TASK_PROP_AUFTRAG:
                newMediaPool = (MediaPools) getTaskEventPanel().getTaskMedienPoolCB().getSelected();
                break;
            default:
                break;
        }
        if (newMediaPool == null) {
            return;
        }

        // get user settings Default MediaPool
        setDefaultMediaPool(ScheduleMethods.readDefaultMediaPool(getDataAccess()));

        if (newMediaPool != null && newMediaPool.getName().equals(getDefaultMediaPool())) {
            JXOptionPane.showMessageDialog(this, I18n.get("SetDefaultMediapoolAction.Text.SameValue", getDefaultMediaPool()), I18n.get("Common.Title.Information"), JOptionPane.INFORMATION_MESSAGE);
        } else {
            String yesText = I18n.get("Label.Yes");
            String noText = I18n.get("Label.No");
            Object[] options = { yesText, noText };
            int reply = JOptionPane.showOptionDialog(this, I18n.get("SetDefaultMediapoolAction.Text.NewValue", StringUtils.isBlank(getDefaultMediaPool()) ? 0 : 1, getDefaultMediaPool(), newMediaPool.getName()), I18n.get("Common.Title.Confirm"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, noText);
            if (reply == JOptionPane.YES_OPTION) {
                getDataAccess().getUserSettings().setMediaPool(newMediaPool.getName());
            }
        }
    }

    public void updateBandLabelCB(final String pool) {
        LabelComboBoxModel<Media> model = getBandLabelCB().model();
        assert model != null;
        Media selectedMedia = model.getSelectedItem();
        model.clear();
        model.addDeselectEntry(new Media(), "");
        if (StringUtils.isNotBlank(pool)) {
            MediaFilter filter = new MediaFilter();
            filter.setPool(pool);
            filter.setFilterDeprecated(true);
            List<Media> infos = getDataAccess().filterMedia(filter);
            if (infos != null) {
                model.setItems(infos);
            }
        }
        if (selectedMedia != null && model.contains(selectedMedia)) {
            model.setSelectedItem(selectedMedia);
        } else {
            model.setFirst();
        }
    }

    public String getFollowUp() {
        String followUp = null;
        switch (dialogType) {
            case COMMAND_NEW:
            case COMMAND_PROP:
                followUp = getCommandPanel().getTfFollowUp().getText();
                break;
            case TASK_NEW:
            case TASK_NEW_AUFTRAG:
            case TASK_PROP:
            case TASK_PROP_AUFTRAG:
                followUp = getTaskEventPanel().getTaskFollowUpCB().getText();
                break;
            default:
                break;
        }
        if (!StringUtils.isBlank(followUp) && !Strings.CI.equals(followUp, "null")) {
            return followUp;
        } else {
            return null;
        }
    }

    public String getOriginalSchedule() {
        return currentScheduleName;
    }

    private void handleTaskNameUpdate(final MigrationTasks item) {
        getMigrationEventPanel().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        getMigrationTaskData().setGivenTaskName(item.getName());
        if (migrationTaskMethods != null) {
            migrationTaskMethods.fillMigrationPanel(this, getMigrationTaskPanel(), getMigrationTaskData(), null);
        }
        getMigrationEventData().setGivenTaskName(item.getName());
        migrationEventMethods.fillMigrationPanel(this, getMigrationEventPanel(), getMigrationEventData(), null);

        getOk().setEnabled(canWrite);
        getMigrationEventPanel().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    public void updateDataModel() {
        migrationEventData.updateEvent(migrationEventPanel);

        switch (getDialogType()) {
            case MIGRATE_MEDIA:
            case MIGRATE_SAVESET:
            case MIGRATE_SAVESET_GROUP:
            case MIGRATION_START:
            case REPLICATION_START:
                break;
            default:
                migrationTaskData.update(migrationTaskPanel);
                break;
        }
    }

    public JButton getOk() {
        return getButtonPanel().getButtonOk();
    }

    public void showSpinnerEndLifeTime(final boolean enable) {
        getSchedulePanel().setCycleEnabled(enable && getSchedulePanel().getCbActivateCycle().isSelected());
        getSchedulePanel().checkEndTimeAdjusterValue();
    }

    public Boolean getSSDDFlag() {
        Boolean retVal = null;
        retVal = getTaskEventPanel().getChckbxSSDDFlag().isVisible() && getTaskEventPanel().getChckbxSSDDFlag().isSelected();
        return retVal;
    }

    public void updateUserDefinedCalendarsCB(Calendars item) {
        if (item != null && item.getName() == null && StringUtils.isNotBlank(item.getUuid())) {
        	try {
				item = getDataAccess().getCalendarsDao().get(item.getUuid());
			} catch (ServiceException e) {
			}
        }
        getBaseTabbedPane().getUserDefPanel().getCbCalendars().model().clear();
        List<Calendars> items = getDataAccess().getAllCalendars();
        getBaseTabbedPane().getUserDefPanel().getCbCalendars().setItems(items);
        getBaseTabbedPane().getUserDefPanel().getCbCalendars().model().addDeselectEntry(new Calendars());
        if (item != null && Strings.CS.contains(items.toString(), item.toString())) {
            getBaseTabbedPane().getUserDefPanel().getCbCalendars().setSelectedLabel(item.getName());
            boolean editable = false;
            for (Calendars calendar : items) {
                if (calendar.getName().equals(item.getName())) {
                    editable = !this.schedulePanel.getChckbxLocked().isSelected() && isEditable();
                    break;
                }
            }

            if (editable) {
                getBaseTabbedPane().getUserDefPanel().getBtnChange().setEnabled(true);
                getBaseTabbedPane().getUserDefPanel().getBtnImport().setEnabled(true);
                getBaseTabbedPane().getUserDefPanel().getBtnExport().setEnabled(true);
                getBaseTabbedPane().getUserDefPanel().getBtnDelete().setEnabled(true);
            }
        } else {
            getBaseTabbedPane().getUserDefPanel().getCbCalendars().setSelectedIndex(0);
            getBaseTabbedPane().getUserDefPanel().getBtnChange().setEnabled(false);
            getBaseTabbedPane().getUserDefPanel().getBtnImport().setEnabled(false);
            getBaseTabbedPane().getUserDefPanel().getBtnExport().setEnabled(false);
            getBaseTabbedPane().getUserDefPanel().getBtnDelete().setEnabled(false);
        }
        setButtons();
    }

    /**
     * Tells whether the user defined calendar may be deleted: false, after a message naming them,
     * when schedules still reference it.
     */
    public boolean checkCalendarReferences(final Calendars calendar) {
        final List<Schedules> schedules = getDataAccess().getSchedules();
        final List<String> names = new ArrayList<>();
        if (schedules != null && calendar != null) {
            for (final Schedules schedule : schedules) {
                if (Strings.CS.equals(schedule.getCalendarUuid(), calendar.getPK())) {
                    names.add(schedule.getName());
                }
            }
        }
        if (names.isEmpty()) {
            return true;
        }
        JXOptionPane.showMessageDialog(this, I18n.get("ScheduleDialog.Message.CalendarReferenced", calendar.getName(), String.join(", ", names)),
                I18n.get("Common.Title.Error"), JOptionPane.ERROR_MESSAGE);
        return false;
    }

    public Calendars getSelectedUserCalendar() {
        return (Calendars) getBaseTabbedPane().getUserDefPanel().getCbCalendars().getSelected();
    }

    protected void updateSSDDFlagEnablement(final MediaPools pool) {
        if (pool != null) {
            final DataStoreTypes dsType = connection.getAccess().getDataStoreType(pool.getDriveGroupId());
            final boolean si3 = dsType != null && dsType.isSepSI3();
            final boolean hpe = dsType != null && (dsType.isHPEStore() || dsType.isHPECloudBankStore());
            final SesamVersion currentClientVersion = getClientVersion(hpe);
            final boolean compatibleGuiVersion = currentClientVersion != null
                    && SesamVersion.compareVersion(currentClientVersion.getValue(), hpe ? "4.4.3.77" : "4.4.3") >= 0;
            getTaskEventPanel().getChckbxSSDDFlag().setEnabled((si3 || hpe) && compatibleGuiVersion);
            getTaskEventPanel().getChckbxSSDDFlag().setText(I18n.get("TaskEventPanel.Checkbox.SourceSideDeduplication" + (hpe ? ".HPE" : "")));
            setTooltipForSSIDCB(si3, hpe);
        }
    }

    private SesamVersion getClientVersion(final boolean hpe) {
        SesamVersion retVal = null;
        boolean group = false;
        Tasks task = null;
        Clients taskDM = null;
        Clients clientDM = null;
        Clients client = null;
        if (getTaskEventPanel().getTaskAuftragRB().isSelected() && getTaskEventPanel().getTaskAuftragCB().getSelected() != null) {
            task = (Tasks) getTaskEventPanel().getTaskAuftragCB().getSelected();
        } else if (getTaskEventPanel().getTaskAuftragsgruppeRB().isSelected()) {
            group = true;
        }
        if (group) {
            // a task group is reported with the required version
            return new SesamVersion(hpe ? "4.4.3.77" : "4.4.3");
        }
        if (task != null) {
            taskDM = getDataAccess().getClientByName(task.getDataMover());
            clientDM = task.getClient() != null ? getDataAccess().getClientByName(task.getClient().getDataMover()) : null;
            client = task.getClient() != null ? getDataAccess().getClientByName(task.getClient().getId() != null ? String.valueOf(task.getClient().getId().longValue()) : task.getClient().getName()) : null;
        }
        final boolean isProxy = client != null && AccessMode.PROXY.equals(client.getAccessmode());
        if (client != null && client.getOperSystem() != null) {
            final String clientPlatform = client.getOperSystem().getPlatform();
            if (taskDM != null) {
                retVal = checkByClientOS(clientPlatform, taskDM);
            }
            if (retVal == null && clientDM != null && isProxy) {
                retVal = checkByClientOS(clientPlatform, clientDM);
            }
            if (retVal == null && client != null) {
                retVal = client.getSesamVersion();
            }
        }
        return retVal;
    }

    private SesamVersion checkByClientOS(final String clientPlatform, final Clients dataMover) {
        if (dataMover == null) {
            return null;
        }
        if (Strings.CS.equals(clientPlatform, "WINDOWS")) {
            return dataMover.getSesamVersion();
        } else {
            if (dataMover.getSesamVersion() != null && dataMover.getSesamVersion().getValue() != null) {
                if (dataMover.getSesamVersion().getValue().toLowerCase().contains("server")) {
                    return dataMover.getSesamVersion();
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }
    }

    private void setTooltipForSSIDCB(final boolean si3, final boolean hpe) {
        String tooltip = null;
        Tasks task = null;
        TaskGroups group = null;
        if (getTaskEventPanel().getTaskAuftragRB().isSelected() && getTaskEventPanel().getTaskAuftragCB().getSelected() != null) {
            task = (Tasks) getTaskEventPanel().getTaskAuftragCB().getSelected();
        } else if (getTaskEventPanel().getTaskAuftragsgruppeRB().isSelected()) {
            group = (TaskGroups) getTaskEventPanel().getTaskAuftragsgruppeCB().getSelected();
        }
        if (task == null && group == null) {
            tooltip = I18n.get("TaskEventPanel.Tooltip.SelectTask");
        } else {
            final SesamVersion version = getClientVersion(hpe);
            final String requiredVersion = hpe ? "4.4.3.77" : "4.4.3";
            final boolean compatible = version != null && SesamVersion.compareVersion(version.getValue(), requiredVersion) >= 0;
            if (hpe) {
                if (!compatible) {
                    if (version != null) {
                        tooltip = I18n.get("TaskEventPanel.Tooltip.IncompatibeClient", new Object[] { requiredVersion });
                    } else {
                        tooltip = I18n.get("TaskEventPanel.Tooltip.IncompatibeClientPackage", new Object[] { requiredVersion });
                    }
                }
            } else if (si3) {
                if (!compatible) {
                    if (version != null) {
                        tooltip = I18n.get("TaskEventPanel.Tooltip.IncompatibeClient", new Object[] { requiredVersion });
                    } else {
                        tooltip = I18n.get("TaskEventPanel.Tooltip.IncompatibeClientPackage", new Object[] { requiredVersion });
                    }
                }
            } else {
                // Not SI3 and not HPE
                tooltip = I18n.get("TaskEventPanel.Tooltip.MediaPoolHint");
            }
        }
        getTaskEventPanel().getChckbxSSDDFlag().setToolTipText(tooltip);
    }

    public void checkValidNextExec() {
        if (noFurtherExecutionsScheduled) {
            Date nextExec = HumanDate.toDate(getNextExecPanel().getNextExecDate().getText());
            if (nextExec == null || nextExec.getTime() == HumanDate.getInvalidDate().getTime()) {
                if (nextExec == null) {
                    nextExec = HumanDate.getInvalidDate();
                }
                nextExec = null;
                String title = I18n.get("Label.Info");
                String message = I18n.get("ScheduleDialog.Message.NoFurtherExecutionsScheduled");
                JXOptionPane.showMessageDialog(this, message, title, JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }

    @Override
    public IEntity<?> getEntity() {
        assert getSchedule() != null;
        return getSchedule();
    }

    @Override
    public String getObjectOrigin() {
        return SchedulesDao.class.getSimpleName();
    }

    @Override
    public final boolean isEditable() {
        return canWrite && !commandsView;
    }

    /**
     * @return the commandsView
     */
    public final boolean isCommandsView() {
        return commandsView;
    }

    void fillTaskTypesFdicCB(final TaskTypes type) {
        List<Cfdi> types = new ArrayList<Cfdi>();
        if (type != null && type.getMissingCfdi() != null) {
            types = type.getMissingCfdi().buildListAllowedCfdi();
        } else {
            types.add(Cfdi.COPY);
            types.add(Cfdi.FULL);
            types.add(Cfdi.DIFF);
            types.add(Cfdi.INCR);
        }
        getTaskEventPanel().getTaskFdicCB().setItems(types);
        if (getTaskEventPanel().getTaskFdicCB().getSelected() == null) {
            // if nothing has been selected, set first
            getTaskEventPanel().getTaskFdicCB().setSelectedIndex(0);
        }
    }

    /**
     * @return the connection
     */
    @Generated
    public LocalDBConns getConnection() {
        return connection;
    }

    /**
     * The older name of {@link #getConnection()} (001 ScheduleDialog), as the command event listeners call it.
     */
    public LocalDBConns getDbConnection() {
        return getConnection();
    }

    /**
     * The parent window as a frame (001 ScheduleDialog), as the command event listeners pass it on; null when the
     * parent is no frame.
     */
    public Frame getParentFrame() {
        return parent instanceof Frame ? (Frame) parent : null;
    }

    /**
     * The panel of the older command events (moved in from the 001 ScheduleDialog), created on the first call.
     */
    public CmdEventPanel getCmdEventPanel() {
        if (cmdEventPanel == null) {
            cmdEventPanel = new CmdEventPanel();
        }
        return cmdEventPanel;
    }

    private CmdEventPanel cmdEventPanel;

    /**
     * @param connection the connection to set
     */
    @Generated
    public void setConnection(final LocalDBConns connection) {
        this.connection = connection;
    }

    /**
     * @return the selectedObject
     */
    @Generated
    public Object getSelectedObject() {
        return selectedObject;
    }
}
