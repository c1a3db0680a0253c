/*
 * Restores a virtual machine on a vSphere host from a local OVF descriptor plus an XML device
 * description, then adds controllers, disks and network cards to it through one reconfigure task.
 * restoreVMFromOVF drives the flow: initialiseOVFFile checks the paths and parseXML fills the
 * shared vmConfig, manageVMFlags deals with a VM that already has the target name, the OVF import
 * spec is built and imported through an HttpNfcLease, and createDevices builds the device specs.
 * getFreeUnitNumber and the inner DriveNumManager keep per-controller unit-number counters that
 * createParameterR() reads later to pair each original VMDK path with the new disk path.
 * restoreVMFromOVF must run first, because it sets vmConfig and the current VM.
 */
package de.dorrora.sesam.extensions.vmware.vsphere.VIJava;

import com.vmware.vim25.CustomizationSpec;
import com.vmware.vim25.DatastoreSummary;
import com.vmware.vim25.Description;
import com.vmware.vim25.HttpNfcLeaseDeviceUrl;
import com.vmware.vim25.HttpNfcLeaseInfo;
import com.vmware.vim25.HttpNfcLeaseState;
import com.vmware.vim25.InvalidProperty;
import com.vmware.vim25.InvalidRequest;
import com.vmware.vim25.OvfCreateImportSpecParams;
import com.vmware.vim25.OvfCreateImportSpecResult;
import com.vmware.vim25.OvfFileItem;
import com.vmware.vim25.OvfNetworkMapping;
import com.vmware.vim25.ParaVirtualSCSIController;
import com.vmware.vim25.RuntimeFault;
import com.vmware.vim25.VimFault;
import com.vmware.vim25.VirtualBusLogicController;
import com.vmware.vim25.VirtualDevice;
import com.vmware.vim25.VirtualDeviceConfigSpec;
import com.vmware.vim25.VirtualDeviceConfigSpecOperation;
import com.vmware.vim25.VirtualDisk;
import com.vmware.vim25.VirtualE1000;
import com.vmware.vim25.VirtualE1000e;
import com.vmware.vim25.VirtualEthernetCard;
import com.vmware.vim25.VirtualEthernetCardNetworkBackingInfo;
import com.vmware.vim25.VirtualIDEController;
import com.vmware.vim25.VirtualLsiLogicController;
import com.vmware.vim25.VirtualLsiLogicSASController;
import com.vmware.vim25.VirtualMachineConfigSpec;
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

import de.dorrora.sesam.gui.common.VMException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.XMLConfiguration;
import org.apache.commons.configuration.tree.ConfigurationNode;
import org.dom4j.DocumentException;

/**
 * Description: This class implements the import of a local OVF file to create a
 * VM on a host system.
 */

public class ImportLocalOvfVApp extends VMController {

	private static final int CHUCK_LEN = 64 * 1024;

	public static LeaseProgressUpdater leaseUpdater;
	/**
	 * Device description parsed from the XML file by parseXML. It stays null until
	 * initialiseOVFFile runs, and manageVMFlags, createDevices and both createParameterR methods
	 * read it.
	 */
	private DeviceConfig vmConfig;
	/**
	 * Set to true by restoreVMFromOVF when the restored VM takes over the identity of the
	 * original. When true, createDevices copies the stored UUID and editNicSpec copies the stored
	 * MAC addresses.
	 */
	private boolean overwriteOriginalVM = false;
	/**
	 * When a VM with the target name already exists and the overwrite flag is not set, this flag
	 * makes manageVMFlags add disks to that VM instead of importing a new one.
	 */
	private boolean _createOnlyVMDKs;
	private boolean overwriteVM = false;
	/**
	 * Maps a drive index, written as a decimal string ("0", "1", ...), to a datastore name that
	 * overrides the drive's own datastore. createDevices reads it without a null check, so it must
	 * be non-null whenever disks are created.
	 */
	private Map<String, String> _mVMDKToDS = null;

	/**
	 * The parameter map becomes _map. This class reads the keys oldvm, vm, datacenter, localpath,
	 * datastore, target_datastore, ovf_path and conf_path from it.
	 */
	public ImportLocalOvfVApp(Map<String, String> mParameter) throws Exception {
		super(mParameter);
	}

