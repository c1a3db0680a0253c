/*
 * Adds to the media REST contract a server-side getDependencies overload that takes an extra
 * isRoot flag.
 */
package de.dorrora.sesam.restapi.v2.media;

import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;

import java.util.List;

public interface MediaServiceServer extends MediaService{
	List<DependenciesDto> getDependencies(final String nameOrId, final Boolean isRoot) throws ServiceException;

}
