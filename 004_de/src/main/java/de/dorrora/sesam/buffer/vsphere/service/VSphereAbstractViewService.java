/*
 * Turns a browser path into listing entries (LisInfo) for a vSphere inventory, in either a default
 * VMs-and-templates style tree or a hosts-and-clusters tree. browse picks the view and
 * normalizePath strips the type prefix. analyzePath splits the rest on "/" and sorts the segments
 * into datacenter, cluster, host, datastore, network, resource pool, virtual app, VM and disk,
 * partly by looking names up in the matching services. The browse methods then pick one handleList
 * method by which of those fields are set. Each handler queries its service with a filter scoped
 * by datacenter, cluster, host or parent ids, converts the results through makeLisInfoFromList and
 * often appends the listings of other handlers. A BufferException from any lookup is caught and
 * dropped, so that lookup acts as "not found" and its part of the listing is empty; the only
 * shared state is a static item filter applied to VM listings.
 */
package de.dorrora.sesam.buffer.vsphere.service;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.vim25.AboutInfo;

import de.dorrora.sesam.buffer.core.browser.BrowserItemFilterDelegate;
import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.browser.IBufferItemFilterDelegate;
import de.dorrora.sesam.buffer.core.interfaces.browser.IBufferLisInfoFactoryDelegate;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectable;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObject;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferClusterServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferDataStoreServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferHostSystemServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferNetworkServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferResourcePoolServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferVirtualAppServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferVirtualMachineServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferClusterFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferClusterSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataCenterSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataStoreObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataStoreSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferHostSystemSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferNetworkSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferResourcePoolObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferResourcePoolSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualAppObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualAppSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualDiskObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferClusterService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferDataCenterService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferDataStoreService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferHostSystemService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferNetworkService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferResourcePoolService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferViewService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferVirtualAppService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferVirtualMachineService;
import de.dorrora.sesam.buffer.core.model.filter.DefaultBufferClusterServiceFilter;
import de.dorrora.sesam.buffer.core.model.filter.DefaultBufferDataStoreServiceFilter;
import de.dorrora.sesam.buffer.core.model.filter.DefaultBufferHostSystemServiceFilter;
import de.dorrora.sesam.buffer.core.model.filter.DefaultBufferNetworkServiceFilter;
import de.dorrora.sesam.buffer.core.model.filter.DefaultBufferResourcePoolServiceFilter;
import de.dorrora.sesam.buffer.core.model.filter.DefaultBufferVirtualAppServiceFilter;
import de.dorrora.sesam.buffer.core.model.filter.DefaultBufferVirtualMachineServiceFilter;
import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.core.browser.BrowserPathDetails;
import de.dorrora.sesam.model.core.browser.LisInfo;
import de.dorrora.sesam.model.core.filter.BrowserFilter;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.core.types.BrowserViewType;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;
import lombok.experimental.FieldDefaults;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * All object access goes through getService and getAdapter. A service that is not available (null)
 * yields an empty part of the listing rather than an error, so every handler null-checks its
 * service before use.
 */
public abstract class VSphereAbstractViewService extends VSphereAbstractService implements IBufferViewService {

	/**
	 * Parsed form of one browser path. analyzePath creates it and fills the fields that match path
	 * segments, and the browse and handleList methods read it to choose what to list and how to
	 * scope each query.
	 */
	@Getter
	@Setter
	@RequiredArgsConstructor(access = AccessLevel.PRIVATE)
	@FieldDefaults(level = AccessLevel.PRIVATE)
	protected static class VSpherePathDetails extends AbstractSerializableObject {

		@JsonIgnore
		private static final long serialVersionUID = 5150330863103980576L;

		/**
		 * Fixed at creation and never changed. Handlers compare it with VSPHERE_HOST_AND_CLUSTERS
		 * to switch on view-specific behaviour such as "unset" parent ids and listing virtual apps
		 * inside resource pools.
		 */
		final BrowserViewType viewType;

		/**
		 * Each of these stays null when the path has no such segment. Handlers test them with
		 * isBlank and isNotBlank, so null and blank are treated alike.
		 */
		String datacenter;
		String cluster;
		String hostSystem;
		String datastore;
		String network;
		String resourcePool;
		String virtualApp;
		String vm;
		String vmdk;

		/**
		 * The Lombok constructor is private and takes only the final viewType, so this factory is
		 * the only way to get an instance; all other fields start null.
		 */
		public static VSpherePathDetails of(BrowserViewType viewType) {
			return new VSpherePathDetails(viewType);
		}

	};

	/**
	 * One delegate is shared by every instance. It is applied only to VM listings in
	 * handleListVirtualMachines, after conversion to LisInfo, so hosts, pools, datastores and
	 * disks are never passed through it.
	 */
	private static final IBufferItemFilterDelegate filterDelegate = new BrowserItemFilterDelegate();

	/**
	 * Hands the connection to the superclass, which may throw BufferException while setting it up.
	 */
	public VSphereAbstractViewService(IBufferConnection connection) throws BufferException {
		super(connection);
	}

	/**
	 * Returns the server name of the connection
	 *
	 * @return
	 * @see de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectable#getServerName()
	 */
	protected final String getServerName() {
		// Returns null when the object has no IBufferConnectable adapter. The result is used both
		// as the server name in messages and as the client name passed to each object's LisInfo
		// factory.
		return getAdapter(IBufferConnectable.class) != null ? getAdapter(IBufferConnectable.class).getServerName()
				: null;
	}

	/**
	 * Creates a {@link LisInfo} of the application type VMware vSphere with an error in the meta data field. <br>
	 * <br>
	 * Ex. <br>
	 * <code>"/" fE - - - - 0 - ,msg=No access</code>
	 *
	 * @param path
	 * @param message
	 * @param clientName
	 * @return
	 */
	public final LisInfo makeErrorItem(final String path, final String message, final String clientName) {
		// These checks run only with assertions enabled; without them a blank path or message
		// still goes through and produces an entry with an empty quoted path or message.
		assert StringUtils.isNotBlank(path);
		assert StringUtils.isNotBlank(message);

		// The message is trimmed, each `.."."` sequence is collapsed to a single period, then
		// every double quote is removed, so the only quotes in the raw line are those around the
		// path. Example: path "/DC1", message ` Denied "x".." .` gives `"/DC1" fE - - - - 0 -
		// ,msg=Denied x.`.
		final String data = "\"" + path + "\" fE - - - - 0 - ,msg="
				+ Strings.CS.remove(Strings.CS.replace(StringUtils.trim(message), "..\".", "."), "\"");

		// The entry has no file name; the quoted path inside the raw data, and the client name,
		// are what identify it.
		return new LisInfo(null, data, clientName);
	}

	/**
	 * Returns a list of {@link LisInfo} representing the contents of the list of objects
	 *
	 * @param objects
	 * @param filter
	 * @return
	 */
	protected final List<LisInfo> makeLisInfoFromList(List<? extends IBufferObject> objects, BrowserFilter filter) {
		// Objects are skipped when they have no IBufferLisInfoFactoryDelegate adapter, and null
		// results from the factory are dropped. Each surviving entry is then tagged and
		// re-parented by fixParentPath against the filter path. The result for null, empty or
		// fully skipped input is Collections.emptyList(), which cannot be added to, so callers
		// that append copy it into a new ArrayList first.
		assert filter != null;

		List<LisInfo> items = null;

		if (CollectionUtils.isNotEmpty(objects)) {
			// getServerName is evaluated once per object and becomes the client name the factory
			// puts on each entry.
			items = objects.stream()
					.filter(o -> o.getAdapter(IBufferLisInfoFactoryDelegate.class) != null)
					.map(o -> o.getAdapter(IBufferLisInfoFactoryDelegate.class)
							.makeLisInfoFromObject(o, getServerName()))
					.filter(Objects::nonNull)
					.map(o -> fixParentPath(o, filter.getPath(), Boolean.TRUE.equals(filter.getPrefixWithClient())))
					.collect(Collectors.toList());
		}

		// A non-empty stream result is returned as built; any empty outcome becomes the shared
		// immutable empty list.
		return CollectionUtils.isNotEmpty(items) ? items : Collections.emptyList();
	}

	/**
	 * Mutates and returns the same entry. It sets the prefix flag and the vSphere backup type,
	 * then decides whether the entry needs an explicit parent path because its own path is not
	 * under the path being browsed.
	 */
	private LisInfo fixParentPath(LisInfo info, String path, boolean prefixWithClient) {
		assert info != null;
		assert StringUtils.isNotBlank(path);

		info.setPrefixWithClient(prefixWithClient);
		info.setBackupType(BackupType.VM_WARE_VSPHERE);

		// A browse path that starts with "/" plus the entry's client name is made relative to that
		// client. Example: client "srv1", path "/srv1/DC1" becomes "/DC1". The check is a plain
		// prefix test, not segment-aware.
		if (StringUtils.isNotBlank(info.getClientName()) && Strings.CS.startsWith(path, "/" + info.getClientName())) {
			path = Strings.CS.removeStart(path, "/" + info.getClientName());
		}

		// After the client prefix is removed, the exact, case-sensitive remainder "vsphere" is
		// treated as the root.
		if (Strings.CS.equals(path, "vsphere")) {
			path = "/";
		}

		// A forced parent is written when the entry's path is not under the browse path, or when
		// an existing forced parent differs from it; otherwise it is left alone. Example: browse
		// path "/DC1", entry "/vm1" gets forced parent "/DC1". Entry "/DC1/vm1" that already has
		// forced parent "/x" has it cleared to null.
		if (!Strings.CS.startsWith(info.getPath(), path) || (info.getForcedParentPath() != null && !Strings.CS.equals(info.getForcedParentPath(), path))) {
			info.setForcedParentPath(Strings.CS.startsWith(info.getPath(), path) ? null : path);
		}

		return info;
	}

