/*
 * Declares the "loaderDevices" REST service. It offers a keyed lookup from the readable base plus
 * modify and removeByKey, both of which return a LoaderDevicesKey.
 */
package de.dorrora.sesam.restapi.v2.loaderdevice;

import de.dorrora.sesam.model.LoaderDevices;
import de.dorrora.sesam.model.LoaderDevicesKey;
import de.dorrora.sesam.restapi.exception.ServiceException;
import de.dorrora.sesam.restapi.v2.annotations.RestMethod;
import de.dorrora.sesam.restapi.v2.annotations.RestService;
import de.dorrora.sesam.restapi.v2.base.IReadableRestService;

@RestService(name = "loaderDevices")
public interface LoaderDevicesService extends IReadableRestService<LoaderDevices, LoaderDevicesKey> {
	@RestMethod(permissions = "COMMON_READ")
	@Override
	LoaderDevices get(LoaderDevicesKey key) throws ServiceException;

	/**
	 * Both modify and removeByKey require COMMON_UPDATE; there is no separate delete permission
	 * here.
	 */
	@RestMethod(permissions = "COMMON_UPDATE")
	LoaderDevicesKey modify(LoaderDevices device) throws ServiceException;

	@RestMethod(permissions = "COMMON_UPDATE")
	LoaderDevicesKey removeByKey(LoaderDevicesKey object) throws ServiceException;
}
