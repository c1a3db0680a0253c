/*
 * Static controller around the single main Frame. It switches the docking features on or off and
 * saves and restores docking layouts. init must run first, because almost every method reads
 * dockingFrame. Activation and deactivation set two flags, configure the main frame's bar and
 * docking managers and four fixed-key dockable frames, then apply the same mode to every document
 * panel in CenterArea. Layout capture gathers raw data from the main frame, each document's holder
 * panel and the center area into one DockingLayout. setCompleteDockingLayout restores in that
 * order and defers the center area to a later event.
 */
package de.dorrora.sesam.gui.client.dockable;

import com.jidesoft.action.CommandBar;
import com.jidesoft.action.DockableBarDockableHolderPanel;
import com.jidesoft.docking.DockableFrame;

import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.FrameMenuBar;
import de.dorrora.sesam.gui.client.message.PerformancePanel;
import de.dorrora.sesam.gui.client.message.TracePanel;
import de.dorrora.sesam.gui.client.navigation.NavigationPanel;
import de.dorrora.sesam.gui.client.status.ProfilesManager;

import javax.swing.SwingUtilities;

/**
 * Class to handle the docking frame. If docking GUI should be enabled
 * activateDockingGui in this class have to be called.
 *
 */
public class DockingController {

    /** The main frame name. */
    private static final String MAIN_FRAME_NAME = "MainFrame";

    /**
     * Variable to know if the docking GUI should be used.
     */
    private static boolean useDockingGUI = false;

    /**
     * Variable to know if the internal docking GUI should be used.
     */
    private static boolean useDockingInternalGUI = false;

    /**
     * The docking frame.
     */
    private static Frame dockingFrame;

    /**
     * The layout of the docking frame.
     */
    private static String currentLayout;

    /**
     * Sets the docking frame.
     *
     * @param frame
     *            The main frame.
     */
    public static void init(Frame frame) {
        // Only one frame is held; a later init replaces it.
        dockingFrame = frame;
        // This name becomes the key under which getAllDockingDataForDB stores the main frame's
        // layout.
        frame.setName(MAIN_FRAME_NAME);
    }

    public static Frame getFrame() {
        return dockingFrame;
    }

    /**
     * Activate the Docking GUI of the main frame.
     */
    public static void activateDockingGui() {
        // Both flags are set before the frame is reconfigured, so isUseDockingGUI already reports
        // true while the setup below runs.
        useDockingGUI = true;
        useDockingInternalGUI = true;

        // Set Visualisation of the MainWindow
        dockingFrame.getDockingManager().setShowTitleBar(true);

        // set rearrangable modes
        dockingFrame.getDockableBarManager().setFloatable(true);
        dockingFrame.getDockableBarManager().setHidable(true);
        dockingFrame.getDockableBarManager().setRearrangable(true);

        // show toolbar option to end user
        dockingFrame.getDockableBarManager().setShowContextMenu(true);

        // Show the gripper of the docking manager
        dockingFrame.getDockingManager().setShowGripper(true);

        // Make the dockable frames dockable, hidable and show their context menus
        getDockableComponent("navigationKey").setDockable(true);
        // Each of the four keys must name a frame known to the docking manager, or the chained
        // calls fail.
        getDockableComponent("navigationKey").setShowGripper(true);
        getDockableComponent("navigationKey").setShowContextMenu(true);
        getDockableComponent("navigationKey").setHidable(true);

        getDockableComponent("messageKey").setDockable(true);
        getDockableComponent("messageKey").setShowGripper(true);
        getDockableComponent("messageKey").setShowContextMenu(true);
        getDockableComponent("messageKey").setHidable(true);

        getDockableComponent("performanceKey").setDockable(true);
        getDockableComponent("performanceKey").setShowGripper(true);
        getDockableComponent("performanceKey").setShowContextMenu(true);
        getDockableComponent("performanceKey").setHidable(true);

        getDockableComponent("traceKey").setDockable(true);
        getDockableComponent("traceKey").setShowGripper(true);
        getDockableComponent("traceKey").setShowContextMenu(true);
        getDockableComponent("traceKey").setHidable(true);

        // Set new Menu
        FrameMenuBar frameMenuBar = (FrameMenuBar) getCommandBar("MenuBar");
        // The Window menu is made visible in both activation and deactivation.
        frameMenuBar.getWindowMenu().setVisible(true);
        // The internal document panels are handled after the main frame is configured.
        activateInternalDocking(true);
    }

