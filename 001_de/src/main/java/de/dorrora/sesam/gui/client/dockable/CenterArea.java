/*
 * Provides the single tabbed document area of the main frame, in which each tab wraps a
 * DockableBarDockableHolderPanel whose workspace's first component is a DockableCenterPanel.
 * Callers run initInstance once with the main Frame and then use getInstance.
 * activateDockedComponent and activateUndockedComponent build a unique tab name, then either
 * activate an already open tab or open a new one; a docked open closes a tab first when five are
 * open. A shared DocumentListener forwards open, close, activate and deactivate events to the
 * DockableCenterPanel so that trees are saved, refreshed and cleaned up. While a complete layout
 * loads, new tabs are collected, opened together by openAllDocuments and refreshed on the next
 * activation.
 */
package de.dorrora.sesam.gui.client.dockable;

import com.jidesoft.action.CommandBar;
import com.jidesoft.action.DockableBarDockableHolderPanel;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.event.DockableFrameAdapter;
import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.document.DocumentComponent;
import com.jidesoft.document.DocumentComponentAdapter;
import com.jidesoft.document.DocumentComponentEvent;
import com.jidesoft.document.DocumentPane;
import com.jidesoft.document.IDocumentGroup;
import com.jidesoft.document.IDocumentPane;
import com.jidesoft.document.PopupMenuCustomizer;
import com.jidesoft.document.TdiGroup;
import com.jidesoft.icons.JideIconsFactory;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideTabbedPane;
import com.jidesoft.swing.LayoutPersistence;

import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.IconNode;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.TabTree;
import de.dorrora.sesam.gui.common.SesamLogger;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * This is the center area of the Sesam Frame. It shows all opened panels inside
 * docked tabs.
 * 
 */
public class CenterArea extends DocumentPane {
	private static final long serialVersionUID = -5283193148415641521L;

	/**
	 * Upper bound on open tabs for docked opens. Before opening another tab, activateComponent
	 * closes the tab at index MAX_DOCUMENT_COUNT - 1, so docked opens keep the count at five;
	 * undocked opens skip this check.
	 */
	private static final int MAX_DOCUMENT_COUNT = 5;

	/**
	 * Lazily created singleton, built by getInstance through createDocumentTabs and used by the
	 * static helpers and listeners in this class.
	 */
	private static CenterArea instance = null;

	/**
	 * Toggle state for the double-click full-screen mode: true after all dockable frames of the
	 * main frame were autohidden, false after their layout was restored.
	 */
	private static boolean _autohideAll = false;

	/**
	 * Raw docking layout of the main frame, captured just before autohideAll and restored on the
	 * next double click; it stays null until the first toggle.
	 */
	private static byte[] _fullScreenLayout;

	/**
	 * Main frame set by initInstance; getInstance returns null while it is null, and both the tab
	 * factories and the double-click handler read it.
	 */
	static Frame frame = null;

	/**
	 * One listener instance shared by every GuiDocumentComponent, so activateDocumentListener can
	 * add and remove the very same object on each tab.
	 */
	private DocumentListener documentListener = new DocumentListener();

	/**
	 * Computed name of the tab most recently activated or opened by activateComponent; it starts
	 * empty and is overwritten on each call that reaches the activate or open branch.
	 */
	private static String lastOpenedLayout = "";
	
	/**
	 * Collects the tabs added while the complete layout is loaded.
	 * 
	 * <p>
	 * The collected tabs are opened at once by {@link #openAllDocuments()}.
	 */
	private List<DocumentComponent> documentList = new ArrayList<DocumentComponent>();

	/**
	 * Set by callers while a complete layout is loaded; when true, activateComponent queues new
	 * documents in documentList instead of opening them, and the next activation event resets it
	 * to false.
	 */
	boolean loadCompleteLayout = false;

	/** for tests */
	Date deactivatedDate = null;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.jidesoft.document.DocumentPane#getLayoutPersistence()
	 */
	@Override
	public LayoutPersistence getLayoutPersistence() {
		// Delegates unchanged to DocumentPane; resetLayoutOfInternalPanels resets this persistence
		// to its default before resetting each tab.
		LayoutPersistence layoutPersistence = super.getLayoutPersistence();
		return layoutPersistence;
	}

	/**
	 * Initializes the instance
	 * 
	 * @param mainFrame
	 * @return The instance.
	 */
	public static CenterArea initInstance(Frame mainFrame) {
		// Must run before getInstance can return a non-null pane; it stores the frame and then
		// creates or returns the singleton.
		frame = mainFrame;
		return getInstance();
	}

