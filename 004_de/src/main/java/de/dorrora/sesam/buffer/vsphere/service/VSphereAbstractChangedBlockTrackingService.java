/*
 * Reads, switches and resets vSphere changed block tracking for one virtual machine named by a
 * filter. Each public method returns FALSE or does nothing when the filter or its VM name is
 * missing. Otherwise it wraps its work in a callable run through execute on the shared connection.
 * Inside the callable, the VM is looked up through the virtual machine service, unwrapped from any
 * cache, and its config is read or reconfigured. Enabling is refused while snapshots hold disks
 * without change IDs. A reset disables tracking, takes a temporary snapshot (reverting to it on a
 * hard reset), removes it and re-enables tracking, reusing setChangedBlockTracking for both
 * switches.
 */
package de.dorrora.sesam.buffer.vsphere.service;

import com.vmware.vim25.VirtualDeviceBackingInfo;
import com.vmware.vim25.VirtualDeviceFileBackingInfo;
import com.vmware.vim25.VirtualDisk;
import com.vmware.vim25.VirtualDiskFlatVer2BackingInfo;
import com.vmware.vim25.VirtualDiskRawDiskMappingVer1BackingInfo;
import com.vmware.vim25.VirtualDiskSparseVer2BackingInfo;
import com.vmware.vim25.VirtualHardware;
import com.vmware.vim25.VirtualMachineConfigSpec;
import com.vmware.vim25.VirtualMachinePowerState;
import com.vmware.vim25.VirtualMachineSnapshotInfo;
import com.vmware.vim25.VirtualMachineSnapshotTree;
import com.vmware.vim25.mo.ServiceInstance;
import com.vmware.vim25.mo.Task;
import com.vmware.vim25.mo.VirtualMachine;
import com.vmware.vim25.mo.VirtualMachineSnapshot;
import com.vmware.vim25.mo.util.MorUtil;

import de.dorrora.sesam.buffer.core.connection.AbstractBufferCallable;
import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.cache.IBufferServiceCache;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferCallable;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferChangedBlockTrackingServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferSnapshotServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineObject;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferChangedBlockTrackingService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferSnapshotService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferVirtualMachineService;
import de.dorrora.sesam.buffer.core.model.filter.DefaultBufferSnapshotServiceFilter;
import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.model.core.dto.SnapshotConfigDto;

import java.text.MessageFormat;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.apache.commons.lang3.time.DurationFormatUtils;

/**
 * Abstract, so it is used through subclasses; the connection, adapters, services, logger and
 * execute all come from the inherited base class.
 */
public abstract class VSphereAbstractChangedBlockTrackingService extends VSphereAbstractService implements IBufferChangedBlockTrackingService {

	public VSphereAbstractChangedBlockTrackingService(final IBufferConnection connection) throws BufferException {
		super(connection);
	}

