/*
 * Drives a file and VM browser table. The init methods record the client, the browser settings and
 * the comma-separated selection and exclude lists, and initialize derives the platform, user names
 * and flags that the retrieval methods read. retrieveTreeViaRmi runs a remote directory listing or
 * a VM query, and readBufAndAddChildren splits the output into lines, builds a row for each quoted
 * line via createFileRow, and groups rows under synthetic path and all-file-system rows;
 * retrieveSavesetTree does the same for saveset listings. The field _exeInfo holds the result of
 * the last remote command and is read by the parsers and the error-row builders, so each parse
 * must follow the command that filled it. setSelectedElements then marks rows as selected,
 * sub-selected or excluded by matching their paths against the stored lists.
 */
package de.dorrora.sesam.gui.client.browsernew;

import com.vmware.vim25.InvalidLogin;

import de.dorrora.sesam.extensions.vmware.vsphere.VMAccess;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.PasswordController;
import de.dorrora.sesam.gui.client.TimedDialog;
import de.dorrora.sesam.gui.client.access.CliBroDataAccess;
import de.dorrora.sesam.gui.client.access.ExeDataAccess;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.AbstractRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.AllRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.BrowserTableRowUtils;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.CliBroStrings;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DbEsxDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DbXenDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DeviceDirectoryRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.ErrorRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.IMAPRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.LinuxBareSystemRecoveryRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.MarathonEverRunRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.MountRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.NetAppRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.ParentRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.PathRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.RootRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.VMDataRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.VirtualMachineRow;
import de.dorrora.sesam.gui.client.cajo.CajoExeAccessNew;
import de.dorrora.sesam.gui.client.cajo.CajoVSphereAccess;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.LisInfo;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.StringUtils;
import de.dorrora.sesam.gui.common.db.ExeInfo;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.model.type.ExcludeType;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.TextAreaDialog;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Level;

public class BrowserMethods {

    /**
     * Logger that writes no log file; used to trace parsed lines, remote output and selection
     * decisions.
     */
    private final SesamLogger sesamLogger = SesamLogger.getInstanceWithoutFileLog();

    /**
     * Connection the data access and the remote VM access are built from; replacing it through
     * setServerConnection drops the cached data access.
     */
    private LocalDBConns _dbConnection;
    /**
     * Connection the remote command runners use; createErrorByStringRow exits the process when it
     * is null while a forced error is being reported.
     */
    private LocalDBConns _hostConnection = null;

    /**
     * Built lazily by getDataAccess from the server connection and reset to null whenever that
     * connection changes.
     */
    private CliBroDataAccess _dataAccess;

    /**
     * Client being browsed; the retrieval methods read its name, OS and VM server type, so an init
     * call must set it first.
     */
    private Client _clientHost = null;

    private final String SLASH = "/";

    private final String SM_CLIENT = "sm_client";

    /**
     * Set by initialize to "system" for WNT or Windows client platforms and to "root" for all
     * others.
     */
    private String _rootUserName;

    private String _clientOS;

    private String _clientPlatform;

    /**
     * User name passed with every remote command; initialize picks it from the server platform,
     * "system" for WNT or Windows servers and "root" otherwise.
     */
    private String _rmiUserName = null;

    /**
     * When still true after parsing, readBufAndAddChildren appends a synthetic recovery row;
     * initialize sets it only for WNT clients outside the wizard, and a real recovery line, a VM
     * path or an error line clears it.
     */
    private boolean _addFakeSystemRecovery;

    /**
     * Paths to preselect; the entry "all" is removed once it has selected a row, so it applies
     * only once.
     */
    private Vector<String> _vSelectedRows = new Vector<String>();

    /**
     * Exclude paths to mark on rows; literal matches are removed from the list as they are
     * applied.
     */
    private Vector<String> _vSelectedExcludeRows = new Vector<String>();

    private boolean unixOsFlag = false;

    /**
     * Task type of the row being expanded, kept in a field so the synthetic recovery row built
     * after the parse loop gets the same parent type.
     */
    private String type = null;

    /**
     * Whether top-level listings are wrapped in synthetic path and all rows; init turns it off in
     * path-only mode.
     */
    private boolean usePathRows = true;

    private boolean _callerIsRestoreWizard;

    private boolean globalExcludeFlag = false;

    private String _taskType;

    private PanelBrowser _panelBrowser;

    private boolean _useSavesetData = false;

    /**
     * Wizard used for saveset listings, table lookups and the error dialogs; null for browsers
     * opened outside the wizard.
     */
    private RestoreWizard _wizard;

    /**
     * Holds the wizard only while the wrapper init delegates to the main init, which moves it into
     * _wizard and clears it.
     */
    private RestoreWizard _initWizard;

    /**
     * Exclude text as passed to init; isExcludeListSet reports whether it was non-empty.
     */
    private String _excludePaths;

    /**
     * Exclude type compared in useRegExps and setSelectedElements; it must be set before exclusion
     * matching runs.
     */
    private String _excludeType;

    /**
     * When true and a parent is selected, its new children are created already selected without
     * selection logic.
     */
    private boolean _setChildNodesSelectedDependsOnParent = false;

    private final boolean useRemoteGUIAccess = true;

    /**
     * Path-only mode: rows are limited to path-like task types and file rows lose their checkbox
     * outside the restore-target browser.
     */
    private boolean _pathRowsOnly = false;

    /**
     * Set in initialize when the client's VM server type equals the VM server literal; its
     * top-level listing then gets a VM marker row.
     */
    private boolean _clientVSphere = false;

    /**
     * Set when the client OS equals the VM-host literal; its top-level listing gets the marker row
     * when the host path is missing.
     */
    private boolean _clientisESXServer = false;

    /**
     * Browser mode; the value 1 makes checkboxes appear on file rows only.
     */
    private Integer _browserMode;

    /**
     * Receives the characters written to System.out while the in-process VM access runs; emptied
     * after a successful call.
     */
    private StringBuffer _vmAccessOutputStream = new StringBuffer();

    /**
     * Set once credentials came from the dialog, so a successful login stores them on the client
     * record.
     */
    private boolean _change = false;

    /**
     * Guards the credential dialog; a call that finds it open gets the failure text instead of a
     * second dialog.
     */
    private boolean _passwordDialogIsVisible = false;

    /**
     * Used only for the elapsed time logged before the process exits in createErrorByStringRow.
     */
    private long showStartTime;

    private long showStopTime;

    /**
     * Needed, together with a selected parent, for parent selection to be pushed down to child
     * rows.
     */
    private boolean _excludeRowsEnabled = false;

    /**
     * Result of the last remote command or VM query: output bytes, return text, error text and
     * exit code, shared by the parsers and error builders.
     */
    private ExeInfo _exeInfo;

    /**
     * OS of the server record read in initialize.
     */
    private String _serverOs;

    /**
     * Set after a rejected VM login so later queries return the failure text without asking again;
     * each main init clears it.
     */
    boolean invalidVSphereLogin = false;
    private final boolean useCLIForBrowseData = false;

    /**
     * Output and error text of the last listing command, kept for display.
     */
    private String _originalRetVal = null;
    private BrowserType _browserType = BrowserType.UNDEFINED;

    /**
     * When set, only rows whose task type is in this list are added to a listing, and the other
     * placement rules are skipped.
     */
    private Vector<String> _vFilterByTaskType;

    private String _platform;

    /**
     * Cleared while the SSL handshake dialog is open, so a retrieval started meanwhile does not
     * open a second one.
     */
    private boolean showSSLHandshakeExceptionDialog = true;

    /**
     * Purpose of the browser; RESTORE_TARGET_BROWSER makes listings run with the restore option
     * and relaxes the checkbox and filter rules for files.
     */
    public enum BrowserType {
        RESTORE_TARGET_BROWSER,
        RESTORE_RELOCATION_BROWSER,
        RESTORE_RDB_BROWSER,
        RESTORE_SAVESET_BROWSER,
        CLIENT_BROWSER,
        DATASTORE_BROWSER,
        UNDEFINED;
    }

    /**
     * Package-private; one of the init methods must run before any retrieval, since initialize
     * sets the platform fields the parsers compare.
     */
    BrowserMethods() {
    }


    public void init(final BrowserType browserType, final LocalDBConns dbConnection, final boolean excludeFlag,
            final Client host, final String platform, final String selectedPaths,
            final String excludePaths, final String excludeType, final boolean callerIsRestoreWizard,
            final String taskType, final PanelBrowser panelBrowser, final boolean useSaveSetData,
            final boolean usePreselectOfElements, final boolean pathRowsOnly,
            final Integer mode, final Vector<String> vFilterByTaskType, final RestoreWizard restoreWizard) {

        // Stored before delegating because the delegate copies _initWizard into _wizard and clears
        // it, so the wizard is already visible while initialize runs.
        _initWizard = restoreWizard;
        init(browserType, dbConnection, excludeFlag, host, platform, selectedPaths, excludePaths, excludeType, callerIsRestoreWizard,
                taskType,  panelBrowser,  useSaveSetData,  usePreselectOfElements,  pathRowsOnly, mode, vFilterByTaskType);
        // Set again after the call; the delegate's copy is what initialize saw, and _initWizard is
        // null by now.
        _wizard = restoreWizard;
    }

    /**
     * Stores browser settings, parses the selection and exclude lists and runs initialize;
     * panelBrowser must not be null because its path texts are set here, and taskType must not be
     * null for the "Path#" check.
     */
    public void init(final BrowserType browserType, final LocalDBConns dbConnection, final boolean excludeFlag,
                     final Client host, final String platform, final String selectedPaths,
                     final String excludePaths, final String excludeType, final boolean callerIsRestoreWizard,
                     final String taskType, final PanelBrowser panelBrowser, final boolean useSaveSetData,
                     final boolean usePreselectOfElements, final boolean pathRowsOnly,
            final Integer mode, final Vector<String> vFilterByTaskType) {

        // handle null value
        if (browserType == null){
            _browserType = BrowserType.UNDEFINED;
        } else {
            _browserType = browserType;
        }

        // When called directly rather than through the wrapper, _initWizard is null here, so
        // _wizard is cleared.
        _wizard = _initWizard;
        _initWizard = null;
        // A new init allows a fresh VM login attempt after an earlier rejected one.
        invalidVSphereLogin = false;

        _dbConnection = dbConnection;
        setGlobalExcludeFlag(excludeFlag);
        _clientHost = host;
        panelBrowser.setPath(selectedPaths);
        _excludePaths = excludePaths;
        panelBrowser.setExcludePath(excludePaths);
        _excludeType = excludeType;
        _platform = platform;
        _callerIsRestoreWizard = callerIsRestoreWizard;
        _taskType = taskType;

        _panelBrowser = panelBrowser;
        setUseSavesetData(useSaveSetData);
        _pathRowsOnly = pathRowsOnly;
        _browserMode = mode;

        _vFilterByTaskType = vFilterByTaskType;

        // Exclude rows are only offered when the restore wizard is not the caller.
        setExcludeRowsEnabled(!_callerIsRestoreWizard);

        setSetChildNodesSelectedDependsOnParent(false);
        // Path-only mode switches synthetic path/all rows off; nothing here sets usePathRows back
        // to true, so it stays off for later init calls on the same object.
        if (pathRowsOnly) {
            usePathRows = false;
        }
        sesamLogger.debug("CliBroDialog.setHostConnection()...");
        // Host and server connections are the same object; setServerConnection also drops any
        // cached data access built for an older connection.
        _hostConnection = dbConnection;
        setServerConnection(dbConnection);

        // Both lists use the same parser; with excludeFlag set each token loses its wrapper
        // characters, see fillVectorWithSelectedRows.
        fillVectorWithSelectedRows(excludeFlag, selectedPaths, _vSelectedRows, taskType);
        fillVectorWithSelectedRows(excludeFlag, excludePaths, _vSelectedExcludeRows, taskType);
        // When the selection holds "all" and the task type is exactly "Path", switching to "Path#"
        // makes retrieveTreeViaRmi strip the all-file-systems label from row paths.
        if(usePathRows && (_vSelectedRows.contains("all")) && _taskType.equals("Path")){
            // all paths selected: use the special task type "Path#"
            _taskType = "Path#";
        }

        // Runs last, after host and connection are set, because it queries the server through
        // them.
        initialize();
    }

    /**
     * Datastore variant: the selection becomes only dataStorePath; _clientHost keeps the value of
     * an earlier init, and initialize returns early when none was ever set.
     */
    public void init(final LocalDBConns dbConnection, final String host, final String dataStorePath, final PanelBrowser panelBrowser) {
        _wizard = null;

        setUseSavesetData(false);
        _pathRowsOnly = false;
        setServerConnection(dbConnection);
        _hostConnection = dbConnection;
        _vSelectedRows.clear();
        _vSelectedRows.add(dataStorePath);

        initialize();
    }


    /**
     * write selected elements into a vector
     */
    private void fillVectorWithSelectedRows(final boolean excludeFlag, final String selectedTasks, Vector<String> v, final String taskType) {
        // Cleared first so repeated init calls do not accumulate entries from an earlier
        // selection.
        v.clear();

        // A null or empty text leaves the vector empty, which setSelectedElements treats as
        // nothing to preselect.
        if (selectedTasks != null && selectedTasks.length() > 0) {
            StringTokenizer st = new StringTokenizer(selectedTasks, ",");
            while (st.hasMoreTokens()) {
                String task = st.nextToken();
                if (excludeFlag) {
                    // Exclude tokens drop two leading and one trailing character: the token
                    // \./data$ becomes /data, reversing the UNIX wrapper that
                    // convertPathForExclude adds. A token shorter than three characters makes
                    // substring throw.
                    task = task.substring(2, task.length() - 1);
                }
                v.addElement(task);
            }
        }
    }


    /**
     * Needs a client set by an init call; otherwise getName is called on null.
     */
    public String getClientHost() {
        return _clientHost.getName();
    }


    /**
     * Init method for the restore wizard.
     * @param wizard the restore wizard
     * @param browserType the browser type
     * @param host the client host
     * @param vSelectedTasks the selected elements of the instance
     * @param taskType the type of the tasks
     * @param panelBrowser the browser panel
     * @return the number of selected rows
     */
    public int init(final RestoreWizard wizard, final BrowserType browserType, final Client host,
            final Vector<String> vSelectedTasks, final String taskType, final PanelBrowser panelBrowser, final boolean useSaveSetData,
            final boolean pathRowsOnly) {

        // Delegates with an empty selection text, so the delegate keeps the current
        // _vSelectedRows; the browser type is set afterwards and was not yet in effect while
        // initialize ran.
        init(wizard, host, "", taskType, panelBrowser, useSaveSetData, pathRowsOnly);
        _browserType = browserType;
        if (vSelectedTasks != null && vSelectedTasks.size() > 0) {
            // Keeps the caller's vector object itself, so removals of "all" in setSelectedElements
            // show in the caller's vector; a null or empty argument keeps the previous list.
            _vSelectedRows = vSelectedTasks;
        }

        // Count of preselected paths, including ones carried over when no new selection was given.
        int retValue = _vSelectedRows.size();
        return retValue;
    }


