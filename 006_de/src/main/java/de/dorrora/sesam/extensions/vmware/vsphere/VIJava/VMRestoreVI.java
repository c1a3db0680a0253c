/*
 * Restores a virtual machine to a vSphere datastore from files in a local directory. startRestore
 * stores the register, overwrite and restore-action choices and runs coldMigration, which checks
 * the datacenter, datastore and host, handles an existing VM of the same name, uploads files by
 * HTTP PUT to the datastore's /folder URL, and can register and reconfigure the VM. The steps
 * share state through fields: getDirFiles sets oldVMName from the .vmx it finds, and putVMFiles
 * records newVmxFile, which getVMXPath turns into the cached vmxPath used for registration and
 * reconfiguration. createReplaceOldVirtualDisksWithNewSpec fills vConfigSpec for a second
 * reconfigure, and the two createParameterR overloads build "-R" arguments of the form
 * source==::==target that map VMX disks to the VM's VMDK paths.
 */
package de.dorrora.sesam.extensions.vmware.vsphere.VIJava;

import com.vmware.vim25.deprecated.DatastoreInfo;
import com.vmware.vim25.deprecated.DatastoreSummary;
import com.vmware.vim25.deprecated.FileNotFound;
import com.vmware.vim25.deprecated.InvalidProperty;
import com.vmware.vim25.deprecated.ManagedObjectReference;
import com.vmware.vim25.deprecated.OptionValue;
import com.vmware.vim25.deprecated.RuntimeFault;
import com.vmware.vim25.deprecated.TaskInfoState;
import com.vmware.vim25.deprecated.VimPortType;
import com.vmware.vim25.deprecated.VirtualDevice;
import com.vmware.vim25.deprecated.VirtualDeviceBackingInfo;
import com.vmware.vim25.deprecated.VirtualDeviceConfigSpec;
import com.vmware.vim25.deprecated.VirtualDeviceConfigSpecOperation;
import com.vmware.vim25.deprecated.VirtualDisk;
import com.vmware.vim25.deprecated.VirtualDiskFlatVer2BackingInfo;
import com.vmware.vim25.deprecated.VirtualDiskRawDiskMappingVer1BackingInfo;
import com.vmware.vim25.deprecated.VirtualDiskSparseVer2BackingInfo;
import com.vmware.vim25.deprecated.VirtualMachineCloneSpec;
import com.vmware.vim25.deprecated.VirtualMachineConfigSpec;
import com.vmware.vim25.deprecated.VirtualMachineFileInfo;
import com.vmware.vim25.deprecated.VirtualMachinePowerState;
import com.vmware.vim25.deprecated.VirtualMachineRelocateSpec;
import com.vmware.vim25.deprecated.VirtualMachineRuntimeInfo;
import com.vmware.vim25.deprecated.mo.Datacenter;
import com.vmware.vim25.deprecated.mo.Datastore;
import com.vmware.vim25.deprecated.mo.Folder;
import com.vmware.vim25.deprecated.mo.HostSystem;
import com.vmware.vim25.deprecated.mo.InventoryNavigator;
import com.vmware.vim25.deprecated.mo.ManagedEntity;
import com.vmware.vim25.deprecated.mo.ResourcePool;
import com.vmware.vim25.deprecated.mo.Task;
import com.vmware.vim25.deprecated.mo.VirtualMachine;
import com.vmware.vim25.deprecated.ws.Client;
import com.vmware.vim25.deprecated.ws.VimStub;

import de.dorrora.sesam.extensions.vmware.vsphere.SBCLogger;
import de.dorrora.sesam.extensions.vmware.vsphere.SBCStrings;
import de.dorrora.sesam.extensions.vmware.vsphere.VMXDeviceConfig;
import de.dorrora.sesam.restapi.service.exceptions.VMException;
import de.dorrora.sesam.rest.exceptions.ConnectionException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.rmi.RemoteException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Builds on VMController, whose connection helpers (getIN, getSI, getHost) and fields (_vmname,
 * _map, _url, host) are used throughout without being declared here.
 */
public class VMRestoreVI extends VMController
{
	/**
	 * Header names shared by getHTTPConnection and putVMFiles.
	 */
	private final String HEADER_CONTENT_LENGTH = "Content-Length";
	private final String HEADER_COOKIE = "Cookie";
	private final String HEADER_CONTENT_TYPE = "Content-Type";
	private final String HEADER_EXPECT = "Expect";

	private String datacentername;
	private String datastorename;
	private String localpath;


	/**
	 * Values for restoreAction. 0 uploads every file of the local directory, and 1 and 2 upload
	 * only .vmx files. With 1 the files go under, and the VM is registered as, vm + "_clone" (see
	 * getVmCloneName), and that VM is then cloned to the real name.
	 */
	public static final int RESTORE_ALL_DATA = 0;
	public static final int RESTORE_VMX_CLONE = 1;
	public static final int RESTORE_VMX = 2;

	/**
	 * Stays -1 until startRestore sets it. With -1, coldMigration uploads nothing from a non-empty
	 * local directory.
	 */
	private int restoreAction = -1;

	public boolean regvm = false;
	public String vmxName = null;
	public boolean overwriteVM = false;
	private List<String> vdiskName = new ArrayList<String>();
	/**
	 * Used both as the read buffer size and as the chunk length for streamed uploads in
	 * putVMFiles.
	 */
	private static final int CHUCK_LEN = 64 * 1024; // 64k
	/**
	 * Measured in MB. createReplaceOldVirtualDisksWithNewSpec turns it into bytes and then KB:
	 * 2048*1024*1024 = 2147483648, /1024 = 2097152.
	 */
	private static final long DEFAULT_VMDK_SIZE = 2048; // 2 GByte
	private SBCLogger sbcLogger = SBCLogger.getInstance();
	private String server;
	private String vm;
	private String newVmxFile;
	private String vmclone;
	private String vmxPath;
	private String oldVMName; // set on copy files read from vmx config
	private boolean updateExtraConfig = true;
	private boolean renameVMDK = true; // set flag if VirtualDisk.setFileName have to be executed
	/**
	 * When set, copyDir replaces the old VM name at the start of an uploaded file name with the
	 * new VM name.
	 */
	private boolean renameFiles = true;
	private VMXDeviceConfig vmxConfig; // set on read vmx data from datastore to get vmx information
	/**
	 * Add-disk specs collected by createReplaceOldVirtualDisksWithNewSpec when _createVirtualDisks
	 * is set, and applied in the second reconfigure of reconfigVirtualMachine. In the shown code
	 * the field is only appended to, never cleared.
	 */
	private Vector<VirtualDeviceConfigSpec> vConfigSpec = new Vector<VirtualDeviceConfigSpec>();
	private boolean _createVirtualDisks = true;
	private String absVMXFilePath = null; // absolute vmx file path

