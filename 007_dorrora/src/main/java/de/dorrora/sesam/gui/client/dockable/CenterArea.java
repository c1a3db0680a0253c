/*
 * Singleton tabbed document pane that hosts DockableBarDockableHolderPanel views as documents,
 * keyed by the simple class name of each panel's first workspace component plus an optional
 * "<layout>" suffix. getInstance builds the one pane through createDocumentTabs, which wires a
 * double-click autohide toggle and keyboard shortcuts; add*Component calls then either bring an
 * existing document to front or open a new one, keeping at most five. Open documents can be
 * written out as a space-separated name list by getInternalPanelNames and rebuilt through
 * recoverInternalPanels and createInternalComponentByName, which call DockablePanelFactory. The
 * static frame must be set through init before the factory calls or the double-click handler run,
 * since both use it. DocumentListener forwards open, close and activation events to the
 * DockableCenterPanel found in each panel's workspace.
 */
package de.dorrora.sesam.gui.client.dockable;

import com.jidesoft.action.DockableBarDockableHolderPanel;
import com.jidesoft.docking.DefaultDockableHolder;
import com.jidesoft.document.DocumentComponent;
import com.jidesoft.document.DocumentComponentAdapter;
import com.jidesoft.document.DocumentComponentEvent;
import com.jidesoft.document.DocumentPane;
import com.jidesoft.document.IDocumentGroup;
import com.jidesoft.document.IDocumentPane;
import com.jidesoft.document.PopupMenuCustomizer;
import com.jidesoft.swing.JideScrollPane;
import com.jidesoft.swing.JideTabbedPane;

