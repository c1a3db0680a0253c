/*
 * Wraps a vSphere ResourcePool as a full buffer object that reports its name, owner, parent, child
 * pools and attached virtual machines. The pool itself comes from the wrapped object via
 * getAdapter. Virtual machines are read from the prefetchedObjects map under the "obj.vms" key.
 * Owner and parent are turned into type-plus-id object ids built from their managed object
 * references. getAdapter can also produce a summary object that shares the same prefetched map.
 */
package de.dorrora.sesam.buffer.vsphere.vsphere5.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.mo.ResourcePool;
import com.vmware.vim25.mo.VirtualMachine;

import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObjectId;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferResourcePoolObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferResourcePoolSummaryObject;
import de.dorrora.sesam.buffer.core.model.DefaultBufferObject;
import de.dorrora.sesam.buffer.core.model.DefaultBufferObjectId;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Big data object of a vSphere resource pool.
 */
public class VSphere5ResourcePoolObject extends DefaultBufferObject
    implements IBufferResourcePoolObject {

    @JsonIgnore
    private static final long serialVersionUID = -5859973257719244771L;
    /**
     * Cached prefetched objects
     */
    private final Map<String, Object> prefetchedObjects;
    /**
     * Cached vms which are attached to this resourcepool.
     */
    private Set<String> virtualMachines;

    public VSphere5ResourcePoolObject(final String id, final ResourcePool resourcePool,
        final Map<String, Object> prefetchedObjects) {
        super(id, resourcePool);
        // The map backs the virtual machine lookup and is passed on unchanged to summary objects;
        // the assert only fires when assertions are enabled.
        assert prefetchedObjects != null;
        this.prefetchedObjects = prefetchedObjects;
    }

    @Override
    public String getName() {
        ResourcePool resourcePool = getAdapter(ResourcePool.class);
        return resourcePool != null ? resourcePool.getName() : null;
    }

    @Override
    public IBufferObjectId getOwner() {
        ResourcePool resourcePool = getAdapter(ResourcePool.class);
        ManagedObjectReference mor = null;
        // Fetching the owner can raise vSphere property or runtime faults; these are swallowed,
        // and the method then returns null.
        try {
            mor = resourcePool != null && resourcePool.getOwner() != null
                ? resourcePool.getOwner().getMor()
                : null;
        } catch (InvalidPropertyFaultMsg | RuntimeFaultFaultMsg e) {
            // ignore
        }
        // The id pairs the reference type with its value, e.g. a reference of type
        // "ComputeResource" with value "c1" gives an id with that type and id "c1".
        return mor != null
            ? DefaultBufferObjectId.builder()
                .withType(mor.getType())
                .withId(mor.getValue())
                .build()
            : null;
    }

    @Override
    public IBufferObjectId getParent() {
        ResourcePool resourcePool = getAdapter(ResourcePool.class);
        // Unlike getOwner, no checked fault is caught here; a null pool or parent gives null.
        ManagedObjectReference mor = resourcePool != null && resourcePool.getParent() != null
            ? resourcePool.getParent().getMor()
            : null;
        return mor != null
            ? DefaultBufferObjectId.builder()
                .withType(mor.getType())
                .withId(mor.getValue())
                .build()
            : null;
    }

    @Override
    public Set<String> getResourcePools() {
        ResourcePool resourcePool = getAdapter(ResourcePool.class);
        // Child pools are not cached: each call asks the pool again and returns null when it has
        // none or the call faulted.
        Set<String> resourcePools = null;
        List<ResourcePool> pools = null;
        try {
            pools = resourcePool.getResourcePools();
        } catch (InvalidPropertyFaultMsg | RuntimeFaultFaultMsg e) {
            // ignore
        }
        if (CollectionUtils.isNotEmpty(pools)) {
            // Only children with a non-blank reference value are kept, as a set of those values.
            resourcePools = pools.stream()
                .filter(p -> p.getMor() != null && StringUtils.isNotBlank(p.getMor().getValue()))
                .map(p -> p.getMor().getValue())
                .collect(Collectors.toSet());
        }
        return resourcePools;
    }

    @Override
    public Set<String> getVirtualMachines() {
        // The set is computed lazily from the prefetched "obj.vms" set and cached once non-empty;
        // an empty result is not stored, so it is retried on the next call and null is returned
        // meanwhile.
        if (CollectionUtils.isEmpty(virtualMachines)) {
            Set<VirtualMachine> vmObjects =
                (Set<VirtualMachine>) prefetchedObjects.get("obj.vms");
            if (CollectionUtils.isNotEmpty(vmObjects)) {
                Set<String> candidates = vmObjects.stream()
                    .filter(vm -> vm.getMor() != null
                        && StringUtils.isNotBlank(vm.getMor().getValue()))
                    .map(vm -> vm.getMor().getValue())
                    .collect(Collectors.toSet());
                if (CollectionUtils.isNotEmpty(candidates)) {
                    virtualMachines = candidates;
                }
            }
        }
        return virtualMachines;
    }

    @Override
    public <T> T getAdapter(final Class<T> clazz) {
        assert clazz != null;
        Object o = null;
        try {
            // Matching is by exact class; any RuntimeException is swallowed, and the superclass
            // adapter answers instead.
            if (ResourcePool.class.equals(clazz)) {
                o = getObject();
            } else if (IBufferResourcePoolSummaryObject.class.equals(clazz)) {
                ResourcePool resourcePool = getAdapter(ResourcePool.class);
                // The summary object receives this object's own map rather than a copy, so both
                // read the same prefetched entries.
                o = resourcePool != null
                    ? new VSphere5ResourcePoolSummaryObject(getId(), resourcePool, prefetchedObjects)
                    : null;
            }
        } catch (RuntimeException e) {
            // ignore
        }
        return o != null ? (T) o : super.getAdapter(clazz);
    }

}
