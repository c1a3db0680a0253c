package de.dorrora.sesam.gui.client.datastores.properties;
import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableUtils;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.datastores.properties.drives.DataStoreDriveTableModel;
import de.dorrora.sesam.gui.client.datastores.properties.media.DataStoreMediaTableModel;
import de.dorrora.sesam.gui.client.frames.AbstractFrame;
import de.dorrora.sesam.gui.client.panel.acl.IACLPanelContainer;
import de.dorrora.sesam.gui.common.ExpertModes;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.datastores.DataStoreTypes;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.model.type.DatastoreGenericType;
import de.dorrora.sesam.model.type.MediaPoolType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.MediaFilter;
import de.dorrora.sesam.ui.images.DefaultOverlayImageDescriptors;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.sesam.ui.images.registry.OverlayImageDescriptor;
import de.dorrora.swing.LimitedStringControlDocument;
import de.dorrora.swing.SepComboBox;
import de.dorrora.swing.models.StringComboBoxModel;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Properties frame for one data store, used both to create a new store (panelType 10) and to edit
 * an existing one (panelType 20).
 */
public class DataStoreFrame extends AbstractFrame implements IACLPanelContainer {

	private class SymWindow extends WindowAdapter {
		@Override
		public void windowOpened(WindowEvent event) {
			Object object = event.getSource();
			if (object == DataStoreFrame.this) {
				DataStoreDialog_windowOpened(event);
			}
		}

