/*
 * Lists, creates, removes and reverts virtual machine snapshots over the vSphere Web Services API,
 * using the vim25 managed-object classes. Each public operation first checks its filter. It then
 * wraps the remote work in an AbstractBufferCallable, runs it with execute against the shared
 * connection, and logs the elapsed time at trace level. The create, remove and revert paths get
 * the VirtualMachine from the virtual machine service and find snapshots by name with a
 * depth-first search of the snapshot tree. Creation retries failed attempts and picks the plain or
 * the extended create call from the server version and the guest's family and tools version.
 */
package de.dorrora.sesam.buffer.vsphere.service;

import com.vmware.vim25.AboutInfo;
import com.vmware.vim25.FileFaultFaultMsg;
import com.vmware.vim25.InsufficientResourcesFaultFaultMsg;
import com.vmware.vim25.InvalidNameFaultMsg;
import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.InvalidStateFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.NotFoundFaultMsg;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.SnapshotFaultFaultMsg;
import com.vmware.vim25.TaskInProgressFaultMsg;
import com.vmware.vim25.VirtualMachineSnapshotInfo;
import com.vmware.vim25.VirtualMachineSnapshotTree;
import com.vmware.vim25.VirtualMachineWindowsQuiesceSpec;
import com.vmware.vim25.VmConfigFaultFaultMsg;
import com.vmware.vim25.mo.ManagedObject;
import com.vmware.vim25.mo.Task;
import com.vmware.vim25.mo.VirtualMachine;
import com.vmware.vim25.mo.VirtualMachineSnapshot;
import com.vmware.vim25.mo.util.MorUtil;

import de.dorrora.sesam.buffer.core.connection.AbstractBufferCallable;
import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.cache.IBufferServiceCache;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferCallable;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferSnapshotServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferSnapshotSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineObject;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferSnapshotService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferVirtualMachineService;
import de.dorrora.sesam.buffer.vsphere.model.VSphereRemoteObjectProperties;
import de.dorrora.sesam.buffer.vsphere.vsphere5.model.objects.VSphere5SnapshotSummaryObject;
import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.logging.SepLogLevel;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.model.core.dto.SnapshotConfigDto;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;
import de.dorrora.sesam.model.core.types.VssBackupType;

import java.io.IOException;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.apache.commons.lang3.time.DurationFormatUtils;

/**
 * Abstract implementation of some of the required snapshot handling functions but from the VSphere <em>Web Services</em> API.
 *
 */
public abstract class VSphereAbstractSnapshotService extends VSphereAbstractService implements IBufferSnapshotService {

	/** Default name of a SEPsesam snapshot */
	private final static String DEFAULT_SESAM_SNAPSHOT_NAME = "SEPsesam backup";
	/** Default description of a SEPsesam snapshot */
	private final static String DEFAULT_SESAM_SNAPSHOT_DESCRIPTION = "SEPsesam temporary virtual machine snapshot";

	/**
	 * Create a new instance.
	 *
	 * @param connection Connection instance
	 * @throws BufferException on error
	 */
	public VSphereAbstractSnapshotService(final IBufferConnection connection) throws BufferException {
		super(connection);
	}

