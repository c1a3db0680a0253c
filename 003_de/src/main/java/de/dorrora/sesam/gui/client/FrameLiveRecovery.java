/*
 * Runs the live-recovery desktop client. main parses command-line options into static fields of
 * the superclass, checks the Java version, and applies the locale and look and feel. It then
 * probes the exec, info, time and permission remote services, exiting the process when a required
 * one is missing, and shows a splash screen before building the frame. The constructor lays out a
 * toolbar panel, a vertical split with the top panel above the message view, and the menus, and
 * attaches one shared SymAction listener to the buttons and menu items. When the window opens,
 * init-file flags decide which optional menu items stay and the server combo box is wired; closing
 * the window saves the frame bounds and exits.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.JToolBarSeparator;

import de.dorrora.sesam.gui.client.cajo.CajoExeAccess;
import de.dorrora.sesam.gui.client.cajo.CajoExtendedPermissionAccess;
import de.dorrora.sesam.gui.client.cajo.CajoInfoAccess;
import de.dorrora.sesam.gui.client.cajo.CajoPermissionAccess;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import de.dorrora.sesam.gui.client.message.MessageView;
import de.dorrora.sesam.gui.client.ticker.LicenseChecker;
import de.dorrora.sesam.gui.common.Brand;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.Trace;
import de.dorrora.swing.JMarquee;
import de.dorrora.swing.JXOptionPane;

import gnu.getopt.Getopt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * <p>Title: FrameLiveRecovery</p>
 * <p>Description: GUI client for SESAM</p>
 */

public class FrameLiveRecovery extends SepFrame {
    private static final long serialVersionUID = 105321283537680051L;

    /**
     * Built in the constructor before registerMenuBar is called on it; the calendar action, the
     * server combo box handler and the reduce and simulate helpers all drive it, so none of them
     * may run before construction has finished.
     */
    TopPanelLiveRecovery topPanel;
    /**
     * Single listener instance shared by every button and menu item registered in the constructor;
     * it is kept in a field because Frame_windowOpened_Interaction0 needs this same reference to
     * detach it, and removeActionListener only removes the exact instance that was added.
     */
    SymAction lSymAction;

    /**
     * Constructor. Do common actions.
     * @param sTitle
     * @memo
     */
    public FrameLiveRecovery(String sTitle) {
	// Delegates to the no-argument constructor, which builds the whole frame, and then sets the
	// title; the window-opened handler later replaces it with a title built from the clipped
	// master server.
	this();
	setTitle(sTitle);
    } // end constructor

    // static init: Register the RmiJdbc Driver
    static {
		// Loading the driver class by name runs its static initializer, which by JDBC convention
		// registers the driver; if the class is absent, two fatal messages are logged and the JVM
		// exits with status 0 before main's body runs.
		try {
		    Class.forName("org.objectweb.rmijdbc.Driver");
		}
		catch (ClassNotFoundException e) {
		    SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
		    sesamLogger.fatal(LocalStrings
				    .getString("Frame.SystemOut_ClassNotFoundException") + e.getMessage());
		    sesamLogger.fatal(LocalStrings
			    .getString("Frame.SystemOut_LocalDBConnection_Can_not_find_RJDriver"));
		    System.exit(0);
		}
    }

