/*
 * Runs a single VM operation (backup, restore, inventory listing, snapshot create/remove/list, or
 * host shutdown) from command-line style arguments. parseType reads the operation flag and
 * parseParameter reads the remaining options with Getopt. Both write into static fields and into
 * the hParameter table. manageAccess then sets internal flags, decrypts the password, opens a
 * VMOldConfig session and dispatches the operation. For backup and restore it builds an argument
 * list and runs the external sbc program. Because every piece of state is static and shared,
 * manageAccess is synchronized, and vmGuiAccess resets the operation flags before each call. A
 * shell run ends with System.exit codes; a GUI run reports failures by throwing.
 */
package de.dorrora.sesam.extensions.vmware.vsphere;

import BlowfishJ.BlowfishEasy;

import com.vmware.vim25.deprecated.InvalidLogin;
import com.vmware.vim25.deprecated.SystemError;
import com.vmware.vim25.deprecated.VirtualMachinePowerState;
import com.vmware.vim25.deprecated.VirtualMachineRuntimeInfo;
import com.vmware.vim25.deprecated.mo.HostSystem;
import com.vmware.vim25.deprecated.mo.InventoryNavigator;
import com.vmware.vim25.deprecated.mo.ServiceInstance;
import com.vmware.vim25.deprecated.mo.Task;
import com.vmware.vim25.deprecated.mo.VirtualMachine;

import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.PrintInventory;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.VMFileAccessVI;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.VMOldConfig;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.VMRestoreVI;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.VMSnapshot;
import de.dorrora.sesam.common.brand.SepVersion;
import de.dorrora.sesam.common.core.SEPUtils;
import de.dorrora.sesam.restapi.service.exceptions.VMException;

import gnu.getopt.Getopt;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * <p>
 * Title: VMOldAccess
 * </p>
 * 
 * <p>
 * Description: This classes supports the control of VMWare vm´s from command line and starts for the real work the
 * SBC.
 * </p>
 */
public class VMOldAccess {

  /**
   * On non-Windows hosts, getDefaultPath reads this file as a URL to find the SM_INI entry.
   */
  private static final String defaultIniFilename = "file:////etc/sesam2000.ini";

  /**
   * Created in parseType. After the first option is read, its option string is swapped, so the
   * same instance goes on parsing the remaining arguments in parseParameter.
   */
  private static Getopt argParser = null;
  /**
   * The operation flags are set from the first option in parseType. Later, setInternalFlags and
   * parseSubParameter can clear backup or set it again, depending on the snapshot subparameter.
   */
  private static boolean backup = false;
  private static boolean restore = false;
  private static boolean listvm = false;
  /**
   * Holds the raw comma list given with -a, with values from repeated -a options merged in. null
   * means no -a was seen, and manageAccess reports that as an error.
   */
  private static String connect = null;
  private static String listVM = null;
  private static String fileAccessVM = null;
  private static String snapshotVM = null;
  private static Vector<String> sbcParameter = new Vector<String>();
  private static SBCLogger sbcLogger = SBCLogger.getInstance();

  /**
   * Central key/value store shared with VMOldConfig and VMSnapshot. It holds lower-cased -a
   * subparameters plus derived keys such as url, server, vm, datacenter, datastore, vmx,
   * localpath, listmode, folder and the decrypted password. Only vmGuiAccess clears it.
   */
  private static Hashtable<String, String> hParameter = new Hashtable<String, String>();
  /**
   * Filled from the part of -R after the "==::==" separator; it stays null when the restore keeps
   * the original VM location.
   */
  private static Hashtable<String, String> renameVMParameter = null;

  /**
   * Option letters accepted after the operation flag. Every letter is followed by a colon, so each
   * one takes an argument. parseType prefixes "-:a:"; the leading '-' makes Getopt return
   * non-option arguments as code 1, which parseParameter handles.
   */
  private static String sbcPara = "a:C:d:f:F:i:j:l:L:n:o:O:P:s:S:t:T:x:X:v:R:V:";

  private static Vector<String> connectionParameter;

  /**
   * Comes from -s, with each two-character sequence "|/" replaced by "_". It feeds the snapshot
   * name and the decryption key, and getDefaultPath overwrites it with the derived saveset folder.
   */
  private static String savesetValue = "";
  private static boolean _deleteTmpFolder = false;
  private static boolean _executeSBC = false;
  private static String _executeSBCVMWARE = "sbc";
  private static boolean _createOVF = false;
  private static boolean createSnapshotForBackup = false;
  private static boolean _registryVM = false;
  private static boolean shutdownServer = false;
  private static String _mode = "vmx";
  /**
   * Temporary directory set by initTemporaryDirectory. manageAccess deletes it at the end only
   * when _deleteTmpFolder is set.
   */
  private static File file;
  public static final String DEFAULT_SESAM_SNAPSHOT_NAME = "SEPsesam backup";
  /**
   * 0 means no error so far. getDefaultPath stores a negative code at the first failing step and
   * skips every later step while the value is non-zero. The value is static and is not reset
   * between calls.
   */
  private static int internalError = 0;
  private static String smGuiWorkdirpath = null;

  private static URL smIniURL = null;

  private static String restoreRParameter;
  private static String restoreTask;

  /**
   * Path separator chosen by getDefaultPath for the running OS; getOVBPath and getRestoreFolder
   * use it when joining paths.
   */
  private static String delimeter = "/";
  private static boolean overwriteVM = false;
  private static final String PATHS = "[pathes]";

  /**
   * Set when the cbt subparameter is exactly "1" or "on".
   */
  public static boolean USE_BLOCK_TRACKING = false;

  /**
   * sysout keeps the original System.out so printHelp can write to the console. log4j is the
   * stream that replaces System.out and forwards each line to sbcLogger.
   */
  public static PrintStream sysout = null;
  public static PrintStream log4j = null;

  private static boolean createSingleSnapshot = false;
  private static boolean removeSingleSnapshot = false;
  private static boolean listSnapshots = false;

  private static VMFileAccessVI vmFileAccessVI = null;
  private static VMRestoreVI vmRestoreVI = null;
  private static VMSnapshot vmSnapshotNew = null;
  private static PrintInventory _printInventory;
  private static boolean executeFromShell = true;
  private static boolean vmError = false;

  private static Vector<String> _singleFiles = new Vector<String>();
  private static boolean _printFiles;
  private static String[] _args;
  private static String _snapshot_action;
  private static boolean _viDownloadVM = false;
  private static boolean _deleteAllSnapshots = false;
  private static String _snapshotMode;
  /**
   * Defaults to true, so backupVM removes all existing snapshots first unless the snapshot
   * subparameter is "nodeletebefore".
   */
  private static boolean _snapDeleteBefore = true;
  private static boolean _noDeleteAfterBackup = false;
  private static String _snapshotName;
  /**
   * A VMException can set this to false through isRemoveSnapshot. The finally block in
   * manageAccess then keeps the temporary backup snapshot.
   */
  private static boolean _removeSnapshotAfterError = true;
  private static String _dataMover;
  private static String _errorMessage;
  private static String _serverType;
  private static boolean useESXServer = false;
  private static boolean _renameVmForRestore = false;
  private static VMOldConfig vmConfig = null;
  private static String _excludeVMDKs;
  private static boolean _vmExisting = false;
  /**
   * Lower-cased value of -l. Block-change data is read in backupVM only when the level is not
   * "copy".
   */
  private static String _level = "copy";
  private static PrintStream syserr;
  /**
   * Exists only during vmGuiAccess calls. The inventory listing is appended here and returned to
   * the GUI caller.
   */
  private static StringBuffer sGUIBuffer;
  private static boolean _WarningLogFlagSet = false;
  /**
   * Text after the "VMDK=" prefix of a positional argument. When set, it takes the place of the
   * VMDK path list in the sbc arguments, and "-F none" is added unless -F was given.
   */
  private static String rawVMOperation = null;

  /**
   * Returns true when VMOldAccess connects to a vCenter instead of a ESX Server
   * 
   * @return True, if connected to a vCenter
   */
  public static boolean isVCenter() {
    // _serverType is filled from VMSnapshot.getServerType inside createSnapshot, so before a
    // snapshot has been created this returns false.
    return _serverType != null ? _serverType.equals("VirtualCenter") : false;
  }

  /**
   * Set when -F appears on the command line. The argument builders then skip adding "-F none".
   */
  private static boolean parameterFisSet = false;
  /**
   * First positional argument of a backup or snapshot run. createVMFileBufferArray drops any
   * argument equal to it.
   */
  private static String _lastParameter;

  /**
   * Runs the same flow as main without ending the JVM. Clearing executeFromShell makes the error
   * paths throw instead of calling System.exit. The operation flags and hParameter are reset
   * because the static fields still hold values from the previous call; fields such as
   * savesetValue, renameVMParameter and overwriteVM are not reset. Returns the text collected in
   * sGUIBuffer, then empties the buffer.
   */
  @Deprecated
  public static String vmGuiAccess(String[] args) throws Exception {
    sGUIBuffer = new StringBuffer();
    executeFromShell = false;
    vmError = false;
    backup = false;
    restore = false;
    listvm = false;
    shutdownServer = false;
    createSingleSnapshot = false;
    removeSingleSnapshot = false;
    listSnapshots = false;
    createSnapshotForBackup = false;
    _snapshot_action = null;
    hParameter.clear();
    main(args);
    String retVal = sGUIBuffer.toString();
    sGUIBuffer.setLength(0);
    return retVal;
  }

  /**
   * Shell entry point. executeFromShell stays at its default of true, so the outcome is reported
   * through the exit codes: 0 for success, 1 for a warning, 2 for an error.
   */
  @Deprecated
  public static void main(String[] args) throws Exception {
    manageAccess(args);
  }

