/*
 * Wraps a vSphere Network as a buffer summary object that answers name, type, datacenter, folder
 * and attached-host queries. getAdapter is the hub that ties it together. The Network comes from
 * the wrapped object, while the datacenter, folder and host set are read from the
 * prefetchedObjects map under fixed "obj.*" keys given to the constructor. Every getter goes
 * through getAdapter. A caller can also ask getAdapter for a listing-info delegate, or for a full
 * network object built from the same network and a copy of the map.
 */
package de.dorrora.sesam.buffer.vsphere.vsphere5.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.vim25.mo.Datacenter;
import com.vmware.vim25.mo.Folder;
import com.vmware.vim25.mo.HostSystem;
import com.vmware.vim25.mo.Network;

import de.dorrora.sesam.buffer.core.interfaces.browser.IBufferLisInfoFactoryDelegate;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferDataCenterFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferFolderFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferHostSystemFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferNetworkObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferNetworkSummaryObject;
import de.dorrora.sesam.buffer.core.model.DefaultBufferObject;
import de.dorrora.sesam.buffer.core.utils.DefaultBufferUtils;
import de.dorrora.sesam.model.core.browser.LisInfo;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Big data object of a vSphere network.
 */
public class VSphere5NetworkSummaryObject extends DefaultBufferObject
    implements IBufferNetworkSummaryObject, IBufferDataCenterFilterable, IBufferHostSystemFilterable, IBufferFolderFilterable {

    @JsonIgnore
    private static final long serialVersionUID = -7463781871286655886L;
    /**
     * Cached prefetched objects
     */
    private final Map<String, Object> prefetchedObjects;
    /**
     * Cached hostSystems to which a network is attached. A network can be attached
     * to more than one hostSystem.
     */
    private Set<String> hostSystems;
    /**
     * Lazily builds the listing line for this network; being transient, it is not carried through
     * Java serialization.
     */
    @JsonIgnore
    private final transient IBufferLisInfoFactoryDelegate delegate = new IBufferLisInfoFactoryDelegate() {

        // Holds the first non-blank result; once set, the build step is skipped and every later
        // call returns this same LisInfo, whatever object or client name is passed.
        private LisInfo infoObj = null;

        @Override
        public LisInfo makeLisInfoFromObject(final Object object, final String clientName) {
            String info = null;
            // Only a VSphere5NetworkSummaryObject is formatted; any other object yields null
            // unless a result is already cached.
            if (infoObj == null && object instanceof VSphere5NetworkSummaryObject network) {
                String name = DefaultBufferUtils.unmaskCharactersInName(network.getName());
                String datacenter = DefaultBufferUtils.unmaskCharactersInName(network.getDatacenter());
                // The type suffix is added only when a type is known, e.g. type "Network" gives
                // ",type=Network"; otherwise the trailing placeholder stays empty.
                String type = StringUtils.isNotBlank(network.getType()) ? (",type=" + StringUtils.trim(network.getType())) : "";
                // Both name and datacenter form the path, so both must be non-blank; with either
                // blank no info is built and null is returned.
                if (StringUtils.isNotBlank(name) && StringUtils.isNotBlank(datacenter)) {
                    // For datacenter "DC1", name "VM Network" and type "Network" this yields
                    // "/VMware vSphere:DC1/VM Network" (quotes included) followed by fN - - - - 0
                    // - ,type=Network.
                    info = MessageFormat.format(
                        "\"/VMware vSphere:{0}/{1}\" fN - - - - 0 - {2}", datacenter, name, type);
                }
            }
            if (StringUtils.isNotBlank(info)) {
                infoObj = new LisInfo("", info, clientName);
            }
            return infoObj;
        }
    };

    public VSphere5NetworkSummaryObject(final String id, final Network network,
        final Map<String, Object> prefetchedObjects) {
        super(id, network);
        // The map is required because the datacenter, folder and host lookups read it directly;
        // the assert only fires when assertions are enabled.
        assert prefetchedObjects != null;
        this.prefetchedObjects = prefetchedObjects;
    }

    @Override
    public String getName() {
        Network network = getAdapter(Network.class);
        return network != null ? network.getName() : null;
    }

    @Override
    public String getType() {
        Network network = getAdapter(Network.class);
        // Reports the runtime class's simple name, so a subclass of Network gives its own name
        // rather than "Network".
        return network != null ? network.getClass().getSimpleName() : null;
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
    public Set<String> getHostSystems() {
        // The set is computed lazily from the prefetched "obj.hostSystems" set and cached once
        // non-empty; while the result is empty or null it is recomputed on each call.
        if (CollectionUtils.isEmpty(hostSystems)) {
            Set<HostSystem> hosts = (Set<HostSystem>) prefetchedObjects.get("obj.hostSystems");
            if (CollectionUtils.isNotEmpty(hosts)) {
                // Keeps only hosts with a managed object reference and a non-blank value,
                // collecting those values; duplicates collapse in the set.
                Set<String> candidates = hosts.stream()
                    .filter(h -> h.getMor() != null
                        && StringUtils.isNotBlank(h.getMor().getValue()))
                    .map(h -> h.getMor().getValue())
                    .collect(Collectors.toSet());
                // An empty candidate set is not stored, so the method returns null until some host
                // yields a usable reference.
                if (CollectionUtils.isNotEmpty(candidates)) {
                    hostSystems = candidates;
                }
            }
        }
        return hostSystems;
    }

    @Override
    public String getFolder() {
        Folder folder = getAdapter(Folder.class);
        return folder != null && folder.getMor() != null
            ? folder.getMor().getValue()
            : null;
    }

    /**
     * Dispatch is by exact class equality, not assignability, so asking for a supertype or subtype
     * of Network falls through to the superclass.
     */
    @Override
    public <T> T getAdapter(final Class<T> clazz) {
        assert clazz != null;
        Object o = null;
        // Any RuntimeException in a branch is swallowed, leaving o null so that the superclass
        // answer is used instead.
        try {
            if (Network.class.equals(clazz)) {
                o = getObject();
            } else if (Datacenter.class.equals(clazz)) {
                o = prefetchedObjects.get("obj.datacenter");
            } else if (Folder.class.equals(clazz)) {
                o = prefetchedObjects.get("obj.folder");
            } else if (IBufferLisInfoFactoryDelegate.class.equals(clazz)) {
                o = delegate;
            } else if (IBufferNetworkObject.class.equals(clazz)) {
                Network network = getAdapter(Network.class);
                // The full network object gets its own HashMap copy of the prefetched entries, so
                // puts and removes on one map do not show in the other.
                o = network != null
                    ? new VSphere5NetworkObject(getId(), network, new HashMap<>(prefetchedObjects))
                    : null;
            }
        } catch (RuntimeException e) {
            // ignore
        }
        // When no branch matches or a branch yields null, the superclass adapter decides; the cast
        // to T is unchecked.
        return o != null ? (T) o : super.getAdapter(clazz);
    }

}
