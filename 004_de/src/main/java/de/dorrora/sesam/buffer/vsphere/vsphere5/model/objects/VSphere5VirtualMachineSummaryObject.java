/*
 * Wraps one vSphere virtual machine together with a map of prefetched related objects (keys
 * "obj.*") and their display names (keys "name.*"). It exposes the VM through the buffer summary
 * and filterable interfaces. Nearly every getter goes through getAdapter, which resolves a
 * requested type from the VM, its config or hardware, or the prefetched map, and falls back to the
 * superclass. The LisInfo adapter is built by an inner delegate that writes a single listing line:
 * a "/VMware vSphere:datacenter/name" path, the summed disk size, and comma-separated key=value
 * attributes. Guest OS, host set, snapshots and resolved names are cached lazily in fields or
 * written back into the prefetched map.
 */
package de.dorrora.sesam.buffer.vsphere.vsphere5.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.vcenter.vm.PowerTypes;
import com.vmware.vim25.CustomFieldDef;
import com.vmware.vim25.CustomFieldStringValue;
import com.vmware.vim25.CustomFieldValue;
import com.vmware.vim25.GuestInfo;
import com.vmware.vim25.GuestNicInfo;
import com.vmware.vim25.HostConfigInfo;
import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.VirtualController;
import com.vmware.vim25.VirtualDevice;
import com.vmware.vim25.VirtualDeviceFileBackingInfo;
import com.vmware.vim25.VirtualDisk;
import com.vmware.vim25.VirtualDiskFlatVer2BackingInfo;
import com.vmware.vim25.VirtualDiskRawDiskMappingVer1BackingInfo;
import com.vmware.vim25.VirtualDiskSparseVer2BackingInfo;
import com.vmware.vim25.VirtualEthernetCard;
import com.vmware.vim25.VirtualHardware;
import com.vmware.vim25.VirtualIDEController;
import com.vmware.vim25.VirtualMachineConfigInfo;
import com.vmware.vim25.VirtualMachineSnapshotInfo;
import com.vmware.vim25.VirtualMachineSnapshotTree;
import com.vmware.vim25.VirtualNVMEController;
import com.vmware.vim25.VirtualSATAController;
import com.vmware.vim25.mo.ClusterComputeResource;
import com.vmware.vim25.mo.Datacenter;
import com.vmware.vim25.mo.Folder;
import com.vmware.vim25.mo.HostSystem;
import com.vmware.vim25.mo.ResourcePool;
import com.vmware.vim25.mo.VirtualApp;
import com.vmware.vim25.mo.VirtualMachine;

import de.dorrora.sesam.buffer.core.interfaces.browser.IBufferLisInfoFactoryDelegate;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferClusterFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferDataCenterFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferFolderFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferHostSystemFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferResourcePoolFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferVirtualAppFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferGuestOsObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferSnapshotSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualDiskObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualEthernetCardObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineSummaryObject;
import de.dorrora.sesam.buffer.core.model.DefaultBufferObject;
import de.dorrora.sesam.buffer.core.utils.DefaultBufferUtils;
import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.text.TextUtils;
import de.dorrora.sesam.model.core.browser.LisInfo;
import de.dorrora.sesam.model.core.browser.LisInfoKeyValuePair;
import de.dorrora.sesam.model.core.types.PowerStateType;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.Getter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.apache.commons.text.StringEscapeUtils;

