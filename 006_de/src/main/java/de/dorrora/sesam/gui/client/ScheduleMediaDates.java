/*
 * Shows the media pools of each connected server as an icon tree, with each pool's media events
 * and media below it, and opens dialogs to view, create, delete and print these entries.
 * populateTree loads pools, media, drive groups and pool events through an RMIDataAccess bound to
 * the current server connection. It builds one node per pool, event and media, tagging each with
 * an icon name. That icon name later picks the toolbar buttons, the popup menu items and the
 * action a command takes. Tree selection and property-change events from the TabTree reach
 * valueChanged_actionPerformed and treePanel_propertyChange, and all toolbar and menu commands go
 * through SymAction. The server connection and its data access are shared state:
 * setServerConnection drops the cached access, so callers must set the connection before fetching
 * data for a server.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.action.CommandBar;
import com.jidesoft.grid.QuickFilterField;
import com.jidesoft.swing.OverlayTextField;
import com.jidesoft.tree.TreeUtils;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.mediapools.MediaPoolFrame;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialogTypes;
import de.dorrora.sesam.gui.common.SEPUtils;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.Terms;
import de.dorrora.sesam.model.dto.MediapoolReferenceDto;
import de.dorrora.sesam.restapi.core.filter.SchedulesFilter;
import de.dorrora.sesam.restapi.util.HumanDate;
import de.dorrora.swing.JSeparatorEx;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Dockable media pool panel that is also its own Printable, so a print job can render the tree
 * page by page through print().
 */
public class ScheduleMediaDates extends DockableCenterPanel implements Printable {
	private static final long serialVersionUID = -1543448013107859742L;

	private ContextLogger logger = new ContextLogger(getClass(), SesamComponent.SWINGUI);

	/**
	 * Most recently added pool node; populateTree hangs each pool's event and media nodes under it
	 * before moving to the next pool.
	 */
	IconNode mediaPoolNode;

	IconNode spareNode;

	String sTitle = LocalStrings.getString("ScheduleMediaDates.Title_Media_Pools");

	Frame parent;

	Thread runner;

	private RMIDataAccess dataAccess = null;

	private LocalDBConns dbConnection = null;

	private List<DriveGroups> _driveGroups = null;

	private List<Media> _medias = null;

	private List<MediapoolsEvents> _mediapoolsEvent = null;

	private List<MediaPools> _mediaPools = null;

	/**
	 * Guards the one-time resize in addNotify, which only resizes while this is false and sets it
	 * to true before doing so.
	 */
	boolean frameSizeAdjusted = true;

	ScheduleMediaDatesToolBar toolBar;

	JMenuItem propertiesMI = new JMenuItem();

	JMenuItem helpMI = new JMenuItem();

	JMenuItem deleteMI = new JMenuItem();

	JMenuItem expandAllMI = new JMenuItem();

	JMenuItem collapseAllMI = new JMenuItem();

	JMenuItem newMediaPoolMI = new JMenuItem();

	JMenuItem newMediaMI = new JMenuItem();
	
	JMenuItem setMediaPoolAsDefaultMI = new JMenuItem();

	private final ImageIcon mediaPoolIcon = SesamIconsFactory.getImageIcon("/images/mediapool.gif");

	private final ImageIcon detailIcon = SesamIconsFactory.getImageIcon("/images/detail.gif");

	private final ImageIcon mediaEventIcon = SesamIconsFactory.getImageIcon("/images/mediaevent.gif");

	private final ImageIcon newMediaIcon = SesamIconsFactory.getImageIcon("/images/media.gif");

	private final ImageIcon printIcon = SesamIconsFactory.getImageIcon("/images/print.gif");

	private final ImageIcon helpIcon = SesamIconsFactory.getImageIcon("/images/help.gif");

	private final ImageIcon deleteIcon = SesamIconsFactory.getImageIcon("/images/cancel.gif");

	private final ImageIcon expandAllIcon = SesamIconsFactory.getImageIcon("/images/expand_all.gif");

	private final ImageIcon collapseAllIcon = SesamIconsFactory.getImageIcon("/images/collapse_all.gif");
	
	private final ImageIcon defaultMediaPoolIcon = SesamIconsFactory.getImageIcon("/images/default.gif");

	/**
	 * The listeners are held in fields so that expandAllTreeNodes and updateTreeContent can remove
	 * and re-add the very same instances.
	 */
	SymPropertyChange lSymPropertyChange = new SymPropertyChange();
	SymTreeSelectionListener lSymTreeSelectionListener = new SymTreeSelectionListener();