import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.common.SesamLogger;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class CenterArea extends DocumentPane {

	/**
	 * Upper bound on open documents; once the count reaches it, addComponent closes the document
	 * at index MAX_DOCUMENT_COUNT - 1 before opening a new one.
	 */
	private static final int MAX_DOCUMENT_COUNT = 5;

	private static final String KEY = "centerarea";

	/**
	 * The single pane, created lazily by getInstance and shared by every static and instance
	 * method here.
	 */
	private static CenterArea instance = null;
	/**
	 * Toggle state of the tab double-click: true while all frames are auto-hidden, false once the
	 * saved layout was put back.
	 */
	private static boolean _autohideAll = false;
	/**
	 * Raw docking layout captured just before autohiding all frames, and restored on the next
	 * double-click; it stays null until the first toggle.
	 */
	private static byte []_fullScreenLayout;
	
	/**
	 * Main window, stored statically by init; it is cast to DefaultDockableHolder in the
	 * double-click handler and passed to every DockablePanelFactory call.
	 */
	static Frame frame = null;
	/**
	 * One listener instance shared by all GuiDocumentComponents; they add it on construction and
	 * activateDocumentListener adds or removes it.
	 */
	DocumentListener documentListener = new DocumentListener();
	
	/**
	 * Docking name of the document last opened or activated; starts empty, so it matches no real
	 * docking name at first.
	 */
	private static String lastOpenedLayout = ""; 

	/**
	 * Replaced by GuiDocumentComponent.createTabbedPane and lazily created by get_Pane.
	 */
	public JideTabbedPane _pane;

	/**
	 * Private so that only createDocumentTabs, through its anonymous subclass, can create the
	 * pane.
	 */
	private CenterArea() {
		// hide the constructors to allow at most one instance for this
		// class
	}

	/**
	 * Stores the window in a static field, so the last frame passed in is the one used by all
	 * documents.
	 */
	public void init(Frame dFrame) {
		frame = dFrame;
	}

	/**
	 * The first call builds the pane and installs a customizer that shows a close button and an
	 * icon on every tab; later calls return the same object.
	 */
	public static CenterArea getInstance() {
		if (instance == null) {
			instance = createDocumentTabs();
			instance.setTabbedPaneCustomizer(new TabbedPaneCustomizer() {
				@Override
				public void customize(JideTabbedPane tabbedPane) {
					tabbedPane.setShowCloseButtonOnTab(true);
					tabbedPane.setShowIconsOnTab(true);
				}
			});
		}
		return instance;
	}

	// Create the single CenterArea DocumentPane
	private static CenterArea createDocumentTabs() {

		// Anonymous subclass so that every document group the pane creates, when it is a
		// JideTabbedPane, gets the double-click listener below.
		final CenterArea pane = new CenterArea() {
			@Override
			protected IDocumentGroup createDocumentGroup() {
				final IDocumentGroup group = super.createDocumentGroup();
				if (group instanceof JideTabbedPane) {
					((JideTabbedPane) group).addMouseListener(new MouseAdapter() {

						// double click on the tabs toggles between all frames auto-hidden and the saved layout
						@Override
						public void mouseClicked(MouseEvent e) {
							if (SwingUtilities.isLeftMouseButton(e)) {
								if (e.getClickCount() == 2) {
									// First double-click saves the layout and auto-hides
									// everything; the next one restores those bytes and clears the
									// flag, so the two states alternate.
									if (!_autohideAll) {
										// The layout has to be read before autohideAll, otherwise
										// the saved bytes would already describe the hidden state.
										_fullScreenLayout = ((DefaultDockableHolder)frame).getDockingManager().getLayoutRawData();
										((DefaultDockableHolder)frame).getDockingManager().autohideAll();
										_autohideAll = true;
									}
									else {
										// Without a saved layout nothing is restored, but the flag
										// is still reset so the next double-click hides again.
										if (_fullScreenLayout != null) {
											((DefaultDockableHolder)frame).getDockingManager().setLayoutRawData(_fullScreenLayout);
										}
										_autohideAll = false;
									}
								}
							}
						}
					});
				}
				return group;
			}
		};
		// Ctrl+F4 closes the active document; WHEN_ANCESTOR_OF_FOCUSED_COMPONENT lets the shortcut
		// fire while focus is anywhere inside the pane.
		pane.registerKeyboardAction(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				pane.closeDocument(pane.getActiveDocumentName());
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.CTRL_MASK), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		pane.registerKeyboardAction(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Alt+Right moves to the next document.
				pane.nextDocument();
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.ALT_MASK), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		pane.registerKeyboardAction(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Alt+Shift+Left moves to the previous document.
				pane.prevDocument();
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.ALT_MASK | InputEvent.SHIFT_MASK),
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		pane.setTabPlacement(SwingConstants.TOP);
		pane.setName("CenterAreaDocumentPane");
		return pane;
	}

	/**
	 * Creates an empty tabbed pane on first use if createTabbedPane has not set one yet.
	 */
	public JideTabbedPane get_Pane() {
		if (_pane == null) {
			_pane = new JideTabbedPane();
		}
		return _pane;
	}

	public void addDockedComponent(DockableBarDockableHolderPanel internalFrame) {
		addComponent(internalFrame, false);
	}

	/**
	 * Example: a panel named "Title<daily>" whose workspace child is a TaskByStatus gets the
	 * docking name "TaskByStatus<daily>"; without "<...>" the name is just the class name. The
	 * original name is kept as the tab title.
	 */
	private void addComponent(DockableBarDockableHolderPanel internalFrame, boolean isUndocked) {
		String title = internalFrame.getName();
		String layout = getLayoutFromName(title);
		String dockingName;
		dockingName = internalFrame.getDockingManager().getWorkspace().getComponent(0).getClass().getSimpleName();
		if (layout != null) {
			dockingName += "<" + layout + ">";
		}
		// Renaming the panel makes the document name equal the docking name, since
		// GuiDocumentComponent takes its name from the panel.
		internalFrame.setName(dockingName);
		// A document with the same docking name is only brought to front, so each docking name is
		// open at most once.
		if (getInstance().getDocument(dockingName) != null) {
			getInstance().setActiveDocument(dockingName);
			lastOpenedLayout = dockingName;
		}
		else {
			if (lastOpenedLayout.equals(dockingName) && !isUndocked && getInstance().getDocument(lastOpenedLayout) != null) {
				return;
			}
			else {
				// keep at most MAX_DOCUMENT_COUNT documents open by closing the last one
				if (getInstance().getDocumentCount() >= MAX_DOCUMENT_COUNT) {
					getInstance().closeDocument(getInstance().getDocumentNameAt(MAX_DOCUMENT_COUNT - 1));
				}
				CenterArea.GuiDocumentComponent document = new CenterArea.GuiDocumentComponent(internalFrame);
				// Restores the readable title, because the document's name and title were both set
				// to the docking name.
				document.setTitle(title);
				// An IllegalArgumentException from openDocument is ignored; lastOpenedLayout and
				// activation still run afterwards.
				try {
					getInstance().openDocument(document, isUndocked);
				}
				catch (IllegalArgumentException e) {}
				lastOpenedLayout = dockingName;
				getInstance().setActiveDocument(document.getName());
			}
		}
	}
	/**
	 * Same path as addDockedComponent, but passes true as openDocument's second argument.
	 */
	public void addUndockedComponent(DockableBarDockableHolderPanel internalFrame) {
		addComponent(internalFrame, true);
	}

	/**
	 * Builds a new customizer on every call; it adds a separator and one "show" entry for each of
	 * the property frame, filter frame and two toolbars that exists in the dragged document's
	 * panel but is hidden.
	 */
	public PopupMenuCustomizer getPopupMenuCustomizer() {
		PopupMenuCustomizer popupMenuCustomizer = new PopupMenuCustomizer() {
			@Override
			public void customizePopupMenu(JPopupMenu menu, final IDocumentPane pane, String dragComponentName, IDocumentGroup dropGroup, boolean onTab) {
				GuiDocumentComponent component = (GuiDocumentComponent) pane.getDocument(dragComponentName);
				if (component == null) {
					// No document under the given name means the menu is left unchanged, without
					// even the separator.
					return;
				}
				DockableBarDockableHolderPanel panel = (DockableBarDockableHolderPanel)component.getComponent();

				menu.addSeparator();
				// The entry is offered only when the frame exists and is currently hidden; its
				// action reopens the frame by the same key.
				if (panel.getDockingManager().getFrame("property_key") != null
						&& !panel.getDockingManager().getFrame("property_key").isVisible()) {
					menu.add(new AbstractAction(LocalStrings.getString("CenterArea.Menuitem_Show_Property")) {
						@Override
						public void actionPerformed(ActionEvent e) {
							panel.getDockingManager().showFrame("property_key");
						}
					});
				}
				if (panel.getDockingManager().getFrame("filter_key") != null
						&& !panel.getDockingManager().getFrame("filter_key").isVisible()) {
					menu.add(new AbstractAction(LocalStrings.getString("CenterArea.Menuitem_Show_Filter")) {
						@Override
						public void actionPerformed(ActionEvent e) {
							panel.getDockingManager().showFrame("filter_key");
						}
					});
				}
				if (panel.getDockableBarManager().getDockableBar(DockablePanelFactory.TOOL_BAR) != null
						&& !panel.getDockableBarManager().getDockableBar(DockablePanelFactory.TOOL_BAR).isVisible()) {
					menu.add(new AbstractAction(LocalStrings.getString("CenterArea.Menuitem_Show_Toolbar")) {
						@Override
						public void actionPerformed(ActionEvent e) {
							panel.getDockableBarManager().showDockableBar(DockablePanelFactory.TOOL_BAR);
						}
					});
				}
				// The standard toolbar entry reuses the toolbar label, so both toolbar entries can
				// appear with the same text.
				if (panel.getDockableBarManager().getDockableBar(DockablePanelFactory.TOOL_BAR_STANDARD) != null
						&& !panel.getDockableBarManager().getDockableBar(DockablePanelFactory.TOOL_BAR_STANDARD).isVisible()) {
					menu.add(new AbstractAction(LocalStrings.getString("CenterArea.Menuitem_Show_Toolbar")) {
						@Override
						public void actionPerformed(ActionEvent e) {
							panel.getDockableBarManager().showDockableBar(DockablePanelFactory.TOOL_BAR_STANDARD);
						}
					});
				}
			}
		};
		return popupMenuCustomizer;
	}

	private static int counter = 0;

	private static String createId() {
		String retVal = String.valueOf(counter++);
		return retVal;
	}

	/**
	 * Recreates one panel per token in list order; tokens are the class names that
	 * getInternalPanelNames joins with spaces.
	 */
	public void recoverInternalPanels(Vector<String> tokenList) {
		Iterator<String> it = tokenList.iterator();
		while (it.hasNext()) {
			String token = it.next();
			createInternalComponentByName(token);
		}
	}

	/**
	 * Compares against localized titles: exact matches are tested first, then prefix matches for
	 * titles followed by extra text; no match returns null, so the tab has no icon.
	 */
	public ImageIcon getIconByName(String name) {
		ImageIcon icon = null;
		if (name.equals(LocalStrings
				.getString("ComponentClient.Title_Topology"))) {
			icon = SesamIconsFactory.getImageIcon("/images/topology.gif");
		} else if (name.equals(LocalStrings
				.getString("ComponentLoader.Title_Loader"))) {
			icon = SesamIconsFactory.getImageIcon("/images/loader.gif");
		} else if (name.equals(LocalStrings
				.getString("ComponentDriveGroups.Title_Drive_groups"))) {
			icon = SesamIconsFactory.getImageIcon("/images/drivegroup.gif");
		} else if (name.equals(LocalStrings
				.getString("ScheduleMediaDates.Title_Media_Pools"))) {
			icon = SesamIconsFactory.getImageIcon("/images/mediapool.gif");
		} else if (name.equals(LocalStrings
				.getString("ComponentMedia.Title_Media"))) {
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
		} else if (name.startsWith(LocalStrings
				.getString("MonitoringProcess.Title_Monitoring_prozesses"))) {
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
	 * Exact tokens map to plain factory calls; the four ByStatus tokens use startsWith, so
	 * "TaskByStatus<daily>" calls createComponentTaskByStatus with layout "daily" and a bare
	 * "TaskByStatus" passes null. Unknown tokens create nothing.
	 */
	public void createInternalComponentByName(String token) {
		if (token.equals("ComponentClient")) {
			DockablePanelFactory.createComponentClient(frame);
		} else if (token.equals("ComponentLoader")) {
			DockablePanelFactory.createComponentLoader(frame);
		} else if (token.equals("ComponentDriveGroups")) {
			DockablePanelFactory.createComponentDriveGroups(frame);
		} else if (token.equals("ScheduleMediaDates")) {
			DockablePanelFactory.createComponentMediaDates(frame);
		} else if (token.equals("ComponentMedia")) {
			DockablePanelFactory.createComponentMedia(frame);
		} else if (token.equals("TaskByClient")) {
			DockablePanelFactory.createComponentTask(frame);
		} else if (token.equals("ComponentTaskGroups")) {
			DockablePanelFactory.createComponentTaskGroup(frame);
		} else if (token.equals("ScheduleBackupTasks")) {
			DockablePanelFactory.createComponentBackupTasks(frame);
		} else if (token.equals("MigrationTasks")) {
			DockablePanelFactory.createComponentMigrationTask(frame);
		} else if (token.equals("TimeTable")) {
			DockablePanelFactory
					.createComponentTimeTable(frame);
		} else if (token.equals("ScheduleDates")) {
			DockablePanelFactory.createComponentScheduleDates(frame);
		} else if (token.equals("CalendarSheet")) {
			DockablePanelFactory.createComponentCalenderSheet(frame);
		} else if (token.startsWith("TaskByStatus")) {
			DockablePanelFactory.createComponentTaskByStatus(frame, getLayoutFromName(token));
		} else if (token.startsWith("RestoreByStatus")) {
			DockablePanelFactory.createComponentRestoreByStatus(frame, getLayoutFromName(token));
		} else if (token.startsWith("MigrationByStatus")) {
			DockablePanelFactory.createComponentMigrationByStatus(frame, getLayoutFromName(token));
		} else if (token.startsWith("MediaByStatus")) {
			DockablePanelFactory.createComponentMediaByStatus(frame, getLayoutFromName(token));
		} else if (token.equals("MonitoringDrives")) {
			DockablePanelFactory.createComponentMonitoringDrives(frame);
		} else if (token.equals("MonitoringProcess")) {
			DockablePanelFactory.createComponentMonitoringProcess(frame);
		} else if (token.equals("MonitoringLastDoneJobs")) {
			DockablePanelFactory.createComponentMonitoringLastDoneJobs(frame);
		} else if (token.equals("ProtocolSesam")) {
			DockablePanelFactory.createComponentProtocolSesam(frame);
		} else if (token.equals("ProtocolState")) {
			DockablePanelFactory.createComponentProtocolState(frame);
		}
	}

	/**
	 * Example: two documents give "ComponentClient TaskByStatus", separated by single spaces with
	 * none trailing, and no documents give an empty string. Only class names are written, so any
	 * "<layout>" suffix is not part of the result.
	 */
	public String getInternalPanelNames() {
		StringBuffer retVal = new StringBuffer();
		for (int i = 0; i < getInstance().getDocumentCount(); i++) {
			CenterArea.GuiDocumentComponent component = 
					(CenterArea.GuiDocumentComponent) getInstance().getDocumentAt(i);
			DockableBarDockableHolderPanel panel =  (DockableBarDockableHolderPanel)component.getComponent();
			String name = panel.getDockingManager().getWorkspace().getComponent(0).getClass().getSimpleName();
			retVal.append(name);
			if (i == (getInstance().getDocumentCount() - 1))
				break;
			retVal.append(" ");
		}
		return retVal.toString();
	}

	/**
	 * Loads the pane's own layout stored under the given name; document panels keep separate
	 * layouts.
	 */
	public void loadLayout(String layout) {
		getInstance().getLayoutPersistence().loadLayoutDataFrom(layout);
	}

	public void saveLayout(String layout) {
		getInstance().getLayoutPersistence().saveLayoutDataAs(layout);
	}
	
	/**
	 * Configure a newly created internal panel by given layout data.
	 *
	 * @param typ
	 *            String key to identify the panel
	 * @param data
	 *            the layout to config the panel
	 */
	
	public void configInternalFrame(String typ, byte[] data) {
		// The new panel is assumed to be the last document, so the panel at index count - 1
		// receives the raw layout; an exception or null document ends the method without applying
		// it.
		getInstance().createInternalComponentByName(typ);
		int pos = getInstance().getDocumentCount() - 1;
		CenterArea.GuiDocumentComponent component = null;
		try {
			component = (CenterArea.GuiDocumentComponent) getInstance().getDocumentAt(pos);
		}
		catch (IllegalArgumentException e) {
			return;
		}
		if (component == null) {
			return;
		}
		DockableBarDockableHolderPanel panel =  (DockableBarDockableHolderPanel)component.getComponent();
		// Applies the bytes to the inner panel's persistence, not to the pane's.
		panel.getLayoutPersistence().setLayoutRawData(data);
	}

	private boolean isByStatusComponent(String typ) {
		if (!typ.contains("TaskByStatus") && !typ.contains("RestoreByStatus") && !typ.contains("MigrationByStatus")
				&& !typ.contains("MediaByStatus")) {
			return false;
		}
		return true;
	}

	/**
	 * Resets the pane layout first, then every open document's inner layout; the count is read
	 * once before the loop.
	 */
	public void resetLayoutOfInternalPanels() {
		getInstance().getLayoutPersistence().resetToDefault();
		for (int i = 0, count = getInstance().getDocumentCount(); i < count; i++) {
			CenterArea.GuiDocumentComponent component = 
					(CenterArea.GuiDocumentComponent) getInstance().getDocumentAt(i);
			DockableBarDockableHolderPanel panel =  (DockableBarDockableHolderPanel)component.getComponent();
			panel.getLayoutPersistence().resetToDefault();
		}
	}

	// Returns the layout name enclosed in "<" and ">", or null
	private static String getLayoutFromName(String name) {

		// Adding 1 means start is never -1, so only the presence of ">" decides; a name without
		// ">" returns null.
		int start = name.indexOf("<") + 1;
		int end = name.indexOf(">");
		if (start != -1 && end != -1){
			// Prints the extracted layout to standard output on every successful lookup.
			System.out.println(name.substring(start, end));
			return name.substring(start, end);
		}
		else
			return null;
	}

	/**
	 * Adds or removes the shared listener on every open document, for example to stop the open,
	 * close and activation callbacks during bulk changes.
	 */
	public void activateDocumentListener(boolean activate) {
		for (int i = 0; i < instance.getDocumentCount(); i++) {
			GuiDocumentComponent doc = 
					(GuiDocumentComponent)instance.getDocumentAt(i);
			doc.activateDocumentListener(activate);
		}
	}
	/**
	 * Non-static so it can reach the pane's icon lookup and shared listener.
	 */
	class GuiDocumentComponent extends DocumentComponent {

		public GuiDocumentComponent(JComponent document) {
			// Name and title both start as the panel's name, which addComponent has already set to
			// the docking name; the component is attached at the end of the constructor.
			super(null, document.getName(), document.getName());
			ImageIcons.getInstance();
			// The icon is looked up by the panel's current name, and a null result leaves the tab
			// without an icon.
			ImageIcon imageIcon = CenterArea.this.getIconByName(document.getName());
			setIcon(imageIcon);
			// Registers the listener before setComponent, so it is in place when the document is
			// opened.
			addDocumentComponentListener(documentListener);
			setComponent(document);
		}
		private JideTabbedPane createTabbedPane(JComponent component) {
			CenterArea.this._pane = new JideTabbedPane();
			CenterArea.this._pane.addTab("Demo", new JideScrollPane(component));
			CenterArea.this._pane.setTabShape(3);
			CenterArea.this._pane.setHideOneTab(true);
			CenterArea.this._pane.setFocusable(false);
			CenterArea.this._pane.setTabPlacement(JideTabbedPane.TOP);
			return CenterArea.this._pane;
		}
		/**
		 * Toggles this document's subscription to the shared listener.
		 */
		protected void activateDocumentListener(boolean activate) {
			if (activate) {
				addDocumentComponentListener(documentListener);
			}
			else {
				removeDocumentComponentListener(documentListener);
			}
		}
	}
	/**
	 * Every handler reaches the DockableCenterPanel at workspace index 0, the same component whose
	 * class names the docking name.
	 */
	class DocumentListener extends DocumentComponentAdapter {

		/**
		 * Switching tabs saves the tree of the tab left in documentComponentDeactivated and
		 * refreshes the tree of the tab entered here.
		 */
		public void documentComponentActivated(DocumentComponentEvent event) {
			GuiDocumentComponent component = (GuiDocumentComponent) event.getDocumentComponent();
			DockableBarDockableHolderPanel panel =  (DockableBarDockableHolderPanel)component.getComponent();
			DockableCenterPanel p = (DockableCenterPanel)panel.getDockingManager().getWorkspace().getComponent(0);
			p.updateTreeContent();
		}

		public void documentComponentDeactivated(DocumentComponentEvent event) {
			GuiDocumentComponent component = (GuiDocumentComponent) event.getDocumentComponent();
			DockableBarDockableHolderPanel panel =  (DockableBarDockableHolderPanel)component.getComponent();
			DockableCenterPanel p = (DockableCenterPanel)panel.getDockingManager().getWorkspace().getComponent(0);
			p.saveTreeContent();
		}

		/**
		 * Runs the panel's close actions before logging the close.
		 */
		public void documentComponentClosed(DocumentComponentEvent event) {
			GuiDocumentComponent component = (GuiDocumentComponent) event.getDocumentComponent();
			DockableBarDockableHolderPanel panel =  (DockableBarDockableHolderPanel)component.getComponent();
			DockableCenterPanel p = (DockableCenterPanel)panel.getDockingManager().getWorkspace().getComponent(0);
			p.doCloseActions();
			SesamLogger.getInstance().info("documentComponentClosed");
		}

		/**
		 * Copies the docking name onto the center panel before its open actions run, so those
		 * actions see the final name.
		 */
		public void documentComponentOpened(DocumentComponentEvent event) {
			GuiDocumentComponent component = (GuiDocumentComponent) event.getDocumentComponent();
			DockableBarDockableHolderPanel panel =  (DockableBarDockableHolderPanel)component.getComponent();
			DockableCenterPanel p = (DockableCenterPanel)panel.getDockingManager().getWorkspace().getComponent(0);
			p.setName(panel.getName());

			p.doOpenActions();
		}
	}
}
