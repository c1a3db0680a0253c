package de.dorrora.sesam.gui.client.datastores.properties;
import com.jidesoft.grid.TableModelWrapperUtils;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.DriveDialog;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.MediaFrame;
import de.dorrora.sesam.gui.client.SmIniHandler;
import de.dorrora.sesam.gui.client.datastores.properties.drives.DataStoreDriveTableModel;
import de.dorrora.sesam.gui.client.datastores.properties.media.DataStoreMediaPanel;
import de.dorrora.sesam.gui.client.datastores.properties.media.DataStoreMediaTableModel;
import de.dorrora.sesam.gui.client.frames.AbstractFrame;
import de.dorrora.sesam.gui.client.mediapools.properties.MediaPoolFrame;
import de.dorrora.sesam.gui.client.panel.acl.IACLPanelContainer;
import de.dorrora.sesam.gui.client.panel.credentials.AbstractCredentialsPanel;
import de.dorrora.sesam.gui.client.panel.credentials.CloudCredentialsPanel;
import de.dorrora.sesam.gui.client.panel.credentials.interfaces.ICredentialsPanelContainer;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.DriveTypes;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.core.types.DSDriveMode;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.model.type.MediaPoolType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.HwDrivesFilter;
import de.dorrora.sesam.restapi.dao.DataStoresDao;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.factory.UIFactory;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Objects;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