public class VSphere5VirtualMachineSummaryObject extends DefaultBufferObject implements IBufferVirtualMachineSummaryObject,
		IBufferDataCenterFilterable, IBufferHostSystemFilterable, IBufferClusterFilterable, IBufferFolderFilterable,
		IBufferResourcePoolFilterable, IBufferVirtualAppFilterable {

	@JsonIgnore
	private static final long serialVersionUID = 1121139113530299872L;

	@Getter
	final private String server;
	/**
	 * Getters read related objects from this map and also write resolved names back into it, so it
	 * is shared mutable state for the lifetime of this object; getAdapter gives each
	 * IBufferVirtualMachineObject it creates its own copy.
	 */
	final private Map<String, Object> prefetchedObjects;
	/**
	 * May be null; getTags and the tags attribute treat null and empty the same way and then
	 * produce nothing.
	 */
	final private Set<String> tagNames;

	/**
	 * Created on the first request for IBufferGuestOsObject and reused after that; it stays null
	 * while the VM reports no guest info.
	 */
	private IBufferGuestOsObject osAdapter;

	/**
	 * Filled lazily by getHostSystems with the moref value of the prefetched host; stays null
	 * while no host is known.
	 */
	private Set<String> hostSystems;
	/**
	 * Filled lazily by getSnapshots; because that method checks for empty rather than null, an
	 * empty list is rebuilt on every call.
	 */
	private List<IBufferSnapshotSummaryObject> snapshots;

	@JsonIgnore
	private final transient IBufferLisInfoFactoryDelegate delegate = new IBufferLisInfoFactoryDelegate() {

		// Holds the first non-blank result; once set, later calls skip the whole build and return
		// it unchanged, whatever object or client name they pass.
		private LisInfo infoObj = null;

		@Override
		public LisInfo makeLisInfoFromObject(Object object, String clientName) {
			String info = null;
			// A build runs only while nothing is cached and the argument is this summary type; in
			// every other case the cached value, possibly null, is returned.
			if (infoObj == null && object instanceof VSphere5VirtualMachineSummaryObject vm) {
				final VirtualMachine virtualMachine = vm.getAdapter(VirtualMachine.class);
				final VirtualMachineConfigInfo config = vm.getAdapter(VirtualMachineConfigInfo.class);
				final VirtualHardware hardware = vm.getAdapter(VirtualHardware.class);
				final HostSystem hostSystem = vm.getAdapter(HostSystem.class);
				final String server = vm.getServer();
				final String id = vm.getId();
				final String name = DefaultBufferUtils.unmaskCharactersInName(vm.getName());
				final String datacenter = DefaultBufferUtils.unmaskCharactersInName(vm.getDatacenter());
				final List<String> tagNames = vm.tagNames != null ? List.copyOf(vm.tagNames) : null;

				final List<String> attributes = new ArrayList<>();
				assert attributes != null;
				// Each attribute is added only when it has a value, so missing data leaves its key
				// out of the line instead of writing an empty value.
				if (StringUtils.isNotBlank(server)) {
					attributes.add("vcenter=" + server);
				}
				if (StringUtils.isNotBlank(name)) {
					// Slashes become "%2f" before masking and HTML escaping, so a name "a/b" is
					// written as "a%2fb" and cannot add a path segment; the path built at the end
					// uses the same encoding.
					attributes.add("vmname=" + StringEscapeUtils.escapeHtml4(TextUtils.maskListCharacters(Strings.CS.replace(name, "/", "%2f"))));
				}
				if (StringUtils.isNotBlank(id)) {
					attributes.add("moref=" + id);
				}
				if (StringUtils.isNotBlank(datacenter)) {
					attributes.add("datacenter=" + datacenter);
				}
				if (hostSystem != null) {
					final HostConfigInfo hostConfig = hostSystem.getConfig();
					if (StringUtils.isNotBlank(hostSystem.getName())) {
						attributes.add("hostSystem=" + hostSystem.getName());
					}
					if (hostConfig != null && hostConfig.getProduct() != null && StringUtils.isNotBlank(hostConfig.getProduct().getFullName())) {
						attributes.add("hostversion=" + hostConfig.getProduct().getFullName());
					}
				}

				if (vm.getPowerState() != null) {
					attributes.add("powerState=" + vm.getPowerState().name());
				}

				// Stays 0 when there is no hardware or no devices, and that 0 is still written as
				// the size field of the line.
				long size = 0;
				if (hardware != null) {
					attributes.add("cpu_cores=" + hardware.getNumCPU());
					attributes.add("cpu_cores_per_socket=" + hardware.getNumCoresPerSocket());
					// The 1024L makes the product long, so 4096 MB becomes 4294967296 bytes
					// without int overflow.
					attributes.add("total_memory=" + (hardware.getMemoryMB() * 1024L * 1024));

					List<VirtualDevice> devices = hardware.getDevice();
					if (CollectionUtils.isNotEmpty(devices)) {
						// Sums only disks with flat, raw-mapping or sparse backings and a known
						// capacity; disks of 10 GiB and 20 GiB give 32212254720.
						size = devices.stream().filter(device -> device instanceof VirtualDisk)
								.filter(device -> (device.getBacking() instanceof VirtualDiskFlatVer2BackingInfo)
										|| (device.getBacking() instanceof VirtualDiskRawDiskMappingVer1BackingInfo)
										|| (device.getBacking() instanceof VirtualDiskSparseVer2BackingInfo))
								.filter(device -> ((VirtualDisk) device).getCapacityInBytes() != null)
								.mapToLong(device -> ((VirtualDisk) device).getCapacityInBytes()).sum();

						// Only the first non-blank MAC address is reported, even when the VM has
						// several cards.
						Optional<String> macAddress = devices.stream().filter(device -> (device instanceof VirtualEthernetCard))
								.filter(device -> StringUtils.isNotBlank(((VirtualEthernetCard) device).getMacAddress()))
								.map(device -> ((VirtualEthernetCard) device).getMacAddress()).findFirst();
						if (macAddress.isPresent()) {
							attributes.add("mac_addresses=" + macAddress.get());
						}

					}
				}

				if (virtualMachine != null && virtualMachine.getGuest() != null) {
					GuestInfo guest = virtualMachine.getGuest();
					// True only when the tools status equals "guestToolsRunning" ignoring case;
					// any other status, including null, gives false.
					attributes.add("guest_tools_running=" + Strings.CI.equals(guest.getToolsRunningStatus(), "guestToolsRunning"));
					if (StringUtils.isNotBlank(guest.getToolsVersion())) {
						attributes.add("guest_tools_version=" + guest.getToolsVersion());
					}
					if (StringUtils.isNotBlank(guest.getIpAddress())) {
						attributes.add("ips=" + guest.getIpAddress());
					}
					if (StringUtils.isNotBlank(guest.getHostName())) {
						attributes.add("hostnames=" + guest.getHostName());
					}
					String guestFullName = guest.getGuestFullName();
					// Falls back to the configured guest name when the running guest reports none.
					if (StringUtils.isBlank(guestFullName) && config != null) {
						guestFullName = config.getGuestFullName();
					}
					if (StringUtils.isNotBlank(guestFullName)) {
						attributes.add("guest_os=" + guestFullName);
					}

					List<GuestNicInfo> guestNicInfos = guest.getNet();
					if (CollectionUtils.isNotEmpty(guestNicInfos)) {
						// The counter advances only when an entry is written, so numbering has no
						// gaps: nics with networks A, blank, B give network-0=A and network-1=B.
						int pos = 0;
						for (GuestNicInfo nicInfo : guestNicInfos) {
							if (StringUtils.isNotBlank(nicInfo.getNetwork())) {
								attributes.add("network-" + pos++ + "=" + nicInfo.getNetwork());
							}
						}
					}
				}

				if (config != null) {
					// A null change-tracking flag is written as false.
					attributes.add("block_tracking=" + (config.isChangeTrackingEnabled() != null ? config.isChangeTrackingEnabled() : Boolean.FALSE));
					if (StringUtils.isNotBlank(config.getVersion())) {
						attributes.add("version=" + config.getVersion());
					}
					if (StringUtils.isNotBlank(config.getUuid())) {
						attributes.add("uuid=" + config.getUuid());
					}
					if (StringUtils.isNotBlank(config.getAnnotation())) {
						// Splits on any run of CR and LF characters, so "a\r\nb" gives
						// "annotation=[a,b]"; each line is masked and escaped before joining.
						final String[] annotations = StringUtils.split(config.getAnnotation(), "\r\n");
						if (ArrayUtils.isNotEmpty(annotations)) {
							attributes.add("annotation=[" + Stream.of(annotations)
									.map(TextUtils::maskListCharacters)
									.map(StringEscapeUtils::escapeHtml4)
									.collect(Collectors.joining(",")) + "]");
						}
					}
				}

				// This reads the enclosing object's prefetched map, not that of the object passed
				// in.
				if (prefetchedObjects != null) {
					String n = (String) prefetchedObjects.get("name.datastores");
					if (StringUtils.isNotBlank(n)) {
						attributes.add("datastores=[" + n + "]");
					}
					n = (String) prefetchedObjects.get("name.folder");
					if (StringUtils.isNotBlank(n)) {
						attributes.add("folder=" + n);
					}
					n = (String) prefetchedObjects.get("name.cluster");
					if (StringUtils.isNotBlank(n)) {
						attributes.add("cluster=" + n);
					}
					n = (String) prefetchedObjects.get("name.virtualApp");
					if (StringUtils.isNotBlank(n)) {
						attributes.add("vapp=" + n);
					}
					n = (String) prefetchedObjects.get("name.resourcePool");
					// A pool named "Resources" is replaced by the parent pool; if that is also
					// blank or "Resources", no resourcepool entry is written.
					if (StringUtils.isBlank(n) || Strings.CS.equals(n, "Resources")) {
						n = (String) prefetchedObjects.get("name.parentResourcePool");
					}
					if (StringUtils.isNotBlank(n) && !Strings.CS.equals(n, "Resources")) {
						attributes.add("resourcepool=" + n);
					}

					n = (String) prefetchedObjects.get("name.apitype");
					if (StringUtils.isNotBlank(n)) {
						attributes.add("apitype=" + n);
					}
				}

				if (config != null && config.isTemplate()) {
					attributes.add("template=true");
				}

				if (virtualMachine != null) {
					List<CustomFieldDef> fields = null;
					// A fault while reading the field definitions leaves fields null, which omits
					// the attributes entry instead of failing the whole line.
					try {
						fields = virtualMachine.getAvailableField() != null ? List.copyOf(virtualMachine.getAvailableField()) : null;
					} catch (InvalidPropertyFaultMsg | RuntimeFaultFaultMsg e) {
						// Ignore
					}
					if (CollectionUtils.isNotEmpty(fields)) {

						List<CustomFieldValue> fieldValues = virtualMachine.getCustomValue() != null ? List.copyOf(virtualMachine.getCustomValue()) : null;
						// Maps a field key to its value, keeping only non-blank string values;
						// other value kinds are dropped.
						Map<Integer, String> values = new HashMap<>();
						if (CollectionUtils.isNotEmpty(fieldValues)) {
							for (CustomFieldValue v : fieldValues) {
								if (v instanceof CustomFieldStringValue && StringUtils.isNotBlank(((CustomFieldStringValue) v).getValue())) {
									values.put(v.getKey(), ((CustomFieldStringValue) v).getValue());
								}
							}
						}

						List<String> customAttributes = new ArrayList<>();
						// Each definition with a name yields "(key=K,name=N)", with ",value=V"
						// added when a string value exists for that key; definitions without a
						// value are still listed.
						for (CustomFieldDef f : fields) {
							if (StringUtils.isBlank(f.getName())) {
								continue;
							}
							StringBuilder sb = new StringBuilder();
							sb.append("(");
							sb.append("key=");
							sb.append(f.getKey());
							sb.append(",name=");
							sb.append(StringEscapeUtils.escapeHtml4(TextUtils.maskListCharacters(f.getName())));
							if (values.containsKey(f.getKey())) {
								sb.append(",value=");
								sb.append(StringEscapeUtils.escapeHtml4(TextUtils.maskListCharacters(values.get(f.getKey()))));
							}
							sb.append(")");
							customAttributes.add(sb.toString());
						}
						if (CollectionUtils.isNotEmpty(customAttributes)) {
							attributes.add("attributes=[" + String.join(",", customAttributes) + "]");
						}
					}
				}

				if (CollectionUtils.isNotEmpty(tagNames)) {
					attributes.add("tags=[" + tagNames.stream().map(TextUtils::maskListCharacters).map(StringEscapeUtils::escapeHtml4).collect(Collectors.joining(",")) + "]");
				}

				// Uses the enclosing object's snapshots, copied into an unmodifiable list.
				List<IBufferSnapshotSummaryObject> snapshots = getSnapshots() != null ? List.copyOf(getSnapshots()) : null;
				if (CollectionUtils.isNotEmpty(snapshots)) {
					List<String> snapshotInfos = new ArrayList<>();
					for (IBufferSnapshotSummaryObject snapshot : snapshots) {
						// Snapshots without an id or a name are skipped.
						if (StringUtils.isBlank(snapshot.getId()) || StringUtils.isBlank(snapshot.getName())) {
							continue;
						}
						StringBuilder sb = new StringBuilder();
						sb.append("(");
						sb.append("id=");
						sb.append(snapshot.getId());
						sb.append(",name=");
						// Names containing a comma are wrapped in single quotes, so "a,b" becomes
						// 'a,b' and stays one item in the list.
						sb.append(Strings.CS.containsAny(snapshot.getName(), ",")
								? "'" + snapshot.getName() + "'" : snapshot.getName());
						if (snapshot.getInternalId() != null) {
							sb.append(",internalid=");
							sb.append(snapshot.getInternalId());
						}
						if (StringUtils.isNotBlank(snapshot.getDescription())) {
							sb.append(",description=");
							// The description is split by the helper and rejoined with single
							// spaces, then gets the same comma quoting as the name.
							String d = StringUtils.trim(String.join(" ", TextUtils.splitByWhitespaceNotInQuoteOrList(snapshot.getDescription())));
							sb.append(Strings.CS.containsAny(d, ",") ? "'" + d + "'" : d);
						}
						if (snapshot.getCreationTime() != null) {
							sb.append(",creationtime=");
							sb.append(DateUtils.dateToTableFormatStr(snapshot.getCreationTime()));
						}
						if (snapshot.getPowerState() != null) {
							sb.append(",powerstate=");
							sb.append(snapshot.getPowerState());
						}
						sb.append(")");
						snapshotInfos.add(sb.toString());
					}
					if (CollectionUtils.isNotEmpty(snapshotInfos)) {
						attributes.add("snapshots=[" + String.join(",", snapshotInfos) + "]");
					}
				}

				// Starts with a comma and follows the size field; stays null when no attribute was
				// added.
				String infos = null;
				if (CollectionUtils.isNotEmpty(attributes)) {
					infos = "," + String.join(",", attributes);
				}

				// A line is made only when both name and datacenter are present; otherwise info
				// stays blank and nothing is cached. Size is passed as a string so MessageFormat
				// does not insert locale grouping such as "1,234".
				if (StringUtils.isNotBlank(name) && StringUtils.isNotBlank(datacenter)) {
					info = MessageFormat.format("\"/VMware vSphere:{0}/{1}\" dv - - - - {2} - {3}",
							datacenter, StringEscapeUtils.escapeHtml4(TextUtils.maskListCharacters(Strings.CS.replace(name, "/", "%2f"))), String.valueOf(size), infos);
				}
			}
			if (StringUtils.isNotBlank(info)) {
				infoObj = new LisInfo("", info, clientName);
			}
			return infoObj;
		}
	};

	/**
	 * The asserts check for a non-blank server and a non-null map only when assertions are
	 * enabled; tagNames may be null.
	 */
	public VSphere5VirtualMachineSummaryObject(String id, VirtualMachine vm, String server, Map<String, Object> prefetchedObjects, Set<String> tagNames) {
		super(id, vm);
		assert StringUtils.isNotBlank(server);
		this.server = server;
		assert prefetchedObjects != null;
		this.prefetchedObjects = prefetchedObjects;
		this.tagNames = tagNames;
	}

	@Override
	public String getName() {
		VirtualMachine vm = getAdapter(VirtualMachine.class);
		return vm != null ? vm.getName() : null;
	}

	@Override
	public String getDatacenterId() {
		Datacenter datacenter = getAdapter(Datacenter.class);
		return datacenter != null && datacenter.getMor() != null ? datacenter.getMor().getValue() : null;
	}

	@Override
	public String getDatacenter() {
		String datacenter = null;
		if (StringUtils.isNotBlank((String) prefetchedObjects.get("name.datacenter"))) {
			datacenter = (String) prefetchedObjects.get("name.datacenter");
		}
		if (StringUtils.isBlank(datacenter)) {
			Datacenter dc = (Datacenter) prefetchedObjects.get("obj.datacenter");
			if (dc != null) {
				datacenter = dc.getName();
				if (StringUtils.isNotBlank(datacenter)) {
					prefetchedObjects.put("name.datacenter", datacenter);
				}
			}
		}
		return datacenter;
	}

	@Override
	public String getHostSystem() {
		String hostSystem = null;
		if (prefetchedObjects != null && StringUtils.isNotBlank((String) prefetchedObjects.get("name.hostSystem"))) {
			hostSystem = (String) prefetchedObjects.get("name.hostSystem");
		}

		if (StringUtils.isBlank(hostSystem)) {
			HostSystem hs = (HostSystem) prefetchedObjects.get("obj.hostSystem");
			if (hs != null) {
				hostSystem = hs.getName();
				if (StringUtils.isNotBlank(hostSystem)) {
					prefetchedObjects.put("name.hostSystem", hostSystem);
				}
			}
		}

		return hostSystem;
	}

	@Override
	public Set<String> getHostSystems() {
		if (CollectionUtils.isEmpty(hostSystems)) {
			final HostSystem hostSystem = (HostSystem) prefetchedObjects.get("obj.hostSystem");
			if (hostSystem != null && hostSystem.getMor() != null && StringUtils.isNotBlank(hostSystem.getMor().getValue())) {
				hostSystems = new HashSet<>();
				hostSystems.add(hostSystem.getMor().getValue());
			}
		}
		return hostSystems;
	}

	@Override
	public String getCluster() {
		ClusterComputeResource cluster = getAdapter(ClusterComputeResource.class);
		return cluster != null && cluster.getMor() != null ? cluster.getMor().getValue() : null;
	}

	@Override
	public String getFolder() {
		Folder folder = getAdapter(Folder.class);
		return folder != null && folder.getMor() != null ? folder.getMor().getValue() : null;
	}

	@Override
	public String getResourcePool() {
		ResourcePool resourcePool = getAdapter(ResourcePool.class);
		return resourcePool != null && resourcePool.getMor() != null && !Strings.CS.equals(resourcePool.getName(), "Resources")
				? resourcePool.getMor().getValue() : null;
	}

	@Override
	public String getVirtualApp() {
		VirtualApp virtualApp = getAdapter(VirtualApp.class);
		return virtualApp != null && virtualApp.getMor() != null ? virtualApp.getMor().getValue() : null;
	}

	@Override
	public Long getCpuCount() {
		VirtualMachine vm = getAdapter(VirtualMachine.class);
		return vm != null && vm.getConfig() != null && vm.getConfig().getHardware() != null
				? Integer.valueOf(vm.getConfig().getHardware().getNumCPU()).longValue() : null;
	}

	@Override
	public Long getMemorySizeMiB() {
		VirtualMachine vm = getAdapter(VirtualMachine.class);
		return vm != null && vm.getConfig() != null && vm.getConfig().getHardware() != null
				? Integer.valueOf(vm.getConfig().getHardware().getMemoryMB()).longValue() : null;
	}

	@Override
	public PowerStateType getPowerState() {
		VirtualMachine vm = getAdapter(VirtualMachine.class);
		PowerTypes.State state = null;
		if (vm != null && vm.getRuntime() != null) {
			state = switch (vm.getRuntime().getPowerState()) {
				case POWERED_OFF -> PowerTypes.State.POWERED_OFF;
				case POWERED_ON -> PowerTypes.State.POWERED_ON;
				case SUSPENDED -> PowerTypes.State.SUSPENDED;
			};
		}
		return state != null ? PowerStateType.fromString(state.name()) : PowerStateType.NONE;
	}

	@Override
	public IBufferGuestOsObject getGuestOs() {
		return getAdapter(IBufferGuestOsObject.class);
	}

	@Override
	public boolean isTemplate() {
		VirtualMachine vm = getAdapter(VirtualMachine.class);
		return vm != null && vm.getConfig() != null && vm.getConfig().isTemplate();
	}

	@Override
	public List<IBufferVirtualDiskObject> getVirtualDisks() {
		VirtualHardware hardware = getAdapter(VirtualHardware.class);
		List<IBufferVirtualDiskObject> disks = null;
		if (hardware != null && CollectionUtils.isNotEmpty(hardware.getDevice())) {
			disks = hardware.getDevice().stream()
					.filter(d -> d instanceof VirtualDisk && d.getBacking() instanceof VirtualDeviceFileBackingInfo)
					.map(d -> new VSphere5VirtualDiskObject((VirtualDisk) d, getDatacenter(), getName(), buildBusId(hardware.getDevice(), d)))
					.collect(Collectors.toList());
		}
		return disks;
	}

	/**
	 * Builds the bus id of the given device, e.g. "SCSI(0:1)", from its controller type, bus number and unit number.
	 */
	public static String buildBusId(List<VirtualDevice> devices, VirtualDevice device) {
		assert CollectionUtils.isNotEmpty(devices);
		assert device != null;

		String busId = null;
		String controllerType = null;
		int busNumber = -1;

		// Looks for the controller whose key equals the device's controller key; any controller
		// not tested below is labelled SCSI.
		for (VirtualDevice c : devices) {
			if (!(c instanceof VirtualController) || device.getControllerKey() == null || device.getControllerKey().intValue() != c.getKey()) {
				continue;
			}
			busNumber = ((VirtualController) c).getBusNumber();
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

		// A unit 1 device on a SATA controller with bus 0 gives "SATA(0:1)"; with no matching
		// controller or no unit number the result is null.
		if (StringUtils.isNotBlank(controllerType) && busNumber >= 0 && device.getUnitNumber() != null) {
			busId = StringUtils.upperCase(controllerType) + "(" + busNumber + ":" + device.getUnitNumber() + ")";
		}

		return busId;
	}

	@Override
	@JsonIgnore
	public List<IBufferVirtualEthernetCardObject> getVirtualEthernetCards() {
		VirtualHardware hardware = getAdapter(VirtualHardware.class);
		HostSystem hostSystem = getAdapter(HostSystem.class);
		List<IBufferVirtualEthernetCardObject> cards = null;
		if (hardware != null && CollectionUtils.isNotEmpty(hardware.getDevice())) {
			cards = hardware.getDevice().stream()
					.filter(d -> d instanceof VirtualEthernetCard)
					.map(d -> new VSphere5VirtualEthernetCardObject((VirtualEthernetCard) d, getDatacenter(), getName(), hostSystem))
					.collect(Collectors.toList());
		}
		return cards;
	}

	@Override
	@JsonIgnore
	public List<IBufferSnapshotSummaryObject> getSnapshots() {
		if (CollectionUtils.isEmpty(snapshots)) {

			VirtualMachine vm = getAdapter(VirtualMachine.class);
			if (vm != null && vm.getPrefetchedProperty("snapshot") != null) {
				snapshots = new ArrayList<>();
				VirtualMachineSnapshotInfo info = vm.getSnapshot();
				if (info != null) {
					List<VirtualMachineSnapshotTree> tree = info.getRootSnapshotList();
					if (CollectionUtils.isNotEmpty(tree)) {
						for (VirtualMachineSnapshotTree t : tree) {
							VSphere5SnapshotSummaryObject snapshot = new VSphere5SnapshotSummaryObject(t.getSnapshot() != null && StringUtils.isNotBlank(t.getSnapshot().getValue())
									? t.getSnapshot().getValue() : String.valueOf(t.hashCode()), t);
							assert snapshot != null;
							snapshots.add(snapshot);
						}
					}
				}
			}
		}
		return snapshots;
	}

	@Override
	public List<String> getTags() {
		return CollectionUtils.isNotEmpty(tagNames) ? tagNames.stream().toList() : null;
	}

	@Override
	public Map<String, String> getAttributes() {
		LisInfo lisInfo = getAdapter(LisInfo.class);
		List<LisInfoKeyValuePair> pairs = lisInfo != null ? lisInfo.getAttributesAsKeyValuePairs() : null;
		Map<String, String> attributes = null;
		if (CollectionUtils.isNotEmpty(pairs)) {
			attributes = new HashMap<>();
			for (LisInfoKeyValuePair p : pairs) {
				if (p.isInternal()) {
					continue; // exclude internal fields
				}
				attributes.put(p.getKey(), p.getValue());
			}
		}
		return attributes;
	}

	@Override
	public String getInfoData() {
		LisInfo lisInfo = getAdapter(LisInfo.class);
		return lisInfo != null ? lisInfo.getInfoData() : null;
	}

	@Override
	public <T> T getAdapter(Class<T> clazz) {
		assert clazz != null;
		Object o = null;
		try {
			if (VirtualMachine.class.equals(clazz)) {
				o = getObject();
			} else if (VirtualMachineConfigInfo.class.equals(clazz)) {
				VirtualMachine vm = getAdapter(VirtualMachine.class);
				o = vm != null ? vm.getConfig() : null;
			} else if (VirtualHardware.class.equals(clazz)) {
				VirtualMachine vm = getAdapter(VirtualMachine.class);
				o = vm != null && vm.getConfig() != null ? vm.getConfig().getHardware() : null;
			} else if (IBufferGuestOsObject.class.equals(clazz)) {
				if (osAdapter == null) {
					VirtualMachine vm = getAdapter(VirtualMachine.class);
					if (vm != null && vm.getGuest() != null) {
						osAdapter = new VSphere5GuestOsObject(vm.getGuest(), vm.getConfig());
					}
				}
				o = osAdapter;
			} else if (HostSystem.class.equals(clazz)) {
				o = prefetchedObjects.get("obj.hostSystem");
			} else if (Datacenter.class.equals(clazz)) {
				o = prefetchedObjects.get("obj.datacenter");
			} else if (ClusterComputeResource.class.equals(clazz)) {
				o = prefetchedObjects.get("obj.cluster");
			} else if (Folder.class.equals(clazz)) {
				o = prefetchedObjects.get("obj.folder");
			} else if (ResourcePool.class.equals(clazz)) {
				o = prefetchedObjects.get("obj.resourcePool");
			} else if (VirtualApp.class.equals(clazz)) {
				o = prefetchedObjects.get("obj.virtualApp");
			} else if (IBufferLisInfoFactoryDelegate.class.equals(clazz)) {
				o = delegate;
			} else if (LisInfo.class.equals(clazz)) {
				// Passes the server as the client name; because the delegate caches, this returns
				// the first successful build.
				o = delegate.makeLisInfoFromObject(this, getServer());
			} else if (UUID.class.equals(clazz)) {
				// A malformed UUID string makes UUID.fromString throw IllegalArgumentException,
				// which is swallowed, so the superclass lookup is used instead.
				VirtualMachineConfigInfo config = getAdapter(VirtualMachineConfigInfo.class);
				if (config != null && StringUtils.isNotBlank(config.getUuid())) {
					o = UUID.fromString(config.getUuid());
				}
			} else if (IBufferVirtualMachineObject.class.equals(clazz)) {
				VirtualMachine vm = getAdapter(VirtualMachine.class);
				// The new object gets copies of the map and the tag set, so name caching in either
				// object does not reach the other.
				o = vm != null ? new VSphere5VirtualMachineObject(getId(), vm, server, new HashMap<>(prefetchedObjects),
						tagNames != null ? new HashSet<>(tagNames) : null) : null;
			}
		} catch (RuntimeException re) {
			// Ignore
		}

		return o != null ? (T) o : super.getAdapter(clazz);
	}

}