    /**
     * Activate the Docking GUI of the internal panels.
     *
     * @param b
     *            <tt>true</tt> if the internal GUI should be used,
     *            <tt>false</tt> if not.
     */
    private static void activateInternalDocking(boolean b) {
        // Two passes over the documents: the first sets floatable and rearrangable on each panel's
        // bar manager, and the loop below passes each panel to DockablePanelFactory.initDocking.
        setInternalDocking(b);
        CenterArea centerArea = CenterArea.getInstance();
        for (int i = 0; i < centerArea.getDocumentCount(); i++) {
            // Each document component must be a DockableBarDockableHolderPanel; any other type
            // throws ClassCastException.
            CenterArea.GuiDocumentComponent document = (CenterArea.GuiDocumentComponent) centerArea
                    .getDocumentAt(i);
            DockableBarDockableHolderPanel panel = (DockableBarDockableHolderPanel) document
                    .getComponent();

            DockablePanelFactory.initDocking(b, panel);
        }
    }

    /**
     * Deactivate the Docking GUI of the main frame.
     */
    public static void deactivateDockingGui() {
        useDockingGUI = false;
        useDockingInternalGUI = false;

        // Set Visualisation of the MainWindow
        dockingFrame.getDockingManager().setShowTitleBar(true);

        // set default rearrangable modes (no rearrange)
        dockingFrame.getDockableBarManager().setFloatable(false);
        dockingFrame.getDockableBarManager().setHidable(false);
        dockingFrame.getDockableBarManager().setRearrangable(false);

        // hide toolbar option from end user
        dockingFrame.getDockableBarManager().setShowContextMenu(false);

        // Hide the gripper of the docking manager
        dockingFrame.getDockingManager().setShowGripper(false);

        getDockableComponent("navigationKey").setDockable(false);
        getDockableComponent("navigationKey").setShowGripper(false);
        getDockableComponent("navigationKey").setShowContextMenu(false);
        getDockableComponent("navigationKey").setHidable(false);

        getDockableComponent("messageKey").setDockable(false);
        getDockableComponent("messageKey").setShowGripper(false);
        getDockableComponent("messageKey").setShowContextMenu(false);
        getDockableComponent("messageKey").setHidable(false);

        getDockableComponent("performanceKey").setDockable(false);
        getDockableComponent("performanceKey").setShowGripper(false);
        getDockableComponent("performanceKey").setShowContextMenu(false);
        getDockableComponent("performanceKey").setHidable(false);

        getDockableComponent("traceKey").setDockable(false);
        getDockableComponent("traceKey").setShowGripper(false);
        getDockableComponent("traceKey").setShowContextMenu(false);
        getDockableComponent("traceKey").setHidable(false);

        // Set new Menu
        FrameMenuBar frameMenuBar = (FrameMenuBar) getCommandBar("MenuBar");
        frameMenuBar.getWindowMenu().setVisible(true);
        activateInternalDocking(false);
    }

    /**
     * Set docking mode of the internal panels.
     *
     * @param useDocking
     *            If <tt>true</tt> docking will be used, if <tt>false</tt> not.
     */
    private static void setInternalDocking(boolean useDocking) {

        // Set default rearrangable modes
        CenterArea area = (CenterArea) dockingFrame.getDockingManager()
                .getWorkspace().getComponent(0);
        // Here the center area is taken as the first component of the main frame's workspace, not
        // from CenterArea.getInstance().
        for (int i = 0; i < area.getDocumentCount(); i++) {
            CenterArea.GuiDocumentComponent component = (CenterArea.GuiDocumentComponent) area
                    .getDocumentAt(i);
            DockableBarDockableHolderPanel dockingPanel = (DockableBarDockableHolderPanel) component
                    .getComponent();
            // Hidable is left unchanged for the internal bar managers.
            dockingPanel.getDockableBarManager().setFloatable(useDocking);
            dockingPanel.getDockableBarManager().setRearrangable(useDocking);
        }
    }

    /**
     * @return true if use the docking GUI.
     */
    public static boolean isUseDockingGUI() {
        return useDockingGUI;
    }

    /**
     * @return true if use the internal docking GUI.
     */
    public static boolean isUseDockingInternalGUI() {
        return useDockingInternalGUI;
    }

    public static DockableCenterPanel getDockableInternalComponent(String name) {
        // A bracketed suffix is cut off before the lookup. Example: "Jobs [2]" gives idx 5, so the
        // name becomes "Jobs". A name that starts with "[" has idx 0 and stays unchanged.
        int idx = name.indexOf("[");
        if (idx > 0)
            name = name.substring(0, idx).trim();
        CenterArea.GuiDocumentComponent component = (CenterArea.GuiDocumentComponent) CenterArea
                .getInstance().getDocument(name);
        if (component == null) {
            return null;
        }
        DockableBarDockableHolderPanel panel = (DockableBarDockableHolderPanel) component
                .getComponent();
        // The center panel is the first component of the holder panel's own workspace.
        DockableCenterPanel p = (DockableCenterPanel) panel
                .getDockingManager().getWorkspace().getComponent(0);
        return p;
    }

