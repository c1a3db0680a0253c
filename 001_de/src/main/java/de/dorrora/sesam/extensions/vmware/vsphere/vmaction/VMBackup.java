/*
 * Runs a backup of a VMware vSphere virtual machine. backupVM prepares snapshots and Change Block
 * Tracking (CBT) and then calls runBackupVM. runBackupVM rewrites the job arguments into one base
 * sbc command, then derives separate commands from it for disk data, CBT data and VM
 * configuration. Each per-disk or CBT save set is opened with an sbc_com_interface openjob call
 * and closed afterwards, and it is also closed, with -1, when the backup command throws. Side
 * files (OVF, disk spec, CBT block files) are copied to the data mover, and after a CBT run
 * changeID files are written under the times path for later differential and incremental runs.
 */
package de.dorrora.sesam.extensions.vmware.vsphere.vmaction;

import de.dorrora.sesam.extensions.vmware.vsphere.LocalStrings;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.ExportOvfToLocal;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.VMFileAccessVI;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.VMSnapshotNew;
import de.dorrora.sesam.extensions.vmware.vsphere.VMAccess;
import de.dorrora.sesam.extensions.vmware.vsphere.VMFileHandler;
import de.dorrora.sesam.extensions.vmware.vsphere.VMUtilities;
import de.dorrora.sesam.gui.common.VMException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.configuration.XMLConfiguration;

/**
 * Every branch here is driven by inherited VMAccess state: hParameter, _level, vmConfig, the mode
 * flags and the save set values.
 */
public class VMBackup extends VMAccess {

	
	/**
	 * Stays null until getVMFileManager first creates it, so read it only through that method.
	 */
	VMFileManager vmFileManager;

	/**
	 * Picks the snapshot policy, removes old snapshots, turns CBT on for full levels, takes the
	 * snapshot and then hands over to runBackupVM.
	 */
	public void backupVM() throws Exception {
		logHeader("start backup VM");

		String snapshotMode = hParameter.get("snapshot");
		// An explicit createSnapshot wins over the template check. A VM counts as a template only
		// when isVMTemplate returns a non-null true.
		if (createSnapshot) {
			createSnapshotForBackup = true;
		} else if (vmConfig.isVMTemplate() != null && vmConfig.isVMTemplate()) {
			sbcLogger.info("VM is template, disable create temporary snapshots");
			createSnapshotForBackup = false;
		} else {
			createSnapshotForBackup = true;
		}
	
		boolean cloneVMXSuccessful = false;
		
		// remove all snapshots
		if (deleteAllSnapshotsByDays != null) {
			// Removal by age takes precedence. The _snapDeleteBefore removal runs only when no day
			// limit is set and temporary snapshots are in use.
			vmSnapshotNew = new VMSnapshotNew(hParameter);
			vmSnapshotNew.removeAllSesamSnapshotsfromDay(false, false, deleteAllSnapshotsByDays);
		} else if (_snapDeleteBefore && createSnapshotForBackup) {
			sbcLogger.infoL(LocalStrings.getString("3906"), "3906");
			vmSnapshotNew = new VMSnapshotNew(hParameter);
			vmSnapshotNew.removeSnapshot(false, false);
		}

		// Change Block Tracking: Enable if requested or full backup
		if (enableBlockTracking || _level.startsWith("F")) {
			setChangeBlockTrackingMode(true);
			enableBlockTracking = true;
		}
		
		// create snapshot
		if (createSnapshotForBackup || enableBlockTracking) {
			// CBT forces a snapshot even for a template, where createSnapshotForBackup was set to
			// false.
			createSnapshot();
			vmConfig.printSnapshotInfos();
			VMUtilities.logAsHeadLine("create snapshot finished");
		}
		runBackupVM(); 

		if (cloneVMXSuccessful) {
			vmConfig.removeClonedVMX();
		}
	}

