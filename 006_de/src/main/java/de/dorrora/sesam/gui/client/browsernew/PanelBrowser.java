/*
 * Shows a client's backup sources as a checkable tree table and turns the user's checks into
 * comma-terminated include and exclude lists for a south panel, or into a selected-file list for a
 * restore wizard. A constructor, filesPageInit or setHost configures BrowserMethods, then
 * initializeTable builds a RootRow and its children. Mouse and space-key listeners send each
 * toggle through filetable_actionPerformed, which updates row state and the count and calls
 * refillPathTextFieldNew or refillExcludeTextFieldNew to edit _path and _excludePath, kept in step
 * with their "TYPE#entry" key lists. A typed path is located by expanding rows segment by segment
 * on a background worker.
 */
package de.dorrora.sesam.gui.client.browsernew;

import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.ISortableTableModel;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.SortableTreeTableModel;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableScrollPane;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.grid.TreeTableSearchable;
import com.jidesoft.popup.JidePopup;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JidePopupMenu;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.common.text.TextUtils;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.common.util.UTF8Utils;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.TablePreferences;
import de.dorrora.sesam.gui.client.browsernew.BrowserMethods.BrowserType;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.AbstractRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.BareSystemRecoveryRootRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.BareSystemRecoveryRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.BrowserTableRowUtils;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DbNetwareDirectoryRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.ErrorRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.FolderRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.NetworkRootRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.NetworkRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.NovellNssFolderRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.ParentRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.PathRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.RootRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.VSSRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.VSphereRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.VirtualMachineRow;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.gui.client.status.SizeConverter;
import de.dorrora.sesam.gui.client.status.TableTypeConstants;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.client.wizard.SelFiles;
import de.dorrora.sesam.gui.common.FontUtils;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.OperSystems;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.core.browser.LisInfoKeyValuePair;
import de.dorrora.sesam.model.core.types.BackupSubType;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.core.types.OperatingSystemType;
import de.dorrora.sesam.model.core.types.VmServerType;
import de.dorrora.sesam.model.type.AccessMode;
import de.dorrora.sesam.model.type.ExcludeType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.FileType;
import de.dorrora.sesam.restapi.core.filter.ClientsFilter;
import de.dorrora.sesam.restapi.v2.filter.QueryMode;
import de.dorrora.sesam.restapi.v2.vms.filter.RemoteServerFilter;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.RefreshToolbarButton;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.treetable.ToolTipSortableTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.IllegalComponentStateException;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.OptionalInt;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.RegExUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Browser
 *
 *
 */
public class PanelBrowser extends JPanel {

	private static final long serialVersionUID = 2456728207166658807L;

	// attributes

	private BackupType _taskType = BackupType.NONE;
	/**
	 * Backup type of the row recorded in _singlePath; both are set together only when no south
	 * panel is attached.
	 */
	private BackupType _taskTypeOfsinglePath;
	private BrowserModel _fileTableModel;
	private Clients host;
	private RefreshToolbarButton refreshButton;

	private JideButton originalTreeModeButton;
	private JideButton flatListModeButton;

	private JCheckBoxMenuItem _selectRowMI;
	private JMenuItem _collapseAllMI;
	private JMenuItem _excludeRowMI;
	private JMenuItem _expandAllMI;
	private JMenuItem _refreshMI;
	private JidePopupMenu _popupMenu;
	/**
	 * Root rows from the first filesPageInit call; later calls keep the first list, and a non-null
	 * value makes every refresh show an information message first.
	 */
	private List<String> _rootRows;

	private PanelSouth _panelSouth;
	private JPanel showLocationPanel;

	// Pfad-Rows

	private String _excludePath = "";
	/**
	 * Path of the last row checked; null when several rows were preselected or when the last
	 * toggle unchecked a row.
	 */
	private String _lastSelectedRow;
	/**
	 * Include list as one string of converted entries, each ending with an unescaped comma. In
	 * multi-selection mode the paths "/data,old" and "/home" are held as "/data\,old,/home,".
	 */
	private String _path = "";
	/**
	 * Saveset shown at the last filesPageInit; a different saveset on the next call clears the
	 * table.
	 */
	private String _selectedSaveset = "";
	private String _singlePath;

	/**
	 * Keys "TYPE#entry" (entry without its trailing comma) for each entry of _path; addPath
	 * refuses an entry whose key is present and removePath removes only entries whose key is
	 * present, so this list and _path must change together.
	 */
	private final List<String> pathIds = new ArrayList<>();
	/**
	 * Keys for _excludePath built the same way as pathIds and used by addExcludePath and
	 * removeExcludePath for the same duplicate checks.
	 */
	private final List<String> excludePathIds = new ArrayList<>();

	private TableScrollPane _scrollPane;
	private ToolTipSortableTable _fileTable;
	private JLabel lblPath;
	private JTextField tfPath;
	private JButton btnShow;
	private JButton btnCreateDirectory;

	/**
	 * When true, or when browsing a restore target, a typed path without a drive-letter prefix is
	 * not placed under "all/".
	 */
	private boolean _browserForDataStore;
	/**
	 * Set by each restore-wizard entry point; while true the list length limits are not enforced
	 * and selecting a row does not switch the exclude type.
	 */
	private boolean _callerIsRestoreWizard;
	/**
	 * True after filesPageInit; each mouse toggle then updates the wizard's Next button from
	 * _selectedRowCount.
	 */
	private boolean _filesPageInit;
	private boolean _singlePathTypeFile;
	/**
	 * When true each add starts from an empty include list and entries are stored without comma
	 * escaping or a trailing comma, so at most one path is held.
	 */
	private boolean _singleSelection;
	private boolean _useAsRWTargetDirectoryBrowser;
	/**
	 * Lets the vSphere saveset view run its extra column sizing only on the first build.
	 */
	private boolean autoResizeOneTime = true;
	private boolean decorateBackupCoverage;

	/**
	 * Number of checked rows, driving the wizard's Next button (3301 when positive, otherwise
	 * 3302). Counted up or down per toggle, and recomputed from the model whenever a toggle
	 * propagates to children.
	 */
	private int _selectedRowCount = 0;

	private transient AbstractRow _rootRow;
	private transient BrowserColumnCustomizer _fileTableColumnCustomizer;
	private transient BrowserMethods browserMethods;
	private transient LocalDBConns connection;

	private transient RestoreWizard _wizard;

	/**
	 * Paths of checked rows with their row type and file or directory kind, returned by
	 * getSelectedRows and getSelItems.
	 */
	private final transient SelFiles _selFiles = new SelFiles();
	private final transient SymActionListener _lSymActionListener = new SymActionListener();
	private final transient SymKeyListener _lSymKey = new SymKeyListener();
	private final transient SymMouseListener _lSymMouse = new SymMouseListener();
	private final transient SymTreeTableSelectionListener _lSymTreeTableSelectionListener = new SymTreeTableSelectionListener();
	/**
	 * Credential ids keyed by trimmed path; associateCredentials matches a row here by exact path,
	 * then by prefix, then by the empty key.
	 */
	private final transient Map<String, Long> credentialsByPathMap = new HashMap<>();

	private JLabel labelSearchInfo;
	private JLabel labelIcon;
	/**
	 * Model index of the row whose info popup is open, or -1 when none is open; a second click on
	 * the same row closes the popup.
	 */
	private int rowIdxShowingPopup = -1;
	private JTextArea view;
	private JidePopup popup;

	private JPanel buttonPanel;

	/**
	 * Builds the layout before attaching listeners, since registerListener needs the column
	 * customizer that getFileTable creates during initialize.
	 */
	public PanelBrowser() {
		initialize();
		registerListener();
	}

	/**
	 * With a south panel attached, toggles edit the include and exclude lists shown there; without
	 * one, filetable_actionPerformed records a single path instead.
	 */
	public PanelBrowser(final PanelSouth panelSouth) {
		this();
		assert panelSouth != null;
		_panelSouth = panelSouth;
	}

	/**
	 * @param browserType
	 * @param wizard
	 * @param dbConnection
	 * @param selectedRows
	 * @param pathRowsOnly
	 */
	public PanelBrowser(final BrowserType browserType, final RestoreWizard wizard, final LocalDBConns dbConnection,
			final String selectedRows, final boolean pathRowsOnly) {
		// Delegates with fileSystemRowsOnly false, so the wizard's backup type may join the
		// row-type filter.
		this(browserType, wizard, dbConnection, selectedRows, pathRowsOnly, false);
	}

	/**
	 * Configures the panel as a single-selection restore-target directory browser for the client
	 * chosen in the wizard's target combo box. If no client with a non-empty name is selected it
	 * returns after storing the wizard and connection, leaving BrowserMethods uninitialized and
	 * the table empty.
	 */
	public PanelBrowser(final BrowserType browserType, final RestoreWizard wizard, final LocalDBConns dbConnection,
			final String selectedRows, final boolean pathRowsOnly, final boolean fileSystemRowsOnly) {
		this();

		_wizard = wizard;
		connection = dbConnection;
		this.decorateBackupCoverage = DefaultsAccess.isEnableDecorateBackupCoverage(dbConnection);

		// Preselects the comma-separated rows before BrowserMethods is initialized with the same
		// string.
		initSelectedRows(selectedRows);

		Clients client = (Clients) _wizard.getTargetNodeCBModel().getSelectedItem();
		if (client == null || StringUtils.isEmpty(client.getName())) {
			return;
		}

		_useAsRWTargetDirectoryBrowser = true;
		_callerIsRestoreWizard = true;
		boolean excludeFlag = false;
		String excludeTasks = null;
		BackupType taskType = null;

		if (wizard != null && wizard.getBackupType() != null) {
			taskType = wizard.getBackupType();
		} else {
			taskType = BackupType.PATH;
		}
		boolean useSaveSetData = false;
		boolean usePreselectOfElements = false;
		BackupType rwBackupType = _wizard.getBackupType();
		// Row types to show: PATH always, plus the wizard's backup type when the files radio
		// button is not selected, unless that type is PATH or fileSystemRowsOnly is set.
		Vector<BackupType> vFilterByTaskTypes = new Vector<>();
		vFilterByTaskTypes.addElement(BackupType.PATH);
		if (_wizard.getRWComponents().getRbFiles().isSelected()) {
			if (rwBackupType == BackupType.EXCHANGE_SERVER_2007_2010) {
				if (_wizard.getSubBackupType() != null
						&& _wizard.getSubBackupType() == BackupSubType.EXCHANGE_2013) {
				}
			}
		} else {
			// For the selection of 'Directories' and 'Files' both backup types (PATH and
			// current backup type) should be displayed
			if (rwBackupType != BackupType.PATH && !fileSystemRowsOnly) {
				vFilterByTaskTypes.addElement(rwBackupType);
			}
		}

		// A task type matching the wizard's backup type whose backup command is "sbc_smdr", case
		// ignored, also brings NETWARE rows, and NSS_FILE_SYSTEM rows unless NSS is the wizard's
		// own backup type.
		boolean foundTaskType = false;
		for (TaskTypes tt : getConnection().getAccess().getTaskTypes()) {
			if (tt.getBackupType() == rwBackupType && tt.getBackupCmd() != null
					&& tt.getBackupCmd().equalsIgnoreCase("sbc_smdr")) {
				foundTaskType = true;
				break;
			}
		}
		if (foundTaskType) {
			vFilterByTaskTypes.addElement(BackupType.NETWARE);
			if (rwBackupType != BackupType.NSS_FILE_SYSTEM) {
				vFilterByTaskTypes.addElement(BackupType.NSS_FILE_SYSTEM);
			}
		}

		getBrowserMethods().init(browserType, dbConnection, excludeFlag, client, null, selectedRows, excludeTasks, null,
				_callerIsRestoreWizard, taskType, this, useSaveSetData, usePreselectOfElements, pathRowsOnly,
				vFilterByTaskTypes, _wizard);
		// Target browsing holds one path; set before initializeTable so each later selection
		// replaces the previous one in addPath.
		_singleSelection = true;
		initializeTable(client, null, dbConnection);
	}

