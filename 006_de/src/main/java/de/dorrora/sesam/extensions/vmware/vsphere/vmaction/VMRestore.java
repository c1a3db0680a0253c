package de.dorrora.sesam.extensions.vmware.vsphere.vmaction;

import com.vmware.vim25.deprecated.NotAuthenticated;
import com.vmware.vim25.deprecated.SystemError;

import de.dorrora.sesam.extensions.vmware.vsphere.SBCStrings;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.ImportLocalOvfVApp;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.VMRestoreVI;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.VMSnapshot;
import de.dorrora.sesam.extensions.vmware.vsphere.VMAccessImpl;
import de.dorrora.sesam.extensions.vmware.vsphere.VMRestoreMode;
import de.dorrora.sesam.extensions.vmware.vsphere.VMUtilities;
import de.dorrora.sesam.extensions.vmware.vsphere.VMXDeviceConfig;
import de.dorrora.sesam.extensions.vmware.vsphere.data.SbcComInterfaceRetval;
import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.model.core.browser.LisInfo;
import de.dorrora.sesam.restapi.service.exceptions.VMException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.URLEncoder;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.configuration.XMLConfiguration;
import org.apache.commons.lang.StringUtils;

/**
 * Most fields and helpers used here, such as hParameter, vmConfig, sbcLogger, _args, _level and
 * runCommandWithRetry, are not declared in this class and are reached through VMAccessImpl.
 */
public class VMRestore extends VMAccessImpl {

	/**
	 * Created on first use by getVMFileManager; it provides the local temporary directory for
	 * restored config files.
	 */
	VMFileManager vmFileManager;

	/**
	 * Entry point for a restore; exactly one branch of the if-chain runs, and it is chosen by an
	 * exact match on all flags. Any combination not listed ends in terminateProcess(2). After the
	 * branch the VM is started if startVM is still set, and vmConfig takes the importer's VM name.
	 * Then one vSphere session is logged out, the importer's if it exists, otherwise
	 * VMRestoreVI's.
	 */
	public void restoreVM() throws Exception {

		// Must run before any mode: it rejects an empty R parameter, fills the "vm" entry from R
		// when missing and may default target_datastore, which the attach and relocate paths read.
		checkRequiredRestoreData();

		// Restore modes
		//-------------------------------------------------------------------------------------------
		//  Mode            VM config   CreateVM    AttachVMDK  VMDKDATA    CreateVM
		//                                                                  CreateVMDK
		//-------------------------------------------------------------------------------------------
		//  Recover Mode: restore config
		if (! attach && rest && !conf && !vmdk && !data && !addvmdk) {
			sbcLogger.info("Recover mode: restore config");
			restoreConfigFiles(true, null);
			checkIfCustomVMConfigPathIsSet();
			// This mode stops after restoring the config files, so _deleteTmpFolder is cleared
			// here and in no other branch; the restored files are the result of this mode.
			_deleteTmpFolder = false;
		}
		//  Recover Mode: restore config, create VM
		else if (! attach && rest && conf && !vmdk && !data && !addvmdk) {
			restoreVMConfigAndCreateVM = true;
			sbcLogger.info("Recover mode: restore config, create VM");
			restoreConfigFiles(true, null);
			checkIfCustomVMConfigPathIsSet();
			createVM(false, false, overwriteVM, mChangeDatastoreOfVMDK);
		}
		//  Recover Mode: restore config, create VM, attach VMDK
		else if (attach && rest && conf && !vmdk && !data && !addvmdk) {
			// target_datastore becomes the datastore used for the attach; targetDatastoreR2 is
			// applied second, so when both are set targetDatastoreR2 wins.
			if (hParameter.get("target_datastore") != null)
				hParameter.put("datastore", hParameter.get("target_datastore"));
			
			if (targetDatastoreR2 != null)
				hParameter.put("datastore", targetDatastoreR2);
			
			restoreVMConfigAndCreateVM = true;
			sbcLogger.info("Recover mode: restore config, create VM, attach VMDK");
			
			// The VM is stopped before its config is restored and the VM is recreated over it.
			if (stopVM)
				vmConfig.stopVM();
			
			restoreConfigFiles(true, null);	
			
			checkIfCustomVMConfigPathIsSet();
			// createVM is retried once only when the RemoteException is a SystemError or wraps
			// one; a failure on the retry propagates, and any other RemoteException is rethrown at
			// once.
			try{
				createVM(false, false, overwriteVM, mChangeDatastoreOfVMDK);
			}catch(RemoteException e){	
				if(e instanceof SystemError || e.getCause() instanceof SystemError){
					logFaultMessages(e);
					//try to remove VM one more time
					sbcLogger.info("Remove VM fails due to SystemError, try a second time");
					createVM(false, false, overwriteVM, mChangeDatastoreOfVMDK);
				}			
				else
					throw e;
			}
			
			String saveset = savesetValue;
			String nsfInterface = storageNode;
			String restoreId = getRestoreId();
			String vCenter = hParameter.get("vcenter");
			String datacenter = hParameter.get("datacenter");
			String vm = hParameter.get("vm");
			// The -V argument for sm_vmdk_interface has the form vcenter:datacenter/vm, for
			// example vc1:DC1/web01.
			String parameterV = vCenter + ":" + datacenter + "/" + vm;
			String esxServer = hParameter.get("server");
			// exitCode stays -1 when runSMVMDKInterfaceCommand throws a VMException; its message
			// is kept as errorStream, and -1 then falls into the generic non-zero branch below.
			int exitCode = -1;
			String errorStream = null;
					
			try {
				exitCode = runSMVMDKInterfaceCommand(
					saveset,
					nsfInterface,
					restoreId,
					parameterV,
					esxServer,
					false);
			}
			catch(VMException e) {
				errorStream = e.getMessage();
			}
			
			// Exit code 3 maps to message 1983 and 4 maps to message 1984; only 1984 appends the
			// captured error text. Any other non-zero code, including the -1 left by a thrown
			// VMException, ends with id 3980 and the error text as message.
			if (exitCode == 3) {
				String error = SBCStrings.getString("1983");
				String errorId = "1983";
				sbcLogger.infoL(error, errorId);		
				throw new VMException(error, errorId, exitCode, errorStream);
			}
			else if (exitCode == 4) {
				String error = SBCStrings.getString("1984");
				String errorId = "1984";
				if (errorStream != null) {
					error = error + " (" + errorStream + ")";
				}
				sbcLogger.infoL(error, errorId);
				throw new VMException(error, errorId, exitCode, errorStream);
			}
			else if (exitCode != 0) {
				throw new VMException(errorStream, "3980", exitCode, null);
			}

			// After a successful attach, vmConfig is pointed at the VM the importer created, so
			// the snapshot, start and relocate steps below act on that VM.
			vmConfig.setVirtualMachine(vmOVFImporter.getVirtualMachine());
			
			// changeSnapshotIdFromVMX runs before createSnapshot, so the importer has read the
			// snapshot id from the VMX before the new snapshot is taken.
			if (createSnapshotForAttach) {
				vmOVFImporter.changeSnapshotIdFromVMX();
				createSnapshot();
			}
			if (startVM) {
				startVM();
				// startVM is cleared after this start so the common start at the end of restoreVM
				// does not start the VM a second time.
				startVM = false;
			}

			// Relocate
			VMUtilities.logAsHeadLine("Relocate VM");
			if (relocateVM) {
				sbcLogger.info("Recover mode: relocate VM to different datastore");
				// Relocation needs a non-empty target_datastore; checkRequiredRestoreData may
				// already have filled it from the bracketed datastore of the original vmx path.
				String relocateToDatastore = hParameter.get("target_datastore");
				
				if(relocateToDatastore == null || relocateToDatastore.isEmpty())
					throw new VMException("Relocate VM to datastore failed, no target datastore is set.");
				
				vmConfig.relocateVM(relocateToDatastore);
			}
			VMUtilities.logAsHeadLine("Relocate VM finished"); 
			
			if (removeSnapshotForAttach) {
				// Uses the vmSnapshotNew field, not the local VMSnapshot that restoreVMDKData
				// creates for its own snapshot.
				vmSnapshotNew.removeSnapshot(false, consolidate);
			}
			
			if (detach) {
				try {
					// Detach sends the same saveset, interface, restore id, VM and host arguments
					// as the attach, with the detach flag set; a VMException is caught and its
					// message kept in errorStream.
					exitCode = runSMVMDKInterfaceCommand(
							saveset,
							nsfInterface,
							restoreId,
							parameterV,
							esxServer,
							true);
				}
				catch(VMException e) {
					errorStream = e.getMessage();
				}				
			}
				
		}
		//  Recover Mode: restore config, create VM, create VMDK	
		else if (! attach && rest && conf && vmdk && ! data && ! addvmdk) {
			restoreVMConfigAndCreateVM = true;
			sbcLogger.info("Recover mode: restore config, create VM");
			restoreConfigFiles(true, null);
			checkIfCustomVMConfigPathIsSet();
			createVM(true, false, overwriteVM, mChangeDatastoreOfVMDK);
		}
		//  Recover Mode: create VM, create VMDK
		else if (! attach && ! rest && conf && vmdk && ! data && ! addvmdk) {
			sbcLogger.info("Recover mode: create VM, create VMDK");
			checkIfCustomVMConfigPathIsSet();
			createVM(true, false, overwriteVM, mChangeDatastoreOfVMDK);
		}
		//  Recover Mode: create VM
		else if (! attach && ! rest && conf && ! vmdk && ! data && ! addvmdk) {
			// In the create-only modes no config is restored from the saveset, so
			// checkIfCustomVMConfigPathIsSet must find config files in the custom or default local
			// folder.
			useOfCustomOVFEnabled = true;
			sbcLogger.info("Recover mode: create VM");
			checkIfCustomVMConfigPathIsSet();
			createVM(false, false, overwriteVM, mChangeDatastoreOfVMDK);
		}
		//  Recover Mode: restore config, create VM, create VMDK, restore VMDK
		else if (! attach && rest && conf && vmdk && data && ! addvmdk) {
			sbcLogger.info("Recover mode: restore config, create VM, create VMDK, restore VMDK");
			restoreConfigFiles(true, null);
			checkIfCustomVMConfigPathIsSet();
			createVM(true, false, overwriteVM, mChangeDatastoreOfVMDK);
			// createVirtualDisks is true because createVM has just built new disks for the VM that
			// the data is written into.
			restoreVMDKData(true, false, false);
		}
		//  Recover Mode: create VM, create VMDK, restore VMDK
		else if (! attach && ! rest && conf && vmdk && data && ! addvmdk) {
			sbcLogger.info("Recover mode: create VM, create VMDK, restore VMDK");
			useOfCustomOVFEnabled = true;
			checkIfCustomVMConfigPathIsSet();
			createVM(true, false, overwriteVM, mChangeDatastoreOfVMDK);
			restoreVMDKData(true, false, false);
		}
		//  Recover Mode: restore config, add VMDK
		else if (! attach && rest && !conf && !vmdk && !data && addvmdk) {
			sbcLogger.info("Recover mode: restore config, add VMDK, restore VMDK");
			// The add-VMDK modes work on an existing VM: checkIfVMExist runs first, and
			// createVM(true, true, false, ...) creates only the disks and never overwrites the VM.
			checkIfVMExist();
			restoreConfigFiles(true, null);	
			if (stopVM)
				vmConfig.stopVM();
			checkIfCustomVMConfigPathIsSet();
			createVM(true, true, false, mChangeDatastoreOfVMDK);
		}
		//  Recover Mode: restore VM config, add VMDK, restore VMDK
		else if (! attach && rest && ! conf && ! vmdk && data && addvmdk) {
			sbcLogger.info("Recover mode: restore config, add VMDK, restore VMDK");
			checkIfVMExist();
			restoreConfigFiles(true, null);
			if (stopVM)
				vmConfig.stopVM();
			checkIfCustomVMConfigPathIsSet();
			createVM(true, true, false, mChangeDatastoreOfVMDK);
			restoreVMDKData(true, true, false);
		}
		//  Recover Mode: restore VMDK
		else if (! attach && ! rest && ! conf && ! vmdk && data && !addvmdk) {
			sbcLogger.info("Recover mode: restore VMDK");
			// Replacing only disk data is refused unless overwriteVM is set, and the VM must exist
			// and already have VMDKs. The importer is built straight from hParameter and reads an
			// OVF only when ovf_path is set, for example by checkIfCustomVMConfigPathIsSet.
			useRestoreOnlyVMDKData = true;
			
			if(!overwriteVM)
				throw new VMException("Replace VMDKs failed, override flag is not set");
			
			checkIfVMExist();
			checkIfVMhasVMDKs();
			checkIfCustomVMConfigPathIsSet();	
			vmOVFImporter = new ImportLocalOvfVApp(hParameter);
			
			if(hParameter.get("ovf_path") != null)
				vmOVFImporter.initialiseOVFFile();
			
			restoreVMDKData(true, true, false);
		}
		//  Recover Mode: create VMDK, restore VMDK
		else if (! attach && ! rest && ! conf && vmdk && data && !addvmdk) {
			sbcLogger.info("Recover mode: create VMDK, restore VMDK");
			checkIfVMExist();
			checkIfCustomVMConfigPathIsSet();				
			createVM(true, true, overwriteVM, mChangeDatastoreOfVMDK);
			restoreVMDKData(true, false, false);
		}
		//  Recover Mode: add VMDK, restore VMDK
		else if (! attach && ! rest && ! conf && ! vmdk && data && addvmdk) {
			sbcLogger.info("Recover mode: add VMDK, restore VMDK");
			checkIfVMExist();
			checkIfCustomVMConfigPathIsSet();
			createVM(true, true, false, mChangeDatastoreOfVMDK);
			restoreVMDKData(true, false, false);
		}
		//  Recover Mode: create VMDK
		else if (! attach && ! rest && ! conf && vmdk && ! data && !addvmdk) {
			sbcLogger.info("Recover mode: create VMDK");
			checkIfVMExist();
			checkIfCustomVMConfigPathIsSet();
			checkIfVMExist();
			createVM(true, true, overwriteVM, mChangeDatastoreOfVMDK);
		}
		//  Recover Mode: restore VM config, restore VMDK data
		else if (! attach && rest && ! conf && ! vmdk && data && !addvmdk) {
			sbcLogger.info("Recover mode: restore config, restore VMDK data");
			checkIfVMExist();
			restoreConfigFiles(true, null);
			// No createVM runs in this mode, so initialiseOVFImporter has to supply the importer
			// or VMRestoreVI that restoreVMDKData builds its commands from; createVirtualDisks is
			// false because the disks already exist.
			initialiseOVFImporter();
			restoreVMDKData(false, false, false);
		}
		//  Recover Mode: restore config, create VMDKs, restore VMDK data
		else if (! attach && rest && ! conf && vmdk && data && !addvmdk) {
			sbcLogger.info("Recover mode: restore config, create VMDK, restore VMDK data");
			checkIfVMExist();
			restoreConfigFiles(true, null);
			// createVM(true, true, false, ...) creates only the VMDKs on the existing VM before
			// their data is restored.
			createVM(true, true, false, mChangeDatastoreOfVMDK);
			restoreVMDKData(true, true, false);
		}
		else if (attach && ! detach && ! rest && ! conf && ! vmdk && ! data && ! addvmdk) {
			// Pure attach runs only when detach is unset and every other mode flag is false; the
			// detach branch below needs the reverse.
			sbcLogger.info("Recover mode: attach VMDK");
			attachVMDKToVM(vAttachVMDK);
		}
		else if (!attach && detach && !rest && !conf && !vmdk && !data && !addvmdk) {
			sbcLogger.info("Recover mode: detach VMDK");
			detachVMDKToVM(vAttachVMDK);
		}
		//  Recover Mode: not available
		else {
			// Flag combinations with no branch are logged and the process exits with status 2
			// instead of throwing.
			String msg = recoverModeNotSupported();
			sbcLogger.error(msg);
			terminateProcess(2);
		}

		if (startVM) {
			startVM();
		}
		// vmConfig takes the importer's VM name only when the importer has a VM whose name is not
		// blank.
		if (vmOVFImporter != null && vmOVFImporter.getVirtualMachine() != null
			&& StringUtils.isNotBlank(vmOVFImporter.getVirtualMachine().getName())) {
			vmConfig.setVirtualMachine(vmOVFImporter.getVirtualMachine().getName());
		}

		if (vmOVFImporter != null) {
			// Only one session is closed; when both an importer and a VMRestoreVI exist, the
			// importer's session is the one logged out.
			vmOVFImporter.logOut();
		} else if (vmRestoreVI != null) {
			vmRestoreVI.logOut();
		}
	}

