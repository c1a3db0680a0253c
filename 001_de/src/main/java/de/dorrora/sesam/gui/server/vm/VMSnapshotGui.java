/*
 * Drives snapshot operations on one virtual machine through the vSphere API: creating, listing,
 * reverting and removing snapshots. The operation is chosen either by the 'snapshot' entry of the
 * inherited configuration map in manageSnapshot or by direct public calls. Each operation resolves
 * the machine through the inherited getVM, then walks its snapshot tree of root nodes and nested
 * child lists to find snapshots by name. A found node's reference is wrapped in a snapshot object
 * that can start tasks, and each remote change is started as a task and awaited with waitForMe
 * before its outcome is logged. Creation reads the memory and quiesce flags held in fields, and
 * bulk removal matches a fixed name prefix, optionally limited by an age parsed from the name.
 */
package de.dorrora.sesam.gui.server.vm;

import com.vmware.vim25.FilesystemQuiesceFault;
import com.vmware.vim25.InvalidProperty;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.RuntimeFault;
import com.vmware.vim25.TaskInProgress;
import com.vmware.vim25.VirtualDisk;
import com.vmware.vim25.VirtualMachineFileLayoutSnapshotLayout;
import com.vmware.vim25.VirtualMachineSnapshotInfo;
import com.vmware.vim25.VirtualMachineSnapshotTree;
import com.vmware.vim25.mo.Datacenter;
import com.vmware.vim25.mo.Folder;
import com.vmware.vim25.mo.ManagedEntity;
import com.vmware.vim25.mo.Task;
import com.vmware.vim25.mo.VirtualMachine;
import com.vmware.vim25.mo.VirtualMachineSnapshot;

import de.dorrora.sesam.extensions.vmware.vsphere.LocalStrings;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.VMException;

import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

public class VMSnapshotGui extends VMControllerGui {
	private SesamLogger sesamLogger = SesamLogger.getInstance();
	ManagedEntity[] _dcs = null;
	/**
	 * Collects VMDK file names appended by fillBase; it is only ever added to here.
	 */
	private Vector _base = new Vector();
	private String _dsFolder = null;
	/**
	 * Snapshot creation reads these two flags; by default memory is not captured and the guest
	 * file system is quiesced.
	 */
	private boolean _memory = false;
	private boolean _quiesce = true;
	private boolean _useCustomCreateSnapshotConfig = false;
	/**
	 * Target width of a padded headline built by logAsHeadLine.
	 */
	private static final int MAX_HEADER_LOG_LINE_LENGTH = 64;
	/**
	 * Padding character used on both sides of a headline.
	 */
	private static final String x = "-";

	/**
	 * Only the map is passed on to the superclass; the argument array is not stored.
	 */
	public VMSnapshotGui(String[] args, Map<String, String> mVMConfig) throws Exception {
		super(mVMConfig);
	}

	public VMSnapshotGui(Map<String, String> map) throws Exception {
		super(map);
	}

	/**
	 * Runs the snapshot operation given by the 'snapshot' entry of the map.
	 * 
	 * @throws Exception
	 *             is thrown if there is any error.
	 */

