/*
 * Describes which buffer services a vSphere 7 connection offers, whether each one may be cached,
 * and builds the implementation for a requested service interface. Two static tables are filled
 * once when the class is initialized and answer hasService and canCacheService, while
 * createService maps each interface to a concrete class, all from the vsphere5 package except
 * tagging, which comes from vsphere6. Any interface missing from a table or from the if-chain
 * falls through to DefaultBufferCapabilities. Because of this, the two maps and the chain must be
 * changed together when a service is added. The class keeps no instance state, and the maps are
 * only read after static initialization.
 */
package de.dorrora.sesam.buffer.vsphere.vsphere7;

import de.dorrora.sesam.buffer.core.DefaultBufferCapabilities;
import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferChangedBlockTrackingService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferClusterService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferCustomAttributesService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferDataCenterService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferDataStoreService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferFolderService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferHostSystemService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferLicenseInfoService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferNetworkService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferResourcePoolService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferSnapshotService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferTaggingService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferViewService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferVirtualAppService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferVirtualMachineService;
import de.dorrora.sesam.buffer.vsphere.vsphere5.service.VSphere5ChangedBlockTrackingService;
import de.dorrora.sesam.buffer.vsphere.vsphere5.service.VSphere5ClusterService;
import de.dorrora.sesam.buffer.vsphere.vsphere5.service.VSphere5CustomAttributesService;
import de.dorrora.sesam.buffer.vsphere.vsphere5.service.VSphere5DataCenterService;
import de.dorrora.sesam.buffer.vsphere.vsphere5.service.VSphere5DataStoreService;
import de.dorrora.sesam.buffer.vsphere.vsphere5.service.VSphere5FolderService;
import de.dorrora.sesam.buffer.vsphere.vsphere5.service.VSphere5HostSystemService;
import de.dorrora.sesam.buffer.vsphere.vsphere5.service.VSphere5LicenseServiceInfoService;
import de.dorrora.sesam.buffer.vsphere.vsphere5.service.VSphere5NetworkService;
import de.dorrora.sesam.buffer.vsphere.vsphere5.service.VSphere5ResourcePoolService;
import de.dorrora.sesam.buffer.vsphere.vsphere5.service.VSphere5SnapshotService;
import de.dorrora.sesam.buffer.vsphere.vsphere5.service.VSphere5ViewService;
import de.dorrora.sesam.buffer.vsphere.vsphere5.service.VSphere5VirtualAppService;
import de.dorrora.sesam.buffer.vsphere.vsphere5.service.VSphere5VirtualMachineService;
import de.dorrora.sesam.buffer.vsphere.vsphere6.service.VSphere6TaggingService;

import java.util.HashMap;
import java.util.Map;

public class VSphere7BufferCapabilities extends DefaultBufferCapabilities {
    /**
     * Keyed by the exact service interface; the value says whether the service is offered. All
     * fifteen keys map to true, so a false answer from hasService can only come from the
     * superclass.
     */
    private static final Map<Class<?>, Boolean> serviceMap = new HashMap<>();
    /**
     * Same fifteen keys as serviceMap. The changed block tracking, snapshot and view services map
     * to false, so they are reported as not cacheable; every other listed service is cacheable.
     */
    private static final Map<Class<?>, Boolean> serviceCacheMap = new HashMap<>();

    static {
        // Runs once at class initialization, after the field initializers above, so both maps
        // already exist here; the asserts are checked only when the JVM runs with assertions
        // enabled.
        assert serviceMap != null;
        serviceMap.put(IBufferChangedBlockTrackingService.class, true);
        serviceMap.put(IBufferClusterService.class, true);
        serviceMap.put(IBufferCustomAttributesService.class, true);
        serviceMap.put(IBufferDataCenterService.class, true);
        serviceMap.put(IBufferDataStoreService.class, true);
        serviceMap.put(IBufferFolderService.class, true);
        serviceMap.put(IBufferHostSystemService.class, true);
        serviceMap.put(IBufferLicenseInfoService.class, true);
        serviceMap.put(IBufferNetworkService.class, true);
        serviceMap.put(IBufferResourcePoolService.class, true);
        serviceMap.put(IBufferSnapshotService.class, true);
        serviceMap.put(IBufferTaggingService.class, true);
        serviceMap.put(IBufferViewService.class, true);
        serviceMap.put(IBufferVirtualAppService.class, true);
        serviceMap.put(IBufferVirtualMachineService.class, true);

        assert serviceCacheMap != null;
        serviceCacheMap.put(IBufferChangedBlockTrackingService.class, false);
        serviceCacheMap.put(IBufferClusterService.class, true);
        serviceCacheMap.put(IBufferCustomAttributesService.class, true);
        serviceCacheMap.put(IBufferDataCenterService.class, true);
        serviceCacheMap.put(IBufferDataStoreService.class, true);
        serviceCacheMap.put(IBufferFolderService.class, true);
        serviceCacheMap.put(IBufferHostSystemService.class, true);
        serviceCacheMap.put(IBufferLicenseInfoService.class, true);
        serviceCacheMap.put(IBufferNetworkService.class, true);
        serviceCacheMap.put(IBufferResourcePoolService.class, true);
        serviceCacheMap.put(IBufferSnapshotService.class, false);
        serviceCacheMap.put(IBufferTaggingService.class, true);
        serviceCacheMap.put(IBufferViewService.class, false);
        serviceCacheMap.put(IBufferVirtualAppService.class, true);
        serviceCacheMap.put(IBufferVirtualMachineService.class, true);
    }

