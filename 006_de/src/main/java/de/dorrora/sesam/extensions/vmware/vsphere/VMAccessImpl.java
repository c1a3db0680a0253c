/*
 * Runs a command-line tool that backs up, restores, snapshots, lists and changes vSphere virtual
 * machines, and keeps all of its state in static fields. main sets the thread context class
 * loader, configures logging, checks the JVM, installs a shutdown hook and passes the arguments to
 * manageAccess. parseType reads the first option to choose the operation and the option string for
 * the rest, parseParameter fills hParameter and the mode flags from the remaining options and free
 * arguments, and setInternalFlags turns those strings into flags before any server call.
 * manageAccess then decrypts the password, builds a VMConfig and dispatches to an operation list,
 * snapshot calls, VMBackup or VMRestore, listing or host shutdown, and maps each failure to a log
 * message and an exit code. External commands run through runCommand and runCommandWithRetVal,
 * which scan the output lines for message markers that change the exit code.
 */
package de.dorrora.sesam.extensions.vmware.vsphere;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;
import ch.qos.logback.core.joran.spi.JoranException;

import com.vmware.vim25.deprecated.DuplicateName;
import com.vmware.vim25.deprecated.FileFault;
import com.vmware.vim25.deprecated.GenericVmConfigFault;
import com.vmware.vim25.deprecated.HostNotConnected;
import com.vmware.vim25.deprecated.InvalidArgument;
import com.vmware.vim25.deprecated.InvalidDeviceSpec;
import com.vmware.vim25.deprecated.InvalidLogin;
import com.vmware.vim25.deprecated.InvalidProperty;
import com.vmware.vim25.deprecated.LocalizableMessage;
import com.vmware.vim25.deprecated.MemorySnapshotOnIndependentDisk;
import com.vmware.vim25.deprecated.MethodFault;
import com.vmware.vim25.deprecated.NoDiskSpace;
import com.vmware.vim25.deprecated.NoPermission;
import com.vmware.vim25.deprecated.PlatformConfigFault;
import com.vmware.vim25.deprecated.RuntimeFault;
import com.vmware.vim25.deprecated.SnapshotIncompatibleDeviceInVm;
import com.vmware.vim25.deprecated.SystemError;
import com.vmware.vim25.deprecated.TooManySnapshotLevels;
import com.vmware.vim25.deprecated.VirtualMachinePowerState;
import com.vmware.vim25.deprecated.VirtualMachineRuntimeInfo;
import com.vmware.vim25.deprecated.mo.HostSystem;
import com.vmware.vim25.deprecated.mo.InventoryNavigator;
import com.vmware.vim25.deprecated.mo.ServiceInstance;
import com.vmware.vim25.deprecated.mo.Task;
import com.vmware.vim25.deprecated.mo.VirtualMachine;

import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.ImportLocalOvfVApp;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.PrintInventory;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.VMConfig;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.VMController;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.VMDKManager;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.VMFileAccessVI;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.VMRestoreVI;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.VMSnapshot;
import de.dorrora.sesam.extensions.vmware.vsphere.vmaction.VMBackup;
import de.dorrora.sesam.extensions.vmware.vsphere.vmaction.VMRestore;
import de.dorrora.sesam.gui.common.PropertyStrings;
import de.dorrora.sesam.common.security.SSLUtils;
import de.dorrora.sesam.common.brand.SepVersion;
import de.dorrora.sesam.restapi.service.exceptions.VMException;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.rest.exceptions.ConnectionException;
import de.dorrora.sesam.security.PasswordController;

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
import java.net.NoRouteToHostException;
import java.net.URL;
import java.net.URLDecoder;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.LoggerFactory;

/**
 * Every member is static, so the parsing, dispatch and helper steps pass data through shared
 * fields rather than through parameters. A second run in the same JVM, as vmGuiAccess allows, sees
 * every field that is not explicitly reset still holding the values of the earlier run.
 */
public class VMAccessImpl {

	/**
	 * Base of the temporary snapshot name; createSnapshotName appends a space and the saveset from
	 * -s, so saveset "abc" gives this text followed by " abc".
	 */
	public static final String DEFAULT_SESAM_SNAPSHOT_NAME = "SEPsesam backup";
	/**
	 * Prefixes that parseParameter looks for in the free arguments; the colon forms are stripped
	 * from the VM path, while the "://" forms take the text after "://" and also switch on
	 * urlVMMode.
	 */
	public static final String VSPHERE = "VSPHERE:";
	public static final String VSPHERE_CONFIG = "VSPHERE_CONFIG:";
	public static final String VSPHERE_CONFIG_URL = "vsphere+config://";
	protected static final String VSPHERE_VMDK = "VSPHERE_VMDK:";
	public static final String VSPHERE_MAIN = "VSPHERE_MAIN:";
	public static final String VSPHERE_CBT = "VSPHERE_CBT:";
	public static final String VSPHERE_CBT_URL = "vsphere+cbt://";
	public static final String VSPHERE_IMG = "VSPHERE_IMG:";
	public static final String VSPHERE_IMG_URL = "vsphere+img://";
	public static final String VSPHERE_FILE = "VSPHERE_FILE:";
	protected static final String VSPHERE_URL = "vsphere://";
	public static final String VSPHERE_RAW = "VSPHERE_RAW:";
	/**
	 * Records which prefix the VM argument carried; manageAccess checks for VSPHERE_FILE to send a
	 * restore to attachVMDK instead of restoreVM.
	 */
	public enum VSPHERE_MODE {
		VSPHERE, VSPHERE_CONFIG, VSPHERE_VMDK, VSPHERE_MAIN, VSPHERE_CBT, VSPHERE_IMG, VSPHERE_FILE}
	/**
	 * Stays null when no recognised prefix was seen.
	 */
	public static VSPHERE_MODE currentVSphereMode;
	public final static int MAX_VM_NAME_LENGTH = 80;
	
	protected final static String DEFAULT_INI_FILENAME = "file:////etc/sesam2000.ini";
	protected final static String PATHS = "[pathes]";
	/**
	 * Values for _mode, set in setInternalFlags from mode=all or mode=vmx.
	 */
	protected static final int ALL = 0;
	protected static final int VMX = 1;
	/**
	 * Separates source and target in -R and vmdk arguments, for example "VMDK1==::==[ds2]" maps
	 * disk 1 to datastore ds2.
	 */
	protected static final String VMDK_DELIMETER = "==::==";
	protected static final String SBC = "sbc";
	protected static final String SBC_COM_INTERFACE = "sbc_com_interface";
	protected static final String SM_VMDK_INTERFACE = "sm_vmdk_interface";
	protected static final String SM_COPY_FILES = "sm_copy_files";
	/**
	 * Replaced by the value of the sbc subparameter when that value is not "sbc".
	 */
	protected static String _executeSBCVMWARE = SBC;

	/**
	 * Created in parseType with the option string for the first option, then switched to the
	 * option string of the chosen operation and drained by parseParameter.
	 */
	protected static Getopt argParser = null;
	
	/**
	 * Operation flags set by the first option in parseType; the dispatch in manageAccess tests
	 * them in a fixed order.
	 */
	protected static boolean backup = false;
	protected static boolean restore = false;
	protected static boolean listvm = false;
	/**
	 * Set for -A actions whose value does not contain "restore"; such actions take the backup
	 * branch of password decryption.
	 */
	private static boolean operationAction = false;
	
	/**
	 * Merged text of all -a arguments; manageAccess treats null after parsing as a missing
	 * connection argument.
	 */
	protected static String connect = null;
	protected static String listVM= null;
	protected static String fileAccessVM = null;
	protected static String snapshotVM = null;
	protected static SBCLogger sbcLogger;
	/**
	 * put silently ignores a null key or value and returns null, where a plain Hashtable would
	 * throw NullPointerException; callers can therefore store hParameter.get(...) results without
	 * a check, and an earlier value under the key stays in place.
	 */
	protected static Hashtable<String, String> hParameter = new Hashtable<String, String>(){

		@Override
		public synchronized String put(String key, String value) {
			if (key == null || value == null){
				return null;
			}else{
				return super.put(key, value);
			}
		}
	};
	protected static Hashtable<String, String> renameVMParameter = null;
	
	/**
	 * Option string in the GNU getopt format: a letter followed by ':' takes an argument. It is
	 * appended to "-:a:", whose leading '-' makes getopt return each free argument in order with
	 * code 1.
	 */
	protected static String sbcPara = "a:C:d:f:F:i:j:l:L:n:o:O:P:s:S:t:T:x:X:v:R:V:c:";
	protected static Vector<String> connectionParameter;
	/**
	 * Saveset from -s; it names the temporary snapshot and is part of the key used to decrypt and
	 * encrypt passwords.
	 */
	protected static String savesetValue = "";
	/**
	 * Further saveset directory names next to the main VM config directory.
	 */
	protected static Vector<String> vSubSavesets = new Vector<String>();
	protected static boolean _deleteTmpFolder = true;
	protected static boolean _executeSBC = false;
	protected static boolean _createOVF = false;
	protected static boolean createSnapshotForBackup = false;
	protected static boolean _registryVM = false;
	protected static boolean shutdownServer = false;
	/**
	 * Stays -1 until mode=all or mode=vmx is given.
	 */
	protected static int _mode = -1;
	protected static String vmName = null;
	protected static File file;
	/**
	 * Read and written only through getInternalError and setInternalError.
	 */
	protected static int internalError = 0;
	protected static String smGuiWorkdirpath = null;
	protected static URL smIniURL = null;
	protected static List<String> restoreRParameter = new ArrayList<String>();	
	protected static String taskName;
	protected static String localDelimeter = "/";
	protected static boolean overwriteVM = false;
	public static boolean enableBlockTracking = false;
	/**
	 * The process's standard output, saved before manageAccess redirects System.out into the
	 * logger; printHelp and the end of manageAccess put it back.
	 */
	public static PrintStream sysout = null;
	/**
	 * Stream over the line-buffering OutputStream built in manageAccess, so everything printed to
	 * System.out ends up in the log.
	 */
	public static PrintStream log4j = null;
	protected static boolean createSingleSnapshot = false;
	protected static boolean removeSingleSnapshot = false;
	protected static boolean listSnapshots = false;
	protected static boolean testMode = false;
	protected static VMFileAccessVI vmFileAccessVI = null;
	protected static VMRestoreVI vmRestoreVI = null;
	protected static VMSnapshot vmSnapshotNew = null;
	protected static ImportLocalOvfVApp vmOVFImporter = null;
	protected static PrintInventory _printInventory;
	/**
	 * True for a command-line run, where failures end in terminateProcess; vmGuiAccess sets it
	 * false so failures are thrown to the caller instead.
	 */
	protected static boolean executeFromShell = true;
	protected static boolean vmError = false;
	protected static boolean _warningLogFlagSet = false;
	protected static Vector<String> _singleFiles = new Vector<String>();
	protected static boolean _printFiles;
	protected static String[]_args;
	protected static String _snapshot_action;
	/**
	 * vijava=0, off or false clears this, and manageAccess then hands backup and restore to
	 * VMOldAccess.
	 */
	protected static boolean _useVIJavaForInteraction = true;
	protected static String _dataMover;
	protected static String _errorMessage;
	protected static String _serverType;
	protected static boolean useESXServer = false;
	protected static boolean _renameVmForRestore = false;
	protected static VMConfig vmConfig = null;
	protected static VMDKManager _vmdkManager = new VMDKManager();
	protected static boolean _vmExisting = false;
	protected static String _level = "COPY";
	protected static PrintStream syserr;
	/**
	 * Non-null only after vmGuiAccess has run; the listing branch then appends its output here
	 * instead of only printing it.
	 */
	protected static StringBuilder sGUIBuffer;
	protected static String rawVMOperation = null;
	protected static VMXDeviceConfig vmxConfig = null;
	protected static String vmdkSize;
	protected static String relocateToDatastore = null;

	/**
	 * _serverType is set only after createSnapshot has asked VMSnapshot for the server type, so
	 * this returns false until then.
	 */
	public static boolean isVCenter() {
		return _serverType != null ? _serverType.equals("VirtualCenter") : false;
	}

	/**
	 * Set by -F.
	 */
	protected static boolean parameterFisSet = false;
	protected static String _lastParameter;
	protected static boolean _useOVF = false;
	/**
	 * Log level from -v; values of 1 are raised to 2 and unparsable text falls back to 2.
	 */
	protected static int _logLevel = 2;
	protected static String storageNode;
	protected static String vmPathname = null;
	protected static boolean startVM = false;
	protected static String useCustomOvfPath = null;
	protected static boolean restoreVMConfigAndCreateVM = false;
	protected static boolean useRestoreOnlyVMDKData = false;
	protected static boolean createVMWithVMX = false;
	protected static String recoverMode;
	
	protected static boolean useOfCustomOVFEnabled = false;

	/**
	 * Restore step flags set by parseRecoverParamenter; checkIfRecoverFlagIsValid accepts only
	 * certain combinations of them.
	 */
	protected static boolean rest = false;
	protected static boolean conf = false;
	protected static boolean vmdk = false;
	protected static boolean data = false;
	protected static boolean addvmdk = false;
	protected static boolean attach = false;
	protected static boolean attachronfs = false;
	protected static boolean detach = false;
	protected static boolean stopVM = false;
	protected static boolean restartVM = false;
	protected static boolean createSnapshotForAttach = false;

	protected static boolean consolidate = false;
	protected static boolean add_nfs_store = false;
	protected static boolean remove_nfs_store = false;
	protected static boolean relocateVM = false;
	protected static boolean removeSnapshotForAttach = false;
	protected static boolean deleteSnapshots = false;
	protected static boolean removeOVFFile = true;

	protected static String devicename = null;
	protected static String label = null;
	protected static String sesamServer;
	/**
	 * Set by mode values containing "vmdk" and by the MAIN and IMG prefixes; parseCBT skips CBT
	 * setup when only modeVMConfig is set.
	 */
	protected static boolean rawVMDKMode = false;
	protected static boolean modeVMConfig = false;
	protected static String targetClient = null;
	protected static String targetDirectory = null;
	/**
	 * Set when decryptPassword gets a password without a leading '{'; encryptPassword then hands
	 * its input back unchanged.
	 */
	private static boolean passwordIsAlreadyDecrypted = false;
	/**
	 * The first saveset parsed from an sbc-3008 or sbc-3108 line that names an .ovf file; later
	 * matches are ignored once it is set.
	 */
	protected static String savesetFromSBCOutput = null;
	protected static List<String> _customVMDK;

	/**
	 * Filled while parsing -R and command output, and read by the restore and attach code.
	 */
	protected static Vector<String> vChangeVMDKPosition = new Vector<String>();
	protected static Map<String, String> mChangeDatastoreOfVMDK = new HashMap<String, String>();
	protected static Vector<String> vMetaData = new Vector<String>();
	protected static Vector<String> vXMLData = new Vector<String>();
	protected static Vector<String> vConfigFilesFromDS = new Vector<String>();
	protected static Vector<String> vAttachVMDK = new Vector<String>();

	protected static boolean createSnapshot = false;
	
	private static boolean _removeAllSnapshots = false;
	private static String _snapshotMode;
	protected static boolean _snapDeleteBefore = false;
	protected static boolean _deleteSnapshotAfterBackup = true;
	private static String _snapshotName;
	private static boolean _removeSnapshotAfterError = true;
	private static boolean _removeSnapshotAfterThrowingVMException = false;
	private static boolean removeVm;

	/**
	 * Ordered single-step operations from the action and snapshot parameters; manageAccess may
	 * rewrite the list for a backup before executeOperations runs it front to back.
	 */
	protected static Vector<String> vOperations = new Vector<String>();
	protected static boolean useOriginalDatastoreOfVMDK = false;
	
	/**
	 * Change ID given with -T.
	 */
	protected static String _cbtChangeId;
	/**
	 * -1 means no exit code was taken from a VMException; otherwise it replaces the default
	 * failure exit code 2.
	 */
	private static int _errorCommandExitCode = -1;
	/**
	 * Restore generation mode, changed only by gen=0 or gen=1.
	 */
	protected static String _genMode = "1";	
	
	/**
	 * indicate if a snapshot can be removed
	 */
	private static boolean jkSnapshotCreated = false;

	/**
	 * indicate if jkclosejob is required
	 */
	protected static boolean jkRunOpenJob = false;
	
	/**
	 * Saveset passed to the closejob command if the shutdown hook runs while a job is open.
	 */
	protected static String currentOpenJobSaveset = null;
	
	/**
	 * Exit code handed to closejob from the shutdown hook; closejob sends "0" only for 0 and "X"
	 * for anything else.
	 */
	protected static int lastCommandExitCode = 2;
	
	/**
	 * Registered in initializeSignalHandler and unregistered in terminateProcess before a
	 * deliberate exit.
	 */
	private static ShutdownHookThread shutdownHookThread;

	protected static boolean createNasWithReadOnly = false;
	private static VMBackup vmBackup;
	private static VMRestore vmRestore;
	/**
	 * Age limit in days from snapdelete; when set, the delsnap operation removes snapshots by age
	 * instead of the single temporary snapshot.
	 */
	protected static Integer deleteAllSnapshotsByDays = null;
	protected static String targetDatastoreR2 = null;
	/**
	 * Set when the VM argument came as a URL form; hParameter then also carries urlVMMode=1 for
	 * code that reads the map.
	 */
	protected static boolean urlVMMode = false;
	/**
	 * Set by "-x config"; it also turns off the check for invalid characters in the VM name.
	 */
	protected static boolean excludeConfig = false;
	static boolean noNetworkPort = false;
	
	/**
	 * Runs the full command-line path for a caller inside the same JVM. With executeFromShell
	 * false, a failure is rethrown instead of ending the process, and listing output collected in
	 * sGUIBuffer is returned and the buffer cleared. Only vmName, vmError and the buffer are reset
	 * here; every other static field keeps its value from any earlier run, and executeFromShell
	 * stays false afterwards.
	 */
	public static String vmGuiAccess(String[] args) throws Exception {
		sGUIBuffer = new StringBuilder();
		executeFromShell = false;
		vmError = false;
		vmName = null;
		main(args);
		String retVal = sGUIBuffer.toString();
		sGUIBuffer.setLength(0);
		return retVal;
	}

	/**
	 * Swaps the thread context class loader to this class's loader for the whole run, so lookups
	 * made through the context loader see this component's classes and resources; the finally
	 * block puts the caller's loader back even when mainImpl throws.
	 */
	public static void main(String[] args) throws Exception {
		ClassLoader originalClassLoader = Thread.currentThread().getContextClassLoader();
		try {
			Thread.currentThread().setContextClassLoader(VMAccessImpl.class.getClassLoader());
			mainImpl(args);
		} finally {
			Thread.currentThread().setContextClassLoader(originalClassLoader);
		}
	}
	
	/**
	 * Order matters: logging is reconfigured from the classpath resource before
	 * SBCLogger.getInstance, checkJavaVersion uses that logger, and the shutdown hook is installed
	 * before any server work starts. A JoranException is only printed, and the run goes on with
	 * the context that reset left behind.
	 */
	private static void mainImpl(String[] args) throws Exception {
		LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();
		 try {
	          JoranConfigurator configurator = new JoranConfigurator();
	          configurator.setContext(context);
	          // Call context.reset() to clear any previous configuration, e.g. default 
	          // configuration. For multi-step configuration, omit calling context.reset().
	          context.reset();
	          configurator.doConfigure(context.getClass().getResourceAsStream("/logback-vadp.xml"));
       } catch (JoranException je) {
    	   je.printStackTrace();
       }
		// Every later helper logs through this shared instance, so nothing may log before this
		// assignment.
		sbcLogger = SBCLogger.getInstance();
		
		checkJavaVersion();

		initializeSignalHandler();

		manageAccess(args);
	}

