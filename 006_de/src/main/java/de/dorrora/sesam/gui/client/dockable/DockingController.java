/*
 * Keeps the application's main docking frame in static state and saves or restores the docking
 * layouts of that frame and of every document in the center area. Saving reads the raw layout
 * bytes of the main frame and of each document's holder panel into a DockingLayout. Each
 * document's entry is keyed by its center panel's class name plus an optional layout suffix.
 * Restoring closes the open documents, applies the main-frame bytes and rebuilds each document
 * from its stored entry. init must run before any method that reads dockingFrame. The class also
 * gives access to the navigator and performance panels, the menu bar and the docking profiles.
 */
package de.dorrora.sesam.gui.client.dockable;

import com.jidesoft.action.CommandBar;
import com.jidesoft.action.DockableBarDockableHolderPanel;
import com.jidesoft.docking.DockableFrame;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.FrameImpl;
import de.dorrora.sesam.gui.client.FrameMenuBar;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.dockable.CenterArea.GuiDocumentComponent;
import de.dorrora.sesam.gui.client.message.PerformancePanel;
import de.dorrora.sesam.gui.client.navigation.NavigationPanel;
import de.dorrora.sesam.gui.client.status.ProfilesManager;
import de.dorrora.sesam.gui.client.toolbar.interfaces.IViewSelectionToolbarParent;

import java.awt.Component;

