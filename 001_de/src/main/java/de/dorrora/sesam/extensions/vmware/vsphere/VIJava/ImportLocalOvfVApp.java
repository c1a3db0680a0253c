package de.dorrora.sesam.extensions.vmware.vsphere.VIJava;

import com.vmware.vim25.CustomizationSpec;
import com.vmware.vim25.DatastoreSummary;
import com.vmware.vim25.Description;
import com.vmware.vim25.FileNotFound;
import com.vmware.vim25.HttpNfcLeaseDeviceUrl;
import com.vmware.vim25.HttpNfcLeaseInfo;
import com.vmware.vim25.HttpNfcLeaseState;
import com.vmware.vim25.InvalidProperty;
import com.vmware.vim25.InvalidRequest;
import com.vmware.vim25.OptionValue;
import com.vmware.vim25.OvfCreateImportSpecParams;
import com.vmware.vim25.OvfCreateImportSpecResult;
import com.vmware.vim25.OvfFileItem;
import com.vmware.vim25.OvfNetworkMapping;
import com.vmware.vim25.ParaVirtualSCSIController;
import com.vmware.vim25.RuntimeFault;
import com.vmware.vim25.TaskInfoState;
import com.vmware.vim25.VimFault;
import com.vmware.vim25.VirtualBusLogicController;
import com.vmware.vim25.VirtualDevice;
import com.vmware.vim25.VirtualDeviceConfigSpec;
import com.vmware.vim25.VirtualDeviceConfigSpecOperation;
import com.vmware.vim25.VirtualDisk;
import com.vmware.vim25.VirtualDiskFlatVer2BackingInfo;
import com.vmware.vim25.VirtualDiskMode;
import com.vmware.vim25.VirtualE1000;
import com.vmware.vim25.VirtualE1000e;
import com.vmware.vim25.VirtualEthernetCard;
import com.vmware.vim25.VirtualEthernetCardNetworkBackingInfo;
import com.vmware.vim25.VirtualIDEController;
import com.vmware.vim25.VirtualLsiLogicController;
import com.vmware.vim25.VirtualLsiLogicSASController;
import com.vmware.vim25.VirtualMachineConfigSpec;
import com.vmware.vim25.VirtualMachineFileInfo;
import com.vmware.vim25.VirtualPCNet32;
import com.vmware.vim25.VirtualSCSISharing;
import com.vmware.vim25.VirtualVmxnet;
import com.vmware.vim25.VirtualVmxnet2;
import com.vmware.vim25.VirtualVmxnet3;
import com.vmware.vim25.mo.ComputeResource;
import com.vmware.vim25.mo.Datastore;
import com.vmware.vim25.mo.FileManager;
import com.vmware.vim25.mo.Folder;
import com.vmware.vim25.mo.HostSystem;
import com.vmware.vim25.mo.HttpNfcLease;
import com.vmware.vim25.mo.InventoryNavigator;
import com.vmware.vim25.mo.ResourcePool;
import com.vmware.vim25.mo.Task;
import com.vmware.vim25.mo.VirtualMachine;

import de.dorrora.sesam.extensions.vmware.vsphere.VMUtilities;
import de.dorrora.sesam.gui.common.VMException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.XMLConfiguration;
import org.apache.commons.configuration.tree.ConfigurationNode;
import org.dom4j.DocumentException;

public class ImportLocalOvfVApp extends VMController {

	private static final int CHUCK_LEN = 65536;
	public static LeaseProgressUpdater leaseUpdater;
	/**
	 * Device layout parsed by parseXML; null until initialiseOVFFile has run, and read by
	 * manageVMFlags, createDevices and both createParameterR variants.
	 */
	private DeviceConfig vmConfig;
	/**
	 * True when the restore replaces the backed-up VM itself; it then keeps that VM's MAC
	 * addresses, "manual" address type and UUID. Set only in restoreVMFromOVF and never reset
	 * there.
	 */
	private boolean overwriteOriginalVM = false;
	/**
	 * When set and the VM already exists, manageVMFlags only adds the virtual disks and the import
	 * is skipped.
	 */
	private boolean _createOnlyVMDKs;
	private boolean overwriteVM = false;
	/**
	 * Per-disk datastore overrides keyed by the drive's position as a string ("0", "1", ...)
	 * counted over non-excluded drives; createDevices calls get on it without a null check, so it
	 * must be non-null whenever disks are created.
	 */
	private Map<String, String> _mVMDKToDS = null;

	/**
	 * All restore parameters come from the map passed on to VMController and are read later
	 * through _map.
	 */
	public ImportLocalOvfVApp(Map<String, String> mParameter) throws Exception {
		super(mParameter);
	}

	/**
	 * Same restore without extra devices; addDevices is passed as null.
	 */
	public void restoreVMFromOVF(boolean createVirtualDisks, boolean createOnlyVMDKs, boolean overwriteVM, Map<String, String> mVMDKToDS) throws Exception {
		restoreVMFromOVF(createVirtualDisks, createOnlyVMDKs, overwriteVM, mVMDKToDS, null);
	}

	public void restoreVMFromOVF(boolean createVirtualDisks, boolean createOnlyVMDKs, boolean overwriteVM, Map<String, String> mVMDKToDS, Vector<String> addDevices)
			throws Exception {
		// Example: no "oldvm" parameter sets the flag; oldvm "web" with vm "web", overwriteVM true
		// and a datacenter parameter equal to the current datacenter name sets it too; a rename or
		// a restore into another datacenter leaves it false.
		if ((this._map.get("oldvm") == null) || (this._map.get("oldvm").equals(this._map.get("vm")) && overwriteVM && this._map.get("datacenter").equals(getDatacenterName()))) {
			this.overwriteOriginalVM = true;
		}
		this._createOnlyVMDKs = createOnlyVMDKs;
		this._mVMDKToDS = mVMDKToDS;
		this.overwriteVM = overwriteVM;

		String path = this._map.get("localpath");
		// Must run before anything touches vmConfig: it parses the configuration file and marks
		// excluded drives, and throws when ovf_path or conf_path is empty.
		String ovfPath = initialiseOVFFile();
		String newVmName = this._map.get("vm");
		String datastore = this._map.get("datastore");

		// The host is only looked up by the _server parameter when none was set earlier.
		if (this.host == null) {
			this.host = (HostSystem) this.in.searchManagedEntity("HostSystem", this._server);
		}

		// The index is used only by the DocumentException retry below, but a value of -1 ends the
		// restore here before anything is created.
		int dataStorageId = getDataStoreIdByName(datastore, this.host);
		if (dataStorageId == -1) {
			throw new VMException("datastorage: '" + datastore + "' not found at host '" + this.host + "'");
		}

		Folder vmFolder = getDataCenterEntity().getVmFolder();
		// The descriptor is read line by line and rejoined with "\n", so the text sent to the
		// server has normalised line endings.
		String ovfDescriptor = readOvfContent(ovfPath);

		OvfCreateImportSpecParams importSpecParams = new OvfCreateImportSpecParams();
		importSpecParams.setHostSystem(this.host.getMOR());
		// Empty deployment option and no property mapping let the OVF defaults apply.
		importSpecParams.setLocale("US");
		importSpecParams.setEntityName(newVmName);
		importSpecParams.setDeploymentOption("");

		// Map the network of the OVF template to the first network of the ESX host
		OvfNetworkMapping networkMapping = new OvfNetworkMapping();
		// "Network 1" is the only OVF network name mapped; the host must expose at least one
		// network, otherwise indexing [0] throws.
		networkMapping.setName("Network 1");
		networkMapping.setNetwork(this.host.getNetworks()[0].getMOR());
		importSpecParams.setNetworkMapping(new OvfNetworkMapping[] { networkMapping });

		importSpecParams.setPropertyMapping(null);

		if (ovfDescriptor == null) {
			return;
		}
		HttpNfcLease httpNfcLease = null;
		try {

			// The resource pool of the host's parent compute resource receives the imported vApp
			// in every path below.
			ResourcePool rp = ((ComputeResource) this.host.getParent()).getResourcePool();

			OvfCreateImportSpecResult ovfImportResult = null;
			Datastore store = getDataStoreByName(datastore, this.host);
			ovfImportResult = this.getSI().getOvfManager().createImportSpec(ovfDescriptor, rp, store,
					importSpecParams);

			// A null import result ends the restore without creating anything and without an
			// error.
			if (ovfImportResult == null) {
				return;
			}

			// Total VMDK size from the parsed configuration is only logged.
			String size = vmConfig.getAllVMDKSize();
			this.sbcLogger.info("VMDK Total bytes: " + size);

			// manageVMFlags may remove an existing VM, may add only disks to it and return false,
			// or throw when the name is taken and overwrite is off; false ends the restore here.
			if (manageVMFlags(newVmName, createVirtualDisks, addDevices) == false) {
				return;
			}

			this.sbcLogger.info("Create VM from OVF file: '" + ovfPath + "'");
			// The lease is requested only after manageVMFlags, so an existing VM with the same
			// name has already been handled.
			httpNfcLease = rp.importVApp(ovfImportResult.getImportSpec(), vmFolder, this.host);
		}
		catch (DocumentException e) {
			// malformed xml: retry with '<' and '>' escaped
			this.sbcLogger.warn("Exception at create import specification [" + e.getMessage() + "]");
			this.sbcLogger
					.warn("Try to create import specification a second time with replace of char '<' to '&lt' and char '>' to '&gt' at xml import file");
			// Every '<' and '>' of the descriptor is replaced before the second createImportSpec;
			// this path uses the datastore by index from getDataStoreIdByName and calls importVApp
			// without manageVMFlags.
			ovfDescriptor = escapeSpecialChars(ovfDescriptor);
			ResourcePool rp = ((ComputeResource) this.host.getParent()).getResourcePool();

			OvfCreateImportSpecResult ovfImportResult = null;
			ovfImportResult = this.si.getOvfManager().createImportSpec(ovfDescriptor, rp,
					this.host.getDatastores()[dataStorageId], importSpecParams);

			httpNfcLease = rp.importVApp(ovfImportResult.getImportSpec(), vmFolder, this.host);
		}
		catch (InvalidRequest e) {
			// On InvalidRequest the OVF file on disk is rewritten without its network section, so
			// later runs that read ovfPath see the stripped descriptor.
			this.sbcLogger.info("Create VM failed, 'InvalidRequest' Exception");
			this.sbcLogger.info("Remove network from OVF file and try again");
			ResourcePool rp = ((ComputeResource) this.host.getParent()).getResourcePool();

			Datastore store = getDataStoreByName(datastore, this.host);
			OVFObj ovfObj = new OVFObj(new File(ovfPath), this.sbcLogger);
			ovfObj.removeNetwork();
			// The old file is deleted before FileWriter recreates it at the same path with the
			// content from OVFObj.
			File file = new File(ovfPath);
			file.delete();
			FileWriter fw = new FileWriter(ovfPath);
			String content = ovfObj.getOVF();
			fw.write(content);
			fw.close();
			// The rewritten file is read back so the retry sends exactly what was stored.
			ovfDescriptor = readOvfContent(ovfPath);
			OvfCreateImportSpecResult ovfImportResult = this.si.getOvfManager().createImportSpec(ovfDescriptor, rp,
					store, importSpecParams);
			httpNfcLease = rp.importVApp(ovfImportResult.getImportSpec(), vmFolder, this.host);
		}

		// Wait until the HttpNfcLeaseState is ready
		HttpNfcLeaseState hls;
		// The loop polls getState() without delay or timeout and ends only when the lease reaches
		// ready or error; any other state keeps it running.
		while (((hls = httpNfcLease.getState()) != HttpNfcLeaseState.ready) && (hls != HttpNfcLeaseState.error)) {
		}
		if (hls.equals(HttpNfcLeaseState.ready)) {
			this.sbcLogger.info("VM created successfully");
			// The lease info is only logged; no file data is sent through the lease in this
			// method.
			HttpNfcLeaseInfo httpNfcLeaseInfo = httpNfcLease.getInfo();
			printHttpNfcLeaseInfo(httpNfcLeaseInfo);
			// Progress is reported as 100 and the lease completed right after it becomes ready.
			httpNfcLease.httpNfcLeaseProgress(100);
			httpNfcLease.httpNfcLeaseComplete();

			// The new VM is found by name in the current datacenter and stored so that getVM() in
			// createDevices works on it.
			VirtualMachine vm = getVirtualMachineAtCurrentDatacenter(newVmName);
			setVirtualMachine(vm);

			// createDevices(true, ...) adds the configured controllers, the disks when
			// createVirtualDisks is set, and the network cards, all in one reconfigure task.
			if (this.vmConfig.getDriveCount() > 0) {
				createDevices(true, createVirtualDisks, false, addDevices);
			}
			// Marking as template happens last, after the device changes have been applied.
			if (this.vmConfig.isTemplate()) {
				getVM().markAsTemplate();
			}
			return;
		}

		// Error handling
		if (httpNfcLease.getError() != null) {
			// The lease's own error message is preferred; without one the message carries the
			// final state, e.g. "error".
			String error = httpNfcLease.getError().getLocalizedMessage();
			throw new VMException("VM creation failed  (" + error + ")");
		}
		throw new VMException("VM creation failed  (" + hls.toString() + ")");
	}

