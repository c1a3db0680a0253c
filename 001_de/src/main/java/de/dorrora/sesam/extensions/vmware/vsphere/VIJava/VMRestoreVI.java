/*
 * Restores a backed-up virtual machine into a vSphere datacenter by uploading its local backup
 * files to a datastore, registering the uploaded VMX as a VM, and reconfiguring it under a new
 * name with freshly created disks. startRestore stores the flags and runs coldMigration. That
 * method validates the target, handles an existing VM, and picks a copy routine by restore action.
 * putVMFiles performs every upload over HTTP PUT and records the uploaded VMX path. getVMXPath
 * caches that path for registration and reconfiguration. The createParameterR overloads build "-R
 * source==::==target" argument pairs that map backed-up VMDK data onto the disks of the restored
 * VM.
 */
package de.dorrora.sesam.extensions.vmware.vsphere.VIJava;

import com.vmware.vim25.DatastoreInfo;
import com.vmware.vim25.DatastoreSummary;
import com.vmware.vim25.FileNotFound;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.OptionValue;
import com.vmware.vim25.TaskInfoState;
import com.vmware.vim25.VimPortType;
import com.vmware.vim25.VirtualDevice;
import com.vmware.vim25.VirtualDeviceBackingInfo;
import com.vmware.vim25.VirtualDeviceConfigSpec;
import com.vmware.vim25.VirtualDeviceConfigSpecOperation;
import com.vmware.vim25.VirtualDisk;
import com.vmware.vim25.VirtualDiskFlatVer2BackingInfo;
import com.vmware.vim25.VirtualDiskRawDiskMappingVer1BackingInfo;
import com.vmware.vim25.VirtualDiskSparseVer2BackingInfo;
import com.vmware.vim25.VirtualMachineCloneSpec;
import com.vmware.vim25.VirtualMachineConfigSpec;
import com.vmware.vim25.VirtualMachineFileInfo;
import com.vmware.vim25.VirtualMachineMovePriority;
import com.vmware.vim25.VirtualMachinePowerState;
import com.vmware.vim25.VirtualMachineRelocateSpec;
import com.vmware.vim25.VirtualMachineRuntimeInfo;
import com.vmware.vim25.mo.Datacenter;
import com.vmware.vim25.mo.Datastore;
import com.vmware.vim25.mo.Folder;
import com.vmware.vim25.mo.HostSystem;
import com.vmware.vim25.mo.InventoryNavigator;
import com.vmware.vim25.mo.ManagedEntity;
import com.vmware.vim25.mo.ResourcePool;
import com.vmware.vim25.mo.Task;
import com.vmware.vim25.mo.VirtualMachine;
import com.vmware.vim25.ws.VimStub;
import com.vmware.vim25.ws.WSClient;

import de.dorrora.sesam.extensions.vmware.vsphere.LocalStrings;
import de.dorrora.sesam.extensions.vmware.vsphere.SBCLogger;
import de.dorrora.sesam.extensions.vmware.vsphere.VMXDeviceConfig;
import de.dorrora.sesam.gui.common.VMException;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.lang.StringEscapeUtils;

public class VMRestoreVI extends VMController {
	/**
	 * Header names used by getHTTPConnection when it presets request properties on the upload
	 * connection.
	 */
	private final String HEADER_CONTENT_LENGTH = "Content-Length";
	private final String HEADER_COOKIE = "Cookie";
	private final String HEADER_CONTENT_TYPE = "Content-Type";
	private final String HEADER_EXPECT = "Expect";

	/**
	 * Values for restoreAction, compared in coldMigration to choose between uploading the whole
	 * directory and uploading only the VMX file, and in getVmCloneName to choose the target folder
	 * and VM name.
	 */
	public static final int RESTORE_ALL_DATA = 0;
	public static final int RESTORE_VMX_CLONE = 1;
	public static final int RESTORE_VMX = 2;

	public boolean regvm = false;
	private String localpath;
	private String datacentername;
	private String datastorename;
	public boolean overwriteVM = false;
	/**
	 * Datastore-relative paths of uploaded descriptor disks, collected by the copy routines;
	 * entries whose local path contains "flat" are left out.
	 */
	private ArrayList<String> vdiskName = new ArrayList<String>();
	/**
	 * Upload buffer and chunk size for putVMFiles, 64 KiB.
	 */
	private static final int CHUCK_LEN = 64 * 1024;
	SBCLogger sbcLogger = SBCLogger.getInstance();
	/**
	 * Fallback disk size in MB, used by createReplaceOldVirtualDisksWithNewSpec when the VMX
	 * config has no entry for a disk.
	 */
	private static final long DEFAULT_VMDK_SIZE=(long)2048;//2gb

	private String server;
	private String vm;
	private String newVmxFile;
	/**
	 * Cache filled on the first call of getVMXPath; later calls return this value even if
	 * newVmxFile changes afterwards.
	 */
	private String vmxPath;

	private String oldVMName;
	private boolean updateExtraConfig;

	private boolean renameVMDK;

	@SuppressWarnings("rawtypes")
	private Vector<VirtualDeviceConfigSpec> vConfigSpec = new Vector<VirtualDeviceConfigSpec>();

	private boolean _createVirtualDisks = true;

	/**
	 * Reads the target from the parameter map keys datacenter, datastore, localpath, server, vm,
	 * vmx and vmx_path, and derives the clone name as the VM name plus "_clone". A localpath that
	 * does not exist is logged as an error and ends the constructor early, but the object is still
	 * created with the fields already set.
	 */
	public VMRestoreVI(Map<String, String> hParameter, VMXDeviceConfig vmxConfig, boolean createVirtualDisks) throws Exception {
		super(hParameter);
		this.updateExtraConfig = true;
		this.renameVMDK = true;
		this.renameFiles = true;
		this.vmxConfig = vmxConfig;
		this._createVirtualDisks = createVirtualDisks;
		datacentername = hParameter.get("datacenter");
		datastorename = hParameter.get("datastore");
		localpath = hParameter.get("localpath");
		server = hParameter.get("server");
		vm = hParameter.get("vm");
		this.vmclone = vm + "_clone";
		this.vmxName = hParameter.get("vmx");
		this.absVMXFilePath = hParameter.get("vmx_path");

		if (this.localpath != null) {
			File file = new File(localpath);
			if (!file.exists()) {
				String msg = String.format(LocalStrings.getString("3967"),localpath);
				sbcLogger.errorL(msg, "3967");
				return;
			}
		}
	}

