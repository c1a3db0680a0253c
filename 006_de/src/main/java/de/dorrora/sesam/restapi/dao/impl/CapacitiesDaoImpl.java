package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.model.Capacities;
import de.dorrora.sesam.model.CapacitiesKey;
import de.dorrora.sesam.model.DriveTypes;
import de.dorrora.sesam.model.MediaTypes;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.CapacitiesFilter;
import de.dorrora.sesam.restapi.dao.CapacitiesDaoServer;
import de.dorrora.sesam.restapi.dao.DriveTypesDaoServer;
import de.dorrora.sesam.restapi.dao.GenericDao;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.mapper.CapacitiesMapper;
import de.dorrora.sesam.restapi.mapper.MediaTypesMapper;
import de.dorrora.sesam.server.utils.SpringUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service("capacitiesDao")
public class CapacitiesDaoImpl extends GenericDao<Capacities, CapacitiesKey, CapacitiesMapper> implements CapacitiesDaoServer {

    static {
        // Registers the entity cache for the "capacities" table once, when the class is loaded.
        CacheFactory.add(Capacities.class, new EntityCache(CapacitiesDaoServer.class, "capacities"));
    }

	/**
	 * The key string is a JSON-serialised CapacitiesKey. Blank or unparsable input yields null,
	 * because parse errors are swallowed.
	 */
	@Override
	public CapacitiesKey pkFromString(String key) {
		if (StringUtils.isBlank(key)) {
			return null;
		}
		CapacitiesKey pk = null;
		try {
			pk = JsonUtil.read(key, CapacitiesKey.class);
		} catch (Exception e) {}
		return pk;
	}

	@Override
	public List<Capacities> filter(CapacitiesFilter filter) throws ServiceException {
		return super.filter(filter);
	}

    /**
     * Drive type and media type are optional, and each is checked only when set. The media type is
     * looked up directly through its mapper by primary key. The base validation runs last, after
     * both lookups.
     */
    @Override
    protected void validate(final Capacities entry) throws ServiceException {
        if (entry.getDriveType() != null) {
            final String driveTypeName = entry.getDriveType();
            final DriveTypes driveType = getDaos().getService(DriveTypesDaoServer.class).get(driveTypeName);
            if (driveType == null) {
                throw new ObjectNotFoundException("capacity.driveType", driveTypeName);
            }
        }
        if (entry.getMediaType() != null) {
            final String mediaTypeName = entry.getMediaType();
            final MediaTypesMapper mediaTypesMapper = SpringUtils.getBean(MediaTypesMapper.class);
            assert mediaTypesMapper != null;
            final MediaTypes mediaType = mediaTypesMapper.selectByPrimaryKey(mediaTypeName);
            if (mediaType == null) {
                throw new ObjectNotFoundException("capacity.mediaType", mediaTypeName);
            }
        }
        super.validate(entry);
    }

}