	/**
	 * Logs the runtime properties and then tests the JVM name from PropertyStrings.getVm. A blank
	 * name only logs a note and the run continues; a non-blank name without "64" ends the process
	 * with code 127 via System.exit, before the shutdown hook is installed.
	 */
	private static void checkJavaVersion() throws VMException {
		String java_version = null;
		VMUtilities.logAsHeadLine("JAVA information:");
		sbcLogger.info("java.version " + System.getProperty("java.version"));
		sbcLogger.info("java.runtime " +  PropertyStrings.getRuntime());
		sbcLogger.info("java.vm      " +  PropertyStrings.getVm());
		sbcLogger.info("java.vendor  " +  PropertyStrings.getVendor());
		sbcLogger.info("java.os      " +  PropertyStrings.getOs());
		VMUtilities.logAsHeadLine("");
		java_version = PropertyStrings.getVm();
		
		// A name such as "... 64-Bit Server VM" passes because it contains "64".
		if(StringUtils.isBlank(java_version)) {
			sbcLogger.info("Check java version failed, java version with 'x64' architecture required.");
		} else if (!java_version.contains("64")) {
			sbcLogger.error("java version is not compatible");
			sbcLogger.error("java version with 'x64' architecture required.");
			sbcLogger.error("Please update java and restart the VM operation");
			System.exit(127);	
		}
	}

	/**
	 * Central driver, synchronized on the class so two runs in one JVM cannot interleave their
	 * static state. It redirects System.out, parses arguments, sets flags, decrypts the password,
	 * builds VMConfig and dispatches to exactly one branch; the catch turns each fault type into
	 * log lines, the finally logs out and may remove the temporary snapshot, and the tail sets the
	 * exit code or rethrows.
	 */
	private static synchronized void manageAccess(String[] args)
			throws UnsupportedEncodingException, InvalidLogin, Exception {

		// Collects bytes into a line and logs each non-empty line at CR or LF. Each byte is cast
		// straight to a char, and a CR LF pair logs once because the buffer is empty at the second
		// terminator. Text after the last terminator stays in the buffer and is never logged.
		OutputStream out = new OutputStream() {
			StringBuilder sBuf = new StringBuilder();
			@Override
			public void write(int b) throws IOException {
				char c = (char) b;
				if(c != '\n' && c != '\r') {
					sBuf.append(c);
				} else {
					String log = sBuf.toString();
					if(log != null && log.length() > 0){
						sbcLogger.infoL(log, "3980");
					}
					sBuf = new StringBuilder();
				}
			}
		};
		// Cleared so a repeated call starts without a VM or connection string; setVMName only
		// assigns while vmName is null.
		vmName = null;
		connect = null;

		// Redirect happens before printInvokeLine, so from here until the end of the method
		// anything written to System.out goes into the log.
		log4j = new PrintStream(out, false, "CP850");
		sysout = System.out;
		syserr = System.err;
		System.setOut(log4j);
		printInvokeLine(args);
		
		_args = args;
		Exception opFailedException = null;
		boolean showStepsForEnableCTFManually = false;
		try {
			// The trust manager must be in place before parseParameter fetches the SSL thumbprint
			// and before any server connection.
			SSLUtils.initTrustManager();
			parseType(args);
			// The trimmed array replaces _args, so later users of _args see only the arguments
			// kept by cutIncludeVMDK.
			args = cutIncludeVMDK(args);
			_args = args;
			
			// Must follow parsing, because it reads hParameter, and must precede the vijava check
			// below, because it sets _useVIJavaForInteraction.
			setInternalFlags();

			// The older access path returns before password handling; the finally block still runs
			// and closes server connections.
			if (!_useVIJavaForInteraction && (backup || restore)) {
				sbcLogger.info("Use old vsphere access");
				VMOldAccess.main(args);
				return;
			}

			// Missing credentials end the run here with a VMException, before any decryption or
			// connection attempt.
			String password = hParameter.get("password");
			String username = hParameter.get("username");
			checkRequiredData(password, username);
			
			// The first character of the key is 'b' for backup, -A actions, snapshot and test runs
			// and 'r' for restore, followed by the saveset; listing and host shutdown use the
			// password as given.
			if (backup || operationAction) {
				char action = 'b';
				password = decryptPassword(action, savesetValue, password);
				hParameter.put("password", password);
			} else if(restore) {
				char action = 'r';
				password = decryptPassword(action, savesetValue, password);
				hParameter.put("password", password);
			} else if(createSingleSnapshot || removeSingleSnapshot || listSnapshots || testMode){
				char action = 'b';
				password = decryptPassword(action, savesetValue, password);
				hParameter.put("password", password);
			}
			
			// Operations that only change snapshots, CBT, datastores or power state, and attach or
			// detach recover modes, work without a data mover; every other backup or restore needs
			// dm set.
			boolean dataMoverIsMandantory = true;
			if(vOperations.contains("cbt0") || vOperations.contains("cbt1") || vOperations.contains("resetcbt") ||
					vOperations.contains("softresetcbt") || vOperations.contains("createnasdatastore") ||
					vOperations.contains("stop") || vOperations.contains("restart") || vOperations.contains("delsnap") ||
					(recoverMode != null && (recoverMode.equals("attach")|| recoverMode.equals("detach")))) {
				dataMoverIsMandantory = false;
			}
			if (dataMoverIsMandantory && (backup || restore) && (_dataMover == null || _dataMover.length() == 0)) {
				throw new VMException(
						"Parameter 'datamover' (-a dm=<datamover>) is required for action backup,restore VM");
			}

			// VMConfig receives the parameter map and the snapshot name; the include and exclude
			// lists it reports overwrite those that setInternalFlags stored.
			vmConfig = new VMConfig(hParameter, _vmdkManager, createSnapshotName());
			
			String exclude = vmConfig.getExcludePathes();
			if(StringUtils.isNotEmpty(exclude)) {
				hParameter.put("exclude_vmdk", exclude);
			}
			String include = vmConfig.getIncludePathes();
			if(StringUtils.isNotEmpty(include)) {
				hParameter.put("include_vmdk", include);
			}
			
			// parseLastParameter stored the placeholder vm=moref for "MoRef=" arguments; here the
			// real name resolved by VMConfig replaces it. The local vmName hides the static field
			// of the same name.
			String moref = hParameter.get("moref");
			if(moref != null) {
				String vmName = vmConfig.getVmName();
				sbcLogger.info("Retrieve VM name '" + vmName + "'  with VM moref=" + moref);
				hParameter.put("vm", vmName);
			}

			// From the shell a missing -a ends the process with code 2; from vmGuiAccess the run
			// continues after the log line.
			if (connect == null) {
				String msg = String.format(SBCStrings.getString("1904"), "a", "Authentification to vmServer");
				sbcLogger.errorL(msg, "1904");
				if (executeFromShell) {
					terminateProcess(2);
				}
			}
			
			// For a backup the parsed operation list is widened to a full sequence. With two
			// entries "backup" is inserted in the middle, so ["create","delete"] becomes
			// ["create","backup","delete"].
			if(vOperations.size() > 0){
				if(backup) {
					if(vOperations.size() == 2) {
						vOperations.add(1 , "backup");
					} else if(vOperations.size() == 1 && vOperations.get(0).startsWith("node")){
						vOperations.clear();
						vOperations.add("create");
						vOperations.add("backup");
					} else if(vOperations.size() == 1 && vOperations.get(0).startsWith("nocr")) {
						vOperations.clear();
						vOperations.add("backup");
					} else if(vOperations.size() == 1 && vOperations.get(0).startsWith("remove")) {
						// keep the single remove operation
					} else if(vOperations.size() == 1 && vOperations.get(0).startsWith("dele")) {
						// A lone delete becomes create, backup, then delete.
						vOperations.clear();
						vOperations.add("create");
						vOperations.add("backup");
						vOperations.add("dele");
					} else if(vOperations.size() == 1 && vOperations.get(0).startsWith("alld")) {
						// The existing "alldelete" entry stays first, giving
						// ["alldelete","create","backup","alld"]: all temporary snapshots are
						// removed, one is created, the backup runs and all are removed again.
						vOperations.add("create");
						vOperations.add("backup");
						vOperations.add("alld");
					} else if (vOperations.size() == 3 && 
							vOperations.get(0).toLowerCase().matches("start|stop|susp.*") && 
							vOperations.get(2).toLowerCase().matches("start|stop|susp.*") &&
							vOperations.get(1).startsWith("_")) {
						// Reached for "start..stop": parseActionParameter turned it into
						// ["start","_","stop"], which becomes
						// ["start","snap","backup","dele","stop"].
						String pre = vOperations.get(0);
						String post = vOperations.get(2);
						vOperations.clear();
						vOperations.add(pre);
						vOperations.add("snap");
						vOperations.add("backup");
						vOperations.add("dele");
						vOperations.add(post);
					} else if(vOperations.size() == 1 && (vOperations.get(0).startsWith("nobe") || vOperations.get(0).startsWith("bevo"))) {
						// executeOperations treats both the inserted "nobe" and a "bevo" entry as
						// steps that do nothing.
						vOperations.add(0, "nobe");
					}
				}
				// With attach or detach, the recover value defines the steps, split on '.', so
				// recover "attach-ro.start" gives ["attach-ro","start"].
				if ((vOperations.contains("attach") || vOperations.contains("detach")) && hParameter.get("recover") != null) {
					String recover = hParameter.get("recover");
					String []  elements = recover.split("\\."); 
					vOperations.clear();
					vOperations.addAll(Arrays.asList(elements));
				}
				executeOperations(vOperations);
			} else if (createSingleSnapshot && !backup) {
				// create single snapshot for given VM only
				String[] params = createSnapShotParameter2(null, null);
				// printArgs masks the password at index 2 of the list before logging it.
				printArgs(params);
				createSnapshot();
				// The temporary folder is kept after a standalone snapshot action.
				_deleteTmpFolder = false;
			} else if ((removeSingleSnapshot || _removeAllSnapshots) && !backup) {
				sbcLogger.infoL(SBCStrings.getString("3906"), "3906");
				
				// A value such as "delete:mysnap" names the snapshot after the first colon;
				// without a colon null is passed and removeSnapShotParameterVI falls back to
				// createSnapshotName.
				String snapshot = hParameter.get("snapshot");
				if(snapshot.contains(":")) {
					snapshot = snapshot.substring(snapshot.indexOf(":") + 1, snapshot.length());
				} else {
					snapshot = null;
				}
				String[] params = removeSnapShotParameterVI(snapshot);
				printArgs(params);
				vmSnapshotNew = new VMSnapshot(params, hParameter);
				// Cleared before removal so neither the shutdown hook nor the finally block tries
				// to remove the same snapshot again.
				jkSnapshotCreated = false;
				vmSnapshotNew.removeSnapshot(_removeAllSnapshots, false);
				_deleteTmpFolder = false;
			} else if (listSnapshots) {
				vmSnapshotNew = new VMSnapshot(hParameter);
				vmSnapshotNew.listSnapshot();
			} else if (backup) {
				getVMBackup().backupVM();
			} else if (restore) {
				// A restore whose VM argument carried the VSPHERE_FILE: prefix attaches disks
				// instead of restoring the whole VM.
				if(currentVSphereMode == VSPHERE_MODE.VSPHERE_FILE) {
					getVMRestore().attachVMDK();
				} else {
					getVMRestore().restoreVM();
				}
			} else if (listvm) {
				// createParameterForListVM2 builds a fresh url, user, password list on each call,
				// so the logged list and the one handed to PrintInventory hold the same values.
				printArgs(createParameterForListVM2());
				_printInventory = new PrintInventory(createParameterForListVM2());
				// Listing mode is the VM argument stored by parseParameter for -D.
				String listMode = hParameter.get("listmode");
				if (sGUIBuffer != null) {
					sGUIBuffer.append(_printInventory.printVMData(listMode, executeFromShell));
				} else {
					_printInventory.printVMData(listMode, executeFromShell);
				}
				// Connections are closed before a shell run exits, since terminateProcess does not
				// return.
				VMController.closeAllServerConnections();
				if (executeFromShell) {
					terminateProcess(0);
				}
			} else if (shutdownServer) {
				// Host shutdown: connects with the given credentials, takes the first HostSystem
				// that the inventory search returns, asks every powered-on guest to shut down,
				// then forces the host shutdown and waits for its task before logging out.
				String url = hParameter.get("url");
				String ignoreCertParam = hParameter.get("ignorecert");
				// Only 1, true, on or isSet turn certificate checking off; a bare ignorecert is
				// stored as isSet by parseSubParameter.
				boolean ignoreCert = ignoreCertParam != null && ignoreCertParam.toLowerCase().matches("1|true|on|isset");
				ServiceInstance si = new ServiceInstance(new URL(url), username, password, ignoreCert);

				new InventoryNavigator(si.getRootFolder());
				HostSystem host = (HostSystem) new InventoryNavigator(si.getRootFolder()).searchManagedEntities("HostSystem")[0];

				VirtualMachine vms[] = host.getVms();

				for (final VirtualMachine vm : vms) {
					VirtualMachineRuntimeInfo vmrtinfo = vm.getRuntime();
					VirtualMachinePowerState vmps = vmrtinfo.getPowerState();

					// isVMRunning returns null for suspended VMs; Boolean.TRUE.equals treats that
					// like false, so only powered-on guests get a shutdown request.
					if (vmps != null && Boolean.TRUE.equals(isVMRunning(vmps))) {
						vm.shutdownGuest();
					}
				}
				Task task = host.shutdownHost_Task(true);
				task.waitForMe();

				si.getServerConnection().logout();
				if (executeFromShell) {
					terminateProcess(0);
				}
			} else if (testMode) {
				// test modus of last VM function
				testNewVMFuntion();
			} 
		} catch (Exception e1) {
			// A ConnectionException is unwrapped to its first parameter so the fault-specific
			// branches below see the underlying fault.
			Exception e2 = e1;
			opFailedException = e1;
			if(e2 instanceof ConnectionException && ((ConnectionException)e2).getParameter().length > 0) {
				e2 =  (Exception)((ConnectionException)e2).getParameter()[0];
			}
			
			// From vmGuiAccess, login and system errors are rethrown as a new InvalidLogin; the
			// throw leaves before vmError is set, so after the finally block nothing past the
			// catch runs.
			if (e2 instanceof InvalidLogin && !executeFromShell) {
				throw new InvalidLogin();
			} else if (e2 instanceof SystemError && !executeFromShell) {
				throw new InvalidLogin();
			} else if (e2 instanceof InvalidArgument) {
				String msg = String.format("VM Exception: [%s] caused by invalid property=%s", e2.toString(),
						((InvalidArgument) e2).getInvalidProperty());
				sbcLogger.error(msg);
			} else if (e2 instanceof InvalidLogin || e2 instanceof SystemError) {
				logFaultMessages(e2);
			} else if (e2 instanceof InvalidDeviceSpec) {
				String property = ((InvalidDeviceSpec) e2).getProperty();
				String msg = "Exception=InvalidDeviceSpec";
				if (property != null) {
					msg += ",property=" + property;
				}
				sbcLogger.errorL(String.format(SBCStrings.getString("1901"), msg), "1901");
			} else if (e2 instanceof FileFault) {
				FileFault e = (FileFault) e2;
				logFaultMessages(e);
				if (e instanceof NoDiskSpace) {
					String msg = "Insufficient disk space at datastore '" + ((NoDiskSpace) e).getDatastore()
							+ "' (Exception=NoDiskSpace)";
					sbcLogger.error(msg);
				} else {
					String msg = "Exception=FileFault," + "dynamictype=" + e.getDynamicType() + ",file=" + e.getFile();
					// flag for terminal output
					showStepsForEnableCTFManually = true;
					sbcLogger.errorL(String.format(SBCStrings.getString("1901"), msg), "1901");
				}
			} else if (e2 instanceof GenericVmConfigFault) {
				logFaultMessages(e2);
			} else if (e2 instanceof DuplicateName) {
				logFaultMessages(e2);
			} else if (e2 instanceof MemorySnapshotOnIndependentDisk) {
				logFaultMessages(e2);
				// Adds a hint when the VM is suspended and has independent disks, the state in
				// which a memory snapshot cannot be taken.
				if (vmConfig.isVMSuspend() && vmConfig.isVMContainIndependentVMDK()) {
					sbcLogger.error("VM state is 'suspended' and has independent disks, no snapshot creation possible");
					sbcLogger.error("VM state must be set to 'offline' and backup restarted");
				}
			} else if (e2 instanceof PlatformConfigFault) {
				logFaultMessages(e2);
			} else if (e2 instanceof TooManySnapshotLevels) {
				sbcLogger.error("Create snapshot failed, number of levels in the snapshot"
						+ " tree exceeds the supported maximum.");
			} else if (e2 instanceof SnapshotIncompatibleDeviceInVm) {
				SnapshotIncompatibleDeviceInVm sidiv = (SnapshotIncompatibleDeviceInVm) e2;
				String error = sidiv.getFault().getLocalizedMessage();
				error.substring(error.indexOf("'"), error.indexOf("'", 2));
				sbcLogger.error("Create snapshot failed, SCSI controller found, which is engaged in bus-sharing");
			} else if (e2 instanceof RemoteException) {
				String msg = e2.getMessage();
				if (msg != null) {
					if (msg.contains("java.net.ConnectException:") || msg.contains("javax.net.ssl.SSLException")) {
						sbcLogger.error("Connection to vSphere server failed, vSphere service is not running");
					} else if (msg.contains("java.net.UnknownHostException:")) {
						sbcLogger.error("Connection to vSphere server failed, server is unknown");
					} else {
						sbcLogger.error(msg);
					}
					if(e2.getCause() != null) {
						sbcLogger.error("Cause: " + (e2.getCause().getMessage() == null ? e2.getCause().getClass().getSimpleName() : e2.getCause().getMessage()));
					}
				} else {
					logFaultMessages(e2);
				}
			} else if (e2 instanceof MethodFault) {
				logFaultMessages(e2);
			} else if (e2 instanceof NoPermission) {
				String username = hParameter.get("username");
				String url = hParameter.get("url");
				sbcLogger.error("User '" + username + "' is not granted to connect to url '" + url + "'");
			} else if (e2 instanceof HostNotConnected) {
				String url = hParameter.get("url");
				sbcLogger.error("Connection to vSphere service instance '" + url + " interrupted");
			} else if (e2 instanceof NoRouteToHostException || e2 instanceof VMException && e2.getCause() instanceof NoRouteToHostException) {
				sbcLogger.error("Connection to server '" + getServer() + " failed. (NoRouteToHostException)");
			} else if (e2 instanceof VMException) {
				VMException vme = (VMException) e2;
				// A VMException carrying an exit code sets the code that a shell run exits with
				// below.
				if(vme.getExitCode() != null) {
					_errorCommandExitCode = vme.getExitCode();
				}
				if(vme.getMessage() != null && vme.getMessage().startsWith("Calculate VMDK change blocks of VM failed")) {
					sbcLogger.error(e2.getMessage());
					sbcLogger.error("At least one snapshot exists before CBT was enabled, which is not possible");
				} else if(vme.getMessage() != null){
					sbcLogger.errorL(String.format(SBCStrings.getString("1901"), vme.getMessage()), "1901");
					if(vme.getMessage().toLowerCase().contains("nullpointerexception")) {
						e2.printStackTrace();
					}
				} else {
					sbcLogger.errorL(String.format(SBCStrings.getString("1901"), "VM Operation failed"), "1901");
				}
				if(vme.getDetailMessage() != null) {
					String error =  vme.getDetailMessage();
					sbcLogger.error(error);
				}
				// The exception decides whether the finally block removes the temporary snapshot
				// even when no backup snapshot flag asks for it.
				_removeSnapshotAfterThrowingVMException = vme.isRemoveSnapshot();
			} else {
				// Unknown failures report their message, or the simple class name when the message
				// is null or empty, and print the stack trace.
				_errorMessage = e2.getMessage();
				if(_errorMessage == null || _errorMessage.length()  == 0) {
					_errorMessage = e2.getClass().getSimpleName();
				}
				if(_errorMessage != null) {
					sbcLogger.errorL(String.format(SBCStrings.getString("1901"), _errorMessage), "1901");
				}
				e2.printStackTrace();
			}
			vmError = true;
		} finally {
			// Runs on every path, including the early return to VMOldAccess and a rethrow: log out
			// of VMConfig, close all server connections, and remove the temporary snapshot when
			// needed.
			if(vmConfig != null) {
				vmConfig.logOut();
			}
			VMController.closeAllServerConnections();

			// Removal happens for a backup snapshot that should be deleted when no operation list
			// was run, or when a VMException asked for it, and in both cases only while
			// jkSnapshotCreated is still true.
			if ((createSnapshotForBackup && _deleteSnapshotAfterBackup && _removeSnapshotAfterError && vOperations.size() == 0)
					|| _removeSnapshotAfterThrowingVMException) {
				try {
					if(jkSnapshotCreated) {
						removesnapshot(_snapshotName);
					}
				} catch (VMException e2) {
					sbcLogger.errorL(String.format(SBCStrings.getString("1901"), _errorMessage), "1901");
				}
			}
		}

		// Outcome: a failure rethrows to a GUI caller or exits with the stored code or 2; a
		// warning logs and exits with 1; success logs and exits with 0. terminateProcess also
		// turns 0 into 1 when the warning flag is set.
		if (vmError) {
			sbcLogger.error("Operation failed");
			if(!executeFromShell) {
				sbcLogger.errorL(String.format(SBCStrings.getString("1901"), opFailedException.getMessage()), "1901");
				throw opFailedException;
			} else {
				if(_errorCommandExitCode != -1) {
					terminateProcess(_errorCommandExitCode);
				} else {
					terminateProcess(2);
				}
			}
		} else if (_warningLogFlagSet) {
			String msg = SBCStrings.getString("2032");
			sbcLogger.infoL(msg, "2032");

			if (executeFromShell) {
				VMController.closeAllServerConnections();	
				terminateProcess(1);
			}
		} else {
			String msg = SBCStrings.getString("3007");
			sbcLogger.infoL(msg, "3007");

			if (executeFromShell) {
				VMController.closeAllServerConnections();

				terminateProcess(0);
			}
		}
		if(showStepsForEnableCTFManually) {
			logStepsForEnableCRFManually();
		}
		// Puts the saved standard output back for the caller; reached only when nothing above has
		// exited or thrown.
		System.setOut(sysout);
	}
	
