/*
 * Drives the Swing client inside this JVM against the server of the SesamServer extension, and
 * checks what its windows show and what it stores over REST. start prepares the server with the
 * EULA, expert mode, a result, a protocol line and an open notification, launches FrameImpl.main
 * on its own thread and keeps the main window in the shared field frame. The tests run in name
 * order, a_ to f_, on that one window. Each acts on the event thread through invokeLater or
 * invokeAndWait and polls with waitFor, stored or timed loops, while closeDialogs collects and
 * disposes the windows opened in between. After each test no uncaught exception may have been
 * recorded, and stop closes the views, the connection and all windows.
 */
package de.dorrora.sesam.gui.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jidesoft.grid.TreeTable;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.access.ConnectionState;
import de.dorrora.sesam.gui.client.actions.AbstractComponentAction;
import de.dorrora.sesam.gui.client.actions.datastores.NewDatastoreAction;
import de.dorrora.sesam.gui.client.actions.mediapools.NewMediapoolAction;
import de.dorrora.sesam.gui.client.actions.schedules.NewBackupEventAction;
import de.dorrora.sesam.gui.client.actions.schedules.NewScheduleAction;
import de.dorrora.sesam.gui.client.actions.tasks.NewBackupTaskAction;
import de.dorrora.sesam.gui.client.actions.topology.NewClientAction;
import de.dorrora.sesam.gui.client.datastores.properties.DataStoreFrame;
import de.dorrora.sesam.gui.client.defaults.DefaultsDialog;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.gui.client.email.AccountsTableDialog;
import de.dorrora.sesam.gui.client.license.LicenseDialog;
import de.dorrora.sesam.gui.client.mediapools.properties.MediaPoolFrame;
import de.dorrora.sesam.gui.client.navigation.NavigationNodeLabels;
import de.dorrora.sesam.gui.client.navigation.NavigationRow;
import de.dorrora.sesam.gui.client.notification.ConfirmRssNotificationsFrame;
import de.dorrora.sesam.gui.client.notification.ConfirmRssNotificationsPanel;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;
import de.dorrora.sesam.gui.client.schedule.SchedulePanel;
import de.dorrora.sesam.gui.client.start.RunBackupDialog;
import de.dorrora.sesam.gui.client.task.TaskDialog;
import de.dorrora.sesam.gui.client.wizard.nb.RestoreWizardDialog;
import de.dorrora.sesam.model.type.SepPermissionType;
import de.dorrora.sesam.server.Rest;
import de.dorrora.sesam.server.SesamServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * The GUI client (FrameImpl, GUI_CLIENT) in this process against the test server, on a display (CI: xvfb-run): it
 * logs in through local access, shows its main window with the navigation tree, opens the view of each navigation
 * node and the dialogs that create a client and a data store; the new client dialog refuses an empty name; the other
 * create actions and the menu items open their dialogs; a notification dismissed in the notification center is stored.
 */
@ExtendWith(SesamServer.class)
@TestMethodOrder(MethodOrderer.MethodName.class)
class GuiClientTest {

    /**
     * This is the main window found by start; it is null when start was skipped or did not get
     * that far, which stop checks.
     */
    private static FrameImpl frame;

    /** A line of today's day protocol, which the day log view shows; the protocol file if this test made it. */
    private static final String DAY_LINE = "day protocol line " + System.nanoTime();
    /**
     * This is null when today's protocol file already existed, so stop deletes only a file this
     * class created.
     */
    private static Path madeDay;

    /** An open notification as the feed reader makes them, on the server before the client starts; its id. */
    private static final String NOTE = "gui note " + System.nanoTime();
    /**
     * This is the server id of the notification that start creates; f_ uses it to read the
     * notification's acknowledged state back.
     */
    private static String noteId;

    /** Exceptions that end a thread of the client (the event thread's among them): none is expected. */
    private static final List<Throwable> uncaught = Collections.synchronizedList(new ArrayList<>());

