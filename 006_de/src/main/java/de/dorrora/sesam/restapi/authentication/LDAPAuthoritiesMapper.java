/*
 * Turns the group authorities supplied by an LDAP login into permission authorities.
 * mapAuthorities passes each incoming authority name to getRolesForLdapGroup. That method finds
 * the matching external group, follows it through the DAOs to its groups, their roles and the
 * roles' permissions, and returns the names of the enabled permissions. All results go into one
 * set, so a permission reached through several groups appears once. Unknown or disabled groups,
 * and failed lookups, add nothing.
 */
package de.dorrora.sesam.restapi.authentication;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.model.ExternalGroups;
import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.model.Permissions;
import de.dorrora.sesam.model.Roles;
import de.dorrora.sesam.restapi.dao.DaoAccessor;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.authority.mapping.GrantedAuthoritiesMapper;

public class LDAPAuthoritiesMapper implements GrantedAuthoritiesMapper {

    private ContextLogger log = new ContextLogger(getClass(), SesamComponent.RESTAPI);

    /**
     * Spring injects this field, and it must be set before mapAuthorities runs, or the first
     * lookup throws a NullPointerException.
     */
    @Autowired
    private DaoAccessor daos;

    /* (non-Javadoc)
     * @see org.springframework.security.core.authority.mapping.GrantedAuthoritiesMapper#mapAuthorities(java.util.Collection)
     */
    @Override
    public Collection<? extends GrantedAuthority> mapAuthorities(Collection<? extends GrantedAuthority> authorities) {
        String method = "mapAuthorities";
        // The HashSet drops duplicate names, since SimpleGrantedAuthority equality compares the
        // authority string.
        Set<SimpleGrantedAuthority> roles = new HashSet<>();
        log.debug(method, "LDAP Groups: ", authorities);

        for (GrantedAuthority authority : authorities) {
            // A null result means the group is unknown, disabled or its lookup failed, so the
            // group is skipped.
            Set<GrantedAuthority> croles = getRolesForLdapGroup(authority.getAuthority());
            if (croles != null) {
                for (GrantedAuthority role : croles) {
                    roles.add(new SimpleGrantedAuthority(role.getAuthority()));
                }
            }
        }

        log.debug(method, "ROLES_ASSIGNED", "LDAP",  roles);
        return roles;
    }

    /**
     * Collects the enabled permissions granted to the given external group
     * through its enabled groups and their roles.
     *
     * @return the permissions, or null if the group is unknown, disabled or the lookup fails
     */
    protected Set<GrantedAuthority> getRolesForLdapGroup(String group) {
        try {
            ExternalGroups eg = daos.getExternalGroupsDao().getGroupByName(group);
            // Boolean.FALSE.equals counts a null enabled flag as enabled; only an explicit false
            // disables the group.
            if (eg == null || Boolean.FALSE.equals(eg.getEnabled())) {
                return null;
            }
            List<Groups> groups = daos.getGroupsDao().getGroupsByExternalGroup(eg);
            HashSet<Permissions> permissions = new HashSet<>();
            for (Groups g : groups) {
                // skip disabled groups and their roles
                if (Boolean.FALSE.equals(g.getEnabled())) {
                    continue;
                }
                for (Roles r : daos.getRolesDao().getByGroup(g)) {
                    // Permissions from every role of each enabled group are merged first; their
                    // enabled flags are checked only afterwards.
                    permissions.addAll(daos.getPermissionsDao().getByRole(r));
                }
            }
            HashSet<GrantedAuthority> perms = new HashSet<>();
            for (Permissions p : permissions) {
                // skip disabled permissions
                if (Boolean.FALSE.equals(p.getEnabled())) {
                    continue;
                }
                perms.add(new SimpleGrantedAuthority(p.getName()));
            }
            return perms;
        } catch (ServiceException e) {
            // A ServiceException from any DAO call is printed and null is returned, so one failing
            // group contributes nothing instead of aborting mapAuthorities.
            e.printStackTrace();
        }
        return null;
    }

}
