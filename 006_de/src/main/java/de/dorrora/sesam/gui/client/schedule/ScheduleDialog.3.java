package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.commands.AbstractCommandsComponentTreeTableRow;
import de.dorrora.sesam.gui.client.migration.MigrationEventData;
import de.dorrora.sesam.gui.client.migration.MigrationMethods;
import de.dorrora.sesam.gui.client.migration.MigrationTaskData;
import de.dorrora.sesam.gui.client.migration.ValueChangedListener;
import de.dorrora.sesam.gui.client.panel.acl.IACLPanelContainer;
import de.dorrora.sesam.gui.common.ExpertModes;
import de.dorrora.sesam.gui.common.utils.SEPUtils;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Commands;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.NewdayEvents;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.datastores.DataStoreTypes;
import de.dorrora.sesam.model.type.MediaPoolType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.EventsFilter;
import de.dorrora.sesam.restapi.dao.MediaPoolsDao;
import de.dorrora.swing.LimitedStringControlDocument;
import de.dorrora.swing.MediaPoolsComboBoxTooltipRenderer;
import de.dorrora.swing.models.LabelComboBoxModel;
import java.awt.event.ItemEvent;
import java.util.List;
import java.util.ListIterator;
import java.util.Optional;
import javax.swing.JDialog;
import javax.swing.JScrollPane;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class ScheduleDialog extends JDialog implements IACLPanelContainer {
	private TaskEvents taskEvent;

	private MigrationEventData migrationEventData;
	private MigrationTaskData migrationTaskData;
	private MigrationMethods migrationEventMethods;
	private MigrationMethods migrationTaskMethods;

	private LocalDBConns connection;
	private final ContextLogger logger = new ContextLogger(getClass());

	boolean showingCommandEventTab;
	boolean showingMediaEventTab;
	boolean showingMigrationEventTabs;
	boolean showingNewdayEventTab;
	boolean showingRestoreEventTab;
	boolean showingTaskEventTab;

	private final ScheduleDialogTypes dialogType;
	private String memSchedule = "";
	private final String sTitle;
	Long selectedID;
	private final Object selectedObject;
	private String selectedItemName;

	final String gNewSchedule = I18n.get("ScheduleDialog.NewSchedule");

	private boolean canWrite = true;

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
}