  /**
   * Synchronized because every field it reads and writes is static, so two concurrent GUI calls
   * would otherwise overwrite each other's flags and parameters.
   */
  private static synchronized void manageAccess(final String[] args) throws UnsupportedEncodingException,
      InvalidLogin, Exception {
    _args = args;

    // Collects characters until CR or LF, then logs the collected line with a "Web Service: "
    // prefix; empty lines are dropped. Each byte is cast to a char on its own, so multi-byte
    // characters are not put back together.
    OutputStream out = new OutputStream() {
      StringBuffer sBuf = new StringBuffer();

      @Override
      public void write(int b) throws IOException {
        char c = (char) b;
        if (c != '\n' && c != '\r') {
          sBuf.append(c);
        } else {
          String log = sBuf.toString();
          if (log != null && log.length() > 0) {
            sbcLogger.infoL("Web Service: " + log, "3980");
          }
          sBuf = new StringBuffer();
        }
      }
    };
    // Logged before System.out is redirected, with password values masked.
    printInvokeLine(args);
    connect = null;
    // Replaces System.out so that console output from called code reaches the logger, written as
    // CP850 bytes. The original streams are kept for printHelp and for runSbc's output.
    log4j = new PrintStream(out, false, "CP850");
    sysout = System.out;
    syserr = System.err;
    System.setOut(log4j);
    Exception opFailedException = null;

    try {
      // parseType fills the operation flags and hParameter. setInternalFlags has to run after it
      // because it reads those values.
      parseType(args);
      setInternalFlags();

      // The decryption key is the action letter plus the saveset. Snapshot-only runs use 'b', like
      // backup. List and shutdown runs keep the password exactly as given.
      if (backup) {
        char action = 'b';
        String password = hParameter.get("password");
        password = decryptPassword(action, savesetValue, password);
        hParameter.put("password", password);
      } else if (restore) {
        char action = 'r';
        String password = hParameter.get("password");
        password = decryptPassword(action, savesetValue, password);
        hParameter.put("password", password);
      } else if (createSingleSnapshot || removeSingleSnapshot || listSnapshots) {
        char action = 'b';
        String password = hParameter.get("password");
        password = decryptPassword(action, savesetValue, password);
        hParameter.put("password", password);
      }

      // Created after decryption so that the session receives the plain password. Its logout
      // happens in the finally block.
      vmConfig = new VMOldConfig(hParameter);

      // No -a option was given. In a shell run this ends the process with code 2.
      if (connect == null) {
        String msg = String.format(LocalStrings.getString("1904"), "a", "Authentification to vmServer");
        sbcLogger.errorL(msg, "1904");
        if (executeFromShell) {
          System.exit(2);
        }
      } else if (createSingleSnapshot) {
        // The printed array has its password masked at index 2. createSnapshot builds the same
        // parameters again itself.
        String[] params = createSnapShotParameter2();

        printArgs(params);
        createSnapshot();

        _deleteTmpFolder = false;
      } else if (removeSingleSnapshot) {
        sbcLogger.infoL(LocalStrings.getString("3906"), "3906");
        String snapshot = hParameter.get("snapshot");
        // For values such as "delete:name", only the text after the first colon is used as the
        // snapshot name.
        if (snapshot.contains(":")) {
          snapshot = snapshot.substring(snapshot.indexOf(":") + 1, snapshot.length());
        }
        printArgs(removeSnapShotParameterVI(snapshot));
        vmSnapshotNew = new VMSnapshot(removeSnapShotParameterVI(snapshot), hParameter);

        vmSnapshotNew.manageSnapshot();
        _deleteTmpFolder = false;
      } else if (listSnapshots) {
        String[] params = listSnapShotParameter2();

        printArgs(params);
        vmSnapshotNew = new VMSnapshot(listSnapShotParameter2(), hParameter);

        vmSnapshotNew.manageSnapshot();
      } else if (backup) {
        backupVM();
      } else if (restore) {
        restoreVM();
      } else if (listvm) {
        printArgs(createParameterForListVM2());
        _printInventory = new PrintInventory(createParameterForListVM2());
        // listmode holds the first positional argument, stored by parseParameter.
        String listMode = hParameter.get("listmode");
        // A GUI call collects the listing in sGUIBuffer for vmGuiAccess to return; a shell call
        // lets printVMData handle the output.
        if (sGUIBuffer != null) {
          sGUIBuffer.append(_printInventory.printVMData(listMode, executeFromShell));
        } else {
          _printInventory.printVMData(listMode, executeFromShell);
        }

        if (executeFromShell) {
          System.exit(0);
        }
      } else if (shutdownServer) {
        String username = hParameter.get("username");
        String password = hParameter.get("password");
        String url = hParameter.get("url");

        // Opens its own ServiceInstance from url, username and password. The mere presence of
        // ignorecert, whatever its value, turns on the library's certificate-ignore flag.
        ServiceInstance si = new ServiceInstance(new URL(url), username, password, hParameter.get("ignorecert") != null);
        InventoryNavigator in = new InventoryNavigator(si.getRootFolder());

        // Only the first HostSystem returned by the search is handled; an empty result throws at
        // index 0.
        HostSystem host = (HostSystem) new InventoryNavigator(si.getRootFolder()).searchManagedEntities("HostSystem")[0];
        VirtualMachine[] vms = host.getVms();
        for (VirtualMachine vm : vms) {
          VirtualMachineRuntimeInfo vmrtinfo = vm.getRuntime();
          VirtualMachinePowerState vmps = vmrtinfo.getPowerState();
          if (vmps != null) {
            // suspended machines report null and are left alone
            if (Boolean.TRUE.equals(isVMRunning(vmps))) {
              // Guest shutdown is only requested, not awaited. The host shutdown that follows
              // passes true, which is the API's force flag, and waitForMe blocks until that task
              // ends.
              vm.shutdownGuest();
            }
          }
        }

        Task task = host.shutdownHost_Task(true);
        task.waitForMe();

        if (executeFromShell) {
          System.exit(0);
        }

      }

      // Runs only when _deleteTmpFolder is set. At that point file must already have been set by
      // initTemporaryDirectory.
      if (_deleteTmpFolder) {
        sbcLogger.infoL(String.format(LocalStrings.getString("3908"), file.getAbsolutePath()), "3908");

        try {
          deleteDirectory(file);
        } catch (Exception e) {
          sbcLogger.warnL(String.format(LocalStrings.getString("1901"), e.getMessage()), "1901");
          if (executeFromShell) {
            System.exit(1);
          }
        }
      }
    } catch (Exception e) {
      opFailedException = e;
      // In a GUI run, both InvalidLogin and SystemError are rethrown as a new InvalidLogin. The
      // finally block still runs, but the vmError handling below is skipped.
      if (e instanceof InvalidLogin && !executeFromShell) {
        throw new InvalidLogin();
      }
      if (e instanceof SystemError && !executeFromShell) {
        throw new InvalidLogin();
      }
      if (e instanceof InvalidLogin || e instanceof SystemError) {
        sbcLogger.errorL(String.format(LocalStrings.getString("1901"), "Invalid Login"), "1901");
      } else if (e instanceof VMException) {
        VMException vme = (VMException) e;
        if (vme.getMessage() != null) {
          sbcLogger.errorL(String.format(LocalStrings.getString("1901"), vme.getMessage()), "1901");
        } else {
          sbcLogger.errorL(String.format(LocalStrings.getString("1901"), "VM Operation failed"), "1901");
        }
        // The VMException decides whether the finally block removes the temporary backup snapshot.
        _removeSnapshotAfterError = vme.isRemoveSnapshot();

      } else {
        // When the message is null or empty, the simple class name is logged instead, for example
        // "NullPointerException".
        _errorMessage = e.getMessage();
        if (_errorMessage == null || _errorMessage.length() == 0) {
          _errorMessage = e.getClass().getSimpleName();
        }

        if (_errorMessage != null) {
          sbcLogger.errorL(String.format(LocalStrings.getString("1901"), _errorMessage), "1901");
        }
        e.printStackTrace();
      }
      vmError = true;

    } finally {

      // Logging out happens before snapshot removal. The removal creates its own VMSnapshot
      // from hParameter.
      if (vmConfig != null) {
        vmConfig.logoutOfServiceInstance();
      }

      // createSnapshotForBackup is set only by backupVM, for running VMs that are not templates.
      // The snapshot is kept when snapshot=nodelete was given or when a VMException asked to keep
      // it.
      if (createSnapshotForBackup && !_noDeleteAfterBackup) {
        if (_removeSnapshotAfterError) {
          removesnapshot();
        }
      }

    }

    // Shell runs exit with 2. GUI runs log the message and rethrow the exception stored in the
    // catch block.
    if (vmError) {
      sbcLogger.error("Operation failed");
      if (executeFromShell) {
        System.exit(2);
      } else {
        sbcLogger.errorL(String.format(LocalStrings.getString("1901"),opFailedException.getMessage()), "1901");
        throw opFailedException;
      }
    } else {
      // The flag is set from outside through setWarningLogFlagSet. It turns a successful run into
      // exit code 1 and log message 2032.
      if (_WarningLogFlagSet) {
        String msg = LocalStrings.getString("2032");
        sbcLogger.infoL(msg, "2032");
        if (executeFromShell) {
          System.exit(1);
        }
      } else {
      String msg = LocalStrings.getString("3007");
      sbcLogger.infoL(msg, "3007");
      if (executeFromShell) {
        System.exit(0);
      }
      }
    }
  }

  /**
   * Builds the logged command line by joining the arguments with spaces after a fixed prefix.
   */
  private static void printInvokeLine(String[] args) {
    StringBuffer sb = new StringBuffer();
    sb.append("VMAccess started with parameter: sbc_vm");
    for (String str : args) {
      // Masks the values of "pass...=" and "esxp...=" entries inside comma lists, for example "password=abc" is
      // logged as "password=***". The commas are kept as tokens so the rest of the argument is
      // logged unchanged.
      if (str.matches(".*(pass|esxp).*=.*")) {
        sb.append(" ");
        StringTokenizer st = new StringTokenizer(str, ",", true);
        while (st.hasMoreTokens()) {
          String elem = st.nextToken();
          // The token must begin with pass or esxp, so in "user=u,password=p" only the second
          // entry is masked.
          if (elem.matches("(pass|esxp).*=.*")) {
            String parameter = elem.substring(0, elem.indexOf("="));
            String password = elem.substring(elem.indexOf("=") + 1);
            // Each character becomes '*', so the masked value keeps its length: "abc" becomes
            // "***".
            password = password.replaceAll(".", "*");
            sb.append(parameter).append("=").append(password);
          } else {
            sb.append(elem);
          }
        }
      } else {
        sb.append(" ").append(str);
      }
    }
    sbcLogger.infoL(sb.toString(), "3980");

  }