	@Override
	public List<IBufferSnapshotSummaryObject> listSnapshots(final IBufferSnapshotServiceFilter filter) throws BufferException {
		assert (getConnection() != null);
		assert (getConnection().getConnectable() != null);

		final String method = "listSnapshots";

		// Taken before the filter check and before execute, so the logged duration covers the
		// whole call, including running the callable.
		final long startTime = System.currentTimeMillis();

		if ((filter == null) || StringUtils.isBlank(filter.getVm())) {
			return null;
		}

		// The remote work below runs only when execute is called at the end, and its return value
		// becomes the method's result.
		IBufferCallable<List<IBufferSnapshotSummaryObject>> callable = new AbstractBufferCallable<>(method, getConnection()) {

			@Override
			public List<IBufferSnapshotSummaryObject> call() throws Exception {
				final List<IBufferSnapshotSummaryObject> summaryObjectList = new ArrayList<>();
				// The filter's VM value is used directly as the managed object id of a
				// VirtualMachine reference; no lookup by display name happens here.
				final ManagedObjectReference moref = MorUtil.createMOR("VirtualMachine", filter.getVm());

				assert (moref != null);
				assert (VSphereAbstractSnapshotService.this.getConnection() != null);

				// Fetches the virtual machine property set for just this one reference; an empty
				// result (the VM is not found) skips straight to logging an empty count.
				final List<ObjectContent> objects = searchForRemoteObjectsWithProperties(VSphereAbstractSnapshotService.this.getAdapter(IBufferConnection.class), List.of(moref), new String[][] { VSphereRemoteObjectProperties.VIRTUALMACHINE_PROPERTIES });
				if (CollectionUtils.isNotEmpty(objects)) {
					final ObjectContent object = objects.get(0);
					assert (object != null);
					assert (object.getObj() != null);
					assert (Strings.CS.equals(object.getObj().getType(), moref.getType()));
					assert (Strings.CS.equals(object.getObj().getValue(), moref.getValue()));
					final ManagedObject entity = MorUtil.createExactManagedObject(VSphereAbstractSnapshotService.this.getConnection(), moref);
					if (entity instanceof VirtualMachine) {

						final VirtualMachine vm = (VirtualMachine) entity;

						// Hands the fetched property set to the VM object so the snapshot check
						// and getSnapshot below work from those values.
						vm.setPrefetchedProperties(object.getPropSet());

						// A null prefetched snapshot property means the VM has no snapshot data,
						// so nothing is added.
						if (vm.getPrefetchedProperty("snapshot") != null) {
							final VirtualMachineSnapshotInfo info = vm.getSnapshot();
							if (info != null) {
								final List<VirtualMachineSnapshotTree> tree = info.getRootSnapshotList();
								if (CollectionUtils.isNotEmpty(tree)) {
									// Each root is added before its descendants. For roots A
									// (child B, whose child is C) and D, the list order is A, B,
									// C, D.
									for (final VirtualMachineSnapshotTree t : tree) {
										// The id is the snapshot reference value; if the reference
										// is missing or blank, the node's hashCode is used
										// instead.
										final VSphere5SnapshotSummaryObject summary = new VSphere5SnapshotSummaryObject(t.getSnapshot() != null && StringUtils.isNotBlank(t.getSnapshot().getValue()) ? t.getSnapshot().getValue() : String.valueOf(t.hashCode()), t);
										assert (summary != null);
										summaryObjectList.add(summary);
										addChildren(summaryObjectList, t);
									}
								}
							}
						}
					}
				}

				final long duration = System.currentTimeMillis() - startTime;

				final StringBuilder sb = new StringBuilder();

				sb.append(MessageFormat.format("Successfully enumerated snapshots of virtual machine ''{0}''. (Duration = {1}, count of snapshots matched = {2}", filter.getVm(), DurationFormatUtils.formatDurationHMS(duration), (summaryObjectList != null ? summaryObjectList.size() : 0)));
				// Snapshot names are joined into the message only when trace logging is enabled
				// and at least one snapshot matched, so the name stream is not built otherwise.
				if (VSphereAbstractSnapshotService.this.getLogger().isEnabled(SepLogLevel.TRACE) && (summaryObjectList != null) && !summaryObjectList.isEmpty()) {
					sb.append(", Matched snapshots = [ ");
					sb.append(Joiner.on(", ").join(summaryObjectList.stream().map(INamedEntity::getName).iterator()));
					sb.append(" ]");
				}
				sb.append(")");

				VSphereAbstractSnapshotService.this.getLogger().trace(method, sb.toString());
				// An empty list becomes null, matching the early return for a missing filter.
				return CollectionUtils.isNotEmpty(summaryObjectList) ? summaryObjectList : null;
			}

		};

		return execute(callable);
	}

	/**
	 * Appends the children of the given node in pre-order, recursing before moving to the next
	 * sibling, so the list keeps the same depth-first order as listSnapshots. A node without
	 * children adds nothing.
	 */
	private void addChildren(final List<IBufferSnapshotSummaryObject> summaryObjectList, final VirtualMachineSnapshotTree tree) {
		assert (summaryObjectList != null);
		assert (tree != null);

		final List<VirtualMachineSnapshotTree> children = tree.getChildSnapshotList();
		if (CollectionUtils.isNotEmpty(children)) {
			for (final VirtualMachineSnapshotTree t : children) {
				final VSphere5SnapshotSummaryObject summary = new VSphere5SnapshotSummaryObject(t.getSnapshot() != null && StringUtils.isNotBlank(t.getSnapshot().getValue()) ? t.getSnapshot().getValue() : String.valueOf(t.hashCode()), t);
				assert (summary != null);
				summaryObjectList.add(summary);
				addChildren(summaryObjectList, t);
			}
		}
	}

