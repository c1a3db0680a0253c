/*
 * Restores a virtual machine, its configuration files or its virtual disks by picking one recovery
 * mode from a set of boolean flags and then chaining steps. Those steps pull config files from the
 * data mover, locate OVF/CONF/VMX files locally, create the VM through an OVF importer or a
 * VMX-based restorer, and finally restore disk data by assembling external command lines. Most
 * state travels through the shared parameter map hParameter: earlier steps fill keys such as
 * ovf_path, conf_path, vmx_path and target_datastore, and later steps read them, so the order of
 * calls inside each mode matters. Disk data restore opens a job per saveset with
 * sbc_com_interface, runs the rebuilt restore command and closes the job, also when the restore
 * throws. The attach modes instead mount a saveset through sm_vmdk_interface and copy files from
 * it.
 */
package de.dorrora.sesam.extensions.vmware.vsphere.vmaction;

import com.vmware.vim25.NotAuthenticated;
import com.vmware.vim25.SystemError;

import de.dorrora.sesam.extensions.vmware.vsphere.LocalStrings;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.ImportLocalOvfVApp;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.VMRestoreVI;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.VMSnapshotNew;
import de.dorrora.sesam.extensions.vmware.vsphere.VMAccess;
import de.dorrora.sesam.extensions.vmware.vsphere.VMUtilities;
import de.dorrora.sesam.extensions.vmware.vsphere.VMXDeviceConfig;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.LisInfo;
import de.dorrora.sesam.gui.common.VMException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.URLEncoder;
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

/**
 * Extends VMAccess, whose inherited fields (mode flags, hParameter, vmConfig, vmOVFImporter,
 * vmRestoreVI, sbcLogger and the saveset values) hold nearly all the state these methods share.
 */
@SuppressWarnings( { "deprecation", "static-access", "unused", "unchecked" })
public class VMRestore extends VMAccess {

	/**
	 * instance for VMFileManager
	 */
	VMFileManager vmFileManager;

	public VMRestore() {
		super();
	}

	// Dispatches on the flags attach, rest, conf, vmdk, data, addvmdk and detach, where each
	// branch tests one fixed combination. For example rest=true and conf=true with every other
	// tested flag false restores the config, locates the files and creates the VM without disks.
	// After the chosen branch the VM is started if startVM is still set. Then the OVF importer, or
	// failing that the VMX restorer, is logged out.
	public void restoreVM() throws Exception {
		// Runs first because it may fill 'vm' from the R option and set 'target_datastore', which
		// the branches below read through hParameter.
		checkRequiredRestoreData();
		// restore config only
		if (!attach && rest && !conf && !vmdk && !data && !addvmdk) {
			sbcLogger.info("Recover mode: restore config");
			restoreConfigFiles(true, null);
			checkIfCustomVMConfigPathIsSet();
			// In this mode only, _deleteTmpFolder is set to false; the restored config files are
			// the whole result of this mode.
			_deleteTmpFolder = false;
		}
		// restore config and create VM
		else if (!attach && rest && conf && !vmdk && !data && !addvmdk) {
			restoreVMConfigAndCreateVM = true;
			sbcLogger.info("Recover mode: restore config, create VM");
			restoreConfigFiles(true, null);
			checkIfCustomVMConfigPathIsSet();
			createVM(false, false, overwriteVM, mChangeDatastoreOfVMDK);
		}
		// restore config, create VM and attach vmdk
		else if (attach && rest && conf && !vmdk && !data && !addvmdk) {
			// A datastore given for R2 replaces 'datastore' in the parameter map before the VM is
			// created from the restored config.
			if (targetDatastoreR2 != null) {
				hParameter.put("datastore", targetDatastoreR2);
			}
			restoreVMConfigAndCreateVM = true;
			sbcLogger.info("Recover mode: restore config, create VM, attach VMDK");
			// The existing VM is stopped before its configuration is restored, and only when
			// stopVM was requested.
			if (stopVM) {
				vmConfig.stopVM();
			}
			restoreConfigFiles(true, null);
			checkIfCustomVMConfigPathIsSet();

			// remove VM if exists, don't remove vmdk
			try {
				// A SystemError from the first createVM is logged and the call is made once more;
				// a second SystemError propagates.
				createVM(false, false, overwriteVM, mChangeDatastoreOfVMDK);
			} catch (SystemError e) {
				logFaultMessages(e);
				sbcLogger.info("Remove VM fails due to SystemError, try a second time");
				createVM(false, false, overwriteVM, mChangeDatastoreOfVMDK);
			}

			// The saveset and interface come from the inherited fields savesetValue and
			// storageNode, and the restore id is the digits of the current date string.
			String saveset = savesetValue;
			String nsfInterface = storageNode;
			String restoreId = getRestoreId();
			String vCenter = hParameter.get("vcenter");
			String datacenter = hParameter.get("datacenter");
			String vm = hParameter.get("vm");
			// The -V value has the form vcenter:datacenter/vm, for example 'vc1:dc1/web01'.
			String parameterV = vCenter + ":" + datacenter + "/" + vm;
			String esxServer = hParameter.get("server");
			int exitcode = -1;
			String errorStream = null;
			try {
				// A VMException from the interface command leaves exitcode at -1 and keeps only
				// its message, which the last check below reports with id 3980.
				exitcode = runSMVMDKInterfaceCommand(saveset, nsfInterface, restoreId, parameterV, esxServer);
			} catch (VMException e) {
				errorStream = e.getMessage();
			}
			// Exit code 3 maps to message 1983 and 4 to message 1984. Any other non-zero code,
			// including the -1 left by an exception, raises a VMException with id 3980 and the
			// captured message.
			if (exitcode == 3) {
				String msg = LocalStrings.getString("1983");
				String msgID = "1983";
				sbcLogger.infoL(msg, msgID);
				throw new VMException(msg, msgID, exitcode, errorStream);
			} else if (exitcode == 4) {
				String msg = LocalStrings.getString("1984");
				String msgID = "1984";
				if (errorStream != null) {
					msg += " (" + errorStream + ")";
				}
				sbcLogger.infoL(msg, msgID);
				throw new VMException(msg, msgID, exitcode, errorStream);
			} else if (exitcode != 0) {
				throw new VMException(errorStream, "3980", exitcode, null);
			}
			// Once the attach succeeds, vmConfig is pointed at the VM held by the OVF importer, so
			// the snapshot, start and relocate steps below act on that VM.
			vmConfig.setVirtualMachine(vmOVFImporter.getVirtualMachine());

			// create snapshot
			if (createSnapshotForAttach) {
				// The importer updates its snapshot id from the VMX before the inherited
				// createSnapshot runs.
				vmOVFImporter.changeSnapshotIdFromVMX();
				createSnapshot();
			}

			// startVM is cleared after the start, so the common start at the end of restoreVM does
			// not run for this mode as well.
			if (startVM) {
				startVM();
				startVM = false;
			}

			VMUtilities.logAsHeadLine("Relocate VM");
			// Relocation reads 'target_datastore'; a null or empty value aborts with a
			// VMException, even if the VM was already started above.
			if (relocateVM) {
				sbcLogger.info("Recover mode: relocate VM to different datastore");
				String relocateToDatastore = hParameter.get("target_datastore");
				if (relocateToDatastore == null || relocateToDatastore.isEmpty()) {
					throw new VMException("Relocate VM to datastore failed, no target datastore is set.");
				}
				vmConfig.relocateVM(relocateToDatastore);
			}
			VMUtilities.logAsHeadLine("Relocate VM finished");
			// The attach snapshot is removed only after relocation, passing the consolidate flag
			// through.
			if (removeSnapshotForAttach) {
				vmSnapshotNew.removeSnapshot(false, consolidate);
			}
		}
		// create VM and restore VMDK config
		else if (!attach && rest && conf && vmdk && !data && !addvmdk) {
			restoreVMConfigAndCreateVM = true;
			sbcLogger.info("Recover mode: restore config, create VM");
			restoreConfigFiles(true, null);
			checkIfCustomVMConfigPathIsSet();
			createVM(true, false, overwriteVM, mChangeDatastoreOfVMDK);
		}
		// create VM und vmdk
		else if (!attach && !rest && conf && vmdk && !data && !addvmdk) {
			sbcLogger.info("Recover mode: create VM, create VMDK");
			checkIfCustomVMConfigPathIsSet();
			createVM(true, false, overwriteVM, mChangeDatastoreOfVMDK);
		}
		// create VM
		else if (!attach && !rest && conf && !vmdk && !data && !addvmdk) {
			// useOfCustomOVFEnabled is set in the modes that create a VM without restoring config,
			// where the config files come from a custom or default local path.
			useOfCustomOVFEnabled = true;
			sbcLogger.info("Recover mode: create VM");
			checkIfCustomVMConfigPathIsSet();
			createVM(false, false, overwriteVM, mChangeDatastoreOfVMDK);
		}
		// create VM and restore VMDK config und vmdk data
		else if (!attach && rest && conf && vmdk && data && !addvmdk) {
			sbcLogger.info("Recover mode: restore config, create VM, create VMDK, restore VMDK");
			restoreConfigFiles(true, null);
			checkIfCustomVMConfigPathIsSet();
			createVM(true, false, overwriteVM, mChangeDatastoreOfVMDK);
			restoreVMDKData(true, false, false);
		}
		// create VM and restore VMDK und vmdk data
		else if (!attach && !rest && conf && vmdk && data && !addvmdk) {
			sbcLogger.info("Recover mode: create VM, create VMDK, restore VMDK");
			useOfCustomOVFEnabled = true;
			checkIfCustomVMConfigPathIsSet();
			createVM(true, false, overwriteVM, mChangeDatastoreOfVMDK);
			restoreVMDKData(true, false, false);
		}
		// Add VMDK
		else if (!attach && rest && !conf && !vmdk && data && addvmdk) {
			sbcLogger.info("Recover mode: restore config, add VMDK, restore VMDK");
			// The existence check runs before any config file is restored or transferred.
			checkIfVMExist();
			restoreConfigFiles(true, null);
			checkIfCustomVMConfigPathIsSet();
			// Passing createOnlyVMDKs=true and overwriteVM=false adds disks to the existing VM and
			// never overwrites it, whatever the overwriteVM flag says.
			createVM(true, true, false, mChangeDatastoreOfVMDK);
			restoreVMDKData(true, true, false);
		}
		// restore vmdk data (don't change the VM)
		else if (!attach && !rest && !conf && !vmdk && data && !addvmdk) {
			sbcLogger.info("Recover mode: restore VMDK");
			// Replacing the data of existing disks requires the overwrite flag; without it this
			// mode fails before the VM is checked or touched.
			useRestoreOnlyVMDKData = true;
			if (!overwriteVM) {
				throw new VMException("Replace VMDKs failed, override flag is not set");
			}
			checkIfVMExist();
			checkIfVMhasVMDKs();
			checkIfCustomVMConfigPathIsSet();
			// No createVM runs in this mode, so a new importer is built here. It reads its OVF
			// only if checkIfCustomVMConfigPathIsSet stored an ovf_path.
			vmOVFImporter = new ImportLocalOvfVApp(hParameter);
			if (hParameter.get("ovf_path") != null) {
				vmOVFImporter.initialiseOVFFile();
			}
			restoreVMDKData(true, true, false);
		}
		// restore vmdk data
		else if (!attach && !rest && !conf && vmdk && data && !addvmdk) {
			sbcLogger.info("Recover mode: create VMDK, restore VMDK");
			checkIfVMExist();
			checkIfCustomVMConfigPathIsSet();
			createVM(true, true, overwriteVM, mChangeDatastoreOfVMDK);
			restoreVMDKData(true, false, false);
		}
		// restore vmdk data
		else if (!attach && !rest && !conf && !vmdk && data && addvmdk) {
			sbcLogger.info("Recover mode: add VMDK, restore VMDK");
			checkIfVMExist();
			checkIfCustomVMConfigPathIsSet();
			createVM(true, true, false, mChangeDatastoreOfVMDK);
			restoreVMDKData(true, false, false);
		}
		// restore vmdk without vmdk data
		else if (!attach && !rest && !conf && vmdk && !data && !addvmdk) {
			sbcLogger.info("Recover mode: create VMDK");
			checkIfVMExist();
			checkIfCustomVMConfigPathIsSet();
			checkIfVMExist();
			createVM(true, true, overwriteVM, mChangeDatastoreOfVMDK);
		}
		// restore vmdk data
		else if (!attach && rest && !conf && !vmdk && data && !addvmdk) {
			sbcLogger.info("Recover mode: restore config, restore VMDK data");
			checkIfVMExist();
			restoreConfigFiles(true, null);
			// No VM is created in this mode, so an importer or VMX restorer must be prepared here
			// for restoreVMDKData to build its R values.
			initialiseOVFImporter();
			restoreVMDKData(false, false, false);
		}
		// restore vmdk data
		else if (!attach && rest && !conf && vmdk && data && !addvmdk) {
			sbcLogger.info("Recover mode: restore config, create VMDK, restore VMDK data");
			checkIfVMExist();
			restoreConfigFiles(true, null);
			createVM(true, true, false, mChangeDatastoreOfVMDK);
			restoreVMDKData(true, true, false);
		}
		// attach vmdk
		else if (attach && !detach && !rest && !conf && !vmdk && !data && !addvmdk) {
			// Attach and detach each require every restore flag to be false, and both hand the
			// list vAttachVMDK to inherited methods.
			sbcLogger.info("Recover mode: attach VMDK");
			attachVMDKToVM(vAttachVMDK);
		}
		// detach vmdk
		else if (!attach && detach && !rest && !conf && !vmdk && !data && !addvmdk) {
			sbcLogger.info("Recover mode: detach VMDK");
			detachVMDKToVM(vAttachVMDK);
		} else {
			// A flag combination that matches no branch logs the unsupported-mode message and
			// calls terminateProcess with code 2.
			String msg = recoverModeNotSupported();
			sbcLogger.error(msg);
			terminateProcess(2);
		}
		// start VM, if requested
		if (startVM) {
			startVM();
		}
		// Only one session is logged out: the importer's if it exists, otherwise the VMX
		// restorer's.
		if (vmOVFImporter != null) {
			vmOVFImporter.logOut();
		} else if (vmRestoreVI != null) {
			vmRestoreVI.logOut();
		}
	}