	/**
	 * Analyzes the path according to the specified {@link BrowserViewType}
	 *
	 * @param viewType
	 * @param path
	 * @return
	 */
	protected VSpherePathDetails analyzePath(BrowserViewType viewType, final String path) {
		// Only DEFAULT, VSPHERE_VM_AND_TEMPLATES and VSPHERE_HOST_AND_CLUSTERS are parsed. Any
		// other view type returns details with just the view type set, which the browse methods
		// never reach, because browse itself ignores those types.
		assert viewType != null;
		assert StringUtils.isNotBlank(path);

		final VSpherePathDetails details = VSpherePathDetails.of(viewType);

		switch (viewType) {
		case DEFAULT:
		case VSPHERE_VM_AND_TEMPLATES:
			analyzePathDefault(details, path);
			break;
		case VSPHERE_HOST_AND_CLUSTERS:
			analyzePathHostAndClusters(details, path);
			break;
		default:
			break;
		}

		return details;
	}

	/**
	 * Analyzes the path for the case htat the {@link BrowserViewType} is set to DEFAULT or VSPHERE_VM_AND_TEMPLATES
	 *
	 * @param details
	 * @param path
	 */
	protected void analyzePathDefault(VSpherePathDetails details, String path) {
		// Parses a default-view path. StringUtils.split drops empty tokens, so "//DC1//vm1" yields
		// the two parts "DC1" and "vm1". The second part is matched against live name lists in a
		// fixed order: network, virtual app, datastore, otherwise VM. A name present in more than
		// one list takes the first match.
		assert details != null;
		assert StringUtils.isNotBlank(path);

		String datacenter = null;
		String hostSystem = null;
		String virtualApp = null;
		String network = null;
		String datastore = null;
		String virtualMachine = null;
		String vmdkName = null;

		// Parts must be ordered:
		// 1. Datacenter
		// 2. Either one of
		// 2.1. Virtual machine name
		// 2.2. One of
		// 2.2.1. Network
		// 2.2.2. Virtual application
		// 2.2.3. Datastore
		// 3. Optional vmdk name in case of the virtual machine name has been set
		final String[] parts = StringUtils.split(path, "/");

		if (!ArrayUtils.isEmpty(parts)) {
			if (ArrayUtils.getLength(parts) >= 1) {
				// The first segment is always taken as the datacenter name, without checking that
				// it exists; browseViewDefault resolves it later and reports a missing one.
				datacenter = StringUtils.trim(parts[0]);
				details.setDatacenter(datacenter);
			}

			// The "ESX_HOST:" marker is matched case-insensitively and only in second position.
			// With fewer than three parts the marker itself falls through to the name checks
			// below.
			if (ArrayUtils.getLength(parts) >= 3 && Strings.CI.equalsAny(parts[1], "ESX_HOST:")) { // hostSystem
				hostSystem = StringUtils.trim(parts[2]);
				details.setHostSystem(hostSystem);

				// In the host branch only the fourth segment is read, as the VM; later segments
				// are ignored and no disk name is set. Example: "DC1/ESX_HOST:/esx01/vm1" sets
				// datacenter DC1, host esx01 and VM vm1.
				if (ArrayUtils.getLength(parts) >= 4) { // VM
					virtualMachine = StringUtils.trim(parts[3]);
					details.setVm(virtualMachine);
				}
			} else

				if (ArrayUtils.getLength(parts) >= 2) { // network or virtual application or virtual machine name
					String name = StringUtils.trim(parts[1]);

					// A network name ends the parse; nothing after it is read, so
					// handleListNetworks is reached with the network set.
					if (isNetwork(name)) {
						network = name;
						details.setNetwork(network);
					} else if (isVirtualApp(name)) {
						virtualApp = name;
						details.setVirtualApp(virtualApp);

						// Example: "DC1/app1/vm1/Hard disk 1", where app1 is a known virtual app,
						// sets virtualApp app1, vm vm1 and vmdk "Hard disk 1".
						if (ArrayUtils.getLength(parts) >= 3) { // VM
							virtualMachine = StringUtils.trim(parts[2]);
							details.setVm(virtualMachine);

							if (ArrayUtils.getLength(parts) >= 4) { // VMDK
								// Everything from the fourth segment on is rejoined with "/", so a
								// disk name that contains slashes survives. Empty segments were
								// dropped by the split, so doubled slashes come back as single
								// ones.
								vmdkName = StringUtils.trim(String.join("/", ArrayUtils.subarray(parts, 3, parts.length)));
								details.setVmdk(vmdkName);
							}
						}
					} else

					// When no virtual application has been configured a virtual machine could be associated with a datastore directly
					if (isDatastore(name)) {
						// Datastore paths follow the same layout as virtual app paths: datastore,
						// then VM, then the rest as disk name.
						datastore = name;
						details.setDatastore(datastore);

						if (ArrayUtils.getLength(parts) >= 3) { // VM
							virtualMachine = StringUtils.trim(parts[2]);
							details.setVm(virtualMachine);

							if (ArrayUtils.getLength(parts) >= 4) { // VMDK
								vmdkName = StringUtils.trim(String.join("/", ArrayUtils.subarray(parts, 3, parts.length)));
								details.setVmdk(vmdkName);
							}
						}
					} else {
						// Any second segment that is not a known network, virtual app or datastore
						// is taken as a VM name directly under the datacenter. Example:
						// "DC1/vm1/Hard disk 1" sets vm vm1 and vmdk "Hard disk 1".
						virtualMachine = name;
						details.setVm(virtualMachine);

						if (ArrayUtils.getLength(parts) >= 3) { // VMDK
							// The disk name here starts at the third segment because no container
							// segment sits between datacenter and VM.
							vmdkName = StringUtils.trim(String.join("/", ArrayUtils.subarray(parts, 2, parts.length)));
							details.setVmdk(vmdkName);
						}
					}
				}
		}
	}

	/**
	 * Analyzes the path for the case that the {@link BrowserViewType} is set to VSPHERE_HOST_AND_CLUSTERS
	 *
	 * @param details
	 * @param path
	 */
	protected void analyzePathHostAndClusters(VSpherePathDetails details, String path) {
		// Parses a hosts-and-clusters path. The second segment is a cluster unless it is the
		// "ESX_HOST:" marker. Later segments are walked left to right, where the marker names a
		// host, resource pools and virtual apps replace each other as the current container, and
		// the first other name is the VM with the rest as disk name. Example:
		// "DC1/Cluster1/ESX_HOST:/esx01/pool1/vm1/disk1" sets cluster, host esx01, pool1, vm1 and
		// disk1.
		assert details != null;
		assert StringUtils.isNotBlank(path);

		String datacenter = null;
		String hostSystem = null;
		String resourcePool = null;
		String virtualApp = null;
		String virtualMachine = null;
		String vmdkName = null;

		final String[] parts = StringUtils.split(path, "/");

		if (!ArrayUtils.isEmpty(parts)) {
			if (ArrayUtils.getLength(parts) >= 1) { // datacenter
				datacenter = StringUtils.trim(parts[0]);
				details.setDatacenter(datacenter);
			}

			if (ArrayUtils.getLength(parts) >= 2 && !Strings.CI.equalsAny(parts[1], "ESX_HOST:")) { // cluster (optional)
				// When there are more than two parts the second segment is kept as the cluster
				// without any check against the cluster list; it is only verified for two-part
				// paths.
				final String part = StringUtils.trim(parts[1]);

				// Check if second part is a cluster
				// If not, and part count is 2 only then set the part 2 to be a vm

				details.setCluster(part);

				// For a two-part path such as "DC1/vm1", a second segment that is not a known
				// cluster is moved from cluster to VM. This costs a full cluster-name lookup each
				// time.
				if (ArrayUtils.getLength(parts) == 2 && !isCluster(part)) { // Special case cluster with parent name
					details.setCluster(null);
					details.setVm(part);
				}

			} else

				if (ArrayUtils.getLength(parts) >= 3 && Strings.CI.equalsAny(parts[1], "ESX_HOST:")) { // hostsystem (optional)
					// When the marker is in second position the host is set here. The loop below
					// then meets the host name at index 2, sees the marker before it and, because
					// a host is already set, leaves it unchanged.
					hostSystem = StringUtils.trim(parts[2]);
					details.setHostSystem(hostSystem);
				}
			// If cluster has been set, rest of the path may contain host system
			// If cluster is empty, may direcly continue with the remaining path elements

			if (ArrayUtils.getLength(parts) > 2) { // Could be a VM or resource pool/virtual app or folder

				// The loop starts at index 2 in every case, including when index 1 was the marker,
				// so it always sees the host name segment that follows the marker.
				for (int i = 2; i < ArrayUtils.getLength(parts); i++) {
					final String part = parts[i];

					// The element following ESX_HOST: is the name of the host
					if (Strings.CI.equalsAny(part, "ESX_HOST:")) {
						// Only the first host found is kept. A trailing marker with nothing after
						// it sets no host, and the i++ below then ends the loop.
						if (StringUtils.isBlank(hostSystem) && (i + 1) < ArrayUtils.getLength(parts)) {
							hostSystem = StringUtils.trim(parts[i + 1]);
							details.setHostSystem(hostSystem);
						}

						// Jump to next element as this is the name of the host
						i++;
					} else

						// Check, if connected object is a host system
						if (Strings.CI.equalsAny(parts[i - 1], "ESX_HOST:")) {
							if (StringUtils.isBlank(hostSystem)) {
								hostSystem = StringUtils.trim(part);
								details.setHostSystem(hostSystem);
							}
						} else

							if (isResourcePool(part)) {
								// Resource pool and virtual app are mutually exclusive here:
								// whichever appears later wins and clears the other.
								// handleListResourcePools and handleListVirtualApplications depend
								// on this, because each calls the other only when its own field is
								// set, so both being set never happens from this parser.
								resourcePool = StringUtils.trim(part);
								virtualApp = null;
							} else

								if (isVirtualApp(part)) {
									resourcePool = null;
									virtualApp = StringUtils.trim(part);
								} else {
									// The first name that is neither marker, host, pool nor app
									// ends the walk. Example: parts "DC1", "C1", "pool1", "vm1",
									// "Hard disk 1" give vm vm1 and vmdk "Hard disk 1".
									virtualMachine = StringUtils.trim(part);

									if (i + 1 < parts.length) {
										vmdkName = StringUtils.trim(String.join("/", ArrayUtils.subarray(parts, i + 1, parts.length)));
									}

									break;
								}
				}

				// Only non-blank results are written, so this never clears the cluster or VM set
				// above for two-part paths (this block runs only for three or more parts anyway).
				if (StringUtils.isNotBlank(resourcePool)) {
					details.setResourcePool(resourcePool);
				}

				if (StringUtils.isNotBlank(virtualApp)) {
					details.setVirtualApp(virtualApp);
				}

				if (StringUtils.isNotBlank(virtualMachine)) {
					details.setVm(virtualMachine);
				}

				if (StringUtils.isNotBlank(vmdkName)) {
					details.setVmdk(vmdkName);
				}
			}
		}
	}

