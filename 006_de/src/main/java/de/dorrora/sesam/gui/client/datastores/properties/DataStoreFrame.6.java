package de.dorrora.sesam.gui.client.datastores.properties;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.browsernew.BrowserDto;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.frames.AbstractFrame;
import de.dorrora.sesam.gui.client.panel.acl.ACLPanel;
import de.dorrora.sesam.gui.client.panel.acl.IACLPanelContainer;
import de.dorrora.sesam.gui.client.panel.credentials.CloudCredentialsPanel;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.core.interfaces.IAclEntity;
import de.dorrora.sesam.model.core.types.DSDriveMode;
import de.dorrora.sesam.model.credentials.Credentials;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.model.type.DatastoreCalculation;
import de.dorrora.sesam.model.type.HwDriveAccessMode;
import de.dorrora.sesam.model.type.MediaPoolType;
import de.dorrora.sesam.model.type.SmsFlag;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.datastores.dto.CreateDatastoreDto;
import de.dorrora.sesam.restapi.v2.datastores.dto.CreateDatastoreFlagsDto;
import de.dorrora.sesam.restapi.v2.datastores.dto.CreateDatastoreResultDto;
import de.dorrora.swing.JXOptionPane;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Properties frame for creating or editing a datastore, including its drive, media pool,
 * credentials and ACL.
 */
public class DataStoreFrame extends AbstractFrame implements IACLPanelContainer{

	private DataStores originalDatastore = new DataStores();
	private final DataStores dataStore;
	private DriveGroups _driveGroup;
	private LocalDBConns connection;
	private final ACLPanel aclPanel = new ACLPanel(this);
	/**
	 * The save work in apply_actionPerformed runs only while this is set.
	 */
	private boolean changed;
	private boolean forceFullSmConfigDrives;
	/**
	 * 10 means a new datastore is being created. 20 enables the write permission check before
	 * saving.
	 */
	private int panelType = 10;
	/**
	 * Drive row count at load time. It is compared with the table on update.
	 */
	private int originalCountOfDSDrives = 0;
	private boolean canWrite = true;
	private static final int MAX_POOL_NAME_LENGTH;

