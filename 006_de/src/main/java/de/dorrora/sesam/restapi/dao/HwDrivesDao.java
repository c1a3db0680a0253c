/*
 * REST contract for hardware drives under the service name hwDrives. Each method's RestMethod
 * names its permissions. Lookups need COMMON_READ, edits ADMIN_CREATE or ADMIN_UPDATE, removals
 * ADMIN_DELETE, and execute needs ADMIN_EXECUTE. Some lookups set isGet = true and others set it
 * to false, so the flag differs from method to method.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.model.dto.EventInfoDto;
import de.dorrora.sesam.model.type.DriveActionType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.ForcedDeletableDto;
import de.dorrora.sesam.restapi.core.filter.HwDrivesFilter;

import java.util.List;

@RestService(name = "hwDrives")
public interface HwDrivesDao extends IGenericDao<HwDrives, Long> {

    @Override
    @RestMethod(permissions = { "ADMIN_CREATE" })
    HwDrives create(HwDrives hwdrives) throws ServiceException;

    @Override
    @RestMethod(permissions = { "ADMIN_UPDATE" })
    HwDrives update(HwDrives hwdrives) throws ServiceException;

    /**
     * persist names both ADMIN_CREATE and ADMIN_UPDATE, whereas create and update each name only
     * one of them.
     */
    @Override
    @RestMethod(permissions = { "ADMIN_CREATE", "ADMIN_UPDATE" })
    HwDrives persist(HwDrives hwdrives) throws ServiceException;

    @RestMethod(isGet = true, permissions = { "COMMON_READ" })
    Long getCheckNextId(Long drvGrpId) throws ServiceException;
    
    /**
     * Needs ADMIN_UPDATE. The new drive type arrives as a plain String for a whole drive group id,
     * unlike execute, which takes a DriveActionType.
     */
    @RestMethod(permissions = { "ADMIN_UPDATE" })
    Boolean updateTypeByGrpId(Long drvGrpId, String driveType) throws ServiceException;
    
    /**
     * These lookups set isGet = false explicitly, while getCheckNextId and getLabel set it to
     * true.
     */
    @RestMethod(isGet = false, permissions = { "COMMON_READ" })
    List<EventInfoDto> getEvents(Long id) throws ServiceException;

    @RestMethod(isGet = false, permissions = { "COMMON_READ" })
    List<HwDrives> getByClient(Long clientId) throws ServiceException;

    @RestMethod(isGet = false, permissions = { "COMMON_READ" })
    List<HwDrives> getByLoader(Long loaderId) throws ServiceException;

    @RestMethod(isGet = false, permissions = { "COMMON_READ" })
    List<HwDrives> getByGroup(Long grpId) throws ServiceException;

    @RestMethod(isGet = false, permissions = { "COMMON_READ" })
    List<HwDrives> filter(HwDrivesFilter filter) throws ServiceException;

    /**
     * The bulk persist needs only ADMIN_UPDATE, whereas the single persist also names
     * ADMIN_CREATE.
     */
    @RestMethod(isGet = false, permissions = { "ADMIN_UPDATE" })
    List<HwDrives> persistMulti(List<HwDrives> hwDrives) throws ServiceException;

    /**
     * remove is flagged isGet = true, while forceRemove, which also takes a ForcedDeletableDto, is
     * flagged false. Both need ADMIN_DELETE.
     */
    @Override
    @RestMethod(isGet = true, permissions = { "ADMIN_DELETE" })
    Long remove(Long id) throws ServiceException;

    @RestMethod(isGet = false, permissions = { "ADMIN_DELETE" })
    Long forceRemove(Long id, ForcedDeletableDto forcedDto) throws ServiceException;

    @RestMethod(isGet = false, permissions = { "COMMON_READ" })
    List<HwDrives> selectByPool(String pool) throws ServiceException;

    /**
     * This is the only method here needing ADMIN_EXECUTE, and the action is passed as a
     * DriveActionType.
     */
    @RestMethod(isGet = false, permissions = { "ADMIN_EXECUTE" })
    HwDrives execute(Long id, DriveActionType action) throws ServiceException;

    @RestMethod(isGet = true, permissions = { "COMMON_READ" })
    String getLabel(Long id) throws ServiceException;
    
    /**
     * Takes no arguments, answers with a Boolean and needs ADMIN_UPDATE.
     */
    @RestMethod(permissions = { "ADMIN_UPDATE" })
    Boolean configDrives() throws ServiceException;

}
