/*
 * Supplies buffer services for one connection, wrapping each in a caching decorator where the
 * capabilities allow it. A call to getService first checks that the capabilities list the service,
 * then looks in the factory's store through get, and only on a miss asks the connection for its
 * adapter. Each new service is put into the store under the requested class, so later calls for
 * that class get the same instance back. The executor handed to the constructor is passed on to
 * every cache wrapper, which runs its initialize and refresh work on it.
 */
package de.dorrora.sesam.buffer.cache.factory;

import de.dorrora.sesam.buffer.cache.service.DefaultBufferClusterServiceCache;
import de.dorrora.sesam.buffer.cache.service.DefaultBufferCustomAttributesServiceCache;
import de.dorrora.sesam.buffer.cache.service.DefaultBufferDataCenterServiceCache;
import de.dorrora.sesam.buffer.cache.service.DefaultBufferDataStoreServiceCache;
import de.dorrora.sesam.buffer.cache.service.DefaultBufferExternalBrowserServiceCache;
import de.dorrora.sesam.buffer.cache.service.DefaultBufferFolderServiceCache;
import de.dorrora.sesam.buffer.cache.service.DefaultBufferHostSystemServiceCache;
import de.dorrora.sesam.buffer.cache.service.DefaultBufferLicenseInfoServiceCache;
import de.dorrora.sesam.buffer.cache.service.DefaultBufferNetworkServiceCache;
import de.dorrora.sesam.buffer.cache.service.DefaultBufferResourcePoolServiceCache;
import de.dorrora.sesam.buffer.cache.service.DefaultBufferTaggingServiceCache;
import de.dorrora.sesam.buffer.cache.service.DefaultBufferVirtualAppServiceCache;
import de.dorrora.sesam.buffer.cache.service.DefaultBufferVirtualMachineServiceCache;
import de.dorrora.sesam.buffer.core.factory.AbstractBufferServiceFactory;
import de.dorrora.sesam.buffer.core.interfaces.IBufferCapabilities;
import de.dorrora.sesam.buffer.core.interfaces.IBufferExecutor;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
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
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferTaggingService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferVirtualAppService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferVirtualMachineService;

public class DefaultBufferCachingServiceFactory extends AbstractBufferServiceFactory {

	public DefaultBufferCachingServiceFactory(IBufferConnection connection, IBufferCapabilities capabilities, IBufferExecutor executor) {
		super(connection, capabilities, executor);
	}

	/**
	 * Returns null in two cases: when the capabilities do not list the class, or when the
	 * connection has no adapter for it. A null result is not stored, so the next call for that
	 * class asks the connection again.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T extends IBufferService> T getService(Class<T> clazz) {
		assert clazz != null;
		assert getConnection() != null;
		assert getCapabilities() != null;
		assert getExecutor() != null;
		T service = null;
		// The capability check comes first, so a service that is not supported never reaches the
		// store or the connection.
		if (getCapabilities().hasService(clazz)) {
			service = get(clazz);
			if (service == null) {
				// The connection's adapter is the uncached service, and it becomes the inner
				// service of any wrapper.
				T serviceRaw = getConnection().getAdapter(clazz);
				if (serviceRaw != null) {
					// Caching is decided per class. For example, a network service whose class
					// canCacheService rejects is stored and returned unwrapped.
					service = getCapabilities().canCacheService(clazz) ? wrapServiceWithCache(serviceRaw, getExecutor()) : serviceRaw;
					assert service != null;
					// The wrapper itself is stored, not the raw service, so every later caller
					// shares the one cache and its state.
					put(clazz, service);
				}
			}
		}
		return service;
	}

	/**
	 * Picks the cache type by testing the raw service against the service interfaces in a fixed
	 * order, and the first match wins. If a raw service implements several of them, only the
	 * earliest in this chain gets a cache. The casts to V are unchecked because V is erased to
	 * IBufferService.
	 */
	protected <V extends IBufferService> V wrapServiceWithCache(V serviceRaw, IBufferExecutor executor) {
		assert serviceRaw != null;
		assert executor != null;
		V service = serviceRaw;
		if (service instanceof IBufferClusterService) {
			service = (V) new DefaultBufferClusterServiceCache((IBufferClusterService) service, executor);
		} else if (service instanceof IBufferCustomAttributesService) {
			service = (V) new DefaultBufferCustomAttributesServiceCache((IBufferCustomAttributesService) service, executor);
		} else if (service instanceof IBufferDataCenterService) {
			service = (V) new DefaultBufferDataCenterServiceCache((IBufferDataCenterService) service, executor);
		} else if (service instanceof IBufferDataStoreService) {
			service = (V) new DefaultBufferDataStoreServiceCache((IBufferDataStoreService) service, executor);
		} else if (service instanceof IBufferExternalBrowserService) {
			service = (V) new DefaultBufferExternalBrowserServiceCache((IBufferExternalBrowserService) service, executor);
		} else if (service instanceof IBufferFolderService) {
			service = (V) new DefaultBufferFolderServiceCache((IBufferFolderService) service, executor);
		} else if (service instanceof IBufferHostSystemService) {
			service = (V) new DefaultBufferHostSystemServiceCache((IBufferHostSystemService) service, executor);
		} else if (service instanceof IBufferLicenseInfoService) {
			service = (V) new DefaultBufferLicenseInfoServiceCache((IBufferLicenseInfoService) service, executor);
		} else if (service instanceof IBufferNetworkService) {
			service = (V) new DefaultBufferNetworkServiceCache((IBufferNetworkService) service, executor);
		} else if (service instanceof IBufferResourcePoolService) {
			service = (V) new DefaultBufferResourcePoolServiceCache((IBufferResourcePoolService) service, executor);
		} else if (service instanceof IBufferTaggingService) {
			service = (V) new DefaultBufferTaggingServiceCache((IBufferTaggingService) service, executor);
		} else if (service instanceof IBufferVirtualAppService) {
			service = (V) new DefaultBufferVirtualAppServiceCache((IBufferVirtualAppService) service, executor);
		} else if (service instanceof IBufferVirtualMachineService) {
			service = (V) new DefaultBufferVirtualMachineServiceCache((IBufferVirtualMachineService) service, executor);
		} 
		return service;
	}
	
}
