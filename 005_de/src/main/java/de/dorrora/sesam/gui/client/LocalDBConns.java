/*
 * Holds the server name and RMI port for one GUI-server connection, and checks while being
 * constructed whether the current user may connect. Both constructors store the fields and then
 * build a CajoExtendedPermissionAccess from this instance. If that fails, they clear the fields,
 * so the port is 0 and the name is empty or null. The second constructor also turns connection
 * failures into dialogs. Unless every permission is granted, it then authorises the user through
 * CajoInfoAccess and throws AuthoriseException when the user is refused.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoExtendedPermissionAccess;
import de.dorrora.sesam.gui.client.cajo.CajoInfoAccess;
import de.dorrora.sesam.gui.common.AuthoriseException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Server;
import de.dorrora.swing.JXOptionPane;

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
    String getCVSId() {
        return "$Id: LocalDBConns.java,v 1.55 2011/12/01 09:20:13 dev Exp $";
    }

    public String serverName;
    /**
     * Both constructors overwrite this initial value before anything else reads it.
     */
    private int rmiPort = 11401;
    /**
     * Only the setter changes this count here; toString reports it.
     */
    private int exceptionCount = 0;

    /**
     * Any failure to build the permission access is handled here and never thrown. For the master
     * server the GUI exits; for any other server the failure is logged and the fields are cleared.
     */
    public LocalDBConns(int rmiPort, String serverName) throws ClassNotFoundException, FileNotFoundException, IOException, SQLException {
        this.serverName = serverName;
        this.rmiPort = rmiPort;
        // The access object is handed this instance, so name and port are assigned before it is
        // created.
        CajoExtendedPermissionAccess cepa = null;
        try {
            cepa = new CajoExtendedPermissionAccess(this);
        } catch (Exception e) {
            if (Frame.getArgMasterServer().equals(serverName)) {
                Frame.error_exit_GUI(Frame.getNoPermissionMessage(null));
            } else {
                SesamLogger.getInstance().info("Connection to server '" + serverName + ":" + rmiPort + "' failed, " +
                        "user '" + Frame.getUserName() + "' not granted to connect");
                // This path clears the name to an empty string, while the other constructor's
                // failure paths set it to null.
                this.serverName = "";
                this.rmiPort = 0;
            }
        }
    }

    /**
     * Unlike the first constructor, this one reports failures through dialogs, and it can also
     * refuse a user who reached the server.
     */
    public LocalDBConns(String serverName, int rmiPort) throws ClassNotFoundException, FileNotFoundException, IOException, SQLException, AuthoriseException {
        this.serverName = serverName;
        this.rmiPort = rmiPort;
        boolean result = false;
        CajoExtendedPermissionAccess cepa = null;
        try {
            cepa = new CajoExtendedPermissionAccess(this);
        } catch (EOFException e) {
            showNoPermissionDialog(serverName, rmiPort, e);
        } catch (ConnectIOException e) {
            // The wrapped cause decides the dialog: an SSL handshake failure, no route to the
            // host, or otherwise the no-permission dialog.
            Exception cause = (Exception) e.getCause();
            if (cause instanceof SSLHandshakeException) {
                JXOptionPane.showExceptionDialog(null, LocalStrings.getString("Connection fails, Server use SSL SocketLayer"), LocalStrings.getString("Frame.Message_SEP_sesam_connection_error") + getFormattedServerString(), e);
            } else if (cause instanceof NoRouteToHostException) {
                String message = LocalStrings.getString("Frame.Server_exists_With_no_running_GUI_Server") + " '" +
                        serverName + "' " + LocalStrings.getString("Frame.Server_exists_With_no_running_GUI_Server2") +
                        "\n\n" + "java.net.NoRouteToHostException" + "\n\n" + LocalStrings.getString("Frame.Message_Please_check_if_a_gui_server_is_running_server_side");
                JXOptionPane.showExceptionDialog(null, message, LocalStrings.getString("Frame.Message_SEP_sesam_connection_error") + getFormattedServerString(), e);
            } else if (cause instanceof SocketTimeoutException) {
                // The timeout branch and the final else branch show the same no-permission dialog.
                showNoPermissionDialog(serverName, rmiPort, cause);
            } else {
                showNoPermissionDialog(serverName, rmiPort, cause);
            }
            SesamLogger.getInstance().error(e.getMessage());
            this.serverName = null;
            this.rmiPort = 0;
        } catch (IOException e) {
            // Only ConnectException and UnknownHostException causes get a dialog; any other cause
            // is just logged as fatal before the fields are cleared.
            Exception cause = (Exception) e.getCause();
            SesamLogger.getInstance().fatal("IOException: " + e.getMessage());
            if (cause instanceof ConnectException) {
                String message = LocalStrings.getString("Frame.Message_The_user_interface_cannot_be_started") + "\n" +
                        LocalStrings.getString("Frame.Server_exists_With_no_running_GUI_Server") + " '" +
                        serverName + "' " + LocalStrings.getString("Frame.Server_exists_With_no_running_GUI_Server2") +
                        "\n\n" + cause + "\n\n" + LocalStrings.getString("Frame.Message_Please_check_if_a_gui_server_is_running_server_side");
                JXOptionPane.showExceptionDialog(null, message, LocalStrings.getString("Frame.Message_SEP_sesam_connection_error") + getFormattedServerString(), cause);
            }
            if (cause instanceof UnknownHostException) {
                String message = LocalStrings.getString("Frame.No_response_from_any_gui_server_on_") + "'" + serverName + "'" +
                        ".\n\n" + cause + "\n\n" + LocalStrings.getString("Frame.Message_Please_check_if_a_gui_server_is_running_server_side");
                JXOptionPane.showExceptionDialog(null, message, LocalStrings.getString("Frame.Message_SEP_sesam_connection_error") + getFormattedServerString(), cause);
            }
            this.serverName = null;
            this.rmiPort = 0;
        } catch(Exception e) {
            SesamLogger.getInstance().error(e.getMessage());
            this.serverName = null;
            this.rmiPort = 0;
        }
        // Every catch clause leaves the port at 0, either directly or through
        // showNoPermissionDialog. This check therefore stops processing after any failure, so
        // authorisation is never attempted on a broken connection.
        if (this.rmiPort==0) {
            return;
        }

        if(cepa!=null) {
            result = cepa.isAllAllowed();
        }

        if (result) {
            // user is allowed for all menu items, so no more check of permission needed
            return;
        }
        // This per-user check runs only when the permission access did not report that everything
        // is allowed. A refusal clears the fields before throwing, so the object still holds port
        // 0 after the exception.
        CajoInfoAccess infoAccess = new CajoInfoAccess(this);
        SesamLogger.getInstance().info("Authentificate User '" + Frame.getUserName() + "'");
        result = infoAccess.authoriseUser(Frame.getUserName());
        if (!result) {
            String message = "Connection to server '" + serverName + ":" +
            rmiPort + "' failed, " + "user '" + Frame.getUserName() + "' not granted to connect";
            this.serverName = null;
            this.rmiPort = 0;
            throw new AuthoriseException(message);
        }

    }

    /**
     * Looks up the server's OS so the message can be tailored to it. It asks the server itself
     * first, then falls back to the master server's record for that server name. If both lookups
     * fail, os stays null and the message is built with null.
     */
    private void showNoPermissionDialog(String serverName, int rmiPort, Exception e) {
        String os = null;
        try {
            CajoInfoAccess info = new CajoInfoAccess(serverName, rmiPort);
            os = info.getOS();
        } catch (Exception e2) {
            try {
                // The fallback takes the master server and port from SepFrame's arguments rather
                // than from this object.
                CajoDataAccess access = new CajoDataAccess(SepFrame.getArgMasterServer(), SepFrame.getArgPort());
                if (access != null) {
                    Server server = (Server) access.getServer(serverName).getData();
                    if (server != null) {
                        os = server.getOs();
                    }
                }
            } catch (Exception e3) {
                //nothing to do
            }
        }
        // The title is built before the fields are cleared below, so it still shows the real
        // server name.
        String titel = LocalStrings.getString("Frame.Message_SEP_sesam_connection_error") + getFormattedServerString();
        // The master server gets the general no-permission text; any other server also gets a log
        // entry and a remote-server message naming it.
        if (Frame.getArgMasterServer().equals(serverName)) {
            JXOptionPane.showExceptionDialog(null, Frame.getNoPermissionMessage(os),titel, e);
        } else {
            SesamLogger.getInstance().info("Connection to server '" + serverName + ":" + rmiPort + "' failed, " +
                    "user '" + Frame.getUserName() + "' not granted to connect");
            JXOptionPane.showExceptionDialog(null, Frame.getNoPermissionMessageForRemoteServer(os, serverName), titel, e);
        }
        this.serverName = null;
        this.rmiPort = 0;
    }

    /**
     * Produces the suffix for dialog titles; for example, "srv1" gives " [srv1]", and a cleared
     * name gives " [null]".
     */
    private String getFormattedServerString() {
        return " ["+this.serverName+"]";
    }

    public int getRmiPort() {
        return rmiPort;
    }

    /**
     * Text that is not a number, including null, makes Integer.valueOf throw
     * NumberFormatException, so the port stays unchanged. For example, "11401" sets 11401, while
     * "abc" keeps the old value.
     */
    public void setRmiPort(String rmiPort) {
        try {
            this.rmiPort = Integer.valueOf(rmiPort);
        } catch (NumberFormatException e) {
            // do nothing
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

    public int getExceptionCount() {
        return exceptionCount;
    }

    public void setExceptionCount(int exceptionCount) {
        this.exceptionCount = exceptionCount;
    }

    @Override
    public String toString() {
        // Gives, for example, "LocalDBConns [serverName=srv1, rmiPort=11401, exceptionCount=0]".
        StringBuffer sb = new StringBuffer();
        sb.append("LocalDBConns");
        sb.append(" [");

        sb.append("serverName=");
        sb.append(this.getServerName());

        sb.append(", rmiPort=");
        sb.append(this.getRmiPort());

        sb.append(", exceptionCount=");
        sb.append(this.getExceptionCount());

        sb.append("]");
        return sb.toString();
    }

    /**
     * Joins name and port as "srv1:11401"; after a failed connection this yields "null:0" or ":0".
     */
    public String getServerNameWithPort() {
        StringBuffer sb = new StringBuffer();
        sb.append(getServerName());
        sb.append(":");
        sb.append(getRmiPort());
        return sb.toString();
    }
}
