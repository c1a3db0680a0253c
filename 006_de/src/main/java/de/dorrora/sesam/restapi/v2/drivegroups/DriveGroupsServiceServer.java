/*
 * Extends DriveGroupsService with a server-side query for the drive groups linked to a given media
 * pool.
 */
package de.dorrora.sesam.restapi.v2.drivegroups;

import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.List;

public interface DriveGroupsServiceServer extends DriveGroupsService {

	List<DriveGroups> getByMediaPool(final MediaPools mediaPool) throws ServiceException;
}
