/*
 * Declares which buffer service interfaces the vSphere 5 backend offers and which of them may be
 * cached, and builds the matching vSphere 5 implementation for a given connection. Two static
 * tables keyed by interface class answer hasService and canCacheService. createService maps each
 * supported interface to a concrete service constructed with the caller's connection. Any class
 * missing from the tables or from the createService chain is handed to DefaultBufferCapabilities,
 * so the superclass decides for every other service type. The tables are filled once in static
 * initializers and are only read afterwards.
 */
package de.dorrora.sesam.buffer.vsphere.vsphere5;

import de.dorrora.sesam.buffer.core.DefaultBufferCapabilities;
import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferChangedBlockTrackingService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferClusterService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferCustomAttributesService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferDataCenterService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferDataStoreService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferExternalBrowserService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferFolderService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferHostSystemService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferLicenseInfoService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferNetworkService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferResourcePoolService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferSnapshotService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferTaggingService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferViewService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferVirtualAppService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferVirtualMachineManagementService;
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
import de.dorrora.sesam.buffer.vsphere.vsphere5.service.VSphere5VirtualMachineManagementService;
import de.dorrora.sesam.buffer.vsphere.vsphere5.service.VSphere5VirtualMachineService;

import java.util.HashMap;
import java.util.Map;

public class VSphere5BufferCapabilities extends DefaultBufferCapabilities {

    /**
     * Availability per interface, read by hasService. A TRUE or FALSE entry here is final, and
     * only a class with no entry reaches super.hasService. All seventeen interfaces imported by
     * this file have an entry.
     */
    private static final Map<Class<?>, Boolean> serviceMap = new HashMap<>();
    static {
        assert serviceMap != null;
        serviceMap.put(IBufferChangedBlockTrackingService.class, Boolean.TRUE);
        serviceMap.put(IBufferClusterService.class, Boolean.TRUE);
        serviceMap.put(IBufferCustomAttributesService.class, Boolean.TRUE);
        serviceMap.put(IBufferDataCenterService.class, Boolean.TRUE);
        serviceMap.put(IBufferDataStoreService.class, Boolean.TRUE);
        // Listed as FALSE rather than left out, so hasService reports this service as unavailable
        // without asking the superclass. createService has no branch for it either.
        serviceMap.put(IBufferExternalBrowserService.class, Boolean.FALSE);
        serviceMap.put(IBufferFolderService.class, Boolean.TRUE);
        serviceMap.put(IBufferHostSystemService.class, Boolean.TRUE);
        serviceMap.put(IBufferLicenseInfoService.class, Boolean.TRUE);
        serviceMap.put(IBufferNetworkService.class, Boolean.TRUE);
        serviceMap.put(IBufferResourcePoolService.class, Boolean.TRUE);
        serviceMap.put(IBufferSnapshotService.class, Boolean.TRUE);
        // Same as the external browser entry: it is explicitly unavailable, and a createService
        // request for it falls through to the superclass.
        serviceMap.put(IBufferTaggingService.class, Boolean.FALSE);
        serviceMap.put(IBufferViewService.class, Boolean.TRUE);
        serviceMap.put(IBufferVirtualAppService.class, Boolean.TRUE);
        serviceMap.put(IBufferVirtualMachineManagementService.class, Boolean.TRUE);
        serviceMap.put(IBufferVirtualMachineService.class, Boolean.TRUE);
    }

