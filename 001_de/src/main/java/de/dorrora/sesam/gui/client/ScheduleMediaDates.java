/*
 * Shows the media pools of every connected server as a tree, with each pool's media events and
 * media beneath it, and lets the user open property dialogs, create pools, events and media,
 * delete them, set a default pool and print the tree. updateTreeContent clears the tree and calls
 * populateTree, which sets the shared server connection once per server; that resets the lazily
 * built TreeDataAccess, so every query then reads that server, and the fetched pools, media, drive
 * groups and events are cached in fields and matched to pools by name. Every node carries an icon
 * name, and the handlers use it to tell servers, pools, events and media apart. Selection and
 * property-change listeners keep the toolbar, property panel and context menu in step with the
 * chosen node. One SymAction listener routes every button and menu item by its event source.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.action.CommandBar;
import com.jidesoft.grid.QuickFilterField;
import com.jidesoft.swing.OverlayTextField;
import com.jidesoft.tree.TreeUtils;

import de.dorrora.sesam.gui.client.access.ExeDataAccess;
import de.dorrora.sesam.gui.client.access.TreeDataAccess;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.mediapools.MediaPoolFrame;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.info.DriveGroup;
import de.dorrora.sesam.gui.common.info.HwDrive;
import de.dorrora.sesam.gui.common.info.Media;
import de.dorrora.sesam.gui.common.info.MediaPool;
import de.dorrora.sesam.gui.common.info.MediapoolsEvent;
import de.dorrora.sesam.restapi.util.HumanDate;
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
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class ScheduleMediaDates extends DockableCenterPanel implements Printable {

	private static final long serialVersionUID = -1543448013107859742L;
	/**
	 * Node of the pool most recently added by populateTree; that pool's event and media nodes are
	 * attached under it.
	 */
	IconNode poolNode;
	IconNode secondNode;
	/**
	 * Used as the panel name, which names saved tree state and print jobs, and as the title of
	 * this panel's error dialogs.
	 */
	String sTitle = LocalStrings.getString("ScheduleMediaDates.Title_Media_Pools");
	/**
	 * Owner passed to every dialog this panel opens; it stays null when the no-argument
	 * constructor is used.
	 */
	Frame parent;
	Thread runner;
	/**
	 * Built on demand by getDataAccess for dbConnection and dropped by setServerConnection, so it
	 * never outlives a change of server.
	 */
	private TreeDataAccess dataAccess = null;	
	/**
	 * Server that getDataAccess queries; populateTree, the selection handler and the delete and
	 * create handlers each point it at the server they need before querying.
	 */
	private LocalDBConns dbConnection = null;
	
	// Variablen zur Medienpool - Auswertung
    private DriveGroup[] _driveGroups = null;
    /**
     * Refilled on each populateTree call for one server; getMediaByPool filters it by pool name.
     */
    private Media[] _medias = null;
    /**
     * Refilled on each populateTree call; getMediaPoolsEventsByName filters it by pool name.
     */
    private MediapoolsEvent[] _mediapoolsEvent = null;
    private MediaPool[] _mediaPools = null;
    
    /**
     * Starts true, so addNotify returns right after the superclass call and skips the size
     * adjustment unless this flag is cleared first.
     */
    boolean frameSizeAdjusted = true;

	/**
	 * Built on first use by getToolBar, so any code may call getToolBar before anything else has
	 * run.
	 */
	ScheduleMediaDatesToolBar toolBar;
	
	// popup menu menuitems
	JMenuItem propertiesMI = new JMenuItem();
	JMenuItem helpMI = new JMenuItem();
	JMenuItem deleteMI = new JMenuItem();
	JMenuItem expandAllMI = new JMenuItem();
	JMenuItem collapseAllMI = new JMenuItem();
	JMenuItem newMediaPoolMI = new JMenuItem();
	JMenuItem newMediaMI = new JMenuItem();
	JMenuItem setMediaPoolAsDefaultMI = new JMenuItem();
	// menu icons
	private final ImageIcon mediaPoolIcon = SesamIconsFactory.getImageIcon("/images/mediapool.gif"); //$NON-NLS-1$
	private final ImageIcon detailIcon = SesamIconsFactory.getImageIcon("/images/detail.gif"); //$NON-NLS-1$
	private final ImageIcon mediaEventIcon = SesamIconsFactory.getImageIcon("/images/mediaevent.gif"); //$NON-NLS-1$
	private final ImageIcon newMediaIcon = SesamIconsFactory.getImageIcon("/images/media.gif"); //$NON-NLS-1$
	private final ImageIcon printIcon = SesamIconsFactory.getImageIcon("/images/print.gif"); //$NON-NLS-1$
	private final ImageIcon helpIcon = SesamIconsFactory.getImageIcon("/images/help.gif"); //$NON-NLS-1$
	private final ImageIcon deleteIcon = SesamIconsFactory.getImageIcon("/images/cancel.gif"); //$NON-NLS-1$
	private final ImageIcon expandAllIcon = SesamIconsFactory.getImageIcon("/images/expand_all.gif"); //$NON-NLS-1$
	private final ImageIcon collapseAllIcon = SesamIconsFactory.getImageIcon("/images/collapse_all.gif"); //$NON-NLS-1$
	private final ImageIcon defaultMediaPoolIcon = SesamIconsFactory.getImageIcon("/images/default.gif"); //$NON-NLS-1$
	/**
	 * Kept in fields so that the same listener instances can be taken off and put back when the
	 * tree is rebuilt or expanded.
	 */
	SymPropertyChange lSymPropertyChange = new SymPropertyChange();
	SymTreeSelectionListener lSymTreeSelectionListener = new SymTreeSelectionListener();

	/**
	 * Sets up the layout, menu items, listeners and filter field behaviour but adds no tree data;
	 * doOpenActions places the tree in the panel and attaches the tree listeners, and
	 * updateTreeContent fills it.
	 */
	public ScheduleMediaDates() {
        setLayout(new BorderLayout(0, 0));

		setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		
		setSize(620, 280);
		
        // The first call here creates the toolbar through getToolBar.
        getToolBar().setFloatable(false);
        getToolBar().showRootButtons();
		
		// treePanel must exist before the code below runs, since the filter field listeners and
		// the popup items all go through it.
		treePanel = new TabTree(LocalStrings.getString("ScheduleMediaDates.Panel_Media_pools")); //$NON-NLS-1$

		//propertiesMI
		propertiesMI.setIcon(detailIcon);
		propertiesMI.setText(LocalStrings.getString("ScheduleMediaDates.Item_Properties")); //$NON-NLS-1$
		propertiesMI.setActionCommand(LocalStrings.getString("ScheduleMediaDates.Item_Properties")); //$NON-NLS-1$
		propertiesMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		
		//deleteMI
		deleteMI.setIcon(deleteIcon);
		deleteMI.setText(LocalStrings.getString("ScheduleMediaDates.Item_Delete")); //$NON-NLS-1$
		// This command string differs from the others, but SymAction dispatches on the source
		// object, so action commands are not used for routing.
		deleteMI.setActionCommand("Loeschen"); //$NON-NLS-1$
		deleteMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		
		//helpMI
		helpMI.setIcon(helpIcon);
		helpMI.setText(LocalStrings.getString("ScheduleMediaDates.Item_Help")); //$NON-NLS-1$
		helpMI.setActionCommand("Hilfe"); //$NON-NLS-1$
		helpMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		//expandAllMI
		expandAllMI.setIcon(expandAllIcon);
		expandAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Expand_all")); //$NON-NLS-1$
		expandAllMI.setActionCommand(LocalStrings.getString("ComponentLocation.JItem_Expand_all")); //$NON-NLS-1$
		expandAllMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		
		//collapseAllMI
		collapseAllMI.setIcon(collapseAllIcon);
		collapseAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Collapse_all")); //$NON-NLS-1$
		collapseAllMI.setActionCommand(LocalStrings.getString("ComponentLocation.JItem_Collapse_all")); //$NON-NLS-1$
		collapseAllMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		
		//newMediaPoolMI
		newMediaPoolMI.setIcon(mediaPoolIcon);
		newMediaPoolMI.setText(LocalStrings.getString("ScheduleMediaDates.Button_New_media_pool")); //$NON-NLS-1$
		newMediaPoolMI.setActionCommand(LocalStrings.getString("ScheduleMediaDates.Button_New_media_pool")); //$NON-NLS-1$
		newMediaPoolMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		
		//newMediaMI
		newMediaMI.setIcon(newMediaIcon);
		newMediaMI.setText(LocalStrings.getString("ScheduleMediaDates.Button_New_media")); //$NON-NLS-1$
		newMediaMI.setActionCommand(LocalStrings.getString("ScheduleMediaDates.Button_New_media")); //$NON-NLS-1$
		newMediaMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		
		//setMediaPoolAsDefaultMI
		setMediaPoolAsDefaultMI.setIcon(defaultMediaPoolIcon);
		// No action command is set here; SymAction still routes it because it compares the source
		// object.
		setMediaPoolAsDefaultMI.setText(LocalStrings.getString("ScheduleMediaDates.Button_Set_mediapool_as_default")); //$NON-NLS-1$
		setMediaPoolAsDefaultMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		
		setName(sTitle);
		// One listener instance serves every toolbar button and popup item listed below.
		ScheduleMediaDates.SymAction lSymAction = new ScheduleMediaDates.SymAction();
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
		// Tints the tree darker while the filter field holds text and restores the normal colour
		// once it is empty; typing "a" gives length 1 and the darker colour, and deleting it gives
		// length 0.
		getQuickFilterField().getTextField().addKeyListener(new KeyAdapter() {

			public void keyReleased(KeyEvent e) {
				OverlayTextField otf = (OverlayTextField) e.getSource();
				int len = otf.getText().length();
				if (len == 0)
					treePanel.getTree().setBackground(treeColor);
				else
					treePanel.getTree().setBackground(treeColorDarker);
			}

		});
		// The filter field's clear button restores the normal tree colour and collapses the tree
		// below the selected node.
		AbstractAction abstractAction = new AbstractAction() {

			public void actionPerformed(ActionEvent e) {
				treePanel.getTree().setBackground(treeColor);
				expandAllTreeNodes(false);
			}

		};
		getQuickFilterField().getButton().addActionListener(abstractAction);
		getToolBar().showRootButtons();
	}	
	
	/**
	 * Stores the owner frame after the full setup done by the no-argument constructor.
	 */
	public ScheduleMediaDates(Frame frame) {
		this();

		parent = frame;
	}
	
	public void setVisible(boolean b) {
		super.setVisible(b);
	}

	// Main entry point for this demo.
	public static void main(String[] args) {
		(new ScheduleMediaDates()).setVisible(true);
	}

	/**
	 * When the flag allows it, grows the panel by its insets, the menu bar height and the
	 * preferred heights of all child components that are not a JRootPane. Example: a 620 by 280
	 * size, zero insets, no menu bar and one child of preferred height 30 gives 620 by 310.
	 */
	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();
		// Size is read before this call so that the adjustment starts from the size set in the
		// constructor.
		super.addNotify();
		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;
		// Adjust size of frame according to the insets and menu bar
		Insets insets = getInsets();
		JMenuBar menuBar = getRootPane().getJMenuBar();
		int menuBarHeight = 0;
		if (menuBar != null) {
			menuBarHeight = menuBar.getPreferredSize().height;
		}
        int offset = 0;
        Component[] comp = getComponents();
        for (int i = 0; i < comp.length; i++) {
            if (!(comp[i] instanceof JRootPane))
                offset += comp[i].getPreferredSize().height;
        }
        
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height + menuBarHeight
				+ offset);
	}

	/**
	 * Buttons stay disabled while the listeners and the tree are being attached and are enabled
	 * again at the end.
	 */
	public void doOpenActions() {
		
		setButtons(false);

		// tree properties
		treePanel.addPropertyChangeListener(lSymPropertyChange);
		treePanel.getTree().addTreeSelectionListener(lSymTreeSelectionListener);

		this.add("Center", treePanel);
		
		// Applies the saved setting for showing button text, keyed by this class's simple name.
		initShowToolbarButtonText(getClass().getSimpleName());
		getToolBar().showButtonText(!Globals.gbOnlyIconViewOnButtons);

		setButtons(true);
		
		addNotify();

	}

	/**
	 * Builds one subtree per server in the server list. Before each populateTree call,
	 * setServerConnection points the data access at that server, which populateTree depends on
	 * because it queries through getDataAccess, not through its own parameter.
	 */
	private void populateTree() {
    	StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
		int anz = serverNameCBModel.size();
		if (anz == 1) {
			String serverName = (String)serverNameCBModel.elementAt(0);
			LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
			setServerConnection(dbConnection);
			populateTree(dbConnection, treePanel);
		} else {
			for (int i = 0; i < anz; i++) {
				// Clears the cached events of the previous server before the next server is read.
				_mediapoolsEvent = null;
				String serverName = (String)serverNameCBModel.elementAt(i);
				LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
				setServerConnection(dbConnection);
				populateTree(dbConnection, treePanel);
			}
		}
	}
	
	/**
	 * Last node handled by valueChanged_actionPerformed; choosing the same node again does not
	 * reload its properties.
	 */
	private IconNode lastNode = null;
	
	/**
	 * Adds one server's pools, events and media to the tree. It reads data through getDataAccess,
	 * so setServerConnection must already point at the server given here; the dbConnection
	 * parameter only supplies the server node's name. For each pool it picks an icon, adds the
	 * pool node, then adds its events and its media as children.
	 */
	public void populateTree(LocalDBConns dbConnection, TabTree treePanel) {

		StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
		int iServerCount = serverNameCBModel.size();
			
		/* Pools abrufen */
		MediaPoolCounter mediaPoolCounter = new MediaPoolCounter();
		IconNode serverNode;
		// With a single server in no-master mode the pools hang directly off the root; otherwise
		// each server gets a node with icon name "server" whose value is the server name.
		if (iServerCount == 1 && ServerConnectionManager.isNoMasterMode())
			serverNode = treePanel.rootNode;
		else
			serverNode = treePanel.addObject(treePanel.rootNode, dbConnection.getServerName(), "server", dbConnection.getServerName());
			
		String priority = "";
		String schedule = "";
		String eventId = "";
		// Inactive pools are fetched too and are shown with the "mediapool_off" icon.
		boolean excludeInactivePools = false;

		_mediaPools = getDataAccess().getMediaPools(excludeInactivePools);

		_medias = getDataAccess().getAllMedia();

		_driveGroups = getDataAccess().getDriveGroups();

		_mediapoolsEvent = getDataAccess().getMediaPoolEvents();

		// nur wenn es mindestens 1 Medienpool gibt.
		if (_mediaPools != null && _mediaPools.length != 0) {
			for (MediaPool mediaPool : _mediaPools) {

				String mediapoolsName = mediaPool.getName();
				String grpId = mediaPool.getDriveGrp();

				String grpName = getGrpName(grpId);
				
				boolean isInactive = checkInactive(mediaPool);

				// A pool "POOL1" in drive group "G1" is shown as "POOL1 (G1)"; getMediapoolName
				// gets the pool name back as the first space-separated token of this label.
				String child = mediapoolsName;
				if (grpName != null) {
					child = mediapoolsName + " (" + grpName + ")";
				}

				// wenn mediaPools mindestens 1 disk_store drive als laufwerk
				// hat
				int count = mediaPoolCounter.dataStoreDriveInGrpCountMediaPools(mediapoolsName, "DISK_STORE");

				// Inactive takes precedence, so an inactive pool gets "mediapool_off" even when
				// its group has datastore drives.
				String icon;
				if (isInactive)
					icon = "mediapool_off";
				else if (count > 0) {
					icon = "mediapool_datastore";
				} else
					icon = "mediapool";

				// The node's value is the bare pool name, while the label may carry the group
				// suffix.
				poolNode = treePanel.addObject(serverNode, child, icon, mediapoolsName);
				
				// Events are matched to the pool by exact name; null means the pool has none.
				MediapoolsEvent[] events = getMediaPoolsEventsByName(mediapoolsName);
				if (events != null) {
					for (MediapoolsEvent event : events) {

						String eventTyp = null;
						if (count > 0) {
							eventTyp = "dsevent";
						}
						else
							eventTyp = "mediaevent";
						
						priority = event.getPriority();
						schedule = event.getSchedule();
						eventId = event.getId();

						// The event's id becomes the node value that the delete and property
						// handlers read later. deleteMediaEvent takes the third
						// whitespace-separated token of this label as the schedule name, so this
						// label layout and the localized prefix decide that split.
						treePanel.addObject(poolNode, LocalStrings.getString("ScheduleMediaDates.Panel_Prio_") + priority + ") " + schedule, eventTyp, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
								eventId);
					}
				}

				Media[] media = getMediaByPool(mediapoolsName);
				if (media != null) {
					for (Media aMedia : media) {

						// These variables are reused here: the media label becomes the node text
						// and the media id becomes the node value.
						priority = aMedia.getLabel();
						schedule = aMedia.getId();

						if (count > 0) {
							treePanel.addObject(poolNode, priority, "media_datastore", schedule);
						} else
							treePanel.addObject(poolNode, priority, "media", schedule);
					}
				}					
			}
			treePanel.expandRoot();
		} else
			serverNode = treePanel.rootNode;
	}

	/**
	 * Treats a pool as inactive only when its inactive value starts with a lowercase "y"; "yes"
	 * gives true, while null, "n" or "Y" give false.
	 */
	private boolean checkInactive(MediaPool mediaPool) {
		
		String isInactive = mediaPool.getInactive();
		
		if (isInactive == null)
			return false;
		
		if (isInactive.startsWith("y"))
			return true;
		else
			return false;
	}

	/**
	 * Filters the cached media by exact pool name and returns null, never an empty array, when the
	 * cache is unset or nothing matches.
	 */
	private Media[] getMediaByPool(String mediapoolsName) {

		Vector<Media> matches = new Vector<Media>();
		if (_medias != null) {
			for (Media candidate : _medias) {
				if (candidate.getPool().equals(mediapoolsName))
					matches.add(candidate);
			}

			return matches.isEmpty() ? null : matches.toArray(new Media[matches.size()]);
		}
		return null;
	}

	/**
	 * Filters the cached events by their object field against the pool name; as with media, the
	 * result is null when the cache is unset or nothing matches.
	 */
	private MediapoolsEvent[] getMediaPoolsEventsByName(String mediapoolsName) {

		Vector<MediapoolsEvent> matches = new Vector<MediapoolsEvent>();
		if (_mediapoolsEvent != null) {
			for (MediapoolsEvent element : _mediapoolsEvent) {
				if (element.getObject().equals(mediapoolsName))
					matches.add(element);
			}

			return matches.isEmpty() ? null : matches.toArray(new MediapoolsEvent[matches.size()]);
		}
		
		return null;
	}

	/**
	 * try to get a driveGroup name with id
	 * 
	 * @param grpId
	 * @return if no name founded returns null
	 */
	private String getGrpName(String grpId) {

		for (DriveGroup driveGroup : _driveGroups) {
			if (driveGroup.getGrpId().equals(grpId)) {
				return driveGroup.getGrpName();
			}
		}
		return null;
	}

	/**
	 * The print button is left as it is; only these five buttons are switched.
	 */
	void setButtons(boolean enabled) {
		getToolBar().getProperties().setEnabled(enabled);
		getToolBar().getNewMediapool().setEnabled(enabled);
		getToolBar().getNewEvent().setEnabled(enabled);
		getToolBar().getNewMedia().setEnabled(enabled);
		getToolBar().getHelp().setEnabled(enabled);
	}
	
	/**
	 * Routes each action by comparing the event source with the known buttons and menu items, then
	 * refreshes the property panel for the current node so that it shows the result of the action.
	 */
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == getToolBar().getProperties())
				Properties_actionPerformed(event);
			else if (object == getToolBar().getNewMediapool())
				NewMediapool_actionPerformed(event);
			else if (object == getToolBar().getNewEvent())
				NewEvent_actionPerformed(event);
			else if (object == getToolBar().getNewMedia())
				NewMedia_actionPerformed(event);
			else if (object == getToolBar().getPrint())
				Print_actionPerformed(event);
			else if (object == getToolBar().getHelp())
				Help_actionPerformed(event);
			else if (object == propertiesMI)
				Properties_actionPerformed(event);
			else if (object == helpMI)
				Help_actionPerformed(event);
			else if (object == deleteMI)
				Delete_actionPerformed(event);
			else if (object == expandAllMI)
				ExpandAll_actionPerformed(event);
			else if (object == collapseAllMI)
				CollapseAll_actionPerformed(event);
			else if (object == newMediaPoolMI)
				NewMediapool_actionPerformed(event);
			else if (object == newMediaMI)
				NewMedia_actionPerformed(event);
			else if (object == setMediaPoolAsDefaultMI)
				setMediaPoolAsDefault_actionPerformed(event);
			fillPropertyPanelByIconName(treePanel.getCurrentNode(), getDataAccess());
		}
	}

	private void ExpandAll_actionPerformed(ActionEvent event) {
		expandAllTreeNodes(true);
	}
	
	private void CollapseAll_actionPerformed(ActionEvent event) {
		expandAllTreeNodes(false);
	}

	/**
	 * Expands or collapses the whole subtree below the selected node. Its own listeners are taken
	 * off during the bulk change so that the expansion does not run selection handling for each
	 * node, and they are put back afterwards.
	 */
	public void expandAllTreeNodes(boolean expand) {
		boolean removeListenerTemporary = false;
		// The listeners are put back only when some listener was registered before, so a tree that
		// had none is not given them here.
		if (treePanel.getPropertyChangeListeners().length > 0 || treePanel.getTree().getTreeSelectionListeners().length > 0)
			removeListenerTemporary = true;
		// remove listeners
		if (removeListenerTemporary) {
			treePanel.removePropertyChangeListener(lSymPropertyChange);
			treePanel.getTree().removeTreeSelectionListener(lSymTreeSelectionListener);
		}
		TreePath path = new TreePath(treePanel.getSelectedNode().getPath());
		TreeUtils.expandAll(treePanel.tree, path, expand);
		// restore listeners
		if (removeListenerTemporary) {
			treePanel.addPropertyChangeListener(lSymPropertyChange);
			treePanel.getTree().addTreeSelectionListener(lSymTreeSelectionListener);
		}
	}
		
	/**
	 * Opens the dialog that matches the selected node's icon name. mediapool holds the first
	 * space-separated token of the selected label, which is the pool name for pool nodes and the
	 * first word of the node's own label for other nodes. Nodes whose icon name is null return
	 * before the cursor or buttons change, so nothing needs restoring.
	 */
	void Properties_actionPerformed(ActionEvent event) {
		String iconName = treePanel.getSelectionPathNode().getIconName();
		if (iconName == null)
			return;
		String iconValue = treePanel.getSelectionPathNode().getIconValue();
		String mediapool = getMediapoolName();
		String parentItem = treePanel.getSelectionPathNode().getParent().toString();

		// A wait cursor is shown and the buttons are disabled until the dialog's show call
		// returns; both are restored at the end.
		getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);

		if (iconName.equals("server")) { //$NON-NLS-1$
			SingleRemoteServerDialog rsDlg = new SingleRemoteServerDialog(parent, null, mediapool);
			rsDlg.show();
		} else if (iconName.startsWith("mediapool")) { //$NON-NLS-1$
			// Each dialog uses the connection of the selected node's server, and nothing opens
			// when there is none.
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null) {
				MediaPoolFrame mediaPoolDlg = 
					new MediaPoolFrame(parent, mediapool, iconName, treePanel, dbConnection);
				mediaPoolDlg.show();
			}
		} else if (iconName.equals("mediaevent") || iconName.equals("dsevent")) { //$NON-NLS-1$
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null) {
				ScheduleDialog dlg = new ScheduleDialog(parent, LocalStrings
						.getString("ScheduleMediaDates.Dialog_Event_for_Media") + mediapool //$NON-NLS-1$
						+ LocalStrings.getString("ScheduleMediaDates.Dialog_In_pool") + parentItem + "'", "mediapoolsPropComponent", iconName, "", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						iconValue, treePanel, dbConnection);
				dlg.show();
			}
		} else if (iconName.equals("media") || iconName.equals("media_datastore")) { //$NON-NLS-1$
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null) {
				MediaFrame mediaDlg = new MediaFrame(parent, mediapool, treePanel, dbConnection);
				mediaDlg.show();
			}
		}
		getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

	/**
	 * Creates a schedule event for a pool. When an event or media node is selected, the selection
	 * moves to its parent pool and the pool name and value are read again from there.
	 */
	void NewEvent_actionPerformed(ActionEvent event) {
		String iconName = treePanel.getSelectionPathNode().getIconName();
		if (iconName == null)
			return;
		String mediapool = getMediapoolName();
		String iconValue = treePanel.getSelectionPathNode().getIconValue();

		getToolBar().getNewEvent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);

		if (iconName.equals("mediaevent") || iconName.equals("media") || iconName.equals("media_datastore") || iconName.equals("dsevent")) { //$NON-NLS-1$
			treePanel.setSelectionRowForNode((IconNode) treePanel.getSelectionPathNode().getParent());
			iconName = "mediapool"; //$NON-NLS-1$
			mediapool = getMediapoolName();
			iconValue = treePanel.getSelectionPathNode().getIconValue();
		}
		
		if (iconName.startsWith("mediapool")) { //$NON-NLS-1$
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null) {
				// The connection is switched before counting, so the schedule count comes from the
				// selected node's server.
				setServerConnection(dbConnection);
				
				int cnt = getDataAccess().getScheduleCount();
				
				// Events need at least one schedule; with a count of zero an error message is
				// shown instead of the dialog.
				if (cnt > 0) {
					ScheduleDialog dlg = new ScheduleDialog(parent, LocalStrings
							.getString("ScheduleMediaDates.Dialog_New_event_in_media_pool") + mediapool + "'", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							"mediapoolsNewComponent", iconName, mediapool, iconValue, treePanel, dbConnection); //$NON-NLS-1$
					dlg.show();
				} else {
					JXOptionPane.showMessageDialog(this, //$NON-NLS-1$
							LocalStrings.getString("ScheduleMediaDates.Dialog_Please_enter_schedules_first"), sTitle, JXOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
				}
			}
		} else {
			JXOptionPane.showMessageDialog(this, LocalStrings
					.getString("ScheduleMediaDates.Dialog_New_event_is_possible_on_media_pool_level"), //$NON-NLS-1$
					sTitle, JXOptionPane.ERROR_MESSAGE);
		}

		getToolBar().getNewEvent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

	/**
	 * Opens the new-media dialog for the pool that is selected or that holds the selected event or
	 * media; other nodes get an error message.
	 */
	void NewMedia_actionPerformed(ActionEvent event) {
		String iconName = treePanel.getSelectionPathNode().getIconName();
		if (iconName == null)
			return;

		getToolBar().getNewMedia().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);

		if (iconName.equals("mediaevent") || iconName.equals("media") || iconName.equals("media_datastore") || iconName.equals("dsevent")) { //$NON-NLS-1$
			treePanel.setSelectionRowForNode((IconNode) treePanel.getSelectionPathNode().getParent());
			iconName = "mediapool"; //$NON-NLS-1$
		}
		if (iconName.startsWith("mediapool")) { //$NON-NLS-1$
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null) {
				MediaNew mediaNewDlg = new MediaNew(parent, treePanel, dbConnection);
				mediaNewDlg.show();
			}
		} else {
			JXOptionPane.showMessageDialog(this, LocalStrings
					.getString("ScheduleMediaDates.Dialog_New_media_is_possible_on_media_pool_level"), //$NON-NLS-1$
					sTitle, JXOptionPane.ERROR_MESSAGE);
		}

		getToolBar().getNewMedia().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}
	
	/**
	 * Makes the selected pool the server default after a yes/no confirmation and only reports the
	 * value when it is already the default. Lookup and update both use the connection last stored
	 * by setServerConnection, which selection handling points at the selected node's server.
	 */
	private void setMediaPoolAsDefault_actionPerformed(ActionEvent event) {
		// neuen Medienpool ermitteln
		String newMediaPool = treePanel.getSelectedNode().getIconValue();
		String defaultMediaPool = DefaultsAccess.getDefaultMediaPool(getServerConnection());
		
		if (newMediaPool.equals(defaultMediaPool)) {
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("ScheduleDialog.Dialog_Actual_value") + defaultMediaPool + "'", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					LocalStrings.getString("ScheduleDialog.Dialog_Default_value_of_media_pool"), JXOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$
		} else {
			String yesText = LocalStrings.getString("ScheduleDialog._Yes"); //$NON-NLS-1$
			String noText = LocalStrings.getString("ScheduleDialog._No"); //$NON-NLS-1$
			// yesText sits at index 0, so choosing it returns 0, the value of YES_OPTION; "No" is
			// preselected.
			Object[] options = { yesText, noText };
			int reply = JOptionPane.showOptionDialog(this, LocalStrings.getString("ScheduleDialog.Dialog_Current_value") + defaultMediaPool + "'\n'" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					+ newMediaPool + LocalStrings.getString("ScheduleDialog.Dialog_Define_as_new_default"), //$NON-NLS-1$
					LocalStrings.getString("ScheduleDialog.Dialog_New_default_for_media_pool"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, noText); //$NON-NLS-1$

			if (reply == JOptionPane.YES_OPTION)
				DefaultsAccess.setMediaPoolAsDefault(getServerConnection(), newMediaPool);
		}
	}

	/**
	 * Opens the new-pool dialog for a server. With no icon name the action is ignored when there
	 * are several servers and treated as a server selection when there is one; this early return
	 * comes before the cursor or buttons change.
	 */
	void NewMediapool_actionPerformed(ActionEvent event) {
		String iconName = treePanel.getSelectionPathNode().getIconName();
		if (iconName == null && ServerConnectionManager.getServerCBModel().size() > 1)
			return;
		if (iconName == null && ServerConnectionManager.getServerCBModel().size() == 1)
			iconName = "server";

		getToolBar().getNewMediapool().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);

		// In no-master mode the root stands for the single server, so it is handled like a server
		// node.
		if (iconName.equals("root") && ServerConnectionManager.isNoMasterMode()) {
			iconName = "server";
		}
		// When a pool is selected, the selection moves up to its parent so that the dialog gets
		// that server's connection.
		if (iconName.startsWith("mediapool")) { //$NON-NLS-1$
			treePanel.setSelectionRowForNode((IconNode) treePanel.getSelectionPathNode().getParent());
			iconName = "server"; //$NON-NLS-1$
		}
		if (iconName.equals("server")) { //$NON-NLS-1$
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null) {
				MediaPoolFrame frame = new MediaPoolFrame(parent, "mediapool", treePanel, dbConnection); //$NON-NLS-1$
				frame.setVisible(true);
			}
		} else {
			JXOptionPane.showMessageDialog(this, LocalStrings
					.getString("ScheduleMediaDates.Dialog_Please_select_a_server_to_create_a_new_media_pool"), //$NON-NLS-1$
					sTitle, JXOptionPane.ERROR_MESSAGE);
		}

		getToolBar().getNewMediapool().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}
	
	/**
	 * Prints through a standard printer job that calls back into print for each page; a cancelled
	 * print dialog prints nothing, and a PrinterException only ends the job.
	 */
	void Print_actionPerformed(ActionEvent event) {
		getToolBar().getPrint().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(this);
		String jobName = getName();
		job.setJobName(jobName);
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
	
	void Help_actionPerformed(ActionEvent event) {
		ProgramExecuter.startBrowser(this.getClass());
	}
	
	/**
	 * Picks the delete routine from the selected node's icon name; "dsevent" is matched with
	 * endsWith and "mediaevent" exactly.
	 */
	void Delete_actionPerformed(ActionEvent event) {
		String iconName = treePanel.getSelectionPathNode().getIconName();
		if (iconName.startsWith("mediapool")) { //$NON-NLS-1$
			deleteMediaPool();
		} else if (iconName.equals("mediaevent") || iconName.endsWith("dsevent")) { //$NON-NLS-1$
			deleteMediaEvent();
		} else if (iconName.equals("media") || iconName.equals("media_datastore")) { //$NON-NLS-1$
			deleteMedia();
		}
	}
	
	/**
	 * Deletes a media only when it is in no drive, its end-of-life time has passed and its locked
	 * value is "+". After confirmation it updates the media record, runs the remove command and
	 * drops the node; in every other case it explains the refusal.
	 */
	void deleteMedia() {
		String mediaName = treePanel.getSelectedNodeString();
		String drive = null;
		String locked = null;
		String typ = null;
		boolean isInDrive = false;
		String over = null;
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection == null)
			return;
		setServerConnection(dbConnection);

		// Hole die n√∂tigen Informationen zum Medium.
		Media media = getDataAccess().getMedia(mediaName);
		over = media.getEol();
		locked = media.getLocked();
		typ = media.getMediaType();
		drive = getDataAccess().getDriveNumFromHwDrives(mediaName);
		// A non-empty drive number means the media is still loaded, and deletion is refused with
		// that drive number in the message.
		if (drive != null && drive.length() > 0)
			isInDrive = true;
		else
			isInDrive = false;
		if (!isInDrive) {
			GregorianCalendar current = new GregorianCalendar();
			GregorianCalendar overGregor = DateUtils.timeStampToGregorianCalendar(over);
			boolean overIsOlder = overGregor.before(current);
			boolean isToDelete = false;
			String text = null;
			// Example: end of life yesterday and "+" allows deletion, end of life tomorrow and "+"
			// gives the still-locked text, and "-" always adds the write-protected text; any other
			// locked value leaves isToDelete false and refuses deletion.
			if (overIsOlder && locked.equals("+")) { // Medium ist l√∂schbar
				isToDelete = true;
			} else if (overIsOlder && locked.equals("-")) { // Medium ist schreibgesch√ºtzt
				isToDelete = false;
				text = LocalStrings.getString("ScheduleMediaDates._It_is_write_protected"); //$NON-NLS-1$
			} else if (!overIsOlder && locked.equals("+")) { // Medium ist noch nicht l√∂schbar //$NON-NLS-1$
				isToDelete = false;
				text = LocalStrings.getString("ScheduleMediaDates._Media_is_still_locked"); //$NON-NLS-1$
			} else if (!overIsOlder && locked.equals("-")) { // Medium ist noch nicht l√∂schbar & //$NON-NLS-1$
				// schreibgesch√ºtzt
				isToDelete = false;
				text = LocalStrings.getString("ScheduleMediaDates._It_is_write_protected") //$NON-NLS-1$
						+ LocalStrings.getString("ScheduleMediaDates._Media_is_still_locked"); //$NON-NLS-1$
			}
			if (isToDelete) { // Medium darf gel√∂scht werden
				String yesText = LocalStrings.getString("ScheduleMediaDates._Yes"); //$NON-NLS-1$
				String noText = LocalStrings.getString("ScheduleMediaDates._No"); //$NON-NLS-1$
				Object[] options = { yesText, noText };
				int n = JXOptionPane.showOptionDialog(this, LocalStrings
						.getString("ScheduleMediaDates.Dialog_Do_you_really_want_to_delete_this_media"), //$NON-NLS-1$
						mediaName + LocalStrings.getString("ScheduleMediaDates.Dialog_Delete"), JOptionPane.YES_NO_OPTION, //$NON-NLS-1$ //$NON-NLS-2$
						JOptionPane.QUESTION_MESSAGE, null, options, (Object) noText);

				if (n == JOptionPane.YES_OPTION) {
					// The database record is updated before the remove command runs on the same
					// server, and the node is removed only after the user confirms.
					getDataAccess().updateMedia("X", mediaName); //$NON-NLS-1$
					ExeDataAccess exeDataAccess = new ExeDataAccess(dbConnection);
					exeDataAccess.executeSMArch("A", "remove", null, null, null, null, null, mediaName, null, null,
							null, null, null, null); //$NON-NLS-1$
					treePanel.removeCurrentNode();
				}
			} else {
				JXOptionPane.showMessageDialog(this,
						LocalStrings.getString("ScheduleMediaDates.Dialog_Permission_denied_to_delete_media") + text, //$NON-NLS-1$
						LocalStrings.getString("ScheduleMediaDates.Dialog_Media_") + mediaName, JXOptionPane.INFORMATION_MESSAGE);
			}
		} else {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("ScheduleMediaDates.Dialog_Permission_denied_to_delete_media") + //$NON-NLS-1$
							LocalStrings.getString("ScheduleMediaDates.Dialog_It_is_still_in_drive_") + drive, //$NON-NLS-1$
					LocalStrings.getString("ScheduleMediaDates.Dialog_Media_") + mediaName, JXOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$
		}
	}
	
	/**
	 * Deletes the selected media event. A one-time event, or one with no next run, is deleted
	 * without asking; otherwise the user confirms after seeing the next run date. The label must
	 * hold at least three whitespace-separated tokens, because the third is read as the schedule
	 * name.
	 */
	void deleteMediaEvent() {
		// Variable f√ºr Mediaevent
		String itemName = treePanel.getSelectedNodeString();
		String iconValue = treePanel.getSelectionPathNode().getIconValue();
		String first = null;
		String next = null;
		String scheduleName = null;
		StringTokenizer smallDBString = new StringTokenizer(itemName);
		if (smallDBString.hasMoreTokens()) {
			first = smallDBString.nextToken();
			next = smallDBString.nextToken();
			scheduleName = smallDBString.nextToken();
		}
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection == null)
			return;
		setServerConnection(dbConnection);

		boolean del = false;
		String exec = getDataAccess().getExecFromSchedules(scheduleName);
		// An execution value of "0" marks a one-time event, which is deleted without a prompt.
		if (exec.equals("0")) //$NON-NLS-1$
			del = true; // Einmaliges Event dann l√∂schen
		String exec_next = getDataAccess().getNextExecFromTermsById(iconValue);
		if (!del && exec_next != null) {
			String yesText = LocalStrings.getString("ScheduleMediaDates._Yes"); //$NON-NLS-1$
			String noText = LocalStrings.getString("ScheduleMediaDates._No"); //$NON-NLS-1$
			Object[] options = { yesText, noText };
			Date d = DateUtils.timeStampStrToDate(exec_next);
			int n = JXOptionPane
					.showOptionDialog(
							this,
							LocalStrings
									.getString("ScheduleMediaDates.Dialog_Media_event_will_be_executed_on") //$NON-NLS-1$
									+ HumanDate.fromTime(d)
									+ LocalStrings.getString("ScheduleMediaDates.Dialog_Executed") //$NON-NLS-1$
									+ LocalStrings
											.getString("ScheduleMediaDates.Dialog_Do_you_really_want_to_delete"), //$NON-NLS-1$
							LocalStrings.getString("ScheduleMediaDates.Dialog_Media_event_") + itemName, //$NON-NLS-1$
							JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, noText);
			// NO_OPTION is 1, and DEFAULT_OPTION is -1, the same value a closed dialog returns, so
			// both No and closing the dialog cancel the deletion.
			if (n == JOptionPane.NO_OPTION || n == JOptionPane.DEFAULT_OPTION)
				return; // Abbruch durch Nein oder X
		}
		// The pool event and the term are deleted by the same id from the node value, and the node
		// is then removed whatever the two calls return.
		boolean success = getDataAccess().deleteMediapoolsEvent(iconValue);
		
		success = getDataAccess().deleteTerm(iconValue);
		treePanel.removeCurrentNode();
	}

	/**
	 * Checks whether anything still refers to the selected pool: events, task events, restore
	 * events, media or locations. Any reference sends the user to MediaPoolsDelDialog; with none,
	 * a plain confirmation deletes the pool and its node. Example: a pool holding 2 media has
	 * references, so the dialog opens.
	 */
	private void deleteMediaPool() {
		String mediapool = getMediapoolName();
		boolean references = false;

		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection == null)
			return;
		setServerConnection(dbConnection);

		// Tabelle Mediapools_Event -> spalte
		// Mediapools_Event.Mediapool
		int count = getDataAccess().getMediapoolsEventsCount(mediapool);
		if (count > 0)
			references = true;

		count = getDataAccess().getMediapoolInTaskEventsCount(mediapool);
		if (count > 0)
			references = true;

		count = getDataAccess().getMediapoolInRestoreEventsCount(mediapool);
		if (count > 0)
			references = true;

		count = getDataAccess().getMediaCount(mediapool);
		if (count > 0)
			references = true;

		String[] locations = getDataAccess().getMediapoolLocationsFromMediapoolRelations(mediapool);
		if (locations != null && locations.length > 0)
			references = true;

		if (references) {
			MediaPoolsDelDialog medpoolDelDlg = new MediaPoolsDelDialog(parent, mediapool, dbConnection);

			medpoolDelDlg.show();
		} else {
			String yesText = LocalStrings.getString("MediaPoolDialog.Button_Yes"); //$NON-NLS-1$
			String noText = LocalStrings.getString("MediaPoolDialog.Button_No"); //$NON-NLS-1$
			Component parentComponent = this;
			String str = LocalStrings.getString("MediaPoolDialog.Dialog_Do_you_really_want_to_delete_media_pool"); //$NON-NLS-1$
			// The localized text is a format string that receives the pool name.
			String message = String.format(str, mediapool); //$NON-NLS-1$
			String title = LocalStrings.getString("MediaPoolDialog.Dialog_Delete_media_pool_"); //$NON-NLS-1$
			int optionType = JOptionPane.YES_NO_OPTION;
			int messageType = JOptionPane.QUESTION_MESSAGE;
			Icon icon = null;
			Object[] options = { yesText, noText };
			Object initialValue = noText;
			int n = JXOptionPane.showOptionDialog(parentComponent, message, title, optionType, messageType, icon, options,
					initialValue);
			if (n == JOptionPane.YES_OPTION) {
				getDataAccess().deleteMediapool(mediapool);
				treePanel.removeCurrentNode();
			}
		}
	}

	/**
	 * Returns the first space-separated token of the selected label, so "POOL1 (G1)" gives
	 * "POOL1"; a label without a token, such as an empty one, is returned unchanged.
	 */
	private String getMediapoolName() {
		String itemName = treePanel.getSelectedNodeString();
		StringTokenizer tok = new StringTokenizer(itemName, " "); //$NON-NLS-1$
		String mediapool = itemName;
		if (tok.hasMoreTokens())
			mediapool = tok.nextToken();
		return mediapool;
	}

	/**
	 * Forwards only events fired by treePanel.
	 */
	class SymPropertyChange implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent event) {
			Object object = event.getSource();
			if (object == treePanel)
				treePanel_propertyChange(event);
		}
	}

	/**
	 * Messages from the treePanel
	 */
	void treePanel_propertyChange(PropertyChangeEvent event) {
		// The property names and the "Double" marker are compared with ==, which matches only
		// because identical string literals are interned; a name built at run time would not
		// match. A "mouse" event runs selection handling, and a double click also triggers the
		// properties button.
		if (event.getPropertyName() == "mouse") { //$NON-NLS-1$
			valueChanged_actionPerformed();
			if (event.getOldValue() == "Double") { //$NON-NLS-1$
				getToolBar().getProperties().doClick();
			}
		} else if (event.getPropertyName() == "popup") { //$NON-NLS-1$
			// A "popup" event carries the node as its new value and the triggering MouseEvent as
			// its old value; the menu is rebuilt from scratch each time.
			IconNode node = (IconNode) event.getNewValue();
			treePanel.removeAllPopupItems();
			// Order matters because startsWith is used: "mediapool_datastore" must come before
			// "mediapool", and every "mediapool" check before the "media" checks. "mediapool_off"
			// takes the pool branch and "mediaevent" the media branch, while "dsevent" matches no
			// branch and gets only the expand and collapse items, and only when it has children.
			if (node.getIconName().startsWith("root")) { //$NON-NLS-1$
				treePanel.addPopupItem(expandAllMI);
				treePanel.addPopupItem(collapseAllMI);
			} else if (node.getIconName().startsWith("Medienpools")) { //$NON-NLS-1$
				treePanel.addPopupItem(helpMI);
			} else if (node.getIconName().startsWith("server")) { //$NON-NLS-1$
				treePanel.addPopupItem(propertiesMI);
			} else if (node.getIconName().startsWith("mediapool_datastore")) {
				treePanel.addPopupItem(propertiesMI);
				treePanel.addPopupItem(new JSeparator());
				treePanel.addPopupItem(deleteMI);
				treePanel.addPopupItem(new JSeparator());
				treePanel.addPopupItem(newMediaPoolMI);
				treePanel.addPopupItem(setMediaPoolAsDefaultMI);
			} else if (node.getIconName().startsWith("mediapool")) { //$NON-NLS-1$
				treePanel.addPopupItem(propertiesMI);
				treePanel.addPopupItem(new JSeparator());
				treePanel.addPopupItem(deleteMI);
				treePanel.addPopupItem(newMediaMI);
				treePanel.addPopupItem(new JSeparator());
				treePanel.addPopupItem(newMediaPoolMI);
				treePanel.addPopupItem(setMediaPoolAsDefaultMI);
			} else if (node.getIconName().startsWith("media_datastore")) { //$NON-NLS-1$
				treePanel.addPopupItem(propertiesMI);
				treePanel.addPopupItem(new JSeparator());
				treePanel.addPopupItem(deleteMI);
			} else if (node.getIconName().startsWith("media")) { //$NON-NLS-1$
				treePanel.addPopupItem(propertiesMI);
				treePanel.addPopupItem(new JSeparator());
				treePanel.addPopupItem(deleteMI);
				treePanel.addPopupItem(newMediaMI);
			}
			// A non-root node with children also gets expand and collapse items, relabelled to act
			// on the selection; otherwise the labels go back to "all" for the root menu.
			if (node.getChildCount() > 0 && node.getLevel() > 0) {
				expandAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Expand_selected")); //$NON-NLS-1$
				collapseAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Collapse_selected")); //$NON-NLS-1$
				treePanel.addPopupItem(new JSeparator());
				treePanel.addPopupItem(expandAllMI);
				treePanel.addPopupItem(collapseAllMI);
			} else {
				expandAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Expand_all")); //$NON-NLS-1$
				collapseAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Collapse_all")); //$NON-NLS-1$
			}
			treePanel.popupShow((MouseEvent) event.getOldValue());
		}
	}
	
	/**
	 * Ignores selection changes while the filter field has focus, so typing a filter does not load
	 * properties for each node the filter selects.
	 */
	class SymTreeSelectionListener implements TreeSelectionListener {
		public void valueChanged(TreeSelectionEvent e) {
			if (getQuickFilterField().getTextField().hasFocus())
				return;
			ScheduleMediaDates.this.valueChanged_actionPerformed();
		}		
	}
	
	/**
	 * Points the connection at the selected node's server, fills the property panel and switches
	 * the toolbar to match the node type.
	 */
	private void valueChanged_actionPerformed() {
		IconNode node = (IconNode) treePanel.getTree().getLastSelectedPathComponent();
		
		if (node == null)
			return;
		if (node == lastNode)
			return;
		lastNode = node;

		setServerConnection(treePanel.getCurrentDBConnection());
		
		fillPropertyPanelByIconName(node, getDataAccess());
	
		String typ = node.getIconName();
		setToolbarButtons(typ);
	}

	/**
	 * Uses startsWith in an order that checks the longer names first: "mediapool_off" gets the
	 * pool buttons, "mediaevent" the media buttons, and "dsevent" the datastore media buttons.
	 */
	private void setToolbarButtons(String type) {
		if (type.startsWith("root"))
			getToolBar().showRootButtons();
		else if (type.startsWith("server"))
			getToolBar().showServerButtons();
		else if (type.startsWith("mediapool_datastore"))
			getToolBar().showMediapoolDSButtons();
		else if (type.startsWith("mediapool"))
			getToolBar().showMediapoolButtons();
		else if (type.startsWith("media_datastore"))
			getToolBar().showMediaDSButtons();
		else if (type.startsWith("dsevent"))
			getToolBar().showMediaDSButtons();
		else if (type.startsWith("media"))
			getToolBar().showMediaButtons();
	}
	
	/**
	 * Called by the printer job for each page index; a new TreePrinter renders the current tree
	 * under the panel name each time.
	 */
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
		TreePrinter treePrinter = new TreePrinter(treePanel.getTree(), getName());
		return treePrinter.print(g, pageFormat, pageIndex);
	}

	/**
	 * Built on first use for the current connection, and built again after any setServerConnection
	 * call.
	 */
	public TreeDataAccess getDataAccess() {
		if (dataAccess == null)
			dataAccess = new TreeDataAccess(getServerConnection());
		return dataAccess;			
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Dropping the data access here makes the next getDataAccess call query the new server.
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		// force getDataAccess
		setDataAccess(null);
	}

	public void setDataAccess(TreeDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

	public ScheduleMediaDatesToolBar getToolBar() {
		if (toolBar == null)
			toolBar = new ScheduleMediaDatesToolBar();
		return toolBar;
	}

	/**
	 * Rebuilds the whole tree with the listeners removed, so that clearing and refilling does not
	 * trigger selection handling, then restores the saved expansion. The listeners are added back
	 * in a later event-dispatch turn, so events already queued at that point reach no handler.
	 */
	@Override
	public void updateTreeContent() {
		treePanel.removePropertyChangeListener(lSymPropertyChange);
		treePanel.getTree().removeTreeSelectionListener(lSymTreeSelectionListener);

		treePanel.clear();
		populateTree(); // for all
		expandSavedTreePaths(treePanel.getTree());

	    SwingUtilities.invokeLater(new Runnable() {
	        public void run() {
	    		treePanel.addPropertyChangeListener(lSymPropertyChange);
	    		treePanel.getTree().addTreeSelectionListener(lSymTreeSelectionListener);
	        }
	    });		
	}

	/**
	 * Stores the expansion state and the selected rows under the panel name; updateTreeContent
	 * restores the expansion from saved paths.
	 */
	@Override
	public void saveTreeContent() {
		saveTreeContent(getName(), TreeUtils.saveExpansionStateByTreePath(treePanel.getTree()));
		saveSelectedTreeItem(getName(), treePanel.getTree().getSelectionRows());
	}

	@Override
	public CommandBar addSearchbarToToolbar(CommandBar toolBar) {
		return treePanel.addSearchbarToToolbar(toolBar);
	}
	
	/**
	 * The filter field belongs to treePanel; the constructor and the selection listener use it.
	 */
	public QuickFilterField getQuickFilterField() {
		return treePanel.getQuickTreeFilterTF();
	}	
	
    /********** Inner classes ***************/
    private class MediaPoolCounter {

        HwDrive[] _hwDrives = null;
        MediaPool[] _mediaPools = null;
        boolean init = false;

        /**
         * Konstruktor f√ºr die "helper" - class MediaPoolCounter
         * 
         */
        public MediaPoolCounter() {

            // init is always false when a new instance is built, so each instance fetches once;
            // populateTree builds one instance per server.
            if (!init) {
                _hwDrives = getDataAccess().getHwDrives(); // alle Laufwerke
                // Reads pools with the true flag; populateTree names that parameter
                // excludeInactivePools, so an inactive pool counts 0 here, and its events and
                // media get the non-datastore icons.
                _mediaPools = getDataAccess().getMediaPools(true);
                init = true;
            }
        }

        /**
         * Loops over every pool and drive pair. Example: pool "P" in group "G" with two DISK_STORE
         * drives gives 2, and a pool whose group has no drive of that type gives 0.
         */
        public int dataStoreDriveInGrpCountMediaPools(String mediaPoolName, String driveType) {

            int counter = 0;
            for (MediaPool pool : _mediaPools) {
                for (HwDrive drive : _hwDrives) {
                    if (pool.getDriveGrp().equals(drive.getGrpId())) {
                        if (drive.getDriveType().equals(driveType)) {
                            if (pool.getName().equals(mediaPoolName))
                                counter++;
                        }
                    }
                }
            }
            return counter;
        }
    }
}