	public String initialiseOVFFile() throws VMException, ConfigurationException, UnsupportedEncodingException, FileNotFoundException {
		// Both parameters must be non-empty; only their presence is checked here, and a missing
		// OVF file fails later in readOvfContent.
		String ovfPath = this._map.get("ovf_path");
		this.sbcLogger.info("Looking for OVF file: '" + ovfPath + "'");
		if ((ovfPath == null) || (ovfPath.length() == 0)) {
			throw new VMException("VM OVF configuration file not found");
		}
		this.sbcLogger.info("Path of OVF file: '" + ovfPath + "'");

		String config = this._map.get("conf_path");
		if ((config == null) || (config.length() == 0)) {
			throw new VMException("VM VMDK configuration file not found");
		}

		this.sbcLogger.info("Path of VMDK configuration file: '" + config + "'");
		if (config != null) {
			// parseXML replaces vmConfig; markExcludedVMDK then flags drives of that new
			// configuration, so the order matters.
			parseXML(config);
		}
		markExcludedVMDK();
		return ovfPath;
	}

	/**
	 * check user requested action to exclude single files
	 */
	private void markExcludedVMDK() {
		// An entry matches a drive by its unit number as a string or by the VMDK path from
		// getVMDK. Example: an entry "1" excludes every drive with unit number 1, on any
		// controller, since unit numbers repeat across controllers.
		String exclude = _map.get("exclude_vmdk");
		Vector<String> vExclude = VMUtilities.parseExcludeList(exclude);
		String vmdk = null;
		String driveNum = null;

		// An empty exclude list leaves every drive included.
		if (vExclude.isEmpty()) {
			return;
		}
		Iterator<DeviceConfig.VDrive> it = vmConfig.driveIterator();
		while (it.hasNext()) {
			DeviceConfig.VDrive driveConfig = it.next();
			vmdk = driveConfig.getVMDK();
			driveNum = driveConfig.unitNumber;
			if (vExclude.contains(String.valueOf(driveNum)) || vExclude.contains(vmdk)) {
				driveConfig.exclude = true;
			}
		}
	}

	private boolean manageVMFlags(String newVmName, boolean createVirtualDisks, Vector<String> addDevices) throws Exception, VimFault, RuntimeFault,
	RemoteException, InvalidProperty {
		// Stays true except in the create-only branch; with no VM of that name the method returns
		// true without doing anything.
		boolean continueWithCreateVM = true;
		String dc = this._map.get("datacenter");
		VirtualMachine obj = getVirtualMachineAtCurrentDatacenter(newVmName);
		if (obj != null) {
			this.sbcLogger.info("VM '" + newVmName + "' already exists");
		}
		// Overwrite is checked first, so with both overwriteVM and createOnlyVMDKs set an existing
		// VM is removed rather than extended.
		if ((obj != null) && this.overwriteVM) {
			this.sbcLogger.info("Overwrite flag is set, remove VM '" + newVmName + "'");
			if (removeVM() == false) {
				// Reached only when removeVM fails; a VM in state "poweredOn" aborts the restore.
				String status = obj.getRuntime().getPowerState().toString();
				if (status.equals("poweredOn")) {
					throw new VMException("Unable to overwrite old VM, VM still running");
				}
				FileManager fileMgr = getSI().getFileManager();
				Iterator<DeviceConfig.VDrive> it = this.vmConfig.driveIterator();
				while (it.hasNext()) {
					DeviceConfig.VDrive drv = it.next();
					String datastore = drv.datastore;
					// Example: a drive on datastore "ds1" for VM "web" deletes the folder "[ds1]
					// web"; drives sharing a datastore repeat the same delete, and any failure is
					// ignored.
					String path = "[" + datastore + "] " + newVmName;
					try {
						Task t = fileMgr.deleteDatastoreFile_Task(path, getDataCenterEntity());
						if (t.waitForMe() == "success") {
							this.sbcLogger.info("Remove path '" + path + "'");
						}
					}
					catch (Exception e) {
					}
				}
			}
		}
		else if ((obj != null) && this._createOnlyVMDKs) {
			// The caller returns without importing, so only the disks are added to the existing VM
			// here.
			continueWithCreateVM = false;
			// create vdrive
			if (this.vmConfig.getDriveCount() > 0) {
				createDevices(false, createVirtualDisks, true, addDevices);
			}
		}
		else if ((obj != null) && (!this.overwriteVM)) {
			// An existing VM with the same name and no overwrite flag stops the restore.
			throw new VMException("Restore VM '" + newVmName + "'" + " failed, VM with same name already exist at datacenter" + " '"
					+ getDatacenterName() + "', overwrite flag is not set");
		}
		return continueWithCreateVM;
	}
	
	
	/**
	 * Shared between getFreeUnitNumber (registers drives), createDevices (removes a drive on
	 * failed spec) and createParameterR (reads start positions), so its content depends on calls
	 * made earlier on this instance.
	 */
	private DriveNumManager driveNumManager = new DriveNumManager();
	
	/**
	 * Values for the action argument of manageVMDK.
	 */
	public interface ActionAttach {
		int ATTACH = 0;
		int DETACH = 1;
	}

	/**
	 * Tracks the unit numbers of disks per disk controller
	 */
	private class DriveNumManager {
		// hold the position of a single disk controller
		Map<Integer, Integer> mDriveUnitNumberManager = new HashMap<Integer, Integer>();
		/**
		 * Unit number of the first drive registered per controller key; written once per key and
		 * never removed.
		 */
		Map<Integer, Integer> mDriveStartUnitNumberManager = new HashMap<Integer, Integer>();
		/**
		 * Per controller key, how many backed-up VMDKs createParameterR has already matched in
		 * addvmdk mode.
		 */
		Map<Integer, Integer> mAddPosition = new HashMap<Integer, Integer>();

		/**
		 * Add a single drive to position management
		 * @param cKey
		 * @param unitNumber Position of disk at a dedicated disk controller
		 */
		public void addDrive(int cKey, int unitNumber) {
			// first element
			if (this.mDriveUnitNumberManager.get(cKey) == null && this.mDriveStartUnitNumberManager.get(cKey) == null) {
				// The start position is stored only when both maps lack the key, so a key whose
				// counter was removed by removeDrive keeps its original start.
				this.mDriveStartUnitNumberManager.put(cKey, unitNumber);
			}

			// The stored counter is 1 on the first registration and the given unit number plus one
			// afterwards. Example: addDrive(1000, 2) then addDrive(1000, 3) stores start 2 and
			// counters 1, then 4.
			Integer uNumber = this.mDriveUnitNumberManager.get(cKey);
			if (uNumber == null) {
				unitNumber = 1;
			}
			else {
				unitNumber++;
			}
			this.mDriveUnitNumberManager.put(cKey, unitNumber);
		}