    private static DockableFrame getDockableComponent(String componentName) {
        DockableFrame dockableFrame = dockingFrame.getDockingManager()
                .getFrame(componentName);

        return dockableFrame;
    }

    private static CommandBar getCommandBar(String barName) {
        CommandBar commandBar = (CommandBar) dockingFrame
                .getDockableBarManager().getDockableBar(barName);

        return commandBar;
    }

    /**
     * Unlike the other members this is an instance method. Any failure goes to ExceptionHandler
     * instead of propagating.
     */
    public void loadAllLayoutData(String layout) {
        try {
            dockingFrame.getLayoutPersistence().loadLayoutDataFrom(layout);
        } catch (Exception ex) {
            ExceptionHandler.handleException(ex);
        }
    }

    public static DockingLayout getAllDockingDataForDB() {
        CenterArea centerArea = CenterArea.getInstance();
        // Entries are added in this order: the main frame under its name, then one per document,
        // then the center area under its name.
        DockingLayout dockingLayout = new DockingLayout();
        byte[] bytes;

        bytes = dockingFrame.getLayoutPersistence().getLayoutRawData();
        dockingLayout.addLayout(dockingFrame.getName(), bytes);
        for (int i = 0; i < centerArea.getDocumentCount(); i++) {
            CenterArea.GuiDocumentComponent component = (CenterArea.GuiDocumentComponent) centerArea
                    .getDocumentAt(i);
            DockableBarDockableHolderPanel panel = (DockableBarDockableHolderPanel) component
                    .getComponent();
            // A document's key is the simple class name of its center panel, plus "<layout>" taken
            // from the holder panel's name. Example: panel name "Tasks<Std>" with center class
            // XPanel gives key "XPanel<Std>".
            String name = panel.getDockingManager().getWorkspace()
                    .getComponent(0).getClass().getSimpleName();
            String layout = getLayoutFromName(panel.getName());
            if (layout != null) {
                name += "<" + layout + ">";
            }
            // The profile key is set on the panel's persistence before its raw data is read.
            panel.getLayoutPersistence().setProfileKey(name);
            bytes = panel.getLayoutPersistence().getLayoutRawData();
            dockingLayout.addLayout(name, bytes);
        }

        bytes = centerArea.getLayoutPersistence().getLayoutRawData();
        dockingLayout.addLayout(centerArea.getName(), bytes);
        return dockingLayout;
    }

    /**
     * Returns a single-entry layout keyed by the given name, or null if there is no such document
     * or it has no component.
     */
    public static DockingLayout getDockingDataByInternalComponentName(
            String internalComponent) {
        CenterArea centerArea = CenterArea.getInstance();
        DockingLayout retVal = new DockingLayout();
        byte[] bytes;
        CenterArea.GuiDocumentComponent component = (CenterArea.GuiDocumentComponent) centerArea
                .getDocument(internalComponent);
        if (component == null) {
            return null;
        }
        DockableBarDockableHolderPanel panel = (DockableBarDockableHolderPanel) component
                .getComponent();
        if (panel == null) {
            return null;
        }
        bytes = panel.getLayoutPersistence().getLayoutRawData();
        retVal.addLayout(internalComponent, bytes);
        return retVal;
    }

    public static void setDockingDataByInternalComponentName(
            String internalComponentName, DockingLayout internalComponent) {
        // A null or empty layout is ignored. Only entry 0 is applied, and its stored name is not
        // compared with internalComponentName.
        if (internalComponent == null || internalComponent.getLayoutCount() < 1)
            return;
        CenterArea centerArea = CenterArea.getInstance();
        DockingLayout retVal = null;
        CenterArea.GuiDocumentComponent component = (CenterArea.GuiDocumentComponent) centerArea
                .getDocument(internalComponentName);
        if (component == null) {
            return;
        }
        DockableBarDockableHolderPanel panel = (DockableBarDockableHolderPanel) component
                .getComponent();
        if (panel == null) {
            return;
        }
        panel.getLayoutPersistence().setLayoutRawData(
                internalComponent.getLayoutAt(0));
    }

