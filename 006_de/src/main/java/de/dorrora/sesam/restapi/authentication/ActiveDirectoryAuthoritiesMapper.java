/*
 * Turns the group authorities from a directory login into application permission authorities.
 * mapAuthorities hands each group name to getRolesForLdapGroup, which follows the chain external
 * group, then linked internal groups, then their permissions through three DAOs. The permission
 * names are merged into one set. Each element is treated as disabled only when its enabled flag is
 * exactly false, so a null flag keeps it active.
 */
package de.dorrora.sesam.restapi.authentication;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.model.ExternalGroups;
import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.model.Permissions;
import de.dorrora.sesam.restapi.dao.ExternalGroupsDao;
import de.dorrora.sesam.restapi.dao.GroupsDao;
import de.dorrora.sesam.restapi.dao.PermissionsDaoServer;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.authority.mapping.GrantedAuthoritiesMapper;

public class ActiveDirectoryAuthoritiesMapper implements GrantedAuthoritiesMapper {
    private ContextLogger log = new ContextLogger(this.getClass(), SesamComponent.RESTAPI);

    @Autowired
    ExternalGroupsDao externalGroupsDao;

    @Autowired
    GroupsDao groupsDao;

    @Autowired
    PermissionsDaoServer permissionsDao;

    @Override
    public Collection<? extends GrantedAuthority> mapAuthorities(Collection<? extends GrantedAuthority> authorities) {
        final String method = "mapAuthorities";
        // A set, so a permission reached through several directory groups appears once; two groups
        // both granting "admin" give a single authority.
        Set<SimpleGrantedAuthority> roles = new HashSet<>();
        log.debug(method, "LDAP Groups: ", authorities);
        for (GrantedAuthority authority : authorities) {
            Set<GrantedAuthority> croles;
            try {
                croles = getRolesForLdapGroup(authority.getAuthority());
            } catch (ServiceException e) {
                log.error(method, e);
                // Only this group is skipped; the login keeps whatever roles the other groups
                // grant.
                continue;
            }
            // Null means the name matched no external group, or that group is disabled.
            if (croles != null) {
                for (GrantedAuthority role : croles) {
                    roles.add(new SimpleGrantedAuthority(role.getAuthority()));
                }
            }
        }
        log.debug(method, "ROLES_ASSIGNED", "AD", roles);
        return roles;

    }

    /**
     * Returns the enabled permission names of the enabled groups linked to the named external
     * group. The set is empty if there are none, and the result is null when the external group is
     * unknown or explicitly disabled.
     */
    protected Set<GrantedAuthority> getRolesForLdapGroup(String group) throws ServiceException {
        ExternalGroups eg = externalGroupsDao.getGroupByName(group);
        if (eg != null && !Boolean.FALSE.equals(eg.getEnabled())) {
            List<Groups> groups = groupsDao.getGroupsByExternalGroup(eg);
            HashSet<GrantedAuthority> perms = new HashSet<>();
            for (Groups g : groups) {
                // A disabled group grants none of its permissions, even enabled ones.
                if (Boolean.FALSE.equals(g.getEnabled())) {
                    continue;
                }
                List<Permissions> groupperms = permissionsDao.getPermissionsByGroup(g);
                for (Permissions p : groupperms) {
                    if (Boolean.FALSE.equals(p.getEnabled())) {
                        continue;
                    }
                    perms.add(new SimpleGrantedAuthority(p.getName()));
                }
            }
            return perms;
        }
        return null;
    }
}