	/**
	 * Prepares the panel as the restore wizard's file page for the chosen saveset. It resolves the
	 * client to browse, initializes BrowserMethods only when nothing is selected yet or when
	 * attaching or mounting to a VM, builds and expands the table, and finally queues a
	 * Next-button update from the selection count.
	 */
	public void filesPageInit(final RestoreWizard restoreWizard, final BrowserType browserType, final boolean clearTable,
			final Vector<String> selectedRows, boolean useSaveSetData, List<String> rootRows) {
		_wizard = restoreWizard;
		connection = restoreWizard.getServerConnection();
		if (_rootRows == null) {
			_rootRows = rootRows;
		}

		// The refresh button is hidden on the file page.
		setRefreshButtonVisible(false);
		String saveset = restoreWizard.getSaveset();
		initSelectedRows(selectedRows);

		// Clean the table immediately, to avoid displaying the content while
		// receiving the data!
		if (clearTable) {
			clearTable();
		}

		// if new savesetID choosen; clear Table
		if (saveset != null && !saveset.equals(_selectedSaveset)) {
			clearTable();
		}
		_selectedSaveset = saveset;
		Clients client = null;
		// Client priority: the attached VM client, then the data mover for VM or saveset mounts,
		// otherwise the client named in column 3 of the first row of the wizard's selected-task
		// table. A name not among the wizard's clients is looked up through the clients service in
		// VIRTUAL mode and the first match is taken; a service error leaves client null.
		if (restoreWizard.isAttachToVMFlag()) {
			client = _wizard.getClientByName(restoreWizard.getAttachedClient());
		} else if (restoreWizard.isMountToVMFlag() || restoreWizard.isMountSavesetFlag()) {
			client = _wizard.getClientByName(restoreWizard.retrieveDataMover());
		} else {
			Object clientValue = _wizard.getRestoreWizardDialog().getRWComponents().getSelectedTaskTable().getModel()
					.getValueAt(0, 3);
			String clientName = clientValue != null ? clientValue.toString() : null;
			if (StringUtils.isNotBlank(clientName)) {
				client = _wizard.getClientByName(clientName);
				if (client == null) {
					ClientsFilter filter = new ClientsFilter();
					filter.setName(clientName);
					filter.setQueryMode(QueryMode.VIRTUAL);
					List<Clients> candidates = null;
					try {
						candidates = _wizard.getDataAccess().getClientsService().find(filter);
					} catch (ServiceException e1) {
						// Should not occurred
					}
					if (CollectionUtils.isNotEmpty(candidates)) {
						client = candidates.get(0);
					}
				}
			}
		}
		// For a mount request whose options box is enabled, the client chosen there overrides the
		// one found above when it is not null.
		if ((restoreWizard.isMountToVMFlag() || restoreWizard.isMountSavesetFlag()
				|| restoreWizard.isMountExchangeFlag())
				&& restoreWizard.getRWComponents().getAdvancedMountOptionsPanel().getCbClient().isEnabled()) {
			Clients mountClient = (Clients) restoreWizard.getRWComponents().getAdvancedMountOptionsPanel().getCbClient()
					.getSelected();
			if (mountClient != null) {
				client = mountClient;
			}
		}

		_callerIsRestoreWizard = true;
		_filesPageInit = true;

		BackupType taskType = restoreWizard.getBackupType();

		// vSphere restores are browsed as PATH, so BrowserMethods builds file-system rows.
		if (BackupType.VM_WARE_VSPHERE.equals(taskType)) {
			taskType = BackupType.PATH;
		}

		// With rows already selected BrowserMethods keeps its earlier state, except that attach or
		// mount to a VM always reinitializes; a mounted saveset is browsed without saveset data.
		if (_selectedRowCount == 0 || restoreWizard.isAttachToVMFlag() || restoreWizard.isMountToVMFlag()) {
			if (restoreWizard.isMounted()) {
				useSaveSetData = false;
			}
			_selectedRowCount = getBrowserMethods().init(_wizard.getRestoreWizardDialog().getRWParent(), browserType,
					client, selectedRows, taskType, this, useSaveSetData, false);
		}
		getBrowserMethods().setSetChildNodesSelectedDependsOnParent(true);
		// Model column 16 is hidden on the file page.
		TableColumnChooser.hideColumn(getFileTable(), 16);

		// For a plain vSphere image restore the wizard's VMDK file list replaces the given root
		// rows.
		if (_wizard.getBackupType().equals(BackupType.VM_WARE_VSPHERE) && !_wizard.isPathFlag() && !_wizard.isDumpFlag()
				&& !restoreWizard.isAttachToVMFlag() && !restoreWizard.isMountToVMFlag()) {
			rootRows = _wizard.getVMDKFiles();
		}

		initializeTable(client, rootRows, connection);
		// vSphere views open fully expanded, or only one level deep for attach and mount to a VM.
		if (_wizard.getBackupType().equals(BackupType.VM_WARE_VSPHERE)) {
			if (!_wizard.isAttachToVMFlag() && !_wizard.isMountToVMFlag()) {
				getFileTableModel().expandAll();
			} else {
				getFileTableModel().expandFirstLevel();
			}
		}

		// Queued so the page update runs after the events raised while building the table.
		SwingUtilities.invokeLater(() -> _wizard.getRestoreWizardDialog().getFilesPage()
				.fireButtonEvent(_selectedRowCount > 0 ? 3301 : 3302, "NEXT"));
	}

	/**
	 * Replaces the selection with the comma-separated paths. "/a,/b" gives two entries and no
	 * last-selected row; "/a" gives one entry and makes "/a" the last-selected row. For null or an
	 * empty string the list is cleared but _selectedRowCount keeps its earlier value.
	 */
	private void initSelectedRows(final String selectedRows) {
		_selFiles.clear();
		if (selectedRows == null || selectedRows.contains(",")) {
			_lastSelectedRow = null;
		} else {
			_lastSelectedRow = selectedRows;
		}

		if (selectedRows == null || selectedRows.isEmpty()) {
			return;
		}
		StringTokenizer st = new StringTokenizer(selectedRows, ",");
		while (st.hasMoreTokens()) {
			_selFiles.addElement(st.nextToken());
		}
		_selectedRowCount = _selFiles.getSize();
	}

	/**
	 * Adds the given paths to the current selection instead of replacing it; null clears it. The
	 * count then equals the list size.
	 */
	void initSelectedRows(final List<String> selectedRows) {
		if (selectedRows != null) {
			_selFiles.addSelItems(selectedRows);
		} else {
			_selFiles.clear();
		}
		_selectedRowCount = _selFiles.getSize();
	}

	/**
	 * Removes each top-level model row by deleting index 0 as often as there were rows at the
	 * start, then resets the count. An ArrayIndexOutOfBoundsException ends the loop early without
	 * being reported.
	 */
	private void clearTable() {
		if (getFileTableModel().getRowCount() > 0) {
			try {
				int rowCount = getFileTableModel().getRowCount();
				for (int i = 0; i < rowCount; i++) {
					getFileTableModel().removeRow(0);
				}
			} catch (ArrayIndexOutOfBoundsException e) {
				// do nothing
			}
		}
		_selectedRowCount = 0;
	}

	/**
	 * Attaches the shared Sym listeners; SymActionListener tells its several sources apart by
	 * identity.
	 */
	private void registerListener() {
		getFileTable().addMouseListener(_lSymMouse);
		getFileTable().addKeyListener(_lSymKey);
		getFileTable().getSelectionModel().addListSelectionListener(_lSymTreeTableSelectionListener);
		getExpandAllMI().addActionListener(_lSymActionListener);
		getCollapseAllMI().addActionListener(_lSymActionListener);
		getRefreshMI().addActionListener(_lSymActionListener);
		getRefreshToolbarButton().addActionListener(_lSymActionListener);
		getOriginalTreeModeButton().addActionListener(_lSymActionListener);
		getFlatListModeButton().addActionListener(_lSymActionListener);

		// Saving the view stores the column layout under "browser_layout.<browser type>.<column
		// mode>" and both date formats under that id plus ".columnConfig"; hideColumns and
		// initializeTable read back the same keys.
		_fileTableColumnCustomizer.getMenuItemSaveView().addActionListener(e -> {
			String profileId = "browser_layout." + getBrowserMethods().getBrowserType() + "."
					+ _fileTableColumnCustomizer.getColumnMode();
			TablePreferences.saveTablePreferences(getFileTable(), TableTypeConstants.TableType.BROWSER_TABLE, profileId);
			SizeConverter converter = new SizeConverter();
			converter.addData("createFileDateFormat", _fileTableColumnCustomizer.getCreatedDateMenuItem());
			converter.addData("modifiedFileDateFormat", _fileTableColumnCustomizer.getModifiedDateMenuItem());
			DockingController.getProfilesManager().saveSizeTypeDisplay(profileId + ".columnConfig",
					TableTypeConstants.TableType.BROWSER_TABLE.name(), converter);
		});
	}

	private void initialize() {
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		setLayout(new BorderLayout(5, 5));
		add(getShowLocationPanel(), BorderLayout.NORTH);
		add(getTableScrollPane(), BorderLayout.CENTER);

		// labelSearchInfo and labelIcon are created inside getShowLocationPanel, so the panel must
		// be added before this point or these calls would hit null fields.
		labelSearchInfo.setText(
				"<html><body>" + I18n.get("PanelBrowser.Label.SearchInfo") + "</body></html>");
		ImageIcon icon = ImageRegistry.getInstance().getImageIcon("info", "infoHelp");
		labelIcon.setIcon(icon);
		labelIcon.setHorizontalAlignment(SwingConstants.LEADING);
	}

	/**
	 * Lays out two rows on a six-column grid whose first column is a 5-pixel spacer and whose
	 * third column takes all extra width. Row 0 holds the path label, path field, Show and Create
	 * Directory buttons; row 1 holds the info icon, the search hint and the button panel spanning
	 * the last two columns.
	 */
	public JPanel getShowLocationPanel() {
		if (showLocationPanel == null) {
			showLocationPanel = new JPanel();
			GridBagLayout gbl_showLocationPanel = new GridBagLayout();
			gbl_showLocationPanel.columnWidths = new int[] { 5, 0, 0, 0, 0, 0 };
			gbl_showLocationPanel.rowHeights = new int[] { 10, 0, 0 };
			gbl_showLocationPanel.columnWeights = new double[] { 0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE };
			gbl_showLocationPanel.rowWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
			showLocationPanel.setLayout(gbl_showLocationPanel);
			GridBagConstraints gbc_lblPath = new GridBagConstraints();
			gbc_lblPath.fill = GridBagConstraints.BOTH;
			gbc_lblPath.insets = new Insets(5, 0, 5, 5);
			gbc_lblPath.gridx = 1;
			gbc_lblPath.gridy = 0;
			showLocationPanel.add(getLblPath(), gbc_lblPath);
			GridBagConstraints gbc_tfPath = new GridBagConstraints();
			gbc_tfPath.insets = new Insets(5, 0, 5, 5);
			gbc_tfPath.fill = GridBagConstraints.BOTH;
			gbc_tfPath.gridx = 2;
			gbc_tfPath.gridy = 0;
			showLocationPanel.add(getTfPath(), gbc_tfPath);
			GridBagConstraints gbc_btnShow = new GridBagConstraints();
			gbc_btnShow.fill = GridBagConstraints.BOTH;
			gbc_btnShow.insets = new Insets(5, 0, 5, 5);
			gbc_btnShow.gridx = 3;
			gbc_btnShow.gridy = 0;
			showLocationPanel.add(getBtnShow(), gbc_btnShow);
			// The Show listener is attached here, inside the build-once block, so it is registered
			// a single time.
			btnShow.addActionListener(e -> btnShow_actionPerformed(e, getTfPath(), getBtnShow()));
			GridBagConstraints gbc_btnCreateDirectory = new GridBagConstraints();
			gbc_btnCreateDirectory.fill = GridBagConstraints.BOTH;
			gbc_btnCreateDirectory.insets = new Insets(5, 5, 5, 0);
			gbc_btnCreateDirectory.gridx = 4;
			gbc_btnCreateDirectory.gridy = 0;
			showLocationPanel.add(getBtnCreateDirectory(), gbc_btnCreateDirectory);
			GridBagConstraints gbc_labelIcon = new GridBagConstraints();
			gbc_labelIcon.insets = new Insets(0, 0, 0, 5);
			gbc_labelIcon.fill = GridBagConstraints.BOTH;
			gbc_labelIcon.gridx = 1;
			gbc_labelIcon.gridy = 1;
			showLocationPanel.add(getLabelIcon(), gbc_labelIcon);
			GridBagConstraints gbc_labelSearchInfo = new GridBagConstraints();
			gbc_labelSearchInfo.insets = new Insets(0, 0, 0, 5);
			gbc_labelSearchInfo.fill = GridBagConstraints.BOTH;
			gbc_labelSearchInfo.gridx = 2;
			gbc_labelSearchInfo.gridy = 1;
			showLocationPanel.add(getLabelSearchInfo(), gbc_labelSearchInfo);
			GridBagConstraints gbc_buttonPanel = new GridBagConstraints();
			gbc_buttonPanel.gridwidth = 2;
			gbc_buttonPanel.fill = GridBagConstraints.BOTH;
			gbc_buttonPanel.gridx = 3;
			gbc_buttonPanel.gridy = 1;
			showLocationPanel.add(getButtonPanel(), gbc_buttonPanel);
		}
		return showLocationPanel;
	}

	public JLabel getLblPath() {
		if (lblPath == null) {
			lblPath = UIFactory.createSepLabel(I18n.get("Label.Path"));
		}
		return lblPath;
	}

	public JTextField getTfPath() {
		if (tfPath == null) {
			tfPath = UIFactory.createJTextField();
		}
		return tfPath;
	}

	public JButton getBtnShow() {
		if (btnShow == null) {
			btnShow = UIFactory.createJButton(I18n.get("Button.ShowPath"));
		}
		return btnShow;
	}

