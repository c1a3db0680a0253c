/*
 * Backs up, restores, lists and changes vSphere virtual machines from one command line. Getopt
 * options are parsed into a shared static parameter table (hParameter) and static flags, and the
 * run is then dispatched to snapshot, CBT, OVF and restore helpers and to external commands
 * started with ProcessBuilder. Control runs main, manageAccess, parseType/parseParameter,
 * setInternalFlags and password decryption, then one of executeOperations, backupVM, restoreVM,
 * the list or the shutdown path; a finally block logs out and can remove the backup snapshot.
 * External commands are built as argument lists from the original arguments and rewritten with
 * per-saveset passwords. Their output is scanned to add more parameters such as dm_ovf_path, which
 * later steps read, so the order of calls matters.
 */
package de.dorrora.sesam.extensions.vmware.vsphere;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.ImportLocalOvfVApp;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.PrintInventory;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.VMConfig;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.VMFileAccessVI;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.VMRestoreVI;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.VMSnapshotNew;

import gnu.getopt.Getopt;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import com.vmware.vim25.DuplicateName;
import com.vmware.vim25.FileFault;
import com.vmware.vim25.GenericVmConfigFault;
import com.vmware.vim25.InvalidArgument;
import com.vmware.vim25.InvalidDeviceSpec;
import com.vmware.vim25.InvalidLogin;
import com.vmware.vim25.LocalizableMessage;
import com.vmware.vim25.NoDiskSpace;
import com.vmware.vim25.PlatformConfigFault;
import com.vmware.vim25.SnapshotIncompatibleDeviceInVm;
import com.vmware.vim25.SystemError;
import com.vmware.vim25.TooManySnapshotLevels;
import com.vmware.vim25.VirtualMachinePowerState;
import com.vmware.vim25.VirtualMachineRuntimeInfo;
import com.vmware.vim25.mo.HostSystem;
import com.vmware.vim25.mo.InventoryNavigator;
import com.vmware.vim25.mo.ServiceInstance;
import com.vmware.vim25.mo.Task;
import com.vmware.vim25.mo.VirtualMachine;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.VMController;
import de.dorrora.sesam.gui.common.VMException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.util.Iterator;
import de.dorrora.sesam.gui.common.DateUtils;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.util.Date;
import java.util.StringTokenizer;
import org.apache.commons.configuration.XMLConfiguration;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import de.dorrora.sesam.gui.common.info.LisInfo;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.ExportOvfToLocal;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import BlowfishJ.BlowfishEasy;
import de.dorrora.sesam.gui.common.Brand;
import java.io.InputStream;
import com.ice.jni.registry.NoSuchValueException;
import com.ice.jni.registry.RegStringValue;
import com.ice.jni.registry.Registry;
import com.ice.jni.registry.RegistryException;
import com.ice.jni.registry.RegistryKey;
import com.ice.jni.registry.RegistryValue;
import java.net.MalformedURLException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.MalformedInputException;
import javax.swing.SwingUtilities;

/**
 * Only static members exist. vmGuiAccess and main share them, so a second call in the same JVM
 * sees the flags, vectors and hParameter entries left by the first, except those that vmGuiAccess
 * and manageAccess reset explicitly.
 */
@SuppressWarnings("PMD")
public class VMAccess {

	/**
	 * createSnapshotName builds its name from an identical literal instead of this constant, so
	 * the two have to be kept equal by hand.
	 */
	public static final String DEFAULT_SESAM_SNAPSHOT_NAME = "SEPsesam backup";

	/**
	 * These marker strings are passed as whole command-line words. parseParameter recognises them
	 * among the non-option words to set currentVSphereMode, modeVMConfig and rawVMDKMode, and the
	 * command builders append or strip them as the mode word at the end of each sbc call.
	 */
	private static final String VSPHERE = "VSPHERE:";
    /** Main modes of the program */
    public static final String VSPHERE_CONFIG = "VSPHERE_CONFIG:";
    private static final String VSPHERE_VMDK = "VSPHERE_VMDK:";
    public static final String VSPHERE_MAIN = "VSPHERE_MAIN:";
    public static final String VSPHERE_CBT = "VSPHERE_CBT:";
    public static final String VSPHERE_IMG = "VSPHERE_IMG:";
    public static final String VSPHERE_RAW = "VSPHERE_RAW:";
    
	/** which vSphere mode is used */
    public static VSPHERE_MODE currentVSphereMode;
    
    /**
     * currentVSphereMode stays null until a marker word is parsed; the == comparisons in the
     * backup paths are then simply false.
     */
    enum VSPHERE_MODE {
    	VSPHERE,
        VSPHERE_CONFIG,
        VSPHERE_VMDK,
        VSPHERE_MAIN,
        VSPHERE_CBT,
        VSPHERE_IMG
    }
    
    /** Snapshot actions */
    public static final String SNAP_CREATE = "create";
    public static final String SNAP_DELETE = "delete";
    public static final String SNAP_NO_CREATE = "nocreate";
    public static final String SNAP_NO_DELETE = "nodelete";
    public static final String SNAP_ALL_DELETE = "alldelete";

    /**
     * checkRequiredRestoreData enforces the same limit with the literal 32, so a name of 33
     * characters is rejected there.
     */
    public static final int MAX_VM_NAME_LENGTH = 32;

    /**
     * On non-Windows hosts getDefaultPath opens the same URL from its own literal and reads the
     * SM_INI entry from the part before any section.
     */
    protected static final String DEFAULT_INI_FILENAME = "file:////etc/sesam2000.ini";

    /**
     * getDefaultPath passes the same section name as a literal to getEntry, which compares it with
     * trimmed section lines and ignores case.
     */
    protected static final String PATHS = "[pathes]";

    /**
     * _mode gets these values from setInternalFlags for mode=all and mode=vmx; -1 means that
     * neither was given.
     */
    protected static final int ALL = 0, VMX = 1;

    /**
     * Separates source and target in -R words, in the vmdk= list and in change-ID file lines;
     * restoreVMDK skips six characters after it, which is its length.
     */
    protected static final String VMDK_DELIMETER = "==::==";
    
    protected static final String SBC = "sbc";

    protected static final String SBC_COM_INTERFACE = "sbc_com_interface";

    /**
     * The first word of every sbc command list built here. setInternalFlags replaces it with the
     * sbc= value whenever that value is non-empty.
     */
    protected static String _executeSBCVMWARE = SBC;

    @SuppressWarnings("deprecation")
	protected static Getopt argParser = null;

	/**
	 * parseType sets one of these from the first option. The choice also decides which -a keys
	 * parseParameter accepts and which argument list builders are used.
	 */
	protected static boolean backup = false, restore = false , listvm = false;

	private static boolean operationAction = false;

	/**
	 * connect holds the raw -a text. parseParameter merges repeated -a options into it key by key,
	 * and reformatConnection rewrites it for sbc.
	 */
	protected static String connect = null, listVM = null, fileAccessVM = null, 
							snapshotVM = null;

	/**
	 * Writes to System.err, which this class never redirects; System.out is redirected into this
	 * logger instead.
	 */
	protected static SBCLogger sbcLogger = SBCLogger.getInstance(System.err);

	/**
	 * The central key/value store. It is filled while parsing and read by nearly every helper and
	 * by the VI Java objects that receive it. Keys are lower case, and some entries such as
	 * dm_ovf_path, gv_localpath or timespath are added later from command output or from the ini
	 * file.
	 */
	protected static Hashtable<String, String> hParameter = new Hashtable<String, String>();

	protected static Hashtable<String, String> renameVMParameter = null;
	
	/**
	 * Option letters for the second Getopt phase. A letter followed by ':' takes an argument, so
	 * -s, -l, -R and the others listed that way always consume the next word.
	 */
	protected static String sbcPara = "a:C:d:f:F:i:j:l:L:n:o:O:P:s:S:t:T:x:X:v:R:V:";

	protected static Vector<String> connectionParameter;

	/**
	 * Saveset id from -s. It is part of the password cipher key, the suffix of the snapshot name
	 * and the name of the temporary folder; getDefaultPath may replace it with the folder parsed
	 * from sbc output.
	 */
	protected static String savesetValue = "";

	protected static boolean _deleteTmpFolder = false;
	
	protected static boolean _executeSBC = false;

	protected static boolean _createOVF = false;

	protected static boolean createSnapshotForBackup = false;
	
	protected static boolean _registryVM = false;

	protected static boolean shutdownServer = false;

	protected static int _mode = -1;

	protected static String vmName = null;

	protected static File file;

	/**
	 * Status for getDefaultPath. 0 means that every step so far succeeded; a negative code set by
	 * a step makes the following steps skip their work.
	 */
	protected static int internalError = 0;

	/**
	 * The gv_rw_tmp folder read from the ini file. transferFile strips it from local paths so they
	 * become relative to that area on the datamover.
	 */
	protected static String smGuiWorkdirpath = null;

	protected static URL smIniURL = null;

	/**
	 * Restore targets taken from -R. checkRequiredRestoreData requires at least one, and
	 * restoreVMDKtoPosition searches them for the disk to replace.
	 */
	protected static List<String> restoreRParameter = new ArrayList<String>();

	/**
	 * Task name from -j. It names the change-ID files and is sent as job name or id in the
	 * sbc_com_interface calls.
	 */
	protected static String taskName;

	/**
	 * Separator used for temporary paths. getDefaultPath sets it to a backslash on Windows and to
	 * '/' elsewhere before it builds any path.
	 */
	protected static String localDelimeter = "/";

	/**
	 * Set by an -o value starting with OVER. A data-only restore refuses to run without it.
	 */
	protected static boolean overwriteVM = false;

	/**
	 * Decides whether a backup uses change block tracking and ends its sbc command with
	 * VSPHERE_CBT:.
	 */
	public static boolean enableBlockTracking = false;

    /** std out for log system. */
	public static PrintStream sysout = null;

	/**
	 * The redirecting PrintStream that manageAccess installs as System.out.
	 */
	public static PrintStream log4j = null;

	protected static boolean createSingleSnapshot = false, removeSingleSnapshot = false, listSnapshots = false, testMode = false;

	protected static VMFileAccessVI vmFileAccessVI = null;
	
	protected static VMRestoreVI vmRestoreVI = null;

	protected static VMSnapshotNew vmSnapshotNew = null;
	
	protected static ImportLocalOvfVApp vmOVFImporter = null;
	
	protected static PrintInventory _printInventory;

	/**
	 * executeFromShell is true for command-line runs, which end with System.exit. vmGuiAccess
	 * clears it, so failures are thrown to the caller and runCommand returns error codes instead
	 * of throwing.
	 */
	protected static boolean executeFromShell = true, vmError = false, _warningLogFlagSet = false;

	protected static Vector<String> _singleFiles = new Vector<String>();

	protected static boolean _printFiles;

	/**
	 * The original command line. Every sbc argument list built here starts from it.
	 */
	protected static String[] _args;

	protected static String _snapshot_action;

	protected static boolean _useVIJavaForInteraction = true;

	/**
	 * Filled from the snapshot object after createSnapshot; isVCenter returns false until then.
	 */
	protected static String _dataMover,_errorMessage,_serverType;

	protected static boolean useESXServer = false;

	protected static boolean _renameVmForRestore = false;

	protected static VMConfig vmConfig = null;

	/**
	 * Comma list collected from repeated -x options, also stored as exclude_vmdk.
	 */
	protected static String _excludeVMDKs;

	protected static boolean _vmExisting = false;
	
	/**
	 * The backup level. -l stores it in upper case and setInternalFlags may derive it for
	 * restores. Code tests it by prefix (isFDILevel) and by whole-string matches such as "F|D|I",
	 * so "FULL" counts as full for the first test but not for the second.
	 */
	protected static String _level = "COPY";

	protected static PrintStream syserr;

	protected static StringBuffer sGUIBuffer;

	/**
	 * Text following VMDK=, VSPHERE_VMDK= or VSPHERE_CONFIG: in a command-line word. When it is
	 * non-empty the command builders add -F none unless -F was given.
	 */
	protected static String rawVMOperation = null;

	/**
	 * Disk definitions collected from the saved VMX side files. VMRestoreVI uses them to create a
	 * VM without an OVF.
	 */
	protected static VMXDeviceConfig vmxConfig =null;

	protected static String vmdkSize, relocateToDatastore = null;

	/**
	 * Only the exact server type text VirtualCenter counts. During a backup reformatConnection
	 * relies on this to keep or drop vcenter=.
	 */
	public static boolean isVCenter() {
        return (_serverType != null) ? _serverType.equals("VirtualCenter"): false;
    }

	/**
	 * True when -F appeared on the command line, so the builders do not add their own -F none.
	 */
	protected static boolean parameterFisSet = false;

	/**
	 * The VM path word. createVMFileBufferArray leaves it out when it rebuilds backup arguments.
	 */
	protected static String _lastParameter;

	/**
	 * ovf=1|true|on switches the metadata export to ExportOvfToLocal; any other value that is not
	 * a boolean becomes the custom config path in useCustomOvfPath.
	 */
	protected static boolean  _useOVF = false;

	/**
	 * 2 is the default. -v 1 is turned into 2 plus deletion of the temporary folder, and
	 * manageAccess deletes that folder whenever the level is below 2.
	 */
	protected static int _logLevel = 2;

	/**
	 * Storage node from -S. It is sent with openjob and used as the interface for
	 * sm_vmdk_interface.
	 */
	protected static String storageNode;

	/**
	 * Cache used by getVMPathName for the VM's folder inside its datastore.
	 */
	protected static String vmPathname = null;

	/**
	 * indicates if VM should be started after restore
	 */
	protected static boolean startVM = false;

	/**
	 * Path given by a non-boolean ovf= value; checkIfCustomVMConfigPathIsSet searches it before
	 * the temporary directory.
	 */
	protected static String useCustomOvfPath = null;

	/**
	 * indicates if the VM config is restored and the VM is created from it
	 */
	protected static boolean restoreVMConfigAndCreateVM = false;

	protected static boolean useRestoreOnlyVMDKData = false;

	/**
	 * indicates if VM will be created from VMX file, which has been saved
	 * during backup
	 */
    protected static boolean createVMWithVMX = false;

	/**
	 * The recover= text as given. It stays null for a full default restore and is used in messages
	 * and in the datamover check.
	 */
	protected static String recoverMode;

	protected static boolean useOfCustomOVFEnabled = false;

	/**
	 * Restore and action flags set by recover tokens, action tokens or parseType; restoreVM
	 * selects its branch from rest, conf, vmdk, data, addvmdk, attach and detach.
	 */
	protected static boolean rest = false, conf = false, vmdk = false, data = false, addvmdk = false,
	attach = false, detach = false, stopVM = false, restartVM = false, createSnapshotForAttach = false,
	consolidate = false, add_nfs_store = false , remove_nfs_store= false, relocateVM = false, removeSnapshotForAttach = false;

	protected static boolean removeOVFFile = true;

	protected static String devicename = null;

	protected static String label = null;
	
	/**
	 * Server name from -C, the target of the sbc_com_interface job and query commands.
	 */
	protected static String sesamServer;
	
	/**
	 * Per-disk mode. It is set by the VSPHERE_MAIN:, VSPHERE_VMDK: and VSPHERE_IMG: markers or by
	 * mode values containing vmdk.
	 */
	protected static boolean rawVMDKMode = false;

	/**
	 * mode, if only VMX files of virtual machine will be saved
	 */
	protected static boolean modeVMConfig = false;

	/**
	 * Set when decryptPassword gets a password that is not wrapped in braces; encryptPassword then
	 * passes the plain text on unchanged.
	 */
	private static boolean passwordIsAlreadyDecrypted = false;

	// saveset name taken from the SBC output
	private static String savesetFromSBCOutput = null;
	
	/**
	 * -R pairs built from vmdk=; when present they replace the pairs that restoreVMDKData would
	 * otherwise generate.
	 */
	private static List<String> _customVMDK;

	/**
	 * -R entries of the form source==::==VMDKn. Each one moves a saved disk to another disk
	 * position of the target VM.
	 */
	private static Vector<String> vChangeVMDKPosition = new Vector<String>();

	/**
	 * Drive position (digits only) mapped to a datastore, from -R entries such as
	 * VMDK1==::==[ds2]; createVM receives it.
	 */
	private static Map<String,String> mChangeDatastoreOfVMDK = new HashMap<String,String>();

	/**
	 * Paths from .meta@ report lines in sbc output.
	 */
	protected static Vector<String> vMetaData = new Vector<String>();

	/**
	 * Paths from .xml@ report lines in sbc output.
	 */
	protected static Vector<String> vXMLData = new Vector<String>();

	/**
	 * Vector with paths of config files from the datastore
	 * (*.vmx, *.xml and VM meta file)
	 */
	protected static Vector<String> vConfigFilesFromDS = new Vector<String>();

	/**
	 * VMDK paths for attach and detach, taken from non-option words or from a single -R value
	 * ending in .vmdk.
	 */
	protected static Vector<String> vAttachVMDK = new Vector<String>();

	/**
	 * createSnapshot is set only by an explicit create token; without it backupVM still takes a
	 * snapshot of every VM that is not a template.
	 */
	private static boolean createSnapshot = false, _removeAllSnapshots = false;

	private static String _snapshotMode;
	
	/**
	 * _snapDeleteBefore removes an existing snapshot before the backup snapshot is taken.
	 * _deleteSnapshotAfterBackup lets the finally block in manageAccess remove the backup
	 * snapshot.
	 */
	private static boolean _snapDeleteBefore = false, _deleteSnapshotAfterBackup = true;
	
	private static String _snapshotName;
	
	/**
	 * A VMException can clear this through isRemoveSnapshot, so the snapshot is kept after that
	 * failure.
	 */
	private static boolean _removeSnapshotAfterError = true;
	
	/**
	 * Ordered operation words collected from action= and snapshot=. manageAccess may insert
	 * backupvm, and executeOperations runs the words in order.
	 */
	protected static Vector<String> vOperations = new Vector<String>();

	/**
	 * Set by -R /: every disk is restored to its original datastore instead of the VM's datastore.
	 */
	private static boolean useOriginalDatastoreOfVMDK = false;

	/**
	 * Change ID from -T, used for CBT files when no change-ID file is read.
	 */
	private static String _cbtChangeId;

	/**
	 * -1 means that no VMException supplied an exit code; any other value becomes the process exit
	 * code after a failure.
	 */
	private static int _errorCommandExitCode = -1;

	/**
	 * Generation mode from gen=. With "0" only the last saveset returned by the query is restored,
	 * with "1" all of them.
	 */
	private static String _genMode = "1";

	/**
	 * Read by ShutdownHookThread. They mark a created snapshot or an opened job that still has to
	 * be undone if the process is killed.
	 */
	private static boolean  jkSnapshotCreated = false, jkRunOpenJob = false;

	/**
	 * Saveset of the most recently opened job, passed to closejob by the shutdown hook.
	 */
	private static String currentOpenJobSaveset = null;

	/**
	 * Exit code that the shutdown hook passes to closejob. It starts at 2 and is updated after
	 * each disk job.
	 */
	private static int lastCommandExitCode = 2;

	/**
	 * Kept so that terminateProcess can unregister the hook before a planned exit.
	 */
	private static ShutdownHookThread shutdownHookThread;

	/**
	 * Set by the -o option RO; the NAS datastore is then created read-only.
	 */
	private static boolean createNasWithReadOnly = false;

	/**
	 * Keys of the map returned by VMUtilities.parseRetValOfSbcComInterface; the code below reads
	 * most of them by literal.
	 */
	protected static final String JOBNAME = "jobname", TAPE = "tape", MEDIA = "media",
			DRIVE = "drive", SAVESET_NAME = "savesetname", FORMAT = "format", TAPE_SERVER = "tapeserver";

	/**
	 * Runs the same command line in-process for a GUI. Text meant for the caller is gathered in
	 * sGUIBuffer and returned, and because executeFromShell is false, errors are thrown instead of
	 * ending the process. Each call also registers another shutdown hook through main.
	 */
	public static String vmGuiAccess(String []args) throws Exception{
		 sGUIBuffer = new StringBuffer();
		 executeFromShell = false;
		 vmError = false;
		 vmName = null;
		 main(args);
		 String retVal = sGUIBuffer.toString();
		 sGUIBuffer.setLength(0);
		 return retVal;
	}

    public static void main(String[] args) throws Exception {
    	// Registered before parsing, so a snapshot or job created anywhere below can still be
    	// undone on an external kill.
    	initializeSignalHandler();
    	manageAccess(args);
	}

	/**
	 * Synchronized on the class because every field is static; concurrent GUI calls would
	 * otherwise overwrite each other's parameters.
	 */
	private static synchronized void manageAccess(String[] args) throws UnsupportedEncodingException, InvalidLogin, Exception
	{
		// redirects each line written to System.out into the logger
		OutputStream out = new OutputStream() {
		StringBuffer sBuf = new StringBuffer();
		@Override
		public void write(int b) throws IOException {
		char c = (char)b;
		// Each byte is cast to a char and either line-end character flushes the buffer. With CRLF
		// the second flush finds an empty buffer, and the length check below skips it.
		if (c == '\n' || c == '\r') { // detect o/s linefeed
		String log = sBuf.toString();
		if (log!=null&&log.length()>0){
			sbcLogger.infoL(log,"3980");
		}
		sBuf = new StringBuffer();
		}
		else
		sBuf.append(c);
		}
		};

		vmName = null;
		connect = null;
		// CP850 decides how printed text becomes the bytes that the anonymous stream turns back
		// into characters.
		log4j = new PrintStream(out,false,"CP850");
		sysout = System.out;
		syserr = System.err;
		// From here on System.out writes into the logger. The original stream is put back only at
		// the end of this method or by printHelp, so a run that ends through terminateProcess
		// never restores it.
		System.setOut(log4j);
		VMAccess.printInvokeLine(args);
		VMAccess._args = args;

		Exception opFailedException = null;
		boolean showStepsForEnableCTFManually = false;

		try {

			// Picks the run mode from the first option and parses the rest into connect,
			// hParameter and the static flags.
			parseType(args);

			// Must follow parseType, because it interprets the hParameter entries parsed there and
			// sets the level, recover, snapshot, action and CBT flags.
			VMAccess.setInternalFlags();

			// vijava=0, off or false hands backup and restore to VMOldAccess with the original
			// arguments and returns at once; the finally block below still runs.
			if (!VMAccess._useVIJavaForInteraction){
				if (backup || restore){
					sbcLogger.info("Use old vsphere access");
					VMOldAccess.main(args);
					return;
				}
			}

			String password = hParameter.get("password");
			String username = hParameter.get("username");
			String url = hParameter.get("url");

			checkRequiredData(password, username);

			// Passwords wrapped in braces are decrypted with a key made of an action character and
			// the saveset id: 'b' for backup, action and snapshot runs, 'r' for restore. With -s
			// S1 a backup uses the key b followed by S1, and the plain result replaces the stored
			// password.
			if (backup || operationAction){
				char action = 'b';
				password = decryptPassword(action,VMAccess.savesetValue, password);
				hParameter.put("password",password);
			}
			else if (restore){
				char action = 'r';
				password = decryptPassword(action,VMAccess.savesetValue, password);
				hParameter.put("password",password);
			}
			else if (VMAccess.createSingleSnapshot||VMAccess.removeSingleSnapshot||VMAccess.listSnapshots||VMAccess.testMode){
				char action = 'b';
				password = decryptPassword(action,VMAccess.savesetValue, password);
				hParameter.put("password",password);
			}

			// CBT switches, NAS creation, stop, restart and attach/detach recovery run without a
			// datamover; every other backup or restore needs dm=.
			boolean dataMoverIsMandantory = true;
			if (vOperations.contains("cbt0")||vOperations.contains("cbt1")||vOperations.contains("resetcbt")||vOperations.contains("softresetcbt")||vOperations.contains("createnasdatastore")||vOperations.contains("stop")||vOperations.contains("restart")||recoverMode!=null&&(recoverMode.equals("attach")||recoverMode.equals("detach"))){
				dataMoverIsMandantory = false;
			}
			if (dataMoverIsMandantory&&(backup || restore) && (_dataMover == null || _dataMover.length() == 0)){
				throw new VMException("Parameter 'datamover' (-a dm=<datamover>) is required for action backup,restore VM");
			}
			// The single VMConfig of this run. Later helpers read the VM name, paths, CBT state
			// and snapshots from it, and the finally block logs it out.
			VMAccess.vmConfig = new VMConfig(hParameter,_excludeVMDKs,createSnapshotName());

			// For a MoRef= argument parseLastParameter stores the placeholder vm=moref; the real
			// name is fetched through VMConfig and replaces it.
			String moref = hParameter.get("moref");
			if (moref!=null){
				String vmName = vmConfig.getVmName();
				sbcLogger.info("Retrieve VM name '"+vmName+"'  with VM moref="+moref);
				hParameter.put("vm",vmName);
			}
			// Without -a only an error is logged. A GUI call then continues to the success
			// handling, because no exception is raised.
			if (VMAccess.connect == null){
				String msg = String.format(LocalStrings.getString("1904"),"a","Authentification to vmServer");
				sbcLogger.errorL(msg,"1904");
				if (executeFromShell){
					terminateProcess(2);
				}
			}
			else {
				// Backup runs complete the operation list so that the backup sits between the
				// snapshot steps. [create, delete] and any other two-entry list get backupvm in
				// the middle; [nodelete] becomes [create, backupvm]; [nocreate] becomes
				// [backupvm]; [delete] becomes [create, backupvm, dele]; [alldelete] becomes
				// [alldelete, create, backupvm, alld]. Lists of three or more entries are left as
				// they are.
				if (vOperations.size()>0){
					if (backup){
						if (vOperations.size()==2){
							vOperations.add(1, "backupvm");
						}
						else if (vOperations.size()==1&&vOperations.get(0).startsWith("node")){
							vOperations.clear();
							vOperations.add("create");
							vOperations.add("backupvm");
						}
						else if (vOperations.size()==1&&vOperations.get(0).startsWith("nocr")){
							vOperations.clear();
							vOperations.add("backupvm");
						}
						else if (vOperations.size()==1&&vOperations.get(0).startsWith("dele")){
							vOperations.clear();
							vOperations.add("create");
							vOperations.add("backupvm");
							vOperations.add("dele");
						}
						else if (vOperations.size()==1&&vOperations.get(0).startsWith("alld")){
							vOperations.add("create");
							vOperations.add("backupvm");
							vOperations.add("alld");
						}
						else if (vOperations.size()==1&&(vOperations.get(0).startsWith("nobe")||vOperations.get(0).startsWith("bevo"))){
							vOperations.add(0,"nobe");
						}

					}
					executeOperations(vOperations);
				}
				else if (VMAccess.createSingleSnapshot&&!VMAccess.backup){
					// A single snapshot outside a backup. deldir is overridden afterwards, so only
					// a log level below 2 still deletes the temporary folder.
					String[] params = createSnapShotParameter2(null,null);
					printArgs(params);
					VMAccess.createSnapshot();
					VMAccess._deleteTmpFolder = false;
				}
				else if ((VMAccess.removeSingleSnapshot||VMAccess._removeAllSnapshots) && !VMAccess.backup){
					sbcLogger.infoL(LocalStrings.getString("3906"),"3906");
					// The snapshot value may carry a name after a colon, so delete:weekly removes
					// 'weekly'. Without a colon, null selects the default name from
					// createSnapshotName.
					String snapshot = hParameter.get("snapshot");
					if (snapshot.contains(":")){
						snapshot = snapshot.substring(snapshot.indexOf(":")+1,snapshot.length());
					}
					else {
						snapshot = null;
					}
					String[] params = removeSnapShotParameterVI(snapshot);
					printArgs(params);
					vmSnapshotNew = new VMSnapshotNew(params,hParameter);
					jkSnapshotCreated = false;
					vmSnapshotNew.removeSnapshot(VMAccess._removeAllSnapshots, false);
					VMAccess._deleteTmpFolder = false;
				}
				else if (VMAccess.listSnapshots){
					vmSnapshotNew = new VMSnapshotNew(hParameter);
					vmSnapshotNew.listSnapshot();
				}
				else if (VMAccess.backup){
					backupVM();
				}
				else if (VMAccess.restore){
					restoreVM();
				}
				else if (VMAccess.listvm){
					// The positional connection arguments are built twice: once for the log, where
					// printArgs masks the password, and once for PrintInventory.
					printArgs(createParameterForListVM2());
					_printInventory = new PrintInventory(createParameterForListVM2());
					String listMode = hParameter.get("listmode");
					if (sGUIBuffer!=null){
						sGUIBuffer.append(_printInventory.printVMData(listMode,executeFromShell));
					}
					else {
						_printInventory.printVMData(listMode,executeFromShell);
					}
					VMController.closeAllServerConnections();
					if (executeFromShell){
						terminateProcess(0);
					}
				}
				else if (VMAccess.shutdownServer){
					// Uses the first HostSystem that the navigator returns and asks the guest OS
					// of each powered-on VM to shut down; suspended VMs give null and are skipped.
					// It then forces the host shutdown and waits for that task before logging out.
					ServiceInstance si = new ServiceInstance(new URL(url), username, password, true);
					new InventoryNavigator(si.getRootFolder());
					HostSystem host = (HostSystem) new InventoryNavigator(si.getRootFolder()).searchManagedEntities("HostSystem")[0];
					VirtualMachine[] vms = host.getVms();
					for (VirtualMachine vm : vms){
						VirtualMachineRuntimeInfo vmrtinfo = vm.getRuntime();
						VirtualMachinePowerState vmps = vmrtinfo.getPowerState();
						if (vmps!=null&&Boolean.TRUE.equals(isVMRunning(vmps))){
							vm.shutdownGuest();
						}
					}
					Task task = host.shutdownHost_Task(true);
					task.waitForMe();
					si.getServerConnection().logout();
					if (executeFromShell){
						terminateProcess(0);
					}
				}
				else if (VMAccess.testMode){
					testNewVMFuntion();
				}

			}
			// The temporary folder is removed when deldir is on or the log level is below 2. file
			// is the folder set by initTemporaryDirectory, so nothing happens when no path was set
			// up.
			if (VMAccess._deleteTmpFolder || VMAccess._logLevel < 2){
				if (file != null){
					sbcLogger.infoL(String.format(LocalStrings.getString("3908"),file.getAbsolutePath()),"3908");
					try {
						deleteDirectory(file);
					} catch (Exception e) {
						sbcLogger.warnL(String.format(LocalStrings.getString("1901"),e.getMessage()), "1901");
						if (executeFromShell){
							VMController.closeAllServerConnections();
							terminateProcess(1);
						}
					}
				}

			}
		}catch (Exception e){
			// Each branch below turns one fault type into a readable log line; vmError is then
			// set, so the code after finally takes the failure path.
			opFailedException = e;
			// GUI callers get both InvalidLogin and SystemError as a bare InvalidLogin, thrown
			// before any logging; the finally block still runs.
			if ((e instanceof InvalidLogin)&&(executeFromShell==false)){
				throw new InvalidLogin();
			}
			if ((e instanceof SystemError)&&(executeFromShell==false)){
				throw new InvalidLogin();
			}
			if ((e instanceof InvalidArgument)){
				String msg = String.format("VM Exception: [%s] caused by invalid property=%s",e.toString(),((InvalidArgument)e).getInvalidProperty());
				sbcLogger.error(msg);
			}
			else if ((e instanceof InvalidLogin)||(e instanceof SystemError)){
				sbcLogger.errorL(String.format(LocalStrings.getString("1901"),"Invalid Login"), "1901");
			}
			else if ((e instanceof InvalidDeviceSpec)){
				String property = ((InvalidDeviceSpec)e).getProperty();
				String msg = "Exception=InvalidDeviceSpec";
				if (property!=null){
					msg += ",property=" + property;
				}
				sbcLogger.errorL(String.format(LocalStrings.getString("1901"),msg), "1901");
			}
			else if ((e instanceof FileFault)){
				// NoDiskSpace is a FileFault and is reported with its datastore; any other
				// FileFault also asks for the manual CBT steps.
				FileFault e2 = (FileFault)e;
				if (e2 instanceof NoDiskSpace){
					String msg = "Insufficient disk space at datastore '"+((NoDiskSpace)e2).getDatastore()+"' (Exception=NoDiskSpace)";
					sbcLogger.error(msg);
				}
				else {
					String msg = "Exception=FileFault,dynamictype="+e2.getDynamicType();
					showStepsForEnableCTFManually = true;
					sbcLogger.errorL(String.format(LocalStrings.getString("1901"),msg), "1901");
				}
			}
			else if (e instanceof GenericVmConfigFault){
				GenericVmConfigFault e2 = (GenericVmConfigFault)e;
				LocalizableMessage[] errors = e2.getFaultMessage();
				sbcLogger.error("VM Exception: [GenericVmConfigFault].");
				for (LocalizableMessage error : errors){
					sbcLogger.error("> "+error.getMessage());
				}
			}
			else if (e instanceof DuplicateName){
				DuplicateName e2 = (DuplicateName)e;
				LocalizableMessage[] errors = e2.getFaultMessage();
				sbcLogger.error("VM Exception: [DuplicateName].");
				for (LocalizableMessage error : errors){
					sbcLogger.error("> "+error.getMessage());
				}
			}
			else if (e instanceof PlatformConfigFault){
				PlatformConfigFault e2 = (PlatformConfigFault)e;
				LocalizableMessage[] errors = e2.getFaultMessage();
				sbcLogger.error("VM Exception: [PlatformConfigFault].");
				for (LocalizableMessage error : errors){
					sbcLogger.error("> "+error.getMessage());
				}
			}
			else if (e instanceof TooManySnapshotLevels){
				sbcLogger.error("Create snapshot failed, number of levels in the snapshot tree exceeds the supported maximum.");
			}
			else if (e instanceof SnapshotIncompatibleDeviceInVm){
				SnapshotIncompatibleDeviceInVm sidiv = (SnapshotIncompatibleDeviceInVm)e;
				String error = sidiv.getFault().getLocalizedMessage();
				error = error.substring(error.indexOf("'"),error.indexOf("'",2));
				sbcLogger.error("Create snapshot failed, SCSI controller found, which is engaged in bus-sharing");
			}
			else if (e instanceof RemoteException){
					// Connection failures are recognised only by text in the message; a
					// RemoteException without a message prints its stack trace instead.
					String msg = e.getMessage();
					if (msg!=null){
						if (msg.contains("java.net.ConnectException:")||msg.contains("javax.net.ssl.SSLException")){
							sbcLogger.error("Connection to vSphere server failed, vSphere service is not running");
						}
						else if (msg.contains("java.net.UnknownHostException:")) {
							sbcLogger.error("Connection to vSphere server failed, server is unknown");
						}
						else {
							sbcLogger.error(msg);
						}
					}
					else {
						e.printStackTrace();
					}
			}
			else if (e instanceof VMException){
				// A VMException may carry the process exit code and decide whether the backup
				// snapshot is removed; the message prefix checked next marks a failed change-block
				// query.
				VMException vme = (VMException)e;
				if (vme.getExitCode()!=null){
					_errorCommandExitCode = vme.getExitCode();
				}
				if (vme.getMessage()!=null && vme.getMessage().startsWith("Calculate VMDK change blocks of VM failed")){
					sbcLogger.info(e.getMessage());
					sbcLogger.error("At least one snapshot exists before CBT was enabled, which is not possible");
				}
				else {
					if (vme.getMessage()!=null){
						sbcLogger.errorL(String.format(LocalStrings.getString("1901"),vme.getMessage()), "1901");
						if (vme.getMessage().toLowerCase().contains("nullpointerexception")){
							e.printStackTrace();
						}
					}
					else {
						sbcLogger.errorL(String.format(LocalStrings.getString("1901"),"VM Operation failed"), "1901");
					}
				}
				_removeSnapshotAfterError = vme.isRemoveSnapshot();
			}
			else {
				_errorMessage = e.getMessage();
				if (_errorMessage==null||_errorMessage.length()==0){
					_errorMessage = e.getClass().getSimpleName();
				}
				if (_errorMessage!=null){
					sbcLogger.errorL(String.format(LocalStrings.getString("1901"),_errorMessage), "1901");
				}
				e.printStackTrace();
			}
			vmError = true;
		}
		finally  {
			// Always runs: the VMConfig logout, closing all server connections and, for backups
			// not driven by an operation list, removing the backup snapshot while both snapshot
			// flags allow it. Operation lists handle snapshots through their own create and delete
			// steps.
			if (vmConfig != null){
				vmConfig.logOut();
			}
			VMController.closeAllServerConnections();
			if (createSnapshotForBackup && _deleteSnapshotAfterBackup && _removeSnapshotAfterError  && vOperations.size()==0){
				removesnapshot(_snapshotName);
			}
		}

		// Exit codes: the code from a VMException if one was given, else 2 after an error; 1 after
		// a warning flagged through setWarningLogFlagSet; 0 on success. GUI calls rethrow the
		// failure instead of exiting.
		if (vmError){
			sbcLogger.error("Operation failed");
			if (!executeFromShell){
				sbcLogger.errorL(String.format(LocalStrings.getString("1901"),opFailedException.getMessage()), "1901");
				throw opFailedException;
			}
			else {
				if (_errorCommandExitCode!=-1){
					terminateProcess(_errorCommandExitCode);
				}
				else {
					terminateProcess(2);
				}
			}
		}
		else if (_warningLogFlagSet){
			String msg = LocalStrings.getString("2032");
			sbcLogger.infoL(msg,"2032");
			if (executeFromShell){
				VMController.closeAllServerConnections();
				terminateProcess(1);
			}
		}
		else {
			String msg = LocalStrings.getString("3007");
			sbcLogger.infoL(msg,"3007");
			if (executeFromShell){
				VMController.closeAllServerConnections();
				terminateProcess(0);
			}
		}
		if (showStepsForEnableCTFManually){
			VMAccess.logStepsForEnableCRFManually();
		}
		System.setOut(sysout);
	}

