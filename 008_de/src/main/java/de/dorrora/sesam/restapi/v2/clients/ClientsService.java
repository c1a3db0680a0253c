/*
 * Declares the REST contract for client records under the service name "clients". It combines the
 * writable and searchable base contracts for Clients with Long keys and ClientsFilter, and each
 * method it declares carries a RestMethod annotation with its required permissions. Besides CRUD
 * it offers per-client queries taking a client id plus a ClientBackupsFilter, file-system browse
 * and mkdir calls, and two calls on a ClientUpdateDto that return ExeInfo.
 */
package de.dorrora.sesam.restapi.v2.clients;

import de.dorrora.sesam.common.core.db.ExeInfo;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.RestoreResults;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.dto.ClientUpdateDto;
import de.dorrora.sesam.restapi.dao.filter.BrowseSavesetFilter;
import de.dorrora.sesam.restapi.dao.filter.ClientsFilter;
import de.dorrora.sesam.restapi.exception.ServiceException;
import de.dorrora.sesam.restapi.v2.annotations.RestMethod;
import de.dorrora.sesam.restapi.v2.annotations.RestService;
import de.dorrora.sesam.restapi.v2.base.ISearchableRestService;
import de.dorrora.sesam.restapi.v2.base.IWritableRestService;
import de.dorrora.sesam.restapi.v2.clients.filter.ClientBackupsFilter;
import de.dorrora.sesam.restapi.v2.clients.filter.FsFilter;
import de.dorrora.sesam.restapi.v2.model.LisInfo;
import de.dorrora.sesam.restapi.v2.statistics.dto.StatisticsResultDto;

import java.util.List;

@RestService(name = "clients")
public interface ClientsService extends IWritableRestService<Clients, Long>,
        ISearchableRestService<Clients, Long, ClientsFilter> {

    /**
     * The overrides keep the base signatures and only attach permissions; get, getAll, persist and
     * pkFromString get no annotation here.
     */
    @Override
    @RestMethod(permissions = {"COMMON_READ"})
    List<Clients> find(ClientsFilter filter) throws ServiceException;

    @Override
    @RestMethod(permissions = {"COMMON_CREATE"})
    Clients create(Clients entity) throws ServiceException;

    /**
     * Needs COMMON_DELETE and returns the Long id of the removed client.
     */
    @Override
    @RestMethod(permissions = {"COMMON_DELETE"})
    Long delete(Long id) throws ServiceException;

    @Override
    @RestMethod(permissions = {"COMMON_UPDATE"})
    Clients update(Clients entity) throws ServiceException;

    /**
     * Find all backups from a client
     */
    @RestMethod(alias = "backups", permissions = {"COMMON_READ"}, allowGet = true)
    List<Results> getBackupsForClient(Long clientId, ClientBackupsFilter filter) throws ServiceException;

    /**
     * The tasks, counts, restore-task and restore queries reuse ClientBackupsFilter, each under
     * its own alias, and set allowGet = true, which browseFS and mkdirFS do not.
     */
    @RestMethod(alias = "tasks", permissions = {"COMMON_READ"}, allowGet = true)
    List<Tasks> getTasksForClient(Long clientId, ClientBackupsFilter filter) throws ServiceException;

    /**
     * Unlike the other per-client queries, this returns one StatisticsResultDto instead of a list.
     */
    @RestMethod(alias = "backupCountByDay", permissions = {"COMMON_READ"}, allowGet = true)
    StatisticsResultDto backupCountByDay(Long clientId, ClientBackupsFilter filter) throws ServiceException;

    @RestMethod(alias = "restoreTasks", permissions = {"COMMON_READ"}, allowGet = true)
    List<RestoreTasks> getRestoreTasksForClient(Long clientId, ClientBackupsFilter filter) throws ServiceException;

    @RestMethod(alias = "restores", permissions = {"COMMON_READ"}, allowGet = true)
    List<RestoreResults> getRestoresForClient(Long clientId, ClientBackupsFilter filter) throws ServiceException;

    /**
     * Takes FsFilter (path, restore and disk-free modes, credentials id) rather than the backup
     * filter.
     */
    @RestMethod(alias = "browseFS", permissions = {"COMMON_READ"})
    List<LisInfo> browseFs(Long clientId, FsFilter filter) throws ServiceException;

    /**
     * Requires RESTORE_EXECUTE instead of a COMMON permission and takes a BrowseSavesetFilter.
     */
    @RestMethod(alias = "mkdirFS", permissions = {"RESTORE_EXECUTE"})
    Boolean mkdirFs(Long clientId, BrowseSavesetFilter filter) throws ServiceException;

    /**
     * checkClientState and updateClient take the same ClientUpdateDto; the check needs
     * COMMON_UPDATE while the update demands SUPERUSER.
     */
    @RestMethod( permissions = {"COMMON_UPDATE"})
    ExeInfo checkClientState(ClientUpdateDto dto) throws ServiceException;

    @RestMethod(permissions = {"SUPERUSER"})
    ExeInfo updateClient(ClientUpdateDto dto) throws ServiceException;
}