	/**
	 * Normalizes a path given by the browser
	 *
	 * @param path
	 * @return
	 */
	protected String normalizePath(final String path) {
		// Removes the backup type name plus ":" from the front, case-sensitively, and trims the
		// rest. Null, blank or prefix-only input becomes "/", which the browse methods treat as
		// the root of the vCenter.
		final String p = StringUtils.trim(Strings.CS.removeStart(path, BackupType.VM_WARE_VSPHERE.getTypeName() + ":"));
		return StringUtils.isNotBlank(p) ? p : "/";
	}

	/**
	 * Checks if the specified name represents a cluster
	 *
	 * @param name
	 * @return
	 */
	protected boolean isCluster(String name) {
		// Checks the name against the full cluster-name list fetched with a null filter, so
		// clusters of every datacenter count. The match is exact and case-sensitive. A blank name,
		// an unavailable service or a failed lookup gives false. Within this class it is used only
		// for two-part hosts-and-clusters paths.
		boolean cluster = false;

		if (StringUtils.isNotBlank(name)) {
			final IBufferClusterService service = getService(IBufferClusterService.class);

			if (service != null) {
				List<String> names = null;

				try {
					// A BufferException is dropped, leaving names null, so the check reports false
					// rather than failing the browse.
					names = service.listClusterNames(null);
				} catch (BufferException e) {
				}

				if (CollectionUtils.isNotEmpty(names)) {
					cluster = CollectionUtils.containsAny(names, name);
				}
			}
		}

		return cluster;
	}

	/**
	 * Checks if the specified name represents a host system
	 *
	 * @param name
	 * @return
	 */
	protected boolean isHostSystem(String name) {
		// Same pattern as isCluster, against the host-system name list of all datacenters.
		boolean host = false;

		if (StringUtils.isNotBlank(name)) {
			final IBufferHostSystemService service = getService(IBufferHostSystemService.class);

			if (service != null) {
				List<String> names = null;

				try {
					names = service.listHostSystemNames(null);
				} catch (BufferException e) {
				}

				if (CollectionUtils.isNotEmpty(names)) {
					host = CollectionUtils.containsAny(names, name);
				}
			}
		}

		return host;
	}

	/**
	 * Checks if the specified name represents a network
	 *
	 * @param name
	 * @return
	 */
	protected boolean isNetwork(String name) {
		// Same pattern, against all network names. analyzePathDefault tests this first, so a
		// second path segment that is a network name is never read as an app, datastore or VM.
		boolean network = false;

		if (StringUtils.isNotBlank(name)) {
			final IBufferNetworkService service = getService(IBufferNetworkService.class);

			if (service != null) {
				List<String> names = null;

				try {
					names = service.listNetworkNames(null);
				} catch (BufferException e) {
				}

				if (CollectionUtils.isNotEmpty(names)) {
					network = CollectionUtils.containsAny(names, name);
				}
			}
		}

		return network;
	}

	/**
	 * Checks if the specified name represents a resource pool
	 *
	 * @param name
	 * @return
	 */
	protected boolean isResourcePool(String name) {
		// Same pattern, against all resource-pool names. It is called once for each segment walked
		// in analyzePathHostAndClusters, so deep paths cost one list fetch per segment.
		boolean resourcePool = false;

		if (StringUtils.isNotBlank(name)) {
			final IBufferResourcePoolService service = getService(IBufferResourcePoolService.class);

			if (service != null) {
				List<String> names = null;

				try {
					names = service.listResourcePoolNames(null);
				} catch (BufferException e) {
				}

				if (CollectionUtils.isNotEmpty(names)) {
					resourcePool = CollectionUtils.containsAny(names, name);
				}
			}
		}

		return resourcePool;
	}

	/**
	 * Checks if the specified name represents a virtual application
	 *
	 * @param name
	 * @return
	 */
	protected boolean isVirtualApp(String name) {
		// Same pattern, against all virtual-app names; both path parsers call it.
		boolean virtualApp = false;

		if (StringUtils.isNotBlank(name)) {
			final IBufferVirtualAppService service = getService(IBufferVirtualAppService.class);

			if (service != null) {
				List<String> names = null;

				try {
					names = service.listVirtualAppNames(null);
				} catch (BufferException e) {
				}

				if (CollectionUtils.isNotEmpty(names)) {
					virtualApp = CollectionUtils.containsAny(names, name);
				}
			}
		}

		return virtualApp;
	}

	/**
	 * Checks if the specified name represents a datastore
	 *
	 * @param name
	 * @return
	 */
	protected boolean isDatastore(String name) {
		// Same pattern, against all datastore names, checked after network and virtual app in
		// analyzePathDefault.
		boolean datastore = false;

		if (StringUtils.isNotBlank(name)) {
			final IBufferDataStoreService service = getService(IBufferDataStoreService.class);

			if (service != null) {
				List<String> names = null;

				try {
					names = service.listDataStoreNames(null);
				} catch (BufferException e) {
				}

				if (CollectionUtils.isNotEmpty(names)) {
					datastore = CollectionUtils.containsAny(names, name);
				}
			}
		}

		return datastore;
	}

	@Override
	public List<LisInfo> browse(BrowserPathDetails details, BrowserFilter filter) {
		assert details != null;
		assert filter != null;

		List<LisInfo> items = null;

		// The view type decides both how the path is parsed and which handlers run. Any other view
		// type falls through, and browse returns null.
		final BrowserViewType viewType = details.getViewType();

		assert viewType != null;

		switch (viewType) {
		case DEFAULT: // default view according to VMware vCenter
		case VSPHERE_VM_AND_TEMPLATES:
			items = browseViewDefault(details, filter);
			break;
		case VSPHERE_HOST_AND_CLUSTERS:
			items = browseViewHostAndClusters(details, filter);
			break;
		default:
			break;
		}

		return items;
	}

	/**
	 * Build the view that resamples the VMware vCenter default view
	 *
	 * @param details
	 * @param filter
	 * @return
	 */
	protected List<LisInfo> browseViewDefault(BrowserPathDetails details, BrowserFilter filter) {
		assert details != null;
		assert filter != null;

		// This list is replaced by the result of handleListDatacenters at the root without the
		// VM-only flag, so it may end up immutable on that path.
		List<LisInfo> items = new ArrayList<>();

		final String path = normalizePath(details.getPath());

		if (StringUtils.isBlank(path) || Strings.CS.equalsAny(path, "/")) { // Root of the VMware vCenter
			// With the VM-only flag at the root, the datacenter level is skipped and the VMs of
			// every datacenter are listed in one flat list.
			if (BooleanUtils.isTrue(filter.getIncludeVirtualMachinesOnly())) {
				final VSpherePathDetails vsphereDetails = VSpherePathDetails.of(details.getViewType());

				assert vsphereDetails != null;

				final IBufferDataCenterService dcService = getService(IBufferDataCenterService.class);
				List<IBufferDataCenterSummaryObject> datacenters = null;

				if (dcService != null) {
					try {
						datacenters = dcService.listDataCenters(null);
					} catch (BufferException e) {
					}
				}

				if (CollectionUtils.isNotEmpty(datacenters)) {
					for (final IBufferDataCenterSummaryObject datacenter : datacenters) {
						// The details carry only the view type, so no VM or container is set and
						// handleListVirtualMachines lists all VMs of the datacenter instead of
						// switching to disks.
						items.addAll(handleListVirtualMachines(datacenter, null, vsphereDetails, filter));
					}
				}
			} else {
				items = handleListDatacenters(filter);
			}
		} else {
			// Any path that is not the root is parsed. If no datacenter segment results, nothing
			// is listed and the method returns null.
			final VSpherePathDetails vsphereDetails = analyzePath(details.getViewType(), path);

			assert vsphereDetails != null;

			if (StringUtils.isNotBlank(vsphereDetails.getDatacenter())) {
				final IBufferDataCenterService dcService = getService(IBufferDataCenterService.class);
				IBufferDataCenterSummaryObject dc = null;

				if (dcService != null) {
					try {
						// The datacenter is looked up by name with a null filter. A failed lookup
						// leaves dc null and produces the "cannot be found" entry below.
						dc = dcService.getDataCenterByName(null, vsphereDetails.getDatacenter());
					} catch (BufferException e) {
					}
				}

				if (dc != null) {
					// The first set field wins, in the order host, network, virtual app,
					// datastore, VM, disk. A path with only a datacenter falls to the datacenter
					// content listing. The disk branch is never reached when a VM is set, because
					// the VM branch comes first and hands disks on itself.
					if (StringUtils.isNotBlank(vsphereDetails.getHostSystem())) { // List host systems
						items.addAll(handleListHostSystems(dc, null, vsphereDetails, filter));
					} else if (StringUtils.isNotBlank(vsphereDetails.getNetwork())) { // List networks
						items.addAll(handleListNetworks(dc, vsphereDetails, filter));
					} else if (StringUtils.isNotBlank(vsphereDetails.getVirtualApp())) { // List virtual applications (or virtual machines of)
						items.addAll(handleListVirtualApplications(dc, null, vsphereDetails, filter));
					} else if (StringUtils.isNotBlank(vsphereDetails.getDatastore())) { // List datastores (or virtual machines of)
						items.addAll(handleListDataStores(dc, vsphereDetails, filter));
					} else if (StringUtils.isNotBlank(vsphereDetails.getVm())) { // List virtual machines
						items.addAll(handleListVirtualMachines(dc, null, vsphereDetails, filter));
					} else if (StringUtils.isNotBlank(vsphereDetails.getVmdk())) { // List hard disks of a virtual machine (this is the last path element)
						items.addAll(handleListVmdksOfVirtualMachine(dc, vsphereDetails, filter));
					} else {
						items.addAll(handleListDatacenterContent(dc, vsphereDetails, filter));
					}
				} else {
					// A missing datacenter yields a single entry carrying a formatted message
					// naming the datacenter and the server.
					items.add(new LisInfo("",
							MessageFormat.format("A data center with the name ''{0}'' cannot be found at the VMware vCenter ''{1}''.",
									vsphereDetails.getDatacenter(), getServerName())));
				}
			}
		}

		// An empty result is returned as null, not as an empty list, so callers of browse must
		// handle null.
		return CollectionUtils.isNotEmpty(items) ? items : null;
	}

