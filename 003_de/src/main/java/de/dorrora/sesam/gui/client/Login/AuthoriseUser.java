/*
 * Decides whether a user may work with an existing database connection, and otherwise collects new
 * login data through a dialog. authoriseUserName stores the name in LoginModel and then tries
 * three checks in turn: the extended-permission "all allowed" flag, the policy user list, and a
 * per-user entry with a HOSTBASED alias tied to the connection's server. The first check that
 * passes returns the given connection unchanged, while a HOSTBASED entry for another client ends
 * the program. With no connection, or when no check passes, a modal LoginDialog runs and the
 * connection is then read back from LoginModel.
 */
package de.dorrora.sesam.gui.client.Login;

import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.Policy;
import de.dorrora.sesam.gui.client.access.AuthorizeAccess;
import de.dorrora.sesam.gui.client.cajo.CajoExtendedPermissionAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.User;
import de.dorrora.swing.JXOptionPane;

import java.util.Vector;

import javax.swing.JOptionPane;

public class AuthoriseUser {

    private String user;
    private LocalDBConns localDBConns;
    private SesamLogger sesamLogger;

    public AuthoriseUser(LocalDBConns dbConnection) {
        super();
        this.sesamLogger = SesamLogger.getInstanceForClient();
        this.localDBConns = dbConnection;
    }
    /**
     * Set by any passing check; as an instance field it keeps a true value across later calls on
     * the same object.
     */
    boolean result = false;

    public LocalDBConns authoriseUserName(String username) {
        LoginModel.setUser(username);
        if (this.localDBConns != null) {
            CajoExtendedPermissionAccess cepa = null;
            try {
                cepa = new CajoExtendedPermissionAccess(localDBConns);
            } catch (Exception e) {
                Frame.error_exit_GUI(Frame.getNoPermissionMessage());
            }

            result = cepa.isAllAllowed();
            if (result) {
                return this.localDBConns;
            }
            Policy policy = new Policy(this.localDBConns);
            Vector v = policy.getUsers();
            String[] users = (String[]) v.toArray(new String[v.size()]);

            // An entry equal to the name, or the wildcard "*", admits the user; for example the
            // users {"admin","*"} admit any name.
            for (int i = 0; i < users.length; i++) {
                if (users[i].equals(username)) {
                    result = true;
                } else if (users[i].equals("*")) {
                    result = true;
                }
            }

            if (result) {
                return this.localDBConns;
            }

            // check by name and client (hostbased alias)
            AuthorizeAccess authorizeAccess = new AuthorizeAccess(this.localDBConns);
            String server = null;
            // A null result means there is no entry for this name and client, which leads to
            // Frame.error_exit_GUI with the no-permission message.
            User user = authorizeAccess.getUsersByNameAndClient(username, this.localDBConns.getServerName());
            if (result) {
                // the user name match so nothing to do
            } else if (user != null) {
                // The alias is compared in upper case, so "hostbased" or "HostBased" also match;
                // for any other alias the method falls through to the login dialog.
                if (user.getAlias().toUpperCase().equals("HOSTBASED")) {
                    server = this.localDBConns.getServerName();
                    // The entry's client must equal the connection's server name exactly;
                    // otherwise an error dialog is shown and the JVM exits with status 1.
                    if (!server.equals(user.getClient())) {
                        //user is not allowed to connect to server
                        userNotAllowedToConnectToServer(username);
                        System.exit(1);
                    }
                    // user is allowed to connect to server
                    return this.localDBConns;
                }

            } else { // user doesn't exists
                Frame.error_exit_GUI(Frame.getNoPermissionMessage());
            }
        } // <-- End of if (this.localDBConns != null)

        // collect user connection data and build new dbconn
        if (!result) {
            char[] pw = new char[0];
            LoginDialog ld = new LoginDialog(username, pw, this.localDBConns);
            // The dialog is modal, so setVisible returns only after it is closed; the connection
            // is then taken from LoginModel, to which the dialog's Login button passes the entered
            // data.
            ld.setVisible(true);
            this.localDBConns = LoginModel.getDbConnection();
        }
        // return the new dbconns
        return this.localDBConns;
    }

    /**
     * method does nothing so far...
     * to be filled with code, if required 
     * @param username
     */
    private void userNotExists(String username) {

    }

    private void userNotAllowedToConnectToServer(String username) {
        String sMessage = LocalStrings.getString("AuthoriseUser.User") + " " + username
                + " " + LocalStrings.getString("AuthoriseUser.AccessDeny");
        JXOptionPane.showMessageDialog(null, sMessage, LocalStrings.getString("AuthoriseUser.Message_SEP_sesam_start"),
                JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Logs the message at debug level, shows it in a modal error dialog and then exits with status
     * 1, so it never returns.
     */
    public static void error_exit_GUI(String sMessage) {
        SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
        sesamLogger.debug(sMessage);
        JXOptionPane.showMessageDialog(null, sMessage, LocalStrings.getString("Frame.Message_SEP_sesam_start_"),
                JOptionPane.ERROR_MESSAGE);
        System.exit(1);
    }
}
