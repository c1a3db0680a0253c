/*
 * Provides the filterable summary form of a vSphere cluster. It answers the same name, parent,
 * datacenter, resource pool and member sets as the full cluster object, plus a datacenter id and a
 * folder, all taken from the wrapped cluster resource and a prefetched map of related objects.
 * Most getters route through getAdapter, which also hands out a list-info delegate and a
 * VSphere5ClusterObject built over the same map. The delegate turns a summary object into a
 * LisInfo line naming the datacenter and the cluster, and keeps the first one it produces.
 */
package de.dorrora.sesam.buffer.vsphere.vsphere5.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.mo.ClusterComputeResource;
import com.vmware.vim25.mo.Datacenter;
import com.vmware.vim25.mo.Datastore;
import com.vmware.vim25.mo.Folder;
import com.vmware.vim25.mo.HostSystem;
import com.vmware.vim25.mo.Network;
import com.vmware.vim25.mo.ResourcePool;

import de.dorrora.sesam.buffer.core.interfaces.browser.IBufferLisInfoFactoryDelegate;
import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObjectId;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferDataCenterFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferDataStoreFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferFolderFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferHostSystemFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferResourcePoolFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferClusterObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferClusterSummaryObject;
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
 * The model object for filter cluster objects from the buffer.
 */
