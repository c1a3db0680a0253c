/*
 * Server-side media DAO keyed by String, with ACL checks and mtime caching. It adds a filter
 * count, a persist redeclared without REST annotation, and lookups by location name and by drive.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.List;

public interface MediaDaoServer extends MediaDao, IAclEnabledDao, IServerDao<Media, String>, ICachableServerDao<Media> {

    Integer count(final AbstractFilter filter) throws ServiceException;

    @Override
    Media persist(Media media) throws ServiceException;

    List<Media> getByLocation(final String locationName) throws ServiceException;

    /**
     * Takes the whole HwDrives entity rather than a drive id.
     */
    List<Media> getByDrive(HwDrives hwDrive) throws ServiceException;
}
