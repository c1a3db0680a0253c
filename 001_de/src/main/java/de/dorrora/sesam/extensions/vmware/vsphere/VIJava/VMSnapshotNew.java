/*
 * Creates, lists, reverts and removes vSphere snapshots of the VM that the inherited getVM()
 * resolves, reading the snapshot name and the requested operation from the inherited _map.
 * manageSnapshot is the command-line path: it dispatches on the "snapshot" entry and logs out of
 * the server afterwards. The public methods offer the same operations as single calls. Snapshot
 * lookups walk the snapshot tree depth first, checking each node before its children, and the
 * first name match wins. The _memory and _quiesce flags are shared state: createSnapshot(boolean,
 * boolean) sets them, and every later create uses them.
 */
package de.dorrora.sesam.extensions.vmware.vsphere.VIJava;

import com.vmware.vim25.deprecated.FilesystemQuiesceFault;
import com.vmware.vim25.deprecated.InvalidProperty;
import com.vmware.vim25.deprecated.ManagedObjectReference;
import com.vmware.vim25.deprecated.RuntimeFault;
import com.vmware.vim25.deprecated.TaskInProgress;
import com.vmware.vim25.deprecated.VirtualDisk;
import com.vmware.vim25.deprecated.VirtualMachineFileLayoutSnapshotLayout;
import com.vmware.vim25.deprecated.VirtualMachineSnapshotInfo;
import com.vmware.vim25.deprecated.VirtualMachineSnapshotTree;
import com.vmware.vim25.deprecated.mo.Datacenter;
import com.vmware.vim25.deprecated.mo.Folder;
import com.vmware.vim25.deprecated.mo.ManagedEntity;
import com.vmware.vim25.deprecated.mo.Task;
import com.vmware.vim25.deprecated.mo.VirtualMachine;
import com.vmware.vim25.deprecated.mo.VirtualMachineSnapshot;

import de.dorrora.sesam.extensions.vmware.vsphere.LocalStrings;
import de.dorrora.sesam.extensions.vmware.vsphere.SBCLogger;
import de.dorrora.sesam.extensions.vmware.vsphere.VMUtilities;
import de.dorrora.sesam.gui.common.VMException;