	protected void checkRequiredRestoreData() throws VMException {
		// An empty R parameter list fails with message 1904, formatted with the option letter R
		// and the expected /datacenter/datastore/vm form.
		if (restoreRParameter.size() == 0) {
			String msg = String.format(SBCStrings.getString("1904"), "R", "Argument with format '/<datacentername>/<datastorename>/<vmname>'");
			sbcLogger.errorL(msg, "1904");
			throw new VMException(msg);
		}
		String vm = hParameter.get("vm");
		// When "vm" is missing or empty and a VM name was given with R, that name is stored as
		// "vm" for every later step.
		if ((vm == null || vm.length() == 0) && isVMNameSet()) {
			vm = getVMName();
			sbcLogger.info("VM argument not set, get VM name from option 'R'.");
			hParameter.put("vm", vm);
		}
		// VM names are limited to 80 characters; a name of 81 characters fails here before
		// anything is restored.
		if (vm.length() > 80)
			throw new VMException(new StringBuilder().append("VM name '").append(vm).append("' is too long (").append(vm.length()).append("), max length=").append(80).toString());	
		String dc = hParameter.get("datacenter");
		sbcLogger.info(new StringBuilder().append("Initialize OVF import with VM='").append(vm).append("', datacenter='").append(dc).append("'").toString());
		// The else below binds to the inner if, so the "datastore of original VMDK" message is
		// logged only when target_datastore is unset and useOriginalDatastoreOfVMDK is true.
		if (hParameter.get("target_datastore") == null)
			if (!useOriginalDatastoreOfVMDK) {
				String originalVMDatastore = hParameter.get("vmx");
				if (originalVMDatastore != null) {
					// The datastore is the text between the first "[" and the first "]"; "[ds1]
					// web01/web01.vmx" gives target_datastore "ds1".
					originalVMDatastore = originalVMDatastore.substring(originalVMDatastore.indexOf("[") + 1, originalVMDatastore.indexOf("]"));
					hParameter.put("target_datastore", originalVMDatastore);
					sbcLogger.info("Restore all VMDKs to original VM datastore '" + originalVMDatastore + "'");
				}
			} else {
				sbcLogger.info("Restore VMDK to datastore of original VMDK");
			}
	}

