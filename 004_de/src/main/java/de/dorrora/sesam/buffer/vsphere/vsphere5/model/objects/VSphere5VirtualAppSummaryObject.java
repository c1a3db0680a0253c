/*
 * Summary view of a vSphere VirtualApp. It adds datacenter, cluster, host, folder, resource-pool
 * and parent-vApp identifiers for filtering. It also supplies a delegate that builds a browser
 * LisInfo line. Like the full object, it reads the VirtualApp from the base class and related
 * objects from the shared prefetched map through getAdapter. getAdapter can also build a
 * VSphere5VirtualAppObject over the same map. Host ids and the parent vApp id are computed lazily
 * and cached once found, and the delegate keeps its first successful LisInfo.
 */
package de.dorrora.sesam.buffer.vsphere.vsphere5.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.mo.ClusterComputeResource;
import com.vmware.vim25.mo.Datacenter;
import com.vmware.vim25.mo.Folder;
import com.vmware.vim25.mo.HostSystem;
import com.vmware.vim25.mo.ResourcePool;
import com.vmware.vim25.mo.VirtualApp;

import de.dorrora.sesam.buffer.core.interfaces.browser.IBufferLisInfoFactoryDelegate;
import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObjectId;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferClusterFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferDataCenterFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferFolderFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferHostSystemFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferResourcePoolFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferVirtualAppFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualAppObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualAppSummaryObject;
import de.dorrora.sesam.buffer.core.model.DefaultBufferObject;
import de.dorrora.sesam.buffer.core.model.DefaultBufferObjectId;
import de.dorrora.sesam.buffer.core.utils.DefaultBufferUtils;
import de.dorrora.sesam.model.core.browser.LisInfo;
import de.dorrora.sesam.model.core.types.ExecutionStateType;