	private static String[] cutIncludeVMDK(String[] args) {
		List<String> retVal = new ArrayList<String>();
		if(backup || restore) {
			for(String s : args) {
				retVal.add(s);
				if(s != null && s.startsWith("VSPHERE")) {
					break;
				}
			}
		}
		return retVal.toArray(new String[retVal.size()]);
	}

	private static void removeRootVMConfigDirectories(File file2) throws Exception {
		sbcLogger.infoL(String.format(SBCStrings.getString("3908"), file.getAbsolutePath()), "3908");
		boolean retVal = deleteDirectory(file);
		if (retVal) {
			File parent = file2.getParentFile();
			if (parent.list().length == 0) {
				deleteDirectory(parent);
			}
		}
		if(vSubSavesets != null && vSubSavesets.size() > 0){
			File rootPath = file.getParentFile();
			for(String s : vSubSavesets) {
				File fPath = new File(rootPath, s);
				if(fPath.exists()) {
					sbcLogger.infoL(String.format(SBCStrings.getString("3908"), fPath), "3908");
					deleteDirectory(fPath);
				}
			}
		}
		VMUtilities.logAsHeadLine("Delete VM config directory completed successfully");
	}

	private static void removeRootVMConfigDirectoriesFromDatastore(File file) throws Exception {
		String dataMover = hParameter.get("dm");
		VMUtilities.logAsHeadLine("Delete VM config directory from datamover");
		String vm = null;
		String saveset = null;
		String path = file.toString();
		path = path.substring(path.indexOf("_vadp_") + 7);
		String localClient = InetAddress.getLocalHost().getHostName();
		String[]data = path.split("[/\\\\]");
		vm = data[0]; saveset = data[1];
		boolean localhostAndDatamoverDiffers = !localClient.equals(dataMover);
		if (dataMover != null && !dataMover.isEmpty() && localhostAndDatamoverDiffers) {
			runRemoveConfigFilesCommand(dataMover, vm, saveset);
		}
		
		if(vSubSavesets != null && vSubSavesets.size() > 0){
			file.getParentFile();
			for(String subSaveset : vSubSavesets) {
				if (dataMover != null && !dataMover.isEmpty() && localhostAndDatamoverDiffers) {
					runRemoveConfigFilesCommand(dataMover, vm, subSaveset);
				}
			}
		}
		VMUtilities.logAsHeadLine("Delete VM config directory from datamover completed successfully");
	}

	/**
	 * Runs sm_client on the data mover through sm_rexec to remove the stored config directory
	 * _vadp_/<vm>/<saveset>; exit code 1 is accepted as a warning by runCommand.
	 */
	private static void runRemoveConfigFilesCommand(String dataMover, String vm, String saveset) throws Exception {
		List<String> vArgs = new Vector<String>();
		vArgs.add("sm_rexec");
		vArgs.add(dataMover);
		vArgs.add("sm_client");
		vArgs.add("-r");
		vArgs.add("-i");
		vArgs.add("remove");
		vArgs.add("-f");
		vArgs.add("usefile");
		vArgs.add("-m");
		vArgs.add("D");
		vArgs.add("-n");
		vArgs.add("gv_rw_tmp:_vadp_/" + vm + "/" + saveset);
		runCommand(vArgs, true);
	}

	/**
	 * For a MethodFault the first localized message is logged with the fault's class name and each
	 * further one with "> "; a fault without messages logs only its class name. Other exceptions
	 * just print their stack trace.
	 */
	protected static void logFaultMessages(Exception e) {
		if (e instanceof MethodFault) {
			MethodFault e2 = (MethodFault) e;
			LocalizableMessage[] errors = e2.getFaultMessage();
			if (errors != null && errors.length > 0) {
				for (int i = 0; i < errors.length; i++) {
					String message = errors[i].getMessage();
					if (i == 0) {
						sbcLogger.error("Exception: [" + e.getClass().getSimpleName() + "] " + message);
					} else {
						sbcLogger.error("> " + message);
					}
				}
			} else {
				sbcLogger.error("Exception: [" + e.getClass().getSimpleName() + "]");
			}
		} else {
			e.printStackTrace();
		}
	}

	/**
	 * The hook runs when the JVM shuts down for a reason other than terminateProcess, which
	 * unregisters it before calling System.exit.
	 */
	private static void initializeSignalHandler() {
		sbcLogger.info("Initialize shutdown hook thread");
		shutdownHookThread = new ShutdownHookThread();
		Runtime.getRuntime().addShutdownHook(shutdownHookThread);
		sbcLogger.info("Initialize shutdown hook thread completed successfully");
	}

	/**
	 * Logged only when the FileFault branch set showStepsForEnableCTFManually.
	 */
	private static void logStepsForEnableCRFManually() {
		sbcLogger.info("Calculate change blocks failed");
		sbcLogger.info("Try to enable CBT manually");
		sbcLogger.info("Steps for reset CBT");
		sbcLogger.info("1.) Power off the VM");
		sbcLogger.info("2.) Disable CBT of VM (GUI taskdialog (task of VM) offers CBT on/off switch)");
		sbcLogger.info("3.) Check if any -CTK.VMDK files exists at datastore source folder");
		sbcLogger.info("4.) Enable CBT");
		sbcLogger.info("5.) Power on the VM");
		sbcLogger.info("6.) Power off the VM again.  This step is needed to update the CTK table.");
		sbcLogger.info("7.) Power on the VM");
		sbcLogger.info("8.) Rerun backup");
	}

	/**
	 * Builds one message naming what is missing, with empty strings counted as missing, and throws
	 * it as a VMException.
	 */
	private static void checkRequiredData(String password, String username) throws VMException {
		StringBuilder sb = new StringBuilder();
		if ((password == null || password.isEmpty()) && (username == null || username.isEmpty())) {
			sb.append("user and password not set");
		} else {
			if (password == null || password.isEmpty()) {
				sb.append("password not set");
			} else if (username == null || username.isEmpty()) {
				sb.append("user not set");
			}
		}
		if (!sb.toString().isEmpty()) {
			sb.insert(0, "Connect to serviceinstance failed: ");
			throw new VMException(sb.toString());
		}
	}

	private static void testNewVMFuntion() throws Exception {

	}

	/**
	 * Items matching "pass...=" or "esxp...=" have their value masked, e.g. "-a server=x,password=y" logs
	 * "server=x,password=********". Commas are kept because the tokenizer returns them.
	 */
	private static void printInvokeLine(String[] args) {
		StringBuilder sb = new StringBuilder();
		sb.append("VMAccess started with parameter: ");
		for (String str : args) {
			if (str.matches("(?i).*(pass|esxp).*=.*")) {
				sb.append(" ");
				StringTokenizer st = new StringTokenizer(str, ",", true);
				while (st.hasMoreTokens()) {
					String elem = st.nextToken();
					if (elem.matches("(?i)(pass|esxp).*=.*")) {
						String parameter, password;
						parameter = elem.substring(0, elem.indexOf("="));
						password = elem.substring(elem.indexOf("=") + 1);
						password = "********";
						sb.append(parameter);
						sb.append("=");
						sb.append(password);
					} else {
						sb.append(elem);
					}
				}
			} else {
				sb.append(" " + str);
			}
		}
		sbcLogger.infoL(sb.toString(), "3980");
	}

	/**
	 * A new importer is built for each call and kept in vmOVFImporter, which startVM and stopVM
	 * use when vmRestoreVI is null.
	 */
	protected static void detachVMDKToVM(Vector<String> vAttachVMDK) throws Exception {
		vmOVFImporter = new ImportLocalOvfVApp(hParameter);
		vmOVFImporter.detachVMDK(vAttachVMDK, attachronfs, false);
	}

	protected static void attachVMDKToVM(Vector<String> vAttachVMDK) throws Exception {
		vmOVFImporter = new ImportLocalOvfVApp(hParameter);
		vmOVFImporter.attachVMDK(vAttachVMDK, attachronfs);
	}

	/**
	 * Builds the text of the VMException that checkIfRecoverFlagIsValid throws for a rejected
	 * recover combination, listing the accepted forms.
	 */
	protected static String recoverModeNotSupported() {
		StringBuilder sb = new StringBuilder();
		sb.append("Invalid Argument concatenation '" + recoverMode + "' for subparameter 'recover' of parameter '-a'\n");
		sb.append("Following recover modes are valid:\n\n");
		sb.append("rest                  Restore config\n");
		sb.append("rest.data             Restore config + restore VMDK data\n");
		sb.append("rest.conf             Restore config + create VM\n");
		sb.append("rest.conf.vmdk        Restore config + create VM + create VMDK\n");
		sb.append("rest.conf.vmdk.data   Restore config + create VM + create VMDK + restore VMDK data\n");
		sb.append("conf                  Create VM\n");
		sb.append("conf.vmdk             Create VM + create VMDK\n");
		sb.append("conf.vmdk.data        Create VM + create VMDK + restore VMDK data\n");
		sb.append("rest.vmdk             Restore config + create VMDK\n");
		sb.append("rest.vmdk.data        Restore config + create VMDK + restore VMDK data\n");
		sb.append("vmdk                  Create VMDK\n");
		sb.append("vmdk.data             Create VMDK + restore VMDK data\n");
		sb.append("rest.addvmdk          Restore config + create additional VMDK\n");
		sb.append("rest.data.addvmdk     Restore config + create additional VMDK + restore VMDK data\n");
		sb.append("addvmdk.data          Create additional VMDK + restore VMDK data\n");
		sb.append("start                 Start VM after succussful restore");
		sb.append("attach                Attach VMDK to VM");
		sb.append("detach                Detach VMDK to VM");

		return sb.toString();
	}

	/**
	 * Needs vmConfig already built by manageAccess.
	 */
	protected static void checkIfVMhasVMDKs() throws Exception {
		int countVMDKs = vmConfig.getCountVMDKs();
		if (countVMDKs == 0) {
			throw new VMException("VM has no VMDKs for replace");
		}
	}

	/**
	 * A VMConfig that cannot find the VM returns null, which ends the restore here with a
	 * VMException.
	 */
	protected static void checkIfVMExist() throws VMException {
		if (vmConfig.getVirtualMachine() == null) {
			throw new VMException("Restore VMDK into VM '" + vmName + "' failed, VM does not exist");
		}
	}

	/**
	 * Puts a backslash before every regex metacharacter, so "vm(1).x" becomes "vm\(1\)\.x" and can
	 * be matched literally.
	 */
	public static String escRegEx(String inStr) {
		return inStr.replaceAll("([\\\\*+\\[\\](){}\\$.?\\^|])", "\\\\$1");
	}

	/**
	 * Rewrites the comma list of a -o argument for another saveset. For each "en=" item the
	 * password is decrypted with the current saveset key and encrypted again with the new one;
	 * other items are copied. "en={aes256}XYZ" loses the prefix, becomes "{XYZ}" for decryption,
	 * and the result is stored as "en={aes256}" plus the new value without braces.
	 */
	protected static void updateEncryptionPasswordBySaveset(String saveset, List<String> newCommand, String oArg, boolean backup) {
		final String AES256 = "{aes256}";
		StringTokenizer st = new StringTokenizer(oArg, ",");
		StringBuilder sbArgO = new StringBuilder();
		while(st.hasMoreTokens()) {
			String item = st.nextToken();
			if(item.startsWith("en=")){
				boolean useAES256Encoding = false;
				StringTokenizer stItem = new StringTokenizer(item, "=");
				String pre = stItem.nextToken();
				String past = stItem.nextToken();
				if(past.startsWith(AES256)) {
					// The regex built here is "\{aes256\}", which removes the literal prefix once.
					past = past.replaceFirst("\\" + AES256.substring(0, AES256.length() - 1 ) + "\\}", "");
					useAES256Encoding = true;
				}
				if(!past.startsWith("{")) {
					past = "{" +  past + "}";
				}
				// The key prefix matches the operation: 'b' for backup, 'r' for restore.
				char operation = backup ? 'b' : 'r';
				String decryptedPW = decryptPassword(operation, savesetValue, past);
				// The flag is forced to false around encryptPassword so the password really gets
				// encrypted, then its earlier value is put back.
				boolean plainPassword = passwordIsAlreadyDecrypted;
				passwordIsAlreadyDecrypted = false;
				String encryptedPW = encryptPassword(operation, saveset, decryptedPW);
				passwordIsAlreadyDecrypted = plainPassword;
				if(encryptedPW.matches("\\{.*\\}")){
					encryptedPW = encryptedPW.substring(1, encryptedPW.length() - 1);
				}
				sbcLogger.info("Task is encrypted, decrypt and encrypt password again with saveset '" + saveset + "'");
				String value;
				if(useAES256Encoding){
					value = pre + "=" + AES256 + encryptedPW;
				} else {
					value = pre + "=" + encryptedPW;
				}
				sbArgO.append(value);
			} else {
				sbArgO.append(item);
			}
			if(st.hasMoreTokens()) {
				sbArgO.append(",");
			}
		}
		// The rebuilt list goes into the new command as one "-o" argument, with a comma after each
		// item except the last.
		newCommand.add("-o");
		newCommand.add(sbArgO.toString());
		
	}

	/**
	 * Default VM start operation
	 * 
	 * @throws Exception
	 */
	protected static void startVM() throws Exception {
		// Uses the restore helper when one exists, otherwise the OVF importer; one of them must
		// have been created earlier in the run.
		VMUtilities.logAsHeadLine("Start VM");
		if (vmRestoreVI != null) {
			vmRestoreVI.startVM();
		} else {
			vmOVFImporter.startVM();
		}
		VMUtilities.logAsHeadLine("Start VM finished");
	}
	
	/**
	 * Stop VM
	 * 
	 * @throws Exception
	 */
	protected static void stopVM() throws Exception {
		if (vmRestoreVI != null) {
			vmRestoreVI.stopVM();
		} else {
			vmOVFImporter.stopVM();
		}
	}

	/**
	 * Create snapshot with vijava
	 * 
	 * @throws Exception
	 */
	protected static void createSnapshot() throws Exception {
		// Creates the temporary snapshot with the name from hParameter. memory and quiesce are
		// optional: without both the library default is used; otherwise memory is on only for yes,
		// 1 or true and quiesce is off only for no, 0 or false, so memory=1 alone gives (true,
		// true). The server type read afterwards feeds isVCenter.
		VMUtilities.logAsHeadLine("Create snapshot");
		sbcLogger.infoL(SBCStrings.getString("3900"), "3900");
		String[] createSnapshotParameter = createSnapShotParameter2(null, null);
		// setInternalFlags normally stores the name first; this covers runs where it did not, and
		// refuses a blank name.
		if(hParameter.get("snapshot_name") == null) {
			String snapshotName = VMAccessImpl.createSnapshotName();
			if(StringUtils.isBlank(snapshotName)) {
				throw new VMException("Create snapshot failed, snapshot name is not set");
			} else {
				hParameter.put("snapshot_name", snapshotName);
			}
		}
		vmSnapshotNew = new VMSnapshot(createSnapshotParameter, hParameter);
		String memory = hParameter.get("memory");
		String quiesce = hParameter.get("quiesce");
		// Set before creation, so the shutdown hook and the finally block in manageAccess also
		// attempt removal when creation fails part way.
		jkSnapshotCreated = true;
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
	}
	
	/**
	 * Create a snapshot
	 * 
	 * @throws Exception
	 */
	@Deprecated
	protected static void createSnapshot(String name, String description) throws Exception {
		// Variant with an explicit name and description in the parameter list; it skips the
		// snapshot_name check of the main createSnapshot.
		sbcLogger.infoL(SBCStrings.getString("3900"), "3900");
		String[] createSnapshotParameter = createSnapShotParameter2(name, description);
		vmSnapshotNew = new VMSnapshot(createSnapshotParameter, hParameter);
		String memory = hParameter.get("memory");
		String quiesce = hParameter.get("quiesce");
		jkSnapshotCreated = true;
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
	}

	/**
	 * parameter reformat
	 * 
	 * @param conn
	 *            Connection string from sbc vsphere modul
	 * @return formatted string
	 */
	protected static String reformatConnection(String conn) {
		// Renames username and password to user and passwd and url to vcenter. For backup, server
		// becomes vcenter, and vcenter entries are dropped when the server is not a vCenter. For
		// restore, vmx is dropped and, when vcenter is given, server is dropped and vcenter
		// renamed to server. Last, the dm, esxp, esxu, vm and vmdk entries go. Backup on a
		// vCenter: "server=h,username=u,password=p,dm=d" becomes "vcenter=h,user=u,passwd=p".
		String str = conn;
		str = str.replaceAll("username=", "user=");
		str = str.replaceAll("password=", "passwd=");
		String server = hParameter.get("url");
		server = server.substring(8, server.length() - 4);
		str = str.replaceAll("url=", "vcenter=");
		if(backup) {
			str = str.replaceAll("server=", "vcenter=");
			if(!isVCenter()) {
				// replace if server is esx
				str = str.replaceAll("[,]?vcenter=[^,]*", "");
				str = str.replaceAll("vcenter=[^,]*", "");
				if(str.startsWith(",")) {
					str = str.substring(1);
				}
			}
		} else if(restore) {
			str = str.replaceAll("[,]?vmx=[^,]*", "");
			if(conn.contains("vcenter=")) {
				if(conn.contains("server=")) {
					str = str.replaceAll("[,]?server=[^,]*", "");
				}
				str = str.replaceAll("vcenter=", "server=");
			}
		}
		
		// Each pattern also eats the comma before the entry; the check below removes a comma left
		// at the front when the first entry was dropped.
		str = str.replaceAll("[,]?dm=[^,]*", "");
		str = str.replaceAll("[,]?esxp=[^,]*", "");
		str = str.replaceAll("[,]?esxu=[^,]*", "");
		str = str.replaceAll("[,]?vm=[^,]*", "");
		str = str.replaceAll("[,]?vmdk=[^,]*", "");
		if(str.startsWith(",")) {
			str = str.substring(1);
		}
		
		return str;
	}

