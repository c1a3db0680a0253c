/*
 * Shows an internal frame with a tree of servers, locations, clients and their backup, restore and
 * migration tasks, and lets the user view, create, start, copy, delete and print them. A
 * background thread started by the parent-taking constructor fills the tree from each known
 * server, then adds the tree and a property-change listener. Toolbar buttons and popup menu items
 * all report to one SymAction, which routes by event source. Every action reads the icon name and
 * icon value of the selected tree node to choose a dialog or a delete path. The frame keeps one
 * current connection and a data-access object cached for it; setServerConnection drops the cache,
 * so it must be called before getDataAccess whenever the target server changes.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.TreeDataAccess;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialogTypes;
import de.dorrora.sesam.gui.client.task.TaskDialog;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.Location;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.TimedJOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;
import de.dorrora.swing.scrollabledesktop.BaseInternalFrame;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.SwingConstants;

/**
 * Internal frame that is also the loader thread's Runnable and the Printable passed to the printer
 * job.
 */
public class TaskByClient extends BaseInternalFrame implements Runnable, Printable
{

	private static final long serialVersionUID = 9132485657254399278L;
	/**
	 * Guards the one-time size growth in addNotify; because it starts out true, that growth runs
	 * only if something sets it to false first.
	 */
	boolean frameSizeAdjusted = true;
	/**
	 * Popup menu items; their sets per node type are built in treePanel_propertyChange.
	 */
	private JMenuItem
			propertiesMI = new JMenuItem(),
			helpMI = new JMenuItem(),
			deleteMI = new JMenuItem();
	JMenuItem
			resultsMI = new JMenuItem();
	private JMenuItem
		copyMI = new JMenuItem(),
		immediateMI = new JMenuItem(),
		newBackupMI = new JMenuItem(),
		newMigrationMI = new JMenuItem(),
		newRestoreMI = new JMenuItem();