    private static String getLayoutFromName(String name) {
        // Example: "Tasks<Std>" gives start 5 + 1 = 6 and end 9, so the result is "Std". The value
        // is also printed to standard output.
        int start = name.indexOf("<") + 1;
        int end = name.indexOf(">");
        if (start != -1 && end != -1) {
            System.out.println(name.substring(start, end));
            return name.substring(start, end);
        } else {
            return null;
        }
    }

    public static void setCompleteDockingLayout(final DockingLayout dockingLayout) {
        // All documents are closed before the null check, so even a null layout leaves the center
        // area empty.
        CenterArea.getInstance().closeAll();

        byte[] data = null;
        String typ = null;

        if (dockingLayout == null) {
            return;
        }

        // If the main frame bytes are null, the main frame keeps its current layout.
        byte[] bytes = dockingLayout.getMainFrameBytes();

        // Set layout of the main frame
        if (bytes != null) {
            dockingFrame.getLayoutPersistence().setLayoutRawData(bytes);
        }

        // Set layout of the internal frames
        for (int i = 0; i < dockingLayout.getLayoutCount(); i++) {
            data = dockingLayout.getLayoutAt(i);
            typ = dockingLayout.getTypAt(i);
            // Each entry with both data and a type reopens or configures one internal frame
            // through CenterArea. Entries missing either are skipped.
            if (data != null && typ != null) {
                CenterArea.getInstance().configInternalFrame(typ, data);
            }
        }

        // Reactivate activeDocumentListener if all frames are open
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Set layout of centerArea
                if (dockingLayout.getCenterAreaBytes() != null) {
                    // The center area layout is applied on a later event, after the frames
                    // configured above. The document listener is switched off while the raw data
                    // is set and switched on again afterwards.
                    CenterArea.getInstance().activateDocumentListener(false);
                    byte[] areaBytes = dockingLayout.getCenterAreaBytes();
                    CenterArea.getInstance().getLayoutPersistence()
                            .setLayoutRawData(areaBytes);
                    CenterArea.getInstance().activateDocumentListener(true);
                }
            }
        });
    }

    /**
     * Expects the navigation frame to exist with a NavigationPanel as the first component of its
     * content pane.
     */
    public static NavigationPanel getNavigationPanel() {
        DockableFrame frame = dockingFrame.getDockingManager().getFrame(
                "navigationKey");

        NavigationPanel panel = (NavigationPanel) frame.getContentPane()
                .getComponent(0);

        return panel;
    }

    public static PerformancePanel getPerformancePanel() {
        DockableFrame frame = dockingFrame.getDockingManager().getFrame(
                "performanceKey");
        // A missing performance frame yields null instead of a panel.
        if (frame == null) {
            return null;
        } else {
            PerformancePanel panel = (PerformancePanel) frame.getContentPane()
                    .getComponent(0);
            return panel;
        }
    }

    /**
     * currentLayout is only stored and returned here; nothing in this class applies it.
     */
    public static String getCurrentLayout() {
        return currentLayout;
    }

    public static void setCurrentLayout(String currentLayout) {
        DockingController.currentLayout = currentLayout;
    }

    public static String getDefaultProfile() {
        return dockingFrame.getProfilesManager().getDefaultDockingProfile();
    }

    /**
     * The order of steps is: reset the main frame layout to its default, maximize the frame, then
     * reset the internal panels' layouts.
     */
    public static void resetLayoutToDefault() {
        dockingFrame.getLayoutPersistence().resetToDefault();
        dockingFrame.setExtendedState(Frame.MAXIMIZED_BOTH);
        CenterArea.getInstance().resetLayoutOfInternalPanels();
    }

    public static FrameMenuBar getFrameMenuBar() {
        return dockingFrame.getFrameMenuBar();
    }

    public static ProfilesManager getProfilesManager() {
        return dockingFrame.getProfilesManager();
    }

    public static void refillProfiles() {
        getProfilesManager().fillProfilesFromDB();
    }

    public static String getNavigationTreeTableExpandState() {
        // The navigation panel supplies its tree-table expand state as a string, and the setter
        // below hands such a string back.
        return getNavigationPanel().getTreeTableExpandState();
    }

    public static void setNavigationTreeTableExpandState(String states) {
        getNavigationPanel().setTreeTableExpandState(states);
    }

    public static TracePanel getPanelTraceView() {

        DockableFrame frame = dockingFrame.getDockingManager().getFrame(
                "traceKey");
        // Expects the trace frame's content pane to hold a TracePanel as its first component.
        return (TracePanel) frame.getContentPane().getComponent(0);
    }

    public static void setMaxNumberOfLines(int maxLogLines) {
        // The limit is forwarded to the trace panel's text area.
        getPanelTraceView().getTrcTA().setMaxNumberOfLines(maxLogLines);
    }
}