	private String absVMXFilePath =null;

	/**
	 * In RESTORE_VMX_CLONE mode returns the "<vm>_clone" name, otherwise the plain VM name. The
	 * result serves as the datastore folder name and as the name given to the registered VM.
	 * Example: vm "web" in clone mode gives "web_clone".
	 */
	private String getVmCloneName() {
		if(restoreAction == RESTORE_VMX_CLONE){
			return vmclone;
		}else{
			return vm;
		}
	}
	private String getLocalPath() {
		return localpath;
	}

	private String getDataCenter() {
		return datacentername;
	}
	private String getDataStore() {
		return datastorename;
	}

	private int restoreAction=-1;

	/**
	 * Runs the restore in a fixed order: validate the datacenter, datastore and host; refuse or
	 * remove an existing VM; upload files; then, if regvm is set, register, optionally clone, and
	 * reconfigure. Registration reads newVmxFile through getVMXPath, so the uploads must come
	 * first.
	 */
	private void coldMigration() throws Exception {
		customValidation();
		boolean vmExists = handleVMExists();
		if (vmExists) {
			throw new Exception("VM Restore operation failed");
		}
		// getDirFiles also sets the old VM name from any .vmx entry, which copyDir and
		// reconfigVirtualMachine rely on for renaming.
		String[] listOfDir = getDirFiles(getLocalPath());
		// An empty, missing or file-valued local path falls back to uploading only the single VMX
		// given by vmx_path. Without that path, an error is logged and the method continues to
		// registration.
		if (listOfDir == null || listOfDir.length == 0) {
			if(this.absVMXFilePath != null){
				copyVMX(this.absVMXFilePath);
			}else{
				String msg = LocalStrings.getString("1930");
				sbcLogger.errorL(msg, "1930");
			}
		}else{
			if(restoreAction == RESTORE_ALL_DATA){
				copyDir(getLocalPath());
			}else if(restoreAction == RESTORE_VMX || restoreAction == RESTORE_VMX_CLONE){
				copyVMXOld(getLocalPath());
			}
		}

		if (regvm) {
			boolean regFlag = registerVirtualMachine();
			if (regFlag) {
				// In clone mode the VM registered under "<vm>_clone" is cloned as a template named
				// after getVmName, before the registered VM itself is reconfigured.
				if(restoreAction == RESTORE_VMX_CLONE){
					this.cloneVM(getVmCloneName(), getVmName());
				}
				//this rename vm and paths
				reconfigVirtualMachine();
			}
		}
	}

	/**
	 * Looks up the VM by its current name, runs the rename task, blocks until it finishes and logs
	 * the outcome. It throws nothing on failure.
	 */
	public void renameVM(String oldVMName, String newVMName) throws Exception {
		VirtualMachine vm = (VirtualMachine) this.in.searchManagedEntity("VirtualMachine", oldVMName);
		Task task = vm.rename_Task(newVMName);  
		String result = task.waitForMe();

		if(result == "success"){
			sbcLogger.info("The name has been successfully changed.");
		} else {
			sbcLogger.info("The name cannot be changed.");
		}
	}

	/**
	 * Starts a migration of the current VM to its own resource pool and host, limited to a
	 * powered-off VM, and waits for the task.
	 */
	private void migrateVM() throws Exception {
		this.in.searchManagedEntities("ResourcePool");
		ResourcePool resourcePool = getVirtualMachine().getResourcePool();
		HostSystem host = getHostOfVM(getVirtualMachine());

		Task task = getVirtualMachine().migrateVM_Task(resourcePool, host, VirtualMachineMovePriority.highPriority,
				VirtualMachinePowerState.poweredOff);

		if (task.waitForMe() == "success") {
			System.out.println("VMotioned!");
		}
	}

	/**
	 * creates a Clone of a Virtial Machine with the same Folder. Parent of the 
	 * Virtual Machine
	 * @param oldVMName name of the old Virtual Machine
	 * @param newVMName name of the new Virtual Machine
	 * @throws Exception 
	 */
	public void cloneVM(String oldVMName,String newVMName) throws Exception{
		// The clone is placed in the source VM's parent folder, with a default relocate spec,
		// powered off and marked as a template. The cast assumes that the parent is a Folder.
		VirtualMachine vm = (VirtualMachine) this.in.searchManagedEntity("VirtualMachine", oldVMName);  
		VirtualMachineCloneSpec cloneSpec = new VirtualMachineCloneSpec();
		cloneSpec.setLocation(new VirtualMachineRelocateSpec());
		cloneSpec.setPowerOn(false);	
		cloneSpec.setTemplate(true);
		new VirtualMachineConfigSpec();

		Task task = vm.cloneVM_Task((Folder) vm.getParent(),newVMName, cloneSpec);  
		sbcLogger.info("Launching the VM clone task. Please wait ...");

		String status = task.waitForMe();  
		if(status=="success") 
		{
			sbcLogger.info("VM got cloned successfully.");
		}
		else
		{
			sbcLogger.info("Failure -: VM cannot be cloned");
		}
	}
	private VMXDeviceConfig vmxConfig;

	/**
	 * Returns true when the restore must stop, either because the VM is powered on or suspended,
	 * or because it exists and overwriteVM is false. An existing stopped VM with overwrite set is
	 * removed, and false is returned. A failed lookup is treated as "does not exist".
	 */
	private boolean handleVMExists() throws Exception {
		VirtualMachine vm = null;
		try {
			vm = getVirtualMachineAtCurrentDatacenter(_vmname);
		} catch (Exception e) {
			System.out.println("Virtual Machine '" + _vmname + "' not exist, create new vm at datacenter=" +  datacentername + ", datastore=" + datastorename);
		}
		boolean vmExists = false;
		boolean vmRunning = false;
		String vmState = null;
		if (vm != null) {
			vmExists = true;
			VirtualMachineRuntimeInfo vmrtinfo = vm.getRuntime();
			VirtualMachinePowerState vmps = vmrtinfo.getPowerState();
			vmState = getCurrentState(vmps);
			// matches needs the whole state string to equal ON or SUSPEND; a value that only
			// contains one of them does not match.
			if(vmState.matches("ON|SUSPEND")){
				String msg = String.format(LocalStrings.getString("1938"), _vmname);
				sbcLogger.errorL(msg, "1938");
				return true;
			}else if (vmExists && !overwriteVM) {
				String msg = String.format(LocalStrings.getString("1939"), _vmname);
				sbcLogger.errorL(msg, "1939");
				return true;
			}else {
				sbcLogger.info("Overwrite flag is set, remove VM '" + _vmname + "'");
				this.removeVM();
				return false;
			}
		} else {
			return false;
		}

	}

