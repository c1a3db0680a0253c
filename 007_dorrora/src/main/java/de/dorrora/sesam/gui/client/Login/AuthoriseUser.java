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

public class AuthoriseUser {

    private String user;

    private LocalDBConns localDBConns;

    private SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

    public AuthoriseUser(LocalDBConns dbConnection) {
        this.localDBConns = dbConnection;
    }
    boolean result = false;
    public LocalDBConns authoriseUserName(String username) {
        LoginModel.setUser(username);
        if (localDBConns != null) {
            CajoExtendedPermissionAccess cepa = null;
            try {
                cepa = new CajoExtendedPermissionAccess(localDBConns);
            } catch (Exception e) {
                Frame.error_exit_GUI(Frame.getNoPermissionMessage(null));
            }
            result = cepa.isAllAllowed();
            if (result) {
                return localDBConns;
            }
            /* 
             * if mode = policy then user has not to be in sesamdb
             * because login is allowed
             */
            Policy policy = new Policy(localDBConns);
            Vector v = new Vector(policy.getUsers());
            String[] users = (String[]) (String[]) v.toArray(new String[v.size()]);

            for (int i = 0; i < users.length; i++) { // prüfe, ob user in policy enthalten
                if (users[i].equals(username) || users[i].equals("*")) {
                    result = true;
                }
            }
            if (result) {
                return localDBConns;
            }

            /*
             * Mode match - and user exists - for this searching the userlist
             * from sesamdb
             */

            AuthorizeAccess authorizeAccess = new AuthorizeAccess(localDBConns);

            User user = authorizeAccess.getUsersByNameAndClient(username, localDBConns.getServerName());

            /*
             * if login has been denied above, then we make a second try by user alias
             */

            if (!result) {
                if (user != null) {
                    /* has user alias hostbased? */
                    if (user.getAlias().toUpperCase().equals("HOSTBASED")) {
                        String server = localDBConns.getServerName();
                        /* Only a local client (server_name equals client) may connect */
                        if (!server.equals(user.getClient())) {
                            userNotAllowedToConnectToServer(username);
                            System.exit(1);
                        }
                        /* user fulfills all conditions, start client */
                        return localDBConns;
                    }
                } else {
                    /* user don't exists, disallow user to access */
                    Frame.error_exit_GUI(Frame.getNoPermissionMessage(null));
                }
            }
        }
        if (!result) {
            char[] pw = new char[0];
            LoginDialog ld = new LoginDialog(username, pw, localDBConns);
            ld.setVisible(true);
            localDBConns = LoginModel.getDbConnection();
        }
        return localDBConns;
    }

    private void userNotExists(String username) {

    }

    private void userNotAllowedToConnectToServer(String username) {
        /* user not allowed to connect to server */
        String sMessage = LocalStrings.getString("AuthoriseUser.User") + " " + username +
                " " + LocalStrings.getString("AuthoriseUser.AccessDeny");
        JXOptionPane.showMessageDialog(null, sMessage,
                LocalStrings.getString("AuthoriseUser.Message_SEP_sesam_start"),
                0);
    }


    public static void error_exit_GUI(String sMessage) {
        SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
        sesamLogger.debug(sMessage);
        JXOptionPane.showMessageDialog(null, sMessage, LocalStrings
                .getString("Frame.Message_SEP_sesam_start_"),
                0);
        System.exit(1);
    }

}