	/**
	 * Build the view that resamples the view of the clusters and hosts
	 *
	 * @param details
	 * @param filter
	 * @return
	 */
	protected List<LisInfo> browseViewHostAndClusters(final BrowserPathDetails details, final BrowserFilter filter) {
		assert details != null;
		assert filter != null;

		List<LisInfo> items = new ArrayList<>();

		final String path = normalizePath(details.getPath());

		if (StringUtils.isBlank(path) || Strings.CS.equalsAny(path, "/")) { // Root of the VMware vCenter
			// Virtual machine names only
			if (BooleanUtils.isTrue(filter.getIncludeVirtualMachinesOnly())) {
				// At the root this view behaves exactly like the default view: either all VMs of
				// each datacenter, or the datacenters.
				final VSpherePathDetails vsphereDetails = VSpherePathDetails.of(details.getViewType());

				assert vsphereDetails != null;

				final IBufferDataCenterService dcService = getService(IBufferDataCenterService.class);
				List<IBufferDataCenterSummaryObject> datacenters = null;

				if (dcService != null) {
					try {
						datacenters = dcService.listDataCenters(null);
					} catch (BufferException e) {
					}
				}

				if (CollectionUtils.isNotEmpty(datacenters)) {
					for (final IBufferDataCenterSummaryObject datacenter : datacenters) {
						items.addAll(handleListVirtualMachines(datacenter, null, vsphereDetails, filter));
					}
				}
			} else {
				items = handleListDatacenters(filter);
			}
		} else {
			// Parsing here follows the hosts-and-clusters rules, so the second segment becomes a
			// cluster rather than a network, virtual app or datastore.
			final VSpherePathDetails vsphereDetails = analyzePath(details.getViewType(), path);

			assert vsphereDetails != null;

			if (StringUtils.isNotBlank(vsphereDetails.getDatacenter())) {
				final IBufferDataCenterService dcService = getService(IBufferDataCenterService.class);
				IBufferDataCenterSummaryObject dc = null;

				if (dcService != null) {
					try {
						dc = dcService.getDataCenterByName(null, vsphereDetails.getDatacenter());
					} catch (BufferException e) {
					}
				}

				if (dc != null) {
					IBufferClusterSummaryObject cluster = null;

					if (StringUtils.isNotBlank(vsphereDetails.getCluster())) {
						// The cluster name is resolved only within the resolved datacenter. If the
						// lookup fails, cluster stays null while the name remains in the details,
						// and handleListClusters then returns an empty list, which browse reports
						// as null.
						final IBufferClusterService clusterService = getService(IBufferClusterService.class);
						if (clusterService != null) {
							try {
								final IBufferClusterServiceFilter clusterFilter = DefaultBufferClusterServiceFilter.builder()
										.withDataCenter(dc.getId())
										.build();

								cluster = clusterService.getClusterByName(clusterFilter, vsphereDetails.getCluster());
							} catch (BufferException e) {
							}
						}
					}

					// Each branch requires every deeper level to be blank, so the deepest level in
					// the path picks the handler. Example: "DC1/C1/ESX_HOST:/esx01/pool1" has a
					// pool set, so the host branch is skipped and handleListResourcePools runs.
					if (StringUtils.isNotBlank(vsphereDetails.getHostSystem())
							&& StringUtils.isBlank(vsphereDetails.getResourcePool())
							&& StringUtils.isBlank(vsphereDetails.getVirtualApp())
							&& StringUtils.isBlank(vsphereDetails.getVm())
							&& StringUtils.isBlank(vsphereDetails.getVmdk())) {
						items.addAll(handleListHostSystems(dc, cluster, vsphereDetails, filter));
					} else if (StringUtils.isNotBlank(vsphereDetails.getResourcePool())
							&& StringUtils.isBlank(vsphereDetails.getVirtualApp())
							&& StringUtils.isBlank(vsphereDetails.getVm())
							&& StringUtils.isBlank(vsphereDetails.getVmdk())) {
						items.addAll(handleListResourcePools(dc, cluster, vsphereDetails, filter));
					} else if (StringUtils.isNotBlank(vsphereDetails.getVirtualApp())
							&& StringUtils.isBlank(vsphereDetails.getResourcePool())
							&& StringUtils.isBlank(vsphereDetails.getVm())
							&& StringUtils.isBlank(vsphereDetails.getVmdk())) {
						items.addAll(handleListVirtualApplications(dc, cluster, vsphereDetails, filter));
					} else if (StringUtils.isNotBlank(vsphereDetails.getVm()) && StringUtils.isBlank(vsphereDetails.getVmdk())) {
						// A VM with no disk name lists that VM's disks through
						// handleListVirtualMachines. A disk name alone goes directly to the disk
						// handler, which returns nothing once a disk is named.
						items.addAll(handleListVirtualMachines(dc, cluster, vsphereDetails, filter));
					} else if (StringUtils.isNotBlank(vsphereDetails.getVmdk())) {
						items.addAll(handleListVmdksOfVirtualMachine(dc, vsphereDetails, filter));
					} else {
						// Reached when the path has only a datacenter, or a datacenter and a
						// cluster: lists the clusters, or the content of the named cluster.
						items.addAll(handleListClusters(dc, cluster, vsphereDetails, filter));
					}
				} else {
					// Same error entry as the default view when the datacenter name cannot be
					// resolved.
					items.add(new LisInfo("",
							MessageFormat.format("A data center with the name ''{0}'' cannot be found at the VMware vCenter ''{1}''.",
									vsphereDetails.getDatacenter(), getServerName())));
				}
			}
		}

		return CollectionUtils.isNotEmpty(items) ? items : null;
	}

	/**
	 * Returns the list of available data centers
	 *
	 * @param filter
	 * @return
	 */
	protected List<LisInfo> handleListDatacenters(BrowserFilter filter) {
		// Lists every datacenter the service returns, unfiltered. An unavailable service or a
		// failed call gives an empty, immutable list.
		assert filter != null;

		List<IBufferDataCenterSummaryObject> objects = null;

		final IBufferDataCenterService service = getService(IBufferDataCenterService.class);

		if (service != null) {
			try {
				objects = service.listDataCenters(null);
			} catch (BufferException e) {
			}
		}

		return makeLisInfoFromList(objects, filter);
	}