    /**
     * Looks up the exact Class object, so a subinterface or an implementing class is not matched
     * and goes to the superclass. For example, IBufferTaggingService gives true from the table,
     * and an unlisted interface gets whatever DefaultBufferCapabilities answers.
     */
    @Override
    public boolean hasService(Class<?> clazz) {
        assert clazz != null;
        Boolean enablement = serviceMap.get(clazz);
        // A null from the map means the key is absent, which is why the Boolean is tested before
        // unboxing.
        return enablement != null ? enablement.booleanValue() : super.hasService(clazz);
    }

    /**
     * Same lookup scheme as hasService but against serviceCacheMap. IBufferSnapshotService returns
     * false straight from the table without consulting the superclass, while IBufferClusterService
     * returns true.
     */
    @Override
    public boolean canCacheService(Class<?> clazz) {
        assert clazz != null;
        Boolean enablement = serviceCacheMap.get(clazz);
        return enablement != null ? enablement.booleanValue() : super.canCacheService(clazz);
    }

    /**
     * The suppression covers the cast to V at the end, which the compiler cannot check because the
     * service is held as Object.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <V> V createService(Class<V> clazz, IBufferConnection connection) throws BufferException {
        // With assertions disabled, a null clazz makes every equals test below false, so the call
        // reaches super.createService unchanged.
        assert clazz != null;
        assert connection != null;

        // Stays null when no branch matches, which signals the fallback at the end.
        Object service = null;

        // Each branch compares with equals on the interface's Class, so only an exact interface
        // match selects a branch. A new instance bound to the given connection is built on every
        // call; this method keeps no reference to it.
        if (IBufferChangedBlockTrackingService.class.equals(clazz)) {
            service = new VSphere5ChangedBlockTrackingService(connection);
        } else if (IBufferClusterService.class.equals(clazz)) {
            service = new VSphere5ClusterService(connection);
        } else if (IBufferCustomAttributesService.class.equals(clazz)) {
            service = new VSphere5CustomAttributesService(connection);
        } else if (IBufferDataCenterService.class.equals(clazz)) {
            service = new VSphere5DataCenterService(connection);
        } else if (IBufferDataStoreService.class.equals(clazz)) {
            service = new VSphere5DataStoreService(connection);
        } else if (IBufferFolderService.class.equals(clazz)) {
            service = new VSphere5FolderService(connection);
        } else if (IBufferHostSystemService.class.equals(clazz)) {
            service = new VSphere5HostSystemService(connection);
        } else if (IBufferLicenseInfoService.class.equals(clazz)) {
            service = new VSphere5LicenseServiceInfoService(connection);
        } else if (IBufferNetworkService.class.equals(clazz)) {
            service = new VSphere5NetworkService(connection);
        } else if (IBufferResourcePoolService.class.equals(clazz)) {
            service = new VSphere5ResourcePoolService(connection);
        } else if (IBufferSnapshotService.class.equals(clazz)) {
            service = new VSphere5SnapshotService(connection);
        } else if (IBufferTaggingService.class.equals(clazz)) {
            // The only branch that uses the vsphere6 implementation; every other listed service
            // reuses a vsphere5 class.
            service = new VSphere6TaggingService(connection);
        } else if (IBufferViewService.class.equals(clazz)) {
            service = new VSphere5ViewService(connection);
        } else if (IBufferVirtualAppService.class.equals(clazz)) {
            service = new VSphere5VirtualAppService(connection);
        } else if (IBufferVirtualMachineService.class.equals(clazz)) {
            service = new VSphere5VirtualMachineService(connection);
        }

        // A non-null service means one of the fifteen branches matched, which is the same set of
        // interfaces listed in both maps. Anything else is delegated to DefaultBufferCapabilities.
        return service != null ? (V) service : super.createService(clazz, connection);
    }
}
