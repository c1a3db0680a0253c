/*
 * REST service contract for drive groups keyed by Long. It covers create, update, persist, several
 * removal variants, name and drive-type lookups, a count, references and filtering. Each method's
 * RestMethod annotation names its permissions.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.model.dto.DriveGroupReferenceDto;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.DriveGroupsFilter;

import java.util.List;

@RestService(name="driveGroups")
public interface DriveGroupsDao extends IGenericDao<DriveGroups, Long> {

    /**
     * The overrides of create and update only attach ADMIN_CREATE and ADMIN_UPDATE.
     */
    @Override
    @RestMethod(permissions = {"ADMIN_CREATE"})
    DriveGroups create(DriveGroups driveGroup) throws ServiceException;

    @Override
    @RestMethod(permissions = {"ADMIN_UPDATE"})
    DriveGroups update(DriveGroups driveGroup) throws ServiceException;

    /**
     * Lists both permissions because persist covers both cases.
     */
    @Override
    @RestMethod(permissions = {"ADMIN_CREATE", "ADMIN_UPDATE"})
    DriveGroups persist(DriveGroups driveGroup) throws ServiceException;

    /**
     * Looks up by name and returns a single DriveGroups value.
     */
    @RestMethod(permissions = {"COMMON_READ"})
    DriveGroups getByName(String name) throws ServiceException;

    /**
     * Takes no filter and returns an Integer; the server interface adds a filtered count.
     */
    @RestMethod(permissions = {"COMMON_READ"})
    Integer getDriveGroupCount() throws ServiceException;

    @RestMethod(permissions = {"COMMON_READ"})
    DriveGroupReferenceDto getReferences(Long id) throws ServiceException;

    /**
     * The only method in this interface flagged isGet.
     */
    @RestMethod(isGet = true, permissions = {"COMMON_READ"})
    List<DriveGroups> getByDriveType(String name) throws ServiceException;

    /**
     * Carries ADMIN_DELETE and is not flagged isGet, unlike the remove in CredentialsDao.
     */
    @Override
    @RestMethod(permissions = {"ADMIN_DELETE"})
    Long remove(Long id) throws ServiceException;

    /**
     * Accepts either form as a single String, like the server-side getByNameOrId.
     */
    @RestMethod(permissions = {"ADMIN_DELETE"})
    Long removeByIdOrName(String idOrName) throws ServiceException;

    /**
     * @param id drivegroup id
     */
    @RestMethod(permissions = { "ADMIN_DELETE" })
    Long removeWithoutDriveConfig(Long id) throws ServiceException;

    @RestMethod(permissions = {"COMMON_READ"})
    List<DriveGroups> filter(DriveGroupsFilter filter) throws ServiceException;

    /**
     * Takes a name or ID String plus a Boolean withChildren and is not flagged isGet, unlike the
     * forceRemove methods in CommandsDao and DataStoresDao.
     */
    @RestMethod(permissions = {"ADMIN_DELETE"})
    Long forceRemove(String nameOrID, Boolean withChildren) throws ServiceException;
}
