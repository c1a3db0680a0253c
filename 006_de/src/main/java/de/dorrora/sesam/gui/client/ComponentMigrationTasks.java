/*
 * Shows the migration tasks or the replication tasks of the connected servers as a dockable tree,
 * depending on the replication type passed to the constructor. The tree runs from the root,
 * through one node per server (or straight under the root in no-master mode), down to task nodes
 * whose icon names drive the toolbar layout, the popup contents and the action handlers. Every
 * toolbar button and popup item feeds one shared listener, which dispatches by event source and
 * then refreshes the property panel for the selected node. Edit, copy and create all open a modal
 * MigrationTaskDialog with a different mode string. While that dialog is open, a wait cursor shows
 * and the toolbar is disabled.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.gui.client.dockable.TreeDockableCenterPanel;
import de.dorrora.sesam.gui.client.migration.MigrationTaskDialog;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialogTypes;
import de.dorrora.sesam.gui.client.start.RunMigrationDialog;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.ReplicationTypes;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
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
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import org.apache.commons.lang3.StringUtils;

/**
 * A tree panel whose toolbar is a ComponentMigrationTasksToolBar built for the same replication
 * type.
 */
@SuppressWarnings("unused")
public class ComponentMigrationTasks extends TreeDockableCenterPanel<ComponentMigrationTasksToolBar, JPanel> {

	private static final long serialVersionUID = 1959849652849372368L;

	/**
	 * Picks migration or replication behaviour everywhere: titles, which tasks are listed, which
	 * start dialog opens, the help page and the docking name. It is assigned only in the
	 * constructor.
	 */
	private String replicationType;

	// Icons
	private final ImageIcon collapseAllIcon = ImageRegistry.getInstance().getImageIcon("collapse_all");
	private final ImageIcon copyIcon = ImageRegistry.getInstance().getImageIcon("copy");
	private final ImageIcon deleteIcon = ImageRegistry.getInstance().getImageIcon("delete");
	private final ImageIcon detailIcon = ImageRegistry.getInstance().getImageIcon("detail");
	private final ImageIcon expandAllIcon = ImageRegistry.getInstance().getImageIcon("expand_all");
	private final ImageIcon helpIcon = ImageRegistry.getInstance().getImageIcon("help");
	private final ImageIcon immediateIcon = ImageRegistry.getInstance().getImageIcon("start");
	private final ImageIcon migrationIcon = ImageRegistry.getInstance().getImageIcon("migration");
	private final ImageIcon replicationIcon = ImageRegistry.getInstance().getImageIcon("replication");

	// Menuitems
	private final JMenuItem collapseAllMI = UIFactory.createJMenuItem();
	/**
	 * Each item is one instance that is added to the popup again every time the popup is rebuilt.
	 * The expand and collapse items also get their labels switched there.
	 */
	private final JMenuItem copyMI = UIFactory.createJMenuItem();
	private final JMenuItem deleteMI = UIFactory.createJMenuItem();
	private final JMenuItem expandAllMI = UIFactory.createJMenuItem();
	private final JMenuItem helpMI = UIFactory.createJMenuItem();
	private final JMenuItem immediateMI = UIFactory.createJMenuItem();
	private final JMenuItem newMigrationMI = UIFactory.createJMenuItem();
	private final JMenuItem propertiesMI = UIFactory.createJMenuItem();

