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

/**
 * Command-line and GUI entry point for the vSphere extension. All configuration and run state is
 * held in static fields shared by both paths.
 */
public class VMAccess {

	/**
	 * Snapshot name used when none is given for a backup.
	 */
	public static final String DEFAULT_SESAM_SNAPSHOT_NAME = "SEPsesam backup";

	private static final String VSPHERE = "VSPHERE:";
    /** Main modes of the program */
    public static final String VSPHERE_CONFIG = "VSPHERE_CONFIG:";
    private static final String VSPHERE_VMDK = "VSPHERE_VMDK:";
    public static final String VSPHERE_MAIN = "VSPHERE_MAIN:";
    public static final String VSPHERE_CBT = "VSPHERE_CBT:";
    public static final String VSPHERE_IMG = "VSPHERE_IMG:";
    public static final String VSPHERE_RAW = "VSPHERE_RAW:";
    
    public static VSPHERE_MODE currentVSphereMode;
    
    /**
     * Constant names match the mode strings above without their trailing colon.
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

    public static final int MAX_VM_NAME_LENGTH = 32;

    /**
     * File URL form of the default ini path, ready to be turned into a URL.
     */
    protected static final String DEFAULT_INI_FILENAME = "file:////etc/sesam2000.ini";

    protected static final String PATHS = "[pathes]";

    protected static final int ALL = 0, VMX = 1;

    /**
     * A multi-character separator, so single characters such as ':' or '/' in VMDK paths do not
     * split entries.
     */
    protected static final String VMDK_DELIMETER = "==::==";
    
    protected static final String SBC = "sbc";

    protected static final String SBC_COM_INTERFACE = "sbc_com_interface";

    /**
     * Defaults to the plain sbc command rather than the com-interface variant.
     */
    protected static String _executeSBCVMWARE = SBC;

    @SuppressWarnings("deprecation")
	protected static Getopt argParser = null;

	protected static boolean backup = false, restore = false , listvm = false;

	private static boolean operationAction = false;

	protected static String connect = null, listVM = null, fileAccessVM = null, 
							snapshotVM = null;

	/**
	 * Logging goes to stderr, which keeps stdout free for command output.
	 */
	protected static SBCLogger sbcLogger = SBCLogger.getInstance(System.err);

	protected static Hashtable<String, String> hParameter = new Hashtable<String, String>();

	protected static Hashtable<String, String> renameVMParameter = null;
	
	/**
	 * Getopt option string: a letter followed by ':' takes an argument, so every one of these 22
	 * options requires a value.
	 */
	protected static String sbcPara = "a:C:d:f:F:i:j:l:L:n:o:O:P:s:S:t:T:x:X:v:R:V:";

	protected static Vector<String> connectionParameter;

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

	protected static int internalError = 0;

	protected static String smGuiWorkdirpath = null;

	protected static URL smIniURL = null;

	protected static List<String> restoreRParameter = new ArrayList<String>();

	protected static String taskName;

	/**
	 * Path separator, with '/' as the default.
	 */
	protected static String localDelimeter = "/";

	protected static boolean overwriteVM = false;

	public static boolean enableBlockTracking = false;

	public static PrintStream sysout = null;

	public static PrintStream log4j = null;

	protected static boolean createSingleSnapshot = false, removeSingleSnapshot = false, listSnapshots = false, testMode = false;

	protected static VMFileAccessVI vmFileAccessVI = null;
	
	protected static VMRestoreVI vmRestoreVI = null;

	protected static VMSnapshotNew vmSnapshotNew = null;
	
	protected static ImportLocalOvfVApp vmOVFImporter = null;
	
	protected static PrintInventory _printInventory;

	protected static boolean executeFromShell = true, vmError = false, _warningLogFlagSet = false;

	protected static Vector<String> _singleFiles = new Vector<String>();

	protected static boolean _printFiles;

	protected static String[] _args;

	protected static String _snapshot_action;

	protected static boolean _useVIJavaForInteraction = true;

	protected static String _dataMover,_errorMessage,_serverType;

	protected static boolean useESXServer = false;

