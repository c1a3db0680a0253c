package de.dorrora.sesam.gui.client.schedule;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.mediaaction.MediaActionHandler;
import de.dorrora.sesam.gui.client.migration.MigrationEventPanel;
import de.dorrora.sesam.gui.client.panel.acl.IACLPanelContainer;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediaTypes;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.NewdayEvents;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.ResultLbls;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.type.CheckFlagType;
import de.dorrora.sesam.model.type.EventType;
import de.dorrora.sesam.model.type.HwDriveAccessMode;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.SepComboBox;
import de.dorrora.swing.models.LabelComboBoxModel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.StringTokenizer;
import java.util.stream.Collectors;
import javax.swing.JDialog;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Dialog that shows one schedule event. Each tab fill loads the event for selectedID through data
 * access and copies its fields into the tab's panel.
 */
public class ScheduleDialog extends JDialog implements IACLPanelContainer {
	private LocalDBConns connection;
	private final ContextLogger logger = new ContextLogger(this.getClass());
	boolean isDefined;
	boolean mustTableUpdate;
	private boolean usingSuppressColumn;
	private final ScheduleDialogTypes dialogType;
	Long selectedID;
	/**
	 * Localized text used both as the deselect entry label and as the fallback emergency label, so
	 * the two always match.
	 */
	static final String GETOLDEST = I18n.get("ScheduleDialog.AccGetoldest");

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
}