	public JButton getBtnCreateDirectory() {
		if (btnCreateDirectory == null) {
			btnCreateDirectory = UIFactory.createJButton(I18n.get("Button.CreateDirectory"));
			btnCreateDirectory.setVisible(false);
		}
		return btnCreateDirectory;
	}

	/**
	 * Locates a typed path in the tree. The field, button and cursor are set to a busy state on
	 * the caller's thread; the worker normalizes and splits the text, finds the root child
	 * matching the first segment and lets visitChildren descend through the rest; done() restores
	 * the controls.
	 */
	protected void btnShow_actionPerformed(final ActionEvent e, final JTextField tfPath, final JButton btnShow) {
		assert tfPath != null;
		assert btnShow != null;

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		tfPath.setEnabled(false);
		btnShow.setEnabled(false);
		final String originalPath = tfPath.getText();
		SwingWorker<?, ?> worker = new SwingWorker<Object, Void>() {
			@Override
			protected Object doInBackground() throws Exception {
				String path = originalPath;
				if (StringUtils.isNotBlank(path)) {
					// UNC form: "\\srv\share\dir" becomes "NETWORK:srv\share\dir", then
					// "NETWORK:srv/share/dir" once backslashes turn into slashes.
					if (Strings.CS.startsWith(path, "\\\\")) {
						path = "NETWORK:" + Strings.CS.removeStart(path, "\\\\");
					}

					if (Strings.CS.startsWith(path, "//")) {
						path = "NETWORK:" + Strings.CS.removeStart(path, "//");
					}

					path = Strings.CS.replace(path, "\\", "/");

					// A path with no colon or a one-letter drive, such as "C:/Users" or "/home/x",
					// goes under "all/" unless browsing a restore target or data store; "/home/x"
					// becomes "all//home/x", and split drops the empty segment.
					int idx = Strings.CS.indexOf(path, ":");
					if (!_useAsRWTargetDirectoryBrowser && !_browserForDataStore && (idx < 0 || idx == 1)) {
						path = "all/" + path;
					}

					// Other prefixes get a slash after the colon so the prefix becomes its own
					// segment: "NETWORK:srv/share" becomes "NETWORK:/srv/share" and splits into
					// "NETWORK:", "srv" and "share".
					if (!Strings.CS.startsWith(path, "all/") && idx > 1) {
						path = StringUtils.left(path, idx) + ":/" + (StringUtils.length(path) > idx + 1
								? StringUtils.substring(path, idx + 1) : "");
					}

					String[] segments = StringUtils.split(path, "/");
					if (segments == null || segments.length == 0) {
						return null;
					}
					assert segments.length > 0;
					String firstSegment = segments[0];

					RootRow rootRow = null;
					ToolTipSortableTable table = getFileTable();
					// The first RootRow in the table is expanded if needed so its children exist
					// for matching.
					if (table != null && table.getRowCount() > 0) {
						for (int i = 0; i < table.getRowCount(); i++) {
							Row row = table.getRowAt(i);
							if (row instanceof RootRow) {
								rootRow = (RootRow) row;
								if (!rootRow.isExpanded()) {
									table.expandRow(table.getRowIndex(rootRow), true);
								}
								break;
							}
						}
					}

					ParentRow parentRow = null;
					if (rootRow != null && rootRow.getChildrenCount() > 0) {
						for (int i = 0; i < rootRow.getChildrenCount(); i++) {
							Object row = rootRow.getChildAt(i);
							if (row instanceof ParentRow) {
								ParentRow r = (ParentRow) row;
								// "all" maps to the PathRow named with the localized
								// all-local-file-systems label or "/"; any other first segment
								// must equal a child's name under the client's case rule.
								if (PanelBrowser.this.doStringEquals(firstSegment, "all")) {
									if (r instanceof PathRow && (doStringEquals(r.getName(),
											I18n.get("BrowserMethods.Label.AllLocalFileSystems"))
											|| PanelBrowser.this.doStringEquals(r.getName(), "/"))) {
										parentRow = r;
										break;
									}
								} else if (PanelBrowser.this.doStringEquals(firstSegment, r.getName())) {
									parentRow = r;
									break;
								}

							}
						}
						if (parentRow != null) {
							// A single segment selects the matched row itself; longer paths
							// descend starting at segment index 1.
							if (segments.length > 1) {
								PanelBrowser.this.visitChildren(table, parentRow, segments, 1);
							} else {
								table.clearSelection();
								table.addSelectedRow(parentRow);
							}
						}
					}
				}
				return null;
			}

			@Override
			protected void done() {
				btnShow.setEnabled(true);
				tfPath.setEnabled(true);
				PanelBrowser.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		};
		worker.execute();
	}

	/**
	 * Expands parentRow, rebuilds the path up to segments[idx] and selects or descends into the
	 * child whose getPath equals it. Recursion stops at the last segment, where the match is
	 * selected, or when no child matches.
	 */
	private void visitChildren(final ToolTipSortableTable table, final ParentRow parentRow, final String[] segments,
			final int idx) {
		assert table != null;
		assert parentRow != null;
		assert segments != null;
		assert idx > 0;

		if (!parentRow.isExpanded()) {
			// Expanding a network root here would otherwise ask for credentials in the middle of
			// the walk.
			if (parentRow instanceof NetworkRootRow) {
				((NetworkRootRow) parentRow).setCredentialsDialogDoNotShowAgain(true);
			}
			table.expandRow(table.getRowIndex(parentRow), true);
		}

		// get the current segment
		String segment = segments[idx];

		ParentRow row = null;
		// For "all","C:","Users" the joined path is "C:" at idx 1 and "C:/Users" at idx 2, with
		// "all" left out. For "NETWORK:","srv" the join "NETWORK:/srv" has two or more characters
		// before ":/" and becomes "NETWORK:srv"; "C:/x" keeps its slash because its prefix is one
		// letter.
		List<String> pathSegments = new ArrayList<>();
		for (int i = 0; i <= idx; i++) {
			String name = segments[i];
			if (!Strings.CS.equalsAny(name, "all")) {
				pathSegments.add(name);
			}
		}

		String path = Joiner.on('/').join(pathSegments);
		if (StringUtils.isNotBlank(path) && path.matches("^[^:/]{2,}:/.*")) {
			path = Strings.CS.replace(path, ":/", ":");
		}

		// On Unix clients a leading slash is added, so "home" becomes "/home".
		if (getBrowserMethods() != null && getBrowserMethods().isUnixOsFlag()
				&& !Strings.CS.startsWith(path, "/")) {
			path = "/" + path;
		}

		if (parentRow.getChildrenCount() > 0) {
			for (int i = 0; i < parentRow.getChildrenCount(); i++) {
				Object child = parentRow.getChildAt(i);
				if (child instanceof ParentRow) {
					ParentRow r = (ParentRow) child;
					boolean matches = this.doStringEquals(path, r.getPath());
					if (matches) {
						row = r;
						break;
					}
				}
			}

			if (row != null) {
				if (segments.length > idx + 1) {
					visitChildren(table, row, segments, idx + 1);
				} else {
					table.clearSelection();
					table.addSelectedRow(row);
				}
			}
		}

		// An unmatched network segment is added as a NetworkRow with type "dH" at idx 1, "dm" at
		// idx 2 and "d_" deeper. If segments remain, it waits two seconds and tries the same idx
		// again against the children that now include the new row.
		if (row == null && Strings.CS.equals("NETWORK:", segments[0]) && idx > 0) {
			String type = "dH";
			if (idx == 2) {
				type = "dm";
			} else if (idx > 2) {
				type = "d_";
			}
			NetworkRow r = new NetworkRow(getBrowserMethods(), segment, type, null, null, null, null, path,
							"\""+"NETWORK:" + segment + "\" " + type + " - - - - 0 - ,");
			assert r != null;
			getFileTableModel().addRow(parentRow, r);
			table.expandRow(table.getRowIndex(parentRow), true);
			if (segments.length - 1 > idx) {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					//Do noting
				}
				visitChildren(table, parentRow, segments, idx);
			}
		}
	}

	/**
	 * Case rule comes from BrowserMethods, falling back to case-sensitive when none is set.
	 */
	private boolean doStringEquals(final String s1, final String s2) {
		boolean caseSensitve = getBrowserMethods() == null || getBrowserMethods().isCaseSensitive();
		return caseSensitve ? Strings.CS.equals(s1, s2) : Strings.CI.equals(s1, s2);
	}

	/**
	 * This method initializes the table scroll pane
	 *
	 * @return com.jidesoft.grid.TableScrollPane
	 */
	public TableScrollPane getTableScrollPane() {
		if (_scrollPane == null) {
			_scrollPane = UIFactory.createTableScrollPane();
			_scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			_scrollPane.setViewportView(getFileTable());
		}
		return _scrollPane;
	}

	/**
	 * Builds the tree table once: a sortable wrapper over BrowserModel sorted ascending on column
	 * 0, the column customizer in the header menu, minimum widths, type-ahead search and a click
	 * handler for the info popup. The customizer is created here, so getFileTableColumnCustomizer
	 * returns null until the table is first requested.
	 */
	public ToolTipSortableTable getFileTable() {
		if (_fileTable == null) {
			BrowserModel model = getFileTableModel();
			SortableTreeTableModel<?> sortableModel = new SortableTreeTableModel<>(model);
			sortableModel.setDefaultSortableOption(255);
			sortableModel.setSortableOption(0, 255);
			sortableModel.setColumnComparatorContextProvider(model);
			List<ISortableTableModel.SortItem> sortingColumns = new ArrayList<>();
			sortingColumns.add(new ISortableTableModel.SortItem(0, true));
			sortableModel.setSortingColumns(sortingColumns);

			_fileTable = new ToolTipSortableTable(sortableModel);

			TableHeaderPopupMenuInstaller installer = new TableHeaderPopupMenuInstaller(_fileTable);
			installer.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
			_fileTableColumnCustomizer = new BrowserColumnCustomizer(getBrowserMethods(), _fileTable, getFileTableModel());
			installer.addTableHeaderPopupMenuCustomizer(_fileTableColumnCustomizer);

			_fileTable.setSortable(true);
			_fileTable.setSortingEnabled(true);
			_fileTable.setExpandAllAllowed(true);
			_fileTable.setShowTreeLines(false);
			_fileTable.setShowGrid(false);
			_fileTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			_fileTable.setSelectRowWhenToggling(false);
			_fileTable.setShowHorizontalLines(false);
			_fileTable.setShowVerticalLines(false);
			_fileTable.setShowLeafNodeTreeLines(true);

			_fileTable.getColumnModel().getColumn(0).setMinWidth(300);
			_fileTable.getColumnModel().getColumn(1).setMinWidth(80);
			_fileTable.getColumnModel().getColumn(3).setMinWidth(80);
			_fileTable.getColumnModel().getColumn(4).setMinWidth(80);
			_fileTable.getColumnModel().getColumn(5).setMinWidth(80);
			_fileTable.getColumnModel().getColumn(16).setMinWidth(300);

			// Type-ahead search matches ParentRow names rather than the default string form of the
			// row.
			TreeTableSearchable searchable = new TreeTableSearchable(_fileTable) {
				@Override
				protected String convertElementToString(Object item) {
					if (item instanceof ParentRow) {
						return ((ParentRow) item).getName();
					}
					return super.convertElementToString(item);
				}
			};
			searchable.setMainIndex(0);

			_fileTable.addMouseListener(new MouseAdapter() {
				public void mouseClicked(final MouseEvent e) {
					if (e == null || e.getPoint() == null) {
						return;
					}

					int rowIdx = _fileTable.convertRowIndexToModel(_fileTable.rowAtPoint(e.getPoint()));
					int columnIdx = _fileTable.convertColumnIndexToModel(_fileTable.columnAtPoint(e.getPoint()));
					// Clicks on model column 17 toggle the info popup: the row whose popup is open
					// closes it, another row closes the old popup and opens one for itself; a
					// click in any other column closes it.
					if (columnIdx == 17) {
						if (popup != null && rowIdxShowingPopup != -1 && rowIdxShowingPopup != rowIdx) {
							popup.hidePopup();
							rowIdxShowingPopup = -1;
						}
						if (popup != null && rowIdxShowingPopup != -1 && rowIdxShowingPopup == rowIdx) {
							popup.hidePopup();
							rowIdxShowingPopup = -1;
							return;
						}

						Row row = _fileTable.getRowAt(rowIdx);
						if (row instanceof AbstractRow) {
							AbstractRow r = (AbstractRow) row;
							rowIdxShowingPopup = rowIdx;

							// The text area and popup are built on first use and reused for later
							// rows.
							if (view == null && popup == null) {// init popup
								view = UIFactory.createJTextArea();
								view.setEditable(false);
								view.setFont(UIManager.getFont("Sesam.Font.monospacedFont"));

								popup = new JidePopup();
								popup.getLayeredPane().setBorder(null);
								popup.setMovable(true);
								popup.getContentPane().setLayout(new BorderLayout());
								popup.getContentPane().add(new JScrollPane(view));
								popup.setDefaultFocusComponent(view);
								popup.setResizable(true);
								popup.setMovable(true);

								// Sized 300 pixels wide and eight tree rows high.
								popup.setPreferredPopupSize(
										new Dimension(300, 8 * FontUtils.calculateTreeRowHeight().intValue()));
							}

							assert view != null;
							assert popup != null;

							StringBuilder sb = new StringBuilder();

							// Writes sorted "key = value" lines with keys padded to the longest
							// key: keys "os" and "size" give "os   = ..." and "size = ...". Blank
							// values and the "apitype" key are left out, braces and brackets are
							// stripped from values, and the padding width also counts keys that
							// are left out.
							final List<LisInfoKeyValuePair> pairs = new ArrayList<>(r.getLisInfo().getKeyValuePairs());
							if (CollectionUtils.isNotEmpty(pairs)) {
								Collections.sort(pairs, LisInfoKeyValuePair.sorter());

								OptionalInt maxLength = pairs.stream().mapToInt(k -> StringUtils.length(k.getKey()))
										.max();

								pairs.stream().filter(k -> StringUtils.isNotBlank(k.getValue()))
										.filter(k -> !Strings.CS.equalsAny(k.getKey(), "apitype"))
										.forEach(k -> sb.append(k.getKey())
												.append(maxLength.isPresent()
														? StringUtils.repeat(" ",
																maxLength.getAsInt() - StringUtils.length(k.getKey()))
														: "")
												.append(" = ")
												.append(StringUtils
														.trim(RegExUtils.removePattern(k.getValue(), "\\{|\\[|\\]|\\}")))
												.append("\n"));
							}
							view.setText(StringUtils.trim(sb.toString()));
							view.setCaretPosition(0);

							Point p = new Point(e.getPoint());
							SwingUtilities.convertPointToScreen(p, (Component) e.getSource());

							// The popup is centred horizontally on the click and placed half a row
							// below it, in screen coordinates.
							popup.showPopup(
									Double.valueOf(
											p.x - popup.getPreferredPopupSize().getWidth() / 2.0).intValue(),
									Double.valueOf(p.y + (FontUtils.calculateTreeRowHeight().intValue() / 2))
											.intValue(),
									(Component) e.getSource());
						}
					} else {
						if (popup != null) {
							popup.hidePopup();
							rowIdxShowingPopup = -1;
						}
					}
				};
			});
		}
		return _fileTable;
	}

