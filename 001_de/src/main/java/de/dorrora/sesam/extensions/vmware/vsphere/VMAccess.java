/*
 * Parses a command line in two getopt passes, turns the options into static flags and the shared
 * hParameter table, then runs one action: an ordered list of single VM steps, a backup, a restore,
 * an inventory listing, a host shutdown, or snapshot creation and removal. parseType reads the
 * leading operation switch and gives the same parser a wider option string; parseParameter and
 * parseSubParameter then fill hParameter, and setInternalFlags derives the mode flags before
 * manageAccess decrypts the password and builds the VMConfig. External commands go through
 * runCommand and its variants, which scan the command output for paths and result markers and
 * store them back in hParameter and the vectors. A shutdown hook removes this run's snapshot and
 * closes an open job when the process ends without terminateProcess. The outcome becomes an exit
 * code in shell runs, or a thrown exception for callers of vmGuiAccess.
 */
package de.dorrora.sesam.extensions.vmware.vsphere;

import BlowfishJ.BlowfishEasy;

import com.vmware.vim25.deprecated.DuplicateName;
import com.vmware.vim25.deprecated.FileFault;
import com.vmware.vim25.deprecated.GenericVmConfigFault;
import com.vmware.vim25.deprecated.HostNotConnected;
import com.vmware.vim25.deprecated.InvalidArgument;
import com.vmware.vim25.deprecated.InvalidDeviceSpec;
import com.vmware.vim25.deprecated.InvalidLogin;
import com.vmware.vim25.deprecated.LocalizableMessage;
import com.vmware.vim25.deprecated.MethodFault;
import com.vmware.vim25.deprecated.NoDiskSpace;
import com.vmware.vim25.deprecated.NoPermission;
import com.vmware.vim25.deprecated.PlatformConfigFault;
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
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.VMFileAccessVI;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.VMRestoreVI;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.VMSnapshotNew;
import de.dorrora.sesam.extensions.vmware.vsphere.vmaction.VMBackup;
import de.dorrora.sesam.extensions.vmware.vsphere.vmaction.VMOperation;
import de.dorrora.sesam.extensions.vmware.vsphere.vmaction.VMRestore;
import de.dorrora.sesam.gui.common.Brand;
import de.dorrora.sesam.gui.common.VMException;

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
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.MalformedInputException;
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

/**
 * Command-line driver for vSphere backup, restore, inventory listing, snapshot handling and single
 * VM actions. All state is held in static fields. vmGuiAccess resets the operation flags, the
 * parameters and the snapshot name; the cached helpers stay from earlier calls.
 */
public class VMAccess {

	/**
	 * Set by parseParameter when a free argument equals one of the prefix strings below or, for
	 * some of them, starts with it; manageAccess checks only VSPHERE_FILE, which sends a restore
	 * to attachVMDK instead of restoreVM.
	 */
	public enum VSPHERE_MODE {
		VSPHERE, VSPHERE_CONFIG, VSPHERE_VMDK, VSPHERE_MAIN, VSPHERE_CBT, VSPHERE_IMG, VSPHERE_FILE,
	}

	/**
	 * Base of every generated snapshot name; createSnapshotName appends a space and the -s saveset
	 * value, so saveset "SC1" gives this text followed by " SC1".
	 */
	public static final String DEFAULT_SESAM_SNAPSHOT_NAME = "SEPsesam" + " " + "backup";
	/**
	 * Prefixes of the free argument that select currentVSphereMode; parseParameter upper-cases the
	 * argument before comparing, and where a prefix leads a longer argument it is cut off and the
	 * rest is read as the datacenter/VM path.
	 */
	protected static final String VSPHERE = "VSPHERE:";
	public static final String VSPHERE_CONFIG = "VSPHERE_CONFIG:";
	protected static final String VSPHERE_VMDK = "VSPHERE_VMDK:";
	public static final String VSPHERE_MAIN = "VSPHERE_MAIN:";
	public static final String VSPHERE_CBT = "VSPHERE_CBT:";
	public static final String VSPHERE_IMG = "VSPHERE_IMG:";
	public static final String VSPHERE_FILE = "VSPHERE_FILE:";
	public static final String VSPHERE_RAW = "VSPHERE_RAW:";
	/**
	 * Stays null when no free argument carries one of the prefixes; vmGuiAccess does not reset it,
	 * so a value set by an earlier GUI call stays in place.
	 */
	public static VSPHERE_MODE currentVSphereMode;

	public final static int MAX_VM_NAME_LENGTH = 32;
	protected static final String DEFAULT_INI_FILENAME = "file:////etc/sesam2000.ini";
	protected static final String PATHS = "[pathes]";
	/**
	 * Values for _mode, chosen by setInternalFlags from mode=all or mode=vmx in any case; _mode
	 * keeps -1 when neither is given.
	 */
	protected static final int ALL = 0;
	protected static final int VMX = 1;

	/**
	 * Six-character separator between source and target in -R values and the vmdk= list;
	 * parseRestoreSubParameter skips it with index + 6, parseParameterR with index + 7 because
	 * there a '[' follows it.
	 */
	protected static final String VMDK_DELIMETER = "==::==";
	protected static final String SBC = "sbc";
	/**
	 * Name of the backup command; setInternalFlags replaces it with any non-empty sbc= value other
	 * than sbc itself (compared lower-cased).
	 */
	protected static String _executeSBCVMWARE = SBC;
	protected static final String SBC_COM_INTERFACE = "sbc_com_interface";
	protected static final String SM_VMDK_INTERFACE = "sm_vmdk_interface";
	protected static final String SM_COPY_FILES = "sm_copy_files";

	/**
	 * Created by parseType with a short option string for the first switch, then given a wider
	 * string through setOptstring, so parseParameter keeps reading the same argument array from
	 * where the first switch ended.
	 */
	protected static Getopt argParser = null;

	protected static boolean backup = false;
	protected static boolean restore = false;
	protected static boolean listvm = false;
	/**
	 * Set by -A; like backup it selects the 'b' key for password decryption and the ACTION
	 * sub-parameter list in parseParameter.
	 */
	private static boolean operationAction = false;
	/**
	 * Raw text of all -a values: the first is kept as given, each later one replaces the value of
	 * a key already present or is appended after a comma, and quotes are stripped after each -a.
	 * Still null after parsing means no -a was given, which manageAccess reports as an error.
	 */
	protected static String connect = null;
	protected static String listVM = null;
	protected static String fileAccessVM = null;
	protected static String snapshotVM = null;
	protected static SBCLogger sbcLogger = SBCLogger.getInstance();
	// parameter holder
	protected static Hashtable<String, String> hParameter = new Hashtable<String, String>();
	protected static Hashtable<String, String> renameVMParameter = null;
	/**
	 * Option letters for the second getopt pass; a letter followed by ':' takes an argument.
	 * parseType puts "-:a:" in front, and the leading '-' makes getopt return every non-option
	 * argument with code 1, which parseParameter reads as the VM path or mode argument.
	 */
	protected static String sbcPara = "a:C:d:f:F:i:j:l:L:n:o:O:P:s:S:t:T:x:X:v:R:V:c:";
	protected static Vector<String> connectionParameter;
	/**
	 * Set from -s; it is part of the Blowfish key ('b' or 'r' followed by this value) and of the
	 * default snapshot name, so it must be parsed before createSnapshotName first runs. Empty by
	 * default.
	 */
	protected static String savesetValue = "";
	/**
	 * Names of further saveset directories beside the main config directory; the local cleanup and
	 * the datamover cleanup each handle every entry.
	 */
	protected static Vector<String> vSubSavesets = new Vector<String>();

	protected static boolean _deleteTmpFolder = false;
	protected static boolean _executeSBC = false;
	protected static boolean _createOVF = false;
	protected static boolean createSnapshotForBackup = false;
	protected static boolean _registryVM = false;
	protected static boolean shutdownServer = false;
	protected static int _mode = -1;
	protected static String vmName = null;

	/**
	 * Root of the local VM config directory; manageAccess deletes it at the end when it is
	 * non-null and cleanup is due.
	 */
	protected static File file;
	protected static int internalError = 0;
	protected static String smGuiWorkdirpath = null;
	protected static URL smIniURL = null;
	protected static List<String> restoreRParameter = new ArrayList<String>();
	protected static String taskName;
	protected static String localDelimeter = "/";

	protected static boolean overwriteVM = false;

	public static boolean enableBlockTracking = false;

	/**
	 * sysout keeps the real System.out so that printHelp and the end of manageAccess can put it
	 * back; log4j is the stream that replaces System.out and forwards each line to sbcLogger.
	 */
	public static PrintStream sysout = null;
	public static PrintStream log4j = null;
	protected static boolean createSingleSnapshot = false;
	protected static boolean removeSingleSnapshot = false;
	protected static boolean listSnapshots = false;
	protected static boolean testMode = false;
	protected static VMFileAccessVI vmFileAccessVI = null;
	protected static VMRestoreVI vmRestoreVI = null;
	protected static VMSnapshotNew vmSnapshotNew = null;
	protected static ImportLocalOvfVApp vmOVFImporter = null;
	protected static PrintInventory _printInventory;
	/**
	 * True for main, false when called through vmGuiAccess; it decides whether errors end the
	 * process through terminateProcess or are thrown to the caller, and whether runCommand throws
	 * on a failing command.
	 */
	protected static boolean executeFromShell = true;
	protected static boolean vmError = false;
	protected static boolean _warningLogFlagSet = false;
	protected static Vector<String> _singleFiles = new Vector<String>();
	protected static boolean _printFiles;

	protected static String[] _args;
	protected static String _snapshot_action;
	protected static boolean _useVIJavaForInteraction = true;
	protected static String _dataMover;
	protected static String _errorMessage;
	protected static String _serverType;
	protected static boolean useESXServer = false;
	protected static boolean _renameVmForRestore = false;
	protected static VMConfig vmConfig = null;
	protected static String _excludeVMDKs;
	protected static boolean _vmExisting = false;
	protected static String _level = "COPY";
	protected static PrintStream syserr;

	/**
	 * Created fresh by vmGuiAccess and emptied after it is read; the inventory listing appends its
	 * output here when the buffer exists.
	 */
	protected static StringBuffer sGUIBuffer;
	protected static String rawVMOperation = null;
	protected static VMXDeviceConfig vmxConfig = null;
	protected static String vmdkSize;
	protected static String relocateToDatastore = null;

	/**
	 * _serverType is filled from VMSnapshotNew.getServerType after a snapshot is created, so this
	 * returns false until then; reformatConnection relies on it to decide whether a backup keeps
	 * its vcenter key.
	 */
	public static boolean isVCenter() {
		return _serverType != null ? _serverType.equals("VirtualCenter") : false;
	}

	protected static boolean parameterFisSet = false;
	protected static String _lastParameter;
	protected static boolean _useOVF = false;
	/**
	 * 2 by default; -v 1 is stored as 2 with temp folder deletion switched on, and any level of 2
	 * or less makes manageAccess remove the config directory at the end.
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
	/**
	 * Set to false only by -v when the resulting level is 2, including -v 1; without -v it stays
	 * true.
	 */
	protected static boolean removeOVFFile = true;
	protected static String devicename = null;
	protected static String label = null;
	protected static String sesamServer;
	protected static boolean rawVMDKMode = false;
	protected static boolean modeVMConfig = false;
	protected static String targetClient = null;
	protected static String targetDirectory = null;
	/**
	 * Set by decryptPassword when it gets a value without a leading '{'; encryptPassword then
	 * returns its input unchanged. updateEncryptionPasswordBySaveset clears it around its own
	 * encrypt call and puts the old value back afterwards.
	 */
	private static boolean passwordIsAlreadyDecrypted = false;
	protected static String savesetFromSBCOutput = null;
	protected static List<String> _customVMDK;
	/**
	 * Filled by parseParameterR and restoreVmdkToNewDatastore: the vector holds
	 * "source==::==VMDKn" entries for disk position changes, and the map goes from the drive
	 * number digits of a VMDKn token to a datastore text, for example "2" to "[ds3]".
	 */
	protected static Vector<String> vChangeVMDKPosition = new Vector<String>();
	protected static Map<String, String> mChangeDatastoreOfVMDK = new HashMap<String, String>();
	protected static Vector<String> vMetaData = new Vector<>();
	protected static Vector<String> vXMLData = new Vector<>();
	protected static Vector<String> vConfigFilesFromDS = new Vector<>();
	protected static Vector<String> vAttachVMDK = new Vector<String>();
	protected static boolean createSnapshot = false;
	private static boolean _removeAllSnapshots = false;
	private static String _snapshotMode;
	protected static boolean _snapDeleteBefore = false;
	protected static boolean _deleteSnapshotAfterBackup = true;
	private static String _snapshotName;
	private static boolean _removeSnapshotAfterError = true;
	/**
	 * Ordered names of single VM steps, filled from action= and snapshot= tokens; for backups
	 * manageAccess rewrites it into a full sequence before VMOperation.executeOperations runs it.
	 * While it is non-empty, the finally block of manageAccess leaves the backup snapshot alone.
	 */
	protected static Vector<String> vOperations = new Vector<String>();

	protected static boolean useOriginalDatastoreOfVMDK = false;
	protected static String _cbtChangeId;

	/**
	 * Exit code carried by a caught VMException; -1 means none, and a failed shell run then exits
	 * with 2.
	 */
	private static int _errorCommandExitCode = -1;
	protected static String _genMode = "1";
	/**
	 * Set just before a snapshot is requested and cleared before it is removed, so the shutdown
	 * hook removes a snapshot only while one may exist.
	 */
	private static boolean jkSnapshotCreated = false;
	/**
	 * These three describe an open job for the shutdown hook, which closes it with them;
	 * executeCloseJobSCICommand clears the flag once the close command returns. The default exit
	 * code of 2 makes the hook report the job with "X".
	 */
	protected static boolean jkRunOpenJob = false;
	protected static String currentOpenJobSaveset = null;
	protected static int lastCommandExitCode = 2;
	private static ShutdownHookThread shutdownHookThread;

	protected static boolean createNasWithReadOnly = false;
	private static VMBackup vmBackup;
	private static VMRestore vmRestore;
	private static VMOperation vmOperation;
	/**
	 * Day count from snapdelete=, parsed only when the value consists of digits; null when it is
	 * not given.
	 */
	protected static Integer deleteAllSnapshotsByDays = null;
	protected static String targetDatastoreR2 = null;

	protected static final String JOBNAME = "jobname";
	protected static final String TAPE = "tape";
	protected static final String MEDIA = "media";
	protected static final String DRIVE = "drive";
	protected static final String SAVESET_NAME = "savesetname";
	protected static final String FORMAT = "format";
	protected static final String TAPE_SERVER = "tapeserver";

