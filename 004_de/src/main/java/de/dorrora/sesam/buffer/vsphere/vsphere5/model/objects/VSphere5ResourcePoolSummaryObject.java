/*
 * Wraps a vSphere ResourcePool as a summary buffer object that can be filtered by datacenter,
 * host, cluster, parent pool and virtual app, and that supplies a listing line for the pool. The
 * pool comes from the wrapped object. The datacenter, cluster, compute resource, virtual app,
 * hosts and parent pool are looked up in the prefetchedObjects map under fixed "obj.*" keys.
 * Getters reach these through getAdapter, which can also return the listing delegate or a full
 * resource pool object sharing the same map. Host and parent pool results are kept in fields after
 * the first successful lookup.
 */
package de.dorrora.sesam.buffer.vsphere.vsphere5.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.mo.ClusterComputeResource;
import com.vmware.vim25.mo.ComputeResource;
import com.vmware.vim25.mo.Datacenter;
import com.vmware.vim25.mo.HostSystem;
import com.vmware.vim25.mo.ManagedEntity;
import com.vmware.vim25.mo.ResourcePool;
import com.vmware.vim25.mo.VirtualApp;

import de.dorrora.sesam.buffer.core.interfaces.browser.IBufferLisInfoFactoryDelegate;
import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObjectId;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferClusterFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferDataCenterFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferHostSystemFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferResourcePoolFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferVirtualAppFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferResourcePoolObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferResourcePoolSummaryObject;
import de.dorrora.sesam.buffer.core.model.DefaultBufferObject;
import de.dorrora.sesam.buffer.core.model.DefaultBufferObjectId;
import de.dorrora.sesam.buffer.core.utils.DefaultBufferUtils;
import de.dorrora.sesam.model.core.browser.LisInfo;

import java.text.MessageFormat;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Big data object of a vSphere resource pool.
 */
