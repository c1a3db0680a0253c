package de.dorrora.sesam.restapi.util;

import de.dorrora.sesam.model.interfaces.Entity;

import java.util.Date;
import java.util.List;

/**
 *
 * Interface for retrieving information for full server caching.
 *
 * @param <T>
 *            Class of the entity.
 */
public interface IMtimeCacheDao<T extends Entity<?>> {

    /**
     *
     * Gets maximum modification time for class.
     *
     * @return Most recent created/modified entity time.
     */
    Date getMaxMTime();

    /**
     *
     * Gets amount of all records for class.
     *
     * @return Amount of records.
     */
    int getCount();

    /**
     *
     * Retrieves all the items that was created/modified since the given moment
     * of time.
     *
     * @param lastModified
     *            The last moment of time for modified.
     * @return The list of items that have been created/modfied since the given
     *         time, and have not yet been deleted.
     */
    List<T> getByMTime(Date lastModified);

}
