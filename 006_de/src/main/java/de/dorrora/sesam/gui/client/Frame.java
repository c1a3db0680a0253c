package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.dockable.FrameCommandBarFactory;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.clients.filter.CancelClientFilter;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.scrollabledesktop.OpenFrameList;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.net.InetAddress;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

/**
 * Main window of the GUI client: the docking holder with the menu bar and the tool bar as command
 * bars. The static members hold the master server, port and client name the client was started
 * with; FrameImpl is the window that is started.
 */
public abstract class Frame extends SepFrame {

    private static final long serialVersionUID = -6009483846562714434L;

    public static String argMasterServer = "";
    public static int argPort = 11401;
    public static String guiClientName = getLocalHostName();
    static String guiUser = System.getProperty("user.name");

    ToolBar toolBar = null;
    FrameMenuBar frameMenuBar = null;
    TopPanel topPanel = null;
    VerticalSplitterPanel verticalSplitterPanel = null;

    public Frame() {
        super();
    }

    public Frame(String sTitle) {
        super(sTitle);
    }

    private static String getLocalHostName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The id of the REST session to the master server, or null while no master connection exists.
     */
    public static String getSessionId() {
        LocalDBConns conn = ServerConnectionManager.getMasterConnection();
        return conn != null ? conn.getSession().getId() : null;
    }

	/**
	 * The text names the user (the user who started the client when null) and this client host.
	 * With the hints, it also names the menu path and the setup command that grant the permission.
	 */
	public static String getNoPermissionMessage(String user, boolean withHints) {
		if (user == null) {
			user = guiUser;
		}
		StringBuffer sb = new StringBuffer();
    	sb.append(LocalStrings.getString("Frame.Message_The_user_interface_cannot_be_started"));
    	sb.append(LocalStrings.getString("Frame.Message_User_")+user);
    	sb.append(LocalStrings.getString("Frame.Message_On_client_")+guiClientName);
    	sb.append(LocalStrings.getString("Frame.Message_Has_no_permission"));
    	if (!withHints) {
    		return sb.toString();
    	}
    	sb.append(LocalStrings.getString("Frame.Message_You_can_add_a_permission"));
    	sb.append(LocalStrings.getString("Frame.JMenu_Configuration"));
    	sb.append(LocalStrings.getString("Frame._-_"));
    	sb.append(LocalStrings.getString("Frame.JMenuItem_Users_permissions"));
    	sb.append(LocalStrings.getString("Frame._-_"));
    	sb.append(LocalStrings.getString("UsersDialog.Button_New"));
    	sb.append(LocalStrings.getString("Frame._-_"));
    	sb.append(LocalStrings.getString("SingleUsersDialog.Title_New_Users_permission"));
    	sb.append(LocalStrings.getString("Frame.Message_Or_type_the_following"));
    	sb.append(LocalStrings.getString("Frame.Message_Sesam_root"));
    	sb.append(LocalStrings.getString("Frame.Message_Sm_setup_allow_gui"));
    	sb.append(LocalStrings.getString("Frame.Message_-u_"));
    	sb.append(user);
    	sb.append(LocalStrings.getString("Frame.Message_-c_"));
    	sb.append(guiClientName);
    	sb.append(LocalStrings.getString("Frame.Message_-m_admin"));
		return sb.toString();
	}

    /**
     * The message with the hints, for the user (the user who started the client when null).
     */
    public static String getNoPermissionMessage(String user) {
        return getNoPermissionMessage(user, true);
    }

    /**
     * Shows the message and ends the client.
     */
    public static void error_exit_GUI(String sMessage) {
        de.dorrora.sesam.gui.common.SesamLogger.getInstanceForClient().debug(sMessage);
        JXOptionPane.showMessageDialog(null, sMessage, LocalStrings.getString("Frame.Message_SEP_sesam_start"), JXOptionPane.ERROR_MESSAGE);
        System.exit(1);
    }

    public static String getArgMasterServer() {
        return argMasterServer;
    }

    /**
     * The server selected in the server combo box.
     */
    public static String getServerName() {
        return (String) ServerConnectionManager.getServerCBModel().getSelectedItem();
    }

