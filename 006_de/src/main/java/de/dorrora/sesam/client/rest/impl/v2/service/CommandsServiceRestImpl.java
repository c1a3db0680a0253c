/*
 * Client-side commands service, keyed by String. Each method hands an operation name, the response
 * class and its arguments to an inherited REST helper. Reads use the Get variants, other calls the
 * plain ones, and list results the list variants. Besides CRUD, it starts a batch of commands in
 * one call and cancels by filter.
 */
package de.dorrora.sesam.client.rest.impl.v2.service;

import de.dorrora.sesam.client.rest.v2.AbstractServiceRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.model.Commands;
import de.dorrora.sesam.model.dto.RenameResponseDto;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;
import de.dorrora.sesam.restapi.core.filter.CommandsFilter;
import de.dorrora.sesam.restapi.v2.commands.CommandsService;
import de.dorrora.sesam.restapi.v2.commands.dto.StartCommandDto;
import de.dorrora.sesam.restapi.v2.commands.dto.StartCommandResultDto;
import de.dorrora.sesam.restapi.v2.commands.filter.CancelCommandFilter;

import java.util.List;

public class CommandsServiceRestImpl extends AbstractServiceRestClient<Commands,String> implements CommandsService {

	public CommandsServiceRestImpl(RMIDataAccess parent, RestSession restSession) {
        super("commands", restSession);
	}

    @Override
    public Class<Commands> getEntityClass() {
        return Commands.class;
    }

	@Override
	public Commands get(String pk) throws ServiceException {
		return callRestServiceGet("get", Commands.class, pk);
	}

	@Override
	public List<Commands> getAll() throws ServiceException {
		return callListRestServiceGet("getAll", Commands.class);
	}

	@Override
	public Commands persist(Commands entity) throws ServiceException {
		return callRestService("persist", Commands.class, entity);
	}

	@Override
	public Commands create(Commands entry) throws ServiceException {
		// create, persist and update each send the entity and read a Commands back. Only the
		// operation name tells them apart.
		return callRestService("create", Commands.class, entry);
	}

	@Override
	public String delete(String pk) throws ServiceException {
		return callRestService("delete", String.class, pk);
	}

    @Override
    public String deleteByEntity(Commands entity) throws ServiceException {
        return callRestService("deleteByEntity", String.class, entity);
    }

    @Override
    public List<Commands> find(CommandsFilter filter) throws ServiceException {
        return callListRestService("find", Commands.class, filter);
    }

    @Override
    public String forceRemove(String pk) throws ServiceException {
        // Takes only the key, with no force options object, and reads the result as a String.
        return callRestService("forceRemove", String.class, pk);
    }

    @Override
    public RenameResponseDto rename(String oldName, String newName) throws ServiceException {
        return callRestService("rename", RenameResponseDto.class, oldName, newName);
    }

    @Override
    public List<StartCommandResultDto> start(List<StartCommandDto> dto) throws ServiceException {
        // All start requests go in one call as a single list, and the response is read as a list
        // of StartCommandResultDto.
        return callListRestService("start", StartCommandResultDto.class, dto);
    }

    @Override
    public Boolean cancel(CancelCommandFilter filter) throws ServiceException {
        // Sends the cancel filter as the only argument and reads a Boolean from the response.
        return callRestService("cancel", Boolean.class, filter);
    }

    @Override
    public Commands update(Commands entry) throws ServiceException {
       return callRestService("update", Commands.class, entry);
    }

    @Override
    public String deleteByNameOrId(String nameOrId) throws ServiceException {
        return callRestService("deleteByNameOrId", String.class, nameOrId);
    }

    @Override
    public List<DependenciesDto> getDependencies(String name) throws ServiceException {
        // Fetches dependencies by name through the read list helper, and each element is read as a
        // DependenciesDto.
        return callListRestServiceGet("dependencies", DependenciesDto.class, name);
    }
}
