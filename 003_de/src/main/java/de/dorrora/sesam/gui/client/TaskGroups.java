/*
 * Shows each server's task groups and their tasks as a tree in an internal frame, with toolbar
 * buttons and a context menu for properties, new task or group, delete, results, immediate start,
 * printing and help. The constructor that takes a parent frame starts a background thread. Its run
 * method loads every server's groups and tasks into treePanel through populateTree, then adds the
 * tree and enables the buttons. All database reads go through one cached TreeDataAccess built on
 * the current server connection, so setServerConnection must be called before data calls meant for
 * another server. Button and menu events reach their handlers through SymAction; tree double
 * clicks and popup requests arrive as property changes through SymPropertyChange.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.TreeDataAccess;
import de.dorrora.sesam.gui.client.task.TaskDialog;
import de.dorrora.sesam.gui.common.info.TaskGroup;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.TimedJOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;
import de.dorrora.swing.scrollabledesktop.BaseInternalFrame;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JToolBar;

/**
 * Implements Runnable so the tree can load on its own thread, and Printable so a PrinterJob can
 * print the tree through TreePrinter.
 */
public class TaskGroups extends BaseInternalFrame implements Runnable, Printable
{
	private static final long	serialVersionUID	= 2698562606151052945L;
	/**
	 * Group node most recently added by populateTree; the task nodes of that group are attached
	 * under it while its tasks are read.
	 */
	IconNode					groupNode;
	protected IconNode			currentNode;
	/**
	 * Task node most recently added by populateTree.
	 */
	IconNode					taskNode;
	String						sTitle;
	/**
	 * Owner frame passed to every dialog this frame opens; it stays null when the no-argument
	 * constructor is used alone.
	 */
	Frame						parent;
	/**
	 * Loader thread; start creates a new one only while this is null.
	 */
	Thread						runner;

	/**
	 * Cached data access bound to dbConnection; it is reset to null whenever the connection
	 * changes and rebuilt lazily by getDataAccess.
	 */
	private TreeDataAccess		dataAccess			= null;
	/**
	 * Connection that getDataAccess builds on; set by run, Results_actionPerformed and the delete
	 * methods before they read data.
	 */
	private LocalDBConns		dbConnection		= null;

