/*
 * Holds a client name together with one of the integer role codes from Role, starting as undefined
 * with no name, and turns the pair into text for display.
 */
package de.dorrora.sesam.gui.common;

import java.io.Serializable;

public class ClientRole implements Serializable {

    private static final long serialVersionUID = 1L;
    
    public interface Role {
        public static final int undefined = -1;
        public static final int admin = 0;
        public static final int operator = 1;
        public static final int restoreUser = 2;
    }
    
    private int role = Role.undefined;
    private String clientName = null;
    
    public int getRole() {
        return role;
    }
    public void setRole(int role) {
        this.role = role;
    }
    public String getClientName() {
        return clientName;
    }
    public void setClientName(String clientName) {
        this.clientName = clientName;
    }
    /**
     * Maps the given code, not the stored field, to its name. Any code other than admin, operator
     * or restoreUser, including -1, gives "undefined".
     */
    public String getRoleString(int role) {
        String result = "";
        switch (role) {
        case Role.admin:
            result = "admin";
            break;
        case Role.operator:
            result = "operator";
            break;
        case Role.restoreUser:
            result = "restoreUser";
            break;
        default:
            result = "undefined";
            break;
        }
        return result;
    }
    @Override
    public String toString() {
        // A null client name is left out, so an admin with no name prints as "ClientRole
        // [role=admin, ]".
        return "ClientRole [role=" + getRoleString(role) + ", " + 
                (clientName != null ? "clientName=" + clientName : "") + 
                "]";
    }
    
}