	/**
	 * Sets icons and labels on the menu items, then registers one listener on every button and
	 * item. The toolbar is built before this body runs, through doCreateToolbar, which already
	 * needs replicationType; check the superclass before relying on that field's value there.
	 */
	public ComponentMigrationTasks(Window owner, String newReplicationType) {
		super(owner);
		this.replicationType = newReplicationType;
		setLayout(new BorderLayout(0, 0));

		// Immediate start
		immediateMI.setIcon(immediateIcon);
		immediateMI.setText(I18n.get("Label.ImmediateStart"));

		// Copy
		copyMI.setIcon(copyIcon);
		copyMI.setText(I18n.get("Button.Copy"));

		// Properties
		propertiesMI.setIcon(detailIcon);
		propertiesMI.setText(I18n.get("MigrationTask.Properties"));

		// Help
		helpMI.setIcon(helpIcon);
		helpMI.setText(I18n.get("MigrationTask.Help"));

		// Expand all
		expandAllMI.setIcon(expandAllIcon);
		expandAllMI.setText(I18n.get("Button.ExpandAll"));

		// Collapse all
		collapseAllMI.setIcon(collapseAllIcon);
		collapseAllMI.setText(I18n.get("Button.CollapseAll"));

		// Create new Migration
		newMigrationMI.setIcon(migrationIcon);
		// The visible label follows the mode; the action command below does not.
		if (ReplicationTypes.isAnyReplication(this.replicationType)) {
			newMigrationMI.setText(I18n.get("MigrationTask.NewReplicationTask"));
		} else {
			newMigrationMI.setText(I18n.get("MigrationTask.NewMigrationTask"));
		}
		// The action command is always the migration key, but SymAction dispatches by source
		// object, so this value does not affect routing.
		newMigrationMI.setActionCommand(I18n.get("MigrationTask.NewMigrationTask"));

		// Delete
		deleteMI.setIcon(deleteIcon);
		deleteMI.setText(I18n.get("Button.Delete"));
		deleteMI.setActionCommand(I18n.get("Button.Delete"));

		// In replication mode this replaces the migration icon set a few lines above.
		if (ReplicationTypes.isAnyReplication(this.replicationType)) {
			newMigrationMI.setIcon(replicationIcon);
		}

		// A single listener serves all sources, so any new button or item must also get a branch
		// in SymAction.actionPerformed.
		final SymAction lSymAction = new SymAction();
		getToolBar().getRefresh().addActionListener(lSymAction);
		getToolBar().getButtonProperties().addActionListener(lSymAction);
		getToolBar().getButtonNew().addActionListener(lSymAction);
		getToolBar().getButtonPrint().addActionListener(lSymAction);
		getToolBar().getButtonHelp().addActionListener(lSymAction);
		immediateMI.addActionListener(lSymAction);
		copyMI.addActionListener(lSymAction);
		propertiesMI.addActionListener(lSymAction);
		helpMI.addActionListener(lSymAction);
		expandAllMI.addActionListener(lSymAction);
		collapseAllMI.addActionListener(lSymAction);
		newMigrationMI.addActionListener(lSymAction);
		deleteMI.addActionListener(lSymAction);
		// Starts with the root-node button layout, before any selection exists.
		getToolBar().showRootButtons();
	}

	@Override
	protected String getComponentTitleKey() {
		// Returns the untranslated key, whereas getTreePanelRootName returns the translated text.
		if (ReplicationTypes.isAnyReplication(this.replicationType)) {
			return "MigrationTask.ReplicationTasks";
		}
		return "MigrationTask.MigrationTasks";
	}

	@Override
	protected String getTreePanelRootName() {
		if (ReplicationTypes.isAnyReplication(this.replicationType)) {
			return I18n.get("MigrationTask.ReplicationTasks");
		}
		return I18n.get("MigrationTask.MigrationTasks");
	}

	@Override
	public String getInternalDockingName() {
		// Appending "#" and the type gives the migration panel and the replication panel different
		// docking names, so both can be docked together.
		return super.getInternalDockingName() + "#" + replicationType;
	}

	@Override
	protected void updateToolbarButtons(String iconName) {
		super.updateToolbarButtons(iconName);
		// Prefix matching: "migrationtask" and "replicationtask" fall into the third branch. An
		// icon name matching none of the prefixes keeps whatever layout the superclass call set.
		if (StringUtils.startsWith(iconName, "root")) {
			getToolBar().showRootButtons();
		} else if (StringUtils.startsWith(iconName, "server")) {
			getToolBar().showServerButtons();
		} else if (StringUtils.startsWith(iconName, "migration") || StringUtils.startsWith(iconName, "replication")) {
			getToolBar().showMigrationButtons();
		}
	}

