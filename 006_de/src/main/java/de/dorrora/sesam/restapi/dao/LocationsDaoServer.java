package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.rest.exceptions.ServiceException;

/**
 * Server-side locations DAO keyed by Long, with ACL and cache; persist is redeclared.
 */
// IGenericLongDao: the next free id (getNextId of the GenericLongDao its implementation extends; cli.dbaccess.LocationsDBAccess)
public interface LocationsDaoServer extends LocationsDao, IAclEnabledDao, IServerDao<Locations, Long>, ICachableServerDao<Locations>, IGenericLongDao {

    @Override
    Locations persist(Locations location) throws ServiceException;

}
