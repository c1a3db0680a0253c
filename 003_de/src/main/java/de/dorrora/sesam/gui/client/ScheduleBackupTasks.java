/*
 * Shows a window with a tree of backup tasks and task groups and the schedule events of each, for
 * every server connection. From the toolbar, a popup menu or a double-click it opens property
 * dialogs, new-schedule dialogs, help and printing. The Frame constructor starts a background
 * thread whose run() fills the tree once per server, then attaches a listener and adds the tree to
 * the window. populateTree loads events right away until a WaitWatcher interval runs out; after
 * that it adds empty placeholder children, which fillChilds swaps for events when the node is
 * selected. The current connection and its lazily built TreeDataAccess are shared state, and
 * setServerConnection clears the data access so the next getDataAccess uses the new connection.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.TreeDataAccess;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;
import de.dorrora.sesam.gui.client.task.TaskDialog;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.swing.JXOptionPane;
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

import javax.swing.ImageIcon;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * Implements Runnable so the tree can be loaded on its own thread, and Printable so a print job
 * can hand each page to a TreePrinter over the tree.
 */
public class ScheduleBackupTasks
	extends BaseInternalFrame
	implements Runnable, Printable
{
	private static final long	serialVersionUID	= 1959849652849372368L;
	/**
	 * Reassigned by every populateTree call, so after several servers are loaded these two refer
	 * to the last server's category nodes.
	 */
	IconNode					taskRootNode;
	IconNode					groupRootNode;
	/**
	 * The task or group node most recently added by populateTree; its events are hung below it.
	 */
	IconNode					eventNode;
	String						sTitle				= LocalStrings
															.getString("ScheduleBackupTasks.Sicherungspl_u00E4ne_1"); //$NON-NLS-1$
	Frame						parent;
	Thread						runner;
	/**
	 * Set to true once waitTime's interval is over, and never reset in this class, so every later
	 * task or group gets a placeholder, including those of servers loaded afterwards.
	 */
	protected boolean			twoTiered			= false;
	WaitWatcher					waitTime			= new WaitWatcher();
	/**
	 * Built lazily by getDataAccess for the current dbConnection and cleared whenever the
	 * connection changes.
	 */
	private TreeDataAccess		dataAccess			= null;
	private LocalDBConns		dbConnection		= null;

	ScheduleBackupTasksToolBar	toolBar;

	/**
	 * Builds the toolbar and the two popup menu items and routes all of their actions to one
	 * SymAction; it does not load the tree, which only the Frame constructor triggers.
	 */
	public ScheduleBackupTasks() {
		getContentPane().setLayout(new BorderLayout(0, 0));
		getContentPane().setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		setSize(620, 280);
		// getToolBar creates the toolbar on its first call, so this line also brings it into being
		// before it is added below.
		getToolBar().setFloatable(false);
		getContentPane().add("North", getToolBar()); //$NON-NLS-1$
		if (Globals.gbOnlyIconViewOnButtons) {
			getToolBar().switchToIconView();
		}
		propertiesMI.setIcon(detailIcon);
		propertiesMI.setText(LocalStrings
				.getString("ScheduleBackupTasks.Eigenschaften_20")); //$NON-NLS-1$
		propertiesMI.setActionCommand("Eigenschaften"); //$NON-NLS-1$
		propertiesMI.setFont(new Font("Tahoma", Font.PLAIN, 9)); //$NON-NLS-1$

		helpMI.setIcon(helpIcon);
		helpMI.setText(LocalStrings.getString("ScheduleBackupTasks.Hilfe_23")); //$NON-NLS-1$
		helpMI.setActionCommand("Hilfe"); //$NON-NLS-1$
		helpMI.setFont(new Font("Tahoma", Font.PLAIN, 9)); //$NON-NLS-1$

		setFrameIcon(taskEventIcon);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setClosable(true);
		setTitle(sTitle);
		// One listener serves every button and menu item, and dispatches by comparing the event
		// source.
		SymAction lSymAction = new SymAction();

		getToolBar().getProperties().addActionListener(lSymAction);
		getToolBar().getNewEvent().addActionListener(lSymAction);
		getToolBar().getPrint().addActionListener(lSymAction);
		getToolBar().getHelp().addActionListener(lSymAction);
		propertiesMI.addActionListener(lSymAction);
		helpMI.addActionListener(lSymAction);
	}

	/**
	 * Starts the background load right away; any exception thrown while starting the thread is
	 * swallowed, which leaves the window without a tree.
	 */
	public ScheduleBackupTasks(Frame frame) {
		this();
		parent = frame;
		try {
			this.start();
		} catch (Exception e) {
		}
	}

	public void setVisible(boolean visible) {
		super.setVisible(visible);
	}

	/**
	 * Opens the window without a parent frame and without starting the load thread.
	 */
	static public void main(
			String[] args) {
		(new ScheduleBackupTasks()).setVisible(true);
	}

	/**
	 * Grows the frame once by its insets, the menu bar height and the preferred heights of all
	 * components other than the root pane; the resize runs only while frameSizeAdjusted is false
	 * and sets it true, so it happens at most once.
	 */
	public void addNotify() {
		// Read before super.addNotify so the growth starts from the constructor's 620x280; for
		// example, insets of 4 on each side, no menu bar and one 25-pixel component give 628 x
		// 313.
		Dimension size = getSize();
		super.addNotify();
		if (frameSizeAdjusted) {
			return;
		}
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
			if (!(comp[i] instanceof javax.swing.JRootPane)) {
				offset += comp[i].getPreferredSize().height;
			}
		}
		setSize(insets.left + insets.right + size.width, insets.top
				+ insets.bottom + size.height + menuBarHeight + offset);
	}

	boolean							frameSizeAdjusted	= true;

	JMenuItem						propertiesMI		= new JMenuItem();
	JMenuItem						helpMI				= new JMenuItem();

	ImageIcons						imageIcons			= ImageIcons
																.getInstance();
	ImageIcon						taskEventIcon		= new ImageIcon(
																imageIcons
																		.getImage("taskevent")); //$NON-NLS-1$
	ImageIcon						detailIcon			= new ImageIcon(
																imageIcons
																		.getImage("detail")); //$NON-NLS-1$
	ImageIcon						helpIcon			= new ImageIcon(
																imageIcons
																		.getImage("help")); //$NON-NLS-1$
	ImageIcon						printIcon			= new ImageIcon(
																imageIcons
																		.getImage("print")); //$NON-NLS-1$

	/**
	 * One tree panel holds the nodes of all servers; populateTree adds each server's subtree to
	 * it.
	 */
	TabTree							treePanel			= new TabTree(
																LocalStrings
																		.getString("ScheduleBackupTasks.Sicherungspl_u00E4ne_34")); //$NON-NLS-1$

	/**
	 * Creates a thread only while no runner is set, so repeated calls do not load twice.
	 */
	public void start() {
		if (runner == null) {
			runner = new Thread(this);
			runner.start();
		}
	}

	/**
	 * Only drops the reference and does not stop a running load; a later start() would then create
	 * a new thread.
	 */
	public void stop() {
		if (runner != null) {
			runner = null;
		}
	}

	/**
	 * Runs on the runner thread; the toolbar stays disabled until every server has been loaded
	 * into the tree.
	 */
	public void run() {
		setButtons(false);

		StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
		int anz = serverNameCBModel.size();
		String serverName;
		// With exactly one server only element 0 is loaded; any other count loops, so with zero
		// servers the tree gets no server nodes and with three it gets three subtrees.
		if (anz != 1) {
			for (int i = 0; i < anz; i++) {
				serverName = (String)serverNameCBModel.elementAt(i);
				setServerConnection(ServerConnectionManager.getConnection(serverName));
				populateTree(getServerConnection(), treePanel);
			}
		} else {
			serverName = (String)serverNameCBModel.elementAt(0);
			setServerConnection(ServerConnectionManager.getConnection(serverName));
			populateTree(getServerConnection(), treePanel);
		}

		// The listener is attached only after loading, so building the tree does not fire
		// fillChilds or popups.
		SymPropertyChange lSymPropertyChange = new SymPropertyChange();
		treePanel.addPropertyChangeListener(lSymPropertyChange);
		getContentPane().add("Center", treePanel); //$NON-NLS-1$
		setButtons(true);
		// Called again so the frame can be resized now that the tree sits in the center.
		addNotify();
	}

	/**
	 * Runs on each selection change and loads events for a task or group whose only child is the
	 * empty placeholder; the first child is replaced by the real events, so selecting the node
	 * again loads nothing more.
	 */
	public void fillChilds() {
		treePanel.tree.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		String iconName = null;
		String iconValue = null;
		String itemName = null;
		iconName = treePanel.getSelectionPathNode().getIconName();
		iconValue = treePanel.getSelectionPathNode().getIconValue();
		itemName = treePanel.getSelectedNodeString();
		// A null icon name loads nothing; only the task and tskgroup branches below fetch events,
		// so any other node falls through with nothing loaded.
		if (iconName == null || iconName == "server") { //$NON-NLS-1$
			// do nothing
		} else {
			IconNode actNode = treePanel.getSelectionPathNode();
			LocalDBConns dbConnection = treePanel
					.getDBConnection(actNode);
			// Switches to the selected node's server and clears dataAccess, so getDataAccess below
			// builds a TreeDataAccess for that server rather than for the last one loaded.
			setServerConnection(dbConnection);
			String prioStr = ""; //$NON-NLS-1$
			String scheduleStr = ""; //$NON-NLS-1$
			String idStr = ""; //$NON-NLS-1$
			if (iconName.equals("task")) { //$NON-NLS-1$
				// A leaf task had its events loaded eagerly and has none, so only tasks with
				// children can still hold a placeholder.
				if (!actNode.isLeaf()) {
					IconNode firstChild = (IconNode)actNode.getFirstChild();
					String childItem = (String)firstChild.getUserObject();
					// an empty first child is the placeholder for events not loaded yet
					if (childItem.equals("")) { //$NON-NLS-1$
						treePanel.removeFirstChild(treePanel
								.getSelectionPathNode());
						TaskEvent[] taskEvents = getDataAccess()
								.getTaskEventsWithTask(iconValue);
						if (taskEvents != null) {
							for (int i = 0; i < taskEvents.length; i++) {
								TaskEvent event = taskEvents[i];
								prioStr = event.getPriority();
								scheduleStr = event.getSchedule();
								idStr = event.getId();
								// The label is the localized prefix, the priority, ") " and the
								// schedule; for example, priority "2" and schedule "daily" give
								// the prefix followed by "2) daily", and the event id becomes the
								// node's icon value.
								treePanel.addObject(treePanel
										.getSelectionPathNode(),
										LocalStrings
												.getString("ScheduleBackupTasks.(Prio__49") + prioStr + ") " + scheduleStr, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
										false, "taskevent", idStr); //$NON-NLS-1$
							}
						}
						treePanel.revalidate();
						treePanel.repaint();
					}
				}
			} else if (iconName.equals("tskgroup")) { //$NON-NLS-1$
				// Same lazy load as for tasks, but the events come from getTaskEventsWithTaskGroup
				// and the child nodes are marked "event" instead of "taskevent".
				if (!actNode.isLeaf()) {
					IconNode firstChild = (IconNode)actNode.getFirstChild();
					String childItem = (String)firstChild.getUserObject();
					if (childItem.equals("")) { //$NON-NLS-1$
						treePanel.removeFirstChild(treePanel
								.getSelectionPathNode());
						TaskEvent[] taskEvents = getDataAccess()
								.getTaskEventsWithTaskGroup(iconValue);
						if (taskEvents != null) {
							for (int j = 0; j < taskEvents.length; j++) {
								TaskEvent event = taskEvents[j];
								prioStr = event.getPriority();
								scheduleStr = event.getSchedule();
								idStr = event.getId();
								treePanel.addObject(treePanel
										.getSelectionPathNode(),
										LocalStrings
												.getString("ScheduleBackupTasks.(Prio__62") + prioStr + ") " + scheduleStr, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
										false, "event", idStr); //$NON-NLS-1$
							}
						}
					}
				}
			}
		}
		// Restored on every path that returns normally, including the branches that load nothing.
		treePanel.tree.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * The treePanel parameter hides the field of the same name. The server node is the tree root
	 * when there is one server and isNoMasterMode() is true; otherwise a "server" node named after
	 * the connection's server is added under the root.
	 */
	public void populateTree(
			LocalDBConns dbConnection,
			TabTree treePanel) {
		// get root item
		IconNode serverNode;
		StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
		int iServerCount = serverNameCBModel.size();

		if (iServerCount == 1 && ServerConnectionManager.isNoMasterMode()) {
			serverNode = treePanel.rootNode;
		} else {
			serverNode = treePanel.addObject(treePanel.rootNode,
					dbConnection.getServerName(), "server", //$NON-NLS-1$
					dbConnection.getServerName());
		}

		// variables for storing data retrieved from server
		String prioStr = ""; //$NON-NLS-1$
		String scheduleStr = ""; //$NON-NLS-1$
		String idStr = ""; //$NON-NLS-1$

		// create tree sub nodes

		taskRootNode = treePanel.addObject(serverNode, LocalStrings
				.getString("ScheduleBackupTasks.Auftr_u00E4ge_73"), "", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		groupRootNode = treePanel.addObject(serverNode, LocalStrings
				.getString("ScheduleBackupTasks.Auftragsgruppen_76"), "", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		treePanel.expandRoot();

		// query connected server for tasks and task events;
		// once the interval is over, events are loaded only when a node is selected

		waitTime.setInterval(3);
		this.waitTime.setTimeStamp(true);

		String[] tasks = getDataAccess().getTasksFromTasks();
		if (tasks != null) {
			for (int i = 0; i < tasks.length; i++) {
				String task = tasks[i];
				eventNode = treePanel.addObject(taskRootNode, task, false,
						"task", task); //$NON-NLS-1$
				// Checked before each task, so the task that is being added when the interval runs
				// out, and every one after it, gets a placeholder instead of its events.
				if (this.waitTime.isOver()) {
					this.twoTiered = true;
				}
				if (!this.twoTiered) {
					TaskEvent[] taskEvents = getDataAccess()
							.getTaskEventsWithTask(task);
					for (int j = 0; j < taskEvents.length; j++) {
						TaskEvent event = taskEvents[j];
						prioStr = event.getPriority();
						scheduleStr = event.getSchedule();
						idStr = event.getId();
						treePanel.addObject(eventNode,
								LocalStrings
										.getString("ScheduleBackupTasks.(Prio__89") + prioStr + ") " + scheduleStr, false, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
								"taskevent", idStr); //$NON-NLS-1$
					}
				} else {
					// The empty name is the placeholder that fillChilds recognizes and replaces
					// with the task's events on selection.
					treePanel.addObject(eventNode, "", "wait"); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
		//reset variables
		prioStr = ""; //$NON-NLS-1$
		scheduleStr = ""; //$NON-NLS-1$
		idStr = ""; //$NON-NLS-1$

		// Task groups follow the same eager-then-placeholder rule, sharing the same timer and
		// twoTiered flag with the tasks above.
		String[] taskGroupNames = getDataAccess().getTaskGroupNamesFromTaskGroups();
		if (taskGroupNames != null) {
			for (int i = 0; i < taskGroupNames.length; i++) {
				String taskGroupName = taskGroupNames[i];
				eventNode = treePanel.addObject(groupRootNode, taskGroupName,
						false, "tskgroup", taskGroupName); //$NON-NLS-1$
				if (this.waitTime.isOver()) {
					this.twoTiered = true;
				}
				if (!this.twoTiered) {
					TaskEvent[] taskEvents = getDataAccess()
							.getTaskEventsWithTaskGroup(taskGroupName);
					for (int j = 0; j < taskEvents.length; j++) {
						TaskEvent event = taskEvents[j];
						prioStr = event.getPriority();
						scheduleStr = event.getSchedule();
						idStr = event.getId();
						treePanel.addObject(eventNode,
								LocalStrings
										.getString("ScheduleBackupTasks.(Prio__110") + prioStr + ") " + scheduleStr, false, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
								"event", idStr); //$NON-NLS-1$
					}
				} else {
					// Placeholder for a group; fillChilds later loads it through
					// getTaskEventsWithTaskGroup.
					treePanel.addObject(eventNode, "", "wait"); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
		// Expanded again so the nodes added since the first expandRoot call are shown.
		treePanel.expandRoot();
	}

	void setButtons(
			boolean enabled) {
		getToolBar().setButtons(enabled);
	}

	class SymAction
			implements
				java.awt.event.ActionListener
	{
		public void actionPerformed(
				java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == ScheduleBackupTasks.this.getToolBar().getProperties()) {
				Properties_actionPerformed(event);
			} else if (object == ScheduleBackupTasks.this.getToolBar()
					.getNewEvent()) {
				NewEvent_actionPerformed(event);
			} else if (object == ScheduleBackupTasks.this.getToolBar()
					.getPrint()) {
				Print_actionPerformed(event);
			} else if (object == ScheduleBackupTasks.this.getToolBar().getHelp()) {
				Help_actionPerformed(event);
			} else if (object == propertiesMI) {
				Properties_actionPerformed(event);
			} else if (object == helpMI) {
				Help_actionPerformed(event);
			}
		}
	}

	/**
	 * Opens the dialog that matches the selected node's icon name, using the parent node's text in
	 * the schedule dialog titles. The toolbar is disabled while the dialog's show() runs and is
	 * enabled again afterwards. Task, group and event dialogs open only when the tree panel can
	 * supply a connection for the selection.
	 */
	void Properties_actionPerformed(
			java.awt.event.ActionEvent event) {
		String iconName = treePanel.getSelectionPathNode().getIconName();
		if (iconName == null) {
			return;
		}
		String iconValue = treePanel.getSelectionPathNode().getIconValue();
		String itemName = treePanel.getSelectedNodeString();
		String parentItem = treePanel.getSelectionPathNode().getParent()
				.toString();
		this.getToolBar().getProperties().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);
		if (iconName.equals("server")) { //$NON-NLS-1$
			SingleRemoteServerDialog rsDlg = new SingleRemoteServerDialog(
					parent, null, itemName);
			rsDlg.show();
		} else if (iconName.equals("task")) { //$NON-NLS-1$
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null) {
				TaskDialog Dlg = new TaskDialog(parent, itemName, treePanel,
						dbConnection, ""); //$NON-NLS-1$
				Dlg.show();
			}
		} else if (iconName.equals("tskgroup")) { //$NON-NLS-1$
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null) {
				TaskGroupDialog Dlg = new TaskGroupDialog(parent, itemName,
						treePanel, dbConnection);
				Dlg.show();
			}
		} else if (iconName.equals("event")) { //$NON-NLS-1$
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null) {
				// Group events and task events open the same dialog in "taskPropAuftrag" mode with
				// the event id as icon value; only the localized title differs.
				ScheduleDialog dlg = new ScheduleDialog(parent,
						LocalStrings
								.getString("ScheduleBackupTasks.Termin_f_u00FCr_Auftragsgruppe____119") + itemName + LocalStrings.getString("ScheduleBackupTasks.___in____120") + parentItem + "'", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
						"taskPropAuftrag", iconName, itemName, iconValue, treePanel, dbConnection); //$NON-NLS-1$
				dlg.show();
			}
		} else if (iconName.equals("taskevent")) { //$NON-NLS-1$
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null) {
				ScheduleDialog dlg = new ScheduleDialog(parent,
						LocalStrings
								.getString("ScheduleBackupTasks.Termin_f_u00FCr_Auftrag____124") + itemName + LocalStrings.getString("ScheduleBackupTasks.___in____125") + parentItem + "'", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
						"taskPropAuftrag", iconName, itemName, iconValue, treePanel, dbConnection); //$NON-NLS-1$
				dlg.show();
			}
		}
		this.getToolBar().getProperties().setCursor(
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

	/**
	 * Opens a new-schedule dialog for the selected task or group. Server nodes, nodes without a
	 * name and nodes with a null name show a message first and then fall through with no dialog,
	 * because neither the task nor the tskgroup check matches them.
	 */
	void NewEvent_actionPerformed(
			java.awt.event.ActionEvent event) {
		this.getToolBar().getNewEvent().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		String iconName = treePanel.getSelectionPathNode().getIconName();
		setButtons(false);
		if (iconName == null || iconName.equals("") || iconName.equals("server")) { //$NON-NLS-1$ //$NON-NLS-2$
			JXOptionPane
					.showMessageDialog(
							this,
							LocalStrings
									.getString("ScheduleBackupTasks.Bitte_Zeitplan_ausw_u00E4hlen._130"), sTitle, 0); //$NON-NLS-1$
		} else if (iconName.endsWith("event")) { //$NON-NLS-1$
			// For an event node, the selection moves to its owning task or group, whose
			// type then decides the dialog below.
			IconNode parentNode = (IconNode)treePanel.getSelectionPathNode().getParent();
			treePanel.setSelectionRowForNode(parentNode);
			iconName = parentNode.getIconName();
		}
		if (iconName != null) {
			String itemName = treePanel.getSelectedNodeString();
			treePanel.getSelectionPathNode().getParent().toString();
			if (iconName.equals("task")) { //$NON-NLS-1$
				LocalDBConns dbConnection = treePanel
						.getCurrentDBConnection();
				if (dbConnection != null) {
					// An empty icon value is passed because the new schedule has no event id yet;
					// "taskNewAuftrag" puts the dialog in create mode.
					ScheduleDialog dlg = new ScheduleDialog(
							parent,
							LocalStrings
									.getString("ScheduleBackupTasks.neuer_Sicherungstermin_f_u00FCr_Auftrag____134") + itemName + "'", //$NON-NLS-1$ //$NON-NLS-2$
							"taskNewAuftrag", iconName, itemName, "", //$NON-NLS-1$ //$NON-NLS-2$
							treePanel, dbConnection);
					dlg.show();
				}
			} else if (iconName.equals("tskgroup")) { //$NON-NLS-1$
				LocalDBConns dbConnection = treePanel
						.getCurrentDBConnection();
				if (dbConnection != null) {
					ScheduleDialog dlg = new ScheduleDialog(
							parent,
							LocalStrings
									.getString("ScheduleBackupTasks.neuer_Termin_f_u00FCr_Auftragsgruppe____139") + itemName + "'", //$NON-NLS-1$ //$NON-NLS-2$
							"taskNewAuftrag", iconName, itemName, "", //$NON-NLS-1$ //$NON-NLS-2$
							treePanel, dbConnection);
					dlg.show();
				}
			}
		}
		this.getToolBar().getNewEvent().setCursor(
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

	/**
	 * Prints the tree through this class's print method once the user confirms the print dialog;
	 * cancelling does nothing, and a PrinterException is swallowed.
	 */
	void Print_actionPerformed(
			java.awt.event.ActionEvent event) {
		this.getToolBar().getPrint().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(this);
		String jobName = this.getTitle();
		job.setJobName(jobName);
		boolean ok = job.printDialog();
		if (ok) {
			try {
				job.print();
			} catch (PrinterException ex) {
			}
		}
		this.getToolBar().getPrint().setCursor(
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	void Help_actionPerformed(
			java.awt.event.ActionEvent event) {
		// Opens help for this window under the "schedulebackuptasks" key.
		ProgramExecuter.startBrowser("schedulebackuptasks"); //$NON-NLS-1$
	}

	class SymPropertyChange
			implements
				java.beans.PropertyChangeListener
	{
		public void propertyChange(
				java.beans.PropertyChangeEvent event) {
			Object object = event.getSource();
			if (object == treePanel) {
				treePanel_propertyChange(event);
			}
		}
	}

	/**
	 * "value" signals a selection change and triggers lazy loading. "mouse" with old value
	 * "Double" is a double-click; it clicks the properties button, which goes through SymAction to
	 * Properties_actionPerformed. For "popup" the new value is the node and the old value is the
	 * MouseEvent.
	 */
	void treePanel_propertyChange(
			java.beans.PropertyChangeEvent event) {
		if (event.getPropertyName() == "value") { //$NON-NLS-1$
			fillChilds();
		} else if (event.getPropertyName() == "mouse") { //$NON-NLS-1$
			if (event.getOldValue() == "Double") { //$NON-NLS-1$
				getToolBar().getProperties().doClick();
			}
		} else if (event.getPropertyName() == "popup") { //$NON-NLS-1$
			IconNode node = (IconNode)event.getNewValue();
			treePanel.removeAllPopupItems();
			// startsWith("task") also matches "taskevent", so task events get the properties item
			// while group "event" nodes get an empty popup.
			if (node.getIconName().startsWith("server") || node.getIconName().startsWith("task") //$NON-NLS-1$ //$NON-NLS-2$
					|| node.getIconName().startsWith("tskgroup")) { //$NON-NLS-1$
				treePanel.addPopupItem(propertiesMI);
			}
			treePanel.popupShow((MouseEvent)event.getOldValue());
		}
	}

	/**
	 * Called by the PrinterJob once per page; a new TreePrinter over the current tree and title is
	 * built on each call and decides which page indexes exist.
	 */
	public int print(
			Graphics g,
			PageFormat pageFormat,
			int pageIndex) throws PrinterException {
		TreePrinter treePrinter = new TreePrinter(treePanel.getTree(),
				getTitle());
		return treePrinter.print(g, pageFormat, pageIndex);
	}

	String getCVSId() {
		String id = "$Id: ScheduleBackupTasks.java,v 1.30 2008/12/10 15:20:54 dev Exp $"; //$NON-NLS-1$
		return id;
	}

	/**
	 * Built on first use after every connection change, so callers must set the connection first;
	 * with no connection set it is built from null.
	 */
	public TreeDataAccess getDataAccess() {
		if (this.dataAccess == null) {
			this.dataAccess = new TreeDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	public LocalDBConns getServerConnection() {
		return this.dbConnection;
	}

	/**
	 * Clearing the data access here keeps it tied to the connection that was set most recently.
	 */
	public void setServerConnection(
			LocalDBConns connection) {
		this.dbConnection = connection;
		setDataAccess(null);
	}

	/**
	 * Lazy creation lets the constructor and the listeners share one toolbar instance.
	 */
	public ScheduleBackupTasksToolBar getToolBar() {
		if (this.toolBar == null) {
			this.toolBar = new ScheduleBackupTasksToolBar();
		}
		return toolBar;
	}

	public void setDataAccess(TreeDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}
}