public class VSphere5ResourcePoolSummaryObject extends DefaultBufferObject implements IBufferResourcePoolSummaryObject,
    IBufferDataCenterFilterable, IBufferHostSystemFilterable, IBufferClusterFilterable, IBufferResourcePoolFilterable,
    IBufferVirtualAppFilterable {

    @JsonIgnore
    private static final long serialVersionUID = -6907430117141185825L;
    /**
     * Cached hostSystems to which a resourcepool is attached. A resourcepool can be
     * attached to more than one hostSystem.
     */
    private Set<String> hostSystems;
    /**
     * Cached prefetched objects
     */
    private final Map<String, Object> prefetchedObjects;
    /**
     * Caches the parent pool read from "obj.parentResourcePool"; being transient, it is null after
     * Java deserialization, and getResourcePool then reads it from the map again.
     */
    private transient ResourcePool parentResourcePool;

    /**
     * Builds the listing line once; being transient, it is not carried through Java serialization.
     */
    @JsonIgnore
    private final transient IBufferLisInfoFactoryDelegate delegate = new IBufferLisInfoFactoryDelegate() {

        // Caches the first non-blank result; after that, every call returns it unchanged, whatever
        // object or client name is passed.
        private LisInfo infoObj = null;

        @Override
        public LisInfo makeLisInfoFromObject(final Object object, final String clientName) {
            String info = null;
            // Only a VSphere5ResourcePoolSummaryObject is formatted, bound here under the name
            // cluster; other objects yield null unless a result is already cached.
            if (infoObj == null && object instanceof VSphere5ResourcePoolSummaryObject cluster) {
                String name = DefaultBufferUtils.unmaskCharactersInName(cluster.getName());
                String datacenter = DefaultBufferUtils.unmaskCharactersInName(cluster.getDatacenter());
                // Name and datacenter form the path, so both must be non-blank; otherwise nothing
                // is built and null is returned.
                if (StringUtils.isNotBlank(name) && StringUtils.isNotBlank(datacenter)) {
                    // For datacenter "DC1" and pool "Pool A" this yields "/VMware vSphere:DC1/Pool
                    // A" (quotes included) followed by dR - - - - 0 - with a trailing space and no
                    // type suffix.
                    info = MessageFormat.format(
                        "\"/VMware vSphere:{0}/{1}\" dR - - - - 0 - ", datacenter, name);
                }
            }
            if (StringUtils.isNotBlank(info)) {
                infoObj = new LisInfo("", info, clientName);
            }
            return infoObj;
        }
    };

    public VSphere5ResourcePoolSummaryObject(final String id, final ResourcePool resourcePool,
        final Map<String, Object> prefetchedObjects) {
        super(id, resourcePool);
        // The map backs every related lookup and is handed unchanged to the full pool object; the
        // assert only fires when assertions are enabled.
        assert prefetchedObjects != null;
        this.prefetchedObjects = prefetchedObjects;
    }

    @Override
    public String getName() {
        ResourcePool resourcePool = getAdapter(ResourcePool.class);
        return resourcePool != null ? resourcePool.getName() : null;
    }

    @Override
    public String getDatacenterId() {
        Datacenter datacenter = getAdapter(Datacenter.class);
        return datacenter != null && datacenter.getMor() != null
            ? datacenter.getMor().getValue()
            : null;
    }

    @Override
    public String getDatacenter() {
        Datacenter datacenter = getAdapter(Datacenter.class);
        return datacenter != null ? datacenter.getName() : null;
    }

    @Override
    public IBufferObjectId getOwner() {
        ResourcePool resourcePool = getAdapter(ResourcePool.class);
        ManagedObjectReference mor = null;
        try {
            mor = resourcePool != null && resourcePool.getOwner() != null
                ? resourcePool.getOwner().getMor()
                : null;
        } catch (InvalidPropertyFaultMsg e) {
            // Owner lookup faults are printed to standard error, and the method falls through with
            // a null reference, returning null.
            e.printStackTrace();
        } catch (RuntimeFaultFaultMsg e) {
            e.printStackTrace();
        }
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
    public Set<String> getHostSystems() {
        // The set is derived lazily from the prefetched "obj.hostSystems" set and cached once
        // non-empty; an empty or null result is recomputed on each call.
        if (CollectionUtils.isEmpty(hostSystems)) {
            Set<HostSystem> hosts = (Set<HostSystem>) prefetchedObjects.get("obj.hostSystems");
            if (CollectionUtils.isNotEmpty(hosts)) {
                // Only hosts with a non-blank reference value count, and their values form the
                // set.
                Set<String> candidates = hosts.stream()
                    .filter(h -> h.getMor() != null
                        && StringUtils.isNotBlank(h.getMor().getValue()))
                    .map(h -> h.getMor().getValue())
                    .collect(Collectors.toSet());
                // An empty candidate set is not stored, so null is returned until some host has a
                // usable reference.
                if (CollectionUtils.isNotEmpty(candidates)) {
                    hostSystems = candidates;
                }
            }
        }
        return hostSystems;
    }

    @Override
    public String getCluster() {
        ClusterComputeResource cluster = getAdapter(ClusterComputeResource.class);
        return cluster != null && cluster.getMor() != null
            ? cluster.getMor().getValue()
            : null;
    }

    @Override
    public String getResourcePool() {
        // The parent is cached only when the prefetched entry is a ResourcePool; for any other
        // kind of entity the field stays null, this returns null, and the map is consulted again
        // on the next call.
        if (parentResourcePool == null) {
            ManagedEntity entity = (ManagedEntity) prefetchedObjects.get("obj.parentResourcePool");
            if (entity instanceof ResourcePool) {
                parentResourcePool = (ResourcePool) entity;
            }
        }
        return parentResourcePool != null && parentResourcePool.getMor() != null
            ? parentResourcePool.getMor().getValue()
            : null;
    }

    @Override
    public String getVirtualApp() {
        VirtualApp virtualApp = getAdapter(VirtualApp.class);
        return virtualApp != null && virtualApp.getMor() != null
            ? virtualApp.getMor().getValue()
            : null;
    }

    @Override
    public <T> T getAdapter(final Class<T> clazz) {
        assert clazz != null;
        Object o = null;
        try {
            // Matching is by exact class, so ComputeResource and ClusterComputeResource read
            // different keys even though one extends the other.
            if (ResourcePool.class.equals(clazz)) {
                o = getObject();
            } else if (Datacenter.class.equals(clazz)) {
                o = prefetchedObjects.get("obj.datacenter");
            } else if (ClusterComputeResource.class.equals(clazz)) {
                o = prefetchedObjects.get("obj.cluster");
            } else if (ComputeResource.class.equals(clazz)) {
                // The compute resource is reachable only through this adapter; no getter here
                // reads it.
                o = prefetchedObjects.get("obj.computeResource");
            } else if (VirtualApp.class.equals(clazz)) {
                o = prefetchedObjects.get("obj.virtualApp");
            } else if (IBufferLisInfoFactoryDelegate.class.equals(clazz)) {
                o = delegate;
            } else if (IBufferResourcePoolObject.class.equals(clazz)) {
                ResourcePool resourcePool = getAdapter(ResourcePool.class);
                // The full pool object shares this object's map, not a copy.
                o = resourcePool != null
                    ? new VSphere5ResourcePoolObject(getId(), resourcePool, prefetchedObjects)
                    : null;
            }

        } catch (RuntimeException e) {
            // ignore
        }
        // A RuntimeException in any branch is swallowed; with o null, the superclass adapter
        // answers instead.
        return o != null ? (T) o : super.getAdapter(clazz);
    }

}