import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class VMSnapshotNew extends VMController {

    /**
     * Logger taken once from the shared SBCLogger instance and used for all progress and warning
     * output.
     */
    private SBCLogger sbcLogger = SBCLogger.getInstance();

    /**
     * Both datacenter lookups cast every entry to Datacenter, so this must hold only Datacenter
     * entities before either is called.
     */
    ManagedEntity[] _dcs = null;
    /**
     * Accumulates vmdk file names across fillBase calls; nothing is cleared, so repeated calls
     * keep duplicates.
     */
    private Vector _base = new Vector();
    private String _dsFolder = null;
    /**
     * Memory and quiesce flags handed to createSnapshot_Task; they default to no memory dump and a
     * quiesced guest file system.
     */
    private boolean _memory = false;
    private boolean _quiesce = true;
    private boolean _useCustomCreateSnapshotConfig = false;

    public VMSnapshotNew(String[] args, Map<String, String> mVMConfig) throws Exception {
        super(mVMConfig);
    }

    public VMSnapshotNew(Map<String, String> map) throws Exception {
        super(map);
    }
    public static void main(String[] args) throws Exception {
        new VMSnapshotNew(args, null).manageSnapshot();
    }
    /**
     * Reads the operation from the "snapshot" entry and the target from "snapshot_name"; operation
     * names are matched case-insensitively, and a missing or empty operation returns before any
     * server call.
     */
    public void manageSnapshot() throws Exception {
        String op = _map.get("snapshot");
        if (op == null || op.isEmpty()) return;
        String snapshotname = _map.get("snapshot_name");
        String desc = "SEPsesam temporary snapshot for backup operation";
        VirtualMachine vm = null;
        vm = getVM();
        // Logs out before returning, so the session opened for the lookup is closed even when no
        // VM matches.
        if (vm == null) {
            sbcLogger.info("No VM " + _vmname + " found");
            si.getServerConnection().logout();
            return;
        }
        // Creates the snapshot with the current flags and waits for the task before reading the
        // snapshot info.
        if ("create".equalsIgnoreCase(op)) {
            Task task = null;
            try {
                String message = String.format(LocalStrings.getString("3987"),
                        snapshotname, _memory, _quiesce);
                sbcLogger.infoL(message,"3987");
                task = vm.createSnapshot_Task(snapshotname, desc, _memory, _quiesce);
                if (task.waitForMe() == Task.SUCCESS) ;
                vm.getSnapshot();
            } catch (FilesystemQuiesceFault e) {
                String message = String.format(LocalStrings.getString("2966"),
                        e.getMessage());
                sbcLogger.warnL(message, "2966");
                sbcLogger.warnL(LocalStrings.getString("2967"), "2967");
                task = vm.createSnapshot_Task(snapshotname, desc, false, false);
                if (task.waitForMe() == Task.SUCCESS) ;
                task.getTaskInfo();
            }
        } else if ("list".equalsIgnoreCase(op)) {
            listSnapshots(vm);
        } else if (op.equalsIgnoreCase("revert")) {
            // Resolves the named snapshot anywhere in the tree; if the name is not found, the
            // revert is silently skipped.
            VirtualMachineSnapshot vmsnap = getSnapshotInTree(vm, snapshotname);
            if (vmsnap != null) {
                Task task = vmsnap.revertToSnapshot_Task(null);
                if (task.waitForMe() == Task.SUCCESS) {
                    sbcLogger.info("Reverted to snapshot:" + snapshotname);
                }
            }
        } else if (op.toLowerCase().matches("deleteall|removeall")) {
            VirtualMachineSnapshotInfo snapInfo = vm.getSnapshot();
            if (snapInfo != null) {
                VirtualMachineSnapshotTree[] snapTree = snapInfo.getRootSnapshotList();
                // Removes only snapshots whose names start with the backup prefix; all other
                // snapshots stay.
                removeSesamSnapshots(snapTree);
            }
            sbcLogger.info("Remove of all sesam temporary snapshots completed");
        } else if (op.equalsIgnoreCase("remove")) {
            deleteSnapshot(snapshotname, vm, false);
        } else if (op.toLowerCase().startsWith("delete:")) {
            deleteSnapshot(snapshotname, vm, false);
        } else {
            sbcLogger.warn("Invalid operation");
            return;
        }
        si.getServerConnection().logout();
    }


    /**
     * Logs the inventory path from the server down to the VM. Each ancestor is inserted at the
     * front while it has a parent, so the root folder, which has none, is left out. For a folder
     * "vm" under datacenter "dc1", the result is
     * "server=S/Datacenter=dc1/Folder=vm/VirtualMachine=name".
     */
    private void printVSphereChain(ManagedEntity entity) throws Exception {
        StringBuffer sb = new StringBuffer();
        sb.append("");

        Vector<String> v = new Vector<String>();
        v.add("VirtualMachine=" + getVM().getName());
        ManagedEntity buf = entity;
        while (buf.getParent() != null) {
            v.add(0, buf.getClass().getSimpleName() + "=" + buf.getName());
            buf = buf.getParent();
        }
        v.add(0, "server=" + _server);

        for (Iterator iterator = v.iterator(); iterator.hasNext(); ) {
            String s = (String) iterator.next();
            sb.append(s);
            sb.append("/");
        }
        String ret = sb.toString();
        // Drops the trailing "/" that the loop appends after the last element.
        ret = ret.substring(0,ret.length()-1);
        sbcLogger.infoL(ret, "3980");
    }

    /**
     * Counts the snapshot files whose names end in "vmdk"; for files "a.vmsn", "a-000001.vmdk" and
     * "b-000001.vmdk", the count is 2.
     */
    private int countVMDK(VirtualMachineFileLayoutSnapshotLayout virtualMachineFileLayoutSnapshotLayout) {
        String files[] = virtualMachineFileLayoutSnapshotLayout.getSnapshotFile();
        int size = virtualMachineFileLayoutSnapshotLayout.getSnapshotFile().length;
        int count = 0;
        for (int i = 0; i < size; i++) {
            if (files[i].endsWith("vmdk")) {
                count++;
            }
        }
        return count;
    }

    private void fillBase(VirtualMachineFileLayoutSnapshotLayout virtualMachineFileLayoutSnapshotLayout) {
        String files[] = virtualMachineFileLayoutSnapshotLayout.getSnapshotFile();
        for (String file : files) {
            if (file.endsWith("vmdk")) {
                _base.add(file);
            }
        }
    }

    /**
     * A NullPointerException raised during lookup, for example when the VM has no snapshot info at
     * all, is treated like a name that is not found. Removal never deletes child snapshots. Only
     * the consolidate case calls the two-argument overload that passes the consolidate flag.
     */
    private void deleteSnapshot(String snapshotname, VirtualMachine vm, boolean consolidate) throws TaskInProgress, RuntimeFault, RemoteException, InvalidProperty {
        VirtualMachineSnapshot vmsnap = null;
        try {
            vmsnap = getSnapshotInTree(vm, snapshotname);
        } catch (NullPointerException e) {
        }
        if (consolidate)
            sbcLogger.info("Start remove snapshot '" + snapshotname + "' with consolidation");
        else
            sbcLogger.info("Start remove snapshot '" + snapshotname + "' without consolidation");
        if (vmsnap != null) {
            Task task = null;
            if (consolidate)
                task = vmsnap.removeSnapshot_Task(false, consolidate);
            else
                task = vmsnap.removeSnapshot_Task(false);
            if (task.waitForMe() == Task.SUCCESS) {
                sbcLogger.info("Remove snapshot '" + snapshotname + "' completed successfully");
            }
        } else {
            sbcLogger.infoL("Snapshot '" + snapshotname + "' not found" , "3980");
        }
    }

    /**
     * Returns null for a null VM or name, or when no node matches. vm.getSnapshot() is
     * dereferenced directly, so a VM without snapshots throws NullPointerException here, which the
     * callers catch.
     */
    VirtualMachineSnapshot getSnapshotInTree(VirtualMachine vm, String snapName) {
        if (vm == null || snapName == null) {
            return null;
        }
        VirtualMachineSnapshotTree[] snapTree = vm.getSnapshot().getRootSnapshotList();
        if (snapTree != null) {
            ManagedObjectReference mor = findSnapshotInTree(snapTree, snapName);
            if (mor != null) {
                // Wraps the found reference in a managed object bound to the VM's own server
                // connection.
                return new VirtualMachineSnapshot(vm.getServerConnection(), mor);
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * Depth-first, pre-order search: a node is checked before its children, and the children
     * before later siblings. With duplicate names, the first one met in that order is returned.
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
     * A VM without snapshot info logs a message instead of printing an empty tree.
     */
    void listSnapshots(VirtualMachine vm) {
        if (vm == null) {
            return;
        }
        VirtualMachineSnapshotInfo snapInfo = vm.getSnapshot();
        if (snapInfo == null) {
            sbcLogger.info("no snapshots available");
        } else {
            VirtualMachineSnapshotTree[] snapTree = snapInfo.getRootSnapshotList();
            printSnapshots(snapTree);
        }
    }

    /**
     * For each node with the backup prefix, the snapshot is looked up again by name from the live
     * tree root, then removed together with its children. The recursion afterwards uses the child
     * array captured earlier. Children already gone with their parent are then not found and are
     * skipped through the null or NullPointerException branches.
     */
    protected void removeSesamSnapshots(VirtualMachineSnapshotTree[] snapTree) throws Exception {
        VirtualMachine vm = getVM();
        VirtualMachineSnapshotTree[] childTree = snapTree;
        String name = null;
        for (int i = 0; childTree != null && i < childTree.length; i++) {
            VirtualMachineSnapshotTree node = childTree[i];
            name = node.getName();
            // Only names beginning with "SEPsesam backup" are touched; every other snapshot stays,
            // although its children are still searched.
            if (name.startsWith("SEPsesam backup")) {
                VirtualMachineSnapshot vmsnap = null;
                try {
                    vmsnap = getSnapshotInTree(vm, name);
                } catch (NullPointerException e) {
                	String.format(LocalStrings.getString("2963"), vm.getName());
                    continue;
                }
                if (vmsnap == null)
					continue;


                sbcLogger.info("Remove snapshot '" + node.getName() + "'");
                Task task = vmsnap.removeSnapshot_Task(true);
                if (task.waitForMe() == Task.SUCCESS) {
                    sbcLogger.info("Remove snapshot '" + name + "' completed successfully");
                }
            }
            VirtualMachineSnapshotTree[] children = node.getChildSnapshotList();
            if (children != null) {
                removeSesamSnapshots(children);
            }
        }

    }

    /**
     * Same walk as the single-argument version, but it returns how many removal tasks were
     * started, including those in subtrees. With a null day limit, every prefixed snapshot is
     * removed. Otherwise only those at least that many whole days old are removed.
     */
    protected int removeSesamSnapshots(VirtualMachineSnapshotTree[] snapTree, Integer deleteAllSnapshotsByDays) throws Exception {
        VirtualMachine vm = getVM();
        VirtualMachineSnapshotTree[] childTree = snapTree;
        String name = null;
        int removeSnapshotsByDate = 0;
        for (int i = 0; childTree != null && i < childTree.length; i++) {
            VirtualMachineSnapshotTree node = childTree[i];
            name = node.getName();
            if (name.startsWith("SEPsesam backup")) {
                VirtualMachineSnapshot vmsnap = null;
                try {
                    vmsnap = getSnapshotInTree(vm, name);
                } catch (NullPointerException e) {
                    continue;
                }
                if (vmsnap == null)
                    continue;
                if (deleteAllSnapshotsByDays != null) {
                    VMUtilities.logAsHeadLine("Remove all sesam snapshots, which are older then "+deleteAllSnapshotsByDays+" days");
                    Date currentDate = new Date();
                    // The characters from index 18 up to the first '@' must parse as
                    // yyyyMMddHHmmssSSS. A name without '@' throws
                    // StringIndexOutOfBoundsException, and an unparsable part throws
                    // ParseException, which ends the whole walk.
                    String savesetCreateDate = name.substring(18, name.indexOf("@"));
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                    Date savesetDate = simpleDateFormat.parse(savesetCreateDate);

                    Calendar c1 = Calendar.getInstance(); // today
                    Calendar c2 = Calendar.getInstance(); // your date

                    c1.setTime(currentDate);
                    c2.setTime(savesetDate);

                    int yearDiff = c1.get(Calendar.YEAR) - c2.get(Calendar.YEAR);
                    int monthDiff = c1.get(Calendar.MONTH) - c2.get(Calendar.MONTH);
                    // age of the snapshot in whole days
                    long dayDiff = (c1.getTimeInMillis() - c2.getTimeInMillis()) / (24L * 60 * 60 * 1000);
                    // dayDiff truncates toward zero. With a limit of 7, an age of 6 days 23 hours
                    // gives 6, so the snapshot is kept. An age of exactly 7 days gives 7, which is
                    // not greater, so the snapshot is removed.
                    if (deleteAllSnapshotsByDays > dayDiff) {
                        continue;
                    }
                }
                sbcLogger.info("Remove snapshot '" + node.getName() + "'");
                // Counted before the task finishes, so a failed removal still adds one.
                removeSnapshotsByDate = removeSnapshotsByDate + 1;
                Task task = vmsnap.removeSnapshot_Task(true);
                if (task.waitForMe() == Task.SUCCESS) {
                    sbcLogger.info("Remove snapshot '" + name + "' completed successfully");
                }
            }
            VirtualMachineSnapshotTree[] children = node.getChildSnapshotList();
            if (children != null) {
                removeSnapshotsByDate = removeSnapshotsByDate + removeSesamSnapshots(children, deleteAllSnapshotsByDays);
            }
        }
        return removeSnapshotsByDate;
    }

    /**
     * Builds a data line holding the size, with "0" for a null size; for "1024" the result is `"
     * fv - - - - 1024 - ,`.
     */
    public static String createVMDataLine(String size) {
        String sSize = "0";
        if (size != null) {
            sSize = size;
        }
        return "\" fv - - - - " + sSize + " - ,";
    }
    /**
     * Returns the first datacenter whose name equals the argument, or null. A null name throws
     * NullPointerException as soon as the array holds an entry.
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

    /**
     * Returns the name of the first datacenter whose VM folder directly contains a VM with this
     * name, or null. VMs inside nested subfolders are not searched.
     */
    private String getDataStoreName(String vm)
            throws RemoteException {
        String ret = null;

        for (ManagedEntity ds : _dcs) {
            Datacenter center = (Datacenter) ds;
            Folder f = (Folder) center.getVmFolder();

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

    /**
     * Stores the folder string in _dsFolder; the inherited _map is not changed.
     */
    public void setMap(String folder) {
        _dsFolder = folder;
    }

    /**
     * With deleteAllSnapshots set, removes every prefixed snapshot and ignores consolidate.
     * Otherwise it removes only the snapshot named in "snapshot_name", using the given consolidate
     * flag.
     */
    public void removeSnapshot(boolean deleteAllSnapshots, boolean consolidate) throws Exception {
        String snapshotname = _map.get("snapshot_name");

        VirtualMachine vm = null;
        vm = getVM();
        if (deleteAllSnapshots) {
            VirtualMachineSnapshotInfo snapInfo = vm.getSnapshot();
            if (snapInfo != null) {
                VirtualMachineSnapshotTree[] snapTree = snapInfo.getRootSnapshotList();
                removeSesamSnapshots(snapTree);
            }
            sbcLogger.info("Remove of all sesam temporary snapshots completed");
        } else {
            deleteSnapshot(snapshotname, vm, consolidate);
        }
    }

    public void listSnapshot() throws Exception {

        VirtualMachine vm = null;
        vm = getVM();
        this.listSnapshots(vm);
    }

    /**
     * The flags stay in the fields, so any later createSnapshot() call without arguments uses them
     * too.
     */
    public void createSnapshot(boolean memFlag, boolean quiFlag) throws Exception {
        _memory = memFlag;
        _quiesce = quiFlag;
        _useCustomCreateSnapshotConfig = true;
        createSnapshot();
    }

    /**
     * Refuses to run if a snapshot with the configured name already exists. Uniqueness matters
     * because every later lookup returns only the first match.
     */
    public void createSnapshot() throws Exception {
        Task task = null;
        VirtualMachine vm = getVM();
        String snapshotname = _map.get("snapshot_name");
        if (getSnapshotByName(snapshotname) != null) {
            throw new VMException("Snapshot '" + snapshotname + "' already exist for VM, snapshotname must be unique, cancel VM operation");
        }
        String desc = "SEPsesam temporary snapshot for backup operation";
        try {
            String message = String.format(LocalStrings.getString("3987"),
                    snapshotname, _memory, _quiesce);
            sbcLogger.infoL(message, "3987");
            task = vm.createSnapshot_Task(snapshotname, desc, _memory, _quiesce);
            task.getAssociatedManagedEntity();
            if (task.waitForMe() == Task.SUCCESS) ;
            // Success is confirmed by finding the new snapshot by name, not by the task result; if
            // it is absent, a VMException is thrown.
            VirtualMachineSnapshot currentSnapshot = getSnapshotByName(snapshotname);
            if (currentSnapshot == null) {
                throw new VMException("Create snapshot '" + snapshotname + "' failed");
            }
            sbcLogger.info("Create snapshot completed successfully");
            // Records the new snapshot through the inherited setter, then logs the vmdk path of
            // each virtual disk in its configuration.
            setCurrentVMSnapshot(currentSnapshot);
            VirtualDisk[] disks = getVirtualDisc(currentSnapshot.getConfig().getHardware().getDevice());
            VMUtilities.logAsHeadLine("Log VMDK pathes of snapshot");
            for (int i = 0; i < disks.length; i++) {
                VirtualDisk disk = disks[i];
                String path = getVMDKPathOfVirtualDisk(disk);
                sbcLogger.info("Disk '" + i + "': " + path);
            }
            VMUtilities.logAsHeadLine("");
        } catch (FilesystemQuiesceFault e) {
            String message = String.format(LocalStrings.getString("2966"),
                    e.getMessage());
            sbcLogger.warnL(message, "2966");
            sbcLogger.warnL(LocalStrings.getString("2967"), "2967");
            task = vm.createSnapshot_Task(snapshotname, desc, false, false);
            if (task.waitForMe() == Task.SUCCESS) ;
            task.getTaskInfo();
            if (getSnapshotByName(snapshotname) == null) {
                throw new VMException("Create snapshot '" + snapshotname + "' failed");
            }
        }
    }

    /**
     * Unlike getSnapshotInTree, this returns null rather than throwing when the VM has no snapshot
     * info.
     */
    private VirtualMachineSnapshot getSnapshotByName(String snapshotname) throws Exception {
        VirtualMachineSnapshot retVal = null;
        VirtualMachineSnapshotInfo snInfo = getVM().getSnapshot();
        if (snInfo == null) {
            return null;
        }
        VirtualMachineSnapshotTree[] snTree = snInfo.getRootSnapshotList();
        retVal = findSnapshotByName(snapshotname, snTree);
        return retVal;
    }

    /**
     * Same pre-order search as findSnapshotInTree, but the result is bound to the connection from
     * getSI() instead of the VM's own connection.
     */
    private VirtualMachineSnapshot findSnapshotByName(String snapshotname, VirtualMachineSnapshotTree[] snTree) throws Exception {
        String name = null;
        VirtualMachineSnapshotTree elem = null;
        VirtualMachineSnapshot snap = null;
        VirtualMachineSnapshotTree[] snChildTree = null;
        for (VirtualMachineSnapshotTree snTree1 : snTree) {
            elem = snTree1;
            name = elem.getName();
            if (name.equals(snapshotname)) {
                VirtualMachineSnapshot retVal = new VirtualMachineSnapshot(getSI().getServerConnection(), elem.getSnapshot());
                return retVal;
            } else if ((snChildTree = elem.getChildSnapshotList()) != null) {
                snap = findSnapshotByName(snapshotname, snChildTree);
                if (snap != null) {
                    return snap;
                }
            }
        }
        return null;
    }

    public void revertSnapshot() throws Exception {
        sbcLogger.info("Revert snapshot.");
        // Reverts to the VM's current snapshot, passing the inherited host field as the target
        // host.
        Task task = getVM().revertToCurrentSnapshot_Task(host);
        String result = task.waitForMe();
        if (result == Task.SUCCESS) {
            sbcLogger.info("Revert snapshot completed successfully.");
        } else {
            sbcLogger.info("Revert snapshot failed.");
        }
    }

    /**
     * Only the day limit is used here. The count and the headline logs appear only when a limit is
     * given.
     */
    public void removeAllSesamSnapshotsfromDay(boolean deleteAllSnapshots, boolean consolidate, Integer deleteAllSnapshotsByDays) throws Exception {
        if (deleteAllSnapshotsByDays != null) {
            VMUtilities.logAsHeadLine("Remove all sesam snapshots, which was created for "+deleteAllSnapshotsByDays+" days");
        }
        VirtualMachineSnapshotInfo snapInfo = getVM().getSnapshot();
        int count = 0;
        if (snapInfo != null) {
            VirtualMachineSnapshotTree[] snapTree = snapInfo.getRootSnapshotList();
            count = removeSesamSnapshots(snapTree, deleteAllSnapshotsByDays);
        }
        if (deleteAllSnapshotsByDays != null) {
            VMUtilities.logAsHeadLine("Remove count of '"+count+"' sesam snapshots completed successfully");
        }
    }

    /**
     * A null snapshot skips the revert and only logs the two headlines. The name logged comes from
     * "snapshot_name", not from the snapshot object.
     */
    public void revertSnapshot(VirtualMachineSnapshot vmsnap) throws Exception {
        VMUtilities.logAsHeadLine("Revert to snapshot");
        String snapshotname = _map.get("snapshot_name");
        if (vmsnap != null) {
            Task task = vmsnap.revertToSnapshot_Task(null);
            if (task.waitForMe() == Task.SUCCESS) {
                sbcLogger.info("Reverted to snapshot:" + snapshotname + " completed successfully.");
            } else {
                sbcLogger.info("Revert snapshot failed.");
            }
        }
        VMUtilities.logAsHeadLine("Revert to snapshot finished");
    }
}
