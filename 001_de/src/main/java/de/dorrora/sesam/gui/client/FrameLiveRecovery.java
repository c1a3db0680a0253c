/*
 * Main window and entry point of a Swing client. main parses command-line options, checks the Java
 * version, sets locale and look and feel, and loads images. It then probes the remote execution,
 * info, time and permission services and exits when one is missing; permission first falls back to
 * an older service. After a splash screen it builds and shows the frame. The constructor stacks
 * TopPanelLiveRecovery above the shared MessageView in a vertical split pane and builds the
 * toolbar and menus, and menu items and toolbar buttons share one SymAction that dispatches by
 * event source to the *_actionPerformed handlers. When the window opens, INI options decide which
 * optional menu items stay, and the server combo box is wired so a new selection reloads the top
 * panel; window closing and Exit both end in exitApplication, which saves the window bounds.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.JToolBarSeparator;

import de.dorrora.sesam.gui.client.cajo.CajoExeAccess;
import de.dorrora.sesam.gui.client.cajo.CajoExtendedPermissionAccess;
import de.dorrora.sesam.gui.client.cajo.CajoInfoAccess;
import de.dorrora.sesam.gui.client.cajo.CajoPermissionAccess;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import de.dorrora.sesam.gui.client.message.MessageView;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.ticker.LicenseChecker;
import de.dorrora.sesam.gui.common.Brand;
import de.dorrora.sesam.gui.common.Trace;
import de.dorrora.swing.JMarquee;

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
 * guiUser, isAdmin, argPort, argLUF, argTrace, argResources, options and optionString2 are used
 * here without a declaration in this class, so they come from SepFrame or its ancestors.
 */