  /**
   * Without -R, a shell run exits with code 2; a GUI run goes on with the values already present
   * in hParameter.
   */
  private static void restoreVM() throws Exception, VMException {
    if (restoreRParameter == null) {
      String msg = String.format(LocalStrings.getString("1904"), "R", "Argument with format '/<datacenter>/<datastore>/<vmname>'");
      sbcLogger.errorL(msg, "1904");
      if (executeFromShell) {
        System.exit(2);
      }
    }

    char action = 'r';
    String password = hParameter.get("password");
    String vm = hParameter.get("vm");
    // A rename target from -R takes priority over the original name. Only the last path segment is
    // kept when the slash is not at index 0: "dc/ds/vm1" becomes "vm1", while "/vm1" stays as it
    // is.
    if (_renameVmForRestore) {
      vm = renameVMParameter.get("vm") != null ? renameVMParameter.get("vm") : vm;
    }
    int index = vm.lastIndexOf("/");
    if (index > 0) {
      vm = vm.substring(index + 1);
    }
    String server = hParameter.get("server");

    if (vm != null && server != null) {
      // Fails with message 1940 when a VM of that name already exists on the host and -o overwrite
      // was not given.
      _vmExisting = vmConfig.vmAvaiableAtHost(vm, server);
      if (!overwriteVM && _vmExisting) {
        String message = String.format(LocalStrings.getString("1940"), vm, server);
        throw new VMException(message, "1940");
      }
    }

    // ESX credentials are present. esxp is decrypted with the restore letter 'r' and stored back,
    // so later users of hParameter see the plain value.
    if (useESXServer) {
      String user = hParameter.get("esxu");
      password = hParameter.get("esxp");
      String url = hParameter.get("url");
      password = decryptPassword(action, savesetValue, password);
      hParameter.put("esxp", password);
      String datacenter = hParameter.get("datacenter");
      String datastore = hParameter.get("datastore");

      vm = hParameter.get("vm");

      if (renameVMParameter != null) {
        datastore = renameVMParameter.get("datastore");
        datacenter = renameVMParameter.get("datacenter");
        vm = renameVMParameter.get("vm");
      }

      if (vm == null) {
        vm = hParameter.get("vm");
      }

      if (_renameVmForRestore) {
        if (datacenter == null) {
          datacenter = hParameter.get("datacenter");
        }

        List ret = createVMRestoreFileBufferArray(_args, null, null, true);
        executeSBCVmWare(ret);

      } else {
        List ret = createVMRestoreFileBufferArray(_args, null, null, false);
        executeSBCVmWare(ret);
      }

    } else {
      String datacenter = hParameter.get("datacenter");
      String datastore = hParameter.get("datastore");

      // Same argument list as the ESX path, with the rename flag passed through directly.
      List ret = createVMRestoreFileBufferArray(_args, null, null, _renameVmForRestore);
      executeSBCVmWare(ret);
    }
  }

  /**
   * Creates the temporary snapshot, then prepares the sbc arguments. With neither memory nor
   * quiesce given, the library defaults apply. Otherwise memory "yes", "1" or "true" sets memFlag;
   * quiesce stays true unless it is "no", "0" or "false". For example, memory=1 alone gives (true,
   * true). The server type, the VMDK list (respecting the -x exclusions) and the argument list are
   * all derived after the snapshot exists.
   */
  private static List createSnapshot() throws Exception {
    sbcLogger.infoL(LocalStrings.getString("3900"), "3900");

    vmSnapshotNew = new VMSnapshot(createSnapShotParameter2(), hParameter);

    vmSnapshotNew.setMap(hParameter.get("folder"));

    String memory = hParameter.get("memory");
    String quiesce = hParameter.get("quiesce");

    if (memory == null && quiesce == null) {
      vmSnapshotNew.createSnapshot();
    } else {
      boolean memFlag = false;
      boolean quiFlag = true;

      if (memory != null && memory.matches("yes|1|true")) {
        memFlag = true;
      } else {
        memFlag = false;
      }

      if (quiesce != null && quiesce.matches("no|0|false")) {
        quiFlag = false;
      } else {
        quiFlag = true;
      }

      vmSnapshotNew.createSnapshot(memFlag, quiFlag);
    }

    _serverType = vmSnapshotNew.getServerType();

    vmConfig.initVmdkList(_excludeVMDKs, createSnapshotName());
    List<String> lVmdk = vmConfig.getVMDKPathes();

    List ret = createVMFileBufferArray(_args, vmConfig.getLog(), lVmdk);

    // Goes through the redirected stream, where an empty line produces no log entry.
    System.out.println("");
    return ret;
  }

  /**
   * Logs the command joined by spaces, then hands the list to runSbc.
   */
  private static void executeSBCVmWare(List list) throws Exception {
    StringBuffer sb = new StringBuffer();
    Iterator<String> it = list.iterator();
    while (it.hasNext()) {
      String elem = it.next();
      sb.append(elem).append(" ");
    }

    sbcLogger.infoL(String.format(LocalStrings.getString("3909"), sb.toString()), "3909");
    runSbc(list);
  }

  /**
   * Builds the sbc command for a backup. It starts with an optional "sm_rexec <dm>" prefix and the
   * program name, followed by the arguments except the last one. -a is rewritten, -l full becomes
   * copy, and -R and -x are dropped together with their values. Either the raw VMDK operation or
   * the VMDK paths come last. Returns null when fewer than 4 arguments are given.
   */
  private static List createVMFileBufferArray(String[] args, String vmParam, List<String> vVmdk)
      throws UnsupportedEncodingException {
    StringBuffer sb = new StringBuffer();
    List list = new ArrayList();
    if (args == null || args.length < 4) {
      return null;
    }

    if (_dataMover != null && _dataMover.length() > 0) {
      // Both inserts go to index 0, so dm "dm1" yields "sm_rexec", "dm1", "sbc", and so on.
      list.add(0, _dataMover);
      list.add(0, "sm_rexec");

    }

    if (_executeSBCVMWARE != null) {
      list.add(_executeSBCVMWARE);
    } else {
      list.add("sbc");
    }

    boolean parameterAisSet = false;
    // The last argument is never copied; the raw operation or the VMDK paths added after the loop
    // take its place.
    for (int i = 0; i < args.length - 1; i++) {
      String elem = args[i];
      if (_lastParameter == null || !_lastParameter.equals(elem)) {

        if (elem.equals("-a")) {
          // parseParameter has already merged every -a value into connect, so any later -a is
          // skipped together with its value.
          if (parameterAisSet) {
            i++;
            continue;
          }
          list.add("-a");

          String conn = reformatConnection(connect);

          sb.append(conn);
          sb.append(vmParam);
          list.add(sb.toString());
          parameterAisSet = true;
          // Skips the original -a value, which the reformatted connection has replaced.
          i++;

          if (rawVMOperation != null && rawVMOperation.length() > 0) {
            if (!parameterFisSet) {
              // add -F none
              list.add("-F");
              list.add("none");
            }
          }
        } else if (elem.equals("-l")) { // change level full to copy, sbc disallow full
          list.add(args[i]);
          i++;
          String argument = args[i]; 
          if (argument.toLowerCase().equals("full")) {
            sbcLogger.info("change level(-L) 'full' to 'copy', required for sbc commandline");
            argument = "copy";
          }
          list.add(argument);
        } else if (elem.equals("-R") || elem.equals("-x")) {
          i++;
        } else {
          list.add(args[i]);
        }
      }
    }

    if (rawVMOperation != null && rawVMOperation.length() > 0) {
      list.add(rawVMOperation);
    } else if (vVmdk != null && vVmdk.size() > 0) {
      list.addAll(vVmdk);
    }

    return list;
  }

  /**
   * Restore variant. It walks all arguments. -a becomes the reformatted connection with the
   * cluster and datacenter folder added. A positional "VMDK=" argument is replaced by
   * rawVMOperation, or dropped when that is empty. Everything else, including -R and its value, is
   * copied.
   */
  private static List createVMRestoreFileBufferArray(String[] args, String vmParam, List<String> vVmdk, boolean renameVM)
      throws Exception {
    StringBuffer sb = new StringBuffer();
    List list = new ArrayList();
    if (args == null || args.length < 4) {
      return null;
    }

    if (_dataMover != null && _dataMover.length() > 0) {
      list.add(0, _dataMover);
      list.add(0, "sm_rexec");

    }

    if (_executeSBCVMWARE != null) {
      list.add(_executeSBCVMWARE);
    } else {
      list.add("sbc");
    }

    boolean parameterAisSet = false;
    for (int i = 0; i < args.length; i++) {

      String elem = args[i];
      if (elem.equals("-a")) {
        if (parameterAisSet) {
          i++;
          continue;
        }
        list.add("-a");

        String conn = reformatConnection(connect);

        conn = appendClusterAndVCenter(conn);

        conn = appendFolderToDataCenter(conn);

        sb.append(conn);
        if (vmParam != null) {
          sb.append(vmParam);
        }
        list.add(sb.toString());
        parameterAisSet = true;
        i++;
        if (rawVMOperation != null && rawVMOperation.length() > 0) {
          if (!parameterFisSet) {
            // add -F none
            list.add("-F");
            list.add("none");
          }
        }
      } else if (args[i].startsWith("VMDK=")) {
        if (rawVMOperation != null && rawVMOperation.length() > 0) {
          list.add(rawVMOperation);
        }
      } else {
        list.add(args[i]);
      }
    }

    return list;
  }

  /**
   * When VMOldConfig reports a datacenter folder, the datacenter entry is prefixed with it: folder
   * "f1/" and datacenter "dc" give "datacenter=f1/dc". Without a datacenter= entry, nothing
   * changes.
   */
  private static String appendFolderToDataCenter(String conn) {
    String folder = vmConfig.getDataCenterFolder();
    if (folder != null && folder.length() > 0) {
      String datacenter = hParameter.get("datacenter");
      String datacenterWithFolder = folder + datacenter;
      conn = conn.replaceAll("datacenter=[^,]*", "datacenter=" + datacenterWithFolder);
    }
    return conn;
  }

