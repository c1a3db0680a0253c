package de.dorrora.sesam.gui.client;

import com.jidesoft.status.ButtonStatusBarItem;

import de.dorrora.sesam.common.brand.SepVersion;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.gui.client.dockable.DockingLayout;
import de.dorrora.sesam.model.dto.ServerCapabilities;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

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

    public static String clientHostname = guiClientName;

    private ButtonStatusBarItem rssInfosButton;

    public FrameImpl() {
        super();
    }

    /**
     * The client restarts itself when the command line of this process is known.
     */
    public static boolean isAutoRestart() {
        return ProcessHandle.current().info().command().isPresent();
    }

    /**
     * Ends the client with the given exit status after the delay in milliseconds. With auto restart,
     * a new client is started with the command line of this process first.
     */
    public static void restart(final int exitCode, final int delay) {
        final String method = "restart";
        final Thread t = new Thread(() -> {
            try {
                Thread.sleep(delay);
            } catch (final InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (isAutoRestart()) {
                final ProcessHandle.Info info = ProcessHandle.current().info();
                final List<String> command = new ArrayList<>();
                command.add(info.command().get());
                info.arguments().ifPresent(args -> command.addAll(Arrays.asList(args)));
                try {
                    new ProcessBuilder(command).inheritIO().start();
                } catch (final IOException e) {
                    logger.error(method, e);
                }
            }
            System.exit(exitCode);
        }, "restart");
        t.start();
    }

    /**
     * The title names the product, the master server with the user logged in there, and a lost
     * connection.
     */
    public void updateTitle() {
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
        SwingUtilities.invokeLater(() -> CenterArea.getInstance().refreshTreeOfActiveTab());
    }

    /**
     * Applies the docking layout stored for the profile.
     */
    public void initLayoutOfDockableGUI(final String profile) {
        DockingController.setNavigationTreeTableExpandState(
                DockingController.getProfilesManager().getNavigationTreeTableState(profile));
        final DockingLayout dockingLayout = DockingController.getProfilesManager().getDockingDataOfLayout(profile);
        if (dockingLayout != null) {
            DockingController.setCompleteDockingLayout(dockingLayout);
        }
    }

    /**
     * Status bar button showing the open RSS notifications.
     */
    public ButtonStatusBarItem getRssInfosButton() {
        if (rssInfosButton == null) {
            rssInfosButton = new ButtonStatusBarItem("rssInfos");
        }
        return rssInfosButton;
    }
}
