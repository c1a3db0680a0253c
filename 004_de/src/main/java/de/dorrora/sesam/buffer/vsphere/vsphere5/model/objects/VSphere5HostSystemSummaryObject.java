/*
 * Presents one vSphere HostSystem as a summary buffer object that can be filtered by datacenter,
 * cluster and folder and turned into a LisInfo listing line. Every value is resolved through
 * getAdapter, which reads either the wrapped HostSystem or the prefetched map. The filter getters
 * return managed-object reference values, and the state getters translate vSphere runtime enums
 * into the model's types. The listing line comes from an inner delegate reached through
 * getAdapter(IBufferLisInfoFactoryDelegate.class), which reads the host through the same adapters.
 * getAdapter(IBufferHostSystemObject.class) builds the full host object over the same id, server
 * name and map.
 */
package de.dorrora.sesam.buffer.vsphere.vsphere5.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.vim25.HostConfigInfo;
import com.vmware.vim25.HostHardwareInfo;
import com.vmware.vim25.VirtualMachinePowerState;
import com.vmware.vim25.mo.ClusterComputeResource;
import com.vmware.vim25.mo.ComputeResource;
import com.vmware.vim25.mo.Datacenter;
import com.vmware.vim25.mo.Folder;
import com.vmware.vim25.mo.HostSystem;
import com.vmware.vim25.mo.ResourcePool;
import com.vmware.vim25.mo.VirtualMachine;