	// images
	ImageIcons imageIcons = ImageIcons.getInstance();
	/**
	 * Icons come from the shared ImageIcons instance; the backup-task menu icon reuses the same
	 * "task" image as the frame icon.
	 */
	private ImageIcon taskIcon = new ImageIcon(imageIcons.getImage("task"));
	private ImageIcon detailIcon = new ImageIcon(imageIcons.getImage("detail"));
	private ImageIcon helpIcon = new ImageIcon(imageIcons.getImage("help"));
	private ImageIcon cancelIcon = new ImageIcon(imageIcons.getImage("cancel"));
	private ImageIcon resultsIcon = new ImageIcon(imageIcons.getImage("list"));
	private ImageIcon copyIcon = new ImageIcon(imageIcons.getImage("copy"));
	private ImageIcon immediateIcon = new ImageIcon(imageIcons.getImage("start"));
	private ImageIcon newBackupIcon = new ImageIcon(imageIcons.getImage("task"));
	private ImageIcon newMigrationIcon = new ImageIcon(imageIcons.getImage("migrationtask"));
	private ImageIcon newRestoreIcon = new ImageIcon(imageIcons.getImage("restoretask"));
	/**
	 * Tree panel that holds every server, location, client and task node; all actions read their
	 * selection from it.
	 */
	private TabTree treePanel = new TabTree(LocalStrings.getString("TaskByClient.Panel_Clients")); //$NON-NLS-1$
	/**
	 * Last location or client node added by populateTree, used as the insertion point for that
	 * node's children.
	 */
	IconNode itemNode;
	IconNode secondNode;
	Frame parent;
	/**
	 * Loader thread; a non-null value makes start() do nothing.
	 */
	Thread runner;
	protected boolean twoTiered = false;
	WaitWatcher waitTime = new WaitWatcher();
	/**
	 * Data access built lazily for dbConnection by getDataAccess and reset to null by
	 * setServerConnection.
	 */
	private TreeDataAccess dataAccess = null;
	/**
	 * Server connection that getDataAccess builds on; actions set it from the tree's current
	 * connection before querying.
	 */
	private LocalDBConns dbConnection = null;
	TaskByClientToolBar toolBar;
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	/**
	 * Builds the layout, the vertical toolbar on the east side and the menu items, then registers
	 * one shared listener. It does not load the tree; only the Frame constructor starts the loader
	 * thread.
	 */
	public TaskByClient ()
	{
		setTitle(LocalStrings.getString("TaskByClient.Title_Tasks_by_clients")); //$NON-NLS-1$
		getContentPane().setLayout(new BorderLayout(0, 0));
		getContentPane().setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		setSize(620, 280);
		// getToolBar creates the toolbar on first use, so this first call creates it.
		getToolBar().setFloatable(false);
		getToolBar().setOrientation(SwingConstants.VERTICAL);
		getContentPane().add("East", getToolBar());
		setFrameIcon(taskIcon);
		if ((Globals.gbOnlyIconViewOnButtons) )
			getToolBar().showButtonText(false);
		propertiesMI.setIcon(detailIcon);
		propertiesMI.setText(LocalStrings.getString("TaskByClient.Item_Properties")); //$NON-NLS-1$
		propertiesMI.setActionCommand(LocalStrings.getString("TaskByClient.Item_Properties")); //$NON-NLS-1$
		propertiesMI.setFont(new Font("Tahoma", Font.PLAIN, 9)); //$NON-NLS-1$
		helpMI.setIcon(helpIcon);
		helpMI.setText(LocalStrings.getString("TaskByClient.Item_Help")); //$NON-NLS-1$
		helpMI.setActionCommand("Hilfe"); //$NON-NLS-1$
		helpMI.setFont(new Font("Tahoma", Font.PLAIN, 9)); //$NON-NLS-1$
		deleteMI.setIcon(cancelIcon);
		deleteMI.setText(LocalStrings.getString("TaskByClient.Item_Delete")); //$NON-NLS-1$
		deleteMI.setActionCommand("Loeschen"); //$NON-NLS-1$
		deleteMI.setFont(new Font("Tahoma", Font.PLAIN, 9)); //$NON-NLS-1$
		resultsMI.setIcon(resultsIcon);
		resultsMI.setText(LocalStrings.getString("TaskGroups.Item_Results")); //$NON-NLS-1$
		resultsMI.setActionCommand("Ergebnisse"); //$NON-NLS-1$
		resultsMI.setFont(new Font("Tahoma", Font.PLAIN, 9)); //$NON-NLS-1$
		copyMI.setIcon(copyIcon);
		copyMI.setText(LocalStrings.getString("TaskByClient.Item_Copy")); //$NON-NLS-1$
		copyMI.setActionCommand("Kopieren"); //$NON-NLS-1$
		copyMI.setFont(new Font("Tahoma", Font.PLAIN, 9)); //$NON-NLS-1$
		immediateMI.setIcon(immediateIcon);
		immediateMI.setText(LocalStrings.getString("TaskByClient.Item_Immediate_start")); //$NON-NLS-1$
		immediateMI.setActionCommand("Sofortstart"); //$NON-NLS-1$
		immediateMI.setFont(new Font("Tahoma", Font.PLAIN, 9)); //$NON-NLS-1$
		// The three new-task items share the action command "Neu", so SymAction tells them apart
		// by source object, never by command string.
		newBackupMI.setIcon(newBackupIcon);
		newBackupMI.setText(LocalStrings.getString("TaskByClient.Item_New_backup_task")); //$NON-NLS-1$
		newBackupMI.setActionCommand("Neu"); //$NON-NLS-1$
		newBackupMI.setFont(new Font("Tahoma", Font.PLAIN, 9)); //$NON-NLS-1$
		newMigrationMI.setIcon(newMigrationIcon);
		newMigrationMI.setText(LocalStrings.getString("TaskByClient.Item_New_migration_task")); //$NON-NLS-1$
		newMigrationMI.setActionCommand("Neu"); //$NON-NLS-1$
		newMigrationMI.setFont(new Font("Tahoma", Font.PLAIN, 9)); //$NON-NLS-1$
		newRestoreMI.setIcon(newRestoreIcon);
		newRestoreMI.setText(LocalStrings.getString("TaskByClient.Item_New_restore_task")); //$NON-NLS-1$
		newRestoreMI.setActionCommand("Neu"); //$NON-NLS-1$
		newRestoreMI.setFont(new Font("Tahoma", Font.PLAIN, 9)); //$NON-NLS-1$
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setClosable(true);

		// One listener instance serves all buttons and menu items; it compares the event source
		// against each of them.
		SymAction lSymAction = new SymAction();
		getToolBar().getProperties().addActionListener(lSymAction);
		getToolBar().getNewTask().addActionListener(lSymAction);
		getToolBar().getPrint().addActionListener(lSymAction);
		getToolBar().getHelp().addActionListener(lSymAction);
		propertiesMI.addActionListener(lSymAction);
		helpMI.addActionListener(lSymAction);
		deleteMI.addActionListener(lSymAction);
		resultsMI.addActionListener(lSymAction);
		copyMI.addActionListener(lSymAction);
		immediateMI.addActionListener(lSymAction);
		newBackupMI.addActionListener(lSymAction);
		newMigrationMI.addActionListener(lSymAction);
		newRestoreMI.addActionListener(lSymAction);
		getToolBar().getNewRestoreTask().addActionListener(lSymAction);
		getToolBar().getNewMigrationTask().addActionListener(lSymAction);
	}

	/**
	 * Runs the no-argument setup, keeps the parent for the dialogs, and starts the loader thread
	 * that fills the tree. Exceptions from starting are caught and dropped, so construction still
	 * returns a frame.
	 */
	public TaskByClient(Frame parent)
	{
		this();
		this.parent = parent;
		try
		{
			start();
		}
		catch (Exception ex)
		{
		}
	}

	/**
	 * Shows or hides the component depending on the boolean flag b.
	 *
	 * @param b  if true, shows the component; otherwise, hides the component.
	 * @see #isVisible
	 */
	public void setVisible(boolean b)
	{
		super.setVisible(b);
	}

	/**
	 * Uses the no-argument constructor, so no loader thread runs and the tree panel is never
	 * added.
	 */
	static public void main(String args[])
	{
		(new TaskByClient()).setVisible(true);
	}