	/**
	 * Returns FALSE without using the connection when no VM name is given. Otherwise it returns
	 * the VM config's change tracking flag as read inside the callable. FALSE also comes back when
	 * no virtual machine service is available, the VM is not found or it has no config.
	 */
	@Override
	public Boolean getChangedBlockTracking(final IBufferChangedBlockTrackingServiceFilter filter) throws BufferException {
		assert getConnection() != null;
		assert getConnection().getConnectable() != null;

		String method = "getChangedBlockTracking";
		// Taken before execute, so the logged duration spans from method entry to the end of
		// call().
		long startTime = System.currentTimeMillis();

		if (filter != null && !StringUtils.isBlank(filter.getVm())) {
			IBufferCallable<Boolean> callable = new AbstractBufferCallable<Boolean>("getChangedBlockTracking", getConnection()) {
				@Override
				public Boolean call() throws Exception {
					Boolean cbtStatus = Boolean.FALSE;

					ServiceInstance si = VSphereAbstractChangedBlockTrackingService.this.getAdapter(ServiceInstance.class);
					assert si != null;

					IBufferVirtualMachineService service = (IBufferVirtualMachineService) VSphereAbstractChangedBlockTrackingService.this.getService(IBufferVirtualMachineService.class);
					// A cache wrapper is unwrapped, so the VM is fetched through the wrapped
					// service directly instead of through the cache layer.
					if (service instanceof IBufferServiceCache) {
						service = (IBufferVirtualMachineService) ((IBufferServiceCache) service).getService();
					}

					if (service != null) {
						IBufferVirtualMachineObject vmObj = service.getVirtualMachine(filter.getVm());
						if (vmObj != null) {
							VirtualMachine vm = vmObj.getAdapter(VirtualMachine.class);
							assert vm != null;

							if (vm.getConfig() != null) {
								cbtStatus = vm.getConfig().isChangeTrackingEnabled();
							}
						}
					}

					long duration = System.currentTimeMillis() - startTime;
					StringBuilder sb = new StringBuilder();
					sb.append(MessageFormat.format("Successfully determined change block tracking status of virtual machine ''{0}''. (Duration = {1}, change block tracking = {2})", filter.getVm(),
							DurationFormatUtils.formatDurationHMS(duration), cbtStatus));
					VSphereAbstractChangedBlockTrackingService.this.getLogger().trace(method, sb.toString());

					return cbtStatus;
				}
			};
			return execute(callable);
		}

		return Boolean.FALSE;
	}

	/**
	 * No-op when the VM name or the value is missing. It reconfigures only when the requested
	 * value differs from the current flag, so a repeated call with the same value costs one
	 * lookup. The logged status is the value read before any change: switching from false to true
	 * logs false.
	 */
	@Override
	public void setChangedBlockTracking(final IBufferChangedBlockTrackingServiceFilter filter, final Boolean value) throws BufferException {
		assert getConnection() != null;
		assert getConnection().getConnectable() != null;

		String method = "setChangedBlockTracking";
		long startTime = System.currentTimeMillis();

		if (filter != null && !StringUtils.isBlank(filter.getVm()) && value != null) {
			IBufferCallable<Void> callable = new AbstractBufferCallable<Void>("setChangedBlockTracking", getConnection()) {
				@Override
				public Void call() throws Exception {
					Boolean cbtStatus = Boolean.FALSE;

					ServiceInstance si = VSphereAbstractChangedBlockTrackingService.this.getAdapter(ServiceInstance.class);
					assert si != null;

					IBufferVirtualMachineService service = (IBufferVirtualMachineService) VSphereAbstractChangedBlockTrackingService.this.getService(IBufferVirtualMachineService.class);
					if (service instanceof IBufferServiceCache) {
						service = (IBufferVirtualMachineService) ((IBufferServiceCache) service).getService();
					}

					if (service != null) {
						IBufferVirtualMachineObject vmObj = service.getVirtualMachine(filter.getVm());
						if (vmObj != null) {
							VirtualMachine vm = vmObj.getAdapter(VirtualMachine.class);
							assert vm != null;

							if (vm.getConfig() != null) {
								cbtStatus = vm.getConfig().isChangeTrackingEnabled();

								if (!value.equals(cbtStatus)) {
									// check if snapshots without a change id are present
									// (only when enabling change block tracking)
									if (Boolean.TRUE.equals(value)
											&& hasSnapshotsWithoutChangeIds(si, vm)) {
										throw new BufferException(MessageFormat.format("Failed to set change block tracking status for virtual machine ''{0}''. Virtual machine has snapshots without an assigned change ID.", filter.getVm()));
									}

									// Sets the flag on the config object returned here; the
									// server-side change is made by the reconfigure task below.
									vm.getConfig().setChangeTrackingEnabled(value);
									// do the reconfig
									try {
										VirtualMachineConfigSpec spec = new VirtualMachineConfigSpec();
										assert spec != null;
										spec.setChangeTrackingEnabled(value);
										// Blocks until the reconfigure task finishes. Exceptions
										// from creating or waiting on the task are wrapped in a
										// BufferException naming the VM.
										Task task = vm.reconfigVM_Task(spec);
										assert task != null;
										task.waitForTask();
									} catch (Exception e) {
										throw new BufferException(MessageFormat.format("Failed to set change block tracking status for virtual machine ''{0}''.", filter.getVm()), e);
									}
								}
							}
						}
					}

					long duration = System.currentTimeMillis() - startTime;
					StringBuilder sb = new StringBuilder();
					sb.append(MessageFormat.format("Successfully set change block tracking status of virtual machine ''{0}''. (Duration = {1}, change block tracking = {2})", filter.getVm(),
							DurationFormatUtils.formatDurationHMS(duration), cbtStatus));
					VSphereAbstractChangedBlockTrackingService.this.getLogger().trace(method, sb.toString());

					return null;
				}
			};
			execute(callable);
		}
	}

