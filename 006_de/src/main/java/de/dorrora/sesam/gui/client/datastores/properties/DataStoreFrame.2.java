package de.dorrora.sesam.gui.client.datastores.properties;
import com.jidesoft.grid.TableUtils;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.datastores.properties.drives.DataStoreDriveTableModel;
import de.dorrora.sesam.gui.client.frames.AbstractFrame;
import de.dorrora.sesam.gui.client.panel.acl.ACLPanel;
import de.dorrora.sesam.gui.client.panel.acl.IACLPanelContainer;
import de.dorrora.sesam.gui.common.ExpertModes;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.core.interfaces.IAclEntity;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.model.datastores.utils.DatastoresDataSizeUtil;
import de.dorrora.sesam.model.type.DatastoreCalculation;
import de.dorrora.sesam.model.type.SepPermissionType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.table.converters.DatastoreCompressionConverter;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Properties frame for one data store. Most of the extra setup (drive number, drive-group radio
 * buttons, expert-mode options) runs only when panelType is 10, and several choices differ when it
 * is 20.
 */
public class DataStoreFrame extends AbstractFrame implements IACLPanelContainer {

	private final DataStores dataStore;
	private LocalDBConns connection;
	private final ACLPanel aclPanel = new ACLPanel(this);
	private String defaultDataSize;
	private boolean changed;
	
	private final DefaultComboBoxModel<String> cbStoreTypeModel = new DefaultComboBoxModel<>();
	private final DataStoreDriveTableModel driveTableModel = new DataStoreDriveTableModel();
	private int panelType = 10;
	private int originalCountOfDSDrives = 0;
	/**
	 * Write permission on this custom store
	 */
	private boolean canWrite = true;
	/**
	 * Set when the store is writable and has drives.
	 */
	private boolean hasDrives;

	private double freeSpaceInBytes = -1;

	/**
	 * Maximum capacity of a NetApp snapshot store in GB.
	 */
	private final Double maxNetappSnapStoreGB = 20.0;