	/**
	 * decorateBackupCoverage is read only when the model is first created.
	 */
	public BrowserModel getFileTableModel() {
		if (_fileTableModel == null) {
			_fileTableModel = new BrowserModel(this.decorateBackupCoverage);
		}
		return _fileTableModel;
	}

	public final BrowserColumnCustomizer getFileTableColumnCustomizer() {
		return _fileTableColumnCustomizer;
	}

	/**
	 * Does nothing until the table exists. Applies the default hidden columns for browserType;
	 * then, if the user saved visible columns for the profile id built from BrowserMethods' own
	 * browser type, that layout and its saved date formats replace the defaults.
	 */
	public final void hideColumns(final BrowserType browserType) {
		assert browserType != null;
		if (_fileTable == null) {
			return;
		}

		int[] hiddenColumns = _fileTableColumnCustomizer.getDefaultHiddenColumns(browserType);
		if (hiddenColumns != null && hiddenColumns.length > 0) {
			TableColumnChooser.hideColumns(_fileTable, hiddenColumns);
		}

		String profileId = "browser_layout." + getBrowserMethods().getBrowserType() + "."
				+ _fileTableColumnCustomizer.getColumnMode();
		if (StringUtils.isNotBlank(TablePreferences.getUsersVisibleColumns(profileId,
				TableTypeConstants.TableType.BROWSER_TABLE))) {
			TablePreferences.setTablePreferences(getFileTable(), TableTypeConstants.TableType.BROWSER_TABLE, profileId);

			SizeConverter converter = DockingController.getProfilesManager()
					.getSizeTypeDisplay(profileId + ".columnConfig", TableTypeConstants.TableType.BROWSER_TABLE.name());
			if (converter != null) {
				String value = converter.getData("createFileDateFormat");
				if (StringUtils.isNotBlank(value)) {
					_fileTableColumnCustomizer.selectCreatedDateMenuItem(value);
				}

				value = converter.getData("modifiedFileDateFormat");
				if (StringUtils.isNotBlank(value)) {
					_fileTableColumnCustomizer.selectModifiedDateMenuItem(value);
				}
			}
		}
	}

	/**
	 * This method initializes the BrowserTableModel Table.
	 */
	public void initializeTable(final Clients host, final List<String> customRows, final LocalDBConns connection) {
		// Builds or rebuilds the rows under a new RootRow for host, loading customRows through
		// BrowserMethods when given.
		this.host = host;
		// A non-empty model means a rebuild: the old rows are cleared with the model in adjusting
		// mode and one data-changed event is fired at the end, instead of loading preferences
		// again.
		boolean isRefreshMode = getFileTableModel().getRowCount() > 0;

		if (_taskType == null || BackupType.NONE.equals(_taskType)) {
			_taskType = getBrowserMethods().getTaskType();
		}
		// vCenter and ESX hosts get the tree and flat view toggles; the flat list starts selected
		// when the stored vSphere default says so.
		if (host != null
				&& (VmServerType.V_CENTER.equals(host.getVmServerType())
						|| VmServerType.ESX_SERVER.equals(host.getVmServerType())
						|| OperatingSystemType.ESX_SERVER.equals(host.getOperatingSystemType()))) {
			getOriginalTreeModeButton().setVisible(true);
			getFlatListModeButton().setVisible(true);
			if (DefaultsAccess.isBrowseVsphereForceDefaultViewType(getConnection())) {
				getFlatListModeButton().setSelected(true);
			}
		}

		// Path lookup controls are hidden for hosts accessed in PROXY mode.
		if (host != null && AccessMode.PROXY.equals(host.getAccessmode())) {
			getLblPath().setVisible(false);
			getTfPath().setVisible(false);
			getBtnShow().setVisible(false);
		}

		// First build: restores the saved column layout, sets size units from the server default
		// and sets date formats from the saved column config, using the server default for any
		// blank value. With no saved column config the date items are left unchanged.
		if (!isRefreshMode) {
			//preference

			String profileId = "browser_layout." + getBrowserMethods().getBrowserType() + "."
					+ _fileTableColumnCustomizer.getColumnMode();
			TablePreferences.setTablePreferences(getFileTable(), TableTypeConstants.TableType.BROWSER_TABLE, profileId);

			//size type
			String defaultDataSize = DefaultsAccess.getDefaultDataSize(connection);
			_fileTableColumnCustomizer.selectUsedSizeMenuItem(defaultDataSize);
			_fileTableColumnCustomizer.selectFreeSpaceMenuItem(defaultDataSize);

			//date format
			String defaultDateFormat = DefaultsAccess.getDefaultDateFormat(connection);
			SizeConverter converter = DockingController.getProfilesManager()
					.getSizeTypeDisplay(profileId + ".columnConfig", TableTypeConstants.TableType.BROWSER_TABLE.name());
			if (converter != null) {
				String value = converter.getData("createFileDateFormat");
				_fileTableColumnCustomizer
						.selectCreatedDateMenuItem(StringUtils.isNotBlank(value) ? value : defaultDateFormat);

				value = converter.getData("modifiedFileDateFormat");
				_fileTableColumnCustomizer
						.selectModifiedDateMenuItem(StringUtils.isNotBlank(value) ? value : defaultDateFormat);
			}
		} else {
			getFileTableModel().setAdjusting(true);
			getFileTableModel().clear();
		}

		_rootRow = new RootRow(getBrowserMethods(), host != null ? host.getName() : "");

		// The root gets a checkbox only in a wizard, outside target browsing and without custom
		// rows; Exchange 2007/2010 and NSS roots then stay unselectable.
		if (_wizard != null && !_useAsRWTargetDirectoryBrowser
				&& (customRows == null || customRows.size() <= 0)) {
			_rootRow.setCheckBoxEnabled(true);
			if (_taskType == BackupType.EXCHANGE_SERVER_2007_2010) {
				_rootRow.setSelectable(false);
			} else {
				_rootRow.setSelectable((_taskType != BackupType.NSS_FILE_SYSTEM));
			}
		} else {
			_rootRow.setCheckBoxEnabled(false);
		}


		// Path lookup is disabled while rows are built and re-enabled in the finally block even if
		// loading throws.
		getTfPath().setEnabled(false);
		getBtnShow().setEnabled(false);

		try {
			getFileTableModel().addRow(_rootRow);

			// vSphere saveset restore: for a mount or attach the custom rows go under the root,
			// one level open. Otherwise a VirtualMachineRow named after the last "/" segment of
			// the task source, e.g. "dc/esx1/vm01" giving "vm01", holds the custom rows and
			// everything is expanded.
			if (_wizard != null && BackupType.VM_WARE_VSPHERE.equals(_wizard.getBackupType())
					&& BrowserType.RESTORE_SAVESET_BROWSER.equals(getBrowserMethods().getBrowserType())) {
				if (_wizard.isMounted() || _wizard.isAttachToVMFlag() || _wizard.isMountToVMFlag()) {
					if (customRows != null) {
						getBrowserMethods().initBrowserModel(_rootRow, customRows);
					}
					getFileTableModel().expandFirstLevel();

				} else {
					String vm = _wizard.getTask().getSource()
							.substring(_wizard.getTask().getSource().lastIndexOf("/") + 1);
					VirtualMachineRow vmRow = new VirtualMachineRow(browserMethods, vm, "_f", null, null, null, null,
							null, vm/* modPath */, vm/* drive */, null);

					_rootRow.addChild(vmRow);

					if (customRows != null) {
						getBrowserMethods().initBrowserModel(vmRow, customRows);
					}

					getFileTableModel().expandAll();
				}

				hideColumns(BrowserType.VMDK_BROWSER);
				// Extra sizing runs once per panel, after pending events, and widens column 0 to
				// the table width.
				if (autoResizeOneTime) {
					SwingUtilities.invokeLater(() -> {
						TableUtils.autoResizeAllColumns(getFileTable());
						getFileTable().getColumnModel().getColumn(0).setPreferredWidth(getFileTable().getWidth());
						autoResizeOneTime = false;
						TableUtils.autoResizeAllRows(getFileTable());
					});
				}

			} else {
				if (customRows != null) {
					getBrowserMethods().initBrowserModel(_rootRow, customRows);
				}
				getFileTableModel().expandFirstLevel();
			}
		} finally {
			getTfPath().setEnabled(true);
			getBtnShow().setEnabled(true);
		}
		if (isRefreshMode) {
			getFileTableModel().setAdjusting(false);
			getFileTableModel().fireTableDataChanged();
		}

		// Runs after pending events so the new rows are measured.
		SwingUtilities.invokeLater(() -> {
			TableUtils.autoResizeAllRows(_fileTable);
			TableUtils.autoResizeAllColumns(_fileTable);
			invalidate();
			repaint();
		});
	}

	private void setRefreshButtonVisible(final boolean visible) {
		getRefreshToolbarButton().setVisible(visible);
	}

	/**
	 * Updates _path for one toggled row and, when a partly checked directory is unchecked, drops
	 * its descendants too.
	 */
	public void refillPathTextFieldNew(final AbstractRow row, final String path, final BackupType taskType,
			final boolean selected, final boolean subSelectedBefore, final boolean singleSelection) {
		if (_taskType == null || BackupType.NONE.equals(_taskType)) {
			_taskType = getBrowserMethods().getTaskType();
		}
		if (_taskType == null || BackupType.NONE.equals(_taskType)) {
			_taskType = row.getBackupType();
		}

		// reset path parameter if other tasktype selected
		if (taskType == _taskType) {
			_path = getSelectedPathesFromPanelSouth();
		} else {
			if (selected) {
				_path = "";
				_excludePath = "";
				pathIds.clear();
				excludePathIds.clear();
				getBrowserMethods().setSelectedRows(null);
				getBrowserMethods().setSelectedExcludeRows(null);
				_taskType = taskType;
			}
		}

		// if backupsystem-row preferredSaveSet selected: reset path
		if (row instanceof BareSystemRecoveryRootRow && selected) {
			_path = "";
			_excludePath = "";
			pathIds.clear();
			excludePathIds.clear();
			getBrowserMethods().setSelectedRows(null);
			getBrowserMethods().setSelectedExcludeRows(null);
			_taskType = taskType;
		}

		// auto-reselect preferredSaveSet if possible (WIN-BSR or
		// WIN-BSI)
		if (row instanceof BareSystemRecoveryRow && selected) {
			if (removePath("BSR_Windows", taskType, singleSelection)) {
				if (!Strings.CS.contains(row.getRawData(), ", active,")) {
					List<?> children = row.getParent().getChildren();
					if (children != null) {
						for (Object child : children) {
							if (child instanceof AbstractRow) {
								AbstractRow candidate = (AbstractRow) child;
								if (Strings.CS.contains(candidate.getRawData(), ", active,")) {
									addPath(candidate, candidate.getModPath(), taskType, singleSelection);
									candidate.setSubSelected(false);
									candidate.setSelected(true);
									break;
								}
							}
						}
					}
				}
			}
		}

		if (selected) {
			addPath(row, path, taskType, singleSelection);
		} else {
			removePath(path, taskType, singleSelection);
		}

		// With path "/data" the prefix "/data/" removes "/data/a" and "/data/a/b" from the list
		// and from the selected files, but not "/database".
		if (subSelectedBefore && !selected) {
			//remove all childs from path-list
			String p = StringUtils.appendIfMissing(path, "/");
			List<String> candidates = new ArrayList<>();
			BrowserMethods.fillVectorWithSelectedRows(false, getSelectedPathesFromPanelSouth(), null, candidates);
			for (String candidate : candidates) {
				boolean startsWith = getBrowserMethods().isCaseSensitive() ? Strings.CS.startsWith(candidate, p)
						: Strings.CI.startsWith(candidate, p);
				if (startsWith) {
					removePath(candidate, taskType, singleSelection);
					if (getSelItems().contains(candidate)) {
						getSelItems().removeElement(candidate);
					}
				}
			}
		}
	}