	/**
	 * Runs the same path as main with executeFromShell false, so failures come back as exceptions
	 * instead of process exits, and returns only the text this call collected. Fields it does not
	 * reset, such as the level, restore targets, currentVSphereMode and the VMDK vectors, keep
	 * their values from earlier calls.
	 */
	public static String vmGuiAccess(String[] args) throws Exception {
		sGUIBuffer = new StringBuffer();
		executeFromShell = false;
		vmError = false;
		vmName = null;
		backup = false;
		restore = false;
		listvm = false;
		operationAction = false;
		shutdownServer = false;
		testMode = false;
		createSingleSnapshot = false;
		removeSingleSnapshot = false;
		add_nfs_store = false;
		remove_nfs_store = false;
		attach = false;
		detach = false;
		hParameter.clear();
		vOperations.clear();
		_snapshotName = null;
		passwordIsAlreadyDecrypted = false;
		main(args);

		String retVal = sGUIBuffer.toString();
		sGUIBuffer.setLength(0);
		return retVal;
	}

	/**
	 * The shutdown hook is registered before any work, so a snapshot created later is covered if
	 * the process is stopped.
	 */
	public static void main(String[] args) throws Exception {
		initializeSignalHandler();
		manageAccess(args);
	}

	/**
	 * Synchronized on the class because every step reads and writes shared static fields; two GUI
	 * calls at once would otherwise mix their parameters.
	 */
	private static synchronized void manageAccess(String[] args)
			throws UnsupportedEncodingException, InvalidLogin, Exception {

		/*
		 * build an OutputStream that forwards every output line to the logger
		 */
		OutputStream out = new OutputStream() {
			// Holds the characters of the current line; replaced by a new buffer after each line
			// terminator.
			StringBuffer sBuf = new StringBuffer();

			/*
			 * collects chars until a line terminator is found, then logs the collected line
			 */
			@Override
			public void write(int b) throws IOException {
				// Each byte becomes one char on its own; multi-byte sequences are not combined.
				char c = (char) b;

				// Both '\n' and '\r' end a line; for "\r\n" the second terminator meets an empty
				// buffer, which the length check skips, so one log entry results.
				if (c == '\n' || c == '\r') {
					String log = sBuf.toString();
					if (log != null && log.length() > 0) {
						sbcLogger.infoL(log, "3980");
					}
					sBuf = new StringBuffer();
				} else {
					sBuf.append(c);
				}
			}
		};
		{
			// Reset Flags
			vmName = null;
			connect = null;
		}
		// Text printed to System.out is encoded as CP850 before the forwarding stream sees its
		// bytes.
		log4j = new PrintStream(out, false, "CP850");
		sysout = System.out;
		syserr = System.err;
		// From here on System.out output goes to the logger; it is set back at the end of this
		// method when the method returns normally.
		System.setOut(log4j);

		// Logged before parsing, so even a run that fails while reading its arguments shows them,
		// with password values masked.
		printInvokeLine(args);
		_args = args;
		Exception opFailedException = null;
		boolean showStepsForEnableCTFManually = false;

		try {
			/*
			 * put the access parameter into a separated hastable
			 */
			parseType(args);
			// Runs after the whole command line is read, because the derived flags depend on
			// values such as saveset, level and mode that may appear in any order.
			setInternalFlags();

			// Only backup and restore have this fallback: with vijava=0, off or false they go to
			// VMOldAccess and this method returns at once, skipping the password check, outcome
			// logging and exit handling.
			if (!_useVIJavaForInteraction && (backup || restore)) {
				/*
				 * fall back to the old vSphere access
				 */
				sbcLogger.info("Use old vsphere access");
				VMOldAccess.main(args);
				return;
			}
			String password = hParameter.get("password");
			String username = hParameter.get("username");

			// check if password and username were set
			checkRequiredData(password, username);

			// Chooses the decryption key prefix: backups and -A actions use 'b', restores 'r',
			// snapshot-only and test runs 'b', and listing or host shutdown keep the password as
			// given. For example a restore with password "{XYZ}" and -s SC1 decrypts XYZ with the
			// key "rSC1".
			if (!(backup || operationAction)) {
				if (restore) {
					/*
					 * decrypt password for restore operation
					 */
					char action = 'r';
					password = decryptPassword(action, savesetValue, password);
					hParameter.put("password", password);
				} else if (createSingleSnapshot || removeSingleSnapshot || listSnapshots || testMode) {
					char action = 'b';
					password = decryptPassword(action, savesetValue, password);
					hParameter.put("password", password);
				}

			} else {
				char action = 'b';
				password = decryptPassword(action, savesetValue, password);
				hParameter.put("password", password);
			}

			// The datamover is required for backup and restore unless the step list or recover
			// mode is one that works on the VM alone; the check uses the canonical step names
			// stored by parseActionParameter.
			boolean dataMoverIsMandantory = true;
			// CBT commands and snapshot cleanup commands are able to run without datamover
			if (vOperations.contains("cbt0") || vOperations.contains("cbt1") || vOperations.contains("resetcbt")
					|| vOperations.contains("softresetcbt") || vOperations.contains("createnasdatastore")
					|| vOperations.contains("stop") || vOperations.contains("restart") || vOperations.contains("delsnap")
					|| ((recoverMode != null) && (recoverMode.equals("attach") || recoverMode.equals("detach")))) {
				dataMoverIsMandantory = false;
			}

			if (dataMoverIsMandantory && (backup || restore) && (_dataMover == null || _dataMover.length() == 0)) {
				throw new VMException("Parameter 'datamover' (-a dm=<datamover>) is required for action backup,restore VM");
			}
			// Built after decryption because VMConfig receives hParameter with the plain password,
			// together with the snapshot name already fixed by setInternalFlags.
			vmConfig = new VMConfig(hParameter, _excludeVMDKs, createSnapshotName());
			// A MoRef in the path left the placeholder "moref" as VM name; the real name is looked
			// up through VMConfig and written back so later steps use it.
			String moref = hParameter.get("moref");
			if (moref != null) {
				String vmName = vmConfig.getVmName();
				sbcLogger.info("Retrieve VM name '" + vmName + "'  with VM moref=" + moref);
				hParameter.put("vm", vmName);
			}

			// Without any -a the error is logged and shell runs exit with 2.
			if (connect == null) {
				String msg = String.format(LocalStrings.getString("1904"), "a",
						"Authentification to vmServer");
				sbcLogger.errorL(msg, "1904");
				if (executeFromShell) {
					terminateProcess(2);
				}
			} else {
				if (vOperations.size() > 0) {
					// For backups the parsed list is completed into a full sequence: two entries
					// get "backup" between them, so [create, delete] becomes [create, backup,
					// delete]; a lone nodelete gives [create, backup], a lone nocreate gives
					// [backup], and a lone delete gives [create, backup, dele].
					if (backup) {
						if (vOperations.size() == 2) {
							vOperations.add(1, "backup");
						} else if (vOperations.size() == 1 && vOperations.get(0).startsWith("node")) {
							vOperations.clear();
							vOperations.add("create");
							vOperations.add("backup");
						} else if (vOperations.size() == 1 && vOperations.get(0).startsWith("nocr")) {
							vOperations.clear();
							vOperations.add("backup");
						} else if (vOperations.size() == 1 && vOperations.get(0).startsWith("dele")) {
							vOperations.clear();
							vOperations.add("create");
							vOperations.add("backup");
							vOperations.add("dele");
						} else if (vOperations.size() == 1 && vOperations.get(0).startsWith("alld")) {
							vOperations.add("create");
							vOperations.add("backup");
							vOperations.add("alld");
						} else if (vOperations.size() == 3 && vOperations.get(0).toLowerCase().matches("start|stop|susp.*")
								&& vOperations.get(2).toLowerCase().matches("start|stop|susp.*") && vOperations.get(1).startsWith("_")) {
							/*
							 * create and remove a single backup snapshot
							 */
							String pre = vOperations.get(0);
							// action=start..stop is tokenized as start, _, stop; the two power
							// actions around the placeholder frame the default sequence, giving
							// [start, snap, backup, dele, stop].
							String post = vOperations.get(2);
							vOperations.clear();
							vOperations.add(pre);
							vOperations.add("snap");
							vOperations.add("backup");
							vOperations.add("dele");
							vOperations.add(post);
						} else if (vOperations.size() == 1 && (vOperations.get(0).startsWith("nobe") || vOperations.get(0).startsWith("bevo"))) {
							vOperations.add(0, "nobe");
						}
					}
					// For attach and detach the list is replaced by the dot-separated recover
					// chain when one exists, so -A attach-ro, which stored "attach-ro.start", runs
					// [attach-ro, start].
					if (vOperations.contains("attach") || vOperations.contains("detach")) {
						if (hParameter.get("recover") != null) {
							String recover = hParameter.get("recover");
							String[] elements = recover.split("\\.");
							vOperations.clear();
							vOperations.addAll(Arrays.asList(elements));
						}
					}
					getVMOperation().executeOperations(vOperations);
				} else if (createSingleSnapshot && !backup) {
					String[] params = createSnapShotParameter2(null, null);
					printArgs(params);
					createSnapshot();
					_deleteTmpFolder = false; // do not delete meta folder if single
					// snapshot creation was set
				} else if ((!removeSingleSnapshot && !_removeAllSnapshots) || backup) {
					if (listSnapshots) {
						vmSnapshotNew = new VMSnapshotNew(hParameter);
						vmSnapshotNew.listSnapshot();
					} else if (backup) {
						getVMBackup().backupVM();
					} else if (restore) {
						if (currentVSphereMode == VSPHERE_MODE.VSPHERE_FILE) {
							getVMRestore().attachVMDK();
						} else {
							getVMRestore().restoreVM();
						}
					} else if (listvm) {
						printArgs(createParameterForListVM2());
						// Each call of createParameterForListVM2 builds a new [url, username,
						// password] array; the printed copy has its password masked.
						_printInventory = new PrintInventory(createParameterForListVM2());

						String listMode = hParameter.get("listmode");

						// GUI runs collect the inventory text in the buffer returned by
						// vmGuiAccess.
						if (sGUIBuffer != null) {
							sGUIBuffer.append(_printInventory.printVMData(listMode, executeFromShell));
						} else {
							_printInventory.printVMData(listMode, executeFromShell);
						}
						// Connections are closed here because terminateProcess exits before the
						// finally block could run.
						VMController.closeAllServerConnections();
						if (executeFromShell) {
							terminateProcess(0);
						}
					} else if (shutdownServer) {
						{
							/*
							 * Shut down the running VMs and the host itself
							 */
							String url = hParameter.get("url");
							// Any ignorecert value except 0, false, off or no, in any case,
							// enables it, including the "isSet" value that a bare ignorecert gets
							// from parseSubParameter.
							String ignoreCertArg = hParameter.get("ignorecert");
							boolean ignoreCert = ignoreCertArg != null
									&& !ignoreCertArg.toLowerCase().matches("0|false|off|no");
							ServiceInstance si = new ServiceInstance(new URL(url), username, password, ignoreCert);
							new InventoryNavigator(si.getRootFolder());

							// Only the first HostSystem the navigator returns is shut down. Each
							// powered-on VM first gets a guest shutdown request; isVMRunning
							// returns null for suspended VMs, and Boolean.TRUE.equals treats that
							// as not running.
							HostSystem host = (HostSystem) new InventoryNavigator(si.getRootFolder())
									.searchManagedEntities("HostSystem")[0];
							VirtualMachine[] vms = host.getVms();

							for (VirtualMachine vm : vms) {
								VirtualMachineRuntimeInfo vmrtinfo = vm.getRuntime();
								VirtualMachinePowerState vmps = vmrtinfo.getPowerState();
								if (vmps != null) {
									if (Boolean.TRUE.equals(isVMRunning(vmps))) {
										vm.shutdownGuest();
									}
								}
							}

							// true is the force flag of the host shutdown call; waitForMe blocks
							// until the task ends, and only then is the session logged out.
							Task task = host.shutdownHost_Task(true);
							task.waitForMe();

							si.getServerConnection().logout();

							if (executeFromShell) {
								terminateProcess(0);
							}

						}
					} else if (testMode) {
						testNewVMFuntion();
					}
				} else {
					sbcLogger.infoL(LocalStrings.getString("3906"), "3906");
					// A value such as "delete:mysnap" names the snapshot after the colon; without
					// a colon null is passed on and removeSnapShotParameterVI falls back to
					// createSnapshotName.
					String snapshot = hParameter.get("snapshot");
					if (snapshot.contains(":")) {
						// snapshotname is set
						snapshot = snapshot.substring(snapshot.indexOf(":") + 1, snapshot.length());
					} else {
						// no snapshot was set, remove last
						snapshot = null;
					}
					String[] params = removeSnapShotParameterVI(snapshot);
					printArgs(params);
					vmSnapshotNew = new VMSnapshotNew(params, hParameter);
					// Cleared before removal so the shutdown hook does not try to remove the same
					// snapshot again if the process is stopped meanwhile.
					jkSnapshotCreated = false;
					vmSnapshotNew.removeSnapshot(_removeAllSnapshots, false);
					_deleteTmpFolder = false;
				}
			}
			// At the default log level of 2 this cleanup runs whenever file is set; only a level
			// of 3 or higher together with deldir left off keeps the directory.
			if ((_deleteTmpFolder || _logLevel <= 2) && file != null) {
				try {
					removeRootVMConfigDirectories(file);
					/*
					 * Remove file on datamover
					 */
					if (restore && isFDILevel()) {
						removeRootVMConfigDirectoriesFromDatastore(file);
					}
				} catch (Exception e) {
					sbcLogger.warnL(String.format(LocalStrings.getString("1901"), e.getMessage()),
							"1901");
					if (executeFromShell) {
						VMController.closeAllServerConnections();
						terminateProcess(1);
					}
				}
			}
		} catch (Exception e) {
			// Kept so a GUI call can rethrow it after cleanup. The branches below turn known
			// vSphere faults into readable log lines; only InvalidLogin and SystemError are
			// rethrown at once, for GUI calls only, as a new InvalidLogin without details.
			opFailedException = e;
			if (e instanceof InvalidLogin) {
				if (executeFromShell) {
					logFaultMessages(e);
				} else {
					throw new InvalidLogin();
				}
			} else if (e instanceof SystemError) {
				if (executeFromShell) {
					logFaultMessages(e);
				} else {
					throw new InvalidLogin();
				}
			} else if (e instanceof InvalidArgument) {
				String msg = String.format("VM Exception: [%s] caused by invalid property=%s", e.toString(),
						((InvalidArgument) e).getInvalidProperty());
				sbcLogger.error(msg);
			} else if (e instanceof InvalidDeviceSpec) {
				String property = ((InvalidDeviceSpec) e).getProperty();
				String msg = "Exception=InvalidDeviceSpec";
				if (property != null) {
					msg += ",property=" + property;
				}
				sbcLogger.errorL(String.format(LocalStrings.getString("1901"), msg), "1901");

			} else if (e instanceof FileFault) {
				FileFault fileFault = (FileFault) e;
				// NoDiskSpace names the full datastore; any other FileFault also makes this method
				// print the manual CBT steps at its end.
				if (fileFault instanceof NoDiskSpace) {
					String msg = "Insufficient disk space at datastore '" + ((NoDiskSpace) fileFault).getDatastore()
							+ "' (Exception=NoDiskSpace)";
					sbcLogger.error(msg);
				} else {
					String msg = "Exception=FileFault,dynamictype=" + fileFault.getDynamicType();
					showStepsForEnableCTFManually = true;
					sbcLogger.errorL(String.format(LocalStrings.getString("1901"), msg), "1901");
				}

			} else if (e instanceof GenericVmConfigFault) {
				logFaultMessages(e);
			} else if (e instanceof DuplicateName) {
				logFaultMessages(e);
			} else if (e instanceof PlatformConfigFault) {
				logFaultMessages(e);
			} else if (e instanceof TooManySnapshotLevels) {
				sbcLogger.error(
						"Create snapshot failed, number of levels in the snapshot tree exceeds the supported maximum.");
			} else if (e instanceof SnapshotIncompatibleDeviceInVm) {
				SnapshotIncompatibleDeviceInVm sidiv = (SnapshotIncompatibleDeviceInVm) e;
				String error = sidiv.getFault().getLocalizedMessage();
				String vm = error.substring(error.indexOf("'"), error.indexOf("'", 2));
				sbcLogger.error("Create snapshot failed, SCSI controller found, which is engaged in bus-sharing");
			} else if (e instanceof RemoteException) {
				// The message text chooses the wording: connection or SSL failures and unknown
				// hosts get short messages, anything else is logged as it is.
				String msg = e.getMessage();
				if (msg != null) {
					if (msg.contains("java.net.ConnectException:") || msg.contains("javax.net.ssl.SSLException")) {
						sbcLogger.error("Connection to vSphere server failed, vSphere service is not running");
					} else if (msg.contains("java.net.UnknownHostException:")) {
						sbcLogger.error("Connection to vSphere server failed, server is unknown");
					} else {
						sbcLogger.error(msg);
					}
				} else {
					logFaultMessages(e);
				}
			} else if (e instanceof MethodFault) {
				logFaultMessages(e);
			} else if (e instanceof NoPermission) {
				String username = hParameter.get("username");
				String url = hParameter.get("url");
				sbcLogger.error("User '" + username + "' is not granted to connect to url '" + url + "'");
			} else if (e instanceof HostNotConnected) {
				String url = hParameter.get("url");
				sbcLogger.error("Connection to vSphere service instance '" + url + " interrupted");
			} else if (e instanceof VMException) {
				VMException vme = (VMException) e;

				// The exception's exit code becomes the process exit code of a shell run;
				// isRemoveSnapshot decides whether the finally block may still remove the backup
				// snapshot.
				if (vme.getExitCode() != null) {
					_errorCommandExitCode = vme.getExitCode();
				}

				if (vme.getMessage() != null && vme.getMessage().startsWith("Calculate VMDK change blocks of VM failed")) {
					sbcLogger.info(e.getMessage());
					sbcLogger.error("At least one snapshot exists before CBT was enabled, which is not possible");
				} else {
					if (vme.getMessage() != null) {
						sbcLogger.errorL(String.format(LocalStrings.getString("1901"), vme.getMessage()),
								"1901");
						if (vme.getMessage().toLowerCase().contains("nullpointerexception")) {
							e.printStackTrace();
						}
					} else {
						sbcLogger.errorL(String.format(LocalStrings.getString("1901"), "VM Operation failed"),
								"1901");
					}
				}

				if (vme.getDetailMessage() != null) {
					String error = vme.getDetailMessage();
					sbcLogger.error(error);
				}
				_removeSnapshotAfterError = vme.isRemoveSnapshot();
			} else {
				_errorMessage = e.getMessage();
				if (_errorMessage == null || _errorMessage.length() == 0) {
					_errorMessage = e.getClass().getSimpleName();
				}
				if (_errorMessage != null) {
					sbcLogger.errorL(String.format(LocalStrings.getString("1901"), _errorMessage),
							"1901");
				}
				e.printStackTrace();
			}
			// Marks failure for the outcome handling after the finally block.
			vmError = true;
		} finally {
			// Runs on success and failure alike: log out, close every connection, then remove the
			// backup snapshot, but only on the plain backup path without a step list, when
			// deletion after backup is wanted and the error allows it.
			if (vmConfig != null) {
				vmConfig.logOut();
			}
			VMController.closeAllServerConnections();
			if (createSnapshotForBackup && _deleteSnapshotAfterBackup && _removeSnapshotAfterError
					&& vOperations.size() == 0) {
				removesnapshot(_snapshotName);
			}
		}
		// GUI calls get the original exception rethrown; shell runs exit with the VMException exit
		// code or 2. Without an error a set warning flag gives exit 1, otherwise exit 0.
		if (vmError) {
			sbcLogger.error("Operation failed");
			if (!executeFromShell) {
				sbcLogger.errorL(String.format(LocalStrings.getString("1901"), opFailedException.getMessage()),
						"1901");
				throw opFailedException;
			} else {
				if (_errorCommandExitCode != -1) {
					terminateProcess(_errorCommandExitCode);
				} else {
					terminateProcess(2);
				}
			}
		} else {
			if (_warningLogFlagSet) {
				String msg = LocalStrings.getString("2032");
				sbcLogger.infoL(msg, "2032");
				if (executeFromShell) {
					VMController.closeAllServerConnections();

					terminateProcess(1);
				}
			} else {
				String msg = LocalStrings.getString("3007");
				sbcLogger.infoL(msg, "3007");
				if (executeFromShell) {
					VMController.closeAllServerConnections();

					terminateProcess(0);
				}
			}
		}
		if (showStepsForEnableCTFManually) {
			logStepsForEnableCRFManually();
		}
		// Puts the console stream back for the next GUI call.
		System.setOut(sysout);

	}

