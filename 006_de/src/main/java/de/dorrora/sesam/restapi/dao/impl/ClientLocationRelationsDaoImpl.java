/*
 * Stores relations between clients and locations and checks that they point at real records.
 * Loading the class registers a cache entry for the relations table. Keys arrive as JSON text and
 * are parsed into the composite key type. Lookups by location or client load every relation,
 * filter in memory and sort. Deletes by location or client build a dynamic SQL where clause.
 * Validation checks that a referenced location and client exist before the generic checks run.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.model.ClientLocationRelations;
import de.dorrora.sesam.model.ClientLocationRelationsKey;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.ClientLocationRelationsFilter;
import de.dorrora.sesam.restapi.dao.ClientLocationRelationsDaoServer;
import de.dorrora.sesam.restapi.dao.ClientsDaoServer;
import de.dorrora.sesam.restapi.dao.GenericDao;
import de.dorrora.sesam.restapi.dao.LocationsDaoServer;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;
import de.dorrora.sesam.restapi.mapper.ClientLocationRelationsMapper;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * Server side implementation of
 * {@link de.dorrora.sesam.restapi.dao.ClientLocationRelationsDaoServer}.
 */
@Service("clientLocationRelationsDao")
public class ClientLocationRelationsDaoImpl extends GenericDao<ClientLocationRelations, ClientLocationRelationsKey, ClientLocationRelationsMapper> implements ClientLocationRelationsDaoServer {

    static {
        // Runs once, when the class is first loaded, so the cache for "client_location_relations"
        // exists before any instance is used.
        CacheFactory.add(ClientLocationRelations.class, new EntityCache(ClientLocationRelationsDaoServer.class, "client_location_relations"));
    }

    @Override
    public ClientLocationRelationsKey pkFromString(String key) {
        if (StringUtils.isBlank(key)) {
            return null;
        }
        ClientLocationRelationsKey pk = null;
        try {
            // The key is the JSON form of the composite key; a parse failure is swallowed, so
            // malformed input yields null just like blank input.
            pk = JsonUtil.read(key, ClientLocationRelationsKey.class);
        } catch (Exception e) {
            // no error for now
        }
        return pk;
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.restapi.dao.ClientLocationRelationsDaoServer#getByLocation(java.lang.Long)
     */
    @Override
    public List<ClientLocationRelations> getByLocation(final Long locationId) throws ServiceException {
        if (locationId == null) {
            // A null id returns null rather than an empty list, so callers must handle both
            // outcomes.
            return null;
        }
        List<ClientLocationRelations> list = new ArrayList<>();
        // Every relation is read through getAll and matched in memory, so the cost grows with the
        // whole table, not with the number of matches.
        for (ClientLocationRelations entry : getAll()) {
            if (locationId.equals(entry.getLocationId())) {
                list.add(entry);
            }
        }
        // Location results use the order-based comparator, while getByClient uses sorter(), so the
        // two lookups can return the same rows in different orders.
        list.sort(ClientLocationRelations.sorterByOrder());
        return list;
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.restapi.dao.ClientLocationRelationsDaoServer#getByClient(java.lang.Long)
     */
    @Override
    public List<ClientLocationRelations> getByClient(final Long clientId) throws ServiceException {
        if (clientId == null) {
            return null;
        }
        List<ClientLocationRelations> list = new ArrayList<>();
        for (ClientLocationRelations entry : getAll()) {
            if (clientId.equals(entry.getClientId())) {
                list.add(entry);
            }
        }
        list.sort(ClientLocationRelations.sorter());
        return list;
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.restapi.dao.ClientLocationRelationsDaoServer#removeByLocation(java.lang.Long)
     */
    @Override
    public Boolean removeByLocation(final Long locationId) throws ServiceException {
        if (locationId == null) {
            return Boolean.FALSE;
        }
        DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
        assert provider != null;
        provider.getWhereClause().andEqualTo("location_id", locationId);
        // True only when at least one row was deleted; no match returns false, the same as a null
        // id.
        return deleteDynamic(provider)>0;
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.restapi.dao.ClientLocationRelationsDaoServer#removeByClient(java.lang.Long)
     */
    @Override
    public Boolean removeByClient(final Long clientId) throws ServiceException {
        if (clientId == null) {
            return Boolean.FALSE;
        }
        DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
        assert provider != null;
        provider.getWhereClause().andEqualTo("client_id", clientId);
        return deleteDynamic(provider)>0;
    }

    @Override
    protected void validate(final ClientLocationRelations entry) throws ServiceException {
        assert entry != null;
        // Each reference is checked only when it is set; a null location or client id passes here
        // and is left to the generic validation.
        if (entry.getLocationId() != null) {
            Long locationId = entry.getLocationId();
            if (getDaos().getService(LocationsDaoServer.class).get(locationId) == null) {
                throw new ObjectNotFoundException("location from client/location relation", locationId);
            }
        }
        if (entry.getClientId() != null) {
            Long clientId = entry.getClientId();
            if (getDaos().getService(ClientsDaoServer.class).get(clientId) == null) {
                throw new ObjectNotFoundException("client from client/location relation", clientId);
            }
        }
        // The generic checks run only after both references have been confirmed, so a missing
        // location or client is reported first.
        super.validate(entry);
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.restapi.dao.ClientLocationRelationsDaoServer#filter(de.dorrora.sesam.restapi.core.filter.ClientLocationRelationsFilter)
     */
    @Override
    public List<ClientLocationRelations> filter(final ClientLocationRelationsFilter filter) throws ServiceException {
        return super.filter(filter);
    }

}