		/**
		 * Return available position of a given controllerkey,
		 * Should be used, if new disks are added at recover mode
		 * @param cKey
		 */
		public int getDriveNumByControllerKey(int cKey) {
			// Returns the counter kept by addDrive, or 0 for a controller not seen yet;
			// getFreeUnitNumber starts its scan from this value.
			Integer endpos = this.mDriveUnitNumberManager.get(cKey);
			if (endpos == null) {
				endpos = 0;
			}
			return endpos;
		}

		/**
		 * Return start position of a dedicated controllerkey plus the count of already assigned disks
		 * @param cKey
		 */
		public int getStartDriveNumByControllerKey(int cKey) {
			// Example: start position 3 with two matches already recorded by
			// addVMDKPositionAtCurrentController gives 5; an unknown key gives 0 plus its match
			// count.
			Integer startpos = this.mDriveStartUnitNumberManager.get(cKey);
			if (startpos == null) {
				startpos = 0;
			}
			int addTo = this.mAddPosition.get(cKey) == null ? 0 : this.mAddPosition.get(cKey);
			return startpos + addTo;
		}

		/**
		 * The first call for a key returns 1, each further call one more.
		 */
		public int addVMDKPositionAtCurrentController(int cKey) {
			Integer pos = this.mAddPosition.get(cKey);
			if (pos == null) {
				pos = 1;
			}
			else {
				pos++;
			}
			this.mAddPosition.put(cKey, pos);

			return pos;
		}

		public void removeDrive(int cKey) {
			// Only the counter is cleared; the start position and match count stay.
			this.mDriveUnitNumberManager.remove(cKey);
		}
	}

	/**
	 * Collects controller, disk and NIC specs into one VirtualMachineConfigSpec and applies them
	 * with a single reconfigVM_Task. restoreVMFromOVF calls it with createScsiController true
	 * after import; manageVMFlags calls it with createScsiController false and
	 * createOnlyVirtualDisks true to add disks to an existing VM.
	 */
	private void createDevices(boolean createScsiController, boolean createVirtualDisks, boolean createOnlyVirtualDisks, Vector<String> addDevices) throws Exception {

		VirtualMachine vm = getVM();
		VirtualMachineConfigSpec vmConfigSpec = new VirtualMachineConfigSpec();

		Vector<VirtualDeviceConfigSpec> vSpecs = new Vector<VirtualDeviceConfigSpec>();

		this.sbcLogger.info("Configure VM (create virtual devices)");

		boolean scsiControllerForVMDKRequired = false;
		if (!createScsiController) {
			// When controllers are not created by default, they are still added if any configured
			// drive names a controller key the VM lacks.
			scsiControllerForVMDKRequired = checkIfSCSIControllerRequired();
		}

		// Controllers come from the configuration for a freshly imported VM, or for an existing VM
		// when checkIfSCSIControllerRequired found a missing key.
		if ((createScsiController && !createOnlyVirtualDisks) || scsiControllerForVMDKRequired) {
			if (this.vmConfig.getControllerCount() > 0) {
				Iterator<DeviceConfig.VController> it3 = this.vmConfig.controllerIterator();
				while (it3.hasNext()) {
					DeviceConfig.VController vController = it3.next();
					VirtualDeviceConfigSpec spec = createControllerSpec(null, vController.type, vController.controllerKey, vController.summary, vController.label,
							vController.sharing, vController.busnumber);
					vSpecs.add(spec);
					this.sbcLogger.info("Add SCSI controller spec: " + vController.toString());
				}
			}
		}
		// target_datastore, when given, replaces the datastore parameter as fallback for all
		// disks.
		String defaultDatastore = this._map.get("datastore");
		if (this._map.get("target_datastore") != null) {
			defaultDatastore = this._map.get("target_datastore");
		}
		boolean useDefaultDatastore = false;
		this.sbcLogger.info("Check, if given datastore of drives exist at host '" + this.host.getName() + "'");
		Vector<Integer> vUnitNumberOfCreatedVMDKs = new Vector<Integer>();
		if (createVirtualDisks) {
			// First pass only checks that the datastore each disk would use exists on the host;
			// one missing datastore switches every disk to the default and ends the check.
			Iterator<DeviceConfig.VDrive> it = this.vmConfig.driveIterator();
			int driveNum = 0;
			while (it.hasNext()) {
				DeviceConfig.VDrive driveconfig;
				try {
					driveconfig = it.next();
				}
				catch (ConcurrentModificationException e) {
					break;
				}
				if (driveconfig.exclude) {
					this.sbcLogger.info("Exclude VMDK at position '" + driveNum + "' (" + driveconfig.toString() + ")");
					continue;
				}
				String datastore = driveconfig.datastore;
				if (this._map.get("target_datastore") != null) {
					datastore = this._map.get("target_datastore");
				}
				// check gui parameter mapping of restore virtual disks to datastore
				String overwriteDefaultDatastore = this._mVMDKToDS.get(String.valueOf(driveNum));
				if (overwriteDefaultDatastore != null && overwriteDefaultDatastore.length() > 0) {
					datastore = overwriteDefaultDatastore;
				}
				Datastore ds = getDataStoreByName(datastore, this.host);
				if (ds == null) {
					useDefaultDatastore = true;
					this.sbcLogger.info("Datastore '" + datastore + "' does not exist for disk (" + driveconfig.toString() + ") at host, use default datastore '"
							+ defaultDatastore + "' for all disks");
					break;
				}
				this.sbcLogger.info("Datastore '" + datastore + "'" + "exist for disk (" + driveconfig.toString() + ") at host, disc is valid, use datastore");
				driveNum++;
			}
			if (useDefaultDatastore) {
				this.sbcLogger.info("Datastore of drive does not exist at host, use default datastore '" + defaultDatastore + "'");
			}
			else {
				this.sbcLogger.info("All datastores of drives exist on ESX server, use them for restore");
			}

			// Second pass builds the disk specs with the choice made above, and counts driveNum
			// the same way so the mapping keys line up.
			it = this.vmConfig.driveIterator();
			int cKey = 0;
			int unitNumber = -2;
			driveNum = 0;
			while (it.hasNext()) {
				DeviceConfig.VDrive driveconfig = it.next();

				if (driveconfig.exclude) {
					continue;
				}
				this.sbcLogger.info("Generate disk (" + driveconfig.toString() + ")");

				// Without a missing datastore each disk goes back to the datastore stored in its
				// configuration, not the one checked in the first pass.
				String dsname = (useDefaultDatastore == false) ? driveconfig.datastore : defaultDatastore;

				// Drives without a controller key get no spec but still advance driveNum.
				if (driveconfig.controllerkey != null) {
					cKey = Integer.parseInt(driveconfig.controllerkey);
					// In addvmdk recover mode the unit number is taken from the free positions of
					// the live VM; otherwise the backed-up unit number is reused.
					if (this._map.get("recover") != null && this._map.get("recover").contains("addvmdk")) {
						unitNumber = getFreeUnitNumber(cKey);
					}
					else {
						unitNumber = Integer.parseInt(driveconfig.unitNumber);
					}

					// -1 comes from getFreeUnitNumber when an IDE controller already holds two
					// devices; a new controller spec is then built at key cKey + 1 from the
					// existing IDE controller's type and summary, and the disk goes to unit 0 on
					// it. If the device at cKey is not IDE, unitNumber stays -1.
					if (unitNumber == -1) {
						// IDE controller, only two devices possible: CDROM and local disk
						VirtualDevice device = getVirtualDeviceByControllerKey(cKey);
						if (device instanceof VirtualIDEController) {
							VirtualIDEController controller = (VirtualIDEController) device;
							cKey++;
							VirtualDeviceConfigSpec spec = createControllerSpec(String.valueOf(cKey), controller.getDeviceInfo().getDynamicType(), String.valueOf(cKey), controller
									.getDeviceInfo().getSummary(), "create by vijava", "sharing", 0);
							vSpecs.add(spec);

							unitNumber = 0;
						}
					}

					// per-disk datastore mapping overrides the target datastore
					String newDS = this._mVMDKToDS.get(String.valueOf(driveNum));
					// Priority of the disk's datastore: a per-disk GUI mapping beats
					// target_datastore, which beats the default or configured datastore chosen
					// above.
					if (this._map.get("target_datastore") != null) {
						dsname = this._map.get("target_datastore");
					}
					if ((newDS != null) && (newDS.length() > 0)) {
						dsname = newDS;
					}

					VirtualDeviceConfigSpec spec = createDiskSpec(dsname, cKey, driveconfig.summary, driveconfig.diskmode, unitNumber, driveconfig.unitNumber,
							driveconfig.compatibilityMode, driveconfig.lunuuid, driveconfig.getVMDK(), driveconfig.toString(), driveconfig.eagerlyScrub,
							driveconfig.thinProvisioned);

					// A null spec leaves the disk out and clears the controller's counter in
					// driveNumManager.
					if (spec != null) {
						// The unit numbers are remembered only to log the matching VMDK paths
						// after the reconfigure task.
						vUnitNumberOfCreatedVMDKs.addElement(unitNumber);
						String op = createScsiController ? "Insert" : "Recover";
						this.sbcLogger.info(op + " virtual disk: " + driveconfig.toString());
						vSpecs.addElement(spec);
						unitNumber++;
					}
					else {
						this.driveNumManager.removeDrive(cKey);
					}
				}
				driveNum++;
			}

		}

		// Network cards are configured only for a full restore, never in create-only mode.
		if (createOnlyVirtualDisks == false) {
			Iterator<DeviceConfig.VNetwork> it2 = this.vmConfig.networkIterator();
			while (it2.hasNext()) {
				DeviceConfig.VNetwork net = it2.next();
				String netName = net.netName;
				String nicName = net.nicName;
				String macAddress = net.macAddress;
				boolean wakeonlan = net.wakeOnLan;
				int unitnumber = net.unitnumber;
				String backingType = net.backingType;
				String addressType = net.addresstype;
				// A "manual" address type is kept only when replacing the original VM; otherwise
				// it becomes "assigned" so the copy does not reuse the old MAC.
				if (addressType.equals("manual")) {
					if (!this.overwriteOriginalVM) {
						addressType = "assigned";
					}
				}
				CustomizationSpec cuSpec = new CustomizationSpec();
				VirtualDeviceConfigSpec network = editNicSpec(netName, nicName, macAddress, unitnumber, wakeonlan, backingType, addressType);
				if (network != null) {
					vSpecs.add(network);
					this.sbcLogger.info("Add networking: " + net.toString());
				}
			}
		}

		if (addDevices != null && addDevices.size() > 0) {
			Iterator<String> it = addDevices.iterator();
			while (it.hasNext()) {
				String item = it.next();

				if (item.equals("CD-ROM")) {
				}

			}
		}

		VirtualDeviceConfigSpec[] specs = vSpecs.toArray(new VirtualDeviceConfigSpec[vSpecs.size()]);
		vmConfigSpec.setDeviceChange(specs);
		// The original UUID is copied only when replacing the original VM and the configuration
		// holds one.
		if (this.overwriteOriginalVM && this.vmConfig.getUUID() != null) {
			this.sbcLogger.info("set uuid '" + this.vmConfig.getUUID() + "' of original VM to new VM");
			vmConfigSpec.setUuid(this.vmConfig.getUUID());
		}

		if (!createScsiController) {
			this.sbcLogger.info("Start recover of virtual disks");
		}

		// All collected specs go to the server in one task; a result other than "success" is only
		// logged, not thrown.
		Task task = vm.reconfigVM_Task(vmConfigSpec);
		String status = task.waitForMe();
		if (status.equals("success")) {
			if (!createScsiController) {
				this.sbcLogger.info("Recover of virtual disks completed successfully");
			}
		}
		else {
			if (!createScsiController) {
				this.sbcLogger.info("Recover of virtual disks failed");
			}
		}
		VirtualDisk[] disks = getVirtualDisc();
		// Disks are picked by unit number alone, so a disk on another controller with the same
		// unit number is logged as well.
		for (VirtualDisk disk : disks) {
			// log the VMDKs created above
			if (vUnitNumberOfCreatedVMDKs.contains(disk.getUnitNumber())) {
				String vmdkPath = getVMDKPathOfVirtualDisk(disk);
				this.sbcLogger.info("Add VMDK=" + vmdkPath);
			}
		}
	}

