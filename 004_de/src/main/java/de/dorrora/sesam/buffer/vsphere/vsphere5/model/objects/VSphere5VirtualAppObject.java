/*
 * Wraps a vSphere VirtualApp as a buffer object. Name, owner, parents and state are read from the
 * VirtualApp held by the base class, reached through getAdapter. Datacenter, datastore, network
 * and VM data come from a prefetched map looked up by string keys. The same map is passed on to a
 * summary object that getAdapter can build. The datastore, network and VM id sets are filled
 * lazily and kept once non-empty. Reference getters turn a ManagedObjectReference's type and value
 * into a DefaultBufferObjectId, or return null when any link in the chain is missing.
 */
package de.dorrora.sesam.buffer.vsphere.vsphere5.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.mo.Datacenter;
import com.vmware.vim25.mo.Datastore;
import com.vmware.vim25.mo.Network;
import com.vmware.vim25.mo.VirtualApp;
import com.vmware.vim25.mo.VirtualMachine;

import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObjectId;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualAppObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualAppSummaryObject;
import de.dorrora.sesam.buffer.core.model.DefaultBufferObject;
import de.dorrora.sesam.buffer.core.model.DefaultBufferObjectId;
import de.dorrora.sesam.model.core.types.ExecutionStateType;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class VSphere5VirtualAppObject extends DefaultBufferObject implements IBufferVirtualAppObject {

	@JsonIgnore
	private static final long serialVersionUID = -7463781871286655886L;

	/**
	 * Held by reference and handed unchanged to any summary object built by getAdapter, so both
	 * views read the same entries.
	 */
	private final Map<String, Object> prefetchedObjects;

	/**
	 * These caches are null until the matching getter finds at least one non-blank reference
	 * value.
	 */
	private Set<String> dataStores;
	private Set<String> networks;
	private Set<String> virtualMachines;

	public VSphere5VirtualAppObject(final String id, final VirtualApp vapp, final Map<String, Object> prefetchedObjects) {
		super(id, vapp);
		// Checked only when assertions are enabled; otherwise a null map is stored.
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
		// Either vim25 fault is printed and leaves mor null, so the caller gets null instead of an
		// exception.
		try {
			mor = vapp != null && vapp.getOwner() != null ? vapp.getOwner().getMor() : null;
		} catch (final InvalidPropertyFaultMsg e) {
			e.printStackTrace();
		} catch (final RuntimeFaultFaultMsg e) {
			e.printStackTrace();
		}
		// The reference's type becomes the id type and its value the id, so owner and parents
		// share one id shape.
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
	public ExecutionStateType getState() {
		final VirtualApp vapp = getAdapter(VirtualApp.class);
		// Each link from vapp to summary to vAppState is null-checked, and the enum constant's
		// name is mapped through ExecutionStateType.fromString.
		return vapp != null && vapp.getSummary() != null && vapp.getSummary().getVAppState() != null
				? ExecutionStateType.fromString(vapp.getSummary().getVAppState().name())
				: null;
	}

	@Override
	public String getDatacenter() {
		final Datacenter datacenter = getAdapter(Datacenter.class);
		return datacenter != null ? datacenter.getName() : null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Set<String> getDatastores() {
		// The lookup is repeated on every call while the cache is null or empty. After a non-empty
		// set is stored, later changes to the map are not seen.
		if (CollectionUtils.isEmpty(dataStores)) {
			// The cast is unchecked: a value under "obj.datastores" that is not a Set throws
			// ClassCastException here.
			final Set<Datastore> datastoreObjects = (Set<Datastore>) this.prefetchedObjects.get("obj.datastores");
			// Not all entries contain every info...
			if (CollectionUtils.isNotEmpty(datastoreObjects)) {
				// Only entries whose reference has a non-blank value count, and equal values
				// collapse. For example, three datastores where one has no reference give a set of
				// two ids.
				final Set<String> candidates = datastoreObjects.stream()
						.filter(d -> d.getMor() != null && StringUtils.isNotBlank(d.getMor().getValue()))
						.map(d -> d.getMor().getValue())
						.collect(Collectors.toSet());

				// If every entry is filtered out, the cache stays null and null is returned, not
				// an empty set.
				if (CollectionUtils.isNotEmpty(candidates)) {
					dataStores = candidates;
				}
			}
		}
		return dataStores;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Set<String> getNetworks() {
		if (CollectionUtils.isEmpty(networks)) {
			// Same lazy pattern as getDatastores, reading the "obj.networks" entry.
			final Set<Network> networkObjects = (Set<Network>) this.prefetchedObjects.get("obj.networks");
			// Not all entries contain every info...
			if (CollectionUtils.isNotEmpty(networkObjects)) {
				final Set<String> candidates = networkObjects.stream()
						.filter(n -> n.getMor() != null && StringUtils.isNotBlank(n.getMor().getValue()))
						.map(n -> n.getMor().getValue())
						.collect(Collectors.toSet());

				if (CollectionUtils.isNotEmpty(candidates)) {
					networks = candidates;
				}
			}
		}
		return networks;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Set<String> getVirtualMachines() {
		if (CollectionUtils.isEmpty(virtualMachines)) {
			// Same lazy pattern as getDatastores, reading the "obj.vms" entry.
			final Set<VirtualMachine> vmObjects = (Set<VirtualMachine>) this.prefetchedObjects.get("obj.vms");
			// Not all entries contain every info...
			if (CollectionUtils.isNotEmpty(vmObjects)) {
				final Set<String> candidates = vmObjects.stream()
						.filter(vm -> vm.getMor() != null && StringUtils.isNotBlank(vm.getMor().getValue()))
						.map(vm -> vm.getMor().getValue())
						.collect(Collectors.toSet());

				if (CollectionUtils.isNotEmpty(candidates)) {
					virtualMachines = candidates;
				}
			}
		}
		return virtualMachines;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getAdapter(final Class<T> clazz) {
		assert clazz != null;
		Object o = null;
		// Matching is by exact class equality. An unlisted class, a null result or any
		// RuntimeException falls through to the base class adapter.
		try {
			if (VirtualApp.class.equals(clazz)) {
				o = getObject();
			} else if (Datacenter.class.equals(clazz)) {
				o = this.prefetchedObjects.get("obj.datacenter");
			} else if (IBufferVirtualAppSummaryObject.class.equals(clazz)) {
				final VirtualApp vapp = getAdapter(VirtualApp.class);
				// A new summary object is built on each call, over the same id, VirtualApp and
				// prefetched map.
				o = vapp != null ? new VSphere5VirtualAppSummaryObject(this.getId(), vapp, this.prefetchedObjects) : null;
			}
		} catch (RuntimeException e) {
		}
		// The cast to T is unchecked. A map entry of the wrong type fails with ClassCastException
		// where the caller uses the result.
		return o != null ? (T) o : super.getAdapter(clazz);
	}
}
