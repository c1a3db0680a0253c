package de.dorrora.sesam.extensions.vmware.vsphere.vmaction;

import com.vmware.vim25.deprecated.FileFault;
import com.vmware.vim25.deprecated.InvalidProperty;
import com.vmware.vim25.deprecated.RuntimeFault;

import de.dorrora.sesam.extensions.vmware.vsphere.LocalStrings;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.ExportOvfToLocal;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.VMFileAccessVI;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.VMSnapshot;
import de.dorrora.sesam.extensions.vmware.vsphere.VMAccessImpl;
import de.dorrora.sesam.extensions.vmware.vsphere.VMFileHandler;
import de.dorrora.sesam.extensions.vmware.vsphere.VMUtilities;
import de.dorrora.sesam.extensions.vmware.vsphere.data.ChangeIdData;
import de.dorrora.sesam.extensions.vmware.vsphere.data.SbcComInterfaceRetval;
import de.dorrora.sesam.restapi.service.exceptions.VMException;
import de.dorrora.sesam.rest.exceptions.ConnectionException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.configuration.XMLConfiguration;
import org.apache.commons.lang.StringUtils;

public class VMBackup extends VMAccessImpl {

	VMFileManager 						vmFileManager;
	private Map<String, String> 		changeIdConfigFileData;

	/**
	 * method for making backups
	 *
	 * @throws Exception
	 */
	public void backupVM() throws Exception {
		logHeader("start backup VM");

		String snapshotMode = hParameter.get("snapshot");	// internally provided

		// A requested snapshot is permanent. Otherwise a temporary snapshot is taken unless the VM
		// is a template.
		if (createSnapshot) {
			// create permanent snapshot
			createSnapshotForBackup = true;
		}
		else {
			// check if the VM is a template

			if (vmConfig.isVMTemplate() != null && vmConfig.isVMTemplate()) {
				sbcLogger.info("VM is template, disable create temporary snapshots");
				// can't create snapshot from VM template
				createSnapshotForBackup = false;
			}
			else {
				createSnapshotForBackup = true;
			}
		}

		boolean cloneVMXSuccessful = false;

		// remove all old snapshots
		if (deleteAllSnapshotsByDays != null) {
			vmSnapshotNew = new VMSnapshot(hParameter);
			vmSnapshotNew.removeAllSesamSnapshotsfromDay(false, false, deleteAllSnapshotsByDays);
		}
		else if (_snapDeleteBefore && createSnapshotForBackup == true) {
			sbcLogger.infoL(LocalStrings.getString("3906"), "3906");	// remove all old snapshots
			vmSnapshotNew = new VMSnapshot(hParameter);
			vmSnapshotNew.removeSnapshot(false, false);
		}
		
		if (enableBlockTracking || _level.startsWith("F")) {
			// enable changed block tracking in any case
			this.setChangeBlockTrackingMode(true);
			enableBlockTracking = true;
		}
		// A snapshot is also taken for CBT even when snapshots are otherwise off, because change
		// IDs are read against a snapshot.
		if (createSnapshotForBackup || enableBlockTracking) {
			createSnapshot();

			vmConfig.printSnapshotInfos();
			VMUtilities.logAsHeadLine("create snapshot finished");
		}
		// create backup
		runBackupVM();

		// remove cloned VMX-File to clean up VM directory
		if (cloneVMXSuccessful)
			vmConfig.removeClonedVMX();
	}

	/**
	 * backup of VM
	 * @throws Exception
	 * @throws VMException
	 */
	public void runBackupVM() throws Exception, VMException {
		vmConfig.initVmdkList(_vmdkManager, createSnapshotName());
		List<String> lVmdk = null;

		// backup VMConfig and Disk
		if (! restoreVMConfigAndCreateVM && restore || backup && ! rawVMDKMode)
			lVmdk = vmConfig.getVMDKPathes();

		// create parameter for backup
		List<String> ret = null;
		// for Copy copy all VMDKs
		if (_level.startsWith("C"))
			ret = createVMFileBufferArray(_args, vmConfig.getVMConfig(), lVmdk);
		else
			ret = createVMFileBufferArray(_args, vmConfig.getVMConfig(), null);

		// The temporary directory is prepared before the OVF, spec and CBT files are written into
		// it.
		getVMFileManager().initTemporaryDirectory(true);

		sbcLogger.info("Internal flags: " + "modeVMConfig=" + modeVMConfig +
				   	 ", singleVMDKMode=" + rawVMDKMode);

		// backup change block tracking file for changeid
		if (enableBlockTracking || isFDILevel()) {
			// The CBT data is backed up unless only the config is being saved. MAIN and IMG modes
			// always back it up.
			if (modeVMConfig == false ||
				(currentVSphereMode == VSPHERE_MODE.VSPHERE_MAIN ||
				 currentVSphereMode == VSPHERE_MODE.VSPHERE_IMG)) {
				backupCBT(ret);
			}
		}

		// backup ovf file for vm config and disc info
		if (_useVIJavaForInteraction == true) {
			if (_useOVF == true) {
				ExportOvfToLocal exportOVF = new ExportOvfToLocal(hParameter);
				exportOVF.exportOVF();
			}
			else {
				vmFileAccessVI = new VMFileAccessVI(hParameter);
				// copy VM config file to tmp dest
				createOVFDescriptionFile();
				// create OVF equivalent virtual disk spec file
				createVMSpecFile();
			}
		}

		// Image with OPEN JOB/CLOSE JOB mode
		if (currentVSphereMode == VSPHERE_MODE.VSPHERE_IMG) {
			// level full and image vmdk mode
			if (_level.startsWith("F")) {
				// backup vmdks and vm config file
				backupVMDKs(ret);
				runBackupVMConfigCommand(ret);
			}
			else if (_level.startsWith("C")) {
				// backup vmdks and vm config file
				backupVMDKs(ret);
				runBackupVMConfigCommand(ret);
			}
			else if (_level.startsWith("D") ||
					_level.startsWith("I")) {
				// backup vm config file
				runBackupVMConfigCommand(ret);
			}
			else {
				throw new VMException("Unsupported level '" + _level + "'");
			}
		}
		else if (rawVMDKMode && _level.startsWith("F")) {
			// backup vm config file
			runBackupVMConfigCommand(ret);
		}
		// CBT is enabled
		else if (enableBlockTracking) {
			// backup vm config file
			runBackupVMConfigCommand(ret);
		}
		// OPEN JOB/CLOSE JOB mode
		else if (_executeSBCVMWARE != null && _executeSBCVMWARE.length() > 0) {
			try {
				// backup VMDKs in no change block tracking mode
				if (rawVMDKMode == true && enableBlockTracking == false &&
					currentVSphereMode != VSPHERE_MODE.VSPHERE_CONFIG) {
					// backup VMDK
					backupVMDKs(ret);
				}
			}
			catch (Exception e) {
				throw e;
			}

			// backup vm config file
			if (rawVMDKMode == false &&
				modeVMConfig == false) {
				if (isFDILevel())// level is F|D|I
					runBackupVMConfigCommand(ret);
				// other levels
				else
					runCommandWithRetry(ret, false);
			}
			else if (modeVMConfig == true) // only backup vmconfig file
				runBackupVMConfigCommand(ret);
		}

		// The change ID file is written after the backup, so the next run starts from the change
		// IDs of this run's snapshot.
		if (enableBlockTracking) {
			// create changeid config file
			createChangeIDConfigFile();
		}
	}