	/**
	 * Every call adds another hook, but only the last one is stored. terminateProcess removes just
	 * that one before System.exit, so a planned exit skips its cleanup.
	 */
	private static void initializeSignalHandler(){
		sbcLogger.info("Initialize shutdown hook thread");
		shutdownHookThread = new ShutdownHookThread();
		Runtime.getRuntime().addShutdownHook(shutdownHookThread);
		sbcLogger.info("Initialize shutdown hook thread completed successfully");
	}

	private static void logStepsForEnableCRFManually(){
		VMAccess.sbcLogger.info("Calculate change blocks failed");
		VMAccess.sbcLogger.info("Try to enable CBT manually");
		VMAccess.sbcLogger.info("Steps for reset CBT");
		VMAccess.sbcLogger.info("1.) Power off the VM");
		VMAccess.sbcLogger.info("2.) Disable CBT of VM (GUI taskdialog (task of VM) offers CBT on/off switch)");
		VMAccess.sbcLogger.info("3.) Check if any -CTK.VMDK files exists at datastore source folder");
		VMAccess.sbcLogger.info("4.) Enable CBT");
		VMAccess.sbcLogger.info("5.) Power on the VM");
		VMAccess.sbcLogger.info("6.) Power off the VM again.  This step is needed to update the CTK table.");
		VMAccess.sbcLogger.info("7.) Power on the VM");
		VMAccess.sbcLogger.info("8.) Rerun backup");
	}

	/**
	 * Both values empty gives 'Connect to serviceinstance failed: user and password not set';
	 * otherwise only the missing one is named.
	 */
	private static void checkRequiredData(String password, String username) throws VMException{
		StringBuffer sb = new StringBuffer();
		if ((password==null||password.isEmpty())&&(username==null||username.isEmpty())){
			sb.append("user and password not set");
		}
		else {
			if (password==null||password.isEmpty()){
				sb.append("password not set");
			} else if (username==null||username.isEmpty()){
				sb.append("user not set");
			}
		}
		if (!sb.toString().isEmpty()){
			sb.insert(0, "Connect to serviceinstance failed: ");
			throw new VMException(sb.toString());
		}
	}

	/**
	 * Operation words are tested by prefix or substring in the order written. softresetcbt is
	 * tested before resetcbt because the latter is a substring of it, and words such as nocreate
	 * that match no branch are skipped.
	 */
	private static void executeOperations(Vector<String> vOperations) throws Exception{
		Iterator<String> it = vOperations.iterator();
		while (it.hasNext()){
			String op = it.next();
			// create goes through the shared createSnapshot, which also sets the flag that the
			// shutdown hook reads.
			if (op.startsWith("crea")){
				createSnapshot();
			}
			else if (op.startsWith("dele")){
				// delete removes the temporary snapshot only; alldelete below passes true to
				// remove all snapshots.
				sbcLogger.infoL(LocalStrings.getString("3906"), "3906");
				vmSnapshotNew = new VMSnapshotNew(hParameter);
				vmSnapshotNew.removeSnapshot(false,false);
			}
			else if (op.startsWith("alld")){
				sbcLogger.infoL(LocalStrings.getString("3906"), "3906");
				vmSnapshotNew = new VMSnapshotNew(hParameter);
				vmSnapshotNew.removeSnapshot(true,false);
			}
			else if (op.startsWith("node")||op.contains("nobe")||op.contains("bevo")){
				// flags only, nothing to execute
			}
			else if (op.contains("cbtf")){
				createCBTFilesWithMap_OLD(savesetValue);
			}
			else if (op.contains("cidf")){
				// Sets up the temporary directory, which also loads timespath from the ini file,
				// before the change-ID file is written.
				VMAccess.initTemporaryDirectory(true);
				createChangeIDConfigFile();
			}
			else if (op.equalsIgnoreCase("backupvm")){
				// backupvm is matched exactly, ignoring case; manageAccess normally inserts it.
				backupVMAsAction();
			}
			else if (op.contains("cbt0")){
				setChangeBlockTrackingMode(false);
			}
			else if (op.contains("cbt1")){
				setChangeBlockTrackingMode(true);
			}
			else if (op.contains("softresetcbt")){
				softResetCBT();
			}
			else if (op.contains("resetcbt")){
				resetCBT();
			}
			else if (op.contains("add_nfs_store")){
				// The NAS datastore is created read-only when -o contained RO.
				vmConfig.createNasDatastore(createNasWithReadOnly);
			}
			else if (op.contains("remove_nfs_store")){
				vmConfig.removeNasDatastore();
			}
			else if (op.contains("attach")){
				sbcLogger.info("Recover mode: attach VMDK");
				attachVMDKToVM(vAttachVMDK);
			}
			else if (op.contains("detach")){
				sbcLogger.info("Recover mode: detach VMDK");
				detachVMDKToVM(vAttachVMDK);
			}
			else if (op.contains("stop")){
				sbcLogger.info("Recover mode: stop vSphere server");
				vmConfig.stopVM();
			}
			else if (op.contains("restart")){
				sbcLogger.info("Recover mode: restart vSphere server");
				vmConfig.restartVM();
			}
			else if (op.contains("relocate")){
				sbcLogger.info("Recover mode: relocate VM to different datastore");
				vmConfig.relocateVM(relocateToDatastore);
			}
		}
	}
	/**
	 * Works only on a powered-off VM. The snapshot that it creates and removes uses the default
	 * name from createSnapshotName.
	 */
	private static void resetCBT() throws Exception
	{
		// disable CBT, create a snapshot, revert to it and remove it, then enable CBT again
		String vm = VMAccess.hParameter.get("vm");
		sbcLogger.info("Reset CBT of VM '"+vm+"'");
		// The power state is checked before CBT is touched, so a running VM is left unchanged.
		if (vmConfig.isVMRunning()){
			throw new VMException("VM is still running, must be powered off to reset CBT");
		}
		setChangeBlockTrackingMode(false);
		createSnapshot();
		vmConfig.revertSnapshot();
		removesnapshot();
		setChangeBlockTrackingMode(true);
		sbcLogger.info("Reset CBT of VM completed successfully");
	}

	/**
	 * The same cycle as resetCBT, without the power check and without the revert, so it also runs
	 * on a powered-on VM.
	 */
	private static void softResetCBT() throws Exception
	{
		String vm = VMAccess.hParameter.get("vm");
		sbcLogger.info("Softreset CBT of VM '"+vm+"'");
		setChangeBlockTrackingMode(false);
		createSnapshot();
		removesnapshot();
		setChangeBlockTrackingMode(true);
		sbcLogger.info("Softreset CBT of VM completed successfully");
	}

    /**
     * Writes two OVF exports under localpath, named after the VMX name: <vm>.ovf from
     * exportOvf(true) and <vm>_original.ovf from exportOvf(false), each ending with an XML comment
     * marker. Each file is copied to the datamover. The first one is test-parsed as XML, but a
     * parse failure is only logged.
     */
    private static void createOVFDescriptionFile() throws Exception {

        logHeader("create VM OVF file");

        String path = hParameter.get("localpath");
        System.getProperty("file.separator");
        String content = vmConfig.exportOvf(true);
        String untreatedContent = vmConfig.exportOvf(false);
        content += "\n<!--end of file-->\n";
        untreatedContent += "\n<!--end of file-->\n";

        String vm = vmConfig.getVMNameFromVMX();

        String outOvfPath = path + vm + ".ovf";
        String untreatedOutOvfPath = path + vm + "_original.ovf";

        FileWriter fw = new FileWriter(outOvfPath);
        fw.write(content);
        fw.close();

        try {
            new XMLConfiguration(outOvfPath);
        } catch (Exception e) {
            sbcLogger.info("Check CBT file failed: " + e.getMessage());
        }

        transferFile(outOvfPath);

        fw = new FileWriter(untreatedOutOvfPath);
        fw.write(untreatedContent);
        fw.close();

        transferFile(untreatedOutOvfPath);

        logHeader("create VM OVF file finished");
    }

    /**
     * Copies a local file from the working directory to the datamover. Stripping the prefix
     * assumes the path starts with smGuiWorkdirpath: with working directory /var/tmp/ the file
     * /var/tmp/_vadp_/web/S1/web.ovf becomes gv_rw_tmp:_vadp_/web/S1/web.ovf, sent to host dm1::.
     * Without a datamover only a log line is written.
     */
    private static void transferFile(String filePath) throws Exception {

        filePath = filePath.replaceAll("\\\\", "/");

        if (smGuiWorkdirpath != null) {
            filePath = filePath.substring(smGuiWorkdirpath.length());
        }

        String dm = _dataMover;

        if (dm == null) {
            sbcLogger.info(
                    "transfer file 'outOvfPath' from localhost to datamover 'dm' failed, no datamover is set (subparameter 'dm')");
            return;
        }

        String command = "gv_rw_tmp:" + filePath;
        String host = dm + "::";

        sbcLogger.info(String.format("Copy file '%s' to datamover '%s' ...", filePath, dm));

        List<String> vArgs = new Vector<String>();
        vArgs.add("sm_rexec");
        vArgs.add("-c");
        vArgs.add(command);
        vArgs.add(host);

        runCommand(vArgs, false);

        sbcLogger.info("Copy file completed successfully");
    }

    /**
     * Copies a file from the gv_rw_tmp area of the datamover back to this host. Both paths are cut
     * so they start at _vadp_, so a given target must contain that text; without a target an empty
     * quoted argument is passed instead. Exit code 1 is accepted as a warning and returned.
     */
    private static int transferFileBack(String sourcePath, String targetPath) throws Exception {

        String dm = _dataMover;
        if (dm == null) {
            String message = "transfer file '" + sourcePath + "' to localhost from datamover '" + "dm"
                    + "' failed, no datamover is set (subparameter 'dm')";
            throw new VMException(message);
        }

        if (sourcePath.contains("_vadp_"))
            sourcePath = sourcePath.substring(sourcePath.indexOf("_vadp_"));
        String command = dm + "::gv_rw_tmp:" + sourcePath;

        sbcLogger.info(String.format("Copy file '%s' from datamover '%s' to Sesam server", sourcePath, dm));

        List<String> vArgs = new Vector<String>();
        vArgs.add("sm_rexec");
        vArgs.add("-c");
        vArgs.add(command);

        String path = null;

        if (targetPath != null && !targetPath.isEmpty()) {
            path = "gv_rw_tmp:" + targetPath.substring(targetPath.indexOf("_vadp_"));
            vArgs.add(path);
        } else {
            path = "gv_rw_tmp:" + sourcePath.substring(sourcePath.indexOf("_vadp_"));
            vArgs.add("\"\"");
        }

        int retVal = runCommand(vArgs, true);

        sbcLogger.info("File '" + targetPath + "' successfully copied");
        return retVal;
    }

    private static void testNewVMFuntion() throws Exception {
    }