	/**
	 * Restore VM config files (.ovf, .vmx, etc.) to local temporary folder
	 * 
	 * @throws Exception
	 */
	@SuppressWarnings("unused")
	private void restoreConfigFiles(boolean useNewVMConfigPath, String customPath) throws Exception {
		String path = null;
		if (customPath == null) {

			// Create temporary folder
			path = getVMFileManager().initTemporaryDirectory(useNewVMConfigPath);
			sbcLogger.info("restore VM config to default path '" + path + "'");
		} else {
			path = customPath;
			sbcLogger.info("restore VM config to custom path '" + path + "'");
		}
		 // Runs the sbc config restore first, so the config files are in the saveset staging area
		 // before the single files are copied below.
		 configFileBack(_args);
		String oldvm = hParameter.get("oldvm");

		if (oldvm == null || oldvm.length() == 0) {
			oldvm = hParameter.get("vm");
		}

		// Restore OVF first to temp directory
		String ovfPath = hParameter.get("dm_ovf_path");
		String confPath = hParameter.get("dm_conf_path");
		String vmxPath = hParameter.get("dm_vmx_path");

		if(ovfPath != null)
			ovfPath = ovfPath.replaceAll("\\\\", "/");

		if(confPath != null)
			confPath = confPath.replaceAll("\\\\", "/");

		if(vmxPath != null)
			vmxPath = vmxPath.replaceAll("\\\\", "/");

		String gvLocalPath = hParameter.get("gv_localpath");
		String localPath = hParameter.get("localpath");
		String localCONFFile = null;
		String localOVFFile = null;
		String localVMXFile = null;
		String fullLocalCONFFile = null;
		String fullLocalOVFFile = null;
		String fullLocalVMXFile = null;

		// Each found file gets two local names, gv_localpath plus file name and localpath plus
		// file name. The localpath form is stored as conf_path, ovf_path or vmx_path, so
		// checkIfCustomVMConfigPathIsSet later sees them and skips its directory scan.
		if(confPath != null) {
			localCONFFile = gvLocalPath + confPath.substring(confPath.lastIndexOf("/") + 1);
			fullLocalCONFFile = localPath + confPath.substring(confPath.lastIndexOf("/") + 1);
			hParameter.put("conf_path", fullLocalCONFFile);
		}

		if(ovfPath != null) {
			localOVFFile = gvLocalPath + ovfPath.substring(ovfPath.lastIndexOf("/") + 1);
			fullLocalOVFFile = localPath + ovfPath.substring(ovfPath.lastIndexOf("/") + 1);
			hParameter.put("ovf_path", fullLocalOVFFile);
		}

		if(vmxPath != null) {
			localVMXFile = gvLocalPath + vmxPath.substring(vmxPath.lastIndexOf("/") + 1);
			fullLocalVMXFile = localPath + vmxPath.substring(vmxPath.lastIndexOf("/") + 1);
			hParameter.put("vmx_path", fullLocalVMXFile);
		}

		int exitcode = -1;
		Boolean convertRetval = true;

		// The OVF route needs both an OVF and a CONF path; when gv_localpath is not set,
		// transferFileBack is called with no target and sends an empty "" target argument instead.
		if (ovfPath != null && confPath != null){	
			
			if (gvLocalPath != null) {
				sbcLogger.info("Transfer OVF file from saveset directory '" + ovfPath + "'");
				exitcode = transferFileBack(ovfPath, fullLocalOVFFile);

				sbcLogger.info("Transfer conf file from saveset directory '" + confPath + "'");
				exitcode = transferFileBack(confPath, fullLocalCONFFile);
			}
			else {
				sbcLogger.info("Transfer OVF file from saveset directory '" + ovfPath + "'");
				exitcode = transferFileBack(ovfPath, null);

				sbcLogger.info("Transfer conf file from saveset directory '" + confPath + "'");
				exitcode = transferFileBack(confPath, null);
			}
			// Test size of OVF and CONF file
			File fileOVF = new File(fullLocalOVFFile);
			File fileCONF = new File(fullLocalCONFFile);
			long ovfSize = fileOVF.length();
			long confSize = fileCONF.length();

			if(ovfSize == 0){
				throw new VMException("Size of file '"+localOVFFile+"' is '0' byte'");
			}

			if(confSize == 0){
				throw new VMException("Size of file '"+localCONFFile+"' is '0' byte'");
			}
		}
		else if(vmxPath != null){
			sbcLogger.warn("No OVF");
			sbcLogger.info("Transfer VMX file from saveset directory '" + vmxPath + "'");
			convertRetval = false;

			String vmxfile = hParameter.get("vmx_path");

			File fileVMX = new File(vmxfile);
			long ovfSize = fileVMX.length();

			if(ovfSize == 0){
				throw new VMException("Size of file '"+fileVMX+"' is '0' byte'");
			}

			String localVMConfigFile = hParameter.get("localpath");

			localVMConfigFile = hParameter.get("localpath");
			if (vConfigFilesFromDS.isEmpty()){
				configVMX(vmxPath, localVMConfigFile);
			}
			else{
				configVMXFromDS(vmxPath, localVMConfigFile);
			}
		}
	}

	private void configFileBack(String[] args) throws Exception{ 
		// Builds the sbc command from the original arguments with the R option removed, so the
		// whole config of the saveset is restored.
		List lCmd = createVMRestoreFileBufferArray(args, null, null, true, false, false);

		if (!lCmd.contains("VSPHERE_CONFIG:")){
			if(urlVMMode)
				lCmd.add("vsphere+config://");
			else
				lCmd.add("VSPHERE_CONFIG:");
		}
		sbcLogger.info("Restore configuration files...");

		runCommandWithRetry(lCmd, true);
	}

	private static int transferFileBack (String sourcePath, String targetPath) throws Exception{

		// Copies one file from the data mover named by _dataMover to the Sesam server with
		// "sm_rexec -c" and returns that command's exit value; with no data mover set it fails
		// before running anything.
		String dm = _dataMover;
		if (dm == null){
			String message = new StringBuilder().append("transfer file '").append(sourcePath).append("' to localhost from datamover 'dm' failed, no datamover is set (subparameter 'dm')").toString();
			throw new VMException(message);
		}

		int retVal = 0;
		// Source paths are made relative from their "_vadp_" part, so "/var/tmp/_vadp_12/vm.ovf"
		// becomes "_vadp_12/vm.ovf" and the command reads "dm::gv_rw_tmp:_vadp_12/vm.ovf".
		if (sourcePath.contains("_vadp_"))
			sourcePath = sourcePath.substring(sourcePath.indexOf("_vadp_"));
		
		String command = dm + "::" + "gv_rw_tmp:"+ sourcePath;
		sbcLogger.info(String.format("Copy file '%s' from datamover '%s' to Sesam server", sourcePath, dm));
		List<String> vArgs = new Vector<String>();
		vArgs.add("sm_rexec");
		vArgs.add("-c");
		vArgs.add(command);

		// A non-empty targetPath must contain "_vadp_"; otherwise indexOf returns -1 and substring
		// throws. A null or empty target adds the literal "" as the target argument.
		if(targetPath != null && !targetPath.isEmpty()){	
			String path = "gv_rw_tmp:"+ targetPath.substring(targetPath.indexOf("_vadp_"));
			vArgs.add(path);
		}
		else{
			String path = "gv_rw_tmp:"+ sourcePath.substring(sourcePath.indexOf("_vadp_"));
			vArgs.add("\"\"");
		}
		retVal = runCommand(vArgs, true);
		
		sbcLogger.info("File '" + targetPath + "' successfully copied");
		
		return retVal;
	}

	// --------------------------------------------------------
	// Config VMX file
	// --------------------------------------------------------
	private Boolean configVMX(String path, String localVMConfigPath) throws Exception{
		createVMWithVMX = true;
		// Called for its side effect of filling the cached vmPathname from the old vmx path.
		getVMPathName();
		// The directory to list is everything before the last "/", for example
		// "/ss/_vadp_1/vm/vm.vmx" gives "/ss/_vadp_1/vm"; a path without "/" makes substring
		// throw.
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

		String retVal=null;
		Iterator<String> it = null;

		// Any failure of the remote listing, whatever its cause, is reported as the directory not
		// being found.
		try{
			retVal = (String) runCommandWithRetVal(lCmd, false, true);
		}catch(Exception e){
			sbcLogger.error(e.getMessage());
			throw new VMException("config VMX file failed, directory '" + modPath + "' not found");
		}

		// The listing is split into lines; only non-empty lines that start with a double quote and
		// do not contain " d_ " are parsed into a path and name with LisInfo.
		StringTokenizer st = new StringTokenizer(retVal, "\n");		
		Vector<String> dsVMConfigDirectory = new Vector<String>();	
		while (st.hasMoreTokens()) {
			dsVMConfigDirectory.addElement(st.nextToken());		
		}
	
		it = dsVMConfigDirectory.iterator();
		String filename;
		vmxConfig = new VMXDeviceConfig();
		int i = 0;
		Vector<String> vmdkCapacity = new Vector<String>();

		while (it.hasNext()) {
			String token = it.next();
			if (token == null || token.length() == 0 || token.contains(" d_ ") || !token.startsWith("\"")) {
				continue;
			}
			sbcLogger.info("file[" + i++ +"]: " + token);
			LisInfo info = new LisInfo("", token);	
			String convertedToken = info.getPath();
			filename = info.getName();
			String absolutFileName = localVMConfigPath + filename;
			sbcLogger.info(convertedToken);
			token = convertedToken;
			// Files with ".xml@" in their name hold one drive each: they are copied locally and
			// their capacity, key and name fields become a drive in vmxConfig.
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
			
			// ".meta@" files only yield a capacity, computed from their disk geometry; it is kept
			// aside and used only when no XML drive descriptor was found.
			if(token.contains(".meta@")){
				transferFileBack(token, absolutFileName);
				
				String capacity = calculateCapacityOfVMDKFromMetaFile(absolutFileName);
				vmdkCapacity.addElement(capacity);
			}	
			if (token.endsWith(".vmx")) {		
				transferFileBack(token, absolutFileName);
				sbcLogger.info("VMX config file '" + token + "' found");
			}
		}

		// Fallback: when the XML files gave no drives, one drive with no name and no key is added
		// for each meta capacity, in listing order.
		int driveCount = vmxConfig.getDriveCount();
		if (driveCount == 0){
			sbcLogger.info("No virtual drives found at xml VM config files");
			if(!vmdkCapacity.isEmpty()){
				sbcLogger.info("Calculate VMDK sizes from VM meta files");
				it = vmdkCapacity.iterator();
				while(it.hasNext())
					vmxConfig.addDrive(null, null, it.next());
			}
		}

		return driveCount >= 0 ? true : null;
	}

