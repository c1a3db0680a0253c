package de.dorrora.sesam.gui.client.datastores.properties;

import com.jidesoft.action.DockableBarDockableHolderPanel;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.SmIniHandler;
import de.dorrora.sesam.gui.client.cache.ClientUtils;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.frames.AbstractFrame;
import de.dorrora.sesam.gui.client.panel.acl.IACLPanelContainer;
import de.dorrora.sesam.gui.common.ExpertModes;
import de.dorrora.sesam.gui.common.utils.SEPUtils;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.LimitedStringControlDocument;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ItemEvent;
import java.util.List;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.text.Document;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

@SuppressWarnings("serial")
public class DataStoreFrame extends AbstractFrame implements IACLPanelContainer {

	private final DataStores dataStore;
	private JTabbedPane tabbedPane;
	private LocalDBConns connection;
	private String defaultDataSize;
	private boolean changed;
	// 10: properties panel, 20: deduplication data store container with tree
	private int panelType = 10;

	/**
	 * StateChange listener for the {@link JTabbedPane}.
	 *
	 * @param evt      the {@link ChangeEvent} provided by the
	 *                 {@link JTabbedPane}.
	 * @param oldIndex old tab index
	 */
	private void tabbedPaneStateChanged(final ChangeEvent evt, final int oldIndex) {
		// Before the tab switch takes effect, the tree content of the panel being left is saved.
		Component c = tabbedPane.getComponentAt(oldIndex);
		if (c instanceof DockableBarDockableHolderPanel) {
			DockableBarDockableHolderPanel panel = (DockableBarDockableHolderPanel) c;
			Component p = panel.getDockingManager().getWorkspace().getComponent(0);
			if (p instanceof DockableCenterPanel) {
				((DockableCenterPanel) p).saveTreeContentOnComponentDeactivated();
			}
		}
		if (panelType == 20) {
			getButtonPanel().getButtonDeleteDataStore().setVisible(tabbedPane.getSelectedIndex() == 0);
			// For Si3 stores the media pool tab sits one position later, at 3 instead of 2, so the
			// media buttons follow that shifted index.
			int idxMediaPanel = dataStore != null && dataStore.getType().isSepSI3() ? 3 : 2;
			getButtonPanel().getButtonCreateDrive().setVisible(tabbedPane.getSelectedIndex() == 0);
			getButtonPanel().getButtonDeleteDrive().setVisible(tabbedPane.getSelectedIndex() == 0);
			getButtonPanel().getButtonDeleteMediaPool().setVisible(tabbedPane.getSelectedIndex() == idxMediaPanel);
			getButtonPanel().getButtonCreateMediaPool()
					.setVisible(tabbedPane.getSelectedIndex() == 0 || tabbedPane.getSelectedIndex() == idxMediaPanel);
			getButtonPanel().getButtonDeleteArea().setVisible(tabbedPane.getSelectedIndex() == idxMediaPanel);
		}
		if (tabbedPane.getSelectedIndex() != -1) {
			String title = I18n.get("ComponentDataStore.Title.CloudCredentials");
			// Tabs are matched by localized title rather than index, because the credentials tabs
			// are inserted at and removed from index 1, which shifts the later tabs.
			if (Strings.CS.equals(title, getTitleOfActiveTab())) {

				// The credentials list is refilled on every activation, then the store's current
				// credential id is selected again.
				getCloudCredentialsPanel().fillPanel();
				if (dataStore != null) {
					getCloudCredentialsPanel().selectCredentialsById(dataStore.getCredentialId());
				}
			}
			title = I18n.get("ComponentDataStore.Title.HPECredentials");
			if (Strings.CS.equals(title, getTitleOfActiveTab())) {

				getHPECredentialsPanel().fillPanel();
				getHPECredentialsPanelCBS().fillPanel();
				if (dataStore != null) {
					getHPECredentialsPanel().selectCredentialsById(dataStore.getCredentialId());
					getHPECredentialsPanelCBS().selectCredentialsById(dataStore.getCredentialId());
				}
			}
			title = I18n.get("ComponentDataStore.Title.Status");
			if (Strings.CS.equals(title, getTitleOfActiveTab()) && dataStore != null
					&& StringUtils.isNotBlank(dataStore.getName())) {
				getButtonPanel().getButtonRefresh().setVisible(true);
				// Each time the Status tab is activated, the dedup message is fetched from the
				// server again. It is also stored on dataStore, so later reads see the fresh
				// value.
				DataStores ds = getDataAccess().getDataStore(dataStore.getName());
				if (ds != null) {
					dataStore.setDedupMessage(ds.getDedupMessage());
					getPanelStatus().getTpDedupMessage().setText(dataStore.getDedupMessage());
				}
			} else {
				getButtonPanel().getButtonRefresh().setVisible(false);
			}
		}
		c = tabbedPane.getComponentAt(tabbedPane.getSelectedIndex());
		if (c instanceof DockableBarDockableHolderPanel) {
			DockableBarDockableHolderPanel panel = (DockableBarDockableHolderPanel) c;
			Component p = panel.getDockingManager().getWorkspace().getComponent(0);
			if (p instanceof DockableCenterPanel) {
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// The tree update is deferred so the tab switch and the wait cursor are painted
				// first. The same runnable restores the default cursor once the update has
				// finished.
				SwingUtilities.invokeLater(() -> {
					((DockableCenterPanel) p).updateTreeContentOnComponentActivated();
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

				});
			}
		}
	}

