/*
 * Static facade over the main window's docking setup and the per-document docking panels in the
 * center area. It switches docking features on or off for the main frame's bar managers, four
 * fixed side frames and every open document. It also captures and restores layouts as
 * DockingLayout objects that hold Base64 text. All state lives in static fields, above all the
 * frame passed to init, which must run before any method that reads dockingFrame. Saving collects
 * raw layout bytes from the main frame, each document panel and the center area. Restoring closes
 * all documents, applies the stored bytes, reopens the documents and defers the center-area layout
 * to the event queue.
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
import de.dorrora.sesam.gui.common.SesamLogger;

import java.awt.Component;

import javax.swing.SwingUtilities;

/**
 * Unified access to methods of docking.
 * 
 */
public class DockingController {

    /**
     * Name given to the main frame in init. getAllDockingDataForDB stores the frame under this
     * name, and DockingLayout.addLayout checks for exactly "MainFrame" to keep it as main-frame
     * data rather than as an internal-panel entry.
     */
    private static final String MAIN_FRAME_NAME = "MainFrame";
    /**
     * Set true by activateDockingGui and false by deactivateDockingGui; in this class it is only
     * read through isUseDockingGUI.
     */
    private static boolean useDockingGUI = false;// Docking ist grundsätzlich deaktiviert
    /**
     * Kept in step with useDockingGUI by the same two methods.
     */
    private static boolean useDockingInternalGUI = false; // Docking ist grundsätzlich deaktiviert
    // Reference to the main frame of the GUI
    private static Frame dockingFrame;
    /**
     * Name of the current layout; this class only stores it and hands it back.
     */
    private static String currentLayout;

    /**
     * Initialisiert MainFrame von docking und eigenen Funktion.
     * 
     * <p>
     * Muss vor DockingController.loadAllLayoutData() und DockingController.activateDockingGui() aufgerufen werden.
     * 
     * @param frame
     *            Nimmt die MainFrame von docking
     */
    public static void init(Frame frame) {
        // Every other method that touches the main frame depends on this assignment.
        dockingFrame = frame;
        dockingFrame.setName(MAIN_FRAME_NAME);
    }

    public static Frame getFrame() {
        return dockingFrame;
    }

    /**
     * Turns docking on in a fixed order: first the frame-wide managers, then the same four
     * switches on each side frame registered under navigationKey, messageKey, performanceKey and
     * traceKey, then the window menu, and last the open documents. The looked-up side frames are
     * used without a null check, so all four keys must be registered.
     */
    public static void activateDockingGui() {

        // The flags are set before any UI call, so they already read true even if a later step
        // throws.
        useDockingGUI = true;
        useDockingInternalGUI = true;
        // ON
        dockingFrame.getDockingManager().setShowTitleBar(true);
        dockingFrame.getDockableBarManager().setFloatable(true);
        dockingFrame.getDockableBarManager().setHidable(true);
        dockingFrame.getDockableBarManager().setRearrangable(true);
        dockingFrame.getDockableBarManager().setShowContextMenu(true);
        dockingFrame.getDockingManager().setShowGripper(true);
        // Navigation
        getDockableComponent("navigationKey").setDockable(true);
        getDockableComponent("navigationKey").setShowGripper(true);
        getDockableComponent("navigationKey").setShowContextMenu(true);
        getDockableComponent("navigationKey").setHidable(true);

        // Information
        getDockableComponent("messageKey").setDockable(true);
        getDockableComponent("messageKey").setShowGripper(true);
        getDockableComponent("messageKey").setShowContextMenu(true);
        getDockableComponent("messageKey").setHidable(true);

        // Performance
        getDockableComponent("performanceKey").setDockable(true);
        getDockableComponent("performanceKey").setShowGripper(true);
        getDockableComponent("performanceKey").setShowContextMenu(true);
        getDockableComponent("performanceKey").setHidable(true);

        // Trace
        getDockableComponent("traceKey").setDockable(true);
        getDockableComponent("traceKey").setShowGripper(true);
        getDockableComponent("traceKey").setShowContextMenu(true);
        getDockableComponent("traceKey").setHidable(true);

        // Window-Menue
        FrameMenuBar frameMenuBar = (FrameMenuBar) getCommandBar("MenuBar");
        frameMenuBar.getWindowMenu().setVisible(true);

        // Runs after the main frame is configured, so the open documents get the same on/off
        // state.
        activateInternalDocking(true);

    }

