/*
 * Creates, lists, reverts and removes snapshots of one virtual machine through the vSphere API,
 * taking the VM and the snapshot name from the configuration map held by the superclass. Snapshot
 * creation runs on a Runner thread that retries up to three times and may use createSnapshotEx
 * with a Windows quiesce spec. createSnapshotWithLog polls that thread every second, logs progress
 * each minute and interrupts it once the shared termination flag is set. Removal likewise runs on
 * a helper thread in removeSnapshotWithLog, and both helper threads write the shared task field
 * that the polling loops read. Bulk removal walks the snapshot tree depth-first and picks
 * snapshots whose names start with the default prefix, optionally only those at least a given
 * number of days old.
 */
package de.dorrora.sesam.extensions.vmware.vsphere.VIJava;

import com.vmware.vim25.deprecated.AboutInfo;
import com.vmware.vim25.deprecated.FilesystemQuiesceFault;
import com.vmware.vim25.deprecated.ManagedObjectReference;
import com.vmware.vim25.deprecated.MemorySnapshotOnIndependentDisk;
import com.vmware.vim25.deprecated.NoPermission;
import com.vmware.vim25.deprecated.TaskInfoState;
import com.vmware.vim25.deprecated.VirtualDisk;
import com.vmware.vim25.deprecated.VirtualMachineSnapshotInfo;
import com.vmware.vim25.deprecated.VirtualMachineSnapshotTree;
import com.vmware.vim25.deprecated.VirtualMachineWindowsQuiesceSpec;
import com.vmware.vim25.deprecated.mo.ManagedEntity;
import com.vmware.vim25.deprecated.mo.ServiceInstance;
import com.vmware.vim25.deprecated.mo.Task;
import com.vmware.vim25.deprecated.mo.VirtualMachine;
import com.vmware.vim25.deprecated.mo.VirtualMachineSnapshot;
import com.vmware.vim25.deprecated.mo.VirtualMachineSnapshotEx;

import de.dorrora.sesam.extensions.vmware.vsphere.LocalStrings;
import de.dorrora.sesam.extensions.vmware.vsphere.SBCLogger;
import de.dorrora.sesam.extensions.vmware.vsphere.VMUtilities;
import de.dorrora.sesam.model.vms.dto.VMSnapshotDto;
import de.dorrora.sesam.model.core.types.VssBackupType;
import de.dorrora.sesam.rest.exceptions.ConnectionException;
import de.dorrora.sesam.restapi.service.exceptions.VMException;
import de.dorrora.sesam.vadp.core.i18n.SBCStrings;

