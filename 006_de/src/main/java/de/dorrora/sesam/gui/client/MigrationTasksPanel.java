/*
 * Presents a dockable panel that lists migration or replication tasks in a tree, grouped by
 * server, and drives the dialogs for editing, creating, deleting and starting them. The
 * replication type passed to the constructor decides the labels, icons and toolbar, and which
 * tasks are shown. doOpenActions wires the listeners and adds the tree; updateTreeContent rebuilds
 * the tree one server at a time. Tree events come back as property changes ("mouse", "popup") and
 * selection events, which update the toolbar, the property panel and the popup menu. Toolbar
 * buttons and popup items share one SymAction, which dispatches on the event source.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.action.CommandBar;
import com.jidesoft.grid.QuickFilterField;
import com.jidesoft.swing.OverlayTextField;
import com.jidesoft.tree.TreeUtils;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.migration.MigrationTaskDialog;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialogTypes;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.swing.JSeparatorEx;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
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
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import org.apache.commons.lang.StringUtils;

/**
 * Migration task tree view
 */
public class MigrationTasksPanel extends DockableCenterPanel implements Printable {

	private static final long serialVersionUID = 1959849652849372368L;

	/**
	 * Panel names for the two modes; setName picks one in the constructor, and getName later
	 * serves as the print job name and the key for saved tree state.
	 */
	private final String sTitle = LocalStrings.getString("MigrationTask.Migration_tasks"); //$NON-NLS-1$
	private final String sTitle2 = LocalStrings.getString("MigrationTask.Replication_tasks"); //$NON-NLS-1$

	/**
	 * Owner frame for every dialog opened here; it stays null when the one-argument constructor is
	 * used, so dialogs then open without an owner.
	 */
	private Frame parent;

	/**
	 * Lazily built by getDataAccess from dbConnection and reset to null by setServerConnection, so
	 * it always belongs to the most recently set server connection.
	 */
	private RMIDataAccess dataAccess = null;
	/**
	 * Server connection of the last setServerConnection call; populateTree, tree selection and the
	 * dialog actions all overwrite it, and deleteMigration reads it directly.
	 */
	private LocalDBConns dbConnection = null;

	private MigrationTasksToolBar toolBar;

	// PopUp Menü für Migrationstask
	private final JMenuItem immediateMI = new JMenuItem();
	private final JMenuItem propertiesMI = new JMenuItem();
	private final JMenuItem helpMI = new JMenuItem();
	private final JMenuItem expandAllMI = new JMenuItem();
	private final JMenuItem collapseAllMI = new JMenuItem();
	private final JMenuItem newMigrationMI = new JMenuItem();
	private final JMenuItem deleteMI = new JMenuItem();

	private final ImageIcon migrationIcon = SesamIconsFactory.getImageIcon("/images/migration.gif");
	private final ImageIcon replicationIcon = SesamIconsFactory.getImageIcon("/images/replication.gif");
	private final ImageIcon immediateIcon = SesamIconsFactory.getImageIcon("/images/start.gif");
	private final ImageIcon detailIcon = SesamIconsFactory.getImageIcon("/images/detail.gif");
	private final ImageIcon helpIcon = SesamIconsFactory.getImageIcon("/images/help.gif");
	private final ImageIcon expandAllIcon = SesamIconsFactory.getImageIcon("/images/expand_all.gif");
	private final ImageIcon collapseAllIcon = SesamIconsFactory.getImageIcon("/images/collapse_all.gif");
	private final ImageIcon cancelIcon = SesamIconsFactory.getImageIcon("/images/cancel.gif");

	/**
	 * Kept as fields so the same instances can be removed and re-added around tree rebuilds and
	 * expand/collapse operations.
	 */
	SymPropertyChange lSymPropertyChange = new SymPropertyChange();
	SymTreeSelectionListener lSymTreeSelectionListener = new SymTreeSelectionListener();

	/**
	 * Compared against the replication constant to switch labels, icons and dialog types, and
	 * matched by name against each task's replication type to decide which tasks appear.
	 */
	String replicationType;