	private Boolean configVMXFromDS(String path, String localVMConfigPath) throws Exception{
		// Does the same as configVMX, but takes the file list from vConfigFilesFromDS instead of
		// listing the data mover directory.
		createVMWithVMX = true;
		getVMPathName();
		String modPath = path.substring(0, path.lastIndexOf("/"));

		sbcLogger.info("list available files at directory '" + modPath + "'");

		String retVal=null;
		Iterator<String> it = null;
		it = vConfigFilesFromDS.iterator();
		String filename;
		vmxConfig = new VMXDeviceConfig();
		int i = 0;	
		int metaVMDKPos = 0;

		Vector<String> vmdkCapacity = new Vector<String>();
		while (it.hasNext()) {

			String token = it.next();
			sbcLogger.info("file[" + i++ +"]: " + token);
			// The file name is taken after the last "/" or, failing that, the last backslash;
			// entries with neither separator, an empty name or no dot are skipped.
			int beginIndex = token.lastIndexOf("/");
			if(beginIndex < 0){
				beginIndex = token.lastIndexOf("\\");
			}

			if(beginIndex == -1)
				continue;

			filename = token.substring(beginIndex + 1, token.length());

			if (filename == null || filename.length() == 0 || !filename.contains(".")) {
				continue;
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
			if(token.contains(".meta@")){
				transferFileBack(token, absolutFileName);

				String capacity = calculateCapacityOfVMDKFromMetaFile(absolutFileName);
				// metaVMDKPos only numbers the meta files in the log, so the n-th capacity can be
				// matched to the n-th meta file.
				sbcLogger.info("Meta file found, calculated vmdk[" + metaVMDKPos++ + "] size: " + capacity + "bytes");		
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
				while (it.hasNext())
					vmxConfig.addDrive(null, null, it.next());
			}
		}

		return driveCount >= 0 ? true : null;
	}

	@Deprecated
	static class VMConfigFileFilter implements FilenameFilter {
		@Override
		public boolean accept(File f, String s) {
			return (new File(f, s)).isFile() && (s.toLowerCase().endsWith(".ovf") || s.toLowerCase().endsWith(".conf") || s.toLowerCase().endsWith(".vmx"));
		}
	}

	private void checkIfCustomVMConfigPathIsSet() throws Exception{
		// The scan runs only when neither ovf_path nor conf_path is set yet, that is, when
		// restoreConfigFiles did not already record local config files.
		if(hParameter.get("ovf_path") == null && hParameter.get("conf_path") == null){
			sbcLogger.info("Check, if VM configuration files exist");
			// The folder is useCustomOvfPath when set; otherwise a fresh temporary directory is
			// used, which must already hold config files for the checks below to pass.
			String ovfFilepath = VMAccessImpl.useCustomOvfPath;

			if(ovfFilepath == null || ovfFilepath.length() == 0){
				ovfFilepath = getVMFileManager().initTemporaryDirectory(true);
				sbcLogger.info("Config path not set, use default '" + ovfFilepath + "'");
			}
			else{
				sbcLogger.info("Config path set to: '" + ovfFilepath + "'");
			}

			String path = null;
			// check path
			File directory = new File(ovfFilepath);

			if (! directory.exists()){
				throw new VMException("Restore VM failed, VM config directory'"+ovfFilepath+"' does not exist");
			}
			else if(directory.isFile()){
				if(directory.getAbsolutePath().endsWith(".vmx")){
					String vmxPath = directory.getAbsolutePath();
					hParameter.put("vmx_path", vmxPath);
					hParameter.put("old_localpath", directory.getParent());

					return;
				}
				else{
					directory = directory.getParentFile();
				}
			}

			path = directory.getAbsolutePath();

			if(directory.isDirectory()){
				// A separator is appended in the style the path already uses: "/tmp/cfg" becomes
				// "/tmp/cfg/" and "C:\cfg" becomes "C:\cfg\"; a path with neither separator is
				// left unchanged.
				if(!(path.endsWith("\\") || path.endsWith("/"))){
					if(path.contains("\\"))
						path = path + "\\";
					else if(path.contains("/"))
						path = path + "/";
				}
			}

			File[] files = directory.listFiles();

			if(files != null && files.length != 0) {
				hParameter.put("old_localpath", path);		
				String oldvm;
				Vector<String> vOVF = new Vector<String>();
				Vector<String> vConf = new Vector<String>();
				Vector<String> vVmx = new Vector<String>();

				for (File file : files) { 
					String fileName = file.getName();

					String fullName = path + fileName;
					File f = new File(fullName);

					// Zero-length files are skipped with a warning. The suffix match is
					// case-sensitive and needs no dot, so a name like "myconf" also counts as a
					// CONF file.
					if (f.length() == 0) {
						sbcLogger.warn("Size of file '" + fullName +"' is '0'");
					}
					else {
						// With several matches, the last file in listFiles order is stored in
						// hParameter, and File.listFiles gives no guaranteed order; the
						// multiple-file checks below try to choose a file by name instead.
						if (fileName.endsWith("ovf")) {
							vOVF.addElement(path + fileName);
							hParameter.put("ovf_path", fullName);
						} else if (fileName.endsWith("conf")) {
							vConf.addElement(path + fileName);
							hParameter.put("conf_path", fullName);
						}else if (fileName.endsWith("vmx")) {
							vVmx.addElement(path + fileName);
							hParameter.put("vmx_path", fullName);
						}

						sbcLogger.info("Valid VM config file found: " + fileName);
					}
				}

				oldvm = hParameter.get("oldvm");
				// When several files of one kind exist, the one ending in oldvm plus the extension
				// is preferred; if none matches, the last one stored in the loop stays.
				if (vOVF.size() > 1) {
					sbcLogger.info("Found several OVF files");
					String defaultOVFName = oldvm + ".ovf";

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

				// OVF and CONF must come as a pair: exactly one OVF with no CONF, or one CONF with
				// no OVF, fails the restore.
				if (vOVF.size() == 1 && vConf.size() == 0) {
					throw new VMException("OVF file found, associated CONF file not found");
				}
				if (vOVF.size() == 0 && vConf.size() == 1) {
					throw new VMException("CONF file found, associated OVF file not found");
				}
			}

			else{
				// An empty or unreadable folder is accepted only when disk positions were given in
				// vChangeVMDKPosition; otherwise the restore fails.
				if(vChangeVMDKPosition.size() > 0)
					return;
				else
					throw new VMException("Restore VM failed, no VM config files found at directory '" + ovfFilepath +"'");
			}
		}
	}

	private void createVM(boolean createVirtualDisks, boolean createOnlyVMDKs, boolean overwriteVM, Map<String, String> mapVMDKToDS) throws VMException, Exception{

		List<String> includeVMDKInfo = new ArrayList<String>();
		Vector<String> vAddDevices = null;
		// Without ovf_path the VM is built from the VMX: drive info is loaded from the vmx_path
		// directory unless vmxConfig is already filled.
		if(hParameter.get("ovf_path") == null){
			createVMWithVMX = true;
			sbcLogger.info("ATTENTION: OVF file not found. Try to create VM from VMX file");

			if( hParameter.get("vmx_path") != null){
				searchAndConfigVMXFromGivenDirectory(hParameter.get("vmx_path"), hParameter.get("old_vm"));
			}
		}
		else{
			String ovfFilePath = hParameter.get("ovf_path");
			vAddDevices = VMUtilities.modifyOVFFile(ovfFilePath);
		}

		// createVMWithVMX is a field and may already be true from configVMX or configVMXFromDS, in
		// which case the VMX route is taken even if an OVF path is set.
		if (! createVMWithVMX) {
			vmOVFImporter = new ImportLocalOvfVApp(hParameter);
			// overwriteVM selects VMRestoreMode.OVERWRITE or NO_OVERWRITE, and mapVMDKToDS carries
			// per-disk datastore changes into the import.
			vmOVFImporter.restoreVMFromOVF(createVirtualDisks, createOnlyVMDKs, overwriteVM ? VMRestoreMode.OVERWRITE : VMRestoreMode.NO_OVERWRITE, mapVMDKToDS, null);
		}
		else  {
			boolean vmxNotSupported = false;

			sbcLogger.info("Use VMX-file to restore vm");
			if (vmxNotSupported) {
				sbcLogger.info("VMX-file not supported yet");
				return;
			}

			// VMRestoreVI builds the VM from the drives in vmxConfig. Afterwards vmConfig, and the
			// importer if one exists, are pointed at the VM named by the "vm" entry.
			vmRestoreVI = new VMRestoreVI(hParameter, vmxConfig, createVirtualDisks);
			vmRestoreVI.startRestore(true, overwriteVM, 2);
			vmConfig.setVirtualMachine(hParameter.get("vm"));

			if (vmOVFImporter != null)
				vmOVFImporter.setVirtualMachine(hParameter.get("vm"));
		}
	}

	private Boolean searchAndConfigVMXFromGivenDirectory(String path, String oldvm) throws Exception{
		// Returns false for a null path or a path that is not a directory. A file path stands for
		// its parent directory.
		if (path == null)
			return false;

		File directory = new File(path);
		File[] childfiles = new File[0];
		if (directory.isFile()) { 
			directory = directory.getParentFile();
		}
		createVMWithVMX = true;

		// An already filled vmxConfig, for example from a data mover listing, is kept unchanged
		// and true is returned.
		if(vmxConfig != null)
			return true;

		vmxConfig = new VMXDeviceConfig();

		int i = 0;
		if (!directory.isDirectory())
			return false;

		childfiles = directory.listFiles();

		for (File file : childfiles) {
			if (file.isFile()) {

				String filename = file.getName();

				// Only local files with ".xml@" in their name add drives; .meta@ and .vmx files
				// are just logged here.
				if (filename.contains(".xml@")) {
					sbcLogger.info("VMDK config file '" + filename + "' found");

					XMLConfiguration xmlConfig = new XMLConfiguration(file);

					String capacity = xmlConfig.getString("capacity");
					String vmdk = xmlConfig.getString("key");
					String name = xmlConfig.getString("name");

					vmxConfig.addDrive(name, vmdk, capacity);

				}
				if(filename.contains(".meta@")){
					sbcLogger.info("VMDK config file '" + filename + "' found");
				}	
				if (filename.endsWith(".vmx")) {
					sbcLogger.info("VMX config file '" + filename + "' found");
				}
			}
		}
		int driveCount = vmxConfig.getDriveCount();
		if(driveCount == 0){
			sbcLogger.info("No virtual drives found");
		}
		else{
			sbcLogger.info("Retrieve config of " + driveCount + " VMDKs for VM restore with VMX file");
		}

		return driveCount >= 0 ? true : null;
	}

	private String searchForDefaultPath(Vector<String> vOVF, String defaultOVFName) {
		// Returns the first path that ends with the default name, or null if none does; with
		// "web01.ovf" the entry "/c/web01.ovf" matches, and so does "/c/myweb01.ovf".
		Iterator<String> it = vOVF.iterator();
		while (it.hasNext()) {
			String path = it.next();
			if (path.endsWith(defaultOVFName)) {
				return path;
			}
		}
		return null;
	}

	/**
	 * Append the buffer args with the connect string and add vm parameter
	 * 
	 * @param args
	 * @param vmParam        vm parameter (for template only)
	 * @param vVmdk            VMDK list
	 * @param removeParameterR    flag, if parameter -R should be removed from argument list
	 * @param appendVMX        flag, if VMX must be appended to command line
	 * @param addSSMoref    flag, if snashot moref must be added to sbc parameter a
	 * @return the command line, or null if fewer than 4 arguments are given
	 * @throws Exception 
	 */
	private List<String> createVMRestoreFileBufferArray(String[] args, String vmParam, List<String> vVmdk, boolean removeParameterR, boolean appendVMX, boolean addSSMoref) throws Exception {
		StringBuilder sb = new StringBuilder();
		List<String> list = new ArrayList<String>();
		// The command is sm_rexec with the data mover (when one is set) followed by the sbc
		// executable; inserting both at index 0 puts "sm_rexec" before the data mover name.
		if (args != null && args.length >= 4) {

			if (_dataMover != null && _dataMover.length() > 0) {
				list.add(0, _dataMover);
				list.add(0, "sm_rexec");
			}
			if (_executeSBCVMWARE != null) 
				list.add(_executeSBCVMWARE);
			else 
				list.add("sbc");

			boolean parameterAisSet = false;

			for (int i = 0; i < args.length; i++) {
				String elem = args[i];
				// VSPHERE target tokens from the original arguments are dropped, so each caller
				// appends the target it needs.
				if (elem != null && !elem.equals("VSPHERE:") && !elem.equals("vsphere://") && !elem.equals("VSPHERE_MAIN:") && !elem.equals("VSPHERE_IMG:") && !elem.equals("vsphere+img://")) {
					if (elem.equals("-a")) {
						// Only the first -a is kept; for a later -a the counter skips its value so
						// neither is copied.
						if (parameterAisSet) {
							i++;
						} else {
							list.add("-a");
							
							// The -a value is rebuilt from the connect field, not from the
							// argument: cluster, datacenter folder and vmx are added, and the
							// moref too when appendVMX is true.
							String conn = reformatConnection(connect);
							conn = appendClusterAndVCenter(conn);
							conn = appendFolderToDataCenter(conn);
							if (appendVMX) {
						
								conn = appendVMMoref(conn);
								conn = appendVMX(conn);
							} else {
								conn = appendVMXFromArgument(conn);
							}
							sb.append(conn);

							if (vmParam != null) {
								sb.append(vmParam);
							}
							if (addSSMoref && vmOVFImporter != null) {
								sb.append(vmOVFImporter.getVMRestoreConfig());
							}
							list.add(sb.toString());
							parameterAisSet = true;
							// Skips the original -a value, which the rebuilt connection string
							// replaces.
							i++;

							// When a raw VM operation is given and -F was not set, "-F none"
							// follows the connection string.
							if (rawVMOperation != null && rawVMOperation.length() > 0 && !parameterFisSet) {
								list.add("-F");
								list.add("none");
							}
						}
					} else {
						// VMDK= and VSPHERE_VMDK= arguments are dropped, and rawVMOperation takes
						// their place when it is set.
						if (args[i].startsWith("VMDK=") || args[i].startsWith("VSPHERE_VMDK=")) {
							if (rawVMOperation != null && rawVMOperation.length() > 0) {
								list.add(rawVMOperation);
							}
						} else {
							// With removeParameterR, each -R and the value after it are skipped.
							if (removeParameterR && args[i].equals("-R"))
								i++;
							else
								list.add(args[i]);
						}
					}
				}
			}
			// Only the last element is checked: a trailing null or empty argument is removed.
			if (list.get(list.size() - 1) == null || list.get(list.size() - 1).equals("")) {
				sbcLogger.info("remove empty parameter");
				list.remove(list.size() - 1);
			}

			return list;
		}
		return null;
	}

	private String appendVMXFromArgument(String conn) throws Exception {
		// The vmx comes from the "vmx" entry, then from the importer, and as a last resort is
		// built as "[datastore] vm/vm.vmx", for example "[ds1] web01/web01.vmx"; carriage returns
		// and line feeds are removed.
		String vmx = hParameter.get("vmx");

		if ((vmx == null || vmx.length() == 0) && vmOVFImporter != null)
			vmx = vmOVFImporter.getVmPathName();
		
		if (vmx == null || vmx.length() == 0)
			vmx = String.format("[%s] %s/%s.vmx", hParameter.get("datastore"), hParameter.get("vm"), hParameter.get("vm"));
		
		vmx = vmx.replaceAll("\r", "");
		vmx = vmx.replaceAll("\n", "");
		sbcLogger.info("append vmx parameter '" + vmx + "' to sbc parameter 'a'");
		conn = conn + ",vmx=" + vmx;
		return conn;
	}

	private String getVMPathName() throws Exception{
		// The result is cached in vmPathname; a backup reads the path from vmConfig, a restore
		// reads the "oldvmx" entry, and any other run returns null.
		if (vmPathname == null) {
			String path = null;

			if(backup){
				path = vmConfig.getVmPathName();
			}
			else if (restore) {
				path = hParameter.get("oldvmx");
			}
			else 
				return null;

			// Keeps the folder between "]" and the last "/", trimmed: "[ds1] web01/web01.vmx"
			// gives "web01"; a path without "/" leaves the cache null, so the next call looks
			// again.
			if (path != null && path.contains("/"))
				vmPathname = path.substring(path.indexOf("]") + 1, path.lastIndexOf("/")).trim();
		}
		return vmPathname;
	}
	
	// formula: capcity / 512 = totalSectors; totalSectors = geometry.cylinders * geometry.heads * geometry.sectors;
	private String calculateCapacityOfVMDKFromMetaFile(String absolutFileName) throws FileNotFoundException, IOException{

		String capacity = null;
		int iBlockSize = 512;
		BufferedReader reader = new BufferedReader(new FileReader(absolutFileName));
		String line = null;
		String cylinders = null;
		String heads = null;
		String sectors = null;

		while( (line = reader.readLine()) != null ) {

			// Each geometry line keeps only its digits, so geometry.cylinders = "16383" yields
			// "16383".
			if (line.startsWith("geometry.cylinders")){
				cylinders = line.replaceAll("[^0-9]", "");
			}
			if (line.startsWith("geometry.heads")){
				heads = line.replaceAll("[^0-9]","");
			}
			if (line.startsWith("geometry.sectors")){
				sectors = line.replaceAll("[^0-9]","");
			}
		}

		if(cylinders != null && !cylinders.isEmpty() && heads != null && !heads.isEmpty() && sectors != null && !sectors.isEmpty()){
			int iCylinders = Integer.parseInt(cylinders);
			int iHeads = Integer.parseInt(heads);
			int iSectors = Integer.parseInt(sectors);
			// The cast to long applies before the first multiplication, so the product cannot
			// overflow int: 16383 cylinders × 16 heads × 63 sectors × 512 gives 8455200768 bytes.
			// A missing value leaves the result null.
			long sum = (long) iCylinders * iHeads * iSectors * iBlockSize;
			capacity = String.valueOf(sum);
		}
		reader.close();
		return capacity;
	}

	private void restoreVMDKData(boolean createVirtualDisks, boolean createOnlyVMDKs, boolean restoreVMConfigAndCreateVM) throws VMException, Exception {

		// The restoreVMConfigAndCreateVM parameter hides the field of the same name; every call in
		// restoreVM passes false.
		sbcLogger.info("Restore VMDK data...");

		List<String> ret = new ArrayList<String>();
		List<String> lParameterR = null;
		List<String> lParameterRWithRegexFilter = null;
		// This local snapshot object is separate from the vmSnapshotNew field used in the attach
		// mode.
		VMSnapshot vmSnapshotNew = new VMSnapshot(hParameter);

		// A vVol datastore in the R parameters turns the snapshot off; createSnapshot is a field,
		// so this also holds for the snapshot cleanup at the end.
		if(vmConfig.vVolDSExistCheck(restoreRParameter)){
			createSnapshot = false;
		}

		if (createSnapshot) {
			vmSnapshotNew.createSnapshot();
		}
		// Importer route: the base command is followed by R entries from _customVMDK or from the
		// importer, based on vChangeVMDKPosition when given. Source paths are regex-escaped unless
		// urlVMMode is set, and in VSPHERE_IMG mode no R entries are appended.
		if (vmOVFImporter != null) {			
			List<String> lRParameter = createVMRestoreFileBufferArray(_args, null, null, true, true, createSnapshot);
			if (_customVMDK != null) {
				if(urlVMMode)
					lParameterRWithRegexFilter = _customVMDK;
				else
					lParameterRWithRegexFilter = useRegexFilterForSourceVMDK(_customVMDK);
			} else {
				
				if(vChangeVMDKPosition != null && vChangeVMDKPosition.size() > 0){
					lParameterR = vmOVFImporter.createParameterR(vChangeVMDKPosition, null);
				}
				else {
					lParameterR = vmOVFImporter.createParameterR(new ArrayList<String>(), null);
				}
				
				if(urlVMMode)
					lParameterRWithRegexFilter = lParameterR;
				else
					lParameterRWithRegexFilter = useRegexFilterForSourceVMDK(lParameterR);
			}
			if(currentVSphereMode != VSPHERE_MODE.VSPHERE_IMG)
				lRParameter.addAll(lParameterRWithRegexFilter);
			ret.addAll(lRParameter);
		}
		else if (vmRestoreVI != null) {
			List<String> lRParameter = createVMRestoreFileBufferArray(_args, null, null, true, true, createSnapshot);
			if(vChangeVMDKPosition != null && vChangeVMDKPosition.size() > 0){
				lParameterR = vmRestoreVI.createParameterR(vChangeVMDKPosition);
			}
			else
				lParameterR = vmRestoreVI.createParameterR();
			
			if(urlVMMode)
				lParameterRWithRegexFilter = lParameterR;
			else
				lParameterRWithRegexFilter = useRegexFilterForSourceVMDK(lParameterR);
			
			if(currentVSphereMode != VSPHERE_MODE.VSPHERE_IMG)
				lRParameter.addAll(lParameterRWithRegexFilter);
			
			if (_customVMDK != null) {
				ret.addAll(_customVMDK);
			} else {
				ret.addAll(lRParameter);
			}
		}
		// Raw VMDK mode without config mode ignores the list built above and restores a single
		// disk to the position named in R.
		if (rawVMDKMode && ! modeVMConfig) {
			sbcLogger.info("Restore each VMDK from own saveset");
			ret = createVMRestoreFileBufferArray(_args, null, null, true, true, createSnapshot);
			restoreVMDKtoPosition(ret, lParameterR);
		} else if ((ret.size() > 0) && !ret.get(0).equals("off")) {
			for (int i = 0; i < ret.size(); i++) {
				if (ret.get(i) == null || ret.get(i).equals("")) { 
					ret.remove(i);
					i--;
				}
			}

			if(restoreVMConfigAndCreateVM){
				if(urlVMMode)
					ret.add("vsphere+config://");
				else
					ret.add("VSPHERE_CONFIG:");
			}

			if ((currentVSphereMode == VSPHERE_MODE.VSPHERE_MAIN || currentVSphereMode == VSPHERE_MODE.VSPHERE_IMG) && _level.matches("C")) {
				restoreVMDK(ret, lParameterR);
			}
			else{
				if (currentVSphereMode == VSPHERE_MODE.VSPHERE_IMG) {
					if (_level.matches("F"))
						restoreVMDK(ret, lParameterR);
					else if(_level.matches("D|I"))
						restoreVMDKForIMGMode(ret, lParameterR, lParameterRWithRegexFilter);
				}
				else if (_level.matches("I|D|F")) {
					restoreVMDKwithCBT(ret, lParameterR, null, savesetValue);
				}
				else if (rawVMDKMode || ! modeVMConfig) {
					ret.add("VSPHERE:");
					ret.remove("\"\"");
					runCommandWithRetry(ret, false);
				}
			}
		}
		// The restore snapshot is reverted and removed only when one was taken and
		// _deleteSnapshotAfterBackup is set. A NotAuthenticated revert is retried once on a new
		// session, and any other RemoteException from the revert is caught, after which the
		// snapshot is still removed.
		if (createSnapshot && _deleteSnapshotAfterBackup){

			try{
				vmSnapshotNew.revertSnapshot();
			}catch(RemoteException e){
				if (e instanceof NotAuthenticated || e.getCause() instanceof NotAuthenticated) {
					sbcLogger.info("Connection to vSphere serviceinstant lost due to timeout, reconnect to server");
					vmSnapshotNew = new VMSnapshot(hParameter);
					vmSnapshotNew.revertSnapshot();
				}
			}

			vmSnapshotNew.removeSnapshot(false, false);
			vmSnapshotNew.logOut();
		}
	}

	private void restoreVMDKtoPosition(List<String> ret, List<String> lParameterR) throws Exception {
		
		String vmdkPathForReplace = null;
		int iDrivePos;
		// scan parameter R for VMDK position
		Iterator<String> it2 = restoreRParameter.iterator();
		while (it2.hasNext()) {
			
			String parameterR = it2.next();
			if(parameterR.toLowerCase().matches("vmdk[0-9]+")){

				String drivePos = parameterR.replaceAll("[^0-9]", "");
				iDrivePos = Integer.parseInt(drivePos);
				List<String> lVMDK = vmConfig.getVMDKSinglePathes();
				int size = lVMDK.size();
				if(iDrivePos >= size){
					sbcLogger.info("VM has no VMDK at position '" + iDrivePos + "'");
					continue;
				}

				vmdkPathForReplace = lVMDK.get(iDrivePos);

			}
			else if(parameterR.toLowerCase().matches("\\[.*\\].*\\.vmdk")){
				vmdkPathForReplace = parameterR;
			}
		}


		String targetVMDK = null;
		Iterator<String> it = ret.iterator();
		List<String> cmd = new ArrayList<String>();
		boolean parameterFisSet = false;
		
		while (it.hasNext()) {	
			String elem = it.next();
			// Config and target tokens are dropped; the chosen disk is added as -R right after the
			// -s saveset pair.
			if (elem.equals("VSPHERE_MAIN:") || elem.equals("VSPHERE_CONFIG:") || elem.equals("VSPHERE_VMDK:"))
				continue;
			else if(elem.equals("-F")){
				parameterFisSet = true;
				
			}
			if (elem.equals("-s")) {
				cmd.add(elem);
				String saveset = it.next();
				cmd.add(saveset);
				cmd.add("-R");
				cmd.add(vmdkPathForReplace);
			}
			else
				cmd.add(elem); 
		}
		
		// "-F none" is added only when the command has no -F yet, and the plain VSPHERE: target is
		// always last.
		if(!parameterFisSet){
			cmd.add("-F");
			cmd.add("none");
		}
		
		cmd.add("VSPHERE:");
		
		runCommandWithRetry(cmd, false);

	}

	private List<String> useRegexFilterForSourceVMDK(List<String> lParameterR) {
		Iterator<String> it = lParameterR.iterator();
		List<String> lConvertedParameterR = new ArrayList<String>();

		while (it.hasNext()) {
			String obj = it.next();
			// In "src==::==tgt" only the source is escaped and the target keeps its separator:
			// "[ds1] a.vmdk==::==[ds2] b.vmdk" becomes "\[ds1\] a\.vmdk==::==[ds2] b.vmdk".
			if (obj.contains("==::==")) {
				String sourceVMDK = obj.substring(0, obj.indexOf("==::=="));
				sourceVMDK = escapeRegex(sourceVMDK);
				String targetVMDK = obj.substring(obj.indexOf("==::=="));
				lConvertedParameterR.add(sourceVMDK + targetVMDK);
			} else {
				lConvertedParameterR.add(obj);
			}
		}
		return lConvertedParameterR;
	}

	/**
	 * Matches one regex metacharacter: backslash, *, +, brackets, parentheses, braces, $, ., ?, ^
	 * or |.
	 */
	private final Pattern GRAB_SP_CHARS = Pattern.compile("([\\\\*+\\[\\](){}\\$.?\\^|])");

	public String escapeRegex(String inStr) {
		// The replacement "\\$1" puts a literal backslash before each match, so "a.b" becomes
		// "a\.b".
		Matcher match = GRAB_SP_CHARS.matcher(inStr);

		return match.replaceAll("\\\\$1");

	}

	private int executeRestoreVMDK(List<String> ret, List<String> vmdk, String saveset, String tape, String drive, String segment, String targetVMDK, String format, 
			String tapeServer, boolean addParameterF, VSPHERE_MODE vSphereMode) throws Exception {
		String password = hParameter.get("password");
		// The password is encrypted with mode 'r' and the saveset, and replaces the password field
		// of the -a value below.
		password = encryptPassword('r', saveset, password);
		String argF = "none";

		// -F defaults to "none"; level F or a given format uses the format, but cpio or mtf
		// outside IMG mode gives null and no -F. Level F without a format also gives null.
		if (_level.startsWith("F") || format != null) {
			argF = format;
			if (format != null && format.toLowerCase().matches("cpio|mtf") && currentVSphereMode != VSPHERE_MODE.VSPHERE_IMG)
				argF = null;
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

		while (it.hasNext()) {
			String elem = it.next();
			if (elem.isEmpty() || elem.equals("\"\""))
				continue;
			if (elem.equals("-a")) {
				newCommand.add("-a");
				String val = it.next();
				// A field starting with "pass" and a braced value, such as password={x}, up to the
				// next comma becomes passwd= with the encrypted password.
				val = val.replaceFirst("pass[^=]*=\\{[^,]*", "passwd=" + password);
				newCommand.add(val);
				continue;
			} else if (elem.equals("-s")) {
				newCommand.add("-s");
				newCommand.add(saveset);
				String arg = it.next();
				setSaveset = true;
				continue;
			} else if (elem.equals("-S") && tapeServer != null) {
				newCommand.add("-S");
				newCommand.add(tapeServer);
				String arg = it.next();
				setTapeServer = true;
				continue;
			} else if (elem.equals("-F")) {
				if (addParameterF && argF != null) {
					newCommand.add("-F");
					newCommand.add(argF);
				}
				parameterFisSet = true;
				continue;
			} else if (elem.equals("-t")) {
				newCommand.add("-t");
				newCommand.add(tape);
				String arg = it.next();
				setTape = true;
				continue;
			} else if (elem.equals("-R")) {
				if (!setParameterR) {
					String arg = it.next();
					if (_level.matches("F|D|I") && currentVSphereMode != VSPHERE_MODE.VSPHERE_IMG) {
						newCommand.add("-R");
						newCommand.add(arg);
						continue;
					}
					if (targetVMDK != null) {
						newCommand.add("-R");
						newCommand.add(targetVMDK);
						setParameterR = true;
						continue;
					}
					if (vmdk != null && vmdk.size() > 0) {
					}
					continue;
				}
				else{
					it.next();
					// only the first of multiple R parameters is used
					continue;

				}
			} else if (elem.equals("-d")) {
				newCommand.add("-d");
				newCommand.add(drive);
				String arg = it.next();
				setDrive = true;
				continue;
			} else if (elem.equals("-n")) {
				newCommand.add("-n");
				newCommand.add(segment);
				String arg = it.next();
				setSegment = true;
				continue;
			} else if (elem.equals("-o")) {
				// The -o value is consumed and handed to updateEncryptionPasswordBySaveset, which
				// works on newCommand and the saveset.
				String oArg = it.next();
				updateEncryptionPasswordBySaveset(saveset, newCommand, oArg, false);
				continue;
			} else if (!(elem.equals("VSPHERE_MAIN:") || elem.equals("VSPHERE_CONFIG:") || elem.equals("VSPHERE_IMG:") || elem.equals("vsphere+config://") || elem.equals("vsphere+img://"))) {
				newCommand.add(elem);
			}
		}
		// Options missing from the template are inserted at the position of "-s". Each pair
		// inserted later lands in front of the ones before it, so the order becomes -S, -d, -t,
		// -s, -F, -n.
		int index = newCommand.indexOf("-s");

		if (! setSegment) {
			newCommand.add(index, segment);
			newCommand.add(index, "-n");
		}
		if (addParameterF && !parameterFisSet && argF != null) {
			newCommand.add(index, argF);
			newCommand.add(index, "-F");
		}
		if (! setSaveset) {
			newCommand.add(index, saveset);
			newCommand.add(index, "-s");
		}
		if (! setTape) {
			newCommand.add(index, tape);
			newCommand.add(index, "-t");
		}
		if (! setDrive) {
			newCommand.add(index, drive);
			newCommand.add(index, "-d");
		}
		if (!setTapeServer && tapeServer != null) {
			newCommand.add(index, tapeServer);
			newCommand.add(index, "-S");
		}
		// When no -R survived, each entry with "==::==" or ending in ".vmdk" is inserted as its
		// own -R pair, in URL-decoded form when urlVMMode is set.
		if (vmdk != null && !newCommand.contains("-R")) {
			Iterator<String> it2 = vmdk.iterator();
			while (it2.hasNext()) {
				String elem = it2.next();
				if (elem.contains("==::==") || elem.endsWith(".vmdk")) {
					if(urlVMMode)
						newCommand.add(index, VMUtilities.parseVMDK(elem).buildURLDecodedVMDK());
					else	
						newCommand.add(index, elem);
					newCommand.add(index, "-R");
				}
			}
		}

		if (urlVMMode){
			if(VSPHERE_MODE.VSPHERE == vSphereMode)
				newCommand.add("vsphere://");
			else if (VSPHERE_MODE.VSPHERE_CBT == vSphereMode)
				newCommand.add("vsphere+cbt://");	
		}else {
			newCommand.add(vSphereMode.toString() + ":");
		}

		return runCommandWithRetry(newCommand, false);
	}

	private VMFileManager getVMFileManager() {	
		if (vmFileManager == null) {
			vmFileManager = new VMFileManager();
		}
		return vmFileManager;
	}

	private String getRestoreId() {
		// The id keeps only the digits of the current time stamp, so any separators in it
		// disappear.
		String makeStamp = DateUtils.dateToFileNameStr(new Date());
		String restoreId = makeStamp.replaceAll("[^0-9]", "");
		return restoreId;
	}

	public int runSMVMDKInterfaceCommand(
			String saveset,
			String nsfInterface,
			String restoreId,
			String vCenter,
			String esxServer,
			Boolean detach) throws Exception {

		// runs program sm_vmdk_interface (attach, attach-ro-nfs or detach)
		List<String> lCommand = new ArrayList<String>();
		lCommand.add("sm_vmdk_interface");

		// The subcommand is detach when asked for; otherwise attach-ro-nfs when
		// createNasWithReadOnly is set, else attach. The exit code is returned for restoreVM to
		// check.
		if(detach)
			lCommand.add("detach");
		else if(createNasWithReadOnly)
			lCommand.add("attach-ro-nfs");
		else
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

		return runCommandWithRetry(lCommand, true);
	}

	/**
	 * This method initialise the ovf importer to get further vm data from ovf file
	 * @throws Exception
	 */
	private void initialiseOVFImporter() throws Exception{

		String confPath = hParameter.get("conf_path");
		String vmxPath = hParameter.get("vmx_path");

		// The first two branches apply only when no importer exists: conf_path gives an importer
		// that reads the OVF, and disk positions give an importer that reads the OVF only when an
		// "ovf_file" entry is set. The VMX branch needs only that no VMRestoreVI exists and that
		// vmx_path is set.
		if(vmOVFImporter == null && confPath != null){
			vmOVFImporter = new ImportLocalOvfVApp(hParameter);
			vmOVFImporter.initialiseOVFFile();
		}
		else if(vmOVFImporter == null && vChangeVMDKPosition.size() > 0){
			vmOVFImporter = new ImportLocalOvfVApp(hParameter);
			if (hParameter.get("ovf_file") != null)
				vmOVFImporter.initialiseOVFFile();
		}
		else if( vmRestoreVI == null && vmxPath != null){

			if (vmxConfig == null) {
				String oldvm = hParameter.get("oldvm");
				if (oldvm == null) {
					oldvm = hParameter.get("vm");
				}
			}

			// vmxConfig may be null here, and createVirtualDisks is false because the VM and its
			// disks already exist.
			vmRestoreVI = new VMRestoreVI(hParameter, vmxConfig, false);
		}
	}

	//--------------------------------------------------------------------------------
	// 
	// Append cluster of the ESX host to the connection string
	//--------------------------------------------------------------------------------
	private String appendClusterAndVCenter(String conn) throws Exception {
	
		String host = hParameter.get("server");
		String vcenter = hParameter.get("vcenter");
		// ",cluster=<name>" is appended only when vmConfig finds a cluster for the ESX host in the
		// "server" entry.
		String cluster = vmConfig.getCluster(host);

		if (cluster != null) {
			conn = conn + "," + "cluster" + "=" + cluster;
		}
		return conn;
	}

	private String appendFolderToDataCenter(String conn) {
		// A non-empty folder is put directly in front of the datacenter name: folder "f1/" and
		// "DC1" give datacenter=f1/DC1, so any separator has to come from the folder value.
		String folder = vmConfig.getDataCenterFolder();
		if (folder != null && folder.length() > 0) {
			String datacenter = hParameter.get("datacenter");
			String datacenterWithFolder = folder + datacenter;
			conn = conn.replaceAll("datacenter=[^,]*", "datacenter=" + datacenterWithFolder);
		}
		return conn;
	}

	private String appendVMMoref(String conn) throws Exception {
		String moref;
		// The moref comes from the importer when one exists, otherwise from vmConfig.
		if (vmOVFImporter != null) {
			moref = vmOVFImporter.getVmMoref();
		} else {
			moref = vmConfig.getVmMoref();
		}
		conn = conn + "," + "moref" + "=" + moref;
		return conn;
	}

	private static String appendVMX(String conn) throws Exception {
		String vmx;
		
		// The vmx path comes from the importer when one exists, otherwise from vmConfig; an empty
		// result is replaced by the built "[datastore] vm/vm.vmx".
		if (vmOVFImporter != null) {
			vmx = vmOVFImporter.getVmPathName();
		} else {
			vmx = vmConfig.getVmPathName();
		}

		if (vmx == null || vmx.length() == 0)
			vmx = String.format("[%s] %s/%s.vmx", hParameter.get("datastore"), hParameter.get("vm"), hParameter.get("vm"));
		if (vmx == null && vmx.length() == 0)
			vmx = hParameter.get("vmx");
		
		sbcLogger.info("append vmx parameter '" + vmx + "' to sbc parameter 'a'");
		conn = conn + "," + "vmx" + "=" + vmx;
		return conn;
	}

	/**
	 * Execute command sbc_com_interface at the Sesam server to query the savesets of the given client, saveset and level
	 * @param client        client name
	 * @param saveset
	 * @return    saveset list
	 * @throws    Exception
	 */
	private Vector<SbcComInterfaceRetval> runSBCCOMInterfaceQueryCommand(String client, String saveset, String level) throws Exception {
		logHeader("retrieve saveset query");
		Vector<SbcComInterfaceRetval> vSavesets = new Vector<SbcComInterfaceRetval>();

		List<String> newCommand = new ArrayList<String>();
		newCommand.add("sbc_com_interface");
		newCommand.add("-q");
		newCommand.add("-C"); newCommand.add(client);
		newCommand.add("-s"); newCommand.add(saveset);
		newCommand.add("-l"); newCommand.add(level);
		newCommand.add("-I"); newCommand.add("VMware_vSphere");
		// Output lines are parsed only when savesetValue is set, and only lines starting with
		// "savesetname" become entries, in output order.
		String retVal = runCommandWithRetVal(newCommand, false, true);

		if (savesetValue != null) {
			StringTokenizer st = new StringTokenizer(retVal, "\n");
			while (st.hasMoreTokens()) {
				String line = st.nextToken();
				if (line.startsWith("savesetname")) {
					SbcComInterfaceRetval sbcCom = new SbcComInterfaceRetval(line);
					vSavesets.add(sbcCom);
				}
			}
			// With _genMode "0" only the last saveset in the list is kept.
			if (_genMode != null && _genMode.equals("0")) {
				SbcComInterfaceRetval lastSaveset = vSavesets.get(vSavesets.size()-1);
				vSavesets.clear();
				vSavesets.addElement(lastSaveset);
			}
		}
		if (vSavesets.size() == 0) {
			sbcLogger.info("No saveset found");
		}
		logHeader(null);
		return vSavesets;
	}

	private SbcComInterfaceRetval runRestoreSBCCOMOpenJobCommand(String saveset, String restoreTask, String sourceVMDK, String storageNode, String label, boolean addParameterl) throws Exception {

		// Sets the jkRunOpenJob flag before the sbc_com_interface openjob call is built and run.
		jkRunOpenJob = true;

		List<String> lCommand = new ArrayList<String>();
		lCommand.add("sbc_com_interface");
		lCommand.add("-r"); lCommand.add("openjob:" + restoreTask);
		lCommand.add("-C"); lCommand.add(sesamServer);
		lCommand.add("-s"); lCommand.add(saveset);
		if (storageNode != null) {
			lCommand.add("-S"); lCommand.add(storageNode);
		}
		if (label != null) {
			lCommand.add("-t"); lCommand.add(label);
		}
		lCommand.add("-I"); lCommand.add("VMWare_vSphere");

		// -l is passed only for levels exactly F, D or I, and only when the caller asks for it;
		// the IMG per-disk restore does not.
		if (_level != null && _level.matches("F|D|I") && addParameterl) {
			lCommand.add("-l"); lCommand.add(_level);
		}
		// A source VMDK is appended in URL-decoded form when urlVMMode is set, otherwise
		// URL-encoded with the one-argument URLEncoder.encode.
		if (sourceVMDK != null) {
			if(urlVMMode)
				lCommand.add(VMUtilities.parseVMDK(sourceVMDK).buildURLDecodedVMDK());
			else
				lCommand.add(URLEncoder.encode(sourceVMDK));
		}
		String retVal = runCommandWithRetVal(lCommand, false, false);	
		SbcComInterfaceRetval retValue = VMUtilities.parseRetValOfSbcComInterface(lCommand, retVal);

		return retValue;
	}

	private void restoreVMDKwithCBT(List<String> retVal, List<String> lParameterR, List<String> lParameterRWithRegex, String savesetVal) throws Exception {

		Vector<SbcComInterfaceRetval> vSavesets = new Vector<SbcComInterfaceRetval>();
		if (_level.matches("^D.*|^I.*")) {
			vSavesets = runSBCCOMInterfaceQueryCommand(sesamServer, savesetVal, _level);
		}
		else {
			SbcComInterfaceRetval sbcCom = new SbcComInterfaceRetval();
			sbcCom.setSaveset(VMRestore.savesetValue);
			vSavesets.add(sbcCom);
		}
		Iterator<SbcComInterfaceRetval> it2 = vSavesets.iterator();
		String saveset = savesetVal;
		while (it2.hasNext()) {
			String savesetValue = it2.next().getSaveset();
			SbcComInterfaceRetval openJob = runRestoreSBCCOMOpenJobCommand(savesetValue, taskName, null, storageNode, label, true);
			saveset = openJob.getSaveset();
			// The open job's saveset name is cut at its last "@", so "abc@1" is passed to the
			// restore as "abc".
			saveset = saveset.substring(0, saveset.lastIndexOf("@"));
			String segment = openJob.getSegment();
			String tape = openJob.getTape();
			String drive = openJob.getDrive();
			String format = openJob.getFormat();
			String tapeServer = openJob.getTapeserver();
			String savesetName = openJob.getSaveset();
			currentOpenJobSaveset = openJob.getSaveset();
			vSubSavesets.add(saveset);
			int exitcode = -1;
			try {			
				// Each saveset is restored whole with the CBT target and no -F, and its job is
				// always closed, on failure before the exception is rethrown.
				exitcode = executeRestoreVMDK(retVal, null, saveset, tape, drive, segment, null, format, tapeServer, false, VSPHERE_MODE.VSPHERE_CBT);
			}
			catch (Exception e) {
				executeCloseJobSCICommand(false, sesamServer, savesetValue, savesetName, exitcode);
				throw e;
			}
			executeCloseJobSCICommand(false, sesamServer, taskName, savesetName, exitcode);
		}


	}
	
	private void restoreVMDK(List<String> retVal , List<String> lParameterR) throws Exception {

		Iterator<String> it = lParameterR.iterator();
		while (it.hasNext()) {
			String obj = it.next(); 
			// Only "source==::==target" mappings are restored; the offset 6 is the length of
			// "==::==".
			if (obj.contains("==::==")) {			
				String sourceVMDK = obj.substring(0, obj.indexOf("==::=="));
				String targetVMDK = obj.substring(obj.indexOf("==::==") + 6);

				Vector<SbcComInterfaceRetval> vSavesets = new Vector<SbcComInterfaceRetval>();
				if (_level.matches("^D.*|^I.*")) {
					vSavesets = runSBCCOMInterfaceQueryCommand(sesamServer, savesetValue, _level);
				}
				else {
					SbcComInterfaceRetval sbcCom = new SbcComInterfaceRetval();
					sbcCom.setSaveset(VMRestore.savesetValue);
					vSavesets.add(sbcCom);
				}

				Iterator<SbcComInterfaceRetval> it2 = vSavesets.iterator();
				String saveset = VMRestore.savesetValue;
				while (it2.hasNext()) {
					String savesetValue = it2.next().getSaveset();

					SbcComInterfaceRetval openJob = runRestoreSBCCOMOpenJobCommand(savesetValue, taskName, sourceVMDK, storageNode, label, true);
					saveset = openJob.getSaveset();
					saveset = saveset.substring(0, saveset.lastIndexOf("@"));
					String segment = openJob.getSegment();
					String tape = openJob.getTape();
					String drive = openJob.getDrive();
					String format = openJob.getFormat();
					String tapeServer = openJob.getTapeserver();
					String savesetName = openJob.getSaveset();

					currentOpenJobSaveset = savesetName;
					vSubSavesets.add(saveset);
					int exitcode = -1;

					try {
						String rootTargetVMDK = targetVMDK;
						// A six-digit snapshot suffix is removed from the target, so "[ds1]
						// vm/vm-000001.vmdk" becomes "[ds1] vm/vm.vmdk".
						if (rootTargetVMDK.matches(".*-[0-9]{6}\\.vmdk$")) {
							rootTargetVMDK = rootTargetVMDK.replaceAll("-[0-9]{6}", "");
						}
						List<String> lVMDK = new ArrayList<String>();
						lVMDK.add(rootTargetVMDK);
						VSPHERE_MODE mode = VSPHERE_MODE.VSPHERE;
						// The stripped target goes in as -R and as the disk list, -F is allowed,
						// and the exit code is also kept in lastCommandExitCode.
						exitcode = executeRestoreVMDK(retVal, lVMDK, saveset, tape, drive, segment, rootTargetVMDK, format, tapeServer, true, mode);
						lastCommandExitCode = exitcode;
					}
					catch (Exception e) {
						executeCloseJobSCICommand(false, sesamServer, savesetValue, savesetName, exitcode);
						throw e;
					}
					executeCloseJobSCICommand(false, sesamServer, taskName, openJob.getSaveset(), exitcode);
				}
			}
		}
	}

	private void restoreVMDKForIMGMode(List<String> retVal , List<String> lParameterR, List<String> lParameterRWithRegexFilter) throws Exception {

		Vector<SbcComInterfaceRetval> vSavesets = runSBCCOMInterfaceQueryCommand(sesamServer, savesetValue, _level);
		Iterator<SbcComInterfaceRetval> it = vSavesets.iterator();
		while (it.hasNext()) {
			SbcComInterfaceRetval item = it.next();
			String saveset = item.getSaveset();
			String fdiType = item.getFditype();
			// Savesets whose type starts with F are restored disk by disk from the mapping
			// entries; other savesets are restored whole with CBT and the regex-filtered R list.
			if (fdiType != null && fdiType.startsWith("F")) {
				Iterator<String> it2 = lParameterR.iterator();
				while (it2.hasNext()) {
					String vmdk = it2.next(); 
					if (! vmdk.contains("==::==")) {
						continue;
					}
					String sourceVMDK = vmdk.substring(0, vmdk.indexOf("==::=="));
					String targetVMDK = vmdk.substring(vmdk.indexOf("==::==") + 6);

					SbcComInterfaceRetval openJob = runRestoreSBCCOMOpenJobCommand(saveset, taskName, sourceVMDK, storageNode, label, false);
					// The snapshot suffix is removed only at level D or I.
					if (_level.matches("D|I") && targetVMDK.matches(".*-[0-9]{6}\\.vmdk$")) {
						targetVMDK = targetVMDK.replaceAll("-[0-9]{6}", "");
					}
					String vmdkSaveset = openJob.getSaveset();
					vmdkSaveset = vmdkSaveset.substring(0, vmdkSaveset.lastIndexOf("@"));
					String segment = openJob.getSegment();
					String tape = openJob.getTape();
					String drive = openJob.getDrive();
					String format = openJob.getFormat();
					String tapeServer = openJob.getTapeserver();
					String savesetName = openJob.getSaveset();
					String levelOpenJob = openJob.getSubtype();

					currentOpenJobSaveset = savesetName;
					vSubSavesets.add(saveset);
					int exitcode = -1;
					try {			
						List<String> lVMDK = new ArrayList<String>();
						lVMDK.add(targetVMDK);
						VSPHERE_MODE mode;
						mode = VSPHERE_MODE.VSPHERE;

						exitcode = executeRestoreVMDK(retVal, lVMDK, vmdkSaveset, tape, drive, segment, null, format, tapeServer, true, mode);
						lastCommandExitCode = exitcode;
					}
					catch (Exception e) {
						executeCloseJobSCICommand(false, sesamServer, savesetValue, savesetName, exitcode);
						throw e;
					}
					executeCloseJobSCICommand(false, sesamServer, taskName, openJob.getSaveset(), exitcode);
				}
			}
			else {
				SbcComInterfaceRetval openJob = runRestoreSBCCOMOpenJobCommand(saveset, taskName, null, storageNode, label, true);
				saveset = openJob.getSaveset();
				saveset = saveset.substring(0, saveset.lastIndexOf("@"));
				String segment = openJob.getSegment();
				String tape = openJob.getTape();
				String drive = openJob.getDrive();
				String format = openJob.getFormat();
				String tapeServer = openJob.getTapeserver();
				String savesetName = openJob.getSaveset();
				currentOpenJobSaveset = savesetName;
				int exitcode = -1;
				try {			
					exitcode = executeRestoreVMDK(retVal, lParameterRWithRegexFilter, saveset, tape, drive, segment, null, format, tapeServer, false, VSPHERE_MODE.VSPHERE_CBT);
				}
				catch (Exception e) {
					executeCloseJobSCICommand(false, sesamServer, savesetValue, savesetName, exitcode);
					throw e;
				}
				executeCloseJobSCICommand(false, sesamServer, taskName, savesetName, exitcode);
			}
		}
	}

	// ---------------------------------
	// VMDK Attach
	//
	// attach the saveset via sm_vmdk_interface, copy the files to the
	// target client with sm_copy_files and detach the saveset again
	// ---------------------------------
	public void attachVMDK() throws Exception{
		// Attaches the saveset through sm_vmdk_interface, copies its files to targetClient with
		// sm_copy_files and detaches again; a VMException during the copy also detaches before it
		// is rethrown.
		String client = hParameter.get("dm");
		String vCenter = hParameter.get("vcenter");
		String datacenter = hParameter.get("datacenter");
		String vm = hParameter.get("vm");
		String parameterV = vCenter + ":" + datacenter + "/" + vm;
		// Here the task name is the restore id, unlike restoreVM, which builds a numeric id from
		// the time stamp.
		String restoreId = taskName;
		String esxServer = hParameter.get("server");
		// Without a "server" entry, the ESX host is looked up from the VM that vmConfig points at.
		if (esxServer == null || esxServer.isEmpty())
			esxServer = vmConfig.getHostOfVM(vmConfig.getVirtualMachine()).getName();
		String nfsInterface = storageNode;

		attachVMDK("attach", client, savesetValue, nfsInterface, parameterV, restoreId, esxServer);

		String proxy = hParameter.get("dm");
		String restoreTarget = targetDirectory;
		String mode = hParameter.get("restore_mode");
		String iFace = storageNode;
		try {
			smCopyFiles(proxy, targetClient, restoreTarget, mode, restoreId, iFace);
		}
		catch (VMException e) {
			attachVMDK("detach", client, savesetValue, nfsInterface, parameterV, restoreId, esxServer);
			throw e;
		}
		attachVMDK("detach", client, savesetValue, nfsInterface, parameterV, restoreId, esxServer);
	}

	private void smCopyFiles(String proxy, String client, String restoreTarget, String mode, String restoreId, String iFace) throws Exception {
		List<String> lCommand = new ArrayList<String>();
		lCommand.add("sm_copy_files"); lCommand.add("copy");
		lCommand.add("-P"); lCommand.add(proxy);
		lCommand.add("-c"); lCommand.add(client);
		lCommand.add("-I"); lCommand.add(restoreId);
		lCommand.add("-R"); lCommand.add(restoreTarget);
		lCommand.add("-S"); lCommand.add(iFace);
		// -o is passed only for a non-empty restore_mode.
		if (mode != null && ! mode.isEmpty()) {
			lCommand.add("-o");lCommand.add(mode); 
		}
		runCommandWithRetry(lCommand, false);
	}

	private void attachVMDK(String action, String client, String saveset, String nfsInterface, String vCenter, String restoreId, String esxServer) throws Exception {
		// Runs sm_vmdk_interface with the given action (attach or detach) for the client, saveset,
		// interface, restore id, VM and host.
		List<String> lCommand = new ArrayList<String>();
		lCommand.add("sm_vmdk_interface"); lCommand.add(action);
		lCommand.add("-c"); lCommand.add(client);
		lCommand.add("-s"); lCommand.add(saveset);
		lCommand.add("-S"); lCommand.add(nfsInterface);
		lCommand.add("-I"); lCommand.add(restoreId);
		lCommand.add("-V"); lCommand.add(vCenter);
		lCommand.add("-E"); lCommand.add(esxServer);
		runCommandWithRetry(lCommand, false);
	}
}