    /**
     * Check main arguments.
     * @param args
     * @memo
     */
    public static void main(String args[])
    {
		// Each option letter is accepted in both cases; in the option string a trailing colon
		// means the option takes a value, so -u, -s, -p, -l, -m, -v and -r each consume the next
		// argument (for -m the value is read but ignored), while -h, -H and -? take none.
		SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	// parse all options...		
	Getopt argParser = new Getopt("FrameLiveRecovery", args,
	"hH?u:U:s:S:p:P:l:L:m:M:v:V:r:R:"
	);  //              Getopt
	
	int i;
	String optarg;
	String lookAndFeel = null;
	
	// getopt returns -1 once all options are consumed; Getopt reports an unknown option as '?',
	// which falls into the help case and exits with status 1.
	while ((i = argParser.getopt()) != -1)
	{
	    optarg = argParser.getOptarg();
	    switch (i) {
		case 's':
		case 'S':
		    setArgMasterServer(optarg);
		    break;
		case 'u':
		case 'U':
		    guiUser = optarg;
				    break;
		case 'l':
		case 'L':
	    	    // Normalises the look-and-feel argument to a name matched again further down:
	    	    // "metal" in any case becomes "Kunststoff", the other known names are
	    	    // case-normalised, any value starting with W or w becomes "Windows" (checked
	    	    // before Motif), and anything else is kept verbatim and later used as a class
	    	    // name. For example -l win32 yields "Windows".
	    	    if (optarg.compareToIgnoreCase("Metal") == 0)
	    		argLUF = "Kunststoff";
	    	    else if (optarg.compareToIgnoreCase("System") == 0)
	    		argLUF = "System";
	    	    else if (optarg.compareToIgnoreCase("Mac") == 0)
	    		argLUF = "Mac";
	    	    else if (optarg.charAt(0) == 'W' || optarg.charAt(0) == 'w')
	    		argLUF = "Windows";
	    	    else if (optarg.compareToIgnoreCase("Motif") == 0)
	    		argLUF = "Motif";
	    	    else if (optarg.compareToIgnoreCase("Kunststoff") == 0)
				argLUF = "Kunststoff";
			    else
				argLUF = optarg;
					break;
		case 'm':
		case 'M':
		    Globals.gbMaster = true;
				    break;
		case 'p':
		case 'P':
		    // Integer.parseInt throws NumberFormatException for a non-numeric port, which is not
		    // caught here and ends main.
		    argPort = Integer.parseInt(optarg);
				    break;
		case 'v':
		case 'V':
				    argTrace = optarg;
				    break;
		case 'r':
		case 'R':
		    argResources = optarg;
		    break;
		case 'H':
		case 'h':
		case '?':
		    // Help prints the usage text and exits with status 1 at once, without processing the
		    // remaining options.
		    printOptions();
		    System.exit( 1);
	    }
	}
	
	// now output the values for the arguments
	sesamLogger.info("\nArgument Results:");
	sesamLogger.info("   guiUser=" + guiUser);
	sesamLogger.info("   argMasterServer=" + getArgMasterServer());
	sesamLogger.info("   argPort=" + argPort);
	sesamLogger.info("   argLUF=" + argLUF);
	sesamLogger.info("   argTrace=" + argTrace);
	sesamLogger.info("   argResources=" + argResources);
	
	// set some data
	Globals.clip("user", guiUser);
	// The user and master server are stored in the Globals clipboard under "user" and
	// "masterServer"; the window-opened handler reads the master server back from there for the
	// title and the combo box selection.
	Globals.clip("masterServer", getArgMasterServer());
	Trace.setGTrace(argTrace);
	
	// check for minimum release 1.3.0; releases not starting with "1." are newer
	String ver = System.getProperty("java.version");
	// A version not starting with "1." (for example "11.0.2" or "17") passes at once. Otherwise
	// the characters at positions 0, 2 and 4 are joined and compared as a number: "1.3.0" gives
	// 130 and passes, "1.2.2" gives 122 and fails, "1.8.0_292" gives 180 and passes.
	boolean versionOk = !ver.startsWith("1.");
	if (!versionOk)
	{
	    StringBuffer strbuf = new StringBuffer();
	    strbuf.append(ver.charAt(0));
	    strbuf.append(ver.charAt(2));
	    strbuf.append(ver.charAt(4));
	    versionOk = Integer.parseInt(strbuf.toString()) >= 130;
	}
	// A failing version logs three fatal lines and exits with status 1.
	if (!versionOk)
	{
	    sesamLogger.fatal(LocalStrings.getString("Frame.SystemOut_wrong_java_version") + ver);
	    sesamLogger.fatal(LocalStrings.getString("Frame.SystemOut_must_be_at_least_1_3_0"));
	    sesamLogger.fatal(LocalStrings.getString("Frame.SystemOut_Bye"));
	    System.exit(1);
	}
	
	// set the default locale
	if (argResources != null)
	{
	    // Only the language part of the default locale is set, lower-cased, so -r DE becomes
	    // Locale("de", ""); without -r the JVM default locale is kept.
	    Locale.setDefault(new Locale(argResources.toLowerCase(), ""));
	}
	
	// Get image important icons
	sesamLogger.debug("before ImageIcons.init()");
		// The icon holder is obtained here, before any frame exists; the frame's field
		// initializers call getInstance again to fetch their images by name.
		ImageIcons.getInstance();
	
	// Initialize the user interface look & feel
		try {
	    // With no -l option the system look and feel is used; with one, the normalised name picks
	    // a class name, and an unrecognised value is handed to UIManager as a class name itself.
	    // Any failure, such as a class that cannot be loaded, is logged as fatal and the process
	    // exits with status 0.
	    if (argLUF == null)
	    {
	    	// set system user interface
	    	UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
	    }
	    else
	    {
	    	if (argLUF.equals("Metal")) {
				// set the Java L & F
				lookAndFeel = UIManager.getCrossPlatformLookAndFeelClassName();
	    	}
	    	else if (argLUF.equals("System")) {
	    	    // set system user interface
	    	    lookAndFeel = UIManager.getSystemLookAndFeelClassName();
	    	}
	    	else if (argLUF.equals("Mac")) {
				// set the mac os look and feel
				lookAndFeel = "com.apple.mrj.swing.MacLookAndFeel";
	    	}
	    	else if (argLUF.equals("Windows")) {
	    	    // set windows user interface
	    	    lookAndFeel = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
	    	}
	    	else if (argLUF.equals("Motif")) {
	    	    // set motif user interface
	    	    lookAndFeel = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
	    	}
	    	else if (argLUF.equals("Kunststoff")) {
	    	    // set kunststoff user interface
				lookAndFeel = "com.incors.plaf.kunststoff.KunststoffLookAndFeel";
	    	}
	    	else
	    		lookAndFeel = argLUF;
	    	
	    	UIManager.setLookAndFeel(lookAndFeel);
			}
	    }
	    catch (Exception e) {
	    sesamLogger.fatal( LocalStrings.getString("Frame.SystemOut_Exception_setting_lookandfeel") + e);
	    System.exit(0);
	}

	final String DEFAULT_PICTURE = "images/splash_slr.gif";
	String imageNames[] = new String[1];
	// The look and feel just installed is captured and later handed to the splash screen.
	LookAndFeel laf = UIManager.getLookAndFeel();
	
	/*
	 * Check Service-availability. Start SplashScreen, if all checks are
	 * successful.
	 */
	
	String srv;
	
	sesamLogger.debug("before ExeService()");
	
	// The exec service is checked in two steps: a failed isInitSucessful is reported as a
	// client/server version conflict in a modal error dialog before exiting, and isAvailable then
	// returns either a status text, which is logged, or null, which ends the process.
	ExeService exeService = new CajoExeAccess();
	if (!exeService.isInitSucessful())
	{
	    sesamLogger.info( LocalStrings.getString("Frame.SystemOut_GUI_server_has_no_ExeService"));
	    String warnStr = LocalStrings.getString("Frame.Message_The_user_interface_cannot_be_started") + LocalStrings.getString("Frame.Message_version_conflict")
				+ LocalStrings.getString("Frame.Message_Actually_running_GUI_server_does_not_match_to_this_GUI")
				+ LocalStrings.getString("Frame.Message_Version_of_this_GUI_client")
				+ Brand.getString() + LocalStrings.getString("Frame._n_n_144")
				+ LocalStrings.getString("Frame.Message_Please_replace_and_restart_the_according_server_component");
	    
	    JOptionPane.showMessageDialog(null,
			warnStr,
			LocalStrings.getString("Frame.Message_SEP_sesam_connection_error"),
			JOptionPane.ERROR_MESSAGE
			);
	    System.exit(0);
	}
	srv = exeService.isAvailable();
	
	if(srv == null)
	{
	    sesamLogger.info( LocalStrings.getString("Frame.SystemOut_GUI_server_ExeService_not_available"));
	    System.exit(0);
	}
	else
	{
		sesamLogger.info(srv);
	}
	
	sesamLogger.info("before InfoService()");
	// The info and time services follow the same pattern: a null availability string logs a fatal
	// message and exits with status 0, a non-null one is logged.
	InfoService infoSvc = new CajoInfoAccess();
	srv = infoSvc.isAvailable();
	if(srv == null)
	{
	    sesamLogger.fatal( LocalStrings.getString("Frame.SystemOut_GUI_server_InfoService_not_available"));
	    System.exit(0);
	}
	else
	{
		sesamLogger.info(srv);
	}
	
	// Check Service-availability
	
	TimeService timeSvc = new CajoTimeAccess();
	srv = timeSvc.isAvailable();
	if(srv == null)
	{
	    sesamLogger.fatal( LocalStrings.getString("Frame.SystemOut_GUI_server_TimeService_not_available"));
	    System.exit(0);
	}
	else
	{
		sesamLogger.info(srv);
	}
	
	// The extended permission service is tried first and decides admin rights via isAdmin for the
	// user on the chosen master server; only when it returns null is the older service probed,
	// where isOperator(guiUser) sets SepFrame.isAdmin instead. If neither is available the process
	// exits.
	ExtendedPermissionService permSvc = new CajoExtendedPermissionAccess();
	srv = permSvc.isAvailable();
	if(srv == null)
	{
		// try the older permission access
		PermissionService permissionSvc = new CajoPermissionAccess();
		srv = permissionSvc.isAvailable();
		if(srv == null)
		{
			sesamLogger.fatal(
					LocalStrings.getString("Frame.SystemOut_GUI_server_PermissionService_not_available"));
			System.exit(0);
		}
	    else
	    {
	    	sesamLogger.debug(srv);
			SepFrame.isAdmin = permissionSvc.isOperator(guiUser);
	    }
	}
	else
	{
	    	sesamLogger.info(srv);
			SepFrame.isAdmin = permSvc.isAdmin(guiUser, getArgMasterServer());
	}
	
	sesamLogger.info("before SplashScreen()");
	
	imageNames[0] = DEFAULT_PICTURE;

	// The splash screen gets the single default image, the captured look and feel and the master
	// server name, and runs before the main frame is built.
	SplashScreen.main(imageNames, laf, getArgMasterServer());

	// The icon-only button preference is read through the connection for the master server and
	// stored in Globals, so it is already set when the frame's constructor runs.
	LocalDBConns myLocalDBConns = Globals.getConnection(getArgMasterServer()); 
	boolean isIconView = Defaults.getOnlyIconViewOnButtons(myLocalDBConns);
	Globals.gbOnlyIconViewOnButtons = isIconView; 

		try {
	    // Any Throwable during frame construction, errors included, prints its stack trace and
	    // exits with status 1.
	    FrameLiveRecovery aFrame = new FrameLiveRecovery();
	    aFrame.setVisible(true);
	}
	catch (Throwable t) {
	    t.printStackTrace();
	    System.exit(1);
	}
    } // end main

