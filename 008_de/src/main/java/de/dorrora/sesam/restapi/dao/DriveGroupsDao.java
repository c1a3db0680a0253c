/*
 * driveGroups service keyed by Long id using the v2 annotations: groups are looked up by name or
 * drive type, counted, filtered and checked for references, removed in three ways, listed as
 * default interface infos, and execute applies a DriveActionType to a named group and returns a
 * DriveGroups.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.dto.DefaultInterfaceDto;
import de.dorrora.sesam.model.dto.DriveGroupReferenceDto;
import de.dorrora.sesam.model.type.DriveActionType;
import de.dorrora.sesam.restapi.dao.filter.DriveGroupsFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.annotations.RestMethod;
import de.dorrora.sesam.restapi.v2.annotations.RestService;

import java.util.List;

@RestService(name = "driveGroups")
public interface DriveGroupsDao extends IGenericDao<DriveGroups, Long> {

	@RestMethod(permissions = "COMMON_READ")
	DriveGroups getByName(String name) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	Integer getDriveGroupCount() throws ServiceException;

	@RestMethod(permissions = { "COMMON_READ" })
	DriveGroupReferenceDto getReferences(Long id) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ", isGet = true)
	List<DriveGroups> getByDriveType(String driveType) throws ServiceException;

	/**
	 * Removal comes as remove by Long id, removeByIdOrName taking one String, and
	 * removeWithoutDriveConfig by id; all three return a Long and carry the delete permission.
	 */
	@Override
	@RestMethod(permissions = "COMMON_DELETE")
	Long remove(Long id) throws ServiceException;

	@RestMethod(permissions = "COMMON_DELETE")
	Long removeByIdOrName(String idOrName) throws ServiceException;

	@RestMethod(permissions = "COMMON_DELETE")
	Long removeWithoutDriveConfig(Long id) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	List<DriveGroups> filter(DriveGroupsFilter filter) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ", isGet = true)
	List<DefaultInterfaceDto> getDefaultInterfaceInfos() throws ServiceException;

	/**
	 * The only method here tagged with the execute permission.
	 */
	@RestMethod(permissions = "COMMON_EXECUTE")
	DriveGroups execute(String name, DriveActionType action) throws ServiceException;
}