	public String vmxName = null;
	private String vmclone;

	/**
	 * Uploads every regular file of the backup directory into the target folder; subdirectories
	 * are skipped. When vmxName is unset, it defaults to "[ds]<folder>/<vm>.vmx", for example
	 * "[ds1]web_clone/web.vmx" in clone mode.
	 */
	private void copyDir(String dirName) throws Exception {
		if(vmxName==null){
			String vmxPath = "[" + getDataStore() + "]" + getVmCloneName() + "/" + getVmName() + ".vmx";
			vmxName=vmxPath;
		}

		String msg = LocalStrings.getString("3935");
		sbcLogger.infoL(msg, "3935");

		String[] listOfFiles = getDirFiles(dirName);

		for (int i = 0; i < listOfFiles.length; i++) {
			String remoteFilePath =  "/" + getVmCloneName() + "/" + listOfFiles[i];
			String delimeter = System.getProperty("file.separator");
			String localFilePath = dirName + delimeter + listOfFiles[i];

			// Disk files go into a subfolder named after the text following the last '#' in the
			// directory path. For example, "/bk/web#ds2/web-vdisk.vmdk" is uploaded to
			// "/web/ds2/web-vdisk.vmdk".
			if (localFilePath.indexOf("vdisk") != -1) {
				String dataStoreName = dirName.substring(dirName.lastIndexOf("#") + 1);
				remoteFilePath =  "/" + getVmCloneName() + "/" + dataStoreName + "/" + listOfFiles[i];
				if (localFilePath.indexOf("flat") == -1) {
					vdiskName.add(dataStoreName + "/" + listOfFiles[i]);
				}
			} else {

				String filename = listOfFiles[i];

				remoteFilePath = "/" + getVmCloneName() + "/" + filename;

				String vmName = getOldVMName();

				// Files whose name starts with the old VM name have the first occurrence replaced
				// by the new name, so "old.nvram" becomes "new.nvram". replaceFirst reads the old
				// name as a regular expression.
				if(renameFiles && filename.startsWith(vmName)){
					String newVMName = getVmName();
					filename = filename.replaceFirst(vmName,newVMName);
					remoteFilePath =  "/" + getVmCloneName() + "/" + filename;
				}
			}
			File f = new File(localFilePath);
			if(f.exists()){
				if(!f.isDirectory()){
					putVMFiles(remoteFilePath, localFilePath);
				}
			}
		}
		msg = LocalStrings.getString("3936");
		sbcLogger.infoL(msg, "3936");
	}

	private void copyVMX(String vmxPathFile) throws Exception {
		String msg = LocalStrings.getString("3935");
		sbcLogger.infoL(msg, "3935");
		String delimeter = System.getProperty("file.separator");
		String vmxFilename = vmxPathFile.substring(vmxPathFile.lastIndexOf(delimeter) + 1);
		boolean addAsDummyFile = false;
		String remoteFilePath = "/" + getVmName() +"/"+ vmxFilename;
		String localFilePath = vmxPathFile;
		putVMFiles(remoteFilePath, localFilePath);
		sbcLogger.info("Transfer VMX config file to vsphere");
	}

	/**
	 * Uploads only the .vmx entries of the directory. A VMX outside a vdisk path is renamed to
	 * "<folder>.vmx" inside the folder returned by getVmCloneName. The initial remote path built
	 * from the "vm" parameter is used only for the suffix test.
	 */
	private void copyVMXOld(String dirName) throws Exception {
		String msg = LocalStrings.getString("3935");
		sbcLogger.infoL(msg, "3935");
		String delimeter = System.getProperty("file.separator");

		String[] listOfFiles = getDirFiles(dirName);

		for (int i = 0; i < listOfFiles.length; i++) {

			boolean addAsDummyFile = false;

			String vmName = _map.get("vm");

			String remoteFilePath = "/" + vmName +"/" + listOfFiles[i];

			if (remoteFilePath.endsWith(".vmx")) {
				String localFilePath = null;
				if(dirName.endsWith(delimeter)){
					localFilePath = dirName + listOfFiles[i];
				}else{
					localFilePath = dirName + delimeter + listOfFiles[i];
				}

				if (localFilePath.indexOf("vdisk") != -1) {
					String dataStoreName = dirName.substring(dirName.lastIndexOf("#") + 1);
					remoteFilePath =  "/" + getVmCloneName() + "/" + dataStoreName + "/" + listOfFiles[i];
					if (localFilePath.indexOf("flat") == -1) {
						vdiskName.add(dataStoreName + "/" + listOfFiles[i]);
					}
				} else {
					remoteFilePath =  "/" + getVmCloneName() + "/" + getVmCloneName() + ".vmx";
				}
				putVMFiles(remoteFilePath, localFilePath);
			}
		}
		msg = LocalStrings.getString("3936");
		sbcLogger.infoL(msg, "3936");
	}
	/**
	 * Uploads every entry except .vmx and .vmdk files. The local path is built by plain
	 * concatenation, so dirName must already end with a separator.
	 */
	private void copyWithoutVMX(String dirName) throws Exception {
		String msg = LocalStrings.getString("3935");
		sbcLogger.infoL(msg, "3935");

		String[] listOfFiles = getDirFiles(dirName);

		for (int i = 0; i < listOfFiles.length; i++) {
			if(!listOfFiles[i].endsWith(".vmx") && !listOfFiles[i].endsWith(".vmdk"))
				{
				String remoteFilePath = "/" + getVmName() + "/" + listOfFiles[i];
				String localFilePath = dirName + listOfFiles[i];
	
				if (localFilePath.indexOf("vdisk") != -1) {
					String dataStoreName = dirName.substring(dirName.lastIndexOf("#") + 1);
					remoteFilePath = "/" + getVmName() + "/" + dataStoreName + "/" + listOfFiles[i];
					if (localFilePath.indexOf("flat") == -1) {
						vdiskName.add(dataStoreName + "/" + listOfFiles[i]);
					}
				} else {
					remoteFilePath = "/" + getVmName() + "/" + listOfFiles[i];
				}
				putVMFiles(remoteFilePath, localFilePath);
			}
		}
		msg = LocalStrings.getString("3936");
		sbcLogger.infoL(msg, "3936");
	}