	/**
	 * Exclude counterpart of refillPathTextFieldNew. A type change restarts the exclude list
	 * empty, except a move from PATH_ALL to PATH, which keeps the south panel text; the type is
	 * adopted in either case.
	 */
	public void refillExcludeTextFieldNew(final AbstractRow row, final String path, final BackupType taskType,
			final boolean isSelected, final boolean isSingleSelection) {
		if (_taskType == null) {
			_taskType = getBrowserMethods().getTaskType();
		}

		/**
		 * if backuptasktype is different: reset paths or if
		 * PATH_ALL<>PATH
		 */
		if (_taskType != taskType && !(_taskType == BackupType.PATH_ALL && taskType == BackupType.PATH)) {
			_excludePath = "";
		} else {
			_excludePath = getExcludePathesFromPanelSouth();
		}

		_taskType = taskType;

		if (isSelected) {
			addExcludePath(row, path, taskType, isSingleSelection);
		} else {
			removeExcludePath(path, taskType, isSingleSelection, row.isFile());
		}
	}

	public String getSinglePath() {
		return _singlePath;
	}

	public void setSinglePath(final String path) {
		_singlePath = path;
	}

	// getTaskTypeOfSinglePath
	public BackupType getTaskTypeOfSinglePath() {
		return _taskTypeOfsinglePath;
	}

	public int getSelectedRowCount() {
		return _selectedRowCount;
	}

	/**
	 * Empty without a south panel or when the field returns null.
	 */
	private String getSelectedPathesFromPanelSouth() {
		if (_panelSouth == null) {
			return "";
		}
		return _panelSouth.getTfSelectedPaths().getText() == null ? "" : _panelSouth.getTfSelectedPaths().getText();
	}

	private String getExcludePathesFromPanelSouth() {
		if (_panelSouth == null) {
			return "";
		}
		return _panelSouth.getTfExcludePathes().getText() == null ? "" : _panelSouth.getTfExcludePathes().getText();
	}

	/**
	 * Unchecks each row the table currently lists, directly and without selection logic; rows
	 * inside collapsed branches are not visited.
	 */
	public void selectAllRows(final boolean selected) {
		for (int i = 0; i < getFileTable().getRowCount(); i++) {
			AbstractRow abstractRow = (AbstractRow) getFileTable().getRowAt(i);
			if (abstractRow.isSelected()) {
				abstractRow.setSelectedWithoutLogic(false);
			}
			if (abstractRow.isSubSelected()) {
				abstractRow.setSubSelected(false);
			}
		}
	}

	// It should be checked, whether '/ABC/DEF' and '/ABC/DEFGH' are both selected
	private void addPath(final AbstractRow row, final String path, final BackupType taskType,
			final boolean singleSelection) {
		// In single selection the list is emptied first, so the new entry replaces the old one.
		if (singleSelection || _singleSelection) {
			_path = "";
			pathIds.clear();
		}
		String modpath = convertPath(path, taskType, singleSelection);
		String id = taskType.toString() + "#" + Strings.CS.removeEnd(modpath, ",");
		// Appended only if no whole entry already matches and its key is new, so "/data," is never
		// added twice. Outside the restore wizard a result longer than
		// PanelSouth.MAX_SOURCE_LENGTH shows an error, unchecks the row and returns before
		// refreshing the south panel.
		if (_path.equals(removeEntry(_path, modpath)) && !pathIds.contains(id)) {
			String newPath = _path + modpath;
			if (!_callerIsRestoreWizard && newPath.length() > PanelSouth.MAX_SOURCE_LENGTH) {
				JXOptionPane.showMessageDialog(this,
						I18n.get("PanelBrowser.Message.StringTooLong", 0),
						I18n.get("Common.Title.Error"), JOptionPane.ERROR_MESSAGE);
				row.setSelected(false);
				return;
			}

			_path = _path + modpath;
			pathIds.add(id);
		}
		refreshPanelSouth();
	}

	//return value - indicates whether a path was removed during function
	private boolean removePath(final String path, final BackupType taskType, final boolean singleSelection) {
		// Single selection empties the list and reports a removal even if it was already empty;
		// otherwise only an entry with a known key is removed.
		boolean removed = false;
		if (singleSelection) {
			_path = "";
			pathIds.clear();
			removed = true;
		} else {
			String modpath = convertPath(path, taskType, singleSelection);
			String id = taskType.toString() + "#" + Strings.CS.removeEnd(modpath, ",");
			if (pathIds.contains(id)) {
				// Every whole entry with this text goes, not the same text at the end of a longer entry.
				_path = removeEntry(_path, modpath);
				pathIds.remove(id);
				removed = true;
			}
		}
		refreshPanelSouth();
		return removed;
	}

	/**
	 * Under REGEXP a directory already stored in its "/$" form is removed first: for "\./tmp$,"
	 * the stored "\./tmp/$," goes. Then the duplicate rules of addPath apply, and exceeding
	 * PanelSouth.MAX_EXCLUDE_LENGTH outside the wizard clears the row's exclude mark.
	 */
	private void addExcludePath(final AbstractRow row, final String path, final BackupType taskType,
			final boolean isSingleSelection) {
		String modpath = convertExcludePath(path, taskType, isSingleSelection, row.isFile());
		String id = taskType.toString() + "#" + Strings.CS.removeEnd(modpath, ",");
		// an already excluded regex directory with a trailing '/' is replaced
		if (ExcludeType.REGEXP.equals(getExcludeType())) {
			String replaced = Strings.CS.replace(modpath, "$,", "/$,");
			if (Strings.CS.contains(_excludePath, replaced)) {
				_excludePath = removeEntry(_excludePath, replaced);
				excludePathIds.remove(taskType.toString() + "#" + Strings.CS.removeEnd(replaced, ","));
			}
		}
		if (_excludePath.equals(removeEntry(_excludePath, modpath)) && !excludePathIds.contains(id)) {
			String newPath = _excludePath + modpath;
			if (!_callerIsRestoreWizard && newPath.length() > PanelSouth.MAX_EXCLUDE_LENGTH) {
				JXOptionPane.showMessageDialog(this,
						I18n.get("PanelBrowser.Message.StringTooLong", 1),
						I18n.get("Common.Title.Error"), JOptionPane.ERROR_MESSAGE);
				row.setExclude(false);
				return;
			}

			_excludePath = _excludePath + modpath;
			excludePathIds.add(id);
		}
		refreshPanelSouth();
	}

	/**
	 * If the converted entry has no known key, a directory under REGEXP may still be stored in its
	 * "/$" form, and that form is removed instead.
	 */
	private void removeExcludePath(final String path, final BackupType taskType, final boolean isSingleSelection,
			final boolean isFile) {
		String modpath = convertExcludePath(path, taskType, isSingleSelection, isFile);
		String id = taskType.toString() + "#" + Strings.CS.removeEnd(modpath, ",");
		if (excludePathIds.contains(id)) {
			_excludePath = removeEntry(_excludePath, modpath);
			excludePathIds.remove(id);
		} else if (!isFile) {
			// remove a regex directory with a trailing '/'
			if (ExcludeType.REGEXP.equals(getExcludeType())) {
				String replaced = Strings.CS.replace(modpath, "$,", "/$,");
				if (Strings.CS.contains(_excludePath, replaced)) {
					_excludePath = removeEntry(_excludePath, replaced);
					excludePathIds.remove(taskType.toString() + "#" + Strings.CS.removeEnd(replaced, ","));
				}
			}
		}
		refreshPanelSouth();
	}

	/**
	 * Removes each whole entry of the comma-terminated list (an entry starts the list or follows an
	 * unescaped ","); an entry without the "," is removed as text.
	 */
	private static String removeEntry(String list, final String entry) {
		// Without a trailing comma there is no entry boundary to check, so every occurrence is cut
		// out.
		if (!Strings.CS.endsWith(entry, ",")) {
			return list.replace(entry, "");
		}
		int from = 0;
		int idx;
		// For list "a,b,ab," and entry "b," the match at index 2 follows "," and is removed,
		// giving "a,ab,"; the next match at index 3 follows "a" and stays. A match preceded by
		// "\," belongs to an escaped comma and also stays.
		while ((idx = list.indexOf(entry, from)) >= 0) {
			if (idx == 0 || list.charAt(idx - 1) == ',' && (idx < 2 || list.charAt(idx - 2) != '\\')) {
				list = list.substring(0, idx) + list.substring(idx + entry.length());
				// The search resumes at the same index because the text after the removed entry
				// has moved into that position.
				from = idx;
			} else {
				from = idx + 1;
			}
		}
		return list;
	}

	/**
	 * Without a south panel the lists are only kept in this object.
	 */
	private void refreshPanelSouth() {
		if (_panelSouth != null) {
			_panelSouth.getTfSelectedPaths().setText(_path);
			_panelSouth.getTfExcludePathes().setText(_excludePath);
		}

	}

	/**
	 * Escapes commas so a path is not split at them in the list: "a,b" becomes "a\,b".
	 */
	private String normalizePath(String path) {
		assert path != null;

		// replace "," by "\,"
		if (path.contains(",")) {
			path = path.replace(",", "\\,");
		}

		return path;
	}

	/**
	 * Turns a row path into an include entry. GROUPWISE and IFOLDER paths pass unchanged;
	 * otherwise repeated slashes collapse except in URLs, WINDOWS paths starting with "/Volume{"
	 * lose the leading slash for PATH, NetWare ":/" becomes ":", and in multi-selection mode
	 * commas are escaped and one is appended. "/data//x,y" becomes "/data/x\,y,".
	 */
	private String convertPath(String path, final BackupType taskType, final boolean singleSelection) {
		assert path != null;

		if (taskType == BackupType.GROUPWISE || taskType == BackupType.IFOLDER) {
			return path;
		} // end of if (taskType == BackupType.GROUPWISE)

		// "//http:" and "//https:" prefixes are rebuilt into URL form, and URLs skip the slash
		// collapsing so "://" survives.
		if (path.startsWith("//http:")) {
			path = "http://" + path.substring(8);
		} else if (path.startsWith("//https:")) {
			path = "https://" + path.substring(9);
		} else {
			if (!path.startsWith("http://") && !path.startsWith("https://")) {
				path = path.replaceAll("/+", "/");
			}
		}

		OperSystems clientOS = getBrowserMethods().getClientOS();

		if (taskType == BackupType.PATH) {
			if (Strings.CS.equals(clientOS.getPlatform(), "WINDOWS") && path.startsWith("/Volume{")) {
				path = path.substring(1);
			}
		} // end of if (taskType == BackupType.PATH)

		if (clientOS.getType() == OperatingSystemType.NETWARE) {
			path = path.replaceAll(":/", ":");
		}

		if (!singleSelection && !_singleSelection) {
			path = normalizePath(path);
			path = path + ",";
		}

		path = UTF8Utils.convertToUTF8(path);

		return path;
	}