	/**
	 * Builds the base command, backs up the CBT save set and the OVF and spec files, then chooses
	 * the disk and config backups by vSphere mode and level. It writes the changeID files last.
	 */
	protected void runBackupVM() throws Exception, VMException {
		// Sets up vmConfig's disk list with the excluded VMDKs and the snapshot name before any
		// getVMDKPathes call in this run.
		vmConfig.initVmdkList(_excludeVMDKs, createSnapshotName());

		// Parse VM configuration VMX file to virtual disc UUID
		List<String> lVmdk = null;
		// && binds tighter than ||, so this reads (!restoreVMConfigAndCreateVM && restore) ||
		// (backup && !rawVMDKMode).
		if (!restoreVMConfigAndCreateVM && restore || backup && !rawVMDKMode) {
			lVmdk = vmConfig.getVMDKPathes();
		}

		// Create VMFile Buffer Array
		List<String> ret = null;

		// copy mode
		if (_level.equals("COPY")) {
			// Only the COPY level passes disk paths into the base command. Every other level
			// passes null here.
			ret = createVMFileBufferArray(_args, vmConfig.getVMConfig(), lVmdk);
		} else {
			ret = createVMFileBufferArray(_args, vmConfig.getVMConfig(), null);
		}

		getVMFileManager().initTemporaryDirectory(true);

		sbcLogger.info("Internal flags: " + "modeVMConfig=" + modeVMConfig + ", " + "singleVMDKMode=" + rawVMDKMode);
		
		// Change Block Tracking: CBT backup file (save set 2)
		if (enableBlockTracking || isFDILevel()) {
			// Create CBT for single VMDK backup
			if ((currentVSphereMode == VMAccess.VSPHERE_MODE.VSPHERE_MAIN) ||
			    (currentVSphereMode == VMAccess.VSPHERE_MODE.VSPHERE_IMG)) {
				backupCBT(ret);
			} else if (!modeVMConfig) {
				// Calculate and backup changed blocks
				backupCBT(ret); 
			}
		}

		//  OVF file (save set 1)
		if (_useVIJavaForInteraction) {
			// With VI Java interaction, either a complete OVF export runs, or the OVF description
			// and the disk spec file are written and transferred one by one.
			if (_useOVF) {
				ExportOvfToLocal exportOVF = new ExportOvfToLocal(hParameter);
				exportOVF.exportOVF();
			} else {
				vmFileAccessVI = new VMFileAccessVI(hParameter);	
				// VM virtual disc descriptions (save set 1)
				createOVFDescriptionFile();
	
				// Create and backup VMware system files (save set 1)
				createVMSpecFile();
			}

		}

		if (currentVSphereMode == VMAccess.VSPHERE_MODE.VSPHERE_IMG) {
			if (_level.startsWith("F")) {
				// Call VMDK backup 
				backupVMDKs(ret);
				// Backup VMX config file after VMDK (save set 1)
				runBackupVMConfigCommand(ret);
			} else if (_level.startsWith("C")) {
				// VMDK backup in a single save set
				backupVMDKs(ret);
				// Backup VMX config file after VMDK
				runBackupVMConfigCommand(ret);
			} else if (_level.startsWith("D") || _level.startsWith("I")) {
				// Backup VMX config file (save set 1)
				runBackupVMConfigCommand(ret);
			} else {
				throw new VMException("Unsupported level '" + _level + "'");
			}
		} else if (rawVMDKMode && _level.startsWith("F")) {
			// Backup VMX config file (save set 1)
			runBackupVMConfigCommand(ret);
		} else if (enableBlockTracking) {
			// Backup VMX config file (save set 1)
			runBackupVMConfigCommand(ret);	
		} else if (_executeSBCVMWARE != null && _executeSBCVMWARE.length() > 0){
			try {
				// Per-disk save sets are made here only in raw VMDK mode, without CBT and outside
				// VSPHERE_CONFIG mode.
				if (rawVMDKMode && !enableBlockTracking && currentVSphereMode != VMAccess.VSPHERE_MODE.VSPHERE_CONFIG) {
					backupVMDKs(ret);
				}
			} catch (Exception e) {
				throw e;
			}
			// Raw VMDK mode without config mode adds nothing further. Config mode backs up the VMX
			// config. Otherwise FDI levels back up the config and other levels run the base
			// command unchanged.
			if (rawVMDKMode || modeVMConfig) {
				if (modeVMConfig) {
					// Backup VMX config file when copy-mode
					// after creation of snapshot
					runBackupVMConfigCommand(ret);
				}
			} else {
				// Backup VMX config file when not copy-mode
				// after creation of snapshot
				if (isFDILevel()) {
					runBackupVMConfigCommand(ret);
				} else {
					runCommandWithRetry(ret, false);
				}
			}
		}
		// The changeID files are written only after all save sets of the run, so they record the
		// state this backup covered.
		if (enableBlockTracking) {
			// Create and transfer CBT config file (time file)
			createChangeIDConfigFile();
		}
	}