	/**
	 * Currently there is no Support for changing a CD drive
	 * @return
	 */
	private VirtualDeviceConfigSpec createCDROMSpec() {

		return null;
	}

	/**
	 * Check, if all disks of config are attachable to virtual machine
	 * @return
	 * @throws Exception
	 */
	private boolean checkIfSCSIControllerRequired() throws Exception {
		// Returns true as soon as one configured drive names a controller key the VM does not
		// have. Any exception, such as a null or non-numeric controllerkey, makes it return false.
		try {
			Iterator<DeviceConfig.VDrive> it = this.vmConfig.driveIterator();
			while (it.hasNext()) {
				DeviceConfig.VDrive drive = it.next();
				int cKey = Integer.parseInt(drive.controllerkey);
				VirtualDevice device = getVirtualDeviceByControllerKey(cKey);
				if (device == null) {
					return true;
				}
			}
			// drive controller device available
			return false;
		}
		catch (Exception e) {
			return false;
		}
	}

	/**
	 * Returns the next free unit number at the given controller, -1 if an IDE controller has no free position
	 * @param cKey
	 * @return
	 * @throws Exception
	 */
	private int getFreeUnitNumber(int cKey) throws Exception {
		// Starts from driveNumManager's counter for the controller and walks the devices attached
		// to it: a device at or above the current value lifts it to its unit number, and every
		// attached device adds one. Example: disks at units 0 and 1 with counter 0 give 2; a
		// second call in the same batch starts at counter 1 and gives 3, so new disks not yet on
		// the VM still get distinct numbers.
		Integer unitNumber = this.driveNumManager.getDriveNumByControllerKey(cKey);
		boolean useIdeController = false;
		VirtualDevice[] devices = getVM().getConfig().getHardware().getDevice();
		// determine the position of the newer VMDK disk against other disks of controller
		for (VirtualDevice device : devices) {
			// Only the controller's own device decides whether it is IDE; its attached devices are
			// matched by controller key below.
			if (device.getKey() == cKey) {
				VirtualDevice controller = device;
				if (device instanceof VirtualIDEController) {
					useIdeController = true;
				}
			}
			if (device.getControllerKey() != null && device.getControllerKey() == cKey) {
				int pos = device.getUnitNumber();
				if (pos >= unitNumber) {
					unitNumber = pos;
				}
				// increment to get next available position
				unitNumber++;
			}
		}
		// VMware controller: Unit number 7 is reserved for scsi controller
		if (unitNumber == 7) {
			unitNumber++;
		}

		// IDE controller used
		if (useIdeController && unitNumber > 1) {
			unitNumber = -1;
		}
		else {
			// update drive position manager
			this.driveNumManager.addDrive(cKey, unitNumber);
		}

		return unitNumber;
	}

	/**
	 * Linear search by device key over the current hardware; null when no device has that key.
	 */
	private VirtualDevice getVirtualDeviceByControllerKey(int cKey) throws Exception {
		VirtualDevice[] devices = getVM().getConfig().getHardware().getDevice();
		for (VirtualDevice device : devices) {
			if (device.getKey() == cKey) {
				return device;
			}
		}

		return (null);
	}

	private VirtualDeviceConfigSpec createControllerSpec(String key, String type, String controllerKey, String summary, String label, String sharing, int busnumber)
			throws Exception {

		// Unknown sharing strings fall back to noSharing.
		VirtualSCSISharing scsiSharing = VirtualSCSISharing.noSharing;
		if (sharing.equals("noSharing")) {
			scsiSharing = VirtualSCSISharing.noSharing;
		}
		else if (sharing.equals("physicalSharing")) {
			scsiSharing = VirtualSCSISharing.physicalSharing;
		}
		else if (sharing.equals("virtualSharing")) {
			scsiSharing = VirtualSCSISharing.virtualSharing;
		}

		VirtualDeviceConfigSpec scsiSpec = new VirtualDeviceConfigSpec();
		// A non-numeric controllerKey throws NumberFormatException before any spec is filled.
		int iKey = Integer.parseInt(controllerKey);

		// Only these four SCSI controller types produce a device; for any other type the returned
		// spec has neither operation nor device.
		if (type.equals("VirtualLsiLogicController")) {
			scsiSpec.setOperation(VirtualDeviceConfigSpecOperation.add);
			VirtualLsiLogicController scsiCtrl = new VirtualLsiLogicController();
			scsiCtrl.setKey(iKey);
			scsiCtrl.setBusNumber(busnumber);
			scsiCtrl.setSharedBus(scsiSharing);
			scsiSpec.setDevice(scsiCtrl);
		}
		else if (type.equals("VirtualLsiLogicSASController")) {
			scsiSpec.setOperation(VirtualDeviceConfigSpecOperation.add);
			VirtualLsiLogicSASController scsiCtrl = new VirtualLsiLogicSASController();
			scsiCtrl.setKey(iKey);
			scsiCtrl.setBusNumber(busnumber);
			scsiCtrl.setSharedBus(scsiSharing);
			scsiSpec.setDevice(scsiCtrl);
		}
		else if (type.equals("VirtualBusLogicController")) {
			scsiSpec.setOperation(VirtualDeviceConfigSpecOperation.add);
			VirtualBusLogicController scsiCtrl = new VirtualBusLogicController();
			scsiCtrl.setKey(iKey);
			scsiCtrl.setBusNumber(busnumber);
			scsiCtrl.setSharedBus(scsiSharing);
			scsiSpec.setDevice(scsiCtrl);
		}
		else if (type.equals("ParaVirtualSCSIController")) {
			scsiSpec.setOperation(VirtualDeviceConfigSpecOperation.add);
			ParaVirtualSCSIController scsiCtrl = new ParaVirtualSCSIController();
			scsiCtrl.setKey(iKey);
			scsiCtrl.setBusNumber(busnumber);
			scsiCtrl.setSharedBus(scsiSharing);
			scsiSpec.setDevice(scsiCtrl);
		}
		return scsiSpec;
	}