	/**
     * Method addNotify
     * @memo
     */
    boolean frameSizeAdjusted = false;

    /**
     * The size read before super.addNotify is the desired content size; once the native peer
     * exists the insets are known, so the frame grows by the border insets plus the menu bar's
     * preferred height. For example 800x500 with a 30-pixel top inset, 4 pixels on the other sides
     * and a 20-pixel menu bar becomes 808x554. frameSizeAdjusted keeps a later addNotify from
     * growing the frame again.
     */
    public void addNotify() {
	Dimension size = getSize();
	super.addNotify();
	if (frameSizeAdjusted)
	    return;
	frameSizeAdjusted = true;

	//get java 1.1 and 1.2 version of insets
	JMenuBar menuBar = getRootPane().getJMenuBar();
	int menuHeight = 0;
	if (menuBar != null)
	    menuHeight = menuBar.getPreferredSize().height;
	Insets insets = getInsets();
	setSize(insets.left + insets.right + size.width,
		insets.top + insets.bottom + size.height + menuHeight);
    }

    /**
     * Writes the usage text to standard output; only the -R line is a literal, the other lines
     * come from LocalStrings.
     */
    static void printOptions() {
	System.out.println(LocalStrings.getString("Frame.SystemOut_GUIclient_part_of_sesam_backup_system"));
	System.out.println("");
	System.out.println(LocalStrings.getString("Frame.SystemOut_Usage_java_classpath_frame"));
	System.out.println("");
	System.out.println(LocalStrings.getString("Frame.SystemOut_where_options_include"));
	System.out.println(LocalStrings.getString("Frame.SystemOut_username_set_name_of_the_GUI_user"));
	System.out.println(LocalStrings.getString("Frame.SystemOut_servername_set_the_GUI_server_to_connect_to"));
	System.out.println(LocalStrings.getString("Frame.SystemOut_L_Me_S_W_Mo"));
	System.out.println("       -R[<SP>]{de|en}");
	System.out.println(LocalStrings.getString("Frame.SystemOut_set_the_look_and_feel_to_use"));
	System.out.println(LocalStrings.getString("Frame.SystemOut_verboselevel_set_the_level_of_internal_tracing"));
	System.out.println(LocalStrings.getString("Frame.SystemOut_help_print_this_help_message"));
	System.out.println("");
    }