	/**
	 * Called when this component becomes displayable. Unless the frame size
	 * was already adjusted, enlarges the frame by its insets, the menu bar
	 * height and the heights of the non-root-pane components.
	 */
	public void addNotify()
	{
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();

		// The size is read before super.addNotify so the growth below starts from the size set in
		// the constructor, 620 by 280; with insets of 4 on each side, no menu bar and no extra
		// components it would become 628 by 288.
		super.addNotify();

		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;

		// Adjust size of frame according to the insets
		Insets insets = getInsets();
		int menuBarHeight = 0;
		JMenuBar menuBar = getRootPane().getJMenuBar();
		if (menuBar != null)
			menuBarHeight = menuBar.getPreferredSize().height;
		int offset = 0;

		// Components other than the root pane add their preferred heights, since they take space
		// outside the content area.
		Component[] comp = getComponents();
		for (int i = 0; i < comp.length; i++)
			if (!(comp[i] instanceof JRootPane))
				offset += comp[i].getPreferredSize().height;
		setSize(insets.left + insets.right + size.width,
				insets.top + insets.bottom + size.height + menuBarHeight + offset);
	}

	/**
	 * Starts the loader only once; a second call while runner is set does nothing.
	 */
	public void start()
	{
		if (runner == null)
		{
			runner = new Thread(this);
			runner.start();
		}
	}

	/**
	 * Only clears the reference; a thread already running finishes its work, and a later start()
	 * launches a new one.
	 */
	public void stop()
	{
		if (runner != null)
		{
			runner = null;
		}
	}

	/**
	 * Loads the tree off the calling thread. Buttons stay disabled while loading, and the tree
	 * panel and its listener are added only after every server has been read.
	 */
	public void run()
	{
		setButtons(false);
		// Set up the tree model using the data retrieved from the database.
		StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
		// With any count other than one the loop reads every server, so zero servers produce no
		// server nodes; with exactly one, the server at index 0 is read directly.
		int anz = serverNameCBModel.size();
		if (anz != 1)
		{
			for (int i = 0; i < anz; i++)
			{
				String serverName = (String) serverNameCBModel.elementAt(i);
				// Get the current connection pool!
				LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
				// Setting the connection drops the cached data access, so populateTree queries
				// this server and not the previous one.
				setServerConnection(dbConnection);
				populateTree(dbConnection, treePanel);
			}
		}
		else
		{
			String serverName = (String) serverNameCBModel.elementAt(0);
			// Get the current connection pool!
			LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
			setServerConnection(dbConnection);
			populateTree(dbConnection, treePanel);
		}
		SymPropertyChange lSymPropertyChange = new SymPropertyChange();
		treePanel.addPropertyChangeListener(lSymPropertyChange);
		getContentPane().add("Center", treePanel);
		setButtons(true);
		// Called again after the center panel is added; it re-runs the size check in addNotify.
		addNotify();
	}

	/**
	 * Adds one server's locations and unlocated clients under a server node. It depends on
	 * setServerConnection having been called for dbConnection, because getDataAccess queries the
	 * current connection rather than the parameter.
	 */
	void populateTree(LocalDBConns dbConnection, TabTree treePanel)
	{
		IconNode serverNode;
		StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
		int iServerCount = serverNameCBModel.size();
		// With a single server in no-master mode the root itself acts as the server node;
		// otherwise each server gets its own child node whose label and icon value are both the
		// server name.
		if (iServerCount == 1 && ServerConnectionManager.isNoMasterMode())
		{
			serverNode = treePanel.rootNode; //  the server node - root!
		}
		else
		{
			serverNode = treePanel.addObject(treePanel.rootNode,
					dbConnection.getServerName(), "server", dbConnection.getServerName());
		}

		// The literal string "null" is passed as the argument, not a null reference.
		Location[] locations = getDataAccess().getLocations("null");

		if (locations != null)
		{
			for (int locationRow = 0; locationRow < locations.length; locationRow++)
			{
				Location location = locations[locationRow];
				String actIconName = location.getName();
				String actIconValue = location.getId();
				itemNode = treePanel.addObject(serverNode, actIconName, "location", actIconValue);
				// Each insert works on the tree's current node, so the location node is made
				// current before the clients and tasks are inserted, and made current again before
				// insertLocations so that call also starts from this location.
				treePanel.setCurrentNode(itemNode);
				treePanel.insertClientsWithTasksAndRestoreTasks(dbConnection, location.getId());
				treePanel.setCurrentNode(itemNode);
				treePanel.insertLocations(dbConnection);
			}
		}

		// Clients fetched with "null" hang directly under the server node, each with icon "client"
		// and its client id as icon value.
		Client[] clients = getDataAccess().getClientsByLocation("null");

		if (clients != null)
		{
			for (int i = 0; i < clients.length; i++)
			{
				Client client = clients[i];
				itemNode = treePanel.addObject(serverNode, client.getName(), "client", client.getClientId());
				treePanel.setCurrentNode(itemNode);
				treePanel.insertTreeItems(dbConnection, "client");
			}
		}
		// Expands from the root so the first level of server or location nodes is visible once
		// loading ends.
		treePanel.expandPath(treePanel.rootNode);
	}

	/**
	 * Enables or disables all toolbar buttons at once; actions disable them while a dialog or load
	 * is running.
	 */
	private void setButtons(boolean b)
	{
		getToolBar().setButtons(b);
	}