	/**
	 * Registers the uploaded VMX with the datacenter's VM folder and makes the new VM the
	 * controller's current virtual machine. It needs at least one host, and the named datastore
	 * (matched without regard to case) must have more free space than the local backup directory.
	 * Returns false after logging if either check fails or the task does not succeed.
	 */
	private boolean registerVirtualMachine() throws Exception {
		boolean registered = false;
		String msg = LocalStrings.getString("3937");
		sbcLogger.infoL(msg, "3937");
		Datacenter dc = (Datacenter) new InventoryNavigator(this.getSI().getRootFolder()).searchManagedEntity("Datacenter", datacentername);
		Folder vmFolder = dc.getVmFolder();
		ManagedEntity[] hostList = this.in.searchManagedEntities("HostSystem");
		if (hostList.length < 1 ) {
			msg = String.format(LocalStrings.getString("3938"), dc.getName());
			sbcLogger.errorL(msg, "3938");
			return registered;
		}
		boolean hostFound = false;
		for (int i = 0; i < hostList.length; i++) {
			ManagedEntity[] datastores = this.in.searchManagedEntities("Datastore");
			long dirSize = getDirSize(getLocalPath());
			for (int j = 0; j < datastores.length; j++) {
				Datastore ds = (Datastore) datastores[j];
				DatastoreSummary datastoreSummary = ds.getSummary();
				if (datastoreSummary.getName().equalsIgnoreCase(getDataStore())) {
					DatastoreInfo datastoreInfo = ds.getInfo();

					if (datastoreInfo.getFreeSpace() > dirSize) {
						hostFound = true;
						// Setting both indices past their bounds ends the host and datastore loops
						// after the first datastore with enough space.
						i = hostList.length + 1;
						j = datastores.length + 1;
					}
				}
			}
		}
		if (hostFound) {
			ManagedEntity [] entities = this.in.searchManagedEntities("ResourcePool");
			ResourcePool resourcePool = null;
			// With a single resource pool that pool is used; with more, the second entry of the
			// search result is used.
			if(entities.length == 1){
				resourcePool = (ResourcePool) entities[0];
			}else{
				resourcePool = (ResourcePool) entities[1];
			}
			String result = null;
			String oldVMX = getVMXPath();
			sbcLogger.info("Register VM with VMX file '" + oldVMX + "' at ResourcePool '" + resourcePool.getName() + "'");

			Task task = null;
			task = vmFolder.registerVM_Task(oldVMX, getVmCloneName(), false, resourcePool, this.host); 

			result = task.waitForMe();
			task.getAssociatedManagedEntity();
			// The task result is the reference of the newly registered VM. It is wrapped and
			// stored before the success check, so it is set even when the result string is not
			// "success".
			Object vm = task.getTaskInfo().getResult();
			ManagedObjectReference ref = (ManagedObjectReference)vm;  
			VirtualMachine vmNew = new VirtualMachine(this.getSI().getServerConnection(),ref);
			this.setVirtualMachine(vmNew);
			if (result == "success") {
				msg = LocalStrings.getString("3939");
				sbcLogger.infoL(msg, "3939");
				registered = true;
			} else {
				msg = LocalStrings.getString("1931");
				sbcLogger.errorL(msg, "1931");
			}
			return registered;
		} else {
			msg = LocalStrings.getString("1932");
			sbcLogger.errorL(msg, "1932");
			return registered;
		}
	}

	/**
	 * Builds the datastore path of the VMX to register. The leading slash is dropped from the
	 * uploaded path, and a datastore prefix is added if none is present. Example: newVmxFile
	 * "/web/web.vmx" with datastore "ds1" gives "[ds1] web/web.vmx". Without an upload, vmxName is
	 * used and must be non-null.
	 */
	private String getVMXPath(){
		if(vmxPath == null){
			String vmx = vmxName;
			if(this.newVmxFile != null && this.newVmxFile.length() > 0){
				vmx = this.newVmxFile.substring(1);
			}
			if(!vmx.contains("]")){
				vmx = "[" + getDataStore() + "] " + vmx; 
			}
			vmxPath=vmx;
		}
		return vmxPath;
	}

	/**
	 * Swaps the old VM name for the new one inside a path. With vmdkCheck, only the part from the
	 * last '/' on is changed: "[ds] old/old.vmdk" becomes "[ds] old/new.vmdk". That mode needs a
	 * '/' in the value, otherwise substring throws. replaceAll reads the old name as a regular
	 * expression.
	 */
	private String comparePathChanges(String val, boolean vmdkCheck) throws Exception{
		String oldVM = getOldVMName();
		String  newVM = getVmName();
		if(vmdkCheck){
			String vmdk =val.substring(val.lastIndexOf("/"));
			String str =val.substring(0,val.lastIndexOf("/"));				

			if(vmdk.contains(oldVM)){
				vmdk = vmdk.replaceAll(oldVM, newVM);
			}
			val = str + vmdk;
		}else{
			if(val.contains(oldVM)){
				val = val.replaceAll(oldVM, newVM);
			}
		}
		return val;
	}