	/**
	 * remove a snapshot
	 * 
	 * @throws Exception
	 */
	static void removesnapshot(String snapshotname) throws Exception {
		// Logs the given name and the list built for it, while the VMSnapshot is built from the
		// list for the name from createSnapshotName. The flag is cleared before removal, and
		// _removeAllSnapshots chooses between all temporary snapshots and one.
		sbcLogger.info("Deleting backup snapshot '" + snapshotname + "'.");
		removeSnapShotParameterVI(snapshotname);
		printArgs(removeSnapShotParameterVI(snapshotname));
		vmSnapshotNew = new VMSnapshot(removeSnapShotParameterVI(null), hParameter);
		jkSnapshotCreated = false;
		vmSnapshotNew.removeSnapshot(_removeAllSnapshots, false);
	}
	
	protected static void removesnapshot() throws Exception {
		// Same removal for the default temporary snapshot name; the shutdown hook and both CBT
		// resets use it.
		String snapshotname = createSnapshotName();
		sbcLogger.info("Remove snapshot");
		removeSnapShotParameterVI(snapshotname);
		printArgs(removeSnapShotParameterVI(snapshotname));
		vmSnapshotNew = new VMSnapshot(removeSnapShotParameterVI(null), hParameter);
		jkSnapshotCreated = false;
		vmSnapshotNew.removeSnapshot(_removeAllSnapshots, false);
	}

	/**
	 * Set some private flags by sbc commandline parameter
	 * 
	 * @throws Exception
	 */
	private static void setInternalFlags() throws Exception {
		String sbc = hParameter.get("sbc");
		String deldir = hParameter.get("deldir");
		String snapshot = hParameter.get("snapshot");
		String recover = hParameter.get("recover");
		String mode = hParameter.get("mode");
		String dataMover = hParameter.get("dm");
		String esxu = hParameter.get("esxu");
		String url = hParameter.get("url");
		String vcenter = hParameter.get("vcenter");
		String server = hParameter.get("server");
		String vmx = hParameter.get("vmx");
		String cbt = hParameter.get("cbt");
		String viJava = hParameter.get("vijava");
		String ovf = hParameter.get("ovf");
		String vm = hParameter.get("vm");
		String vmdkSize = hParameter.get("vmdk_size");
		String start = hParameter.get("start");
		String norestore = hParameter.get("norestore");
		String vmdk = hParameter.get("vmdk");
		String action = hParameter.get("action");
		String network = hParameter.get("network");
		String level = hParameter.get("level");
		String gen = hParameter.get("gen");
		String snapdelete = hParameter.get("snapdelete");
		// Only digits are taken, so snapdelete=5 limits delsnap to snapshots older than five days.
		if(snapdelete != null && snapdelete.matches("[0-9]*")) {
			deleteAllSnapshotsByDays = Integer.parseInt(snapdelete);
		}
		
		if(restore) {
			// An explicit level wins; otherwise the second character of the saveset is used when
			// it is C, F, D or I, and anything else gives "C", so saveset "xD9" gives level "D".
			if(level != null && !level.isEmpty()){
				_level = level;
				hParameter.put("level", _level);
			} else if(savesetValue != null && savesetValue.length() > 1){
				level = String.valueOf(savesetValue.charAt(1));
				if(level.matches("[CFDI]")) {
					_level = level;
				} else {
					_level = "C";
				}
			}
			if(gen != null && gen.matches("0|1")) {
				_genMode = gen;
			}
			
			// VM names given as URLs may still be percent-encoded, so "my%20vm" is stored as "my
			// vm".
			if (urlVMMode && restore && StringUtils.isNotBlank(vm) && vm.contains("%")) {
				hParameter.put("vm", URLDecoder.decode(vm, "UTF-8"));
			}

		}
		// Each ';'-separated entry must look like "a.vmdk==::==[ds2] dir/a.vmdk"; valid entries
		// add "-R" and the entry to _customVMDK, and the first invalid one throws.
		if(vmdk != null) {
			_customVMDK = new ArrayList<String>();
			StringTokenizer st = new StringTokenizer(vmdk, ";");
			while(st.hasMoreTokens()){
				String elem = st.nextToken();
				if(elem.matches(".*\\.vmdk" + VMDK_DELIMETER + "\\[.*\\].*\\.vmdk")) {
					_customVMDK.add("-R");
					_customVMDK .add(elem);
				} else {
					throw new VMException("Invalid 'vmdk' argument'" + vmdk + "', use format <.*\\.vmdk" + VMDK_DELIMETER + "\\[.*\\].*\\.vmdk>");
				}
			}
		}
		// createSnapshotName caches its result, so savesetValue must already hold the -s value
		// when this first call is made, or the cached name lacks the saveset.
		String name = createSnapshotName();
		hParameter.put("snapshot_name",  name);
		if(action != null && snapshot != null) {
			throw new VMException("VM operation not unique, only one of both parameter ('action','snapshot') can be set");
		}
		// Rejects names containing '{', "%7B", '#' or "%23", or both '}' and "%7D", unless config
		// is excluded with -x.
		if(!excludeConfig && (vm != null &&  (vm.contains("{") || vm.contains("%7B") || vm.contains("}") && vm.contains("%7D") || vm.contains("#") || vm.contains("%23")))) {
			throw new VMException("VM name contain invalid characters '{}#', which will not be supported");
		}
		if (restore) {
			// Restore creates a snapshot by default; parseSnapshotParameter runs afterwards and
			// can turn this off with nocr.
			createSnapshot = true;
		}
		// Order matters: both snapshot and action parsing append to vOperations in turn, and
		// parseCBT reads the mode flags set by parseParameter and the level set above.
		parseRecoverParamenter(recover);
		parseSnapshotParameter(snapshot);
		parseActionParameter(action);
		parseCBT(cbt);
		if (start != null && start.matches("1|on|isSet")) {
			startVM = true;
		}
		if (viJava != null && viJava.matches("1|on")) {
			_useVIJavaForInteraction = true;
		} else if (viJava != null && viJava.matches("0|off|false")) {
			_useVIJavaForInteraction = false;
		}

		// sbc=sbc enables _executeSBC; any other non-empty value becomes the command name kept in
		// _executeSBCVMWARE.
		if (sbc != null && sbc.toLowerCase().equals("sbc")) {
			_executeSBC = true;
			_executeSBCVMWARE = SBC;
		} else if (sbc != null && sbc.toLowerCase().equals(SBC)) {
			hParameter.put("sbc", SBC);
		} else if (sbc != null && sbc.length() > 0) {
			_executeSBCVMWARE = sbc;
		}
		if (deldir != null && deldir.toLowerCase().matches("0|false|off")) {
			_deleteTmpFolder = false;
		} else if (deldir != null && deldir.toLowerCase().matches("1|true|on")) {
			_deleteTmpFolder = true;
		}

		// mode=all and mode=vmx set _mode; the substrings "conf" and "vmdk" are tested separately,
		// so "conf_vmdk" enables both config and VMDK backup.
		if (mode != null && mode.toLowerCase().equals("all")) {
			_mode = ALL;
		} else if (mode != null && mode.toLowerCase().equals("vmx")) {
			_mode = VMX;
		}

		if (mode != null && mode.contains("conf")) {
			modeVMConfig = true;
			sbcLogger.info("Enable backup of VM config data");
		}
		if(mode != null && mode.contains("vmdk")) {
			rawVMDKMode = true;
			sbcLogger.info("Enable backup of VM VMDK data");
		}

		// Values other than the on and off words are taken as the path of a custom OVF file.
		if (ovf != null && ovf.toLowerCase().matches("1|true|on")) {
			_useOVF = true;
		} else if (ovf != null && ovf.toLowerCase().matches("0|false|off")) {
			_useOVF = false;
		} else if (ovf != null) {
			useCustomOvfPath = ovf;
		}
		if (dataMover != null && dataMover.length() > 0) {
			_dataMover = dataMover;
		}
		if (esxu != null && esxu.length() > 0) {
			useESXServer = true;
		}

		// For backup and restore the datastore comes from target_datastore, otherwise from the
		// brackets of vmx, so "[ds1] vm/vm.vmx" gives "ds1".
		if (restore || backup) {
			if (hParameter.get("target_datastore") != null) {
				hParameter.put("datastore", hParameter.get("target_datastore"));
			} else if (vmx != null) {
				int indexBegin = vmx.indexOf("[") + 1;
				int indexEnd = vmx.indexOf("]");
				if(indexBegin > -1 && indexEnd > -1){
					vmx = vmx.substring(indexBegin, indexEnd);
					hParameter.put("datastore", vmx);
				}
			}
		}

		if ((url == null || url.length() == 0) && vcenter == null) {
			hParameter.put("url", "https://" + server + "/sdk");
		}

		VMAccessImpl.vmdkSize = vmdkSize;

		// Lists built from -x and the extra free arguments; empty lists are not stored.
		String exclude = _vmdkManager.buildExcludeList();
		if(!exclude.isEmpty()){
			hParameter.put("exclude_vmdk", exclude);
		}
		String include = _vmdkManager.buildIncludeList();
		if(!include.isEmpty()){
			hParameter.put("include_vmdk", include);
		}
	}

	private static void parseCBT(String cbt) {
		if(modeVMConfig && !rawVMDKMode) {
			return;
		}
		if(isFDILevel()) {
			enableBlockTracking = true;
		}
		if(cbt != null && !cbt.isEmpty()){
			StringTokenizer st = new StringTokenizer(cbt, ".");
			while(st.hasMoreTokens()){
				String elem = st.nextToken();
				if(elem.equals("on")) {
					enableBlockTracking = true;
				} else if (elem.equals("off")) {
					enableBlockTracking = false;
				} 
			}
		}
	}
	/**
	 * Parse the action parameter
	 * 
	 * @param action
	 *            Parameter string of the -a argument
	 * @throws Exception
	 *             If undefined action token was found
	 */
	private static void parseActionParameter(String action) throws Exception {
		if(action == null) {
			return;
		}
		boolean reno = false;
		// StringTokenizer skips empty tokens, so ".." is turned into "._." first; "start..stop"
		// then yields start, _ and stop, which manageAccess expands for a backup.
		if(action.contains("..")) {
			action = action.replaceAll("\\.\\.", "._.");
		}
		StringTokenizer st = new StringTokenizer(action, ".");
		while (st.hasMoreTokens()) {
			// Tokens are matched by prefix after lower-casing, and the order of tests matters:
			// "deletebefore" and "nodeletebefore" are excluded from "dele" and "node", and the two
			// NFS store actions are tested before the plain "remove" prefix.
			String token = st.nextToken().toLowerCase();
			if (token.startsWith("crea")) {
				createSnapshot = true;
				createSingleSnapshot = true;
				// "crea" also marks a standalone snapshot creation, which manageAccess handles
				// when no backup runs.
				vOperations.add("create");
			} else if (token.startsWith("nocr")) {
				createSnapshot = false;
				vOperations.add("nocreate");
			} else if (token.startsWith("alld")) {
				_removeAllSnapshots = true;
				vOperations.add("alldelete");
			} else if (token.startsWith("noal")) {
				_removeAllSnapshots = false;
			} else if (token.startsWith("dele") && !token.startsWith("deletebefore")) {
				removeSingleSnapshot = true;
				_deleteSnapshotAfterBackup = true;
				vOperations.add("delete"); 
			} else if (token.startsWith("node") && !token.startsWith("nodeletebefore")) {
				_deleteSnapshotAfterBackup = false;
				vOperations.add("nodelete");
			} else if (token.startsWith("deletebefore")) {
				_snapDeleteBefore = true;
			} else if (token.startsWith("nodeletebefore")) {
				_snapDeleteBefore = false;
			} else if (token.startsWith("noba")) {
				// noba clears the backup flag set by -b, so the backup branch and the backup list
				// rewrite in manageAccess are skipped.
				backup = false;
			} else if (token.startsWith("cbtf")) {
				vOperations.add("cbtf");
			} else if (token.startsWith("cidf")) {
				vOperations.add("cidf");
			} else if (token.startsWith("cbt1")) {
				vOperations.add("cbt1");
			} else if (token.startsWith("cbt0")) {
				vOperations.add("cbt0");
			} else if (token.startsWith("resetcbt")) {
				vOperations.add("resetcbt");
			} else if (token.startsWith("softreset")) {
				vOperations.add("softresetcbt");
			} else if (token.startsWith("add_nfs_store")) {
				vOperations.add("add_nfs_store");
			} else if (token.startsWith("remove_nfs_store")) {
				vOperations.add("remove_nfs_store");
			} else if (token.startsWith("remove")) {
				vOperations.add("remove");
			} else if (token.startsWith("attach")) {
				attach = true;
				vOperations.add("attach");
			} else if (token.startsWith("detach")) {
				vOperations.add("detach");
				detach = true;
			} else if (token.startsWith("stop")) {
				vOperations.add("stop");
				stopVM = true;
			} else if (token.startsWith("start")) {
				vOperations.add("start");
				startVM = true;
			} else if (token.startsWith("snap")) {
				vOperations.add("snap");
				startVM = true;
			} else if (token.startsWith("backup")) {
				vOperations.add("backup");
			} else if (token.startsWith("restore")) {
				vOperations.add("restore");
			} else if (token.startsWith("restart")) {
				vOperations.add("restart");
				restartVM = true;
			} else if (token.startsWith("relocate")) {
				vOperations.add("relocate");
				relocateVM = true;
			} else if (token.startsWith("delsnap")) {
				vOperations.add("delsnap");
				deleteSnapshots = true;
			} else if(token.startsWith("susp")) {
				vOperations.add("suspend");
			} else if(token.startsWith("_")){
				vOperations.add("_");
			} else if(token.startsWith("network")){
				vOperations.add("network");
			} else {
				// Any unknown token ends parsing with a VMException.
				throw new VMException(
						"Invalid Argument '"
								+ token
								+ "' for parameter '-A <action>': "
								+ "Use -a snapshot=<crea(te)|nocr(eate)|alld(elete)|noal(ldelete)|dele(te)|node(lete)|deletebefore|node(letebefore)|noba(ckup)>|cbtf(iles)|cid(ile)|cbt0|cbt1|resetcbt|softresetcbt|add_nfs_store|remove_nfs_store|attach|detach|stop|restart");
			}
		}
	}

	/**
	 * Parse the snapshot parameter for a backup job
	 * 
	 * @param snapshot
	 *            action to do with snapshot
	 * @throws VMException
	 */
	private static void parseSnapshotParameter(String snapshot) throws VMException {
		if (snapshot == null)
			return;
		StringTokenizer st = new StringTokenizer(snapshot, ".");
		boolean reno = false;
		while (st.hasMoreTokens()) {
			// Later tokens can undo earlier ones: noal and node remove the first "alldelete" or
			// "delete" entry again, so "alld.noal" leaves no removal step. On restore, nocr only
			// clears createSnapshot and adds no list entry.
			String token = st.nextToken().toLowerCase();
			if (token.startsWith("crea")) {
				createSnapshot = true;
				vOperations.add("create");
			} else if (token.startsWith("nocr")) {
				createSnapshot = false;
				if(!restore) {
					vOperations.add("nocreate");
				}
			} else if (token.startsWith("alld") || token.equals("deleteall")) {
				_removeAllSnapshots = true;
				vOperations.add("alldelete");
			} else if (token.startsWith("noal")) {
				_removeAllSnapshots = false;
				vOperations.remove("alldelete");
			} else if (token.startsWith("dele") && !token.startsWith("deletebefore")) {
				_deleteSnapshotAfterBackup = true;
				vOperations.add("delete");
			} else if (token.startsWith("node") && !token.startsWith("nodeletebefore")) {
				_deleteSnapshotAfterBackup = false;
				vOperations.remove("delete");
			} else if (token.startsWith("deletebefore") || token.startsWith("delb")) {
				_snapDeleteBefore = true;
			} else if (token.startsWith("nodeletebefore") || token.startsWith("ndeb")) {
				_snapDeleteBefore = false;
			} else if(token.equals("list")) {
				listSnapshots = true;
			} else {
				throw new VMException(
						"Invalid Argument '"
								+ token
								+ "' for parameter '-a snap': "
								+ "Use -a snapshot=<crea(te)|nocr(eate)|alld(elete)|noal(ldelete)|dele(te)|node(lete)|deletebefore|node(letebefore)>");
			}
		}
	}

	/**
	 * Parse recover parameter value
	 * 
	 * @param recover
	 *            value of subparameter 'restore' of parameter '-a'
	 * @throws VMException
	 */
	public static void parseRecoverParamenter(String recover) throws VMException {
		// No value, an empty one or the "isSet" marker of a bare recover subparameter selects
		// rest, conf, vmdk and data together; recoverMode then stays null.
		if (recover == null || recover.length() == 0 || recover.equals("isSet")) {
			rest = true;
			conf = true;
			vmdk = true;
			data = true;
		} else {
			sbcLogger.info("Parse argument '" + recover + "' of parameter '-a recover'");
			StringTokenizer st = new StringTokenizer(recover, ".");
			boolean reno = false;
			while (st.hasMoreTokens()) {
				// The exact "attach-ro-nfs" is tested before the "attach-ro" prefix, which is
				// tested before "atta", so each variant sets its own read-only and NFS flags; any
				// unknown token throws.
				String token = st.nextToken().toLowerCase();
				if (token.startsWith("rest")) {
					rest = true;
				} else if (token.startsWith("conf")) {
					conf = true;
				} else if (token.equalsIgnoreCase("vmdk")) {
					vmdk = true;
				} else if (token.equalsIgnoreCase("data")) {
					data = true;
				} else if (token.startsWith("addv")) {
					addvmdk = true;
				} else if (token.startsWith("start")) {
					startVM = true;
				} else if (token.equals("attach-ro-nfs")) {
					attachronfs = true;
					attach = true;
					createNasWithReadOnly = true;
				} else if (token.startsWith("attach-ro")) {
					attach = true;
					createNasWithReadOnly = true;
				} else if (token.startsWith("atta")) {
					attach = true;
				} else if (token.startsWith("deta")) {
					detach = true;
				} else if (token.startsWith("snap")) {
					createSnapshotForAttach = true;
				} else if (token.startsWith("nore")) {
					reno = true;
				} else if (token.startsWith("reloc")) {
					relocateVM = true;
				} else if (token.startsWith("delsnap")) {
					removeSnapshotForAttach = true;
				} else if (token.startsWith("consolidate")) {
					consolidate = true;
				} else if (token.startsWith("stop")) {
					stopVM = true;
				}
				else {
					throw new VMException(
							"Invalid Argument '"
									+ token
									+ "' for parameter 'recover': "
									+ "Use -a recover=<rest|conf|vmdk|data|addv|start|nore)>");
				}
			}
			// Validation runs before nore clears rest, so "rest.conf.nore" passes as rest.conf and
			// then restores only with conf, while a lone "nore" fails because no flag is set.
			checkIfRecoverFlagIsValid();
			if (reno) {
				sbcLogger.info("Parameter 'norestore' set. Do not restore config files");
				rest = false;
			}
			// Stored as given, not lower-cased; manageAccess compares it with "attach" and
			// "detach".
			recoverMode = recover;
		}
	}

