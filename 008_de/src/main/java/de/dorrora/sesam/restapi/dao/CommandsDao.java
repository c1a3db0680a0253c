/*
 * commands service keyed by String name, using the v2 annotations: persist is tagged with both
 * create and update, rename takes source and destination names and returns a Boolean, remove is
 * redeclared with delete, and getReferences returns a CommandReferenceDto for a name.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.Commands;
import de.dorrora.sesam.model.dto.CommandReferenceDto;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.annotations.RestMethod;
import de.dorrora.sesam.restapi.v2.annotations.RestService;

@RestService(name = "commands")
public interface CommandsDao extends IGenericDao<Commands, String> {

	@Override
	@RestMethod(permissions = { "COMMON_CREATE", "COMMON_UPDATE" })
	Commands persist(Commands command) throws ServiceException;

	@RestMethod(permissions = "COMMON_UPDATE")
	Boolean rename(String srcName, String destName) throws ServiceException;

	@Override
	@RestMethod(permissions = "COMMON_DELETE", isGet = true)
	String remove(String name) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	CommandReferenceDto getReferences(String name) throws ServiceException;

}