	/**
	 * @param createVirtualDisks
	 *            true create virtual disks
	 * @param createOnlyVMDKs
	 *            create only VMDKs
	 * @param overwriteVM
	 *            overwrite existing VM
	 * @param mVMDKToDS
	 *            VMDK to datastore of VM
	 * @exception Exception
	 *                VM exception
	 */
	public void restoreVMFromOVF(boolean createVirtualDisks,
			boolean createOnlyVMDKs, boolean overwriteVM,
			Map<String, String> mVMDKToDS) throws Exception {
		// Decides whether the new VM keeps the original identity. With no "oldvm" entry it always
		// does. Otherwise the old and new names must match, overwrite must be requested, and the
		// datacenter must equal the current one.
		if (_map.get("oldvm") != null) {
			if (_map.get("oldvm").equals(_map.get("vm"))) {
				if (overwriteVM) {
					if (_map.get("datacenter").equals(getDatacenterName())) {
						overwriteOriginalVM = true;
					}
				}
			}
		} else {
			overwriteOriginalVM = true;
		}
		// These flags are stored before any remote call because manageVMFlags and createDevices
		// read them from the fields, not from parameters.
		this._createOnlyVMDKs = createOnlyVMDKs;
		this._mVMDKToDS = mVMDKToDS;
		this.overwriteVM = overwriteVM;
		String path = _map.get("localpath");
		// Parsing the configuration here fills vmConfig, which getAllVMDKSize and manageVMFlags
		// rely on further down.
		String ovfPath = initialiseOVFFile();
		String newVmName = _map.get("vm");
		String datastore = _map.get("datastore");
		// With no host preset, the HostSystem named by _server is looked up through the inherited
		// inventory navigator.
		if (host == null) {
			host = (HostSystem) in.searchManagedEntity("HostSystem", _server);
		}
		// The index lookup rejects an unknown datastore early. The same index is reused later to
		// pick the datastore in the DocumentException retry.
		int dataStorageId = getDataStoreIdByName(datastore, host);
		if (dataStorageId == -1) {
			throw new VMException("datastorage: '" + datastore
					+ "' not found at host '" + host + "'");
		}
		// The host must already hold at least one VM, because the folder of its first VM becomes
		// the target folder of the import.
		Folder vmFolder = (Folder) host.getVms()[0].getParent();
		String ovfDescriptor = readOvfContent(ovfPath);
		OvfCreateImportSpecParams importSpecParams = new OvfCreateImportSpecParams();
		importSpecParams.setHostSystem(host.getMOR());
		importSpecParams.setLocale("US");
		importSpecParams.setEntityName(newVmName);
		importSpecParams.setDeploymentOption("");
		// Maps the OVF network named "Network 1" to the host's first network. An OVF with other
		// network names can end in the InvalidRequest retry below.
		OvfNetworkMapping networkMapping = new OvfNetworkMapping();
		networkMapping.setName("Network 1");
		networkMapping.setNetwork(host.getNetworks()[0].getMOR());
		importSpecParams.setNetworkMapping(new OvfNetworkMapping[] { networkMapping });
		importSpecParams.setPropertyMapping(null);
		if (ovfDescriptor == null) {
			return;
		}
		HttpNfcLease httpNfcLease = null;
		// Three paths can produce the lease. The normal path uses the datastore found by name. A
		// DocumentException retries with angle brackets escaped. An InvalidRequest retries with
		// the network removed from the OVF file.
		try {
			ResourcePool rp = ((ComputeResource) host.getParent())
					.getResourcePool();
			OvfCreateImportSpecResult ovfImportResult = null;
			Datastore store = getDataStoreByName(datastore, host);
			ovfImportResult = getSI().getOvfManager().createImportSpec(
					ovfDescriptor, rp, store, importSpecParams);
			if (ovfImportResult == null) {
				return;
			}
			String size = vmConfig.getAllVMDKSize();
			sbcLogger.info("VMDK Total bytes: " + size);
			// manageVMFlags may delete an existing VM, add only disks to it and return false
			// (which ends the restore here), or throw when the name is taken and no overwrite is
			// allowed.
			if (!manageVMFlags(newVmName, createVirtualDisks)) {
				return;
			}
			sbcLogger.info("Create VM from OVF file: '" + ovfPath + "'");
			httpNfcLease = rp.importVApp(ovfImportResult.getImportSpec(),
					vmFolder, host);
		} catch (DocumentException e) {
			sbcLogger.warn("Exception at create import specification ["
					+ e.getMessage() + "]");
			sbcLogger
					.warn("Try to create import specification a second time with replace of char '<' to '&lt' and char '>' to '&gt' at xml import file");
			ovfDescriptor = escapeSpecialChars(ovfDescriptor);
			ResourcePool rp = ((ComputeResource) host.getParent())
					.getResourcePool();
			OvfCreateImportSpecResult ovfImportResult = null;
			ovfImportResult = si.getOvfManager().createImportSpec(
					ovfDescriptor, rp, host.getDatastores()[dataStorageId],
					importSpecParams);
			httpNfcLease = rp.importVApp(ovfImportResult.getImportSpec(),
					vmFolder, host);
		} catch (InvalidRequest e) {
			sbcLogger.info("Create VM failed, 'InvalidRequest' Exception");
			sbcLogger.info("Remove network from OVF file and try again");
			ResourcePool rp = ((ComputeResource) host.getParent())
					.getResourcePool();
			Datastore store = getDataStoreByName(datastore, host);
			OVFObj ovfObj = new OVFObj(new File(ovfPath), sbcLogger);
			ovfObj.removeNetwork();
			File file = new File(ovfPath);
			// The file at ovfPath is replaced in place, so the network removal persists for any
			// later run against the same file.
			file.delete();
			FileWriter fw = new FileWriter(ovfPath);
			String content = ovfObj.getOVF();
			fw.write(content);
			fw.close();
			ovfDescriptor = readOvfContent(ovfPath);
			OvfCreateImportSpecResult ovfImportResult = si.getOvfManager()
					.createImportSpec(ovfDescriptor, rp, store,
							importSpecParams);
			httpNfcLease = rp.importVApp(ovfImportResult.getImportSpec(),
					vmFolder, host);
		}
		// poll until the lease is either ready or failed
		HttpNfcLeaseState hls = null;
		// Busy-polls the lease state with no pause, making one remote call per iteration. The loop
		// ends only on ready or error, so a lease stuck in another state keeps it running.
		do {
			hls = httpNfcLease.getState();
		} while (hls != HttpNfcLeaseState.ready
				&& hls != HttpNfcLeaseState.error);
		// On ready, the lease info is logged, progress is reported as 100 and the lease is
		// completed. No file is sent to the lease device URLs here, so disks are attached
		// afterwards by createDevices.
		if (hls.equals(HttpNfcLeaseState.ready)) {
			sbcLogger.info("VM created successfully");
			HttpNfcLeaseInfo httpNfcLeaseInfo = httpNfcLease.getInfo();
			printHttpNfcLeaseInfo(httpNfcLeaseInfo);
			httpNfcLease.httpNfcLeaseProgress(100);
			httpNfcLease.httpNfcLeaseComplete();
			// The new VM is looked up by name and made current, because createDevices,
			// getFreeUnitNumber and editNicSpec all read devices through getVM().
			VirtualMachine vm = getVirtualMachineAtCurrentDatacenter(newVmName);
			setVirtualMachine(vm);
			// Passing true as the first argument also adds the controllers from the configuration
			// before the disks and network cards.
			if (vmConfig.getDriveCount() > 0) {
				createDevices(true, createVirtualDisks, false);
			}
			// Template marking comes after device reconfiguration so that the devices are added
			// while the VM is still a regular VM.
			if (vmConfig.isTemplate()) {
				getVM().markAsTemplate();
			}
		} else {
			throw new VMException("Create VM failed");
		}
	}

	/**
	 * @return String with path to OVF file
	 * @exception VMException
	 *                configuration exception
	 * @exception ConfigurationException
	 *                configuration exception
	 */
	public String initialiseOVFFile() throws VMException,
			ConfigurationException {
		// Both ovf_path and conf_path are required. A missing or empty value throws VMException
		// before any file is read.
		String ovfPath = _map.get("ovf_path");
		sbcLogger.info("Looking for OVF file: '" + ovfPath + "'");
		if ((ovfPath == null) || (ovfPath.length() == 0)) {
			throw new VMException("VM OVF configuration file not found");
		} else {
			sbcLogger.info("Path of OVF file: '" + ovfPath + "'");
		}
		String config = _map.get("conf_path");
		if ((config == null) || (config.length() == 0)) {
			throw new VMException("VM VMDK configuration file not found");
		} else {
			sbcLogger.info("Path of VMDK configuration file: '" + config + "'");
		}
		if (config != null) {
			parseXML(config);
		}
		return ovfPath;
	}

	/**
	 * @param newVmName
	 *            name of new vm
	 * @param createVirtualDisks
	 *            true create virtual disks
	 * @return true restore started
	 * @exception Exception
	 *                VM exception
	 * @exception VimFault
	 *                vm fault
	 * @exception RuntimeFault
	 *                runtime fault
	 * @exception RemoteException
	 *                remote fault
	 * @exception InvalidProperty
	 *                invalid property
	 */
	private boolean manageVMFlags(String newVmName, boolean createVirtualDisks)
			throws Exception, VimFault, RuntimeFault, RemoteException,
			InvalidProperty {
		// if user has set the overwrite flag, delete the original VM
		String dc = _map.get("datacenter");
		// Returns false only in the add-disks-only branch. In every other case that does not
		// throw, the caller goes on to import the VM.
		boolean continueWithCreateVM = true;
		VirtualMachine obj = getVirtualMachineAtCurrentDatacenter(newVmName);
		if (obj != null) {
			sbcLogger.info("VM '" + newVmName + "' already exists");
		}
		// Branch order matters. With an existing VM, overwrite wins over createOnlyVMDKs. For
		// example, if both flags are true, the VM is removed rather than extended.
		if (obj != null && overwriteVM) {
			sbcLogger.info("Overwrite flag is set, remove VM '" + newVmName
					+ "'");
			// When removeVM reports failure, a powered-on VM aborts the restore. Otherwise the VM
			// folder on each drive's datastore is deleted, and each failure is silently ignored.
			if (!removeVM()) {
				String status = obj.getRuntime().getPowerState().toString();
				if (status.equals("poweredOn")) {
					throw new VMException(
							"Unable to overwrite old VM, VM still running");
				}
				FileManager fileMgr = getSI().getFileManager();
				Iterator<DeviceConfig.VDrive> it = vmConfig.driveIterator();
				while (it.hasNext()) {
					DeviceConfig.VDrive drv = it.next();
					String datastore = drv.datastore;
					// Datastore path syntax, for example "[datastore1] myvm" for drive datastore
					// "datastore1" and VM name "myvm".
					String path = "[" + datastore + "] " + newVmName;
					try {
						Task t = fileMgr.deleteDatastoreFile_Task(path,
								getDataCenterEntity());
						if (t.waitForMe() == Task.SUCCESS) {
							sbcLogger.info("Remove path '" + path + "'");
						}
					} catch (Exception e) {
					}
				}
			}
		} else if (obj != null && _createOnlyVMDKs) {
			continueWithCreateVM = false;
			if (vmConfig.getDriveCount() > 0) {
				createDevices(false, createVirtualDisks, true);
			}
		} else if (obj != null && !overwriteVM) {
			throw new VMException("Restore VM '" + newVmName
					+ "' failed, VM with same name already exist at datacenter '"
					+ getDatacenterName()
					+ "', overwrite flag is not set");
		}
		return continueWithCreateVM;
	}