	/**
	 * Builds an edit spec for an existing card at the given unit number, or an add spec for a new
	 * card when the VM has none of the searched types. The network name becomes the backing device
	 * name and the summary.
	 */
	VirtualDeviceConfigSpec editNicSpec(String netName, String nicName, String macAddress, int unitNumber, boolean wakeonlan, String backingType, String addressType)
			throws Exception {

		VirtualDeviceConfigSpec nicSpec = new VirtualDeviceConfigSpec();
		nicSpec.setOperation(VirtualDeviceConfigSpecOperation.edit);

		VirtualEthernetCard nic = null;
		VirtualDevice[] devices = getVM().getConfig().getHardware().getDevice();

		// Only PCNet32, E1000, Vmxnet2 and Vmxnet3 cards are searched. If none has the wanted unit
		// number, nic ends as the last such card in device order and that card is edited.
		for (VirtualDevice device : devices) {
			if (device instanceof VirtualPCNet32) {
				nic = (VirtualPCNet32) device;
				if (nic.getUnitNumber() == unitNumber) {
					break;
				}
			}
			else if (device instanceof VirtualE1000) {
				nic = (VirtualE1000) device;
				if (nic.getUnitNumber() == unitNumber) {
					break;
				}
			}
			else if (device instanceof VirtualVmxnet2) {
				nic = (VirtualVmxnet2) device;
				if (nic.getUnitNumber() == unitNumber) {
					break;
				}
			}
			else if (device instanceof VirtualVmxnet3) {
				nic = (VirtualVmxnet3) device;
				if (nic.getUnitNumber() == unitNumber) {
					break;
				}
			}
		}

		// A new card is built only when no searched card exists; its type comes from backingType
		// and the operation switches from edit to add.
		if (nic == null) {
			if (backingType.equals("VirtualPCNet32")) {
				nic = new VirtualPCNet32();
			}
			else if (backingType.equals("VirtualE1000")) {
				nic = new VirtualE1000();
			}
			else if (backingType.equals("VirtualE1000e")) {
				nic = new VirtualE1000e();
			}
			else if (backingType.equals("VirtualVmxnet")) {
				nic = new VirtualVmxnet();
			}
			else if (backingType.equals("VirtualVmxnet2")) {
				nic = new VirtualVmxnet2();
			}
			else if (backingType.equals("VirtualVmxnet3")) {
				nic = new VirtualVmxnet3();
			}

			VirtualEthernetCardNetworkBackingInfo networkInfo = new VirtualEthernetCardNetworkBackingInfo();
			nic.setBacking(networkInfo);

			Description info = new Description();
			// label is network label of a vm, not interface!
			info.setLabel(nicName);
			info.setSummary(netName);
			nic.setDeviceInfo(info);
			nic.setAddressType(addressType);
			nicSpec.setOperation(VirtualDeviceConfigSpecOperation.add);
		}
		// The cast requires the card's backing to be a network backing; any other backing throws
		// ClassCastException.
		VirtualEthernetCardNetworkBackingInfo nicBacking = (VirtualEthernetCardNetworkBackingInfo) nic.getBacking();
		nicBacking.setDeviceName(netName);

		Description info = nic.getDeviceInfo();
		info.setSummary(netName);
		nic.setDeviceInfo(info);
		// The stored MAC is applied only when replacing the original VM; otherwise an edited card
		// keeps its current address and a new card gets none set here.
		if (this.overwriteOriginalVM) {
			this.sbcLogger.info("Set network MAC address '" + macAddress.replaceAll(":", ".") + "' from original VM");
			nic.setMacAddress(macAddress);
		}
		else {
			this.sbcLogger.info("Create new network MAC address for VM");
		}
		nic.setWakeOnLanEnabled(wakeonlan);
		nic.setBacking(nicBacking);
		nicSpec.setDevice(nic);
		return nicSpec;
	}

	/**
	 * First LsiLogic SAS controller in device order, or null when the VM has none.
	 */
	private VirtualLsiLogicSASController getVirtualLsiLogicSASControllerOfCurrentVM() throws Exception {
		VirtualDevice[] devices = getVM().getConfig().getHardware().getDevice();
		for (VirtualDevice device : devices) {
			if (device instanceof VirtualLsiLogicSASController) {
				return (VirtualLsiLogicSASController) device;
			}
		}

		return (null);
	}

	/**
	 * Builds an add spec for a PCNet32 card with a server-generated address and key 0, independent
	 * of any VM.
	 */
	static VirtualDeviceConfigSpec createNicSpec(String netName, String nicName) throws Exception {

		VirtualDeviceConfigSpec nicSpec = new VirtualDeviceConfigSpec();
		nicSpec.setOperation(VirtualDeviceConfigSpecOperation.add);
		VirtualEthernetCard nic = new VirtualPCNet32();
		VirtualEthernetCardNetworkBackingInfo nicBacking = new VirtualEthernetCardNetworkBackingInfo();
		nicBacking.setDeviceName(netName);
		Description info = new Description();
		info.setLabel(nicName);
		info.setSummary(netName);
		nic.setDeviceInfo(info);
		nic.setAddressType("generated");
		nic.setBacking(nicBacking);
		nic.setKey(0);
		nicSpec.setDevice(nic);
		return nicSpec;
	}

	/**
	 * Key of the first LsiLogic or LsiLogic SAS controller in device order; -1 when neither
	 * exists.
	 */
	private int getIdOfScsiController(VirtualMachine vm) {

		VirtualDevice[] devices = vm.getConfig().getHardware().getDevice();
		for (VirtualDevice device : devices) {
			if (device instanceof VirtualLsiLogicController) {
				return device.getKey();
			}
			else if (device instanceof VirtualLsiLogicSASController) {
				return device.getKey();
			}
		}
		return (-1);
	}

	/**
	 * Builds '-R' parameters from "source==::==target" mappings, resolving VMDK positions to paths
	 *
	 * @param vChangeVMDKPosition
	 * @return
	 * @throws Exception
	 */
	public List<String> createParameterR(Vector<String> vChangeVMDKPosition) throws Exception {
		// Each input entry adds one "-R" before it is parsed, so an entry without "==::==" still
		// leaves a "-R" with no value after it. Example: "[ds1] vm/VMDK2==::==vmdk0" trims the
		// source to "VMDK2", replaces it with the backed-up path at index 2 of vmConfig, and the
		// target with the VM's VMDK at index 0.
		this.sbcLogger.info("Restore VMDK data to custom VMDK of VM");

		List<String> retlist = new ArrayList<String>();
		Iterator<String> it = vChangeVMDKPosition.iterator();
		int pos = 0;
		String drivePos = null;
		List<String> lVMDKofVM = getVMDKSinglePathes();

		String sourceVMDK = null;
		String targetVMDK = null;
		String elem = null;

		while (it.hasNext()) {
			retlist.add("-R");
			String data = it.next();
			if (data.contains("==::==")) {
				sourceVMDK = data.substring(0, data.indexOf("==::=="));
				targetVMDK = data.substring(data.indexOf("==::==") + 6);
			}
			else {
				continue;
			}

			// Sources ending in "vmdk" plus digits are position references into the backed-up
			// drive list; the datastore prefix before the first "VMDK" is cut off before the
			// digits are read.
			if (sourceVMDK.toLowerCase().matches(".*vmdk[0-9]+")) {
				if (!sourceVMDK.startsWith("VMDK")) {
					// remove datastore prefix so a vmdk file looks like "VMDK[445]"
					sourceVMDK = sourceVMDK.substring(sourceVMDK.toUpperCase().indexOf("VMDK"), sourceVMDK.length());
				}
				drivePos = sourceVMDK.replaceAll("[^0-9]", "");
				int iDrivePos = Integer.parseInt(drivePos);
				if (this.vmConfig == null) {
					throw new VMException("failed to get path of VMDK '" + iDrivePos + "' of parameter 'R' from config path, no config file found");
				}
				List<String> lVMDK = this.vmConfig.getVMDK();
				int size = this.vmConfig.getDriveCount();

				// Positions above the drive count only log and keep the reference text as the
				// source.
				if (iDrivePos > size) {
					this.sbcLogger.info("No vmdk data exist at VMDK position '" + iDrivePos + "'");
				}
				else {
					sourceVMDK = lVMDK.get(iDrivePos);
				}
			}
			else if (sourceVMDK.toLowerCase().matches("disk[0-9]+")) {
				// Example: "disk3" becomes the literal source "vmdk3"; it is not resolved to a
				// path.
				sourceVMDK = sourceVMDK.toLowerCase().replaceFirst("disk", "vmdk");
			}

			// Targets like "vmdk1" are resolved against the VM's current VMDK list; an
			// out-of-range position logs the valid ones and throws.
			if (targetVMDK.toLowerCase().matches("vmdk[0-9]+")) {
				drivePos = targetVMDK.replaceAll("[^0-9]", "");
				int iDrivePos = Integer.parseInt(drivePos);
				int size = lVMDKofVM.size();
				if (iDrivePos >= size) {
					this.sbcLogger.info("VM has no VMDK at position '" + iDrivePos + "'");
					this.sbcLogger.info("Valid VMDK positions:");
					Iterator<String> it2 = lVMDKofVM.iterator();
					int i = 0;
					while (it2.hasNext()) {
						this.sbcLogger.info("[" + i++ + "] " + it2.next());
					}
					throw new VMException("VM has no VMDK at position '" + iDrivePos + "'");
				}
				else {
					this.sbcLogger.info("Get VMDK path [" + iDrivePos + "] from VM");
					targetVMDK = lVMDKofVM.get(iDrivePos);
				}
			}

			// Sources and targets that match no pattern are passed through unchanged.
			elem = sourceVMDK + "==::==" + targetVMDK;
			this.sbcLogger.info(elem);
			retlist.add(elem);
			pos++;
		} // while

		return retlist;
	}