    @BeforeAll
    static void start(Rest rest) throws Exception {
        // Without a display the whole class is skipped.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "no display");
        // The handler is installed before the client starts, so exceptions that end any of its
        // threads are collected for noUncaughtException.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> uncaught.add(e));
        // the EULA accepted on the server as its administrator does (else the client asks, with the server's EULA text)
        assertEquals("true", rest.post("/sep/api/v2/notifications/setEulaAccepted", "true").body);
        // the expert UI mode of this user (the defaults dialog's setting), in which the navigation tree shows all its nodes
        rest.post("/sep/api/v2/defaults/create", "{\"key\":\"enable_expert_mode\",\"value\":\"expert\",\"userName\":\""
                + System.getProperty("user.name") + "\"}");
        // a backup result of today (the kernel writes them; the day log lists their days) and a line of today's protocol
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // nanoTime makes the result name unique, and sesamDate is today at midnight, so the day
        // log has today among its days.
        rest.post("/sep/api/results", "{\"name\":\"SG" + System.nanoTime() + "\",\"task\":\"g\",\"client\":\"localhost\",\"clientId\":0,"
                + "\"state\":\"SUCCESSFUL\",\"fdiType\":\"F\",\"sesamDate\":\"" + today + " 00:00:00\",\"cnt\":1}");
        // The prot folder lies two levels above sm.ini; the protocol file is named by today's date
        // without dashes plus .prt.
        Path day = SesamServer.smIni().getParent().getParent().resolve("prot").resolve(today.replace("-", "") + ".prt");
        madeDay = Files.exists(day) ? null : day;
        // APPEND keeps the lines of an existing protocol, and CREATE makes the file when it is
        // absent.
        Files.writeString(day, DAY_LINE + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        noteId = rest.post("/sep/api/v2/notifications/create", "{\"message\":\"" + NOTE + "\",\"subject\":\"" + NOTE
                + "\",\"type\":\"TRAY\",\"module\":\"RSS_INFO\",\"acknowledged\":\"OPEN\"}").json().path("id").asText();
        // main runs on its own thread so that start can go on to look for the window among all
        // windows for up to 180 seconds.
        new Thread(() -> FrameImpl.main(new String[] { "-s", "localhost", "-p", String.valueOf(rest.port()) })).start();
        frame = (FrameImpl) waitFor(w -> w instanceof FrameImpl, 180);
        // Dialogs opened at start-up are disposed before the first test.
        closeDialogs();
    }

    @AfterEach
    void noUncaughtException() {
        // Fails the current test if any thread has ended with an exception so far.
        assertTrue(uncaught.isEmpty(), uncaught.toString());
    }

    /** Closes the views (their refresh threads), stops the connection's cache and closes the windows. */
    @AfterAll
    static void stop() throws Exception {
        if (madeDay != null) {
            Files.deleteIfExists(madeDay);
        }
        if (frame == null) {
            return;
        }
        // closeAll is queued on the event thread and given two seconds to run before the remaining
        // dialogs are closed.
        SwingUtilities.invokeLater(() -> CenterArea.getInstance().closeAll());
        Thread.sleep(2000);
        closeDialogs();
        ServerConnectionManager.getMasterConnection().destroy();
        SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
    }

    @Test
    void a_localLoginMainWindow() throws Exception {
        LocalDBConns connection = ServerConnectionManager.getMasterConnection();
        assertEquals(ConnectionState.CONNECTED, connection.getState());
        assertTrue(connection.getSession().isLoggedIn());
        // The login must carry administrator or super-user rights, judged by the permission types
        // read from LocalGuiSettings.
        List<SepPermissionType> types = Arrays.asList(LocalGuiSettings.get().getPermissionTypes());
        assertTrue(types.contains(SepPermissionType.ADMIN) || types.contains(SepPermissionType.SUPER_USER), types.toString());
        assertTrue(frame.getTitle().contains("localhost"), frame.getTitle());
        List<String> roots = new ArrayList<>();
        // Each root is collected once, in tree order, from the first element of every node triple.
        for (String[] n : navigationNodes()) {
            if (!roots.contains(n[0])) {
                roots.add(n[0]);
            }
        }
        assertTrue(roots.containsAll(Arrays.asList(NavigationNodeLabels.COMPONENTS, NavigationNodeLabels.TASKS,
                NavigationNodeLabels.SCHEDULING, NavigationNodeLabels.JOB_STATE, NavigationNodeLabels.MONITORING)), roots.toString());
    }

    @Test
    void b_eachNavigationNodeOpensItsView() throws Exception {
        List<String> errors = new ArrayList<>();
        List<String[]> nodes = navigationNodes();
        // At least 15 nodes are expected; start sets expert mode for this user, in which the tree
        // shows all its nodes.
        assertTrue(nodes.size() >= 15, "navigation nodes: " + nodes.size());
        for (String[] n : nodes) {
            SwingUtilities.invokeLater(() -> DockingController.getNavigationPanel().showComponent(n[0], n[1], n[2]));
            // After two seconds, the empty invokeAndWait returns only once the event thread has
            // run everything queued before it, the showComponent call among them.
            Thread.sleep(2000);
            SwingUtilities.invokeAndWait(() -> { });
            if (CenterArea.getInstance().getActiveDocument() == null) {
                errors.add(String.join("/", n) + ": no view");
            }
            // Each node's dialogs are closed before the next node is shown, and any
            // ExceptionDialog among them is noted under the node's path joined by slashes.
            List<String> dialogs = closeDialogs();
            System.out.println("GuiClientTest: " + String.join("/", n) + " -> " + CenterArea.getInstance().getActiveDocumentName() + " " + dialogs);
            dialogs.stream().filter(s -> s.startsWith("ExceptionDialog"))
                    .forEach(s -> errors.add(String.join("/", n) + ": " + s));
        }
        assertTrue(errors.isEmpty(), String.join("\n", errors));
    }

    @Test
    void c_createDialogs(Rest rest) throws Exception {
        show(NavigationNodeLabels.COMPONENTS, NavigationNodeLabels.DATA_STORES);
        // Create actions are built on the panel of the view just shown and fired with an
        // ActionEvent that carries the action's id.
        NewDatastoreAction newDatastore = new NewDatastoreAction(activePanel());
        SwingUtilities.invokeLater(() -> newDatastore.actionPerformed(new ActionEvent(frame, 0, newDatastore.getActionID())));
        assertNotNull(waitFor(w -> w instanceof DataStoreFrame, 60));
        assertEquals(List.of(), closeDialogs().stream().filter(s -> s.startsWith("ExceptionDialog")).toList());

        show(NavigationNodeLabels.COMPONENTS, NavigationNodeLabels.CLIENTS);
        NewClientAction newClient = new NewClientAction(activePanel());
        SwingUtilities.invokeLater(() -> newClient.actionPerformed(new ActionEvent(frame, 0, newClient.getActionID())));
        ClientNew dialog = (ClientNew) waitFor(w -> w instanceof ClientNew, 60);
        // The name is typed and then cleared on the event thread, so OK is pressed with an empty
        // name field.
        SwingUtilities.invokeAndWait(() -> {
            ClientDialogMainPanel main = find(dialog, ClientDialogMainPanel.class).get(0);
            main.getTfClientName().setText("x");
            main.getTfClientName().setText("");
        });
        SwingUtilities.invokeLater(() -> dialog.getButtonPanel().getButtonOk().doClick());
        // Any showing JDialog that holds a JOptionPane counts as the refusal; its text components
        // must hold the translated EnterClientName message, and the new client dialog must stay
        // open.
        JDialog refusal = (JDialog) waitFor(w -> w instanceof JDialog && !find(w, JOptionPane.class).isEmpty(), 30);
        String message = find(refusal, JTextComponent.class).stream().map(JTextComponent::getText).collect(Collectors.joining(" "));
        assertTrue(message.contains(I18n.get("ClientNew.Dialog.EnterClientName")), message);
        assertTrue(dialog.isShowing());

        // with a name the dialog stores the client on the server
        String name = "gui" + System.nanoTime() % 100000;
        SwingUtilities.invokeAndWait(() -> {
            refusal.dispose();
            find(dialog, ClientDialogMainPanel.class).get(0).getTfClientName().setText(name);
        });
        SwingUtilities.invokeLater(() -> dialog.getButtonPanel().getButtonOk().doClick());
        // The server's find must return exactly one client with the name.
        stored(() -> rest.post("/sep/api/v2/clients/find", "{\"name\":\"" + name + "\"}").json().size() == 1);

        // a new schedule with a name is stored too
        show(NavigationNodeLabels.SCHEDULING, NavigationNodeLabels.SCHEDULES);
        SwingUtilities.invokeLater(click(new NewScheduleAction(activePanel())));
        ScheduleDialog schedule = (ScheduleDialog) waitFor(w -> w instanceof ScheduleDialog, 60);
        // Three seconds let the schedule dialog load before its name field is set.
        Thread.sleep(3000);
        SwingUtilities.invokeAndWait(() -> find(schedule, SchedulePanel.class).get(0).getScheduleTextField().setText(name));
        SwingUtilities.invokeLater(() -> schedule.getButtonPanel().getButtonOk().doClick());
        stored(() -> name.equals(rest.get("/sep/api/v2/schedules/" + name).json().path("name").asText()));
    }

    /** Waits until the server holds what a dialog stored; closes the dialogs. */
    private static void stored(java.util.function.BooleanSupplier onServer) throws Exception {
        // Polls every half second for up to 60 seconds. The condition is asked once more after the
        // dialogs are closed, and their descriptions become the failure message.
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end && !onServer.getAsBoolean(); ) {
            Thread.sleep(500);
        }
        List<String> dialogs = closeDialogs();
        assertTrue(onServer.getAsBoolean(), dialogs.toString());
    }

