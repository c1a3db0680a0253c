package de.dorrora.sesam.gui.server;

import java.security.BasicPermission;

/**
 * Operator permission class that can be granted by a java.policy file.
 */
public final class OperatorPermission extends BasicPermission {
    public OperatorPermission(String name) {
        super(name);
    }

    public OperatorPermission(String name, String actions) {
        super(name, actions);
    }
    
    String getCVSId() {
    	return "$Id: OperatorPermission.java,v 1.4 2006/04/26 09:28:41 devel Exp $";
    }
}
