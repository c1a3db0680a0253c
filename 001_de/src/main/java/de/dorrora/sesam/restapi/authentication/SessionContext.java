/*
 * Holds one logged-in session as a Spring Security Authentication. It stores the user record, its
 * granted authorities, the client address, the login type, the creation and last-access times, and
 * a random UUID id. The constructor marks the session authenticated and stamps both times, and
 * touch moves lastAccess forward. hasAuthority and hasAnyAuthority do exact string matches against
 * the stored authorities. Principal, credentials and details all return the same user object, and
 * getName reads from it, so the user must not be null.
 */
package de.dorrora.sesam.restapi.authentication;

import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.model.type.LoginType;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;

public class SessionContext implements Authentication {
    private static final long serialVersionUID = 3038880396153348160L;

    private Users user;

    private Collection<GrantedAuthority> authorities;

    private Date created;
    private String ip;

    private Date lastAccess;
    private boolean authenticated;

    /**
     * The ANONYMOUS default is always overwritten, because the constructor assigns type from its
     * argument.
     */
    private LoginType type = LoginType.ANONYMOUS;

    /**
     * Random UUID string set at construction; SessionHandler uses it as the session map key.
     */
    private String id;

    public SessionContext(LoginType type, Users user, Collection<GrantedAuthority> authorities, String ip) {
        this.created = new Date();
        this.lastAccess = new Date();

        this.user = user;
        // The collection is stored as given, not copied, so later changes made through the
        // caller's reference show up here.
        this.authorities = authorities;
        // Every new context starts authenticated; setAuthenticated is the only way to clear the
        // flag.
        this.authenticated = true;
        this.ip = ip;
        this.type = type;
        this.id = UUID.randomUUID().toString();
    }

    public void touch() {
        lastAccess = new Date();
    }

    public LoginType getType() {
        return type;
    }

    public Users getUser() {
        return user;
    }

    @Override
    public Collection<GrantedAuthority> getAuthorities() {
        return authorities;
    }

    public Date getCreated() {
        return created;
    }

    public String getIp() {
        return ip;
    }

    public Date getLastAccess() {
        return lastAccess;
    }

    @Override
    public String getName() {
        return user.getName();
    }

    @Override
    public Object getCredentials() {
        return user;
    }

    @Override
    public Object getDetails() {
        return user;
    }

    @Override
    public Object getPrincipal() {
        return user;
    }

    @Override
    public boolean isAuthenticated() {
        return authenticated;
    }

    @Override
    public void setAuthenticated(boolean isAuth) throws IllegalArgumentException {
        authenticated = isAuth;

    }

    /**
     * Returns true on the first stored authority equal to any name in perms, and false for an
     * empty perms list or no authorities. For example, authorities {read, write} and perms [admin,
     * write] give true.
     */
    public boolean hasAnyAuthority(List<String> perms) {
        for (GrantedAuthority auth : authorities) {
            for (String p : perms) {
                if (auth.getAuthority().equals(p)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Matching is exact and case-sensitive: "Admin" does not match "admin".
     */
    public boolean hasAuthority(String p) {
        for (GrantedAuthority auth : authorities) {
            if (auth.getAuthority().equals(p)) {
                return true;
            }
        }
        return false;
    }

    public String getId() {
        return id;
    }

}