	/**
	 * Turns the job arguments into an sbc argument list, or returns null when fewer than four
	 * arguments are given. Example: args {"-a","x","-l","F","-R","r","last"} with data mover "dm1"
	 * and no executable set gives "sm_rexec -P 2 dm1 sbc -a <conn+vm> -l F" followed by the disk
	 * section. "last" is not copied and "-R r" is dropped.
	 */
	private List<String> createVMFileBufferArray(String[] args, String vmParam, List<String> vVmdk) throws Exception {
		StringBuffer sb = new StringBuffer();
		List<String> list = new ArrayList<String>();
		if (args != null && args.length >= 4) {
			if (_dataMover != null && _dataMover.length() > 0) {
				// Each insert goes to index 0, so the four elements end up in the order sm_rexec,
				// -P, 2, data mover.
				list.add(0, _dataMover);
				list.add(0, "2");
				list.add(0, "-P");
				list.add(0, "sm_rexec");
			}
			if (_executeSBCVMWARE != null){
				list.add(_executeSBCVMWARE);
			} else {
				list.add("sbc");
			}

			boolean parameterAisSet = false;
			// The loop stops before the final argument, so the last job argument is never copied.
			for (int i = 0; i < args.length - 1; i++) {
				String elem = args[i];
				// An element equal to _lastParameter is skipped, but its value, if it has one, is
				// still processed as an ordinary element.
				if (_lastParameter == null || !_lastParameter.equals(elem)) {
					if (elem.equals("-a")) {
						// Only the first -a is kept, and its value is replaced by the connection
						// string plus vmParam. Later -a flags are dropped together with their
						// values.
						if (parameterAisSet) {
							i++;
						} else {
							list.add("-a");
							String conn = reformatConnection(connect);
							if (conn != null)
								sb.append(conn);
							sb.append(vmParam);
							list.add(sb.toString());
							parameterAisSet = true;
							i++;
							// -F none goes directly after the -a value when a raw VM operation is
							// set and the parameterFisSet field is false.
							if (rawVMOperation != null && rawVMOperation.length() > 0 && !parameterFisSet) {
								list.add("-F");
								list.add("none");
							}
						}
					} else if (elem.equals("-l")) {
						list.add(args[i]);
						i++;
						String argument = args[i];
						list.add(argument);
					} else if (!elem.equals("-R") && !elem.equals("-x")) {
						list.add(args[i]);
					} else {
						i++;
					}
				}
			}
			if (rawVMOperation != null && rawVMOperation.length() > 0)
				list.add("-a");

			// With a disk size set, each disk path gets "@size" appended. For example "[ds1]
			// vm/a.vmdk" with size "10G" becomes "[ds1] vm/a.vmdk@10G". The CBT and config tags
			// take priority over the disk list.
			if (vmdkSize != null && vmdkSize.length() > 0) {
				if (enableBlockTracking)
					list.add("VSPHERE_CBT:");
				else if (modeVMConfig)
					list.add("VSPHERE_CONFIG:");
				else {
					list.add("VSPHERE:");
					Iterator<String> it = vVmdk.iterator();
					while (it.hasNext()) {
						String vmdk = it.next();
						list.add(vmdk + "@" + vmdkSize);
					}
				}
			} else if (enableBlockTracking) {
				list.add("VSPHERE_CBT:");
			} else if (!modeVMConfig && !restoreVMConfigAndCreateVM) {
				list.add("VSPHERE:");
				list.addAll(vVmdk);
			} else {
				list.add("VSPHERE_CONFIG:");
			}
			return list;
		} else {
			return null;
		}
	}

	private void backupCBT(List<String> ret) throws Exception, VMException {
		if (!vmConfig.isChangeBlockTrackingEnabled()) {
			throw new VMException("Cannot create '" + _level + " ' backup from VM, CBT is not enabled at VM");
		}
		// Change Block Tracking: Collect changed blocks in a buffer
		if (!rawVMDKMode || (_level.startsWith("D") || (_level.startsWith("I"))) || 
				(_level.startsWith("F") && currentVSphereMode == VMAccess.VSPHERE_MODE.VSPHERE_MAIN)) {
			createAndBackupCBTFile(ret, true);
		}
	}