import java.io.IOException;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class VMSnapshot extends VMController {
  /**
   * Name prefix that marks a snapshot as one of this tool's own; bulk removal, listSesamSnapshot
   * and the age parsing all match against it with startsWith.
   */
  public static final String DEFAULT_SESAM_SNAPSHOT_NAME = "SEPsesam backup";

  private final SBCLogger sbcLogger = SBCLogger.getInstance();

  ManagedEntity[] _dcs = null;
  /**
   * Poll interval in milliseconds for both monitoring loops; progress is logged only once 60
   * seconds have passed since the last progress line.
   */
  private static final int MONITORING_REFRESH_TIMER = 1000;
  /**
   * Task of the latest create or remove call; helper threads write it and the monitoring loops
   * read it for progress, so it can change while a loop is running.
   */
  private Task task;
  /**
   * Cancellation flag supplied by the caller; once true, creation stops retrying, the Runner is
   * interrupted and createSnapshotWithLog ends with an InterruptedException.
   */
  private final AtomicBoolean terminationSignal;
  /**
   * Latest Runner started by createSnapshotWithLog, kept so getSnapshotCreator can return it and
   * its stored exception can be read after it ends.
   */
  private Runner snapshotCreator;

  /**
   * The assert runs only when assertions are enabled; otherwise a null signal is stored and fails
   * at its first get().
   */
  public VMSnapshot(String[] args, Map<String, String> mVMConfig, AtomicBoolean terminationSignal)
      throws ConnectionException, VMException, IOException {
    super(mVMConfig);
    assert terminationSignal != null;
    this.terminationSignal = terminationSignal;
  }

  public VMSnapshot(Map<String, String> map, AtomicBoolean terminationSignal) throws ConnectionException, VMException, IOException {
    super(map);
    assert terminationSignal != null;
    this.terminationSignal = terminationSignal;
  }

    // Older call forms (moved from 001 VMSnapshotNew; the callers VMAccessImpl, VMBackup, VMRestore and VMOldAccess use
    // them): no termination signal is ever set for these.
    private boolean _memory = false;
    /**
     * Settings for the no-argument createSnapshot and the create branch of manageSnapshot: no
     * memory snapshot and quiesced by default, until createSnapshot(boolean, boolean) overrides
     * them.
     */
    private boolean _quiesce = true;
    private boolean _useCustomCreateSnapshotConfig = false;
    private String _dsFolder = null;

    /**
     * These constructors make their own flag, which no code shown here sets, so creation on such
     * an instance can only end by success or by the retry limit.
     */
    public VMSnapshot(String[] args, Map<String, String> mVMConfig) throws Exception {
        super(mVMConfig);
        this.terminationSignal = new AtomicBoolean();
    }

    public VMSnapshot(Map<String, String> map) throws Exception {
        super(map);
        this.terminationSignal = new AtomicBoolean();
    }

    // Older form (as gui.server.vm.VMSnapshotGui(ServiceInstance); caller: server.impl.VMGuiAccess): works on an
    // existing connection.
    public VMSnapshot(ServiceInstance si) {
        super(si);
        this.terminationSignal = new AtomicBoolean();
    }

    // Written from its caller server.impl.VMGuiAccess: a snapshot with the default settings, no timeout, no VSS type.
    public void createSnapshot(String snapshotName, String description)
        throws ConnectionException, VMException, IOException, InterruptedException {
        // Leads to the seven-argument overload with memory false, quiesce true and no retry
        // without quiesce, so a failing quiesce is not retried without it.
        createSnapshot(snapshotName, description, null, null);
    }

    /**
     * Stores the flags in fields before delegating, so they remain in effect for later calls on
     * the same instance.
     */
    public void createSnapshot(boolean memFlag, boolean quiFlag) throws Exception {
        _memory = memFlag;
        _quiesce = quiFlag;
        _useCustomCreateSnapshotConfig = true;
        createSnapshot();
    }

    /**
     * Creates the snapshot synchronously on the calling thread, without a Runner, retries or the
     * termination flag; the name comes from the snapshot_name map entry.
     */
    public void createSnapshot() throws Exception {
        Task task = null;
        VirtualMachine vm = getVM();
        String snapshotname = _map.get("snapshot_name");
        // A snapshot name must be unique because all later lookups find a snapshot by name, taking
        // the first match in the tree.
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
            // Success is judged by the snapshot showing up in the tree, not by the task result, so
            // a task that ends without creating the snapshot ends in a VMException here.
            VirtualMachineSnapshot currentSnapshot = getSnapshotByName(snapshotname);
            if (currentSnapshot == null) {
                throw new VMException("Create snapshot '" + snapshotname + "' failed");
            }
            sbcLogger.info("Create snapshot completed successfully");
            setCurrentVMSnapshot(currentSnapshot);
            // Logs the VMDK path of each virtual disk in the new snapshot's hardware list,
            // numbered from 0 here, for example "Disk '0': ...".
            VirtualDisk[] disks = getVirtualDisc(currentSnapshot.getConfig().getHardware().getDevice());
            VMUtilities.logAsHeadLine("Log VMDK pathes of snapshot");
            for (int i = 0; i < disks.length; i++) {
                VirtualDisk disk = disks[i];
                String path = getVMDKPathOfVirtualDisk(disk);
                sbcLogger.info("Disk '" + i + "': " + path);
            }
            VMUtilities.logAsHeadLine("");
        } catch (FilesystemQuiesceFault e) {
            // On a filesystem quiesce fault the snapshot is created once more with both memory and
            // quiesce off, and is again checked for by name.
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
     * Runs the operation named in the snapshot map entry: create, list, revert, deleteall or
     * removeall, remove, or delete: followed by any text; a missing or empty entry does nothing.
     */
    public void manageSnapshot() throws Exception {
        String op = _map.get("snapshot");
        if (op == null || op.isEmpty()) return;
        String snapshotname = _map.get("snapshot_name");
        String desc = "SEPsesam temporary snapshot for backup operation";
        VirtualMachine vm = null;
        vm = getVM();
        // When the VM cannot be found, the server connection is logged out before returning, as it
        // is after every known operation.
        if (vm == null) {
            sbcLogger.info("No VM " + _vmname + " found");
            si.getServerConnection().logout();
            return;
        }
        // Same create and quiesce-fault fallback as the no-argument createSnapshot, but without
        // the uniqueness check or any check that the snapshot was created.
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
            // A revert of a name not present in the tree does nothing and logs nothing.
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
                removeSesamSnapshots(snapTree);
            }
            sbcLogger.info("Remove of all sesam temporary snapshots completed");
        } else if (op.equalsIgnoreCase("remove")) {
            deleteSnapshot(snapshotname, vm, false);
        } else if (op.toLowerCase().startsWith("delete:")) {
            deleteSnapshot(snapshotname, vm, false);
        } else {
            sbcLogger.warn("Invalid operation");
            // An unknown operation returns here, before the logout below.
            return;
        }
        si.getServerConnection().logout();
    }

    /**
     * Only stores the given folder in _dsFolder.
     */
    public void setMap(String folder) {
        _dsFolder = folder;
    }

  /**
   * Removes one snapshot by name without its children; a name not found in the tree is only
   * logged.
   */
  private void deleteSnapshot(String snapshotname, VirtualMachine vm, boolean consolidate) throws RemoteException {
    VirtualMachineSnapshot vmsnap = null;
    try {
      vmsnap = getSnapshotInTree(vm, snapshotname);
    } catch (NullPointerException e) {
      // not found
    }

    if (consolidate) {
      sbcLogger.info("Start remove snapshot '" + snapshotname + "' with consolidation");
    } else {
      sbcLogger.info("Start remove snapshot '" + snapshotname + "' without consolidation");
    }
    // delete the snapshot on the list.
    if (vmsnap != null) {
      // A false consolidate is passed on as null, so the one-argument removal call is used; the
      // two-argument call is used only when consolidate is true.
      if (consolidate) {
        removeSnapshotWithLog(vmsnap, snapshotname, false, consolidate);
      } else {
        removeSnapshotWithLog(vmsnap, snapshotname, false, null);
      }
    } else {
      sbcLogger.infoL("Snapshot '" + snapshotname + "' not found", "3980");
    }
  }

  /**
   * Returns null for a null VM, a VM without snapshot info or root list, or a blank name;
   * otherwise the first tree match is bound to the VM's own server connection.
   */
  VirtualMachineSnapshot getSnapshotInTree(VirtualMachine vm, String snapName) {
    if (vm == null || vm.getSnapshot() == null || vm.getSnapshot().getRootSnapshotList() == null || StringUtils.isBlank(snapName)) {
      return null;
    }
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
   * Depth-first, pre-order search that skips null nodes and returns the reference of the first
   * node whose name equals snapName, so a duplicated name finds the one met first.
   */
  ManagedObjectReference findSnapshotInTree(VirtualMachineSnapshotTree[] snapTree, String snapName) {
    if (ArrayUtils.isNotEmpty(snapTree)) {
      VirtualMachineSnapshotTree[] childTree = null;
      for (VirtualMachineSnapshotTree node : snapTree) {
        if (node != null) {
          if (StringUtils.equals(snapName, node.getName())) {
            return node.getSnapshot();
          } else {
            childTree = node.getChildSnapshotList();
            if (childTree != null) {
              ManagedObjectReference mor = findSnapshotInTree(childTree, snapName);
              if (mor != null) {
                return mor;
              }
            }
          }
        }
      }
    }
    return null;
  }

  /**
   * Always returns a list, which is empty for a null VM; when snapshot info exists, the tree is
   * passed to printSnapshots with the list, and the list is returned afterwards.
   */
  List<VMSnapshotDto> listSnapshots(VirtualMachine vm) {
    String method = "listSnapshots";
    List<VMSnapshotDto> lSnapshots = new ArrayList<>();

    if (vm == null) {
      return lSnapshots;
    }
    VirtualMachineSnapshotInfo snapInfo = vm.getSnapshot();
    if (snapInfo == null) {
      sbcLogger.info(method, "no snapshots available");
    } else {
      VirtualMachineSnapshotTree[] snapTree = snapInfo.getRootSnapshotList();
      printSnapshots(snapTree, lSnapshots);
    }
    return lSnapshots;
  }

  /**
   * Removes every snapshot in the tree whose name starts with the default prefix, one at a time
   * without children, and then descends into each node's children.
   */
  protected void removeSesamSnapshots(VirtualMachineSnapshotTree[] snapTree)
      throws VMException, ConnectionException, IOException {
    VirtualMachine vm = getVM();
    VirtualMachineSnapshotTree[] childTree = snapTree;
    if (vm != null && !ArrayUtils.isEmpty(childTree)) {
      for (int i = 0; ArrayUtils.isNotEmpty(childTree) && i < ArrayUtils.getLength(childTree); i++) {
        VirtualMachineSnapshotTree node = childTree[i];
        String name = node != null ? node.getName() : null;
        // StringUtils.startsWith is null-safe, so a null node, which gives a null name, never
        // matches here.
        if (StringUtils.startsWith(name, DEFAULT_SESAM_SNAPSHOT_NAME)) {
          VirtualMachineSnapshot vmsnap = null;
          try {
            // The match is looked up again from the root by name, so with duplicated names the
            // first one in depth-first order is the snapshot removed.
            vmsnap = getSnapshotInTree(vm, name);
          } catch (NullPointerException e) {
            // not found
            continue;
          }
          if (vmsnap == null) {
            continue;
          }
          sbcLogger.info("Remove snapshot '" + node.getName() + "'");
          // Waits on the returned task again after removeSnapshotWithLog has already waited for
          // it, only to log completion.
          Task task = removeSnapshotWithLog(vmsnap, node.getName(), false, null);
          if (task.waitForMe() == Task.SUCCESS) {
            sbcLogger.info("Remove snapshot '" + name + "' completed successfully");
          }
        }
        // Children come from the tree read before the removals, so the recursion walks that
        // earlier snapshot of the tree rather than the one after removal.
        VirtualMachineSnapshotTree[] children = node != null ? node.getChildSnapshotList() : null;
        if (children != null) {
          removeSesamSnapshots(children);
        }
      }
    }
  }

  /**
   * Same walk as the overload above, with an optional age filter, returning how many prefixed
   * snapshots it asked to remove, children included.
   */
  protected int removeSesamSnapshots(VirtualMachineSnapshotTree[] snapTree, Integer deleteAllSnapshotsByDays) throws Exception {
    VirtualMachine vm = getVM();
    VirtualMachineSnapshotTree[] childTree = snapTree;
    int removeSnapshotsByDate = 0;
    if (vm != null && !ArrayUtils.isEmpty(childTree)) {
      for (int i = 0; ArrayUtils.isNotEmpty(childTree) && i < ArrayUtils.getLength(childTree); i++) {
        VirtualMachineSnapshotTree node = childTree[i];
        String name = node != null ? node.getName() : null;
        if (StringUtils.startsWith(name, DEFAULT_SESAM_SNAPSHOT_NAME)) {
          VirtualMachineSnapshot vmsnap = null;
          try {
            vmsnap = getSnapshotInTree(vm, name);
          } catch (NullPointerException e) {
            // not found
            continue;
          }
          if (vmsnap == null) {
            continue;
          }
          if (deleteAllSnapshotsByDays != null) {
            VMUtilities.logAsHeadLine("Remove all sesam snapshots, which are older then " + deleteAllSnapshotsByDays + " days");
            Date currentDate = new Date();
            // Takes the characters from index 18 up to the first @ in the name and parses them as
            // yyyyMMddHHmmssSSS; a name without @ or a shorter name throws, and so does text that
            // does not parse.
            String savesetCreateDate = name.substring(18, name.indexOf("@"));
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            Date savesetDate = simpleDateFormat.parse(savesetCreateDate);
            Calendar c1 = Calendar.getInstance();
            Calendar c2 = Calendar.getInstance();
            c1.setTime(currentDate);
            c2.setTime(savesetDate);
            // age of the snapshot in whole days
            int dayDiff = (int) ((c1.getTimeInMillis() - c2.getTimeInMillis()) / (24L * 60 * 60 * 1000));
            // dayDiff is truncated, so with a limit of 5 a snapshot 4.9 days old gives 4 and is
            // kept, because 5 > 4, while one 5.2 days old gives 5 and is removed.
            if (deleteAllSnapshotsByDays > dayDiff) {
              continue;
            }
          }
          sbcLogger.info("Remove snapshot '" + node.getName() + "'");
          removeSnapshotsByDate++;
          // Unlike the overload above, the removal task is not waited on a second time here.
          removeSnapshotWithLog(vmsnap, name, false, null);
        }
        VirtualMachineSnapshotTree[] children = node != null ? node.getChildSnapshotList() : null;
        if (children != null) {
          // Adds the count of removals made in the children to this level's count.
          removeSnapshotsByDate = removeSnapshotsByDate + removeSesamSnapshots(children, deleteAllSnapshotsByDays);
        }
      }
    }
    return removeSnapshotsByDate;
  }

  /**
   * Example: size "1024" gives the text quote, fv - - - - 1024 - , and a null size puts 0 in place
   * of the size.
   */
  public static String createVMDataLine(String size) {
    String sSize = "0";
    if (size != null) {
      sSize = size;
    }
    return "\" fv - - - - " + sSize + " - ,";
  }

  /**
   * Removes either all prefixed snapshots, in which case consolidate is not used, or the single
   * one named in snapshot_name; a missing VM returns before any log.
   */
  public void removeSnapshot(boolean deleteAllSnapshots, boolean consolidate) throws VMException, ConnectionException, IOException {
    VMUtilities.logAsHeadLine("Remove snapshot");

    String snapshotname = _map.get("snapshot_name");
    VirtualMachine vm = getVM();
    if (vm == null) {
      return;
    }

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
    VMUtilities.logAsHeadLine("Remove snapshot completed successfully");
  }

  public List<VMSnapshotDto> listSnapshot() throws ConnectionException, VMException, IOException {
    return listSnapshots(getVM());
  }

  /**
   * Keeps only the entries whose name starts with the default prefix.
   */
  public List<VMSnapshotDto> listSesamSnapshot() throws ConnectionException, VMException, IOException {
    List<VMSnapshotDto> result = new ArrayList<>();
    for (VMSnapshotDto vms : listSnapshot()) {
      if (vms.getName().startsWith(DEFAULT_SESAM_SNAPSHOT_NAME)) {
        result.add(vms);
      }
    }
    return result;
  }

  /**
   * Uses memory false, quiesce true and no retry without quiesce, and passes timeout and VSS type
   * on to the Runner.
   */
  public void createSnapshot(String snapshotName, String description, Integer timeout, VssBackupType vssBackupType)
      throws ConnectionException, VMException, IOException, InterruptedException {
    createSnapshot(snapshotName, description, false, true, false, timeout, vssBackupType);
  }

  /**
   * Main creation path: skips templates, checks that the name is unique, creates through the
   * Runner with a retry policy for quiesce failures, then confirms the result by finding the
   * snapshot by name.
   */
  public void createSnapshot(String snapshotName, String description, boolean memFlag, boolean quiFlag, boolean quiRetryFlag,
      Integer timeout, VssBackupType vssBackupType)
      throws ConnectionException, VMException, IOException, InterruptedException {
    Task task = null;
    VirtualMachine vm = getVM();
    // A template has no running instance to snapshot, so the call returns without error.
    if (vm != null && vm.getConfig() != null && vm.getConfig().isTemplate()) {
      sbcLogger.info("VM is template, skip create VM snapshot");
      // Es ist keine Laufzeit-Instanz einer VM, sondern eine "Vorlage"
      return;
    }
    // A null name becomes create_snapshot and is written back to the map, so later operations that
    // read snapshot_name find this snapshot.
    if (snapshotName == null) {
      snapshotName = "create_snapshot";
      _map.put("snapshot_name", snapshotName);
    }

    if (getSnapshotByName(snapshotName) != null) {
      throw new VMException(
          "Snapshot '" + snapshotName + "' already exist for VM, " + "snapshot name must be unique, cancel VM operation");
    }

    if (description == null) {
      description = "SEPsesam temporary snapshot";
    }

    try {
      String message = String.format(SBCStrings.get("3987"), snapshotName, memFlag, quiFlag);
      sbcLogger.infoL(message, "3987");
      try {
        task = createSnapshotWithLog(vm, snapshotName, description, memFlag, quiFlag, timeout, vssBackupType);
      } catch (RemoteException e) {
        if (!terminationSignal.get()) {
          if (quiRetryFlag) {
            sbcLogger.info("Quiesce=2 flag is set, retry again without quiesce");
            // The retry drops quiesce and also the timeout and VSS type, so it uses the plain
            // spec-less path unless createSnapshotEx applies.
            task = createSnapshotWithLog(vm, snapshotName, description, memFlag, Boolean.FALSE, null, null);
          } else {
            throw e;
          }
        }
      }
      // After termination the snapshot is not looked for, so a cancelled creation does not throw
      // the failure VMException.
      if (!terminationSignal.get()) {
        VirtualMachineSnapshot currentSnapshot = getSnapshotByName(snapshotName);
        if (currentSnapshot == null) {
          throw new VMException("Create snapshot '" + snapshotName + "' failed");
        } else {
          sbcLogger.info("Create snapshot completed successfully");
          setCurrentVMSnapshot(currentSnapshot);
          VirtualDisk[] disks = getVirtualDisc(currentSnapshot.getConfig().getHardware().getDevice());
          VMUtilities.logAsHeadLine("Log VMDK paths of snapshot");
          for (int i = 0; i < disks.length; i++) {
            VirtualDisk disk = disks[i];
            String path = getVMDKPathOfVirtualDisk(disk);
            sbcLogger.info("Disk [" + (i + 1) + "]: " + path);
          }
        }
      }
      VMUtilities.logAsHeadLine("");
    } catch (FilesystemQuiesceFault e) {
      // The quiesce-fault fallback creates with memory and quiesce off, and it too is skipped once
      // termination was signalled.
      if (!terminationSignal.get()) {
        String message = String.format(SBCStrings.get("2966"), e.getMessage());
        sbcLogger.warnL(message, "2966");
        sbcLogger.warnL(SBCStrings.get("2967"), "2967");
        task = createSnapshotWithLog(vm, snapshotName, description, Boolean.FALSE, Boolean.FALSE, null, null);
        if (task.waitForMe() == Task.SUCCESS) {
        }
        if (getSnapshotByName(snapshotName) == null) {
          throw new VMException("Create snapshot '" + snapshotName + "' failed");
        }
      }
    } catch (MemorySnapshotOnIndependentDisk e) {
      // Independent disks cannot be snapshoted.
      String message = String.format(SBCStrings.get("2966"),
          e.getMessage() == null ? e.getClass().getSimpleName() : e.getMessage());
      // Logs the fault and rethrows it unchanged; no fallback is attempted.
      sbcLogger.error(message);
      throw e;
    }
  }

  /**
   * Returns null without a Runner for a template or when termination is already signalled;
   * otherwise starts the Runner and watches it until it ends or termination is signalled.
   */
  private Task createSnapshotWithLog(VirtualMachine vm, String snapshotname, String desc, Boolean memory, Boolean quiesce,
      Integer timeout, VssBackupType vssBackupType) throws RemoteException, InterruptedException {
    if (vm != null && vm.getConfig() != null && vm.getConfig().isTemplate()) {
      return null;
    }

    if (terminationSignal.get()) {
      return null;
    }

    try {
      // Each call makes a new Runner and replaces the one in the field.
      snapshotCreator = new Runner(vm, snapshotname, desc, memory, quiesce, timeout, vssBackupType);
      snapshotCreator.start();

      long startTime = System.currentTimeMillis();
      // The loop also ends as soon as termination is signalled, so it does not wait for the
      // interrupted Runner to finish.
      while (snapshotCreator.isAlive() && !terminationSignal.get()) {
        if ((System.currentTimeMillis() - startTime) >= 60 * 1000) {
          if (task != null && task.getTaskInfo() != null && task.getTaskInfo().getProgress() != null
              && task.getTaskInfo().getProgress() != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("Progress: ");
            sb.append(task.getTaskInfo().getProgress());
            sb.append(" %; ");
            sbcLogger.info(sb.toString());
          }
          startTime = System.currentTimeMillis();
        }
        try {
          Thread.sleep(MONITORING_REFRESH_TIMER);
        } catch (InterruptedException e) {
          // nothing
        }
        // Interrupting the Runner breaks it out of a task wait or retry sleep; its handler then
        // cancels a queued or running task.
        if (terminationSignal.get()) {
          snapshotCreator.interrupt();
        }
      }
      // Runner failures are stored, not thrown on its thread, so they are rethrown here on the
      // caller's thread, but only when no termination was signalled.
      if (!terminationSignal.get() && snapshotCreator.getSnapshotCreatorException() != null) {
        throw snapshotCreator.getSnapshotCreatorException();
      }
    } catch (Exception e) {
      // The throw just above is also caught here and rethrown again; other exceptions are
      // swallowed when the Runner stored none.
      if (!terminationSignal.get() && snapshotCreator.getSnapshotCreatorException() != null) {
        throw snapshotCreator.getSnapshotCreatorException();
      }
    }
    // Termination is reported as InterruptedException even when the Runner had already finished.
    if (terminationSignal.get()) {
      throw new InterruptedException();
    } else {
      return task;
    }
  }

  /**
   * The removal runs on a helper thread that writes the shared task field and keeps its
   * RemoteException, which is thrown once the thread has ended. If starting or monitoring the
   * thread throws, the removal is repeated synchronously below.
   */
  public Task removeSnapshotWithLog(final VirtualMachineSnapshot snapshot, final String snapshotname, final boolean removeChildren,
      final Boolean consolidate) throws RemoteException {
    // Single-element array so the anonymous thread can hand its RemoteException back to this
    // method.
    final RemoteException[] removeError = new RemoteException[1];
    try {
      Thread snapshotCreator = new Thread() {
        @Override
        public void run() {
          try {
            if (consolidate == null) {
              task = snapshot.removeSnapshot_Task(removeChildren);
            } else {
              task = snapshot.removeSnapshot_Task(removeChildren, consolidate);
            }
            if (task.waitForMe() == Task.SUCCESS) {
              sbcLogger.info("Remove snapshot '" + snapshotname + "' completed successfully");
            }
          } catch (RemoteException e) {
            removeError[0] = e;
          }
        }
      };
      snapshotCreator.start();

      long startTime = System.currentTimeMillis();
      // Unlike creation, this loop ignores the termination flag and waits until the removal thread
      // ends.
      while (snapshotCreator.isAlive()) {
        if ((System.currentTimeMillis() - startTime) >= 60 * 1000) {
          if (task != null && task.getTaskInfo() != null && task.getTaskInfo().getProgress() != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("Progress: ");
            sb.append(task.getTaskInfo().getProgress());
            sb.append(" %");
            sbcLogger.info(sb.toString());
          }
          startTime = System.currentTimeMillis();
        }
        try {
          Thread.sleep(MONITORING_REFRESH_TIMER);
        } catch (InterruptedException e) {
          // nothing
        }
      }
    } catch (Exception e) {
      // Fallback when starting or monitoring the thread throws: the removal is repeated on this
      // thread, and any RemoteException from it is swallowed.
      try {
        if (consolidate == null) {
          task = snapshot.removeSnapshot_Task(removeChildren);
        } else {
          task = snapshot.removeSnapshot_Task(removeChildren, consolidate);
        }
        if (task.waitForMe() == Task.SUCCESS) {
          sbcLogger.info("Remove snapshot '" + snapshotname + "' completed successfully");
        }

      } catch (RemoteException ex) {
      }
    }
    // Only a failure from the helper thread is rethrown; a null task may be returned when removal
    // failed before a task was assigned.
    if (removeError[0] != null) {
      throw removeError[0];
    }
    return task;
  }
  
  /**
   * Returns null for a blank name, a missing VM or no snapshot info; otherwise it searches the
   * whole tree and binds the match to the service instance's connection.
   */
  private VirtualMachineSnapshot getSnapshotByName(String snapshotname)
        throws VMException, ConnectionException, IOException {
    if (StringUtils.isBlank(snapshotname)) {
      return null;
    }
    VirtualMachine vm = getVM();

    if (vm == null) {
      return null;
    }
    VirtualMachineSnapshotInfo snInfo = vm.getSnapshot();
    if (snInfo == null) {
      return null;
    }
    VirtualMachineSnapshotTree[] snTree = snInfo.getRootSnapshotList();
    return findSnapshotByName(snapshotname, snTree);
  }

  /**
   * Depth-first, pre-order name search that returns the first match, so duplicates resolve to the
   * one met first.
   */
  private VirtualMachineSnapshot findSnapshotByName(String snapshotname, VirtualMachineSnapshotTree[] snTree)
        throws ConnectionException, IOException, VMException {
    VirtualMachineSnapshotTree[] snChildTree = null;

    for (VirtualMachineSnapshotTree elem : snTree) {
      String name = elem.getName();
      if (name.equals(snapshotname)) {
        VirtualMachineSnapshot retVal = new VirtualMachineSnapshot(getSI().getServerConnection(), elem.getSnapshot());
        return retVal;
      }
      if ((snChildTree = elem.getChildSnapshotList()) != null) {
        VirtualMachineSnapshot snap = findSnapshotByName(snapshotname, snChildTree);
        if (snap != null) {
          return snap;
        }
      }
    }
    return null;
  }

  /**
   * Reverts to the VM's current snapshot on the host from getHost(); the outcome is only logged,
   * never thrown.
   */
  public void revertSnapshot() throws VMException, ConnectionException, IOException {
    sbcLogger.info("Revert snapshot.");
    Task task = getVM().revertToCurrentSnapshot_Task(getHost());
    String result = task.waitForMe();
    if (result == Task.SUCCESS) {
      sbcLogger.info("Revert snapshot completed successfully.");
    } else {
      sbcLogger.info("Revert snapshot failed.");
    }
  }

  /**
   * Removes prefixed snapshots at least the given number of days old, or all prefixed snapshots
   * when the day count is null; the two boolean parameters are not read.
   */
  public void removeAllSesamSnapshotsfromDay(boolean deleteAllSnapshots, boolean consolidate, Integer deleteAllSnapshotsByDays)
      throws Exception {
    if (deleteAllSnapshotsByDays != null) {
      VMUtilities.logAsHeadLine("Remove all sesam snapshots, which was created for " + deleteAllSnapshotsByDays + " days");
    }

    VirtualMachineSnapshotInfo snapInfo = getVM().getSnapshot();
    int count = 0;
    if (snapInfo != null) {
      VirtualMachineSnapshotTree[] snapTree = snapInfo.getRootSnapshotList();
      count = removeSesamSnapshots(snapTree, deleteAllSnapshotsByDays);
    }

    if (deleteAllSnapshotsByDays != null) {
      VMUtilities.logAsHeadLine("Remove count of '" + count + "' sesam snapshots completed successfully");
    }
  }

  /**
   * A null snapshot only logs the two headlines; the name in the log comes from the map, not from
   * the snapshot.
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
  
  public Runner getSnapshotCreator() {
    return snapshotCreator;
  }

  /**
   * Creates a single snapshot on its own thread, up to three attempts, and stores the final
   * failure for createSnapshotWithLog instead of throwing it.
   */
  public class Runner extends Thread {
    private final VirtualMachine vm;
    private final String snapshotname;
    private final String desc;
    private final Boolean memory;
    private final Boolean quiesce;
    private final Integer timeout;
    private final VssBackupType vssBackupType;
    /**
     * Set only when creation finally fails; stays null on success and on cancellation.
     */
    private RemoteException snapshotCreatorException;

    public Runner(VirtualMachine vm, String snapshotname, String desc, Boolean memory, Boolean quiesce, Integer timeout, VssBackupType vssBackupType) {
      assert vm != null;
      this.vm = vm;
      this.snapshotname = snapshotname;
      this.desc = desc;
      this.memory = memory;
      this.quiesce = quiesce;
      this.timeout = timeout;
      this.vssBackupType = vssBackupType;
      // Names the thread after the snapshot so it can be told apart in thread dumps.
      setName("snapshot-creator-" + snapshotname);
    }

    @Override
    public void run() {
      // Attempt number; each retry waits 10 seconds times this number, so the waits are 10 s and
      // then 20 s before the third and last attempt.
      int count = 1;
      String error = null;
      boolean interrupted = false;
      // After an interrupt caused by termination, interrupted is true, so the loop runs once more
      // and returns at the check before the create call.
      while (!terminationSignal.get() || interrupted) {
        try {
          // A non-blank error means the last attempt ended with an error, so a snapshot it may
          // have left under this name is removed before trying again.
          if (StringUtils.isNotBlank(error)) {
            // Remove snapshot in error case
            VirtualMachineSnapshot snapshot = getSnapshotByName(snapshotname);
            if (snapshot != null) {
              try {
                Task subtask = snapshot.removeSnapshot_Task(false);
                if (StringUtils.equals(subtask.waitForTask(), Task.SUCCESS)) {
                }
              } catch (RemoteException e) {
                // do nothing
              }
            }
          }

          AboutInfo aboutInfo = getAboutInfo();
          boolean useCreateEx = false;
          if (aboutInfo != null && StringUtils.isNotBlank(aboutInfo.getVersion())) {
            // use createSnapshotEx from version 6.5 on for Windows guests with tools version 10272 or newer
            String[] parts = StringUtils.split(aboutInfo.getVersion(), ".");
            if (ArrayUtils.isNotEmpty(parts) && ArrayUtils.getLength(parts) > 1) {
              try {
                int major = Integer.decode(parts[0]);
                int minor = Integer.decode(parts[1]);
                // For example, version 6.7.0 gives major 6 and minor 7, so it is used; 6.0 is not;
                // 7.0 is, since the major is above 6; a version with fewer than two parts never
                // is.
                useCreateEx = major == 6 && minor >= 5 || major > 6;
              } catch (NumberFormatException e) {
                // do nothing
              }
            }
          }
          if (useCreateEx) {
            // Requires a Windows guest family and then a tools version that parses as an integer;
            // a blank or unparsable version stays -1 and fails the check.
            useCreateEx = vm.getGuest() != null && StringUtils.equalsIgnoreCase(vm.getGuest().getGuestFamily(), "Windows");
            if (useCreateEx) {
              String toolsVersion = vm.getGuest().toolsVersion;
              int version = -1;
              if (StringUtils.isNotBlank(toolsVersion)) {
                try {
                  version = Integer.decode(toolsVersion);
                } catch (NumberFormatException e) {
                  // do nothing
                }
              }
              useCreateEx = version >= 10272;
            }
          }
          VirtualMachineWindowsQuiesceSpec spec = null;
          // A spec with settings is built only for a quiesced snapshot that has a timeout or VSS
          // type; the VSS type is sent as its enum ordinal, so enum order matters.
          if (useCreateEx && quiesce && (timeout != null || vssBackupType != null)) {
            spec = new VirtualMachineWindowsQuiesceSpec();
            if (timeout != null) {
              spec.setTimeout(timeout);
            }
            if (vssBackupType != null) {
              spec.setVssBackupType(vssBackupType.ordinal());
            }
          }
          // Checked just before the create call so no new task starts after cancellation.
          if (terminationSignal.get() || interrupted) {
            return;
          } else if (vm == null) {
            return;
          }
          // Whenever createSnapshotEx applies, it is used, with an empty spec when no settings
          // were built, including when quiesce is false.
          if (useCreateEx && spec == null) {
            spec = new VirtualMachineWindowsQuiesceSpec();
          }
          // Writes the shared task field, from which the monitoring loop reads progress.
          task = spec != null ? VirtualMachineSnapshotEx.createSnapshotEx_Task(vm, snapshotname, desc, memory.booleanValue(), spec)
              : vm.createSnapshot_Task(snapshotname, desc, memory.booleanValue(), quiesce.booleanValue());
          assert task != null;

          String taskResult = task.waitForTask();
          if (StringUtils.equals(taskResult, Task.SUCCESS)) {
          }

          // A blank result from checkTask ends the Runner as success; any other text counts as a
          // failed attempt and is retried.
          error = checkTask(task);
          if (StringUtils.isBlank(error)) {
            return;
          }

          String sbError = "Connect to host system '" + host.getName() + "' failed";
          if (StringUtils.isNotBlank(error)) {
            sbError = sbError = sbError + " (" + error + ")";
          }
          sbcLogger.info(sbError);
          // The third failed attempt reaches count 3 and stores the error text as the
          // RemoteException that createSnapshotWithLog rethrows.
          if (count > 2) {
            sbcLogger.info("Try to create snapshot failed, maximum of tries reached. Cancel operation.");
            snapshotCreatorException = new RemoteException(sbError);
            return;
          }
          long waitTime = 10 * 1L * count;
          StringBuilder sb = new StringBuilder();
          sb.append("Wait '" + waitTime + "' seconds and try to create snapshot again (");
          sb.append(count);
          sb.append("/");
          sb.append(2);
          sb.append(")");
          sbcLogger.infoL(sb.toString(), "3996");
          try {
            Thread.sleep(waitTime * 1000);
          } catch (InterruptedException e) {
          }
          count++;
        } catch (NoPermission e) {
          snapshotCreatorException = e;
          return;
        } catch (InterruptedException e) {
          // Snapshot creation canceled
          interrupted = terminationSignal.get();
          if (interrupted && task != null) {
            // Cancel the task while it is still queued or running
            try {
              TaskInfoState state = task.getTaskInfo().getState();
              // Cancels and waits repeatedly while the task is still queued or running; a
              // RemoteException here ends the loop.
              while (TaskInfoState.running.equals(state) || TaskInfoState.queued.equals(state)) {
                task.cancelTask();

                try {
                  task.waitForTask();
                } catch (InterruptedException e1) {
                }
                state = task.getTaskInfo() != null ? task.getTaskInfo().getState() : null;
              }
            } catch (RemoteException e1) {
              // Task already done, alles ok
            }
          }
        } catch (ConnectionException | VMException | IOException | RuntimeException e) {
          // Unwraps one level of a non-null-pointer RuntimeException and then one level of a
          // RemoteException, so the message used is from the underlying cause.
          Throwable t = e;
          if ((t instanceof RuntimeException) && !(t instanceof NullPointerException) && t.getCause() != null) {
            t = t.getCause();
          }
          if ((t instanceof RemoteException) && t.getCause() != null) {
            t = t.getCause();
          }
          StringBuilder sb = new StringBuilder();
          sb.append("Create snapshot failed.");
          // Like the error branch above, the third failure stores a RemoteException with the
          // cause's message and ends the Runner.
          if (count > 2) {
            sb.append(" Cancel operation.");
            if (t != null && StringUtils.isNotBlank(t.getMessage())) {
              sb.append(" Cause: ");
              sb.append(t.getMessage());
            }
            snapshotCreatorException = new RemoteException(sb.toString(), t);
            return;
          } else if (!terminationSignal.get()) {
            long waitTime = 10 * 1L * count;
            try {
              Thread.sleep(waitTime * 1000);
            } catch (InterruptedException e2) {
              // do nothing
            }
          }
          count++;
        }
        // Logs cancellation on each pass that sees the termination flag, just before the loop
        // ends.
        if (terminationSignal.get() || interrupted) {
          sbcLogger.info("Cancelled creation of snapshot ''{0}'', because of received termination signal.", snapshotname);
        }
      }
    }

    /**
     * Read by createSnapshotWithLog once the thread has ended.
     */
    public RemoteException getSnapshotCreatorException() {
      return snapshotCreatorException;
    }
  }
}