    @Test
    void d_menuAndCreateDialogs() throws Exception {
        List<String> errors = new ArrayList<>();
        show(NavigationNodeLabels.COMPONENTS, NavigationNodeLabels.MEDIA_POOLS);
        // Each open call clicks, waits for the dialog type and adds any problem to errors, so all
        // dialogs are tried before the single assertion.
        open(click(new NewMediapoolAction(activePanel())), MediaPoolFrame.class, errors);
        show(NavigationNodeLabels.TASKS, NavigationNodeLabels.TASK_BY_CLIENTS);
        open(click(new NewBackupTaskAction(activePanel())), TaskDialog.class, errors);
        show(NavigationNodeLabels.SCHEDULING, NavigationNodeLabels.SCHEDULES);
        open(click(new NewScheduleAction(activePanel())), ScheduleDialog.class, errors);
        // a new event goes into the schedule selected in the view: the row of the tasks without schedule
        selectRow(I18n.get("Label.WithoutSchedule"));
        open(click(new NewBackupEventAction(activePanel())), ScheduleDialog.class, errors);

        // The menu items are clicked through doClick, which the AbstractButton overload of click
        // wraps as a Runnable for open.
        FrameMenuBar menu = DockingController.getFrameMenuBar();
        open(click(menu.getEditDefaults()), DefaultsDialog.class, errors);
        open(click(menu.getUsersPermissions()), UsersDialog.class, errors);
        open(click(menu.getMailSettings()), AccountsTableDialog.class, errors);
        open(click(menu.getRemoteServers()), RemoteServerDialog.class, errors);
        open(click(menu.getRestore()), RestoreWizardDialog.class, errors);
        open(click(menu.getBackupItem()), RunBackupDialog.class, errors);
        open(click(menu.getAbout()), AboutDialog.class, errors);
        assertTrue(errors.isEmpty(), String.join("\n", errors));

        // licence info: no licence here, the server's collector reports what the database holds
        SwingUtilities.invokeLater(click(menu.getLicense()));
        LicenseDialog license = (LicenseDialog) waitFor(w -> w instanceof LicenseDialog, 60);
        AtomicReference<String> text = new AtomicReference<>("");
        // The dialog's texts are gathered on the event thread every half second, for up to 60
        // seconds, until the collector's heading appears.
        for (long end = System.currentTimeMillis() + 60000; !text.get().contains("Extended License Information Collector")
                && System.currentTimeMillis() < end; Thread.sleep(500)) {
            SwingUtilities.invokeAndWait(() -> text.set(find(license, JTextComponent.class).stream().map(JTextComponent::getText)
                    .collect(Collectors.joining(" "))));
        }
        assertTrue(text.get().contains("Extended License Information Collector"), text.get());
        closeDialogs();
    }

