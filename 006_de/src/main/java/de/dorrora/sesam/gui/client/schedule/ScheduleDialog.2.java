package de.dorrora.sesam.gui.client.schedule;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.panel.acl.IACLPanelContainer;
import de.dorrora.sesam.gui.common.utils.SEPUtils;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediaTypes;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.type.Cfdi;
import de.dorrora.sesam.model.type.MediaPoolType;
import de.dorrora.sesam.model.type.OnlineFlag;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.TasksFilter;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.models.LabelComboBoxModel;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import org.apache.commons.lang3.StringUtils;

/**
 * Dialog for schedules and their media and task events; each new... method sets up the tabs and
 * defaults for one dialog type.
 */
public class ScheduleDialog extends JDialog implements IACLPanelContainer {
	/**
	 * When true, the task list of a new task event leaves out external tasks (setExtern(false)).
	 */
	boolean isEventHasSchedule = true;
	private LocalDBConns connection;
	/** logger. */
	private final ContextLogger logger = new ContextLogger(getClass());
	/** showingMediaEventTab. */
	boolean showingMediaEventTab;
	/** showingTaskEventTab. */
	boolean showingTaskEventTab;
	/** _defaultMediaPool. */
	private String _defaultMediaPool;
	/** defaultStart. */
	private final Date defaultStart = HumanDate.toDate("00:00");
	/** dialogType. */
	private final ScheduleDialogTypes dialogType;
	/** sTitle. */
	private final String sTitle;
	/** selectedItemName. */
	private String selectedItemName;
	/** Label of the entry that selects the oldest medium. */
	static final String GETOLDEST = I18n.get("ScheduleDialog.AccGetoldest");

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

}
