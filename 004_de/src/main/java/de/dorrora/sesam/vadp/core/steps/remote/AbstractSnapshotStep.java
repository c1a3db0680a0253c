/*
 * Creates, finds, deletes and reverts VMware snapshots of the virtual machine held in a
 * RuntimeState, and uses the snapshot tree to manage changed block tracking (CBT) and print disk
 * details. Callers go through the protected final methods. Those resolve the native
 * VirtualMachine, read a fresh snapshot tree through getSnapshotTree and walk it depth-first by
 * name, name pattern or managed object reference. Creation and deletion run vSphere tasks on a
 * worker thread while the calling thread polls once a second and logs progress every 60 seconds.
 * The snapshot created last is stored in runtimeState.getObjects() and its reference value is
 * stored under the named parameter "ssmoref".
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import com.vmware.vim25.AboutInfo;
import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.TaskInProgressFaultMsg;
import com.vmware.vim25.TaskInfoState;
import com.vmware.vim25.VirtualController;
import com.vmware.vim25.VirtualDeviceBackingInfo;
import com.vmware.vim25.VirtualDisk;
import com.vmware.vim25.VirtualDiskFlatVer2BackingInfo;
import com.vmware.vim25.VirtualDiskRawDiskMappingVer1BackingInfo;
import com.vmware.vim25.VirtualDiskSparseVer2BackingInfo;
import com.vmware.vim25.VirtualMachineConfigInfo;
import com.vmware.vim25.VirtualMachineConfigSpec;
import com.vmware.vim25.VirtualMachineSnapshotTree;
import com.vmware.vim25.VirtualMachineWindowsQuiesceSpec;
import com.vmware.vim25.mo.HostSystem;
import com.vmware.vim25.mo.Task;
import com.vmware.vim25.mo.VirtualMachine;
import com.vmware.vim25.mo.VirtualMachineSnapshot;
import com.vmware.vim25.mo.util.MorUtil;

import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferChangedBlockTrackingService;
import de.dorrora.sesam.buffer.core.model.filter.DefaultBufferChangedBlockTrackingServiceFilter;
import de.dorrora.sesam.buffer.core.utils.DefaultBufferUtils;
import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.model.core.types.VssBackupType;
import de.dorrora.sesam.vadp.core.data.CreateSnapshotData;
import de.dorrora.sesam.vadp.core.exceptions.ExecutionException;
import de.dorrora.sesam.vadp.core.state.RuntimeState;
import de.dorrora.sesam.vadp.core.state.RuntimeVirtualDiskInfo;
import de.dorrora.sesam.vadp.core.types.VirtualDiskType;

import java.text.MessageFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import lombok.Getter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public abstract class AbstractSnapshotStep extends AbstractVSphereStep {

	/**
	 * Prefix of every snapshot this class names. deleteSesamSnapshots and hasSesamBackupSnapshots
	 * treat a snapshot as their own only when its name starts with this text, so snapshots named
	 * with any other prefix are never recognized.
	 */
	protected static final String DEFAULT_SESAM_SNAPSHOT_NAME = "SEPsesam backup";

	/**
	 * Date-time layout that getDifferenceInDays expects inside a snapshot name when it works out
	 * the snapshot's age.
	 */
	private static final DateTimeFormatter SNAPSHOT_TIMESTAMP_FORMAT = DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS");

	/**
	 * Returns the configured snapshot name. If none is set, it first builds one and writes it back
	 * into the snapshot configuration, so every later call in the same run, such as the
	 * re-creation in resetChangeBlockTracking, gets the same name.
	 */
	protected final String getSnapshotName(final RuntimeState runtimeState) {
		assert runtimeState != null;
		assert runtimeState.getConfiguration() != null;
		assert runtimeState.getConfiguration().getCommand() != null;
		assert runtimeState.getConfiguration().getSnapshotConfiguration() != null;

		if (StringUtils.isBlank(runtimeState.getConfiguration().getSnapshotConfiguration().getSnapshotName())) {
			String name = DEFAULT_SESAM_SNAPSHOT_NAME;

			String saveset = runtimeState.getConfiguration().getCommand().getSaveset();
			// Example: saveset "daily_vm1" gives "SEPsesam backup daily_vm1". A blank saveset uses
			// the current date in DateUtils table format instead.
			name += " " + (StringUtils.isNotBlank(saveset) ? saveset : DateUtils.dateToTableFormatStr(new Date()));

			runtimeState.getConfiguration().getSnapshotConfiguration().setSnapshotName(name);
		}

		return runtimeState.getConfiguration().getSnapshotConfiguration().getSnapshotName();
	}

	/**
	 * The text written here is read back later. deleteSesamSnapshots compares whole trimmed
	 * descriptions, and isSnapshotOfSameServerAndTask parses the "sesam_server=" and "task="
	 * lines, so a change to this layout changes which existing snapshots count as matching.
	 */
	private String getSnapshotDescription(final RuntimeState runtimeState) {
		assert runtimeState != null;
		assert runtimeState.getConfiguration() != null;
		assert runtimeState.getConfiguration().getCommand() != null;

		StringBuilder sb = new StringBuilder("SEPsesam temporary virtual machine snapshot\n");
		if (StringUtils.isNotBlank(runtimeState.getConfiguration().getSesamServer())) {
			sb.append("sesam_server=").append(runtimeState.getConfiguration().getSesamServer()).append("\n");
		}
		if (StringUtils.isNotBlank(runtimeState.getConfiguration().getSesamTask())) {
			sb.append("task=").append(runtimeState.getConfiguration().getSesamTask()).append("\n");
		}
		return sb.toString();
	}

	/**
	 * Turns the named parameters "memory", "quiesce", "quiesceTimeout" and "quiesceType" into
	 * CreateSnapshotData and hands it to doCreateSnapshot. When the create fails, the exception
	 * reaches the caller, unless a termination signal is set.
	 */
	protected final void createSnapshot(final RuntimeState runtimeState, final String name) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getConfiguration() != null;
		assert runtimeState.getConfiguration().getNamedParameter() != null;
		assert runtimeState.getLogger() != null;
		assert StringUtils.isNotBlank(name);

		String memory = MapUtils.getString(runtimeState.getConfiguration().getNamedParameter(), "memory");
		String quiesce = MapUtils.getString(runtimeState.getConfiguration().getNamedParameter(), "quiesce", "2");
		String timeoutStr = MapUtils.getString(runtimeState.getConfiguration().getNamedParameter(), "quiesceTimeout");
		String typeStr = MapUtils.getString(runtimeState.getConfiguration().getNamedParameter(), "quiesceType");

		Integer timeout = null;
		VssBackupType type = null;

		// Integer.decode also accepts hexadecimal input such as "0x1E". Values outside 5..240 and
		// unparsable text leave the timeout null, so no timeout is set on the quiesce spec.
		// Example: "30" gives 30, "300" gives null.
		if (StringUtils.isNotBlank(timeoutStr)) {
			try {
				timeout = Integer.decode(timeoutStr);
				if (timeout != null && (timeout < 5 || timeout > 240)) {
					timeout = null;
				}
			} catch (NumberFormatException e) {
			}
		}
		// An unknown or undefined type string yields null, and the quiesce spec then gets no VSS
		// backup type.
		if (StringUtils.isNotBlank(typeStr)) {
			type = VssBackupType.fromString(typeStr);
			if (VssBackupType.VSS_BT_UNDEFINED.equals(type)) {
				type = null;
			}
		}

		// String.matches needs a whole, case-sensitive match. Quiesce defaults to "2", which turns
		// on both quiescing and the retry without quiescing. "0" turns both off, and "Yes" in
		// capitals counts as no. Memory is off when the parameter is absent.
		doCreateSnapshot(runtimeState,
				CreateSnapshotData.builder().withName(name).withDescription(getSnapshotDescription(runtimeState))
						.withMemory(StringUtils.isNotBlank(memory) ? memory.matches("yes|1|true") : Boolean.FALSE)
						.withQuiesce(StringUtils.isNotBlank(quiesce) ? quiesce.matches("yes|1|2|true") : Boolean.TRUE)
						.withQuiesceRetry(StringUtils.isNotBlank(quiesce) ? Strings.CS.equals(quiesce, "2") : Boolean.FALSE)
						.withTimeout(timeout).withVssBackupType(type).build());

		// With the debug option "checkConsolidation", this logs whether the VM's disks need
		// consolidation after the create.
		if (runtimeState.getConfiguration().isDebugOptionSet("checkConsolidation")) {
			runtimeState.getLogger().info("");
			runtimeState.getLogger().info(runtimeState.getLogger().align("Virtual disk consolidation (create): {0}"),
					isConsolidationNeeded(runtimeState) ? "Needed" : "Not needed");
		}
	}

	/**
	 * Creates the snapshot and checks the result: it logs the request, runs the create task, then
	 * looks the snapshot up by name. On success it stores the snapshot and its reference for the
	 * later steps.
	 */
	private void doCreateSnapshot(final RuntimeState runtimeState, final CreateSnapshotData data) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		assert data != null;

		IBufferVirtualMachineSummaryObject vmObj = getVirtualMachine(runtimeState);
		assert vmObj != null;

		String message = MessageFormat.format(
				"Create virtual machine snapshot with name ''{0}'' (Include memory dump: {1}, Quiesce guest file system: {2}, Host system: {3}).",
				data.getName(), Boolean.TRUE.equals(data.getMemory()) ? "Yes" : "No",
				Boolean.TRUE.equals(data.getQuiesce()) ? "Yes" : "No", vmObj.getHostSystem());
		runtimeState.getLogger().infoW(message, "3987");

		VirtualMachine vm = getVirtualMachineNative(runtimeState);
		assert vm != null;

		// A termination signal makes createSnapshotAsyncWithProgress throw InterruptedException.
		// It lands in this catch and is dropped, so a terminated run skips both the retry and the
		// lookup below.
		try {
			createSnapshotAsyncWithProgress(runtimeState, vm, data);
		} catch (Exception e) {

			if (!runtimeState.getSignals().isTerminationSignal()) {
				// Only when quiescing was on and quiesce was "2": the create is tried once more
				// with quiescing off, and the other settings are kept. If that second try fails,
				// its exception goes to the caller.
				if (Boolean.TRUE.equals(data.getQuiesce()) && Boolean.TRUE.equals(data.getQuiesceRetry())) {
					runtimeState.getLogger().warnW(
							"Creating the snapshot with quiescence failed and 'qui=2' is set -> retry to create snapshot without quiescence.",
							"2990");

					createSnapshotAsyncWithProgress(runtimeState, vm,
							CreateSnapshotData.builder().withName(data.getName()).withDescription(data.getDescription())
									.withMemory(data.getMemory()).withQuiesce(Boolean.FALSE).withQuiesceRetry(Boolean.FALSE)
									.withTimeout(data.getTimeout()).withVssBackupType(data.getVssBackupType()).build());
				} else {
					throw e;
				}
			}
		}

		// A task that ends without an exception does not prove the snapshot exists, so it is
		// looked up by name in a fresh tree. If the name is missing, an ExecutionException is
		// thrown.
		if (!runtimeState.getSignals().isTerminationSignal()) {
			VirtualMachineSnapshot snapshot = getSnapshotByName(vm, data.getName());
			if (snapshot == null) {
				throw new ExecutionException("No virtual machine snapshot with name '" + data.getName()
						+ "' has been created (Host system: " + vmObj.getHostSystem() + ").", true);
			}
			runtimeState.getLogger().info("Virtual machine snapshot with name '" + data.getName()
					+ "' successfully created (Host system: " + vmObj.getHostSystem() + ").");
			runtimeState.getObjects().setSnapshot(snapshot);

			// The reference value goes into the named parameters as "ssmoref". The map is changed
			// in place, so code that reads the named parameters later sees it.
			if (snapshot.getMor() != null && StringUtils.isNotBlank(snapshot.getMor().getValue())) {
				runtimeState.getConfiguration().getNamedParameter().put("ssmoref",
						snapshot.getMor().getValue());
			}
		}
	}

	/**
	 * Deletes this class's snapshots anywhere in the VM's snapshot tree and logs how many were
	 * deleted. A negative days value deletes every match whatever its age. Zero or more deletes
	 * only matches at least that many days old. When matchDescription is true, a snapshot's
	 * description must also equal the one this run would write.
	 */
	protected final void deleteAllSnapshotsByDay(final RuntimeState runtimeState, final int days,
			final boolean matchDescription) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;

		VirtualMachine vm = getVirtualMachineNative(runtimeState);
		assert vm != null;

		int deleted = deleteSesamSnapshots(runtimeState, vm, getSnapshotTree(vm), days, matchDescription);
		runtimeState.getLogger().info(runtimeState.getLogger().align("Number of deleted snapshots: {0}"), deleted);

		if (runtimeState.getConfiguration().isDebugOptionSet("checkConsolidation")) {
			runtimeState.getLogger().info("");
			runtimeState.getLogger().info(runtimeState.getLogger().align("Virtual disk consolidation (delete): {0}"),
					isConsolidationNeeded(runtimeState) ? "Needed" : "Not needed");
		}
	}

	/**
	 * A blank name does nothing. A name that is not in the tree is logged and nothing else
	 * happens. Otherwise the first node with that exact name in depth-first order is deleted, and
	 * its children are kept.
	 */
	protected final void deleteSnapshotByName(final RuntimeState runtimeState, final String name) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;

		if (StringUtils.isBlank(name)) {
			return;
		}

		VirtualMachine vm = getVirtualMachineNative(runtimeState);
		assert vm != null;

		VirtualMachineSnapshot snapshot = getSnapshotInTree(vm, null, name);
		if (snapshot == null) {
			runtimeState.getLogger()
					.info("A virtual machine snapshot with the name '" + name + "' cannot be found.");
			return;
		}

		deleteSnapshotAsyncWithProgress(runtimeState, snapshot, name, false);

		if (runtimeState.getConfiguration().isDebugOptionSet("checkConsolidation")) {
			runtimeState.getLogger().info("");
			runtimeState.getLogger().info(runtimeState.getLogger().align("Virtual disk consolidation (delete): {0}"),
					isConsolidationNeeded(runtimeState) ? "Needed" : "Not needed");
		}
	}

	/**
	 * Finds the snapshot's node by its managed object reference in a fresh tree. The name is
	 * needed for the delete logging, so a snapshot that is no longer in the tree is logged and
	 * skipped without an error.
	 */
	protected final void deleteSnapshot(final RuntimeState runtimeState, final VirtualMachineSnapshot snapshot) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;

		if (snapshot == null) {
			return;
		}

		VirtualMachine vm = getVirtualMachineNative(runtimeState);
		assert vm != null;

		String name = findSnapshotNameInTree(getSnapshotTree(vm), snapshot);
		if (StringUtils.isBlank(name)) {
			runtimeState.getLogger().info("Cannot find a virtual machine snapshot with ID '"
					+ snapshot.getMor().getValue() + ". Skip delete virtual machine snapshot.");
			return;
		}

		deleteSnapshotAsyncWithProgress(runtimeState, snapshot, name, false);

		if (runtimeState.getConfiguration().isDebugOptionSet("checkConsolidation")) {
			runtimeState.getLogger().info("");
			runtimeState.getLogger().info(runtimeState.getLogger().align("Virtual disk consolidation (delete): {0}"),
					isConsolidationNeeded(runtimeState) ? "Needed" : "Not needed");
		}
	}

	/**
	 * Reverts the VM to whatever vSphere reports as its current snapshot, on the VM's host. The
	 * stored snapshot only provides the name used in the log. A failed revert is logged and not
	 * thrown.
	 */
	protected final void revertSnapshot(final RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;

		VirtualMachine vm = getVirtualMachineNative(runtimeState);
		assert vm != null;

		HostSystem host = getVirtualMachineHostSystem(runtimeState, vm);
		assert host != null;

		VirtualMachineSnapshot snapshot = runtimeState.getObjects().getSnapshot();
		assert snapshot != null;
		String name = findSnapshotNameInTree(getSnapshotTree(vm), snapshot);
		assert StringUtils.isNotBlank(name);

		Task t = vm.revertToCurrentSnapshot_Task(host);
		// waitForTask returns the final state as a string, and it is compared case-insensitively
		// with SUCCESS. The same check is used for every task in this class.
		if (Strings.CI.equals(TaskInfoState.SUCCESS.toString(), t.waitForTask())) {
			runtimeState.getLogger().info("Reverted virtual machine state to current snapshot '" + name + "'.");
		} else {
			runtimeState.getLogger().info(
					"Reverting the virtual machine state to the current snapshot '" + name + "' failed.");
		}
	}

	/**
	 * Returns the root list of the VM's snapshot tree, or null when the VM is null or has no
	 * snapshot information.
	 */
	protected final List<VirtualMachineSnapshotTree> getSnapshotTree(final VirtualMachine vm) {

		if (vm != null) {
			// The cached "snapshot" property is cleared first so the tree is read from the server
			// again. Without this, a lookup right after a create or delete could see the old tree.
			vm.clearPrefetchedProperty("snapshot");
		}

		return vm != null && vm.getSnapshot() != null ? vm.getSnapshot().getRootSnapshotList() : null;

	}

	/**
	 * Walks the tree depth-first and deletes every node that passes the name, description and age
	 * tests. It returns how many deletes were started. The tree is the one read before the walk
	 * began, so the children of a node deleted here are still visited in the same walk.
	 */
	private int deleteSesamSnapshots(final RuntimeState runtimeState, final VirtualMachine vm,
			final List<VirtualMachineSnapshotTree> snapTree, final int days, final boolean matchDescription)
			throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		assert vm != null;

		if (CollectionUtils.isEmpty(snapTree)) {
			return 0;
		}

		int deleted = 0;
		// An empty expected description turns off the description test below, so with
		// matchDescription false only the name prefix and the age decide.
		String expectedDescription = matchDescription ? getSnapshotDescription(runtimeState) : null;

		for (int i = 0; i < CollectionUtils.size(snapTree); i++) {

			VirtualMachineSnapshotTree node = snapTree.get(i);
			String name = node != null ? node.getName() : null;
			String description = node != null ? node.getDescription() : null;

			// A description passes if, after trimming, it equals the expected text or the expected
			// text with "virtual machine snapshot" replaced by "snapshot". That means "SEPsesam
			// temporary snapshot" with the same server and task lines is also accepted.
			if (Strings.CS.startsWith(name, DEFAULT_SESAM_SNAPSHOT_NAME)
					&& (StringUtils.isBlank(expectedDescription)
							|| Strings.CS.equals(StringUtils.trim(description), StringUtils.trim(expectedDescription))
							|| Strings.CS.equals(StringUtils.trim(description), Strings.CS.replace(
									StringUtils.trim(expectedDescription), "virtual machine snapshot", "snapshot")))) {

				// The reference is looked up by name within the current subtree list. With
				// duplicate names, the first node in depth-first order is the one deleted.
				VirtualMachineSnapshot snapshot = getSnapshotInTree(vm, snapTree, name);
				if (snapshot == null) {
					continue;
				}

				// Example: days = 7 and a name dated ten days ago gives diff 10, so 7 > 10 is
				// false and the snapshot is deleted. Three days ago gives 7 > 3, so it is skipped.
				// An unparsable name gives diff -1, so any days of zero or more skips it.
				if (days >= 0) {
					long diff = getDifferenceInDays(name);
					if (days > diff) {
						continue;
					}
				}

				runtimeState.getLogger().info(runtimeState.getLogger().align("Delete snapshot with name: {0}"),
						node.getName());
				deleted++;

				// removeChildren is false in every call in this class, so only this snapshot goes
				// and its children are kept.
				deleteSnapshotAsyncWithProgress(runtimeState, snapshot, name, false);
			}

			// Children are searched whether or not this node matched, so nested SEPsesam snapshots
			// are counted and deleted too.
			List<VirtualMachineSnapshotTree> childTree = node.getChildSnapshotList();
			if (childTree != null) {
				deleted += deleteSesamSnapshots(runtimeState, vm, childTree, days, matchDescription);
			}
		}
		return deleted;
	}

	/**
	 * Returns how many whole days lie between the date in the snapshot name and today in the
	 * system time zone. A name whose date cannot be parsed gives -1.
	 */
	private long getDifferenceInDays(final String name) {
		assert StringUtils.isNotBlank(name);

		long diff = -1;

		try {
			LocalDate currentDate = Instant.ofEpochMilli(System.currentTimeMillis())
					.atZone(ZoneId.systemDefault()).toLocalDate();
			// the timestamp starts at offset 18 of the snapshot name and ends before the '@'
			LocalDate savesetDate = LocalDate.parse(
					StringUtils.substring(name, 18, name.indexOf("@")),
					SNAPSHOT_TIMESTAMP_FORMAT);

			diff = ChronoUnit.DAYS.between(savesetDate, currentDate);
		} catch (DateTimeParseException e) {
		}

		return diff;
	}

	/**
	 * Tells whether a snapshot description names the same server and task as this run. It reads
	 * the values back out of the layout that getSnapshotDescription writes and compares them
	 * case-sensitively with the configuration.
	 */
	private boolean isSnapshotOfSameServerAndTask(final RuntimeState runtimeState, final String description) {
		assert runtimeState != null;

		if (StringUtils.isBlank(description)) {
			return false;
		}

		// Example: "…snapshot\nsesam_server=srv1\ntask=t1\n" gives server "srv1", the text between
		// "sesam_server=" and "task=" trimmed. The task is the text after "task=" up to the first
		// space, trimmed, which gives "t1".
		String server = StringUtils.trim(StringUtils.substringAfter(StringUtils.substringBefore(description, "task="), "sesam_server="));
		String task = StringUtils.trim(StringUtils.substringBefore(StringUtils.substringAfter(description, "task="), " "));

		return Strings.CS.equals(server, runtimeState.getConfiguration().getSesamServer())
				&& Strings.CS.equals(task, runtimeState.getConfiguration().getSesamTask());
	}

	/**
	 * Turns a snapshot name into a managed VirtualMachineSnapshot on the VM's connection. It
	 * returns null for a null VM, a blank name or a name that is not found.
	 */
	private VirtualMachineSnapshot getSnapshotInTree(final VirtualMachine vm, final List<VirtualMachineSnapshotTree> snapTree,
			final String name) throws Exception {

		if (vm == null || StringUtils.isBlank(name)) {
			return null;
		}

		List<VirtualMachineSnapshotTree> st = snapTree;
		// An empty or null subtree makes it fetch the whole tree fresh, so passing null searches
		// the entire VM.
		if (CollectionUtils.isEmpty(st)) {
			st = getSnapshotTree(vm);
		}

		if (CollectionUtils.isNotEmpty(st)) {
			ManagedObjectReference mor = findSnapshotInTree(st, name);
			if (mor != null) {
				return (VirtualMachineSnapshot) MorUtil.createExactManagedObject(vm.getConnectionProvider(), mor);
			}
		}
		return null;
	}

	/**
	 * Depth-first pre-order search for an exact, case-sensitive name. The first node found wins,
	 * and null nodes are skipped.
	 */
	private ManagedObjectReference findSnapshotInTree(final List<VirtualMachineSnapshotTree> snapTree, final String name) {
		if (CollectionUtils.isNotEmpty(snapTree) && StringUtils.isNotBlank(name)) {
			for (VirtualMachineSnapshotTree node : snapTree) {

				if (node == null) {
					continue;
				}

				if (Strings.CS.equals(name, node.getName())) {
					return node.getSnapshot();
				} else {
					List<VirtualMachineSnapshotTree> childTree = node.getChildSnapshotList();
					if (childTree != null) {
						ManagedObjectReference mor = findSnapshotInTree(childTree, name);
						if (mor != null) {
							return mor;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Collects the references of all nodes whose whole name matches the regular expression. With
	 * matchDescription set, the description must also pass isSnapshotOfSameServerAndTask.
	 */
	private List<ManagedObjectReference> findSnapshotsInTree(final RuntimeState runtimeState, final List<VirtualMachineSnapshotTree> snapTree,
			final String pattern, final boolean matchDescription) {
		assert runtimeState != null;

		ArrayList<ManagedObjectReference> snapshots = new ArrayList<>();

		if (CollectionUtils.isNotEmpty(snapTree) && StringUtils.isNotBlank(pattern)) {
			Pattern p = Pattern.compile(pattern);

			for (VirtualMachineSnapshotTree node : snapTree) {

				if (node == null) {
					continue;
				}

				// The children of a matching node are not searched. Only non-matching nodes are
				// descended into, so a match nested under another match is not returned.
				if (p.matcher(node.getName()).matches() && (!matchDescription
						|| isSnapshotOfSameServerAndTask(runtimeState, node.getDescription()))) {
					snapshots.add(node.getSnapshot());
				} else {
					List<VirtualMachineSnapshotTree> childTree = node.getChildSnapshotList();
					if (childTree != null) {
						List<ManagedObjectReference> mors = findSnapshotsInTree(runtimeState, childTree, pattern,
								matchDescription);
						if (CollectionUtils.isNotEmpty(mors)) {
							snapshots.addAll(mors);
						}
					}
				}
			}
		}

		// Returns null rather than an empty list when nothing matches. On success the list is
		// read-only.
		return CollectionUtils.isNotEmpty(snapshots) ? Collections.unmodifiableList(snapshots) : null;
	}

	/**
	 * Returns the name of the node whose reference equals the snapshot's, or null when the
	 * snapshot is not in the tree.
	 */
	private String findSnapshotNameInTree(final List<VirtualMachineSnapshotTree> snapTree, final VirtualMachineSnapshot snapshot) {
		VirtualMachineSnapshotTree node = findSnapshotNodeInTree(snapTree, snapshot);
		return node != null ? node.getName() : null;
	}

	private VirtualMachineSnapshotTree findSnapshotNodeInTree(final List<VirtualMachineSnapshotTree> snapTree,
			final VirtualMachineSnapshot snapshot) {

		if (CollectionUtils.isNotEmpty(snapTree) && snapshot != null) {

			for (VirtualMachineSnapshotTree node : snapTree) {

				if (node == null) {
					continue;
				}

				// Nodes are matched by managed object reference through MorUtil.equals, not by
				// name, so this works even when names repeat.
				if (MorUtil.equals(node.getSnapshot(), snapshot.getMor())) {
					return node;
				} else {
					List<VirtualMachineSnapshotTree> childTree = node.getChildSnapshotList();
					if (childTree != null) {
						VirtualMachineSnapshotTree candidate = findSnapshotNodeInTree(childTree, snapshot);
						if (candidate != null) {
							return candidate;
						}
					}
				}
			}
		}

		return null;
	}

	/**
	 * Looks up the snapshot's tree node in a freshly read tree. It returns null when the snapshot
	 * is null or no longer present.
	 */
	protected final VirtualMachineSnapshotTree getSnapshotNode(final RuntimeState runtimeState,
			final VirtualMachineSnapshot snapshot) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;

		if (snapshot == null) {
			return null;
		}

		VirtualMachine vm = getVirtualMachineNative(runtimeState);
		assert vm != null;

		return findSnapshotNodeInTree(getSnapshotTree(vm), snapshot);
	}

	/**
	 * Like getSnapshotInTree with a null subtree: the whole tree is fetched fresh and the first
	 * exact name match is turned into a managed object.
	 */
	protected final VirtualMachineSnapshot getSnapshotByName(final VirtualMachine vm, final String name) {

		if (vm != null && !StringUtils.isBlank(name)) {
			ManagedObjectReference mor = findSnapshotInTree(getSnapshotTree(vm), name);
			return mor != null
					? (VirtualMachineSnapshot) MorUtil.createExactManagedObject(vm.getConnectionProvider(), mor)
					: null;
		}

		return null;
	}

	/**
	 * Maps every reference from findSnapshotsInTree to a managed snapshot. It returns null, not an
	 * empty list, for a null VM, a blank pattern or no matches.
	 */
	protected final List<VirtualMachineSnapshot> getSnapshotsByNamePattern(final RuntimeState runtimeState,
			final VirtualMachine vm, final String pattern, final boolean matchDescription) {

		if (vm != null && !StringUtils.isBlank(pattern)) {
			List<ManagedObjectReference> mors = findSnapshotsInTree(runtimeState, getSnapshotTree(vm), pattern,
					matchDescription);

			return CollectionUtils.isNotEmpty(mors)
					? mors.stream()
							.map(m -> (VirtualMachineSnapshot) MorUtil.createExactManagedObject(vm.getConnectionProvider(), m))
							.collect(Collectors.toList())
					: null;
		}

		return null;
	}

	/**
	 * Turns CBT on or off by reconfiguring the VM with a spec that sets only
	 * changeTrackingEnabled. A failed reconfigure task is logged together with its fault message
	 * and is not thrown.
	 */
	protected final void setChangeTrackingEnabled(final RuntimeState runtimeState, final VirtualMachine vm,
			final VirtualMachineConfigInfo config, final boolean enable) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		assert vm != null;
		assert config != null;

		String action = enable ? "Enable" : "Disable";
		runtimeState.getLogger().info(action + " CBT for virtual machine '"
				+ DefaultBufferUtils.unmaskCharactersInName(vm.getName()) + "' ...");

		// Only enabling is checked: if any snapshot in the tree has a disk without a change ID, an
		// ExecutionException is thrown before any reconfiguration is sent.
		if (enable && hasSnaphotWithoutChangeId(runtimeState, vm)) {
			throw new ExecutionException(
					action + " CBT failed, because the virtual machine has snapshots without a change ID.", true);
		}

		VirtualMachineConfigSpec vmConfigSpec = new VirtualMachineConfigSpec();
		vmConfigSpec.setChangeTrackingEnabled(enable);

		Task task = vm.reconfigVM_Task(vmConfigSpec);

		if (Strings.CI.equals(TaskInfoState.SUCCESS.toString(), task.waitForTask())) {
			runtimeState.getLogger().info(action + " CBT successfully completed.");
		} else {
			String cause = getFaultMessageFromTask(task);
			runtimeState.getLogger()
					.info(action + " CBT failed." + (StringUtils.isNotBlank(cause) ? " Cause: " + cause : ""));
		}
	}

	/**
	 * Entry point that reads a fresh tree and searches all of it.
	 */
	private boolean hasSnaphotWithoutChangeId(final RuntimeState runtimeState, final VirtualMachine vm) throws Exception {
		assert runtimeState != null;
		assert vm != null;

		return hasSnaphotWithoutChangeId(runtimeState, vm, getSnapshotTree(vm));
	}

	/**
	 * Depth-first search that stops at the first snapshot with a disk lacking a change ID. A node
	 * whose snapshot has no config or hardware is skipped together with its whole subtree.
	 */
	private boolean hasSnaphotWithoutChangeId(final RuntimeState runtimeState, final VirtualMachine vm,
			final List<VirtualMachineSnapshotTree> tree) throws Exception {
		assert runtimeState != null;
		assert vm != null;

		boolean hasSnapshotWithoutChangeId = false;

		if (CollectionUtils.isNotEmpty(tree)) {

			for (VirtualMachineSnapshotTree node : tree) {

				if (node == null) {
					continue;
				}

				VirtualMachineSnapshot snap = (VirtualMachineSnapshot) MorUtil
						.createExactManagedObject(vm.getConnectionProvider(), node.getSnapshot());
				if (snap != null && snap.getConfig() != null && snap.getConfig().getHardware() != null) {
					hasSnapshotWithoutChangeId = hasVirtualDiskWithoutChangeId(runtimeState, snap);

					if (!hasSnapshotWithoutChangeId && CollectionUtils.isNotEmpty(node.getChildSnapshotList())) {
						hasSnapshotWithoutChangeId = hasSnaphotWithoutChangeId(runtimeState, vm,
								node.getChildSnapshotList());
					}

					if (hasSnapshotWithoutChangeId) {
						break;
					}
				}
			}
		}

		return hasSnapshotWithoutChangeId;
	}

	/**
	 * Returns true when the snapshot holds a disk that is counted and has a blank change ID. A
	 * disk is counted only when it is not independent, not excluded and not a raw disk mapping.
	 */
	protected final boolean hasVirtualDiskWithoutChangeId(final RuntimeState runtimeState, final VirtualMachineSnapshot snapshot) throws Exception {
		assert runtimeState != null;
		assert snapshot != null;

		boolean hasVirtualDiskWithoutChangeId = false;

		if (snapshot.getConfig() != null && snapshot.getConfig().getHardware() != null) {
			List<VirtualDisk> disks = getVirtualDisks(snapshot.getConfig().getHardware().getDevice());

			if (CollectionUtils.isNotEmpty(disks)) {
				for (VirtualDisk disk : disks) {
					RuntimeVirtualDiskInfo diskInfo = new RuntimeVirtualDiskInfo();
					fillVirtualDiskInfo(runtimeState, diskInfo, disk);

					if (!diskInfo.isIndependent() && !diskInfo.isExcluded() && !diskInfo.isRawDisk()) {
						// The first counted disk without a change ID ends the loop. If none is
						// found, the result stays false.
						hasVirtualDiskWithoutChangeId = StringUtils.isBlank(diskInfo.getSnapshotChangeId());
						if (hasVirtualDiskWithoutChangeId) {
							break;
						}
					}
				}
			}
		}

		return hasVirtualDiskWithoutChangeId;
	}

	/**
	 * CBT may be reset only when no snapshot lacks a change ID and no SEPsesam-named snapshot
	 * exists other than the one stored for this run.
	 */
	protected final boolean canResetChangeBlockTracking(final RuntimeState runtimeState, final VirtualMachine vm)
			throws Exception {
		assert runtimeState != null;
		assert vm != null;

		// The stored snapshot's name is passed in as the exclusion, so the run's own snapshot does
		// not block the reset. A null snapshot excludes nothing.
		VirtualMachineSnapshotTree node = getSnapshotNode(runtimeState, runtimeState.getObjects().getSnapshot());

		return !hasSnaphotWithoutChangeId(runtimeState, vm)
				&& !hasSesamBackupSnapshots(getSnapshotTree(vm), node != null ? node.getName() : null);
	}

	/**
	 * Depth-first search for any node whose name starts with the SEPsesam prefix.
	 */
	private boolean hasSesamBackupSnapshots(final List<VirtualMachineSnapshotTree> tree, final String exclude) {
		boolean snapshotsFound = false;

		if (CollectionUtils.isNotEmpty(tree)) {

			for (VirtualMachineSnapshotTree elem : tree) {

				// Skipping a node with the excluded name also skips its children, so SEPsesam
				// snapshots below it are not found.
				if (StringUtils.isNotBlank(exclude) && Strings.CS.equals(elem.getName(), exclude)) {
					continue;
				}
				if (Strings.CS.startsWith(elem.getName(), DEFAULT_SESAM_SNAPSHOT_NAME)) {
					snapshotsFound = true;
				}
				if (!snapshotsFound && CollectionUtils.isNotEmpty(elem.getChildSnapshotList())) {
					snapshotsFound = hasSesamBackupSnapshots(elem.getChildSnapshotList(), exclude);
				}

				if (snapshotsFound) {
					break;
				}
			}
		}

		return snapshotsFound;
	}

	/**
	 * Order matters: the stored snapshot is deleted first, CBT is reset through the connection's
	 * adapter, and then a snapshot with the same configured name is created again. After that,
	 * runtimeState holds the new snapshot. soft is passed through to the CBT service unchanged.
	 */
	protected final void resetChangeBlockTracking(final RuntimeState runtimeState, final VirtualMachine vm,
			final boolean soft) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		assert vm != null;
		assert vm.getMor() != null;

		VirtualMachineSnapshot snapshot = runtimeState.getObjects().getSnapshot();
		if (snapshot != null) {
			deleteSnapshot(runtimeState, snapshot);
		}

		IBufferConnection connection = getConnection(runtimeState);
		assert connection != null;

		IBufferChangedBlockTrackingService service = connection.getAdapter(IBufferChangedBlockTrackingService.class);
		// Without the adapter nothing is reset, but the deleted snapshot is still re-created below.
		if (service != null) {
			runtimeState.getLogger().info("");
			runtimeState.getLogger().info("Reset change block tracking information of virtual machine '"
					+ DefaultBufferUtils.unmaskCharactersInName(vm.getName()) + "' ...");

			DefaultBufferChangedBlockTrackingServiceFilter filter = DefaultBufferChangedBlockTrackingServiceFilter.builder()
					.withVm(vm.getMor().getValue()).build();
			service.resetChangedBlockTracking(filter, soft);

			runtimeState.getLogger().info("Successfully completed resetting change block tracking information.");
			runtimeState.getLogger().info("");
		}

		if (snapshot != null) {
			// getSnapshotName returns the name stored in the configuration during the first
			// create, so the re-created snapshot is named as before.
			String name = getSnapshotName(runtimeState);
			if (StringUtils.isBlank(name)) {
				throw new ExecutionException(
						"Cannot re-create virtual machine snapshot. Failed to calculate the snapshot name.", true);
			}
			createSnapshot(runtimeState, name);
			runtimeState.getLogger().info("");
		}
	}

	/**
	 * Logs the disks and change IDs of every snapshot in the given tree. Indentation starts at two
	 * spaces, and the currently used snapshot is marked.
	 */
	protected final void printSnapshotDiskHierarchy(final RuntimeState runtimeState, final VirtualMachine vm,
			final List<VirtualMachineSnapshotTree> snapshotTree, final VirtualMachineSnapshot currentSnapshot)
			throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		assert vm != null;

		doPrintSnapshotDiskHierarchy(runtimeState, vm, snapshotTree, currentSnapshot, "  ");
	}

	/**
	 * Pre-order walk: each node is printed before its children, and every level adds two spaces of
	 * indentation.
	 */
	private void doPrintSnapshotDiskHierarchy(final RuntimeState runtimeState, final VirtualMachine vm,
			final List<VirtualMachineSnapshotTree> tree, final VirtualMachineSnapshot currentSnapshot,
			final String indentation) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		assert vm != null;

		if (CollectionUtils.isNotEmpty(tree)) {
			for (VirtualMachineSnapshotTree elem : tree) {
				if (elem != null) {
					doPrintSnapshotDiskInformation(runtimeState, vm, elem, currentSnapshot, indentation);
					doPrintSnapshotDiskHierarchy(runtimeState, vm, elem.getChildSnapshotList(), currentSnapshot,
							indentation + "  ");
				}
			}
		}
	}

	/**
	 * Fetches the node's snapshot as a managed object and lists each disk's file name and change
	 * ID, with disks numbered from 1. Nothing is printed for a snapshot without config, hardware
	 * or disks.
	 */
	private void doPrintSnapshotDiskInformation(final RuntimeState runtimeState, final VirtualMachine vm,
			final VirtualMachineSnapshotTree elem, final VirtualMachineSnapshot currentSnapshot,
			final String indentation) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		assert vm != null;
		assert elem != null;
		assert indentation != null;

		VirtualMachineSnapshot candidate = (VirtualMachineSnapshot) MorUtil
				.createExactManagedObject(vm.getConnectionProvider(), elem.getSnapshot());

		if (candidate != null && candidate.getConfig() != null && candidate.getConfig().getHardware() != null) {
			List<VirtualDisk> disks = getVirtualDisks(candidate.getConfig().getHardware().getDevice());
			if (CollectionUtils.isNotEmpty(disks)) {

				runtimeState.getLogger().info("");
				runtimeState.getLogger().info(indentation + "Virtual disks of snapshot '"
						+ DefaultBufferUtils.unmaskCharactersInName(elem.getName()) + "'");

				for (int i = 0; i < disks.size(); i++) {
					VirtualDisk disk = disks.get(i);
					RuntimeVirtualDiskInfo diskInfo = new RuntimeVirtualDiskInfo();
					fillVirtualDiskInfo(runtimeState, diskInfo, disk);

					runtimeState.getLogger().info(indentation + "    Virtual disk[" + (i + 1) + "] > File name = {0}, change ID = {1}",
							diskInfo.getFilename(),
							StringUtils.isNotBlank(diskInfo.getSnapshotChangeId()) ? diskInfo.getSnapshotChangeId() : "");
				}

				// The marker is placed by comparing reference values, so it appears only under the
				// snapshot whose reference matches currentSnapshot.
				if (candidate.getMor() != null && currentSnapshot != null && currentSnapshot.getMor() != null
						&& Strings.CS.equals(candidate.getMor().getValue(), currentSnapshot.getMor().getValue())) {
					runtimeState.getLogger().info(indentation + "  >>> You are here");
				}
			}
		}
	}

	/**
	 * Logs the snapshot's name, creation time, internal ID, reference and per-disk details. If the
	 * snapshot is no longer in the tree, an ExecutionException is thrown.
	 */
	protected final void printSnapshotDetailInformation(final RuntimeState runtimeState, final VirtualMachineSnapshot snapshot) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;

		VirtualMachineSnapshotTree node = getSnapshotNode(runtimeState, snapshot);
		if (node == null) {
			throw new ExecutionException("Virtual machine snapshot information not found for snapshot with ID '"
					+ snapshot.getMor().getValue() + "'.", true);
		}

		runtimeState.getLogger().info("");
		runtimeState.getLogger().info(runtimeState.getLogger().align("Snapshot information:"));
		runtimeState.getLogger().info(runtimeState.getLogger().align("Name: {0}"), node.getName());
		runtimeState.getLogger().info(runtimeState.getLogger().align("Create time: {0}"),
				node.getCreateTime() != null ? DateUtils.dateToDateTimeStr(node.getCreateTime().toGregorianCalendar().getTime()) : "");
		runtimeState.getLogger().info(runtimeState.getLogger().align("Internal ID: {0}"),
				new Object[] { node.getId() != null ? node.getId() : "" });
		runtimeState.getLogger().infoW(MessageFormat.format(runtimeState.getLogger().align("Ssmoref: {0}"),
				snapshot.getMor() != null ? snapshot.getMor().getValue() : ""), "3984");

		List<VirtualController> controllers = snapshot.getConfig() != null && snapshot.getConfig().getHardware() != null
				? getVirtualControllers(snapshot.getConfig().getHardware().getDevice())
				: null;
		List<VirtualDisk> disks = snapshot.getConfig() != null && snapshot.getConfig().getHardware() != null
				? getVirtualDisks(snapshot.getConfig().getHardware().getDevice())
				: null;

		if (CollectionUtils.isNotEmpty(disks)) {
			runtimeState.getLogger().info("");
			runtimeState.getLogger().info(runtimeState.getLogger().align("Snapshot disk information:"));
			// fillRuntimeVirtualDiskInfo fills runtimeState.getObjects() with the disk infos that
			// the loop below reads, so it has to run first.
			fillRuntimeVirtualDiskInfo(runtimeState, controllers, disks);

			assert CollectionUtils.isNotEmpty(runtimeState.getObjects().getVirtualDiskInfos());

			boolean first = true;
			for (RuntimeVirtualDiskInfo diskInfo : runtimeState.getObjects().getVirtualDiskInfos()) {
				assert diskInfo.getVirtualDisk() != null;

				if (!first) {
					runtimeState.getLogger().info("");
				} else {
					first = false;
				}

				runtimeState.getLogger().info(runtimeState.getLogger().align("Disk label: {0}"),
						diskInfo.getDescription());
				runtimeState.getLogger().info(runtimeState.getLogger().align("Disk capacity: {0}"),
						diskInfo.getCapacityInBytes() != null ? printInMb(diskInfo.getCapacityInBytes().doubleValue())
								: "");

				VirtualDeviceBackingInfo backingInfo = diskInfo.getVirtualDisk().getBacking();

				// Flat, raw-mapping and sparse backings print nothing extra. Any other backing
				// type is reported as not supported, and the remaining details are still printed.
				if (!(backingInfo instanceof VirtualDiskFlatVer2BackingInfo)) {
					if ((backingInfo instanceof VirtualDiskRawDiskMappingVer1BackingInfo)) {
						// TODO check if we need special handling for raw disks
					} else if ((backingInfo instanceof VirtualDiskSparseVer2BackingInfo)) {
					} else {
						runtimeState.getLogger()
								.info("Virtual Disk Type '" + backingInfo.getClass().getSimpleName() + "' not supported.");
					}
				}

				if (StringUtils.isNotBlank(diskInfo.getFilename())) {
					runtimeState.getLogger().info(runtimeState.getLogger().align("Disk file name: {0}"),
							diskInfo.getFilename());
				}

				if (StringUtils.isNotBlank(diskInfo.getSnapshotChangeId())) {
					runtimeState.getLogger().info(runtimeState.getLogger().align("Change ID: {0}"),
							diskInfo.getSnapshotChangeId());
				}

				// Only these three provisioning types print a line. Any other type prints no disk
				// type.
				if (VirtualDiskType.THICK_PROVISION_EAGER_ZEROED.equals(diskInfo.getType())) {
					runtimeState.getLogger()
							.info(runtimeState.getLogger().align("Virtual disk type: thick-provision eager-zeroed"));
				} else if (VirtualDiskType.THICK_PROVISION_LACY_ZEROED.equals(diskInfo.getType())) {
					runtimeState.getLogger()
							.info(runtimeState.getLogger().align("Virtual disk type: thick-provision lazy-zeroed"));
				} else if (VirtualDiskType.THIN_PROVISION.equals(diskInfo.getType())) {
					runtimeState.getLogger().info(runtimeState.getLogger().align("Virtual disk type: thin provision"));
				}

				if (StringUtils.isNotBlank(diskInfo.getMode())) {
					runtimeState.getLogger().info(runtimeState.getLogger().align("Disk mode: {0}"), diskInfo.getMode());
				}

				if (StringUtils.isNotBlank(diskInfo.getCompatibilityMode())) {
					// "virtualMode" is shown as Virtual RAW. Any other non-blank mode is shown as
					// Physical RAW.
					runtimeState.getLogger().info(
						runtimeState.getLogger().align("Disk compatibility mode: {0}"),
						Strings.CS.equals(diskInfo.getCompatibilityMode(), "virtualMode") ? "Virtual RAW" : "Physical RAW");
				}

				if (StringUtils.isNotBlank(diskInfo.getUuid())) {
					runtimeState.getLogger().info(runtimeState.getLogger().align("Disk UUID: {0}"),
							diskInfo.getUuid());
				}

				if (diskInfo.isExcluded()) {
					runtimeState.getLogger().info("");
					runtimeState.getLogger()
							.info("The virtual disk '" + diskInfo.getDescription() + "' is excluded.");
				}
			}
		}
	}

	/**
	 * Deletes one snapshot on a worker thread while this thread waits, polling every second and
	 * logging the task's progress about once a minute. If any exception comes up along the way,
	 * the delete is tried once more on this thread. If that retry also throws, the first exception
	 * is rethrown.
	 */
	private void deleteSnapshotAsyncWithProgress(final RuntimeState runtimeState, final VirtualMachineSnapshot snapshot,
			final String name, final boolean removeChildren) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		assert snapshot != null;
		assert StringUtils.isNotBlank(name);

		// The consolidation flag from the snapshot configuration decides whether vSphere
		// consolidates disks as part of the remove task.
		boolean consolidate = runtimeState.getConfiguration().getSnapshotConfiguration().isConsolidateSnapshot();

		try {
			runtimeState.getLogger().infoW("Delete virtual machine snapshot with name '" + name + "' ("
					+ (consolidate ? "with" : "without") + " consolidation).", "3906");

			AtomicReference<Task> task = new AtomicReference<>();
			AtomicReference<ExecutionException> exception = new AtomicReference<>();

			// Only the listed fault types and interruption are stored for the caller, wrapped as
			// ExecutionException. A task that ends in a state other than success is not logged as
			// a success, and no exception is raised for it.
			Thread deleteThread = new Thread(() -> {
				try {
					task.set(snapshot.removeSnapshot_Task(removeChildren, consolidate));
					if (Strings.CI.equals(TaskInfoState.SUCCESS.toString(), task.get().waitForTask())) {
						runtimeState.getLogger().info("Successfully deleted virtual machine snapshot with name '" + name + "'.");
					}
				} catch (InvalidPropertyFaultMsg | RuntimeFaultFaultMsg | InterruptedException
						| TaskInProgressFaultMsg e) {
					exception.set(new ExecutionException(e.getMessage(), e, true));
				}
			});
			deleteThread.start();

			long startTime = System.currentTimeMillis();
			// Interrupts of the sleep are ignored, so the loop always runs until the worker thread
			// ends.
			while (deleteThread.isAlive()) {
				if ((System.currentTimeMillis() - startTime) >= 60000L) {
					if (task.get() != null && task.get().getTaskInfo() != null
							&& task.get().getTaskInfo().getProgress() != null) {
						runtimeState.getLogger().info(runtimeState.getLogger().align("Progress (delete snapshot): {0} %"),
								task.get().getTaskInfo().getProgress());
					}
					startTime = System.currentTimeMillis();
				}

				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					// ignore
				}
			}

			if (exception.get() != null) {
				throw exception.get();
			}
		} catch (Exception e1) {
			// The retry runs once, waiting on the task on this thread. If its task ends in a state
			// other than success, no exception is raised.
			try {
				/* try again */
				Task task = snapshot.removeSnapshot_Task(removeChildren, consolidate);
				if (Strings.CI.equals(TaskInfoState.SUCCESS.toString(), task.waitForTask())) {
					runtimeState.getLogger().info("Successfully deleted virtual machine snapshot with name '" + name + "'.");
				}
			} catch (Exception e2) {
				throw e1;
			}
		}
	}

	/**
	 * Runs the create task on a CreateSnapshotThread and waits for it, logging progress about once
	 * a minute. Templates are skipped, and so is any call made after a termination signal. When
	 * termination is signalled during the wait, this throws InterruptedException after the loop.
	 */
	private void createSnapshotAsyncWithProgress(final RuntimeState runtimeState, final VirtualMachine vm,
			final CreateSnapshotData data) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		assert vm != null;
		assert data != null;
		assert StringUtils.isNotBlank(data.getName());

		if (vm != null && vm.getConfig() != null && vm.getConfig().isTemplate()) {
			return;
		}

		if (runtimeState.getSignals().isTerminationSignal()) {
			return;
		}

		AtomicReference<Task> task = new AtomicReference<>();

		// The thread is registered in runtimeState so that other code can reach it during the
		// create. It is cleared in the finally block once the thread has ended.
		CreateSnapshotThread creatorThread = new CreateSnapshotThread(runtimeState, vm, data, task);
		runtimeState.getThreads().setCreateSnapshotThread(creatorThread);
		try {
			creatorThread.start();

			long startTime = System.currentTimeMillis();
			// The wait also ends on a termination signal, even if the worker is still running.
			while (creatorThread.isAlive() && !runtimeState.getSignals().isTerminationSignal()) {
				if ((System.currentTimeMillis() - startTime) >= 60000L) {
					if (task.get() != null && task.get().getTaskInfo() != null && task.get().getTaskInfo().getProgress() != null) {
						runtimeState.getLogger().info(runtimeState.getLogger().align("Progress (create snapshot): {0} %"),
								task.get().getTaskInfo().getProgress());
					}
					startTime = System.currentTimeMillis();
				}

				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					// ignore
				}

				// A termination signal interrupts the worker, which then cancels the queued or
				// running vSphere task.
				if (runtimeState.getSignals().isTerminationSignal()) {
					creatorThread.interrupt();
				}
			}

			// The worker's failure is raised only when no termination signal is set. After a
			// termination, the InterruptedException below is thrown instead.
			if (!runtimeState.getSignals().isTerminationSignal() && creatorThread.getException() != null) {
				throw creatorThread.getException();
			}
		} catch (Exception e1) {
			// An exception from polling, such as reading task info, is rethrown only as the
			// worker's own failure. Otherwise it is dropped and the termination check below still
			// runs.
			if (!runtimeState.getSignals().isTerminationSignal() && creatorThread.getException() != null) {
				throw creatorThread.getException();
			}

			// ignore, run cleanup below finally
		} finally {
			// The registration stays in place while the worker is still alive and not interrupted,
			// so a thread that outlives the wait remains reachable through runtimeState.
			if (!creatorThread.isAlive() || creatorThread.isInterrupted()) {
				runtimeState.getThreads().setCreateSnapshotThread(null);
			}
		}

		if (runtimeState.getSignals().isTerminationSignal()) {
			throw new InterruptedException();
		}
	}

	/**
	 * Worker that creates one snapshot with up to three attempts. It publishes the current vSphere
	 * task through the shared AtomicReference so the polling thread can read progress, and it
	 * leaves its final failure in exception.
	 */
	private class CreateSnapshotThread extends Thread {
		private final RuntimeState runtimeState;
		private final VirtualMachine vm;
		private final CreateSnapshotData data;
		private final AtomicReference<Task> task;

		/**
		 * Written by the worker thread and read by the waiting thread after the wait loop. It
		 * stays null on success and after a termination.
		 */
		@Getter
		private Exception exception;

		public CreateSnapshotThread(final RuntimeState runtimeState, final VirtualMachine vm,
				final CreateSnapshotData data, final AtomicReference<Task> task) {
			super();
			assert runtimeState != null;
			this.runtimeState = runtimeState;
			assert vm != null;
			this.vm = vm;
			assert data != null;
			assert StringUtils.isNotBlank(data.getName());
			this.data = data;
			assert task != null;
			this.task = task;

			// Naming the thread after the snapshot makes it identifiable in thread dumps and logs.
			setName("snapshot-creator-" + data.getName());
		}

		/**
		 * First works out whether the extended create API with a Windows quiesce spec can be used.
		 * Then it creates the snapshot in a loop that retries after failures, removes leftovers of
		 * the same name before a retry and stops on termination.
		 */
		@Override
		public void run() {

			int count = 1;
			String error = null;
			boolean interrupted = false;
			boolean useCreateEx = false;

			try {
				IBufferConnection connection = getConnection(runtimeState);
				AboutInfo aboutInfo = connection != null ? connection.getAdapter(AboutInfo.class) : null;

				// The API version is read from the connection's AboutInfo. Example: "6.7.0" gives
				// major 6 and minor 7, so the extended call is allowed. "6.0.0" does not allow it,
				// and "7.0.3" does. Parse errors leave the flag false.
				if (aboutInfo != null && StringUtils.isNotBlank(aboutInfo.getVersion())) {
					String[] parts = StringUtils.split(aboutInfo.getVersion(), ".");
					if (ArrayUtils.isNotEmpty(parts)) {
						try {
							int major = ArrayUtils.getLength(parts) > 0 ? Integer.decode(parts[0]) : 0;
							int minor = ArrayUtils.getLength(parts) > 1 ? Integer.decode(parts[1]) : 0;

							useCreateEx = (major == 6 && minor >= 5) || major > 6;
						} catch (NumberFormatException e) {
						}
					}
				}

				if (useCreateEx) {
					// The extended call also needs a Windows guest family and a VMware Tools
					// version that decodes to at least 10272. Any exception in this detection is
					// swallowed, and the flag keeps the last value assigned.
					useCreateEx = vm.getGuest() != null && Strings.CI.equalsAny(vm.getGuest().getGuestFamily(), "Windows", "windowsGuest");
					if (useCreateEx) {
						String toolsVersion = vm.getGuest().getToolsVersion();
						int version = -1;
						if (StringUtils.isNotBlank(toolsVersion)) {
							try {
								version = Integer.decode(toolsVersion);
							} catch (NumberFormatException e) {
							}
						}
						useCreateEx = version >= 10272;
					}
				}
			} catch (Exception e) {
			}

			// The loop runs while no termination is signalled. It stops through the breaks below:
			// on success, after the third failed attempt, or after a termination has been handled.
			while (!runtimeState.getSignals().isTerminationSignal() || interrupted) {
				try {
					// ensure no snapshot with same name has been created
					if (StringUtils.isNotBlank(error)) {
						// error is non-blank only after a task reported a fault. In that case a
						// snapshot with the same name may already exist, and it is removed first
						// so that the lookup by name after the create finds only the new one.
						VirtualMachineSnapshot snapshot = getSnapshotByName(vm, data.getName());
						if (snapshot != null) {
							try {
								Task subtask = snapshot.removeSnapshot_Task(false);
								subtask.waitForTask();
							} catch (Exception e) {
								// ignore
							}
						}
					}

					VirtualMachineWindowsQuiesceSpec spec = null;

					// The quiesce spec is used only with the extended call and when quiescing is
					// on. A null spec with the extended call creates the snapshot without
					// quiescing.
					if (useCreateEx && Boolean.TRUE.equals(data.getQuiesce())) {
						spec = new VirtualMachineWindowsQuiesceSpec();
						if (data.getTimeout() != null) {
							spec.setTimeout(data.getTimeout());
						}
						if (data.getVssBackupType() != null) {
							// The value sent is the enum constant's ordinal, so changing the order
							// of the VssBackupType constants changes the backup type sent to
							// vSphere.
							spec.setVssBackupType(data.getVssBackupType().ordinal());
						}
					}

					if (runtimeState.getSignals().isTerminationSignal() || interrupted || vm == null) {
						break;
					}

					if (useCreateEx && spec != null && data.getVssBackupType() != null) {
						runtimeState.getLogger().info(
								"Use extended snapshot creation task with VSS backup type '" + data.getVssBackupType() + "'.");
					}

					// Without the extended call, the plain create task takes the quiesce flag
					// directly, and timeout and VSS type are not used.
					task.set(useCreateEx
							? vm.createSnapshotEx_Task(data.getName(), data.getDescription(), Boolean.TRUE.equals(data.getMemory()), spec)
							: vm.createSnapshot_Task(data.getName(), data.getDescription(),
									Boolean.TRUE.equals(data.getMemory()), Boolean.TRUE.equals(data.getQuiesce())));

					assert task.get() != null;

					task.get().waitForTask();

					// Success is decided by the task's fault message, not by the state that
					// waitForTask returns. A blank message ends the loop.
					error = getFaultMessageFromTask(task.get());
					if (StringUtils.isBlank(error)) {
						break;
					} else {
						String sbError = "Failed to create virtual machine snapshot with name '" + data.getName() + "'";
						if (StringUtils.isNotBlank(error)) {
							sbError += " (" + error + ")";
						}

						runtimeState.getLogger().info(sbError + ".");

						// count starts at 1, so fault messages give at most three attempts.
						// Attempt 1 fails and the thread waits 10 s, attempt 2 fails and it waits
						// 20 s, and at attempt 3 count is 3, so the failure is stored and the loop
						// ends.
						if (count > 2) {
							runtimeState.getLogger().info("Failed to create virtual machine snapshot with name '"
									+ data.getName() + "', maximum number of tries reached. Cancel operation.");
							exception = new ExecutionException(sbError, "1990", true);
							break;
						}

						long waitTime = 10L * count;
						runtimeState.getLogger().infoW("Wait '" + waitTime + "' seconds and try to create virtual machine snapshot again ("
								+ count + "/2)", "3996");

						try {
							Thread.sleep(waitTime * 1000);
						} catch (InterruptedException e) {
							// ignore
						}
						count++;
					}
				} catch (InterruptedException e) {
					// An interrupt counts as a cancel only while a termination signal is set.
					// Otherwise the loop simply tries again, without raising count.
					interrupted = runtimeState.getSignals().isTerminationSignal();
					if (interrupted) {
						// terminated -> cancel
						if (task.get() != null) {
							try {
								TaskInfoState state = task.get().getTaskInfo().getState();
								// Cancelling is repeated until the task is no longer running or
								// queued, or until its info can no longer be read.
								while (TaskInfoState.RUNNING.equals(state) || TaskInfoState.QUEUED.equals(state)) {
									task.get().cancelTask();
									try {
										task.get().waitForTask();
									} catch (InterruptedException e1) {
										// ignore
									}
									state = task.get().getTaskInfo() != null
											? task.get().getTaskInfo().getState()
											: null;
								}
							} catch (Exception e1) {
								// ignore
							}
						}
					}
				} catch (Exception e) {

					// A non-null-pointer RuntimeException that carries a cause is unwrapped, so
					// the message reported comes from the underlying fault.
					Throwable t = e;
					if ((t instanceof RuntimeException) && !(t instanceof NullPointerException) && t.getCause() != null) {
						t = t.getCause();
					}

					StringBuilder sb = new StringBuilder();

					sb.append("Create virtual machine snapshot with name '").append(data.getName()).append("' failed.");

					// Exceptions follow the same limit of three attempts, with waits of 10 s and
					// 20 s between them. This path does not set error, so no same-named snapshot
					// is removed before the next attempt.
					if (count > 2) {
						sb.append(" Cancel operation.");
						if (t != null && StringUtils.isNotBlank(t.getMessage())) {
							sb.append(" Cause: ").append(t.getMessage());
						}
						exception = new ExecutionException(sb.toString(), t, true);
						break;
					}

					if (!runtimeState.getSignals().isTerminationSignal()) {
						long waitTime = 10L * count;
						try {
							Thread.sleep(waitTime * 1000);
						} catch (InterruptedException e1) {
							// ignore
						}
					}
					count++;
				}

				// Logs the cancellation after a termination has been handled in this pass. On the
				// next pass the check before the create ends the loop.
				if (runtimeState.getSignals().isTerminationSignal() || interrupted) {
					runtimeState.getLogger().info(
							"Cancelled creation of virtual machine snapshot with name ''{0}'', because of received termination signal.",
							data.getName());
				}
			}
		}
	}
}