	/**
	 * Builds the toolbar, the tree panel and the shared menu items, but attaches neither the tree
	 * listeners nor the tree itself; doOpenActions does that later.
	 */
	public ScheduleMediaDates() {
		setLayout(new BorderLayout(0, 0));
		setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		setSize(620, 280);
		// getToolBar creates the toolbar lazily on this first call, and since the toolBar field
		// has no initializer, the instance created here is kept.
		getToolBar().setFloatable(false);
		getToolBar().showRootButtons();

		//Einbinden des TabTree
		treePanel = new TabTree(LocalStrings.getString("ScheduleMediaDates.Panel_Media_pools"));

		propertiesMI.setIcon(detailIcon);
		propertiesMI.setText(LocalStrings.getString("ScheduleMediaDates.Item_Properties"));
		propertiesMI.setActionCommand(LocalStrings.getString("ScheduleMediaDates.Item_Properties"));
		propertiesMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		deleteMI.setIcon(deleteIcon);
		deleteMI.setText(LocalStrings.getString("ScheduleMediaDates.Item_Delete"));
		deleteMI.setActionCommand("Loeschen");
		deleteMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		helpMI.setIcon(helpIcon);
		helpMI.setText(LocalStrings.getString("ScheduleMediaDates.Item_Help"));
		helpMI.setActionCommand("Hilfe");
		helpMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		expandAllMI.setIcon(expandAllIcon);
		expandAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Expand_all"));
		expandAllMI.setActionCommand(LocalStrings.getString("ComponentLocation.JItem_Expand_all"));
		expandAllMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		collapseAllMI.setIcon(collapseAllIcon);
		collapseAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Collapse_all"));
		collapseAllMI.setActionCommand(LocalStrings.getString("ComponentLocation.JItem_Collapse_all"));
		collapseAllMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		newMediaPoolMI.setIcon(mediaPoolIcon);
		newMediaPoolMI.setText(LocalStrings.getString("ScheduleMediaDates.Button_New_media_pool"));
		newMediaPoolMI.setActionCommand(LocalStrings.getString("ScheduleMediaDates.Button_New_media_pool"));
		newMediaPoolMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		newMediaMI.setIcon(newMediaIcon);
		newMediaMI.setText(LocalStrings.getString("ScheduleMediaDates.Button_New_media"));
		newMediaMI.setActionCommand(LocalStrings.getString("ScheduleMediaDates.Button_New_media"));
		newMediaMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		
		setMediaPoolAsDefaultMI.setIcon(defaultMediaPoolIcon);
		setMediaPoolAsDefaultMI.setText(LocalStrings.getString("ScheduleMediaDates.Button_Set_mediapool_as_default"));
		setMediaPoolAsDefaultMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		
		setName(sTitle);

		//{{REGISTER_LISTENERS
		SymAction lSymAction = new SymAction();
		getToolBar().getProperties().addActionListener(lSymAction);
		getToolBar().getNewMediapool().addActionListener(lSymAction);
		getToolBar().getNewEvent().addActionListener(lSymAction);
		getToolBar().getPrint().addActionListener(lSymAction);
		getToolBar().getHelp().addActionListener(lSymAction);
		getToolBar().getNewMedia().addActionListener(lSymAction);
		propertiesMI.addActionListener(lSymAction);
		helpMI.addActionListener(lSymAction);
		deleteMI.addActionListener(lSymAction);
		expandAllMI.addActionListener(lSymAction);
		collapseAllMI.addActionListener(lSymAction);
		newMediaPoolMI.addActionListener(lSymAction);
		newMediaMI.addActionListener(lSymAction);
		setMediaPoolAsDefaultMI.addActionListener(lSymAction);
		//}}

		// darken the tree background while a quick filter text is entered
		getQuickFilterField().getTextField().addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				OverlayTextField otf = (OverlayTextField) e.getSource();
				int len = otf.getText().length();
				if (len == 0) {
					treePanel.getTree().setBackground(treeColor);
				} else {
					treePanel.getTree().setBackground(treeColorDarker);
				}
			}
		});
		// The filter button restores the normal tree background and collapses everything below the
		// selected node.
		AbstractAction abstractAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				//Alle Dokumente anzeigen
				treePanel.getTree().setBackground(treeColor);
				expandAllTreeNodes(false);

			}
		};
		getQuickFilterField().getButton().addActionListener(abstractAction);
		getToolBar().showRootButtons();
	}

	/**
	 * The parent frame becomes the owner passed to every dialog and frame this panel opens.
	 */
	public ScheduleMediaDates(Frame parentFrame) {
		this();
		parent = parentFrame;
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
	}

	public static void main(String[] args) {
		(new ScheduleMediaDates()).setVisible(true);
	}

	@Override
	public void addNotify() {
		// The size is read before super.addNotify so the resize starts from the size held before
		// the peer exists.
		Dimension size = getSize();
		super.addNotify();
		if (frameSizeAdjusted) {
			return;
		}
		// The new size adds the insets, the menu bar height and the preferred heights of all
		// children that are not root panes to the old size.
		frameSizeAdjusted = true;
		Insets insets = getInsets();
		JMenuBar menuBar = getRootPane().getJMenuBar();
		int menuBarHeight = 0;
		if (menuBar != null) {
			menuBarHeight = menuBar.getPreferredSize().height;
		}
		int offset = 0;
		Component[] comp = getComponents();
		for (int i = 0; i < comp.length; i++) {
			if (!(comp[i] instanceof JRootPane)) {
				offset += comp[i].getPreferredSize().height;
			}
		}
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height
				+ menuBarHeight + offset);
	}

	/**
	 * Toolbar buttons stay disabled while the listeners are attached and the tree is added at the
	 * center, then they are enabled again.
	 */
	@Override
	public void doOpenActions() {
		setButtons(false);


		treePanel.addPropertyChangeListener(lSymPropertyChange);
		treePanel.getTree().addTreeSelectionListener(lSymTreeSelectionListener);
		add("Center", treePanel);


		initShowToolbarButtonText(this.getClass().getSimpleName());
		getToolBar().showButtonText(!Globals.gbOnlyIconViewOnButtons);
		setButtons(true);
		addNotify();
	}

	/**
	 * Rebuilds the tree for every server in the server combo box model, pointing the shared
	 * connection at each server before its subtree is loaded.
	 */
	private void populateTree() {
		StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
		int anz = serverNameCBModel.size();
		LocalDBConns dbConnection;
		String serverName;
		// With exactly one server, only index 0 is read; otherwise each server in turn becomes the
		// current connection and adds its own subtree.
		if (anz == 1) {
			serverName = (String) serverNameCBModel.elementAt(0);
			dbConnection = ServerConnectionManager.getConnection(serverName);
			setServerConnection(dbConnection);
			populateTree(dbConnection, treePanel);
		} else {
			for (int i = 0; i < anz; i++) {
				_mediapoolsEvent = null; //re-load on each new server
				serverName = (String) serverNameCBModel.elementAt(i);
				dbConnection = ServerConnectionManager.getConnection(serverName);
				setServerConnection(dbConnection);
				populateTree(dbConnection, treePanel);
			}
		}
	}

	/**
	 * Selection changes are ignored while the quick filter text field has focus, so the filtering
	 * that runs while typing does not open property views.
	 */
	class SymTreeSelectionListener implements javax.swing.event.TreeSelectionListener {
		@Override
		public void valueChanged(TreeSelectionEvent e) {
			if (ScheduleMediaDates.this.getQuickFilterField().getTextField().hasFocus()) {
				return;
			}
			ScheduleMediaDates.this.valueChanged_actionPerformed();
		}
	}

	/**
	 * Last node handled by valueChanged_actionPerformed; selecting it again is a no-op.
	 */
	private IconNode lastNode = null;

	/**
	 * Switches the shared connection to the server that owns the selected node, fills the property
	 * panel for that node, and sets the toolbar buttons for its icon name.
	 */
	private void valueChanged_actionPerformed() {
		IconNode node = (IconNode) treePanel.getTree().getLastSelectedPathComponent();
		if (node == null) {
			return;
		}
		if (node == lastNode) {
			return;
		}
		lastNode = node;

		setServerConnection(treePanel.getCurrentDBConnection());

		fillPropertyPanelByIconName(node, getDataAccess());

		String typ = (String) node.getIconName();
		setToolbarButtons(typ);
	}

	/**
	 * The prefix checks run in this order because several icon names share a prefix:
	 * "mediapool_off" falls through to showMediapoolButtons, and "mediaevent" reaches the last
	 * branch because it starts with "media".
	 */
	private void setToolbarButtons(String type) {
		//Auf erlaubte Schaltflaechen setzen
		if (type.startsWith("root")) {
			getToolBar().showRootButtons();
		} else if (type.startsWith("server")) {
			getToolBar().showServerButtons();
		} else if (type.startsWith("mediapool_datastore")) {
			getToolBar().showMediapoolDSButtons();
		} else if (type.startsWith("mediapool")) {
			getToolBar().showMediapoolButtons();
		} else if (type.startsWith("media_datastore")) {
			getToolBar().showMediaDSButtons();
		} else if (type.startsWith("dsevent")) {
			getToolBar().showMediaDSButtons();
		} else if (type.startsWith("media")) {
			getToolBar().showMediaButtons();
		}
	}

	/**
	 * Stellt das Treemodel zusammen und uebergibt es dem Tree
	 * 
	 * @param dbConnection
	 *            LocalDBConns
	 */
	public void populateTree(LocalDBConns dbConnection, TabTree treePanel) {
		// Data comes from getDataAccess(), not from the dbConnection argument, so callers must
		// pass the same connection to setServerConnection first; dbConnection only supplies the
		// server node's label.
		Media[] media;
		StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
		int iServerCount = serverNameCBModel.size();
		MediaPoolCounter mediaPoolCounter = new MediaPoolCounter();

		IconNode serverNode;
		// A single server outside master mode gets no node of its own, and its pools hang directly
		// under the root node.
		if (iServerCount == 1 && ServerConnectionManager.isNoMasterMode()) {
			serverNode = treePanel.rootNode;
		} else {
			serverNode = treePanel.addObject(treePanel.rootNode, dbConnection.serverName, "server",
					dbConnection.serverName);
		}
		String child;
		String icon;
		Long priority = (long) 0;
		String scheduleName = "";
		Long eventId = (long) 0;

		// Replaces all four cached lists; getMediaByPool and getMediaPoolsEventsByName then filter
		// these lists by pool name for each pool.
		_mediaPools = getDataAccess().getAllMediaPools();
		_medias = getDataAccess().getAllMedia();
		_driveGroups = getDataAccess().getDriveGroups();
		_mediapoolsEvent = getDataAccess().getMediaPoolEvents();

		if (CollectionUtils.isEmpty(_mediaPools)) {
			serverNode = treePanel.rootNode;
		} else {
			Iterator<MediaPools> mediaPool = _mediaPools.iterator();
			while (mediaPool.hasNext()) {
				MediaPools _mediaPool = (MediaPools) mediaPool.next();
				String mediapoolsName = _mediaPool.getName();
				DriveGroups grpId = _mediaPool.getDriveGroup();
				boolean isInactive = _mediaPool.getInactive();

				// The label adds the drive group name when one is set, e.g. pool "DAILY" in group
				// "DG1" shows as "DAILY (DG1)".
				child = mediapoolsName;
				if (grpId != null) {
					child = mediapoolsName + " (" + grpId.getName() + ")";
				}

				// A positive count switches the pool and all its children to the datastore icon
				// variants; an inactive pool still gets "mediapool_off" whatever the count.
				int count = mediaPoolCounter.dataStoreDriveInGrpCountMediaPools(_mediaPool,
						"DISK_STORE");
				if (isInactive) {
					icon = "mediapool_off";
				} else {
					if (count > 0) {
						icon = "mediapool_datastore";
					} else {
						icon = "mediapool";
					}
				}
				// The node value is the bare pool name, so later code can read the pool back from
				// a node without parsing the label.
				mediaPoolNode = treePanel.addObject(serverNode, child, icon, mediapoolsName);

				List<MediapoolsEvents> events = getMediaPoolsEventsByName(mediapoolsName);
				if (events != null) {
					Iterator<MediapoolsEvents> event = events.iterator();
					while (event.hasNext()) {
						MediapoolsEvents _event = event.next();
						String eventTyp = null;
						// Event nodes carry "dsevent" in datastore pools and "mediaevent"
						// otherwise, and their value is the event id that the delete and
						// properties actions parse back with Long.parseLong or SEPUtils.toLong.
						if (count > 0) {
							eventTyp = "dsevent";
						} else {
							eventTyp = "mediaevent";
						}
						priority = _event.getPriority();
						scheduleName = _event.getSchedule().getName();
						eventId = _event.getId();
						// The label is the localized priority text, the priority, ") " and the
						// schedule name; deleteMediaEvent reads the schedule name back as the
						// third whitespace token.
						treePanel.addObject(mediaPoolNode,
								LocalStrings.getString("ScheduleMediaDates.Panel_Prio_") + priority + ") "
										+ scheduleName, eventTyp, eventId);
					}
				}

				// Media nodes carry the media id number as their value and use the datastore icon
				// when the pool's count is positive.
				media = getMediaByPool(mediapoolsName);
				if (media != null) {
					for (Media aMedia : media) {
						String mediaName = aMedia.getName();
						if (count > 0) {
							treePanel.addObject(mediaPoolNode, mediaName, "media_datastore", aMedia.getIdNum());
						} else {
							treePanel.addObject(mediaPoolNode, mediaName, "media", aMedia.getIdNum());
						}
					}
				}
			}// while

			// The root is only expanded when at least one pool was added.
			treePanel.expandRoot();
		}

	}

	/**
	 * Returns the loaded media whose pool name equals the given name, or null both when nothing
	 * matches and when no media were loaded, never an empty array.
	 */
	private Media[] getMediaByPool(String mediapoolsName) {
		Media _media;
		Vector<Media> v = new Vector<Media>();

		if (_medias != null) {
			Iterator<Media> iterator = _medias.iterator();
			while (iterator.hasNext()) {
				_media = (Media) iterator.next();
				// Media without a pool are skipped, so they appear under no pool node.
				if (_media.getPool() != null && _media.getPool().getName().equals(mediapoolsName))
					v.add(_media);
			}

			Media[] result;
			if (v.isEmpty()) {
				result = null;
			} else {
				result = new Media[v.size()];
				result = (Media[]) v.toArray(result);
			}
			return result;
		} else {
			return null;
		}
	}

	/**
	 * Same matching as getMediaByPool for pool events; returns null instead of an empty list, so
	 * callers only need a null check.
	 */
	private List<MediapoolsEvents> getMediaPoolsEventsByName(String mediapoolsName) {
		MediapoolsEvents _event;
		Vector<MediapoolsEvents> v = new Vector<MediapoolsEvents>();
		if (_mediapoolsEvent != null) {
			Iterator<MediapoolsEvents> iterator = _mediapoolsEvent.iterator();
			while (iterator.hasNext()) {
				_event = (MediapoolsEvents) iterator.next();
				if (_event.getPool() != null && _event.getPool().getName().equals(mediapoolsName))
					v.add(_event);
			}
			if (v.isEmpty()) {
				return null;
			} else {
				return v;
			}
		} else {
			return null;
		}
	}

	private String getGrpName(Long grpId) {
		Iterator<DriveGroups> driveGroup = _driveGroups.iterator();
		while (driveGroup.hasNext()) {
			DriveGroups _driveGroup = (DriveGroups) driveGroup.next();
			if (_driveGroup.getId().equals(grpId)) {
				return _driveGroup.getName();
			}
		}
		return null;
	}

	void setButtons(boolean enabled) {
		getToolBar().getProperties().setEnabled(enabled);
		getToolBar().getNewMediapool().setEnabled(enabled);
		getToolBar().getNewEvent().setEnabled(enabled);
		getToolBar().getNewMedia().setEnabled(enabled);
		getToolBar().getHelp().setEnabled(enabled);
	}

	/**
	 * Routes each command to its handler by source identity; toolbar buttons and popup items that
	 * share a command reach the same handler.
	 */
	class SymAction implements java.awt.event.ActionListener {
		@Override
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == getToolBar().getProperties()) {
				Properties_actionPerformed(event);
			} else if (object == getToolBar().getNewMediapool()) {
				NewMediapool_actionPerformed(event);
			} else if (object == getToolBar().getNewEvent()) {
				NewEvent_actionPerformed(event);
			} else if (object == getToolBar().getNewMedia()) {
				NewMedia_actionPerformed(event);
			} else if (object == getToolBar().getPrint()) {
				Print_actionPerformed(event);
			} else if (object == getToolBar().getHelp()) {
				Help_actionPerformed(event);
			} else if (object == propertiesMI) {
				Properties_actionPerformed(event);
			} else if (object == helpMI) {
				Help_actionPerformed(event);
			} else if (object == deleteMI) {
				Delete_actionPerformed(event);
			} else if (object == expandAllMI) {
				ExpandAll_actionPerformed(event);
			} else if (object == collapseAllMI) {
				CollapseAll_actionPerformed(event);
			} else if (object == newMediaPoolMI) {
				NewMediapool_actionPerformed(event);
			} else if (object == newMediaMI) {
				NewMedia_actionPerformed(event);
			} else if (object == setMediaPoolAsDefaultMI) {
				setMediaPoolAsDefault_actionPerformed(event);
			}

			//auf jeden Fall Panelinhalt aktualisieren (der Handler im Baum wird ja nicht durchlaufen)
			fillPropertyPanelByIconName(treePanel.getSelectedNode(), getDataAccess());
		}
	}

	private void ExpandAll_actionPerformed(ActionEvent event) {
		expandAllTreeNodes(true);
	}

	private void CollapseAll_actionPerformed(ActionEvent event) {
		expandAllTreeNodes(false);
	}

	/**
	 * Expands or collapses all nodes below the selected node.
	 * 
	 * @param expand
	 *            true to expand, false to collapse
	 */
	public void expandAllTreeNodes(boolean expand) {

		// The listeners are detached only while expanding or collapsing, so path changes made by
		// TreeUtils.expandAll do not run the selection and property handlers.
		boolean removeListenerTemporary = false;

		if (treePanel.getPropertyChangeListeners().length > 0
				|| treePanel.getTree().getTreeSelectionListeners().length > 0) {
			removeListenerTemporary = true;
		}

		if (removeListenerTemporary) {
			treePanel.removePropertyChangeListener(lSymPropertyChange);
			treePanel.getTree().removeTreeSelectionListener(lSymTreeSelectionListener);
		}

		// Works on the subtree of the selected node, so the root must be selected to expand or
		// collapse the whole tree.
		TreePath path = new TreePath(treePanel.getSelectedNode().getPath());
		//Expand all Nodes                
		TreeUtils.expandAll(treePanel.tree, path, expand);

		if (removeListenerTemporary) {
			treePanel.addPropertyChangeListener(lSymPropertyChange);
			treePanel.getTree().addTreeSelectionListener(lSymTreeSelectionListener);
		}
	}

	/**
	 * Methode Properties_actionPerformed aufgerufen, wenn der Button
	 * "Eigenschaften" betaetigt wird.
	 * 
	 * @param event
	 *            Das vom Stellvertreter uebergebene Event
	 */
	void Properties_actionPerformed(java.awt.event.ActionEvent event) {
		// A node without an icon name has no properties to show, so nothing happens.
		String iconName = treePanel.getSelectionPathNode().getIconName();
		if (iconName == null) {
			return;
		}
		String iconValue = treePanel.getSelectionPathNode().getIconValue();
		// For most nodes this is the first word of the label: a server name, a pool name without
		// its drive group, or a media name.
		String mediapool = getMediapoolName();
		if (StringUtils.isBlank(mediapool)) {
			return;
		}
		// The parent's label is used in the event dialog title to name the pool that owns the
		// event.
		String parentItem = treePanel.getSelectionPathNode().getParent().toString();
		// The wait cursor and the disabled buttons are reset after the branch below returns from
		// setVisible.
		getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);

		// Each branch needs a live connection from the tree panel except the server dialog, which
		// gets only the server name.
		if (iconName.equals("server")) {
			SingleRemoteServerDialog rsDlg = new SingleRemoteServerDialog(parent, null, mediapool);
			rsDlg.setVisible(true);
		} else if (iconName.startsWith("mediapool")) {
			//=> Medienpoolverbindung
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null) {

				MediaPoolFrame mediaPoolDlg = new MediaPoolFrame(parent, mediapool, iconName, treePanel, dbConnection);

				mediaPoolDlg.setVisible(true);
			}
		} else if (iconName.equals("mediaevent") || iconName.equals("dsevent")) {
			//=> Medienpoolverbindung
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null) {
				// The event id stored as the node value is converted to a Long so the dialog can
				// load that event.
				ScheduleDialog dlg = new ScheduleDialog(parent, LocalStrings.getString("ScheduleMediaDates.Dialog_Event_for_Media")
						+ mediapool + LocalStrings.getString("ScheduleMediaDates.Dialog_In_pool")
						+ parentItem + "'", ScheduleDialogTypes.MEDIAPOOLS_PROP_COMPONENT, iconName, "",
						SEPUtils.toLong(iconValue), treePanel, dbConnection);

				dlg.setVisible(true);
			}
		} else if (iconName.equals("media") || iconName.equals("media_datastore")) {
			//=> Media
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null) {
				MediaFrame mediaDlg = new MediaFrame(parent, mediapool, treePanel, dbConnection);
				mediaDlg.setVisible(true);
			}
		}
		getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		setButtons(true);
	}

	void NewEvent_actionPerformed(java.awt.event.ActionEvent event) {
		// New events can only be made for a pool, so the target pool is resolved first from the
		// selected node.
		String iconName = treePanel.getSelectionPathNode().getIconName();
		if (iconName == null) {
			return;
		}
		String mediapool = getMediapoolName();

		String iconValue = treePanel.getSelectionPathNode().getIconValue();
		getToolBar().getNewEvent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);
		// On an event or media node the selection moves up to the parent pool, and both the pool
		// name and the value are taken from that parent's node value.
		if (iconName.equals("mediaevent") || iconName.equals("media") || iconName.equals("media_datastore")
				|| iconName.equals("dsevent")) {
			treePanel.setSelectionRowForNode((IconNode) treePanel.getSelectionPathNode().getParent());
			iconName = "mediapool";
			mediapool = treePanel.getSelectionPathNode().getIconValue();
			iconValue = treePanel.getSelectionPathNode().getIconValue();
		}
		if (iconName.startsWith("mediapool")) {
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null) {
				setServerConnection(dbConnection);
				// Only one schedule is requested, since the check just needs to know that at least
				// one schedule exists before an event can be bound to one.
				SchedulesFilter filter = new SchedulesFilter();
				filter.maxResults = 1;
				List<Schedules> schedules = getDataAccess().filterSchedules(filter);
				if (CollectionUtils.isNotEmpty(schedules)) {
					ScheduleDialog dlg = new ScheduleDialog(
							parent,
							LocalStrings.getString("ScheduleMediaDates.Dialog_New_event_in_media_pool")
									+ mediapool + "'",
							ScheduleDialogTypes.MEDIAPOOLS_NEW_COMPONENT, iconName, mediapool,
							SEPUtils.toLong(iconValue), treePanel, dbConnection);

					dlg.setVisible(true);
				} else {
					JXOptionPane.showMessageDialog(
							this,
							LocalStrings.getString("ScheduleMediaDates.Dialog_Please_enter_schedules_first"),
							sTitle, JOptionPane.ERROR_MESSAGE);

				}
			}
		} else {
			JXOptionPane.showMessageDialog(
					this,
					LocalStrings.getString("ScheduleMediaDates.Dialog_New_event_is_possible_on_media_pool_level"),
					sTitle, JOptionPane.ERROR_MESSAGE);

		}
		getToolBar().getNewEvent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

	void NewMedia_actionPerformed(java.awt.event.ActionEvent event) {
		// Like NewEvent_actionPerformed, a child node selects its parent pool first, so new media
		// are always created with a pool selected.
		String iconName = treePanel.getSelectionPathNode().getIconName();
		if (iconName == null) {
			return;
		}
		getToolBar().getNewMedia().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);
		if (iconName.equals("mediaevent") || iconName.equals("media") || iconName.equals("media_datastore")
				|| iconName.equals("dsevent")) {
			treePanel.setSelectionRowForNode((IconNode) treePanel.getSelectionPathNode().getParent());
			iconName = "mediapool";
		}
		if (iconName.startsWith("mediapool")) {
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null) {

				MediaNew mediaNewDlg = new MediaNew(parent, treePanel, dbConnection);
				mediaNewDlg.setVisible(true);
			}
		} else {
			JXOptionPane.showMessageDialog(
					this,
					LocalStrings.getString("ScheduleMediaDates.Dialog_New_media_is_possible_on_media_pool_level"),
					sTitle, JOptionPane.ERROR_MESSAGE);
		}
		getToolBar().getNewMedia().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

	private void setMediaPoolAsDefault_actionPerformed(java.awt.event.ActionEvent event) {
		// The node value of a pool is its bare name, which is compared with the server's current
		// default pool.
		String newMediaPool = treePanel.getSelectedNode().getIconValue();
		String defaultMediaPool = DefaultsAccess.getDefaultMediaPool(getServerConnection());
		if (newMediaPool.equals(defaultMediaPool)) {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("ScheduleDialog.Dialog_Actual_value") + defaultMediaPool + "'",
					LocalStrings.getString("ScheduleDialog.Dialog_Default_value_of_media_pool"),
					JOptionPane.INFORMATION_MESSAGE);
		} else {
			Object[] options = { LocalStrings.getString("ScheduleDialog._Yes"),
					LocalStrings.getString("ScheduleDialog._No") };
			// "No" is the initial choice; YES_OPTION is 0, the index of the Yes text in options,
			// so only Yes stores the new default.
			int reply = JOptionPane.showOptionDialog(
					this,
					LocalStrings.getString("ScheduleDialog.Dialog_Current_value") + defaultMediaPool
							+ "'\n'" + newMediaPool
							+ LocalStrings.getString("ScheduleDialog.Dialog_Define_as_new_default"),
					LocalStrings.getString("ScheduleDialog.Dialog_New_default_for_media_pool"),
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
			if (reply == JOptionPane.YES_OPTION) {
				DefaultsAccess.setMediaPoolAsDefault(getServerConnection(), newMediaPool);
			}
		}
	}

	/**
	 * Methode new_actionPerformed aufgerufen, wenn der Button "New" betaetigt
	 * wird.
	 * 
	 * @param event
	 *            Das vom Stellvertreter uebergebene Event
	 */
	void NewMediapool_actionPerformed(java.awt.event.ActionEvent event) {
		// Without an icon name the action only goes on when exactly one server is known, and is
		// then treated as that server.
		String iconName = treePanel.getSelectionPathNode().getIconName();
		if (iconName == null
				&& ServerConnectionManager.getServerCBModel().size() > 1) {
			return;
		} else if (iconName == null
				&& ServerConnectionManager.getServerCBModel().size() == 1){
			iconName = "server";
		}
		getToolBar().getNewMediapool().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);
		// Outside master mode the pools hang under the root, so the root stands for the server
		// here.
		if (iconName.equals("root") && ServerConnectionManager.isNoMasterMode()) {
			iconName = "server";
		}
		// On a pool node the selection moves up to the parent, so a new pool is always created
		// from the server level.
		if (iconName.startsWith("mediapool")) {
			treePanel.setSelectionRowForNode((IconNode) treePanel.getSelectionPathNode().getParent());
			iconName = "server";
		}
		if (iconName.equals("server")) {
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null) {
				MediaPoolFrame frame = new MediaPoolFrame(parent, "mediapool", treePanel, dbConnection);
				frame.setVisible(true);
			}
		} else {
			JXOptionPane
					.showMessageDialog(
							this,
							LocalStrings.getString("ScheduleMediaDates.Dialog_Please_select_a_server_to_create_a_new_media_pool"),
							sTitle, JOptionPane.ERROR_MESSAGE);
		}

		getToolBar().getNewMediapool().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);

	}

	/**
	 * Methode print_actionPerformed aufgerufen, wenn der Button "Drucken"
	 * betaetigt wird.
	 * 
	 * @param event
	 *            Das vom Stellvertreter uebergebene Event
	 */
	void Print_actionPerformed(java.awt.event.ActionEvent event) {
		// The job prints this panel through print(), which hands each page to a TreePrinter for
		// the tree.
		getToolBar().getPrint().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(this); //'this' ist ein java.awt.print.Printable
		String jobName = this.getName();
		job.setJobName(jobName);

		// Printing only starts when the user confirms the print dialog; cancelling just restores
		// the cursor.
		boolean ok = job.printDialog();
		if (ok) {
			try {
				job.print();
			} catch (PrinterException ex) {
			/* The job did not successfully complete */
			}
		}
		getToolBar().getPrint().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Methode help_actionPerformed aufgerufen, wenn der Button "Hilfe" betaetigt
	 * wird.
	 * 
	 * @param event
	 *            Das vom Stellvertreter uebergebene Event
	 */
	void Help_actionPerformed(java.awt.event.ActionEvent event) {
		// Opens the browser help for this class.
		ProgramExecuter.startBrowser(getClass());
	}

	/**
	 * Methode delete_actionPerformed aufgerufen, wenn der Button "Entfernen"
	 * betaetigt wird.
	 * 
	 * @param event
	 *            Das vom Stellvertreter uebergebene Event
	 */
	void Delete_actionPerformed(java.awt.event.ActionEvent event) {
		// Dispatches on icon name: any pool icon deletes the pool, event icons delete the event,
		// and media icons delete the media.
		String iconName = treePanel.getSelectionPathNode().getIconName();
		if (iconName.startsWith("mediapool")) {
			deleteMediaPool();
		} else if (iconName.equals("mediaevent") || iconName.endsWith("dsevent")) {
			deleteMediaEvent();
		} else if (iconName.equals("media") || iconName.equals("media_datastore")) {
			deleteMedia();
		}
	}

	/**
	 * Methode deleteMedia aufgerufen, wenn der Button "Entfernen" betaetigt wird,
	 * wenn ein Medium selektiert ist.
	 */
	void deleteMedia() {
		// The media is looked up by the full node label, and the node is only removed when
		// MediaFrame.deleteMedia reports success.
		String label = treePanel.getSelectedNodeString();
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection == null) {
			return;
		}
		setServerConnection(dbConnection);
		Media media = getDataAccess().getMedia(label);
		if (MediaFrame.deleteMedia(this, dbConnection, media, null)) {
			treePanel.removeCurrentNode();
		}
	}

	/**
	 * Methode deleteMediaEvent aufgerufen, wenn der Button "Entfernen" betaetigt
	 * wird, wenn ein MediaEvent selektiert ist.
	 */
	void deleteMediaEvent() {
		String itemName = treePanel.getSelectedNodeString();
		String iconValue = treePanel.getSelectionPathNode().getIconValue();
		String scheduleName = null;
		// The schedule name is the third whitespace token of the label that populateTree builds
		// from the priority text, the priority and the schedule name.
		StringTokenizer smallDBString = new StringTokenizer(itemName);
		if (smallDBString.hasMoreTokens()) {
			smallDBString.nextToken();
			smallDBString.nextToken();
			scheduleName = smallDBString.nextToken();
		}
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection == null) {
			return;
		}
		setServerConnection(dbConnection);
		// Confirmation is only asked when the schedule is executable and the event's term still
		// has a next run date; otherwise the event is deleted at once.
		boolean del = false;
		Schedules schedule = getDataAccess().getSchedule(scheduleName);
		if (!schedule.getExec())
			del = true;

		// The term is loaded by the event id stored as the node value.
		Terms term = getDataAccess().getTerm(Long.parseLong(iconValue));
		if (!del && term.getNextExec() == null)
			del = true;

		if (!del) {
			Object[] options = { LocalStrings.getString("ScheduleMediaDates._Yes"),
					LocalStrings.getString("ScheduleMediaDates._No") };
			Date d = term.getNextExec();
			int choice = JXOptionPane.showOptionDialog(this,
					LocalStrings.getString("ScheduleMediaDates.Dialog_Media_event_will_be_executed_on")
							+ HumanDate.fromTime(d)
							+ LocalStrings.getString("ScheduleMediaDates.Dialog_Executed")
							+ LocalStrings.getString("ScheduleMediaDates.Dialog_Do_you_really_want_to_delete"),
					LocalStrings.getString("ScheduleMediaDates.Dialog_Media_event_")
							+ itemName, JXOptionPane.YES_NO_OPTION,
					JXOptionPane.QUESTION_MESSAGE, null, options, options[1]);

			// Index 1 is the No text in options; closing the dialog also counts as No.
			if (choice == 1 || choice == JXOptionPane.CLOSED_OPTION) {
				return; //do nothing
			}
		}
		// The event is deleted by id only, with a MediapoolsEvents that carries just the node's id
		// value.
		getDataAccess().deleteMediapoolsEvent(new MediapoolsEvents(Long.parseLong(iconValue)));
		treePanel.removeCurrentNode();
	}

	private void deleteMediaPool() {
		// A referenced pool is handed to MediaPoolsDelDialog, which shows the references; an
		// unreferenced pool only needs a Yes/No confirmation.
		String mediapool = getMediapoolName();
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection == null) {
			return;
		}
		setServerConnection(dbConnection);
		MediapoolReferenceDto references = getDataAccess().getMediapoolReferences(new MediaPools(mediapool));
		if (references != null && references.isReferenced()) {
			MediaPoolsDelDialog medpoolDelDlg = new MediaPoolsDelDialog(parent, mediapool, references,
					dbConnection);
			medpoolDelDlg.setVisible(true);
		} else {
			String 
			yesText = LocalStrings.getString("MediaPoolDialog.Button_Yes"),
			noText = LocalStrings.getString("MediaPoolDialog.Button_No"),
			question = LocalStrings.getString("MediaPoolDialog.Dialog_Do_you_really_want_to_delete_media_pool");
			// The localized question takes the pool name as its format argument.
			question = String.format(question, mediapool);
			String title = LocalStrings.getString("MediaPoolDialog.Dialog_Delete_media_pool_");
			int optionType = 0, messageType = 3;
			Icon icon = null;
			Object[] options = { yesText, noText };
			Object initialValue = noText;
			int choice = JXOptionPane.showOptionDialog(this, question, title, optionType, messageType, icon, options, initialValue);
			// Choice 0 is the index of yesText in options; the pool is deleted through the
			// connection's pool cache and then its node is removed.
			if (choice == 0) {
				dbConnection.getMediaPoolCache().deletePool(mediapool);
				treePanel.removeCurrentNode();
			}
		}
	}

	/**
	 * Methode getMediapoolName liefert den gesuchten Medienpoolnamen.
	 * 
	 * @return String
	 */
	private String getMediapoolName() {

		// Returns null for an empty label, otherwise the first space-separated token, e.g. "DAILY
		// (DG1)" gives "DAILY".
		String itemName = treePanel.getSelectedNodeString();
		if (StringUtils.isEmpty(itemName))
			return null;
		StringTokenizer tok = new StringTokenizer(itemName, " ");
		String mediapool = itemName;
		if (tok.hasMoreTokens()) {
			mediapool = tok.nextToken();
		}
		return mediapool;
	}

	/**
	 * Only property changes whose source is the tree panel are passed on.
	 */
	class SymPropertyChange implements java.beans.PropertyChangeListener {
		@Override
		public void propertyChange(java.beans.PropertyChangeEvent event) {
			Object object = event.getSource();
			if (object == treePanel)
				treePanel_propertyChange(event);
		}
	}

	void treePanel_propertyChange(java.beans.PropertyChangeEvent event) {
		// A "mouse" change re-runs selection handling; when its old value is "Double" the
		// properties button is clicked as well.
		if (event.getPropertyName() == "mouse") {
			valueChanged_actionPerformed();
			if (event.getOldValue() == "Double")
				getToolBar().getProperties().doClick();
		} else if (event.getPropertyName() == "popup") {
			// A "popup" change carries the clicked node as its new value and the mouse event as
			// its old value, and the popup items are rebuilt for that node.
			IconNode node = (IconNode) event.getNewValue();
			treePanel.removeAllPopupItems();

			// Prefix order matters here as in setToolbarButtons: "mediapool_off" gets the plain
			// pool items, and "mediaevent" and "dsevent" fall through to the media items or to
			// none.
			if (node.getIconName().startsWith("root")) {
				treePanel.addPopupItem(expandAllMI);
				treePanel.addPopupItem(collapseAllMI);
			} else if (node.getIconName().startsWith("Medienpools")) {
				treePanel.addPopupItem(helpMI);
			} else if (node.getIconName().startsWith("server")) {
				treePanel.addPopupItem(propertiesMI);
			} else if (node.getIconName().startsWith("mediapool_datastore")) {
				treePanel.addPopupItem(propertiesMI);
				treePanel.addPopupItem(new JSeparatorEx());
				treePanel.addPopupItem(deleteMI);
				treePanel.addPopupItem(new JSeparatorEx());
				treePanel.addPopupItem(newMediaPoolMI);
				treePanel.addPopupItem(setMediaPoolAsDefaultMI);
			} else if (node.getIconName().startsWith("mediapool")) {
				treePanel.addPopupItem(propertiesMI);
				treePanel.addPopupItem(new JSeparatorEx());
				treePanel.addPopupItem(deleteMI);
				treePanel.addPopupItem(newMediaMI);
				treePanel.addPopupItem(new JSeparatorEx());
				treePanel.addPopupItem(newMediaPoolMI);
				treePanel.addPopupItem(setMediaPoolAsDefaultMI);
			} else if (node.getIconName().startsWith("media_datastore")) {
				treePanel.addPopupItem(propertiesMI);
				treePanel.addPopupItem(new JSeparatorEx());
				treePanel.addPopupItem(deleteMI);
			} else if (node.getIconName().startsWith("media")) {
				treePanel.addPopupItem(propertiesMI);
				treePanel.addPopupItem(new JSeparatorEx());
				treePanel.addPopupItem(deleteMI);
				treePanel.addPopupItem(newMediaMI);
			}

			// The shared expand and collapse items are renamed for non-root nodes with children
			// and added at the end; otherwise they get their whole-tree labels back.
			if (node.getChildCount() > 0 && node.getLevel() > 0) {
				expandAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Expand_selected"));
				collapseAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Collapse_selected"));
				treePanel.addPopupItem(new JSeparatorEx());
				treePanel.addPopupItem(expandAllMI);
				treePanel.addPopupItem(collapseAllMI);
			} else {
				expandAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Expand_all"));
				collapseAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Collapse_all"));
			}
			treePanel.popupShow((MouseEvent) event.getOldValue());
		}
	}

	@Override
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
		// A new TreePrinter is created for each page request, titled with the panel name.
		TreePrinter treePrinter = new TreePrinter(treePanel.getTree(), this.getName());
		return treePrinter.print(g, pageFormat, pageIndex);
	}

	/**
	 * Builds an access for the current connection on first use after each setServerConnection
	 * call, so it always talks to the last server set.
	 */
	public RMIDataAccess getDataAccess() {
		if (dataAccess == null) {
			setDataAccess(new RMIDataAccess(getServerConnection()));
		}
		return dataAccess;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Clearing the cached access makes the next getDataAccess call bind to this connection.
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		setDataAccess(null);
	}

	public void setDataAccess(RMIDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

	@Override
	public ScheduleMediaDatesToolBar getToolBar() {
		// The toolbar is created lazily and kept for the life of the panel.
		if (toolBar == null) {
			toolBar = new ScheduleMediaDatesToolBar();
		}
		return toolBar;
	}

	@Override
	public void updateTreeContent() {
		// The listeners are removed so that clearing and rebuilding the tree does not run the
		// selection and property handlers.
		treePanel.removePropertyChangeListener(lSymPropertyChange);
		treePanel.getTree().removeTreeSelectionListener(lSymTreeSelectionListener);

		treePanel.clear();
		populateTree();
		expandSavedTreePaths(treePanel.getTree());

		// The listeners are re-added in a later event-queue task, after events already queued
		// during the rebuild have run without them.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				treePanel.addPropertyChangeListener(lSymPropertyChange);
				treePanel.getTree().addTreeSelectionListener(lSymTreeSelectionListener);
			}
		});
	}

	@Override
	public void saveTreeContent() {
		// Expansion state and selected rows are stored under the panel name, which
		// updateTreeContent's expandSavedTreePaths uses to restore them.
		saveTreeContent(getName(), TreeUtils.saveExpansionStateByTreePath(treePanel.getTree()));
		saveSelectedTreeItem(getName(), treePanel.getTree().getSelectionRows());
	}

	@Override
	public CommandBar addSearchbarToToolbar(CommandBar toolBar) {
		// The search bar comes from the tree panel, which also owns the quick filter field
		// returned below.
		return this.treePanel.addSearchbarToToolbar(toolBar);
	}

	public QuickFilterField getQuickFilterField() {
		return treePanel.getQuickTreeFilterTF();
	}
}
