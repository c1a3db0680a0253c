/*
 * Presents a vSphere datastore as a buffer object. Name, type and space figures come from the
 * datastore summary, mounts come from the datastore's host mount list, and virtual machine ids
 * come from the shared prefetched map. The mount and VM sets are built on first use and cached
 * once they are non-empty. The overall access mode is derived from the mounts, and getAdapter
 * turns this view into a summary object that shares the same id, datastore and map.
 */
package de.dorrora.sesam.buffer.vsphere.vsphere5.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.vim25.mo.Datastore;
import com.vmware.vim25.mo.VirtualMachine;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataStoreMountObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataStoreObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataStoreSummaryObject;
import de.dorrora.sesam.buffer.core.model.DefaultBufferObject;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class VSphere5DataStoreObject extends DefaultBufferObject implements IBufferDataStoreObject {

	@JsonIgnore
	private static final long serialVersionUID = -7463781871286655886L;

	private final Map<String, Object> prefetchedObjects;
	/**
	 * Filled by getMounts; it stays null while no usable mount is found, so the set is rebuilt on
	 * each call until one is.
	 */
	private Set<IBufferDataStoreMountObject> mounts;
	/**
	 * Filled by getVirtualMachines with VM reference values; null until a non-empty set has been
	 * found.
	 */
	private Set<String> virtualMachines;

	/**
	 * @param datastore
	 * @param id
	 */
	public VSphere5DataStoreObject(final String id, final Datastore datastore, final Map<String, Object> prefetchedObjects) {
		super(id, datastore);
		assert prefetchedObjects != null;
		this.prefetchedObjects = prefetchedObjects;
	}

	@Override
	public String getName() {
		Datastore datastore = this.getAdapter(Datastore.class);
		return datastore != null ? datastore.getName() : null;
	}

	@Override
	public String getType() {
		Datastore datastore = this.getAdapter(Datastore.class);
		return datastore != null &&
				datastore.getSummary() != null ? datastore.getSummary().getType() : null;
	}

	@Override
	public Long getCapacity() {
		Datastore datastore = this.getAdapter(Datastore.class);
		// -1 marks an unknown capacity. Any negative value, whether it comes from a missing
		// summary or from the summary itself, returns null, while 0 is kept; getFree follows the
		// same rule.
		long capacity = -1L;
		if(datastore != null && datastore.getSummary() != null) {
			capacity = datastore.getSummary().getCapacity();
		}
		return capacity >= 0L ? Long.valueOf(capacity) : null;
	}

	@Override
	public Long getFree() {
		Datastore datastore = this.getAdapter(Datastore.class);
		long free = -1L;
		if(datastore != null && datastore.getSummary() != null) {
			free = datastore.getSummary().getFreeSpace();
		}
		return free >= 0L ? Long.valueOf(free) : null;
	}

	@Override
	public Long getUncommitted() {
		Datastore datastore = this.getAdapter(Datastore.class);
		return datastore != null && datastore.getSummary() != null ? datastore.getSummary().getUncommitted() : null;
	}

	@Override
	public Boolean getAccessible() {
		Datastore datastore = this.getAdapter(Datastore.class);
		// A missing datastore or summary reads as FALSE.
		return datastore != null && datastore.getSummary() != null ? Boolean.valueOf(datastore.getSummary().isAccessible()) : Boolean.FALSE;
	}

	@Override
	public String getAccessMode() {
		String accessMode = null;
		// Example: mounts reporting readWrite and READONLY return "READONLY", spelled as that
		// mount gives it. If no mount reports readOnly, the result is "readWrite", and no mounts
		// at all give null.
		if(CollectionUtils.isNotEmpty(this.getMounts())) {
			accessMode = "readWrite";
			for(IBufferDataStoreMountObject mount : this.getMounts()) {
				if(Strings.CI.equals(mount.getAccessMode(), "readOnly")) {
					accessMode = mount.getAccessMode();
					break;
				}
			}
		}
		return accessMode;
	}

	@Override
	public Set<IBufferDataStoreMountObject> getMounts() {
		if (CollectionUtils.isEmpty(this.mounts)) {
			Datastore datastore = this.getAdapter(Datastore.class);
			if(datastore != null && CollectionUtils.isNotEmpty(datastore.getHost())) {
				// Only entries with mount info and a non-blank host key are kept. The key value
				// becomes the mount's host system, which meets the mount object's non-blank
				// assertion.
				Set<IBufferDataStoreMountObject> candidates = datastore.getHost().stream()
						.filter(m -> m.getMountInfo() != null && m.getKey() != null && StringUtils.isNotBlank(m.getKey().getValue()))
						.map(m -> new VSphere5DataStoreMountObject(m.getMountInfo(), m.getKey().getValue()))
						.collect(Collectors.toSet());
				if(CollectionUtils.isNotEmpty(candidates)) {
					this.mounts = candidates;
				}
			}
		}
		return this.mounts;
	}

	@Override
	public Set<String> getVirtualMachines() {
		if(CollectionUtils.isEmpty(this.virtualMachines)) {
			@SuppressWarnings("unchecked")
			Set<VirtualMachine> vmObjects = (Set<VirtualMachine>) this.prefetchedObjects.get("obj.vms");
			if(CollectionUtils.isNotEmpty(vmObjects)) {
				Set<String> candidates = vmObjects.stream()
					.filter(vm -> vm.getMor() != null && StringUtils.isNotBlank(vm.getMor().getValue()))
					.map(vm -> vm.getMor().getValue())
					.collect(Collectors.toSet());
				if(CollectionUtils.isNotEmpty(candidates)) {
					this.virtualMachines = candidates;
				}
			}
		}
		return this.virtualMachines;
	}

	@Override
	public <T> T getAdapter(final Class<T> clazz) {
		assert clazz != null;
		Object o = null;
		try {
			if(Datastore.class.equals(clazz)) {
				o = this.getObject();
			} else if(IBufferDataStoreSummaryObject.class.equals(clazz)) {
				Datastore datastore = this.getAdapter(Datastore.class);
				// Each call creates a new summary object with this object's id.
				o = datastore != null ? new VSphere5DataStoreSummaryObject(this.getId(), datastore, this.prefetchedObjects) : null;
			}
		} catch (final RuntimeException e) {
			/* unused */
		}
		// Unmatched, null or failed lookups fall through to the base class.
		return o != null ? (T) o : super.getAdapter(clazz);
	}

}