	@Override
	public void takeSnapshot(final IBufferSnapshotServiceFilter filter, final SnapshotConfigDto config) throws BufferException {
		assert (getConnection() != null);
		assert (getConnection().getConnectable() != null);

		final String method = "takeSnapshot";

		final long startTime = System.currentTimeMillis();

		if ((filter == null) || StringUtils.isBlank(filter.getVm())) {
			return;
		}

		final IBufferCallable<Void> callable = new AbstractBufferCallable<>(method, false, getConnection()) {

			@Override
			public Void call() throws Exception {

				// A null config means a default name, the default description, and no memory, no
				// quiesce, no timeout and no VSS type.
				String name = (config != null ? config.getName() : null);
				final String description = (config != null ? config.getDescription() : null);

				if (StringUtils.isBlank(name)) {
					name = VSphereAbstractSnapshotService.DEFAULT_SESAM_SNAPSHOT_NAME + " " + DateUtils.dateToTableFormatStr(new Date());
				}

				// When the registered service is a cache wrapper, the underlying service is used
				// to fetch the VM. If either the service or the VM is null, no snapshot is
				// created, yet the success message is still logged.
				IBufferVirtualMachineService service = (IBufferVirtualMachineService) VSphereAbstractSnapshotService.this.getService(IBufferVirtualMachineService.class);
				if (service instanceof IBufferServiceCache) {
					service = (IBufferVirtualMachineService) ((IBufferServiceCache) service).getService();
				}
				if (service != null) {
					final IBufferVirtualMachineObject vmObj = service.getVirtualMachine(filter.getVm());
					if (vmObj != null) {
						final VirtualMachine vm = vmObj.getAdapter(VirtualMachine.class);

						assert (vm != null);
						// Rejecting an existing name is needed because both the post-creation
						// check and the retry cleanup find the snapshot by name; a pre-existing
						// one would be taken for the new snapshot or deleted.
						if (findSnapshotByName(vm, name) != null) {
							throw new BufferException(MessageFormat.format("Failed to create snapshot for virtual machine ''{0}'', because a snapshot with the name ''{1}'' already exist.", filter.getVm(), name));
						}

						try {
							takeSnapshot(vm, name,
									(StringUtils.isNotBlank(description) ? description : VSphereAbstractSnapshotService.DEFAULT_SESAM_SNAPSHOT_DESCRIPTION),
									Boolean.TRUE.equals(config != null ? config.getMemory() : null),
									Boolean.TRUE.equals(config != null ? config.getQuiesce() : null),
											(config != null ? config.getTimeout() : null),
													(config != null ? config.getVssBackupType() : null));

						} catch (final BufferException ex) {
							// Only a quiesced request gets this second try. It keeps the name,
							// description and memory flag but drops quiescing, timeout and VSS
							// type; if it fails too, its exception propagates.
							if (Boolean.TRUE.equals(config != null ? config.getQuiesce() : null)) {
								takeSnapshot(vm, name,
										(StringUtils.isNotBlank(description) ? description : VSphereAbstractSnapshotService.DEFAULT_SESAM_SNAPSHOT_DESCRIPTION),
										Boolean.TRUE.equals(config != null ? config.getMemory() : null),
										false,
										null,
										null);
							} else {
								throw ex;
							}
						}

						// Drops the cached snapshot property so the following lookup reads the
						// snapshot tree as it is after creation, not as it was before.
						vm.clearPrefetchedProperty("snapshot");
						// A missing snapshot after the task returned without error is still
						// reported as a failure.
						if (findSnapshotByName(vm, name) == null) {
							throw new BufferException(MessageFormat.format("Failed to create snapshot for virtual machine ''{0}''. A snapshot with the name ''{1}'' does not exist.", filter.getVm(), name));
						}
					}
				}

				final long duration = System.currentTimeMillis() - startTime;

				final String sb = MessageFormat.format("Successfully created snapshot of virtual machine ''{0}''. (Duration = {1}, snapshot = ''{2}'')", filter.getVm(), DurationFormatUtils.formatDurationHMS(duration), name);
				VSphereAbstractSnapshotService.this.getLogger().trace(method, sb);

				return null;
			}

		};

		execute(callable);
	}

