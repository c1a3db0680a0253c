/*
 * Plain string-keyed data access for media pool location records: it only registers a cache for
 * the "mediapool_locations" table when the class loads, and inherits all reads and writes from
 * GenericStringDao.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.model.MediapoolLocations;
import de.dorrora.sesam.restapi.dao.GenericStringDao;
import de.dorrora.sesam.restapi.dao.MediapoolLocationsDaoServer;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.mapper.MediapoolLocationsMapper;

import org.springframework.stereotype.Service;

@Service("mediapoolLocationsDao")
public class MediapoolLocationsDaoImpl extends GenericStringDao<MediapoolLocations, MediapoolLocationsMapper> implements MediapoolLocationsDaoServer {
	static {
		CacheFactory.add(MediapoolLocations.class, new EntityCache(MediapoolLocationsDaoServer.class, "mediapool_locations"));
	}
}