    /**
     * Restore-wizard setup: marks the wizard as caller, turns exclude rows and global exclusion
     * off, takes the connection from RestoreWizard, splits and trims the comma-separated selection
     * and runs initialize. Returns the number of selected paths.
     */
    public int init(final RestoreWizard wizard, final Client host, final String selectedTasks,
            final String taskType, final PanelBrowser panelBrowser, final boolean useSaveSetData,
            final boolean pathRowsOnly) {
        _wizard = wizard;
        _pathRowsOnly = pathRowsOnly;

        // The wizard's static connection replaces any connection set by an earlier init.
        _dbConnection = RestoreWizard.getDbConnection();

        _callerIsRestoreWizard = true;
        setExcludeRowsEnabled(false);
        _taskType = taskType;
        _panelBrowser = panelBrowser;
        _useSavesetData = useSaveSetData;
        setGlobalExcludeFlag(false);
        setSetChildNodesSelectedDependsOnParent(false);
        _clientHost = host;

        sesamLogger.debug("CliBroDialog.setHostConnection()...");
        _hostConnection = _dbConnection;
        setServerConnection(_dbConnection);

        // Unlike fillVectorWithSelectedRows, the list is cleared only when new text is given, and
        // tokens are trimmed, so "a, b" gives "a" and "b".
        if (selectedTasks != null && selectedTasks.length() > 0) {
            StringTokenizer st = new StringTokenizer(selectedTasks, ",");
            _vSelectedRows.clear();
            while (st.hasMoreTokens()) {
                String token = st.nextToken().trim();
                _vSelectedRows.addElement(token);
            }
        }
        initialize();

        int retValue = _vSelectedRows.size();
        return retValue;
    }


    public boolean isGlobalExcludeFlag() {
        return globalExcludeFlag;
    }

    /**
     * Logged at info level because the flag changes how child rows may be selected in
     * readBufAndAddChildren.
     */
    private void setGlobalExcludeFlag(final boolean excludeFlag) {
        sesamLogger.info("setGlobalExcludeFlag(" + excludeFlag + ")");

        globalExcludeFlag = excludeFlag;
    }


    /**
     * Initialize System Browser
     */
    private void initialize() {
        // Id "0" fetches the client record used here as the server, whose OS decides the remote
        // user name.
        String cliendId = "0";

        // Without a client nothing is derived, and the platform fields keep whatever an earlier
        // call left.
        if (_clientHost == null) {
            return;
        }

        String clientOs = _clientHost.getOs();

        String clienttVmServerType = _clientHost.getVmServerType();

        Client server = getDataAccess().getClient(cliendId);

        // A client with no OS takes it from column 15 of the wizard's selected-task table, so this
        // path needs _wizard to be set.
        if (clientOs == null) {
            clientOs = _wizard.getRestoreWizardDialog().getRWComponents().getSelectedTaskTable().getModel()
                    .getValueAt(0, 15).toString();
        }

        _serverOs = server.getOs();

        // Both OS names are mapped to platform names such as WNT, Windows or UNIX, which the rest
        // of the class compares against.
        String clientPlatform = getDataAccess().getPlatformFromOperSystems(clientOs);
        String serverPlatform = getDataAccess().getPlatformFromOperSystems(_serverOs);

        _rootUserName = "root";
        if (clientPlatform != null && (clientPlatform.equals("WNT") || clientPlatform.equals("Windows"))) {
            _rootUserName = "system";
        }

        // determine user name according to platform
        _rmiUserName = "root";
        // The server platform, not the client's, picks the user sent with remote commands.
        if (serverPlatform != null && (serverPlatform.equals("WNT") || serverPlatform.equals("Windows"))) {
            _rmiUserName = "system";
        }

        _clientOS = clientOs;
        sesamLogger.info("CliBroDialog.vSetDbConnection() os=" + _clientOS + " user=" + _rootUserName);

        // The registry-scan default is read and only logged when it is non-empty.
        String key = "scan_win32_reg";
        String userName = "sesam";
        String value = getDataAccess().getDefaultsValue(key, userName);
        if (value != null && !value.equals("")) {
            sesamLogger.info("   vSetDbConnection() value='" + value + "'");
        }

        _clientPlatform = clientPlatform;
        // The VM-server flag decides whether a top-level listing gets the marker row and whether
        // error output triggers a retry as VM query.
        _clientVSphere =  clienttVmServerType != null && clienttVmServerType.equals("vCenter");

        // clientOs cannot be null here: it came from the client or from the wizard table.
        _clientisESXServer = clientOs.equals("ESX-Server");

        // Inside the wizard the UNIX flag and the recovery flag keep their previous values;
        // outside it, clientPlatform must be non-null.
        if (!_callerIsRestoreWizard) {
            if (clientPlatform.equals("UNIX")) {
                setUnixOsFlag(true);
            } else {
                setUnixOsFlag(false);
            }

            // WNT clients get a synthetic recovery row unless the listing brings its own or
            // reports an error.
            if (clientPlatform.equals("WNT")) {
                _addFakeSystemRecovery = true;
            }
        }
    }


    /**
     * Retrieve tree data from rexec.
     * @param fileRow
     */
    public List<AbstractRow> retrieveTreeViaRmi(AbstractRow fileRow) {

        // Wrapper allowing one reconnect attempt; an IOException is logged and turned into a null
        // result, so callers must handle null.
        try {
            List<AbstractRow> lRetVal = retrieveTreeViaRmi(fileRow, true);
            return lRetVal;

        } catch (IOException e) {
            sesamLogger.info(e.getMessage());
        }
        return null;
    }
    /**
     * Retrieve tree data from rexec.
     * @param fileRow
     */
    public List<AbstractRow> retrieveTreeViaRmi(AbstractRow fileRow, boolean retryConnection) throws IOException {

        if (_panelBrowser != null) {

            // The waiting cursor is ended after the SSL dialog branch and at the normal end of
            // this method.
            _panelBrowser.beginWaitingCursor();
        }

        PathRow pathRow = null;
        AllRow allRow = null;
        List<AbstractRow> children = new ArrayList<AbstractRow>();

        // Only top-level expansion outside the wizard builds synthetic parents: a WNT client gets
        // one path row labelled as all local file systems with mod path "all"; other platforms,
        // except two excluded platform and OS values, get a "/" path row plus an AllRow.
        // readBufAndAddChildren fills them.
        if (fileRow.getLevel() == 0 && !_callerIsRestoreWizard && usePathRows) {
            if (_clientPlatform.equals("WNT")) {
                pathRow = new PathRow(this, LocalStrings.getString("BrowserMethods.Label_all_local_file_systems"));
                pathRow.setModPath("all");
            } else if (!_clientPlatform.equals("NETWARE")
                    && !_clientOS.equals("Marathon everRun")) {
                pathRow = new PathRow(this, "/");
                pathRow.setModPath("/");

                allRow = new AllRow(this, LocalStrings.getString("BrowserMethods.Label_all_local_file_systems"));

            }
        }

        // A row without a path yields an empty child list.
        String actDir = fileRow.getPath();

        // skip
        if (actDir == null) {
            return children;
        }

        // strip the "all local file systems" label from the path
        if ("Path#".equals(fileRow.getTaskType()) && actDir.startsWith("/" + LocalStrings.getString("BrowserMethods.Label_all_local_file_systems"))) {
            // Rows below the all-file-systems label carry it in their path; removing "/" plus the
            // label gives the real path, so "/<label>/usr" becomes "/usr".
            actDir = actDir.replace("/" + LocalStrings.getString("BrowserMethods.Label_all_local_file_systems"), "");
        }

        String buf = "";

        // A path ending in the sites suffix gets a trailing colon, and a cluster file system path
        // a trailing slash, before the listing is requested.
        if (actDir.endsWith("/SharePoint Sites")) {
            actDir = actDir + ":";
        }
        if (actDir.endsWith("Linux Cluster File System")) {
            actDir = actDir + "/";
        }

        // check for actDir = /VMware vSphere or /ESX Server
        if (actDir.startsWith("/VMware vSphere:") || actDir.matches("/ESX Server[:]{0,1}")) {
            // matches needs the whole string, so the VM-host test accepts only that path with or
            // without one trailing colon, while the marker test accepts any path under the marker.
            String internalType = null;
            // Below the top level a VM listing does not get the synthetic recovery row.
            if (fileRow.getLevel() > 0) {
                _addFakeSystemRecovery = false;
            }
            // Only VMDataRow supplies a VM type for the query; other rows pass null.
            if (fileRow instanceof VMDataRow) {
                internalType = ((VMDataRow) (fileRow)).getVmType();
            }
            // retrieve VMInformation
            buf = retrieveVMInformation(actDir, internalType);
        } else {
            // Any other path is listed with the remote "dir" command.
            buf = retrieveBrowserData(actDir);

            if (fileRow.getLevel() == 0) {
                // For a VM-server client the marker row is put in front of both the text and the
                // raw bytes in _exeInfo, because readBufAndAddChildren walks the bytes and pairs
                // them by position with quoted text lines; adding it to only one would shift that
                // pairing.
                if(_clientVSphere && buf != null && (!buf.contains("/VMware vSphere:\""))) {
                    String vmRow = "\"/VMware vSphere:\"" + " d_" + " " + "-" + " " + "-"
                            + " " + "-" + " " + "-" + " " + 0 + " " + "-" + " " + ",vSphere server\n";

                    buf = vmRow + buf;

                    byte[] vmRowBytes = vmRow.getBytes();

                    byte[] bytes = _exeInfo.getOutputAsByteArray();

                    ByteArrayOutputStream bout = new ByteArrayOutputStream();
                    bout.write(vmRowBytes);
                    bout.write(bytes);

                    byte [] combined = bout.toByteArray();
                    _exeInfo.setOutputAsByteArray(combined);

                } else if(_clientisESXServer && (buf == null || !buf.contains("/ESX Server"))) {

                    // A VM-host client whose output lacks its own path gets the marker row only in
                    // the text buffer.
                    buf = "\"/VMware vSphere:\"" + " d_" + " " + "-" + " " + "-" + " "
                            + "-" + " " + "-" + " " + 0 + " " + "-" + " " + ",vSphere server\n"
                            + buf;
                }
            }
        }

        // No output at all is shown as a single error row.
        if (buf == null) {
            List<AbstractRow> retVal = new ArrayList<AbstractRow>();
            ErrorRow errorRow = new ErrorRow(this, "No data found.");
            retVal.add(errorRow);
            return retVal;
        }
        // Error text on the first attempt from a VM-server or VM-host client is retried once as a
        // VM query: the synthetic ErrorRow carries the marker path and task type, and passing
        // false stops any further retry.
        if(buf.contains("MSG=Error:") && retryConnection) {

            // check for ESX Server or vSphere
            if (_clientHost.getOs().equals("ESX-Server")
                    || (_clientHost.getVmServerType() != null && _clientHost
                            .getVmServerType().equals("vCenter"))) {

                if (_clientHost.getOs().equals("ESX-Server")) {
                    sesamLogger.info("try to connect to ESX server '" + _clientHost
                            + "'");
                } else if (_clientHost.getVmServerType().equals("vCenter")) {
                    sesamLogger.info("try to connect to vSphere server '" + _clientHost
                            + "'");
                }

                ErrorRow error = new ErrorRow(this, "");
                error.setPath("/VMware vSphere:");
                error.setTaskType("VMware vSphere");

                _addFakeSystemRecovery = false;
                return retrieveTreeViaRmi(error, false);
            }
        } else if (buf.contains("javax.net.ssl.SSLHandshakeException") && fileRow.getTaskType().equals("VMware vSphere") && showSSLHandshakeExceptionDialog) {
            // An SSL handshake failure while browsing VM rows shows an explanatory dialog and
            // returns one error row holding the raw output; the flag is cleared during the dialog
            // and restored afterwards.
            showSSLHandshakeExceptionDialog = false;
            StringBuffer sb = new StringBuffer();
            sb.append(LocalStrings.getString("PanelBrowser.Message_Browse_vSphere_SSLHandshakeException_1"));
            sb.append(LocalStrings.getString("PanelBrowser.Message_Browse_vSphere_SSLHandshakeException_2"));
            sb.append(LocalStrings.getString("PanelBrowser.Message_Browse_vSphere_SSLHandshakeException_3"));
            sb.append(LocalStrings.getString("PanelBrowser.Message_Browse_vSphere_SSLHandshakeException_4"));
            String message = sb.toString();
            String url = "http://wiki.example/index.php/VMware_vStorage_API#SSL_handshake_error_during_browse_of_vSphere_server";
            String title = String.format(LocalStrings.getString("PanelBrowser.Title_VSphere_Authorisation_failed_1"), _clientHost.getName());

            JXOptionPane.showHTMLMessageDialog(_panelBrowser, message, title, 0);

            ErrorRow error = new ErrorRow(this, buf);
            error.setTaskType("VMware vSphere");
            error.setPath("/VMware vSphere:");
            children.add(error);

            if (_panelBrowser != null) {
                _panelBrowser.endWaitingCursor();
            }
            showSSLHandshakeExceptionDialog = true;
            return children;
        }
        try {
            // An IOException here comes from error lines that readBufAndAddChildren rejects; the
            // error row it already added stays in children and the parent row loses its checkbox.
            readBufAndAddChildren(fileRow, allRow, pathRow, children, buf);
            if (_panelBrowser != null){
                _panelBrowser.initColumnWithAutoResize();
            }
        } catch (IOException e) {
            String failureMessage = e.toString();
            sesamLogger.error(failureMessage);
            fileRow.setShowCheckBox(false);
        }

        if (_panelBrowser != null) {

            _panelBrowser.endWaitingCursor();
        }

        return children;
    }

