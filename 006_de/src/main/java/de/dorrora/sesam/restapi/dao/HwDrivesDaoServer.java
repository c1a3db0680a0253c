/*
 * Server-side hardware drive DAO keyed by Long. It joins the REST contract HwDrivesDao with ACL
 * checks, mtime caching and the next-id source of IGenericLongDao. It adds internal lookups by
 * name, name-or-id and datastore, listings of backend drives, and validation hooks that report
 * problems through ServiceException.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.model.type.HwDriveAccessMode;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.List;

public interface HwDrivesDaoServer extends HwDrivesDao, IAclEnabledDao, IServerDao<HwDrives, Long>, ICachableServerDao<HwDrives>, IGenericLongDao {

    Integer count(final AbstractFilter filter) throws ServiceException;

    /**
     * Redeclared here without a RestMethod annotation.
     */
    @Override
    HwDrives persist(HwDrives drive) throws ServiceException;

    void configDrive(HwDrives drive) throws ServiceException;

    void removeByGroup(Long grpId, boolean force) throws ServiceException;

    List<HwDrives> getByDatastore(String datastore) throws ServiceException;

    List<HwDrives> getAllBackendDrives() throws ServiceException;

    List<HwDrives> getBackendDrivesByDatastore(String datastore) throws ServiceException;

    /**
     * Return HwDrives object by Name.
     */
    HwDrives getByName(String name) throws ServiceException;

    HwDrives getByNameOrId(String idOrName) throws ServiceException;

    /**
     * The modes to check are passed as varargs, so any number of HwDriveAccessMode values can be
     * given.
     */
    void validateDriveHasAnyAccessMode(HwDrives drive, HwDriveAccessMode... modes) throws ServiceException;

    /**
     * Checks the drive against a list of other drives passed by the caller.
     */
    void validateMaxStreams(HwDrives drive, List<HwDrives> clDrvGrpDrvs) throws ServiceException;

}
