/*
 * Spring service bean named alertsDao that gives data access to Alerts with string ids through the
 * generic DAO. It registers an entity cache at class load, and on create it fills in a missing id
 * from the remote access service before the superclass stores the entity.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.model.Alerts;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.AlertsFilter;
import de.dorrora.sesam.restapi.dao.AlertsDaoServer;
import de.dorrora.sesam.restapi.dao.GenericStringDao;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.mapper.AlertsMapper;

import java.util.List;

import org.springframework.stereotype.Service;

@Service("alertsDao")
public class AlertsDaoImpl extends GenericStringDao<Alerts, AlertsMapper> implements AlertsDaoServer {
    static {
        CacheFactory.add(Alerts.class, new EntityCache(AlertsDaoServer.class,"alerts"));
    }

    @Override
    public Alerts create(final Alerts entity) throws ServiceException {

        // A null entity goes to the superclass unchanged, and an entity that already has an id
        // keeps it, so only entities without an id get a generated one.
        if (entity != null && entity.getId() == null) {
            entity.setId(getDaos().getRemoteAccess().getUniqueId());
        }
        return super.create(entity);
    }

    @Override
    public List<Alerts> filter(final AlertsFilter filter) throws ServiceException {
        return super.filter(filter);
    }
}