	/**
	 * Take a new (virtual machine) snapshot
	 *
	 * @param vm     virtual machine instance
	 * @param name   snapshot name
	 * @param description snapshot description
	 * @param memory include memory dump
	 * @param quiesce quiesce live file systems
	 * @param timeout timeout
	 * @param vssBackupType VSS backup type
	 * @throws BufferException on error
	 */
	private void takeSnapshot(final VirtualMachine vm, final String name, final String description, final boolean memory, final boolean quiesce, final Integer timeout, final VssBackupType vssBackupType) throws BufferException {
		assert (vm != null);
		assert (StringUtils.isNotBlank(name));

		final String method = "takeSnapshot";

		int count = 1;

		String error = null;
		Exception exc = null;

		do {
			try {
				// error is only set when a previous task reported a failure; the partly created
				// snapshot with this name is then removed first, so the retry does not hit a
				// duplicate.
				if (StringUtils.isNotBlank(error)) {
					// Cleanup snapshot before running another try
					final ManagedObjectReference snapshot = findSnapshotByName(vm, name);
					if (snapshot != null) {
						try {
							final VirtualMachineSnapshot s = (VirtualMachineSnapshot) MorUtil.createExactManagedObject(vm.getConnectionProvider(), snapshot);
							if (s != null) {
								// Removes just that snapshot, not its children. Any failure during
								// this cleanup is swallowed so the retry still runs.
								Task t = s.removeSnapshot_Task(false);
								assert (t != null);
								t.waitForTask();
							}
						} catch (final Exception consumed) {
						}
					}
				}

				// The extended create call is chosen for server versions 6.5 and above. For
				// example, "6.7.0" gives major 6 and minor 7, which is true, "7.0.3" is true by
				// major alone, and "6.0" is false. A non-numeric part leaves it false.
				final AboutInfo aboutInfo = getConnection().getAdapter(AboutInfo.class);
				assert (aboutInfo != null);
				boolean useCreateEx = false;
				if ((aboutInfo != null) && StringUtils.isNotBlank(aboutInfo.getVersion())) {
					final String[] parts = StringUtils.split(aboutInfo.getVersion(), ".");
					if (ArrayUtils.isNotEmpty(parts)) {
						try {
							final int major = ArrayUtils.getLength(parts) > 0 ? Integer.decode(parts[0]) : 0;
							final int minor = ArrayUtils.getLength(parts) > 1 ? Integer.decode(parts[1]) : 0;
							useCreateEx = (major == 6) && (minor >= 5) || (major > 6);
						} catch (final NumberFormatException consumed) {
						}
					}
				}

				if (useCreateEx) {
					// The server version alone is not enough: the guest must also report the
					// Windows family, compared ignoring case.
					useCreateEx = ((vm.getGuest() != null) && Strings.CI.equals(vm.getGuest().getGuestFamily(), "Windows"));
					if (useCreateEx) {
						// Check for vmtools 10272 or up
						final String toolsVersion = vm.getGuest().getToolsVersion();
						int version = -1;
						if (StringUtils.isNotBlank(toolsVersion)) {
							try {
								// A blank or non-numeric tools version stays -1, which fails the
								// check below and falls back to the plain create call.
								version = Integer.decode(toolsVersion);
							} catch (final NumberFormatException consumed) {
							}
						}
						useCreateEx = (version >= 10272);
					}
				}

				VirtualMachineWindowsQuiesceSpec spec = null;
				// Timeout and VSS type only reach the server through this spec, so they apply only
				// when the extended call is used and quiesce was requested.
				if (useCreateEx && quiesce && ((timeout != null) || (vssBackupType != null))) {
					spec = new VirtualMachineWindowsQuiesceSpec();
					if (timeout != null) {
						spec.setTimeout(timeout);
					}
					if (vssBackupType != null) {
						// The enum's ordinal is sent as the integer type, so the declaration order
						// of VssBackupType must match the values the server expects.
						spec.setVssBackupType(vssBackupType.ordinal());
					}
				}

				// Once the extended call is chosen it is always used, with an empty spec when
				// there is nothing to set.
				if (useCreateEx && (spec == null)) {
					spec = new VirtualMachineWindowsQuiesceSpec();
				}

				// The quiesce flag itself is only passed on the plain createSnapshot_Task path.
				final Task t = (spec != null) ? vm.createSnapshotEx_Task(name, description, memory, spec) : vm.createSnapshot_Task(name, description, memory, quiesce);
				assert (t != null);
				t.waitForTask();

				// A blank error from the finished task counts as success and clears any exception
				// kept from an earlier failed attempt.
				error = getErrorFromTask(t);
				if (StringUtils.isBlank(error)) {
					exc = null;
					break;
				}

			} catch (RuntimeFaultFaultMsg | InvalidPropertyFaultMsg | InvalidStateFaultMsg | FileFaultFaultMsg | TaskInProgressFaultMsg | SnapshotFaultFaultMsg | VmConfigFaultFaultMsg
			| InvalidNameFaultMsg ex) {
				// These vSphere faults end the loop at once and are rethrown as is, without
				// cleanup or retry.
				exc = ex;
				break;
			} catch (InterruptedException consumed) {
				// The interrupted attempt is repeated with the same count, so it does not use up
				// one of the tries.
				continue;
			} catch (IOException | RuntimeException ex) {
				Throwable t = ex;
				// Peels one wrapper off runtime exceptions other than NullPointerException, and
				// then off a RemoteException, so the message shows the underlying cause.
				if ((t instanceof RuntimeException) && !(t instanceof NullPointerException) && (t.getCause() != null)) {
					t = t.getCause();
				}
				if ((t instanceof RemoteException) && (t.getCause() != null)) {
					t = t.getCause();
				}

				final StringBuilder sb = new StringBuilder();
				sb.append("Failed to create snapshot for virtual machine '");
				sb.append(vm.getMor() != null ? vm.getMor().getValue() : vm.getName());
				sb.append("' (");
				sb.append(count);
				sb.append("/");
				sb.append(2);
				sb.append(").");
				if ((t != null) && StringUtils.isNotBlank(t.getMessage())) {
					sb.append(" Cause: ");
					sb.append(t.getMessage());
				}
				exc = new RemoteException(sb.toString(), t);

				// On the first such failure the count rises to 2 and the loop retries at once; the
				// second ends the loop with this exception.
				if (count >= 2) {
					break;
				}
				count++;
				continue;
			}

			assert (StringUtils.isNotBlank(error));
			// Reached only after a task-reported error; count 3 means the third attempt also
			// failed, which ends the retries.
			if (count > 2) {
				final String sb = "Failed to create snapshot for virtual machine '" + (vm.getMor() != null ? vm.getMor().getValue() : vm.getName()) + "'. Maximum number of tries reached. Cause: "
						+ error;
				exc = new RemoteException(sb);
				break;
			}

			// The wait grows with the attempt number: 10 seconds after the first failure and 20
			// after the second.
			final long waitTime = 10 * count;
			final String sb = "Failed to create snapshot for virtual machine '" + (vm.getMor() != null ? vm.getMor().getValue() : vm.getName()) + ". Wait '" + waitTime + "' seconds and try to create snapshot again (" + count + "/" + 2 + ")";
			getLogger().debug(method, sb);
			try {
				// An interrupted wait is ignored, and the next attempt still runs.
				Thread.sleep(waitTime * 1000);
			} catch (final InterruptedException consumed) {
			}
			count++;

		} while (true);

		if (exc != null) {
			getLogger().debug(method, exc.getMessage());
			// The RemoteException wrapper is dropped; its message and cause become the
			// BufferException's. For the retry-limit case the cause is null.
			throw new BufferException(exc.getMessage(), exc.getCause());
		}
	}