	private DriveNumManager driveNumManager = new DriveNumManager();

	/**
	 * Keeps per-controller-key bookkeeping. mDriveUnitNumberManager is a running unit counter fed
	 * by getFreeUnitNumber. mDriveStartUnitNumberManager holds the first unit number handed out.
	 * mAddPosition is an offset that createParameterR advances as it matches disks.
	 */
	private class DriveNumManager {
		Map<Integer, Integer> mDriveUnitNumberManager = new HashMap<Integer, Integer>();
		Map<Integer, Integer> mDriveStartUnitNumberManager = new HashMap<Integer, Integer>();
		Map<Integer, Integer> mAddPosition = new HashMap<Integer, Integer>();

		/**
		 * @param cKey
		 *            controller key
		 * @param unitNumber
		 *            unit number
		 */
		public void addDrive(int cKey, int unitNumber) {
			// The start number is stored only the first time a key appears in both maps. After
			// removeDrive the start entry survives, so a later call does not overwrite it.
			if (mDriveUnitNumberManager.get(cKey) == null
					&& mDriveStartUnitNumberManager.get(cKey) == null) {
				mDriveStartUnitNumberManager.put(cKey, unitNumber);
			}
			// With no counter yet, the counter becomes 1 whatever unitNumber was passed. Otherwise
			// it becomes the argument plus one. Example: addDrive(1000, 3) stores start 3 and
			// counter 1, then addDrive(1000, 5) sets the counter to 6.
			Integer uNumber = mDriveUnitNumberManager.get(cKey);
			if (uNumber == null) {
				unitNumber = 1;
			} else {
				unitNumber++;
			}
			mDriveUnitNumberManager.put(cKey, unitNumber);
		}

		/**
		 * @param cKey
		 * @return number of drives registered at the controller
		 */
		public int getDriveNumByControllerKey(int cKey) {
			// Returns 0 for a key that was never registered or was removed, so getFreeUnitNumber
			// then starts counting from zero.
			Integer endpos = mDriveUnitNumberManager.get(cKey);
			if (endpos == null) {
				endpos = 0;
			}
			return endpos;
		}

		/**
		 * @param cKey
		 * @return int value
		 */
		public int getStartDriveNumByControllerKey(int cKey) {
			// Start unit plus the matching offset. Example: start 0 after two calls to
			// addVMDKPositionAtCurrentController gives 2, which is the unit of the third disk on
			// that controller.
			Integer startpos = mDriveStartUnitNumberManager.get(cKey);
			if (startpos == null) {
				startpos = 0;
			}
			int addTo = mAddPosition.get(cKey) == null ? 0 : mAddPosition
					.get(cKey);
			return (startpos + addTo);
		}

		/**
		 * @param cKey
		 * @return int value
		 */
		public int addVMDKPositionAtCurrentController(int cKey) {
			// The offset starts at 1 on the first call and grows by one per call. The new value is
			// returned.
			Integer pos = mAddPosition.get(cKey);
			if (pos == null) {
				pos = 1;
			} else {
				pos++;
			}
			mAddPosition.put(cKey, pos);
			return pos;
		}

		/**
		 * @param cKey
		 *            controller key
		 */
		public void removeDrive(int cKey) {
			// Drops only the running counter. The start unit and offset remain, so
			// createParameterR still sees where the controller's numbering began.
			mDriveUnitNumberManager.remove(cKey);
		}
	}