	/**
	 * Walks the snapshot tree one level at a time and checks every snapshot in a level. It then
	 * descends only into the children of the first entry of that level. Example: roots [A], A's
	 * children [B, C], B's children [D] checks A, then B and C, then D; C's children are never
	 * visited. The result is true if any checked disk counts as lacking a change ID.
	 */
	private boolean hasSnapshotsWithoutChangeIds(final ServiceInstance si, final VirtualMachine vm) {
		assert si != null;
		assert vm != null;

		boolean result = false;

		VirtualMachineSnapshotInfo info = vm.getSnapshot();
		if (info != null && !CollectionUtils.isEmpty(info.getRootSnapshotList())) {
			List<VirtualMachineSnapshotTree> tree = info.getRootSnapshotList();
			while (CollectionUtils.isNotEmpty(tree)) {
				for (VirtualMachineSnapshotTree elem : tree) {
					// Each tree entry is turned into a managed object on the connection so that
					// snapshot's own hardware config can be read.
					VirtualMachineSnapshot snapshot = (VirtualMachineSnapshot) MorUtil.createExactManagedObject(getConnection(), elem.getSnapshot());
					List<VirtualDisk> disks = snapshot != null ? getVirtualDisks(snapshot) : null;
					if (CollectionUtils.isNotEmpty(disks)) {
						// Once result is true, the OR skips further disk checks, though the loops
						// keep walking and creating managed objects.
						result = result || disks.stream().anyMatch(d -> {
							VirtualDeviceBackingInfo backingInfo = d.getBacking();
							String diskMode = null;
							String changeId = null;
							if (backingInfo instanceof VirtualDiskFlatVer2BackingInfo) {
								VirtualDiskFlatVer2BackingInfo bi = (VirtualDiskFlatVer2BackingInfo) backingInfo;
								diskMode = bi.getDiskMode();
								changeId = bi.getChangeId();
							} else if (backingInfo instanceof VirtualDiskRawDiskMappingVer1BackingInfo) {
								VirtualDiskRawDiskMappingVer1BackingInfo bi = (VirtualDiskRawDiskMappingVer1BackingInfo) backingInfo;
								diskMode = bi.getDiskMode();
								changeId = bi.getChangeId();
							} else if (backingInfo instanceof VirtualDiskSparseVer2BackingInfo) {
								VirtualDiskSparseVer2BackingInfo bi = (VirtualDiskSparseVer2BackingInfo) backingInfo;
								diskMode = bi.getDiskMode();
								changeId = bi.getChangeId();
							}

							// Independent disks are excluded through a case-insensitive prefix
							// test, so "independent_persistent" never counts, while "persistent"
							// with a blank change ID does. A backing of any other type leaves both
							// values null, so the prefix test fails and the null ID is blank, and
							// such a disk counts.
							return !Strings.CI.startsWith(diskMode, "independent") && StringUtils.isBlank(changeId);
						});
					}
				}
				// Stepping to the first entry's children ends the loop when that list is empty or
				// null.
				tree = tree.get(0).getChildSnapshotList();
			}
		}

		return result;
	}