  /**
   * Appends ",cluster=<name>" when VMOldConfig finds a cluster for the server.
   */
  private static String appendClusterAndVCenter(String conn) throws Exception {
    String host = hParameter.get("server");
    String vcenter = hParameter.get("vcenter");

    String cluster = vmConfig.getCluster(host);
    if (cluster != null) {
      conn = conn + ",cluster=" + cluster;
    }
    return conn;
  }

  private static String reformatConnection(String conn) {
    String str = conn;
    str = str.replaceAll("username=", "user=");
    str = str.replaceAll("password=", "passwd=");
    String server = hParameter.get("url");
    server = server.substring(8, server.length() - 4);
    str = str.replaceAll("url=", "vcenter=");

    if (backup) {
      str = str.replaceAll("server=", "vcenter=");
      if (!isVCenter()) {
        // For an ESX host the vcenter entry is removed; a leading comma left over is stripped. For
        // example, "vcenter=h,user=u" becomes "user=u".
        str = str.replaceAll("[,]?vcenter=[^,]*", "");
        str = str.replaceAll("vcenter=[^,]*", "");

        if (str.startsWith(",")) {
          str = str.substring(1);
        }

      }

    } else if (restore) {
      // Restore drops every vmx entry, and drops vcenter when VMOldConfig reports no vCenter.
      str = str.replaceAll("[,]?vmx=[^,]*", "");
      if (!vmConfig.isVCenter() && conn.contains("vcenter=")) {
        str = str.replaceAll("[,]?vcenter=[^,]*", "");
      }

    }
    // Replaces the vcenter value with the host taken from the url. The value ends at the next
    // comma or at the end of the string, and only this entry is replaced.
    int index = str.indexOf("vcenter=");
    if (index > -1) {
      index = index + 8;
      int endIndex = str.indexOf(",", index);
      if (endIndex < 0) {
        endIndex = str.length();
      }
      String param = str.substring(index, endIndex);
      str = str.substring(0, index) + server + str.substring(endIndex);
    }
    return str;
  }

  /**
   * Does nothing unless backupVM asked for a temporary snapshot. The action is _snapshot_action or
   * "remove", applied to the generated snapshot name. A failure is logged; a shell run then exits
   * with 2 and a GUI run continues.
   */
  private static void removesnapshot() {
    if (!createSnapshotForBackup) {
      return;
    }
    sbcLogger.infoL(LocalStrings.getString("3906"), "3906");
    printArgs(removeSnapShotParameterVI(null));
    try {
      vmSnapshotNew = new VMSnapshot(removeSnapShotParameterVI(null), hParameter);
      vmSnapshotNew.manageSnapshot();
    } catch (Exception e) {
      sbcLogger.errorL(String.format(LocalStrings.getString("1901"), e.getMessage()), "1901");
      if (executeFromShell) {
        System.exit(2);
      }
    }
  }

  /**
   * Turns the parsed subparameters into flags. It must run after parseType. A value of "sbc"
   * enables sbc execution; any other non-empty sbc value is used as the name of the external
   * program.
   */
  private static void setInternalFlags() {
    String sbc = hParameter.get("sbc");
    String deldir = hParameter.get("deldir");
    String snapshot = hParameter.get("snapshot");
    String regvm = hParameter.get("recover");
    String mode = hParameter.get("mode");
    String dataMover = hParameter.get("dm");
    String esxu = hParameter.get("esxu");
    String url = hParameter.get("url");
    String vcenter = hParameter.get("vcenter");
    String server = hParameter.get("server");
    String vmx = hParameter.get("vmx");
    String cbt = hParameter.get("cbt");

    if (sbc != null && sbc.toLowerCase().equals("sbc")) { // execute sbc
                                                          // setzen
      _executeSBC = true;
      _executeSBCVMWARE = "sbc";
      _viDownloadVM = true;
    } else if (sbc != null && sbc.toLowerCase().equals("sbc")) {
      _viDownloadVM = true;
      hParameter.put("sbc", "sbc");
    } else if (sbc != null && sbc.length() > 0) {
      _executeSBCVMWARE = sbc;
    }

    if (deldir != null && deldir.toLowerCase().equals("off")) { // temp.
                                                                // dir.
                                                                // loeschen
                                                                // setzen
      _deleteTmpFolder = false;
    }

    if (regvm != null && regvm.toLowerCase().equals("on")) { // register vm nach
                                                             // restore
      _registryVM = true;
    }

    if (mode != null && mode.toLowerCase().equals("all")) { // full mode
                                                            // setzen
      _mode = "all";
    } else if (mode != null && mode.toLowerCase().equals("vmx")) { // sbc-vmware
                                                                   // mode setzen
      _mode = "vmx";
    }

    // Any snapshot value first clears backup. create, delete:<name> and deleteall select
    // single-snapshot actions. nodeletebefore, deletebefore and nodelete restore backup and tune
    // snapshot handling. Any other value leaves backup cleared.
    if (snapshot != null) { // create/remove snapshot
      _snapshotMode = snapshot;
      backup = false;
      if (snapshot.equals("create")) {
        createSingleSnapshot = true;
      } else if (snapshot.startsWith("delete:")) {
        removeSingleSnapshot = true;
      } else if (snapshot.equals("deleteall")) {
        _deleteAllSnapshots = true;
      } else if (snapshot.equals("nodeletebefore")) {
        backup = true;
        _snapDeleteBefore = false;
      } else if (snapshot.equals("deletebefore")) {
        backup = true;
        _snapDeleteBefore = true;
      } else if (snapshot.equals("nodelete")) {
        backup = true;
        _noDeleteAfterBackup = true;
      }
    }

    if (dataMover != null && dataMover.length() > 0) {
      _dataMover = dataMover;
    }

    if (esxu != null && esxu.length() > 0) {
      useESXServer = true;
    }

    if (restore || backup) {
      // Datastore setzen, wenn vmx=
      if (vmx != null) {
        // Takes the text between the brackets of the vmx path as the datastore: "[ds1]
        // vm1/vm1.vmx" gives "ds1".
        int indexBegin = vmx.indexOf("[") + 1;
        int indexEnd = vmx.indexOf("]");

        if (indexBegin > -1 && indexEnd > -1) {
          String datastore = vmx.substring(indexBegin, indexEnd);
          hParameter.put("datastore", datastore);
        }
      }
    }

    if ((url == null || url.length() == 0) && vcenter == null) {
      hParameter.put("url", "https://" + server + "" + "/sdk");
    }

    // The whole value must match, case-sensitively, so "ON" or "yes" do not enable tracking.
    if (cbt != null && cbt.matches("1|on")) {
      USE_BLOCK_TRACKING = true;
      sbcLogger.info("Enable 'changed block tracking'");
    }
  }

  /**
   * Backup sequence: optionally remove all snapshots, decide whether a temporary snapshot needs
   * removing later, clone the vmx, create the snapshot, write the CBT file if needed, run sbc, and
   * remove the cloned vmx. createSnapshot runs regardless of the template or running check; that
   * check only controls the removal in manageAccess's finally block.
   */
  private static void backupVM() throws Exception {

    if (_snapDeleteBefore) {
      sbcLogger.infoL(LocalStrings.getString("3906"), "3906");
      printArgs(removeAllSnapShotParameter());
      vmSnapshotNew = new VMSnapshot(removeAllSnapShotParameter(), hParameter);
      vmSnapshotNew.manageSnapshot();
    }

    if (vmConfig.isVMTemplate()) {

      sbcLogger.info("VM is template, disable create temporary snapshots");
      createSnapshotForBackup = false;
    } else if (!vmConfig.isVMRunning()) {
      sbcLogger.info("VM is not running, disable create temporary snapshots");
      createSnapshotForBackup = false;
    } else {
      createSnapshotForBackup = true;
    }

    // clone vmx
    boolean cloneVMXSuccessful = true;
    try {
      // A failed clone only sets cloneVMXSuccessful to false, so the cleanup below does not try to
      // remove a clone that was never made.
      vmConfig.cloneVMX();
    } catch (Exception e) {
      // cloning failed, skip the removal of the clone later
      cloneVMXSuccessful = false;
    }
    List ret = createSnapshot();

    if (VMAccessImpl.enableBlockTracking && !_level.equals("copy")) {
      String retVal = vmConfig.getBlockChanges();
      // Block changes are written only when the returned text is longer than one character.
      if (retVal != null && retVal.length() > 1) {
        VMFileHandler handler = new VMFileHandler();
        String vmName = hParameter.get("vm");
        String dsName = vmConfig.getDataStore();
        handler.createVMDK_CBT_File(retVal, vmName, dsName, null, null, null, sbcLogger, false);
      }
    }

    _viDownloadVM = false;

    List<String> argsList = getArgsList(_args);
    if (_viDownloadVM) {
      initTemporaryDirectory(null);

      sbcLogger.infoL(String.format(LocalStrings.getString("3909"), printArgs(argsList)), "3909");
      createBackupParameter3();
    }

    if (_viDownloadVM) {
      executeSBCVmWare(argsList);
    } else if (_executeSBCVMWARE != null && _executeSBCVMWARE.length() > 0) {
      executeSBCVmWare(ret);
    }

    // Clean up
    try {
      // If removal fails, it is tried once more with a new VMOldConfig session. A second failure
      // propagates to manageAccess. The replaced vmConfig is the one logged out in the finally
      // block.
      if (cloneVMXSuccessful) {
        vmConfig.removeClonedVMX();
      }
    } catch (Exception e) {
      sbcLogger.infoL("Remove cloned vmx after backup failed (" + e.getMessage()
          + "), try it again with new serviceinstance", "3980");
      vmConfig = new VMOldConfig(hParameter);
      if (cloneVMXSuccessful) {
        vmConfig.removeClonedVMX();
      }
    }
  }

  /**
   * Uses localpath when given; otherwise it derives the path with getDefaultPath and stores it
   * back into hParameter. Creates the directory when it does not exist and returns its absolute
   * path.
   */
  private static String initTemporaryDirectory(String uuid) {
    String dirName = hParameter.get("localpath");

    if (dirName == null) {
      dirName = getDefaultPath(uuid);
      hParameter.put("localpath", dirName);
    }
    file = new File(dirName);
    dirName = file.getAbsolutePath();

    if (file.isDirectory()) {
      sbcLogger.infoL(String.format(LocalStrings.getString("3903"), dirName), "3903");
    } else {
      String msg = String.format(LocalStrings.getString("3904"), dirName);
      sbcLogger.infoL(msg, "3904");
      file.mkdirs();
    }
    return dirName;
  }