import lombok.Getter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class DataStoreFrame extends AbstractFrame implements IACLPanelContainer {

	private DataStoreMediaPanel dataStoreMediaPanel;

	private DataStores originalDatastore = new DataStores();

	private final DataStores dataStore;

	private DriveGroups _driveGroup;

	private JButton buttonPurge;

	private JButton buttonCleanUp;

	private LocalDBConns connection;

	private boolean changed;

	private boolean showSI3;

	private boolean forceFullSmConfigDrives;

	private final DataStoreMediaTableModel mediaTableModel = new DataStoreMediaTableModel();

	private final DefaultComboBoxModel<String> cbStoreTypeModel = new DefaultComboBoxModel<>();

	private final DataStoreDriveTableModel driveTableModel = new DataStoreDriveTableModel();

	@Getter
	private int panelType = 10;

	private boolean canWrite = true;

	private boolean continueWithInstallDir = true;

	/**
	 * These models have no minimum and a maximum of 0 (low water mark) or -1 (high water mark,
	 * capacity), so the values can only stay at or below those bounds.
	 */
	private void initSpinnerModelWithNegativeValues() {
		getPropertiesPanel().getDataStoreSizesPanel().getSpinnerLowWaterMark().setEnabled(true);
		getPropertiesPanel().getDataStoreSizesPanel().getSpinnerLowWaterMark()
				.setModel(new SpinnerNumberModel(0f, null, 0f, -1f));
		getPropertiesPanel().getDataStoreSizesPanel().getSpinnerHighWaterMark()
				.setModel(new SpinnerNumberModel(-1f, null, -1f, -1f));
		getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity()
				.setModel(new SpinnerNumberModel(-1f, null, -1f, -1f));
	}

	/**
	 * The low water mark starts at 0 and cannot go below 0. The high water mark and capacity
	 * cannot go below 1. The capacity limit comes from the Si3 or NetApp snapshot helpers when one
	 * of those applies.
	 */
	private void initSpinnerModelWithPositiveValues(final boolean enableLowWaterMark, final boolean isSepSi3) {
		getPropertiesPanel().getDataStoreSizesPanel().getSpinnerLowWaterMark().setValue(0f);
		getPropertiesPanel().getDataStoreSizesPanel().getSpinnerLowWaterMark().setEnabled(enableLowWaterMark);
		getPropertiesPanel().getDataStoreSizesPanel().getSpinnerLowWaterMark()
				.setModel(new SpinnerNumberModel(0f, 0f, null, 1f));
		getPropertiesPanel().getDataStoreSizesPanel().getSpinnerHighWaterMark()
				.setModel(new SpinnerNumberModel(1f, 1f, null, 1f));
		if (isSepSi3) {
			setMaxSI3Capacity();
		} else if (dataStore != null && dataStore.getType().isNetappSnapStore()) {
			setMaxNetAppSnapCapacity();
		} else {
			getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity()
					.setModel(new SpinnerNumberModel(1f, 1f, null, 1f));
		}
	}

	public void rds_itemStateChanged(final ItemEvent event) {
		// The drive path is cleared only for the SELECTED event, so the deselect event that comes
		// with a change does not clear it twice.
		if (event.getStateChange() == ItemEvent.SELECTED) {
			getPropertiesPanel().getHwDrivePath().setText("");
		}
	}

	private void tableDrives_mousePressed(final MouseEvent event) {

		JTable table = (JTable) event.getSource();
		Point p = event.getPoint();
		int rowNumber = table.rowAtPoint(p);
		// rowAtPoint gives a view row. It is mapped to the model row because the table model may
		// be wrapped, for example by sorting, and the view order can differ.
		rowNumber = TableModelWrapperUtils.getActualRowAt(getPropertiesPanel().getTableDrives().getModel(), rowNumber,
				driveTableModel);
		HwDrives drive = driveTableModel.get(rowNumber);
		DriveTypes driveTypes = drive.getDriveType();
		// Snapshot drives and drives without a type open no dialog.
		if (driveTypes != null && !driveTypes.isSnap()) {
			DriveDialog dialog = new DriveDialog(this, drive.getId(), connection);
			dialog.setVisible(true);
			// The drive dialog may have changed or removed the drive, so the delete state and
			// media creation are checked again.
			setButtonDeleteWithOverlayState();
			checkEnableCreateOfMedia();
		}
	}

	private void tableMedia_mousePressed(final MouseEvent event) {

		JTable table = (JTable) event.getSource();
		Point p = event.getPoint();
		int rowNumber = table.rowAtPoint(p);
		String label = (String) table.getValueAt(rowNumber, 0);
		if (event.getClickCount() == 2) {
			showMediaPropertyDialog(label);
		}
	}

	private void showMediaPropertyDialog(final String label) {
		MediaFrame mediaFrame = new MediaFrame(this, this, label, getServerConnection());
		mediaFrame.setVisible(true);
	}

	private void tableMediaPool_mousePressed(final MouseEvent event) {

		JTable table = (JTable) event.getSource();
		Point p = event.getPoint();
		int rowNumber = table.rowAtPoint(p);
		String mediaPool = (String) table.getValueAt(rowNumber, 0);

		if (event.getClickCount() == 2) {
			showMediaPoolPropertyDialog(mediaPool);
		}

		// Every click, not just a double click, reloads the media of the clicked pool.
		fillMediaTable(mediaPool, getResultsOffset());
		MediaPools mp = getDataAccess().getMediaPool(mediaPool);
		// Pools of type SNAP_NETAPP cannot be deleted from here. An unknown pool (null) can be
		// deleted if the frame is writable.
		getButtonPanel().getButtonDeleteMediaPool()
				.setEnabled((mp == null || !MediaPoolType.SNAP_NETAPP.equals(mp.getType())) && canWrite);

	}

	private void showMediaPoolPropertyDialog(final String mediaPool) {
		MediaPoolFrame frame = new MediaPoolFrame(this, this, mediaPool, getServerConnection());
		frame.setVisible(true);
	}

	public DataStoreMediaPanel getDataStoreMediaPanel() {
		if (dataStoreMediaPanel == null) {
			dataStoreMediaPanel = new DataStoreMediaPanel();
		}
		return dataStoreMediaPanel;
	}

	public DataStoreMediaTableModel getMediaTableModel() {
		return mediaTableModel;
	}

	public void mayActivateSaveButtons() {
		boolean isNameSet = true;
		boolean isDriveNumSet = true;
		boolean isHwDrivePathSet = true;

		boolean isDriveGroupSelected = true;
		boolean isDeviceServerSelected = true;

		// Fields are only validated on the properties panel type (10). For other types only
		// canWrite decides.
		if (panelType == 10) {
			// test properties tab
			String locationName = getPropertiesPanel().getTfName().getText();
			String driveNum = getPropertiesPanel().getTextFieldDriveNumber().getText();
			String hwDrivePath = getPropertiesPanel().getHwDrivePath().getText();

			if (locationName == null || locationName.trim().length() == 0) {
				isNameSet = false;
			}
			if (driveNum == null || driveNum.trim().length() == 0) {
				isDriveNumSet = false;
			}

			if (hwDrivePath == null || hwDrivePath.trim().length() == 0) {
				String type = getDataStoreType();
				// HPE StoreOnce and HPE Cloud Bank Store work without a drive path.
				if (!Strings.CS.equalsAny(type, "HPE StoreOnce", "HPE Cloud Bank Store")) {
					isHwDrivePathSet = false;
				}
			}

			boolean createNewDriveGrp = getPropertiesPanel().getRadioButtonCreateNewDriveGroup().isSelected();
			if (createNewDriveGrp) {
				String dg = getPropertiesPanel().getTextFieldNewDriveGroup().getText();
				isDriveGroupSelected = StringUtils.isNotBlank(dg);
			} else {
				String existingDriveGrp = (String) getPropertiesPanel().getComboBoxGrpName().getSelectedItem();
				isDriveGroupSelected = (existingDriveGrp != null && existingDriveGrp.length() != 0);
			}

			// device server not yet set - no valid selection
			Object item = getComboBoxRDS().getSelected();
			if (item == null) {
				isDeviceServerSelected = false;
			}
		}

		// OK and Apply are always enabled or disabled together.
		boolean flag = canWrite && isNameSet && isDriveNumSet && isHwDrivePathSet && isDriveGroupSelected
				&& isDeviceServerSelected;
		getButtonPanel().getButtonOk().setEnabled(flag);
		getButtonPanel().getButtonApply().setEnabled(flag);
	}

	public DriveGroups getDrivegroup() {
		return _driveGroup;
	}

	public String getTitleOfActiveTab() {
		return getTabbedPane().getTitleAt(getTabbedPane().getSelectedIndex());
	}

	private void setToolTips() {
		getButtonPanel().getButtonDeleteDrive().setToolTipText(I18n.get("DataStore.buttonDeleteDrive"));
		getButtonPanel().getButtonDeleteDataStore().setToolTipText(I18n.get("DataStore.buttonDeleteWithOverlay"));
	}

	public final DataStores getDataStore() {
		return dataStore;
	}

	public final String getDataStoreType() {
		return (String) getPropertiesPanel().getComboBoxStoreTypes().getSelectedItem();
	}

	/**
	 * Counts SEP Si3 stores on the device server against the licensed maximum. A limit of 1 passes
	 * at once, and 0 is treated as 1. Example: with a limit of 2, two Si3 stores already on the
	 * client's drives and "SEP Si3" selected, the count is 3, so the error is shown and false is
	 * returned.
	 */
	private boolean checkSi3Criteria(final Clients rds) {
		assert rds != null;

		int maxDedupAllowed = DefaultsAccess.getMaxDedupAllowed(connection);
		if (maxDedupAllowed == 1) {
			return true;
		}
		int count = 0;
		if (Strings.CS.startsWith(getDataStoreType(), "SEP Si3")) {
			count++;
		}

		if (maxDedupAllowed == 0) {
			maxDedupAllowed++;
		}

		HwDrivesFilter filter = new HwDrivesFilter();
		filter.setClient(rds.getId());

		List<HwDrives> drives = getDataAccess().filterHwDrives(filter);

		if (CollectionUtils.isNotEmpty(drives)) {
			// Each data store counts once, however many drives use it. A store that cannot be
			// fetched because of a ServiceException counts as not Si3.
			count += drives.stream().map(HwDrives::getDataStore).filter(Objects::nonNull).sorted().distinct()
					.filter(n -> {
						DataStores ds = null;
						try {
							ds = connection.getAccess().getDatastoresService().get(n);
						} catch (ServiceException e) {
							// ignore
						}
						return ds != null && ds.getType() != null && ds.getType().isSepSI3();
					}).count();
		}

		// showSI3 keeps the error from being shown again while the reset to "Path" is pending. The
		// reset runs later through invokeLater so the combo box is not changed inside its own
		// event, and the flag is cleared only after it.
		if (!showSI3 && count > maxDedupAllowed) {
			showSI3 = true;
			String title = I18n.get("Common.Title.Error");
			String message = I18n.get("ComponentDataStore.Message.MaxNumberOfDedupStoresExceeded", rds.getName(),
					maxDedupAllowed);
			JXOptionPane.showMessageDialog(this, message, title, JXOptionPane.ERROR_MESSAGE);
			SwingUtilities.invokeLater(() -> {
				cbStoreTypeModel.setSelectedItem("Path");
				showSI3 = false;
			});
		}
		return count <= maxDedupAllowed;
	}

	/**
	 * @param connection the connection to set
	 */
	public void setServerConnection(final LocalDBConns connection) {
		this.connection = connection;
	}

	/**
	 * Asks the user whether to go on when the data store path lies within the SEP SESAM
	 * installation directory.
	 */
	public void checkInstallDir() {
		// Both paths are normalized with forward slashes so the prefix test works for Windows
		// paths too. A path that cannot be normalized becomes null, and the null-safe Strings.CS
		// tests then return false.
		String installDir = FilenameUtils.normalize(SmIniHandler.get("[PATHES]gv_rw"), true);
		String datastoreDir = FilenameUtils
				.normalize(getPropertiesPanel().getDriveParamPanel().getHwDrivePath().getText(), true);
		String credentialsType = getCloudCredentialsPanel().getCredentialsType();
		// Paths inside the installation directory or under /var/opt/sesam/ need confirmation.
		// Paths for the "Si3 Read-only Appliance" credentials type are exempt.
		if ((Strings.CS.startsWith(datastoreDir, installDir) || Strings.CS.contains(datastoreDir, "/var/opt/sesam/"))
				&& !Strings.CS.equals(credentialsType, "Si3 Read-only Appliance")) {

			// now oppose/ accept working in the Root installation directory of the SEP SESAM
			// product
			int answer = JXOptionPane.showConfirmDialog(this, I18n.get("DataStore.Message.PathIsSesamDirectory"),
					I18n.get("DataStore.Dialog.Title.PathIsSesamDirectory"), JXOptionPane.YES_NO_OPTION);
			// 0 is the YES answer. The result is kept in continueWithInstallDir, which OK and
			// Apply read right after this call.
			if (0 == answer) {
				continueWithInstallDir = true;
			} else {
				continueWithInstallDir = false;
				getPropertiesPanel().getDriveParamPanel().getHwDrivePath().requestFocus();
			}
		}
	}

	@Override
	public IEntity<?> getEntity() {
		assert dataStore != null;
		return dataStore;
	}

	@Override
	public String getObjectOrigin() {
		return DataStoresDao.class.getSimpleName();
	}

	@Override
	public boolean isEditable() {
		return canWrite;
	}

	/**
	 * @return true if the data store is a NetApp Snapshot Store
	 */
	public boolean isDSTypeNetAppSnapStore() {
		String dataStoreType = getDataStoreType();
		return dataStoreType.startsWith("NetApp Snap Store");
	}

	public JButton getButtonPurge() {
		if (buttonPurge == null) {
			buttonPurge = UIFactory.createToolbarButton(I18n.get("Button.Purge"));
			buttonPurge.setToolTipText(I18n.get("Button.Purge.Tooltip"));
			buttonPurge.setMnemonic('V');
			buttonPurge.setIcon(ImageRegistry.getInstance().getImageIcon("purge"));
		}
		return buttonPurge;
	}

	public JButton getButtonCleanUp() {
		if (buttonCleanUp == null) {
			buttonCleanUp = UIFactory.createToolbarButton(I18n.get("Button.Cleanup"));
			buttonCleanUp.setToolTipText(I18n.get("Button.Cleanup.Tooltip"));
			buttonCleanUp.setMnemonic('V');
			buttonCleanUp.setIcon(ImageRegistry.getInstance().getImageIcon("cleanup"));
		}
		return buttonCleanUp;
	}

	private class DatastoreCredentialsPanelContainer implements ICredentialsPanelContainer {
		private AbstractCredentialsPanel panel;

		public DatastoreCredentialsPanelContainer() {
		}

		public void setCredentialsPanel(final AbstractCredentialsPanel panel) {
			assert panel != null;
			this.panel = panel;
		}

		@Override
		public Window getOwner() {
			return DataStoreFrame.this;
		}

		@Override
		public IEntity<?> getEntity() {
			return dataStore;
		}

		@Override
		public Object getDataObjectPK() {
			if (dataStore == null) {
				return null;
			}
			return dataStore.getPK();
		}

		private String getDataStoreName() {
			return getPropertiesPanel() != null && getPropertiesPanel().getTfName() != null
					? getPropertiesPanel().getTfName().getText()
					: null;
		}

		private String getDataStoreTypeName() {
			return getPropertiesPanel() != null && getPropertiesPanel().getComboBoxStoreTypes() != null
					? getDataStoreType()
					: null;
		}

		@Override
		public String getPathSuggestion() {
			// Cloud credentials get the data store name as their path suggestion. All other panels
			// get the store type.
			return panel instanceof CloudCredentialsPanel ? getDataStoreName() : getDataStoreTypeName();
		}

		@Override
		public String getStoreNameSuggestion() {
			return null;
		}

		@Override
		public void onSelectedCredentialsSetChanged() {
			if (dataStore != null) {
				if (panel != null) {
					Long credentialsId = panel.getSelectedCredentialsId();
					// Counts as a change if the selection was cleared, a different set was chosen,
					// or the panel reports edits. Any of these also forces a full drive
					// configuration.
					if (credentialsId == null && dataStore.getCredentialId() != null
							|| credentialsId != null && !credentialsId.equals(dataStore.getCredentialId())
							|| panel.isChanged(credentialsId)) {
						changed = true;
						forceFullSmConfigDrives = true;
					}
				}
			}
			// Save buttons are re-evaluated even when there is no data store or panel.
			mayActivateSaveButtons();
		}

		/**
		 * @return true if the selected credentials set may be deleted
		 */
		@Override
		public boolean onSelectedCredentialsSetPreDelete() {
			if (dataStore != null) {
				if (panel != null) {
					boolean canDelete = true;
					Long credentialsId = panel.getSelectedCredentialsId();
					// Only deleting the set the data store currently uses needs confirmation. Any
					// other set may be deleted without asking.
					if (credentialsId != null && credentialsId.equals(dataStore.getCredentialId())) {
						forceFullSmConfigDrives = true;
						canDelete = showWarningDialog(originalDatastore);
						if (canDelete) {
							// The data store is detached from the set and switched to drive mode
							// NONE. It is stored at once, so it no longer refers to the set when
							// the set is removed. If storing fails, the deletion is refused.
							dataStore.setCredentialId(null);
							dataStore.setDsDriveMode(DSDriveMode.NONE);
							dataStore.setConfigDrive(Boolean.TRUE);
							dataStore.setCredentialsChanged(true);
							// save the drivemode change immediately
							try {
								getDataAccess().getDataStoresDao().update(dataStore);
							} catch (ServiceException ex) {
								canDelete = false;
							}
						}
						// forceFullSmConfigDrives is set only while this detach runs.
						forceFullSmConfigDrives = false;
					}
					return canDelete;
				}
			}
			// If there is no data store or panel, the deletion is allowed.
			return true;
		}

		@Override
		public DefaultButtonPanel getButtonPanel() {
			return DataStoreFrame.this.getButtonPanel();
		}

		@Override
		public boolean isEditable() {
			return canWrite;
		}
	}

	private class SymAction implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent event) {
			Object object = event.getSource();
			// Sources are matched by equals against the frame's buttons. An unmatched source does
			// nothing.
			if (object == null) {
				return;
			}
			if (object.equals(getButtonPanel().getButtonOk())) {
				// OK and Apply both run the installation-directory check first and go on only if
				// the user accepted the path.
				checkInstallDir();
				if (continueWithInstallDir) {
					ok_actionPerformed(event);
				}
			} else if (object.equals(getButtonPanel().getButtonApply())) {
				checkInstallDir();
				if (continueWithInstallDir) {
					apply_actionPerformed(event, true);
				}
			} else if (object.equals(getButtonPanel().getButtonDeleteDataStore().getOverlayButton())) {
				delete_actionPerformed(event);
			} else if (object.equals(getButtonPanel().getButtonCancel())) {
				cancel_actionPerformed(event);
			} else if (object.equals(getButtonPurge())) {
				purge_actionPerformed();
			} else if (object.equals(getButtonCleanUp())) {
				cleanup_actionPerformed();
			} else if (getPropertiesPanel().getDriveParamPanel() != null
					&& object.equals(getPropertiesPanel().getDriveParamPanel().getCliBroButton())) {
				cliBro_actionPerformed(event);
			} else if (object.equals(getButtonPanel().getButtonCreateDrive())) {
				createDrive_actionPerformed(event);
			} else if (object.equals(getButtonPanel().getButtonDeleteDrive().getOverlayButton())) {
				deleteDrive_actionPerformed(event);
			} else if (object.equals(getButtonPanel().getButtonCreateMediaPool())) {
				createMediaPool_actionPerformed(event);
			} else if (object.equals(getButtonPanel().getButtonDeleteMediaPool())) {
				deletePool_actionPerformed(event);
			} else if (object.equals(getButtonPanel().getButtonDeleteArea())) {
				deleteArea_actionPerformed(event);
			} else if (object.equals(getButtonPanel().getButtonRefresh())) {
				refresh_actionPerformed(event);
			}
		}
	}
}