	/**
	 * Deletes the static file, which manageAccess also passes as rootFile; the parent goes too
	 * when that leaves it empty, and each sub-saveset directory beside it is deleted if it exists.
	 */
	private static void removeRootVMConfigDirectories(File rootFile) throws Exception {
		sbcLogger.infoL(String.format(LocalStrings.getString("3908"), file.getAbsolutePath()),
				"3908");
		boolean retVal = deleteDirectory(file);
		if (retVal) {
			/*
			 * Remove parent directories if empty
			 */
			File parent = rootFile.getParentFile();
			// list() is read after the child is gone, so a parent that held only this directory is
			// removed as well.
			if (parent.list().length == 0) {
				deleteDirectory(parent);
			}
		}
		if (vSubSavesets != null && vSubSavesets.size() > 0) {
			File rootPath = file.getParentFile();
			Iterator<String> it = vSubSavesets.iterator();
			while (it.hasNext()) {
				String subSaveset = it.next();
				File fPath = new File(rootPath, subSaveset);
				if (fPath.exists()) {
					sbcLogger.infoL(String.format(LocalStrings.getString("3908"), fPath), "3908");
					deleteDirectory(fPath);
				}
			}
		}
		VMUtilities.logAsHeadLine("Delete VM config directory completed successfully");
	}

	/**
	 * 
	 * @param file Path to metafiles
	 * @throws Exception
	 */
	private static void removeRootVMConfigDirectoriesFromDatastore(File file) throws Exception {
		// VM and saveset are the two path parts after "_vadp_": the offset of 7 skips the
		// six-character marker plus one separator, so ".../_vadp_/vm1/SC1" gives vm1 and SC1. No
		// remote command is sent when the datamover name equals the local host name, because
		// removeRootVMConfigDirectories already ran on this host.
		String dataMover = hParameter.get("dm");
		VMUtilities.logAsHeadLine("Delete VM config directory from datamover");
		String vm = null;
		String saveset = null;
		String path = file.toString();
		path = path.substring(path.indexOf("_vadp_") + 7);
		String localClient = InetAddress.getLocalHost().getHostName();
		String[] data = path.split("[/\\\\]");// split at slash and backslash
		vm = data[0];
		saveset = data[1];

		boolean localhostAndDatamoverDiffers = !localClient.equals(dataMover);

		if (dataMover != null && !dataMover.isEmpty() && localhostAndDatamoverDiffers) {
			runRemoveConfigFilesCommand(dataMover, vm, saveset);
		}
		if (vSubSavesets != null && vSubSavesets.size() > 0) {
			file.getParentFile();
			Iterator<String> it = vSubSavesets.iterator();
			while (it.hasNext()) {
				String subSaveset = it.next();
				if (dataMover != null && !dataMover.isEmpty() && localhostAndDatamoverDiffers) {
					runRemoveConfigFilesCommand(dataMover, vm, subSaveset);
				}
			}
		}

		VMUtilities.logAsHeadLine("Delete VM config directory from datamover completed successfully");
	}

	/**
	 * Runs sm_rexec to start sm_client on the datamover with the argument list below, naming the
	 * directory gv_rw_tmp:_vadp_/<vm>/<saveset>; an exit code of 1 is accepted as a warning.
	 */
	private static void runRemoveConfigFilesCommand(String dataMover, String vmName, String saveset) throws Exception {
		List<String> vArgs = new Vector<String>();
		vArgs.add("sm_rexec");
		vArgs.add(dataMover); // datamoverhost
		vArgs.add("sm_client"); // command from datamover
		vArgs.add("-r"); // restore mode
		vArgs.add("-i");
		vArgs.add("remove"); // restore interface remove
		vArgs.add("-f");
		vArgs.add("usefile");
		vArgs.add("-m");
		vArgs.add("D");
		vArgs.add("-n");
		vArgs.add("gv_rw_tmp:_vadp_/" + vmName + "/" + saveset);
		runCommand(vArgs, true);
	}