    /**
     * Bearbeitet alle internen Panels, die ein DockingTabPanel besitzen
     * 
     * @param useDocking Dockbar an/aus
     */
    private static void activateInternalDocking(boolean useDocking) {

        // First sets floatable and rearrangable on every document's bar manager, then passes each
        // document's holder panel to DockablePanelFactory.initDocking with the same flag.
        setInternalDocking(useDocking);

        // Each document's component must be a DockableBarDockableHolderPanel, or the cast throws
        // ClassCastException.
        CenterArea centerArea = CenterArea.getInstance();
        for (int i = 0; i < centerArea.getDocumentCount(); i++) {
            CenterArea.GuiDocumentComponent document = (CenterArea.GuiDocumentComponent) centerArea.getDocumentAt(i);
            // Null slots are logged at debug level and skipped, so one empty index does not stop
            // the loop over the others.
            if (document == null) {
                SesamLogger.getInstance().debug("DockingController.activateInternalDocking: centerArea.getDocumentAt(" + i + "): (document == null)");
                continue;
            }
            DockableBarDockableHolderPanel frame = (DockableBarDockableHolderPanel) document.getComponent();
            DockablePanelFactory.initDocking(useDocking, frame);
        }

    }

    /**
     * Mirrors activateDockingGui, with the docking switches of the bar manager, docking manager
     * and side frames set to false.
     */
    public static void deactivateDockingGui() {

        useDockingGUI = false;
        useDockingInternalGUI = false;
        // OFF
        dockingFrame.getDockingManager().setShowTitleBar(true);
        dockingFrame.getDockableBarManager().setFloatable(false);
        dockingFrame.getDockableBarManager().setHidable(false);
        dockingFrame.getDockableBarManager().setRearrangable(false);
        dockingFrame.getDockableBarManager().setShowContextMenu(false);
        dockingFrame.getDockingManager().setShowGripper(false);
        // Navigation
        getDockableComponent("navigationKey").setDockable(false);
        getDockableComponent("navigationKey").setShowGripper(false);
        getDockableComponent("navigationKey").setShowContextMenu(false);
        getDockableComponent("navigationKey").setHidable(false);
        // Information
        getDockableComponent("messageKey").setDockable(false);
        getDockableComponent("messageKey").setShowGripper(false);
        getDockableComponent("messageKey").setShowContextMenu(false);
        getDockableComponent("messageKey").setHidable(false);
        // Performance
        getDockableComponent("performanceKey").setDockable(false);
        getDockableComponent("performanceKey").setShowGripper(false);
        getDockableComponent("performanceKey").setShowContextMenu(false);
        getDockableComponent("performanceKey").setHidable(false);
        // Trace
        getDockableComponent("traceKey").setDockable(false);
        getDockableComponent("traceKey").setShowGripper(false);
        getDockableComponent("traceKey").setShowContextMenu(false);
        getDockableComponent("traceKey").setHidable(false);

        // Window-Menue
        FrameMenuBar frameMenuBar = (FrameMenuBar) getCommandBar("MenuBar");
        frameMenuBar.getWindowMenu().setVisible(true);

        // Documents are updated after the main frame, in the same order as in activateDockingGui.
        activateInternalDocking(false);

    }