import java.text.MessageFormat;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class VSphere5VirtualAppSummaryObject extends DefaultBufferObject implements IBufferVirtualAppSummaryObject,
		IBufferDataCenterFilterable, IBufferClusterFilterable, IBufferHostSystemFilterable, IBufferFolderFilterable, IBufferResourcePoolFilterable,
		IBufferVirtualAppFilterable {

	@JsonIgnore
	private static final long serialVersionUID = -7463781871286655886L;

	/**
	 * Null until a prefetched host set yields at least one non-blank reference value.
	 */
	private Set<String> hostSystems;
	/**
	 * Shared by reference with any VSphere5VirtualAppObject made by getAdapter.
	 */
	private final Map<String, Object> prefetchedObjects;

	/**
	 * Null means not yet found, so getVirtualApp retries the lookup on each call until it
	 * succeeds.
	 */
	private String parentVirtualAppId;

	public VSphere5VirtualAppSummaryObject(final String id, final VirtualApp vapp, final Map<String, Object> prefetchedObjects) {
		super(id, vapp);
		assert prefetchedObjects != null;
		this.prefetchedObjects = prefetchedObjects;
	}

	@Override
	public String getName() {
		final VirtualApp vapp = getAdapter(VirtualApp.class);
		return vapp != null ? vapp.getName() : null;
	}

	@Override
	public IBufferObjectId getOwner() {
		final VirtualApp vapp = getAdapter(VirtualApp.class);
		ManagedObjectReference mor = null;
		try {
			mor = vapp != null && vapp.getOwner() != null ? vapp.getOwner().getMor() : null;
		} catch (final InvalidPropertyFaultMsg | RuntimeFaultFaultMsg e) {
			e.printStackTrace();
		}
		return mor != null ? DefaultBufferObjectId.builder().withType(mor.getType()).withId(mor.getValue()).build() : null;
	}

	@Override
	public IBufferObjectId getParent() {
		final VirtualApp vapp = getAdapter(VirtualApp.class);
		final ManagedObjectReference mor = vapp != null && vapp.getParent() != null ? vapp.getParent().getMor() : null;
		return mor != null ? DefaultBufferObjectId.builder().withType(mor.getType()).withId(mor.getValue()).build() : null;
	}

	@Override
	public IBufferObjectId getParentFolder() {
		final VirtualApp vapp = getAdapter(VirtualApp.class);
		final ManagedObjectReference mor = vapp != null && vapp.getParentFolder() != null ? vapp.getParentFolder().getMor() : null;
		return mor != null ? DefaultBufferObjectId.builder().withType(mor.getType()).withId(mor.getValue()).build() : null;
	}

	@Override
	public IBufferObjectId getParentVirtualApp() {
		final VirtualApp vapp = getAdapter(VirtualApp.class);
		final ManagedObjectReference mor = vapp != null && vapp.getParentVApp() != null ? vapp.getParentVApp().getMor() : null;
		return mor != null ? DefaultBufferObjectId.builder().withType(mor.getType()).withId(mor.getValue()).build() : null;
	}

	@Override
	public String getDatacenterId() {
		// Returns the datacenter's reference value. getDatacenter reads the same "obj.datacenter"
		// entry but returns the display name.
		final Datacenter datacenter = getAdapter(Datacenter.class);
		return datacenter != null && datacenter.getMor() != null ? datacenter.getMor().getValue() : null;
	}

	@Override
	public String getDatacenter() {
		final Datacenter datacenter = getAdapter(Datacenter.class);
		return datacenter != null ? datacenter.getName() : null;
	}

	@Override
	public String getCluster() {
		// The cluster filter uses the reference value, not the cluster name.
		final ClusterComputeResource cluster = getAdapter(ClusterComputeResource.class);
		return cluster != null && cluster.getMor() != null ? cluster.getMor().getValue() : null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Set<String> getHostSystems() {
		// Recomputed while empty and kept once non-empty. If all entries lack a usable reference
		// value, null is returned rather than an empty set.
		if (CollectionUtils.isEmpty(hostSystems)) {
			// Unchecked cast: a non-Set value under "obj.hostSystems" throws ClassCastException.
			final Set<HostSystem> hosts = (Set<HostSystem>) this.prefetchedObjects.get("obj.hostSystems");
			// Not all entries contain every info...
			if (CollectionUtils.isNotEmpty(hosts)) {
				final Set<String> candidates = hosts.stream()
						.filter(h -> h.getMor() != null && StringUtils.isNotBlank(h.getMor().getValue()))
						.map(h -> h.getMor().getValue())
						.collect(Collectors.toSet());

				if (CollectionUtils.isNotEmpty(candidates)) {
					hostSystems = candidates;
				}
			}
		}
		return hostSystems;
	}

	@Override
	public String getFolder() {
		final Folder folder = getAdapter(Folder.class);
		return folder != null && folder.getMor() != null ? folder.getMor().getValue() : null;
	}

	@Override
	public String getResourcePool() {
		// Read from the "obj.parentResourcePool" entry, so this is the vApp's parent pool as
		// prefetched.
		final ResourcePool resourcePool = getAdapter(ResourcePool.class);
		return resourcePool != null && resourcePool.getMor() != null ? resourcePool.getMor().getValue() : null;
	}

	@Override
	public String getVirtualApp() {
		// A null or blank parent id is not cached, so a vApp with no parent vApp repeats the
		// lookup on every call.
		if (this.parentVirtualAppId == null) {
			final IBufferObjectId id = getParentVirtualApp();
			if (id != null && StringUtils.isNotBlank(id.getId())) {
				this.parentVirtualAppId = id.getId();
			}
		}
		return parentVirtualAppId;
	}

	@Override
	public ExecutionStateType getState() {
		final VirtualApp vapp = getAdapter(VirtualApp.class);
		return vapp != null && vapp.getSummary() != null && vapp.getSummary().getVAppState() != null
				? ExecutionStateType.fromString(vapp.getSummary().getVAppState().name())
				: null;
	}

	@Override
	public <T> T getAdapter(final Class<T> clazz) {
		assert clazz != null;
		Object o = null;
		// Exact class equality selects the source. Unlisted classes, null results and any
		// RuntimeException fall through to the base class adapter.
		try {
			if (VirtualApp.class.equals(clazz)) {
				o = getObject();
			} else if (Datacenter.class.equals(clazz)) {
				o = this.prefetchedObjects.get("obj.datacenter");
			} else if (ClusterComputeResource.class.equals(clazz)) {
				o = this.prefetchedObjects.get("obj.cluster");
			} else if (Folder.class.equals(clazz)) {
				o = this.prefetchedObjects.get("obj.folder");
			} else if (ResourcePool.class.equals(clazz)) {
				o = this.prefetchedObjects.get("obj.parentResourcePool");
			} else if (IBufferLisInfoFactoryDelegate.class.equals(clazz)) {
				// The same delegate instance is returned on every call, so its cached LisInfo is
				// shared by all callers.
				o = this.delegate;
			} else if (IBufferVirtualAppObject.class.equals(clazz)) {
				final VirtualApp vapp = getAdapter(VirtualApp.class);
				// A new full object is built on each call, over the same id, VirtualApp and map.
				o = vapp != null ? new VSphere5VirtualAppObject(this.getId(), vapp, this.prefetchedObjects) : null;
			}
		} catch (RuntimeException e) {
		}
		return o != null ? (T) o : super.getAdapter(clazz);
	}

	/** Builds the browser entry for this virtual app once and caches it. */
	@JsonIgnore
	private final transient IBufferLisInfoFactoryDelegate delegate = new IBufferLisInfoFactoryDelegate() {
		// Once set, later calls return this value whatever object or client name they pass.
		private LisInfo infoObj = null;

		@Override
		public LisInfo makeLisInfoFromObject(final Object object, final String clientName) {
			String info = null;
			if (infoObj == null) {
				// Only a summary object yields info. Any other object, or a name or datacenter
				// that is blank after unmasking, leaves info null, and the cached value (null if
				// none yet) is returned.
				if (object instanceof VSphere5VirtualAppSummaryObject) {
					final VSphere5VirtualAppSummaryObject virtualApp = (VSphere5VirtualAppSummaryObject) object;
					final String name = DefaultBufferUtils.unmaskCharactersInName(virtualApp.getName());
					final String datacenter = DefaultBufferUtils.unmaskCharactersInName(virtualApp.getDatacenter());
					if (StringUtils.isNotBlank(name) && StringUtils.isNotBlank(datacenter)) {
						// For example, datacenter DC1 and name App1 give "/VMware
						// vSphere:DC1/App1" in quotes, followed by the fixed field text.
						info = MessageFormat.format("\"/VMware vSphere:{0}/{1}\" dA - - - - 0 - ", datacenter, name);
					}
				}
			}
			if (StringUtils.isNotBlank(info)) {
				// Reached only when info was just built, so the cache is written once, on the
				// first successful call.
				infoObj = new LisInfo("", info, clientName);
			}
			return infoObj;
		}
	};
}
