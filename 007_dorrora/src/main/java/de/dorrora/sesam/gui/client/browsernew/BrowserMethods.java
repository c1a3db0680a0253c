/*
 * Keeps one shared instance that drives a file-tree browser for a backup client host. One of the
 * two init overloads must run first. It stores the connection, host, preselected paths and mode
 * flags, then calls initialize, which finds the server and client platforms and picks the remote
 * user names. retrieveTreeViaRmi runs a live directory listing on the client, and
 * retrieveSavesetTree lists a saveset chosen in the restore wizard. Both turn each quoted output
 * line into a row, check every line through setErrorMsg first, and put directories before files.
 * The remaining methods mark preselected rows, build generated task names and build chains of
 * exclude rows from the stored task list.
 */
package de.dorrora.sesam.gui.client.browsernew;

import de.dorrora.sesam.gui.client.ExeService;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.TimedDialog;
import de.dorrora.sesam.gui.client.access.CliBroDataAccess;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.AbstractRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.CliBroStrings;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.ErrorRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.ExcludeRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.MountRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.ParentRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.RootRow;
import de.dorrora.sesam.gui.client.cajo.CajoExeAccess;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.StringUtils;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.LisInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.net.InetAddress;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class BrowserMethods {

  /**
   * Created on the first getInstance call and shared by every caller, so each init call replaces
   * the state that all other users of the browser see.
   */
  private static BrowserMethods _instance = null;

  private SesamLogger sesamLogger = SesamLogger.getInstanceWithoutFileLog();
  /**
   * Connection used for data lookups; setServerConnection replaces it and discards the cached
   * _dataAccess built from it.
   */
  private LocalDBConns _dbConnection;
  /**
   * Set to the same connection as _dbConnection by both init overloads. It backs each
   * CajoExeAccess, and setErrorMsg exits the program when it is null.
   */
  private LocalDBConns _hostConnection = null;
  /**
   * Cached data-access object, built lazily by getDataAccess from _dbConnection and reset to null
   * whenever the server connection changes.
   */
  private CliBroDataAccess _dataAccess;
  private String _clientHost = null;
  private final String mainTitle = CliBroStrings.getString("CliBroDialog.MainTitle");
  private final char COLON = ':';
  private final char MINUS = '-';
  private final char UNDERSCORE = '_';
  private final char SP = ' ';
  private final String SLASH = "/";
  private final String SM_CLIENT = "sm_client";
  private final String SM_SHO = "sm_sho";
  private String _rootUserName;
  private String _clientOS;
  private String _clientPlatform;
  /**
   * Name of the client with id "0", which initialize treats as the server that executes the
   * listing commands.
   */
  private String _rmiServer = null;
  /**
   * Account under which listing commands run on the server: "root", or "system" when the server
   * platform is Windows.
   */
  private String _rmiUserName = null;
  /**
   * When true, retrieveTreeViaRmi appends a synthetic System Recovery row after a listing that has
   * no such entry; several paths clear it.
   */
  private boolean _addFakeSystemRecovery;
  /**
   * Paths to preselect. setSelectedElements removes an entry once its row is fully selected, so
   * the vector shrinks as rows are shown.
   */
  private Vector<String> _vSelectedRows = new Vector<String>();
  private Vector<String> _vSelectedExcludeTasks = new Vector<String>();
  private boolean unixExcludeFlag = false;
  /**
   * Task type of the last parent row listed by retrieveTreeViaRmi, reused when the fake System
   * Recovery line is parsed after the loop.
   */
  private String type = null;
  private boolean _callerIsRestoreWizard;
  private boolean globalExcludeFlag = false;
  private String _taskType;
  private PanelBrowser _panelBrowser;
  private boolean _useSavesetData = false;
  private RestoreWizard _wizard;
  private String _excludeTasks;
  private String _selectedTasks;

  /**
   * Gate for setSelectedElements; when false that method returns without touching any row.
   */
  boolean useSelectedElements = false;

  /**
   * When true, children of a selected parent are created already selected, without running the
   * selection logic.
   */
  boolean setChildNodesSelectedDependsOnParent = false;

  private BrowserMethods() {
  }

  /**
   * Lazily creates the shared instance; there is no synchronization, so the first call decides
   * which object all later callers get.
   */
  public static BrowserMethods getInstance() {

    if (_instance == null) {
      _instance = new BrowserMethods();
    }
    return _instance;
  }

  /**
   * Entry point for the browser dialog. It copies the flags, fills _vSelectedRows from the exclude
   * list in exclude mode or from the selected-task list otherwise, and ends with initialize. In
   * exclude mode each comma token loses its first two and its last character, so "abcdef" becomes
   * "cde". Tokens therefore need at least three characters, or substring throws.
   */
  public void init(LocalDBConns dbConnection,boolean excludeFlag, String host, String selectedTasks,
        String excludeTasks, boolean callerIsRestoreWizard, String taskType, PanelBrowser panelBrowser,
        boolean useSaveSetData, boolean usePreselectOfElements) {
    _dbConnection = dbConnection;
    _callerIsRestoreWizard = callerIsRestoreWizard;
    _taskType = taskType;
    _panelBrowser = panelBrowser;
    setGlobalExcludeFlag(excludeFlag);
    setUseSavesetData(useSaveSetData);
    _selectedTasks = selectedTasks;
    _excludeTasks = excludeTasks;
    setSetChildNodesSelectedDependsOnParent(false);
    _clientHost = host;
    useSelectedElements = usePreselectOfElements;
    // A null or empty host falls back to the local host name, which is itself "" when the lookup
    // fails.
    if (_clientHost == null || _clientHost.compareTo("") == 0) {
      _clientHost = getHostName();
    }
    sesamLogger.debug("CliBroDialog.setHostConnection()...");
    _hostConnection = dbConnection;
    // Also resets the cached data access, so initialize queries through the connection just passed
    // in.
    setServerConnection(dbConnection);

    String taskSelection = null;
    if (excludeFlag) {
      taskSelection = excludeTasks;
    } else {
      taskSelection = selectedTasks;
    }

    // Cleared before refilling so that paths from an earlier init do not stay preselected.
    _vSelectedRows.clear();
    if (taskSelection != null && taskSelection.length() > 0) {
      StringTokenizer st = new StringTokenizer(taskSelection, ",");
      while (st.hasMoreTokens()) {
        String task = st.nextToken();
        if (excludeFlag) {
          task = task.substring(2, task.length() - 1);
        }
        _vSelectedRows.addElement(task);
      }
    }
    // Must come last because it reads _clientHost, _callerIsRestoreWizard and the freshly reset
    // data access set above.
    initialize();
  }

  public String getClientHost(){
    return _clientHost;
  }

  /**
   * Restore-wizard variant. It always sets wizard mode and turns exclude mode off, and it stores
   * the wizard, which initialize and retrieveSavesetTree later read. It takes the connection from
   * RestoreWizard.getDbConnection rather than from a parameter.
   */
  public void init(RestoreWizard wizard,String host, String selectedTasks,
        String taskType, PanelBrowser panelBrowser, boolean useSaveSetData) {

    _wizard = wizard;
    _dbConnection = RestoreWizard.getDbConnection();
    _callerIsRestoreWizard = true;
    _taskType = taskType;
    _panelBrowser = panelBrowser;
    _useSavesetData = useSaveSetData;
    setGlobalExcludeFlag(false);
    setSetChildNodesSelectedDependsOnParent(false);
    _clientHost = host;
    if (_clientHost == null || _clientHost.compareTo("") == 0) {
      _clientHost =
            getHostName();
    }
    sesamLogger.debug("CliBroDialog.setHostConnection()...");
    _hostConnection = _dbConnection;
    setServerConnection(_dbConnection);
    // When selectedTasks is null or empty, the vector is not cleared here, so paths from an
    // earlier init remain preselected.
    if (selectedTasks != null && selectedTasks.length() > 0) {
      StringTokenizer st = new StringTokenizer(selectedTasks, ",");
      //delete former task list for refresh
      _vSelectedRows.clear();
      while (st.hasMoreTokens()) {
        _vSelectedRows.addElement(st.nextToken());
      }
    }
    initialize();
  }

  public boolean isGlobalExcludeFlag() {
    return globalExcludeFlag;
  }

  /**
   * @param excludeFlag the Checkbox is still selected and then should be in
   * the following CliBroDialog...
   */
  private void setGlobalExcludeFlag(boolean excludeFlag) {
    // Stored flag read by initialize for UNIX exclude mode and by both retrieve methods to change
    // row selection and filtering.
    sesamLogger.debug("setGlobalExcludeFlag("+excludeFlag+")");
    this.globalExcludeFlag = excludeFlag;
  }

  /**
   * Returns the local machine's host name, or "" after logging the exception if the lookup fails.
   */
  private String getHostName() {
    sesamLogger.debug("CliBroDialog.getHostName()...");
    String buf = "";
    try {
      buf = InetAddress.getLocalHost().getHostName();
    } catch (Exception e) {
      sesamLogger.error(e.getMessage());
    }
    return buf;
  }

  /**
   * Determines server and client OS, platform and the user names used for remote execution.
   */
  private void initialize() {

    // The client with id "0" is used as the server. Its name becomes _rmiServer and its OS decides
    // _rmiUserName, while the OS of _clientHost decides _rootUserName and _clientPlatform.
    String cliendId = "0";
    Client server = getDataAccess().getClient(cliendId);
    _rmiServer = server.getName();
    String clientOs = getDataAccess().getOsFromClients(_clientHost);
    // Within the restore wizard it falls back to column 14 of the first row in the wizard's
    // selected task table.
    if (clientOs == null && _callerIsRestoreWizard)
    {
      clientOs = _wizard.getRestoreWizardDialog().getRWComponents()
          .getSelectedTaskTable().getModel().getValueAt(0, 14).toString();
    }
    // Op-System und Client-Platform
    String serverOs = server.getOs();
    // Both platforms are looked up from their OS strings. A platform of "WNT" or "Windows"
    // switches the matching account from "root" to "system".
    String clientPlatform = getDataAccess().getPlatformFromOperSystems(clientOs);
    String serverPlatform = getDataAccess().getPlatformFromOperSystems(serverOs);

    _rmiServer = server.getName();
    _rootUserName = "root";
    if (clientPlatform != null && (clientPlatform.equals("WNT")
          || clientPlatform.equals("Windows"))) {
      _rootUserName = "system";
    }

    _rmiUserName = "root";
    if (serverPlatform != null && (serverPlatform.equals("WNT")
          || serverPlatform.equals("Windows"))) {
      _rmiUserName = "system";
    }
    sesamLogger.debug("CliBroDialog.vSetDbConnection() os=" + _clientOS
          + " user=" + _rootUserName);

    String key = "scan_win32_reg";
    String userName = "sesam";
    String value = getDataAccess().getDefaultsValue(key, userName);
    if (value != null && !value.equals("")) {
      sesamLogger.debug("   vSetDbConnection() value='" + value + "'");
      int iCheck = -1;
      try {
        iCheck = Integer.parseInt(value);
      } catch (NumberFormatException e) {
        // hat nix, is egal
      }
    }
    _clientOS    = clientOs;
    _clientPlatform = clientPlatform;

    // Exclude and System Recovery flags are only set outside the restore wizard; the System
    // Recovery flag is reset on every init, set true here and cleared in retrieveTreeViaRmi.
    _addFakeSystemRecovery = false;
    if (!_callerIsRestoreWizard) {

      // check auf einzelne unixTree Typen und Platformen
      if ("UNIX".equals(clientPlatform) && isGlobalExcludeFlag()) {
        setUnixExcludeFlag(true);
      } else {
        setUnixExcludeFlag(false);
      }
      // Systemrecovery
      if ("WNT".equals(clientPlatform)) {
        // Only the "WNT" platform value turns on the fake System Recovery row; "Windows" does not.
        _addFakeSystemRecovery = true;
      }
    }
  }

  /**
   * Lists the children of fileRow by running a directory command on the client through the server.
   * Each quoted output line becomes a row that inherits the parent's task type, single-selection
   * and checkbox state. Directories come first, then files, then the optional fake System Recovery
   * row. A fatal error row stops parsing, hides the parent's checkbox and returns the rows
   * gathered so far, including the error row.
   */
  public List<AbstractRow> retrieveTreeViaRmi(AbstractRow fileRow) {

    if (_panelBrowser != null) {
      _panelBrowser.beginWaitingCursor();
    }
    ExeService exe;
    BufferedReader in = null;
    String rootDir = fileRow.getPath();
    // used to reactivate the checkbox after the processing
    boolean parentRowEnabled =  fileRow.isCheckBoxEnabled();
    
    List<AbstractRow> children = new ArrayList<AbstractRow>();
    if (rootDir == null) {
      return children;
    }
    // File must be the last in list so first we make a vector of Rows
    List<ParentRow> fileChildren = new ArrayList<ParentRow> ();

    String line = "";
    String buf = "";
    String cmd = "";

    exe = new CajoExeAccess(_hostConnection);

    if (exe.isInitSucessful()) {
      // Fields are joined by double quotes. With host h1 and path /tmp the command reads
      // sm_rexec"-L"STDOUT"h1"sm_client"dir"/tmp".
      cmd = String.format("%s\"-L\"STDOUT\"%s\"%s\"dir\"%s\"", "sm_rexec", _clientHost,
            SM_CLIENT, rootDir);
      if (_clientPlatform == null || rootDir == null) {
        sesamLogger.info("null");
      }

      // NetWare clients, paths under /NetWare and Citrix Xen Server hosts use sm_sho instead. The
      // same example gives sm_sho"dir"h1""/tmp"".
      if ("NetWare".equalsIgnoreCase(_clientPlatform) || rootDir.startsWith("/NetWare")
            || "Citrix Xen Server".equals(_clientOS)) {
        cmd = "sm_sho" + "\"" + "dir" + "\"" + _clientHost + "\"" + "\"" + rootDir
              + "\"" + "\"";
      }
    }

    sesamLogger.info("Execute command: '" + cmd + "'" + " on client "
          + _clientHost);
    buf = exe.executeClient(_rmiServer, _rmiUserName, cmd, 0, "ISO8859-1");
    
    sesamLogger.debug("***** rexec output *****");
    printServerOutput(buf);
    sesamLogger.debug("***** rexec output end ***** in BrowserMethods.retrieveTreeViaRmi");

    // Output is read line by line from the string returned by the remote call.
    try {
      in = new BufferedReader(new StringReader(buf));
      while ((line = in.readLine()) != null) {
        // Every line is checked for known error text first. Only lines that force a popup return
        // an ErrorRow, and a fatal one ends the loop through the IOException handled below.
        ParentRow error = setErrorMsg("info_popup",line);
        if (error != null){
          children.add(error);
          if (((ErrorRow) error).isFatalError()){
            _addFakeSystemRecovery = false;
            throw new IOException(error.getName());
          }
        }

        try {
          // Only lines opening with a double quote describe entries; an empty line throws on
          // substring and is skipped by the same rule.
          if (!line.substring(0, 1).equals("\"")) {
            continue;
          }
        } catch (StringIndexOutOfBoundsException e) {
          continue;
        }

        // Saved in the field so that the fake System Recovery line after the loop is parsed with
        // the same parent type.
        type = fileRow.getTaskType();
        ParentRow row = createFileRow(line,type);
        
        // instanceof is false for null, so this test can run before the null check. At the top
        // level it drops the mount entry for "/".
        if (row instanceof MountRow 
              && row.getModPath().equals("/")
              && fileRow.getLevel() == 0) {
          continue;
        }

        if (row == null) {
          continue;
        }

        // A row whose listing carried no task type takes the parent's.
        if (row.getTaskType() == null){
          row.setTaskType(fileRow.getTaskType());
        }

        if (fileRow.isSingleSelection()){
          row.setSingleSelection(true);
        }
        
        if (!fileRow.isCheckBoxEnabled()){
          row.setCheckBoxEnabled(false);
        }
        
        if (isSetChildNodesSelectedDependsOnParent() && fileRow.isSelected()){
          row.setSelectedWithoutLogic(true);
        }

        // Exclude mode allows several rows to be checked, unless the parent is single-selection,
        // which the test below restores.
        if (globalExcludeFlag) {
          row.setSingleSelection(false);
        }
        if (row == null) {
          continue;
        }
        
        // Because this repeats the earlier test after the exclude override, a single-selection
        // parent always wins over the global exclude flag.
        if (fileRow.isSingleSelection()){
          row.setSingleSelection(true);
        }
        
        // Copies the parent's enabled state captured before the loop, so a child checkbox is
        // enabled exactly when the parent's was.
        row.setCheckBoxEnabled(parentRowEnabled);

        // A listing that already has a system state or System Recovery entry suppresses the
        // synthetic one.
        if (line.contains("system_state") || line.contains("System Recovery")) {
          _addFakeSystemRecovery = false;
        }
        // Names containing INVALID are dropped; files are held back in fileChildren so they can be
        // appended after all directories.
        if (!row.getName().contains("INVALID")) {
          if (row.isFile()){
            fileChildren.add(row);
          } else {
            children.add(row);
          }
        }
      }

      // all other children are added behind the Directories
      children.addAll(fileChildren);

      // Parsed like a listing line with type "ft", so it becomes a file row, and the flag is
      // cleared so it is added only once per init.
      if (_addFakeSystemRecovery){
        // added the missing entry "System Recovery"
        String fakeLine = "\"System Recovery\" ft - - - - 0 - ,";
        ParentRow row = createFileRow(fakeLine,type);
        children.add(row);
        _addFakeSystemRecovery = false;
      }

    } catch (IOException e) {

      // Logged, and the parent's checkbox is hidden. Rows collected before the failure are still
      // returned.
      String failureMessage = e.toString();
      sesamLogger.error(failureMessage);
      fileRow.setShowCheckBox(false);
    }

    if (_panelBrowser != null){
      _panelBrowser.endWaitingCursor();
    }
    return children;
  }

  /**
   * Logs the raw remote output. Lines of five characters or fewer are ignored, lines containing
   * "error" in any case go to the error log and the rest go to debug; StringTokenizer skips empty
   * lines.
   */
  private void printServerOutput(String buf) {
    
    StringTokenizer st = new StringTokenizer(buf,"\n");
    while (st.hasMoreTokens()){
      String output = st.nextToken();
      if (output.length() > 5){
        if (output.toLowerCase().contains("error")) {
          sesamLogger.error(output);
        } else {
          sesamLogger.debug(output);
        }
      }
    }
  }

  /**
   * Retrieves the children of the given row from the saveset data of the task selected in the restore wizard.
   */
  public List<AbstractRow> retrieveSavesetTree(AbstractRow fileRow) {

    // Unlike retrieveTreeViaRmi there is no null check, so _panelBrowser must be set before this
    // method is called.
    _panelBrowser.beginWaitingCursor();
    
    ExeService exe;
    BufferedReader in = null;
    String rootDir;
    // The root lists from an empty path, and a leading slash is dropped, so "/etc" is sent as
    // "etc".
    if (fileRow instanceof RootRow){
      rootDir = "";
    } else {
      rootDir = fileRow.getPath();
    }
    if (rootDir.startsWith("/")) {
      rootDir = rootDir.substring(1);
    }

    // used to reactivate the checkbox after the processing
    boolean parentRowEnabled =  fileRow.isCheckBoxEnabled();

    List<AbstractRow> children = new ArrayList<AbstractRow>();
    if (rootDir == null) {
      return children;
    }
    // File must be the last in list so first we make a vector of Rows
    List<ParentRow> fileChildren = new ArrayList<ParentRow> ();

    String line = "";
    String buf = "";
    String cmd = "";

    exe = new CajoExeAccess(_hostConnection);

    if (exe.isInitSucessful()) {
      String user = Globals.getClipped("user");
      // All request values come from the first row of the wizard's selected-task table: columns 0,
      // 10, 7 and 2.
      String task = getWizard().getRestoreWizardDialog().getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 0).toString();
      String backupType =  getWizard().getRestoreWizardDialog().getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 10).toString();
      // Options are prepended in turn, so with all three set, task t becomes "-documentum -mail
      // -gen t".
      if (getWizard().getRestoreWizardDialog().getRWComponents().getGenRestoreCB().isEnabled() &&
            getWizard().getRestoreWizardDialog().getRWComponents().getGenRestoreCB().isSelected())
      {
        task = "-gen " + task;
      }
      if (getWizard().isMailRequestMode()){
        task = "-mail " + task;
      }
      if (backupType.equals("Documentum")){
        task = "-documentum " + task;
      }
      String stringDate =  getWizard().getRestoreWizardDialog().getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 7).toString();
      stringDate = DateUtils.makeDateStamp(stringDate);
      
      String count = getWizard().getRestoreWizardDialog().getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 2).toString();

      // For user u, task t, date stamp d, count c and path etc this sends
      // sm_gui_request"test.jvr"u"S"sm_lis_db t d c etc followed by a space.
      cmd = String.format("%s\"test.jvr\"%s\"S\"sm_lis_db %s %s %s %s ",
            "sm_gui_request",
            user,
            task,
            stringDate,
            count,
            rootDir);
    }




    sesamLogger.debug("   retrieveTreeViaRmi() TRY '" + cmd + "'" + " for CTRL Host "
          + _clientHost);
    
    sesamLogger.debug("rexec command: "+cmd);

    buf = exe.executeClient(_rmiServer, _rmiUserName, cmd, 0, "ISO8859-1");
    
    sesamLogger.debug("***** rexec output *****");
    printServerOutput(buf);
    sesamLogger.debug("***** rexec output end ***** "+" in BrowserMethods.retrieveSavesetTree");

    try {
      in = new BufferedReader(new StringReader(buf));
      while ((line = in.readLine()) != null) {
        // Unlike the live listing, an error row never stops parsing here; it is added and the line
        // is skipped.
        ParentRow error = setErrorMsg("info_popup",line);
        if (error != null){
          children.add(error);
          continue;
        }

        try {
          if (line.length() == 0 ||
                !line.substring(0, 1).equals("\"")) {
            continue;
          }
        } catch (StringIndexOutOfBoundsException e) {
          sesamLogger.debug(e.getMessage());
          // directly to next line
          continue;
        }

        String type = getWizard().getBackupType();
        ParentRow row = null;
        // Lines ending with ?" produce no row.
        if (!line.endsWith("?\"")){
          row = createSavesetFileRow(line, type);
        }
        if (row == null) {
          continue;
        }
               
        row.setCheckBoxEnabled(parentRowEnabled);
        if (isSetChildNodesSelectedDependsOnParent() && fileRow.isSelected()){
          row.setSelectedWithoutLogic(true);
        }

        if (line.contains("system_state") || line.contains("System Recovery")) {
          // Clearing the flag here also keeps a later retrieveTreeViaRmi call from adding the fake
          // row, since only init sets it again.
          _addFakeSystemRecovery = false;
        }
        // In exclude mode only rows of the current task type are kept; INVALID names are dropped
        // in every mode.
        if ((isGlobalExcludeFlag()
              && !row.getTaskType().equals(getTaskType()))
              || row.getName().contains("INVALID")) {
          continue;
        }
        if (row.isFile()){
          fileChildren.add(row);
        } else {
          children.add(row);
        }
      }

      // all other children are added behind the Directories
      children.addAll(fileChildren);

    } catch (IOException e) {

      String failureMessage = e.toString();
      sesamLogger.error(failureMessage);
    }

    _panelBrowser.endWaitingCursor();
    return children;
  }

  public RestoreWizard getWizard() {
    return _wizard;
  }

  /**
   * Marks the given rows as selected or sub-selected according to the preselected rows.
   * 
   * @param it iterator over the rows to check
   */
  public void setSelectedElements(Iterator<?> it) {
    
    // For each row: it is fully selected when its path, mod path, either of these with a trailing
    // slash, or its mod path without its leading slash or IMAP:/MAP: prefix is preselected. Only
    // the last form also needs a matching task type. Otherwise it and its parents are sub-selected
    // when a remaining entry starts with its mod path. For example, mod path "/home" and entry
    // "home/user" give sub-selection.
    if (!useSelectedElements){
      return;
    }
    
    while (it.hasNext()) {
      AbstractRow row = (AbstractRow) it.next();
      String path = row.getPath();
      String modPath = ((ParentRow) row).getModPathAsUTF8();
      String modPathWithoutSlash = null;
      if (modPath.charAt(0) == '/' && modPath.length() > 1){
        modPathWithoutSlash = modPath.substring(1);
      }
      if (modPath.startsWith("IMAP:")){
        modPathWithoutSlash = modPath.replaceAll("IMAP:", "");
      }
      if (modPath.startsWith("MAP:")){
        modPathWithoutSlash = modPath.replaceAll("MAP:", "");
      }
      
      if (modPath == null){
        continue;
      }
      String taskType = row.getTaskType();
      
      // An empty preselection ends the whole walk, not just this row, so later rows are left as
      // they are.
      if (_vSelectedRows == null || _vSelectedRows.size() == 0) {
        return;
      }
      
      // complete subordinated tree for selected elements
      // path == taskname
      // modPath == espce task conform path = /path1/path2
      
      if (_vSelectedRows.contains(path)
            || _vSelectedRows.contains(modPath)
            || _vSelectedRows.contains(path+SLASH)
            || _vSelectedRows.contains(modPath+SLASH)
            || (((modPathWithoutSlash != null
                  && _vSelectedRows.contains(modPathWithoutSlash))
                  || _vSelectedRows.contains(modPathWithoutSlash+SLASH))
                  && (_taskType == null
                      || taskType.equals(_taskType)))) {

        row.setSelected(true);
        // Only the exact path entry is removed; an entry matched through a mod-path form stays and
        // can match again later.
        _vSelectedRows.remove(path);
      }

      // row should be selected from one of their children own
      // path == taskname
      // modPath == espce task conform path = /path1/path2
      Iterator<String> it2 = _vSelectedRows.iterator();
      while (it2.hasNext()) {
        String vPath = it2.next();
        if (!row.isSelected()
              && (vPath.startsWith(modPath)
                    || (modPathWithoutSlash != null && vPath.startsWith(modPathWithoutSlash)))
                    && (_taskType == null || taskType.equals(_taskType))) {
          row.subSelectOfParents(true);
          row.setSubSelected(true);
        }
      }
    }
  }

  /**
   * A null argument gives a fresh empty vector. Otherwise the caller's vector is used as is, so
   * removals in setSelectedElements change it.
   */
  public void setSelectedRows(Vector<String> vSelectedRows) {

    if (vSelectedRows == null) {
      _vSelectedRows = new Vector<String>();
    } else {
      _vSelectedRows = vSelectedRows;
    }
  }

  /**
   * Parses one quoted listing line. After the path it reads type, creation date and time,
   * modification date and time, size, user and extra info as space-separated fields, plus a
   * description taken after the first comma. A null return, for an empty line or a type starting
   * with neither f nor d, is skipped by the caller.
   */
  private ParentRow createFileRow(String line, String parentType) {
    ParentRow retVal = null;
    String path = "";
    String type = "";
    String name = "";
    String tmp = "";
    String creDate = "";
    String modDate = "";
    String fileSize = "";
    String user = "";
    String addInfo = "";
    String description = "";

    boolean addCommaAtEndOfFileName = false;
    // Doubled quotes are collapsed so the fields split normally, and a quote is added back to the
    // name further down.
    if (line.contains("\"\"")) {
      line = line.replaceAll("\"\"", "\"");
      addCommaAtEndOfFileName = true;
    }
    // correct name like: "filename"",

    if (line.compareTo("") == 0) {
      return null;
    }
    path = StringUtils.getQuery(line, '"', 1);
    name = StringUtils.getQuery(path, SLASH.charAt(0), -1);

    tmp = StringUtils.getQuery(line, '"', 2);
    type = StringUtils.getQuery(tmp, SP, 1);
    creDate = StringUtils.getQuery(tmp, SP, 2) + SP + 
          StringUtils.getQuery(tmp, SP, 3);
    modDate = StringUtils.getQuery(tmp, SP, 4) + SP + 
          StringUtils.getQuery(tmp, SP, 5);
    fileSize = StringUtils.getQuery(tmp, SP, 6);
    user = StringUtils.getQuery(tmp, SP, 7);
    addInfo = StringUtils.getQuery(tmp, SP, 8);
    int pos = tmp.indexOf(',');
    // If no comma is present, pos is -1 and the description becomes the whole field text.
    description = tmp.substring(pos + 1);

    char typ = '*';
    try {
      typ = type.charAt(0);
    } catch (StringIndexOutOfBoundsException e) {
      // traphandler to handle the missing additional scaninfo
      // paremter after filetype (f or d)
      typ = 'f';
      // A missing type is treated as a plain file.
      type = "f_";
    }

    boolean isFile = (typ != 'd');

    // Attributes will have fileSize = ",".
    Double length = -1.0;
    try {
      // A size of "," keeps the -1.0 marker, and so does a size that fails to parse, which is also
      // logged.
      if (!fileSize.equals(",")) {
        length = Double.parseDouble(fileSize);
      }
    } catch (NumberFormatException e) {
      sesamLogger.warn(e.getMessage());
    }

    ParentRow row = null;
    Date dateCre = null;
    Date dateMod = null;

    try {
      // Dates use the pattern yyyy.MM.dd HH:mm:ss. Both parse in one try, so a bad creation date
      // also leaves the modification date null.
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
      dateCre = sdf.parse(creDate);
      dateMod = sdf.parse(modDate);
    } catch (Exception e){
      
    }
    
    if (addCommaAtEndOfFileName){
      name += "\"";
    }

    if (type.startsWith("f")) {
      // file (starts with f)
      row = FileRowFactory.createFileRow(name, length, type, dateCre,
          dateMod, user, description, isFile, false, path, line, addInfo, 
          tmp, parentType);
    } else if (type.startsWith("d")) {
      // folder
      row = FileRowFactory.addDirectory(name, length, type, dateCre,
          dateMod, description, addInfo, path, line, _clientHost, parentType);
    }
    return row;
  }

  /**
   * Parses a saveset line through LisInfo. The name falls back to the full file name, a one-letter
   * type gets "_" appended ("d" becomes "d_"), and the size is divided by 1024 (2048 becomes 2.0).
   * The path is then replaced by the first quoted field, and every type not starting with f
   * becomes a directory.
   */
  private ParentRow createSavesetFileRow(String line, String parentType) {
    ParentRow retVal = null;
    String path = "";
    String type = "";
    String name = "";
    String tmp = "";
    Double length = 0.0;
    String user = "";
    String addInfo = "";
    String description = "";

    Charset.forName("ISO-8859-1");
    Charset charsetUtf8 = Charset.forName("UTF-8");
    charsetUtf8.newDecoder();
    
      LisInfo info = new LisInfo("", line);
      name = info.getFileName();
      if (name == null || name.length() == 0){
        name = info.getFullFileName();
      }
      type = info.getFileType();
      if (type.length() == 1){
        type += "_";
      }
      Date creDate = info.getCreationDate();
      Date modDate = info.getModificationDate();
      length = info.getFileSize() / 1024.0;
      path = info.getFullFileName();
      
    if (line.compareTo("") == 0) {
      return null;
    }
    path = StringUtils.getQuery(line, '"', 1);

    // In case of "invalid" or unsupported file
    ParentRow errorRow = this.setErrorMsg("silent",path);
    if (errorRow != null){
      return errorRow;
    }
    boolean isFile = type.startsWith("f");
    ParentRow row = null;
    
    if (isFile) {
      // file (starts with f)
      row = FileRowFactory.createFileRow(name, length, type, creDate,
          modDate, user, description, isFile, false, path, line, addInfo, 
          tmp, parentType);
    } else {
      // folder
      row = FileRowFactory.addDirectory(name, length, type, creDate,
          modDate, description, addInfo, path, line, _clientHost, parentType);
    }
    return row;
  }

  public LocalDBConns getServerConnection() {
    return _dbConnection;
  }
  /**
   * Resetting the data access makes the next getDataAccess call build a new one on this
   * connection.
   */
  public void setServerConnection(LocalDBConns dbConnection) {
    this._dbConnection = dbConnection;
    setDataAccess(null);

  }
  /**
   * Built on first use from the current server connection and reused until setServerConnection
   * clears it.
   */
  public CliBroDataAccess getDataAccess() {
    if (_dataAccess == null) {
      _dataAccess = new CliBroDataAccess(getServerConnection());
    }
    return _dataAccess;
  }
  public void setDataAccess(CliBroDataAccess dataAccess) {
    this._dataAccess = dataAccess;
  }

  public void setUnixExcludeFlag(boolean unixExcludeFlag) {
    this.unixExcludeFlag = unixExcludeFlag;
  }
  public boolean isUnixExcludeFlag() {
    return unixExcludeFlag;
  }

  /**
   * Gives "title [host] ", with the exclude-mode text appended only when UNIX exclude mode is on.
   */
  public String createTitle(String host) {

    String mainTitle = CliBroStrings.getString("CliBroDialog.MainTitle");

    String title = mainTitle + " [" + host + "] ";
    if (isUnixExcludeFlag()) {
      title = mainTitle + " [" + host + "] "
            + CliBroStrings.getString("CliBroDialog.Text_exclude_mode");
    }
    return title;
  }

  private String listString = "";

  /**
   * Builds a task name from a base set by the backup mode, then rewrites it. A trailing colon is
   * cut, a trailing slash gives "root", colons become minus signs, and spaces and slashes become
   * underscores. The short host name is then prefixed. For example, mode "MS SQL Server", source
   * "inst/db1" and host "alpha.lan" give "alpha_mssql-db1".
   */
  public String createGeneratedTaskName(String mode, String dbSource) {
    
    String name = dbSource;
    if (mode.equals("BSR_Windows")) name = "bare_system_recovery";
    if (mode.equals("Exchange Server 5.x")) name = "exch5x";
    if (mode.equals("Lotus Notes")) name = "notes";
    if (mode.equals("MS SQL Server")) {
      if (dbSource.equals("all")) {
        name = "mssql_all";
      } else {
        if (dbSource.startsWith("/")) {
          name = "mssql-" + dbSource.substring(1);
        } else {
          if (dbSource.indexOf("/") > 0) {
            int beginIndex = dbSource.lastIndexOf("/");
            name = "mssql-" + dbSource.substring(beginIndex + 1);
          } else {
            name = "mssql-" + dbSource;
          }
        }
      }
    }

    if (mode.equals("ESX Server")){
      name = "esx_"+dbSource;
      name = name.replace(SP, UNDERSCORE);
    }

    if (mode.equals("XEN Server")){
      name = "xen_"+dbSource;
      name = name.replace(SP, UNDERSCORE);
    }

    if (mode.equals("VCB Proxy")){
      name = "vcb_"+dbSource;
      name = name.replace(SP, UNDERSCORE);
    }

    if (mode.equals("Scalix")){
      if (dbSource.startsWith("all:")){
        name = "scalix_all";
      } else {
        name = "scalix_mail";
      }
    }
    
    if (mode.equals("Zarafa")){
      if (dbSource.startsWith("all:")){
        name = "zarafa_all";
      } else {
        name = "zarafa_mail";
      }
    }
    
    if (mode.equals("iFolder")){
      if (dbSource.startsWith("all:")){
        name = "ifolder_all";
      } 
    }
    
    if (mode.equals("PostgreSQL")){
      name = "postgres"+dbSource;
      name = name.replace(SP, UNDERSCORE);
    }
    
    if (mode.equals("MySQL")){
      name = "mysql"+dbSource;
      name = name.replace(SP, UNDERSCORE);
    }

    if (mode.equals("SharePoint Server:")){
      name = dbSource;
      name = name.replace(SP, UNDERSCORE);
    }
    
    if (mode.equals("SharePoint Sites:")){
      name = dbSource;
      name = name.replace(SP, UNDERSCORE);
    }
    
    if (mode.equals("Exchange Server 2010")){
      name = dbSource;
      name = name.replace(SP, UNDERSCORE);
    }
    
    if (mode.equals("Exchange Server")){
      // Keeps the last slash, so "srv/First Storage" becomes "/First_Storage", then
      // "_First_Storage". Because it starts with "_", the host joins it directly:
      // "alpha_First_Storage".
      if (name.endsWith("/")){
        name = "Exchange Server";
      } else {
        if (dbSource.contains("/")){
          name = dbSource.substring(dbSource.lastIndexOf("/"));
        } else {
          name = dbSource;
        }
        name = name.replace(SP, UNDERSCORE);
      }
    }
    
    if (mode.equals("Exchange Server DAG")){
      name = dbSource;
      name = name.replace(SP, UNDERSCORE);
    }
    
    if (mode.equals("System Recovery")) {
      name = "system_recovery";
    }

    if (name.endsWith(":")) {
      name = name.substring(0, name.length() - 1);
    }

    if (name.endsWith("/")) {
      name = "root";
    }
    name = name.replace(COLON, MINUS);
    name = name.replace(SP, UNDERSCORE);
    name = name.replace(SLASH.charAt(0), UNDERSCORE);
    // Each replaceAll pass is non-overlapping, so "___" becomes "__" rather than a single
    // underscore.
    name = name.replaceAll("__", "_");
    name = name.replaceAll("-_", "_");
    if (!(name.startsWith("-") || name.startsWith("_"))) {
      name = getShortName(_clientHost) + "_" + name;
    } else {
      name = getShortName(_clientHost) + name;
    }

    // Names longer than 32 characters are cut to their first 31.
    if (name.length() > 32) {
      name = name.substring(0, 31);
    }
    name.replaceAll("\\{\\[\\(\\)\\]\\}", "_");
    return name;
  }

  private String getShortName(String hostName) {

    sesamLogger.debug("CliBroDialog.getShortName()...");

    String shortName = "";

    // --- Wenn IP-Adresse --> alle Punkt durch _ ersetzen
    int endIndex = hostName.indexOf(".");
    if (endIndex > 0) {
      shortName = hostName.substring(0, endIndex);

      // String fehlerhaft mit Punkt ermittelt.
      // Es koennte eine IP sein, deshalb hier mal eine Umwandlung in eine
      // Integer, um das rauszufinden

      try {
        Integer.valueOf(shortName).intValue();
        // Umwandlung erfolgreich 1A
        shortName = hostName.replace('.', '_');
      } catch (NumberFormatException e1) {
        // keine IP Adresse
      }
      return shortName;
    }

    return hostName;
  }

  /**
   * Set to the failure text on each call that forces a popup or runs in info_popup mode.
   */
  private String preventDoublePopupMessage = "";
  private long showStartTime;
  private long showStopTime;

  /*
   * Message popups from RMI server & client
   */
  private ParentRow setErrorMsg(String mode,String err) {
    
    // Matches a listing line against known error texts and rewrites it to localized text. The
    // checks run in order on ret, so a later check sees text an earlier one already replaced. An
    // ErrorRow is returned only when a matched case forces a popup; every other line, including an
    // empty one, yields null.
    String ret = "";
    String text = "";
    String check = "";
    boolean bForcePopup = false;

    ret = err;
    text = err;
    String failureMessage = null;

    // error of RMI server
    if (err.compareTo(" CTRLD reply: Could not find executable in specified path(s).") == 0) {
      ret = SM_CLIENT + CliBroStrings.getString("CliBroDialog.Error_CTRL_Path");
      text = ret;
      failureMessage = ret;
      bForcePopup = true;
    }

    // The line must be longer than this 40-character prefix, so the prefix alone does not match.
    if (err.length() > 40
          && err.substring(0, 40).equals(
                "Remote IP address could not be resolved:")) {
      ret = CliBroStrings.getString("CliBroDialog.Error_IP_resolving");
      text = ret;
      failureMessage = ret;

      bForcePopup = true;
    }

    if (ret.compareTo("") == 0) {
      ret = CliBroStrings.getString("CliBroDialog.Error_space");
      text = ret;
      failureMessage = ret;
    }

    if (ret.compareTo("vShowTree() INVALID_HANDLE_VALUE") == 0) {
      ret = CliBroStrings.getString("CliBroDialog.Error_invalid_handle");
      text = ret;
      failureMessage = "";
    }

    // Compares the text from the fifth character on with this 16-character tail, so only
    // 20-character lines can match.
    if (ret.length() > 18
          && ret.substring(4, ret.length()).compareTo("ltige Option - /") == 0) {
      ret = CliBroStrings.getString("CliBroDialog.Error_tree.com") + SM_CLIENT;
      text = ret;
      failureMessage = ret;
    }

    // =STATUS=WARNING MSG=no valid function was given in -f
    if (ret.compareTo("STATUS=WARNING MSG=no valid function was given in -f") == 0) {
      ret = SM_CLIENT
            + CliBroStrings.getString("CliBroDialog.Error_older_sm_client_version")+_clientHost;
      text = ret;
      failureMessage = ret;

      bForcePopup = true;
    }

    if (ret.compareTo("couldn't create stream socket Connection refused: no further information") == 0) {
      ret = CliBroStrings.getString("CliBroDialog.Error_CTRL_offline")
            + _clientHost;
      text = ret;
      failureMessage = ret;

      bForcePopup = true;
    }

    if (ret.compareTo("java.lang.NullPointerException") == 0) {
      ret = _clientHost
            + CliBroStrings.getString("CliBroDialog.Error_no_data");
      text = ret;
      failureMessage = ret;

      bForcePopup = true;
    }

    if (ret.compareTo("java.net.NoRouteToHostException: Operation timed out: no further information") == 0) {
      ret = _clientHost
            + CliBroStrings.getString("CliBroDialog.Error_routing");
      text = ret;
      failureMessage = ret;

      bForcePopup = true;
    }

    if (ret.compareTo("java.net.UnknownHostException: " + _clientHost) == 0) {
      ret = _clientHost
            + CliBroStrings.getString("CliBroDialog.Error_unknown_host");
      text = ret;
      failureMessage = ret;

      bForcePopup = true;
    }

    if (ret
          .compareTo("java.net.ConnectException: Connection refused: no further information") == 0) {
      ret = CliBroStrings.getString("CliBroDialog.Error_CTRL_offline")
            + _clientHost;
      text = ret;
      failureMessage = ret;

      bForcePopup = true;
    }

    if (ret.compareTo(CliBroStrings.getString("CliBroDialog.String_too_long")) == 0) {
      ret = CliBroStrings.getString("CliBroDialog.String_too_long");
      text = ret;
      failureMessage = ret;

      bForcePopup = true;
    }

    // Error
    if (ret.contains("MSG=Error") || ret.contains("ERROR")) {
      text = ret;
      failureMessage = ret;

      bForcePopup = true;
    }

    /*
     * Example messages:
     * CTRLD reply: ERROR: [/home/sesam]:
     * Login denied for user Exe: IP not found in sm_rpc_hosts! EXITCODE=98
     * ERROR: [/home/sesam]: Login denied for
     * user Exe: IP not found in sm_rpc_hosts! EXITCODE=98
     */
    check = StringUtils.getQuery(err, ']', 1);
    if (check.compareTo("") != 0) {
      check = StringUtils.getQuery(check, ':', 0);

      if (check.compareTo(" is not allowed to connect or security problem for user") == 0) {
        ret = CliBroStrings.getString("CliBroDialog.Error_CTRL_access"
            )
              + _clientHost;
        text = ret;
        failureMessage = ret;

        bForcePopup = true;
      }

      if (check.compareTo("Login denied") == 0) {
        ret = _clientHost
              + ": "
              + CliBroStrings.getString("CliBroDialog.Error_Login_denied");
        text = ret;
        failureMessage = ret;

        bForcePopup = true;
      }
    }

    if (ret.compareTo("java.io.IOException: CreateProcess: \"/\" error=5") == 0) {
      ret = SM_CLIENT + CliBroStrings.getString("CliBroDialog.Error_cmd_notfound") + _clientHost;

      text = ret;
      failureMessage = ret;

      bForcePopup = true;
    }

    if (ret.compareTo("GOT NO RMI SERVER NAME") == 0) {
      ret = CliBroStrings.getString("CliBroDialog.Error_RMI_servername");
      text = ret;
      failureMessage = ret;

      bForcePopup = true;
    }

    if (ret.compareTo("GOT NO DB CONNECTION ON") == 0) {
      ret = CliBroStrings.getString("CliBroDialog.Error_RMI_connection");
      text = ret;
      failureMessage = ret;

      bForcePopup = true;
    }

    if (ret.compareTo("SSH EMPTY STREAM") == 0) {
      ret = CliBroStrings.getString("CliBroDialog.Error_ssh_emtpy_stream");
      text = ret;
      failureMessage = ret;
    }

    if (ret.compareTo("SSH NOT ACTIVE") == 0) {
      ret = CliBroStrings.getString("CliBroDialog.Error_no_ssh");
      text = ret;
      failureMessage = ret;
    }

    String s0 = "RESTORE selection: no directory/file";

    // Besides the new text, a modal dialog that closes after 2000 ms is scheduled on the Swing
    // event thread, and the wizard is switched to the file view. This needs _wizard to be set.
    if (ret.startsWith(s0)) {
      ret = CliBroStrings.getString("CliBroDialog.Error_no_mail_view_available");
      text = ret;
      failureMessage = ret;

      // messageBox
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          String sTitle = CliBroStrings.getString("CliBroDialog.Error_no_mail_view_available");
          String line1 = "";
          String line2 = CliBroStrings.getString("CliBroDialog.Error_no_mail_view_available");
          String line3 = "";
          int time = 2000;
          TimedDialog timedDialog = new TimedDialog(sTitle, line1, line2, line3, time);
          timedDialog.setModal(true);
          timedDialog.show();
          // enable file browser
          getWizard().getRestoreWizardDialog().getRWComponents().getFilesRB().setSelected(true);
        }
      });
    }

    String s1 = "\"there was no final full backup";
    String s2 = "\"there was no basic full backup";

    // The same dialog, with extra lines, also unchecks generation restore before switching to the
    // file view.
    if (ret.startsWith(s1)||ret.startsWith(s2)) {
      ret = CliBroStrings.getString("CliBroDialog.Error_no_mail_view_available");
      text = ret;
      failureMessage = ret;

      // messageBox
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          String sTitle = CliBroStrings.getString("CliBroDialog.Error_no_mail_view_available");
          String line1 =  CliBroStrings.getString("CliBroDialog.Error_no_mail_view_available");
          String line2 = CliBroStrings.getString("CliBroDialog.Please_use_file_view");
          String line3 = CliBroStrings.getString("CliBroDialog.Generation_restore_will_be_disabled");
          int time = 2000;
          TimedDialog timedDialog = new TimedDialog(sTitle, line1, line2, line3, time);
          timedDialog.setModal(true);
          timedDialog.show();
          // disable generation restore
          getWizard().getRestoreWizardDialog().getRWComponents().getGenRestoreCB().setSelected(false);
          // enable file browser
          getWizard().getRestoreWizardDialog().getRWComponents().getFilesRB().setSelected(true);
        }
      });
    }

    if (bForcePopup || mode.compareTo("info_popup") == 0) {
      preventDoublePopupMessage = failureMessage;
      if (bForcePopup) {
        showStopTime = System.currentTimeMillis();
        // With no host connection the program logs and ends the whole JVM with status 0 instead of
        // returning a row.
        if (_hostConnection == null) {
          sesamLogger.fatal("   setErrorMsg() TIME [s] "
                          + (showStopTime - showStartTime) / 1000);
          System.exit(0);
        }
        return new ErrorRow(text);
      }
    }
    return null;
  }

  public String getTaskType() {
    return _taskType;
  }

  public String getClientOS() {
    return _clientOS;
  }


  /**
   * Returns null when no tasks are stored; otherwise it builds one exclude-row chain per comma
   * token of _selectedTasks, in order.
   */
  public List<AbstractRow> getSelectedRowsForExclude() {

    List<AbstractRow> lRows = new ArrayList<AbstractRow>();
    if (_selectedTasks == null || _selectedTasks.length() == 0) {
      return null;
    }
    StringTokenizer st = new StringTokenizer(_selectedTasks, ",");
    while (st.hasMoreTokens()) {
      String token = st.nextToken();
      AbstractRow row = fillWithChilds(token);
      lRows.add(row);

    }
    return lRows;
  }

  /**
   * "home/user/docs" yields root "home" with path "home", child "user" with path "/home/user", and
   * leaf "docs", which also has path "/home/user". A token without a slash gives a single row, and
   * one starting with "/" gives a root with an empty name.
   */
  private AbstractRow fillWithChilds(String token) {
    
    String path = "";
    String name = "";
    AbstractRow rootRow = null;
    if (token.contains(SLASH)) {
      int index = token.indexOf(SLASH);
      name = token.substring(0, index);
      token = token.substring(index + 1, token.length());
      path = path + SLASH + name;
      rootRow = new ExcludeRow(name, name, _taskType);
      rekursionFillWithChilds(token, path, rootRow);
    } else {
      rootRow = new ExcludeRow(token, token, _taskType);
    }

    return rootRow;
  }

  /**
   * Each level gives its parent a one-element child list and expands that parent. The final
   * segment takes the path built so far without adding itself, and a trailing slash leaves a leaf
   * with an empty name.
   */
  private void rekursionFillWithChilds(String token, String path, AbstractRow rootRow) {
    int index = token.indexOf(SLASH);
    if (index != -1) {
      String name = token.substring(0, index);
      token = token.substring(index + 1);
      path = path + SLASH + name;
      ExcludeRow row = new ExcludeRow(name, path, _taskType);
      List<AbstractRow> childList = new ArrayList<AbstractRow>();
      childList.add(row);
      rootRow.setChildren(childList);
      rootRow.setExpanded(true);
      rekursionFillWithChilds(token, path, row);
    } else {
      ExcludeRow row = new ExcludeRow(token, path, _taskType);
      List<AbstractRow> childList = new ArrayList<AbstractRow>();
      childList.add(row);
      rootRow.setChildren(childList);
    }
  }

  /**
   * for setting checkboxes: set to true if _excludeTask is not empty
   * @return true if an exclude list is set
   */
  public boolean isExcludeListSet() {
    return _excludeTasks != null && _excludeTasks.length() > 0;
  }

  public boolean isUseSavesetData() {
    return _useSavesetData;
  }

  private void setUseSavesetData(boolean useSavesetData) {
    this._useSavesetData = useSavesetData;
  }

  public boolean isUseSelectedElements() {
    return useSelectedElements;
  }

  public void setUseSelectedElements(boolean useSelectedElements) {
    this.useSelectedElements = useSelectedElements;
  }

  public boolean isSetChildNodesSelectedDependsOnParent() {
    return setChildNodesSelectedDependsOnParent;
  }

  public void setSetChildNodesSelectedDependsOnParent(
        boolean setChildNodesSelectedDependsOnParent) {
    this.setChildNodesSelectedDependsOnParent = setChildNodesSelectedDependsOnParent;
  }

}
