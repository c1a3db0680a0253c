/*
 * Declares the users REST service. Create, update, persist and remove require SUPERUSER, while
 * lookups by name, by group and by filter need only COMMON_READ.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.UsersFilter;

import java.util.List;

// allow only super-user permissions to create/update/remove users

@RestService(name = "users")
public interface UsersDao extends IGenericDao<Users, Long> {
    @Override
    @RestMethod(permissions = "SUPERUSER")
    Users create(Users entity) throws ServiceException;
    
 
    @Override
    @RestMethod(permissions = "SUPERUSER")
    Users update(Users entity) throws ServiceException;

    /**
     * getByName and getByGroup are exposed as GET requests (isGet = true).
     */
    @RestMethod(isGet = true, permissions = "COMMON_READ")
    Users getByName(String username) throws ServiceException;

    /**
     * remove takes and returns a Long, matching the Long key type given to IGenericDao.
     */
    @Override
    @RestMethod(permissions = "SUPERUSER")
    Long remove(Long id) throws ServiceException;

    @RestMethod(isGet = true, permissions = "COMMON_READ")
    List<Users> getByGroup(Long groupId) throws ServiceException;

    @RestMethod(permissions = "COMMON_READ")
    List<Users> filter(UsersFilter filter) throws ServiceException;

    @Override
    @RestMethod(permissions = "SUPERUSER")
    Users persist(Users entity) throws ServiceException;
}