	/**
	 * Reads the restore settings from the parameter map keys "datacenter", "datastore",
	 * "localpath", "server", "vm", "vmx" and "vmx_path". Every field is assigned before the local
	 * path check, so the early return there only logs and leaves a fully set-up object.
	 */
	public VMRestoreVI(Map<String, String> hParameter, VMXDeviceConfig vmxConfig, boolean createVirtualDisks) throws ConnectionException, VMException, IOException
	{

		super(hParameter);
		this.vmxConfig = vmxConfig;
		this._createVirtualDisks = createVirtualDisks;
		this.datacentername = hParameter.get("datacenter");
		this.datastorename = hParameter.get("datastore");
		this.localpath = hParameter.get("localpath");
		this.server = hParameter.get("server");
		this.vm = hParameter.get("vm");
		// For vm "web01" this gives "web01_clone". A missing "vm" key yields "null_clone" through
		// string concatenation.
		this.vmclone = vm+"_clone";
		this.vmxName = hParameter.get("vmx");
		this.absVMXFilePath = hParameter.get("vmx_path");
		// check localpath
		if(localpath != null)
		{
			File file = new File(localpath);
			if ( !file.exists() ) 
			{
				String msg = String.format(SBCStrings.getString ("3967"), localpath); 
				sbcLogger.errorL(msg, "3967");
				return;
			}
		}
	}

	/**
	 * This name is used as the remote folder for uploads, as the registration name and as the
	 * log/snapshot directory. Only RESTORE_VMX_CLONE gets the "_clone" variant.
	 */
	private String getVmCloneName()
	{
		if ( restoreAction == VMRestoreVI.RESTORE_VMX_CLONE )
			return vmclone;
		else
			return vm;
	}

	private String getLocalPath()
	{
		return localpath;
	}

	private String getDataCenter()
	{
		return datacentername;
	}

	private String getDataStore()
	{
		return datastorename;
	}

	private void coldMigration() throws VMException, ConnectionException, IOException, KeyManagementException, NoSuchAlgorithmException
	{
		// customValidation throws VMException before any file is touched when the datacenter,
		// datastore or host cannot be found.
		customValidation();
		// A powered-on or suspended VM, or an existing VM without the overwrite flag, stops the
		// restore here. With the flag set, the old VM has already been removed by this point.
		boolean vmExists = handleVMExists();
		if ( vmExists == true )	
			throw new VMException("VM Restore operation failed");

		// Apart from listing the directory, getDirFiles sets oldVMName from the .vmx file it sees,
		// which copyDir and reconfigVirtualMachine depend on. It returns null for a missing path,
		// a plain file or an unlistable directory.
		String[] listOfDir = getDirFiles(getLocalPath());
		if ( listOfDir == null || listOfDir.length == 0 )
		{
			// With no usable directory, only the single .vmx given as "vmx_path" is uploaded.
			if ( absVMXFilePath != null )
				copyVMX(absVMXFilePath);
			else
			{
				String msg = SBCStrings.getString ("1930"); 
				sbcLogger.errorL(msg, "1930");
			}
		}
		else
		{
			// 0 is RESTORE_ALL_DATA: every file in the directory is uploaded.
			if ( restoreAction == 0 )
				copyDir(getLocalPath());
			else
			{
				if ( restoreAction == RESTORE_VMX || restoreAction == RESTORE_VMX_CLONE )
				{
					copyVMXOld(getLocalPath());
				}
			}
		}

		boolean regFlag = false;
		if (regvm == true)
		{
			// Registration is attempted only when regvm is set, and clone and reconfigure follow
			// only when registration reports success.
			regFlag = registerVirtualMachine();

			if (regFlag)
			{
				if ( restoreAction == VMRestoreVI.RESTORE_VMX_CLONE )
					// clone the datastore files
					cloneVM(getVmCloneName(), getVmName());

				reconfigVirtualMachine();
			}
		}
	}

	/**
	 * Looks up the VM by its current name and waits for the rename task. The outcome is only
	 * logged; a failed rename does not throw.
	 */
	public void renameVM(String oldVMName,String newVMName)
	throws InvalidProperty, RuntimeFault, RemoteException, ConnectionException, IOException,VMException
	{
		// get the VM Name
		VirtualMachine vm = (VirtualMachine) getIN().searchManagedEntity("VirtualMachine",oldVMName);
		// Rename VM
		Task task = vm.rename_Task(newVMName);
		String result = task.waitForMe();
		if(result == "success")
			sbcLogger.info("The name has been successfully changed.");
		else
			sbcLogger.info("The name cannot be changed.");
	}

	/**
	 * Clones into the source VM's parent folder with a default relocate spec, powered off and
	 * marked as a template. It waits for the task and only logs the result.
	 */
	public void cloneVM(String oldVMName, String newVMName)
	throws ConnectionException, IOException,VMException
	{
		String status = null;
		VirtualMachine vm =	(VirtualMachine)getIN().searchManagedEntity("VirtualMachine", oldVMName);
		VirtualMachineCloneSpec cloneSpec = new VirtualMachineCloneSpec();
		cloneSpec.setLocation(new VirtualMachineRelocateSpec());
		cloneSpec.setPowerOn(false);
		cloneSpec.setTemplate(true);
		Task task = vm.cloneVM_Task((Folder) vm.getParent(), newVMName, cloneSpec);		
		sbcLogger.info("Launching the VM clone task. Please wait ...");
		status = task.waitForMe();
		if(status == "success")
		{
			sbcLogger.info("VM got cloned successfully.");
		}
		else
		{
			sbcLogger.info("Failure -: VM cannot be cloned");
		}
	}