	/**
	 * Turns a row path into an exclude entry; unlike convertPath the result is always escaped and
	 * comma-terminated, even in single selection.
	 */
	private String convertExcludePath(String excludePath, final BackupType taskType, final boolean isSingleSelection,
			final boolean isFile) {
		assert excludePath != null;

		boolean isUnixExludeFlag = getBrowserMethods().isUnixOsFlag();

		// Regex exclude types mask regex characters in the path except for vSphere, Nutanix,
		// iFolder and Citrix XenServer tasks; otherwise iFolder paths get a trailing slash.
		if (isRegExpExcludeType() && !BackupType.VM_WARE_VSPHERE.equals(taskType)
				&& !BackupType.NUTANIX.equals(taskType) && !BackupType.IFOLDER.equals(taskType)
				&& !BackupType.CITRIX_XEN_SERVER.equals(taskType)) {
			// einige Zeichen entschaerfen
			excludePath = TextUtils.maskRegularExpressionCharacters(excludePath);
		} else {
			if (taskType.equals(BackupType.IFOLDER)) {
				if (!excludePath.endsWith("/")) {
					excludePath = excludePath + "/";
				}
			}
		}

		// ZARAFA and KOPANO, judged by the panel's current type, are anchored with "^" and "$". On
		// Unix for other types, a path that is "/" or whose second character is not "^" becomes
		// "\." plus the path without a trailing slash plus "$", or "/$" for a directory under
		// REGEXP_SPLIT; with FIXPATTERN, "/tmp/cache/" gives "\./tmp/cache$". Otherwise on Unix
		// backslashes turn into slashes.
		if (_taskType == BackupType.ZARAFA || _taskType == BackupType.KOPANO) {
			excludePath = "^" + excludePath + "$";
		} else if (isUnixExludeFlag && !Strings.CS.contains(_excludePath, "/NetWare/") && (excludePath.length() == 1
				&& excludePath.charAt(0) == '/' || excludePath.length() > 1 && excludePath.charAt(1) != '^')
				&& !BackupType.NSS_FILE_SYSTEM.equals(taskType) && !BackupType.IFOLDER.equals(taskType)
				&& !BackupType.VM_WARE_VSPHERE.equals(taskType) && !BackupType.NUTANIX.equals(taskType)
				&& !BackupType.CITRIX_XEN_SERVER.equals(taskType)) {
			excludePath = "\\." + Strings.CS.removeEnd(excludePath, "/") + (!isFile
					&& ExcludeType.REGEXP_SPLIT.equals(getExcludeType()) ? "/$" : "$");
		} else if (isUnixExludeFlag) {
			excludePath = excludePath.replace('\\', '/');
		}

		// NSS directories get a trailing slash.
		if (!isFile && taskType == BackupType.NSS_FILE_SYSTEM) {
			if (!excludePath.endsWith("/")) {
				excludePath = excludePath + "/";
			}
		}

		if (excludePath.startsWith("//http:")) {
			excludePath = "http://" + excludePath.substring(8);
		} else if (excludePath.startsWith("//https:")) {
			excludePath = "https://" + excludePath.substring(9);
		} else {
			if (!excludePath.startsWith("http://") && !excludePath.startsWith("https://")) {
				excludePath = excludePath.replaceAll("/+", "/");
			}
		}

		OperSystems clientOS = getBrowserMethods().getClientOS();
		if (clientOS.getType() == OperatingSystemType.NETWARE) {
			excludePath = excludePath.replaceAll(":/", ":");
		}
		// WINDOWS PATH entries are end-anchored when BrowserMethods uses regular expressions: file
		// "C:/a.txt" gives "C:/a.txt$", directory "C:/temp" gives "C:/temp/$".
		if (taskType == BackupType.PATH) {
			if (Strings.CS.equals(clientOS.getPlatform(), "WINDOWS")) {
				if (getBrowserMethods().useRegExps()) {
					if (isFile) {
						excludePath = excludePath + "$";
					} else {
						if (excludePath.charAt(excludePath.length() - 1) != '/') {
							excludePath = excludePath + "/";
						}
						excludePath = excludePath + "$";
					}
				}
				if (excludePath.startsWith("/Volume{")) {
					excludePath = excludePath.substring(1);
				}
			} // end of if (platform.equals("WINDOWS"))
		} // end of if (taskType == BackupType.PATH)

		excludePath = normalizePath(excludePath);
		excludePath = excludePath + ",";

		excludePath = UTF8Utils.convertToUTF8(excludePath);

		return excludePath;
	}

	/**
	 * True for REGEXP, REGEXP_SPLIT and FIXREGEXP.
	 */
	private boolean isRegExpExcludeType() {
		ExcludeType excludeType = getBrowserMethods().getExcludeType();
		return (ExcludeType.REGEXP.equals(excludeType) || ExcludeType.REGEXP_SPLIT.equals(excludeType)
				|| ExcludeType.FIXREGEXP.equals(excludeType));
	}

	/**
	 * Handles clicks on the table: a wait cursor while working, checkbox toggles on left click, a
	 * context menu on right click, then follow-up updates.
	 */
	class SymMouseListener extends MouseAdapter {
		public void mouseClicked(final MouseEvent event) {
			int rowNumber = event != null && event.getPoint() != null
					? PanelBrowser.this.getFileTable().rowAtPoint(event.getPoint())
					: -1;
			AbstractRow row = (rowNumber >= 0) ? (AbstractRow) PanelBrowser.this.getFileTable().getRowAt(rowNumber)
					: null;

			if (row == null) {
				return;
			}

			PanelBrowser.this.beginWaitingCursor();

			// Clicking a vSphere row switches to the VM browser's hidden columns.
			if (row instanceof VSphereRow) {
				PanelBrowser.this.hideColumns(BrowserType.VM_BROWSER);
			}

			// A left single click toggles only when the row is selectable, has a checkbox and the
			// click falls in its checkbox area; any other left click ends the wait cursor and
			// returns before the follow-up updates.
			if (event.getButton() == MouseEvent.BUTTON1 && event.getClickCount() == 1) {
				if (!row.isSelectable() || !row.isCheckBoxEnabled()) {
					PanelBrowser.this.endWaitingCursor();
					return;
				}
				boolean checkBoxHit = isMouseCurserOverCheckBoxAtSelectedRow(rowNumber, row, event.getPoint());
				if (!checkBoxHit) {
					PanelBrowser.this.endWaitingCursor();
					return;
				}

				PanelBrowser.this.filetable_actionPerformed(row);
			} else if (event.getButton() == MouseEvent.BUTTON3 && event.getClickCount() == 1) {
				JidePopupMenu popupMenu = null;
				if (row instanceof RootRow) {
					popupMenu = PanelBrowser.this.createMousePopupMenu(true);
				} else {
					popupMenu = PanelBrowser.this.createMousePopupMenu(false);
				}
				try {
					if (event.getSource() instanceof Component && ((Component) event.getSource()).isShowing()) {
						popupMenu.show((Component) event.getSource(), event.getX(), event.getY());
					}
				} catch (IllegalComponentStateException e) {
					// ignore in cases where mouseClicked returns point that is not on the table
					// anymore and the popup is not longer needed or valid
				}
			}


			// Follow-up for every click not returned above: repaint rows, restore the cursor and,
			// on the wizard file page, set the Next button from the count.
			PanelBrowser.this.getFileTableModel().fireTableDataChanged();
			PanelBrowser.this.endWaitingCursor();
			boolean rowSelected = PanelBrowser.this._selectedRowCount > 0;
			if (PanelBrowser.this._filesPageInit) {
				if (rowSelected) {
					PanelBrowser.this._wizard.getRestoreWizardDialog().getFilesPage().fireButtonEvent(3301,
							"NEXT");
				} else {
					PanelBrowser.this._wizard.getRestoreWizardDialog().getFilesPage().fireButtonEvent(3302,
							"NEXT");
				}
			}

			// For PATH rows other than VSS rows, the nearest ancestor whose mod path is "all"
			// decides whether VSS rows are enabled: they are when that ancestor is checked or
			// partly checked.
			if (BackupType.PATH.equals(row.getBackupType()) && !(row instanceof VSSRow)) {

				AbstractRow allRow = row;
				while (allRow != null && !Strings.CS.equalsAny(allRow.getModPath(), "all")) {
					if (allRow.getParent() instanceof AbstractRow) {
						allRow = (AbstractRow) allRow.getParent();
					} else {
						allRow = null;
					}
				}
				if (allRow != null) {
					PanelBrowser.this.getBrowserMethods()
							.setVSSRowEnabled(allRow.isSelected() || allRow.isSubSelected());
				}
			}
			PanelBrowser.this.actionAfterSelectRow();
		}
	}

	/**
	 *
	 * @param row
	 * @return false if the row was to be selected but the selection or the exclude
	 *         rule checking failed (and therefore the row is not selected),
	 *         otherwise true
	 */
	private boolean filetable_actionPerformed(final AbstractRow row) {
		assert row != null;

		if (!row.isSelectable()) {
			return true;
		}

		// The new state is checked only when the row was neither checked nor partly checked, so
		// clicking a partly checked row unchecks it.
		boolean subSelectedBefore = row.isSubSelected();
		boolean selected = !row.isSelected() && !row.isSubSelected();
		if (selected && !_callerIsRestoreWizard) {
			setExcludeTypeByTaskType(row.getBackupType());
		}

		// Counted per toggle and never below zero; branches that propagate to children recompute
		// it from the model afterwards.
		if (selected) {
			++_selectedRowCount;
		} else {
			if (_selectedRowCount > 0) {
				--_selectedRowCount;
			}
		}

		AbstractRow selectedParentRow = null;
		// Do child rows contain single selection-able rows, which are not parent
		// selected?
		if ((selected && row.isSingleSelection() && !row.isParentSelected()) || _singleSelection) {
			if (row.isMultiExcludeForSingleSelection()) {
				selectedParentRow = BrowserTableRowUtils.getSelectedParentRow(row);
				getFileTableModel().setSelectAllRows(false);
				if (selectedParentRow != null) {
					selectedParentRow.setSelectedWithoutLogic(true);
					((AbstractRow) row).setParentSelected(true);
				}
			} else {
				// exmple - group selection
				getFileTableModel().setSelectAllRows(false);
				_path = "";
				pathIds.clear();

				if (_panelSouth != null) {
					_panelSouth.getTfSelectedPaths().setText("");
				}
			}
		}

		if (_panelSouth != null) {
			// With a south panel, rows under an excluded row are not changed.
			if (!row.isChildOfExclude()) {

				AbstractRow parentRow = null;
				// Under a selected parent in exclude mode, and unless the parent already uses
				// exclusion, the click toggles the exclude mark and clears or sets the check
				// opposite to it. Beneath DbNetwareDirectoryRow or NovellNssFolderRow parents the
				// exclude entry is stored in multi-entry form.
				if (row.isParentSelected() && row.isExcludeMode() && !row.isRowNeverPartOfExclude()) {
					if (!BrowserTableRowUtils.isParentRowUseExclude(row)) {
						boolean isExclude = !row.isExclude();
						row.setExclude(isExclude);
						row.setSelectedWithoutLogic(!isExclude);
						boolean singleSelection = row.isSingleSelection();
						if (BrowserTableRowUtils.checkParentRowType(row, DbNetwareDirectoryRow.class, null)) {
							singleSelection = false;
						}
						if (BrowserTableRowUtils.checkParentRowType(row, NovellNssFolderRow.class, null)) {
							singleSelection = false;
						}
						refillExcludeTextFieldNew(row, row.getExcludeModPath(), row.getBackupType(), isExclude,
								singleSelection);
						}
				} else if ((parentRow = BrowserTableRowUtils.checkIfParentRowUseExcludeMode(row)) != null
						&& parentRow != row && !row.isRowNeverPartOfExclude()) {
					// the Parent Row has the exclude mode- then this Row needs exclude mode
					boolean exclude = !row.isExclude();
					row.setExclude(exclude);
					refillExcludeTextFieldNew(row, row.getModPath(), row.getBackupType(), exclude,
							row.isSingleSelection());

					if (!parentRow.isSelected()) {
						if (!parentRow.setSelected(true)) {
							return false;
						}
						refillPathTextFieldNew(row, parentRow.getModPath(), parentRow.getBackupType(), selected,
								subSelectedBefore, parentRow.isSingleSelection());
					}
				} else {

					// Plain toggle: rows never part of exclusions use the exclude-row check. A
					// refused change returns false before the list is touched; otherwise the
					// include list is updated, children follow and the count is recomputed from
					// the model.
					if (row.isRowNeverPartOfExclude()) {
						if (!row.setSelectedWithExcludeRowCheck(selected)) {
							return false;
						}
					} else {
						if (!row.setSelected(selected)) {
							return false;
						}
					}
					refillPathTextFieldNew(row, row.getModPath(), row.getBackupType(), selected, subSelectedBefore,
							row.isSingleSelection());
					BrowserTableRowUtils.setChildsOfRowSelected(this, row,
							selected);
					_selectedRowCount = getFileTableModel().getSelectedRows().size();

				}
			}
		} else {
			// Without a south panel the single path is recorded before the toggle while the row is
			// still unchecked, together with its file flag and type.
			if (!row.isSelected()) {
				_singlePath = UTF8Utils.convertToUTF8(row.getModPath());
				_singlePathTypeFile = row.isFile();
				_taskTypeOfsinglePath = row.getBackupType();
			}

			row.setSelected(selected);

			// Exclude-mode rows pass the new state to children only for an expanded row of a
			// mounted saveset browsed without saveset data; other rows always pass it on.
			if (!getBrowserMethods().isUseSavesetData() && row.isExcludeMode()) {
				if (!getBrowserMethods().isUseSavesetData() && getBrowserMethods().getWizard().isMounted()
						&& row.isExpanded()) {
					BrowserTableRowUtils.setChildsOfRowSelected(this, row,
							selected);
					_selectedRowCount = getFileTableModel().getSelectedRows().size();
				}
			} else {
				row.setSelected(selected);
				BrowserTableRowUtils.setChildsOfRowSelected(this, row,
						selected);
				_selectedRowCount = getFileTableModel().getSelectedRows().size();
			}
		}

		// The selected-file list and last selected row follow the row's final state, which stays
		// unchanged when the row refused the toggle.
		String modPath = row.getModPath();
		if (row.isSelected()) {
			if (!_selFiles.contains(modPath)) {
				_selFiles.addSelItem(modPath, row.getType(), row.isFile() ? FileType.FILE : FileType.DIRECTORY);
			}
			_lastSelectedRow = modPath;
		} else {
			_selFiles.removeElement(modPath);
			_lastSelectedRow = null;
		}

		return true;
	}