	/**
	 * Maps each backed-up, non-excluded, non-independent drive to the VM disk on the same
	 * controller key and unit number and returns "-R", "old==::==new" pairs; drives with no
	 * matching disk produce nothing.
	 */
	public List<String> createParameterR() throws Exception {
		List<String> retlist = new ArrayList<String>();
		String newVMName = this._map.get("vm");

		VirtualMachine vm = getVirtualMachine();
		if (vm == null) {
			throw new VMException("Virtualmachine '" + newVMName + "' not found");
		}
		String vmx = vm.getConfig().getFiles().getVmPathName();

		String path = null;
		String oldPath = null;
		Vector<String> sourceVMDK = new Vector<String>();
		Vector<String> targetVMDK = new Vector<String>();

		VirtualDisk[] disks = getVirtualDisc();
		int countDisks = disks.length;
		int countBackupedDisks = this.vmConfig.getDriveCount();
		Iterator<DeviceConfig.VDrive> it = this.vmConfig.driveIterator();

		// targetVMDK collects the paths of the VM's dependent disks but does not enter the result.
		for (VirtualDisk disk : disks) {
			path = getVMDKPathOfVirtualDisk(disk);
			if (isVMDKIndependent(disk)) {
				// independent
				this.sbcLogger.info("VMDK '" + path + "' is independent, no VMDK data available for restore");
			}
			else {
				targetVMDK.add(path);
			}

		}
		int drivePos = 0;
		int cKey = 0;
		int unitNumber = -1;

		while (it.hasNext()) {
			DeviceConfig.VDrive drive = it.next();

			if (drive.exclude) {
				// excluded disks get no restore mapping
				this.sbcLogger.info("Exclude restore data of VMDK (" + drive.toString() + ")");
				continue;
			}

			if (drive.diskmode.startsWith("independent")) {
				// independent disk should not taken in account
				continue;
			}

			oldPath = drive.getVMDK();
			// Example: "[ds] vm/vm-000001.vmdk" becomes "[ds] vm/vm.vmdk"; every "-" followed by
			// six digits in the path is removed.
			if (oldPath.matches(".*-[0-9]{6}\\.vmdk$")) {
				// root vmdk file from renamed backed up vm
				oldPath = oldPath.replaceAll("-[0-9]{6}", "");
			}

			sourceVMDK.add(oldPath);
			path = null;
			for (VirtualDisk disk : disks) {
				cKey = Integer.parseInt(drive.controllerkey);
				// The parsed key is discarded, but a non-numeric key still throws
				// NumberFormatException here.
				Integer.parseInt(drive.key);
				unitNumber = -1;
				// In addvmdk mode the wanted unit is the controller's start position from
				// driveNumManager plus the matches so far. Example: start 3 looks for unit 3 first
				// and, after one match, unit 4. Without earlier getFreeUnitNumber calls on this
				// instance the start is 0.
				if (this._map.get("recover") != null && this._map.get("recover").contains("addvmdk")) {
					//position reserved for new controller
					unitNumber = this.driveNumManager.getStartDriveNumByControllerKey(cKey);
				}
				else {
					int uNumber = Integer.parseInt(drive.unitNumber);
					unitNumber = uNumber;
				}
				// locate defined vmdk item from given position
				if (disk.getControllerKey() == cKey && disk.getUnitNumber() == unitNumber) {
					disk.getBacking();
					path = getVMDKRootPathOfVirtualDisk(disk);
					// Counting the match moves the next drive on this controller to the following
					// unit in addvmdk mode.
					this.driveNumManager.addVMDKPositionAtCurrentController(cKey);
					break;
				}
			}
			if (path != null && !path.isEmpty()) {
				StringBuffer sb = new StringBuffer();
				sb.append(oldPath);
				sb.append("==::==");
				sb.append(path);
				retlist.add("-R");
				retlist.add(sb.toString());
				String retVal = sb.toString();
				if (retVal.endsWith(",")) {
					retVal = retVal.substring(0, retVal.length() - 1);
				}
			}

		} // while all backedup VMDKs
		this.sbcLogger.info("Create sbc parameter '" + retlist.toString() + "'");
		return retlist;
	}

	/**
	 * Reads the VM device configuration file
	 *
	 * @param config
	 * @throws ConfigurationException
	 * @throws VMException
	 */
	private void parseXML(String config) throws ConfigurationException, VMException {

		// The configuration is positional: root child 0 is the datacenter, child 1 the VM node
		// (name, template, vmx, uuid in that order) and child 2 the device list. Missing children
		// throw instead of yielding null.
		XMLConfiguration xmlConfig = new XMLConfiguration();
		// do not resolve external entities of the configuration file
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setExpandEntityReferences(false);
			xmlConfig.setDocumentBuilder(factory.newDocumentBuilder());
		}
		catch (ParserConfigurationException e) {
			// If the parser features cannot be set, only a warning is logged and the file is still
			// loaded.
			this.sbcLogger.warn("Unable to disable external entities for configuration parser [" + e.getMessage() + "]");
		}
		File f = new File(config);
		// Existence and size are checked after the parser is set up but before loading, so an
		// empty file fails with its own message.
		if (!f.exists()) {
			throw new VMException("File '" + config + "' does not exist");
		}
		if (f.length() == 0) {
			throw new VMException("Size of file '" + config + "' is '0'");
		}
		xmlConfig.load(f);

		ConfigurationNode node = xmlConfig.getRootNode();
		String datacenter = (String) node.getChild(0).getValue();
		ConfigurationNode vmNode = node.getChild(1);
		String vm = (String) vmNode.getChild(0).getValue();
		String template = (String) vmNode.getChild(1).getValue();
		String vmx = (String) vmNode.getChild(2).getValue();
		String uuid = (String) vmNode.getChild(3).getValue();

		this.sbcLogger.info("Parse configuration file");

		this.vmConfig = new DeviceConfig(datacenter, vm, template, vmx, uuid);

		ConfigurationNode devices = node.getChild(2);

