package de.dorrora.sesam.restapi.v2.savesets;

import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.Date;
import java.util.List;

/**
 * Companion interface for server side REST service business logic.
 */
public interface SavesetsServiceServer extends SavesetsService {

	/**
	 * Adjust the EOL and/or delete the given savesets.
	 * 
	 * @param savesetIds The list of saveset ids to adjust.
	 * @param mediaPoolName The media pool name.
	 * @param eolId The id of the EOL.
	 * @param endOfLife The EOL date.
	 * @param softDeleteFlag The flag for soft deleting the savesets.
	 * @param activateFlag The flag for re-activating the savesets.
	 * @param recursiveFlag The flag for including depending savesets.
	 * @param sessionId The session id.
	 * @param note The note to add to the savesets.
	 * @return The list of adjusted saveset ids.
	 * 
	 * @throws ServiceException If the savesets cannot be adjusted.
	 */
    List<String> adjustEOL(List<String> savesetIds, String mediaPoolName, Long eolId, Date endOfLife,
			Boolean softDeleteFlag, Boolean activateFlag, Boolean recursiveFlag, String sessionId, String note) 
		throws ServiceException;
}