  /**
   * Returns each element in double quotes followed by a space. Nothing is logged here.
   */
  private static String printArgs(List<String> sbc) {
    StringBuffer result = new StringBuffer();
    for (Iterator it = sbc.iterator(); it.hasNext();) {
      result.append("\"" + it.next() + "\" ");
    }
    return result.toString();
  }

  /**
   * Masks index 2 on a clone, leaving the caller's array unchanged. Index 2 is the password in the
   * positional layout from initVectorWithStartValues2, so the array needs at least three elements.
   */
  private static void printArgs(String[] args) {
    String[] tmp = args.clone();
    StringBuffer result = new StringBuffer();

    String password = args[2];
    password = password.replaceAll(".", "*");
    tmp[2] = password;

    result.append("VM: ");
    result.append(Arrays.toString(tmp));

    sbcLogger.infoL(String.format(LocalStrings.getString("3909"), result.toString()), "3909");
  }

  /**
   * Named-option layout: --url, --username and --password, plus --vmname and --localpath.
   */
  private static String[] createBackupParameter() {
    Vector<String> result = initVectorWithStartValues();
    result.add("--vmname");
    result.add(hParameter.get("vm"));
    result.add("--localpath");
    result.add(hParameter.get("localpath"));
    return (String[]) result.toArray(new String[result.size()]);
  }

  /**
   * Positional layout. The server is passed as the IP address resolved from the url.
   */
  private static String[] createBackupParameter2() {
    Vector<String> result = initVectorWithStartValues2();
    result.add(hParameter.get("vm"));
    String ip = getIPFromURL(hParameter.get("url"));
    result.add(ip);
    result.add("VirtualMachine");
    result.add(hParameter.get("localpath"));
    return (String[]) result.toArray(new String[result.size()]);

  }

  private static String[] createBackupParameter3() {
    Vector<String> result = initVectorWithStartValues2();
    String datacenter = hParameter.get("datacenter");
    String vmname = hParameter.get("vm");
    if (datacenter != null && datacenter.length() > 0) {
      result.add(datacenter + "/" + vmname);
    } else {
      result.add(vmname);
    }
    result.add(hParameter.get("localpath"));
    return (String[]) result.toArray(new String[result.size()]);

  }

  private static String getIPFromURL(String url) {
    StringTokenizer st = new StringTokenizer(url, "/");
    st.nextToken();
    String name = st.nextToken();
    InetAddress ia = null;

    try {
      ia = InetAddress.getByName(name);
    } catch (UnknownHostException e) {
      String msg = String.format(LocalStrings.getString("1901"), e.getMessage());
      sbcLogger.errorL(msg, "1901");
      if (executeFromShell) {
        System.exit(2);
      }
    }
    return ia.getHostAddress();
  }

  private static String[] createRestoreParameter() {
    Vector result = initVectorWithStartValues();
    result.add("--vmname");
    result.add(hParameter.get("vm"));
    result.add("--localpath");
    result.add(hParameter.get("localpath"));
    result.add("--datacenter");
    result.add(hParameter.get("datacenter"));
    result.add("--datastore");
    result.add(hParameter.get("datastore"));
    return (String[]) result.toArray(new String[result.size()]);
  }

  private static String[] createRestoreParameter2() {
    Vector result = initVectorWithStartValues2();
    String url = hParameter.get("url");

    result.add(getIPFromURL(url));
    String ovbPath = getOVBPath();
    result.add(ovbPath);
    result.add(hParameter.get("vm"));
    result.add(hParameter.get("datastore"));
    return (String[]) result.toArray(new String[result.size()]);
  }

  /**
   * Joins localpath and vm without a separator, so localpath must end with one. When the result is
   * a directory, the first file ending in "ovf" is appended. If the final path is not readable, a
   * shell run exits with 2.
   */
  private static String getOVBPath() {
    String result = hParameter.get("localpath");
    result = result + hParameter.get("vm");
    File f = new File(result);
    if (f.isDirectory()) {
      File[] files = f.listFiles();
      for (File file : files) {
        String filename = file.getName();
        if (filename.endsWith("ovf")) {
          result = result + delimeter + filename;
          break;
        }
      }
    }
    File fileExistsCheck = new File(result);
    if (!fileExistsCheck.canRead()) {
      System.out.println("OVF File '" + result + "' does not exist");
      System.out.println("Cancel Restore Operation");
      if (executeFromShell) {
        System.exit(2);
      }
    } else {
      System.out.println("OVF File found: '" + result + "'");
    }
    return result;
  }

  /**
   * Returns the name of the first file ending in "vmx" found under localpath. Returns null when
   * _createOVF is set or when no such file exists; listFiles gives no fixed order.
   */
  private static String getOriginalVMNameFromVMX() {
    if (_createOVF) {
      return null;
    }
    String result = hParameter.get("localpath");
    File f = new File(result);
    if (f.isDirectory()) {
      File[] files = f.listFiles();
      for (File file : files) {
        String filename = file.getName();
        if (filename.endsWith("vmx")) {
          return filename;
        }
      }
    }
    return null;

  }

  private static String[] createRestoreParameter3() {
    Vector result = initVectorWithStartValues2();
    result.add(hParameter.get("vm"));
    result.add(hParameter.get("datacenter"));
    result.add(hParameter.get("datastore"));
    result.add(hParameter.get("localpath"));
    return (String[]) result.toArray(new String[result.size()]);
  }

  /**
   * Only the url, username and password triple, which PrintInventory receives.
   */
  private static String[] createParameterForListVM2() {
    Vector result = initVectorWithStartValues2();
    return (String[]) result.toArray(new String[result.size()]);
  }

  /**
   * Add the common connection parameter values to the connection vector:
   * <p>
   * - user name,
   * <p>
   * - password,
   * <p>
   * - server url
   * 
   * @return the connection vector object
   */

  private static Vector initVectorWithStartValues() {
    // Puts a new vector into the shared field on every call, so the check below always passes and
    // each caller gets a vector of its own to append to.
    connectionParameter = new Vector<String>();

    if (connectionParameter == null || connectionParameter.isEmpty()) {
      connectionParameter.add("--url");
      connectionParameter.add(hParameter.get("url"));
      connectionParameter.add("--username");
      connectionParameter.add(hParameter.get("username"));
      connectionParameter.add("--password");
      connectionParameter.add(hParameter.get("password"));

      if (hParameter.get("ignorecert") != null) {
        connectionParameter.add("--ignorecert");
        connectionParameter.add(hParameter.get("ignorecert"));
      }
    }
    return connectionParameter;
  }

  /**
   * Positional triple of url, username and password. printArgs(String[]) relies on the password
   * being at index 2.
   */
  private static Vector<String> initVectorWithStartValues2() {
    connectionParameter = new Vector<String>();

    if (connectionParameter == null || connectionParameter.isEmpty()) {
      connectionParameter.add(hParameter.get("url"));
      connectionParameter.add(hParameter.get("username"));
      connectionParameter.add(hParameter.get("password"));
    }
    return connectionParameter;
  }

  /**
   * Same triple, filled with the ESX credentials esxu and esxp.
   */
  private static Vector<String> initVectorWithStartESXValues() {
    connectionParameter = new Vector<String>();

    if (connectionParameter == null || connectionParameter.isEmpty()) {
      connectionParameter.add(hParameter.get("url"));
      connectionParameter.add(hParameter.get("esxu"));
      connectionParameter.add(hParameter.get("esxp"));
    }
    return connectionParameter;
  }

  private static String[] createSnapShotParameter() {
    Vector result = initVectorWithStartValues();
    result.add("--vmname");
    result.add(hParameter.get("vm"));
    result.add("--operation");
    result.add("list");
    result.add("--snapshotname");
    result.add(createSnapshotName());
    result.add("--description");
    result.add("temporary snapshot for backup operation");
    return (String[]) result.toArray(new String[result.size()]);

  }

  /**
   * With datacenter "dc1" and vm "vm1", the result is url, username, password, "dc1/vm1",
   * "create", the generated snapshot name and the description.
   */
  private static String[] createSnapShotParameter2() {
    Vector result = initVectorWithStartValues2();
    String datacenter = hParameter.get("datacenter");
    String vmname = hParameter.get("vm");
    if (datacenter != null && datacenter.length() > 0) {
      result.add(datacenter + "/" + vmname);
    } else {
      result.add(vmname);
    }
    String op = null;
    op = "create";
    result.add(op);
    result.add(createSnapshotName());
    result.add("temporary snapshot for backup operation");
    return (String[]) result.toArray(new String[result.size()]);

  }

  /**
   * Unlike the create and remove layouts, the VM name is passed without a datacenter prefix.
   */
  private static String[] listSnapShotParameter2() {
    Vector result = initVectorWithStartValues2();
    result.add(hParameter.get("vm"));
    String op = null;

    op = "list";

    result.add(op);
    result.add(createSnapshotName());
    result.add("temporary snapshot for backup operation");
    return (String[]) result.toArray(new String[result.size()]);

  }

  private static String[] removeSnapShotParameter() {
    Vector result = initVectorWithStartValues();
    result.add("--vmname");
    result.add(hParameter.get("vm"));
    result.add("--operation");
    result.add("remove");
    result.add("--snapshotname");
    result.add(createSnapshotName());
    result.add("--removechild");
    result.add("0");
    result.add("temporary snapshot for backup operation");
    return (String[]) result.toArray(new String[result.size()]);
  }

  /**
   * The action is the raw snapshot subparameter when one was given, otherwise "remove". A null
   * name means the generated backup snapshot name.
   */
  private static String[] removeSnapShotParameterVI(final String snapshotname) {
    Vector<String> result = initVectorWithStartValues2();
    String datacenter = hParameter.get("datacenter");
    String vmname = hParameter.get("vm");

    if (datacenter != null && datacenter.length() > 0) {
      result.add(datacenter + "/" + vmname);
    } else {
      result.add(vmname);
    }

    if (_snapshot_action != null && _snapshot_action.length() > 0) {
      result.add(_snapshot_action);
    } else {
      result.add("remove");
    }
    if (snapshotname == null) {
      result.add(createSnapshotName());
    } else {
      result.add(snapshotname);
    }
    result.add("SEPsesam temporary snapshot for backup operation");
    return (String[]) result.toArray(new String[result.size()]);
  }