	private static void checkIfRecoverFlagIsValid() throws VMException {
		// Only rest, conf, vmdk, data, addvmdk and attach are compared, plus detach in the last
		// two rows; start, snap, reloc, delsnap, consolidate and stop never affect the result.
		// Flags already set by parseType count too. "rest.conf.attach.snap.start" passes through
		// the rest.conf.attach row.
		if ( // rest, conf vmdk data = ok
				(rest && !conf && !vmdk && !data && !addvmdk && !attach) || // rest
				(rest && conf && !vmdk && !data && !addvmdk && !attach) || // rest.conf
				(rest && conf && !vmdk && !data && !addvmdk && attach) || 	// rest.conf.attach
				(rest && conf && vmdk && !data && !addvmdk && !attach) || // rest.conf.vmdk
				(!rest && conf && vmdk && !data && !addvmdk && !attach) || 	// conf.vmdk
				(!rest && conf && !vmdk && !data && !addvmdk && !attach) || 	// conf
				(rest && conf && vmdk && data && !addvmdk && !attach) || // rest.conf.vmdk.data
				(!rest && conf && vmdk && data && !addvmdk && !attach) ||	// conf.vmdk.data
				(rest && !conf && !vmdk && !data && addvmdk && !attach) || // rest.addvmdk
				(rest && !conf && !vmdk && data && addvmdk && !attach) || // rest.data.addvmdk
				(!rest && !conf && !vmdk && data && !addvmdk && !attach) || // data ?
				(!rest && !conf && vmdk && data && !addvmdk && !attach) || // vmdk.data
				(!rest && !conf && !vmdk && data && addvmdk && !attach) || // data.addvmdk
				(!rest && !conf && vmdk && !data && !addvmdk && !attach) || // vmdk
				(rest && !conf && !vmdk && data && !addvmdk && !attach) || // rest.data
				(rest && !conf && vmdk && data && !addvmdk && !attach) || // rest.vmdk.data
				(attach && !detach && !rest && !conf && !vmdk && !data && !addvmdk) || // attach 
				(!attach && detach && !rest && !conf && !vmdk && !data && !addvmdk) // detach 
			) {
			// valid combination
		} else {
			String msg = recoverModeNotSupported();
			throw new VMException(msg);
		}
	}

	private static void setVMName(String vm) {
		// The first call wins; later calls only keep the name set earlier.
		if (vmName == null) {
			sbcLogger.info("Set VM name '" + vm + "'");
			vmName = vm;
		}
	}

	protected static boolean isVMNameSet() {
		return vmName != null && vmName.length() > 0;
	}

	protected static String getVMName() {
		return vmName;
	}
	
	/**
	 * -l upper-cases its value, so "full" gives "FULL" and counts as F.
	 */
	protected static boolean isFDILevel() {
		return _level.startsWith("D") || _level.startsWith("I") || _level.startsWith("F");
	}

	/**
	 * Print log with head line sytle format
	 * 
	 * @param log
	 *            test of log
	 */
	protected static void logHeader(String log) {
		VMUtilities.logAsHeadLine(log);
	}

	/**
	 * print parameters with masked password for debug reason
	 * 
	 * @param args
	 */
	protected static void printArgs(String[] args) {
		// Works on a clone so the caller's array keeps the password; index 2 is where
		// initVectorWithStartValues2 puts it, so the array needs at least three entries.
		String[] tmp = args.clone();
		StringBuilder result = new StringBuilder();
		String password = args[2];
		password = "********";
		tmp[2] = password;
		result.append("VM: ");
		result.append(Arrays.toString(tmp));
		sbcLogger.infoL(String.format(SBCStrings.getString("3909"), result.toString()), "3909");
	}

	/**
	 * create for every operation the right call list
	 * 
	 * @return
	 */

	private static String[] createParameterForListVM2() {
		// Listing only needs the connection entries.
		Vector result = initVectorWithStartValues2();
		return (String[]) result.toArray(new String[result.size()]);
	}

	/**
	 * Initialize first step for each vector list, adds url,user,pass as first
	 * parameter committers
	 * 
	 * @return Initialized vector instance
	 */
	protected static Vector<String> initVectorWithStartValues2() {
		// connectionParameter is replaced with a new vector on every call, so each list starts
		// with url, username and password in that order; missing values are added as null.
		connectionParameter = new Vector<String>();
		if (connectionParameter == null || connectionParameter.isEmpty()) {
			connectionParameter.add(hParameter.get("url"));
			connectionParameter.add(hParameter.get("username"));
			connectionParameter.add(hParameter.get("password"));
		}
		return connectionParameter;
	}

	/**
	 * create for every operation the right call list
	 * 
	 * @return
	 */
	private static String[] createSnapShotParameter2(String name, String description) {
		// Builds [url, user, password, VM path, "create", name, description]; with datacenter
		// "DC1" and vm "web" the path is "DC1/web". A null name or description falls back to the
		// default temporary name and text.
		Vector result = initVectorWithStartValues2();
		String datacenter = hParameter.get("datacenter");
		String vmname = hParameter.get("vm");
		if (datacenter != null && datacenter.length() > 0) {
			result.add(datacenter + "/" + vmname);
		} else {
			result.add(vmname);
		}

		String op = null;
		// operation for snapshot operation VI Java
		op = "create";
		result.add(op);
		if (name == null) {
			result.add(createSnapshotName());
		} else {
			result.add(name);
		}
		if (description == null) {
			result.add("temporary snapshot for backup operation");
		} else {
			result.add(description);
		}
		return (String[]) result.toArray(new String[result.size()]);
	}

	/**
	 * create for every operation the right call list for vijava
	 * 
	 * @return
	 */
	private static String[] removeSnapShotParameterVI(String snapshotname) {
		// Same layout as the create list, with the operation taken from _snapshot_action when set,
		// otherwise "remove", and a null name replaced by the default temporary name.
		Vector result = initVectorWithStartValues2();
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
		if(snapshotname == null){
			result.add(createSnapshotName());
		} else {
			result.add(snapshotname);
		}
		result.add("SEPsesam temporary snapshot for backup operation");
		return (String[]) result.toArray(new String[result.size()]);
	}

	protected static String createSnapshotName() {
		// Built once and cached, so later changes to savesetValue do not change the name.
		if(_snapshotName == null){
			String name = DEFAULT_SESAM_SNAPSHOT_NAME;
			if (savesetValue != null && savesetValue.length() > 0) {
				name += " " + savesetValue;
			}
			_snapshotName = name;
		}
		return _snapshotName;
	}

	/**
	 * Drains the remaining options. Free arguments (code 1) set the VSPHERE mode, the NFS or
	 * attach targets or the VM path; -a is merged into connect and split into hParameter; the
	 * other letters fill single fields. After the loop the SSL thumbprint is appended to connect
	 * and the last free argument gets a second look as a URL.
	 */
	private static void parseParameter(Getopt argParser) throws Exception {
		String currentString = null;
		int c, i;

		String lastParam = null;
		boolean initVMData = false;
		int countParamWithoutArg = 0;

		while ((i = argParser.getopt()) != -1) {
			currentString = argParser.getOptarg();
			c = i;
			switch (c) {
			case 1:
				// From the second free argument on, each is passed to addIncludeVMDK unless it
				// matches the pattern below, in which case only a warning is logged.
				if (countParamWithoutArg > 0) {
					if(!currentString.matches("[.*] .*/.*")) {
						_vmdkManager.addIncludeVMDK(currentString);
					} else {
						sbcLogger.warn("invalid vmdk format for include ([<datastore>] <path>/<vmdk>)");
					}
				}
				countParamWithoutArg++;
				if (currentString != null && currentString.length() != 0) {
					// The most recent non-empty free argument, parsed again as a URL after the
					// loop.
					lastParam = currentString;
					if (currentString.toUpperCase().startsWith("VMDK=")) {
						rawVMOperation = currentString.replaceFirst("VMDK=", "");
					} else if (currentString.toUpperCase().startsWith("VSPHERE_VMDK=")) {
						rawVMOperation = currentString.replaceFirst("VSPHERE_VMDK=", "");
						// parse for second parameter 
						if(rawVMOperation.contains(" ")) {
							int index = rawVMOperation.indexOf("]");
							if(index > 0) {
								rawVMOperation = rawVMOperation.substring(0, index + 1);
								String drivePos = rawVMOperation.substring(index);
								// parse drive position for vmx position
								drivePos = drivePos.toLowerCase().replaceAll("vmdk", "");
							}
						}
					} else if (currentString.toUpperCase().equals(VSPHERE_CONFIG)) {
						currentVSphereMode = VSPHERE_MODE.VSPHERE_CONFIG;
						rawVMOperation = currentString.replaceFirst(VSPHERE_CONFIG, "");
						modeVMConfig = true;
						_deleteTmpFolder = false;
						if(rawVMOperation.contains(" ")) {
						}

						if (rawVMOperation != null && rawVMOperation.length() > 0) {
							parseLastParameter(rawVMOperation);
						}
					} else if (currentString.toUpperCase().equals(VSPHERE_MAIN)) {
						currentVSphereMode = VSPHERE_MODE.VSPHERE_MAIN;
						rawVMDKMode = true;
						modeVMConfig = true;
					} else if (currentString.toUpperCase().equals(VSPHERE)) {
						currentVSphereMode = VSPHERE_MODE.VSPHERE;
					} else if (currentString.toUpperCase().equals(VSPHERE_VMDK)) {
						rawVMDKMode = true;
						currentVSphereMode = VSPHERE_MODE.VSPHERE_VMDK;
					}
					else if (currentString.toUpperCase().equals(VSPHERE_IMG)) {
						modeVMConfig = true;
						rawVMDKMode = true;
						currentVSphereMode = VSPHERE_MODE.VSPHERE_IMG;
					}
					else if (currentString.toUpperCase().equals(VSPHERE_FILE)) {
						currentVSphereMode = VSPHERE_MODE.VSPHERE_FILE;
					} else if (add_nfs_store == true) {
						StringTokenizer st = new StringTokenizer(currentString, ":");
						if (initVMData == false) {
							initVMData = true;
							if (st.countTokens() == 2) {
								String remoteHost = st.nextToken();
								String remotePath = st.nextToken();
								hParameter.put("remote_host", remoteHost);
								hParameter.put("remote_path", remotePath);
							} else {
								throw new VMException("Wrong format for next to last parameter"
										+ " ( <remotehost>:<remote path>");
							}
						} else {
							if (st.countTokens() == 1) {
								hParameter.put("nas_local_path", currentString);
								return;
							} else {
								throw new VMException("Wrong format for last parameter" 
														+ " (<nas localpath>");
							}
						}
					} else if (remove_nfs_store) {
							// Each further free argument overwrites the datastore to remove.
							hParameter.put("datastore", currentString);
					} else if ((attach || detach)){
						// Every free argument of an attach or detach run is collected as a VMDK to
						// handle.
						vAttachVMDK.add(currentString);
					} else if (initVMData == false) {
						initVMData = true;
						if (currentString.startsWith(VSPHERE_CONFIG)) {
							currentVSphereMode = VSPHERE_MODE.VSPHERE_CONFIG;
							currentString = currentString.replaceFirst(VSPHERE_CONFIG, "");
							modeVMConfig = true;
							currentString = currentString.replaceAll(VSPHERE_MAIN, "");
						} else if (currentString.startsWith(VSPHERE_CONFIG_URL)) {
							currentVSphereMode = VSPHERE_MODE.VSPHERE_CONFIG;
							currentString = currentString.substring(currentString.indexOf(":") + 3);
							modeVMConfig = true;
							urlVMMode = true;
						} else if (currentString.startsWith(VSPHERE_MAIN)) {
							currentVSphereMode = VSPHERE_MODE.VSPHERE_MAIN;
							currentString = currentString.replaceAll(VSPHERE_MAIN, "");
							rawVMDKMode = true;
							modeVMConfig = true;
						} else if (currentString.startsWith(VSPHERE_IMG)) {
							currentString = currentString.replaceAll(VSPHERE_IMG, "");
							setVMVsphereImgMode();
						} else if (currentString.startsWith(VSPHERE_IMG_URL)) {
							currentString = currentString.substring(currentString.indexOf(":") + 3);
							setVMVsphereImgMode();
							urlVMMode = true;
							hParameter.put("urlVMMode", "1");
						} else if (currentString.startsWith(VSPHERE)) {
							currentVSphereMode = VSPHERE_MODE.VSPHERE;
							currentString = currentString.replaceAll(VSPHERE, "");
						} else if (currentString.startsWith(VSPHERE_URL)) {
							currentVSphereMode = VSPHERE_MODE.VSPHERE;
							currentString = currentString.substring(currentString.indexOf(":") + 3);
							urlVMMode = true;
							hParameter.put("urlVMMode", "1");
						}
						// Backup, snapshot and action runs read the datacenter and VM from the
						// path, and continue skips straight to the next option; listing stores the
						// text as listmode, and restore uses it as the VM name only when -a gave
						// none.
						if (backup || removeSingleSnapshot || createSingleSnapshot || listSnapshots || operationAction) {
							_lastParameter = currentString;
							parseLastParameter(currentString);
							continue;
						} else if (listvm) {
							hParameter.put("listmode", currentString);
						} else if (restore) {
							if (hParameter.get("vm") == null) {
								hParameter.put("vm", currentString);
								setVMName(currentString);
							}
						}
					}
				}
				break;
			// The first -a is kept whole. A later one replaces the value of an existing
			// subparameter or is appended, so "server=h,vm=a" followed by "-a vm=b" gives
			// "server=h,vm=b". replaceAll treats the name as a regex and the value as replacement
			// text; if that throws, the argument is appended instead.
			case 'a': {
				// merge repeated -a arguments into the connection string
				if (connect == null) {
					connect = currentString;
				} else {
					String subParameter = null;
					String argument = null;
					if (currentString.contains("=")) {
						subParameter = currentString.substring(0, currentString.indexOf("="));
						argument = currentString.substring(currentString.indexOf("=") + 1, currentString.length());
					} else {
						subParameter = currentString;
					}
					try {
						if (connect.contains(subParameter + "=")) {
							connect = connect.replaceAll(subParameter + "=[^,]*", subParameter + "=" + argument);
						} else {
							connect = connect + "," + currentString;
						}
					} catch (Exception e) {
						connect = connect + "," + currentString;
					}
				}
				// Quotes are removed from the merged string only; parseSubParameter below gets the
				// raw current argument.
				connect = connect.replaceAll("['\"]", "");
				// Per operation, a regex alternation of accepted subparameter names;
				// parseSubParameter upper-cases each name and needs a whole match, so "username"
				// matches "USER.*".
				String parseString = "";
				if (backup) {
					parseString = "SERVER|URL|USER.*|PASS.*|MODE|IGNORECERT|LOCALPATH|SBC|DELDIR|SNAP.*|VCENTER|DM|DATACENTER|DATASTORE|QUI.*|MEM.*|VMX|CBT|VIJAVA|OVF|VM|VMDK_SIZE|CONFIG|ACTION|SNAPDELETE";
				} else if (restore) {
					parseString = "SERVER|URL|USER.*|PASS.*|MODE|IGNORECERT|LOCALPATH|SBC|DELDIR|RECOVER|DM|ESXU|ESXP|DATACENTER|DATASTORE|VCENTER|VM|VMX|VIJAVA|OVF|START.*|LEVEL|GEN|SNAP.*|ACTION|NETWORK|PORTGROUP";
				} else if (listvm) {
					parseString = "SERVER|URL|USER.*|PASS.*|IGNORECERT|SNAPSHOT";
				} else if (shutdownServer) {
					parseString = "SERVER|URL|USER.*|PASS.*|IGNORECERT";
				} else if (testMode) {
					parseString = "SERVER|URL|USER.*|PASS.*|MODE|IGNORECERT|LOCALPATH|SBC|DELDIR|SNAP.*|VCENTER|DM|DATACENTER|DATASTORE|QUI.*|MEM.*|VMX|CBT|JAVA|VM|ESXP|ESXU|DM|RECOVER|DELDIR";
				} else if (operationAction) {
					parseString = "SERVER|URL|USER.*|PASS.*|VCENTER|DATACENTER|SERVER|DATASTORE|ACTION|VM|SNAPDELETE|RECOVER|NETWORK";
				}
				parseSubParameter(currentString, parseString);
				break;
			}
			case 'c':
				targetClient = currentString;
				break;
			case 'C':
				sesamServer = currentString;
				break;
			case 'd':
				devicename = currentString;
				break;
			case 'F':
				parameterFisSet = true;
				break;
			case 'H':
			case 'h':
				printHelp();
				break;
			case 'j':
				taskName = currentString;
				break;
			case 'l':
				_level = currentString.toUpperCase();
				hParameter.put("level", _level);
				break;
			case 'n':
				hParameter.put("nas_local_path", currentString);
				break;
			case 'o': {
				// Repeated -o values accumulate, comma-joined, in restore_mode; OVER... sets
				// overwrite, RO asks for a read-only NAS datastore, and over=1 is stored whatever
				// the options were.
				String restoreMode = hParameter.get("restore_mode");
				if (restoreMode != null) {
					hParameter.put("restore_mode", restoreMode + "," + currentString);
				} else {
					hParameter.put("restore_mode", currentString);
				}
				StringTokenizer sToken = new StringTokenizer(currentString,",");
				while(sToken.hasMoreTokens()) {
					String option = sToken.nextToken().trim();
					if(option.toUpperCase().startsWith("OVER")){
						overwriteVM = true;
					} else if(option.toUpperCase().equals("RO")){
						createNasWithReadOnly = true; 
					}
				}
				hParameter.put("over", "1");
				break;
			}
			case 's':
				// The regex matches a '|' directly followed by '/', and each such pair becomes
				// '_'.
				savesetValue = currentString.replaceAll("\\|/", "_");
				break;
			case 'S':
				storageNode = currentString;
				break;
			case 't':
				label = currentString;
				break;
			case 'T':
				_cbtChangeId = currentString;
				break;
			case 'R':
				parseParameterR(currentString);
				break;
			case 'v':
				// A level of 1 is raised to 2. Levels up to 2 delete the temporary folder and keep
				// the OVF file; an unparsable value sets 2 without changing the logger level.
				try {
					_logLevel = Integer.parseInt(currentString.toLowerCase());
					sbcLogger.info("Set log level to '" + _logLevel + "'");
					if (_logLevel == 1) {
						_logLevel = 2;
						_deleteTmpFolder = true;
					}
					if (_logLevel <= 2) {
						_deleteTmpFolder = true;
					}
					if (_logLevel <= 2) {
						removeOVFFile = false;
					}
					sbcLogger.setLevel(String.valueOf(_logLevel));
				} catch (NumberFormatException e) {
					_logLevel = 2;
				}

				break;
			case 'x':
				// "-x config" skips config download; any other value is a VMDK to exclude.
				if(currentString.equalsIgnoreCase("config")){
					excludeConfig = true;
				} else {
					_vmdkManager.addExcludeVMDK(currentString);
				}
				break;
			default:
				break;
			}

		}
		// The thumbprint is fetched for vcenter, or for server when vcenter is blank, and appended
		// as ",ssltp=<thumbprint>"; a connection string without either server throws.
		if (StringUtils.isNotBlank(connect)) {
			String vCenter = getServer();
			if (StringUtils.isEmpty(vCenter)) {
				throw new VMException("Determine SSL Thumbprint failed, vCenter is not set");
			} else {
				connect += ",ssltp=" + SSLUtils.getSSLThumbPrint(vCenter);
			}
		}
		parseLastParameterURL(lastParam);
	}