public class VSphere5ClusterSummaryObject extends DefaultBufferObject
                                                        implements IBufferClusterSummaryObject,
                                                                       IBufferDataCenterFilterable,
                                                                       IBufferHostSystemFilterable,
                                                                       IBufferDataStoreFilterable,
                                                                       IBufferFolderFilterable,
                                                                       IBufferResourcePoolFilterable {

    @JsonIgnore
    private static final long serialVersionUID = -2698223799037314989L;

    /**
     * Only used to hand on to the VSphere5ClusterObject that getAdapter builds.
     */
    private final String              serverName;
    /**
     * Keyed by fixed strings such as "obj.folder" or "obj.hostSystems". Shared by reference with
     * any cluster object built from this one.
     */
    private final Map<String, Object> prefetchedObjects;

    /**
     * Lazy caches that stay null until a getter finds at least one non-blank reference value.
     */
    private Set<String> datastores;
    private Set<String> networks;
    private Set<String> hostSystems;

    /**
     * Kept out of JSON by the annotation and out of Java serialization by transient. Each summary
     * instance owns its own delegate, and therefore its own memoized LisInfo.
     */
    @JsonIgnore
    private final transient IBufferLisInfoFactoryDelegate delegate = new IBufferLisInfoFactoryDelegate() {

        // Once set, later calls return it unchanged, whatever object or client name they pass.
        private LisInfo infoObj = null;

        // Builds the info only on the first successful call. The argument must be a
        // VSphere5ClusterSummaryObject whose unmasked name and datacenter are both non-blank.
        // Otherwise info stays null and the method returns the earlier result, which is null if
        // none was made yet.
        @Override
        public LisInfo makeLisInfoFromObject(final Object object, final String clientName) {
            String            info = null;
            if (infoObj == null) {
                if (object instanceof VSphere5ClusterSummaryObject) {
                    final VSphere5ClusterSummaryObject cluster = (VSphere5ClusterSummaryObject)object;
                    // Names are unmasked before formatting, so the line carries the unmasked form
                    // rather than the stored one.
                    final String name = DefaultBufferUtils.unmaskCharactersInName(cluster.getName());
                    final String datacenter = DefaultBufferUtils.unmaskCharactersInName(cluster.getDatacenter());
                    if (StringUtils.isNotBlank(name) && StringUtils.isNotBlank(datacenter)) {
                        // For datacenter DC1 and cluster Cluster1 this yields "/VMware
                        // vSphere:DC1/Cluster1" in double quotes, followed by the fixed field
                        // string dC - - - - 0 -. The pattern contains no single quotes, so
                        // MessageFormat keeps its text literal and substitutes only the two
                        // arguments.
                        info = MessageFormat.format("\"/VMware vSphere:{0}/{1}\" dC - - - - 0 - ", datacenter, name);
                    }
                }
            }
            // Only a freshly built info replaces infoObj. The first LisInfo argument is always an
            // empty string.
            if (StringUtils.isNotBlank(info)) {
                infoObj = new LisInfo("", info, clientName);
            }
            return infoObj;
        }
    };

    /**
     * Needs a non-null prefetched map, just like VSphere5ClusterObject; the assert is the only
     * check.
     */
    public VSphere5ClusterSummaryObject(final String id, final ClusterComputeResource cluster, final String serverName, final Map<String, Object> prefetchedObjects) {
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

    @Override
    public IBufferObjectId getParent() {
        final ClusterComputeResource cluster = getAdapter(ClusterComputeResource.class);
        final ManagedObjectReference mor = cluster != null && cluster.getParent() != null ? cluster.getParent().getMor() : null;
        return mor != null ? DefaultBufferObjectId.builder().withType(mor.getType()).withId(mor.getValue()).build() : null;
    }

    /**
     * Returns the datacenter's reference value, while getDatacenter returns its name; both read
     * the same "obj.datacenter" entry.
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
    public Set<String> getDatastores() {
        // Recomputes while the cache is null or empty, so with no usable entry each call rereads
        // the map and returns null. Duplicate reference values collapse because the result is a
        // set.
        if (CollectionUtils.isEmpty(datastores)) {
            @SuppressWarnings("unchecked")
            final Set<Datastore> datastoreObjects = (Set<Datastore>) prefetchedObjects.get("obj.datastores");
            if (CollectionUtils.isNotEmpty(datastoreObjects)) {
                final Set<String> candidates = datastoreObjects.stream()
                        .filter(ds -> ds.getMor() != null && StringUtils.isNotBlank(ds.getMor().getValue()))
                        .map(ds -> ds.getMor().getValue())
                        .collect(Collectors.toSet());
                if (CollectionUtils.isNotEmpty(candidates)) {
                    this.datastores = candidates;
                }
            }
        }
        return datastores;
    }

    @Override
    public Set<String> getNetworks() {
        // Follows the same pattern as getDatastores over the "obj.networks" entry.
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

    @Override
    public Set<String> getHostSystems() {
        // Follows the same pattern as getDatastores over the "obj.hostSystems" entry.
        if (CollectionUtils.isEmpty(hostSystems)) {
            @SuppressWarnings("unchecked")
            final Set<HostSystem> hosts = (Set<HostSystem>) prefetchedObjects.get("obj.hostSystems");
            if (CollectionUtils.isNotEmpty(hosts)) {
                final Set<String> candidates = hosts.stream()
                        .filter(h -> h.getMor() != null && StringUtils.isNotBlank(h.getMor().getValue()))
                        .map(h -> h.getMor().getValue())
                        .collect(Collectors.toSet());
                if (CollectionUtils.isNotEmpty(candidates)) {
                    this.hostSystems = candidates;
                }
            }
        }
        return hostSystems;
    }

    @Override
    public String getResourcePool() {
        final ResourcePool resourcePool = getAdapter(ResourcePool.class);
        return resourcePool != null && resourcePool.getMor() != null ? resourcePool.getMor().getValue() : null;
    }

    /**
     * Like getResourcePool, gives the folder's reference value rather than a name, or null when no
     * folder was prefetched.
     */
    @Override
    public String getFolder() {
        final Folder folder = getAdapter(Folder.class);
        return folder != null && folder.getMor() != null ? folder.getMor().getValue() : null;
    }

    /**
     * Dispatches on the exact class, and a RuntimeException during lookup is swallowed. Any null
     * result, whether from a missing map entry or a failure, is resolved by
     * DefaultBufferObject.getAdapter.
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
            } else if (Folder.class.equals(clazz)) {
                o = prefetchedObjects.get("obj.folder");
            } else if (ResourcePool.class.equals(clazz)) {
                o = prefetchedObjects.get("obj.resourcePool");
            } else if (IBufferLisInfoFactoryDelegate.class.equals(clazz)) {
                // Returns the same delegate instance on each call, so its memoized LisInfo
                // survives between requests.
                o = delegate;
            } else if (IBufferClusterObject.class.equals(clazz)) {
                // Builds a new VSphere5ClusterObject per request. It shares the id, server name
                // and prefetched map, but not this object's cached sets.
                final ClusterComputeResource cluster = getAdapter(ClusterComputeResource.class);
                o = cluster != null ? new VSphere5ClusterObject(getId(), cluster, serverName, prefetchedObjects) : null;
            }
        } catch (final RuntimeException e) {
            // fall back to the default adapter lookup below
        }
        // The cast is unchecked, so the caller receives the stored object typed as T.
        return o != null ? (T) o : super.getAdapter(clazz);
    }
}