	/**
	 * Returns the list of available clusters
	 *
	 * @param datacenter
	 * @param cluster
	 * @param vsphereDetails
	 * @param filter
	 * @return
	 */
	protected List<LisInfo> handleListClusters(IBufferDataCenterSummaryObject datacenter, IBufferClusterSummaryObject cluster, final VSpherePathDetails vsphereDetails,
			final BrowserFilter filter) {
		assert datacenter != null;
		assert vsphereDetails != null;
		assert filter != null;

		// Both lists stay null unless filled below. makeLisInfoFromList turns null into an empty
		// list, so a named but unresolved cluster ends with an empty result.
		List<IBufferClusterSummaryObject> clusters = null;
		List<IBufferHostSystemSummaryObject> hostSystems = null;

		// With no cluster segment, a missing cluster service falls back to cluster content, with
		// cluster null, so hosts, pools, apps and VMs of the datacenter are shown instead.
		if (StringUtils.isBlank(vsphereDetails.getCluster())) {
			final IBufferClusterService service = getService(IBufferClusterService.class);

			if (service == null) {
				return handleListClusterContent(datacenter, cluster, vsphereDetails, filter);
			}

			final IBufferClusterServiceFilter serviceFilter = DefaultBufferClusterServiceFilter.builder()
					.withDataCenter(datacenter.getId())
					.build();

			assert serviceFilter != null;

			try {
				// Lists the clusters of this datacenter only. A failed call leaves clusters null
				// and takes the fallback below.
				clusters = service.listClusters(serviceFilter);
			} catch (BufferException e) {
			}

			// No clusters available, so list the host systems instead
			if (CollectionUtils.isEmpty(clusters)) {
				// A datacenter without clusters shows its hosts instead. In the hosts-and-clusters
				// view with cluster null, that method also makes them expandable.
				return handleListHostSystems(datacenter, cluster, vsphereDetails, filter);
			}

			// List all the host systems that are not member of a cluster

			final IBufferHostSystemService hostSystemService = getService(IBufferHostSystemService.class);

			if (hostSystemService != null) {
				// Cluster is always null on this path, because the cluster segment is blank, so
				// the clusters restriction resolves to null and all hosts of the datacenter are
				// fetched before filtering.
				final IBufferHostSystemServiceFilter hostSystemServiceFilter = DefaultBufferHostSystemServiceFilter.builder()
						.withDataCenter(datacenter.getId())
						.withClusters(cluster != null && StringUtils.isNotBlank(cluster.getId())
								? Collections.singletonList(cluster.getId()) : null)
						.build();

				assert serviceFilter != null;

				try {
					hostSystems = hostSystemService.listHostSystems(hostSystemServiceFilter);
				} catch (BufferException e) {
				}
			}

			if (CollectionUtils.isNotEmpty(hostSystems)) {
				// Keeps only hosts that expose a cluster property and have it blank, that is,
				// standalone hosts. Hosts without IBufferClusterFilterable are dropped as well.
				hostSystems = hostSystems.stream()
						.filter(h -> h instanceof IBufferClusterFilterable && StringUtils.isBlank(((IBufferClusterFilterable) h).getCluster()))
						.collect(Collectors.toList());
			}
		} else {
			// Selected cluster is in the path, so return the content of this cluster
			if (cluster != null) {
				// A named cluster that resolved lists its hosts, pools, apps and VMs. A named
				// cluster that did not resolve falls through to an empty result.
				return handleListClusterContent(datacenter, cluster, vsphereDetails, filter);
			}
		}

		// Clusters come first in the result, followed by any standalone hosts.
		List<LisInfo> infoObjects = makeLisInfoFromList(clusters, filter);

		// Special case: List all the host systems that are not member of a cluster
		if (CollectionUtils.isNotEmpty(hostSystems)) {
			// Copied because makeLisInfoFromList may return the immutable empty list, which would
			// reject addAll.
			infoObjects = new ArrayList<>(infoObjects);

			infoObjects.addAll(makeLisInfoFromList(hostSystems, filter).stream().map(i -> {
				// Removing ",not_expandable" from the raw data lets the browser open standalone
				// hosts. Only file name, raw data, client name and forced parent path are copied
				// explicitly into the new entry.
				final LisInfo n = new LisInfo(i.getLisFileName(), Strings.CS.remove(i.getRawData(), ",not_expandable"), i.getClientName());
				n.setForcedParentPath(i.getForcedParentPath());
				return n;
			}).collect(Collectors.toList()));
		}

		return infoObjects;
	}

	/**
	 * Returns the list of available host systems. Returns also the resource pools, virtual applications and virtual machines of a host system
	 *
	 * @param datacenter
	 * @param cluster
	 * @param vsphereDetails
	 * @param filter
	 * @return
	 */
	protected List<LisInfo> handleListHostSystems(IBufferDataCenterSummaryObject datacenter, IBufferClusterSummaryObject cluster, VSpherePathDetails vsphereDetails,
			BrowserFilter filter) {
		assert datacenter != null;
		assert vsphereDetails != null;
		assert filter != null;

		// Two modes. With no host in the path it lists hosts of the datacenter, optionally within
		// the cluster. With a host named it lists what sits under that host, ending in its VMs, or
		// in a VM's disks when a VM is also named.
		List<IBufferHostSystemSummaryObject> objects = null;

		if (StringUtils.isBlank(vsphereDetails.getHostSystem())) {
			final IBufferHostSystemService service = getService(IBufferHostSystemService.class);

			if (service != null) {
				final IBufferHostSystemServiceFilter serviceFilter = DefaultBufferHostSystemServiceFilter.builder()
						.withDataCenter(datacenter.getId())
						.withClusters(cluster != null && StringUtils.isNotBlank(cluster.getId())
								? Collections.singletonList(cluster.getId()) : null)
						.build();

				assert serviceFilter != null;

				try {
					// Hosts are scoped to the datacenter id and, when a cluster with a non-blank
					// id is given, to that single cluster.
					objects = service.listHostSystems(serviceFilter);
				} catch (BufferException e) {
				}
			}

			List<LisInfo> items = makeLisInfoFromList(objects, filter);

			// Special case: View host and clusters and not a single cluster has been in the path yet
			if (CollectionUtils.isNotEmpty(items)
					&& BrowserViewType.VSPHERE_HOST_AND_CLUSTERS.equals(vsphereDetails.getViewType())
					&& cluster == null) {
				items = items.stream().map(i -> {
					final LisInfo n = new LisInfo(i.getLisFileName(), Strings.CS.remove(i.getRawData(), ",not_expandable"), i.getClientName());
					n.setForcedParentPath(i.getForcedParentPath());
					return n;
				}).collect(Collectors.toList());
			}

			return items;
		}

		// Mutable because the pool, app and VM listings are appended below.
		final List<LisInfo> items = new ArrayList<>();

		String clusterOfHostSystem = null;

		// Determine the cluster the host system belongs to
		if (cluster == null) {
			// When the path has no resolved cluster, the host is fetched by name within the
			// datacenter to learn its own cluster. A failed lookup leaves the cluster blank, so
			// the host is treated as standalone.
			IBufferHostSystemSummaryObject hostSystem = null;
			final IBufferHostSystemService service = getService(IBufferHostSystemService.class);

			if (service != null) {
				try {
					final IBufferHostSystemServiceFilter serviceFilter = DefaultBufferHostSystemServiceFilter.builder()
							.withDataCenter(datacenter.getId())
							.build();

					assert serviceFilter != null;

					hostSystem = service.getHostSystemByName(serviceFilter, vsphereDetails.getHostSystem());
				} catch (BufferException e) {
				}
			}

			if (hostSystem instanceof IBufferClusterFilterable) {
				clusterOfHostSystem = ((IBufferClusterFilterable) hostSystem).getCluster();
			}
		}

		// Special case: List resource pool and virtual applications of a host outside a cluster
		if (BrowserViewType.VSPHERE_HOST_AND_CLUSTERS.equals(vsphereDetails.getViewType())
				&& cluster == null
				&& StringUtils.isBlank(clusterOfHostSystem)) {
			// Only a standalone host in the hosts-and-clusters view shows root resource pools and
			// virtual apps. The details carry the host and no pool or app at this point, so both
			// handlers query with "unset" parents. Example: "DC1/ESX_HOST:/esx01" lists pools,
			// apps, then VMs.
			items.addAll(handleListResourcePools(datacenter, null, vsphereDetails, filter));
			items.addAll(handleListVirtualApplications(datacenter, null, vsphereDetails, filter));
		}

		// Runs in both views. With a VM in the details it returns that VM's disks. Example:
		// default view "DC1/ESX_HOST:/esx01/vm1" ends in the disks of vm1.
		items.addAll(handleListVirtualMachines(datacenter, cluster, vsphereDetails, filter));

		return items;
	}

	/**
	 * Returns the list of available data stores. Returns also the virtual machines of the data stores
	 *
	 * @param datacenter
	 * @param vsphereDetails
	 * @param filter
	 * @return
	 */
	protected List<LisInfo> handleListDataStores(IBufferDataCenterSummaryObject datacenter, VSpherePathDetails vsphereDetails, BrowserFilter filter) {
		assert datacenter != null;
		assert vsphereDetails != null;
		assert filter != null;

		List<IBufferDataStoreSummaryObject> objects = null;

		// No datastore in the path lists the datacenter's datastores. A named datastore lists the
		// VMs registered on it, or, when a VM is also named, that VM's disks.
		if (StringUtils.isBlank(vsphereDetails.getDatastore())) {
			final IBufferDataStoreService service = getService(IBufferDataStoreService.class);

			if (service != null) {
				final IBufferDataStoreServiceFilter serviceFilter = DefaultBufferDataStoreServiceFilter.builder()
						.withDataCenter(datacenter.getId())
						.build();

				assert serviceFilter != null;

				try {
					objects = service.listDataStores(serviceFilter);
				} catch (BufferException e) {
				}
			}

			// Datastores are scoped to the datacenter id alone, with no host or cluster
			// restriction.
			return makeLisInfoFromList(objects, filter);
		}

		// Passes a null cluster; handleListVirtualMachines resolves the datastore by name and
		// restricts the VM list to its VMs.
		return handleListVirtualMachines(datacenter, null, vsphereDetails, filter);
	}

	/**
	 * Returns the list of available networks
	 *
	 * @param datacenter
	 * @param vsphereDetails
	 * @param filter
	 * @return
	 */
	protected List<LisInfo> handleListNetworks(IBufferDataCenterSummaryObject datacenter, VSpherePathDetails vsphereDetails, BrowserFilter filter) {
		assert datacenter != null;
		assert vsphereDetails != null;
		assert filter != null;

		List<IBufferNetworkSummaryObject> objects = null;

		// Only lists networks when no network is in the path. A named network leaves objects null,
		// so the result is empty; nothing is listed below a network.
		if (StringUtils.isBlank(vsphereDetails.getNetwork())) {
			final IBufferNetworkService service = getService(IBufferNetworkService.class);

			if (service != null) {
				final IBufferNetworkServiceFilter serviceFilter = DefaultBufferNetworkServiceFilter.builder()
						.withDataCenter(datacenter.getId())
						.build();

				assert serviceFilter != null;

				try {
					objects = service.listNetworks(serviceFilter);
				} catch (BufferException e) {
				}
			}
		}

		// Networks are scoped to the datacenter id alone.
		return makeLisInfoFromList(objects, filter);
	}

