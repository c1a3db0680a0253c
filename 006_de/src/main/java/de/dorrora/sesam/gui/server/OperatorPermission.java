/*
 * Named permission that ExtendedRemotePermission checks for operator rights, with names such as
 * user@host or *@*.
 */
package de.dorrora.sesam.gui.server;

import java.security.BasicPermission;

public final class OperatorPermission extends BasicPermission {
    private static final long serialVersionUID = -6195834955827889835L;

    public OperatorPermission(String name) {
        super(name);
    }

    String getCVSId() {
        return "$Id: OperatorPermission.java,v 1.6 2008/11/03 13:16:30 dev Exp $";
    }

}