	/**
	 * create valid command line arguments
	 * @param args
	 * @param vmParam
	 * @param vVmdk
	 * @return
	 * @throws Exception
	 */
	private List<String> createVMFileBufferArray(String[] args, String vmParam, List<String> vVmdk) throws Exception {
		StringBuffer sb = new StringBuffer();
		List<String> list = new ArrayList<String>();

		// With fewer than four arguments no command is built, and callers receive null.
		if (args == null || args.length < 4)
			return null;

		// Each element is inserted at index 0, so the final order is reversed: "sm_rexec", "-P",
		// "2", data mover, and then the sbc call.
		if (_dataMover != null && _dataMover.length() > 0) {
			// connect to datamover
			list.add(0, _dataMover);
			list.add(0, "2");
			list.add(0, "-P");
			list.add(0, "sm_rexec");
		}

		// start SBC
		if (_executeSBCVMWARE != null)
			list.add(_executeSBCVMWARE);
		else
			list.add("sbc");
		boolean parameterAisSet = false;


		// process all parameters
		for (int i=0; i<args.length-1; i++) {
			String elem = args[i];
			// skip, already set and parsed
			if (_lastParameter != null && _lastParameter.equals(elem)) {

			}
			// address parameter
			else if (elem.equals("-a")) {
				// Only the first -a is used. A later -a is skipped together with its value.
				if (parameterAisSet == true){
					i++;
					continue;
				}
				// VM Config file is part of argument
				else {
					list.add("-a");
					// The -a value is the reformatted connection, if there is one, directly
					// followed by the VM config parameter.
					String conn = reformatConnection(connect);
					if (conn != null)
						sb.append(conn);
					sb.append(vmParam);
					list.add(sb.toString());

					parameterAisSet = true;
					i++;

					// "-F none" is added right after -a only for a raw VM operation, and only when
					// -F was not set before.
					if (rawVMOperation != null && rawVMOperation.length() > 0 &&
						parameterFisSet == false) {
						list.add("-F");
						list.add("none");
					}
				}
			}
			// level parameter
			else if (elem.equals("-l")) {
				list.add(args[i]);
				i++;
				String argument = args[i];
				list.add(argument);
			}
			else if (elem.equals("-R") || elem.equals("-x")) {
				// -R and -x are dropped together with the value that follows them.
				i++;
			}
			else
				list.add(args[i]);
		}

		// A raw VM operation always ends the option list with a bare -a.
		if (rawVMOperation != null && rawVMOperation.length() > 0) {
			list.add("-a");
		}

		// create vmdk path
		if (vmdkSize != null && vmdkSize.length() > 0) {
			if (enableBlockTracking)
				list.add("VSPHERE_CBT:");
			else if (modeVMConfig) {
				list.add("VSPHERE_CONFIG:");
			}
			else {
				list.add("VSPHERE:");
				Iterator<String> it = vVmdk.iterator();
				while ( it.hasNext()) {
					String vmdk = it.next();
					// With vmdkSize "10", the disk "disk.vmdk" becomes "disk.vmdk@10".
					list.add(vmdk + "@" + vmdkSize);
				}
			}
		}
		else {
			if (enableBlockTracking) {
				list.add("VSPHERE_CBT:");
			}
			else if (modeVMConfig == false && restoreVMConfigAndCreateVM == false) {
				list.add("VSPHERE:");
				list.addAll(vVmdk);
			}
			else
				list.add("VSPHERE_CONFIG:");
		}

		return list;
	}

	/**
	 * backup change block tracking information of VMDK.
	 * @param ret
	 * @throws Exception
	 * @throws VMException
	 */
	private void backupCBT(List<String> ret) throws Exception, VMException {
		// CBT must already be enabled on the VM for any change-based backup.
		if (! vmConfig.isChangeBlockTrackingEnabled())
			throw new VMException("Cannot create '" + _level + " ' backup from VM, CBT is not enabled at VM");

		if ((_level.startsWith("F") && currentVSphereMode == VSPHERE_MODE.VSPHERE_IMG) ||
			(rawVMDKMode == true &&
			 !(_level.startsWith("D") || _level.startsWith("I") ||
			   (_level.startsWith("F") && (currentVSphereMode == VSPHERE_MODE.VSPHERE_MAIN ||
	    		                          currentVSphereMode == VSPHERE_MODE.VSPHERE_IMG))))) {
			// do not backup CBT
    	}
		else {
			// calculated changed date to all VMDK with disclevel and CID and save information to map
			Map<String, String> blockChangesByVMDK = calculateChangeBlocksOfAllVMDK();

			if (_level.startsWith("F") &&
				currentVSphereMode == VSPHERE_MODE.VSPHERE_IMG) {
				// do not create CBT file
			}
			else {
				// create CBT file
				createAndBackupCBTFile(ret, true, blockChangesByVMDK);
			}
		}
	}