    // get images
    ImageIcons imageIcons = ImageIcons.getInstance();
    /**
     * Field initializers run in declaration order before the constructor body, so these icons and
     * every component below exist by the time the constructor configures them.
     */
    ImageIcon aboutIcon = new ImageIcon(imageIcons.getImage("about"));
    ImageIcon bookIcon = new ImageIcon(imageIcons.getImage("book"));
    ImageIcon resultsIcon = new ImageIcon(imageIcons.getImage("results"));
    ImageIcon restoreIcon = new ImageIcon(imageIcons.getImage("restore"));
    ImageIcon backupIcon = new ImageIcon(imageIcons.getImage("backup"));
    ImageIcon sepIcon = new ImageIcon(imageIcons.getImage("sep"));
    ImageIcon waitIcon = new ImageIcon(imageIcons.getImage("wait"));

	JPanel toolBarPanel		= new JPanel();
    JToolBar toolBar		= new JToolBar();
    JButton calendarButton	= new JButton();

    JToolBarSeparator JToolBarSeparator1	= new JToolBarSeparator();
    JToolBarSeparator JToolBarSeparator2	= new JToolBarSeparator();
    JButton aboutButton		= new JButton();
    
  	JPanel licensePanel		= new JPanel();
  	JMarquee licMarquee		= new JMarquee();
  	
	JPanel serverPanel		= new JPanel();
    JLabel serverLabel		= new JLabel();
    /**
     * Its model is replaced with the shared server model when the window opens; the panel holding
     * it is hidden in the constructor.
     */
    JComboBox serverCB		= new JComboBox();
    
  	JPanel verticalSplitterPanel	= new JPanel();
    JSplitPane verticalSplitter		= new JSplitPane();
    
    JMenuBar menuBar		= new JMenuBar();
    JMenu fileMenu			= new JMenu();
    JMenuItem Exit		 	= new JMenuItem();
    JMenu activityMenu		= new JMenu();
    JMenuItem TimeControl	= new JMenuItem();
    JMenuItem CommandItem	= new JMenuItem();

    JMenu configurationMenu	= new JMenu();
    JMenuItem EditDefaults	= new JMenuItem();
    JMenuItem Notify			= new JMenuItem();
    JMenuItem FontSettings	= new JMenuItem();
    JMenuItem Memory			= new JMenuItem();
    JMenu configSupport			= new JMenu();
    JMenuItem MailSettings		= new JMenuItem();
    JMenuItem TraceLevel		= new JMenuItem();
    JMenu helpMenu			= new JMenu();
    JMenuItem Manual			= new JMenuItem();
    JMenu helpSupport			= new JMenu();
    JMenuItem Register			= new JMenuItem();
    JMenuItem SendLogs			= new JMenuItem();
    JMenuItem Feedback			= new JMenuItem();
    JSeparator JSeparator5		= new JSeparator();
    JMenuItem License			= new JMenuItem();
    JMenuItem About			= new JMenuItem();
    
    ImageIcon imageIcon1	= new ImageIcon();
  
    MessageView msgview		= new MessageView();
    /**
     * Must come after licMarquee, because initializers run top to bottom and the checker receives
     * the marquee instance; SymAction calls startLicenseInfo on it before handling each action.
     */
    LicenseChecker licenseChecker = new LicenseChecker(licMarquee);

    /*
     * remove the unneeded listeners of the menu
     */
    void reduceListeners(SymAction lSymAction) {
		// Detaches the shared listener from thirteen components; of those registered in the
		// constructor, only the about button and the License, About and Exit items keep
		// dispatching through it. Removing a listener that is not registered has no effect in
		// Swing.
		Feedback.removeActionListener(lSymAction);
		SendLogs.removeActionListener(lSymAction);
		Register.removeActionListener(lSymAction);
		TraceLevel.removeActionListener(lSymAction);
		MailSettings.removeActionListener(lSymAction);
		EditDefaults.removeActionListener(lSymAction);
		calendarButton.removeActionListener(lSymAction);
		Memory.removeActionListener(lSymAction);
		CommandItem.removeActionListener(lSymAction);
		FontSettings.removeActionListener(lSymAction);
		Notify.removeActionListener(lSymAction);
		Manual.removeActionListener(lSymAction);
		TimeControl.removeActionListener(lSymAction);
    }

    void reduceToolbar() {
    }

    /*
     * remove the unneeded items of the menu
     */
    void reduceMenuebar() {
		// Items are taken out of the support submenus before those submenus leave their parent
		// menus, and then the help and configuration menus are removed from the bar; the time
		// control item is also dropped from the activity menu.
		helpSupport.remove(Feedback);
		helpSupport.remove(SendLogs);
		helpSupport.remove(Register);
	helpMenu.remove(helpSupport);
	helpMenu.remove(Manual);
	menuBar.remove(helpMenu);
	configSupport.remove(TraceLevel);
	configSupport.remove(MailSettings);
	configurationMenu.remove(configSupport);
	configurationMenu.remove(Memory);
	configurationMenu.remove(FontSettings);
	configurationMenu.remove(EditDefaults);
	menuBar.remove(configurationMenu);
	activityMenu.remove(TimeControl);
    }

    /*
     * remove the unneeded items of the top panel
     */
    void reduceTopPanel() {
	// remove the unneeded tree-items
    String [] tempString = new String [8];
    // The tree model's items are replaced wholesale by these eight localized labels, in this
    // order, so topPanel must already exist.
    tempString[0] = LocalStrings.getString("Frame._Restore");
    tempString[1] = LocalStrings.getString("Frame._by_State");
    tempString[2] = LocalStrings.getString("Frame._Monitoring");
    tempString[3] = LocalStrings.getString("Frame._Processes");
    tempString[4] = LocalStrings.getString("Frame._Drives");
    tempString[5] = LocalStrings.getString("Frame._Logging");
    tempString[6] = LocalStrings.getString("Frame._Status");
    tempString[7] = LocalStrings.getString("Frame._Day_protocol");
    topPanel.stringTreeModel.setItems(tempString);
    }