	/**
	 * Returns the list of available resource pools. Returns also the virtual machines of these resource pools
	 *
	 * @param datacenter
	 * @param cluster
	 * @param vsphereDetails
	 * @param filter
	 * @return
	 */
	protected List<LisInfo> handleListResourcePools(IBufferDataCenterSummaryObject datacenter, IBufferClusterSummaryObject cluster, VSpherePathDetails vsphereDetails,
			BrowserFilter filter) {
		assert datacenter != null;
		assert vsphereDetails != null;
		assert filter != null;

		List<IBufferResourcePoolSummaryObject> objects = null;

		// In the default view pools are listed only while no pool is in the path. In the
		// hosts-and-clusters view they are always queried, so the children of a named pool appear.
		if (BrowserViewType.VSPHERE_HOST_AND_CLUSTERS.equals(vsphereDetails.getViewType())
				|| StringUtils.isBlank(vsphereDetails.getResourcePool())) {
			final IBufferResourcePoolService service = getService(IBufferResourcePoolService.class);

			if (service != null) {
				String parentResourcePool = null;

				// A named pool is resolved to its id to serve as the parent filter. A failed
				// lookup leaves the parent blank, and the "unset" rule below may then apply.
				if (StringUtils.isNotBlank(vsphereDetails.getResourcePool())) {
					final IBufferResourcePoolServiceFilter rpFilter = DefaultBufferResourcePoolServiceFilter.builder()
							.withDataCenter(datacenter.getId())
							.withClusters(cluster != null && StringUtils.isNotBlank(cluster.getId())
									? Collections.singletonList(cluster.getId()) : null)
							.build();

					assert rpFilter != null;

					try {
						final IBufferResourcePoolSummaryObject candidate = service.getResourcePoolByName(rpFilter, vsphereDetails.getResourcePool());

						if (candidate != null && StringUtils.isNotBlank(candidate.getId())) {
							parentResourcePool = candidate.getId();
						}
					} catch (BufferException e) {
					}

				}

				// With a cluster or host in the path but no resolved parent pool, the literal
				// "unset" is passed as the only parent pool id, so the query is not left without a
				// parent restriction.
				if (StringUtils.isBlank(parentResourcePool) && (StringUtils.isNotBlank(vsphereDetails.getCluster()) || StringUtils.isNotBlank(vsphereDetails.getHostSystem()))) {
					parentResourcePool = "unset";
				}

				String parentVirtualApp = null;

				// Pools can also sit under a virtual app. The named app is resolved to its id
				// within the datacenter and cluster, and gets the same "unset" treatment as the
				// pool parent.
				if (StringUtils.isNotBlank(vsphereDetails.getVirtualApp())) {
					final IBufferVirtualAppService vappService = getService(IBufferVirtualAppService.class);

					if (vappService != null) {
						final IBufferVirtualAppServiceFilter vappFilter = DefaultBufferVirtualAppServiceFilter.builder()
								.withDataCenter(datacenter.getId())
								.withClusters(cluster != null && StringUtils.isNotBlank(cluster.getId())
										? Collections.singletonList(cluster.getId()) : null)
								.build();

						assert vappFilter != null;

						try {
							final IBufferVirtualAppSummaryObject candidate = vappService.getVirtualAppByName(vappFilter, vsphereDetails.getVirtualApp());

							if (candidate != null && StringUtils.isNotBlank(candidate.getId())) {
								parentVirtualApp = candidate.getId();
							}
						} catch (BufferException e) {
						}
					}
				}

				if (StringUtils.isBlank(parentVirtualApp) && (StringUtils.isNotBlank(vsphereDetails.getCluster()) || StringUtils.isNotBlank(vsphereDetails.getHostSystem()))) {
					parentVirtualApp = "unset";
				}

				// Each restriction is a one-element list or null. Example: path pool resolved to
				// id p1 and no app, with a cluster in the path, gives parent pools [p1] and parent
				// apps ["unset"].
				final IBufferResourcePoolServiceFilter serviceFilter = DefaultBufferResourcePoolServiceFilter.builder()
						.withDataCenter(datacenter.getId())
						.withClusters(cluster != null && StringUtils.isNotBlank(cluster.getId())
								? Collections.singletonList(cluster.getId()) : null)
						.withParentResourcePools(StringUtils.isNotBlank(parentResourcePool)
								? Collections.singletonList(parentResourcePool) : null)
						.withParentVirtualApps(StringUtils.isNotBlank(parentVirtualApp)
								? Collections.singletonList(parentVirtualApp) : null)
						.build();

				assert serviceFilter != null;

				try {
					objects = service.listResourcePools(serviceFilter);
				} catch (BufferException e) {
				}

				// Pools named exactly "Resources" (case-sensitive) are removed from every result.
				if (CollectionUtils.isNotEmpty(objects)) {
					// Remove the default resource pool called "Resources"
					objects = objects.stream().filter(o -> !Strings.CS.equals(o.getName(), "Resources")).collect(Collectors.toList());
				}
			}
		}

		// Copied into a mutable list because the app and VM listings may be appended, and
		// makeLisInfoFromList can return an immutable empty list.
		final List<LisInfo> items = new ArrayList<>(makeLisInfoFromList(objects, filter));

		// Child content is added only when a pool is named. In the default view that state is
		// never produced by analyzePathDefault, so only the hosts-and-clusters view gets here in
		// practice.
		if (StringUtils.isNotBlank(vsphereDetails.getResourcePool())) {
			// Special case: resource pool level in path and the view is VSPHERE_HOST_AND_CLUSTERS so show also the virtual apps within the resource pool
			if (BrowserViewType.VSPHERE_HOST_AND_CLUSTERS.equals(vsphereDetails.getViewType())) {
				// Calls handleListVirtualApplications with the pool set and the app blank, so that
				// method does not call back here and the recursion stops after one level.
				items.addAll(handleListVirtualApplications(datacenter, cluster, vsphereDetails, filter));
			}

			// VMs follow the pools and apps, and are restricted to the named pool's VMs inside
			// handleListVirtualMachines.
			items.addAll(handleListVirtualMachines(datacenter, cluster, vsphereDetails, filter));
		}

		return CollectionUtils.isNotEmpty(items) ? items : Collections.emptyList();
	}

	/**
	 * Returns the list of available virtual applications. Returns also the virtual machines of the applications and resource pools
	 *
	 * @param datacenter
	 * @param cluster
	 * @param vsphereDetails
	 * @param filter
	 * @return
	 */
	protected List<LisInfo> handleListVirtualApplications(IBufferDataCenterSummaryObject datacenter, IBufferClusterSummaryObject cluster, VSpherePathDetails vsphereDetails,
			BrowserFilter filter) {
		assert datacenter != null;
		assert vsphereDetails != null;
		assert filter != null;

		List<IBufferVirtualAppSummaryObject> objects = null;

		// Mirror of handleListResourcePools with the roles swapped. The named virtual app becomes
		// the parent app id, and the named pool becomes the parent pool id, with the same "unset"
		// rule when a cluster or host is present.
		if (BrowserViewType.VSPHERE_HOST_AND_CLUSTERS.equals(vsphereDetails.getViewType())
				|| StringUtils.isBlank(vsphereDetails.getVirtualApp())) {
			final IBufferVirtualAppService service = getService(IBufferVirtualAppService.class);

			if (service != null) {
				String parentVirtualApp = null;

				if (StringUtils.isNotBlank(vsphereDetails.getVirtualApp())) {
					final IBufferVirtualAppServiceFilter vappFilter = DefaultBufferVirtualAppServiceFilter.builder()
							.withDataCenter(datacenter.getId())
							.withClusters(cluster != null && StringUtils.isNotBlank(cluster.getId())
									? Collections.singletonList(cluster.getId()) : null)
							.build();

					assert vappFilter != null;

					try {
						final IBufferVirtualAppSummaryObject candidate = service.getVirtualAppByName(vappFilter, vsphereDetails.getVirtualApp());

						if (candidate != null && StringUtils.isNotBlank(candidate.getId())) {
							parentVirtualApp = candidate.getId();
						}
					} catch (BufferException e) {
					}

				}

				// Example: hosts-and-clusters path "DC1/C1" with no app gives the parent app
				// "unset" and, below, the parent pool "unset", so only apps directly under the
				// cluster are requested.
				if (StringUtils.isBlank(parentVirtualApp) && (StringUtils.isNotBlank(vsphereDetails.getCluster()) || StringUtils.isNotBlank(vsphereDetails.getHostSystem()))) {
					parentVirtualApp = "unset";
				}

				String parentResourcePool = null;

				if (StringUtils.isNotBlank(vsphereDetails.getResourcePool())) {
					final IBufferResourcePoolService rpService = getService(IBufferResourcePoolService.class);

					if (rpService != null) {
						final IBufferResourcePoolServiceFilter rpFilter = DefaultBufferResourcePoolServiceFilter.builder()
								.withDataCenter(datacenter.getId())
								.withClusters(cluster != null && StringUtils.isNotBlank(cluster.getId())
										? Collections.singletonList(cluster.getId()) : null)
								.build();

						assert rpFilter != null;

						try {
							final IBufferResourcePoolSummaryObject candidate = rpService.getResourcePoolByName(rpFilter, vsphereDetails.getResourcePool());

							if (candidate != null && StringUtils.isNotBlank(candidate.getId())) {
								parentResourcePool = candidate.getId();
							}
						} catch (BufferException e) {
						}
					}
				}

				if (StringUtils.isBlank(parentResourcePool) && (StringUtils.isNotBlank(vsphereDetails.getCluster()) || StringUtils.isNotBlank(vsphereDetails.getHostSystem()))) {
					parentResourcePool = "unset";
				}

				final IBufferVirtualAppServiceFilter serviceFilter = DefaultBufferVirtualAppServiceFilter.builder()
						.withDataCenter(datacenter.getId())
						.withClusters(cluster != null && StringUtils.isNotBlank(cluster.getId())
								? Collections.singletonList(cluster.getId()) : null)
						.withParentResourcePools(StringUtils.isNotBlank(parentResourcePool)
								? Collections.singletonList(parentResourcePool) : null)
						.withParentVirtualApps(StringUtils.isNotBlank(parentVirtualApp)
								? Collections.singletonList(parentVirtualApp) : null)
						.build();

				assert serviceFilter != null;

				try {
					// Apps are scoped by datacenter, optional cluster and both parent
					// restrictions. A failed call leaves objects null, giving no app entries.
					objects = service.listVirtualApps(serviceFilter);
				} catch (BufferException e) {
				}
			}
		}

		final List<LisInfo> items = new ArrayList<>();

		// Inside a named app in the hosts-and-clusters view, child pools come first. This runs
		// only when the app is set and the pool blank, so handleListResourcePools will not call
		// back here.
		if (StringUtils.isNotBlank(vsphereDetails.getVirtualApp())
				&& BrowserViewType.VSPHERE_HOST_AND_CLUSTERS.equals(vsphereDetails.getViewType())) {
			items.addAll(handleListResourcePools(datacenter, cluster, vsphereDetails, filter));
		}

		// Output order: child pools, then apps, then the app's VMs.
		items.addAll(makeLisInfoFromList(objects, filter));

		// A named app also lists its VMs, or, when a VM is named too, that VM's disks.
		if (StringUtils.isNotBlank(vsphereDetails.getVirtualApp())) {
			items.addAll(handleListVirtualMachines(datacenter, cluster, vsphereDetails, filter));
		}

		return CollectionUtils.isNotEmpty(items) ? items : Collections.emptyList();
	}