	private class SymActionListener implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent event) {
			// Only panelType 10 counts these events as edits. The radio buttons get this listener
			// only in that mode anyway.
			if (panelType == 10) {
				changed = true;
				mayActivateSaveButtons();
			}
		}
	}

	/**
	 * Only the capacity and the two water-mark spinners count as edits. Any other source that
	 * shares this listener is ignored.
	 */
	private class SymChange implements ChangeListener {
		@Override
		public void stateChanged(final ChangeEvent event) {
			final Object object = event.getSource();
			if (object == getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity()
					|| object == getPropertiesPanel().getDataStoreSizesPanel().getSpinnerHighWaterMark()
					|| object == getPropertiesPanel().getDataStoreSizesPanel().getSpinnerLowWaterMark()) {
				changed = true;
				mayActivateSaveButtons();
			}
		}
	}

	private void fillDialog() {
		fillComboBoxes();
		if (panelType == 10) {
			final long hddriveNum = getDataAccess().getCheckNextId(-1L);
			getPropertiesPanel().getTextFieldDriveNumber().setText(String.valueOf(hddriveNum));

			final SymActionListener actionListener = new SymActionListener();
			getPropertiesPanel().getRadioButtonCreateNewDriveGroup().addActionListener(actionListener);
			getPropertiesPanel().getRadioButtonUseExistingDriveGroup().addActionListener(actionListener);

			final Long defaultSMSCnts = DefaultsAccess.getDefaultDriveSMSCnts(getServerConnection());
			if (defaultSMSCnts != null) {
				getPropertiesPanel().getSpinnerHwDriveSmsCnts().setValue(defaultSMSCnts.intValue());
			}

			if (ExpertModes.EXPERT.equals(DefaultsAccess.getExpertMode(getServerConnection()))) {
				getPropertiesPanel().getDriveParamPanel().getDriveOptionsLabel().setVisible(true);
				getPropertiesPanel().getDriveParamPanel().getDriveOptionsTF().setVisible(true);
			}

			if (ExpertModes.BASIC.equals(DefaultsAccess.getExpertMode(getServerConnection()))) {
				getPropertiesPanel().getCbCreateSecondDrive().setEnabled(false);
				getPropertiesPanel().getCheckBoxCreateDrive().setEnabled(false);
				getPropertiesPanel().getCbCalculationDSO().setVisible(false);
			}
		}

		fillMediapoolTable();
        cbStoreTypeModel.setSelectedItem("Path");
		initSpinnerModelWithPositiveValues(true, false);
		if (dataStore != null && dataStore.getType() != null) {
			// A store without a name gets no drive lookup. Its empty list then makes canWrite
			// false for admins.
			List<HwDrives> drives = StringUtils.isNotBlank(dataStore.getName())
					? getDataAccess().getHwDriveByDataStore(dataStore.getName())
					: Collections.emptyList();
			try {
				// An admin can write only if the ACL allows it, the store has at least one drive,
				// and every drive with a client id resolves to a known client. hasDrives is
				// captured before the client check, so it can stay true while canWrite turns
				// false.
				if (LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN)) {
					// switch to default handling for admins
					canWrite = getDataAccess().getAclsDao().canWrite((IAclEntity) getEntity(), getObjectOrigin());
					if (canWrite) {
						canWrite = CollectionUtils.isNotEmpty(drives);
					}
					hasDrives = canWrite;
					if (hasDrives) {
						for (final HwDrives drive : drives) {
							if (drive.getClient() != null && drive.getClient().getId() != null) {
								final Clients c = getDataAccess().getClient(drive.getClient().getId());
								if (c == null) {
									canWrite = false;
									break;
								}
							}
						}
					}
				} else {
					// default handling for operators
					canWrite = false;
				}
			} catch (final ServiceException ex) {
				// on error canWrite is left unchanged
			}
			// Taken from the same list used for the permission check, so it is 0 for an unnamed
			// store.
			originalCountOfDSDrives = CollectionUtils.size(drives);

			fillDrivesTable();

			// The null checks cover every step of the chain, so a drive group with no drives or no
			// client leaves the combo box unchanged.
			if (panelType == 20 && getDrivegroup() != null
					&& getDrivegroup().getDrives() != null && !getDrivegroup().getDrives().isEmpty()
					&& getDrivegroup().getDrives().get(0) != null
					&& ((HwDrives) getDrivegroup().getDrives().get(0)).getClient() != null) {
				getComboBoxRDS().setSelectedItem(((HwDrives) getDrivegroup().getDrives().get(0)).getClient());
			}
			checkEnableCreateOfMedia();

			TableUtils.autoResizeAllColumns(getPropertiesPanel().getTableDrives());

			// The match ignores case. A null access mode keeps the tab.
			if (Strings.CI.equalsAny(dataStore.getAccessMode(), "read")) { // Read-Only
				getTabbedPane().remove(getSavesetsPanelTab());
			}

		final Long capacity = DatastoresDataSizeUtil.byteToLong(DatastoresDataSizeUtil.convertToBytes(dataStore.getCapacity()),
				defaultDataSize);

		// The dedup store types always get the positive-only spinner model. Other types switch to
		// the model allowing negatives only when capacity is negative.
		if (dataStore.getType().isSepSI3() || dataStore.getType().isHPEStore() || dataStore.getType().isHPECloudBankStore()) {
			initSpinnerModelWithPositiveValues(true, true);
		} else if (capacity < 0) {
			initSpinnerModelWithNegativeValues();
		}

		// A negative capacity is shown by ticking the range check box and keeping the negative
		// value in the spinner.
		if (capacity < 0) {
			getPropertiesPanel().getDataStoreSizesPanel().getChckbxRange().setSelected(true);
			getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity()
					.setValue(capacity.floatValue());
		} else {
			if (dataStore.getType().isSepSI3()) {
				getPropertiesPanel().getDataStoreSizesPanel().getChckbxRange().setSelected(false);
				double fCapacity = capacity.doubleValue();

				// The user chooses. Yes clamps the value, for example 150 with a maximum of 100
				// becomes 100. No keeps the stored value above the limit.
				if (getMaxSI3Capacity() != null && fCapacity > getMaxSI3Capacity()) {
					final String message = I18n.get("ComponentDataStore.Message.Invalid.Capacity",
							capacity.floatValue(), getMaxSI3Capacity());
					final String title = I18n.get("Common.Title.Error");
					final Object[] options = { I18n.get("Label.Yes"), I18n.get("Label.No") };
					final int answer = JOptionPane.showOptionDialog(this, message, title, JOptionPane.YES_NO_OPTION,
							JOptionPane.ERROR_MESSAGE, null, options, I18n.get("Label.Yes"));
					if (answer == JOptionPane.YES_OPTION) {
						fCapacity = getMaxSI3Capacity();
					}
				}
				getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity().setValue(fCapacity);
				getPropertiesPanel().getDataStoreSizesPanel().getChckbxRange().setVisible(false);

			} else {
				getPropertiesPanel().getDataStoreSizesPanel().getChckbxRange().setSelected(false);
				getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity().setValue(capacity.floatValue());
			}
		}

		getPropertiesPanel().getTpComment().setText(dataStore.getUsercomment());
		getPanelStatus().getTpDedupMessage().setText(dataStore.getDedupMessage());

		getPropertiesPanel().getTfLastAction().setText(dataStore.getLastAction());
		getPropertiesPanel().getTpMessage().setText(dataStore.getMessage());
		String dsTypeName = dataStore.getType().getName();
		// A non-editable combo box selects only items already in its model, so the display label
		// is added first to make the selection below take effect.
		if (panelType == 20 && "SEP Si3 Deduplication Store".equals(dsTypeName)
				&& cbStoreTypeModel.getIndexOf(dataStore.getType().getDisplayLabel()) == -1) {
			// add the display label when the combo box does not list it yet
			cbStoreTypeModel.addElement(dataStore.getType().getDisplayLabel());
			dsTypeName = dataStore.getType().getDisplayLabel();
		}
		getPropertiesPanel().getComboBoxStoreTypes().setSelectedItem(dsTypeName);
		// Assigned here, and used by the size conversions below.
		defaultDataSize = DefaultsAccess.getDefaultDataSize(connection);
		String dataStoreType = getDataStoreType();
		// si3 is decided by the "SEP Si3" prefix of the selected type name.
		boolean si3 = dataStoreType.startsWith("SEP Si3");
		getPropertiesPanel().getDataStoreSizesPanel().adjustLabelsByDataSize(defaultDataSize, si3);
		// The credentials tab is shown when a credential is set, when there are no backends (null
		// or empty), or whenever panelType is 10.
		boolean showCredentialPanel = dataStore.getCredentialId() != null || !CollectionUtils.isNotEmpty(dataStore.getBackends()) ||
				panelType == 10;
		if (dataStore.getType().isSepSI3()) {
			if (showCredentialPanel) {
				ImageIcon icon = ImageRegistry.getInstance().getImageIcon("cloud");
				// Inserted at index 1, right after the first tab. The status tab is appended at
				// the end.
				getTabbedPane().insertTab(I18n.get("ComponentDataStore.Title.CloudCredentials"), icon, getCloudCredentialsPanel(),
						null, 1);
			}
			ImageIcon icon = ImageRegistry.getInstance().getImageIcon("dedup_ds");
			getTabbedPane().addTab(I18n.get("ComponentDataStore.Title.Status"), icon, getPanelStatus(), null);
			getCloudCredentialsPanel().fillPanel();

			getCloudCredentialsPanel().selectCredentialsById(dataStore.getCredentialId());
			String objectLockRetentionTime = null;
			if (dataStore.getRetentionEol() != null) {
				objectLockRetentionTime = String.valueOf(dataStore.getRetentionEol());
			}
			getCloudCredentialsPanel().setObjectLockRetentionTime(
					StringUtils.isNotBlank(objectLockRetentionTime) ? StringUtils.trim(objectLockRetentionTime) : null);
		} else if (dataStore.getType().isHPEStore() || dataStore.getType().isHPECloudBankStore()) {

			if (showCredentialPanel) {
				ImageIcon icon = ImageRegistry.getInstance().getImageIcon("hpe");
				getTabbedPane().insertTab(I18n.get("ComponentDataStore.Title.HPECredentials"), icon,
						dataStore.getType().isHPEStore() ? getHPECredentialsPanel() : getHPECredentialsPanelCBS(),
						null, 1);

			}
			ImageIcon icon = ImageRegistry.getInstance().getImageIcon("dedup_ds");
			// The cloud bank variant uses the same message key with a "CBS" suffix.
			getTabbedPane().addTab(I18n.get("ComponentDataStore.Title.HPEStatus" + (dataStore.getType().isHPECloudBankStore() ? "CBS" : "")), icon,
					getPanelStatus(), null);
			if (dataStore.getType().isHPEStore()) {
				getHPECredentialsPanel().fillPanel();
				getHPECredentialsPanel().selectCredentialsById(dataStore.getCredentialId());
			} else {
				getHPECredentialsPanelCBS().fillPanel();
				getHPECredentialsPanelCBS().selectCredentialsById(dataStore.getCredentialId());
			}

			if (panelType == 10) {
				// Disable the calculation for HPE Storage media pools
				getPropertiesPanel().getDataStoreSizesPanel().setControlsEnabled(false);
				// This changes the data store object itself, not just the controls.
				dataStore.setCalculation(DatastoreCalculation.AUTO);
				getPropertiesPanel().getCliBroButton().setEnabled(false);
				getPropertiesPanel().getDriveParamPanel().getLabelPath().setEnabled(false);
				getPropertiesPanel().getHwDrivePath().setEnabled(false);

			} else {
				if (DatastoreCalculation.AUTO.equals(dataStore.getCalculation())) {
					// Disable manual parameter for HPE calculation in all contexts except creating
					getPropertiesPanel().getDataStoreSizesPanel().setControlsEnabled(false);
				}
			}
		} else {
			if (StringUtils.isNotBlank(dataStore.getDedupMessage())) {
				ImageIcon icon = ImageRegistry.getInstance().getImageIcon("dedup_ds");
				getTabbedPane().addTab(I18n.get("Label.State"), icon, getPanelStatus(), null);
			} else {
				// Other store types keep the status tab only while there is a dedup message to
				// show.
				getTabbedPane().remove(getPanelStatus());
			}
		}

		getPropertiesPanel().getTfName().setText(dataStore.getName());

		if (dataStore.getTimestamp() != null) {
			getPropertiesPanel().getTfTimestamp().setText(DateUtils.dateToTableFormatStr(dataStore.getTimestamp()));
		}

		getPropertiesPanel().getDataStoreSizesPanel().getTfFilled().setText(
				DatastoresDataSizeUtil.byteToString(DatastoresDataSizeUtil
											.convertToBytes(dataStore.getFilled()),
						defaultDataSize));
		getPropertiesPanel().getDataStoreSizesPanel().getTfStored().setText(
				DatastoresDataSizeUtil.byteToString(DatastoresDataSizeUtil
											.convertToBytes(dataStore.getStored()),
						defaultDataSize));
		getPropertiesPanel().getDataStoreSizesPanel().getSpinnerHighWaterMark().setValue(
				DatastoresDataSizeUtil.byteToLong(DatastoresDataSizeUtil.convertToBytes(dataStore.getHighWaterMark()),
						defaultDataSize).floatValue());
		getPropertiesPanel().getDataStoreSizesPanel().getSpinnerLowWaterMark().setValue(
				DatastoresDataSizeUtil.byteToLong(DatastoresDataSizeUtil.convertToBytes(dataStore.getLowWaterMark()),
						defaultDataSize).floatValue());
		getPropertiesPanel().getTfUsed().setText(
				DatastoresDataSizeUtil.byteToString(DatastoresDataSizeUtil.convertToBytes(dataStore.getUsed()),
						defaultDataSize));
		getPropertiesPanel().getTfTotal().setText(
				DatastoresDataSizeUtil.byteToString(DatastoresDataSizeUtil.convertToBytes(dataStore.getTotal()),
						defaultDataSize));

			// Kept in bytes, separate from the formatted text shown in the field.
			freeSpaceInBytes = DatastoresDataSizeUtil.convertToBytes(dataStore.getFree());
			getPropertiesPanel().getTfFree().setText(DatastoresDataSizeUtil.byteToString(freeSpaceInBytes, defaultDataSize));

			if (dataStore.getType().isSepSI3() || dataStore.getType().isHPEStore() || dataStore.getType().isHPECloudBankStore()) {
				final DatastoreCompressionConverter conf = new DatastoreCompressionConverter();
				final String dedupRate = conf.toString(dataStore.getDedup(), DatastoreCompressionConverter.CONTEXT_COMPRESSION);
				getPropertiesPanel().getTfDedupRate().setText(dedupRate);
			} else {
				getPropertiesPanel().getTfDedupRate().setVisible(false);
				getPropertiesPanel().getLabelDedupRate().setVisible(false);
			}
			// The low water mark is shown only for "Path" stores whose mark is positive. Showing
			// it also brings up the deprecation warning.
			boolean showLWM = "Path".equals(dataStore.getType().getName())
					&& dataStore.getLowWaterMark() != null && dataStore.getLowWaterMark() > 0;
			getPropertiesPanel().getCbCalculationDSO().setVisible("Path".equals(dataStore.getType().getName()));
		if (10 == panelType) {
			getPropertiesPanel().getCbCalculationDSO().setSelected(dataStore.getCalculation() == DatastoreCalculation.DISK_STAT);
			// Registered after the selection is set, so loading the value does not count as an
			// edit. OK is enabled only when the store is writable.
			getPropertiesPanel().getCbCalculationDSO().addItemListener(e -> {
				changed = true;
				getButtonPanel().getButtonOk().setEnabled(canWrite);
			});
			getPropertiesPanel().getDataStoreSizesPanel().showFieldLowWaterMark(showLWM);
			if (showLWM) {
				showLowWaterMarkDeprecationNote();
			}
		} else {
			getPropertiesPanel().getCbCalculationDSO().setSelected(dataStore.getCalculation() == DatastoreCalculation.DISK_STAT);
			getPropertiesPanel().getCbCalculationDSO().addItemListener(e -> {
				changed = true;
				getButtonPanel().getButtonOk().setEnabled(canWrite);
			});
			// Si3 stores show the low water mark only in expert mode, without the deprecation
			// warning.
			if (!si3) {
				getPropertiesPanel().getDataStoreSizesPanel().showFieldLowWaterMark(showLWM);
				if (showLWM) {
					showLowWaterMarkDeprecationNote();
				}
			} else {
				getPropertiesPanel().getDataStoreSizesPanel().showFieldLowWaterMark(
						ExpertModes.EXPERT.equals(DefaultsAccess.getExpertMode(getServerConnection())));
			}
		}

		setButtonDeleteWithOverlayState();
		getPropertiesPanel().getTfName().setEditable(false);

		// Change listeners are added after all values are loaded, so filling the dialog does not
		// mark it as changed.
		final SymChange lSymChange = new SymChange();
		getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity().addChangeListener(lSymChange);
		getPropertiesPanel().getDataStoreSizesPanel().getSpinnerHighWaterMark().addChangeListener(lSymChange);
		getPropertiesPanel().getDataStoreSizesPanel().getSpinnerLowWaterMark().addChangeListener(lSymChange);
		getPropertiesPanel().getDataStoreSizesPanel().getChckbxRange().addItemListener(e -> {
			changed = true;
			getButtonPanel().getButtonOk().setEnabled(canWrite);
		});
		aclPanel.fillPanel();
		// Runs last so that a read-only state overrides any enablement set above.
		updateEnablement();
	}

	}

	/**
	 * Does nothing for writable stores. Otherwise it disables the panels and every action button.
	 * It never enables anything again.
	 */
	private void updateEnablement() {
		if (canWrite) {
			return;
		}
		getPropertiesPanel().getDataStoreNamePanel().updateEnablement(canWrite);
		getPropertiesPanel().getDataStoreLastActionPanel().updateEnablement(canWrite);
		getPropertiesPanel().getDataStoreDrivesPanel().updateEnablement(canWrite);
		getPropertiesPanel().getDataStoreSizesPanel().setControlsEnabled(canWrite);
		getPropertiesPanel().getDataStoreDiskSizePanel().updateEnablement(canWrite);
		getPropertiesPanel().getDataStoreCommentPanel().updateEnablement(canWrite);
		getButtonPanel().getButtonOk().setEnabled(false);
		getButtonPanel().getButtonApply().setEnabled(false);
		getButtonPanel().getButtonDeleteDrive().setEnabled(false);

		getButtonPanel().getButtonSaveView().setEnabled(false);
		getButtonPanel().getButtonCreateDrive().setEnabled(false);
		getButtonPanel().getButtonDeleteDrive().setEnabled(false);
		getButtonPanel().getButtonCreateMediaPool().setEnabled(false);
		getButtonPanel().getButtonDeleteMediaPool().setEnabled(false);
		getButtonPanel().getButtonDeleteArea().setEnabled(false);
		getButtonPanel().getButtonDeleteDataStore().setEnabled(false);
		getButtonPurge().setEnabled(false);
		getButtonCleanUp().setEnabled(false);
	}

	private void showLowWaterMarkDeprecationNote() {
		// Deferred so the warning appears after the current event has been handled, rather than in
		// the middle of filling the dialog.
		SwingUtilities.invokeLater(() -> JXOptionPane.showMessageDialog(this, 
				I18n.get("ComponentDataStore.Message.LowWaterMarkDeprecated"), 
				I18n.get("Common.Title.Warning"), JOptionPane.WARNING_MESSAGE));
	}

	/**
	 * A fresh model starts at 1 with step 1 and a minimum of 1. With a maximum of 100 the range is
	 * 1 to 100. Without a maximum it has no upper bound. Replacing the model drops the spinner's
	 * previous value.
	 */
	private void setMaxSI3Capacity() {
		Double maxDedupStoreSize = getMaxSI3Capacity();

		if (maxDedupStoreSize != null) {
			getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity()
					.setModel(new SpinnerNumberModel(Float.valueOf(1f), Float.valueOf(1f),
							Float.valueOf(maxDedupStoreSize.floatValue()), Float.valueOf(1f)));
			getPropertiesPanel().getDataStoreSizesPanel()
										.setCapacityWithMaxDedupStoreTooltip(String.valueOf(maxDedupStoreSize));
		} else {
			getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity()
					.setModel(new SpinnerNumberModel(1f, 1f, null, 1f));
		}

	}

	/**
	 * Same shape as the Si3 model, but capped at the fixed snapshot maximum, so the range is 1 to
	 * 20.
	 */
	private void setMaxNetAppSnapCapacity() {
		getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity().setModel(new SpinnerNumberModel(Float.valueOf(1f),
				Float.valueOf(1f), Float.valueOf(maxNetappSnapStoreGB.floatValue()), Float.valueOf(1f)));
		getPropertiesPanel().getDataStoreSizesPanel().setCapacityWithMaxNetappSnapStoreTooltip(String.valueOf(maxNetappSnapStoreGB));
	}

	private void setButtonDeleteWithOverlayState() {
		if (getPropertiesPanel().getTableDrives().getRowCount() > 0) {
			boolean retVal = true;
			for (int i = 0; i < driveTableModel.getRowCount() && retVal; i++) {
			}
			if (retVal) {
				getButtonPanel().getButtonDeleteDataStore()
						.setToolTipText(I18n.get("DataStore.buttonDeleteWithOverlayCustomized"));
			} else {
				getButtonPanel().getButtonDeleteDataStore()
						.setToolTipText(I18n.get("DataStore.buttonDeleteWithOverlay"));
			}
		} else {
			// An empty drive table always gets the plain overlay tooltip.
			getButtonPanel().getButtonDeleteDataStore().setToolTipText(I18n.get("DataStore.buttonDeleteWithOverlay"));
		}
	}



}