import de.dorrora.sesam.buffer.core.interfaces.browser.IBufferLisInfoFactoryDelegate;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferClusterFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferDataCenterFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferFolderFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferHostSystemObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferHostSystemSummaryObject;
import de.dorrora.sesam.buffer.core.model.DefaultBufferObject;
import de.dorrora.sesam.buffer.core.utils.DefaultBufferUtils;
import de.dorrora.sesam.model.core.browser.LisInfo;
import de.dorrora.sesam.model.core.types.ConnectionStateType;
import de.dorrora.sesam.model.core.types.PowerStateType;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class VSphere5HostSystemSummaryObject extends DefaultBufferObject
		implements IBufferHostSystemSummaryObject, IBufferDataCenterFilterable, IBufferClusterFilterable, IBufferFolderFilterable {

	@JsonIgnore
	private static final long serialVersionUID = -7678801603305163538L;
	private final String serverName;
	private final Map<String, Object> prefetchedObjects;

	@JsonIgnore
	private final transient IBufferLisInfoFactoryDelegate delegate = new IBufferLisInfoFactoryDelegate() {

		// Holds the first LisInfo built; once set, every later call returns it whatever object or
		// client name is passed in.
		private LisInfo infoObj = null;

		// Returns null when nothing is cached and either the object is not this class or its host
		// name or datacenter is blank, since no line is built in those cases.
		@Override
		public LisInfo makeLisInfoFromObject(final Object object, final String clientName) {
			String info = null;
			if (infoObj == null) {
				if (object instanceof VSphere5HostSystemSummaryObject) {
					final VSphere5HostSystemSummaryObject host = (VSphere5HostSystemSummaryObject) object;
					final HostSystem hostSystem = host.getAdapter(HostSystem.class);
					final HostConfigInfo config = host.getAdapter(HostConfigInfo.class);
					final HostHardwareInfo hardware = host.getAdapter(HostHardwareInfo.class);
					// Server name, host name and datacenter become attributes only when non-blank;
					// the two names first pass through unmaskCharactersInName.
					final String serverName = host.serverName;
					final String name = DefaultBufferUtils.unmaskCharactersInName(host.getName());
					final String datacenter = DefaultBufferUtils.unmaskCharactersInName(host.getDatacenter());
					final List<String> attributes = new ArrayList<>();
					assert attributes != null;
					if (StringUtils.isNotBlank(serverName)) {
						attributes.add("server=" + serverName);
					}
					if (StringUtils.isNotBlank(name)) {
						attributes.add("name=" + name);
					}
					if (StringUtils.isNotBlank(datacenter)) {
						attributes.add("datacenter=" + datacenter);
					}
					if (hardware != null && hardware.getCpuInfo() != null) {
						attributes.add("cpu_cores=" + String.valueOf(hardware.getCpuInfo().getNumCpuCores()));
						attributes.add("cpu_sockets=" + String.valueOf(hardware.getCpuInfo().getNumCpuPackages()));
						// The clock rate is divided by 1024 twice with integer division, e.g.
						// 2,400,000,000 becomes 2,343,750 and then 2288.
						attributes.add("cpu_speed=" + String.valueOf(hardware.getCpuInfo().getHz() / 1024 / 1024));
					}
					// Without hardware info the size is 0, which skips total_memory but still
					// prints 0 in the listing line.
					final long memorySize = hardware != null ? hardware.getMemorySize() : 0;
					if (memorySize > 0) {
						attributes.add("total_memory=" + String.valueOf(memorySize));
					}
					// VM counts read the enclosing object's "obj.vms" entry, not one from the
					// object passed in; nothing is added when that set is missing or empty.
					if (hostSystem != null) {
						final Set<VirtualMachine> vms = (Set<VirtualMachine>) prefetchedObjects
								.get("obj.vms");
						if (CollectionUtils.isNotEmpty(vms)) {
							attributes.add("total_vms=" + String.valueOf(CollectionUtils.size(vms)));
							// A VM whose runtime is null, or whose lookup throws, counts as not
							// running instead of aborting the count.
							final long running = vms.stream().filter(v -> {
								boolean matches = false;
								try {
									matches = v.getRuntime() != null
											&& VirtualMachinePowerState.POWERED_ON.equals(v.getRuntime().getPowerState());
								} catch (final RuntimeException e) {
									// pass
								}
								return matches;
							}).count();
							attributes.add("running_vms=" + String.valueOf(running));
						}
					}
					if (config != null && config.getProduct() != null && StringUtils.isNotBlank(config.getProduct().getFullName())) {
						attributes.add("description=" + config.getProduct().getFullName());
					}
					// These two flags are always added, so attributes is never empty and infos
					// always starts with a comma.
					attributes.add("not_selectable");
					attributes.add("not_expandable");
					String infos = null;
					if (CollectionUtils.isNotEmpty(attributes)) {
						infos = "," + String.join(",", attributes);
					}
					if (StringUtils.isNotBlank(name) && StringUtils.isNotBlank(datacenter)) {
						// Memory is passed as a String so MessageFormat applies no locale
						// grouping. For example, datacenter DC1, host esx01 and memory 8192 give
						// "/VMware vSphere:DC1/ESX_HOST:/esx01" (quoted) followed by dH - - - -
						// 8192 - ,server=...
						info = MessageFormat.format("\"/VMware vSphere:{0}/ESX_HOST:/{1}\" dH - - - - {2} - {3}", datacenter, name,
								String.valueOf(memorySize), infos);
					}

				}
			}
			// Only a non-blank line replaces the cache; when none is built, the previous value,
			// possibly null, is returned.
			if (StringUtils.isNotBlank(info)) {
				infoObj = new LisInfo("", info, clientName);
			}

			return infoObj;
		}
	};

	public VSphere5HostSystemSummaryObject(final String id, final HostSystem summary, final String serverName,
			final Map<String, Object> prefetchedObjects) {
		super(id, summary);
		this.serverName = serverName;
		assert prefetchedObjects != null;
		this.prefetchedObjects = prefetchedObjects;
	}

	@Override
	public String getName() {
		final HostSystem hostSystem = getAdapter(HostSystem.class);
		return hostSystem != null ? hostSystem.getName() : null;
	}

	/**
	 * Filter getters return the reference value of the prefetched datacenter, folder or cluster,
	 * or null when the entry or its reference is missing.
	 */
	@Override
	public String getDatacenterId() {
		final Datacenter datacenter = getAdapter(Datacenter.class);
		return datacenter != null && datacenter.getMor() != null ? datacenter.getMor().getValue() : null;
	}

	@Override
	public String getDatacenter() {
		final Datacenter datacenter = getAdapter(Datacenter.class);
		return datacenter != null ? datacenter.getName() : null;
	}

	@Override
	public String getFolder() {
		final Folder folder = getAdapter(Folder.class);
		return folder != null && folder.getMor() != null ? folder.getMor().getValue() : null;
	}

	@Override
	public String getCluster() {
		final ClusterComputeResource cluster = getAdapter(ClusterComputeResource.class);
		return cluster != null && cluster.getMor() != null ? cluster.getMor().getValue() : null;
	}

	/**
	 * Maps the vim25 state onto the vCenter HostTypes enum and then, by constant name, onto
	 * ConnectionStateType. A missing host, runtime or state, or a constant not listed in the
	 * switch, gives NONE.
	 */
	@Override
	public ConnectionStateType getConnectionState() {
		final HostSystem hostSystem = getAdapter(HostSystem.class);
		com.vmware.vcenter.HostTypes.ConnectionState state = null;
		if (hostSystem != null && hostSystem.getRuntime() != null && hostSystem.getRuntime().getConnectionState() != null) {
			switch (hostSystem.getRuntime().getConnectionState()) {
				case CONNECTED:
					state = com.vmware.vcenter.HostTypes.ConnectionState.CONNECTED;
					break;
				case DISCONNECTED:
					state = com.vmware.vcenter.HostTypes.ConnectionState.DISCONNECTED;
					break;
				case NOT_RESPONDING:
					state = com.vmware.vcenter.HostTypes.ConnectionState.NOT_RESPONDING;
					break;
			}
		}
		return state != null ? ConnectionStateType.fromString(state.name()) : ConnectionStateType.NONE;
	}

	/**
	 * Same two-step mapping for power state. The vim25 STAND_BY constant becomes HostTypes
	 * STANDBY, and that name is what PowerStateType.fromString receives.
	 */
	@Override
	public PowerStateType getPowerState() {
		final HostSystem hostSystem = getAdapter(HostSystem.class);
		com.vmware.vcenter.HostTypes.PowerState state = null;
		if (hostSystem != null && hostSystem.getRuntime() != null && hostSystem.getRuntime().getPowerState() != null) {
			switch (hostSystem.getRuntime().getPowerState()) {
				case POWERED_OFF:
					state = com.vmware.vcenter.HostTypes.PowerState.POWERED_OFF;
					break;
				case POWERED_ON:
					state = com.vmware.vcenter.HostTypes.PowerState.POWERED_ON;
					break;
				case STAND_BY:
					state = com.vmware.vcenter.HostTypes.PowerState.STANDBY;
					break;
			}
		}
		return state != null ? PowerStateType.fromString(state.name()) : PowerStateType.NONE;
	}

	/**
	 * Resolves the same types as the full host object's getAdapter, plus the LisInfo delegate.
	 * Swallowed exceptions and null results fall back to the superclass.
	 */
	@Override
	public <T> T getAdapter(final Class<T> clazz) {
		assert clazz != null;
		Object o = null;
		try {
			if (HostSystem.class.equals(clazz)) {
				o = getObject();
			} else if (HostConfigInfo.class.equals(clazz)) {
				final HostSystem hostSystem = getAdapter(HostSystem.class);
				o = hostSystem != null ? hostSystem.getConfig() : null;
			} else if (HostHardwareInfo.class.equals(clazz)) {
				final HostSystem hostSystem = getAdapter(HostSystem.class);
				o = hostSystem != null ? hostSystem.getHardware() : null;
			} else if (Datacenter.class.equals(clazz)) {
				o = prefetchedObjects.get("obj.datacenter");
			} else if (ComputeResource.class.equals(clazz)) {
				final HostSystem hostSystem = getAdapter(HostSystem.class);
				o = hostSystem != null && hostSystem.getParent() instanceof ComputeResource ? hostSystem.getParent() : null;
			} else if (ClusterComputeResource.class.equals(clazz)) {
				o = prefetchedObjects.get("obj.cluster");
			} else if (Folder.class.equals(clazz)) {
				o = prefetchedObjects.get("obj.folder");
			} else if (ResourcePool.class.equals(clazz)) {
				final ComputeResource cr = getAdapter(ComputeResource.class);
				o = cr != null && cr.getResourcePool() != null ? cr.getResourcePool() : null;
			} else if (IBufferLisInfoFactoryDelegate.class.equals(clazz)) {
				o = delegate;
			} else if (IBufferHostSystemObject.class.equals(clazz)) {
				final HostSystem hostSystem = getAdapter(HostSystem.class);
				// Creates a new full host object on each call, sharing this object's id, server
				// name and prefetched map.
				o = hostSystem != null ? new VSphere5HostSystemObject(getId(), hostSystem, serverName, prefetchedObjects) : null;
			}

		} catch (final RuntimeException e) {
			// pass
		}
		return o != null ? (T) o : super.getAdapter(clazz);
	}

}
