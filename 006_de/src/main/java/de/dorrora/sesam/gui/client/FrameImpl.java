/*
 * Starts the GUI client and builds its main window. main configures logging, parses the command
 * line, sets the locale and look and feel, connects to the master server behind a splash screen,
 * and registers that connection as the master in ServerConnectionManager. It then repeats the
 * login until the state is CONNECTED, checks the EULA, copies edition, feature flags and
 * permission types into LocalGuiSettings, and ends the process when the permission check fails.
 * Only after that does it build the window on the event dispatch thread. The constructor reads the
 * master connection and the stored permission types, so this order is required. restart and
 * isAutoRestart end the process and can relaunch it with the same command line.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.status.ButtonStatusBarItem;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;
import ch.qos.logback.core.joran.spi.JoranException;

import de.dorrora.sesam.common.brand.SepVersion;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.common.text.LocaleSetter;
import de.dorrora.sesam.gui.client.access.ConnectionState;
import de.dorrora.sesam.gui.client.defaults.DefaultsDialog;
import de.dorrora.sesam.gui.client.dialogs.caps.CapsDialog;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.gui.client.dockable.DockingLayout;
import de.dorrora.sesam.gui.client.dockable.FrameCommandBarFactory;
import de.dorrora.sesam.gui.client.dockable.FrameComponents;
import de.dorrora.sesam.gui.client.dockable.FrameFactory;
import de.dorrora.sesam.gui.client.email.AccountsTableDialog;
import de.dorrora.sesam.gui.client.license.LicenseDialog;
import de.dorrora.sesam.gui.client.license.LicenseTermsDialog;
import de.dorrora.sesam.gui.client.logon.GuiRestSession;
import de.dorrora.sesam.gui.client.mailer.SendLogDialogNew;
import de.dorrora.sesam.gui.client.message.MessageView;
import de.dorrora.sesam.gui.client.navigation.NavigationPanel;
import de.dorrora.sesam.gui.client.notification.ConfirmRssNotificationsFrame;
import de.dorrora.sesam.gui.client.permission.PasswordConfirmDialog;
import de.dorrora.sesam.gui.client.permission.PermissionManagementFrame;
import de.dorrora.sesam.gui.client.start.RunBackupDialog;
import de.dorrora.sesam.gui.client.start.RunCommandDialog;
import de.dorrora.sesam.gui.client.start.RunMediaDialog;
import de.dorrora.sesam.gui.client.start.RunMigrationDialog;
import de.dorrora.sesam.gui.client.ticker.EulaControl;
import de.dorrora.sesam.gui.client.ticker.InfoControl;
import de.dorrora.sesam.gui.client.ticker.TickerControl;
import de.dorrora.sesam.gui.client.toolbar.QuickInfoToolBar;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.common.EditorAction;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.UIManagerUtils;
import de.dorrora.sesam.model.ReplicationTypes;
import de.dorrora.sesam.model.dto.ServerCapabilities;
import de.dorrora.sesam.model.type.SepPermissionType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.swing.JXOptionPane;

import gnu.getopt.Getopt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.slf4j.LoggerFactory;

/**
 * The GUI client's main window, started by the JarLoader as GUI_CLIENT.
 */
public class FrameImpl extends Frame {

    private static final long serialVersionUID = 2754335907120455843L;

    private static final ContextLogger logger = new ContextLogger(FrameImpl.class);

    /**
     * Capabilities a remote server must report as true to be used beside the master server.
     */
    public static final String[] REQUIRED_CAPABILITIES = { ServerCapabilities.requiresJava17 };

    /**
     * Copied from guiClientName once, when the class is initialized; a later change to
     * guiClientName is not reflected here.
     */
    public static String clientHostname = guiClientName;

    /**
     * Assigned in the constructor before wireActions runs, because getRssInfosButton reads its
     * button from this bar.
     */
    private QuickInfoToolBar quickInfoToolBar;