	protected static boolean _renameVmForRestore = false;

	protected static VMConfig vmConfig = null;

	protected static String _excludeVMDKs;

	protected static boolean _vmExisting = false;
	
	protected static String _level = "COPY";

	protected static PrintStream syserr;

	protected static StringBuffer sGUIBuffer;

	protected static String rawVMOperation = null;

	protected static VMXDeviceConfig vmxConfig =null;

	protected static String vmdkSize, relocateToDatastore = null;

	public static boolean isVCenter() {
        // Null-safe: an unset server type counts as not vCenter. The match is exact and
        // case-sensitive, so only "VirtualCenter" returns true.
        return (_serverType != null) ? _serverType.equals("VirtualCenter"): false;
    }

	protected static boolean parameterFisSet = false;

	protected static String _lastParameter;

	protected static boolean  _useOVF = false;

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

	protected static boolean rest = false, conf = false, vmdk = false, data = false, addvmdk = false,
	attach = false, detach = false, stopVM = false, restartVM = false, createSnapshotForAttach = false,
	consolidate = false, add_nfs_store = false , remove_nfs_store= false, relocateVM = false, removeSnapshotForAttach = false;

	protected static boolean removeOVFFile = true;

	protected static String devicename = null;

	protected static String label = null;
	
	protected static String sesamServer;
	
	protected static boolean rawVMDKMode = false;

	protected static boolean modeVMConfig = false;

	private static boolean passwordIsAlreadyDecrypted = false;

	// saveset name taken from the SBC output
	private static String savesetFromSBCOutput = null;
	
	private static List<String> _customVMDK;

	private static Vector<String> vChangeVMDKPosition = new Vector<String>();

	private static Map<String,String> mChangeDatastoreOfVMDK = new HashMap<String,String>();

	protected static Vector<String> vMetaData = new Vector<String>();

	protected static Vector<String> vXMLData = new Vector<String>();

	protected static Vector<String> vConfigFilesFromDS = new Vector<String>();

	protected static Vector<String> vAttachVMDK = new Vector<String>();

	private static boolean createSnapshot = false, _removeAllSnapshots = false;

	private static String _snapshotMode;
	
	private static boolean _snapDeleteBefore = false, _deleteSnapshotAfterBackup = true;
	
	private static String _snapshotName;
	
	private static boolean _removeSnapshotAfterError = true;
	
	protected static Vector<String> vOperations = new Vector<String>();

	private static boolean useOriginalDatastoreOfVMDK = false;

	private static String _cbtChangeId;

	private static int _errorCommandExitCode = -1;

	private static String _genMode = "1";

	private static boolean  jkSnapshotCreated = false, jkRunOpenJob = false;

	private static String currentOpenJobSaveset = null;

	private static int lastCommandExitCode = 2;

	private static ShutdownHookThread shutdownHookThread;

	private static boolean createNasWithReadOnly = false;

	protected static final String JOBNAME = "jobname", TAPE = "tape", MEDIA = "media",
			DRIVE = "drive", SAVESET_NAME = "savesetname", FORMAT = "format", TAPE_SERVER = "tapeserver";

	/**
	 * Runs one command for the GUI and returns its collected output. All state in this class is
	 * static, so calls must not overlap, and flags not reset here keep their values from the
	 * previous run.
	 */
	public static String vmGuiAccess(String []args) throws Exception{
		 sGUIBuffer = new StringBuffer();
		 // These three are reset before main because, being static, they would otherwise carry
		 // over from the last call.
		 executeFromShell = false;
		 vmError = false;
		 vmName = null;
		 main(args);
		 // The output is copied to a String before the buffer is emptied, so the returned value is
		 // unaffected by the reset.
		 String retVal = sGUIBuffer.toString();
		 sGUIBuffer.setLength(0);
		 return retVal;
	}

    public static void main(String[] args) throws Exception {
    	// The signal handler is installed before any work starts, so it covers the whole of
    	// manageAccess. Each call through vmGuiAccess installs it again.
    	initializeSignalHandler();
    	manageAccess(args);
	}

}
