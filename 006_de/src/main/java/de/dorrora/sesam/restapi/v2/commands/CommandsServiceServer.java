/*
 * Widens the command contract with a getDependencies overload that takes an extended flag.
 */
package de.dorrora.sesam.restapi.v2.commands;

import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;

import java.util.List;

public interface CommandsServiceServer extends CommandsService {

	/**
	 * Boxed Boolean, so callers may pass null as well as true or false.
	 */
	List<DependenciesDto> getDependencies(final String cmdString, final Boolean extended) throws ServiceException;
	
}
