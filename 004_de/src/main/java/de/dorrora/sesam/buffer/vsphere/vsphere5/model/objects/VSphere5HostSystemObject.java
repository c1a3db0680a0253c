/*
 * Wraps one vSphere HostSystem as a buffer object and answers host questions from two sources. The
 * first is the wrapped managed object, read through getAdapter; the second is a map of objects
 * fetched beforehand under string keys such as "obj.datacenter" and "obj.vms". Datastore and VM id
 * sets are derived from that map and kept once they hold at least one id. The summary view it can
 * produce gets the same map and server name.
 */
package de.dorrora.sesam.buffer.vsphere.vsphere5.model.objects;

import com.vmware.vim25.HostConfigInfo;
import com.vmware.vim25.HostHardwareInfo;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.mo.ClusterComputeResource;
import com.vmware.vim25.mo.ComputeResource;
import com.vmware.vim25.mo.Datacenter;
import com.vmware.vim25.mo.Datastore;
import com.vmware.vim25.mo.Folder;
import com.vmware.vim25.mo.HostSystem;
import com.vmware.vim25.mo.ResourcePool;
import com.vmware.vim25.mo.VirtualMachine;

import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObjectId;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferHostSystemObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferHostSystemSummaryObject;
import de.dorrora.sesam.buffer.core.model.DefaultBufferObject;
import de.dorrora.sesam.buffer.core.model.DefaultBufferObjectId;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class VSphere5HostSystemObject extends DefaultBufferObject implements IBufferHostSystemObject {

	private static final long					serialVersionUID			= 2829559225309849127L;

	private final String						serverName;
	/**
	 * Shared rather than copied: the summary object built in getAdapter receives this same map
	 * instance.
	 */
	private final Map<String, Object>			prefetchedObjects;

	private Set<String>							datastores;
	private Set<String>							virtualMachines;


	public VSphere5HostSystemObject(final String id, final HostSystem hostSystem, final String serverName,
			final Map<String, Object> prefetchedObjects) {
		super(id, hostSystem);
		this.serverName = serverName;
		assert prefetchedObjects != null;
		this.prefetchedObjects = prefetchedObjects;
	}

	@Override
	public String getName() {
		final HostSystem hostSystem = getAdapter(HostSystem.class);
		return hostSystem != null ? hostSystem.getName() : null;
	}

	@Override
	public IBufferObjectId getParent() {
		final HostSystem hostSystem = getAdapter(HostSystem.class);
		final ManagedObjectReference mor = hostSystem != null && hostSystem.getParent() != null
				? hostSystem.getParent().getMor()
				: null;
		// The parent id keeps both the reference's type and its value, so callers can tell a
		// cluster parent from another kind.
		return mor != null ? DefaultBufferObjectId.builder().withType(mor.getType()).withId(mor.getValue()).build() : null;
	}

	@Override
	public String getDatacenter() {
		final Datacenter datacenter = getAdapter(Datacenter.class);
		return datacenter != null ? datacenter.getName() : null;
	}

	@Override
	public Set<String> getDatastores() {
		// Recomputed on every call while the cache is null or empty, so a missing or empty
		// "obj.datastores" entry yields null each time; once an id is found, later calls return
		// the cached set.
		if (CollectionUtils.isEmpty(datastores)) {
			Set<Datastore> datastoreObjects = (Set<Datastore>) prefetchedObjects.get("obj.datastores");
			if (CollectionUtils.isNotEmpty(datastoreObjects)) {
				// References that are null or have a blank value are dropped, and duplicate values
				// collapse into one entry.
				Set<String> candidates = datastoreObjects.stream().filter(ds -> ds.getMor() != null && StringUtils.isNotBlank(ds.getMor().getValue()))
						.map(ds -> ds.getMor().getValue()).collect(Collectors.toSet());
				if (CollectionUtils.isNotEmpty(candidates)) {
					datastores = candidates;
				}
			}
		}
		return datastores;
	}

	@Override
	public Set<String> getVirtualMachines() {
		// Same lazy scheme as getDatastores, reading the "obj.vms" entry.
		if (CollectionUtils.isEmpty(virtualMachines)) {
			Set<VirtualMachine> vmObjects = (Set<VirtualMachine>) prefetchedObjects.get("obj.vms");
			if (CollectionUtils.isNotEmpty(vmObjects)) {
				Set<String> candidates = vmObjects.stream().filter(vm -> vm.getMor() != null && StringUtils.isNotBlank(vm.getMor().getValue()))
						.map(vm -> vm.getMor().getValue()).collect(Collectors.toSet());
				if (CollectionUtils.isNotEmpty(candidates)) {
					virtualMachines = candidates;
				}
			}
		}
		return virtualMachines;
	}

	/**
	 * Derived types first call this method again for the HostSystem. A RuntimeException from any
	 * lookup is swallowed, leaving o null. Any null result, including an unsupported class, falls
	 * through to the superclass's getAdapter.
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
				// The parent is returned only when it is a ComputeResource; any other parent type
				// yields null.
				o = hostSystem != null && hostSystem.getParent() instanceof ComputeResource ? hostSystem.getParent() : null;
			} else if (ClusterComputeResource.class.equals(clazz)) {
				o = prefetchedObjects.get("obj.cluster");
			} else if (Folder.class.equals(clazz)) {
				o = prefetchedObjects.get("obj.folder");
			} else if (ResourcePool.class.equals(clazz)) {
				// Resolved through the ComputeResource branch, so a host whose parent is not a
				// ComputeResource has no pool here.
				final ComputeResource cr = getAdapter(ComputeResource.class);
				o = cr != null && cr.getResourcePool() != null ? cr.getResourcePool() : null;
			} else if (IBufferHostSystemSummaryObject.class.equals(clazz)) {
				final HostSystem hostSystem = getAdapter(HostSystem.class);
				// Builds a new summary object on each call over this object's id, server name and
				// prefetched map.
				o = hostSystem != null ? new VSphere5HostSystemSummaryObject(getId(), hostSystem, serverName, prefetchedObjects)
						: null;
			}

		} catch (final RuntimeException e) {
			// pass
		}
		return o != null ? (T) o : super.getAdapter(clazz);
	}

}