	private boolean apply_actionPerformed(final ActionEvent event, final boolean refreshActiveTab) {
		// Saving is refused while any credentials panel still holds unsaved edits, because its
		// values would not be included.
		if (getCloudCredentialsPanel().isModeEditActive() || getHPECredentialsPanel().isModeEditActive() || getHPECredentialsPanelCBS().isModeEditActive()) {
			JXOptionPane.showMessageDialog(this, I18n.get("DataStoreFrame.Text.CredentialsPanelUnsavedData"),
					I18n.get("Common.Title.Information"), JXOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		String uuid = null;
		Long objectLockRetentionTime = null;
		HwDriveAccessMode driveAccessMode = null;
		// Evaluate the settings of the cloud credentials panel
		if (getCloudCredentialsPanel() != null) {
			String credentialsType = getCloudCredentialsPanel().getCredentialsType();
			if (StringUtils.equals(credentialsType, "Si3 Appliance")) {
				uuid = getCloudCredentialsPanel().getDatastoreUuid();
			}
			// read-only Si3
			if (StringUtils.equals(credentialsType, "Si3 Read-only Appliance")) {
				driveAccessMode = HwDriveAccessMode.READ;
			}
			if (StringUtils.equalsAny(credentialsType, "AWS S3", "IONOS S3", "WASABI S3")) {
				String value = getCloudCredentialsPanel().getObjectLockRetentionTime();
				if (StringUtils.isNotBlank(value)) {
					try {
						objectLockRetentionTime = Long.parseLong(value);
					} catch (NumberFormatException e) {
						//noop
					}
				}
			}
		}
		// Check if write operation is allowed
		if (panelType == 20) {
			boolean canWrite = true;
			try {
				// If the ACL lookup fails, the local canWrite stays true and saving goes on. This
				// local shadows the field of the same name.
				canWrite = connection.getAccess().getAclsDao().canWrite((IAclEntity) getEntity(), getObjectOrigin());
			} catch (ServiceException e) {
				//noop
			}
			if (!canWrite) {
				JXOptionPane.showMessageDialog(this,
						I18n.get("Acl.Text.AccessDenied", I18n.get("Acl.Action.Update"), I18n.get("Acl.Object.DataStore"), getPropertiesPanel().getTfName().getText()),
						I18n.get("Acl.Title.PermissionDenied"),
						JXOptionPane.INFORMATION_MESSAGE);
				return true;
			}
		}
		boolean success = true;
		try {
			// The finally block restores the cursor on every return path, including early
			// validation failures.
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			if (changed) {
				// Check the disk size
				if (!checkDiskSize()) {
					return false;
				}
				// Edits are written into originalDatastore. The dataStore field stays as the
				// baseline that showWarningDialog compares capacity against.
				DataStores dataStore = originalDatastore;
				if (dataStore == null) {
					return false;
				}
				boolean showCredentialPanel = dataStore.getCredentialId() != null ||
						!CollectionUtils.isNotEmpty(dataStore.getBackends()) || panelType == 10;
				String dataStoreType = getDataStoreType();
				dataStore.setTypeId(dataStoreType);
				dataStore.setType(getDataAccess().getDataStoreType(dataStoreType));
				dataStore.setUsercomment(getPropertiesPanel().getTpComment().getText());
				if (showCredentialPanel) {
					if (StringUtils.isNotBlank(uuid)) {
						dataStore.setUuid(StringUtils.trim(uuid));
					}
					// This runs even when the field is blank or not a number, so in that case the
					// retention end is set to null.
					dataStore.setRetentionEol(objectLockRetentionTime);
				}

				if (forceFullSmConfigDrives) {
					dataStore.setDsDriveMode(DSDriveMode.NONE);
				} else {
					dataStore.setDsDriveMode(DSDriveMode.CHANGE_DS_DRIVE);
				}

				Double capacity = getGiBValueFromSpinner(getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity());
				// The capacity is in GiB and is compared only for Si3 types with a known maximum.
				if (dataStoreType != null && dataStore.getType() != null && dataStore.getType().isSepSI3() && getMaxSI3Capacity() != null
						&& capacity > getMaxSI3Capacity()) {
					String message = I18n.get("ComponentDataStore.Message.Invalid.Capacity", capacity.doubleValue(), getMaxSI3Capacity());
					String title = I18n.get("Common.Title.Error");
					JXOptionPane.showMessageDialog(this, message, title, JXOptionPane.ERROR_MESSAGE);
					getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity().requestFocus();
					return false;
				}
				// Update some number data of datastore before saving
				setDatastoreNumberValues(dataStore);
				CreateDatastoreResultDto resultDto = null;
				HwDrives drive = null;
				boolean createSecondDrive = false;
				boolean showAbortWarning = true;
				// Create a new datastore
				if (panelType == 10) {
					String dsName = getPropertiesPanel().getTfName().getText();
					// Check existance of datastore
					String message = null;
					try {
						// The name check ignores case and always treats "Server-Data" as taken. If
						// the lookup throws, the error is reported and creation continues.
						if (checkDatastoreExist(dsName)) {
							message = I18n.get("ComponentDataStore.Message.DatastoreAlreadyExists", dataStore.getName());
							if (StringUtils.equalsIgnoreCase(dsName, "Server-Data")) {
								message = I18n.get("ComponentDataStore.Message.DatastoreReservedName", dataStore.getName());
							}
							JXOptionPane.showMessageDialog(this, message, I18n.get("Common.Title.Error"), JXOptionPane.ERROR_MESSAGE);
							return false;
						}
					} catch (ServiceException e1) {
						ExceptionHandler.handleException(e1);
					}
					String path = getPropertiesPanel().getHwDrivePath().getText();
					boolean isSelectedCbCalculationDSO = getPropertiesPanel().getCbCalculationDSO().isSelected();
					// For Si3NG the checkbox is ignored. Disk statistics are used exactly when
					// cloud credentials with a selected ID are set.
					if (dataStore.getType() != null && dataStore.getType().isSepSI3NG()) {
						isSelectedCbCalculationDSO = CloudCredentialsPanel.isCloudCredentialsType(getCloudCredentialsPanel().getCredentialsType())
								&& getCloudCredentialsPanel().getSelectedCredentialsId() != null;
					}
					Long maxDriveNum = getDataAccess().getCheckNextId(-1L);
					assert (maxDriveNum != null);
					// Update drive number only if not equal to default value
					String driveNumStr = getPropertiesPanel().getTextFieldDriveNumber().getText();
					Long driveNum = null;
					if (StringUtils.isNotBlank(driveNumStr)) {
						try {
							// Long.decode also accepts "0x" hex and leading-zero octal, so "010"
							// becomes 8. The decoded number is then passed through getCheckNextId
							// like the default.
							driveNum = Long.decode(driveNumStr);
							if (driveNum != null) {
								driveNum = getDataAccess().getCheckNextId(driveNum);
							}
						} catch (NumberFormatException e) {
							//noop
						}
					}
					dataStore.setConfigDrive(Boolean.TRUE);
					// CREATE_DS is used unless a drive number was entered that differs from the
					// one getCheckNextId returned for -1. In that case the mode is NONE, which
					// also turns on the abort warning below.
					dataStore.setDsDriveMode((driveNum != null && !maxDriveNum.equals(driveNum)) ? DSDriveMode.NONE : DSDriveMode.CREATE_DS);
					showAbortWarning = !DSDriveMode.CREATE_DS.equals(dataStore.getDsDriveMode());
					boolean createDrive = getPropertiesPanel().getCheckBoxCreateDrive().isSelected();
					if (createDrive) {
						String driveGroupName = null;
						if (getPropertiesPanel().getRadioButtonCreateNewDriveGroup().isSelected()) {
							driveGroupName = getPropertiesPanel().getTextFieldNewDriveGroup().getText();
						} else {
							driveGroupName = (String) getPropertiesPanel().getComboBoxGrpName().getSelectedItem();
						}
						// An unknown group name yields a new, unsaved SESAM group. It is sent
						// along with the drive in the create request.
						DriveGroups driveGroup = getDataAccess().getDriveGroupByName(driveGroupName);
						if (driveGroup == null) {
							driveGroup = new DriveGroups();
							driveGroup.setName(driveGroupName);
							driveGroup.setSmsFlag(SmsFlag.SESAM);
						}
						drive = new HwDrives();
						drive.setPath(path);
						drive.setDataStore(dataStore.getName());
						drive.setClient(getComboBoxRDS().getSelected());
						drive.setId(driveNum);
						drive.setDriveType(getDataAccess().getDriveTypeFromDriveTypes("DISK_STORE"));
						drive.setGroup(driveGroup);
						drive.setSmsCnts(((Integer) getPropertiesPanel().getSpinnerHwDriveSmsCnts().getValue()).longValue());
						success = checkDriveValues(drive);
						BrowserDto browserDto = getPropertiesPanel().getBrowserDto().get();
						// Negative credential IDs from the browser are not stored on the drive.
						drive.setCredentialId(browserDto != null && browserDto.getCredentialsId() != null && browserDto.getCredentialsId() >= 0
								? browserDto.getCredentialsId() : null);
						if (getPropertiesPanel().getDriveParamPanel().getDriveOptionsTF().isVisible()) {
							String options = getPropertiesPanel().getDriveParamPanel().getDriveOptionsTF().getText();
							if (StringUtils.isNotBlank(options)) {
								drive.setOptions(options);
							}
						}
						// set read-only mode in drive for Si3 Appliance
						if (driveAccessMode != null) {
							drive.setAccessMode(driveAccessMode);
						}
						// A second drive is requested only when the checkbox is both selected and
						// visible.
						createSecondDrive = getPropertiesPanel().getCbCreateSecondDrive().isSelected() && getPropertiesPanel().getCbCreateSecondDrive().isVisible();

					} else {
						success = true;
					}

					// HPE types always get AUTO calculation when created. An existing AUTO
					// calculation is never changed on update (see the else branch).
					if (dataStore.getType() != null && (dataStore.getType().isHPEStore() || dataStore.getType().isHPECloudBankStore())) {
						dataStore.setCalculation(DatastoreCalculation.AUTO);
					} else if (isSelectedCbCalculationDSO) {
						dataStore.setCalculation(DatastoreCalculation.DISK_STAT);
					} else {
						dataStore.setCalculation(DatastoreCalculation.CAPACITY);
					}
				} else {
					boolean isSelectedCbCalculationDSO = getPropertiesPanel().getCbCalculationDSO().isSelected();
					if (dataStore.getType() != null && dataStore.getType().isSepSI3NG()) {
						isSelectedCbCalculationDSO = CloudCredentialsPanel.isCloudCredentialsType(getCloudCredentialsPanel().getCredentialsType())
								&& getCloudCredentialsPanel().getSelectedCredentialsId() != null;
					}
					if (!DatastoreCalculation.AUTO.equals(dataStore.getCalculation())) {
						if (isSelectedCbCalculationDSO) {
							dataStore.setCalculation(DatastoreCalculation.DISK_STAT);
						} else {
							dataStore.setCalculation(DatastoreCalculation.CAPACITY);
						}
					}
					// For an existing datastore, a declined drive reconfiguration prompt makes the
					// save fail before any values are checked.
					success = showWarningDialog(originalDatastore);
				}
				List<String> dataStoreNames = getDataAccess().getDataStoreNames();
				if (dataStore != null) {
					// The datastore's own name is removed so the uniqueness check in
					// checkDataStoreValues does not match the datastore being saved.
					dataStoreNames.remove(dataStore.getName());
				}
				if (success) {
					BrowserDto browserDto = getPropertiesPanel().getBrowserDto().get();
					boolean suggestDefaultValues = dataStore.getType() != null && !dataStore.getType().isHPEStore()
							&& !dataStore.getType().isHPECloudBankStore()
							&& (!CloudCredentialsPanel.isCloudCredentialsType(getCloudCredentialsPanel().getCredentialsType())
							|| getCloudCredentialsPanel().getSelectedCredentialsId() == null);
					// A total of -1 makes the frame generate default size values. HPE types, and
					// cloud credentials with a selected ID, are never given defaults.
					if (suggestDefaultValues && (browserDto == null || browserDto.getTotal() == -1D)) {
						String message = null;
						try {
							browserDto = createDefaultValues();
						} catch (ServiceException e1) {
							message = e1.getMessage();
						}
						// Only creation asks whether to continue without defaults. Updates go on
						// silently. Only the Cancel button (NO_OPTION) aborts.
						if (browserDto == null && panelType == 10) {
							String rootDir = getPropertiesPanel().getHwDrivePath().getText();
							Object[] options = {I18n.get("Button.ContinueAnyway"), I18n.get("Button.Cancel")};
							int reply = JXOptionPane.showOptionDialog(this,
									I18n.get("ComponentDataStore.Message.DefaultSizeGenerationFailed", rootDir, StringUtils.isBlank(message) ? 0 : 1, message),
									I18n.get("ComponentDataStore.Dialog.InputValidation"),
									JOptionPane.YES_NO_OPTION,
									JOptionPane.ERROR_MESSAGE,
									null,
									options,
									I18n.get("Button.Cancel"));
							if (reply == JOptionPane.NO_OPTION) {
								return false;
							}
						}
					}

					// checkDataStoreValues is skipped only for HPE types whose calculation is
					// AUTO.
					if (dataStore.getType() != null && (!dataStore.getType().isHPEStore() && !dataStore.getType().isHPECloudBankStore() ||
							!DatastoreCalculation.AUTO.equals(dataStore.getCalculation()))) {
						success = checkDataStoreValues(dataStore, dataStoreNames, browserDto);
					}

				}
				// Abort if a check failed
				if (!success) {
					return false;
				}
				try {
					if (panelType == 10) {
						Clients client = getPropertiesPanel().getDriveParamPanel().getComboBoxRds().getSelected();
						String path = getPropertiesPanel().getHwDrivePath().getText();
						String dsName = getPropertiesPanel().getTfName().getText();
						MediaPools pool = null;
						if (getCloudCredentialsPanel() != null) {
							String credentialsType = getCloudCredentialsPanel().getCredentialsType();
							if (StringUtils.equals(credentialsType, "Si3 Read-only Appliance")) {
								// Pool name derivation: the name is "<datastore>_MP", shortened to
								// fit MAX_POOL_NAME_LENGTH and given a numeric suffix while a pool
								// of that name exists. One trailing "_" and then one trailing "-"
								// are stripped from the cut name. With a limit of 10,
								// "backup_store" gives "backup_MP", and if that pool exists,
								// "backup_MP1".
								String name = dataStore.getName()+"_MP";
								int idx = 0;
								// The loop ends only when the name both fits and is unused. Each
								// collision increments idx, and the cut is shortened by the digit
								// count of idx so the suffix still fits.
								while(StringUtils.length(name) > MAX_POOL_NAME_LENGTH || getDataAccess().getMediaPool(name) != null) {
									if (StringUtils.length(name) > MAX_POOL_NAME_LENGTH) {
										name = Strings.CS.removeEnd(Strings.CS.removeEnd(StringUtils.substring(dataStore.getName(), 0, MAX_POOL_NAME_LENGTH - 3), "_"), "-")+"_MP";
									} else {
										name = Strings.CS.removeEnd(
												Strings.CS.removeEnd(
														StringUtils.substring(dataStore.getName(), 0,
																(MAX_POOL_NAME_LENGTH - 3) - StringUtils.length(String.valueOf(++idx))), "_"), "-")+"_MP"+String.valueOf(idx);
									}
								}
								pool = new MediaPools(name);
								pool.setType(MediaPoolType.READ);
								pool.setAccessMode(HwDriveAccessMode.READ);
							}
						}
						try {
							// For Si3NG with "Si3 Appliance" credentials there is no local path,
							// so the path check is skipped. Keys other than DATASTORE_PATH_EXISTS
							// are swallowed and creation continues.
							if (StringUtils.isNotBlank(path) && StringUtils.isNotBlank(dsName)
									&& (dataStore.getType() == null || !dataStore.getType().isSepSI3NG()
									|| !StringUtils.equals(getCloudCredentialsPanel().getCredentialsType(),
									"Si3 Appliance"))) {
								getDataAccess().getDataStoresDao().checkPath(client != null ? client.getName() : null, path, dsName);
							}
						} catch (OperationNotPossibleException e1) {
							// Target path already exists
							if (OperationNotPossibleException.ONPMessage.DATASTORE_PATH_EXISTS.key().equals(e1.getKey())) {
								String message = I18n.get("ComponentDataStore.Message.ErrorTargetDirectoryAlreadyExist", e1.data[0]);
								JXOptionPane.showMessageDialog(this, message, getTitle(), JXOptionPane.ERROR_MESSAGE);
								getPropertiesPanel().getHwDrivePath().requestFocus();
								return false;
							}
						}
						// 0 is the YES index, so when no warning is shown the create call
						// proceeds.
						int n = 0;
						if (showAbortWarning) {
							n = JXOptionPane.showHTMLOptionDialog(this, I18n.get("ComponentDataStore.Message.CancelAllTasks"), getTitle(), JXOptionPane.YES_NO_OPTION,
									JXOptionPane.WARNING_MESSAGE, null, JXOptionPane.YES_NO_LABELS.toArray(), JXOptionPane.NO_LABEL);
						}
						if (n == 0) {
							Credentials credentials = null;
							try {
								// Credentials from the datastore take precedence, then those of
								// the new drive. Lookup failures leave null, which setWizardType
								// then receives.
								credentials = dataStore.getCredentialId() != null ?
										getDataAccess().getCredentialsDao().get(dataStore.getCredentialId()) : null;
							} catch (ServiceException se) {
								//noop
							}
							if (credentials == null && drive != null && drive.getCredentialId() != null) {
								try {
									credentials = getDataAccess().getCredentialsDao().get(drive.getCredentialId());
								} catch (ServiceException se) {
									//noop
								}
							}
							CreateDatastoreDto.setWizardType(dataStore, credentials);
							CreateDatastoreFlagsDto flags = CreateDatastoreFlagsDto.builder()
									.withEnforceSecondDrive(createSecondDrive)
									.withEnforceMediaPool(pool != null).build();
							CreateDatastoreDto dto = CreateDatastoreDto.builder()
									.withDatastore(dataStore).withDrive(drive).withMediaPool(pool).withFlags(flags).build();
							resultDto = getDataAccess().getDatastoresService().createV2(dto);
							// INFO counts as success alongside SUCCESSFUL. A null result is a
							// failure.
							success = resultDto != null && (StateType.SUCCESSFUL.equals(resultDto.getState()) || StateType.INFO.equals(resultDto.getState()));
						} else {
							success = false;
						}
					} else {
						// The server is told whether drives were added or removed since the frame
						// was loaded.
						boolean countOfDSDrivesChanged = originalCountOfDSDrives != getPropertiesPanel().getTableDrives().getRowCount();
						dataStore.setCountOfDrivesChanged(countOfDSDrivesChanged);
						success = getDataAccess().getDataStoresDao().update(dataStore) != null;
					}
				} catch (ServiceException e1) {
					String dsName = panelType == 10 ? getPropertiesPanel().getTfName().getText() : dataStore.getName();
					String message = I18n.get("ComponentDataStore.Message.CreateUpdateFailed",
							panelType == 10 ? 0 : 1,
							dsName,
							e1.getMessage());
					// PASS_THROUGH errors already carry a user message, so it replaces the generic
					// create/update text.
					if (e1 instanceof OperationNotPossibleException && StringUtils.equals(e1.getKey(), OperationNotPossibleException.ONPMessage.PASS_THROUGH.key())) {
						message = e1.getMessage();
					}
					JXOptionPane.showMessageDialog(this, message, I18n.get("Common.Title.Error"), JXOptionPane.ERROR_MESSAGE);
					return false;
				}
				if (success && resultDto != null && CollectionUtils.isNotEmpty(resultDto.getDriveGroups())) {
					_driveGroup = resultDto.getDriveGroups().get(0);
				}
				if (success && refreshActiveTab) {
					// Deferred to the event queue so the tree refresh runs after this handler
					// returns.
					SwingUtilities.invokeLater(() -> CenterArea.getInstance().refreshTreeOfActiveTab());
				}
				changed = false;
			}
			// ACL changes are saved even when no datastore field changed.
			aclPanel.save();
			return success;
		} finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * When an Si3 capacity changed, or full drive configuration is forced, this asks whether to
	 * reconfigure all drives. It sets the drive mode to NONE before asking. On decline it resets
	 * the capacity spinner to the baseline value and returns false.
	 */
	private boolean showWarningDialog(final DataStores dataStore) {
		boolean retVal = true;
		if ((dataStore != null && dataStore.getType() != null && dataStore.getType().isSepSI3() || forceFullSmConfigDrives)
				&& (!dataStore.getCapacity().equals(this.dataStore.getCapacity()) || forceFullSmConfigDrives)) {
			dataStore.setDsDriveMode(DSDriveMode.NONE);
			int answer = JOptionPane.showConfirmDialog(
					null,
					I18n.get("ConfigAllDrivesAction.Text.ConfigAllDrives"),
					I18n.get("Common.Title.Confirm"),
					JOptionPane.YES_NO_OPTION);
			if (answer == JOptionPane.NO_OPTION) {
				retVal = false;
			}
			// set old capacity in drivePanelSize
			if (!retVal) {
				if (this.dataStore.getCapacity() != null
						&& !this.dataStore.getCapacity().equals(dataStore.getCapacity())) {
					getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity().setValue(this.dataStore.getCapacity().floatValue());
				}
			}
		}
		return retVal;
	}

	/**
	 * Case-insensitive check against existing names plus the reserved "Server-Data". Null entries
	 * and null names are skipped. The name itself must not be null.
	 */
	private boolean checkDatastoreExist(final String name) throws ServiceException {
		List<DataStores> all = getDataAccess().getDataStores();
		Set<String> s = new HashSet<>();
		s.add("Server-Data".toLowerCase());
		for (DataStores ds : all) {
			if (ds != null && ds.getName() != null) {
				s.add(ds.getName().toLowerCase());
			}
		}
		return s.contains(name.toLowerCase());
	}

}
