package de.dorrora.sesam.extensions.vmware.vsphere;

import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.ExportOvfToLocal;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.VMConfig;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.VMFileAccessVI;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.VMSnapshotNew;
import de.dorrora.sesam.gui.common.VMException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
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

public class VMAccess
{
	static enum VSPHERE_MODE {
		VSPHERE,
		VSPHERE_CONFIG,
		VSPHERE_VMDK,
		VSPHERE_MAIN,
		VSPHERE_CBT,
		VSPHERE_IMG
	}
	
	public static VSPHERE_MODE currentVSphereMode;
	
	protected static String _executeSBCVMWARE ="sbc";
	protected static boolean backup = false;
	protected static boolean restore = false;
	protected static SBCLogger sbcLogger = SBCLogger.getInstance(System.err);
	protected static Hashtable<String,String> hParameter = new Hashtable<String,String>();
	protected static Vector<String> connectionParameter;
	protected static String savesetValue = "";
	protected static boolean _createOVF = false;
	protected static boolean createSnapshotForBackup = false;
	protected static File file;
	protected static String taskName;
	protected static String localDelimeter = "/";
	public static boolean enableBlockTracking = false ;
	protected static VMFileAccessVI vmFileAccessVI = null; 
	protected static VMSnapshotNew vmSnapshotNew = null ; 
	protected static boolean executeFromShell = true;
	protected static String [] _args;
	protected static String _snapshot_action;
	protected static boolean _useVIJavaForInteraction = true;
	protected static VMConfig vmConfig = null;
	protected static String _excludeVMDKs;
	protected static  String _level = "COPY";
	protected static boolean _useOVF = false;
	protected static boolean restoreVMConfigAndCreateVM = false; 
	protected static String label = null;
	protected static boolean rawVMDKMode = false;
	protected static boolean modeVMConfig = false;
	private static boolean createSnapshot = false;
	private static boolean _snapDeleteBefore = false;
	private static String _snapshotName;
	
	/**
	 * Runs the backup of the VM as action.
	 * @throws Exception
	 */
	private static void backupVMAsAction() throws Exception {
		// print active snapshots at vm
		vmConfig.printSnapshotInfos();

		// init vmdk list from vm
		vmConfig.initVmdkList(_excludeVMDKs, createSnapshotName());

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
		// The CBT file is created before the metadata export and the actual backup. The change ID
		// file is written last, after the data has been backed up.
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
	
	/**
	 * Only the first letter counts, so "COPY" is false while "FULL", "DIFF" and "INC" are true.
	 */
	private static boolean isFDILevel() {
		return (_level.startsWith("D") || _level.startsWith("I") || _level.startsWith("F"));
	}

	private static void backupVM() throws Exception {
		
		logHeader("start backup VM");
		
		String snapshotMode = hParameter.get("snapshot");
		
		// create snapshot on vmware server
		if (createSnapshot) {
			createSnapshotForBackup = true;
		} else {
			// isVMTemplate() can return null, which is treated as not a template. An explicit
			// createSnapshot request skips this check and still snapshots templates.
			if (vmConfig.isVMTemplate() != null && vmConfig.isVMTemplate()) {
				sbcLogger.info("VM is template, disable create temporary snapshots");
				createSnapshotForBackup = false;
			} else {
				createSnapshotForBackup = true;
			}
		}
		 
		boolean cloneVMXSuccessful = false;
		// Snapshots left from earlier runs are removed before the new one is created, and only
		// when a snapshot will be taken.
		if (_snapDeleteBefore && createSnapshotForBackup) {
		    String key = "3906";
			sbcLogger.infoL(LocalStrings.getString(key), key);
			vmSnapshotNew = new  VMSnapshotNew( hParameter);
			vmSnapshotNew.removeSnapshot(false, false);
		}
		
		// enable change block tracking if requested or in full level
		if(enableBlockTracking || _level.startsWith("F")) {
			setChangeBlockTrackingMode(true);
			enableBlockTracking=true;
		}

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
		// Only the COPY level passes the VMDK list; every other level buffers the vmx
		// configuration alone.
		if (_level.equals("COPY")) {
			// backup vmx file and vmdks
			ret = createVMFileBufferArray(_args, vmConfig.getVMConfig(), lVmdk);
		} else {
			// backup vmx file only
			ret = createVMFileBufferArray(_args, vmConfig.getVMConfig(), null);
		}

        // initializing temporary folder on SBC
		initTemporaryDirectory(true);
		sbcLogger.info("Internal flags: modeVMConfig="+modeVMConfig+", singleVMDKMode="+rawVMDKMode);
		
		// In VSPHERE_MAIN mode the CBT file is created even when modeVMConfig is set; other modes
		// skip it for modeVMConfig.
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
		
		// Raw VMDK full backups copy the disks themselves only in VSPHERE_IMG mode, but always run
		// the config command.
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
	
	public static String getTimesPath() throws Exception {
		String path = hParameter.get("timespath");
		// getDefaultPath(true) is expected to fill "timespath" as a side effect; if it stays null
		// or empty the backup cannot record change IDs and fails here.
		if (path == null) {
			getDefaultPath(true);
			path = hParameter.get("timespath");
			if (path == null || path.isEmpty())
				throw new VMException("Initialize VMDK changeID filepath failed");
		}
		return path;
	}
	
	private static void createChangeIDConfigFile() throws Exception {
		logHeader("create VM changeID file");
		
		String path = getTimesPath();
		StringBuffer sb = new StringBuffer();
		String fileContent = vmConfig.getChangeIDs();
		// The path is joined directly with taskName, so it must end with a separator.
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
					// Every line must match, or the read fails, so a blank line also throws. The
					// text between "VMDK=" and "==::==" becomes the map key.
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
					// Each source VMDK may appear only once; a second line for the same disk
					// aborts instead of silently overwriting the first change ID.
					if (mChangeIDConfig.get(sourceVMDK) != null)
						throw new VMException("CBT changeId of vmdk='" + sourceVMDK + " already read, VMDK of CBT changeID file is not unique");
					mChangeIDConfig.put(sourceVMDK, changeID);
				}
				in.close();
				// An empty file yields an empty map, not null.
				return mChangeIDConfig;
		} else
			logHeader(null);
		return null;
	}
	
