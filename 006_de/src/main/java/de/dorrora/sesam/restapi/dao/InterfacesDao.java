/*
 * Declares the REST-exposed data access contract for client interfaces, keyed by a String and
 * inheriting the generic lookup, filter, create, update and remove operations. The RestDao
 * annotation publishes it under an alias with read, create and update permission names, and each
 * RestMethod adds a query or change with its own permission and parameter name.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;
import de.dorrora.sesam.restapi.util.RestParam;

import java.util.List;

@RestDao(alias = "interface", description = "Allow retrieval and modification of interfaces of clients.",
permissionsRead = "COMMON_READ",
permissionsCreate = "COMMON_CREATE",
permissionsUpdate = "COMMON_UPDATE")
public interface InterfacesDao extends IGenericDao<Interfaces, String> {


	/**
	 * Unlike the name-based lookups below, this takes a whole drive entity and does not set isGet.
	 */
	@RestMethod(
			description = "get all interface that are connected with the client of a drive",
			permissions = "COMMON_READ")
	List<Interfaces> getByDrive(@RestParam("drive") HwDrives drive)
			throws ServiceException;

	@RestMethod(
			description = "get all interfaces that are connected a media pool",
			isGet = true,
			permissions = "COMMON_READ")
	List<Interfaces> getByMediaPool(@RestParam("name") String name)
			throws ServiceException;

	@RestMethod(
			description = "get all interfaces that are connected a drive group",
			isGet = true,
			permissions = "COMMON_READ")
	List<Interfaces> getByDriveGroup(@RestParam("name") String name)
			throws ServiceException;

	/**
	 * Covers both creating and updating, yet asks only for COMMON_UPDATE, whereas the inherited
	 * create path is mapped to COMMON_CREATE.
	 */
	@RestMethod(
			description = "update or create interface",
			permissions = "COMMON_UPDATE")
	Interfaces persist(@RestParam("iface") Interfaces iface)
			throws ServiceException;

	/**
	 * Because the key type is String, this overrides the inherited remove, so the unique name is
	 * the primary key.
	 */
	@RestMethod(
			isGet = true,
			description = "remove one interface by its unique name",
			permissions = "COMMON_DELETE")
	String remove(@RestParam("name") String name)
			throws ServiceException;

	/**
	 * Takes a client id rather than a Clients entity, so it can be passed as a plain GET
	 * parameter.
	 */
	@RestMethod(
			isGet = true,
			description = "all interface belonging to a client",
			permissions = "COMMON_DELETE")
	Boolean removeByClient(@RestParam("clientId") Long clientId)
			throws ServiceException;

	@RestMethod(
			description = "get all interfaces by a given client (id or name)",
			permissions = "COMMON_READ")
	List<Interfaces> getByClient(@RestParam("client") Clients client)
			throws ServiceException;

    @RestMethod(
            description = "remove by the task events by a client",
            permissions = "COMMON_DELETE")
    Boolean removeByTaskEvent(@RestParam("clientId") Long clientId)
            throws ServiceException;
}