    /**
     * Turns listing output into child rows of fileRow: splits the raw bytes into lines, converts
     * error lines into error rows or an IOException, builds a row per quoted line, copies
     * selection, exclude and enabled state from the parent, filters by task type and mode, and
     * sorts rows into directories, files, hypervisor groups and the synthetic path and all rows.
     * Directories come first in children, then files, then group rows, then the synthetic rows.
     */
    private void readBufAndAddChildren(AbstractRow fileRow, final AbstractRow allRow, final AbstractRow pathRow, final List<AbstractRow> children,
            String buf) throws IOException {
        // These lists are filled in the loop and appended afterwards, which puts files and group
        // rows after the directories.
        List<ParentRow> fileChildren = new ArrayList<ParentRow>();
        List<ParentRow> citrixXenChildren = new ArrayList<ParentRow>();
        List<ParentRow> marathonEverRunChildren = new ArrayList<ParentRow>();

        // Read once so every child ends with the parent's enabled state, which also overrides the
        // disable copied further down.
        boolean parentRowEnabled = fileRow.isRowEnabled();

        Vector<String> vRows = new Vector<String>();
        boolean addESXServerRow = false;

        // Holds the current line; it is later replaced by the matching decoded text line.
        String line = "";

        Vector<String> vOriginalLine = new Vector<String>();

        // Quoted text lines in order; each accepted byte line is replaced by the entry at the same
        // position.
        vOriginalLine = parseOriginalPaths(buf);

        // parse output lines from command 'dir' which is in buf
        vRows.clear();

        // Counts accepted quoted lines and selects the matching entry of vOriginalLine.
        int index = 0;

        // sPos and endPos bound the current line, startPos marks where the next one begins.
        int sPos = 0;
        int startPos = 0;
        int endPos = 0;

        byte[] bytes = null;
        // Raw bytes keep the original encoding for createFileRow; the text buffer is used only
        // when there are no bytes, or none while text is present.
        if (_exeInfo != null) {
            bytes = _exeInfo.getOutputAsByteArray();
        }

        if (bytes == null || (bytes.length == 0 && !buf.isEmpty())) {
            bytes = buf.getBytes();
        }

        // A line ends at each '\n' or '\r' or at the last byte; for "ab\r\ncd\n" the segments are
        // "ab", an empty one between '\r' and '\n' that the sPos check skips, and "cd".
        for (int j = 0; j < bytes.length; j++) {
            char c = (char) bytes[j];

            if(c == '\n' || c == '\r'
                    || j == bytes.length - 1) {
                endPos = j;
                sPos = startPos;
                startPos = endPos + 1;
            } else {
                continue;
            }

            if (sPos == endPos) {
                continue;
            }

            // copyOfRange excludes endPos, so the terminator itself is not copied.
            byte[] subBytes = Arrays.copyOfRange(bytes, sPos, endPos);

            line = new String(subBytes);
            line = line.replaceFirst("\n", "");
            line = line.replaceFirst("\r", "");

            // The listing's own all-file-systems line is dropped because the synthetic AllRow
            // stands for it.
            if (line.equals("\"/all:\" dm 0 0 0 - ,All local file systems"))
                continue;

            // Repeated lines are skipped, as in parseOriginalPaths, so positions in both lists
            // stay aligned.
            if (vRows.contains(line))
                continue;

            vRows.add(line);

            // check the line for error messages
            ParentRow errorRow = createErrorRow("info_popup", line);

            // createErrorRow yields a row when _exeInfo has a non-zero exit code, or without
            // _exeInfo for forced error texts. Such a row, if fatal or with a failed exit code,
            // drops the recovery row and either replaces this line with a synthetic one or ends
            // the listing with an IOException.
            if ((errorRow != null)
                    && ((((ErrorRow) (errorRow)).isFatalError())
                            || (_exeInfo.getExitCode() != 0))) {
                _addFakeSystemRecovery = false;

                // check for specialties of ESX-Server
                if (_clientHost.getOs().equals("ESX-Server")
                        && !addESXServerRow) {
                    // A VM-host client gets one synthetic directory line for its own server path
                    // instead, and the exit code is reset to 0 so createErrorRow returns null for
                    // the remaining lines.
                    sesamLogger.info("Try to connect to ESX server '"
                            + _clientHost + "'");
                    line = "\"/ESX Server:/" + _clientHost.getName()
                            + "\" db 0 0 0 - ,";
                    addESXServerRow = true;
                    _exeInfo.setExitCode(0);
                } else if ((_clientHost.getVmServerType() != null)
                        && (_clientHost.getVmServerType().equals("vCenter"))) {

                    // For a VM-server client a not-granted message is final: the error row is
                    // added and the IOException stops parsing; other errors become the marker line
                    // followed by the whole buffer, and the exit code is reset to 0.
                    if (errorRow.getName().matches("STATUS=ERROR MSG=Error: User '.*' is not granted to connect to.*")) {
                        children.add(errorRow);
                        throw new IOException(errorRow.getName());
                    } else {
                        sesamLogger.info("Try to connect to vSphere server '"
                                + _clientHost + "'");

                        line = "\"/VMware vSphere:\"" + " d_" + " " + "-" + " "
                                + "-" + " " + "-" + " " + "-" + " " + 0 + " " + "-"
                                + " " + ",vSphere server\n" + buf;

                        addESXServerRow = true;
                        _exeInfo.setExitCode(0);
                    }
                } else if (errorRow.getName().startsWith("STATUS=ERROR MSG=Authorisation to vSphere Server faile")) {
                    // check for specialties of ESX-Server or vSphere
                    if (_clientHost.getVmServerType() != null && _clientHost.getVmServerType().equals("vCenter") && !addESXServerRow) {
                        // An authorisation failure becomes the marker line once for VM-server
                        // clients; for other clients, or a second such line, the listing fails
                        // with the error row.
                        sesamLogger.info("Try to connect to vSphere server '" + _clientHost + "'");

                        line = "\"/VMware vSphere:\"" + " d_" + " " + "-" + " "
                                + "-" + " " + "-" + " " + "-" + " " + 0 + " " + "-"
                                + " " + ",";

                        addESXServerRow = true;
                        _exeInfo.setExitCode(0);
                    } else {
                        children.add(errorRow);
                        throw new IOException(errorRow.getName());
                    }
                } else {
                    children.add(errorRow);
                    throw new IOException(errorRow.getName());
                }
            }

            // Only lines starting with a double quote describe entries; an empty line makes
            // substring throw and is skipped the same way.
            try {
                // line has form "/path" d_ - - - - ...
                if (!line.substring(0, 1).equals("\"")) {
                    continue;
                }
            } catch (StringIndexOutOfBoundsException e) {
                continue;
            }

            // Kept in the field for the recovery row built after the loop.
            type = fileRow.getTaskType();

            try {
                // The nth accepted line is replaced by the nth entry from parseOriginalPaths; when
                // that list is shorter, Vector.get throws, the exception is ignored and the
                // byte-derived line stays.
                line = vOriginalLine.get(index++);
            } catch (ArrayIndexOutOfBoundsException e) {}

            // raw bytes are not used for vSphere rows
            if (fileRow.getTaskType().equals("VMware vSphere")) {
                subBytes = null;
            }
            // With null bytes createFileRow parses the decoded text line; a null result means an
            // empty line or an unknown type and is skipped.
            ParentRow row = createFileRow(line, subBytes, type);
            if (row == null) {
                continue;
            }

            // Rows for which the factory set no task type use the parent's for the checks below.
            String taskType = row.getTaskType();
            if(taskType == null) {
                taskType = fileRow.getTaskType();
            }

            // In the wizard, rows of the two mail-server task types skip this; otherwise
            // comma-separated tokens of the description in column 6 hide the checkbox when they
            // contain not_selectable, or not_saveable outside the wizard.
            if (!isCallerIsRestoreWizard()
                    || (!taskType
                            .equals("Exchange Server DAG")
                            && !taskType.equals("Exchange Server"))) {

                String description = (String) row.getValueAt(6);

                if (description != null && description.length() > 0) {
                    StringTokenizer st = new StringTokenizer(description, ",");
                    while (st.hasMoreTokens()) {
                        String info = st.nextToken();
                        if (info.contains("not_saveable")
                                && !isCallerIsRestoreWizard()) {
                            row.setShowCheckBox(false);
                        }
                        if (info.contains("not_selectable")) {
                            row.setShowCheckBox(false);
                        }
                    }
                }
            }

            // Tells whether fileRow is, or descends from, an AllRow; the NFS rule below depends on
            // it.
            boolean parentRowIsAllRowSubType = BrowserTableRowUtils.checkParentRowType(fileRow, AllRow.class, null);

            if (usePathRows) {

                // NFS mounts below the all row become disabled file rows without checkboxes, so
                // they cannot be expanded or chosen there.
                if (row instanceof MountRow && parentRowIsAllRowSubType) {
                    String description = (String) row.getValueAt(6);

                    if (description.contains(",nfs")) {
                        row.setAsFile();
                        row.setShowCheckBox(false);
                        row.setRowDisableAllTime(true);
                    }
                }

                // Mounts below the path row cannot make their parent selected.
                if (row instanceof MountRow && row.isRowSubTypeOfPathRow()) {
                    row.setParentNeverSelected(true);
                }
            }

            // The "/" mount is not repeated at the top level, where the synthetic "/" path row
            // already stands for it.
            if (row instanceof MountRow && row.getModPath().equals("/") && fileRow.getLevel() == 0) {
                continue;
            }

            // The inherited task type is written to the row only when the factory left none.
            if (row.getTaskType() == null) {
                row.setTaskType(fileRow.getTaskType());
            }

            // Single selection, child multi-selection and the disabled state flow from parent to
            // child; the disabled copy is overwritten by the parent's enabled state further down.
            if(fileRow.isSingleSelection()) {
                row.setSingleSelection(true);
            }

            if(fileRow.isAllowMutliSelectionForChildRows()) {
                row.setAllowMutliSelectionForChildRows(true);
            }

            if(!fileRow.isRowEnabled()) {
                row.setRowEnabled(false);
            }

            // Children start selected, bypassing selection logic, only when this mode is on and
            // the parent is selected.
            if (isSetChildNodesSelectedDependsOnParent() && fileRow.isSelected()) {
                row.setSelectedWithoutLogic(true);
            }

            // copy exclude state from fileRow to sub row
            if(fileRow.isExclude() || fileRow.isChildOfExcludePath()) {
                row.setChildOfExclude(true);
            }

            // A non-root parent without exclude mode turns exclude mode off on its child.
            if(fileRow.getLevel() > 0 && !fileRow.isExcludeMode()) {
                row.setExcludeMode(false);
            }

            row.setMultiExcludeForSingleSelection(fileRow.isMultiExcludeForSingleSelection());

            // Parent selection is pushed down only outside the wizard with exclude rows enabled
            // and path rows in use, for rows not under an exclusion, and not below a mount that
            // sits under the path row.
            if ((fileRow.isSelected() || fileRow.isParentSelected()) && !row.isChildOfExcludePath()
                    && (!isCallerIsRestoreWizard() && isExcludeRowsEnabled())
                    && usePathRows
                    && (!(fileRow instanceof MountRow)
                    || !fileRow.isRowSubTypeOfPathRow())) {
                row.setParentSelected(true);
            }

            // With global exclusion children may not use single selection.
            if (globalExcludeFlag) {
                row.setSingleSelection(false);
            }

            // set the row instance type
            if(fileRow.isRowSubTypeOfAllRow()) {
                // Subtype flags record which synthetic parent a row descends from; mounts below
                // the path row again may not select their parent.
                row.setRowSubTypeOfAllRow(true);
            }
            if(fileRow.isRowSubTypeOfPathRow()) {
                row.setRowSubTypeOfPathRow(true);

                if (row instanceof MountRow) {
                    row.setParentNeverSelected(true);
                }
            }
            // The final enabled state is the parent's, read before the loop.
            row.setRowEnabled(parentRowEnabled);

            // A real recovery entry in the listing replaces the synthetic one.
            if (line.contains("system_state") || line.contains("System Recovery")) {
                _addFakeSystemRecovery = false;
            }

            // In the wizard rows of the database task type keep their checkbox; in path-only mode
            // file rows lose it unless the browser picks a restore target. Mode 1 then overrides
            // both and shows checkboxes on files only.
            if (_callerIsRestoreWizard
                    && row.getTaskType().equals("MS SQL Server")) {
                row.setShowCheckBox(true);
            }
            else if (_pathRowsOnly
                    && row.isFile()
                    && _browserType != BrowserType.RESTORE_TARGET_BROWSER)
                row.setShowCheckBox(false);

            if (_browserMode != null && _browserMode == 1) {
                row.setShowCheckBox(row.isFile());
            }

            // A task-type filter replaces all other placement rules: a matching row goes straight
            // into children, except files in path-only mode outside the restore-target browser.
            if (_vFilterByTaskType != null) {
                if (_vFilterByTaskType.contains(row.getTaskType())) {
                    if (_browserType == BrowserType.RESTORE_TARGET_BROWSER
                        || !_pathRowsOnly
                            || !row.isFile()) {
                        children.add(row);
                    }
                }


            } else {
                // Path-only mode keeps Path and NetApp rows; in the wizard, rows of the wizard's
                // task type and a few listed server-family combinations are also admitted, and
                // everything else is skipped.
                if (_pathRowsOnly && (!row.getTaskType().equals("Path")
                        && !row.getTaskType().equals("NetApp"))) {
                    if (_callerIsRestoreWizard) {
                        if (row.getTaskType().equals(_taskType)) {
                            sesamLogger.debug("allow adding a "
                                    + _taskType + " row in restore wizard context.");
                        } else if (row.getTaskType().equals(
                                "NetWare")
                                && (_taskType.equals("iFolder")
                                || _taskType
                                        .equals("NSS File System"))) {
                            sesamLogger.debug("allow adding a "
                                    + row.getTaskType() + "/"
                                    + _taskType + " row in restore wizard context.");
                        } else if (_taskType.equals("GroupWise") && _clientPlatform.equals("NETWARE")) {
                            // GroupWise rows are allowed on NetWare clients
                        } else {
                            continue;
                        }
                    } else {
                        continue;
                    }
                }

                // A VM database row at the VM-host path is added and followed by a copy whose line
                // is rewritten to the marker path with type d_ and the VM task type, so both
                // entries appear.
                if (row instanceof DbEsxDatabaseRow
                        && row.getPath().equals("/ESX Server")) {

                    children.add(row);

                    String dataline = line.replaceFirst("ESX Server",
                            "/VMware vSphere:");
                    dataline = dataline.replaceFirst("db", "d_");
                    AbstractRow copyRow = createFileRow(dataline, subBytes,
                            fileRow.getTaskType());
                    copyRow.setTaskType("VMware vSphere");
                    if (copyRow != null) {
                        children.add(copyRow);
                    }
                } else if (row instanceof NetAppRow) {

                    // NetApp rows are added as they are, without path grouping.
                    children.add(row);
                } else {
                    // Rows whose name contains INVALID are dropped.
                    if (row.getName().contains("INVALID")) {
                        continue;
                    }

                    // With path rows, rows of task type Path join the top-level path row, with a
                    // separately built twin under the all row, while hypervisor paths go to their
                    // own group lists.
                    if (usePathRows) {

                        // File rows: Path rows join the path row; others land in fileChildren or a
                        // hypervisor group depending on client OS and path prefix.
                        if (row.isFile()) {
                            if ((pathRow != null) && (row.getTaskType().equals("Path"))) {

                                // On the first hypervisor OS value, paths with either tested
                                // prefix, with or without a leading slash and colon, are collected
                                // once each in the group list instead of the path row.
                                if (_clientOS.equals("Citrix XenServer")
                                        && (row.getPath().startsWith("/XEN Server") || row.getPath()
                                                .matches("^[/]{0,1}Citrix XenServer[:]{0,1}.*"))) {
                                    if (!citrixXenChildren.contains(row)) {
                                        citrixXenChildren.add(row);
                                    }
                                    sesamLogger.debug("added  row "
                                            + row.getClass().getName()
                                            + " to citrixXenChildren");
                                } else {
                                    row.setRowSubTypeOfPathRow(true);
                                    if (row instanceof MountRow) {
                                        row.setParentNeverSelected(true);
                                        row.setRowNeverPartOfExclude(true);
                                    }
                                    pathRow.addChild(row);
                                    sesamLogger.debug("added  row "
                                            + row.getClass().getName()
                                            + " to pathRow");
                                    if (allRow != null) {

                                        // A separate row object is built from the same line for
                                        // the all row, so the two synthetic parents do not share
                                        // one instance; it takes the all row's task type.
                                        AbstractRow row2 = createFileRow(line, subBytes, type);

                                        row2.setRowSubTypeOfAllRow(true);

                                        String description = (String) row2.getValueAt(6);
                                        // The NFS rule is repeated for the twin under the all row.
                                        if (description.contains(",nfs")) {
                                            row2.setAsFile();
                                            row2.setShowCheckBox(false);
                                            row2.setRowDisableAllTime(true);
                                        }
                                        row2.setTaskType(allRow.getTaskType());
                                        allRow.addChild(row2);
                                        sesamLogger.debug("added  row2 "
                                                + row.getClass().getName()
                                                + " to allRow");
                                    }
                                }
                            } else if (row instanceof LinuxBareSystemRecoveryRow
                                    && allRow != null) {
                                children.add(row);
                            } else if (row instanceof MountRow && allRow != null) {
                            }
                            // && binds tighter than ||, so for clients with neither hypervisor OS
                            // value the test passes; otherwise only paths starting with the second
                            // hypervisor prefix fail it and go to the second group list.
                            if (!_clientOS.equals("Citrix XenServer") && !_clientOS.equals("Marathon everRun")
                                                || !(row.getPath().startsWith("Marathon EverRun:"))) {
                                if ((_clientOS.equals("Citrix XenServer") || _clientOS.equals("Marathon everRun"))
                                        && (row.getPath().startsWith("/XEN Server") || row.getPath().matches("^[/]{0,1}Citrix XenServer[:]{0,1}.*"))) {
                                            if (!citrixXenChildren.contains(row)) {
                                                citrixXenChildren.add(row);
                                            }
                                            sesamLogger.debug("added  row " + row.getClass().getName() + " to citrixXenChildren");
                                        } else {
                                            // Plain files go to fileChildren only when there is no
                                            // all row; with one they are reached through the path
                                            // and all rows.
                                            if (allRow == null) {
                                                fileChildren.add(row);
                                                sesamLogger.debug("added  row " + row.getClass().getName() + " to fileChildren");
                                            }
                                        }
                            } else {
                                marathonEverRunChildren.add(row);
                            }
                        } else {
                            // Directory rows follow the same grouping as files, but other
                            // directories go straight into children and a mount while an all row
                            // exists is left out.
                            if ((pathRow != null) && (row.getTaskType().equals("Path"))) {

                                if (_clientOS.equals("Citrix XenServer")
                                        && (row.getPath().startsWith("/XEN Server") || row.getPath()
                                                .matches("^[/]{0,1}Citrix XenServer[:]{0,1}.*"))) {
                                    if (!citrixXenChildren.contains(row)) {
                                        citrixXenChildren.add(row);
                                    }
                                    sesamLogger.debug("added  row "
                                            + row.getClass().getName()
                                            + " to citrixXenChildren");
                                } else {
                                    row.setRowSubTypeOfPathRow(true);
                                    if (row instanceof MountRow) {
                                        row.setParentNeverSelected(true);
                                        row.setRowNeverPartOfExclude(true);
                                    }
                                    pathRow.addChild(row);
                                    if (allRow != null) {

                                        AbstractRow row2 = createFileRow(line, subBytes, type);

                                        row2.setRowSubTypeOfAllRow(true);

                                        String description = (String) row2.getValueAt(6);
                                        if (description.contains(",nfs")) {
                                            row2.setAsFile();
                                            row2.setShowCheckBox(false);
                                            row2.setRowDisableAllTime(true);
                                        }

                                        row2.setTaskType(allRow.getTaskType());
                                        allRow.addChild(row2);
                                        sesamLogger.debug("added  row2 "
                                                + row.getClass().getName()
                                                + " to allRow");
                                    }
                                    // A path row that received a directory is shown expanded.
                                    pathRow.setExpanded(true);
                                }
                            } else if (row instanceof MountRow && allRow != null) {
                            } else {
                                children.add(row);
                                sesamLogger.debug("added row "
                                        + row.getClass().getName()
                                        + " to children");
                            }
                        }
                    } else {
                        // Without path rows, files are gathered and appended after all
                        // directories.
                        if (row.isFile()) {
                            fileChildren.add(row);
                            sesamLogger.debug("added row "
                                    + row.getClass().getName() + " to fileChildren");
                        } else {
                            children.add(row);
                            sesamLogger.debug("added row "
                                    + row.getClass().getName() + " to children");
                        }
                    }
                }
            }
        }
        // Assembly order: directories already in children, then files, then the hypervisor group
        // rows, then the all row and the path row.
        if ( usePathRows ) {
            if (fileChildren != null && fileChildren.size() > 0) {
                children.addAll(fileChildren);
                sesamLogger.debug("added fileChildren");
            }

            // Group rows, including the second hypervisor group, are added only when the all row
            // or the first hypervisor group has content; otherwise only a filled path row is
            // added.
            if (((allRow != null) && (allRow
                    .getChildrenCount() > 0))
                    || ((citrixXenChildren != null) && (citrixXenChildren
                            .size() > 0))) {
                if ((citrixXenChildren != null)
                        && (citrixXenChildren.size() > 0)) {
                    // A checkbox-less group row holds the first hypervisor list; selection
                    // matching for its children runs later on the event thread.
                    DbXenDatabaseRow row = new DbXenDatabaseRow(this,
                            "Citrix XenServer", "f_", "", "", "");
                    row.setShowCheckBox(false);
                    row.setChildren(citrixXenChildren);
                    children.add(row);
                    sesamLogger.debug("added row " + row.getClass().getName()
                            + " to children");
                    selectElements(row);
                }

                if ((marathonEverRunChildren != null)
                        && (marathonEverRunChildren.size() > 0)) {
                    MarathonEverRunRow row = new MarathonEverRunRow(this,
                            "Marathon EverRun", "d_", "", "", "");

                    row.setShowCheckBox(false);
                    row.setChildren(marathonEverRunChildren);
                    children.add(row);
                    sesamLogger.debug("added row " + row.getClass().getName()
                            + " to children");
                    selectElements(row);
                }

                if ((allRow != null) && (allRow.getChildrenCount() > 0)) {
                    children.add(allRow);
                    sesamLogger.debug("added allRow "
                            + allRow.getClass().getName() + " to children");
                }
                if ((pathRow != null) && (pathRow.getChildrenCount() > 0)) {
                    children.add(pathRow);
                    sesamLogger.debug("added pathRow "
                            + pathRow.getClass().getName()
                            + " to children");
                }

                // For Path task types the stored selection is applied to the children of the all
                // row and of the path row; selectElements ignores a null row.
                if ((_vSelectedRows != null) && (_vSelectedRows.size() > 0) && _taskType.startsWith("Path")) {
                    selectElements(allRow);
                }
                if ((_vSelectedRows != null) && (_vSelectedRows.size() > 0) && _taskType.startsWith("Path")) {
                    selectElements(pathRow);
                }
            } else if ((pathRow != null) && (pathRow.getChildrenCount() > 0)) {
                children.add(pathRow);
                sesamLogger.debug("added pathRow "
                        + pathRow.getClass().getName() + " to children");

                if ((_vSelectedRows != null) && (_vSelectedRows.size() > 0) && _taskType.startsWith("Path")) {
                    selectElements(pathRow);
                }
            }
        } else {
            children.addAll(fileChildren);
            sesamLogger.info("addAll fileChildren to children");
        }

        // The synthetic recovery row uses the task type stored in the type field and carries no
        // raw bytes.
        if (_addFakeSystemRecovery) {
            // add "System Recovery"
            String fakeLine = "\"System Recovery\"" + " ft" + " " + "-" + " "
                    + "-" + " " + "-" + " " + "-" + " " + 0 + " " + "-" + " "
                    + ",";
            ParentRow row = createFileRow(fakeLine, null, type);
            children.add(row);
            sesamLogger.debug("added row " + row.getClass().getName() + " to children");
        }

        // An empty result is replaced by error rows built from the last command's return and error
        // text.
        if (children.isEmpty()) {
            List<ErrorRow> lErrorRow = getAllErrorInformations();
            children.addAll(lErrorRow);
        }
    }


