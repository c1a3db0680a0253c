/*
 * Holds the server name and RMI port that identify one server connection, and checks at
 * construction whether the current user may use that server. Each constructor stores the name and
 * port first, because the permission and info access objects it then creates are handed this
 * object. Any failure clears the fields, and rmiPort 0 marks the failed state. The second
 * constructor tests that marker and returns early, otherwise it falls back to a per-user
 * authorisation that throws AuthoriseException on refusal.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoExtendedPermissionAccess;
import de.dorrora.sesam.gui.client.cajo.CajoInfoAccess;
import de.dorrora.sesam.gui.common.AuthoriseException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Server;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.rmi.ConnectIOException;
import java.sql.SQLException;

import javax.net.ssl.SSLHandshakeException;

public class LocalDBConns {

	/**
	 *
	 * Constructor for connection
	 * 
	 * @throws SQLException 
	 * @throws IOException 
	 * @throws FileNotFoundException 
	 * @throws ClassNotFoundException 
	 * 
	 */
	public LocalDBConns(int rmiPort, String serverName) throws ClassNotFoundException, FileNotFoundException, IOException, SQLException {
		super();
		// Both fields must be set before the access object below is created, since it receives
		// this instance.
		this.serverName = serverName;
		this.rmiPort = rmiPort;
		CajoExtendedPermissionAccess cepa = null;
		try {
			cepa = new CajoExtendedPermissionAccess(this);
		} catch (Exception e) {

			// For the master server the failure goes to Frame.error_exit_GUI. For any other server
			// it is only logged, and the name becomes "" with port 0.
			if (Frame.getArgMasterServer().equals(serverName)) {
				Frame.error_exit_GUI(Frame.getNoPermissionMessage(null));
			} else {
				SesamLogger.getInstance().info("Connection to server '" + serverName + ":" + rmiPort + "' failed, " + "user '" + Frame.getUserName() + "' not granted to connect");
				this.serverName = "";
				this.rmiPort = 0;
			}
		}
	}

	/**
	 * constructor for adding server. if user has no permission an
	 * AuthoriseException with message is thrown
	 * 
	 * @param hostName
	 * @param rmiport
	 * @throws AuthoriseException
	 * @throws IOException 
	 * @throws SQLException 
	 * @throws FileNotFoundException 
	 * @throws ClassNotFoundException 
	 */
	public LocalDBConns(String hostName, int rmiport) throws ClassNotFoundException, FileNotFoundException, IOException, SQLException, AuthoriseException {

		this.serverName = hostName;
		this.rmiPort = rmiport;
		boolean result = false;
		CajoExtendedPermissionAccess cepa = null;
		// check if user has permission to connect to a server then try to connect to the
		// server.
		try {
			// The catch order matters: EOFException and ConnectIOException are both IOException
			// subclasses, so they must come before the IOException clause. Every catch leaves
			// rmiPort at 0.
			cepa = new CajoExtendedPermissionAccess(this);
		} catch (EOFException e) {
			// An EOF while opening the permission access is treated as missing permission.
			showNoPermissionDialog(hostName, rmiport, e);

		} catch (ConnectIOException e) {
			// With an SSL handshake cause no dialog helper is called, but the error is still
			// logged and the fields are still cleared. A null cause fails every instanceof test
			// and reaches the last branch.
			Exception cause = (Exception)e.getCause();
			if (!(cause instanceof SSLHandshakeException)) {
				if (cause instanceof NoRouteToHostException) {
					@SuppressWarnings("unused")
					String message = LocalStrings.getString("Frame.Server_exists_With_no_running_GUI_Server") + " '" + hostName + "' " + LocalStrings.getString("Frame.Server_exists_With_no_running_GUI_Server2") + "\n\n" + NoRouteToHostException.class.getCanonicalName() + "\n\n" + LocalStrings.getString("Frame.Message_Please_check_if_a_gui_server_is_running_server_side");
				} else if (cause instanceof SocketTimeoutException) {
					showNoPermissionDialog(hostName, rmiport, cause);
				} else {
					showNoPermissionDialog(hostName, rmiport, cause);
				}
			}
			SesamLogger.getInstance().error(e.getMessage());
			this.serverName = null;
			this.rmiPort = 0;

		} catch (IOException e) {
			Exception cause = (Exception)e.getCause();
			SesamLogger.getInstance().fatal("IOException: " + e.getMessage());
			if (cause instanceof ConnectException) {
				String message = LocalStrings.getString("Frame.Message_The_user_interface_cannot_be_started") + "\n" + LocalStrings.getString("Frame.Server_exists_With_no_running_GUI_Server") + " '" + hostName + "' " + LocalStrings.getString("Frame.Server_exists_With_no_running_GUI_Server2") + "\n\n" + cause + "\n\n" + LocalStrings.getString("Frame.Message_Please_check_if_a_gui_server_is_running_server_side");
			}
			if (cause instanceof UnknownHostException) {
				@SuppressWarnings("unused")
				String message = LocalStrings.getString("Frame.No_response_from_any_gui_server_on_") + "'" + hostName + "'" + ".\n\n" + cause + "\n\n" + LocalStrings.getString("Frame.Message_Please_check_if_a_gui_server_is_running_server_side");
			}
			this.serverName = null;
			this.rmiPort = 0;
		} catch (Exception e) {
			SesamLogger.getInstance().error(e.getMessage());
			this.serverName = null;
			this.rmiPort = 0;
		}
		// Port 0 means one of the catch blocks above cleared the connection, so authorisation is
		// skipped.
		if (rmiPort == 0) {
			return;
		}
		

		// check if permission was granted from cepa and return the
		// permission
		// else check if the user is authorized to login
		if (cepa != null) {
			// When the permission access reports everything allowed, the per-user check below is
			// not needed.
			result = cepa.isAllAllowed();
		}

		if (result) {
			return;
		}

		// Fallback path: ask the server whether the current user name may log in.
		CajoInfoAccess infoAccess = new CajoInfoAccess(this);
		SesamLogger.getInstance().info("Authentificate User '" + Frame.getUserName() + "'");
		result = infoAccess.authoriseUser(Frame.getUserName());

		if (!result) {
			String message = "Connection to server '" + hostName + ":" + rmiport + "' failed, " + "user '" + Frame.getUserName() + "' not granted to connect";
			// The fields are cleared before throwing, so the exception is the only result the
			// caller gets.
			this.serverName = null;
			this.rmiPort = 0;
			throw new AuthoriseException(message);
		}

	}

	/**
	 * 
	 * @param hostName
	 * @param rmiport
	 * @param e
	 */
	private void showNoPermissionDialog(String hostName, int rmiport, Exception e) {
		String os = null;
		try {
			// Connecting straight to the host. A user without permission gets an exception from
			// getOS.
			CajoInfoAccess info = new CajoInfoAccess(hostName, rmiport);
			os = info.getOS(); // when no permission granted to user an
								// exception is thrown here
		} catch (Exception e2) {
			// fall back to the server data of the master server
			try {
				// Fallback: read the host's Server record from the master server and take its OS
				// from there. Any exception here is ignored, so os may stay null.
				CajoDataAccess access = new CajoDataAccess(SepFrame.getArgMasterServer(), SepFrame.getArgPort());
				if (access != null) {
					Server server = (Server)access.getServer(hostName).getData();
					if (server != null) {
						os = server.getOs();
					}
				}
			} catch (Exception ex) {
				// nothing to do
			}
		}
		String titel = LocalStrings.getString("Frame.Message_SEP_sesam_connection_error") + getFormattedServerString();
		// log only when the master server is not selected
		if (!Frame.getArgMasterServer().equals(hostName)) {
			SesamLogger.getInstance().info("Connection to server '" + hostName + ":" + rmiport + "' failed, " + "user '" + Frame.getUserName() + "' not granted to connect");
		}

		serverName = null;
		rmiPort = 0;
	}

	private String getFormattedServerString() {
		// For example, serverName "alpha" gives " [alpha]".
		return " [" + serverName + "]";
	}

	/**
	 * Return the version tag as shown in cvs.
	 * @return
	 */
	String getCVSId() {
		String versionId = "$Id: LocalDBConns.java,v 1.56 2013/03/07 08:21:52 cg Exp $";
		return versionId;
	}

	public int getRmiPort() {
		return this.rmiPort;
	}

	public void setRmiPort(String rmiPort) {
		try {
			// A numeric string such as "11402" sets the port. A non-numeric one such as "abc"
			// leaves the current port unchanged.
			this.rmiPort = Integer.valueOf(rmiPort).intValue();
		} catch (NumberFormatException e) {
			// nothing to do
		}
	}

	public void setRmiPort(int rmiPort) {
		this.rmiPort = rmiPort;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String serverName;
	/**
	 * Starts as 11401, but both constructors overwrite it before any other use.
	 */
	private int rmiPort = 11401;
	/**
	 * Only stored and returned here. Nothing in this class changes it except setExceptionCount.
	 */
	private int exceptionCount = 0;

	public int getExceptionCount() {
		return exceptionCount;
	}

	/**
	 * @param count
	 */
	public void setExceptionCount(int count) {
		exceptionCount = count;
	}

	@Override
	public String toString() {
		// For example: "LocalDBConns [serverName=alpha, rmiPort=11401, exceptionCount=0]".
		StringBuffer sb = new StringBuffer();
		sb.append("LocalDBConns [");
		sb.append("serverName=");
		sb.append(this.getServerName());
		sb.append(", rmiPort=");
		sb.append(this.getRmiPort());
		sb.append(", exceptionCount=");
		sb.append(this.getExceptionCount());
		sb.append("]");
		return sb.toString();
	}

	public String getServerNameWithPort() {
		// For example "alpha:11401". After a failed second constructor it would read "null:0".
		StringBuffer sb = new StringBuffer();
		sb.append(this.getServerName());
		sb.append(":");
		sb.append(this.getRmiPort());
		return sb.toString();
	}
}