	// Returns true if an existing VM blocks the restore; removes it if the overwrite flag is set
	private boolean handleVMExists() throws ConnectionException, IOException, VMException {
		VirtualMachine vm = null;
		try
		{
			// Any lookup failure is treated as "no such VM" and the restore goes on to create a
			// new one.
			vm = getVirtualMachineAtCurrentDatacenter(_vmname);
		}
		catch(Exception e)
		{
			System.out.println("Virtual Machine '"+_vmname+"' not exist, create new vm at datacenter="+datacentername+", datastore="+datastorename);
		}
		boolean vmExists = false;
		String vmState = null;
		if (vm != null) {
			vmExists = true;
			VirtualMachineRuntimeInfo vmrtinfo = vm.getRuntime();
			VirtualMachinePowerState vmps = vmrtinfo.getPowerState();
			vmState = getCurrentState(vmps);
			// matches needs the whole state string to match, so only exactly "ON" or "SUSPEND"
			// blocks the restore.
			if (vmState.matches("ON|SUSPEND")) {
				String msg = String.format(SBCStrings.getString ("1938"), _vmname); 
				sbcLogger.errorL(msg, "1938");
				return true;

			} else
				if (!overwriteVM && vmExists ) {
					String msg = String.format(SBCStrings.getString ("1939"), _vmname); 
					sbcLogger.errorL(msg, "1939");
					return true;
				} else {
					sbcLogger.info("Overwrite flag is set, remove VM '"+_vmname+"'");
					removeVM();
				}
			return false;

		} else
			return false;

	}

	/**
	 * Uploads every regular file of dirName into the VM folder on the datastore. Subdirectories
	 * and missing entries are skipped rather than walked into.
	 */
	private void copyDir(String dirName) throws VMException,
	KeyManagementException, NoSuchAlgorithmException, IOException,
	ConnectionException {

		// Default path when no "vmx" parameter was given. For datastore "ds1", vm "web01" and
		// action 0 this gives "[ds1]web01/web01.vmx".
		if ( vmxName == null )
		{
			String vmxPath = "[" + getDataStore() + "]" + getVmCloneName() + "/" + getVmName() + ".vmx";
			vmxName = vmxPath;		
		}

		String msg = SBCStrings.getString ("3935"); 
		sbcLogger.infoL(msg, "3935");

		String remoteFilePath;
		String localFilePath;
		String localFileList[] = null;
		localFileList = getDirFiles(dirName);

		String delimeter = System.getProperty("file.separator");

		// Copy files to remote server
		for (int i = 0; i < localFileList.length; i++) {

			remoteFilePath = "/" + getVmCloneName() + "/" + localFileList[i];
			localFilePath = dirName + delimeter + localFileList[i];

			if (localFilePath.indexOf("vdisk") != -1) {
				// Takes the text after the last '#' in the directory name as a subfolder. For
				// dirName "/tmp/vdisk#ds2" and file "a.vmdk" the target is "/web01/ds2/a.vmdk".
				// Without a '#', lastIndexOf gives -1 and the whole dirName is used.
				String dataStoreName = dirName.substring(dirName.lastIndexOf("#") + 1);
				remoteFilePath = "/" + getVmCloneName() + "/"
				+ dataStoreName + "/" + localFileList[i];
				// add here files for compare
				if (localFilePath.indexOf("flat") == -1) {
					vdiskName.add(dataStoreName + "/" + localFileList[i]);
				}
			} else { // if datastore files has naming changes
				String filename = localFileList[i];
				remoteFilePath = "/" + getVmCloneName() + "/" + filename;

				String vmName = getOldVMName();
				// Only files that start with the old VM name are renamed, and only at the first
				// match. With old name "old" and new name "new", "old.nvram" becomes "new.nvram".
				if (renameFiles && filename.startsWith(vmName)) {
					String newVMName = getVmName();
					filename = filename.replaceFirst(vmName, newVMName);
					remoteFilePath = "/" + getVmCloneName() + "/" + filename;
				}
			}
			File f = new File(localFilePath);
			if (f.exists() && !f.isDirectory()) {
				putVMFiles(remoteFilePath, localFilePath);
			}
		}

		msg = SBCStrings.getString ("3936"); 
		sbcLogger.infoL(msg, "3936");
	}

	/**
	 * Uploads one .vmx file into "/<vm name>/" under its own file name, taken after the last
	 * platform file separator. Unlike copyDir, this uses getVmName, not the clone name.
	 */
	private void copyVMX( String vmxPathFile ) throws VMException, KeyManagementException,
	NoSuchAlgorithmException, IOException, ConnectionException
	{
		String msg = SBCStrings.getString ("3935"); 
		sbcLogger.infoL(msg, "3935");

		String delimeter = System.getProperty("file.separator");
		String vmxFilename = vmxPathFile.substring( vmxPathFile.lastIndexOf(delimeter)+1);

		String remoteFilePath = "/" + getVmName() + "/" + vmxFilename;
		String localFilePath = vmxPathFile;

		putVMFiles(remoteFilePath, localFilePath);

		sbcLogger.info("Transfer VMX config file to vsphere");
	}

	private void copyVMXOld(String dirName) throws KeyManagementException, NoSuchAlgorithmException, IOException, ConnectionException, VMException {

		String msg = SBCStrings.getString ("3935");
		sbcLogger.infoL(msg, "3935");

		String remoteFilePath;
		String localFilePath;
		String localFileList[];
		String delimeter;

		delimeter = System.getProperty("file.separator");
		localFileList = getDirFiles(dirName);

		for (int i = 0; i < localFileList.length; i++) {
			// This path only serves the ".vmx" suffix test; every uploaded file gets a new
			// remoteFilePath below.
			String vmName = _map.get("vm");
			remoteFilePath = "/" + vmName + "/" + localFileList[i];
			if (remoteFilePath.endsWith(".vmx")) {
				if (dirName.endsWith(delimeter)) {
					localFilePath = dirName + localFileList[i];
				} else
					localFilePath = dirName + delimeter + localFileList[i];

				if (localFilePath.indexOf("vdisk") != -1) {
					String dataStoreName = dirName.substring(dirName.lastIndexOf("#") + 1);
					remoteFilePath = "/" + getVmCloneName() + "/" + dataStoreName + "/" + localFileList[i];
					// add here files for compare
					if (localFilePath.indexOf("flat") == -1) {
						vdiskName.add(dataStoreName + "/" + localFileList[i]);

					}
				} else {
					// A .vmx outside a vdisk path is stored as "<clone name>.vmx" in the clone
					// folder, whatever its local name.
					remoteFilePath = "/" + getVmCloneName() + "/" + getVmCloneName() + ".vmx";
				}
				putVMFiles(remoteFilePath, localFilePath);
			}
		}

		msg = SBCStrings.getString ("3936");
		sbcLogger.infoL(msg, "3936");
	}