    /**
     * Logs the command line with passwords masked. A word containing pass...=... is split on
     * commas with the commas kept, and every piece starting with pass has its value replaced, so
     * server=h,password=x is logged as server=h,password=********.
     */
    private static void printInvokeLine(String[] args) {

        StringBuffer sb = new StringBuffer();
        sb.append("VMAccess started with parameter: ");

        for (String str : args) {
            if (str.matches(".*pass.*=.*")) {
                sb.append(" ");
                StringTokenizer st = new StringTokenizer(str, ",", true);

                while (st.hasMoreTokens()) {
                    String elem = st.nextToken();
                    if (elem.matches("pass.*=.*")) {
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
     * Runs the restore steps selected by the recover flags; each branch matches one combination
     * accepted by checkIfRecoverFlagIsValid. An unlisted combination logs the usage text and ends
     * the process with 2, also for GUI calls.
     */
    private static void restoreVM() throws Exception {
        checkRequiredRestoreData();

        // rest: only copies the saved config files into the temporary folder and locates them.
        if (!attach && rest && !conf && !vmdk && !data && !addvmdk) {

            sbcLogger.info("Recover mode: restore config");

            restoreConfigFiles(true, null);

            checkIfCustomVMConfigPathIsSet();

        } else if (!attach && rest && conf && !vmdk && !data && !addvmdk) {
            // rest.conf: also creates the VM from those files without disks;
            // restoreVMConfigAndCreateVM switches later sbc argument lists to the config marker.
            restoreVMConfigAndCreateVM = true;

            sbcLogger.info("Recover mode: restore config, create VM");

            restoreConfigFiles(true, null);

            checkIfCustomVMConfigPathIsSet();

            // create VM without VMDKs
            createVM(false, false, overwriteVM, mChangeDatastoreOfVMDK);

        } else if (attach && rest && conf && !vmdk && !data && !addvmdk) {

            // rest.conf with attach: after the VM is created without disks, sm_vmdk_interface
            // attaches the saved disks, followed in this order by the optional snapshot, start,
            // relocation and snapshot removal.
            restoreVMConfigAndCreateVM = true;

            sbcLogger.info("Recover mode: restore config, create VM, attach VMDK");

            restoreConfigFiles(true, null);

            checkIfCustomVMConfigPathIsSet();

            // create VM without VMDKs
            createVM(false, false, overwriteVM, mChangeDatastoreOfVMDK);

            // The saveset and storage node become -s and -S of sm_vmdk_interface, and the restore
            // id is built from the current time.
            String saveset = savesetValue;
            String nsfInterface = storageNode;
            String restoreId = getRestoreId();
            String vCenter = hParameter.get("vcenter");
            String datacenter = hParameter.get("datacenter");
            String vm = hParameter.get("vm");
            // vcenter vc1, datacenter dc1 and vm web give vc1:dc1/web as the -V argument.
            String parameterV = vCenter + ":" + datacenter + "/" + vm;

            String esxServer = hParameter.get("server");

            runSMVMDKInterfaceCommand(saveset, nsfInterface, restoreId, parameterV, esxServer);

            // changeSnapshotIdFromVMX is called on vmOVFImporter, which createVM sets only on the
            // OVF route.
            if (createSnapshotForAttach) {
                vmOVFImporter.changeSnapshotIdFromVMX();

                createSnapshot();
            }

            if (startVM) {
                startVM();

                // Cleared so the start at the end of restoreVM does not start the VM a second
                // time.
                startVM = false;
            }

            if (relocateVM) {

                sbcLogger.info("Recover mode: relocate VM to different datastore");

                // This branch reads target_datastore, not the relocateToDatastore field that -R
                // fills.
                String relocateToDatastore = hParameter.get("target_datastore");

                if (relocateToDatastore == null || relocateToDatastore.isEmpty()) {
                    throw new VMException("Relocate VM to datastore failed, no target datastore is set.");
                }

                vmConfig.relocateVM(relocateToDatastore);
            }

            if (removeSnapshotForAttach) {

                // Uses the vmSnapshotNew left by createSnapshot above, so delsnap relies on snap
                // in the same recover value; consolidate is passed through.
                vmSnapshotNew.removeSnapshot(false, consolidate);
            }


        } else if (!attach && rest && conf && vmdk && !data && !addvmdk) {
            // rest.conf.vmdk: restores the config and creates the VM with empty disks.
            restoreVMConfigAndCreateVM = true;

            sbcLogger.info("Recover mode: restore config, create VM");

            restoreConfigFiles(true, null);

            checkIfCustomVMConfigPathIsSet();

            // create VM including VMDKs
            createVM(true, false, overwriteVM, mChangeDatastoreOfVMDK);

        } else if (!attach && !rest && conf && vmdk && !data && !addvmdk) {

            // conf.vmdk: uses config files already present or given by ovf=, without restoring
            // them first.
            sbcLogger.info("Recover mode: create VM, create VMDK");

            checkIfCustomVMConfigPathIsSet();

            // create VM including VMDKs
            createVM(true, false, overwriteVM, mChangeDatastoreOfVMDK);

        } else if (!attach && !rest && conf && !vmdk && !data && !addvmdk) {

            useOfCustomOVFEnabled = true;

            sbcLogger.info("Recover mode: create VM");

            checkIfCustomVMConfigPathIsSet();

            // create VM without VMDKs
            createVM(false, false, overwriteVM, mChangeDatastoreOfVMDK);

        } else if (!attach && rest && conf && vmdk && data && !addvmdk) {

            // rest.conf.vmdk.data: the full restore, also chosen when recover is empty or isSet.
            sbcLogger.info("Recover mode: restore config, create VM, create VMDK, restore VMDK");

            restoreConfigFiles(true, null);

            checkIfCustomVMConfigPathIsSet();

            // create VM including VMDKs
            createVM(true, false, overwriteVM, mChangeDatastoreOfVMDK);

            restoreVMDKData(true, false, false);

        } else if (!attach && !rest && conf && vmdk && data && !addvmdk) {

            sbcLogger.info("Recover mode: create VM, create VMDK, restore VMDK");

            useOfCustomOVFEnabled = true;

            checkIfCustomVMConfigPathIsSet();

            // create VM including VMDKs
            createVM(true, false, overwriteVM, mChangeDatastoreOfVMDK);

            restoreVMDKData(true, false, false);

        } else if (!attach && rest && !conf && !vmdk && data && addvmdk) {

            // rest.data.addvmdk: the VM must exist. createVM with createOnlyVMDKs adds the disks,
            // and data is written into both old and new disks.
            sbcLogger.info("Recover mode: restore config, add VMDK, restore VMDK");

            // VM is already existing
            checkIfVMExist();

            restoreConfigFiles(true, null);

            checkIfCustomVMConfigPathIsSet();

            // create new VMDKs which should be added to the VM
            createVM(true, true, false, mChangeDatastoreOfVMDK);

            // restore data to existing VMDKs and new VMDKs
            restoreVMDKData(true, true, false);

        } else if (!attach && !rest && !conf && !vmdk && data && !addvmdk) {

            // data alone replaces the disk contents of an existing VM, so it requires -o over and
            // at least one disk before any data is written.
            sbcLogger.info("Recover mode: restore VMDK");

            useRestoreOnlyVMDKData = true;

            if (overwriteVM == false)
                throw new VMException("Replace VMDKs failed, override flag is not set");

            // VM is already existing
            checkIfVMExist();

            // check if VM has VMDKs
            checkIfVMhasVMDKs();

            checkIfCustomVMConfigPathIsSet();
            vmOVFImporter = new ImportLocalOvfVApp(hParameter);

            // The importer loads an OVF only when one was given or found.
            if (hParameter.get("ovf_path") != null)
                vmOVFImporter.initialiseOVFFile();

            restoreVMDKData(true, true, false);

        } else if (!attach && !rest && !conf && vmdk && data && !addvmdk) {

            sbcLogger.info("Recover mode: create VMDK, restore VMDK");

            // VM is already existing
            checkIfVMExist();

            checkIfCustomVMConfigPathIsSet();

            // create only the VMDKs
            createVM(true, true, overwriteVM, mChangeDatastoreOfVMDK);

            restoreVMDKData(true, false, false);

        } else if (!attach && !rest && !conf && !vmdk && data && addvmdk) {

            sbcLogger.info("Recover mode: add VMDK, restore VMDK");

            // VM is already existing
            checkIfVMExist();

            checkIfCustomVMConfigPathIsSet();

            // create new VMDKs which should be added to the VM
            createVM(true, true, false, mChangeDatastoreOfVMDK);

            // restore data to existing VMDKs and new VMDKs
            restoreVMDKData(true, false, false);

        } else if (!attach && !rest && !conf && vmdk && !data && !addvmdk) {

            sbcLogger.info("Recover mode: create VMDK");

            // VM is already existing
            checkIfVMExist();

            checkIfCustomVMConfigPathIsSet();

            checkIfVMExist();

            // create only the VMDKs
            createVM(true, true, overwriteVM, mChangeDatastoreOfVMDK);

        } else if (!attach && rest && !conf && !vmdk && data && !addvmdk) {

            // rest.data: no VM or disk is created; initialiseOVFImporter picks the importer or VI
            // restore object that restoreVMDKData needs.
            sbcLogger.info("Recover mode: restore config, restore VMDK data");

            // VM is already existing
            checkIfVMExist();

            restoreConfigFiles(true, null);

            initialiseOVFImporter();

            // restore data to existing VMDKs and new VMDKs
            restoreVMDKData(false, false, false);

        } else if (!attach && rest && !conf && vmdk && data && !addvmdk) {

            sbcLogger.info("Recover mode: restore config, create VMDK, restore VMDK data");

            // VM is already existing
            checkIfVMExist();

            restoreConfigFiles(true, null);

            // create new VMDKs which should be added to the VM
            createVM(true, true, false, mChangeDatastoreOfVMDK);

            // restore data to existing VMDKs and new VMDKs
            restoreVMDKData(true, true, false);

        } else if (attach && !detach && !rest && !conf && !vmdk && !data && !addvmdk) {

            // attach and detach use the VMDK words gathered by parseParameter and parseParameterR.
            sbcLogger.info("Recover mode: attach VMDK");

            attachVMDKToVM(vAttachVMDK);

        } else if (!attach && detach && !rest && !conf && !vmdk && !data && !addvmdk) {

            sbcLogger.info("Recover mode: detach VMDK");

            detachVMDKToVM(vAttachVMDK);

        } else {
            String msg = recoverModeNotSupported();
            sbcLogger.error(msg);

            terminateProcess(2);
        }

        // start from recover= or start= powers the VM on through whichever restore helper exists;
        // only one helper is logged out afterwards, the OVF importer first.
        if (startVM) {
            startVM();
        }

        // logout from ESX server and VCenter
        if (vmOVFImporter != null)
            vmOVFImporter.logOut();
        else if (vmRestoreVI != null)
            vmRestoreVI.logOut();
    }

    /**
     * Keeps only the digits of a timestamp in file-name form, e.g. '12-34_56' becomes '123456'.
     */
    private static String getRestoreId() {
        String makeStamp = DateUtils.dateToFileNameStr(new Date());
        String restoreId = makeStamp.replaceAll("[^0-9]", "");
        return restoreId;
    }

    /**
     * manageVMDK receives 1 for detach and 0 for attach.
     */
    private static void detachVMDKToVM(Vector<String> vAttachVMDK) throws Exception {

        vmOVFImporter = new ImportLocalOvfVApp(hParameter);

        vmOVFImporter.manageVMDK(vAttachVMDK, 1);

    }

    private static void attachVMDKToVM(Vector<String> vAttachVMDK) throws Exception {

        vmOVFImporter = new ImportLocalOvfVApp(hParameter);

        vmOVFImporter.manageVMDK(vAttachVMDK, 0);
    }

    /**
     * Usage text for invalid recover values, used by restoreVM and by checkIfRecoverFlagIsValid.
     */
    private static String recoverModeNotSupported() {

        StringBuffer sb = new StringBuffer();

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
        sb.append("rest.data.addvmdk     Restore config + create additional VMDK + restore VMDK data\n");
        sb.append("addvmdk.data          Create additional VMDK + restore VMDK data\n");
        sb.append("start                 Start VM after succussful restore");
        sb.append("attach                Attach VMDK to VM");
        sb.append("detach                Detach VMDK to VM");

        return sb.toString();
    }

    /**
     * Creates the restore helper that restoreVMDKData needs when none exists. It builds the OVF
     * importer when a conf file is known, or when disk positions are remapped (loading the OVF
     * only if ovf_file is set). Otherwise, when a vmx path is known, it builds a VMRestoreVI on
     * vmxConfig.
     */
    private static void initialiseOVFImporter() throws Exception {

        String confPath = hParameter.get("conf_path");
        String vmxPath = hParameter.get("vmx_path");

        if (vmOVFImporter == null && confPath != null) {
            vmOVFImporter = new ImportLocalOvfVApp(hParameter);

            vmOVFImporter.initialiseOVFFile();
        } else if (vmOVFImporter == null && vChangeVMDKPosition.size() > 0) {

            vmOVFImporter = new ImportLocalOvfVApp(hParameter);
            if (hParameter.get("ovf_file") != null)
                vmOVFImporter.initialiseOVFFile();
        } else if (vmRestoreVI == null && vmxPath != null) {
            if (vmxConfig == null) {
                String oldvm = hParameter.get("oldvm");

                if (oldvm == null)
                    oldvm = hParameter.get("vm");
            }

            vmRestoreVI = new VMRestoreVI(hParameter, vmxConfig, false);
        }
    }

    /**
     * Replacing data needs at least one disk, so zero disks fails before anything is written.
     */
    private static void checkIfVMhasVMDKs() throws Exception {

        int countVMDKs = vmConfig.getCountVMDKs();

        if (countVMDKs == 0)
            throw new VMException("VM has no VMDKs for replace");
    }

    /**
     * Finds the config files to restore from when neither ovf_path nor conf_path is known yet,
     * looking in the ovf= custom path or else in the temporary directory. A .vmx file given
     * directly sets vmx_path and old_localpath and ends the search; a directory is scanned and the
     * paths found are stored in hParameter.
     */
    private static void checkIfCustomVMConfigPathIsSet() throws Exception {

        // if OVF path was not passed by parameter
        if (hParameter.get("ovf_path") == null && hParameter.get("conf_path") == null) {

            sbcLogger.info("Check, if VM configuration files exist");

            String ovfFilepath = useCustomOvfPath;
            String path = null;

            if (ovfFilepath == null || ovfFilepath.length() == 0) {
                // use temporary path to load VM configuration files
                ovfFilepath = initTemporaryDirectory(true);

                sbcLogger.info("Config path not set, use default '" + ovfFilepath + "'");
            } else {
                // use custom path to load VM configuration files
                sbcLogger.info("Config path set to: '" + ovfFilepath + "'");
            }

            // Check, if VM configuration files exists at the passed path
            File directory = new File(ovfFilepath);

            if (directory.exists() == false)
                throw new VMException(
                        "Restore VM failed, VM config directory'" + ovfFilepath + "' does not exist");

            // Any other file path falls back to its parent directory.
            if (directory.isFile()) {

                // VMX file was passed directly
                if (directory.getAbsolutePath().endsWith(".vmx")) {
                    String vmxPath = directory.getAbsolutePath();

                    hParameter.put("vmx_path", vmxPath);
                    hParameter.put("old_localpath", directory.getParent());

                    return;
                }

                // if another file was passed, go to parent path
                directory = directory.getParentFile();
            }

            path = directory.getAbsolutePath();

            if (directory.isDirectory()) {
                // Adds a trailing separator of the kind the path already uses, so that file names
                // can be appended; a path without any separator is left unchanged.
                if (path.endsWith("\\") == false && path.endsWith("/") == false) {
                    if (path.contains("\\"))
                        path += "\\";
                    else if (path.contains("/"))
                        path += "/";
                }
            }

            // listFiles gives null for a directory that cannot be read, and that case is handled
            // like an empty directory.
            File[] files = directory.listFiles();

            // no VM configuration files found
            if (files == null || files.length == 0) {
                // if there are VMDK files which should be created in a new VM
                if (vChangeVMDKPosition.size() > 0) {
                    return;
                }

                throw new VMException(
                        "Restore VM failed, no VM config files found at directory '" + ovfFilepath + "'");
            }

            hParameter.put("old_localpath", path);

            Vector<String> vOVF = new Vector<String>();
            Vector<String> vConf = new Vector<String>();
            Vector<String> vVmx = new Vector<String>();

            for (File file : files) {
                String fileName = file.getName();
                String fullName = path + fileName;

                File f = new File(fullName);
                // Empty files are skipped, so a failed transfer does not count as a config file.
                if (f.length() == 0) {
                    sbcLogger.warn("Size of file '" + fullName + "' is '0'");
                    continue;
                }

                // Suffixes are compared case-sensitively. When several files share one suffix, the
                // last one listed is stored unless a name matching oldvm is chosen below.
                if (fileName.endsWith("ovf")) {
                    vOVF.addElement(path + fileName);

                    hParameter.put("ovf_path", fullName);
                } else if (fileName.endsWith("conf")) {
                    vConf.addElement(path + fileName);

                    hParameter.put("conf_path", fullName);
                } else if (fileName.endsWith("vmx")) {
                    vVmx.addElement(path + fileName);

                    hParameter.put("vmx_path", fullName);
                }
                sbcLogger.info("Valid VM config file found: " + fileName);
            }

            // get old VM name
            String oldvm = hParameter.get("oldvm");

            // With several OVFs the one ending in <oldvm>.ovf is chosen, so oldvm web picks
            // .../web.ovf; without a match the last one listed stays.
            if (vOVF.size() > 1) {

                sbcLogger.info("Found several OVF files");

                String defaultOVFName = oldvm + ".ovf";

                // search for OVF file having name of VM
                defaultOVFName = searchForDefaultPath(vOVF, defaultOVFName);

                if (defaultOVFName != null && defaultOVFName.length() > 0) {
                    sbcLogger.info("Use default OVF name '" + defaultOVFName + "'");
                    hParameter.put("ovf_path", defaultOVFName);
                }
            }
            if (vConf.size() > 1) {

                sbcLogger.info("Found several VM config files");

                String defaultOVFName = oldvm + ".conf";

                defaultOVFName = searchForDefaultPath(vConf, defaultOVFName);

                if (defaultOVFName != null && defaultOVFName.length() > 0) {
                    sbcLogger.info("Use default VM config file name '" + defaultOVFName + "'");
                    hParameter.put("conf_path", defaultOVFName);
                }
            }

            if (vVmx.size() > 1) {

                sbcLogger.info("Found several vmx files");

                String defaultVMXName = oldvm + ".vmx";

                defaultVMXName = searchForDefaultPath(vVmx, defaultVMXName);

                if (defaultVMXName != null && defaultVMXName.length() > 0) {
                    sbcLogger.info("Use default VMX name '" + defaultVMXName + "'");

                    hParameter.put("vmx_path", defaultVMXName);
                }
            }

            // One OVF needs its conf file and one conf file needs its OVF; a lone file of either
            // kind stops the restore.
            if (vOVF.size() == 1 && vConf.size() == 0) {
                throw new VMException("OVF file found, associated CONF file not found");
            } else if (vOVF.size() == 0 && vConf.size() == 1) {
                throw new VMException("CONF file found, associated OVF file not found");
            }
        }
    }

    /**
     * Returns the first entry ending with the given name; because endsWith is used, web.ovf also
     * matches myweb.ovf.
     */
    private static String searchForDefaultPath(Vector<String> vOVF, String defaultOVFName) {

        for (Iterator<String> iterator = vOVF.iterator(); iterator.hasNext();) {
            String path = iterator.next();

            if (path.endsWith(defaultOVFName))
                return path;
        }

        return null;
    }

    /**
     * Accepts regular files ending in .ovf, .conf or .vmx in any letter case.
     */
    static class VMConfigFileFilter implements FilenameFilter {

        @Override
        public boolean accept(File f, String s) {
            return new File(f, s).isFile()
                    && ((s.toLowerCase().endsWith(".ovf") || s.toLowerCase().endsWith(".conf"))
                    || (s.toLowerCase().endsWith(".vmx")));
        }
    }

	/**
	 * Checks the restore input: at least one -R word, a VM name (taken from the name set while
	 * parsing -R when the vm key is empty), at most 32 characters, and a target datastore. Without
	 * target_datastore and without -R /, the datastore from vmx is used, so [ds1] web/web.vmx
	 * gives ds1.
	 */
	protected static void checkRequiredRestoreData() throws VMException
	{
		if (restoreRParameter.size() == 0)
		{
			String msg = String.format(LocalStrings.getString("1904"), "R", "Argument with format '/<datacentername>/<datastorename>/<vmname>'");
			sbcLogger.errorL(msg, "1904");
			throw new VMException(msg);
		}

		String vm = hParameter.get("vm");
		if (vm == null || vm.length() == 0)
		{
			if (isVMNameSet())
			{
				vm = VMAccess.getVMName();
				sbcLogger.info("VM argument not set, get VM name from option 'R'.");
				hParameter.put("vm", vm);
			}
		}

		if (vm.length() > 32)
		{
			throw new VMException("VM name '" + vm + "' is too long (" + vm.length() + "), max length=" + 32);
		}

		String dc = hParameter.get("datacenter");

		sbcLogger.info("Initialize OVF import with VM='" + vm + "', datacenter='" + dc + "'");

		if (hParameter.get("target_datastore") == null)
		{
			// -R / set useOriginalDatastoreOfVMDK, which leaves each disk on its own original
			// datastore.
			if (!useOriginalDatastoreOfVMDK)
			{
				String originalVMDatastore = hParameter.get("vmx");
				if (originalVMDatastore != null)
				{
					originalVMDatastore = originalVMDatastore.substring(originalVMDatastore.indexOf("[") + 1, originalVMDatastore.indexOf("]"));
					hParameter.put("target_datastore", originalVMDatastore);
					sbcLogger.info("Restore all VMDKs to original VM datastore '" + originalVMDatastore + "'");
				}
			} else
			{
				sbcLogger.info("Restore VMDK to datastore of original VMDK");
			}
		}
	}

	/**
	 * vmConfig resolves the VM by the vm key; null means that the VM is absent on the server.
	 */
	private static void checkIfVMExist() throws VMException
	{
		if (vmConfig.getVirtualMachine() == null)
		{
			throw new VMException("Restore VMDK into VM '" + vmName + "' failed, VM does not exist");
		}
	}

	/**
	 * Builds the sbc restore argument list for the disks and runs it. The third parameter shadows
	 * the static field of the same name, and every caller in this class passes false, so the
	 * VSPHERE_CONFIG marker choice here depends only on that argument.
	 */
	@SuppressWarnings("unused")
	private static void restoreVMDKData(boolean createVirtualDisks, boolean createOnlyVMDKs, boolean restoreVMConfigAndCreateVM) throws VMException, Exception
	{
		sbcLogger.info("Restore VMDK data...");
		List<String> ret = new ArrayList<String>();
		List<String> lParameterR = null;
		List<String> lParameterRWithRegexFilter = null;

		// With the OVF importer the -R pairs come from vmdk= if given, else from the importer,
		// which respects position changes; the source paths are regex-escaped before they are
		// appended.
		if (vmOVFImporter != null)
		{
			List<String> lRParameter = createVMRestoreFileBufferArray(_args, null, null, true, true);
			if (_customVMDK != null)
			{
				lParameterRWithRegexFilter = useRegexFilterForSourceVMDK(_customVMDK);
			} else
			{
				if (vChangeVMDKPosition != null && vChangeVMDKPosition.size() > 0)
				{
					lParameterR = vmOVFImporter.createParameterR(vChangeVMDKPosition);
				} else
				{
					lParameterR = vmOVFImporter.createParameterR();
				}
				lParameterRWithRegexFilter = useRegexFilterForSourceVMDK(lParameterR);
			}
			lRParameter.addAll(lParameterRWithRegexFilter);

			ret.addAll(lRParameter);
		} else if (vmRestoreVI != null)
		{
			// With the VI restore helper the same pairs are built, but a vmdk= list replaces the
			// whole collected list.
			List<String> lRParameter = createVMRestoreFileBufferArray(_args, null, null, true, true);

			if (vChangeVMDKPosition != null && vChangeVMDKPosition.size() > 0)
			{
				lParameterR = vmRestoreVI.createParameterR(vChangeVMDKPosition);
			} else
			{
				lParameterR = vmRestoreVI.createParameterR();
			}
			lParameterRWithRegexFilter = useRegexFilterForSourceVMDK(lParameterR);
			lRParameter.addAll(lParameterRWithRegexFilter);

			if (_customVMDK != null)
			{
				ret.addAll(_customVMDK);
			} else
			{
				ret.addAll(lRParameter);
			}
		}

		// Per-disk mode outside config mode rebuilds the base arguments without -R and restores
		// the single disk chosen by -R vmdkN or by a full path.
		if (rawVMDKMode && !modeVMConfig)
		{
			sbcLogger.info("Restore each VMDK from own saveset");
			ret = createVMRestoreFileBufferArray(_args, null, null, true, true);
			restoreVMDKtoPosition(ret, lParameterR);
		} else
		{
			// A first element 'off' disables the restore. Empty entries are removed, and i is
			// decremented so that the element shifted into the freed slot is checked as well: [a,
			// '', '', b] becomes [a, b].
			if (ret.size() > 0 && !ret.get(0).equals("off"))
			{
				for (int i = 0; i < ret.size(); i++)
				{
					if (ret.get(i) == null || ret.get(i).equals(""))
					{
						ret.remove(i);
						i--;
					}
				}

				if (!restoreVMConfigAndCreateVM)
				{
					if (_level.matches("F|D|I"))
					{
						ret.add("VSPHERE_CBT:");
					} else
					{
						ret.add("VSPHERE:");
					}
				} else
				{
					ret.add("VSPHERE_CONFIG:");
				}

				if (rawVMDKMode && modeVMConfig && _level.matches("C"))
				{
					restoreVMDK(ret, lParameterR);
				} else
				{
					if (_level.matches("I|D|F"))
					{
						restoreVMDKwithCBT(ret, lParameterR);
					} else
					{
						if (rawVMDKMode || !modeVMConfig)
						{
							runCommand(ret, false);
						}
					}
				}
			}
		}
	}

	/**
	 * Restores into one existing disk. The last -R entry naming vmdkN (the N-th VM disk, vmdk0
	 * being the first) or a full '[ds] path.vmdk' sets the target; a position beyond the disk
	 * count is logged and ignored. The -R pair is inserted right after the -s value, -F none is
	 * added when no -F was given, and VSPHERE: ends the list.
	 */
	private static void restoreVMDKtoPosition(List<String> ret, List<String> lParameterR) throws Exception
	{
		String vmdkPathForReplace = null;
		Iterator<String> it2 = restoreRParameter.iterator();
		while (it2.hasNext())
		{
			String parameterR = it2.next();
			if (parameterR.toLowerCase().matches("vmdk[0-9]+"))
			{
				String drivePos = parameterR.replaceAll("[^0-9]", "");
				int iDrivePos = Integer.parseInt(drivePos);
				List<String> lVMDK = vmConfig.getVMDKSinglePathes();
				int size = lVMDK.size();
				if (iDrivePos >= size)
				{
					sbcLogger.info("VM has no VMDK at position '" + iDrivePos + "'");
					continue;
				}
				vmdkPathForReplace = lVMDK.get(iDrivePos);
			} else if (parameterR.toLowerCase().matches("\\[.*\\].*\\.vmdk"))
			{
				vmdkPathForReplace = parameterR;
			}
		}

		String targetVMDK = null;
		Iterator<String> it = ret.iterator();
		List<String> cmd = new ArrayList<String>();
		boolean parameterFisSet = false;
		while (it.hasNext())
		{
			String elem = it.next();
			// Mode markers from the base list are dropped, so only the VSPHERE: added at the end
			// remains.
			if (!elem.equals("VSPHERE_MAIN:") && !elem.equals("VSPHERE_CONFIG:") && !elem.equals("VSPHERE_VMDK:"))
			{
				if (elem.equals("-F"))
				{
					parameterFisSet = true;
				}
				if (elem.equals("-s"))
				{
					cmd.add(elem);
					cmd.add(it.next());

					cmd.add("-R");
					cmd.add(vmdkPathForReplace);
				} else
				{
					cmd.add(elem);
				}
			}
		}
		if (!parameterFisSet)
		{
			cmd.add("-F");
			cmd.add("none");
		}
		cmd.add("VSPHERE:");
		runCommand(cmd, false);
	}


	/**
	 * Escapes only the source half of source==::==target: [ds1] a.vmdk==::==[ds2] b.vmdk becomes
	 * \[ds1\] a\.vmdk==::==[ds2] b.vmdk. Entries without the separator, such as -R, pass
	 * unchanged.
	 */
	private static List<String> useRegexFilterForSourceVMDK(List<String> lParameterR)
	{
		Iterator<String> it = lParameterR.iterator();
		List<String> lConvertedParameterR = new ArrayList<String>();
		while (it.hasNext())
		{
			String obj = it.next();
			if (obj.contains("==::=="))
			{
				String sourceVMDK = obj.substring(0, obj.indexOf("==::=="));
				sourceVMDK = escapeRegex(sourceVMDK);
				String targetVMDK = obj.substring(obj.indexOf("==::=="));
				lConvertedParameterR.add(sourceVMDK + targetVMDK);
			} else
			{
				lConvertedParameterR.add(obj);
			}
		}
		return lConvertedParameterR;
	}

	/**
	 * Captures one character from the set backslash * + [ ] ( ) { } $ . ? ^ |; each captured
	 * character gets a backslash in front.
	 */
	private final static Pattern GRAB_SP_CHARS = Pattern.compile("([\\\\*+\\[\\](){}\\$.?\\^|])");

	/**
	 * escape the string for using in reg. systems with use of special regex character in file path.
	 * 
	 * @param inStr source string
	 * @return escaped string
	 */
	public static String escapeRegex(String inStr)
	{
		// $1 in the replacement is the captured character and the doubled backslash is one literal
		// backslash, so 'a.vmdk' becomes 'a\.vmdk'.
		Matcher match = GRAB_SP_CHARS.matcher(inStr);
		return match.replaceAll("\\\\$1");
	}

	/**
	 * The same escaping as escapeRegex, with the pattern compiled on each call.
	 */
	public static String escRegEx(String inStr)
	{
		return inStr.replaceAll("([\\\\*+\\[\\](){}\\$.?\\^|])", "\\\\$1");
	}

	private static void restoreVMDK(List<String> retVal, List<String> lParameterR) throws Exception
	{
		Iterator<String> it = lParameterR.iterator();
		int drivepos = 0;

		while (it.hasNext())
		{
			String obj = it.next();
			if (!obj.contains("==::=="))
			{
				continue;
			}

			String sourceVMDK = obj.substring(0, obj.indexOf("==::=="));
			String targetVMDK = obj.substring(obj.indexOf("==::==") + 6);

			Vector<String> vSavesets = new Vector<String>();
			if (_level.matches("^D.*|^I.*"))
			{
				vSavesets = runSBCCOMInterfaceQueryCommand(sesamServer, savesetValue, _level);
			} else
			{
				vSavesets.add(savesetValue);
			}

			Iterator<String> it2 = vSavesets.iterator();
			String saveset = savesetValue;
			while (it2.hasNext())
			{
				String savesetValue = it2.next();
				Map<String, String> map = runRestoreSBCCOMOpenJobCommand(savesetValue, taskName, sourceVMDK);
				saveset = map.get("savesetname");
				// The saveset name is cut before its last '@', so S42@1 gives S42; a name without
				// '@' makes substring throw.
				saveset = saveset.substring(0, saveset.lastIndexOf("@"));
				String segment = map.get("segment");
				String tape = map.get("tape");
				String drive = map.get("drive");
				String format = map.get("format");
				String tapeServer = map.get("tapeserver");
				String savesetName = map.get("savesetname");
				currentOpenJobSaveset = savesetName;
				int exitcode = -1;
				try
				{
					exitcode = executeRestoreVMDK(retVal, saveset, tape, drive, segment, targetVMDK, format, tapeServer, true);
					lastCommandExitCode = exitcode;
				} catch (Exception e)
				{
					// On failure the job is closed with exit code -1 (sent as X) and the saveset
					// as id before rethrowing; the success path below passes taskName as the id.
					executeCloseJobSCICommand(false, sesamServer, savesetValue, savesetName, exitcode);
					throw e;
				}
				executeCloseJobSCICommand(false, sesamServer, taskName, map.get("savesetname"), exitcode);

				drivepos++;
			}
		}
	}

	/**
	 * The same open, restore and close cycle as restoreVMDK, but once per saveset for all disks,
	 * without a source filter and without adding -F.
	 */
	private static void restoreVMDKwithCBT(List<String> retVal, List<String> lParameterR) throws Exception
	{
		Vector<String> vSavesets = new Vector<String>();
		if (_level.matches("^D.*|^I.*"))
		{
			vSavesets = runSBCCOMInterfaceQueryCommand(sesamServer, savesetValue, _level);
		} else
		{
			vSavesets.add(savesetValue);
		}

		Iterator<String> it2 = vSavesets.iterator();
		String saveset = savesetValue;
		while (it2.hasNext())
		{
			String savesetValue = it2.next();
			Map<String, String> map = runRestoreSBCCOMOpenJobCommand(savesetValue, taskName, null);
			saveset = map.get("savesetname");
			saveset = saveset.substring(0, saveset.lastIndexOf("@"));
			String segment = map.get("segment");
			String tape = map.get("tape");
			String drive = map.get("drive");
			String format = map.get("format");
			String tapeServer = map.get("tapeserver");
			String savesetName = map.get("savesetname");
			currentOpenJobSaveset = savesetName;
			int exitcode = -1;
			try
			{
				exitcode = executeRestoreVMDK(retVal, saveset, tape, drive, segment, null, format, tapeServer, false);
			} catch (Exception e)
			{
				executeCloseJobSCICommand(false, sesamServer, savesetValue, savesetName, exitcode);
				throw e;
			}
			executeCloseJobSCICommand(false, sesamServer, taskName, savesetName, exitcode);

		}
	}

	/**
	 * Asks sbc_com_interface for the savesets of a level chain. The savesetname value of the reply
	 * is a comma list; gen=0 keeps only the last entry, so S1,S2,S3 gives [S3]. A non-zero exit
	 * throws, because warnings are not accepted here.
	 */
	private static Vector<String> runSBCCOMInterfaceQueryCommand(String client, String saveset, String level) throws Exception
	{
		logHeader("retrieve saveset query");
		Vector<String> vSavesets = new Vector<String>();

		final String Q_CMD_PREFIX = "sbc_com_interface";
		List<String> newCommand = new ArrayList<String>();
		newCommand.add(Q_CMD_PREFIX);
		newCommand.add("-q");
		newCommand.add("-C");
		newCommand.add(client);
		newCommand.add("-s");
		newCommand.add(saveset);
		newCommand.add("-l");
		newCommand.add(level);
		newCommand.add("-I");
		newCommand.add("VMware_vSphere");

		String retVal = VMAccess.runCommandWithRetVal(newCommand, false);

		Map<String, String> m = VMUtilities.parseRetValOfSbcComInterface(newCommand, retVal);
		String savesetValue = null;

		// retrieve values of retval
		savesetValue = m.get("savesetname");

		if (savesetValue != null)
		{
			StringTokenizer st = new StringTokenizer(savesetValue, ",");
			while (st.hasMoreTokens())
			{
				String line = st.nextToken();
				sbcLogger.info("saveset=" + line);
				vSavesets.add(line);
			}
			if (_genMode != null)
			{
				if (_genMode.equals("0"))
				{
					String lastSaveset = vSavesets.get(vSavesets.size() - 1);
					vSavesets.clear();
					vSavesets.addElement(lastSaveset);
				}
			}
		}

		if (vSavesets.size() == 0)
		{
			sbcLogger.info("No saveset found");
		}
		logHeader(null);
		return vSavesets;
	}

	/**
	 * True when the source path occurs in the exclude text, or when a vmdkN token matches the
	 * drive position: with -x vmdk1,vmdk3 position 3 is excluded.
	 */
	private static boolean excludeVMDK(int drivepos, String sourceVMDK)
	{
		if (_excludeVMDKs == null)
		{
			return false;
		}

		if (_excludeVMDKs.contains(sourceVMDK))
		{
			return true;
		}

		List<String> lExcludeVMDKs = new ArrayList<String>();

		if (_excludeVMDKs != null)
		{
			StringTokenizer st = new StringTokenizer(_excludeVMDKs, ",");
			while (st.hasMoreTokens())
			{
				lExcludeVMDKs.add(st.nextToken());
			}
		}

		Iterator<String> it = lExcludeVMDKs.iterator();
		while (it.hasNext())
		{
			String vmdkp = it.next();
			if (vmdkp.matches("^vmdk[0-9]*.*"))
			{
				String discNumber = vmdkp.replaceAll("vmdk", "");
				if (discNumber.equals(String.valueOf(drivepos)))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Rewrites the base arguments for one saveset and runs sbc. The -a password is re-encrypted
	 * for this saveset, -s, -t, -d, -n and -S get the openjob values, -o keys are re-encrypted and
	 * markers dropped. Missing options are inserted at the position of -s, each before the
	 * previous insert, giving -S ts -d drv -t tape -F f -n seg -s S. The template must contain -s,
	 * since indexOf otherwise gives -1 and the insert throws.
	 */
	private static int executeRestoreVMDK(List<String> ret, String saveset, String tape, String drive, String segment, String targetVMDK, String format, String tapeServer, boolean addParameterF)
			throws Exception
	{
		String password = hParameter.get("password");
		password = encryptPassword('r', saveset, password);
		String argF = "none";
		// The -F value is 'none' by default. For a level starting with F, or when a format is
		// known, it is the format itself; cpio, mtf or a missing format at level F leave -F out.
		if (_level.startsWith("F") || format != null)
		{
			argF = format;
			if (format != null && format.toLowerCase().matches("cpio|mtf"))
			{
				argF = null;
			}
		}

		Iterator<String> it = ret.iterator();
		boolean setSaveset = false;
		boolean setTape = false;
		boolean setDrive = false;
		boolean setSegment = false;
		boolean setParameterR = false;
		boolean parameterFisSet = false;
		boolean setTapeServer = false;
		List<String> newCommand = new ArrayList<String>();

		while (it.hasNext())
		{
			String elem = it.next();
			if (elem.equals("-a"))
			{
				newCommand.add("-a");
				String val = it.next();

				// Every pass...= key is rewritten as passwd= with the new ciphertext, and
				// quoteReplacement keeps $ and backslashes in it literal: user=u,password=x
				// becomes user=u,passwd={...}.
				val = val.replaceAll("pass[^=]*=[^,]*", "passwd=" + Matcher.quoteReplacement(password));
				newCommand.add(val);
			} else if (elem.equals("-s"))
			{
				newCommand.add("-s");
				newCommand.add(saveset);
				it.next();
				setSaveset = true;
			} else if (elem.equals("-S") && tapeServer != null)
			{
				newCommand.add("-S");
				newCommand.add(tapeServer);
				it.next();
				setTapeServer = true;
			} else if (elem.equals("-F"))
			{
				if (addParameterF && argF != null)
				{
					newCommand.add("-F");
					newCommand.add(argF);
				}
				parameterFisSet = true;
			} else if (elem.equals("-t"))
			{
				newCommand.add("-t");
				newCommand.add(tape);
				it.next();
				setTape = true;
			} else if (elem.equals("-R"))
			{
				if (!setParameterR)
				{
					if (_level.matches("F|D|I"))
					{
						newCommand.add("-R");
						String arg = it.next();
						newCommand.add(arg);
					} else
					{
						newCommand.add("-R");
						newCommand.add(targetVMDK);
						it.next();
						setParameterR = true;
					}
				} else
				{
					it.next();
				}
			} else if (elem.equals("-d"))
			{
				newCommand.add("-d");
				newCommand.add(drive);
				it.next();
				setDrive = true;
			} else if (elem.equals("-n"))
			{
				newCommand.add("-n");
				newCommand.add(segment);
				it.next();
				setSegment = true;
			} else if (elem.equals("-o"))
			{
				String oArg = it.next();
				updateEncryptionPasswordBySaveset(saveset, newCommand, oArg, false);
			} else
			{
				if (!elem.equals("VSPHERE_MAIN:") && !elem.equals("VSPHERE_CONFIG:"))
				{
					newCommand.add(elem);
				}				
			}

		}
		int index = newCommand.indexOf("-s");
		if (!setSegment)
		{
			newCommand.add(index, segment);
			newCommand.add(index, "-n");
		}
		
		if ( addParameterF && ! parameterFisSet && argF != null )
			{
				newCommand.add(index, argF);
				newCommand.add(index, "-F");
			}
		if (!setSaveset)
		{
			newCommand.add(index, saveset);
			newCommand.add(index, "-s");
		}
		if (!setTape)
		{
			newCommand.add(index, tape);
			newCommand.add(index, "-t");
		}
		if (!setDrive)
		{
			newCommand.add(index, drive);
			newCommand.add(index, "-d");
		}
		if (!setTapeServer && tapeServer != null)
		{
			newCommand.add(index, tapeServer);
			newCommand.add(index, "-S");
		}
		return runCommand(newCommand, false);
	}

	/**
	 * Re-encrypts the en= option of -o. Its value is decrypted with the run's main saveset and
	 * encrypted again with the target saveset, keeping an {aes256} prefix and dropping the braces,
	 * so en={aes256}X becomes en={aes256}Y. Other options are copied unchanged, and the rebuilt
	 * list is appended as -o.
	 */
	private static void updateEncryptionPasswordBySaveset(String saveset, List<String> newCommand, String oArg, boolean backup)
	{
		final String AES256 = "{aes256}";
		StringTokenizer st = new StringTokenizer(oArg, ",");
		StringBuffer sbArgO = new StringBuffer();
		while (st.hasMoreTokens())
		{
			String item = st.nextToken();
			if (item.startsWith("en="))
			{
				boolean useAES256Encoding = false;
				StringTokenizer stItem = new StringTokenizer(item, "=");
				String pre = stItem.nextToken();
				String past = stItem.nextToken();
				if (past.startsWith(AES256))
				{
					past = past.replaceFirst("\\{aes256\\}", "");
					useAES256Encoding = true;
				}
				if (!past.startsWith("{"))
				{
					past = "{" + past + "}";
				}

				char operation = backup ? 'b' : 'r';

				String decryptedPW = decryptPassword(operation, savesetValue, past);
				String encryptedPW = encryptPassword(operation, saveset, decryptedPW);
				if (encryptedPW.matches("\\{.*\\}"))
				{
					encryptedPW = encryptedPW.substring(1, encryptedPW.length() - 1);
				}
				String value;
				if (useAES256Encoding)
				{
					value = pre + "=" + AES256 + encryptedPW;
				} else
				{
					value = pre + "=" + encryptedPW;
				}
				sbArgO.append(value);
			} else
			{
				sbArgO.append(item);
			}
			if (st.hasMoreTokens())
			{
				sbArgO.append(",");
			}
		}
		newCommand.add("-o");
		newCommand.add(sbArgO.toString());
	}

	/**
	 * Opens a restore job for one saveset on the server from -C; the level is sent only when it is
	 * exactly F, D or I. The one-argument URLEncoder.encode encodes the source VMDK with the
	 * platform default charset. jkRunOpenJob is set first, so the shutdown hook closes a job that
	 * was opened.
	 */
	private static Map<String, String> runRestoreSBCCOMOpenJobCommand(String saveset, String restoreTask, String sourceVMDK) throws Exception
	{
		jkRunOpenJob = true;
		List<String> lCommand = new ArrayList<String>();
		lCommand.add("sbc_com_interface");
		lCommand.add("-r");
		lCommand.add("openjob:" + restoreTask);
		lCommand.add("-C");
		lCommand.add(sesamServer);
		lCommand.add("-s");
		lCommand.add(saveset);
		lCommand.add("-I");
		lCommand.add("VMWare_vSphere");
		if (_level != null && _level.matches("F|D|I"))
		{
			lCommand.add("-l");
			lCommand.add(_level);
		}

		if (sourceVMDK != null)
		{
			lCommand.add(URLEncoder.encode(sourceVMDK));
		}
		String retVal = VMAccess.runCommandWithRetVal(lCommand, false);
		Map<String, String> map = VMUtilities.parseRetValOfSbcComInterface(lCommand, retVal);
		return map;
	}

	/**
	 * Creates the VM or its disks. With an OVF, VMUtilities.modifyOVFFile adjusts the file and
	 * returns extra devices, and ImportLocalOvfVApp imports it. Without one, createVMWithVMX is
	 * set and VMRestoreVI builds the VM from the VMX data in vmxConfig; vmConfig and any importer
	 * are then pointed at the new VM.
	 */
	private static void createVM(boolean createVirtualDisks, boolean createOnlyVMDKs, boolean overwriteVM, Map<String, String> mapVMDKToDS) throws VMException, Exception
	{
		List<String> exportedVMDKList = new ArrayList<String>();
		Vector<String> vAddDevices = null;

		if (hParameter.get("ovf_path") == null)
		{
			createVMWithVMX = true;
			sbcLogger.info("ATTENTION: OVF file not found. Try to create VM from VMX file");

			if (hParameter.get("vmx_path") != null)
			{
				VMAccess.searchAndConfigVMXFromGivenDirectory(hParameter.get("vmx_path"), hParameter.get("old_vm"));
			}
		} else
		{
			String ovfFilePath = hParameter.get("ovf_path");
			vAddDevices = VMUtilities.modifyOVFFile(ovfFilePath);
		}
		if (!createVMWithVMX)
		{
			vmOVFImporter = new ImportLocalOvfVApp(hParameter);
			vmOVFImporter.restoreVMFromOVF(createVirtualDisks, createOnlyVMDKs, overwriteVM, mapVMDKToDS, vAddDevices);
		} else
		{
			boolean vmxNotSupported = false;
			sbcLogger.info("Use VMX-file to restore vm");
			if (vmxNotSupported)
			{
				sbcLogger.info("VMX-file not supported yet");
				return;
			} else
			{
				vmRestoreVI = new VMRestoreVI(hParameter, vmxConfig, createVirtualDisks);
				vmRestoreVI.startRestore(true, overwriteVM, 2);
				vmConfig.setVirtualMachine(hParameter.get("vm"));
				if ( vmOVFImporter != null )
				{
					vmOVFImporter.setVirtualMachine(hParameter.get("vm"));
				}
			}
		}
	}

	/**
	 * Prefers the VI restore helper; on the OVF route vmOVFImporter must be set.
	 */
	private static void startVM() throws Exception {
		if (vmRestoreVI != null) {
			vmRestoreVI.startVM();
		} else {
			vmOVFImporter.startVM();
		}
	}

	/**
	 * Runs the config-file restore first, because runCommand fills dm_ovf_path, dm_conf_path and
	 * dm_vmx_path from its output. Those datamover paths are then mapped to files under localpath.
	 * When both OVF and conf are found they are copied back and must not be empty; with only a VMX
	 * the disk layout is read through configVMX or, when sbc listed datastore files,
	 * configVMXFromDS.
	 */
	private static void restoreConfigFiles(boolean useNewVMConfigPath, String customPath) throws Exception {
		String path = null;
		if (customPath == null) {
			path = initTemporaryDirectory(useNewVMConfigPath);
			sbcLogger.info("restore VM config to default path '" + path + "'");
		} else {
			path = customPath;
			sbcLogger.info("restore VM config to custom path '" + path
					+ "'");
		}

		configFileBack(_args);
		String oldvm = hParameter.get("oldvm");
		if (oldvm == null || oldvm.length() == 0) {
			oldvm = hParameter.get("vm");
		}

		String ovfPath = hParameter.get("dm_ovf_path");
		String confPath = hParameter.get("dm_conf_path");
		String vmxPath = hParameter.get("dm_vmx_path");
		// normalize path separators to '/'

		if (ovfPath != null) {
			// Separators are unified so that lastIndexOf('/') finds the file name: a path such as
			// C:\x\web.ovf becomes C:/x/web.ovf and maps to localpath + web.ovf.
			ovfPath = ovfPath.replaceAll("\\\\", "/");
		}

		if (confPath != null) {
			confPath = confPath.replaceAll("\\\\", "/");
		}

		if (vmxPath != null) {
			vmxPath = vmxPath.replaceAll("\\\\", "/");
		}
		String gvLocalPath = hParameter.get("gv_localpath");
		String localPath = hParameter.get("localpath");

		String localCONFFile = null;
		String localOVFFile = null;
		String localVMXFile = null;

		String fullLocalCONFFile = null;
		String fullLocalOVFFile = null;
		String fullLocalVMXFile = null;

		if (confPath != null) {
			
			localCONFFile = gvLocalPath + confPath.substring(confPath.lastIndexOf("/") + 1);
			fullLocalCONFFile = localPath + confPath.substring(confPath.lastIndexOf("/") + 1);
			hParameter.put("conf_path", fullLocalCONFFile);
		}
		
		if (ovfPath != null) {
			
			localOVFFile = gvLocalPath + ovfPath.substring(ovfPath.lastIndexOf("/") + 1);
			fullLocalOVFFile = localPath + ovfPath.substring(ovfPath.lastIndexOf("/") + 1);
			hParameter.put("ovf_path", fullLocalOVFFile);
		}
		
		
		if (vmxPath != null) {
			
			localVMXFile = gvLocalPath + vmxPath.substring(vmxPath.lastIndexOf("/") + 1);
			fullLocalVMXFile = localPath + vmxPath.substring(vmxPath.lastIndexOf("/") + 1);
			hParameter.put("vmx_path", fullLocalVMXFile);
		}
		

		int value = -1;
		Boolean createVMFromVMXFile = true;

		if (ovfPath != null && confPath != null) {

			// When gv_localpath is known the files go to their full local names; otherwise
			// transferFileBack derives the target from the source path.
			if (gvLocalPath != null) {
				//Restore VM config (ovf + conf) to globalVersionPath = gv_localpath;
				sbcLogger.info("Transfer OVF file from saveset directory '"
						+ ovfPath + "'");
				value = transferFileBack(ovfPath, fullLocalOVFFile);

				sbcLogger.info("Transfer conf file from saveset directory '"
						+ confPath + "'");

				value = transferFileBack(confPath, fullLocalCONFFile);
			} else {
				// Restore VM config (ovf + conf) to default conf path = localpath;
				sbcLogger.info("Transfer OVF file from saveset directory '"
						+ ovfPath + "'");
				value = transferFileBack(ovfPath, null);

				sbcLogger.info("Transfer conf file from saveset directory '"
						+ confPath + "'");

				value = transferFileBack(confPath, null);
			}
			
			File fileOVF = new File(fullLocalOVFFile);
			File fileCONF = new File(fullLocalCONFFile);

			
			long ovfSize = fileOVF.length();
			long confSize = fileCONF.length();

			// A zero-length file means the copy failed, and the restore stops before a VM is
			// created from it.
			if (ovfSize == 0) {
				throw new VMException("Size of file '" + localOVFFile + "' is '0' byte'");
			}

			if (confSize == 0) {
				throw new VMException("Size of file '" + localCONFFile + "' is '0' byte'");
			}
		} else if (vmxPath != null) {
			
			sbcLogger.warn("No OVF");
			sbcLogger.info("Transfer VMX file from saveset directory '"
					+ vmxPath + "'");
			createVMFromVMXFile = false;

			String vmxfile = hParameter.get("vmx_path");
			File fileVMX = new File(vmxfile);
			
			
			long ovfSize = fileVMX.length();

			if (ovfSize == 0) {
				throw new VMException("Size of file '" + fileVMX
						+ "' is '0' byte'");
			}

			String localVMConfigFile = hParameter.get("localpath");
			localVMConfigFile = hParameter.get("localpath");

			// vConfigFilesFromDS holds the paths that sbc reported as Processing item; when it is
			// empty the datamover directory is listed instead.
			if (vConfigFilesFromDS.isEmpty()) {		
				configVMX(vmxPath, localVMConfigFile);
			} else {
				configVMXFromDS(vmxPath, localVMConfigFile);
			}
		} 
		
	}

	/**
	 * Rebuilds the disk layout from the saved VMX directory on the datamover. sm_client dir lists
	 * the directory, and only quoted entries without ' d_ ' are used; each is parsed by LisInfo
	 * and copied back. .xml@ files give name, key and capacity per disk, .meta@ files give a
	 * geometry-based size that is used only when no XML disk was found, and the .vmx is copied.
	 */
	private static Boolean configVMX(String path, String localVMConfigPath)
			throws Exception {
		createVMWithVMX = true;

		getVMPathName();
		String modPath = path.substring(0, path.lastIndexOf("/"));

		List<String> lCmd = new ArrayList<String>();
		lCmd.add("sm_rexec");
		lCmd.add("-L");
		lCmd.add("STDOUT");
		lCmd.add(_dataMover);
		lCmd.add("sm_client");
		lCmd.add("dir");
		lCmd.add(modPath);

		sbcLogger.info("list available files at directory '" + modPath + "'");

		String retVal = null;
		Iterator<String> it = null;

		try {
			retVal = runCommandWithRetVal(lCmd, false);
		} catch (Exception e) {
			sbcLogger.error(e.getMessage());
			throw new VMException("config VMX file failed, directory '"
					+ modPath + "' not found");
		}
		StringTokenizer st = new StringTokenizer(retVal, "\n");
		Vector<String> dsVMConfigDirectory = new Vector<String>();

		while (st.hasMoreTokens()) {
			dsVMConfigDirectory.addElement(st.nextToken());
		}

		it = dsVMConfigDirectory.iterator();

		vmxConfig = new VMXDeviceConfig();
		int i = 0;
		Vector<String> vmdkCapacity = new Vector<String>();
		String token = null;
		while (it.hasNext()) {
			token = it.next();
			if (token == null || token.length() == 0) {
				continue;
			} else if (token.contains(" d_ ")) {
				continue;
			} else {
				if (token.startsWith("\"")) {
					sbcLogger.info("file[" + i++ + "]: " + token);
				} else {
					continue;
				}
			}

			LisInfo info = new LisInfo("",token);
			String convertedToken = info.getFullFileName();
			String filename = info.getFileName();
			String absolutFileName = localVMConfigPath + filename;
			sbcLogger.info(convertedToken);
			token = convertedToken;

			if (token.contains(".xml@")) {
				transferFileBack(token, absolutFileName);

				sbcLogger.info("VMDK config file '" + filename + "' found");
				File file = new File(absolutFileName);
				XMLConfiguration xmlConfig = new XMLConfiguration(file);

				String capacity = xmlConfig.getString("capacity");
				String vmdk = xmlConfig.getString("key");
				String name = xmlConfig.getString("name");
				vmxConfig.addDrive(name, vmdk, capacity);
			}
			if (token.contains(".meta@")) {
				transferFileBack(token, absolutFileName);

				String capacity = calculateCapacityOfVMDKFromMetaFile(absolutFileName);
				vmdkCapacity.addElement(capacity);
			}
			if (token.endsWith(".vmx")) {
				transferFileBack(token, absolutFileName);

				sbcLogger.info("VMX config file '" + token + "' found");
			}
		}

		int driveCount = vmxConfig.getDriveCount();

		if (driveCount == 0) {
			sbcLogger.info("No virtual drives found at xml VM config files");

			if (!vmdkCapacity.isEmpty()) {
				sbcLogger.info("Calculate VMDK sizes from VM meta files");
				it = vmdkCapacity.iterator();

				while (it.hasNext()) {
					vmxConfig.addDrive(null, null, it.next());
				}
			}
		}
		
		
		return (driveCount >= 0) ? true : null;
	}

	/**
	 * Like configVMX, but takes the file list collected from sbc output. The file name is the part
	 * after the last '/' or backslash, and entries without a name or without a '.' are skipped.
	 */
	private static Boolean configVMXFromDS(String path, String localVMConfigPath)
			throws Exception {
		
		createVMWithVMX = true;

		getVMPathName();
		String modPath = path.substring(0, path.lastIndexOf("/"));

		sbcLogger.info("list available files at directory '" + modPath + "'");

		String retVal = null;
		Iterator<String> it = null;

		it = vConfigFilesFromDS.iterator();

		vmxConfig = new VMXDeviceConfig();
		int i = 0;
		int metaVMDKPos = 0;
		Vector<String> vmdkCapacity = new Vector<String>();
		String token = null;
		while (it.hasNext()) {
			token = it.next();

			sbcLogger.info("file[" + i++ + "]: " + token);

			int beginIndex = token.lastIndexOf("/");

			if (beginIndex < 0) {
				beginIndex = token.lastIndexOf("\\");
			}

			if (beginIndex == -1) {
				continue;
			}

			String filename = token.substring(beginIndex + 1, token.length());

			if (filename.length() == 0) {
				continue;
			} else {
				if (!filename.contains(".")) {
					continue;
				}
			}

			String absolutFileName = localVMConfigPath + filename;

			if (token.contains(".xml@")) {
				transferFileBack(token, absolutFileName);

				sbcLogger.info("VMDK config file '" + filename + "' found");
				File file = new File(absolutFileName);
				XMLConfiguration xmlConfig = new XMLConfiguration(file);

				String capacity = xmlConfig.getString("capacity");
				String vmdk = xmlConfig.getString("key");
				String name = xmlConfig.getString("name");
				vmxConfig.addDrive(name, vmdk, capacity);
			}
			if (token.contains(".meta@")) {
				transferFileBack(token, absolutFileName);

				String capacity = calculateCapacityOfVMDKFromMetaFile(absolutFileName);
				sbcLogger.info("Meta file found, calculated vmdk["
						+ (metaVMDKPos++) + "] size: " + capacity + "bytes");

				vmdkCapacity.addElement(capacity);
			}
			if (token.endsWith(".vmx")) {
				transferFileBack(token, absolutFileName);

				sbcLogger.info("VMX config file '" + token + "' found");
			}
		}

		int driveCount = vmxConfig.getDriveCount();

		if (driveCount == 0) {
			sbcLogger.info("No virtual drives found at xml VM config files");

			if (!vmdkCapacity.isEmpty()) {
				sbcLogger.info("Calculate VMDK sizes from VM meta files");
				it = vmdkCapacity.iterator();

				while (it.hasNext()) {
					vmxConfig.addDrive(null, null, it.next());
				}
			}
		}
		
		return (driveCount >= 0) ? true : null;
	}

	/**
	 * Disk size in bytes from the geometry lines of a meta file: cylinders x heads x sectors x
	 * 512. Each line keeps only its digits, so geometry.cylinders = "1024" gives 1024; with 16
	 * heads and 63 sectors the result is 528482304 bytes. The result is null if any value is
	 * missing.
	 */
	private static String calculateCapacityOfVMDKFromMetaFile(
			String absolutFileName) throws FileNotFoundException, IOException {
		String capacity = null;
		int iBlockSize = 512;

		File file = new File(absolutFileName);

		BufferedReader reader = new BufferedReader(new FileReader(
				absolutFileName));

		String line = null;
		String cylinders = null;
		String heads = null;
		String sectors = null;
		while ((line = reader.readLine()) != null) {
			if (line.startsWith("geometry.cylinders")) {
				cylinders = line.replaceAll("[^0-9]", "");
			}
			if (line.startsWith("geometry.heads")) {
				heads = line.replaceAll("[^0-9]", "");
			}
			if (line.startsWith("geometry.sectors")) {
				sectors = line.replaceAll("[^0-9]", "");
			}

		}

		if ((cylinders != null && !cylinders.isEmpty())
				&& (heads != null && !heads.isEmpty())
				&& (sectors != null && !sectors.isEmpty())) {
			int iCylinders = Integer.parseInt(cylinders);
			int iHeads = Integer.parseInt(heads);
			int iSectors = Integer.parseInt(sectors);
			// The cast applies to the first factor, so the product is computed as a long and large
			// disks do not overflow int.
			long sum = (long) iCylinders * iHeads * iSectors * iBlockSize;
			capacity = String.valueOf(sum);
		}
		return capacity;
	}

	/**
	 * Reads disk definitions from the .xml@ files in the local directory of the given path. An
	 * existing vmxConfig is kept and true is returned without scanning; a null path returns false.
	 */
	private static Boolean searchAndConfigVMXFromGivenDirectory(String path,
			String oldvm) throws Exception {
		if (path == null) {
			return false;
		}
		File directory = new File(path);

		if (directory.isFile()) {
			directory = directory.getParentFile();
		}

		createVMWithVMX = true;

		if (vmxConfig != null) {
			return true;
		}

		vmxConfig = new VMXDeviceConfig();

		int i = 0;

		if (!directory.isDirectory()) {
			return false;
		}

		File[] childfiles = directory.listFiles();

		for (File file : childfiles) {
			if (file.isFile()) {
				String filename = file.getName();

				if (filename.contains(".xml@")) {
					sbcLogger.info("VMDK config file '" + filename + "' found");
					XMLConfiguration xmlConfig = new XMLConfiguration(file);

					String capacity = xmlConfig.getString("capacity");
					String vmdk = xmlConfig.getString("key");
					String name = xmlConfig.getString("name");
					vmxConfig.addDrive(name, vmdk, capacity);
				}
				if (filename.contains(".meta@")) {
					sbcLogger.info("VMDK config file '" + filename + "' found");
				}
				if (filename.endsWith(".vmx")) {
					sbcLogger.info("VMX config file '" + filename + "' found");
				}
			}
		}

		int driveCount = vmxConfig.getDriveCount();

		if (driveCount == 0) {
			sbcLogger.info("No virtual drives found");
		} else {
			sbcLogger.info("Retrieve config of " + driveCount
					+ " VMDKs for VM restore with VMX file");
		}

		return (driveCount >= 0) ? true : null;
	}

	/**
	 * Config-only restore: the base restore arguments without -R, vmx taken from the arguments,
	 * and the VSPHERE_CONFIG: marker; exit code 1 is accepted.
	 */
	private static void configFileBack(String[] args) throws Exception {
		List lCmd = createVMRestoreFileBufferArray(args, null, null, true, false);

		if (!lCmd.contains("VSPHERE_CONFIG:")) {
			lCmd.add("VSPHERE_CONFIG:");
		}

		sbcLogger.info("Restore configuration files...");

		runCommand(lCmd, true);
	}

	/**
	 * Creates the temporary snapshot. Without memory= and quiesce= the default call is used;
	 * otherwise memory is true only for yes|1|true and quiesce is false only for no|0|false, so
	 * memory=yes alone gives (true, true). jkSnapshotCreated is set before creation, so the
	 * shutdown hook also covers a create that did not finish.
	 */
	protected static void createSnapshot() throws Exception {
		VMUtilities.logAsHeadLine("create snapshot");
		sbcLogger.infoL(LocalStrings.getString("3900"), "3900");
		String[] createSnapshotParameter = createSnapShotParameter2(null, null);
		vmSnapshotNew = new VMSnapshotNew(createSnapshotParameter,
				hParameter);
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

		// isVCenter depends on this value, and reformatConnection uses isVCenter during backup.
		_serverType = vmSnapshotNew.getServerType();
	}

	/**
	 * The same flow with a name and description chosen by the caller.
	 */
	protected static void createSnapshot(String name, String description)
			throws Exception {
		sbcLogger.infoL(LocalStrings.getString("3900"), "3900");
		String[] createSnapshotParameter = createSnapShotParameter2(name,
				description);
		vmSnapshotNew = new VMSnapshotNew(createSnapshotParameter,
				hParameter);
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
	 * Builds the sbc backup command from the original arguments; fewer than four arguments return
	 * null. With a datamover the list starts sm_rexec -P 2 <dm>. The last argument (the VM path)
	 * and _lastParameter are left out, the first -a is replaced by the reformatted connection plus
	 * vmParam, later -a pairs and -R/-x pairs are dropped, and the mode marker with the VMDK list
	 * is appended.
	 */
	private static List<String> createVMFileBufferArray(String[] args,
			String vmParam, List<String> vVmdk) throws Exception {
		StringBuffer sb = new StringBuffer();
		List<String> list = new ArrayList<String>();

		if (args != null && args.length >= 4) {
			if (_dataMover != null && _dataMover.length() > 0) {
				// The words are inserted at index 0 in reverse order, so the list reads sm_rexec
				// -P 2 <dm> before the sbc word.
				list.add(0, _dataMover);
				list.add(0, "2");
				list.add(0, "-P");
				list.add(0, "sm_rexec");
			}

			if (_executeSBCVMWARE != null) {
				list.add(_executeSBCVMWARE);
			} else {
				list.add("sbc");
			}

			boolean parameterAisSet = false;

			for (int i = 0; i < args.length - 1; i++) {
				String elem = args[i];
				if (_lastParameter != null) {
					if (_lastParameter.equals(elem)) {
						continue;
					}
				}

				if (elem.equals("-a")) {
					if (parameterAisSet) {
						i++;
					} else {
						list.add("-a");
						String conn = reformatConnection(connect);
						if (conn != null) {
	    					sb
							.append(conn);
						}
						sb.append(vmParam);
						list.add(sb.toString());
						parameterAisSet = true;
						i++;

						// A raw disk operation needs -F none unless -F was given on the command
						// line.
						if (rawVMOperation != null
								&& rawVMOperation.length() > 0 && !parameterFisSet) {
							list.add("-F");
							list.add("none");
						}
					}
				} else if (elem.equals("-l")) {
					list.add(args[i]);

					i++;
					String argument = args[i];
					list.add(argument);
				} else if (elem.equals("-R") || elem.equals("-x")) {
					i++;
				} else {
					list.add(args[i]);
				}
			}

			if (rawVMOperation != null && rawVMOperation.length() > 0) {
				list.add("-a");
			}

			// The mode word follows the CBT and config modes; in plain VSPHERE: mode each disk is
			// listed, with @<size> appended when vmdk_size was set.
			if (vmdkSize != null && vmdkSize.length() > 0) {
				if (enableBlockTracking) {
					list.add("VSPHERE_CBT:");
				} else {
					if (modeVMConfig) {
						list.add("VSPHERE_CONFIG:");
					} else {
						list.add("VSPHERE:");

						for (String vmdk : vVmdk) {
							list.add(vmdk + "@" + vmdkSize);
						}
					}
				}
			} else {
				if (enableBlockTracking) {
					list.add("VSPHERE_CBT:");
				} else {
					if (modeVMConfig || restoreVMConfigAndCreateVM) {
						list.add("VSPHERE_CONFIG:");
					} else {
						list.add("VSPHERE:");
						list.addAll(vVmdk);
					}
				}
			}

			return list;
		} else {
			return null;
		}
	}

	/**
	 * Builds the sbc restore command. A datamover adds the prefix sm_rexec <dm>, and VSPHERE: and
	 * VSPHERE_MAIN: words are dropped. The first -a is rebuilt with cluster, datacenter folder and
	 * either moref plus vmx from the server or vmx from the arguments. VMDK= and VSPHERE_VMDK=
	 * words become the raw operation, -R pairs are optionally dropped, and a trailing empty
	 * element is removed.
	 */
	private static List<String> createVMRestoreFileBufferArray(String[] args,
			String vmParam, List<String> vVmdk, boolean removeParameterR,
			boolean appendVMX) throws Exception {
		StringBuffer sb = new StringBuffer();
		List<String> list = new ArrayList<String>();

		if (args != null && args.length >= 4) {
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
				if (elem.equals("VSPHERE:") || elem.equals("VSPHERE_MAIN:")) {
					continue;
				}

				if (elem.equals("-a")) {
					if (parameterAisSet) {
						i++;
					} else {
						list.add("-a");
						String conn = reformatConnection(connect);

						conn = appendClusterAndVCenter(conn);
						conn = appendFolderToDataCenter(conn);

						if (appendVMX) {
							conn = appendVMMoref(conn);
							conn = appendVMX(conn);
						} else {
							conn = appendVMXFromArgument(conn);
						}
						sb
								.append(conn);

						if (vmParam != null) {
							sb.append(vmParam);
						}

						list.add(sb.toString());
						parameterAisSet = true;
						i++;

						if (rawVMOperation != null
								&& rawVMOperation.length() > 0 && !parameterFisSet) {
							list.add("-F");
							list.add("none");
						}
					}
				} else if (!args[i].startsWith("VMDK=")
						&& !args[i].startsWith("VSPHERE_VMDK=")) {
					if (removeParameterR && args[i].equals("-R")) {
						i++;
					} else {
						list.add(args[i]);
					}
				} else {
					if (rawVMOperation != null && rawVMOperation.length() > 0) {
						list.add(rawVMOperation);
					}
				}
			}

			if (list.get(list.size() - 1) == null
					|| list.get(list.size() - 1).equals("")) {
				sbcLogger.info("remove empty parameter");
				list.remove(list.size() - 1);
			}

			return list;
		} else {
			return null;
		}
	}


	/**
	 * The moref comes from the OVF importer when one exists, so it refers to the newly imported
	 * VM.
	 */
	private static String appendVMMoref(String conn) throws Exception {
		String moref = null;

		if (vmOVFImporter != null) {
			moref = vmOVFImporter.getVmMoref();
		} else {
			moref = vmConfig.getVmMoref();
		}

		conn += ",moref=" + moref;
		return conn;
	}

	/**
	 * Adds the moref of the current snapshot when there is one; otherwise the connection string is
	 * returned unchanged.
	 */
	private static String appendSSMoref(String conn) throws Exception {
	    String ssMoRef;
	    if (vmOVFImporter != null) {
	        ssMoRef = vmOVFImporter.getVmMorefOfCurrentSnapshot();
	    } else {
	        ssMoRef = vmConfig.getVmMorefOfCurrentSnapshot();
	    }
	    if (ssMoRef == null) {
	        return conn;
	    }
	    String msg = String.format(LocalStrings.getString("3984"), ssMoRef);
	    sbcLogger.infoL(msg, "3984");
	    conn = conn + "," + "ssmoref" + "=" + ssMoRef;
	    return conn;
	}

	/**
	 * Falls back to the layout [datastore] vm/vm.vmx, so ds1 and web give [ds1] web/web.vmx.
	 */
	private static String appendVMX(String conn) throws Exception {
	    String vmx;
	    if (vmOVFImporter != null) {
	        vmx = vmOVFImporter.getVmPathName();
	    }
	    else {
	        vmx = vmConfig.getVmPathName();
	    }
	    if (vmx == null || vmx.length() == 0) {
	        vmx = String.format("[%s] %s/%s.vmx", VMAccess.hParameter.get("datastore"), VMAccess.hParameter.get("vm"), VMAccess.hParameter.get("vm"));
	    }
	    if (vmx == null && vmx.length() == 0) {
	        vmx = VMAccess.hParameter.get("vmx");
	    }
	    sbcLogger.info("append vmx parameter '" + vmx + "' to sbc parameter '" + "a" + "'");
	    conn = conn + "," + "vmx" + "=" + vmx;
	    return conn;
	}

	/**
	 * Prefers the vmx key from the arguments; CR and LF are removed so the value stays inside one
	 * argument.
	 */
	private static String appendVMXFromArgument(String conn) throws Exception {
	    String vmx = VMAccess.hParameter.get("vmx");
	    if ((vmx == null || vmx.length() == 0) && vmOVFImporter != null) {
	        vmx = vmOVFImporter.getVmPathName();
	    }
	    if (vmx == null || vmx.length() == 0) {
	        vmx = String.format("[%s] %s/%s.vmx", VMAccess.hParameter.get("datastore"), VMAccess.hParameter.get("vm"), VMAccess.hParameter.get("vm"));
	    }
	    vmx = vmx.replaceAll("\r", "");
	    vmx = vmx.replaceAll("\n", "");
	    sbcLogger.info("append vmx parameter '" + vmx + "' to sbc parameter '" + "a" + "'");
	    conn = conn + "," + "vmx" + "=" + vmx;
	    return conn;
	}

	/**
	 * Puts the folder reported by vmConfig in front of the datacenter value: folder grp/ and
	 * datacenter dc give datacenter=grp/dc.
	 */
	private static String appendFolderToDataCenter(String conn) {
	    String folder = vmConfig.getDataCenterFolder();
	    if (folder != null && folder.length() > 0) {
	        String datacenter = VMAccess.hParameter.get("datacenter");
	        String datacenterWithFolder = folder + datacenter;
	        conn = conn.replaceAll("datacenter=[^,]*", "datacenter=" + datacenterWithFolder);
	    }
	    return conn;
	}

	/**
	 * Adds cluster=<name> when vmConfig finds a cluster for the server.
	 */
	private static String appendClusterAndVCenter(String conn) throws Exception {
	    String host = VMAccess.hParameter.get("server");
	    String vcenter = VMAccess.hParameter.get("vcenter");
	    String cluster = vmConfig.getCluster(host);
	    if (cluster != null) {
	        conn = conn + "," + "cluster" + "=" + cluster;
	    }
	    return conn;
	}

	protected static String reformatConnection(String conn) {
	    String result = conn;
	    result = result.replaceAll("username=", "user=");
	    result = result.replaceAll("password=", "passwd=");
	    String server = VMAccess.hParameter.get("url");
	    // Extrahiere Servername aus Hashtable https://SERVERNAME/sdk
	    server = server.substring(8, server.length() - 4);
	    result = result.replaceAll("url=", "vcenter=");
	    if (VMAccess.backup) {
	        result = result.replaceAll("server=", "vcenter=");
	        if (!isVCenter()) {
	            result = result.replaceAll("[,]?vcenter=[^,]*", "");
	            result = result.replaceAll("vcenter=[^,]*", "");
	            if (result.startsWith(","))
	                result = result.substring(1);
	        }
	    } else if (VMAccess.restore) {
	        // Restore: vmx is removed because createVMRestoreFileBufferArray appends its own. If
	        // vcenter was given, a separate server key is dropped and vcenter is renamed to
	        // server.
	        result = result.replaceAll("[,]?vmx=[^,]*", "");
	        if (conn.contains("vcenter" + "=")) {
				// check if there is still a second parameter 'server' set in the connection string
        		if (conn.contains("server" + "=")) {
        			result = result.replaceAll("[,]?" + "server" + "=[^,]*", "");
        		}
				result = result.replaceAll("vcenter" + "=", "server" + "=");
			}
	    }
	    result = result.replaceAll("[,]?dm=[^,]*", "");
	    result = result.replaceAll("[,]?esxp=[^,]*", "");
	    result = result.replaceAll("[,]?esxu=[^,]*", "");
	    result = result.replaceAll("[,]?vm=[^,]*", "");
	    result = result.replaceAll("[,]?vmdk=[^,]*", "");
	    if (result.startsWith(","))
	        result = result.substring(1);
	    return result;
	}

	/**
	 * Removes the backup snapshot, but only if one was created for the backup. The named
	 * parameters only go to the log; VMSnapshotNew gets the default name from createSnapshotName.
	 */
	private static void removesnapshot(String snapshotname) throws Exception {
	    if (!VMAccess.createSnapshotForBackup) {
	        return;
	    }
	    sbcLogger.info("Deleting backup snapshot '" + snapshotname + "'.");
	    removeSnapShotParameterVI(snapshotname);
	    printArgs(removeSnapShotParameterVI(snapshotname));
	    vmSnapshotNew = new VMSnapshotNew(removeSnapShotParameterVI(null), VMAccess.hParameter);
	    jkSnapshotCreated = false;
		vmSnapshotNew.removeSnapshot(VMAccess._removeAllSnapshots, false);
	}

	/**
	 * Removes the snapshot with the default name. jkSnapshotCreated is cleared first, so the
	 * shutdown hook does not try again.
	 */
	private static void removesnapshot() throws Exception {
	    String snapshotname = createSnapshotName();
	    sbcLogger.info("Remove snapshot");
	    removeSnapShotParameterVI(snapshotname);
	    printArgs(removeSnapShotParameterVI(snapshotname));
	    vmSnapshotNew = new VMSnapshotNew(removeSnapShotParameterVI(null), VMAccess.hParameter);
	    jkSnapshotCreated = false;
		vmSnapshotNew.removeSnapshot(VMAccess._removeAllSnapshots, false);
	}

	/**
	 * Turns parsed -a values into flags. Order matters: the snapshot name is fixed from the
	 * current saveset before getDefaultPath can change it, and parseCBT runs after parseParameter
	 * has set modeVMConfig and rawVMDKMode.
	 */
	private static void setInternalFlags() throws Exception {
	    String sbc = VMAccess.hParameter.get("sbc");
	    String deldir = VMAccess.hParameter.get("deldir");
	    String snapshot = VMAccess.hParameter.get("snapshot");
	    String recover = VMAccess.hParameter.get("recover");
	    String mode = VMAccess.hParameter.get("mode");
	    String dataMover = VMAccess.hParameter.get("dm");
	    String esxu = VMAccess.hParameter.get("esxu");
	    String url = VMAccess.hParameter.get("url");
	    String vcenter = VMAccess.hParameter.get("vcenter");
	    String server = VMAccess.hParameter.get("server");
	    String vmx = VMAccess.hParameter.get("vmx");
	    String cbt = VMAccess.hParameter.get("cbt");
	    String viJava = VMAccess.hParameter.get("vijava");
	    String ovf = VMAccess.hParameter.get("ovf");
	    String vm = VMAccess.hParameter.get("vm");
	    String vmdkSize = VMAccess.hParameter.get("vmdk_size");
	    String start = VMAccess.hParameter.get("start");
	    String norestore = VMAccess.hParameter.get("norestore");
	    String vmdk = VMAccess.hParameter.get("vmdk");
	    String action = VMAccess.hParameter.get("action");
	    String level = VMAccess.hParameter.get("level");
	    String gen = VMAccess.hParameter.get("gen");
	    
	    // Restore level: level= wins. Otherwise the second character of the saveset id is used if
	    // it is C, F, D or I, so xD42 gives D, and any other character gives C. Without level= and
	    // with a saveset of one character the default COPY stays.
	    if (VMAccess.restore) {
	    	if (level != null && !level.isEmpty()) {
	    		VMAccess._level = level;
	    		VMAccess.hParameter.put("level", VMAccess._level);
	    	} else if (VMAccess.savesetValue != null && VMAccess.savesetValue.length() > 1) {
	    		level = String.valueOf(VMAccess.savesetValue.charAt(1));
	    		if (level.matches("[CFDI]")) {
	    			VMAccess._level = level;
	    		} else {
	    			VMAccess._level = "C";
	    		}
	    	}
	    	if (gen != null && gen.matches("0|1")) {
	    		VMAccess._genMode = gen;
	    	}
	    }
	    
	    // vmdk= holds source==::==[ds] target.vmdk pairs separated by ';'. Each pair must match
	    // the pattern and becomes an -R pair for the restore command.
	    if (vmdk != null) {
	    	VMAccess._customVMDK = new ArrayList<String>();
			StringTokenizer st = new StringTokenizer(vmdk, ";");
			while (st.hasMoreTokens()) {
				String elem = st.nextToken();
				if (!elem.matches(".*\\.vmdk" + "==::=="
						+ "\\[.*\\].*\\.vmdk")) {
					throw new VMException("Invalid '"+"vmdk"+"' argument'" + vmdk
							+ "', use format <.*\\.vmdk" + "==::=="
							+ "\\[.*\\].*\\.vmdk>");
				}
				VMAccess._customVMDK.add("-R");
				VMAccess._customVMDK.add(elem);
			}
	    }
		String name = createSnapshotName();
		VMAccess.hParameter.put("snapshot_name", name);

	    // action= and snapshot= both fill vOperations, so only one of them may be given.
	    if (action != null && snapshot != null) {
	        throw new VMException("VM operation not unique, only one of both parameter ('action','" + "snapshot" + "') can be set");
	    }
		// Without recover= this marks a full restore (rest, conf, vmdk, data), during backups as
		// well.
		parseRecoverParamenter(recover);
	    parseSnapshotParameter(snapshot);
	    parseActionParameter(action);
	    parseCBT(cbt);
	    
	    if (start != null && start.matches("1|on|isSet")) {
	    	VMAccess.startVM = true;
	    }
	    if (viJava != null && viJava.matches("1|on")) {
	        VMAccess._useVIJavaForInteraction = true;
	    }
	    else if (viJava != null && viJava.matches("0|off|false")) {
	        VMAccess._useVIJavaForInteraction = false;
	    }
	    if (sbc != null && sbc.toLowerCase().equals("sbc")) {
	        VMAccess._executeSBC = true;
	        VMAccess._executeSBCVMWARE = "sbc";
	    }
	    else if (sbc != null && sbc.toLowerCase().equals("sbc")) {
	        VMAccess.hParameter.put("sbc", "sbc");
	    }
	    else if(sbc != null && sbc.length() > 0) {
	    	VMAccess._executeSBCVMWARE = sbc;
	    }	
	    if (deldir != null && deldir.toLowerCase().matches("0|false|off")) {
	        VMAccess._deleteTmpFolder = false;
	    }
	    else if (deldir != null && deldir.toLowerCase().matches("1|true|on")) {
	        VMAccess._deleteTmpFolder = true;
	    }
	    if (mode != null && mode.toLowerCase().equals("all")) {
	        VMAccess._mode = 0;
	    }
	    else if (mode != null && mode.toLowerCase().equals("vmx")) {
	        VMAccess._mode = 1;
	    }
	    if (mode != null && mode.contains("conf")) {
	    	modeVMConfig = true;
	    	sbcLogger.info("Enable backup of VM config data");
	    }
	    if (mode != null && mode.contains("vmdk")) {
	    	rawVMDKMode = true;
	    	sbcLogger.info("Enable backup of VM VMDK data");
	    }
	    if (ovf != null && ovf.toLowerCase().matches("1|true|on")) {
	        VMAccess._useOVF = true;
	    } else if (ovf != null && ovf.toLowerCase().matches("0|false|off")) {
	        VMAccess._useOVF = false;
	    } else if (ovf != null) {
	        VMAccess.useCustomOvfPath = ovf;
	    }
	    if (dataMover != null && dataMover.length() > 0) {
	    	VMAccess._dataMover = dataMover;
	    }
	    if (esxu != null && esxu.length() > 0) {
	        VMAccess.useESXServer = true;
	    }
		// The datastore comes from the vmx brackets: [ds1] web/web.vmx gives ds1.
		if ((VMAccess.restore || VMAccess.backup) && vmx != null) {
	    	// parse datastore name from vmx
	    	int indexBegin = vmx.indexOf("[") + 1;
	    	int indexEnd = vmx.indexOf("]");
	    	if (indexBegin > -1 && indexEnd > -1) {
	        	String datastore = vmx.substring(indexBegin, indexEnd);
	        	VMAccess.hParameter.put("datastore", datastore); 
	    	}
	    }
	    if ((url == null || url.length() == 0) && vcenter == null) {
	    	VMAccess.hParameter.put("url", "https://" + server + "/sdk");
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
		if (cbt == null || cbt.isEmpty()) {
			// default: do nothing
			return;
		}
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

	/**
	 * Splits action= on '.', lower-cases each token and matches it by prefix in the order written;
	 * flags are set and operation words queued for executeOperations. Any unknown token stops the
	 * run with the usage text.
	 */
	private static void parseActionParameter(String action) throws Exception {
		if (action == null) {
			return;
		}
		StringTokenizer st = new StringTokenizer(action, ".");
		boolean reno = false;
		while (st.hasMoreTokens()) {
			String token = st.nextToken().toLowerCase();
			if (token.startsWith("crea")) {
				createSnapshot = true;
				createSingleSnapshot = true;
				vOperations.add("create");
			}
			else if(token.startsWith("nocr")) {
				createSnapshot = false;
				vOperations.add("nocreate");
			}
			else if(token.startsWith("alld")) {
				_removeAllSnapshots = true;
				vOperations.add("alldelete");
			}
			else if(token.startsWith("noal")) {
				_removeAllSnapshots = false;
			}
			else if(token.startsWith("dele")) {
				removeSingleSnapshot = true;
				_deleteSnapshotAfterBackup = true;
				vOperations.add("delete");
			}
			else if(token.startsWith("node")) {
				_deleteSnapshotAfterBackup = false;
				vOperations.add("nodelete");
			}
			else if(token.startsWith("deletebefore")) {
				_snapDeleteBefore = true;
			}
			else if(token.startsWith("nodeletebefore")) {
				_snapDeleteBefore = false;
			}
			else if(token.startsWith("noba")) {
				// noba clears backup, which also skips the backup-only list completion in
				// manageAccess.
				backup = false;
			}
			else if(token.startsWith("cbtf")) {
				vOperations.add("cbtf");
			}
			else if(token.startsWith("cidf")) {
				vOperations.add("cidf");
			}
			else if(token.startsWith("cbt1")) {
				vOperations.add("cbt1");
			}
			else if(token.startsWith("cbt0")) {
				vOperations.add("cbt0");
			}
			else if(token.startsWith("resetcbt")) {
				vOperations.add("resetcbt");
			}
			else if(token.startsWith("softreset")) {
				vOperations.add("softresetcbt");
			}
			else if(token.startsWith("add_nfs_store")) {
				vOperations.add("add_nfs_store");
			}
			else if(token.startsWith("remove_nfs_store")) {
				vOperations.add("remove_nfs_store");
			}
			else if(token.startsWith("attach")) {
				attach = true;
				vOperations.add("attach");	
			}
			else if(token.startsWith("detach")) {
				vOperations.add("detach");	
				detach = true;
			}
			else if(token.startsWith("stop")) {
				vOperations.add("stop");	
				stopVM = true;
			}
			else if(token.startsWith("restart")) {
				vOperations.add("restart");	
				restartVM = true;
			}
			else if(token.startsWith("relocate")) {
				vOperations.add("relocate");	
				relocateVM = true;
			}
			else {
				throw new VMException("Invalid Argument '" + token + "' for parameter '"+"-A"+" <action>': Use -a snapshot=<crea(te)|nocr(eate)|alld(elete)|noal(ldelete)|dele(te)|node(lete)|deletebefore|node(letebefore)|noba(ckup)>|cbtf(iles)|cid(ile)|cbt0|cbt1|resetcbt|softresetcbt|add_nfs_store|remove_nfs_store|attach|detach|stop|restart");
			}
			
		}
	}

	/**
	 * Like parseActionParameter, but for snapshot=. noal and node remove the first alldelete or
	 * delete queued earlier, so create.delete.nodelete leaves [create] and disables deletion after
	 * the backup.
	 */
	private static void parseSnapshotParameter(String snapshot) throws VMException {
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
			}
			else if(token.startsWith("nocr")) {
				createSnapshot = false;
				vOperations.add("nocreate");
			}
			else if(token.startsWith("alld")) {
				_removeAllSnapshots = true;
				vOperations.add("alldelete");
			}
			else if(token.startsWith("noal")) {
				_removeAllSnapshots = false;
				vOperations.remove("alldelete");
			}
			else if(token.startsWith("dele")) {
				_deleteSnapshotAfterBackup = true;
				vOperations.add("delete");
			}
			else if(token.startsWith("node")) {
				_deleteSnapshotAfterBackup = false;
				vOperations.remove("delete");
			}
			else if(token.startsWith("deletebefore")) {
				_snapDeleteBefore = true;
			}
			else if(token.startsWith("nodeletebefore")) {
				_snapDeleteBefore = false;
			}
			else {
				throw new VMException("Invalid Argument '" + token + "' for parameter '-a snap': Use -a "+"snapshot"+"=<crea(te)|nocr(eate)|alld(elete)|noal(ldelete)|dele(te)|node(lete)|deletebefore|node(letebefore)>");
			}
		}
	}

	
	/**
	 * Empty, missing or isSet means a full restore. Otherwise the '.'-separated tokens set flags
	 * (vmdk and data must match exactly, the rest by prefix) and the combination is checked. nore
	 * clears rest only after that check, so rest.conf.nore passes as rest.conf and restoreVM then
	 * runs the create-VM-only branch.
	 */
	public static void parseRecoverParamenter(String recover) throws VMException {
		if(recover == null || recover.length() == 0 || recover.equals("isSet")) {
			rest = true;
			conf = true;
			vmdk = true;
			data = true;
		}
		else {
			sbcLogger.info("Parse argument '" + recover + "' of parameter '-a recover'");
			
		StringTokenizer st = new StringTokenizer(recover, ".");
		boolean reno = false;
		while (st.hasMoreTokens()) {
			String token = st.nextToken().toLowerCase();
			if (token.startsWith("rest")) {
				rest = true;
			}
			else if(token.startsWith("conf")) {
				conf = true;
			}
			else if(token.equalsIgnoreCase("vmdk")) {
				vmdk = true;
			}
			else if(token.equalsIgnoreCase("data")) {
				data = true;
			}
			else if(token.startsWith("addv")) {
				addvmdk = true;	
			}
			else if(token.startsWith("start")) {
				startVM = true;
			}
			else if(token.startsWith("atta")) {
				attach = true;	
			}
			else if(token.startsWith("snap")) {
				createSnapshotForAttach = true;	
			}
			else if(token.startsWith("nore")) {
				reno = true;	
			}
			else if(token.startsWith("reloc")) {
				relocateVM = true;	
			}
			else if(token.startsWith("delsnap")) {
				removeSnapshotForAttach = true;	
			}
			else if(token.startsWith("consolidate")) {
				consolidate = true;	
			}
			else {
				throw new VMException("Invalid Argument '" + token + "' for parameter '" + "recover" + "': Use -a "+"recover"+"=<rest|conf|vmdk|data|addv|start|nore)>");
			}
		}
		
		checkIfRecoverFlagIsValid();
		if(reno) {
			sbcLogger.info("Parameter 'norestore' set. Do not restore config files");
			rest = false;
		}
		// Stored only here, so recoverMode stays null for a full default restore.
		recoverMode = recover;
	}
	}

	/**
	 * Whitelist of flag combinations, one per restoreVM branch; start, snap, reloc, delsnap,
	 * consolidate and nore are not part of the test.
	 */
	private static void checkIfRecoverFlagIsValid() throws VMException {
		if ((rest && !conf && !vmdk && !data && !addvmdk && !attach) ||
			(rest && conf && !vmdk && !data && !addvmdk && !attach) ||
			(rest && conf && !vmdk && !data && !addvmdk && attach) ||
			(rest && conf && vmdk && !data && !addvmdk && !attach) ||
			(!rest && conf && vmdk && !data && !addvmdk && !attach) ||
			(!rest && conf && !vmdk && !data && !addvmdk && !attach) ||
			(rest && conf && vmdk && data && !addvmdk && !attach) ||	
			(!rest && conf && vmdk && data && !addvmdk && !attach) ||
			(rest && !conf && !vmdk && data && addvmdk && !attach) ||
			(!rest && !conf && !vmdk && data && !addvmdk && !attach) ||
			(!rest && !conf && vmdk && data && !addvmdk && !attach) ||
			(!rest && !conf && !vmdk && data && addvmdk && !attach) ||
			(!rest && !conf && vmdk && !data && !addvmdk && !attach) ||
			(rest && !conf && !vmdk && data && !addvmdk && !attach) ||
			(rest && !conf && vmdk && data && !addvmdk && !attach) ||
			(attach && !detach && !rest && !conf && !vmdk && !data && !addvmdk) ||
			(!attach && detach && !rest && !conf && !vmdk && !data && !addvmdk) 
				) {
			return;
		}
		else {
			String msg = recoverModeNotSupported();
			throw new VMException(msg);
		}
		
	}
	
	/**
	 * The first name set wins; later calls are ignored.
	 */
	private static void setVMName(String vm) {
		if(vmName== null) {
			sbcLogger.info("Set VM name '" + vm + "'");
			vmName = vm;
		}
		
	}
	
	private static boolean isVMNameSet() {
		return vmName != null && vmName.length() > 0;
	}

	private static String getVMName() {
		return vmName;
	}

	
	/**
	 * Runs the backup of the VM as action.
	 * @throws Exception
	 */
	private static void backupVMAsAction() throws Exception {
		// print active snapshots at vm
		vmConfig.printSnapshotInfos();

		// init vmdk list from vm
		vmConfig.initVmdkList(_excludeVMDKs, createSnapshotName());

		// Disk paths are listed for restores that do not create the VM from config, and for
		// backups outside per-disk mode; otherwise lVmdk stays null.
		List<String> lVmdk = null;
		// get vmdks from vmx or backup set
		if ((!restoreVMConfigAndCreateVM && restore) || (backup && !rawVMDKMode)) {
			lVmdk = vmConfig.getVMDKPathes();
		}

		// init _args array for further processing
		List<String> ret = createVMFileBufferArray(_args, vmConfig.getVMConfig(), lVmdk);

		// initializing temporary folder on SBC
		initTemporaryDirectory(true);

		// init file list
		Vector<String> allFiles = new Vector<String>();
		// CBT files are backed up first, and the level needs CBT to be enabled on the VM.
		if(enableBlockTracking || isFDILevel()){
			// enable change block tracking if requested or in full level
			if(enableBlockTracking || _level.startsWith("F"))
				setChangeBlockTrackingMode(true);
			//check cbt enabled, else exception
			if(!vmConfig.isChangeBlockTrackingEnabled())
				throw new VMException("Cannot create '"+_level +" ' backup from VM, CBT is not enabled at VM");
			createAndBackupCBTFile(ret, true);
		}
		
		if (_useOVF) {
			ExportOvfToLocal exportOVF = new ExportOvfToLocal(hParameter);
			exportOVF.exportOVF();
		} else {
			// create OVF description file
			vmFileAccessVI = new VMFileAccessVI(hParameter);
			createOVFDescriptionFile();
			createVMSpecFile();
		}

		// if cbt enabled, always back up via the VM config command
		if(enableBlockTracking) {
			// With CBT the config command carries the backup; no per-disk jobs run in that case.
			runBackupVMConfigCommand(ret);
		} else {
			// backup via SBCVMWare if set
			if (_executeSBCVMWARE != null && _executeSBCVMWARE.length() > 0) {
				try {
					if (rawVMDKMode && !enableBlockTracking && currentVSphereMode != VSPHERE_MODE.VSPHERE_CONFIG)
						backupVMDKs(ret);
					if(modeVMConfig) {
						runBackupVMConfigCommand(ret);
					}
				} catch (Exception e) {
					throw e;
				}

				// Detect current mode and run SBCVMware with appropriate
				// parameters
				if (!rawVMDKMode && !modeVMConfig) { // COPY and IDL
					if(isFDILevel()) //IDL
						runBackupVMConfigCommand(ret);
					else
						runCommand(ret, false);
				} else if(modeVMConfig) { 
					runBackupVMConfigCommand(ret);
				}
			} // executeSBCVMWARE
		} // else cbt enabled

		// write changeIDs to local file
		if (enableBlockTracking) {
			createChangeIDConfigFile();
		}
	}
	
	private static boolean isFDILevel() {
		return (_level.startsWith("D") || _level.startsWith("I") || _level.startsWith("F"));
	}

	/**
	 * Backup of one VM: decide on a snapshot, optionally delete old ones, enable CBT, create the
	 * snapshot, list disks, build the sbc command, back up CBT files, export metadata, run the
	 * disk and config backups and write the change IDs. The snapshot is removed later by the
	 * finally block of manageAccess.
	 */
	private static void backupVM() throws Exception {
		
		logHeader("start backup VM");
		
		String snapshotMode = hParameter.get("snapshot");
		
		// create snapshot on vmware server
		if (createSnapshot) {
			// An explicit create always takes a snapshot; without it templates get none and every
			// other VM gets one.
			createSnapshotForBackup = true;
		} else {
			if (vmConfig.isVMTemplate() != null && vmConfig.isVMTemplate()) {
				sbcLogger.info("VM is template, disable create temporary snapshots");
				createSnapshotForBackup = false;
			} else {
				createSnapshotForBackup = true;
			}
		}
		 
		boolean cloneVMXSuccessful = false;
		// deletebefore removes an existing snapshot before the new one is taken.
		if (_snapDeleteBefore && createSnapshotForBackup) {
		    String key = "3906";
			sbcLogger.infoL(LocalStrings.getString(key), key);
			vmSnapshotNew = new  VMSnapshotNew( hParameter);
			vmSnapshotNew.removeSnapshot(false, false);
		}
		
		// enable change block tracking if requested or in full level
		if(enableBlockTracking || _level.startsWith("F")) {
			// A full level always runs with CBT, so its change IDs can start the next differential
			// or incremental chain.
			setChangeBlockTrackingMode(true);
			enableBlockTracking=true;
		}

		// CBT needs a snapshot even when snapshots are otherwise switched off.
		if (createSnapshotForBackup || enableBlockTracking) {
			createSnapshot();
			// print active snapshots at vm
			vmConfig.printSnapshotInfos();
			VMUtilities.logAsHeadLine("create snapshot finished");
		}

        // init vmdk list from vm
		vmConfig.initVmdkList(_excludeVMDKs, createSnapshotName());

		List<String> lVmdk = null;
		// get vmdks from vmx
		if ((!restoreVMConfigAndCreateVM && restore) || (backup && !rawVMDKMode)) { 
			lVmdk = vmConfig.getVMDKPathes();
		}

		// init _args array for further processing
		List<String> ret = null;
		// Only level C lists the disks in the main command; other levels carry disks through CBT
		// or per-disk jobs.
		if (_level.startsWith("C")) {
			// backup vmx file and vmdks
			ret = createVMFileBufferArray(_args, vmConfig.getVMConfig(), lVmdk);
		} else {
			// backup vmx file only
			ret = createVMFileBufferArray(_args, vmConfig.getVMConfig(), null);
		}

        // initializing temporary folder on SBC
		initTemporaryDirectory(true);
		sbcLogger.info("Internal flags: modeVMConfig="+modeVMConfig+", singleVMDKMode="+rawVMDKMode);
		
		// In VSPHERE_MAIN mode or outside config mode the CBT files are backed up now.
		if(enableBlockTracking || isFDILevel()) {
			if(currentVSphereMode == VSPHERE_MODE.VSPHERE_MAIN) {
				backupCBT(ret);
			} else if (!modeVMConfig) {
				backupCBT(ret);
			}
		}
		
		// write metadata file in case of useVIJavaForInteract is set
		if(_useVIJavaForInteraction) {
			if (_useOVF) {
				ExportOvfToLocal exportOVF = new ExportOvfToLocal(hParameter);
				exportOVF.exportOVF();
			} else {
				// create OVF description file
				vmFileAccessVI = new  VMFileAccessVI( hParameter);
				createOVFDescriptionFile();
				createVMSpecFile();
			}
		}
		
		// Raw full backup: VSPHERE_IMG also runs per-disk jobs, and the config command runs in
		// every case.
		if(rawVMDKMode && _level.startsWith("F")) {
			if(currentVSphereMode == VSPHERE_MODE.VSPHERE_IMG)
				backupVMDKs(ret);
			runBackupVMConfigCommand(ret);
		} else if(enableBlockTracking) {
			runBackupVMConfigCommand(ret);
		} else {	
			// backup via SBCVMWare if set
			if (_executeSBCVMWARE != null && _executeSBCVMWARE.length() > 0) {
				try {
					// first backup vmdk files
					if (rawVMDKMode && !enableBlockTracking && currentVSphereMode != VSPHERE_MODE.VSPHERE_CONFIG)
						backupVMDKs(ret);
				} catch (Exception e) {
					throw e;
				}
	
				// Detect current mode and run SBCVMware with appropriate
				// parameters
				if (!rawVMDKMode && !modeVMConfig) { // COPY and IDL
					if(isFDILevel()) //IDL
						runBackupVMConfigCommand(ret);
					else 
						runCommandWithRetry(ret, false);
				} else if(modeVMConfig) {
				    runBackupVMConfigCommand(ret);
				}
			} // executeSBCVMWARE
		}
		
		// write changeIDs to local file
		if (enableBlockTracking) {
			createChangeIDConfigFile();
		}
		
		if (cloneVMXSuccessful)
            vmConfig.removeClonedVMX();
	}
	
	/**
	 * Requires CBT on the VM. CBT files are backed up unless per-disk mode runs at level F outside
	 * VSPHERE_MAIN: raw D backs them up, raw F in VSPHERE_IMG does not.
	 */
	private static void backupCBT(List<String> ret) throws Exception, VMException {
		//check change block enabled at VM
		if(!vmConfig.isChangeBlockTrackingEnabled()) {
			throw new VMException("Cannot create '"+_level +" ' backup from VM, CBT is not enabled at VM");
		}
		if (!rawVMDKMode || 
			(_level.startsWith("D") || _level.startsWith("I")
		     || (_level.startsWith("F") && currentVSphereMode == VSPHERE_MODE.VSPHERE_MAIN))) {
			createAndBackupCBTFile(ret, true);
		}
	}
	
	private static void setChangeBlockTrackingMode(boolean enableCBT) throws Exception {
		vmConfig.setTrackingEnabled(enableCBT);
	}
	
	/**
	 * Loads gv_rw_times lazily through getDefaultPath, which stores it as timespath.
	 */
	public static String getTimesPath() throws Exception {
		String path = hParameter.get("timespath");
		if (path == null) {
			getDefaultPath(true);
			path = hParameter.get("timespath");
			if (path == null || path.isEmpty())
				throw new VMException("Initialize VMDK changeID filepath failed");
		}
		return path;
	}
	
	/**
	 * The file name is the times path plus taskName with no separator added, so the ini value must
	 * end with one.
	 */
	private static void createChangeIDConfigFile() throws Exception {
		logHeader("create VM changeID file");
		
		String path = getTimesPath();
		StringBuffer sb = new StringBuffer();
		String fileContent = vmConfig.getChangeIDs();
		sb.append(path);
		sb.append(taskName);
		writeChangeIDFiles(sb.toString(), fileContent, _level);
		
		logHeader("create VM changeID file finished");
	}

	private static void writeChangeIDFiles(String fileName, String fileContent, String level) throws IOException, VMException {
		if(fileContent == null || fileContent.isEmpty())
			throw new VMException("write VMDK changeID file failed, no changeID found");
		String cIdFileName ;
		if (level.startsWith("F")) {
			cIdFileName = fileName + ".D.cbt";
			sbcLogger.info("Create VMDK changeID file '" + cIdFileName + "'");
			createLocalFile(fileContent, cIdFileName, true);
		}
		if (level.matches("^F.*|^D.*|^I.*")) {
			cIdFileName = fileName + ".I.cbt";
			sbcLogger.info("Create VMDK changeID file '" + cIdFileName + "'");
			createLocalFile(fileContent, cIdFileName, true);
		}
	}
	
	/**
	 * Reads the change-ID file for level D or I. Each line must look like
	 * label=..,VMDK=source==::==snapshot,changeID=..; the result maps source path to change ID,
	 * and a source that repeats stops the run. Other levels return null.
	 */
	private static Map<String, String> readChangeIDConfigFile() throws Exception {
		logHeader("read VM changeID file");
		
		String path = getTimesPath();
		if (_level.matches("I.*|D.*")) {
			StringBuffer sb = new StringBuffer();
			sb.append(path);
			sb.append(taskName);
			
			String ending = null;
			if(_level.startsWith("D")){
				ending ="D";
			} else if(_level.startsWith("I")){
				ending="I";
			}
			sb.append("."+ending+".cbt");			
			String cIdFileName = sb.toString();
			sbcLogger.info("Read VMDK Change_ID file '" + cIdFileName + "'");			
			File f = new File(cIdFileName);
			if (!f.exists()) {
				throw new VMException("VM changeID config file '" + cIdFileName + "' does not exist");
			}
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(f)));
			String lineStr;
			Map<String, String> mChangeIDConfig = new HashMap<String, String>();
			while ((lineStr = in.readLine()) != null) {
					sbcLogger.info("> " + lineStr);
					String patternStr = "label=(.*),VMDK=(.*)==::==(.*),changeID=(.*)";
					Pattern pattern = Pattern.compile(patternStr);
					Matcher matcher = pattern.matcher(lineStr);
					boolean matchFound = matcher.find();
					
					String label = null;
					String sourceVMDK = null;
					String snapshotVMDK = null;
					String changeID = null;
					
					if (matchFound) {
						label = matcher.group(1);
						sourceVMDK = matcher.group(2);
						snapshotVMDK = matcher.group(3);
						changeID = matcher.group(4);
					} else
						throw new VMException("VM changeID file use wrong format. ('label=.*,VMDK=.*==::==.*,changeID=.*')");
					
					sbcLogger.info("Add VMDK=" + sourceVMDK + " with changeID '"+changeID+"' to VM config");
					if (mChangeIDConfig.get(sourceVMDK) != null)
						throw new VMException("CBT changeId of vmdk='" + sourceVMDK + " already read, VMDK of CBT changeID file is not unique");
					mChangeIDConfig.put(sourceVMDK, changeID);
				}
				in.close();
				return mChangeIDConfig;
		} else
			logHeader(null);
		return null;
	}
	
	private static void logHeader(String log) {
		VMUtilities.logAsHeadLine(log);
	}
	
	/**
	 * With removeOldFile the file is deleted before FileWriter creates it again; FileWriter would
	 * truncate it anyway.
	 */
	private static void createLocalFile(String fileContent,
			String fileName, boolean removeOldFile) throws IOException {
		File file = new File(fileName);
		if(removeOldFile || file.exists()) {
			file.delete();
		}
		FileWriter fw = new FileWriter(fileName);
		fw.write(fileContent);
		fw.close();
	}
	
	/**
	 * Writes the virtual disk specification as <vm>.conf, named after the VMX, beside the OVF and
	 * copies it to the datamover.
	 */
	private static void createVMSpecFile() throws Exception {
		logHeader("create VM config file");
		String path = hParameter.get("localpath");
		String vm = hParameter.get("vm");
		vm = vmConfig.getVMNameFromVMX();
		String configPath = path + vm + ".conf";
		vmConfig.createVirtualDiskSpecFile(new File(configPath));
		// transfer file
		transferFile(configPath);
		logHeader("create VM config file finished");
	}
		
	/**
	 * Returns the folder for config and metadata files. The first call fixes localpath in
	 * hParameter, so later calls ignore useNewPath. The static file field remembers the folder for
	 * deletion in manageAccess, and the folder is created only for backup or restore.
	 */
	protected static String initTemporaryDirectory(boolean useNewPath) throws Exception {
		VMUtilities.logAsHeadLine("Initialize temporary directory");
		String key;
		String dirName = hParameter.get("localpath");
		if (dirName == null) {
			dirName = getDefaultPath(useNewPath);
			hParameter.put("localpath", dirName);
		}
		file = new File(dirName);
		if (backup || restore) {
			if (file.isDirectory()) {
				// Temp directory found
				key = "3903";
				sbcLogger.infoL(String.format(LocalStrings.getString(key),dirName), key);
			} else {
				// Create temp directory
				key = "3904";
				String msg = String.format(LocalStrings.getString(key), dirName);
				sbcLogger.infoL(msg, key);
				file.mkdirs();
			}
		}
		VMUtilities.logAsHeadLine("Initialize temporary directory finished");
		return dirName;
	}
	
	/**
	 * Returns the quoted arguments without logging them.
	 */
	private static String printArgs(List<String> sbc) {
		StringBuffer result = new StringBuffer();
		Iterator it = sbc.iterator();
		while (it.hasNext()) {
			result.append("\"" + it.next() + "\" ");
		}
		return result.toString();
	}
	
	/**
	 * Logs positional connection arguments with index 2 masked, matching the url, user, password
	 * order that initVectorWithStartValues2 builds; the array needs at least three entries.
	 */
	protected static void printArgs(String[] args) {
		String[] tmp = args.clone();
		StringBuffer result = new StringBuffer();
		
		String password = args[2];
		password="********";
		tmp[2] = password;
		
		result.append("VM: ");
		result.append(Arrays.toString(tmp));
		
		sbcLogger.infoL(String.format(LocalStrings.getString("3909"), result.toString()),"3909");
	}
	
	/**
	 * Named-option argument array: connection options followed by --vmname and --localpath.
	 */
	private static String[] createBackupParameter() {
		Vector result = initVectorWithStartValues();
		result.add("--vmname");
		result.add(hParameter.get("vm"));
		result.add("--localpath");
		result.add(hParameter.get("localpath"));
		
		return (String[]) (String[]) result.toArray(new String[result.size()]);
	}

	/**
	 * Positional arguments: the VM, the resolved host address, the type VirtualMachine and the
	 * local path.
	 */
	private static String[] createBackupParameter2() {
		Vector result = initVectorWithStartValues2();
		result.add(hParameter.get("vm"));
		String ip = getIPFromURL(hParameter.get("url"));
		result.add(ip);
		result.add("VirtualMachine");
		result.add(hParameter.get("localpath"));
		return (String[]) (String[]) result.toArray(new String[result.size()]);
	}

	/**
	 * Positional arguments: datacenter/vm when a datacenter is known, else the VM name, followed
	 * by the local path.
	 */
	private static String[] createBackupParameter3() {
		Vector result = initVectorWithStartValues2();
		String datacenter = hParameter.get("datacenter");
		String vmname = hParameter.get("vm");
		if ((datacenter != null) && (datacenter.length() > 0)) {
			result.add(datacenter + "/" + vmname);
		} else {
			result.add(vmname);
		}
		result.add(hParameter.get("localpath"));
		return (String[]) (String[]) result.toArray(new String[result.size()]);
	}

	
	private static String getIPFromURL(String url) {
		StringTokenizer st = new StringTokenizer(url, "/");
		st.nextToken();
		String name = st.nextToken();
		InetAddress ia = null;
		try {
			ia = InetAddress.getByName(name);
		} catch (UnknownHostException e) {
			String key="1901";
	    	String msg = String.format(LocalStrings.getString(key),e.getMessage());
	    	sbcLogger.errorL(msg, key);
	    	if (executeFromShell)
	    		terminateProcess(2);
		}
		return ia.getHostAddress();
	}

	/**
	 * Like createBackupParameter, plus datacenter and datastore.
	 */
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
		return (String[]) (String[]) result.toArray(new String[result.size()]);
	}

	/**
	 * Looks for the first file ending in ovf inside localpath + vm; an unreadable result is
	 * printed and a shell run exits with 2.
	 */
	private static String getOVBPath() {
		String result = hParameter.get("localpath");
		result = result + hParameter.get("vm");
		File f = new File(result);
		if (f.isDirectory()) {
			File[] files = f.listFiles();
			for (File file: files) {
				String filename = file.getName();
				if (filename.endsWith("ovf")) {
					result = result + localDelimeter + filename;
					break;
				}
			}
		}
		
		File fileExistsCheck = new File (result);
		
		if (!(fileExistsCheck.canRead() ) ){
			System.out.println("OVF File '" + result + "' does not exist");
			System.out.println("Cancel Restore Operation");
			if (executeFromShell)
				terminateProcess(2);
		}else{
			System.out.println("OVF File found: '" + result + "'");
		}
		
		return result;
	}

	/**
	 * Returns the first *.vmx file name in localpath, with its extension, or null.
	 */
	private static String getOriginalVMNameFromVMX() {
		if (_createOVF) {
			return null;
		}
		String result = hParameter.get("localpath");
		File f = new File(result);
		if (f.isDirectory()) {
			File[] files = f.listFiles();
			for (File file: files) {
				String filename = file.getName();
				if (filename.endsWith("vmx")) {
					return filename;
				}
			}
		}
		return null;
	}
	

	private static String[] createParameterForListVM2() {
		Vector result = initVectorWithStartValues2();
		return (String[]) (String[]) result.toArray(new String[result.size()]);
	}

	/**
	 * Each call replaces the shared connectionParameter with a new vector, so callers never see
	 * the arguments of an earlier call.
	 */
	private static Vector initVectorWithStartValues() {
		connectionParameter = new Vector();
		if ((connectionParameter == null) || (connectionParameter.isEmpty())) {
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
	 * Positional url, user, password; printArgs(String[]) masks index 2 of this layout.
	 */
	protected static Vector<String> initVectorWithStartValues2() {
		connectionParameter = new Vector();
		if ((connectionParameter == null) || (connectionParameter.isEmpty())) {
			connectionParameter.add(hParameter.get("url"));
			connectionParameter.add(hParameter.get("username"));
			connectionParameter.add(hParameter.get("password"));
		}
		return connectionParameter;
	}

	/**
	 * The same layout with the ESX user and password from esxu and esxp.
	 */
	private static Vector<String> initVectorWithStartESXValues() {
		connectionParameter = new Vector<String>();
		if ((connectionParameter == null) || (connectionParameter.isEmpty())) {
			connectionParameter.add(hParameter.get("url"));
			connectionParameter.add(hParameter.get("esxu"));
			connectionParameter.add(hParameter.get("esxp"));
		}
		return connectionParameter;
	}

	/**
	 * Arguments for VMSnapshotNew: connection, datacenter/vm (or vm alone), the word create, the
	 * name (default from createSnapshotName) and a description.
	 */
	private static String[] createSnapShotParameter2(String name, String description) {
		Vector result = initVectorWithStartValues2();
		String datacenter = hParameter.get("datacenter");
		String vmname = hParameter.get("vm");
		if ((datacenter != null) && (datacenter.length() > 0)) {
			result.add(datacenter + "/" + vmname);
		} else {
			result.add(vmname);
		}
		String op = null;
		op = "create";
		result.add(op);
		if (name == null)
			result.add(createSnapshotName());
		else
			result.add(name);
		if (description == null)
			result.add("temporary snapshot for backup operation");
		else 
			result.add(description);
		return (String[]) (String[]) result.toArray(new String[result.size()]);
	}

	/**
	 * Connection, target, the action (remove unless _snapshot_action is set), the name (the
	 * default if null) and a fixed description.
	 */
	private static String[] removeSnapShotParameterVI(String snapshotname) {
		Vector result = initVectorWithStartValues2();
		String datacenter = hParameter.get("datacenter");
		String vmname = hParameter.get("vm");
		if ((datacenter != null) && (datacenter.length() > 0)) {
			result.add(datacenter + "/" + vmname);
		} else {
			result.add(vmname);
		}
		if (_snapshot_action != null && _snapshot_action.length() > 0)
			result.add(_snapshot_action);
		else
			result.add("remove");

		if (snapshotname == null)
			result.add(createSnapshotName());
		else
			result.add(snapshotname);
		result.add("SEPsesam temporary snapshot for backup operation");

		return (String[]) (String[]) result.toArray(new String[result.size()]);
	}

	/**
	 * snapshot=remove gives remove without a name, removeall gives all all, and no snapshot value
	 * gives remove plus the default name.
	 */
	private static String[] removeAllSnapShotParameter() {
		Vector result = initVectorWithStartValues2();
		String datacenter = hParameter.get("datacenter");
		String vmname = hParameter.get("vm");
		if ((datacenter != null) && (datacenter.length() > 0)) {
			result.add(datacenter + "/" + vmname);
		} else {
			result.add(vmname);
		}
		String mode = hParameter.get("snapshot");
		if (mode != null) {
			if (mode.equals("remove")) {
				result.add("remove");
			} else if (mode.equals("removeall")) {
				result.add("all");
				result.add("all");
			}
		} else {
			result.add("remove");
			result.add(createSnapshotName());
		}
		result.add("SEPsesam temporary snapshot for backup operation");
		return (String[]) (String[]) result.toArray(new String[result.size()]);
	}

	/**
	 * Computed once and cached: the fixed prefix, a space and the saveset id, so saveset S42 gives
	 * '<prefix> S42'. setInternalFlags calls it before getDefaultPath may change savesetValue, so
	 * create and remove use the same name.
	 */
	protected static String createSnapshotName() {
		if (_snapshotName == null) {
			String name = "SEPsesam backup";
			if ((savesetValue != null) && (savesetValue.length() > 0)) {
				name = name + " " + savesetValue;
			}
			_snapshotName = name;
		}
		return _snapshotName;
	}

	/**
	 * Second Getopt phase: handles the option letters of the chosen mode and, as code 1, the
	 * non-option words, which Getopt returns in that form because the option string starts with
	 * '-'.
	 */
	private static void parseParameter(final Getopt argParser) throws Exception {
		int i;
		String currentString = null;
		boolean initVMData = false;
		while ((i = argParser.getopt()) != -1) {
			currentString = argParser.getOptarg();

			switch (i) {

			case 'H':
			case 'h':
				printHelp();
				break;

			case 'C':
				sesamServer = currentString;
				break;

			case 'a':
				// The first -a becomes connect. A later -a replaces a key that is already present
				// or is appended: server=a,user=u followed by -a server=b gives server=b,user=u,
				// and -a dm=x adds ,dm=x. Quotes are removed afterwards.
				if (connect == null)
					connect = currentString;
				else {
					String subParameter = null;
					String argument = null;

					if (currentString.contains("=")) {
						subParameter = currentString.substring(0, currentString.indexOf("="));
						argument = currentString.substring(currentString.indexOf("=") + 1, currentString.length());
					} else {
						subParameter = currentString;
					}

					try {
						if (connect.contains(subParameter + "="))
							connect = connect.replaceAll(subParameter + "=[^,]*", subParameter + "=" + argument);
						else
							connect += "," + currentString;
					} catch (Exception e) {
						connect += "," + currentString;
					}

				}
				connect = connect.replaceAll("['\"]", "");
				String parseString = "";
				// The allowed -a keys depend on the run mode; parseSubParameter stores only keys
				// that match this pattern.
				if (backup) { // backup
					parseString = "SERVER|URL|USER.*|PASS.*|MODE|IGNORECERT|LOCALPATH|SBC|DELDIR|SNAP.*|VCENTER|DM|DATACENTER|DATASTORE|QUI.*|MEM.*|VMX|CBT|VIJAVA|OVF|VM|VMDK_SIZE|CONFIG|ACTION";
				} else if (restore) { // restore
					parseString = "SERVER|URL|USER.*|PASS.*|MODE|IGNORECERT|LOCALPATH|SBC|DELDIR|RECOVER|DM|ESXU|ESXP|DATACENTER|DATASTORE|VCENTER|VM|VMX|VIJAVA|OVF|START.*|LEVEL|GEN";
				} else if (listvm) { // list vm
					parseString = "SERVER|URL|USER.*|PASS.*|IGNORECERT";
				} else if (shutdownServer) { // shutdown server
					parseString = "SERVER|URL|USER.*|PASS.*|IGNORECERT";
				} else if (testMode) { // test
					parseString = "SERVER|URL|USER.*|PASS.*|MODE|IGNORECERT|LOCALPATH|SBC|DELDIR|SNAP.*|VCENTER|DM|DATACENTER|DATASTORE|QUI.*|MEM.*|VMX|CBT|JAVA|VM|ESXP|ESXU|DM|RECOVER|DELDIR";
				} else if (operationAction) { // action
					parseString = "SERVER|URL|USER.*|PASS.*|VCENTER|DATACENTER|SERVER|DATASTORE|ACTION|VM";
				}

				// Only the current -a word is parsed, so keys from earlier -a options stay in
				// hParameter.
				parseSubParameter(currentString, parseString);
				break;

			case 'F':
				parameterFisSet = true;
				break;

			case 'd':
				devicename = currentString;
				break;

			case 'j':
				taskName = currentString;
				break;

			case 'l':
				// -l overrides the level and is stored in upper case, so full becomes FULL.
				_level = currentString.toUpperCase();
				hParameter.put("level", _level);
				break;

			case 'n':
				hParameter.put("nas_local_path", currentString);
				break;

			case 'o':

				// -o options: a value starting with OVER enables overwriting and RO a read-only
				// NAS store; over=1 is stored for any -o.
				StringTokenizer sToken = new StringTokenizer(currentString, ",");

				while (sToken.hasMoreTokens()) {
					String option = sToken.nextToken();
					if (option.toUpperCase().startsWith("OVER")) {
						overwriteVM = true;
					} else if (option.toUpperCase().equals("RO"))
						createNasWithReadOnly = true;
				}

				hParameter.put("over", "1");
				break;

			case 's':
				// The regex matches '|' followed by '/'; each such pair becomes '_'.
				savesetValue = currentString.replaceAll("\\|/", "_");
				break;

			case 'S':
				storageNode = currentString;
				break;

			case 'T':
				_cbtChangeId = currentString;
				break;

			case 't':

				label = currentString;
				break;

			case 'v':
				try {
					// -v 1 behaves like level 2 plus deletion of the temporary folder, level 2
					// keeps OVF files, and a value that is not a number falls back to 2.
					_logLevel = Integer.parseInt(currentString.toLowerCase());
					sbcLogger.info("Set log level to '" + _logLevel + "'");

					if (_logLevel == 1) {
						_logLevel = 2;
						_deleteTmpFolder = true;
					}

					if (_logLevel == 2)
						removeOVFFile = false;

					sbcLogger.setLevel(String.valueOf(_logLevel));
				} catch (NumberFormatException e) {
					_logLevel = 2;
				}
				break;

			case 'x':
				if (_excludeVMDKs == null) {
					_excludeVMDKs = currentString;
				} else {
					_excludeVMDKs += "," + currentString;
				}

				hParameter.put("exclude_vmdk", _excludeVMDKs);
				break;

			// Non-option words: markers set the mode and continue the loop, NAS store and
			// attach/detach words are collected, and the first remaining word is the VM path.
			case 1:
				if (currentString != null && (currentString.length() != 0)) {
					if (currentString.toUpperCase().startsWith("VMDK=")) {
						rawVMOperation = currentString.replaceFirst("VMDK=", "");
						continue;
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
						continue;
					} else if (currentString.toUpperCase().equals("VSPHERE_CONFIG:")) {
						rawVMOperation = currentString.replaceFirst("VSPHERE_CONFIG:", "");
						currentVSphereMode = VSPHERE_MODE.VSPHERE_CONFIG;
						modeVMConfig = true;

						if (rawVMOperation.contains(" ")) {
						}

						if (rawVMOperation != null && rawVMOperation.length() > 0)
							parseLastParameter(rawVMOperation);

						continue;
					} else if (currentString.toUpperCase().equals("VSPHERE_MAIN:")) {
						rawVMDKMode = true;
						modeVMConfig = true;
						currentVSphereMode = VSPHERE_MODE.VSPHERE_MAIN;
						continue;
					} else if (currentString.toUpperCase().equals("VSPHERE:")) {
						currentVSphereMode = VSPHERE_MODE.VSPHERE;
						continue;
					} else if (currentString.toUpperCase().equals("VSPHERE_VMDK:")) {
						rawVMDKMode = true;
						currentVSphereMode = VSPHERE_MODE.VSPHERE_VMDK;
						continue;
					} else if (currentString.toUpperCase().equals("VSPHERE_IMG:")) {
						modeVMConfig = true;
						rawVMDKMode = true;
						currentVSphereMode = VSPHERE_MODE.VSPHERE_IMG;
						continue;
					}
					// add_nfs_store expects host:path first and then the local NAS path; parsing
					// stops after the second word.
					if (add_nfs_store) {
						final StringTokenizer st = new StringTokenizer(currentString, ":");

						if (!initVMData) {
							initVMData = true;
							if (st.countTokens() == 2) {
								String remoteHost = st.nextToken();
								String remotePath = st.nextToken();
								hParameter.put("remote_host", remoteHost);
								hParameter.put("remote_path", remotePath);
							} else {
								throw new VMException("Wrong format for next to last parameter ( <remotehost>:<remote path>");
							}
						} else {
							if (st.countTokens() == 1) {
								hParameter.put("nas_local_path", currentString);
								return;
							} else {
								throw new VMException("Wrong format for last parameter (<nas localpath>");
							}
						}
					} else if (remove_nfs_store) {
						hParameter.put("datastore", currentString);
					} else if (attach || detach) {
						vAttachVMDK.add(currentString);
					} else if (!initVMData) {
						initVMData = true;

						// The VM path may start with a marker; it is stripped and the mode set
						// before the rest is parsed.
						if (currentString.startsWith("VSPHERE_CONFIG:")) {
							currentVSphereMode = VSPHERE_MODE.VSPHERE_CONFIG;
							currentString = currentString.replaceFirst("VSPHERE_CONFIG:", "");
							modeVMConfig = true;

							currentString = currentString.replaceAll("VSPHERE_MAIN:", "");
						} else if (currentString.startsWith("VSPHERE_MAIN:")) {
							currentVSphereMode = VSPHERE_MODE.VSPHERE_MAIN;
							currentString = currentString.replaceAll("VSPHERE_MAIN:", "");
							rawVMDKMode = true;
							modeVMConfig = true;
						}

						if (currentString.startsWith("VSPHERE_IMG:")) {
							currentVSphereMode = VSPHERE_MODE.VSPHERE_IMG;
							currentString = currentString.replaceAll("VSPHERE_IMG:", "");
							rawVMDKMode = true;
							modeVMConfig = true;
						}

						if (currentString.startsWith("VSPHERE:")) {
							currentVSphereMode = VSPHERE_MODE.VSPHERE;
							currentString = currentString.replaceAll("VSPHERE:", "");
						}

						// Backup, snapshot and action runs split the path into folder, datacenter
						// and VM. It is also kept as _lastParameter, so the sbc command builder
						// leaves it out.
						if (backup || removeSingleSnapshot || createSingleSnapshot || listSnapshots || operationAction) {
							_lastParameter = currentString;
							new String(currentString.getBytes("ISO8859-1"), "ISO8859-2");
							parseLastParameter(currentString);
						} else if (listvm) {
							hParameter.put("listmode", currentString);
						} else
							// Restore
							if (restore) {
								// handle oldvm-parameter
								if (null == hParameter.get("vm")) {
									hParameter.put("vm", currentString);
									setVMName(currentString);
								}
							}
					}
				}
				break;

			case 'R':
				parseParameterR(currentString);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Parses one -R word split on ==::== (String.split drops trailing empty parts). One part is a
	 * [datastore] for all disks (the first one wins), / for the original datastores, a .vmdk path
	 * to attach, or with relocate the target datastore. Three parts, or four or more taken in
	 * pairs, feed the position and datastore maps. Two parts are told apart by pattern, and
	 * anything else is a restore target such as /dc/ds/vm.
	 */
	private static void parseParameterR(String currentString) {
		final String delim = "==::==";

		final String[] splitted = currentString.split(delim);

		final int tokens = splitted.length;
		if (tokens == 1 && relocateVM)
			relocateToDatastore = currentString;

		if (tokens > 2 && (tokens % 2) == 0) {
			for (int i = 0; i < splitted.length; i = i + 2) {
				final String source = splitted[i];
				final String target = splitted[i + 1];
				String elem = source + delim + target;

				if (elem.matches(".*" + delim + "VMDK[0-9]+")) {
					vChangeVMDKPosition.add(elem);
				} else if (elem.matches("VMDK[0-9]+" + delim + "\\[.*\\]")) {
					String drivePos = target.replaceAll("[^0-9]", "");
					mChangeDatastoreOfVMDK.put(drivePos, target);
				} else if (currentString.matches("VMDK[0-9]+" + delim + "\\[.*\\][ ]*VMDK[0-9]*")) {
					final VMUtilities.VMDKContainer c = VMUtilities.parseVMDK(elem);
					String target2 = c.getTargetFullName();
					String source2 = c.getSourceFullName();
					String datastore = c.sourceDatastore;
					restoreVmdkToNewDatastore(source2, target2, datastore);
				}
			}
		} else if (tokens == 3) {
			restoreRParameter.add(currentString);
			final String source = splitted[0];
			final String target = splitted[1];
			String targetForAnotherVMDK = splitted[2];
			restoreVmdkToNewDatastore(source, target, targetForAnotherVMDK);

		} else if (tokens == 1) {
			String dsTargetForAllVMDKs = splitted[0];
			if (dsTargetForAllVMDKs.matches("\\[.*\\]")) {
				dsTargetForAllVMDKs = dsTargetForAllVMDKs.substring(1, dsTargetForAllVMDKs.length() - 1);
				if (hParameter.get("target_datastore") == null) {
					hParameter.put("target_datastore", dsTargetForAllVMDKs);
				}
			} else if (dsTargetForAllVMDKs.equals("/")) {
				useOriginalDatastoreOfVMDK = true;
			} else if (dsTargetForAllVMDKs.toLowerCase().endsWith(".vmdk")) {
				vAttachVMDK.addElement(dsTargetForAllVMDKs);
			}

			restoreRParameter.add(currentString);
		} else if (currentString.matches("VMDK[0-9]+" + delim + "\\[.*\\]")) {
			final int index = currentString.indexOf(delim);
			String source = currentString.substring(0, index);
			String target = currentString.substring(index + delim.length() + 1, currentString.length() - 1);

			String drivePos = source.replaceAll("[^0-9]", "");
			mChangeDatastoreOfVMDK.put(drivePos, target);
		} else if (currentString.matches("VMDK[0-9]+" + delim + "\\[.*\\][ ]*VMDK[0-9]*")) {
			final VMUtilities.VMDKContainer c = VMUtilities.parseVMDK(currentString);
			String target = c.getTargetFullName();
			String source = c.getSourceFullName();
			String datastore = c.sourceDatastore;
			restoreVmdkToNewDatastore(source, target, datastore);
		} else if (currentString.matches("^\\{.*\\}$")) {
			currentString = currentString.substring(1, currentString.length() - 1);
			hParameter.put("vmdk", currentString);
		} else if (currentString.matches(".*" + delim + "vmdk[0-9]+")) {
			vChangeVMDKPosition.add(currentString);
		} else {
			// Any other value is a restore target and is also kept in restoreRParameter, which
			// checkRequiredRestoreData requires to be non-empty.
			restoreRParameter.add(currentString);
			final String parseString = "DATACENTER|CLUSTER|ESXSERVER|DATASTORE|VM|SERVER|VCENTER|VMX";
			parseRestoreSubParameter(currentString, parseString);
		}
	}

	// Check restore parameter to set command parameter for restore
	private static void restoreVmdkToNewDatastore(final String source, final String target, String targetForAnotherVMDK) {
		String elem;

		elem = source + "==::==" + target;

		// A target of the form VMDKn queues a position change. A third part maps the digits of the
		// target to that datastore and, when it is in brackets, also sets target_datastore.
		if (elem.matches(".*==::==VMDK[0-9]+")) {
			vChangeVMDKPosition.add(elem);
		}

		if (targetForAnotherVMDK != null) {
			String drivePos = target.replaceAll("[^0-9]", "");
			mChangeDatastoreOfVMDK.put(drivePos, targetForAnotherVMDK);

			if (targetForAnotherVMDK.matches("\\[.*\\]")) {
				targetForAnotherVMDK = targetForAnotherVMDK.replaceAll("[\\[\\]]", "");
				hParameter.put("target_datastore", targetForAnotherVMDK);
			}
		} else if (elem.matches("VMDK[0-9]+==::==\\[.*\\]")) {
			String drivePos = target.replaceAll("[^0-9]", "");
			mChangeDatastoreOfVMDK.put(drivePos, target);
		}
	}

	/**
	 * Splits the VM path on '/' and ignores empty parts. /dc1/web gives datacenter dc1 and vm web;
	 * dc1/web.vmdk gives vm web only; dc1/MoRef=vm-42 stores moref vm-42 with the placeholder
	 * vm=moref; grp/dc1/web adds folder grp. Any other count stores the whole text as vm.
	 */
	private static void parseLastParameter(String currentString) {
		final StringTokenizer st = new StringTokenizer(currentString, "/");
		// Partialrestore
		final int countTokens = st.countTokens();
		if (countTokens == 2) {
			final String datacenter = st.nextToken();
			final String vmName = st.nextToken();

			if (vmName.endsWith(".vmdk")) {
				// only the vmdk file should be restored
				final String vm = vmName.substring(0, vmName.indexOf("."));
				hParameter.put("vm", vm);
			} else if (vmName.startsWith("MoRef=")) {
				String moref = vmName.replaceFirst("MoRef=", "");
				hParameter.put("moref", moref);
				hParameter.put("vm", "moref");
			} else {
				hParameter.put("vm", vmName);
				hParameter.put("datacenter", datacenter);
			}
		} else if (countTokens == 3) {
			final String folder = st.nextToken();
			final String datacenter = st.nextToken();
			final String vmName = st.nextToken();
			if (vmName.startsWith("MoRef=")) {
				String moref = vmName.replaceFirst("MoRef=", "");
				hParameter.put("moref", moref);
				hParameter.put("vm", "moref");
			}
			hParameter.put("folder", folder);
			hParameter.put("vm", vmName);
			hParameter.put("datacenter", datacenter);
		} else {
			hParameter.put("vm", currentString);
		}
	}

	/**
	 * Reads a restore target. old==::==[ds] new renames the VM: web==::==[ds2] web2 gives oldvm
	 * web, datastore ds2, vm web2 and vmx [ds2] web2/web2.vmx. [ds]name sets the datastore and
	 * both names; a plain name sets oldvm and, if vm is still empty, vm. A trailing comma is
	 * dropped first.
	 */
	private static void parseRestoreSubParameter(String parseString, final String validParameter) {

		if (parseString.endsWith(",")) {
			parseString = parseString.substring(0, parseString.length() - 1);
		}

		String orig = parseString;
		String conv = null;

		int index = -1;
		if (parseString.contains("==::==")) {
			index = parseString.indexOf("==::==");
			_renameVmForRestore = true;
			String vm = parseString.substring(0, index);
			vm = formatVMString(vm);
			hParameter.put("oldvm", vm);
			// Get vm name and convert to new vm name also compute vmx path
			conv = parseString.substring(index + 6, parseString.length());

			if (conv.startsWith("[")) {
				final int indexBegin = conv.indexOf("[") + 1;
				final int indexEnd = conv.indexOf("]");
				if (indexBegin > -1 && indexEnd > -1) {
					final String datastore = conv.substring(indexBegin, indexEnd);
					final String newVM = formatVMString(conv);
					hParameter.put("datastore", datastore);
					if (newVM != null && newVM.length() > 0)
						hParameter.put("vm", newVM);
					setVMName(newVM);
					hParameter.put("vmx", conv + "/" + newVM + ".vmx");
				}
			}
		} else {
			if (parseString.startsWith("[")) { // new vm name is specified in format [datastore]vmname
				final int indexBegin = parseString.indexOf("[") + 1;
				final int indexEnd = parseString.indexOf("]");
				if (indexBegin > -1 && indexEnd > -1) {
					final String datastore = parseString.substring(indexBegin, indexEnd);
					final String newVM = formatVMString(parseString);
					hParameter.put("datastore", datastore);
					hParameter.put("vm", newVM);
					setVMName(newVM);
					hParameter.put("oldvm", newVM);
				}
			} else {
				final String newVM = formatVMString(parseString);
				if (hParameter.get("vm") == null)
					hParameter.put("vm", newVM);
				setVMName(newVM);
				hParameter.put("oldvm", newVM);
			}
		}
	}

	/**
	 * Keeps the text after ']' and, for a .vmx path, the file name without its extension: [ds1]
	 * web/web.vmx becomes web.
	 */
	private static String formatVMString(String vm) {

		if (vm.contains("]")) {
			vm = vm.substring((vm.indexOf("]") + 1)).trim();
		}

		if (vm.endsWith(".vmx")) {
			final int slashid = vm.lastIndexOf("/");
			vm = vm.substring(slashid + 1, vm.length() - 4);
		}

		return vm;
	}

	/**
	 * First Getopt phase: the first option picks the mode and loads that mode's option string into
	 * the same parser, which parseParameter then keeps reading. -A also sets the NAS, attach,
	 * detach and relocate flags, but only for an exact value such as attach; dotted lists are
	 * handled by parseActionParameter.
	 */
	private static void parseType(final String[] args) throws Exception {
		argParser = new Getopt("VM", args, "-:A:brltDS?h");
		String currentString = null;
		int i = -1;

		i = argParser.getopt();
		if (i == -1) {
			sbcLogger.errorL(LocalStrings.getString("1902"), "1902");
			if (executeFromShell)
				terminateProcess(2);
		} else {
			currentString = argParser.getOptarg();

			switch (i) {
			case 'A':
				hParameter.put("action", currentString);
				hParameter.put("vmoperation", "action");

				if (currentString.equals("add_nfs_store"))
					add_nfs_store = true;
				if (currentString.equals("remove_nfs_store"))
					remove_nfs_store = true;

				if (currentString.equals("attach"))
					attach = true;
				if (currentString.equals("detach"))
					detach = true;
				if (currentString.equals("relocate"))
					relocateVM = true;

				argParser.setOptstring("-:a:n:" + sbcPara);

				operationAction = true;
				break;

			case 'S':
				shutdownServer = true;
				hParameter.put("vmoperation", "shutdownserver");
				argParser.setOptstring("-:a:");
				break;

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

			case 'D':
				listvm = true;
				hParameter.put("vmoperation", "listvm");
				argParser.setOptstring("-:a:" + sbcPara);
				break;

			case 't':
				testMode = true;
				hParameter.put("vmoperation", "testmode");
				argParser.setOptstring("-:a:" + sbcPara);
				break;

			case 'h':
			case '?':
				printHelp();
				break;

			default:
				break;
			}
		}
		parseParameter(argParser);
	}

    /**
     * Set when a command prints sbc-3003; runCommandWithRetry clears it before each try and does
     * not retry once it is set.
     */
    private static boolean sbc3003 = false;

    /**
     * Parse the sub parameter of e.g. -R and -b
     *
     * @param parseString
     * @param validParameter
     * @throws VMException
     */
	@SuppressWarnings("nls")
    private static void parseSubParameter(String parseString, String validParameter) throws VMException {
        // server=host,username=user,password=pass,snapshot=on,sbc=/opt/vmware.vddk/pkg/sbc,sbc_vmware=/opt/vmware.vddk/pkg/sbc_vmware,oldvmx=[VMtest]
        StringTokenizer st = new StringTokenizer(parseString, ",");
        int pos = 0;
        while (st.hasMoreTokens()) {
            String str = st.nextToken(); // "oldvmx=[VMtest" oder "snapshot=on"
	        /*
	         * in case the entered value of the last subparameter is empty like option=\n the space was ans fill up with an @, but if you check the sesam option
	         * with GUI, then the option value ends with only '=', but not with '=@
	         */
            if (str.endsWith("=")) {
                // A key with an empty value gets '@' so the tokenizer yields two parts. The value
                // '@' is ignored below, so dm= leaves dm unset.
                str = str + "@";
            }
            StringTokenizer stParameter = new StringTokenizer(str, "="); // "oldvmx=[VMtest" oder "snapshot=on"
            boolean setUrl = false;
            boolean setServer = false;
            String parameter = null;
            String argument = null;

            if (stParameter.countTokens() >= 2) {
                // Values containing '=' are joined again. The tokenizer drops empty parts, so
                // vm=a==::==b yields a=::=b, the form that the VM branch below splits.
                if (stParameter.countTokens() > 2) {
                    parameter = stParameter.nextToken(); // oldvmx
                    StringBuffer sb = new StringBuffer();
                    while (stParameter.hasMoreTokens()) {
                        sb.append(stParameter.nextToken());
                        sb.append("=");
                    }
                    argument = sb.substring(0, sb.length() - 1); // [VMtest]
                } else {
                    parameter = stParameter.nextToken(); // server
                    argument = stParameter.nextToken(); // host
                }
                // VMX: [ds1] VMleer/VMleer.vmx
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
                    } else {
                        if (parameter.toUpperCase().contains("VCENTER")) {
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
                    }
                    if (setUrl && setServer) {
                        sbcLogger.errorL(LocalStrings.getString("1903"), "1903");
                        if (executeFromShell) {
                            terminateProcess(1);
                        }
                    }
                    // The key must match the pattern of the mode as a whole. Password, user,
                    // snapshot, quiesce and memory keys are renamed, vmx is stored as oldvmx, and
                    // repeated recover values are joined with '.'.
                    if (parameter.toUpperCase().matches(validParameter)) {
                        // start special parameter
                        if (parameter.toUpperCase().equals("VCENTER")) {
                            hParameter.put(parameter.toLowerCase(), argument);
                            continue;
                        }
                        if (parameter.toUpperCase().startsWith("PASS")) {
                            hParameter.put("password", argument);
                            continue;
                        } else if (parameter.toUpperCase().startsWith("USER")) {
                            hParameter.put("username", argument);
                            continue;
                        } else if (parameter.toUpperCase().startsWith("SNAP")) {
                            hParameter.put("snapshot", argument);
                            continue;
                        } else if (parameter.toUpperCase().startsWith("QUI")) {
                            hParameter.put("quiesce", argument);
                            continue;
                        } else if (parameter.toUpperCase().startsWith("MEM")) {
                            hParameter.put("memory", argument);
                            continue;
                        } else if (parameter.toUpperCase().startsWith("VMX")) {
                            hParameter.put("oldvmx", argument);
                            continue;
                        } else if (parameter.toUpperCase().equals("RECOVER")) {
                            String recover = hParameter.get("recover");
                            if (recover != null && recover.length() > 0) {
                                recover = recover + "." + argument;
                                hParameter.put(parameter, recover);
                            } else {
                                hParameter.put(parameter, argument);
                            }
                            continue;
                        } else if (parameter.toUpperCase().equals("VM")) {
                            // Special case for VM: the argument may hold the old and the new VM name,
                            // separated either by '@' or by '=::='.
                            String vm = argument;
                            // old@new is split at its single '@'; with two or more '@' the value
                            // is not stored at all.
                            if (vm != null && vm.contains("@")) {
                                int countChars = getCharCountOfString(vm, '@');
                                if (countChars < 2) {
                                    int index = 0;
                                    String oldvm = vm.substring(0, vm.indexOf("@", index));
                                    String newvm = vm.substring(vm.indexOf("@") + 1, vm.length());
                                    hParameter.put("oldvm", oldvm);
                                    hParameter.put("vm", newvm);
                                    setVMName(newvm);
                                }
                            } else if (vm != null && vm.contains("=::=")) {
                                // old=::=new must give exactly two parts; anything else stops
                                // parsing.
                                int countChars = vm.split("=::=").length;
                                if (countChars == 2) {
                                    int index = 0;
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
                            continue;
                        }
                        // end special parameter
                        hParameter.put(parameter.toLowerCase(), argument);
                    }
                }
                // else: option valley ends with '=' and the added '@'
            } else {
                // store single parameter like -R <parameter>
                if (stParameter.countTokens() == 1) {
	                /*
	                 * Dieser Code wird benötigt, um alle optionalen token wie -R -a usw zu setzen und diese auf einen isSet status zu setzen und um nachher zu prüfen, ob
	                 * dieses Parameter gesetzt wurde und korrekt ist Dies ist notwendig, damit optionale Schlüssel, die in den Optionen gesetzt sind und für die eingelese Xml
	                 * irrelevant (wie z.b. original-PID-Backup Job) sind.
	                 */
                    parameter = stParameter.nextToken().toLowerCase();
                    // A key without '=' is stored as isSet; recover alone is read by
                    // parseRecoverParamenter as a full restore.
                    argument = "isSet";
                    hParameter.put(parameter.toLowerCase(), argument);
                }
            }
        }
    }

    /**
     * Get the count of a specific char in a string to  check if a VM name is valid (contains only one '@').
     *
     * @param string
     * @param seek
     *
     * @return
     */
    private static int getCharCountOfString(String string, char seek) {
        int count = 0;
        char[] array = string.toCharArray();
        for (char c : array) {
            if (c == seek) {
                count++;
            }
        }
        return count;
    }

    @SuppressWarnings("nls")
    private static String decryptPassword(char action, String saveset, String password) {
        // Only values wrapped in braces are decrypted. The text between '{' and the last '}' is
        // decrypted with Blowfish, keyed by the action character followed by the saveset id, and
        // non-ASCII characters are dropped. A value without '{' is returned unchanged and marks
        // the password as plain text.
        if (password != null && password.length() > 0 && password.charAt(0) == '{') {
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
        } else {
            passwordIsAlreadyDecrypted = true;
            return password;
        }
    }

    @SuppressWarnings("nls")
    protected static String encryptPassword(char action, String saveset, String password) {
        // Encrypts for the given saveset and wraps the result in braces, unless the password
        // arrived as plain text, in which case it is passed on as is. A null or empty password
        // gives {null}.
        if (passwordIsAlreadyDecrypted) {
            return password;
        } else {
            String key = action + saveset;
            BlowfishEasy bfe = new BlowfishEasy(key);
            String data = null;
            if (password != null && password.length() > 0) {
                data = bfe.encryptString(password);
                data = data.replaceAll("[^\\p{ASCII}]", "");
            }
            bfe.destroy();
            return "{" + data + "}";
        }
    }

    /**
     * Delete the direct sub directories of the given path.
     *
     * @param path
     */
    private static void removeSubDirectorys(String path) {
        // File.delete removes only empty directories, so only empty direct subfolders disappear.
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
     * Print usage or help.
     */
	@SuppressWarnings("boxing")
    private static void printHelp() {
        // The real standard output is restored first because System.out was redirected into the
        // logger; a shell run exits with 0 after printing.
        sbcLogger.infoL(String.format(LocalStrings.getString("3907"), Brand.getVersion()), "3907");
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
        System.out.println("    sbc=<on|off>default=off  enable/disable sbc execute"); /*enable sbc 'sesam backup client'*/
        System.out.println("    sbc_vmware=<on|off>default=off  enable/disable sbc_vmware execute"); /*enable sbc 'sesam backup client'*/
        System.out.println("    deldir=<on|off>default=off  enable/disable delete of temp. directory");
        System.out.println("    recover    enable register VM after restore op.");
        System.out.println("    (snap)shot=<create|remove>  action for single snapshot with fix name");
        System.out.println("    start  start VM after restore");
        System.out.println("    config  use only config files for backup/restore without vmdk");
        System.out.println("    OVF=<path of custom ovf>  set OVF path manually for restore vm, can be "
                + "used for testing of corrupt ovf");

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

        System.out.println("");
        System.out.println("only for restore 'r'");
        System.out.println("  localpath=path for vmServer backupdata");
        System.out.println("  parameter -R for further restore subparameter:");
        System.out.println("  -R /<datacenter>/<datastore>/<vmname>");
        System.out.println("  -o overwrite: overwrite the existing vm");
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
        System.out.println("");
        System.out.println("  Restore VMDK data to another drive");
        System.out.println("    -R vmdk1==::==vmdk2");
        System.out.println("  The number after the 'vmdk' token describes the vmdk position");
        System.out.println("  You can set the source vmdk path manually, if you know it");
        System.out.println("    -R [datastore] path/file.vmdk==::==vmdk2");
        // terminate
        if (executeFromShell) {
            terminateProcess(0);
        }
    }

    @SuppressWarnings("nls")
    private static List<String> getArgsList(String[] args) {
        // sbc argument list: -a and -R pairs are dropped, and for backup also the last argument.
        // Backup then appends localpath; restore appends -R <localpath><vm> -o plain.
        int length = 0;
        if (restore) {
            length = args.length;
        } else if (backup) {
            length = args.length - 1;
        }
        List<String> result = new ArrayList<>();
        result.add("sbc");

        for (int i = 0; i < length; i++) {
            if (!args[i].toLowerCase().equals("-a") && !args[i].equals("-R")) {
                result.add(args[i]);
            } else {
                // case of -a andn -R
                i++;
            }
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

    @SuppressWarnings("nls")
    private static List<String> getSBCVMwareArgsList(String aParameter) {
        // remove the last element vm like '/ip/datacenter/datastore/vm
        int length = 0;
        // Unlike getArgsList, the -a and -R flags are replaced by aParameter while their values
        // are still copied.
        if (restore) {
            length = _args.length;
        } else if (backup) {
            length = _args.length - 1;
        }
        List<String> result = new ArrayList<>();
        result.add("sbc_vmware");

        for (int i = 0; i < length; i++) {
            if (!_args[i].toLowerCase().equals("-a") && !_args[i].equals("-R")) {
                result.add(_args[i]);
            } else {
                result.add(aParameter);
            }
        }
        // add again vm to sbc command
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

    @SuppressWarnings({ "PMD.EmptyCatchBlock" })
	protected static int runCommand(List<String> cmd, boolean warningMessageIsValid) throws Exception {

        StringBuffer sb = new StringBuffer();
        // The command name used in messages is the first word, or sbc / sbc_com_interface when one
        // of them appears later, e.g. after sm_rexec.
        String command = cmd.get(0);
        Iterator<String> it = cmd.iterator();

        boolean runSBC = false;

        while (it.hasNext()) {
            String elem = it.next();
            sb.append("\""); //$NON-NLS-1$
            sb.append(elem);
            sb.append("\" "); //$NON-NLS-1$
            if (elem != null && elem.equals("sbc")) {
                runSBC = true;
                command = elem;
            } else if (elem != null && elem.equals("sbc_com_interface")) {
                command = elem;
            }
        }

        if (runSBC) {
            logHeader("Start sbc");
        }

        sbcLogger.infoL(String.format(LocalStrings.getString("3902"), sb.toString()), "3902");
        String line = "";
        int retsbcValue = 2;
        boolean successMessageFound = false;
        // Working prozess

        ProcessBuilder pb = new ProcessBuilder(cmd);
        pb.redirectErrorStream(true);
        Process p = pb.start();
        OutputStream stdOutput = p.getOutputStream();
        stdOutput.close();
        InputStream is = p.getInputStream();
        InputStream errIs = p.getErrorStream();

        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        BufferedReader errBr = new BufferedReader(new InputStreamReader(errIs));
        Vector<String> vErrorLog = new Vector<>();
        while ((line = br.readLine()) != null) {
            // Output goes to the real stderr, which this class never redirects.
            System.err.println(line);
	        /*
	         * Parse and catch here the errormessage for the GUI Filter errormessages for GUI. The following data is needed to show the error. Exit value ist: e=
	         * <exit code> Save error message only in the case a value msg= is found as ErrorMessage with the count =2 m =
	         */

	        /* parse either 3008 or 3108 from sbc output */
            if (line.contains("sbc-3008") || line.contains("sbc-3108")) {
                // The saveset folder is taken from the first sbc-3008/3108 line that mentions an
                // .ovf file.
                if (line.contains(".ovf") && savesetFromSBCOutput == null) {
                    savesetFromSBCOutput = parseSavesetFromLogLine(line);
                }
            }

            if (line.contains("sbc-3003")) {
                sbc3003 = true;
            }

            // write VM path to configuration file
            if (line.matches(".*(sbc-3008|sbc-3108).*_vadp_.*\\.ovf].*") && !line.contains("_original.ovf]")) {
                // Paths are the text between the first '[' and the first ']' of a report line: a
                // line with [.../_vadp_/web/S1/web.ovf] stores that path as dm_ovf_path, while the
                // _original.ovf copy goes to dm_original_ovf_path.
                String ovf = line.substring(line.indexOf("[") + 1, line.indexOf("]"));
                hParameter.put("dm_ovf_path", ovf);
                sbcLogger.debug(("Retrieve VM config path '" + ovf + "' from command output"));
            }

            if (line.matches(".*(sbc-3008|sbc-3108).*_vadp_.*\\_original.ovf].*")) {
                String ovf = line.substring(line.indexOf("[") + 1, line.indexOf("]"));
                hParameter.put("dm_original_ovf_path", ovf);
                sbcLogger.debug(("retrieve VM config path '" + ovf + "' from command output"));
            }

            if (line.matches(".*(sbc-3008|sbc-3108).*\\.conf.*")) {
                String conf = line.substring(line.indexOf("[") + 1, line.indexOf("]"));
                hParameter.put("dm_conf_path", conf);
                sbcLogger.debug(("retrieve VM config path '" + conf + "' from command output"));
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

            // Processing item lines collect datastore files, each once; restoreConfigFiles uses
            // them later through configVMXFromDS.
            if (line.matches(".*(sbc-3008|sbc-3108).*Processing item.*].*")) {
                String data = line.substring(line.indexOf("[") + 1, line.indexOf("]"));
                if (!vConfigFilesFromDS.contains(data)) {
                    vConfigFilesFromDS.add(data);
                }
            }


            if (runSBC && line.contains("sbc-3007")) {
                successMessageFound = true;
            }
            // Only commands other than sbc gather error texts for logging.
            if (!runSBC) {
                String ret = logErrorStreamOfCommand(line);
                if (ret != null && !ret.isEmpty()) {
                    vErrorLog.addElement(ret);
                }
            }
        }

        // reload sbc processing status code
        retsbcValue = p.waitFor();
        sbcLogger.info("Execute command finished with exit code '" + retsbcValue + "'");

        if (runSBC) {
            logHeader("Start sbc finished");
        }

        // When sbc printed its success message the exit code is treated as 0, so a late non-zero
        // status does not fail the backup.
        if (runSBC) {
            if (retsbcValue != 0) {
                if (successMessageFound) {
                    sbcLogger.info("Command output log 'sbc-3007', ");
                    retsbcValue = 0;
                } else if (retsbcValue != 3 || retsbcValue != 139) {
                    sbcLogger.info("sbc success message (sbc-3007) not found. Set exit code to error.");
                }
            }
        }

        // With the error stream merged into stdout, this reader normally finds nothing.
        while ((line = errBr.readLine()) != null) {
            System.err.println(line);
        }

        br.close();

        String sbcMessage = "";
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

        if (warningMessageIsValid && retsbcValue == 1) {
            sbcLogger.warnL(String.format(LocalStrings.getString("3905"), command, retsbcValue, sbcMessage), "3905");
            if (vErrorLog.size() > 0) {
                logError(vErrorLog);
            }
        } else if (retsbcValue != 0) {
            if (vErrorLog.size() > 0) {
                logError(vErrorLog);
            }
            String msg = String.format(LocalStrings.getString("3905"), command, retsbcValue, sbcMessage);
            if (executeFromShell) {
                throw new VMException(msg, "3905", retsbcValue);
            }
        } else {
            sbcLogger.infoL(String.format(LocalStrings.getString("3905"), command, retsbcValue,
                    sbcMessage), "3905");
        }
        return retsbcValue;
    }

    /**
     * Write an output line of the command to the sbc log and extract the error
     * message from it.
     *
     * @param line output line of the command
     * @return the part of the line starting at 'msg=' or 'message=', otherwise null
     * @throws IOException
     */
	@SuppressWarnings("nls")
    private static String logErrorStreamOfCommand(String line) throws IOException {
        // Returns the text from msg= onward or, if present, from message= onward: 'e=2 msg=no
        // tape' gives 'msg=no tape'.
        String retVal = null;
        // stderr of sbc command is written with level debug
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
	 * Extracts the folder just above the OVF file under _vadp_: D:\w\_vadp_\web\S77\web.ovf] and
	 * /w/_vadp_/web/S77/web.ovf] both give S77. The Windows pattern is tried first; null if
	 * neither matches.
	 */
	private static String parseSavesetFromLogLine(String line) {
		String saveset = null;
		boolean success = false;
		line.matches(".*\\\\_vadp_\\\\.*\\\\.*\\\\.*\\.ovf\\].*");
		String winPatternStr = ".*\\\\_vadp_\\\\.*\\\\(.*)\\\\.*\\.ovf\\].*";
		sbcLogger.info("Parse saveset from sbc output line '" + line
				+ "' for VM config directory'");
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
			if (matchFound) {
				saveset = matcher.group(1);
				success = true;
			}
			if (success) {
				sbcLogger.info("Parse saveset from sbc output line '" + line
						+ "' completed successfully -> '" + saveset + "'");
			}
		}
		return saveset;
	}
	
	/**
	 * Like runCommand, but returns the whole output and does not parse sbc report lines. With
	 * warningMessageIsValid false any non-zero exit throws with the output as message, GUI run or
	 * not; with it true, exit 1 is returned and higher codes throw only in a shell run.
	 */
	private static String runCommandWithRetVal(List<String> cmd,
			boolean warningMessageIsValid) throws Exception {
		StringBuffer sb = new StringBuffer();
		Iterator<String> it = cmd.iterator();
		boolean runSBC = false;
		String command = cmd.get(0);
		while (it.hasNext()) {
			String elem = it.next();
			sb.append("\"");
			sb.append(elem);
			sb.append("\" ");
			if (elem != null && elem.equals("sbc")) {
				runSBC = true;
				command = elem;
			} else if (elem != null && elem.equals("sbc_com_interface")) {
				command = "sbc_com_interface";
			}
		}
		if (runSBC) {
			logHeader("Start sbc");
		}
		sbcLogger.infoL(
				String.format(LocalStrings.getString("3902"), sb.toString()),
				"3902");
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
		StringBuffer sb2 = new StringBuffer();
		Vector<String> vErrorLog = new Vector<String>();
		while ((line = br.readLine()) != null) {
			sb2.append(line + "\n");
			if (!runSBC) {
				String ret = logErrorStreamOfCommand(line);
				if (ret != null && !ret.isEmpty()) {
					vErrorLog.addElement(ret);
				}
			}
		}
		while ((line = errBr.readLine()) != null) {
			System.err.println(line);
		}
		retsbcValue = p.waitFor();
		String sbcMessage = "";
		if (retsbcValue == 0) {
			sbcMessage = "success";
		} else if (retsbcValue == 1) {
			sbcMessage = "warning";
		} else if (retsbcValue == 2) {
			sbcMessage = "error";
		} else if (retsbcValue == 3) {
			sbcMessage = "error";
		}
		if (retsbcValue == 1) {
			sbcLogger.warnL(
					String.format(LocalStrings.getString("3905"), command,
							retsbcValue, sbcMessage), "3905");
			if (vErrorLog.size() > 0) {
				VMAccess.logError(vErrorLog);
			}
		} else if (retsbcValue != 0) {
			String msg = String.format(LocalStrings.getString("3905"), command,
					retsbcValue, sbcMessage);
			if (vErrorLog.size() > 0) {
				VMAccess.logError(vErrorLog);
			}
			if (executeFromShell == true) {
				throw new VMException(msg, "3905", retsbcValue);
			}
		} else {
			sbcLogger.infoL(
					String.format(LocalStrings.getString("3905"), command,
							retsbcValue, sbcMessage), "3905");
		}
		if (warningMessageIsValid && retsbcValue == 1) {
			sbcLogger.warnL(
					String.format(LocalStrings.getString("3905"), command,
							retsbcValue, sbcMessage), "3905");
		} else if (retsbcValue > 1) {
			new BufferedReader(new InputStreamReader(is));
		}
		if (retsbcValue != 0 && !warningMessageIsValid) {
			throw new VMException(sb2.toString());
		}
		br.close();
		return sb2.toString();
	}	
	
	private static void logError(Vector<String> vErrorLog) {
		Iterator<String> it = vErrorLog.iterator();
		while (it.hasNext()) {
			sbcLogger.error(it.next());
		}
	}
	
	/**
	 * Debug helper: each element is URL-encoded as UTF-8 with spaces as %20, printed, and then
	 * passed through convertToUTF8(String).
	 */
	private static List<String> convertToUTF8(List<String> cmd)
			throws Exception {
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
	
	private static String getDefaultPath(boolean useNewPath) throws Exception {
		String smIniFilename = null;
		String vmBackupDirectory = null;
		String savesetFolder = savesetValue;
		String vmName = hParameter.get("oldvm");
		if (vmName == null) {
			vmName = hParameter.get("vm");
		}
		if (System.getProperty("os.name").startsWith("Windows")) {
			localDelimeter = "\\";
			try {
				smIniFilename = getDataFromRegistry("HKLM",
						"SOFTWARE\\SEP Elektronik GmbH\\sesam", "sm_ini");
				if (smIniFilename == null) {
					smIniFilename = VMAccess.getDataFromRegistry("HKLM",
							"software\\sep ag\\sesam", "sm_ini");
				}
			} catch (Throwable e) {
				String msg = String.format(LocalStrings.getString("1900"),
						e.getMessage());
				sbcLogger.errorL(msg, "1900");
			}
			if (smIniFilename == null) {
				smIniFilename = System.getProperty("java.security.policy");
				if (smIniFilename != null) {
					smIniFilename = smIniFilename.replaceAll("sm_java.policy",
							"sm.ini");
				}
			}
			if (smIniFilename == null) {
				setInternalError(-1);
			} else {
				smIniFilename = smIniFilename.trim();
			}
		} else {
			localDelimeter = "/";
			URL masterURL = null;
			try {
				masterURL = new URL("file:////etc/sesam2000.ini");
			} catch (MalformedURLException e) {
				String msg = String.format(LocalStrings.getString("1900"),
						e.getMessage());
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
			smGuiWorkdirpath = getEntry(smIniURL, "[pathes]", "gv_rw_tmp");
			String timesPath = getEntry(smIniURL, "[pathes]", "gv_rw_times");
			hParameter.put("timespath", timesPath);
			if (smGuiWorkdirpath == null) {
				sbcLogger.errorL(LocalStrings.getString("1905"), "1905");
				setInternalError(-42);
			} else {
				smGuiWorkdirpath = smGuiWorkdirpath.trim();
				StringBuffer sb = new StringBuffer();
				sb.append(smGuiWorkdirpath);
				if (!smGuiWorkdirpath.endsWith(System
						.getProperty("file.separator"))) {
					sb.append(System.getProperty("file.separator"));
				}
				sbcLogger.infoL(String.format(LocalStrings.getString("3910"),
						sb.toString()), "3910");
			}
		}
		String retVal = null;
		if (useNewPath && backup) {
			String path = null;
			try {
				path = vmConfig.getVmPathName();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (path != null && path.length() > 0) {
				sbcLogger.info("VM pathname: " + path);
				if (path.contains("/")) {
					path = path.substring(path.indexOf("]") + 1,
							path.lastIndexOf("/")).trim();
				}
				hParameter
						.put("old_localpath", smGuiWorkdirpath + "_vadp_"
								+ localDelimeter + path + localDelimeter);
				retVal = smGuiWorkdirpath + "_vadp_" + localDelimeter + path
						+ localDelimeter + savesetFolder + localDelimeter;
			} else {
				hParameter.put(
						"old_localpath",
						smGuiWorkdirpath + "_vadp_" + localDelimeter + vmName
								+ localDelimeter);
				retVal = smGuiWorkdirpath + "_vadp_" + localDelimeter + vmName
						+ localDelimeter + savesetFolder + localDelimeter;
			}
		}
		if (useNewPath && restore) {
			String path = getVMPathName();
			if (savesetFromSBCOutput != null) {
				savesetFolder = savesetFromSBCOutput;
			}
			if (path != null && path.length() > 0) {
				hParameter
						.put("old_localpath", smGuiWorkdirpath + "_vadp_"
								+ localDelimeter + path + localDelimeter);
				retVal = smGuiWorkdirpath + "_vadp_" + localDelimeter + path
						+ localDelimeter + savesetFolder + localDelimeter;
				String linkPath = "gv_rw_tmp:_vadp_" + localDelimeter + path
						+ localDelimeter + savesetFolder + localDelimeter;
				hParameter.put("gv_localpath", linkPath);
			} else {
				hParameter.put(
						"old_localpath",
						smGuiWorkdirpath + "_vadp_" + localDelimeter + vmName
								+ localDelimeter);
				retVal = smGuiWorkdirpath + "_vadp_" + localDelimeter + vmName
						+ localDelimeter + savesetFolder + localDelimeter;
			}
		}
		if (retVal == null) {
			String oldPath = smGuiWorkdirpath + "_vadp_" + localDelimeter
					+ vmName + localDelimeter;
			String linkPath = "gv_rw_tmp:_vadp_" + localDelimeter + vmName
					+ localDelimeter + savesetFolder + localDelimeter;
			hParameter.put("gv_localpath", linkPath);
			hParameter.put("old_localpath", oldPath);
			retVal = oldPath + savesetFolder + localDelimeter;
		}
		savesetValue = savesetFolder;
		return retVal;
	}	
	
	private static String getVMPathName() throws Exception {
		if (VMAccess.vmPathname == null) {
			String path = null;
			if (VMAccess.backup) {
				path = VMAccess.vmConfig.getVmPathName();
			} else if (VMAccess.restore) {
				path = VMAccess.hParameter.get("oldvmx");
			} else {
				return null;
			}
			if (path != null && path.contains("/")) {
				VMAccess.vmPathname = path.substring(
						path.indexOf("]") + 1, path.lastIndexOf("/")).trim();
			}
		}
		return VMAccess.vmPathname;
	}
	
	private static String getRestoreFolder(String savesetFolderName,
			boolean windows) {
		StringBuffer sb = new StringBuffer();
		sb.append("r_");
		if (VMAccess.taskName != null) {
			sb.append(VMAccess.taskName);
		} else {
			sb.append(savesetFolderName);
		}
		sb.append(VMAccess.localDelimeter);
		return sb.toString();
	}		
	
	private static String getDataFromRegistry(String topKeyName,
			String keyName, String valueName) throws Throwable {
		RegistryKey topKey = Registry.getTopLevelKey(topKeyName);
		if (topKey == null) {
			sbcLogger.warnL(
					String.format(LocalStrings.getString("2900"), topKeyName),
					"2900");
			return null;
		}
		RegistryKey subKey = Registry.openSubKeyVerbose(topKey, keyName, 1);
		if (subKey == null) {
			return null;
		}
		RegistryValue data = null;
		try {
			data = subKey.getValue(valueName);
		} catch (NoSuchValueException ex) {
			sbcLogger.warnL(
					String.format(LocalStrings.getString("2902"), valueName),
					"2902");
			return null;
		} catch (RegistryException ex) {
			sbcLogger.warnL(String.format(LocalStrings.getString("2901"),
					ex.getErrorCode(), ex.getMessage()), "2901");
			return null;
		}
		if (data instanceof RegStringValue) {
			RegStringValue val = (RegStringValue) data;
			return val.getData();
		} else {
			return null;
		}
	}		
	
	// Reads the last value of a key starting with searchString inside the given ini section.
	private static String getEntry(URL url, String searchItem, String searchString) {
		InputStream conn = null;
		BufferedReader in = null;
		String lineString = null;
		String currentItem = "";
		String currentKey = null;
		String currentEntry = null;
		int equalPos = 0;
		try {
			conn = url.openStream();
			in = new BufferedReader(new InputStreamReader(conn));
			while ((lineString = in.readLine()) != null) {
				if (!lineString.startsWith("#")) {
					if (lineString.startsWith("[")) {
						currentItem = lineString.trim();
					}
					equalPos = lineString.indexOf("=");
					if (equalPos > 0) {
						currentKey = lineString.substring(0, equalPos).trim();
						if ((currentItem.equalsIgnoreCase(searchItem))
								&& (currentKey.startsWith(searchString))) {
							currentEntry = lineString.substring(equalPos + 1,
									lineString.length());
						}
					}
				}
			}
			in.close();
			conn.close();
		} catch (IOException e) {
			sbcLogger.errorL(
					String.format(LocalStrings.getString("1901"),
							e.getMessage()), "1901");
		}
		return (currentEntry);
	}	
	
	public static boolean deleteDirectory(File path) throws Exception {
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
		return path.delete();
	}
	
	public static int getInternalError() {
		return internalError;
	}

	public static void setInternalError(int iError) {
		internalError = iError;
	}	
	
	// Returns null when the VM is suspended.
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
	
	private static String convertToUTF8(String fileName) throws Exception {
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
		sbcLogger.info("convert string to UTF8 '" + fileName
				+ "' successfully completed");
		return fileName;
	}
	
	public static void setWarningLogFlagSet(boolean warningLogFlagSet) {
		VMAccess._warningLogFlagSet = warningLogFlagSet;
	}
	
	private static void runBackupVMConfigCommand(List<String> ret)
			throws Exception {
		List<String> newCommand = new ArrayList<String>();
		Iterator<String> it = ret.iterator();
		while (it.hasNext()) {
			String elem = it.next();
			if (elem.equals("-F")) {
				it.next();
				break;
			} else if (!elem.equals("VSPHERE_MAIN:")
					&& !elem.equals("VSPHERE_CBT:")
					&& !elem.equals("VSPHERE:")) {
				newCommand.add(elem);
			}
		}
		if (!newCommand.contains("VSPHERE_CONFIG:")) {
			newCommand.add("VSPHERE_CONFIG:");
		}
		runCommand(newCommand, false);
	}
	
	private static void backupVMDKs(List<String> ret) throws Exception {
		VMAccess.label.substring(0,
				VMAccess.label.indexOf(":") - "_full".length());
		List<String> l = VMAccess.vmConfig.getVMDKPathes();
		l.iterator();
		String localMachine = VMAccess.sesamServer;
		String id = VMAccess.savesetValue;
		for (int i = 0; i < l.size(); i++) {
			String vmdk = l.get(i);
			VMUtilities.VMDKContainer c = VMUtilities.parseVMDK(vmdk);
			String sourceVMDK = c.getSourceFullName();
			Map<String, String> map = executeOpenJobSCICommand(localMachine,
					id, sourceVMDK);
			String saveset = map.get("savesetname");
			VMAccess.currentOpenJobSaveset = saveset;
			String tape = map.get("tape");
			int exitcode = -1;
			try {
				exitcode = executeBackupVMDK(ret, saveset, tape, vmdk);
			} catch (Exception e) {
				VMAccess.lastCommandExitCode = -1;
				executeCloseJobSCICommand(true, localMachine, id,
						saveset, -1);
				throw e;
			}
			VMAccess.lastCommandExitCode = 0;
			executeCloseJobSCICommand(true, localMachine, id, saveset,
					exitcode);
		}
	}
	
	private static void createAndBackupCBTFile(List<String> ret,
			boolean backupCTFFiles) throws Exception {
		List<String> vmdkPathes = VMAccess.vmConfig.getVMDKPathes();
		String localMachine = VMAccess.sesamServer;
		String id = VMAccess.savesetValue;
		int pos = 0;
		String saveset = null;
		if (backupCTFFiles) {
			Vector<String> vSourceVMDK = new Vector<String>();
			Iterator<String> it = vmdkPathes.iterator();
			while (it.hasNext()) {
				String vmdk = it.next();
				VMUtilities.VMDKContainer c = VMUtilities.parseVMDK(vmdk);
				String sourceVMDK = c.getSourceFullName();
				vSourceVMDK.add(sourceVMDK);
			}
			Map<String, String> map = executeOpenJobSCICommand(localMachine,
					id, vSourceVMDK);
			int exitcode = -1;
			try {
				saveset = map.get("savesetname");
				VMAccess.currentOpenJobSaveset = saveset;
				Vector<String> vCBTFiles = createCBTFile(saveset);
				exitcode = executeBackupCBT(ret, saveset, vCBTFiles,
						vmdkPathes);
			} catch (Exception e) {
				VMAccess.lastCommandExitCode = -1;
				executeCloseJobSCICommand(true, localMachine, id,
						saveset, -1);
				throw e;
			}
			VMAccess.lastCommandExitCode = 0;
			executeCloseJobSCICommand(true, localMachine, id, saveset,
					exitcode);
		} else {
			saveset = VMAccess.savesetValue;
			createCBTFilesWithMap_OLD(saveset);
		}
	}		
	
	private static Vector<String> createCBTFile(String saveset)
			throws Exception {
		Vector<String> vCBTFiles = createCBTConfigFile(saveset);
		Iterator<String> it = vCBTFiles.iterator();
		while (it.hasNext()) {
			String cbtPath = it.next();
			transferFile(cbtPath);
		}
		if (vCBTFiles == null || vCBTFiles.isEmpty()) {
			if (_level.startsWith("F")) {
				sbcLogger.warn("No changed blocks of VMDK are found");
			} else if (_level.matches("D|I")) {
				sbcLogger.warn("No changed of VMDK since last backup");
			}
		}
		return vCBTFiles;
	}

	private static int executeBackupCBT(List<String> ret, String saveset,
			List<String> cbtFilePathes, List<String> lVMDK) throws Exception {
		String password = hParameter.get("password");
		password = encryptPassword('b', saveset, password);
		Iterator<String> it = ret.iterator();
		List<String> newCommand = new ArrayList<String>();
		boolean passwordIsSet = false;
		while (it.hasNext()) {
			String elem = it.next();
			if (elem.equals("VSPHERE:")
					|| elem.equals("VSPHERE_CONFIG:")
					|| elem.equals("VSPHERE_MAIN:")
					|| elem.equals("VSPHERE_CBT:")) {
				continue;
			}
			if (elem.equals("-s")) {
				if (!passwordIsSet) {
					newCommand.add("-s");
					newCommand.add(saveset);
					it.next();
					passwordIsSet = true;
				}
				continue;
			}
			if (elem.equals("-a")) {
				newCommand.add("-a");
				String val = it.next();
				val = replacePasswordAtCommand(password, val);
				newCommand.add(val);
				continue;
			}
			if (elem.equals("-o")) {
				String oArg = it.next();
				updateEncryptionPasswordBySaveset(saveset, newCommand, oArg, true);
				continue;
			}
			newCommand.add(elem);
		}
		newCommand.add("VSPHERE_CBT:");
		newCommand.addAll(lVMDK);
		int retVal = runCommandWithRetry(newCommand, false);
		return retVal;
	}

	private static String replacePasswordAtCommand(String password,
			String command) {
		if (command.contains(",passwd=")) {
			command = command.replaceAll(",passwd=[^,]*", ",passwd=" + password);
		}
		return command;
	}

	// Retries once after 10 seconds on exit code 3 or 139, unless an sbc-3003 message was logged
	private static int runCommandWithRetry(List<String> newCommand,
			boolean warningMessageIsValid) throws Exception {
		int count = 1;
		int retVal = -1;
		for (int i = 0; true; i++) {
			try {
				sbc3003 = false;
				retVal = runCommand(newCommand, warningMessageIsValid);
				break;
			} catch (VMException e) {
				retVal = e.getExitCode();
				sbcLogger.info("Exception: " + e.getMessage());
				sbcLogger.info("Failed command information: return_value="
						+ retVal + ",sbc-3003_log=" + Boolean.toString(sbc3003)
						+ ",try=" + i + "/" + count);
				if (((retVal == 3) || (retVal == 139)) && (!sbc3003)
						&& (i < count)) {

					String message = String.format(
							LocalStrings.getString("3991"), retVal);
					sbcLogger.infoL(message, "3991");
					sbcLogger.info("Wait 10 seconds until restart command");
					Thread.currentThread();
					Thread.sleep(10000L);
					continue;
				}
				throw e;
			}
		}
		return retVal;
	}


	@Deprecated
	private static Vector<String> createCBTFilesWithMap_OLD(String saveset)
			throws Exception {
		Map<String, String> mChangeIDConfig = null;
		if ((_level.startsWith("I")) || (_level.startsWith("D"))) {
			mChangeIDConfig = readChangeIDConfigFile();
		}


		Vector<String> vCBTFiles = new Vector<String>();

		List<String> lVmdk = vmConfig.getVMDKPathes();
		if (lVmdk == null) {
			return vCBTFiles;
		}
		Iterator<String> it = lVmdk.iterator();
		int drivePos = 0;
		while (it.hasNext()) {
			String vmdk = it.next();

			int ix = vmdk.indexOf(".vmdk");

			VMUtilities.VMDKContainer vmdkContainer = VMUtilities.parseVMDK(vmdk);
			String sourceVMDKfilename = vmdkContainer.getSourceVMDK();
			String dsName = vmdkContainer.getTargetDatastore();
			String sourceVMDK = vmdkContainer.getSourceFullName();

			String changeID = _cbtChangeId;
			if (mChangeIDConfig != null) {
				changeID = mChangeIDConfig.get(sourceVMDK);
			}

			String path = createCBTFile(vmdk, dsName, sourceVMDKfilename,
					false, saveset, changeID, drivePos);
			if (path != null) {
				vCBTFiles.add(path);
			}
			drivePos++;
		}
		return vCBTFiles;
	}

	private static Vector<String> createCBTConfigFile(String saveset)
			throws Exception {
		VMUtilities.logAsHeadLine("Create VMDK CBT files");

		Map<String, String> mChangeIDConfig = null;
		Vector<String> vCBTFiles = new Vector<String>();
		int drivePos = 0;
		if (_level.matches("I.*|D.*")) {
			String cIdFileName = createCBTFullFilename();
			sbcLogger.info("Read VMDK CBT config file '" + cIdFileName + "'");
			File f = new File(cIdFileName);

			if (!f.exists()) {
				throw new VMException("VM CBT config file '" + cIdFileName
						+ "' does not exist");
			}
			BufferedReader in = new BufferedReader(new InputStreamReader(
					new FileInputStream(f)));
			List<String> lVmdk = vmConfig.getVMDKPathes();

			String lineStr;

			int pos = 0;
			while ((lineStr = in.readLine()) != null) {
				sbcLogger.info("> " + lineStr);

				String patternStr = "label=(.*),VMDK=(.*)==::==(.*),changeID=(.*)";
				Pattern pattern = Pattern.compile(patternStr);
				Matcher matcher = pattern.matcher(lineStr);
				boolean matchFound = matcher.find();
				String label = null;
				String vmdk = null;
				String snapshotVMDK = null;
				String changeID = null;
				if (!matchFound) {
					throw new VMException(
							"VM changeID file use wrong format. ('label=.*,VMDK=.*==::==.*,changeID=.*')");
				}
				label = matcher.group(1);
				vmdk = matcher.group(2);

				boolean vmdkIndepentent = vmConfig.isVMDKIndependent(vmdk);
				if (vmdkIndepentent) {
					continue;
				}

				boolean vmdkExcluded = vmConfig.isDiscExcluded(pos, vmdk);
				if (vmdkExcluded) {
					continue;
				}

				snapshotVMDK = matcher.group(3);
				changeID = matcher.group(4);

				StringBuffer sb = new StringBuffer();

				VMUtilities.VMDKContainer vmdkContainer = VMUtilities.parseVMDK(vmdk);
				String dsName = vmdkContainer.getTargetDatastore();

				String sourceVMDK = null;

				Iterator<String> it = lVmdk.iterator();
				String fullVMDKPath = null;
				while (it.hasNext()) {
					fullVMDKPath = it.next();

					VMUtilities.VMDKContainer vmdkPathes = VMUtilities
							.parseVMDK(fullVMDKPath);
					String targetVMDK = vmdkPathes.getSourceFullName();
					if (targetVMDK.equals(vmdk)) {
						sourceVMDK = vmdkPathes.getSourceVMDK();
						break;
					}
				}

				String path = createCBTFile(fullVMDKPath, dsName, sourceVMDK,
						false, saveset, changeID, drivePos);
				if (path != null) {
					vCBTFiles.add(path);
				}
				drivePos++;
				pos++;
			}


			in.close();
		} else if (_level.matches("F.*")) {
			vCBTFiles = createCBTFilesWithMap_OLD(saveset);
		}

		VMUtilities.logAsHeadLine("Create VMDK CBT files finished");
		return vCBTFiles;
	}

	private static String createCBTFullFilename() throws Exception {
		String path = getTimesPath();
		StringBuffer sb = new StringBuffer();
		sb.append(path);
		sb.append(taskName);
		String ending = null;
		if (_level.startsWith("D")) {
			ending = "D";
		} else if (_level.startsWith("I")) {
			ending = "I";
		}
		sb.append("." + ending + ".cbt");
		return sb.toString();
	}

	static String createCBTFile(String vmdk, String dsName, String filename,
			boolean backupCBTFile, String saveset, String changeid, int diskNum)
			throws Exception {
		String filePath = null;
		String localMachine = sesamServer;
		String id = savesetValue;
		int pos = 0;
		String sourceVMDK = VMUtilities.parseVMDK(vmdk).getSourceFullName();
		String blockChanges = vmConfig.getBlockChanges(sourceVMDK, changeid, diskNum);


		int exitcode = -1;


		VMFileHandler handler = new VMFileHandler();
		String vmPath = VMUtilities.parseVMDK(sourceVMDK).getTargetVMDK();



		if ((blockChanges != null) && (!blockChanges.isEmpty())) {
			String vmxPath = vmConfig.getVMPathFromVMX();
			filePath = handler.createVMDK_CBT_File(blockChanges, vmPath,
					dsName, filename, saveset, vmxPath);
		} else {
			filePath = null;
		}



		return filePath;
	}

	private static int executeBackupVMDK(List<String> ret, String saveset,
			String tape, String vmdk) throws Exception {
		List<String> lCommand = new ArrayList<String>();
		lCommand.add("-b");
		lCommand.add("-s");
		lCommand.add(saveset);
		lCommand.add("-t");
		lCommand.add(tape);
		String password = hParameter.get("password");
		password = encryptPassword('b', saveset, password);
		Iterator<String> it = ret.iterator();
		boolean setSaveset = false;
		boolean setTape = false;
		boolean parameterFisSet = false;
		List<String> newCommand = new ArrayList<String>();
		while (it.hasNext()) {
			String elem = it.next();
			if (elem.equals("-a")) {
				newCommand.add("-a");
				String val = it.next();
				val = replacePasswordAtCommand(password, val);
				val = val + ",main_ssid=" + savesetValue;



				newCommand.add(val);
				continue;
			}
			if (elem.equals("-s")) {
				newCommand.add("-s");
				newCommand.add(saveset);
				it.next();
				setSaveset = true;
				continue;
			}
			if (elem.equals("-F")) {
				newCommand.add("-F");
				newCommand.add("-none");
				parameterFisSet = true;
				continue;
			}
			if (elem.equals("-t")) {
				newCommand.add("-t");
				newCommand.add(tape);
				it.next();
				setTape = true;
				continue;
			}
			if (elem.equals("-o")) {
				String oArg = it.next();
				updateEncryptionPasswordBySaveset(saveset, newCommand, oArg, true);
				continue;
			}
			if ((!elem.equals("VSPHERE_MAIN:"))
					&& (!elem.equals("VSPHERE_CBT:"))
					&& (!elem.startsWith("VSPHERE:"))
					&& (!elem.startsWith("VSPHERE_CONFIG:"))) {
				newCommand.add(elem);
			}
		}
		int index = newCommand.indexOf("-s");
		if (!setSaveset) {
			newCommand.add(index, saveset);
			newCommand.add(index, "-s");
		}
		if (!setTape) {
			newCommand.add(index, tape);
			newCommand.add(index, "-t");
		}
		if (!parameterFisSet) {
			newCommand.add(index, "none");
			newCommand.add(index, "-F");
		}

		if ((vmdkSize != null) && (vmdkSize.length() > 0)) {
			vmdk = vmdk + "@" + vmdkSize;
		}
		if (!newCommand.contains("VSPHERE:")) {
			newCommand.add("VSPHERE:");
		}



		newCommand.add(vmdk);

		int retVal = runCommandWithRetry(newCommand, false);
		return retVal;
	}

	private static String executeInitSbcComInterfaceCommand(String localMachine)
			throws Exception {
		Map<String, String> mapReturnValues = new HashMap<String, String>();
		List<String> lCommand = new ArrayList<String>();
		lCommand.add("sbc_com_interface");
		lCommand.add("-b");
		lCommand.add("open");
		lCommand.add("-C");
		lCommand.add(localMachine);

		String retVal = runCommandWithRetVal(lCommand, true);

		String sessionID = null;

		StringTokenizer st = new StringTokenizer(retVal, "\n");
		while (st.hasMoreTokens()) {
			String line = st.nextToken();
			if (line.startsWith("sessionID=")) {
				sessionID = line.substring(line.indexOf("=") + 1);
			} else if (line.startsWith("reply=")) {
				String answer = line.substring(line.indexOf("=") + 1);
				if (!answer.equals("OK")) {
					throw new VMException("Command " + lCommand.toString()
							+ " fails");
				}
			}
		}

		return sessionID;
	}

	private static String executeCloseSbcComInterfaceCommand(
			String localMachine, int exitcode) throws Exception {
		Map<String, String> mapReturnValues = new HashMap<String, String>();
		List<String> lCommand = new ArrayList<String>();
		lCommand.add("sbc_com_interface");
		lCommand.add("-b");
		lCommand.add("close");
		lCommand.add("-C");
		lCommand.add(localMachine);
		lCommand.add("-i");
		lCommand.add(exitcode == 0 ? "0" : "X");
		String retVal = runCommandWithRetVal(lCommand, true);
		String sessionID = null;

		StringTokenizer st = new StringTokenizer(retVal, "\n");
		while (st.hasMoreTokens()) {
			String line = st.nextToken();
			if (line.startsWith("sessionID=")) {
				sessionID = line.substring(line.indexOf("=") + 1);
			} else if (line.startsWith("reply=")) {
				String answer = line.substring(line.indexOf("=") + 1);
				if (!answer.equals("OK")) {
					throw new VMException("Command " + lCommand.toString()
							+ " fails");
				}
			}
		}
		return sessionID;
	}

	protected static Map<String, String> executeOpenJobSCICommand(
			String localMachine, String id, Vector vVMDK) throws Exception {
		jkRunOpenJob = true;

		List<String> lCommand = new ArrayList<String>();
		lCommand.add("sbc_com_interface");
		lCommand.add("-b");
		lCommand.add("openjob:" + id);
		lCommand.add("-C");
		lCommand.add(localMachine);
		lCommand.add("-j");
		lCommand.add(taskName);
		lCommand.add("-d");
		lCommand.add(devicename);
		lCommand.add("-t");
		lCommand.add(label);
		lCommand.add("-S");
		lCommand.add(storageNode);
		lCommand.add("-I");
		lCommand.add("VMWare_vSphere");
		if (!_level.startsWith("C")) {
			lCommand.add("-l");
			lCommand.add(_level);
		}


		Iterator<String> it = vVMDK.iterator();
		while (it.hasNext()) {
			String vmdk = it.next();
			lCommand.add(URLEncoder.encode(vmdk));
		}


		String retVal = runCommandWithRetVal(lCommand, true);




		Map<String, String> map = VMUtilities.parseRetValOfSbcComInterface(
				lCommand, retVal);
		return map;
	}

	protected static Map<String, String> executeOpenJobSCICommand(
			String localMachine, String id, String sourceVMDK) throws Exception {
		jkRunOpenJob = true;

		List<String> lCommand = new ArrayList<String>();
		lCommand.add("sbc_com_interface");
		lCommand.add("-b");
		lCommand.add("openjob:" + id);
		lCommand.add("-C");
		lCommand.add(localMachine);
		lCommand.add("-j");
		lCommand.add(taskName);
		lCommand.add("-d");
		lCommand.add(devicename);
		lCommand.add("-t");
		lCommand.add(label);
		lCommand.add("-S");
		lCommand.add(storageNode);
		lCommand.add("-I");
		lCommand.add("VMWare_vSphere");
		if (!_level.startsWith("C")) {
			lCommand.add("-l");
			lCommand.add(_level);
		}


		lCommand.add(URLEncoder.encode(sourceVMDK));

		 String retVal = runCommandWithRetVal(lCommand, true);




		 Map<String, String> map = VMUtilities.parseRetValOfSbcComInterface(
				 lCommand, retVal);
		 return map;
	}

	protected static void executeCloseJobSCICommand(boolean backup, String localMachine,
			String id, String saveset, int exitcode) throws Exception {
		List<String> lCommand = new ArrayList<String>();
		lCommand.add("sbc_com_interface");
		lCommand.add(backup ? "-b" : "-r");
		lCommand.add("closejob:" + id);
		lCommand.add("-C");
		lCommand.add(localMachine);
		lCommand.add("-s");
		lCommand.add(saveset);
		lCommand.add("-i");
		lCommand.add(exitcode == 0 ? "0" : "X");
		if (backup) {
			lCommand.add("-j");
			lCommand.add(taskName);
		}

		runCommandWithRetVal(lCommand, true);
		jkRunOpenJob = false;
	}


	static class ShutdownHookThread extends Thread {
		public void run() {
			sbcLogger
					.info("VM process was terminated, revert all changes and put state to original");
			try {
				if (jkSnapshotCreated) {
					sbcLogger.info(String.format(
							"Remove temporary snapshot '%s'", _snapshotName));
					removesnapshot();
				}
				if (jkRunOpenJob) {
					sbcLogger.info("Run 'sbc_com_interface closejob' command");
					new Runnable() {
						public void run() {
							try {
								executeCloseJobSCICommand(false,
										VMAccess.sesamServer,
										VMAccess.taskName,
										currentOpenJobSaveset,
										lastCommandExitCode);
							} catch (Exception e) {
								sbcLogger.info("Run command 'sbc_com_interface closejob' failed");
								return;
							}
						}
					}.run();
				}
				sbcLogger
						.info("Revert all changes and put state to original completed successfully");
			} catch (Exception e) {
				VMAccess.sbcLogger.error("Run Signalhandler cause exception ("
						+ e.getMessage() + ")");
			}
		}
	}

	private static void terminateProcess(int exitCode) {
		try {
			if (shutdownHookThread != null) {
				Runtime.getRuntime().removeShutdownHook(shutdownHookThread);
			}
		} catch (Exception e) {
			sbcLogger.error("Exception thrown during process termination ["
					+ e.getMessage() + "]");
		}
		System.exit(exitCode);
	}

	public static void runSMVMDKInterfaceCommand(String saveset,
			String nsfInterface, String restoreId, String vCenter,
			String esxServer) throws Exception {
		List<String> lCommand = new ArrayList<String>();
		lCommand.add("sm_vmdk_interface");
		lCommand.add("attach");
		lCommand.add("-s");
		lCommand.add(saveset);
		lCommand.add("-S");
		lCommand.add(nsfInterface);
		lCommand.add("-I");
		lCommand.add(restoreId);
		lCommand.add("-V");
		lCommand.add(vCenter);
		lCommand.add("-E");
		lCommand.add(esxServer);
		runCommand(lCommand, true);
	}

}
