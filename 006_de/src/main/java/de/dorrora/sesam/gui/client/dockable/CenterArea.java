/*
 * Singleton JIDE DocumentPane that shows the client's panels as tabs, created lazily by
 * getInstance but handed out only once initInstance has stored the frame. Panels enter through
 * activateDockedComponent or activateUndockedComponent, which share activateComponent. If an open
 * tab already holds a panel with the same internal docking name, that tab is focused and the new
 * panel is closed and disposed. Otherwise the panel gets a unique name, is wrapped in a
 * GuiDocumentComponent and opened, and is floated if undocked. One shared DocumentListener passes
 * open, activate, deactivate and close events to the DockableCenterPanel at workspace index 0 of
 * each tab, and createInternalComponentByName maps saved type tokens to DockablePanelFactory
 * calls.
 */
package de.dorrora.sesam.gui.client.dockable;

import com.jidesoft.action.CommandBar;
import com.jidesoft.action.DockableBarDockableHolderPanel;
import com.jidesoft.document.DocumentComponent;
import com.jidesoft.document.DocumentComponentAdapter;
import com.jidesoft.document.DocumentComponentEvent;
import com.jidesoft.document.DocumentPane;
import com.jidesoft.document.IDocumentGroup;
import com.jidesoft.document.TdiGroup;
import com.jidesoft.docking.DockableFrame;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.util.HostUtils;
import de.dorrora.sesam.gui.client.FrameImpl;
import de.dorrora.sesam.gui.client.tasks.tree.ComponentTasks;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class CenterArea extends DocumentPane {

	private static final long serialVersionUID = -5283193148415641521L;
	/**
	 * Used only by DocumentListener to trace document events.
	 */
	private final ContextLogger logger = new ContextLogger(CenterArea.class);
	/**
	 * Upper limit for docked tabs, enforced at the end of activateComponent; 10 unless configured
	 * in the static block below.
	 */
	private final static int MAX_DOCUMENT_COUNT;
	/**
	 * Lazily created singleton; most instance methods reach the pane through getInstance() rather
	 * than this, so they act on this object.
	 */
	private static CenterArea instance;
	/**
	 * True while a double-click on the tab area has auto-hidden all docking frames; the next
	 * double-click clears it.
	 */
	private static boolean _autohideAll;
	private final DocumentListener documentListener = new DocumentListener();
	/**
	 * Raw docking layout saved just before autohideAll, written back when the auto-hide state is
	 * toggled off.
	 */
	private static byte[] _fullScreenLayout;

	/**
	 * Owner frame set by initInstance; supplies the docking manager and is passed to every factory
	 * call, and getInstance returns null while it is unset.
	 */
	private static FrameImpl frame;

	static {
		// The environment variable takes precedence: the system property is read only when the
		// variable is absent, so a non-numeric variable keeps 10 without consulting the property.
		int maxCount = 10;
		if (HostUtils.getenv("SESAM_UI_MAX_DOCUMENT_COUNT") != null) {
			try {
				maxCount = Integer.parseInt(HostUtils.getenv("SESAM_UI_MAX_DOCUMENT_COUNT"));
			} catch (final NumberFormatException e) {
				// do nothing
			}
		} else if (System.getProperty("SESAM_UI_MAX_DOCUMENT_COUNT") != null) {
			try {
				maxCount = Integer.parseInt(System.getProperty("SESAM_UI_MAX_DOCUMENT_COUNT"));
			} catch (final NumberFormatException e) {
				// do nothing
			}
		}
		MAX_DOCUMENT_COUNT = maxCount;
	}


	/**
	 * Stores the frame before delegating, so the following getInstance call returns the pane
	 * rather than null.
	 */
	public static CenterArea initInstance(FrameImpl dFrame) {
		frame = dFrame;
		return getInstance();
	}

	/**
	 * The first call builds the pane, shows close buttons and icons on the tabs and binds F5 to
	 * refresh the active tab's tree; the pane is built even when frame is unset, but null is
	 * returned until initInstance supplies one.
	 */
	public static CenterArea getInstance() {
		if (instance == null) {
			instance = createDocumentTabs();
			instance.setTabbedPaneCustomizer(tabbedPane -> {
				tabbedPane.setShowCloseButtonOnTab(true);
				tabbedPane.setShowIconsOnTab(true);
			});
			// WHEN_IN_FOCUSED_WINDOW makes F5 fire anywhere in the window, not only when focus is
			// inside this pane.
			final InputMap im = instance.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
			final ActionMap am = instance.getActionMap();
			im.put(KeyStroke.getKeyStroke("F5"), "NEXT_HIT_ACTION");
			am.put("NEXT_HIT_ACTION", new AbstractAction() {
				private static final long serialVersionUID = 1476722681094210932L;

				@Override
				public void actionPerformed(ActionEvent e) {
					getInstance().refreshTreeOfActiveTab();
				}

			});
		}
		// An instance may exist already here, yet callers still get null until a frame is known.
		if (frame == null) {
			return null;
		}
		return instance;
	}

	/**
	 * Builds the pane as an anonymous subclass so every tabbed group it creates gets the
	 * double-click toggle, then registers the keyboard shortcuts and tab placement.
	 */
	private static CenterArea createDocumentTabs() {
		final CenterArea pane = new CenterArea() {
			private static final long serialVersionUID = -8176069248100654787L;

			// Called by DocumentPane for each new group; only TdiGroup instances receive the mouse
			// listener, other group types are returned unchanged.
			@Override
			protected IDocumentGroup createDocumentGroup() {
				final IDocumentGroup group = super.createDocumentGroup();
				if (group instanceof TdiGroup) {
					((TdiGroup) group).addMouseListener(new MouseAdapter() {
						@Override
						public void mouseClicked(final MouseEvent e) {
							// A double left-click toggles: the first saves the layout and
							// auto-hides all frames, the second restores the saved layout. The
							// flag and layout are static, so every group shares one toggle state.
							if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
								if (!_autohideAll) {
									_fullScreenLayout = frame.getDockingManager().getLayoutRawData();
									frame.getDockingManager().autohideAll();
									_autohideAll = true;
								} else {
									// If no layout was saved, only the flag is cleared and the
									// frames stay hidden.
									if (_fullScreenLayout != null) {
										frame.getDockingManager().setLayoutRawData(_fullScreenLayout);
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

		// Ctrl+F4 closes the active document; this and the next two bindings fire only while focus
		// is inside the pane.
		pane.registerKeyboardAction(new AbstractAction() {
			private static final long serialVersionUID = -8251163112650511144L;

			@Override
			public void actionPerformed(final ActionEvent e) {
				pane.closeDocument(pane.getActiveDocumentName());
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_F4, KeyEvent.CTRL_DOWN_MASK), WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		// Alt+Right moves to the next tab.
		pane.registerKeyboardAction(new AbstractAction() {
			private static final long serialVersionUID = -1832620764595630376L;

			@Override
			public void actionPerformed(final ActionEvent e) {
				pane.nextDocument();
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, KeyEvent.ALT_DOWN_MASK), WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		// Alt+Shift+Left moves to the previous tab.
		pane.registerKeyboardAction(new AbstractAction() {
			private static final long serialVersionUID = -6375304365507733791L;

			@Override
			public void actionPerformed(final ActionEvent e) {
				pane.prevDocument();
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, KeyEvent.ALT_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK),
		    WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		pane.setTabPlacement(SwingConstants.TOP);
		pane.setName("CenterAreaDocumentPane");
		return pane;
	}

	/**
	 * Opens or focuses the panel as a tab in the pane.
	 */
	public void activateDockedComponent(DockableBarDockableHolderPanel internalFrame) {
		activateComponent(internalFrame, false);
	}

	public void activateUndockedComponent(DockableBarDockableHolderPanel internalFrame) {
		activateComponent(internalFrame, true);
	}

	/**
	 * Does nothing unless the panel's workspace has a DockableCenterPanel as its first component,
	 * because the docking name used for duplicate detection comes from that panel.
	 */
	private void activateComponent(DockableBarDockableHolderPanel internalFrame, boolean isUndocked) {
		if (internalFrame.getDockingManager().getWorkspace().getComponentCount() != 0 && internalFrame
		    .getDockingManager().getWorkspace().getComponent(0) instanceof DockableCenterPanel<?, ?> dockableCenterPanel) {
			// Example: if a tab already holds a panel with this docking name, that tab is
			// activated and the newly built panel runs its close actions and is disposed instead
			// of being opened.
			final String dockingName = dockableCenterPanel.getInternalDockingName();
			final String matchingDocumentName = findMatchingDocument(dockingName);
			if (StringUtils.isNotBlank(matchingDocumentName)) {
				getInstance().setActiveDocument(matchingDocumentName);
				dockableCenterPanel.doCloseActions(internalFrame);
				internalFrame.dispose();
			} else {
				// The old component name becomes the visible tab title, while the renamed value
				// becomes the document key, which must be unique within the pane.
				final String title = internalFrame.getName();
				internalFrame.setName(makeDocumentNameUnique(dockingName));
				final GuiDocumentComponent document = new GuiDocumentComponent(internalFrame);
				document.setTitle(title);
				try {
					getInstance().openDocument(document);
					// Docked panels are activated in place; undocked ones are floated first, then
					// activated with the extra true argument.
					if (!isUndocked) {
						getInstance().setActiveDocument(document.getName());
					}
					if (isUndocked) {
						getInstance().floatDocument(document.getName());
						getInstance().setActiveDocument(document.getName(), true);
					}
				} catch (final IllegalArgumentException e) {
					// A rejected document is only printed, and the count check below still runs.
					e.printStackTrace();
				}
				// Example with the default 10: opening an eleventh docked tab makes the count 11
				// >= 11, so the document at index 9 is closed and the count returns to 10.
				// Undocked opens skip this limit.
				if ((getInstance().getDocumentCount() >= MAX_DOCUMENT_COUNT + 1) && !isUndocked) {
					getInstance().closeDocument(getInstance().getDocumentNameAt(MAX_DOCUMENT_COUNT - 1));
				}
			}
			// Runs in both branches; undocked panels whose name begins with "ResultsByTask" have
			// their saved layout reset to default.
			if (isUndocked) {
				// reset to the default layout when not docked
				if (internalFrame.getName().startsWith("ResultsByTask")) {
					if (internalFrame.getLayoutPersistence() != null) {
						internalFrame.getLayoutPersistence().resetToDefault();
					}
				}
			}
		}
	}

	/**
	 * find a document matching the given docking name and return the name of the
	 * document
	 *
	 * @param dockingName
	 * @return name of the matching document or null
	 */
	private String findMatchingDocument(String dockingName) {
		// Returns the name of the first tab whose DockableCenterPanel has exactly this internal
		// docking name, or null. The assert is checked only with assertions enabled;
		// closeDocumentByDockingName checks for blank itself.
		assert StringUtils.isNotBlank(dockingName);
		String documentName = null;
		final List<String> candidates = new ArrayList<>();
		// The active document is checked first, so it wins over any other tab with the same
		// docking name; it appears again in the full list, which only repeats a comparison.
		if (getInstance().getActiveDocumentName() != null) {
			candidates.add(getInstance().getActiveDocumentName());
		}
		candidates.addAll(Arrays.asList(getInstance().getDocumentNames()));
		for (final String candidate : candidates) {
			final DocumentComponent document = getInstance().getDocument(candidate);
			final JComponent component = document.getComponent();
			// Tabs wrapping other component types, or whose workspace has no DockableCenterPanel
			// at index 0, can never match.
			if (!(component instanceof DockableBarDockableHolderPanel dockableHolderPanel)) {
				continue;
			}
			DockableCenterPanel<?, ?> dockableCenterPanel = null;
			if (dockableHolderPanel.getDockingManager().getWorkspace().getComponentCount() > 0
			    && dockableHolderPanel.getDockingManager().getWorkspace().getComponent(0) instanceof DockableCenterPanel<?, ?>) {
				dockableCenterPanel = (DockableCenterPanel<?, ?>) dockableHolderPanel.getDockingManager().getWorkspace()
				    .getComponent(0);
			}

			if (dockableCenterPanel != null) {

				if (dockingName.equals(dockableCenterPanel.getInternalDockingName())) {
					documentName = document.getName();
					break;
				}

			}
		}
		return documentName;
	}

	/**
	 * Blank names and names with no matching tab are ignored silently.
	 */
	public void closeDocumentByDockingName(final String dockingName) {
		if (StringUtils.isBlank(dockingName)) {
			return;
		}
		final String documentName = findMatchingDocument(dockingName);
		if (StringUtils.isNotBlank(documentName)) {
			getInstance().closeDocument(documentName);
		}
	}

	/**
	 * Appends "#" plus a counter to the current candidate, so suffixes build up: if "Tasks" and
	 * "Tasks#1" are both taken the result is "Tasks#1#2".
	 */
	private String makeDocumentNameUnique(final String documentName) {
		assert documentName != null;
		String uniqueName = documentName;
		int count = 0;
		while (getInstance().getDocument(uniqueName) != null) {
			++count;
			uniqueName = uniqueName + "#" + count;
		}
		return uniqueName;
	}

	/**
	 * Maps a saved type token to a new panel from DockablePanelFactory; returns null for blank or
	 * unrecognised tokens. Several aliases map to the same factory method.
	 */
	private DockableBarDockableHolderPanel createInternalComponentByName(final String token) {
		if (StringUtils.isBlank(token)) {
			return null;
		}

		DockableBarDockableHolderPanel panel = null;
		String componentName = token;
		// Only text before the first '#' selects the factory, so "ComponentTasks#1", as produced
		// by makeDocumentNameUnique, still yields a tasks panel.
		final int idx = Strings.CS.indexOf(componentName, "#");
		if (idx != -1) {
			componentName = StringUtils.left(componentName, idx);
		}
		// Branches that take a layout pass the whole token to getLayoutFromName, so the suffix
		// after '#' or inside '<' '>' selects that layout.
		if (Strings.CS.equalsAny(componentName, "ComponentTopology", "ComponentLocation")) {
			panel = DockablePanelFactory.createComponentTopology(frame);
		} else if (Strings.CS.equalsAny(componentName, "ComponentLoaders", "ComponentLoader")) {
			panel = DockablePanelFactory.createComponentLoader(frame);
		} else if (Strings.CS.equalsAny(componentName, "ComponentDrivegroups", "ComponentDriveGroups")) {
			panel = DockablePanelFactory.createComponentDrivegroups(frame);
		} else if (Strings.CS.equalsAny(componentName, "ComponentMediapools", "ComponentMediaPools", "ScheduleMediaDates")) {
			panel = DockablePanelFactory.createComponentMediapools(frame);
		} else if (Strings.CS.equalsAny(componentName, "ComponentMedia")) {
			panel = DockablePanelFactory.createComponentMedia(frame);
		} else if (Strings.CS.equalsAny(componentName, "ComponentDatastores", "ComponentDataStore")) {
			panel = DockablePanelFactory.createComponentDatastores(frame);
		} else if (Strings.CS.equalsAny(componentName, "ComponentTasks", "ComponentTaskByClient", "TaskByClient")) {
			panel = DockablePanelFactory.createComponentTasks(frame);
		} else if (Strings.CS.equalsAny(componentName, "ComponentTaskGroups")) {
			panel = DockablePanelFactory.createComponentTaskGroups(frame);
		} else if (Strings.CS.equalsAny(componentName, "ComponentCommands")) {
			panel = DockablePanelFactory.createComponentCommands(frame);
		} else if (Strings.CS.equalsAny(componentName, "ComponentBackupPlans", "ComponentBackupTasks", "ScheduleBackupTasks")) {
			panel = DockablePanelFactory.createComponentBackupPlans(frame);
		} else if (Strings.CS.equalsAny(componentName, "ComponentMigrationTasks")) {
			// The full token decides between replication and migration panels, e.g. a token ending
			// in "#Catalyst Replication" gives a replication task panel.
			final boolean isReplication = Strings.CS.endsWithAny(token, "#SEP Si3 Replication", "#Catalyst Replication",
			    "#SEP Si3 Consolidation");
			if (isReplication) {
				panel = DockablePanelFactory.createComponentReplicationTask(frame);
			} else {
				panel = DockablePanelFactory.createComponentMigrationTask(frame);
			}
		} else if (Strings.CS.equalsAny(componentName, "ComponentReplicationTasks")) {
			panel = DockablePanelFactory.createComponentReplicationTask(frame);
		} else if (Strings.CS.equalsAny(componentName, "MigrationTasks", "MigrationTasksPanel")) {
			panel = DockablePanelFactory.createComponentMigrationTask(frame);
		} else if (Strings.CS.equalsAny(componentName, "RestartMigration")) {
			panel = DockablePanelFactory.createComponentMigrationByStatusAsRestartMigrations(frame, null);
		} else if (Strings.CS.equalsAny(componentName, "RestartTask")) {
			panel = DockablePanelFactory.createComponentTaskByStatusAsRestartTask(frame, null);
		} else if (Strings.CS.equalsAny(componentName, "ComponentSchedules", "TimeTable")) {
			panel = DockablePanelFactory.createComponentSchedules(frame);
		} else if (Strings.CS.equalsAny(componentName, "ComponentEvents")) {
			panel = DockablePanelFactory.createComponentEvents(frame);
		} else if (Strings.CS.equalsAny(componentName, "CalendarSheet")) {
			panel = DockablePanelFactory.createComponentCalendarSheet(frame);
		} else if (Strings.CS.equalsAny(componentName, "ResultByStatus")) {
			panel = DockablePanelFactory.createComponentResultByStatus(frame, getLayoutFromName(token));
		} else if (Strings.CS.equalsAny(componentName, "TaskByStatus", "TaskByStatusGrouped")) {
			panel = DockablePanelFactory.createComponentTaskByStatus(frame, getLayoutFromName(token));
		} else if (Strings.CS.equalsAny(componentName, "RestoreByStatus")) {
			panel = DockablePanelFactory.createComponentRestoreByStatus(frame, getLayoutFromName(token));
		} else if (Strings.CS.equalsAny(componentName, "MigrationByStatus")) {
			panel = DockablePanelFactory.createComponentMigrationByStatus(frame, getLayoutFromName(token));
		} else if (Strings.CS.equalsAny(componentName, "MediaByStatus")) {
			panel = DockablePanelFactory.createComponentMediaByStatus(frame, getLayoutFromName(token));
		} else if (Strings.CS.equalsAny(componentName, "MonitoringDrives")) {
			panel = DockablePanelFactory.createComponentMonitoringDrives(frame);
		} else if (Strings.CS.equalsAny(token, "NotificationCenter")) {
			panel = DockablePanelFactory.createComponentNotificationCenter(frame);
		} else if (Strings.CS.equalsAny(token, "MonitoringProcess")) {
			panel = DockablePanelFactory.createComponentMonitoringProcess(frame);
		} else if (Strings.CS.equalsAny(token, "MonitoringLastDoneJobs")) {
			panel = DockablePanelFactory.createComponentMonitoringLastDoneJobs(frame, getLayoutFromName(token));
		} else if (Strings.CS.equalsAny(token, "ProtocolSesam")) {
			panel = DockablePanelFactory.createComponentProtocolSesam(frame);
		} else if (Strings.CS.equalsAny(token, "ProtocolState")) {
			panel = DockablePanelFactory.createComponentProtocolState(frame);
		}
		return panel;
	}

	/**
	 * Builds a panel for a saved type token and applies the saved raw layout bytes to it; returns
	 * the panel's name, or null if the token is unknown.
	 */
	public String configInternalFrame(String typ, byte[] data) {
		String documentName = null;
		final DockableBarDockableHolderPanel panel = getInstance().createInternalComponentByName(typ);
		if (panel != null) {
			documentName = panel.getName();
			// Panels without layout persistence keep their default layout and the data is dropped.
			if (panel.getLayoutPersistence() != null) {
				panel.getLayoutPersistence().setLayoutRawData(data);
			}
		}
		return documentName;
	}

	/**
	 * Resets the layout of the internal opened panels to the default values
	 */
	public void resetLayoutOfInternalPanels() {
		// Every open document must be a GuiDocumentComponent wrapping a
		// DockableBarDockableHolderPanel with layout persistence, since each is cast and used
		// without checks.
		final int count = getInstance().getDocumentCount();
		for (int i = 0; i < count; i++) {
			final GuiDocumentComponent component = (GuiDocumentComponent) getInstance().getDocumentAt(i);
			final DockableBarDockableHolderPanel panel = (DockableBarDockableHolderPanel) component.getComponent();
			panel.getLayoutPersistence().resetToDefault();
		}
	}

	private static String getLayoutFromName(final String name) {
		if (name == null) {
			return null;
		}
		// The layout is the text between '<' and '>'. Without that pair it is the text after the
		// first '#', e.g. "ResultByStatus#Weekly" gives "Weekly". Without either marker the result
		// is null.
		int start = name.indexOf("<") + 1;
		final int end = name.indexOf(">");
		// start == 0 means no '<' was found; end < start covers a missing '>' (end is -1) or a '>'
		// before the '<'. Example: "TaskByStatus<Daily>" gives "Daily".
		if (start == 0 || end < start) {
			start = name.indexOf("#") + 1;
			if (!name.contains("#")) {
				return null;
			}
			return name.substring(start);
		}
		return name.substring(start, end);
	}

	/**
	 * Document wrapper that attaches the pane's shared DocumentListener on creation, so each tab
	 * reports its lifecycle events.
	 */
	protected class GuiDocumentComponent extends DocumentComponent {

		/**
		 * Name and title both start as the component's name; activateComponent overwrites the
		 * title afterwards.
		 */
		public GuiDocumentComponent(final JComponent document) {

			super(null, document.getName(), document.getName());
			addDocumentComponentListener(documentListener);
			setComponent(document);
		}

		/**
		 * Adds or removes the shared listener; the listener count guards against adding it twice
		 * or removing it when absent.
		 */
		protected void activateDocumentListener(final boolean activate) {
			// Any registered listener counts here, not only documentListener.
			if (activate && getDocumentComponentListeners().length == 0) {
				addDocumentComponentListener(documentListener);
			} else if (!activate && getDocumentComponentListeners().length > 0) {
				removeDocumentComponentListener(documentListener);
			}
		}

	}

	/**
	 * Listener for opening, closing, activating and deactivating a document (panel)
	 * of the client.
	 *
	 */
	private class DocumentListener extends DocumentComponentAdapter {

		/**
		 * Each callback casts the event's document to GuiDocumentComponent and its component to
		 * DockableBarDockableHolderPanel, so only documents of that shape may be opened in this
		 * pane.
		 */
		public DocumentListener() {
			super();
		}

		/**
		 * Activation lets the tab's center panel update its tree; the deactivated handler below
		 * saves the tree state, so the two run as a pair on each tab switch.
		 */
		@Override
		public void documentComponentActivated(final DocumentComponentEvent e) {
			final GuiDocumentComponent component = (GuiDocumentComponent) e.getDocumentComponent();
			logger.trace("documentComponentActivated", "Component ''{0}'' activated.", component.getName());
			final DockableBarDockableHolderPanel panel = (DockableBarDockableHolderPanel) component.getComponent();
			final DockableCenterPanel<?, ?> p = (DockableCenterPanel<?, ?>) panel.getDockingManager().getWorkspace()
			    .getComponent(0);
			if (p != null) {
				p.updateTreeContentOnComponentActivated();
			}
		}

		/**
		 * Saves tree content so the matching activation can restore or update it later.
		 */
		@Override
		public void documentComponentDeactivated(final DocumentComponentEvent e) {
			final GuiDocumentComponent component = (GuiDocumentComponent) e.getDocumentComponent();
			logger.trace("documentComponentDeactivated", "Component ''{0}'' deactivated.", component.getName());
			final DockableBarDockableHolderPanel panel = (DockableBarDockableHolderPanel) component.getComponent();
			final DockableCenterPanel<?, ?> p = (DockableCenterPanel<?, ?>) panel.getDockingManager().getWorkspace()
			    .getComponent(0);
			if (p != null) {
				p.saveTreeContentOnComponentDeactivated();
			}
		}

		/**
		 * Closing a tab runs the center panel's close actions, the same step activateComponent
		 * runs when it discards a duplicate.
		 */
		@Override
		public void documentComponentClosed(final DocumentComponentEvent e) {
			final GuiDocumentComponent component = (GuiDocumentComponent) e.getDocumentComponent();
			logger.trace("documentComponentClosed", "Component ''{0}'' closed.", component.getName());
			final DockableBarDockableHolderPanel panel = (DockableBarDockableHolderPanel) component.getComponent();
			final DockableCenterPanel<?, ?> p = (DockableCenterPanel<?, ?>) panel.getDockingManager().getWorkspace()
			    .getComponent(0);
			if (p != null) {
				p.doCloseActions(panel);
			}
		}

		/**
		 * Opening renames the center panel to the document's unique name before its open actions
		 * run.
		 */
		@Override
		public void documentComponentOpened(final DocumentComponentEvent e) {
			final GuiDocumentComponent component = (GuiDocumentComponent) e.getDocumentComponent();
			logger.trace("documentComponentOpened", "Component ''{0}'' opened.", component.getName());
			final DockableBarDockableHolderPanel panel = (DockableBarDockableHolderPanel) component.getComponent();
			final DockableCenterPanel<?, ?> p = (DockableCenterPanel<?, ?>) panel.getDockingManager().getWorkspace()
			    .getComponent(0);
			if (p != null) {
				// The unique name set by makeDocumentNameUnique reaches the center panel here.
				p.setName(panel.getName());
				p.doOpenActions(panel);
			}
		}
	}

	/**
	 * returns the currently active tab
	 *
	 * @return the panel of the active tab or null
	 */
	private DockableCenterPanel<?, ?> getActiveTab() {
		// Null when no document is active; otherwise the DockableCenterPanel at workspace index 0
		// of the active tab.
		final GuiDocumentComponent component = (GuiDocumentComponent) this.getActiveDocument();
		if (component == null) {
			return null;
		}
		final DockableBarDockableHolderPanel panel = (DockableBarDockableHolderPanel) component.getComponent();
		return (DockableCenterPanel<?, ?>) panel.getDockingManager().getWorkspace().getComponent(0);
	}

	/**
	 * Sets the cursor for the active Tab.
	 * 
	 * @param cursor
	 *            : New cursor
	 */
	public void setMouseCursorforActiveTab(Cursor cursor) {
		// Applies the cursor to the center panel, to every dockable frame looked up by name in the
		// docking manager, and to every dockable bar cast to CommandBar.
		GuiDocumentComponent component = (GuiDocumentComponent) getActiveDocument();
		if (component == null) {
			// no active tab
			return;
		}

		DockableBarDockableHolderPanel panel = (DockableBarDockableHolderPanel) component
				.getComponent();
		DockableCenterPanel p = (DockableCenterPanel) panel.getDockingManager()
				.getWorkspace().getComponent(0);
		p.setCursor(cursor);

		// now walk through the docking manager to set the cursor
		// on all components
		Collection allFrames = panel.getDockingManager().getAllFrames();
		// getAllFrames yields frame names, which are resolved to frames one by one.
		for (Object frameName : allFrames) {
			DockableFrame dockableFrame = panel.getDockingManager().getFrame(
					(String) frameName);
			dockableFrame.setCursor(cursor);
		}

		// Every dockable bar must be a CommandBar for the cast below.
		Collection allDockableBars = panel.getDockableBarManager()
				.getAllDockableBars();
		for (Object bar : allDockableBars) {
			((CommandBar) bar).setCursor(cursor);
		}
	}

	/**
	 * Triggered by F5; must run on the event dispatch thread, which is asserted only when
	 * assertions are enabled.
	 */
	public void refreshTreeOfActiveTab() {
		assert SwingUtilities.isEventDispatchThread();
		if (getActiveTab() == null) {
			return;
		}
		// The event's source is the active tab and its command is "refresh", passed to refillTree.
		final ActionEvent e = new ActionEvent(getActiveTab(), ActionEvent.ACTION_PERFORMED, "refresh", 0);
		assert e != null;
		getActiveTab().refillTree(e);
	}

	/**
	 * Only tasks tabs are refreshed: their toolbar recomputes its state from the tree table's
	 * current selection.
	 */
	public void refreshMenu() {
		assert SwingUtilities.isEventDispatchThread();
		if (getActiveTab() == null) {
			return;
		}
		if (getActiveTab() instanceof ComponentTasks) {
			final ComponentTasks ct = (ComponentTasks) getActiveTab();
			ct.getToolbar().onSelectionChanged(ct.getTreeTableSelectedObjects());
		}
	}

	/**
	 * Sets a new title to the current active tab.
	 *
	 * @param title
	 */
	public void setTitleOfActiveTab(final String title) {
		// Titles starting with "!" are ignored; title must not be null, since startsWith is called
		// on it first.
		if (!title.startsWith("!")) {
			final GuiDocumentComponent component = (GuiDocumentComponent) this.getActiveDocument();
			if (component == null) {
				return;
			}
			component.setTitle(title);
		}
	}

	/**
	 * Runs the same naming and open actions as documentComponentOpened, for a panel that is not
	 * opened as a document in this pane.
	 */
	public void activateExternComponent(final DockableBarDockableHolderPanel panel) {
		assert panel != null;
		final DockableCenterPanel<?, ?> p = (DockableCenterPanel<?, ?>) panel.getDockingManager().getWorkspace()
		    .getComponent(0);
		if (p != null) {
			p.setName(panel.getName());
			p.doOpenActions(panel);
		}
	}

	/**
	 * Adds or removes the shared listener on every open document, reaching them through the static
	 * instance.
	 */
	public void activateDocumentListener(final boolean activate) {
		for (int i = 0; i < instance.getDocumentCount(); i++) {
			final GuiDocumentComponent doc = (GuiDocumentComponent) instance.getDocumentAt(i);
			if (doc != null) {
				doc.activateDocumentListener(activate);
			}
		}
	}
}
