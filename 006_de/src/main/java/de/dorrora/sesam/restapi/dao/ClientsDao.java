/*
 * REST service contract for Clients keyed by Long. Create, update and delete methods carry ADMIN_
 * permissions, and read methods carry COMMON_READ. Some methods work on ClientTaskDto values,
 * which bundle a client with its tasks.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.dto.ClientReferenceDto;
import de.dorrora.sesam.model.dto.ClientTaskDto;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.ClientsFilter;

import java.util.List;

@RestService(name="clients")
public interface ClientsDao extends IGenericDao<Clients, Long> {
    /**
     * The overrides of create and update only attach permissions; their signatures match
     * IGenericDao.
     */
    @Override
    @RestMethod(permissions = { "ADMIN_CREATE" })
    Clients create(Clients client) throws ServiceException;

    @Override
    @RestMethod(permissions = { "ADMIN_UPDATE" })
    Clients update(Clients client) throws ServiceException;

    /**
     * Overridden without a RestMethod annotation, unlike create and update, so this declaration
     * lists no permission.
     */
    @Override
    Clients persist(Clients client) throws ServiceException;

    @RestMethod(permissions = { "COMMON_READ" })
    List<Clients> findByName(String name) throws ServiceException;

    @RestMethod(permissions = { "COMMON_READ" })
    Clients getByName(String name) throws ServiceException;

    /**
     * Filtering takes a ClientsFilter and is not flagged isGet.
     */
    @RestMethod(permissions = { "COMMON_READ" })
    List<Clients> filter(ClientsFilter filter) throws ServiceException;

    /**
     * Takes only an id and is flagged isGet; removeByName below takes an explicit Boolean force
     * flag instead.
     */
    @RestMethod(isGet = true, permissions = { "ADMIN_DELETE" })
    Long forceRemove(Long id) throws ServiceException;

    /**
     * Removes by name with a caller-supplied force flag and returns a Long.
     */
    @RestMethod(permissions = { "ADMIN_DELETE" })
    Long removeByName(String name, Boolean force) throws ServiceException;

    @RestMethod(permissions = { "COMMON_READ" })
    ClientReferenceDto getReferences(Long id) throws ServiceException;

    /**
     * Takes a Long named name together with a BackupType and returns a list.
     */
    @RestMethod(permissions = { "COMMON_READ" })
    List<Clients> getClientsViaBackupType(Long name, BackupType bt) throws ServiceException;

    /**
     * This lookup and exportByNameWithTasks share a signature and are both flagged isGet.
     */
    @RestMethod(isGet = true, permissions = { "COMMON_READ" })
    ClientTaskDto getByNameWithTasks(String name) throws ServiceException;

    @RestMethod(isGet = true, permissions = { "COMMON_READ" })
    ClientTaskDto exportByNameWithTasks(String name) throws ServiceException;

    /**
     * Lists both ADMIN_UPDATE and ADMIN_CREATE and accepts the ClientTaskDto type that the two
     * lookups above return. It reports the result as a Boolean.
     */
    @RestMethod(permissions = { "ADMIN_UPDATE", "ADMIN_CREATE" })
    Boolean persistWithTasks(ClientTaskDto clientTaskDto) throws ServiceException;
}
