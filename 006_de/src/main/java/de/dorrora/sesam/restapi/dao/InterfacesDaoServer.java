/*
 * Server-side interfaces DAO keyed by String, with ACL checks and mtime caching, that also takes
 * part in renaming through IRenamingRestService.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.dto.RenameResponseDto;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.interfaces.IRenamingRestService;

public interface InterfacesDaoServer extends InterfacesDao, IAclEnabledDao, IServerDao<Interfaces, String>, ICachableServerDao<Interfaces>, IRenamingRestService {

    /**
     * Takes the current name and the new name and answers with a RenameResponseDto.
     */
    @Override
    RenameResponseDto rename(String oldName, String newName) throws ServiceException;

}
