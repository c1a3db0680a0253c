/*
 * Builds and runs the main window of the GUI client: a menu bar, a toolbar panel, and a vertical
 * split with the desktop panel on top and the message view below. The static main method reads the
 * command-line options into shared static settings. It then checks the Java version and sets the
 * look and feel. It probes each remote GUI service and stops with an error dialog on any failure,
 * works out the user's admin, operator and restore rights, and only then creates and shows the
 * frame. A window-opened handler prunes the menus and toolbar to the user's rights and the master
 * mode. One shared SymAction listener routes every menu and toolbar click to a handler that mostly
 * opens a dialog.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoExeAccess;
import de.dorrora.sesam.gui.client.cajo.CajoExtendedPermissionAccess;
import de.dorrora.sesam.gui.client.cajo.CajoInfoAccess;
import de.dorrora.sesam.gui.client.cajo.CajoPermissionAccess;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import de.dorrora.sesam.gui.client.message.MessageView;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;
import de.dorrora.sesam.gui.client.ticker.TickerControl;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.common.Brand;
import de.dorrora.sesam.gui.common.PropertyStrings;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.Trace;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.scrollabledesktop.OpenFrameList;

import gnu.getopt.Getopt;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.ConnectIOException;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Main frame of the GUI client with menu bar, toolbar, desktop panel and message view.
 */
public class Frame extends SepFrame {

    private static final long serialVersionUID = -6009483846562714434L;

    /**
     * The single action listener attached to every menu item and toolbar button, kept in a field
     * so that later code can detach the same instance with removeActionListener.
     */
    private Frame.SymAction lSymAction;
    /**
     * The panel fields start as null and are created on first use by their getters, so code in
     * this class should go through getToolBarPanel, getTopPanel and the other getters rather than
     * reading the fields.
     */
    ToolBarPanel toolBarPanel = null;
    TopPanel topPanel = null;
    VerticalSplitterPanel verticalSplitterPanel = null;
    FrameMenuBar frameMenuBar = null;
    ImageIcons imageIcons = ImageIcons.getInstance();
    private ImageIcon sepIcon = new ImageIcon(imageIcons.getImage("sep"));

    /**
     * Created eagerly here, but getMsgview still creates a new view if this field is ever null.
     */
    MessageView msgview = new MessageView();
    /**
     * Woken when the window opens and again after each click on the License menu item.
     */
    TickerControl tickerControl = new TickerControl(this);

    /**
     * Builds the component tree, attaches the listeners and places the window. It stops the
     * program when Globals reports an internal error, so the static setup in main must already
     * have run.
     */
    public Frame() {
        //{{INIT_CONTROLS
        setJMenuBar(getFrameMenuBar());
        // The toolbar panel goes into the north region and the vertical splitter panel fills the
        // center; the splitter's two halves are filled further down.
        getContentPane().setLayout(new BorderLayout(0, 0));
        // 800 x 560 is the starting size, used by centerScreen when no saved bounds exist; the
        // window stays hidden until main calls setVisible(true).
        setSize(800, 560);
        setVisible(false);
        getContentPane().add("North", getToolBarPanel());
        getContentPane().add("Center", getVerticalSplitterPanel());
        //}}

        //{{REGISTER_LISTENERS
        TopPanel topPanel = getTopPanel();
        // This local name hides the field, but getTopPanel returns the same lazily created
        // instance either way.
        topPanel.registerMenuBar();
        setIconImage(sepIcon.getImage());
        // Both adapters keep a reference to this frame and pass on only events whose source is
        // this frame.
        SymWindow aSymWindow = new SymWindow(this);
        this.addWindowListener(aSymWindow);
        SymComponent aSymComponent = new SymComponent(this);
        // The resize listener sits on the top panel's scroll pane, not on the frame, so internal
        // frames are re-tiled whenever the desktop area itself changes size.
        getTopPanel().getScrollPane().addComponentListener(aSymComponent);
        // Each control registered below needs a matching branch in SymAction.actionPerformed, or
        // its clicks are ignored.
        lSymAction = new SymAction();
        getAboutButton().addActionListener(lSymAction);
        getFrameMenuBar().getRestore().addActionListener(lSymAction);
        getFrameMenuBar().getTimeControl().addActionListener(lSymAction);
        getFrameMenuBar().getLicense().addActionListener(lSymAction);
        getFrameMenuBar().getAbout().addActionListener(lSymAction);
        getFrameMenuBar().getMediaTypes().addActionListener(lSymAction);
        getFrameMenuBar().getMediaManage().addActionListener(lSymAction);
        getFrameMenuBar().getManual().addActionListener(lSymAction);
        getFrameMenuBar().getExit().addActionListener(lSymAction);
        getFrameMenuBar().getUpdateGUI().addActionListener(lSymAction);
        getFrameMenuBar().getRemoteServers().addActionListener(lSymAction);
        getFrameMenuBar().getUsersPermissions().addActionListener(lSymAction);
        getFrameMenuBar().getRestartTasks().addActionListener(lSymAction);
        getFrameMenuBar().getPre().addActionListener(lSymAction);
        getFrameMenuBar().getPost().addActionListener(lSymAction);
        getFrameMenuBar().getAlarm().addActionListener(lSymAction);
        getFrameMenuBar().getDisaster().addActionListener(lSymAction);
        getFrameMenuBar().getNotify().addActionListener(lSymAction);
        getFrameMenuBar().getFontSettings().addActionListener(lSymAction);
        getFrameMenuBar().getCommandItem().addActionListener(lSymAction);
        getFrameMenuBar().getMediaItem().addActionListener(lSymAction);
        getFrameMenuBar().getBackupItem().addActionListener(lSymAction);
        getFrameMenuBar().getRestoreItem().addActionListener(lSymAction);
        getFrameMenuBar().getMigrationItem().addActionListener(lSymAction);
        getFrameMenuBar().getMemory().addActionListener(lSymAction);
        getRestoreButton().addActionListener(lSymAction);
        getCalendarButton().addActionListener(lSymAction);
        getResultsButton().addActionListener(lSymAction);
        getBackupButton().addActionListener(lSymAction);
        getFrameMenuBar().getEditDefaults().addActionListener(lSymAction);
        getFrameMenuBar().getMailSettings().addActionListener(lSymAction);
        getFrameMenuBar().getTraceLevel().addActionListener(lSymAction);
        getFrameMenuBar().getRegister().addActionListener(lSymAction);
        getFrameMenuBar().getSendLogs().addActionListener(lSymAction);
        //}}

        Dimension dim = getSize();
        // With the starting 800 x 560 size, the inner splitter gets bounds (10, 10, 790, 550).
        topPanel.splitter.setBounds(10, 10, dim.width - 10, dim.height - 10);
        topPanel.splitter.setOneTouchExpandable(true);

        // Puts the top panel above the message view; a 0 x 0 minimum size on both lets the divider
        // be dragged all the way to either edge.
        getVerticalSplitter().setTopComponent(topPanel);
        getVerticalSplitter().setBottomComponent(getMsgview());

        Dimension minimumSize = new Dimension(0, 0);
        topPanel.setMinimumSize(minimumSize);
        getMsgview().setMinimumSize(minimumSize);

        // Registers this frame as the shared parent before the error check, so any error dialog
        // has a window to attach to.
        Globals.setParent(this);

        // error test from Globals
        if (Globals.getInternalError() < 0) {
        	// Terminates program on an internal error reported by Globals
        	JXOptionPane.showMessageDialog(this, Globals.getErrorText(), LocalStrings.getString("Frame.Message_SEP_sesam_start"),
            		              				 JXOptionPane.ERROR_MESSAGE);
        	// Exits with status 0 even on this error path, unlike error_exit_GUI, which uses
        	// status 1.
        	System.exit(0);
        }

        // place this dialog window
        if (!Placer.retrieveBounds(this)) {
            // Saved bounds win; the window is centered only when Placer has none for it.
            centerScreen();
        }
    }
    
    /**
     * Returns the message view, creating a new one if the field has been set to null.
     */
    private MessageView getMsgview() {
		if (msgview == null) {
			msgview = new MessageView();
		}
		return msgview;
	}

	/**
	 * Builds the full frame through the no-argument constructor and then sets the window title.
	 */
	public Frame(String sTitle) {
        this();
        setTitle(sTitle);
    }