	/**
	 * Writes two OVF exports, the processed one (true) and the untreated one (false), to localpath
	 * plus the VM name with ".ovf" and "_original.ovf", and transfers each one. localpath is
	 * joined without a separator, so it must already end with one.
	 */
	private void createOVFDescriptionFile() throws Exception {
		logHeader("create VM OVF file");

		String path = hParameter.get("localpath");
		String fs = System.getProperty("file.separator");
		// Set-up and backup all VM virtual disc descriptions (save set 1)
		String content = vmConfig.exportOvf(true);
		String untreatedContent = vmConfig.exportOvf(false);

		// Both files end with the same XML comment marker.
		content = content + "\n<!--end of file-->\n";
		untreatedContent = untreatedContent + "\n<!--end of file-->\n";
		String vm = vmConfig.getVMNameFromVMX();
		String outOvfPath = path + vm + ".ovf";
		String untreatedOutOvfPath = path + vm + "_original.ovf";
		FileWriter fw = new FileWriter(outOvfPath);
		fw.write(content);
		fw.close();

		try {
			// Parsing only checks that the written OVF is well-formed XML. A failure is logged and
			// the transfer still goes ahead.
			XMLConfiguration config = new XMLConfiguration(outOvfPath);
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
	 * Writes the virtual disk spec to localpath plus the VM name from the VMX plus ".conf", then
	 * copies it to the data mover.
	 */
	private void createVMSpecFile() throws Exception {
		logHeader("create VM config file");
		String path = hParameter.get("localpath");
		String vm = hParameter.get("vm");
		// The "vm" parameter read just above is overwritten, so the file name always comes from
		// the VMX.
		vm = vmConfig.getVMNameFromVMX();
		String configPath = path + vm + ".conf";
		vmConfig.createVirtualDiskSpecFile(new File(configPath));
		transferFile(configPath);
		logHeader("create VM config file finished");
	}

	/**
	 * Full and copy VMDK backup per VMDK
	 */
	private void backupVMDKs(List<String> ret) throws Exception {
		String ovfName = label.substring(0, label.indexOf(":") - 5);

		List<String> l = vmConfig.getVMDKPathes();
		Iterator<String> it = l.iterator(); 
		String localMachine = sesamServer;
		String id = savesetValue;
	    
		// One save set per VMDK: openjob returns the save set name and tape, the save set is
		// recorded as current and as a sub save set, the disk is backed up, and the job is closed.
		// lastCommandExitCode becomes 0 once the command returns, while closejob receives the real
		// exit code.
		for (int i = 0; i < l.size(); i++) {
			String vmdk = l.get(i);
			VMUtilities.VMDKContainer c = VMUtilities.parseVMDK(vmdk);
			String sourceVMDK = c.getSourceFullName();
			// Open storage device

			Map<String, String> map = executeOpenJobSCICommand(localMachine, id, sourceVMDK);
			String saveset = map.get("savesetname");
			currentOpenJobSaveset = saveset;

			vSubSavesets.add(saveset);
			String tape = map.get("tape");

			// Execute backup command

			int exitcode = -1;

			try {
				exitcode = executeBackupVMDK(ret, saveset, tape, vmdk);

			} catch (Exception e) {
				// Safe as much information as possible as an indicator as success is to be made
				lastCommandExitCode = -1;
				// On any failure the job is closed with -1 before the exception propagates, so no
				// save set stays open.
				executeCloseJobSCICommand(true, localMachine, id, saveset, -1);
				throw e;
			}
			// Safe as much information as possible as an indicator as success is to be made
			lastCommandExitCode = 0;
			executeCloseJobSCICommand(true, localMachine, id, saveset, exitcode);
		}
	}

	/**
	 * Derives a single-disk command from the base list. The -a value gets the encrypted password
	 * and ",main_ssid=". The -s, -t and -F values are replaced. -o is rebuilt for the save set,
	 * and disk tags are removed.
	 */
	private int executeBackupVMDK(List<String> ret, String saveset, String tape, String vmdk) throws Exception {
		List<String> lCommand = new ArrayList<String>();
		lCommand.add("-b");
		lCommand.add("-s");
		lCommand.add(saveset);
		lCommand.add("-t");
		lCommand.add(tape);
		String password = hParameter.get("password");
		// The password is encrypted against this disk's save set, so every disk command carries
		// its own value.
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
				newCommand.add("none");
				it.next();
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
			if (elem.equals("VSPHERE_MAIN:") || elem.equals("VSPHERE_CBT:") || elem.startsWith("VSPHERE:") || elem.startsWith("VSPHERE_CONFIG:")) {
				continue;
			}
			newCommand.add(elem);
		}
		// Missing options go in at the position of -s, or at the end if there is none. Each pair
		// is inserted value first at the same index, so the flag precedes its value. With none
		// present the tail reads "-F none -t <tape> -s <saveset>".
		int index = newCommand.indexOf("-s");
		if (index < 0) {
			index = newCommand.size();
		}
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

		if (vmdkSize != null && vmdkSize.length() > 0) {
			vmdk = vmdk + "@" + vmdkSize;
		}

		// Tags starting with "VSPHERE:" were removed in the loop, so this appends one VSPHERE: tag
		// followed by the single disk.
		if (!newCommand.contains("VSPHERE:"))
			newCommand.add("VSPHERE:");
		newCommand.add(vmdk);

		return runCommandWithRetry(newCommand, false);
	}

	/**
	 * Run backup command for VM specific data (VMX, Application config files)
	 */
	private void runBackupVMConfigCommand(List<String> ret) throws Exception {
		// Copies the base list only up to the first -F. -F, its value and everything after it are
		// dropped, which cuts off the disk section that createVMFileBufferArray places after -F.
		List<String> newCommand = new ArrayList<String>();
		Iterator<String> it = ret.iterator();
		while (it.hasNext()) {
			String elem = it.next();
			if (elem.equals("-F")) {
				it.next();
				break;
			}
			if (elem.equals("VSPHERE_MAIN:") || elem.equals("VSPHERE_CBT:") || elem.equals("VSPHERE:")) {
				continue;
			}
			newCommand.add(elem);
		}
		// The config tag is added once. The command then runs without the retry used for disk save
		// sets.
		if (!newCommand.contains("VSPHERE_CONFIG:"))
			newCommand.add("VSPHERE_CONFIG:");
		runCommand(newCommand, false);
	}

	/**
	 * Collect change block information from VM and create a changeID file
	 */
	protected void createChangeIDConfigFile() throws Exception {
		// The file base is the times path plus the task name, and writeChangeIDFiles adds the
		// level suffix.
		logHeader("create VM changeID file");
		String path = getTimesPath();
		StringBuffer sb = new StringBuffer();

		String fileContent = vmConfig.getChangeIDs();

		sb.append(path);
		sb.append(taskName);
		writeChangeIDFiles(sb.toString(), fileContent, _level);
		logHeader("create VM changeID file finished");
	}

	private void writeChangeIDFiles(String fileName, String fileContent, String level) throws IOException, VMException {
		if (fileContent == null || fileContent.isEmpty()) {
			throw new VMException("write VMDK changeID file failed, no changeID found");
		} else {
			if (level.startsWith("F")) {
				String cIdFileNameD = fileName + ".D.cbt";
				sbcLogger.info("Create VMDK changeID file '" + cIdFileNameD + "'");
				createLocalFile(fileContent, cIdFileNameD, true);

			}
			if (level.matches("^F.*|^D.*|^I.*")) {
				String cIdFileNameI = fileName + ".I.cbt";
				sbcLogger.info("Create VMDK changeID file '" + cIdFileNameI + "'");	
				createLocalFile(fileContent, cIdFileNameI, true);
			}
		
		}
	}
	
	
	/**
	 * Collect, open, execute and close Change Block Tracking
	 */
	private void createAndBackupCBTFile(List<String> ret, boolean backupCTFFiles) throws Exception {
		
		// When backupCTFFiles is true, all disks share one CBT save set opened by a single
		// openjob. Otherwise the CBT files are only created, using savesetValue as the save set
		// name.
		List<String> vmdkPathes = vmConfig.getVMDKPathes();
		String localMachine = sesamServer;
		String id = savesetValue;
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

			// The openjob call lists every source VMDK, so the one CBT save set covers all disks.
			Map<String, String> map = executeOpenJobSCICommand(localMachine, id, vSourceVMDK);
			int exitcode = -1;

			try {
				// The save set name is read inside the try, so any failure after openjob still
				// closes the job with -1.
				saveset = map.get("savesetname");
				currentOpenJobSaveset = saveset;

				vSubSavesets.add(saveset);
				Vector<String> vCBTFiles = createCBTFile(saveset);
				exitcode = executeBackupCBT(ret, saveset, vCBTFiles, vmdkPathes);
			} catch (Exception e) {
				// Safe as much information as possible as an indicator as success is to be made
				lastCommandExitCode = -1;
				executeCloseJobSCICommand(true, localMachine, id, saveset, -1);
				throw e;
			}
			// Safe as much information as possible as an indicator as success is to be made
			lastCommandExitCode = 0;	
			executeCloseJobSCICommand(true, localMachine, id, saveset, exitcode);

		} else {
			saveset = savesetValue;
			createCBTFilesWithMap_OLD(saveset);
		}
	}

