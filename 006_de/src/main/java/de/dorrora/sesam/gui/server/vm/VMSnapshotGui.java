package de.dorrora.sesam.gui.server.vm;

import com.vmware.vim25.deprecated.FilesystemQuiesceFault;
import com.vmware.vim25.deprecated.InsufficientResourcesFault;
import com.vmware.vim25.deprecated.InvalidProperty;
import com.vmware.vim25.deprecated.InvalidState;
import com.vmware.vim25.deprecated.ManagedObjectReference;
import com.vmware.vim25.deprecated.NotFound;
import com.vmware.vim25.deprecated.RuntimeFault;
import com.vmware.vim25.deprecated.SnapshotFault;
import com.vmware.vim25.deprecated.TaskInProgress;
import com.vmware.vim25.deprecated.VirtualDisk;
import com.vmware.vim25.deprecated.VirtualMachineSnapshotInfo;
import com.vmware.vim25.deprecated.VirtualMachineSnapshotTree;
import com.vmware.vim25.deprecated.VmConfigFault;
import com.vmware.vim25.deprecated.mo.ManagedEntity;
import com.vmware.vim25.deprecated.mo.ServiceInstance;
import com.vmware.vim25.deprecated.mo.Task;
import com.vmware.vim25.deprecated.mo.VirtualMachine;
import com.vmware.vim25.deprecated.mo.VirtualMachineSnapshot;

import de.dorrora.sesam.gui.common.VMException;
import de.dorrora.sesam.gui.common.logging.ContextLogger;
import de.dorrora.sesam.gui.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.rest.exceptions.ConnectionException;
import de.dorrora.sesam.common.text.I18n;

import java.net.MalformedURLException;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Creates, lists, reverts and removes snapshots of the VM returned by getVM(), logging to the VADP
 * component.
 */
public class VMSnapshotGui extends VMControllerGui {

	private ContextLogger log = new ContextLogger(getClass(), SesamComponent.VADP);

	ManagedEntity[] _dcs = null;
	// Flags used when creating a vm snapshot:
	// memory = false , quiesce = true -> snapshot with quiesce and without
	// memory save
	// memory = false , quiesce = false -> snapshot without quiesce and without memory save
	private boolean _memory = false;
	/**
	 * The defaults mean a snapshot with quiescing and without saved memory.
	 */
	private boolean _quiesce = true;
	
	private static final int MAX_HEADER_LOG_LINE_LENGTH = 64;
	/**
	 * This is the fill character for headline lines.
	 */
	private static final String x = "-";

	public VMSnapshotGui(Map<String, String> map) throws RemoteException, MalformedURLException, VMException, ConnectionException {
		super(map);
	}

	/**
	 * @param si
	 * @throws RemoteException
	 * @throws MalformedURLException
	 * @throws VMException
	 * @throws ConnectionException
	 */
	public VMSnapshotGui(ServiceInstance si) throws RemoteException, MalformedURLException, VMException, ConnectionException {
		super(si);
	}

	/**
	 * @param _map
	 * @param si
	 * @throws RemoteException
	 * @throws MalformedURLException
	 * @throws ConnectionException
	 * @throws VMException
	 */
	public VMSnapshotGui(Map<String, String> _map, ServiceInstance si) throws RemoteException, MalformedURLException, ConnectionException, VMException {
		super(_map, si);
	}

	private void deleteSnapshot(String snapshotname, VirtualMachine vm, boolean consolidate)
			throws TaskInProgress, RuntimeFault, RemoteException, InvalidProperty {
		String method = "deleteSnapshot";
		VirtualMachineSnapshot vmsnap = null;

		// getSnapshotInTree throws NullPointerException when the VM has no snapshot info at all.
		// Catching it makes that case count as "not found".
		try {
			vmsnap = getSnapshotInTree(vm, snapshotname);
		} catch (NullPointerException e) {
		}
		if (consolidate) {
			log.info(method, "Start remove snapshot '" + snapshotname + "' with consolidation");
		} else {
			log.info(method, "Start remove snapshot '" + snapshotname + "' without consolidation");
		}
		if (vmsnap != null) {
			Task task = null;
			if (consolidate) {
				// The consolidation flag is only sent when it is true. Otherwise the plain
				// overload is called.
				task = vmsnap.removeSnapshot_Task(false, Boolean.valueOf(consolidate));
			} else {
				task = vmsnap.removeSnapshot_Task(false);
			}
			if (task.waitForMe() == "success") {
				log.info(method, "Remove snapshot '" + snapshotname + "' completed successfully");
			}
		} else {
			// a missing snapshot is only logged, not treated as an error
			log.info(method, "Snapshot '" + snapshotname + "' not found", "3980");
		}
	}

