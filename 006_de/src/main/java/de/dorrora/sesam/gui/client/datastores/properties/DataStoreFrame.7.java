package de.dorrora.sesam.gui.client.datastores.properties;

import com.jidesoft.action.DockableBarDockableHolderPanel;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.browsernew.BrowserDto;
import de.dorrora.sesam.gui.client.dialogs.delete.DeleteDialog;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.frames.AbstractFrame;
import de.dorrora.sesam.gui.client.panel.acl.IACLPanelContainer;
import de.dorrora.sesam.gui.client.panel.credentials.AbstractDataStoreCredentialsPanel;
import de.dorrora.sesam.gui.client.panel.credentials.CloudCredentialsPanel;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.common.ExpertModes;
import de.dorrora.sesam.gui.common.checker.DataStoreChecker;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.model.datastores.utils.DatastoresDataSizeUtil;
import de.dorrora.sesam.model.formatter.ByteFormatter;
import de.dorrora.sesam.model.type.DataSizeFormats;
import de.dorrora.sesam.model.type.MediaPoolType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.swing.JXOptionPane;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.List;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class DataStoreFrame extends AbstractFrame implements IACLPanelContainer {

    private DataStores originalDatastore = new DataStores();

    private final DataStores dataStore;
    private LocalDBConns connection;

    private String defaultDataSize;
    private boolean changed;
    // 10: new data store, 20: existing data store
    private int panelType = 10;
    private boolean canWrite = true;
    private boolean hasDrives = false;
    private DockableBarDockableHolderPanel savesetHolderPanel;
    private DockableBarDockableHolderPanel mediaActionHolderPanel;
    private double freeSpaceInBytes = -1;
    private Double maxCapacity;

    /**
     * @return spinner value as Giga(bi)Byte depending on set panel
     */
    private Double getGiBValueFromSpinner(final JSpinner spinner) {
        assert spinner != null;
        Double value = null;
        // @formatter:off
        Long newValue = null;
        // Float and Double values are truncated to whole numbers before conversion. Any other
        // value type leaves newValue null, so the method returns null.
        if (spinner.getValue() instanceof Integer) {
            newValue = Long.valueOf(((Integer) spinner.getValue()).intValue());
        } else if (spinner.getValue() instanceof Float) {
            newValue = Long.valueOf(((Float) spinner.getValue()).intValue());
        } else if (spinner.getValue() instanceof Long) {
            newValue = (Long) spinner.getValue();
        } else if (spinner.getValue() instanceof Double) {
            newValue = Long.valueOf(((Double) spinner.getValue()).longValue());
        }
        // @formatter:on
        if (newValue != null) {
            // Binary mode takes the spinner number as gibibytes unchanged. Decimal mode treats it
            // as gigabytes and rounds the converted value to a whole number. With a gigabyte of
            // 10^9 bytes and a gibibyte of 2^30, an entry of 100 becomes round(93.13) = 93.
            if (DataSizeFormats.BINARY.name.equals(defaultDataSize)) {
                value = Double.valueOf(newValue.doubleValue());
            } else {
                value = Double
                        .valueOf(Math.round(
                                newValue.doubleValue() * ByteFormatter.A_GIGABYTE.doubleValue()
                                        / ByteFormatter.A_GIBI.doubleValue()));
            }
        }
        return value;
    }

    /**
     * Sets the datastore values.
     *
     */
    private void setDatastoreNumberValues(final DataStores dataStore) {
        // These size figures come from the loaded original, not from editable fields, so saving
        // does not alter them.
        dataStore.setFilled(originalDatastore.getFilled());
        dataStore.setUsed(originalDatastore.getUsed());
        dataStore.setTotal(originalDatastore.getTotal());
        dataStore.setFree(originalDatastore.getFree());
        // Last action and timestamp are only shown for an existing store (panelType 20).
        if (panelType == 20) {
            dataStore.setLastAction(getPropertiesPanel().getTfLastAction().getText());
            dataStore.setTimestamp(HumanDate.toDate(getPropertiesPanel().getTfTimestamp().getText()));
        }
        dataStore.setCapacity(
                getGiBValueFromSpinner(getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity()));
        dataStore.setHighWaterMark(getGiBValueFromSpinner(
                getPropertiesPanel().getDataStoreSizesPanel().getSpinnerHighWaterMark()));
        dataStore.setLowWaterMark(getGiBValueFromSpinner(
                getPropertiesPanel().getDataStoreSizesPanel().getSpinnerLowWaterMark()));
        dataStore.setMessage(getPropertiesPanel().getTpMessage().getText());
        dataStore.setName(getPropertiesPanel().getTfName().getText());
        // The credential section is handled when the store already has a credential, has no
        // backends (null or empty list), or is being created.
        boolean showCredentialPanel = dataStore.getCredentialId() != null
                || !CollectionUtils.isNotEmpty(dataStore.getBackends())
                || panelType == 10;
        // Cloud credential panel?
        if (showCredentialPanel) {
            AbstractDataStoreCredentialsPanel credentialsPanel = null;
            if (dataStore.getType().isSepSI3()) {
                credentialsPanel = getCloudCredentialsPanel();
            } else if (dataStore.getType().isHPEStore() || dataStore.getType().isHPECloudBankStore()) {
                credentialsPanel = dataStore.getType().isHPEStore()
                        ? getHPECredentialsPanel()
                        : getHPECredentialsPanelCBS();
            }
            if (credentialsPanel != null) {
                Long credentialsId = credentialsPanel.getSelectedCredentialsId();
                Long oldCredentialsId = dataStore.getCredentialId();
                dataStore.setCredentialId(credentialsId);
                // Any change of the selected credential, including clearing it, or an edit
                // reported by the panel, marks the drive for reconfiguration.
                if ((credentialsId == null && oldCredentialsId != null)
                        || (credentialsId != null && !credentialsId.equals(oldCredentialsId))
                        || credentialsPanel.isChanged(credentialsId)) {
                    dataStore.setConfigDrive(Boolean.TRUE);
                    dataStore.setCredentialsChanged(true);
                } else {
                    dataStore.setCredentialsChanged(false);
                }
            } else {
                // Types without a credentials panel never keep a credential id.
                dataStore.setCredentialId(null);
                dataStore.setCredentialsChanged(false);
            }
        }
    }

    /**
     * @return false if free disk space of disk is less than one gibibyte
     */
    private boolean checkDiskSize() {
        // A negative value means the free space is unknown (the field starts at -1), so the check
        // passes.
        if (freeSpaceInBytes < 0) {
            return true;
        }
        // A free space of zero is treated as "no information" only when the store has neither
        // filled nor stored data.
        if (freeSpaceInBytes == 0.0
                && getDataStore() != null
                && (getDataStore().getFilled() == null || Double.valueOf(0.0).equals(getDataStore().getFilled()))
                && (getDataStore().getStored() == null || Double.valueOf(0.0).equals(getDataStore().getStored()))) {
            // empty datastore without free space information -> skip the check
            return true;
        }
        if (freeSpaceInBytes < ByteFormatter.A_GIBI) {
            // freeSpaceInBytes on disk is less then 1 gibibyte
            ByteFormatter formatter = new ByteFormatter();
            String sFreeSize;
            if (DataSizeFormats.BINARY.name.equals(defaultDataSize)) {
                sFreeSize = formatter.formatBytesAutoRangeBn(Double.valueOf(freeSpaceInBytes));
            } else {
                sFreeSize = formatter.formatBytesAutoRange(Double.valueOf(freeSpaceInBytes));
            }
            String sGB;
            if (DataSizeFormats.BINARY.name.equals(defaultDataSize)) {
                sGB = formatter
                        .formatBytesAutoRangeBn(Double.valueOf(ByteFormatter.A_GIBI.doubleValue()));
            } else {
                sGB = formatter.formatBytesAutoRange(Double.valueOf(ByteFormatter.A_GIBI.doubleValue()));
            }

            String title = I18n.get("ComponentDataStore.Title.FreeDiskSpaceCheck");
            String message = I18n.get("ComponentDataStore.Message.FreeDiskSpace", sFreeSize.trim(),
                    sGB.trim());
            // show message about free disk space on disk < 1 gibibyte
            JXOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Checks drive values.
     *
     * @param hwDrive the drive that shall be checked
     * @return <code>true</code> if values are valid, else <code>false</code>
     */
    private boolean checkDriveValues(final HwDrives hwDrive) {
        String msgText = null;
        if (StringUtils.isBlank(hwDrive.getPath())) {
            String type = getDataStoreType();
            // HPE StoreOnce and HPE Cloud Bank Store types may have a blank drive path. Every
            // other type needs a path.
            if (!Strings.CS.equalsAny(type, "HPE StoreOnce", "HPE Cloud Bank Store")) {
                msgText = I18n.get("DataStore.Message.DrivePathNotSet");
                getPropertiesPanel().getHwDrivePath().requestFocus();
            }
        }
        // check drive group if new drive group is selected
        boolean useNewDriveGroup = getPropertiesPanel().getRadioButtonCreateNewDriveGroup().isSelected();
        String newDriveGroup = getPropertiesPanel().getTextFieldNewDriveGroup().getText();
        if (useNewDriveGroup && (newDriveGroup == null || newDriveGroup.length() == 0)) {
            // If the path is also missing, both messages are combined, and focus stays on the path
            // field.
            if (msgText != null) {
                msgText = I18n.get("DataStore.DriveGroupNotSet", msgText);
            } else {
                msgText = I18n.get("DataStore.Message.DrivegroupNotSet");
                getPropertiesPanel().getTextFieldNewDriveGroup().requestFocus();
            }
        } else {
            boolean createNewDriveGrp = getPropertiesPanel().getRadioButtonCreateNewDriveGroup()
                    .isSelected();
            if (createNewDriveGrp) {
                // A new drive group name must not already exist on the server.
                if (getDataAccess().getDriveGroupByName(newDriveGroup) != null) {
                    msgText = I18n.get("ComponentDataStore.Message.DrivegroupAlreadyExists1",
                            newDriveGroup);
                }
            } else {
                String existingDriveGrp = (String) getPropertiesPanel().getComboBoxGrpName()
                        .getSelectedItem();
                if (existingDriveGrp == null || existingDriveGrp.length() == 0) {
                    msgText = I18n.get("DataStore.Message.DrivegroupNotSet");
                    getPropertiesPanel().getComboBoxGrpName().requestFocus();
                }
            }
        }
        if (msgText != null && msgText.length() > 0) {
            String title = I18n.get("ComponentDataStore.Dialog.InputValidation");
            JXOptionPane.showMessageDialog(this, msgText, title, JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    private boolean compare(final String oldDG, final String name) {
        // The prefix test also covers an empty oldDG, because every string starts with "". A null
        // argument throws before either test.
        if (name.startsWith(oldDG)) {
            return true;
        }
        if (oldDG.isEmpty()) {
            return true;
        }
        int max = oldDG.length() > name.length() ? oldDG.length() : name.length();
        // Characters may match at the same position or shifted by one, which tolerates a single
        // swapped or inserted character. Running past the end of the shorter string ends in the
        // exception handler, which counts as a match.
        for (int i = 0; i < max; i++) {
            try {
                if (oldDG.charAt(i) == name.charAt(i) || (oldDG.charAt(i) == name.charAt(i + 1)
                        || oldDG.charAt(i + 1) == name.charAt(i))
                        || (oldDG.charAt(i) == name.charAt(i + 1)
                                && oldDG.charAt(i + 1) == name.charAt(i))) {
                    continue;
                }
                return false;
            } catch (StringIndexOutOfBoundsException e) {
                return true;
            }
        }
        return true;
    }

    private void DataStoreDialog_windowOpened(final WindowEvent event) {
        runOnce();
        getButtonPanel().getButtonCancel().requestFocus();
    }

    /**
     * @return the MaxCapacity
     */
    public Double getMaxSI3Capacity() {
        // The server maximum is fetched once and cached. A null result is fetched again on the
        // next call.
        if (maxCapacity == null) {
            maxCapacity = DefaultsAccess.getMaxDedupStoreSize(getServerConnection());
        }
        Double m = maxCapacity;
        // In decimal mode the cached maximum is converted through bytes into the decimal unit
        // before being returned.
        if (m != null && DataSizeFormats.DECIMAL.name
                .equals(DefaultsAccess.getDefaultDataSize(getServerConnection()))) {
            m = DatastoresDataSizeUtil
                    .byteToLong(DatastoresDataSizeUtil.convertToBytes(m),
                            DataSizeFormats.DECIMAL.name)
                    .doubleValue();
        }
        return m;
    }

    private void DataStoreDialog_windowClosing(final WindowEvent event) {
        doDisposeAction();
    }

    private void doDisposeAction() {
        // The dockable panels are closed before dispose, so their tree content is saved while the
        // components still exist.
        closeDockablePanels(savesetHolderPanel);
        closeDockablePanels(mediaActionHolderPanel);
        Placer.saveBounds(this);
        dispose();
    }

    private void closeDockablePanels(final DockableBarDockableHolderPanel panel) {
        if (panel != null) {
            @SuppressWarnings("rawtypes")
            DockableCenterPanel p = (DockableCenterPanel) panel.getDockingManager().getWorkspace()
                    .getComponent(0);
            p.saveTreeContentOnComponentDeactivated();
            p.doCloseActions(panel);
        }
    }

    private void runOnce() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Buttons stay disabled while the dialog is filled, so no action can run on half-loaded
        // data.
        enableButtonPanelButtons(false);
        fillDialog();
        if (panelType == 10) {
            // The item listener for a new store is attached after filling, so loading the fields
            // does not trigger it.
            setupNewDSItemListener();
        }
        // Reset after filling, so the values loaded into the fields do not count as user edits.
        changed = false;
        enableButtonPanelButtons(true);
        mayActivateSaveButtons();
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Enable/disable button panel buttons
     *
     */
    private void enableButtonPanelButtons(final boolean b) {
        // Deleting the store is possible when the user has write access or the store has no
        // drives.
        getButtonPanel().getButtonDeleteDataStore()
                .setEnabled(b && (canWrite || hasDrives == false));
        getButtonPanel().getButtonCreateDrive().setEnabled(b && canWrite);
        getButtonPanel().getButtonCreateMediaPool().setEnabled(b && canWrite);
        int row = getDataStoreMediaPanel().getTableMediaPools().getSelectedRow();
        String mediaPool = (String) getDataStoreMediaPanel().getTableMediaPools().getValueAt(row, 0);
        MediaPools mp = getDataAccess().getMediaPool(mediaPool);
        // Snapshot pools of type SNAP_NETAPP cannot be deleted from here.
        getButtonPanel().getButtonDeleteMediaPool()
                .setEnabled((mp == null || !MediaPoolType.SNAP_NETAPP.equals(mp.getType())) && canWrite);
    }

    private boolean checkDataStoreValues(final DataStores dataStore, final List<String> dataStoreNames,
                                         final BrowserDto diskSizes) {
        // Validation runs only when at least one size spinner is editable. With all three
        // disabled, the values are accepted without any check.
        if (getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity().isEnabled() ||
                getPropertiesPanel().getDataStoreSizesPanel().getSpinnerHighWaterMark().isEnabled() ||
                getPropertiesPanel().getDataStoreSizesPanel().getSpinnerLowWaterMark().isEnabled()) {
            // The range checkbox inverts the flag: when it is ticked, positive values are not
            // treated as automatically valid.
            boolean positiveDSValuesAreValid = !getPropertiesPanel().getDataStoreSizesPanel()
                    .getChckbxRange().isSelected();
            int retVal = DataStoreChecker.checkDataStore(dataStore, dataStoreNames, diskSizes,
                    positiveDSValuesAreValid, panelType == 10);

            String title = I18n.get("ComponentDataStore.Dialog.InputValidation");
            String msgText = null;
            switch (retVal) {
                case 0:
                    return true;
                case 1:
                    msgText = I18n.get("ComponentDataStore.TextEmpty", I18n.get("Label.Name"));
                    getPropertiesPanel().getTfName().requestFocus();
                    break;
                case 2:
                case 4:
                case 5:
                case 6:
                    msgText = I18n.get("ComponentDataStore.TextBadFormatHighWaterMark");
                    getPropertiesPanel().getDataStoreSizesPanel().getSpinnerHighWaterMark()
                            .requestFocus();
                    break;
                case 3:
                    msgText = I18n.get("ComponentDataStore.TextBadFormatCapacity");
                    getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity().requestFocus();
                    break;
                case 7:
                    msgText = I18n.get("ComponentDataStore.TextBadFormatHighWaterMark");
                    getPropertiesPanel().getDataStoreSizesPanel().getSpinnerLowWaterMark()
                            .requestFocus();
                    break;
                case 8:
                    msgText = I18n.get("ComponentDataStore.EmptyCapacity");
                    getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity().requestFocus();
                    break;
                case 9:
                    msgText = I18n.get("ComponentDataStore.TextEmptyHighWaterMark");
                    getPropertiesPanel().getDataStoreSizesPanel().getSpinnerHighWaterMark()
                            .requestFocus();
                    break;
                case 10:
                    msgText = I18n.get("ComponentDataStore.EmptyLowWaterMark");
                    getPropertiesPanel().getDataStoreSizesPanel().getSpinnerLowWaterMark()
                            .requestFocus();
                    break;
                case 11:
                    msgText = I18n.get(
                            "ComponentDataStore.HighWaterMarkException", defaultDataSize != null
                                    && !"Binary".equals(defaultDataSize) ? 0 : 1,
                            getPropertiesPanel().getDataStoreSizesPanel().getSpinnerHighWaterMark()
                                    .getValue(),
                            getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity().getValue());
                    getPropertiesPanel().getDataStoreSizesPanel().getSpinnerHighWaterMark()
                            .requestFocus();
                    break;
                case 12:
                    msgText = I18n.get("ComponentDataStore.LowWaterMarkException");
                    getPropertiesPanel().getDataStoreSizesPanel().getSpinnerLowWaterMark()
                            .requestFocus();
                    break;
                case 13:
                    msgText = I18n.get("ComponentDataStore.LowLessHigh");
                    getPropertiesPanel().getDataStoreSizesPanel().getSpinnerLowWaterMark()
                            .requestFocus();
                    break;
                case 14: // duplicated entry
                    msgText = I18n.get("ComponentDataStore.NameInUse", dataStore.getName());
                    getPropertiesPanel().getTfName().requestFocus();
                    break;
                case 15: // SI3NG
                    if (dataStore.getType() != null && dataStore.getType().isSepSI3NG() && CloudCredentialsPanel
                            .isCloudCredentialsType(getCloudCredentialsPanel().getCredentialsType())
                            && getCloudCredentialsPanel().getSelectedCredentialsId() != null) {
                        JXOptionPane.showMessageDialog(this,
                                I18n.get("ComponentDataStore.Message.CapacityTooSmall",
                                        getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity().getValue()),
                                I18n.get("Common.Title.Warning"), JOptionPane.WARNING_MESSAGE);
                        getTabbedPane().setSelectedComponent(getFirstPanel());
                        return false;
                    }
                // Case 15 deliberately falls through to here when it does not apply to an SI3NG
                // store with a selected cloud credential. It then gets the same default-value
                // handling as case 16.
                case 16:
                    if (diskSizes != null) {
                        // A non-zero result blocks saving, except in expert mode, where the user
                        // may keep values that differ from the suggestion.
                        int ret = suggestDatastoreDefaultValues(diskSizes);
                        if (ret != 0) {
                            ExpertModes mode = DefaultsAccess.getExpertMode(getServerConnection());
                            if (!ExpertModes.EXPERT.equals(mode)) {
                                return false;
                            }
                        }
                    }
                    // The spinner values are copied into dataStore only on this path. The other
                    // accepted results return true without updating it.
                    setDatastoreNumberValues(dataStore);
                    return true;
                default:
                    break;
            }
            JXOptionPane.showMessageDialog(this, msgText, title, JOptionPane.ERROR_MESSAGE);
            return false;
        } else {
            return true;
        }
    }

    private BrowserDto createDefaultValues() throws ServiceException {
        Clients client = null;
        // A new store uses the client selected in the combo box and the typed path. An existing
        // store uses the client and path of its first drive, with the store name appended to the
        // path.
        if (panelType == 10) {
            client = (Clients) getComboBoxRDS().getSelected();
        } else if (dataStore != null && StringUtils.isNotBlank(dataStore.getName())) {
            List<HwDrives> drives = getDataAccess().getHwDriveByDataStore(dataStore.getName());
            if (CollectionUtils.isNotEmpty(drives)) {
                client = drives.get(0).getClient();
            }
        }
        String path = null;
        if (panelType == 10) {
            path = getPropertiesPanel().getHwDrivePath().getText();
        } else if (dataStore != null && StringUtils.isNotBlank(dataStore.getName())) {
            List<HwDrives> drives = getDataAccess().getHwDriveByDataStore(dataStore.getName());
            if (CollectionUtils.isNotEmpty(drives)) {
                path = new File(drives.get(0).getPath(), dataStore.getName()).getAbsolutePath();
            }
        }
        if (client != null && client.getId() != null && StringUtils.isNotBlank(path)) {
            BrowserDto dto = getSizeValuesForPath(client.getId(), path);
            // For an existing store with no live size data, the stored total, free and used values
            // serve as a fallback. A new store gets null instead.
            if (dto == null && 20 == panelType) {
                dto = new BrowserDto();
                dto.setTotal(DatastoresDataSizeUtil.convertToBytes(dataStore.getTotal()));
                dto.setFree(DatastoresDataSizeUtil.convertToBytes(dataStore.getFree()));
                dto.setUse(DatastoresDataSizeUtil.convertToBytes(dataStore.getUsed()));
            }
            return dto;
        }
        // Without a client id and a non-blank path, no size data is available.
        return null;
    }

    /**
     * Initiate data store delete action
     *
     * @param event the event
     */
    private void delete_actionPerformed(final ActionEvent event) {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        DeleteDialog deleteDialog = new DeleteDialog(this, dataStore, connection,
                (e, t) -> {
                    // The frame closes only when the delete dialog reports TRUE as its second
                    // callback argument.
                    if (Boolean.TRUE.equals(t)) {
                        this.dispose();
                    }
                });
        deleteDialog.setVisible(true);
        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    private void cancel_actionPerformed(final ActionEvent event) {
        doDisposeAction();
    }

}
