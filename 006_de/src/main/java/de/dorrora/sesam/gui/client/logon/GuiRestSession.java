package de.dorrora.sesam.gui.client.logon;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.rest.RestSession;

import java.util.ArrayList;
import java.util.List;

/**
 * REST session tied to one GUI connection. It also keeps the roles the backend reported for the
 * logged-in user.
 */
public final class GuiRestSession extends RestSession {

    private final LocalDBConns connection;

    // dynamic access by methods below (group right...)
    private final List<String> roles = new ArrayList<>();

    /**
     * Creates a new instance of GuiRestSession
     *
     * @param server
     * @param port
     */
    public GuiRestSession(LocalDBConns connection, String server, int port) {
        super(server, port);
        assert connection != null;
        this.connection = connection;
    }

    /**
     * @return the connection
     */
    public LocalDBConns getConnection() {
        return connection;
    }

    /**
     * @return flag if this is a user with super user view, which is also an all view
     */
    public boolean hasSuperUserView() {
        return hasAllRoles("SuperUser");
    }

    /**
     * @return flag if this session user has an all view (super users included)
     */
    public boolean hasAdminView() {
        // A super user always counts as having the admin view.
        return hasAllRoles("All") || hasSuperUserView();
    }

    /**
     * @return flag if user has no administration right of any kind but has at least backup view rights
     */
    public boolean hasBackupView() {
        // The backup and restore views apply only to users without the admin view.
        if ( hasAdminView()){
            return false;
        }
        return hasAllRoles("Backup");
    }

    public boolean hasRestoreView() {
        if ( hasAdminView()){
            return false;
        }
        return hasAllRoles("Restore");
    }

    public boolean hasOperatorView() {
        // The operator view needs ReadOnly and excludes both the admin view and the restore view.
        if (hasAdminView() || hasRestoreView()) {
            return false;
        }

        return hasAllRoles("ReadOnly");
    }

    /**
     * Sets the roles from the auth infos received from backend.
     * Existing roles are removed prior to set.
     * @param roles can be <tt>null</tt>
     */
    public void setRoles( List<String> roles) {
        // Replaces the roles rather than merging them. A null list leaves the session with no
        // roles.
        this.roles.clear();
        if ( roles != null) {
            this.roles.addAll(roles);
        }
    }

    /**
     *
     * @param reqiredRoles
     * @return <tt>true</tt> if all required roles are contained by current user, else <tt>false</tt>
     */
    public boolean hasAllRoles( String... reqiredRoles) {
        // Names are compared case-sensitively with equals. Called with no arguments, this returns
        // true.
        if (roles != null) {
            for (String role : reqiredRoles) {
                if (!roles.contains(role)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
