/*
 * Declares which buffer services a vSphere host-agent connection offers and which of them may be
 * cached, and builds the vSphere 5 implementation for each offered one. Two static tables keyed by
 * service interface answer the yes/no questions, and createService maps the same interfaces to
 * concrete classes built with the given connection. Any interface missing from a table or from the
 * creation chain falls through to DefaultBufferCapabilities, so the base class answers for
 * everything not listed here. The twelve interfaces marked TRUE in the service table are exactly
 * the twelve that createService builds, so adding a service means updating both places.
 */
package de.dorrora.sesam.buffer.vsphere.host;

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
import de.dorrora.sesam.buffer.vsphere.vsphere5.service.VSphere5DataCenterService;
import de.dorrora.sesam.buffer.vsphere.vsphere5.service.VSphere5DataStoreService;
import de.dorrora.sesam.buffer.vsphere.vsphere5.service.VSphere5FolderService;
import de.dorrora.sesam.buffer.vsphere.vsphere5.service.VSphere5HostSystemService;
import de.dorrora.sesam.buffer.vsphere.vsphere5.service.VSphere5LicenseServiceInfoService;
import de.dorrora.sesam.buffer.vsphere.vsphere5.service.VSphere5NetworkService;
import de.dorrora.sesam.buffer.vsphere.vsphere5.service.VSphere5ResourcePoolService;
import de.dorrora.sesam.buffer.vsphere.vsphere5.service.VSphere5SnapshotService;
import de.dorrora.sesam.buffer.vsphere.vsphere5.service.VSphere5ViewService;
import de.dorrora.sesam.buffer.vsphere.vsphere5.service.VSphere5VirtualMachineManagementService;
import de.dorrora.sesam.buffer.vsphere.vsphere5.service.VSphere5VirtualMachineService;

import java.util.HashMap;
import java.util.Map;

import lombok.NoArgsConstructor;

/**
 * Instances hold no state of their own; every answer comes from the shared static tables, so all
 * instances behave alike.
 */
@NoArgsConstructor
public class VSphereHostAgentBufferCapabilities extends DefaultBufferCapabilities {
	/**
	 * Maps a service interface to whether this connection type offers it. An explicit FALSE entry
	 * (cluster, custom attributes, external browser, tagging, virtual app) reports the service as
	 * absent without consulting the base class.
	 */
	private static final Map<Class<?>, Boolean> serviceMap;
	/**
	 * Maps a service interface to whether its instance may be cached. The seven TRUE entries are
	 * all supported services, while changed block tracking, network, snapshot, view and VM
	 * management are supported but marked not cacheable.
	 */
	private static final Map<Class<?>, Boolean> serviceCacheMap;