	/**
	 * Opens a backup job for the given virtual disks via sbc_com_interface
	 */
	protected Map<String, String> executeOpenJobSCICommand(String localMachine, String id, Vector vVMDK) throws Exception {
		// Builds "sbc_com_interface -b openjob:<id>" with the server, task, device, label and
		// storage node, and appends -l with the level except for levels starting with "C". It also
		// sets jkRunOpenJob.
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
			// Disk names are URL-encoded so that spaces and brackets in datastore paths stay
			// within one argument. The reply is parsed into a map from which callers read
			// "savesetname" and "tape".
			lCommand.add(URLEncoder.encode(vmdk));
		}

		String retVal = runCommandWithRetVal(lCommand, true);
		Map<String, String> map = VMUtilities.parseRetValOfSbcComInterface(lCommand, retVal);
		return map;
	}

	/**
	 * Single-disk variant of the openjob call above. It builds the same command with one
	 * URL-encoded disk.
	 */
	protected Map<String, String> executeOpenJobSCICommand(String localMachine, String id, String sourceVMDK) throws Exception {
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
		Map<String, String> map = VMUtilities.parseRetValOfSbcComInterface(lCommand, retVal);
		return map;
	}

	/**
	 * Set Change Block Tracking mode on or off
	 */
	protected void setChangeBlockTrackingMode(boolean enableCBT) throws Exception {
		vmConfig.setTrackingEnabled(enableCBT);
	}

	private String replacePasswordAtCommand(String password, String command) {
		if (command.contains(",passwd=")) {
			// Replaces every passwd value up to the next comma, so "host=a,passwd=old,user=b"
			// becomes "host=a,passwd=<enc>,user=b". quoteReplacement keeps $ and \ in the password
			// literal.
			command = command.replaceAll(",passwd=[^,]*", Matcher.quoteReplacement(",passwd=" + password));
		}
		return command;
	}

	/**
	 * Client's application configuration path
	 */
	public String getTimesPath() throws Exception {
		// If the parameter is missing, getDefaultPath(true) is expected to fill it in. Only a
		// value that is still null or empty after that throws, while an empty value that was
		// already set is returned as is.
		String path = hParameter.get("timespath");
		if (path == null) {
			getVMFileManager().getDefaultPath(true);
			path = hParameter.get("timespath");
			if (path == null || path.isEmpty()) {
				throw new VMException("Initialize VMDK changeID filepath failed");	
			}
		}
		return path;
	}

	/**
	 * Backup of Change Block Tracking information with associated VMDK save set
	 */
	private int executeBackupCBT(List<String> ret, String saveset, List<String> cbtFilePathes, List<String> lVMDK) throws Exception {
		// Builds the CBT command. The first -s gets the CBT save set, the -a password is swapped
		// without adding main_ssid, -o is rebuilt, and all tags are removed. The command ends with
		// VSPHERE_CBT: followed by every VMDK path.
		String password = hParameter.get("password");
		password = encryptPassword('b', saveset, password);
		Iterator<String> it = ret.iterator();
		List<String> newCommand = new ArrayList<String>();
		boolean passwordIsSet = false;
		while (it.hasNext()) {
			String elem = it.next();
			if (elem.equals("VSPHERE:") || elem.equals("VSPHERE_CONFIG:") || elem.equals("VSPHERE_MAIN:") || elem.equals("VSPHERE_CBT:")) {
				continue;
			}
			if (elem.equals("-s")) {
				// The flag only marks that -s was already replaced. Any later -s flag is dropped.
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
		return runCommandWithRetry(newCommand, false);
	}

	/**
	 * Create a temporary CBT file, which defines changed block within a VMDK
	 */
	private String createCBTFile(String vmdk, String dsName, String filename, boolean backupCBTFile, String saveset, String changeid, int diskNum) throws Exception {
		// Asks vmConfig for the blocks changed since changeid on disk number diskNum. When there
		// are none, no file is written and null is returned, and callers then leave the disk out
		// of the list.
		String filePath = null;
		String localMachine = sesamServer;
		String id = savesetValue;
		int pos = 0;
		String sourceVMDK = VMUtilities.parseVMDK(vmdk).getSourceFullName();
		String blockChanges = vmConfig.getBlockChanges(sourceVMDK, changeid, diskNum);
		int exitcode = -1;
		VMFileHandler handler = new VMFileHandler();
		String vmPath = VMUtilities.parseVMDK(sourceVMDK).getTargetVMDK();
		if (blockChanges == null || blockChanges.isEmpty()) {
			filePath = null;
		} else {
			String vmxPath = vmConfig.getVMPathFromVMX();
			filePath = handler.createVMDK_CBT_File(blockChanges, vmPath, dsName, filename, saveset, vmxPath);
		}
		return filePath;
	}

	/**
	 * Create CBT files for all source VMDKs
	 */
	private Vector<String> createCBTFile(String saveset) throws Exception {

		// Every created CBT file is copied to the data mover. When none was created, only a
		// warning is logged and the empty list is returned.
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

	/**
	 * Create CBT files for the VMDKs listed in the changeID file (differential/incremental)
	 * or for all VMDKs of the VM (full)
	 */
	private Vector<String> createCBTConfigFile(String saveset) throws Exception {
		VMUtilities.logAsHeadLine("Create VMDK CBT files");
		Map<String, String> mChangeIDConfig = null;
		Vector<String> vCBTFiles = new Vector<String>();
		int drivePos = 0;
		if (_level.matches("I.*|D.*")) {
			// change ID file <taskName>.D.cbt or <taskName>.I.cbt required for differential/incremental backup
			String cIdFileName = createCBTFullFilename();
			sbcLogger.info("Read VMDK CBT config file '" + cIdFileName + "'");
			File f = new File(cIdFileName);
			if (!f.exists()) {
				throw new VMException("VM CBT config file '" + cIdFileName + "' does not exist");
			}

			// reading virtual disc / changeID pairs
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(f)));
			List<String> lVmdk = vmConfig.getVMDKPathes();
			String lineStr;
			int pos = 0;
			while ((lineStr = in.readLine()) != null) {
				sbcLogger.info("> " + lineStr);

				// The groups are greedy, so "label=L,VMDK=[ds] vm/a.vmdk==::==[ds]
				// vm/a-000001.vmdk,changeID=52 aa/1" gives L, "[ds] vm/a.vmdk", "[ds]
				// vm/a-000001.vmdk" and "52 aa/1". A line that does not match aborts the whole
				// backup.
				String patternStr = "label=(.*),VMDK=(.*)==::==(.*),changeID=(.*)";
				Pattern pattern = Pattern.compile(patternStr);

				// Now create matcher object.
				Matcher matcher = pattern.matcher(lineStr);
				boolean matchFound = matcher.find();
				String label = null;
				String vmdk = null;
				String snapshotVMDK = null;
				String changeID = null;
				if (!matchFound) {
					throw new VMException("VM changeID file use wrong format. ('label=.*,VMDK=.*==::==.*,changeID=.*')");
				} else {
					label = matcher.group(1);
					vmdk = matcher.group(2);
					// pos counts every line and is used for the exclusion check. drivePos counts
					// only the disks actually processed and is passed on as the disk number.
					boolean vmdkIndepentent = vmConfig.isVMDKIndependent(vmdk);
					if (vmdkIndepentent) {
						pos++;
						continue;
					}
					boolean vmdkExcluded = vmConfig.isDiscExcluded(pos, vmdk);
					if (vmdkExcluded) {
						pos++;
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
					// Finds the current disk path whose source name equals the root VMDK of the
					// recorded disk, so a snapshot disk name is mapped back to its base disk.
					while (it.hasNext()) {
						fullVMDKPath = it.next();
						VMUtilities.VMDKContainer vmdkPathes = VMUtilities.parseVMDK(fullVMDKPath);
						String targetVMDK = vmdkPathes.getSourceFullName();
						String rootVMDK = VMUtilities.convertToRootVMDK(vmdk);
						if (targetVMDK.equals(rootVMDK)) {
							sourceVMDK = vmdkPathes.getSourceVMDK();
							break;
						}
					}

					String path = createCBTFile(fullVMDKPath, dsName, sourceVMDK, false, saveset, changeID, drivePos);
					if (path != null) {
						vCBTFiles.add(path);
					}
					drivePos++;
				}
				pos++;
			}
			in.close();
		} else if (_level.matches("F.*")) {
			vCBTFiles = createCBTFilesWithMap_OLD(saveset);
		}

		VMUtilities.logAsHeadLine("Create VMDK CBT files finished");
		return vCBTFiles;
	}

	/**
	 * Transfer file via datamover to another client
	 */
	private void transferFile(String filePath) throws Exception {
		// Backslashes become slashes, then the working directory prefix is cut off by length. For
		// example "C:\work\var\tmp\vm.ovf" with workdir "C:/work/" becomes "var/tmp/vm.ovf".
		filePath = filePath.replaceAll("\\\\", "/");

		if (smGuiWorkdirpath != null) {
			filePath = filePath.substring((smGuiWorkdirpath.length()));
		}
		// Must be set in client configuration as target machine for VMDK location files
		// Set via "dm" sub-parameter
		String dm = _dataMover;

		// Without a data mover the transfer is only logged and skipped, and the backup continues.
		if (dm == null) {
			sbcLogger.info("transfer file 'outOvfPath' from localhost to datamover 'dm' failed, no datamover is set (subparameter 'dm')");
			return;
		}

		// sm_rexec is called with "gv_rw_tmp:<relative path>" and the host written as "<dm>::".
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
	 * Create CBT files for all VMDKs, using the changeIDs read from the changeID file
	 * (differential/incremental) or the configured changeID
	 */
	@Deprecated
	protected Vector<String> createCBTFilesWithMap_OLD(String saveset) throws Exception {
		Map<String, String> mChangeIDConfig = null;
		if (_level.startsWith("I") || _level.startsWith("D")) {
			// change ID file <taskName>.D.cbt or <taskName>.I.cbt required for differential/incremental backup
			mChangeIDConfig = readChangeIDConfigFile();
		}

		Vector<String> vCBTFiles = new Vector<String>();
		List<String> lVmdk = vmConfig.getVMDKPathes();
		// A null disk list yields an empty result instead of an exception.
		if (lVmdk == null) {
			return vCBTFiles;
		}
		Iterator<String> it = lVmdk.iterator();
		int drivePos = 0;
		while (it.hasNext()) {
			String vmdk = it.next();
			int pos = vmdk.indexOf(".vmdk");
			VMUtilities.VMDKContainer vmdkContainer = VMUtilities.parseVMDK(vmdk);
			String sourceVMDKfilename = vmdkContainer.getSourceVMDK();
			String dsName = vmdkContainer.getTargetDatastore();
			String sourceVMDK = vmdkContainer.getSourceFullName();
			String changeID = _cbtChangeId;
			// use alternate changeID from VMDK changeID file (differential/incremental backup only)
			if (mChangeIDConfig != null) {
				changeID = mChangeIDConfig.get(sourceVMDK);
			}
			String path = createCBTFile(vmdk, dsName, sourceVMDKfilename, false, saveset, changeID, drivePos);
			if (path != null)
				vCBTFiles.add(path);
			drivePos++;
		}

		return vCBTFiles;
	}

	/**
	 * Read changeID config file changeID.D.cbt (differential) or changeID.I.cbt (incremental)
	 * <p>
	 * format: label=<LABEL:DATE:BCTIME:id>,VMDK=[<datastore>] <VM path>/<virtual disc>==::==[<datastore>] <VM path>/<clone of virtual disc>,changeID=<changeID>
	 */
	private Map<String, String> readChangeIDConfigFile() throws Exception {
		logHeader("read VM changeID file");
		String path = getTimesPath();
		if (_level.matches("I.*|D.*")) {
			// change ID file <taskName>.D.cbt or <taskName>.I.cbt required for differential/incremental backup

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
			String cIdFileName = sb.toString();
			sbcLogger.info("Read VMDK Change_ID file '" + cIdFileName + "'");
			File f = new File(cIdFileName);
			if (!f.exists()) {
				throw new VMException("VM changeID config file '" + cIdFileName + "' does not exist");
			}

			// reading virtual disc / changeID pairs
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(f)));
			String lineStr;
			Map<String, String> mChangeIDConfig = new HashMap<String, String>();
			while ((lineStr = in.readLine()) != null) {
				sbcLogger.info("> " + lineStr);

				String patternStr = "label=(.*),VMDK=(.*)==::==(.*),changeID=(.*)";
				Pattern pattern = Pattern.compile(patternStr);

				// Now create matcher object.
				Matcher matcher = pattern.matcher(lineStr);
				boolean matchFound = matcher.find();
				String label = null;
				String sourceVMDK = null;
				String snapshotVMDK = null;
				String changeID = null;
				if (!matchFound) {
					throw new VMException("VM changeID file use wrong format. ('label=.*,VMDK=.*==::==.*,changeID=.*')");
				} else {
					label = matcher.group(1);
					sourceVMDK = matcher.group(2);
					snapshotVMDK = matcher.group(3);
					changeID = matcher.group(4);
					sbcLogger.info("Add VMDK=" + sourceVMDK + " with changeID '" + changeID + "' to VM config");

					if (mChangeIDConfig.get(sourceVMDK) != null)
						throw new VMException("CBT changeId of vmdk='" + sourceVMDK + " already read, VMDK of CBT changeID file is not unique");
					else
						mChangeIDConfig.put(sourceVMDK, changeID);
				}
			}
			in.close();
			return mChangeIDConfig;
		} else {
			logHeader(null);
		}
		return null;
	}

	/***
	 * Helper method to create a file described by filename containing fileContent
	 * @param fileContent content of the file to create
	 * @param fileName name of the file to create with full path information
	 * @param removeOldFile if true, old file will be removed if exists or not
	 */
	private static void createLocalFile(String fileContent, String fileName, boolean removeOldFile) throws IOException{
		// The file is deleted whenever it exists, whatever removeOldFile says, and FileWriter then
		// creates it anew.
		File file = new File(fileName);
		if( removeOldFile || file.exists() ){
			file.delete();
		}

		FileWriter fw = new FileWriter(fileName);
		fw.write(fileContent);
		fw.close();
	}

	private String createCBTFullFilename() throws Exception {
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


	/**
	 * Creates the manager on first use and returns the same instance on every later call.
	 */
	protected VMFileManager getVMFileManager() {
		if (vmFileManager == null) {
			vmFileManager = new VMFileManager();
		}
		return vmFileManager;
	}
}