  /**
   * Asks for removal of every snapshot, passing "all" in place of a snapshot name.
   */
  private static String[] removeAllSnapShotParameter() {
    Vector<String> result = initVectorWithStartValues2();
    String datacenter = hParameter.get("datacenter");
    String vmname = hParameter.get("vm");

    if (datacenter != null && datacenter.length() > 0) {
      result.add(datacenter + "/" + vmname);
    } else {
      result.add(vmname);
    }

    if (_snapshot_action != null && _snapshot_action.length() > 0) {
      result.add(_snapshot_action);
    } else {
      result.add("removeall");
    }
    result.add("all");
    result.add("SEPsesam temporary snapshot for backup operation");
    return (String[]) result.toArray(new String[result.size()]);
  }

  /**
   * DEFAULT_SESAM_SNAPSHOT_NAME, followed by a space and the saveset when one is set: saveset "S1"
   * gives the default name plus " S1". After getDefaultPath has rewritten savesetValue, the
   * rewritten value is used instead.
   */
  private static String createSnapshotName() {
    String name = DEFAULT_SESAM_SNAPSHOT_NAME;
    if (savesetValue != null && savesetValue.length() > 0) {
      name = name + " " + savesetValue;
    }
    _snapshotName = name;
    return name;
  }

  /**
   * Reads the remaining options until Getopt returns -1, storing each one in static fields or
   * hParameter. Each -a reparses the whole merged connect string, so a later value for a key
   * replaces the earlier one.
   */
  private static void parseParameter(Getopt argParser) throws VMException {
    String currentString = null;

    boolean initVMData = false;

    int i;
    // parse parameter
    while ((i = argParser.getopt()) != -1) {
      currentString = argParser.getOptarg();
      String parseString;

      switch (i) {
      // Any comma-separated token starting with "OVER" in any case, for example "-o overwrite",
      // allows restore over an existing VM.
      case 'o':
        StringTokenizer sToken = new StringTokenizer(currentString, ",");
        while (sToken.hasMoreTokens()) {
          String option = sToken.nextToken();
          if (option.toUpperCase().startsWith("OVER")) {
            overwriteVM = true;
          }

        }
        break;
      case 'h':
      case 'H':
        printHelp();
        break;
      // The first -a value is stored as it is. Later ones are merged by key: with connect
      // "server=a,user=u", "-a server=b" gives "server=b,user=u", while a new key is appended
      // after a comma. Quotes are stripped after every merge.
      case 'a':
        if (connect == null) {
          connect = currentString;
        } else {
          String s = currentString.substring(0, currentString.indexOf("="));
          String arg = currentString.substring(currentString.indexOf("=") + 1, currentString.length());
          try {
            if (connect.contains(s + "=")) {
              connect = connect.replaceAll(s + "=[^,]*", s + "=" + arg);
            } else {
              connect = connect + "," + currentString;
            }
          } catch (Exception e) {
            connect = connect + "," + currentString;
          }

        }
        connect = connect.replaceAll("['\"]", "");

        // Each operation allows a different set of subparameter keys. With no operation flag, the
        // empty pattern matches no key, so only the single-word entries and the side effects in
        // parseSubParameter take effect.
        parseString = "";
        if (backup) {
          parseString = "SERVER|URL|USER.*|PASS.*|MODE|IGNORECERT|LOCALPATH|SBC|DELDIR|SNAP.*|VCENTER|DM|DATACENTER|DATASTORE|QUI.*|MEM.*|VMX|CBT";
        } else if (restore) {
          parseString = "SERVER|URL|USER.*|PASS.*|IGNORECERT|LOCALPATH|SBC|DELDIR|RECOVER|DM|ESXU|ESXP|DATACENTER|VCENTER|VM|VMX";
        }

        else if (listvm) {
          parseString = "SERVER|URL|USER.*|PASS.*|IGNORECERT";
        } else if (shutdownServer) {
          parseString = "SERVER|URL|USER.*|PASS.*|IGNORECERT";
        }

        parseSubParameter(connect, parseString);

        break;
      case 'F':
        parameterFisSet = true;
        break;
    	  case 'l':
    		  _level = currentString.toLowerCase();
    		  break;
      case 's':
        savesetValue = currentString.replaceAll("\\|/", "_");
        break;
      case 'R':
        restoreRParameter = currentString;
        parseString = "DATACENTER|CLUSTER|ESXSERVER|DATASTORE|VM|SERVER|VCENTER|VMX";
        parseRestoreSubParameter(restoreRParameter, parseString);
        break;
      case 'x':
        _excludeVMDKs = currentString;
        break;
      case 'j':
        restoreTask = currentString;
        break;
      // Code 1 is a positional argument. A "VMDK=" value becomes rawVMOperation; otherwise only
      // the first positional argument is used. For backup and snapshot runs it is split on '/',
      // with empty parts skipped: "/dc/vm1" sets datacenter and vm; "f/dc/vm1" also sets folder;
      // "dc/disk.vmdk" sets only vm "disk". Any other shape is stored whole as vm. For listvm it
      // becomes listmode.
      case 1:
        if (currentString.toUpperCase().startsWith("VMDK=")) {
          rawVMOperation = currentString.replaceFirst("VMDK=", "");
          break;
        }

        if (!initVMData) {
          initVMData = true;
          if (backup || removeSingleSnapshot || createSingleSnapshot || listSnapshots) {
            _lastParameter = currentString;
            StringTokenizer st = new StringTokenizer(currentString, "/");

            if (st.countTokens() == 2) {
              String datacenter = st.nextToken();
              String vmName = st.nextToken();
              if (vmName.endsWith(".vmdk")) {
                vmName = vmName.substring(0, vmName.indexOf("."));
                hParameter.put("vm", vmName);
              } else {
                hParameter.put("vm", vmName);
                hParameter.put("datacenter", datacenter);
              }
            } else if (st.countTokens() == 3) {
              String folder = st.nextToken();
              String datacenter = st.nextToken();
              String vmName = st.nextToken();
              hParameter.put("folder", folder);
              hParameter.put("vm", vmName);
              hParameter.put("datacenter", datacenter);
            } else {
              hParameter.put("vm", currentString);
            }
          } else if (listvm) {
            hParameter.put("listmode", currentString);
          }

        }

        break;
      }

    }
  }

  /**
   * Parses the -R list. vmx is first set to the rename part, or to the whole string. The original
   * part is then split into key=value tokens, and allowed keys are stored lower-cased, so a vmx
   * key there overwrites that value. Tokens with more than one '=' are ignored. For example,
   * "vm=v1==::==vm=v2" stores vm=v1 in hParameter and vm=v2 in renameVMParameter.
   */
  private static void parseRestoreSubParameter(String parseString, String validParameter) {
    String orig = parseString;
    String conv = null;

    int index = -1;
    // "==::==" separates the original location from the rename target
    if (parseString.contains("==::==")) {
      index = parseString.indexOf("==::==");
      _renameVmForRestore = true;
      orig = parseString.substring(0, index);
      conv = parseString.substring(index + 6, parseString.length());

      hParameter.put("vmx", conv);

    } else {
      hParameter.put("vmx", parseString);
    }
    StringTokenizer st = new StringTokenizer(orig, ",");
    int pos = 0;
    while (st.hasMoreTokens()) {
      String str = st.nextToken();
      // A trailing '=' would leave StringTokenizer only one token. The '@' placeholder yields a
      // second token, which is turned back into an empty value.
      if (str.endsWith("=")) {
        str = str + "@";
      }
      StringTokenizer stParameter = new StringTokenizer(str, "=");
      boolean setUrl = false;
      boolean setServer = false;
      if (stParameter.countTokens() == 2) {
        String parameter = stParameter.nextToken();
        String argument = stParameter.nextToken();
        if (argument.equals("@")) {
          argument = "";
        }

        if (setUrl && setServer) {
          sbcLogger.errorL(LocalStrings.getString("1903"), "1903");
          if (executeFromShell) {
            System.exit(1);
          }
        }

        if (parameter.toUpperCase().matches(validParameter)) {
          hParameter.put(parameter.toLowerCase(), argument);
        }
      }
    }
    if (conv != null && conv.length() > 0) {
      st = new StringTokenizer(conv, ",");
      renameVMParameter = new Hashtable<String, String>();

      while (st.hasMoreTokens()) {
        String str = st.nextToken();
        if (str.endsWith("=")) {
          str = str + "@";
        }
        StringTokenizer stParameter = new StringTokenizer(str, "=");
        boolean setUrl = false;
        boolean setServer = false;
        if (stParameter.countTokens() == 2) {
          String parameter = stParameter.nextToken();
          String argument = stParameter.nextToken();
          if (argument.equals("@")) {
            argument = "";
          }

          if (setUrl && setServer) {
            sbcLogger.errorL(LocalStrings.getString("1903"), "1903");
            if (executeFromShell) {
              System.exit(1);
            }
          }

          if (parameter.toUpperCase().matches(validParameter)) {
            renameVMParameter.put(parameter.toLowerCase(), argument);
          }
        }
      }
    }
  }