	@SuppressWarnings({ "unused" })
	public void manageSnapshot() throws Exception {

		// Without a non-empty 'snapshot' entry the method does nothing, not even a logout;
		// operation names are compared case-insensitively.
		String op = _map.get("snapshot");
		if (op != null && !op.isEmpty()) {
			String snapshotname = _map.get("snapshot_name");
			String desc = "SEPsesam temporary snapshot for backup operation";
			VirtualMachine vm = null;
			vm = getVM();
			if (vm == null) {
				// A missing VM ends the call after logging out, so no operation runs.
				sesamLogger.info("No VM " + _vmname + " found");
				si.getServerConnection().logout();
				return;
			}
			if ("create".equalsIgnoreCase(op)) {
				Task task = null;
				try {
					String message = String.format(LocalStrings.getString("3987"), snapshotname, _memory, _quiesce);
					sesamLogger.infoL(message, "3987");
					// Uses the memory and quiesce flags from the fields, which only
					// createSnapshot(boolean, boolean) changes.
					task = vm.createSnapshot_Task(snapshotname, desc, _memory, _quiesce);
					if (task.waitForMe() != Task.SUCCESS) {
						throw new VMException("Create snapshot '" + snapshotname + "' failed");
					}
					vm.getSnapshot();

				} catch (FilesystemQuiesceFault e) {
					String message = String.format(LocalStrings.getString("2966"), e.getMessage());
					sesamLogger.warnL(message, "2966");
					sesamLogger.warnL(LocalStrings.getString("2967"), "2967");
					task = vm.createSnapshot_Task(snapshotname, desc, false, false);
					if (task.waitForMe() == Task.SUCCESS) {

					}
					task.getTaskInfo();
				}
			} else if ("list".equalsIgnoreCase(op)) {
				listSnapshots(vm);
			} else if (op.equalsIgnoreCase("revert")) {
				VirtualMachineSnapshot vmsnap = getSnapshotInTree(vm, snapshotname);
				if (vmsnap != null) {
					Task task = vmsnap.revertToSnapshot_Task(null);
					if (task.waitForMe() == Task.SUCCESS) {
						sesamLogger.info("Reverted to snapshot:" + snapshotname);
					}
				}
			} else if (op.toLowerCase().matches("deleteall|removeall")) {
				VirtualMachineSnapshotInfo snapInfo = vm.getSnapshot();
				if (snapInfo != null) {
					VirtualMachineSnapshotTree[] snapTree = snapInfo.getRootSnapshotList();
					removeSesamSnapshots(snapTree);
				}
				sesamLogger.info("Remove of all sesam temporary snapshots completed");
			} else if (op.equalsIgnoreCase("remove")) {
				deleteSnapshot(snapshotname, vm, false);
			} else if (op.toLowerCase().startsWith("delete:")) {
				// Like 'remove', this deletes the snapshot named by 'snapshot_name'; the text
				// after 'delete:' is not read.
				deleteSnapshot(snapshotname, vm, false);
			}else {
				sesamLogger.warn("Invalid operation");
				return;
			}
			// Reached only by the handled operations; the invalid-operation branch returns before
			// it.
			si.getServerConnection().logout();

			return;
		}
	}
	/**
	 * Builds a path from the server down to the VM and logs it under message id 3980. Each parent
	 * is inserted at the front while walking upward, so for a VM inside a folder inside a
	 * datacenter the result reads server=s/Datacenter=dc/Folder=f/VirtualMachine=vm.
	 */
	private void printVSphereChain(ManagedEntity entity) throws Exception {
		StringBuffer sb = new StringBuffer();
		sb.append("");
		Vector<String> v = new Vector<>();
		v.add("VirtualMachine=" + getVM().getName());
		ManagedEntity buf = entity;
		// the root entity (without parent) is not part of the chain
		while (buf.getParent()!= null){
				v.add(0,buf.getClass().getSimpleName()+"="+buf.getName());
				buf=buf.getParent();
		}
		v.add(0,"server="+_server);
		Iterator it = v.iterator();
		while (it.hasNext()) {
			sb.append((String) it.next());
			sb.append("/");
		}
		String ret = sb.toString();
		// Drops the trailing '/' that the loop appends after the last element.
		ret = ret.substring(0, ret.length() - 1);
		sesamLogger.infoL(ret, "3980");
	}