	/**
	 * Finds the datacenter, checks that the named datastore has more free space than the local
	 * directory, then registers the uploaded .vmx in the datacenter's VM folder. The resulting
	 * VirtualMachine is passed to setVirtualMachine. Returns true only on the success branch of
	 * the task result.
	 */
	private boolean registerVirtualMachine() throws InvalidProperty,
	RuntimeFault, RemoteException, ConnectionException, IOException, VMException
	{
		boolean registered = false;
		String msg = SBCStrings.getString ("3937");
		sbcLogger.infoL(msg, "3937");
		Datacenter dc = (Datacenter) new InventoryNavigator(getSI()
				.getRootFolder()).searchManagedEntity("Datacenter",
						datacentername);

		Folder vmFolder = dc.getVmFolder();

		// The host list only guards against an empty inventory. The datastore search below does
		// not depend on which host is being visited.
		ManagedEntity[] hostList = getIN().searchManagedEntities( "HostSystem");

		if (hostList.length < 1) {
			msg = String.format(SBCStrings.getString ("3938"), dc.getName()); 
			sbcLogger.errorL(msg, "3938");
			return registered;
		}

		boolean hostFound = false;

		for (int i = 0; i < hostList.length; i++) {

			ManagedEntity[] datastores = getIN().searchManagedEntities(
			"Datastore");

			// Recursive byte total of the local directory, compared with the datastore's free
			// space (also in bytes). It is computed again on each host pass.
			long dirSize = getDirSize(getLocalPath());

			for (int j = 0; j < datastores.length; j++)
			{
				Datastore ds = (Datastore) datastores[j];
				DatastoreSummary datastoreSummary = ds.getSummary();

				if (datastoreSummary.getName().equalsIgnoreCase(
						getDataStore())) {
					DatastoreInfo datastoreInfo = ds.getInfo();
					if (datastoreInfo.getFreeSpace() > dirSize)
					{
						hostFound = true;
						// Moving both indexes past their bounds ends both loops at the first
						// matching datastore.
						i = hostList.length + 1;
						j = datastores.length + 1;
					}
				}
			}
		}

		if (hostFound)
		{
			ManagedEntity[] entities = getIN().searchManagedEntities("ResourcePool");
			ResourcePool resourcePool = null;
			// With a single resource pool that one is used; with more, the second entry found is
			// used.
			if (entities.length == 1)
				resourcePool = (ResourcePool) entities[0];
			else
				resourcePool = (ResourcePool) entities[1];

			String result=null;

			String oldVMX = getVMXPath();
			sbcLogger.info("Register VM with VMX file '"+oldVMX+"' at ResourcePool '"+resourcePool.getName()+"'");
			Task task = null;
			// Registers under getVmCloneName with asTemplate false on the host from getHost. The
			// path comes from getVMXPath, so putVMFiles must already have recorded newVmxFile or
			// vmxName must be set.
			task = vmFolder.registerVM_Task(oldVMX, getVmCloneName(),false, resourcePool, getHost());

			result = task.waitForMe();
			// The task result is the managed object reference of the registered VM, wrapped here
			// into a VirtualMachine bound to the same server connection.
			Object vm = ((Task) task).getTaskInfo().getResult();
			ManagedObjectReference ref = (ManagedObjectReference) vm;
			VirtualMachine vmNew = new VirtualMachine(getSI()
					.getServerConnection(), ref);
			setVirtualMachine(vmNew);
			if (result == "success")
			{
				msg = SBCStrings.getString ("3939"); 
				sbcLogger.infoL(msg, "3939");
				registered = true;
			} else
			{
				msg = SBCStrings.getString ("1931"); 
				sbcLogger.errorL(msg, "1931");
			}
		}
		else
		{
			msg = SBCStrings.getString ("1932"); 
			sbcLogger.errorL(msg, "1932");
			return registered;
		}

		return registered;
	}

	/**
	 * Computed once and cached in vmxPath. newVmxFile, the remote path of the last uploaded .vmx,
	 * wins over vmxName and loses its leading "/". A datastore prefix is added when no ']' is
	 * present: "/web01/web01.vmx" on "ds1" gives "[ds1] web01/web01.vmx".
	 */
	private String getVMXPath() {
		if ( vmxPath == null )
		{
			String vmx = vmxName;
			if ( newVmxFile != null && newVmxFile.length() > 0 ) {
				vmx = newVmxFile.substring(1);
			}
			if ( !vmx.contains("]") )
				vmx = "["+ getDataStore() + "] " + vmx;
			vmxPath = vmx;
		}

		return vmxPath;
	}

	/**
	 * Swaps the old VM name for the new one. For VMDK paths only the part from the last '/' is
	 * changed: with old "old" and new "new", "[ds1] old/old.vmdk" becomes "[ds1] old/new.vmdk". In
	 * that mode val must contain a '/'. replaceAll reads the old name as a regular expression.
	 */
	private String comparePathChanges(String val, boolean vmdkCheck) throws VMException, ConnectionException, IOException {
		String oldVM = getOldVMName();
		String newVM = getVmName();
		// if vmdk path : "[vsphere] test/test.vmdk"
		if (vmdkCheck) {
			// parse and extract ".vmdk"
			String vmdk = val.substring(val.lastIndexOf("/"));
			String str = val.substring(0, val.lastIndexOf("/"));
			if (vmdk.contains(oldVM)) {
				vmdk = vmdk.replaceAll(oldVM, newVM);
			}
			// build back the vmdk path
			val = str + vmdk;
		} else if (val.contains(oldVM)) 
			val = val.replaceAll(oldVM, newVM);			
		return val;
	}

