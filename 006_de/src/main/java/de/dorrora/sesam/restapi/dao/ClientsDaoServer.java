package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.dto.RenameResponseDto;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.interfaces.IRenamingRestService;

import java.util.List;

/**
 * Also implements IRenamingRestService, which is why rename is overridden below.
 */
public interface ClientsDaoServer extends ClientsDao, IAclEnabledDao, IServerDao<Clients, Long>, ICachableServerDao<Clients>, IRenamingRestService {
    Clients find(Clients client, String clientName) throws ServiceException;

    // Older form (caller: restapi.service.impl.VMServiceImpl)
    default Clients find(Clients client) throws ServiceException {
        return find(client, null);
    }

    @Override
    Clients persist(Clients client) throws ServiceException;

    Clients retrieveByName(String clientName) throws ServiceException;

    /**
     * Get all clients and proxies which platform matches one of the given platform names.
     *
     * @param platformNames, one or more platform names
     * @return a list of clients/proxies
     * @throws ServiceException in case of technical errors.
     */
    List<Clients> getClientsByPlatform(final String... platformNames) throws ServiceException;

    /**
     * Get all clients for which a migration task exists
     *
     * @param migrationTasks
     * @return a list of clients
     * @throws ServiceException
     */
    List<Clients> getClientForMigrationTask(final List<MigrationTasks> migrationTasks) throws ServiceException;

    @Override
    RenameResponseDto rename(String oldName, String newName) throws ServiceException;

    /**
     * Takes an old and a new name like rename, but returns nothing.
     */
    void updateInterface(final String oldName, final String newName) throws ServiceException;
    
	/**
	 * Looks up clients by the proxy client passed in.
	 */
	List<Clients> getByDataMover(final Clients proxy) throws ServiceException;
	
	Clients getByUuid(String uuid) throws ServiceException;
}
