/*
 * Extends the public media pool contract with two server-side calls: a getDependencies overload
 * that takes a versions flag, and isLastMediaPool, a Boolean check on one pool.
 */
package de.dorrora.sesam.restapi.v2.mediapools;

import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;

import java.util.List;

public interface MediaPoolsServiceServer extends MediaPoolsService {

	List<DependenciesDto> getDependencies(final String mediaPoolName, final Boolean versionsDependencie) throws ServiceException;

	Boolean isLastMediaPool(final MediaPools model) throws ServiceException;
}