import javax.swing.SwingUtilities;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class DockingController {

	/**
	 * Set only by init; every method that dereferences it fails with a NullPointerException until
	 * init has run.
	 */
	private static FrameImpl dockingFrame;

	private static final String MAIN_FRAME_NAME = "MainFrame";

	private static String currentLayout;

	private static final ContextLogger log = new ContextLogger(DockingController.class);


	/**
	 * The name set here is the exact key that DockingLayout.addLayout routes into its main-frame
	 * slot, so the main-frame entry saved by getAllDockingDataForDB lands there and not in the
	 * document list.
	 */
	public static void init(FrameImpl frame){
		assert frame != null;

		dockingFrame = frame;
		frame.setName(MAIN_FRAME_NAME);
	}

    public static Frame getFrame() {
        return dockingFrame;
    }


	/**
	 * Any exception from loading is passed to ExceptionHandler and not rethrown, so callers cannot
	 * tell whether loading succeeded.
	 */
	public void loadAllLayoutData(String layout){
		try {
			dockingFrame.getLayoutPersistence().loadLayoutDataFrom(layout);
		}catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
	}


	/**
	 * Takes the main frame's bytes first, then one entry per document in center-area order. As a
	 * side effect it saves each document's view or tree-table layout under the given profile.
	 */
	public static DockingLayout getAllDockingDataForDB(String profileName) {
		CenterArea centerArea = CenterArea.getInstance();

		DockingLayout dockingLayout = new DockingLayout();
		byte[] bytes = dockingFrame.getLayoutPersistence().getLayoutRawData();
		dockingLayout.addLayout(dockingFrame.getName(), bytes);


		// The slots are indexed by each document's position as reported by indexOfDocument, so the
		// second loop visits the documents in their displayed order.
		String[] componentNamesInOrder = new String[centerArea.getDocumentCount()];

		for (int i = 0; i < centerArea.getDocumentCount(); i++) {
			GuiDocumentComponent component = (GuiDocumentComponent) centerArea.getDocumentAt(i);
			assert component != null;
			int idx = centerArea.indexOfDocument(component.getName());
			if (idx >= 0 && idx <= componentNamesInOrder.length) {
				componentNamesInOrder[idx] = component.getName();
			}
		}

		for (String componentName : componentNamesInOrder) {
			GuiDocumentComponent component = (GuiDocumentComponent) centerArea.getDocument(componentName); 
			assert component != null;

			DockableBarDockableHolderPanel panel = (DockableBarDockableHolderPanel)component.getComponent();
			assert panel != null;

			// The first workspace component is taken as the document's center panel, and its
			// simple class name forms the key that setCompleteDockingLayout later passes back as
			// the type.
			Component c = panel.getDockingManager().getWorkspace().getComponent(0);
			assert c != null;


			String name = c.getClass().getSimpleName();

			// For a panel named "Tasks#Weekly" or "Tasks<Weekly>" the key becomes
			// "ClassName#Weekly"; for a plain "Tasks" it stays "ClassName".
			String layout = getLayoutFromName(panel.getName());	
			if (StringUtils.isNotBlank(layout)) {
				name = name + "#" + layout;
			}

			// The profile key is set before the raw data is read, so the bytes are taken under the
			// same key that is stored in the layout.
			panel.getLayoutPersistence().setProfileKey(name);
			bytes = panel.getLayoutPersistence().getLayoutRawData();
			dockingLayout.addLayout(name, bytes);

			if (c instanceof IViewSelectionToolbarParent) {
				String viewLayout = ((IViewSelectionToolbarParent) c).getCurrentLayout();
				// A view is saved only if it has a non-blank layout that differs from the
				// localized default-view name.
				if (StringUtils.isNotBlank(viewLayout) && !Strings.CS.equals(viewLayout, I18n.get("ViewSelectionToolbar.DefaultView"))) {
					((IViewSelectionToolbarParent)c).saveLayout();
				}

			} else if (c instanceof TreeTableDockableCenterPanel) {

				TreeTableDockableCenterPanel<?,?,?,?,?,?> dockable = (TreeTableDockableCenterPanel<?, ?, ?, ?, ?, ?>) c;
				String oldLayout = dockable.getCurrentLayout();
				// Switches to the profile's layout only for the persist call and then restores the
				// old one, so the panel's visible layout is unchanged. A blank profile or
				// "default_profile" is persisted as the null layout.
				dockable.setCurrentLayout(StringUtils.isBlank(profileName) || Strings.CS.equals(profileName, "default_profile") ? null : profileName);
				dockable.persistCurrentTreeTableLayout();
				dockable.setCurrentLayout(oldLayout);
			}
		}
		dockingLayout.setActiveDocumentName(centerArea.getActiveDocumentName());
		return dockingLayout;
	}


	/**
	 * Returns a single-entry layout for one document, or null when no document or holder panel
	 * exists under that name.
	 */
	public static DockingLayout getDockingDataByInternalDockingName(String dockingName){
		assert StringUtils.isNotBlank(dockingName);

		GuiDocumentComponent component = (GuiDocumentComponent) CenterArea.getInstance().getDocument(dockingName);
		DockableBarDockableHolderPanel panel = component != null ? (DockableBarDockableHolderPanel) component.getComponent() : null;
		if (panel == null) {
			return null;
		}

		DockingLayout data = new DockingLayout();

		data.addLayout(dockingName, panel.getLayoutPersistence().getLayoutRawData());
		return data;
	}


	public static void setDockingDataByInternalComponentName(String internalComponentName, DockingLayout internalComponent){
		String method = "setDockingDataByInternalComponentName";
		
		if (internalComponent == null) {
			log.debug(method, "DockingController.setDockingDataByInternalComponentName: (internalComponent == null)");
			return;
		}
		
		// getLayoutCount counts only document entries, so a layout that holds just main-frame data
		// also returns here.
		if (internalComponent.getLayoutCount() < 1) {
			log.debug(method, "DockingController.setDockingDataByInternalComponentName: (internalComponent.getLayoutCount() < 1)");
			return;			
		}
		
		CenterArea centerArea = CenterArea.getInstance();
		GuiDocumentComponent component = (GuiDocumentComponent) centerArea.getDocument(internalComponentName);
		if (component == null) {
			log.debug(method, "DockingController.setDockingDataByInternalComponentName: (component == null)");
			return;				
		}
		
		DockableBarDockableHolderPanel panel = (DockableBarDockableHolderPanel)component.getComponent();
		if (panel == null) {
			log.debug(method, "DockingController.setDockingDataByInternalComponentName: (panel == null)");
			return;				
		}
		
		// Only the first document entry is applied; any further entries are ignored.
		panel.getLayoutPersistence().setLayoutRawData(internalComponent.getLayoutAt(0));
	}


	/**
	 * The name must not be null. It returns null when the name holds neither '#' nor '<'.
	 */
	private static String getLayoutFromName(String name) {
		String method = "getLayoutFromName";

		String subString = null;
		// '#' takes precedence over '<', and lastIndexOf makes "a#b#c" yield "c".
		if (name.contains("#")) {				
			int start = name.lastIndexOf("#")+1;
			subString = name.substring(start);
			if (start == -1) {
				return null;
			}
		} else if (name.contains("<")) {
			// Takes the text between the first '<' and the first '>', so "Tasks<Weekly>" yields
			// "Weekly".
			int start = name.indexOf("<")+1;
			int end = name.indexOf(">");
			if (start == -1 || end == -1) {
				return null;
			}
			subString = name.substring(start, end);
		}

		log.debug(method, "DockingController.getLayoutFromName: '" + subString + "'");

		return subString;
	}


	/**
	 * Rebuilds the whole docking state from a layout produced by getAllDockingDataForDB and then
	 * activates one document.
	 */
	public static void setCompleteDockingLayout(final DockingLayout dockingLayout)
	{
		String method = "setCompleteDockingLayout";

		CenterArea centerArea = CenterArea.getInstance();
		assert centerArea != null;
		
		if (dockingLayout == null) {
			log.debug(method, "DockingController.setCompleteDockingLayout: (dockingLayout == null)");
			return;
		}
		
		byte[] bytes = null;
		// If reading the main-frame bytes throws a NullPointerException, nothing at all is
		// restored.
		try {
			bytes = dockingLayout.getMainFrameBytes();
		} catch(NullPointerException e) {
			log.debug(method, "DockingController.setCompleteDockingLayout: dockingLayout.getMainFrameBytes(): " + e.getMessage());
			return;			
		}
		
		// Open documents are closed only when main-frame bytes are present; without them, the
		// stored documents are added to those already open.
		if (bytes != null) {
			centerArea.closeAll();
			dockingFrame.getLayoutPersistence().setLayoutRawData(bytes);
		}

		String activeDocumentName = null;

		for (int i = 0; i < dockingLayout.getLayoutCount(); i++) {
			// Entries named "CenterAreaDocumentPane" are skipped, and entries with empty data
			// create no document.
			if (!"CenterAreaDocumentPane".equals(dockingLayout.getLayoutNameAt(i))) {
				byte[] data = dockingLayout.getLayoutAt(i);
				String typ = dockingLayout.getTypAt(i);
				if (data != null && data.length>0) {
					// getTypAt returns the entry's stored name, so the "ClassName#layout" key
					// tells configInternalFrame which document to create.
					String documentName = CenterArea.getInstance().configInternalFrame(typ, data);
					if (StringUtils.isBlank(activeDocumentName)) {
						activeDocumentName = documentName;
					}
				}
			}
		}

		// The stored active name wins over the first restored document; if both are blank, the
		// first open document is used.
		if (StringUtils.isNotBlank(dockingLayout.getActiveDocumentName())) {
			activeDocumentName = dockingLayout.getActiveDocumentName();
		}
		if (StringUtils.isBlank(activeDocumentName) && CenterArea.getInstance().getDocumentCount()>0){
			activeDocumentName = CenterArea.getInstance().getDocumentNameAt(0);
		}

		if (StringUtils.isNotBlank(activeDocumentName)) {
			String finActiveDocumentName = activeDocumentName;
			// Activation is deferred to a later event-queue turn and skipped if the document no
			// longer exists by then.
			SwingUtilities.invokeLater(()->{
				if (CenterArea.getInstance().getDocument(finActiveDocumentName) != null) {
					CenterArea.getInstance().setActiveDocument(finActiveDocumentName);
				}
			});
		}
	}


	public static NavigationPanel getNavigationPanel()
	{
		// Unlike getPerformancePanel this has no null check: the navigator frame must be
		// registered under NAVIGATOR_KEY with the panel as its first content-pane component.
		DockableFrame frame = (DockableFrame) dockingFrame.getDockingManager().getFrame(FrameFactory.NAVIGATOR_KEY);
		NavigationPanel panel = ((NavigationPanel)frame.getContentPane().getComponent(0));
		return panel;
	}


	public static PerformancePanel getPerformancePanel() {

		String method = "getPerformancePanel";

		// The performance frame may be absent, in which case callers get null.
		DockableFrame frame = (DockableFrame) dockingFrame.getDockingManager().getFrame(FrameFactory.PERFORMANCE_KEY);
		if (frame == null) {
			log.debug(method, "DockingController.getPerformancePanel: (frame == null)");
			return null;
		}
		
		PerformancePanel panel = ((PerformancePanel)frame.getContentPane().getComponent(0));
		return panel;
	}


	public static boolean isPerformancePanelVisible() {

		DockableFrame frame = (DockableFrame) dockingFrame.getDockingManager().getFrame(FrameFactory.PERFORMANCE_KEY);
		return frame != null ? frame.isVisible() : false;
		
	}

	
	/**
	 * Holds the value last passed to setCurrentLayout; it is null until then.
	 */
	public static String getCurrentLayout() {
		return currentLayout;
	}

	
	public static void setCurrentLayout(String currentLayout) {
		DockingController.currentLayout = currentLayout;
	}


	public static void resetLayoutToDefault() {

		// The main frame is reset first, then the layouts of the panels inside the documents.
		dockingFrame.getLayoutPersistence().resetToDefault();
		CenterArea.getInstance().resetLayoutOfInternalPanels();

	} 


	public static FrameMenuBar getFrameMenuBar() {
		return dockingFrame.getFrameMenuBar();
	}


	private static ProfilesManager profilesManager;

	public static String getDefaultProfile() {
		return getProfilesManager().getDefaultDockingProfile();
	}

	
	/**
	 * Created on first use from the master connection and reused afterwards; refillProfiles
	 * reloads this same instance.
	 */
	public static ProfilesManager getProfilesManager() {
		if (profilesManager == null) {
			profilesManager = new ProfilesManager(ServerConnectionManager.getMasterConnection());
		}
		return profilesManager;
	}

	
	public static void refillProfiles() {
		getProfilesManager().reload();
	}


	public static String getNavigationTreeTableExpandState() {
		// Depends on getNavigationPanel, so the navigator frame must exist.
		return getNavigationPanel().getTreeTableExpandState();
	}

	
	public static void setNavigationTreeTableExpandState(final String states) {
		getNavigationPanel().setTreeTableExpandState(states);
	}

	
	/**
	 * Expects an active document whose component is a holder panel; it returns null if no bar is
	 * registered under the key.
	 */
	public static CommandBar getCommandBarOfActiveDocument(String commandBarKey) {
		CenterArea.GuiDocumentComponent component = (CenterArea.GuiDocumentComponent) CenterArea.getInstance().getActiveDocument();
		DockableBarDockableHolderPanel panel = (DockableBarDockableHolderPanel) component.getComponent();
		final CommandBar bar = (CommandBar) panel.getDockableBarManager().getDockableBar(commandBarKey);
		return bar;
	}

    public static Class<? extends DockableCenterPanel> getDockableCenterClass(Object obj) {
        // Walks two parents up from the given component to its holder panel and returns the class
        // of that panel's first workspace component.
        Object parentObj = ((Component) obj).getParent().getParent();
        DockableBarDockableHolderPanel holderPanel = (DockableBarDockableHolderPanel) parentObj;
        DockableCenterPanel centerPanel = (DockableCenterPanel) holderPanel.getDockingManager().getWorkspace().getComponent(0);
        return (Class<? extends DockableCenterPanel>) centerPanel.getClass();
    }
}
