package de.dorrora.sesam.restapi.core.interfaces;

import de.dorrora.sesam.model.dto.RenameResponseDto;
import de.dorrora.sesam.rest.exceptions.ServiceException;

/**
 * This is not tied to an entity type. The object is found by its current name, not by its primary
 * key.
 */
public interface IRenamingRestService {

    /**
     * Renames an existing object.
     *
     * @param oldName
     *            The name of the entity to rename.
     * @param newName
     *            The new name of the entity.
     * @return The result of the rename.
     * @throws ServiceException
     */
    public RenameResponseDto rename(final String oldName, final String newName) throws ServiceException;

}
