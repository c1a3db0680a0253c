/*
 * Stores media actions under string keys through the generic DAO and registers their entity cache
 * at class load. validate first checks that any named data store and media pool exist, then hands
 * over to the base validation. No ACL parent objects are ever reported.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.MediaActions;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.DataStoresDaoServer;
import de.dorrora.sesam.restapi.dao.GenericStringDao;
import de.dorrora.sesam.restapi.dao.MediaActionsDaoServer;
import de.dorrora.sesam.restapi.dao.MediaPoolsDaoServer;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.mapper.MediaActionsMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service(value = "mediaActionsDao")
public class MediaActionsDaoImpl extends GenericStringDao<MediaActions, MediaActionsMapper> implements MediaActionsDaoServer {
	static {
		// Runs once at class load and registers the cache under "media_actions".
		CacheFactory.add(MediaActions.class, new EntityCache(MediaActionsDaoServer.class, "media_actions"));
	}

	/**
	 * The parent list is never filled, so this returns null for every entity.
	 */
	@Override
	public <U extends IEntity<?>> List<IAclEnabledDao.ParentObject> getParentObjects(U entity) throws ServiceException {
		if (!(entity instanceof MediaActions)) {
			return null;
		}
		MediaActions action = (MediaActions) entity;
		List<IAclEnabledDao.ParentObject> parents = new ArrayList<>();
		return !parents.isEmpty() ? Collections.unmodifiableList(parents) : null;
	}

	/**
	 * Blank data store or pool names skip their lookup; these checks run before the base
	 * validation, so a missing reference is reported first.
	 */
	@Override
	protected void validate(MediaActions entry) throws ServiceException {

		if (StringUtils.isNotBlank(entry.getDataStore())) {
			String dataStoreName = entry.getDataStore();
			DataStores ds = getDaos().getService(DataStoresDaoServer.class).get(dataStoreName);
			if (ds == null) {
				throw new ObjectNotFoundException("mediaAction.dataStore", dataStoreName);
			}
		}

		if (StringUtils.isNotBlank(entry.getPool())) {
			String poolName = entry.getPool();
			MediaPools pool = getDaos().getService(MediaPoolsDaoServer.class).get(poolName);
			if (pool == null) {
				throw new ObjectNotFoundException("mediaAction.pool", poolName);
			}
		}

		super.validate(entry);
	}

}