	/**
	 * @return the instance
	 */
	public static CenterArea getInstance() {
		// The pane and its key bindings are built only once, on the first call, even when frame is
		// still null at that time.
		if (instance == null) {
			instance = createDocumentTabs();

			// Every tab shows a close button and its icon, which GuiDocumentComponent sets through
			// getIconByName.
			instance.setTabbedPaneCustomizer(new TabbedPaneCustomizer() {
				public void customize(JideTabbedPane tabbedPane) {
					tabbedPane.setShowCloseButtonOnTab(true);
					tabbedPane.setShowIconsOnTab(true);
				}
			});

			InputMap inputMap = instance
					.getInputMap(WHEN_IN_FOCUSED_WINDOW);
			ActionMap actionMap = instance.getActionMap();

			// F5 anywhere in the focused window refreshes the tree of the active tab; the action
			// fetches the pane again through getInstance when it runs.
			inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0),
					"NEXT_HIT_ACTION");
			actionMap.put("NEXT_HIT_ACTION", new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					getInstance().refreshTreeOfActiveTab();
				}
			});
		}

		// The pane may already exist at this point, but callers receive null until initInstance
		// has supplied the frame.
		if (frame == null) {
			// initInstance() hasn't been called yet!
			SesamLogger.getInstance().warn(
					"Try to get instance of not initialized CenterArea");
			return null;
		}

		return instance;
	}

	private static CenterArea createDocumentTabs() {

		// Anonymous subclass, so that every document group the pane creates gets the double-click
		// handler below.
		final CenterArea pane = new CenterArea() {
			private static final long serialVersionUID = -8176069248100654787L;

			@Override
			protected IDocumentGroup createDocumentGroup() {
				IDocumentGroup group = super.createDocumentGroup();
				if (group instanceof TdiGroup) {
					int documentCount = ((TdiGroup) group).getDocumentCount();
					SesamLogger.getInstance().debug(
							"CenterArea.createDocumentGroup: number of tabs="
									+ documentCount);
				}
				// A left double click on a tab group toggles full screen: the first double click
				// saves the main frame's raw layout and autohides all frames, and the next one
				// restores the saved layout. The state is kept in static fields, so all groups
				// share a single toggle.
				if (group instanceof TdiGroup) {
					((TdiGroup) group).addMouseListener(new MouseAdapter() {
						@Override
						public void mouseClicked(MouseEvent e) {
							if (SwingUtilities.isLeftMouseButton(e)
									&& e.getClickCount() == 2) {
								if (!_autohideAll) {
									_fullScreenLayout = frame
											.getDockingManager()
											.getLayoutRawData();
									frame.getDockingManager().autohideAll();
									_autohideAll = true;
								} else {
									// The restore is skipped when no layout was saved, but the
									// flag is still reset so the next double click autohides
									// again.
									if (_fullScreenLayout != null) {
										frame.getDockingManager()
												.setLayoutRawData(
														_fullScreenLayout);
									}
									_autohideAll = false;
								}
							}
						}
					});
				}
				return group;
			}
		};
		// Ctrl+F4 closes the active tab; these bindings fire while focus is inside the pane.
		pane.registerKeyboardAction(new AbstractAction() {
			private static final long serialVersionUID = -8251163112650511144L;

			public void actionPerformed(ActionEvent e) {
				pane.closeDocument(pane.getActiveDocumentName());
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.CTRL_MASK),
				WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		// Alt+Right moves to the next tab.
		pane.registerKeyboardAction(new AbstractAction() {
			private static final long serialVersionUID = -1832620764595630376L;

			public void actionPerformed(ActionEvent e) {
				pane.nextDocument();
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.ALT_MASK),
				WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		// Alt+Shift+Left moves to the previous tab.
		pane.registerKeyboardAction(new AbstractAction() {
			private static final long serialVersionUID = -6375304365507733791L;

			public void actionPerformed(ActionEvent e) {
				pane.prevDocument();
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.ALT_MASK
				| InputEvent.SHIFT_MASK),
				WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		pane.setTabPlacement(JTabbedPane.TOP);
		pane.setName("CenterAreaDocumentPane");
		return pane;
	}

	/**
	 * Activates the given tab after DockableBarDockableHolderPanel was docked.
	 * 
	 * @param internalFrame
	 */
	public void activateDockedComponent(
			DockableBarDockableHolderPanel internalFrame) {
		// Docked variant: the tab is activated and may close an older tab to stay within
		// MAX_DOCUMENT_COUNT.
		activateComponent(internalFrame, false);
	}

	/**
	 * Activates the tab of the given DockableBarDockableHolderPanel if it is
	 * already open, otherwise opens it.
	 * 
	 * @param internalFrame
	 * @param isUndocked
	 *            : <code>true</code> if the tab is opened floating,
	 *            <code>false</code> if not
	 */
	private void activateComponent(
			DockableBarDockableHolderPanel internalFrame, boolean isUndocked) {
		
		// Without a workspace component there is no class name to build the tab name from, so
		// nothing is opened or activated.
		if (internalFrame.getDockingManager().getWorkspace()
				.getComponentCount() == 0) {
			return;
		}

		// The tab name is the simple class name of the workspace's first component, plus the
		// layout in angle brackets when the panel's name carries one. Example: simple name
		// TaskByStatus with panel name 'Backups<Daily>' gives 'TaskByStatus<Daily>', so two
		// layouts of the same view get distinct tabs.
		String dockingName = internalFrame.getDockingManager().getWorkspace()
				.getComponent(0).getClass().getSimpleName();
		String title = internalFrame.getName();
		String layout = getLayoutFromName(title);

		if (layout != null) {
			dockingName += "<" + layout + ">";
		}
		
		// overwrite internalFrames name with the new computed name
		internalFrame.setName(dockingName);
		
		// The panel now carries the computed name, so the document created below is registered
		// under it while its visible title stays the original panel name. A tab already open under
		// that name is only activated, never opened a second time.
		if (getInstance().getDocument(dockingName) != null) { //if this tab is open
			// just activate this tab
			getInstance().setActiveDocument(dockingName);
			lastOpenedLayout = dockingName;
		} else {//if this tab is not open, open it
			//if the last opened tab is equal to this docked tab and still open -> do nothing
			if ((lastOpenedLayout.equals(dockingName)) && (!isUndocked) && getInstance().getDocument(lastOpenedLayout) != null) {
				return;
			}
			
			// Eviction example: with five tabs at indexes 0 to 4, opening a sixth docked view
			// closes the tab at index 4 first, leaving four, and the new tab makes five again.
			// Undocked opens skip this and may go beyond the limit.
			if (getInstance().getDocumentCount() >= MAX_DOCUMENT_COUNT
					&& !isUndocked) {
				getInstance().closeDocument(
						getInstance().getDocumentNameAt(
								MAX_DOCUMENT_COUNT - 1));
			}
			GuiDocumentComponent document;
			document = new GuiDocumentComponent(internalFrame);
			document.setTitle(title);
			try {
				// During a complete layout load the document is only queued; openAllDocuments
				// opens the queue later, and the next activation refreshes the queued tabs.
				if (isLoadCompleteLayout()) {
					documentList.add(document);
				} else {
					getInstance().openDocument(document);
					
					//activate the tab only if the tab is not undocked. otherwise this tab will be activated instead of docked tab	
					if (!isUndocked)
						getInstance().setActiveDocument(document.getName());
					
					// Floating works on an opened document, so it follows openDocument and uses
					// the same document name.
					if (isUndocked)
						getInstance().floatDocument(document.getName());
				}
			} catch (IllegalArgumentException e) {
				// An IllegalArgumentException from opening, activating or floating is only logged
				// at debug level; lastOpenedLayout is still updated afterwards.
				SesamLogger.getInstance().debug(
						"CenterArea.activateComponent: " + e.getMessage());
			}
			lastOpenedLayout = dockingName;
		}

		// For undocked views whose computed name starts with ResultsByTask, the panel's own layout
		// is reset to its default after opening.
		if (isUndocked && internalFrame.getName().startsWith("ResultsByTask")) {
			internalFrame.getLayoutPersistence().resetToDefault();
			Collection allFrames = internalFrame.getDockingManager().getAllFrames();
			allFrames.toArray();
		}
	}

	/**
	 * Starts to open all stored tabs in this CenterArea.
	 */
	public void openAllDocuments() {
		// open all collected tabs at once
		instance.setOpenedDocuments(documentList);
	}

	/**
	 * Activates the given tab after DockableBarDockableHolderPanel was
	 * undocked.
	 * 
	 * @param internalFrame
	 */
	public void activateUndockedComponent(
			DockableBarDockableHolderPanel internalFrame) {
		// Undocked variant: the tab is opened and floated without being activated and without
		// closing another tab.
		activateComponent(internalFrame, true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.jidesoft.document.DocumentPane#getPopupMenuCustomizer()
	 */
	@Override
	public PopupMenuCustomizer getPopupMenuCustomizer() {
		// A new customizer is built on each call; it adds items for the tab under the popup, which
		// it looks up by dragComponentName.
		PopupMenuCustomizer popupMenuCustomizer = new PopupMenuCustomizer() {
			public void customizePopupMenu(JPopupMenu menu,
					IDocumentPane pane, String dragComponentName,
					IDocumentGroup dropGroup, boolean onTab) {

				// The cast relies on every document in this pane being a GuiDocumentComponent; an
				// unknown name ends customization before the separator is added.
				GuiDocumentComponent component = (GuiDocumentComponent) pane
						.getDocument(dragComponentName);
				if (component == null) {
					return;
				}
				final DockableBarDockableHolderPanel panel = (DockableBarDockableHolderPanel) component
						.getComponent();

				menu.addSeparator();

				// Each item is added only when its frame or bar exists and is hidden, so the menu
				// never offers to show something already visible. Showing the property frame also
				// removes the placeholder command bar that holds its show button.
				if (panel.getDockingManager().getFrame("property_key") != null
						&& !panel.getDockingManager().getFrame("property_key")
								.isVisible()) {
					menu.add(new AbstractAction(LocalStrings
							.getString("CenterArea.Menuitem_Show_Property")) {
						private static final long serialVersionUID = -2006634347144060967L;

						public void actionPerformed(ActionEvent e) {
							panel.getDockingManager().showFrame("property_key");
							panel.getDockableBarManager()
									.removeDockableBar(
											TOOL_BAR_SHOW_PROPERTY_FRAME_KEY);
						}
					});
				}
				// Same rule for the filter frame and its placeholder command bar.
				if (panel.getDockingManager().getFrame("filter_key") != null
						&& !panel.getDockingManager().getFrame("filter_key")
								.isVisible()) {
					menu.add(new AbstractAction(LocalStrings
							.getString("CenterArea.Menuitem_Show_Filter")) {

						private static final long serialVersionUID = -8009113050842808790L;

						public void actionPerformed(ActionEvent e) {
							panel.getDockingManager().showFrame("filter_key");
							panel.getDockableBarManager().removeDockableBar(
									TOOL_BAR_SHOW_FILTER_FRAME_KEY);
						}
					});
				}

				// Both toolbar items use the same label, and each one shows only its own bar.
				if (panel.getDockableBarManager().getDockableBar(
						DockablePanelFactory.TOOL_BAR) != null
						&& !panel.getDockableBarManager().getDockableBar(
								DockablePanelFactory.TOOL_BAR).isVisible()) {
					menu.add(new AbstractAction(LocalStrings
							.getString("CenterArea.Menuitem_Show_Toolbar")) {
						private static final long serialVersionUID = -6334013786106447962L;

						public void actionPerformed(ActionEvent e) {
							panel.getDockableBarManager().showDockableBar(
									DockablePanelFactory.TOOL_BAR);
						}
					});
				}

				if (panel.getDockableBarManager().getDockableBar(
						DockablePanelFactory.TOOL_BAR_STANDARD) != null
						&& !panel.getDockableBarManager().getDockableBar(
								DockablePanelFactory.TOOL_BAR_STANDARD)
								.isVisible()) {
					menu.add(new AbstractAction(LocalStrings
							.getString("CenterArea.Menuitem_Show_Toolbar")) {
						private static final long serialVersionUID = 2558889130484849275L;

						public void actionPerformed(ActionEvent e) {
							panel.getDockableBarManager().showDockableBar(
									DockablePanelFactory.TOOL_BAR_STANDARD);
						}
					});
				}
			}
		};
		return popupMenuCustomizer;
	}

	/**
	 * Gets Icon for given tab via the tab name.
	 * 
	 * @param name
	 *            : Name of the tab
	 * @return Icon for given tab.
	 */
	private ImageIcon getIconByName(String name) {
		// Returns null when no title matches, which leaves the tab without an icon.
		ImageIcon icon = null;
		// Exact titles are compared first and prefix matches afterwards, and the order matters
		// because the media-actions title appears in both groups. A title equal to it gets
		// mediapool.gif, while a longer title starting with it falls through to the prefix branch
		// and gets drivegroup.gif.
		if (name.equals(LocalStrings.getString("ComponentLocation.Title_Topology"))) {
			icon = SesamIconsFactory.getImageIcon("/images/topology.gif");
		} else if (name.equals(LocalStrings.getString("ComponentLoader.Title_Loader"))) {
			icon = SesamIconsFactory.getImageIcon("/images/loader.gif");
		} else if (name.equals(LocalStrings
				.getString("ComponentDriveGroups.Title_Drive_groups"))) {
			icon = SesamIconsFactory.getImageIcon("/images/drivegroup.gif");
		} else if (name.equals(LocalStrings
				.getString("ScheduleMediaDates.Title_Media_Pools"))) {
			icon = SesamIconsFactory.getImageIcon("/images/mediapool.gif");
		} else if (name.equals(LocalStrings.getString("ComponentMedia.Title_Media"))) {
			icon = SesamIconsFactory.getImageIcon("/images/media.gif");
		} else if (name.equals(LocalStrings
				.getString("TaskByClient.Title_Tasks_by_clients"))) {
			icon = SesamIconsFactory.getImageIcon("/images/task.gif");
		} else if (name.equals(LocalStrings
				.getString("TaskGroups.Title_Tasks_by_groups"))) {
			icon = SesamIconsFactory.getImageIcon("/images/tskgroup.gif");
		} else if (name.equals(LocalStrings
				.getString("ScheduleBackupTasks.Sicherungspl_u00E4ne_1"))) {
			icon = SesamIconsFactory.getImageIcon("/images/taskevent.gif");
		} else if (name.equals(LocalStrings
				.getString("MigrationTask.Migration_tasks"))) {
			icon = SesamIconsFactory.getImageIcon("/images/migration.gif");
		} else if (name.equals(LocalStrings
				.getString("TimeTable.Title_Schedules"))) {
			icon = SesamIconsFactory.getImageIcon("/images/schedule.gif");
		} else if (name.equals(LocalStrings
				.getString("ScheduleDates.Termine_Next_Run"))) {
			icon = SesamIconsFactory.getImageIcon("/images/event.gif");
		} else if (name.equals(LocalStrings
				.getString("CalendarSheet.Title_Calendar_Sheet_Of_"))) {
			icon = SesamIconsFactory.getImageIcon("/images/book.gif");
		} else if (name.equals(LocalStrings
				.getString("TaskByStatus.Title_Backups_by_state"))) {
			icon = SesamIconsFactory.getImageIcon("/images/backup.gif");
		} else if (name.equals(LocalStrings
				.getString("TaskByStatus.Title_Restore_by_state"))) {
			icon = SesamIconsFactory.getImageIcon("/images/restore.gif");
		} else if (name.equals(LocalStrings
				.getString("TaskByStatus.Title_Migration_by_state"))) {
			icon = SesamIconsFactory.getImageIcon("/images/migration.gif");
		} else if (name.equals(LocalStrings
				.getString("TaskByStatus.Title_Media_actions_by_state"))) {
			icon = SesamIconsFactory.getImageIcon("/images/mediapool.gif");
		} else if (name.equals(LocalStrings
				.getString("TaskByStatus.Title_Last_backup_state"))) {
			icon = SesamIconsFactory.getImageIcon("/images/task.gif");
		} else if (name.startsWith(LocalStrings.getString("MonitoringProcess.Title_Monitoring_prozesses"))) {
			icon = SesamIconsFactory.getImageIcon("/images/schedule.gif");
		} else if (name.startsWith(LocalStrings
				.getString("TaskByStatus.Title_Media_actions_by_state"))) {
			icon = SesamIconsFactory.getImageIcon("/images/drivegroup.gif");
		} else if (name.startsWith(LocalStrings
				.getString("Protocol.Title_State_protocol"))) {
			icon = SesamIconsFactory.getImageIcon("/images/protocol.gif");
		} else if (name.startsWith(LocalStrings
				.getString("Protocol.Title_Day_protocol"))) {
			icon = SesamIconsFactory.getImageIcon("/images/protocol.gif");
		} else if (name.startsWith(LocalStrings
				.getString("Protocol.Title_Error_protocol"))) {
			icon = SesamIconsFactory.getImageIcon("/images/protocol.gif");
		}
		return icon;
	}

	/**
	 * Calls the methods, which creates the tabs via the given name.
	 * 
	 * @param token
	 *            : Name of the tab.
	 * @return The created tab.
	 */
	private DockableBarDockableHolderPanel createInternalComponentByName(
			String token) {

		// Tokens are names in the form activateComponent builds. Most must match exactly, while
		// the ByStatus families match by prefix and pass the layout from the angle brackets to the
		// factory; unknown tokens give null.
		if (token.equals("ComponentClient")) {
			return DockablePanelFactory.createComponentLocation(frame);
		} else if (token.equals("ComponentClients")) {
			return DockablePanelFactory.createComponentClients(frame);
		} else if (token.equals("ComponentLoader")) {
			return DockablePanelFactory.createComponentLoader(frame);
		} else if (token.equals("ComponentDriveGroups")) {
			return DockablePanelFactory.createComponentDriveGroups(frame);
		} else if (token.equals("ScheduleMediaDates")) {
			return DockablePanelFactory.createComponentMediaDates(frame);
		} else if (token.equals("ComponentClients")) {
			return DockablePanelFactory.createComponentClients(frame);
		} else if (token.equals("ComponentMedia")) {
			return DockablePanelFactory.createComponentMedia(frame);
		} else if (token.equals("ComponentDataStore")) {
			return DockablePanelFactory.createComponentDataStore(frame);
		} else if (token.equals("ComponentTasksAsList")) {
			return DockablePanelFactory.createComponentTasksAsList(frame);
		} else if (token.equals("ComponentTasks")) {
			return DockablePanelFactory.createComponentTasksAsList(frame);
		} else if (token.equals("TaskByClient")) {
			return DockablePanelFactory.createComponentTask(frame);
		} else if (token.equals("ComponentTaskGroups")) {
			return DockablePanelFactory.createComponentTaskGroup(frame);
		} else if (token.equals("ScheduleBackupTasks")) {
			return DockablePanelFactory.createComponentBackupTasks(frame);
		} else if (token.equals("MigrationTasks")) {
			return DockablePanelFactory.createComponentMigrationTask(frame);
		} else if (token.equals("RestartTask")) {
			return DockablePanelFactory.createComponentTaskByStatusAsRestartTask(
					frame, null);
		} else if (token.equals("TimeTable")) {
			return DockablePanelFactory.createComponentTimeTable(frame);
		} else if (token.equals("ScheduleDates")) {
			return DockablePanelFactory.createComponentScheduleDates(frame);
		} else if (token.equals("CalendarSheet")) {
			return DockablePanelFactory.createComponentCalenderSheet(frame);
		} else if (token.startsWith("TaskByStatus")) {
			// Example: 'TaskByStatus<Daily>' creates the task-by-status panel with layout 'Daily',
			// while plain 'TaskByStatus' passes null as the layout.
			return DockablePanelFactory.createComponentTaskByStatus(frame,
					getLayoutFromName(token));
		} else if (token.startsWith("RestoreByStatus")) {
			return DockablePanelFactory.createComponentRestoreByStatus(frame,
					getLayoutFromName(token));
		} else if (token.startsWith("MigrationByStatus")) {
			return DockablePanelFactory.createComponentMigrationByStatus(frame,
					getLayoutFromName(token));
		} else if (token.startsWith("MediaByStatus")) {
			return DockablePanelFactory.createComponentMediaByStatus(frame,
					getLayoutFromName(token));
		} else if (token.equals("MonitoringDrives")) {
			return DockablePanelFactory.createComponentMonitoringDrives(frame);
		} else if (token.equals("MonitoringProcess")) {
			return DockablePanelFactory.createComponentMonitoringProcess(frame);
		} else if (token.equals("MonitoringLastDoneJobs")) {
			return DockablePanelFactory.createComponentMonitoringLastDoneJobs(frame);
		} else if (token.equals("ProtocolSesam")) {
			return DockablePanelFactory.createComponentProtocolSesam(frame);
		} else if (token.equals("ProtocolState")) {
			return DockablePanelFactory.createComponentProtocolState(frame);
		}

		return null;
	}

	/**
	 * Configures the creation of a tab via token and layout.
	 * 
	 * @param typ
	 *            : Token
	 * @param data
	 *            : Layout
	 */
	public void configInternalFrame(String typ, byte[] data) {

		// Creates the panel through the singleton's name dispatch and then applies the stored raw
		// layout bytes to that panel's own layout persistence.
		DockableBarDockableHolderPanel panel = getInstance()
				.createInternalComponentByName(typ);

		// Unknown tokens are logged at debug level and ignored, so a stale saved entry does not
		// stop the rest of the layout loading.
		if (panel == null) {
			SesamLogger.getInstance().debug(
					"CenterArea.configInternalFrame: component == null");
			return;
		}

		panel.getLayoutPersistence().setLayoutRawData(data);
	}

	/**
	 * Resets the layout of all tabs.
	 * 
	 */
	public void resetLayoutOfInternalPanels() {
		// Resets the pane's own layout first and then each open tab's panel layout; the casts
		// assume every document is a GuiDocumentComponent wrapping a
		// DockableBarDockableHolderPanel.
		getInstance().getLayoutPersistence().resetToDefault();

		int count = getInstance().getDocumentCount();
		for (int i = 0; i < count; i++) {
			GuiDocumentComponent component = (GuiDocumentComponent) getInstance()
					.getDocumentAt(i);
			DockableBarDockableHolderPanel panel = (DockableBarDockableHolderPanel) component
					.getComponent();
			panel.getLayoutPersistence().resetToDefault();

		}
	}

	/**
	 * Gets the current layout of the given tab via tab name.
	 * 
	 * @param name
	 *            : Name of the given tab.
	 * @return Layout of the given tab.
	 */
	private static String getLayoutFromName(String name) {
		// The layout is the text between the first '<' and the first '>'. Example:
		// 'TaskByStatus<Daily>' has '<' at 12 and '>' at 18, so substring(13, 18) returns 'Daily';
		// a name without '>' returns null.
		int start = name.indexOf("<") + 1;
		int end = name.indexOf(">");

		if (start == -1 || end == -1) {
			return null;
		}

		String subString = name.substring(start, end);
		SesamLogger.getInstance().debug(
				"CenterArea.getLayoutFromName: '" + subString + "'");
		return subString;
	}

	/**
	 * Adds or removes the document listener of all opened tabs.
	 * 
	 * @param activate
	 *            <code>true</code> to add the listener, <code>false</code> to
	 *            remove it
	 */
	public void activateDocumentListener(boolean activate) {
		// Iterates over the singleton's current documents; null entries are only logged.
		for (int i = 0; i < instance.getDocumentCount(); i++) {
			GuiDocumentComponent doc = (GuiDocumentComponent) instance
					.getDocumentAt(i);
			if (doc == null) {
				SesamLogger.getInstance().debug(
						"activateDocumentListener: doc[" + i + "] == null");
			} else {
				doc.activateDocumentListener(activate);
			}
		}
	}

	/**
	 * Document component wrapping a GUI panel.
	 */
	protected class GuiDocumentComponent extends DocumentComponent {
		/**
		 * The panel's current name becomes both the document name and the initial title;
		 * activateComponent renames the panel before this and replaces the title afterwards.
		 */
		public GuiDocumentComponent(JComponent document) {
			super(null, document.getName(), document.getName());
			ImageIcon imageIcon = getIconByName(document.getName());
			setIcon(imageIcon);

			// Every document starts with the shared listener attached, before its component is
			// set.
			addDocumentComponentListener(documentListener);
			setComponent(document);
		}

		protected void activateDocumentListener(boolean activate) {
			// The checks count all listeners on the document, not only documentListener. Adding
			// happens only when none is present and removing whenever at least one is, so repeated
			// calls never attach the shared listener twice.
			if (activate && getDocumentComponentListeners().length == 0) {
				addDocumentComponentListener(documentListener);
			} else if (!activate && getDocumentComponentListeners().length > 0) {
				removeDocumentComponentListener(documentListener);
			}
		}
	}

	/**
	 * Reacts on opening, closing, activating and deactivating of GUI documents.
	 */
	private class DocumentListener extends DocumentComponentAdapter {
		@Override
		public void documentComponentActivated(DocumentComponentEvent event) {
			// Activation adds the show-frame toolbar listener at most once per panel, refreshes
			// the tree of the activated tab and logs the milliseconds since the last deactivation.
			GuiDocumentComponent component = (GuiDocumentComponent) event
					.getDocumentComponent();
			DockableBarDockableHolderPanel panel = (DockableBarDockableHolderPanel) component
					.getComponent();
			DockableCenterPanel p = (DockableCenterPanel) panel
					.getDockingManager().getWorkspace().getComponent(0);
			addMenuItemToDockingToolbarMenu(panel);

			String name = p.getName();
			p.updateTreeContent();
			SesamLogger.getInstance().debug(
					"documentComponentActivated: " + panel.getName());
			
			// measure the time between "deactivated document" and
			// "activated document"
			Date activatedDate = new Date();
			if (deactivatedDate != null) {
				long diffMilliseconds = activatedDate.getTime()
						- deactivatedDate.getTime();
				SesamLogger.getInstance().debug(
						"diffMilliseconds(activated-deactivated): "
								+ String.valueOf(diffMilliseconds));
			}

			// after loading the complete layout, update the content of all
			// collected tabs
			if (isLoadCompleteLayout()) {
				// The first activation after a complete layout load ends load mode and refreshes
				// every other queued tab once. It skips the active tab by comparing the names set
				// in documentComponentOpened, then empties the queue for the next load.
				setLoadCompleteLayout(false);
				for (int i = 0; i < documentList.size(); i++) {
					GuiDocumentComponent dc = (GuiDocumentComponent) documentList
							.get(i);
					panel = (DockableBarDockableHolderPanel) dc.getComponent();
					p = (DockableCenterPanel) panel.getDockingManager()
							.getWorkspace().getComponent(0);

					// But only content of inactive tabs have to be updated
					// because active tab was already updated.
					if (!p.getName().equals(name)) {
						p.updateTreeContent();
					}
				}

				documentList.clear();
			}
		}

		@Override
		public void documentComponentDeactivated(DocumentComponentEvent event) {
			// Deactivation saves the tree state of the tab losing focus and records the time that
			// the next activation measures against.
			GuiDocumentComponent component = (GuiDocumentComponent) event
					.getDocumentComponent();
			DockableBarDockableHolderPanel panel = (DockableBarDockableHolderPanel) component
					.getComponent();
			DockableCenterPanel p = (DockableCenterPanel) panel
					.getDockingManager().getWorkspace().getComponent(0);

			p.saveTreeContent();
			SesamLogger.getInstance().debug(
					"documentComponentDeactivated: " + panel.getName());
			
			//for tests
			deactivatedDate = new Date();
		}

		@Override
		public void documentComponentClosed(DocumentComponentEvent event) {
			// Closing hands cleanup to the tab's DockableCenterPanel through doCloseActions.
			GuiDocumentComponent component = (GuiDocumentComponent) event
					.getDocumentComponent();
			DockableBarDockableHolderPanel panel = (DockableBarDockableHolderPanel) component
					.getComponent();
			DockableCenterPanel p = (DockableCenterPanel) panel
					.getDockingManager().getWorkspace().getComponent(0);

			p.doCloseActions();
			SesamLogger.getInstance().debug(
					"documentComponentClosed: " + panel.getName());
		}

		@Override
		public void documentComponentOpened(DocumentComponentEvent event) {
			GuiDocumentComponent component = (GuiDocumentComponent) event
					.getDocumentComponent();
			DockableBarDockableHolderPanel panel = (DockableBarDockableHolderPanel) component
					.getComponent();
			DockableCenterPanel p = (DockableCenterPanel) panel
					.getDockingManager().getWorkspace().getComponent(0);

			// The center panel receives the computed tab name before its open actions run;
			// documentComponentActivated relies on these names to tell queued tabs apart.
			p.setName(panel.getName());
			p.doOpenActions();
			SesamLogger.getInstance().debug(
					"documentComponentOpened: " + panel.getName());
		}
	}

	/**
	 * Gets the active tab.
	 * 
	 * @return Active tab.
	 */
	private DockableCenterPanel getActiveTab() {
		// Resolves the active document to its DockableCenterPanel, or returns null when no tab is
		// active; each call logs the panel name.
		GuiDocumentComponent component = (GuiDocumentComponent) getActiveDocument();
		if (component == null) {
			// no active tab
			return null;
		}
		DockableBarDockableHolderPanel panel = (DockableBarDockableHolderPanel) component
				.getComponent();
		DockableCenterPanel p = (DockableCenterPanel) panel.getDockingManager()
				.getWorkspace().getComponent(0);

		SesamLogger.getInstance().debug(
				"getActiveTab: " + panel.getName());
		return p;
	}

	/**
	 * Sets the cursor for the active Tab.
	 * 
	 * @param cursor
	 *            : New cursor
	 */
	public void setMouseCursorforActiveTab(Cursor cursor) {
		GuiDocumentComponent component = (GuiDocumentComponent) getActiveDocument();
		if (component == null) {
			// no active tab
			return;
		}

		DockableBarDockableHolderPanel panel = (DockableBarDockableHolderPanel) component
				.getComponent();
		DockableCenterPanel p = (DockableCenterPanel) panel.getDockingManager()
				.getWorkspace().getComponent(0);
		// The cursor is set on the center panel, on each dockable frame of the tab's docking
		// manager and on each command bar, so it looks the same over the whole tab.
		p.setCursor(cursor);

		// now walk through the docking manager to set the cursor
		// on all components
		Collection allFrames = panel.getDockingManager().getAllFrames();
		for (Object frameName : allFrames) {
			DockableFrame dockableFrame = panel.getDockingManager().getFrame(
					(String) frameName);
			dockableFrame.setCursor(cursor);
		}

		Collection allDockableBars = panel.getDockableBarManager()
				.getAllDockableBars();
		for (Object bar : allDockableBars) {
			((CommandBar) bar).setCursor(cursor);
		}
	}

	/**
	 * Refills tree of active tab.
	 * 
	 */
	public void refreshTreeOfActiveTab() {
		// Returns without action when no tab is active; otherwise the active tab refills its tree.
		if (getActiveTab() == null) {
			// no active tab
			return;
		}
		getActiveTab().refillTree();
	}

	/**
	 * Updates the node of selected tree.
	 * 
	 * @param text
	 *            : name of node
	 */
	public void updateSelectedTreeNodeOfActiveTab(String text) {
		if (getActiveTab() == null) {
			// no active tab
			return;
		}

		// Without a tree nothing happens; without a selected node the whole tree is refilled,
		// otherwise only the selected node's user object is replaced with text.
		TabTree tree = getActiveTab().getTreePanel();
		if (tree == null) {
			// active tab has no tree
			return;
		}
		IconNode selectedNode = tree.getSelectedNode();
		if (selectedNode == null) {
			refreshTreeOfActiveTab();
		} else {
			selectedNode.setUserObject(text);
		}
	}

	/**
	 * Sets a new title of active tab.
	 * 
	 * @param title
	 *            : New title
	 */
	public void setTitleOfActiveTab(String title) {
		// Only the visible title changes; the document name stays the same, and nothing happens
		// when no tab is active.
		GuiDocumentComponent component = (GuiDocumentComponent) getActiveDocument();

		if (component == null) {
			return;
		}

		component.setTitle(title);
	}

	/**
	 * Sets a new name of the active tab.
	 * 
	 * @param title
	 *            New tab name.
	 */
	public void setNameOfActiveTab(String title) {
		// Changes the name of the active document component and leaves its title unchanged;
		// nothing happens when no tab is active.
		GuiDocumentComponent component = (GuiDocumentComponent) getActiveDocument();

		if (component == null) {
			return;
		}

		component.setName(title);
	}

	/**
	 * @return the loadCompleteLayout 
	 */
	public boolean isLoadCompleteLayout() {
		return loadCompleteLayout;
	}

	/**
	 * Set to <code>true</code> if the complete layout is loaded to this CenterArea.
	 * @param loadCompleteLayout 
	 *            the loadCompleteLayout to set
	 */
	public void setLoadCompleteLayout(boolean loadCompleteLayout) {
		// Callers set this to true before adding the tabs of a complete layout;
		// documentComponentActivated sets it back to false.
		this.loadCompleteLayout = loadCompleteLayout;
	}

	/**
	 * Keys of the placeholder command bars that hold the show-property and show-filter buttons;
	 * the popup actions and buttons remove the bar by this key once the frame is shown again.
	 */
	private static String TOOL_BAR_SHOW_PROPERTY_FRAME_KEY = "show_additional_frame_key";
	private static String TOOL_BAR_SHOW_FILTER_FRAME_KEY = "show_filter_frame_key";

	/**
	 * Client property marking panels that already have the hide listener, so repeated activations
	 * of the same tab do not add another one.
	 */
	private static final String SHOW_FRAME_LISTENER_ADDED_KEY = "show_frame_listener_added";

	private static void addMenuItemToDockingToolbarMenu(
			final DockableBarDockableHolderPanel panel) {
		if (panel.getClientProperty(SHOW_FRAME_LISTENER_ADDED_KEY) != null) {
			return;
		}
		panel.putClientProperty(SHOW_FRAME_LISTENER_ADDED_KEY, Boolean.TRUE);
		// When the filter or property frame of this panel is hidden, a button to show it again is
		// placed in a dedicated command bar; clicking the button shows the frame and removes that
		// bar.
		panel.getDockingManager().addDockableFrameListener(
				new DockableFrameAdapter() {

					// The buttons are created lazily, once per listener and therefore once per
					// panel, and are reused on later hides.
					JideButton buttonShowPropertyFrame = null;
					JideButton buttonShowFilterFrame = null;

					@Override
					public void dockableFrameHidden(DockableFrameEvent event) {
						String name = event.getDockableFrame().getName();
						if (name.equals("filter_key")) {
							getShowFilterFrameBar().add(
									getButtonShowFilterFrame());
						} else if (name.equals("property_key")) {
							getShowPropertyFrameBar().add(
									getButtonShowPropertyFrame());
						}
					}

					public JideButton getButtonShowPropertyFrame() {
						if (buttonShowPropertyFrame == null) {
							buttonShowPropertyFrame = new JideButton();
							buttonShowPropertyFrame.setEnabled(true);
							buttonShowPropertyFrame.setFont(new Font(
									SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
									SepFont.DEFAULT_SIZE));
							buttonShowPropertyFrame.setBorderPainted(false);
							buttonShowPropertyFrame
									.setRequestFocusEnabled(false);
							buttonShowPropertyFrame
									.setIcon(JideIconsFactory
											.getImageIcon("jide/dockableframe_blank.gif"));
							buttonShowPropertyFrame
									.setText(LocalStrings
											.getString("CenterArea.Menuitem_Show_Property"));

							// Clicking shows the property frame and drops its placeholder bar, so
							// the bar is created again on the next hide.
							buttonShowPropertyFrame
									.addActionListener(new ActionListener() {
										public void actionPerformed(
												ActionEvent e) {
											panel.getDockingManager()
													.showFrame("property_key");
											panel.getDockableBarManager()
													.removeDockableBar(
															TOOL_BAR_SHOW_PROPERTY_FRAME_KEY);
										}
									});
						}
						return buttonShowPropertyFrame;
					}

					private CommandBar getShowPropertyFrameBar() {
						// Looks the bar up by key through DockingController for the active
						// document and creates it on this panel only when none is found; a new bar
						// sits at the north side and can be neither floated nor hidden.
						CommandBar bar = DockingController
								.getCommandBarOfActiveDocument(TOOL_BAR_SHOW_PROPERTY_FRAME_KEY);
						if (bar == null) {
							bar = new CommandBar();
							bar.setInitSide(SwingConstants.NORTH);
							bar.setInitMode(2);
							bar.setInitIndex(0);
							bar.setKey(TOOL_BAR_SHOW_PROPERTY_FRAME_KEY);
							bar.setFloatable(false);
							bar.setHidable(false);
							bar.setChangingContainer(true);
							panel.getDockableBarManager().addDockableBar(bar);
						}

						return bar;
					}

					private CommandBar getShowFilterFrameBar() {
						// Same lookup and creation as for the property bar, using the filter key.
						CommandBar bar = DockingController
								.getCommandBarOfActiveDocument(TOOL_BAR_SHOW_FILTER_FRAME_KEY);
						if (bar == null) {
							bar = new CommandBar();
							bar.setInitSide(SwingConstants.NORTH);
							bar.setInitMode(2);
							bar.setInitIndex(0);
							bar.setKey(TOOL_BAR_SHOW_FILTER_FRAME_KEY);
							bar.setFloatable(false);
							bar.setHidable(false);
							bar.setChangingContainer(true);
							panel.getDockableBarManager().addDockableBar(bar);
						}

						return bar;
					}

					public JideButton getButtonShowFilterFrame() {
						if (buttonShowFilterFrame == null) {
							buttonShowFilterFrame = new JideButton();
							buttonShowFilterFrame.setEnabled(true);

							buttonShowFilterFrame.setFont(new Font(
									SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
									SepFont.DEFAULT_SIZE));
							buttonShowFilterFrame.setBorderPainted(false);
							buttonShowFilterFrame.setRequestFocusEnabled(false);
							buttonShowFilterFrame
									.setIcon(JideIconsFactory
											.getImageIcon("jide/dockableframe_blank.gif"));
							buttonShowFilterFrame
									.setText(LocalStrings
											.getString("CenterArea.Menuitem_Show_Filter"));

							buttonShowFilterFrame
									.addActionListener(new ActionListener() {
										public void actionPerformed(
												ActionEvent e) {
											// Clicking shows the filter frame and drops its
											// placeholder bar, which the next hide creates again.
											panel.getDockingManager()
													.showFrame("filter_key");
											panel.getDockableBarManager()
													.removeDockableBar(
															TOOL_BAR_SHOW_FILTER_FRAME_KEY);
										}
									});
						}
						return buttonShowFilterFrame;
					}
				});
	}

	@Override
	public void setActiveDocument(String documentName) {
		super.setActiveDocument(documentName);
	}

	@Override
	public void setActiveDocument(String documentName, boolean ensureVisible) {
		super.setActiveDocument(documentName, ensureVisible);
	}
}