	/**
	 * Builds the toolbar, icons and popup menu items only; the tree is added later by run, so a
	 * frame built this way stays without a tree until start is called.
	 */
	public TaskGroups()
	{
		//{{INIT_CONTROLS
		getContentPane().setLayout(new java.awt.BorderLayout(0, 0));
		java.awt.Container contentPane = this.getContentPane();
		contentPane.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
		setSize(620, 280);
		// The toolbar, buttons and icons are declared further down, but field initializers run
		// before the constructor body, so they already exist here.
		toolBar.setFloatable(false);
		contentPane.add("North", toolBar);
		toolBar.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
		toolBar.setBounds(0, 0, 570, 25);
		Properties.setDefaultCapable(false);
		Properties.setActionCommand("Properties");
		Properties.setRequestFocusEnabled(false);
		Properties.setMnemonic(KeyEvent.VK_E);
		Properties.setBorderPainted(false);
		toolBar.add(Properties);
		Properties.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
		Properties.setBounds(2, 2, 67, 21);
		newTaskGroup.setDefaultCapable(false);
		newTaskGroup.setActionCommand("New");
		newTaskGroup.setRequestFocusEnabled(false);
		newTaskGroup.setMnemonic(KeyEvent.VK_G);
		newTaskGroup.setBorderPainted(false);
		toolBar.add(newTaskGroup);
		newTaskGroup.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
		newTaskGroup.setBounds(69, 2, 95, 21);
		newTask.setDefaultCapable(false);
		// SymAction dispatches on the event source, not on the action command, so this localized
		// command and the German commands of the menu items do not affect which handler runs.
		newTask.setActionCommand(LocalStrings.getString("TaskGroups.Button_New_drive"));
		newTask.setRequestFocusEnabled(false);
		newTask.setMnemonic(KeyEvent.VK_A);
		newTask.setBorderPainted(false);
		toolBar.add(newTask);
		newTask.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
		newTask.setBounds(164, 2, 63, 21);
		Print.setDefaultCapable(false);
		Print.setActionCommand("Print");
		Print.setRequestFocusEnabled(false);
		Print.setMnemonic(KeyEvent.VK_D);
		Print.setBorderPainted(false);
		toolBar.add(Print);
		Print.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
		Print.setBounds(309, 2, 33, 21);
		Help.setDefaultCapable(false);
		Help.setActionCommand("Help");
		Help.setRequestFocusEnabled(false);
		Help.setMnemonic(KeyEvent.VK_H);
		Help.setBorderPainted(false);
		toolBar.add(Help);
		Help.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
		Help.setBounds(227, 2, 31, 21);
		//}}

		setFrameIcon(tskgroupIcon);
		Properties.setIcon(detailIcon);
		newTask.setIcon(taskIcon);
		newTaskGroup.setIcon(tskgroupIcon);
		Print.setIcon(printIcon);
		Help.setIcon(helpIcon);
		// In icon-only mode the labels become tooltips, so each button still has a readable name.
		if (Globals.gbOnlyIconViewOnButtons)
		{
			Properties.setToolTipText(LocalStrings.getString("TaskGroups.Tooltip_Properties"));
			newTaskGroup.setToolTipText(LocalStrings.getString("TaskGroups.Tooltip_New_task_group"));
			newTask.setToolTipText(LocalStrings.getString("TaskGroups.Tooltip_New_task"));
			Help.setToolTipText(LocalStrings.getString("TaskGroups.Tooltip_Help"));
			Print.setToolTipText(LocalStrings.getString("TaskGroups.Tooltip_Print"));
		}
		else
		{
			Properties.setText(LocalStrings.getString("TaskGroups.Button_Properties"));
			newTaskGroup.setText(LocalStrings.getString("TaskGroups.Button_New_task_group"));
			newTask.setText(LocalStrings.getString("TaskGroups.Button_New_task"));
			Help.setText(LocalStrings.getString("TaskGroups.Button_Help"));
			Print.setText(LocalStrings.getString("TaskGroups.Button_Print"));
		}
		propertiesMI.setIcon(detailIcon);
		propertiesMI.setText(LocalStrings.getString("TaskGroups.Item_Properties"));
		propertiesMI.setActionCommand("Eigenschaften");
		propertiesMI.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 9));
		immediateMI.setIcon(immediateIcon);
		immediateMI.setText(LocalStrings.getString("TaskGroups.Item_Immediate_start"));
		immediateMI.setActionCommand("Sofortstart");
		immediateMI.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 9));
		helpMI.setIcon(helpIcon);
		helpMI.setText(LocalStrings.getString("TaskGroups.Item_Help"));
		helpMI.setActionCommand("Hilfe");
		helpMI.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 9));
		deleteMI.setIcon(deleteIcon);
		deleteMI.setText(LocalStrings.getString("TaskGroups.Item_Delete"));
		deleteMI.setActionCommand("Loeschen");
		deleteMI.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 9));
		resultsMI.setIcon(resultsIcon);
		resultsMI.setText(LocalStrings.getString("TaskGroups.Item_Results"));
		resultsMI.setActionCommand("Ergebnisse");
		resultsMI.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 9));
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setClosable(true);
		sTitle = LocalStrings.getString("TaskGroups.Title_Tasks_by_groups");
		setTitle(sTitle);
		// One listener instance serves all five buttons and five menu items.
		SymAction lSymAction = new SymAction();
		Properties.addActionListener(lSymAction);
		newTask.addActionListener(lSymAction);
		Print.addActionListener(lSymAction);
		Help.addActionListener(lSymAction);
		newTaskGroup.addActionListener(lSymAction);
		propertiesMI.addActionListener(lSymAction);
		immediateMI.addActionListener(lSymAction);
		helpMI.addActionListener(lSymAction);
		deleteMI.addActionListener(lSymAction);
		resultsMI.addActionListener(lSymAction);
	}

	/**
	 * Builds the controls and immediately starts the loader thread, so the tree fills in the
	 * background after construction.
	 */
	public TaskGroups(Frame parentFrame)
	{
		this();
		parent = parentFrame;
		try
		{
			start();
		}
		catch (Exception e)
		{
		}

	}

	public void setVisible(boolean b)
	{
		super.setVisible(b);
	}

	/**
	 * Opens a frame without a parent and without starting the loader thread, so its tree is never
	 * filled.
	 */
	static public void main(String args[])
	{
		(new TaskGroups()).setVisible(true);
	}

	/**
	 * Reads the size before the peer is created, then, only while frameSizeAdjusted is false,
	 * grows it by the insets, the menu bar height and the preferred heights of all children except
	 * the root pane. For example, a 620 by 280 frame with insets of 4 on each side and no menu bar
	 * or extra children becomes 628 by 288. The flag is set before adjusting, so the growth
	 * happens once.
	 */
	public void addNotify()
	{
		// Record the size of the window prior to calling parents addNotify.
		Dimension d = getSize();
		super.addNotify();
		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;
		// Adjust size of frame according to the insets and menu bar
		Insets insets = getInsets();
		JMenuBar menuBar = getRootPane().getJMenuBar();
		int menuBarHeight = 0;
		if (menuBar != null)
			menuBarHeight = menuBar.getPreferredSize().height;
		int offset = 0;
		Component comp[] = getComponents();
		for (int i = 0; i < comp.length; i++)
		{
			if (comp[i] instanceof JRootPane)
				continue;
			offset += comp[i].getPreferredSize().height;
		}

		setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height + menuBarHeight + offset);
	}

	// Used by addNotify
	boolean					frameSizeAdjusted	= true;

	//{{DECLARE_CONTROLS
	JToolBar				toolBar				= new JToolBar();
	JButton					Properties			= new JButton();
	JButton					newTaskGroup		= new JButton();
	JButton					newTask				= new JButton();
	JButton					Help				= new JButton();
	JButton					Print				= new JButton();
	//}}

	//{{TAKE_ICONS_FROM_CONTROLS
	ImageIcons				imageIcons			= ImageIcons.getInstance();
	/**
	 * Each icon is loaded by name from the shared ImageIcons instance when the frame is built.
	 */
	ImageIcon				tskgroupIcon		= new ImageIcon(imageIcons.getImage("tskgroup"));
	ImageIcon				taskIcon			= new ImageIcon(imageIcons.getImage("task"));
	ImageIcon				detailIcon			= new ImageIcon(imageIcons.getImage("detail"));
	ImageIcon				restoreIcon			= new ImageIcon(imageIcons.getImage("restoretask"));
	ImageIcon				printIcon			= new ImageIcon(imageIcons.getImage("print"));
	ImageIcon				helpIcon			= new ImageIcon(imageIcons.getImage("help"));
	ImageIcon				deleteIcon			= new ImageIcon(imageIcons.getImage("cancel"));
	ImageIcon				resultsIcon			= new ImageIcon(imageIcons.getImage("list"));
	ImageIcon				immediateIcon		= new ImageIcon(imageIcons.getImage("start"));
	JMenuItem				propertiesMI		= new JMenuItem();
	JMenuItem				immediateMI			= new JMenuItem();
	JMenuItem				helpMI				= new JMenuItem();
	JMenuItem				deleteMI			= new JMenuItem();
	JMenuItem				resultsMI			= new JMenuItem();
	//}}

	TabTree					treePanel			= new TabTree(LocalStrings.getString("TaskGroups.Tree_Task_groups"));

	/**
	 * A second call while runner is set does nothing; stop only clears the reference and does not
	 * interrupt a running load.
	 */
	public void start()
	{
		if (runner == null)
		{
			runner = new Thread(this);
			runner.start();
		}
	}

	public void stop()
	{
		if (runner != null)
			runner = null;
	}

	/**
	 * Buttons stay disabled while loading. With a server count other than one, every server is
	 * added as its own branch; with exactly one, only that server is loaded. A count of zero runs
	 * no iteration and leaves the tree empty. The property listener and the tree itself are
	 * attached only after loading, and addNotify is called again so the frame can be resized for
	 * the added tree.
	 */
	public void run()
	{
		setButtons(false);
		boolean eval = true;
		StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
		int anz = serverNameCBModel.size();
		String serverName;
		LocalDBConns dbConnection;
		// Für alle Server mehrfach abfragen:
		if (anz != 1)
		{
			for (int i = 0; i < anz; i++)
			{
				serverName = (String) serverNameCBModel.elementAt(i);
				dbConnection = ServerConnectionManager.getConnection(serverName);
				// Sets the connection before populateTree because populateTree reads through
				// getDataAccess, not through its dbConnection argument.
				setServerConnection(dbConnection);
				// Tree befüllen:
				populateTree(dbConnection, treePanel, eval);
			}
		}
		// Nur einmal für lokalen Server:
		else
		{
			serverName = (String) serverNameCBModel.elementAt(0);
			dbConnection = ServerConnectionManager.getConnection(serverName);
			setServerConnection(dbConnection);
			// Tree befüllen:
			populateTree(dbConnection, treePanel, eval);
		}

		SymPropertyChange lSymPropertyChange = new SymPropertyChange();
		treePanel.addPropertyChangeListener(lSymPropertyChange);
		getContentPane().add("Center", treePanel);
		setButtons(true);
		addNotify();
	}

	/**
	 * With one server in no-master mode, groups hang directly under the root; otherwise a "server"
	 * node named after the connection is added first. Each group's icon is derived from its result
	 * status, and each task row adds a child node. If no groups are returned, the server node,
	 * when added, stays empty. The caller must have set the matching connection before calling.
	 */
	public void populateTree(LocalDBConns dbConnection, TabTree treePanel, boolean eval)
	{
		// Serverbezeichnung oder nicht?
		StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
		int iServerCount = serverNameCBModel.size();
		IconNode serverNode;
		if (iServerCount == 1 && ServerConnectionManager.isNoMasterMode())
		{
			serverNode = treePanel.rootNode;
		}
		else
		{
			serverNode = treePanel.addObject(treePanel.rootNode, dbConnection.getServerName(), "server", dbConnection.getServerName());
		}
		Vector v;
		String task = "";
		String icon = "task";
		TaskGroup[] taskGroups = getDataAccess().getTaskGroups();
		if (taskGroups == null)
			return;
		String grpName = null;
		String resultsSts = null;
		for (int i = 0; i < taskGroups.length; i++)
		{
			TaskGroup taskGroup = taskGroups[i];
			grpName = taskGroup.getGrpName();
			resultsSts = taskGroup.getResultsSts();
			// Combines the base icon name with the status; handlers depend on the result still
			// starting with "tskgroup" or "task".
			String taskGroupIcon = treePanel.getStatusIcon("tskgroup", resultsSts);
			String child = grpName;
			groupNode = treePanel.addObject(serverNode, child, taskGroupIcon, grpName.toString());
			treePanel.expandRoot();
			// Each row is a String array with the task name at index 0 and its result status at
			// index 1.
			v = getDataAccess().getTasksAndResultStsFromTaskGroupRelations(grpName);
			for (int j = 0; j < v.size(); j++)
			{
				String[] model = (String[]) v.elementAt(j);
				// Reset for every row so that, when eval is false, a previous task's status icon
				// is not reused.
				icon = "task";
				task = model[0];
				if (eval)
				{
					String taskResultsSts = model[1];
					icon = treePanel.getStatusIcon("task", taskResultsSts);
				}
				taskNode = treePanel.addObject(groupNode, task, icon);
			}
		}

	}

	/**
	 * Affects only the toolbar buttons; the popup menu items stay enabled.
	 */
	void setButtons(boolean b)
	{
		Properties.setEnabled(b);
		newTaskGroup.setEnabled(b);
		newTask.setEnabled(b);
		Help.setEnabled(b);
		Print.setEnabled(b);
	}

	/**
	 * Routes by the identity of the source component. The properties and help menu items share the
	 * handlers of the matching toolbar buttons.
	 */
	class SymAction implements java.awt.event.ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();
			if (object == Properties)
				Properties_actionPerformed(event);
			else if (object == newTask)
				newTask_actionPerformed(event);
			else if (object == Help)
				Help_actionPerformed(event);
			else if (object == Print)
				Print_actionPerformed(event);
			else if (object == newTaskGroup)
				newTaskGroup_actionPerformed(event);
			else if (object == propertiesMI)
				Properties_actionPerformed(event);
			else if (object == helpMI)
				Help_actionPerformed(event);
			else if (object == deleteMI)
				Delete_actionPerformed(event);
			else if (object == resultsMI)
				Results_actionPerformed(event);
			else if (object == immediateMI)
				Immediate_actionPerformed(event);
		}
	}

	/**
	 * Picks the dialog from the selected node's icon name: server settings for "server", the group
	 * dialog for a group prefix and the task dialog for a task prefix. A null icon name returns
	 * before the cursor or buttons change. Buttons are disabled while the dialog is shown and
	 * re-enabled afterwards.
	 */
	void Properties_actionPerformed(java.awt.event.ActionEvent event)
	{
		String iconName = treePanel.getSelectionPathNode().getIconName();

		String itemName = treePanel.getSelectedNodeString();
		if (iconName == null)
			return;
		Properties.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);
		if (iconName.equals("server"))
		{
			SingleRemoteServerDialog rsDlg = new SingleRemoteServerDialog(parent, null, itemName);
			rsDlg.show();
		}
		else if (iconName.startsWith("tskgroup"))
		{
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null)
			{
				TaskGroupDialog Dlg = new TaskGroupDialog(parent, itemName, treePanel, dbConnection);
				Dlg.show();
			}
		}
		else if (iconName.startsWith("task"))
		{
			// A task's group is its parent node, and the group name is that node's icon value.
			IconNode parentNode = (IconNode) treePanel.getSelectionPathNode().getParent();
			String grp_name = parentNode.getIconValue();
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null)
			{
				TaskDialog Dlg = new TaskDialog(parent, itemName, treePanel, dbConnection, grp_name);
				Dlg.show();
			}
		}
		Properties.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

	/**
	 * Refuses when nothing or a server is selected. When a task is selected, the selection moves
	 * to its parent group so that the group name read next is the one the new task is created in.
	 * The empty name opens the task dialog for a new task.
	 */
	void newTask_actionPerformed(java.awt.event.ActionEvent event)
	{
		newTask.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);
		String iconName = treePanel.getSelectionPathNode().getIconName();
		if (iconName == null || iconName.equals("server"))
		{
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("TaskGroups.Dialog_Please_select_a_task_group"), sTitle, JOptionPane.ERROR_MESSAGE);
		}
		else
		{
			if (iconName.startsWith("task"))
			{
				treePanel.setSelectionRowForNode((IconNode) treePanel.getSelectionPathNode().getParent());
			}
			String grp_name = treePanel.getSelectionPathNode().getIconValue();
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null)
			{
				TaskDialog T_Dlg = new TaskDialog(parent, "", treePanel, dbConnection, grp_name);
				T_Dlg.show();
			}
		}
		newTask.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

	/**
	 * A server or empty selection is rejected; tasks and groups go to their own deletion methods,
	 * told apart by icon prefix.
	 */
	void Delete_actionPerformed(java.awt.event.ActionEvent event)
	{
		String iconName = treePanel.getSelectionPathNode().getIconName();
		if (iconName == null || iconName.equals("server"))
		{
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("TaskGroups.Dialog_Please_select_a_task_or_a_task_group"), sTitle, JOptionPane.ERROR_MESSAGE);
		}
		else
		{
			if (iconName.startsWith("task"))
			{
				deleteTask();
			}
			else if (iconName.startsWith("tskgroup"))
			{
				deleteTaskgroup();
			}
		}
	}

	/**
	 * Switches data access to the selected node's connection before reading, so results come from
	 * the right server. Only the first returned row is used, with start time at index 0 and count
	 * at index 1; no rows shows a timed message instead of the dialog.
	 */
	void Results_actionPerformed(java.awt.event.ActionEvent event)
	{
		String iconName = treePanel.getSelectionPathNode().getIconName();

		String itemName = treePanel.getSelectedNodeString();
		if (iconName == null)
			return;
		Properties.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		setServerConnection(dbConnection);

		Vector v = getDataAccess().getStartTimAndCntFromResults(itemName);

		if (!v.isEmpty())
		{
			String[] model = (String[]) v.firstElement();
			String startTime = model[0];
			String cnt = model[1];

			ResultsDialog dlg = new ResultsDialog(parent, itemName, startTime, cnt, dbConnection);
			dlg.show();
		}
		else
		{
			informNotAvailable(itemName);
		}
		Properties.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

	/**
	 * Builds the message from two localized parts around the name and passes 3 as the timeout
	 * argument of the timed dialog.
	 */
	private void informNotAvailable(String name)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(LocalStrings.getString("TaskByClient.Dialog_Not_available_1"));
		sb.append(name);
		sb.append(LocalStrings.getString("TaskByClient.Dialog_Not_available_2"));
		String message = sb.toString();
		Component parentComponent = this;
		String title = getTitle();
		int optionType = JOptionPane.DEFAULT_OPTION;
		int messageType = JOptionPane.ERROR_MESSAGE;
		Object[] options = null;
		Object initialValue = null;
		TimedJOptionPane.showTimeoutDialog(parentComponent, message, title, optionType, messageType, options, initialValue, 3);
	}

	/**
	 * Opens the modal SaveDialog for a task, or its variant with true for a group; the two
	 * prefixes never both match, so at most one dialog opens.
	 */
	void Immediate_actionPerformed(java.awt.event.ActionEvent event)
	{
		String iconName = treePanel.getSelectionPathNode().getIconName();
		if (iconName.startsWith("task"))
		{
			try
			{
				SaveDialog dlg = new SaveDialog(parent);
				dlg.setModal(true);
				dlg.show();
			}
			catch (Exception e)
			{
			}
		}
		if (iconName.startsWith("tskgroup"))
		{
			try
			{
				SaveDialog dlg = new SaveDialog(parent, true);
				dlg.setModal(true);
				dlg.show();
			}
			catch (Exception e)
			{
			}
		}

	}

	/**
	 * Prints through print below after the user confirms the system print dialog; a failed job is
	 * ignored and the cursor is reset in every case.
	 */
	void Print_actionPerformed(java.awt.event.ActionEvent event)
	{
		Print.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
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
				/*
				 * The job did not successfully complete
				 */
			}
		}
		Print.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Opens the help page under the key "taskgroups".
	 */
	void Help_actionPerformed(java.awt.event.ActionEvent event)
	{
		ProgramExecuter.startBrowser("taskgroups");
	}

	/**
	 * With no selection and a single server, the selection counts as the server so a group can be
	 * created at the root. Group and task selections are rejected, since new groups belong
	 * directly under a server.
	 */
	void newTaskGroup_actionPerformed(java.awt.event.ActionEvent event)
	{
		newTaskGroup.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);
		String iconName = treePanel.getSelectionPathNode().getIconName();
		treePanel.getSelectedNodeString();

		if (iconName == null && ServerConnectionManager.getServerCBModel().size() == 1)
		{
			iconName = "server";
		}
		if (iconName == null || iconName.startsWith("tskgroup") || iconName.startsWith("task"))
		{
			JOptionPane.showMessageDialog(this, LocalStrings.getString("TaskGroups.Dialog_Please_select_a_server_or_the_task_group_root_item_to_create_a_new_task_group"), sTitle, JOptionPane.ERROR_MESSAGE);
		}
		else
		{
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null)
			{
				TaskGroupDialog TG_Dlg = new TaskGroupDialog(parent, "", treePanel, dbConnection);
				TG_Dlg.show();
			}
		}
		newTaskGroup.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

	/**
	 * Forwards only events coming from treePanel.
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
	 * A "mouse" event whose old value is "Double" clicks the Properties button, so a double click
	 * runs the same handler. A "popup" event rebuilds the menu for the node in the new value:
	 * tasks with a status suffix ("task_") get results, groups and tasks get immediate start and
	 * properties, servers get properties only. The old value carries the mouse event used to place
	 * the menu.
	 */
	void treePanel_propertyChange(java.beans.PropertyChangeEvent event)
	{
		if (event.getPropertyName() == "mouse")
		{
			if (event.getOldValue() == "Double")
			{
				Properties.doClick();
			}
		}
		else if (event.getPropertyName() == "popup")
		{
			IconNode node = (IconNode) event.getNewValue();
			treePanel.removeAllPopupItems();
			if (node.getIconName().startsWith("tskgroup") || node.getIconName().startsWith("task"))
			{
				if (node.getIconName().startsWith("task_"))
				{
					treePanel.addPopupItem(resultsMI);
				}
				treePanel.addPopupItem(immediateMI);
				treePanel.addPopupItem(propertiesMI);
			}
			else if (node.getIconName().startsWith("server"))
			{
				treePanel.addPopupItem(propertiesMI);
			}
			treePanel.popupShow((MouseEvent) event.getOldValue());

		}

	}

	/**
	 * Checks references in order, relation count, restore users and task events, and stops
	 * querying at the first positive count. For example, a relation count of 2 skips the other two
	 * queries and opens TaskDelDialog. Without references a Yes/No dialog with No as default asks
	 * first, and Yes deletes the task in the database and removes its node.
	 */
	public void deleteTask()
	{
		String itemName = treePanel.getSelectedNodeString();
		//prüfen ob Verweise aufTask bestehen
		boolean references = false;
		int count = 0;
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection == null)
			return;
		setServerConnection(dbConnection);
		count = getDataAccess().getTaskGroupRelationsCount(itemName);
		if (count > 0)
			references = true;
		if (!references)
		{
			count = getDataAccess().getRestoreUsersCount(itemName);
			if (count > 0)
				references = true;
		}
		if (!references)
		{
			count = getDataAccess().getTaskEventsCount(itemName);
			if (count > 0)
				references = true;
		}

		if (references)
		{
			TaskDelDialog taskDelDlg = new TaskDelDialog(parent, itemName, dbConnection);
			taskDelDlg.show();
		}
		else
		{
			String string1 = LocalStrings.getString("TaskGroups._Yes");
			String string2 = LocalStrings.getString("TaskGroups._No");
			Object[] options = { string1, string2 };
			int n = JOptionPane.showOptionDialog(parent, LocalStrings.getString("TaskGroups.Dialog_Do_you_really_want_to_delete_this_task"), LocalStrings.getString("TaskGroups.Dialog_Delete_task"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, string2);

			if (n == JOptionPane.YES_OPTION)
			{
				getDataAccess().deleteTask(itemName);
				treePanel.removeCurrentNode();
			}
		}
	}

	/**
	 * Queries both the relation count and the event count. Any reference opens GroupDelDialog;
	 * otherwise a Yes/No confirmation, titled with the group name between two localized parts,
	 * precedes deletion from the database and the tree.
	 */
	public void deleteTaskgroup()
	{
		String itemName = treePanel.getSelectedNodeString();
		//prüfen ob Verweise aufTask bestehen
		boolean references = false;
		int count = 0;
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection == null)
			return;
		setServerConnection(dbConnection);
		count = getDataAccess().getTaskGroupRelationsCount(itemName);
		if (count > 0)
			references = true;
		count = getDataAccess().getTaskEventsCount(itemName);
		if (count > 0)
			references = true;

		if (references)
		{
			GroupDelDialog groupDelDlg = new GroupDelDialog(parent, itemName, dbConnection);
			groupDelDlg.show();
		}
		else
		{
			String string1 = LocalStrings.getString("TaskGroups._Yes");
			String string2 = LocalStrings.getString("TaskGroups._No");
			Object[] options = { string1, string2 };
			int n = JOptionPane.showOptionDialog(parent, LocalStrings.getString("TaskGroups.Dialog_Do_you_really_want_to_delete_this_task_group"), new StringBuffer().append(LocalStrings.getString("TaskGroups.Dialog_Task_group")).append(itemName).append(LocalStrings.getString("TaskGroups.Dialog_Delete")).toString(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, string2);
			if (n == JOptionPane.YES_OPTION)
			{
				getDataAccess().deleteTaskGroups(itemName);
				treePanel.removeCurrentNode();
			}
		}
	}

	/**
	 * Creates a TreePrinter for every page request and returns its page status, which tells the
	 * PrinterJob when pages run out.
	 */
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException
	{
		TreePrinter treePrinter = new TreePrinter(treePanel.getTree(), getTitle());
		return treePrinter.print(g, pageFormat, pageIndex);

	}

	String getCVSId()
	{
		return "$Id: TaskGroups.java,v 1.41 2009/02/11 10:59:26 dev Exp $";
	}

	/**
	 * Builds the access object on the current connection the first time it is needed after a
	 * reset, then reuses it.
	 */
	public TreeDataAccess getDataAccess()
	{
		if (dataAccess == null)
		{
			dataAccess = new TreeDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	public LocalDBConns getServerConnection()
	{
		return dbConnection;
	}

	/**
	 * Clearing the cached access makes the next getDataAccess bind to this connection. For
	 * example, run sets server A, populateTree reads from A, and setting server B discards A's
	 * access object before B's groups are read.
	 */
	public void setServerConnection(LocalDBConns dbConnection)
	{
		this.dbConnection = dbConnection;
		setDataAccess(null);
	}

	public void setDataAccess(TreeDataAccess dataAccess)
	{
		this.dataAccess = dataAccess;
	}
}
