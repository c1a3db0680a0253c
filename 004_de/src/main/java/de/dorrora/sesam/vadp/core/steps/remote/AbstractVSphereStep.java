/*
 * Provides the shared vSphere plumbing for the remote backup and restore steps: a single
 * `RuntimeState` carries the connection, cached lookups, paths and configuration through every
 * method. `getConnection` reuses or refreshes the stored connection, and the name lookups cache
 * their hits in the runtime objects. `getVirtualMachine` resolves the data center, then the VM,
 * and stores both for later calls. `fillVirtualMachineInfo` must run before
 * `initializeDefaultPaths`, because the temporary paths are built from the VMX path it stores.
 * Device, controller and disk lists feed `fillRuntimeVirtualDiskInfo`, which rebuilds the per-disk
 * records used by `copyCbtFiles`. Further methods move files to and from the data mover with
 * sm_rexec, manage datastore directories, post VM events and change power state, and the stop and
 * shutdown methods record the power state that a later on-demand start checks.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import com.vmware.vim25.AboutInfo;
import com.vmware.vim25.ArrayOfHostDatastoreBrowserSearchResults;
import com.vmware.vim25.ConfigTarget;
import com.vmware.vim25.DatastoreSummary;
import com.vmware.vim25.Description;
import com.vmware.vim25.DistributedVirtualPortgroupInfo;
import com.vmware.vim25.Event;
import com.vmware.vim25.EventEventSeverity;
import com.vmware.vim25.EventEx;
import com.vmware.vim25.FileFaultFaultMsg;
import com.vmware.vim25.FileInfo;
import com.vmware.vim25.FileQuery;
import com.vmware.vim25.FileQueryFlags;
import com.vmware.vim25.FolderFileQuery;
import com.vmware.vim25.GuestInfo;
import com.vmware.vim25.HostDatastoreBrowserSearchResults;
import com.vmware.vim25.HostDatastoreBrowserSearchSpec;
import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.LocalizableMessage;
import com.vmware.vim25.LocalizedMethodFault;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.MethodFault;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.TaskInProgressFaultMsg;
import com.vmware.vim25.TaskInfo;
import com.vmware.vim25.TaskInfoState;
import com.vmware.vim25.VirtualController;
import com.vmware.vim25.VirtualDevice;
import com.vmware.vim25.VirtualDeviceBackingInfo;
import com.vmware.vim25.VirtualDisk;
import com.vmware.vim25.VirtualDiskFlatVer2BackingInfo;
import com.vmware.vim25.VirtualDiskRawDiskMappingVer1BackingInfo;
import com.vmware.vim25.VirtualDiskSparseVer2BackingInfo;
import com.vmware.vim25.VirtualIDEController;
import com.vmware.vim25.VirtualMachineConfigInfo;
import com.vmware.vim25.VirtualMachineConfigSpec;
import com.vmware.vim25.VirtualMachinePowerState;
import com.vmware.vim25.VirtualMachineRuntimeInfo;
import com.vmware.vim25.VirtualMachineToolsStatus;
import com.vmware.vim25.VirtualNVMEController;
import com.vmware.vim25.VirtualSATAController;
import com.vmware.vim25.VmEvent;
import com.vmware.vim25.VmEventArgument;
import com.vmware.vim25.VmMessageErrorEvent;
import com.vmware.vim25.VmMessageEvent;
import com.vmware.vim25.VmMessageWarningEvent;
import com.vmware.vim25.mo.ComputeResource;
import com.vmware.vim25.mo.Datacenter;
import com.vmware.vim25.mo.Datastore;
import com.vmware.vim25.mo.DatastoreNamespaceManager;
import com.vmware.vim25.mo.EnvironmentBrowser;
import com.vmware.vim25.mo.Folder;
import com.vmware.vim25.mo.HostDatastoreBrowser;
import com.vmware.vim25.mo.HostSystem;
import com.vmware.vim25.mo.ManagedEntity;
import com.vmware.vim25.mo.ServiceInstance;
import com.vmware.vim25.mo.Task;
import com.vmware.vim25.mo.VirtualMachine;
import com.vmware.vim25.mo.util.MorUtil;

import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataCenterSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataStoreSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferHostSystemSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferDataCenterService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferDataStoreService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferHostSystemService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferVirtualMachineService;
import de.dorrora.sesam.buffer.core.model.filter.DefaultBufferVirtualMachineServiceFilter;
import de.dorrora.sesam.buffer.core.utils.DefaultBufferUtils;
import de.dorrora.sesam.common.ini.SesamIni;
import de.dorrora.sesam.common.text.TextEncoder;
import de.dorrora.sesam.common.text.TextUtils;
import de.dorrora.sesam.model.core.browser.LisInfo;
import de.dorrora.sesam.model.core.types.PowerStateType;
import de.dorrora.sesam.vadp.core.data.ChangeIdData;
import de.dorrora.sesam.vadp.core.data.VirtualDiskRelocInfo;
import de.dorrora.sesam.vadp.core.exceptions.ExecutionException;
import de.dorrora.sesam.vadp.core.exec.ExecutorUtils;
import de.dorrora.sesam.vadp.core.formatter.ByteFormatter;
import de.dorrora.sesam.vadp.core.state.RuntimeState;
import de.dorrora.sesam.vadp.core.state.RuntimeVirtualDiskInfo;
import de.dorrora.sesam.vadp.core.stepper.AbstractStep;
import de.dorrora.sesam.vadp.core.types.LevelType;
import de.dorrora.sesam.vadp.core.types.VirtualDiskType;
import de.dorrora.sesam.vadp.core.types.VsphereModeType;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.util.FileSystemUtils;

public abstract class AbstractVSphereStep extends AbstractStep {

	protected static final int MAX_VM_NAME_LENGTH = 81;
	/**
	 * Matches a datastore path such as "[ds1] a/b/web01.vmx": the greedy group 1 takes "a/b" up to
	 * the last slash and group 2 takes "web01.vmx". The single space after the closing bracket and
	 * at least one "/" are required, or `matches()` fails.
	 */
	protected static final Pattern OLD_VM_NAME_PATTERN = Pattern.compile("\\[.*] (.*)/([^/]*)");

	/**
	 * Shared formatter used only by `printInMb`; both static formatters are reused across calls
	 * rather than built per call.
	 */
	private static final ByteFormatter BYTE_FORMATTER = new ByteFormatter();
	/**
	 * The English locale fixes the decimal separator to a point, whatever the JVM default locale
	 * is.
	 */
	private static final NumberFormat NUMBER_FORMAT = NumberFormat.getNumberInstance(Locale.ENGLISH);

	static {
		// Exactly one fraction digit with no grouping, so 1536 prints as "1536.0" and never as
		// "1,536" or "1536".
		NUMBER_FORMAT.setMinimumFractionDigits(1);
		NUMBER_FORMAT.setMaximumFractionDigits(1);
		NUMBER_FORMAT.setGroupingUsed(false);
	}

	/**
	 * Orders disks by controller key, then by unit number. Any pair that is not two `VirtualDisk`
	 * objects compares as 0, so other devices keep their relative order under the stable list
	 * sort. For example, disk (controller 1000, unit 1) against disk (1000, 0) gives a controller
	 * result of 0, then unit 1 against 0 gives a positive value, so unit 0 sorts first.
	 */
	protected static final Comparator<VirtualDevice> sorter = (o1, o2) -> {
		// The same reference, including two nulls, is equal without further checks.
		if (o1 == o2) {
			return 0;
		}
		int key = 0;
		if (o1 instanceof VirtualDisk && o2 instanceof VirtualDisk) {
			// Disks whose controller key or unit number is missing sort before fully addressed
			// disks, and two such disks tie.
			if (o1 != null
					&& o1.getControllerKey() == null
					&& o1.getUnitNumber() == null
					&& o2 != null
					&& o2.getControllerKey() == null
					&& o2.getUnitNumber() == null) {
				return 0; // both disks have no controller key and unit number set
			} else if (o1 == null
					|| o1.getControllerKey() == null
					|| o1.getUnitNumber() == null) {
				return -1; // first disk has no controller key and unit number set
			} else if (o2 == null
					|| o2.getControllerKey() == null
					|| o2.getUnitNumber() == null) {
				return 1; // second disk has no controller key and unit number set
			}
			// compare controller key
			key = o1.getControllerKey() != null ? o1.getControllerKey().compareTo(o2.getControllerKey()) : 0;
			if (key == 0) {
				// compare unit number
				key = o1.getUnitNumber() != null ? o1.getUnitNumber().compareTo(o2.getUnitNumber()) : 0;
			}
		}
		return key;
	};

	/**
	 * Parses an option string of the form "prefix [k1=v1#k2#k3=yes]" into a map. Only the text
	 * after the first "[" is used, with one trailing "]" removed. Entries are split on "#", and
	 * adjacent separators produce no empty entries. A key without "=" maps to `Boolean.TRUE`. For
	 * example, "x [a=1#b=val#c]" yields a=TRUE, b="val" and c=TRUE. An input with no "[" is parsed
	 * as a whole, and blank input gives an empty map.
	 */
	protected final Map<String, Object> getOptions(final String source) {
		HashMap<String, Object> options = new HashMap<>();
		String src = Strings.CS.removeEnd(
				StringUtils.trim(
						Strings.CS.contains(source, "[") ? StringUtils.substringAfter(source, "[") : source),
				"]");
		if (StringUtils.isNotBlank(src)) {
			for (String option : StringUtils.split(StringUtils.trim(src), "#")) {
				if (StringUtils.isBlank(option)) {
					continue;
				}
				// The limit of 2 keeps any later "=" in the value, so "k=a=b" maps k to "a=b".
				String[] p = StringUtils.split(option, "=", 2);
				if (ArrayUtils.getLength(p) > 1) {
					String v = StringUtils.trim(p[1]);
					// The values "yes", "1" and "true" in any case become `Boolean.TRUE`, so
					// callers can test for the boolean. Any other value, including "no" or "0",
					// stays a string.
					options.put(StringUtils.trim(p[0]),
							Strings.CI.equalsAny(v, "yes", "1", "true") ? Boolean.TRUE : v);
				} else {
					options.put(StringUtils.trim(p[0]), Boolean.TRUE);
				}
			}
		}
		return options;
	}

	/**
	 * Pretty print the amount of bytes in MB.
	 *
	 * @param bytes the corresponding amount of bytes
	 * @return a string representation in MB
	 */
	public static String printInMb(final Double bytes) {
		assert bytes != null;
		return Strings.CS.removeEnd(StringUtils.trim(BYTE_FORMATTER.formatInMEBI(NUMBER_FORMAT, bytes)), "MiB") + "MB";
	}

	/**
	 * Returns a valid vSphere web service connection or throws an exception.
	 *
	 * @param runtimeState the current runtime state
	 * @return a valid connection
	 * @throws Exception if a problem occurs
	 */
	protected final IBufferConnection getConnection(final RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getConfiguration() != null;
		assert runtimeState.getLogger() != null;
		assert runtimeState.getConnectionHandler() != null;

		IBufferConnection connection = runtimeState.getObjects().getConnection();
		if (connection != null && connection.isAlive()) {
			return connection;
		} else if (!runtimeState.getConnectionHandler().refreshConnection()) {
			runtimeState.getObjects().setConnection(null);
		}
		if (runtimeState.getObjects().getConnection() != null && runtimeState.getObjects().getConnection().isAlive()) {
			return runtimeState.getObjects().getConnection();
		}
		throw new ExecutionException("No VMware vSphere connection to server '"
				+ runtimeState.getConfiguration().getServer() + "' available.", true);
	}

	/**
	 * Reads the server version from `AboutInfo` and compares major and minor parts. For example,
	 * "6.5.0" gives 6 and 5, which is supported; "7.0.3" is supported because the major part is
	 * above 6; "6.0" is not. A missing minor part counts as 0. Text that `Integer.decode` cannot
	 * parse is swallowed and treated as unsupported.
	 */
	protected final boolean isVcenter65OrGreater(final IBufferConnection connection) {
		assert connection != null;
		AboutInfo aboutInfo = connection.getAdapter(AboutInfo.class);
		assert aboutInfo != null;
		boolean supported = false;
		if (aboutInfo != null && StringUtils.isNotBlank(aboutInfo.getVersion())) {
			String[] parts = StringUtils.split(aboutInfo.getVersion(), ".");
			if (ArrayUtils.isNotEmpty(parts)) {
				try {
					int major = ArrayUtils.getLength(parts) > 0 ? Integer.decode(parts[0]).intValue() : 0;
					int minor = ArrayUtils.getLength(parts) > 1 ? Integer.decode(parts[1]).intValue() : 0;
					supported = major == 6 && minor >= 5 || major > 6;
				} catch (final NumberFormatException e) {
				}
			}
		}
		return supported;
	}

	/**
	 * Returns the remote datacenter object by looking it up in the persistend runtime state.
	 *
	 * @param runtimeState the current runtime state
	 * @return the remote datacenter object
	 * @throws Exception if a problem occurs
	 */
	protected final IBufferDataCenterSummaryObject getDatacenter(final RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		IBufferDataCenterSummaryObject dc = runtimeState.getObjects().getDatacenter();
		if (dc == null) {
			throw new ExecutionException("Remote data center object not available.", true);
		}
		return dc;
	}

	/**
	 * Looks the name up in the per-run cache map first and queries the data center service only on
	 * a miss. Only non-null results are cached, so a name that is not found is queried again on
	 * every call. The service receives a null filter.
	 */
	protected final IBufferDataCenterSummaryObject getDatacenterByName(final RuntimeState runtimeState,
																	   final IBufferConnection connection,
																	   final String dcName) throws Exception {
		assert runtimeState != null;
		assert connection != null;
		assert StringUtils.isNotBlank(dcName);
		IBufferDataCenterSummaryObject dc = runtimeState.getObjects().getDatacenterByName().get(dcName);
		if (dc == null) {
			IBufferDataCenterService dcService = connection.getAdapter(IBufferDataCenterService.class);
			assert dcService != null;
			dc = dcService.getDataCenterByName(null, dcName);
			if (dc != null) {
				runtimeState.getObjects().getDatacenterByName().put(dcName, dc);
			}
		}
		return dc;
	}

	/**
	 * Same cache-then-service pattern as the data center lookup, keyed by datastore name. The
	 * directory existence and listing methods below call this on every check, so repeated checks
	 * against one datastore hit the service only once.
	 */
	protected final IBufferDataStoreSummaryObject getDatastoreByName(final RuntimeState runtimeState,
																	 final IBufferConnection connection,
																	 final String dsName) throws Exception {
		assert runtimeState != null;
		assert connection != null;
		assert StringUtils.isNotBlank(dsName);
		IBufferDataStoreSummaryObject ds = runtimeState.getObjects().getDatastoreByName().get(dsName);
		if (ds == null) {
			IBufferDataStoreService dsService = connection.getAdapter(IBufferDataStoreService.class);
			assert dsService != null;
			ds = dsService.getDataStoreByName(null, dsName);
			if (ds != null) {
				runtimeState.getObjects().getDatastoreByName().put(dsName, ds);
			}
		}
		return ds;
	}

	/**
	 * Same cache-then-service pattern, keyed by host name. Hits are stored in the runtime objects
	 * for the rest of the run.
	 */
	protected final IBufferHostSystemSummaryObject getHostSystemByName(final RuntimeState runtimeState,
																	   final IBufferConnection connection,
																	   final String hostName) throws Exception {
		assert runtimeState != null;
		assert connection != null;
		assert StringUtils.isNotBlank(hostName);
		IBufferHostSystemSummaryObject hs = runtimeState.getObjects().getHostSystemByName().get(hostName);
		if (hs == null) {
			IBufferHostSystemService hostService = connection.getAdapter(IBufferHostSystemService.class);
			assert hostService != null;
			hs = hostService.getHostSystemByName(null, hostName);
			if (hs != null) {
				runtimeState.getObjects().getHostSystemByName().put(hostName, hs);
			}
		}
		return hs;
	}

	/**
	 * Checks if the remote virtual machine is available.
	 *
	 * @param runtimeState the runtime state of the current run
	 * @return {@code true} if the virtual machine is available and {@code false} if not
	 */
	protected boolean isVirtualMachineAvailable(final RuntimeState runtimeState) {
		assert runtimeState != null;
		VirtualMachine vm = null;
		try {
			IBufferVirtualMachineSummaryObject vmObj = runtimeState.getObjects().getVirtualMachine();
			if (vmObj == null) {
				vmObj = getVirtualMachine(runtimeState);
			}
			if (vmObj != null) {
				vm = getVirtualMachineNative(runtimeState);
			}
		} catch (final Exception e) {
			// Ignore
		}
		return vm != null;
	}

	/**
	 * Returns the remote virtual machine object by looking it up in the persistend runtime state.
	 *
	 * @param runtimeState the current runtime state
	 * @return the remote virtual machine object
	 * @throws Exception if a problem occurs
	 */
	protected final IBufferVirtualMachineSummaryObject getVirtualMachine(final RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;

		// Getting the connection first also triggers a reconnect if the stored one has died,
		// before any cached objects are used.
		IBufferConnection connection = getConnection(runtimeState);
		assert connection != null && connection.isAlive();

		IBufferVirtualMachineSummaryObject vm = runtimeState.getObjects().getVirtualMachine();
		if (vm == null) {
			IBufferDataCenterSummaryObject dc = runtimeState.getObjects().getDatacenter();
			if (dc == null) {
				String dcName = runtimeState.getConfiguration().getDatacenter();
				if (StringUtils.isNotBlank(dcName)) {
					dc = getDatacenterByName(runtimeState, connection, dcName);
					if (dc != null) {
						runtimeState.getObjects().setDatacenter(runtimeState, dc);
					}
				}
			}
			if (dc != null) {
				String vmName =
						runtimeState.getConfiguration().getOriginalVirtualMachine();
				if (StringUtils.isBlank(vmName) || runtimeState.getConfiguration().isRestore()) {
					vmName = runtimeState.getConfiguration().getVirtualMachine();
				}
				if (StringUtils.isNotBlank(vmName)) {
					vm = getVirtualMachineByName(runtimeState, connection, dc, vmName);
					if (vm != null) {
						runtimeState.getObjects().setVirtualMachine(runtimeState, vm);
					}
				}
			}
		}
		if (vm == null) {
			throw new ExecutionException("Remote virtual machine object not available.", true);
		}

		return vm;
	}

	/**
	 * Searches only within the given data center by passing its id as a filter, so equally named
	 * VMs in other data centers are not returned.
	 */
	protected final IBufferVirtualMachineSummaryObject getVirtualMachineByName(final RuntimeState runtimeState,
																			   final IBufferConnection connection,
																			   final IBufferDataCenterSummaryObject dc,
																			   final String vmName) throws Exception {
		assert runtimeState != null;
		assert connection != null;
		assert dc != null;
		assert StringUtils.isNotBlank(vmName);
		IBufferVirtualMachineService vmService = connection.getAdapter(IBufferVirtualMachineService.class);
		assert vmService != null;
		DefaultBufferVirtualMachineServiceFilter filter =
				DefaultBufferVirtualMachineServiceFilter.builder().withDataCenter(dc.getId()).build();
		return vmService.getVirtualMachineByName(filter, vmName);
	}

	/**
	 * Looks the VM up by the value of its managed object reference and adapts it to the summary
	 * view. Null is returned when the service has no such VM.
	 */
	protected final IBufferVirtualMachineSummaryObject getVirtualMachineById(final RuntimeState runtimeState,
																			 final IBufferConnection connection,
																			 final ManagedObjectReference mor) throws Exception {
		assert runtimeState != null;
		assert connection != null;
		assert mor != null;
		IBufferVirtualMachineService vmService = connection.getAdapter(IBufferVirtualMachineService.class);
		assert vmService != null;
		IBufferVirtualMachineObject vm = vmService.getVirtualMachine(mor.getValue());
		return vm != null ? vm.getAdapter(IBufferVirtualMachineSummaryObject.class) : null;
	}

	/**
	 * Returns the remote virtual machine native object from the vSphere web service.
	 *
	 * @param runtimeState the current runtime state
	 * @return the remote native virtual machine object
	 * @throws Exception if a problem occurs
	 */
	protected final VirtualMachine getVirtualMachineNative(final RuntimeState runtimeState) throws Exception {
		IBufferVirtualMachineSummaryObject vmObj = getVirtualMachine(runtimeState);
		assert vmObj != null;
		VirtualMachine vm = vmObj.getAdapter(VirtualMachine.class);
		if (vm == null) {
			throw new ExecutionException("Failed to query the native VMware vSphere web services virtual machine object.",
					true);
		}
		return vm;
	}

	/**
	 * Fills or resets all the remote virtual machine informations into the persistent runtime state.
	 *
	 * @param runtimeState the current runtime state
	 * @param vm           the remote virtual machine object
	 * @throws Exception if a problem occurs
	 */
	protected final void fillVirtualMachineInfo(final RuntimeState runtimeState,
												final IBufferVirtualMachineSummaryObject vm) throws Exception {

		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		assert vm != null;
		String vmName = vm.getName();
		assert StringUtils.isNotBlank(vmName);

		VirtualMachine virtualMachine = vm.getAdapter(VirtualMachine.class);
		assert virtualMachine != null;

		String vmx = null;
		if (virtualMachine.getConfig() != null && virtualMachine.getConfig().getFiles() != null && StringUtils.isNotBlank(virtualMachine.getConfig().getFiles().getVmPathName())) {
			vmx = virtualMachine.getConfig().getFiles().getVmPathName();
		}
		if (StringUtils.isBlank(vmx)) {
			throw new ExecutionException("Failed to determine VMX file location for virtual machine '" + vmName + "'.",
					true);
		}
		runtimeState.getPaths().setVmxPath(StringUtils.trim(vmx));

		final StringBuilder sb = new StringBuilder();
		ManagedEntity parent = virtualMachine.getParent();
		// Walks up the inventory, prepending folder names. The walk stops at a data center or at
		// the entity directly below it, so the data center's own top-level folder is never
		// included. For example, with VM in B, B in A, and A in that top-level folder: "B" becomes
		// "/B", then "/A/B", and A's parent sits below the data center, so the walk stops with
		// "/A/B". Non-folder parents are passed over without adding a name.
		while (true) {
			if (parent == null || parent instanceof Datacenter || parent.getParent() instanceof Datacenter) {
				break;
			} else if (parent instanceof Folder) {
				sb.insert(0, DefaultBufferUtils.unmaskCharactersInName(parent.getName()));
				if (parent.getParent() != null) {
					sb.insert(0, "/");
				}
			}
			parent = parent.getParent();
		}
		if (StringUtils.isNotBlank(sb.toString())) {
			runtimeState.getObjects().setFolderPath(StringUtils.trim(sb.toString()));
		}

		runtimeState.getObjects().setVirtualDisks(vm.getVirtualDisks());
		runtimeState.getObjects().setVirtualEthernetCards(vm.getVirtualEthernetCards());
		if (CollectionUtils.isNotEmpty(runtimeState.getObjects().getVirtualDisks())) {
			runtimeState.getLogger().info("");
			runtimeState.getLogger().info("Virtual disks are configured for virtual machine '" + vmName + "'. Initialize virtual disk include/exclude configuration.");
			// The include/exclude configuration is told how many disks exist, so index-based rules
			// can be checked against the disk positions used in `fillRuntimeVirtualDiskInfo`.
			runtimeState.getConfiguration().getIncludeExcludeConfiguration().initialize(CollectionUtils.size(runtimeState.getObjects().getVirtualDisks()));
		}

		runtimeState.getObjects().setHostSystem(vm.getAdapter(HostSystem.class));
	}

	/**
	 * Returns the list of virtual device objects of the remote virtual machine.
	 *
	 * @param runtimeState the current runtime state
	 * @param vm           the remote virtual machine
	 * @return the list of virtual device objects of the remote virtual machine
	 * @throws Exception if a problem occurs
	 */
	protected final List<VirtualDevice> getVirtualDevices(final RuntimeState runtimeState,
														  final VirtualMachine vm) throws Exception {
		assert runtimeState != null;
		assert vm != null;
		List<VirtualDevice> devices = null;
		if (runtimeState.getObjects().getSnapshot() == null) {
			VirtualMachineConfigInfo config = getVirtualMachineConfig(runtimeState, vm);
			if (config != null) {
				devices = config.getHardware().getDevice();
			}
		} else {
			devices = runtimeState.getObjects().getSnapshot().getConfig().getHardware().getDevice();
		}
		if (CollectionUtils.isNotEmpty(devices)) {
			devices.sort(sorter);
		}
		return devices != null ? Collections.unmodifiableList(devices) : Collections.emptyList();
	}

	/**
	 * Filters the device list down to controllers for `buildBusId`, keeping their order, and
	 * returns an empty unmodifiable list for null or empty input.
	 */
	protected final List<VirtualController> getVirtualControllers(final List<VirtualDevice> devices) {
		ArrayList<VirtualController> controllers = new ArrayList<>();
		if (CollectionUtils.isNotEmpty(devices)) {
			for (VirtualDevice device : devices) {
				if (device instanceof VirtualController) {
					controllers.add((VirtualController) device);
				}
			}
		}
		return Collections.unmodifiableList(controllers);
	}

	/**
	 * Returns the list of the virtual disk objects of the remote virtual machine.
	 *
	 * @param devices the list of all virtual device objects of the remote virtual machine
	 * @return the list of the virtual disk objects of the remote virtual machine
	 */
	protected final List<VirtualDisk> getVirtualDisks(final List<VirtualDevice> devices) {
		ArrayList<VirtualDisk> disks = new ArrayList<>();
		if (CollectionUtils.isNotEmpty(devices)) {
			for (VirtualDevice device : devices) {
				final VirtualDeviceBackingInfo vdbi = device.getBacking();
				if (device instanceof VirtualDisk && (vdbi instanceof VirtualDiskFlatVer2BackingInfo
						|| vdbi instanceof VirtualDiskRawDiskMappingVer1BackingInfo
						|| vdbi instanceof VirtualDiskSparseVer2BackingInfo)) {
					disks.add((VirtualDisk) device);
				}
			}
			if (CollectionUtils.isNotEmpty(disks)) {
				disks.sort(sorter);
			}
		}
		return Collections.unmodifiableList(disks);
	}

	/**
	 * Fills or reset the remote virtual disk informations into the persistent runtime state.
	 *
	 * @param runtimeState     the current runtime state
	 * @param controllers  the list of virtual controller objects of the remote virtual machine
	 * @param virtualDisks the list of virtual disk objects of the remote virtual machine
	 * @throws Exception if a problem occurs
	 */
	protected final void fillRuntimeVirtualDiskInfo(final RuntimeState runtimeState,
													final List<VirtualController> controllers,
													final List<VirtualDisk> virtualDisks) throws Exception {

		assert runtimeState != null;
		runtimeState.getObjects().getVirtualDiskInfos().clear();

		if (CollectionUtils.isNotEmpty(virtualDisks)) {
			for (int i = 0; i < CollectionUtils.size(virtualDisks); i++) {
				VirtualDisk d = virtualDisks.get(i);
				RuntimeVirtualDiskInfo diskInfo = new RuntimeVirtualDiskInfo();
				diskInfo.setVirtualDisk(d);
				runtimeState.getObjects().getVirtualDiskInfos().add(diskInfo);

				String description = ""; // Do NOT use null here!
				Description deviceInfo = d.getDeviceInfo();
				if (deviceInfo != null) {
					String s = null;
					s = StringUtils.trim(deviceInfo.getLabel());
					if (StringUtils.isBlank(s)) {
						s = StringUtils.trim(deviceInfo.getSummary());
					}
					if (StringUtils.isNotBlank(s)) {
						description = s;
					}
				}
				diskInfo.setDescription(description);
				diskInfo.setCapacityInBytes(d.getCapacityInBytes());
				if (VsphereModeType.VSPHERE.equals(runtimeState.getConfiguration().getVsphereMode())) {
					diskInfo.setTotalSizeChangeBlocksInBytes(diskInfo.getCapacityInBytes());
				}
				diskInfo.setBusId(buildBusId(controllers, d));
				// Fills backing details such as file name and UUID before the exclusion check,
				// because that check reads the basename and UUID from this record.
				fillVirtualDiskInfo(runtimeState, diskInfo, d);
				diskInfo.setExcluded(runtimeState.getConfiguration().getIncludeExcludeConfiguration().isExcluded(
						diskInfo.getBasename(runtimeState),
						diskInfo.getUuid(),
						diskInfo.getBusId(),
						i));
			}
		}
	}

	/**
	 * Finds the controller whose key equals the device's controller key and formats its type, bus
	 * number and the device unit. For example, SCSI bus 0 with unit 2 gives "SCSI(0:2)". Any
	 * controller that is not SATA, NVMe or IDE is reported as SCSI. Null is returned when no
	 * controller matches or the unit number is missing.
	 */
	protected final String buildBusId(final List<VirtualController> controllers, final VirtualDevice device) {
		assert CollectionUtils.isNotEmpty(controllers);
		assert device != null;
		String busId = null;
		String controllerType = null;
		int busNumber = -1;
		for (final VirtualController c : controllers) {
			// The `Integer` controller key is unboxed for the comparison with the int key. The
			// null check before it prevents an unboxing `NullPointerException`.
			if (device.getControllerKey() != null && device.getControllerKey() == c.getKey()) {
				busNumber = c.getBusNumber();
				controllerType = "SCSI";
				if (c instanceof VirtualSATAController) {
					controllerType = "SATA";
				} else if (c instanceof VirtualNVMEController) {
					controllerType = "NVME";
				} else if (c instanceof VirtualIDEController) {
					controllerType = "IDE";
				}
				break;
			}
		}
		if (StringUtils.isNotBlank(controllerType) && busNumber >= 0 && device.getUnitNumber() != null) {
			busId = StringUtils.upperCase(controllerType) + "(" + busNumber + ":" + device.getUnitNumber() + ")";
		}
		return busId;
	}

	/**
	 * Returns the corresponding virtual disk information object from the persistent runtime state. Returns
	 * null if no virtual disk information object is available for the given disk.
	 *
	 * @param runtimeState  the current runtime state
	 * @param virtualDisk the given virtual disk object of the remote virtual machine
	 * @return the corresponding virtual disk information object or null
	 */
	protected final RuntimeVirtualDiskInfo getRuntimeVirtualDiskInfo(final RuntimeState runtimeState,
																	 final VirtualDisk virtualDisk) {
		assert runtimeState != null;
		RuntimeVirtualDiskInfo diskInfo = null;
		if (virtualDisk != null && CollectionUtils.isNotEmpty(runtimeState.getObjects().getVirtualDiskInfos())) {
			Optional<RuntimeVirtualDiskInfo> candidate = runtimeState.getObjects().getVirtualDiskInfos().stream()
					.filter(di -> di.getVirtualDisk() != null && Strings.CS.equals(di.getVirtualDisk().getDiskObjectId(), virtualDisk.getDiskObjectId())).findFirst();
			if (candidate.isPresent()) {
				diskInfo = candidate.get();
			}
		}
		return diskInfo;
	}

	/**
	 * Fills or reset the remote virtual disk informations into the persistent runtime state.
	 *
	 * @param runtimeState     the current runtime state
	 * @param diskInfo     the corresponding persistent virtual disk information object
	 * @param virtualDisk the corresponding remote virtual disk object
	 * @throws Exception if a problem occurs
	 */
	protected final void fillVirtualDiskInfo(final RuntimeState runtimeState,
											 final RuntimeVirtualDiskInfo diskInfo,
											 final VirtualDisk virtualDisk) throws Exception {

		assert runtimeState != null;
		assert diskInfo != null;
		assert virtualDisk != null;

		String filename = null;
		String changeId = null;
		String mode = null;
		String uuid = null;
		VirtualDiskType type = null;
		ManagedObjectReference datastore = null;
		String compatibilityMode = null;

		final VirtualDeviceBackingInfo backingInfo = virtualDisk.getBacking();
		if (backingInfo instanceof VirtualDiskFlatVer2BackingInfo) {
			filename = ((VirtualDiskFlatVer2BackingInfo) backingInfo).getFileName();
			changeId = ((VirtualDiskFlatVer2BackingInfo) backingInfo).getChangeId();
			mode = ((VirtualDiskFlatVer2BackingInfo) backingInfo).getDiskMode();
			uuid = ((VirtualDiskFlatVer2BackingInfo) backingInfo).getUuid();
			if (Boolean.TRUE.equals(((VirtualDiskFlatVer2BackingInfo) backingInfo).isEagerlyScrub())) {
				type = VirtualDiskType.THICK_PROVISION_EAGER_ZEROED;
			} else if (Boolean.TRUE.equals(((VirtualDiskFlatVer2BackingInfo) backingInfo).isThinProvisioned())) {
				type = VirtualDiskType.THIN_PROVISION;
			} else {
				type = VirtualDiskType.THICK_PROVISION_LACY_ZEROED;
			}
			datastore = ((VirtualDiskFlatVer2BackingInfo) backingInfo).getDatastore();
		} else if (backingInfo instanceof VirtualDiskRawDiskMappingVer1BackingInfo) {
			filename = ((VirtualDiskRawDiskMappingVer1BackingInfo) backingInfo).getFileName();
			changeId = ((VirtualDiskRawDiskMappingVer1BackingInfo) backingInfo).getChangeId();
			mode = ((VirtualDiskRawDiskMappingVer1BackingInfo) backingInfo).getDiskMode();
			uuid = ((VirtualDiskRawDiskMappingVer1BackingInfo) backingInfo).getUuid();
			datastore = ((VirtualDiskRawDiskMappingVer1BackingInfo) backingInfo).getDatastore();
			compatibilityMode = ((VirtualDiskRawDiskMappingVer1BackingInfo) backingInfo).getCompatibilityMode();
		} else if (backingInfo instanceof VirtualDiskSparseVer2BackingInfo) {
			filename = ((VirtualDiskSparseVer2BackingInfo) backingInfo).getFileName();
			changeId = ((VirtualDiskSparseVer2BackingInfo) backingInfo).getChangeId();
			mode = ((VirtualDiskSparseVer2BackingInfo) backingInfo).getDiskMode();
			uuid = ((VirtualDiskSparseVer2BackingInfo) backingInfo).getUuid();
			datastore = ((VirtualDiskSparseVer2BackingInfo) backingInfo).getDatastore();
		}
		diskInfo.setType(type);
		diskInfo.setRawDisk(backingInfo instanceof VirtualDiskRawDiskMappingVer1BackingInfo);
		if (datastore != null) {
			// The datastore reference is turned into a managed object on the current connection.
			// This may reconnect, or throw if no connection is available.
			diskInfo.setDatastore(
					(Datastore) MorUtil.createExactManagedObject(getConnection(runtimeState), datastore));
		}
		if (StringUtils.isNotBlank(filename)) {
			diskInfo.setFilename(filename);
			// The encoded file name is stored only when the configuration requires encoding, and
			// it is reset to null otherwise.
			diskInfo.setFilenameEncoded(runtimeState.getConfiguration().isEncodingRequired()
					? VirtualDiskRelocInfo.parse(filename).toEncodedString() : null);
		}
		if (StringUtils.isNotBlank(changeId)) {
			diskInfo.setSnapshotChangeId(changeId);
		}
		if (StringUtils.isNotBlank(mode)) {
			diskInfo.setMode(mode);
		}
		if (StringUtils.isNotBlank(compatibilityMode)) {
			diskInfo.setCompatibilityMode(compatibilityMode);
		}
		if (StringUtils.isNotBlank(uuid)) {
			diskInfo.setUuid(uuid);
		}
		// Negative device keys leave the device id unset.
		if (virtualDisk.getKey() >= 0) {
			diskInfo.setDeviceId(String.valueOf(virtualDisk.getKey()));
		}
	}

	/**
	 * Gets the name of a port group from it's key by querying the hosts config target.
	 *
	 * @param portgroupKey key of port group
	 * @param host         {@link HostSystem} object of port group
	 * @return name of port group
	 */
	protected final String getPortGroupName(final String portgroupKey, final HostSystem host) {
		assert StringUtils.isNotBlank(portgroupKey);
		assert host != null;

		try {
			ComputeResource computeResource = (ComputeResource) host.getParent();
			EnvironmentBrowser envBrowser =
					(computeResource != null) ? computeResource.getEnvironmentBrowser() : null;
			ConfigTarget configTarget = (envBrowser != null) ? envBrowser.queryConfigTarget(host) : null;

			if (configTarget != null && configTarget.getDistributedVirtualPortgroup() != null) {
				List<DistributedVirtualPortgroupInfo> hostDistributedVirtualPortgroupInfo =
						configTarget.getDistributedVirtualPortgroup();
				if (hostDistributedVirtualPortgroupInfo != null) {
					for (DistributedVirtualPortgroupInfo portgroupInfo : hostDistributedVirtualPortgroupInfo) {
						if (portgroupInfo.getPortgroupKey().equalsIgnoreCase(portgroupKey)) {
							return portgroupInfo.getPortgroupName();
						}
					}
				}
			}
		} catch (final RuntimeFaultFaultMsg e) {
			return null;
		}
		return null;
	}

	/**
	 * Checks if the corresponding remote virtual machine needs consolidation.
	 *
	 * @param runtimeState the current runtime state
	 * @return {@code true} if the remote virtual machine needs consolidation else {@code false}
	 * @throws Exception if a problem occurs
	 */
	protected final boolean isConsolidationNeeded(final RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;

		VirtualMachine vm = getVirtualMachineNative(runtimeState);
		assert vm != null;

		boolean consolidationNeeded = false;
		List<Event> issues = vm.getConfigIssue();
		if (CollectionUtils.isNotEmpty(issues)) {
			for (final Event event : issues) {
				if (event instanceof EventEx) {
					consolidationNeeded = Strings.CS
							.equals(((EventEx) event).getEventTypeId(), "com.vmware.vc.VmDiskConsolidationNeeded");
					if (consolidationNeeded) {
						break;
					}
				}
			}
		}
		return consolidationNeeded;
	}

	/**
	 * Copies file to data mover.
	 *
	 * @param runtimeState the current runtime state
	 * @param filePath     The source file path.
	 * @throws Exception if a problem occurs
	 */
	protected final void transferFileToDatamover(final RuntimeState runtimeState,
												 final String filePath) throws Exception {

		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		assert runtimeState.getConfiguration().getCommand() != null;

		if (StringUtils.isBlank(filePath) || runtimeState.getConfiguration().isLocalDatamover()) {
			return;
		}
		String dm = (String) runtimeState.getConfiguration().getNamedParameter().get("dm");
		if (StringUtils.isBlank(dm)) {
			runtimeState.getLogger()
					.info("Skip transfer file '" + filePath + "' to data mover. No data mover specified.");
			return;
		}
		String p = filePath;
		// Three ways to make the path relative: strip the temp path, strip the temp path without
		// its leading slash, or cut everything before "_vadp_". For example, temp path "/var/tmp/"
		// and file "/var/tmp/_vadp_/web01/7/a.txt" give "_vadp_/web01/7/a.txt".
		if (Strings.CS.startsWith(p, runtimeState.getPaths().getTmpPath())) {
			p = Strings.CS.removeStart(p, runtimeState.getPaths().getTmpPath());
		} else if (Strings.CS.startsWith(p, Strings.CS.removeStart(runtimeState.getPaths().getTmpPath(), "/"))) {
			p = Strings.CS.removeStart(p, Strings.CS.removeStart(runtimeState.getPaths().getTmpPath(), "/"));
		} else if (Strings.CS.contains(p, "_vadp_")) {
			p = Strings.CS.removeStart(p, StringUtils.substringBefore(p, "_vadp_"));
		}
		// Create shadow copy
		Path shadowPath = null;
		// With the "shadow" debug option, a copy is also kept under the JVM temp directory,
		// mirroring the relative path. It is written only after the transfer, and copy errors are
		// ignored so they cannot fail the step.
		if (runtimeState.getConfiguration().isDebugOptionSet("shadow")
				&& Strings.CS.contains(filePath, "_vadp_") && StringUtils.isNotBlank(p)) {
			shadowPath = Path.of(StringUtils.trim(System.getProperty("java.io.tmpdir")), p);
			runtimeState.getLogger().info("");
			runtimeState.getLogger().info(runtimeState.getLogger().align("Shadow copy : {0}"),
					FilenameUtils.separatorsToUnix(shadowPath.toString()));
		}
		// The source is the relative path prefixed with "gv_rw_tmp:" and the target is the data
		// mover name followed by "::". Verbosity below 2 adds "-v 0" to quiet sm_rexec.
		String command = "gv_rw_tmp:" + p;
		final String host = String.valueOf(dm) + "::";
		final List<String> args = new ArrayList<>();
		args.add("sm_rexec");
		if (runtimeState.getConfiguration().getCommand().getVerbosity() < 2) {
			args.add("-v");
			args.add("0");
		}
		args.add("-c");
		args.add(command);
		args.add(host);
		runtimeState.getLogger().info("");
		ExecutorUtils.execWithRetry(runtimeState, args, false);
		if (shadowPath != null) {
			try {
				if (shadowPath.getParent() != null && !Files.isDirectory(shadowPath.getParent())) {
					Files.createDirectories(shadowPath.getParent());
				}
				Files.copy(Path.of(StringUtils.trim(filePath)), shadowPath, StandardCopyOption.REPLACE_EXISTING);
			} catch (final Exception e) {
				// Ignore
			}
		}
	}

	/**
	 * Copies file from data mover.
	 *
	 * @param runtimeState the current runtime state
	 * @param sourcePath   The source path of the backup server.
	 * @param targetPath   The target file path.
	 * @throws Exception if a problem occurs
	 */
	protected final void transferFileFromDatamover(final RuntimeState runtimeState,
												   final String sourcePath,
												   final String targetPath) throws Exception {

		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		assert runtimeState.getConfiguration().getCommand() != null;

		if (StringUtils.isBlank(sourcePath)
				|| StringUtils.isBlank(targetPath)
				|| runtimeState.getConfiguration().isLocalDatamover()) {
			return;
		}
		if (!Strings.CS.startsWith(targetPath, "gv_rw_tmp:")) {
			runtimeState.getLogger()
					.info("Skip transfer file '" + sourcePath + "' from data mover. Target path must start with 'gv_rw_tmp:'.");
			return;
		}
		String dm = (String) runtimeState.getConfiguration().getNamedParameter().get("dm");
		if (StringUtils.isBlank(dm)) {
			runtimeState.getLogger()
					.info("Skip transfer file '" + sourcePath + "' from data mover. No data mover specified.");
			return;
		}
		String p = sourcePath;
		if (Strings.CS.startsWith(p, runtimeState.getPaths().getTmpPath())) {
			p = Strings.CS.removeStart(p, runtimeState.getPaths().getTmpPath());
		} else if (Strings.CS.startsWith(p, Strings.CS.removeStart(runtimeState.getPaths().getTmpPath(), "/"))) {
			p = Strings.CS.removeStart(p, Strings.CS.removeStart(runtimeState.getPaths().getTmpPath(), "/"));
		} else if (Strings.CS.contains(p, "_vadp_")) {
			p = Strings.CS.removeStart(p, StringUtils.substringBefore(p, "_vadp_"));
		}
		// The target without its prefix is the path relative to the local temp directory. The
		// shadow copy reads the fetched file from there.
		String tp = Strings.CS.removeStart(targetPath, "gv_rw_tmp:");
		// Create shadow copy
		Path shadowPath = null;
		if (runtimeState.getConfiguration().isDebugOptionSet("shadow")
				&& Strings.CS.contains(targetPath, "_vadp_") && StringUtils.isNotBlank(tp)) {
			shadowPath = Path.of(StringUtils.trim(System.getProperty("java.io.tmpdir")),
					tp);
			runtimeState.getLogger().info("");
			runtimeState.getLogger().info(runtimeState.getLogger().align("Shadow copy : {0}"),
					FilenameUtils.separatorsToUnix(shadowPath.toString()));
		}
		// Direction is the reverse of `transferFileToDatamover`: the remote "dm::gv_rw_tmp:"
		// source comes first and the prefixed local target second.
		String command = dm + "::gv_rw_tmp:" + p;
		final List<String> args = new ArrayList<>();
		args.add("sm_rexec");
		if (runtimeState.getConfiguration().getCommand().getVerbosity() < 2) {
			args.add("-v");
			args.add("0");
		}
		args.add("-c");
		args.add(command);
		args.add(targetPath);
		runtimeState.getLogger().info("");
		ExecutorUtils.execWithRetry(runtimeState, args, false);
		if (shadowPath != null) {
			try {
				if (shadowPath.getParent() != null && !Files.isDirectory(shadowPath.getParent())) {
					Files.createDirectories(shadowPath.getParent());
				}
				Files.copy(Path.of(StringUtils.trim(runtimeState.getPaths().getTmpPath()), tp),
						shadowPath, StandardCopyOption.REPLACE_EXISTING);
			} catch (final Exception e) {
				// Ignore
			}
		}
	}

	/**
	 * Gets a property of the given object of the 'lisinfo' command.
	 *
	 * @param lisInfo  the 'lisinfo' object
	 * @param property the property name
	 * @return the property value
	 */
	public static String getLisInfoProperty(final LisInfo lisInfo, final String property) {
		String value = "";
		if (lisInfo != null && StringUtils.isNotBlank(property)) {
			String v = lisInfo.getKeyValuePair(property);
			if (StringUtils.isNotBlank(v)) {
				value = StringUtils.trim(v);
			}
		}
		return Strings.CS.removeEnd(Strings.CS.removeStart(value, "["), "]");
	}

	/**
	 * Posts the final execution state as an event for the virtual machine.
	 *
	 * @param runtimeState  the current runtime state
	 * @throws Exception if a problem occurs
	 */
	protected final void logFinalState(final RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		if (!runtimeState.getConfiguration().isBackup()
				&& !runtimeState.getConfiguration().isRestore()) {
			return;
		}
		if (Strings.CI.equalsAny(
				MapUtils.getString(runtimeState.getConfiguration().getNamedParameter(), "post_event"), "0", "n", "f",
				"false")) {
			return;
		}
		final StringBuilder sb = new StringBuilder("SEP sesam ");
		sb.append(runtimeState.getConfiguration().isBackup() ? "backup" : "restore");
		int exitCode = runtimeState.getExitCodes().getExitCode();
		sb.append(" ").append(exitCode == 1 ? "succeeded with warnings" : (exitCode > 1 ? "failed" : "succeeded"))
				.append(" (");
		EventEventSeverity severity = exitCode == 1 ? EventEventSeverity.WARNING :
				(exitCode > 1 ? EventEventSeverity.ERROR : EventEventSeverity.INFO);
		final String message = runtimeState.getExitCodes().getMessage();
		if (StringUtils.isNotBlank(message)) {
			sb.append(message).append(", ");
		}
		if (StringUtils.isNotBlank(runtimeState.getConfiguration().getSesamServer())) {
			sb.append("SEP sesam server: ").append(runtimeState.getConfiguration().getSesamServer()).append(", ");
		}
		if (StringUtils.isNotBlank(runtimeState.getConfiguration().getSesamTask())) {
			sb.append("SEP sesam task: ").append(runtimeState.getConfiguration().getSesamTask()).append(", ");
		}
		if (runtimeState.getConfiguration().getBackupLevel() != null) {
			sb.append("SEP sesam ").append(runtimeState.getConfiguration().isBackup() ? "backup" : "restore")
					.append(" level: ").append(runtimeState.getConfiguration().getBackupLevel().name());
		}
		// Trims the trailing ", " before closing the parenthesis, and drops " ()" when nothing was
		// added. With only a message "done", "... (done, " becomes "... (done)."; with no details
		// at all, "... succeeded (" becomes "... succeeded ()" and then "... succeeded.".
		postEventForVirtualMachine(runtimeState,
				runtimeState.getConfiguration().isBackup() ? "Backup" : "Restore",
				Strings.CS.removeEnd(Strings.CS.removeEnd(sb.toString(), ", ") + ")", " ()") + ".",
				severity);
	}

	/**
	 * Log a given message with an attached retry indication.
	 *
	 * @param runtimeState the current runtime state
	 * @param current      the current retry counter
	 * @param timeout      the maximum timout value before the last try is reached
	 * @param msg          the message to be logged
	 * @return indication if the last try is reached
	 */
	protected final boolean logWithRetryCheck(final RuntimeState runtimeState, final long current, final Integer timeout, final String msg) {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		assert StringUtils.isNotBlank(msg);
		final boolean exceeded = timeout == null || current > timeout;
		if (exceeded) {
			runtimeState.getLogger().error(msg);
		} else {
			runtimeState.getLogger().info(msg);
		}
		return exceeded;
	}

	/**
	 * Posts an event on the VMware vSphere web service for the current virtual machine.
	 *
	 * @param runtimeState the current runtime state
	 * @param type         the type of the event to be posted
	 * @param msg          the text message of the event
	 * @param severity     the severity of the event
	 * @throws RuntimeFaultFaultMsg if a problems occurs
	 */
	protected final void postEventForVirtualMachine(final RuntimeState runtimeState,
													final String type,
													final String msg,
													final EventEventSeverity severity) throws RuntimeFaultFaultMsg {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		assert StringUtils.isNotBlank(type);
		assert StringUtils.isNotBlank(msg);
		assert severity != null;

		final IBufferConnection connection = runtimeState.getObjects().getConnection();
		if (connection == null || !connection.isAlive()) {
			return;
		}
		final ServiceInstance si = connection.getAdapter(ServiceInstance.class);
		if (si != null && si.getEventManager() != null) {
			VirtualMachine vm = null;
			try {
				vm = getVirtualMachineNative(runtimeState);
			} catch (final Exception e) {
				// Ignore
			}

			if (vm == null || vm.getMor() == null || StringUtils.isBlank(vm.getName()) || StringUtils.isBlank(msg)) {
				return;
			}

			IBufferVirtualMachineSummaryObject vmObj = null;
			try {
				vmObj = getVirtualMachineById(runtimeState, connection, vm.getMor());
			} catch (final Exception e) {
				// Ignore
			}
			if (vmObj == null) {
				return;
			}

			try {
				VmEvent event;
				// The event class is chosen by severity here, and the cast that sets the message
				// below repeats the same test. The two branches must stay in step, or the cast
				// fails.
				if (EventEventSeverity.WARNING.equals(severity)) {
					event = new VmMessageWarningEvent();
				} else if (EventEventSeverity.ERROR.equals(severity)) {
					event = new VmMessageErrorEvent();
				} else {
					event = new VmMessageEvent();
				}
				assert event != null;

				if (vm.getConfig() != null) {
					event.setTemplate(vm.getConfig().isTemplate());
				}

				event.setCreatedTime(si.getCurrentTime());
				// Key and chain id are left at 0 for the server to handle. The VM argument carries
				// name and reference so the event is attached to this VM.
				event.setKey(0);
				event.setChainId(0);
				final VmEventArgument vmEventArgument = new VmEventArgument();
				vmEventArgument.setName(vm.getName());
				vmEventArgument.setVm(vm.getMor());
				event.setVm(vmEventArgument);
				event.setChangeTag(type + " virtual machine.");
				if (EventEventSeverity.WARNING.equals(severity)) {
					((VmMessageWarningEvent) event).setMessage(msg);
				} else if (EventEventSeverity.ERROR.equals(severity)) {
					((VmMessageErrorEvent) event).setMessage(msg);
				} else {
					((VmMessageEvent) event).setMessage(msg);
				}
				event.setUserName(runtimeState.getConfiguration().getUsername());
				si.getEventManager().postEvent(event, null);
			} catch (final Exception e) {
				// If posting the typed event fails for any reason, a plain user event with the
				// same text is logged on the VM instead, and a failure of that fallback is ignored
				// too.
				try {
					si.getEventManager().logUserEvent(vm, msg);
				} catch (final Exception e1) {
					// Ignore
				}
			}
		}
	}

	/**
	 * Extracts an error message from a vSphere web service task.
	 *
	 * @param task the task to extract informations from
	 * @return the extracted error message
	 * @throws InvalidPropertyFaultMsg if a problem occurs
	 * @throws RuntimeFaultFaultMsg    if a problem occurs
	 */
	protected final String getFaultMessageFromTask(final Task task) throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg {
		final StringBuilder sb = new StringBuilder();
		if (task != null) {
			final TaskInfo taskInfo = task.getTaskInfo();
			final LocalizedMethodFault error = taskInfo.getError();
			if (error != null) {
				if (StringUtils.isNotBlank(error.getLocalizedMessage())) {
					sb.append(new String(error.getLocalizedMessage().getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8));
				}
				final MethodFault fault = error.getFault();
				if (fault != null) {
					String s = null;
					if (StringUtils.isNotBlank(fault.toString())) {
						s = new String(fault.toString().getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8);
					}
					if (StringUtils.isNotBlank(s) && !Strings.CS.contains(sb.toString(), s)) {
						sb.append(' ').append(s);
					}
					final LocalizedMethodFault faultCause = fault.getFaultCause();
					if (faultCause != null && StringUtils.isNotBlank(faultCause.getLocalizedMessage())) {
						s = new String(faultCause.getLocalizedMessage().getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8);
						if (StringUtils.isNotBlank(s) && !Strings.CS.contains(sb.toString(), s)) {
							sb.append(' ').append(s);
						}
					}
					final List<LocalizableMessage> messages = fault.getFaultMessage();
					if (CollectionUtils.isNotEmpty(messages)) {
						messages.stream().filter(m -> StringUtils.isNotBlank(m.getMessage())).forEach(m -> {
							sb.append(' ').append(new String(m.getMessage().getBytes(StandardCharsets.UTF_8),
									StandardCharsets.UTF_8));
						});
					}
				}
			}
		}
		return !sb.isEmpty() ? sb.toString() : null;
	}

	/**
	 * Initializes the persistent runtime state with the default paths.
	 *
	 * @param runtimeState the current runtime state
	 */
	protected final void initializeDefaultPaths(final RuntimeState runtimeState) {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		assert runtimeState.getConfiguration().getCommand() != null;

		String saveset = runtimeState.getConfiguration().getCommand().getSaveset();
		String vmName = StringUtils.isNotBlank(runtimeState.getConfiguration().getOriginalVirtualMachine())
				? runtimeState.getConfiguration().getOriginalVirtualMachine()
				: runtimeState.getConfiguration().getVirtualMachine();
		// Invalid characters are replaced and reserved ones masked before URL encoding, so the VM
		// name can be used as one path segment.
		vmName = DefaultBufferUtils
				.maskCharactersInName(DefaultBufferUtils.replaceInvalidCharactersInName(vmName));
		vmName = TextEncoder.urlEncode(vmName);

		// In unit test mode the JVM temp directory replaces the configured temporary path.
		String p = Boolean.getBoolean("unitTestMode") ? System.getProperty("java.io.tmpdir")
				: SesamIni.getInstance().get("PATHES", "gv_rw_tmp");
		// The path is normalized to forward slashes and ends with exactly one "/". For example,
		// "/var/tmp//" becomes "/var/tmp/".
		String tmpPath = Strings.CS.removeEnd(FilenameUtils.normalize(StringUtils.trim(p), true), "/") + "/";
		runtimeState.getPaths().setTmpPath(tmpPath);
		if (StringUtils.isBlank(tmpPath)) {
			runtimeState.getLogger()
					.infoW("Failed to determine Sesam temporary directory location from sm.ini.", "1905");
			runtimeState.getExitCodes().setExitCode(-42);
			runtimeState.getExitCodes().setLocked(true);
			return;
		}
		String timesPath = StringUtils.trim(SesamIni.getInstance().get("PATHES", "gv_rw_times"));
		runtimeState.getPaths()
				.setTimesPath(Strings.CS.removeEnd(FilenameUtils.normalize(StringUtils.trim(timesPath), true), "/") + "/");
		runtimeState.getLogger().infoW(
				runtimeState.getLogger().align("Sesam temporary directory location: " + tmpPath),
				"3910");
		String localPath;
		String gvLocalPath;
		String tmpdir = null;
		// Without an original VM name, the directory part of the VMX path is used. For example,
		// "[ds1] web01/web01.vmx" gives "web01", so the local path is the temp path +
		// "_vadp_/web01/<saveset>/" and the data-mover path is
		// "gv_rw_tmp:_vadp_/web01/<saveset>/". A VMX path without "/" is used whole.
		if (StringUtils.isBlank(runtimeState.getConfiguration().getOriginalVirtualMachine())) {
			String path = DefaultBufferUtils
					.unmaskCharactersInName(StringUtils.trim(runtimeState.getPaths().getVmxPath()));
			if (StringUtils.isNotBlank(path)) {
				if (Strings.CS.contains(path, "/")) {
					path = StringUtils.trim(StringUtils.substring(path, Strings.CS.indexOf(path, "]") + 1,
							Strings.CS.lastIndexOf(path, "/")));
				}
				path = DefaultBufferUtils
						.maskCharactersInName(DefaultBufferUtils.replaceInvalidCharactersInName(path));
				path = TextEncoder.urlEncode(path);
				gvLocalPath = "gv_rw_tmp:_vadp_/" + StringUtils.trim(path) + "/"
						+ StringUtils.trim(saveset) + "/";
				localPath = tmpPath + "_vadp_/" + StringUtils.trim(path)
						+ "/" + StringUtils.trim(saveset) + "/";
				tmpdir = StringUtils.trim(path);
			} else {
				gvLocalPath = "gv_rw_tmp:_vadp_/" + StringUtils.trim(vmName) + "/" + StringUtils.trim(saveset)
						+ "/";
				localPath = tmpPath + "_vadp_/" + StringUtils.trim(vmName) + "/"
						+ StringUtils.trim(saveset) + "/";
				tmpdir = StringUtils.trim(vmName);
			}
		} else {
			gvLocalPath = "gv_rw_tmp:_vadp_/" + StringUtils.trim(vmName) + "/" + StringUtils.trim(saveset) + "/";
			localPath = tmpPath + "_vadp_/" + StringUtils.trim(vmName) + "/" + StringUtils.trim(saveset) + "/";
			tmpdir = StringUtils.trim(vmName);
		}
		runtimeState.getPaths().setGvLocalPath(gvLocalPath);
		runtimeState.getPaths().setLocalPath(localPath);
		runtimeState.getConfiguration().getNamedParameter().put("tmpdir", tmpdir);
	}

	/**
	 * Deletes the current temoprary directory of store the sesam task specific files.
	 *
	 * @param runtimeState the current runtime state
	 * @throws Exception if a problem occurs
	 */
	protected final void deleteTemporaryDirectories(final RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		final ArrayList<String> deleted = new ArrayList<>();

		// First delete other temporary directories, then the local path and the other temporary directory
		// names relative to the parent of the local path.
		if (CollectionUtils.isNotEmpty(runtimeState.getPaths().getOtherTmpDirs())) {
			for (final String dir : runtimeState.getPaths().getOtherTmpDirs()) {
				String d = FilenameUtils.separatorsToUnix(dir);
				if (deleted.contains(d)) {
					continue;
				}
				deleted.add(d);
				doDeleteTemporaryDirectory(runtimeState, d);
			}
		}
		String localPath = StringUtils.trim(runtimeState.getPaths().getLocalPath());
		if (StringUtils.isNotBlank(localPath)) {
			String d = Strings.CS
					.removeEnd(FilenameUtils.separatorsToUnix(localPath), "/");
			if (!deleted.contains(d)) {
				deleted.add(d);
				doDeleteTemporaryDirectory(runtimeState, d);
			}
		}
		// The parent is taken from the trimmed local path. The extra directory names are relative
		// to the level that holds the per-saveset directories, not to the local path itself.
		final Path p = Path.of(localPath).getParent();
		if (CollectionUtils.isNotEmpty(runtimeState.getPaths().getOtherTmpDirNames())) {
			for (final String name : runtimeState.getPaths().getOtherTmpDirNames()) {
				String d = FilenameUtils.separatorsToUnix(p.toString()) + "/" + name;
				if (deleted.contains(d)) {
					continue;
				}
				deleted.add(d);
				doDeleteTemporaryDirectory(runtimeState, d);
			}
		}
		if (Files.isDirectory(p)) {
			// Check if there is another temporary directory below the parent folder. If not we can
			// also delete the parent folder
			try (Stream<Path> s = Files.list(p)) {
				if (s.findAny().isEmpty()) {
					String d = FilenameUtils.separatorsToUnix(p.toString());
					if (deleted.contains(d)) {
						return;
					}
					deleted.add(d);
					doDeleteTemporaryDirectory(runtimeState, d);
				}
			} catch (final IOException e) {
			}
		}
	}

	/**
	 * Deletes the directory recursively and, when that succeeds, also removes its parent if the
	 * parent is now empty, one level only. During a restore outside unit test mode, the same
	 * directory is also removed on the data mover, whatever the local result.
	 */
	private void doDeleteTemporaryDirectory(final RuntimeState runtimeState, final String path) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;

		if (StringUtils.isBlank(path)) {
			return;
		}
		runtimeState.getLogger().infoW(
				runtimeState.getLogger().align("Delete temporary directory: " + Strings.CS.removeEnd(path, "/")),
				"3908");
		File f = new File(path);
		boolean success = FileSystemUtils.deleteRecursively(f);
		if (success) {
			if (f.getParentFile() != null && ArrayUtils.isEmpty(f.getParentFile().list())) {
				FileSystemUtils.deleteRecursively(f.getParentFile());
			}
		}
		if (runtimeState.getConfiguration().isRestore() && !Boolean.getBoolean("unitTestMode")) {
			doDeleteTemporaryDirectoryOnDatamover(runtimeState, path);
		}
	}

	/**
	 * Removes the matching directory on the data mover through sm_rexec and sm_client. The local
	 * path is mapped to a "gv_rw_tmp:" path starting at "_vadp_/". For example,
	 * "/var/tmp/_vadp_/web01/7" becomes "gv_rw_tmp:_vadp_/web01/7". Nothing is sent when no data
	 * mover is configured or it is local.
	 */
	private void doDeleteTemporaryDirectoryOnDatamover(final RuntimeState runtimeState, final String path)
			throws Exception {
		assert runtimeState != null;

		if (StringUtils.isBlank(path) || StringUtils.isBlank(runtimeState.getConfiguration().getDatamover())
				|| runtimeState.getConfiguration().isLocalDatamover()) {
			return;
		}
		final ArrayList<String> args = new ArrayList<>();
		args.add("sm_rexec");
		if (runtimeState.getConfiguration().getCommand().getVerbosity() < 2) {
			args.add("-v");
			args.add("0");
		}
		args.add(runtimeState.getConfiguration().getDatamover());
		args.add("sm_client");
		args.add("-r");
		args.add("-i");
		args.add("remove");
		args.add("-f");
		args.add("usefile");
		args.add("-m");
		args.add("D");
		args.add("-n");
		args.add("gv_rw_tmp:" + Strings.CS.removeStart(path, StringUtils.substringBefore(path, "_vadp_/")));
		runtimeState.getLogger().info("");
		ExecutorUtils.execWithRetry(runtimeState, args, false);
		runtimeState.getLogger().info("");
	}

	/**
	 * Copy all change block tracking files to the 'times' directory of the current Sesam Task.
	 *
	 * @param runtimeState the current runtime state
	 * @throws Exception if a problem occurs
	 */
	protected void copyCbtFiles(final RuntimeState runtimeState) throws Exception {

		assert runtimeState != null;
		assert runtimeState.getLogger() != null;

		/*
		 * Distinct the corresponding virtual disk info objects. Raw disks and independent disks are only copied if
		 * specified.
		 */

		List<RuntimeVirtualDiskInfo> virtualDisks = runtimeState.getObjects().getVirtualDiskInfos().stream()
				.filter(d -> !d.isIndependent() || runtimeState.getConfiguration().isWithIndependent())
				.filter(d -> !d.isRawDisk() || (Strings.CS.equals(d.getCompatibilityMode(), "virtualMode")
						&& runtimeState.getConfiguration().isWithVirtualRaw()))
				.filter(d -> !d.isExcluded()).filter(d -> CollectionUtils.isNotEmpty(d.getCbtFiles()))
				.collect(Collectors.toList());
		if (CollectionUtils.isEmpty(virtualDisks)) {
			return;
		}

		// Get path to Sesam temporary 'times' directory.
		final String timesPath = runtimeState.getPaths().getTimesPath();
		if (StringUtils.isBlank(timesPath)) {
			runtimeState.getLogger().error("Failed to determine SEP sesam 'times' path. Skip copy CBT files.");
			return;
		}

		// Create path to the 'times' subdirectory for the current Sesam saveset
		String saveset = runtimeState.getConfiguration().getCommand().getSaveset();
		if (StringUtils.isBlank(saveset)) {
			runtimeState.getLogger().error("Failed to determine saveset ID. Skip copy CBT files.");
			return;
		}
		Path path = Path.of(timesPath, saveset);
		assert path != null;
		if (!Files.isDirectory(path)) {
			Files.createDirectories(path);
		}

		// Copy CBT files
		runtimeState.getLogger().info("");
		runtimeState.getLogger().info(runtimeState.getLogger().align("Copy CBT files:"));
		// Tracks whether an entry was already logged, so a blank line separates entries without
		// leading the first one. The flag is shared with the configuration file loop below.
		boolean first = true;
		for (final RuntimeVirtualDiskInfo virtualDisk : virtualDisks) {
			if (CollectionUtils.isEmpty(virtualDisk.getCbtFiles())) {
				continue;
			}
			for (final File cbtFile : virtualDisk.getCbtFiles()) {
				assert cbtFile != null;
				if (!Files.isReadable(cbtFile.toPath())) {
					continue;
				}
				if (!first) {
					runtimeState.getLogger().info("");
				} else {
					first = false;
				}
				Path copyTarget = new File(path.toFile(), cbtFile.getName()).toPath();
				assert copyTarget != null;
				runtimeState.getLogger().info(runtimeState.getLogger().align("From: {0}"),
						FilenameUtils.separatorsToUnix(cbtFile.getAbsolutePath()));
				runtimeState.getLogger().info(runtimeState.getLogger().align("To: {0}"),
						FilenameUtils.separatorsToUnix(copyTarget.toFile().getAbsolutePath()));
				// Existing files of the same name are overwritten, and file attributes such as the
				// modification time are copied along.
				Files.copy(cbtFile.toPath(), copyTarget, StandardCopyOption.REPLACE_EXISTING,
						StandardCopyOption.COPY_ATTRIBUTES);
			}
		}

		if (runtimeState.getExitCodes().getExitCode() <= 1) {
			// Copy al saved full or incremental change id config files
			String cbtConfFile = runtimeState.getPaths().getCbtConfFile();
			if (StringUtils.isNotBlank(cbtConfFile)) {
				// Copies the configured file and its counterpart with the other suffix, matched
				// without regard to case. "job.I.cbt" also copies "job.D.cbt", and "job.D.cbt"
				// also copies "job.I.cbt". A name with neither suffix gets ".I.cbt" appended for
				// the second entry. Files that cannot be read are skipped.
				for (final String confFile : List.of(cbtConfFile,
						(Strings.CI.endsWith(cbtConfFile, ".I.cbt")
								? Strings.CI.removeEnd(cbtConfFile, ".I.cbt") + ".D.cbt"
								: Strings.CI.removeEnd(cbtConfFile, ".D.cbt") + ".I.cbt"))) {
					Path p = Path.of(confFile);
					if (!Files.isReadable(p)) {
						continue;
					}
					if (!first) {
						runtimeState.getLogger().info("");
					} else {
						first = false;
					}
					Path copyTarget = new File(path.toFile(), p.toFile().getName()).toPath();
					assert copyTarget != null;
					runtimeState.getLogger().info(runtimeState.getLogger().align("From: {0}"),
							FilenameUtils.separatorsToUnix(p.toFile().getAbsolutePath()));
					runtimeState.getLogger().info(runtimeState.getLogger().align("To: {0}"),
							FilenameUtils.separatorsToUnix(copyTarget.toFile().getAbsolutePath()));
					Files.copy(p, copyTarget, StandardCopyOption.REPLACE_EXISTING,
							StandardCopyOption.COPY_ATTRIBUTES);
				}
			}
			// After a full backup, "<job>.F.cbt" holds one change id line per selected disk; disks
			// whose change id text is blank are left out. Any existing file is deleted first, then
			// the content is written as UTF-8 and echoed to the log line by line.
			if (LevelType.FULL.equals(runtimeState.getConfiguration().getBackupLevel())) {
				// Save CBT states for next incremental backups in full mode
				String filename = runtimeState.getConfiguration().getCommand().getJob() + ".F" + ".cbt";
				runtimeState.getLogger().info("");

				Path p = new File(path.toFile(), filename).toPath();
				assert p != null;
				StringBuilder data = new StringBuilder();
				for (final RuntimeVirtualDiskInfo virtualDiskInfo : virtualDisks) {
					ChangeIdData id = virtualDiskInfo.getChangeIdData();
					assert id != null;
					if (StringUtils.isBlank(id.toString())) {
						continue;
					}
					data.append(id).append("\n");
				}
				String content = data.toString();
				runtimeState.getLogger().info(runtimeState.getLogger().align("Write change ID configuration file: {0}"),
						FilenameUtils.separatorsToUnix(p.toString()));
				Arrays.stream(StringUtils.trim(content).split("\n"))
						.forEach(line -> runtimeState.getLogger().info("    " + line));
				if (Files.isRegularFile(p)) {
					Files.delete(p);
				}
				Files.writeString(p, content, StandardCharsets.UTF_8);
				runtimeState.getLogger().info("");
				runtimeState.getLogger().info("Successfully wrote change ID configuration file.");
			}
		}
	}

	/**
	 * Deletes the remote virtual machine if it exists in the configured data center.
	 *
	 * @param runtimeState the current runtime state
	 * @throws Exception if a problem occurs
	 */
	protected final void deleteVirtualMachine(final RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;

		String dcName = runtimeState.getConfiguration().getDatacenter();
		if (StringUtils.isBlank(dcName)) {
			throw new ExecutionException("Missing named option 'datacenter'. Please specify the data center name.",
					true);
		}
		String vmName = runtimeState.getConfiguration().getVirtualMachine();
		if (StringUtils.isBlank(vmName)) {
			throw new ExecutionException("Missing named option 'vm'. Please specify the virtual machine name.", true);
		}
		runtimeState.getLogger().info(
				"Looking for virtual machine '" + vmName + "' in " + "datacenter " + "'" + dcName + "' ...");
		IBufferConnection connection = getConnection(runtimeState);
		assert connection != null;

		IBufferDataCenterSummaryObject dc = getDatacenterByName(runtimeState, connection, dcName);
		if (dc == null) {
			throw new ExecutionException("Failed to lookup datacenter with name '" + dcName + "' on server '"
					+ runtimeState.getConfiguration().getServer() + ".", true);
		}

		IBufferVirtualMachineSummaryObject vm = getVirtualMachineByName(runtimeState, connection, dc, vmName);
		if (vm == null) {
			runtimeState.getLogger()
					.info("Virtual machine with name '" + vmName + "' does not exist in datacenter '" + dcName + "'.");
		} else {
			runtimeState.getLogger()
					.info("Virtual machine with name '" + vmName + "' exist in datacenter '" + dcName + "'.");
			runtimeState.getLogger().info("Delete virtual machine as overwrite flag is set.");
			deleteVirtualMachine(runtimeState, connection, dc, vm);
		}
	}

	/**
	 * Refuses to delete a powered-on or suspended VM, then destroys it and waits until a lookup by
	 * name no longer finds it. The VMX path is read before the destroy call, because it is needed
	 * afterwards to remove the VM directory. The task state decides only whether success or
	 * failure is logged.
	 */
	private void deleteVirtualMachine(final RuntimeState runtimeState,
									  final IBufferConnection connection,
									  final IBufferDataCenterSummaryObject dcObj,
									  final IBufferVirtualMachineSummaryObject vmObj) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		assert connection != null;
		assert dcObj != null;
		assert vmObj != null;

		VirtualMachine vm = vmObj.getAdapter(VirtualMachine.class);
		if (vm == null) {
			throw new ExecutionException("Failed to query the native VMware vSphere web services virtual machine object.",
					true);
		}

		VirtualMachineRuntimeInfo rt = vm.getRuntime();
		assert rt != null;
		VirtualMachinePowerState powerState = rt.getPowerState();
		assert powerState != null;
		if (Strings.CS.equalsAny(powerState.value(), VirtualMachinePowerState.POWERED_ON.value(),
				VirtualMachinePowerState.SUSPENDED.value())) {
			throw new ExecutionException("Failed to delete virtual machine with name '" + vmObj.getName()
					+ "'. Virtual machine is still powered on or in suspended state.");
		}
		String vmxPathName =
				vm.getConfig() != null && vm.getConfig().getFiles() != null
						? DefaultBufferUtils.unmaskCharactersInName(vm.getConfig().getFiles().getVmPathName()) : null;
		runtimeState.getLogger().info("");
		runtimeState.getLogger().infoW("Delete virtual machine '" + vmObj.getName() + "' ...", "3948");
		runtimeState.getLogger().info("");
		Task task = vm.destroy_Task();
		assert task != null;
		String state = task.waitForTask();
		IBufferVirtualMachineService vmService = connection.getAdapter(IBufferVirtualMachineService.class);
		assert vmService != null;
		int count = 1;
		// Polls up to 10 times with growing pauses of 1000 + (count - 1) × 150 ms, that is 1000,
		// 1150, … up to 2350 ms, about 16.75 s in total. It throws on the 11th check if the VM is
		// still listed. An interrupt ends the current pause early without stopping the loop.
		while (true) {
			IBufferVirtualMachineSummaryObject candidate =
					getVirtualMachineByName(runtimeState, connection, dcObj, vmObj.getName());
			if (candidate == null) {
				break;
			}
			if (count >= 11) {
				String msg = "The deletion of the virtual machine '" + vmObj.getName() + "' has failed.";
				runtimeState.getLogger().errorW(msg, "2931");
				throw new ExecutionException(msg, true);
			}
			try {
				runtimeState.getLogger().info("The deletion of the virtual machine '" + vmObj.getName()
						+ "' " + "is not yet complete. Waiting a short moment for the deletion to " + "complete (" + count + "/10)");
				Thread.sleep(1000 + (count - 1) * 150);
			} catch (final InterruptedException e) {
				// Ignore
			}
			count++;
		}
		if (Strings.CI.equals(state, TaskInfoState.SUCCESS.value())) {
			runtimeState.getLogger().infoW("Virtual machine '" + vmObj.getName() + "' successfully deleted.", "3949");
		} else {
			runtimeState.getLogger().errorW("The deletion of the virtual machine '" + vmObj.getName() + "' has "
					+ "failed.", "2931");
		}

		if (StringUtils.isNotBlank(vmxPathName)) {
			// The VMX path is cut at its first "/" to get the VM directory. For example, "[ds1]
			// web01/web01.vmx" gives "[ds1] web01", which is deleted if it still exists.
			deleteVirtualMachineDirectory(runtimeState, connection, dcObj, vmObj.getName(),
					StringUtils.substringBefore(vmxPathName, "/"));
		}
	}

	/**
	 * Creates the remote virtual machine directory on the target data store.
	 *
	 * @param runtimeState the current runtime state
	 * @throws Exception if a problem occurs
	 */
	protected final void createVirtualMachineDirectory(final RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;

		String dcName = runtimeState.getConfiguration().getDatacenter();
		if (StringUtils.isBlank(dcName)) {
			throw new ExecutionException("Missing named option 'datacenter'. Please specify the data center name.",
					true);
		}
		String vmName = runtimeState.getConfiguration().getVirtualMachine();
		if (StringUtils.isBlank(vmName)) {
			throw new ExecutionException("Missing named option 'vm'. Please specify the virtual machine name.", true);
		}
		String vmDirectory = runtimeState.getConfiguration().getVirtualMachineDirectory();
		if (StringUtils.isBlank(vmDirectory)) {
			throw new ExecutionException(
					"Failed to determine virtual machine directory. Missing named option 'vm'. Please specify "
							+ "the virtual machine name.",
					true);
		}
		IBufferConnection connection = getConnection(runtimeState);
		assert connection != null;

		IBufferDataCenterSummaryObject dcObj = getDatacenterByName(runtimeState, connection, dcName);
		if (dcObj == null) {
			throw new ExecutionException("Failed to lookup datacenter with name '" + dcName + "' on server '"
					+ runtimeState.getConfiguration().getServer() + ".", true);
		}
		String dsName = runtimeState.getConfiguration().getDatastore();
		if (StringUtils.isBlank(dsName)) {
			throw new ExecutionException("Missing named option 'datastore'. Please specify the data store name.",
					true);
		}

		IBufferDataStoreSummaryObject dsObj = getDatastoreByName(runtimeState, connection, dsName);
		if (dsObj == null) {
			throw new ExecutionException(
					"Failed to lookup data store with name '" + dsName + "' on server '" + runtimeState
							.getConfiguration().getServer() + ". Please choose a different data store.", true);
		}
		String uniqueVmDirectory =
				getUniqueVirtualMachineDirectory(runtimeState, connection, dcObj, dsName, vmDirectory, 50);
		if (!Strings.CS.equals(vmDirectory, uniqueVmDirectory)) {
			runtimeState.getLogger().info("Virtual machine directory '" + vmDirectory + "' exist in data store '"
					+ dsName + "'. Changed virtual machine directory to '" + uniqueVmDirectory + "'.");
			runtimeState.getLogger().info("");
			runtimeState.getConfiguration().getNamedParameter()
					.put("vmDir", uniqueVmDirectory);
			// The VMX path uses the masked VM name and ends in ".vmtx" for templates and ".vmx"
			// otherwise. For example, datastore "ds1", directory "web01_1" and VM "web01" give
			// "[ds1] web01_1/web01.vmx".
			String vmxPath =
					"[" + dsName + "] " + uniqueVmDirectory + "/" + DefaultBufferUtils
							.maskCharactersInName(DefaultBufferUtils.replaceInvalidCharactersInName(vmName))
							+ (runtimeState.getConfiguration().isTemplate() ? ".vmtx" : ".vmx");
			runtimeState.getConfiguration().getNamedParameter()
					.put("vmx", vmxPath);
			if (runtimeState.getConfiguration().getPaths() != null) {
				runtimeState.getConfiguration().getPaths().setVmxPath(vmxPath);
			}
		}
		createVirtualMachineDirectory(runtimeState, connection, dcObj, "[" + dsName + "] " + uniqueVmDirectory);
	}

	/**
	 * Appends a growing counter until the directory is missing or empty. A name with "/" gets the
	 * counter on its first segment, so "web01" tries "web01_1", "web01_2", … and "a/b" tries
	 * "a_1/b". After maxTries failures it returns the original name unchanged, and the creation
	 * step then reports the conflict.
	 */
	private String getUniqueVirtualMachineDirectory(final RuntimeState runtimeState,
													final IBufferConnection connection,
													final IBufferDataCenterSummaryObject dcObj,
													final String datastore,
													final String vmDirectory, final int maxTries) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		assert connection != null;
		assert dcObj != null;
		assert StringUtils.isNotBlank(datastore);
		assert StringUtils.isNotBlank(vmDirectory);
		int c = 1;
		String d = vmDirectory;
		String p = "[" + datastore + "] " + d;
		boolean exist =
				getVirtualMachineDirectoryOrFileExistByName(runtimeState, connection,
						dcObj.getAdapter(Datacenter.class), p, false);
		boolean empty = isVirtualMachineDirectoryEmpty(runtimeState, connection, p);
		// An existing but empty directory is accepted as is, so a leftover empty directory is
		// reused rather than renamed.
		while (exist && !empty && c <= maxTries) {
			d = Strings.CS.contains(vmDirectory, "/")
					? StringUtils.substringBefore(vmDirectory, "/") + "_" + c++ + "/" + StringUtils
					.substringAfter(vmDirectory, "/")
					: vmDirectory + "_" + c++;
			p = "[" + datastore + "] " + d;
			exist = getVirtualMachineDirectoryOrFileExistByName(runtimeState, connection,
					dcObj.getAdapter(Datacenter.class), p, false);
			empty = isVirtualMachineDirectoryEmpty(runtimeState, connection, p);
		}
		return exist && !empty && c > maxTries ? vmDirectory : d;
	}

	/**
	 * Creates a directory or tree of directories on the data store.
	 *
	 * @param runtimeState the current runtime state
	 * @param connection   a valid and alive connection to the vSphere web service
	 * @param dcObj        the object of the related data center
	 * @param path         the path including the data store name of the virtual machine directory to be
	 *                     created
	 * @throws Exception if a problem occurs
	 */
	protected final void createVirtualMachineDirectory(final RuntimeState runtimeState,
													   final IBufferConnection connection,
													   final IBufferDataCenterSummaryObject dcObj,
													   final String path) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		assert connection != null;
		assert dcObj != null;
		if (StringUtils.isBlank(path) || dcObj.getAdapter(Datacenter.class) == null) {
			return;
		}
		Datacenter dc = dcObj.getAdapter(Datacenter.class);
		assert dc != null;
		VirtualDiskRelocInfo info = VirtualDiskRelocInfo.parse(Strings.CS.removeEnd(path, "/"));
		assert info != null;
		if (StringUtils.isBlank(info.getOriginalDatastoreName())) {
			throw new ExecutionException(
					"Cannot determine data store from path '" + path + "'.", true);
		}
		String dirName = StringUtils.isNotBlank(info.getOriginalDiskPathAndName())
				? info.getOriginalDiskPathAndName() : info.getOriginalDiskName();
		runtimeState.getLogger().info("Looking for virtual machine directory '" + dirName + "' in "
				+ "data" + " " + "store '" + info.getOriginalDatastoreName() + "' ...");
		boolean exist = getVirtualMachineDirectoryOrFileExistByName(runtimeState, connection, dc, path, false);
		boolean empty = isVirtualMachineDirectoryEmpty(runtimeState, connection, path);
		if (exist && !empty) {
			throw new ExecutionException("Failed to create virtual machine directory '" + dirName + "' " + "in "
					+ "data" + " " + "store '" + info.getOriginalDatastoreName() + "'. Virtual " + "machine " +
					"directory " + "exists" + " " + "and" + " " + "is" + " " + "not" + " " + "empty.", true);
		} else if (exist && empty) {
			runtimeState.getLogger()
					.info("Virtual machine directory exists and is empty. Skip" + " " + "creation of " + "virtual machine directory.");
		} else {
			runtimeState.getLogger().info("");
			runtimeState.getLogger()
					.info("Create virtual machine directory '" + dirName + "' " + "in data" + " " + "store " +
							"'" + info.getOriginalDatastoreName() + "' ...");
			runtimeState.getLogger().info("");
			ServiceInstance si = connection.getAdapter(ServiceInstance.class);
			assert si != null;
			// The true flag asks the file manager to create missing parent directories as well.
			si.getFileManager().makeDirectory(path, dc, true);
			if (getVirtualMachineDirectoryOrFileExistByName(runtimeState, connection, dc, path, false)) {
				runtimeState.getLogger().info("Virtual machine directory '" + dirName + "' " + "successfully " +
						"created in data" + " " + "store '" + info.getOriginalDatastoreName() + "'" + ".");
			} else {
				throw new ExecutionException("Failed to create virtual machine directory '" + dirName + "' " + "in " +
						"data" + " " + "store '" + info.getOriginalDatastoreName() + "'.", true);
			}
		}
	}

	/**
	 * Deletes the remote virtual machine directory on the target data store.
	 *
	 * @param runtimeState the current runtime state
	 * @throws Exception if a problem occurs
	 */
	protected final void deleteVirtualMachineDirectory(final RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;

		String dcName = runtimeState.getConfiguration().getDatacenter();
		if (StringUtils.isBlank(dcName)) {
			throw new ExecutionException("Missing named option 'datacenter'. Please specify the data center name.",
					true);
		}
		String vmName = runtimeState.getConfiguration().getVirtualMachine();
		if (StringUtils.isBlank(vmName)) {
			throw new ExecutionException("Missing named option 'vm'. Please specify the virtual machine name.", true);
		}
		String vmDirectory = runtimeState.getConfiguration().getVirtualMachineDirectory();
		if (StringUtils.isBlank(vmDirectory)) {
			throw new ExecutionException(
					"Failed to determine virtual machine directory. Missing named option 'vm'. Please specify "
							+ "the virtual machine name.",
					true);
		}
		IBufferConnection connection = getConnection(runtimeState);
		assert connection != null;

		IBufferDataCenterSummaryObject dc = getDatacenterByName(runtimeState, connection, dcName);
		if (dc == null) {
			throw new ExecutionException("Failed to lookup datacenter with name '" + dcName + "' on server '" + runtimeState
					.getConfiguration().getServer() + ".", true);
		}
		String ds = runtimeState.getConfiguration().getDatastore();
		if (StringUtils.isBlank(ds)) {
			throw new ExecutionException("Missing named option 'datastore'. Please specify the data store name.",
					true);
		}
		deleteVirtualMachineDirectory(runtimeState, connection, dc, vmName, "[" + ds + "] " + vmDirectory);
	}

	/**
	 * Deletes a directory or tree of directories on the data store.
	 *
	 * @param runtimeState the current runtime state
	 * @param connection   a valid and alive connection to the vSphere web service
	 * @param dcObj        the object of the related data center
	 * @param vmName       the name of the virtual machine
	 * @param path         the path including the data store name of the virtual machine directory to be
	 *                     deleted
	 * @throws Exception if a problem occurs
	 */
	protected final void deleteVirtualMachineDirectory(final RuntimeState runtimeState,
													   final IBufferConnection connection,
													   final IBufferDataCenterSummaryObject dcObj,
													   final String vmName,
													   final String path) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		assert connection != null;
		assert dcObj != null;
		assert StringUtils.isNotBlank(vmName);
		if (StringUtils.isBlank(path) || dcObj.getAdapter(Datacenter.class) == null) {
			return;
		}
		Datacenter dc = dcObj.getAdapter(Datacenter.class);
		assert dc != null;
		if (!getVirtualMachineDirectoryOrFileExistByName(runtimeState, connection, dc, path, false)) {
			return;
		}
		runtimeState.getLogger().info("");
		runtimeState.getLogger()
				.infoW("Delete directory '" + path + "' of virtual machine '" + vmName + "' ...",
						"3946");
		runtimeState.getLogger().info("");
		String state;
		try {
			ServiceInstance si = connection.getAdapter(ServiceInstance.class);
			assert si != null;
			Task task = si.getFileManager().deleteDatastoreFile_Task(path, dc);
			assert task != null;
			state = task.waitForTask();
		} catch (final FileFaultFaultMsg e) {
			// A file fault is treated as a successful deletion.
			state = TaskInfoState.SUCCESS.value();
		}
		if (Strings.CI.equals(state, TaskInfoState.SUCCESS.value())) {
			runtimeState.getLogger().infoW(
					"Directory '" + path + "' of virtual machine '" + vmName + "' successfully " +
							"deleted.", "3947");
		} else {
			runtimeState.getLogger().errorW("The deletion of the directory '" + path + "' of virtual machine '" + vmName + "'" + " " +
					"has " + "failed.", "2930");
		}
	}

	/**
	 * Checks if the virtual machine directory exists on the specified datacenter.
	 *
	 * @param runtimeState       the current runtime state
	 * @param connection         a valid and alive connection to the vSphere web service
	 * @param dc                 the object of the related data center
	 * @param path               the path including the data store name of the virtual machine directory to be
	 *                           checked
	 * @param recursive          traverse the resource hierarchy recursively and include any descendants
	 * @return {@code true} if the given directory exist else {@code false}
	 * @throws Exception if a problem occurs
	 */
	protected final boolean getVirtualMachineDirectoryOrFileExistByName(final RuntimeState runtimeState,
																		final IBufferConnection connection,
																		final Datacenter dc,
																		final String path,
																		final boolean recursive) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		assert connection != null;
		assert StringUtils.isNotBlank(path);
		boolean exist = false;
		VirtualDiskRelocInfo info = VirtualDiskRelocInfo.parse(Strings.CS.removeEnd(path, "/"));
		assert info != null;
		String dsName = StringUtils.isNotBlank(info.getOriginalDatastoreName())
				? info.getOriginalDatastoreName() : runtimeState.getConfiguration().getDatastore();
		if (StringUtils.isNotBlank(dsName)) {
			IBufferDataStoreSummaryObject dsObj =
					getDatastoreByName(runtimeState, connection, dsName);
			if (dsObj != null && dsObj.getAdapter(Datastore.class) != null) {
				Datastore ds = dsObj.getAdapter(Datastore.class);
				assert ds != null;
				HostDatastoreBrowser browser = ds.getBrowser();
				assert browser != null;
				HostDatastoreBrowserSearchSpec searchSpec = new HostDatastoreBrowserSearchSpec();
				boolean searchForFile = StringUtils.isNotBlank(info.getOriginalDiskPath()) &&
						StringUtils.isNotBlank(info.getOriginalDiskName());
				searchSpec.getQuery().add(searchForFile ? new FileQuery() : new FolderFileQuery());
				FileQueryFlags fqf = new FileQueryFlags();
				fqf.setFileOwner(false);
				searchSpec.setDetails(fqf);
				searchSpec.setSearchCaseInsensitive(false);
				searchSpec.setSortFoldersFirst(Boolean.TRUE);
				// The name is escaped for the match pattern, so characters such as "." or "(" in a
				// VM name match literally.
				searchSpec.getMatchPattern()
						.add(TextUtils.maskRegularExpressionCharacters(info.getOriginalDiskName()));
				String rootPath = StringUtils.isNotBlank(info.getOriginalDiskPath())
						? info.getOriginalDiskPath() : info.getOriginalDiskName();
				String dsPath = "[" + ds.getName() + "]" + (searchForFile ? (" " + rootPath) : "");
				List<FileInfo> files =
						listVirtualMachineDirectoryContent(runtimeState, browser, searchSpec, dsPath, recursive);
				if (CollectionUtils.isNotEmpty(files)) {
					for (final FileInfo file : files) {
						if (Strings.CS.equalsAny(file.getPath(), info.getOriginalDiskName())) {
							exist = true;
							break;
						}
					}
				}
				if (!exist) {
					// Check if the data store is a vSAN data store and vSphere version 6.5 or greater
					if (dc != null && isVcenter65OrGreater(connection)) {
						DatastoreSummary summary = ds.getSummary();
						assert summary != null;
						String url = summary.getUrl();
						if (StringUtils.isNotBlank(url) && Strings.CI.equalsAny(summary.getType(), "vsan", "vsanD")) {
							url = Strings.CS.removeEnd(url, "/") + "/" + rootPath;
							try {
								ServiceInstance si = connection.getAdapter(ServiceInstance.class);
								assert si != null;
								DatastoreNamespaceManager mgr = si.getDatastoreNamespaceManager();
								assert mgr != null;
								String uuidPath = mgr.convertNamespacePathToUuidPath(dc, url);
								if (StringUtils.isNotBlank(uuidPath) && !Strings.CS.equals(uuidPath, url)
										&& Strings.CS.startsWith(uuidPath, summary.getUrl())) {
									String uuid = Strings.CS.removeEnd(Strings.CS.removeStart(
											Strings.CS.removeStart(uuidPath, summary.getUrl()), "/"), "/");
									if (StringUtils.isNotBlank(uuid) && !Strings.CS.equals(uuid, rootPath)) {
										searchSpec.getMatchPattern().clear();
										searchSpec.getMatchPattern()
												.add(TextUtils.maskRegularExpressionCharacters(uuid));
										files = listVirtualMachineDirectoryContent(runtimeState, browser, searchSpec,
												"[" + ds.getName() + "] " + (searchForFile ? (" " + uuid) : ""),
												recursive);
										if (CollectionUtils.isNotEmpty(files)) {
											for (final FileInfo file : files) {
												if (Strings.CS.equalsAny(file.getPath(), uuid)) {
													exist = true;
													break;
												}
											}
										}
									}
								}
							} catch (final Exception e) {
								// Ignore
							}
						}
					}
				}
			}
		}
		return exist;
	}

	/**
	 * Checks if a given directory is empty.
	 *
	 * @param runtimeState the current runtime state
	 * @param connection   a valid and alive connection to the vSphere web service
	 * @param path         the path including the data store name of the virtual machine directory to be
	 *                     checked
	 * @return {@code true} if the given directory is empty else {@code false}
	 * @throws Exception if a problem occurs
	 */
	protected final boolean isVirtualMachineDirectoryEmpty(final RuntimeState runtimeState,
														   final IBufferConnection connection,
														   final String path) throws Exception {
		assert runtimeState != null;
		assert connection != null;
		assert StringUtils.isNotBlank(path);
		return CollectionUtils
				.isEmpty(listVirtualMachineDirectoryContent(runtimeState, connection, path, "*", true));
	}

	/**
	 * Gets the list of {@link FileInfo} items of a specified directory.
	 *
	 * @param runtimeState the current runtime state
	 * @param connection   a valid and alive connection to the vSphere web service
	 * @param path         the path including the data store name of the virtual machine directory to be
	 *                     checked
	 * @param pattern      the match pattern of the search; if blank, the masked name from the path is used
	 * @param recursive    if set to {@code true} the list of sub directory items are included else only
	 *                     the items of the given directory are returned
	 * @return the list of the requestet {@link FileInfo} items
	 * @throws Exception if a problem occurs
	 */
	protected final List<FileInfo> listVirtualMachineDirectoryContent(final RuntimeState runtimeState,
																	  final IBufferConnection connection,
																	  final String path,
																	  final String pattern,
																	  final boolean recursive) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		assert connection != null;
		assert StringUtils.isNotBlank(path);
		List<FileInfo> files = null;
		VirtualDiskRelocInfo info = VirtualDiskRelocInfo.parse(Strings.CS.removeEnd(path, "/"));
		assert info != null;
		String dsName = StringUtils.isNotBlank(info.getOriginalDatastoreName())
				? info.getOriginalDatastoreName() : runtimeState.getConfiguration().getDatastore();
		if (StringUtils.isNotBlank(dsName)) {
			IBufferDataStoreSummaryObject dsObj = getDatastoreByName(runtimeState, connection, dsName);
			if (dsObj != null && dsObj.getAdapter(Datastore.class) != null) {
				Datastore ds = dsObj.getAdapter(Datastore.class);
				assert ds != null;
				HostDatastoreBrowser browser = ds.getBrowser();
				assert browser != null;
				HostDatastoreBrowserSearchSpec searchSpec = new HostDatastoreBrowserSearchSpec();
				searchSpec.getQuery().add(new FolderFileQuery());
				searchSpec.getQuery().add(new FileQuery());
				FileQueryFlags fqf = new FileQueryFlags();
				fqf.setFileOwner(false);
				searchSpec.setDetails(fqf);
				searchSpec.setSearchCaseInsensitive(false);
				searchSpec.setSortFoldersFirst(Boolean.TRUE);
				searchSpec.getMatchPattern().add(StringUtils.isNotBlank(pattern) ? pattern
						: TextUtils.maskRegularExpressionCharacters(info.getOriginalDiskName()));
				String rootPath = StringUtils.isNotBlank(info.getOriginalDiskPath())
						? info.getOriginalDiskPath() : info.getOriginalDiskName();
				String dsPath = "[" + DefaultBufferUtils.maskCharactersInName(ds.getName()) + "] " + rootPath;
				files = listVirtualMachineDirectoryContent(runtimeState, browser, searchSpec, dsPath, recursive);
			}
		}
		return files;
	}

	/**
	 * Starts either a single-folder or a subfolder search task and waits for it. A single result
	 * has its files used directly, while the per-folder results of a recursive search are merged
	 * into one list. A task that does not succeed, and an empty result, both give null rather than
	 * an empty list.
	 */
	protected List<FileInfo> listVirtualMachineDirectoryContent(final RuntimeState runtimeState,
																final HostDatastoreBrowser browser,
																final HostDatastoreBrowserSearchSpec searchSpec,
																final String dsPath,
																final boolean recursive) throws Exception {
		assert runtimeState != null;
		assert browser != null;
		assert searchSpec != null;
		assert StringUtils.isNotBlank(dsPath);
		List<FileInfo> files = null;
		Task task = recursive ? browser.searchDatastoreSubFolders_Task(dsPath, searchSpec)
				: browser.searchDatastore_Task(dsPath, searchSpec);
		String state = task.waitForTask();
		if (Strings.CI.equals(state, TaskInfoState.SUCCESS.value())) {
			Object o = task.getTaskInfo().getResult();
			if (o instanceof HostDatastoreBrowserSearchResults searchResult) {
				files = searchResult.getFile();
			} else if (o instanceof ArrayOfHostDatastoreBrowserSearchResults searchResults) {
				List<HostDatastoreBrowserSearchResults> results =
						searchResults.getHostDatastoreBrowserSearchResults();
				if (CollectionUtils.isNotEmpty(results)) {
					files = new ArrayList<>();
					for (final HostDatastoreBrowserSearchResults r : results) {
						List<FileInfo> candidates = r.getFile();
						if (CollectionUtils.isNotEmpty(candidates)) {
							files.addAll(candidates);
						}
					}
				}
			}
		}
		return CollectionUtils.isNotEmpty(files) ? Collections.unmodifiableList(files) : null;
	}

	/**
	 * Change the file system name of the target virtual machine from the original virtual machine name to the
	 * given virtual machine name from task parameters.
	 *
	 * @param runtimeState the current runtime state
	 * @param oldName      the file system name to be relocated
	 * @return the changed file system name.
	 */
	protected final String relocateFileSystemName(final RuntimeState runtimeState, final String oldName) {
		assert runtimeState != null;
		if (StringUtils.isBlank(oldName)
				|| StringUtils.isBlank(runtimeState.getConfiguration().getOriginalVirtualMachine())) {
			return oldName;
		}
		final String newVmName = DefaultBufferUtils.maskCharactersInName(
				DefaultBufferUtils.replaceInvalidCharactersInName(runtimeState.getConfiguration().getVirtualMachine()));
		String oldVmName = null;
		final String oldVmDir = MapUtils.getString(runtimeState.getConfiguration().getNamedParameter(), "originalVmx");
		if (StringUtils.isNotBlank(oldVmDir)) {
			Matcher m = OLD_VM_NAME_PATTERN.matcher(oldVmDir);
			if (m.matches() && StringUtils.isNotBlank(m.group(2))) {
				oldVmName = Strings.CI.removeEnd(Strings.CI.removeEnd(StringUtils.trim(m.group(2)), ".vmx"), ".vmtx");
			}
		}
		if (StringUtils.isBlank(oldVmName)) {
			oldVmName = DefaultBufferUtils
					.maskCharactersInName(DefaultBufferUtils
							.replaceInvalidCharactersInName(runtimeState.getConfiguration().getOriginalVirtualMachine()));

		}
		return de.dorrora.sesam.vadp.core.utils.TextUtils.relocate(oldName, oldVmName, newVmName, false);
	}

	/**
	 * Reconfigures the current virtual machine with the given specification, retrying on failure.
	 *
	 * @param runtimeState the current runtime state
	 * @param spec         the configuration specification to apply
	 * @throws Exception if the reconfiguration fails
	 */
	protected final void reconfigureVm(final RuntimeState runtimeState, final VirtualMachineConfigSpec spec)
			throws Exception {
		assert runtimeState != null;
		assert spec != null;
		VirtualMachine vm = getVirtualMachineNative(runtimeState);
		assert vm != null;
		int count = 20; // 20 attempts
		boolean success = false;
		String cause = null;
		do {
			try {
				Task task = vm.reconfigVM_Task(spec);
				assert task != null;
				if (!Strings.CI.equals(TaskInfoState.SUCCESS.toString(), task.waitForTask())) {
					cause = getFaultMessageFromTask(task);
				} else {
					success = true;
				}
			} catch (final TaskInProgressFaultMsg e) {
				cause = e.getLocalizedMessage();
			}
			if (count > 0 && !success) {
				try {
					Thread.sleep(1000 + (int) (Math.random() * 1000));
				} catch (final InterruptedException e) {
					// Ignore
				}
			}
		} while (--count > 0 && !success);
		if (!success) {
			throw new ExecutionException(
					"Failed to reconfigure the virtual machine with name '"
							+ DefaultBufferUtils
							.unmaskCharactersInName(vm.getName())
							+ "'."
							+ (StringUtils.isNotBlank(cause) ? (" Cause: " + cause) : ""),
					true);
		}
	}

	protected final VirtualMachineConfigInfo getVirtualMachineConfig(final RuntimeState runtimeState,
																	 final VirtualMachine vm) throws Exception {
		assert runtimeState != null;
		assert vm != null;
		// The prefetched "config" value is cleared before the read, so the configuration reflects
		// the server's current state rather than an earlier fetch.
		vm.clearPrefetchedProperty("config");
		return vm.getConfig();
	}

	protected final GuestInfo getVirtualMachineGuestInfo(final RuntimeState runtimeState,
														 final VirtualMachine vm) throws Exception {
		assert runtimeState != null;
		assert vm != null;
		// Same refresh pattern for the guest information, such as the tools status.
		vm.clearPrefetchedProperty("guest");
		return vm.getGuest();
	}

	protected final VirtualMachineRuntimeInfo getVirtualMachineRuntimeInfo(final RuntimeState runtimeState,
																		   final VirtualMachine vm) throws Exception {
		assert runtimeState != null;
		assert vm != null;
		// Same refresh pattern for the runtime information; the power state and host helpers below
		// build on it.
		vm.clearPrefetchedProperty("runtime");
		return vm.getRuntime();
	}

	protected final HostSystem getVirtualMachineHostSystem(final RuntimeState runtimeState,
														   final VirtualMachine vm) throws Exception {
		assert runtimeState != null;
		assert vm != null;
		VirtualMachineRuntimeInfo runtime = getVirtualMachineRuntimeInfo(runtimeState, vm);
		// The host reference from the fresh runtime information is turned into a `HostSystem` on
		// the VM's own connection. Null is returned when the VM has no host.
		return runtime != null && runtime.getHost() != null
				? (HostSystem) MorUtil.createExactManagedObject(vm.getConnectionProvider(), runtime.getHost())
				: null;
	}

	protected final VirtualMachinePowerState getVirtualMachinePowerState(final RuntimeState runtimeState,
																		 final VirtualMachine vm) throws Exception {
		assert runtimeState != null;
		assert vm != null;
		VirtualMachineRuntimeInfo runtime = getVirtualMachineRuntimeInfo(runtimeState, vm);
		return runtime != null ? runtime.getPowerState() : null;
	}

	/**
	 * With onDemand set, a VM whose recorded original power state is known and is not powered on
	 * is left off, and the on-demand object check step is flagged to be skipped. That state is
	 * recorded by `stopVirtualMachine` or `shutdownVirtualMachine`, so one of them must have run
	 * first. Otherwise a VM that is not on is powered on at its current host. A failed power-on is
	 * only logged, and a VM without a host is left as it is.
	 */
	protected final void startVirtualMachine(final RuntimeState runtimeState, final Boolean onDemand)
			throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		VirtualMachine vm = getVirtualMachineNative(runtimeState);
		assert vm != null;
		VirtualMachinePowerState powerState = getVirtualMachinePowerState(runtimeState, vm);
		if (Boolean.TRUE.equals(onDemand) && runtimeState.getObjects().getOriginalPowerState() != null
				&& !VirtualMachinePowerState.POWERED_ON.equals(runtimeState.getObjects().getOriginalPowerState())) {
			runtimeState.getLogger().info("The virtual machine '" + DefaultBufferUtils
					.unmaskCharactersInName(vm.getName()) + "' has not been running before." + " " + "Skip " +
					"starting it.");
			runtimeState.getFlags().setSkipOnDemandObjectCheckStep(true);
		} else if (!VirtualMachinePowerState.POWERED_ON.equals(powerState)) {
			HostSystem hostSystem = getVirtualMachineHostSystem(runtimeState, vm);
			if (hostSystem != null) {
				Task t = vm.powerOnVM_Task(hostSystem);
				if (Strings.CI.equals(TaskInfoState.SUCCESS.toString(), t.waitForTask())) {
					runtimeState.getLogger().info(
							"Successfully powered on the virtual machine '" + DefaultBufferUtils.unmaskCharactersInName(vm.getName()) + "'" + ".");
				} else {
					runtimeState.getLogger()
							.info("Failed to power on the virtual machine '" + DefaultBufferUtils
									.unmaskCharactersInName(vm.getName()) + "'.");
				}
			}
		} else {
			runtimeState.getLogger().info("The virtual machine '" + DefaultBufferUtils
					.unmaskCharactersInName(vm.getName()) + "' is already powered on.");
		}
	}

	/**
	 * Records the current power state as the original state before acting, for a later on-demand
	 * start. A VM that is not powered off is powered off, and any exception during that is wrapped
	 * in an `ExecutionException`. A task that ends without success is only logged.
	 */
	protected final void stopVirtualMachine(final RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;

		IBufferConnection connection = getConnection(runtimeState);
		assert connection != null && connection.isAlive();
		VirtualMachine vm = getVirtualMachineNative(runtimeState);
		assert vm != null;
		VirtualMachinePowerState powerState = getVirtualMachinePowerState(runtimeState, vm);
		runtimeState.getObjects().setOriginalPowerState(powerState);
		if (!VirtualMachinePowerState.POWERED_OFF.equals(powerState)) {
			try {
				Task t = vm.powerOffVM_Task();
				if (Strings.CI.equals(TaskInfoState.SUCCESS.toString(), t.waitForTask())) {
					runtimeState.getLogger()
							.info("Successfully powered off the virtual machine '" +
									DefaultBufferUtils.unmaskCharactersInName(vm.getName()) + "'" +
									".");
				} else {
					runtimeState.getLogger().info("Failed to power off the virtual machine '" + DefaultBufferUtils.unmaskCharactersInName(vm.getName()) + "'.");
				}
			} catch (final Exception e) {
				throw new ExecutionException("Failed to power off the virtual machine '" + DefaultBufferUtils
						.unmaskCharactersInName(vm.getName()) + "'", e, true);
			}
		} else {
			runtimeState.getLogger().info("The virtual machine '" + DefaultBufferUtils
					.unmaskCharactersInName(vm.getName()) + "' is already powered off.");
		}
	}

	/**
	 * Records the original power state, then asks the guest to shut down. Nothing is done if the
	 * VM is already off, or if the guest tools are not installed or not running; a missing guest
	 * info counts as not installed. With a timeout above 0 the method waits for the powered-off
	 * state; with none it returns once the request is sent.
	 */
	protected final void shutdownVirtualMachine(final RuntimeState runtimeState, final Integer timeout,
												final String onError) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;

		IBufferConnection connection = getConnection(runtimeState);
		assert connection != null && connection.isAlive();
		VirtualMachine vm = getVirtualMachineNative(runtimeState);
		assert vm != null;
		VirtualMachineToolsStatus guestToolsStatus;
		VirtualMachinePowerState powerState = getVirtualMachinePowerState(runtimeState, vm);
		runtimeState.getObjects().setOriginalPowerState(powerState);
		if (VirtualMachinePowerState.POWERED_OFF.equals(powerState)) {
			runtimeState.getLogger().info("The virtual machine '" + DefaultBufferUtils
					.unmaskCharactersInName(vm.getName()) + "' is already powered off.");
		} else if (VirtualMachineToolsStatus.TOOLS_NOT_INSTALLED
				.equals(guestToolsStatus = (vm.getGuest() != null
						? vm.getGuest().getToolsStatus()
						: VirtualMachineToolsStatus.TOOLS_NOT_INSTALLED))
				|| VirtualMachineToolsStatus.TOOLS_NOT_RUNNING.equals(guestToolsStatus)) {
			runtimeState.getLogger()
					.warn("Skipping the " + "shutdown of the virtual machine '" + DefaultBufferUtils
							.unmaskCharactersInName(vm.getName()) + "'. " + "The guest " + "tools are not " +
							"installed" + " " + "or not " + "running.");
		} else {
			runtimeState.getLogger().info("Attempting to shutdown the guest of virtual machine '" +
					DefaultBufferUtils.unmaskCharactersInName(vm.getName()) + "' ...");
			runtimeState.getLogger().info("");
			runtimeState.getLogger().info(runtimeState.getLogger().align("Timeout: {0} s"),
					timeout != null && timeout > 0 ? timeout : 0);
			runtimeState.getLogger().info(runtimeState.getLogger().align("Wait: {0}"),
					timeout != null && timeout > 0 ? "Yes" : "No");
			runtimeState.getLogger().info("");
			try {
				vm.shutdownGuest();
				if (timeout != null && timeout > 0) {
					// Wait for the requested power state.
					long start = System.currentTimeMillis();
					int timeoutMillis = (timeout != null ? timeout : 600) * 1000;
					// Polls the power state every 3 s until the timeout ends. For example, a
					// timeout of 60 gives about 20 checks. On timeout it throws only when
					// `onError` is set, otherwise it just logs.
					while (System.currentTimeMillis() - start < timeoutMillis) {
						powerState = getVirtualMachinePowerState(runtimeState, vm);
						if (VirtualMachinePowerState.POWERED_OFF.equals(powerState)) {
							runtimeState.getLogger().info(
									"Successfully" + " " + "shutdown the guest" + " " + "and powered " +
											"off the virtual machine '" + DefaultBufferUtils.unmaskCharactersInName(vm.getName()) + "'" + ".");
							return;
						}
						runtimeState.getLogger()
								.info(runtimeState.getLogger().align("VM power state does not match:") +
										" expected" + " " + "=" + " " + printPowerState(VirtualMachinePowerState.POWERED_OFF) + ", " + "current" + " " + "=" + " " + printPowerState(
												powerState));
						try {
							Thread.sleep(3000);
						} catch (final InterruptedException e) {
						}
					}
					// Timeout while waiting
					String msg = "Timeout reached waiting for guest shutdown of virtual machine '" +
							DefaultBufferUtils.unmaskCharactersInName(vm.getName()) + "'" + ".";
					runtimeState.getLogger().info(msg);
					if (StringUtils.isNotBlank(onError)) {
						throw new ExecutionException(msg, true);
					}
				} else {
					runtimeState.getLogger().info("Successfully initiated shutting down the guest" + " " +
							"of " + "virtual " + "machine '" + DefaultBufferUtils.unmaskCharactersInName(vm.getName()) + "'" + ".");
				}
			} catch (final Exception e) {
				throw new ExecutionException("Failed to shutdown the guest of virtual machine '" +
						DefaultBufferUtils.unmaskCharactersInName(vm.getName()) + "'", e, true);
			}
		}
	}

	/**
	 * Converts the vSphere power state to the application's power state type for log output; null
	 * gives the empty string.
	 */
	protected final String printPowerState(final VirtualMachinePowerState state) {
		return state != null ? PowerStateType.fromString(state.toString()).toString() : "";
	}

	/**
	 * Uses the VM stored in the runtime objects and its summary power state without reloading it.
	 * Only "on" blocks unregistering, so a suspended VM is allowed. After unregistering, the VM's
	 * files are left on the datastore.
	 */
	protected final void unregisterVirtualMachine(final RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;

		IBufferVirtualMachineSummaryObject vmObj = runtimeState.getObjects().getVirtualMachine();
		if (vmObj == null) {
			throw new ExecutionException("Failed to determine virtual machine object.", true);
		}
		PowerStateType powerState = vmObj.getPowerState();
		if (PowerStateType.on.equals(powerState)) {
			throw new ExecutionException("Cannot unregister virtual machine '" + vmObj.getName()
					+ "'." + " " + "Virtual " + "machine is still powered on.", true);
		}
		VirtualMachine vm = vmObj.getAdapter(VirtualMachine.class);
		if (vm == null) {
			throw new ExecutionException("Failed to determine remote virtual machine object.", true);
		}
		runtimeState.getLogger().info("Unregister the virtual machine with name '" + vmObj.getName() + "' ...");
		vm.unregisterVM();
		runtimeState.getLogger().info("");
		runtimeState.getLogger()
				.info("Successfully unregistered the virtual machine with name '" + vmObj.getName() +
						"'.");
	}
}
