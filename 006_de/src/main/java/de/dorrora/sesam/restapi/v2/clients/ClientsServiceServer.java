package de.dorrora.sesam.restapi.v2.clients;

import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;

import java.util.List;

public interface ClientsServiceServer extends ClientsService {

    List<Clients> getByLocation(final Long idLocation, final boolean availableBackupsOn) throws ServiceException;

    /**
     * One string is taken as either a client name or an ID.
     */
    @RestMethod(permissions = "COMMON_READ")
    Clients getByName(String nameOrId) throws ServiceException;

    /**
     * Deletes a client by id or name.
     *
     * @param idOrName     The id or name of the client which needs to be deleted.
     * @param forceRemoval Flag that determines if the data needs to be removed as well.
     * @return id of client
     */
    @Override
    @RestMethod(permissions = "ADMIN_DELETE")
    Long removeByName(final String idOrName, final Boolean forceRemoval) throws ServiceException;

    List<Clients> getVirtualizationHosts() throws ServiceException;

    Clients getClientByVmName(String client_name, String vm_name);

    List<Clients> calculateAvailableBackupsForClients(final List<Clients> clients) throws ServiceException;

    List<DependenciesDto> getDependencies(final String updatedObjInfoIdSql, final Boolean includeVirtualizationHost) throws ServiceException;

}