    /**
     * Starts the client: -s server[:port], -p port, -v level, -r language (e.g. de, en_US). It
     * connects to the master server, logs in (client certificate or local access first, then the
     * credentials dialog) and opens the main window.
     */
    public static void main(final String[] args) {
        // Runs before any option is parsed, so the log output of the rest of startup goes to the
        // configured appenders.
        configureLogging();
        // Options h, H and ? take no argument; s, S, p, v and r take one. Any other option, and h
        // itself, falls into the default branch, which prints the usage line and exits with status
        // 1.
        final Getopt argParser = new Getopt("FrameImpl", args, "hH?s:S:p:v:r:");
        String argResources = null;
        int c;
        while ((c = argParser.getopt()) != -1) {
            final String arg = argParser.getOptarg();
            switch (c) {
            case 's':
            case 'S':
                // "name:port" names the port too
                argMasterServer = StringUtils.substringBefore(arg, ":");
                if (arg.contains(":")) {
                    // Example: "-s host1:11402" gives argMasterServer "host1" and argPort 11402. A
                    // non-numeric port makes parseInt throw out of main. Options are applied in
                    // order, so "-s host1:11402 -p 11403" ends with port 11403.
                    argPort = Integer.parseInt(StringUtils.substringAfter(arg, ":"));
                }
                break;
            case 'p':
                argPort = Integer.parseInt(arg);
                break;
            case 'v':
                // setLevel returns false for a level it does not accept, and the client stops with
                // status 1 before anything is shown.
                if (!SesamLogger.getInstanceForClient().setLevel(arg)) {
                    System.err.println("invalid verbose Parameter");
                    System.exit(1);
                }
                break;
            case 'r':
                argResources = arg;
                break;
            default:
                System.out.println("FrameImpl [-s <server>[:<port>]] [-p <port>] [-v <level>] [-r {de|en}]");
                System.exit(1);
            }
        }
        if (StringUtils.isBlank(argMasterServer)) {
            // Without -s the local host name is used, which is an empty string when the name
            // lookup failed in Frame.
            argMasterServer = guiClientName;
        }
        if (argResources != null) {
            // Applied before the look and feel and before any dialog or splash, so all texts from
            // then on use the chosen language.
            LocaleSetter.setLocale(argResources);
        }
        try {
            UIManagerUtils.setupLookAndFeel(true);
        } catch (final Exception e) {
            // A failed look and feel setup is only logged; startup continues with whatever look
            // and feel is active.
            logger.error("main", e);
        }
        ExceptionHandler.setHeadless(false);
        LocalGuiSettings.get().setUser(guiUser);

        final SepSplash splash = new SepSplash();
        splash.setVisible(true);
        final LocalDBConns connection;
        try {
            // On a connection or service failure the splash is closed, the unreachable-server
            // error is shown, and main returns without opening a window.
            connection = LocalDBConns.get(argMasterServer, argPort, null, splash);
        } catch (final IOException | ServiceException e) {
            logger.error("main", e);
            splash.dispose();
            Globals.errorServerNotReachable();
            return;
        }
        splash.dispose();
        // Must precede the constructor and every getMasterConnection call, such as getSessionId
        // and updateTitle, which would otherwise see no master connection.
        ServerConnectionManager.setMasterConnection(connection);
        ServerConnectionManager.setMasterMode();
        ServerConnectionManager.addToServerCBModel(connection.getServerName());

        // certificate or local access login first, then the credentials dialog until it succeeds
        // (cancel ends the client)
        connection.initialize();
        while (!ConnectionState.CONNECTED.equals(connection.getState())) {
            try {
                // A failed attempt is passed to ExceptionHandler and the loop tries again; the
                // loop only ends when the connection reports CONNECTED.
                connection.login();
            } catch (final IOException | ServiceException e) {
                ExceptionHandler.handleException(e);
            }
        }
        // The EULA is asked for only when the server reports it as not yet accepted; refusing it
        // ends the client with status 1.
        if (!connection.getInfo().isEulaAccepted()
                && !EulaControl.proveEulaAgreed(null, connection, connection.getServerName())) {
            System.exit(1);
        }

        final LocalGuiSettings settings = LocalGuiSettings.get();
        final String edition = DefaultsAccess.getEdition(connection);
        // The comparisons ignore case and accept null, so "ONE" sets the One edition, "c" or
        // "community" sets the Community edition, and a null edition sets neither.
        settings.setOneEdition(Strings.CI.equals(edition, "One"));
        settings.setCommunityEdition(Strings.CI.equalsAny(edition, "c", "Community"));
        // Boolean.TRUE.equals treats a null answer from the server the same as false.
        settings.setBeta(Boolean.TRUE.equals(DefaultsAccess.getBetaState(connection)));
        settings.setEnablePermissionMenu(Boolean.TRUE.equals(DefaultsAccess.getEnablePermissionMenu(connection)));
        settings.setEnableDashboard(Boolean.TRUE.equals(DefaultsAccess.getEnableDashboard(connection)));
        settings.setEnableExternalBrowserHttps(DefaultsAccess.isEnableExternalBrowerHttps(connection));
        settings.setPermissionTypes(getPermissionTypes(connection.getSession()));
        // When the check fails for the full list of permission types, the message with hints names
        // the session's user and the client exits with status 1 before any window exists.
        if (settings.hasNotPermissionType(SepPermissionType.values())) {
            JXOptionPane.showMessageDialog(null, getNoPermissionMessage(connection.getSession().getUser(), true),
                    LocalStrings.getString("Frame.Message_SEP_sesam_start_"), JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
        // The ticker is set up here and woken only after the frame is visible.
        TickerControl.getInstance().setup();

        // The window is created on the event dispatch thread; main itself returns after queuing
        // this task.
        SwingUtilities.invokeLater(() -> {
            final FrameImpl frame = new FrameImpl();
            frame.setVisible(true);
            MessageView.getInstance().initCBSelection();
            TickerControl.getInstance().wakeup();
            InfoControl.checkInfoMessages(frame, connection);
            // The landing page opens in the browser component only when the server defaults enable
            // it.
            if (DefaultsAccess.isEnableShowLandingPage(connection)) {
                DockablePanelFactory.createComponentExternalBrowser(frame, connection,
                        DockablePanelFactory.BASE_URL_LANDING_PAGE, (String[]) null);
            }
        });
    }

    /**
     * The GUI's logging as the mail utility sets it: SEP_SESAM_GUI_LOGCONFIG, else /logback-gui.xml.
     */
    private static void configureLogging() {
        try {
            final LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();
            final JoranConfigurator configurator = new JoranConfigurator();
            configurator.setContext(context);
            // Reset before configuring, so no earlier configuration stays active alongside the new
            // one.
            context.reset();
            // A system property wins over the environment variable of the same name. When neither
            // is set, the configuration comes from /logback-gui.xml on the class path.
            final String logConfig = System.getProperty("SEP_SESAM_GUI_LOGCONFIG", System.getenv("SEP_SESAM_GUI_LOGCONFIG"));
            if (logConfig == null) {
                configurator.doConfigure(FrameImpl.class.getResourceAsStream("/logback-gui.xml"));
            } else {
                configurator.doConfigure(logConfig);
            }
        } catch (final JoranException je) {
            // A configuration error is only printed to standard error; startup goes on.
            je.printStackTrace();
        }
    }

    /**
     * The permission types of the logged in user, read off the roles of the session's views.
     */
    static SepPermissionType[] getPermissionTypes(final GuiRestSession session) {
        // Types are added from superuser down to operator. For example, a session with admin and
        // backup views yields [ADMIN, BACKUP_USER], and a session with no matching view yields an
        // empty array.
        final List<SepPermissionType> types = new ArrayList<>();
        if (session.hasSuperUserView()) {
            types.add(SepPermissionType.SUPER_USER);
        }
        if (session.hasAdminView()) {
            types.add(SepPermissionType.ADMIN);
        }
        if (session.hasBackupView()) {
            types.add(SepPermissionType.BACKUP_USER);
        }
        if (session.hasRestoreView()) {
            types.add(SepPermissionType.RESTORE_USER);
        }
        if (session.hasOperatorView()) {
            types.add(SepPermissionType.OPERATOR);
        }
        return types.toArray(new SepPermissionType[0]);
    }

    /**
     * The main window on the master connection: menu bar, tool bars, navigation, message and
     * performance frames around the center area, reduced to the user's permissions.
     */
    public FrameImpl() {
        // The title starts as the product string alone; updateTitle at the end of the constructor
        // adds the server, user and connection state.
        super(SepVersion.getString());
        final LocalDBConns connection = ServerConnectionManager.getMasterConnection();
        // The main frame, DockingController and FrameComponents are set up before any bar or panel
        // is built; DockingController.getNavigationPanel is used further down.
        LocalGuiSettings.get().setMainFrame(this);
        DockingController.init(this);
        FrameComponents.init(this);
        // Created here, ahead of wireActions, because the RSS button wired there belongs to this
        // bar.
        quickInfoToolBar = FrameCommandBarFactory.createQuickInfoToolBar();
        getDockableBarManager().addDockableBar(getFrameMenuBar());
        getDockableBarManager().addDockableBar(getToolBar());
        getDockableBarManager().addDockableBar(FrameCommandBarFactory.createMainServerBar());
        getDockableBarManager().addDockableBar(quickInfoToolBar);
        getDockingManager().getWorkspace().add(CenterArea.initInstance(this));
        getDockingManager().addFrame(FrameFactory.createNavigatorFrame(new NavigationPanel(this)));
        getDockingManager().addFrame(FrameFactory.createMessagePanel(MessageView.getInstance()));
        getDockingManager().addFrame(FrameFactory.createPerformancePanel(MessageView.getInstance()));

        final List<String> modes = new ArrayList<>();
        // The user's permission types, in their toString form, decide which menu items and
        // navigation parts remain.
        Arrays.stream(LocalGuiSettings.get().getPermissionTypes()).forEach(t -> modes.add(t.toString()));
        // The restore setting is read once and given to both the activity menu and the tool bar,
        // so both offer the same restore entries.
        final int restoreMode = DefaultsAccess.getRestoreSettings(connection);
        getFrameMenuBar().getActivityMenu(restoreMode);
        getToolBar().initRestoreButtons(restoreMode);
        getFrameMenuBar().reduceMenuebar(modes);
        DockingController.getNavigationPanel().reduceTopPanel(modes, DefaultsAccess.getExpertMode(connection));
        wireActions(connection);

        // Closing the window does nothing by itself; the listener routes it through
        // exitApplication, which ends the JVM with status 0.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(final WindowEvent e) {
                exitApplication();
            }
        });
        // The window opens at a fixed 1280 by 860 pixels, centered on the screen because no
        // reference component is given.
        setSize(1280, 860);
        setLocationRelativeTo(null);
        updateTitle();
    }

    /**
     * Keeps each wiring line short; each call adds one listener, so wiring the same item twice
     * would run both.
     */
    private static void on(final AbstractButton item, final ActionListener listener) {
        item.addActionListener(listener);
    }

    /**
     * Menu items and tool bar buttons open their dialogs and views.
     */
    private void wireActions(final LocalDBConns connection) {
        final FrameMenuBar m = getFrameMenuBar();
        // The menu update item and the tool bar refresh button both call UpdateGUI_actionPerformed
        // with forced set to true.
        on(m.getUpdateGUI(), e -> UpdateGUI_actionPerformed(e, connection, true));
        on(m.getExit(), e -> exitApplication());
        on(m.getDashboard(), e -> DockablePanelFactory.createComponentExternalBrowser(this, connection,
                "https://{0}:{1}/sep/ui/dashboard/?session={2}", null, (String[]) null));
        on(m.getRestoreAssistant(), e -> DockablePanelFactory.createComponentExternalBrowser(this, connection,
                "https://{0}:{1}/sep/ui/restore/#/restore/action?session={2}", I18n.get("Frame.RestoreAssistantNotAccessible")));
        on(m.getRestore(), e -> new RestoreWizard(this, false));
        on(m.getCancelRunningBackups(), this::Cancel_running_backups_actionPerformed);
        on(m.getBackupItem(), e -> new RunBackupDialog(this, connection).setVisible(true));
        on(m.getRestoreItem(), e -> new RestoreWizard(this, false));
        on(m.getMigrationItem(), e -> new RunMigrationDialog(this, null, ReplicationTypes.SEP_MIGRATION, connection).setVisible(true));
        on(m.getReplicationItem(), e -> new RunMigrationDialog(this, null, ReplicationTypes.SEP_SI3_REPLICATION, connection).setVisible(true));
        on(m.getMediaItem(), e -> new RunMediaDialog(this, connection).setVisible(true));
        on(m.getCommandItem(), e -> new RunCommandDialog(this, null, connection).setVisible(true));
        on(m.getRestartTasks(), e -> DockablePanelFactory.createComponentTaskByStatusAsRestartTask(this, null));
        on(m.getRestartMigrations(), e -> DockablePanelFactory.createComponentMigrationByStatusAsRestartMigrations(this, null));
        on(m.getEditDefaults(), e -> new DefaultsDialog(this).setVisible(true));
        on(m.getMediaTypes(), e -> new DialogMedien(this).setVisible(true));
        on(m.getConfigCommands(), e -> DockablePanelFactory.createComponentCommands(this));
        on(m.getRemoteServers(), e -> new RemoteServerDialog(this).setVisible(true));
        on(m.getUsersPermissions(), e -> new UsersDialog(this).setVisible(true));
        on(m.getPermissionManagement(), e -> new PermissionManagementFrame(this, connection).setVisible(true));
        on(m.getChangePassword(), e -> new PasswordConfirmDialog(this, connection, connection.getSession().getUser()).setVisible(true));
        // the interface scripts of the server (client 0)
        on(m.getPre(), e -> new Editor(this, EditorAction.EditorActionType.PRE, connection.getAccess().getClient(0L), connection).setVisible(true));
        on(m.getPost(), e -> new Editor(this, EditorAction.EditorActionType.POST, connection.getAccess().getClient(0L), connection).setVisible(true));
        on(m.getAlarm(), e -> new Editor(this, EditorAction.EditorActionType.ALARM, connection.getAccess().getClient(0L), connection).setVisible(true));
        on(m.getDisaster(), e -> new Editor(this, EditorAction.EditorActionType.DISASTER, connection.getAccess().getClient(0L), connection).setVisible(true));
        on(m.getNotify(), e -> new Editor(this, EditorAction.EditorActionType.NOTIFY, connection.getAccess().getClient(0L), connection).setVisible(true));
        on(m.getMailSettings(), e -> new AccountsTableDialog(this).setVisible(true));
        on(m.getManual(), e -> ProgramExecuter.startBrowser(FrameImpl.class));
        on(m.getRegister(), e -> new RegisterDialog(this).setVisible(true));
        on(m.getSendLogs(), e -> new SendLogDialogNew(this).setVisible(true));
        on(m.getRestApiHelp(), e -> DockablePanelFactory.createComponentExternalBrowser(this, connection, "https://{0}:{1}/sep/api/", (String[]) null));
        on(m.getLicense(), e -> new LicenseDialog(this, connection).setVisible(true));
        on(m.getLicenseTerms(), e -> new LicenseTermsDialog(this, connection).setVisible(true));
        on(m.getRemoteAccessUrl(), e -> new CapsDialog(this, connection).setVisible(true));
        // The feed URL is read from the server defaults at each click and opened without a
        // connection.
        on(m.getRemoteAccessRSSFeedsUrl(), e -> DockablePanelFactory.createComponentExternalBrowser(this, null,
                DefaultsAccess.getMainFeedUrl(connection), (String[]) null));
        on(m.getAbout(), e -> new AboutDialog(this).setVisible(true));

        final ToolBar t = getToolBar();
        on(t.getWebUIButton(), e -> DockablePanelFactory.createComponentExternalBrowser(this, connection,
                DockablePanelFactory.BASE_URL_LANDING_PAGE, (String[]) null));
        on(t.getBackupButton(), e -> new RunBackupDialog(this, connection).setVisible(true));
        on(t.getRestoreButton(), e -> new RestoreWizard(this, false));
        on(t.getResultsButton(), e -> DockablePanelFactory.createComponentResultByStatus(this, null));
        on(t.getCalendarButton(), e -> DockingController.getNavigationPanel().showCalendarSheet());
        on(t.getAboutButton(), e -> new AboutDialog(this).setVisible(true));
        on(t.getRefreshAllButton(), e -> UpdateGUI_actionPerformed(e, connection, true));
        // Each click reuses the shared notifications frame, runs it, and then shows it.
        getRssInfosButton().addActionListener(e -> {
            final ConfirmRssNotificationsFrame dlg = ConfirmRssNotificationsFrame.getInstance();
            dlg.run();
            dlg.setVisible(true);
        });
    }

    /**
     * Closes the main window and ends the client.
     */
    void exitApplication() {
        setVisible(false);
        dispose();
        System.exit(0);
    }

    /**
     * The client restarts itself when the command line of this process is known.
     */
    public static boolean isAutoRestart() {
        // Both the executable and the argument list must be reported for the current process; when
        // the platform does not provide either, no restart is possible.
        final ProcessHandle.Info info = ProcessHandle.current().info();
        return info.command().isPresent() && info.arguments().isPresent();
    }

    /**
     * Ends the client with the given exit status after the delay in milliseconds. With auto restart,
     * a new client is started with the command line of this process first.
     */
    public static void restart(final int exitCode, final int delay) {
        final String method = "restart";
        // Runs on its own thread, so the caller returns at once and the process ends only after
        // the delay.
        final Thread t = new Thread(() -> {
            try {
                Thread.sleep(delay);
            } catch (final InterruptedException e) {
                // An interrupt restores the flag and cuts the wait short; the restart and exit
                // still follow.
                Thread.currentThread().interrupt();
            }
            if (isAutoRestart()) {
                final ProcessHandle.Info info = ProcessHandle.current().info();
                final List<String> command = new ArrayList<>();
                command.add(info.command().get());
                info.arguments().ifPresent(args -> command.addAll(Arrays.asList(args)));
                try {
                    // The new process shares this process's standard input, output and error. If
                    // starting it fails, the error is logged and the exit below still happens, so
                    // the client ends with no new instance.
                    new ProcessBuilder(command).inheritIO().start();
                } catch (final IOException e) {
                    logger.error(method, e);
                }
            }
            // Reached on every path, with or without a restart, so the given exit status always
            // ends this process.
            System.exit(exitCode);
        }, "restart");
        t.start();
    }

    /**
     * The title names the product, the master server with the user logged in there, and a lost
     * connection.
     */
    public void updateTitle() {
        // Example: with server "srv1", user "admin" and a lost connection the title reads
        // "<product> - srv1 [admin] (<lost text>)"; with no master connection it is the product
        // string alone.
        final StringBuilder sb = new StringBuilder(SepVersion.getString());
        final LocalDBConns connection = ServerConnectionManager.getMasterConnection();
        if (connection != null) {
            sb.append(" - ").append(connection.getServerName());
            if (connection.getSession() != null && connection.getSession().getUser() != null) {
                sb.append(" [").append(connection.getSession().getUser()).append("]");
            }
            if (connection.isConnectionLost()) {
                sb.append(" (").append(I18n.get("Frame.Title.ConnectionLost")).append(")");
            }
        }
        final String title = sb.toString();
        // setTitle is called directly only on the event dispatch thread; from any other thread the
        // call is queued there.
        if (SwingUtilities.isEventDispatchThread()) {
            setTitle(title);
        } else {
            SwingUtilities.invokeLater(() -> setTitle(title));
        }
    }

    /**
     * Brings the views up to date after the connection was (re)established: the title and the
     * tree of the active view.
     */
    public void UpdateGUI_actionPerformed(final ActionEvent event, final LocalDBConns connection, final boolean forced) {
        updateTitle();
        TickerControl.getInstance().wakeup();
        // The tree refresh is queued on the event dispatch thread instead of running inside this
        // call.
        SwingUtilities.invokeLater(() -> CenterArea.getInstance().refreshTreeOfActiveTab());
    }

    /**
     * Applies the docking layout stored for the profile.
     */
    public void initLayoutOfDockableGUI(final String profile) {
        // The expand state is always taken from the profile, but the docking layout is replaced
        // only when the profile has one stored; otherwise the current layout stays.
        DockingController.setNavigationTreeTableExpandState(
                DockingController.getProfilesManager().getNavigationTreeTableState(profile));
        final DockingLayout dockingLayout = DockingController.getProfilesManager().getDockingDataOfLayout(profile);
        if (dockingLayout != null) {
            DockingController.setCompleteDockingLayout(dockingLayout);
        }
    }

    /**
     * The button of the quick info bar showing the open RSS notifications.
     */
    public ButtonStatusBarItem getRssInfosButton() {
        // Depends on quickInfoToolBar, so it must not be called before the constructor has created
        // that bar.
        return quickInfoToolBar.getButtonStatusBarItem();
    }
}