	/**
	 * StateChange listener for the <code>createDrive</code> checkBox
	 *
	 * @param evt the {@link ItemEvent} provided by checkBox
	 */
	@SuppressWarnings("unused")
	private void createDrive_itemStateChanged(final ItemEvent evt) {
		boolean selected = evt.getStateChange() == ItemEvent.SELECTED;
		// enable/ disable the checkBox CreateSecondDrive
		if (getPropertiesPanel().getDriveParamPanel() != null) {
			// The second-drive option only makes sense when a drive is created. Deselecting drive
			// creation also clears it, so a second drive is never requested without a first.
			getPropertiesPanel().getCbCreateSecondDrive().setEnabled(selected);
		}
		if (!selected) {
			getPropertiesPanel().getCbCreateSecondDrive().setSelected(false);
		}

	}

	/**
	 * StateChange listener for the <code>radioButtonUseExistingDriveGroup</code>
	 *
	 * @param evt the {@link ItemEvent} provided by checkBox
	 */
	@SuppressWarnings("unused")
	private void radioButtonUseExistingDriveGroup_itemStateChanged(final ItemEvent evt) {
		// Any item change, including a deselect, leaves this radio button selected.
		getPropertiesPanel().getRadioButtonUseExistingDriveGroup().setSelected(true);
		mayActivateSaveButtons();
	}

