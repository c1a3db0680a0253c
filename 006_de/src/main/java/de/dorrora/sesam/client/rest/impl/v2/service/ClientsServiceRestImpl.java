/*
 * Client-side clients service. Each method passes an operation name, a response class and the
 * call's arguments to an inherited REST helper and returns what that helper reads back. Entities
 * are keyed by Long. Besides the CRUD calls, several calls address data of one client, and these
 * pass the client id ahead of the operation name through a helper overload. Calls that return
 * lists use the list helpers, and single results use the plain ones.
 */
package de.dorrora.sesam.client.rest.impl.v2.service;

import de.dorrora.sesam.client.rest.v2.AbstractServiceRestClient;
import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.RestoreResults;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.browser.LisInfo;
import de.dorrora.sesam.model.core.dto.ClientUpdateDto;
import de.dorrora.sesam.model.dto.DatamoverForClientDto;
import de.dorrora.sesam.model.dto.RenameResponseDto;
import de.dorrora.sesam.model.statistics.dto.StatisticsResultDto;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;
import de.dorrora.sesam.restapi.core.dto.ForcedDeletableDto;
import de.dorrora.sesam.restapi.core.filter.BrowseSavesetFilter;
import de.dorrora.sesam.restapi.core.filter.ClientsFilter;
import de.dorrora.sesam.restapi.v2.clients.ClientsService;
import de.dorrora.sesam.restapi.v2.clients.dto.ClientImportDto;
import de.dorrora.sesam.restapi.v2.clients.dto.GetIniVarsDto;
import de.dorrora.sesam.restapi.v2.clients.filter.CancelClientFilter;
import de.dorrora.sesam.restapi.v2.clients.filter.ClientBackupsFilter;
import de.dorrora.sesam.restapi.v2.clients.filter.FsFilter;

import java.util.List;

public class ClientsServiceRestImpl extends AbstractServiceRestClient<Clients, Long> implements ClientsService {

	public ClientsServiceRestImpl(RMIDataAccess parent, RestSession restSession) {
        super("clients", restSession);
	}

    @Override
    public Class<Clients> getEntityClass() {
        return Clients.class;
    }

	@Override
    public Clients get(Long pk) throws ServiceException {
        return callRestServiceGet("get", Clients.class, pk);
    }

    @Override
    public List<Clients> getAll() throws ServiceException {
        return callListRestServiceGet("getAll", Clients.class);
    }

	@Override
	public List<Clients> find(ClientsFilter filter) throws ServiceException {
        return callListRestService("find", Clients.class, filter);
	}

	@Override
	public Clients create(Clients entity) throws ServiceException {
		return callRestService("create", Clients.class, entity);
	}

	@Override
	public Clients update(Clients entity) throws ServiceException {
		return callRestService("update", Clients.class, entity);
	}

	@Override
    public Clients persist(Clients entity) throws ServiceException {
        return callRestService("persist", Clients.class, entity);
    }

	@Override
	public Long delete(Long pk) throws ServiceException {
		// Deletion reads a Long from the response, matching the key type.
		return callRestService("delete", Long.class, pk);
	}

	@Override
	public Long deleteByEntity(Clients entity) throws ServiceException {
		return callRestService("deleteByEntity", Long.class, entity);
	}

    @Override
    public List<Results> getBackupsForClient(Long id, ClientBackupsFilter filter) throws ServiceException {
        // Uses the helper overload that takes the client id before the operation name, here
        // "backups". The same id-first form serves tasks, restoreTasks, restores, interfaces and
        // the file-system calls below.
        return callListRestService(id, "backups", Results.class, filter);
    }

    @Override
    public List<Tasks> getTasksForClient(Long id, ClientBackupsFilter filter) throws ServiceException {
        return callListRestService(id, "tasks", Tasks.class, filter);
    }

    @Override
    public StatisticsResultDto backupCountByDay(Long id, ClientBackupsFilter filter) throws ServiceException {
        // Same id-first form, but through the single-result helper, so the response is read as one
        // StatisticsResultDto rather than a list.
        return callRestService(id, "backupCountByDay", StatisticsResultDto.class, filter);
    }

    @Override
    public List<RestoreTasks> getRestoreTasksForClient(Long id, ClientBackupsFilter filter) throws ServiceException {
        return callListRestService(id, "restoreTasks", RestoreTasks.class, filter);
    }

    @Override
    public List<RestoreResults> getRestoresForClient(Long id, ClientBackupsFilter filter) throws ServiceException {
        return callListRestService(id, "restores", RestoreResults.class, filter);
    }

