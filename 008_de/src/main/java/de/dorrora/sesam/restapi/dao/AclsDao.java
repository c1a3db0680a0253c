/*
 * Access-control entries with Long ids exposed as the acls REST service: changing entries through
 * persist and remove is tagged SUPERUSER, while every lookup and permission check is tagged
 * COMMON_READ. The check methods take an entity implementing IAclEntity plus a user name and
 * answer read, write and execute separately as Booleans.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.Acls;
import de.dorrora.sesam.model.core.interfaces.IAclEntity;
import de.dorrora.sesam.restapi.core.acls.filter.AclsFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.acls.dto.AclDto;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;

import java.util.List;

@RestService(name = "acls")
public interface AclsDao extends IGenericDao<Acls, Long> {

	@Override
	@RestMethod(permissions = "SUPERUSER")
	Long remove(Long id) throws ServiceException;

	@Override
	@RestMethod(permissions = "SUPERUSER")
	Acls persist(Acls acl) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	List<Acls> list() throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	String check(AclDto dto) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	List<Acls> filter(AclsFilter filter) throws ServiceException;

	/**
	 * Generic over any entity type implementing IAclEntity, so one signature accepts each
	 * ACL-bearing type; isCli is passed through to the implementation alongside the user.
	 */
	@RestMethod(permissions = "COMMON_READ")
	<T extends IAclEntity<?>> List<Acls> getAcls(T dto, String user, Boolean isCli)
			throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	<T extends IAclEntity<?>> Boolean canRead(T dto, String user) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	<T extends IAclEntity<?>> Boolean canWrite(T dto, String user) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	<T extends IAclEntity<?>> Boolean canExecute(T dto, String user) throws ServiceException;

}
