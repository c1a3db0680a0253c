/*
 * Fills and keeps consistent the input mask of a migration task panel or migration event panel,
 * and checks it before saving. fillMigrationPanel loads a stored migration task, fills the shared
 * MigrationData combo-box models in dependency order, and then copies the task's values into the
 * panel. fillMaskFromMigrationEvent fills the mask from an event, falling back to the event's task
 * for most fields, and overlaySpecialInputFields then colours the controls whose event value
 * differs from the task. The listeners added by setupPanelListeners refill the dependent drive,
 * interface, datamover and start media models when a pool or drive is picked, and they mark the
 * data as changed. The listeners, validation, focus and button helpers use the panel and data
 * given to the constructor, while several public methods work on the panel and data passed to
 * them.
 */
package de.dorrora.sesam.gui.client.migration;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.StringControl;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.ReplicationTypes;
import de.dorrora.sesam.model.ResultLbls;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.type.MediaPoolType;
import de.dorrora.sesam.model.type.MigrationCfdiType;
import de.dorrora.sesam.model.type.RelativeDate;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.ResultLblsFilter;
import de.dorrora.sesam.restapi.dao.MigrationTasksDao;
import de.dorrora.swing.JXOptionPane;

import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Common methods shared by the migration task and migration event panels.
 */
public class MigrationMethods {

	/**
	 * Longest migration task name that checkMigrationTaskInput lets the name field keep; longer
	 * text is cut back to this many characters when the next key is typed.
	 */
	private static final int MAX_MIGRATION_TASK_NAME_LENGTH = 49;
	/**
	 * Panel and data that the listeners, validation, focus and button helpers work on; fill
	 * methods whose parameters have the same names use those parameters instead.
	 */
	private final MigrationEventPanel mPanel;
	private final MigrationData mData;
	/**
	 * Set by fillMigrationPanel; stays null until then, so generateTaskName does nothing before
	 * the panel has been filled once.
	 */
	private JDialog parentDialog;

	public MigrationMethods(final MigrationEventPanel panel, final MigrationData mData) {
		mPanel = panel;
		this.mData = mData;
	}

	/**
	 * Stores the dialog and, when a task name is given, resolves the task, builds every combo-box
	 * model from the task's pools and drives, and then fills the mask. The models are filled
	 * before fillMaskFromMigrationTask runs so that its selections can find their items. Filling
	 * the mask fires listeners that set the changed flag, so the flag is reset to false at the
	 * end. In the "copy" context, a user without write access gets the parent disposed and an
	 * information dialog instead.
	 */
	public void fillMigrationPanel(final JDialog parent, final MigrationEventPanel mtPanel, final MigrationData mtData, MigrationTasks migrationTask) {
		// The assert is checked only when assertions are enabled. The dialog is stored before the
		// early return below, so generateTaskName can find it later even if nothing is loaded.
		assert parent != null;
		parentDialog = parent;

		// With no given task name the method returns here, which also leaves the changed flag
		// untouched.
		if (StringUtils.isEmpty(mtData.getGivenTaskName())) {
			return;
		}

		// A passed task without a name is replaced by a server lookup by the given name; if that
		// lookup returns null, only the changed flag is reset.
		if (migrationTask == null || StringUtils.isEmpty(migrationTask.getName())) {
			migrationTask = mtData.connection.getAccess().getMigrationTask(mtData.getGivenTaskName());
		}

		if (migrationTask != null) {
			// Replication is read from the task's replication type; it picks the object wording of
			// the access-denied text and skips the start media list below.
			boolean isReplicationTask = migrationTask.getReplicationType() != null && migrationTask.getReplicationType().isAnyReplication();
			if ("copy".equals(mtData.getContext())) {
				boolean canWrite = true;
				try {
					// The check names the DAO class as the object type. If the check throws,
					// canWrite keeps its initial true and the copy goes ahead.
					canWrite = mtData.connection.getAccess().getAclsDao().canWrite(migrationTask, MigrationTasksDao.class.getSimpleName());
				} catch (ServiceException e) {
					// write access is assumed if the check fails
				}
				if (!canWrite) {
					// The parent dialog is disposed before the message is shown, and the dialog
					// still uses it as its owner.
					parent.dispose();
					JXOptionPane.showMessageDialog(parent
							, I18n.get("Acl.Text.AccessDenied", I18n.get("Acl.Action.Copy")
									, isReplicationTask?I18n.get("Acl.Object.ReplicationTask"):I18n.get("Acl.Object.MigrationTask"), migrationTask.getName())
							, I18n.get("Acl.Title.PermissionDenied")
							, JOptionPane.INFORMATION_MESSAGE
					);
					return;
				}
			}
			// A task the user already picked in the names combo is kept; the loaded task is
			// preselected only when nothing is selected.
			if (mtPanel.getComboBoxMigrationTaskNames().getSelected() == null) {
				mtPanel.getComboBoxMigrationTaskNames().setSelectedItem(migrationTask);
			}
			// Pools are looked up by name and drives by id. The models below depend on each other:
			// source drives on the source pool, target pools on the source pool, target drives on
			// both pools and both drives, and interface lists on a drive.
			MediaPools sourcePool = mtData.connection.getAccess().getMediaPool(migrationTask.getSourcePool());
			MediaPools targetPool = mtData.connection.getAccess().getMediaPool(migrationTask.getTargetPool());
			HwDrives sourceDrive = mtData.connection.getAccess().getHwDrive(migrationTask.getSourceDrive());
			HwDrives targetDrive = mtData.connection.getAccess().getHwDrive(migrationTask.getTargetDrive());
			mtData.fillSourceDriveCBModel(sourcePool, sourceDrive);
			mtData.fillSourceINameCBModel(sourceDrive);
			mtData.fillTargetPoolCBModel(sourcePool, targetPool);
			mtData.fillTargetDriveCBModel(sourcePool, targetPool, sourceDrive, targetDrive);
			// A null interface and a null datamover mean that no entry is preselected in these
			// models.
			mtData.fillTargetINameCBModel(targetDrive, null);
			mtData.fillDatamoverCBModel(null);

			// Only non-replication tasks get a start media list built from the source pool.
			if (!isReplicationTask) {
				mtData.fillStartMediaCBModel(sourcePool);
			}
			// The mask is filled only after all models exist. Task name generation is queued
			// afterwards so that it sees the final selections.
			fillMaskFromMigrationTask(mtPanel, mtData, migrationTask);
			generateTaskName();
		}
		mtData.setChanged(false);
	}

	/**
	 * Registers the combo-box and checkbox listeners on the constructor's panel. Each call adds
	 * another set, because Swing item listeners are added to a list, so this should run once per
	 * panel. buttonOK may be null, and the pool and drive listeners then skip enabling it.
	 */
	public void setupPanelListeners(final JButton buttonOK) {
		setupComboBoxSourcePoolListener(buttonOK);
		setupComboBoxSourceDriveListener(buttonOK);
		setupComboBoxSourceINameListener();
		setupComboBoxTargetPoolListener(buttonOK);
		setupComboBoxTargetDriveListener(buttonOK);
		setupComboBoxTargetINameListener();
		setupComboBoxLabelListener();
		setupComboBoxTaskListener();
		setupComboBoxTaskGroupListener();
		setupComboBoxClientListener();
		setupCheckBoxAuftrag();
		setupCheckBoxAuftragsgruppe();
		setupCheckBoxClient();
	}

	/**
	 * Runs the dialog's name generation through invokeLater, so it happens after the events
	 * already queued, and only when the dialog is a MigrationTaskDialog.
	 */
	private void generateTaskName() {
		if (parentDialog instanceof MigrationTaskDialog) {
			SwingUtilities.invokeLater(()->((MigrationTaskDialog) parentDialog).generateTaskName());
		}
	}

	/**
	 * The spinner value is read as a Number, so Integer and Long values both work. A count of 0
	 * shows the unlimited text and any other count clears it, for example 0 shows the text and 3
	 * shows "".
	 */
	protected void setTextForLabelUnlimited(final MigrationEventPanel mPanel) {
		Number val = (Number) mPanel.getSpinnerSavesetcount().getValue();
		if (val.longValue() == 0) {
			mPanel.getLabelUnlimited().setText(I18n.get("MigrationTaskDialog.Label.Unlimited"));
		}
		else {
			mPanel.getLabelUnlimited().setText("");
		}
	}