	/**
	 * For vSphere faults the first localized message is prefixed with the fault class name and
	 * each further one with "> "; faults without messages log only the class name, and other
	 * exceptions print a stack trace.
	 */
	protected static void logFaultMessages(Exception e) {
		if (e instanceof MethodFault) {
			MethodFault methodFault = (MethodFault) e;
			LocalizableMessage[] errors = methodFault.getFaultMessage();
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
	 * The hook reference is kept so terminateProcess can unregister it before a deliberate exit.
	 */
	private static void initializeSignalHandler() {
		sbcLogger.info("Initialize shutdown hook thread");
		shutdownHookThread = new ShutdownHookThread();
		Runtime.getRuntime().addShutdownHook(shutdownHookThread);
		sbcLogger.info("Initialize shutdown hook thread completed successfully");
	}

	/**
	 * Printed after a FileFault other than NoDiskSpace; the steps are plain log lines and change
	 * nothing themselves.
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
	 * Runs at JVM shutdown while still registered; terminateProcess unregisters it first, so in
	 * shell runs it acts only when the process ends another way, such as on a signal. It removes
	 * this run's snapshot and closes an open job.
	 */
	static class ShutdownHookThread extends Thread {

		@Override
		public void run() {
			sbcLogger.info("VM process was terminated, revert all changes and put state to original");

			try {
				// removesnapshot() without arguments uses createSnapshotName, which returns the
				// cached _snapshotName logged here.
				if (jkSnapshotCreated) {
					sbcLogger.info(String.format("Remove temporary snapshot '%s'", _snapshotName));
					removesnapshot();
				}
				// The close command runs here, before the hook returns, with the last recorded
				// exit code, and always uses the restore switch (backup=false).
				if (jkRunOpenJob) {
					sbcLogger.info("Run 'sbc_com_interface closejob' command");
					new Runnable() {

						@Override
						public void run() {
							try {
								executeCloseJobSCICommand(false, sesamServer, taskName, currentOpenJobSaveset,
										lastCommandExitCode);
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
	 * Null and empty count as missing, and the message names what is missing; with only a user
	 * given it reads "Connect to serviceinstance failed: password not set".
	 */
	private static void checkRequiredData(String vmPasswd, String vmUser) throws VMException {
		StringBuffer sb = new StringBuffer();

		if (((vmPasswd == null || vmPasswd.isEmpty()) && (vmUser == null || vmUser.isEmpty()))) {
			sb.append("user and password not set");
		} else if (vmPasswd == null || vmPasswd.isEmpty()) {
			sb.append("password not set");
		} else if (vmUser == null || vmUser.isEmpty()) {
			sb.append("user not set");
		}

		if (!sb.toString().isEmpty()) {
			sb.insert(0, "Connect to serviceinstance failed: ");
			throw new VMException(sb.toString());
		}
	}

	private static void testNewVMFuntion() throws Exception {
	}

	/**
	 * Values of tokens that start with "pass" or "esxp" are replaced by asterisks. Example:
	 * "server=h,password=x" is logged as "server=h,password=********". The tokenizer returns the
	 * commas as tokens, so the separators are kept.
	 */
	private static void printInvokeLine(String[] args) {
		StringBuffer sb = new StringBuffer();
		sb.append("VMAccess started with parameter: ");
		for (String str : args) {
			// The outer test finds pass or esxp anywhere in a key=value argument, in any case; the
			// argument is then split on commas with the commas returned as tokens, and only tokens
			// that start with pass or esxp have their value replaced.
			if (str.matches("(?i).*(pass|esxp).*=.*")) {
				sb.append(" ");
				StringTokenizer st = new StringTokenizer(str, ",", true);
				while (st.hasMoreTokens()) {
					// read the token
					String elem = st.nextToken();
					if (elem.matches("(?i)(pass|esxp).*=.*")) {

						String parameter = elem.substring(0, elem.indexOf("="));
						String password = elem.substring(elem.indexOf("=") + 1);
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
	 * Creates a fresh importer on every call and passes mode 1 for detach, while attach uses 0;
	 * attachronfs is passed in both cases.
	 */
	protected static void detachVMDKToVM(Vector<String> vAttachVMDK) throws Exception {
		vmOVFImporter = new ImportLocalOvfVApp(hParameter);
		vmOVFImporter.manageVMDK(vAttachVMDK, 1, attachronfs);
	}

	protected static void attachVMDKToVM(Vector<String> vAttachVMDK) throws Exception {
		vmOVFImporter = new ImportLocalOvfVApp(hParameter);
		vmOVFImporter.manageVMDK(vAttachVMDK, 0, attachronfs);
	}

	/**
	 * Builds the error text for an unsupported recover chain; checkIfRecoverFlagIsValid throws it
	 * as the VMException message.
	 */
	protected static String recoverModeNotSupported() {
		StringBuffer sb = new StringBuffer();
		sb.append("Invalid Argument concatenation '" + recoverMode + "' for subparameter 'recover' of parameter '-a'\n");
		sb.append("Following recover modes are valid:\n" + "\n");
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
		sb.append("rest.data.addvmdk     Restore config + create additional VMDK + restore VMDK data\n");
		sb.append("addvmdk.data          Create additional VMDK + restore VMDK data\n");
		sb.append("start                 Start VM after succussful restore");

		sb.append("attach                Attach VMDK to VM");
		sb.append("detach                Detach VMDK to VM");
		return sb.toString();
	}

	/**
	 * Fails with a VMException when the VM held by vmConfig has no VMDKs.
	 */
	protected static void checkIfVMhasVMDKs() throws Exception {
		int countVMDKs = vmConfig.getCountVMDKs();
		if (countVMDKs == 0) {
			throw new VMException("VM has no VMDKs for replace");
		}
	}

	/**
	 * vmConfig must already be built; a null VirtualMachine means the named VM was not found.
	 */
	protected static void checkIfVMExist() throws VMException {
		if (vmConfig.getVirtualMachine() == null) {
			throw new VMException("Restore VMDK into VM '" + vmName + "' failed, VM does not exist");
		}
	}

	/**
	 * Puts a backslash before every regex metacharacter so the text can be used inside a pattern;
	 * for example "a.b[1]" becomes "a\.b\[1\]".
	 */
	public static String escRegEx(String inStr) {
		return inStr.replaceAll("([\\\\*+\\[\\](){}\\$.?\\^|])", "\\\\$1");
	}

	/**
	 * Re-encrypt the encryption password of the -o argument with the given saveset name
	 * 
	 * @param saveset
	 * @param newCommand
	 * @param oArg
	 * @param backup
	 */
	protected static void updateEncryptionPasswordBySaveset(String saveset, List<String> newCommand, String oArg, boolean backup) {
		// Walks the comma-separated -o options and rewrites only en=<key>: the key is decrypted
		// with the current saveset and encrypted again with the new one, keeping an optional
		// {aes256} prefix. For example "over,en={aes256}XYZ" becomes "over,en={aes256}" followed
		// by the new cipher text, and "-o" and that text are added to newCommand.
		final String AES256 = "{aes256}";

		StringTokenizer st = new StringTokenizer(oArg, ",");
		StringBuffer sbArgO = new StringBuffer();
		while (st.hasMoreTokens()) {
			String item = st.nextToken();
			if (item.startsWith("en=")) {
				boolean useAES256Encoding = false;
				StringTokenizer stItem = new StringTokenizer(item, "=");
				String pre = stItem.nextToken();
				String past = stItem.nextToken();
				// The prefix is removed before decryption and added back at the end; braces are
				// added so decryptPassword treats the value as encrypted.
				if (past.startsWith(AES256)) {
					past = past.replaceFirst("\\{aes256\\}", "");
					useAES256Encoding = true;
				}
				if (!past.startsWith("{")) {
					past = "{" + past + "}";
				}
				char operation = backup ? 'b' : 'r';
				// Decrypts with the old key built from savesetValue, whatever saveset the new
				// command names.
				String decryptedPW = decryptPassword(operation, savesetValue, past);
				boolean plainPassword = passwordIsAlreadyDecrypted;
				// Cleared for the encrypt call so the key is encrypted even when the connection
				// password came in plain, then set back for later calls.
				passwordIsAlreadyDecrypted = false;
				String encryptedPW = encryptPassword(operation, saveset, decryptedPW);
				passwordIsAlreadyDecrypted = plainPassword;
				// encryptPassword returns the cipher text in braces; the en= option carries it
				// without them.
				if (encryptedPW.matches("\\{.*\\}")) {
					encryptedPW = encryptedPW.substring(1, encryptedPW.length() - 1);
				}
				sbcLogger.info("Task is encrypted, decrypt and encrypt password again with saveset '" + saveset
						+ "'");
				String value;
				if (useAES256Encoding) {
					value = pre + "=" + AES256 + encryptedPW;
				} else {
					value = pre + "=" + encryptedPW;
				}
				sbArgO.append(value);
			} else {
				sbArgO.append(item);
			}
			if (st.hasMoreTokens()) {
				sbArgO.append(",");
			}
		}
		newCommand.add("-o");
		newCommand.add(sbArgO.toString());
	}

	/**
	 * Uses the restore helper when one exists, otherwise the OVF importer; one of the two must
	 * have been created before.
	 */
	protected static void startVM() throws Exception {
		VMUtilities.logAsHeadLine("Start VM");
		if (vmRestoreVI != null) {
			vmRestoreVI.startVM();
		} else {
			vmOVFImporter.startVM();
		}
		VMUtilities.logAsHeadLine("Start VM finished");
	}

	protected static void stopVM() throws Exception {
		if (vmRestoreVI != null) {
			vmRestoreVI.stopVM();
		} else {
			vmOVFImporter.stopVM();
		}
	}

	/**
	 * jkSnapshotCreated is set before the request so the shutdown hook also covers a creation that
	 * is interrupted. Without memory= and quiesce= the no-argument call is used; otherwise memory
	 * is on only for yes, 1 or true and quiesce is off only for no, 0 or false, so memory=1 alone
	 * gives memory on with quiesce on.
	 */
	protected static void createSnapshot() throws Exception {
		VMUtilities.logAsHeadLine("create snapshot");
		sbcLogger.infoL(LocalStrings.getString("3900"), "3900");
		String[] createSnapshotParameter = createSnapShotParameter2(null, null);
		vmSnapshotNew = new VMSnapshotNew(createSnapshotParameter, hParameter);
		vmSnapshotNew.setMap(hParameter.get("folder"));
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
		// The server type recorded here is what isVCenter and reformatConnection read.
		_serverType = vmSnapshotNew.getServerType();
	}

	/**
	 * Same flow with a caller-given snapshot name and description; the memory and quiesce flags
	 * follow the same rules as the variant above.
	 */
	@Deprecated
	protected static void createSnapshot(String name, String description) throws Exception {
		sbcLogger.infoL(LocalStrings.getString("3900"), "3900");
		String[] createSnapshotParameter = createSnapShotParameter2(name, description);
		vmSnapshotNew = new VMSnapshotNew(createSnapshotParameter, hParameter);
		vmSnapshotNew.setMap(hParameter.get("folder"));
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
	 * Renames connection keys for another command and drops keys it must not get. For a backup
	 * against a server that is not a vCenter, "server=esx1,username=u,password=p,dm=d,vm=v"
	 * becomes "user=u,passwd=p": server turns into vcenter and is removed, then dm and vm are
	 * removed.
	 */
	protected static String reformatConnection(String conn) {
		String str = conn;
		str = str.replaceAll("username=", "user=");
		str = str.replaceAll("password=", "passwd=");

		String server = hParameter.get("url");
		server = server.substring(8, server.length() - 4);
		str = str.replaceAll("url=", "vcenter=");

		if (backup) {
			str = str.replaceAll("server=", "vcenter=");
			if (!isVCenter()) {
				str = str.replaceAll("[,]?vcenter=[^,]*", "");
				str = str.replaceAll("vcenter=[^,]*", "");

				if (str.startsWith(",")) {
					str = str.substring(1);
				}
			}
		} else if (restore) {
			// For restores the vmx key is dropped, and an input vcenter key becomes server,
			// replacing any server key that was present.
			str = str.replaceAll("[,]?vmx=[^,]*", "");
			if (conn.contains("vcenter=")) {
				if (conn.contains("server=")) {
					str = str.replaceAll("[,]?server=[^,]*", "");
				}
				str = str.replaceAll("vcenter=", "server=");
			}
		}
		// Removed for every operation; each pattern also takes a leading comma, and a comma left
		// at the very start is cut afterwards.
		str = str.replaceAll("[,]?dm=[^,]*", "");
		str = str.replaceAll("[,]?esxp=[^,]*", "");
		str = str.replaceAll("[,]?esxu=[^,]*", "");
		str = str.replaceAll("[,]?vm=[^,]*", "");
		str = str.replaceAll("[,]?vmdk=[^,]*", "");
		if (str.startsWith(",")) {
			str = str.substring(1);
		}
		return str;
	}

	/**
	 * Does nothing unless a backup snapshot was created. The parameters passed to VMSnapshotNew
	 * are built with null, which selects createSnapshotName; the argument is used for the log line
	 * and the printed parameters.
	 */
	private static void removesnapshot(String snapshotname) throws Exception {
		if (!createSnapshotForBackup)
			return;

		sbcLogger.info("Deleting backup snapshot '" + snapshotname + "'.");
		removeSnapShotParameterVI(snapshotname);
		printArgs(removeSnapShotParameterVI(snapshotname));
		vmSnapshotNew = new VMSnapshotNew(removeSnapShotParameterVI(null), hParameter);
		jkSnapshotCreated = false;
		vmSnapshotNew.removeSnapshot(_removeAllSnapshots, false);

	}

	/**
	 * Called by the shutdown hook; unlike the private overload it does not check
	 * createSnapshotForBackup.
	 */
	protected static void removesnapshot() throws Exception {
		String snapshotname = createSnapshotName();
		sbcLogger.info("Remove snapshot");
		removeSnapShotParameterVI(snapshotname);
		printArgs(removeSnapShotParameterVI(snapshotname));
		vmSnapshotNew = new VMSnapshotNew(removeSnapShotParameterVI(null), hParameter);
		jkSnapshotCreated = false;
		vmSnapshotNew.removeSnapshot(_removeAllSnapshots, false);
	}

	/**
	 * Turns raw hParameter values into flags after parsing; the recover chain is parsed before the
	 * snapshot and action tokens, and parseCBT runs after the level is known because it reads
	 * isFDILevel.
	 */
	private static void setInternalFlags() throws Exception {
		String sbc = hParameter.get(SBC);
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
		String level = hParameter.get("level");
		String gen = hParameter.get("gen");
		String snapdelete = hParameter.get("snapdelete");

		// For example snapdelete=7 gives 7 days.
		if (snapdelete != null && snapdelete.matches("[0-9]*")) {
			deleteAllSnapshotsByDays = Integer.parseInt(snapdelete);
		}

		if (restore) {
			if (level != null && !level.isEmpty()) {
				_level = level;
				hParameter.put("level", _level);
			} else {
				if (savesetValue != null && savesetValue.length() > 1) {
					level = String.valueOf(savesetValue.charAt(1));
					if (level.matches("[CFDI]")) {
						_level = level;
					} else {
						_level = "C";
					}
				}
			}

			// gen accepts only 0 or 1; anything else keeps the default "1".
			if (gen != null && gen.matches("0|1")) {
				_genMode = gen;
			}
		}

		// vmdk= lists disk mappings separated by ';', each shaped
		// "<name>.vmdk==::==[datastore]<path>.vmdk"; each entry becomes an -R pair in _customVMDK,
		// so "a.vmdk==::==[ds2]b/a.vmdk" adds -R and that text. One malformed entry rejects the
		// whole value.
		if (vmdk != null) {
			_customVMDK = new ArrayList<String>();

			StringTokenizer st = new StringTokenizer(vmdk, ";");
			while (st.hasMoreTokens()) {
				String elem = st.nextToken();
				if (!elem.matches(".*\\.vmdk" + VMAccess.VMDK_DELIMETER + "\\[.*\\].*\\.vmdk")) {
					throw new VMException("Invalid 'vmdk' argument'" + vmdk + "', use format <.*\\.vmdk" + VMAccess.VMDK_DELIMETER + "\\[.*\\].*\\.vmdk>");
				}
				_customVMDK.add("-R");
				_customVMDK.add(elem);
			}
		}

		// Fixed here, once savesetValue is known, and shared through hParameter; later calls to
		// createSnapshotName return the same text.
		String name = createSnapshotName();
		hParameter.put("snapshot_name", name);

		// action and snapshot both fill vOperations, so only one of them may be given.
		if (action != null && snapshot != null) {
			throw new VMException("VM operation not unique, only one of both parameter ('action','snapshot') can be set");
		}

		// Restores create a snapshot by default; a nocr token in snapshot= clears it again in
		// parseSnapshotParameter, which runs after this.
		if (restore) {
			createSnapshot = true;
		}

		parseRecoverParamenter(recover);
		parseSnapshotParameter(snapshot);
		parseActionParameter(action);
		parseCBT(cbt);

		if (start != null && start.matches("1|on|isSet")) {
			startVM = true;
		}

		// vijava=1 or on selects the current access path, 0, off or false the fallback in
		// manageAccess; other values keep the default.
		if (viJava != null && viJava.matches("1|on")) {
			_useVIJavaForInteraction = true;
		} else if (viJava != null && viJava.matches("0|off|false")) {
			_useVIJavaForInteraction = false;
		}

		if (sbc != null && sbc.toLowerCase().equals(SBC)) {
			_executeSBC = true;
			_executeSBCVMWARE = SBC;
		} else if (sbc != null && sbc.toLowerCase().equals(SBC)) {
			hParameter.put(SBC, SBC);
		} else if (sbc != null && sbc.length() > 0) {
			_executeSBCVMWARE = sbc;
		}

		// deldir is compared lower-cased; other values leave _deleteTmpFolder as -v or the mode
		// argument set it.
		if (deldir != null && deldir.toLowerCase().matches("0|false|off")) {
			_deleteTmpFolder = false;
		} else if (deldir != null && deldir.toLowerCase().matches("1|true|on")) {
			_deleteTmpFolder = true;
		}

		// mode=all and mode=vmx set _mode only on an exact match; the contains checks below are
		// independent, so "conf.vmdk" enables both config and VMDK data.
		if (mode != null && mode.toLowerCase().equals("all")) {
			_mode = ALL;
		} else if (mode != null && mode.toLowerCase().equals("vmx")) {
			_mode = VMX;
		}

		if (mode != null && mode.contains("conf")) {
			modeVMConfig = true;
			sbcLogger.info("Enable backup of VM config data");
		}

		if (mode != null && mode.contains("vmdk")) {
			rawVMDKMode = true;
			sbcLogger.info("Enable backup of VM VMDK data");
		}

		// ovf= takes a switch value or, for anything else, a custom OVF path.
		if (ovf != null && ovf.toLowerCase().matches("1|true|on")) {
			_useOVF = true;
		} else if (ovf != null && ovf.toLowerCase().matches("0|false|off")) {
			_useOVF = false;
		} else if (ovf != null) {
			// custom ovf was set
			useCustomOvfPath = ovf;
		}

		if (dataMover != null && dataMover.length() > 0) {
			_dataMover = dataMover;
		}
		if (esxu != null && esxu.length() > 0) {
			useESXServer = true;
		}

		// The datastore is the text between the first '[' and ']', so vmx "[ds1] vm1/vm1.vmx"
		// gives ds1.
		if ((restore || backup) && vmx != null) {
			int indexBegin = vmx.indexOf("[") + 1;
			int indexEnd = vmx.indexOf("]");
			if (indexBegin > -1 && indexEnd > -1) {
				String datastore = vmx.substring(indexBegin, indexEnd);
				hParameter.put("datastore", datastore);
			}
		}

		if ((url == null || url.length() == 0) && vcenter == null) {
			hParameter.put("url", "https://" + server + "/sdk");
		}
		VMAccess.vmdkSize = vmdkSize;
	}

	private static void parseCBT(String cbt) {
		if (modeVMConfig && !rawVMDKMode) {
			return;
		}
		if (isFDILevel()) {
			enableBlockTracking = true;
		}
		if (cbt != null && !cbt.isEmpty()) {
			StringTokenizer st = new StringTokenizer(cbt, ".");
			while (st.hasMoreTokens()) {
				String elem = st.nextToken();
				if (elem.equals("on")) {
					enableBlockTracking = true;
				} else if (elem.equals("off")) {
					enableBlockTracking = false;
				}
			}
		}
	}

	/**
	 * @param action
	 * @throws VMException
	 */
	private static void parseActionParameter(String action) throws Exception {
		if (action == null) {
			return;
		}

		boolean reno = false;
		// An empty element between two dots marks the default backup framing; "start..stop"
		// becomes "start._.stop" so the tokenizer, which skips empty tokens, still yields three.
		if (action.contains("..")) {
			// default backup action was set, replace the empty element by _
			// to keep it as token
			action = action.replaceAll("\\.\\.", "._.");
		}
		StringTokenizer st = new StringTokenizer(action, ".");

		while (st.hasMoreTokens()) {
			String token = st.nextToken().toLowerCase();
			// Tokens are matched by prefix in this order, so the longer forms are kept apart
			// explicitly: dele excludes deletebefore, node excludes nodeletebefore. Each known
			// token sets its flag and most append a canonical step name to vOperations; an unknown
			// token aborts with the list of valid ones.
			if (token.startsWith("crea")) {
				createSnapshot = true;
				createSingleSnapshot = true;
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
			} else if (token.startsWith("backup")) { // VM operation for backup
				vOperations.add("backup");
			} else if (token.startsWith("restart")) {
				vOperations.add("restart");
				restartVM = true;
			} else if (token.startsWith("relocate")) {
				vOperations.add("relocate");
				relocateVM = true;
			} else if (token.startsWith("delsnap")) {
				vOperations.add("delsnap");
				deleteSnapshots = true;
			} else if (token.startsWith("susp")) {
				vOperations.add("suspend");
			} else if (token.startsWith("_")) { // placeholder of the default backup
												// procedure <action1>..<action2>
				vOperations.add("_");
			} else {
				throw new VMException("Invalid Argument '" + token + "' for parameter '-A <action>': Use -a snapshot="
						+ "<crea(te)|nocr(eate)|alld(elete)|noal(ldelete)|dele(te)|node(lete)|deletebefore" + "|node(letebefore)|noba(ckup)>"
						+ "|cbtf(iles)|cid(ile)|cbt0|cbt1|resetcbt|softresetcbt|add_nfs_store|remove_nfs_store|attach|detach|stop|restart");
			}
		}
	}

	/**
	 * @param snapshot
	 * @throws VMException
	 */
	private static void parseSnapshotParameter(String snapshot) throws VMException {
		// Same prefix matching as for action, except that noal and node take back an earlier
		// alldelete or delete entry, and nocr adds no step for restores, where it only clears the
		// default snapshot creation.
		if (snapshot == null) {
			return;
		}

		StringTokenizer st = new StringTokenizer(snapshot, ".");
		boolean reno = false;

		while (st.hasMoreTokens()) {
			String token = st.nextToken().toLowerCase();
			if (token.startsWith("crea")) {
				createSnapshot = true;
				vOperations.add("create");
			} else if (token.startsWith("nocr")) {
				createSnapshot = false;
				if (!restore) {
					vOperations.add("nocreate");
				}
			} else if (token.startsWith("alld")) {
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
			} else if (token.startsWith("deletebefore")) {
				_snapDeleteBefore = true;
			} else if (token.startsWith("nodeletebefore")) {
				_snapDeleteBefore = false;
			} else {
				throw new VMException("Invalid Argument '" + token + "' for parameter '-a snap': Use -a snapshot="
						+ "<crea(te)|nocr(eate)|alld(elete)|noal(ldelete)|dele(te)|node(lete)|deletebefore|node(letebefore)>");
			}
		}
	}

	/**
	 * @param recover
	 * @throws VMException
	 */
	public static void parseRecoverParamenter(String recover) throws VMException {
		// A missing or empty value, or the bare flag value "isSet", selects the default chain
		// rest.conf.vmdk.data. Otherwise each dot token sets a flag; attach-ro-nfs is compared as
		// a whole word before the attach-ro and atta prefixes it shares.
		if (recover != null && recover.length() != 0 && !recover.equals("isSet")) {
			sbcLogger.info("Parse argument '" + recover + "' of parameter '-a recover'");
			StringTokenizer st = new StringTokenizer(recover, ".");
			boolean reno = false;
			while (st.hasMoreTokens()) {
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
				} else {
					throw new VMException("Invalid Argument '" + token
							+ "' for parameter 'recover': Use -a recover=<rest|conf|vmdk|data|addv|start|nore)>");
				}

			}
			// Validation sees rest as the tokens set it; nore clears rest only afterwards, so
			// "rest.conf.nore" passes as rest.conf and then skips the config restore.
			checkIfRecoverFlagIsValid();
			if (reno) {
				sbcLogger.info("Parameter 'norestore' set. Do not restore config files");
				rest = false;
			}
			// recoverMode keeps the raw chain for manageAccess and for the error message.
			recoverMode = recover;
		} else {
			// default setting for restore operation: rest.conf.vmdk.data
			rest = true;
			conf = true;
			vmdk = true;
			data = true;
		}
	}

	/**
	 * @throws VMException
	 */
	private static void checkIfRecoverFlagIsValid() throws VMException {
		// Whitelist over rest, conf, vmdk, data, addvmdk and attach, with detach only in the last
		// two cases; start, snap, reloc, delsnap, consolidate and stop are not checked and may
		// join any valid chain. For example rest.conf.attach passes, while conf.data is rejected.
		if ((rest && !conf && !vmdk && !data && !addvmdk && !attach)
				|| (rest && conf && !vmdk && !data && !addvmdk && !attach) || (rest && conf && !vmdk && !data && !addvmdk && attach)
				|| (rest && conf && vmdk && !data && !addvmdk && !attach) || (!rest && conf && vmdk && !data && !addvmdk && !attach)
				|| (!rest && conf && !vmdk && !data && !addvmdk && !attach) || (rest && conf && vmdk && data && !addvmdk && !attach)
				|| (!rest && conf && vmdk && data && !addvmdk && !attach) || (rest && !conf && !vmdk && data && addvmdk && !attach)
				|| (!rest && !conf && !vmdk && data && !addvmdk && !attach) || (!rest && !conf && vmdk && data && !addvmdk && !attach)
				|| (!rest && !conf && !vmdk && data && addvmdk && !attach) || (!rest && !conf && vmdk && !data && !addvmdk && !attach)
				|| (rest && !conf && !vmdk && data && !addvmdk && !attach) || (rest && !conf && vmdk && data && !addvmdk && !attach)
				|| (attach && !detach && !rest && !conf && !vmdk && !data && !addvmdk)
				|| (!attach && detach && !rest && !conf && !vmdk && !data && !addvmdk)) {
		} else {
			String msg = recoverModeNotSupported();
			throw new VMException(msg);
		}
	}

	/**
	 * The first name set wins and later calls are ignored, so whichever source sets it first keeps
	 * it for the run.
	 */
	private static void setVMName(String vm) {
		if (vmName == null) {
			sbcLogger.info("Set VM name '" + vm + "'");
			vmName = vm;
		}
	}

	protected static boolean isVMNameSet() {
		return (vmName != null && vmName.length() > 0);
	}

	protected static String getVMName() {
		return vmName;
	}

	/**
	 * Only the first letter counts: "D", "DIFF" and "I" give true, "C" and the default "COPY" give
	 * false.
	 */
	protected static boolean isFDILevel() {
		return _level.startsWith("D") || _level.startsWith("I") || _level.startsWith("F");
	}

	protected static void logHeader(String log) {
		VMUtilities.logAsHeadLine(log);
	}

	/**
	 * Index 2 holds the password because every parameter array starts with url, username and
	 * password; the clone keeps the caller's array unchanged.
	 */
	protected static void printArgs(String[] args) {
		String[] tmp = args.clone();
		StringBuffer result = new StringBuffer();
		String password = args[2];
		password = "********"; // hide password

		tmp[2] = password;

		result.append("VM: ");
		result.append(Arrays.toString(tmp));
		sbcLogger.infoL(String.format(LocalStrings.getString("3909"), result.toString()), "3909");
	}

	private static String[] createParameterForListVM2() {
		Vector<String> result = initVectorWithStartValues2();
		return result.toArray(new String[result.size()]);
	}

	/**
	 * A new vector is made on every call, so the empty check always passes and each caller gets
	 * its own [url, username, password] start.
	 */
	protected static Vector<String> initVectorWithStartValues2() {
		connectionParameter = new Vector<String>();
		if (connectionParameter == null || connectionParameter.isEmpty()) {
			connectionParameter.add(hParameter.get("url"));
			connectionParameter.add(hParameter.get("username"));
			connectionParameter.add(hParameter.get("password"));
		}
		return connectionParameter;
	}

	/**
	 * 
	 * @param name
	 * @param description
	 * @return
	 */
	private static String[] createSnapShotParameter2(String name, String description) {
		// Layout: url, user, password, VM path ("datacenter/vm" when a datacenter is known, else
		// the VM name), "create", snapshot name and description; null arguments select the
		// generated name and the default description.
		Vector<String> result = initVectorWithStartValues2();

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

		return result.toArray(new String[result.size()]);
	}

	/**
	 * 
	 * @param snapshotname
	 * @return
	 */
	private static String[] removeSnapShotParameterVI(String snapshotname) {
		Vector<String> result = initVectorWithStartValues2();

		String datacenter = hParameter.get("datacenter");
		String vmname = hParameter.get("vm");

		if (datacenter != null && datacenter.length() > 0) {
			result.add(datacenter + "/" + vmname);
		} else {
			result.add(vmname);
		}

		// _snapshot_action replaces the default "remove" verb in the same slot.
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

		return result.toArray(new String[result.size()]);
	}

	/**
	 * Create a unique snapshotname
	 * 
	 * @return snapshotname
	 */
	protected static String createSnapshotName() {
		// Computed once and cached; savesetValue "SC1" gives the base name plus " SC1", while an
		// empty saveset leaves the base name alone. vmGuiAccess clears the cache between GUI
		// calls.
		if (_snapshotName == null) {
			String name = DEFAULT_SESAM_SNAPSHOT_NAME;
			if (savesetValue != null && savesetValue.length() > 0) {
				name += " " + savesetValue;
			}
			_snapshotName = name;
		}
		return _snapshotName;
	}

	private static void parseParameter(Getopt argParser) throws Exception {
		String currentString = null;
		int i;
		boolean initVMData = false;
		// Reads the options that follow the operation switch; getOptarg is the option's argument,
		// or for code 1 the free argument itself.
		while ((i = argParser.getopt()) != -1) {
			// Get the current parameter
			currentString = argParser.getOptarg();

			switch (i) {
			case 'h':
			case 'H':
				printHelp();
				break;
			case 'T':
				_cbtChangeId = currentString;
				break;
			/*
			 * restore target parameter
			 */
			case 'R':
				parseParameterR(currentString);
				break;

			case 'd':
				devicename = currentString;
				break;

			case 'C':
				sesamServer = currentString;
				break;

			case 'j':
				taskName = currentString;
				break;

			case 's':
				// The regex matches the two characters "|/" together and replaces each such pair
				// with "_", so "a|/b" becomes "a_b".
				savesetValue = currentString.replaceAll("\\|/", "_");
				break;
			case 't':
				label = currentString;
				break;

			case 'n':
				hParameter.put("nas_local_path", currentString);
				break;

			case 'F':
				parameterFisSet = true;
				break;
			case 'S':
				storageNode = currentString;
				break;
			case 'c':
				targetClient = currentString;
				break;

			/*
			 * restore options, comma separated
			 */
			case 'o':

				// Repeated -o values are joined with commas in restore_mode; each option is also
				// checked for an OVER prefix (overwrite) or RO (read-only NAS), and "over" is set
				// to 1 whenever -o appears.
				String restoreMode = hParameter.get("restore_mode");
				if (restoreMode != null) {
					hParameter.put("restore_mode", restoreMode + "," + currentString);
				} else {
					hParameter.put("restore_mode", currentString);
				}

				StringTokenizer sToken = new StringTokenizer(currentString, ",");
				while (sToken.hasMoreTokens()) {
					String option = (String) sToken.nextToken();
					if (option.toUpperCase().startsWith("OVER")) {
						overwriteVM = true;
					} else if (option.toUpperCase().equals("RO")) {
						createNasWithReadOnly = true;
					}
				}

				hParameter.put("over", "1");
				break;

			// Upper-cased so that isFDILevel can compare the first letter.
			case 'l':
				_level = currentString.toUpperCase();
				hParameter.put("level", _level);
				break;

			// Code 1 is a free argument; its meaning depends on its text and on the operation: a
			// mode prefix, a NAS target, a disk to attach or detach, or the VM path.
			case 1:
				if (currentString != null && currentString.length() != 0) {
					if (currentString.toUpperCase().startsWith("VMDK=")) {
						// VMDK= and VSPHERE_VMDK= carry a raw disk path; for VSPHERE_VMDK= a path
						// containing a space is cut after its first ']'.
						rawVMOperation = currentString.replaceFirst("VMDK=", "");
					} else if (currentString.toUpperCase().startsWith("VSPHERE_VMDK=")) {
						rawVMOperation = currentString.replaceFirst("VSPHERE_VMDK=", "");
						if (rawVMOperation.contains(" ")) {
							int index = rawVMOperation.indexOf("]");
							if (index > 0) {
								rawVMOperation = rawVMOperation.substring(0, index + 1);
								String drivePos = rawVMOperation.substring(index);
								drivePos = drivePos.toLowerCase().replaceAll("vmdk", "");
							}
						}
					} else if (currentString.toUpperCase().equals(VSPHERE_CONFIG)) {
						currentVSphereMode = VSPHERE_MODE.VSPHERE_CONFIG;
						rawVMOperation = currentString.replaceFirst(VSPHERE_CONFIG, "");
						modeVMConfig = true;
						_deleteTmpFolder = false;
						if (rawVMOperation.contains(" ")) {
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
					} else if (currentString.toUpperCase().equals(VSPHERE_IMG)) {
						modeVMConfig = true;
						rawVMDKMode = true;
						currentVSphereMode = VSPHERE_MODE.VSPHERE_IMG;
					} else if (currentString.toUpperCase().equals(VSPHERE_FILE)) {
						currentVSphereMode = VSPHERE_MODE.VSPHERE_FILE;
					} else {
						// For add_nfs_store the first free argument must be "host:path", so
						// "nas1:/export" gives remote_host nas1 and remote_path /export, and the
						// second is the local NAS path; after the second this method returns and
						// no later option is read.
						if (add_nfs_store) {
							StringTokenizer st = new StringTokenizer(currentString, ":");
							if (!initVMData) {
								initVMData = true;

								if (st.countTokens() == 2) {
									String remoteHost = st.nextToken();
									String remotePath = st.nextToken();

									hParameter.put("remote_host", remoteHost);
									hParameter.put("remote_path", remotePath);
								} else {
									throw new VMException(
											"Wrong format for next to last parameter ( <remotehost>:<remote path>");
								}
							} else {
								// check if last parameter was set
								if (st.countTokens() == 1) {
									hParameter.put("nas_local_path", currentString);

								} else {
									throw new VMException("Wrong format for last parameter (<nas localpath>");
								}
								return;
							}

						} else if (remove_nfs_store) {
							// For remove_nfs_store each free argument overwrites the datastore to
							// remove, so the last one counts.
							hParameter.put("datastore", currentString);
						} else if (attach || detach) {
							// vmdk for attach,detach operation
							vAttachVMDK.add(currentString);
						} else {
							// Only the first free argument is used, after a mode prefix is cut
							// off: "VSPHERE_MAIN:dc1/vm1" sets VSPHERE_MAIN and leaves "dc1/vm1".
							// The rest is a datacenter/VM path for backups and actions, the list
							// mode for -D, or the VM name for a restore without vm=.
							if (!initVMData) {
								initVMData = true;
								if (currentString.startsWith(VSPHERE_CONFIG)) {
									currentVSphereMode = VSPHERE_MODE.VSPHERE_CONFIG;
									currentString = currentString.replaceFirst(VSPHERE_CONFIG, "");
									modeVMConfig = true;
									currentString = currentString.replaceAll(VSPHERE_MAIN, "");
								} else if (currentString.startsWith(VSPHERE_MAIN)) {
									currentVSphereMode = VSPHERE_MODE.VSPHERE_MAIN;
									currentString = currentString.replaceAll(VSPHERE_MAIN, "");
									rawVMDKMode = true;
									modeVMConfig = true;
								} else if (currentString.startsWith(VSPHERE_IMG)) {
									currentVSphereMode = VSPHERE_MODE.VSPHERE_IMG;
									currentString = currentString.replaceAll(VSPHERE_IMG, "");
									rawVMDKMode = true;
									modeVMConfig = true;
								} else if (currentString.startsWith(VSPHERE)) {
									currentVSphereMode = VSPHERE_MODE.VSPHERE;
									currentString = currentString.replaceAll(VSPHERE, "");
								}

								if (backup || removeSingleSnapshot || createSingleSnapshot || listSnapshots
										|| operationAction) {
									_lastParameter = currentString;
									new String(currentString.getBytes("ISO8859-1"), "ISO8859-2");
									parseLastParameter(currentString);
								} else if (listvm) {
									hParameter.put("listmode", currentString);
								} else {
									if (restore && hParameter.get("vm") == null) {
										hParameter.put("vm", currentString);
										setVMName(currentString);
									}
								}
							}
						}
					}
				}
				break;

			/*
			 * vSphere connection and sub parameters, can be set multiple times
			 */
			case 'a':
				// The first -a becomes the connection string; each later one replaces the value of
				// a key already present, so "server=a,user=u" plus -a server=b gives
				// "server=b,user=u", or is appended. If replaceAll throws on a key with regex
				// characters, the value is appended instead.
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
							connect += "," + currentString;
						}
					} catch (Exception e) {
						connect += "," + currentString;
					}
				}
				connect = connect.replaceAll("['\"]", "");
				// Allowed sub-parameter keys per operation as a regex alternation;
				// parseSubParameter matches the upper-cased key against it and drops keys that do
				// not match, so RECOVER is ignored for backups.
				String parseString = "";
				if (backup) {
					parseString = "SERVER|URL|USER.*|PASS.*|MODE|IGNORECERT|LOCALPATH|SBC|DELDIR|SNAP.*|VCENTER|DM|DATACENTER|DATASTORE|QUI.*|MEM.*|VMX|CBT|VIJAVA|OVF|VM|VMDK_SIZE|CONFIG|ACTION|SNAPDELETE";
				} else if (restore) {
					parseString = "SERVER|URL|USER.*|PASS.*|MODE|IGNORECERT|LOCALPATH|SBC|DELDIR|RECOVER|DM|ESXU|ESXP|DATACENTER|DATASTORE|VCENTER|VM|VMX|VIJAVA|OVF|START.*|LEVEL|GEN|SNAP.*";
				} else if (listvm) {
					parseString = "SERVER|URL|USER.*|PASS.*|IGNORECERT";
				} else if (shutdownServer) {
					parseString = "SERVER|URL|USER.*|PASS.*|IGNORECERT";
				} else if (testMode) {
					parseString = "SERVER|URL|USER.*|PASS.*|MODE|IGNORECERT|LOCALPATH|SBC|DELDIR|SNAP.*|VCENTER|DM|DATACENTER|DATASTORE|QUI.*|MEM.*|VMX|CBT|JAVA|VM|ESXP|ESXU|DM|RECOVER|DELDIR";

				} else if (operationAction) {
					parseString = "SERVER|URL|USER.*|PASS.*|VCENTER|DATACENTER|SERVER|DATASTORE|ACTION|VM|SNAPDELETE|RECOVER";
				}
				// Only the current -a value is parsed, not the merged connect string, so each key
				// is stored as soon as it is read.
				parseSubParameter(currentString, parseString);
				break;

			case 'x':
				// Repeated -x values accumulate into one comma-separated exclusion list.
				if (_excludeVMDKs == null) {
					_excludeVMDKs = currentString;
				} else {
					_excludeVMDKs = _excludeVMDKs + "," + currentString;
				}
				hParameter.put("exclude_vmdk", _excludeVMDKs);
				break;

			/*
			 * log level
			 */
			case 'v':
				// A non-numeric -v leaves the logger level unchanged and sets _logLevel to 2; -v 1
				// is stored as 2 with temp folder deletion switched on.
				try {
					_logLevel = Integer.parseInt(currentString.toLowerCase());
					sbcLogger.info("Set log level to '" + _logLevel + "'");
					if (_logLevel == 1) {
						_logLevel = 2;
						_deleteTmpFolder = true;
					}

					if (_logLevel == 2) {
						removeOVFFile = false;
					}
					sbcLogger.setLevel(String.valueOf(_logLevel));
				} catch (NumberFormatException e) {
					_logLevel = 2; // normal
				}
				break;

			default:
				break;

			}// end of switch
		}
	}

	/**
	 * Chooses by the number of parts the -R value splits into at the delimiter: one part is a
	 * target directory, datastore or disk; three parts are source, target and datastore; an even
	 * count above two are source/target pairs; two parts go to the last branch.
	 */
	private static void parseParameterR(String currentString) {
		String delim = VMDK_DELIMETER;
		String[] splitted = currentString.split(delim);
		int tokens = splitted.length;
		if (tokens == 1) {
			targetDirectory = currentString;
		}

		// With relocate set, a one-part -R value is also the target datastore of the move.
		if (tokens == 1 && relocateVM) {
			relocateToDatastore = currentString;
		}
		/*
		 * change position of vmdk, vmdk1==::==vmdk2
		 */
		if (tokens > 2 && tokens % 2 == 0) {
			// Pairs are read two at a time: a target VMDKn means a disk position change, a source
			// VMDKn with a bracketed target means a new datastore for that drive number.
			for (int i = 0; i < splitted.length; i += 2) {
				String source = splitted[i];
				String target = splitted[i + 1];
				String elem = source + VMDK_DELIMETER + target;
				if (elem.matches(".*" + VMDK_DELIMETER + "VMDK[0-9]+")) {
					vChangeVMDKPosition.add(elem);
				} else if (elem.matches("VMDK[0-9]+" + VMDK_DELIMETER + "\\[.*\\]")) {
					// restore source VMDK to new source datastore
					String drivePos = source.replaceAll("[^0-9]", "");
					mChangeDatastoreOfVMDK.put(drivePos, target);
				} else if (currentString.matches("VMDK[0-9]+" + VMDK_DELIMETER + "\\[.*\\][ ]*VMDK[0-9]*")) {
					/*
					 * [datastore] folder/disk_1.vmdk==::==other folder/disk.vmdk
					 */
					VMUtilities.VMDKContainer c = VMUtilities.parseVMDK(elem);
					target = c.getTargetFullName();
					source = c.getSourceFullName();
					String datastore = c.sourceDatastore;
					restoreVmdkToNewDatastore(source, target, datastore);

				}
			}
		} else if (tokens == 3) {
			restoreRParameter.add(currentString);
			String source = splitted[0];
			String target = splitted[1];
			String targetForAnotherVMDK = splitted[2];
			restoreVmdkToNewDatastore(source, target, targetForAnotherVMDK);
		}
		/*
		 * Restore all disk to one datastore
		 */
		else if (tokens == 1) {
			String dsTargetForAllVMDKs = splitted[0];
			// A bracketed value such as "[ds1]" sends all disks to ds1 unless target_datastore was
			// already set; "/" keeps each disk on its original datastore; a name ending in .vmdk
			// is a disk to attach.
			if (dsTargetForAllVMDKs.matches("\\[.*\\]")) {
				// Restore all vmdks into the same datastore

				dsTargetForAllVMDKs = dsTargetForAllVMDKs.substring(1, dsTargetForAllVMDKs.length() - 1);
				if (hParameter.get("target_datastore") == null) {
					hParameter.put("target_datastore", dsTargetForAllVMDKs);
				}
			} else if (dsTargetForAllVMDKs.equals("/")) {
				// keep original datastore of vmdks
				useOriginalDatastoreOfVMDK = true;
			} else if (dsTargetForAllVMDKs.toLowerCase().endsWith(".vmdk")) {
				vAttachVMDK.addElement(dsTargetForAllVMDKs);
			}
			restoreRParameter.add(currentString);
		} // end of parsing change datastore

		else {

			// For "VMDK1==::==[ds2]" the source is VMDK1 and the target ds2: index + 7 skips the
			// six-character delimiter and the '[', and the dropped last character is the ']'. The
			// drive digits "1" key the map.
			if (currentString.matches("VMDK[0-9]+" + VMDK_DELIMETER + "\\[.*\\]")) {
				// restore VMDK to old datastore
				int index = currentString.indexOf(VMDK_DELIMETER);

				String source = currentString.substring(0, index);
				String target = currentString.substring(index + 7, currentString.length() - 1);

				String drivePos = source.replaceAll("[^0-9]", "");
				mChangeDatastoreOfVMDK.put(drivePos, target);
			} else if (currentString.matches("VMDK[0-9]+" + VMDK_DELIMETER + "\\[.*\\][ ]*VMDK[0-9]*")) {
				// restore source VMDK to new source datastore
				VMUtilities.VMDKContainer c = VMUtilities.parseVMDK(currentString);
				String target = c.getTargetFullName();
				String source = c.getSourceFullName();
				String datastore = c.sourceDatastore;
				restoreVmdkToNewDatastore(source, target, datastore);

			} else { // end of parsing change datastore

				// catch vmdk list within {}
				if (currentString.matches("^\\{.*\\}$")) {
					// A value in braces is a disk list, stored under vmdk without the braces.
					currentString = currentString.substring(1, currentString.length() - 1);
					hParameter.put("vmdk", currentString);
				} else if (currentString.matches(".*" + VMDK_DELIMETER + "vmdk[0-9]+")) {
					vChangeVMDKPosition.add(currentString);
				} else {
					// restore target (datacenter, datastore, VM)
					restoreRParameter.add(currentString);
					// Anything else names the restore target (datacenter, datastore or VM) and is
					// also kept in restoreRParameter.
					String parseString = "DATACENTER|CLUSTER|ESXSERVER|DATASTORE|VM|SERVER|VCENTER|VMX";
					parseRestoreSubParameter(currentString, parseString);
				}
			}
		}
	}

	/**
	 * Example: "a.vmdk==::==VMDK2==::==[ds3]" adds the position change "a.vmdk==::==VMDK2", maps
	 * drive "2" to "[ds3]" with brackets, and sets target_datastore to "ds3", because the brackets
	 * are stripped only after the map entry is written.
	 */
	private static void restoreVmdkToNewDatastore(String source, String target, String targetForAnotherVMDK) {
		String elem = source + VMDK_DELIMETER + target;
		if (elem.matches(".*" + VMDK_DELIMETER + "VMDK[0-9]+")) {
			// position change
			vChangeVMDKPosition.add(elem);
		}
		if (targetForAnotherVMDK != null) {
			String drivePos = target.replaceAll("[^0-9]", "");
			mChangeDatastoreOfVMDK.put(drivePos, targetForAnotherVMDK);
			if (targetForAnotherVMDK.matches("\\[.*\\]")) {
				targetForAnotherVMDK = targetForAnotherVMDK.replaceAll("[\\[\\]]", "");
			}
			// targetDatastoreR2 comes from parsing the target part on its own.
			targetDatastoreR2 = VMUtilities.parseVMDK(target).getTargetDatastore();
			hParameter.put("target_datastore", targetForAnotherVMDK);
		} else if (elem.matches("VMDK[0-9]+" + VMDK_DELIMETER + "\\[.*\\]")) {
			// restore VMDK to old datastore
			String drivePos = target.replaceAll("[^0-9]", "");
			mChangeDatastoreOfVMDK.put(drivePos, target);
		}

	}

	/**
	 * Splits a datacenter/VM path on '/'. Two parts are datacenter and VM; a VM ending in .vmdk is
	 * cut at its first dot, and "MoRef=vm-42" stores the moref with "moref" as placeholder VM
	 * name. Three parts are folder, datacenter and VM. Any other count sets the whole text as VM,
	 * but only if no VM is set yet.
	 */
	private static void parseLastParameter(String currentString) {

		StringTokenizer st = new StringTokenizer(currentString, "/");

		/*
		 * check if only path to file was set (vmdk restore)
		 */
		if (currentString.matches("^\\[.*\\].*\\.vmdk")) {
			// A datastore disk path such as "[ds1] vm1/vm1.vmdk" sets nothing here.
			return;
		}
		int countTokens = st.countTokens();

		String datacenter = null;
		String vmName = null;
		if (countTokens == 2) {
			datacenter = st.nextToken();
			vmName = st.nextToken();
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
		} else if (countTokens == 3) {
			// With a MoRef the VM key is then overwritten by the raw third part; manageAccess
			// later replaces it with the name looked up by moref.
			String folder = st.nextToken();
			datacenter = st.nextToken();
			vmName = st.nextToken();
			if (vmName.startsWith("MoRef=")) {
				String moref = vmName.replaceFirst("MoRef=", "");
				hParameter.put("moref", moref);
				hParameter.put("vm", "moref");
			}
			hParameter.put("folder", folder);
			hParameter.put("vm", vmName);
			hParameter.put("datacenter", datacenter);
		} else {
			if (hParameter.get("vm") == null) {
				hParameter.put("vm", currentString);
			}
		}
	}

	/**
	 * With a rename, "[ds1] old/old.vmx==::==[ds2] new" gives oldvm "old", datastore "ds2", vm
	 * "new" and vmx "[ds2] new/new.vmx". Without the delimiter a bracketed value sets datastore,
	 * vm and oldvm to one VM; a plain name sets oldvm, and vm only when none is set yet.
	 */
	private static void parseRestoreSubParameter(String parseString, String validParameter) {
		if (parseString.endsWith(",")) {
			parseString = parseString.substring(0, parseString.length() - 1);
		}

		String orig = parseString;
		String conv = null;

		int index = -1;
		if (parseString.contains(VMDK_DELIMETER)) {
			index = parseString.indexOf(VMDK_DELIMETER);
			_renameVmForRestore = true;

			String vm = parseString.substring(0, index);
			vm = formatVMString(vm);

			hParameter.put("oldvm", vm);
			// index + 6 skips the six-character delimiter, so the '[' stays at the start of conv.
			conv = parseString.substring(index + 6, parseString.length());
			if (conv.startsWith("[")) {
				int indexBegin = conv.indexOf("[") + 1;
				int indexEnd = conv.indexOf("]");
				if (indexBegin > -1 && indexEnd > -1) {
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

		} else {
			if (parseString.startsWith("[")) {
				int indexBegin = parseString.indexOf("[") + 1;
				int indexEnd = parseString.indexOf("]");
				if (indexBegin > -1 && indexEnd > -1) {
					String datastore = parseString.substring(indexBegin, indexEnd);
					String newVM = formatVMString(parseString);

					hParameter.put("datastore", datastore);
					hParameter.put("vm", newVM);

					setVMName(newVM);
					hParameter.put("oldvm", newVM);
				}
			} else {
				String newVM = formatVMString(parseString);
				if (hParameter.get("vm") == null) {
					hParameter.put("vm", newVM);
				}
				setVMName(newVM);
				hParameter.put("oldvm", newVM);
			}
		}
	}

	/**
	 * Drops everything up to the first ']' and a ".vmx" path tail, so "[ds] dir/vm1.vmx" gives
	 * "vm1"; a plain name comes back unchanged.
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

	/*
	 * Parse storage access type (backup or restore or no input)
	 * 
	 * @param args
	 * 
	 * @throws Exception
	 */
	private static void parseType(String[] args) throws Exception {
		// The first pass knows only the operation switches; the switch found installs its own
		// option string on the same parser, so parseParameter continues with the next argument. A
		// first argument that is none of these switches sets no operation, and parsing goes on
		// with the short string.
		argParser = new Getopt("VM", args, "-:A:brltDS?h");

		String currentString = null;
		int i = -1;
		// Parse a leading list of commands
		i = argParser.getopt();

		// No argument at all: shell runs exit with 2, GUI runs continue into parseParameter.
		if (i == -1) {
			sbcLogger.errorL(LocalStrings.getString("1902"), "1902");
			if (executeFromShell) {
				terminateProcess(2);
			}
		} else {
			// Get the current parameter
			currentString = argParser.getOptarg();
			switch (i) {
			case 'r':
				restore = true;
				hParameter.put("vmoperation", "restore");
				argParser.setOptstring("-:a:" + sbcPara);
				break;

			case 'b':
				backup = true;
				hParameter.put("vmoperation", "backup");
				argParser.setOptstring("-:a:" + sbcPara);
				break;

			/*
			 * list Datacenter,Datastore,VM
			 */
			case 'D':
				listvm = true;
				hParameter.put("vmoperation", "listvm");
				argParser.setOptstring("-:a:" + sbcPara);
				break;

			case 'h':
				printHelp();
				break;

			case 'S':
				shutdownServer = true;
				hParameter.put("vmoperation", "shutdownserver");
				// Host shutdown takes only -a options.
				argParser.setOptstring("-:a:");
				break;

			/*
			 * add_nfs_store,remove_nfs_store,attach,start,stop
			 */
			case 'A':
				hParameter.put("action", currentString);
				hParameter.put("vmoperation", "action");
				// The -A value is compared against a few exact names that preset flags or a
				// recover chain; the full value is also stored as action and tokenized later by
				// parseActionParameter.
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
				if (currentString.equals("attach-ro-nfs")) {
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

				// Actions also accept -n for the NAS local path.
				argParser.setOptstring("-:a:n:" + sbcPara);
				operationAction = true;
				break;

			case 't':
				testMode = true;
				hParameter.put("vmoperation", "testmode");
				argParser.setOptstring("-:a:" + sbcPara);
				break;

			case '?':
				printHelp();
				break;

			default:
			}
		}

		parseParameter(argParser);
	}

	private static void parseSubParameter(String parseString, String validParameter) throws VMException {

		StringTokenizer st = new StringTokenizer(parseString, ",");
		int pos = 0;
		while (st.hasMoreTokens()) {
			// read the token
			String str = st.nextToken();
			// A trailing '=' would leave a single token, so "@" is added as an empty-value marker
			// that the value check later skips.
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
					// argument contains '='
					parameter = stParameter.nextToken();
					StringBuffer sb = new StringBuffer();
					while (stParameter.hasMoreTokens()) {
						sb.append(stParameter.nextToken());
						sb.append("=");
					}
					argument = sb.substring(0, sb.length() - 1);
				} else {
					// read a standard parameter value
					parameter = stParameter.nextToken();
					// read the connection string
					argument = stParameter.nextToken();
				}

				if (argument != null && !argument.equals("@")) {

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
						} else if (parameter.toUpperCase().equals("VMX")) {
							hParameter.put("org_vmx", argument);
							hParameter.put("vmx", argument);
						}
					} else if (parameter.toUpperCase().contains("VCENTER")) {
						hParameter.put(parameter, argument);
						parameter = "url";
						argument = "https://" + argument + "/sdk";
						setServer = true;
					} else if (parameter.toUpperCase().contains("SERVER")) {
						hParameter.put(parameter, argument);
						if (hParameter.get("url") == null) {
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

					if (setUrl && setServer) {
						sbcLogger.errorL(LocalStrings.getString("1903"), "1903");
						if (executeFromShell) {
							terminateProcess(1);
						}
					}

					// The final key must match the allowed list in full; SNAPDELETE is tested
					// before SNAP because SNAP is its prefix, and PASS* and USER* keys are stored
					// as password and username.
					if (parameter.toUpperCase().matches(validParameter)) {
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
						}

						else if (parameter.toUpperCase().startsWith("MEM")) {
							hParameter.put("memory", argument);
						} else if (parameter.toUpperCase().startsWith("VMX")) {
							hParameter.put("oldvmx", argument);
						} else if (parameter.toUpperCase().equals("RECOVER")) {
							// Repeated recover values are joined with dots, so recover=rest
							// followed by recover=start gives "rest.start".
							String recover = hParameter.get("recover");
							// concatinate recover parameter
							if (recover != null && recover.length() > 0) {
								recover = recover + "." + argument;
								hParameter.put(parameter, recover);
							} else {
								hParameter.put(parameter, argument);
							}
						} else if (parameter.toUpperCase().equals("VM")) {
							// vm=old@new renames: oldvm "old", vm "new"; with two or more '@'
							// neither key is written. vm=old=::=new does the same with the
							// four-character separator.
							String vm = argument;
							if (vm != null && vm.contains("@")) {
								int countChars = VMUtilities.getCharCountOfString(vm, '@');
								int index = 0;
								if (countChars < 2) {
									String oldvm = vm.substring(0, vm.indexOf("@", index));
									String newvm = vm.substring(vm.indexOf("@") + 1, vm.length());
									hParameter.put("oldvm", oldvm);
									hParameter.put("vm", newvm);
									setVMName(newvm);
								}
							} else if (vm != null && vm.contains("=::=")) {
								// complete vmName is set
								int countChars = vm.split("=::=").length;
								int index = 0;
								if (countChars == 2) {
									String oldvm = vm.substring(0, vm.indexOf("=::=", index));
									String newvm = vm.substring(vm.indexOf("=::=") + 4, vm.length());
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

				}

			} else {
				// A key without '=' is stored with the value "isSet", as for "ignorecert" or
				// "start".
				if (stParameter.countTokens() == 1) {
					parameter = stParameter.nextToken().toLowerCase();
					argument = "isSet";
					hParameter.put(parameter.toLowerCase(), argument);
				}
			}
		} // end of tokenizer
	}

	/*
	 * decrypt password with action 'b' for encrypt password at backup 'r' for encrypt password at restore
	 */
	private static String decryptPassword(char action, String saveset, String password) {

		// Only values wrapped in braces are treated as encrypted; the cipher text lies between the
		// first character and the last '}'. The key is the action character followed by the
		// saveset, so 'b' and "SC1" give "bSC1".
		if (password != null && password.length() > 0 && password.charAt(0) == '{') {
			// only decrypt if encrypted
			password = password.substring(1, password.lastIndexOf('}'));

			String key = action + saveset;
			BlowfishEasy bfe = new BlowfishEasy(key);
			String data = null;
			// "{}" has an empty inside and returns null; a decrypted result has all non-ASCII
			// characters removed.
			if (password != null && password.length() > 0) {
				// decrypt password
				data = bfe.decryptString(password);
				// remove all non ASCII chars
				data = data.replaceAll("[^\\p{ASCII}]", "");
			}
			bfe.destroy();

			return data;
		} else {
			// Plain values pass through and mark the password as already decrypted, which makes
			// encryptPassword hand values back unencrypted.
			passwordIsAlreadyDecrypted = true;
			return password;
		}
	}

	/*
	 * encrypt password with action 'b' for encrypt password at backup 'r' for encrypt password at restore
	 */
	protected static String encryptPassword(char action, String saveset, String password) {
		// Mirror of decryptPassword with the same key rule, so 'r' with saveset "SC1" encrypts
		// with "rSC1"; the result is wrapped in braces so decryptPassword will recognize it.
		String data;

		if (passwordIsAlreadyDecrypted) {
			return password;
		} else {
			String key = action + saveset;
			BlowfishEasy bfe = new BlowfishEasy(key);
			data = null;
			if (password != null && password.length() > 0) {
				// encrypt password
				data = bfe.encryptString(password);
				// remove all non ASCII chars
				data = data.replaceAll("[^\\p{ASCII}]", "");
			}
			bfe.destroy();

		}
		return "{" + data + "}";
	}

	private static void printHelp() {

		sbcLogger.infoL(String.format(LocalStrings.getString("3907"), Brand.getVersion()), "3907");
		// Help goes to the real console, not to the logger.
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

		System.out.println("only for backup 'b'");
		System.out.println("  localpath=path for vmServer backupdata");
		System.out.println("  (qui)esce=<1|true|yes> set quiesce flag for create snapshot");
		System.out.println("  (mem)ory=<1|true|yes> set memory flag for create snapshot");
		System.out.println("  snapshot=node(lete)  prevent deleting temporary snapshot after backup");
		System.out.println("  snapshot=nodeletebefore  prevent deleting temporary snapshot before start backup");
		System.out.println("  action=<stop|start|snap|dele|backup  run single VM backup steps'");
		System.out.println("  action=<start|stop|susp>..<start|stop|suspend>  run default backup action '<action1>.snap.backup.dele.<action2>'");
		System.out.println("  snapshot=nodeletebefore  prevent deleting temporary snapshot before start backup");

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
		System.out.println("");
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

		// Shell runs stop after the help; GUI runs continue parsing.
		if (executeFromShell) {
			terminateProcess(0);
		}
	}

	/**
	 * executes a program with command and arguments in <code>cmd<code>.
	 * 
	 * @param cmd the command and its arguments
	 * @return the exit code of the command
	 * @exception VMException if the command fails and the process was started from shell
	 */

	protected static int runCommand(List<String> cmd, boolean warningMessageIsValid) throws Exception {
		// Runs an external command, echoes its merged output to System.err, collects values from
		// known output lines and returns the exit code. In shell runs a failing code throws a
		// VMException that carries it; in GUI runs the code is only returned.
		StringBuffer sb = new StringBuffer();
		// The name used in messages is the first element unless sbc or sbc_com_interface appears
		// anywhere in the list.
		String command = cmd.get(0); // get only command without saveset name
		// & giv_arg
		Iterator<String> it = cmd.iterator();
		boolean runSBC = false;
		while (it.hasNext()) {
			String elem = (String) it.next();
			sb.append("\"");
			sb.append(elem);
			sb.append("\" ");
			if (elem != null && (elem.equals(SBC))) {
				runSBC = true;
				command = elem;

			} else if (elem != null && (elem.equals(SBC_COM_INTERFACE))) {
				command = SBC_COM_INTERFACE;

			}
		}

		if (runSBC) {
			logHeader("Start sbc");
		}
		sbcLogger.infoL(String.format(LocalStrings.getString("3902"), sb.toString()), "3902");

		String line = "";

		int retsbcValue = 2;
		boolean successMessageFound = false;

		ProcessBuilder pb = new ProcessBuilder(cmd);

		// Standard error is merged into standard output, so one reader sees everything and the
		// separate error reader finds nothing to read.
		pb.redirectErrorStream(true);
		Process p = pb.start();

		// The child's input is closed at once, so a command that reads input sees end of stream.
		OutputStream stdOutput = p.getOutputStream();
		stdOutput.close();

		/*
		 * read command output and command error stream
		 */
		InputStream is = p.getInputStream();
		InputStream errIs = p.getErrorStream();
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		BufferedReader errBr = new BufferedReader(new InputStreamReader(errIs));

		Vector<String> vErrorLog = new Vector<String>();
		while ((line = br.readLine()) != null) {
			System.err.println(line); // log command output to std err
			// The first line that announces a written .ovf file fixes savesetFromSBCOutput; later
			// lines do not change it.
			if ((line.contains("sbc-3008") || line.contains("sbc-3108")) && line.contains(".ovf")
					&& savesetFromSBCOutput == null) {
				savesetFromSBCOutput = parseSavesetFromLogLine(line);
			}

			// Seeing this marker stops runCommandWithRetry from retrying.
			if (line.contains("sbc-3003")) {
				sbc3003 = true;
			}
			/*
			 * line to parse: sbc-3008 Writing file ... to [C01b:/volume1/C01b] C01b/C01b.vmsd sbc-3008 Writing file ... to [C01b:/volume1/C01b] C01b/C01b_original.ovf
			 */
			if (line.matches(".*(sbc-3008|sbc-3108).*_vadp_.*\\.ovf].*") && !line.contains("_original.ovf]")) {

				// A path is the text between the first '[' and the first ']' of a written-file
				// line, so "[dm:/d/_vadp_/vm1/SC1/vm1.ovf] x" gives
				// "dm:/d/_vadp_/vm1/SC1/vm1.ovf"; the plain and the _original OVF paths go to
				// different keys.
				String ovf = line.substring(line.indexOf("[") + 1, line.indexOf("]"));
				hParameter.put("dm_ovf_path", ovf);
				sbcLogger.debug("Retrieve VM config path '" + ovf + "' from command output");
			}

			if (line.matches(".*(sbc-3008|sbc-3108).*_vadp_.*\\_original.ovf].*")) {
				String ovf = line.substring(line.indexOf("[") + 1, line.indexOf("]"));
				hParameter.put("dm_original_ovf_path", ovf);
				sbcLogger.debug("retrieve VM config path '" + ovf + "' from command output");
			}

			if (line.matches(".*(sbc-3008|sbc-3108).*\\.conf.*")) {
				String conf = line.substring(line.indexOf("[") + 1, line.indexOf("]"));
				hParameter.put("dm_conf_path", conf);
				sbcLogger.debug("retrieve VM config path '" + conf + "' from command output");
			}

			if (line.matches(".*(sbc-3008|sbc-3108).*\\.vmx].*")) {
				String vmx = line.substring(line.indexOf("[") + 1, line.indexOf("]"));
				hParameter.put("dm_vmx_path", vmx);
			}

			// Meta and XML paths are collected in order, item paths only once each.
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
				if (!vConfigFilesFromDS.contains(data)) {
					vConfigFilesFromDS.add(data);
				}
			}

			// For the sbc command a success marker in the output overrides a non-zero exit code.
			if (runSBC && line.contains("sbc-3007")) {
				successMessageFound = true;
			}
			/*
			 * collect error messages only for non sbc commands
			 */
			if (!runSBC) {
				String ret = logErrorStreamOfCommand(line);
				if (ret != null && !ret.isEmpty()) {
					vErrorLog.addElement(ret);
				}
			}
		}
		retsbcValue = p.waitFor();
		sbcLogger.info("Execute command finished with exit code '" + retsbcValue + "'");
		if (runSBC) {
			logHeader("Start sbc finished");
		}
		if (runSBC && retsbcValue != 0) {
			if (successMessageFound) {
				sbcLogger.info("Command output log 'sbc-3007', ");
				retsbcValue = 0;
			} else if (retsbcValue != 3 && retsbcValue != 139) {
				sbcLogger.info("sbc success message (sbc-3007) not found. Set exit code to error.");
			}
		}

		while ((line = errBr.readLine()) != null) {
			System.err.println(line); // log command to std err
		} // end of while line

		br.close();

		String sbcMessage = "";
		// Only 0 and 1 get their own word; every other code is reported as error.
		if (retsbcValue == 0) {
			sbcMessage = "success";
		} else if (retsbcValue == 1) {
			sbcMessage = "warning";
		} else if (retsbcValue == 2) {
			sbcMessage = "error";
		} else if (retsbcValue == 3) {
			sbcMessage = "error";
		} else {
			sbcMessage = "error";
		}

		new BufferedReader(new InputStreamReader(is));

		// With warnings allowed, exit 1 is logged as information and returned; any other non-zero
		// code logs the collected errors and, in shell runs, throws.
		if (warningMessageIsValid && retsbcValue == 1) {
			sbcLogger.infoL(String.format(LocalStrings.getString("3905"), command, Integer.valueOf(retsbcValue), sbcMessage), "3905");
			if (vErrorLog.size() > 0) {
				logError(vErrorLog);
			}
		} else if (retsbcValue != 0) {
			if (vErrorLog.size() > 0) {
				logError(vErrorLog);
			}

			String msg = String.format(LocalStrings.getString("3905"), command, Integer.valueOf(retsbcValue), sbcMessage);
			if (executeFromShell) {
				throw new VMException(msg, "3905", retsbcValue);
			}
		} else {
			sbcLogger.infoL(String.format(LocalStrings.getString("3905"), command, Integer.valueOf(retsbcValue), sbcMessage), "3905");
		}

		return retsbcValue;
	}

	/**
	 * log a command output line and extract its error message
	 * 
	 * @param line
	 * @return the error message part of the line or null
	 * @throws IOException
	 */
	private static String logErrorStreamOfCommand(String line) throws IOException {

		// Returns the line from "message=" on if present, else from "msg=" on, else null; "rc=2
		// message=disk full" gives "message=disk full".
		String retVal = null;
		sbcLogger.debug(line);
		if (line != null && !line.isEmpty()) {
			if (line.contains("msg=")) {
				retVal = line.substring(line.indexOf("msg="));
			}
			if (line.contains("message=")) {
				retVal = line.substring(line.indexOf("message="));
			}
		}
		return retVal;
	}

	/**
	 * Parse the saveset name of SBC output for VM config files. Example line: sbc-3008 Writing file ... to [\\HOST\share\_vadp_\<saveset>\<saveset>_original.ovf] VM_1.ovf
	 * 
	 * @return
	 */
	private static String parseSavesetFromLogLine(String line) {
		// The backslash form is tried first, then the '/' form; the group is the last directory
		// before the .ovf file and needs at least two directories after _vadp_, so
		// "[\\h\s\_vadp_\vm1\SC1\vm1.ovf]" gives "SC1". Null when neither matches.
		String saveset = null;
		boolean success = false;
		line.matches(".*\\\\_vadp_\\\\.*\\\\.*\\\\.*\\.ovf\\].*");

		// Windows UNC path pattern
		String winPatternStr = ".*\\\\_vadp_\\\\.*\\\\(.*)\\\\.*\\.ovf\\].*";
		sbcLogger.info(
				"Parse saveset from sbc output line '" + line + "' for VM config directory'");
		Pattern pattern = Pattern.compile(winPatternStr);
		Matcher matcher = pattern.matcher(line);
		boolean matchFound = matcher.find();
		if (matchFound) {
			saveset = matcher.group(1);
			success = true;
		} else {
			// try pattern for linux path
			String linuxPatternStr = ".*/_vadp_/.*/(.*)/.*\\.ovf\\].*";
			pattern = Pattern.compile(linuxPatternStr);
			matcher = pattern.matcher(line);
			matchFound = matcher.find();
			if (matchFound) {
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
	 * executes a program with command and arguments in <code>cmd<code> with a
	 * return value
	 * 
	 * @param cmd the command and its arguments
	 * @return <code>String</code> output of the command
	 * @exception VMException if the command fails
	 */
	protected static String runCommandWithRetVal(List<String> cmd, boolean warningMessageIsValid) throws Exception {
		// Same process handling as runCommand, but returns the whole output. Lines containing
		// E007-SBC_COM count as errors, so exit 0 with such lines takes the failure branch, and a
		// non-zero code without warningMessageIsValid throws with the output as message, in GUI
		// runs as well.
		StringBuffer sb = new StringBuffer();
		Iterator<String> it = cmd.iterator();
		boolean runSBC = false;
		String command = (String) cmd.get(0);
		while (it.hasNext()) {
			String elem = (String) it.next();
			sb.append("\"");
			sb.append(elem);
			sb.append("\" ");
			if (elem != null && elem.equals(SBC)) {
				runSBC = true;
				command = elem;
			} else if (elem != null && (elem.equals(SBC_COM_INTERFACE))) {
				command = SBC_COM_INTERFACE;
			}
		}
		if (runSBC) {
			logHeader("Start sbc");
		}
		sbcLogger.infoL(String.format(LocalStrings.getString("3902"), sb.toString()), "3902");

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

		StringBuffer output = new StringBuffer();
		Vector<String> vErrorLog = new Vector<String>();
		String error = null;
		while ((line = br.readLine()) != null) {
			if (line.contains("E007-SBC_COM")) {
				vErrorLog.addElement(line);
			}
			output.append(line + "\n");
			if (!runSBC) {
				String ret = logErrorStreamOfCommand(line);
				if (ret != null && !ret.isEmpty()) {
					vErrorLog.addElement(ret);
				}
			}
		} // end of while line

		while ((line = errBr.readLine()) != null) {
			System.err.println(line); // log command to std err
		} // end of while line

		retsbcValue = p.waitFor();

		String sbcMessage = "";
		if (error != null) {
			if (retsbcValue == 0) {
				sbcMessage = "success";
			} else if (retsbcValue == 1) {
				sbcMessage = "warning";
			} else if (retsbcValue == 2) {
				sbcMessage = "error";
			} else if (retsbcValue == 3) {
				sbcMessage = "error";
			}
		}

		// Exit 1 is accepted when warnings are valid; otherwise it is logged as a warning with the
		// collected errors and then rejected by the check after this block.
		if (retsbcValue == 1) {
			if (warningMessageIsValid) {
				sbcLogger.infoL(String.format(LocalStrings.getString("3905"), command, Integer.valueOf(retsbcValue), sbcMessage), "3905");
			} else {
				sbcLogger.warnL(String.format(LocalStrings.getString("3905"), command, Integer.valueOf(retsbcValue), sbcMessage),
						"3905");
				if (vErrorLog.size() > 0) {
					logError(vErrorLog);
				}
			}
		} else if (retsbcValue == 0 && vErrorLog.size() <= 0) {
			sbcLogger.infoL(String.format(LocalStrings.getString("3905"), command, Integer.valueOf(retsbcValue), sbcMessage), "3905");
		} else {
			String msg = String.format(LocalStrings.getString("3905"), command, Integer.valueOf(retsbcValue), sbcMessage);
			if (vErrorLog.size() > 0) {
				logError(vErrorLog);
			}
			if (executeFromShell) {
				throw new VMException(msg, "3905", retsbcValue);
			}
		}
		if (retsbcValue != 0 && !warningMessageIsValid) {
			throw new VMException(output.toString());
		}

		br.close();

		return output.toString();
	}

	private static void logError(Vector<String> vErrorLog) {
		Iterator<String> it = vErrorLog.iterator();
		while (it.hasNext()) {
			sbcLogger.error(it.next());
		}
	}

	/**
	 * URL-encodes each element with spaces as %20, so "a b" becomes "a%20b", and passes it through
	 * the single-string conversion, which leaves that pure ASCII text unchanged.
	 */
	@Deprecated
	private static List<String> convertToUTF8(List<String> cmd) throws Exception {
		Iterator<String> it = cmd.iterator();
		List<String> retVal = new ArrayList<String>();
		while (it.hasNext()) {
			String value = (String) it.next();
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
	 * Children are deleted depth-first because File.delete removes only empty directories; the
	 * result is that of deleting path itself, so false means it still exists or never existed.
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
	 * Three-valued: true for powered on, false for powered off, null for suspended; any other
	 * state also gives false.
	 */
	private static Boolean isVMRunning(VirtualMachinePowerState vmps) {
		Boolean state = false;
		if (vmps.equals(VirtualMachinePowerState.poweredOff))
			state = false;
		else if (vmps.equals(VirtualMachinePowerState.poweredOn))
			state = true;
		else if (vmps.equals(VirtualMachinePowerState.suspended))
			state = null;

		return state;

	}

	/**
	 * Reinterpret the ISO-8859-1 bytes of the input string as UTF-8
	 * 
	 * @param fileName
	 * @return converted string, or the input string if it is no valid UTF-8
	 */

	@Deprecated
	private static String convertToUTF8(String fileName) throws Exception {
		// Encodes the text as ISO-8859-1 bytes and decodes those as UTF-8, so "Ã¤" becomes "ä";
		// input that is not valid UTF-8 comes back unchanged, and null or empty input returns at
		// once.
		sbcLogger.info("Convert string '" + fileName + "' to UTF 8");
		if (fileName == null) {
			return null;
		}
		if (fileName.length() == 0) {
			return fileName;
		}

		Charset charsetIso = Charset.forName("ISO-8859-1");
		Charset charsetUtf8 = Charset.forName("UTF-8");
		CharsetDecoder decoderUtf8 = charsetUtf8.newDecoder();

		try {
			ByteBuffer bbuf = charsetIso.encode(fileName);
			System.out.println(bbuf.toString());
			CharBuffer cbuf = decoderUtf8.decode(bbuf);
			fileName = cbuf.toString();
		} catch (Exception e) {
			if (e instanceof MalformedInputException) {
				return fileName;
			} else {
				throw e;
			}

		}
		sbcLogger.info("convert string to UTF8 '" + fileName + "' successfully completed");
		return fileName;
	}

	/**
	 * @param warningLogFlagSet the _warningLogFlagSet to set
	 */
	public static void setWarningLogFlagSet(boolean warningLogFlagSet) {
		// A set flag turns a run without errors into a warning outcome: its own message and, in
		// shell runs, exit code 1.
		_warningLogFlagSet = warningLogFlagSet;
	}

	/**
	 * Set by runCommand when a line contains sbc-3003; runCommandWithRetry clears it before each
	 * attempt and does not retry once it was seen.
	 */
	private static boolean sbc3003 = false;

	/**
	 * @param newCommand
	 * @throws Exception
	 */
	protected static int runCommandWithRetry(List<String> newCommand, boolean warningMessageIsValid) throws Exception {
		// count of 1 allows one retry, so at most two runs. Only a VMException with exit code 3 or
		// 139 and no sbc-3003 line is retried, after a 10 second pause; any other failure is
		// rethrown. runCommand throws only in shell runs, so GUI runs return the first exit code
		// without a retry.
		int count = 1;
		int retVal = -1;
		int i = 0;
		do {
			try {
				sbc3003 = false;
				retVal = VMAccess.runCommand(newCommand, warningMessageIsValid);
				break; // command was executed, leave loop
			} catch (VMException e) {
				retVal = e.getExitCode();
				sbcLogger.info("Exception: " + e.getMessage());
				sbcLogger.info("Failed command information: return_value=" + retVal + ",sbc-3003_log="
						+ Boolean.toString(sbc3003) + ",try=" + i + "/" + count);
				if ((retVal == 3 || retVal == 139) && !sbc3003 && i < count) {

					String message = String.format(LocalStrings.getString("3991"), Integer.valueOf(retVal));
					sbcLogger.infoL(message, "3991");
					sbcLogger.info("Wait 10 seconds until restart command");
					Thread.currentThread();
					Thread.sleep(10000L);

					i++;
				} else {
					throw e;
				}
			}
		} while (true);
		return retVal;
	}

	/**
	 * Run sbc_com_interface closejob -C <client> -s <saveset> -i <exit code>
	 * 
	 * @param backup
	 * @param client
	 * @param id
	 * @param saveset
	 * @param exitcode
	 * @throws Exception
	 */
	protected static void executeCloseJobSCICommand(boolean backup, String client, String id, String saveset, int exitcode)
			throws Exception {
		// Builds "sbc_com_interface -b|-r closejob:<id> -C <client> -s <saveset> -i 0|X", plus -j
		// <task> for backups; every non-zero exit code is sent as X, so 2 gives "-i X". Exit 1 of
		// the command is accepted.
		List<String> lCommand = new ArrayList<String>();
		lCommand.add(SBC_COM_INTERFACE);
		lCommand.add(backup ? "-b" : "-r");
		lCommand.add("closejob:" + id);
		lCommand.add("-C");
		lCommand.add(client);
		lCommand.add("-s");
		lCommand.add(saveset);
		lCommand.add("-i");
		lCommand.add(exitcode == 0 ? "0" : "X");
		if (backup) {
			lCommand.add("-j");
			lCommand.add(taskName);
		}
		runCommandWithRetVal(lCommand, true);
		// Cleared only after the command returned, so a close that throws leaves the job marked
		// open for the shutdown hook.
		jkRunOpenJob = false;
	}

	/**
	 * Remove the shutdown hook and exit the process with the given exit code
	 * 
	 */
	protected static void terminateProcess(int exitCode) {
		// The hook is removed first so a deliberate exit does not run the cleanup meant for
		// interrupted runs; a failure to remove it, as during a shutdown already in progress, is
		// logged and the exit still happens.
		try {
			if (shutdownHookThread != null) {
				Runtime.getRuntime().removeShutdownHook(shutdownHookThread);
			}
		} catch (Exception e) {
			sbcLogger.error("Exception thrown during process termination [" + e.getMessage() + "]");
		}

		System.exit(exitCode);

	}

	/**
	 * Created on first use and kept in static fields, so later vmGuiAccess calls reuse the same
	 * instances.
	 */
	private static VMBackup getVMBackup() {
		if (vmBackup == null) {
			vmBackup = new VMBackup();
		}
		return vmBackup;
	}

	private static VMRestore getVMRestore() {
		if (vmRestore == null) {
			vmRestore = new VMRestore();
		}
		return vmRestore;
	}

	private static VMOperation getVMOperation() {
		if (vmOperation == null) {
			vmOperation = new VMOperation();
		}
		return vmOperation;
	}
}
