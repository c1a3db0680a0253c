/*
 * Tells the buffer layer which services a vSphere 7 connection offers and which of their instances
 * may be cached, and builds those service instances. Two static maps, filled once when the class
 * loads, answer hasService and canCacheService. A class missing from a map falls through to
 * DefaultBufferCapabilities. createService maps each service interface to a concrete
 * implementation: the vSphere 5 classes for all but tagging, which comes from the vSphere 6
 * package. Any interface it does not match is left to the parent class.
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

public class VSphere7BufferCapabilities extends DefaultBufferCapabilities {

	// Which services are available for vSphere 7
	private static final Map<Class<?>, Boolean> serviceMap = new HashMap<>();
	// Which service instances may be cached
	private static final Map<Class<?>, Boolean> serviceCacheMap = new HashMap<>();
	
	/**
	 * Runs once when the class loads. The two maps get no other writes in this class, so every
	 * instance shares the same fixed answers.
	 */
	static
	{
		// Static field initializers run before this block in textual order, so the map already
		// exists here. The assert only fires when the JVM runs with assertions enabled.
		assert (serviceMap != null);
		serviceMap.put(IBufferChangedBlockTrackingService.class, true);
		serviceMap.put(IBufferClusterService.class, true);
		serviceMap.put(IBufferCustomAttributesService.class, true);
		serviceMap.put(IBufferDataCenterService.class, true);
		serviceMap.put(IBufferDataStoreService.class, true);
		// Stored as false rather than left out, so hasService answers false directly instead of
		// asking the parent. createService also has no branch for this interface, so a request for
		// it goes to the parent.
		serviceMap.put(IBufferExternalBrowserService.class, false);
		serviceMap.put(IBufferFolderService.class, true);
		serviceMap.put(IBufferHostSystemService.class, true);
		serviceMap.put(IBufferLicenseInfoService.class, true);
		serviceMap.put(IBufferNetworkService.class, true);
		serviceMap.put(IBufferResourcePoolService.class, true);
		serviceMap.put(IBufferSnapshotService.class, true);
		serviceMap.put(IBufferTaggingService.class, true);
		serviceMap.put(IBufferViewService.class, true);
		serviceMap.put(IBufferVirtualAppService.class, true);
		serviceMap.put(IBufferVirtualMachineManagementService.class, true);
		serviceMap.put(IBufferVirtualMachineService.class, true);
		
		assert (serviceCacheMap != null);
		// Cache flags are independent of availability. Changed block tracking, snapshot, view and
		// virtual machine management are all available above but marked false here. For those,
		// canCacheService returns false while hasService returns true.
		serviceCacheMap.put(IBufferChangedBlockTrackingService.class, false);
		serviceCacheMap.put(IBufferClusterService.class, true);
		serviceCacheMap.put(IBufferCustomAttributesService.class, true);
		serviceCacheMap.put(IBufferDataCenterService.class, true);
		serviceCacheMap.put(IBufferDataStoreService.class, true);
		serviceCacheMap.put(IBufferExternalBrowserService.class, false);
		serviceCacheMap.put(IBufferFolderService.class, true);
		serviceCacheMap.put(IBufferHostSystemService.class, true);
		serviceCacheMap.put(IBufferLicenseInfoService.class, true);
		serviceCacheMap.put(IBufferNetworkService.class, true);
		serviceCacheMap.put(IBufferResourcePoolService.class, true);
		serviceCacheMap.put(IBufferSnapshotService.class, false);
		serviceCacheMap.put(IBufferTaggingService.class, true);
		serviceCacheMap.put(IBufferViewService.class, false);
		serviceCacheMap.put(IBufferVirtualAppService.class, true);
		serviceCacheMap.put(IBufferVirtualMachineManagementService.class, false);
		serviceCacheMap.put(IBufferVirtualMachineService.class, true);
	}
	
	@Override
	public boolean hasService(Class<?> clazz)
	{
		assert (clazz != null);
		
		// The Boolean wrapper lets a missing key (null) be told apart from an explicit false.
		// Example: IBufferExternalBrowserService maps to false, so the result is false and super
		// is never consulted. An interface that appears in neither map gets whatever
		// DefaultBufferCapabilities returns.
		Boolean enablement = serviceMap.get(clazz);
		
		return (enablement != null) ? enablement.booleanValue() : super.hasService(clazz);
	}
	
	@Override
	public boolean canCacheService(Class<?> clazz)
	{
		assert (clazz != null);
		
		// Same lookup as hasService, but against the cache map. A listed interface is answered
		// here and only an unlisted one reaches the parent.
		Boolean enablement = serviceCacheMap.get(clazz);
		
		return (enablement != null) ? enablement.booleanValue() : super.canCacheService(clazz);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <V> V createService(Class<V> clazz, IBufferConnection connection) throws BufferException
	{
		// Both arguments must be non-null. The asserts check this only when assertions are
		// enabled; otherwise a null connection is passed straight to the constructors below.
		assert (clazz != null);
		assert (connection != null);
		
		V service = null;
		
		// Matches by exact Class equality, so a subinterface or implementation class passed as
		// clazz matches no branch and goes to the parent. Every call builds a new instance bound
		// to the given connection; this method does not consult serviceCacheMap. The unchecked
		// casts hold because each branch's class is instantiated only for its matching interface.
		if (IBufferChangedBlockTrackingService.class.equals(clazz))
			service = (V) new VSphere5ChangedBlockTrackingService(connection);
		else if (IBufferClusterService.class.equals(clazz))
			service = (V) new VSphere5ClusterService(connection);
		else if (IBufferCustomAttributesService.class.equals(clazz))		
			service = (V) new VSphere5CustomAttributesService(connection);
		else if (IBufferDataCenterService.class.equals(clazz))
			service = (V) new VSphere5DataCenterService(connection);
		else if (IBufferDataStoreService.class.equals(clazz))
			service = (V) new VSphere5DataStoreService(connection);
		else if (IBufferFolderService.class.equals(clazz))
			service = (V) new VSphere5FolderService(connection);
		else if (IBufferHostSystemService.class.equals(clazz))
			service = (V) new VSphere5HostSystemService(connection);
		else if (IBufferLicenseInfoService.class.equals(clazz))
			service = (V) new VSphere5LicenseServiceInfoService(connection);
		else if (IBufferNetworkService.class.equals(clazz))
			service = (V) new VSphere5NetworkService(connection);
		else if (IBufferResourcePoolService.class.equals(clazz))
			service = (V) new VSphere5ResourcePoolService(connection);
		else if (IBufferSnapshotService.class.equals(clazz))
			service = (V) new VSphere5SnapshotService(connection);
		else if (IBufferTaggingService.class.equals(clazz))
			service = (V) new VSphere6TaggingService(connection);
		else if (IBufferViewService.class.equals(clazz))
			service = (V) new VSphere5ViewService(connection);
		else if (IBufferVirtualAppService.class.equals(clazz))
			service = (V) new VSphere5VirtualAppService(connection);
		else if (IBufferVirtualMachineManagementService.class.equals(clazz))
			service = (V) new VSphere5VirtualMachineManagementService(connection);
		else if (IBufferVirtualMachineService.class.equals(clazz))
			service = (V) new VSphere5VirtualMachineService(connection);
		
		// Unknown service types are left to the default implementation
		return (service != null) ? service : super.createService(clazz, connection);
	}
}