	private static void logHeader(String log) {
		VMUtilities.logAsHeadLine(log);
	}
	
	private static void createLocalFile(String fileContent,
			String fileName, boolean removeOldFile) throws IOException {
		File file = new File(fileName);
		// An existing file is always deleted before writing, whatever removeOldFile says.
		if(removeOldFile || file.exists()) {
			file.delete();
		}
		FileWriter fw = new FileWriter(fileName);
		fw.write(fileContent);
		fw.close();
	}
	
	private static void createVMSpecFile() throws Exception {
		logHeader("create VM config file");
		String path = hParameter.get("localpath");
		String vm = hParameter.get("vm");
		// The name read from the VMX replaces the "vm" parameter. With localpath "/tmp/sbc/" and
		// VMX name "web01" the spec file is "/tmp/sbc/web01.conf", so localpath must end with a
		// separator.
		vm = vmConfig.getVMNameFromVMX();
		String configPath = path + vm + ".conf";
		vmConfig.createVirtualDiskSpecFile(new File(configPath));
		// transfer file
		transferFile(configPath);
		logHeader("create VM config file finished");
	}
		
	protected static String initTemporaryDirectory(boolean useNewPath) throws Exception {
		VMUtilities.logAsHeadLine("Initialize temporary directory");
		String key;
		String dirName = hParameter.get("localpath");
		// A derived default is stored back into hParameter so later calls and parameter builders
		// use the same directory.
		if (dirName == null) {
			dirName = getDefaultPath(useNewPath);
			hParameter.put("localpath", dirName);
		}
		file = new File(dirName);
		// The directory is only created for backup or restore runs; otherwise the path is just
		// returned.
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
	
	private static String printArgs(List<String> sbc) {
		StringBuffer result = new StringBuffer();
		Iterator it = sbc.iterator();
		while (it.hasNext()) {
			result.append("\"" + it.next() + "\" ");
		}
		return result.toString();
	}
	
	protected static void printArgs(String[] args) {
		// The clone keeps the caller's array unchanged while index 2, the password slot, is
		// masked. The array needs at least three entries.
		String[] tmp = args.clone();
		StringBuffer result = new StringBuffer();
		
		String password = args[2];
		password="********";
		tmp[2] = password;
		
		result.append("VM: ");
		result.append(Arrays.toString(tmp));
		
		sbcLogger.infoL(String.format(LocalStrings.getString("3909"), result.toString()),"3909");
	}
	
	private static String[] createBackupParameter() {
		Vector result = initVectorWithStartValues();
		result.add("--vmname");
		result.add(hParameter.get("vm"));
		result.add("--localpath");
		result.add(hParameter.get("localpath"));
		
		return (String[]) (String[]) result.toArray(new String[result.size()]);
	}

	private static String[] createBackupParameter2() {
		Vector result = initVectorWithStartValues2();
		result.add(hParameter.get("vm"));
		String ip = getIPFromURL(hParameter.get("url"));
		result.add(ip);
		result.add("VirtualMachine");
		result.add(hParameter.get("localpath"));
		return (String[]) (String[]) result.toArray(new String[result.size()]);
	}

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

	private static String getOVBPath() {
		String result = hParameter.get("localpath");
		result = result + hParameter.get("vm");
		File f = new File(result);
		// The first entry ending in "ovf" wins. listFiles() gives no guaranteed order, so with
		// several OVF files the choice is arbitrary.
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
		
		// When no readable OVF is found and the process does not run from a shell, execution
		// continues and the unreadable path is returned.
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

	private static String getOriginalVMNameFromVMX() {
		// When an OVF is created there is no vmx to read, so null is returned. Otherwise only the
		// bare file name is returned, not its path.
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
	 * The shared connectionParameter vector is replaced on every call, so each builder starts from
	 * the current hParameter values. The returned vector is that same static object.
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
			// The ignorecert pair is appended only when the key is present.
			if (hParameter.get("ignorecert") != null) {
				connectionParameter.add("--ignorecert");
				connectionParameter.add(hParameter.get("ignorecert"));
			}
		}
		return connectionParameter;
	}

	protected static Vector<String> initVectorWithStartValues2() {
		connectionParameter = new Vector();
		if ((connectionParameter == null) || (connectionParameter.isEmpty())) {
			connectionParameter.add(hParameter.get("url"));
			connectionParameter.add(hParameter.get("username"));
			connectionParameter.add(hParameter.get("password"));
		}
		return connectionParameter;
	}

	private static Vector<String> initVectorWithStartESXValues() {
		connectionParameter = new Vector<String>();
		if ((connectionParameter == null) || (connectionParameter.isEmpty())) {
			connectionParameter.add(hParameter.get("url"));
			connectionParameter.add(hParameter.get("esxu"));
			connectionParameter.add(hParameter.get("esxp"));
		}
		return connectionParameter;
	}

	private static String[] createSnapShotParameter2(String name, String description) {
		Vector result = initVectorWithStartValues2();
		String datacenter = hParameter.get("datacenter");
		String vmname = hParameter.get("vm");
		// With datacenter "dc1" and vm "vm1" the target is "dc1/vm1"; without a datacenter it is
		// the bare VM name.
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

	private static String[] removeSnapShotParameterVI(String snapshotname) {
		Vector result = initVectorWithStartValues2();
		String datacenter = hParameter.get("datacenter");
		String vmname = hParameter.get("vm");
		if ((datacenter != null) && (datacenter.length() > 0)) {
			result.add(datacenter + "/" + vmname);
		} else {
			result.add(vmname);
		}
		// A configured snapshot action replaces the default "remove".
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

	private static String[] removeAllSnapShotParameter() {
		Vector result = initVectorWithStartValues2();
		String datacenter = hParameter.get("datacenter");
		String vmname = hParameter.get("vm");
		if ((datacenter != null) && (datacenter.length() > 0)) {
			result.add(datacenter + "/" + vmname);
		} else {
			result.add(vmname);
		}
		// "remove" adds no snapshot name, "removeall" adds "all" for both action and name, and any
		// other value adds neither. Only a missing mode falls back to removing the named backup
		// snapshot.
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
	 * The name is built once and cached, so later changes to savesetValue are ignored. With
	 * savesetValue "SS1" it is "SEPsesam backup SS1", and with an empty or null value it is
	 * "SEPsesam backup".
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
}
