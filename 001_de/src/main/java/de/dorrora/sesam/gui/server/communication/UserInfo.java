package de.dorrora.sesam.gui.server.communication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.security.core.GrantedAuthority;

/**
 * Holds a user's name, key and role names. The role list stays null until setRoles is called.
 */
public class UserInfo {
    private String name = null;
    private List<String> roles = null;
    private String key = null;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getRoles() {
        return roles;
    }

    /**
     * Replaces the role list with the authority strings of the collection, in its iteration order.
     * An empty collection gives an empty list.
     */
    public void setRoles(Collection<? extends GrantedAuthority> collection) {
        this.roles = new ArrayList<String>();
        for (GrantedAuthority auth : collection) {
            roles.add(auth.getAuthority());
        }
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