  /**
   * Reads only the first option to pick the operation, then swaps the option string for the
   * remaining arguments. -S then accepts only -a. With no option at all, the error is logged and a
   * shell run exits with 2.
   */
  private static void parseType(String[] args) throws VMException {
    Vector<String> vParameter = new Vector<String>(); // temporary Vector
    argParser = new Getopt("VM", args, "-:brlDS?h"); // parse type
    String currentString = null; // temporary String
    int i = -1;
    if ((i = argParser.getopt()) == -1) { // No Operation Type?
      sbcLogger.errorL(LocalStrings.getString("1902"), "1902");
      if (executeFromShell) {
        System.exit(2);
      }
    } else {
      currentString = argParser.getOptarg();
      switch (i) {
      case 'b':
        backup = true;
        hParameter.put("vmoperation", "backup");
        argParser.setOptstring("-:a:" + sbcPara);
        sbcParameter.add("-b");
        break;
      case 'r':
        restore = true;
        hParameter.put("vmoperation", "restore");
        argParser.setOptstring("-:a:" + sbcPara);
        sbcParameter.add("-r");
        break;
      case 'D':
        listvm = true;
        hParameter.put("vmoperation", "listvm");

        argParser.setOptstring("-:a:" + sbcPara);
        sbcParameter.add("-D");
        break;
      case 'h':
      case '?':
        printHelp();
        break;

      case 'S':
        shutdownServer = true;
        hParameter.put("vmoperation", "shutdownserver");

        argParser.setOptstring("-:a:");
        break;
      }
    }
    // Continues from the argument after the operation flag, using the option string set above.
    parseParameter(argParser);
  }

  /**
   * Splits the -a list on commas into key=value entries. Extra '=' signs stay in the value, so
   * "url=a=b" gives "a=b". Repeated '=' signs collapse, so "k==v" gives "v". An entry without '='
   * is stored with the value "isSet". Keys are stored only when they match validParameter.
   */
  private static void parseSubParameter(String parseString, String validParameter) throws VMException {

    StringTokenizer st = new StringTokenizer(parseString, ",");
    int pos = 0;
    while (st.hasMoreTokens()) {
      String str = st.nextToken();
      if (str.endsWith("=")) {
        str = str + "@";
      }
      StringTokenizer stParameter = new StringTokenizer(str, "=");

      boolean setUrl = false;
      boolean setServer = false;
      String parameter = null;
      String argument = null;
      if (stParameter.countTokens() >= 2) {
        if (stParameter.countTokens() > 2) {
          parameter = stParameter.nextToken();
          StringBuffer sb = new StringBuffer();
          while (stParameter.hasMoreTokens()) {
            sb.append(stParameter.nextToken()).append("=");
          }
          argument = sb.substring(0, sb.length() - 1);

        } else {
          parameter = stParameter.nextToken();
          argument = stParameter.nextToken();
        }
        if (argument.equals("@")) {
          argument = "";
        }

        if (restore) {
          if (parameter.toUpperCase().contains("VCENTER")) {
              hParameter.put(parameter, argument);
              parameter = "url";
              argument = "https://" + argument + "/sdk";
              setServer = true;
          } else if (parameter.toUpperCase().equals("URL")) {
              hParameter.put(parameter, argument);
              setUrl = true;
              parameter = "vcenter";
              argument = argument.substring(8, argument.length() - 4);

          }
        } else {
          if (parameter.toUpperCase().contains("SERVER")) {
            hParameter.put(parameter, argument);
            parameter = "url";
            argument = "https://" + argument + "/sdk";
            setServer = true;
          } else if (parameter.toUpperCase().equals("URL")) {
            hParameter.put(parameter, argument);
            setUrl = true;
            parameter = "server";
            argument = argument.substring(8, argument.length() - 4);
          }
        }

        // Any snapshot subparameter turns the run into a snapshot operation and clears backup. The
        // raw value is kept as the action passed to VMSnapshot.
        if (parameter.toUpperCase().equals("SNAPSHOT")) {

          // The comparison ignores case: CREATE, REMOVE, REMOVEALL or any DELETE... value, and
          // LIST each set their own flag.
          if (argument.toUpperCase().equals("CREATE")) {

            createSingleSnapshot = true;
          } else if (argument.toUpperCase().matches("REMOVE|REMOVEALL|DELETE.*")) {
            removeSingleSnapshot = true;
          }
          if (argument.toUpperCase().matches("LIST")) {
            listSnapshots = true;
          }
          _snapshot_action = argument;

          backup = false;
        } else if (parameter.toUpperCase().equals("REMOVE_SNAPSHOT")) {

        }

        if (setUrl && setServer) {
          sbcLogger.errorL(LocalStrings.getString("1903"), "1903");
          if (executeFromShell) {
            System.exit(1);
          }
        }

        // Key names are normalised: PASS... becomes password, USER... username, SNAP... snapshot,
        // QUI... quiesce and MEM... memory; any other key is lower-cased. The VCENTER check runs
        // first, so "Pass=x" is stored as password while "vcenter" keeps its own key.
        if (parameter.toUpperCase().matches(validParameter)) {
          if (parameter.toUpperCase().equals("VCENTER")) {
              hParameter.put(parameter.toLowerCase(), argument);
          } else if (parameter.toUpperCase().startsWith("PASS")) {
            hParameter.put("password", argument);
          } else if (parameter.toUpperCase().startsWith("USER")) {
            hParameter.put("username", argument);
          } else if (parameter.toUpperCase().startsWith("SNAP")) {
            hParameter.put("snapshot", argument);
          } else if (parameter.toUpperCase().startsWith("QUI")) {
            hParameter.put("quiesce", argument);
          } else if (parameter.toUpperCase().startsWith("MEM")) {
            hParameter.put("memory", argument);
          } else {
            hParameter.put(parameter.toLowerCase(), argument);
          }
        }
      } else if (stParameter.countTokens() == 1) {
        parameter = stParameter.nextToken();
        argument = "isSet";
        hParameter.put(parameter.toLowerCase(), argument);
      }
    }
  }

  /**
   * A value not wrapped in the brace form checked here is returned unchanged. For a wrapped value,
   * the text between the first character and the last '}' is decrypted with Blowfish. The key is
   * the action letter followed by the saveset, for example 'b' and "S1" give "bS1", so decryption
   * depends on both the operation and the -s value. Non-ASCII characters are removed from the
   * result; an empty inner text returns null.
   */
  private static String decryptPassword(final char action, final String saveset, String password) {
    if (password.charAt(0) != 123) {
      return password;
    }
    password = password.substring(1, password.lastIndexOf('}'));
    String key = action + saveset;
    BlowfishEasy bfe = new BlowfishEasy(key);

    String data = null;
    if (password != null && password.length() > 0) {
      data = bfe.decryptString(password);

      data = data.replaceAll("[^\\p{ASCII}]", "");
    }
    bfe.destroy();
    return data;
  }

  /**
   * File.delete fails on a directory that still has content, so only empty direct subdirectories
   * are removed.
   */
  @SuppressWarnings("unused")
  private static void removeSubDirectorys(String path) {
    File f = new File(path);
    if (f.isDirectory()) {
      File[] subFiles = f.listFiles();
      for (File subFile : subFiles) {
        if (subFile.isDirectory()) {
          subFile.delete();
        }
      }
    }
  }

  /**
   * Restores the original System.out so that the usage text reaches the console instead of the
   * logger. A shell run then exits with 0.
   */
  private static void printHelp() {
    sbcLogger.infoL(String.format(LocalStrings.getString("3907"), SepVersion.getVersion()), "3907");
    System.setOut(sysout);
    System.out.println("");
    System.out.println("Usage");
    System.out.println("sbc_vadp -b|r|D|o [-a <vSphere parameters>] <vmname>");
    System.out.println("");
    System.out.println("{vSphere parameters}: comma separated list of:");
    System.out.println("    server=name of vCenter or ESX server");
    System.out.println("    username=vCenter/ESX username");
    System.out.println("    password=vCenter/ESX password");
    System.out.println("    ignorecert=ignore certificate");
    System.out.println("    sbc=<on|off>default=off  enable/disable sbc execute");
    System.out.println("    sbc_vmware=<on|off>default=off  enable/disable sbc_vmware execute");
    System.out.println("    deldir=<on|off>default=off  enable/disable delete of temp. directory");
    System.out.println("    recover    enable register vm after restore op.");
    System.out.println("    (snap)shot=<create|remove>  action for single snapshot with fix name");
    System.out.println("");
    System.out.println("only for backup 'b'");
    System.out.println("localpath=path for vmServer backupdata");
    System.out.println("(qui)esce=<1|true|yes> set quiesce flag for create snapshot");
    System.out.println("(mem)ory=<1|true|yes> set memory flag for create snapshot");
    System.out.println("");
    System.out.println("only for restore 'r'");
    System.out.println("localpath=path for vmServer backupdata");
    System.out.println("parameter -R for further restore subparameter:");
    System.out.println("-R /<datacenter>/<datastore>/<vmname>");
    System.out.println("-o overwrite: overwrite the existing vm");
    System.out.println("");
    System.out.println("the list operation 'D' does not need any special parameter, ");
    System.out.println("required are only the authentification parameter");
    if (executeFromShell) {
      System.exit(0);
    }

  }

  /**
   * Starts with "sbc" and copies the arguments, skipping -a and -R together with their values.
   * Backup leaves out the last argument and appends localpath. Restore appends "-R <localpath><vm>
   * -o plain". For other operations, no arguments are copied.
   */
  private static List<String> getArgsList(String[] args) {
    int length = 0;
    if (restore) {
      length = args.length;
    } else if (backup) {
      length = args.length - 1;
    }

    List<String> result = new ArrayList<String>();
    result.add("sbc");
    for (int i = 0; i < length; i++) {
      if (args[i].toLowerCase().equals("-a") || args[i].equals("-R")) {
        i++;
        continue;
      }

      result.add(args[i]);
    }

    if (backup) {
      result.add(hParameter.get("localpath"));
    } else if (restore) {
      result.add("-R");
      String vmFolder = hParameter.get("vm");
      result.add(hParameter.get("localpath") + vmFolder);
      result.add("-o");
      result.add("plain");
    }

    return result;

  }

  /**
   * -a and -R are replaced by aParameter, but their original value is not skipped, so it is copied
   * on the next loop iteration.
   */
  private static List<String> getSBCVMwareArgsList(String aParameter) {
    int length = 0;
    if (restore) {
      length = _args.length;
    } else if (backup) {
      length = _args.length - 1;
    }

    List<String> result = new ArrayList<String>();
    result.add("sbc_vmware");
    for (int i = 0; i < length; i++) {
      if (_args[i].toLowerCase().equals("-a") || _args[i].equals("-R")) {
        result.add(aParameter);
        continue;
      }

      result.add(_args[i]);
    }

    if (backup) {
      result.add(hParameter.get("localpath"));
    } else if (restore) {
      result.add("-R");
      String vmFolder = hParameter.get("vm");
      result.add(hParameter.get("localpath") + vmFolder);
      result.add("-o");
      result.add("plain");
    }

    return result;
  }