	private void setupComboBoxTaskListener() {
		// Picking a real task ticks the Auftrag checkbox, whose own listener then enables this
		// combo. A null item leaves the checkbox alone, so clearing the combo never ticks it.
		mPanel.getComboBoxTask().addItemListener(e -> {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				Tasks item = (Tasks) mPanel.getComboBoxTask().getItem(e);
				if (item != null && !mPanel.getCheckBoxAuftrag().isSelected()) {
					mPanel.getCheckBoxAuftrag().setSelected(true);
				}
			}
		});
	}

	private void setupComboBoxTaskGroupListener() {
		// Same pairing for task groups: a non-null selection ticks the task group checkbox.
		mPanel.getComboBoxTaskgroup().addItemListener(e -> {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				TaskGroups item = (TaskGroups) mPanel.getComboBoxTaskgroup().getItem(e);
				if (item != null && !mPanel.getCheckBoxTaskGroup().isSelected()) {
					mPanel.getCheckBoxTaskGroup().setSelected(true);
				}
			}
		});
	}

	private void setupComboBoxClientListener() {
		// Same pairing for clients: a non-null selection ticks the client checkbox.
		mPanel.getComboBoxClient().addItemListener(e -> {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				Clients item = (Clients) mPanel.getComboBoxClient().getItem(e);
				if (item != null && !mPanel.getCheckBoxClient().isSelected()) {
					mPanel.getCheckBoxClient().setSelected(true);
				}
			}
		});
	}

	private void setupCheckBoxAuftrag() {
		// Unticking clears and disables the task combo, and ticking enables it again. The
		// selection is cleared only when one exists, which avoids firing another selection event
		// for an empty combo.
		mPanel.getCheckBoxAuftrag().addItemListener(e -> {
			if (e.getStateChange() == ItemEvent.DESELECTED) {
				if (mPanel.getComboBoxTask().getSelected() != null) {
					mPanel.getComboBoxTask().setSelectedItem(null);
				}
				mPanel.getComboBoxTask().setEnabled(false);
			}
			else if (e.getStateChange() == ItemEvent.SELECTED) {
				mPanel.getComboBoxTask().setEnabled(true);
			}
		});
	}

	private void setupCheckBoxAuftragsgruppe() {
		// Task group counterpart of setupCheckBoxAuftrag: unticking clears and disables the task
		// group combo.
		mPanel.getCheckBoxTaskGroup().addItemListener(e -> {
			if (e.getStateChange() == ItemEvent.DESELECTED) {
				if (mPanel.getComboBoxTaskgroup().getSelected() != null) {
					mPanel.getComboBoxTaskgroup().setSelectedItem(null);
				}
				mPanel.getComboBoxTaskgroup().setEnabled(false);
			}
			else if (e.getStateChange() == ItemEvent.SELECTED) {
				mPanel.getComboBoxTaskgroup().setEnabled(true);
			}
		});
	}

	private void setupCheckBoxClient() {
		// Client counterpart: unticking clears and disables the client combo, and ticking enables
		// it.
		mPanel.getCheckBoxClient().addItemListener(e -> {
			if (e.getStateChange() == ItemEvent.DESELECTED) {
				if (mPanel.getComboBoxClient().getSelected() != null) {
					mPanel.getComboBoxClient().setSelectedItem(null);
				}
				mPanel.getComboBoxClient().setEnabled(false);
			}
			else if (e.getStateChange() == ItemEvent.SELECTED) {
				mPanel.getComboBoxClient().setEnabled(true);
			}
		});
	}

	private void setupComboBoxLabelListener() {
		// Only marks the data as changed when a start media entry is selected; no models are
		// refilled.
		mPanel.getComboBoxStartMedia().addItemListener(e -> {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				mData.setChanged(true);
			}
		});
	}

	private void setupComboBoxSourceDriveListener(final JButton buttonOK) {
		// A new source drive clears the target drive and target interface, rebuilds the target
		// drive model with no preselected drive, and rebuilds the datamover model while keeping
		// the current datamover. The source interface list is taken from this drive alone.
		mPanel.getComboBoxSourcedrive().addItemListener(e -> {
			if (e != null && e.getStateChange() == ItemEvent.SELECTED) {
				mData.setChanged(true);
				HwDrives sourceDrive = (HwDrives) mPanel.getComboBoxSourcedrive().getItem(e);
				mPanel.getComboBoxTargetdrive().removeAllItems();
				mPanel.getComboBoxTargetdrive().setSelectedItem(null);

				MediaPools sourcePool = (MediaPools) mPanel.getComboBoxSourcepool().getSelected();
				MediaPools targetPool = (MediaPools) mPanel.getComboBoxTargetpool().getSelected();

				mData.fillTargetDriveCBModel(sourcePool, targetPool, sourceDrive, null);
				mData.fillDatamoverCBModel((Clients) mPanel.getComboboxDatamover().getSelected());

				mPanel.getComboBoxTargetIName().removeAllItems();
				mPanel.getComboBoxTargetIName().setSelectedItem(null);

				// A drive without an id, or no drive, makes the interface list come from every
				// drive listed in the source drive combo, for example a placeholder entry selected
				// over two drives gives the interfaces of both drives.
				List<Interfaces> interfaces = mData.getDataAccess().getINamesFromInterfacesAndHwDrives(sourceDrive != null && sourceDrive.getId() != null ? List.of(sourceDrive) : mPanel.getComboBoxSourcedrive().getItems());
				mPanel.getComboBoxSourceIName().setItems(interfaces);

				// The tooltip shows the drive's SMS count only when the drive has one; otherwise
				// it is removed.
				if (sourceDrive != null && sourceDrive.getSmsCnts() != null) {
					mPanel.getComboBoxSourcedrive().setToolTipText(I18n.get("Tooltip.ConfiguredSmsChannel", sourceDrive.getSmsCnts()));
				}
				else {
					mPanel.getComboBoxSourcedrive().setToolTipText(null);
				}

				// OK is enabled only when both pools are selected, whatever drive is chosen.
				if (buttonOK != null) {
					buttonOK.setEnabled(sourcePool != null && targetPool != null);
				}
			}
		});
	}

	private void setupComboBoxTargetDriveListener(final JButton buttonOK) {
		// A new target drive refreshes the target interface list and the datamover model. Unlike
		// the source drive listener, it clears no other combo.
		mPanel.getComboBoxTargetdrive().addItemListener(e -> {
			if (e != null && e.getStateChange() == ItemEvent.SELECTED) {
				mData.setChanged(true);

				HwDrives targetDrive = (HwDrives) mPanel.getComboBoxTargetdrive().getItem(e);

				MediaPools sourcePool = (MediaPools) mPanel.getComboBoxSourcepool().getSelected();
				MediaPools targetPool = (MediaPools) mPanel.getComboBoxTargetpool().getSelected();

				// As for the source drive, a null or id-less drive falls back to the interfaces of
				// all listed target drives.
				List<Interfaces> interfaces = mData.getDataAccess().getINamesFromInterfacesAndHwDrives(targetDrive != null && targetDrive.getId() != null ? List.of(targetDrive) : mPanel.getComboBoxTargetdrive().getItems());
				mPanel.getComboBoxTargetIName().setItems(interfaces);
				mData.fillDatamoverCBModel((Clients) mPanel.getComboboxDatamover().getSelected());

				if (targetDrive != null && targetDrive.getSmsCnts() != null) {
					mPanel.getComboBoxTargetdrive().setToolTipText(I18n.get("Tooltip.ConfiguredSmsChannel", targetDrive.getSmsCnts()));
				}
				else {
					mPanel.getComboBoxTargetdrive().setToolTipText(null);
				}

				if (buttonOK != null) {
					buttonOK.setEnabled(sourcePool != null && targetPool != null);
				}
			}
		});
	}

	private void setupComboBoxSourcePoolListener(final JButton buttonOK) {
		// A new source pool rebuilds every model that depends on it, picks a default source drive,
		// selects a start media for the entered saveset, and adds or removes the import-other-ds
		// option. The changed flag is set before the null check, so even a null selection marks
		// the data as changed.
		mPanel.getComboBoxSourcepool().addItemListener(e -> {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				mData.setChanged(true);
				MediaPools sourcePool = (MediaPools) mPanel.getComboBoxSourcepool().getItem(e);
				if (sourcePool == null) {
					return;
				}
				MediaPools targetPool = (MediaPools) mPanel.getComboBoxTargetpool().getSelected();
				// The pools are compared by identity, so the clearing below happens only when both
				// combos hold the same object. It empties the target drive, target pool and source
				// drive combos so the fills below rebuild them.
				if (sourcePool == targetPool) {
					mPanel.getComboBoxTargetdrive().removeAllItems();
					mPanel.getComboBoxTargetdrive().setSelectedItem(null);
					mPanel.getComboBoxTargetpool().removeAllItems();
					mPanel.getComboBoxTargetpool().setSelectedItem(null);
					mPanel.getComboBoxSourcedrive().removeAllItems();
					mPanel.getComboBoxSourcedrive().setSelectedItem(null);
				}

				mPanel.getComboBoxSourceIName().removeAllItems();
				mPanel.getComboBoxSourceIName().setSelectedItem(null);

				// These selections are read before the source drive model is refilled. The values
				// read here are the ones passed to the target model fills further down.
				HwDrives sourceDrive = (HwDrives) mPanel.getComboBoxSourcedrive().getSelected();

				HwDrives targetDrive = (HwDrives) mPanel.getComboBoxTargetdrive().getSelected();
				Interfaces targetInterface = (Interfaces) mPanel.getComboBoxTargetIName().getSelected();
				Media label = (Media) mPanel.getComboBoxStartMedia().getSelected();

				mData.fillSourceDriveCBModel(sourcePool, sourceDrive);

				int countSourceDriveElements = mPanel.getComboBoxSourcedrive().getItemCount();
				// With more than one entry the second entry, at index 1, is selected; with zero or
				// one entry the selection is cleared.
				if (countSourceDriveElements > 1) {
					mPanel.getComboBoxSourcedrive().setSelectedIndex(1);
				}
				else {
					mPanel.getComboBoxSourcedrive().setSelectedItem(null);
				}
				mData.fillTargetPoolCBModel(sourcePool, targetPool);
				mData.fillTargetDriveCBModel(sourcePool, targetPool, sourceDrive, targetDrive);
				mData.fillTargetINameCBModel(targetDrive, targetInterface);
				mData.fillDatamoverCBModel((Clients) mPanel.getComboboxDatamover().getSelected());
				mData.fillStartMediaCBModel(sourcePool);

				/* select the start media holding the first part of the given saveset */
				SwingUtilities.invokeLater(() -> {
					// Runs after the models are filled. The labels holding the trimmed saveset are
					// queried in ascending order, and the one whose number is 1 wins, else the
					// first returned. For example labels [(2,"B"),(1,"A")] select "A", and
					// [(2,"B"),(3,"C")] select "B". No labels clear the start media.
					if (StringUtils.isNotBlank(mPanel.getTfSaveset().getText())) {
						ResultLblsFilter filter = new ResultLblsFilter();
						filter.setSaveset(StringUtils.trim(mPanel.getTfSaveset().getText()));
						filter.asc = true;
						List<ResultLbls> resultlabels = mData.getDataAccess().getLabelFromResultLbls(filter);
						if (CollectionUtils.isNotEmpty(resultlabels)) {
							Optional<String> startMediaLabel = resultlabels.stream().filter(l -> Long.valueOf(1L).equals(l.getNum())).map(ResultLbls::getLabel).findFirst();
							mPanel.getComboBoxStartMedia().setSelectedItem(new Media(startMediaLabel.orElse(resultlabels.get(0).getLabel())));
						}
						else {
							mPanel.getComboBoxStartMedia().setSelectedItem(null);
						}
					}
				});
				generateTaskName();
				// add the import-other-ds option for read pools, remove it for all others
				if (MediaPoolType.READ.equals(sourcePool.getType())) {
					String options = mPanel.getTextFieldMigrationOptions().getText();
					if (StringUtils.isBlank(options)) {
						// Blank options become exactly the option; otherwise it is appended to the
						// trimmed text, for example " -x " becomes "-x import-other-ds".
						options = "import-other-ds";
					}
					else if (!Strings.CS.contains(options, "import-other-ds")) {
						options = StringUtils.trim(options) + " import-other-ds";
					}
					// The text is written only when it really changed, so an unchanged field gets
					// no extra document events.
					if (!Strings.CS.equals(mPanel.getTextFieldMigrationOptions().getText(), options)) {
						mPanel.getTextFieldMigrationOptions().setText(options);
					}
				}
				else {
					String options = mPanel.getTextFieldMigrationOptions().getText();
					if (Strings.CS.contains(options, "import-other-ds")) {
						// Every occurrence is removed and the whitespace is collapsed and trimmed,
						// for example "-a import-other-ds -b" becomes "-a -b".
						options = StringUtils.normalizeSpace(Strings.CS.remove(options, "import-other-ds"));
					}
					if (!Strings.CS.equals(mPanel.getTextFieldMigrationOptions().getText(), options)) {
						mPanel.getTextFieldMigrationOptions().setText(options);
					}
				}

				// sourcePool is non-null here because of the early return, so only the target pool
				// decides whether OK is enabled.
				if (buttonOK != null) {
					buttonOK.setEnabled(sourcePool != null && targetPool != null);
				}
			}
		});
	}

	private void setupComboBoxTargetPoolListener(final JButton buttonOK) {
		// A new target pool clears the target drive and rebuilds its model with no preselected
		// drive, then refreshes the datamover model. Deselection events do nothing. Unlike the
		// source pool listener, the changed flag is set only for a non-null pool.
		mPanel.getComboBoxTargetpool().addItemListener(e -> {
			MediaPools targetPool = null;
			if (e.getStateChange() == ItemEvent.SELECTED) {
				targetPool = (MediaPools) mPanel.getComboBoxTargetpool().getItem(e);

				if (targetPool == null) {
					return;
				}
				mPanel.getComboBoxTargetdrive().removeAllItems();
				mPanel.getComboBoxTargetdrive().setSelectedItem(null);

				HwDrives sourceDrive = (HwDrives) mPanel.getComboBoxSourcedrive().getSelected();
				MediaPools sourcePool = (MediaPools) mPanel.getComboBoxSourcepool().getSelected();

				mData.fillTargetDriveCBModel(sourcePool, targetPool, sourceDrive, null);
				mData.fillDatamoverCBModel((Clients) mPanel.getComboboxDatamover().getSelected());
				mData.setChanged(true);
				generateTaskName();

				if (buttonOK != null) {
					buttonOK.setEnabled(sourcePool != null && targetPool != null);
				}
			}
		});
	}

	private void setupComboBoxSourceINameListener() {
		// Picking a source interface only marks the data as changed.
		mPanel.getComboBoxSourceIName().addItemListener(e -> {
			if (e != null && e.getStateChange() == ItemEvent.SELECTED) {
				mData.setChanged(true);
			}
		});
	}

	private void setupComboBoxTargetINameListener() {
		// Picking a target interface only marks the data as changed.
		mPanel.getComboBoxTargetIName().addItemListener(e -> {
			if (e != null && e.getStateChange() == ItemEvent.SELECTED) {
				mData.setChanged(true);
			}
		});

	}

	/**
	 * Not part of setupPanelListeners, so callers that want the name length and character checks
	 * must register it separately.
	 */
	void setupTextFieldMigrationTaskListener() {

		mPanel.getTextFieldMigrationTask().addKeyListener(new KeyAdapter() {

			@Override
			public void keyTyped(final KeyEvent e) {
				checkMigrationTaskInput(e);
			}

		});
	}

	/**
	 * Runs on keyTyped, before the character is inserted, so the length does not yet include the
	 * typed key. With 48 characters the key is allowed and gives 49; with 49 or more the text is
	 * cut to 49 and the key is consumed. A key for which umlautStringControl returns true is also
	 * consumed.
	 */
	protected void checkMigrationTaskInput(final KeyEvent event) {
		int length = mPanel.getTextFieldMigrationTask().getText().length();
		char keyChar = event.getKeyChar();
		boolean invalidChar = StringControl.umlautStringControl(keyChar);
		boolean tooLong = length >= MAX_MIGRATION_TASK_NAME_LENGTH;

		if (tooLong) {
			mPanel.getTextFieldMigrationTask().setText(mPanel.getTextFieldMigrationTask().getText().substring(0, MAX_MIGRATION_TASK_NAME_LENGTH));
		}

		if (invalidChar || tooLong) {
			event.consume();
		}
	}

	/**
	 * A null value becomes 0. The value is narrowed with intValue, so a long outside the int range
	 * wraps.
	 */
	private void setSpinnerValue(Long value, final JSpinner spinner) {
		if (value == null) {
			value = 0L;
		}
		spinner.setValue(value.intValue());
	}

	/**
	 * Copies a stored task into the panel. Most values are both selected and recorded as the
	 * combo's marked item. Pools are selected even when the lookup gives null, which clears them.
	 * Drives are selected only when found, so a missing drive keeps the combo's current selection.
	 */
	private void fillMaskFromMigrationTask(final MigrationEventPanel mPanel, final MigrationData mData, final MigrationTasks migrationTask) {
		String name = migrationTask.getName();

		mPanel.getTextFieldMigrationTask().setText(name);

		MediaPools sourcepool = StringUtils.isNotBlank(migrationTask.getSourcePool()) ? mData.getConnection().getAccess().getMediaPool(migrationTask.getSourcePool()) : null;
		mPanel.getComboBoxSourcepool().setSelectedItem(sourcepool);
		mPanel.getComboBoxSourcepool().setMarkedItem(sourcepool);

		MediaPools targetpool = StringUtils.isNotBlank(migrationTask.getTargetPool()) ? mData.getConnection().getAccess().getMediaPool(migrationTask.getTargetPool()) : null;
		mPanel.getComboBoxTargetpool().setSelectedItem(targetpool);
		mPanel.getComboBoxTargetpool().setMarkedItem(targetpool);

		HwDrives sourcedrive = migrationTask.getSourceDrive() != null ? mData.getConnection().getAccess().getHwDrive(migrationTask.getSourceDrive()) : null;
		if (sourcedrive != null) {
			mPanel.getComboBoxSourcedrive().setSelectedItem(sourcedrive);
			mPanel.getComboBoxSourcedrive().setMarkedItem(sourcedrive);
		}

		HwDrives targetdrive = migrationTask.getTargetDrive() != null ? mData.getConnection().getAccess().getHwDrive(migrationTask.getTargetDrive()) : null;
		if (targetdrive != null) {
			mPanel.getComboBoxTargetdrive().setSelectedItem(targetdrive);
			mPanel.getComboBoxTargetdrive().setMarkedItem(targetdrive);
		}

		Long savesetcnt = migrationTask.getSavesetCnt();
		setSpinnerValue(savesetcnt, mPanel.getSpinnerSavesetcount());
		setTextForLabelUnlimited(mPanel);

		RelativeDate dateStart = migrationTask.getDateStart();
		RelativeDate dateEnd = migrationTask.getDateEnd();
		// The start date alone decides between relative and absolute mode. In relative mode both
		// date spinners are set to now, and the relative spinners get the stored offsets, with
		// null offsets becoming 0.
		boolean rbRelativeFlag = dateStart != null && dateStart.isRelativeDate();

		if (rbRelativeFlag) {
			mPanel.getDateSpinnerBegin().setDate(new Date());
			mPanel.getDateSpinnerEnd().setDate(new Date());
			setSpinnerValue(dateStart.getRelative(), mPanel.getSpinnerSichtagStart());
			if (dateEnd != null) {
				setSpinnerValue(dateEnd.getRelative(), mPanel.getSpinnerSichtagEnd());
			}
			mPanel.getRadioButtonRelSicherungstag().setSelected(rbRelativeFlag);
		}
		else {
			if (dateStart != null) {
				mPanel.getDateSpinnerBegin().setDate(dateStart.getAbsolute());
			}
			if (dateEnd != null) {
				// The end spinner's lower bound is moved to the begin date before the end date is
				// applied.
				mPanel.getDateSpinnerEnd().getDateModel().setMinDate(mPanel.getDateSpinnerBegin().getCalendar());
				mPanel.getDateSpinnerEnd().setDate(dateEnd.getAbsolute());
			}
			// Only the absolute branch enables and disables the two groups of controls here; the
			// relative branch only selects its radio button.
			mPanel.getRadioButtonAbsSicherungstag().setSelected(true);

			mPanel.getLabelVon().setEnabled(false);
			mPanel.getSpinnerSichtagStart().setEnabled(false);

			mPanel.getLabelBis().setEnabled(false);
			mPanel.getSpinnerSichtagEnd().setEnabled(false);

			mPanel.getLabelVon1().setEnabled(true);
			mPanel.getDateSpinnerBegin().setEnabled(true);

			mPanel.getLabelBis1().setEnabled(true);
			mPanel.getDateSpinnerEnd().setEnabled(true);
		}
		// Setting both bounds after the dates keeps begin no later than end and end no earlier
		// than begin.
		mPanel.getDateSpinnerBegin().getDateModel().setMaxDate(mPanel.getDateSpinnerEnd().getCalendar());
		mPanel.getDateSpinnerEnd().getDateModel().setMinDate(mPanel.getDateSpinnerBegin().getCalendar());

		// A true absolute flag selects SESAM_DAYS; false or null selects CALENDAR_DAYS.
		if (migrationTask.getAbsoluteFlag() != null && migrationTask.getAbsoluteFlag()) {
			mPanel.getComboBoxBasedOn().setSelectedItem(MigrationData.SESAM_DAYS);
		}
		else {
			mPanel.getComboBoxBasedOn().setSelectedItem(MigrationData.CALENDAR_DAYS);
		}
		mPanel.getTfSaveset().setText(StringUtils.isNotBlank(migrationTask.getSaveset()) ? StringUtils.trim(migrationTask.getSaveset()) : "");

		// Task and task group objects are built from the stored name rather than looked up.
		// Selecting one also ticks its checkbox through the combo listener, and ticking is
		// repeated here together with enabling.
		Tasks task = StringUtils.isNotBlank(migrationTask.getTask()) ? new Tasks(migrationTask.getTask()) : null;
		if (task != null) {
			mPanel.getComboBoxTask().setSelectedItem(task);
			mPanel.getComboBoxTask().setMarkedItem(task);
			mPanel.getCheckBoxAuftrag().setSelected(true);
			mPanel.getComboBoxTask().setEnabled(true);
		}
		else {
			// Unticking fires the checkbox listener, which clears and disables the task combo.
			mPanel.getCheckBoxAuftrag().setSelected(false);
		}

		TaskGroups taskGroup = StringUtils.isNotBlank(migrationTask.getTaskGroup()) ? new TaskGroups(migrationTask.getTaskGroup()) : null;
		if (taskGroup != null) {
			mPanel.getComboBoxTaskgroup().setSelectedItem(taskGroup);
			mPanel.getComboBoxTaskgroup().setMarkedItem(taskGroup);
			mPanel.getCheckBoxTaskGroup().setSelected(true);
			mPanel.getComboBoxTaskgroup().setEnabled(true);
		}
		else {
			mPanel.getCheckBoxTaskGroup().setSelected(false);
		}

		// A task without a backup state shows INFO.
		StateType backupState = migrationTask.getBackupState();
		if (backupState == null) {
			backupState = StateType.INFO;
		}
		mPanel.getComboBoxBackupState().setSelectedItem(backupState);
		mPanel.getComboBoxBackupState().setMarkedItem(backupState);

		MigrationCfdiType cfdiType = migrationTask.getCfdiType();
		setCFDITtypes(mPanel, cfdiType);

		Media label = StringUtils.isNotBlank(migrationTask.getMediaLabel()) ? new Media(migrationTask.getMediaLabel()) : null;
		mPanel.getComboBoxStartMedia().setSelected(label);
		mPanel.getComboBoxStartMedia().setMarkedItem(label);

		Boolean migratedFlag = migrationTask.getMigratedFlag();
		if (migratedFlag == null) {
			migratedFlag = false;
		}
		mPanel.getCheckBoxMigratedFlag().setSelected(migratedFlag);

		// Maps the stored delete flag to a label: "1" gives delete immediately, "2" gives delete
		// with purge, and blank or any other value gives off, for example "3" gives off.
		String deleteFlag = migrationTask.getDeleteFlag();
		if (StringUtils.isBlank(deleteFlag)) {
			deleteFlag = "0";
		}

		String deleteFlagLabel = I18n.get("Label.Off");
		if (Strings.CS.equals(deleteFlag, "1")) {
			deleteFlagLabel = I18n.get("Label.OnDeleteImmediately");
		}
		else if (Strings.CS.equals(deleteFlag, "2")) {
			deleteFlagLabel = I18n.get("Label.OnWithPurge");
		}

		mPanel.getComboBoxDeleteFlag().setSelectedLabel(deleteFlagLabel);

		// The client is selected by its label, and the marked item is whatever the combo then
		// reports as selected, which is null if no entry has that label.
		if (StringUtils.isNotBlank(migrationTask.getClient())) {
			mPanel.getComboBoxClient().setSelectedLabel(migrationTask.getClient());
			mPanel.getComboBoxClient().setMarkedItem((Clients) mPanel.getComboBoxClient().getSelected());
			mPanel.getCheckBoxClient().setSelected(true);
			mPanel.getComboBoxClient().setEnabled(true);
		}
		else {
			mPanel.getCheckBoxClient().setSelected(false);
		}

		// A blank interface name clears the target interface selection; the same rule follows for
		// the source interface.
		Interfaces iface = StringUtils.isNotBlank(migrationTask.getIfaceName()) ? new Interfaces(migrationTask.getIfaceName()) : null;
		if (iface != null) {
			mPanel.getComboBoxTargetIName().setSelected(iface);
			mPanel.getComboBoxTargetIName().setMarkedItem(iface);
		}
		else {
			mPanel.getComboBoxTargetIName().setSelected(null);
		}

		Interfaces sourceIFace = StringUtils.isNotBlank(migrationTask.getSourceIfaceName()) ? new Interfaces(migrationTask.getSourceIfaceName()) : null;
		if (sourceIFace != null) {
			mPanel.getComboBoxSourceIName().setSelected(sourceIFace);
			mPanel.getComboBoxSourceIName().setMarkedItem(sourceIFace);
		}
		else {
			mPanel.getComboBoxSourceIName().setSelected(null);
		}

		Long eol = migrationTask.getEol();
		mPanel.setEol(eol);

		String userComment = migrationTask.getUsercomment();
		mPanel.getTextAreaUserComment().setText(userComment);

		String migrationOptions = migrationTask.getOptions();
		mPanel.getTextFieldMigrationOptions().setText(migrationOptions);

		Boolean submitFlag = migrationTask.getSubmitFlag();
		// A null submit flag shows as unticked.
		mPanel.getCheckBoxSubmit().setSelected(Objects.requireNonNullElse(submitFlag, false));

		mPanel.repaint();
	}

	/**
	 * Fills the mask from an event. Most fields take the event's value first and fall back to the
	 * task it names. The source pool, source drive, source interface and eol come only from the
	 * task, while the target interface, comment, options, priority and suppress flag come only
	 * from the event. Without a task the method returns before changing anything.
	 */
	public void fillMaskFromMigrationEvent(final MigrationEventPanel mPanel, final MigrationData mData, final MigrationEvents migrationEvent) {
		assert migrationEvent != null;
		assert mData != null;

		MigrationTasks migrationTask = StringUtils.isNotBlank(migrationEvent.getMigrationTask()) ? mData.getDataAccess().getMigrationTask(migrationEvent.getMigrationTask()) : null;

		if(migrationTask == null) {
			return;
		}

		String name = migrationTask.getName();
		if(StringUtils.isNotBlank(name)) {
			mPanel.getTextFieldMigrationTask().setText(name);
		}

		MediaPools sourcepool = StringUtils.isNotBlank(migrationTask.getSourcePool()) ? mData.getDataAccess().getMediaPool(migrationTask.getSourcePool()) : null;
		if (sourcepool == null) {
			sourcepool = StringUtils.isNotBlank(migrationTask.getSourcePool()) ? mData.getDataAccess().getMediaPool(migrationTask.getSourcePool()) : null;
		}

		mPanel.getComboBoxSourcepool().setSelectedItem(sourcepool);
		mPanel.getComboBoxSourcepool().setMarkedItem(sourcepool);
		// Firing the state change after each pool and drive selection runs the listeners above, so
		// the dependent models are rebuilt before the next field is set. That is why the order is
		// source pool, target pool, source drive, target drive.
		mPanel.getComboBoxSourcepool().fireItemStateChanged();

		MediaPools targetpool = StringUtils.isNotBlank(migrationEvent.getTargetPool()) ? mData.getDataAccess().getMediaPool(migrationEvent.getTargetPool()) : null;
		if (targetpool == null) {
			targetpool = StringUtils.isNotBlank(migrationTask.getTargetPool()) ? mData.getDataAccess().getMediaPool(migrationTask.getTargetPool()) : null;
		}

		mPanel.getComboBoxTargetpool().setSelectedItem(targetpool);
		mPanel.getComboBoxTargetpool().setMarkedItem(targetpool);
		mPanel.getComboBoxTargetpool().fireItemStateChanged();

		HwDrives sourcedrive = migrationTask.getSourceDrive() != null ? mData.getDataAccess().getHwDrive(migrationTask.getSourceDrive()) : null;
		mPanel.getComboBoxSourcedrive().setSelectedItem(sourcedrive);
		mPanel.getComboBoxSourcedrive().setMarkedItem(sourcedrive);
		mPanel.getComboBoxSourcedrive().fireItemStateChanged();

		HwDrives targetdrive = migrationEvent.getTargetDrive() != null ? mData.getDataAccess().getHwDrive(migrationEvent.getTargetDrive()) : null;
		if (targetdrive == null) {
			targetdrive = migrationTask.getTargetDrive() != null ? mData.getDataAccess().getHwDrive(migrationTask.getTargetDrive()) : null;
		}

		mPanel.getComboBoxTargetdrive().setSelectedItem(targetdrive);
		mPanel.getComboBoxTargetdrive().setMarkedItem(targetdrive);
		mPanel.getComboBoxTargetdrive().fireItemStateChanged();

		// The datamover is looked up by id first and then by name. If it is missing from the combo
		// it is added, so the selection below can succeed.
		Clients datamover = mData.getDataAccess().getClient(migrationEvent.getDataMoverId());
		if (datamover == null) {
			if(StringUtils.isNotBlank(migrationEvent.getDataMover())) {
				datamover = mData.getDataAccess().getClientByName(migrationEvent.getDataMover());
			}
		}
		if(datamover != null) {
			if(mPanel.getComboboxDatamover().getIndexOf(datamover) < 0) {
				mPanel.getComboboxDatamover().addItem(datamover);
			}
			mPanel.getComboboxDatamover().setSelectedItem(datamover);
		}

		Long savesetcnt = migrationEvent.getSavesetCnt();
		// A saveset count is written only when the event has one, but the unlimited label is
		// refreshed either way.
		if(savesetcnt != null) {
			setSpinnerValue(savesetcnt, mPanel.getSpinnerSavesetcount());
		}
		setTextForLabelUnlimited(mPanel);

		RelativeDate dateStart = migrationEvent.getDateStart();
		if(dateStart == null) {
			dateStart = migrationTask.getDateStart();
		}

		RelativeDate dateEnd = migrationEvent.getDateEnd();
		if(dateEnd == null) {
			dateEnd = migrationTask.getDateEnd();
		}

		// The relative or absolute mode is taken from the start date alone. A date that neither
		// the event nor the task supplies leaves its spinner unchanged.
		boolean rbRelativeFlag = dateStart != null && dateStart.isRelativeDate();
		if (rbRelativeFlag) {
			mPanel.getDateSpinnerBegin().setDate(new Date());
			mPanel.getDateSpinnerEnd().setDate(new Date());
			mPanel.getDateSpinnerEnd().getDateModel().setMinDate(mPanel.getDateSpinnerBegin().getCalendar());
			mPanel.getDateSpinnerBegin().getDateModel().setMaxDate(mPanel.getDateSpinnerEnd().getCalendar());
			setSpinnerValue(dateStart.getRelative(), mPanel.getSpinnerSichtagStart());
			if (dateEnd != null) {
				setSpinnerValue(dateEnd.getRelative(), mPanel.getSpinnerSichtagEnd());
			}
			// The radio button is selected through invokeLater, so it runs after the events
			// already queued by the selections above.
			SwingUtilities.invokeLater(()->mPanel.getRadioButtonRelSicherungstag().setSelected(true));
		}
		else {
			if (dateStart != null) {
				mPanel.getDateSpinnerBegin().setDate(dateStart.getAbsolute());
			}
			if (dateEnd != null) {
				mPanel.getDateSpinnerEnd().setDate(dateEnd.getAbsolute());
			}
			// The bounds are set after any date that is given; a date that neither the event nor
			// the task supplies keeps its spinner's value.
			mPanel.getDateSpinnerEnd().getDateModel().setMinDate(mPanel.getDateSpinnerBegin().getCalendar());
			mPanel.getDateSpinnerBegin().getDateModel().setMaxDate(mPanel.getDateSpinnerEnd().getCalendar());
			SwingUtilities.invokeLater(()->mPanel.getRadioButtonAbsSicherungstag().setSelected(true));
		}

		Boolean absFlag = migrationEvent.getAbsoluteFlag();
		if (absFlag == null) {
			absFlag = migrationTask.getAbsoluteFlag();
		}

		// Boolean.TRUE.equals treats a null flag like false, so null selects CALENDAR_DAYS.
		if (Boolean.TRUE.equals(absFlag)) {
			mPanel.getComboBoxBasedOn().setSelectedItem(MigrationData.SESAM_DAYS);
		}
		else {
			mPanel.getComboBoxBasedOn().setSelectedItem(MigrationData.CALENDAR_DAYS);
		}

		// The saveset is the trimmed event value, else the trimmed task value, else "".
		mPanel.getTfSaveset().setText(StringUtils.isNotBlank(migrationEvent.getSaveset()) ? StringUtils.trim(migrationEvent.getSaveset()) : StringUtils.isNotBlank(migrationTask.getSaveset()) ? StringUtils.trim(migrationTask.getSaveset()) : "");

		// The task name is looked up, and a failed lookup unticks the checkbox, which clears the
		// combo through its listener. The task group follows the same rule.
		String task = StringUtils.isNotBlank(migrationEvent.getTask()) ? migrationEvent.getTask() : migrationTask.getTask();
		Tasks tasks = mData.getDataAccess().getTask(task);
		if(tasks != null) {
			mPanel.getComboBoxTask().setSelectedItem(tasks);
			mPanel.getComboBoxTask().setMarkedItem(tasks);
			mPanel.getCheckBoxAuftrag().setSelected(true);
		}
		else {
			mPanel.getCheckBoxAuftrag().setSelected(false);
		}

		String taskGroup = StringUtils.isNotBlank(migrationEvent.getTaskGroup()) ? migrationEvent.getTaskGroup() : migrationTask.getTaskGroup();
		TaskGroups taskGroups = mData.getDataAccess().getTaskGroup(taskGroup);
		if (taskGroups != null) {
			mPanel.getComboBoxTaskgroup().setSelectedItem(taskGroups);
			mPanel.getComboBoxTaskgroup().setMarkedItem(taskGroups);
			mPanel.getCheckBoxTaskGroup().setSelected(true);
		}
		else {
			mPanel.getCheckBoxTaskGroup().setSelected(false);
		}

		// The event state wins over the task's backup state, and INFO is used when both are null.
		StateType backupState = migrationEvent.getState() != null ? migrationEvent.getState() : migrationTask.getBackupState();
		if(backupState == null) {
			backupState = StateType.INFO;
		}
		mPanel.getComboBoxBackupState().setSelectedItem(backupState);
		mPanel.getComboBoxBackupState().setMarkedItem(backupState);

		MigrationCfdiType cfdiType = migrationEvent.getCfdiType() != null ? migrationEvent.getCfdiType() : migrationTask.getCfdiType();
		setCFDITtypes(mPanel, cfdiType);

		Media startMedia = StringUtils.isNotBlank(migrationEvent.getMediaLabel()) ? new Media(migrationEvent.getMediaLabel()) : null;
		if(startMedia != null) {
			mPanel.getComboBoxStartMedia().setSelectedItem(startMedia);
			mPanel.getComboBoxStartMedia().setMarkedItem(startMedia);
		}

		Boolean migratedFlag = migrationEvent.getMigratedFlag() != null ? migrationEvent.getMigratedFlag() : migrationTask.getMigratedFlag();
		if(migratedFlag == null) {
			migratedFlag = false;
		}
		mPanel.getCheckBoxMigratedFlag().setSelected(migratedFlag);

		// The delete flag uses the same mapping as for a task; a blank event value falls back to
		// the task's flag.
		String deleteFlag = StringUtils.isNotBlank(migrationEvent.getDeleteFlag()) ? migrationEvent.getDeleteFlag() : migrationTask.getDeleteFlag();
		if (StringUtils.isBlank(deleteFlag)) {
			deleteFlag = "0";
		}
		String deleteFlagLabel = I18n.get("Label.Off");
		if (Strings.CS.equals(deleteFlag, "1")) {
			deleteFlagLabel = I18n.get("Label.OnDeleteImmediately");
		}
		else if (Strings.CS.equals(deleteFlag, "2")) {
			deleteFlagLabel = I18n.get("Label.OnWithPurge");
		}
		mPanel.getComboBoxDeleteFlag().setSelectedLabel(deleteFlagLabel);

		// The client is looked up by name. When none is found, the client combo and its checkbox
		// are not touched here.
		Clients client = mData.getDataAccess().getClientByName( StringUtils.isNotBlank(migrationEvent.getClient()) ? migrationEvent.getClient() : migrationTask.getClient() );
		if(client != null) {
			mPanel.getComboBoxClient().setSelectedItem(client);
			mPanel.getComboBoxClient().setMarkedItem(client);
		}

		Interfaces iName = StringUtils.isNotBlank(migrationEvent.getIfaceName()) ? new Interfaces(migrationEvent.getIfaceName()) : null;
		if(iName != null) {
			mPanel.getComboBoxTargetIName().setSelectedItem(iName);
			mPanel.getComboBoxTargetIName().setMarkedItem(iName);
		}

		Interfaces sourceIName = StringUtils.isNotBlank(migrationTask.getSourceIfaceName()) ? new Interfaces(migrationTask.getSourceIfaceName()) : null;
		if (sourceIName != null) {
			mPanel.getComboBoxSourceIName().setSelectedItem(sourceIName);
			mPanel.getComboBoxSourceIName().setMarkedItem(sourceIName);
		}

		Long eol = migrationTask.getEol();
		if(eol != null) {
			mPanel.setEol(eol);
		}

		String userComment = migrationEvent.getUsercomment();
		if(StringUtils.isNotBlank(userComment)) {
			mPanel.getTextAreaUserComment().setText(userComment);
		}
		String migrationOptions = migrationEvent.getOptions();
		if (StringUtils.isNotBlank(migrationOptions)) {
			mPanel.getTextFieldMigrationOptions().setText(migrationOptions);
		}

		// A missing priority shows as 1.
		Long priority = migrationEvent.getPriority();
		if (priority == null) {
			priority = 1L;
		}
		mPanel.getLevelAdjuster().setValue(priority.intValue());

		// The suppress box is ticked only for an explicit TRUE.
		boolean suppressFlag = Boolean.TRUE.equals(migrationEvent.getSuppress());
		mPanel.getSuppressCB().setSelected(suppressFlag);

		// The event's submit flag wins when non-null; if both flags are null the box is unticked.
		boolean submitFlag = Boolean.TRUE.equals(migrationEvent.getSubmitFlag() != null ? migrationEvent.getSubmitFlag() : migrationTask.getSubmitFlag());
		mPanel.getCheckBoxSubmit().setSelected(submitFlag);

		mPanel.repaint();
	}

	/**
	 * True only when both pools are given and their drive group ids are equal, for example two
	 * pools in group 3 give true, and a null pool gives false.
	 */
	public boolean isUseSameDriveGroup(final MigrationData mData, final MediaPools sourcePool, final MediaPools targetPool) {
		if (sourcePool != null && targetPool != null) {
			return sourcePool.getDriveGroupId().equals(targetPool.getDriveGroupId());
		}
		return false;
	}

	/**
	 * Checks the current task in this order: name, source pool, source drive, target pool, target
	 * drive. The first missing value shows an error dialog, focuses its control and returns false.
	 * The data given to the constructor must be a MigrationTaskData for the cast to succeed.
	 */
	public boolean validateTableValues(final ReplicationTypes replicationType) {
		MigrationTasks migrationTask = ((MigrationTaskData) mData).getCurrentTask();

		String message = I18n.get("MigrationTaskPanel.Message.MissingField");
		String title = I18n.get("MigrationTaskPanel.Title.MissingParameter");

		String name = migrationTask.getName();
		if (StringUtils.isBlank(name)) {
			// The name message appends the field label after a colon; the other messages pass the
			// base message into their own text.
			message = message + ": " + I18n.get("MigrationTaskPanel.Name");
			showWarningMessage(mData, message, title);
			mPanel.getTextFieldMigrationTask().requestFocus();
			return false;
		}

		if (migrationTask.getSourcePool() == null) {
			message = I18n.get("MigrationTaskPanel.MediaPoolPoolMessage", message);
			showWarningMessage(mData, message, title);
			mPanel.getComboBoxSourcepool().requestFocus();
			return false;
		}

		Long drive = migrationTask.getSourceDrive();
		MediaPools sourcePool = (MediaPools) mPanel.getComboBoxSourcepool().getSelected();
		MediaPools targetPool = (MediaPools) mPanel.getComboBoxTargetpool().getSelected();
		boolean useSameDriveGroup = isUseSameDriveGroup(mData, sourcePool, targetPool);

		// A drive is required only when the pools share a drive group or the task replicates. For
		// example a null source drive with both pools in group 3 fails, and the same drive with
		// pools in different groups passes.
		if (drive == null && (useSameDriveGroup || replicationType.isAnyReplication())) {
			message = I18n.get("MigrationTaskPanel.MediaPoolDriveMessage", message);
			showWarningMessage(mData, message, title);
			mPanel.getComboBoxSourcedrive().requestFocus();
			return false;
		}

		String pool = migrationTask.getTargetPool();
		// The source pool is only checked for null, while the target pool must also be non-blank.
		if (StringUtils.isBlank(pool)) {
			message = I18n.get("MigrationTaskPanel.MediaPoolDestinationMessage", message);
			showWarningMessage(mData, message, title);
			mPanel.getComboBoxTargetpool().requestFocus();
			return false;
		}

		drive = migrationTask.getTargetDrive();
		if (drive == null && (useSameDriveGroup || replicationType.isAnyReplication())) {
			message = I18n.get("MigrationTaskPanel.MediaPoolDriveMessage", message);
			showWarningMessage(mData, message, title);
			mPanel.getComboBoxTargetdrive().requestFocus();
			return false;
		}

		return true;
	}

	/**
	 * Empty or null texts fall back to generic ones. The dialog always uses the error message type
	 * and is owned by the constructor's panel.
	 */
	private void showWarningMessage(final MigrationData mData, String message, String title) {
		if (message == null || message.length() == 0) {
			message = I18n.get("Dialog.CompletePleaseInputs");
		}
		if (title == null || title.length() == 0) {
			title = I18n.get("MigrationDialog.ErrorMessageTitle");
		}
		int messageType = JOptionPane.ERROR_MESSAGE;

		JXOptionPane.showMessageDialog(mPanel, message, title, messageType);
	}

	/**
	 * Acts only in the "start" context: the task names combo gets focus when it is visible,
	 * otherwise the close button does.
	 */
	protected void setupFocus(final ButtonPanel btnPanel) {
		if ("start".equalsIgnoreCase(mData.getContext())) {
			if (mPanel.getComboBoxMigrationTaskNames().isVisible()) {
				mPanel.getComboBoxMigrationTaskNames().requestFocus();
			}
			else if ("new".equalsIgnoreCase(mData.getContext())) {
				mPanel.getTextFieldMigrationTask().requestFocus();
			}
			else {
				btnPanel.getButtonClose().requestFocus();
			}
		}
	}

	/**
	 * Applies only when the given task name is exactly "", not null. It then swaps the name field
	 * for the names combo and takes the given name from the combo, for example a selected task
	 * "T1" gives "T1", and no selection gives null.
	 */
	protected void setupConditionsForStart() {
		if ("".equals(mData.getGivenTaskName())) {
			mPanel.getTextFieldMigrationTask().setVisible(false);
			mPanel.getComboBoxMigrationTaskNames().setVisible(true);

			MigrationTasks task = (MigrationTasks) mPanel.getComboBoxMigrationTaskNames().getSelected();
			mData.setGivenTaskName(task == null ? null : task.getName());
		}
	}

	/**
	 * Colours each overridable control blue where the event's value differs from its task, and
	 * resets it to the normal label colour where it does not. Nothing is coloured for a null event
	 * or data, for an event without an id, or when its task cannot be loaded.
	 */
	public void overlaySpecialInputFields(final MigrationEventPanel mPanel, final MigrationData mData, final MigrationEvents migrationEvent) {
		if(migrationEvent == null || mData == null) {
			return;
		}

		if(migrationEvent.getId() == null) {
			return;
		}

		MigrationTasks migrationTask = StringUtils.isNotBlank(migrationEvent.getMigrationTask()) ? mData.getDataAccess().getMigrationTask(migrationEvent.getMigrationTask()) : null;
		if(migrationTask == null) {
			return;
		}

		// Migration target pool
		setComponentForeground(migrationEvent.getTargetPool(), migrationTask.getTargetPool(), mPanel.getLabelTargetpool());

		// Migration target drive
		setComponentForeground(migrationEvent.getTargetDrive(), migrationTask.getTargetDrive(), mPanel.getLabelTargetDrive());

		// Migration target if name
		setComponentForeground(migrationEvent.getIfaceName(), migrationTask.getIfaceName(), mPanel.getLabelTargetIName());

		// The Von, Bis and Bis1 labels are reset to the normal colour first, so blue left over
		// from a previous event does not remain when the date comparison below is skipped.
		setComponentForeground(true, true, mPanel.getLabelVon());

		setComponentForeground(true, true, mPanel.getLabelVon());
		RelativeDate dateStart = migrationEvent.getDateStart();
		if (dateStart == null) {
			dateStart = migrationTask.getDateStart();
		}
		if (dateStart != null && migrationTask.getDateStart() != null) {
			// Dates are compared through toString and only when the task has a date. The label is
			// chosen by the event date's mode, Von for relative and Von1 for absolute.
			setComponentForeground(dateStart.toString(), migrationTask.getDateStart().toString(), dateStart.isRelativeDate()?mPanel.getLabelVon():mPanel.getLabelVon1());
		}

		setComponentForeground(true, true, mPanel.getLabelBis());
		setComponentForeground(true, true, mPanel.getLabelBis1());

		RelativeDate dateEnd = migrationEvent.getDateEnd();
		if(dateEnd == null) {
			dateEnd = migrationTask.getDateEnd();
		}

		if(dateEnd != null && migrationTask.getDateEnd() != null) {
			setComponentForeground(dateEnd.toString(), migrationTask.getDateEnd().toString(), dateEnd.isRelativeDate()?mPanel.getLabelBis():mPanel.getLabelBis1());
		}

		// When the event and task use different date modes, the radio button of the event's mode
		// turns blue.
		if (dateStart !=null && dateStart.isAbsoluteDate() && migrationTask.getDateStart() != null && migrationTask.getDateStart().isRelativeDate()){
			setComponentForeground(true, false, mPanel.getRadioButtonAbsSicherungstag());
		}

		if (dateStart !=null && dateStart.isRelativeDate() && migrationTask.getDateStart() != null && migrationTask.getDateStart().isAbsoluteDate()){
			setComponentForeground(true, false, mPanel.getRadioButtonRelSicherungstag());
		}

		// based on
		setComponentForeground(migrationEvent.getAbsoluteFlag(), migrationTask.getAbsoluteFlag(), mPanel.getLabelBasedOn());

		// Migrated
		if(migrationEvent.getMigratedFlag() != null && migrationTask.getMigratedFlag() != null) {
			setComponentForeground(migrationEvent.getMigratedFlag(), migrationTask.getMigratedFlag(), mPanel.getCheckBoxMigratedFlag());
		}

		// Migration delete SaveSets
		if(migrationEvent.getDeleteFlag() != null && migrationTask.getDeleteFlag() != null) {
			setComponentForeground(migrationEvent.getDeleteFlag(), migrationTask.getDeleteFlag(), mPanel.getComboBoxDeleteFlag());
		}

		// Foreground color for Task
		if(mPanel.getCheckBoxAuftrag().isSelected() && StringUtils.isBlank(migrationTask.getTask())) {
			setComponentForeground(true, false, mPanel.getCheckBoxAuftrag());
		}
		else {
			setComponentForeground(migrationEvent.getTask(), migrationTask.getTask(), mPanel.getCheckBoxAuftrag());
		}

		// Foreground color for TaskGroup
		if(mPanel.getCheckBoxTaskGroup().isSelected() && StringUtils.isBlank(migrationTask.getTaskGroup())) {
			setComponentForeground(true, false, mPanel.getCheckBoxTaskGroup());
		}
		else {
			setComponentForeground(migrationEvent.getTaskGroup(), migrationTask.getTaskGroup(), mPanel.getCheckBoxTaskGroup());
		}

		// Foreground color for Client
		if (mPanel.getCheckBoxClient().isSelected() && migrationTask.getClient() == null) {
			setComponentForeground(true, false, mPanel.getCheckBoxClient());
		}
		else {
			setComponentForeground(migrationEvent.getClient(), migrationTask.getClient(), mPanel.getCheckBoxClient());
		}

		// Foreground color for Start Media
		setComponentForeground(migrationEvent.getMediaLabel(), migrationTask.getMediaLabel(), mPanel.getLabelStartMedia());

		// Foreground color for CFDI Types
		if (migrationEvent.getCfdiType() != null) {
			// Each CFDI checkbox is compared with the task's matching flag, but only when the
			// event has CFDI types of its own.
			setComponentForeground(migrationEvent.getCfdiType().isGeneration(), migrationTask.getCfdiType().isGeneration(), mPanel.getCheckBoxG());
			setComponentForeground(migrationEvent.getCfdiType().isCopy(), migrationTask.getCfdiType().isCopy(), mPanel.getCheckBoxC());
			setComponentForeground(migrationEvent.getCfdiType().isFull(), migrationTask.getCfdiType().isFull(), mPanel.getCheckBoxF());
			setComponentForeground(migrationEvent.getCfdiType().isDiff(), migrationTask.getCfdiType().isDiff(), mPanel.getCheckBoxD());
			setComponentForeground(migrationEvent.getCfdiType().isIncr(), migrationTask.getCfdiType().isIncr(), mPanel.getCheckBoxI());
		}

		// Foreground color for saveset count label
		setComponentForeground(migrationEvent.getSavesetCnt(), migrationTask.getSavesetCnt(), mPanel.getLabelSavesetcount());

		// Foreground color for textarea UserComment
		setComponentForeground(migrationEvent.getUsercomment(), migrationTask.getUsercomment(), mPanel.getTextAreaUserComment());

		// Foreground color for submit checkbox
		setComponentForeground(migrationEvent.getSubmitFlag(), migrationTask.getSubmitFlag(), mPanel.getCheckBoxSubmit());
	}

	/**
	 * Blue only when the event value is set and differs from the task's. For example event FALSE
	 * with task null is blue, while event null is normal whatever the task holds.
	 */
	private void setComponentForeground(final Boolean evtValue, final Boolean tskValue, final JComponent component) {
		if (evtValue != null && !evtValue.equals(tskValue)) {
			component.setForeground(UIManager.getColor("Sesam.Color.Blue"));
		}
		else {
			component.setForeground(UIManager.getColor("Label.foreground"));
		}
	}

	/**
	 * For a ticked checkbox, a blank event value with a non-blank task value counts as inherited
	 * and stays normal. Every other case goes through mustBeOverlayed.
	 */
	private void setComponentForeground(final String evtValue, final String tskValue, final JComponent component) {
		if (component instanceof JCheckBox && ((JCheckBox) component).isSelected() && StringUtils.isBlank(evtValue) && StringUtils.isNotBlank(tskValue)) {
			component.setForeground(UIManager.getColor("Label.foreground"));
		}
		else if (mustBeOverlayed(evtValue, tskValue)) {
			component.setForeground(UIManager.getColor("Sesam.Color.Blue"));
		}
		else {
			component.setForeground(UIManager.getColor("Label.foreground"));
		}
	}

	private void setComponentForeground(final Long evtValue, final Long tskValue, final JComponent component) {
		// String.valueOf turns null into the text "null", so two nulls compare equal and a single
		// null differs from any number.
		if (mustBeOverlayed(String.valueOf(evtValue), String.valueOf(tskValue))) {
			component.setForeground(UIManager.getColor("Sesam.Color.Blue"));
		}
		else {
			component.setForeground(UIManager.getColor("Label.foreground"));
		}
	}

	/**
	 * True when exactly one value is null, or when both are set and differ by an exact,
	 * case-sensitive comparison. For example "A" against "a" is true, and "" against null is true.
	 */
	private boolean mustBeOverlayed(final String evtValue, final String tskValue) {
		return (evtValue != null && (tskValue == null || evtValue.compareTo(tskValue) != 0))
				|| (evtValue == null && tskValue != null);
	}

	/**
	 * Contexts are matched ignoring case, and any other context changes no button. In "new",
	 * Delete is enabled unless the given name is exactly "", so a null name enables it. "copy" and
	 * "start" disable Delete, and "schedule" hides Save and Delete and shows Close.
	 */
	protected void switchButtons(final ButtonPanel btnPanel, final MigrationData mData) {
		if ("new".equalsIgnoreCase(mData.getContext())) {
			btnPanel.getButtonDelete().setEnabled(!"".equals(mData.getGivenTaskName()));
		}

		if ("copy".equalsIgnoreCase(mData.getContext())) {
			btnPanel.getButtonDelete().setEnabled(false);
		}

		if ("start".equalsIgnoreCase(mData.getContext())) {
			btnPanel.getButtonDelete().setEnabled(false);
		}

		if ("schedule".equalsIgnoreCase(mData.getContext())) {
			btnPanel.getButtonSave().setVisible(false);
			btnPanel.getButtonDelete().setVisible(false);
			btnPanel.getButtonClose().setVisible(true);
		}

	}

	public void setCFDITtypes(final MigrationEventPanel mPanel,  final MigrationCfdiType cfdiType) {
		if(cfdiType == null) {
			return;
		}

		mPanel.getCheckBoxC().setSelected(cfdiType.isCopy());
		mPanel.getCheckBoxF().setSelected(cfdiType.isFull());
		mPanel.getCheckBoxD().setSelected(cfdiType.isDiff());
		mPanel.getCheckBoxI().setSelected(cfdiType.isIncr());
		mPanel.getCheckBoxG().setSelected(cfdiType.isGeneration());
	}

	/**
	 * Copies the task panel's whole mask into the event panel, but only when a task is selected in
	 * the task panel's names combo. Combo contents are transferred through each combo's clone.
	 */
	public static void transferContent(final MigrationEventPanel taskPanel, final MigrationEventPanel eventPanel, final MigrationData taskData, final MigrationData eventData) {
		MigrationTasks item = (MigrationTasks) taskPanel.getComboBoxMigrationTaskNames().getSelected();
		if(item == null) {
			return;
		}

		// The radio states are captured before any copying for the deferred block below; if
		// neither is selected, the event panel's radios are left as they are.
		boolean absSicherungstag = taskPanel.getRadioButtonAbsSicherungstag().isSelected();
		boolean relSicherungstag = taskPanel.getRadioButtonRelSicherungstag().isSelected();

		eventPanel.getTextFieldMigrationTask().setText(item.getName());
		eventPanel.getComboBoxSourcepool().clone(taskPanel.getComboBoxSourcepool());
		eventPanel.getComboBoxStartMedia().clone(taskPanel.getComboBoxStartMedia());
		eventPanel.getComboBoxSourcedrive().clone(taskPanel.getComboBoxSourcedrive());
		eventPanel.getTfSaveset().setText(taskPanel.getTfSaveset().getText());

		eventPanel.getComboBoxTargetpool().clone(taskPanel.getComboBoxTargetpool());
		eventPanel.getComboBoxTargetdrive().clone(taskPanel.getComboBoxTargetdrive());
		eventPanel.getComboBoxTargetIName().clone(taskPanel.getComboBoxTargetIName());
		eventPanel.getComboboxDatamover().clone(taskPanel.getComboboxDatamover());

		eventPanel.getDateSpinnerBegin().setDate(taskPanel.getDateSpinnerBegin().getDate());
		eventPanel.getSpinnerSichtagStart().setValue(taskPanel.getSpinnerSichtagStart().getValue());
		eventPanel.getDateSpinnerEnd().setDate(taskPanel.getDateSpinnerEnd().getDate());
		eventPanel.getSpinnerSichtagEnd().setValue(taskPanel.getSpinnerSichtagEnd().getValue());
		// The based-on items are copied into the event data before the selection, so that the
		// selected item exists in the event combo.
		eventData.migrationTaskBasedOnCBModel.setItems(taskData.migrationTaskBasedOnCBModel.getItems());
		eventPanel.getComboBoxBasedOn().setSelectedItem(taskPanel.getComboBoxBasedOn().getSelectedItem());

		SwingUtilities.invokeLater(()->{
			if ( absSicherungstag){
				eventPanel.getRadioButtonAbsSicherungstag().setSelected(true);
			}
			else if (relSicherungstag) {
				eventPanel.getRadioButtonRelSicherungstag().setSelected(true);
			}
		});

		eventPanel.getComboBoxBackupState().setSelectedItem(taskPanel.getComboBoxBackupState().getSelectedItem());
		if(taskPanel.getComboBoxBackupState().getMarkedItem() != null) {
			eventPanel.getComboBoxBackupState().setMarkedItem(taskPanel.getComboBoxBackupState().getMarkedItem());
		}

		eventPanel.getCheckBoxC().setSelected(taskPanel.getCheckBoxC().isSelected());
		eventPanel.getCheckBoxF().setSelected(taskPanel.getCheckBoxF().isSelected());
		eventPanel.getCheckBoxD().setSelected(taskPanel.getCheckBoxD().isSelected());
		eventPanel.getCheckBoxI().setSelected(taskPanel.getCheckBoxI().isSelected());
		eventPanel.getCheckBoxG().setSelected(taskPanel.getCheckBoxG().isSelected());
		eventPanel.getCheckBoxMigratedFlag().setSelected(taskPanel.getCheckBoxMigratedFlag().isSelected());

		eventPanel.getComboBoxClient().clone(taskPanel.getComboBoxClient());
		eventPanel.getComboBoxTask().clone(taskPanel.getComboBoxTask());
		eventPanel.getComboBoxTaskgroup().clone(taskPanel.getComboBoxTaskgroup());
		eventPanel.getComboBoxMigrationTaskNames().clone(taskPanel.getComboBoxMigrationTaskNames());

		eventPanel.getSpinnerSavesetcount().setValue(taskPanel.getSpinnerSavesetcount().getValue());
		eventPanel.getLabelUnlimited().setText(taskPanel.getLabelUnlimited().getText());

		// The task, task group and client selections are applied after cloning. The checkboxes are
		// set after them, so an unticked box clears its combo through its listener as the last
		// step.
		eventPanel.getComboBoxTask().setSelectedItem(taskPanel.getComboBoxTask().getSelected());
		eventPanel.getComboBoxTaskgroup().setSelectedItem(taskPanel.getComboBoxTaskgroup().getSelected());
		eventPanel.getComboBoxClient().setSelectedItem(taskPanel.getComboBoxClient().getSelected());

		eventPanel.getCheckBoxAuftrag().setSelected(taskPanel.getCheckBoxAuftrag().isSelected());
		eventPanel.getCheckBoxTaskGroup().setSelected(taskPanel.getCheckBoxTaskGroup().isSelected());
		eventPanel.getCheckBoxClient().setSelected(taskPanel.getCheckBoxClient().isSelected());
		eventPanel.getTextAreaUserComment().setText(taskPanel.getTextAreaUserComment().getText());
		eventPanel.setGrpflag(taskPanel.getGrpflag());
		eventPanel.setPanelFilterVisible(taskPanel.isPanelFilterVisible());
		eventPanel.getCheckBoxSubmit().setVisible(taskPanel.getCheckBoxSubmit().isVisible());
		eventPanel.getCheckBoxSubmit().setSelected(taskPanel.getCheckBoxSubmit().isSelected());
	}

	/**
	 * Turns off the priority adjuster and the date, based-on, backup state, task, task group,
	 * client, start media, saveset and comment inputs, and keeps the source pool enabled. The
	 * target fields and saveset count are not touched.
	 */
	public void disableInputFieldsForMigrateMediaOrSaveset(final MigrationEventPanel mPanel) {

		mPanel.getLevelAdjuster().setEnabled(false);
		mPanel.getComboBoxSourcepool().setEnabled(true);

		mPanel.getRadioButtonAbsSicherungstag().setEnabled(false);
		mPanel.getDateSpinnerBegin().setEnabled(false);
		mPanel.getDateSpinnerEnd().setEnabled(false);

		mPanel.getRadioButtonRelSicherungstag().setEnabled(false);
		mPanel.getSpinnerSichtagStart().setEnabled(false);
		mPanel.getSpinnerSichtagEnd().setEnabled(false);
		mPanel.getLabelBasedOn().setEnabled(false);
		mPanel.getComboBoxBasedOn().setEnabled(false);
		mPanel.getComboBoxBackupState().setEnabled(false);
		mPanel.getCheckBoxAuftrag().setEnabled(false);
		mPanel.getComboBoxTask().setEnabled(false);
		mPanel.getCheckBoxTaskGroup().setEnabled(false);
		mPanel.getComboBoxTaskgroup().setEnabled(false);
		mPanel.getCheckBoxClient().setEnabled(false);
		mPanel.getComboBoxClient().setEnabled(false);
		mPanel.getComboBoxStartMedia().setEnabled(false);
		mPanel.getTfSaveset().setEnabled(false);
		mPanel.getTextAreaUserComment().setEnabled(false);
	}

	public void setGrpflag(final MigrationEventPanel mPanel, final String grpflag) {
		mPanel.setGrpflag(grpflag);
	}

	/**
	 * Raises the end offset to the start offset when start is larger, for example start 7 and end
	 * 3 give end 7. Both spinners must hold Integer values for the casts.
	 */
	public void updateSpinnerSichtagEnd(final MigrationEventPanel mPanel) {
		int start = (int) mPanel.getSpinnerSichtagStart().getValue();
		int end = (int) mPanel.getSpinnerSichtagEnd().getValue();
		if (start > end) {
			mPanel.getSpinnerSichtagEnd().setValue(start);
		}
	}

	/**
	 * Lowers the start offset to the end offset when start is larger, for example start 7 and end
	 * 3 give start 3.
	 */
	public void updateSpinnerSichtagStart(final MigrationEventPanel mPanel) {
		int start = (int) mPanel.getSpinnerSichtagStart().getValue();
		int end = (int) mPanel.getSpinnerSichtagEnd().getValue();
		if (start > end) {
			mPanel.getSpinnerSichtagStart().setValue(end);
		}
	}

	/**
	 * Replication hides both the submit checkbox and the filter panel; any other task shows them.
	 */
	public void switchFilterPanel(final MigrationEventPanel mPanel, final boolean replication) {
		if (replication) {
			mPanel.getCheckBoxSubmit().setVisible(false);
			mPanel.setPanelFilterVisible(false);
		}
		else {
			mPanel.getCheckBoxSubmit().setVisible(true);
			mPanel.setPanelFilterVisible(true);
		}
	}

	/**
	 * The target pool, drive and interface combos are disabled for replication and enabled
	 * otherwise.
	 */
	public void switchTargetParameter(final MigrationEventPanel mPanel, final boolean replication) {
		boolean enabled = !replication;
		mPanel.getComboBoxTargetpool().setEnabled(enabled);
		mPanel.getComboBoxTargetdrive().setEnabled(enabled);
		mPanel.getComboBoxTargetIName().setEnabled(enabled);
	}

}
