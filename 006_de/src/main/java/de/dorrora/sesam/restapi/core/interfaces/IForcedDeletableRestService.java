package de.dorrora.sesam.restapi.core.interfaces;

import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.ForcedDeletableDto;

/**
 * Adds a delete by primary key that the ForcedDeletableDto's options may force.
 */
public interface IForcedDeletableRestService<PK> {

    /**
     * @return the primary key of the deleted entity
     */
    PK deleteForced(final PK pk, final ForcedDeletableDto dto) throws ServiceException;
}