    /**
     * Setzt die Parameter, ob floatable und rearrangable ist
     * 
     * @param useDocking
     */
    private static void setInternalDocking(boolean useDocking) {
        // Reaches the center area as the first child of the main docking manager's workspace,
        // while activateInternalDocking uses CenterArea.getInstance(). The cast requires that
        // child to be a CenterArea.
        CenterArea area = (CenterArea) dockingFrame.getDockingManager().getWorkspace().getComponent(0);

        for (int i = 0; i < area.getDocumentCount(); i++) {
            CenterArea.GuiDocumentComponent component = (CenterArea.GuiDocumentComponent) area.getDocumentAt(i);
            if (component == null) {
                SesamLogger.getInstance().debug("setInternalDocking: area[" + i + "] == null");
                continue;
            }
            DockableBarDockableHolderPanel dockingPanel = (DockableBarDockableHolderPanel) component.getComponent();
            // Only floating and rearranging are switched for each document; hiding and context
            // menus of document bars are not touched.
            dockingPanel.getDockableBarManager().setFloatable(useDocking);
            dockingPanel.getDockableBarManager().setRearrangable(useDocking);
        }
    }

    public static boolean isUseDockingGUI() {
        return useDockingGUI;
    }

    public static boolean isUseDockingInternalGUI() {
        return useDockingInternalGUI;
    }

    /**
     * Liefert beim internen Fenster Panel, das zuunterst liegt
     * 
     * @param name Titel des Fensters
     * @return DockableCenterPanel in da Docking
     */
    public static DockableCenterPanel getDockableInternalComponent(String name) {

        // Zusatz in eckigen Klammern abschneiden
        int idx = name.indexOf("[");
        // The check is idx > 0 rather than >= 0, so a name that starts with "[" is kept whole. For
        // "Clients [2]" idx is 8 and the lookup uses "Clients".
        if (idx > 0) {
            name = name.substring(0, idx).trim();
        }

        CenterArea.GuiDocumentComponent component = (CenterArea.GuiDocumentComponent) CenterArea.getInstance().getDocument(name);
        // An unknown title returns null instead of throwing.
        if (component == null) {
            return null;
        }
        DockableBarDockableHolderPanel panel = (DockableBarDockableHolderPanel) component.getComponent();

        // The document's center panel is the first child of the holder panel's workspace and must
        // be a DockableCenterPanel.
        DockableCenterPanel p = (DockableCenterPanel) panel.getDockingManager().getWorkspace().getComponent(0);
        return p;
    }

    /**
     * Liefert das DockableFrame des Hauptfensters zum angegebenen Schluessel
     * 
     * @param name Schluessel des Fensters
     * @return DockableFrame
     */
    private static DockableFrame getDockableComponent(String name) {
        // Looks up a side frame of the main window by its registration key. Callers use the result
        // without a null check.
        DockableFrame dockableFrame = dockingFrame.getDockingManager().getFrame(name);
        return dockableFrame;
    }

    /**
     * Returns the {@link CommandBar} {@code commandBarKey} from the docking framework.
     * 
     * @param commandBarKey the key under which the {@link CommandBar} is registered in the docking framework
     * @return the {@link CommandBar} with the key {@code commandBarKey} or null if not existing
     */
    static CommandBar getCommandBar(String commandBarKey) {
        // Per the javadoc, returns null when the key is not registered. The cast throws if the bar
        // under that key is not a CommandBar.
        CommandBar commandBar = (CommandBar) dockingFrame.getDockableBarManager().getDockableBar(commandBarKey);
        return commandBar;
    }