		// Devices are recognised by name prefix "virtualdisk", "network" or "controller"; any
		// other child is skipped.
		for (int i = 0; i < devices.getChildrenCount(); i++) {
			ConfigurationNode device = devices.getChild(i);
			String name = device.getName();
			if (name.startsWith("virtualdisk")) {
				// The log line assumes each disk node has at least two children.
				String val = String.format("%s: %s=%s, %s=%s", device.getName(), device.getChild(0).getName(), device.getChild(0).getValue(), device.getChild(1)
						.getName(), device.getChild(1).getValue());
				this.sbcLogger.info(val);

				String unitNumber = getChildValue(device, "unit_number");
				String capacityInKB = getChildValue(device, "capacity_in_kb");
				// Disk fields are read by element name, except the backing node, which must be the
				// third child.
				ConfigurationNode backingNode = device.getChild(2);
				String backingType = getChildValue(backingNode, "class");
				String path = getChildValue(backingNode, "path");
				String datastore = getChildValue(backingNode, "datastore");
				String diskmode = getChildValue(backingNode, "diskmode");
				String label = getChildValue(backingNode, "label");
				String summary = getChildValue(backingNode, "summary");
				String key = getChildValue(backingNode, "key");
				String controllerkey = getChildValue(backingNode, "controllerkey");

				String compatibilityMode = null;
				String lunuuid = null;
				String deviceName = null;

				Boolean eagerlyScrub = null;
				Boolean thinProvisioned = null;

				// Raw device mappings carry compatibility mode, LUN UUID and device name; flat
				// backings carry the optional eagerlyScrub and thinProvisioned flags, which stay
				// null when absent.
				if (backingType.equals("VirtualDiskRawDiskMappingVer1BackingInfo")) {
					compatibilityMode = getChildValue(backingNode, "compatibility_mode");
					lunuuid = getChildValue(backingNode, "lunuuid");
					deviceName = getChildValue(backingNode, "devicename");
				}
				else if (backingType.equals("VirtualDiskFlatVer2BackingInfo")) {
					if (getChildValue(backingNode, "eagerlyScrub") != null) {
						eagerlyScrub = getChildValue(backingNode, "eagerlyScrub").equals("true");
					}
					if (getChildValue(backingNode, "thinProvisioned") != null) {
						thinProvisioned = getChildValue(backingNode, "thinProvisioned").equals("true");
					}
				}

				capacityInKB = capacityInKB.replaceAll("![0-9]", "");
				// Integer.parseInt throws unless capacity_in_kb ends up as a plain integer.
				this.vmConfig.addDrive(unitNumber, backingType, key, path, datastore, diskmode, label, Integer.parseInt(capacityInKB), controllerkey,
						compatibilityMode, lunuuid, deviceName, eagerlyScrub, thinProvisioned);
			}
			else if (name.startsWith("network")) {
				// Network fields are positional: type, network name, key, controller key, unit
				// number, wake-on-LAN, MAC, address type.
				String backingType = (String) device.getChild(0).getValue();
				// name of network
				String netName = (String) device.getChild(1).getValue();
				String key = (String) device.getChild(2).getValue();
				String controllerkey = (String) device.getChild(3).getValue();
				String unitnumber = (String) device.getChild(4).getValue();
				int iUnitNumber = Integer.parseInt(unitnumber);
				String wakeonlan = (String) device.getChild(5).getValue();
				String macaddress = (String) device.getChild(6).getValue();
				String addresstype = (String) device.getChild(7).getValue();

				// Only the exact string "true" enables wake-on-LAN.
				this.vmConfig.addNetwork(backingType, netName, key, controllerkey, iUnitNumber, wakeonlan.equals("true"), macaddress, addresstype);
			}
			else if (name.startsWith("controller")) {
				// Controller fields are positional from type to sharing; addController receives
				// controllerKey before key.
				String type = (String) device.getChild(0).getValue();
				String key = (String) device.getChild(1).getValue();
				String controllerKey = (String) device.getChild(2).getValue();
				String scsi_ctlr_unit_number = (String) device.getChild(3).getValue();
				String unit_number = (String) device.getChild(4).getValue();
				String label = (String) device.getChild(5).getValue();
				String summary = (String) device.getChild(6).getValue();
				String busnumber = (String) device.getChild(7).getValue();
				String sharing = (String) device.getChild(8).getValue();

				int iBusnumber = Integer.parseInt(busnumber);

				this.vmConfig.addController(type, controllerKey, key, scsi_ctlr_unit_number, unit_number, label, summary, sharing, iBusnumber);
			}
		}
	}

	/**
	 * Value of the first child with the given name, or null when there is none.
	 */
	private String getChildValue(ConfigurationNode device, String elem) {
		String retVal = null;

		@SuppressWarnings("unchecked")
		List<ConfigurationNode> lChildren = device.getChildren(elem);
		if (lChildren != null && lChildren.size() > 0) {
			retVal = (String) lChildren.get(0).getValue();
		}
		return retVal;
	}

	/**
	 * Follows the first-child chain from the given node and returns the first node whose name starts with the given prefix
	 *
	 * @param child
	 * @param ref
	 * @return
	 */
	@SuppressWarnings("unused")
	private ConfigurationNode getChildByRef(ConfigurationNode child, String ref) {
		// search for node by reference
		while (child != null) {
			// Only the first-child chain is followed, never siblings; a leaf without the prefix
			// ends the search with null.
			if (child.getName().startsWith(ref)) {
				return child;
			}
			try {
				child = child.getChild(0);
			}
			catch (IndexOutOfBoundsException e) {
				return (null);
			}
		}
		return (null);
	}

	/**
	 * Returns the index of the first host datastore whose full name or first space-separated word
	 * equals the given name, or -1. Example: a datastore named "local disk" matches "local" and
	 * "local disk".
	 */
	private static int getDataStoreIdByName(String datastore, HostSystem host) throws Exception {
		int retVal = -1;
		String name = null;
		String simplename = null;
		Datastore datastores[] = host.getDatastores();
		for (int i = 0; i < datastores.length; i++) {
			name = datastores[i].getName();

			StringTokenizer st = new StringTokenizer(name, " ");
			simplename = st.nextToken();

			if (simplename.equals(datastore) || name.equals(datastore)) {
				retVal = i;
				break;
			}
		}
		return retVal;
	}

	/**
	 * An exact inventory search under the host runs first; the first-word rule of
	 * getDataStoreIdByName is the fallback, and null means no match.
	 */
	private static Datastore getDataStoreByName(String datastore, HostSystem host) throws Exception {
		Datastore retVal = null;
		String name = null;
		String simplename = null;

		//search by full name + simplename
		InventoryNavigator in = new InventoryNavigator(host);
		retVal = (Datastore) in.searchManagedEntity("Datastore", datastore);
		if (retVal != null) {
			return (retVal);
		}

		Datastore datastores[] = host.getDatastores();
		for (Datastore candidate : datastores) {
			name = candidate.getName();

			StringTokenizer st = new StringTokenizer(name, " ");
			simplename = st.nextToken();

			if (simplename.equals(datastore) || name.equals(datastore)) {
				retVal = candidate;
				break;
			}
		}
		return retVal;
	}

	/**
	 * Sums the sizes of all file items of an import result and logs each one; no file items give
	 * 0.
	 */
	public long addTotalBytes(OvfCreateImportSpecResult ovfImportResult) {
		OvfFileItem[] fileItemArr = ovfImportResult.getFileItem();
		long totalBytes = 0;
		if (fileItemArr != null) {
			for (OvfFileItem fi : fileItemArr) {
				printOvfFileItem(fi);
				totalBytes += fi.getSize();
			}
		}
		return totalBytes;
	}

	public String readOvfContent(String ovfFilePath) throws IOException {
		StringBuffer strContent = new StringBuffer();

		// The file is read with the platform default charset.
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(ovfFilePath)));

		String lineStr;
		this.sbcLogger.info("Display content of OVF file: '" + ovfFilePath + "'");
		while ((lineStr = in.readLine()) != null) {
			strContent.append(lineStr);
			strContent.append("\n");
			this.sbcLogger.info("> " + lineStr);
		}
		in.close();
		this.sbcLogger.info("*** end of OVF file ***");
		return strContent.toString();
	}

	/**
	 * Logs each device URL of the lease, its timeout and total disk capacity.
	 */
	private void printHttpNfcLeaseInfo(HttpNfcLeaseInfo info) {
		this.sbcLogger.info("================ HttpNfcLeaseInfo ================");
		HttpNfcLeaseDeviceUrl[] deviceUrlArr = info.getDeviceUrl();
		if ((info.getDeviceUrl() != null) && (info.getDeviceUrl().length > 0)) {
			for (HttpNfcLeaseDeviceUrl durl : deviceUrlArr) {
				this.sbcLogger.info("Device URL Import Key: " + durl.getImportKey());
				this.sbcLogger.info("Device URL Key: " + durl.getKey());
				this.sbcLogger.info("Device URL : " + durl.getUrl());
				this.sbcLogger.info("Updated device URL: " + durl.getUrl());
			}
		}
		this.sbcLogger.info("Lease Timeout: " + info.getLeaseTimeout());
		this.sbcLogger.info("Total Disk capacity: " + info.getTotalDiskCapacityInKB());
		this.sbcLogger.info("==================================================");
	}

	private void printOvfFileItem(OvfFileItem fi) {
		this.sbcLogger.info("================ OvfFileItem ================");
		this.sbcLogger.info("chunkSize: " + fi.getChunkSize());
		this.sbcLogger.info("create: " + fi.isCreate());
		this.sbcLogger.info("deviceId: " + fi.getDeviceId());
		this.sbcLogger.info("path: " + fi.getPath());
		this.sbcLogger.info("size: " + fi.getSize());
		this.sbcLogger.info("==============================================");
	}

	/**
	 * Replaces '<' with '&lt;' and '>' with '&gt;'
	 *
	 * @param str
	 * @return
	 */
	@Deprecated
	public String escapeSpecialChars(String str) {
		str = str.replaceAll("<", "&lt;");
		str = str.replaceAll(">", "&gt;");
		return str;
	}

	/**
	 * Returns the name of the first VM datastore whose free space is larger than size, or null
	 * when none qualifies.
	 */
	static String getFreeDatastoreName(VirtualMachine vm, int size) throws Exception {
		String dsName = null;
		Datastore[] datastores = vm.getDatastores();
		for (Datastore datastore : datastores) {
			DatastoreSummary ds = datastore.getSummary();
			if (ds.getFreeSpace() > size) {
				dsName = ds.getName();
				break;
			}
		}
		return dsName;
	}

	/**
	 * Builds an add spec for an LsiLogic controller on bus 0 without sharing at the given key.
	 */
	@SuppressWarnings("unused")
	private VirtualDeviceConfigSpec createScsiSpec(int key) {
		VirtualDeviceConfigSpec scsiSpec = new VirtualDeviceConfigSpec();
		scsiSpec.setOperation(VirtualDeviceConfigSpecOperation.add);
		VirtualLsiLogicController scsiCtrl = new VirtualLsiLogicController();
		scsiCtrl.setKey(key);
		scsiCtrl.setBusNumber(0);
		scsiCtrl.setSharedBus(VirtualSCSISharing.noSharing);
		scsiSpec.setDevice(scsiCtrl);
		return scsiSpec;
	}

	/**
	 * Builds one spec per VMDK and applies them all with a single reconfigure task; an empty spec
	 * list ends the call before any task is started. action must be ActionAttach.ATTACH or DETACH.
	 */
	public void manageVMDK(Vector<String> vAttachVMDK, int action, boolean persistent) throws Exception {

		VirtualMachine vm = getVM();
		if (vm == null) {
			throw new VMException("VM '" + getVMNameFromParams() + "' does not exist");
		}

		Iterator<String> it = vAttachVMDK.iterator();
		VirtualMachineConfigSpec vmConfigSpec = new VirtualMachineConfigSpec();
		Vector<VirtualDeviceConfigSpec> vSpecs = new Vector<VirtualDeviceConfigSpec>();

		int virtualDiskNumber = 0;
		String vmdk = null;
		// Existing paths are collected once, so attaching the same file twice in one call is not
		// filtered here.
		Vector<String> vmdkPaths = getVMDKPathes();
		while (it.hasNext()) {
			vmdk = it.next();

			if (action == ActionAttach.ATTACH && vmdkPaths.contains(vmdk)) {
				this.sbcLogger.info("Cancel attach VMDK '" + vmdk + "', already exist at VM");
				continue;
			}
			else if (action == ActionAttach.DETACH && vmdk.matches("^\\[.*\\]")) {
				// only a datastore given, e.g. "[datastore1]": detach all VMDKs on it
				String ds = vmdk.substring(1, vmdk.indexOf("]"));
				Vector<String> vVmdkOfDS = getVmVMDKDependsOnDS(ds);
				Iterator<String> it2 = vVmdkOfDS.iterator();
				this.sbcLogger.info("Detach all VMDK of VM '" + getVmName() + "', which are on datastore '" + ds + "'");
				while (it2.hasNext()) {
					String vmdkOfDS = it2.next();
					// virtualDiskNumber grows with each spec so each attached disk in the batch
					// gets a different key offset.
					VirtualDeviceConfigSpec vmdkSpec = createDiskSpecFromFile(vmdkOfDS, action, virtualDiskNumber++, persistent);
					vSpecs.addElement(vmdkSpec);
				}
			}
			else {
				VirtualDeviceConfigSpec vmdkSpec = createDiskSpecFromFile(vmdk, action, virtualDiskNumber++, persistent);
				vSpecs.addElement(vmdkSpec);
			}
		}
		VirtualDeviceConfigSpec[] specs = vSpecs.toArray(new VirtualDeviceConfigSpec[vSpecs.size()]);
		vmConfigSpec.setDeviceChange(specs);

		String actionString = null;
		if (action == ActionAttach.ATTACH) {
			actionString = "attach";
		}
		else if (action == ActionAttach.DETACH) {
			actionString = "detach";
		}

		if (specs.length == 0) {
			this.sbcLogger.info("No VMDK specification found, stop action '" + actionString + " VMDK'");
			return;
		}

		this.sbcLogger.info("Start action '" + actionString + " VMDK'");

		try {
			// A result other than "success" is only logged; InvalidRequest is passed on to the
			// caller.
			Task task = vm.reconfigVM_Task(vmConfigSpec);
			String status = task.waitForMe();
			if (status.equals("success")) {
				this.sbcLogger.info("Action '" + actionString + " VMDK' completed successfully");
			}
			else {
				this.sbcLogger.info("Action '" + actionString + " VMDK' failed");
			}
		}
		catch (InvalidRequest e) {
			throw e;
		}
	}

	/**
	 * Returns pathes of all available devices
	 *
	 * @return
	 * @throws Exception
	 */
	private Vector<String> getVMDKPathes() throws Exception {
		// Root paths, one per virtual disk in device order; manageVMDK compares attach requests
		// against them.
		VirtualDisk[] disks = getVirtualDisc();
		Vector<String> vVMDKPathes = new Vector<String>();
		for (int i = 0; i < disks.length; i++) {
			vVMDKPathes.addElement(getVMDKRootPathOfVirtualDisk(disks[i]));
		}
		return vVMDKPathes;
	}

	/**
	 * Return VMDK of VM, which are from a destined datastore
	 *
	 * @param ds
	 * @return
	 * @throws Exception
	 */
	private Vector<String> getVmVMDKDependsOnDS(String ds) throws Exception {
		// The datastore is parsed from each disk's full path and compared by exact name.
		Vector<String> vRetval = new Vector<String>();

		VirtualDisk[] disks = getVirtualDisc();

		for (VirtualDisk disk : disks) {
			String path = getVMDKPathOfVirtualDisk(disk);
			String dsOfVMDK = VMUtilities.parseVMDK(path).getTargetDatastore();
			if (dsOfVMDK.equals(ds)) {
				vRetval.add(path);
			}
		}
		return vRetval;
	}

	/**
	 * ATTACH builds an add spec with a file backing for vmdk; DETACH builds a remove spec for the
	 * VM disk with that path and throws when none exists. Any other action returns an empty spec.
	 */
	private VirtualDeviceConfigSpec createDiskSpecFromFile(String vmdk, int action, int virtualDiskNumber, boolean persistent) throws Exception {

		VirtualDeviceConfigSpec diskSpec = new VirtualDeviceConfigSpec();
		int virtualDisk = 0;
		String diskmode = null;

		if (action == ActionAttach.ATTACH) {
			diskSpec.setOperation(VirtualDeviceConfigSpecOperation.add);

			VirtualDisk vd = new VirtualDisk();
			// Capacity -1 leaves the size to the existing file.
			vd.setCapacityInKB(-1);
			VirtualDevice[] devices = getVirtualDevicesDependsOnCurrentSnapshot();

			int key = generateKey(devices);

			// maybe there are more than one vmdk which should attach
			key += virtualDiskNumber;
			int cKey = generateControllerKey(devices);
			// The disk goes to the first LsiLogic, LsiLogic SAS or BusLogic controller; without
			// one attaching fails.
			if (cKey == -1) {
				throw new VMException("No scsi controller (VirtualLsiLogicSASController) defined, stop attach vmdk procedure");
			}
			vd.setControllerKey(cKey);
			vd.setKey(key);
			int unitNumber = getFreeUnitNumber(cKey);
			vd.setUnitNumber(unitNumber);

			diskSpec.setDevice(vd);

			VirtualDiskFlatVer2BackingInfo rawDiskfileBacking = new VirtualDiskFlatVer2BackingInfo();

			// Non-persistent attaches use independent_nonpersistent, so guest writes to the disk
			// are not kept.
			if (persistent) {
				diskmode = "persistent";
			}
			else {
				diskmode = VirtualDiskMode.independent_nonpersistent.name();
			}
			rawDiskfileBacking.setDiskMode(diskmode);

			String[] elem = VMUtilities.parseDataStoreFromVMDK(vmdk);
			String datastore = elem[0];
			String file = elem[1];
			rawDiskfileBacking.setFileName(vmdk);

			vd.setBacking(rawDiskfileBacking);
			this.sbcLogger.info("Create 'VirtualDeviceConfigSpec': " + "vmdk=" + vmdk + "," + "key=" + key + "," + "cKey=" + cKey + "," + "unitNumber=" + unitNumber
					+ "',diskmode=" + diskmode + "'");
		}
		else if (action == ActionAttach.DETACH) {
			diskSpec.setOperation(VirtualDeviceConfigSpecOperation.remove);

			VirtualDisk disk = getVMDKByPath(vmdk);
			if (disk == null) {
				throw new VMException("Virtual disk '" + vmdk + "' does not exist");
			}
			diskSpec.setDevice(disk);
			this.sbcLogger.info("Create 'VirtualDeviceConfigSpec': " + "vmdk=" + vmdk + "," + "key=" + disk.getKey() + "," + "cKey=" + disk.getControllerKey()
					+ "," + "unitNumber=" + disk.getUnitNumber() + "',diskmode=" + diskmode + "'");
		}

		return diskSpec;
	}

	/**
	 * Starts at 4000 and rescans the device list after each hit until no device uses the key.
	 * Example: devices with keys 4000 and 4001 give 4002.
	 */
	private int generateKey(VirtualDevice[] devices) throws Exception {
		int key = 4000;
		boolean freeKeyFound = false;
		while (!freeKeyFound) {
			boolean stopSearch = true;
			for (VirtualDevice device : devices) {
				if (device.getKey() == key) {
					key++;
					stopSearch = false;
					break;
				}
			}
			if (stopSearch) {
				freeKeyFound = true;
			}
		}
		return key;
	}

	/**
	 * Key of the first LsiLogic, LsiLogic SAS or BusLogic controller in device order; -1 when the
	 * VM has none.
	 */
	private int generateControllerKey(VirtualDevice[] devices) throws Exception {
		for (VirtualDevice device : devices) {
			if (device instanceof VirtualLsiLogicController) {
				return device.getKey();
			}
			else if (device instanceof VirtualLsiLogicSASController) {
				return device.getKey();
			}
			else if (device instanceof VirtualBusLogicController) {
				return device.getKey();
			}
		}
		return -1;
	}

	/**
	 * Change snapshot directory to write snapshot information to new defined location
	 *
	 * @throws Exception
	 */
	public void changeSnapshotIdFromVMX() throws Exception {
		// checkIfVMHasSCSIController adds a controller when the VM has none; its failure stops the
		// change before any VMX option is set.
		if (!checkIfVMHasSCSIController()) {
			throw new VMException("VM has no SCSI controller and create SCSI controller failed");
		}
		VirtualMachineConfigSpec vmConfigSpec = new VirtualMachineConfigSpec();
		VMUtilities.logAsHeadLine("Changing location of snapshot files");
		// The current snapshot directory is read and written back unchanged together with the new
		// extraConfig entry.
		String vmxDirectory = getVM().getConfig().getFiles().getSnapshotDirectory();
		this.sbcLogger.info("Set path of snapshot location to '" + vmxDirectory + "'");
		OptionValue optionValueRedoNotWithParent = new OptionValue();
		this.sbcLogger.info("add entry to VMX: " + "key=snapshot.redoNotWithParent," + "value=true");
		optionValueRedoNotWithParent.setKey("snapshot.redoNotWithParent");
		optionValueRedoNotWithParent.setValue("true");
		String dsName = this._map.get("datastore");
		Datastore ds = (Datastore) this.in.searchManagedEntity("Datastore", dsName);
		String dsUrl = ds.getInfo().getUrl();
		// remove url prefix to get datastore path
		dsUrl = dsUrl.replaceFirst("ds://", "");
		VirtualMachineFileInfo fileInfo = getVM().getConfig().getFiles();
		this.sbcLogger.info("add entry to VMX: " + "key=workingDir," + "value=" + vmxDirectory);
		fileInfo.setSnapshotDirectory(vmxDirectory);
		vmConfigSpec.setFiles(fileInfo);

		vmConfigSpec.setExtraConfig(new OptionValue[] { optionValueRedoNotWithParent });
		String result = null;
		try {
			this.sbcLogger.info("Reconfig VM, add option 'snapshot.redoNotWithParent=true' to VMX");
			Task taskmor = getVM().reconfigVM_Task(vmConfigSpec);
			result = taskmor.waitForMe();
		}
		catch (FileNotFound e) {
			// ignore
		}
		// A FileNotFound during the task leaves result null, which is logged as a failure rather
		// than thrown.
		if (result != null && (result.equals(TaskInfoState.success) || result.equals("success"))) {
			this.sbcLogger.info("Reconfig VM completed successfully");
		}
		else {
			this.sbcLogger.info("Reconfig VM completed failed");
		}
		VMUtilities.logAsHeadLine("Changing location of snapshot files finished");
	}

	/**
	 * Check if the current virtual machine has a SCSI controller. If not, a new controller will be installed to guarantee
	 * target locations for disks
	 *
	 * @return
	 * @throws Exception
	 */
	private boolean checkIfVMHasSCSIController() throws Exception {
		// Returns true at the first LsiLogic, LsiLogic SAS or BusLogic controller. Otherwise it
		// adds an LsiLogic controller with key 100 on bus 0 without sharing, returning true only
		// when that task reports "success".
		VirtualDevice[] virtualDevices = getVM().getConfig().getHardware().getDevice();
		for (VirtualDevice virtualDevice : virtualDevices) {
			if (virtualDevice instanceof VirtualLsiLogicController) {
				return true;
			}
			else if (virtualDevice instanceof VirtualLsiLogicSASController) {
				return true;
			}
			else if (virtualDevice instanceof VirtualBusLogicController) {
				return true;
			}
		}
		this.sbcLogger.info("VM has no SCSI controller, create SCSI controller for VM");
		VirtualMachineConfigSpec vmConfigSpec = new VirtualMachineConfigSpec();
		Vector<VirtualDeviceConfigSpec> vSpecs = new Vector<VirtualDeviceConfigSpec>();
		String type = "VirtualLsiLogicController";
		int busNumber = 0;
		String sharing = "noSharing";
		String label = "SCSI-Controller 0";
		String summary = "VMware Paravirtual SCSI";
		String controllerKey = "100";
		VirtualDeviceConfigSpec spec = createControllerSpec(null, type, controllerKey, summary, label, sharing, busNumber);
		vSpecs.add(spec);
		VirtualDeviceConfigSpec[] specs = vSpecs.toArray(new VirtualDeviceConfigSpec[vSpecs.size()]);
		vmConfigSpec.setDeviceChange(specs);
		Task task = getVM().reconfigVM_Task(vmConfigSpec);
		String status = task.waitForMe();
		if (status.equals("success")) {
			this.sbcLogger.info("Create scsi controller completed successfully");
			return true;
		}
		this.sbcLogger.info("Create scsi controller completed failed");
		return false;
	}

	/**
	 * Return moref of snapshot which is actual active, No moref will be available, if only snapshot with parents==null is available
	 *
	 * @return "snapshot-<id>" or <null>
	 * @throws Exception
	 */
	public String getSSMoRef() throws Exception {
		// getCurrentSnapShot is asked twice; null is returned when there is no current snapshot.
		String retVal = null;
		if (getCurrentSnapShot() != null) {
			retVal = getCurrentSnapShot().getMOR().getVal();
		}
		return retVal;
	}

	/**
	 * Return VM restore options which should be concated to VMware restore parameters
	 *
	 * @return
	 * @throws Exception
	 */
	public String getVMRestoreConfig() throws Exception {
		// Example: without a current snapshot the result is ",ssmoref=null", since StringBuffer
		// appends null as the text "null".
		StringBuffer sb = new StringBuffer();

		sb.append(",ssmoref=");
		sb.append(getSSMoRef());

		return sb.toString();
	}
}