	@SuppressWarnings("unused")
	private void cbStoreTypes_itemStateChanged(final ItemEvent evt) throws ServiceException {
		changed = true;
		String type = (String) evt.getItem();
		Document document = getPropertiesPanel().getTfName().getDocument();

		// The pattern matches every character outside the allowed set. HPE types allow extra
		// punctuation such as . + ? ( ) { } : # $ * ; = @ ^ | ~ [ ], while other types allow only
		// letters, digits, underscore and hyphen. This runs for both DESELECTED and SELECTED
		// events, and JComboBox sends DESELECTED for the old item first, so the newly selected
		// type decides the filter.
		if (document instanceof LimitedStringControlDocument) {
			((LimitedStringControlDocument) document).setFilter(
					Strings.CS.equalsAny(type, "HPE StoreOnce", "HPE Cloud Bank Store") ? "[^\\.\\+\\?a-zA-Z0-9_(){}:#$*;=@^|~\\[\\]-]"
							: "[^a-zA-Z0-9_-]");
		}
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			// startsWith matches every Si3 variant, including the deprecated "SEP Si3
			// Deduplication Store".
			if (Strings.CS.startsWith(type, "SEP Si3")) {
				sepSi3Store_changed(type);

			} else if (Strings.CS.equalsAny(type, "HPE StoreOnce", "HPE Cloud Bank Store")) {

				hpeStore_changed();
			} else if (Strings.CS.equals(type, "NetApp Snap Store")) {

				netappSnapStore_changed();
			} else {
				// Every other type, including "Path", gets the path store layout.
				pathStore_changed();
			}
			// The DSO calculation checkbox is shown only for the exact type "Path".
			getPropertiesPanel().getCbCalculationDSO().setVisible(Strings.CS.equals(type, "Path"));

			getPropertiesPanel().getCbCreateSecondDrive().setVisible(!Strings.CS.startsWith(type, "NetApp Snap Store"));
			// NetApp Snap stores and HPE Cloud Bank stores cannot join an existing drive group.
			getPropertiesPanel().getRadioButtonUseExistingDriveGroup()
					.setEnabled(!Strings.CS.startsWith(type, "NetApp Snap Store")
							&& !Strings.CS.equals(type, "HPE Cloud Bank Store"));
			getPropertiesPanel().getComboBoxGrpName()
					.setEnabled(!Strings.CS.startsWith(type, "NetApp Snap Store")
							&& !Strings.CS.equals(type, "HPE Cloud Bank Store"));

		}