    /**
     * Collects the quoted lines of buf in order, with the same empty, non-quoted, all-row and
     * duplicate filters as the byte loop, so entries line up by position with the lines that loop
     * accepts; BufferedReader also splits on "\r\n".
     */
    private Vector<String> parseOriginalPaths(String buf) {
        String line = null;
        Vector<String> vOriginalLine = new Vector<String>();

        BufferedReader in = new BufferedReader(new StringReader(buf));

        Vector<String> vRows = new Vector<String>();

        try {
            while ((line = in.readLine()) != null) {
                try {
                    if ( line.length() == 0 || (!line.substring(0, 1).equals("\""))) {
                        continue;
                    }
                    if ((line.equals("\"/all:\" dm 0 0 0 - ,All local file systems"))) {
                        continue;
                    }
                    if (vRows.contains(line)) {
                        continue;
                    }
                    // line has form "/path" d_ - - - - ...
                    vRows.add(line);
                } catch (StringIndexOutOfBoundsException e) {
                    sesamLogger.debug(e.getMessage());
                    continue;
                }

                vOriginalLine.addElement(line);
            }

        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return vOriginalLine;
    }

    /**
     * Runs setSelectedElements on the row's children later on the event dispatch thread, after the
     * current rows are attached; a null row or one without children is ignored.
     */
    private void selectElements(final AbstractRow row) {

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {

                if (row == null || row.getChildren().size() == 0) {
                    return;
                }

                // false makes matching rows use setSelectedWithoutLogic instead of setSelected.
                setSelectedElements(row.getChildren().iterator(), false);
            }
        });
    }


    /**
     * Runs the remote "dir" command for rootDir on the client and logs the output line by line;
     * the null checks only log. Returns null when the command could not run.
     */
    private String retrieveBrowserData(String rootDir) {

        if (_clientPlatform == null) {
            sesamLogger.debug("_clientPlatform is null");
        }
        if (rootDir == null) {
            sesamLogger.debug("rootDir is null");
        }

        String buf = executeSMSho("dir", _clientHost.getName(), rootDir, null, null);

        sesamLogger.debug("***** rexec output *****");
        printServerOutput(buf);

        sesamLogger.debug("***** rexec output end ***** in BrowserMethods.retrieveBrowserData");
        return buf;
    }

    /**
     * Queries the VM server remotely for elem and returns the text output, also stored in a fresh
     * _exeInfo; synchronized, so two threads cannot run it at once.
     */
    private synchronized String retrieveVMInformation(String elem, String vmType) {
        // After a rejected login the failure returns at once with a fabricated _exeInfo carrying
        // exit code 9, so parsing treats it as a failed command without another dialog.
        if (invalidVSphereLogin) {
            String retVal = "\"STATUS=ERROR MSG=Authorisation to vSphere Server failed.";
            _exeInfo = new ExeInfo();
            _exeInfo.setRetVal(retVal);
            _exeInfo.setOutputAsByteArray(retVal.getBytes());
            _exeInfo.setExitCode(9);
            return retVal;
        }
        String vmMachine = _clientHost.getName();

        String vmPassword = null;
        String vmUser = null;
        String retVal = "";

        // Stored credentials are used only when the client's user field is empty; the stored
        // password is decrypted only when present.
        if (_clientHost == null || _clientHost.getUser() == null || _clientHost.getUser().length() == 0) {

            vmUser = _clientHost.getUserName();

            PasswordController passwordController = PasswordController.getInstance();
            if (_clientHost.getPassword() != null && _clientHost.getPassword().length() > 0) {
                vmPassword = passwordController.decryptPW(_clientHost.getPassword());
            }
        }
        // Loops until a login succeeds, fails with another error, or the dialog is cancelled; an
        // invalid login clears the credentials and asks again.
        while (true) {
            retVal = "";
            if (vmUser == null || (vmUser.length() == 0 || vmPassword == null)) {
                int option = -1;
                // When a dialog is already open, option stays -1, which is not OK_OPTION, so this
                // call returns the failure text.
                if(!_passwordDialogIsVisible) {
                    _passwordDialogIsVisible = true;
                    Object[] o = JXOptionPane.showPasswordDialogWithUser(null,
                            LocalStrings.getString("PanelBrowser_Dialog_vsphere_authentification"), null, null, null);

                    _passwordDialogIsVisible = false;
                    _change = true;
                    // The dialog returns the user, the password as a char array, and the chosen
                    // option.
                    vmUser = (String) o[0];
                    vmPassword = String.valueOf((char[]) o[1]);
                    option = (Integer) o[2];
                }
                if (option != JOptionPane.OK_OPTION) {
                        return "STATUS=ERROR MSG=Authorisation to vSphere Server failed.";
                }
            }

            try {
                sesamLogger.info("try access to vSphere '" + vmMachine + "' with user: '" + vmUser + "' and data=" + elem);
                // Remote access runs on the server connection.
                CajoVSphereAccess access = new CajoVSphereAccess(getServerConnection());
                sesamLogger.info("got access with host=" + access.getServerName());

                final String vmUrl = "https://" + vmMachine + "/sdk";

                elem = vmMachine + elem;

                sesamLogger.info("Login to vSphere '" + vmMachine + "' with user '" + vmUser);
                retVal = access.getVMAccess(vmUrl, vmUser, vmPassword, vmMachine, elem);
                sesamLogger.info("Login to vSphere '" + vmMachine + "' successfully");

                // Credentials typed in the dialog are encrypted and saved on the client record
                // with the server type, and an empty data mover defaults to the client's own name.
                if (_change) {
                    _clientHost.setUserName(vmUser);

                    // encrypt password
                    PasswordController passwordController = PasswordController.getInstance();
                    String data = passwordController.encryptPW(vmPassword.trim());
                    _clientHost.setPassword(data);
                    _clientHost.setVmServerType("vCenter");

                    String dm = _clientHost.getDataMover();
                    if (dm == null || dm.length() == 0) {
                        _clientHost.setDataMover(_clientHost.getName());
                    }

                    CliBroDataAccess dataAccess = getDataAccess();
                    dataAccess.updateClient(_clientHost);
                }
                invalidVSphereLogin = false;
            } catch (Exception e) {
                // A socket error is reported like other access errors.
                if (e instanceof SocketException) {
                    sesamLogger.error("vm access failed: " + e.getMessage() + "  type:" + e.getClass().getSimpleName());
                    retVal = "STATUS=ERROR MSG=Error: " + e.getMessage();
                } else if (e instanceof InvalidLogin) {
                    // An invalid login sets the flag, shows an error dialog and restarts the loop
                    // with empty credentials, which forces the dialog again.
                    invalidVSphereLogin = true;
                    sesamLogger.info("Login to vSphere Server '%s' failed, invalid authorisation data");
                    String title = String.format(
                            LocalStrings.getString("PanelBrowser.Title_VSphere_Authorisation_failed_1"), _clientHost);

                    JXOptionPane.showMessageDialog(null,
                            LocalStrings.getString("PanelBrowser.Message_Authorisation_failed"), title,
                            JOptionPane.ERROR_MESSAGE);

                    vmUser = ""; // since value was detected at previous step has to be reseted for login data dialog
                    vmPassword = "";
                    continue;
                } else {
                    // Socket and other errors become "STATUS=ERROR MSG=Error: " plus the message,
                    // the form retrieveTreeViaRmi checks before retrying.
                    sesamLogger.error("vm access failed: " + e.getMessage() + "  type:" + e.getClass().getSimpleName());
                    retVal = "STATUS=ERROR MSG=Error: " + e.getMessage();
                    invalidVSphereLogin = false;
                }
            }
            //exeinfo was not available if error occurred
            _exeInfo = new ExeInfo();

            // A fresh result object holds the VM or error text, replacing the output of the
            // earlier command.
            if (retVal != null) {
                _exeInfo.setRetVal(retVal);
                _exeInfo.setOutputAsByteArray(retVal.getBytes());
            }

            return retVal;
        }
    }

    /**
     * Runs VM access in-process, passing -D, -a, a comma-separated credential and URL string, and
     * elem, while System.out is captured into _vmAccessOutputStream. Prompts until credentials are
     * complete; returns the output, an exception message or an error text.
     */
    private String retrieveLocalVMInformation(String elem) {
        String vmMachine = _clientHost.getName();

        String vmPassword = null;
        String vmUser = null;
        String retVal = "";

        if (_clientHost == null || _clientHost.getUser() == null
                || _clientHost.getUser().length() == 0) {

            vmUser = _clientHost.getUserName();
            PasswordController passwordController = PasswordController.getInstance();
            vmPassword = passwordController.decryptPW(_clientHost.getPassword());
        }

        // A client with an empty name gets the does-not-exist text.
        if (_clientHost != null && _clientHost.getName().length() > 0) {
            while (true) {
                retVal = "";
                // Unlike the remote variant, an empty password also brings up the dialog.
                if (vmUser == null || vmUser.length() == 0
                        || vmPassword == null || vmPassword.length() == 0) {
                    Object[] o = JXOptionPane.showPasswordDialogWithUser(null,
                            LocalStrings.getString("PanelBrowser_Dialog_vsphere_authentification"), null, null, null);
                    _change = true;
                    vmUser = (String) o[0];
                    vmPassword = String.valueOf((char[]) o[1]);
                    int option = (Integer) o[2];
                    if (option != JOptionPane.OK_OPTION) {
                            return "STATUS=ERROR MSG=Authorisation to vSphere Server failed";
                    }
                }

                Vector<String> v = new Vector<String>();

                String ret = "username=" + vmUser + "," + "password=" + vmPassword + "," + "url=https://" + vmMachine + "/sdk";

                v.add("-D");
                v.add("-a");
                v.add(ret);
                v.add(elem);

                PrintStream originalStream = System.out;
                // Each written int is appended as a char, so multibyte output appears as separate
                // characters.
                PrintStream vmStream = new PrintStream(new OutputStream() {

                    @Override
                    public void write(int b) throws IOException {
                        // convert int to char
                        char c = (char) b;
                        _vmAccessOutputStream.append(c);
                    }
                });
                System.setOut(vmStream);
                String[] mainParams = v.toArray(new String[v.size()]);
                try {
                    sesamLogger.info("access to vSphere '" + vmMachine + "' with user '" + vmUser + "' and data=" + elem);
                    retVal = VMAccess.vmGuiAccess(mainParams);

                    // Standard output is restored right after the call returns normally.
                    System.setOut(originalStream);

                    _vmAccessOutputStream.setLength(0); // clear content

                    if (_change) {
                        _clientHost.setUserName(vmUser);

                        // encrypt password
                        PasswordController passwordController = PasswordController.getInstance();
                        String data = passwordController.encryptPW(vmPassword.trim());
                        _clientHost.setPassword(data);
                        _clientHost.setVmServerType("vCenter");

                        CliBroDataAccess dataAccess = getDataAccess();
                        dataAccess.updateClient(_clientHost);
                    }
                } catch (Exception e) {
                    // An invalid login shows the error and asks again; any other exception's
                    // message is returned as the result.
                    if (e instanceof InvalidLogin) {
                        String title = String.format(
                                LocalStrings.getString("PanelBrowser.Title_VSphere_Authorisation_failed_1"), _clientHost);
                        JXOptionPane.showMessageDialog(null,
                                LocalStrings.getString("PanelBrowser.Message_Authorisation_failed"), title,
                                JOptionPane.ERROR_MESSAGE);
                        vmUser = ""; // since value was detected at previous step has to be reseted for login data dialog
                        vmPassword = "";
                        continue;
                    } else {
                        return e.getMessage();
                    }
                }

                // Stored as the last command result so the parsers read this output.
                _exeInfo = new ExeInfo();
                _exeInfo.setRetVal(retVal);
                _exeInfo.setOutputAsByteArray(retVal.getBytes());

                return retVal;
            }
        }
        return "STATUS=ERROR MSG=Vsphere Server '" + _clientHost.getName() + "' does not exist";
    }

    /**
     * Logs each newline-separated line longer than five characters: lines mentioning error in any
     * case go to error level unless an = follows the word, so "Error: disk full" is an error entry
     * while "STATUS=ERROR MSG=Error: x" is a debug entry.
     */
    private void printServerOutput(String buf) {
        if (buf == null) {
            return;
        }
        StringTokenizer st = new StringTokenizer(buf, "\n");
        while (st.hasMoreTokens()) {
            String output = st.nextToken();
            if (output.length() > 5) {
                if (output.toLowerCase().contains("error")
                        && !output.toLowerCase().matches(".*error.*=.*")) {
                    sesamLogger.error(output);
                } else {
                    sesamLogger.debug(output);
                }
            }
        }
    }


    /**
     * Retrieve tree data from sm_lis_items.
     * @param fileRow
     */
    public List<AbstractRow> retrieveSavesetTree(AbstractRow fileRow) {

        // Lists one directory level of a saveset for the restore wizard: the directory comes from
        // the parent row, flags and saveset id from the wizard, and the listing output is split
        // into rows, directories first and files after. Needs _panelBrowser and the wizard.
        _panelBrowser.beginWaitingCursor();

        String dir = null;

        // The root row lists from the empty directory; other rows decode their raw bytes as UTF-8
        // and take the full file name through LisInfo.
        if (fileRow instanceof RootRow) {
            dir = "";
        } else {
            byte[] rawdata = fileRow.getRawDataAsByteArray();

            String s;
            try {
                s = new String(rawdata, "UTF8");
                LisInfo lineInfo = new LisInfo("", s);
                dir = lineInfo.getFullFileName();
            } catch (UnsupportedEncodingException e2) {
                e2.printStackTrace();
            }
        }

        // The leading slash is removed, so "/etc" is listed as "etc".
        if (dir.startsWith("/")) {
            dir = dir.substring(1);
        }

        boolean parentRowEnabled = fileRow.isRowEnabled();

        List<AbstractRow> children = new ArrayList<AbstractRow>();

        if (dir == null) {
            return children;
        }

        List<ParentRow> fileChildren = new ArrayList<ParentRow>();
        String line = "";

        // Column 1 is read as the task and column 11 as the backup type; the task text gains -gen,
        // -mail or -documentum prefixes as the wizard state asks.
        String task = getWizard().getRestoreWizardDialog().getRWComponents().getSelectedTaskTable().getModel()
                .getValueAt(0, 1).toString();

        String backupType = getWizard().getRestoreWizardDialog().getRWComponents().getSelectedTaskTable().getModel()
                .getValueAt(0, 11).toString();

        int genFlag = 0;
        int mailFlag = 0;

        // The generation flag is 1 only when the generation checkbox is both enabled and selected;
        // alternate view mode sets the mail flag.
        if ((getWizard().getRestoreWizardDialog().getRWComponents().getGenRestoreCB()).isEnabled() && (getWizard().getRestoreWizardDialog().getRWComponents().getGenRestoreCB()).isSelected()) {

            task = "-gen " + task;
            genFlag = 1;
        }

        if (getWizard().isAlternateViewRequestMode()) {

            task = "-mail " + task;
            mailFlag = 1;
        }

        if (backupType.equals("Documentum")) {
            task = "-documentum " + task;
        }

        // Column 8 is formatted as a date stamp, and column 17 supplies the saveset id passed on
        // with both flags and dir.
        String stringDate = getWizard().getRestoreWizardDialog().getRWComponents().getSelectedTaskTable().getModel()
                .getValueAt(0, 8).toString();

        stringDate = DateUtils.formatDateStamp(stringDate);

        String savesetID = getWizard().getRestoreWizardDialog().getRWComponents().getSelectedTaskTable().getModel()
                .getValueAt(0, 17).toString();

        String sGenFlag = String.valueOf(genFlag);
        String sMailFlag = String.valueOf(mailFlag);
        // Fills _exeInfo, from which the bytes and text below are read, so it must not be null
        // here.
        executeSMLisItems(sGenFlag, sMailFlag, savesetID, dir);

        byte[] bytes = _exeInfo.getOutputAsByteArray();
        try {
            // A hex dump of the whole output is logged at debug level.
            String hexBytes = getHexString(bytes);
            sesamLogger.debug("hex bytes=\n" + hexBytes);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        String buf = _exeInfo.getRetVal();

        BufferedReader in = new BufferedReader(new StringReader(buf));

        line = null;
        Vector<String> vOriginalLine = new Vector<String>();

        // Collects quoted text lines for pairing with byte lines by position; unlike
        // parseOriginalPaths, duplicates are kept.
        try {
            while ((line = in.readLine()) != null) {
                try {
                    if ((line.length() == 0) || (!line.substring(0, 1).equals("\""))) {
                        continue;
                    }
                } catch (StringIndexOutOfBoundsException e) {
                    sesamLogger.debug(e.getMessage());
                    continue;
                }

                // line has form "/path" d_ - - - - ...
                vOriginalLine.addElement(line);
            }
        } catch (IOException e) {
            sesamLogger.debug(e.getMessage());
        }

        sesamLogger.nolog("***** rexec output *****");
        printServerOutput(_exeInfo.getRetVal());
        sesamLogger.nolog("***** rexec output end *****  in BrowserMethods.retrieveSavesetTree");

        try {
            int index = 0;

            int sPos = 0;
            int startPos = 0;
            int endPos = 0;

            sesamLogger.debug(String.format("BrowserMethods.retrieveSavesetTree - Divide sm_lis_items string into arrays:"));

            // Lines end only at '\n', and endPos moves back one byte to drop the character before
            // it, so "ab\r\n" gives the segment "ab".
            for (int j = 0; j < bytes.length; j++) {

                char c = (char) bytes[j];
                if (c != '\n')
                    continue;

                endPos = j;
                sPos = startPos;
                startPos = endPos + 1;
                if (endPos > sPos) {
                    --endPos;
                }

                byte[] subBytes = Arrays.copyOfRange(bytes, sPos, endPos);

                sesamLogger.debug(String.format("BrowserMethods.retrieveSavesetTree: [sPos=%s, endPos=%s, subBytes=%s]", sPos, endPos, new String(subBytes)));

                line = new String(subBytes);

                line = line.replaceFirst("\n", "");
                line = line.replaceFirst("\r", "");

                // With a non-zero exit code, or without _exeInfo for forced error texts, a line
                // becomes an error row in the result and is not parsed further.
                ParentRow error = createErrorRow("info_popup", line);

                if (error != null) {
                    children.add(error);
                    sesamLogger.debug("added error " + error.getClass().getName() + " to children");
                    sesamLogger.debug(String.format("BrowserMethods.retrieveSavesetTree - skip line %s", line));
                    continue;
                }

                // Only quoted lines other than a lone quote describe entries.
                try {
                    if ((line.length() == 0) || (!line.substring(0, 1).equals("\"")) || (line.equals("\""))) {
                        sesamLogger.debug(String.format("BrowserMethods.retrieveSavesetTree - skip line %s", line));
                        continue;
                    }
                } catch (StringIndexOutOfBoundsException e) {
                    sesamLogger.debug(e.getMessage());
                    sesamLogger.debug(String.format("BrowserMethods.retrieveSavesetTree - skip line %s", line));
                    continue;
                }

                try {
                    // The index counts accepted lines, and the text line at that index replaces
                    // the byte line when present.
                    int pos = index;
                    if(pos < vOriginalLine.size()) {
                        line = vOriginalLine.get(pos);
                    }
                } catch (ArrayIndexOutOfBoundsException e) {}

                index++;

                // Rows are typed with the wizard's backup type.
                String type = getWizard().getBackupType();

                ParentRow row = null;

                // A line ending in ? is skipped; one ending in ?" leaves row null and is skipped
                // by the null check below.
                if(line.endsWith("?")){  // lines ending with '?' are skipped
                    sesamLogger.debug(String.format("BrowserMethods.retrieveSavesetTree - skip line %s", line));
                    continue;
                } else if (line.endsWith("?\"")){ // lines ending with '?"' are ignored
                } else {
                    sesamLogger.debug(String.format("BrowserMethods.retrieveSavesetTree - create saveset file row %s", line));
                    // At TRACE level hex dumps of both the text line and the raw bytes are logged
                    // for comparison.
                    if (sesamLogger.getLevel() == Level.TRACE) {
                        String hexLine = getHexString(line.getBytes());
                        sesamLogger.trace("hex line=\n" + hexLine);
                        String hexSubBytes = getHexString(subBytes);
                        sesamLogger.trace("hex subBytes=\n" + hexSubBytes);
                    }
                    row = createSavesetFileRow(line, subBytes, type, dir);
                    }
                if (row == null) {
                    sesamLogger.debug(String.format("BrowserMethods.retrieveSavesetTree - skip line %s", line));
                    continue;
                }

                if (isCallerIsRestoreWizard()) {

                    // In the wizard a row whose column 2 holds Mn loses its checkbox.
                    String rowType = (String) row.getValueAt(2);
                    if (rowType.equals("Mn")) {
                        row.setShowCheckBox(false);
                    }
                }

                // Labels of the two mail-server task types are URL-decoded, so "a%20b" shows as "a
                // b".
                if ((getWizard() != null)
                        && (getTaskType().equals("Exchange Server DAG") || getTaskType()
                                .equals("Exchange Server"))) {
                    row.setLabel(URLDecoder.decode(row.getLabel(), "UTF-8"));
                }

                row.setRowEnabled(parentRowEnabled);

                if (isSetChildNodesSelectedDependsOnParent() && fileRow.isSelected()) {
                    row.setSelectedWithoutLogic(true);
                }

                if (line.contains("system_state") || line.contains("System Recovery")) {
                    _addFakeSystemRecovery = false;
                }

                if (row.getName().contains("INVALID")) {
                    continue;
                }

                // Directories go into children at once, and files are appended after the loop.
                if (row.isFile()) {
                    fileChildren.add(row);
                    sesamLogger.debug("added row " + row.getClass().getName() + " " + row.getPath() + " to fileChildren");
                } else {
                    children.add(row);
                    sesamLogger.debug("added row " + row.getClass().getName() + " " + row.getPath() + " to children");
                }
            }

            children.addAll(fileChildren);
            sesamLogger.debug("added fileChildren to children");

        } catch (NullPointerException e) {
            // A NullPointerException ends parsing; only the rows already placed in children are
            // returned.
            String failureMessage = e.toString();

            sesamLogger.error(failureMessage);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        _panelBrowser.endWaitingCursor();

        return children;
    }


    public RestoreWizard getWizard() {
        return _wizard;
    }


    /**
     * Marks rows from the iterator as selected, sub-selected or excluded by comparing their path,
     * mod path, slash-less mod path and VM source path with the stored selection and exclude
     * lists; expanded rows recurse through selectElements. Returns at once without a task type or
     * when both lists are empty.
     */
    public void setSelectedElements(Iterator<?> it, final boolean useSelectionLogic) {

        if (getTaskType() == null)
            return;
        if (_vSelectedRows == null || _vSelectedRows.size() == 0)
            if (_vSelectedExcludeRows == null
                    || _vSelectedExcludeRows.size() == 0)
                return;
        while (it.hasNext()) {
            AbstractRow row = (AbstractRow) it.next();
            String taskType = row.getTaskType();

            // An "all" entry selects the first row whose task type is a prefix of the browser task
            // type and is then removed, so it is used once.
            if (_vSelectedRows.contains("all") && getTaskType().startsWith(taskType)) {
                row.setSelected(true);
                _vSelectedRows.remove("all");
                continue;
            }

            String path = row.getPath();
            // Rows must be ParentRow instances; their UTF-8 mod path is what gets compared.
            String modPath = ((ParentRow) row).getModPathAsUTF8();
            String originalVMSourcePath = null;

            if (row instanceof VirtualMachineRow) {
                originalVMSourcePath = ((VirtualMachineRow) row).getOrgModPath();
            }
            modPath = modPath.trim();
            String modPathWithoutSlash = null;
            // A leading slash is stripped for comparison, as is an IMAP: or MAP: prefix, so
            // "IMAP:box/in" compares as "box/in".
            if (modPath.length() > 1 && modPath.charAt(0) == '/') {
                modPathWithoutSlash = modPath.substring(1);
            }
            if (modPath.startsWith("IMAP:")) {
                modPathWithoutSlash = modPath.replaceAll("IMAP:", "");
            }
            if (modPath.startsWith("MAP:")) {
                modPathWithoutSlash = modPath.replaceAll("MAP:", "");
            }

            // An IMAP row of the browser task type is sub-selected when any selection starts with
            // its mod path.
            if (row instanceof IMAPRow && taskType.equals(_taskType)) {
                if (_vSelectedRows != null && _vSelectedRows.size() > 0) {
                    Iterator<String> it2 = _vSelectedRows.iterator();
                    while (it2.hasNext()) {
                        String elem = it2.next();
                        if (elem.startsWith(modPath)) {
                            row.setSubSelected(true);
                            break;
                        }
                    }
                }
            }
            // A PathRow of the browser task type is sub-selected whenever any selection exists.
            if (row instanceof PathRow && taskType.equals(_taskType)) {
                if (_vSelectedRows != null && _vSelectedRows.size() > 0) {
                    row.setSubSelected(true);
                }
            }

            // The all row of the browser task type takes an "all" entry and consumes it.
            if (_vSelectedRows.contains("all") && row instanceof AllRow && ((AbstractRow) row).getTaskType().equals(_taskType)) {

                if (useSelectionLogic) {
                    row.setSelected(true);
                } else {
                    row.setSelectedWithoutLogic(true);
                }
                _vSelectedRows.remove("all");
                continue;

            } else if (_vSelectedRows.contains(path)
                    || _vSelectedRows.contains(modPath)
                    || _vSelectedRows.contains(path + "/")
                    || _vSelectedRows.contains(modPath + "/")
                    || ((modPathWithoutSlash != null) && _vSelectedRows.contains(modPathWithoutSlash)
                            || _vSelectedRows.contains(modPathWithoutSlash + "/"))
                    && ((_taskType == null) || (taskType.equals(_taskType))) || ((originalVMSourcePath != null) && (_vSelectedRows
                            .contains(originalVMSourcePath)))) {
                // In the test above && binds tighter than ||, so the task-type test applies only
                // to the slash-less alternatives; this check then needs a matching task type
                // before selecting. Selection "home/a" selects a row with mod path "/home/a".
                if ((_taskType != null) && (taskType.equals(_taskType))) {
                    if (useSelectionLogic) {
                        row.setSelected(true);
                    } else {
                        row.setSelectedWithoutLogic(true);
                    }
                    continue;
                }
            } else if (path.startsWith(SLASH)) {
                // Otherwise a path with a leading slash is retried without it, so "/etc" matches
                // the entry "etc".
                path = path.substring(1);
                if (_vSelectedRows.contains(path)
                        && (_taskType != null)
                        && (taskType.equals(_taskType))) {
                    if (useSelectionLogic) {
                        row.setSelected(true);
                    } else {
                        row.setSelectedWithoutLogic(true);
                    }
                    continue;
                }
            }

            // Checks whether a selected path lies below this row and, if so, sub-selects the row
            // and its parents.
            Iterator<String> it2 = _vSelectedRows.iterator();
            while (it2.hasNext()) {

                String vPath = it2.next();

                // Level-one rows with mod path "all" and a non-Path browser task type are
                // sub-selected.
                if ((!_taskType.startsWith("Path") && (row.getLevel() == 1) && (row.getTaskType().equals(_taskType)) && (row.getModPath()
                        .equals("all")))) {
                    row.setSubSelected(true);
                    continue;
                }

                if (!row.isSelected()) {
                    // Row path "/home" and entry "/home/user/a" match because the entry starts
                    // with "/home/"; "home/user" matches through the slash-prefixed test; the mod
                    // path test needs a longer entry.
                    if ((vPath.startsWith((path.endsWith(SLASH)
                            ? path
                            : (path + SLASH)))
                            || (((SLASH + vPath).startsWith((path + SLASH))))
                            || ((vPath.startsWith((modPath + SLASH))) && (vPath.length() != modPath.length())))
                            && ((_taskType != null) && (taskType.equals(_taskType)))) {
                        BrowserTableRowUtils.subSelectOfParents(row, true);
                        row.setSubSelected(true);
                        continue;
                    }
                }

                // Same test with the slash-less mod path, or with the mod path itself when there
                // is none.
                if (modPathWithoutSlash != null) {
                    if (((vPath.startsWith((modPathWithoutSlash.endsWith(SLASH)
                            ? modPathWithoutSlash
                            : (modPathWithoutSlash + SLASH))))
                            && (_taskType != null) && (taskType.equals(_taskType)))) {
                        BrowserTableRowUtils.subSelectOfParents(row, true);
                        row.setSubSelected(true);
                        continue;
                    }
                } else if (vPath.startsWith((modPath.endsWith(SLASH) ? modPath : modPath + SLASH)) && (_taskType != null)
                        && (taskType.equals(_taskType))) {
                    BrowserTableRowUtils.subSelectOfParents(row, true);
                    row.setSubSelected(true);
                    continue;
                }

                // Rows of the listed parent task type are sub-selected when the browser task type
                // is one of the four listed types.
                if (_vSelectedRows != null && _vSelectedRows.size() > 0
                        && _taskType != null) {
                    if ((_taskType.equals("iFolder")
                            || _taskType.equals("NSS File System")
                            || _taskType.equals("eDirectory") || (_taskType
                            .equals("GroupWise")))
                            && (taskType.equals("NetWare") && (!row.isSelected()))) {
                        row.setSubSelected(true);
                    }
                }
            }
            // A path of the form \.xyz$ loses three leading and one trailing character, so \./tmp$
            // becomes tmp.
            if ((path.startsWith("\\.")) && (path.endsWith("$"))) {
                path = path.substring(3, path.length() - 1);
            }
            if (_vSelectedExcludeRows != null
                    && _vSelectedExcludeRows.size() > 0) {
                // Both paths are first brought into the stored exclude format, see
                // convertPathForExclude.
                String excludePath = convertPathForExclude(path, row.isSingleSelection(), row.getTaskType());
                String excludeModPath = convertPathForExclude(modPath, row.isSingleSelection(), row.getTaskType());
                // Pattern mode applies for the REGEXP exclude type or UNIX clients on Path rows,
                // and only to rows whose parent is selected.
                if ((ExcludeType.REGEXP.toString().equals(_excludeType) || _clientPlatform
                        .equals("UNIX"))
                        && row.getTaskType().equals("Path")) {
                    Iterator<String> it3 = _vSelectedExcludeRows.iterator();

                    // only rows with a selected parent are checked
                    boolean parentSelected = row.isParentSelected();

                    if (parentSelected) {
                        while (it3.hasNext()) {
                            String item = it3.next();
                            String text = path;
                            String patternString = item;
                            // A leading \./ in the pattern becomes the anchor ^, so \./tmp/x
                            // compiles as ^tmp/x; unanchored patterns match anywhere and also
                            // freeze the exclusion and disable the row. The first match ends the
                            // search.
                            if (patternString.startsWith("\\./")) {
                                patternString = patternString
                                        .replaceFirst("\\\\./",
                                                "^");
                            }
                            Pattern pattern =
                                    Pattern.compile(patternString);
                            Matcher matcher =
                                    pattern.matcher(text);
                            if (matcher.find()) {
                                row.setExclude(true);
                                if (!patternString
                                        .startsWith("^")) {
                                    row.setFreezeExclude(true);
                                    row.setRowEnabled(false);
                                }
                                break;
                            }
                        }
                    }
                } else if (_vSelectedExcludeRows.contains(excludePath)
                        || _vSelectedExcludeRows.contains(excludeModPath)
                        || _vSelectedExcludeRows.contains(excludePath + SLASH)
                        || _vSelectedExcludeRows.contains(excludePath + "/$")
                        || _vSelectedExcludeRows.contains(excludePath + "$")
                        || _vSelectedExcludeRows.contains(excludeModPath + SLASH)
                        || _vSelectedExcludeRows.contains(excludeModPath + "/$")
                        || _vSelectedExcludeRows.contains(excludeModPath + "$")
                        || (modPathWithoutSlash != null && _vSelectedExcludeRows.contains(modPathWithoutSlash)
                                || _vSelectedExcludeRows.contains(modPathWithoutSlash + SLASH))
                        && (_taskType == null || taskType.equals(_taskType))) {
                    // The literal test above accepts the converted path or mod path bare or with
                    // "/", "/$" or "$" appended. The row's task type must be a prefix of the
                    // browser task type, as "Path" is of "Path#"; the matched path, masked when
                    // patterns are in use, is removed from the list.
                    if ((_taskType != null)
                            && (_taskType
                                    .startsWith(taskType))) {
                        row.setExclude(true);

                        if (useRegExps()) {
                            path = maskRegExpChars(path);
                        }
                        _vSelectedExcludeRows.remove(path);
                        continue;
                    }
                }
            }

            // Expanded rows get their children matched later on the event thread.
            if (row.isExpanded()) {
                selectElements(row);
            }
        }
    }

    /**
     * A null argument gives an empty list; otherwise the caller's vector itself is kept and can
     * change through removals in setSelectedElements.
     */
    public void setSelectedRows(Vector<String> vSelectedRows) {
        if (vSelectedRows == null) {
            _vSelectedRows = new Vector<String>();
        } else {
            _vSelectedRows = vSelectedRows;
        }
    }

    public void setSelectedExcludeRows(Vector<String> vSelectedExcludeRows) {
        if (vSelectedExcludeRows == null) {
            _vSelectedExcludeRows = new Vector<String>();
        } else {
            _vSelectedExcludeRows = vSelectedExcludeRows;
        }
    }


    /**
     * Parses one listing line "<path>" type cdate ctime mdate mtime size user info ,description
     * into a file or directory row via FileRowFactory; returns null for an empty line or a type
     * that is neither f nor d. Given subBytes are decoded as UTF-8 for the path and name.
     */
    private ParentRow createFileRow(String line, byte[] subBytes, String parentType) {

        String path = "";
        String type = "";
        String name = "";
        String tmp = "";
        String creDate = "";
        String modDate = "";
        String fileSize = "";
        String user = "";
        String addInfo = "";
        String utf8Line = null;
        String description = "";

        try {
            if (subBytes != null && subBytes.length > 0) {
                utf8Line = new String(subBytes, "UTF8");
            } else {
                utf8Line = line;
            }
        } catch (UnsupportedEncodingException e) {
        }

        boolean addCommaAtEndOfFileName = false;
        // Doubled quotes collapse to single ones, and a quote is added back to the end of the name
        // later.
        if (line.contains("\"\"")) {
            line = line.replaceAll("\"\"", "\"");
            addCommaAtEndOfFileName = true;
        }

        if (line.compareTo("") == 0) {
            return null;
        }

        String convertedItem = null;
        try {
            if (utf8Line != null) {
                // The quoted part is cut out with StringUtils.getQuery; a NullPointerException
                // there gives no row.
                convertedItem = StringUtils.getQuery(utf8Line, '"', 1);
            } else {
                convertedItem = StringUtils.getQuery(line, '"', 1);
            }
        } catch (NullPointerException e) {
            sesamLogger.info("line '" + utf8Line + "' caused NullPointerException");
            return null;
        }

        path = StringUtils.getQuery(utf8Line, '"', 1);
        name = StringUtils.getQuery(convertedItem, SLASH.charAt(0), -1);
        // Space-separated fields after the closing quote: 1 type, 2 and 3 creation date and time,
        // 4 and 5 modification date and time, 6 size, 7 user, 8 extra info.
        tmp = StringUtils.getQuery(line, '"', 2);

        type = StringUtils.getQuery(tmp, ' ', 1);
        creDate = StringUtils.getQuery(tmp, ' ', 2) + " "
                + StringUtils.getQuery(tmp, ' ', 3);
        modDate = StringUtils.getQuery(tmp, ' ', 4) + " "
                + StringUtils.getQuery(tmp, ' ', 5);
        fileSize = StringUtils.getQuery(tmp, ' ', 6);
        user = StringUtils.getQuery(tmp, ' ', 7);
        addInfo = StringUtils.getQuery(tmp, ' ', 8);
        // e.g. ,vSphere server is optional -> search for comma

        int pos = tmp.indexOf(',');
        // The description is everything after the first comma of the remainder; without a comma
        // indexOf gives -1 and the whole remainder is used.
        description = tmp.substring(pos + 1);
        char typ = '*';

        // An empty type counts as a file of type f_.
        try {
            typ = type.charAt(0);
        } catch (StringIndexOutOfBoundsException e) {
            typ = 'f';
            type = "f_";
        }

        // Any type not starting with d counts as a file.
        boolean isFile = (typ != 'd');

        // Size stays -1 when the field is "," or not a number; a parse error is logged as a
        // warning.
        Double length = (double) -1;
        try {
            if (!fileSize.equals(",")) {
                length = Double.parseDouble(fileSize);
            }
        } catch (NumberFormatException e) {
            sesamLogger.warn(e.getMessage());
        }

        ParentRow row = null;

        Date dateCre = null;
        Date dateMod = null;

        // Both stamps use yyyy.MM.dd HH:mm:ss; a failed creation date also leaves the modification
        // date null, since both share one try block.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
            dateCre = sdf.parse(creDate);
            dateMod = sdf.parse(modDate);

        } catch (Exception e) {}

        if (addCommaAtEndOfFileName) {
            name = name + "\"";
        }

        // Only f and d prefixes produce rows; directories also receive the client name.
        if (type.startsWith("f")) {
            row = FileRowFactory.createFileRow(this, name, length, type,
                    dateCre, dateMod, user, description, isFile, false, path,
                    line, addInfo, tmp, parentType);
        } else if (type.startsWith("d")) {
            row = FileRowFactory.addDirectory(this, name, length, type,
                    dateCre, dateMod, description, addInfo, path,
                    line, _clientHost.getName(),
                    parentType);
        }

        if (row == null) {
            return null;
        }
        return row;
    }

    /**
     * Builds a row from one saveset listing line using LisInfo for name, type, dates and size;
     * returns an error row when the path is shorter than the listed directory or is itself a
     * forced error text, otherwise a file or directory row with the raw bytes and its UTF-8 name
     * as label.
     */
    private ParentRow createSavesetFileRow(String line, byte[] subBytes, String parentType, String parentDirectory) {

        String path = "";
        String type = "";
        String name = "";
        String tmp = "";
        Double length = 0.0;

        String user = "";
        String addInfo = "";
        String description = "";

        LisInfo lineInfo = new LisInfo ("", line);

        name = lineInfo.getFileName();
        if (name == null || name.length() == 0) {
            name = lineInfo.getFullFileName();
        }

        // A one-letter type is padded, so f becomes f_ as in the dir listing format.
        type = lineInfo.getFileType();
        if (type.length() == 1) {
            type = type + "_";
        }

        Date creDate = lineInfo.getCreationDate();
        Date modDate = lineInfo.getModificationDate();

        // The size is turned into KiB: 2048 bytes gives 2.0.
        length = lineInfo.getFileSize() / 1024.0;

        path = lineInfo.getFullFileName();

        if (line.compareTo("") == 0) {
            return null;
        }

        // The quoted first field wins over the LisInfo name when they differ; the mismatch is
        // logged.
        String path2 = StringUtils.getQuery(line, '"', 1);

        if (!path.equals(path2)) {
            sesamLogger.debug("BrowserMethods.createSavesetFileRow path mismatch: path='" + path + "', path2=" + path2);
            path = path2;
        }

        // A path shorter than the listed directory, such as "a" under "a/b", cannot be a child and
        // becomes an error row.
        if (parentDirectory.length() > path.length()) {
            ErrorRow errorRow = new ErrorRow(this, "No data available (Output path of sm_lis_items: '" + path + "' is shorter than current directory '" + parentDirectory + "')");
            return errorRow;
        }

        // In silent mode only forced error texts give a row.
        ParentRow errorRow = createErrorRow("silent", path);

        if (errorRow != null) {
            return errorRow;
        }

        // Here only types starting with f are files; everything else becomes a directory.
        boolean isFile = (type.startsWith("f"));

        ParentRow row = null;
        if (isFile) {
            row = FileRowFactory.createFileRow(this, name, length, type, creDate,
                    modDate, user, description, isFile, false, path, line,
                    addInfo, tmp, parentType);
        } else {
            row = FileRowFactory.addDirectory(this, name, length, type, creDate,
                    modDate, description, addInfo, path,
                    line, _clientHost.getName(), parentType);
        }
        // Raw bytes are kept so retrieveSavesetTree can take the full name from them when this row
        // is expanded.
        row.setRawDataAsByteArray(subBytes);

        row.setLabel(row.getNameAsUTF8());

        return row;
    }

    public LocalDBConns getServerConnection() {
        return _dbConnection;
    }

    /**
     * Dropping the cached data access makes the next getDataAccess build one on the new
     * connection.
     */
    public void setServerConnection(LocalDBConns dbConnection) {
        _dbConnection = dbConnection;
        setDataAccess(null);
    }

    /**
     * Built on first use from the current server connection.
     */
    public CliBroDataAccess getDataAccess() {
        if ( null == _dataAccess ) {
            _dataAccess = new CliBroDataAccess( getServerConnection() );
        }
        return _dataAccess;
    }

    public void setDataAccess( CliBroDataAccess dataAccess ) {
        _dataAccess = dataAccess;
    }

    public void setUnixOsFlag(boolean unixExcludeFlag) {
        unixOsFlag = unixExcludeFlag;
    }

    public boolean isUnixOsFlag() {
        return unixOsFlag;
    }


    /**
     * The title is the localized main title, then the host in brackets and a space.
     */
    public String createTitle(String host) {
        String mainTitle = CliBroStrings
                .getString("CliBroDialog.MainTitle");
        String title = mainTitle + " [" + host + "] ";
        return title;
    }


    /**
     * Creates an error row for the given output line, or null if there is no error.
     */
    private ParentRow createErrorRow(String mode, String err) {
        // With a result object only a non-zero exit code gives an error row, built by searching
        // its return text line by line; without one the given line is matched against known
        // messages.
        if(_exeInfo != null){
            int exitCode = _exeInfo.getExitCode();
            if (exitCode != 0) {
                return createErrorRowByExitCode(mode, err);
            } else {
                return null;
            }
        } else {
            return createErrorByStringRow(mode, err);
        }
    }

    /**
     * Maps known error texts to localized messages and returns an ErrorRow only for those marked
     * forcePopup; other texts, including empty ones rewritten without it, give null in either
     * mode. Some texts also schedule dialogs on the event thread that change wizard options.
     */
    private ParentRow createErrorByStringRow(String mode, String err) {
        String ret = "";
        String text = "";
        String check = "";
        boolean forcePopup = false;

        // set default texts for error and text
        ret = err;
        // Each later check tests ret, so a text rewritten by one check is seen in its rewritten
        // form by the checks after it.
        text = err;

        // The sm_client.exe could not be started via CTRL-Demon...
        if (err.compareTo(" CTRLD reply: Could not find executable in specified path(s).") == 0) {
            ret = SM_CLIENT + CliBroStrings.getString("CliBroDialog.Error_CTRL_Path");
            text = ret;
            forcePopup = true;
        }
        // ret: Remote IP address could not be resolved:...
        if ((err.length() > 40) && (err.substring(0, 40).equals("Remote IP address could not be resolved:"))) {
            // Only the first 40 characters are compared, so texts of exactly 40 characters are not
            // matched.
            ret = CliBroStrings.getString("CliBroDialog.Error_IP_resolving");
            text = ret;
            forcePopup = true;
        }

        if (ret.compareTo("") == 0) {
            ret = CliBroStrings.getString("CliBroDialog.Error_space");
            text = ret;
        }

        if (ret.contains("INVALID_HANDLE_VALUE")) {
            ret = CliBroStrings.getString("CliBroDialog.Error_invalid_handle");
            text = ret;
        }

        /* Tree-check junction error */
        if (ret.length() > 18
                && ret.substring(4, ret.length()).compareTo(
                        "ltige Option - /") == 0) {
            // The comparison starts at index 4, leaving the first four characters of the text
            // free.
            ret = CliBroStrings.getString("CliBroDialog.Error_tree.com")
                    + SM_CLIENT;
            text = ret;
        }

        /* empty sm_client on client */
        if (ret.compareTo("STATUS=WARNING MSG=no valid function was given in -f") == 0) {
            ret = SM_CLIENT
                    + CliBroStrings.getString("CliBroDialog.Error_older_sm_client_version")
                    + _clientHost;
            text = ret;
            forcePopup = true;
        }

        /* sm_client on client: STATUS=unknown MSG=Error ...*/
        if (ret.startsWith("STATUS=unknown MSG=Error")) {
            text = ret;
            forcePopup = true;
        }
        /* sm_client on client: STATUS=ERROR MSG=Error: */
        if (ret.startsWith("STATUS=ERROR MSG=Error:")) {
            text = ret;
            forcePopup = true;
        }

        /* client offline */
        if (ret.compareTo("couldn't create stream socket Connection refused: no further information") == 0) {
            ret = CliBroStrings.getString("CliBroDialog.Error_CTRL_offline")
                    + _clientHost;
            text = ret;
            forcePopup = true;
        }

        /* client offline or host name unresolvable */
        if (ret.compareTo("java.lang.NullPointerException") == 0) {
            ret = _clientHost
                    + CliBroStrings.getString("CliBroDialog.Error_no_data");
            text = ret;
            forcePopup = true;
        }
        /* client offline */
        if (ret
                .compareTo("java.net.NoRouteToHostException: Operation timed out: no further information") == 0) {
            ret = _clientHost
                    + CliBroStrings.getString("CliBroDialog.Error_routing");
            text = ret;
            forcePopup = true;
        }
        /* client offline */
        if (ret.compareTo("java.net.UnknownHostException: " + _clientHost) == 0) {
            ret = _clientHost
                    + CliBroStrings.getString("CliBroDialog.Error_unknown_host");
            text = ret;
            forcePopup = true;
        }
        /* sesam-rb-daemon (ctrl) on client is offline */
        if (ret.compareTo("java.net.ConnectException: Connection refused: no further information") == 0) {
            ret = CliBroStrings.getString("CliBroDialog.Error_CTRL_offline")
                    + _clientHost;
            text = ret;
            forcePopup = true;
        }

        /* string too long */
        if (ret
                .compareTo(CliBroStrings.getString("CliBroDialog.String_too_long")) == 0) {
            ret = CliBroStrings.getString("CliBroDialog.String_too_long");
            text = ret;
            forcePopup = true;
        }

        /* sesam-rb-daemon (ctrl) hasn't access to sm_client */
        check = StringUtils.getQuery(err, ']', 1);
        // The part after ']', cut again at ':' with getQuery, decides the two access-denied cases.
        if (check.compareTo("") != 0) {
            check = StringUtils.getQuery(check, ':', 0);
            if (check
                    .compareTo(" is not allowed to connect or security problem for user") == 0) {
                ret = CliBroStrings.getString("CliBroDialog.Error_CTRL_access")
                        + _clientHost;
                text = ret;
                forcePopup = true;
            }

            if (check.compareTo("Login denied") == 0) {
                ret = _clientHost
                        + ": "
                        + CliBroStrings
                                .getString("CliBroDialog.Error_Login_denied");
                text = ret;
                forcePopup = true;
            }
        }

        /* sm_client not found on client */
        if (ret
                .compareTo("java.io.IOException: CreateProcess: \"/\" error=5") == 0) {
            ret = SM_CLIENT
                    + CliBroStrings.getString("CliBroDialog.Error_cmd_notfound")
                    + _clientHost;
            text = ret;
            forcePopup = true;
        }

        if (ret.compareTo("GOT NO RMI SERVER NAME") == 0) {
            ret = CliBroStrings.getString("CliBroDialog.Error_RMI_servername");
            text = ret;
            forcePopup = true;
        }
        if (ret.compareTo("GOT NO DB CONNECTION ON") == 0) {
            ret = CliBroStrings.getString("CliBroDialog.Error_RMI_connection");
            text = ret;
            forcePopup = true;
        }

        // SSH messages are rewritten but not forced, so they give no row.
        if (ret.compareTo("SSH EMPTY STREAM") == 0) {
            ret = CliBroStrings.getString("CliBroDialog.Error_ssh_emtpy_stream");
            text = ret;
        }
        if (ret.compareTo("SSH NOT ACTIVE") == 0) {
            ret = CliBroStrings.getString("CliBroDialog.Error_no_ssh");
            text = ret;
        }

        // "RESTORE selection: no directory/file..."
        String s0 = "RESTORE selection: no directory/file";
        // A restore selection without a mail view shows a timed dialog and switches the wizard to
        // the file view radio button; the row result still depends only on forcePopup.
        if (ret.startsWith(s0)) {
            ret = CliBroStrings.getString("CliBroDialog.Error_no_mail_view_available");
            text = ret;

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    String sTitle = CliBroStrings.getString("CliBroDialog.Error_no_mail_view_available");
                    String line1 = "";
                    String line2 = CliBroStrings.getString("CliBroDialog.Error_no_mail_view_available");
                    String line3 = "";
                    int time = 2000;

                    TimedDialog timedDialog = new TimedDialog(sTitle, line1, line2, line3, time);
                    timedDialog.setModal(true);
                    timedDialog.setVisible(true);

                    getWizard().getRestoreWizardDialog().getRWComponents().getFilesRB().setSelected(true);
                }
            });
        }

        /* there was no final full backup */
        String s1 = "\"there was no final full backup";
        String s2 = "\"there was no basic full backup";
        // Missing full backups additionally clear the generation-restore checkbox.
        if (ret.startsWith(s1) || ret.startsWith(s2)) {
            ret = CliBroStrings
                    .getString("CliBroDialog.Error_no_mail_view_available");
            text = ret;

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    String sTitle = CliBroStrings.getString("CliBroDialog.Error_no_mail_view_available");

                    String line1 = CliBroStrings.getString("CliBroDialog.Error_no_mail_view_available");
                    String line2 = CliBroStrings.getString("CliBroDialog.Please_use_file_view");
                    String line3 = CliBroStrings.getString("CliBroDialog.Generation_restore_will_be_disabled");
                    int time = 2000;

                    TimedDialog timedDialog = new TimedDialog(sTitle, line1, line2, line3, time);
                    timedDialog.setModal(true);
                    timedDialog.setVisible(true);

                    getWizard().getRestoreWizardDialog().getRWComponents().getGenRestoreCB().setSelected(false);
                    getWizard().getRestoreWizardDialog().getRWComponents().getFilesRB().setSelected(true);
                }
            });
        }

        // Reached with the rewritten text; without forcePopup the result is null whatever the
        // mode.
        if (!forcePopup && mode.compareTo("info_popup") != 0) {
            return null;
        }

        // Without a host connection the elapsed time is logged at fatal level and the process
        // exits with status 0.
        if (forcePopup) {
            showStopTime = System.currentTimeMillis();

            if (_hostConnection == null) {
                sesamLogger.fatal("   setErrorMsg() TIME [s] "
                        + (showStopTime - showStartTime) / 1000);
                System.exit(0);
            }

            return new ErrorRow(this, text);
        }

        return null;
    }

    /**
     * Returns the first row createErrorByStringRow builds from any line of the last return text;
     * otherwise a row with the localized login-denied text when a line contains "Login denied", or
     * with err itself.
     */
    private ParentRow createErrorRowByExitCode(String mode, String err) {

        String retVal = _exeInfo.getRetVal();

        StringTokenizer st = new StringTokenizer(retVal, "\n");
        String error = null;

        while (st.hasMoreTokens()) {

            String line = st.nextToken();

            ParentRow row = createErrorByStringRow(mode, line);
            if (row != null) {
                // return first detected error message
                return row;
            } else if (line.contains("Login denied")) {
                error = CliBroStrings.getString("CliBroDialog.Error_Login_denied_1");
            }
        }
        if (error == null) {
            error = err;
        }
        return new ErrorRow(this, error);
    }

    /**
     * Builds error rows from the last return and error text: each line containing "sbc-1" or
     * lowercase "error" becomes a row, and the first "Login denied" line adds one localized row.
     */
    private List<ErrorRow> getAllErrorInformations() {

        List<ErrorRow> lErrorRow = new ArrayList<ErrorRow>();

        String retVal = _exeInfo.getRetVal() + "\n" + _exeInfo.getErrorMessage();

        StringTokenizer st = new StringTokenizer(retVal, "\n");

        boolean loginDenied = false;
        while (st.hasMoreTokens()) {

            String line = st.nextToken();

            if (line.contains("sbc-1") || line.contains("error")) {
                lErrorRow.add(new ErrorRow(this, line));

            } else if (!loginDenied && line.contains("Login denied")) {
                String err = _clientHost
                        + ": "
                        + CliBroStrings.getString("CliBroDialog.Error_Login_denied");
                lErrorRow.add(new ErrorRow(this, err));
                loginDenied = true;
            }
        }
        return lErrorRow;
    }

    public String getTaskType() {
        return _taskType;
    }

    public String getClientOS() {
        return _clientOS;
    }

    /**
     * True when a non-empty exclude text was passed to init.
     */
    public boolean isExcludeListSet() {
        if ((_excludePaths != null) && (_excludePaths.length() > 0)) {
            return true;
        }
        return false;
    }


    public boolean isUseSavesetData() {
        return _useSavesetData;
    }

    public void setUseSavesetData(final boolean useSavesetData) {
        _useSavesetData = useSavesetData;
    }

    public boolean isSetChildNodesSelectedDependsOnParent() {
        return _setChildNodesSelectedDependsOnParent;
    }

    public void setSetChildNodesSelectedDependsOnParent(final boolean setChildNodesSelectedDependsOnParent) {
        _setChildNodesSelectedDependsOnParent = setChildNodesSelectedDependsOnParent;
    }

    public boolean isCallerIsRestoreWizard() {
        return _callerIsRestoreWizard;
    }

    public boolean isExcludeRowsEnabled() {
        return _excludeRowsEnabled;
    }

    public void setExcludeRowsEnabled(boolean b) {
        _excludeRowsEnabled = b;
    }

    /**
     * Retrieve additional size data from cli client command df.
     * @param row DataStoreBrowserRow
     */
    public void fillRowWithDataStoreBrowserData(AbstractRow row) {

        // Runs the remote df function on the row's mod path and stores the result line on the row
        // when it contains All:, Use: and Free:; the formatted cmd string is only logged.
        String cmd = "";
        String buf = null;

        String rootDir = row.getModPath();

        cmd = String.format("%s\"-L\"STDOUT\"%s\"%s\"df\"%s\"", "sm_rexec", _clientHost, SM_CLIENT, rootDir);

        sesamLogger.info("Execute command: '" + cmd + "'" + " on client " + _clientHost);

        buf = executeSMRExec(_clientHost.getName(), "df", rootDir);
        sesamLogger.debug("***** rexec output *****");
        printServerOutput(buf);

        sesamLogger.debug("***** rexec output end ***** in BrowserMethods.fillRowWithDataStoreBrowserData");

        // Takes the text after the first newline up to the last character, so "hdr\nAll:10 Use:4
        // Free:6\n" gives "All:10 Use:4 Free:6"; buf must be non-null.
        String line = buf.substring(buf.indexOf("\n") + 1, buf.length() - 1);

        if (line.contains("All:") && line.contains("Use:") && line.contains("Free:")) {
            row.setDataStoreSizeData(line);
        }
    }

    /**
     * Runs the listing command synchronously as _rmiUserName and stores the result in _exeInfo;
     * returns the return text, replaced by the error text when the exit code is non-zero, or null
     * when the call threw.
     */
    private String executeSMSho(String command, String host, String path, String extra1, String extra2) {

        CajoExeAccessNew exeNew = new CajoExeAccessNew(_hostConnection);

        try {
            String user = _rmiUserName;
            String sync = "S";
            String option = null;
            String taskType = _taskType;
            // The restore-target browser passes the wizard's saveset, the task type and the option
            // "restore"; other browsers use the short call.
            if(_browserType == BrowserType.RESTORE_TARGET_BROWSER){
                String saveset = null;
                if (_callerIsRestoreWizard && _wizard != null) {
                    saveset = _wizard.getSaveset();
                }
                option = "restore";
                _exeInfo = exeNew.executeSMSho(user, sync, command, null, saveset, taskType, null,
                        option, host, path, extra1, extra2);
            } else {
                _exeInfo = exeNew.executeSMSho(user, sync, command, host, path, extra1, extra2);
            }
        } catch (Exception e) {
            // A failed call leaves no result object, so createErrorRow falls back to matching
            // text.
            _exeInfo = null;
            ExceptionHandler.handleException(e);
        }

        String retVal = null;
        if (_exeInfo != null) {
            retVal = _exeInfo.getRetVal();

            // Output and error text together are kept for showErrorMessageBox-style display.
            setOriginalRetVal(_exeInfo.getOutputWithError());
        }
        if(_exeInfo != null && _exeInfo.getExitCode() != 0) {

            String errorStream = _exeInfo.getErrorMessage();

            if(errorStream != null) {
                retVal = errorStream;
            }
        }
        return retVal;
    }

    /**
     * Runs the saveset listing synchronously for dir and stores the result in _exeInfo; an empty
     * or null return text is replaced by the error text so the parser sees the message. On an
     * exception _exeInfo becomes null.
     */
    private void executeSMLisItems(String genFlag, String mailFlag, String savesetID, String dir) {

        CajoExeAccessNew exeNew = new CajoExeAccessNew(_hostConnection);

        try {
            String user = _rmiUserName;
            String sync = "S";

            _exeInfo = exeNew.executeSMLisItems(user, sync, false, genFlag, mailFlag, savesetID, null, dir);
        } catch (Exception e) {
            _exeInfo = null;
            ExceptionHandler.handleException(e);
        }

        String retVal = null;
        if (_exeInfo != null) {
            retVal = _exeInfo.getRetVal();
        }
        if(_exeInfo != null && (retVal == null || retVal.length() == 0)) {
            _exeInfo.setRetVal(_exeInfo.getErrorMessage());
        }
    }

    /**
     * Runs sm_client remotely with the given function and path, output to STDOUT, and returns the
     * resulting return text.
     */
    private String executeSMRExec(final String clientHost, final String dirType, final String path) {

        CajoExeAccessNew exeNew = new CajoExeAccessNew(_hostConnection);

        try {
            String user = _rmiUserName;
            String sync = "S";
            String outFile = "STDOUT";
            String errFile = null;
            String verbose = null;
            String hostName = clientHost;
            String P1 = SM_CLIENT;
            String P2 = dirType;
            String P3 = path;

            _exeInfo = exeNew.executeSMRExec(user, sync, outFile, errFile, verbose, hostName, P1, P2, P3);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }

        String retVal = null;
        if (_exeInfo != null) {
            retVal = _exeInfo.getRetVal();
        }
        return retVal;
    }

    /**
     * Converts a row path to the stored exclude format: one task type wraps it as ^path$, one
     * file-system type returns it unchanged, UNIX-flag paths outside a fixed segment whose second
     * character is not ^ become \.path$ ("/tmp" gives \./tmp$), other UNIX paths get backslashes
     * turned into slashes, and the rest get doubled slashes collapsed. Regex characters are then
     * escaped when useRegExps is true.
     */
    private String convertPathForExclude(String path, boolean singleSelection, String taskType) {
        boolean isUnixExludeFlag = isUnixOsFlag();
        String excludePath = path;
        if(_taskType.equals("Zarafa")){
            path = "^" + path + "$";
        } else if ("NSS File System".equals(_taskType)) {
            return path;
        } else if (isUnixExludeFlag && !StringUtils.contains(excludePath, "/NetWare/") &&
                ((path.length() == 1 && path.charAt(0) == '/')
                        || (path.length() > 1 && (path.charAt(1) != '^')))
                && !taskType.equals("iFolder")) {
            path = "\\." + path + "$";
        } else if (isUnixExludeFlag) {
            path = StringUtils.changeFromTo(path, '\\', '/');
        } else {
            path = StringUtils.removeDoubleChars(path, '/');
        }

        if (useRegExps()) {
           path = maskRegExpChars(path);
        }

        return path;
    }

    /**
     * True for the exclude types "regexp" and "fix_regexp" or when the UNIX flag is set;
     * _excludeType must be non-null.
     */
    boolean useRegExps(){

        if (_excludeType.equals("regexp")) {
            return true;
        } else if (_excludeType.equals("fix_regexp")) {
            return true;
        } else if (isUnixOsFlag()) {
            return true;
        }

        return false;
    }

    /**
     * Prints the UTF-8 URL-decoded form of a fixed sample text.
     */
    public void main(String[] args) {

        try {
            System.out.println(URLDecoder.decode("Sep+16%2c+Daily+Compliance+%26+Messaging+News", "UTF8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Lowercase hex digits, indexed by a four-bit value.
     */
    final byte[] HEX_CHAR_TABLE = {
        (byte)'0', (byte)'1', (byte)'2', (byte)'3',
        (byte)'4', (byte)'5', (byte)'6', (byte)'7',
        (byte)'8', (byte)'9', (byte)'a', (byte)'b',
        (byte)'c', (byte)'d', (byte)'e', (byte)'f'
    };

    /**
     * Formats raw as a hex dump: two digits per byte, a space after each byte, " - " after every
     * fourth byte, and after every sixteenth byte two spaces, those sixteen bytes as text and a
     * newline; the final partial group gets its text the same way.
     */
    public String getHexString(byte[] raw)
    throws UnsupportedEncodingException
    {
        byte[] hex = new byte[2 * raw.length];
        int index = 0;

        for (byte b : raw) {
            // Masking with 0xFF keeps negative bytes in 0..255, so byte -1 gives "ff".
            int v = b & 0xFF;
            hex[index++] = HEX_CHAR_TABLE[v >>> 4];
            hex[index++] = HEX_CHAR_TABLE[v & 0xF];
        }

        String retVal = new String(hex, "ASCII");
        StringBuffer sb = new StringBuffer();

        int from = 0;
        int i = 0;
        for (i = 0; i < retVal.length(); i++) {

            sb.append(retVal.charAt(i));

            // Positions count hex characters: (i + 1) % 2 == 0 ends a byte, % 8 ends four bytes
            // and % 32 ends sixteen.
            if (i == 0 || ((i + 1) % 2) != 0)
                continue;

            if (((i + 1) % 8) != 0) {
                sb.append(" ");
                continue;
            }

            if (((i + 1) % 32) != 0) {
                sb.append(" - ");
                continue;
            }

            // from counts hex characters, so from/2 up to i/2 + 1 is the byte range of the
            // finished line.
            byte[] b = Arrays.copyOfRange(raw, from/2, (i/2)+1);
            from = i+1;

            sb.append("  ");
            sb.append(new String(b));
            sb.append("\n");

        }
        // After the loop i equals the hex length, so i/2 is raw.length and the tail covers the
        // remaining bytes.
        byte[] b = Arrays.copyOfRange(raw, from/2, (i/2));
        from = i+1;

        sb.append("  ");
        sb.append(new String(b));
        sb.append("\n");

        return sb.toString();
    }

    /**
     * Fills rootRow from root names: a drive name such as "C:" becomes a DeviceDirectoryRow,
     * anything else a MountRow of type dm with task type Path; an empty list gives one error row.
     */
    public void initBrowserModel(final AbstractRow rootRow, Vector<String> rootRows) {

        if (rootRows.size() == 0) {
            ErrorRow errorRow = new ErrorRow(this, "No data available");
            rootRow.addChild(errorRow);
            return;
        }

        Iterator<String> it = rootRows.iterator();

        while (it.hasNext()) {
            String data = it.next();

            if (data.matches("[a-zA-Z]:")) {
                DeviceDirectoryRow row = new DeviceDirectoryRow(this, data, 0.0, "Path", "", data, "");

                rootRow.addChild(row);

            } else {
                MountRow row = new MountRow(this, data, "dm", "Path", null, null, "", data, data, "", 0.0);
                row.setTaskType("Path");

                rootRow.addChild(row);
            }
        }
    }

    /**
     * Calls the remote client through ExeDataAccess synchronously with createPath for the current
     * host.
     */
    public void createDirectory(String createPath) {

        ExeDataAccess access = new ExeDataAccess(_dbConnection);
        access.executeRemoteSMClient("S", _clientHost.getName(), createPath);
    }

    /**
     * Escapes regex metacharacters with a backslash, so "a.b*" becomes "a\.b\*"; the backslash is
     * not in the list, so backslashes added by earlier replacements are not escaped again.
     */
    String maskRegExpChars(String path){
        path = path.replace("^", "\\^");
        path = path.replace("$", "\\$");
        path = path.replace(".", "\\.");
        path = path.replace("[", "\\[");
        path = path.replace("]", "\\]");
        path = path.replace("|", "\\|");
        path = path.replace("(", "\\(");
        path = path.replace(")", "\\)");
        path = path.replace("?", "\\?");
        path = path.replace("*", "\\*");
        path = path.replace("+", "\\+");
        path = path.replace("{", "\\{");
        path = path.replace("}", "\\}");
        return path;
    }

    public String getExcludeType() {
        return _excludeType;
    }

    public void setExcludeType(String excludeType) {
        _excludeType = excludeType;
    }

    public String getOriginalRetVal() {
        return _originalRetVal;
    }

    /**
     * Logged at debug level each time a listing command finishes.
     */
    public void setOriginalRetVal(String originalRetVal) {
        sesamLogger.debug("setOriginalRetVal to '" + originalRetVal + "'" );
        this._originalRetVal = originalRetVal;
    }

    /**
     * Shows the error row's original return text in a text dialog titled with the parent row's
     * label and type description; the row must have a parent.
     */
    public void showErrorMessageBox(ErrorRow row) {
        Component parentComponent = _panelBrowser;

        String message = row.getOriginalRetVal();

        StringBuffer sb = new StringBuffer();
        sb.append(((AbstractRow)(row.getParent())).getLabel());
        sb.append(" (");
        sb.append(((AbstractRow)(row.getParent())).getTypeDescription());
        sb.append(")");
        String title = sb.toString();

        int messageType = JOptionPane.ERROR_MESSAGE;

        TextAreaDialog textAreaDialog = new TextAreaDialog(null,true);
        textAreaDialog.setMessage(message);
        textAreaDialog.setTitle(title);

        textAreaDialog.setVisible(true);
    }

    public String getPlatform() {
        return _platform;
    }

    public BrowserType getBrowserType() {
        return _browserType;
    }
}
