/*
 * Spring service bean named alertTypesDao that gives data access to AlertTypes with string ids
 * through the inherited generic DAO; it only adds a cache registration and turns on the ACL bypass
 * setting for all threads when built.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.model.AlertTypes;
import de.dorrora.sesam.restapi.dao.AlertTypesDaoServer;
import de.dorrora.sesam.restapi.dao.GenericStringDao;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.mapper.AlertTypesMapper;

import org.springframework.stereotype.Service;

@Service("alertTypesDao")
public class AlertTypesDaoImpl extends GenericStringDao<AlertTypes, AlertTypesMapper> implements AlertTypesDaoServer {

    static {
        // Runs once at class load, so the cache entry for AlertTypes exists before any instance is
        // created.
        CacheFactory.add(AlertTypes.class, new EntityCache(AlertTypesDaoServer.class, "alert_types"));
    }

    public AlertTypesDaoImpl() {
        super();

        setBypassAclAllThreads(true);
    }

}