	// Validates the R option, fills a missing 'vm' from it and chooses the default target
	// datastore. An empty restoreRParameter is fatal with message 1904. A datastore is derived
	// only when 'target_datastore' is unset and useOriginalDatastoreOfVMDK is false.
	protected void checkRequiredRestoreData() throws VMException {
		if (restoreRParameter.size() == 0) {
			String msg = String.format(LocalStrings.getString("1904"), "R", "Argument with format '/<datacentername>/<datastorename>/<vmname>'");
			sbcLogger.errorL(msg, "1904");
			throw new VMException(msg);
		}
		String vm = hParameter.get("vm");
		if ((vm == null || vm.length() == 0) && isVMNameSet()) {
			vm = getVMName();
			sbcLogger.info("VM argument not set, get VM name from option 'R'.");
			hParameter.put("vm", vm);
		}
		// VM names of 33 characters or more are rejected before any restore work starts.
		if (vm.length() > 32) {
			throw new VMException("VM name '" + vm + "' is too long (" + vm.length() + "), max length=" + 32);
		}
		String dc = hParameter.get("datacenter");
		sbcLogger.info("Initialize OVF import with VM='" + vm + "', datacenter='" + dc + "'");

		if (hParameter.get("target_datastore") == null) {
			if (!useOriginalDatastoreOfVMDK) {
				String originalVMDatastore = hParameter.get("vmx");
				if (originalVMDatastore != null) {
					// The datastore is the text between the first '[' and ']' of 'vmx'; for
					// example '[ds1] web01/web01.vmx' gives 'ds1', and all disks then go to that
					// datastore.
					originalVMDatastore = originalVMDatastore.substring(originalVMDatastore.indexOf("[") + 1, originalVMDatastore.indexOf("]"));
					hParameter.put("target_datastore", originalVMDatastore);
					sbcLogger.info("Restore all VMDKs to original VM datastore '" + originalVMDatastore + "'");
				}
			} else {
				sbcLogger.info("Restore VMDK to datastore of original VMDK");
			}
		}
	}