    void simulateMouseClicked() {
	// Passes true, whereas the server combo box handler uses the no-argument overload.
	topPanel.simulate_mouseClicked(true);
    }

    void updateMsgSettings() {
	msgview.updateSettings();
    }
    
    /**
     * Static adapter holding an explicit frame reference; it forwards opened and closing events
     * only when the event source is that frame.
     */
    static class SymWindow extends WindowAdapter {
	private final FrameLiveRecovery frame;

	SymWindow(FrameLiveRecovery frame) {
	    this.frame = frame;
	}

	public void windowOpened(WindowEvent event) {
	    Object object = event.getSource();
	    if (object == frame) {
		frame.Frame_windowOpened(event);
	    }
	}
	public void windowClosing(WindowEvent event) {
	    Object object = event.getSource();
	    if (object == frame) {
		frame.Frame_windowClosing(event);
	    }
	}
    }

    /**
     * Window-open handling runs in two steps: first the optional menu items are pruned and the
     * title set, then the splitter divider, server combo box and its listener are set up.
     */
    void Frame_windowOpened(WindowEvent event) {
	Frame_windowOpened_Interaction0(event);
	Frame_windowOpened_Interaction1(event);
    }

    void Frame_windowOpened_Interaction0(WindowEvent event) {
	//check if: hidden menu items - if true, active them
	String app = "SESAM options";
	String key = null;
	String value = null;

	// Each optional feature is governed by a key under the section named by app in the init file,
	// and a missing key counts as "0". Only the exact value "1" shows the item; any other value,
	// "true" or "yes" included, detaches the shared listener and removes the item from its menu.
	key = "fontSettings";
	value = Globals.readInit(app, key);
	if (value == null) {
	    value = "0";
	}
	if (value.equals("1")) {
	    FontSettings.setVisible(true);
	} else {
	    FontSettings.removeActionListener(lSymAction);
	    configurationMenu.remove(FontSettings);
	}

	app = "SESAM options";
	key = "memoryDialog";
	value = Globals.readInit(app, key);
	if (value == null) {
	    value = "0";
	}
	if (value.equals("1")) {
	    Memory.setVisible(true);
	} else {
	    Memory.removeActionListener(lSymAction);
	    configurationMenu.remove(Memory);
	}

	app = "SESAM options";
	key = "mailSupport";
	value = Globals.readInit(app, key);
	if (value == null) {
	    value = "0";
	}
	// The mail support flag governs several items together: the mail settings entry under
	// configuration support, and the register, send-logs and feedback entries together with the
	// online support submenu under help.
	if (value.equals("1")) {
	    MailSettings.setVisible(true);
	    helpSupport.setVisible(true);
	    Register.setVisible(true);
	    SendLogs.setVisible(true);
	    Feedback.setVisible(true);
	} else {
	    MailSettings.removeActionListener(lSymAction);
	    configSupport.remove(MailSettings);
	    Register.removeActionListener(lSymAction);
	    SendLogs.removeActionListener(lSymAction);
	    Feedback.removeActionListener(lSymAction);

	    helpSupport.remove(Register);
	    helpSupport.remove(SendLogs);
	    helpSupport.remove(Feedback);
		helpMenu.remove(helpSupport);
	}
	    // The title is rebuilt from the clipped master server, replacing any title passed to the
	    // String constructor.
	    this.setTitle("SEP LiveRecovery" + " - " + Globals.getClipped("masterServer"));
    }

    void Frame_windowOpened_Interaction1(WindowEvent event) {
	// The double form of setDividerLocation is a proportion of the splitter's current height minus
	// the divider size, which is why it runs after the window has opened; for a 463-pixel splitter
	// with the 8-pixel divider, (463 - 8) * 0.7 puts the divider at about 318.
	double prop = 0.7;
	try {
	    verticalSplitter.setDividerLocation(prop);
	} catch (Exception e) {
	}

	// The model is installed and the master server selected before the item listener is attached,
	// so the initial selection does not trigger a top panel refresh; only later selections do.
	this.serverCB.setModel(Globals.getServerCBModel());
	this.serverCB.getModel().setSelectedItem(Globals.getClipped("masterServer"));
	SymItem lSymItem = new SymItem();
	serverCB.addItemListener(lSymItem);

	SwingUtilities.invokeLater(new Runnable() {
	    public void run() {
		try {
		    Thread.sleep(800);
		} catch (InterruptedException ie) {
			SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
		    sesamLogger.warn(LocalStrings.getString("Frame.SystemOut_InterruptedException_ie") + ie);
		}
	    }
	});

    }

    void Frame_windowClosing(WindowEvent event) {
	exitApplication();
    }

    /**
     * Every action first starts the license info display, then dispatches by source. The
     * about-button test and the two if-else chains are checked separately, but a source is one
     * component, so at most one handler runs per event.
     */
    class SymAction implements ActionListener {
	public void actionPerformed(ActionEvent event) {
		licenseChecker.startLicenseInfo();
	    Object object = event.getSource();

	    if (object == aboutButton) {
		About_actionPerformed(event);
	    }

	    if (object == TimeControl) {
		TimeControl_actionPerformed(event);
	    }
	    else if (object == License)
		License_actionPerformed(event);
	    else if (object == About) {
		About_actionPerformed(event);
	    }
	    else if (object == Manual) {
		Manual_actionPerformed(event);
	    }
	    else if (object == Exit) {
		Exit_actionPerformed(event);
	    }
	    if (object == Notify) {
		Notify_actionPerformed(event);
	    }
	    else if (object == FontSettings) {
		FontSettings_actionPerformed(event);
	    }
	    else if (object == Memory) {
		Memory_actionPerformed(event);
	    }
	    else if (object == calendarButton) {
		Calendar_actionPerformed(event);
	    }
	    else if (object == EditDefaults) {
		EditDefaults_actionPerformed(event);
	    }
	    else if (object == MailSettings) {
		MailSettings_actionPerformed(event);
	    }
	    else if (object == TraceLevel) {
		TraceLevel_actionPerformed(event);
	    }
	    else if (object == Register) {
		Register_actionPerformed(event);
	    }
	    else if (object == SendLogs) {
		SendLogs_actionPerformed(event);
	    }
	    else if (object == Feedback) {
		Feedback_actionPerformed(event);
	    }

	}
    }
    