	VirtualMachineSnapshot getSnapshotInTree(VirtualMachine vm, String snapName) {
		if (vm == null || snapName == null) {
			return null;
		}

		// getSnapshot() returns null for a VM without snapshots, which causes the
		// NullPointerException that callers catch.
		VirtualMachineSnapshotTree[] snapTree = vm.getSnapshot().getRootSnapshotList();
		if (snapTree != null) {
			ManagedObjectReference mor = findSnapshotInTree(snapTree, snapName);
			if (mor != null) {
				return new VirtualMachineSnapshot(vm.getServerConnection(), mor);
			}
		}

		return null;
	}

	/**
	 * This is a depth-first search in tree order, so with duplicate names the first one met wins.
	 * snapTree must not be null.
	 */
	ManagedObjectReference findSnapshotInTree(VirtualMachineSnapshotTree[] snapTree, String snapName) {
		for (VirtualMachineSnapshotTree node : snapTree) {
			if (snapName.equals(node.getName())) {
				return node.getSnapshot();
			} else {
				VirtualMachineSnapshotTree[] childTree = node.getChildSnapshotList();
				if (childTree != null) {
					ManagedObjectReference mor = findSnapshotInTree(childTree, snapName);
					if (mor != null) {
						return mor;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Returns an empty list, never null, when the VM is null.
	 */
	List<String> listSnapshots(VirtualMachine vm) {
		String method = "listSnapshots";

		List<String> lSnapshots = new ArrayList<>();
		if (vm == null) {
			return lSnapshots;
		}

		VirtualMachineSnapshotInfo snapInfo = vm.getSnapshot();

		if (snapInfo == null) {
			log.info(method, "no snapshots available");
		} else {
			VirtualMachineSnapshotTree[] snapTree = snapInfo.getRootSnapshotList();
			printSnapshots(snapTree, lSnapshots);
		}
		return lSnapshots;
	}

	/**
	 * Remove all snapshots created by SEP sesam
	 * 
	 * @param snapTree
	 * @throws RuntimeFault 
	 * @throws InvalidProperty 
	 * @throws RemoteException 
	 * @throws VMException 
	 */
	protected void removeSesamSnapshots(VirtualMachineSnapshotTree[] snapTree) throws InvalidProperty, RuntimeFault, RemoteException, VMException {
		String method = "removeSesamSnapshots";

		VirtualMachine vm = getVM();
		VirtualMachineSnapshot vmsnap = null;

		VirtualMachineSnapshotTree[] childTree = snapTree;

		// This is the same walk as the overload with a day limit, but every matching snapshot is
		// removed regardless of age.
		for (int i = 0; childTree != null && i < childTree.length; i++) {
			VirtualMachineSnapshotTree node = childTree[i];
			String name = node.getName();
			if (name.startsWith("SEPsesam backup")) {
				try {
					vmsnap = getSnapshotInTree(vm, name);
				} catch (NullPointerException e) {
					continue;
				}
				if (vmsnap == null) {
					continue;
				}

				log.info(method, "Remove snapshot '" + node.getName() + "'");
				Task task = vmsnap.removeSnapshot_Task(true);
				if (task.waitForMe() == "success") {
					log.info(method, "Remove snapshot '" + name + "' completed successfully");
				}
			}
			VirtualMachineSnapshotTree[] children = node.getChildSnapshotList();
			if (children != null) {
				removeSesamSnapshots(children);
			}
		}
	}
	
	/**
	 * Remove all sesam snapshots and if we got a valid value for deleteAllSnapshotsByDays, than remove it by selected
	 * expiration date
	 * @param snapTree
	 * @param deleteAllSnapshotsByDays
	 * @return integer num of all snapshot removed by this method
	 * @throws Exception 
	 */
	protected int removeSesamSnapshots(VirtualMachineSnapshotTree[] snapTree, Integer deleteAllSnapshotsByDays) throws Exception {
		String method="removeSesamSnapshots";
		
		VirtualMachine vm = getVM();
		VirtualMachineSnapshot vmsnap = null;
		
		VirtualMachineSnapshotTree[] childTree = snapTree;
		int removeSnapshotsByDate = 0;
		
		// A null tree, meaning the VM has no root snapshots, removes nothing and returns 0.
		for (int i = 0; childTree != null && i < childTree.length; i++) {
			VirtualMachineSnapshotTree node = childTree[i];
			String name = node.getName();
			// Only snapshots whose name starts with "SEPsesam backup" are removed, but the
			// children of every node are still searched.
			if(name.startsWith("SEPsesam backup")) {
				try {
				vmsnap = getSnapshotInTree(vm, name);
				} catch (NullPointerException e) {
					continue;
				}
				if(vmsnap == null) continue;
				
				if (deleteAllSnapshotsByDays != null) {
					
					// This headline is logged once for every matching snapshot, not once per call.
					logAsHeadLine("Remove all sesam snapshots, which are older then " + deleteAllSnapshotsByDays + " days");
					
					// attain current date
					Date currentDate = new Date();
					
					//split substring of snapshotname to extract only the saveset create date
					String savesetCreateDate = name.substring(18, name.indexOf("@"));
					
					//get datetime from substring
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat ("yyyyMMddHHmmssSSS");

					Date savesetDate = simpleDateFormat.parse(savesetCreateDate);
					
					Calendar c1 = Calendar.getInstance();
					Calendar c2 = Calendar.getInstance();
					c1.setTime(currentDate);
					c2.setTime(savesetDate);
					long diff = c1.getTimeInMillis() - c2.getTimeInMillis();
					// Integer division truncates to whole days. 1000*60*60*24 = 86,400,000 fits in
					// an int, and 47 hours gives 1 day.
					int dayDiff = (int) (diff/(1000*60*60*24));
					
					// Snapshots younger than the limit are kept. With a limit of 7, a snapshot
					// aged 6 days is skipped and one aged 7 days is removed.
					if (deleteAllSnapshotsByDays  > dayDiff) {
						continue;
					}
				}
				
				
				log.info(method, "Remove snapshot '"+node.getName()+"'");
				// The counter rises before the task runs, so the count includes removals whose
				// task did not report success.
				removeSnapshotsByDate++;
				// With removeChildren set to true, the children go too. When the walk below
				// reaches them, getSnapshotInTree reads the live tree, finds nothing and skips
				// them.
				Task task = vmsnap.removeSnapshot_Task(true);
				if(task.waitForMe()=="success") {
					log.info(method, "Remove snapshot '"+name+"' completed successfully");
				}
			}
			VirtualMachineSnapshotTree[] children = node.getChildSnapshotList();
			if(children!=null) {
				//If we have child's, we remove them, too
				removeSnapshotsByDate += removeSesamSnapshots(children, deleteAllSnapshotsByDays);
			}

		}
		return removeSnapshotsByDate;
	}

	/**
	 * Remove all snapshots created by SEP sesam, or only the snapshot named by the "snapshot_name" parameter
	 * @param deleteAllSnapshots
	 * @param consolidate
	 * @throws RemoteException 
	 * @throws RuntimeFault 
	 * @throws InvalidProperty 
	 * @throws VMException 
	 */
	public void removeSnapshot(boolean deleteAllSnapshots, boolean consolidate) throws InvalidProperty, RuntimeFault, RemoteException, VMException {
		String method = "removeSnapshots";

		String snapshotname = _map.get("snapshot_name");
		VirtualMachine vm = null;
		vm = getVM(); 
		
		if (deleteAllSnapshots) {
			VirtualMachineSnapshotInfo snapInfo = vm.getSnapshot();

			if(snapInfo!=null) {
				VirtualMachineSnapshotTree[] snapTree = snapInfo.getRootSnapshotList();
				removeSesamSnapshots(snapTree);
			}
			log.info(method, "Remove of all sesam temporary snapshots completed");
		} else {
			deleteSnapshot(snapshotname, vm, consolidate);
			log.info(method, "Remove snapshot '"+snapshotname+"' completed successfully");
		}
	}

	/**
	 * Creates a snapshot; the snapshot name must be unique.
	 * @throws RemoteException 
	 * @throws RuntimeFault 
	 * @throws InvalidProperty 
	 * @throws VMException 
	 * @throws ConnectionException 
	 * @throws MalformedURLException 
	 * 
	 */
	public void createSnapshot()
			throws InvalidProperty, RuntimeFault, RemoteException, VMException, MalformedURLException, ConnectionException {
		String method = "createSnapshot";
		Task task = null;
		VirtualMachine vm = getVM(); 
		
		String snapshotname = _map.get("snapshot_name");
		
		// Lookup by name returns the first match, so a duplicate name would make the snapshot
		// found later ambiguous. This is why creation is refused.
		if( getSnapshotByName(snapshotname)!=null ) {
			throw new VMException("Snapshot '"+snapshotname+"' already exist for VM, snapshotname must be unique, cancel VM operation");
		}
		
		String desc = "SEPsesam temporary snapshot for backup operation";
		
		try {
			String message = String.format(I18n.get("3987"), snapshotname, _memory, _quiesce);
			log.info(method, message, "3987");
			task = vm.createSnapshot_Task(snapshotname, desc, _memory, _quiesce);
			if ( task.waitForMe() == "success" ) {
			}
			// Success is judged by finding the snapshot by name afterwards, not by the task
			// result.
			VirtualMachineSnapshot currentSnapshot = getSnapshotByName(snapshotname);
			if( currentSnapshot!=null ) {
				log.info(method, "Create snapshot completed successfully");
				VirtualDisk[] disks = getVirtualDisc(currentSnapshot.getConfig().getHardware().getDevice());
				this.logAsHeadLine("Log VMDK pathes of snapshot");
				// Capacities are logged in KB.
				for(int i=0; i<disks.length; i++) {
					VirtualDisk disk = disks[i];
					String path = getVMDKPathOfVirtualDisk(disk);
					log.info(method, "Disk '"+i+"': "+path+",size="+ disk.getCapacityInKB());
				}
				this.logAsHeadLine("");
				
			} else {
				throw new VMException("Create snapshot '"+snapshotname+"' failed");
			}
			
		} catch (FilesystemQuiesceFault e) {
			String message = String.format(I18n.get("2966"), e.getMessage());
			log.warn(method, LogGroup.ERROR, message, "2966");
			log.warn(method, LogGroup.ERROR, I18n.get("2967"), "2967"); 
			task = vm.createSnapshot_Task(snapshotname, desc, false, false);
			if ( task.waitForMe() == "success" ) {
			}
			task.getTaskInfo();
			if( getSnapshotByName(snapshotname)==null ) {
				throw new VMException("Create snapshot '"+snapshotname+"' failed");
			}
		}
	}
	
	/**
	 * Locates a {@link VirtualMachineSnapshot} by his name.<br>
	 * @param snapshotname
	 * @return A {@link VirtualMachineSnapshot} if a snaphot with the give name was found
	 * null if not.
	 * @throws InvalidProperty
	 * @throws RuntimeFault
	 * @throws RemoteException
	 * @throws VMException
	 * @throws MalformedURLException
	 * @throws ConnectionException
	 */
	private VirtualMachineSnapshot getSnapshotByName(String snapshotname)
			throws InvalidProperty, RuntimeFault, RemoteException, VMException, MalformedURLException, ConnectionException {
		VirtualMachineSnapshot retVal = null;
		
		// first get the root tree of all snapshots
		VirtualMachineSnapshotInfo snInfo = getVM().getSnapshot();
		if( snInfo==null ) {
			//vm has no snaps
			return null;
		}
		VirtualMachineSnapshotTree[] snTree = snInfo.getRootSnapshotList();
		retVal = findSnapshotByName(snapshotname, snTree);
		return retVal;
	}

	/**
	 * recursively call of findSnapshotByName
	 * @param snapshotname
	 * @param snTree
	 * @return
	 * @throws RuntimeFault
	 * @throws InvalidProperty
	 * @throws RemoteException
	 * @throws MalformedURLException
	 * @throws VMException
	 * @throws ConnectionException
	 */
	private VirtualMachineSnapshot findSnapshotByName(String snapshotname, VirtualMachineSnapshotTree[] snTree) throws RuntimeFault, InvalidProperty, RemoteException, MalformedURLException, VMException, ConnectionException {
		VirtualMachineSnapshot retVal = null;
		VirtualMachineSnapshotTree[] snChildTree = null;
		for(VirtualMachineSnapshotTree elem : snTree ) {
			String name = elem.getName(); 
			if (name.equals(snapshotname)) {
				retVal = new VirtualMachineSnapshot(getSI().getServerConnection(), elem.getSnapshot() );
				return retVal;
			} else {
				// step thru the childs
				if ( (snChildTree=elem.getChildSnapshotList())!=null) {
					VirtualMachineSnapshot snap = findSnapshotByName(snapshotname, snChildTree);
					if( snap!=null) return snap;
				}
			}
		}
		return null;
	}	
	
	public void revertSnapshot() throws VmConfigFault, SnapshotFault, TaskInProgress, InvalidState, InsufficientResourcesFault,
			NotFound, RuntimeFault, InvalidProperty, RemoteException, VMException {
		String method="revertSnapshot";
		log.info(method, "Revert snapshot.");
		// This reverts to the VM's current snapshot, not to the one named by "snapshot_name".
		Task task = getVM().revertToCurrentSnapshot_Task(host);

		String result = task.waitForMe();
		if (result == "success") {
			log.info(method, "Revert snapshot completed successfully.");
		} else {
			log.info(method, "Revert snapshot failed.");
		}
	}
	
	/**
	 * Generate from param LOG a horizontal log output line as a headline in job log
	 * @param log
	 */
	public void logAsHeadLine(String log) {
		String method = "logAsHeadLine";
		// in case we got a null log as param, we convert it to a empty string
		log = log == null ? "" : log;
		//count length of string
		int logLength = log.length();
		StringBuilder sb = new StringBuilder();
		
		// in case the string is longer than max line length minus 3, no preline or postline needed
		if(logLength>MAX_HEADER_LOG_LINE_LENGTH-3) {
			sb.append(log);
		//generate string with preline and postline
		} else {
			int requiredLines = MAX_HEADER_LOG_LINE_LENGTH - logLength;
			int prelineCount =  requiredLines / 2;
			int postlineCont = requiredLines / 2;
			//correct a preline in case we have an odd number	
			if(requiredLines % 2 != 0) {
				prelineCount++;
			}
			
			// attach preline to stringbuilder
			for(int i=0; i<prelineCount; i++) {
				//attach a postfix whitespace for last x
				if(i == prelineCount -1 && logLength>0) {
					sb.append(" ");
				} else {
					//attach x if we are not at last signature
					sb.append(x);
				}
			}
			// attach originally log line to stringbuilder
			sb.append(log);
			// attach postline to stringbuilder
			for(int i=0; i<postlineCont; i++) {
				//attach a prefix whitespace signature
				if(i==0 && logLength>0) {
					sb.append(" ");
				} else {
					//attach x if we are not at first signature
					sb.append(x);
				}
			}
		}
		
		String message = sb.toString();
		// a "finished" line is followed by a blank line, any other line is preceded by one
		if(message.contains("finished")) {
			// first set the line and than a blank one
			this.log.info(method, message);
			this.log.info(method, "");
		} else {
			// first set a blank line an than log the string
			this.log.info(method, "");
			this.log.info(method, message);
		}
		
	}

	/**
	 * List all vm snapshots
	 * @return List<String> generatet snapshot list
	 * @throws RuntimeFault
	 * @throws InvalidProperty
	 * @throws RemoteException
	 * @throws VMException
	 */
	public List<String> listSnapshot() throws InvalidProperty, RuntimeFault, RemoteException, VMException {
		VirtualMachine vm = null;
		vm = getVM(); 
		return listSnapshots(vm);
		
	}




}