    @Override
    public List<LisInfo> browseFs(Long id, FsFilter filter) throws ServiceException {
        // An id-first list call under operation "browseFS". The operation strings here and in
        // mkdirFs spell FS in upper case, unlike the method names.
        return callListRestService(id, "browseFS", LisInfo.class, filter);
    }

    @Override
    public Boolean mkdirFs(Long id, BrowseSavesetFilter filter) throws ServiceException {
        return callRestService(id, "mkdirFS", Boolean.class, filter);
    }

    @Override
    public List<String> getIniVars(Long id, GetIniVarsDto dto) throws ServiceException {
        // The dto goes in the filter position of the id-first list helper, and each list element
        // is read as a String.
        return callListRestService(id, "iniVars", String.class, dto);
    }

    @Override
    public ExeInfo checkClientState(ClientUpdateDto dto) throws ServiceException {
        // checkClientState and updateClient take no id argument. The ClientUpdateDto is the only
        // argument, and both read an ExeInfo back.
        return callRestService("checkClientState", ExeInfo.class, dto);
    }

    @Override
    public ExeInfo updateClient(ClientUpdateDto dto) throws ServiceException {
        return callRestService("updateClient", ExeInfo.class, dto);
    }

    @Override
    public List<Interfaces> getInterfacesForClient(Long id, ClientBackupsFilter filter) throws ServiceException {
        return callListRestService(id, "interfaces", Interfaces.class, filter);
    }

	@Override
	public List<HwDrives> getDrives(String clientId) throws ServiceException {
		// Unlike the other id-first calls, the id here is a String and no filter is sent, only the
		// id and operation "drives".
		return callListRestService(clientId, "drives", HwDrives.class);
	}

    @Override
    public Boolean cancel(CancelClientFilter filter) throws ServiceException {
        return callRestService("cancel", Boolean.class, filter);
    }

    @Override
    public List<Clients> importData(List<Clients> entities) throws ServiceException {
        // The whole list of entities goes as one argument under operation "import", and the
        // response is read as a list of Clients.
        return callListRestService("import", Clients.class, entities);
    }

    @Override
    public List<Clients> importCred(ClientImportDto dto) throws ServiceException {
        // The operation name sent is "importWithCred", which differs from the method name.
        return callListRestService("importWithCred", Clients.class, dto);
    }

    /**
     * Deletes a Client, optionally forcing the deletion.
     *
     * @param id  primary key of the Entity
     * @param forcedDeletableDto The {@link ForcedDeletableDto} with the force options.
     *
     * @return id of deleted entity
     * @throws ServiceException when an error occurs
     */
	@Override
    public Long deleteForced(Long id, ForcedDeletableDto forcedDeletableDto) throws ServiceException {
		// Here the id comes after the response class rather than before the operation name,
		// followed by the force options.
		return callRestService("deleteForced", Long.class, id, forcedDeletableDto);
	}

    /**
     * Deletes the Client with the specified name or ID.
     *
     * @param idOrName               the Client's name or Clients ID
     * @param forceRemoveData Whether to force removal of the data.
     * @return the result of the deletion
     * @throws ServiceException when an error occurs
     */
	@Override
    public Long removeByName(String idOrName, Boolean forceRemoveData) throws ServiceException {
		// The name-or-id string and the flag go as trailing arguments after Long.class, in that
		// order.
		return callRestService("removeByName", Long.class, idOrName, forceRemoveData);
	}

    @Override
    public List<DependenciesDto> getDependencies(String name) throws ServiceException {
        // Fetches dependencies by name through the read list helper, and each element is read as a
        // DependenciesDto.
        return callListRestServiceGet("dependencies", DependenciesDto.class, name);
    }

    @Override
	public List<Clients> getDataMoverForClient(DatamoverForClientDto dto) throws ServiceException {
		// Operation "datamovers" reads its result as a list of Clients, not as a separate
		// datamover type.
		return callListRestService("datamovers", Clients.class, dto);
	}

	@Override
	public RenameResponseDto rename(String oldName, String newName) throws ServiceException {
		// The old and new names go in that order. Swapping the arguments would rename in the other
		// direction.
		return callRestService("rename", RenameResponseDto.class, oldName, newName);
	}

	@Override
	public Clients getByUuid(String uuid) throws ServiceException {
		// Uses the read helper with operation "uuid", and the uuid string is the only argument.
		return callRestServiceGet("uuid", Clients.class, uuid);
	}


}