	/**
	 * Returns a list of virtual machines of a resource pool, virtual application or cluster
	 *
	 * @param datacenter
	 * @param cluster
	 * @param vsphereDetails
	 * @param filter
	 * @return
	 */
	protected List<LisInfo> handleListVirtualMachines(IBufferDataCenterSummaryObject datacenter, IBufferClusterSummaryObject cluster, VSpherePathDetails vsphereDetails,
			BrowserFilter filter) {
		assert datacenter != null;
		assert vsphereDetails != null;
		assert filter != null;

		// Lists VMs when no VM is named, narrowing by every container found in the path; with a VM
		// named it returns the VM's disks instead.
		List<IBufferVirtualMachineSummaryObject> objects = null;

		if (StringUtils.isBlank(vsphereDetails.getVm())) {
			final IBufferVirtualMachineService service = getService(IBufferVirtualMachineService.class);

			if (service != null) {
				IBufferHostSystemSummaryObject host = null;
				IBufferDataStoreObject datastore = null;
				IBufferResourcePoolObject resourcePool = null;
				IBufferVirtualAppObject virtualApp = null;

				// The host is resolved within the datacenter and optional cluster. Its id narrows
				// the datastore and pool lookups and the final VM query.
				if (StringUtils.isNotBlank(vsphereDetails.getHostSystem())) {
					final IBufferHostSystemService hostService = getService(IBufferHostSystemService.class);

					if (hostService != null) {
						final IBufferHostSystemServiceFilter hostFilter = DefaultBufferHostSystemServiceFilter.builder()
								.withDataCenter(datacenter.getId())
								.withClusters(cluster != null && StringUtils.isNotBlank(cluster.getId())
										? Collections.singletonList(cluster.getId()) : null)
								.build();

						assert hostFilter != null;

						try {
							host = hostService.getHostSystemByName(hostFilter, vsphereDetails.getHostSystem());
						} catch (BufferException e) {
						}
					}
				}

				if (StringUtils.isNotBlank(vsphereDetails.getDatastore())) {
					final IBufferDataStoreService dsService = getService(IBufferDataStoreService.class);

					if (dsService != null) {
						final IBufferDataStoreServiceFilter dsFilter = DefaultBufferDataStoreServiceFilter.builder()
								.withDataCenter(datacenter.getId())
								.withHosts(host != null && StringUtils.isNotBlank(host.getId()) ? Collections.singletonList(host.getId()) : null)
								.build();

						assert dsFilter != null;

						try {
							// The datastore is found by name within the datacenter and optional
							// host. The full object is then fetched by id, because only that
							// carries its VM list.
							final IBufferDataStoreSummaryObject candidate = dsService.getDataStoreByName(dsFilter, vsphereDetails.getDatastore());

							if (candidate != null && StringUtils.isNotBlank(candidate.getId())) {
								datastore = dsService.getDataStore(candidate.getId());
							}
						} catch (BufferException e) {
						}

					}
				}

				if (StringUtils.isNotBlank(vsphereDetails.getResourcePool())) {
					final IBufferResourcePoolService rpService = getService(IBufferResourcePoolService.class);

					if (rpService != null) {
						final IBufferResourcePoolServiceFilter rpFilter = DefaultBufferResourcePoolServiceFilter.builder()
								.withDataCenter(datacenter.getId())
								.withClusters(cluster != null && StringUtils.isNotBlank(cluster.getId())
										? Collections.singletonList(cluster.getId()) : null)
								.withHosts(host != null && StringUtils.isNotBlank(host.getId()) ? Collections.singletonList(host.getId()) : null)
								.build();

						assert rpFilter != null;

						try {
							// The pool is resolved within datacenter, cluster and host, then
							// fetched in full for its VM list.
							final IBufferResourcePoolSummaryObject candidate = rpService.getResourcePoolByName(rpFilter, vsphereDetails.getResourcePool());

							if (candidate != null && StringUtils.isNotBlank(candidate.getId())) {
								resourcePool = rpService.getResourcePool(candidate.getId());
							}
						} catch (BufferException e) {
						}
					}
				}

				// The app is resolved within datacenter and cluster, then fetched in full for its
				// VM list.
				if (StringUtils.isNotBlank(vsphereDetails.getVirtualApp())) {
					final IBufferVirtualAppService vappService = getService(IBufferVirtualAppService.class);

					if (vappService != null) {
						final IBufferVirtualAppServiceFilter vappFilter = DefaultBufferVirtualAppServiceFilter.builder()
								.withDataCenter(datacenter.getId())
								.withClusters(cluster != null && StringUtils.isNotBlank(cluster.getId())
										? Collections.singletonList(cluster.getId()) : null)
								.build();

						assert vappFilter != null;

						try {
							// The virtual app lookup is scoped to the datacenter and cluster, not
							// to the host.
							final IBufferVirtualAppSummaryObject candidate = vappService.getVirtualAppByName(vappFilter, vsphereDetails.getVirtualApp());

							if (candidate != null && StringUtils.isNotBlank(candidate.getId())) {
								virtualApp = vappService.getVirtualApp(candidate.getId());
							}
						} catch (BufferException e) {
						}
					}
				}

				// The parent pool falls back to the app id when no pool resolved. Example: app id
				// v1 with no pool gives parent apps [v1] and parent pools [v1].
				String parentVirtualApp = virtualApp != null ? virtualApp.getId() : null;
				String parentResourcePool = resourcePool != null ? resourcePool.getId() : virtualApp != null ? virtualApp.getId() : null;

				String clusterOfHostSystem = null;

				// The host's own cluster is needed to tell a standalone host from a clustered one
				// in the rules below.
				if (host instanceof IBufferClusterFilterable) {
					clusterOfHostSystem = ((IBufferClusterFilterable) host).getCluster();
				}

				// Only this view adds "unset" parents, and only when the path names a cluster
				// without a host, or a standalone host without a cluster. A clustered host reached
				// without its cluster segment gets no parent restriction.
				if (BrowserViewType.VSPHERE_HOST_AND_CLUSTERS.equals(vsphereDetails.getViewType())) {
					// Example: path "DC1/C1" with no pool or app sets parent pools ["unset"] and
					// parent apps ["unset"] via the next rule.
					if (StringUtils.isBlank(vsphereDetails.getResourcePool())
							&& StringUtils.isBlank(parentResourcePool)
							&& ((StringUtils.isNotBlank(vsphereDetails.getCluster()) && StringUtils.isBlank(vsphereDetails.getHostSystem()))
									|| (StringUtils.isBlank(vsphereDetails.getCluster()) && StringUtils.isNotBlank(vsphereDetails.getHostSystem()) && StringUtils.isBlank(clusterOfHostSystem)))) {
						parentResourcePool = "unset";
					}

					if (StringUtils.isBlank(vsphereDetails.getVirtualApp())
							&& StringUtils.isBlank(parentVirtualApp)
							&& ((StringUtils.isNotBlank(vsphereDetails.getCluster()) && StringUtils.isBlank(vsphereDetails.getHostSystem()))
									|| (StringUtils.isBlank(vsphereDetails.getCluster()) && StringUtils.isNotBlank(vsphereDetails.getHostSystem()) && StringUtils.isBlank(clusterOfHostSystem)))) {
						parentVirtualApp = "unset";
					}
				}

				// Built as the concrete filter type because hosts and VMs are set through setters
				// after building.
				final DefaultBufferVirtualMachineServiceFilter serviceFilter = DefaultBufferVirtualMachineServiceFilter.builder()
						.withDataCenter(datacenter.getId())
						.withClusters(cluster != null && StringUtils.isNotBlank(cluster.getId())
								? Collections.singletonList(cluster.getId()) : null)
						.withParentResourcePools(StringUtils.isNotBlank(parentResourcePool) ? Collections.singletonList(parentResourcePool)
								: null)
						.withParentVirtualApps(StringUtils.isNotBlank(parentVirtualApp) ? Collections.singletonList(parentVirtualApp)
								: null)
						.build();

				assert serviceFilter != null;

				if (host != null && StringUtils.isNotBlank(host.getId())) {
					// The host restriction is added only when a host resolved with an id. A named
					// but unresolved host leaves the query unrestricted by host.
					final Set<String> hosts = new HashSet<String>();

					assert hosts != null;

					hosts.add(host.getId());
					serviceFilter.setHosts(hosts);
				}

				// These three assignments each replace the previous VM list, so the last non-empty
				// one wins, in the order datastore, pool, app. Empty or missing lists leave the
				// previous restriction in place.
				if (datastore != null && CollectionUtils.isNotEmpty(datastore.getVirtualMachines())) {
					serviceFilter.setVms(datastore.getVirtualMachines());
				}

				if (resourcePool != null && CollectionUtils.isNotEmpty(resourcePool.getVirtualMachines())) {
					serviceFilter.setVms(resourcePool.getVirtualMachines());
				}

				if (virtualApp != null && CollectionUtils.isNotEmpty(virtualApp.getVirtualMachines())) {
					serviceFilter.setVms(virtualApp.getVirtualMachines());
				}

				try {
					// A failed call leaves objects null, giving an empty listing that still passes
					// through the item filter.
					objects = service.listVirtualMachines(serviceFilter);
				} catch (BufferException e) {
				}
			}

			// The shared filter delegate sees the converted entries together with the browser
			// filter, after parent-path fixing.
			return filterDelegate.filterItems(makeLisInfoFromList(objects, filter), filter);
		}

		// Reached whenever a VM is named, from any container handler that delegates here.
		return handleListVmdksOfVirtualMachine(datacenter, vsphereDetails, filter);
	}