    /**
     * Startup sequence: parse options, apply locale, check Java version, set look and feel, probe
     * each GUI service, resolve permissions, initialize Globals and placement, then show the
     * frame. Each fatal problem goes through error_exit_GUI, which ends the process, so later
     * steps can assume earlier ones passed.
     */
    public static void main(String[] args) {
        SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

        // Master mode starts as "1", so it is on unless an -m or -M option changes it.
        Globals.clip("masterMode", "1");        //defaults
        Globals.gbMaster = true;
		// Set when -P selects a placement, so the stored placement default read after Globals.init
		// does not override it.
		boolean placementGivenByArgument = false;

        //{{CONNECTION
        Getopt argParser = new Getopt("Frame", args, "hH?s:S:p:l:M:m:v:r:P:U:u:A:a:");
        int c;
        String arg;
        // getopt returns -1 once the options run out; for options without an argument, getOptarg
        // returns null.
        while ((c = argParser.getopt()) != -1) {
            arg = argParser.getOptarg();
            switch (c) {
	            case 'l':
	                // The predefined names are matched case-insensitively. Any value starting with
	                // W or w selects the Windows name, so "win" and "w" both work, and an unknown
	                // value is kept as a look-and-feel class name.
	                if (arg.compareToIgnoreCase("Metal") == 0) {
	                    argLUF = "Metal";
	                } else if (arg.compareToIgnoreCase("System") == 0) {
	                    argLUF = "System";
	                } else if (arg.compareToIgnoreCase("Mac") == 0) {
	                    argLUF = "Mac";
	                } else if ((arg.charAt(0) == 'W') || (arg.charAt(0) == 'w')) {
	                    argLUF = "Windows";
	                } else if (arg.compareToIgnoreCase("Motif") == 0) {
	                    argLUF = "Motif";
	                } else if (arg.compareToIgnoreCase("Kunststoff") == 0) {
	                    argLUF = "Kunststoff";
	                } else {
	                    argLUF = arg;
	                }
	                break;
	
	            case 's':
	            case 'S':
	                // Every -s/-S registers a connection, but only the first one sets the master
	                // server and its RMI port; later ones only add servers.
	                LocalDBConns conn = Globals.storeServerByArgument(arg);
	                if (getArgMasterServer() == "") {
	                	setArgMasterServer(conn.getServerName());
	                    argPort = conn.getRmiPort();
	                }
	                break;
	
	            case 'p':
	                // The port is applied to the connection of the master server known at this
	                // point, so its effect depends on whether -s came first.
	                argPort = Integer.parseInt(arg);
	                LocalDBConns conn1 = Globals.getConnection(getArgMasterServer());
	                conn1.setRmiPort(argPort);
	                break;
	
	            case 'r':
	                argResources = arg;
	                break;
	
	            case 'v':
	                String verbose = arg;
	                // An unknown verbosity level is fatal and ends the program with status 1
	                // before any window appears.
	                if (!sesamLogger.setLevel(arg)) {
	                    sesamLogger.fatal("invalid verbose Parameter");
	                    System.exit(1);
	                }
	                break;
	
	            case 'M':
	            case 'm':
	                // "0" turns master mode off, "1" turns it on, and "2" also marks it as master
	                // in Globals.gbMaster but stores mode "2"; any other value leaves the default
	                // "1".
	                if (arg.compareToIgnoreCase("0") == 0) {
	                    Globals.clip("masterMode", "0");
	                    Globals.gbMaster = false;
	                }
	                if (arg.compareToIgnoreCase("1") == 0) {
	                    Globals.clip("masterMode", "1");
	                    Globals.gbMaster = true;
	                }
	                if (arg.compareToIgnoreCase("2") == 0) {
	                    Globals.clip("masterMode", "2");
	                    Globals.gbMaster = true;
	                }
	                break;
	                
	            case 'h':
	            case 'H':
	            case '?':
	            	printOptions();
	            	System.exit(1);
	            	break;
	            case 'P':
	                // Only the first letter matters: c selects centered placement, l local and r
	                // remote; any other value leaves the placement unchanged.
	                if (arg.startsWith("c")) {
	                    argPlacement = centeredPlacement;
	                    placementGivenByArgument = true;
	                }
	                if (arg.startsWith("l")) {
	                    argPlacement = localPlacement;
	                    placementGivenByArgument = true;
	                }
	                if (arg.startsWith("r")) {
	                    argPlacement = remotePlacement;
	                    placementGivenByArgument = true;
	                }
	                break;
	        }
    	}
    	
        // The user name stored here is the one the permission checks below are made for.
        Globals.clip("user", guiUser);
        // Without -s the local host name becomes the master server. If it cannot be resolved the
        // exception is swallowed and the server name stays empty.
        if (getArgMasterServer() == "") {
        	try {
        		setArgMasterServer(InetAddress.getLocalHost().getHostName());
        		Globals.storeServerByArgument(getArgMasterServer());
        	} catch(UnknownHostException e) {}
        }

        // Master server and port are stored as strings so that later code can read them back
        // through Globals.getClipped.
        Globals.clip("masterServer", getArgMasterServer());
        Globals.clip("masterPort", String.valueOf(argPort));
        sesamLogger.debug("GUI Master: " + getArgMasterServer() + ":" + String.valueOf(argPort));
        Trace.setGTrace(argTrace);
        //End of Connection code

        if (argResources != null) {
            // Applies the -r value before any localized text is needed for the version or
            // look-and-feel error dialogs below.
            sesamLogger.debug("got string for locale: " + argResources);
            LocaleSetter.setLocale(argResources);
            sesamLogger.debug("        set locale to: " + Locale.getDefault()); 
        }

        // log some information
        String strVersion = System.getProperty("java.version");
        sesamLogger.debug("Java Version: " + strVersion);
        sesamLogger.debug(LocalStrings.getString("Frame._Operating_system") + System.getProperty("os.name") + " " + System.getProperty("os.version") + " " + System.getProperty("os.arch"));
        // guiClient is used by the permission checks and messages; if the host name lookup fails
        // it keeps its previous value and only a warning is logged.
        try {
			guiClient = InetAddress.getLocalHost().getHostName();
			sesamLogger.debug("GUI Client name: " + guiClient);
		} catch (Exception e) {
			sesamLogger.warn("Frame: " + e.getMessage());
		}
        // For a java.version in the "1.x" format, picks single digits out of it to form a
        // three-digit number compared against 142 below. Newer formats (version 9 and later) pass.
        boolean oldVersionFormat = strVersion.startsWith("1.") && strVersion.length() > 4;
        StringBuffer sb = new StringBuffer();
        if (oldVersionFormat) {
            sb.append(strVersion.charAt(0));
            sb.append(strVersion.charAt(2));
            sb.append(strVersion.charAt(4));
        }
        // Example: "1.6.0_20" gives the digits 1, 6, 0, so 160, which passes; "1.4.1" gives 141,
        // below 142, so the program stops. A value such as "11.0.2" does not start with "1." and
        // skips the check.
        if (oldVersionFormat && Integer.parseInt(sb.toString()) < 142) {
            error_exit_GUI(LocalStrings.getString("Frame.SystemOut_wrong_java_version") + strVersion + "\n" +
                    LocalStrings.getString("Frame.SystemOut_must_be_at_least") + "1.4.2" + "\n" + LocalStrings.getString("Frame.SystemOut_Bye"));
        }

        // Loads the image icons before the look and feel is set and before any frame is built.
        ImageIcons.getInstance();	// instantiate the image icons
        try {
            // Without -l the platform's system look and feel is used. A failure to load any look
            // and feel is fatal and names the -l option in the message.
            if (argLUF == null) {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());   // select look fitting to system
            } else {
                String lookAndFeel = null;
                if (argLUF.equals("Metal")) {
                    lookAndFeel = UIManager.getCrossPlatformLookAndFeelClassName();
                } else if (argLUF.equals("System")) {
                    lookAndFeel = UIManager.getSystemLookAndFeelClassName();
                } else if (argLUF.equals("Mac")) {
                    lookAndFeel = "com.apple.mrj.swing.MacLookAndFeel";
                } else if (argLUF.equals("Windows")) {
                    lookAndFeel = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
                } else if (argLUF.equals("Motif")) {
                    lookAndFeel = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
                } else if (argLUF.equals("Kunststoff")) {
                    lookAndFeel = "com.incors.plaf.kunststoff.KunststoffLookAndFeel";
                } else {
                    lookAndFeel = argLUF;
                }
                UIManager.setLookAndFeel(lookAndFeel);
            }
        } catch (Exception e) {
            error_exit_GUI(LocalStrings.getString("Frame.SystemOut_Exception_setting_lookandfeel") + e.getMessage() + "\n" +
                    LocalStrings.getString("Frame.SystemOut_Check_parameter_l"));
        }
        // check whether GUI server is available and GUI version fits to server
        String available = null;
        // Connection probe: if the exec service cannot be set up, the code tries to identify what,
        // if anything, is listening, so that the user gets a message matching the cause.
        ExeService exe = new CajoExeAccess(getArgMasterServer(), argPort);
        if (!exe.isInitSucessful()) {
        	// A ConnectIOException is treated as a refused connection and reported with the
        	// missing-permission text.
        	if (exe.getLastException() instanceof ConnectIOException) {
        		error_exit_GUI(getNoPermissionMessage());	// exits the program
        	}
            // Three outcomes follow. An answer from the cajo info service means a version mismatch
            // and the client should be updated. An answer only from the classic info service means
            // the server runs in classic mode and should be replaced. No answer at all means no
            // GUI server could be reached.
            sesamLogger.debug("Testing possible cajo connection.");
            String remoteBrandId = getCajoBrandId();
            if (remoteBrandId == null) {
                sesamLogger.debug("Testing possible classic connection.");
                remoteBrandId = getClassicBrandId();
                if (remoteBrandId == null) {
                    error_exit_GUI(LocalStrings.getString("Frame.Message_The_user_interface_cannot_be_started") +
                            LocalStrings.getString("Frame.No_response_from_any_gui_server_on") + getArgMasterServer() + ".\n\n" +
                            LocalStrings.getString("Frame.Message_Please_check_if_a_gui_server_is_running_server_side"));
                } else {
                    error_exit_GUI(LocalStrings.getString("Frame.Message_The_user_interface_cannot_be_started") +
                            LocalStrings.getString("Frame.Message_version_conflict") +
                            LocalStrings.getString("Frame.Message_Actually_running_GUI_server_does_not_match_to_this_GUI") +
                            LocalStrings.getString("Frame.Message_Version_of_this_GUI_client") + Brand.getString() + LocalStrings.getString("Frame._n_n_144") +
                            LocalStrings.getString("Frame.The_GUI_server_runs_in_the_classic_mode") +
                            LocalStrings.getString("Frame.Message_Please_replace_and_restart_the_according_server_component"));
                }
            } else {
                error_exit_GUI(LocalStrings.getString("Frame.Message_The_user_interface_cannot_be_started") +
                        LocalStrings.getString("Frame.Message_version_conflict") +
                        LocalStrings.getString("Frame.Message_Version_of_this_GUI_client") + Brand.getString() + LocalStrings.getString("Frame._n_n_144") +
                        LocalStrings.getString("Frame.Message_Version_of_the_GUI_server") + remoteBrandId + LocalStrings.getString("Frame._n_n_144") +
                        LocalStrings.getString("Frame.The_GUI_server_runs_in_the_cajo_mode") +
                        LocalStrings.getString("Frame.Message_Please_update_this_client_component"));
            }
        }
        // Each service probe returns a descriptive string, or null when the service is missing;
        // null is fatal, and the string is only logged.
        available = exe.isAvailable();
        if (available == null) {
            error_exit_GUI(LocalStrings.getString("Frame.SystemOut_GUI_server_ExeService_not_available"));
        } else {
            sesamLogger.debug(available); 
        }
        InfoService info = new CajoInfoAccess(getArgMasterServer(), argPort);
        available = info.isAvailable();
        if (available == null) {
            error_exit_GUI(LocalStrings.getString("Frame.SystemOut_GUI_server_InfoService_not_available"));
        } else {
            sesamLogger.debug(available); 
        }
        TimeService time = new CajoTimeAccess(getArgMasterServer(), argPort);
        available = time.isAvailable();
        if (available == null) {
            error_exit_GUI(LocalStrings.getString("Frame.SystemOut_GUI_server_TimeService_not_available"));
        } else {
            sesamLogger.debug(available); 
        }
        DataService data = new CajoDataAccess(getArgMasterServer(), argPort);
        available = data.isAvailable();
        if (available == null) {
            error_exit_GUI(LocalStrings.getString("Frame.SystemOut_GUI_server_DataService_not_available"));
        } else {
            sesamLogger.debug(available); 
        }
        // The extended permission service is tried first. If it is missing, the older service
        // decides, and its operator check alone sets isAdmin.
        ExtendedPermissionService perm = new CajoExtendedPermissionAccess(getArgMasterServer(), argPort);
        available = perm.isAvailable();
        if (available == null) {
            PermissionService oldperm = new CajoPermissionAccess();
            available = oldperm.isAvailable();
            if (available == null) {
                error_exit_GUI(LocalStrings.getString("Frame.SystemOut_GUI_server_PermissionService_not_available"));
            } else {
            	sesamLogger.debug(available);
            	// Only isAdmin is set on this path; isOperator and isRestoreUser keep their
            	// current values.
            	isAdmin = oldperm.isOperator(guiUser);
            }
        } else {
        	sesamLogger.debug(available);
        	// Rights are checked for the user together with this client's host name.
        	isAdmin = perm.isAdmin(guiUser, guiClient);
        	if (!isAdmin) {
	        	// retry with the canonical host name of the client
				try {
					guiClient = InetAddress.getLocalHost().getCanonicalHostName();
					sesamLogger.debug("GUI Client canonical hostname: " + guiClient);
					isAdmin = perm.isAdmin(guiUser, guiClient);
				} catch (Exception e) {
					sesamLogger.warn("Frame: " + e.getMessage());
				}
			}
	        if (isAdmin) {
	        	isAdminMessage = "User '" + guiUser + "' on GUI client '" + guiClient + "' is admin.";
	        } else {
	        	isAdminMessage = "User '" + guiUser + "' on GUI client '" + guiClient + "' is no admin.";
	        	// Operator and restore rights are only asked for when the user is not an admin; an
	        	// admin skips both checks and both messages.
	        	isOperator = perm.isOperator(guiUser, guiClient);
	        	if (isOperator) {
	        		isOperatorMessage = "User '" + guiUser + "' on GUI client '" + guiClient + "' is operator.";
	        	} else {
	        		isOperatorMessage = "User '" + guiUser + "' on GUI client '" + guiClient + "' is no operator.";
	        	}
	            isRestoreUser = perm.isRestoreAllowed(guiUser, guiClient);
	            if (isRestoreUser) {
	            	isRestoreUserMessage = "User '" + guiUser + "' on GUI client '" + guiClient + "' has restore permission.";
	            } else {
	            	isRestoreUserMessage = "User '" + guiUser + "' on GUI client '" + guiClient + "' has no restore permission.";
	            }
	        }
        	sesamLogger.debug(isAdminMessage);
        	// The operator and restore messages are logged only for non-admins, because only then
        	// were they set.
        	if(!isAdmin) {
        		sesamLogger.debug(isOperatorMessage);
        		sesamLogger.debug(isRestoreUserMessage);
        	}
        }
        try {
			// Must come before logVersionInfos, whose server details are read from
			// Globals.readInit, and before the connection used for the defaults below is looked
			// up.
			Globals.init(getArgMasterServer(), argPort);
		} catch(Exception e) {
            error_exit_GUI("Frame start failed\n" + e.getStackTrace());
		}
		logVersionInfos(sesamLogger);

