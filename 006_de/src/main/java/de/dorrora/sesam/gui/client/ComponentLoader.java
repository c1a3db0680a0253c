/*
 * Shows a server's hardware loaders and their drives as a tree, and opens the matching dialog for
 * whichever node is selected. doFillTreePanel reads loaders and drives from the connection and
 * stores an icon name and an icon value on each node, such as "loader", "loader_virtual" or
 * "drive" with a loader or drive id as a string. Every action handler reads that pair back to
 * choose a dialog and an id. Toolbar buttons and popup items all report to one SymAction listener,
 * which dispatches on the event source and then refills the property panel. Popup contents and
 * toolbar button sets are rebuilt from the prefix of the node's icon name.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.core.SEPUtils;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.gui.client.dockable.TreeDockableCenterPanel;
import de.dorrora.sesam.gui.client.loader.LoaderDialogVE;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.ui.images.DefaultOverlayImageDescriptors;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.sesam.ui.images.registry.OverlayImageDescriptor;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.print.PrintUtils;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.commons.lang3.StringUtils;

public class ComponentLoader extends
        TreeDockableCenterPanel<ComponentLoaderToolBar, JPanel> {

	private static final long serialVersionUID = -6285893960024108933L;
	/**
	 * The same "loader" base image appears with different overlays (media, active state, eye,
	 * start), so the new-loader, inventory, content and start items can be told apart.
	 */
	private final ImageIcon loaderIcon = ImageRegistry
			.getInstance().getOverlayImageIcon("loader", new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.MEDIA });
	private final ImageIcon detailIcon = ImageRegistry.getInstance().getImageIcon("detail");
	private final ImageIcon inventoryIcon = ImageRegistry
			.getInstance().getOverlayImageIcon("loader", new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.STATE_ACTIVE });
	private final ImageIcon contentIcon = ImageRegistry
			.getInstance().getOverlayImageIcon("loader", new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.EYE });
	private final ImageIcon startIcon = ImageRegistry
			.getInstance().getOverlayImageIcon("loader", new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.START_COLORED });
	private final ImageIcon helpIcon = ImageRegistry.getInstance().getImageIcon("help");
	private final ImageIcon deleteIcon = ImageRegistry.getInstance().getImageIcon("delete");
	private final ImageIcon expandAllIcon = ImageRegistry.getInstance().getImageIcon("expand_all");
	private final ImageIcon collapseAllIcon = ImageRegistry.getInstance().getImageIcon("collapse_all");

	/**
	 * These menu item instances are created once and re-added each time a popup is built in
	 * onTreePropertyChanged. SymAction compares event sources against these exact objects, so
	 * replacing a field with a new item would cut it off from its handler.
	 */
	JMenuItem propertiesMI = UIFactory.createJMenuItem();
	JMenuItem helpMI = UIFactory.createJMenuItem();
	JMenuItem deleteMI = UIFactory.createJMenuItem();
	JMenuItem contentMI = UIFactory.createJMenuItem();
	JMenuItem inventoryMI = UIFactory.createJMenuItem();
	JMenuItem startActionLoaderMI = UIFactory.createJMenuItem();
	JMenuItem startActionDriveMI = UIFactory.createJMenuItem();
	JMenuItem newLoaderMI = UIFactory.createJMenuItem();
	JMenuItem expandAllMI = UIFactory.createJMenuItem();
	JMenuItem collapseAllMI = UIFactory.createJMenuItem();

	/**
	 * Holds the loader node most recently added by doFillTreePanel and serves as the parent for
	 * that loader's drives. It keeps the last loader's node after the fill finishes.
	 */
	IconNode loaderNode;

	/**
	 * These hold the lists from the most recent fill. fillModelByLoaderNum iterates _drives, so it
	 * may only run after doFillTreePanel has assigned it.
	 */
	private List<HwLoaders> _loaders = null;
	private List<HwDrives> _drives = null;

	public ComponentLoader(Window owner) {
		super(owner);

		setLayout(new BorderLayout(0, 0));
		/*
		 * PopupMenu
		 */
		propertiesMI.setIcon(detailIcon);
		propertiesMI.setText(I18n.get("Label.Properties"));
		// SymAction dispatches by event source, not action command, so it never reads these
		// command strings, whether they are localized or fixed.
		propertiesMI.setActionCommand(I18n.get("Label.Properties"));

		helpMI.setIcon(helpIcon);
		helpMI.setText(I18n.get("Button.Help"));
		helpMI.setActionCommand("Hilfe");

		deleteMI.setIcon(deleteIcon);
		deleteMI.setText(I18n.get("Button.Delete"));
		deleteMI.setActionCommand("Loeschen");
		contentMI.setIcon(contentIcon);
		contentMI.setText(I18n.get("Label.Content"));
		contentMI.setActionCommand("Inhalt");
		inventoryMI.setIcon(inventoryIcon);
		inventoryMI
				.setText(I18n.get("ComponentLoader.Button.ArchiveAdjustment"));
		inventoryMI.setActionCommand("Archivabgleich");
		startActionLoaderMI.setIcon(startIcon);
		startActionLoaderMI.setText(I18n
				.get("ComponentLoader.Button.LoaderAction"));
		startActionLoaderMI.setActionCommand("Laderaktion");
		startActionDriveMI.setIcon(startIcon);
		startActionDriveMI.setText(I18n
				.get("ComponentLoader.JIconDriveAction"));
		startActionDriveMI.setActionCommand("Laufwerksaktion");

		newLoaderMI.setIcon(loaderIcon);
		newLoaderMI.setText(I18n.get("ComponentLoader.Button.NewLoader"));
		newLoaderMI.setActionCommand("Neuer Lader");

		expandAllMI.setIcon(expandAllIcon);
		expandAllMI.setText(I18n.get("Button.ExpandAll"));
		expandAllMI.setActionCommand(I18n.get("Button.ExpandAll"));

		collapseAllMI.setIcon(collapseAllIcon);
		collapseAllMI.setText(I18n.get("Button.CollapseAll"));
		collapseAllMI.setActionCommand(I18n.get("Button.CollapseAll"));

		// Register Events
		SymAction lSymAction = new SymAction();

		// One SymAction instance serves every toolbar button and popup item, so its if/else chain
		// in actionPerformed is the single routing table for all actions.
		getToolBar().getRefresh().addActionListener(lSymAction);
		getToolBar().getProperties().addActionListener(lSymAction);
		getToolBar().getNewLoader().addActionListener(lSymAction);
		getToolBar().getContent().addActionListener(lSymAction);
		getToolBar().getInventory().addActionListener(lSymAction);
		getToolBar().getStartActionLoader().addActionListener(lSymAction);
		getToolBar().getStartActionDrive().addActionListener(lSymAction);
		getToolBar().getPrint().addActionListener(lSymAction);
		getToolBar().getHelp().addActionListener(lSymAction);

		propertiesMI.addActionListener(lSymAction);
		helpMI.addActionListener(lSymAction);
		deleteMI.addActionListener(lSymAction);
		contentMI.addActionListener(lSymAction);
		inventoryMI.addActionListener(lSymAction);
		startActionLoaderMI.addActionListener(lSymAction);
		startActionDriveMI.addActionListener(lSymAction);
		newLoaderMI.addActionListener(lSymAction);
		expandAllMI.addActionListener(lSymAction);
		collapseAllMI.addActionListener(lSymAction);

		// The root button set is shown before any selection exists; updateToolbarButtons swaps it
		// when the selected node type changes.
		getToolBar().showRootButtons();
	}

	@Override
	protected String getComponentTitleKey() {
		// Returns the untranslated key, whereas getTreePanelRootName returns the translated text
		// for the same key.
		return "ComponentLoader.Title.Loader";
	}

	@Override
	protected String getTreePanelRootName() {
		return I18n.get("ComponentLoader.Title.Loader");
	}

	@Override
	protected void doFillTreePanel(LocalDBConns connection, TreePanel treePanel) {
		// The superclass prepares the tree first; the root node is only fetched after that call.
		super.doFillTreePanel(connection, treePanel);

		IconNode rootNode = getTreePanel().getRootNode();
		assert rootNode != null;

		IconNode serverNode;
		// In no-master mode, loader nodes hang directly under the root. Otherwise each connection
		// gets a "server" node labelled with the server name and carrying the connection as its
		// user object.
		if (ServerConnectionManager.isNoMasterMode()) {
			serverNode = rootNode;
		} else {
			serverNode = getTreePanel().addObject(rootNode,
					connection.getServerName(), "server",
					connection.getServerName(), connection);
		}

		String driveNameStr = null;
		String driveStr = null;
		String clientStr = null;
		String driveGroupName = null;

		// Both lists are kept in fields because fillModelByLoaderNum reads _drives for each loader
		// below.
		_loaders = connection.getAccess().getHwLoaders();
		_drives = connection.getAccess().getHwDrives();
		if (_loaders != null) {
			for (HwLoaders _loader : _loaders) {
				Long loaderNum = _loader.getId();
				String loaderName = _loader.getName();
				StringBuilder child = new StringBuilder();
				String icon = "loader";
				// Loader id 0 is labelled as the virtual loader and gets the "loader_virtual"
				// icon; any other id is numbered through Label.Loader. For example, loader 3 named
				// "Lib" gets the numbered text followed by ": Lib", and its node value is "3". An
				// empty or null name adds no suffix.
				if (loaderNum == 0) {
					child.append(I18n.get("Label.VirtualLoader"));
					icon = "loader_virtual";
				} else {
					child.append(I18n.get("Label.Loader", loaderNum));
				}
				if (loaderName != null && loaderName.length() > 0) {
					child.append(": ");
					child.append(loaderName);
				}
				loaderNode = getTreePanel().addObject(serverNode,
						child.toString(), icon, String.valueOf(loaderNum),
						_loader);

				// Remembers the drive name of the last group node created, so consecutive drives
				// with the same name share one group node.
				String lastDriveNameStr = "";
				Vector<Object[]> models = fillModelByLoaderNum(SEPUtils
						.toLong(loaderNum));

				// The first pass counts drives per name. For drive names A, B, B this builds {A=1,
				// B=2}, and the second pass uses the counts to decide whether a drive needs a
				// group node.
				Hashtable<String, Integer> driveNameCounts = new Hashtable<String, Integer>();

				if (models != null) {
					for (int j = 0; j < models.size(); j++) {
						Object[] model = models.elementAt(j);
						driveNameStr = (String) model[2];
						Integer cnt = 1;
						if (driveNameCounts.containsKey(driveNameStr)) {
							cnt = driveNameCounts.get(driveNameStr);
							cnt++;
						}
						driveNameCounts.put(driveNameStr, cnt);
					}
				}

				IconNode driveNode = null;
				for (int j = 0; j < models.size(); j++) {
					Object[] model = models.elementAt(j);
					driveStr = (String) model[0];
					clientStr = (String) model[1];
					driveNameStr = (String) model[2];
					driveGroupName = (String) model[3];
					HwDrives drive = (HwDrives) model[4];
					StringBuilder sb = new StringBuilder();
					sb.append(I18n.get("ComponentLoader.PanelDrive", driveStr,
							driveGroupName));
					sb.append(" ");
					if (clientStr != null) {
						sb.append(I18n.get("TabTree.Client", clientStr));
					}

					Integer cnt = driveNameCounts.get(driveNameStr);
					// A drive whose name occurs once goes straight under the loader. For names A,
					// B, B, drive A becomes a child of the loader. A group node "B" is created
					// with the "drive" icon and the first B's id as its value, and both B drives
					// become its children. Grouping compares only with the previous name, so for
					// B, A, B the second B starts a second "B" group.
					if (cnt == 1) {
						IconNode parent = loaderNode;
						icon = "drive";
						String value = driveStr;
						driveNode = getTreePanel().addObject(parent,
								sb.toString(), icon, value, drive);
						lastDriveNameStr = driveNameStr;
					} else {
						if (!lastDriveNameStr.equals(driveNameStr)) {
							IconNode parent = loaderNode;
							icon = "drive";
							String value = driveStr;
							driveNode = getTreePanel().addObject(parent,
									driveNameStr, icon, value, drive);
							lastDriveNameStr = driveNameStr;
						}
						// Group nodes also carry the "drive" icon, which is why getLoaderNode
						// climbs past every "drive" ancestor to reach the loader.
						IconNode parent = driveNode;
						icon = "drive";
						String value = driveStr;
						getTreePanel().addObject(parent, sb.toString(), icon,
								value, drive);
					}
				}
			}// end for loaders
		}
	}

	/**
	 * Builds one row per drive attached to the given loader: [drive id as string, client name,
	 * drive name, group name, drive object]. Drives without a loader are skipped. The result is an
	 * empty vector, not null, when no drive matches.
	 */
	private Vector<Object[]> fillModelByLoaderNum(Long loaderNum) {
		String hwDrivesNum = "";
		String clientsName = "";
		String hwDrivesName = "";
		String driveGroupName = "";
		Vector<Object[]> retVal = new Vector<Object[]>();

		for (HwDrives drive : _drives) {
			if (drive.getLoader() != null
					&& drive.getLoader().getId().equals(loaderNum)) {
				hwDrivesName = drive.getName();
				hwDrivesNum = String.valueOf(drive.getId());
				driveGroupName = drive.getGroupName();
				// A drive with no client yields an empty client name rather than null.
				clientsName = drive.getClient() != null ? drive.getClient()
						.getName() : "";
				retVal.addElement(new Object[] { hwDrivesNum, clientsName,
						hwDrivesName, driveGroupName, drive });
			}
		}
		return retVal;
	}

	/**
	 * Returns the nearest ancestor of the given node that is not a drive or drive-name group node.
	 */
	private IconNode getLoaderNode(IconNode node) {
		IconNode father = (IconNode) node.getParent();
		// For a drive inside a name group, the walk goes drive, then group (also "drive"), then
		// loader, and returns the loader. It returns null if every ancestor up to the top carries
		// the "drive" icon.
		while (father != null && "drive".equals(father.getIconName())) {
			father = (IconNode) father.getParent();
		}
		return father;
	}

	/**
	 * Routes each event to its handler by comparing the source with the toolbar buttons and menu
	 * items. A toolbar button and its popup twin reach the same handler; start-drive and
	 * new-loader test both sources in one condition.
	 */
	private class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();

			if (object == getToolBar().getRefresh()) {
				refillTree();
			} else if (object == getToolBar().getProperties()) {
				Properties_actionPerformed(event);
			} else if (object == getToolBar().getNewLoader()
					|| object == newLoaderMI) {
				newLoader_actionPerformed(event);
			} else if (object == getToolBar().getStartActionLoader()) {
				startActionLoader_actionPerformed(event);
			} else if (object == getToolBar().getContent()) {
				content_actionPerformed(event);
			} else if (object == getToolBar().getInventory()) {
				inventory_actionPerformed(event);
			} else if (object == getToolBar().getPrint()) {
				Print_actionPerformed(event);
			} else if (object == getToolBar().getHelp()) {
				Help_actionPerformed(event);
			}
			// PopupMenu
			else if (object == propertiesMI) {
				Properties_actionPerformed(event);
			} else if (object == helpMI) {
				Help_actionPerformed(event);
			} else if (object == deleteMI) {
				Delete_actionPerformed(event);
			} else if (object == startActionLoaderMI) {
				startActionLoader_actionPerformed(event);
			} else if (object == contentMI) {
				content_actionPerformed(event);
			} else if (object == inventoryMI) {
				inventory_actionPerformed(event);
			} else if (object == expandAllMI) {
				ExpandAll_actionPerformed(event);
			} else if (object == collapseAllMI) {
				CollapseAll_actionPerformed(event);
			} else if (object == getToolBar().getStartActionDrive()
					|| object == startActionDriveMI) {
				startActionDrive_actionPerformed(event);
			}

			// This runs after every dispatched action, refresh included, so the panel's server
			// connection and property panel follow the current selection even when a dialog
			// changed data.
			setServerConnection(getTreePanel().getCurrentDBConnection());
			// Only fill the property panel when a node is selected.
			if (getTreePanel().getSelectedNode() != null) {
				fillPropertyPanelByIconName(getTreePanel().getSelectedNode(),
						getServerConnection() != null ? getServerConnection() : null);
			}
		}
	}

	/*
	 * ExpandAll
	 */
	private void ExpandAll_actionPerformed(ActionEvent event) {
		expandTreePath(true);
	}

	/*
	 * Collaps All
	 */
	private void CollapseAll_actionPerformed(ActionEvent event) {
		expandTreePath(false);
	}

	/*
	 * Startaktion fuer ein Laufwerk
	 */
	public void startActionDrive_actionPerformed(ActionEvent event) {
		String iconName;
		String itemName;
		IconNode currentNode;
		IconNode father;
		IconNode grandFather;
		DriveActionDialog driveActDlg;
		Long driveNum = null;
		String driveGroup = null;
		// A node must be selected here, since the selection is dereferenced without a check. The
		// icon name chooses between a whole drive group, a single drive, or the drive that holds a
		// medium.
		currentNode = getTreePanel().getSelectionPathNode();
		iconName = currentNode.getIconName();

		/* Wenn ein gueltiges Icon selektiert ist */
		if (iconName != null) {
			/*
			 * Wenn als Icon 'drivegroup' ist selektiert, wird eine Dialog fuer
			 * der Laufwerksgruppe erstellt
			 */
			if (iconName.equals("drivegroup")) {
				// For a drive group, the label text is the group name and the drive number stays
				// null, so the dialog covers the whole group.
				itemName = currentNode.getUserObject().toString();
				driveGroup = itemName;

				// Buttons are disabled and a wait cursor is shown before the dialog opens, and
				// both are restored once setVisible returns. This pair repeats in every branch
				// that opens a dialog.
				updateToolbarButtonsEnablement(false);
				getToolBar().getStartActionDrive().setCursor(
						Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				LocalDBConns dbConnection = getTreePanel()
						.getCurrentDBConnection();
				if (dbConnection != null) {
					driveActDlg = new DriveActionDialog(getParentFrame(),
							driveGroup, driveNum, dbConnection);
					driveActDlg.setVisible(true);
				}
				getToolBar().getStartActionDrive().setCursor(
						Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				updateToolbarButtonsEnablement(true);
			}
			/*
			 * Wenn als Icon 'drive' ist selektiert, wird eine Dialog fuer das
			 * Laufwerk erstellt
			 */
			else if (iconName.equals("drive")) {
				// For a single drive, the id comes from the node value and the parent's label is
				// passed as the group. The unload option is switched off for this case only.
				driveNum = SEPUtils.toLong(currentNode.getIconValue());
				father = (IconNode) currentNode.getParent();
				itemName = father.getUserObject().toString();
				driveGroup = itemName;

				updateToolbarButtonsEnablement(false);
				getToolBar().getStartActionDrive().setCursor(
						Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				LocalDBConns dbConnection = getTreePanel()
						.getCurrentDBConnection();
				if (dbConnection != null) {
					driveActDlg = new DriveActionDialog(getParentFrame(),
							driveGroup, driveNum, dbConnection);
					driveActDlg.getUnloadRB().setEnabled(false);
					driveActDlg.setVisible(true);
				}
				getToolBar().getStartActionDrive().setCursor(
						Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				updateToolbarButtonsEnablement(true);
			}
			/*
			 * Wenn als Icon 'media' ist selektiert, wird eine Dialog fuer das
			 * Laufwerk erstellt, das dem Medium gehoert
			 */
			else if (iconName.equals("media")) {
				// For a medium, the parent is taken as the drive (its value gives the drive
				// number) and the grandparent's label as the group. With no parent, nothing opens
				// and no message is shown.
				father = (IconNode) currentNode.getParent();
				if (father != null) {
					grandFather = (IconNode) father.getParent();
					driveGroup = grandFather.getUserObject().toString();
					driveNum = SEPUtils.toLong(father.getIconValue());
					updateToolbarButtonsEnablement(false);
					getToolBar().getStartActionDrive().setCursor(
							Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					LocalDBConns dbConnection = getTreePanel()
							.getCurrentDBConnection();
					if (dbConnection != null) {
						driveActDlg = new DriveActionDialog(getParentFrame(),
								driveGroup, driveNum, dbConnection);
						driveActDlg.setVisible(true);
					}
					getToolBar().getStartActionDrive().setCursor(
							Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					updateToolbarButtonsEnablement(true);
				}
			} else {
				showOptionPane();
			}
		} else {
			showOptionPane();
		}
	}

	/*
	 * Inhalt eines Laders anzeigen
	 */
	void content_actionPerformed(ActionEvent event) {
		String iconName;
		Long iconValue;
		ArchiveDialog archivDlg;

		// The selected node's value is converted before branching. For loader nodes it is the
		// loader id used to fetch the HwLoaders record.
		iconName = getTreePanel().getSelectionPathNode().getIconName();
		iconValue = SEPUtils.toLong(getTreePanel().getSelectionPathNode()
				.getIconValue());

		if (iconName != null) {
			// A prefix match, so "loader_virtual" nodes are handled too. For a drive node, the
			// nearest loader ancestor's value is taken as the loader number.
			if (iconName.startsWith("loader")) {
				updateToolbarButtonsEnablement(false);
				getToolBar().getContent().setCursor(
						Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				LocalDBConns dbConnection = getTreePanel()
						.getCurrentDBConnection();
				if (dbConnection != null) {
					// The panel's server connection is set to the tree's current connection before
					// the dialog opens, so later actions use the same server.
					setServerConnection(dbConnection);
					HwLoaders hwLoader = dbConnection.getAccess().getHwLoader(
							iconValue);
					archivDlg = new ArchiveDialog(getParentFrame(), hwLoader,
							dbConnection);
					archivDlg.setVisible(true);
				}
				getToolBar().getContent().setCursor(
						Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				updateToolbarButtonsEnablement(true);
			} else if (iconName.equals("drive")) {
				IconNode father = getLoaderNode(getTreePanel()
						.getSelectionPathNode());
				if (father != null) {
					iconValue = SEPUtils.toLong(father.getIconValue());

					updateToolbarButtonsEnablement(false);
					getToolBar().getContent().setCursor(
							Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					LocalDBConns dbConnection = getTreePanel()
							.getCurrentDBConnection();
					if (dbConnection != null) {
						setServerConnection(dbConnection);
						HwLoaders hwLoader = dbConnection.getAccess()
								.getHwLoader(iconValue);
						archivDlg = new ArchiveDialog(getParentFrame(),
								hwLoader, dbConnection);
						archivDlg.setVisible(true);
					}
					getToolBar().getContent().setCursor(
							Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					updateToolbarButtonsEnablement(true);
				}
			} else {
				showOptionPane();
			}
		} else {
			showOptionPane();
		}
	}

	/*
	 * Inventur eines Laders
	 */
	void inventory_actionPerformed(ActionEvent event) {
		String iconName;
		Long iconValue;
		Inventory inventoryDlg;

		// Same selection rules as content_actionPerformed: a loader node uses its own id, and a
		// drive node uses the id of its loader ancestor. The difference is that an Inventory
		// dialog opens instead of the archive view.
		iconName = getTreePanel().getSelectionPathNode().getIconName();
		iconValue = SEPUtils.toLong(getTreePanel().getSelectionPathNode()
				.getIconValue());

		if (iconName != null) {
			if (iconName.startsWith("loader")) {
				updateToolbarButtonsEnablement(false);
				getToolBar().getInventory().setCursor(
						Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				LocalDBConns dbConnection = getTreePanel()
						.getCurrentDBConnection();
				if (dbConnection != null) {
					setServerConnection(dbConnection);
					HwLoaders hwLoader = dbConnection.getAccess().getHwLoader(
							iconValue);
					inventoryDlg = new Inventory(getParentFrame(), hwLoader,
							dbConnection);
					inventoryDlg.setVisible(true);
				}
				getToolBar().getInventory().setCursor(
						Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				updateToolbarButtonsEnablement(true);
			} else if (iconName.equals("drive")) {
				IconNode father = getLoaderNode(getTreePanel()
						.getSelectionPathNode());
				if (father != null) {
					iconValue = SEPUtils.toLong(father.getIconValue());

					updateToolbarButtonsEnablement(false);
					getToolBar().getInventory().setCursor(
							Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					LocalDBConns dbConnection = getTreePanel()
							.getCurrentDBConnection();
					if (dbConnection != null) {
						setServerConnection(dbConnection);
						HwLoaders hwLoader = dbConnection.getAccess()
								.getHwLoader(iconValue);
						inventoryDlg = new Inventory(getParentFrame(),
								hwLoader, dbConnection);
						inventoryDlg.setVisible(true);
					}
					getToolBar().getInventory().setCursor(
							Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					updateToolbarButtonsEnablement(true);
				}
			} else {
				showOptionPane();
			}
		} else {
			showOptionPane();
		}
	}

	/*
	 * Eigenschaften eines Servers, Laufwerks, Datentraegers und Laders
	 * anzeigen. (zu jedem Label gibt es eine Eigenschaft )
	 */
	void Properties_actionPerformed(ActionEvent event) {
		MediaFrame mediaDlg;
		String iconName;
		String iconValue;
		String itemName;

		// The wait cursor and disabled buttons are set up front for every branch, including the
		// error message branch, and the block at the end of the method restores them.
		getToolBar().getProperties().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		updateToolbarButtonsEnablement(false);
		iconName = getTreePanel().getSelectionPathNode().getIconName();
		iconValue = getTreePanel().getSelectionPathNode().getIconValue();
		itemName = getTreePanel().getSelectedNodeString();

		if (iconName != null) {
			/* If selected is a Server */
			if (iconName.equals("server")) {
				// A server node opens the server dialog with the node label as the server name and
				// no parent window.
				SingleRemoteServerDialog rsDlg = new SingleRemoteServerDialog(
						null, itemName);
				rsDlg.setVisible(true);
			}
			/* If selected is a 'drive' with drive_num */
			else if (iconName.equals("drive") && iconValue != null) {
				LocalDBConns dbConnection = getTreePanel()
						.getCurrentDBConnection();
				if (dbConnection != null) {
					setServerConnection(dbConnection);
					DriveDialog driveDlg = new DriveDialog(getParentFrame(),
							itemName, SEPUtils.toLong(iconValue), dbConnection);
					driveDlg.setVisible(true);
				}
			}
			/* If selected is a 'drive' with drive name */
			else if (iconName.equals("drive") && iconValue == null) {
				String drive_num = null;
				int stringStart = 0;
				int stringEnde = 0;
				int stringPar = 0;
				char SP = ' ';
				char PA = '(';

				stringStart = itemName.indexOf(SP) + 1;
				stringPar = itemName.indexOf(PA);
				if (stringPar > -1) {
					stringEnde = itemName.indexOf(SP, stringStart);
					drive_num = itemName.substring(stringStart, stringEnde);
				} else {
					stringEnde = itemName.length();
					drive_num = itemName.substring(stringStart, stringEnde);
				}

				LocalDBConns dbConnection = getTreePanel()
						.getCurrentDBConnection();
				if (dbConnection != null) {
					setServerConnection(dbConnection);
					DriveDialog driveDlg = new DriveDialog(getParentFrame(),
							itemName, SEPUtils.toLong(drive_num), dbConnection);
					driveDlg.setVisible(true);
				}
			}
			/* If selected is a 'media' */
			else if (iconName.equals("media")) {
				LocalDBConns dbConnection = getTreePanel()
						.getCurrentDBConnection();
				if (dbConnection != null) {
					setServerConnection(dbConnection);
					mediaDlg = new MediaFrame(getParentFrame(), itemName,
							dbConnection);
					mediaDlg.setVisible(true);
				}
			}
			/* If selected is a 'loader' with loader_num */
			else if (iconName.startsWith("loader") && iconValue != null) {
				LocalDBConns dbConnection = getTreePanel()
						.getCurrentDBConnection();
				if (dbConnection != null) {
					setServerConnection(dbConnection);
					LoaderDialogVE loaderDlg = new LoaderDialogVE(
							getParentFrame(), itemName,
							SEPUtils.toLong(iconValue), dbConnection);
					loaderDlg.setVisible(true);
				}
			}
			/* If selected is a 'loader' with loader name */
			else if (iconName.startsWith("loader") && iconValue == null) {
				// The number is taken from the first space to the end of the label. For "Loader 2"
				// the substring is " 2", leading space included, and it is passed to
				// SEPUtils.toLong.
				Long loader_num = null;
				int stringStart = 0;
				int stringLaenge = 0;
				char SP = ' ';

				stringStart = itemName.indexOf(SP);
				stringLaenge = itemName.length();
				loader_num = SEPUtils.toLong(itemName.substring(stringStart,
						stringLaenge));

				LocalDBConns dbConnection = getTreePanel()
						.getCurrentDBConnection();
				if (dbConnection != null) {
					setServerConnection(dbConnection);
					LoaderDialogVE loaderDlg = new LoaderDialogVE(
							getParentFrame(), itemName, loader_num,
							dbConnection);
					loaderDlg.setVisible(true);
				}
			} else {
				showOptionPane();
			}
		} else {
			showOptionPane();
		}
		getToolBar().getProperties().setCursor(
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		updateToolbarButtonsEnablement(true);
	}

	/**
	 * Print Dialog
	 *
	 * @param event
	 */
	void Print_actionPerformed(ActionEvent event) {
		// Prints this panel under its component name, with the current server connection's name. A
		// server connection must therefore have been set, as SymAction does after each action.
		PrintUtils.print(this, getName(), getServerConnection()
				.getServerName());
	}

	/**
	 * Help Dialog
	 *
	 * @param event
	 */
	void Help_actionPerformed(ActionEvent event) {
		// Opens an external browser panel on the help page that ProgramExecuter maps to this
		// class.
		DockablePanelFactory.createComponentExternalBrowser(getParentFrame(),
				null, ProgramExecuter.getHelpTagUrl(getClass()),
				(String[]) null);
	}

	/*
	 * Starta Aktion fuer einen Loader
	 */
	void startActionLoader_actionPerformed(ActionEvent event) {
		String iconName;
		LoaderActionDialog loaderActDlg;
		// Loader nodes open the loader action dialog with no drive. Drive nodes pass both the
		// drive and the loader found by getLoaderNode. Long.valueOf throws NumberFormatException
		// when a node value is not numeric.
		iconName = getTreePanel().getSelectionPathNode().getIconName();

		if (iconName != null) {
			if (iconName.startsWith("loader")) {
				updateToolbarButtonsEnablement(false);
				getToolBar().getStartActionLoader().setCursor(
						Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				LocalDBConns dbConnection = getTreePanel()
						.getCurrentDBConnection();
				if (dbConnection != null) {
					setServerConnection(dbConnection);
					HwLoaders loaderNum = dbConnection
							.getAccess()
							.getHwLoader(
									Long.valueOf(getTreePanel()
											.getSelectionPathNode()
											.getIconValue()));
					loaderActDlg = new LoaderActionDialog(getParentFrame(),
							loaderNum, null, dbConnection);
					loaderActDlg.setVisible(true);
				}
				getToolBar().getStartActionLoader().setCursor(
						Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				updateToolbarButtonsEnablement(true);
			} else if (iconName.equals("drive")) {
				IconNode father = getLoaderNode(getTreePanel()
						.getSelectionPathNode());
				if (father != null) {
					updateToolbarButtonsEnablement(false);
					getToolBar().getStartActionLoader().setCursor(
							Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					LocalDBConns dbConnection = getTreePanel()
							.getCurrentDBConnection();
					if (dbConnection != null) {
						setServerConnection(dbConnection);

						// If the selected node is a name-group node, its value is the id of the
						// first drive in the group, so that drive is preselected.
						HwDrives driveNum = dbConnection
								.getAccess()
								.getHwDrive(
										Long.valueOf(getTreePanel()
												.getSelectionPathNode()
												.getIconValue()));
						HwLoaders loaderNum = dbConnection.getAccess()
								.getHwLoader(
										Long.valueOf(father.getIconValue()));
						loaderActDlg = new LoaderActionDialog(getParentFrame(),
								loaderNum, driveNum, dbConnection);
						loaderActDlg.setVisible(true);
					}
					getToolBar().getStartActionLoader().setCursor(
							Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					updateToolbarButtonsEnablement(true);
				}
			} else {
				showOptionPane();
			}
		} else {
			showOptionPane();
		}
	}

	/**
	 * The error shown by the action handlers when the selection matches none of their branches.
	 */
	void showOptionPane() {
		String s = I18n.get("ComponentLoader.Dialog.PleaseChooseALoaderFirst");
		JXOptionPane
				.showMessageDialog(this, s,
						I18n.get("ComponentLoader.Dialog.Sesam"),
						JOptionPane.ERROR_MESSAGE);
	}

	/*
	 * Einen neuen Loader hinzufuegen
	 */
	void newLoader_actionPerformed(ActionEvent event) {
		String iconName;

		// With nothing or the root selected and exactly one server listed, the name is forced to
		// "loader" so the cascade below can climb to a server.
		iconName = getTreePanel().getSelectionPathNode().getIconName();
		if ((iconName == null || iconName.equals("root"))
				&& ServerConnectionManager.getServerCBModel().size() == 1) {
			iconName = "loader";
		}
		if (iconName == null) {
			JXOptionPane
					.showMessageDialog(
							this,
							I18n.get("ComponentLoader.Dialog.PleaseSelectTheServerForTheNewLoader"),
							I18n.get("ComponentLoader.Dialog.Sesam"),
							JOptionPane.ERROR_MESSAGE);
			return;
		}

		// The checks run as a cascade. Each one moves the selection to the parent node and renames
		// the type one level up, and the next check picks it up. A selected medium climbs to its
		// drive, then its loader, then the next parent, and the name ends as "server" whatever
		// that node's icon is.
		if (iconName.equals("media")) {
			getTreePanel().setSelectionRowForNode(
					(IconNode) getTreePanel().getSelectionPathNode()
							.getParent());
			iconName = "drive";
		}
		if (iconName.equals("drive")) {
			getTreePanel().setSelectionRowForNode(
					(IconNode) getTreePanel().getSelectionPathNode()
							.getParent());
			iconName = "loader";
		}
		if (iconName.startsWith("loader")) {
			getTreePanel().setSelectionRowForNode(
					(IconNode) getTreePanel().getSelectionPathNode()
							.getParent());
			iconName = "server";
		}

		if (iconName.equals("server")) {
			getToolBar().getNewLoader().setCursor(
					Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			updateToolbarButtonsEnablement(false);
			LocalDBConns dbConnection = getTreePanel()
					.getCurrentDBConnection();
			if (dbConnection != null) {
				setServerConnection(dbConnection);
				LoaderDialogVE loaderDlg = null;

				// A new loader dialog opens only if the license check allows it. The empty name
				// and null number tell LoaderDialogVE to create a loader rather than edit one.
				LoaderLicenseCheck clc = new LoaderLicenseCheck();

				if (clc.licenseAllowsNewLoader(getParentFrame(), dbConnection)) {
					loaderDlg = new LoaderDialogVE(getParentFrame(), "", null,
							dbConnection);
					loaderDlg.setVisible(true);
				}
			}
			getToolBar().getNewLoader().setCursor(
					Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			updateToolbarButtonsEnablement(true);
		}
	}

	/*
	 * Wenn auf loeschen geklickt wird.
	 */
	void Delete_actionPerformed(ActionEvent event) {
		// Deletion dispatches on the icon name prefix. Any other node type, such as a server, does
		// nothing and shows no message.
		String iconName = getTreePanel().getSelectionPathNode().getIconName();

		if (iconName.startsWith("loader")) {
			deleteLoader();
		} else if (iconName.equals("drive")) {
			deleteDrive();
		} else if (iconName.equals("media")) {
			deleteMedia();
		}
	}

	/**
	 * Media are never deleted from here; the user only gets an information message naming the
	 * selected item.
	 */
	void deleteMedia() {
		String itemName = getTreePanel().getSelectedNodeString();
		JXOptionPane
				.showMessageDialog(
						this,
						I18n.get("ComponentLoader.Dialog.PermissionDeniedToDeleteMedia"),
						I18n.get(
								"ComponentLoader.Dialog_Media_Permission_denied",
								itemName), JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * The drive id comes from the node value. The tree node is removed only when
	 * DelDrive.deleteAction reports success, so the tree stays in step with the database.
	 */
	void deleteDrive() {
		boolean success;
		String iconValue = getTreePanel().getSelectionPathNode().getIconValue();
		Long driveString;
		DelDrive delDrive;

		LocalDBConns dbConnection = getTreePanel().getCurrentDBConnection();
		if (dbConnection == null) {
			return;
		}
		setServerConnection(dbConnection);
		driveString = SEPUtils.toLong(iconValue);
		delDrive = new DelDrive(getParentFrame(), dbConnection);
		success = delDrive.deleteAction(driveString);
		if (success) {
			getTreePanel().removeCurrentNode();
		}
	}

	void deleteLoader() {
		boolean success;
		// Long.parseLong throws NumberFormatException when the node value is null or not numeric,
		// so only loader nodes with a numeric id can be deleted.
		Long iconValue = Long
				.parseLong(getTreePanel().getSelectionPathNode().getIconValue());
		boolean references = false;
		int count = 0;

		LocalDBConns dbConnection = getTreePanel().getCurrentDBConnection();
		if (dbConnection == null) {
			return;
		}
		setServerConnection(dbConnection);

		// A loader with any drives is handed to LoaderDelDialog. Only a loader with no drives gets
		// the plain yes/no confirmation and a direct delete.
		count = dbConnection.getAccess().getDriveNumsFromHwDrivesByLoaderNum(iconValue).size();
		if (count > 0) {
			references = true;
		}

		if (references) {
			LoaderDelDialog loaderDelDlg = new LoaderDelDialog(
					getParentFrame(), iconValue, dbConnection);
			loaderDelDlg.setVisible(true);
		} else {
			String loaderNum;
			String loaderName;
			String string1 = I18n.get("ComponentLoader.Dialog.Yes");
			String string2 = I18n.get("Label.No");
			Object[] options = { string1, string2 };
			loaderNum = getTreePanel().getSelectionPathNode().getIconValue();
			loaderName = (String) getTreePanel().getSelectionPathNode()
					.getUserObject();
			// Keeps the text after the last colon as the loader name. "Loader 3: Lib" gives "Lib",
			// and a label with no colon keeps the whole trimmed label because lastIndexOf returns
			// -1.
			loaderName = loaderName.trim().substring(
					loaderName.lastIndexOf(':') + 1).trim();
			// "No" is the default button. Only YES_OPTION deletes, so closing the dialog leaves
			// the loader in place.
			int answer = JXOptionPane
					.showOptionDialog(
							null,
							I18n.get("LoaderDialog.Dialog.DoYouReallyWantToDeleteThisLoader"),
							I18n.get("LoaderDialog.Dialog.LoaderName",
									loaderNum, loaderName),
							JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE, null, options,
							string2);
			if (answer == JOptionPane.YES_OPTION) {
				success = dbConnection.getAccess().deleteHwLoader(iconValue);
				if (success) {
					getTreePanel().removeCurrentNode();
				}
			}
		}
	}

	@Override
	protected void onTreePropertyChanged(PropertyChangeEvent event) {
		super.onTreePropertyChanged(event);

		// Property names and the "Double" old value are compared by reference, so they match only
		// when the sender passes the same literal instances. A mouse event refreshes the
		// selection, and a double click also fires the Properties button through doClick, which
		// runs SymAction.
		if (event.getPropertyName() == "mouse") {
			onTreeSelectionChanged(null);
			if (event.getOldValue() == "Double") {
				getToolBar().getProperties().doClick();
			}
		} else if (event.getPropertyName() == "popup") {
			// For "popup" events, the new value is the clicked node and the old value is the mouse
			// event used to position the menu. Items are cleared and re-added every time. The
			// "drive" prefix also matches "drivegroup" nodes.
			IconNode node = (IconNode) event.getNewValue();
			getTreePanel().removeAllPopupItems();
			if (node.getIconName().startsWith("root")) {
				getTreePanel().addPopupItem(expandAllMI);
				getTreePanel().addPopupItem(collapseAllMI);
			} else if (node.getIconName().startsWith("server")) {
				getTreePanel().addPopupItem(propertiesMI);
				getTreePanel().addPopupItem(UIFactory.createJSeparatorEx());
				getTreePanel().addPopupItem(newLoaderMI);
			} else if (node.getIconName().startsWith("loader")) {
				getTreePanel().addPopupItem(propertiesMI);
				getTreePanel().addPopupItem(UIFactory.createJSeparatorEx());
				getTreePanel().addPopupItem(newLoaderMI);
				getTreePanel().addPopupItem(contentMI);
				getTreePanel().addPopupItem(inventoryMI);
				getTreePanel().addPopupItem(startActionLoaderMI);
				getTreePanel().addPopupItem(deleteMI);
			} else if (node.getIconName().startsWith("drive")) {
				getTreePanel().addPopupItem(propertiesMI);
				getTreePanel().addPopupItem(UIFactory.createJSeparatorEx());
				getTreePanel().addPopupItem(startActionDriveMI);
				getTreePanel().addPopupItem(deleteMI);
				getTreePanel().addPopupItem(UIFactory.createJSeparatorEx());
				getTreePanel().addPopupItem(newLoaderMI);
				getTreePanel().addPopupItem(contentMI);
				getTreePanel().addPopupItem(inventoryMI);
				getTreePanel().addPopupItem(startActionLoaderMI);
			} else if (node.getIconName().startsWith("server")) {
				getTreePanel().addPopupItem(propertiesMI);
			}

			// Any node below the root that has children gets expand and collapse entries with the
			// shorter labels. The shared items' text is reset to the "all" labels otherwise, so
			// the root popup shows the full wording again.
			if (node.getChildCount() > 0 && node.getLevel() > 0) {
				expandAllMI.setText(I18n.get("Label.Expand"));
				collapseAllMI.setText(I18n.get("Label.Collapse"));
				getTreePanel().addPopupItem(UIFactory.createJSeparatorEx());
				getTreePanel().addPopupItem(expandAllMI);
				getTreePanel().addPopupItem(collapseAllMI);
			} else {
				expandAllMI.setText(I18n.get("Button.ExpandAll"));
				collapseAllMI.setText(I18n.get("Button.CollapseAll"));
			}
			getTreePanel().popupShow((MouseEvent) event.getOldValue());
		}
	}

	@Override
	protected void updateToolbarButtons(String nodeType) {
		super.updateToolbarButtons(nodeType);
		// StringUtils.startsWith returns false for a null type, so a null type leaves the button
		// set chosen by the superclass. The "drive" prefix also covers "drivegroup".
		if (StringUtils.startsWith(nodeType, "root")) {
			getToolBar().showRootButtons();
		} else if (StringUtils.startsWith(nodeType, "server")) {
			getToolBar().showServerButtons();
		} else if (StringUtils.startsWith(nodeType, "loader")) {
			getToolBar().showLoaderButtons();
		} else if (StringUtils.startsWith(nodeType, "drive")) {
			getToolBar().showDriveButtons();
		}
	}

	@Override
	protected ComponentLoaderToolBar doCreateToolbar() {
		return new ComponentLoaderToolBar();
	}

	/**
	 * getCacheTypes returns this same static array on each call, so changing its contents would
	 * change the answer for every instance.
	 */
	private static final DiffCacheType[] CACHE_TYPES = { DiffCacheType.ACLS,
			DiffCacheType.HWLOADERS };

	@Override
	protected DiffCacheType[] getCacheTypes() {
		return CACHE_TYPES;
	}

}