	/**
	 * Only NSS changes the setting, to FIXPATTERN; other types keep the current exclude type.
	 */
	private void setExcludeTypeByTaskType(final BackupType taskType) {
		if (taskType == BackupType.NSS_FILE_SYSTEM) {
			getBrowserMethods().setExcludeType(ExcludeType.FIXPATTERN);
		}
	}

	/**
	 * Space toggles the table's selected row like a checkbox click, without the checkbox-area test
	 * and without the wizard Next-button update.
	 */
	private class SymKeyListener extends KeyAdapter {
		public void keyReleased(final KeyEvent event) {
			if (event.getKeyCode() == KeyEvent.VK_SPACE) {
				TreeTable table = (TreeTable) event.getSource();
				int rowNumber = table.getSelectedRow();
				ParentRow row = (ParentRow) table.getRowAt(rowNumber);
				if (row == null || !row.isSelectable() || !row.isCheckBoxEnabled()) {
					PanelBrowser.this.endWaitingCursor();
					return;
				}
				PanelBrowser.this.filetable_actionPerformed(row);
				PanelBrowser.this.getFileTableModel().fireTableDataChanged();
				PanelBrowser.this.actionAfterSelectRow();
			}
		}
	}

	/**
	 * Looks if the cursor is over the check box of the row
	 *
	 * @return true if cursor is over the check box
	 */
	boolean isMouseCurserOverCheckBoxAtSelectedRow(final int rowNumber, final AbstractRow row, final Point point) {
		// The checkbox area is a 21-pixel band starting at 2 + 17 × (level + 1): a level 0 row
		// hits for x from 19 to 39, a level 2 row for x from 53 to 73.
		int deep = row.getLevel() + 1;

		int rangeMin = (2 + (deep * 17));
		int rangeMax = rangeMin + 20;

		return point.x >= rangeMin && point.x <= rangeMax;
	}

	/**
	 * The wait cursor goes on the panel for a restore target browser, on the wizard dialog for
	 * other wizard browsers, and otherwise on the parent or, without one, on the panel.
	 */
	public void beginWaitingCursor() {
		if (_wizard != null) {
			if (getBrowserMethods().getBrowserType() == BrowserType.RESTORE_TARGET_BROWSER) {
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			} else {
				_wizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			}
		} else {
			if (getParent() != null) {
				getParent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			} else {
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			}
		}
	}

