/*
 * Implements the loader device service by passing each call straight to the LoaderDevicesDaoServer
 * obtained from the getDaos() registry of the base class. Only patch adds its own logic: it loads
 * the stored record, reports a missing record as ObjectNotFoundException, applies the request to
 * the loaded copy through ModelUtils.updateProperties and writes that copy back. The DAO is looked
 * up again on every call, and no reference to it is kept in a field.
 */
package de.dorrora.sesam.restapi.v2.loaderdevices.impl;

import de.dorrora.sesam.model.LoaderDevices;
import de.dorrora.sesam.model.LoaderDevicesKey;
import de.dorrora.sesam.model.utils.ModelUtils;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.LoaderDevicesDaoServer;
import de.dorrora.sesam.restapi.v2.base.AbstractReadableRestServiceImpl;
import de.dorrora.sesam.restapi.v2.loaderdevice.LoaderDevicesServiceServer;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class LoaderDevicesServiceImpl extends AbstractReadableRestServiceImpl<LoaderDevices, LoaderDevicesKey> implements LoaderDevicesServiceServer {
	public LoaderDevicesServiceImpl() {
		super();
	}

	@Override
	public LoaderDevicesKey pkFromString(String id) throws ServiceException {
		return getDaos().getService(LoaderDevicesDaoServer.class).pkFromString(id);
	}

	@Override
	public Class<LoaderDevices> getEntityClass() {
		return LoaderDevices.class;
	}

	@Override
	public LoaderDevices get(LoaderDevicesKey pk) throws ServiceException {
		return getDaos().getService(LoaderDevicesDaoServer.class).get(pk);
	}

	@Override
	public List<LoaderDevices> getAll() throws ServiceException {
		return getDaos().getService(LoaderDevicesDaoServer.class).getAll();
	}

	@Override
	public LoaderDevices create(LoaderDevices entity) throws ServiceException {
		return getDaos().getService(LoaderDevicesDaoServer.class).create(entity);
	}

	@Override
	public LoaderDevices update(LoaderDevices entity) throws ServiceException {
		return getDaos().getService(LoaderDevicesDaoServer.class).update(entity);
	}

	@Override
	public LoaderDevicesKey patch(LoaderDevices entity) throws ServiceException {
		LoaderDevicesDaoServer dao = getDaos().getService(LoaderDevicesDaoServer.class);
		// The key of the request is used to load the current record. This read has to come before
		// the update so that an unknown key fails here, with the key carried in the exception,
		// instead of reaching the DAO update.
		LoaderDevices loaderDevice = dao.get(entity.getPK());
		if (loaderDevice == null) {
			throw new ObjectNotFoundException("loaderDevice", entity.getPK());
		}

		// The stored object is passed first and the request second. The stored object, not the
		// request, is what update then receives, and only its key is returned to the caller.
		ModelUtils.updateProperties(loaderDevice, entity);
		return dao.update(loaderDevice).getPK();
	}

	/**
	 * persist is delegated unchanged, and it is not one of the calls redeclared in
	 * LoaderDevicesService.
	 */
	@Override
	public LoaderDevices persist(LoaderDevices entity) throws ServiceException {
		return getDaos().getService(LoaderDevicesDaoServer.class).persist(entity);
	}


	@Override
	public LoaderDevicesKey delete(LoaderDevicesKey pk) throws ServiceException {
		return getDaos().getService(LoaderDevicesDaoServer.class).delete(pk);
	}

	@Override
	public LoaderDevicesKey deleteByEntity(LoaderDevices entity) throws ServiceException {
		return getDaos().getService(LoaderDevicesDaoServer.class).deleteByEntity(entity);
	}
}