	@Override
	protected void doFillTreePanel(LocalDBConns serverConnection, TreePanel treePanel) {
		super.doFillTreePanel(serverConnection, treePanel);
		final IconNode rootNode = getTreePanel().getRootNode();
		// Relies on the superclass fill having created the root node.
		assert rootNode != null;

		IconNode serverNode;
        // In no-master mode tasks hang directly under the root. Otherwise each server gets a node
        // with icon name "server" and its connection as the node's object, which later handlers
        // read back through getCurrentDBConnection.
        if (ServerConnectionManager.isNoMasterMode()) {
            serverNode = rootNode;
        } else {
            serverNode = getTreePanel().addObject(rootNode, serverConnection.getServerName(), "server", serverConnection.getServerName(), serverConnection);

        }

        insertMigrationTasks(serverConnection, serverNode);
	}

	/**
	 * Splits tasks between the two panel modes. In replication mode a task is listed only if its
	 * replication type is non-null and is a replication. In migration mode it is listed if that
	 * type is null or not a replication, so each task fits exactly one mode. A null task list adds
	 * nothing. The node's value is the task name, which the handlers use to look the task up
	 * again.
	 */
	private void insertMigrationTasks(LocalDBConns dbConn, IconNode parentNode) {
		final List<MigrationTasks> migTasks = dbConn.getAccess().getMigrationTasks();
		if (migTasks != null) {
			for (final MigrationTasks mig : migTasks) {
				if (ReplicationTypes.isAnyReplication(this.replicationType)) {
					if (mig.getReplicationType() != null && mig.getReplicationType().isAnyReplication()) {
						getTreePanel().addObject(parentNode, mig.getName(), "replicationtask", mig.getName(), mig);
					}
				} else {
					if (mig.getReplicationType() == null || !mig.getReplicationType().isAnyReplication()) {
						getTreePanel().addObject(parentNode, mig.getName(), "migrationtask", mig.getName(), mig);
					}
				}
			}
		}
	}

	/**
	 * Compares the event source by identity against each button and menu item; the New button and
	 * the new-task menu item share one handler.
	 */
	private class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			Object eventSource = event.getSource();