    void exitItem_actionPerformed(ActionEvent event) {
	exitApplication();
    }

    /**
     * The item and parent labels must be set before the simulated click, which runs with them; the
     * tree selection is cleared afterwards.
     */
    void Calendar_actionPerformed(ActionEvent event) {
	topPanel.selectedItem
	= LocalStrings.getString("Frame.topPanel_Calendar_sheet");
	topPanel.selectedParentItem
	= LocalStrings.getString("Frame.topPanel_Scheduling");
	topPanel.simulate_mouseClicked(true);
	// clear the selected object in the tree
	topPanel.tree.setSelectionPath(null);
    }

    /**
     * Asks for confirmation in a yes/no dialog whose title ends with the server selected in the
     * shared server model followed by a closing bracket; only a YES reply builds the remote shell
     * command from fixed arguments and sends it.
     */
    void TimeControl_actionPerformed(ActionEvent event) {
	int reply = -1;

	reply = JXOptionPane.showOptionDialog(this,
		LocalStrings.getString("Frame.Dialog_Do_you_want_to_restart_the_timecontrol_of_SEP_sesam"),
		LocalStrings.getString("Frame.Dialog_Schedule_Server")	+ (String)Globals.getServerCBModel().getSelectedItem() + "]",
		JOptionPane.YES_NO_OPTION,
		JOptionPane.QUESTION_MESSAGE,
		null,
		options,
		optionString2
	);

	if (reply == JOptionPane.YES_OPTION) {
	    try {
		SesamRemoteShell srs = new SesamRemoteShell(true);
		srs.makeCommandString("A", "startSEPuler", "", "", "", "", "***", "", "", "");
		srs.callRemoteShel();
	    }
	    catch (Exception ex) {

	    }
	}
    }

    synchronized void License_actionPerformed(ActionEvent event) {
	try {
	    LicenseDialog dialog = new LicenseDialog(this);
	    dialog.show();
	} catch (Exception e) {
	}
    }

    void About_actionPerformed(ActionEvent event) {
	try {
	    AboutDialog dialog = new AboutDialog(this);
	    dialog.show();
	} catch (Exception e) {
	}
    }

    void EditDefaults_actionPerformed(ActionEvent event) {
    }

    void Manual_actionPerformed(ActionEvent event) {
	ProgramExecuter.startReader();
    }

    void Exit_actionPerformed(ActionEvent event) {
	exitApplication();
    }

    /**
     * Opens a modal editor with the given title and empty remaining text arguments; the Notify
     * action passes "Notify".
     */
    void Editor_actionPerformed(String sTitle) {
	try {
	    Editor dlg = new Editor(this, sTitle, "", "",	(JButton)null);
	    dlg.setModal(true);
	    dlg.show();
	} catch (Exception e) {
	}
    }

    void Notify_actionPerformed(ActionEvent event) {
	Editor_actionPerformed("Notify");
    }

    void FontSettings_actionPerformed(ActionEvent event) {
	try {
	    FontDialog dlg = new FontDialog(this);
	    dlg.show();
	} catch (Exception e) {
	}
    }

    void Memory_actionPerformed(ActionEvent event) {
	try {
	    // Unlike the other settings dialogs this one is explicitly non-modal, so the frame stays
	    // usable while it is open.
	    MemoryDialog MemoryDialog = new MemoryDialog(this);
	    MemoryDialog.setModal(false);
	    MemoryDialog.show();
	} catch (Exception e) {
	}
    }

    void MailSettings_actionPerformed(ActionEvent event) {
	try {
	    MailSettingDialog dlg = new MailSettingDialog(this);
	    dlg.setModal(true);
	    dlg.show();
	} catch (Exception e) {
	}
    }

    void TraceLevel_actionPerformed(ActionEvent event) {
	try {
	    TraceLevelDialog dlg = new TraceLevelDialog(this);
	    dlg.setModal(true);
	    dlg.show();
	} catch (Exception e) {
	}
    }

    void Register_actionPerformed(ActionEvent event) {
	try {
	    RegisterDialog dlg = new RegisterDialog(this);
	    dlg.setModal(true);
	    dlg.show();
	} catch (Exception e) {
	}
    }

    void SendLogs_actionPerformed(ActionEvent event) {
	try {
	    SendLogDialog dlg = new SendLogDialog(this);
	    dlg.setModal(true);
	    dlg.show();
	} catch (Exception e) {
	}
    }

    void Feedback_actionPerformed(ActionEvent event) {
	try {
	    FeedbackDialog dlg = new FeedbackDialog(this);
	    dlg.setModal(true);
	    dlg.show();
	} catch (Exception e) {
	}
    }

    /**
     * A frame larger than the screen in either dimension is first shrunk to 640x400, then centered
     * from its bounds; for example an 800x500 frame on a 1280x1024 screen is placed at (240, 262).
     */
    public void centerScreen() {
	Dimension dim = getToolkit().getScreenSize();
	Dimension siz = this.getSize();

	if (siz.width > dim.width || siz.height > dim.height)
	    this.setSize(640,400);
	Rectangle abounds = getBounds();
	this.setLocation((dim.width - abounds.width)/2, (dim.height - abounds.height) / 2);
	requestFocus();
    }
    
    class SymItem implements ItemListener {
	public void itemStateChanged(ItemEvent event) {
	    Object object = event.getSource();
	    if (object == serverCB) {
		serverCB_itemStateChanged(event);
	    }
	}
    }