    @Test
    void e_dayLogShowsTheDayProtocol() throws Exception {
        show(NavigationNodeLabels.MONITORING, NavigationNodeLabels.DAY_LOG);
        // The view's texts are read afresh every half second because the day log may load after it
        // is shown; after 60 seconds the test fails and lists the open dialogs.
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(500)) {
            AtomicReference<String> text = new AtomicReference<>("");
            SwingUtilities.invokeAndWait(() -> find(CenterArea.getInstance().getActiveDocument().getComponent(),
                    JTextComponent.class).forEach(t -> text.set(text.get() + t.getText())));
            if (text.get().contains(DAY_LINE)) {
                return;
            }
        }
        throw new AssertionError("the day log shows no " + DAY_LINE + "; " + closeDialogs());
    }

    @Test
    void f_notificationCenterStoresADismissal(Rest rest) throws Exception {
        SwingUtilities.invokeLater(click(DockingController.getFrameMenuBar().getNotificationCenter()));
        Window center = waitFor(w -> w instanceof ConfirmRssNotificationsFrame, 60);
        // the new notification selected in the table of the unconfirmed ones, dismissed and applied
        AtomicReference<Boolean> selected = new AtomicReference<>(false);
        // The notification may reach the table after the window shows, so every JTable is searched
        // every 250 ms for up to 30 seconds, comparing the fifth model column with NOTE.
        for (long end = System.currentTimeMillis() + 30000; !selected.get() && System.currentTimeMillis() < end; Thread.sleep(250)) {
            SwingUtilities.invokeAndWait(() -> find(center, JTable.class).forEach(t -> {
                for (int i = 0; i < t.getRowCount() && !selected.get(); i++) {
                    if (String.valueOf(t.getModel().getValueAt(i, 4)).contains(NOTE)) {
                        t.setRowSelectionInterval(i, i);
                        selected.set(true);
                    }
                }
            }));
        }
        assertTrue(selected.get(), "no row " + NOTE);
        SwingUtilities.invokeAndWait(() -> {
            ConfirmRssNotificationsPanel panel = find(center, ConfirmRssNotificationsPanel.class).get(0);
            // Dismiss is selected and Apply clicked in one event-thread task on the first
            // ConfirmRssNotificationsPanel found.
            panel.getBtnDismiss().setSelected(true);
            panel.getButtonApply().doClick();
        });
        // The server must then report DISMISSED as the notification's acknowledged state.
        stored(() -> "DISMISSED".equals(rest.get("/sep/api/v2/notifications/" + noteId).json().path("acknowledged").asText()));
    }

    /**
     * The navigation tree's rows below its roots as a click on them names them to NavigationPanel.showComponent:
     * {root, node, null}, or for a row one level deeper {root, node, row without its angle brackets}.
     */
    private static List<String[]> navigationNodes() throws Exception {
        List<String[]> nodes = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            TreeTable table = find(DockingController.getNavigationPanel(), TreeTable.class).get(0);
            // expandAll makes the deeper rows count in getRowCount; the roots themselves have no
            // NavigationRow parent and are skipped.
            table.expandAll();
            for (int i = 0; i < table.getRowCount(); i++) {
                NavigationRow row = (NavigationRow) table.getRowAt(i);
                if (row.getParent() instanceof NavigationRow parent) {
                    // A row whose grandparent is a NavigationRow is a third-level row. The regex
                    // strips one enclosing pair of angle brackets, so <x> becomes x and x stays x.
                    nodes.add(parent.getParent() instanceof NavigationRow root
                            ? new String[] { root.getName(), parent.getName(), row.getName().replaceAll("^<(.*)>$", "$1") }
                            : new String[] { parent.getName(), row.getName(), null });
                }
            }
        });
        return nodes;
    }

    private static void show(String root, String node) throws Exception {
        // invokeAndWait returns once showComponent has run on the event thread; null as the third
        // argument is the form that navigationNodes gives for second-level rows.
        SwingUtilities.invokeAndWait(() -> DockingController.getNavigationPanel().showComponent(root, node, null));
    }

    private static DockableCenterPanel<?, ?> activePanel() throws Exception {
        AtomicReference<DockableCenterPanel<?, ?>> panel = new AtomicReference<>();
        // Takes the first DockableCenterPanel in the active document's component tree; get(0)
        // throws if there is none.
        SwingUtilities.invokeAndWait(() -> panel.set(find(CenterArea.getInstance().getActiveDocument().getComponent(),
                DockableCenterPanel.class).get(0)));
        return panel.get();
    }

    private static Runnable click(AbstractComponentAction action) {
        // Builds the action's event as c_createDialogs does, with the main window as its source
        // and id 0, to be queued by invokeLater.
        return () -> action.actionPerformed(new ActionEvent(frame, 0, action.getActionID()));
    }

    private static Runnable click(AbstractButton item) {
        return item::doClick;
    }

    /** Clicks, waits for the window of the type, lets it load, closes it; notes a missing window and ExceptionDialogs. */
    private static void open(Runnable click, Class<? extends Window> type, List<String> errors) throws Exception {
        SwingUtilities.invokeLater(click);
        // An ExceptionDialog also ends the wait, so a failing dialog does not cost the full 60
        // seconds; waitFor still fails the test if neither window shows.
        waitFor(w -> type.isInstance(w) || w instanceof ExceptionDialog, 60);
        Thread.sleep(3000);
        List<String> dialogs = closeDialogs();
        System.out.println("GuiClientTest: " + type.getSimpleName() + " -> " + dialogs);
        // closeDialogs starts each entry with the simple class name and a colon, so this checks
        // that a window of the type was among those closed.
        if (dialogs.stream().noneMatch(s -> s.startsWith(type.getSimpleName() + ":"))) {
            errors.add(type.getSimpleName() + ": not shown " + dialogs);
        }
        dialogs.stream().filter(s -> s.startsWith("ExceptionDialog")).forEach(s -> errors.add(type.getSimpleName() + ": " + s));
    }

    /** Selects the row of the active view whose first column shows the text, once the view has loaded it. */
    private static void selectRow(String text) throws Exception {
        // The table is taken once; only the row search is repeated, every 250 ms for up to 30
        // seconds.
        TreeTable table = find(CenterArea.getInstance().getActiveDocument().getComponent(), TreeTable.class).get(0);
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(250)) {
            AtomicReference<Boolean> selected = new AtomicReference<>(false);
            SwingUtilities.invokeAndWait(() -> {
                for (int i = 0; i < table.getRowCount() && !selected.get(); i++) {
                    if (text.equals(String.valueOf(table.getValueAt(i, 0)))) {
                        table.setRowSelectionInterval(i, i);
                        selected.set(true);
                    }
                }
            });
            if (selected.get()) {
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static Window waitFor(Predicate<Window> p, int seconds) throws InterruptedException {
        // Checks every showing window every 250 ms and returns the first match; seconds is widened
        // to long before the multiplication.
        for (long end = System.currentTimeMillis() + seconds * 1000L; System.currentTimeMillis() < end; Thread.sleep(250)) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && p.test(w)) {
                    return w;
                }
            }
        }
        throw new AssertionError("no such window in " + seconds + " s");
    }

    /** Closes the dialogs showing beside the main window; returns class, title and texts of each. */
    private static List<String> closeDialogs() throws Exception {
        List<String> closed = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            List<Window> windows = new ArrayList<>();
            for (Window w : Window.getWindows()) {
                // The main window and any window not showing are left alone, and only Dialogs and
                // Frames are counted.
                if (w.isShowing() && w != frame && (w instanceof Dialog || w instanceof Frame)) {
                    StringBuilder sb = new StringBuilder(w.getClass().getSimpleName() + ": "
                            + (w instanceof Dialog ? ((Dialog) w).getTitle() : ((Frame) w).getTitle()));
                    find(w, JTextComponent.class).forEach(t -> sb.append(" | ").append(t.getText()));
                    // Entries longer than 600 characters are cut to their first 600.
                    closed.add(sb.length() > 600 ? sb.substring(0, 600) : sb.toString());
                    windows.add(w);
                }
            }
            // all listed before any is closed: closing a window closes the windows it owns
            windows.forEach(Window::dispose);
        });
        return closed;
    }

    /**
     * Searches depth first through all nested containers and returns matches in component order; a
     * match that is itself a container is searched as well.
     */
    private static <T> List<T> find(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) {
                found.add(type.cast(k));
            }
            if (k instanceof Container) {
                found.addAll(find((Container) k, type));
            }
        }
        return found;
    }
}