	static {
		serviceMap = new HashMap<>();
		assert serviceMap != null;

		serviceMap.put(IBufferChangedBlockTrackingService.class, Boolean.TRUE);
		serviceMap.put(IBufferClusterService.class, Boolean.FALSE);
		serviceMap.put(IBufferCustomAttributesService.class, Boolean.FALSE);
		serviceMap.put(IBufferDataCenterService.class, Boolean.TRUE);
		serviceMap.put(IBufferDataStoreService.class, Boolean.TRUE);
		serviceMap.put(IBufferExternalBrowserService.class, Boolean.FALSE);
		serviceMap.put(IBufferFolderService.class, Boolean.TRUE);
		serviceMap.put(IBufferHostSystemService.class, Boolean.TRUE);
		serviceMap.put(IBufferLicenseInfoService.class, Boolean.TRUE);
		serviceMap.put(IBufferNetworkService.class, Boolean.TRUE);
		serviceMap.put(IBufferResourcePoolService.class, Boolean.TRUE);
		serviceMap.put(IBufferSnapshotService.class, Boolean.TRUE);
		serviceMap.put(IBufferTaggingService.class, Boolean.FALSE);
		serviceMap.put(IBufferViewService.class, Boolean.TRUE);
		serviceMap.put(IBufferVirtualAppService.class, Boolean.FALSE);
		serviceMap.put(IBufferVirtualMachineManagementService.class, Boolean.TRUE);
		serviceMap.put(IBufferVirtualMachineService.class, Boolean.TRUE);

		serviceCacheMap = new HashMap<>();
		assert serviceCacheMap != null;

		serviceCacheMap.put(IBufferChangedBlockTrackingService.class, Boolean.FALSE);
		serviceCacheMap.put(IBufferClusterService.class, Boolean.FALSE);
		serviceCacheMap.put(IBufferCustomAttributesService.class, Boolean.FALSE);
		serviceCacheMap.put(IBufferDataCenterService.class, Boolean.TRUE);
		serviceCacheMap.put(IBufferDataStoreService.class, Boolean.TRUE);
		serviceCacheMap.put(IBufferExternalBrowserService.class, Boolean.FALSE);
		serviceCacheMap.put(IBufferFolderService.class, Boolean.TRUE);
		serviceCacheMap.put(IBufferHostSystemService.class, Boolean.TRUE);
		serviceCacheMap.put(IBufferLicenseInfoService.class, Boolean.TRUE);
		serviceCacheMap.put(IBufferNetworkService.class, Boolean.FALSE);
		serviceCacheMap.put(IBufferResourcePoolService.class, Boolean.TRUE);
		serviceCacheMap.put(IBufferSnapshotService.class, Boolean.FALSE);
		serviceCacheMap.put(IBufferTaggingService.class, Boolean.FALSE);
		serviceCacheMap.put(IBufferViewService.class, Boolean.FALSE);
		serviceCacheMap.put(IBufferVirtualAppService.class, Boolean.FALSE);
		serviceCacheMap.put(IBufferVirtualMachineManagementService.class, Boolean.FALSE);
		serviceCacheMap.put(IBufferVirtualMachineService.class, Boolean.TRUE);
	}

	/**
	 * Looks the class up by exact Class key, so only the listed interfaces match, not subtypes or
	 * implementation classes. For example, IBufferClusterService maps to FALSE and returns false,
	 * while an unlisted interface returns super.hasService.
	 */
	@Override
	public boolean hasService(Class<?> clazz){
		assert clazz != null;
		Boolean enablement = serviceMap.get(clazz);
		return enablement != null ? enablement.booleanValue() : super.hasService(clazz);
	}

	/**
	 * Uses the same lookup as hasService but against the cache table. For example,
	 * IBufferSnapshotService is supported yet returns false here, while
	 * IBufferVirtualMachineService returns true.
	 */
	@Override
	public boolean canCacheService(Class<?> clazz){
		assert clazz != null;
		Boolean enablement = serviceCacheMap.get(clazz);
		return enablement != null ? enablement.booleanValue() : super.canCacheService(clazz);
	}

	/**
	 * Builds a new vSphere 5 service bound to the given connection for each of the twelve
	 * supported interfaces, compared with equals so that only the exact interface matches.
	 */
	@Override
	public <V> V createService(Class<V> clazz, IBufferConnection connection) throws BufferException{
		assert clazz != null;
		assert connection != null;

		// Stays null for interfaces without a branch here, including those marked FALSE in the
		// service table, and a null value triggers the fallback below.
		Object service = null;
		if (IBufferChangedBlockTrackingService.class.equals(clazz)) {
			service = new VSphere5ChangedBlockTrackingService(connection);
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
		} else if (IBufferViewService.class.equals(clazz)) {
			service = new VSphere5ViewService(connection);
		} else if (IBufferVirtualMachineManagementService.class.equals(clazz)) {
			service = new VSphere5VirtualMachineManagementService(connection);
		} else if (IBufferVirtualMachineService.class.equals(clazz)) {
			service = new VSphere5VirtualMachineService(connection);
		}

		// The cast to V is unchecked. Any interface that built nothing here is handed to the base
		// class, and its result is returned as it is.
		return service != null ? (V)service : super.createService(clazz, connection);
	}
}