	/**
	 * Returns a list of the hard disks of a virtual machine
	 *
	 * @param datacenter
	 * @param vsphereDetails
	 * @param filter
	 * @return
	 */
	protected List<LisInfo> handleListVmdksOfVirtualMachine(IBufferDataCenterSummaryObject datacenter, VSpherePathDetails vsphereDetails, BrowserFilter filter) {
		assert datacenter != null;
		assert vsphereDetails != null;
		assert filter != null;

		final List<LisInfo> items = new ArrayList<>();

		// Acts only when a VM is named and no disk is. A path that already names a disk returns an
		// empty list, so disks have no children.
		if (StringUtils.isNotBlank(vsphereDetails.getVm()) && StringUtils.isBlank(vsphereDetails.getVmdk())) {
			final IBufferVirtualMachineService service = getService(IBufferVirtualMachineService.class);

			if (service != null) {
				IBufferVirtualMachineSummaryObject vm = null;
				IBufferHostSystemSummaryObject host = null;

				// The host, when named, narrows the VM lookup. Unlike the VM listing, the host is
				// looked up in the datacenter only, without the cluster.
				if (StringUtils.isNotBlank(vsphereDetails.getHostSystem())) {
					final IBufferHostSystemService hostService = getService(IBufferHostSystemService.class);

					if (hostService != null) {
						final IBufferHostSystemServiceFilter hostFilter = DefaultBufferHostSystemServiceFilter.builder()
								.withDataCenter(datacenter.getId())
								.build();

						assert hostFilter != null;

						try {
							host = hostService.getHostSystemByName(hostFilter, vsphereDetails.getHostSystem());
						} catch (BufferException e) {
						}
					}
				}

				final IBufferVirtualMachineServiceFilter vmFilter = DefaultBufferVirtualMachineServiceFilter.builder()
						.withDataCenter(datacenter.getId())
						.withHosts(host != null && StringUtils.isNotBlank(host.getId()) ? Collections.singletonList(host.getId()) : null)
						.build();

				assert vmFilter != null;

				try {
					// The VM is found by name within the datacenter and optional host. A failed
					// lookup leaves vm null and produces the error entry below.
					vm = service.getVirtualMachineByName(vmFilter, vsphereDetails.getVm());
				} catch (BufferException e) {
				}

				if (vm != null) {
					final List<IBufferVirtualDiskObject> disks = vm.getVirtualDisks();

					// A VM without disks yields an empty list rather than an error.
					if (CollectionUtils.isNotEmpty(disks)) {
						items.addAll(makeLisInfoFromList(disks, filter));
					}
				} else {
					// The error entry uses the filter path and the server name as client name.
					// makeErrorItem asserts that the path is not blank.
					items.add(makeErrorItem(filter.getPath(),
							MessageFormat.format("A virtual machine with the name ''{0}'' cannot be found at the VMware vCenter ''{1}''.",
									vsphereDetails.getVm(), getServerName()),
							getServerName()));
				}
			}
		}

		// Any empty outcome, including an unavailable VM service, returns the immutable empty
		// list.
		return CollectionUtils.isNotEmpty(items) ? items : Collections.emptyList();
	}

	/**
	 * Datacenter level of the default view. Unless the VM-only flag is set it appends hosts,
	 * datastores, networks and virtual apps, each listed because their fields are blank, and
	 * always ends with all VMs of the datacenter. Example: "DC1" gives hosts, datastores,
	 * networks, apps and VMs in that order.
	 */
	protected List<LisInfo> handleListDatacenterContent(IBufferDataCenterSummaryObject datacenter, VSpherePathDetails vsphereDetails, BrowserFilter filter) {
		assert datacenter != null;
		assert vsphereDetails != null;
		assert filter != null;

		final List<LisInfo> items = new ArrayList<>();

		assert items != null;

		if (!BooleanUtils.isTrue(filter.getIncludeVirtualMachinesOnly())) {
			items.addAll(handleListHostSystems(datacenter, null, vsphereDetails, filter));
			items.addAll(handleListDataStores(datacenter, vsphereDetails, filter));
			items.addAll(handleListNetworks(datacenter, vsphereDetails, filter));
			items.addAll(handleListVirtualApplications(datacenter, null, vsphereDetails, filter));
		}

		items.addAll(handleListVirtualMachines(datacenter, null, vsphereDetails, filter));

		return CollectionUtils.isNotEmpty(items) ? items : Collections.emptyList();
	}

	/**
	 * Cluster level of the hosts-and-clusters view, also the fallback when no cluster service
	 * exists. Hosts, pools and apps are left out for the VM-only flag, and also when the
	 * connection reports the API type "HostAgent", which vSphere uses for a direct host
	 * connection; VMs are always listed last.
	 */
	protected List<LisInfo> handleListClusterContent(IBufferDataCenterSummaryObject datacenter, IBufferClusterSummaryObject cluster, VSpherePathDetails vsphereDetails,
			BrowserFilter filter) {
		assert datacenter != null;
		assert vsphereDetails != null;
		assert filter != null;

		final List<LisInfo> items = new ArrayList<>();

		assert items != null;

		// getConnection().getAdapter may give null; a null AboutInfo counts as not "HostAgent", so
		// the full content is listed.
		final AboutInfo aboutInfo = getConnection().getAdapter(AboutInfo.class);

		if (!BooleanUtils.isTrue(filter.getIncludeVirtualMachinesOnly())
				&& (aboutInfo == null || !Strings.CS.equals(aboutInfo.getApiType(), "HostAgent"))) {
			items.addAll(handleListHostSystems(datacenter, cluster, vsphereDetails, filter));
			items.addAll(handleListResourcePools(datacenter, cluster, vsphereDetails, filter));
			items.addAll(handleListVirtualApplications(datacenter, cluster, vsphereDetails, filter));
		}

		items.addAll(handleListVirtualMachines(datacenter, cluster, vsphereDetails, filter));

		return CollectionUtils.isNotEmpty(items) ? items : Collections.emptyList();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see de.dorrora.sesam.buffer.core.interfaces.service.IBufferViewService#listTaskSources()
	 */
	@Override
	public List<String> listTaskSources() {
		// Builds "datacenter/name" strings for every VM, across all datacenters. Example: VM "vm1"
		// in " DC1 " gives "DC1/vm1", which analyzePathDefault would read as datacenter plus VM.
		List<String> taskSources = null;

		final IBufferVirtualMachineService service = getService(IBufferVirtualMachineService.class);

		if (service != null) {
			List<IBufferVirtualMachineSummaryObject> items = null;

			try {
				// A null filter asks for all VMs; a failed call leaves items null and gives an
				// empty result.
				items = service.listVirtualMachines(null);
			} catch (BufferException e) {
			}

			if (CollectionUtils.isNotEmpty(items)) {
				taskSources = items.stream()
						.map(i -> {
							String source = null;

							final String datacenter = i.getDatacenter();

							if (StringUtils.isNotBlank(datacenter) && StringUtils.isNotBlank(i.getName())) {
								// A VM with a blank datacenter or name maps to null and is dropped
								// by the filter below.
								source = StringUtils.trim(datacenter) + "/" + StringUtils.trim(i.getName());
							}

							return source;
						})
						.filter(StringUtils::isNotBlank)
						.collect(Collectors.toList());
			}
		}

		// Empty or failed listings return the immutable empty list, never null.
		return CollectionUtils.isNotEmpty(taskSources) ? taskSources : Collections.emptyList();
	}
}