	/**
	 * Does nothing when the backup's VM name equals the target name. Otherwise it runs two
	 * reconfigure tasks. The first renames the VM, sets its file directories to the target folder
	 * and removes every existing disk. The second adds the disks collected in vConfigSpec by
	 * createReplaceOldVirtualDisksWithNewSpec, so the first task must come before the second.
	 */
	private void reconfigVirtualMachine() throws Exception {
		if(getOldVMName().equals(getVmName())){
			return;
		}
		String msg = LocalStrings.getString("3940");
		VirtualMachineConfigSpec vmConfigSpec = new VirtualMachineConfigSpec();
		VirtualMachine vm = this.getVirtualMachine();
		updateExtraConfig = false;
		if (updateExtraConfig) {
			OptionValue[] values = vm.getConfig().getExtraConfig();

			Vector<OptionValue> vExtraConfig = new Vector<OptionValue>();
			for (OptionValue value : values) {
				String key = value.getKey();
				if (value.getValue() instanceof java.lang.String) {
					String val = (String) value.getValue();

					val = comparePathChanges(val, false);

					value.setValue(val);
					vExtraConfig.addElement(value);
				}
			}
			OptionValue value = new OptionValue();
			value.setKey("extendedConfigFile");
			value.setValue(this.vm + ".vmxf");
			vExtraConfig.addElement(value);

			vmConfigSpec.setExtraConfig(vExtraConfig.toArray(new OptionValue[vExtraConfig.size()]));
		}
		//TODO:Implement a update record for path renaming
		renameVMDK = false;
		if (renameVMDK) {
			VirtualDevice[] devices = vm.getConfig().getHardware().getDevice();
			VirtualDisk[] disks = getVirtualDisc(devices);
			VirtualDeviceConfigSpec[] vdspec = new VirtualDeviceConfigSpec[disks.length];
			for (int i = 0; i < disks.length; i++) {
				VirtualDisk disk = disks[i];
				VirtualDeviceBackingInfo info = disk.getBacking();
				if (info != null) {
					System.out.println(info.toString());
				}
				VirtualDeviceConfigSpec spec = new VirtualDeviceConfigSpec();
				spec.setOperation(VirtualDeviceConfigSpecOperation.edit); 
				if (disk.getBacking() instanceof VirtualDiskFlatVer2BackingInfo) {
					ArrayList<String> alDrives = new ArrayList<String>();
					VirtualDiskFlatVer2BackingInfo backingInfo = (VirtualDiskFlatVer2BackingInfo) disk.getBacking();
					String filename = backingInfo.getFileName();
					System.out.println(filename);

					filename = comparePathChanges(filename, true);

					backingInfo.setFileName(filename);

					VMXDeviceConfig.Virtual_Disk drive = vmxConfig.getDriveAt(i);
					disk.setCapacityInKB(Integer.parseInt(drive.capacity));

					while (backingInfo.getParent() != null) {
						backingInfo = (VirtualDiskFlatVer2BackingInfo) backingInfo.getParent();
					}
					filename = backingInfo.getFileName();
					filename = comparePathChanges(filename, true);

					backingInfo.setFileName(filename);

					spec.setDevice(disk);
					vdspec[i] = spec;
				}
				vdspec[i] = spec;
			}
			vmConfigSpec.setDeviceChange(vdspec);
		}
		sbcLogger.infoL(msg, "3940");
		VirtualMachineFileInfo vmFileInfo = new VirtualMachineFileInfo(); 
		// The directories are written as "[ds]folder" with no space after the bracket, while
		// getVMXPath uses "[ds] folder".
		vmFileInfo.setLogDirectory("[" + getDataStore() + "]" + getVmCloneName()); 
		vmFileInfo.setSnapshotDirectory("[" + getDataStore() + "]" + getVmCloneName()); 
		vmFileInfo.setSuspendDirectory("[" + getDataStore() + "]" + getVmCloneName()); 

		String vmPathName = getVMXPath();

		vmFileInfo.setVmPathName(vmPathName); 
		vmConfigSpec.setFiles(vmFileInfo); 

		// Returns only the remove specs. As a side effect it fills the vConfigSpec field used by
		// the second task below.
		VirtualDeviceConfigSpec[] spec = createReplaceOldVirtualDisksWithNewSpec();
		vmConfigSpec.setDeviceChange( spec ); 
		vmConfigSpec.setName(getVmName()); 

		String result = "success";
		try {
			// A FileNotFound fault from this task is absorbed, and result keeps its prior value,
			// so the message logged below reflects that value.
			Task taskmor = vm.reconfigVM_Task(vmConfigSpec);
			result = taskmor.waitForMe();
		} catch (FileNotFound e) {

		}

		if (!result.equals(TaskInfoState.success) && !result.equals("success")) {
			msg = String.format(LocalStrings.getString("1933"), result);
			sbcLogger.errorL(msg, "1933");
		} else {
			msg = LocalStrings.getString("3941");
			sbcLogger.infoL(msg, "3941");
		}

		try {
			sbcLogger.info("Create virtual disks[" + vConfigSpec.size() + "]");

			vmConfigSpec = new VirtualMachineConfigSpec();

			VirtualDeviceConfigSpec specs[] = (VirtualDeviceConfigSpec[]) vConfigSpec.toArray(new VirtualDeviceConfigSpec[vConfigSpec.size()]);

			vmConfigSpec.setDeviceChange(specs);

			Task taskmor = vm.reconfigVM_Task(vmConfigSpec);
			result = taskmor.waitForMe();
		} catch (FileNotFound e) {

		}

		if (!result.equals(TaskInfoState.success) && !result.equals("success")) {
			msg = String.format(LocalStrings.getString("1933"), result);
			sbcLogger.errorL(msg, "1933");
		} else {
			msg = LocalStrings.getString("3941");
			sbcLogger.infoL(msg, "3941");
		}
		System.out.println(result);
	}