	/**
	 * A null argument returns true without URL mode. The prefixes are tested from the most
	 * specific, and the tests are case-sensitive, so "VSPHERE:dc/vm" returns false and sets
	 * nothing here.
	 */
	private static boolean parseLastParameterURL(String param) {
		boolean retVal = false;
		if (param == null) {
			return true;
		}
		if (param.startsWith("vsphere+img")) {
			String patternImgStr = "vsphere\\+img:/+(.*)/(.*)";
			retVal = parseParameterURL(param, patternImgStr);
			setVMVsphereImgMode();
		} else if (param.startsWith("vsphere+config")) {
			String patternConfigStr = "vsphere\\+config:/+(.*)/(.*)";
			retVal = parseParameterURL(param, patternConfigStr);
			modeVMConfig = true;
		} else if (param.startsWith("vsphere")) {
			String patternStr = "vsphere\\:/+(.*)/(.*)";
			retVal = parseParameterURL(param, patternStr);
		}
		
		if(retVal) {
			urlVMMode = true;
			hParameter.put("urlVMMode", "1");
		} 
		return retVal;
	}

	private static boolean parseParameterURL(String param, String patternStr) {
		Pattern pattern = Pattern.compile(patternStr);
		Matcher matcher = pattern.matcher(param);
		String mode = null;
		String datacenter = null;
		String vm = null;
		String decodedVM = null;
		
		sbcLogger.info("Activate URL encoding (" + param + ")");
		if (matcher.find()) {
			datacenter = matcher.group(1);
			vm = matcher.group(2);
			if(StringUtils.isNotBlank(datacenter)) {
				hParameter.put("datacenter", datacenter);
			}
			try {
				sbcLogger.info("Start VM URLdecode '" + vm + "'; bytes=" + ArrayUtils.toString(vm.getBytes()));		
				decodedVM = URLDecoder.decode(vm, "UTF-8");
				sbcLogger.info("Start VM URLdecode '" + vm + "' completed successfully");
			} catch (UnsupportedEncodingException e) {
				sbcLogger.error("URLdecode with token '" + vm + "' failed");
			}
			
			if (StringUtils.isNotEmpty(vm)) {
				hParameter.put("vm", decodedVM);
				hParameter.put("orgvm", vm);
			}
			if(!decodedVM.equals(vm)) {
				sbcLogger.info("VM name: urlencoded='" + vm + "' is urlencoded, decoded='" + decodedVM + "'");
			}
			setVMName(decodedVM);
			sbcLogger.info("URL encoding of last param '" + param + "' completed successfully");
			return true;
		} else {
			sbcLogger.info("URL encode failed, wrong format");
			return false;
		}
	}

	/**
	 * Image mode backs up both config and VMDK data.
	 */
	private static void setVMVsphereImgMode() {
		currentVSphereMode = VSPHERE_MODE.VSPHERE_IMG;
		rawVMDKMode = true;
		modeVMConfig = true;
	}

	/**
	 * vcenter is preferred; server is the fallback when vcenter is blank.
	 */
	protected static String getServer() {
		String server = hParameter.get("vcenter");
		if(StringUtils.isBlank(server)) {
			server = hParameter.get("server");
		}
		return server;
	}

	/**
	 * Splits the -R value on the delimiter. One part is a target directory and, for relocate, the
	 * target datastore; "[ds]" sets target_datastore once, "/" keeps each disk's own datastore, a
	 * ".vmdk" path joins the attach list. An even count above two is read as source and target
	 * pairs, three parts as source, target and datastore.
	 */
	private static void parseParameterR(String currentString) {

		String delim = VMDK_DELIMETER;

		String[] splitted = currentString.split(delim);
		int tokens = splitted.length;
		if (tokens == 1) { // check if parameter is target dir for restore operation
			targetDirectory = currentString;
		}
		if(tokens == 1 && relocateVM) {
			relocateToDatastore  = currentString;
		}
		// Pairs: "a==::==VMDK2==::==b==::==VMDK3" adds "a==::==VMDK2" and "b==::==VMDK3" as disk
		// position changes.
		if (tokens > 2 && tokens%2 == 0){ // split into two vmdk tokens 
			for (int i = 0 ; i < splitted.length; i+=2) {
				String source = splitted[i];
				String target = splitted[i + 1];
				String elem = source + VMDK_DELIMETER + target;
				if(elem.matches(".*" + VMDK_DELIMETER + "VMDK[0-9]+")) {
					vChangeVMDKPosition.add(elem);
				} else if(elem.matches("VMDK[0-9]+" + VMDK_DELIMETER + "\\[.*\\]")) {
					String drivePos = source.replaceAll("[^0-9]", "");
					mChangeDatastoreOfVMDK.put(drivePos, target);
				} else if (currentString.matches("VMDK[0-9]+" + VMDK_DELIMETER + "\\[.*\\][ ]*VMDK[0-9]*")) {
					VMUtilities.VMDKContainer c = VMUtilities.parseVMDK(elem);
					target = c.getTargetFullName();
					source = c.getSourceFullName();
					String datastore = c.sourceDatastore;

					restoreVmdkToNewDatastore(source, target, datastore);
				}
			} 
		} else if (tokens == 3) { // VMDK1==::==VMDK2==::==DS3
			restoreRParameter.add(currentString);
			String source = splitted[0];
			String target = splitted[1];
			String targetForAnotherVMDK = splitted[2];

			restoreVmdkToNewDatastore(source, target, targetForAnotherVMDK);
		} else if (tokens == 1) {
			String dsTargetForAllVMDKs = splitted[0];
			if(dsTargetForAllVMDKs.matches("\\[.*\\]")) {
				dsTargetForAllVMDKs = dsTargetForAllVMDKs.substring(1, dsTargetForAllVMDKs.length() -1);
				if(hParameter.get("target_datastore") == null){
					hParameter.put("target_datastore", dsTargetForAllVMDKs);
				}
			} else if (dsTargetForAllVMDKs.equals("/")) {
				useOriginalDatastoreOfVMDK = true;
			} else if (dsTargetForAllVMDKs.toLowerCase().endsWith(".vmdk")) {
				vAttachVMDK.addElement(dsTargetForAllVMDKs);
			}
			restoreRParameter.add(currentString);
		} else if (currentString.matches("VMDK[0-9]+" + VMDK_DELIMETER + "\\[.*\\]")) { // parameter for vm drive mapping to another datastore
			int index = currentString.indexOf(VMDK_DELIMETER);
			String source = currentString.substring(0, index);
			String target = currentString.substring(index + 7 , currentString.length() - 1);
			String drivePos = source.replaceAll("[^0-9]", "");
			mChangeDatastoreOfVMDK.put(drivePos, target);
		} else if (currentString.matches("VMDK[0-9]+" + VMDK_DELIMETER + "\\[.*\\][ ]*VMDK[0-9]*")) {
			VMUtilities.VMDKContainer c = VMUtilities.parseVMDK(currentString);
			String target = c.getSourceFullName();
			String source = c.getTargetFullName();
			String datastore = c.sourceDatastore;
			restoreVmdkToNewDatastore(source, target, datastore);
		} else if(currentString.matches("^\\{.*\\}$")){ // parameter for vmdk create
			currentString = currentString.substring(1, currentString.length() - 1);
			hParameter.put("vmdk", currentString);
		} else if(currentString.matches(".*" + VMDK_DELIMETER + "vmdk[0-9]+")) {
			vChangeVMDKPosition.add(currentString);
		}else {
			// Anything else, such as a rename "old==::==[ds] new", is kept in restoreRParameter
			// and parsed as a restore target.
			restoreRParameter.add(currentString);
			String parseString;
			parseString = "DATACENTER|CLUSTER|ESXSERVER|DATASTORE|VM|SERVER|VCENTER|VMX";
			parseRestoreSubParameter(currentString, parseString);
		}
	}

	/**
	 * A target naming a VMDK position is recorded as a position change, with any "[ds] " part
	 * removed first. With a datastore, the digits of the target key the datastore map: target
	 * "VMDK2" and "[ds3]" map "2" to "[ds3]" and store "ds3" without brackets as target_datastore.
	 */
	private static void restoreVmdkToNewDatastore(String source, String target, String targetForAnotherVMDK) {
		String elem = source + VMDK_DELIMETER + target;
		if(elem.matches(".*" + VMDK_DELIMETER + "VMDK[0-9]+")) {
			vChangeVMDKPosition.add(elem);
		} else if (elem.matches(".*" + VMDK_DELIMETER + ".*VMDK[0-9]+")) {
			String relocatedVMDKWithoutDS = elem.replaceAll("\\[.*\\][ ]*", "").trim(); 
			vChangeVMDKPosition.add(relocatedVMDKWithoutDS);
		} 
		
		
		if(targetForAnotherVMDK != null) {
			String drivePos = target.replaceAll("[^0-9]", "");
			mChangeDatastoreOfVMDK.put(drivePos, targetForAnotherVMDK);
			if(targetForAnotherVMDK.matches("\\[.*\\]")) {
				targetForAnotherVMDK = targetForAnotherVMDK.replaceAll("[\\[\\]]", "");
			}
			targetDatastoreR2 = VMUtilities.parseVMDK(target).getTargetDatastore();
			
			hParameter.put("target_datastore", targetForAnotherVMDK);
		} else {
			if (elem.matches("VMDK[0-9]+" + VMDK_DELIMETER + "\\[.*\\]")) {
				String drivePos = target.replaceAll("[^0-9]", "");
				mChangeDatastoreOfVMDK.put(drivePos, target);
			}
		}
	}

	/**
	 * Raw "[ds] path.vmdk" values are left alone. "DC1/web" sets datacenter and vm; a second part
	 * ending in ".vmdk" sets only vm, cut at its first '.'; "MoRef=" sets moref and the
	 * placeholder vm "moref". Three parts add the folder. Other forms become the VM name only when
	 * none is stored yet.
	 */
	private static void parseLastParameter(String currentString) {
		StringTokenizer st = new StringTokenizer(currentString, "/");
		if (currentString.matches("^\\[.*\\].*\\.vmdk")) { // raw vmdk operations
			return;
		}
		
		
		
		int countTokens = st.countTokens();
		if (countTokens == 2) { // datacenter/vm
			String datacenter = st.nextToken();
			String vmName = st.nextToken();
			if (vmName.endsWith(".vmdk")) {
				vmName = vmName.substring(0, vmName.indexOf("."));
				hParameter.put("vm", vmName);
			} else if (vmName.startsWith("MoRef=")) {
				String moref = vmName.replaceFirst("MoRef=", "");
				hParameter.put("moref", moref);
				hParameter.put("vm", "moref");
			} else {
				hParameter.put("vm", vmName);
				hParameter.put("datacenter", datacenter);
			} 
		} else if (countTokens == 3) { // folder/datacenter/vm
			String folder = st.nextToken();
			String datacenter = st.nextToken();
			String vmName = st.nextToken();
			if (vmName.startsWith("MoRef=")) {
				String moref = vmName.replaceFirst("MoRef=", "");
				hParameter.put("moref", moref);
				hParameter.put("vm", "moref");
			} 
			hParameter.put("folder", folder);
			hParameter.put("vm", vmName);
			hParameter.put("datacenter", datacenter);
		} else if(hParameter.get("vm") == null) {
			hParameter.put("vm", currentString);
		}
	}

	private static void parseRestoreSubParameter(String parseString, String validParameter) {
		// One trailing comma is dropped first.
		if (parseString.endsWith(",")) {
			parseString = parseString.substring(0, parseString.length() - 1);
		}
		String orig = parseString;
		String conv = null;
		int index = -1;
		// Rename form "old==::==[ds] new" stores oldvm "old", datastore "ds", vm "new" and vmx
		// "[ds] new/new.vmx".
		if (parseString.contains("==::==")) {
			index = parseString.indexOf("==::==");
			_renameVmForRestore = true;
			String vm = parseString.substring(0, index);
			vm = formatVMString(vm);
			hParameter.put("oldvm", vm);
			conv = parseString.substring(index + 6, parseString.length());
			if (conv.startsWith("[")) {
				int indexBegin = conv.indexOf("[") + 1;
				int indexEnd = conv.indexOf("]");
				if(indexBegin > -1 && indexEnd > -1){
					String datastore = conv.substring(indexBegin, indexEnd);
					String newVM = formatVMString(conv);
					hParameter.put("datastore", datastore);
					if (newVM != null && newVM.length() > 0) {
						hParameter.put("vm", newVM);
					}
					setVMName(newVM);
					hParameter.put("vmx", conv + "/" + newVM + ".vmx");
				}
			}
		} else if (parseString.startsWith("[")) {
			int indexBegin = parseString.indexOf("[") + 1;
			int indexEnd = parseString.indexOf("]");
			if(indexBegin > -1 && indexEnd > -1){
				String datastore = parseString.substring(indexBegin, indexEnd);
				String newVM = formatVMString(parseString);
				hParameter.put("datastore", datastore);
				hParameter.put("vm", newVM);
				setVMName(newVM);
				hParameter.put("oldvm", newVM);
			}
		} else {
			// simple vm name
			String newVM = formatVMString(parseString);
			if(hParameter.get("vm") == null) {
				hParameter.put("vm", newVM);
			}
			setVMName(newVM);
			hParameter.put("oldvm", newVM);
		}
	}

	/**
	 * Drops everything up to the first ']' and, for a .vmx path, keeps the file name without
	 * extension: "[ds1] dir/web.vmx" gives "web", and a plain name is returned unchanged.
	 */
	private static String formatVMString(String vm) {
		if (vm.contains("]")) {
			vm = vm.substring(vm.indexOf("]") + 1).trim();
		}
		if (vm.endsWith(".vmx")) {
			int slashid = vm.lastIndexOf("/");
			vm = vm.substring(slashid + 1, vm.length() - 4);
		}
		return vm;
	}

	private static void parseType(String[] args) throws Exception {
		// Only the first option is read here; it picks the operation and swaps in the option
		// string for the rest, which parseParameter then drains. Without any argument the run
		// fails with code 2 from the shell, and a free first argument selects no operation.
		argParser = new Getopt("VM", args, "-:A:brltDS?h");
		String currentString = null;
		int c;
		int i = -1;
		i = argParser.getopt();
		if (i == -1){
			sbcLogger.errorL(SBCStrings.getString("1902"), "1902");
			if (executeFromShell) {
				terminateProcess(2);
			}
		} else {
			c = i;
			currentString = argParser.getOptarg();
			switch (c) {
			case 'A': 
				hParameter.put("action", currentString);
				hParameter.put("vmoperation", "action");
				if (currentString.equals("add_nfs_store")) {
					add_nfs_store = true;
				}
				if (currentString.equals("remove_nfs_store")) {
					remove_nfs_store = true;
				}
				if (currentString.equals("attach")) {
					attach = true;
				}
				if (currentString.equals("attach-ro")) {
					attach = true;
					hParameter.put("recover", "attach-ro.start");
				}
				if(currentString.equals("attach-ro-nfs")) {
					attach = true;
					hParameter.put("recover", "attach-ro-nfs");
				}
				if (currentString.equals("detach")) {
					detach = true;
				} else if (currentString.equals("detach-ro")) {
					detach = true;
					hParameter.put("recover", "detach");
				}
				if (currentString.equals("relocate")) {
					relocateVM = true;
				}
				if (currentString.equals("delsnap")) {
					deleteSnapshots = true;
				}
				if (currentString.equals("remove")) {
					removeVm = true;
				}
				// An -A value containing "restore", such as "restore.remove", runs as a restore;
				// the first two array entries are overwritten with "-r" and null, which also
				// changes the caller's array.
				if(currentString.contains("restore")){
					restore = true;
					args[0] = "-r";
					args[1] = null;
				} else {
					operationAction = true;
				}
				argParser.setOptstring("-:a:n:" + sbcPara);
				break;
			case 'b':
				backup = true;
				hParameter.put("vmoperation", "backup");
				argParser.setOptstring("-:a:" + sbcPara);
				break;
			case 'D':
				listvm = true;
				hParameter.put("vmoperation", "listvm");
				argParser.setOptstring("-:a:" + sbcPara);
				break;
			case 'r':
				restore = true;
				hParameter.put("vmoperation", "restore");
				argParser.setOptstring("-:a:" + sbcPara);
				break;
			case 't':
				testMode = true;
				hParameter.put("vmoperation", "testmode");
				argParser.setOptstring("-:a:" + sbcPara);
				break;
			case 'S':
				shutdownServer = true;
				hParameter.put("vmoperation", "shutdownserver");
				argParser.setOptstring("-:a:");
				break;
			case '?':
			case 'h':
				printHelp();
				break;
			default:
				break;
			}
			
		}
		parseParameter(argParser);
	}

	private static void parseSubParameter(String parseString, String validParameter) throws VMException {
		// Splits one -a value on commas. "name=" values are marked with '@' and skipped, and
		// values containing '=' are joined again, so "password=a=b" stores "a=b". Names get the
		// URL and server forms derived from each other, then stored under canonical keys when they
		// match validParameter; a bare name is stored lower-cased with "isSet", whatever
		// validParameter says.
		StringTokenizer st = new StringTokenizer(parseString, ",");
		int pos = 0;
		while (st.hasMoreTokens()) {
			String str = st.nextToken();
			if(str.endsWith("=")) {
				str = str + "@";
			}
			StringTokenizer stParameter = new StringTokenizer(str, "=");
			boolean setUrl = false, setServer = false;
			String parameter = null;
			String argument = null;
			if (stParameter.countTokens() >= 2) {
				if(stParameter.countTokens() > 2) {
					parameter = stParameter.nextToken();
					StringBuilder sb = new StringBuilder();
					while(stParameter.hasMoreTokens()){
						sb.append(stParameter.nextToken());
						sb.append("=");
					}
					argument = sb.substring(0, sb.length() -1);
				} else {
					parameter = stParameter.nextToken();
					argument = stParameter.nextToken();
				}
				if(argument == null || argument.equals("@")) {
					continue;
				}
				if(restore){
					if(parameter.toUpperCase().contains("VCENTER")){
						hParameter.put(parameter, argument);
						parameter = "url";
						argument = "https://" + argument + "/sdk";
						setServer = true;
					} else if(parameter.toUpperCase().equals("URL")) {
						hParameter.put(parameter, argument);
						setUrl = true;
						parameter = "vcenter";
						argument = argument.substring(8, argument.length() - 4);
					} else if(parameter.toUpperCase().equals("VMX")) {
						hParameter.put("org_vmx", argument);
						hParameter.put("vmx", argument);
					}
				} else {
					if(parameter.toUpperCase().contains("VCENTER")){
						hParameter.put(parameter, argument);
						parameter = "url";
						argument = "https://" + argument + "/sdk";
						setServer = true;
					} else if (parameter.toUpperCase().contains("SERVER")) {
						hParameter.put(parameter, argument);
						if (hParameter.get("vcenter") == null) {
							parameter = "url";
							argument = "https://" + argument + "/sdk";
							setServer = true;
						}
					} else if (parameter.toUpperCase().equals("URL")) {
						hParameter.put(parameter, argument);
						setUrl = true;
						parameter = "server";
						argument = argument.substring(8, argument.length() - 4);
					}
					if(setUrl && setServer) {
						sbcLogger.errorL(SBCStrings.getString("1903"), "1903");
						if (executeFromShell) {
							terminateProcess(1);
						}
					}
				}
				
				if(parameter.toUpperCase().matches(validParameter)) {
					if (parameter.toUpperCase().equals("VCENTER")) {
						hParameter.put(parameter.toLowerCase(), argument);
					} else if (parameter.toUpperCase().startsWith("PASS")) {
						hParameter.put("password", argument);
					} else if (parameter.toUpperCase().startsWith("USER")) {
						hParameter.put("username", argument);
					} else if (parameter.toUpperCase().startsWith("SNAPDELETE")) {
						hParameter.put("snapdelete", argument);
					} else if (parameter.toUpperCase().startsWith("SNAP")) {
						hParameter.put("snapshot", argument);
					} else if (parameter.toUpperCase().startsWith("QUI")) {
						hParameter.put("quiesce", argument);
					} else if (parameter.toUpperCase().startsWith("MEM")) {
						hParameter.put("memory", argument);
					} else if (parameter.toUpperCase().startsWith("VMX")) {
						hParameter.put("oldvmx", argument);
					} else if (parameter.toUpperCase().equals("RECOVER")) {
						// Repeated recover values are joined with '.', so "rest" and then "start"
						// give "rest.start".
						String recover = hParameter.get("recover");
						if(recover != null && recover.length() > 0) {
							recover = recover + "."+ argument;
							hParameter.put(parameter, recover);
						} else {
							hParameter.put(parameter, argument);
						}
					}
					else if (parameter.toUpperCase().equals("VM")) {
						// "old@new" with one '@' renames on restore. For "vm=old=::=new" the '='
						// tokenizer yields old, :: and new, which rejoin to "old=::=new" and split
						// into oldvm and vm; any other count throws.
						String vm = argument;
						if (vm != null && vm.contains("@")) {
							int countChars = VMUtilities.getCharCountOfString(vm, '@');
							int index = 0;
							if (countChars < 2) {
								String oldvm = vm.substring(0, vm.indexOf("@", index));
								String newvm = vm.substring(vm.indexOf("@") + 1 , vm.length());
								hParameter.put("oldvm", oldvm);
								hParameter.put("vm", newvm); 
								setVMName(newvm);
							}
						} else if (vm != null && vm.contains("=::=")) {
							int countChars = vm.split("=::=").length;
							int index = 0;
							if (countChars == 2) {
								// new rename VM
								String oldvm = vm.substring(0, vm.indexOf("=::=", index));
								String newvm = vm.substring(vm.indexOf("=::=") + 4 , vm.length());
								hParameter.put("oldvm", oldvm);
								hParameter.put("vm", newvm);
								setVMName(newvm);
							} else {
								sbcLogger.error("VM name is not unique due to count of chars '@' (" + countChars + ")");
								throw new VMException("Parse VM from subparameter 'vm' of parameter failed");
							}
						} else {
							hParameter.put("vm", argument);
						}
					} else {
						hParameter.put(parameter.toLowerCase(), argument);
					}
				}
			} else if (stParameter.countTokens() == 1) {
				parameter = stParameter.nextToken().toLowerCase();
				argument = "isSet";
				hParameter.put(parameter.toLowerCase(), argument);
			}
		}
	}
	