    /**
     * JComboBox fires a DESELECTED event for the old item and a SELECTED event for the new one, so
     * reacting only to SELECTED refreshes the top panel once per change.
     */
    void serverCB_itemStateChanged(ItemEvent event) {
	if (event.getStateChange() == ItemEvent.SELECTED) {
	    //Item was selected
	    topPanel.simulate_mouseClicked();
	}
    }
    
    /**
     * Bounds are saved before the frame is disposed, so Placer records its final position and
     * size, which the constructor tries to restore at the next start; the process then exits with
     * status 0.
     */
    void exitApplication() {
		try {
			// save the Size of this frame depending on user resolution
			Placer.saveBounds(this);

			// dispose this frame
		    this.setVisible(false);
		    this.dispose();
	
		    System.exit(0);
		}
		catch (Exception e) {
		}
    }
    
    String getCVSId() {
	//Full CVS identifier:
	return "$Id: FrameLiveRecovery.java,v 1.39 2008/12/10 15:20:54 dev Exp $";
    }

    public static String getDecription() {
    	return "Sesam Live Recovery Client";
    }
    
    public FrameLiveRecovery() {
	// The menu bar is attached first and the frame sized to 800x500 while still hidden; addNotify
	// later adds the insets and menu height to this size.
	setJMenuBar(menuBar);
	getContentPane().setLayout(new BorderLayout(0, 0));
	setSize(800,500);
	setVisible(false);

	// The toolbar panel uses BorderLayout with the toolbar on the west, the license panel in the
	// center and the server panel on the east; the server panel starts hidden.
	toolBarPanel.setLayout(new BorderLayout(0, 0));
	toolBarPanel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	    toolBar.setBorderPainted(false);
	    toolBar.setFloatable(false);
	    toolBarPanel.add("West", toolBar);
		calendarButton.setDefaultCapable(false);
		calendarButton.setToolTipText(LocalStrings.getString("Frame.Tooltip_Calendar_sheet"));
		calendarButton.setActionCommand("jbutton");

	    aboutButton.setDefaultCapable(false);
	    aboutButton.setToolTipText(LocalStrings.getString("Frame.Tooltip_About_SEP_SLR"));

	licensePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
	toolBarPanel.add("Center", licensePanel);	

	serverPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
	serverPanel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	toolBarPanel.add("East", serverPanel);
	    serverPanel.setVisible(false);
		serverLabel.setText(LocalStrings.getString("Frame.Label_Server"));
		serverPanel.add(serverLabel);
		serverLabel.setForeground(Color.black);
		serverLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		serverLabel.setSize(35,15);

		serverCB.setMaximumRowCount(7);
		serverCB.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		serverPanel.add(serverCB);
		serverCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
		serverCB.setSize(130,27);
	    
	verticalSplitterPanel.setLayout(new BorderLayout(0, 0));
	getContentPane().add("Center", verticalSplitterPanel);
	verticalSplitterPanel.setBounds(0,37,800,463);
	 verticalSplitter.setOneTouchExpandable(true);
	verticalSplitter.setOrientation(JSplitPane.VERTICAL_SPLIT);
	verticalSplitterPanel.add("Center", verticalSplitter);
	verticalSplitter.setBounds(0,0,800,463);

	// The top panel takes this frame as its parent; it must exist before registerMenuBar is called
	// and before the splitter is composed further down.
	topPanel = new TopPanelLiveRecovery(this);

	fileMenu.setText(LocalStrings.getString("Frame.JMenu_File"));
	fileMenu.setActionCommand("File");
	fileMenu.setFont(new Font("Tahoma", Font.PLAIN, 11));
	fileMenu.setMnemonic('D');
	menuBar.add(fileMenu);
	    Exit.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_E, java.awt.Event.ALT_MASK));
	    Exit.setText(LocalStrings.getString("Frame.JMenu_Exit"));
	    Exit.setActionCommand("Exit");
	    Exit.setFont(new Font("Tahoma", Font.PLAIN, 11));
	    Exit.setMnemonic('E');
	fileMenu.add(Exit);

	    configurationMenu.setText(LocalStrings.getString("Frame.JMenu_Configuration"));
	    configurationMenu.setActionCommand("Edit");
	    configurationMenu.setFont(new Font("Tahoma", Font.PLAIN, 11));
	    configurationMenu.setMnemonic('K');
		menuBar.add(configurationMenu);
			FontSettings.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F, java.awt.Event.ALT_MASK));
			FontSettings.setText(LocalStrings.getString("Frame.JMenuItem_Font_adjustments"));
			// The font, mail settings and online support entries start invisible;
			// Frame_windowOpened_Interaction0 later either shows them or removes them according to
			// the init flags.
			FontSettings.setVisible(false);
			FontSettings.setActionCommand("Hidden Function");
			FontSettings.setFont(new Font("Tahoma", Font.PLAIN, 11));
			FontSettings.setMnemonic('F');
		configurationMenu.add(FontSettings);

		configurationMenu.add(Memory);

		configSupport.setText(LocalStrings.getString("Frame.JMenu_Support"));
		configSupport.setActionCommand("Schnittstellen");
		configSupport.setFont(new Font("Tahoma", Font.PLAIN, 11));
		configSupport.setMnemonic('P');
		configurationMenu.add(configSupport);
			MailSettings.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_M, java.awt.Event.SHIFT_MASK));
	    	MailSettings.setText(LocalStrings.getString("Frame.JMenuItem_Email_settings"));
	    	MailSettings.setVisible(false);
			MailSettings.setActionCommand("Pre");
	    	MailSettings.setFont(new Font("Tahoma", Font.PLAIN, 11));
	    	MailSettings.setMnemonic('M');
		configSupport.add(MailSettings);
			TraceLevel.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_P, java.awt.Event.SHIFT_MASK));
	    	TraceLevel.setText(LocalStrings.getString("Frame.JMenuItem_Protocol"));
	    	TraceLevel.setActionCommand("Post");
	    	TraceLevel.setFont(new Font("Tahoma", Font.PLAIN, 11));
	    	TraceLevel.setMnemonic('P');
		configSupport.add(TraceLevel);

	// Called after the file and configuration menus are on the bar and before the help menu is
	// added.
	topPanel.registerMenuBar();

	    helpMenu.setText(LocalStrings.getString("Frame.JMenu_Help"));
	    helpMenu.setActionCommand("Help");
	    helpMenu.setFont(new Font("Tahoma", Font.PLAIN, 11));
	    helpMenu.setMnemonic('H');
		menuBar.add(helpMenu);
			Manual.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_O, java.awt.Event.ALT_MASK));
		    Manual.setText(LocalStrings.getString("Frame.JMenuItem_Online_manual"));
		    Manual.setActionCommand("Manual");
		    Manual.setFont(new Font("Tahoma", Font.PLAIN, 11));
		    Manual.setMnemonic('O');
		helpMenu.add(Manual);
	
		helpSupport.setText(LocalStrings.getString("Frame.JMenu_Online_support"));
		helpSupport.setVisible(false);
		helpSupport.setActionCommand("Schnittstellen");
		helpSupport.setFont(new Font("Tahoma", Font.PLAIN, 11));
		helpSupport.setMnemonic('S');
	    helpMenu.add(helpSupport);
			Register.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_R, java.awt.Event.SHIFT_MASK));
			Register.setText(LocalStrings.getString("Frame.JMenuItem_Register"));
			Register.setActionCommand("Pre");
			Register.setFont(new Font("Tahoma", Font.PLAIN, 11));
			Register.setMnemonic('R');
		helpSupport.add(Register);
			SendLogs.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_L, java.awt.Event.SHIFT_MASK));
	    	SendLogs.setText(LocalStrings.getString("Frame.JMenuItem_Send_protocol"));
	    	SendLogs.setActionCommand("Post");
	    	SendLogs.setFont(new Font("Tahoma", Font.PLAIN, 11));
	    	SendLogs.setMnemonic('M');
		helpSupport.add(SendLogs);
		    JSeparator5.setFont(new Font("Tahoma", Font.PLAIN, 11));
		helpMenu.add(JSeparator5);
		    License.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_L, java.awt.Event.ALT_MASK));
		    License.setText(LocalStrings.getString("Frame.JMenuItem_License_info"));
		    License.setActionCommand("About...");
		    License.setFont(new Font("Tahoma", Font.PLAIN, 11));
		    License.setMnemonic('L');
		helpMenu.add(License);
		    About.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_S, java.awt.Event.ALT_MASK));
		    About.setText(LocalStrings.getString("Frame.JMenuItem_About_SEP_SLR"));
		    About.setActionCommand("About...");
		    About.setFont(new Font("Tahoma", Font.PLAIN, 11));
		    About.setMnemonic('S');
		helpMenu.add(About);

	// set icons
	aboutButton.setIcon(aboutIcon);
	aboutButton.setPressedIcon(waitIcon);
	calendarButton.setIcon(bookIcon);
	calendarButton.setPressedIcon(waitIcon);
	this.setIconImage(sepIcon.getImage());
      
     verticalSplitter.setDividerSize(8);

	// Listeners are registered only after every component is configured; the same SymAction
	// instance goes on each source, so it can later be detached by reference.
	SymWindow aSymWindow = new SymWindow(this);
	this.addWindowListener(aSymWindow);
	lSymAction = new SymAction();
	aboutButton.addActionListener(lSymAction);
	TimeControl.addActionListener(lSymAction);
	License.addActionListener(lSymAction);
	About.addActionListener(lSymAction);
	Manual.addActionListener(lSymAction);
	Exit.addActionListener(lSymAction);
	Notify.addActionListener(lSymAction);
	FontSettings.addActionListener(lSymAction);
	Memory.addActionListener(lSymAction);
	calendarButton.addActionListener(lSymAction);
	EditDefaults.addActionListener(lSymAction);
	MailSettings.addActionListener(lSymAction);
	TraceLevel.addActionListener(lSymAction);
	Register.addActionListener(lSymAction);
	SendLogs.addActionListener(lSymAction);
	Feedback.addActionListener(lSymAction);

	// set the Parent for the Globals-class
	Globals.setParent(this);

	// Check if all needed registrations are available
	if (
		Globals.getInternalError() < 0)	{
	    // Globals receives the frame as parent before its error state is queried; a negative
	    // internal error shows the error text in a dialog and exits with status 0.
	    JXOptionPane.showMessageDialog(this,
		    Globals.getErrorText(),
		    LocalStrings.getString("Frame.Message_SEP_sesam_start"),
		    JXOptionPane.ERROR_MESSAGE
		    );
	    System.exit( 0);
	}

	// build up the content of the display
	topPanel.setBorder(null);
	Dimension dim = this.getSize();
	// The inner splitter is placed at 10,10 and sized from the current 800x500 frame size less 10
	// pixels in each dimension.
	topPanel.splitter.setBounds(10,10,dim.width-10,dim.height-10);
	topPanel.splitter.setOneTouchExpandable(true);
	// topPanel may resize down to nothing
	Dimension minimumSize = new Dimension(0, 0);
	// A zero minimum size on both halves lets the one-touch buttons collapse either side
	// completely, since JSplitPane does not move the divider past a component's minimum size.
	topPanel.setMinimumSize(minimumSize );
	// msgview may resize down to nothing
	msgview.setMinimumSize(minimumSize );
	// compose the vertical splitter
	verticalSplitter.setTopComponent(topPanel);
	verticalSplitter.setBottomComponent(msgview);
	verticalSplitter.setOneTouchExpandable(true);

	// center the window, if there are no saved positions
	if (!Placer.retrieveBounds(this)) {
	    // Centering happens only when Placer.retrieveBounds returns false, that is, when it did
	    // not restore saved bounds.
	    centerScreen();
	}
    }

}