	@SuppressWarnings("unchecked")
	private VirtualDeviceConfigSpec [] createReplaceOldVirtualDisksWithNewSpec() throws Exception{
		VirtualDisk[] disks = getVirtualDisc();
		Vector<VirtualDeviceConfigSpec> vConfigSpec = new Vector<VirtualDeviceConfigSpec>();
		for (int i = 0; i < disks.length; i++) {
			VirtualDisk disk = disks[i];

			VirtualDeviceConfigSpec spec = new VirtualDeviceConfigSpec();
			spec.setOperation(VirtualDeviceConfigSpecOperation.remove);       
			spec.setDevice( disk );       
			vConfigSpec.addElement( spec );  

			String diskMode = null;
			String datastore = null;
			String compatibilityMode = null;
			String lunUUID = null;
			String deviceName = null;
			String backingType = null;
			String label = disk.getDeviceInfo().getLabel();

			String vmdk = null;
			String unitNumber = String.valueOf(disk.getUnitNumber());
			String key = String.valueOf(disk.getKey());
			String controllerkey = String.valueOf(disk.getControllerKey());
			int capacity = (int)disk.getCapacityInKB();
			Boolean eagerlyScrub = null;
			boolean rawDisk = false;

			if (disk.getBacking() instanceof VirtualDiskFlatVer2BackingInfo) {
				VirtualDiskFlatVer2BackingInfo backing =
						(VirtualDiskFlatVer2BackingInfo)disk.getBacking();
				backingType = backing.getClass().getSimpleName();
				diskMode = backing.getDiskMode();
				// The datastore name is the text between the leading '[' and the first ']' of the
				// backing file name, so "[ds1] web/web.vmdk" gives "ds1".
				datastore = backing.getFileName().substring(1, backing.getFileName().indexOf("]"));
				vmdk = backing.getFileName();
			} else if (disk.getBacking() instanceof VirtualDiskRawDiskMappingVer1BackingInfo) {
				VirtualDiskRawDiskMappingVer1BackingInfo backing =
						(VirtualDiskRawDiskMappingVer1BackingInfo)disk.getBacking();
				backingType = backing.getClass().getSimpleName();
				compatibilityMode = backing.getCompatibilityMode();
				lunUUID = backing.getLunUuid();
				diskMode = backing.getDiskMode();
				datastore = backing.getFileName().substring(1, backing.getFileName().indexOf("]"));
				deviceName = backing.getDeviceName();
				vmdk = backing.getFileName();
			} else if (disk.getBacking() instanceof VirtualDiskSparseVer2BackingInfo) {
				VirtualDiskSparseVer2BackingInfo backing =
						(VirtualDiskSparseVer2BackingInfo)disk.getBacking();
				diskMode = backing.getDiskMode();
				datastore = backing.getFileName().substring(1, backing.getFileName().indexOf("]"));
				vmdk = backing.getFileName();
			} 
			// The size comes from the VMX drive at the same index, or from the default of 2048 MB,
			// converted to bytes as 2147483648. Both values are then divided by 1024 before
			// createDiskSpec; the default ends as 2097152.
			long disksize = 0;
			if(i < vmxConfig.getDriveCount()){
				disksize = Long.parseLong(vmxConfig.getDriveAt(i).capacity);
			}else{
				sbcLogger.warn("No capacity data available for virtual disk " + disk.getDeviceInfo().getLabel() + ":" + getVMDKPathOfVirtualDisk(disk));
				disksize=DEFAULT_VMDK_SIZE;
				sbcLogger.info("Create virtual disk with default size '" + disksize + " MB'");
				disksize *= 1024*1024;
			}
			disksize/=1024;

			if(_createVirtualDisks){
				String summary = DeviceConfig.createVDriveSummary(unitNumber, backingType, key, vmdk, datastore, diskMode, label, capacity, controllerkey, compatibilityMode, lunUUID, deviceName);

				VirtualDeviceConfigSpec specd = createDiskSpec(datastore, disk.getControllerKey(), disksize,
						diskMode, disk.getUnitNumber(), backingType, compatibilityMode, lunUUID, vmdk, summary, null, null);
				this.vConfigSpec.addElement(specd);
			}
		}
		return vConfigSpec.toArray(new VirtualDeviceConfigSpec[vConfigSpec.size()]);
	}

	/**
	 * Lists a local directory and records the name of any .vmx entry, minus its extension, as the
	 * old VM name; "web.vmx" gives "web", and the last such entry wins. Returns null for a null
	 * path or a regular file. A directory that cannot be listed is logged and also returns null.
	 */
	private String[] getDirFiles(String localDir) throws Exception {
		if(localDir == null){
			return null;
		}
		File temp = new File(localDir);
		if(temp.isFile()){
			return null;
		}
		String[] listOfFiles = null;
		listOfFiles = temp.list();
		if(listOfFiles != null){
			for(String str : listOfFiles){
				if(str.endsWith(".vmx")){
					setOldVMName(str.substring(0,str.length()-4));
				}
			}
		}

		if (temp.isDirectory() && listOfFiles != null) {
			return listOfFiles;
		} else if (temp.isFile()) {
			return new String[]{localDir};
		} else {
			String msg = LocalStrings.getString("1934");
			sbcLogger.errorL(msg, "1934");
			return null;
		}
	}

