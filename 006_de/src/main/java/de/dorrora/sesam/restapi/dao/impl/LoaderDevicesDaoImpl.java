/*
 * Serves loader device slots, identified by a loader and slot key that can be given as JSON or as
 * "loader;slot" text. Like the loader contents, each device is ACL-scoped to its hardware loader.
 * set replaces a loader's devices in one transaction: it deletes the existing rows, flushes the
 * cache registered in the static block, then creates each device, which runs validate. validate
 * rejects devices that have no loader.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.model.LoaderDevices;
import de.dorrora.sesam.model.LoaderDevicesKey;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.AbstractAclEnabledDao;
import de.dorrora.sesam.restapi.dao.HwLoadersDao;
import de.dorrora.sesam.restapi.dao.LoaderDevicesDaoServer;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;
import de.dorrora.sesam.restapi.mapper.LoaderDevicesMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Implementation of the <code>LoaderDevicesDao</code><br/>
 * 
 */
@Service("loaderDevicesDao")
public class LoaderDevicesDaoImpl extends AbstractAclEnabledDao<LoaderDevices, LoaderDevicesKey, LoaderDevicesMapper>
		implements LoaderDevicesDaoServer {

	static {
		// Registers the cache for the "loader_devices" table once, when the class loads.
		CacheFactory.add(LoaderDevices.class, new EntityCache(LoaderDevicesDaoServer.class, "loader_devices"));
	}

	/* Impl. of IAclEnabledDao */

	@Override
	public LoaderDevicesKey pkFromString(String id) {
		if (StringUtils.isBlank(id)) {
			return null;
		}
		LoaderDevicesKey pk = null;
		try {
			pk = JsonUtil.read(id, LoaderDevicesKey.class);
		} catch (Exception e) {
		}
		if (pk != null) {
			return pk;
		}
		// Fallback: "<loader>;<slot>"
		String[] keyParts = id.split(";");
		if (keyParts.length != 2) {
			return null;
		}
		pk = new LoaderDevicesKey();
		try {
			pk.setLoader(Long.parseLong(keyParts[0]));
			pk.setSlot(Long.parseLong(keyParts[1]));
		} catch (NumberFormatException e) {
			pk = null;
		}
		return pk;
	}

	/**
	 * Gives one parent, the loader as a string tagged with the HwLoadersDao name, or null when the
	 * device has no loader or is of another type.
	 */
	@Override
	public <U extends IEntity<?>> List<IAclEnabledDao.ParentObject> getParentObjects(U entity) throws ServiceException {
		if (!(entity instanceof LoaderDevices)) {
			return null;
		}
		LoaderDevices device = (LoaderDevices) entity;
		List<IAclEnabledDao.ParentObject> parents = new ArrayList<>();
		if (device != null && device.getLoader() != null) {
			parents.add(new IAclEnabledDao.ParentObject(device.getLoader().toString(), HwLoadersDao.class.getSimpleName()));
		}
		return !parents.isEmpty() ? Collections.unmodifiableList(parents) : null;
	}

	@Override
	public List<String> getParentOrigins() {
		return Arrays.asList("Clients", "Locations");
	}

	/* The LoaderDevices service */

	@Override
	public List<LoaderDevices> getByLoader(Long loader) throws ServiceException {
		if (loader == null) {
			return null;
		}
		List<LoaderDevices> list = new ArrayList<>();
		for (LoaderDevices candidate : getAll()) {
			if (loader.equals(candidate.getLoader())) {
				list.add(candidate);
			}
		}
		return list;
	}

	/**
	 * The loader to clear is taken from the first element, so the list must not be empty: get(0)
	 * throws on an empty list. All elements are expected to share that loader, because only its
	 * rows are deleted before the inserts. The cache is flushed between delete and insert so that
	 * the create calls do not see stale rows.
	 */
	@Override
	@Transactional
	public Boolean set(List<LoaderDevices> loaderDevices) throws ServiceException {
		// Remove
		DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
		assert provider != null;
		provider.getWhereClause().andEqualTo("loader_num", loaderDevices.get(0).getLoader());
		getMapper().deleteDynamic(provider);
		flushCache();
		// Insert
		for (LoaderDevices dev : loaderDevices) {
			create(dev);
		}
		return true;
	}

	/**
	 * A missing loader is reported as ObjectNotFoundException with a null id, before the base
	 * validation runs.
	 */
	@Override
	protected void validate(LoaderDevices entry) throws ServiceException {
		if (entry.getLoader() == null) {
			throw new ObjectNotFoundException("hwLoader.loader_num", entry.getLoader());
		}
		super.validate(entry);
	}

	/**
	 * Deletes every row whose loader_num equals loaderNum in its own transaction and reports
	 * whether at least one row was removed.
	 */
	@Override
	@Transactional
	public Boolean removeByLoader(Long loaderNum) throws ServiceException {
		DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
		assert provider != null;
		provider.getWhereClause().andEqualTo("loader_num", loaderNum);
		return removeDynamic(provider) > 0;
	}

}