	/**
	 * Resets the cursor on the same component beginWaitingCursor chose.
	 */
	public void endWaitingCursor() {
		if (_wizard != null) {
			if (getBrowserMethods().getBrowserType() == BrowserType.RESTORE_TARGET_BROWSER) {
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			} else {
				_wizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		} else {
			if (getParent() != null) {
				getParent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			} else {
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}

	/**
	 * Sends the selected row's path in UTF-8 to the restore wizard's path fields; error rows are
	 * ignored, and with no row an empty string is sent.
	 */
	private void updatePathTextField() {
		int selectedRow = getFileTable().getSelectedRow();
		ParentRow row = (ParentRow) getFileTable().getRowAt(selectedRow);

		if (row instanceof ErrorRow) {
			return;
		}

		String text = "";
		if (row != null) {
			text = row.getModPathAsUTF8();
		}

		if (_wizard != null && _callerIsRestoreWizard) {
			_wizard.updatePathAndRecoveryDBTextFields(text);
		}
	}

	/**
	 * Eventhandler for the events fired from a selection of a row in the listed
	 * Treetable.
	 *
	 */
	private class SymTreeTableSelectionListener implements ListSelectionListener {
		public void valueChanged(final ListSelectionEvent e) {
			ListSelectionModel lsm = (ListSelectionModel) e.getSource();
			if (lsm.isSelectionEmpty()) {
				// this is a strange sideeffect of the row deletion in the treetablemodel, on the
				// restorewizard
				// when cleaning the table and the first selection in the filelist is made by a
				// mouseclick
				return;
			}

			// Only the last event of a selection change is handled; the update is queued so it
			// runs after the table finishes its own selection work.
			if (e.getValueIsAdjusting()) {
				return;
			}

			// Runs in Event Dispatch Thread
			SwingUtilities.invokeLater(PanelBrowser.this::updatePathTextField);
		}
	}

	public JMenuItem getExpandAllMI() {
		if (_expandAllMI == null) {
			_expandAllMI = UIFactory.createJMenuItem();
			_expandAllMI.setIcon(ImageRegistry.getInstance().getImageIcon("expand_all"));
			_expandAllMI.setText(I18n.get("Button.ExpandAll"));
			_expandAllMI.setActionCommand(I18n.get("Button.ExpandAll"));
		}
		return _expandAllMI;
	}

	private void collapseAll_actionPerformed() {
		// collapse in reverse order to avoid the changes of index dure the row has
		// beeen collapsed
		int pos = getFileTable().getRowCount() - 1;
		while (true) {
			AbstractRow row = null;
			// The loop ends when reading a position fails or yields null, which happens once it
			// passes row 0.
			try {
				row = (AbstractRow) getFileTable().getRowAt(pos);
			} catch (Exception e) {
				// There is no further row
				return;
			}
			if (row == null) {
				// There is no further row
				return;
			}
			if (row.isDirectory()) {
				if (row.isExpanded()) {
					row.setExpanded(false);
					getFileTableModel().refresh();
				}
			}
			--pos;
		}
	}

	private void expandAll_actionPerformed() {
		// expand in forward order to avoid the changes of index dure the row has beeen
		// expanded
		int pos = 0;
		// Rows revealed by an expansion appear after pos and are visited later, so each directory
		// down to the leaves gets expanded.
		while (true) {
			AbstractRow row = null;
			try {
				row = (AbstractRow) getFileTable().getRowAt(pos);
			} catch (Exception e) {
				// There is no further row
				return;
			}
			if (row == null) {
				// There is no further row
				return;
			}
			if (row.isDirectory()) {
				if (!row.isExpanded()) {
					row.setExpanded(true);
					getFileTableModel().refresh();
				}
			}
			++pos;
		}
	}

	public JMenuItem getCollapseAllMI() {
		if (_collapseAllMI == null) {
			_collapseAllMI = UIFactory.createJMenuItem();
			_collapseAllMI.setIcon(ImageRegistry.getInstance().getImageIcon("collapse_all"));
			_collapseAllMI.setText(I18n.get("Button.CollapseAll"));
			_collapseAllMI.setActionCommand(I18n.get("Button.CollapseAll"));
		}
		return _collapseAllMI;
	}

	/**
	 * A new menu is built per call, but its items are shared, so adding them here takes them out
	 * of any earlier menu.
	 */
	public JidePopupMenu createMousePopupMenu(final boolean root) {
		JidePopupMenu rootPopupMenu = UIFactory.createJidePopupMenu();
		if (root) {
			rootPopupMenu.add(getExpandAllMI());
			rootPopupMenu.add(getCollapseAllMI());
			rootPopupMenu.add(UIFactory.createJSeparatorEx());
		}
		rootPopupMenu.add(getRefreshMI());

		return rootPopupMenu;
	}

	public JidePopupMenu getPopupMenu() {
		if (_popupMenu == null) {
			_popupMenu = UIFactory.createJidePopupMenu();
			_popupMenu.add(getSelectMI());
			_popupMenu.add(getExcludeMI());
		}
		return _popupMenu;
	}

	/**
	 * This method initializes _excludeRowMI
	 *
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getExcludeMI() {
		if (_excludeRowMI == null) {
			_excludeRowMI = UIFactory.createJMenuItem();
			_excludeRowMI.setText(I18n.get("PanelBrowser.JItemExcludeRow"));
			_excludeRowMI.setActionCommand(I18n.get("PanelBrowser.JItem_Exclude_Row"));
			_excludeRowMI.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent event) {
					selectRow_actionPerformed();
				}

				protected void selectRow_actionPerformed() {
				}
			});
		}
		return _excludeRowMI;
	}

	/**
	 * This method initializes _selectRowMI
	 *
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getSelectMI() {
		if (_selectRowMI == null) {
			_selectRowMI = UIFactory.createJCheckBoxMenuItem();
			_selectRowMI.setText(I18n.get("PanelBrowser.JItem_Select_Row"));
			_selectRowMI.setActionCommand(I18n.get("PanelBrowser.JItem_Select_Row"));
			_selectRowMI.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent event) {
					selectRow_actionPerformed();
				}

				protected void selectRow_actionPerformed() {
				}
			});
		}
		return _selectRowMI;
	}

	/**
	 * Switches a restore target browser to another client: clears the table, reinitializes
	 * BrowserMethods with the wizard's current target path as selection and rebuilds in
	 * single-selection mode. Null is ignored.
	 */
	public void setHost(final Clients host) {
		if (host == null) {
			return;
		}

		clearTable();

		LocalDBConns dbConnection = _wizard.getServerConnection();
		Clients client = host;
		String selectedPath = _wizard.getRWComponents().getTfTargetRestorePath().getText();
		_callerIsRestoreWizard = true;
		boolean excludeFlag = false;
		getBrowserMethods().init(null, dbConnection, excludeFlag, client, null, selectedPath, null, null,
				_callerIsRestoreWizard, null, this, false, false, false, null,false);
		_singleSelection = true;
		initializeTable(client, null, dbConnection);
	}

	/**
	 * The count becomes the list size; BrowserMethods then checks matching rows while walking the
	 * model's rows, skipped when the model is empty.
	 */
	public void setSelectedRows(final List<String> vSelectedRows) {
		getBrowserMethods().setSelectedRows(vSelectedRows);
		_selectedRowCount = vSelectedRows.size();

		List<AbstractRow> rows = getFileTableModel().getRows();
		if (rows != null && !rows.isEmpty()) {
			getBrowserMethods().setSelectedElements(rows.iterator());
		}
	}

	/**
	 * Copies the selected-file paths into an array in list order.
	 */
	public String[] getSelectedPathes() {
		Vector<String> rows = getSelectedRows();
		Iterator<String> it = rows.iterator();
		String path;
		String[] retVal = new String[rows.size()];
		int i = 0;

		while (it.hasNext()) {
			path = it.next();
			retVal[i] = path;
			i++;
		}
		return retVal;
	}

	public String[] getSelectedPathesWithoutFiles() {
		SelFiles selFiles = getSelItems();
		return selFiles.getSelPathesWithoutFiles();
	}

	/**
	 * Replaces the include list and rebuilds its keys by parsing the text with the current task
	 * type, so later add and remove calls recognize the entries it holds.
	 */
	public void setPath(final String path) {
		_path = path;
		pathIds.clear();
		if (_taskType == null || _taskType == BackupType.NONE) {
			_taskType = getBrowserMethods().getTaskType();
		}
		BrowserMethods.fillVectorWithSelectedRows(false, _path, _taskType, pathIds);
	}

	/**
	 * Sets the excluded paths to the BrowserTable.
	 *
	 * @param excludePath The paths to set.
	 */
	void setExcludePath(final String excludePath) {
		_excludePath = excludePath;
		// Keys are rebuilt from the text the same way as in setPath.
		excludePathIds.clear();
		if (_taskType == null || _taskType == BackupType.NONE) {
			_taskType = getBrowserMethods().getTaskType();
		}
		BrowserMethods.fillVectorWithSelectedRows(false, _excludePath, _taskType, excludePathIds);
	}

	void setSingleSelection(final boolean singleSelection) {
		_singleSelection = singleSelection;
	}

	void setBrowserForDataStore(final boolean browserForDataStore) {
		_browserForDataStore = browserForDataStore;
	}

	boolean isBrowserForDataStore() {
		return _browserForDataStore;
	}

	public String getExcludePathes() {
		return _excludePath;
	}

	public void actionAfterSelectRow() {
		// callback for subclasses
	}

	public Vector<String> getSelectedRows() {
		return _selFiles.getSelPathesAsVector();
	}

	public SelFiles getSelItems() {
		return _selFiles;
	}

	public String getLastSelectedRow() {
		return _lastSelectedRow;
	}

	/**
	 * Unchecks all rows, refreshes and forgets the single path; the include and exclude strings
	 * stay as they are.
	 */
	public void resetFileTable() {
		getFileTableModel().setSelectAllRows(false);
		getFileTableModel().refresh();
		setSinglePath(null);
	}

	/**
	 * Asks for a name and creates a directory under the first selected row, or under its parent
	 * when that row is a file. Parent "/data" and name "new" give "/data/new"; a parent ending in
	 * "/" or "\" gets no extra separator. No selection or a root row shows a message instead.
	 */
	public boolean createDirectory() {
		String title = I18n.get("PanelBrowser.Title.CreateDirectory");
		Icon icon = ImageRegistry.getInstance().getImageIcon("tree_closed");

		List<AbstractRow> rows = getFileTableModel().getSelectedRows();
		if (rows == null || rows.isEmpty()) {
			// dialog
			String message = I18n.get("PanelBrowser.NoValidPathSelected");
			JOptionPane.showMessageDialog(this, message, title, JOptionPane.INFORMATION_MESSAGE, icon);
			return false;
		}

		AbstractRow childRow = rows.get(0);
		String parentPath;
		if (childRow.isFile() && childRow.getParent() instanceof AbstractRow) {
			parentPath = ((AbstractRow) childRow.getParent()).getPath();
		} else {
			parentPath = childRow.getPath();
		}

		if (childRow instanceof RootRow) {
			// dialog
			String message = I18n.get("PanelBrowser.NoValidPathSelected");
			JOptionPane.showMessageDialog(this, message, title, JOptionPane.INFORMATION_MESSAGE, icon);
			return false;
		}

		String message = String.format(I18n.get("PanelBrowser.Message.CreateDirectoryAtPathP1"), parentPath);
		Object[] answer = JXOptionPane.showTextFieldDialog(this, message, title, "", true, icon);
		int reply = (Integer) answer[0];
		if (reply != JOptionPane.OK_OPTION) {
			return false;
		}
		String directory = (String) answer[1];

		AbstractRow rootRow = null;
		if (!parentPath.endsWith("\\") && !parentPath.endsWith("/")) {
			parentPath = parentPath + "/";
		}
		parentPath = parentPath + directory;
		FolderRow fRow = new FolderRow(browserMethods, directory, null, "d-", null, null, null, null, parentPath,
						null, null);
		if (childRow.getParent() instanceof AbstractRow && !(childRow.getParent() instanceof RootRow)
				&& childRow.isFile()) {
			rootRow = (AbstractRow) childRow.getParent();
		} else {
			rootRow = childRow;
		}

		// A collapsed directory with no loaded children is expanded, the directory created and its
		// children reset to null before refresh, so the listing is read again. Otherwise a child
		// with exactly the same name stops the creation, and a new row is inserted first among the
		// children.
		if (!rootRow.isExpanded() && rootRow.getChildren() == null && !rootRow.isFile()) {
			rootRow.setExpanded(true);
			getBrowserMethods().createDirectory(fRow.getPath());
			rootRow.setChildren(null);
			getFileTableModel().refresh();
		} else {
			if (checkIfDirectoryAlreadyExist(directory, rootRow)) {
				return false;
			}
			getBrowserMethods().createDirectory(fRow.getPath());
			rootRow.addChild(0, fRow);
		}

		return false;
	}

	/**
	 * Names are compared case-sensitively, whatever the client's case rule.
	 */
	private boolean checkIfDirectoryAlreadyExist(final String directory, final AbstractRow rootRow) {
		List<?> children = rootRow.getChildren();
		Iterator<?> it = children.iterator();
		while (it.hasNext()) {
			Object obj = it.next();
			if (obj instanceof AbstractRow) {
				String dir = ((AbstractRow) obj).getName();
				if (dir.equals(directory)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Falls back to the BrowserMethods server connection and keeps it for later calls.
	 */
	public LocalDBConns getConnection() {
		if (connection == null && getBrowserMethods() != null) {
			connection = getBrowserMethods().getServerConnection();
		}
		return connection;
	}

	public void setConnection(final LocalDBConns connection) {
		this.connection = connection;
	}

	protected JMenuItem getRefreshMI() {
		if (_refreshMI == null) {
			_refreshMI = UIFactory.createJMenuItem();
			_refreshMI.setText(I18n.get("Button.Refresh"));
			_refreshMI.setIcon(ImageRegistry.getInstance().getImageIcon("refresh"));
		}
		return _refreshMI;
	}

	protected RefreshToolbarButton getRefreshToolbarButton() {
		if (refreshButton == null) {
			refreshButton = UIFactory.createRefreshToolbarButton();
		}
		return refreshButton;
	}

	protected JideButton getOriginalTreeModeButton() {
		if (originalTreeModeButton == null) {
			originalTreeModeButton = UIFactory.createJideToggleButton(null,
					ImageRegistry.getInstance().getImageIcon("vm_cluster"));
			originalTreeModeButton.setSelected(true);
			originalTreeModeButton.setVisible(false);
			originalTreeModeButton.setToolTipText(I18n.get("CliBroDialog.Tooltip.OriginalTreeMode"));
		}
		return originalTreeModeButton;
	}

	protected JideButton getFlatListModeButton() {
		if (flatListModeButton == null) {
			flatListModeButton = UIFactory.createJideToggleButton(null,
					ImageRegistry.getInstance().getImageIcon("virtual_machine"));
			flatListModeButton.setVisible(false);
			flatListModeButton.setToolTipText(I18n.get("CliBroDialog.Tooltip.FlatListMode"));
		}
		return flatListModeButton;
	}

	class SymActionListener implements java.awt.event.ActionListener {
		public void actionPerformed(final java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (PanelBrowser.this.getRefreshMI().equals(object)
					|| PanelBrowser.this.getRefreshToolbarButton().equals(object)) {
				PanelBrowser.this.refresh_actionPerformed(true);
			} else if (PanelBrowser.this.getExpandAllMI().equals(object)) {
				PanelBrowser.this.expandAll_actionPerformed();
			} else if (PanelBrowser.this.getCollapseAllMI().equals(object)) {
				PanelBrowser.this.collapseAll_actionPerformed();
			} else if (PanelBrowser.this.getOriginalTreeModeButton().equals(object)) {
				PanelBrowser.this.originalTreeMode_actionPerformed();
			} else if (PanelBrowser.this.getFlatListModeButton().equals(object)) {
				PanelBrowser.this.flatListMode_actionPerformed();
			}
		}
	}

	/**
	 * Rebuilds the table for the stored host and connection. A remote refresh first asks the
	 * server to rescan a host that has a VM server type; a service error is ignored and the
	 * rebuild happens anyway.
	 */
	private void refresh_actionPerformed(final boolean remoteRefresh) {
		// Shown on every refresh once root rows were handed in by filesPageInit.
		if (_rootRows != null) {
			JXOptionPane.showMessageDialog(this, I18n.get("CliBroDialog.Message.ShowAllBrowserElements"),
					I18n.get("CliBroDialog.Text_PopupTitle"), JOptionPane.INFORMATION_MESSAGE);
		}

		beginWaitingCursor();

		if (remoteRefresh && this.host != null && this.host.getVmServerType() != null && getConnection() != null) {
			RemoteServerFilter filter = RemoteServerFilter.builder().withNamePattern(this.host.getName())
					.withServerType(this.host.getVmServerType()).build();
			try {
				getConnection().getAccess().getVirtualMachinesService().refreshRemoteServer(filter, Boolean.TRUE);
			} catch (ServiceException e) {
				// Ignore exception
			}
		}

		initializeTable(this.host, null, this.connection);

		endWaitingCursor();
	}

	/**
	 * Stores the view choice as the vSphere default and rebuilds without a remote rescan;
	 * initializeTable reads the same default to preselect the toggle.
	 */
	private void originalTreeMode_actionPerformed() {
		DefaultsAccess.saveBrowseVsphereForceDefaultViewType(false, getConnection());
		refresh_actionPerformed(false);
	}

	private void flatListMode_actionPerformed() {
		DefaultsAccess.saveBrowseVsphereForceDefaultViewType(true, getConnection());
		refresh_actionPerformed(false);
	}

	public boolean getUseSaveData() {
		return getBrowserMethods().isUseSavesetData();
	}

	public void setUseSaveData(final boolean useSavesetData) {
		getBrowserMethods().setUseSavesetData(useSavesetData);
	}

	public BrowserMethods getBrowserMethods() {
		if (browserMethods == null) {
			browserMethods = new BrowserMethods();
		}
		return browserMethods;
	}

	/**
	 * Clears exclude marks across the model's rows; descendants are visited only through rows that
	 * are not excluded and have buffered children, so rows below an excluded row keep their marks.
	 * The exclude string is not changed.
	 */
	public void clearExcludeList() {
		List<?> lAbstractRows = getFileTableModel().getRows();
		Iterator<?> it = lAbstractRows.iterator();
		while (it.hasNext()) {
			AbstractRow elem = (AbstractRow) it.next();
			if (elem.isExclude()) {
				elem.setExclude(false);
			} else {
				if (elem.hasBufferedChildren()) {
					clearExcludeChilds(elem);
				}
			}
		}
		getFileTableModel().refresh();
	}

	private void clearExcludeChilds(final AbstractRow parent) {
		Iterator<?> it = parent.getChildren().iterator();
		while (it.hasNext()) {
			AbstractRow elem = (AbstractRow) it.next();
			if (elem.isExclude()) {
				elem.setExclude(false);
			} else {
				if (elem.hasBufferedChildren()) {
					clearExcludeChilds(elem);
				}
			}
		}
	}

	public ExcludeType getExcludeType() {
		return getBrowserMethods().getExcludeType();
	}

	public boolean isSinglePathTypeFile() {
		return _singlePathTypeFile;
	}

	/**
	 * Resizes each column except the first after pending events.
	 */
	protected void initColumnWithAutoResize() {
		SwingUtilities.invokeLater(() -> {
			int columnCount = getFileTable().getColumnCount();
			for (int i = 1; i < columnCount; i++) {
				TableUtils.autoResizeColumn(getFileTable(), i);
			}
		});
	}

	/**
	 * Keys are trimmed; a null id removes the entry for that path.
	 */
	public void setCredentialsIdByPath(final String path, final Long credentialsId) {
		assert path != null;
		if (credentialsId != null) {
			credentialsByPathMap.put(StringUtils.trim(path), credentialsId);
		} else {
			credentialsByPathMap.remove(StringUtils.trim(path));
		}
	}

	/**
	 * Rows that already have an id keep it. Pairs of backslashes in the row paths become "//"
	 * before comparing, so "\\srv\share" is compared as "//srv\share".
	 */
	public void associateCredentials(final AbstractRow row) {
		if (row == null || row.getCredentialsId() != null) {
			return;
		}
		String path = Strings.CS.replace(row.getPath(), "\\\\", "//");
		String modPath = Strings.CS.replace(row.getModPath(), "\\\\", "//");
		// First pass: a key equal to the row's path or mod path. Second pass: a key that starts
		// with either, so a row "//srv" takes the id stored for "//srv/share". Between several
		// matching keys HashMap iteration order decides; blank keys are skipped in both passes.
		for (String key : credentialsByPathMap.keySet()) {
			if (StringUtils.isBlank(key)) {
				continue;
			}
			boolean equals = getBrowserMethods() != null && getBrowserMethods().isCaseSensitive()
					? Strings.CS.equalsAny(key, path, modPath)
					: Strings.CI.equalsAny(key, path, modPath);

			if (equals) {
				row.setCredentialsId(credentialsByPathMap.get(key));
				return;
			}
		}

		for (String key : credentialsByPathMap.keySet()) {
			if (StringUtils.isBlank(key)) {
				continue;
			}
			boolean matches = getBrowserMethods() != null && getBrowserMethods().isCaseSensitive()
					? Strings.CS.startsWithAny(key, path, modPath)
					: Strings.CI.startsWith(key, path) || Strings.CI.startsWith(key, modPath);
			if (matches) {
				row.setCredentialsId(credentialsByPathMap.get(key));
				return;
			}
		}

		// fall back to the credentials registered for the empty path
		if (credentialsByPathMap.containsKey("")) {
			row.setCredentialsId(credentialsByPathMap.get(""));
		}
	}

	private JLabel getLabelSearchInfo() {
		if (labelSearchInfo == null) {
			labelSearchInfo = UIFactory.createJLabel("");
		}
		return labelSearchInfo;
	}

	private JLabel getLabelIcon() {
		if (labelIcon == null) {
			labelIcon = UIFactory.createJLabel("");
		}
		return labelIcon;
	}

	/**
	 * The two view toggles share a ButtonGroup, so selecting one deselects the other; the original
	 * tree toggle starts selected.
	 */
	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = UIFactory.createJPanel();
			FlowLayout flowLayout = (FlowLayout) buttonPanel.getLayout();
			flowLayout.setAlignment(FlowLayout.TRAILING);
			buttonPanel.add(getOriginalTreeModeButton());
			buttonPanel.add(getFlatListModeButton());
			buttonPanel.add(getRefreshToolbarButton());

			ButtonGroup btnGroup = new ButtonGroup();
			btnGroup.add(getFlatListModeButton());
			btnGroup.add(getOriginalTreeModeButton());
		}
		return buttonPanel;
	}
}