	/**
	 * Only a value starting with '{' is decrypted: the text up to the last '}' with key action
	 * plus saveset, so 'b' and "abc" give "babc". "{}" yields an empty password; any other value
	 * is returned unchanged and marked as already decrypted.
	 */
	private static String decryptPassword(char action, String saveset, String password) {
		if(password != null && password.length() > 0 && password.charAt(0) == '{') {
			password = password.substring(1, password.lastIndexOf('}'));
			if (StringUtils.isNotBlank(password)) {
				password = PasswordController.getInstance().decrypt(action + saveset, password);
			}
		} else {
			passwordIsAlreadyDecrypted = true;
		}
		return password;
	}
	
	/**
	 * Wraps the result in braces, the form decryptPassword expects.
	 */
	protected static String encryptPassword(char action, String saveset, String password) {
		if(passwordIsAlreadyDecrypted) {
			return password;
		}
		String data = PasswordController.getInstance().encrypt(action + saveset, password);
		data =  "{" + data + "}";
		return data;
	}

	private static void printHelp() {
		// System.out is switched back to the saved stream so the usage text reaches the console
		// instead of the log; a shell run then exits with 0.
		sbcLogger.infoL(String.format(SBCStrings.getString("3907"), SepVersion.getVersion()), "3907");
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
		System.out.println("    recover    enable register VM after restore op.");
		System.out.println("    (snap)shot=<create|remove>  action for single snapshot with fix name");
		System.out.println("    start  start VM after restore");
		System.out.println("    config  use only config files for backup/restore without vmdk");
		System.out.println("    OVF=<path of custom ovf>  set OVF path manually for restore vm, can be used for testing of corrupt ovf");
		System.out.println("");
		System.out.println("single VM operations with parameter '-a action=<action>");
		System.out.println("action=crea(te)  create snapshot for VM with temporary name 'SEP sesam backup <arguement from parameter 's'>'");
		System.out.println("action=alld(elete)  delete all temporary snapshot for VM");
		System.out.println("action=dele(te)  delete last created temporary snapshot for VM");
		System.out.println("action=remove  delete VM");
		System.out.println("action=restore.remove  first restore vm, than delete VM");
		System.out.println("only for backup 'b'");
		System.out.println("  localpath=path for vmServer backupdata");
		System.out.println("  (qui)esce=<1|true|yes> set quiesce flag for create snapshot");
		System.out.println("  (mem)ory=<1|true|yes> set memory flag for create snapshot");
		System.out.println("  snapshot=node(lete)  prevent deleting temporary snapshot after backup");
		System.out.println("  snapshot=deletebefore (shortcut: snapshot=delb) deleting temporary snapshot before start backup");
		System.out.println("  snapshot=nodeletebefore (shortcut: snapshot=ndeb) prevent deleting temporary snapshot before start backup"); 
		System.out.println("  snapshot=list  list snapshots of given VM  (-D -a snapshot=list,...)");
		System.out.println("  snapshot=delsnap with param '-a \"snapdelete=5\"' - delete snapshots, which are older than 5 days");
		System.out.println("  action=<stop|start|snap|dele|backup  run single VM backup steps'");
		System.out.println("  action=<start|stop|susp>..<start|stop|suspend>  run default backup action '<action1>.snap.backup.dele.<action2>'");
		System.out.println("  snapshot=nodeletebefore  prevent deleting temporary snapshot before start backup");
		System.out.println("  Special Params (backup)");
		System.out.println("    -x config  complete download of files via curl skipped");
		System.out.println("");
		System.out.println("only for restore 'r'");
		System.out.println("  localpath=path for vmServer backupdata");
		System.out.println("  parameter -R for further restore subparameter:");
		System.out.println("  -R /<datacenter>/<datastore>/<vmname>"); 
		System.out.println("  -o overwrite: overwrite the existing vm");
		System.out.println("  -o ro: create 'read only' nas datastore");
		System.out.println("  -o over,ro: set both parameter with comma as delimeter");
		System.out.println("  -a snap=nocr: prevent create snapshot at created VM, set no ssmoref for sbc command, default is 'create snapshot'");
		System.out.println("  -a level=<[F]ull|[D]iff|[I]ncr|[C]opy>  override level");
		System.out.println(" -a portgroup=<pg> config VM network with given portgroup");
		System.out.println("    when VM has several network cards,use argument: -a portgroup=<pos>:<pg> (0=first)");
		System.out.println("  the list operation 'D' does not need any special parameter, ");
		System.out.println("  required are only the authentification parameter");
		System.out.println("");
		System.out.println("  Snapshot parameter");
		System.out.println("    snapshot=create  create single snapshot for VM");
		System.out.println("    snapshot=delete  delete last created temporary snapshot for VM");
		System.out.println("    snapshot=deleteall  delete all temporary snapshot for VM");
		System.out.println("    snapshot=list  list all snapshots");
		System.out.println("  Action parameter");
		System.out.println("    action=create  create single snapshot for VM");
		System.out.println("    action=noba(ckup)  create no backup of VM, default is 'create backup'");
		System.out.println("    action=delete  delete last created temporary snapshot for VM");
		System.out.println("    action=deleteall  delete all temporary snapshot for VM");
		System.out.println("    action=list  list all snapshots");
		System.out.println("    action=cbtf  create CBT config files");
		System.out.println("    action=cidf  create changeID config files");
		System.out.println("    action=cbt1  enable CBT mode at VM");
		System.out.println("    action=cbt0  disable CBT mode at VM");
		System.out.println("    action=resetcbt  reset cbt mode of VM");
		System.out.println("    action=softresetcbt  reset cbt mode of online VM");
		System.out.println("    action=attach  attach VMDK to VM  (parameter -R <vmdk> required)");
		System.out.println("    action=detach  detach VMDK to VM  (parameter -R <vmdk> required)");
		System.out.println("    action=add_nfs_store  create NAS datastore");
		System.out.println("    action=stop  power off VM");
		System.out.println("    action=restart  first power off VM, then start VM");
		System.out.println("    action=relocate  move VM to given datastore");
		System.out.println("    action=add_nfs_store  create NFS store at ESX server");
		System.out.println("    action=delsnap  remove sesam snapshots from VM  (datefilter can be set with -a delsnap=<0-9> days)");
		System.out.println("    action=start  set VM state to powered on mode");
		System.out.println("    action=stop  set VM state to powered off mode");
		System.out.println("    action=suspend  set VM state to suspend mode");
		System.out.println("    action=network  list networks of all esx servers");
		System.out.println("  Recover parameter");
		System.out.println("    Recover root options:");
		System.out.println("    recover=rest  restore VM config data (ovf, conf file)");
		System.out.println("    recover=conf  create VM at vSphere server (vm ovf config file is required)");
		System.out.println("    recover=vmdk  create empty virtual disks without data (vm conf config file is required)");
		System.out.println("    recover=data  restore data for virtual disks");
		System.out.println("    recover=addvmdk  add further vmdks to existing VM with vmdk");
		System.out.println("    recover=start  start VM after VM restore");
		System.out.println("    recover=attach  attach VMDK to VM");		
		System.out.println("    recover=snap  create snapshot when attach is used");
		System.out.println("");
		System.out.println("  This options can be combined each other, but not all combination options are valid");
		System.out.println("  Following recover modes are valid:");
		System.out.println("    rest                  Restore config");
		System.out.println("    rest.conf             Restore config + create VM");
		System.out.println("    rest.conf.vmdk        Restore config + create VM + create VMDK");
		System.out.println("    rest.conf.vmdk.data   Restore config + create VM + create VMDK + restore VMDK data");
		System.out.println("    conf                  Restore VM");
		System.out.println("    conf.vmdk             Create VM + create VMDK");
		System.out.println("    conf.vmdk.data        Create VM + create VMDK + restore VMDK data");
		System.out.println("    vmdk                  Create VMDK");
		System.out.println("    vmdk.data             Create VMDK + restore VMDK data");
		System.out.println("    data.addvmdk          Create VMDK + restore VMDK data");
		System.out.println("    rest.data.addvmdk     Restore config + create VMDK + restore VMDK data");
		System.out.println("    start                 Start VM after succussful restore");
		System.out.println("    rest.conf.attach.snap.start.reloc.delsnap");
		System.out.println("        Restore VM config + Create VM + Attach VMDK to VM + Create snapshot + Start VM + Relocate + Remove snapshot");
		System.out.println("    rest.conf.attach.snap.start.reloc.delsnap.consolidate");
		System.out.println("        Restore VM config + Create VM + Attach VMDK to VM + Create snapshot + Start VM + Relocate + Remove snapshot with consolidation");
		System.out.println("      rest.stop.conf.attach.snap.start.reloc.delsnap.consolidate");
		System.out.println("        Stop VM, before create new VM with consolidate");
		System.out.println("      rest.stop.conf.attach-ro.snap.start.reloc.delsnap.consolidate");
		System.out.println("        Create NAS datastore with accessmode 'readOnly'");
		System.out.println("");
		System.out.println("  Restore VMDK data to another drive");
		System.out.println("    -R vmdk1" + VMDK_DELIMETER + "vmdk2");
		System.out.println("  The number after the 'vmdk' token describes the vmdk position");
		System.out.println("  You can set the source vmdk path manually, if you know it");
		System.out.println("    -R [datastore] path/file.vmdk" + VMDK_DELIMETER + "vmdk2");
		System.out.println("Network param:");
		System.out.println("   -a network=novswitch  restore VM without network group config");

		if (executeFromShell) {
			terminateProcess(0);
		}
	}

	/**
	 * Execute a command line operation.
	 * 
	 * @param cmd
	 *            String list with the arguments
	 * @param warningMessageIsValid
	 *            if exit code 1 is accepted without exception
	 * @return exit code of the command
	 * @throws Exception
	 */
	protected static int runCommand(List<String> cmd, boolean warningMessageIsValid) throws Exception {
		StringBuilder sb = new StringBuilder();
		// The name used in result messages is the first element, replaced by "sbc" or the
		// interface command when either appears anywhere in the list.
		String command = cmd.get(0);
		Iterator<String> it = cmd.iterator();
		boolean runSBC = false;
		while (it.hasNext()) {
			String elem = it.next();
			sb.append("\"");
			sb.append(elem);
			sb.append("\" ");
			if (elem != null && elem.equals("sbc")) {
				runSBC = true;
				command = elem;
			} else if (elem != null && elem.equals(SBC_COM_INTERFACE)) {
				command = SBC_COM_INTERFACE;
			}
		}
		if (runSBC) {
			logHeader("Start sbc");
		}
		sbcLogger.infoL(String.format(SBCStrings.getString("3902"), sb.toString()), "3902");
		
		String line = "";
		// Markers are reset per run; runCommandWithRetry reads them after this method throws.
		sbc3003 = false;
		sbc3934 = false;
		sbc3923 = false;
		boolean errorLine = false;
		int retsbcValue = 2;
		boolean successMessageFound = false;

		// The error stream is merged into standard output, and standard input is closed at once so
		// the child cannot wait for input.
		ProcessBuilder pb = new ProcessBuilder(cmd);
		pb.redirectErrorStream(true);
		Process p = pb.start();
		OutputStream stdOutput = p.getOutputStream();
		stdOutput.close();
		InputStream is = p.getInputStream();
		InputStream errIs = p.getErrorStream();
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		BufferedReader errBr = new BufferedReader(new InputStreamReader(errIs));
		Vector<String> vErrorLog = new Vector<String>();
		// All output is read before waitFor, so a child that fills the pipe cannot block. Each
		// line is echoed to standard error, which is not redirected, and scanned for config file
		// paths taken from between the first '[' and ']'.
		while ((line = br.readLine()) != null) {
			if (StringUtils.isBlank(line))
				continue;
			System.err.println(line);
			if ((line.contains("sbc-3008") || line.contains("sbc-3108")) && line.contains(".ovf") && savesetFromSBCOutput == null) {
				savesetFromSBCOutput = parseSavesetFromLogLine(line);
			}
			if(line.contains("sbc-3003")) {
				sbc3003 = true;
			}
			if(line.contains("sbc-3923")) {
				sbc3923 = true;
			}
			if(line.contains("sbc-3934")) {
				sbc3934 = true;
			}
			
			if (line.matches(".*(sbc-3008|sbc-3108).*_vadp_.*\\.ovf].*") && !line.contains("_original.ovf]")) {
				String ovf = line.substring(line.indexOf("[") + 1,line.indexOf("]"));
				hParameter.put("dm_ovf_path", ovf);
				String msg = "Retrieve VM config path '" + ovf + "' from command output"; 
				sbcLogger.debug(msg);
			}
			if (line.matches(".*(sbc-3008|sbc-3108).*_vadp_.*\\_original.ovf].*")) {
				String ovf = line.substring(line.indexOf("[") + 1, line.indexOf("]"));
				String msg = "retrieve VM config path '" + ovf + "' from command output";
				hParameter.put("dm_original_ovf_path", ovf);
				sbcLogger.debug(msg);
			}
			if (line.matches(".*(sbc-3008|sbc-3108).*\\.conf.*")) {
				String conf = line.substring(line.indexOf("[") + 1, line.indexOf("]"));
				String msg = "retrieve VM config path '" + conf + "' from command output";
				hParameter.put("dm_conf_path", conf);
				sbcLogger.debug(msg);
			}
			if (line.matches(".*(sbc-3008|sbc-3108).*\\.vmx].*")) {
				String vmx = line.substring(line.indexOf("[") + 1, line.indexOf("]"));
				hParameter.put("dm_vmx_path", vmx);
			}
			if (line.matches(".*(sbc-3008|sbc-3108).*\\.meta@.*].*")) {
				String meta = line.substring(line.indexOf("[") + 1, line.indexOf("]"));
				vMetaData.add(meta);
			}
			if (line.matches(".*(sbc-3008|sbc-3108).*\\.xml@.*].*")) {
				String xml = line.substring(line.indexOf("[") + 1, line.indexOf("]"));
				vXMLData.add(xml);
			}
			if (line.matches(".*(sbc-3008|sbc-3108).*Processing item.*].*")) {
				String data = line.substring(line.indexOf("[") + 1, line.indexOf("]"));
				if(!vConfigFilesFromDS.contains(data)) {
					vConfigFilesFromDS.add(data);
				} 
			}

			if (runSBC && line.contains("sbc-3007")) {
				successMessageFound = true;
			}

			// For commands other than sbc, message text from each line is collected and logged if
			// the command fails.
			if (!runSBC) {
				String ret = logErrorStreamOfCommand(line);
				if(ret != null && !ret.isEmpty()) { 
					vErrorLog.addElement(ret);
				}
			}
			// Any line containing "sbc-1" forces the result to 2 after the markers below are
			// applied.
			if (line.matches(".*sbc-1.*")) {
				errorLine = true; // flag that an error is logged
			}
		}

		retsbcValue = p.waitFor();
		sbcLogger.info("Execute command finished with exit code '" + retsbcValue + "'");
		
		if (runSBC) {
			logHeader("Start sbc finished");
		}

		// sbc-3934 turns a nonzero exit into 0, as does sbc-3007 for sbc, but an "sbc-1" line
		// overrides both: exit 1 with sbc-3934 and an sbc-1 line ends as 2.
		if (sbc3934 && retsbcValue != 0) {
			sbcLogger.info("Message 'sbc-3934' found in sbc output. Assume successful operation.");
			retsbcValue = 0;
		} 
		
		if (runSBC && retsbcValue != 0) {
			if (successMessageFound) {
				sbcLogger.info("Message 'sbc-3007' found in sbc output. Assume successful operation.");
				retsbcValue = 0;
			} else if (retsbcValue != 3 || retsbcValue != 139) {
				sbcLogger.info("sbc success message (sbc-3007) not found. Set exit code to error.");
			}
		}
		if(errorLine) {
			retsbcValue = 2;
			sbc3934 = false;
		}
		
		while ((line = errBr.readLine()) != null) {
			System.err.println(line);
		}

		br.close();
		String sbcMessage = "";
		if (retsbcValue == 0) {
			sbcMessage = "success";
		} else if (retsbcValue == 1){
			sbcMessage = "warning";
		} else if (retsbcValue == 2){
			sbcMessage = "error";
		} else if (retsbcValue == 3){
			sbcMessage = "error";
		} else {
			sbcMessage = "error";
		}

		new BufferedReader(new InputStreamReader(is));
		// Exit 1 counts as success only when the caller allows warnings. Other nonzero codes log
		// the collected errors and throw from the shell; from vmGuiAccess the code is returned.
		if (warningMessageIsValid && retsbcValue == 1) {
			sbcLogger.infoL(String.format(SBCStrings.getString("3905"), command, retsbcValue, sbcMessage), "3905");
			if(vErrorLog.size() > 0) {
				logError(vErrorLog); 
			}
		} else if (retsbcValue != 0) {
			if(vErrorLog.size() > 0) {
				logError(vErrorLog); 
			}
			String msg = String.format(SBCStrings.getString("3905"), command, retsbcValue, sbcMessage);
			if (executeFromShell) {
				VMException vme = new VMException(msg, "3905", retsbcValue);
				throw vme;
			}
		} else {
			sbcLogger.infoL(String.format(SBCStrings.getString("3905"), command, retsbcValue, sbcMessage), "3905");
		}
		return retsbcValue;
	}
	
	/**
	 * Returns the text from "msg=" or, taking precedence, from "message=", so "x msg=failed" gives
	 * "msg=failed". A line whose last '='-separated part is all digits, such as "size=14", returns
	 * null.
	 */
	private static String logErrorStreamOfCommand(String line) throws IOException {
		String retVal = null;
		sbcLogger.debug(line);
		if(line != null&& !line.isEmpty()) {
			if(line.contains("msg=")) {
				retVal = line.substring(line.indexOf("msg="));
			}
			if(line.contains("message=")) {
				retVal = line.substring(line.indexOf("message="));
			}
		}
		if(line.contains("="))  {
			String[] array = line.split("=");
			// prevent logging of start up parameter vector:  size=14;
			if(array.length > 0 && array[array.length -1 ].matches("[0-9]*")) {
				retVal = null;
			}
		}
		return retVal;
	}

