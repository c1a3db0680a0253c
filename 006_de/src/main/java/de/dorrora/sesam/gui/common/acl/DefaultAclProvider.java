/*
 * Builds one shared default ACL when the class loads: id -1, a single "Everybody" group entry
 * allowed full control, and a value holding the JSON of its user list. getDefaultAcl returns that
 * instance to UI callers. For root Locations it instead returns a copy that adds a RESTORE group
 * entry denied full control. Any other entity gets null unless fromUI is set.
 */
package de.dorrora.sesam.gui.common.acl;

import de.dorrora.sesam.gui.common.json.JsonUtil;
import de.dorrora.sesam.model.AclPermission;
import de.dorrora.sesam.model.AclUser;
import de.dorrora.sesam.model.Acls;
import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.type.AclGrantType;
import de.dorrora.sesam.model.type.AclPermissionType;
import de.dorrora.sesam.model.type.AclUserType;
import de.dorrora.sesam.common.text.I18n;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class DefaultAclProvider {

    /**
     * This same instance is handed to every fromUI caller for non-root entities.
     */
    private static final Acls DEFAULT_ACL = new Acls();

    static {
        DEFAULT_ACL.setId(-1L);

        final AclPermission permission = new AclPermission();
        permission.setGrantType(AclGrantType.ALLOW);
        permission.setType(AclPermissionType.FULL_CONTROL);

        // No id and GROUP type is the combination that getAclUserName reports as "Everybody". The
        // entry can be neither edited nor deleted.
        final AclUser user = new AclUser();
        user.setName(I18n.get("AclUser.Label.Everybody"));
        user.setType(AclUserType.GROUP);
        user.setCanDelete(false);
        user.setCanEdit(false);

        final List<AclPermission> permissions = new ArrayList<>();
        permissions.add(permission);
        user.setPermissionsList(permissions);

        final List<AclUser> users = new ArrayList<>();
        users.add(user);

        DEFAULT_ACL.setUsers(users);

        String value = null;
        try {
            // The value field carries the JSON form of the user list. An IOException leaves it
            // null, which only the assert reports, and only when assertions are enabled.
            value = JsonUtil.getString(users);
        } catch (final IOException e) {
        }
        assert value != null;
        DEFAULT_ACL.setValue(value);
    }

    private DefaultAclProvider() {
    }

    public static Acls getDefaultAcl(IEntity<?> entity, List<Groups> groups, boolean fromUI) {
        if (entity == null) {
            return null;
        }

        if (entity instanceof Locations) {
            Locations location = (Locations) entity;

            // Root locations deny full control to the RESTORE group
            if (location.getParentId() == null) {

                // Starts from the default ACL through the Acls copy constructor, then adds the
                // RESTORE entry to its user list.
                final Acls acl = new Acls(DEFAULT_ACL);

                final List<AclUser> users = acl.getUsers();

                final AclPermission denyFullControlPermission = new AclPermission();
                denyFullControlPermission.setGrantType(AclGrantType.DENY);
                denyFullControlPermission.setType(AclPermissionType.FULL_CONTROL);

                final AclUser restoreUser = new AclUser();
                restoreUser.setName("RESTORE");
                restoreUser.setType(AclUserType.GROUP);
                // AclUser ids are strings. getAclUserName reads them back with Long.decode.
                restoreUser.setId(String.valueOf(3));
                restoreUser.setCanDelete(false);
                restoreUser.setCanEdit(true);

                final List<AclPermission> permissions = new ArrayList<>();
                permissions.add(denyFullControlPermission);
                restoreUser.setPermissionsList(permissions);

                // Relies on AclUser equality, so an entry that already equals this one is not
                // added a second time.
                if (!users.contains(restoreUser)){
                    users.add(restoreUser);
                }
                acl.setUsers(users);
                // Serializes again so the value reflects the user list including the RESTORE
                // entry.
                String value = null;
                try {
                    value = JsonUtil.getString(users);
                } catch (final IOException e) {
                }
                assert value != null;
                acl.setValue(value);

                return acl;
            }
        }
        // Non-root locations and all other entity types reach this line.
        return fromUI ? DEFAULT_ACL : null;
    }

}