	/**
	 * restore VM files from data mover host to default temporary directory
	 * 
	 * @throws Exception
	 */
	private void restoreConfigFiles(boolean useNewVMConfigPath, String customPath) throws Exception {
		// Restores the config files from the saveset and makes them available locally. It derives
		// local file names from the data mover paths and stores them as ovf_path, conf_path and
		// vmx_path. It then either copies the OVF and CONF pair and checks their sizes, or handles
		// a lone VMX by fetching its directory.
		String path = null;
		if (customPath == null) {
			path = getVMFileManager().initTemporaryDirectory(useNewVMConfigPath);
			sbcLogger.info("restore VM config to default path '" + path + "'");
		} else {
			path = customPath;
			sbcLogger.info("restore VM config to custom path '" + path + "'");
		}

		// The config restore command runs before the per-file copies below, which read the files
		// it produced on the data mover.
		configFileBack(_args);
		String oldvm = hParameter.get("oldvm");
		if (oldvm == null || oldvm.length() == 0) {
			oldvm = hParameter.get("vm");
		}

		// The data mover paths may use backslashes; they are normalised to '/' below so that
		// lastIndexOf('/') finds the file name. For example 'D:\sav\web01.ovf' becomes
		// 'D:/sav/web01.ovf' with the name 'web01.ovf'.
		String ovfPath = hParameter.get("dm_ovf_path");
		String confPath = hParameter.get("dm_conf_path");
		String vmxPath = hParameter.get("dm_vmx_path");
		// replace "\\" to "/" in path name
		if (ovfPath != null)
			ovfPath = ovfPath.replaceAll("\\\\", "/");
		if (confPath != null)
			confPath = confPath.replaceAll("\\\\", "/");
		if (vmxPath != null)
			vmxPath = vmxPath.replaceAll("\\\\", "/");

		String gvLocalPath = hParameter.get("gv_localpath");
		String localPath = hParameter.get("localpath");

		String localCONFFile = null;
		String localOVFFile = null;
		String localVMXFile = null;

		String fullLocalCONFFile = null;
		String fullLocalOVFFile = null;
		String fullLocalVMXFile = null;

		if (confPath != null) {
			// Each local name is the base file name appended to a prefix. The gv_localpath form
			// appears in the size error messages, while the localpath form is the copy target and
			// the value stored in the map.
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
		// The OVF and CONF files are copied only as a pair. With gv_localpath set, explicit local
		// targets are passed; otherwise transferFileBack gets null and sends an empty quoted
		// target argument.
		if (ovfPath != null && confPath != null) {
			if (gvLocalPath != null) {
				// transferFileBack ovf file
				sbcLogger.info("Transfer OVF file from saveset directory '" + ovfPath + "'");
				value = transferFileBack(ovfPath, fullLocalOVFFile);
				// transferFileBack conf file
				sbcLogger.info("Transfer conf file from saveset directory '" + confPath + "'");
				value = transferFileBack(confPath, fullLocalCONFFile);
			} else {
				// transferFileBack ovf file
				sbcLogger.info("Transfer OVF file from saveset directory '" + ovfPath + "'");
				value = transferFileBack(ovfPath, null);
				// transferFileBack conf file
				sbcLogger.info("Transfer conf file from saveset directory '" + confPath + "'");
				value = transferFileBack(confPath, null);
			}

			// File.length returns 0 for a missing file as well as an empty one, so a failed copy
			// also aborts here.
			File fileOVF = new File(fullLocalOVFFile);
			File fileCONF = new File(fullLocalCONFFile);
			long ovfSize = fileOVF.length();
			long confSize = fileCONF.length();

			if (ovfSize == 0) {
				throw new VMException("Size of file '" + localOVFFile + "' is '0' byte'");
			}
			if (confSize == 0) {
				throw new VMException("Size of file '" + localCONFFile + "' is '0' byte'");
			}
		} else if (vmxPath != null) {
			// Without an OVF pair the VM will be created from the VMX. The local VMX size is
			// checked first, then the config directory is fetched from the data mover, from a
			// directory listing unless vConfigFilesFromDS already names the files.
			sbcLogger.warn("No OVF");
			sbcLogger.info("Transfer VMX file from saveset directory '" + vmxPath + "'");
			createVMFromVMXFile = false;
			String vmxfile = hParameter.get("vmx_path");
			File fileVMX = new File(vmxfile);
			long ovfSize = fileVMX.length();
			if (ovfSize == 0) {
				throw new VMException("Size of file '" + fileVMX + "' is '0' byte'");
			}

			// transferFileBack xml files
			String localVMConfigFile = hParameter.get("localpath");
			localVMConfigFile = hParameter.get("localpath");
			if (vConfigFilesFromDS.isEmpty()) {
				configVMX(vmxPath, localVMConfigFile);
			} else {
				configVMXFromDS(vmxPath, localVMConfigFile);
			}
		}
	}

	/**
	 * execute sbc@<proxy> treeback + append files
	 * 
	 * @param args
	 * @throws Exception
	 */
	private void configFileBack(String args[]) throws Exception {
		// Builds the child command with -R and its value removed, and appends the VSPHERE_CONFIG:
		// marker only if the original arguments do not already contain it.
		List<String> lCmd = createVMRestoreFileBufferArray(args, null, null, true, false, false);
		if (!lCmd.contains("VSPHERE_CONFIG:")) {
			lCmd.add("VSPHERE_CONFIG:");
		}
		sbcLogger.info("Restore configuration files...");
		runCommand(lCmd, true);
	}

	/**
	 * copy a file from the data mover to the SESAM server
	 * 
	 * @param sourcePath
	 * @param targetPath
	 * @throws Exception
	 */
	private static int transferFileBack(String sourcePath, String targetPath) throws Exception {
		// Copies one file with 'sm_rexec -c <dm>::gv_rw_tmp:<source> gv_rw_tmp:<target>', where
		// both paths are cut to start at the first '_vadp_'. For example
		// '/data/S1_vadp_42/web01.ovf' is sent as '_vadp_42/web01.ovf'. A non-empty target must
		// contain '_vadp_', or substring(-1) throws. A null or empty target is sent as a pair of
		// double quotes. A missing static _dataMover fails at once with a VMException.
		String dm = _dataMover;
		if (dm == null) {
			String message = "transfer file '" + sourcePath + "' to localhost from datamover '" + "dm" + "' failed, no datamover is set (subparameter 'dm')";
			throw new VMException(message);
		}
		if (sourcePath.contains("_vadp_")) {
			sourcePath = sourcePath.substring(sourcePath.indexOf("_vadp_"));
		}
		String command = dm + "::gv_rw_tmp:" + sourcePath;
		sbcLogger.info(String.format("Copy file '%s' from datamover '%s' to Sesam server", sourcePath, dm));
		List<String> vArgs = new Vector<String>();
		vArgs.add("sm_rexec");
		vArgs.add("-c");
		vArgs.add(command);
		if (targetPath != null && !targetPath.isEmpty()) {
			String path = "gv_rw_tmp:" + targetPath.substring(targetPath.indexOf("_vadp_"));
			vArgs.add(path);
		} else {
			String path = "gv_rw_tmp:" + sourcePath.substring(sourcePath.indexOf("_vadp_"));
			vArgs.add("\"\"");
		}
		int retVal = runCommand(vArgs, true);
		sbcLogger.info("File '" + targetPath + "' successfully copied");
		return retVal;
	}

	/**
	 * transferFileBack content of directory from data mover
	 * 
	 * @param path
	 * @return
	 * @throws Exception
	 */
	private Boolean configVMX(String path, String localVMConfigPath) throws Exception {
		// Lists the data mover directory holding the VMX with 'sm_client dir' and copies each
		// '.xml@', '.meta@' and '.vmx' entry into localVMConfigPath. It fills a new vmxConfig with
		// one drive per XML file. createVMWithVMX is set first, so createVM later takes the VMX
		// route.
		createVMWithVMX = true;
		// Called for its side effect of caching vmPathname.
		getVMPathName();

		String modPath = path.substring(0, path.lastIndexOf("/"));
		String retVal = null;
		Iterator<String> it = null;
		List<String> lCmd = new ArrayList<String>();
		lCmd.add("sm_rexec");
		lCmd.add("-L");
		lCmd.add("STDOUT");
		lCmd.add(_dataMover);
		lCmd.add("sm_client");
		lCmd.add("dir");
		lCmd.add(modPath);
		sbcLogger.info("list available files at directory '" + modPath + "'");
		try {
			retVal = runCommandWithRetVal(lCmd, false);
		} catch (Exception e) {
			sbcLogger.error(e.getMessage());
			throw new VMException("config VMX file failed, directory '" + modPath + "' not found");
		}
		// The listing is split into lines. Lines containing ' d_ ' or not starting with a double
		// quote are skipped, and LisInfo turns each remaining quoted line into a full and a short
		// file name.
		StringTokenizer st = new StringTokenizer(retVal, "\n");
		Vector<String> dsVMConfigDirectory = new Vector<String>();
		while (st.hasMoreTokens()) {
			dsVMConfigDirectory.addElement(st.nextToken());
		}
		it = dsVMConfigDirectory.iterator();
		vmxConfig = new VMXDeviceConfig();
		int i = 0;
		Vector<String> vmdkCapacity = new Vector<String>();
		while (it.hasNext()) {
			String token = it.next();
			if (token == null || token.length() == 0 || token.contains(" d_ ")) {
				continue;
			}
			if (!token.startsWith("\"")) {
				continue;
			}
			sbcLogger.info("file[" + i++ + "]: " + token);
			LisInfo info = new LisInfo("", token);
			String convertedToken = info.getFullFileName();
			String filename = info.getFileName();
			String absolutFileName = localVMConfigPath + filename;
			sbcLogger.info(convertedToken);
			token = convertedToken;

			if (token.contains(".xml@")) {
				transferFileBack(token, absolutFileName);
				sbcLogger.info("VMDK config file '" + filename + "' found");
				String capacity;
				String vmdk;
				String name;
				File file = new File(absolutFileName);
				// XMLConfiguration reads the elements capacity, key and name; a missing element
				// yields null, which is passed on to addDrive unchanged.
				XMLConfiguration xmlConfig = new XMLConfiguration(file);
				capacity = xmlConfig.getString("capacity");
				vmdk = xmlConfig.getString("key");
				name = xmlConfig.getString("name");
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
		// Fallback: only when the XML files gave no drive does each meta-file capacity become a
		// drive with no name and no key, in listing order.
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

		return ((driveCount >= 0) ? true : null);
	}

	// Works like configVMX but takes the file paths from vConfigFilesFromDS instead of listing the
	// directory. The file name is the part after the last '/' or, failing that, the last '\'.
	// Entries without a separator or without a dot in the name are skipped; for example
	// '/sav/_vadp_7/disk0.xml@1' gives 'disk0.xml@1', which is parsed as a drive.
	private Boolean configVMXFromDS(String path, String localVMConfigPath) throws Exception {
		createVMWithVMX = true;
		getVMPathName();

		String modPath = path.substring(0, path.lastIndexOf("/"));
		String retVal = null;
		Iterator<String> it = null;
		// utilize savset list

		sbcLogger.info("list available files at directory '" + modPath + "'");
		it = vConfigFilesFromDS.iterator();
		vmxConfig = new VMXDeviceConfig();
		int i = 0;
		int metaVMDKPos = 0;
		String capacity = null;
		String vmdk = null;
		String name = null;
		Vector<String> vmdkCapacity = new Vector<String>();
		while (it.hasNext()) {
			String token = it.next();
			sbcLogger.info("file[" + i++ + "]: " + token);
			int beginIndex = token.lastIndexOf("/");
			if (beginIndex < 0) {
				beginIndex = token.lastIndexOf("\\");
			}
			if (beginIndex == -1) {
				continue;
			}
			String filename = token.substring(beginIndex + 1, token.length());
			if (filename.length() == 0 || !filename.contains(".")) {
				continue;
			}

			String absolutFileName = localVMConfigPath + filename;
			if (token.contains(".xml@")) {
				transferFileBack(token, absolutFileName);
				sbcLogger.info("VMDK config file '" + filename + "' found");
				File file = new File(absolutFileName);
				XMLConfiguration xmlConfig = new XMLConfiguration(file);
				capacity = xmlConfig.getString("capacity");
				vmdk = xmlConfig.getString("key");
				name = xmlConfig.getString("name");
				vmxConfig.addDrive(name, vmdk, capacity);
			}
			if (token.contains(".meta@")) {
				transferFileBack(token, absolutFileName);
				capacity = calculateCapacityOfVMDKFromMetaFile(absolutFileName);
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
			// try meta files
			if (!vmdkCapacity.isEmpty()) {
				sbcLogger.info("Calculate VMDK sizes from VM meta files");
				it = vmdkCapacity.iterator();
				while (it.hasNext()) {
					vmxConfig.addDrive(null, null, it.next());
				}
			}
		}

		return ((driveCount >= 0) ? true : null);
	}

	// Accepts only regular files whose lower-cased name ends in .ovf, .conf or .vmx.
	@Deprecated
	static class VMConfigFileFilter implements FilenameFilter {
		@Override
		public boolean accept(File f, String s) {
			return (new File(f, s).isFile()) && (s.toLowerCase().endsWith(".ovf") || s.toLowerCase().endsWith(".conf") || s.toLowerCase().endsWith(".vmx"));
		}
	}

	// Runs only when neither ovf_path nor conf_path is set yet. It searches useCustomOvfPath or,
	// if that is empty, the default temporary directory, and records what it finds in vmx_path,
	// ovf_path, conf_path and old_localpath. A path naming a .vmx file is used directly, and any
	// other file is replaced by its parent directory. An empty or unreadable directory is fatal
	// unless disks are being moved to other positions.
	private void checkIfCustomVMConfigPathIsSet() throws Exception {
		if (hParameter.get("ovf_path") == null && hParameter.get("conf_path") == null) {
			sbcLogger.info("Check, if VM configuration files exist");
			String ovfFilepath = VMAccess.useCustomOvfPath;
			if (ovfFilepath == null || ovfFilepath.length() == 0) {
				ovfFilepath = getVMFileManager().initTemporaryDirectory(true);
				sbcLogger.info("Config path not set, use default '" + ovfFilepath + "'");
			} else {
				sbcLogger.info("Config path set to: '" + ovfFilepath + "'");
			}

			String path = null;

			File directory = new File(ovfFilepath);
			if (!directory.exists()) {
				throw new VMException("Restore VM failed, VM config directory'" + ovfFilepath + "' does not exist");
			}

			// if directory is a file and end with 'vmx'
			if (directory.isFile()) {
				if (directory.getAbsolutePath().endsWith(".vmx")) {
					String vmxPath = directory.getAbsolutePath();
					hParameter.put("vmx_path", vmxPath);
					hParameter.put("old_localpath", directory.getParent());
					return;
				}
				// get parent directory
				directory = directory.getParentFile();
			}

			path = directory.getAbsolutePath();
			// A trailing separator is added in the style the path already uses, so that path +
			// fileName forms a full name; for example '/tmp/vm' becomes '/tmp/vm/'.
			if (directory.isDirectory() && (!path.endsWith("\\") && !path.endsWith("/"))) {
				if (path.contains("\\")) {
					path = path + "\\";
				} else if (path.contains("/")) {
					path = path + "/";
				}
			}

			File[] files = directory.listFiles();

			// check if directory exists and is not empty
			if (files != null && files.length != 0) {

				hParameter.put("old_localpath", path);

				// are there more than one ovf or conf/vmx files?
				Vector<String> vOVF = new Vector<String>();
				Vector<String> vConf = new Vector<String>();
				Vector<String> vVmx = new Vector<String>();

				// Zero-length files are skipped with a warning. For each type the file listed last
				// is stored in the map, unless the default-name rule below picks another one.
				for (File file : files) {
					String fileName = file.getName();
					String fullName = path + fileName;
					File f = new File(fullName);

					if (f.length() == 0) {
						sbcLogger.warn("Size of file '" + fullName + "' is '0'");
						continue;
					}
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

				// With more than one file of a type, the one ending in '<oldvm>.ovf',
				// '<oldvm>.conf' or '<oldvm>.vmx' is preferred; for example oldvm 'web01' picks
				// '/tmp/vm/web01.ovf' over '/tmp/vm/db.ovf'. If no file matches, the last listed
				// file stays.
				String oldvm = hParameter.get("oldvm");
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

				// A single OVF with no CONF, or a single CONF with no OVF, aborts the restore.
				if (vOVF.size() == 1 && vConf.size() == 0) {
					throw new VMException("OVF file found, associated CONF file not found");
				}
				if (vOVF.size() == 0 && vConf.size() == 1) {
					throw new VMException("CONF file found, associated OVF file not found");
				}
			} else {
				// listFiles returns null for a path that cannot be listed. Together with an empty
				// result, this is accepted only when vChangeVMDKPosition has entries.
				if (vChangeVMDKPosition.size() > 0) {
					return;
				}
				throw new VMException("Restore VM failed, no VM config files found at directory '" + ovfFilepath + "'");
			}
		}
	}

	// With an ovf_path, the OVF file is modified by VMUtilities.modifyOVFFile, which returns
	// devices to add, and ImportLocalOvfVApp imports it with the flags and the disk-to-datastore
	// map. Otherwise VMRestoreVI builds the VM from vmxConfig, and vmConfig plus any existing
	// importer are pointed at the VM named by 'vm'. createVMWithVMX may already be true from
	// configVMX, in which case the VMX route is taken even when ovf_path is set.
	private void createVM(boolean createVirtualDisks, boolean createOnlyVMDKs, boolean overwriteVM, Map<String, String> mapVMDKToDS) throws VMException, Exception {
		Vector<String> vAddDevices = null;
		if (hParameter.get("ovf_path") == null) {
			createVMWithVMX = true;
			sbcLogger.info("ATTENTION: OVF file not found. Try to create VM from VMX file");
			if (hParameter.get("vmx_path") != null) {
				// vmxConfig is filled from local files here only if no earlier step built it.
				searchAndConfigVMXFromGivenDirectory(hParameter.get("vmx_path"), hParameter.get("old_vm"));
			}
		} else {
			String ovfFilePath = hParameter.get("ovf_path");
			vAddDevices = VMUtilities.modifyOVFFile(ovfFilePath);
		}
		if (!createVMWithVMX) {
			vmOVFImporter = new ImportLocalOvfVApp(hParameter);
			vmOVFImporter.restoreVMFromOVF(createVirtualDisks, createOnlyVMDKs, overwriteVM, mapVMDKToDS, vAddDevices);
		} else {
			boolean vmxNotSupported = false;
			sbcLogger.info("Use VMX-file to restore vm");
			if (vmxNotSupported) {
				sbcLogger.info("VMX-file not supported yet");
				return;
			} else {
				vmRestoreVI = new VMRestoreVI(hParameter, vmxConfig, createVirtualDisks);
				vmRestoreVI.startRestore(true, overwriteVM, 2);
				vmConfig.setVirtualMachine(hParameter.get("vm"));
				if (vmOVFImporter != null) {
					vmOVFImporter.setVirtualMachine(hParameter.get("vm"));
				}
			}
		}
	}

	// Local counterpart of configVMX: scans the directory of the given path, or its parent if the
	// path is a file, and adds one drive per '.xml@' file. Meta and VMX files are only logged, and
	// no capacity is derived from meta files. It returns false for a null path or a non-directory,
	// and true at once if vmxConfig already exists. Because vmxConfig is created before the
	// directory check, a later call returns true even after a false result.
	private Boolean searchAndConfigVMXFromGivenDirectory(String path, String oldvm) throws Exception {
		if (path == null) {
			return false;
		}
		File directory = new File(path);
		// get parent directory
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

		File childfiles[] = directory.listFiles();
		for (File file : childfiles) {
			if (file.isFile()) {
				// get filename
				String filename = file.getName();
				if (filename.contains(".xml@")) {
					sbcLogger.info("VMDK config file '" + filename + "' found");
					String capacity;
					String vmdk;
					String name;
					XMLConfiguration xmlConfig = new XMLConfiguration(file);
					capacity = xmlConfig.getString("capacity");
					vmdk = xmlConfig.getString("key");
					name = xmlConfig.getString("name");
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
			sbcLogger.info("Retrieve config of " + driveCount + " VMDKs for VM restore with VMX file");
		}

		return ((driveCount >= 0) ? true : null);
	}

	// Returns the first entry ending with the given name, or null. The match is a plain suffix
	// test, so 'web01.ovf' also matches '/tmp/oldweb01.ovf'.
	private String searchForDefaultPath(Vector<String> vOVF, String defaultOVFName) {
		Iterator<String> it = vOVF.iterator();
		while (it.hasNext()) {
			String path = it.next();
			if (path.endsWith(defaultOVFName)) {
				return path;
			}
		}
		return null;
	}

	// Rebuilds this process's command line for a child sbc run, or returns null when args has
	// fewer than four entries. If a data mover is set, the list starts with 'sm_rexec
	// <datamover>', followed by the sbc executable and the arguments with the VSPHERE:,
	// VSPHERE_MAIN: and VSPHERE_IMG: markers dropped. The first -a value is replaced by a rebuilt
	// connection string with cluster, folder-qualified datacenter, VMX and optionally moref,
	// vmParam and the importer's restore config. With removeParameterR, each -R and its value are
	// dropped.
	private List<String> createVMRestoreFileBufferArray(String args[], String vmParam, List<String> vVmdk, boolean removeParameterR, boolean appendVMX,
			boolean addSSMoref) throws Exception {
		StringBuffer sb = new StringBuffer();
		// first entry must be sm_rexec
		List<String> list = new ArrayList<String>();

		if (args != null && args.length >= 4) {
			// create datamover string -> put vmware endpoint in front
			if (_dataMover != null && _dataMover.length() > 0) {
				// Both inserts go to index 0, so the list ends up starting with 'sm_rexec' and
				// then the data mover.
				list.add(0, _dataMover);
				list.add(0, "sm_rexec");
			}
			// create java program arguments
			if (_executeSBCVMWARE != null) {
				list.add(_executeSBCVMWARE);
			} else {
				list.add("sbc");
			}
			boolean parameterAisSet = false;
			for (int i = 0; i < args.length; i++) {
				String elem = args[i];
				if (elem.equals("VSPHERE:") || elem.equals("VSPHERE_MAIN:") || elem.equals("VSPHERE_IMG:")) {
					continue;
				}
				// rebuild connection argument
				if (elem.equals("-a")) {
					// A repeated -a is skipped together with its value, so only the first
					// connection argument survives.
					if (parameterAisSet) {
						// skip duplicate parameter
						i++;
						continue;
					}
					list.add("-a");
					String conn = reformatConnection(connect);
					// append cluster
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
					// skip original value
					i++;
					// When a raw VM operation is set and the inherited parameterFisSet is false,
					// '-F none' follows the connection argument.
					if (rawVMOperation != null && rawVMOperation.length() > 0) {
						if (!parameterFisSet) {
							list.add("-F");
							list.add("none");
						}
					}
					continue;
				}
				// append VMDK argument
				else if (args[i].startsWith("VMDK=") || args[i].startsWith("VSPHERE_VMDK=")) {
					// A VMDK= or VSPHERE_VMDK= argument is replaced by rawVMOperation when that is
					// set, and is dropped otherwise.
					if (rawVMOperation != null && rawVMOperation.length() > 0) {
						list.add(rawVMOperation);
					}
				} else if (removeParameterR && args[i].equals("-R")) {
					// skip value of parameter R
					i++;
					continue;
				} else {
					list.add(args[i]);
				}
			}
			// remove last parameter, if it's empty
			if (list.get(list.size() - 1) == null || list.get(list.size() - 1).equals("")) {
				// The list always holds at least the sbc executable here, so get(size - 1) is
				// valid; only one trailing empty or null entry is removed.
				sbcLogger.info("remove empty parameter");
				list.remove(list.size() - 1);
			}

			return list;
		}
		return null;
	}

	// Takes the VMX path from 'vmx', then from the importer, and otherwise builds '[datastore]
	// vm/vm.vmx'; for example 'ds1' and 'web01' give '[ds1] web01/web01.vmx'. Carriage returns and
	// line feeds are stripped, so the value stays inside the one comma-separated -a string.
	private String appendVMXFromArgument(String conn) throws Exception {
		String vmx = hParameter.get("vmx");
		if ((vmx == null || vmx.length() == 0) && vmOVFImporter != null) {
			vmx = vmOVFImporter.getVmPathName();
		}
		if (vmx == null || vmx.length() == 0) {
			vmx = String.format("[%s] %s/%s.vmx", hParameter.get("datastore"), hParameter.get("vm"), hParameter.get("vm"));
		}
		vmx = vmx.replaceAll("\r", "");
		vmx = vmx.replaceAll("\n", "");
		sbcLogger.info("append vmx parameter '" + vmx + "' to sbc parameter 'a'");
		conn += ",vmx=" + vmx;
		return conn;
	}

	/**
	 * @return the vmPathname
	 * @throws Exception
	 */
	private String getVMPathName() throws Exception {
		// Caches in vmPathname the folder part of the VMX path, that is the text after ']' up to
		// the last '/', trimmed; '[ds1] web01/web01.vmx' yields 'web01'. The source is the live VM
		// when backing up and 'oldvmx' when restoring. A path without '/' leaves the cache null,
		// so the next call tries again.
		if (vmPathname == null) {
			String path = null;
			if (backup) {
				path = vmConfig.getVmPathName();
			} else if (restore) {
				path = hParameter.get("oldvmx");
			} else {
				return null;
			}
			if (path != null && path.contains("/")) {
				vmPathname = path.substring(path.indexOf("]") + 1, path.lastIndexOf("/")).trim();
			}
		}
		return vmPathname;
	}

	// Reads the geometry.cylinders, .heads and .sectors lines, keeps only their digits, and
	// multiplies them with 512-byte blocks in long arithmetic. For example 16383 cylinders, 16
	// heads and 63 sectors give 16383*16*63*512 = 8455200768 bytes. A later matching line
	// overrides an earlier one. Any missing value yields null, and a value beyond the int range
	// makes parseInt throw.
	private String calculateCapacityOfVMDKFromMetaFile(String absolutFileName) throws FileNotFoundException, IOException {
		String capacity = null;
		int iBlockSize = 512;
		File file = new File(absolutFileName);
		BufferedReader reader = new BufferedReader(new FileReader(absolutFileName));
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
		if (cylinders != null && !cylinders.isEmpty() && heads != null && !heads.isEmpty() && sectors != null && !sectors.isEmpty()) {
			int iCylinders = Integer.parseInt(cylinders);
			int iHeads = Integer.parseInt(heads);
			int iSectors = Integer.parseInt(sectors);
			long sum = (long) iCylinders * iHeads * iSectors * iBlockSize;
			capacity = String.valueOf(sum);
		}
		return capacity;
	}

	// Assembles the child command for disk data and chooses how to restore it: raw per-disk,
	// per-disk by saveset in MAIN or IMG mode, CBT over a saveset chain, or one plain VSPHERE:
	// command. The R values come from the importer or the VMX restorer, optionally remapped by
	// vChangeVMDKPosition or replaced by _customVMDK, with their source part regex-escaped. The
	// parameter restoreVMConfigAndCreateVM, not the field of the same name, decides whether
	// VSPHERE_CONFIG: is appended.
	private void restoreVMDKData(boolean createVirtualDisks, boolean createOnlyVMDKs, boolean restoreVMConfigAndCreateVM) throws VMException, Exception {
		sbcLogger.info("Restore VMDK data...");
		List<String> ret = new ArrayList<String>();
		List<String> lParameterR = null;
		List<String> lParameterRWithRegexFilter = null;
		// This local snapshot helper is separate from the inherited vmSnapshotNew used in
		// restoreVM; it is used again at the end when createSnapshot is set.
		VMSnapshotNew vmSnapshotNew = new VMSnapshotNew(hParameter);
		// create snapshot
		if (createSnapshot) {
			vmSnapshotNew.createSnapshot();
		}
		if (vmOVFImporter != null) {
			// create parameter VSPHERE:
			List<String> lRParameter = createVMRestoreFileBufferArray(_args, null, null, true, true, createSnapshot);
			if (_customVMDK != null) {
				lParameterRWithRegexFilter = useRegexFilterForSourceVMDK(_customVMDK);
			} else {
				if (vChangeVMDKPosition != null && vChangeVMDKPosition.size() > 0) {
					lParameterR = vmOVFImporter.createParameterR(vChangeVMDKPosition);
				} else {
					lParameterR = vmOVFImporter.createParameterR();
				}
				lParameterRWithRegexFilter = useRegexFilterForSourceVMDK(lParameterR);
			}
			// parameters R are not added in IMG mode
			if (currentVSphereMode != VSPHERE_MODE.VSPHERE_IMG) {
				// In IMG mode the R values are left out of the base command and are used by the
				// per-disk restore methods instead.
				lRParameter.addAll(lParameterRWithRegexFilter);
			}
			ret.addAll(lRParameter);
		} else if (vmRestoreVI != null) {
			// create new arguments for VMRestoreVI (VMWARE) backup
			List<String> lRParameter = createVMRestoreFileBufferArray(_args, null, null, true, true, createSnapshot);
			if (vChangeVMDKPosition != null && vChangeVMDKPosition.size() > 0) {
				lParameterR = vmRestoreVI.createParameterR(vChangeVMDKPosition);
			} else {
				lParameterR = vmRestoreVI.createParameterR();
			}
			lParameterRWithRegexFilter = useRegexFilterForSourceVMDK(lParameterR);
			// parameters R are not added in IMG mode
			if (currentVSphereMode != VSPHERE_MODE.VSPHERE_IMG) {
				lRParameter.addAll(lParameterRWithRegexFilter);
			}
			// For the VMX restorer, _customVMDK replaces the whole argument list, not just the R
			// values as in the importer branch.
			if (_customVMDK != null) {
				ret.addAll(_customVMDK);
			} else {
				ret.addAll(lRParameter);
			}
		}

		// Raw per-disk mode rebuilds the arguments without R values and restores the single disk
		// chosen from restoreRParameter.
		if (rawVMDKMode && !modeVMConfig) {
			sbcLogger.info("Restore each VMDK from own saveset");
			ret = createVMRestoreFileBufferArray(_args, null, null, true, true, createSnapshot);
			restoreVMDKtoPosition(ret, lParameterR);
		} else if (ret.size() > 0 && !ret.get(0).equals("off")) {
			// An empty list or a first argument 'off' skips the data restore. Empty entries are
			// removed in place, and i steps back after each removal so the entry that shifted into
			// place is not skipped.
			for (int i = 0; i < ret.size(); i++) {
				if (ret.get(i) == null || ret.get(i).equals("")) {
					ret.remove(i);
					i--;
				}
			}
			// VSPHERE_CONFIG: is added only when the caller asked for it; every call in this class
			// passes false.
			if (restoreVMConfigAndCreateVM) {
				ret.add("VSPHERE_CONFIG:");
			}
			// restore single vmdk
			if (((currentVSphereMode == VSPHERE_MODE.VSPHERE_MAIN || currentVSphereMode == VSPHERE_MODE.VSPHERE_IMG) && _level.matches("C"))) {
				restoreVMDK(ret, lParameterR);
			}
			// restore full VM with IMG mode
			else if (currentVSphereMode == VSPHERE_MODE.VSPHERE_IMG) {
				if (_level.matches("F")) {
					restoreVMDK(ret, lParameterR);
				} else if (_level.matches("D|I")) {
					restoreVMDKForIMGMode(ret, lParameterR, lParameterRWithRegexFilter);
				}
			}
			// restore in cbt mode
			else if (_level.matches("I|D|F")) {
				restoreVMDKwithCBT(ret, lParameterR, null, savesetValue);
			}
			// restore VM in raw
			else if (rawVMDKMode || !modeVMConfig) {
				// restore vmdk files
				ret.add("VSPHERE:");
				// remove empty quoted argument
				ret.remove("\"\"");
				runCommand(ret, false);
			}
		}
		if (createSnapshot) {
			if (_deleteSnapshotAfterBackup) {
				// revert and remove snapshot at VM
				try {
					// A NotAuthenticated fault is treated as an expired session: a new
					// VMSnapshotNew is built and the revert is tried once more before the snapshot
					// is removed.
					vmSnapshotNew.revertSnapshot();
				} catch (NotAuthenticated e) {
					sbcLogger.info("Connection to vSphere serviceinstant lost due to timeout, reconnect to server");
					vmSnapshotNew = new VMSnapshotNew(hParameter);
					vmSnapshotNew.revertSnapshot();
				}
				vmSnapshotNew.removeSnapshot(false, false);
				vmSnapshotNew.logOut();
			}
		}
	}

	// Picks the disk to overwrite from restoreRParameter. 'vmdkN' selects the N-th disk path of
	// the live VM (for example 'vmdk1' is index 1), a '[ds] path.vmdk' value is used as is, and
	// positions beyond the disk count are skipped with a log line. The last matching entry wins.
	// The command is rebuilt without the mode markers, with '-R <disk>' right after the -s value,
	// '-F none' if no -F exists, and VSPHERE: at the end.
	private void restoreVMDKtoPosition(List<String> ret, List<String> lParameterR) throws Exception {
		String vmdkPathForReplace = null;
		Iterator<String> it2 = restoreRParameter.iterator();
		while (it2.hasNext()) {
			String parameterR = it2.next();
			if (parameterR.toLowerCase().matches("vmdk[0-9]+")) {
				String drivePos = parameterR.replaceAll("[^0-9]", "");
				int iDrivePos = Integer.parseInt(drivePos);
				List<String> lVMDK = vmConfig.getVMDKSinglePathes();
				int size = lVMDK.size();
				if (iDrivePos >= size) {
					sbcLogger.info("VM has no VMDK at position '" + iDrivePos + "'");
					continue;
				}
				vmdkPathForReplace = lVMDK.get(iDrivePos);
			} else if (parameterR.toLowerCase().matches("\\[.*\\].*\\.vmdk")) {
				vmdkPathForReplace = parameterR;
			}
		}
		String targetVMDK = null;
		Iterator<String> it = ret.iterator();
		List<String> cmd = new ArrayList<String>();
		boolean parameterFisSet = false;
		while (it.hasNext()) {
			// Handle arguments
			String elem = it.next();
			if (elem.equals("VSPHERE_MAIN:") || elem.equals("VSPHERE_CONFIG:") || elem.equals("VSPHERE_VMDK:")) {
				continue;
			} else if (elem.equals("-F")) {
				parameterFisSet = true;
			}
			if (elem.equals("-s")) {
				cmd.add(elem);
				// it.next() takes the saveset value, so -s must be followed by a value in the
				// list.
				cmd.add(it.next());
				cmd.add("-R");
				cmd.add(vmdkPathForReplace);
				continue;
			}
			cmd.add(elem);
		}
		if (!parameterFisSet) {
			cmd.add("-F");
			cmd.add("none");
		}
		cmd.add("VSPHERE:");
		runCommand(cmd, false);
	}

	// For 'source==::==target' entries the source part is regex-escaped and the target, together
	// with the separator, is kept literally. For example '[ds1] a(1).vmdk==::==[ds2] b.vmdk'
	// becomes '\[ds1\] a\(1\)\.vmdk==::==[ds2] b.vmdk'. Entries without the separator pass through
	// unchanged.
	private List<String> useRegexFilterForSourceVMDK(List<String> lParameterR) {
		Iterator<String> it = lParameterR.iterator();
		List<String> lConvertedParameterR = new ArrayList<String>();
		while (it.hasNext()) {
			String obj = it.next();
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

	// Captures one regex metacharacter per match: backslash, *, +, square brackets, parentheses,
	// braces, $, ., ? , ^ or |.
	private final Pattern GRAB_SP_CHARS = Pattern.compile("([\\\\*+\\[\\](){}\\$.?\\^|])");

	/**
	 * Use regex to replace special characters like '(' or ')'
	 * 
	 * @param inStr
	 * @return
	 */
	public String escapeRegex(String inStr) {
		// The replacement text is a literal backslash followed by group 1, so each captured
		// character is prefixed with '\'; '.' becomes '\.'.
		Matcher match = GRAB_SP_CHARS.matcher(inStr);
		return match.replaceAll("\\\\$1");
	}

	// Rewrites the prepared argument list for one saveset restore. The -a password becomes the
	// value encrypted in mode 'r' for this saveset, and the -s, -S, -t, -d and -n values become
	// the saveset, tape server, tape, drive and segment from the open job. Options missing from
	// the list are inserted before the -s position, mode markers are dropped, and '<mode>:' is
	// appended before runCommand, whose exit code is returned.
	private int executeRestoreVMDK(List<String> ret, List<String> vmdk, String saveset, String tape, String drive, String segment, String targetVMDK, String format,
			String tapeServer, boolean addParameterF, VSPHERE_MODE vSphereMode) throws Exception {
		String password = hParameter.get("password");
		password = encryptPassword('r', saveset, password);

		String argF = "none";
		if (_level.startsWith("F") || format != null) {
			argF = format;
			if (format != null && format.toLowerCase().matches("cpio|mtf")) {
				if (currentVSphereMode != VSPHERE_MODE.VSPHERE_IMG) {
					argF = null;
				}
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
		while (it.hasNext()) {
			// Handle arguments
			String elem = it.next();
			if (elem.isEmpty() || elem.equals("\"\"")) {
				continue;
			}
			if (elem.equals("-a")) {
				newCommand.add("-a");
				String val = it.next();
				// Every 'pass...=value' pair in the connection string is rewritten as
				// 'passwd=<encrypted>'; for example 'password=x' becomes 'passwd=' plus the
				// encrypted text.
				val = val.replaceAll("pass[^=]*=[^,]*", "passwd=" + password);
				newCommand.add(val);
			} else if (elem.equals("-s")) {
				newCommand.add("-s");
				newCommand.add(saveset);
				it.next();
				setSaveset = true;
			} else if (elem.equals("-S") && tapeServer != null) {
				newCommand.add("-S");
				newCommand.add(tapeServer);
				it.next();
				setTapeServer = true;
			} else if (elem.equals("-F")) {
				if (addParameterF && argF != null) {
					newCommand.add("-F");
					newCommand.add(argF);
				}
				parameterFisSet = true;
			} else if (elem.equals("-t")) {
				newCommand.add("-t");
				newCommand.add(tape);
				it.next();
				setTape = true;
			} else if (elem.equals("-R")) {
				if (!setParameterR) {
					String arg = it.next();
					// recover single vmdk with full break
					if (_level.matches("F|D|I") && currentVSphereMode != VSPHERE_MODE.VSPHERE_IMG) {
						newCommand.add("-R");
						newCommand.add(arg);
					} else {
						if (targetVMDK != null) {
							newCommand.add("-R");
							newCommand.add(targetVMDK);
							setParameterR = true;
						} else if (vmdk != null && vmdk.size() > 0) {
						}
					}
				} else {
					it.next();
					continue;
				}
			} else if (elem.equals("-d")) {
				newCommand.add("-d");
				newCommand.add(drive);
				it.next();
				setDrive = true;
			} else if (elem.equals("-n")) {
				newCommand.add("-n");
				newCommand.add(segment);
				it.next();
				setSegment = true;
			} else if (elem.equals("-o")) {
				// The -o value is not copied directly; updateEncryptionPasswordBySaveset receives
				// the new list and the value for this saveset.
				String oArg = it.next();
				updateEncryptionPasswordBySaveset(saveset, newCommand, oArg, false);
			} else if (!elem.equals("VSPHERE_MAIN:") && !elem.equals("VSPHERE_CONFIG:") && !elem.equals("VSPHERE_IMG:")) {
				newCommand.add(elem);
			}
		}

		// Each missing option is inserted at the index of -s, value first and then flag, so it
		// reads 'flag value' and lands before the pairs inserted earlier. The list must contain
		// -s, or index is -1 and add throws.
		int index = newCommand.indexOf("-s");
		if (!setSegment) {
			newCommand.add(index, segment);
			newCommand.add(index, "-n");
		}
		if (addParameterF && !parameterFisSet && argF != null) {
			newCommand.add(index, argF);
			newCommand.add(index, "-F");
		}
		if (!setSaveset) {
			newCommand.add(index, saveset);
			newCommand.add(index, "-s");
		}
		if (!setTape) {
			newCommand.add(index, tape);
			newCommand.add(index, "-t");
		}
		if (!setDrive) {
			newCommand.add(index, drive);
			newCommand.add(index, "-d");
		}
		if (!setTapeServer && tapeServer != null) {
			newCommand.add(index, tapeServer);
			newCommand.add(index, "-S");
		}

		// add all vmdks as parameter R
		if (vmdk != null && !newCommand.contains("-R")) {
			// If no -R survived, each entry that is a 'source==::==target' pair or ends in '.vmdk'
			// is inserted as an -R pair at the same index, so later entries end up before earlier
			// ones.
			Iterator<String> it2 = vmdk.iterator();
			while (it2.hasNext()) {
				String elem = it2.next();
				if (elem.contains("==::==") || elem.endsWith(".vmdk")) {
					newCommand.add(index, elem);
					newCommand.add(index, "-R");
				}
			}
		}
		// The mode marker always comes last; it is the mode's toString followed by ':'.
		newCommand.add(vSphereMode.toString() + ":");
		return runCommand(newCommand, false);
	}

	/**
	 * 
	 * @return
	 */
	private VMFileManager getVMFileManager() {
		// Creates the manager on the first call and returns the same instance afterwards.
		if (vmFileManager == null) {
			vmFileManager = new VMFileManager();
		}

		return vmFileManager;
	}

	/**
	 * Get the digits of the current date as id for the restore task
	 * 
	 * @return
	 */
	private String getRestoreId() {
		// Keeps only the digits of the date-based file name string, so two calls within the same
		// formatted time unit give the same id.
		String makeStamp = DateUtils.dateToFileNameStr(new Date());
		String restoreId = makeStamp.replaceAll("[^0-9]", "");
		return restoreId;
	}

	// Builds 'sm_vmdk_interface attach', or 'attach-ro-nfs' when createNasWithReadOnly is set,
	// with saveset, interface, restore id, VM spec and ESX host. It returns the exit code that
	// restoreVM maps to messages 1983, 1984 or 3980.
	public int runSMVMDKInterfaceCommand(String saveset, String nsfInterface, String restoreId, String vCenter, String esxServer) throws Exception {
		List<String> lCommand = new ArrayList<String>();
		lCommand.add("sm_vmdk_interface");
		if (createNasWithReadOnly) {
			lCommand.add("attach-ro-nfs");
		} else {
			lCommand.add("attach");
		}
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
		return runCommand(lCommand, true);
	}

	/**
	 * initialise OVF Importer for restore of VMDKs with original VMX file
	 * 
	 * @throws Exception
	 */
	private void initialiseOVFImporter() throws Exception {
		// Prepares a restore helper for restoreVMDKData when no VM was created. It builds an
		// importer that reads the OVF if a CONF path is known, or an importer if disk positions
		// change (reading the OVF only when 'ovf_file' is set). Otherwise, given a VMX path, it
		// builds a VMX restorer from vmxConfig without disk creation. Each branch runs only while
		// its own helper is still null.
		String confPath = hParameter.get("conf_path");
		String vmxPath = hParameter.get("vmx_path");
		if (vmOVFImporter == null && confPath != null) {
			vmOVFImporter = new ImportLocalOvfVApp(hParameter);
			vmOVFImporter.initialiseOVFFile();
		} else if (vmOVFImporter == null && vChangeVMDKPosition.size() > 0) {
			vmOVFImporter = new ImportLocalOvfVApp(hParameter);
			if (hParameter.get("ovf_file") != null) {
				vmOVFImporter.initialiseOVFFile();
			}
		} else if (vmRestoreVI == null && vmxPath != null) {
			if (vmxConfig == null) {
				String oldvm = hParameter.get("oldvm");
				if (oldvm == null) {
					oldvm = hParameter.get("vm");
				}
			}
			vmRestoreVI = new VMRestoreVI(hParameter, vmxConfig, false);
		}
	}

	// Only the cluster is appended, when vmConfig finds one for the host in 'server'; for example
	// 'host=h1' with cluster 'c1' becomes 'host=h1,cluster=c1'.
	private String appendClusterAndVCenter(String conn) throws Exception {
		String host = hParameter.get("server");
		String vcenter = hParameter.get("vcenter");
		// append cluster
		String cluster = vmConfig.getCluster(host);
		if (cluster != null) {

			conn += ",cluster=" + cluster;
		}
		return conn;
	}

	/**
	 * append folder to datacenter
	 * 
	 * @param conn
	 * @return
	 */
	private String appendFolderToDataCenter(String conn) {
		// append folder to datacenter
		String folder = vmConfig.getDataCenterFolder();
		// A non-empty folder is prefixed to the datacenter inside conn, replacing the text after
		// 'datacenter=' up to the next comma; folder 'f1/' and datacenter 'dc1' give
		// 'datacenter=f1/dc1'. The folder is joined as returned, so any separator must already be
		// part of it.
		if (folder != null && folder.length() > 0) {
			String datacenter = hParameter.get("datacenter");
			String datacenterWithFolder = folder + datacenter;
			conn = conn.replaceAll("datacenter=[^,]*", "datacenter=" + datacenterWithFolder);
		}
		return conn;
	}

	// The moref comes from the importer when one exists, otherwise from vmConfig; a null moref is
	// appended as the text 'null'.
	private String appendVMMoref(String conn) throws Exception {
		String moref;
		if (vmOVFImporter != null) {
			moref = vmOVFImporter.getVmMoref();
		} else {
			moref = vmConfig.getVmMoref();
		}
		conn += ",moref=" + moref;
		return conn;
	}

	/**
	 * 
	 * @param conn
	 * @return
	 * @throws Exception
	 */
	private static String appendVMX(String conn) throws Exception {
		// Static counterpart of appendVMXFromArgument. It prefers the live VMX path from the
		// importer or vmConfig, falls back to '[datastore] vm/vm.vmx', and does not strip line
		// breaks.
		String vmx;
		if (vmOVFImporter != null) {
			vmx = vmOVFImporter.getVmPathName();
		} else {
			vmx = vmConfig.getVmPathName();
		}
		if (vmx == null || vmx.length() == 0) {
			vmx = String.format("[%s] %s/%s.vmx", hParameter.get("datastore"), hParameter.get("vm"), hParameter.get("vm"));
		}
		if (vmx == null && vmx.length() == 0) {
			vmx = hParameter.get("vmx");
		}
		sbcLogger.info("append vmx parameter '" + vmx + "' to sbc parameter 'a'");
		conn += ",vmx=" + vmx;
		return conn;
	}

	/**
	 * Execute command sbc_com_interface -q
	 * 
	 * @param saveset
	 * @throws Exception
	 */
	private Vector<String> runSBCCOMInterfaceQueryCommand(String client, String saveset, String level) throws Exception {
		// Queries 'sbc_com_interface -q' for the given client, saveset and level, and splits the
		// returned 'savesetname' at commas, so 'a,b,c' yields three savesets in that order. A
		// reply without 'savesetname' yields an empty vector. logHeader frames the query in the
		// log.
		logHeader("retrieve saveset query");
		Vector<String> vSavesets = new Vector<String>();
		List<String> newCommand = new ArrayList<String>();
		newCommand.add("sbc_com_interface");
		newCommand.add("-q");
		newCommand.add("-C");
		newCommand.add(client);
		newCommand.add("-s");
		newCommand.add(saveset);
		newCommand.add("-l");
		newCommand.add(level);
		newCommand.add("-I");
		newCommand.add("VMware_vSphere");

		String retVal = runCommandWithRetVal(newCommand, false);
		Map<String, String> m = VMUtilities.parseRetValOfSbcComInterface(newCommand, retVal);
		String savesetValue = null;

		savesetValue = m.get("savesetname");
		if (savesetValue != null) {
			StringTokenizer st = new StringTokenizer(savesetValue, ",");
			while (st.hasMoreTokens()) {
				String line = st.nextToken();
				sbcLogger.info("saveset=" + line);
				vSavesets.add(line);
			}

			// _genMode '0' keeps only the last saveset of the returned chain.
			if (_genMode != null && _genMode.equals("0")) {
				// use the last saveset only
				String lastSaveset = vSavesets.get(vSavesets.size() - 1);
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

	private Map<String, String> runRestoreSBCCOMOpenJobCommand(String saveset, String restoreTask, String sourceVMDK, boolean addParameterl) throws Exception {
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
		if (_level != null && _level.matches("F|D|I") && addParameterl) {
			lCommand.add("-l");
			lCommand.add(_level);
		}
		if (sourceVMDK != null) {
			lCommand.add(URLEncoder.encode(sourceVMDK));
		}
		String retVal = runCommandWithRetVal(lCommand, false);
		Map<String, String> map = VMUtilities.parseRetValOfSbcComInterface(lCommand, retVal);
		return map;
	}

	/**
	 * restore vmdk data with CBT, for differential/incremental level all savesets of the chain are restored
	 * 
	 * @param retVal
	 * @throws Exception
	 */
	private void restoreVMDKwithCBT(List<String> retVal, List<String> lParameterR, List<String> lParameterRWithRegex, String savesetVal) throws Exception {
		// For levels starting with D or I, every saveset of the queried chain is restored in
		// order; otherwise only the static savesetValue is. Each saveset gets an open job, a
		// restore and a close. The reply's savesetname must contain '@' and is cut at the last
		// one, so 'S1@abc' becomes 'S1'.
		Map<String, String> map = null;
		Vector<String> vSavesets = new Vector<String>();
		if (_level.matches("^D.*|^I.*")) {
			vSavesets = runSBCCOMInterfaceQueryCommand(sesamServer, savesetVal, _level);
		} else {
			// VMRestore.savesetValue is the static field; the loop variable of the same name below
			// is a different, local value.
			vSavesets.add(VMRestore.savesetValue);
		}
		// restore all savesets from update/dif/incr
		Iterator<String> it2 = vSavesets.iterator();
		String saveset = savesetVal;
		while (it2.hasNext()) {
			String savesetValue = it2.next();
			map = runRestoreSBCCOMOpenJobCommand(savesetValue, taskName, null, true);
			saveset = map.get("savesetname");
			saveset = saveset.substring(0, saveset.lastIndexOf("@"));
			String segment = map.get("segment");
			String tape = map.get("tape");
			String drive = map.get("drive");
			String format = map.get("format");
			String tapeServer = map.get("tapeserver");
			String savesetName = map.get("savesetname");
			currentOpenJobSaveset = savesetName;
			vSubSavesets.add(saveset);

			int exitcode = -1;
			try {
				exitcode = executeRestoreVMDK(retVal, null, saveset, tape, drive, segment, null, format, tapeServer, false, VSPHERE_MODE.VSPHERE_CBT);
			} catch (Exception e) {
				// When the restore throws, the job is closed with the exit code still at -1 before
				// the exception is rethrown.
				executeCloseJobSCICommand(false, sesamServer, savesetValue, savesetName, exitcode);
				throw e;
			}
			executeCloseJobSCICommand(false, sesamServer, taskName, savesetName, exitcode);
		}
	}

	/**
	 * Restore of Virtual Disk - restore of full VM
	 * 
	 * @param retVal
	 * @throws Exception
	 */
	private void restoreVMDK(List<String> retVal, List<String> lParameterR) throws Exception {
		// For each 'source==::==target' entry, where +6 skips the six-character separator, the
		// saveset chain is restored into the target disk, with each job opened for that source
		// disk. Entries without the separator are ignored.
		Iterator<String> it = lParameterR.iterator();
		int drivepos = 0;
		while (it.hasNext()) {
			String obj = it.next();
			if (!obj.contains("==::==")) {
				continue;
			}
			String sourceVMDK = obj.substring(0, obj.indexOf("==::=="));
			String targetVMDK = obj.substring(obj.indexOf("==::==") + 6);
			Vector<String> vSavesets = new Vector<String>();
			Map<String, String> map = null;
			if (_level.matches("^D.*|^I.*")) {
				vSavesets = runSBCCOMInterfaceQueryCommand(sesamServer, VMRestore.savesetValue, _level);
			} else {
				vSavesets.add(VMRestore.savesetValue);
			}
			// restore all savesets from update/dif/incr
			Iterator<String> it2 = vSavesets.iterator();
			String saveset = VMRestore.savesetValue;
			while (it2.hasNext()) {
				String savesetValue = it2.next();
				map = runRestoreSBCCOMOpenJobCommand(savesetValue, taskName, sourceVMDK, true);
				saveset = map.get("savesetname");
				saveset = saveset.substring(0, saveset.lastIndexOf("@"));
				String segment = map.get("segment");
				String tape = map.get("tape");
				String drive = map.get("drive");
				String format = map.get("format");
				String tapeServer = map.get("tapeserver");
				String savesetName = map.get("savesetname");
				currentOpenJobSaveset = savesetName;
				vSubSavesets.add(saveset);

				int exitcode = -1;
				try {
					String rootTargetVMDK = targetVMDK;
					// A six-digit suffix is removed to reach the base disk; for example
					// 'web01-000001.vmdk' becomes 'web01.vmdk'. replaceAll removes every such
					// '-dddddd' group, not just the last.
					if (rootTargetVMDK.matches(".*-[0-9]{6}\\.vmdk$")) {
						rootTargetVMDK = rootTargetVMDK.replaceAll("-[0-9]{6}", "");
					}
					List<String> lVMDK = new ArrayList<String>();
					lVMDK.add(rootTargetVMDK);
					exitcode = executeRestoreVMDK(retVal, lVMDK, saveset, tape, drive, segment, rootTargetVMDK, format, tapeServer, true, VSPHERE_MODE.VSPHERE);
					lastCommandExitCode = exitcode;
				} catch (Exception e) {
					executeCloseJobSCICommand(false, sesamServer, savesetValue, savesetName, exitcode);
					throw e;
				}
				executeCloseJobSCICommand(false, sesamServer, taskName, map.get("savesetname"), exitcode);
				drivepos++;
			}
		}
	}

	// Restores the queried chain. A saveset whose name starts with 'SF' is restored disk by disk,
	// with a job opened per source disk without -l and the six-digit suffix removed from the
	// target at levels D and I. Every other saveset is restored once in CBT mode with the
	// regex-filtered R list. Each job is closed after its restore, or with exit code -1 before an
	// exception is rethrown.
	private void restoreVMDKForIMGMode(List<String> retVal, List<String> lParameterR, List<String> lParameterRWithRegexFilter) throws Exception {
		Vector<String> vSavesets = runSBCCOMInterfaceQueryCommand(sesamServer, VMRestore.savesetValue, _level);
		// iterate through all savesets for update or diff level
		Iterator<String> it = vSavesets.iterator();
		int drivepos = 0;
		while (it.hasNext()) {
			String saveset = it.next();
			// starts with SF
			if (saveset.startsWith("SF")) {
				Iterator<String> it2 = lParameterR.iterator();
				while (it2.hasNext()) {
					String vmdk = it2.next();
					if (!vmdk.contains("==::==")) {
						continue;
					}
					String sourceVMDK = vmdk.substring(0, vmdk.indexOf("==::=="));
					String targetVMDK = vmdk.substring(vmdk.indexOf("==::==") + 6);
					if (_level.matches("D|I") && targetVMDK.matches(".*-[0-9]{6}\\.vmdk$")) {
						targetVMDK = targetVMDK.replaceAll("-[0-9]{6}", "");
					}

					// we need for every vmdk an own saveset (also for update and incremental)
					Map<String, String> map = runRestoreSBCCOMOpenJobCommand(saveset, taskName, sourceVMDK, false);
					String vmdkSaveset = map.get("savesetname");
					vmdkSaveset = vmdkSaveset.substring(0, vmdkSaveset.lastIndexOf("@"));
					String segment = map.get("segment");
					String tape = map.get("tape");
					String drive = map.get("drive");
					String format = map.get("format");
					String tapeServer = map.get("tapeserver");
					String savesetName = map.get("savesetname");
					currentOpenJobSaveset = savesetName;
					vSubSavesets.add(saveset);

					int exitcode = -1;
					try {
						List<String> lVMDK = new ArrayList<String>();
						lVMDK.add(targetVMDK);
						exitcode = executeRestoreVMDK(retVal, lVMDK, vmdkSaveset, tape, drive, segment, null, format, tapeServer, true, VSPHERE_MODE.VSPHERE);
						lastCommandExitCode = exitcode;
					} catch (Exception e) {
						executeCloseJobSCICommand(false, sesamServer, VMRestore.savesetValue, savesetName, exitcode);
						throw e;
					}
					executeCloseJobSCICommand(false, sesamServer, taskName, map.get("savesetname"), exitcode);
					drivepos++;
				}
			} else {
				String savesetValue = saveset;
				Map<String, String> map = null;
				map = runRestoreSBCCOMOpenJobCommand(savesetValue, taskName, null, true);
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
				try {
					exitcode = executeRestoreVMDK(retVal, lParameterRWithRegexFilter, saveset, tape, drive, segment, null, format, tapeServer, false, VSPHERE_MODE.VSPHERE_CBT);
				} catch (Exception e) {
					executeCloseJobSCICommand(false, sesamServer, savesetValue, savesetName, exitcode);
					throw e;
				}
				executeCloseJobSCICommand(false, sesamServer, taskName, savesetName, exitcode);
			}
		}
	}

	// Attaches the saveset with sm_vmdk_interface, copies files to targetClient and
	// targetDirectory with sm_copy_files, and then detaches, using taskName as the restore id. The
	// ESX host falls back to the VM's current host when 'server' is empty.
	public void attachVMDK() throws Exception {
		String client = hParameter.get("dm");
		String vCenter = hParameter.get("vcenter");
		String datacenter = hParameter.get("datacenter");
		String vm = hParameter.get("vm");
		String parameterV = vCenter + ":" + datacenter + "/" + vm;
		String restoreId = taskName;
		String esxServer = hParameter.get("server");
		if (esxServer == null || esxServer.isEmpty()) {
			esxServer = vmConfig.getHostOfVM(vmConfig.getVirtualMachine()).getName();
		}
		String nfsInterface = storageNode;
		attachVMDK("attach", client, savesetValue, nfsInterface, parameterV, restoreId, esxServer);
		String proxy = hParameter.get("dm");
		String restoreTarget = targetDirectory;
		String mode = hParameter.get("restore_mode");
		String iFace = storageNode;
		// Only a VMException from the copy triggers the detach before rethrowing; any other
		// exception leaves the saveset attached.
		try {
			smCopyFiles(proxy, targetClient, restoreTarget, mode, restoreId, iFace);
		} catch (VMException e) {
			// detach vmdk before throw VMException
			attachVMDK("detach", client, savesetValue, nfsInterface, parameterV, restoreId, esxServer);
			throw e;
		}
		attachVMDK("detach", client, savesetValue, nfsInterface, parameterV, restoreId, esxServer);
	}

	// Builds 'sm_copy_files copy -P proxy -c client -I id -R target -S iface' and adds '-o mode'
	// only for a non-empty mode; the exit code of runCommand is not returned.
	private void smCopyFiles(String proxy, String client, String restoreTarget, String mode, String restoreId, String iFace) throws Exception {
		List<String> lCommand = new ArrayList<String>();
		lCommand.add("sm_copy_files");
		lCommand.add("copy");
		lCommand.add("-P");
		lCommand.add(proxy);
		lCommand.add("-c");
		lCommand.add(client);
		lCommand.add("-I");
		lCommand.add(restoreId);
		lCommand.add("-R");
		lCommand.add(restoreTarget);
		lCommand.add("-S");
		lCommand.add(iFace);
		// add restore mode, if set
		if (mode != null && !mode.isEmpty()) {
			lCommand.add("-o");
			lCommand.add(mode);
		}
		runCommand(lCommand, false);
	}

	// Runs one sm_vmdk_interface action with client, saveset, interface, restore id, VM spec and
	// host. attachVMDK() passes identical arguments for attach and detach, so the detach targets
	// the same attachment.
	private void attachVMDK(String action, String client, String saveset, String nfsInterface, String vCenter, String restoreId, String esxServer) throws Exception {
		List<String> lCommand = new ArrayList<String>();
		lCommand.add("sm_vmdk_interface");
		lCommand.add(action);
		lCommand.add("-c");
		lCommand.add(client);
		lCommand.add("-s");
		lCommand.add(saveset);
		lCommand.add("-S");
		lCommand.add(nfsInterface);
		lCommand.add("-I");
		lCommand.add(restoreId);
		lCommand.add("-V");
		lCommand.add(vCenter);
		lCommand.add("-E");
		lCommand.add(esxServer);
		runCommand(lCommand, false);
	}
}
