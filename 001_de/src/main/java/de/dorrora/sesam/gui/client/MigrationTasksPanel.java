/*
 * Shows the migration tasks of each known server as a tree, with a toolbar, a context menu and a
 * quick filter, and opens dialogs to edit, create, start or delete a task. updateTreeContent
 * clears the tree and refills it through populateTree, which walks the server list and calls
 * insertMigrationTasks for each server. Selection, mouse and popup events, toolbar buttons and
 * menu items all end in handlers that read the selected node's icon name and value. The handlers
 * share dbConnection and a lazily built dataAccess, and setServerConnection always drops the
 * cached dataAccess. This panel's own listeners are detached while the tree is rebuilt or expanded
 * in bulk and attached again afterwards.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.action.CommandBar;
import com.jidesoft.grid.QuickFilterField;
import com.jidesoft.swing.OverlayTextField;
import com.jidesoft.tree.TreeUtils;

import de.dorrora.sesam.gui.client.access.TreeDataAccess;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.migration.MigrationTaskDialog;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;
import de.dorrora.sesam.gui.common.info.MigrationTask;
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

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class MigrationTasksPanel extends DockableCenterPanel implements
		Printable {
	private static final long serialVersionUID = 1959849652849372368L;
	/**
	 * Localized title, used as the panel name (and so as print job name and saved-state key) and
	 * as the title of one error dialog.
	 */
	private final String sTitle = LocalStrings
	.getString("MigrationTask.Migration_tasks");
	/**
	 * Owner for the dialogs; stays null when the no-argument constructor is used.
	 */
	private Frame parent;
	/**
	 * Built on demand by getDataAccess for the current dbConnection; cleared whenever the
	 * connection changes.
	 */
	private TreeDataAccess dataAccess = null;
	/**
	 * Connection of the server last used; after populateTree it holds the last server in the list.
	 */
	private LocalDBConns dbConnection = null;
	private MigrationTasksToolBar toolBar;
	/**
	 * Menu items are created once and reused; treePanel_propertyChange puts a subset of them into
	 * each popup.
	 */
	private final JMenuItem immediateMI = new JMenuItem();
	private final JMenuItem propertiesMI = new JMenuItem();
	private final JMenuItem helpMI = new JMenuItem();
	private final JMenuItem expandAllMI = new JMenuItem();
	private final JMenuItem collapseAllMI = new JMenuItem();
	private final JMenuItem newMigrationMI = new JMenuItem();
	private final JMenuItem deleteMI = new JMenuItem();
	private final ImageIcon migrationIcon = SesamIconsFactory
			.getImageIcon("/images/migration.gif");
	private final ImageIcon immediateIcon = SesamIconsFactory
			.getImageIcon("/images/start.gif");
	private final ImageIcon detailIcon = SesamIconsFactory
			.getImageIcon("/images/detail.gif");
	private final ImageIcon helpIcon = SesamIconsFactory
			.getImageIcon("/images/help.gif");
	private final ImageIcon expandAllIcon = SesamIconsFactory
			.getImageIcon("/images/expand_all.gif");
	private final ImageIcon collapseAllIcon = SesamIconsFactory
			.getImageIcon("/images/collapse_all.gif");
	private final ImageIcon cancelIcon = SesamIconsFactory
			.getImageIcon("/images/cancel.gif");
	/**
	 * Kept as fields so the same instances can be removed and re-added by expandAllTreeNodes and
	 * updateTreeContent.
	 */
	SymPropertyChange lSymPropertyChange = new SymPropertyChange();
	SymTreeSelectionListener lSymTreeSelectionListener = new SymTreeSelectionListener();

	class SymTreeSelectionListener implements TreeSelectionListener {
		@Override
		public void valueChanged(TreeSelectionEvent e) {
			// ignore selection changes while the filter field has the focus
			if (getQuickFilterField().getTextField().hasFocus())
				return;
			valueChanged_actionPerformed();
		}
	}

	/**
	 * Node handled last, so repeated events for one node (a selection event and then a mouse
	 * event) do the work only once.
	 */
	private IconNode lastNode = null;

	/**
	 * Takes the tree's last selected node, skips null or unchanged nodes, then switches to that
	 * node's connection, refills the property panel and adapts the toolbar.
	 */
	private void valueChanged_actionPerformed() {
		IconNode node = (IconNode) treePanel.getTree()
				.getLastSelectedPathComponent();
		if (node == null)
			return;
		// compare with last selection
		if (node == lastNode)
			return;
		lastNode = node;
		// -----------------------------------------------------
		setServerConnection(treePanel.getCurrentDBConnection());
		fillPropertyPanelByIconName(node, getDataAccess());
		String typ = node.getIconName();
		setToolbarButtons(typ);
	}

	/**
	 * Prefix match: a "migrationtask" node starts with "migration" and gets the migration buttons;
	 * any other name leaves the toolbar as it is.
	 */
	private void setToolbarButtons(String typ) {
		if (typ.startsWith("root")) {
			getToolBar().showRootButtons();
		} else if (typ.startsWith("server")) {
			getToolBar().showServerButtons();
		} else if (typ.startsWith("migration")) {
			getToolBar().showMigrationButtons();
		}
	}

	/**
	 * With one server in no-master mode the tasks hang directly under the root; otherwise a
	 * "server" node named after the connection's server is added first, e.g. two servers give the
	 * root two server nodes, each with its own tasks.
	 */
	private void populateTree(LocalDBConns dbConnection, TabTree treePanel) {
		IconNode serverNode;
		StringComboBoxModel serverNameCBModel = ServerConnectionManager
				.getServerCBModel();
		int iServerCount = serverNameCBModel.size();
		if (iServerCount == 1 && ServerConnectionManager.isNoMasterMode()) {
			serverNode = treePanel.rootNode;
		} else {
			serverNode = treePanel.addObject(treePanel.rootNode,
					dbConnection.getServerName(), "server", dbConnection.getServerName());
		}
		// Tasks are read through getDataAccess, i.e. from the field connection, not the parameter,
		// so the caller sets the field first, as populateTree does.
		insertMigrationTasks(serverNode);
		treePanel.expandRoot();
	}

	/**
	 * create tree items from the values in migrationTasks list
	 *
	 * @param parent
	 *            node to append items
	 */
	private void insertMigrationTasks(IconNode parent) {
		// Each task becomes a "migrationtask" node whose name is both display text and icon value;
		// that value later identifies the task for edit, start and delete. A null array adds
		// nothing.
		String taskStr = null;
		String taskStrFull = null;
		MigrationTask[] migrationTasks = getDataAccess().getMigrationTasks();
		if (migrationTasks != null) {
			for (MigrationTask migrationTask : migrationTasks) {
				taskStr = migrationTask.getName();
				taskStrFull = taskStr;
				treePanel.addObject(parent, taskStrFull,
						"migrationtask", taskStr);
			}
		}
	}

	/**
	 * Handlers turn the toolbar off while a modal dialog is open and on again after it closes.
	 */
	void setButtons(boolean enabled) {
		getToolBar().setButtons(enabled);
	}

	/**
	 * One listener for all toolbar buttons and menu items; the two chains compare by identity, so
	 * a source matches at most one branch in each.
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
			if (object == propertiesMI) {
				properties_actionPerformed(event);
			} else if (object == helpMI) {
				help_actionPerformed(event);
			} else if (object == immediateMI) {
				immediate_actionPerformed(event);
			} else if (object == expandAllMI) {
				ExpandAll_actionPerformed(event);
			} else if (object == collapseAllMI) {
				CollapseAll_actionPerformed(event);
			} else if (object == newMigrationMI) {
				new_actionPerformed(event);
			} else if (object == deleteMI) {
				delete_actionPerformed(event);
			}
			// After every action the property panel is refilled for the current node, so changes
			// made in a dialog show at once.
			fillPropertyPanelByIconName(treePanel.getCurrentNode(),
					getDataAccess());
		}
	}

	private void ExpandAll_actionPerformed(ActionEvent event) {
		expandAllTreeNodes(true);
	}

	/**
	 *
	 * Event handler for delete button
	 *
	 * @param event
	 */
	public void delete_actionPerformed(ActionEvent event) {
		// Only "migrationtask" nodes can be deleted; other node types are ignored.
		String iconName = treePanel.getSelectionPathNode().getIconName();
		String itemName = treePanel.getSelectionPathNode().getIconValue();
		if (iconName.equals("migrationtask")) {
			deleteMigration();
		}
	}

	/**
	 * Migration task delete
	 */
	private void deleteMigration() {
		// Asks for confirmation with "No" preselected. Clicking the first option returns 0, which
		// equals YES_OPTION; closing the dialog returns -1, so nothing is deleted.
		String iconValue = treePanel.getSelectionPathNode().getIconValue();
		IconNode node = treePanel.getSelectionPathNode();

		String yesText = LocalStrings.getString("TaskDialog._Yes");
		String noText = LocalStrings.getString("TaskDialog._No");
		Object[] options = new Object[] { yesText, noText };
		int choice = JXOptionPane.showOptionDialog(this, LocalStrings
				.getString("TaskDialog.Dialog_Do_you_really_want_to_delete_this_task"),
				LocalStrings.getString("TaskDialog.Dialog_Delete_Task"),
				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, options, noText);

		if (choice == JOptionPane.YES_OPTION) {
			// The task to remove is identified only by its name, taken from the node's icon value.
			MigrationTask task = new MigrationTask();
			task.setName(iconValue);
			boolean success = getDataAccess().removeMigrationTask(task);
			// The tree node is removed only when the server side reports success.
			if (success && treePanel != null) {
				treePanel.removeCurrentNode();
			}
		}
	}

	private void CollapseAll_actionPerformed(ActionEvent event) {
		expandAllTreeNodes(false);
	}

	/**
	 * Expand or collapse all nodes below the selected node
	 *
	 * @param expand
	 */
	public void expandAllTreeNodes(boolean expand) {
		// Detaches this panel's listeners while expanding, so the many expansion events are not
		// each handled as a selection, and re-attaches them afterwards.
		boolean removeListenerTemporary = false;
		// if there is someone listening to a selection change, get rid of it
		if (treePanel.getPropertyChangeListeners().length > 0
				|| treePanel.getTree().getTreeSelectionListeners().length > 0) {
			removeListenerTemporary = true;
		}

		if (removeListenerTemporary) {
			treePanel.removePropertyChangeListener(lSymPropertyChange);
			treePanel.getTree().removeTreeSelectionListener(
					lSymTreeSelectionListener);
		}
		// Expansion starts at the selected node, so with the root selected the whole tree expands
		// or collapses.
		TreePath path = new TreePath(treePanel.getSelectedNode().getPath());
		TreeUtils.expandAll(treePanel.tree, path, expand);

		if (removeListenerTemporary) {
			treePanel.addPropertyChangeListener(lSymPropertyChange);
			treePanel.getTree().addTreeSelectionListener(
					lSymTreeSelectionListener);
		}
	}

	/**
	 *
	 * Event handler for properties button
	 *
	 * @param event
	 */
	private void properties_actionPerformed(ActionEvent event) {
		// A node without icon name opens nothing. Since the dialogs are modal, setVisible blocks
		// until they close, so the wait cursor and disabled buttons last exactly as long as the
		// dialog.
		String iconName = treePanel.getSelectionPathNode().getIconName();
		if (iconName == null) {
			return;
		}
		String iconValue = treePanel.getSelectionPathNode().getIconValue();
		String itemName = treePanel.getSelectedNodeString();
		getToolBar().getButtonProperties().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);
		if (iconName.equals("server")) {
			SingleRemoteServerDialog rsDlg = new SingleRemoteServerDialog(
					parent, null, itemName);
			rsDlg.setVisible(true);
		} else if (iconName.endsWith("migrationtask")) {
			// Without a connection no dialog opens, but cursor and buttons are still restored
			// below.
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null) {
				setServerConnection(dbConnection);
				String migrationName = iconValue;
				// "edit" together with the task name opens the dialog on an existing task.
				String context = "edit";
				MigrationTaskDialog dlg = new MigrationTaskDialog(parent, migrationName, treePanel, dbConnection,
						context);
				dlg.setModal(true);
				dlg.setVisible(true);
			}
		}
		getToolBar().getButtonProperties().setCursor(
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

	/**
	 * Immediate start
	 *
	 * @param event
	 */
	public void immediate_actionPerformed(ActionEvent event) {
		// Opens the schedule dialog as a "migrationStart" immediate start for the selected node's
		// icon value, using the same wait-cursor and button handling as
		// properties_actionPerformed.
		String iconName = treePanel.getSelectionPathNode().getIconName();
		if (iconName == null) {
			return;
		}

		String migrationName = treePanel.getSelectionPathNode().getIconValue();
		getToolBar().getButtonProperties().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		// Sofortstart TaskDialog
		if (dbConnection != null) {
			setServerConnection(dbConnection);
			Frame parentFrame = parent;
			String sTitle = LocalStrings
					.getString("MigrationDialog.Start_migration_");
			String dialogType = "migrationStart";
			String selectedIconName = iconName;
			String selectedItemName = migrationName;
			// No ID is passed; the start is identified by name and type.
			String selectedID = null;
			TabTree panel = treePanel;
			boolean isImmediateStart = true;

			ScheduleDialog dlg = new ScheduleDialog(parentFrame, sTitle,
					dialogType, selectedIconName, selectedItemName,
					selectedID, panel, dbConnection, isImmediateStart);
			dlg.setModal(true);
			dlg.setVisible(true);
		}
		getToolBar().getButtonProperties().setCursor(
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

	/**
	 *
	 * Event handler for new button
	 *
	 * @param event
	 */
	void new_actionPerformed(ActionEvent event) {
		// Resolves the server for a new task: the root counts as server when only one server
		// exists, a task node stands for its parent, and the root with several servers shows an
		// error and returns.
		getToolBar().getButtonNew().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		String iconName = treePanel.getSelectionPathNode().getIconName();
		if (iconName.equals("root")
				&& ServerConnectionManager.getServerCBModel().size() == 1) {
			iconName = "server";
		} else if (iconName.equals("root")) {
			JXOptionPane
					.showMessageDialog(
							this,
							LocalStrings.getString("MigrationTasks.Dialog_Select_client"),
							LocalStrings.getString("ComponentLocation.Dialog_Sesam"),
							JOptionPane.ERROR_MESSAGE);
			return;
		}
		setButtons(false);
		if (iconName.equals("migrationtask")) {
			// Selects the parent node before the connection is read below, so the new task is
			// created for that task's server.
			treePanel
			.setSelectionRowForNode((IconNode) ((IconNode) treePanel
					.getSelectionPathNode().getParent()));
			iconName = "server";
		}

		if (iconName.equals("server")) {
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null) {
				setServerConnection(dbConnection);
				// An empty name together with "new" opens the dialog for creating a task.
				String migrationName = "";
				String context = "new";
				MigrationTaskDialog dlg = new MigrationTaskDialog(parent, migrationName, treePanel, dbConnection,
						context);
				dlg.setModal(true);
				dlg.setVisible(true);
			}
		} else {
			// Reached for any node type other than server after the mapping above.
			JXOptionPane
					.showMessageDialog(
							this,
							LocalStrings.getString("MigrationTasks.Dialog_Please_select_a_server_to_create_a_new_migrationtask"),
							sTitle, JOptionPane.ERROR_MESSAGE);
		}
		getToolBar().getButtonNew().setCursor(
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

	/**
	 *
	 * Event handler for print button
	 *
	 * @param event
	 */
	private void print_actionPerformed(ActionEvent event) {
		getToolBar().getButtonPrint().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// Prints this panel via print(); cancelling the print dialog makes printDialog return
		// false and nothing is printed.
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(this);
		String jobName = this.getName();
		job.setJobName(jobName);
		boolean ok = job.printDialog();
		if (ok) {
			try {
				job.print();
			} catch (PrinterException ex) {
			}
		}
		getToolBar().getButtonPrint().setCursor(
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 *
	 * Event handler for help button
	 *
	 * @param event
	 */
	private void help_actionPerformed(ActionEvent event) {
		// Opens the browser help for this class.
		ProgramExecuter.startBrowser(getClass());
	}

	class SymPropertyChange implements PropertyChangeListener {
		@Override
		public void propertyChange(PropertyChangeEvent event) {
			Object object = event.getSource();
			// Only property events coming from the tree panel are handled.
			if (object == treePanel)
				treePanel_propertyChange(event);
		}
	}

	/**
	 * Mouse selection and popup menu
	 *
	 * @param event
	 */
	private void treePanel_propertyChange(PropertyChangeEvent event) {
		// mouse click
		if (event.getPropertyName() == "mouse") {
			// A click first handles the selection; an old value of "Double" marks a double click,
			// which presses the properties button and so opens the properties dialog.
			valueChanged_actionPerformed();
			if (event.getOldValue() == "Double") {
				getToolBar().getButtonProperties().doClick();
			}
		}
		// else popup menu
		else if (event.getPropertyName() == "popup") {
			// For a popup the new value is the clicked node and the old value is the MouseEvent
			// used to place the menu; the menu is rebuilt on every popup.
			IconNode node = (IconNode) event.getNewValue();
			treePanel.removeAllPopupItems();

			// Root: expand and collapse only. Server: properties, new and immediate start. Task:
			// the same plus delete.
			if (node.getIconName().startsWith("root")) {
				treePanel.addPopupItem(expandAllMI);
				treePanel.addPopupItem(collapseAllMI);

			} else if (node.getIconName().endsWith("server")) {
				treePanel.addPopupItem(propertiesMI);
				treePanel.addPopupItem(new JSeparator());
				treePanel.addPopupItem(newMigrationMI);
				treePanel.addPopupItem(immediateMI);

			} else if (node.getIconName().endsWith("migrationtask")) {
				treePanel.addPopupItem(propertiesMI);
				treePanel.addPopupItem(new JSeparator());
				treePanel.addPopupItem(deleteMI);
				treePanel.addPopupItem(newMigrationMI);
				treePanel.addPopupItem(immediateMI);
			}
			// Below the root, a node with children gets extra items labelled "selected", e.g. a
			// server node at level 1 with 3 tasks. Otherwise only the labels are reset to "all",
			// which the root's items at the top of this branch use.
			if (node.getChildCount() > 0 && node.getLevel() > 0) {
				expandAllMI.setText(LocalStrings
						.getString("ComponentLocation.JItem_Expand_selected"));
				collapseAllMI
						.setText(LocalStrings
								.getString("ComponentLocation.JItem_Collapse_selected"));
				treePanel.addPopupItem(new JSeparator());
				treePanel.addPopupItem(expandAllMI);
				treePanel.addPopupItem(collapseAllMI);
			} else {
				expandAllMI
						.setText(LocalStrings
								.getString("ComponentLocation.JItem_Expand_all"));
				collapseAllMI
						.setText(LocalStrings
								.getString("ComponentLocation.JItem_Collapse_all"));
			}
			treePanel.popupShow((MouseEvent) event.getOldValue());
		}
	}

	/**
	 * Builds the tree and menu items and wires the action listener; the tree listeners are
	 * attached only in doOpenActions. The first getToolBar call creates the toolbar.
	 */
	public MigrationTasksPanel() {
		setLayout(new BorderLayout(0, 0));
		setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
				SepFont.DEFAULT_SIZE));
		setSize(620, 280);
		
		getToolBar().setFloatable(false);
				
		treePanel = new TabTree(LocalStrings
				.getString("MigrationTask.Migration_tasks"));
		immediateMI.setIcon(immediateIcon);
		immediateMI.setText(LocalStrings
			.getString("TaskByClient.Item_Immediate_start"));
		immediateMI.setActionCommand("Sofortstart");
		immediateMI.setFont(new Font(SepFont.DEFAULT_NAME,
				SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		propertiesMI.setIcon(detailIcon);
		propertiesMI.setText(LocalStrings.getString("MigrationTask.Properties"));
		propertiesMI.setActionCommand("Eigenschaften");
		propertiesMI.setFont(new Font(SepFont.DEFAULT_NAME,
				SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		helpMI.setIcon(helpIcon);
		helpMI.setText(LocalStrings.getString("MigrationTask.Help"));
		helpMI.setActionCommand("Hilfe");
		helpMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
				SepFont.SIZE_9));
		expandAllMI.setIcon(expandAllIcon);
		expandAllMI.setText(LocalStrings
				.getString("ComponentLocation.JItem_Expand_all"));
		expandAllMI.setActionCommand(LocalStrings
				.getString("ComponentLocation.JItem_Expand_all"));
		expandAllMI.setFont(new Font(SepFont.DEFAULT_NAME,
				SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		collapseAllMI.setIcon(collapseAllIcon);
		collapseAllMI.setText(LocalStrings
				.getString("ComponentLocation.JItem_Collapse_all"));
		collapseAllMI.setActionCommand(LocalStrings
				.getString("ComponentLocation.JItem_Collapse_all"));
		collapseAllMI.setFont(new Font(SepFont.DEFAULT_NAME,
				SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		newMigrationMI.setIcon(migrationIcon);
		newMigrationMI.setText(LocalStrings
				.getString("MigrationTask.New_migration_task"));
		newMigrationMI.setActionCommand(LocalStrings
				.getString("MigrationTask.New_migration_task"));
		newMigrationMI.setFont(new Font(SepFont.DEFAULT_NAME,
				SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		deleteMI.setIcon(cancelIcon);
		deleteMI.setText(LocalStrings
				.getString("MigrationTask.Delete_migration_task"));
		deleteMI.setActionCommand(LocalStrings
				.getString("MigrationTask.Delete_migration_task"));
		deleteMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
				SepFont.SIZE_9));
		setName(sTitle);

		// control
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

        // The tree turns darker while the filter field holds text and back to treeColor once it is
        // empty.
        getQuickFilterField().getTextField().addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                OverlayTextField otf = (OverlayTextField) e.getSource();
                int len = otf.getText().length();
                // color
                if (len == 0) {
                    treePanel.getTree().setBackground(treeColor);
                } else {
                    treePanel.getTree().setBackground(treeColorDarker);
                }
            }
        });
        // listener for button filter btnFilter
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
	 * Same setup as the default constructor, plus the owner frame for the dialogs.
	 */
	public MigrationTasksPanel(Frame frame) {
		this();
		this.parent = frame;
	}

	@Override
	public void setVisible(boolean b) {
		super.setVisible(b);
	}

	@Override
	public void doOpenActions() {
		setButtons(false);
		treePanel.addPropertyChangeListener(lSymPropertyChange);
		treePanel.getTree().addTreeSelectionListener(lSymTreeSelectionListener);
		add("Center", treePanel);
		initShowToolbarButtonText(this.getClass().getSimpleName());
		getToolBar().showButtonText(
				!Globals.gbOnlyIconViewOnButtons);
		setButtons(true);
	}

	/**
	 * Sets each server's connection in turn, which resets dataAccess, and adds its nodes; the
	 * single-server branch does the same as one loop pass. An empty server list adds nothing.
	 */
	private void populateTree() {
		StringComboBoxModel serverNameCBModel = ServerConnectionManager
				.getServerCBModel();
		int anz = serverNameCBModel.size();
		if (anz == 1) {
			String serverName = (String) serverNameCBModel.elementAt(0);
			setServerConnection(ServerConnectionManager
					.getConnection(serverName));
			populateTree(getServerConnection(), treePanel);
		} else {
			for (int i = 0; i < anz; i++) {
				String serverName = (String) serverNameCBModel.elementAt(i);
				setServerConnection(ServerConnectionManager
						.getConnection(serverName));
				populateTree(getServerConnection(), treePanel);
			}
		}
	}

	// Print one page of the tree
	@Override
	public int print(Graphics g, PageFormat pageFormat, int pageIndex)
			throws PrinterException {
		// A new TreePrinter is built for each page request; its return value tells the print job
		// whether pageIndex exists.
		TreePrinter treePrinter = new TreePrinter(treePanel.getTree(), this.getName());
		return treePrinter.print(g, pageFormat, pageIndex);
	}

	/**
	 * After setServerConnection has cleared the field, the next call builds access for the new
	 * connection.
	 */
	private TreeDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new TreeDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	private LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Dropping the cached access keeps getDataAccess from using the previous server.
	 */
	private void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		setDataAccess(null);
	}

	@Override
	public MigrationTasksToolBar getToolBar() {
		if (toolBar == null) {
			toolBar = new MigrationTasksToolBar();
		}
		return toolBar;
	}

	private void setDataAccess(TreeDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

    @Override
    public void updateTreeContent() {
        // Listeners are detached so clearing, refilling and restoring expansion do not run
        // selection handling.
        treePanel.removePropertyChangeListener(lSymPropertyChange);
        treePanel.getTree().removeTreeSelectionListener(lSymTreeSelectionListener);
        treePanel.clear();
        populateTree();
        // restore expansion state
        expandSavedTreePaths(treePanel.getTree());
        // Re-adding is deferred through the event queue, after the events already queued by the
        // rebuild have been handled.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                treePanel.addPropertyChangeListener(lSymPropertyChange);
                treePanel.getTree().addTreeSelectionListener(lSymTreeSelectionListener);
            }
        });
    }

    @Override
    public void saveTreeContent() {
        // Stores expansion state and selected rows under the panel name; updateTreeContent
        // restores the expansion with expandSavedTreePaths.
        saveTreeContent(getName(), TreeUtils.saveExpansionStateByTreePath(treePanel.getTree()));
        saveSelectedTreeItem(getName(), treePanel.getTree().getSelectionRows());
    }

	@Override
	public CommandBar addSearchbarToToolbar(CommandBar toolBar) {
		// The search bar comes from the tree panel, which also owns the quick filter field.
		return treePanel.addSearchbarToToolbar(toolBar);
	}

    /**
     * The filter field is used by the selection listener and by the listeners set in the
     * constructor.
     */
    public QuickFilterField getQuickFilterField() {
        return this.treePanel.getQuickTreeFilterTF();
    }

}