	/**
	 * Returns null rather than an empty list when the snapshot has no config, hardware or devices.
	 * Only virtual disks with a file-based backing are kept. The caller handles the null through
	 * its isNotEmpty check.
	 */
	private List<VirtualDisk> getVirtualDisks(final VirtualMachineSnapshot snapshot) {
		assert snapshot != null;

		List<VirtualDisk> disks = null;

		VirtualHardware hardware = snapshot != null && snapshot.getConfig() != null ? snapshot.getConfig().getHardware() : null;
		if (hardware != null && CollectionUtils.isNotEmpty(hardware.getDevice())) {
			disks = hardware.getDevice().stream()
					.filter(d -> d instanceof VirtualDisk && d.getBacking() instanceof VirtualDeviceFileBackingInfo)
					.map(d -> (VirtualDisk) d)
					.collect(Collectors.toList());
		}

		return disks;
	}

	/**
	 * A null or TRUE soft value means a soft reset; only an explicit FALSE requests a hard reset.
	 */
	@Override
	public void resetChangedBlockTracking(final IBufferChangedBlockTrackingServiceFilter filter, final Boolean soft) throws BufferException {
		assert getConnection() != null;
		assert getConnection().getConnectable() != null;

		String method = "resetChangedBlockTracking";
		long startTime = System.currentTimeMillis();

		if (filter != null && !StringUtils.isBlank(filter.getVm())) {
			final Boolean softMode = soft == null || Boolean.TRUE.equals(soft) ? Boolean.TRUE : Boolean.FALSE;
			IBufferCallable<Void> callable = new AbstractBufferCallable<Void>("resetChangedBlockTracking", false, getConnection()) {
				@Override
				public Void call() throws Exception {
					Boolean cbtStatus = Boolean.FALSE;

					ServiceInstance si = VSphereAbstractChangedBlockTrackingService.this.getAdapter(ServiceInstance.class);
					assert si != null;

					IBufferVirtualMachineService service = (IBufferVirtualMachineService) VSphereAbstractChangedBlockTrackingService.this.getService(IBufferVirtualMachineService.class);
					if (service instanceof IBufferServiceCache) {
						service = (IBufferVirtualMachineService) ((IBufferServiceCache) service).getService();
					}

					if (service != null) {
						IBufferVirtualMachineObject vmObj = service.getVirtualMachine(filter.getVm());
						if (vmObj != null) {
							VirtualMachine vm = vmObj.getAdapter(VirtualMachine.class);
							assert vm != null;

							if (vm.getConfig() != null) {
								cbtStatus = vm.getConfig().isChangeTrackingEnabled();
							}

							// Reset requires tracking to be on already. A missing config leaves
							// cbtStatus FALSE, so that case fails here too.
							if (!Boolean.TRUE.equals(cbtStatus)) {
								throw new BufferException(MessageFormat.format("Failed to reset change block tracking, because it is not enabled for the virtual machine ''{0}''.", filter.getVm()));
							}

							// Only a hard reset demands that the VM is powered off; a VM without
							// runtime info passes this check.
							if (Boolean.FALSE.equals(softMode) && vm.getRuntime() != null && VirtualMachinePowerState.POWERED_ON.equals(vm.getRuntime().getPowerState())) {
								throw new BufferException(MessageFormat.format("Failed to reset change block tracking, because the virtual machine ''{0}'' is running. "
										+ "Power off the virtual machine before hard resetting the change block tracking.", filter.getVm()));
							}

							VirtualMachineSnapshotInfo info = vm.getSnapshot();
							// A snapshot with the backup name prefix anywhere in the tree blocks
							// the reset, checked before tracking is touched.
							if (info != null && hasSesamBackupSnapshots(info)) {
								throw new BufferException(MessageFormat.format("Failed to reset change block tracking, because the virtual machine ''{0}'' has SEP sesam snapshots. "
										+ "This typically indicate that another SEP sesam backup or restore of the virtual machine is running. "
										+ "Wait for the other SEP sesam backup or restore to complete or remove the SEP sesam snapshots manually before resetting the change block tracking.", filter.getVm()));
							}

							IBufferSnapshotService snapshotService = (IBufferSnapshotService) VSphereAbstractChangedBlockTrackingService.this.getService(IBufferSnapshotService.class);
							// Without a snapshot service, the checks run but tracking is left
							// untouched, and success is still logged.
							if (snapshotService != null) {
								// disable change block tracking
								setChangedBlockTracking(filter, Boolean.FALSE);
								IBufferSnapshotServiceFilter snapshotFilter = DefaultBufferSnapshotServiceFilter.builder()
										.withVm(filter.getVm())
										.build();
								SnapshotConfigDto snapshotConfig = new SnapshotConfigDto();
								// The name ends with the current time formatted by DateUtils. The
								// same config object is later passed to removeSnapshot.
								snapshotConfig.setName("SEPsesam CBT reset snapshot - " + DateUtils.dateToTableFormatStr(new Date()));
								// create snapshot (and revert to it on a hard reset)
								try {
									snapshotService.takeSnapshot(snapshotFilter, snapshotConfig);

									if (Boolean.FALSE.equals(softMode)) {
										// Only the hard mode reverts, and it passes a null config
										// to revertSnapshot.
										snapshotService.revertSnapshot(snapshotFilter, null);
									}
								} finally {
									// delete snapshot
									try {
										// Removal runs even when taking or reverting throws. Its
										// own BufferException is swallowed, so it cannot replace
										// the earlier exception. An exception from take or revert
										// still propagates after this block and skips the
										// re-enable call below.
										snapshotService.removeSnapshot(snapshotFilter, snapshotConfig);
									} catch (BufferException e) {
										// ignore
									}
								}
								// enable change block tracking again
								setChangedBlockTracking(filter, Boolean.TRUE);
							}
						}
					}

					long duration = System.currentTimeMillis() - startTime;
					StringBuilder sb = new StringBuilder();
					sb.append(MessageFormat.format("Successfully reset change block tracking of virtual machine ''{0}''. (Duration = {1}, soft reset = {2})", filter.getVm(),
							DurationFormatUtils.formatDurationHMS(duration), softMode));
					VSphereAbstractChangedBlockTrackingService.this.getLogger().trace(method, sb.toString());

					return null;
				}
			};
			execute(callable);
		}
	}

	/**
	 * Entry point that starts the recursive search at the root snapshot list.
	 */
	private boolean hasSesamBackupSnapshots(final VirtualMachineSnapshotInfo info) {
		assert info != null;
		return hasSesamBackupSnapshots(info.getRootSnapshotList());
	}

	/**
	 * Depth-first search using a case-sensitive name prefix that stops at the first match.
	 * Example: for roots [X, Y] where a child of X matches, the recursion into X returns true and
	 * Y is never examined. An empty or null list returns false.
	 */
	private boolean hasSesamBackupSnapshots(List<VirtualMachineSnapshotTree> tree) {
		boolean snapshotsFound = false;

		if (CollectionUtils.isNotEmpty(tree)) {
			for (VirtualMachineSnapshotTree elem : tree) {
				if (Strings.CS.startsWith(elem.getName(), "SEPsesam backup")) {
					snapshotsFound = true;
				}
				if (!snapshotsFound && CollectionUtils.isNotEmpty(elem.getChildSnapshotList())) {
					snapshotsFound = hasSesamBackupSnapshots(elem.getChildSnapshotList());
				}
				if (snapshotsFound) {
					break;
				}
			}
		}

		return snapshotsFound;
	}
}
