/*
 * Loads and prepares the rows of a file-tree browser for backup and restore dialogs. For an
 * expanded row it either asks the server's browser service for a listing (retrieveTreeViaRmi) or,
 * in the restore wizard, runs a saveset listing (retrieveSavesetTree). It turns each listed item
 * into a typed row, drops rows the current BrowserType does not show, and copies selection,
 * exclude and enablement flags down from the parent. It then marks rows as selected, sub-selected
 * or excluded when they match stored comma-separated selection and exclude strings
 * (setSelectedElements). One of the init overloads must run first: they fill the connection, host,
 * platform, task type and the two selection lists, and initialize() derives the Unix and
 * case-sensitivity flags that every path comparison uses. The selection lists, the last saveset
 * result in _exeInfo and the remembered VSS row are shared across these calls.
 */
package de.dorrora.sesam.gui.client.browsernew;

import com.jidesoft.grid.Expandable;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualDiskObject;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.common.text.TextUtils;
import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.AbstractRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.BareSystemRecoveryRootRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.BareSystemRecoveryRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.BrowserTableRowUtils;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DeviceDirectoryRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.ErrorRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.ExecRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.FolderRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.IMAPRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.LinkFileRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.MarathonEverRunRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.MountRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.NetAppRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.NetworkRootRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.NetworkRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.ParentRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.PathRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.RootRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.VMDKRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.VSSRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.VirtualMachineRow;
import de.dorrora.sesam.gui.client.dialogs.credentials.NetworkBrowserCredentialsDialog;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.common.utils.SEPUtils;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.OperSystems;
import de.dorrora.sesam.model.core.browser.LisInfo;
import de.dorrora.sesam.model.core.filter.BrowserFilter;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.core.types.BrowserViewType;
import de.dorrora.sesam.model.core.types.OperatingSystemType;
import de.dorrora.sesam.model.core.types.VmServerType;
import de.dorrora.sesam.model.type.ExcludeType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.vms.utils.VirtualMachinesServiceUtils;
import de.dorrora.swing.TimedJOptionPane;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.AccessDeniedException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.OptionalDouble;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public final class BrowserMethods {

	private final ContextLogger logger = new ContextLogger(getClass());
	/**
	 * Server connection used for the browse service, defaults lookups and data access; init stores
	 * it directly or takes it from the restore wizard.
	 */
	private LocalDBConns _connection;
	private Clients _clientHost;
	/**
	 * Set only by initBrowserModel when a row string has the form "host::path"; the restore wizard
	 * is then told to copy files for this host.
	 */
	private Clients _subHost;
	private final String SLASH = "/";
	/**
	 * Prefixed or appended to several localized error texts built in createErrorByStringRow.
	 */
	private final String SM_CLIENT = "sm_client";
	private OperSystems _clientOS;
	private String _platform;
	/**
	 * When true, readBufAndAddChildren appends a synthetic "System Recovery" row; it is cleared
	 * once a listing already carries a system state or System Recovery entry, for buffered
	 * virtualization hosts below the root, and on Windows outside the restore wizard.
	 */
	private boolean _addFakeSystemRecovery;
	/**
	 * Selection strings parsed from the stored selection; the entry "all" stands for all local
	 * file systems and is removed by setSelectedElements after the first row it selects.
	 */
	private List<String> _vSelectedRows = new ArrayList<>();
	/**
	 * Exclude strings parsed from the stored exclude list; setSelectedElements compares rows
	 * against them and removes a path from it when the literal comparison matches.
	 */
	private List<String> _vSelectedExcludeRows = new ArrayList<>();

	/**
	 * True only for the LINUX and UNIX platforms; it switches exclude handling to regular
	 * expressions (useRegExps, convertPathForExclude).
	 */
	private boolean unixOsFlag;
	/**
	 * False only for the WINDOWS platform, so a null or other platform compares paths
	 * case-sensitively in containsPath, startsWithPath and endsWithPath.
	 */
	private boolean caseSensitive;
	/**
	 * When true, root-level PATH items are grouped under a synthetic "All local file systems"
	 * PathRow; init turns it off when only path rows are wanted.
	 */
	private boolean usePathRows = true;

	private boolean _callerIsRestoreWizard;
	
	/**
	 * When set, the selection strings are wrapped exclude expressions whose two leading and one
	 * trailing characters are stripped while parsing, and every child row loses single selection.
	 */
	private boolean globalExcludeFlag;
	private BackupType _taskType;
	private PanelBrowser _panelBrowser;
	private boolean _useSavesetData;

	private RestoreWizard _wizard;
	private String _excludePaths;
	private ExcludeType _excludeType;
	/**
	 * When true, a child row built from a listing starts selected if its parent is selected.
	 */
	private boolean _setChildNodesSelectedDependsOnParent;

	/**
	 * Restricts the restore wizard listing to path-like rows and makes plain files unselectable
	 * except in the restore target and import browsers.
	 */
	private boolean _pathRowsOnly;

	/**
	 * Compared with showStopTime to log the elapsed seconds before the process exits in
	 * createErrorByStringRow.
	 */
	private long showStartTime;

	private long showStopTime;
	
	/**
	 * When true, children of a selected parent are marked parent-selected so they can be excluded
	 * individually; the restore wizard disables it.
	 */
	private boolean _excludeRowsEnabled;
	
	/**
	 * Result of the last saveset listing; createErrorRow chooses exit-code handling when it is set
	 * and plain message matching when it is null.
	 */
	private ExeInfo _exeInfo;
	private BrowserType _browserType = BrowserType.UNDEFINED;
	/**
	 * When not null, only rows whose backup type is in this vector are added, and they skip the
	 * grouping logic entirely.
	 */
	private Vector<BackupType> _vFilterByTaskType;
	/**
	 * VSS rows are shown only when this is set; setVSSRowEnabled also does nothing without it.
	 */
	private boolean _vssFlag;
	/**
	 * Last VSSRow met while building rows; setSelectedElements enables it when a path selection
	 * matches.
	 */
	private VSSRow vssRow;

	/**
	 * Tells which dialog the browser serves; isValidRowTypeForCurrentBrowserType switches on it to
	 * decide which rows are shown.
	 */
	public static enum BrowserType {
		BACKUP_SOURCE_BROWSER,
		DATASTORE_BROWSER,
		/**
		 * Select device path to import DB from
		 */
		IMPORT_DB,
		RESTORE_RELOCATION_BROWSER,
		RESTORE_SAVESET_BROWSER,
		/**
		 * In Restore wizard to browse Restore target
		 */
		RESTORE_TARGET_BROWSER,
		VM_BROWSER,
		VMDK_BROWSER,
		UNDEFINED;
	}

	/**
	 * Restore-wizard variant: delegates to the full init with vssFlag false and assigns the wizard
	 * only after it returns, because the delegate resets _wizard to null before calling
	 * initialize().
	 */
	public void init(final BrowserType browserType, final LocalDBConns connection, final boolean excludeFlag, final Clients host,
			final String platform, final String selectedPaths, final String excludePaths, final String excludeType, boolean callerIsRestoreWizard,
			final BackupType taskType, final PanelBrowser panelBrowser, final boolean useSaveSetData,
			final boolean usePreselectOfElements, final boolean pathRowsOnly, Vector<BackupType> vFilterByTaskType, RestoreWizard restoreWizard) {

		init(browserType, connection, excludeFlag, host, null, selectedPaths, excludePaths, null, callerIsRestoreWizard,
				taskType, panelBrowser, useSaveSetData, usePreselectOfElements, pathRowsOnly, vFilterByTaskType, false);
		_wizard = restoreWizard;
	}

	/**
	 * Stores the browser configuration, pushes selected and exclude paths into the panel, parses
	 * both lists and finally calls initialize(), which needs the host and platform assigned here.
	 */
	public void init(final BrowserType browserType, final LocalDBConns connection, final boolean excludeFlag, final Clients host,
			final String platform, final String selectedPaths, final String excludePaths, final ExcludeType excludeType, boolean callerIsRestoreWizard,
			final BackupType taskType, final PanelBrowser panelBrowser, final boolean useSaveSetData,
			final boolean usePreselectOfElements, final boolean pathRowsOnly, Vector<BackupType> vFilterByTaskType, boolean vssFlag) {

		// A null browser type becomes UNDEFINED so the switch in
		// isValidRowTypeForCurrentBrowserType always has a constant to work on.
		_browserType = browserType != null ? browserType : BrowserType.UNDEFINED;
		_connection = connection;
		_clientHost = host;
		_wizard = null;
		_callerIsRestoreWizard = callerIsRestoreWizard;

		setGlobalExcludeFlag(excludeFlag);

		// Individual exclusion of child rows is offered everywhere except in the restore wizard.
		setExcludeRowsEnabled(!_callerIsRestoreWizard);

		assert (panelBrowser != null);

		_panelBrowser = panelBrowser;
		_taskType = taskType;
		// Uses the argument rather than the normalized field, so a null browserType reaches
		// hideColumns as null.
		panelBrowser.hideColumns(browserType);

		panelBrowser.setPath(selectedPaths);

		_excludePaths = excludePaths;
		panelBrowser.setExcludePath(excludePaths);
		
		_excludeType = excludeType;
		_vssFlag = vssFlag;

		_platform = platform;
		_vFilterByTaskType = vFilterByTaskType;

		setUseSavesetData(useSaveSetData);

		setSetChildNodesSelectedDependsOnParent(false);
		_pathRowsOnly = pathRowsOnly;
		// Path-rows-only mode turns off the synthetic "All local file systems" grouping row.
		if (pathRowsOnly) {
			usePathRows = false;
		}


		// Both lists are parsed with a null backup type, so escaped commas become plain commas;
		// for example "a\,b,c" yields the two entries "a,b" and "c".
		fillVectorWithSelectedRows(excludeFlag, selectedPaths, null, _vSelectedRows);
		fillVectorWithSelectedRows(excludeFlag, excludePaths, null, _vSelectedExcludeRows);

		// A PATH task whose selection holds "all" becomes PATH_ALL, which setSelectedElements lets
		// match rows of type PATH as well.
		if (this.usePathRows && _vSelectedRows.contains("all") && _taskType == BackupType.PATH)
			_taskType = BackupType.PATH_ALL;

		initialize();
	}

	public PanelBrowser getPanelBrowser() {
		return _panelBrowser;
	}

	/**
	 * Clears the target list, then splits the comma-separated string while keeping
	 * backslash-escaped commas inside an entry; a blank string leaves the list empty.
	 */
	public static void fillVectorWithSelectedRows(final boolean excludeFlag, String selectedRows, final BackupType backupType,
			List<String> v) {

		v.clear();

		if (StringUtils.isNotBlank(selectedRows)) {
			// Escaped commas are masked with a placeholder before tokenizing so the tokenizer does
			// not split on them, and restored per token afterwards.
			selectedRows = selectedRows.replace("\\,", "{COMMA}");
			StringTokenizer st = new StringTokenizer(selectedRows, ",");
			while (st.hasMoreTokens()) {
				// Without a backup type the placeholder becomes a plain comma; with one the escape
				// is kept and the entry is prefixed as "TYPE#entry".
				String row = st.nextToken().replace("{COMMA}", backupType == null ? "," : "\\,");
				// In exclude mode each token must have at least three characters: the first two
				// and the last are cut, so "\.foo$" becomes "foo".
				if (excludeFlag)
					row = row.substring(2, row.length() - 1);
				if (backupType != null)
					row = backupType + "#" + row;
				v.add(row);
			}
		}

	}

	public String getClientHost() {
		return _clientHost.getName();
	}

	/**
	 * Runs the wizard init with an empty selection, then sets the browser type and, if the given
	 * vector is non-empty, uses it directly as the selection list; returns the resulting entry
	 * count.
	 */
	public int init(final RestoreWizard wizard, final BrowserType browserType, Clients host,
			Vector<String> vSelectedTasks, BackupType taskType,
			PanelBrowser panelBrowser, boolean useSaveSetData, boolean pathRowsOnly) {
		init(wizard, host, "", taskType, panelBrowser, useSaveSetData,
				pathRowsOnly);
		_browserType = browserType;
		if (vSelectedTasks != null && vSelectedTasks.size() > 0) {
			_vSelectedRows = vSelectedTasks;
		}
		int retValue = _vSelectedRows.size();
		return retValue;
	}

	/**
	 * Configures the browser for the restore wizard: the connection comes from the wizard,
	 * exclusion is off, and the comma-separated task list becomes the selection; returns the
	 * number of selected entries.
	 */
	public int init(final RestoreWizard wizard, Clients host, String selectedTasks,
			BackupType taskType, PanelBrowser panelBrowser, boolean useSaveSetData, boolean pathRowsOnly) {
		String method = "init";

		// --- Wizard
		this._wizard = wizard;
		this._pathRowsOnly = pathRowsOnly;
		this._connection = wizard.getServerConnection();
		this._callerIsRestoreWizard = true;
		this.setExcludeRowsEnabled(false);

		this._taskType = taskType;
		this._panelBrowser = panelBrowser;
		this._useSavesetData = useSaveSetData;

		setGlobalExcludeFlag(false);
		setSetChildNodesSelectedDependsOnParent(false); // browser menu
		// behaviour

		this._clientHost = host;

		logger.debug(method, "CliBroDialog.setHostConnection()...");

		setServerConnection(_connection);

		// Tokens are only trimmed; unlike fillVectorWithSelectedRows, escaped commas are not kept
		// together, and an empty string keeps any earlier selection because the list is cleared
		// only here.
		if (selectedTasks != null && selectedTasks.length() > 0) {
			StringTokenizer st = new StringTokenizer(selectedTasks, ",");
			_vSelectedRows.clear();
			while (st.hasMoreTokens()) {
				String token = st.nextToken().trim();
				this._vSelectedRows.add(token);
			}
		}

		initialize();

		return _vSelectedRows.size();
	}

	public boolean isGlobalExcludeFlag() {
		return globalExcludeFlag;
	}

	private void setGlobalExcludeFlag(final boolean excludeFlag) {
		this.globalExcludeFlag = excludeFlag;
	}

	/**
	 * Derives the OS-dependent flags from the host and platform; without a host it returns and
	 * leaves them unchanged.
	 */
	private void initialize() {
		if (_clientHost == null)
			return;
		this._clientOS = _clientHost.getOperSystem();

		// Without an explicit platform the OS name is read from column 12 of the first row of the
		// wizard's selected-task table, and its platform is used.
		if (_platform == null && _wizard != null) {
			OperSystems os = getDataAccess().getOperSystem(
					_wizard.getRestoreWizardDialog().getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 12)
					.toString());
			if (os != null)
				_platform = os.getPlatform();
		}

		setUnixOsFlag(Strings.CS.equals("LINUX", _platform) || Strings.CS.equals("UNIX", _platform));

		// The synthetic System Recovery row is never added for Windows clients outside the restore
		// wizard.
		if (!_callerIsRestoreWizard && Strings.CS.equals("WINDOWS", _platform)) {
			_addFakeSystemRecovery = false;
		}

		caseSensitive = !Strings.CS.equals("WINDOWS", _platform);

	}

	/**
	 * Returns the child rows of parentRow, or null while a credentials dialog for it is open,
	 * after a dialog has just been shown, or when loading fails with an I/O error.
	 */
	public List<AbstractRow> retrieveTreeViaRmi(final AbstractRow parentRow) {

		assert (parentRow != null);

		String method = "retrieveTreeViaRmi";

		List<AbstractRow> lRetVal = null;

		if (parentRow.isCredentialsDialogVisible())
			return lRetVal;

		try {
			// A network root row without credentials that the user has not dismissed is routed
			// straight to the credentials dialog by throwing the same exception a denied listing
			// raises.
			if (parentRow instanceof NetworkRootRow && (parentRow.getCredentialsId() == null && !parentRow.isCredentialsDialogDoNotShowAgain())) {
				throw new AccessDeniedException(parentRow.getName());
			}
			// Computed for vSphere and ESX hosts and handed to the private overload as
			// retryConnection.
			boolean retry = OperatingSystemType.ESX_SERVER.equals(_clientHost.getOperatingSystemType())
					|| VmServerType.V_CENTER.equals(_clientHost.getVmServerType())
					|| VmServerType.ESX_SERVER.equals(_clientHost.getVmServerType());

			lRetVal = retrieveTreeViaRmi(parentRow, retry);

		} catch (AccessDeniedException e) {
			// Marking the row first makes further expansions return null at the top instead of
			// opening a second dialog.
			parentRow.setCredentialsDialogVisible(true);

			// The holder lets the callback reach the dialog, which is only constructed after the
			// callback lambda exists.
			AtomicReference<NetworkBrowserCredentialsDialog> dialog = new AtomicReference<>(null);
			// On confirmation the chosen credentials are stored on the row and the table model is
			// refreshed so the row is listed again with them; on cancel a network root row
			// remembers not to ask again, so the next refresh browses without credentials.
			Runnable callback = () -> {
				if (dialog.get() != null) {
					if (!dialog.get().isCancelled()) {
						parentRow.setCredentialsDialogVisible(false);
						Long credentialsId = dialog.get().getSelectedCredentialsId();

						if (credentialsId != null) {
							parentRow.setCredentialsId(credentialsId);
							if (_panelBrowser != null && _panelBrowser.getFileTable() != null)
								_panelBrowser.getFileTableModel().refresh();
						}
					} else if (parentRow instanceof NetworkRootRow) {
						parentRow.setCredentialsDialogVisible(false);
						parentRow.setCredentialsDialogDoNotShowAgain(true);
						if (_panelBrowser != null && _panelBrowser.getFileTable() != null)
							_panelBrowser.getFileTableModel().refresh();

					}
				}

			};

			dialog.set(new NetworkBrowserCredentialsDialog(SwingUtilities.getWindowAncestor(_panelBrowser),
					getServerConnection(), parentRow, callback));
			// Null is returned after the dialog opens; the rows arrive through the refresh
			// triggered by the callback.
			dialog.get().setVisible(true);


		} catch (IOException e) {
			logger.error(method, e);
		}

		return lRetVal;
	}

	/**
	 * Builds the browse filter for parentRow, queries the server on a background worker with a
	 * time limit, and converts the returned items into child rows; returns null when nothing was
	 * added.
	 */
	private List<AbstractRow> retrieveTreeViaRmi(final AbstractRow parentRow, final boolean retryConnection) throws IOException {

		assert (parentRow != null);

		String method = "retrieveTreeViaRmi";

		List<AbstractRow> children = new ArrayList<>();
		PathRow pathRow = null;

		// The grouping PathRow exists only at the root level, outside the restore wizard, with
		// grouping enabled, and not for NDMP, NetWare or Marathon EverRun clients; its mod path
		// "all" matches the "all" selection entry.
		if (parentRow.getLevel() == 0 && !this._callerIsRestoreWizard
				&& this.usePathRows && !Strings.CS.equals(_platform, "NDMP")
				&& !Strings.CS.equals(_platform, "NETWARE")
				&& !(_clientOS.getType() == OperatingSystemType.MARATHON_EVERRUN)) {

			pathRow = new PathRow(this, I18n.get("BrowserMethods.Label.AllLocalFileSystems"));
			pathRow.setModPath("all");
		}

		String actDir = parentRow.getFullPath();

		// The full path is preferred and the plain path is the fallback; if both are blank the
		// method returns null since no rows were built yet.
		if (StringUtils.isBlank(actDir)) {
			actDir = parentRow.getPath();
		}

		if (StringUtils.isBlank(actDir)) {
			return children != null && !children.isEmpty() ? children : null;
		}

		// Turns the row path into a server path carrying the client name and any NDMP or type
		// suffix.
		String path = normalizePath(this._clientHost, actDir, parentRow);
		Expandable r = parentRow;
		Long credentialsId = ((AbstractRow)r).getCredentialsId();

		// Inherit the credentials of the nearest parent row that has some
		while(credentialsId==null && r.getParent() != null) {
			if (r.getParent() instanceof AbstractRow) {
				credentialsId = ((AbstractRow)r.getParent()).getCredentialsId();
			}
			r = r.getParent();
		}

		// vSphere and ESX hosts are browsed in the hosts-and-clusters view unless the server
		// defaults force the default view.
		BrowserViewType viewType = BrowserViewType.DEFAULT;

		if ((VmServerType.V_CENTER.equals(this._clientHost.getVmServerType()) || VmServerType.ESX_SERVER.equals(this._clientHost.getVmServerType())
				|| this._clientHost.getOperSystem() != null && OperatingSystemType.ESX_SERVER.equals(this._clientHost.getOperatingSystemType()))
				&& !DefaultsAccess.isBrowseVsphereForceDefaultViewType(getServerConnection())) {
			viewType = BrowserViewType.VSPHERE_HOST_AND_CLUSTERS;
		}

		List<LisInfo> items = null;

		BrowserFilter filter = BrowserFilter.builder().withPath(path)
				.withPrefixWithClient(Boolean.FALSE)
				.withViewType(viewType)
				.withCredentialsId(credentialsId)
				.withIncludeTasksForExistingVm(Boolean.TRUE)
				.build();

		// Below the root of a buffered virtualization host no synthetic System Recovery row is
		// added.
		if (VirtualMachinesServiceUtils.isBufferedVirtualizationHost(_clientHost) && parentRow.getLevel() > 0) {
			this._addFakeSystemRecovery = false;
		}


		try {
			// The browse call runs on a SwingWorker thread while this thread blocks on get for at
			// most eight minutes.
			@SuppressWarnings("serial")
			SwingWorker<List<LisInfo>, Void> worker = new SwingWorker<List<LisInfo>, Void>() {
				@Override
				protected List<LisInfo> doInBackground() throws Exception {
					return BrowserMethods.this.getServerConnection().getAccess().getBrowserService().browse(filter);
				}
			};
			worker.execute();
			items = worker.get(8, TimeUnit.MINUTES);
		} catch (TimeoutException e) {
			// On timeout a one-line listing item of type "fE" carrying a localized timeout message
			// is made up, so the message shows up as a row through the usual conversion.
			String rawData = "\"" + path + "\" fE - - - - 0 - ,msg=" + I18n.get("BrowserMethods.Message.RequestTimeout", this._clientHost.getName());
			items = Arrays.asList(new LisInfo("", rawData, this._clientHost.getName()));
		} catch (InterruptedException | ExecutionException e) {
		}

		// No items, including after an interrupted or failed call, yield a single "no data
		// available" error row instead of null.
		if (CollectionUtils.isEmpty(items)) {
			List<AbstractRow> retVal = new ArrayList<>();
			ErrorRow errorRow = new ErrorRow(this, I18n.get("BrowserMethods.Message.NoDataAvailable"));
			retVal.add(errorRow);
			return retVal;
		}

		try {
			readBufAndAddChildren(viewType, parentRow, pathRow, children, items);

			if (this._panelBrowser != null) {
				this._panelBrowser.initColumnWithAutoResize();
			}
		} catch (AccessDeniedException e) {
			throw e;
		} catch (IOException e) {
			logger.error(method, e);
			parentRow.setSelectable(false);
		}

		return children != null && !children.isEmpty() ? children : null;
	}


	/**
	 * Normalize path (e.g. add client or NDMP prefix).
	 *
	 * @param c
	 * @param actDir
	 * @param parentRow
	 * @return the normalized path
	 */
	private String normalizePath(Clients c, String actDir, AbstractRow parentRow) {
		// Adapts a tree path to what the browse service expects; for client "srv", "/data" and
		// "data" both become "/srv/data", while "/srv/data" stays as it is.
		String clientName = c != null && StringUtils.isNotBlank(c.getName()) ? c.getName() : null;
		String p = actDir;

		// Paths ending in the SharePoint sites or Kopano segment get a trailing colon, and the
		// Linux cluster file system entry gets a trailing slash.
		if (Strings.CS.endsWithAny(p, SLASH + BackupType.SHAREPOINT_SITES, SLASH + BackupType.KOPANO)) {
			p += ":";
		}
		if (Strings.CS.endsWith(p, "Linux Cluster File System")) {
			p += "/";
		}

		// Below the root of an NDMP client, a path with no colon and no "/NDMP:" prefix is given
		// that prefix.
		if (c != null && c.getOperSystem() != null && "NDMP".equals(c.getOperSystem().getPlatform()) && parentRow != null && parentRow.getLevel() != 0
				&& !Strings.CS.startsWith(p, "/NDMP:") && !Strings.CS.contains(p, ":")) {
			p = "/NDMP:" + p;
		}

		// Under a parent whose type string is "Path#", the localized all-local-file-systems
		// segment is removed so the path points at the real file system.
		if (parentRow != null && parentRow.getBackupType() != null
				&& Strings.CS.equals(parentRow.getBackupType().toString(), "Path#")
				&& Strings.CS.startsWith(p, SLASH + I18n.get("BrowserMethods.Label.AllLocalFileSystems"))) {
			p = Strings.CS.replace(p, SLASH + I18n.get("BrowserMethods.Label.AllLocalFileSystems"), "");
		}

		// The client name is placed at the front with single slashes around it unless the path
		// already starts with "/" plus that name.
		if (StringUtils.isNotBlank(clientName) && !Strings.CS.startsWith(p, SLASH + clientName)) {
			p = Strings.CS.removeStart(p, SLASH);
			p = SLASH + clientName + SLASH + p;
		}

		return p;
	}

	/**
	 * Converts browse items into rows, applies inherited flags and filters, and distributes them
	 * among the result list, the grouping PathRow and the Xen and Marathon collections before
	 * adding those groups and any synthetic rows.
	 */
	private void readBufAndAddChildren(final BrowserViewType viewType, final AbstractRow parentRow, final AbstractRow pathRow, final List<AbstractRow> children, final List<LisInfo> items)
			throws IOException {
		assert (parentRow != null);

		if (CollectionUtils.isEmpty(items))
			return;

		String method = "readBufAndAddChildren";

		// Collect data for XEN server to be contained into a child 'Xen
		// Server'
		List<ParentRow> citrixXenChildren = new ArrayList<>();
		// Collect data for Marathon EverRun server to be contained into a
		// child 'Marathon EverRun'
		List<ParentRow> marathonEverRunChildren = new ArrayList<>();

		// Read once before the loop so every child gets the parent's enablement at the time of the
		// call.
		boolean parentRowEnabled = parentRow.isRowEnabled();

		List<String> vRows = new ArrayList<>();

		for (LisInfo item : items) {
			// Null items, blank raw data and raw data already seen are skipped, so duplicate lines
			// in a listing create one row.
			if (item != null && StringUtils.isNotBlank(item.getRawData()) && !vRows.contains(item.getRawData())) {
				vRows.add(item.getRawData());
			} else {
				continue;
			}

			// Items whose type starts with neither "f" nor "d" give no row and are skipped.
			ParentRow row = createFileRow(item, parentRow.getBackupType());
			if (row == null)
				continue;

			// An "authentication_required" error row aborts the listing with
			// AccessDeniedException, which reaches the credentials dialog in the public
			// retrieveTreeViaRmi.
			if (row instanceof ErrorRow && Strings.CS.equals(row.getName(), "authentication_required")) {
				throw new AccessDeniedException(parentRow.getName());
			}

			boolean validRowType = isValidRowTypeForCurrentBrowserType(viewType, row);
			if (!validRowType) {
				continue;
			}
			
			if (row instanceof VSSRow) {
				vssRow = (VSSRow) row;
			}

			// A row without its own backup type is treated with the parent's type for the Exchange
			// check below.
			BackupType taskType = row.getBackupType();
			if (taskType == null) {
				taskType = parentRow.getBackupType();
			}
			BackupType parentType = parentRow.getBackupType();

			// Children of an eDirectory row are always leaf files that cannot be expanded.
			if (parentType == BackupType.EDIRECTORY) {
				row.setFile(true);
				row.setExpandable(false);
			}

			// Description keywords configure every row except Exchange 2007/2010 and DAG rows in
			// the restore wizard, whose descriptions are kept unchanged.
			if (!isCallerIsRestoreWizard() || !(taskType == BackupType.EXCHANGE_SERVER_2007_2010 || taskType == BackupType.EXCHANGE_SERVER_DAG)) {
				setRowConfigByDescription(row);
			}

			// Skipping happens after setRowConfigByDescription, because that call sets the hidden
			// flag.
			if (row.isHidden()) {
				continue; // hide this element.
			}

			if (this.usePathRows && row instanceof MountRow && row.isRowSubTypeOfPathRow()) {
				row.setParentNeverSelected(true); // can not be selected
			}

			if (row.getBackupType() == null) {
				row.setBackupType(parentRow.getBackupType());
			}

			// Single selection, multi-selection of children, disabled state and exclude state all
			// pass from parent to child.
			if (parentRow.isSingleSelection()) {
				row.setSingleSelection(true);
			}
			if (parentRow.isAllowMultiSelectionForChildRows()) {
				row.setAllowMultiSelectionForChildRows(true);
			}

			// Enable/Disable rows in single selection mode.
			if (!parentRow.isRowEnabled()) {
				row.setRowEnabled(false);
			}

			if (isSetChildNodesSelectedDependsOnParent()) {
				if (parentRow.isSelected()) {
					row.setSelectedWithoutLogic(true);
				}
			}

			if (parentRow.isExclude() || parentRow.isChildOfExclude()) {
				row.setChildOfExclude(true);
			}

			// Below the root, a parent outside exclude mode switches its children out of it as
			// well.
			if (parentRow.getLevel() > 0 && !parentRow.isExcludeMode()) {
				row.setExcludeMode(false);
			}

			row.setMultiExcludeForSingleSelection(parentRow.isMultiExcludeForSingleSelection());

			// Outside the wizard, children of a selected or parent-selected row are marked
			// parent-selected so single children can be excluded, except directly under a mount
			// row inside the path group.
			if ((parentRow.isSelected() || parentRow.isParentSelected()) && !row.isChildOfExclude()
					&& !this.isCallerIsRestoreWizard()) {
				if (isExcludeRowsEnabled()) {
					if (this.usePathRows) {
						if (!(parentRow instanceof MountRow && parentRow.isRowSubTypeOfPathRow())) {
							row.setParentSelected(true); // exclude data from selection
						}
					}
				}
			}

			if (globalExcludeFlag) {
				row.setSingleSelection(false);
			}

			if (parentRow.isRowSubTypeOfAllRow()) {
				row.setRowSubTypeOfAllRow(true);
			}

			if (parentRow.isRowSubTypeOfPathRow()) {
				row.setRowSubTypeOfPathRow(true);
				if (row instanceof MountRow) {
					row.setParentNeverSelected(true);
				}
			}

			// Every row but a VSS row takes the parent's enablement read before the loop, so a VSS
			// row keeps its own state.
			if (!(row instanceof VSSRow)) {
				row.setRowEnabled(parentRowEnabled);
			}

			// Check for a system recovery path delivered by the client
			if (Strings.CS.containsAny(item.getRawData(), "system_state", "System Recovery")) {
				this._addFakeSystemRecovery = false;
			}

			// In the wizard, SQL Server rows are always selectable; otherwise path-rows-only mode
			// makes files unselectable outside the restore target and import browsers.
			if (this._callerIsRestoreWizard && row.getBackupType() == BackupType.MS_SQL_SERVER) {
				row.setSelectable(true);
			} else if (this._pathRowsOnly && row.isFile() && !BrowserType.RESTORE_TARGET_BROWSER.equals(_browserType) && !BrowserType.IMPORT_DB.equals(_browserType)) {
				row.setSelectable(false);
			}

			// A task-type filter decides membership on its own: listed types are added, files only
			// in the restore target browser or outside path-rows-only mode, and the loop continues
			// without grouping or the INVALID name check.
			if (_vFilterByTaskType != null) {
				if (_vFilterByTaskType.contains(row.getBackupType())) {
					if (_browserType == BrowserType.RESTORE_TARGET_BROWSER || !this._pathRowsOnly || !row.isFile()) {
						children.add(row);
					}
				}
				continue;
			}

			// In the wizard's path-rows-only mode, rows other than PATH and NET_APP stay only if
			// they match the task type, are NetWare rows for an iFolder or NSS task, or the task
			// is GroupWise on the NETWARE platform.
			if (this._pathRowsOnly && row.getBackupType() != BackupType.PATH
					&& row.getBackupType() != BackupType.NET_APP && this._callerIsRestoreWizard) {
				if (row.getBackupType() == _taskType) {
					logger.debug(method, "allow adding a " + _taskType + " row in restore wizard context.");
				} else if (row.getBackupType() == BackupType.NETWARE
						&& (_taskType == BackupType.IFOLDER || _taskType == BackupType.NSS_FILE_SYSTEM)) {
					logger.debug(method, "allow adding a " + row.getBackupType() + "/" + _taskType
							+ " row in restore wizard context.");
				} else if (_taskType != BackupType.GROUPWISE || !Strings.CS.equals(_platform, "NETWARE")) {
					continue;
				}
			}

			// NetApp and network root rows are added directly and skip the INVALID name check.
			if (row instanceof NetAppRow) {
				children.add(row);
			} else if (row instanceof NetworkRootRow) {
				children.add(row);
			} else if (!row.getName().contains("INVALID")) {
				if (this.usePathRows) {
					if (row.isFile()) {
						if (pathRow != null && BackupType.PATH.equals(row.getBackupType())) {
							// On Citrix XenServer clients, paths under "/XEN Server" or starting
							// with the Xen type name (optionally with a leading slash and a colon)
							// are collected apart and added as a block after the loop.
							if (_clientOS.getType() == OperatingSystemType.CITRIX_XENSERVER && (row.getPath().startsWith("/XEN Server") || row.getPath().matches("^[/]{0,1}" + BackupType.CITRIX_XEN_SERVER + "[:]{0,1}.*"))) {
								if (!citrixXenChildren.contains(row)) {
									citrixXenChildren.add(row);
								}
								logger.debug(method, "added row " + row.getClass().getName() + " to citrixXenChildren");
							} else if (VmServerType.RHV.equals(this._clientHost.getVmServerType()) && row.getPath().startsWith("RHEV:")){
								/**
								 * Special treatment for RHV 
								 * show volume groups along virtual machines on root level
								 */
								row.setBackupType(BackupType.RHEV);
								children.add(row);
								logger.debug(method, "added RHEV row " + row.getClass().getName() + " to children");
							} else {
								// Remaining PATH files become members of the grouping row instead
								// of direct children.
								row.setRowSubTypeOfPathRow(true);
								pathRow.addChild(row);
								logger.debug(method, "added  row " + row.getClass().getName() + " to pathRow");
							}
						} else if (_clientOS.getType() == OperatingSystemType.CITRIX_XENSERVER ||
								_clientOS.getType() == OperatingSystemType.MARATHON_EVERRUN) {
							if(row.getPath().startsWith("Marathon EverRun:")) {
								marathonEverRunChildren.add(row);
							} else if (row.getPath().startsWith("/XEN Server") || row.getPath().matches("^[/]{0,1}" + BackupType.CITRIX_XEN_SERVER + "[:]{0,1}.*")) {
								if (!citrixXenChildren.contains(row)) {
									citrixXenChildren.add(row);
								}
								logger.debug(method, "added  row " + row.getClass().getName() + " to citrixXenChildren");
							} else {
								children.add(row);
								logger.debug(method, "added  row " + row.getClass().getName() + " to children");
							}
						} else if (_clientOS.getType() == OperatingSystemType.LINUX && row.getPath().matches("^[/]{0,1}" + BackupType.RHEV + "[:]{0,1}.*")) {
							children.add(row);
							logger.debug(method, "added RHEV row " + row.getClass().getName() + " to children");
						} else {
							children.add(row);
							logger.debug(method, "added  row " + row.getClass().getName() + " to children");
						}
					} else {
						// Directories of type PATH go into the grouping row, which is expanded so
						// they show at once; Xen directories still go to the Xen block.
						if (pathRow != null && row.getBackupType() == BackupType.PATH) {
							if (_clientOS.getType() == OperatingSystemType.CITRIX_XENSERVER && (row.getPath().startsWith("/XEN Server") || row.getPath().matches("^[/]{0,1}" + BackupType.CITRIX_XEN_SERVER + "[:]{0,1}.*"))) {
								if (!citrixXenChildren.contains(row)) {
									citrixXenChildren.add(row);
								}
								logger.debug(method, "added  row " + row.getClass().getName() + " to citrixXenChildren");
							} else {
								row.setRowSubTypeOfPathRow(true);
								pathRow.addChild(row);
								pathRow.setExpanded(true);
							}
						} else {
							children.add(row);
							logger.debug(method, "added row " + row.getClass().getName() + " to children");
						}

					}
				} else {
					children.add(row);
					logger.debug(method, "added row " + row.getClass().getName() + " to children");
				}
			}
		}

		// After the loop the groups are assembled in a fixed order: Xen rows, then the Marathon
		// wrapper, then the grouping PathRow if it has children.
		if (this.usePathRows) {
			if ((citrixXenChildren != null && citrixXenChildren.size() > 0) || (marathonEverRunChildren != null && marathonEverRunChildren.size() > 0)) {
				if (citrixXenChildren != null && citrixXenChildren.size() > 0) {
					children.addAll(citrixXenChildren);
					logger.debug(method, "added all Citrix Xen Children to children");
				}
				if (marathonEverRunChildren != null && marathonEverRunChildren.size() > 0) {
					// The wrapper itself is not selectable; its children are preselected later on
					// the event thread.
					MarathonEverRunRow row = new MarathonEverRunRow(this, "Marathon EverRun", "d_", "", "", "");
					row.setSelectable(false);
					row.setChildren(marathonEverRunChildren);
					children.add(row);
					logger.debug(method, "added row " + row.getClass().getName() + " to children");
					selectElements(row);
				}
				if (pathRow != null && pathRow.getChildrenCount() > 0) {
					children.add(pathRow);
					logger.debug(method, "added pathRow " + pathRow.getClass().getName() + " to children");
				}
				// When Xen or Marathon rows exist, the grouping row's children are preselected
				// only for a PATH task with a selection; otherwise the grouping row is preselected
				// whenever it is added.
				if (_vSelectedRows != null && _vSelectedRows.size() > 0 && _taskType == BackupType.PATH) {
					selectElements(pathRow);
				}
			} else if (pathRow != null && pathRow.getChildrenCount() > 0) {
				children.add(pathRow);
				logger.debug(method, "added pathRow " + pathRow.getClass().getName() + " to children");
				selectElements(pathRow);
			}
		}

		// The synthetic row is built from a fixed listing line through the same conversion as
		// server items.
		if (_addFakeSystemRecovery)
		{
			ParentRow row = createFileRow(
					new LisInfo(null, "\"System Recovery\" ft - - - - 0 - ,"),
					parentRow.getBackupType());
			children.add(row);
			logger.debug(method, "added row " + row.getClass().getName() + " to children");
		}

		// With no rows at all, error lines from the last saveset result are shown; that list is
		// empty when no such result exists.
		if (children.isEmpty()) {
			List<ErrorRow> lErrorRow = getAllErrorInformations();
			children.addAll(lErrorRow);
		}
	}

	/**
	 * Decides whether a row is shown in the current browser: some type codes are always hidden,
	 * the browser type narrows the allowed row classes, and vSphere, Xen, mount and VSS rules hide
	 * more.
	 */
	private boolean isValidRowTypeForCurrentBrowserType(final BrowserViewType viewType, final AbstractRow row) {
		assert (viewType != null);
		assert (row != null);

		// Rows of type "dD" or "fN" are never shown.
		boolean valid = !Strings.CS.equalsAny(row.getType(), "dD", "fN");

		if (valid) {
			switch (_browserType) {
			case BACKUP_SOURCE_BROWSER:
				// Network rows appear in the backup source browser only when the server defaults
				// allow network browsing for backup; the restore browsers use the restore setting
				// the same way.
				if (!DefaultsAccess.isEnableNetworkBrowserBackup(getServerConnection())) {
					valid =  !(row instanceof NetworkRootRow) && !(row instanceof NetworkRow);
				}
				break;
			case DATASTORE_BROWSER:
			case IMPORT_DB:
				// Show errors in order to get visible messages. (e.g. invalid credentials)
				valid =  (row instanceof ErrorRow || row instanceof NetworkRootRow
								|| row instanceof NetworkRow
								|| row instanceof PathRow
								|| row instanceof FolderRow || row instanceof ExecRow
								|| row instanceof LinkFileRow
								|| row instanceof MountRow
								|| row instanceof DeviceDirectoryRow)
								&& (!row.isFile() || BrowserType.IMPORT_DB.equals(_browserType));
				// Device rows named "Volume{..." whose listed size is zero are hidden.
				if (valid &&  row instanceof DeviceDirectoryRow) {
					DeviceDirectoryRow deviceRow = (DeviceDirectoryRow)row;
					// supress empty volume rows.
					if (Strings.CS.startsWith(deviceRow.getName(), "Volume{") &&
							deviceRow.getLisInfo() != null &&
							Long.valueOf(0).equals(deviceRow.getLisInfo().getSize())) {
						valid = false;
					}
				}
				break;
			case RESTORE_RELOCATION_BROWSER:
			case RESTORE_SAVESET_BROWSER:
			case RESTORE_TARGET_BROWSER:
				if (!DefaultsAccess.isEnableNetworkBrowserRestore(getServerConnection())) {
					valid =  !(row instanceof NetworkRootRow) && !(row instanceof NetworkRow);
				}
				break;
			default:
				break;
			}
		}

		// Do not show vSphere folder rows from this type.
		if (valid && BackupType.VM_WARE_VSPHERE.equals(row.getBackupType()) && row instanceof FolderRow
				&& BrowserViewType.DEFAULT.equals(viewType)
				&& Strings.CS.equalsAny(row.getType(), "dC", "dR", "dA")) {
			valid = false;
		}

		// Do not show Citrix Xen folder.
		if (valid && BackupType.CITRIX_XEN_SERVER.equals(row.getBackupType()) && row instanceof FolderRow) {
			valid = false;
		}

		// Do not show empty/undefined mount folder rows
		if (valid && row instanceof MountRow && StringUtils.isBlank(row.getLabel())) {
			valid = false;
		}

		if (valid && row instanceof VSSRow && !_vssFlag) {
			valid = false;
		}

		return valid;
	}

	/**
	 * Runs later on the Swing event thread, after the current call has returned, and rechecks the
	 * children then before applying the stored selection to them.
	 */
	private void selectElements(final AbstractRow row) {
		SwingUtilities.invokeLater(() -> {
			if (row == null || row.getChildren() == null || row.getChildren().isEmpty()) {
				return;
			}
			setSelectedElements(row.getChildren().iterator());
		});
	}

	/**
	 * Lists one directory of the selected saveset in the restore wizard and returns its rows with
	 * folders before files; returns null when the task table has no saveset ID, otherwise a
	 * possibly empty list.
	 */
	public List<AbstractRow> retrieveSavesetTree(final AbstractRow fileRow) {
		String method = "retrieveSavesetTree";

		// The early returns below end the waiting cursor as well as the normal end.
		_panelBrowser.beginWaitingCursor();

		String dir = null;

		// The root row lists from the saveset top; any other row uses its path with the leading
		// slash removed.
		if (fileRow instanceof RootRow)
			dir = "";
		else
			dir = fileRow.getPath();

		if (dir != null && dir.startsWith("/"))
			dir = dir.substring(1);

		boolean parentRowEnabled = fileRow.isRowEnabled();

		List<AbstractRow> children = new ArrayList<>();

		if (dir == null) {
			_panelBrowser.endWaitingCursor();
			return children;
		}

		List<ParentRow> fileChildren = new ArrayList<>();
		// Column 1 of the first selected task row is read as the task name; column 14 holds the
		// saveset ID.
		Object o = getWizard().getRestoreWizardDialog().getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 1);
		String task = o != null ? o.toString() : null;
		int genFlag = 0;
		int mailFlag = 0;
		String buf;
		// The generation restore checkbox and the alternate view mode are passed to the listing as
		// "1" or "0" flags.
		if (getWizard().getRestoreWizardDialog().getRWComponents().getCkbGenRestore().isEnabled()
				&& getWizard().getRestoreWizardDialog().getRWComponents().getCkbGenRestore().isSelected()) {
			task = "-gen " + task;
			genFlag = 1;
		}
		if (getWizard().isAlternateViewRequestMode()) {
			task = "-mail " + task;
			mailFlag = 1;
		}
		Object saveset = getWizard().getRestoreWizardDialog().getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 14);

		if (saveset == null) {
			_panelBrowser.endWaitingCursor();
			return null;
		}
		String savesetID = getWizard().getRestoreWizardDialog().getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 14).toString();

		String sGenFlag = String.valueOf(genFlag);
		String sMailFlag = String.valueOf(mailFlag);

		// Stores its result in _exeInfo, which the error handling below also reads.
		executeSMLisItems(sGenFlag, sMailFlag, savesetID, dir);

		buf = _exeInfo != null ? _exeInfo.getRetVal() : ""; // the first buffer of information
		BufferedReader in = null;

		if (StringUtils.isNotEmpty(buf)) {
			in = new BufferedReader(new StringReader(buf));
		} else {
			_panelBrowser.endWaitingCursor();
			return children;
		}
		String line = null;

		// Lines that start with a double quote are kept in order; the loop further down takes its
		// row text from here by counting quoted lines.
		Vector<String> vOriginalLine = new Vector<>();

		try {
			while ((line = in.readLine()) != null) {
				try {
					if (line.length() == 0 || line.charAt(0) != '"')
						continue;
				} catch (StringIndexOutOfBoundsException e) {
					logger.debug(method, e.getMessage());
					continue;
				}
				vOriginalLine.addElement(line);
			}
		} catch (IOException e) {
			logger.debug(method, e.getMessage());
		}

		try {

			int index = 0;
			int sPos = 0;
			int startPos = 0;
			int endPos = 0;


			logger.debug(method, String.format("BrowserMethods.retrieveSavesetTree - Divide sm_lis_items string into arrays:"));

			// A second pass splits the buffer's default-charset bytes at each newline; text after
			// the final newline is not processed.
			byte bytes[] = buf.getBytes();

			for (int j = 0; j < bytes.length; j++) {

				char c = (char) bytes[j];

				if (c == '\n') {
					endPos = j;
					sPos = startPos;
					startPos = endPos + 1;

					// The byte before the newline is dropped, which for CRLF output is the
					// carriage return; the decoded text is only used for error detection and the
					// quote check.
					if (endPos > sPos) {
						endPos = endPos -1;
					}

					byte subBytes[] = Arrays.copyOfRange(bytes, sPos, endPos);

					logger.debug(method, String.format("BrowserMethods.retrieveSavesetTree: [sPos=%s, endPos=%s, subBytes=%s]", sPos, endPos, new String(subBytes)));

					line = new String(subBytes, StandardCharsets.UTF_8);
					line = line.replaceFirst("\n", "");
					line = line.replaceFirst("\r", "");

					// When _exeInfo carries a non-zero exit code this returns a list for every
					// line, so no file rows are built and only error rows are collected.
					List<ErrorRow> error = createErrorRow("info_popup", line);
					if (error != null) {
						children.addAll(error);
						logger.debug(method, "added error " + error.getClass().getName() + " to children");
						logger.debug(method, String.format("BrowserMethods.retrieveSavesetTree - skip line %s", line));
						continue;
					} else {
						try {
							if (line.length() == 0 || line.charAt(0) != '"') {
								logger.debug(method, String.format("BrowserMethods.retrieveSavesetTree - skip line %s", line));
								continue;
							} else if (line.equals("\"")) {
								logger.debug(method, String.format("BrowserMethods.retrieveSavesetTree - skip line %s", line));
								continue;
							}
						} catch (StringIndexOutOfBoundsException e) {
							logger.debug(method, e.getMessage());
							logger.debug(method, String.format("BrowserMethods.retrieveSavesetTree - skip line %s", line));
							continue;
						}
					}

					try {
						// index counts only quoted lines, keeping it in step with vOriginalLine,
						// whose entry replaces the byte-decoded text when one exists.
						final int pos = index;

						if (pos < vOriginalLine.size()) {
							line = vOriginalLine.get(pos);
						}
					} catch (ArrayIndexOutOfBoundsException e) {
					}

					index++;

					BackupType type = getWizard().getBackupType();

					ParentRow row = null;

					// Lines ending in "?" are skipped, and lines ending in "?\"" get no row and
					// are skipped by the null check below.
					if (line.endsWith("?")) {
						// skip, unknown rows
						logger.debug(method, String.format("BrowserMethods.retrieveSavesetTree - skip line %s", line));
						continue;
					}

					if (!line.endsWith("?\"")) {
						// Create row by distinguish between file and directory
						logger.debug(method, String.format("BrowserMethods.retrieveSavesetTree - create saveset file row %s", line));
						row = createSavesetFileRow(line, type, dir);
					}

					if (row == null) {
						logger.debug(method, String.format("BrowserMethods.retrieveSavesetTree - skip line %s", line));
						continue;
					}

					if (isCallerIsRestoreWizard()) {
						// In the wizard, rows whose type column (index 3) is "Mn" cannot be
						// selected.
						String rowType = (String) row.getValueAt(3);
						if (rowType.equals("Mn"))
							row.setSelectable(false);
					}

					if (getWizard() != null
							&& (getTaskType() == BackupType.EXCHANGE_SERVER_DAG
							|| getTaskType() == BackupType.EXCHANGE_SERVER_2007_2010)) {
						// Exchange labels arrive URL-encoded and are decoded as UTF-8, so "%20"
						// turns into a space.
						row.setLabel(URLDecoder.decode(row.getLabel(), "UTF-8"));
					}
					row.setRowEnabled(parentRowEnabled);

					if (getWizard() != null) {
						// In Microsoft SQL Server backups child rows are always
						// single selectable, except for dump and path backups.
						if (getTaskType() == BackupType.MS_SQL_SERVER
								&& !getWizard().isDumpFlag() && !getWizard().isPathFlag()) {
							row.setSingleSelection(true);
						}
					}

					if (isSetChildNodesSelectedDependsOnParent()) {
						if (fileRow.isSelected()) {
							row.setSelectedWithoutLogic(true);
						}
					}

					if (fileRow.isSingleSelection()) {
						row.setSingleSelection(true);
					}

					// A listed system state or System Recovery entry suppresses the synthetic
					// System Recovery row.
					if (line.contains("system_state") || line.contains("System Recovery")) {
						this._addFakeSystemRecovery = false;
					}
					// Rows whose name contains "INVALID" are dropped; files are held back so they
					// follow all folders.
					if (!row.getName().contains("INVALID")) {
						if (row.isFile()) {
							fileChildren.add(row);
							logger.debug(method, "added row " + row.getClass().getName() + " " + row.getPath() + " to fileChildren");
						} else {
							children.add(row);
							logger.debug(method, "added row " + row.getClass().getName() + " " + row.getPath() + " to children");
						}
					}
				}
			}

			// Add all file children after folder Children
			children.addAll(fileChildren);
			logger.debug(method, "added fileChildren to children");
		} catch (NullPointerException e) {
			logger.error(method, e);
		}  catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		_panelBrowser.endWaitingCursor();

		return children;
	}

	/**
	 * Scan for the following and removes it from description: DESCRIPTION " not_selectable" -> row not selectable DESCRIPTION " single_selection" -> row
	 * in single selection mode DESCRIPTION " not_expandable" -> row not expandable DESCRIPTION " exclude_only" -> row in exclude mode DESCRIPTION "
	 * hidden" -> row not visible in filetree
	 *
	 * @param row
	 */
	private void setRowConfigByDescription(final ParentRow row) {
		assert (row != null);

		String description = row.getDescription();
		if (StringUtils.isNotBlank(description)) {
			StringTokenizer st = new StringTokenizer(StringUtils.trim(description), ",");

			while (st.hasMoreTokens()) {
				String info = StringUtils.trim(StringUtils.substringBefore(StringUtils.trim(st.nextToken()), " "));
				if ((Strings.CS.equals(info, "not_saveable") && !isCallerIsRestoreWizard()) || Strings.CS.equals(info, "not_selectable")) {
					row.setSelectable(false);
				}
				if (Strings.CS.equals(info, "single_selection")) {
					row.setSingleSelection(true);
				}
				if (Strings.CS.equals(info, "not_expandable")) {
					row.setExpandable(false);
				}
				if (Strings.CS.equals(info, "exclude_only")) {
					row.setExcludeMode(true);
				}
				if (Strings.CS.equals(info, "hidden")) {
					row.setHidden(true);
				}
			}
			// Each keyword is cut along with the commas and spaces before it, so "Data disk,
			// not_selectable, hidden" is stored as "Data disk".
			description = description.replaceAll("[, ]*not_saveable", "");
			description = description.replaceAll("[, ]*not_selectable", "");
			description = description.replaceAll("[, ]*single_selection", "");
			description = description.replaceAll("[, ]*not_expandable", "");
			description = description.replaceAll("[, ]*exclude_only", "");
			description = description.replaceAll("[, ]*hidden", "");

			row.setDescription(StringUtils.trim(description));
		}
	}

	public RestoreWizard getWizard() {
		return _wizard;
	}

	/**
	 * Walks rows and marks them selected, sub-selected or excluded according to the stored lists,
	 * recursing into children; it does nothing without a task type or when both lists are empty.
	 */
	public void setSelectedElements(final Iterator<?> it) {
		if (getTaskType() != null && ((_vSelectedRows != null && !_vSelectedRows.isEmpty())
				|| (_vSelectedExcludeRows != null && !_vSelectedExcludeRows.isEmpty()))) {
			while (it.hasNext()) {

				AbstractRow row = (AbstractRow) it.next();

				BackupType taskType = row.getBackupType();

				// The "all" entry selects the first row of the task type, or a PATH row under
				// PATH_ALL, whose path is "/" or whose name is the all-local-file-systems label,
				// selects its descendants and is removed so no later row matches it.
				if (_vSelectedRows != null && _vSelectedRows.contains("all")
						&& (getTaskType().equals(taskType) || (BackupType.PATH_ALL.equals(_taskType) && BackupType.PATH.equals(taskType)))
						&& (Strings.CS.equals(row.getPath(), SLASH) || Strings.CS.equals(row.getName(), I18n
						.get("BrowserMethods.Label.AllLocalFileSystems")))) {
					row.setSelected(true);
					setVSSRowEnabled(true);
					_vSelectedRows.remove("all");
					BrowserTableRowUtils.setChildsOfRowSelected(getPanelBrowser(), row, true);
					continue;
				}

				String path = row.getPath();

				// Double backslashes become "//", so a UNC-style mod path starting with two
				// backslashes starts with two slashes.
				String modPath = StringUtils.trim(((ParentRow) row).getModPathAsUTF8()).replace("\\\\", SLASH + SLASH);
				String originalVMSourcePath = null; // only for original
				// interpretation for one VM.
				if (row instanceof VirtualMachineRow) {
					originalVMSourcePath = ((VirtualMachineRow) row).getOrgModPath();
				}

				// Stripped variant used for lists stored without the leading marker: "/etc" gives
				// "etc", "IMAP:inbox" gives "inbox", "MAP:x" gives "x", and "/" stays "/".
				String modPathWithoutSlash = null; // selected data without
				// path seperator

				if (modPath.length() > 1 && modPath.charAt(0) == '/') {
					modPathWithoutSlash = modPath.substring(1);
				} else if (modPath.startsWith("IMAP:")) {
					modPathWithoutSlash = modPath.replaceAll("IMAP:", "");
				} else if (modPath.startsWith("MAP:")) {
					modPathWithoutSlash = modPath.replaceAll("MAP:", "");
				} else {
					modPathWithoutSlash = modPath;
				}

				// An IMAP row is sub-selected when any selection entry starts with its mod path.
				if (row instanceof IMAPRow && getTaskType().equals(taskType)) {
					if (_vSelectedRows != null && _vSelectedRows.size() > 0) {
						Iterator<String> it2 = _vSelectedRows.iterator();
						while (it2.hasNext()) {
							String elem = (String) it2.next();
							if (elem.startsWith(modPath)) {
								row.setSubSelected(true);
								break;
							}
						}
					}
				}

				// Bare system recovery root rows are only sub-selected, never selected, when
				// anything is selected.
				if ((row instanceof BareSystemRecoveryRootRow) && getTaskType().equals(taskType)) {
					if (_vSelectedRows != null && _vSelectedRows.size() > 0) {
						row.setSelected(false);
						row.setSubSelected(true);
					}
				}

				// "BSR_Windows" selects the entry whose raw data contains ", active," and
				// sub-selects its parent; otherwise an exact mod path match selects the row and an
				// entry below it sub-selects the row and its ancestors.
				if (row instanceof BareSystemRecoveryRow && getTaskType().equals(taskType)) {
					if (_vSelectedRows != null && _vSelectedRows.size() > 0) {
						if (_vSelectedRows.contains("BSR_Windows") && Strings.CS.contains(row.getRawData(), ", active,")) {
							((AbstractRow) row.getParent()).setSelected(false);
							((AbstractRow) row.getParent()).setSubSelected(true);
							row.setSelected(true);
						} else {
							for (Iterator iterator = _vSelectedRows.iterator(); iterator
									.hasNext();) {
								String selected = (String) iterator.next();

								if (Strings.CS.equals(selected, "BSR_Windows")) {
									continue;
								}

								if (Strings.CS.equals(selected, modPath)) {
									row.setSelected(true);
									handleSelectElementsOfChildrenRows(row);
									break;
								} else if (startsWithPath(selected, (endsWithPath(modPath, SLASH) ? modPath : modPath + SLASH))) {
									BrowserTableRowUtils.subSelectOfParents(row, true);
									row.setSubSelected(true);
									handleSelectElementsOfChildrenRows(row);
									break;
								}
							}
						}
					}

					if (_vSelectedExcludeRows != null && _vSelectedExcludeRows.size() > 0) {
						for (Iterator iterator = _vSelectedExcludeRows.iterator(); iterator
								.hasNext();) {
							String selected = (String) iterator.next();
							if (Strings.CS.equals(selected, modPath)) {
								row.setExclude(true);
								break;
							}
						}
					}

					// Bare system recovery rows are fully handled here and skip the generic
					// matching below.
					continue;
				}

				// Sub-select virtual type rows on root level named like the task type.
				if (row.getParent() instanceof RootRow && getTaskType().equals(row.getBackupType()) && getTaskType().isVirtual()
						&& Strings.CS.equals(getTaskType().getTypeName(), row.getLabel())) {
					// Only a row that is neither selected nor sub-selected is touched, and only
					// when there is a selection.
					if (!row.isSelected() && !row.isSubSelected()) {
						if (_vSelectedRows != null && _vSelectedRows.size() > 0) {
							row.setSubSelected(true);
						}
					}
				}

				// A row of the task type whose exact path is selected is sub-selected first and
				// may be fully selected below.
				if (_taskType != null && _taskType.equals(taskType)) {
					if (_vSelectedRows != null && !_vSelectedRows.isEmpty()) {
						if (containsPath(_vSelectedRows, row.getPath())) {
							row.setSubSelected(true);
						}
					}
				}

				// For PATH tasks the VSS row is enabled as soon as a row's exact path is in the
				// selection.
				if (BackupType.PATH.equals(_taskType) || BackupType.PATH_ALL.equals(_taskType)) {
					if (_vSelectedRows != null && !_vSelectedRows.isEmpty() && _vSelectedRows.contains(row.getPath())) {
						setVSSRowEnabled(true);
					}
				}

				// A row counts as listed when its path, mod path, their slash-suffixed forms or
				// the stripped mod path is an entry and the task type fits, or when a virtual
				// machine's original mod path is an entry.
				if (!(((_vSelectedRows != null && containsPath(_vSelectedRows, path))
						|| containsPath(_vSelectedRows, modPath)
						|| containsPath(_vSelectedRows, path + SLASH)
						|| containsPath(_vSelectedRows, modPath + SLASH)
						|| (modPathWithoutSlash != null && containsPath(_vSelectedRows, modPathWithoutSlash)
						|| containsPath(_vSelectedRows, modPathWithoutSlash + SLASH)) && (_taskType == null || taskType.equals(_taskType))) || originalVMSourcePath != null && containsPath(_vSelectedRows, originalVMSourcePath))) {
					// Unlisted rows get one more exact try with the leading slash removed from the
					// path, requiring the same task type.
					if (path.startsWith(SLASH)) {
						path = path.substring(1);

						if (_vSelectedRows.contains(path) && _taskType != null && _taskType.equals(taskType)) {
							row.setSelected(true);
							handleSelectElementsOfChildrenRows(row);
							continue;
						}
					}
				} else {
					// Listed rows are selected when their type string starts with the task type
					// string, and their children are processed at once.
					if (_taskType != null && taskType != null && taskType.toString().startsWith(_taskType.toString())) {
						row.setSelected(true);
						handleSelectElementsOfChildrenRows(row);
						continue;
					}
				}

				if (_vSelectedRows != null) {
					for (Iterator<String> it2 = _vSelectedRows.iterator(); it2.hasNext();) {
						String vPath = it2.next();

						// At level 1, a row of a non-PATH task type whose mod path is "all" is
						// sub-selected for every selection entry.
						if (_taskType != BackupType.PATH && row.getLevel() == 1 && row.getBackupType() == _taskType && row.getModPath().equals("all")) {
							row.setSubSelected(true);
							handleSelectElementsOfChildrenRows(row);
							continue;
						}

						// A selection entry below this row sub-selects the row and its ancestors;
						// for example entry "/data/a/b" matches row path "/data" because it starts
						// with "/data/", and on Windows case is ignored.
						if (!row.isSelected()
								&& (startsWithPath(vPath, (endsWithPath(path, SLASH) ? path : path + SLASH))
								|| (StringUtils.isNotBlank(path) && startsWithPath(SLASH + vPath, (path + SLASH)))
								|| startsWithPath(vPath, (modPath + SLASH)) && vPath.length() != modPath.length()) && _taskType != null && _taskType.equals(taskType)) {

							BrowserTableRowUtils.subSelectOfParents(row, true);
							row.setSubSelected(true);
							handleSelectElementsOfChildrenRows(row);
							continue;
						}

						if (modPathWithoutSlash != null) {
							if ((startsWithPath(vPath,
									(endsWithPath(modPathWithoutSlash, SLASH) ? modPathWithoutSlash
									: modPathWithoutSlash
									+ SLASH))
									|| (_taskType != null && Strings.CS.equals(path, _taskType.getTypeName() + ":") && startsWithPath(vPath,
									path)))
									&& _taskType != null && _taskType.equals(taskType)) {

								BrowserTableRowUtils.subSelectOfParents(row, true);
								row.setSubSelected(true);
								handleSelectElementsOfChildrenRows(row);
								continue;
							}
						} else if (startsWithPath(vPath, (endsWithPath(modPath, SLASH) ? modPath : modPath + SLASH))
								&& _taskType != null && _taskType.equals(taskType)) {

							BrowserTableRowUtils.subSelectOfParents(row, true);
							row.setSubSelected(true);
							handleSelectElementsOfChildrenRows(row);
							continue;
						}

						// For NetWare-based tasks such as iFolder, NSS, eDirectory and GroupWise,
						// NetWare rows are sub-selected when not selected.
						if (_vSelectedRows != null && _vSelectedRows.size() > 0) {
							if (_taskType != null) {
								if (_taskType == BackupType.IFOLDER
										|| _taskType == BackupType.NSS_FILE_SYSTEM
										|| _taskType == BackupType.EDIRECTORY
										|| _taskType == BackupType.GROUPWISE) {
									if (taskType == BackupType.NETWARE) {
										if (!row.isSelected()) {
											row.setSubSelected(true);
										}
									}
								}
							}

							handleSelectElementsOfChildrenRows(row);
						}
					}
				}

				// Strip the "\." prefix and "$" suffix of an exclude expression
				if (path.startsWith("\\.") && path.endsWith("$")) {
					// Three characters are cut so the slash after "\." goes too: "\./home$"
					// becomes "home".
					path = path.substring(3,
							path.length() - 1);
				}

				if (_vSelectedExcludeRows != null && _vSelectedExcludeRows.size() > 0) {

					// Both forms are converted the way exclude entries are written for this
					// platform and task type before the literal comparison.
					String excludePath = convertPathForExclude(path, row.isSingleSelection(), row.getBackupType());
					String excludeModPath = convertPathForExclude(modPath, row.isSingleSelection(), row.getBackupType());


					// Regular-expression matching applies only to PATH rows under REGEXP or
					// REGEXP_SPLIT excludes or on Unix platforms, and only to rows whose parent is
					// selected.
					if ((ExcludeType.REGEXP.equals(_excludeType)
							|| ExcludeType.REGEXP_SPLIT.equals(_excludeType) || Strings.CS.equals(
							_platform, "LINUX") || Strings.CS.equals(_platform,
									"UNIX")) && row.getBackupType() == BackupType.PATH) {
						Iterator<String> it3 = _vSelectedExcludeRows.iterator();
						boolean parentSelected = row.isParentSelected();
						if (parentSelected) {
							while (it3.hasNext()) {
								boolean found = false;

								String item = it3.next();
								String text = path;
								String patternString = item;
								// On Windows or with REGEXP_SPLIT a directory path gets a trailing
								// slash so patterns ending in "/$" can match it.
								if (Strings.CS.equals("WINDOWS", _platform) || ExcludeType.REGEXP_SPLIT.equals(_excludeType)) {
									if (row.isDirectory() && !(text.endsWith(SLASH))) {
										text += SLASH;
									}
								}

								// A leading "\./" becomes an anchor, so "\./tmp" is compiled as
								// "^tmp"; under REGEXP, "/$" at the end becomes "$" for
								// directories.
								if (Strings.CS.startsWith(patternString, "\\./")) {
									patternString = patternString.replaceFirst("\\\\./", "^");
								}

								if (Strings.CS.endsWith(patternString, "/$") && ExcludeType.REGEXP.equals(_excludeType)) {
									if (row.isDirectory())
										patternString = Strings.CS.replace(patternString, "/$", "$");
								}

								Pattern pattern = Pattern.compile(patternString);
								Matcher matcher = pattern.matcher(text);

								found = matcher.find();

								// Any match excludes the row; a pattern that is not anchored also
								// freezes the exclusion and disables the row.
								if (found) {
									row.setExclude(true);
									if (!patternString.startsWith("^")) {
										row.setFreezeExclude(true);
										row.setRowEnabled(false);
									}

									break;
								}

							}
						}
					} else {
						// Literal matching compares the converted paths and their "/", "/$" and
						// "$" suffixed forms against the exclude list, plus the stripped mod path
						// when the task type fits.
						if (_vSelectedExcludeRows.contains(excludePath)
								|| _vSelectedExcludeRows.contains(excludeModPath)
								|| _vSelectedExcludeRows.contains(excludePath + SLASH)
								|| _vSelectedExcludeRows.contains(excludePath + "/$")
								|| _vSelectedExcludeRows.contains(excludePath + "$")
								|| _vSelectedExcludeRows.contains(excludeModPath + SLASH)
								|| _vSelectedExcludeRows.contains(excludeModPath + "/$")
								|| _vSelectedExcludeRows.contains(excludeModPath + "$")
								|| ((modPathWithoutSlash != null && _vSelectedExcludeRows.contains(modPathWithoutSlash)
								|| _vSelectedExcludeRows.contains(modPathWithoutSlash + SLASH)) && (_taskType == null || taskType.equals(_taskType)))) {

							// The row is excluded only for a matching task type, or a PATH row
							// under PATH_ALL, and the path, masked when regular expressions are
							// used, is then removed from the exclude list.
							if ((_taskType != null && _taskType.equals(taskType)) || (BackupType.PATH_ALL.equals(_taskType) && BackupType.PATH.equals(taskType))) {

								row.setExclude(true);
								if (useRegExps()) {
									path = TextUtils.maskRegularExpressionCharacters(path);
								}
								_vSelectedExcludeRows.remove(path);
								handleSelectElementsOfChildrenRows(row);
								continue;
							}
						}
					}
				}

				// Expanded rows are processed again later on the event thread, in addition to
				// their children being handled now.
				if (row.isExpanded()) {
					selectElements(row);
				}
				handleSelectElementsOfChildrenRows(row);

			}
		}
	}

	/**
	 * Backslashes in the list entries become slashes before comparing, but the given path is used
	 * as is; a blank path never matches, and Windows compares ignoring case, so entry "C:\temp"
	 * matches "c:/temp".
	 */
	private boolean containsPath(final List<String> paths, final String path) {
		assert (paths != null);

		boolean retVal = false;

		if (StringUtils.isNotBlank(path)) {
			for (String p : paths) {
				p = Strings.CS.replace(p, "\\", SLASH);
				if (caseSensitive ? Strings.CS.equals(p, path) : Strings.CI.equals(p, path)) {
					retVal = true;
					break;
				}
			}
		}

		return retVal;
	}

	/**
	 * Backslashes in the tested path become slashes while the fragment is used unchanged; a blank
	 * path or fragment gives false.
	 */
	private boolean startsWithPath(final String path, final String fragment) {
		if (StringUtils.isBlank(path))
			return false;

		boolean retVal = false;

		if (StringUtils.isNotBlank(fragment)) {
			String p = Strings.CS.replace(path, "\\", SLASH);
			if ((caseSensitive ? Strings.CS.startsWith(p, fragment) : Strings.CI.startsWith(p, fragment))) {
				retVal = true;
			}
		}

		return retVal;
	}

	/**
	 * Same conversion and blank handling as startsWithPath, for the end of the path.
	 */
	private boolean endsWithPath(final String path, final String fragment) {
		if (StringUtils.isBlank(path))
			return false;

		boolean retVal = false;

		if (StringUtils.isNotBlank(fragment)) {
			String p = Strings.CS.replace(path, "\\", SLASH);
			if ((caseSensitive ? Strings.CS.endsWith(p, fragment) : Strings.CI.endsWith(p, fragment))) {
				retVal = true;
			}
		}

		return retVal;
	}

	private void handleSelectElementsOfChildrenRows(final AbstractRow row) {
		if (row.getChildren() != null && row.hasChildren()) {
			setSelectedElements(row.getChildren().iterator());
		}
	}

	/**
	 * A non-null list is kept, not copied, so removals made by setSelectedElements show in the
	 * caller's list.
	 */
	public void setSelectedRows(final List<String> vSelectedRows) {
		if (vSelectedRows == null) {
			_vSelectedRows = new ArrayList<>();
		} else {
			_vSelectedRows = vSelectedRows;
		}
	}

	public void setSelectedExcludeRows(final List<String> vSelectedExcludeRows) {
		if (vSelectedExcludeRows == null) {
			_vSelectedExcludeRows = new ArrayList<>();
		} else {
			_vSelectedExcludeRows = vSelectedExcludeRows;
		}
	}

	/**
	 * Types starting with "f" give file rows, "d" directory rows, anything else null; the panel is
	 * asked to attach credentials in every case.
	 */
	private ParentRow createFileRow(final LisInfo item, final BackupType backupType) {
		ParentRow row = null;

		if (item != null) {
			if (Strings.CS.startsWith(item.getType(), "f")) {
				row = FileRowFactory.createFileRow(this, item, backupType);
			} else if (Strings.CS.startsWith(item.getType(), "d")) {
				row = FileRowFactory.createDirectoryRow(this, item, _clientHost, backupType);
			}
		}

		if (this._panelBrowser != null) {
			this._panelBrowser.associateCredentials(row);
		}

		return row;
	}

	/**
	 * Builds a row from one saveset listing line; an empty line gives null, a path shorter than
	 * the directory being listed gives an explanatory error row, and any silent error row is
	 * returned instead of a file row.
	 */
	private ParentRow createSavesetFileRow(final String line, final BackupType parentType, final String parentDirectory) {
		LisInfo item = new LisInfo("", line);
		assert(item != null);

		ParentRow row = null;
		String path = item.getPath();

		if (line.compareTo("") == 0)
			return null;

		if (StringUtils.length(parentDirectory) > StringUtils.length(path)) {
			ErrorRow errorRow = new ErrorRow(this, "No data available (Output path of sm_lis_items: '" + path
					+ "' is shorter than current directory '" + parentDirectory + "')");
			return errorRow;
		} else {
			List<ErrorRow> errorRow = createErrorRow("silent", path);
			if (errorRow != null && !errorRow.isEmpty()) {
				return errorRow.get(0);
			}
		}

		// Every type that does not start with "f" is treated as a directory here, unlike
		// createFileRow.
		if (Strings.CS.startsWith(item.getType(), "f")) {
			row = FileRowFactory.createFileRow(this, item, parentType);
		} else {
			row = FileRowFactory.createDirectoryRow(this, item, _clientHost, parentType);
		}

		if (this._panelBrowser != null) {
			this._panelBrowser.associateCredentials(row);
		}

		return row;
	}

	public LocalDBConns getServerConnection() {
		return _connection;
	}

	public void setServerConnection(final LocalDBConns connection) {
		this._connection = connection;
	}

	public RMIDataAccess getDataAccess() {
		assert (_connection != null);

		return _connection.getAccess();
	}

	public final void setUnixOsFlag(final boolean unixExcludeFlag) {
		this.unixOsFlag = unixExcludeFlag;
	}

	public final boolean isUnixOsFlag() {
		return unixOsFlag;
	}

	public final boolean isCaseSensitive() {
		return caseSensitive;
	}

	/**
	 * Produces the localized title followed by the host in brackets and a trailing space, such as
	 * "<title> [srv] ".
	 */
	public String createTitle(final String host) {
		String mainTitle = I18n.get("CliBroDialog.MainTitle");
		String title = mainTitle + " [" + host + "] ";

		return title;
	}

	/**
	 * With a saveset result, a zero exit code means no error (null) and any other code is handled
	 * from its output; without a result the message itself is mapped.
	 */
	private List<ErrorRow> createErrorRow(final String mode, final String err) {
		if (_exeInfo != null) {
			int exitCode = _exeInfo.getExitCode();
			if (exitCode != 0) {
				return createErrorRowByExitCode(mode, err);
			}
			return null;
		} else {
			return createErrorByStringRow(mode, err);
		}

	}

	/**
	 * Maps known client, connection and service messages to localized text and returns a single
	 * error row only when the message forces a popup; otherwise it returns null, whatever the
	 * mode.
	 */
	private List<ErrorRow> createErrorByStringRow(final String mode, final String err) {
		String method = "createErrorByStringRow";

		String ret = "";
		String text = "";
		String check = "";
		boolean forcePopup = false;

		ret = err;
		text = err;

		if (err.compareTo(" CTRLD reply: Could not find executable in specified path(s).") == 0) {
			ret = SM_CLIENT + I18n.get("CliBroDialog.Error_CTRL_Path");
			text = ret;
			forcePopup = true;
		}

		// The prefix check runs only for messages longer than 40 characters.
		if (err.length() > 40) {
			if (err.startsWith("Remote IP address could not be resolved:")) {
				ret = I18n.get("CliBroDialog.Error_IP_resolving");
				text = ret;
				forcePopup = true;
			}
		}

		// An empty message is shown as the localized empty-error text.
		if (ret.compareTo("") == 0) {
			ret = I18n.get("CliBroDialog.Error_space");
			text = ret;
		}

		if (ret.indexOf("INVALID_HANDLE_VALUE") != -1) {
			ret = I18n.get("CliBroDialog.Error_invalid_handle");
			text = ret;
		}

		if (ret.length() > 18) {
			if (ret.substring(4).compareTo("ltige Option - /") == 0) {
				ret = I18n.get("CliBroDialog.Error_tree.com") + SM_CLIENT;
				text = ret;
			}
		}

		if (ret.compareTo("STATUS=WARNING MSG=no valid function was given in -f") == 0) {
			ret = SM_CLIENT + I18n.get("CliBroDialog.Error_older_sm_client_version") + _clientHost;
			text = ret;
			forcePopup = true;
		}

		if (ret.startsWith("STATUS=unknown MSG=Error")) {
			text = ret;
			forcePopup = true;
		}

		if (ret.startsWith("STATUS=ERROR MSG=Error:")) {
			text = ret;
			forcePopup = true;
		}

		if (ret.compareTo("couldn't create stream socket Connection refused: no further information") == 0) {
			ret = I18n.get("CliBroDialog.Error_CTRL_offline") + _clientHost;
			text = ret;
			forcePopup = true;
		}

		if (ret.compareTo("java.lang.NullPointerException") == 0) {
			ret = _clientHost + I18n.get("CliBroDialog.Error_no_data");
			text = ret;
			forcePopup = true;
		}

		if (ret.compareTo("java.net.NoRouteToHostException: Operation timed out: no further information") == 0) {
			ret = _clientHost + I18n.get("CliBroDialog.Error_routing");
			text = ret;
			forcePopup = true;
		}

		if (ret.compareTo("java.net.UnknownHostException: " + _clientHost) == 0) {
			ret = _clientHost + I18n.get("CliBroDialog.Error_unknown_host");
			text = ret;
			forcePopup = true;
		}

		if (ret.compareTo("java.net.ConnectException: Connection refused: no further information") == 0) {
			ret = I18n.get("CliBroDialog.Error_CTRL_offline") + _clientHost;
			text = ret;
			forcePopup = true;
		}

		check = SEPUtils.scan(err, ']', 1);

		if (check.compareTo("") != 0) {
			check = SEPUtils.scan(check, ':', 0);

			if (check.compareTo(" is not allowed to connect or security problem for user") == 0) {
				ret = I18n.get("CliBroDialog.Error_CTRL_access") + _clientHost;
				text = ret;
				forcePopup = true;
			}
			if (check.compareTo("Login denied") == 0) {
				ret = _clientHost + ": " + I18n.get("CliBroDialog.Error_Login_denied");
				text = ret;
				forcePopup = true;
			}
		}
		if (ret.compareTo("java.io.IOException: CreateProcess: \"/\" error=5") == 0) {
			ret = SM_CLIENT + I18n.get("CliBroDialog.Error_cmd_notfound") + _clientHost;
			text = ret;
			forcePopup = true;
		}
		if (ret.compareTo("GOT NO RMI SERVER NAME") == 0) {
			ret = I18n.get("CliBroDialog.Error_RMI_servername");
			text = ret;
			forcePopup = true;
		}
		if (ret.compareTo("GOT NO DB CONNECTION ON") == 0) {
			ret = I18n.get("CliBroDialog.Error_RMI_connection");
			text = ret;
			forcePopup = true;
		}
		if (ret.compareTo("SSH EMPTY STREAM") == 0) {
			ret = I18n.get("CliBroDialog.Error_ssh_emtpy_stream");
			text = ret;
		}
		if (ret.compareTo("SSH NOT ACTIVE") == 0) {
			ret = I18n.get("CliBroDialog.Error_no_ssh");
			text = ret;
		}
		// A missing directory or file in the restore selection shows a timed dialog on the event
		// thread and switches the wizard to the file view.
		String s0 = "RESTORE selection: no directory/file";
		if (ret.startsWith(s0)) {
			ret = I18n.get("CliBroDialog.Error_no_mail_view_available");
			text = ret;
			SwingUtilities.invokeLater(() -> {
				String sTitle, line1, line2, line3 = "";

				sTitle = I18n.get("CliBroDialog.Error_no_mail_view_available");
				line1 = "";
				line2 = I18n.get("CliBroDialog.Error_no_mail_view_available");
				line3 = "";

				TimedJOptionPane.showTimeoutDialog(null, line1 + line2 + line3, sTitle, -1, 1, null, null, 3);

				getWizard().getRWComponents().getRbFiles().setSelected(true);

			});

		}
		String s1 = "\"there was no final full backup";
		String s2 = "\"there was no basic full backup";
		// A missing full backup shows a timed dialog, clears generation restore and switches the
		// wizard to the file view.
		if (ret.startsWith(s1) || ret.startsWith(s2)) {
			ret = I18n.get("CliBroDialog.Error_no_mail_view_available");
			text = ret;
			SwingUtilities.invokeLater(() -> {
				String sTitle, line1, line2, line3;

				sTitle = I18n.get("CliBroDialog.Error_no_mail_view_available");
				line1 = I18n.get("CliBroDialog.Error_no_mail_view_available");
				line2 = I18n.get("CliBroDialog.PleaseUseFileView");
				line3 = I18n.get("CliBroDialog.GenerationRestoreWillBeDisabled");
				TimedJOptionPane.showTimeoutDialog(null, line1 + line2 + line3, sTitle, -1, 1, null, null, 3);
				getWizard().getRestoreWizardDialog().getRWComponents().getCkbGenRestore().setSelected(false);
				getWizard().getRWComponents().getRbFiles().setSelected(true);
			});

		}

		// Only forcePopup leads to a returned row; the "info_popup" mode passes the outer test but
		// not the inner one.
		if (((forcePopup) || (mode.compareTo("info_popup") == 0))) {

			if (forcePopup) {
				showStopTime = System.currentTimeMillis();

				if (getServerConnection() == null) {
					logger.fatal(method, ErrorMessages.REQUEST_ERROR, "   setErrorMsg() TIME [s] " + (showStopTime - showStartTime) / 1000);
					System.exit(0);
				}

				List<ErrorRow> retVal = new ArrayList<>();
				retVal.add(new ErrorRow(this, text));
				return retVal;
			}
		}

		return null;
	}

	/**
	 * Only the first line of the saveset output is mapped by createErrorByStringRow, so the list
	 * may be empty but is never null; with no output at all a single row shows err.
	 */
	private List<ErrorRow> createErrorRowByExitCode(final String mode, final String err) {
		String method = "createErrorRowByExitCode";

		List<ErrorRow> lErrorRow = new ArrayList<>();

		String retVal = _exeInfo.getRetVal();

		StringTokenizer st = new StringTokenizer(retVal != null ? retVal : "", "\n");

		String error = null;

		if (st.hasMoreTokens()) {
			String line = st.nextToken();

			// A denied login on the first line is also logged as missing authority.
			if (line.contains("Login denied")) {
				error = I18n.get("CliBroDialog.Error_Login_denied_1");

				logger.error(method, LogGroup.ERROR, ErrorMessages.AUTHORITY_MISSING, error);
			}

			List<ErrorRow> row = createErrorByStringRow(mode, line);
			if (row != null) {
				lErrorRow.addAll(row);
			}
			return lErrorRow;
		}

		if (error == null) {
			error = err;
		}

		lErrorRow.add(new ErrorRow(this, error));

		return lErrorRow;
	}

	/**
	 * Collects rows from the saveset output and error message lines that contain "sbc-1" or
	 * "error" (case-sensitive), plus at most one localized "Login denied" row; empty without a
	 * saveset result.
	 */
	private List<ErrorRow> getAllErrorInformations() {
		List<ErrorRow> lErrorRow = new ArrayList<>();

		String retVal = _exeInfo != null ? _exeInfo.getRetVal() + "\n" + _exeInfo.getErrorMessage() : "";

		StringTokenizer st = new StringTokenizer(retVal, "\n");

		boolean loginDenied = false;

		while (st.hasMoreTokens()) {
			String line = st.nextToken();

			if (line.contains("sbc-1") || line.contains("error")) {
				lErrorRow.add(new ErrorRow(this, line));
			} else if (!loginDenied && line.contains("Login denied")) {
				String err = _clientHost + ": " + I18n.get("CliBroDialog.Error_Login_denied");

				lErrorRow.add(new ErrorRow(this, err));
				loginDenied = true;
			}
		}

		return lErrorRow;
	}

	public BackupType getTaskType() {
		return _taskType;
	}

	public OperSystems getClientOS() {
		return _clientOS;
	}

	public boolean isExcludeListSet() {
		return _excludePaths != null && _excludePaths.length() > 0;
	}

	public boolean isUseSavesetData() {
		return _useSavesetData;
	}

	public void setUseSavesetData(final boolean useSavesetData) {
		this._useSavesetData = useSavesetData;
	}

	public boolean isSetChildNodesSelectedDependsOnParent() {
		return _setChildNodesSelectedDependsOnParent;
	}

	public void setSetChildNodesSelectedDependsOnParent(
			final boolean setChildNodesSelectedDependsOnParent) {
		this._setChildNodesSelectedDependsOnParent = setChildNodesSelectedDependsOnParent;
	}

	public boolean isCallerIsRestoreWizard() {
		return this._callerIsRestoreWizard;
	}

	public boolean isExcludeRowsEnabled() {
		return _excludeRowsEnabled;
	}

	public void setExcludeRowsEnabled(boolean b) {
		_excludeRowsEnabled = b;
	}

	/**
	 * Runs the saveset listing on a SwingWorker, waits up to eight minutes and stores the result
	 * in _exeInfo for retrieveSavesetTree and the error handling.
	 */
	private void executeSMLisItems(final String genFlag, final String mailFlag, final String savesetID, final String dir) {

		ExeInfo exeInfo = null;

		try {
			@SuppressWarnings("serial")
			SwingWorker<ExeInfo, Void> worker = new SwingWorker<ExeInfo, Void>() {
				@Override
				protected ExeInfo doInBackground() throws Exception {
					String d = dir;
					// When mounting Exchange from the wizard, the generation flag is forced to
					// "1", no mail flag is sent, and an empty directory becomes "Exchange
					// Server:/".
					if (BrowserMethods.this._callerIsRestoreWizard && BrowserMethods.this._wizard.isMountExchangeFlag()) {
						if (StringUtils.isEmpty(d)) {
							d = "Exchange Server:/";
						}
						return BrowserMethods.this._wizard.mountWorker
								.retrieveSavesetData("1", null, savesetID, null, d);
					}
					return BrowserMethods.this._wizard.mountWorker
							.retrieveSavesetData(genFlag, mailFlag, savesetID,
									null, d);
				}
			};

			worker.execute();
			exeInfo = worker.get(8, TimeUnit.MINUTES);
		} catch (TimeoutException e) {
			// On timeout a result with exit code -1 and a made-up timeout line stands in for the
			// listing.
			String rawData = "\"" + dir + "\" fE - - - - 0 - ,msg=" + I18n.get("BrowserMethods.Message.RequestTimeout", this._clientHost.getName());
			exeInfo = new ExeInfo();
			exeInfo.setExitCode(-1);
			exeInfo.setRetVal(rawData);
		} catch (InterruptedException | ExecutionException e) {
			// On interruption or failure no result is left, so an earlier listing is not taken for this one.
			this._exeInfo = null;
			return;
		}

		this._exeInfo = exeInfo;

		String retVal = null;

		if (this._exeInfo != null) {
			retVal = this._exeInfo.getRetVal();
			// With a positive exit code and no output, the error message takes the output's place
			// so it is parsed like a listing.
			if ((this._exeInfo.getExitCode() > 0) && (StringUtils.isBlank(retVal) || StringUtils.length(retVal) == 0)) {
				this._exeInfo.setRetVal(this._exeInfo.getErrorMessage());
			}
		} else {
			return;
		}
	}

	/**
	 * Writes a path the way exclude entries are stored: Zarafa and Kopano paths become "^path$",
	 * NSS paths are returned unchanged, Unix paths become "\." plus path plus "$", other Unix
	 * paths only switch backslashes to slashes, and non-Unix paths collapse repeated slashes, so
	 * "//a///b" becomes "/a/b".
	 */
	private String convertPathForExclude(String path, final boolean singleSelection, final BackupType backupType) {
		boolean isUnixExludeFlag = isUnixOsFlag();
		String excludePath = path;

		if (_taskType == BackupType.ZARAFA || _taskType == BackupType.KOPANO) {
			path = "^" + path + "$";
		} else if (BackupType.NSS_FILE_SYSTEM == _taskType) {
			// A Unix path is wrapped unless it lies under "/NetWare/", belongs to iFolder, or has
			// "^" as its second character; a lone "/" is wrapped as well.
			return path;
		} else if (isUnixExludeFlag && !Strings.CS.contains(excludePath, "/NetWare/") && ((path.length() == 1 && path.charAt(0) == '/') || (path.length() > 1) && path.charAt(1) != '^') && backupType != BackupType.IFOLDER) {
			// freeze fs, a single path separator means the whole filesystem
			path = "\\." + path + "$";
		} else if (isUnixExludeFlag) {
			path = path != null ? path.replace('\\', '/') : "";
		} else {
			path = path != null ? path.replaceAll("/+", SLASH) : "";
		}

		// Zarafa and Kopano paths are left unmasked because they are already anchored expressions.
		if (useRegExps() && _taskType != BackupType.ZARAFA && _taskType != BackupType.KOPANO) {
			path = TextUtils.maskRegularExpressionCharacters(path);
		}

		return path;
	}

	/**
	 * Exclude entries are treated as regular expressions on Unix platforms and for the REGEXP,
	 * REGEXP_SPLIT and FIXREGEXP exclude types.
	 */
	boolean useRegExps() {
		return isUnixOsFlag() || ExcludeType.REGEXP.equals(_excludeType)
				|| ExcludeType.REGEXP_SPLIT.equals(_excludeType)
				|| ExcludeType.FIXREGEXP.equals(_excludeType);
	}

	/**
	 * Fills the wizard's root row from a list of target strings: VMDK leaves for a vSphere restore
	 * without mount or attach, otherwise drive or mount rows, and a "no data available" error row
	 * when the list is empty.
	 */
	public void initBrowserModel(final AbstractRow rootRow, final List<String> rows) {
		if (rows != null && !rows.isEmpty()) {
			_panelBrowser.initSelectedRows(rows);

			List<IBufferVirtualDiskObject> vmdkSizes = null;
			if (BackupType.VM_WARE_VSPHERE.equals(_wizard.getBackupType())) {
				try {
					// Disk sizes are fetched once per call; a service error leaves them null and
					// the VMDK rows are created without a length.
					vmdkSizes = _wizard.getDataAccess().getBackupsService().getVirtualDisks(_wizard.getSaveset(), null);
				} catch (ServiceException e) {}
			}

			for (final Iterator<String> it = rows.iterator(); it.hasNext();) {
				String data = it.next();
				// An entry "host::path" switches the sub-host, names the root after it and keeps
				// only the path part.
				if (data.matches(".*::.*")) {
					String[] conf = data.split("::");
					if (conf.length > 1) {
						String host = conf[0];
						_subHost = new Clients(host);
						_wizard.setHostCopyFiles(_subHost);
						rootRow.setName(_subHost.getName());
						data = conf[1];
					}
				}

				if (BackupType.VM_WARE_VSPHERE.equals(_wizard.getBackupType()) && !_wizard.isMountToVMFlag() && !_wizard.isAttachToVMFlag()) {

					Double length = null;
					if (CollectionUtils.isNotEmpty(vmdkSizes)) {
						String name = data;
						// The size comes from the first virtual disk whose file name equals the
						// entry exactly.
						OptionalDouble l = vmdkSizes.stream().filter(d -> Strings.CS.equals(d.getFilename(), name)).mapToDouble(IBufferVirtualDiskObject::getSize).findFirst();
						if (l.isPresent()) {
							length = l.getAsDouble();
						}
					}

					VMDKRow vmdkRow = new VMDKRow(this, data, length, "f_", null, null, null, null, data, data, null);
					vmdkRow.setSelectedWithoutLogic(true);

					vmdkRow.setFile(true);
					vmdkRow.setExpandable(false);

					// Each VMDK row starts selected, the root is marked selected, and the wizard's
					// Next button is enabled and triggered through the files page.
					rootRow.setCheckBoxEnabled(true);
					rootRow.setSelectedWithoutLogic(true);
					this._wizard.setEnabledNextButton(true);
					_wizard.getRestoreWizardDialog().getFilesPage().fireButtonEvent(3301, "NEXT");

					vmdkRow.setSubSelected(true);
					rootRow.addChild(vmdkRow);

				} else {
					// A drive letter such as "C:" becomes a device directory row; anything else
					// becomes a PATH mount row.
					if (data.matches("[a-zA-Z]:")) {
						DeviceDirectoryRow row = new DeviceDirectoryRow(this, data, 0d, 0d, BackupType.PATH.toString(), "", data, "");
						rootRow.addChild(row);
					} else {
						MountRow row = new MountRow(this, data, "dm", BackupType.PATH.toString(), null, null, "", data, data, BackupType.NONE, 0d);
						row.setTaskType(BackupType.PATH.toString());
						rootRow.addChild(row);
					}
				}
			}
		} else {
			ErrorRow errorRow = new ErrorRow(this, I18n.get("BrowserMethods.Message.NoDataAvailable"));
			rootRow.addChild(errorRow);
		}
	}

	public void createDirectory(String path) {
		getDataAccess().createDirectory(this._clientHost.getName(), path);
	}

	public ExcludeType getExcludeType() {
		return _excludeType;
	}

	public void setExcludeType(final ExcludeType excludeType) {
		_excludeType = excludeType;
	}

	public String getPlatform() {
		return _platform;
	}

	public BrowserType getBrowserType() {
		return _browserType;
	}

	public boolean getVSSFlag() {
		return _vssFlag;
	}

	public List<String> getExcludeRows() {
		return _vSelectedExcludeRows;
	}

	/**
	 * Enables or disables the VSS row, if the VSS flag is set.
	 * @param b
	 */
	public void setVSSRowEnabled(final boolean b) {
		// Nothing happens until a listing has produced a VSS row.
		if (getVSSFlag() == false) {
			return;
		}
		if (vssRow != null) {
			vssRow.setEnabled(b);
		}
	}

	public String getDefaultDateFormat() {
		String format = this.getDataAccess().getSystemSettings().getDefaultDateFormat();
		return format;
	}
}