    /**
     * Cacheability per interface, read by canCacheService. It has the same seventeen keys as
     * serviceMap, but four services that serviceMap marks available are FALSE here: changed block
     * tracking, snapshots, views and virtual machine management.
     */
    private static final Map<Class<?>, Boolean> serviceCacheMap = new HashMap<>();
    static {
        assert serviceCacheMap != null;
        serviceCacheMap.put(IBufferChangedBlockTrackingService.class, Boolean.FALSE);
        serviceCacheMap.put(IBufferClusterService.class, Boolean.TRUE);
        serviceCacheMap.put(IBufferCustomAttributesService.class, Boolean.TRUE);
        serviceCacheMap.put(IBufferDataCenterService.class, Boolean.TRUE);
        serviceCacheMap.put(IBufferDataStoreService.class, Boolean.TRUE);
        serviceCacheMap.put(IBufferExternalBrowserService.class, Boolean.FALSE);
        serviceCacheMap.put(IBufferFolderService.class, Boolean.TRUE);
        serviceCacheMap.put(IBufferHostSystemService.class, Boolean.TRUE);
        serviceCacheMap.put(IBufferLicenseInfoService.class, Boolean.TRUE);
        serviceCacheMap.put(IBufferNetworkService.class, Boolean.TRUE);
        serviceCacheMap.put(IBufferResourcePoolService.class, Boolean.TRUE);
        serviceCacheMap.put(IBufferSnapshotService.class, Boolean.FALSE);
        serviceCacheMap.put(IBufferTaggingService.class, Boolean.FALSE);
        serviceCacheMap.put(IBufferViewService.class, Boolean.FALSE);
        serviceCacheMap.put(IBufferVirtualAppService.class, Boolean.TRUE);
        serviceCacheMap.put(IBufferVirtualMachineManagementService.class, Boolean.FALSE);
        serviceCacheMap.put(IBufferVirtualMachineService.class, Boolean.TRUE);
    }

    /**
     * Looks the class up by exact Class key, so a subinterface or implementation class finds no
     * entry and goes to the superclass. A null lookup means the class is not listed; a present
     * Boolean is unboxed and returned as is.
     */
    @Override
    public boolean hasService(final Class<?> clazz) {
        assert clazz != null;
        final Boolean enablement = serviceMap.get(clazz);
        return enablement != null ? enablement.booleanValue() : super.hasService(clazz);
    }

    /**
     * Uses the same lookup pattern as hasService but against serviceCacheMap. For example,
     * IBufferSnapshotService gives false here even though hasService gives true for it.
     */
    @Override
    public boolean canCacheService(final Class<?> clazz) {
        assert clazz != null;
        final Boolean enablement = serviceCacheMap.get(clazz);
        return enablement != null ? enablement.booleanValue() : super.canCacheService(clazz);
    }

    /**
     * Compares the requested class with each supported interface using equals, so only the exact
     * interface class matches. A new vSphere 5 implementation is constructed on every call.
     * Fifteen interfaces have a branch; the two marked FALSE in serviceMap, and any unknown class,
     * fall through to the superclass.
     */
    @Override
    public <V> V createService(final Class<V> clazz, final IBufferConnection connection) throws BufferException {
        assert clazz != null;
        assert connection != null;
        Object service = null;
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
            // The license info interface is served by VSphere5LicenseServiceInfoService, whose
            // name does not follow the interface name the way the other branches do.
            service = new VSphere5LicenseServiceInfoService(connection);
        } else if (IBufferNetworkService.class.equals(clazz)) {
            service = new VSphere5NetworkService(connection);
        } else if (IBufferResourcePoolService.class.equals(clazz)) {
            service = new VSphere5ResourcePoolService(connection);
        } else if (IBufferSnapshotService.class.equals(clazz)) {
            service = new VSphere5SnapshotService(connection);
        } else if (IBufferViewService.class.equals(clazz)) {
            service = new VSphere5ViewService(connection);
        } else if (IBufferVirtualAppService.class.equals(clazz)) {
            service = new VSphere5VirtualAppService(connection);
        } else if (IBufferVirtualMachineManagementService.class.equals(clazz)) {
            service = new VSphere5VirtualMachineManagementService(connection);
        } else if (IBufferVirtualMachineService.class.equals(clazz)) {
            service = new VSphere5VirtualMachineService(connection);
        }
        // A null service means no branch matched. In that case the result, including any
        // BufferException, comes from DefaultBufferCapabilities.createService. The cast to V is
        // unchecked and depends on each branch's class implementing the interface it was matched
        // against.
        return service != null ? (V) service : super.createService(clazz, connection);
    }
}
