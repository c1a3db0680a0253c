/*
 * Manages user accounts and keeps password hashes away from callers: persist, get and getAll
 * replace the password with the mask "*****" before returning. persist encodes a new password on
 * insert and on update, but keeps the stored hash when the update carries a blank password or the
 * mask itself. login compares the encoded form of the given password with the stored value.
 * getPermissions unions the permission names of the user's enabled groups.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.auth.PasswordUtil;
import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.model.Permissions;
import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.restapi.authentication.SessionContext;
import de.dorrora.sesam.restapi.dao.example.criterion.Example;
import de.dorrora.sesam.restapi.exception.AuthorityException;
import de.dorrora.sesam.restapi.exception.ObjectNotFoundException;
import de.dorrora.sesam.restapi.exception.ServiceException;
import de.dorrora.sesam.restapi.mapper.UsersMapper;
import de.dorrora.sesam.restapi.mapper.example.UsersExample;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("usersDao")
@RestDao(alias = "users", description = "Manage users")
public class UsersDao extends GenericLongDao<Users, UsersExample> {

    private UsersMapper usersMapper;
    @Autowired
    private PermissionsDao permissionsDao;
    @Autowired
    private GroupsDao groupsDao;

    @Autowired
    public void setUsersMapper(UsersMapper usersMapper) {
        this.usersMapper = usersMapper;
        // Passing UsersExample.class lets the generic base build example queries for this entity.
        super.setMapper(usersMapper, UsersExample.class);
    }

    @Override
    @Transactional
    public Users persist(Users user) throws ServiceException {
        // A non-null id means an update of an existing user; a null id means a new user with an id
        // from getNextId.
        if (user.getId() != null) {
            validate(user);
            // The mask coming back from an earlier response means "unchanged": for example, a form
            // resent with "*****" keeps the stored hash, which is read through getUser because get
            // would return the mask.
            if ( StringUtils.isNotBlank(user.getPassword())
                    && ! user.getPassword().equals("*****") ) {
                user.setPassword(PasswordUtil.encodePassword(user.getPassword()));
            } else {
                Users original = getUser(user.getId());
                user.setPassword(original.getPassword());
            }
            usersMapper.updateByPrimaryKey(user);
        } else {
            // The id is set before validate, so validation sees a complete record.
            user.setId(getNextId());
            validate(user);
            user.setPassword(PasswordUtil.encodePassword(user.getPassword()));
            usersMapper.insert(user);
        }
        // Masked only after the write, so the database holds the hash while the caller sees
        // "*****".
        user.setPassword("*****");
        return user;
    }

    @RestMethod(description = "Get the number of registered users")
    public int count() {
        return usersMapper.countByExample(null);
    }

    @Override
    public Users get(Long id) {
        Users u = super.get(id);
        SessionContext session = (SessionContext) SecurityContextHolder.getContext().getAuthentication();
        System.out.println(session.getAuthorities());
        u.setPassword("*****");
        return u;
    }

    /**
     * Fails in order: unknown name, disabled account, then a password whose encoded form differs
     * from the stored one. The returned user is not masked.
     */
    public Users login(String name, String password) throws ServiceException {
        Users u = getByName(name);
        if (u == null) {
            throw new ObjectNotFoundException("Users", name);
        }
        if ( !u.getEnabled() ) {
            throw new AuthorityException("not enabled");
        }
        String encPw = PasswordUtil.encodePassword(password);
        if ( !u.getPassword().equals(encPw) ) {
            throw new AuthorityException("invalid password");
        }
        return u;
    }

    public Collection<String> getPermissions(Users u) {
        List<Groups> groups = groupsDao.getGroupsByUser(u);
        HashSet<String> perms = new HashSet<>();
        for (Groups g : groups) {
            // Boolean.TRUE.equals treats a null enabled flag as disabled, and the HashSet drops
            // names granted by several groups.
            if (!Boolean.TRUE.equals(g.getEnabled())) {
                continue;
            }
            for (Permissions p : permissionsDao.getPermissionsByGroup(g)) {
                perms.add(p.getName());
            }
        }
        return perms;
    }

    /**
     * Unlike get, this leaves the stored password hash in place; persist relies on that.
     */
    public Users getUser(Long id) {
        Users u = super.get(id);
        return u;
    }

    @Override
    @RestMethod(description = "Retrieve all users.")
    public List<Users> getAll() {
        List<Users> users = super.getAll();
        for ( Users u : users ) {
            u.setPassword("*****");
        }
        return users;
    }

    public Users getByName(String name) {
        Example<UsersExample> example = new Example<>(UsersExample.class);
        example.createCriteria().andNameEqualTo(name);
        List<Users> users = getByExample(example);
        // Returns null when no user has the name, and the first match if several do.
        if ( users == null || users.size() == 0) {
            return null;
        }
        return users.get(0);
    }

    @Override
    @RestMethod(description = "remove the user with the given id")
    public void remove(Long id) throws ServiceException {
        // The user's group memberships are removed before the user row itself.
        usersMapper.removeUserGroupsRelations(id);
        super.remove(id);
    }

    public List<Users> getByGroup(Long id) {
        return usersMapper.getByGroup(id);
    }

}