	// check "extendedConfigFile": "vmname.vmxf", "nvram": "WinXP.nvram" and "snapshot.dir": "/vms"
	@SuppressWarnings("unused")
	private void reconfigVirtualMachine() throws VMException, ConnectionException, IOException {
		// Nothing is reconfigured when the name from the local .vmx equals the target VM name.
		if ( getOldVMName().equals(getVmName()) ) {
			return;
		}

		String msg = SBCStrings.getString ("3940");
		VirtualMachineConfigSpec vmConfigSpec = new VirtualMachineConfigSpec();

		VirtualMachine vm = getVM();

		updateExtraConfig = false;
		if (updateExtraConfig) {
			OptionValue[] values = vm.getConfig().getExtraConfig();
			Vector<OptionValue>vExtraConfig = new Vector<OptionValue>();
			for (OptionValue value : values) {
				if (value.getValue() instanceof String) {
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

		renameVMDK = false;
		if (renameVMDK) {
			VirtualDevice[] devices =  vm.getConfig().getHardware().getDevice();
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
					VirtualDiskFlatVer2BackingInfo backingInfo = (VirtualDiskFlatVer2BackingInfo)disk.getBacking();
					String filename = backingInfo.getFileName();
					System.out.println(filename);
					filename = comparePathChanges(filename, true);
					backingInfo.setFileName(filename);
					VMXDeviceConfig.Virtual_Disk drive = this.vmxConfig.getDriveAt(i);
					disk.setCapacityInKB( Integer.parseInt(drive.capacity) );
					// rename the top-most parent of the backing chain
					while(backingInfo.getParent() != null){
						backingInfo = backingInfo.getParent();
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
		// Log, snapshot and suspend files go to the clone folder, written without a space:
		// "[ds1]web01".
		vmFileInfo.setLogDirectory("[" + getDataStore() + "]"
				+ getVmCloneName());
		vmFileInfo.setSnapshotDirectory("[" + getDataStore() + "]"
				+ getVmCloneName());
		vmFileInfo.setSuspendDirectory("[" + getDataStore() + "]"
				+ getVmCloneName());
		String vmPathName = getVMXPath();
		vmFileInfo.setVmPathName(vmPathName);
		vmConfigSpec.setFiles(vmFileInfo);

		// set VM with new device old vmdk/vmx name with new vmdk/vmx file
		VirtualDeviceConfigSpec[] spec = createReplaceOldVirtualDisksWithNewSpec();
		vmConfigSpec.setDeviceChange(spec);
		vmConfigSpec.setName(getVmName());
		// Preset so that a FileNotFound thrown by the task leaves "success" in place and the step
		// is logged as successful.
		String result = "success";
		try {	
			Task taskmor = (Task) vm.reconfigVM_Task(vmConfigSpec);
			result = taskmor.waitForMe();
		} catch (FileNotFound fileNotFound) {
		}

		// Accepts either the enum name of TaskInfoState.success or the literal "success" returned
		// by waitForMe.
		if (result.equals(TaskInfoState.success.toString()) || result.equals( "success")) {
			msg = SBCStrings.getString ("3941");		
			sbcLogger.infoL(msg, "3941");
		} else {		
			msg = String.format(SBCStrings.getString ("1933"), result); 
			sbcLogger.errorL(msg, "1933");		
		}

		// perform second reconfig to map missing virtual disks ////////////////////
		try {	
			sbcLogger.info("Create virtual disks["+vConfigSpec.size()+"]");
			vmConfigSpec = new VirtualMachineConfigSpec();
			VirtualDeviceConfigSpec[] specs = vConfigSpec.toArray(new VirtualDeviceConfigSpec[vConfigSpec.size()]); 
			vmConfigSpec.setDeviceChange(specs);
			Task taskmor = (Task) vm.reconfigVM_Task(vmConfigSpec);
			result = taskmor.waitForMe();
		} catch (FileNotFound fileNotFound) {
		}

		if (result.equals(TaskInfoState.success.toString()) || result.equals( "success")) {
			msg = SBCStrings.getString ("3941");		
			sbcLogger.infoL(msg, "3941");
		} else {		
			msg = String.format(SBCStrings.getString ("1933"), result); 
			sbcLogger.errorL(msg, "1933");		
		}
		System.out.println(result);
	}

	/**
	 * Create remove specs for the current virtual disks of the VM and, if enabled, collect
	 * specs for new virtual disks in the member vConfigSpec
	 * @return array of remove specs, size can be 0 in worst case
	 * @throws VMException
	 * @throws ConnectionException
	 * @throws IOException
	 */
	private VirtualDeviceConfigSpec[] createReplaceOldVirtualDisksWithNewSpec() throws VMException, ConnectionException, IOException {
		// Disk
		VirtualDisk[] disks = getVirtualDisc();

		// This local vector shadows the field and holds only the remove specs that are returned.
		// The add specs go into this.vConfigSpec.
		Vector<VirtualDeviceConfigSpec> vConfigSpec = new Vector<VirtualDeviceConfigSpec>();
		for (int i = 0; i < disks.length; i++) {
			VirtualDisk disk = disks[i];
			VirtualDeviceConfigSpec diskSpec = new VirtualDeviceConfigSpec();
			diskSpec.setOperation(VirtualDeviceConfigSpecOperation.remove);
			diskSpec.setDevice(disk);
			vConfigSpec.addElement(diskSpec);

			String diskMode = null;
			String datastore = null;
			String compatibilityMode = null;
			String lunUUID = null;
			String deviceName = null;
			String backingType = null;
			// from device device information controller and device can be used
			String label = disk.getDeviceInfo().getLabel();

			// get device infos
			String summary;
			String vmdk = null;
			String unitNumber = String.valueOf(disk.getUnitNumber());
			String key  = String.valueOf(disk.getKey());
			String controllerkey = String.valueOf(disk.getControllerKey());
			Long capacity    = disk.getCapacityInKB();

			// add VirtualDiskFlatVer2BackingInfo
			if(disk.getBacking() instanceof VirtualDiskFlatVer2BackingInfo )
			{
				VirtualDiskFlatVer2BackingInfo backing = (VirtualDiskFlatVer2BackingInfo) disk.getBacking();
				backingType = backing.getClass().getSimpleName();
				diskMode = backing.getDiskMode();
				// Takes the text between the leading '[' and the first ']': "[ds1] web01/a.vmdk"
				// gives "ds1".
				datastore = backing.getFileName().substring(1, backing.getFileName().indexOf("]"));
				vmdk = backing.getFileName();
			}
			// add 	VirtualDiskRawDiskMappingVer1BackingInfo
			else if(disk.getBacking() instanceof VirtualDiskRawDiskMappingVer1BackingInfo )
			{
				VirtualDiskRawDiskMappingVer1BackingInfo backing = (VirtualDiskRawDiskMappingVer1BackingInfo) disk.getBacking();
				backingType = backing.getClass().getSimpleName();
				compatibilityMode = backing.getCompatibilityMode();
				lunUUID = backing.getLunUuid();
				diskMode = backing.getDiskMode();
				datastore = backing.getFileName().substring(1, backing.getFileName().indexOf("]"));
				deviceName = backing.getDeviceName();
				vmdk = backing.getFileName();	
			}			
			// add VirtualDiskSparseVer2BackingInfo
			else if(disk.getBacking() instanceof VirtualDiskSparseVer2BackingInfo )
			{
				// Sparse backings leave backingType null, unlike the other two backing kinds.
				VirtualDiskSparseVer2BackingInfo backing = (VirtualDiskSparseVer2BackingInfo) disk.getBacking();			
				diskMode = backing.getDiskMode();
				datastore = backing.getFileName().substring(1, backing.getFileName().indexOf("]"));
				vmdk = backing.getFileName();
			}			
			
			// check disklength
			long disksize = 0;
			// Disk i of the VM is paired with drive i of the VMX config by position. Missing
			// entries fall back to DEFAULT_VMDK_SIZE, turned into bytes first so that the shared
			// /1024 below gives KB.
			if ( i < vmxConfig.getDriveCount() )
				disksize = Long.parseLong(vmxConfig.getDriveAt(i).capacity);
			else {
				sbcLogger.warn("No capacity data available for virtual disk " + disk.getDeviceInfo().getLabel() + ":" + getVMDKPathOfVirtualDisk(disk));
				disksize = DEFAULT_VMDK_SIZE;
				sbcLogger.info("Create virtual disk with default size '"+disksize+" MB'");
				disksize = disksize*1024*1024;
			}
			disksize = disksize/1024;
			
			if (_createVirtualDisks) {
				summary = DeviceConfig.createVDriveSummary(unitNumber, backingType, key, vmdk, datastore, diskMode, label, capacity, controllerkey, compatibilityMode, lunUUID, deviceName);
				// The new disk keeps the controller key, unit number, disk mode and backing kind
				// of the disk it replaces, and is sized from the VMX capacity.
				VirtualDeviceConfigSpec spec = createDiskSpec(datastore, disk.getControllerKey(), disksize, diskMode, disk.getUnitNumber(), backingType, compatibilityMode, lunUUID, vmdk, summary, null, null);
				this.vConfigSpec.addElement(spec);
			}
		}

		return (VirtualDeviceConfigSpec[]) vConfigSpec.toArray(new VirtualDeviceConfigSpec[vConfigSpec.size()]);
	}

	/**
	 * Scans the listing for ".vmx" names and stores the name without the 4-character suffix as
	 * oldVMName ("web01.vmx" gives "web01"). With several .vmx files the last one in File.list
	 * order wins.
	 */
	private String[] getDirFiles(String localDir) {
		if ( localDir == null )
			return null;

		File temp = new File(localDir);
		if(temp.isFile())
			return null;

		String[] listOfFiles = temp.list();

		// get old vmx name
		if ( listOfFiles != null )
			for (String str : listOfFiles)
				if ( str.endsWith(".vmx") )
					setOldVMName(str.substring(0, str.length() -4));

		if (temp.isDirectory() && listOfFiles != null) {
			return listOfFiles;
		} else {
			if(temp.isFile())
			{
				return new String[]{localDir};
			} else 
			{
				String msg = SBCStrings.getString ("1934"); 
				sbcLogger.errorL(msg, "1934");
				return null;
			}
		}
	}

	/**
	 * Sums file lengths recursively in bytes. A null path, an unreadable directory or an empty
	 * directory counts as 0.
	 */
	private long getDirSize(String localDir) throws IOException {
		if (localDir == null) {
			return 0;
		}
		File tempe = new File(localDir);
		String fileList[] = tempe.list();
		long size = 0;
		if (fileList != null && !(fileList.length == 0)) {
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

	/**
	 * Streams a local file to the datastore over HTTP PUT. Uploading a .vmx also records its
	 * remote path in newVmxFile for getVMXPath. A missing local file or a response code outside
	 * 200 to 299 raises VMException.
	 */
	private void putVMFiles(String remoteFilePath, String localFilePath)
	throws IOException, KeyManagementException, NoSuchAlgorithmException,
	ConnectionException, VMException {

		if (localFilePath.endsWith(".vmx"))
			newVmxFile = remoteFilePath;

		String serviceUrl = _url;
		serviceUrl = serviceUrl.substring(0, serviceUrl.lastIndexOf("sdk") - 1);

		// Get the datacenter URL path
		String dcPath = getDatacenterFullPath();

		String httpUrl = serviceUrl + "/folder" + remoteFilePath
		+ "?dcPath=" + dcPath + "&dsName=" + getDataStore();

		// Need to be replace the space in the url to %20
		String httpUrlNew;
		// Only spaces are encoded; other characters in the path or query are sent as they are.
		httpUrlNew = httpUrl.replaceAll("\\ ", "%20");
		String msg = String.format(SBCStrings.getString ("3942"), httpUrlNew);
		sbcLogger.infoL(msg, "3942");

		HttpURLConnection conn = getHTTPConnection(httpUrlNew);
		conn.setRequestProperty(HEADER_CONTENT_LENGTH,Integer.toString(CHUCK_LEN));
		boolean put = true;  // always PUT
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setChunkedStreamingMode(CHUCK_LEN);
		conn.setRequestMethod(put ? "PUT" : "POST");
		conn.setRequestProperty("Connection", "Keep-Alive");
		conn.setRequestProperty(HEADER_CONTENT_TYPE, "application/x-vnd.vmware-streamVmdk");
		// Replaces the Content-Length set above with the actual file size.
		conn.setRequestProperty(HEADER_CONTENT_LENGTH, Long.toString((new File(localFilePath)).length()));
		OutputStream out = conn.getOutputStream();

		File f = new File(localFilePath);
		if (f.exists()) {

			FileInputStream in = new FileInputStream(f);
			byte[] buf = new byte[CHUCK_LEN];
			int len = 0;
			// Copies the file in CHUCK_LEN blocks until read returns -1. The response code is read
			// only after the whole body is written.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);				
			}
			String respInfo = conn.getResponseMessage();
			int respCode = conn.getResponseCode();

			conn.disconnect();

			out.close();
			in.close();
			if (respCode < 200 || respCode >= 300) {
				throw new VMException("Transfer file '"+localFilePath+"' -> '["+getDataStore()+"] "+remoteFilePath+"' failed: "+respCode+" "+respInfo);
			}
		} else {
			throw new VMException("Transfer file '"+localFilePath+"' failed: local file not found");
		}

		sbcLogger.info("Transfer file '"+localFilePath+"' -> '["+getDataStore()+"] "+remoteFilePath+"' completed successfully");
	}

	/**
	 * The session cookie of the vSphere web service client is sent as the Cookie header, so the
	 * HTTP upload runs under the existing vSphere session.
	 */
	private String getCookie() throws InvalidProperty, RuntimeFault,
	RemoteException, ConnectionException, IOException, VMException {

		// Get cookie from vim api

		VimPortType test = getHost().getServerConnection()
		.getVimService();
		VimStub st = (VimStub) test;
		Client callObj = st.getWsc();
		String cookie = callObj.getCookie();

		return cookie;
	}

	/**
	 * Sets the cookie, the Expect: 100-continue header and PUT. putVMFiles later overrides the
	 * content type and method settings.
	 */
	private HttpURLConnection getHTTPConnection(String urlString)
	throws KeyManagementException, NoSuchAlgorithmException,
	IOException, ConnectionException, VMException
	{
		String cookieString = getCookie();

		URL url = new URL(urlString);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setDoOutput(true);

		conn.setRequestProperty(HEADER_COOKIE, cookieString);
		conn.setRequestProperty(HEADER_CONTENT_TYPE, "application/octet-stream");
		conn.setRequestProperty(HEADER_EXPECT, "100-continue");

		conn.setRequestMethod("PUT");
		return conn;
	}

	private void trustAllHttpsCertificates() throws NoSuchAlgorithmException,
	KeyManagementException {

		TrustManager[] trustAllCerts;
		trustAllCerts = new TrustManager[1];
		TrustManager tm = new miTM();
		trustAllCerts[0] = tm;
		SSLContext sc = SSLContext.getInstance("SSL");
		sc.init(null, trustAllCerts, null);
		HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());

	}

	/**
	 * Throws VMException for an empty name, an unknown datacenter or datastore, an unknown host
	 * named by "server" when no host is set yet, a datacenter with no datastores, or a datastore
	 * not in that datacenter (names compared ignoring case). It never returns false.
	 */
	private boolean customValidation() throws VMException, ConnectionException, IOException {

		boolean validate = false;
		String datacenterName = getDataCenter();
		String datastoreName = getDataStore();
		String msg;
		if (datacenterName == null || datacenterName.length() == 0
				|| datastoreName == null || datastoreName.length() == 0) {
			msg = String.format(SBCStrings.getString("1937"),
					datacenterName);
			throw new VMException(msg, "1937");
		}
		Datacenter dcmor = (Datacenter) getIN().searchManagedEntity(
		"Datacenter", datacenterName);
		if (dcmor == null) {
			msg = String.format(SBCStrings.getString("1937"),
					datacenterName);
			throw new VMException(msg, "1937");
		}
		
		Datastore datastore = (Datastore) getIN().searchManagedEntity(
		"Datastore", datastoreName);
		if (datastore == null) {
			msg = String.format(SBCStrings.getString("1935"),
					datastoreName, datacenterName);
			throw new VMException(msg,"1935");
		}
		
		
		// Resolves the host from the "server" parameter only when the inherited host field is
		// still empty.
		if ( host == null && server != null ) {
			host = (HostSystem) getIN().searchManagedEntity("HostSystem", server);
			if ( host == null )
				throw new VMException("Hostsystem '"+_server+"' not found at datacenter '"+datacenterName+"'");
		}
		
		Datastore[] datastores = dcmor.getDatastores();
		if (datastores.length == 0) {
			msg = String.format(SBCStrings.getString("1936"),
					datacenterName);
			throw new VMException(msg, "1936");
		}
		for (int i = 0; i < datastores.length; i++) {
			DatastoreSummary dsSummary = datastores[i].getSummary();

			if (dsSummary.getName().equalsIgnoreCase(datastoreName)) {
				i = datastores.length + 1;
				validate = true;
			}
		}

		if (!validate) {
			msg = String.format(SBCStrings.getString("1935"),
					datastoreName, datacenterName);
			throw new VMException(msg, "1935");
		}
		return validate;
	}

	public class miTM implements TrustManager,
	X509TrustManager {

		public X509Certificate[] getAcceptedIssuers() {
			return null;
		}

		public boolean isServerTrusted(X509Certificate[] certs) {
			return true;
		}

		public boolean isClientTrusted(X509Certificate[] certs) {
			return true;
		}

		public void checkServerTrusted(X509Certificate[] certs, String authType)
		throws CertificateException {

		}

		public void checkClientTrusted(X509Certificate[] certs, String authType)
		throws CertificateException {

		}
	}

	/**
	 * Public entry point. The three arguments must be set before coldMigration, which reads them;
	 * restoreAction takes the RESTORE_* values.
	 */
	public void startRestore(boolean regVM, boolean overwriteOldVM, int restoreAction) 
	throws VMException, ConnectionException, IOException, KeyManagementException, NoSuchAlgorithmException {

		this.regvm = regVM;
		this.restoreAction = restoreAction;
		this.overwriteVM = overwriteOldVM;

		coldMigration();

	}

	public void setRegvm(boolean regvm)	{

		this.regvm = regvm;
	}

	public String getOldVMName() {
		return oldVMName;
	}

	public void setOldVMName(String oldVMName) {
		this.oldVMName = oldVMName;
	}

	/**
	 * Build the "-R" parameter list mapping the source VMDK of the VMX to each non independent disk of the VM
	 * @return list of parameters
	 * @throws ConnectionException 
	 * @throws VMException 
	 * @throws IOException 
	 */
	public List<String> createParameterR() throws ConnectionException, VMException, IOException 
	{
		List<String> retVal = new ArrayList<String>();
		// get path from vmx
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
			// Disks whose mode starts with "independent" are only logged and get no "-R" entry.
			if ( diskMode != null && diskMode.startsWith("independent") )
			{
				String vmdk = getVMDKPathOfVirtualDisk(disk);
				sbcLogger.info("Restore data of VMDK '"+vmdk+"' not possible, disk is 'independent'");
			}
			else
			{
				// Disk
				String sourceVmdk = null;
				String vmdkPath = getVMDKPathOfVirtualDisk(disk);
				VMXDeviceConfig.Virtual_Disk oldDiskInfo = null;

				retVal.add("-R"); // added always

				if (vmxConfig != null) {
					try {
						// An out-of-range drive index clears vmxConfig in the field, so this disk
						// and every later one fall back to "vmdk<i>". With 2 VMX drives and 3 VM
						// disks, the third gets "vmdk2". The other overload then sees no config as
						// well.
						oldDiskInfo = vmxConfig.getDriveAt(i);
					} catch (ArrayIndexOutOfBoundsException e) {
						vmxConfig = null;
					}
				}
				if (vmxConfig == null) {
					sourceVmdk = "vmdk" + i;
				}
				else {
					sourceVmdk = oldDiskInfo.vmdk;
				}
				// Java escaping doubles backslashes and escapes quotes and non-ASCII characters:
				// "C:\a" becomes "C:\\a".
				sourceVmdk = StringEscapeUtils.escapeJava(sourceVmdk);
				retVal.add(sourceVmdk + "==::=="+ vmdkPath);
			}
		}
		return retVal;
	}

	/**
	 * Build the "-R" parameter list from user provided "source==::==target" VMDK mappings
	 * @param vChangeVMDKPosition
	 * @return list of parameters
	 * @throws ConnectionException
	 * @throws VMException
	 * @throws IOException
	 */
	public List<String> createParameterR(Vector<String> vChangeVMDKPosition) throws ConnectionException, VMException,IOException
	{		
		sbcLogger.info("Restore VMDK data to custom VMDK of VM");
		
		List<String> retlist = new ArrayList<String>();
		Iterator<String> it = vChangeVMDKPosition.iterator();
		List<String> lVMDKofVM = getVMDKSinglePathes(); // e.g. "[datastore] vmname/vmname.vmdk"

		while(it.hasNext())
		{
			String data = it.next();	
			// Entries without the "==::==" separator are skipped without a message.
			if ( ! data.contains("==::==") )
				continue;
			retlist.add("-R");

			// get source VMDK of VMX
			String sourceVMDK = data.substring(0, data.indexOf("==::=="));

			// get target VMDK of VM
			String targetVMDK = data.substring(data.indexOf("==::==")+6);

			// "vmdkN", in any case, is replaced by the VMDK of VMX drive N. When N is past the
			// drive count, the text is kept as typed and only logged.
			if ( sourceVMDK.toLowerCase().matches("vmdk[0-9]+") ) // user provided 0 or VMDK0. for vmdk based addressing
			{
				String drivePos = sourceVMDK.replaceAll("[^0-9]", "");
				int iDrivePos = Integer.parseInt(drivePos);
				if ( vmxConfig == null ) {
					throw new VMException("failed to get path of VMDK '"+iDrivePos+"' of parameter 'R' from config path, no config file found");
				}
				else {

					vmxConfig.getDriveAt(iDrivePos);
					int size = vmxConfig.getDriveCount();
					if ( iDrivePos >= size ) {
						sbcLogger.info("No vmdk data exist at VMDK position '"+iDrivePos+"'");
					}
					else {						
						VMXDeviceConfig.Virtual_Disk dataSourceDisk = vmxConfig.getDriveAt(iDrivePos);
						sourceVMDK = dataSourceDisk.vmdk;
					}
				}
				
			}
			else if ( sourceVMDK.toLowerCase().matches("disk[0-9]+") ) // user provided 0 or DISK0 for device based addressing
			{
				// "diskN" is only lowercased and renamed, not resolved: "DISK1" becomes "vmdk1".
				sourceVMDK = sourceVMDK.toLowerCase().replaceFirst("disk", "vmdk"); // if path beginn with "disk" get replace with vmdk
			}
			
			// A target "vmdkN" is resolved against the VM's own VMDK list. For "vmdk0==::==VMDK1"
			// with VM disks ["[ds1] w/w.vmdk", "[ds1] w/w_1.vmdk"], the target becomes "[ds1]
			// w/w_1.vmdk". An index past the list logs the valid positions and throws.
			if ( targetVMDK.toLowerCase().matches("vmdk[0-9]+") )  // user provided 0 or VMDK0. for vmdk based addressing
			{
				String drivePos = targetVMDK.replaceAll("[^0-9]", "");
				int iDrivePos = Integer.parseInt(drivePos);
				int size = lVMDKofVM.size();

				if ( iDrivePos >= size )
				{
					sbcLogger.info("VM has no VMDK at position '"+iDrivePos+"'");
					sbcLogger.info("Valid VMDK positions:");
					Iterator<String> it2 = lVMDKofVM.iterator();
					int i = 0;
					while(it2.hasNext())
						sbcLogger.info("["+(i++)+"] "+it2.next());
					
					throw new VMException("VM has no VMDK at position '"+iDrivePos+"'");
				}
				
				sbcLogger.info("Get VMDK path ["+iDrivePos+"] from VM");
				targetVMDK = lVMDKofVM.get(iDrivePos);
			}			

			// build parameter "sourceVMDK==::==targetVMDK"
			String elem = sourceVMDK + "==::=="+ targetVMDK;
			sbcLogger.info(elem);
			retlist.add( elem );
		}

		return retlist;
	}
}