	/**
	 * @param replicationType
	 */
	public MigrationTasksPanel(String replicationType) {
		super();
		// Must be assigned before the first getToolBar call below, because the toolbar is created
		// lazily from this value.
		this.replicationType = replicationType;
		setLayout(new BorderLayout(0, 0));
		setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		setSize(620, 280);
		getToolBar().setFloatable(false);

		// Only the exact replication string gives a replication tree title; any other value,
		// including unknown ones, falls back to the migration title.
		if (replicationType.equals("SEP Si3 Replication")) {
			treePanel = new TabTree(LocalStrings.getString("MigrationTask.Replication_tasks"));
		} else {
			treePanel = new TabTree(LocalStrings.getString("MigrationTask.Migration_tasks"));
		}

		immediateMI.setIcon(immediateIcon);
		immediateMI.setText(LocalStrings.getString("TaskByClient.Item_Immediate_start"));
		immediateMI.setActionCommand("Sofortstart"); //$NON-NLS-1$
		immediateMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		propertiesMI.setIcon(detailIcon);
		propertiesMI.setText(LocalStrings.getString("MigrationTask.Properties"));
		propertiesMI.setActionCommand("Eigenschaften"); //$NON-NLS-1$
		propertiesMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		helpMI.setIcon(helpIcon);
		helpMI.setText(LocalStrings.getString("MigrationTask.Help"));
		helpMI.setActionCommand("Hilfe"); //$NON-NLS-1$
		helpMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		expandAllMI.setIcon(expandAllIcon);
		expandAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Expand_all"));
		expandAllMI.setActionCommand(LocalStrings.getString("ComponentLocation.JItem_Expand_all")); //$NON-NLS-1$
		expandAllMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		collapseAllMI.setIcon(collapseAllIcon);
		collapseAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Collapse_all"));
		collapseAllMI.setActionCommand(LocalStrings.getString("ComponentLocation.JItem_Collapse_all")); //$NON-NLS-1$
		collapseAllMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		newMigrationMI.setIcon(migrationIcon);
		newMigrationMI.setText(LocalStrings.getString("MigrationTask.New_migration_task"));
		newMigrationMI.setActionCommand(LocalStrings.getString("MigrationTask.New_migration_task")); //$NON-NLS-1$
		newMigrationMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		deleteMI.setIcon(cancelIcon);
		deleteMI.setText(LocalStrings.getString("MigrationTask.Delete_migration_task"));
		deleteMI.setActionCommand(LocalStrings.getString("MigrationTask.Delete_migration_task")); //$NON-NLS-1$
		deleteMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		// Same test as above: the replication mode also swaps the panel name and the icon of the
		// "new" popup item.
		if (replicationType.equals("SEP Si3 Replication")) {
			setName(sTitle2);
			// replace migration-icon with replication-icon in popup
			newMigrationMI.setIcon(replicationIcon);
		} else {
			setName(sTitle);
		}

		// One listener instance serves all toolbar buttons and popup items; SymAction tells them
		// apart by comparing the event source.
		SymAction lSymAction = new SymAction();
		getToolBar().getButtonProperties().addActionListener(lSymAction);
		getToolBar().getButtonNew().addActionListener(lSymAction);
		getToolBar().getButtonPrint().addActionListener(lSymAction);
		getToolBar().getButtonHelp().addActionListener(lSymAction);

		immediateMI.addActionListener(lSymAction);
		propertiesMI.addActionListener(lSymAction);
		helpMI.addActionListener(lSymAction);
		expandAllMI.addActionListener(lSymAction);
		collapseAllMI.addActionListener(lSymAction);
		newMigrationMI.addActionListener(lSymAction);
		deleteMI.addActionListener(lSymAction);
		getToolBar().showRootButtons();

		// Gives visual feedback for filtering: the tree turns darker while the filter field holds
		// text and gets its normal colour back once the text is empty.
		getQuickFilterField().getTextField().addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				OverlayTextField otf = (OverlayTextField) e.getSource();
				int len;
				len = otf.getText().length();
				if (len == 0) {
					treePanel.getTree().setBackground(treeColor);
				} else {
					treePanel.getTree().setBackground(treeColorDarker);
				}
			}

		});
		// Clearing the filter through its button restores the normal background and collapses
		// everything below the selected node.
		AbstractAction abstractAction = new AbstractAction() {
			private static final long serialVersionUID = -2133018700140880752L;

			@Override
			public void actionPerformed(ActionEvent e) {
				treePanel.getTree().setBackground(treeColor);
				expandAllTreeNodes(false);
			}
		};
		getQuickFilterField().getButton().addActionListener(abstractAction);
		getToolBar().showRootButtons();
	}

	/**
	 * @param p
	 * @param replicationType
	 */
	public MigrationTasksPanel(Frame p, String replicationType) {
		this(replicationType);
		parent = p;
	}

	/**
	 * MigrationTaskView Show
	 */
	@Override
	public void setVisible(boolean b) {
		super.setVisible(b);
	}

	@Override
	public void doOpenActions() {
		// The toolbar stays disabled while listeners are attached and the tree is added, and is
		// enabled again at the end.
		setButtons(false); // disable toolbar
		treePanel.addPropertyChangeListener(lSymPropertyChange);
		treePanel.getTree().addTreeSelectionListener(lSymTreeSelectionListener);

		add("Center", treePanel); //$NON-NLS-1$
		initShowToolbarButtonText(getClass().getSimpleName());
		// Shows text on the buttons unless the global icons-only option is set.
		getToolBar().showButtonText(!Globals.gbOnlyIconViewOnButtons); // coordinates the state of the
		// button menu item
		// with the toolbar button

		setButtons(true); // enable toolbar
	}

	/**
	 * Rebuilds the tree for each configured server: setServerConnection drops the cached data
	 * access, so insertMigrationTasks reads tasks from that server. With two servers the loop runs
	 * twice, adding two server nodes. With no servers nothing is added.
	 */
	private void populateTree() {
		StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
		int anz = serverNameCBModel.size();

		if (anz == 1) {

			// Nur ein Server (oder ein Client)
			String serverName = (String) serverNameCBModel.elementAt(0);
			setServerConnection(ServerConnectionManager.getConnection(serverName));
			populateTree(getServerConnection(), treePanel);

		} else {

			// mehrere Server
			for (int i = 0; i < anz; i++) {
				String serverName = (String) serverNameCBModel.elementAt(i);
				setServerConnection(ServerConnectionManager.getConnection(serverName));
				populateTree(getServerConnection(), treePanel);
			}
		}
	}

	/**
	 * Selection changes are ignored while the filter text field has focus, so typing a filter does
	 * not refresh the property panel or toolbar.
	 */
	class SymTreeSelectionListener implements TreeSelectionListener {
		@Override
		public void valueChanged(TreeSelectionEvent e) {
			if (getQuickFilterField().getTextField().hasFocus()) {
				return;
			}
			valueChanged_actionPerformed();
		}
	}

	/**
	 * Last node handled by valueChanged_actionPerformed; used to skip repeated work when the same
	 * node is reported again, for example by a selection event followed by a mouse event.
	 */
	private IconNode lastNode = null;

	/**
	 * Handles a new selection: takes the tree's current connection, fills the property panel for
	 * the node and switches the toolbar to match the node's icon name. A null selection or the
	 * same node as before changes nothing.
	 */
	private void valueChanged_actionPerformed() {
		IconNode node = (IconNode) treePanel.getTree().getLastSelectedPathComponent();
		if (node == null)
			return;
		if (node == lastNode) {
			return;
		}
		lastNode = node;
		setServerConnection(treePanel.getCurrentDBConnection());
		fillPropertyPanelByIconName(node, getDataAccess());
		String typ = node.getIconName();
		setToolbarButtons(typ);
	}

	/**
	 * Matches on icon name prefixes; "migrationtask" and "replicationtask" both select the task
	 * buttons, and any other name leaves the toolbar unchanged.
	 */
	private void setToolbarButtons(String typ) {
		if (typ.startsWith("root")) {
			getToolBar().showRootButtons();
		} else if (typ.startsWith("server")) {
			getToolBar().showServerButtons();
		} else if (typ.startsWith("migration") || typ.startsWith("replication")) {
			getToolBar().showMigrationButtons();
		}
	}

	/**
	 * Populate tree.
	 *
	 * @param dbConnection the db connection
	 * @param treePanel    the tree panel
	 */
	private void populateTree(LocalDBConns dbConnection, TabTree treePanel) {
		StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
		int iServerCount = serverNameCBModel.size();

		IconNode serverNode;

		if (iServerCount == 1 && ServerConnectionManager.isNoMasterMode()) {
			// if only one server exists, move the server node up to the root level
			serverNode = treePanel.rootNode;
		} else {
			serverNode = treePanel.addObject(treePanel.rootNode, dbConnection.getServerName(), "server",
					dbConnection.getServerName());
		}

		insertMigrationTasks(serverNode); // list of all migrationtasks

		treePanel.expandRoot();
	}

	/**
	 * Insert Migration tasks node.
	 *
	 * @param parent serverNode
	 */
	private void insertMigrationTasks(IconNode parent) {
		String taskStrFull = null;

		// A null list is treated like an empty one: no nodes are added.
		List<MigrationTasks> migrationTasks = getDataAccess().getMigrationTasks();
		if (migrationTasks != null) {
			for (MigrationTasks migrationTask : migrationTasks) {
				if (migrationTask.getReplicationType() != null
						&& StringUtils.equals(migrationTask.getReplicationType().getName(), replicationType)) {
					String taskStr = migrationTask.getName();
					taskStrFull = taskStr;
					String icon = "migrationtask";
					if ("SEP Si3 Replication".equals(replicationType)) {
						icon = "replicationtask";
					}
					treePanel.addObject(parent, taskStrFull, icon, taskStr);
				}
			}
		}
	}

	/**
	 * @param b
	 */
	void setButtons(boolean b) {
		getToolBar().setButtons(b);
	}

	/**
	 * Routes each toolbar button or popup item to its handler; after any handler returns, the
	 * property panel is refreshed from the node now selected, since dialogs may have changed or
	 * removed tasks.
	 */
	class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == getToolBar().getButtonProperties())
				properties_actionPerformed(event);
			else if (object == getToolBar().getButtonNew())
				new_actionPerformed(event);
			else if (object == getToolBar().getButtonPrint())
				print_actionPerformed(event);
			else if (object == getToolBar().getButtonHelp())
				help_actionPerformed(event);
			else if (object == propertiesMI)
				properties_actionPerformed(event);
			else if (object == helpMI)
				help_actionPerformed(event);
			else if (object == immediateMI)
				immediate_actionPerformed(event);
			else if (object == expandAllMI)
				ExpandAll_actionPerformed(event);
			else if (object == collapseAllMI)
				CollapseAll_actionPerformed(event);
			else if (object == newMigrationMI)
				new_actionPerformed(event);
			else if (object == deleteMI)
				delete_actionPerformed(event);
			fillPropertyPanelByIconName(treePanel.getSelectedNode(), getDataAccess());
		}
	}

	private void ExpandAll_actionPerformed(ActionEvent event) {
		expandAllTreeNodes(true);
	}

	// Ist im Popup als delete-Migration bekannt. Deletes the selected migration or replication task.
	public void delete_actionPerformed(ActionEvent event) {
		String iconName = treePanel.getSelectionPathNode().getIconName();
		if (iconName.equals("migrationtask") || iconName.equals("replicationtask")) {
			deleteMigration();
		}
	}

	/**
	 * Looks up the task by the node value, the task name, through the stored connection, which is
	 * the one set by the most recent selection or action, not read from the tree again.
	 */
	private void deleteMigration() {
		// get selected node
		String migrationTaskName = treePanel.getSelectionPathNode().getIconValue();
		TaskDelDialog.doDeleteAction(this, parent, treePanel, dbConnection,
				dbConnection.getAccess().getMigrationTask(migrationTaskName));
	}

	private void CollapseAll_actionPerformed(ActionEvent event) {
		expandAllTreeNodes(false);
	}

	/**
	 * @param expand
	 */
	public void expandAllTreeNodes(boolean expand) {
		boolean removeListenerTemporary = false;
		if (treePanel.getPropertyChangeListeners().length > 0
				|| treePanel.getTree().getTreeSelectionListeners().length > 0) {
			removeListenerTemporary = true;
		}
		if (removeListenerTemporary) {
			treePanel.removePropertyChangeListener(lSymPropertyChange);
			treePanel.getTree().removeTreeSelectionListener(lSymTreeSelectionListener);
		}
		TreePath path = new TreePath(treePanel.getSelectedNode().getPath());
		TreeUtils.expandAll(treePanel.tree, path, expand);
		if (removeListenerTemporary) {
			treePanel.addPropertyChangeListener(lSymPropertyChange);
			treePanel.getTree().addTreeSelectionListener(lSymTreeSelectionListener);
		}

	}

	/**
	 * Show migrationtask, serverProperties into tab
	 */
	private void properties_actionPerformed(ActionEvent event) {
		// grab selected node and identify its type
		String iconName = treePanel.getSelectionPathNode().getIconName();
		if (iconName == null)
			return;
		String iconValue = treePanel.getSelectionPathNode().getIconValue();
		String itemName = treePanel.getSelectedNodeString();
		getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false); // disable toolbar
		if (iconName.equals("server")) {
			SingleRemoteServerDialog rsDlg = new SingleRemoteServerDialog(parent, null, itemName);
			rsDlg.setVisible(true);

		} else if (iconName.endsWith("migrationtask") || iconName.endsWith("replicationtask")) {
			// Task nodes without a current connection open no dialog; the cursor and toolbar are
			// still restored below.
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null) {
				setServerConnection(dbConnection);
				String migrationName = iconValue;
				String context = "edit";
				MigrationTaskDialog dialog = new MigrationTaskDialog(parent, migrationName, treePanel, dbConnection,
						context, replicationType);
				dialog.setModal(true);
				dialog.setVisible(true);
			}
		}
		getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true); // enable toolbar
	}

	/**
	 * Immediate start a migration.
	 */
	public void immediate_actionPerformed(ActionEvent event) {
		String iconName = treePanel.getSelectionPathNode().getIconName();
		if (iconName == null)
			return;

		// get selected node
		String migrationName = treePanel.getSelectionPathNode().getIconValue();
		getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false); // disable toolbar

		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection != null) {
			setServerConnection(dbConnection);
			Frame parentFrame = parent;
			String sTitle = LocalStrings.getString("MigrationDialog.Start_migration_"); //$NON-NLS-1$
			if (replicationType.equals("SEP Si3 Replication")) {
				sTitle = LocalStrings.getString("MigrationDialog.Start_replication_");
			}
			ScheduleDialogTypes dialogType = ScheduleDialogTypes.MIGRATION_START;
			if (replicationType.equals("SEP Si3 Replication")) {
				dialogType = ScheduleDialogTypes.REPLICATION_START;
			}
			String selectedIconName = iconName;
			String selectedItemName = migrationName;
			boolean isImmediateStart = true;
			// the dialog takes no TabTree; it does not use the tree panel
			ScheduleDialog dialog = new ScheduleDialog(parentFrame, sTitle, dialogType, selectedIconName,
					selectedItemName, (Long) null, (TreePanel) null, dbConnection, isImmediateStart);
			dialog.setModal(true);
			dialog.setVisible(true);
		}
		getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true); // enable toolbar
	}

	/**
	 * Opens the "new" task dialog for a server. The root counts as a server only when exactly one
	 * server is configured; with several, an error is shown and the method returns before the
	 * toolbar is disabled, so only the cursor needs resetting. A selected task is replaced by its
	 * parent server node first, so the dialog is created for that server's connection.
	 */
	void new_actionPerformed(ActionEvent event) {
		getToolBar().getButtonNew().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		//
		// 1. check type of currently selected node
		//
		String iconName = treePanel.getSelectionPathNode().getIconName();
		if (iconName.equals("root") && ServerConnectionManager.getServerCBModel().size() == 1) {
			iconName = "server";
		} else if (iconName.equals("root")) {
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("MigrationTasks.Dialog_Select_client"), //$NON-NLS-1$
					LocalStrings.getString("ComponentLocation.Dialog_Sesam"), //$NON-NLS-1$
					JOptionPane.ERROR_MESSAGE);
			getToolBar().getButtonNew().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}

		setButtons(false); // disable toolbar

		//
		// 2. if selecteditem is a task: set node to its parent (the server)
		//
		if (iconName.equals("migrationtask") || iconName.equals("replicationtask")) {
			treePanel.setSelectionRowForNode((IconNode) treePanel.getSelectionPathNode().getParent());
			iconName = "server";
		}

		//
		// 3. open create-task dialog
		//
		if (iconName.equals("server")) {

			// Task Item, Hinzufügen nach System
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null) {
				setServerConnection(dbConnection);
				String context = "new";
				MigrationTaskDialog dialog = new MigrationTaskDialog(parent, "", treePanel, dbConnection, context,
						replicationType);
				dialog.setModal(true);
				dialog.setVisible(true);
			}

		} else
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString(
							"MigrationTasks.Dialog_Please_select_a_server_to_create_a_new_migrationtask"), //$NON-NLS-1$
					sTitle, JOptionPane.ERROR_MESSAGE);

		getToolBar().getButtonNew().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true); // enable toolbar
	}

	/**
	 * Prints the tree through this panel's Printable implementation, using the panel name as job
	 * name; a cancelled print dialog prints nothing, and printer failures are swallowed so only
	 * the cursor reset follows.
	 */
	private void print_actionPerformed(ActionEvent event) {

		getToolBar().getButtonPrint().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(this);

		String jobName = getName();
		job.setJobName(jobName);

		boolean ok = job.printDialog();
		if (ok) {
			try {
				job.print();
			} catch (PrinterException ex) {
				/* The job did not successfully complete: ignore */
			}
		}

		getToolBar().getButtonPrint().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	private void help_actionPerformed(ActionEvent event) {
		ProgramExecuter.startBrowser(getClass());
	}

	/**
	 * Passes on only property changes fired by the tree panel; other sources are ignored.
	 */
	class SymPropertyChange implements PropertyChangeListener {
		@Override
		public void propertyChange(PropertyChangeEvent event) {
			Object object = event.getSource();
			if (object == treePanel)
				treePanel_propertyChange(event);
		}
	}

	/**
	 * "mouse" events run the normal selection handling, and an old value of "Double" also opens
	 * the properties for the node by clicking the properties button. "popup" events carry the node
	 * as new value and the mouse event as old value. The menu is rebuilt from scratch for each
	 * node type: a server node with three tasks gets properties, separator, new, immediate start,
	 * separator, expand selected, collapse selected; a task with no children gets properties,
	 * separator, delete, new, immediate start.
	 */
	private void treePanel_propertyChange(PropertyChangeEvent event) {
		// Property names are compared with ==, which tests reference identity rather than string
		// content.
		if (event.getPropertyName() == "mouse") {
			valueChanged_actionPerformed();
			if (event.getOldValue() == "Double") {
				getToolBar().getButtonProperties().doClick();
			}
		} else if (event.getPropertyName() == "popup") {
			IconNode node = (IconNode) event.getNewValue();
			treePanel.removeAllPopupItems();
			// =======================================================
			// Root
			// =======================================================
			if (node.getIconName().startsWith("root")) {
				treePanel.addPopupItem(expandAllMI);
				treePanel.addPopupItem(collapseAllMI);
				// =======================================================
				// Server
				// =======================================================
			} else if (node.getIconName().endsWith("server")) {
				treePanel.addPopupItem(propertiesMI);
				treePanel.addPopupItem(new JSeparatorEx());
				treePanel.addPopupItem(newMigrationMI);
				treePanel.addPopupItem(immediateMI);
				// =======================================================
				// Task
				// =======================================================
			} else if (node.getIconName().endsWith("migrationtask") || node.getIconName().endsWith("replicationtask")) {
				treePanel.addPopupItem(propertiesMI);
				treePanel.addPopupItem(new JSeparatorEx());
				treePanel.addPopupItem(deleteMI);
				treePanel.addPopupItem(newMigrationMI);
				treePanel.addPopupItem(immediateMI);
			}
			// Only non-root nodes with children get extra subtree expand/collapse items and the
			// "selected" labels; for the root and for leaves the labels go back to "all", which
			// the root menu already contains.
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

	/**
	 * Printable method
	 */
	@Override
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
		TreePrinter treePrinter;

		treePrinter = new TreePrinter(treePanel.getTree(), getName());
		return (treePrinter.print(g, pageFormat, pageIndex));
	}

	/**
	 * Creates the data access on first use for the current connection; after setServerConnection
	 * switches servers, the next call builds a new one for the new server.
	 */
	public RMIDataAccess getDataAccess() {
		if (dataAccess == null)
			dataAccess = new RMIDataAccess(getServerConnection());
		return dataAccess;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Resetting the cached data access here keeps it from pointing at the previous server.
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		setDataAccess(null);
	}

	/**
	 * @return the toolbar
	 */
	@Override
	public MigrationTasksToolBar getToolBar() {
		if (toolBar == null) {
			toolBar = new MigrationTasksToolBar(replicationType);
		}
		return toolBar;
	}

	/**
	 * @param dataAccess the dataAccess to set
	 */
	private void setDataAccess(RMIDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

	/*
	 * UpdateContent
	 */
	@Override
	public void updateTreeContent() {
		treePanel.removePropertyChangeListener(lSymPropertyChange);
		treePanel.getTree().removeTreeSelectionListener(lSymTreeSelectionListener);
		treePanel.clear();

		populateTree();

		expandSavedTreePaths(treePanel.getTree());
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
		// Saves the expansion state and the selected rows under the panel name, which
		// updateTreeContent later uses through expandSavedTreePaths.
		saveTreeContent(getName(), TreeUtils.saveExpansionStateByTreePath(treePanel.getTree()));
		saveSelectedTreeItem(getName(), treePanel.getTree().getSelectionRows());
	}

	@Override
	public CommandBar addSearchbarToToolbar(CommandBar toolBar) {
		return treePanel.addSearchbarToToolbar(toolBar);
	}

	public QuickFilterField getQuickFilterField() {
		return treePanel.getQuickTreeFilterTF();
	}

	@Override
	public String getInternalDockingName() {
		return this.getTitle();
	}

}