		// Drive groups are refilled on deselect as well as on select.
		fillCBDriveGroups();
		mayActivateSaveButtons();

	}

	/**
	 * Change the panel layout to path store mode.
	 * <p>
	 * <ul>
	 * <li>Remove the cloud or HPE credentials tab if set.</li>
	 * <li>Enable the value fields.</li>
	 * <li>Set high water mark to 75%.
	 * <li>Set capacity to 95%.
	 * <li>Enable checkbox for creating and modify a drive reserved for this store</li>
	 * </ul>
	 * </p>
	 *
	 * @throws ServiceException
	 */
	private void pathStore_changed() throws ServiceException {
		// Remove Cloud, HPECredentials and HPECredentialsCBS-Panel if set
		getTabbedPane().remove(getCloudCredentialsPanel());
		getTabbedPane().remove(getHPECredentialsPanel());
		getTabbedPane().remove(getHPECredentialsPanelCBS());

		// The low water mark field is shown only for an existing store whose low water mark is
		// positive.
		boolean showLWM = (dataStore != null && dataStore.getLowWaterMark() != null && dataStore.getLowWaterMark() > 0)
				? true
				: false;
		getPropertiesPanel().getDataStoreSizesPanel().showFieldLowWaterMark(showLWM);

		// Only when the client with id 0 runs on WINDOWS is the RDS list refilled with all device
		// servers. Otherwise the list is left as it is.
		Clients actClient = getDataAccess().getClient(SEPUtils.toLong(0));
		if (actClient != null && actClient.getOperSystem() != null
				&& Strings.CS.equals(actClient.getOperSystem().getPlatform(), "WINDOWS")) {
			fillDeviceServerCBModelByOs(true, false);
		}
		initSpinnerModelWithPositiveValues(true, false);
		getPropertiesPanel().getDataStoreSizesPanel().getChckbxRange().setVisible(false);
		String free = getPropertiesPanel().getTfFree().getText();

		// initialize LowWaterMark
		getPropertiesPanel().getDataStoreSizesPanel().getSpinnerLowWaterMark().setValue(0.0f);
		// With no free-space text, path stores fall back to 1.0 for both high water mark and
		// capacity, while the other modes use 0.0 and 1.0.
		if (StringUtils.isBlank(free)) {
			getPropertiesPanel().getDataStoreSizesPanel().getSpinnerHighWaterMark().setValue(1.0f);
			getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity().setValue(1.0f);
		} else {
			// The free-space text carries a unit after its last space and may use a decimal comma,
			// e.g. "1234,5 GB" becomes 1234.5, so high water mark is round(925.875) = 926 and
			// capacity is round(1172.775) = 1173. Text without a space is parsed whole, and
			// non-numeric text makes parseFloat throw NumberFormatException.
			int idx = free.trim().lastIndexOf(' ');
			if (idx != -1) {
				free = free.substring(0, idx).trim().replaceFirst(",", ".");
			}
			int highWaterMark = Math.round(Float.parseFloat(free) * 0.75f);
			int capacity = Math.round(Float.parseFloat(free) * 0.95f);

			getPropertiesPanel().getDataStoreSizesPanel().getSpinnerHighWaterMark().setValue(highWaterMark);
			getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity().setValue((float) capacity);
		}
		// Only this mode reloads the default data size, and the other store modes reuse the value
		// from the last time it was set.
		defaultDataSize = DefaultsAccess.getDefaultDataSize(connection);
		getPropertiesPanel().getDataStoreSizesPanel().adjustLabelsByDataSize(defaultDataSize, false);

		getPropertiesPanel().getDriveParamPanel().getCbCreateSecondDrive().setSelected(true);
		getPropertiesPanel().getDriveParamPanel().setEnableDrivePanel(true);
		getPropertiesPanel().getDriveParamPanel().getHwDrivePath().setText("");

		getPropertiesPanel().getDataStoreNamePanel().getLabelNote().setVisible(false);
		// In container mode (panelType 20) the enabled state of these controls is left unchanged.
		if (panelType == 10) {
			getPropertiesPanel().getDataStoreSizesPanel().setControlsEnabled(true);
			getPropertiesPanel().getCliBroButton().setEnabled(true);
			getPropertiesPanel().getDriveParamPanel().getLabelPath().setEnabled(true);
			getPropertiesPanel().getHwDrivePath().setEnabled(true);
		}
	}

	/**
	 * Change the panel layout to SEP SI3 store mode.
	 * <p>
	 * <ul>
	 * <li>Remove the HPE credentials tab if set.</li>
	 * <li>Add the cloud credentials tab after the first tab.</li>
	 * <li>Set high water mark and capacity by the free space calculated value.</li>
	 * <li>Enable value fields and button to set dataStore location.</li>
	 * <li>high water mark set to 80%</li>
	 * <li>capacity set to 90%</li>
	 * </ul>
	 * </p>
	 *
	 * @throws ServiceException
	 *
	 */
	private void sepSi3Store_changed(final String selItem) throws ServiceException {
		// The deprecation warning appears only for this exact variant.
		if (Strings.CS.equals(selItem, "SEP Si3 Deduplication Store")) {
			JXOptionPane.showMessageDialog(this, I18n.get("DatastoreFrame.Message.Si3Deprecation"),
					I18n.get("Common.Title.Warning"), JOptionPane.WARNING_MESSAGE);
		}
		getPropertiesPanel().getDataStoreSizesPanel()
				.showFieldLowWaterMark(ExpertModes.EXPERT.equals(DefaultsAccess.getExpertMode(getServerConnection())));
		getTabbedPane().remove(getHPECredentialsPanel());
		getTabbedPane().remove(getHPECredentialsPanelCBS());
		ImageIcon icon = ImageRegistry.getInstance().getImageIcon("cloud");
		// JTabbedPane.insertTab first removes a component that is already in the pane, so
		// switching between Si3 variants repeatedly moves the cloud tab back to index 1 instead of
		// adding it twice.
		getTabbedPane().insertTab(I18n.get("ComponentDataStore.Title.CloudCredentials"), icon,
				getCloudCredentialsPanel(), null, 1);

		String rdsName = (String) getComboBoxRDS().getSelectedItem();
		// Without a selected RDS, or when the RDS fails the Si3 criteria, sizes and drive fields
		// stay as they were. The cloud credentials tab has already been added at this point.
		if (rdsName == null) {
			return;
		}
		Clients rds = getDataAccess().getClientByName(rdsName);
		if (!checkSi3Criteria(rds)) {
			return;
		}

		fillDeviceServerCBModelByOs(true, true);
		getPropertiesPanel().getDataStoreSizesPanel().getChckbxRange().setSelected(false);
		getPropertiesPanel().getDataStoreSizesPanel().getChckbxRange().setVisible(false);
		initSpinnerModelWithPositiveValues(true, true);
		String free = getPropertiesPanel().getTfFree().getText();

		// initialize LowWaterMark
		getPropertiesPanel().getDataStoreSizesPanel().getSpinnerLowWaterMark().setValue(0.0f);
		if (StringUtils.isBlank(free)) {
			getPropertiesPanel().getDataStoreSizesPanel().getSpinnerHighWaterMark().setValue(0.0f);
			getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity().setValue(1.0f);
		} else {
			int idx = free.trim().lastIndexOf(' ');
			if (idx != -1) {
				free = free.substring(0, idx).trim().replaceFirst(",", ".");
			}
			// For example, free "1000 GB" gives a high water mark of 800 and a capacity of 900.
			int highWaterMark = Math.round(Float.parseFloat(free) * 0.8f);
			int capacity = Math.round(Float.parseFloat(free) * 0.9f);
			highWaterMark = Math.round(Integer.valueOf(highWaterMark).floatValue());
			capacity = Math.round(Integer.valueOf(capacity).floatValue());
			getPropertiesPanel().getDataStoreSizesPanel().getSpinnerHighWaterMark().setValue((float) highWaterMark);
			getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity().setValue((float) capacity);
		}

		getPropertiesPanel().getDataStoreSizesPanel().adjustLabelsByDataSize(defaultDataSize, true);

		getPropertiesPanel().getDriveParamPanel().getHwDrivePath().setText("");

		getPropertiesPanel().getDriveParamPanel().setEnableDrivePanel(true);
		getPropertiesPanel().getDataStoreNamePanel().getLabelNote().setVisible(false);
		if (panelType == 10) {
			getPropertiesPanel().getDataStoreSizesPanel().setControlsEnabled(true);
			getPropertiesPanel().getCliBroButton().setEnabled(true);
			getPropertiesPanel().getDriveParamPanel().getLabelPath().setEnabled(true);
			getPropertiesPanel().getHwDrivePath().setEnabled(true);
		}
	}

	/**
	 * Change the panel layout to StoreOnce Store mode.
	 * <p>
	 * <ul>
	 * <li>Remove the cloud credentials tab if set.</li>
	 * <li>Add the StoreOnce or CloudBank credentials tab after the first tab.</li>
	 * <li>Set high water mark and capacity by the free space calculated value.</li>
	 * <li>Disable value fields and button to set dataStore location.</li>
	 * <li>high water mark set to 80%</li>
	 * <li>capacity set to 90%</li>
	 * </ul>
	 * </p>
	 *
	 * @throws ServiceException
	 *
	 */
	private void hpeStore_changed() throws ServiceException {

		getTabbedPane().remove(getCloudCredentialsPanel());
		getPropertiesPanel().getDataStoreSizesPanel().showFieldLowWaterMark(false);

		boolean isCBS = Strings.CS.equals(getDataStoreType(), "HPE Cloud Bank Store");
		if (isCBS) {
			getTabbedPane().remove(getHPECredentialsPanel());
		} else {
			getTabbedPane().remove(getHPECredentialsPanelCBS());
		}
		ImageIcon icon = ImageRegistry.getInstance().getImageIcon("hpe");
		// Only one HPE panel can be present: the other one was removed above, and the chosen one
		// is inserted at index 1, or moved there if it is already shown.
		getTabbedPane().insertTab(I18n.get("ComponentDataStore.Title.HPECredentials"), icon,
				isCBS ? getHPECredentialsPanelCBS() : getHPECredentialsPanel(), null, 1);

		fillDeviceServerCBModelByOs(true, true);
		getPropertiesPanel().getDataStoreSizesPanel().getChckbxRange().setSelected(false);
		getPropertiesPanel().getDataStoreSizesPanel().getChckbxRange().setVisible(false);
		initSpinnerModelWithPositiveValues(true, true);
		String free = getPropertiesPanel().getTfFree().getText();

		// initialize LowWaterMark
		getPropertiesPanel().getDataStoreSizesPanel().getSpinnerLowWaterMark().setValue(0.0f);
		if (StringUtils.isBlank(free)) {
			getPropertiesPanel().getDataStoreSizesPanel().getSpinnerHighWaterMark().setValue(0.0f);
			getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity().setValue(1.0f);
		} else {
			int idx = free.trim().lastIndexOf(' ');
			if (idx != -1) {
				free = free.substring(0, idx).trim().replaceFirst(",", ".");
			}
			int highWaterMark = Math.round(Float.parseFloat(free) * 0.8f);
			int capacity = Math.round(Float.parseFloat(free) * 0.9f);
			highWaterMark = Math.round(Integer.valueOf(highWaterMark).floatValue());
			capacity = Math.round(Integer.valueOf(capacity).floatValue());
			getPropertiesPanel().getDataStoreSizesPanel().getSpinnerHighWaterMark().setValue((float) highWaterMark);
			getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity().setValue((float) capacity);
		}

		getPropertiesPanel().getDataStoreSizesPanel().adjustLabelsByDataSize(defaultDataSize, true);

		getPropertiesPanel().getDriveParamPanel().getHwDrivePath().setText("");

		getPropertiesPanel().getDriveParamPanel().setEnableDrivePanel(true);
		getPropertiesPanel().getDataStoreNamePanel().getLabelNote()
				.setText(I18n.get("ComponentDataStore.Text.HPEDatastoreName",
						Strings.CS.removeEnd(getDataStoreType(), " Store")));
		getPropertiesPanel().getDataStoreNamePanel().getLabelNote().setVisible(true);

		if (panelType == 10) {
			// HPE stores take their size and location from the HPE side, so these fields are
			// locked in properties mode.
			getPropertiesPanel().getDataStoreSizesPanel().setControlsEnabled(false);
			getPropertiesPanel().getCliBroButton().setEnabled(false);
			getPropertiesPanel().getDriveParamPanel().getLabelPath().setEnabled(false);
			getPropertiesPanel().getHwDrivePath().setEnabled(false);
		}

	}

	/**
	 * Change the panel layout to NetApp Snap Store mode.
	 * <p>
	 * <ul>
	 * <li>Remove the cloud and HPE credentials tabs if set.</li>
	 * <li>high water mark set to 80%</li>
	 * <li>capacity set to 90%</li>
	 * <li>Disable the drive panel and use the work directory as drive path.</li>
	 * <li>Force creating a drive in a new drive group.</li>
	 * </ul>
	 * </p>
	 *
	 * @throws ServiceException
	 *
	 */
	private void netappSnapStore_changed() throws ServiceException {
		getTabbedPane().remove(getCloudCredentialsPanel());
		getTabbedPane().remove(getHPECredentialsPanel());
		getTabbedPane().remove(getHPECredentialsPanelCBS());
		getPropertiesPanel().getDataStoreSizesPanel().showFieldLowWaterMark(false);

		fillDeviceServerCBModelByOs(true, true);
		getPropertiesPanel().getDataStoreSizesPanel().getChckbxRange().setSelected(false);
		getPropertiesPanel().getDataStoreSizesPanel().getChckbxRange().setVisible(false);
		initSpinnerModelWithPositiveValues(true, false);
		setMaxNetAppSnapCapacity();
		String free = getPropertiesPanel().getTfFree().getText();

		// initialize LowWaterMark
		getPropertiesPanel().getDataStoreSizesPanel().getSpinnerLowWaterMark().setValue(0.0f);
		if (free != null && !free.isEmpty()) {
			int idx = free.trim().lastIndexOf(' ');
			if (idx != -1) {
				free = free.substring(0, idx).trim().replaceFirst(",", ".");
			}
			int highWaterMark = Math.round(Float.parseFloat(free) * 0.8f);
			int capacity = Math.round(Float.parseFloat(free) * 0.9f);
			highWaterMark = Math.round(Integer.valueOf(highWaterMark).floatValue());
			capacity = Math.round(Integer.valueOf(capacity).floatValue());
			getPropertiesPanel().getDataStoreSizesPanel().getSpinnerHighWaterMark().setValue((float) highWaterMark);
			getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity().setValue((float) capacity);
		} else {
			getPropertiesPanel().getDataStoreSizesPanel().getSpinnerHighWaterMark().setValue(0.0f);
			getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity().setValue(1.0f);
		}

		getPropertiesPanel().getDataStoreSizesPanel().adjustLabelsByDataSize(defaultDataSize, false);
		getPropertiesPanel().getDataStoreSizesPanel().getSpinnerLowWaterMark().setEnabled(false);

		getPropertiesPanel().getDriveParamPanel().getCbCreateSecondDrive().setSelected(false);
		getPropertiesPanel().getDriveParamPanel().setEnableDrivePanel(false);
		// The drive path is forced to the work directory. normalize with true gives forward
		// slashes and resolves . and .. segments.
		getPropertiesPanel().getDriveParamPanel().getHwDrivePath()
				.setText(FilenameUtils.normalize(SmIniHandler.get("[PATHES]gv_rw_work"), true));
		// NetApp Snap stores always create their own drive in a new drive group. This matches the
		// disabled group controls set when the type is selected.
		getPropertiesPanel().getCheckBoxCreateDrive().setSelected(true);
		getPropertiesPanel().getRadioButtonCreateNewDriveGroup().setSelected(true);
		populateProposedSizeValues();

		getPropertiesPanel().getDataStoreNamePanel().getLabelNote().setVisible(false);
		if (panelType == 10) {
			getPropertiesPanel().getDataStoreSizesPanel().setControlsEnabled(true);
			getPropertiesPanel().getCliBroButton().setEnabled(true);
			getPropertiesPanel().getDriveParamPanel().getLabelPath().setEnabled(true);
			getPropertiesPanel().getHwDrivePath().setEnabled(true);
		}
	}

    /**
     * Refills the RDS combo box. si3Store takes precedence over all, and all=false restricts the
     * list to UNIX and LINUX device servers. The previous selection is read before the items are
     * replaced.
     */
    private void fillDeviceServerCBModelByOs(final boolean all, final boolean si3Store) throws ServiceException {
	if (getPropertiesPanel().getDriveParamPanel() != null) {
		Clients selectedRDS = getComboBoxRDS().getSelected();
		List<Clients> lClients = null;
			if (si3Store) {
				lClients = getDataAccess().getClientsDao().getSi3Server();
			} else if (all) {
				lClients = getDataAccess().getClientsDao().getDeviceServer();
			} else {
				lClients = ClientUtils.filterByOsOrPlatform(getDataAccess().getClientsDao().getDeviceServer(), null,
						"UNIX", "LINUX");
			}
	    List<Clients> filter = ClientUtils.filterPlatform(lClients, "NETWARE");
	    getComboBoxRDS().setItems(filter);
			// In properties mode with nothing selected, the client with id 0 is preselected, or
			// the first entry if no such client exists.
			if (panelType == 10 && selectedRDS == null) {
				Clients client = getDataAccess().getClientsDao().get(0L);
				if (client != null) {
					getComboBoxRDS().setSelectedItem(client);
				} else {
					getComboBoxRDS().setFirst();
				}
			} else {
				// The user is told only when, in Si3 mode, the earlier selection is missing from
				// the new list and is not Si3 capable.
				if (!filter.contains(selectedRDS) && selectedRDS != null && !selectedRDS.isSi3Capable() && si3Store) {
					String title = I18n.get("ComponentDataStore.Title.RDSNotCompatibleForSi3");
					String message = I18n.get("ComponentDataStore.Message.RDSNotCompatibleForSi3");
					JXOptionPane.showMessageDialog(this, message, title, JOptionPane.INFORMATION_MESSAGE);
				}
			}
		}
	}

}
