/*
 * Wraps a vSphere cluster compute resource as a buffer cluster object. It answers name, parent,
 * datacenter, resource pool and member id sets from the wrapped resource plus a map of related
 * objects prefetched by the caller. Related objects are read from that map under fixed keys such
 * as "obj.datastores" and "obj.datacenter", and most getters route through getAdapter. The
 * datastore, network and host id sets are computed on first use and kept once they are non-empty.
 * getAdapter can also produce a VSphere5ClusterSummaryObject view that shares the same id, server
 * name and prefetched map.
 */
package de.dorrora.sesam.buffer.vsphere.vsphere5.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.mo.ClusterComputeResource;
import com.vmware.vim25.mo.Datacenter;
import com.vmware.vim25.mo.Datastore;
import com.vmware.vim25.mo.HostSystem;
import com.vmware.vim25.mo.Network;
import com.vmware.vim25.mo.ResourcePool;

import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObjectId;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferClusterObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferClusterSummaryObject;
import de.dorrora.sesam.buffer.core.model.DefaultBufferObject;
import de.dorrora.sesam.buffer.core.model.DefaultBufferObjectId;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class VSphere5ClusterObject extends DefaultBufferObject implements IBufferClusterObject {

    @JsonIgnore
    private static final long serialVersionUID = -2539265337856751967L;

    /**
     * Not read by any getter here; it is only handed on when getAdapter builds the summary view.
     */
    private final String              serverName;
    /**
     * Shared by reference with any summary view created from this object.
     */
    private final Map<String, Object> prefetchedObjects;

    /**
     * Lazy caches of managed object reference values. Each stays null until its getter finds a
     * non-empty result.
     */
    private Set<String> datastores;
    private Set<String> networks;
    private Set<String> hostSystems;

    /**
     * The prefetched map must not be null, because every related-object lookup reads it directly;
     * the assert is the only check.
     */
    public VSphere5ClusterObject(final String id, final ClusterComputeResource cluster, final String serverName, final Map<String, Object> prefetchedObjects) {
        super(id, cluster);
        this.serverName = serverName;
        assert prefetchedObjects != null;
        this.prefetchedObjects = prefetchedObjects;
    }

    @Override
    public String getName() {
        final ClusterComputeResource cluster = getAdapter(ClusterComputeResource.class);
        return cluster != null ? cluster.getName() : null;
    }

    /**
     * Builds an id from the parent's managed object reference. For example, a parent reference of
     * type "Folder" with value "group-1" gives an id with that type and id. Returns null when the
     * cluster, its parent or the parent's reference is missing.
     */
    @Override
    public IBufferObjectId getParent() {
        final ClusterComputeResource cluster = getAdapter(ClusterComputeResource.class);
        final ManagedObjectReference mor = cluster != null && cluster.getParent() != null ? cluster.getParent().getMor() : null;
        return mor != null ? DefaultBufferObjectId.builder().withType(mor.getType()).withId(mor.getValue()).build() : null;
    }

    @Override
    public String getDatacenter() {
        final Datacenter datacenter = getAdapter(Datacenter.class);
        return datacenter != null ? datacenter.getName() : null;
    }

    @Override
    public Set<String> getDatastores() {
        // Recomputes while the cache is null or empty. A cluster with no usable datastores
        // therefore rereads the map on every call and keeps returning null.
        if (CollectionUtils.isEmpty(datastores)) {
            @SuppressWarnings("unchecked")
            final Set<Datastore> datastoreObjects = (Set<Datastore>) prefetchedObjects.get("obj.datastores");

            if (CollectionUtils.isNotEmpty(datastoreObjects)) {
                // Keeps only references with a non-blank value. For example, datastores with
                // values "ds-1", "" and "ds-1" collapse to the one-element set {"ds-1"}.
                final Set<String> candidates = datastoreObjects.stream()
                        .filter(ds -> ds.getMor() != null && StringUtils.isNotBlank(ds.getMor().getValue()))
                        .map(ds -> ds.getMor().getValue())
                        .collect(Collectors.toSet());
                // An empty candidate set is not stored, which leaves the field null.
                if (CollectionUtils.isNotEmpty(candidates)) {
                    this.datastores = candidates;
                }
            }
        }
        return datastores;
    }

    /**
     * Follows the same lazy pattern as getDatastores, reading the "obj.networks" entry.
     */
    @Override
    public Set<String> getNetworks() {
        if (CollectionUtils.isEmpty(networks)) {
            @SuppressWarnings("unchecked")
            final Set<Network> networkObjects = (Set<Network>) prefetchedObjects.get("obj.networks");

            if (CollectionUtils.isNotEmpty(networkObjects)) {
                final Set<String> candidates = networkObjects.stream()
                        .filter(n -> n.getMor() != null && StringUtils.isNotBlank(n.getMor().getValue()))
                        .map(n -> n.getMor().getValue())
                        .collect(Collectors.toSet());
                if (CollectionUtils.isNotEmpty(candidates)) {
                    this.networks = candidates;
                }
            }
        }
        return networks;
    }

    /**
     * Follows the same lazy pattern as getDatastores, reading the "obj.hostSystems" entry.
     */
    @Override
    public Set<String> getHostSystems() {
        if (CollectionUtils.isEmpty(hostSystems)) {
            @SuppressWarnings("unchecked")
            final Set<HostSystem> hosts =  (Set<HostSystem>) prefetchedObjects.get("obj.hostSystems");

            if (CollectionUtils.isNotEmpty(hosts)) {
                final Set<String> candidates = hosts.stream().filter(h -> h.getMor() != null && StringUtils.isNotBlank(h.getMor().getValue()))
                        .map(h -> h.getMor().getValue()).collect(Collectors.toSet());
                if (CollectionUtils.isNotEmpty(candidates)) {
                    this.hostSystems = candidates;
                }
            }
        }
        return hostSystems;
    }

    /**
     * Returns the prefetched resource pool's reference value, not a name, unlike getDatacenter,
     * which returns a name.
     */
    @Override
    public String getResourcePool() {
        final ResourcePool resourcePool = getAdapter(ResourcePool.class);
        return resourcePool != null && resourcePool.getMor() != null ? resourcePool.getMor().getValue() : null;
    }

    /**
     * Dispatches on the exact class. A RuntimeException thrown while resolving, for instance by
     * the summary constructor, is swallowed and treated like a miss. Any miss, including a null
     * map entry, goes to DefaultBufferObject.getAdapter.
     */
    @Override
    public <T> T getAdapter(final Class<T> clazz) {
        assert clazz != null;
        Object o = null;
        try {
            if (ClusterComputeResource.class.equals(clazz)) {
                o = getObject();
            } else if (Datacenter.class.equals(clazz)) {
                o = prefetchedObjects.get("obj.datacenter");
            } else if (ResourcePool.class.equals(clazz)) {
                o = prefetchedObjects.get("obj.resourcePool");
            } else if (IBufferClusterSummaryObject.class.equals(clazz)) {
                // Each request builds a new summary object. Its lazily computed sets are not
                // shared with this object, even though the prefetched map is.
                final ClusterComputeResource cluster = getAdapter(ClusterComputeResource.class);
                o = cluster != null ? new VSphere5ClusterSummaryObject(getId(), cluster, serverName, prefetchedObjects) : null;
            }
        } catch (final RuntimeException e) {
            // fall back to the default adapter lookup below
        }
        // The cast is unchecked, so the caller receives whatever object is stored under the key,
        // typed as T.
        return o != null ? (T) o : super.getAdapter(clazz);
    }
}
