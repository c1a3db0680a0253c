/*
 * Declares user operations as the "users" service with Long keys. It covers password changes,
 * lookup by name or group id, filtering, and redeclared remove and persist methods that carry
 * their own permissions.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.restapi.dao.filter.UsersFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.annotations.RestMethod;
import de.dorrora.sesam.restapi.v2.annotations.RestService;

import java.util.List;

@RestService(name = "users")
public interface UsersDao extends IGenericDao<Users, Long> {

	/**
	 * Takes the user name, then the new password, then the old one. The new password comes before
	 * the old in the parameter order.
	 */
	@RestMethod(permissions = "COMMON_UPDATE")
	Boolean setPassword(String name, String newPassword, String oldPassword) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ", isGet = true)
	Users getByName(String name) throws ServiceException;

	@Override
	@RestMethod(permissions = "COMMON_DELETE", isGet = true)
	Long remove(Long id) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ", isGet = true)
	List<Users> getByGroup(Long groupID) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	List<Users> filter(UsersFilter filter) throws ServiceException;

	@Override
	@RestMethod(permissions = { "COMMON_CREATE", "COMMON_UPDATE" })
	Users persist(Users entity) throws ServiceException;

}