	/**
	 * Find a snapshot by name
	 *
	 * @param vm virtual machine instance
	 * @param name snapshot name
	 * @return snapshot reference or null, if not found
	 */
	private ManagedObjectReference findSnapshotByName(final VirtualMachine vm, final String name) {
		assert (vm != null);
		ManagedObjectReference snapshot = null;
		if (StringUtils.isNotBlank(name)) {
			final VirtualMachineSnapshotInfo info = vm.getSnapshot();
			if (info != null) {
				final List<VirtualMachineSnapshotTree> tree = info.getRootSnapshotList();
				if (CollectionUtils.isNotEmpty(tree)) {
					snapshot = findSnapshotByName(name, tree);
				}
			}
		}

		return snapshot;
	}

	/**
	 * Find a snapshot by name
	 *
	 * @param name snapshot name
	 * @param tree snapshot reference tree
	 * @return snapshot reference or null, if not found
	 */
	private ManagedObjectReference findSnapshotByName(final String name, final List<VirtualMachineSnapshotTree> tree) {
		assert (StringUtils.isNotBlank(name));
		assert (tree != null);

		ManagedObjectReference snapshot = null;
		for (final VirtualMachineSnapshotTree candidate : tree) {
			if (Strings.CS.equals(name, candidate.getName())) {
				snapshot = candidate.getSnapshot();
				break;
			} else if (CollectionUtils.isNotEmpty(candidate.getChildSnapshotList())) {
				snapshot = findSnapshotByName(name, candidate.getChildSnapshotList());
				if (snapshot != null) {
					break;
				}
			}
		}

		return snapshot;
	}

