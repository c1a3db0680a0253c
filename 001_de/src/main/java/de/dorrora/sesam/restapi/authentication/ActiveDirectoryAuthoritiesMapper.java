/*
 * Turns the group names reported by an Active Directory login into application permission names.
 * mapAuthorities passes each incoming group name to getRolesForLdapGroup. That method follows the
 * chain from external group to the linked groups to their permissions through the three injected
 * DAOs. All results are merged into one set. An external group, group or permission whose enabled
 * flag is explicitly FALSE is skipped, and a group name with no external-group record adds
 * nothing.
 */
package de.dorrora.sesam.restapi.authentication;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.model.ExternalGroups;
import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.model.Permissions;
import de.dorrora.sesam.restapi.dao.ExternalGroupsDao;
import de.dorrora.sesam.restapi.dao.GroupsDao;
import de.dorrora.sesam.restapi.dao.PermissionsDao;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.authority.mapping.GrantedAuthoritiesMapper;

public class ActiveDirectoryAuthoritiesMapper implements GrantedAuthoritiesMapper {
    private SesamLogger log = SesamLogger.getInstance();

    @Autowired
    ExternalGroupsDao externalGroupsDao;
    @Autowired
    GroupsDao groupsDao;
    @Autowired
    PermissionsDao permissionsDao;


    @Override
    public Collection<? extends GrantedAuthority> mapAuthorities(Collection<? extends GrantedAuthority> authorities) {
        final String method = "mapAuthorities";

        Set<SimpleGrantedAuthority> roles = new HashSet<>();
        log.debug(method, "LDAP Groups: ", authorities);
        // Groups are handled one at a time, so one unknown or disabled group yields null and is
        // skipped without failing the whole mapping.
        for (GrantedAuthority authority : authorities) {
            Set<GrantedAuthority> croles = getRolesForLdapGroup(authority.getAuthority());
            if (croles != null) {
                for (GrantedAuthority role : croles) {
                    // Re-wrapping every role as SimpleGrantedAuthority lets the HashSet remove
                    // duplicates, which compare by role string; two groups that both grant
                    // "backup" give one entry.
                    roles.add(new SimpleGrantedAuthority(role.getAuthority()));
                }
            }
        }
        log.debug(method, "ROLES_ASSIGNED", "AD", roles);
        return roles;
    }

    /**
     * Returns null when the external group is missing or disabled, otherwise a possibly empty set
     * of the enabled permission names of its enabled groups.
     */
    protected Set<GrantedAuthority> getRolesForLdapGroup(String group) {
        ExternalGroups eg = externalGroupsDao.getGroupByName(group);
        // Only an explicit FALSE disables; a null enabled flag counts as enabled, here and in both
        // loops below.
        if (eg == null || Boolean.FALSE.equals(eg.getEnabled())) {
            return null;
        }
        List<Groups> groups = groupsDao.getGroupsByExternalGroup(eg);
        HashSet<GrantedAuthority> perms = new HashSet<>();
        for (Groups g : groups) {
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
}
