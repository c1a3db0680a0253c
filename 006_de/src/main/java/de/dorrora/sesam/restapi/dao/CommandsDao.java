/*
 * REST service contract for commands keyed by a String name. It covers persist, rename, plain and
 * forced removal, and reference lookup, each guarded by its own permission.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.Commands;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.model.dto.CommandReferenceDto;
import de.dorrora.sesam.model.dto.RenameResponseDto;
import de.dorrora.sesam.rest.exceptions.ServiceException;

@RestService(name="commands")
public interface CommandsDao extends IGenericDao<Commands, String> {
    /**
     * Lists both ADMIN_CREATE and ADMIN_UPDATE, since persist covers both cases.
     */
    @Override
    @RestMethod(permissions = { "ADMIN_CREATE", "ADMIN_UPDATE" })
    Commands persist(Commands command) throws ServiceException;

    @RestMethod(permissions = { "ADMIN_UPDATE" })
    RenameResponseDto rename(String oldName, String newName) throws ServiceException;

    /**
     * Both removals take a name, are flagged isGet and return a String.
     */
    @Override
    @RestMethod(isGet = true, permissions = { "ADMIN_DELETE" })
    String remove(String name) throws ServiceException;

    @RestMethod(isGet = true, permissions = { "ADMIN_DELETE" })
    String forceRemove(String name) throws ServiceException;

    /**
     * Not flagged isGet, unlike the removals, and returns a CommandReferenceDto.
     */
    @RestMethod(permissions = { "COMMON_READ" })
    CommandReferenceDto getReferences(String name) throws ServiceException;
}
