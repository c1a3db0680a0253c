/*
 * Lists, creates, removes and reverts snapshots of one vSphere virtual machine named by the
 * filter's VM value; every public operation does nothing when that value is blank. Each operation
 * wraps its work in a callable run through execute on the shared connection. Listing fetches the
 * machine's properties directly by reference, while the other operations resolve it through the
 * virtual machine service. Snapshots are found by name with a depth-first walk of the snapshot
 * tree, which guards creation against duplicates, confirms it afterwards, and locates targets for
 * removal and revert. Creation runs through a retry loop that picks the extended create task on
 * server version 6.5 or newer.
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
import org.apache.commons.lang3.time.DurationFormatUtils;

public abstract class VSphereAbstractSnapshotService extends VSphereAbstractService implements IBufferSnapshotService {

	/**
	 * Used when the config gives a blank name; the current date in table format is appended, so
	 * two creations at different times get distinct names.
	 */
	private final static String DEFAULT_SESAM_SNAPSHOT_NAME = "SEPsesam backup";
	/**
	 * Fallback description used when the config gives a blank one.
	 */
	private final static String DEFAULT_SESAM_SNAPSHOT_DESCRIPTION = "SEPsesam temporary virtual machine snapshot";

	/**
	 * Instantiates a new vSphere buffer snapshot service.
	 *
	 * @param connection
	 *            the connection to the virtual system
	 *
	 * @throws BufferException
	 *             if any error occurs
	 */
	public VSphereAbstractSnapshotService(IBufferConnection connection) throws BufferException {
		super(connection);
	}

	/**
	 * Returns null both when the filter or its VM value is blank and when the machine has no
	 * snapshots, so callers never get an empty list. Results are in depth-first pre-order: each
	 * root snapshot is followed by all of its descendants before the next root.
	 */
	@Override
	public List<IBufferSnapshotSummaryObject> listSnapshots(final IBufferSnapshotServiceFilter filter) throws BufferException {
		assert (getConnection() != null);
		assert (getConnection().getConnectable() != null);
		final String method = "listSnapshots";
		final long startTime = System.currentTimeMillis();

		if (filter != null && !StringUtils.isBlank(filter.getVm())) {
			final IBufferCallable<List<IBufferSnapshotSummaryObject>> callable = new AbstractBufferCallable<List<IBufferSnapshotSummaryObject>>(
					method, getConnection()) {
				@Override
				public List<IBufferSnapshotSummaryObject> call() throws Exception {
					final List<IBufferSnapshotSummaryObject> summaryObjectList = new ArrayList<>();

					// VM: findByMorValue
					ManagedObjectReference moref = MorUtil.createMOR("VirtualMachine", filter.getVm());
					assert (moref != null);
					assert (VSphereAbstractSnapshotService.this.getConnection() != null);
					// Searches for just the one reference built above; only the first returned
					// object is used, and an empty result leaves the list empty.
					List<ObjectContent> objects = searchForRemoteObjectsWithProperties(
							VSphereAbstractSnapshotService.this.getAdapter(IBufferConnection.class), List.of(moref),
							new String[][] { VSphereRemoteObjectProperties.VIRTUALMACHINE_PROPERTIES });
					if (CollectionUtils.isNotEmpty(objects)) {
						final ObjectContent object = objects.get(0);
						assert (object != null);
						assert (object.getObj() != null);
						assert (StringUtils.equals(object.getObj().getType(), moref.getType()));
						assert (StringUtils.equals(object.getObj().getValue(), moref.getValue()));

						ManagedObject entity = MorUtil.createExactManagedObject(
								VSphereAbstractSnapshotService.this.getConnection(), moref);
						if (entity instanceof VirtualMachine) {
							final VirtualMachine vm = (VirtualMachine) entity;
							// Attaching the fetched property set lets the check on the "snapshot"
							// property below read the values returned by the search.
							vm.setPrefetchedProperties(object.getPropSet());

							// A machine whose fetched properties hold no snapshot value produces
							// an empty list, which becomes null at the end.
							if (vm.getPrefetchedProperty("snapshot") != null) {
								final VirtualMachineSnapshotInfo info = vm.getSnapshot();
								if (info != null) {
									final List<VirtualMachineSnapshotTree> tree = info.getRootSnapshotList();
									if (CollectionUtils.isNotEmpty(tree)) {

										for (VirtualMachineSnapshotTree t : tree) {
											// The id is the snapshot reference value when it is
											// set and not blank; otherwise the tree node's hash
											// code is used, so such ids are not stable between
											// calls.
											final VSphere5SnapshotSummaryObject summary = new VSphere5SnapshotSummaryObject(
													t.getSnapshot() != null && StringUtils.isNotBlank(t.getSnapshot().getValue())
															? t.getSnapshot().getValue()
															: String.valueOf(t.hashCode()),
													t);
											assert (summary != null);
											summaryObjectList.add(summary);
											addChildren(summaryObjectList, t);
										}
									}
								}
							}
						}
					}

					// Measured from the start of listSnapshots, so the logged duration also covers
					// any time spent before the callable ran.
					final long duration = System.currentTimeMillis() - startTime;
					final StringBuilder sb = new StringBuilder();
					sb.append(MessageFormat.format(
							"Successfully enumerated snapshots of virtual machine ''{0}''. (Duration = {1}, count of snapshots matched = {2}",
							filter.getVm(),
							DurationFormatUtils.formatDurationHMS(duration),
							summaryObjectList != null ? summaryObjectList.size() : 0));
					// Snapshot names are joined into the message only at TRACE level and only when
					// something matched, avoiding the stream work otherwise.
					if (VSphereAbstractSnapshotService.this.getLogger().isEnabled(SepLogLevel.TRACE) && summaryObjectList != null && !summaryObjectList.isEmpty()) {
						sb.append(", Matched snapshots = [ ");
						sb.append(Joiner.on(", ").join(summaryObjectList.stream().map(INamedEntity::getName).iterator()));
						sb.append(" ]");
					}
					sb.append(")");
					VSphereAbstractSnapshotService.this.getLogger().trace(method, sb.toString());

					// Turns an empty result into null.
					return CollectionUtils.isNotEmpty(summaryObjectList) ? summaryObjectList : null;
				}
			};

			return execute(callable);
		}

		return null;
	}

	/**
	 * Recursively appends every descendant of the given node in pre-order. For example, root A
	 * with children B (which has child C) and D yields A, B, C, D after A was added by the caller.
	 * Recursion depth equals the depth of the snapshot tree.
	 */
	private void addChildren(List<IBufferSnapshotSummaryObject> summaryObjectList, final VirtualMachineSnapshotTree tree) {
		assert (summaryObjectList != null);
		assert (tree != null);
		final List<VirtualMachineSnapshotTree> children = tree.getChildSnapshotList();
		if (CollectionUtils.isNotEmpty(children)) {
			for (VirtualMachineSnapshotTree t : children) {
				// Same id rule as in listSnapshots: reference value when not blank, else the
				// node's hash code.
				final VSphere5SnapshotSummaryObject summary = new VSphere5SnapshotSummaryObject(t.getSnapshot() != null
						&& StringUtils.isNotBlank(t.getSnapshot().getValue()) ? t.getSnapshot().getValue() : String.valueOf(t.hashCode()), t);
				assert (summary != null);
				summaryObjectList.add(summary);
				addChildren(summaryObjectList, t);
			}
		}
	}

	/**
	 * Creates a named snapshot and then confirms it exists. A blank name in the config is replaced
	 * by the default name plus the current date, and a blank description by the default
	 * description. A name already present anywhere in the tree is rejected before any task is
	 * started. If the machine service or the machine cannot be found, nothing is created and no
	 * error is raised.
	 */
	@Override
	public void takeSnapshot(final IBufferSnapshotServiceFilter filter, final SnapshotConfigDto config) throws BufferException {
		assert (getConnection() != null);
		assert (getConnection().getConnectable() != null);
		final String method = "takeSnapshot";
		final long startTime = System.currentTimeMillis();

		if (filter != null && !StringUtils.isBlank(filter.getVm())) {
			final IBufferCallable<Void> callable = new AbstractBufferCallable<Void>(method, false, getConnection()) {

				@Override
				public Void call() throws Exception {
					String name = config != null ? config.getName() : null;
					String description = config != null ? config.getDescription() : null;

					if (StringUtils.isBlank(name)) {
						name = MessageFormat.format("{0} {1}", DEFAULT_SESAM_SNAPSHOT_NAME, DateUtils.dateToTableFormatStr(new Date()));
					}
					if (StringUtils.isBlank(description)) {
						description = DEFAULT_SESAM_SNAPSHOT_DESCRIPTION;
					}

					IBufferVirtualMachineService service = VSphereAbstractSnapshotService.this
							.getService(IBufferVirtualMachineService.class);
					// The cache wrapper is unwrapped so the lookup goes to the underlying service
					// rather than to cached results.
					if (service instanceof IBufferServiceCache) {
						service = (IBufferVirtualMachineService) ((IBufferServiceCache) service).getService();
					}

					if (service != null) {
						IBufferVirtualMachineObject vmObj = service.getVirtualMachine(filter.getVm());
						if (vmObj != null) {
							VirtualMachine vm = vmObj.getAdapter(VirtualMachine.class);
							assert (vm != null);

							// Rejecting an existing name keeps later lookups by name unambiguous,
							// since findSnapshotByName returns only the first match.
							final ManagedObjectReference snapshot = findSnapshotByName(vm, name);
							if (snapshot != null) {
								throw new BufferException(MessageFormat.format(
										"Failed to create snapshot for virtual machine ''{0}'', because a snapshot with the name ''{1}'' already exist.",
										filter.getVm(), name));
							}

							// Quiescing happens only when the config explicitly says TRUE; a null
							// config or a null flag means false. The memory flag below follows the
							// same rule.
							boolean quiesce = Boolean.TRUE.equals(config != null ? config.getQuiesce() : null);
							try {
								VSphereAbstractSnapshotService.this.takeSnapshot(vm,
										name,
										description,
										Boolean.TRUE.equals(config != null ? config.getMemory() : null),
										quiesce,
										(config != null ? config.getTimeout() : null),
										(config != null ? config.getVssBackupType() : null));
							} catch (BufferException e) {
								// A failed quiesced attempt is retried once without quiescing and
								// without the timeout and VSS type, since those only matter for a
								// quiesced snapshot. A failure with quiescing already off is
								// rethrown unchanged.
								if (quiesce) {
									/*
									 * Try again without quiescing
									 */
									VSphereAbstractSnapshotService.this.takeSnapshot(vm,
											name,
											description,
											Boolean.TRUE.equals(config != null ? config.getMemory() : null),
											false,
											null,
											null);
								} else {
									throw e;
								}
							}

							// The tree is read again after the task finished; a successful task
							// that left no snapshot with this name is still reported as a failure.
							if (findSnapshotByName(vm, name) == null) {
								throw new BufferException(MessageFormat.format(
										"Failed to create snapshot for virtual machine ''{0}''. A snapshot with the name ''{1}'' does not exist.",
										filter.getVm(), name));
							}
						}
					}

					final long duration = System.currentTimeMillis() - startTime;
					final String sb = MessageFormat.format(
							"Successfully created snapshot of virtual machine ''{0}''. (Duration = {1}, snapshot = ''{2}'')",
							filter.getVm(), DurationFormatUtils.formatDurationHMS(duration), name);
					VSphereAbstractSnapshotService.this.getLogger().trace(method, sb);
					return null;
				}
			};

			execute(callable);
		}
	}

	/**
	 * Runs the create task with retries. With count starting at 1 and maxTries at 2, a task that
	 * keeps reporting an error runs three times, waiting 10 and then 20 seconds between runs,
	 * before failing. Before each retry after a task error, a leftover snapshot of the same name
	 * is removed. Fault messages from the API stop the loop at once without retrying, and any
	 * recorded exception is finally rethrown as a BufferException.
	 */
	private void takeSnapshot(VirtualMachine vm, final String name, final String description, final boolean memory,
			final boolean quiesce, final Integer timeout, final VssBackupType vssBackupType) throws BufferException {
		assert (vm != null);
		assert (StringUtils.isNotBlank(name));
		final String method = "takeSnapshot";

		int count = 1;
		final int maxTries = 2;
		String error = null;
		Exception exc = null;
		do {
			try {
				// error is only non-blank after a task reported a failure, so the first attempt
				// never removes anything.
				if (StringUtils.isNotBlank(error)) {
					// Remove previously created snapshot
					ManagedObjectReference snapshot = findSnapshotByName(vm, name);
					if (snapshot != null) {
						try {
							VirtualMachineSnapshot s = (VirtualMachineSnapshot) MorUtil
									.createExactManagedObject(vm.getConnectionProvider(), snapshot);
							if (s != null) {
								// Children of the leftover snapshot are kept (false), and failures
								// during this cleanup are swallowed so the next attempt still
								// runs.
								Task t = s.removeSnapshot_Task(false);
								assert (t != null);
								t.waitForTask();
							}
						} catch (RemoteException e) {
							// Ignore
						}
					}
				}

				AboutInfo aboutInfo = getConnection().getAdapter(AboutInfo.class);
				assert (aboutInfo != null);

				/*
				 * Check for vSphere 6.5 (or newer) and use the
				 * CreateSnapshotEx_Task SOAP operation
				 */
				boolean useCreateEx = false;
				if (aboutInfo != null && StringUtils.isNotBlank(aboutInfo.getVersion())) {
					// The version is split at the dots, and the first two pieces must decode as
					// integers. Otherwise useCreateEx stays false and the plain
					// CreateSnapshot task is used. Example: "6.5" gives major 6 and minor 5, so
					// the Ex task is chosen.
					final String[] parts = StringUtils.split(aboutInfo.getVersion(), ".");
					if (ArrayUtils.isNotEmpty(parts) && ArrayUtils.getLength(parts) > 1) {
						try {
							int major = Integer.decode(parts[0]);
							int minor = Integer.decode(parts[1]);
							// "7.0" also selects the extended task through major > 6, while "6.0"
							// does not.
							useCreateEx = (major == 6 && minor >= 5) || major > 6;
						} catch (NumberFormatException e) {
							// Ignore
						}
					}
				}

				Task t = null;
				VirtualMachineWindowsQuiesceSpec spec = null;
				// A filled spec is built only for the extended task with quiescing on and at least
				// one of timeout or VSS type given.
				if (useCreateEx && quiesce && (timeout != null || vssBackupType != null)) {
					spec = new VirtualMachineWindowsQuiesceSpec();
					if (timeout != null) {
						spec.setTimeout(timeout.intValue());
					}
					if (vssBackupType != null) {
						// The enum's ordinal is sent as the number, so reordering the
						// VssBackupType constants changes the value the server receives.
						spec.setVssBackupType(vssBackupType.ordinal());
					}
				}

				if (useCreateEx && spec == null) {
					/*
					 * An empty quiesce spec makes sure CreateSnapshotEx_Task is
					 * used
					 */
					spec = new VirtualMachineWindowsQuiesceSpec();
				}

				// On the extended path the spec is never null here, so the quiesce flag is not
				// passed as a separate argument. Only the older task receives it directly.
				t = spec != null ? vm.createSnapshotEx_Task(name, description, memory, spec)
						: vm.createSnapshot_Task(name, description, memory, quiesce);
				assert (t != null);
				t.waitForTask();
				// A blank result from getErrorFromTask is treated as success and ends the loop.
				error = getErrorFromTask(t);

				if (StringUtils.isNotBlank(error)) {
					assert (StringUtils.isNotBlank(error));
					// Checked before the wait, so the attempt that makes count exceed maxTries
					// fails immediately without sleeping.
					if (count > maxTries) {
						final StringBuilder sb = new StringBuilder();
						sb.append("Failed to create snapshot for virtual machine '")
								.append(vm.getMor() != null ? vm.getMor().getValue() : vm.getName())
								.append("'. Maximum number of tries reached. Cause: ")
								.append(error);
						exc = new RemoteException(sb.toString());
						break;
					}
					// The wait grows with the attempt number: 10 seconds after the first failure
					// and 20 after the second.
					final long waitTime = 10L * count;
					final StringBuilder sb = new StringBuilder();
					sb.append("Failed to create snapshot for virtual machine '")
							.append(vm.getMor() != null ? vm.getMor().getValue() : vm.getName())
							.append(". Wait '")
							.append(waitTime)
							.append("' seconds and try to create snapshot again (")
							.append(count)
							.append("/")
							.append(maxTries)
							.append(")");
					getLogger().debug(method, sb.toString());
					try {
						// An interrupted sleep is ignored, and the next attempt follows at once.
						Thread.sleep(waitTime * 1000);
					} catch (InterruptedException sleep) {
						// Ignore
					}
					count++;
				} else {
					exc = null;
					break;
				}
			} catch (RuntimeFaultFaultMsg | InvalidPropertyFaultMsg | InvalidStateFaultMsg | FileFaultFaultMsg
					| TaskInProgressFaultMsg | SnapshotFaultFaultMsg | VmConfigFaultFaultMsg | InvalidNameFaultMsg e) {
				// These API faults are treated as final and end the loop with this exception as
				// the result.
				exc = e;
				break;
			} catch (InterruptedException e) {
				// Ignore
			} catch (IOException | RuntimeException e) {
				// Unwraps a RuntimeException cause (NullPointerException is kept as is) and then a
				// RemoteException cause, so the message names the underlying problem.
				Throwable t = e;
				if (t instanceof RuntimeException && !(t instanceof NullPointerException) && t.getCause() != null) {
					t = t.getCause();
				}
				if (t instanceof RemoteException && t.getCause() != null) {
					t = t.getCause();
				}

				final StringBuilder sb = new StringBuilder();
				sb.append("Failed to create snapshot for virtual machine '")
						.append(vm.getMor() != null ? vm.getMor().getValue() : vm.getName())
						.append("' (")
						.append(count)
						.append("/")
						.append(maxTries)
						.append(").");
				if (t != null && StringUtils.isNotBlank(t.getMessage())) {
					sb.append(" Cause: ").append(t.getMessage());
				}
				exc = new RemoteException(sb.toString(), t);
				// Unlike task errors, these failures are retried immediately with no wait and no
				// removal of a leftover snapshot, because error is not updated here.
				if (count > maxTries) {
					break;
				}
				count++;
			}
		} while (true);

		if (exc != null) {
			getLogger().debug(method, exc.getMessage());
			// The BufferException carries the recorded exception's cause, which for the API faults
			// caught above may be null.
			throw new BufferException(exc.getMessage(), exc.getCause());
		}
	}

	/**
	 * Returns null for a blank name, a machine without snapshot info, or an empty root list;
	 * otherwise it searches the whole tree.
	 */
	private ManagedObjectReference findSnapshotByName(VirtualMachine vm, final String name) {
		assert (vm != null);
		ManagedObjectReference snapshot = null;
		if (StringUtils.isNotBlank(name)) {
			VirtualMachineSnapshotInfo info = vm.getSnapshot();
			if (info != null) {
				List<VirtualMachineSnapshotTree> tree = info.getRootSnapshotList();
				if (CollectionUtils.isNotEmpty(tree)) {
					snapshot = findSnapshotByName(name, tree);
				}
			}
		}
		return snapshot;
	}

	/**
	 * Depth-first pre-order search that stops at the first node whose name equals the given one.
	 * With roots A (child X named "n") and B named "n", the reference of X is returned. The result
	 * can itself be null if the matching node has no reference.
	 */
	private ManagedObjectReference findSnapshotByName(final String name, List<VirtualMachineSnapshotTree> tree) {
		assert (StringUtils.isNotBlank(name));
		assert (tree != null);

		ManagedObjectReference snapshot = null;
		for (VirtualMachineSnapshotTree candidate : tree) {
			if (StringUtils.equals(name, candidate.getName())) {
				snapshot = candidate.getSnapshot();
				break;
			} else {
				if (CollectionUtils.isNotEmpty(candidate.getChildSnapshotList())) {
					snapshot = findSnapshotByName(name, candidate.getChildSnapshotList());
					if (snapshot != null) {
						break;
					}
				}
			}
		}

		return snapshot;
	}

	/**
	 * Removes one snapshot by name without its children. A blank name or missing config makes this
	 * a silent no-op, while a name that is not found raises a BufferException.
	 */
	@Override
	public void removeSnapshot(final IBufferSnapshotServiceFilter filter, SnapshotConfigDto config) throws BufferException {
		assert (getConnection() != null);
		assert (getConnection().getConnectable() != null);
		final String method = "removeSnapshot";
		final long startTime = System.currentTimeMillis();

		if (filter != null && !StringUtils.isBlank(filter.getVm())) {
			final String name = config != null ? config.getName() : null;
			if (StringUtils.isBlank(name)) {
				return;
			}

			final IBufferCallable<Void> callable = new AbstractBufferCallable<Void>(method, getConnection()) {

				@Override
				public Void call() throws Exception {
					IBufferVirtualMachineService service = VSphereAbstractSnapshotService.this
							.getService(IBufferVirtualMachineService.class);
					if (service instanceof IBufferServiceCache) {
						service = (IBufferVirtualMachineService) ((IBufferServiceCache) service).getService();
					}

					if (service != null) {
						IBufferVirtualMachineObject vmObj = service.getVirtualMachine(filter.getVm());
						if (vmObj != null) {
							VirtualMachine vm = vmObj.getAdapter(VirtualMachine.class);
							assert (vm != null);

							final ManagedObjectReference snapshot = findSnapshotByName(vm, name);
							if (snapshot == null) {
								throw new BufferException(MessageFormat.format(
										"Failed to remove snapshot of virtual machine ''{0}''. A snapshot with the name ''{1}'' does not exist.",
										filter.getVm(), name), null, false, true);
							}

							// Consolidation defaults to true and is turned off only by an explicit
							// non-null FALSE in the config.
							boolean consolidate = true;
							if (config != null && config.getConsolidate() != null) {
								consolidate = Boolean.TRUE.equals(config.getConsolidate());
							}
							VSphereAbstractSnapshotService.this.removeSnapshot(vm, snapshot, false, consolidate);
						}
					}

					final long duration = System.currentTimeMillis() - startTime;
					final String sb = MessageFormat.format(
							"Successfully removed snapshot of virtual machine ''{0}''. (Duration = {1}, snapshot = ''{2}'')",
							filter.getVm(), DurationFormatUtils.formatDurationHMS(duration), name);
					VSphereAbstractSnapshotService.this.getLogger().trace(method, sb);
					return null;
				}
			};

			execute(callable);
		}
	}

	/**
	 * Starts the remove task and waits for it. An interrupted wait is ignored, and a
	 * RemoteException is rethrown as a BufferException carrying its message and cause.
	 */
	private void removeSnapshot(final VirtualMachine vm, final ManagedObjectReference snapshot, final boolean removeChildren,
			final boolean consolidate)
			throws BufferException, TaskInProgressFaultMsg, RuntimeFaultFaultMsg {
		assert (vm != null);
		assert (snapshot != null);

		try {
			VirtualMachineSnapshot s = (VirtualMachineSnapshot) MorUtil.createExactManagedObject(vm.getConnectionProvider(), snapshot);
			if (s != null) {
				Task t = s.removeSnapshot_Task(removeChildren, Boolean.valueOf(consolidate));
				assert (t != null);
				t.waitForTask();
			}
		} catch (InterruptedException e) {
			// Ignore
		} catch (RemoteException remove) {
			throw new BufferException(remove.getMessage(), remove.getCause());
		}
	}

	/**
	 * With a named snapshot in the config, reverts to that snapshot and fails if the name is not
	 * found. Without a name, it reverts to the machine's current snapshot, and the log shows
	 * "current". Power-on after revert is not suppressed.
	 */
	@Override
	public void revertSnapshot(IBufferSnapshotServiceFilter filter, SnapshotConfigDto config) throws BufferException {
		assert (getConnection() != null);
		assert (getConnection().getConnectable() != null);
		final String method = "revertSnapshot";
		final long startTime = System.currentTimeMillis();

		if (filter != null && !StringUtils.isBlank(filter.getVm())) {
			final IBufferCallable<Void> callable = new AbstractBufferCallable<Void>(method, getConnection()) {
				@Override
				public Void call() throws Exception {
					IBufferVirtualMachineService service = VSphereAbstractSnapshotService.this
							.getService(IBufferVirtualMachineService.class);
					if (service instanceof IBufferServiceCache) {
						service = (IBufferVirtualMachineService) ((IBufferServiceCache) service).getService();
					}

					if (service != null) {
						IBufferVirtualMachineObject vmObj = service.getVirtualMachine(filter.getVm());
						if (vmObj != null) {
							VirtualMachine vm = vmObj.getAdapter(VirtualMachine.class);
							assert (vm != null);

							ManagedObjectReference snapshot = null;
							if (config != null && StringUtils.isNotBlank(config.getName())) {
								snapshot = findSnapshotByName(vm, config.getName());
								if (snapshot == null) {
									throw new BufferException(MessageFormat.format(
											"Failed to revert snapshot of virtual machine ''{0}''. A snapshot with the name ''{1}'' does not exist.",
											filter.getVm(), config.getName()), null, false, true);
								}
							}
							VSphereAbstractSnapshotService.this.revertToSnapshot(vm, snapshot, false);
						}
					}

					final long duration = System.currentTimeMillis() - startTime;
					final String sb = MessageFormat.format(
							"Successfully reverted to snapshot of virtual machine ''{0}''. (Duration = {1}, snapshot = ''{2}'')",
							filter.getVm(), DurationFormatUtils.formatDurationHMS(duration),
							config != null && StringUtils.isNotBlank(config.getName()) ? config.getName() : "current");
					VSphereAbstractSnapshotService.this.getLogger().trace(method, sb);
					return null;
				}
			};

			execute(callable);
		}
	}

	/**
	 * A null snapshot selects the machine's revert-to-current task instead of the snapshot's own
	 * revert task; both get null for the host argument. An interrupted wait is ignored, and a
	 * RemoteException is rethrown as a BufferException.
	 */
	private void revertToSnapshot(VirtualMachine vm, final ManagedObjectReference snapshot, final boolean suppressPowerOn)
			throws BufferException, VmConfigFaultFaultMsg, TaskInProgressFaultMsg, FileFaultFaultMsg,
			InvalidStateFaultMsg, InsufficientResourcesFaultFaultMsg, RuntimeFaultFaultMsg, SnapshotFaultFaultMsg,
			NotFoundFaultMsg {
		assert (vm != null);

		try {
			VirtualMachineSnapshot s = snapshot != null ?
					(VirtualMachineSnapshot) MorUtil.createExactManagedObject(vm.getConnectionProvider(), snapshot) : null;
			Task t = s != null ? s.revertToSnapshot_Task(null, Boolean.valueOf(suppressPowerOn))
					: vm.revertToCurrentSnapshot_Task(null,
							Boolean.valueOf(suppressPowerOn));
			assert (t != null);
			t.waitForTask();

		} catch (InterruptedException e) {
			// Ignore
		} catch (RemoteException revert) {
			throw new BufferException(revert.getMessage(), revert.getCause());
		}
	}

}
