/*
 * Declares which buffer services the generic connection type offers and which of them may be
 * cached, and builds the generic implementations on request. Two static maps, filled once when the
 * class loads, answer hasService and canCacheService. A class missing from a map falls through to
 * the DefaultBufferCapabilities answer. createService pairs each of six service interfaces with
 * its Generic implementation bound to the given connection, and delegates any other class to the
 * superclass.
 */
package de.dorrora.sesam.buffer.generic.capabilities;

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
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferVirtualMachineService;
import de.dorrora.sesam.buffer.generic.service.GenericDataStoreService;
import de.dorrora.sesam.buffer.generic.service.GenericExternalBrowserService;
import de.dorrora.sesam.buffer.generic.service.GenericHostSystemService;
import de.dorrora.sesam.buffer.generic.service.GenericNetworkService;
import de.dorrora.sesam.buffer.generic.service.GenericViewService;
import de.dorrora.sesam.buffer.generic.service.GenericVirtualMachineService;

import java.util.HashMap;
import java.util.Map;

import lombok.NoArgsConstructor;

@NoArgsConstructor
public class GenericBufferCapabilities extends DefaultBufferCapabilities {

	/**
	 * Offer flags for sixteen service interfaces. FALSE means explicitly not offered, so the
	 * superclass is never asked about these classes. Six entries are TRUE: data store, external
	 * browser, host system, network, view and virtual machine.
	 */
	private static final Map<Class<?>, Boolean> serviceMap = new HashMap<>();
	static {
		assert serviceMap != null;
		serviceMap.put(IBufferChangedBlockTrackingService.class, Boolean.FALSE);
		serviceMap.put(IBufferClusterService.class, Boolean.FALSE);
		serviceMap.put(IBufferCustomAttributesService.class, Boolean.FALSE);
		serviceMap.put(IBufferDataCenterService.class, Boolean.FALSE);
		serviceMap.put(IBufferDataStoreService.class, Boolean.TRUE);
		serviceMap.put(IBufferExternalBrowserService.class, Boolean.TRUE);
		serviceMap.put(IBufferFolderService.class, Boolean.FALSE);
		serviceMap.put(IBufferHostSystemService.class, Boolean.TRUE);
		serviceMap.put(IBufferLicenseInfoService.class, Boolean.FALSE);
		serviceMap.put(IBufferNetworkService.class, Boolean.TRUE);
		serviceMap.put(IBufferResourcePoolService.class, Boolean.FALSE);
		serviceMap.put(IBufferSnapshotService.class, Boolean.FALSE);
		serviceMap.put(IBufferTaggingService.class, Boolean.FALSE);
		serviceMap.put(IBufferViewService.class, Boolean.TRUE);
		serviceMap.put(IBufferVirtualAppService.class, Boolean.FALSE);
		serviceMap.put(IBufferVirtualMachineService.class, Boolean.TRUE);
	}

	/**
	 * Caching flags keyed like serviceMap. They match it except for IBufferViewService, which is
	 * offered but marked not cacheable, so five services are both offered and cacheable.
	 */
	private static final Map<Class<?>, Boolean> serviceCacheMap = new HashMap<>();
	static {
		assert serviceCacheMap != null;
		serviceCacheMap.put(IBufferChangedBlockTrackingService.class, Boolean.FALSE);
		serviceCacheMap.put(IBufferClusterService.class, Boolean.FALSE);
		serviceCacheMap.put(IBufferCustomAttributesService.class, Boolean.FALSE);
		serviceCacheMap.put(IBufferDataCenterService.class, Boolean.FALSE);
		serviceCacheMap.put(IBufferDataStoreService.class, Boolean.TRUE);
		serviceCacheMap.put(IBufferExternalBrowserService.class, Boolean.TRUE);
		serviceCacheMap.put(IBufferFolderService.class, Boolean.FALSE);
		serviceCacheMap.put(IBufferHostSystemService.class, Boolean.TRUE);
		serviceCacheMap.put(IBufferLicenseInfoService.class, Boolean.FALSE);
		serviceCacheMap.put(IBufferNetworkService.class, Boolean.TRUE);
		serviceCacheMap.put(IBufferResourcePoolService.class, Boolean.FALSE);
		serviceCacheMap.put(IBufferSnapshotService.class, Boolean.FALSE);
		serviceCacheMap.put(IBufferTaggingService.class, Boolean.FALSE);
		serviceCacheMap.put(IBufferViewService.class, Boolean.FALSE);
		serviceCacheMap.put(IBufferVirtualAppService.class, Boolean.FALSE);
		serviceCacheMap.put(IBufferVirtualMachineService.class, Boolean.TRUE);
	}

	@Override
	public boolean hasService(final  Class<?> clazz) {
		assert clazz != null;

		// A null lookup means the class is not listed. For example, IBufferDataStoreService yields
		// TRUE and IBufferFolderService yields FALSE from the map, while an unlisted class gets
		// the superclass answer.
		final Boolean enablement = serviceMap.get(clazz);
		return enablement != null ? enablement : super.hasService(clazz);
	}

	@Override
	public boolean canCacheService(final  Class<?> clazz) {
		assert clazz != null;

		// Same lookup-then-fallback rule as hasService, but against the caching map.
		// IBufferViewService therefore returns false here even though hasService returns true for
		// it.
		final Boolean enablement = serviceCacheMap.get(clazz);
		return enablement != null ? enablement : super.canCacheService(clazz);
	}

	@Override
	public <V> V createService(final  Class<V> clazz, final IBufferConnection connection) throws BufferException {
		assert clazz != null;
		assert connection != null;

		Object service = null;

		// Classes are compared with equals rather than assignability, so only these exact
		// interface classes pick a generic implementation. Any other class, including a
		// subinterface, goes to the superclass.
		if (IBufferExternalBrowserService.class.equals(clazz)) {
			service = new GenericExternalBrowserService(connection);
		} else if (IBufferDataStoreService.class.equals(clazz)) {
			service = new GenericDataStoreService(connection);
		} else if (IBufferHostSystemService.class.equals(clazz)) {
			service = new GenericHostSystemService(connection);
		} else if (IBufferNetworkService.class.equals(clazz)) {
			service = new GenericNetworkService(connection);
		} else if (IBufferVirtualMachineService.class.equals(clazz)) {
			service = new GenericVirtualMachineService(connection);
		} else if (IBufferViewService.class.equals(clazz)) {
			service = new GenericViewService(connection);
		}

		// The unchecked cast relies on each branch building the implementation paired with the
		// requested interface. When no branch matched, for example for IBufferClusterService, the
		// superclass creates the service or decides what happens.
		return service != null ? (V) service : super.createService(clazz, connection);
	}
}
