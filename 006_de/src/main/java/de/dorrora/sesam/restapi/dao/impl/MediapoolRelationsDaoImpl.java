/*
 * Stores the links between a media pool and a pool location. Before the base validation runs,
 * validate checks that both sides are present and resolvable. Removing a single row by key is
 * disabled. Deletion and lookup instead work per pool name through a dynamic where clause on
 * column mediapool, so all relations of one pool are handled together.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediapoolLocations;
import de.dorrora.sesam.model.MediapoolRelations;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.GenericStringDao;
import de.dorrora.sesam.restapi.dao.MediaPoolsDaoServer;
import de.dorrora.sesam.restapi.dao.MediapoolLocationsDaoServer;
import de.dorrora.sesam.restapi.dao.MediapoolRelationsDaoServer;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;
import de.dorrora.sesam.restapi.mapper.MediapoolRelationsMapper;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service("mediapoolRelationsDao")
public class MediapoolRelationsDaoImpl extends GenericStringDao<MediapoolRelations, MediapoolRelationsMapper> implements MediapoolRelationsDaoServer {
	static {
		CacheFactory.add(MediapoolRelations.class, new EntityCache(MediapoolRelationsDaoServer.class, "mediapool_relations"));
	}
	
	@Override
	protected void validate(MediapoolRelations entry) throws ServiceException {
		// The pool is checked before the location, so an entry missing both reports the pool
		// first.
		if (StringUtils.isBlank(entry.getPool())) {
			throw new IllegalParameterException(
					IllegalParameterException.IPEMessage.PARAMETER_MISSING,
					"mediapool_relations.mediapool");
		}
		// The result is discarded; the lookup is called only for its own checks on the pool name.
		this.getDaos().getService(MediaPoolsDaoServer.class).getByName(
				new MediaPools(entry.getPool()),
				"pool");
		if (StringUtils.isBlank(entry.getPoolLocation())) {
			throw new IllegalParameterException(
					IllegalParameterException.IPEMessage.PARAMETER_MISSING,
					"mediapool_relations.mediapool_location");
		}
		// A blank location was already rejected above, so an unknown key here gives
		// ObjectNotFoundException rather than a missing-parameter error.
		MediapoolLocations mpLocation = this.getDaos().getService(MediapoolLocationsDaoServer.class).get(entry.getPoolLocation());
		if (mpLocation == null) {
			throw new ObjectNotFoundException("mediapool_relations.mediapool_location", entry.getPoolLocation());
		}
		// Base validation runs last, only once both references have resolved.
		super.validate(entry);
	}
	
	@Override
	public String remove(final String id) throws ServiceException {
		// Removal by key always throws, so relations can only be deleted per pool through
		// removeByName.
		throw new UnsupportedOperationException();
	}
	
	@Override
	public String removeByName(final String pool) throws ServiceException {
		DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
		assert provider != null;
		// Deletes every relation row of the pool and returns the given name regardless of how many
		// rows matched, including zero.
		provider.getWhereClause().andEqualTo("mediapool", pool);
		this.removeDynamic(provider);
		return pool;
	}
	
	@Override
	public List<MediapoolRelations> getByMediapool(final String name) throws ServiceException {
		DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
		assert provider != null;
		provider.getWhereClause().andEqualTo("mediapool", name);
		// Returns all rows whose mediapool column equals the given name.
		return this.selectDynamic(provider);
	}
}
