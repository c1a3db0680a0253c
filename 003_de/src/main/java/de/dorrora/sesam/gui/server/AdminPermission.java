package de.dorrora.sesam.gui.server;

import java.security.BasicPermission;

/**
 * Admin permission class that can be granted by a java.policy file.
 */
public final class AdminPermission extends BasicPermission {
    public AdminPermission(String name) {
        super(name);
    }

    public AdminPermission(String name, String actions) {
        super(name, actions);
    }

    String getCVSId() {
        return "$Id: AdminPermission.java,v 1.2 2006/04/26 09:28:41 devel Exp $";
    }
}