    /**
     * Asks to cancel the running activities and sends the cancel request for the master server.
     */
    public void Cancel_running_backups_actionPerformed(ActionEvent event) {
        String message = I18n.get("BreakAction.Message.CancelRunningMessages");
        String titel = I18n.get("BreakAction.Title.CancelRunningMessages");
        Object[] options = { I18n.get("Button.Ok"), I18n.get("Button.Cancel") };
        int reply = JXOptionPane.showOptionDialog(this, message, titel, JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE, null, options, I18n.get("Button.Cancel"));
        LocalDBConns connection = ServerConnectionManager.getMasterConnection();
        if (reply == JOptionPane.YES_OPTION && connection != null) {
            try {
                connection.getAccess().getClientsService()
                        .cancel(CancelClientFilter.builder().withClientId(connection.getServerName()).build());
            } catch (ServiceException e) {
                ExceptionHandler.handleException(e);
            }
        }
    }

    /**
     * Takes the changed message settings into the message view.
     */
    public void updateMsgSettings() {
        de.dorrora.sesam.gui.client.message.MessageView.getInstance().updateSettings();
    }

    public void beginWaitingCursor() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public void endWaitingCursor(JComponent comp) {
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    public void endWaitingCursor() {
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    public void enableRestore(boolean b) {
        getFrameMenuBar().getRestore().setEnabled(b);
        getToolBar().getRestoreButton().setEnabled(b);
    }

    /**
     * Tool bar and menu bar are created lazily on first access.
     */
    public ToolBar getToolBar() {
        if (toolBar == null) {
            toolBar = FrameCommandBarFactory.createMainToolBar();
        }
        return toolBar;
    }

    public FrameMenuBar getFrameMenuBar() {
        if (frameMenuBar == null) {
            frameMenuBar = FrameCommandBarFactory.createMainFrameMenuBar(this);
        }
        return frameMenuBar;
    }

    /**
     * get list of open frames from DB, restore these
     */
    public void recoverInternalFrameList() {
    	// Runs only with profile 1 or in recording mode. The work is deferred with invokeLater so
    	// it runs after the current event. The stored list holds space-separated tokens; a null or
    	// empty list restores nothing.
    	if( Placer.getProfileMode() == PlacementConstants.USE_PROFILE_1 || Placer.isRecordingMode() ) {
    		SwingUtilities.invokeLater(new Runnable() {
    			public void run() {
    		        LocalDBConns dbConnection = ServerConnectionManager.getConnection(argMasterServer, argPort);
    				String openFrames = OpenFrameList.getOpenFrameList(dbConnection, getUserName());
    				if(openFrames != null && openFrames.length() > 0) {
    					Vector<String> tokenList = new Vector<String>();
    					StringTokenizer tok = new StringTokenizer(openFrames, " " );
    					while (tok.hasMoreTokens()) {
    						String token = tok.nextToken();
    						tokenList.add(token);
    					}
    					getTopPanel().recoverInternalFrameList(tokenList);
    				}
    			};
    		});
    	}	
    }

    /**
     * With profile 1 the user name gets the PROFILE1 suffix, so profile layouts are stored apart
     * from the plain user's. Store and recover both use this name, so they must stay in step.
     */
    private static String getUserName() {
    	if( Placer.getProfileMode() == PlacementConstants.USE_PROFILE_1) {
    		return System.getProperty("user.name")+PlacementConstants.PROFILE1;
    	} else return System.getProperty("user.name");
	}

	/**
     * Get the list of all currently open internal frames and store this list in the DB
     */
    public void storeInternalFrameList() {
        // Nothing is stored in centered placement mode.
        if( Placer.getPlacementMode() != PlacementConstants.CENTERED ) {
            JInternalFrame[] frames = getTopPanel().getScrollableDesktop().getAllFrames();
            String openFrames = OpenFrameList.saveInternalFrameBounds(frames);
            LocalDBConns dbConnection = ServerConnectionManager.getConnection(argMasterServer, argPort);
            OpenFrameList.saveOpenFrameList(dbConnection, getUserName(), openFrames);
        }
    }

    public JSplitPane getVerticalSplitter() {
        return getVerticalSplitterPanel().getVerticalSplitter();
    }

    public JSplitPane getTopPanelSplitter() {
        return getTopPanel().splitter;
    }

    public VerticalSplitterPanel getVerticalSplitterPanel() {
        if (verticalSplitterPanel == null) {
            verticalSplitterPanel = new VerticalSplitterPanel();
        }
        return verticalSplitterPanel;
    }

    public TopPanel getTopPanel() {
        if (topPanel == null) {
            topPanel = new TopPanel(this);
        }
        return topPanel;
    }
}