public class FrameLiveRecovery
  extends SepFrame
{
  /**
   * Upper half of verticalSplitter; it is created in the constructor with this frame as owner and
   * is later driven through simulate_mouseClicked by the calendar button, simulateMouseClicked and
   * the server combo box.
   */
  TopPanelLiveRecovery topPanel;
  /**
   * One listener instance shared by the menu items and buttons; it is kept in a field so
   * Frame_windowOpened_Interaction0 can detach it from items it removes.
   */
  FrameLiveRecovery.SymAction lSymAction;

  /**
   * Field initializers (icons, menus, the MessageView instance, the LicenseChecker) run before
   * this body, so ImageIcons.init() must already have been called, as main does. The body builds
   * layout, menus and listeners, exits if Globals reports a negative internal error, and finally
   * restores saved bounds or centers the window.
   */
  public FrameLiveRecovery()
  {
    setJMenuBar(this.menuBar);
    getContentPane().setLayout(new BorderLayout(0, 0));
    // 800x500 is meant as the client area; addNotify later enlarges the frame by the insets and
    // the menu bar height.
    setSize(800, 500);
    setVisible(false);
    this.toolBarPanel.setLayout(new BorderLayout(0, 0));
    // Predefined cursor 12 is Cursor.HAND_CURSOR.
    this.toolBarPanel.setCursor(Cursor.getPredefinedCursor(12));
    this.toolBar.setBorderPainted(false);
    this.toolBar.setFloatable(false);
    this.toolBarPanel.add("West", this.toolBar);
    this.calendarButton.setDefaultCapable(false);
    this.calendarButton.setToolTipText(LocalStrings.getString("Frame.Tooltip_Calendar_sheet"));
    this.calendarButton.setActionCommand("jbutton");
    this.aboutButton.setDefaultCapable(false);
    this.aboutButton.setToolTipText(LocalStrings.getString("Frame.Tooltip_About_SEP_SLR"));
    // FlowLayout alignment 1 is CENTER, with 5-pixel gaps.
    this.licensePanel.setLayout(new FlowLayout(1, 5, 5));
    this.toolBarPanel.add("Center", this.licensePanel);
    this.serverPanel.setLayout(new FlowLayout(1, 5, 5));
    this.serverPanel.setCursor(Cursor.getPredefinedCursor(12));
    this.toolBarPanel.add("East", this.serverPanel);
    this.serverPanel.setVisible(false);
    this.serverLabel.setText(LocalStrings.getString("Frame.Label_Server"));
    this.serverPanel.add(this.serverLabel);
    this.serverLabel.setForeground(Color.black);
    this.serverLabel.setFont(new Font("SansSerif", 0, 12));
    this.serverLabel.setSize(35, 15);
    // At most seven servers are listed before the drop-down scrolls.
    this.serverCB.setMaximumRowCount(7);
    this.serverCB.setCursor(Cursor.getPredefinedCursor(12));
    this.serverPanel.add(this.serverCB);
    this.serverCB.setFont(new Font("SansSerif", 0, 12));
    this.serverCB.setSize(130, 27);
    this.verticalSplitterPanel.setLayout(new BorderLayout(0, 0));
    getContentPane().add("Center", this.verticalSplitterPanel);
    this.verticalSplitterPanel.setBounds(0, 37, 800, 463);
    this.verticalSplitter.setOneTouchExpandable(true);
    // Orientation 0 is JSplitPane.VERTICAL_SPLIT, so the top panel sits above the message view.
    this.verticalSplitter.setOrientation(0);
    this.verticalSplitterPanel.add("Center", this.verticalSplitter);
    this.verticalSplitter.setBounds(0, 0, 800, 463);

    // Must exist before registerMenuBar is called on it further down during menu construction.
    this.topPanel = new TopPanelLiveRecovery(this);

    this.fileMenu.setText(LocalStrings.getString("Frame.JMenu_File"));
    this.fileMenu.setActionCommand("File");
    this.fileMenu.setFont(new Font("SansSerif", 0, 12));
    // Mnemonics and accelerators are AWT key codes, e.g. 68 is VK_D and 69 VK_E; accelerator
    // modifier 8 is ALT_MASK and 1 is SHIFT_MASK, so Exit is Alt+E and Email settings is Shift+M.
    this.fileMenu.setMnemonic(68);
    this.menuBar.add(this.fileMenu);
    this.Exit.setAccelerator(KeyStroke.getKeyStroke(69, 8));
    this.Exit.setText(LocalStrings.getString("Frame.JMenu_Exit"));
    this.Exit.setActionCommand("Exit");
    this.Exit.setFont(new Font("SansSerif", 0, 12));
    this.Exit.setMnemonic(69);
    this.fileMenu.add(this.Exit);
    this.configurationMenu.setText(LocalStrings.getString("Frame.JMenu_Configuration"));
    this.configurationMenu.setActionCommand("Edit");
    this.configurationMenu.setFont(new Font("SansSerif", 0, 12));
    this.configurationMenu.setMnemonic(75);
    this.menuBar.add(this.configurationMenu);
    this.FontSettings.setAccelerator(KeyStroke.getKeyStroke(70, 8));
    this.FontSettings.setText(LocalStrings.getString("Frame.JMenuItem_Font_adjustments"));
    // Font settings, mail settings and the online-support submenu start hidden;
    // Frame_windowOpened_Interaction0 either shows them or removes them according to INI options.
    this.FontSettings.setVisible(false);
    this.FontSettings.setActionCommand("Hidden Function");
    this.FontSettings.setFont(new Font("SansSerif", 0, 12));
    this.FontSettings.setMnemonic(70);
    this.configurationMenu.add(this.FontSettings);
    this.configurationMenu.add(this.Memory);
    this.configSupport.setText(LocalStrings.getString("Frame.JMenu_Support"));
    this.configSupport.setActionCommand("Schnittstellen");
    this.configSupport.setFont(new Font("SansSerif", 0, 12));
    this.configSupport.setMnemonic(80);
    this.configurationMenu.add(this.configSupport);
    this.MailSettings.setAccelerator(KeyStroke.getKeyStroke(77, 1));
    this.MailSettings.setText(LocalStrings.getString("Frame.JMenuItem_Email_settings"));
    this.MailSettings.setVisible(false);
    this.MailSettings.setActionCommand("Pre");
    this.MailSettings.setFont(new Font("SansSerif", 0, 12));
    this.MailSettings.setMnemonic(77);
    this.configSupport.add(this.MailSettings);
    this.TraceLevel.setAccelerator(KeyStroke.getKeyStroke(80, 1));
    this.TraceLevel.setText(LocalStrings.getString("Frame.JMenuItem_Protocol"));
    this.TraceLevel.setActionCommand("Post");
    this.TraceLevel.setFont(new Font("SansSerif", 0, 12));
    this.TraceLevel.setMnemonic(80);
    this.configSupport.add(this.TraceLevel);
    // The top panel contributes to the menu bar at this point, after File and configuration and
    // before Help are added.
    this.topPanel.registerMenuBar();
    this.helpMenu.setText(LocalStrings.getString("Frame.JMenu_Help"));
    this.helpMenu.setActionCommand("Help");
    this.helpMenu.setFont(new Font("SansSerif", 0, 12));
    this.helpMenu.setMnemonic(72);
    this.menuBar.add(this.helpMenu);
    this.Manual.setAccelerator(KeyStroke.getKeyStroke(79, 8));
    this.Manual.setText(LocalStrings.getString("Frame.JMenuItem_Online_manual"));
    this.Manual.setActionCommand("Manual");
    this.Manual.setFont(new Font("SansSerif", 0, 12));
    this.Manual.setMnemonic(79);
    this.helpMenu.add(this.Manual);
    this.helpSupport.setText(LocalStrings.getString("Frame.JMenu_Online_support"));
    this.helpSupport.setVisible(false);
    this.helpSupport.setActionCommand("Schnittstellen");
    this.helpSupport.setFont(new Font("SansSerif", 0, 12));
    this.helpSupport.setMnemonic(83);
    this.helpMenu.add(this.helpSupport);
    this.Register.setAccelerator(KeyStroke.getKeyStroke(82, 1));
    this.Register.setText(LocalStrings.getString("Frame.JMenuItem_Register"));
    this.Register.setActionCommand("Pre");
    this.Register.setFont(new Font("SansSerif", 0, 12));
    this.Register.setMnemonic(82);
    this.helpSupport.add(this.Register);
    this.SendLogs.setAccelerator(KeyStroke.getKeyStroke(76, 1));
    this.SendLogs.setText(LocalStrings.getString("Frame.JMenuItem_Send_protocol"));
    this.SendLogs.setActionCommand("Post");
    this.SendLogs.setFont(new Font("SansSerif", 0, 12));
    this.SendLogs.setMnemonic(77);
    this.helpSupport.add(this.SendLogs);
    this.JSeparator5.setFont(new Font("SansSerif", 0, 12));
    this.helpMenu.add(this.JSeparator5);
    this.License.setAccelerator(KeyStroke.getKeyStroke(76, 8));
    this.License.setText(LocalStrings.getString("Frame.JMenuItem_Licence_info"));
    this.License.setActionCommand("About...");
    this.License.setFont(new Font("SansSerif", 0, 12));
    this.License.setMnemonic(76);
    this.helpMenu.add(this.License);
    this.About.setAccelerator(KeyStroke.getKeyStroke(83, 8));
    this.About.setText(LocalStrings.getString("Frame.JMenuItem_About_SEP_SLR"));
    this.About.setActionCommand("About...");
    this.About.setFont(new Font("SansSerif", 0, 12));
    this.About.setMnemonic(83);
    this.helpMenu.add(this.About);
    // Both toolbar buttons show the wait icon while pressed.
    this.aboutButton.setIcon(this.aboutIcon);
    this.aboutButton.setPressedIcon(this.waitIcon);
    this.calendarButton.setIcon(this.bookIcon);
    this.calendarButton.setPressedIcon(this.waitIcon);
    setIconImage(this.sepIcon.getImage());
    this.verticalSplitter.setDividerSize(8);

    // SymWindow is a static nested class, so it receives the frame explicitly.
    FrameLiveRecovery.SymWindow aSymWindow = new FrameLiveRecovery.SymWindow(this);
    addWindowListener(aSymWindow);
    this.lSymAction = new FrameLiveRecovery.SymAction();
    this.aboutButton.addActionListener(this.lSymAction);
    this.TimeControl.addActionListener(this.lSymAction);
    this.License.addActionListener(this.lSymAction);
    this.About.addActionListener(this.lSymAction);
    this.Manual.addActionListener(this.lSymAction);
    this.Exit.addActionListener(this.lSymAction);
    this.Notify.addActionListener(this.lSymAction);
    this.FontSettings.addActionListener(this.lSymAction);
    this.Memory.addActionListener(this.lSymAction);
    this.calendarButton.addActionListener(this.lSymAction);
    this.EditDefaults.addActionListener(this.lSymAction);
    this.MailSettings.addActionListener(this.lSymAction);
    this.TraceLevel.addActionListener(this.lSymAction);
    this.Register.addActionListener(this.lSymAction);
    this.SendLogs.addActionListener(this.lSymAction);
    this.Feedback.addActionListener(this.lSymAction);
    // The frame is published as global parent before the error check; a negative internal error
    // shows Globals' error text in an error dialog (message type 0) and exits with status 0 before
    // the window is ever shown.
    Globals.setParent(this);
    if (Globals.getInternalError() < 0) {
      JOptionPane.showMessageDialog(this, Globals.getErrorText(),
        LocalStrings.getString("Frame.Message_SEP_sesam_start"), 0);
      System.exit(0);
    }
    this.topPanel.setBorder(null);
    Dimension dim = getSize();
    // The top panel's inner splitter is sized from the 800x500 frame, giving 790x490 at offset
    // 10,10.
    this.topPanel.splitter.setBounds(10, 10, dim.width - 10, dim.height - 10);
    this.topPanel.splitter.setOneTouchExpandable(true);
    // Zero minimum sizes let the divider and one-touch arrows collapse either half completely.
    Dimension minimumSize = new Dimension(0, 0);
    this.topPanel.setMinimumSize(minimumSize);
    this.msgview.setMinimumSize(minimumSize);
    this.verticalSplitter.setTopComponent(this.topPanel);
    this.verticalSplitter.setBottomComponent(this.msgview);
    this.verticalSplitter.setOneTouchExpandable(true);
    // When Placer.retrieveBounds returns false the window is centered instead; exitApplication
    // stores the bounds through Placer.saveBounds.
    if (!Placer.retrieveBounds(this))
      centerScreen();
  }

  /**
   * Same as the default constructor plus a title; Frame_windowOpened_Interaction0 replaces the
   * title when the window opens.
   */
  public FrameLiveRecovery(String sTitle)
  {
    this();
    setTitle(sTitle);
  }

  /**
   * Startup order matters: options first, then tracing, locale and ImageIcons.init before any
   * frame field loads an icon, then the look and feel before any component or splash is made, then
   * service probes. A failing step exits the JVM.
   */
  public static void main(String[] args)
  {
    // Options are a dash plus a case-insensitive letter, with the value attached (-Sname) or in
    // the next argument (-S name). The index advances by one only, so a separate value is examined
    // again as its own argument and skipped for lacking a leading dash.
    int i = 0;
    while (i < args.length) {
      String currentString = null;
      if ((args[i].startsWith("-")) && (args[i].length() > 1)) {
        if (args[i].length() > 2)
          currentString = args[i].substring(2);
        else if (i + 1 < args.length)
          currentString = args[(i + 1)];
        else
          currentString = null;

        if (currentString != null) {
          if ((args[i].charAt(1) == 'H') || (args[i].charAt(1) == 'h') ||
            (args[i].charAt(1) == '?'))
          {
            printOptions();
            System.exit(1);
          } else if ((args[i].charAt(1) == 'S') || (args[i].charAt(1) == 's')) {
            setArgMasterServer(currentString);
          } else if ((args[i].charAt(1) == 'P') || (args[i].charAt(1) == 'p')) {
            // A non-numeric port throws NumberFormatException out of main.
            argPort = Integer.parseInt(currentString);
          } else if ((args[i].charAt(1) == 'L') || (args[i].charAt(1) == 'l')) {
            // Names are mapped to the keys the later look-and-feel switch tests; any value whose
            // first letter is W or w becomes Windows, so -LWin works, and an unmatched value is
            // passed on unchanged as a class name.
            if (currentString.compareToIgnoreCase("Metal") == 0)
              argLUF = "Kunststoff";
            else if (currentString.compareToIgnoreCase("System") == 0)
              argLUF = "System";
            else if (currentString.compareToIgnoreCase("Mac") == 0)
              argLUF = "Mac";
            else if ((currentString.charAt(0) == 'W') ||
              (currentString.charAt(0) == 'w'))
            {
              argLUF = "Windows";
            }
            else if (currentString.compareToIgnoreCase("Motif") == 0)
              argLUF = "Motif";
            else if (currentString.compareToIgnoreCase("Kunststoff") == 0)
              argLUF = "Kunststoff";
            else
              argLUF = currentString;
          }
          else if ((args[i].charAt(1) == 'M') || (args[i].charAt(1) == 'm')) {
            // Only the option letter counts here; a value must still be present for the branch to
            // be reached.
            Globals.gbMaster = true;
          } else if ((args[i].charAt(1) == 'V') || (args[i].charAt(1) == 'v')) {
            argTrace = currentString;
          } else if ((args[i].charAt(1) == 'R') || (args[i].charAt(1) == 'r')) {
            argResources = currentString;
          }
        }
      }
      i++;
    }
    System.out.println("\nArgument Results:");
    System.out.println(new StringBuffer().append("   guiUser=").append(guiUser).toString());
    System.out.println(new StringBuffer().append("   argMasterServer=").append(getArgMasterServer()).toString());
    System.out.println(new StringBuffer().append("   argPort=").append(argPort).toString());
    System.out.println(new StringBuffer().append("   argLUF=").append(argLUF).toString());
    System.out.println(new StringBuffer().append("   argTrace=").append(argTrace).toString());
    System.out.println(new StringBuffer().append("   argResources=").append(argResources).toString());
    // User and master server are stored under string keys; the window title and trace output read
    // masterServer back through Globals.getClipped.
    Globals.clip("user", guiUser);
    Globals.clip("masterServer", getArgMasterServer());
    Trace.setGTrace(argTrace);
    // Major, minor and micro digits of the running Java version, e.g. "1.3.0" -> 130. Versions 9
    // and later carry no leading "1." and always meet the minimum.
    String currentString = System.getProperty("java.version");
    StringBuffer sb = new StringBuffer();
    boolean legacyVersion = currentString.startsWith("1.");
    if (legacyVersion) {
      sb.append(currentString.charAt(0));
      sb.append(currentString.charAt(2));
      sb.append(currentString.charAt(4));
    }
    // E.g. "1.2.2" yields 122 and exits with status 1, while "1.4.2_19" yields 142 and continues.
    if (legacyVersion && Integer.parseInt(sb.toString()) < 130) {
      System.out.println(new StringBuffer().append(LocalStrings.getString("Frame.SystemOut_wrong_java_version")).append(currentString).toString());
      System.out.println(LocalStrings.getString("Frame.SystemOut_must_be_at_least_1_3_0"));
      System.out.println(LocalStrings.getString("Frame.SystemOut_Bye"));

      System.exit(1);
    }
    if (argResources != null)
    {
      // The default locale is set by language alone, e.g. -REN gives new Locale("en", "").
      Locale.setDefault(new Locale(argResources.toLowerCase(), ""));
    }
    System.out.println("before ImageIcons.init()");
    try
    {
      // Must precede construction of FrameLiveRecovery, whose field initializers call
      // ImageIcons.getImage; a missing image prints its message and exits with status 1.
      ImageIcons.init();
    } catch (MissingImageException ex) {
      System.out.println(ex.getMessage());
      System.exit(1);
    }
    try {
      if (argLUF == null) {
        // Without -L the platform's system look and feel is used; any failure, including an
        // unknown class name passed through -L, prints the exception and exits with status 0.
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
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
        } else if (argLUF.equals("Kunststoff"))
        {
          lookAndFeel = "com.incors.plaf.kunststoff.KunststoffLookAndFeel";
        } else
        {
          lookAndFeel = argLUF;
        }UIManager.setLookAndFeel(lookAndFeel);
      }
    } catch (Exception e) {
      System.out.println(new StringBuffer().append(LocalStrings.getString("Frame.SystemOut_Exception_setting_lookandfeel")).append(e).toString());
      System.exit(0);
    }

    String[] splashArgs = new String[1];

    // Captured after the look and feel is installed so the splash screen can use the same one.
    LookAndFeel luf = UIManager.getLookAndFeel();
    String available = null;

    System.out.println("before ExeService()");
    // isInitSucessful failing is reported to the user as a client/server version conflict in an
    // error dialog before exiting with status 0.
    ExeService exe = new CajoExeAccess();
    if (!exe.isInitSucessful()) {
      System.out.println(LocalStrings.getString("Frame.SystemOut_GUI_server_has_no_ExeService"));
      JOptionPane.showMessageDialog(null, 
        new StringBuffer().append(LocalStrings.getString("Frame.Message_The_user_interface_cannot_be_started")).append(LocalStrings.getString("Frame.Message_version_conflict")).append(LocalStrings.getString("Frame.Message_Actually_running_GUI_server_does_not_match_to_this_GUI")).append(LocalStrings.getString("Frame.Message_Version_of_this_GUI_client")).append(Brand.getString()).append(LocalStrings.getString("Frame._n_n_144")).append(LocalStrings.getString("Frame.Message_Please_replace_and_restart_the_according_server_component")).toString(), 
        LocalStrings.getString("Frame.Message_SEP_sesam_connection_error"), 0);

      System.exit(0);
    }
    // Each probe's isAvailable returns a description string or null; null ends the program with
    // status 0, and at trace level 7 or above the description is printed.
    available = exe.isAvailable();
    if (available == null) {
      System.out.println(LocalStrings.getString("Frame.SystemOut_GUI_server_ExeService_not_available"));
      System.exit(0);
    } else if (Trace.actLevel >= 7) {
      System.out.println(available);
    }

    System.out.println("before InfoService()");
    InfoService info = new CajoInfoAccess();
    available = info.isAvailable();
    if (available == null) {
      System.out.println(LocalStrings.getString("Frame.SystemOut_GUI_server_InfoService_not_available"));
      System.exit(0);
    } else if (Trace.actLevel >= 7) {
      System.out.println(available);
    }

    System.out.println("before TimeService()");
    TimeService time = new CajoTimeAccess();
    available = time.isAvailable();
    if (available == null) {
      System.out.println(LocalStrings.getString("Frame.SystemOut_GUI_server_TimeService_not_available"));
      System.exit(0);
    } else if (Trace.actLevel >= 7) {
      System.out.println(available);
    }

    System.out.println("before Perm...Service()");
    // The extended service is tried first and decides admin rights per user and master server; if
    // it is absent, the older service decides by operator status of guiUser alone, and startup
    // stops only when both are missing.
    IExtendedPermissionService perm = new CajoExtendedPermissionAccess();
    available = perm.isAvailable();
    if (available == null) {
      PermissionService oldperm = new CajoPermissionAccess();
      available = oldperm.isAvailable();
      if (available == null) {
        System.out.println(LocalStrings.getString("Frame.SystemOut_GUI_server_PermissionService_not_available"));
        System.exit(0);
      } else {
        if (Trace.actLevel >= 7) {
          System.out.println(available);
        }
        isAdmin = oldperm.isOperator(guiUser);
      }
    } else {
      if (Trace.actLevel >= 7) {
        System.out.println(available);
      }
      isAdmin = perm.isAdmin(guiUser, getArgMasterServer());
    }
    System.out.println("before SplashScreen()");
    // The splash image path goes in a one-element argument array; the splash also receives the
    // look and feel and the master server.
    splashArgs[0] = "images/splash_slr.gif";
    SplashScreen.main(splashArgs, luf, getArgMasterServer());

    // The icon-only button preference is read through the master server's connection and stored
    // globally before the frame is built, so components created during construction can read it.
    LocalDBConns localDBConns = ServerConnectionManager.getConnection(getArgMasterServer());
    boolean isIconView = Defaults.getOnlyIconViewOnButtons(localDBConns);

    Globals.gbOnlyIconViewOnButtons = isIconView;
    try {
      // Any Throwable while building or showing the frame prints its stack trace and exits with
      // status 1.
      new FrameLiveRecovery().setVisible(true);
    } catch (Throwable t) {
      t.printStackTrace();
      System.exit(1);
    }
    // Startup details go to the message view: icon setting and master server at level 7 or above,
    // the trace level at 2 or above, and the OS, Java and vendor lines unconditionally.
    if (Trace.actLevel >= 7) {
      MessageView.trace(new StringBuffer().append(LocalStrings.getString("Frame._gbOnlyIconViewOnButtons_is")).append(Globals.gbOnlyIconViewOnButtons).toString());
    }
    if (Trace.actLevel >= 2) {
      MessageView.trace(new StringBuffer().append(LocalStrings.getString("Frame._trace_level_is")).append(Trace.actLevel).toString());
    }
    if (Trace.actLevel >= 7) {
      MessageView.trace(new StringBuffer().append(LocalStrings.getString("Frame._Primary_server_is")).append(Globals.getClipped("masterServer")).toString());
    }

    MessageView.trace(new StringBuffer().append(LocalStrings.getString("Frame._Operating_system")).append(System.getProperty("os.name")).append(" ").append(System.getProperty("os.version")).append(" ").append(System.getProperty("os.arch")).toString());

    MessageView.trace(new StringBuffer().append(LocalStrings.getString("Frame._Java_version")).append(System.getProperty("java.version")).append(LocalStrings.getString("Frame._Klassenformat")).append(System.getProperty("java.class.version")).toString());

    MessageView.trace(new StringBuffer().append(LocalStrings.getString("Frame._Java_virtual_machine_vendor")).append(System.getProperty("java.vendor")).append(LocalStrings.getString("Frame.__167")).append(System.getProperty("java.vendor.url")).toString());
  }

  /**
   * Runs when the native peer is created, the first point where insets and menu height are known.
   * The first call grows the frame so the earlier size becomes the client area, e.g. 800x500 with
   * insets 30/4/4/4 and a 20-pixel menu bar becomes 808x554; frameSizeAdjusted stops later calls
   * from adding again.
   */
  public void addNotify()
  {
    Dimension size = getSize();
    super.addNotify();
    if (frameSizeAdjusted)
      return;
    frameSizeAdjusted = true;
    JMenuBar menuBar = getRootPane().getJMenuBar();
    int menuBarHeight = 0;
    if (menuBar != null)
      menuBarHeight = menuBar.getPreferredSize().height;
    Insets insets = getInsets();
    setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height + menuBarHeight);
  }

  /**
   * Prints usage to standard output; main calls it for -h, -H or -? and then exits with status 1.
   */
  static void printOptions()
  {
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

  /**
   * Set by the first addNotify so the inset adjustment happens once per frame.
   */
  boolean frameSizeAdjusted = false;
  /**
   * Icons load while the frame is constructed, through ImageIcons, which main initializes
   * beforehand.
   */
  ImageIcon aboutIcon = new ImageIcon(ImageIcons.getImage("about"));
  ImageIcon bookIcon = new ImageIcon(ImageIcons.getImage("book"));
  ImageIcon resultsIcon = new ImageIcon(ImageIcons.getImage("results"));
  ImageIcon restoreIcon = new ImageIcon(ImageIcons.getImage("restore"));
  ImageIcon backupIcon = new ImageIcon(ImageIcons.getImage("backup"));
  ImageIcon sepIcon = new ImageIcon(ImageIcons.getImage("sep"));
  ImageIcon waitIcon = new ImageIcon(ImageIcons.getImage("wait"));
  JPanel toolBarPanel = new JPanel();

  JToolBar toolBar = new JToolBar();
  JButton calendarButton = new JButton();

  JToolBarSeparator JToolBarSeparator1 = new JToolBarSeparator();

  JToolBarSeparator JToolBarSeparator2 = new JToolBarSeparator();

  JButton aboutButton = new JButton();
  JPanel licensePanel = new JPanel();

  /**
   * Passed to the LicenseChecker below, which SymAction triggers through startLicenseInfo on every
   * action.
   */
  JMarquee licMarquee = new JMarquee();
  JPanel serverPanel = new JPanel();
  JLabel serverLabel = new JLabel();
  JComboBox serverCB = new JComboBox();
  JPanel verticalSplitterPanel = new JPanel();
  JSplitPane verticalSplitter = new JSplitPane();
  JMenuBar menuBar = new JMenuBar();
  JMenu fileMenu = new JMenu();
  JMenuItem Exit = new JMenuItem();
  JMenu activityMenu = new JMenu();
  JMenuItem TimeControl = new JMenuItem();

  JMenuItem CommandItem = new JMenuItem();
  JMenu configurationMenu = new JMenu();
  JMenuItem EditDefaults = new JMenuItem();
  JMenuItem Notify = new JMenuItem();
  JMenuItem FontSettings = new JMenuItem();
  JMenuItem Memory = new JMenuItem();
  JMenu configSupport = new JMenu();
  JMenuItem MailSettings = new JMenuItem();
  JMenuItem TraceLevel = new JMenuItem();
  JMenu helpMenu = new JMenu();
  JMenuItem Manual = new JMenuItem();
  JMenu helpSupport = new JMenu();
  JMenuItem Register = new JMenuItem();
  JMenuItem SendLogs = new JMenuItem();
  JMenuItem Feedback = new JMenuItem();
  JSeparator JSeparator5 = new JSeparator();
  JMenuItem License = new JMenuItem();
  JMenuItem About = new JMenuItem();
  ImageIcon imageIcon1 = new ImageIcon();

  /**
   * Shared MessageView instance; it fills the lower split half and also receives the
   * MessageView.trace output from main.
   */
  MessageView msgview = MessageView.getInstance();
  /**
   * licMarquee is declared above, so it is already built when this initializer runs.
   */
  LicenseChecker licenseChecker = new LicenseChecker(this.licMarquee);

  /**
   * Detaches the given listener from the optional items; About, License, Exit and the about button
   * keep it.
   */
  void reduceListeners(FrameLiveRecovery.SymAction lSymAction)
  {
    this.Feedback.removeActionListener(lSymAction);
    this.SendLogs.removeActionListener(lSymAction);
    this.Register.removeActionListener(lSymAction);
    this.TraceLevel.removeActionListener(lSymAction);
    this.MailSettings.removeActionListener(lSymAction);
    this.EditDefaults.removeActionListener(lSymAction);
    this.calendarButton.removeActionListener(lSymAction);
    this.Memory.removeActionListener(lSymAction);
    this.CommandItem.removeActionListener(lSymAction);
    this.FontSettings.removeActionListener(lSymAction);
    this.Notify.removeActionListener(lSymAction);
    this.Manual.removeActionListener(lSymAction);
    this.TimeControl.removeActionListener(lSymAction);
  }

  void reduceToolbar()
  {
  }

  /**
   * Removes the Help and configuration menus from the bar together with their children and takes
   * TimeControl out of the activity menu. Removing an item that is no longer in its menu has no
   * effect, so items already removed by Frame_windowOpened_Interaction0 do not matter.
   */
  void reduceMenuebar() {
    this.helpSupport.remove(this.Feedback);
    this.helpSupport.remove(this.SendLogs);
    this.helpSupport.remove(this.Register);
    this.helpMenu.remove(this.helpSupport);
    this.helpMenu.remove(this.Manual);
    this.menuBar.remove(this.helpMenu);
    this.configSupport.remove(this.TraceLevel);
    this.configSupport.remove(this.MailSettings);
    this.configurationMenu.remove(this.configSupport);
    this.configurationMenu.remove(this.Memory);
    this.configurationMenu.remove(this.FontSettings);
    this.configurationMenu.remove(this.EditDefaults);
    this.menuBar.remove(this.configurationMenu);
    this.activityMenu.remove(this.TimeControl);
  }

  /**
   * Replaces the top panel's tree items with eight localized entries, passed to setItems as one
   * array in this fixed order.
   */
  void reduceTopPanel() {
    String[] tempString = new String[8];
    tempString[0] = LocalStrings.getString("Frame._Restore");
    tempString[1] = LocalStrings.getString("Frame._by_State");
    tempString[2] = LocalStrings.getString("Frame._Monitoring");
    tempString[3] = LocalStrings.getString("Frame._Processes");
    tempString[4] = LocalStrings.getString("Frame._Drives");
    tempString[5] = LocalStrings.getString("Frame._Logging");
    tempString[6] = LocalStrings.getString("Frame._Status");
    tempString[7] = LocalStrings.getString("Frame._Day_protocol");
    this.topPanel.stringTreeModel.setItems(tempString);
  }

  /**
   * Same call Calendar_actionPerformed makes after setting its selection.
   */
  void simulateMouseClicked() {
    this.topPanel.simulate_mouseClicked(true);
  }

  void updateMsgSettings() {
    this.msgview.updateSettings();
  }

  /**
   * Forwards only events whose source is the frame it was built with.
   */
  static class SymWindow extends WindowAdapter
  {
    private final FrameLiveRecovery frame;

    SymWindow(FrameLiveRecovery frame)
    {
      this.frame = frame;
    }
    public void windowOpened(WindowEvent event) {
      Object object = event.getSource();
      if (object == this.frame) {
        this.frame.Frame_windowOpened(event);
      }
    }

    public void windowClosing(WindowEvent event) {
      Object object = event.getSource();
      if (object == this.frame)
        this.frame.Frame_windowClosing(event);
    }
  }

  /**
   * Menu trimming and title come first, then splitter position and server combo wiring.
   */
  void Frame_windowOpened(WindowEvent event)
  {
    Frame_windowOpened_Interaction0(event);
    Frame_windowOpened_Interaction1(event);
  }

  /**
   * Three INI flags are read; a missing key counts as "0" and only the exact string "1" keeps an
   * item. A kept item is made visible; a dropped one loses the shared listener and is removed from
   * its menu. With mailSupport off, the whole online-support submenu leaves Help.
   */
  void Frame_windowOpened_Interaction0(WindowEvent event)
  {
    String fontSettings = Globals.readInit("SESAM options", "fontSettings");
    if (fontSettings == null) {
      fontSettings = "0";
    }
    if (fontSettings.equals("1")) {
      this.FontSettings.setVisible(true);
    } else {
      this.FontSettings.removeActionListener(this.lSymAction);
      this.configurationMenu.remove(this.FontSettings);
    }
    String memoryDlg = Globals.readInit("SESAM options", "memoryDialog");
    if (memoryDlg == null) {
      memoryDlg = "0";
    }
    if (memoryDlg.equals("1")) {
      this.Memory.setVisible(true);
    } else {
      this.Memory.removeActionListener(this.lSymAction);
      this.configurationMenu.remove(this.Memory);
    }
    String mailDlg = Globals.readInit("SESAM options", "mailSupport");
    if (mailDlg == null) {
      mailDlg = "0";
    }
    if (mailDlg.equals("1")) {
      this.MailSettings.setVisible(true);
      this.helpSupport.setVisible(true);
      this.Register.setVisible(true);
      this.SendLogs.setVisible(true);
      this.Feedback.setVisible(true);
    } else {
      this.MailSettings.removeActionListener(this.lSymAction);
      this.configSupport.remove(this.MailSettings);
      this.Register.removeActionListener(this.lSymAction);
      this.SendLogs.removeActionListener(this.lSymAction);
      this.Feedback.removeActionListener(this.lSymAction);
      this.helpSupport.remove(this.Register);
      this.helpSupport.remove(this.SendLogs);
      this.helpSupport.remove(this.Feedback);
      this.helpMenu.remove(this.helpSupport);
    }
    // The title combines a fixed prefix with the master server stored by main.
    setTitle(new StringBuffer().append("SEP LiveRecovery - ").append(Globals.getClipped("masterServer")).toString());
  }

  void Frame_windowOpened_Interaction1(WindowEvent event) {
    // A proportional location only takes effect once the pane is on screen, hence here rather than
    // in the constructor; a 420-pixel pane with the 8-pixel divider gives (420 - 8) * 0.7 = 288.
    // Exceptions are dropped.
    double proportionalLocation = 0.7D;
    try {
      this.verticalSplitter.setDividerLocation(proportionalLocation);
    }
    catch (Exception exception)
    {
    }

    // The item listener is attached after the initial selection, so selecting the current master
    // server does not trigger a reload.
    this.serverCB.setModel(ServerConnectionManager.getServerCBModel());
    this.serverCB.getModel().setSelectedItem(Globals.getClipped("masterServer"));
    FrameLiveRecovery.SymItem lSymItem = new FrameLiveRecovery.SymItem();
    this.serverCB.addItemListener(lSymItem);

    // Queued on the event thread after pending events; it only sleeps 800 ms there, holding up
    // event handling for that time, and prints an interruption at trace level 1 or above.
    SwingUtilities.invokeLater(new Runnable() {

      public void run()
      {
        try {
          Thread.sleep(800L);
        } catch (InterruptedException ie) {
          if (Trace.actLevel >= 1)
            System.out.println(new StringBuffer().append(LocalStrings.getString("Frame.SystemOut_InterruptedException_ie")).append(ie).toString());

        }

      }

    });
  }

  void Frame_windowClosing(WindowEvent event)
  {
    exitApplication();
  }

  /**
   * Every action first calls licenseChecker.startLicenseInfo, then dispatches by source in three
   * separate if-chains: the about button alone; TimeControl, License, About, Manual and Exit; then
   * the remaining items. Each source appears in only one chain, so at most one handler runs.
   */
  class SymAction
    implements ActionListener
  {
    public void actionPerformed(ActionEvent event)
    {
      FrameLiveRecovery.this.licenseChecker.startLicenseInfo();
      Object object = event.getSource();
      if (object == FrameLiveRecovery.this.aboutButton)
        FrameLiveRecovery.this.About_actionPerformed(event);
      if (object == FrameLiveRecovery.this.TimeControl)
        FrameLiveRecovery.this.TimeControl_actionPerformed(event);
      else if (object == FrameLiveRecovery.this.License)
        FrameLiveRecovery.this.License_actionPerformed(event);
      else if (object == FrameLiveRecovery.this.About)
        FrameLiveRecovery.this.About_actionPerformed(event);
      else if (object == FrameLiveRecovery.this.Manual)
        FrameLiveRecovery.this.Manual_actionPerformed(event);
      else if (object == FrameLiveRecovery.this.Exit)
        FrameLiveRecovery.this.Exit_actionPerformed(event);
      if (object == FrameLiveRecovery.this.Notify)
        FrameLiveRecovery.this.Notify_actionPerformed(event);
      else if (object == FrameLiveRecovery.this.FontSettings)
        FrameLiveRecovery.this.FontSettings_actionPerformed(event);
      else if (object == FrameLiveRecovery.this.Memory)
        FrameLiveRecovery.this.Memory_actionPerformed(event);
      else if (object == FrameLiveRecovery.this.calendarButton)
        FrameLiveRecovery.this.Calendar_actionPerformed(event);
      else if (object == FrameLiveRecovery.this.EditDefaults)
        FrameLiveRecovery.this.EditDefaults_actionPerformed(event);
      else if (object == FrameLiveRecovery.this.MailSettings)
        FrameLiveRecovery.this.MailSettings_actionPerformed(event);
      else if (object == FrameLiveRecovery.this.TraceLevel)
        FrameLiveRecovery.this.TraceLevel_actionPerformed(event);
      else if (object == FrameLiveRecovery.this.Register)
        FrameLiveRecovery.this.Register_actionPerformed(event);
      else if (object == FrameLiveRecovery.this.SendLogs)
        FrameLiveRecovery.this.SendLogs_actionPerformed(event);
      else if (object == FrameLiveRecovery.this.Feedback)
        FrameLiveRecovery.this.Feedback_actionPerformed(event);
    }
  }

  /**
   * Same exit path as the Exit item and window closing.
   */
  void exitItem_actionPerformed(ActionEvent event)
  {
    exitApplication();
  }

  /**
   * Sets the top panel's selected item and parent by localized labels, makes it act as if clicked,
   * then clears the tree selection.
   */
  void Calendar_actionPerformed(ActionEvent event) {
    this.topPanel.selectedItem = LocalStrings.getString("Frame.topPanel_Calendar_sheet");
    this.topPanel.selectedParentItem = LocalStrings.getString("Frame.topPanel_Scheduling");
    this.topPanel.simulate_mouseClicked(true);
    this.topPanel.tree.setSelectionPath(null);
  }

  void TimeControl_actionPerformed(ActionEvent event)
  {
    // Option type 0 is YES_NO_OPTION and message type 3 QUESTION_MESSAGE; the title includes the
    // server currently selected in the shared combo model.
    int reply = JOptionPane.showOptionDialog(this, 
      LocalStrings.getString("Frame.Dialog_Do_you_want_to_restart_the_timecontrol_of_SEP_sesam"), 
      new StringBuffer().append(LocalStrings.getString("Frame.Dialog_Schedule_Server")).append((String)ServerConnectionManager.getServerCBModel().getSelectedItem()).append("]").toString(), 
      0, 3, null, options, optionString2);

    // Reply 0 is the index of the first entry in options; closing the dialog returns -1 and does
    // nothing.
    if (reply == 0)
    {
      try
      {
        SesamRemoteShell srs = new SesamRemoteShell(true);
        srs.makeCommandString("A", "startSEPuler", "", "", "", "", "***", "", "", "");
        // The restart runs as a remote shell command; any exception is dropped without a message.
        srs.callRemoteShel();
      } catch (Exception ex) {
      }
    }
  }

  /**
   * Synchronized on the frame. As in the other dialog handlers here, an exception while building
   * or showing the dialog is dropped.
   */
  synchronized void License_actionPerformed(ActionEvent event)
  {
    try
    {
      LicenseDialog dialog = new LicenseDialog(this);
      dialog.show();
    }
    catch (Exception exception)
    {
    }
  }

  void About_actionPerformed(ActionEvent event)
  {
    try
    {
      AboutDialog dialog = new AboutDialog(this);
      dialog.show();
    }
    catch (Exception exception)
    {
    }
  }

  void EditDefaults_actionPerformed(ActionEvent event)
  {
  }

  void Manual_actionPerformed(ActionEvent event)
  {
    ProgramExecuter.startReader();
  }

  void Exit_actionPerformed(ActionEvent event) {
    exitApplication();
  }

  /**
   * Used by Notify: opens a modal Editor titled sTitle with empty strings and null for its other
   * arguments; show() blocks until it closes.
   */
  void Editor_actionPerformed(String sTitle) {
    try {
      Editor dlg = new Editor(this, sTitle, "", "", null);
      dlg.setModal(true);
      dlg.show();
    }
    catch (Exception exception)
    {
    }
  }

  void Notify_actionPerformed(ActionEvent event) {
    Editor_actionPerformed("Notify");
  }

  void FontSettings_actionPerformed(ActionEvent event)
  {
    try
    {
      FontDialog dlg = new FontDialog(this);
      dlg.show();
    }
    catch (Exception exception)
    {
    }
  }

  void Memory_actionPerformed(ActionEvent event) {
    try {
      MemoryDialog MemoryDialog1 = new MemoryDialog(this);

      // Non-modal, unlike the editor, mail, trace, register, send-log and feedback dialogs, so
      // show() returns at once and the frame stays usable.
      MemoryDialog1.setModal(false);
      MemoryDialog1.show();
    }
    catch (Exception exception)
    {
    }
  }

  void MailSettings_actionPerformed(ActionEvent event)
  {
    try
    {
      MailSettingDialog dlg = new MailSettingDialog(this);
      dlg.setModal(true);
      dlg.show();
    }
    catch (Exception exception)
    {
    }
  }

  void TraceLevel_actionPerformed(ActionEvent event)
  {
    try
    {
      TraceLevelDialog dlg = new TraceLevelDialog(this);
      dlg.setModal(true);
      dlg.show();
    }
    catch (Exception exception)
    {
    }
  }

  void Register_actionPerformed(ActionEvent event)
  {
    try
    {
      RegisterDialog dlg = new RegisterDialog(this);
      dlg.setModal(true);
      dlg.show();
    }
    catch (Exception exception)
    {
    }
  }

  void SendLogs_actionPerformed(ActionEvent event)
  {
    try
    {
      SendLogDialog dlg = new SendLogDialog(this);
      dlg.setModal(true);
      dlg.show();
    }
    catch (Exception exception)
    {
    }
  }

  void Feedback_actionPerformed(ActionEvent event) {
    try {
      FeedbackDialog dlg = new FeedbackDialog(this);
      dlg.setModal(true);
      dlg.show();
    }
    catch (Exception exception)
    {
    }
  }

  /**
   * A frame larger than the screen is first shrunk to 640x400, then centered, e.g. an 800x500
   * frame on a 1024x768 screen lands at (112, 134).
   */
  public void centerScreen()
  {
    Dimension dim = getToolkit().getScreenSize();
    Dimension siz = getSize();
    if ((siz.width > dim.width) || (siz.height > dim.height)) {
      setSize(640, 400);
    }
    Rectangle abounds = getBounds();
    setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
    requestFocus();
  }

  class SymItem
    implements ItemListener
  {
    public void itemStateChanged(ItemEvent event)
    {
      Object object = event.getSource();
      if (object == FrameLiveRecovery.this.serverCB)
        FrameLiveRecovery.this.serverCB_itemStateChanged(event);
    }
  }

  /**
   * State change 1 is ItemEvent.SELECTED; switching servers fires DESELECTED for the old item and
   * SELECTED for the new, so the top panel reloads once.
   */
  void serverCB_itemStateChanged(ItemEvent event)
  {
    if (event.getStateChange() == 1)
      this.topPanel.simulate_mouseClicked();
  }

  /**
   * Bounds are saved first so the constructor can restore them next start; then the frame is
   * hidden, disposed and the JVM exits with status 0. If any step throws, the exception is dropped
   * and the process keeps running.
   */
  void exitApplication()
  {
    try
    {
      Placer.saveBounds(this);

      setVisible(false);
      dispose();
      System.exit(0);
    }
    catch (Exception exception)
    {
    }
  }

  /**
   * Returns a fixed revision-control keyword string.
   */
  String getCVSId() {
    return "$Id: FrameLiveRecovery.java,v 1.28 2008/07/28 14:51:52 jdoe Exp $";
  }

  /**
   * Runs when the class is loaded, before main, so a missing RMI-JDBC driver class ends the
   * program with status 0 before any option is parsed; Class.forName loads and initializes the
   * driver class, the usual way JDBC drivers register themselves.
   */
  static
  {
    try
    {
      Class.forName("org.objectweb.rmijdbc.Driver");
    } catch (ClassNotFoundException e) {
      System.out.println(new StringBuffer().append(LocalStrings.getString("Frame.SystemOut_ClassNotFoundException")).append(e.getMessage()).toString());
      System.out.println(LocalStrings.getString("Frame.SystemOut_LocalDBConnection_Can_not_find_RJDriver"));

      System.exit(0);
    }
  }
}
