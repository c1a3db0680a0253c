/*
 * Gives data access to drive types keyed by string and registers a "drive_types" entity cache at
 * class load; the constructor turns on ACL bypass for all threads, so reads are not ACL-filtered.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.model.DriveTypes;
import de.dorrora.sesam.restapi.dao.DriveTypesDaoServer;
import de.dorrora.sesam.restapi.dao.GenericStringDao;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.mapper.DriveTypesMapper;

import org.springframework.stereotype.Service;

@Service("driveTypeDao")
public class DriveTypesDaoImpl extends GenericStringDao<DriveTypes, DriveTypesMapper> implements DriveTypesDaoServer {

    static {
        CacheFactory.add(DriveTypes.class, new EntityCache(DriveTypesDaoServer.class, "drive_types"));
    }

    public DriveTypesDaoImpl() {
        setBypassAclAllThreads(true);
    }
}