	/**
	 * Routes every toolbar button and menu item event to its handler by comparing the source
	 * object; the first match wins and an unknown source is ignored. Toolbar and menu entries for
	 * the same action share one handler.
	 */
	class SymAction implements java.awt.event.ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent event)
				{
					Object object = event.getSource();

					if (object == TaskByClient.this.getToolBar().getProperties())
						Properties_actionPerformed(event);
					else
						if (object == TaskByClient.this.getToolBar().getNewTask())
							newTask_actionPerformed(event);
						else
							if (object == TaskByClient.this.getToolBar().getNewRestoreTask())
								newRestoreTask_actionPerformed(event);
							else
								if (object == TaskByClient.this.getToolBar().getNewMigrationTask())
									newMigrationTask_actionPerformed(event);
								else
									if (object == TaskByClient.this.getToolBar().getPrint())
										Print_actionPerformed(event);
									else
										if (object == TaskByClient.this.getToolBar().getHelp())
											Help_actionPerformed(event);
										else
											if (object == propertiesMI)
												Properties_actionPerformed(event);
											else
												if (object == helpMI)
													Help_actionPerformed(event);
												else
													if (object == deleteMI)
														Delete_actionPerformed(event);
													else
														if (object == resultsMI)
															Results_actionPerformed(event);
														else
														if (object == copyMI)
															Copy_actionPerformed(event);
														else
														if (object == immediateMI)
															Immediate_actionPerformed(event);
														else
														    if (object == newBackupMI)
														    	newTask_actionPerformed(event);
														    else
														    if (object == newMigrationMI)
														    	newMigrationTask_actionPerformed(event);
														    else
														    if (object == newRestoreMI)
														    	newRestoreTask_actionPerformed(event);
				}
	}

	/** Shows the properties dialog. Disables the toolbar buttons and shows the wait cursor
	 * @param	event
	 */
	void Properties_actionPerformed(java.awt.event.ActionEvent event)
	{
		getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);

		String iconName = treePanel.getSelectionPathNode().getIconName();
		String iconValue = treePanel.getSelectionPathNode().getIconValue();
		String itemName = treePanel.getSelectedNodeString();
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();

		if (iconName != null)
		{
			if (iconName.equals("server"))
			{
				// Server properties are opened from the node label alone, without a database
				// connection.
				SingleRemoteServerDialog rsDlg = new SingleRemoteServerDialog(parent, null, itemName);
				rsDlg.show();
			}
			else
			if (iconName.equals("location"))
			{
				if (dbConnection != null)
				{
					// The location dialog is opened in "view" mode with the location id from the
					// icon value.
					LocationDialog locationDlg = new LocationDialog((SepFrame) null, itemName, iconValue, "view", treePanel, dbConnection);
					locationDlg.show();
				}
			}
			else
			if (iconName.startsWith("client"))
			{
				if (dbConnection != null)
				{
					ClientDialog clientDlg = new ClientDialog(parent, itemName, iconValue, treePanel, dbConnection);
					clientDlg.show();
				}
			}
			else
			if (iconName.startsWith("task"))
			{
				if (dbConnection != null)
				{
					// The backup task dialog gets the displayed node name, not the icon value, as
					// its task identifier.
					TaskDialog Dlg = new TaskDialog(parent, itemName, treePanel, dbConnection, ""); //$NON-NLS-1$
					Dlg.show();
				}
			}
			else
				if (iconName.endsWith("restoretask")) //$NON-NLS-1$
				{
					try
					{
					// The wizard shows itself when it could be loaded from the selected task's
					// icon value.
					RestoreWizard dlg = new RestoreWizard(parent, true);
					dlg.initializeWithGivenTask(iconValue, dbConnection);
					}
					catch (Exception  ex)
					{
						sesamLogger.warn("Exception: " + ex.getMessage());
					}
				}
				else
					if (iconName.endsWith("migrationtask")) //$NON-NLS-1$
					{
						if (dbConnection != null)
						{
							// The client id is the icon value of the task's parent client node.
							String clientID = ((IconNode) treePanel.getSelectionPathNode().getParent()).getIconValue();
							MigrationDialog Dlg = new MigrationDialog(parent, iconValue, treePanel, dbConnection, "", clientID); //$NON-NLS-1$
							Dlg.show();
						}
					}
		}
		getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

	/**
	 * Opens an empty task dialog for the selected client. A location, server or missing icon name
	 * gets an error message; a selected task is first replaced by its parent client node in the
	 * selection.
	 */
	void newTask_actionPerformed(java.awt.event.ActionEvent event)
	{
		getToolBar().getNewTask().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);
		String iconName = treePanel.getSelectionPathNode().getIconName();
		if (iconName == null || iconName.equals("location") || iconName.equals("server"))
		{
			JXOptionPane.showMessageDialog(
					this,
					LocalStrings.getString("TaskByClient.Dialog_Please_select_a_client_for_the_new_task"), //"Please select a client for the new task..."
					LocalStrings.getString("TaskByClient.Dialog_Sesam"), //"SESAM"
					JOptionPane.ERROR_MESSAGE);

			// The early return skips the reset at the end, so cursor and buttons are restored here
			// as well.
			getToolBar().getNewTask().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			setButtons(true);
			return;
		}
		// Moving the selection to the parent client means the tree handed to the dialog has the
		// client node selected, whichever task was clicked.
		if (iconName.startsWith("task") || iconName.endsWith("restoretask") || iconName.endsWith("migrationtask"))
			treePanel.setSelectionRowForNode((IconNode)treePanel.getSelectionPathNode().getParent());
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection != null)
		{
			TaskDialog dlg = new TaskDialog(parent, "", treePanel, dbConnection, ""); //$NON-NLS-1$
			dlg.show();
		}
		getToolBar().getNewTask().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

	/**
	 * Does not look at the selection; the wizard constructed with false shows itself and handles
	 * the choices.
	 */
	void newRestoreTask_actionPerformed(java.awt.event.ActionEvent event)
	{
		getToolBar().getNewRestoreTask().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);
		// the wizard shows itself
		new RestoreWizard(parent, false);
		getToolBar().getNewRestoreTask().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

	/**
	 * Same checks as newTask_actionPerformed, but opens a migration dialog with an empty task
	 * name.
	 */
	void newMigrationTask_actionPerformed(java.awt.event.ActionEvent event)
	{
		getToolBar().getNewMigrationTask().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);
		String iconName = treePanel.getSelectionPathNode().getIconName();
		if (iconName == null || iconName.equals("location") || iconName.equals("server"))
		{
			JXOptionPane.showMessageDialog(
					this,
					LocalStrings.getString("TaskByClient.Dialog_Please_select_a_client_for_the_new_task"), // "Please select a client for the new task..."
					LocalStrings.getString("TaskByClient.Dialog_Sesam"), // "SESAM"
					JOptionPane.ERROR_MESSAGE);

			getToolBar().getNewMigrationTask().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			setButtons(true);
			return;
		}
		if (iconName.startsWith("task") || iconName.endsWith("restoretask") || iconName.endsWith("migrationtask"))
			treePanel.setSelectionRowForNode((IconNode)treePanel.getSelectionPathNode().getParent());
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection != null)
		{
			// Read after the selection may have moved to the parent, so this is always the client
			// node's icon value, e.g. "5" whether the client or one of its tasks was selected.
			String clientID = treePanel.getSelectionPathNode().getIconValue();
			MigrationDialog dlg = new MigrationDialog(parent, "", treePanel, dbConnection, "", clientID); //$NON-NLS-1$
			dlg.show();
		}
		getToolBar().getNewMigrationTask().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

	/** Deletes the current node object
	 * @param	event
	 */
	void Delete_actionPerformed(java.awt.event.ActionEvent event)
	{
		String iconName = treePanel.getSelectionPathNode().getIconName();

		if (iconName.startsWith("task"))
			deleteTask();
		else
			if (iconName.endsWith("restoretask")) //$NON-NLS-1$
				deleteRestoreTask();
			else
				if (iconName.endsWith("migrationtask")) //$NON-NLS-1$
				{
					deleteMigrationTask();
				}
				else
					if (iconName.startsWith("client"))
						deleteClient();
	}

	/** Copies a node object
	 * @param	event
	 */
	void Copy_actionPerformed(java.awt.event.ActionEvent event)
	{
		String iconName = treePanel.getSelectionPathNode().getIconName();

		if (iconName.startsWith("task"))
			copyTask();
		else
			if (iconName.endsWith("restoretask")) //$NON-NLS-1$
				copyRestoreTask();
			else
				if (iconName.endsWith("migrationtask")) //$NON-NLS-1$
					copyMigrationTask();
				else
					if (iconName.startsWith("client"))
						copyClient();

	}

	private void copyClient() {
	}

	private void copyRestoreTask() {
	}

	private void copyMigrationTask() {
	}

	/**
	 * Opens a modal clone dialog for the selected backup task's icon value; exceptions are logged
	 * and the frame stays usable.
	 */
	private void copyTask()
	{
		String iconName = treePanel.getSelectionPathNode().getIconName();
		String iconValue = treePanel.getSelectionPathNode().getIconValue();

		if (iconName.startsWith("task"))
		{
			try
			{
				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if (dbConnection != null)
				{
					CloneTaskDialog dlg = new CloneTaskDialog(parent, iconValue, treePanel, dbConnection);
					dlg.setModal(true);
					dlg.show();
				}
			}
			catch (Exception ex)
			{
				sesamLogger.warn("Exception:" + ex);
			}
		}
	}

	/** Shows the results dialog.
	 * @param	event
	 */
	void Results_actionPerformed(java.awt.event.ActionEvent event)
	{
		String iconName = treePanel.getSelectionPathNode().getIconName();
		String itemName = treePanel.getSelectedNodeString();

		// Returns before the cursor and buttons are changed, so nothing needs to be restored on
		// this path.
		if (iconName == null)
			return;

		getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		// Points the cached data access at the selected node's server, since the frame may hold
		// several servers.
		setServerConnection(dbConnection);
		Vector v = getDataAccess().getStartTimAndCntFromResults(itemName);
		if (!v.isEmpty())
		{
			// Only the first row is used; it is a two-element array holding start time then count.
			String[] model = (String[]) v.firstElement();
			String startTime = model[0];
			String cnt = model[1];
			ResultsDialog dlg = new ResultsDialog(parent, itemName, startTime, cnt, dbConnection);
			dlg.show();
		} else
			// if no results found --> inform user non-blocking!
			informNotAvailable(itemName);
		getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

	/**
	 * Builds the message as prefix text + name + suffix text and shows it in a dialog with a
	 * timeout, so the user is informed without it staying open.
	 */
	private void informNotAvailable(String name) {
		StringBuffer sb = new StringBuffer();
		sb
				.append(LocalStrings
						.getString("TaskByClient.Dialog_Not_available_1")); //$NON-NLS-1$;
		sb.append(name);
		sb
				.append(LocalStrings
						.getString("TaskByClient.Dialog_Not_available_2")); //$NON-NLS-1$;
		String message = sb.toString();
		Component parentComponent = this;
		String title = getTitle();
		// -1 is the value of JOptionPane.DEFAULT_OPTION.
		int optionType = -1;
		int messageType = JOptionPane.ERROR_MESSAGE;
		Object[] options = null;
		Object initialValue = null;
		TimedJOptionPane.showTimeoutDialog(parentComponent, message, title,
				optionType, messageType, options, initialValue, 3);
	}

	/** Starts a save, restore or migration job immediately. Uses the save, restore or schedule dialog.
	 * @param	event
	 */
	void Immediate_actionPerformed(java.awt.event.ActionEvent event)
	{
		String iconName = treePanel.getSelectionPathNode().getIconName();
		String iconValue = treePanel.getSelectionPathNode().getIconValue();

		if (iconName.startsWith("task"))
		{
			try
			{
				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if (dbConnection != null)
				{
					SaveDialog dlg = new SaveDialog(parent, iconValue, dbConnection);
					dlg.setModal(true);
					dlg.show();
				}
			}
			catch (Exception ex)
			{
			}
		}
		else
			if (iconName.endsWith("restoretask")) //$NON-NLS-1$
			{
				try
				{
					LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
					if (dbConnection != null)
					{
						// Stores "*" under a key built from "clippedBTask_" plus the server name
						// before the wizard is created, so the wizard can read it while loading
						// the task.
						Globals.clip("clippedBTask_" + dbConnection.getServerName(), "*"); //$NON-NLS-1$ //$NON-NLS-2$
						// and then go on...
						// The wizard shows itself when it is loaded from the task.
						RestoreWizard dlg = new RestoreWizard(parent, true);
						dlg.initializeWithGivenTask(iconValue, dbConnection);
					}
				}
				catch (Exception ex)
				{
					sesamLogger.warn("Exception: " + ex.getMessage());
				}
			}
			else
				if (iconName.endsWith("migrationtask")) //$NON-NLS-1$
				{
					try
					{
						LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
						if (dbConnection != null)
						{
							// the immediate start of the migration task is the dialog of type
							// MIGRATION_START
							ScheduleDialog dlg = new ScheduleDialog(parent,
									LocalStrings.getString("MigrationDialog.Start_migration_"),
									ScheduleDialogTypes.MIGRATION_START, iconName, iconValue, (Long) null,
									(TreePanel) null, dbConnection, true);
							dlg.setModal(true);
							dlg.setVisible(true);
						}
					}
					catch (Exception ex)
					{
						sesamLogger.warn("Exception: " + ex.getMessage());

					}
				}
	}

	/** Prints the tree.
	 * @param	event
	 */
	void Print_actionPerformed(java.awt.event.ActionEvent event)
	{
		getToolBar().getPrint().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(this);
		String jobName = getTitle();
		job.setJobName(jobName);
		boolean ok = job.printDialog();

		if (ok)
		{
			try
			{
				job.print();
			}
			catch (PrinterException ex)
			{
			}
		}

		getToolBar().getPrint().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/** Shows the help dialog in a browser.
	 * @param	event
	 */
	void Help_actionPerformed(java.awt.event.ActionEvent event)
	{
		// Opens the browser with the help topic "taskbyclient".
		ProgramExecuter.startBrowser("taskbyclient");
	}

	/**
	 * Forwards only property changes whose source is the tree panel.
	 */
	class SymPropertyChange implements java.beans.PropertyChangeListener
	{
		public void propertyChange(java.beans.PropertyChangeEvent event)
				{
					Object object = event.getSource();

					if (object == treePanel)
						treePanel_propertyChange(event);
				}
	}

	/**
	 * Handles two tree events. "mouse" with old value "Double" clicks the properties button, so a
	 * double-click runs the same path as the toolbar. "popup" carries the clicked node as new
	 * value and the mouse event as old value, which places the menu.
	 */
	void treePanel_propertyChange(java.beans.PropertyChangeEvent event)
	{
		if (event.getPropertyName() == "mouse")
		{
			if (event.getOldValue() == "Double")
			{
				getToolBar().getProperties().doClick();
			}
		}
		else
			if (event.getPropertyName() == "popup")
			{
				IconNode node = (IconNode) event.getNewValue();
				// The popup is rebuilt on every request, so items from the previous node never
				// remain.
				treePanel.removeAllPopupItems();

				if (node.getIconName().startsWith("task") || node.getIconName().endsWith("restoretask") || node.getIconName().endsWith("migrationtask"))
				{
					// Results appears only for names starting with "task_"; Copy for names
					// starting with "task". A node matching only on the "restoretask" or
					// "migrationtask" suffix gets Immediate, Properties and Delete.
					if (node.getIconName().startsWith("task_"))
						treePanel.addPopupItem(resultsMI);
					treePanel.addPopupItem(immediateMI);
					treePanel.addPopupItem(propertiesMI);
					if (node.getIconName().startsWith("task"))
						treePanel.addPopupItem(copyMI);
					treePanel.addPopupItem(deleteMI);

				}
				else
					if (node.getIconName().startsWith("client"))
					{
						treePanel.addPopupItem(newBackupMI);
						treePanel.addPopupItem(newMigrationMI);
						treePanel.addPopupItem(newRestoreMI);
						treePanel.addPopupItem(propertiesMI);
						treePanel.addPopupItem(deleteMI);
					}
					else
						if (node.getIconName().startsWith("server") || node.getIconName().startsWith("location"))
						{
							treePanel.addPopupItem(propertiesMI);
						}

				// The menu is shown even for node types that matched no branch, in which case it
				// has no items.
				treePanel.popupShow((MouseEvent) event.getOldValue());
			}
	}

	/**
	 * Deletes the selected client from the database if there are no dependent
	 * hw-drives, hw-loaders and tasks.
	 */
	public void deleteClient()
	{
		boolean references = false;
		int count = 0;
		String itemName = treePanel.getSelectedNodeString();
		String iconValue = treePanel.getSelectionPathNode().getIconValue();
		// The icon value must be numeric; a non-numeric value makes parseInt throw
		// NumberFormatException.
		if (Integer.parseInt(iconValue) == 0)
		{
			JOptionPane.showMessageDialog(this,
					LocalStrings.getString("TaskByClient.Dialog_Client") + itemName +
					LocalStrings.getString("TaskByClient.Dialog_Is_sesam_server_Do_not_delete_this_client"), //
					LocalStrings.getString("TaskByClient.Dialog_Client") + itemName +
					LocalStrings.getString("TaskByClient.Dialog_Permission_denied"), //
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection == null)
			return;
		setServerConnection(dbConnection);
		// The checks run one after another and stop at the first non-zero count, so later queries
		// are skipped once a reference is found.
		count = getDataAccess().getHwLoadersCount(iconValue);
		if (count > 0)
			references = true;

		if (!references)
		{
			count = getDataAccess().getHwDrivesCountByClientId(iconValue);
			if (count > 0)
				references = true;
		}

		if (!references)
		{
			count = getDataAccess().getTasksCountByClientId(iconValue);
			if (count > 0)
				references = true;
		}

		if (references)
		{
			//dependent HW-Drives, HW-Library or tasks exist --> delete them first!
			ClientDelDialog clientDelDlg = new ClientDelDialog((SepFrame) null, itemName, iconValue, dbConnection);
			clientDelDlg.show();
		}
		else
		{
			//No dependent HW-Drives or HW-Library exist --> delete Client directly
			String string1 = LocalStrings.getString("TaskByClient._Yes"); //$NON-NLS-1$// "Yes"
			String string2 = LocalStrings.getString("TaskByClient._No"); //$NON-NLS-1$// "No"
			Object[] options = { string1, string2 };
			int n = JOptionPane
			.showOptionDialog(
					this,
					LocalStrings
					.getString("TaskByClient.Dialog_Do_you_really_want_to_delete_this_client"), //"Do you really want to delete this client?"
					LocalStrings
					.getString("TaskByClient.Dialog_Delete_client"), //"Delete client"
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
					null, options, string2);
			if (n == JOptionPane.YES_OPTION)
			{
				// The database rows go first and the tree node after, so the tree still shows the
				// client if a delete throws.
				getDataAccess().deleteClients(iconValue);
				getDataAccess().deleteInterfaces(iconValue);
				treePanel.removeCurrentNode();
			}
		}
	}

	/**
	 * Deletes the selected Task from the database.
	 */
	public void deleteTask()
	{
		String itemName = treePanel.getSelectedNodeString();
		boolean references = false;

		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection == null)
			return;
		setServerConnection(dbConnection);

		references = referencesTaskGroupRelations(itemName);

		if (!references)
			references = referencesRestoreUsers(itemName);

		if (!references)
			references = referencesTaskEvents(itemName);

		if (references)
		{
			//dependent tasks exist
			TaskDelDialog taskDelDlg = new TaskDelDialog(parent, itemName, dbConnection);
			taskDelDlg.show();
		}
		else
		{
			//No dependent tasks exist
			//Delete Task directly
			String string1 = LocalStrings.getString("TaskByClient._Yes"); //$NON-NLS-1$// "Yes"
			String string2 = LocalStrings.getString("TaskByClient._No"); //$NON-NLS-1$// "No"
			Object[] options = { string1, string2 };
			int n = JOptionPane
			.showOptionDialog(
					parent,
					LocalStrings
					.getString("TaskByClient.Dialog_Do_you_really_want_to_delete_this_task"),// "Do you really want to delete this task?"
					LocalStrings
					.getString("TaskByClient.Dialog_Delete_task"), // "Delete task"
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
					null, options, string2);
			if (n == JOptionPane.YES_OPTION)
			{
				getDataAccess().deleteTask(itemName);
				treePanel.removeCurrentNode();
			}
		}
	}

	/**
	 * True if at least one task event refers to the task; each of these helpers turns a count into
	 * a reference flag.
	 */
	private boolean referencesTaskEvents(String task) {
		int count = getDataAccess().getTaskEventsCount(task);
		return (count > 0);
	}

	private boolean referencesRestoreEvents(String task) {
		int count = getDataAccess().getRestoreEventsCount(task);
		return (count > 0);
	}

	private boolean referencesRestoreUsers(String task) {
		int count = getDataAccess().getRestoreUsersCount(task);
		return (count > 0);
	}

	private boolean referencesTaskGroupRelations(String task) {
		int count = getDataAccess().getTaskGroupRelationsCountByTask(task);
		return (count > 0);
	}

	/**
	 * Deletes a restore task identified by its icon value after checking task group relations,
	 * restore users and restore events. With references the dependent-task dialog opens; otherwise
	 * the user confirms and the node is removed.
	 */
	public void deleteRestoreTask()
	{
		String iconValue = treePanel.getSelectionPathNode().getIconValue();

		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection == null)
			return;
		setServerConnection(dbConnection);

		boolean references = false;

		references = referencesTaskGroupRelations(iconValue);

		if (!references)
			references = referencesRestoreUsers(iconValue);

		if (!references)
			references = referencesRestoreEvents(iconValue);


		if (references)
		{
			//dependent restore tasks exist
			TaskDelDialog taskDelDlg = new TaskDelDialog(parent, iconValue, dbConnection);
			taskDelDlg.show();
		}
		else
		{
			if (dbConnection == null)
				return;
			setServerConnection(dbConnection);
			//No dependent tasks exist
			//Delete Restore Task directly
			String string1 = LocalStrings.getString("TaskByClient._Yes"); //$NON-NLS-1$// "Yes"
			String string2 = LocalStrings.getString("TaskByClient._No"); //$NON-NLS-1$// "No"
			Object[] options = { string1, string2 };
			int n = JXOptionPane
			.showOptionDialog(
					parent,
					LocalStrings.getString("TaskByClient.Dialog_Do_you_really_want_to_delete_this_restore_task"), //"Do you really want to delete this restore task?"
					LocalStrings.getString("TaskByClient.Dialog_Delete_task"), //		       "Delete task"
					JXOptionPane.YES_NO_OPTION,
					JXOptionPane.QUESTION_MESSAGE,
					null, options, string2);
			if (n == JXOptionPane.YES_OPTION)
			{
				getDataAccess().deleteRestoreTask(iconValue);
				treePanel.removeCurrentNode();
			}
		}

	}

	/**
	 * Deletes a migration task identified by its icon value, using the same reference checks and
	 * confirm flow as restore tasks.
	 */
	public void deleteMigrationTask()
	{
		String iconValue = treePanel.getSelectionPathNode().getIconValue();

		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection == null)
			return;
		setServerConnection(dbConnection);
		boolean references = false;

		references = referencesTaskGroupRelations(iconValue);

		if (!references)
			references = referencesRestoreUsers(iconValue);

		if (!references)
			references = referencesRestoreEvents(iconValue);

		if (references)
		{
			//dependent migration tasks exist
			TaskDelDialog taskDelDlg = new TaskDelDialog(parent, iconValue, dbConnection);
			taskDelDlg.show();
		}
		else
		{
			if (dbConnection == null)
				return;
			setServerConnection(dbConnection);
			//No dependent migration tasks exist
			//Delete migration Task directly
			String string1 = LocalStrings.getString("TaskByClient._Yes"); //$NON-NLS-1$// "Yes"
			String string2 = LocalStrings.getString("TaskByClient._No"); //$NON-NLS-1$// "No"
			Object[] options = { string1, string2 };
			int n = JXOptionPane
			.showOptionDialog(
					parent,
					LocalStrings.getString("TaskByClient.Dialog_Do_you_really_want_to_delete_this_migration_task"), //"Do you really want to delete this migration task?"

					LocalStrings.getString("TaskByClient.Dialog_Delete_task"), // "Delete task"
					JXOptionPane.YES_NO_OPTION,
					JXOptionPane.QUESTION_MESSAGE,
					null, options, string2);
			if (n == JXOptionPane.YES_OPTION)
			{
				getDataAccess().deleteRestoreTask(iconValue);
				treePanel.removeCurrentNode();
			}
		}
	}

	/**
	 * Builds a new TreePrinter for the current tree and title on every page request and returns
	 * its answer for that page index.
	 */
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
		TreePrinter treePrinter = new TreePrinter(treePanel.getTree(), getTitle());
		return treePrinter.print(g, pageFormat, pageIndex);
	}

	String getCVSId() {
		return "$Id: TaskByClient.java,v 1.65 2008/12/10 15:20:55 dev Exp $"; //$NON-NLS-1$
	}

    /**
     * Builds the data access lazily for the current connection. After setServerConnection it
     * rebuilds on the next call; if no connection was set, it is built with null.
     */
    public TreeDataAccess getDataAccess() {
        if (dataAccess == null) {
            dataAccess = new TreeDataAccess(getServerConnection());
        }
        return dataAccess;
    }

    public LocalDBConns getServerConnection() {
        return dbConnection;
    }

    /**
     * Changing the connection drops the cached data access, so the next getDataAccess call queries
     * the new server.
     */
    public void setServerConnection(LocalDBConns dbConnection) {
        this.dbConnection = dbConnection;
        setDataAccess(null);
    }

    /**
     * Creates the toolbar on first call; the constructor depends on this because the field has no
     * initializer.
     */
    public TaskByClientToolBar getToolBar() {
        if (toolBar == null) {
            toolBar = new TaskByClientToolBar();
        }
        return toolBar;
    }


    /**
     * Passing null forces getDataAccess to rebuild from the current connection on its next call.
     */
    public void setDataAccess(TreeDataAccess dataAccess) {
        this.dataAccess = dataAccess;
    }

}