	@Override
	public void removeSnapshot(final IBufferSnapshotServiceFilter filter, final SnapshotConfigDto config) throws BufferException {
		assert (getConnection() != null);
		assert (getConnection().getConnectable() != null);

		final String method = "removeSnapshot";

		final long startTime = System.currentTimeMillis();

		if ((filter == null) || StringUtils.isBlank(filter.getVm())) {
			return;
		}

		final String name = (config != null ? config.getName() : null);
		if (StringUtils.isBlank(name)) {
			return;
		}

		final IBufferCallable<Void> callable = new AbstractBufferCallable<>(method, getConnection()) {

			@Override
			public Void call() throws Exception {

				IBufferVirtualMachineService service = (IBufferVirtualMachineService) VSphereAbstractSnapshotService.this.getService(IBufferVirtualMachineService.class);
				if (service instanceof IBufferServiceCache) {
					service = (IBufferVirtualMachineService) ((IBufferServiceCache) service).getService();
				}
				if (service != null) {
					final IBufferVirtualMachineObject vmObj = service.getVirtualMachine(filter.getVm());
					if (vmObj != null) {
						final VirtualMachine vm = vmObj.getAdapter(VirtualMachine.class);

						assert (vm != null);

						final ManagedObjectReference snapshot = findSnapshotByName(vm, name);
						if (snapshot == null) {
							throw new BufferException(MessageFormat.format("Failed to remove snapshot of virtual machine ''{0}''. A snapshot with the name ''{1}'' does not exist.", filter.getVm(), name), null, false, true);
						}

						// Consolidation defaults to on and is turned off only by an explicit
						// non-null false in the config.
						boolean consolidate = true;
						if ((config != null) && (config.getConsolidate() != null)) {
							consolidate = Boolean.TRUE.equals(config.getConsolidate());
						}

						// Children are kept: only the named snapshot is removed.
						removeSnapshot(vm, snapshot, false, consolidate);
					}
				}

				final long duration = System.currentTimeMillis() - startTime;

				final String sb = MessageFormat.format("Successfully removed snapshot of virtual machine ''{0}''. (Duration = {1}, snapshot = ''{2}'')", filter.getVm(), DurationFormatUtils.formatDurationHMS(duration), name);
				VSphereAbstractSnapshotService.this.getLogger().trace(method, sb);
				return null;
			}

		};

		execute(callable);
	}

	/**
	 * Remove a snapshot
	 *
	 * @param vm             virtual machine instance
	 * @param snapshot       snapshot reference to be removed
	 * @param removeChildren remove potential defined child snapshots
	 * @param consolidate    Consolidate backing snapshot disks
	 * @throws BufferException      on error
	 * @throws TaskInProgressFaultMsg   if the task could not be started
	 * @throws RuntimeFaultFaultMsg  if a runtime error occurs
	 */
	private void removeSnapshot(final VirtualMachine vm, final ManagedObjectReference snapshot, final boolean removeChildren, final boolean consolidate)
			throws BufferException, TaskInProgressFaultMsg, RuntimeFaultFaultMsg {
		assert (vm != null);
		assert (snapshot != null);

		try {
			final VirtualMachineSnapshot s = (VirtualMachineSnapshot) MorUtil.createExactManagedObject(vm.getConnectionProvider(), snapshot);
			if (s != null) {
				final Task t = s.removeSnapshot_Task(removeChildren, consolidate);
				assert (t != null);
				t.waitForTask();
			}
		} catch (final InterruptedException consumed) {
		} catch (InvalidPropertyFaultMsg | RuntimeFaultFaultMsg ex) {
			throw new BufferException(ex.getMessage(), ex.getCause());
		}
	}