	/**
	 * @param createScsiController
	 *            create SCSI controller
	 * @param createVirtualDisks
	 *            true if virtual disks are created
	 * @param createOnlyVirtualDisks
	 *            true if only virtual disks are created
	 * @exception Exception
	 *                vm exception
	 */
	private void createDevices(boolean createScsiController,
			boolean createVirtualDisks, boolean createOnlyVirtualDisks)
			throws Exception {
		// All controller, disk and NIC changes are collected into one spec and applied by a single
		// reconfigure task, so they either succeed or fail together.
		VirtualMachine vm = getVM();
		VirtualMachineConfigSpec vmConfigSpec = new VirtualMachineConfigSpec();
		Vector<VirtualDeviceConfigSpec> vSpecs = new Vector<VirtualDeviceConfigSpec>();
		sbcLogger.info("Configure VM (create virtual devices)");
		boolean scsiControllerForVMDKRequired = false;
		// Even when controllers are not requested, they are added if any configured drive names a
		// controller key that the VM does not have.
		if (!createScsiController) {
			scsiControllerForVMDKRequired = checkIfSCSIControllerRequired();
		}
		if ((createScsiController && !createOnlyVirtualDisks)
				|| scsiControllerForVMDKRequired) {
			if (vmConfig.getControllerCount() > 0) {
				Iterator<DeviceConfig.VController> controllerIt = vmConfig
						.controllerIterator();
				while (controllerIt.hasNext()) {
					DeviceConfig.VController vController = controllerIt.next();
					VirtualDeviceConfigSpec spec = createControllerSpec(null,
							vController.type, vController.controllerKey,
							vController.summary, vController.label,
							vController.sharing, vController.busnumber);
					vSpecs.add(spec);
					sbcLogger.info("Add SCSI controller spec: "
							+ vController.toString());
				}
			}
		}
		// The default datastore is target_datastore when given, otherwise the datastore parameter.
		// It is used only when some drive's datastore is missing on the host.
		String defaultDatastore = _map.get("datastore");
		if (_map.get("target_datastore") != null) {
			defaultDatastore = _map.get("target_datastore");
		}
		boolean useDefaultDatastore = false;
		sbcLogger.info("Check, if given datastore of drives exist at host '"
				+ host.getName() + "'");
		Vector<Integer> vUnitNumberOfCreatedVMDKs = new Vector<Integer>();
		// First pass: checks that each drive's datastore exists on the host after overrides. The
		// first missing one switches all drives to the default datastore and stops the check.
		if (createVirtualDisks) {
			Iterator<DeviceConfig.VDrive> it = vmConfig.driveIterator();
			int driveNum = 0;
			while (it.hasNext()) {
				DeviceConfig.VDrive driveconfig = it.next();
				String datastore = driveconfig.datastore;
				if (_map.get("target_datastore") != null) {
					datastore = _map.get("target_datastore");
				}
				// The per-index override beats both the drive's datastore and target_datastore.
				// Example: {"1" -> "ds2"} sends the second drive to ds2.
				String overwriteDefaultDatastore = _mVMDKToDS.get(String
						.valueOf(driveNum));
				if (overwriteDefaultDatastore != null
						&& overwriteDefaultDatastore.length() > 0) {
					datastore = overwriteDefaultDatastore;
				}
				Datastore ds = getDataStoreByName(datastore, host);
				if (ds == null) {
					useDefaultDatastore = true;
					sbcLogger.info("Datastore '" + datastore
							+ "' does not exist for disk ("
							+ driveconfig.toString()
							+ ") at host, use default datastore '"
							+ defaultDatastore + "' for all disks");
					break;
				} else {
					sbcLogger.info("Datastore '" + datastore
							+ "'exist for disk (" + driveconfig.toString()
							+ ") at host, disc is valid, use datastore");
				}
				driveNum++;
			}
			if (useDefaultDatastore) {
				sbcLogger
						.info("Datastore of drive does not exist at host, use default datastore '"
								+ defaultDatastore + "'");
			} else {
				sbcLogger
						.info("All datastores of drives exist on ESX server, use them for restore");
			}
			it = vmConfig.driveIterator();
			int cKey = 0;
			// Second pass builds the disk specs. Drives without a controller key are skipped, but
			// driveNum still advances so the override indices stay aligned with the configuration
			// order.
			int unitNumber = -2;
			driveNum = 0;
			while (it.hasNext()) {
				DeviceConfig.VDrive driveconfig = it.next();
				sbcLogger.info("Generate disk (" + driveconfig.toString() + ")");
				String dsname = useDefaultDatastore ? defaultDatastore
						: driveconfig.datastore;
				if (driveconfig.controllerkey != null) {
					cKey = Integer.parseInt(driveconfig.controllerkey);
					unitNumber = getFreeUnitNumber(cKey);
					// -1 means the IDE controller already holds its units. A new controller spec
					// with key cKey+1 and the IDE controller's type is added, and the disk goes to
					// unit 0 on it. For a non-IDE controller, unitNumber stays -1.
					if (unitNumber == -1) {
						VirtualDevice device = getVirtualDeviceByControllerKey(cKey);
						if (device instanceof VirtualIDEController) {
							VirtualIDEController controller = (VirtualIDEController) device;
							cKey++;
							VirtualDeviceConfigSpec spec = createControllerSpec(
									String.valueOf(cKey),
									controller.getDeviceInfo()
											.getDynamicType(), String.valueOf(cKey),
									controller.getDeviceInfo().getSummary(),
									"create by vijava", "sharing", 0);
							vSpecs.add(spec);
							unitNumber = 0;
						}
					}
					// The overrides are applied again per drive and win even when
					// useDefaultDatastore was chosen. Example: default in use and the map holds
					// "0" -> "ds2", so drive 0 still goes to ds2.
					String newDS = _mVMDKToDS.get(String.valueOf(driveNum));
					if (_map.get("target_datastore") != null) {
						dsname = _map.get("target_datastore");
					}
					if (newDS != null && newDS.length() > 0) {
						dsname = newDS;
					}
					VirtualDeviceConfigSpec spec = createDiskSpec(dsname, cKey,
							driveconfig.summary, driveconfig.diskmode,
							unitNumber, driveconfig.backingType,
							driveconfig.compatibilityMode, driveconfig.lunuuid,
							driveconfig.getVMDK(), driveconfig.toString());
					// When createDiskSpec yields null, the drive is skipped and the controller's
					// counter is dropped, so the next getFreeUnitNumber call recounts from the
					// VM's current devices.
					if (spec != null) {
						vUnitNumberOfCreatedVMDKs.addElement(unitNumber);
						String op = (createScsiController) ? "Insert"
								: "Recover";
						sbcLogger
								.info(op + " virtual disk: "
										+ driveconfig.toString());
						vSpecs.addElement(spec);
						unitNumber++;
					} else {
						driveNumManager.removeDrive(cKey);
					}

				}

				driveNum++;
			}
		}
		// Network cards are edited or added only when the call is not limited to disks.
		if (!createOnlyVirtualDisks) {
			Iterator<DeviceConfig.VNetwork> networkIt = vmConfig.networkIterator();
			while (networkIt.hasNext()) {
				DeviceConfig.VNetwork net = networkIt.next();
				String netName = net.netName;
				String nicName = net.nicName;
				String macAddress = net.macAddress;
				boolean wakeonlan = net.wakeOnLan;
				int unitnumber = net.unitnumber;
				String backingType = net.backingType;
				String addressType = net.addresstype;
				CustomizationSpec customizationSpec = new CustomizationSpec();
				VirtualDeviceConfigSpec network = editNicSpec(netName,
						nicName, macAddress, unitnumber, wakeonlan,
						backingType, addressType);
				if (network != null) {
					vSpecs.add(network);
					sbcLogger.info("Add networking: " + net.toString());
				}
			}
		}
		VirtualDeviceConfigSpec[] specs = vSpecs
				.toArray(new VirtualDeviceConfigSpec[vSpecs.size()]);
		vmConfigSpec.setDeviceChange(specs);
		// The stored UUID is copied only when the VM takes over the original identity, and only
		// when the configuration recorded one.
		if (overwriteOriginalVM && vmConfig.getUUID() != null) {
			sbcLogger.info("set uuid '" + vmConfig.getUUID()
					+ "' of original vm to new vm");
			vmConfigSpec.setUuid(vmConfig.getUUID());
		}
		if (!createScsiController) {
			sbcLogger.info("Start recover of virtual disks");
		}
		// A failed reconfiguration is logged and ends the restore with a VMException.
		Task task = vm.reconfigVM_Task(vmConfigSpec);
		String status = task.waitForMe();
		if (status.equals(Task.SUCCESS)) {
			if (!createScsiController) {
				sbcLogger.info("Recover of virtual disks completed successfully");
			}
		} else {
			if (!createScsiController) {
				sbcLogger.info("Recover of virtual disks failed");
			}
			throw new VMException("Reconfiguration of VM failed");
		}
		// Logs the VMDK path of each disk whose unit number was recorded above. The match uses the
		// unit number alone, across all controllers.
		VirtualDisk[] disks = getVirtualDisc();
		for (VirtualDisk disk : disks) {
			if (vUnitNumberOfCreatedVMDKs.contains(disk.getUnitNumber())) {
				String vmdkPath = getVMDKPathOfVirtualDisk(disk);
				sbcLogger.info("Add VMDK=" + vmdkPath);
			}
		}

	}