	/**
	 * Returns the directory that holds the .ovf file, trying a Windows path under \_vadp_\ first
	 * and then a '/' path: ".../_vadp_/vm/ss1/vm.ovf]" gives "ss1"; null when neither matches.
	 */
	private static String parseSavesetFromLogLine(String line) {
		String saveset = null;
		boolean success = false;
		line.matches(".*\\\\_vadp_\\\\.*\\\\.*\\\\.*\\.ovf\\].*");
		String winPatternStr = ".*\\\\_vadp_\\\\.*\\\\(.*)\\\\.*\\.ovf\\].*";
		sbcLogger.info("Parse saveset from sbc output line '" + line + "' for VM config directory'");
		Pattern pattern = Pattern.compile(winPatternStr);
		Matcher matcher = pattern.matcher(line);
		boolean matchFound = matcher.find();
		if (matchFound) {
			saveset = matcher.group(1);
			success = true;
		} else {
			String linuxPatternStr = ".*/_vadp_/.*/(.*)/.*\\.ovf\\].*";
			pattern = Pattern.compile(linuxPatternStr);
			matcher = pattern.matcher(line);
			matchFound = matcher.find();
			if(matchFound) {
				saveset = matcher.group(1);
				success = true;
			}
			if (success) {
				sbcLogger.info("Parse saveset from sbc output line '" + line + "' completed successfully -> '" + saveset + "'");
			}
		}
		return saveset;
	}

	/**
	 * Like runCommand but returns the whole output. sbc-3934 turns a nonzero exit into 0 and an
	 * "sbc-1" line forces 2. With sbc-3923 and retry set, a failure waits ten seconds and runs
	 * once more without retry. A zero exit with collected error lines takes the failure branch,
	 * which throws from the shell with code 0. Any nonzero end without allowed warnings throws the
	 * full output, even from vmGuiAccess.
	 */
	protected static String runCommandWithRetVal(List<String> cmd, boolean warningMessageIsValid, boolean retry) throws Exception {

		StringBuilder sb = new StringBuilder();
		Iterator<String> it = cmd.iterator();
		boolean runSBC = false;
		String command = cmd.get(0);
		while (it.hasNext()) {
			String elem = it.next();
			sb.append("\"");
			sb.append(elem);
			sb.append("\" ");
			if (elem != null && elem.equals(SBC)) {
				runSBC = true;
				command = elem;
			} else if (elem != null && elem.equals(SBC_COM_INTERFACE)) {
				command = SBC_COM_INTERFACE;
			}
		}
		sbc3934 = false;
		sbc3923 = false;
		boolean errorLine = false;
		if (runSBC) {
			logHeader("Start sbc");
		}
		sbcLogger.infoL(String.format(SBCStrings.getString("3902"), sb.toString()), "3902");
		String line = "";
		int retsbcValue = 2;
		ProcessBuilder pb = new ProcessBuilder(cmd);
		pb.redirectErrorStream(true);
		Process p = pb.start();
		OutputStream stdOutput = p.getOutputStream();
		stdOutput.close();
		InputStream is = p.getInputStream();
		InputStream errIs = p.getErrorStream();
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		BufferedReader errBr = new BufferedReader(new InputStreamReader(errIs));
		StringBuilder sb2 = new StringBuilder();
		Vector<String> vErrorLog = new Vector<String>();
		while ((line = br.readLine()) != null) {
			if (line.contains("E007-SBC_COM")) {
				vErrorLog.addElement(line);
			}
			if(line.contains("sbc-3934")) {
				sbc3934 = true;
			}
			if(line.contains("sbc-3923")) {
				sbc3923 = true;
			}
			sb2.append(line + "\n");
			if (!runSBC) {
				String ret = logErrorStreamOfCommand(line);
				if(ret != null && !ret.isEmpty()) { 
					vErrorLog.addElement(ret);
				}
			}
			if (line.matches(".*sbc-1.*")) {
				errorLine = true; // flag that an error is logged
			}
		}
		
		while ((line = errBr.readLine()) != null) {
			System.err.println(line);
		}

		retsbcValue = p.waitFor();

		if (runSBC) {
			logHeader("Start sbc finished");
		}
		String sbcMessage = "";
		if (retsbcValue == 0) {
			sbcMessage = "success";
		} else if (retsbcValue == 1){
			sbcMessage = "warning";
		} else if (retsbcValue == 2){
			sbcMessage = "error";
		} else if (retsbcValue == 3){
			sbcMessage = "error";
		}
		
		if (sbc3934 && retsbcValue != 0) {
			sbcLogger.info("Message 'sbc-3934' found in sbc output. Assume successful operation.");
			retsbcValue = 0;
		}
		
		if(errorLine) {
			retsbcValue = 2;
			sbc3934 = false;
		}
		
		if(sbc3923 && retsbcValue != 0 && retry) {
			sbcLogger.info("Wait 10 seconds until restart command");
			Thread.currentThread().sleep(10000);
			return runCommandWithRetVal(cmd, warningMessageIsValid, false);
		} else if (retsbcValue == 1) {
			if (warningMessageIsValid) {
				sbcLogger.infoL(String.format(SBCStrings.getString("3905"), command, retsbcValue, sbcMessage), "3905");
			} else {
				sbcLogger.warnL(String.format(SBCStrings.getString("3905"), command, retsbcValue, sbcMessage), "3905");
				if(vErrorLog.size() > 0) {
					logError(vErrorLog); 
				}
			}		
		} else if (retsbcValue == 0 && vErrorLog.size() <= 0) {
			sbcLogger.infoL(String.format(SBCStrings.getString("3905"), command, retsbcValue, sbcMessage), "3905");
		} else {
			String msg  = String.format(SBCStrings.getString("3905"), command, retsbcValue, sbcMessage);
			if(vErrorLog.size() > 0) {
				logError(vErrorLog); 
			}
			if (executeFromShell) {
				VMException vme = new VMException(msg, "3905", retsbcValue);
				throw vme;
			}
		}
		if (retsbcValue != 0 && !warningMessageIsValid) {
			throw new VMException(sb2.toString());
		}
		br.close();
		return sb2.toString();
	}

	private static void logError(Vector<String> vErrorLog) {
		Iterator<String> it = vErrorLog.iterator();
		while(it.hasNext()) {
			sbcLogger.error(it.next());
		}
	}

	/**
	 * deletes recursive all subdirectories
	 * 
	 * @param path
	 *            File handler
	 * @return flag if successful
	 * @throws Exception
	 */
	public static boolean deleteDirectory(File path) throws Exception {
		// Deletion results of the contents are ignored; only the final delete of the path is
		// returned, which is false for a path that does not exist.
		if (path.exists()) {
			File[] files = path.listFiles();
			for (File file2 : files) {
				if (file2.isDirectory()) {
					deleteDirectory(file2);
				} else {
					file2.delete();
				}
			}
		}
		boolean retVal = path.delete();
		return retVal;
	}

	public static int getInternalError() {
		return internalError;
	}

	public static void setInternalError(int iError) {
		internalError = iError;
	}

	/**
	 * Three-valued: TRUE when powered on, null when suspended, FALSE otherwise.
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

	public static void setWarningLogFlagSet(boolean warningLogFlagSet) {
		_warningLogFlagSet = warningLogFlagSet;
	}

	/**
	 * Set from the output of the most recent command run.
	 */
	private static boolean sbc3003 = false;
	private static boolean sbc3934 = false;
	private static boolean sbc3923 = false;
	
	/**
	 * Up to two attempts, with only a thrown VMException leading to another; runCommand throws
	 * only from the shell, so from vmGuiAccess the first result is returned as is. sbc-3934 counts
	 * as success, while sbc-3003 or sbc-3923 rethrow at once. Otherwise ",retry=1" is added to the
	 * -a argument and the run repeats after ten seconds; a second failure rethrows.
	 */
	protected static int runCommandWithRetry(List<String> newCommand, boolean warningMessageIsValid) throws Exception {
		int count = 2 , retVal = -1, i = 1;
		for(; i <= count; i++) {
			try {
				retVal = runCommand(newCommand, warningMessageIsValid); 
				break;
			} catch (VMException e) {
				if(i > count) {
					throw e;
				}
				retVal = e.getExitCode() == null ? -1 : e.getExitCode().intValue();
				
				if(sbc3934 && retVal != 0) {
					sbcLogger.info("Message 'sbc-3934' found in sbc output. Assume successful operation.");
					retVal = 0;
					break;
				}
				sbcLogger.info("Exception: " + e.getMessage());
				StringBuilder sb = new StringBuilder();
				sb.append("Information from failed command: ");
				sb.append("return_value=" + retVal);
				sb.append(",try=" + i + "/" + count);
				
				sbcLogger.info(sb.toString());
				if (sbc3003) {
					throw e;
				}
				if((retVal == 3 || retVal == 139) && !sbc3003 && i < count) { // segmentation fault
					String message = String.format(SBCStrings.getString("3991"), retVal);
					sbcLogger.infoL(message, "3991");
				}
				if (!sbc3923) {
					addRetryToCommand(newCommand);
				} else if (sbc3923) {
					throw e;
				}
				
				if (i == count) {
					throw e;
				} else {
					sbcLogger.info("Wait 10 seconds until restart command");
					Thread.currentThread().sleep(10000);
				}
				
			}
			
		}
		return retVal;
	}
	/**
	 * Appends to the element after the first "-a", so ["sbc","-a","dm=x"] becomes
	 * ["sbc","-a","dm=x,retry=1"]; the list is changed in place.
	 */
	private static void addRetryToCommand(List<String> newCommand) {
		boolean paramA = false;
		for (int i = 0; i < newCommand.size(); i++) {
			String param = newCommand.get(i);
			if(paramA && param != null) {
				newCommand.set(i, param + ",retry=1");
				break;
			}
			if(param.equals("-a")){
				paramA = true;
			}
		}
	}

	/**
	 * Builds the closejob command, sending "0" for exit code 0 and "X" otherwise, and adds the
	 * task name for backups. It runs once with warnings accepted; the open-job flag is cleared
	 * only when the call returns, so a failure leaves it set.
	 */
	protected static void executeCloseJobSCICommand(boolean backup, String localMachine, String id, String saveset, int exitcode) throws Exception {
		List<String> lCommand = new ArrayList<String>(); 
		lCommand.add(SBC_COM_INTERFACE);
		lCommand.add(backup ? "-b" : "-r");
		lCommand.add("closejob:" + id);
		lCommand.add("-C");
		lCommand.add(localMachine);
		lCommand.add("-s");
		lCommand.add(saveset); 
		lCommand.add("-i");
		lCommand.add(exitcode == 0 ? "0" : "X");
		if(backup){
			lCommand.add("-j");
			lCommand.add(taskName);
		}
		runCommandWithRetVal(lCommand, true, false);
		jkRunOpenJob = false;
	}
	
	/**
	 * Daemon thread run by the JVM at shutdown to undo a run cut short: it removes the temporary
	 * snapshot if one is flagged and closes an open restore job. The Runnable is invoked with
	 * run() on the hook's own thread, so closejob finishes before the hook ends; all failures are
	 * only logged.
	 */
	static class ShutdownHookThread extends Thread {
		
		public ShutdownHookThread() {
			setName("ShutdownHookThread");
			setDaemon(true);
		}
		@Override
		public void run() {
			sbcLogger.error(SBCStrings.getString("1028"), "1028");
			try {
				if(jkSnapshotCreated) {
					sbcLogger.info(String.format("Remove temporary snapshot '%s'", _snapshotName));
					removesnapshot();
				}
				if(jkRunOpenJob) {
					sbcLogger.info("Run 'sbc_com_interface closejob' command");
					new Runnable() {
						
						@Override
						public void run() {
							try {
								executeCloseJobSCICommand(false, sesamServer, taskName, currentOpenJobSaveset, lastCommandExitCode);
							} catch (Exception e) {
								sbcLogger.info("Run command 'sbc_com_interface closejob' failed");
							}
						}
					}.run();
				}
				sbcLogger.info("Revert all changes and put state to original completed successfully");
			} catch (Exception e) {
				sbcLogger.error("Run Signalhandler cause exception (" + e.getMessage() + ")");
			}
		}
	}
	
	/**
	 * The hook is removed first so a deliberate exit does not trigger the cleanup; removal throws
	 * IllegalStateException once shutdown has begun, which is caught and logged. A success code
	 * becomes 1 when a warning was flagged.
	 */
	protected static void terminateProcess(int exitCode) {
		try {
			if (shutdownHookThread != null) {
				Runtime.getRuntime().removeShutdownHook(shutdownHookThread);
			}
		} catch (Exception e) {
			sbcLogger.error("Exception thrown during process termination [" + e.getMessage() + "]");
		}
		if (exitCode == 0 && _warningLogFlagSet) {
			exitCode = 1;
		}
		
		System.exit(exitCode);
	}

	/**
	 * The name of the backup snapshot, as far as it was made (Executor removes that snapshot).
	 */
	static String getSnapshotName() {
		return _snapshotName;
	}

	/**
	 * Writes the change-ID config file through the backup (Executor, on sbc message sxs-3912).
	 */
	void createChangeIDConfigFile() throws Exception {
		getVMBackup().createChangeIDConfigFile();
	}

	/**
	 * Created on first use and reused for the rest of the run, including by executeOperations.
	 */
	private static VMBackup getVMBackup() {
		if (vmBackup == null) {
			vmBackup = new VMBackup();
		}
		return vmBackup;
	}

	/**
	 * Created on first use and reused for the rest of the run.
	 */
	private static VMRestore getVMRestore() {
		if (vmRestore == null) {
			vmRestore = new VMRestore();
		}
		return vmRestore;
	}

	
	/**
	 * Disables CBT, creates and removes a snapshot, then enables CBT again; unlike resetCBT there
	 * is no power-state check.
	 */
	public static void softResetCBT() throws Exception {
		String vm = hParameter.get("vm");
		sbcLogger.info("Reset CBT of VM '" + vm + "'");
		setChangeBlockTrackingMode(false);
		createSnapshot();
		removesnapshot();
		setChangeBlockTrackingMode(true);
		sbcLogger.info("Reset CBT of VM completed successfully");
	}
	
	/**
	 * Refuses a running VM, then disables CBT, creates a snapshot, reverts to it, removes it and
	 * enables CBT again.
	 */
	protected static void resetCBT() throws Exception {
		String vm = hParameter.get("vm");
		sbcLogger.info("Hard reset CBT of VM '" + vm + "'");
		if(vmConfig.isVMRunning()) {
			throw new VMException("VM is still running, must be powered off to reset CBT");
		}
		setChangeBlockTrackingMode(false);
		createSnapshot();
		// revert to original
		vmConfig.revertSnapshot();
		removesnapshot();
		setChangeBlockTrackingMode(true);
		
		sbcLogger.info("Hard reset CBT of VM completed successfully");
	}

	protected static void setChangeBlockTrackingMode(boolean enableCBT) throws Exception {
		vmConfig.setTrackingEnabled(enableCBT);
	}

	/**
	 * True only while the hook thread is running, which happens during JVM shutdown.
	 */
	public static boolean isShutDownHookThreadActiv() {
		return shutdownHookThread != null && shutdownHookThread.isAlive();
	}

	/**
	 * Matches each entry by prefix or substring, and the order of tests decides overlaps:
	 * "softresetcbt" before "resetcbt", the NFS store actions before "remove", attach excludes
	 * detach, and start excludes restart. "crea" and "snap" both create a snapshot. Entries such
	 * as "nocreate", "_" or "nodelete" match nothing that acts and are skipped.
	 */
	public static void executeOperations(Vector<String> vOperations) throws Exception {
		for(Iterator<String> it = vOperations.iterator();it.hasNext();) {
			String op = it.next();
			if(op.startsWith("crea") || op.startsWith("snap")){
				createSnapshot();
			} else if (op.equals("deleteall") || op.startsWith("alld")) {
				sbcLogger.infoL(SBCStrings.getString("3906"), "3906");
				vmSnapshotNew = new VMSnapshot(hParameter);
				vmSnapshotNew.removeSnapshot(true, false);
			} else if (op.startsWith("dele")) {
				sbcLogger.infoL(SBCStrings.getString("3906"), "3906");
				vmSnapshotNew = new VMSnapshot(hParameter);
				vmSnapshotNew.removeSnapshot(false, false);
			} else if (op.startsWith("node") || op.contains("nobe") || op.contains("bevo")) {
				// nothing to do
			} else if (op.contains("cbtf")) {
				getVMBackup().createCBTFilesWithMap_OLD(savesetValue, null);
			} else if (op.contains("cidf")) {
				getVMBackup().getVMFileManager().initTemporaryDirectory(true);
				getVMBackup().createChangeIDConfigFile();
			} else if(op.equalsIgnoreCase("backup")) {
				getVMBackup().runBackupVM();
			} else if(op.equalsIgnoreCase("restore")) {
				getVMRestore().restoreVM();
			} else if (op.contains("cbt0")) {
				setChangeBlockTrackingMode(false);
			} else if (op.contains("cbt1")) {
				setChangeBlockTrackingMode(true);
			} else if (op.contains("softresetcbt")) {
				softResetCBT();
			} else if (op.contains("resetcbt")) {
				resetCBT();
			} else if (op.contains("add_nfs_store")) {
				vmConfig.createNasDatastore(createNasWithReadOnly);
			} else if (op.contains("remove_nfs_store")) {
				vmConfig.removeNasDatastore();
			} else if (op.contains("remove")) {
				vmConfig.removeVM();
			} else if ((op.contains("attach") || op.contains("attach-ro")) && !op.contains("detach")) {
				sbcLogger.info("Recover mode: attach VMDK");
				attachVMDKToVM(vAttachVMDK);
			} else if (op.contains("detach")) {
				sbcLogger.info("Recover mode: detach VMDK");
				detachVMDKToVM(vAttachVMDK);
			} else if (op.contains("stop")) {
				sbcLogger.info("Recover mode: stop VM");
				vmConfig.stopVM();
			} else if (op.contains("start") && !op.contains("restart")) {
				sbcLogger.info("Recover mode: start VM");
				vmConfig.startVM();
			} else if (op.contains("suspend")) {
				sbcLogger.info("Recover mode: suspend VM");
				vmConfig.suspendVM();
			} else if (op.contains("restart")) {
				sbcLogger.info("Recover mode: restart VM");
				vmConfig.restartVM();
			} else if (op.contains("relocate")) {
				sbcLogger.info("Recover mode: relocate VM to different datastore");
				vmConfig.relocateVM(relocateToDatastore);
			} else if (op.contains("delsnap")) {
				// With snapdelete days the age-based removal runs; otherwise the single temporary
				// snapshot is removed.
				if(deleteAllSnapshotsByDays != null) {
					vmSnapshotNew = new VMSnapshot(hParameter);
					vmSnapshotNew.removeAllSesamSnapshotsfromDay(false,false, deleteAllSnapshotsByDays);
				} else {	
					sbcLogger.infoL(SBCStrings.getString("3906"), "3906");
					vmSnapshotNew = new VMSnapshot(hParameter);
					vmSnapshotNew.removeSnapshot(false, false);
				}
			} else if (op.contains("network")) {
				listNetwork();
			}
		}
	}

	/**
	 * Lists the networks through the VMConfig built in manageAccess.
	 */
	private static void listNetwork() throws InvalidProperty, RuntimeFault, RemoteException, ConnectionException, IOException, VMException {
		vmConfig.listNetworkConfig();
	}

}
