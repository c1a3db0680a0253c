package de.dorrora.sesam.gui.client.schedule;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.migration.MigrationData;
import de.dorrora.sesam.gui.client.migration.MigrationEventData;
import de.dorrora.sesam.gui.client.migration.MigrationEventPanel;
import de.dorrora.sesam.gui.client.migration.MigrationMethods;
import de.dorrora.sesam.gui.client.migration.ValueChangedListener;
import de.dorrora.sesam.gui.client.panel.acl.IACLPanelContainer;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.ResultLbls;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.type.Cfdi;
import de.dorrora.sesam.model.type.CfdiType;
import de.dorrora.sesam.model.type.EventType;
import de.dorrora.sesam.model.type.MigrationCfdiType;
import de.dorrora.sesam.model.type.OnlineFlag;
import de.dorrora.sesam.model.type.ReferenceType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.TimedJOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class ScheduleDialog extends JDialog implements IACLPanelContainer {

	private MigrationEventPanel migrationEventPanel;
	private Schedules _schedule;
	private MigrationEventData migrationEventData;
	private MigrationMethods migrationEventMethods;
	private final ContextLogger logger = new ContextLogger(getClass());
	boolean isDefined;
	boolean isFillDialogFinished;
	boolean mustScheduleTableUpdate;
	boolean mustTableUpdate;
	boolean showingMigrationEventTabs;
	private boolean usingSuppressColumn;

	private final ScheduleDialogTypes dialogType;

	Long selectedID;

	final String gNewSchedule = I18n.get("ScheduleDialog.NewSchedule");
	final String LBL_WITHOUT_SCHEDULE = I18n.get("Label.WithoutSchedule");

	/** Selected saveset identifier or primary key of the migration table. */
	private String selectedPK;

	private final ScheduleDialog dialogInstance;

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
		} catch (ServiceException _) {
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
			} catch (NumberFormatException _) {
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
}
