package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.credentials.Credentials;
import de.dorrora.sesam.model.DataStoreTypes;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.List;
import java.util.Set;

/**
 * Adds server-only operations to DataStoresDao, including unfiltered listing and backend cleanup.
 */
public interface DataStoresDaoServer extends DataStoresDao, IAclEnabledDao, IServerDao<DataStores, String>, ICachableServerDao<DataStores> {

    /**
     * These lookups take a numeric id, although datastores themselves are keyed by name.
     */
    DataStoreTypes getDataStoreType(final Long id) throws ServiceException;
    
    DataStores getDataStoreByDriveGroup(final Long id) throws ServiceException;
    
    /**
     * Get all datastores without applying any filter for restricted inventory.
     * 
     * @return all datastores
     * @throws ServiceException in case of technical errors.
     */
    List<DataStores> getAllInternal() throws ServiceException;
    
    /**
     * Remove backend entities (clients, interfaces and credentials for the given datastore).
     * 
     * @param dataStoreName The datastore name used to get the configured backend objects.
     * @param deletedClients some clients may have already been deleted
     * @param deletedInterfaces some interfaces may have already been deleted
     * @param deletedCredentials some credentials may have already been deleted
     * @throws ServiceException in case of technical errors.
     */
    void cleanupBackendObjects(
            final String dataStoreName,
            final Set<Clients> deletedClients,
            final Set<Interfaces> deletedInterfaces,
            final Set<Credentials> deletedCredentials
    ) throws ServiceException;
    
}