			if (eventSource == getToolBar().getRefresh()) {
				refillTree();
			} else if (eventSource == getToolBar().getButtonProperties()) {
				properties_actionPerformed(event);
			} else if (eventSource == getToolBar().getButtonNew()) {
				new_actionPerformed(event);
			} else if (eventSource == getToolBar().getButtonPrint()) {
				print_actionPerformed(event);
			} else if (eventSource == getToolBar().getButtonHelp()) {
				help_actionPerformed(event);
			} else if (eventSource == propertiesMI) {
				properties_actionPerformed(event);
			} else if (eventSource == helpMI) {
				help_actionPerformed(event);
			} else if (eventSource == immediateMI) {
				immediate_actionPerformed(event);
			} else if (eventSource == copyMI) {
				copy_actionPerformed(event);
			} else if (eventSource == expandAllMI) {
				ExpandAll_actionPerformed(event);
			} else if (eventSource == collapseAllMI) {
				CollapseAll_actionPerformed(event);
			} else if (eventSource == newMigrationMI) {
				new_actionPerformed(event);
			}
			else if (eventSource == deleteMI) {
				delete_actionPerformed(event);
			}
			// Runs after every action, including modal dialogs that may have changed the tree. It
			// re-reads the connection of the current node and redraws the property panel for the
			// selection.
			setServerConnection(getTreePanel().getCurrentDBConnection());
			if (getTreePanel().getSelectedNode() != null) {
				fillPropertyPanelByIconName(getTreePanel().getSelectedNode(), getServerConnection() != null ? getServerConnection() : null);
			}
		}
	}

	private void ExpandAll_actionPerformed(ActionEvent e) {
		expandTreePath(true);
	}

	/**
	 * Acts only on task nodes; server and root selections are ignored.
	 */
	public void delete_actionPerformed(ActionEvent e) {
		String type = getTreePanel().getSelectionPathNode().getIconName();
		if (type.equals("migrationtask") || type.equals("replicationtask")) {
			deleteMigration();
		}
	}

	private void deleteMigration() {
		// The selected node's icon value is the task name, resolved to the task object through the
		// current connection's access.
		final String migTaskName = getTreePanel().getSelectionPathNode().getIconValue();
		TaskDelDialog.doDeleteAction(getParentFrame(), getTreePanel(), getServerConnection(), getServerConnection().getAccess().getMigrationTask(migTaskName));
	}


	private void CollapseAll_actionPerformed(ActionEvent e) {
		expandTreePath(false);
	}

	/**
	 * A server node opens the remote server dialog; a task node opens the task dialog in "edit"
	 * mode. The early return happens before the cursor and toolbar are changed, so nothing needs
	 * restoring on that path.
	 */
	private void properties_actionPerformed(ActionEvent e) {
		String iconName = getTreePanel().getSelectionPathNode().getIconName();
		if (iconName == null) {
			return;
		}
		String selectionPathNode = getTreePanel().getSelectionPathNode().getIconValue();

		final String nodeTitle = getTreePanel().getSelectedNodeString();

		// The dialogs are modal, so setVisible blocks and the cursor and toolbar are restored only
		// after the dialog closes.
		getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		updateToolbarButtonsEnablement(false);

		if (iconName.equals("server")) {
			final SingleRemoteServerDialog rsDlg = new SingleRemoteServerDialog((RemoteServerDialog) null, nodeTitle);
			rsDlg.setVisible(true);
		} else if (iconName.endsWith("migrationtask")
				|| iconName.endsWith("replicationtask")) {
			LocalDBConns dbConn = getTreePanel().getCurrentDBConnection();
			if (dbConn != null) {
				setServerConnection(dbConn);
				String itemName = selectionPathNode;
				String mode = "edit";
				MigrationTaskDialog d = new MigrationTaskDialog(getParentFrame(), itemName, getTreePanel(), dbConn, mode, replicationType);
				d.setModal(true);
				d.setVisible(true);
			}
		}
		getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		updateToolbarButtonsEnablement(true);
	}

	/**
	 * Migration mode opens RunMigrationDialog for the selected item. Replication mode opens a
	 * ScheduleDialog of type REPLICATION_START with immediateStart set and a null Long argument.
	 * The node type is not checked, so a server node passes its own value as the item name.
	 */
	private void immediate_actionPerformed(ActionEvent e) {
		String iconName = getTreePanel().getSelectionPathNode().getIconName();
		if (iconName == null) {
			return;
		}

		final String selectionPathNode = getTreePanel().getSelectionPathNode().getIconValue();
		getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		updateToolbarButtonsEnablement(false);
		LocalDBConns dbConn = getTreePanel().getCurrentDBConnection();
		if (dbConn != null) {
			setServerConnection(dbConn);
			// The title is built from a count of 1 and the server name; only the replication
			// branch below uses it.
			String text = I18n.get("MigrationDialog.Title.StartMigration", 1, dbConn.getServerName());
			if (ReplicationTypes.isAnyReplication(this.replicationType)) {
				text = I18n.get("MigrationDialog.Title.StartReplication", 1, dbConn.getServerName());
			}
			ScheduleDialogTypes importType = ScheduleDialogTypes.MIGRATION_START;
			if (ReplicationTypes.isAnyReplication(this.replicationType)) {
				importType = ScheduleDialogTypes.REPLICATION_START;
			}
			String selectedIconName = iconName;
			String selectedItemName = selectionPathNode;
			TreePanel treePanel = getTreePanel();
			boolean immediateStart = true;
			if (importType == ScheduleDialogTypes.MIGRATION_START) {
				RunMigrationDialog d = new RunMigrationDialog(getParentFrame(), selectedItemName, dbConn);
				d.setModal(true);
				d.setVisible(true);
			} else if (importType == ScheduleDialogTypes.REPLICATION_START) {
				ScheduleDialog d = new ScheduleDialog(getParentFrame(), text,
						importType, selectedIconName, selectedItemName, (Long) null, treePanel, dbConn,
						immediateStart);
				d.setModal(true);
				d.setVisible(true);
			}
		}
		getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		updateToolbarButtonsEnablement(true);
	}

	private void copy_actionPerformed(ActionEvent e) {
		// Reads the server name from the stored connection, which is set before the current node's
		// connection is resolved further down.
		String text = I18n.get("MigrationDialog.Title.CopyMigration", "", 1, getServerConnection().getServerName());

		if (ReplicationTypes.isAnyReplication(replicationType)) {
			text = I18n.get("MigrationDialog.Title.CopyReplication", "", 1, getServerConnection().getServerName());
		}

		// The window title is set before the null icon-name check, so it changes even when the
		// method returns early.
		setTitle(I18n.get(text
				+ " " + getTreePanel().getSelectedNodeString()));

		String iconName = getTreePanel().getSelectionPathNode().getIconName();
		if (iconName == null) {
			return;
		}

		String selectionPathNode = getTreePanel().getSelectionPathNode().getIconValue();
		getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		updateToolbarButtonsEnablement(false);
		if (iconName.endsWith("migrationtask") || iconName.endsWith("replicationtask")) {
			LocalDBConns dbConn = getTreePanel().getCurrentDBConnection();
			if (dbConn != null) {
				setServerConnection(dbConn);
				String itemName = selectionPathNode;
				// "copy" mode tells MigrationTaskDialog to start from the selected task under a
				// new identity; the item name is the source task's name.
				String mode = "copy";
				MigrationTaskDialog d = new MigrationTaskDialog(getParentFrame(), itemName, getTreePanel(), dbConn, mode, replicationType);
				d.setModal(true);
				d.setVisible(true);
			}
		}
		getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		updateToolbarButtonsEnablement(true);
	}

	/**
	 * Resolves the selection to a server before opening the dialog in "new" mode with an empty
	 * name. A root node counts as a server only when exactly one server connection is configured;
	 * with more than one, a message asks the user to pick a client.
	 */
	private void new_actionPerformed(ActionEvent e) {
		getToolBar().getButtonNew().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		String iconName = getTreePanel().getSelectionPathNode().getIconName();
		if (iconName.equals("root")
				&& ServerConnectionManager.getServerCBModel().size() == 1) {
			iconName = "server";
		} else if (iconName.equals("root")) {
			JXOptionPane.showMessageDialog(this,
					I18n.get("MigrationTasks.Dialog.SelectClient"),
					I18n.get("Globals.Dialog.SepSesam"),
					0);
			return;
		}
		updateToolbarButtonsEnablement(false);

		if (iconName.equals("migrationtask") || iconName.equals("replicationtask")) {
			// Moves the selection to the task's parent server node, so getCurrentDBConnection
			// below returns that server's connection.
			getTreePanel().setSelectionRowForNode((IconNode) getTreePanel().getSelectionPathNode().getParent());
			iconName = "server";
		}
		if (iconName.equals("server")) {
			LocalDBConns dbConn = getTreePanel().getCurrentDBConnection();
			if (dbConn != null) {
				setServerConnection(dbConn);
				String mode = "new";
				MigrationTaskDialog d = new MigrationTaskDialog(getParentFrame(), "", getTreePanel(), dbConn, mode, replicationType);
				d.setModal(true);
				d.setVisible(true);
			}
		} else {
			JXOptionPane.showMessageDialog(this,
					I18n.get("MigrationTasks.Dialog.PleaseSelectAServerToCreateANewMigrationtask"),
					I18n.get("MigrationTask.MigrationTasks"),
					0);
		}
		getToolBar().getButtonNew().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		updateToolbarButtonsEnablement(true);
	}

	private void print_actionPerformed(ActionEvent e) {
		// Uses the stored server connection for the printed server name.
		PrintUtils.print(this, this.getName(), getServerConnection().getServerName());
	}

	private void help_actionPerformed(ActionEvent e) {
		// Replication mode opens the "Si3_Replications" help tag; migration mode opens the default
		// help tag for this class.
		if (ReplicationTypes.isAnyReplication(replicationType)) {
			DockablePanelFactory.createComponentExternalBrowser(getParentFrame(), null, ProgramExecuter.getHelpTagUrl(getClass(), "Si3_Replications"), (String[]) null);
		} else {
			DockablePanelFactory.createComponentExternalBrowser(getParentFrame(), null, ProgramExecuter.getHelpTagUrl(getClass()), (String[]) null);
		}
	}

	@Override
	protected void onTreePropertyChanged(PropertyChangeEvent e) {
		super.onTreePropertyChanged(e);
		if (e.getPropertyName() == "mouse") {
			onTreeSelectionChanged(null);
			if (e.getOldValue() == "Double") {
				getToolBar().getButtonProperties().doClick();
			}
		} else if (e.getPropertyName() == "popup") {
			IconNode elementNode = (IconNode) e.getNewValue();
			getTreePanel().removeAllPopupItems();
			// Root gets expand and collapse. Server nodes get properties, new and immediate start.
			// Task nodes also get delete and copy.
			if (elementNode.getIconName().startsWith("root")) {
				getTreePanel().addPopupItem(expandAllMI);
				getTreePanel().addPopupItem(collapseAllMI);
			} else if (elementNode.getIconName().endsWith("server")) {
				getTreePanel().addPopupItem(propertiesMI);

				getTreePanel().addPopupItem(UIFactory.createJSeparatorEx());
				getTreePanel().addPopupItem(newMigrationMI);
				getTreePanel().addPopupItem(immediateMI);

			} else if (elementNode.getIconName().endsWith("migrationtask") || elementNode.getIconName().endsWith("replicationtask")) {
				getTreePanel().addPopupItem(propertiesMI);
				getTreePanel().addPopupItem(UIFactory.createJSeparatorEx());

				getTreePanel().addPopupItem(deleteMI);
				getTreePanel().addPopupItem(newMigrationMI);
				getTreePanel().addPopupItem(immediateMI);
				getTreePanel().addPopupItem(copyMI);
			}
			// A non-root node with children, such as a server holding tasks, gets extra expand and
			// collapse items with the short "Expand"/"Collapse" labels. Otherwise the labels go
			// back to the "all" wording, so the shared items never keep a stale label.
			if (elementNode.getChildCount() > 0 && elementNode.getLevel() > 0) {
				expandAllMI.setText(I18n.get("Label.Expand"));
				collapseAllMI.setText(I18n.get("Label.Collapse"));
				getTreePanel().addPopupItem(UIFactory.createJSeparatorEx());
				getTreePanel().addPopupItem(expandAllMI);
				getTreePanel().addPopupItem(collapseAllMI);

			} else {
				expandAllMI.setText(I18n.get("Button.ExpandAll"));
				collapseAllMI.setText(I18n.get("Button.CollapseAll"));
			}
			getTreePanel().popupShow((MouseEvent) e.getOldValue());
		}
	}

	@Override
	protected ComponentMigrationTasksToolBar doCreateToolbar() {
		// The toolbar receives the same replication type so its labels match the panel's mode.
		return new ComponentMigrationTasksToolBar(replicationType);
	}


	@Override
	protected DiffCacheType[] getCacheTypes() {
		// Limits cache diffing for this panel to ACL and migration-task changes.
		return CACHE_TYPES;
	}
	/**
	 * Shared, static and never modified here; callers of getCacheTypes receive this same array.
	 */
	private static final DiffCacheType[] CACHE_TYPES = new DiffCacheType[] {
		DiffCacheType.ACLS, DiffCacheType.MIGRATIONTASKS
	};
}