	@Override
	public void revertSnapshot(final IBufferSnapshotServiceFilter filter, final SnapshotConfigDto config) throws BufferException {
		assert (getConnection() != null);
		assert (getConnection().getConnectable() != null);

		final String method = "revertSnapshot";

		final long startTime = System.currentTimeMillis();

		if ((filter == null) || StringUtils.isBlank(filter.getVm())) {
			return;
		}

		final IBufferCallable<Void> callable = new AbstractBufferCallable<>(method, getConnection()) {

			@Override
			public Void call() throws Exception {

				IBufferVirtualMachineService service = (IBufferVirtualMachineService) VSphereAbstractSnapshotService.this.getService(IBufferVirtualMachineService.class);
				if (service instanceof IBufferServiceCache) {
					service = (IBufferVirtualMachineService) ((IBufferServiceCache) service).getService();
				}
				if (service != null) {
					final IBufferVirtualMachineObject vmObj = service.getVirtualMachine(filter.getVm());
					if (vmObj != null) {
						final VirtualMachine vm = vmObj.getAdapter(VirtualMachine.class);

						assert (vm != null);

						ManagedObjectReference snapshot = null;
						// With no configured name, the reference stays null and the VM is reverted
						// to its current snapshot. A name that matches no snapshot is an error.
						if ((config != null) && StringUtils.isNotBlank(config.getName())) {
							snapshot = findSnapshotByName(vm, config.getName());
							if (snapshot == null) {
								throw new BufferException(MessageFormat.format("Failed to revert snapshot of virtual machine ''{0}''. A snapshot with the name ''{1}'' does not exist.", filter.getVm(), config.getName()), null, false, true);
							}
						}

						// suppressPowerOn is false here, so the request does not ask the server to
						// keep the VM powered off after the revert.
						revertToSnapshot(vm, snapshot, false);
					}
				}

				final long duration = System.currentTimeMillis() - startTime;

				// The log shows "current" when no name was configured, matching the
				// revert-to-current path.
				final String sb = MessageFormat.format("Successfully reverted to snapshot of virtual machine ''{0}''. (Duration = {1}, snapshot = ''{2}'')", filter.getVm(), DurationFormatUtils.formatDurationHMS(duration), config != null && StringUtils.isNotBlank(config.getName()) ? config.getName() : "current");
				VSphereAbstractSnapshotService.this.getLogger().trace(method, sb);
				return null;
			}

		};

		execute(callable);
	}

	/**
	 * Revert to a specific (or automatically the latest) snapshot
	 *
	 * @param vm              virtual machine instance
	 * @param snapshot        snapshot reference to be reverted to
	 * @param suppressPowerOn don't power on the (virtual machine) automatically
	 * @throws BufferException       on error
	 * @throws VmConfigFaultFaultMsg     on configuration fault
	 * @throws TaskInProgressFaultMsg    if the task could not be started
	 * @throws FileFaultFaultMsg        on file fault, a file associated with the target snapshot was not found
	 * @throws InvalidStateFaultMsg     in incompatible state
	 * @throws InsufficientResourcesFaultFaultMsg  on not enough resources
	 * @throws RuntimeFaultFaultMsg   on runtime error
	 * @throws SnapshotFaultFaultMsg    Invalid snapshot state (role) will be reported
	 * @throws NotFoundFaultMsg       on not found error
	 */
	private void revertToSnapshot(final VirtualMachine vm, final ManagedObjectReference snapshot, final boolean suppressPowerOn)
			throws BufferException, VmConfigFaultFaultMsg, TaskInProgressFaultMsg, FileFaultFaultMsg, InvalidStateFaultMsg, InsufficientResourcesFaultFaultMsg, RuntimeFaultFaultMsg, SnapshotFaultFaultMsg,
			NotFoundFaultMsg {
		assert (vm != null);

		try {
			final VirtualMachineSnapshot s = (snapshot != null ? (VirtualMachineSnapshot) MorUtil.createExactManagedObject(vm.getConnectionProvider(), snapshot) : null);
			final Task t = (s != null) ? s.revertToSnapshot_Task(null, suppressPowerOn) : vm.revertToCurrentSnapshot_Task(null, suppressPowerOn);
			assert (t != null);
			t.waitForTask();
		} catch (final InterruptedException consumed) {
		} catch (InvalidPropertyFaultMsg | RuntimeFaultFaultMsg ex) {
			throw new BufferException(ex.getMessage(), ex.getCause());
		}
	}

}