    /**
     * Unlike the rest of the class this is an instance method, so it needs a DockingController
     * object. Any exception from loading goes to ExceptionHandler instead of propagating.
     */
    public void loadAllLayoutData(String layout) {

        try {
            dockingFrame.getLayoutPersistence().loadLayoutDataFrom(layout);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
    }

    /**
     * Liefert Das komplette Layout in einem DockingLayout.
     * 
     * <p>
     * Es wird das aktuelle Layout abgefragt
     * 
     * @return DockingLayout mit allen Informationen zur Speicherung in DB
     */
    public static DockingLayout getAllDockingDataForDB() {

        // Das komplette Layout und alle Dockablen Fenster werden gesammelt

        CenterArea centerArea = CenterArea.getInstance();

        // Main-Frame-Layout
        DockingLayout dockingLayout = new DockingLayout();
        // DockingLayout.addLayout Base64-encodes these raw bytes. The name "MainFrame", set in
        // init, routes them into the main-frame slot.
        byte[] bytes = dockingFrame.getLayoutPersistence().getLayoutRawData();
        dockingLayout.addLayout(dockingFrame.getName(), bytes);
        // Alle interne Fenster (Document-Dockable)
        for (int i = 0; i < centerArea.getDocumentCount(); i++) {
            // Unlike the other loops over documents there is no null check here, so every slot
            // below getDocumentCount must hold a document.
            CenterArea.GuiDocumentComponent component = (CenterArea.GuiDocumentComponent) centerArea.getDocumentAt(i);
            DockableBarDockableHolderPanel panel = (DockableBarDockableHolderPanel) component.getComponent();
            // The key is the simple class name of the document's center panel, plus the layout
            // name taken from the panel's own name, in angle brackets. A panel named
            // "Clients<Standard>" whose center panel is of class ClientPanel gives
            // "ClientPanel<Standard>".
            String name = panel.getDockingManager().getWorkspace().getComponent(0).getClass().getSimpleName();
            String layout = getLayoutFromName(panel.getName());
            if (layout != null) {
                name += "<" + layout + ">";
            }
            // The same key is set as the panel's profile key before its bytes are read, so the
            // stored entry and the panel's persistence share one key.
            panel.getLayoutPersistence().setProfileKey(name);

            bytes = panel.getLayoutPersistence().getLayoutRawData();
            dockingLayout.addLayout(name, bytes);
        }

        // Das Verhalten des Gesamten Centerbereichs
        bytes = centerArea.getLayoutPersistence().getLayoutRawData();
        dockingLayout.addLayout(centerArea.getName(), bytes);

        return dockingLayout;
    }

    /**
     * Liefert Layout eines internen Fensters
     * 
     * @param internalComponent Internes Fenster
     * @return Layout des internen Fensters
     */
    public static DockingLayout getDockingDataByInternalComponentName(String internalComponent) {
        // Returns null when no document has this title or the document's component is null.
        // Otherwise it returns a DockingLayout with one entry, named by the title, that holds the
        // panel's raw layout bytes.
        CenterArea centerArea = CenterArea.getInstance();

        DockingLayout retVal = new DockingLayout();
        CenterArea.GuiDocumentComponent component = (CenterArea.GuiDocumentComponent) centerArea.getDocument(internalComponent);
        if (component == null) {
            return null;
        }
        DockableBarDockableHolderPanel panel = (DockableBarDockableHolderPanel) component.getComponent();
        if (panel == null) {
            return null;
        }

        byte[] bytes = panel.getLayoutPersistence().getLayoutRawData();
        retVal.addLayout(internalComponent, bytes);

        return retVal;
    }

    /**
     * Setzt das Layout eines internen Frame
     * 
     * @param internalComponentName Titel des Fensters
     * @param internalComponent Layout des Fensters in einem DockingLayout
     */
    public static void setDockingDataByInternalComponentName(String internalComponentName, DockingLayout internalComponent) {
        // A null input, an input without internal entries, an unknown title or a missing panel
        // each log at debug level and return without changing anything.
        if (internalComponent == null) {
            SesamLogger.getInstance().debug("DockingController.setDockingDataByInternalComponentName: (internalComponent == null)");
            return;
        }
        if (internalComponent.getLayoutCount() < 1) {
            SesamLogger.getInstance().debug("DockingController.setDockingDataByInternalComponentName: (internalComponent.getLayoutCount() < 1)");
            return;
        }

        CenterArea centerArea = CenterArea.getInstance();

        CenterArea.GuiDocumentComponent component = (CenterArea.GuiDocumentComponent) centerArea.getDocument(internalComponentName);

        if (component == null) {
            SesamLogger.getInstance().debug("DockingController.setDockingDataByInternalComponentName: (component == null)");
            return;
        }

        DockableBarDockableHolderPanel panel = (DockableBarDockableHolderPanel) component.getComponent();
        if (panel == null) {
            SesamLogger.getInstance().debug("DockingController.setDockingDataByInternalComponentName: (panel == null)");
            return;
        }
        // Only the first internal entry is applied; any further entries in the DockingLayout are
        // ignored.
        panel.getLayoutPersistence().setLayoutRawData(internalComponent.getLayoutAt(0));

    }

    /**
     * analysiert Namen, um den Layout-key zu bekommen
     * 
     * <p>
     * Die Daten der Fenster werden in DB mit Namen des Fensters plus Layoutname als key abgelegt.
     * 
     * @param name Name des Fensters
     * @return Layoutname
     */
    private static String getLayoutFromName(String name) {

        // The result is the text between the first "<" and the first ">". For "Clients<Standard>",
        // start is 8 and end is 16, giving "Standard".
        int start = name.indexOf("<") + 1;
        int end = name.indexOf(">");

        if (start == -1 || end == -1) {
            return null;
        }

        String subString = name.substring(start, end);
        // Logs each extracted layout name at debug level.
        SesamLogger.getInstance().debug("DockingController.getLayoutFromName: '" + subString + "'");
        return subString;
    }

    /**
     * Setzt das komplette Layout aus dem uebergebenen DockingLayout
     * 
     * @param dockingLayout
     */
    public static void setCompleteDockingLayout(final DockingLayout dockingLayout) {
        // Restores a full saved layout in this order: the main frame, the configuration of each
        // internal document, the documents themselves, and finally the center-area arrangement.
        CenterArea centerArea = CenterArea.getInstance();

        // The load-complete flag is set and all documents are closed before dockingLayout is
        // checked, so a null argument still leaves the center area empty. On that path the flag is
        // reset.
        centerArea.setLoadCompleteLayout(true);
        centerArea.closeAll();

        byte[] bytes = null;
        byte[] data = null;
        String typ = null;

        if (dockingLayout == null) {
            CenterArea.getInstance().setLoadCompleteLayout(false);
            SesamLogger.getInstance().debug("DockingController.setCompleteDockingLayout: (dockingLayout == null)");
            return;
        }

        try {
            // getMainFrameBytes dereferences the main-frame entry, which is null when no
            // "MainFrame" entry was ever added. The resulting NullPointerException is logged and
            // the method returns with no layout applied.
            bytes = dockingLayout.getMainFrameBytes();
        } catch (NullPointerException e) {
            SesamLogger.getInstance().debug("DockingController.setCompleteDockingLayout: dockingLayout.getMainFrameBytes(): " + e.getMessage());
            return;
        }

        if (bytes != null) {
            dockingFrame.getLayoutPersistence().setLayoutRawData(bytes);
        }
        // Schleife ueber alle internen Komponenten
        for (int i = 0; i < dockingLayout.getLayoutCount(); i++) {
            data = dockingLayout.getLayoutAt(i);
            typ = dockingLayout.getTypAt(i);
            if (data != null && data.length > 0 && typ != null) {
                CenterArea.getInstance().configInternalFrame(typ, data);
            }
        }

        CenterArea.getInstance().openAllDocuments();

        // Layout des Centerbereichs erst nach dem Oeffnen der Dokumente setzen
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // Runs on the event dispatch thread after the events already queued, including
                // those from openAllDocuments. The document listener is switched off only while
                // the center-area bytes are applied, and switched back on afterwards.
                if (dockingLayout.getCenterAreaBytes() != null) {
                    CenterArea.getInstance().activateDocumentListener(false);

                    byte[] areaBytes = dockingLayout.getCenterAreaBytes();
                    CenterArea.getInstance().getLayoutPersistence().setProfileKey("documents");
                    CenterArea.getInstance().getLayoutPersistence().setLayoutRawData(areaBytes);
                    CenterArea.getInstance().activateDocumentListener(true);
                }
            }
        });
    }

    public static NavigationPanel getNavigationPanel() {
        // Assumes the navigation frame exists and that its content pane's first child is a
        // NavigationPanel; unlike getPerformancePanel there is no null check.
        DockableFrame frame = dockingFrame.getDockingManager().getFrame("navigationKey");
        NavigationPanel panel = (NavigationPanel) frame.getContentPane().getComponent(0);
        return panel;
    }

    public static PerformancePanel getPerformancePanel() {
        DockableFrame frame = dockingFrame.getDockingManager().getFrame("performanceKey");
        // A missing performance frame yields null after a debug log.
        if (frame == null) {
            SesamLogger.getInstance().debug("DockingController.getPerformancePanel: (frame == null)");
            return null;
        }
        PerformancePanel panel = (PerformancePanel) frame.getContentPane().getComponent(0);
        return panel;
    }

    public static String getCurrentLayout() {
        return currentLayout;
    }

    public static void setCurrentLayout(String currentLayout) {
        DockingController.currentLayout = currentLayout;
    }

    public static String getDefaultProfile() {
        // Delegates to the frame's ProfilesManager.
        return dockingFrame.getProfilesManager().getDefaultDockingProfile();
    }

    public static void resetLayoutToDefault() {
        // Resets the main frame's layout, maximises the window in both directions, then resets
        // every internal panel's layout through the center area.
        dockingFrame.getLayoutPersistence().resetToDefault();
        dockingFrame.setExtendedState(Frame.MAXIMIZED_BOTH);// MainFrame auf komplette Bildschirm erweitern
        CenterArea.getInstance().resetLayoutOfInternalPanels();
    }

    public static FrameMenuBar getFrameMenuBar() {
        return dockingFrame.getFrameMenuBar();
    }

    public static ProfilesManager getProfilesManager() {
        return dockingFrame.getProfilesManager();
    }

    public static void refillProfiles() {
        // Reloads the profiles from the database through the frame's ProfilesManager.
        getProfilesManager().fillProfilesFromDB();
    }

    public static String getNavigationTreeTableExpandState() {
        // Goes through getNavigationPanel, so it has the same preconditions.
        return getNavigationPanel().getTreeTableExpandState();
    }

    public static void setNavigationTreeTableExpandState(String states) {
        getNavigationPanel().setTreeTableExpandState(states);
    }

    public static TracePanel getPanelTraceView() {
        DockableFrame dockableFrame = dockingFrame.getDockingManager().getFrame("traceKey");
        // The trace frame's content pane must hold a TracePanel as its first child, and the frame
        // is used without a null check.
        return (TracePanel) dockableFrame.getContentPane().getComponent(0);
    }

    public static void setMaxNumberOfLines(int maxLogLines) {
        // Passes the limit straight to the trace panel's text area.
        getPanelTraceView().getTrcTA().setMaxNumberOfLines(maxLogLines);
    }

    /**
     * Liefert CommandBar den aktiven Subdocument
     * 
     * @param commandBarKey Schlüssel
     * @return commandBar
     */
    public static CommandBar getCommandBarOfActiveDocument(String commandBarKey) {
        // Requires an active document. With none, component is null and the next line throws.
        CenterArea.GuiDocumentComponent component = (CenterArea.GuiDocumentComponent) CenterArea.getInstance().getActiveDocument();
        DockableBarDockableHolderPanel panel = (DockableBarDockableHolderPanel) component.getComponent();

        // Looks the bar up in the active document's own bar manager, not the main frame's, so the
        // same key can name a different bar in each document.
        CommandBar bar = (CommandBar) panel.getDockableBarManager().getDockableBar(commandBarKey);
        return bar;
    }

    public static Class<? extends DockableCenterPanel> getDockableCenterClass(Object obj) {
        // obj must be a Component whose grandparent is a document's
        // DockableBarDockableHolderPanel. The result is the runtime class of that panel's center
        // panel, found the same way as in getDockableInternalComponent.
        Object parentObj = ((Component) obj).getParent().getParent();
        DockableBarDockableHolderPanel holderPanel = (DockableBarDockableHolderPanel) parentObj;
        DockableCenterPanel centerPanel = (DockableCenterPanel) holderPanel.getDockingManager().getWorkspace().getComponent(0);
        // The cast is unchecked, but centerPanel has already been cast to DockableCenterPanel, so
        // its class is a subtype.
        return (Class<? extends DockableCenterPanel>) centerPanel.getClass();
    }
}
