package de.dorrora.sesam.restapi.util;

import de.dorrora.sesam.rest.exceptions.ServiceException;

/**
 *
 * ICountableDao interface.
 *
 */
public interface ICountableDao {
    /**
     *
     * Gets amount of all records for class.
     *
     * @return Amount of records.
     * @throws ServiceException
     */
    Integer count() throws ServiceException;
}
