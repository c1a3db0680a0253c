/*
 * Decides at client start whether a user name may proceed without the interactive login or must go
 * through LoginDialog. The checks run in a fixed order: the extended permission object allowing
 * everything, then the policy user list, then a HOSTBASED user record tied to this server. Granted
 * access returns null. An unknown user or a host mismatch ends the program. In every other case
 * the modal LoginDialog is shown and the connection it opened is returned.
 */
package de.dorrora.sesam.gui.client.Login;

import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.Policy;
import de.dorrora.sesam.gui.client.access.AuthorizeAccess;
import de.dorrora.sesam.gui.client.cajo.CajoExtendedPermissionAccess;
import de.dorrora.sesam.gui.common.AuthoriseException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.User;
import de.dorrora.swing.JXOptionPane;

import java.util.Vector;

public class AuthoriseUser   {

	private  String user;
	private  LocalDBConns localDBConns;
	private SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	public AuthoriseUser(LocalDBConns dbConnection){
		localDBConns = dbConnection;
	}
	/**
	 * Only ever set to true and never reset, so once a user is granted the instance keeps that
	 * result.
	 */
	boolean result = false;

	public LocalDBConns authoriseUserName(String username) {
		// Stored statically before any check so LoginModel.getUser yields this name even when no
		// dialog is shown.
		LoginModel.setUser(username);

		// Without a connection none of the checks can run and the login dialog is shown directly.
		if (localDBConns != null){

			CajoExtendedPermissionAccess cepa = null;
			try
			{
				cepa = new CajoExtendedPermissionAccess(localDBConns);
			}
			catch (Exception e)
			{
				Frame.error_exit_GUI(Frame.getNoPermissionMessage(null));
			}
			// Full extended permissions grant access immediately.
			result = cepa.isAllAllowed();
			if (result == true) {
				return null;
			}

			Policy policy = new Policy(localDBConns);
			Vector v = null;
			try {
				v = policy.getUsers();
			} catch (AuthoriseException e) {
				sesamLogger.error(e.getMessage());
				return null;
			}
			String[] users= (String[])v.toArray(new String[v.size()]);
			// Any entry equal to the name or to "*" grants access; a list of ["admin", "*"] lets
			// every user in.
			for (int i=0;i<users.length;i++) {
				if (users[i].equals(username)||users[i].equals("*")) result = true;
			}
			if (result == true) {
				return null;
			}

			AuthorizeAccess authorizeAccess	= new AuthorizeAccess(localDBConns);
			User user = authorizeAccess.getUserByNameAndClient(username,localDBConns.getServerName());
			if (result == false) {
				if (user != null) {
					// The alias is compared upper-cased, so "hostbased" also matches; such a user
					// is accepted only when its client equals this server's name, otherwise a
					// message is shown and the process exits with status 1.
					if (user.getAlias().toUpperCase().equals("HOSTBASED")) {
						String server = localDBConns.getServerName();
						if (!server.equals(user.getClient())) {
							userNotAllowedToConnectToServer(username);
							System.exit(1);
						}
						return null;
					}
				}

				else {
					// No user record for this name and server ends the GUI with a no-permission
					// message.
					Frame.error_exit_GUI(Frame.getNoPermissionMessage(null));
				}
			}
		}

		if (result == false) {
			char[] pw = new char[0];
			LoginDialog ld = new LoginDialog(username,pw,localDBConns);
			// The dialog is modal, so this call blocks until it is disposed; the connection
			// LoginModel opened is read back afterwards.
			ld.setVisible(true);
			localDBConns = LoginModel.getDbConnection();
		}
		return localDBConns;

	}

	private void userNotAllowedToConnectToServer(String username) {
		String sMessage = LocalStrings.getString("AuthoriseUser.User") + " " + username + " "
				+ LocalStrings.getString("AuthoriseUser.AccessDeny");
		// message type 0: error message
		JXOptionPane.showMessageDialog(null, sMessage,
				LocalStrings.getString("AuthoriseUser.Message_SEP_sesam_start"),
				0);
	}
}