	/**
	 * calculate changes blocks of one or more VMDK.
	 * @return changed blocks by VMDK
	 * @throws Exception
	 * @throws FileFault
	 */
	private Map<String, String> calculateChangeBlocksOfAllVMDK() throws Exception, FileFault {
    	Map<String, String> mRetVal = new HashMap<String, String>();

    	// A VM without VMDKs yields an empty map.
    	if (vmConfig.getVMDKPathes() == null || vmConfig.getVMDKPathes().size() <= 0)
            return mRetVal;

		int pos = 0;
		List<String> lVmdk = vmConfig.getVMDKPathes();
    	String cId = null;

		// retrieve changeIDs in order of VMDKs
	    List<String> changeId = retrieveChangeIds();

    	Iterator<String> itVMDK = vmConfig.getVMDKPathes().iterator();

		while (itVMDK.hasNext()) {
    		String vmdk = itVMDK.next();
    		try {
				// "*" stands for the whole disk, as the log line below states. It is used for FULL
				// and for every disk beyond the end of the change ID list.
				if (_level.equals("FULL"))
					cId = "*";
				else if (changeId.size() <= pos) {
					cId = "*";
					sbcLogger.info("No ChangeID defined for VMDK '" + vmdk + "', run full VMDK backup");
				}
				else
					cId = changeId.get(pos);
			} catch (IndexOutOfBoundsException e) {
				sbcLogger.warn("Retrieve changed blocks for VMDK='" + vmdk + "' failed, no data available");
				continue;
			}

			// remove prefix
			String sourceVMDK = VMUtilities.parseVMDK(vmdk).getSourceFullName();

			if (vmConfig.isDiscExcluded(pos, sourceVMDK))
				continue;

			// ignore independent VMDK
    		if (vmConfig.isVMDKIndependent(sourceVMDK)) {
    			continue;
    		}

    		try {
    			// check if VMDK changed to VMDK at configure time
    			checkIfDataStoreOfVMDKPathChanged();

    			String changedBlocks = vmConfig.getBlockChanges(sourceVMDK, cId, pos);
				mRetVal.put(sourceVMDK, changedBlocks);

				// also put changeID information to root VMDK if VMDK is snapshot
				if (sourceVMDK.matches(".*-[0-9]{6}\\.vmdk$")) {
					String rootVMDK = VMUtilities.toRootVMDK(sourceVMDK);
					mRetVal.put(rootVMDK, changedBlocks);
				}
			} catch (VMException | RemoteException e) {
				// Only these two messages, thrown by checkIfDataStoreOfVMDKPathChanged, cause a
				// fallback to FULL, so the texts must stay identical in both places. Any other
				// VMException is rethrown, while every RemoteException falls back.
				if (e instanceof VMException &&
					!e.getMessage().equals("VMDK datastore changed") &&
					!e.getMessage().startsWith("Count of VMDK changed"))
					throw e;

				// run backup VM as full VM backup
				sbcLogger.warnL(String.format(LocalStrings.getString("2968"), e.getMessage()), "2968"); 	// 'level' set to FULL because %s

				// The level is also written into hParameter because objects built from hParameter
				// afterwards, such as VMSnapshotNew, read the level from there. Later disks in
				// this loop then also see FULL.
				_level = "FULL";
				hParameter.put("level", _level);

    			// A FileFault means the change query itself failed. The snapshot is removed, CBT
    			// is reset and a new snapshot is created, so the retry below queries a fresh CBT
    			// state.
    			if ((e instanceof FileFault) || (e.getCause() instanceof FileFault)) {
    				// remove snapshot and recreate permanent snapshot
					vmSnapshotNew = new VMSnapshot(hParameter);
					vmSnapshotNew.removeSnapshot(false, false);
					// recreate permanent CBTs
					softResetCBT();
					// create snapshot
					createSnapshot();
				}

    			try {
    				// retry calculate change blocks
	    			String changedBlocks = vmConfig.getBlockChanges(sourceVMDK, "*", pos);

	    			// set changeBlocks only for image backup of VMDK
					if (currentVSphereMode == VSPHERE_MODE.VSPHERE)
						mRetVal.put(sourceVMDK, changedBlocks);

					// also put block changes of root VMDK if snapshot disc
					if (sourceVMDK.matches(".*-[0-9]{6}\\.vmdk$")) {
						String rootVMDK = VMUtilities.toRootVMDK(sourceVMDK);
						mRetVal.put(rootVMDK, changedBlocks);
					}
				} catch (RemoteException e2) {
					sbcLogger.error("Retry calculate changed blocks failed again with resetCBT, Cancel operation");
					throw e2;
				}
    		}
    		// The continue branches above skip this increment, so pos counts only disks that reach
    		// this point. It indexes changeId, which holds no entries for independent or excluded
    		// disks.
    		++ pos;
		}
    	return mRetVal;
    }

    /**
     * check if a data store of a VMDK was changed
     * @throws VMException, IOException
     */
    private void checkIfDataStoreOfVMDKPathChanged() throws VMException, de.dorrora.sesam.common.core.VMException, IOException, ConnectionException {
		Map<String, String> cbtConfigFile = getChangeIdConfigFile();

		// Only disks present both in the previous file and in the current VM are compared by
		// datastore. A pure count difference is caught afterwards.
		if (cbtConfigFile != null) {
			Iterator<String> it = cbtConfigFile.keySet().iterator();
			Map<String, String> mPreviousVMDKData = new HashMap<String, String>();

			while (it.hasNext()) {
				String data = it.next();
				VMUtilities.VMDKContainer vmdkData = VMUtilities.parseVMDK(data);

				mPreviousVMDKData.put(vmdkData.getTargetFullName(), vmdkData.getTargetDatastore());
			}

			List<String>vmdks = vmConfig.getVMDKPathes();
			Iterator<String> i = vmdks.iterator();

			while (i.hasNext()) {
				String vmdk = i.next();
				VMUtilities.VMDKContainer vmdkData = VMUtilities.parseVMDK(vmdk);
				String orgDS = mPreviousVMDKData.get(vmdkData.getTargetFullName());

				if (orgDS != null && ! orgDS.equals(vmdkData.getTargetDatastore()))
					throw new VMException("VMDK datastore changed");
			}

			// check vmdk count
			if (cbtConfigFile.size() != vmdks.size())
				throw new VMException("Count of VMDK changed");
		}
    }