	/**
	 * Sums file sizes below localDir, recursing into subdirectories. A null, empty or unreadable
	 * directory counts as 0. registerVirtualMachine compares this total with the datastore's free
	 * space.
	 */
	private long getDirSize(String localDir) throws Exception {
		if (localDir == null) {
			return 0;
		}
		File tempe = new File(localDir);
		String[] fileList = tempe.list();
		long size = 0;
		if (fileList != null && fileList.length != 0) {
			for (String element : fileList) {
				File temp = new File(localDir + "/" + element);
				if (temp.isDirectory()) {
					size += getDirSize(temp.getCanonicalPath());
				} else {
					size += temp.length();
				}
			}
		}
		return size;
	}
	private boolean renameFiles = true;
	/**
	 * Streams one local file to the datastore with an HTTP PUT in 64 KiB chunks. The service URL
	 * is cut just before its "sdk" segment, then "/folder<remote path>?dcPath=<dc>&dsName=<ds>" is
	 * appended, and spaces become %20. A .vmx upload sets newVmxFile. A response outside 200-299
	 * or a missing local file raises an exception.
	 */
	private void putVMFiles(String remoteFilePath, String localFilePath) throws Exception {
		if(localFilePath.endsWith(".vmx")){
			newVmxFile=remoteFilePath;
		}

		String serviceUrl = _url;
		serviceUrl = serviceUrl.substring(0, serviceUrl.lastIndexOf("sdk") - 1);
		String dcPath = getDatacenterFullPath();
		String httpUrl = serviceUrl + "/folder" + remoteFilePath + "?dcPath=" + dcPath + "&dsName=" + getDataStore();
		httpUrl = httpUrl.replaceAll("\\ ", "%20");

		String msg = String.format(LocalStrings.getString("3942"), httpUrl);

		sbcLogger.infoL(msg, "3942");

		HttpURLConnection conn = getHTTPConnection(httpUrl);
		conn.setRequestProperty(HEADER_CONTENT_LENGTH, String.valueOf(CHUCK_LEN));

		long fileSize = new File(localFilePath).length();
		boolean put = true;
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setChunkedStreamingMode(CHUCK_LEN);
		conn.setRequestMethod(put ? "PUT" : "POST");
		conn.setRequestProperty("Connection", "Keep-Alive");
		// These request properties replace the Content-Type and Content-Length preset by
		// getHTTPConnection, with the file's own length as the final Content-Length.
		conn.setRequestProperty("Content-Type",
				"application/x-vnd.vmware-streamVmdk");
		conn.setRequestProperty("Content-Length",
				Long.toString(new File(localFilePath).length()));

		OutputStream out = conn.getOutputStream();
		File f = new File(localFilePath);
		if(f.exists()){
			FileInputStream in = new FileInputStream(f);
			byte[] buf = new byte[CHUCK_LEN];
			int len = 0;
			int written = 0;
			long stepfix = 50 * 1024 * 1024;
			long steppos = stepfix;
			int log = 0;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}

			// Reading the response completes the request; the status is checked only after the
			// connection and stream are closed.
			String respInfo = conn.getResponseMessage();
			int respCode = conn.getResponseCode();
			
			conn.disconnect();
			out.close();
			if (respCode < 200 || respCode >= 300) {
				throw new Exception("Transfer file '" + localFilePath + "' -> '[" + getDataStore() + "] " + remoteFilePath + "' failed: " + respCode + " " + respInfo);
			}
		} else {
			throw new Exception("Transfer file '" + localFilePath + "' failed: local file not found");
		}	
		sbcLogger.info("Transfer file '" + localFilePath + "' -> '[" + getDataStore() + "] " + remoteFilePath + "' completed successfully");

	}

	@SuppressWarnings("unused")
	private String getCookie() throws Exception {
		VimPortType test = this.host.getServerConnection().getVimService();
		VimStub st = (VimStub) test;
		WSClient callObj = st.getWsc();
		String cookie = callObj.getCookie();
		String cookieString = null;

		return cookie;
	}

	/**
	 * Opens a connection for a PUT with output enabled and the session cookie, an octet-stream
	 * content type and an "Expect: 100-continue" header.
	 */
	private HttpURLConnection getHTTPConnection(String urlString)
			throws Exception {
		HttpURLConnection conn;

		String cookieString = getCookie();
		URL url = new URL(urlString);
		conn = (HttpURLConnection) url.openConnection();

		conn.setDoOutput(true);
		conn.setRequestProperty(HEADER_COOKIE, cookieString);
		conn.setRequestProperty(HEADER_CONTENT_TYPE, "application/octet-stream");
		conn.setRequestProperty(HEADER_EXPECT, "100-continue");
		conn.setRequestMethod("PUT");

		return conn;
	}

	/**
	 * Installs an SSL context that uses miTM as the default socket factory for every later
	 * HttpsURLConnection in the process.
	 */
	private void trustAllHttpsCertificates() throws Exception {
		TrustManager[] trustAllCerts = new TrustManager[1];
		TrustManager tm = new miTM();
		trustAllCerts[0] = tm;
		SSLContext sc = SSLContext.getInstance("SSL");
		sc.init(null, trustAllCerts, null);
		HttpsURLConnection
		.setDefaultSSLSocketFactory(sc.getSocketFactory());
	}

	/**
	 * Throws VMException unless the datacenter and datastore names resolve, the datastore belongs
	 * to the datacenter (matched without regard to case), and, when no host is set but a server
	 * name is, that host is found. The length calls run before the null checks, so both names must
	 * be non-null.
	 */
	private boolean customValidation() throws Exception {
		boolean validate = false;
		String datacenterName = getDataCenter();
		String datastoreName = getDataStore();

		if (datacenterName.length() == 0 || datacenterName == null
				|| datastoreName.length() == 0 || datastoreName == null) {
			String msg = String.format(LocalStrings.getString("1937"), datacenterName);
			throw new VMException(msg, "1937");
		}

		Datacenter dcmor = (Datacenter) this.in.searchManagedEntity(
				"Datacenter", datacenterName);

		if (dcmor == null) {
			String msg = String.format(LocalStrings.getString("1937"), datacenterName);
			throw new VMException(msg, "1937");
		}

		Datastore datastore = (Datastore) this.in.searchManagedEntity(
				"Datastore", datastoreName);
		if (datastore == null) {
			String msg = String.format(LocalStrings.getString("1935"), datastoreName, datacenterName);
			throw new VMException(msg, "1935");
		}

		if(this.host == null && this.server != null){
			host = (HostSystem) this.in.searchManagedEntity("HostSystem",server);
			if(host == null){
				throw new VMException("Hostsystem '" + _server + "' not found at datacenter '" + datacenterName + "'");
			}
		}

		Datastore[] datastores = dcmor.getDatastores();
		if (datastores.length == 0
				|| datastores == null) {
			String msg = String.format(LocalStrings.getString("1936"), datacenterName);
			throw new VMException(msg, "1936");
		} else {
			for (int i = 0; i < datastores.length; i++) {
				DatastoreSummary dsSummary = datastores[i].getSummary();
				if (dsSummary.getName().equalsIgnoreCase(datastoreName)) {
					i = datastores.length + 1;
					validate = true;
				}
			}
			if (!validate) {
				String msg = String.format(LocalStrings.getString("1935"), datastoreName, datacenterName);
				throw new VMException(msg, "1935");
			} else {
				return validate;
			}
		}
	}

	/**
	 * Public entry point. The flags must be set before coldMigration, because it reads
	 * restoreAction, overwriteVM and regvm.
	 */
	public void startRestore(boolean regVM,boolean overwriteOldVM, int restoreAction) throws Exception {
		this.regvm = regVM;
		this.restoreAction = restoreAction;
		this.overwriteVM = overwriteOldVM;
		coldMigration();
	}

	/**
	 * Trust manager whose checks return without examining the chain and that reports no accepted
	 * issuers; trustAllHttpsCertificates uses it.
	 */
	public class miTM implements TrustManager, X509TrustManager {
		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return null;
		}

		public boolean isServerTrusted(X509Certificate[] certs) {
			return true;
		}

		public boolean isClientTrusted(X509Certificate[] certs) {
			return true;
		}

		@Override
		public void checkServerTrusted(X509Certificate[] certs, String authType)
				throws CertificateException {
			return;
		}

		@Override
		public void checkClientTrusted(X509Certificate[] certs, String authType)
				throws CertificateException {
			return;
		}
	}

	public void setRegvm(boolean regvm) {
		this.regvm = regvm;
	}

	/**
	 * @return the oldVMName
	 */
	public String getOldVMName() {
		return oldVMName;
	}

	/**
	 * @param oldVMName the oldVMName to set
	 */
	public void setOldVMName(String oldVMName) {
		this.oldVMName = oldVMName;
	}

	/**
	 * Builds "-R" and "source==::==target" pairs for each disk of the current VM, skipping disks
	 * whose mode starts with "independent". The source is the VMDK recorded in the VMX config at
	 * the same index. If the config has no drive at that index, vmxConfig is set to null for this
	 * disk and all later ones, and the source becomes "vmdk<i>"; disk 2 gives "vmdk2==::==<path>".
	 * The source is Java-escaped.
	 */
	public List<String> createParameterR() throws Exception {
		List<String> retVal = new ArrayList<String>();
		VirtualDisk[] disks = getVirtualDisc();

		for (int i = 0; i < disks.length; i++) {
			VirtualDisk disk = disks[i];

			VirtualDeviceBackingInfo vdbi = disk.getBacking();
			String diskMode = null;
			if (vdbi instanceof VirtualDiskFlatVer2BackingInfo) {
				diskMode = ((VirtualDiskFlatVer2BackingInfo)vdbi).getDiskMode();
			} else if (vdbi instanceof VirtualDiskRawDiskMappingVer1BackingInfo) {
				diskMode = ((VirtualDiskRawDiskMappingVer1BackingInfo)vdbi).getDiskMode();
			} else if (vdbi instanceof VirtualDiskSparseVer2BackingInfo) {
				diskMode = ((VirtualDiskSparseVer2BackingInfo)vdbi).getDiskMode();
			}
			if(diskMode != null && diskMode.startsWith("independent") ){
				String vmdk = getVMDKPathOfVirtualDisk(disk);
				sbcLogger.info("Restore data of VMDK '" + vmdk + "' not possible, disk is 'independent'");
			}else{
				String vmdkPath = getVMDKPathOfVirtualDisk(disk);
				String sourceVmdk = null;

				VMXDeviceConfig.Virtual_Disk oldDiskInfo = null;
				retVal.add("-R");

				if(vmxConfig != null){
					try {
						oldDiskInfo = vmxConfig.getDriveAt(i);
					} catch (ArrayIndexOutOfBoundsException e) {
						vmxConfig = null;
					}
				}
				if(vmxConfig == null){
					sourceVmdk = "vmdk" + i;
				}else{
					sourceVmdk = oldDiskInfo.vmdk;
				}
				sourceVmdk = StringEscapeUtils.escapeJava(sourceVmdk);

				retVal.add(sourceVmdk + "==::==" + vmdkPath);
			}
		}
		return retVal;
	}

	/**
	 * Turns user-given "source==::==target" entries into "-R" pairs. A source such as "vmdk3" is
	 * replaced by the config's VMDK at index 3, and "disk3" becomes "vmdk3". A target such as
	 * "vmdk0" becomes the first VMDK path of the VM; an index past the end lists the valid
	 * positions and throws. "-R" is added before the separator check, so an entry without "==::=="
	 * leaves a lone "-R".
	 */
	public List<String> createParameterR(Vector<String> vChangeVMDKPosition) throws Exception {
		sbcLogger.info("Restore VMDK data to custom VMDK of VM");
		List<String> retlist = new ArrayList<String>();

		Iterator<String> it = vChangeVMDKPosition.iterator();
		int pos = 0;
		List<String> lVMDKofVM = getVMDKSinglePathes();
		while(it.hasNext()) {
			retlist.add("-R");
			String data = it.next();
			String sourceVMDK = null;
			String targetVMDK = null;
			if(data.contains("==::==")){
				sourceVMDK = data.substring(0,data.indexOf("==::=="));
				// The offset 6 is the length of the "==::==" separator.
				targetVMDK = data.substring(data.indexOf("==::==")+6);
			}else{
				continue;
			}
			if(sourceVMDK.toLowerCase().matches("vmdk[0-9]+")){
				String drivePos = sourceVMDK.replaceAll("[^0-9]", "");
				int iDrivePos = Integer.parseInt(drivePos);
				if(vmxConfig == null){
					throw new VMException("failed to get path of VMDK '" + iDrivePos + "' of parameter 'R' from config path, no config file found");
				}else{
					vmxConfig.getDriveAt(iDrivePos);
					int size=vmxConfig.getDriveCount();
					if(iDrivePos > size){
						sbcLogger.info("No vmdk data exist at VMDK position '" + iDrivePos + "'");
					}else{
						VMXDeviceConfig.Virtual_Disk dataSourceDisk = vmxConfig.getDriveAt(iDrivePos);
						sourceVMDK = dataSourceDisk.vmdk;
					}
				}
			}else if(sourceVMDK.toLowerCase().matches("disk[0-9]+")){
				sourceVMDK = sourceVMDK.toLowerCase().replaceFirst("disk", "vmdk");
			}

			if(targetVMDK.toLowerCase().matches("vmdk[0-9]+")){
				String drivePos = targetVMDK.replaceAll("[^0-9]", "");
				int iDrivePos = Integer.parseInt(drivePos);

				int size = lVMDKofVM.size();
				if(iDrivePos >= size){
					sbcLogger.info("VM has no VMDK at position '" + iDrivePos + "'");
					sbcLogger.info("Valid VMDK positions:");
					Iterator<String> it2 = lVMDKofVM.iterator();
					int i=0;
					while (it2.hasNext()) {
						sbcLogger.info("[" + i + "] " + it2.next());
						i++;
						//TODO: Use deviceinfo instead of relying on correct order of vmdks
					}
					throw new VMException("VM has no VMDK at position '" + iDrivePos + "'");
				}
				sbcLogger.info("Get VMDK path [" + iDrivePos + "] from VM");
				targetVMDK = lVMDKofVM.get(iDrivePos);
			}

			String elem = sourceVMDK + "==::==" + targetVMDK;
			sbcLogger.info(elem);
			retlist.add(elem);
			pos++;
		}
		return retlist;
	}
}