        // Default settings for icon-only buttons, cyclic infos and placement are read from the
        // master server's connection.
        localDBConnection = new LocalDBConnection();
        // Initialize parameters based on default connection
        LocalDBConns dbConnection = Globals.getConnection(getArgMasterServer(), argPort);
		boolean isIconView = Defaults.getOnlyIconViewOnButtons(dbConnection);
		String cyclicInfo;
		// The cyclic-infos flag is stored as "1" or "0" so that it can be read back from Globals
		// like the other stored strings.
		if(Defaults.getCycligInfos(dbConnection) ) {
			cyclicInfo = new String("1");
		} else {
			cyclicInfo = new String("0");
		}
		Globals.clip("cyclic_infos", cyclicInfo);
		Globals.gbOnlyIconViewOnButtons = isIconView;
		// A placement given with -P takes priority; otherwise the stored default is used, and
		// Placer is set up with the result before any window is placed.
		if (!placementGivenByArgument) {
			argPlacement = Defaults.getPlacementsStoreMode(dbConnection);
		}
		Placer.init(argPlacement);
		Placer.setRecordingMode(Defaults.getPlacementsRecordingMode(dbConnection));
		Placer.setProfileMode(Defaults.getPlacementsProfileMode(dbConnection));

        // all seems to be OK, start!
		try {
		    // Building the frame runs the constructor, which reads Globals and Placer, so it comes
		    // only after all setup above; any Throwable here is fatal.
		    Frame frame = new Frame();
		    frame.setVisible(true);
		} catch (Throwable t) {
			t.printStackTrace();
            error_exit_GUI("Frame start failed\n" + t.getStackTrace());
		}
        sesamLogger.debug(LocalStrings.getString("Frame._gbOnlyIconViewOnButtons_is") + Globals.gbOnlyIconViewOnButtons);
        sesamLogger.info(LocalStrings.getString("Frame._trace_level_is") + " '" + sesamLogger.getLevel().toString().toLowerCase() + "'");
        sesamLogger.debug(LocalStrings.getString("Frame._Primary_server_is") + Globals.getClipped("masterServer"));
        sesamLogger.info(LocalStrings.getString("Frame._Operating_system") + System.getProperty("os.name") + " " + System.getProperty("os.version") + " " + System.getProperty("os.arch"));
        sesamLogger.info(LocalStrings.getString("Frame._Java_version") + System.getProperty("java.version") +
                LocalStrings.getString("Frame._Klassenformat") + System.getProperty("java.class.version"));
        sesamLogger.info(LocalStrings.getString("Frame._Java_virtual_machine_vendor"));
        sesamLogger.info(isAdminMessage);
        // A non-admin with neither operator nor restore rights is stopped here, after the frame
        // has already been shown.
        if (!isAdmin) {
        	sesamLogger.info(isOperatorMessage);
        	sesamLogger.info(isRestoreUserMessage);
        	if (!isOperator && !isRestoreUser) error_exit_GUI(getNoPermissionMessage());
        }
        sesamLogger.debug("Frame:main finished.");

    }

    /**
     * Logs client and server runtime details at info level. The server's brand id is fetched on a
     * best-effort basis; any exception, including AbstractMethodError, just leaves it out of the
     * log.
     */
    private static void logVersionInfos(SesamLogger sesamLogger) {
    	sesamLogger.info("GUI client version: "+Brand.getString());
    	sesamLogger.info("    java.version "+System.getProperty("java.version"));
    	sesamLogger.info("    java.runtime "+PropertyStrings.getRuntime());
    	sesamLogger.info("    java.vm      "+PropertyStrings.getVm());
    	sesamLogger.info("    java.vendor  "+PropertyStrings.getVendor());
    	sesamLogger.info("    java.os      "+PropertyStrings.getOs());

        String remoteBrandID = null;
    	try {
    		InfoService info = new CajoInfoAccess();
			remoteBrandID = info.getBrandId();
		} catch (AbstractMethodError e) {
		} catch (Exception e) {
		}
    	
    	if (remoteBrandID !=null) {
    		sesamLogger.info("GUI Server version: "+remoteBrandID);
		}
    	// These server values come from the "SERVER" section read through Globals, so Globals.init
    	// must have run before this method.
    	sesamLogger.info("    java.version "+Globals.readInit("SERVER", "java_version"));
    	sesamLogger.info("    java.runtime "+Globals.readInit("SERVER", "java_runtime"));
    	sesamLogger.info("    java.vm      "+Globals.readInit("SERVER", "java_vm"));
    	sesamLogger.info("    java.vendor  "+Globals.readInit("SERVER", "java_vendor"));
    	sesamLogger.info("    java.os      "+Globals.readInit("SERVER", "os"));
	}

	/**
	 * Builds the localized message shown when the user has no rights. It names the user and client
	 * host and gives two ways to grant access: the menu path to the users-permissions dialog, and
	 * a setup command with -u, -c and -m admin filled in.
	 */
	private static String getNoPermissionMessage() {
		StringBuffer sb = new StringBuffer();
    	sb.append(LocalStrings.getString("Frame.Message_The_user_interface_cannot_be_started"));
    	// guiUser and guiClient appear in the text as they are at call time, so the message names
    	// the client host that was last resolved.
    	sb.append(LocalStrings.getString("Frame.Message_User_")+guiUser);
    	sb.append(LocalStrings.getString("Frame.Message_On_client_")+guiClient);
    	sb.append(LocalStrings.getString("Frame.Message_Has_no_permission"));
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
    	sb.append(guiUser);
    	sb.append(LocalStrings.getString("Frame.Message_-c_"));
    	sb.append(guiClient);
    	sb.append(LocalStrings.getString("Frame.Message_-m_admin"));
		return sb.toString();
	}

	/**
     * Notify frame that it has been adjusted.
     */
    public void addNotify() {
        // Takes the size before the peer is created; the result is not kept.
        getSize();

        super.addNotify();

        // frameSizeAdjusted starts as true, so this returns right after super.addNotify unless the
        // flag has been cleared elsewhere.
        if (frameSizeAdjusted) {
            return;
        }
        frameSizeAdjusted = true;
    }

	/**
	 * Prints the usage text through the client logger at debug level and then ends the program
	 * with status 1; main also calls exit after it.
	 */
	static void printOptions () {
		SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
        sesamLogger.debug(LocalStrings.getString("Frame.SystemOut_GUIclient_part_of_sesam_backup_system"));
        sesamLogger.debug("");
        sesamLogger.debug(LocalStrings.getString("Frame.SystemOut_Usage_java_classpath_frame"));
        sesamLogger.debug("");
        sesamLogger.debug(LocalStrings.getString("Frame.SystemOut_where_options_include"));
        sesamLogger.debug("   -? -help                  print this help message");
	    sesamLogger.debug("   -s[<SP>]<gui servername>  set the GUI server to connect to");
        sesamLogger.debug("   -p[<SP>]nnnnn             Port to GUI Server");
        sesamLogger.debug("                                e.g. 11401 (this is the default)");
        sesamLogger.debug("   -a[<SP>][direct|smini]    database access mode:");
        sesamLogger.debug("                                \"direct\": direct DB access, not via RMI (faster)");
        sesamLogger.debug("                                \"smini\" : get value from file sm.ini:");
        sesamLogger.debug("                                            section, key is (\"params\", \"gv_db_access\")");
        sesamLogger.debug("   -l[<SP>]<Look and feel>   possible vaules are:");
        sesamLogger.debug("                                {Metal|System|Mac|W[indows]|");
        sesamLogger.debug("                                 Motif|Kunststoff|<plaf class name>}");
        sesamLogger.debug("   -m                        set GUI to Master Sesam mode");
        sesamLogger.debug("   -M[<SP>]{0|1}             old Master switching (deprecated):");
        sesamLogger.debug("                                0: Master Sesam off");
        sesamLogger.debug("                                1: get value from file sm_gui.ini:");
        sesamLogger.debug("                                   section, key is (\"SESAM options\", \"masterSesam\")");
        sesamLogger.debug("   -v[<SP>]<verboselevel>    set the level of internal tracing");
        sesamLogger.debug("                                values are [0..7]");
        sesamLogger.debug("   -r[<SP>]{de|en}           set the language of the GUI");
        sesamLogger.debug("   -b[<SP>]{o|l|r}           bounds parameter for positioning");
        sesamLogger.debug("                                of dialogs and frames (location and bounds)");
        sesamLogger.debug("                                can optionally be memorized");
        sesamLogger.debug("                                valid settings are:");
        sesamLogger.debug("                                o[ff]   : centered placement, not memorized");
        sesamLogger.debug("                                l[ocal] : memorized on local PC (quick)");
        sesamLogger.debug("                                r[emote]: memorized on SEP Sesam server (slow)");
        sesamLogger.debug("");
        // Usage output always ends the program, so the help options never reach the GUI.
        System.exit(1);
    }

    boolean frameSizeAdjusted = true;

    /**
     * Shows the wait cursor over the whole frame; one of the endWaitingCursor methods restores the
     * default cursor.
     */
    public void beginWaitingCursor() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    /**
     * The component argument does not affect the result; the cursor of the whole frame is reset.
     */
    public void endWaitingCursor(JComponent comp) {
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    public void endWaitingCursor() {
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Keeps the Restore menu item and the Restore toolbar button enabled or disabled together.
     */
    public void enableRestore(boolean b) {
        getFrameMenuBar().getRestore().setEnabled(b);
        getRestoreButton().setEnabled(b);
    }

    /**
     * Placement data is saved only when no profile is in use: first the list of open internal
     * frames, then the main frame's bounds, then Placer.exit stores them. This must happen before
     * dispose, while the internal frames still exist.
     */
    void exitApplication() {
        if( Placer.getProfileMode() == PlacementConstants.noProfile ) {
            //update and store the open frameList
            storeInternalFrameList();
            //update and store main frame bounds
            Placer.saveBounds(this);
            // store these bounds
            Placer.exit();
        }
        // Exceptions during hide, dispose or exit are swallowed, so a failure here leaves the
        // application running with nothing logged.
        try {
            this.setVisible(false);       // hide the Frame
            this.dispose();               // free the system resources
            System.exit(0);     // close the application
        } catch (Exception e) {}
    }

    /**
     * get list of open frames from DB, restore these
     */
    public void recoverInternalFrameList() {
    	// Restores the saved internal frames only in profile-1 mode or when recording is on. The
    	// database read and the rebuild are queued on the event thread to run after the current
    	// event.
    	if( Placer.getProfileMode() == PlacementConstants.useProfile1 || Placer.isRecordingMode() ) {
    		SwingUtilities.invokeLater(new Runnable() {
    			public void run() {
    		        LocalDBConns dbConnection = Globals.getConnection(getArgMasterServer(), argPort);
    				// The key is the user name from getUserName, so in profile-1 mode this reads a
    				// different list than the plain user name would.
    				String openFrames = OpenFrameList.getOpenFrameList(dbConnection, getUserName());
    				if(openFrames != null && openFrames.length() > 0) {
    					Vector<String> tokenList = new Vector<String>();
    					// The stored list is space-separated, and StringTokenizer skips repeated
    					// spaces, so "a  b c" yields the three tokens a, b and c.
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
     * In profile-1 mode the PROFILE1 suffix is added to the system user name, so profile lists are
     * stored apart from the user's own list. Saving and restoring both use this method and
     * therefore agree on the key.
     */
    private static String getUserName() {
    	if( Placer.getProfileMode() == PlacementConstants.useProfile1) {
    		return System.getProperty("user.name")+PlacementConstants.PROFILE1;
    	} else return System.getProperty("user.name");
	}

	/**
     * Get the list of all currently open internal frames and store this list in the DB
     */
    public void storeInternalFrameList() {
        // With centered placement nothing is saved, since frames are always centered and never
        // restored from storage.
        if( Placer.getPlacementMode() != PlacementConstants.centered ) {
            JInternalFrame[] frames = getTopPanel().getScrollableDesktop().getAllFrames();
            // OpenFrameList turns the bounds of all desktop frames into one string, which is
            // stored under the user name from getUserName.
            String openFrames = OpenFrameList.saveInternalFrameBounds(frames);
            LocalDBConns dbConnection = Globals.getConnection(getArgMasterServer(), argPort);
            OpenFrameList.saveOpenFrameList(dbConnection, getUserName(), openFrames);
        }
    }

    /**
     * Used in master mode "0": hides the server combo box and its label and takes the
     * remote-servers item off the configuration menu after detaching its listener.
     */
    void removeMasterOnlyObjects() {
        getServerCB().setVisible(false);
        getServerLabel().setVisible(false);
        getFrameMenuBar().getRemoteServers().removeActionListener(lSymAction);
        getFrameMenuBar().getConfigurationMenu().remove(getFrameMenuBar().getRemoteServers());
    }
    
    /**
     * Used in master mode "2": removes only the remote-servers item; the server combo box stays
     * visible.
     */
    void removeServersTable() {
        getFrameMenuBar().getRemoteServers().removeActionListener(lSymAction);
        getFrameMenuBar().getConfigurationMenu().remove(getFrameMenuBar().getRemoteServers());
    }

    /**
     * Detaches the shared listener from every admin-only control, so those controls stay visible
     * but do nothing. About, License, Exit, Update GUI, both Restore controls, Restore item and
     * Migration item stay connected. Removing a listener that is already gone has no effect.
     */
    void reduceListeners(Frame.SymAction lSymAction) {
        getFrameMenuBar().getSendLogs().removeActionListener(lSymAction);
        getFrameMenuBar().getRegister().removeActionListener(lSymAction);
        getFrameMenuBar().getTraceLevel().removeActionListener(lSymAction);
        getFrameMenuBar().getMailSettings().removeActionListener(lSymAction);
        getFrameMenuBar().getEditDefaults().removeActionListener(lSymAction);
        getBackupButton().removeActionListener(lSymAction);
        getCalendarButton().removeActionListener(lSymAction);
        getResultsButton().removeActionListener(lSymAction);
        getFrameMenuBar().getMemory().removeActionListener(lSymAction);
        getFrameMenuBar().getBackupItem().removeActionListener(lSymAction);
        getFrameMenuBar().getMediaItem().removeActionListener(lSymAction);
        getFrameMenuBar().getCommandItem().removeActionListener(lSymAction);
        getFrameMenuBar().getFontSettings().removeActionListener(lSymAction);
        getFrameMenuBar().getNotify().removeActionListener(lSymAction);
        getFrameMenuBar().getDisaster().removeActionListener(lSymAction);
        getFrameMenuBar().getAlarm().removeActionListener(lSymAction);
        getFrameMenuBar().getPost().removeActionListener(lSymAction);
        getFrameMenuBar().getPre().removeActionListener(lSymAction);
        getFrameMenuBar().getRestartTasks().removeActionListener(lSymAction);
        getFrameMenuBar().getRemoteServers().removeActionListener(lSymAction);
        getFrameMenuBar().getUsersPermissions().removeActionListener(lSymAction);
        getFrameMenuBar().getManual().removeActionListener(lSymAction);
        getFrameMenuBar().getMediaTypes().removeActionListener(lSymAction);
        getFrameMenuBar().getMediaManage().removeActionListener(lSymAction);
        getFrameMenuBar().getTimeControl().removeActionListener(lSymAction);
    }

    /**
     * The backup button is hidden for every non-admin; the restore button is hidden only when mode
     * is "no_restore".
     */
    void reduceToolbar(String mode) {
        getBackupButton().setVisible(false);
        if (mode.compareTo("no_restore") == 0) {
            getRestoreButton().setVisible(false);
        }
    }

    /**
     * The menu bar decides for itself which items to drop for "no_admin" or "no_restore".
     */
    void reduceMenuebar(String mode) {
        getFrameMenuBar().reduceMenuebar(mode);
    }

    void reduceTopPanel() {
        getTopPanel().reduceTopPanel();
    }

    /**
     * Delegates with the argument true; the item listener further down calls the no-argument form
     * instead.
     */
    void simulateMouseClicked() {
        getTopPanel().simulate_mouseClicked(true);
    }

    void updateMsgSettings() {
        getMsgview().updateSettings();
    }

    /**
     * Forwards window-opened and window-closing events to the frame's handlers, but only when the
     * event's source is that same frame.
     */
    static class SymWindow extends java.awt.event.WindowAdapter {
        private final Frame frame;

        SymWindow(Frame frame) {
			super();
			this.frame = frame;
		}

		public void windowOpened(java.awt.event.WindowEvent event) {
            Object object = event.getSource();
            if (object == frame) {
                frame.Frame_windowOpened(event);
            }
        }

        public void windowClosing(java.awt.event.WindowEvent event) {
            Object object = event.getSource();
            if (object == frame) {
                frame.Frame_windowClosing(event);
            }
        }
        
    }

    /**
     * Re-arranges the internal frames whenever the desktop's scroll pane is resized, following the
     * desktop's auto-tile setting.
     */
    static class SymComponent extends java.awt.event.ComponentAdapter {
        private final Frame frame;

        SymComponent(Frame frame) {
			super();
			this.frame = frame;
		}

		public void componentResized(java.awt.event.ComponentEvent event) {
            // handle component resized event: 1 = tile vertical, 2 = tile horizontal, 0 = cascade
            int autoTileMode = frame.getTopPanel().getScrollableDesktop().getDesktopMediator().desktopScrollpane.getAutoTile();
            // The two tests cover each mode once: for mode 1 the else-if below is false, so only
            // vertical tiling runs; any value other than 0, 1 or 2 changes nothing.
            if(autoTileMode == 1) {
                frame.getTopPanel().getScrollableDesktop().getDesktopMediator().tileVerticalInternalFrames();
            }
            if(autoTileMode == 2) {
                frame.getTopPanel().getScrollableDesktop().getDesktopMediator().tileHorizontalInternalFrames();
            } else if(autoTileMode == 0) {
                frame.getTopPanel().getScrollableDesktop().getDesktopMediator().cascadeInternalFrames();
            }
        }
    }

    /**
     * First-open setup, in order: prune menus to config and rights, set the divider and server
     * combo, compare versions, remove master-only items, then wake the ticker, restore saved
     * internal frames and mark the frame initialized.
     */
    void Frame_windowOpened(WindowEvent event) {
    	
        SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
    	sesamLogger.debug("Frame.Frame_windowOpened started.");
        // Interaction0 must run before Interaction3, because both may remove the remote-servers
        // item from the same menu.
        Frame_windowOpened_Interaction0(event);
        Frame_windowOpened_Interaction1(event);
        Frame_windowOpened_Interaction2(event);
        Frame_windowOpened_Interaction3(event);

        // wake up ticker control
        tickerControl.wakeup();
        // The restore is queued on the event thread, so the internal frames appear only after this
        // handler returns.
        recoverInternalFrameList();

        // set initialized status
        setInitialized(true);
    }

    /**
     * Applies the config file switches for font settings, the memory dialog and mail support. Each
     * disabled feature loses its listener and is removed from its menu. It then sets the title and
     * server controls by master mode and finally cuts the UI down for non-admins.
     */
    void Frame_windowOpened_Interaction0(WindowEvent event) {
    	
        String strValue;

        strValue = Globals.readInit("SESAM options", "fontSettings");
        // A missing key counts as "0", so each optional item is removed unless the config file
        // turns it on explicitly.
        if (strValue == null) strValue = "0";
        if (strValue.equals("1")) {
            getFrameMenuBar().getFontSettings().setVisible(true);
        } else {
            getFrameMenuBar().getFontSettings().removeActionListener(lSymAction);
            getFrameMenuBar().getConfigurationMenu().remove(getFrameMenuBar().getFontSettings());
        }
        strValue = Globals.readInit("SESAM options", "memoryDialog");
        if (strValue == null) strValue = "0";
        if (strValue.equals("1")) {
            getFrameMenuBar().getMemory().setVisible(true);
        } else {
            getFrameMenuBar().getMemory().removeActionListener(lSymAction);
            getFrameMenuBar().getConfigurationMenu().remove(getFrameMenuBar().getMemory());
        }
        strValue = Globals.readInit("SESAM options", "mailSupport");
        // late customizing of category other, mail support
        if (strValue == null) strValue = "0";
        // Mail support covers four items: mail settings, register, send logs and the help support
        // submenu, which is removed entirely when the feature is off.
        if (strValue.equals("1")) {
        	getFrameMenuBar().getMailSettings().setVisible(true);
        	getFrameMenuBar().getHelpSupport().setVisible(true);
        	getFrameMenuBar().getRegister().setVisible(true);
        	getFrameMenuBar().getSendLogs().setVisible(true);
        } else {
            getFrameMenuBar().getMailSettings().removeActionListener(lSymAction);
            getFrameMenuBar().getConfigSupport().remove(getFrameMenuBar().getMailSettings());
           	getFrameMenuBar().getRegister().removeActionListener(lSymAction);
            getFrameMenuBar().getSendLogs().removeActionListener(lSymAction);
			getFrameMenuBar().getHelpSupport().remove(getFrameMenuBar().getRegister());
        	getFrameMenuBar().getHelpSupport().remove(getFrameMenuBar().getSendLogs());
	        getFrameMenuBar().getHelpMenu().remove(getFrameMenuBar().getHelpSupport());
        }
        // Mode "2" names the current server combo selection in the title, mode "1" names the
        // master server, and mode "0" also drops the remote-servers item.
        if (Globals.getClipped("masterMode") == "2") {
			setTitle("SEP sesam - Server "+Globals.getServerCBModel().toString());
			getFrameMenuBar().getRemoteServers().setVisible(true);
       	    getServerPanel().setVisible(true);
        } else if (Globals.getClipped("masterMode") == "1") {
        	setTitle("SEP sesam - Masterserver "+Globals.getClipped("masterServer"));
			getFrameMenuBar().getRemoteServers().setVisible(true);
       	    getServerPanel().setVisible(true);
        } else if (Globals.getClipped("masterMode") == "0") {
        	setTitle("SEP sesam - Server "+Globals.getClipped("masterServer"));
            getFrameMenuBar().getRemoteServers().removeActionListener(lSymAction);
            getFrameMenuBar().getConfigurationMenu().remove(getFrameMenuBar().getRemoteServers());
        }

        // Non-admins get reduced listeners, toolbar, menu bar and top panel; the mode becomes
        // "no_restore" when the user also lacks restore rights.
        if (!isAdmin) {
            String mode = "no_admin";
            if (!isRestoreUser) mode = "no_restore";
            reduceListeners(lSymAction);
            reduceToolbar(mode);
            reduceMenuebar(mode);
            reduceTopPanel();
        }
    }

    /**
     * Sets the vertical divider from the config file (default 0.6) only for centered placement,
     * then fills and selects the shared server combo box and queues the first message-view
     * selection.
     */
    void Frame_windowOpened_Interaction1(WindowEvent event) {
    	if (Placer.getPlacementMode() == Placer.centered) {
			double proportionalLocation = 0.6;					// default
	        String current_proportion = Globals.readInit("SESAM settings", "current_proportion");
	        if (current_proportion != null) {
				proportionalLocation = Double.parseDouble(current_proportion);
			}
	        try {
		        // A proportion outside 0.0 to 1.0 makes the split pane throw, and the catch leaves
		        // the divider where it is.
		        getVerticalSplitter().setDividerLocation(proportionalLocation);
		    } catch (Exception e) {}
		}

        // initialize shared server combobox
        getServerCB().setModel(Globals.getServerCBModel());
        // The final selection is the "server:port" entry when the model has one, otherwise index
        // 0; the bare-name selection is replaced in both cases.
        if (Globals.getServerCBModel().contains(Globals.getClipped("masterServer"))) {
        	getServerCB().setSelectedItem(Globals.getClipped("masterServer"));
        }
        if (Globals.getServerCBModel().contains(Globals.getClipped("masterServer")+":"+Globals.getClipped("masterPort"))) {
        	getServerCB().setSelectedItem(Globals.getClipped("masterServer")+":"+Globals.getClipped("masterPort"));
		} else {
            getServerCB().setSelectedIndex(0);
		}
        // The item listener is added after the initial selection, so setting up the combo box does
        // not trigger serverCB_itemStateChanged.
        SymItem lSymItem = new SymItem();
        getServerCB().addItemListener(lSymItem);

        // set initial settings in the message pane
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            // Runs on the event thread after pending events and waits 800 ms before the message
            // view sets its combo box selection.
            public void run() {
                try {
                    Thread.sleep(800);
                }catch(InterruptedException ie){
                	SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
        			sesamLogger.warn(LocalStrings.getString("Frame.SystemOut_InterruptedException_ie")+ie);
                }
                getMsgview().setCBSelection();
            }
        });
    }

    void Frame_windowOpened_Interaction2(WindowEvent event) {
        // test version of client and warn if not equal
        if (newerVersionAvailable()) {
            // Opens a new info-service connection to fetch the server's brand id for the message
            // text.
            String version = "\nClient-Version: " + Brand.getId() + " -- Server-Version: " +  new CajoInfoAccess().getBrandId();
            String yes = LocalStrings.getString("Dialog.Button_Yes");
            String no = LocalStrings.getString("Dialog.Button_No");
            // "No" is the default button; only an explicit "Yes" opens the web starter dialog.
            int reply = JXOptionPane.showOptionDialog(this, LocalStrings.getString("Frame.Dialog_Other_Version_Message") + version, LocalStrings.getString("Frame.Dialog_Different_Version_Title"),
                                    JXOptionPane.YES_NO_OPTION, JXOptionPane.QUESTION_MESSAGE, null,
                                    new Object[]{yes, no}, no);
            if (reply == JXOptionPane.YES_OPTION) {
                startWebStarter();
            }
        }
    }

    /**
     * Runs after Interaction0 has set up the menus for the mode: mode "0" removes every
     * master-only control, mode "2" only the servers table entry.
     */
    void Frame_windowOpened_Interaction3(WindowEvent event) {
        if (Globals.getClipped("masterMode") == "0") {
        	removeMasterOnlyObjects();
        }
        if (Globals.getClipped("masterMode") == "2") {
        	removeServersTable();
        }
    }

    /**
     * Opens the web starter dialog; any exception is swallowed, so a failed start shows nothing.
     */
    private void startWebStarter() {
        try {
            WebStarter dlg = new WebStarter(this);
            dlg.show();
        } catch (Exception e) {}
    }

    /**
     * Returns true only when the server answers with a brand id, its text differs from the local
     * one, and the digits extracted from the two ids also differ. For example, "a123" and "b123"
     * differ as text but both give 123, so the result is false.
     */
    boolean newerVersionAvailable() {
        String remoteBrandID = null;
        String localBrandID = Brand.getId();
        try {
            InfoService info = new CajoInfoAccess();
            remoteBrandID = info.getBrandId();
        } catch (AbstractMethodError e) {
        } catch (Exception e) {
   		}
        // A null remote id, caused by any exception or an AbstractMethodError from an older server
        // interface, is treated as no newer version.
        if (remoteBrandID != null && remoteBrandID.compareTo(localBrandID) != 0) {
            int localBrand = getBrandInt(localBrandID);
            int remoteBrand = getBrandInt(remoteBrandID);
            SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
            sesamLogger.debug("ATTENTION: remoteBrandID: " + remoteBrandID + " <> localBrandID: " + localBrandID);
            if (remoteBrand != localBrand) {
                return true;
            }
        }
        return false;
    }

    /**
     * Skips the first character and joins every remaining digit into one number, so "x1.2.3-b4"
     * becomes 1234. Returns 0 when no digits remain or the digits overflow an int.
     */
    private int getBrandInt(String id) {
        // returns only the numeric value of the ID as integer
        StringBuffer sb = new StringBuffer();
        // skip the leading character
        String s = id.substring(1);
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (Character.isDigit(ch)) {
                sb.append(ch);
            }
        }
        // there might not be anything left
        // if we try to parse ""
        int key = 0;
        // Parsing "" or more than ten digits throws NumberFormatException, which leaves key at 0.
        try {
            key = Integer.parseInt(sb.toString());
        } catch (NumberFormatException e) {
        }
        return key;
    }

    /**
     * Asks the cajo info service for the server's brand id and date and joins them with three
     * spaces. Returns null when either value is null or any exception or AbstractMethodError
     * occurs, which main reads as no cajo server.
     */
    static String getCajoBrandId() {
    	String remoteBrandID = null;
        try {
			InfoService info = new CajoInfoAccess();
			String brandId = info.getBrandId();
			String brandDateString = info.getBrandDateString();
			if (brandId == null) return null;
			if (brandDateString == null) return null;
	        remoteBrandID = brandId + "   " + brandDateString;
        } catch (AbstractMethodError e) {
        } catch (Exception e) {
        }
        return remoteBrandID;
    }

    /**
     * Same query as getCajoBrandId but through the classic InfoAccess; main uses its non-null
     * result to report that the server runs in classic mode.
     */
    static String getClassicBrandId() {
    	String remoteBrandID = null;
        try {
			InfoService info = new InfoAccess();
			String brandId = info.getBrandId();
			String brandDateString = info.getBrandDateString();
			if (brandId == null) return null;
			if (brandDateString == null) return null;
	        remoteBrandID = brandId + "   " + brandDateString;
        } catch (AbstractMethodError e) {
        } catch (Exception e) {
        }
        return remoteBrandID;
    }

    /**
     * Closing the main window always runs the full exit path, including saving placements when no
     * profile is used.
     */
    void Frame_windowClosing(WindowEvent event) {
        exitApplication();
    }

    /**
     * Sends each click to its handler by comparing the event source by identity. The tests form
     * three consecutive chains, starting at the About button, the Time Control item and the Pre
     * item, and every registered source matches exactly one branch. The backup button reuses the
     * backup menu handler.
     */
    class SymAction implements java.awt.event.ActionListener {
        public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();

            if (object == getAboutButton())
                About_actionPerformed(event);
            else if (object == getFrameMenuBar().getRestore())
                Restore_actionPerformed(event);
            if (object == getFrameMenuBar().getTimeControl())
                TimeControl_actionPerformed(event);
            else if (object == getFrameMenuBar().getLicense()) {
                License_actionPerformed(event);
                // Wakes the ticker again after the license dialog call returns.
                tickerControl.wakeup();
            } else if (object == getFrameMenuBar().getAbout())
                About_actionPerformed(event);
            else if (object == getFrameMenuBar().getMediaTypes())
                MediaTypes_actionPerformed(event);
            else if (object == getFrameMenuBar().getMediaManage())
                MediaManage_actionPerformed(event);
            else if (object == getFrameMenuBar().getManual())
                Manual_actionPerformed(event);
            else if (object == getFrameMenuBar().getExit())
                Exit_actionPerformed(event);
            else if (object == getFrameMenuBar().getUpdateGUI())
                UpdateGUI_actionPerformed(event);
            else if (object == getFrameMenuBar().getRemoteServers())
                RemoteServers_actionPerformed(event);
            else if (object == getFrameMenuBar().getUsersPermissions())
                UsersPermissions_actionPerformed(event);
            else if (object == getFrameMenuBar().getRestartTasks())
                RestartTasks_actionPerformed(event);
            if (object == getFrameMenuBar().getPre())
                Pre_actionPerformed(event);
            else if (object == getFrameMenuBar().getPost())
                Post_actionPerformed(event);
            else if (object == getFrameMenuBar().getAlarm())
                Alarm_actionPerformed(event);
            else if (object == getFrameMenuBar().getDisaster())
                Disaster_actionPerformed(event);
            else if (object == getFrameMenuBar().getNotify())
                Notify_actionPerformed(event);
            else if (object == getFrameMenuBar().getFontSettings())
                FontSettings_actionPerformed(event);
            else if (object == getFrameMenuBar().getCommandItem())
                CommandItem_actionPerformed(event);
            else if (object == getFrameMenuBar().getMediaItem())
                MediaItem_actionPerformed(event);
            else if (object == getFrameMenuBar().getBackupItem())
                BackupItem_actionPerformed(event);
            else if (object == getFrameMenuBar().getRestoreItem())
                RestoreItem_actionPerformed(event);
            else if (object == getFrameMenuBar().getMigrationItem())
                MigrationItem_actionPerformed(event);
            else if (object == getFrameMenuBar().getMemory())
                Memory_actionPerformed(event);
            else if (object == getRestoreButton())
                Restore_actionPerformed(event);
            else if (object == getResultsButton())
                Results_actionPerformed(event);
            else if (object == getCalendarButton())
                Calendar_actionPerformed(event);
            else if (object == getBackupButton())
                BackupItem_actionPerformed(event);
            else if (object == getFrameMenuBar().getEditDefaults())
                EditDefaults_actionPerformed(event);
            else if (object == getFrameMenuBar().getMailSettings())
                MailSettings_actionPerformed(event);
            else if (object == getFrameMenuBar().getTraceLevel())
                TraceLevel_actionPerformed(event);
            else if (object == getFrameMenuBar().getRegister())
                Register_actionPerformed(event);
            else if (object == getFrameMenuBar().getSendLogs())
                SendLogs_actionPerformed(event);
        }
    }

    /**
     * Same as answering "Yes" to the version question on window open.
     */
    void UpdateGUI_actionPerformed(java.awt.event.ActionEvent event) {
        startWebStarter();
    }

    void exitItem_actionPerformed(java.awt.event.ActionEvent event) {
        exitApplication();
    }

    /**
     * Disables both restore controls before starting the wizard, so they stay off until
     * enableRestore(true) is called.
     */
    void Restore_actionPerformed(java.awt.event.ActionEvent event) {
        enableRestore(false);
        LookAndFeel luf = UIManager.getLookAndFeel();
        // The wizard gets the current look and feel and this frame.
        RestoreWizard.main(this, luf);
    }

    void Results_actionPerformed(java.awt.event.ActionEvent event) {
        getTopPanel().showTaskByStatusB();
    }

    void Calendar_actionPerformed(java.awt.event.ActionEvent event) {
        getTopPanel().showCalendarSheet();
    }

    void TimeControl_actionPerformed(java.awt.event.ActionEvent event) {
        // The title adds the server currently selected in the combo box, and the options and
        // default option come from fields defined outside this class. Only "Yes" triggers the
        // restart.
        int reply = JXOptionPane.showOptionDialog (this,
                                                   LocalStrings.getString("Frame.Dialog_Do_you_want_to_restart_the_timecontrol_of_SEP_sesam"),
                                                   LocalStrings.getString("Frame.Dialog_Schedule_Server")+(String) Globals.getServerCBModel().getSelectedItem()+"]",
                                                   JXOptionPane.YES_NO_OPTION,
                                                   JXOptionPane.QUESTION_MESSAGE,
                                                   null,
                                                   options,
                                                   optionString2);
        if (reply == JXOptionPane.YES_OPTION) {
            try {
                // Builds a remote shell command that starts the scheduler on the server. Any
                // exception is swallowed without a message.
                SesamRemoteShell srs = new SesamRemoteShell(true);
                srs.makeCommandString("A", "startSEPuler", "", "", "", "", "***", "","", "");
                srs.callRemoteShel();
            } catch (Exception ex) {}
        }
    }

    /**
     * Synchronized on the frame; the dialog's exceptions are swallowed like those of the other
     * dialog handlers.
     */
    synchronized void License_actionPerformed(java.awt.event.ActionEvent event) {
        try {
            LicenseDialog dlg = new LicenseDialog(this);
            dlg.show();
        } catch (Exception e) {}
    }

    /**
     * Shared by the About toolbar button and the About menu item.
     */
    void About_actionPerformed(java.awt.event.ActionEvent event) {
        try {
            AboutDialog dlg = new AboutDialog(this);
            dlg.show();
        } catch (Exception e) {}
    }

    void EditDefaults_actionPerformed(java.awt.event.ActionEvent event) {
        try {
            DefaultsDialog dlg = new DefaultsDialog(this);
            dlg.show();
        } catch (Exception e) {}
    }

    void MediaTypes_actionPerformed(java.awt.event.ActionEvent event) {
        try {
            DialogMedien dlg = new DialogMedien(this);
            dlg.show();
        } catch (Exception e) {}
    }

    void MediaManage_actionPerformed(java.awt.event.ActionEvent event) {
        try {
            MediaManagDialog dlg = new MediaManagDialog(this);
            dlg.show();
        } catch (Exception e) {}
    }

    void Manual_actionPerformed(java.awt.event.ActionEvent event) {
        ProgramExecuter.startReader();
    }

    void Exit_actionPerformed(java.awt.event.ActionEvent event) {
        exitApplication();
    }

    void RemoteServers_actionPerformed(java.awt.event.ActionEvent event) {
        try {
        	RemoteServerDialog remoteServerDlg = new RemoteServerDialog(this);
        	remoteServerDlg.setModal(true);
        	remoteServerDlg.show();
        } catch (Exception e) {}
    }

    void UsersPermissions_actionPerformed(java.awt.event.ActionEvent event) {
        try {
        	UsersDialog usersDialog = new UsersDialog(this);
        	usersDialog.setModal(true);
        	usersDialog.show();
        } catch (Exception e) {}
    }

    void RestartTasks_actionPerformed(java.awt.event.ActionEvent event) {
        try {
        	RestartTasksDialog restartTasksDlg = new RestartTasksDialog(this);
        	restartTasksDlg.setModal(true);
        	restartTasksDlg.show();
        } catch (Exception e) {}
    }

    /**
     * Opens the editor for the given action title against the connection of the server selected in
     * the combo box, with an empty client id and name. Unlike most handlers, it logs the exception
     * at debug level.
     */
    void Editor_actionPerformed(String sTitle) {
        try {
        	String serverName = (String) Globals.getServerCBModel().getSelectedItem();
            JFrame parent = this;
            String sAction = sTitle;
            String clientID = "";
            String clientName = "";
            LocalDBConns dbConnection = Globals.getConnection(serverName);
            Editor dlg = new Editor(parent, sAction, clientID, clientName, dbConnection);
            dlg.setModal(true);
            dlg.show();
        } catch (Exception e) {
        	SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
        	sesamLogger.debug("Frame.Editor_actionPerformed("+sTitle+") "+e.toString());
        }
    }

    /**
     * Opens a modal client chooser whose title is the given action; the Pre and Post items use it.
     */
    void SelectClient_actionPerformed(String sTitle) {
        try {
            SelectClient dlg = new SelectClient(this, sTitle);
            dlg.setModal(true);
            dlg.show();
        } catch (Exception e) {}
    }

    void Pre_actionPerformed(java.awt.event.ActionEvent event) {
        SelectClient_actionPerformed("Pre");
    }

    void Post_actionPerformed(java.awt.event.ActionEvent event) {
        SelectClient_actionPerformed("Post");
    }

    /**
     * Alarm, Disaster and Notify share the editor and differ only in the action title passed in.
     */
    void Alarm_actionPerformed(java.awt.event.ActionEvent event) {
        Editor_actionPerformed("Alarm");
    }

    void Disaster_actionPerformed(java.awt.event.ActionEvent event) {
        Editor_actionPerformed("Disaster");
    }

    void Notify_actionPerformed(java.awt.event.ActionEvent event) {
        Editor_actionPerformed("Notify");
    }

    void FontSettings_actionPerformed(java.awt.event.ActionEvent event) {
        try {
            FontDialog dlg = new FontDialog(this);
            dlg.show();
        } catch (Exception e) {}
    }

    /**
     * Shared by the Backup menu item and the Backup toolbar button; opens a modal backup dialog.
     */
    void BackupItem_actionPerformed(java.awt.event.ActionEvent event) {
        try {
            SaveDialog dlg = new SaveDialog(this);
            dlg.setModal(true);
            dlg.show();
        } catch (Exception e) {}
    }

    void RestoreItem_actionPerformed(java.awt.event.ActionEvent event) {
        try {
            RestoreWizard dlg = new RestoreWizard(this);
            // Called with no task, so the wizard starts empty; it is shown only when this setup
            // reports success.
            boolean success = dlg.initializeWithGivenTask(null, null);
            if (success) {
                dlg.show();
            }
        } catch (Exception ex) {}
    }

    void MigrationItem_actionPerformed(java.awt.event.ActionEvent event) {
        try {
            ScheduleDialog dlg = new ScheduleDialog(this);
            String name = null;
            // Called with a null name, so the schedule dialog starts a new migration task; it is
            // shown only on success, and failures are logged as warnings.
            boolean success = dlg.initializeWithGivenMigrationTask(name);
            if (success) {
                dlg.show();
            }
        } catch (Exception ex) {
        	SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
        	sesamLogger.warn("Exception: " + ex.getMessage());
        }
    }

    void CommandItem_actionPerformed(java.awt.event.ActionEvent event) {
        try {
            RunCommandDialog dlg = new RunCommandDialog(this);
            dlg.setModal(true);
            dlg.show();
        } catch (Exception e) {}
    }

    void MediaItem_actionPerformed(java.awt.event.ActionEvent event) {
        try {
            RunMediaDialog dlg = new RunMediaDialog(this);
            dlg.setModal(true);
            dlg.show();
        } catch (Exception e) {}
    }

    void Memory_actionPerformed(java.awt.event.ActionEvent event) {
        try {
            MemoryDialog MemoryDialog1 = new MemoryDialog(this);
            // The only dialog here opened as non-modal, so the main window stays usable while it
            // is open.
            MemoryDialog1.setModal(false);
            MemoryDialog1.show();
        } catch (Exception e) {}
    }

    void MailSettings_actionPerformed(java.awt.event.ActionEvent event) {
        try {
            DialogAccounts dlg = new DialogAccounts(this);
            dlg.setModal(true);
            dlg.show();
        } catch (Exception e) {}
    }

    void TraceLevel_actionPerformed(java.awt.event.ActionEvent event) {
        try {
            TraceLevelDialog dlg = new TraceLevelDialog(this);
            dlg.setModal(true);
            dlg.show();
        } catch (Exception e) {}
    }

    void Register_actionPerformed(java.awt.event.ActionEvent event) {
        try {
            RegisterDialog dlg = new RegisterDialog(this);
            dlg.setModal(true);
            dlg.show();
        } catch (Exception e) {}
    }

    void SendLogs_actionPerformed(java.awt.event.ActionEvent event) {
        try {
            MailSend dlg = new MailSend(this);
        	dlg.setModal(true);
            dlg.show();
        } catch (Exception e) {}
    }

    /**
     * Not attached to any control in this class; opens a modal feedback dialog when called.
     */
    void Feedback_actionPerformed(java.awt.event.ActionEvent event) {
        try {
            FeedbackDialog dlg = new FeedbackDialog(this);
            dlg.setModal(true);
            dlg.show();
        } catch (Exception e) {}
    }

    /**
     * Centers this Frame in the middle of the screen.
     */
    public void centerScreen() {
        // Centers the frame on the screen and shrinks it to 640 x 400 first if either side is
        // larger than the screen. For an 800 x 560 frame on a 1024 x 768 screen the location is
        // (112, 104); on an 800 x 600 screen the height overflows, so it shrinks and lands at (80,
        // 100).
        Dimension dim = getToolkit().getScreenSize();
        Dimension siz = getSize();

        if (siz.width > dim.width || siz.height > dim.height) {
            setSize(640, 400);
        }

        Rectangle abounds = getBounds();
        setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);

        // Gives the frame input focus after it has been moved.
        requestFocus();

        return;
    }

    /**
     * Passes item events from the shared server combo box to serverCB_itemStateChanged; events
     * from other sources are ignored.
     */
    class SymItem implements java.awt.event.ItemListener {
        public void itemStateChanged(java.awt.event.ItemEvent event) {
            Object object = event.getSource();
            if (object == getServerCB()) {
                serverCB_itemStateChanged(event);
            }
        }
    }

    void serverCB_itemStateChanged(java.awt.event.ItemEvent event) {
        // A combo change fires a DESELECTED and a SELECTED event; only SELECTED is handled, so
        // each new server is processed once.
        if (event.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
            // Refreshes the top panel for the new server, then, if the message view is showing
            // text, queues clearing it on the event thread.
            getTopPanel().simulate_mouseClicked();
            if (getMsgview().isViewing()) {
                javax.swing.SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        getMsgview().clearTextArea();
                    }
                });
            }
        }
    }

    /**
     * Common fatal-error path during startup: logs the message at debug level, shows it in an
     * error dialog with no parent window, then ends the program with status 1. No code after a
     * call to it runs.
     */
    static void error_exit_GUI(String sMessage) {
        SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
    	sesamLogger.debug(sMessage);
        JXOptionPane.showMessageDialog(null, sMessage, LocalStrings.getString("Frame.Message_SEP_sesam_start"), JXOptionPane.ERROR_MESSAGE);
        System.exit(1);
    }

    String getCVSId() {
        String r = "$Id: Frame.java,v 1.155.4.1 2009/01/12 11:43:46 builder Exp $";
        return r;
    }

    /**
     * The splitter panel owns the split pane that holds the top panel and the message view.
     */
    public JSplitPane getVerticalSplitter() {
        return getVerticalSplitterPanel().getVerticalSplitter();
    }

    public JSplitPane getTopPanelSplitter() {
        return getTopPanel().splitter;
    }

    public JPanel getLicensePanel() {
        return getToolBarPanel().getLicensePanel();
    }

    /**
     * The server combo box belongs to the toolbar panel; its model is the shared one from Globals,
     * set when the window opens.
     */
    public JComboBox getServerCB() {
        return getToolBarPanel().getServerCB();
    }

    public JLabel getServerLabel() {
        return getToolBarPanel().getServerLabel();
    }

    public JPanel getServerPanel() {
        return getToolBarPanel().getServerPanel();
    }

    /**
     * The lazy getters below create their component once and then always return the same instance,
     * so the constructor and later calls share one toolbar, splitter panel, top panel and menu
     * bar.
     */
    public ToolBarPanel getToolBarPanel() {
        if (toolBarPanel == null) {
            toolBarPanel = new ToolBarPanel();
        }
        return toolBarPanel;
    }

    public ToolBar getToolBar() {
        return getToolBarPanel().getToolBar();
    }

    public JButton getCalendarButton() {
        return getToolBar().getCalendarButton();
    }

    public JButton getAboutButton() {
        return getToolBar().getAboutButton();
    }

    public JButton getBackupButton() {
        return getToolBar().getBackupButton();
    }

    public JButton getRestoreButton() {
        return getToolBar().getRestoreButton();
    }

    public JButton getResultsButton() {
        return getToolBar().getResultsButton();
    }

    public VerticalSplitterPanel getVerticalSplitterPanel() {
        if (verticalSplitterPanel == null) {
            verticalSplitterPanel = new VerticalSplitterPanel();
        }
        return verticalSplitterPanel;
    }

    /**
     * The top panel gets this frame as its owner.
     */
    public TopPanel getTopPanel() {
        if (topPanel == null) {
            topPanel = new TopPanel(this);
        }
        return topPanel;
    }

    public FrameMenuBar getFrameMenuBar() {
        if (frameMenuBar == null) {
            frameMenuBar = new FrameMenuBar();
        }
        return frameMenuBar;
    }

    /**
     * Returns a fixed description text for the client.
     */
    public static String getDecription() {
        return "Sesam GUI client interface";
    }
}