	/**
     * get changeIDs for every VDK of VM
     * @return list with changeIDs
     * @throws Exception
     */
    private List<String> retrieveChangeIds() throws Exception {
        vmConfig.getVMDKPathes();
        List<String> retVal = new ArrayList<String> ();

		if (_level.equals("FULL"))
			return retVal;

        String cIdFileName = createCBTFullFilename();
        sbcLogger.info("Read VMDK CBT config file '" + cIdFileName + "'");
		File f = new File(cIdFileName);
		// If there is no change ID file, there is no baseline. The level is forced to FULL in the
		// field and in hParameter, and an empty list is returned.
		if (! f.exists()) {
            sbcLogger.info("VM CBT config file '" + cIdFileName + "' does not exist");

            // run backup VM as full VM backup
			sbcLogger.warnL(String.format(LocalStrings.getString("2968"), "VM CBT config file '" + cIdFileName + "' does not exist"), "2968"); 	// 'level' set to FULL because %s

			_level = "FULL";
			hParameter.put("level", _level);

            return retVal;
		}

		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(f)));
		String lineStr = null;
		int pos=0;

		while ((lineStr = in.readLine()) != null) {
			sbcLogger.info("> " + lineStr);

			ChangeIdData changeIdData = new ChangeIdData(lineStr);

			String label=null;
			String vmdk=null;
			String snapshotVMDK = null;
			String changeID = null;

			label = changeIdData.getLabel();
			vmdk = changeIdData.getSourceVMDK();


			// check if exclude VMDK
    		boolean vmdkIndepentent = vmConfig.isVMDKIndependent(vmdk);
    		// Independent and excluded disks get no entry, so the list lines up only with the
    		// disks that calculateChangeBlocksOfAllVMDK processes.
    		if (vmdkIndepentent) {
    			++pos;
    			continue;
    		}
			boolean vmdkExcluded = vmConfig.isDiscExcluded(pos++, vmdk);
			if (vmdkExcluded) continue;

			snapshotVMDK = changeIdData.getVMDK();

			changeID = changeIdData.getChangeID();
			retVal.add(changeID);
		}
		return retVal;
    }

	/**
     * create OVF file from VM
     *
     * @throws Exception
     */
    private void createOVFDescriptionFile() throws Exception {
        logHeader("create VM OVF file");
        String path = hParameter.get("localpath");
        FileWriter fw = null;
        System.getProperty("file.separator");

        // remove temporary changes from OVF file --> originalOvfContent
        String content = vmConfig.exportOvf(true);
        String untreatedContent = vmConfig.exportOvf(false);

        // Both OVF variants end with the same end-of-file marker.
        content += VMUtilities.newLineXML + "<!--end of file-->" + VMUtilities.newLineXML;
        untreatedContent += VMUtilities.newLineXML + "<!--end of file-->" + VMUtilities.newLineXML;
        String vm = vmConfig.getVMNameFromVMX();
		String outOvfPath = path + vm + ".ovf";
		String untreatedOutOvfPath = path+vm+"_original.ovf";

		fw = new FileWriter(outOvfPath);
		fw.write(content);
		fw.close();

		// check ovf file before operation start, if ovf file is correct
		try {
			// This only checks that the OVF parses as XML. A failure is logged and the file is
			// transferred anyway.
			new XMLConfiguration(outOvfPath);
		} catch (Exception e) {
			sbcLogger.info("Check CBT file failed: " + e.getMessage());
		}

		// copy ovf file to datamover
		transferFile(outOvfPath);

		// save untreated OVF file in new file
		fw = new FileWriter(untreatedOutOvfPath);
		fw.write(untreatedContent);
		fw.close();

		transferFile(untreatedOutOvfPath);

		logHeader("create VM OVF file finished");
    }

	/**
	 * create virtual disk spec file
	 * @throws Exception
	 */
	private void createVMSpecFile() throws Exception {
		logHeader("create VM config file");
        String path = hParameter.get("localpath");
        String vm = hParameter.get("vm");
		// The name from the VMX overrides the "vm" parameter for the file name.
		vm = vmConfig.getVMNameFromVMX();
       	String configPath = path + vm + ".conf";

		vmConfig.createVirtualDiskSpecFile(new File(configPath));

		transferFile(configPath);

		logHeader("create VM config file finished");
	}

	/**
	 * backup VMDKs
	 * @param ret
	 * @throws Exception
	 */
	private void backupVMDKs(List<String> ret) throws Exception {
		int exitcode;

		label.substring(0, label.indexOf(":") - 5);

		List<String> l = 	vmConfig.getVMDKPathes();
		l.iterator();

		String localMachine = sesamServer;
		String id = savesetValue;

		// Each VMDK gets its own open job and sub-saveset. On failure that job is closed with -1
		// before the exception is passed on.
		for (int i=0; i<l.size(); i++) {
			String vmdk = l.get(i);
			VMUtilities.VMDKContainer c = VMUtilities.parseVMDK(vmdk);
			String sourceVMDK = c.getSourceFullName();

			// execute open job command
			SbcComInterfaceRetval retVal = executeOpenJobSCICommand(localMachine, id, sourceVMDK);
			String saveset = retVal.getSaveset();

			currentOpenJobSaveset = saveset;
			vSubSavesets.add(saveset);

			// get tape
			String tape = retVal.getTape();
			exitcode = -1;

			try {
				// backup VMDKs
				exitcode = executeBackupVMDK(ret, saveset, tape, vmdk);
			}
			catch (Exception e) {
				// on fail, close job
				lastCommandExitCode = -1;
				// close backup job with unsuccessful backup
				executeCloseJobSCICommand(true, localMachine, id, saveset, -1);
				// throw exception again
				throw e;
			}

			// The job is closed with the real exit code of the VMDK backup.
			lastCommandExitCode = 0;
			// close backup job with successful backup
			executeCloseJobSCICommand(true, localMachine, id, saveset, exitcode);
		}
	}

	/**
	 * backup a single VMDK.
	 * @param ret
	 * @param saveset
	 * @param tape
	 * @param vmdk
	 * @throws Exception
	 */
	private int executeBackupVMDK(List<String> ret, String saveset, String tape, String vmdk) throws Exception {
		List<String> lCommand = new ArrayList<String>();
		lCommand.add("-b");
		lCommand.add("-s");
		lCommand.add(saveset);
		lCommand.add("-t");
		lCommand.add(tape);

		String password = hParameter.get("password");
		// The password is encrypted per sub-saveset, so every job gets its own value.
		password = encryptPassword('b', saveset, password);

		Iterator<String> it = ret.iterator();
		boolean setSaveset = false;
		boolean setTape = false;
		boolean parameterFisSet = false;
		List<String> newCommand = new ArrayList<String>();
		while (it.hasNext()) {
			String elem = it.next();

			if (elem.equals("-l")) {
				newCommand.add("-l");
				newCommand.add(_level);
				// The -l value is replaced by the current _level, which may have been forced to
				// FULL meanwhile.
				it.next();
			}
			else if (elem.equals("-a")) {
				newCommand.add("-a");
				String val = it.next();
				val = replacePasswordAtCommand(password, val);
				// main_ssid ties the sub-saveset back to the main saveset.
				val += ",main_ssid=" + savesetValue;
				newCommand.add(val);
			}
			else if (elem.equals("-s")) {
				newCommand.add("-s");
				newCommand.add(saveset);
				it.next();
				setSaveset = true;
			}
			else if (elem.equals("-F")) {
				newCommand.add("-F");
				newCommand.add("none");
				it.next();
				parameterFisSet = true;
			}
			else if (elem.equals("-t")) {
				newCommand.add("-t");
				newCommand.add(tape);
				it.next();
				setTape = true;
			}
			else if (elem.equals("-o")) {
				String oArg = it.next();
				updateEncryptionPasswordBySaveset(saveset, newCommand, oArg, true);
			}
			else if (!(elem.equals("VSPHERE_MAIN:") ||
					   elem.equals("VSPHERE_CBT:") ||
					   elem.startsWith("VSPHERE:") ||
					   elem.startsWith("VSPHERE_CONFIG:"))) {
				newCommand.add(elem);
			}
		}

		// insert missing saveset, tape and -F parameters at position of -s
		int index = newCommand.indexOf("-s");
		if (index < 0) {
			index = newCommand.size();
		}
		// Each missing pair is inserted at the index of "-s" with the value first and the flag
		// second. This leaves flag then value, for example "-s", saveset.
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
			vmdk += "@" + vmdkSize;
		}
		// The VMDK prefix was filtered out above, so it is added again before the single disk
		// path.
		if (! newCommand.contains("VSPHERE:"))
			newCommand.add("VSPHERE:");
		newCommand.add(vmdk);

		return runCommandWithRetry(newCommand, false);
	}

	/**
	 * backup VM configuration
	 * @param ret
	 * @throws Exception
	 */
	private void runBackupVMConfigCommand(List<String> ret) throws Exception {
		List<String> newCommand = new ArrayList<String>();
		Iterator<String> it = ret.iterator();

		while (it.hasNext()) {
			String elem = it.next();

			if (elem.equals("-l")) {
				newCommand.add("-l");
				newCommand.add(_level);
				it.next();
			}
			else if (elem.equals("-F")) {
				// Everything from -F onward is dropped, including its value, the disk prefix and
				// all VMDK paths. The config command therefore ends with the arguments that came
				// before -F.
				it.next();
				break;
			}
			else {
				if (!(elem.equals("VSPHERE_MAIN:") ||
						   elem.equals("VSPHERE_CBT:") ||
						   elem.equals("VSPHERE:"))) {
					newCommand.add(elem);
				}
			}
		}

		if (!newCommand.contains("VSPHERE_CONFIG:"))
			newCommand.add("VSPHERE_CONFIG:");

		runCommand(newCommand, false);
	}

	/**
	 * create ChangeID config file.
	 */
	public void createChangeIDConfigFile() throws Exception {
		logHeader("Create VM changeID file");
		String path = getTimesPath();

        StringBuffer sbFilePathName = new StringBuffer();
        StringBuffer rawFileData = new StringBuffer();

        List<ChangeIdData> fileContent = vmConfig.getChangeIDs();

        for (ChangeIdData data : fileContent) {
        	rawFileData.append(data.toString() + "\n");
        }

        sbFilePathName.append(path);
		sbFilePathName.append(taskName);

		// create changeID files
		writeChangeIDFiles(sbFilePathName.toString(), rawFileData.toString(), _level);

		logHeader("Create VM changeID file finished");
	}

	/**
	 * write ChangeID file to local file system
	 * @param fileName
	 * @param fileContent
	 * @param level
	 * @throws IOException
	 * @throws VMException
	 */
	private void writeChangeIDFiles(String fileName, String fileContent, String level) throws IOException, VMException {
		if (fileContent == null || fileContent.isEmpty())
			throw new VMException("write VMDK changeID file failed, no changeID found");

		if(level.startsWith("F"))
		{
			String cIdFileNameD = fileName + ".D.cbt";

			sbcLogger.info("Create VMDK changeID file '" + cIdFileNameD + "'");

			createLocalFile(fileContent, cIdFileNameD, true);
		}

    	if (level.matches("^F.*|^D.*|^I.*"))
		{
			String cIdFileNameI = fileName + ".I.cbt";

			sbcLogger.info("Create VMDK changeID file '" + cIdFileNameI + "'");

			createLocalFile(fileContent, cIdFileNameI, true);
		}
	}



	/**
	 * create backup change block tracking information of VMDK.
	 * calculate changes blocks of VMDK whose are changed since last CBT backup operation
	 * @param ret
	 * @param backupCTFFiles
	 * @param changedBlocks
	 * @throws Exception
	 */
	private void createAndBackupCBTFile(List<String> ret, boolean backupCTFFiles, Map<String, String> changedBlocks) throws Exception {
		List<String> vmdkPathes = vmConfig.getVMDKPathes();

		String localMachine = sesamServer;
		String id = savesetValue;
		int pos=0;
		String saveset =null;

		if (backupCTFFiles == true) {
			Vector<String> vSourceVMDK = new Vector<String>();

			Iterator<String> it = vmdkPathes.iterator();
			while (it.hasNext()) {
				String vmdk = it.next();

				// remove prefix
				VMUtilities.VMDKContainer c = VMUtilities.parseVMDK(vmdk);
				String sourceVMDK = c.getSourceFullName();

				vSourceVMDK.add(sourceVMDK);
			}

			// A single open job covers all disks of the VM here, while backupVMDKs opens one job
			// per disk.
			SbcComInterfaceRetval retVal = executeOpenJobSCICommand(localMachine, id, vSourceVMDK);

			int exitcode = -1;
			try {
				saveset = retVal.getSaveset();
				currentOpenJobSaveset = saveset;
				vSubSavesets.add(saveset);

				Vector<String> vCBTFiles = createCBTFile(saveset, changedBlocks);

				exitcode = executeBackupCBT(ret, saveset, vCBTFiles, vmdkPathes);
			}
			catch (Exception e) {
				// on fail, close job
				lastCommandExitCode = -1;
				// close backup job with unsuccessful backup
				executeCloseJobSCICommand(true, localMachine, id, saveset, -1);
				// throw exception again
				throw e;
			}

			lastCommandExitCode = 0;
			// close backup job with successful backup
			executeCloseJobSCICommand(true, localMachine, id, saveset, exitcode);
		}
		else {
			saveset = savesetValue;
			createCBTFilesWithMap_OLD(saveset, changedBlocks );
		}

	}

	/**
	 * execute open job sci api command.
	 */
	protected SbcComInterfaceRetval executeOpenJobSCICommand(String localMachine, String id,
															Vector vVMDK) throws Exception
	{
		// The flag is set before the command runs, so it stays set even if the open job fails.
		jkRunOpenJob = true;
		List<String> lCommand = new ArrayList<String>();
		lCommand.add("sbc_com_interface");
		lCommand.add("-b");
		lCommand.add("openjob:" + id);
		lCommand.add("-C");
		lCommand.add(localMachine);
		lCommand.add("-j");
		lCommand.add(taskName);

		// console device
		lCommand.add("-d");
		lCommand.add(devicename);
		// label
		lCommand.add("-t");
		lCommand.add(label);

		lCommand.add("-S");
		lCommand.add(storageNode);
		lCommand.add("-I");
		lCommand.add("VMWare_vSphere");

		// if level is not COPY, add level to command
		if (_level.startsWith("C") == false) {
			lCommand.add("-l");
			lCommand.add(_level);
		}

		Iterator<String> it = vVMDK.iterator();

		while (it.hasNext()) {
			String vmdk = it.next();
			// Disk names are URL-encoded so that spaces and brackets survive as one argument, for
			// example a space becomes "+".
			lCommand.add(URLEncoder.encode(vmdk));
		}

		String retVal = runCommandWithRetVal(lCommand, true, false);
		SbcComInterfaceRetval ret = VMUtilities.parseRetValOfSbcComInterface(lCommand, retVal);

		return ret;
	}

	/**
	 * execute open job sci api command.
	 */
	protected SbcComInterfaceRetval executeOpenJobSCICommand(String localMachine, String id,
															String sourceVMDK) throws Exception
	{
		jkRunOpenJob = true;
		List<String> lCommand = new ArrayList<String>();
		lCommand.add("sbc_com_interface");
		lCommand.add("-b");
		lCommand.add("openjob:" + id);
		lCommand.add("-C");
		lCommand.add(localMachine);
		lCommand.add("-j");
		lCommand.add(taskName);

		// console device
		lCommand.add("-d");
		lCommand.add(devicename);
		// label
		lCommand.add("-t");
		lCommand.add(label);

		lCommand.add("-S");
		lCommand.add(storageNode);
		lCommand.add("-I");
		lCommand.add("VMWare_vSphere");

		// if level is not COPY, add level to command
		if (_level.startsWith("C") == false) {
			lCommand.add("-l");
			lCommand.add(_level);
		}

		lCommand.add(URLEncoder.encode(sourceVMDK));

		String retVal = runCommandWithRetVal(lCommand, true, false);
		SbcComInterfaceRetval ret = VMUtilities.parseRetValOfSbcComInterface(lCommand, retVal);

		return ret;
	}

	/**
	 * enable or disable Change Block Tracking
	 * @param enableCBT
	 * @throws Exception
	 */
	protected static void setChangeBlockTrackingMode(boolean enableCBT) throws Exception {
		vmConfig.setTrackingEnabled(enableCBT);
	}

	/**
	 * replace password associated from parameter -a
	 * @param password new password for authentication
	 * @param command command string, where is replaced old password with new password
	 * @return new command string with new password
	 */
	private String replacePasswordAtCommand(String password, String command) {
		// The old value runs up to the next comma, for example "h=a,passwd=x,p=1" becomes
		// "h=a,passwd=P,p=1". Without ",passwd=" the value is unchanged.
		if (command.contains(",passwd="))
			command = command.replaceAll(",passwd=[^,]*", ",passwd=" + password);

		return command;
	}

	/**
	 * get timespath
	 * @return local tmp directory
	 * @throws VMException
	 */
	public String getTimesPath() throws InvalidProperty, RuntimeFault, RemoteException, VMException {
    	String path = hParameter.get("timespath");

    	if (path == null) {
    		getVMFileManager().getDefaultPath(true);

    		path = hParameter.get("timespath");
    		// getDefaultPath is expected to fill "timespath" in hParameter. If it is still null or
    		// empty afterwards, the run aborts. A preset empty value is returned unchanged.
    		if (path == null || path.isEmpty()) {
    			throw new VMException("Initialize VMDK changeID filepath failed");
    		}
    	}
    	return path;
	}

	/**
	 * backup ChangeID files
	 * @param ret
	 * @param saveset
	 * @param cbtFilePathes
	 * @param lVMDK
	 * @throws Exception
	 */
	private int executeBackupCBT(List<String> ret, String saveset, List<String> cbtFilePathes, List<String> lVMDK ) throws Exception {
		String password = hParameter.get("password");
		password = encryptPassword('b', saveset, password);

		Iterator<String> it = ret.iterator();
		List<String> newCommand = new ArrayList<String>();
		boolean passwordIsSet = false;

		while (it.hasNext()) {
			String elem = it.next();

			// skip VMDK prefixes
			if (elem.equals("VSPHERE:") ||
					   elem.equals("VSPHERE_CONFIG:") ||
					   elem.equals("VSPHERE_MAIN:") ||
					   elem.equals("VSPHERE_CBT:")) {
				continue;
			}
			else if (elem.equals("-s")) {
				// Only the first -s is rewritten to the new saveset.
				if (passwordIsSet == false) {
					newCommand.add("-s");
					newCommand.add(saveset);
					it.next();
					passwordIsSet = true;
				}
			}
			else if (elem.equals("-l")) {
				newCommand.add("-l");
				newCommand.add(_level);
				it.next();
			}
			else if (elem.equals("-a")) {
				newCommand.add("-a");
				String val = it.next();
				val = replacePasswordAtCommand(password, val);
				newCommand.add(val);
			}
			else if (elem.equals("-o")) {
				String oArg = it.next();
				updateEncryptionPasswordBySaveset(saveset, newCommand, oArg, true);
			}
			else {
				newCommand.add(elem);
			}
		}

		// The CBT prefix is followed by every VMDK path of the VM, not only those with CBT files.
		newCommand.add("VSPHERE_CBT:");
		newCommand.addAll(lVMDK); // add all VMDK names to CBT command

		return runCommandWithRetry(newCommand, false);
	}

	/**
	 * create ChangeID file to backup.
	 * @param sourceVMDK
	 * @param dsName
	 * @param filename
	 * @param backupCBTFile
	 * @param saveset
	 * @param changeid
	 * @param diskNum
	 * @param changedBlocks
	 * @throws Exception
	 */
	private String createCBTFile(String sourceVMDK, String dsName, String filename, boolean backupCBTFile,
					String saveset, String changeid, int diskNum, Map<String, String> changedBlocks) throws Exception {
		String filePath = null;
		String localMachine = sesamServer;
		String id = savesetValue;
		int pos = 0;

		String blockChanges = changedBlocks.get(sourceVMDK);

		// retry with source name if VMDK is given with prefix
		if (StringUtils.isEmpty(blockChanges)) {
			if (sourceVMDK.contains("==::=="))
				sourceVMDK = VMUtilities.parseVMDK(sourceVMDK).getSourceFullName();
			blockChanges = changedBlocks.get(sourceVMDK);
		}

		int exitcode = -1;
		VMFileHandler handler = new VMFileHandler();
		String vmPath = sourceVMDK;

		if (blockChanges != null && ! blockChanges.isEmpty()) {
			String vmxPath = vmConfig.getVMPathFromVMX();
			filePath = handler.createVMDK_CBT_File(blockChanges, vmPath, dsName,
					filename, saveset, vmxPath, sbcLogger, urlVMMode);
		}
		else
			filePath = null;

		return filePath;
	}

	/**
	 * create ChangeID file for all VMDKs of VM.
	 * @throws Exception
	 */
	private Vector<String> createCBTFile(String saveset, Map<String, String> changedBlocks) throws Exception {
		Vector<String> vCBTFiles = null;

		vCBTFiles = createCBTConfigFile(saveset, changedBlocks);

		Iterator<String> it = vCBTFiles.iterator();

		while (it.hasNext()) {
			String cbtPath = it.next();
			// copy file to datamover
			transferFile(cbtPath);
		}

		if (vCBTFiles == null || vCBTFiles.isEmpty()) {
			// matches needs the whole string, so this warning appears only for the exact levels
			// "D" and "I".
			if (_level.startsWith("F"))
				sbcLogger.warn("No changed blocks of VMDK are found");
			else if (_level.matches("D|I"))
				sbcLogger.warn("No changed of VMDK since last backup");
		}
		return vCBTFiles;
	}

	/**
	 * create ChangeID file for all VMDKs of VM.
	 * @throws Exception
	 */
	private Vector<String> createCBTConfigFile(String saveset, Map<String, String> changedBlocks) throws Exception {
		VMUtilities.logAsHeadLine("Create VMDK CBT files");
		Map<String, String> mChangeIDConfig = null;
		Vector<String> vCBTFiles = new Vector<String>();
		int drivePos = 0;

		if (_level.matches("I.*|D.*")) {
			List<String> lVmdk= vmConfig.getVMDKPathes();
			int pos = 0;

			List<ChangeIdData> originalVMDKData = getCIDFileData(changedBlocks);
			List<ChangeIdData> changedVMDKData = vmConfig.getChangeIDs();
			List<ChangeIdData> mergeVMDKData = new ArrayList<ChangeIdData>();
			Hashtable<String, ChangeIdData> newEntrySet = new Hashtable<String, ChangeIdData>();
			vmConfig.getVMDKPathes();

			// add all to hashtable changeIDData with VMDK key
			for (ChangeIdData orgData : originalVMDKData) {
				newEntrySet.put(orgData.getVMDK(), orgData);
				mergeVMDKData.add(orgData);
			}

			// add entries of VMDKs missing in the changeID file
			if (originalVMDKData.size() != changedVMDKData.size()) {
				for (ChangeIdData data : changedVMDKData) {
					// Entries of the current VM are added only when their root disk has no entry
					// in the change ID file. This happens only when the file and the VM list
					// different disk counts.
					String rootVMDK = VMUtilities.toRootVMDK(data.getVMDK());
					ChangeIdData orgData = newEntrySet.get(rootVMDK);
					if (orgData == null) {
						mergeVMDKData.add(data);
					}
				}
			}

			for (ChangeIdData data : mergeVMDKData) {
				sbcLogger.info("> " + data.toString());

				// This assigns the class field label, not a local variable. The open-job commands
				// pass that field with -t, so any job opened after this loop uses the label of the
				// last merged entry that was not skipped.
				label = data.getLabel();

				String vmdk = data.getSourceVMDK();

				// check if exclude VMDK
	    		boolean vmdkIndepentent = vmConfig.isVMDKIndependent(vmdk);
	    		if (vmdkIndepentent) {
	    			++pos;
	    			continue;
	    		}
				boolean vmdkExcluded = vmConfig.isDiscExcluded(pos, vmdk);
				if (vmdkExcluded) {
					++pos;
					continue;
				}

				String changeID = data.getChangeID();

				new StringBuffer();
			 	VMUtilities.VMDKContainer vmdkContainer = VMUtilities.parseVMDK(vmdk);
			 	String dsName = vmdkContainer.getTargetDatastore();
				String sourceVMDK = null;

				Iterator<String> i = lVmdk.iterator();
				String vmVMDK = null;
				String rootVMDK = vmdk;
				// This maps a snapshot disk to its root disk, for example "vm-000001.vmdk" to
				// "vm.vmdk". Only exactly six digits before ".vmdk" count as a snapshot suffix.
				if (vmdk.matches(".*-[0-9]{6}\\.vmdk$"))
					rootVMDK = vmdk.replaceAll("-[0-9]{6}\\.vmdk$", "\\.vmdk");

				while (i.hasNext()) {
					vmVMDK = i.next();

					VMUtilities.VMDKContainer vmdkPathes = VMUtilities.parseVMDK(vmVMDK);
					String targetVMDK = vmdkPathes.getSourceFullName();

					// remove snapshot discs from vmdk for comparation
					String rootTargetVMDK = null;
					// check is VMDK is snapshot disc
					rootTargetVMDK = targetVMDK.replaceAll("-[0-9]{6}\\.vmdk$", "\\.vmdk");

					// sourceVMDK takes the source VMDK of the last disk in lVmdk whose path or
					// root path matches this entry. It stays null if none match.
					if (targetVMDK.equals(vmdk) ||
						rootTargetVMDK != null && rootTargetVMDK.equals(rootVMDK)) {
						sourceVMDK = vmdkPathes.getSourceVMDK();
					}
					else if (rootTargetVMDK != null && rootTargetVMDK.equals(rootVMDK))
						break;
				}

				// The root disk name is the key for changedBlocks. A null path means there are no
				// changed blocks for this disk, and that disk gets no CBT file.
				String path = createCBTFile(rootVMDK, dsName, sourceVMDK, false, saveset, changeID, drivePos, changedBlocks);
				if (path != null)
					vCBTFiles.add(path);
				++drivePos;
				++pos;
			}
		}
		else if (_level.matches("F.*"))
			vCBTFiles = createCBTFilesWithMap_OLD(saveset, changedBlocks);
		VMUtilities.logAsHeadLine("Create VMDK CBT files finished");
		return vCBTFiles;
	}

	/**
	 * parse changeID file and convert data
	 * @param a_changedBlocks
	 * @return
	 * @throws Exception
	 */
	private List<ChangeIdData> getCIDFileData(Map<String, String> a_changedBlocks) throws Exception {
		List<ChangeIdData> retVal = new ArrayList<ChangeIdData>();
        String cIdFileName = createCBTFullFilename();

        sbcLogger.info("Read VMDK CBT config file '" + cIdFileName + "'");

		File f = new File(cIdFileName);
		// Unlike retrieveChangeIds, a missing file is an error here and does not trigger a FULL
		// fallback.
		if (! f.exists())
			throw new VMException("VM CBT config file '" + cIdFileName + "' does not exist");

		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(f)));
		String lineStr = null;
		while ((lineStr = in.readLine()) != null) {
			ChangeIdData changeIDData = new ChangeIdData(lineStr);

			// A line without a VMDK cannot be matched to a disk, so parsing stops.
			if (changeIDData.getVMDK() == null) {
				String error = String.format("Parse changeID config file '%s' failed (%s)", cIdFileName, lineStr);
				throw new VMException(error);
			}

			retVal.add(changeIDData);
		}
		in.close();
		return retVal;
	}

	/**
	 * transfer file to datamover with command gv_rw_tmp
	 * @param filePath path to file in local filesystem
	 * @throws Exception
	 */
	private void transferFile(String filePath) throws Exception {
		// use gv_rw_tmp to copy file
		filePath = filePath.replaceAll("\\\\", "/");
		// strip work directory prefix
		if (smGuiWorkdirpath != null)
			filePath = filePath.substring(smGuiWorkdirpath.length());
		String dm = _dataMover;

		// Without a data mover, the file stays local and no error is raised.
		if (dm == null) {
			sbcLogger.info("transfer file \'outOvfPath\' from localhost to datamover \'dm\' failed, no datamover is set"+
					 " (subparameter \'dm\')");
			return;
		}

		// The remote copy is run as "sm_rexec -c gv_rw_tmp:<path> <dm>::".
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
	 * The file is read at most once while it yields a map. A null result, as for F or C levels, is
	 * read again on every call. A later switch of _level to FULL does not clear the cached map.
	 */
	public Map<String, String> getChangeIdConfigFile() throws VMException, de.dorrora.sesam.common.core.VMException, IOException {
		if (changeIdConfigFileData == null)
			changeIdConfigFileData = readChangeIDConfigFile();

		return changeIdConfigFileData;
	}

	/**
	 * create ChangeID file for all VMDKs of VM.
	 * @throws Exception
	 */
	@Deprecated
	public Vector<String> createCBTFilesWithMap_OLD(String saveset, Map<String, String> changedBlocks) throws Exception {
		Map<String, String> mChangeIDConfig = null;

		if (_level.startsWith("I") || _level.startsWith("D"))
			mChangeIDConfig = getChangeIdConfigFile();

		Vector<String> vCBTFiles = new Vector<String>();
		List<String> lVmdk= vmConfig.getVMDKPathes(); // get all VMDKs from vmConfig file not from label file!

		if (lVmdk == null) return vCBTFiles;

		Iterator<String> it = lVmdk.iterator();
		int drivePos = 0;

		while (it.hasNext()) {
			String vmdk = it.next();
			vmdk.indexOf(".vmdk");

			VMUtilities.VMDKContainer vmdkContainer = VMUtilities.parseVMDK(vmdk);
			String sourceVMDKfilename = vmdkContainer.getSourceVMDK();
			String dsName = vmdkContainer.getTargetDatastore();
			String sourceVMDK = vmdkContainer.getSourceFullName();
			String changeID = _cbtChangeId;
			if (mChangeIDConfig != null)
				changeID = mChangeIDConfig.get(sourceVMDK);

			String path = createCBTFile(vmdk, dsName, sourceVMDKfilename, false, saveset, changeID, drivePos, changedBlocks);
			if (path != null)
				vCBTFiles.add(path);
			++drivePos;
		}
		return vCBTFiles;
	}

	/**
	 * read ChangeID file from local file system on Api server.
	 */
	private Map<String, String> readChangeIDConfigFile() throws VMException, de.dorrora.sesam.common.core.VMException, IOException{
		logHeader("read VM changeID file");
		String path = getTimesPath();

		if (_level.matches("I.*|D.*")) {
			StringBuffer sb = new StringBuffer();

			sb.append(path);
			sb.append(taskName);

			String ending = null;
			// first byte of level specifies the entry in changeID file, which will be used for backup
			if (_level.startsWith("D"))
				ending = "D";
			else if (_level.startsWith("I"))
				ending = "I";

			sb.append("."+ending+".cbt");

	        String cIdFileName = sb.toString();

	        sbcLogger.info("Read VMDK Change_ID file '" + cIdFileName + "'");

			File f = new File(cIdFileName);
			if (! f.exists())
				throw new VMException("VM changeID config file '" + cIdFileName + "' does not exist");

			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(f)));
			String lineStr = null;
			Map<String, String> mChangeIDConfig = new HashMap<String, String>();

			while ((lineStr = in.readLine()) != null) {
				sbcLogger.info("> " + lineStr);

				ChangeIdData changeIdData = new ChangeIdData(lineStr);

				sbcLogger.info("Add VMDK=" + changeIdData.getSourceVMDK() + " with changeID '" + changeIdData.getChangeID() +
					 "' to VM config");

				// Source VMDK names must be unique in the file, because a duplicate would silently
				// overwrite the change ID of another disk.
				if (mChangeIDConfig.get(changeIdData.getSourceVMDK()) != null)
					throw new VMException("CBT changeId of vmdk='" + changeIdData.getSourceVMDK() +
							" already read, VMDK of CBT changeID file is not unique");

				mChangeIDConfig.put(changeIdData.getSourceVMDK(), changeIdData.getChangeID());
			}
			in.close();
			return mChangeIDConfig;
		}
		else {
			logHeader(null);
			return null;
		}
	}

	/**
	 * create files for source and target of snapshot VMDKs
	 * @param fileContent content for file
	 * @param fileName filename of file
	 * @param removeOldFile if true, old file is removed
	 * @throws IOException
	 */
	private static void createLocalFile(String fileContent, String fileName, boolean removeOldFile) throws IOException {
		File file = new File(fileName);
		if (removeOldFile || file.exists())
			file.delete();

		FileWriter fw = null;
		fw = new FileWriter(fileName);
		fw.write(fileContent);
		fw.close();
	}

	/**
	 * create whole CBT file name
	 * @return
	 * @throws Exception
	 */
	private String createCBTFullFilename() throws Exception {
		String path = getTimesPath();

		StringBuffer sb = new StringBuffer();

		sb.append(path);
		sb.append(taskName);

		String ending = null;
		// first byte of level specifies the entry in changeID file, which will be used for backup
		if (_level.startsWith("D"))
			ending = "D";
		else if (_level.startsWith("I"))
			ending = "I";

		// For example, timespath "/t/", taskName "job1" and level "INCR" give "/t/job1.I.cbt".
		// This must stay equal to the names built in writeChangeIDFiles and
		// readChangeIDConfigFile.
		sb.append("."+ending+".cbt");
		return sb.toString();
	}

	/**
	 * The file manager is created on first use.
	 */
	public VMFileManager getVMFileManager() {
		if (vmFileManager == null)
			vmFileManager = new VMFileManager();
		return vmFileManager;
	}
}