	/**
	 * Counts entries of the snapshot layout whose file name ends in 'vmdk'; for files a.vmsn,
	 * a.vmdk and b.vmdk it returns 2.
	 */
	private int countVMDK(
			VirtualMachineFileLayoutSnapshotLayout virtualMachineFileLayoutSnapshotLayout) {
		String[] files = virtualMachineFileLayoutSnapshotLayout
				.getSnapshotFile();
		int size = virtualMachineFileLayoutSnapshotLayout.getSnapshotFile().length;
		int count = 0;
		for (int i = 0; i < size; i++) {
			if (files[i].endsWith("vmdk")) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Appends every 'vmdk' file of the layout to _base, so repeated calls accumulate entries,
	 * duplicates included.
	 */
	private void fillBase(
			VirtualMachineFileLayoutSnapshotLayout virtualMachineFileLayoutSnapshotLayout) {
		String[] files = virtualMachineFileLayoutSnapshotLayout
				.getSnapshotFile();
		for (String file : files) {
			if (file.endsWith("vmdk")) {
				_base.add(file);
			}
		}
	}

	/**
	 * Removes the single named snapshot; with consolidate the two-argument task call passes
	 * consolidation explicitly, otherwise the one-argument form is used. The false argument keeps
	 * child snapshots.
	 */
	private void deleteSnapshot(String snapshotname, VirtualMachine vm, boolean consolidate) throws TaskInProgress, RuntimeFault, RemoteException, InvalidProperty {
		VirtualMachineSnapshot vmsnap = null;
		try {
			vmsnap = getSnapshotInTree(vm, snapshotname);
		} catch (NullPointerException e) {
			vmsnap = null;
		}
		if (consolidate){
			sesamLogger.info("Start remove snapshot '" + snapshotname + "' with consolidation");
		}else{
			sesamLogger.info("Start remove snapshot '" + snapshotname + "' without consolidation");
		}
		if (vmsnap != null) {
			Task task = null;
			
			if (consolidate){
				task = vmsnap.removeSnapshot_Task(false,consolidate);
			}else{
				task = vmsnap.removeSnapshot_Task(false);
			}
			if (task.waitForMe() == Task.SUCCESS) {
				sesamLogger.info("Remove snapshot '" +  snapshotname + "' completed successfully");
			}
		}else {
			sesamLogger.infoL("Snapshot '" +  snapshotname + "' not found","3980");
		}
	}

	/**
	 * Returns null for a null VM or name, or when no snapshot of that name exists; otherwise wraps
	 * the found reference with the VM's own server connection.
	 */
	VirtualMachineSnapshot getSnapshotInTree(VirtualMachine vm, String snapName) {
		if (vm == null || snapName == null) {
			return null;
		}
		VirtualMachineSnapshotTree[] snapTree = vm.getSnapshot()
				.getRootSnapshotList();
		if (snapTree != null) {
			ManagedObjectReference mor = findSnapshotInTree(snapTree, snapName);
			if (mor != null) {
				return new VirtualMachineSnapshot(vm.getServerConnection(), mor);
			}
		}
		return null;
	}

	/**
	 * This method finds the snapshot of the given name from an array of snapshot
	 * trees.
	 * 
	 * @param snapTree
	 *            is an array of snapshot trees.
	 * @param snapName
	 *            is the name of snapshot to find.
	 * @return ManagedObjReference of the snapshot. null if the snapshot is not
	 *         found.
	 * 
	 */
	ManagedObjectReference findSnapshotInTree(
			VirtualMachineSnapshotTree[] snapTree, String snapName) {
		int i = 0;
		// Depth-first search: a node's own name is checked before its children, so with duplicate
		// names the first match in that order wins.
		for (i = 0; i < snapTree.length; i++) {
			VirtualMachineSnapshotTree node = snapTree[i];
			if (snapName.equals(node.getName())) {
				return node.getSnapshot();
			} else {
				VirtualMachineSnapshotTree[] childTree = node
						.getChildSnapshotList();
				if (childTree != null) {
					ManagedObjectReference mor = findSnapshotInTree(childTree,
							snapName);
					if (mor != null) {
						return mor;
					}
				}
			}
		}
		return null;
	}

	/**
	 * A VM with no snapshot info logs a notice instead of printing the tree.
	 */
	void listSnapshots(VirtualMachine vm) {
		if (vm == null) {
			return;
		}
		VirtualMachineSnapshotInfo snapInfo = vm.getSnapshot();
		if (snapInfo == null) {
			sesamLogger.info("no snapshots available");

		} else {
			VirtualMachineSnapshotTree[] snapTree = snapInfo
					.getRootSnapshotList();
			printSnapshots(snapTree);
		}
	}
	
	/**
	 * Removes every snapshot whose name starts with the backup prefix, at any depth. Each match is
	 * looked up again by name in a freshly read tree, so with duplicate names the first match
	 * found is removed.
	 */
	protected void removeSesamSnapshots(VirtualMachineSnapshotTree[] snapTree)
			throws Exception {
		VirtualMachine vm = getVM();
		VirtualMachineSnapshotTree[] childTree = snapTree;
		for (int i = 0; childTree != null &&  i < childTree.length; i++) {
			VirtualMachineSnapshotTree node = childTree[i];
			String name = node.getName();
			if (name.startsWith("SEPsesam backup")) {
				VirtualMachineSnapshot vmsnap = null;
				try {
					vmsnap = getSnapshotInTree(vm, name);
				} catch (NullPointerException e) {
					vmsnap = null;
					String message = String.format(
							LocalStrings.getString("2963"), vm.getName());
					continue;
				}
				if (vmsnap == null) {
					continue;
				}
				sesamLogger.info("Remove snapshot '" +  node.getName() + "'");
				// The true argument also removes that snapshot's children.
				Task task = vmsnap.removeSnapshot_Task(true);
				if (task.waitForMe() == Task.SUCCESS) {
					sesamLogger.info("Remove snapshot '" +  name + "' completed successfully");
				}
			}
			// Recursion uses the child list of the tree read before any removal, not the current
			// tree.
			VirtualMachineSnapshotTree[] children = node.getChildSnapshotList();
			if (children != null) {
				removeSesamSnapshots(children);
			}
		}
		return;
	}
	
	/**
	 * Deletes snapshot files from VM which are older then days
	 * @param snapTree
	 * @param deleteAllSnapshotsByDays
	 * @return
	 * @throws Exception
	 */
	protected int removeSesamSnapshots(VirtualMachineSnapshotTree[] snapTree, Integer deleteAllSnapshotsByDays) throws Exception {
		VirtualMachine vm = getVM();
		VirtualMachineSnapshotTree[] childTree = snapTree;
		int removeSnapshotsByDate = 0;
		for (int i = 0; childTree != null &&  i < childTree.length; i++) {
			VirtualMachineSnapshotTree node = childTree[i];
			String name = node.getName();
			if (name.startsWith("SEPsesam backup")) {
				VirtualMachineSnapshot vmsnap = null;
				try {
					vmsnap = getSnapshotInTree(vm, name);
				} catch (NullPointerException e) {
					vmsnap = null;
					continue;
				}
				if (vmsnap == null) {
					continue;
				}
				if (deleteAllSnapshotsByDays != null) {
					logAsHeadLine("Remove all sesam snapshots, which are older then "+ deleteAllSnapshotsByDays+ " days");
					Date currentDate = new Date();
					// Reads the creation time from the name, taking the characters from index 18
					// up to the first '@', in the pattern yyyyMMddHHmmssSSS; a name without '@' or
					// shorter than 18 characters makes substring throw.
					String savesetCreateDate = name.substring(18,name.indexOf("@"));
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
					Date savesetDate = simpleDateFormat.parse(savesetCreateDate);
					Calendar c1 = Calendar.getInstance();
			        Calendar c2 = Calendar.getInstance();
			        c1.setTime(currentDate);
			        c2.setTime(savesetDate);
			        int yearDiff =c1.get(Calendar.YEAR) - c2.get(Calendar.YEAR);
			        int monthDiff =c1.get(Calendar.MONTH) - c2.get(Calendar.MONTH);
			        // Whole days elapsed, truncated: a snapshot 3.5 days old gives 3. With a limit
			        // of 7 it is kept because 7 > 3; at 10 days old it is removed.
			        long dayDiff = TimeUnit.MILLISECONDS.toDays(currentDate.getTime() - savesetDate.getTime());
			        if (deleteAllSnapshotsByDays > dayDiff){
			        	continue;
			        }
				}
				sesamLogger.info("Remove snapshot '" +  node.getName() + "'");
				removeSnapshotsByDate++;
				Task task = vmsnap.removeSnapshot_Task(true);
				if (task.waitForMe() == Task.SUCCESS) {
					sesamLogger.info("Remove snapshot '" +  name + "' completed successfully");
				}	
			}
			VirtualMachineSnapshotTree[] children = node.getChildSnapshotList();
			if (children != null) {
				// Counts from nested snapshots are added to this level's total.
				removeSnapshotsByDate += removeSesamSnapshots(children,deleteAllSnapshotsByDays);
			}
		}
		return removeSnapshotsByDate;
	}

	/**
	 * Formats a data line around the size, using "0" when it is null; for "1024" the result is '"
	 * fv - - - - 1024 - ,'.
	 */
	public static String createVMDataLine(String size) {
		String sSize = "0";
		if (size != null) {
			sSize = size;
		}
		return "\" fv - - - - " + sSize + " - ,";
	}

	/**
	 * Linear search of _dcs by exact name, returning null when none matches.
	 */
	private Datacenter getSpecifiedDataCenter(String dataCenterName) {
		for (ManagedEntity _dc : _dcs) {
			Datacenter dataCenter = (Datacenter) _dc;
			if (dataCenterName.equals(dataCenter.getName())) {
				return dataCenter;
			}
		}
		return null;
	}

	@SuppressWarnings("unused")
	private String getDataStoreName(String vm) throws RemoteException {
		String ret = null;
		for (ManagedEntity ds : _dcs) {
			Datacenter center = ((Datacenter) ds);
			Folder f = center.getVmFolder();
			ManagedEntity[] managedEntities = f.getChildEntity();
			for (ManagedEntity me : managedEntities) {
				if (me instanceof VirtualMachine) {
					VirtualMachine obj = (VirtualMachine) me;
					if (obj.getName().equals(vm)) {
						return center.getName();
					}
				}

			}

		}
		return ret;
	}

	public void setMap(String folder) {
		_dsFolder = folder;
	}

	/**
	 * With deleteAllSnapshots every prefixed snapshot is removed and consolidate is ignored;
	 * otherwise only the snapshot named in the map is removed.
	 */
	public void removeSnapshot(boolean deleteAllSnapshots, boolean consolidate) throws Exception {
		String snapshotname = _map.get("snapshot_name");
		VirtualMachine vm = null;
		vm = getVM();
		if (deleteAllSnapshots) {
			VirtualMachineSnapshotInfo snapInfo = vm.getSnapshot();
			if (snapInfo != null) {
				VirtualMachineSnapshotTree[] snapTree = snapInfo
						.getRootSnapshotList();
				removeSesamSnapshots(snapTree);
			}
			sesamLogger
					.info("Remove of all sesam temporary snapshots completed");
		} else {
			deleteSnapshot(snapshotname, vm, consolidate);
			sesamLogger.info("Remove snapshot '" + snapshotname + "' completed successfully");
		}
	}
	
	

	public void listSnapshot() throws Exception {
		VirtualMachine vm = null;
		vm = getVM();
		listSnapshots(vm);
	}

	/**
	 * Sets the flags before delegating, so the next snapshot created by this object uses them,
	 * including later calls to the no-argument form.
	 */
	public void createSnapshot(boolean memFlag, boolean quiFlag)
			throws Exception {
		_memory = memFlag;
		_quiesce = quiFlag;
		_useCustomCreateSnapshotConfig = true;
		createSnapshot();

	}

	/**
	 * Refuses a name already in the tree, creates the snapshot, then judges success by finding it
	 * by name rather than by the task result, and logs the VMDK path of each virtual disk in the
	 * new snapshot's hardware configuration.
	 */
	public void createSnapshot() throws Exception
	{
		Task task = null;
		VirtualMachine vm = getVM();
		String snapshotname = _map.get("snapshot_name");
		if (getSnapshotByName(snapshotname) != null)
		{
			throw new VMException("Snapshot '" + snapshotname + "' already exist for VM, snapshotname must be unique, cancel VM operation");
		}
		String desc = "SEPsesam temporary snapshot for backup operation";
		try
		{
			String message = String.format(LocalStrings.getString("3987"), snapshotname, _memory, _quiesce);
			sesamLogger.infoL(message, "3987");
			task = vm.createSnapshot_Task(snapshotname, desc, _memory, _quiesce);
			task.getAssociatedManagedEntity();
			
			
			if (task.waitForMe() == Task.SUCCESS)
			{
			}
			VirtualMachineSnapshot currentSnapshot = getSnapshotByName(snapshotname);
			if ( currentSnapshot == null ){
				throw new VMException("Create snapshot '" + snapshotname +  "' failed");
			}
			sesamLogger.info("Create snapshot completed successfully");
			VirtualDisk[] disks = getVirtualDisc(currentSnapshot.getConfig().getHardware().getDevice());
			logAsHeadLine("Log VMDK pathes of snapshot");
			for (int i= 0;i < disks.length;i++){
				VirtualDisk disk = disks[i];
				String path =getVMDKPathOfVirtualDisk(disk);
				sesamLogger.info("Disk '" + i+ "': " + path);
			}
			logAsHeadLine("");
		}
		catch (FilesystemQuiesceFault e)
		{
			String message = String.format(LocalStrings.getString("2966"), e.getMessage());
			sesamLogger.warnL(message,"2966");
			sesamLogger.warnL(LocalStrings.getString("2967"),"2967");
			task = vm.createSnapshot_Task(snapshotname, desc, false, false);
			if (task.waitForMe() == Task.SUCCESS)
			{
			}
			task.getTaskInfo();
		}
		
		
		
		}

	/**
	 * Returns null when the VM has no snapshot info, so this lookup, unlike getSnapshotInTree,
	 * does not throw for a VM without snapshots.
	 */
	private VirtualMachineSnapshot getSnapshotByName(String snapshotname)throws Exception{
		VirtualMachineSnapshot retVal = null;
		VirtualMachineSnapshotInfo snInfo = this.getVM().getSnapshot();
		if (snInfo == null){ return null; }
		VirtualMachineSnapshotTree[] snTree = snInfo.getRootSnapshotList();
		retVal = findSnapshotByName(snapshotname, snTree );
		return retVal;
	}
	
	/**
	 * Depth-first like findSnapshotInTree, but a child list is searched only when the node itself
	 * does not match.
	 */
	private VirtualMachineSnapshot findSnapshotByName  (String snapshotname, VirtualMachineSnapshotTree[] snTree ) throws Exception {
		String name;
		VirtualMachineSnapshotTree[] snChildTree = null;
		for (VirtualMachineSnapshotTree elem: snTree){
			name=elem.getName();
			if (name.equals(snapshotname)){
				VirtualMachineSnapshot retVal = 
						new VirtualMachineSnapshot(this.getSI().getServerConnection(), elem.getSnapshot());
				return retVal;
			}//else recursive if child exists
			else if ((snChildTree = elem.getChildSnapshotList())!= null){
				VirtualMachineSnapshot snap = findSnapshotByName(snapshotname,snChildTree);
				if (snap != null)
					return snap;
			}
		}
		return null;
	}
	
	public void revertSnapshot() throws Exception{
		sesamLogger.info("Revert snapshot.");
		// Reverts to the VM's current snapshot, not to one chosen by name, passing the inherited
		// host.
		Task task = this.getVM().revertToCurrentSnapshot_Task(this.host);
		String result = task.waitForMe();
		if (result == Task.SUCCESS){
			sesamLogger.info("Revert snapshot completed successfully.");
		}else {
			sesamLogger.info("Revert snapshot failed.");
		}
	}
	
	/**
	 * Removes prefixed snapshots older than the given days, or all of them when it is null;
	 * headlines are logged only when a day limit is given.
	 */
	public void removeAllSesamSnapshotsfromDay(boolean deleteAllSnapshots, boolean consolidate, Integer deleteAllSnapshotsByDays) throws Exception {
		if (deleteAllSnapshotsByDays != null) {
			logAsHeadLine("Remove all sesam snapshots, which was created for " + deleteAllSnapshotsByDays + " days");
		}
		VirtualMachineSnapshotInfo snapInfo = this.getVM().getSnapshot();
		int count = 0;
		if (snapInfo != null) {
			VirtualMachineSnapshotTree[] snapTree = snapInfo
					.getRootSnapshotList();
			count = removeSesamSnapshots(snapTree, deleteAllSnapshotsByDays);
		}
		if (deleteAllSnapshotsByDays != null) {
			logAsHeadLine("Remove count of '" + count + "' sesam snapshots completed successfully");
		}
	}
	
	/**
	 * Centres the text between dashes to 64 characters, with one space on each side of non-empty
	 * text. For "abc", 61 padding characters split as 31 before and 30 after, giving 30 dashes, a
	 * space, abc, a space and 29 dashes. Empty text gives 64 dashes, and text longer than 61
	 * characters is logged unpadded.
	 */
	public void logAsHeadLine(String log){		
			if (log == null){
				log = "";
			}
			int logLength = log.length();
			StringBuffer sb = new StringBuffer();
			if (logLength > ( MAX_HEADER_LOG_LINE_LENGTH-3) ){
				sb.append(log);
			}else{
				// pad the text with dashes on both sides to the full header line length
				int requiredLines = MAX_HEADER_LOG_LINE_LENGTH-logLength;
				int prelineCount = (requiredLines/2);
				int postlineCont = (requiredLines/2);
				// An odd padding count puts the extra character before the text.
				if (((requiredLines % 2) == 1)){ prelineCount++;}
				for (int i=0; i < prelineCount;i++){
					if ((i == ( prelineCount -1)) && logLength > 0 ) {
						sb.append(" ");
					} else {
						sb.append(x);
					}
				}
				sb.append(log);
				for (int i=0; i < postlineCont;i++){
					if ((i == 0) && logLength > 0 ) {
						sb.append(" ");
					} else {
						sb.append(x);
					}
				}		
			}
			String message = sb.toString();
			// A headline containing "finished" is followed by a blank line; any other is preceded
			// by one.
			if (message.contains("finished"))
			{
				sesamLogger.info(message);
				sesamLogger.info("");
			}else{
				sesamLogger.info("");;
				sesamLogger.info(message);
			}
			
	}
	
}
