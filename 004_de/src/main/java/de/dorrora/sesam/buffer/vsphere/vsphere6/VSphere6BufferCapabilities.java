/*
 * Declares which buffer services a vSphere 6 connection offers, which of them may be cached, and
 * which implementation is built for each. Two static tables keyed by service interface class are
 * filled once when the class loads, and hasService and canCacheService answer from them.
 * createService picks the implementation by exact class comparison. Most services reuse the
 * vSphere 5 implementations, and tagging is the only vSphere 6 one. Any interface missing from the
 * tables or from the creation chain is handed to DefaultBufferCapabilities.
 */
package de.dorrora.sesam.buffer.vsphere.vsphere6;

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
import de.dorrora.sesam.buffer.vsphere.vsphere6.service.VSphere6TaggingService;

import java.util.HashMap;
import java.util.Map;

import lombok.NoArgsConstructor;

/**
 * Instances hold no state of their own; every answer comes from the two static tables, so all
 * instances behave alike.
 */
@NoArgsConstructor
public class VSphere6BufferCapabilities extends DefaultBufferCapabilities {

	/**
	 * Enablement per service interface, read by hasService. The external browser service is the
	 * only entry set to false, so it is reported as unavailable without asking the superclass.
	 */
	private static final Map<Class<?>, Boolean> serviceMap = new HashMap<>();
	/**
	 * Cacheability per service interface, read by canCacheService. Five entries are false: changed
	 * block tracking, external browser, snapshot, view and virtual machine management.
	 */
	private static final Map<Class<?>, Boolean> serviceCacheMap = new HashMap<>();

	static {
		assert serviceMap != null;
		// Both tables are written only in this initializer and are only read by the methods below.
		serviceMap.put(IBufferChangedBlockTrackingService.class, Boolean.TRUE);
		serviceMap.put(IBufferClusterService.class, Boolean.TRUE);
		serviceMap.put(IBufferCustomAttributesService.class, Boolean.TRUE);
		serviceMap.put(IBufferDataCenterService.class, Boolean.TRUE);
		serviceMap.put(IBufferDataStoreService.class, Boolean.TRUE);
		serviceMap.put(IBufferExternalBrowserService.class, Boolean.FALSE);
		serviceMap.put(IBufferFolderService.class, Boolean.TRUE);
		serviceMap.put(IBufferHostSystemService.class, Boolean.TRUE);
		serviceMap.put(IBufferLicenseInfoService.class, Boolean.TRUE);
		serviceMap.put(IBufferNetworkService.class, Boolean.TRUE);
		serviceMap.put(IBufferResourcePoolService.class, Boolean.TRUE);
		serviceMap.put(IBufferSnapshotService.class, Boolean.TRUE);
		serviceMap.put(IBufferTaggingService.class, Boolean.TRUE);
		serviceMap.put(IBufferViewService.class, Boolean.TRUE);
		serviceMap.put(IBufferVirtualAppService.class, Boolean.TRUE);
		serviceMap.put(IBufferVirtualMachineManagementService.class, Boolean.TRUE);
		serviceMap.put(IBufferVirtualMachineService.class, Boolean.TRUE);
		assert serviceCacheMap != null;
		// Cache flags cover the same seventeen interfaces as the enablement table, so every
		// service listed there also has an explicit cache answer.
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
		serviceCacheMap.put(IBufferTaggingService.class, Boolean.TRUE);
		serviceCacheMap.put(IBufferViewService.class, Boolean.FALSE);
		serviceCacheMap.put(IBufferVirtualAppService.class, Boolean.TRUE);
		serviceCacheMap.put(IBufferVirtualMachineManagementService.class, Boolean.FALSE);
		serviceCacheMap.put(IBufferVirtualMachineService.class, Boolean.TRUE);
	}

	@Override
	public boolean hasService(Class<?> clazz) {
		assert clazz != null;
		// A null lookup means the interface is not listed, and the decision goes to the
		// superclass; a listed false is returned as is. For example,
		// IBufferExternalBrowserService.class gives false from the table, while an unlisted
		// interface goes to super.hasService.
		Boolean enablement = serviceMap.get(clazz);
		return enablement != null ? enablement.booleanValue() : super.hasService(clazz);
	}

	@Override
	public boolean canCacheService(Class<?> clazz) {
		assert clazz != null;
		// Works like hasService but against the cache table: IBufferSnapshotService.class gives
		// false and IBufferClusterService.class gives true.
		Boolean enablement = serviceCacheMap.get(clazz);
		return enablement != null ? enablement.booleanValue() : super.canCacheService(clazz);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <V> V createService(Class<V> clazz, IBufferConnection connection) throws BufferException {
		assert clazz != null;
		assert connection != null;
		Object service = null;
		// Class.equals is used, so only the exact interface class selects a branch; a subinterface
		// or an implementation class falls through to the superclass.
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
			// Tagging is the one service built from the vSphere 6 package; every other branch
			// creates a vSphere 5 implementation.
			service = new VSphere6TaggingService(connection);
		} else if (IBufferViewService.class.equals(clazz)) {
			service = new VSphere5ViewService(connection);
		} else if (IBufferVirtualAppService.class.equals(clazz)) {
			service = new VSphere5VirtualAppService(connection);
		} else if (IBufferVirtualMachineManagementService.class.equals(clazz)) {
			service = new VSphere5VirtualMachineManagementService(connection);
		} else if (IBufferVirtualMachineService.class.equals(clazz)) {
			service = new VSphere5VirtualMachineService(connection);
		}
		// IBufferExternalBrowserService has no branch here, so a request for it, like any other
		// unmatched interface, goes to the superclass. A BufferException thrown by a service
		// constructor propagates to the caller.
		return service != null ? (V) service : super.createService(clazz, connection);
	}
}