  /**
   * stderr is merged into stdout. The output is read to the end before waitFor, so the child
   * cannot stall on a full pipe, and it is echoed to System.err, which manageAccess leaves
   * unredirected. Exit codes 0, 1 and 2 are mapped to success, warning and error; a non-zero code
   * throws VMException only in shell runs.
   */
  private static void runSbc(List<String> cmd) throws Exception {
    String line = "";
    int retsbcValue = 2;

    ProcessBuilder pb = new ProcessBuilder(cmd);
    pb.redirectErrorStream(true);

    Process p = pb.start();
    InputStream is = p.getInputStream();
    InputStream errIs = p.getErrorStream();
    BufferedReader br = new BufferedReader(new InputStreamReader(is));
    BufferedReader errBr = new BufferedReader(new InputStreamReader(errIs));

    while ((line = br.readLine()) != null) {
      System.err.println(line);
    }

    while ((line = errBr.readLine()) != null) {
      System.err.println(line);
    }

    retsbcValue = p.waitFor();

    br.close();
    String sbcMessage = "";
    if (retsbcValue == 0) {
      sbcMessage = "success";
    } else if (retsbcValue == 1) {
      sbcMessage = "warning";
    } else if (retsbcValue == 2) {
      sbcMessage = "error";
    }

    if (retsbcValue != 0) {
      String msg = String.format(LocalStrings.getString("3905"), retsbcValue, sbcMessage);
      if (executeFromShell) {
        throw new VMException(msg, "3905");
      }
    } else {
      sbcLogger.infoL(String.format(LocalStrings.getString("3905"), retsbcValue, sbcMessage), "3905");
    }
  }

  /**
   * URL-encodes each value as UTF-8 with '+' changed to "%20", so "a b" becomes "a%20b". The
   * result then goes through convertToUTF8(String). The trace lines go to System.out.
   */
  private static List<String> convertToUTF8(List<String> cmd) throws Exception {
    Iterator<String> it = cmd.iterator();
    List<String> retVal = new ArrayList<String>();
    while (it.hasNext()) {
      String value = it.next();
      String newValue = value;
      System.out.println("origial: " + value);
      newValue = URLEncoder.encode(newValue, "UTF-8").replace("+", "%20");
      System.out.println("utf8 encoded=" + newValue);
      value = convertToUTF8(newValue);
      System.out.println("url utf8:" + newValue);
      retVal.add(value);
    }
    return retVal;
  }

  /**
   * Derives the working directory from the gv_rw_work entry of the [pathes] section in the SM ini
   * file. Windows finds that file through SEPUtils; other systems use the SM_INI entry of
   * defaultIniFilename. Each failing step sets a negative internalError, and later steps are
   * skipped. Backup appends "vm\\" and the saveset folder; restore appends the restore folder.
   * savesetValue is replaced with the folder name.
   */
  private static String getDefaultPath(String uuid) {

    boolean useUUID = uuid != null && uuid.length() > 0;
    String smIniFilename = null;
    String vmBackupDirectory = null;
    String savesetFolder = savesetValue;
    String restoreFolder = null;
    String vmName = hParameter.get("vm");

    if (System.getProperty("os.name").startsWith("Windows")) {
      delimeter = "\\";
      if (useUUID) {
        savesetFolder = "vm\\";
      }
      restoreFolder = "vm\\" + getRestoreFolder(savesetFolder, true);
      smIniFilename = SEPUtils.getSMIni();

      if (smIniFilename == null) {
        setInternalError(-1);
      }
    } else {
      delimeter = "/";
      savesetFolder = "vm/" + savesetFolder + delimeter;
      // With restoreTask "T7" this gives "vm/r_T7/"; without a task, the saveset folder is used in
      // place of the task.
      restoreFolder = "vm/" + getRestoreFolder(savesetFolder, false);

      URL masterURL = null;
      try {
        masterURL = new URL(defaultIniFilename);
      } catch (MalformedURLException e) {
        String msg = String.format(LocalStrings.getString("1900"), e.getMessage());
        sbcLogger.errorL(msg, "1900");
      }
      smIniFilename = getEntry(masterURL, "", "SM_INI");

      if (smIniFilename == null) {
        setInternalError(-2);
      } else {
        smIniFilename = smIniFilename.trim();
      }
    }

    if (getInternalError() == 0) {
      StringBuffer smIniBuf = new StringBuffer();
      smIniBuf.append("file:///");
      smIniBuf.append(smIniFilename);
      try {
        smIniURL = new URL(smIniBuf.toString());
      } catch (MalformedURLException e) {
        setInternalError(-3);
      }
    }

    if (getInternalError() == 0) {
      File f = new File(smIniFilename);
      if (!f.exists()) {
        setInternalError(-31);
      }
    }

    if (getInternalError() == 0) {
      smGuiWorkdirpath = getEntry(smIniURL, PATHS, "gv_rw_work");

      if (smGuiWorkdirpath == null) {
        sbcLogger.errorL(LocalStrings.getString("1905"), "1905");
        setInternalError(-42);
      } else {
        smGuiWorkdirpath = smGuiWorkdirpath.trim();

        StringBuffer sb = new StringBuffer();

        sb.append(smGuiWorkdirpath);
        // The separator is added only to the logged text; the returned path uses the trimmed value
        // exactly as read.
        if (!smGuiWorkdirpath.endsWith(System.getProperty("file.separator"))) {
          sb.append(System.getProperty("file.separator"));
        }
        sbcLogger.infoL(String.format(LocalStrings.getString("3910"), sb.toString()), "3910");
      }

    }

    String retVal = null;

    if (backup) {
      retVal = smGuiWorkdirpath + "vm\\" + savesetFolder;
    } else if (restore) {
      retVal = smGuiWorkdirpath + restoreFolder;
    }
    savesetValue = savesetFolder;
    return retVal;
  }

  /**
   * Produces "r_" followed by the restore task from -j, or by the given folder name when no task
   * was set, and ends with the current delimeter.
   */
  private static String getRestoreFolder(String savesetFolderName, boolean windows) {
    StringBuffer sb = new StringBuffer();
    sb.append("r_");
    if (restoreTask != null) {
      sb.append(restoreTask);
    } else {
      sb.append(savesetFolderName);
    }
    sb.append(delimeter);
    return sb.toString();
  }

  /**
   * Minimal ini reader. Lines starting with '#' are skipped, and each line starting with '['
   * becomes the current section. Any line with '=' after position 0 is checked: its key must start
   * with searchString and its section must equal searchItem, ignoring case. The last match wins
   * and its value is returned untrimmed. An empty searchItem matches keys before the first
   * section. On IOException it logs and returns what was found.
   */
  private static String getEntry(URL url, String searchItem, String searchString) {

    InputStream conn = null;
    BufferedReader in = null;
    String lineString = null;
    String currentItem = "";
    String currentKey = null;
    String currentEntry = null;
    int equalPos = 0; // position of "="

    try {
      conn = url.openStream();

      in = new BufferedReader(new InputStreamReader(conn));
      while ((lineString = in.readLine()) != null) {
        // if it's comment line skip
        if (lineString.startsWith("#")) {
          continue;
        }
        if (lineString.startsWith("[")) {
          currentItem = lineString.trim();
        }

        equalPos = lineString.indexOf("=");
        if (equalPos > 0) {
          currentKey = lineString.substring(0, equalPos).trim();
          if (currentItem.equalsIgnoreCase(searchItem) && currentKey.startsWith(searchString)) {
            currentEntry = lineString.substring(equalPos + 1, lineString.length());
          }
        }
      }
      in.close();
      conn.close();
    } catch (IOException e) {
      sbcLogger.errorL(String.format(LocalStrings.getString("1901"), e.getMessage()), "1901");
    }
    return currentEntry;
  }

  /**
   * Deletes the children depth first and ignores their individual results. Returns whether the
   * directory itself was deleted, which fails if any child remained.
   */
  public static boolean deleteDirectory(File path) throws Exception {
    if (path.exists()) {
      File[] files = path.listFiles();
      for (File child : files) {
        if (child.isDirectory()) {
          deleteDirectory(child);
        } else {
          child.delete();
        }
      }
    }

    return path.delete();
  }

  /**
   * @return Returns the internalError.
   */
  public static int getInternalError() {
    return internalError;
  }

  /**
   * @param iError The internalError to set.
   */
  public static void setInternalError(int iError) {
    internalError = iError;
  }

  /**
   * poweredOff gives false, poweredOn true and suspended null; any other state gives false.
   */
  private static Boolean isVMRunning(VirtualMachinePowerState vmps) {
    Boolean state = false;
    if (vmps.equals(VirtualMachinePowerState.poweredOff)) {
      state = false;
    } else if (vmps.equals(VirtualMachinePowerState.poweredOn)) {
      state = true;
    } else if (vmps.equals(VirtualMachinePowerState.suspended)) {
      state = null;
    }
    return state;
  }

  /**
   * Encodes the text as ISO-8859-1 bytes and decodes those bytes as UTF-8. Text whose characters
   * are really UTF-8 bytes read as Latin-1 is thereby turned back into the intended characters.
   * The strict decoder throws on byte sequences that are not valid UTF-8, and characters outside
   * ISO-8859-1 are replaced during encoding.
   */
  private static String convertToUTF8(String fileName) throws Exception {
    Charset charsetIso = Charset.forName("ISO-8859-1");
    Charset charsetUtf8 = Charset.forName("UTF-8");

    CharsetDecoder decoderUtf8 = charsetUtf8.newDecoder();

    try {
      ByteBuffer bbuf = charsetIso.encode(fileName);
      System.out.println(bbuf.toString());
      CharBuffer cbuf = decoderUtf8.decode(bbuf);
      fileName = cbuf.toString();
    } catch (Exception e) {
      throw e;
    }

    return fileName;
  }

  /**
   * Read at the end of manageAccess to turn success into exit code 1. It is static and not reset
   * by vmGuiAccess.
   */
  public static void setWarningLogFlagSet(boolean warningLogFlagSet) {
    _WarningLogFlagSet = warningLogFlagSet;
  }
}