	/**
	 * @return boolean value
	 * @exception Exception
	 *                vm exception
	 */
	private boolean checkIfSCSIControllerRequired() throws Exception {
		// Returns true as soon as one drive's controller key has no matching device on the VM. Any
		// exception, such as parseInt on a null or non-numeric key, gives false.
		try {
			Iterator<DeviceConfig.VDrive> it = vmConfig.driveIterator();
			while (it.hasNext()) {
				DeviceConfig.VDrive drive = it.next();
				int cKey = Integer.parseInt(drive.controllerkey);
				VirtualDevice device = getVirtualDeviceByControllerKey(cKey);
				if (device == null) {
					return true;
				}
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	/**
	 * @param cKey
	 *            controller key
	 * @return int value
	 * @exception Exception
	 *                vm exception
	 */
	private int getFreeUnitNumber(int cKey) throws Exception {
		// The starting point is the manager's counter for this key (0 if none). Each device on the
		// controller then raises the value to its unit number and adds one. Example: devices at
		// units 0 and 1, listed in that order, with counter 0 give 2.
		Integer unitNumber = driveNumManager.getDriveNumByControllerKey(cKey);
		VirtualDevice[] devices = getVM().getConfig().getHardware().getDevice();
		boolean useIdeController = false;
		for (VirtualDevice device : devices) {
			// Only the controller whose own key equals cKey decides whether the IDE rule applies.
			if (device.getKey() == cKey) {
				VirtualDevice controller = (VirtualDevice) device;
				if (controller instanceof VirtualIDEController) {
					useIdeController = true;
				}
			}
			// Devices without a controller key, such as the controllers themselves, cannot occupy
			// units and are skipped.
			if (device.getControllerKey() == null) {
				continue;
			}
			if (device.getControllerKey() == cKey) {
				int pos = device.getUnitNumber();
				if (pos >= unitNumber) {
					unitNumber = pos;
				}
				unitNumber++;
			}
		}
		// The code treats an IDE controller as full once the next number exceeds 1, and returns -1
		// without registering anything. Any other result is registered with the manager.
		if (useIdeController && unitNumber > 1) {
			unitNumber = -1;
		} else {
			driveNumManager.addDrive(cKey, unitNumber);
		}
		return unitNumber;
	}

	/**
	 * @param cKey
	 *            controller key
	 */
	private VirtualDevice getVirtualDeviceByControllerKey(int cKey)
			throws Exception {
		// Matches on the device's own key, so it returns the controller with that key, or null
		// when the VM has none.
		VirtualDevice[] devices = getVM().getConfig().getHardware().getDevice();
		for (VirtualDevice device : devices) {
			if (device.getKey() == cKey) {
				return device;
			}
		}
		return null;
	}

	/**
	 * @param key
	 *            key
	 * @param type
	 *            VMDK type
	 * @param controllerKey
	 *            controller key
	 * @param summary
	 *            summary
	 * @param label
	 *            label
	 * @param sharing
	 *            sharing
	 * @param busnumber
	 *            bus number
	 * @return VirtualDeviceConfigSpec config spec
	 */
	private VirtualDeviceConfigSpec createControllerSpec(String key,
			String type, String controllerKey, String summary, String label,
			String sharing, int busnumber) throws Exception {
		// Unknown sharing strings fall back to noSharing.
		VirtualSCSISharing scsiSharing = VirtualSCSISharing.noSharing;
		if (sharing.equals("noSharing")) {
			scsiSharing = VirtualSCSISharing.noSharing;
		}

		else if (sharing.equals("physicalSharing")) {
			scsiSharing = VirtualSCSISharing.physicalSharing;
		} else if (sharing.equals("virtualSharing")) {
			scsiSharing = VirtualSCSISharing.virtualSharing;
		}
		VirtualDeviceConfigSpec scsiSpec = new VirtualDeviceConfigSpec();
		// controllerKey must be a decimal string, and it becomes the new controller's key.
		int iKey = Integer.parseInt(controllerKey);
		// Only these four SCSI types produce a device. Any other type string returns a spec with
		// neither operation nor device set.
		if (type.equals("VirtualLsiLogicController")) {
			scsiSpec.setOperation(VirtualDeviceConfigSpecOperation.add);
			VirtualLsiLogicController scsiCtrl = new VirtualLsiLogicController();
			scsiCtrl.setKey(iKey);
			scsiCtrl.setBusNumber(busnumber);
			scsiCtrl.setSharedBus(scsiSharing);
			scsiSpec.setDevice(scsiCtrl);
		} else if (type.equals("VirtualLsiLogicSASController")) {
			scsiSpec.setOperation(VirtualDeviceConfigSpecOperation.add);
			VirtualLsiLogicSASController scsiCtrl = new VirtualLsiLogicSASController();
			scsiCtrl.setKey(iKey);
			scsiCtrl.setBusNumber(busnumber);
			scsiCtrl.setSharedBus(scsiSharing);
			scsiSpec.setDevice(scsiCtrl);
		} else if (type.equals("VirtualBusLogicController")) {
			scsiSpec.setOperation(VirtualDeviceConfigSpecOperation.add);
			VirtualBusLogicController scsiCtrl = new VirtualBusLogicController();
			scsiCtrl.setKey(iKey);
			scsiCtrl.setBusNumber(busnumber);
			scsiCtrl.setSharedBus(scsiSharing);
			scsiSpec.setDevice(scsiCtrl);
		} else if (type.equals("ParaVirtualSCSIController")) {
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
	 * @param netName
	 *            name of net
	 * @param nicName
	 *            name of nic
	 * @param macAddress
	 *            mac address
	 * @param wakeonlan
	 *            wake on lan
	 * @param unitNumber
	 *            unit number
	 * @param addressType
	 *            address type
	 * @param backingType
	 *            backing type
	 * @return VirtualDeviceConfigSpec config spec
	 * @exception Exception
	 *                VM exception
	 */
	VirtualDeviceConfigSpec editNicSpec(String netName, String nicName,
			String macAddress, int unitNumber, boolean wakeonlan,
			String backingType, String addressType) throws Exception {
		// The spec starts as an edit of an existing card. It switches to add below when the VM has
		// no matching card.
		VirtualDeviceConfigSpec nicSpec = new VirtualDeviceConfigSpec();
		nicSpec.setOperation(VirtualDeviceConfigSpecOperation.edit);
		Object nic = null;
		VirtualDevice[] devices = getVM().getConfig().getHardware().getDevice();
		// Only PCNet32, E1000, Vmxnet2 and Vmxnet3 cards are searched. The loop stops at the unit
		// number match. Without a match, nic keeps the last such card seen, and that card is
		// edited.
		for (VirtualDevice device : devices) {
			if (device instanceof VirtualPCNet32) {
				nic = (VirtualPCNet32) device;
				if (((VirtualEthernetCard) nic).getUnitNumber() == unitNumber) {
					break;
				}
			} else if (device instanceof VirtualE1000) {
				nic = (VirtualE1000) device;
				if (((VirtualEthernetCard) nic).getUnitNumber() == unitNumber) {
					break;
				}
			} else if (device instanceof VirtualVmxnet2) {
				nic = (VirtualVmxnet2) device;
				if (((VirtualEthernetCard) nic).getUnitNumber() == unitNumber) {
					break;
				}
			} else if (device instanceof VirtualVmxnet3) {
				nic = (VirtualVmxnet3) device;
				if (((VirtualEthernetCard) nic).getUnitNumber() == unitNumber) {
					break;
				}
			}
		}
		// With no card of those types, a new card of the configured class gets a fresh network
		// backing, the NIC name as label and the given address type, and is added.
		if (nic == null) {
			if (backingType.equals("VirtualPCNet32")) {
				nic = new VirtualPCNet32();
			} else if (backingType.equals("VirtualE1000")) {
				nic = new VirtualE1000();
			} else if (backingType.equals("VirtualE1000e")) {
				nic = new VirtualE1000e();
			} else if (backingType.equals("VirtualVmxnet")) {
				nic = new VirtualVmxnet();
			} else if (backingType.equals("VirtualVmxnet2")) {
				nic = new VirtualVmxnet2();
			} else if (backingType.equals("VirtualVmxnet3")) {
				nic = new VirtualVmxnet3();
			}
			VirtualEthernetCardNetworkBackingInfo networkInfo = new VirtualEthernetCardNetworkBackingInfo();
			((VirtualEthernetCard) nic).setBacking(networkInfo);
			Description info = new Description();
			info.setLabel(nicName);
			info.setSummary(netName);
			((VirtualEthernetCard) nic).setDeviceInfo(info);
			((VirtualEthernetCard) nic).setAddressType(addressType);
			nicSpec.setOperation(VirtualDeviceConfigSpecOperation.add);
		}
		// The backing is cast to a network backing, so the card must use a standard network
		// backing. Its device name and summary are set to the configured network name.
		VirtualEthernetCardNetworkBackingInfo nicBacking = (VirtualEthernetCardNetworkBackingInfo) ((VirtualEthernetCard) nic)
				.getBacking();
		nicBacking.setDeviceName(netName);
		Description info = ((VirtualEthernetCard) nic).getDeviceInfo();
		info.setSummary(netName);
		((VirtualEthernetCard) nic).setDeviceInfo(info);
		// The MAC address is copied only when the VM takes over the original identity. Otherwise
		// the card keeps whatever address it already has.
		if (overwriteOriginalVM) {
			sbcLogger.info("set network macaddress '" + macAddress
					+ "' of original vm to new vm");
			((VirtualEthernetCard) nic).setMacAddress(macAddress);
		}
		((VirtualEthernetCard) nic).setWakeOnLanEnabled(wakeonlan);
		((VirtualEthernetCard) nic).setBacking(nicBacking);
		nicSpec.setDevice((VirtualDevice) nic);
		return nicSpec;
	}

	/**
	 * @return VirtualLsiLogicSASController VMware disk
	 * @exception Exception
	 *                vm exception
	 */
	private VirtualLsiLogicSASController getVirtualLsiLogicSASControllerOfCurrentVM()
			throws Exception {
		// Returns the first LSI Logic SAS controller found, or null when the VM has none.
		VirtualDevice[] devices = getVM().getConfig().getHardware().getDevice();
		for (VirtualDevice device : devices) {
			if (device instanceof VirtualLsiLogicSASController) {
				return (VirtualLsiLogicSASController) device;
			}
		}
		return null;
	}

	/**
	 * @param netName
	 *            name of net
	 * @param nicName
	 *            name of nic
	 * @return VirtualDeviceConfigSpec network changes
	 * @exception Exception
	 *                vm exception
	 */
	static VirtualDeviceConfigSpec createNicSpec(String netName, String nicName)
			throws Exception {
		// Builds an add spec for a PCNet32 card with key 0, a generated MAC address, and a backing
		// on netName.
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
	 * @return int value
	 * @param vm
	 *            virtual machine
	 */
	private int getIdOfScsiController(VirtualMachine vm) {
		// Returns the key of the first LSI Logic or LSI Logic SAS controller in device order, or
		// -1 when neither exists.
		VirtualDevice[] devices = vm.getConfig().getHardware().getDevice();
		for (VirtualDevice device : devices) {
			if (device instanceof VirtualLsiLogicController) {
				return device.getKey();
			} else if (device instanceof VirtualLsiLogicSASController) {
				return device.getKey();
			}
		}
		return -1;
	}

	/**
	 * @param vChangeVMDKPosition
	 *            VMDK positions
	 * @return List<String> parameter list
	 * @exception Exception
	 */
	public List<String> createParameterR(Vector<String> vChangeVMDKPosition)
			throws Exception {
		// Each element of vChangeVMDKPosition has the form "source==::==target". The result
		// alternates "-R" with the resolved "source==::==target" pair.
		sbcLogger.info("Restore VMDK data to custom VMDK of VM");
		List<String> retlist = new ArrayList<String>();
		Iterator<String> it = vChangeVMDKPosition.iterator();
		String sourceVMDK = null;
		String targetVMDK = null;
		int pos = 0;
		List<String> lVMDKofVM = getVMDKSinglePathes();
		while (it.hasNext()) {
			// "-R" is added before the separator check, so an element without "==::==" still
			// leaves a lone "-R" in the list.
			retlist.add("-R");
			String data = it.next();
			if (!data.contains("==::==")) {
				continue;
			}
			sourceVMDK = data.substring(0, data.indexOf("==::=="));
			// The 6 skips the six-character separator "==::==".
			targetVMDK = data.substring(data.indexOf("==::==") + 6);
			// A source such as "vmdk1" is replaced by the VMDK path at zero-based index 1 of the
			// configuration, which is the second configured drive.
			if (sourceVMDK.toLowerCase().matches("vmdk[0-9]+")) {
				String drivePos = sourceVMDK.replaceAll("[^0-9]", "");
				int iDrivePos = Integer.parseInt(drivePos);
				if (vmConfig == null) {
					throw new VMException("failed to get path of VMDK '"
							+ iDrivePos
							+ "' of parameter 'R' from config path, no config file found");
				}
				List<String> lVMDK = vmConfig.getVMDK();
				int size = vmConfig.getDriveCount();
				if (iDrivePos > size) {
					sbcLogger.info("No vmdk data exist at VMDK position '"
							+ iDrivePos + "'");
				} else {
					sourceVMDK = lVMDK.get(iDrivePos);
				}
			} else if (sourceVMDK.toLowerCase().matches("disk[0-9]+")) {
				sourceVMDK = sourceVMDK.toLowerCase().replaceFirst("disk",
						"vmdk");
			}
			// A target such as "vmdk0" is resolved to the VM's current disk path at that
			// zero-based index. An index at or beyond the disk count logs the valid positions and
			// throws.
			if (targetVMDK.toLowerCase().matches("vmdk[0-9]+")) {
				String drivePos = targetVMDK.replaceAll("[^0-9]", "");
				int iDrivePos = Integer.parseInt(drivePos);
				int size = lVMDKofVM.size();
				if (iDrivePos >= size) {
					sbcLogger.info("VM has no VMDK at position '" + iDrivePos
							+ "'");
					sbcLogger.info("Valid VMDK positions:");
					Iterator<String> it2 = lVMDKofVM.iterator();
					int i = 0;
					while (it2.hasNext()) {
						sbcLogger.info("[" + i + "] " + it2.next());
						i++;
					}
					throw new VMException("VM has no VMDK at position '"
							+ iDrivePos + "'");
				} else {
					sbcLogger.info("Get VMDK path [" + iDrivePos
							+ "] from VM");
				}
				targetVMDK = lVMDKofVM.get(iDrivePos);
			}
			String elem = sourceVMDK + "==::==" + targetVMDK;
			sbcLogger.info(elem);
			retlist.add(elem);
			pos++;
		}
		return retlist;
	}

	/**
	 * @return List<String> parameter list
	 * @exception Exception
	 *                vm exception
	 */
	public List<String> createParameterR() throws Exception {
		// Builds one "-R" pair per configured drive, mapping the drive's original VMDK path to the
		// new disk on the same controller. The unit numbers come from DriveNumManager, so
		// createDevices must have run on this instance first.
		List<String> retlist = new ArrayList<String>();
		String newVMName = _map.get("vm");
		VirtualMachine vm = getVirtualMachine();
		if (vm == null) {
			throw new VMException("Virtualmachine '" + newVMName
					+ "' not found");
		}
		String vmxPath = vm.getConfig().getFiles().getVmPathName();
		Vector<String> sourceVMDK = new Vector<String>();
		Vector<String> targetVMDK = new Vector<String>();
		VirtualDisk[] disks = getVirtualDisc();
		int countDisks = disks.length;
		int countVMDKs = vmConfig.getDriveCount();
		Iterator<DeviceConfig.VDrive> it = vmConfig.driveIterator();
		for (VirtualDisk disk : disks) {
			String path = getVMDKPathOfVirtualDisk(disk);
			targetVMDK.add(path);
		}
		while (it.hasNext()) {
			DeviceConfig.VDrive drive = it.next();
			String oldPath = drive.getVMDK();
			sourceVMDK.add(oldPath);
			String path = null;
			int drivePos = 0;
			// A disk matches when its controller key equals the drive's key and its unit number
			// equals the start plus the offset. Each match advances the offset. Example: start 0
			// gives unit 0 to the first drive and unit 1 to the second.
			for (VirtualDisk disk : disks) {
				int cKey = Integer.parseInt(drive.controllerkey);
				int unitNumber = driveNumManager
						.getStartDriveNumByControllerKey(cKey);
				if (disk.getControllerKey() == cKey
						&& disk.getUnitNumber() == unitNumber) {
					path = getVMDKPathOfVirtualDisk(disk);
					driveNumManager.addVMDKPositionAtCurrentController(cKey);
					break;
				}
			}
			// If no disk matched, path stays null and the pair ends in the text "null".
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
		sbcLogger.info("Create sbc parameter '" + retlist.toString() + "'");
		return retlist;
	}

	/**
	 * @param config
	 *            xml config file
	 * @exception ConfigurationException
	 *                configuration exception
	 * @exception VMException
	 *                VM exception
	 */
	private void parseXML(String config) throws ConfigurationException,
			VMException {
		// The XML is read by position. Root child 0 holds the datacenter. Child 1 holds the VM
		// name, template flag, vmx path and uuid in that order. Child 2 lists the devices, whose
		// element names start with virtualdisk, network or controller.
		XMLConfiguration xmlConfig = new XMLConfiguration();
		File f = new File(config);
		// A missing or zero-length file fails with VMException before any parsing.
		if (!f.exists()) {
			throw new VMException("File '" + config + "' does not exist");
		}
		if (f.length() == 0) {
			throw new VMException("Size of file '" + config + "' is '0'");
		}
		xmlConfig.load(f);
		ConfigurationNode node = xmlConfig.getRootNode();
		String datacenter = (String) node.getChild(0).getValue();
		ConfigurationNode vmNode = (ConfigurationNode) node.getChild(1);
		String vm = (String) vmNode.getChild(0).getValue();
		String template = (String) vmNode.getChild(1).getValue();
		String vmx = (String) vmNode.getChild(2).getValue();
		String uuid = (String) vmNode.getChild(3).getValue();
		sbcLogger.info("Parse configuration file");
		vmConfig = new DeviceConfig(datacenter, vm, template, vmx, uuid);
		ConfigurationNode devices = (ConfigurationNode) node.getChild(2);
		for (int i = 0; i < devices.getChildrenCount(); i++) {
			ConfigurationNode device = (ConfigurationNode) devices.getChild(i);
			String name = device.getName();
			if (name.startsWith("virtualdisk")) {
				String val = String.format("%s: %s=%s, %s=%s",
						device.getName(),
						device.getChild(0).getName(), device
								.getChild(0).getValue(), device
								.getChild(1).getName(), device
								.getChild(1).getValue());
				sbcLogger.info(val);
				// Disk fields are looked up by element name. The backing element must be the
				// disk's third child.
				String unitNumber = getChildValue(device, "unit_number");
				String capacityInKB = getChildValue(device, "capacity_in_kb");
				ConfigurationNode backingNode = (ConfigurationNode) device
						.getChild(2);
				String backingType = getChildValue(backingNode, "class");
				String path = getChildValue(backingNode, "path");
				String datastore = getChildValue(backingNode, "datastore");
				String diskmode = getChildValue(backingNode, "diskmode");
				String label = getChildValue(backingNode, "label");
				String summary = getChildValue(backingNode, "summary");
				String key = getChildValue(backingNode, "key");
				String controllerkey = getChildValue(backingNode,
						"controllerkey");
				String compatibilityMode = null;
				String lunuuid = null;
				String deviceName = null;
				// Compatibility mode, LUN uuid and device name are read only for raw disk mapping
				// backings. For other backings they stay null.
				if (backingType
						.equals("VirtualDiskRawDiskMappingVer1BackingInfo")) {
					compatibilityMode = getChildValue(backingNode,
							"compatibility_mode");
					lunuuid = getChildValue(backingNode, "lunuuid");
					deviceName = getChildValue(backingNode, "devicename");
				}
				capacityInKB = capacityInKB.replaceAll("![0-9]", "");
				// capacityInKB must be a decimal integer string, because parseInt throws
				// otherwise.
				vmConfig.addDrive(unitNumber, backingType, key, path,
						datastore, diskmode, label,
						Integer.parseInt(capacityInKB), controllerkey,
						compatibilityMode, lunuuid, deviceName);
			} else if (name.startsWith("network")) {
				// Network fields are read strictly by position 0 to 7, so the element order in the
				// file must match.
				String backingType = (String) device.getChild(0).getValue();
				String netName = (String) device.getChild(1).getValue();
				String key = (String) device.getChild(2).getValue();
				String controllerkey = (String) device.getChild(3).getValue();
				String unitnumber = (String) device.getChild(4).getValue();
				int iUnitNumber = Integer.parseInt(unitnumber);
				String wakeonlan = (String) device.getChild(5).getValue();
				String macaddress = (String) device.getChild(6).getValue();
				String addresstype = (String) device.getChild(7).getValue();
				// Wake-on-LAN is enabled only for the exact string "true".
				vmConfig.addNetwork(backingType, netName, key, controllerkey,
						iUnitNumber, wakeonlan.equals("true"), macaddress,
						addresstype);
			} else if (name.startsWith("controller")) {
				// Controller fields are read strictly by position 0 to 8. The bus number must be a
				// decimal integer.
				String type = (String) device.getChild(0).getValue();
				String key = (String) device.getChild(1).getValue();
				String controllerKey = (String) device.getChild(2).getValue();
				String scsi_ctlr_unit_number = (String) device.getChild(3)
						.getValue();
				String unit_number = (String) device.getChild(4).getValue();
				String label = (String) device.getChild(5).getValue();
				String summary = (String) device.getChild(6).getValue();
				String busnumber = (String) device.getChild(7).getValue();
				String sharing = (String) device.getChild(8).getValue();
				int iBusnumber = Integer.parseInt(busnumber);
				vmConfig.addController(type, controllerKey, key,
						scsi_ctlr_unit_number, unit_number, label, summary,
						sharing, iBusnumber);
			}
		}
	}

	/**
	 * @param device
	 *            device
	 * @param elem
	 *            element
	 * @return String value
	 */
	private String getChildValue(ConfigurationNode device, String elem) {
		// Returns the value of the first child with that name, or null when there is none.
		String retVal = null;
		List lChildren = device.getChildren(elem);
		if (lChildren != null && lChildren.size() > 0) {
			retVal = (String) ((ConfigurationNode) lChildren.get(0)).getValue();
		}
		return retVal;
	}

	/**
	 * @param child
	 *            child
	 * @param ref
	 *            reference
	 * @return ConfigurationNode value
	 */
	@SuppressWarnings("unused")
	private ConfigurationNode getChildByRef(ConfigurationNode child, String ref) {
		// Walks down the first-child chain and returns the first node whose name starts with ref.
		// It returns null when the chain ends.
		while (child != null) {
			if (child.getName().startsWith(ref)) {
				return child;
			}
			try {
				child = (ConfigurationNode) child.getChild(0);
			} catch (IndexOutOfBoundsException e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * @param datastore
	 *            data store
	 * @param host
	 *            host
	 * @return int value
	 * @exception Exception
	 *                vm exception
	 */
	private static int getDataStoreIdByName(String datastore, HostSystem host)
			throws Exception {
		// A datastore matches on its full name or on its first space-separated token. For example,
		// "datastore1 (2)" matches "datastore1". The first match's index is returned, and -1 means
		// none.
		Datastore[] datastores = host.getDatastores();
		for (int i = 0; i < datastores.length; i++) {
			String name = datastores[i].getName();
			StringTokenizer st = new StringTokenizer(name, " ");
			String simplename = st.nextToken();
			if (simplename.equals(datastore) || name.equals(datastore)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * @param datastore
	 *            data store
	 * @param host
	 *            host
	 * @return Datastore value
	 * @exception Exception
	 *                vm exception
	 */
	private static Datastore getDataStoreByName(String datastore,
			HostSystem host) throws Exception {
		// First tries an inventory search by exact name beneath the host, then falls back to the
		// same token matching as getDataStoreIdByName. Returns null when neither finds a
		// datastore.
		InventoryNavigator in = new InventoryNavigator(host);
		Datastore retVal = (Datastore) in.searchManagedEntity("Datastore",
				datastore);
		if (retVal != null) {
			return retVal;
		}
		Datastore[] datastores = host.getDatastores();
		for (Datastore candidate : datastores) {
			String name = candidate.getName();
			StringTokenizer st = new StringTokenizer(name, " ");
			String simplename = st.nextToken();
			if (simplename.equals(datastore) || name.equals(datastore)) {
				return candidate;
			}
		}
		return null;
	}

	/**
	 * @param ovfImportResult
	 *            ovf import result
	 * @return long size
	 */
	public long addTotalBytes(OvfCreateImportSpecResult ovfImportResult) {
		// Sums the sizes of all file items, logging each one. A null item array gives 0.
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

	/**
	 * @param ovfFilePath
	 *            OVF file path
	 * @return String value
	 * @exception IOException
	 */
	public String readOvfContent(String ovfFilePath) throws IOException {
		// Lines are joined without line separators and decoded with the platform default charset.
		// Every line is also logged.
		StringBuffer strContent = new StringBuffer();
		BufferedReader in = new BufferedReader(new InputStreamReader(
				new FileInputStream(ovfFilePath)));
		String lineStr;
		sbcLogger.info("Display content of OVF file: '" + ovfFilePath + "'");
		while ((lineStr = in.readLine()) != null) {
			strContent.append(lineStr);
			sbcLogger.info("> " + lineStr);
		}
		in.close();
		sbcLogger.info("*** end of OVF file ***");
		return strContent.toString();
	}

	/**
	 * @param info
	 *            lease information
	 */
	private void printHttpNfcLeaseInfo(HttpNfcLeaseInfo info) {
		sbcLogger.info("================ HttpNfcLeaseInfo ================");
		HttpNfcLeaseDeviceUrl[] deviceUrlArr = info.getDeviceUrl();
		// Logs each device URL's import key, key and URL, then the lease timeout and total disk
		// capacity.
		if ((info.getDeviceUrl() != null)
				&& (info.getDeviceUrl().length > 0)) {
			for (HttpNfcLeaseDeviceUrl durl : deviceUrlArr) {
				sbcLogger.info("Device URL Import Key: "
						+ durl.getImportKey());
				sbcLogger.info("Device URL Key: " + durl.getKey());
				sbcLogger.info("Device URL : " + durl.getUrl());
				sbcLogger.info("Updated device URL: " + durl.getUrl());
			}
		}
		sbcLogger.info("Lease Timeout: " + info.getLeaseTimeout());
		sbcLogger.info("Total Disk capacity: " + info.getTotalDiskCapacityInKB());
		sbcLogger.info("==================================================");
	}

	/**
	 * @param fi
	 *            file item
	 */
	private void printOvfFileItem(OvfFileItem fi) {
		sbcLogger.info("================ OvfFileItem ================");
		sbcLogger.info("chunkSize: " + fi.getChunkSize());
		sbcLogger.info("create: " + fi.isCreate());
		sbcLogger.info("deviceId: " + fi.getDeviceId());
		sbcLogger.info("path: " + fi.getPath());
		sbcLogger.info("size: " + fi.getSize());
		sbcLogger.info("==============================================");
	}

	/**
	 * @deprecated
	 * @param str
	 *            string to escape
	 * @return String value
	 */
	@Deprecated
	public String escapeSpecialChars(String str) {
		// Replaces every '<' and '>', so "<a>" becomes "&lt;a&gt;". Applied to a whole descriptor,
		// this turns its tags into text.
		str = str.replaceAll("<", "&lt;");
		str = str.replaceAll(">", "&gt;");
		return str;
	}

	/**
	 * @param vm
	 *            virtual machine whose datastores are checked
	 * @param size
	 *            free space
	 * @return String data store name
	 * @exception Exception
	 *                vm exception
	 */
	static String getFreeDatastoreName(VirtualMachine vm, int size)
			throws Exception {
		// Returns the name of the first datastore of the VM whose free space is strictly greater
		// than size, or null when none has enough space.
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
	 * @param cKey
	 *            controller key
	 * @return VirtualDeviceConfigSpec configuration
	 */
	private VirtualDeviceConfigSpec createScsiSpec(int cKey) {
		// Builds an add spec for an LSI Logic controller on bus 0 with no bus sharing under the
		// given key.
		VirtualDeviceConfigSpec scsiSpec = new VirtualDeviceConfigSpec();
		scsiSpec.setOperation(VirtualDeviceConfigSpecOperation.add);
		VirtualLsiLogicController scsiCtrl = new VirtualLsiLogicController();
		scsiCtrl.setKey(cKey);
		scsiCtrl.setBusNumber(0);
		scsiCtrl.setSharedBus(VirtualSCSISharing.noSharing);
		scsiSpec.setDevice(scsiCtrl);
		return scsiSpec;
	}

}
