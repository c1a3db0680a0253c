package de.dorrora.sesam.gui.client.schedule;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.CommandSettingsPanel;
import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.LocalDBConns;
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

/**
 * Dialog for creating or editing a schedule or a scheduled event; dialogType decides which tabs
 * are shown and how they are filled.
 */
public class ScheduleDialog extends JDialog implements IACLPanelContainer {

	private static final long serialVersionUID = 6120152786156825069L;
	/**
	 * Schedule names are limited to 30 characters.
	 */
	public static final int MAX_SCHEDULE_NAME_LENGTH = 30;

	private final Window parent;

	private JPanel jContentPane;
	private JPanel panelMain;
	private SchedulePanel schedulePanel;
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

	private Schedules _schedule; // save the passed schedule
	private CommandEvents commandEvent;
	private NewdayEvents newdayEvent;
	private RestoreEvents restoreEvent;
	private TaskEvents taskEvent;
	private Terms term;
	private MediapoolsEvents mediapoolsEvent;
	private MigrationEventData migrationEventData;
	private MigrationTaskData migrationTaskData;
	private MigrationMethods migrationEventMethods;
	private MigrationMethods migrationTaskMethods;
	private LocalDBConns connection;


	private ScheduleCalculator scheduleCalculator;
	private ScheduleInitializer scheduleInitializer;

	private final ContextLogger logger = new ContextLogger(getClass());

	boolean isDefined; // schedule has valid cycle
	boolean isFillDialogFinished;
	private boolean dayOffset;
	boolean useUserDefScheduDialog = true;
	boolean mustScheduleTableUpdate;
	boolean mustTableUpdate;
	private boolean newlyCalculated; // schedule is calculated/changed
	private boolean recalculate = true;
	boolean showingCommandEventTab;
	boolean showingMediaEventTab;
	boolean showingMigrationEventTabs;
	boolean showingNewdayEventTab;
	boolean showingRestoreEventTab;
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

	private String _defaultMediaPool;
	private String currentScheduleName;
	/**
	 * Default start time is midnight.
	 */
	private final Date defaultStart = HumanDate.toDate("00:00");

	private final ScheduleDialogTypes dialogType;

	private String memSchedule = "";
	private final String sTitle; // dialog opened for this title

	Long selectedID;
	private final Object selectedObject; // event for which dialog is opened
	private final String selectedIconName; // event for which dialog is opened
	private String selectedItemName; // new scheduled event name
	/**
	 * Immediately started migration events get priority "0", others "1".
	 */
	private final String DEFAULT_MIGRATION_EVENT_PRIORITY_FOR_IMMEDIATE_START = "0";
	private final String DEFAULT_MIGRATION_EVENT_PRIORITY = "1";
	final String gNewSchedule = I18n.get("ScheduleDialog.NewSchedule");
	final String LBL_WITHOUT_SCHEDULE = I18n.get("Label.WithoutSchedule");
	static final String GETOLDEST = I18n.get("ScheduleDialog.AccGetoldest");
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

	private boolean canWrite = true;
	public boolean changeCbAbsFlag;
	private boolean noFurtherExecutionsScheduled;
	private final ScheduleDialogItemListener itemListener;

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
				if (connection.getAccess().getSystemSettings().getEnableGuiACL() && LocalGuiSettings.get().hasPermissionType(SepPermissionType.SUPERUSER)) {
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
}