		@Override
		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == DataStoreFrame.this) {
				DataStoreDialog_windowClosing(event);
			}
		}
	}

	private class SymMouseListener extends MouseAdapter {
		@Override
		public void mousePressed(MouseEvent event) {
			Object object = event.getSource();
			// The drives table is handled only in edit mode, and only on a left-button double
			// click.
			if (panelType == 20 && getPropertiesPanel().getTableDrives().equals(object)) {
				if (SwingUtilities.isLeftMouseButton(event) && event.getClickCount() > 1) {
					tableDrives_mousePressed(event);
				}
			} else if (object == getDataStoreMediaPanel().getTableMediaPools()) {
				tableMediaPool_mousePressed(event);
			} else if (object == getDataStoreMediaPanel().getTableMedia()) {
				tableMedia_mousePressed(event);
			}
		}
	}

	/**
	 * Object property
	 */
	private AbstractDatastorePanel propertiesPanel;
	/**
	 * The datastore
	 */
	private final DataStores dataStore;

	private DriveGroups _driveGroup;

	private JTabbedPane tabbedPane;

	private final ListSelection listSelection = new ListSelection();

	private LocalDBConns connection;

	private SymAction lSymAction;

	private final DataStoreMediaTableModel mediaTableModel = new DataStoreMediaTableModel();

	private final DefaultComboBoxModel<String> cbStoreTypeModel = new DefaultComboBoxModel<>();

	private final DataStoreDriveTableModel driveTableModel = new DataStoreDriveTableModel();

	private final ObjectTableModel mediaPoolTableModel = new ObjectTableModel();

	private final StringComboBoxModel cbDriveGroupModel = new StringComboBoxModel();

	/**
	 * 10 for a new data store, 20 for editing an existing one
	 */
	private int panelType = 10;

	private boolean canWrite = true;

	/**
	 * Clears the table at once, then loads the pool's media off the event thread and fills the
	 * table in done().
	 */
	private void fillMediaTable(final String mediaPool, final int offset) {
		mediaTableModel.clear();
		int row = getDataStoreMediaPanel().getTableMediaPools().getSelectedRow();
		String tmpMediaPool = mediaPool;
		// With no pool given, falls back to column 0 (the pool name) of the selected pool row. If
		// neither is set, the media table stays empty.
		if (tmpMediaPool == null && row != -1) {
			tmpMediaPool = (String) getDataStoreMediaPanel().getTableMediaPools().getValueAt(row, 0);
		}
		if (tmpMediaPool != null) {
			String finMediaPool = tmpMediaPool;
			SwingWorker<List<Media>, Void> worker = new SwingWorker<List<Media>, Void>() {
				@Override
				protected List<Media> doInBackground() throws Exception {
					MediaFilter filter = new MediaFilter();
					filter.setPool(finMediaPool);
					return getDataAccess().filterMedia(filter);
				}

				@Override
				protected void done() {
					try {
						// Clears again on the event thread, so a worker that finishes after an
						// earlier one replaces its rows instead of adding to them.
						mediaTableModel.clear();
						List<Media> medien = get();
						if (CollectionUtils.isNotEmpty(medien)) {
							medien.sort(Media.sorter());
							for (Media media : medien) {
								// The cell order must match getMediaColumnNames().
								Vector<Object> vRow = new Vector<>();
								vRow.add(media.getName());
								double d = media.getFilled();
								vRow.add(Double.valueOf(d));
								vRow.add(media.getSepcomment());
								vRow.add(media.getPoolName());
								// Null or blank locations are shown as an empty string.
								if (StringUtils.isBlank(media.getLocation())) {
									vRow.add("");
								} else {
									vRow.add(media.getLocation());
								}
								mediaTableModel.addRow(vRow);
							}
							TableUtils.autoResizeAllColumns(getDataStoreMediaPanel().getTableMedia());
						}
					} catch (ExecutionException | InterruptedException e) {
						ExceptionHandler.handleException(e);
					}
				}
			};
			worker.execute();
		}
	}

	/**
	 * Fills the pool table from the data store's pools, re-reading each pool from the server by
	 * name. Pools with a null or blank name are skipped.
	 */
	public void fillMediapoolTable() {
		mediaPoolTableModel.clear();
		if (dataStore != null) {
			List<MediaPools> mediaPools = dataStore.getPools();
			if (CollectionUtils.isNotEmpty(mediaPools)) {
				// Sorts a copy, so the data store's own list keeps its order.
				mediaPools = new ArrayList<>(mediaPools);
				mediaPools.sort(MediaPools.sorter());
				for (MediaPools candidate : mediaPools) {
					if (candidate != null && !StringUtils.isBlank(candidate.getName())) {
						MediaPools mediaPool = connection.getAccess().getMediaPool(candidate.getName());
						Vector<String> vRow = new Vector<>();
						// Column 0 must stay the pool name, because fillMediaTable reads it from
						// there.
						vRow.add(mediaPool.getName());
						if (mediaPool.getDriveGroupId() != null) {
							vRow.add(connection.getAccess().getDriveGroupByGrpId(mediaPool.getDriveGroupId()).getName());
						} else {
							// keep the following columns aligned
							vRow.add("");
						}
						vRow.add(mediaPool.getDescript());
						vRow.add(String.valueOf(mediaPool.getEol()));
						mediaPoolTableModel.addRow(vRow);
					}
				}
			}
			// Selects the first pool row. Delete is enabled only when the frame is writable and
			// the first pool in sorted order is not a NetApp snapshot pool.
			if (mediaPoolTableModel.getRowCount() > 0) {
				TableUtils.autoResizeAllColumns(getDataStoreMediaPanel().getTableMediaPools());
				getDataStoreMediaPanel().getTableMediaPools().setRowSelectionInterval(0, 0);
				MediaPools mp = mediaPools != null && mediaPools.size() > 0 ? mediaPools.get(0) : null;
				getButtonPanel().getButtonDeleteMediaPool()
						.setEnabled((mp == null || !MediaPoolType.SNAP_NETAPP.equals(mp.getType())) && canWrite);
			}
			// Called even when there are no pools, so the media table is cleared. A null pool
			// makes it use the row selected above.
			fillMediaTable(null, getResultsOffset());
		}
	}

	private void fillComboBoxes() {
		try {
			// The Si3 flag is passed on to the device server model.
			boolean si3 = dataStore != null && dataStore.getType() != null
					&& dataStore.getType().isSepSI3();

			fillDeviceServerCBModelByOs(true, si3);
			fillDriveGroupCBModel();
			fillStoreTypeCBModel();
		} catch (ServiceException e) {
			ExceptionHandler.handleException(e);
		}
	}

	private void fillStoreTypeCBModel() {
		List<String> dsTypes = new ArrayList<>();
		for (DataStoreTypes storeType : getDataAccess().getDataStoreTypes()) {
			// && binds tighter than ||, so this skips S3 types other than the HPE Cloud Bank
			// store, every metadata type, and the type named "SEP Si3 Deduplication Store".
			if (DatastoreGenericType.S3.equals(storeType.getGenericType())
					&& !storeType.isHPECloudBankStore()
					|| DatastoreGenericType.META_DATA.equals(storeType.getGenericType())
					|| Strings.CS.equals(storeType.getName(),
							"SEP Si3 Deduplication Store")) {
				continue;
			}
			if (storeType.isHPECloudBankStore()) {
				// offered only when an HPE store already exists
				boolean add = false;
				// The data store list is fetched again for each HPE Cloud Bank type the service
				// returns.
				List<DataStores> datastores = getDataAccess().getDataStores();
				if (datastores != null) {
					for (DataStores candidate : datastores) {
						if (candidate.getType() != null && candidate.getType().isHPEStore()) {
							add = true;
							break;
						}
					}
				}
				if (!add) {
					continue;
				}
			}
			dsTypes.add(storeType.getName());
		}
		// Puts "Path" first, then the Si3 deduplication stores, and "HPE StoreOnce" ahead of "HPE
		// Cloud Bank Store". Pairs not named here compare as equal, so the stable List.sort keeps
		// the order the service returned them in.
		dsTypes.sort(new Comparator<String>() {
			@Override
			public int compare(String o1, String o2) {
				//@formatter:off
				if (Strings.CS.equals(o1, "Path")) {
					return -1;
				} else if (Strings.CS.equalsAny(o1, "SEP Si3 NG Deduplication Store", "SEP Si3 Deduplication Store") && !Strings.CS.equals(o2, "Path")) {
					return -1;
				} else if (Strings.CS.equalsAny(o1, "SEP Si3 NG Deduplication Store") 
						&& Strings.CS.equals(o2, "SEP Si3 Deduplication Store")){
					return -1;
				} else if (Strings.CS.equalsAny(o1, "HPE StoreOnce")
						&& Strings.CS.equals(o2, "HPE Cloud Bank Store")) {
					return -1;
				}
				return 0;
				//@formatter:on
			}
		});
		// Appends to the model without clearing it first.
		dsTypes.forEach(cbStoreTypeModel::addElement);
	}

	/**
	 * Adds every DISK_STORE drive group, once per name.
	 */
	private void fillDriveGroupCBModel() {
		List<DriveGroups> driveGroups = getDataAccess().getDriveGroupsByDriveType("DISK_STORE");
		if (driveGroups != null && !driveGroups.isEmpty()) {
			for (DriveGroups elem : driveGroups) {
				if (!cbDriveGroupModel.contains(elem.getName())) {
					cbDriveGroupModel.addElement(elem.getName());
				}
			}
		}
	}

	/**
	 * Adds only the DISK_STORE drive groups whose data store type matches the selected store type,
	 * once per name.
	 */
	private void fillCBDriveGroups() {
		List<DriveGroups> driveGroups = getDataAccess().getDriveGroupsByDriveType("DISK_STORE");
		if (driveGroups != null && !driveGroups.isEmpty()) {
			for (DriveGroups driveGroup : driveGroups) {
				DataStoreTypes dsType = getDataAccess().getDataStoreType(driveGroup.getId());
				if (dsType != null && cbStoreTypeModel.getSelectedItem().equals(dsType.getName())
						&& !cbDriveGroupModel.contains(driveGroup.getName())) {
					cbDriveGroupModel.addElement(driveGroup.getName());
				}
			}
		}
	}

	/**
	 * Drives are listed only in the edit panel. Otherwise the table is just cleared.
	 */
	public void fillDrivesTable() {
		driveTableModel.clear();
		if (!(getPropertiesPanel() instanceof DataStoreEditPanel)) {
			return;
		}
		if (dataStore != null && StringUtils.isNotBlank(dataStore.getName())) {
			List<HwDrives> drives = getDataAccess().getHwDriveByDataStore(dataStore.getName());
			if (CollectionUtils.isNotEmpty(drives)) {
				for (HwDrives drive : drives) {
					driveTableModel.addRow(drive, null);
				}
				// The drive group is taken from the first drive and re-read by id.
				if (drives.get(0).getGroup() != null) {
					_driveGroup = drives.get(0).getGroup();
					_driveGroup = getDataAccess().getDriveGroupByGrpId(_driveGroup.getId());
				}
			}
		}
		// Fired even when no rows were added, so a cleared table repaints.
		driveTableModel.fireTableDataChanged();
	}

	public RMIDataAccess getDataAccess() {
		return connection.getAccess();
	}

	LocalDBConns getServerConnection() {
		return connection;
	}

	/**
	 * The panel is created once and cached, so panelType must be set before the first call.
	 */
	public AbstractDatastorePanel getPropertiesPanel() {
		if (propertiesPanel == null) {
			if (panelType == 10) {
				propertiesPanel = new DataStoreNewPanel();
			} else {
				propertiesPanel = new DataStoreEditPanel();
			}
		}
		return propertiesPanel;
	}

	/**
	 * The pool and media columns are set only in edit mode, where the media tabs are added.
	 */
	private void initTables() {
		driveTableModel.setColumnIdentifiers(getTableDriveColumnNames());
		if (panelType == 20) {
			mediaPoolTableModel.setColumnIdentifiers(getMediaPoolColumnNames());
			mediaTableModel.setColumnIdentifiers(getMediaColumnNames());

			TableHeaderPopupMenuInstaller mediaInstaller = new TableHeaderPopupMenuInstaller(getDataStoreMediaPanel()
					.getTableMedia());
			mediaInstaller.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
		}
	}

	/**
	 * Custom initialisation
	 */
	private void customInit() {
		getButtonPanel().getButtonCreateNew().setVisible(false);

		// OK and delete start disabled. The listeners registered below decide when to enable them.
		getButtonPanel().getButtonOk().setEnabled(false);
		getButtonPanel().getButtonDeleteDataStore().setEnabled(false);
		getButtonPanel().getButtonApply().setVisible(false);

		// action listener
		lSymAction = new SymAction();
		getButtonPanel().getButtonOk().addActionListener(lSymAction);
		getButtonPanel().getButtonApply().addActionListener(lSymAction);
		getButtonPanel().getButtonDeleteDataStore().addActionListener(lSymAction);
		getButtonPanel().getButtonCancel().addActionListener(lSymAction);
		getButtonPanel().getButtonSaveView().addActionListener(lSymAction);
		getButtonPanel().getButtonRefresh().addActionListener(lSymAction);
		getButtonPurge().addActionListener(lSymAction);
		getButtonCleanUp().addActionListener(lSymAction);
		getButtonPanel().getButtonProperties().addActionListener(lSymAction);

		// action listeners for drive
		getButtonPanel().getButtonCreateDrive().addActionListener(lSymAction);

		// action listeners for the media pool
		getButtonPanel().getButtonCreateMediaPool().addActionListener(lSymAction);

		getButtonPanel().getButtonDeleteArea().addActionListener(lSymAction);
		getButtonPanel().getButtonDeleteDrive().addActionListener(lSymAction);
		getButtonPanel().getButtonDeleteMediaPool().addActionListener(lSymAction);

		// window listener
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);

		// caret listeners
		SymCaret aSymCaret = new SymCaret();
		getPropertiesPanel().getTpComment().addCaretListener(aSymCaret);
		getPropertiesPanel().getDataStoreSizesPanel().getTfFilled().addCaretListener(aSymCaret);
		// With the range box ticked, the spinners also accept negative values.
		getPropertiesPanel().getDataStoreSizesPanel().getChckbxRange().addItemListener(event -> {
			if (event.getStateChange() == ItemEvent.SELECTED) {
				initSpinnerModelWithNegativeValues();
			} else {
				initSpinnerModelWithPositiveValues(true, false);
			}
		});

		if (panelType == 10) {
			getPropertiesPanel().getHwDrivePath().addCaretListener(aSymCaret);
			getPropertiesPanel().getTextFieldNewDriveGroup().addCaretListener(aSymCaret);
		}

		// key listener
		SymKey aSymKey = new SymKey();
		getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity().addKeyListener(aSymKey);
		getPropertiesPanel().getDataStoreSizesPanel().getSpinnerHighWaterMark().addKeyListener(aSymKey);

		// mouse listeners
		SymMouseListener symMouse = new SymMouseListener();
		// Edit mode adds the Savesets, Areas and Actions tabs in this order. Tab indices follow
		// from it.
		if (panelType == 20) {
			ImageIcon icon = ImageRegistry.getInstance().getOverlayImageIcon("task",
					new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.BACKUP });
			tabbedPane.addTab(I18n.get("ComponentDataStore.Title.Savesets"), icon, getSavesetsPanelTab(), null);
			icon = ImageRegistry.getInstance().getOverlayImageIcon("drive",
					new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.HARDDISK });
			tabbedPane.addTab(I18n.get("ComponentDataStore.Title.Areas"), icon, getDataStoreMediaPanel(), null);
			icon = ImageRegistry.getInstance().getOverlayImageIcon("results",
					new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.HARDDISK });
			tabbedPane.addTab(I18n.get("ComponentDataStore.Title.Actions"), icon, getMediaActionPanelTab(), null);
			getPropertiesPanel().getTfLastAction().addKeyListener(aSymKey);
			getPropertiesPanel().getTfTimestamp().addKeyListener(aSymKey);

			getPropertiesPanel().getTableDrives().setModel(driveTableModel);
			getPropertiesPanel().getTableDrives().addMouseListener(symMouse);

			ExpertModes mode = DefaultsAccess.getExpertMode(getServerConnection());
			// Create and delete buttons are hidden in BASIC expert mode.
			boolean show = !ExpertModes.BASIC.equals(mode);

			getButtonPanel().getButtonDeleteDataStore().setVisible(show);
			getButtonPanel().getButtonCreateDrive().setVisible(show);
			getButtonPanel().getButtonDeleteDrive().setVisible(show);
			getButtonPanel().getButtonCreateMediaPool().setVisible(show);

			getPropertiesPanel().getTableDrives().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			ListSelectionModel rowSM = getPropertiesPanel().getTableDrives().getSelectionModel();
			rowSM.addListSelectionListener(listSelection);

			// The store type of an existing data store cannot be changed.
			getPropertiesPanel().getComboBoxStoreTypes().setEnabled(false);
		} else {
			getButtonPanel().getButtonDeleteDataStore().setVisible(false);
			getButtonPanel().getButtonCreateDrive().setVisible(false);
			getButtonPanel().getButtonDeleteDrive().setVisible(false);

			getButtonPanel().getButtonCreateMediaPool().setVisible(false);

			getPropertiesPanel().getCliBroButton().addActionListener(lSymAction);
			getPropertiesPanel().getComboBoxGrpName().setModel(cbDriveGroupModel);

			LimitedStringControlDocument formatDoc = new LimitedStringControlDocument();
			// The drive number field accepts only positive integers without a leading zero, up to
			// the default maximum drive count.
			formatDoc.setFilter("^[1-9][0-9]*");
			formatDoc.setMaxValue(DefaultsAccess.getDefaultMaxDrives(getServerConnection()));

			getPropertiesPanel().getTextFieldDriveNumber().setDocument(formatDoc);

			getPropertiesPanel().getTextFieldNewDriveGroup().addKeyListener(aSymKey);

			getPropertiesPanel().getComboBoxStoreTypes().setEnabled(true);
		}

		// Both modes share the store type model filled by fillStoreTypeCBModel.
		getPropertiesPanel().getComboBoxStoreTypes().setModel(cbStoreTypeModel);

		getDataStoreMediaPanel().getTableMedia().setModel(mediaTableModel);
		getDataStoreMediaPanel().getTableMediaPools().setModel(mediaPoolTableModel);
		getDataStoreMediaPanel().getTableMediaPools().addMouseListener(symMouse);
		getDataStoreMediaPanel().getTableMedia().addMouseListener(symMouse);

		getPropertiesPanel().getDataStoreSizesPanel().getSpinnerLowWaterMark().addKeyListener(aSymKey);
		// key listeners
		getPropertiesPanel().getTpMessage().addKeyListener(aSymKey);
		getPropertiesPanel().getTfName().addKeyListener(aSymKey);
		getPropertiesPanel().getTfUsed().addKeyListener(aSymKey);
		getPropertiesPanel().getTfTotal().addKeyListener(aSymKey);
		getPropertiesPanel().getTfFree().addKeyListener(aSymKey);

		getPropertiesPanel().getTfName().addCaretListener(aSymCaret);

		tabbedPane.addChangeListener(new ChangeListener() {
			// Remembers the tab being left. It is updated only after the handler has run, so the
			// handler gets the previous index.
			private int currentSelectedIndex = 0;

			@Override
			public void stateChanged(ChangeEvent event) {
				tabbedPaneStateChanged(event, currentSelectedIndex);

				currentSelectedIndex = tabbedPane.getSelectedIndex();
			}
		});

		getButtonPanel().getButtonSaveView().setVisible(false);

		setToolTips();
	}

	/**
	 * Item listeners for the create-mode store type, create-drive, device server and drive group
	 * controls.
	 */
	private void setupNewDSItemListener() {
		NewDSItemListener symItem = new NewDSItemListener();
		getPropertiesPanel().getComboBoxStoreTypes().addItemListener(symItem);
		getPropertiesPanel().getCheckBoxCreateDrive().addItemListener(symItem);
		getPropertiesPanel().getComboBoxRds().addItemListener(symItem);
		getPropertiesPanel().getComboBoxGrpName().addItemListener(symItem);
	}

	private SepComboBox<Clients> getComboBoxRDS() {
		return getPropertiesPanel().getComboBoxRds();
	}

	/**
	 * The order must match the row vectors built in fillMediapoolTable.
	 */
	private Vector<String> getMediaPoolColumnNames() {
		Vector<String> names = new Vector<>();
		names.add(I18n.get("Label.Name"));
		names.add(I18n.get("Column.DriveGroup"));
		names.add(I18n.get("Label.Description"));
		names.add(I18n.get("Column.Eol"));
		return names;
	}

	/**
	 * The order must match the row vectors built in fillMediaTable. The last column holds the
	 * medium's location.
	 */
	private Vector<String> getMediaColumnNames() {
		Vector<String> names = new Vector<>();
		names.add(I18n.get("Column.Label"));
		names.add(I18n.get("Column.Filled"));
		names.add(I18n.get("Label.Comment"));
		names.add(I18n.get("Label.Pool"));
		names.add(I18n.get("Column.DataStore"));
		return names;
	}

	/**
	 * @return Vector<String>
	 */
	private Vector<String> getTableDriveColumnNames() {
		Vector<String> names = new Vector<>();
		names.add(I18n.get("Column.DriveNumber"));
		names.add(I18n.get("Column.DriveGroup"));
		names.add(I18n.get("Column.DeviceServer"));
		names.add(I18n.get("Label.Path"));
		names.add(I18n.get("Column.SmsChannels"));
		names.add(I18n.get("MultipleDriveConfig.Column.AccessMode"));
		return names;
	}
}
