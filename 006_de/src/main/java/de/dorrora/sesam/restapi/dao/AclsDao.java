/*
 * Declares the ACL operations of the REST layer, published under the alias "acls" and keyed by a
 * Long id through IGenericDao. Changing ACLs through remove and persist requires SUPERUSER,
 * matching the type-level create and update permissions. Listing, filtering and every access check
 * need only COMMON_READ. The entity-based methods accept any IAclEntity together with an origin
 * string, so one set of checks serves every entity type that carries ACLs.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.Acls;
import de.dorrora.sesam.model.core.interfaces.IAclEntity;
import de.dorrora.sesam.restapi.dao.filter.AclsFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;
import de.dorrora.sesam.restapi.util.RestParam;
import de.dorrora.sesam.restapi.v2.acls.AclDto;

import java.util.List;

/**
 * This is the actual REST API for one or more {@link Acls} objects.
 *
 */
@RestDao(
		alias = "acls",
		description = "Manage ACLs",
		permissionsRead = { "COMMON_READ" },
		permissionsCreate = { "SUPERUSER" },
		permissionsUpdate = { "SUPERUSER" })
public interface AclsDao extends IGenericDao<Acls, Long> {
	// Removes the ACL named by the "id" parameter and answers with a Long.
	@RestMethod(description = "ACL", permissions = { "SUPERUSER" })
	Long remove(@RestParam(value = "id") Long aclId) throws ServiceException;

	// One call covers both update and create; the ACL travels under the parameter name
	// "credentials", so callers must send it with that key.
	@RestMethod(description = "update or create ACL", permissions = { "SUPERUSER" })
	Acls persist(@RestParam(value = "credentials") Acls acl) throws ServiceException;

	@RestMethod(description = "returns all ACLs with the object label resolved", permissions = { "COMMON_READ" })
	List<Acls> list() throws ServiceException;

	// Takes the object to test as an AclDto and reports the outcome as a String, whereas canRead,
	// canWrite and canExecute answer with a Boolean.
	@RestMethod(description = "check access to an given object", permissions = { "COMMON_READ" })
	String check(@RestParam(value = "dto") AclDto dto) throws ServiceException;

	@RestMethod(description = "retrieve the ACLs based on a given filter", permissions = { "COMMON_READ" })
	List<Acls> filter(@RestParam(value = "filter") AclsFilter filter) throws ServiceException;

	@RestMethod(description = "returns the list of ACLs for the given item", permissions = { "COMMON_READ" })
	<T extends IAclEntity<?>> List<Acls> getAcls(T entity, String origin, Boolean resolved) throws ServiceException;

	@RestMethod(description = "checks for read assess for the given item", permissions = { "COMMON_READ" })
	<T extends IAclEntity<?>> Boolean canRead(T entity, String origin) throws ServiceException;

	@RestMethod(description = "checks for write assess for the given item", permissions = { "COMMON_READ" })
	<T extends IAclEntity<?>> Boolean canWrite(T entity, String origin) throws ServiceException;

	@RestMethod(description = "checks for execute assess for the given item", permissions = { "COMMON_READ" })
	<T extends IAclEntity<?>> Boolean canExecute(T entity, String origin) throws ServiceException;
}
