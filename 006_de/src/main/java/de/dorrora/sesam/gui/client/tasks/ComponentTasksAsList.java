/*
 * Shows the tasks of the current server as a sortable, filterable table in a dockable panel, with
 * toolbar buttons and a right-click menu for task actions. Every toolbar button and menu item
 * reports to one SymAction listener, which picks the handler by comparing the event source. Table
 * clicks go through SymMouse, which selects the clicked row before it opens properties, fills the
 * property panel or shows the popup. Data comes from getDataAccess, which lazily builds an
 * RMIDataAccess for the server connection, and fillTable turns it into one model row per task.
 * doOpenActions runs when the view opens: it applies hidden columns and saved preferences, binds
 * the connection, sets the title and registers the selection listener that stores the selected
 * task in LocalGuiSettings.
 */
package de.dorrora.sesam.gui.client.tasks;

import de.dorrora.sesam.gui.client.status.TableTypeConstants.TableType;
import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.ISortableTableModel;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableUtils;

import de.dorrora.sesam.gui.client.CloneTaskDialog;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.IconNode;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.TablePreferences;
import de.dorrora.sesam.gui.client.TablePrinter;
import de.dorrora.sesam.gui.client.TaskDelDialog;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.gui.client.dockable.DockingLayout;
import de.dorrora.sesam.gui.client.start.RunBackupDialog;
import de.dorrora.sesam.gui.client.table.TableUtils2;
import de.dorrora.sesam.gui.client.task.TaskDialog;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.TasksClients;
import de.dorrora.swing.JSeparatorEx;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.QuickTableFilterTF;
import de.dorrora.swing.table.ToolTipTreeTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Implements Printable so that printActionPerformed can hand this panel to a PrinterJob, which
 * then calls print once for each page.
 */
public class ComponentTasksAsList extends DockableCenterPanel implements Printable {

	private static final long serialVersionUID = -827157562052133455L;
	private Frame parent;
	private LocalDBConns dbConnection;
	/**
	 * Base title; doOpenActions appends the server name to it unless no-master mode is active.
	 */
	private final String sTitle = LocalStrings.getString("ComponentTasks.Title_Tasks");
	/**
	 * Column identifiers come from TasksViewColumns in the constructor; the rows are cleared and
	 * rebuilt on every show.
	 */
	protected TasksTableModel tasksTableModel = new TasksTableModel();

	private ImageIcon detailIcon = SesamIconsFactory.getImageIcon("/images/detail.gif");
	private ImageIcon cancelIcon = SesamIconsFactory.getImageIcon("/images/cancel.gif");
	private ImageIcon copyIcon = SesamIconsFactory.getImageIcon("/images/copy.gif");
	private ImageIcon immediateIcon = SesamIconsFactory.getImageIcon("/images/start.gif");
	private ImageIcon newBackupIcon = SesamIconsFactory.getImageIcon("/images/task.gif");
	private ImageIcon newRestoreIcon = SesamIconsFactory.getImageIcon("/images/restoretask.gif");

	/**
	 * Null means the next getDataAccess call builds a new instance; setServerConnection resets it
	 * to null.
	 */
	private RMIDataAccess dataAccess = null;
	private TasksPanel tasksPanel;

	/**
	 * Created lazily by getTreeTablePopupMenu; SymMouse empties and refills it on every right
	 * click.
	 */
	private JPopupMenu treeTablePopupMenu;
	private JMenuItem miProperties = new JMenuItem();
	private JMenuItem miImmediateStart = new JMenuItem();
	private JMenuItem miNewBackupTask = new JMenuItem();
	private JMenuItem miNewRestoreTask = new JMenuItem();
	private JMenuItem miCopy = new JMenuItem();
	private JMenuItem miDelete = new JMenuItem();

	/**
	 * Constructor of ComponentTasksAsList.
	 *
	 */
	public ComponentTasksAsList() {
		super();
		this.tasksPanel = null;

		setName(sTitle);
		setLayout(new BorderLayout(0, 0));
		this.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		setSize(620, 280);
		// The first getToolBar call creates the TasksPanel through getTasksPanel; the toolbar, the
		// table and the filter panel all come from that one panel.
		getToolBar().setFloatable(false);
		add("Center", getTasksPanel());

		miProperties.setIcon(detailIcon);
		miProperties.setText(LocalStrings.getString("TaskByClient.Item_Properties"));
		miProperties.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		miDelete.setIcon(cancelIcon);
		miDelete.setText(LocalStrings.getString("TaskByClient.Item_Delete"));
		miDelete.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		miCopy.setIcon(copyIcon);
		miCopy.setText(LocalStrings.getString("TaskByClient.Item_Copy"));
		miCopy.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		miImmediateStart.setIcon(immediateIcon);
		miImmediateStart.setText(LocalStrings.getString("TaskByClient.Item_Immediate_start"));
		miImmediateStart.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		miNewBackupTask.setIcon(newBackupIcon);
		miNewBackupTask.setText(LocalStrings.getString("TaskByClient.Item_New_backup_task"));
		miNewBackupTask.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		miNewRestoreTask.setIcon(newRestoreIcon);
		miNewRestoreTask.setText(LocalStrings.getString("TaskByClient.Item_New_restore_task"));
		miNewRestoreTask.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		// Properties starts disabled and is not a default button; showActionPerformed enables it
		// once the table has been filled.
		getToolBar().getProperties().setDefaultCapable(false);
		getToolBar().getProperties().setEnabled(false);
		getToolBar().setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		getToolBar().getProperties().setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));

		// action listener
		SymAction lSymAction = new SymAction();
		getToolBar().getShow().addActionListener(lSymAction);
		getToolBar().getProperties().addActionListener(lSymAction);
		getToolBar().getHelp().addActionListener(lSymAction);
		getToolBar().getPrint().addActionListener(lSymAction);
		getToolBar().getButtonSaveView().addActionListener(lSymAction);
		miProperties.addActionListener(lSymAction);
		miDelete.addActionListener(lSymAction);
		miCopy.addActionListener(lSymAction);
		miImmediateStart.addActionListener(lSymAction);
		miNewBackupTask.addActionListener(lSymAction);
		miNewRestoreTask.addActionListener(lSymAction);

		// mouse listener
		SymMouse aSymMouse = new SymMouse();
		getTasksTable().addMouseListener(aSymMouse);

		this.tasksTableModel.setColumnIdentifiers(TasksViewColumns.getColumnNames());
		TableUtils2.addFilterToColumnHeaderOfTable(getTasksTable());
		// The quick filter field filters this model and sits in the toolbar after a 15 by 15 pixel
		// gap.
		QuickTableFilterTF field = TableUtils2.createQuickTableField(getTasksTable(),this.tasksTableModel);
		getToolBar().add(Box.createRigidArea(new Dimension(15, 15)));
		getToolBar().add(field);
	}

	/**
	 * Constructor of ComponentTasksAsList.
	 * @param parentFrame The parent frame.
	 */
	public ComponentTasksAsList(Frame parentFrame) {
		// this() builds the whole UI first; parent stays null when the no-argument constructor is
		// used, and it is the owner passed to every dialog opened here.
		this();
		this.parent = parentFrame;
	}

	/**
	 *
	 * @return Returns the tasksPanel.
	 */
	private TasksPanel getTasksPanel() {
		if (this.tasksPanel == null) {
			this.tasksPanel = new TasksPanel();
		}
		return this.tasksPanel;
	}

	/**
	 * All button lookups in this class go through this method, so they always refer to the toolbar
	 * of the single tasks panel.
	 */
	@Override
	public TasksToolBar getToolBar() {
		return getTasksPanel().getTasksToolbar();
	}

	/**
	 *
	 * @return Returns the panel for the task filter.
	 */
	public Component getTasksFilterPanel() {
		return getTasksPanel().getTasksFilterPanel();
	}

	/**
	 * Left empty; this list view has no tree content to save.
	 */
	@Override
	public void saveTreeContent() {
	}

	/**
	 * Fills the table with content.
	 */
	private void fillTable() {
		// Clearing first makes a repeated show replace the rows instead of appending to them; if
		// getTasks returns null the table stays empty.
		this.tasksTableModel.clear();

		List<Tasks> tasks = getDataAccess().getTasks();

		if (tasks != null) {
			for (Tasks aTask : tasks) {
				// Each task becomes one row whose value order matches the column identifiers;
				// column 0 holds the task name and column 3 the client name.
				Vector<Object> rowData = TasksInfoData.retrieveInfoData(aTask);
				this.tasksTableModel.addRow(rowData);
			}
		}
	}

	/**
	 * This event handler method is called if the show button in the {@link TasksToolBar} has been clicked.
	 *
	 */
	private void showActionPerformed() {
		// The wait cursor is set on the table only and is reset once the rows are loaded and the
		// columns resized.
		getTasksTable().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		fillTable();
		getToolBar().getProperties().setEnabled(true);
		// Resizing runs after filling so the column widths fit the new content.
		TableUtils.autoResizeAllColumns(getTasksTable());
		getTasksTable().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * This event handler method is called if the properties button in the {@link TasksToolBar} has been clicked.
	 *
	 */
	private void propertiesActionPerformed() {
		// getSelectedRow returns -1 when nothing is selected, and then nothing happens.
		int selectedRow = getTasksTable().getSelectedRow();

		if (selectedRow > -1) {
			getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// Buttons stay disabled while the modal dialog is open, because setVisible blocks
			// until it closes.
			setButtons(false);
			// The model is read through ISortableTableModel, so the view row index from
			// getSelectedRow addresses the row as it is shown after sorting.
			String itemName = (String) ((ISortableTableModel) getTasksTable().getModel()).getValueAt(selectedRow, 0);
			String clientName = (String) ((ISortableTableModel) getTasksTable().getModel()).getValueAt(selectedRow, 3);
			// A null or empty task name shows an information message instead of the dialog.
			if ((itemName != null) && (!itemName.isEmpty())) {
				TaskDialog dialog = new TaskDialog(parent, ComponentTasksAsList.this, itemName, treePanel, dbConnection, "", clientName);
				dialog.setModal(true);
				dialog.setVisible(true);
			} else {
				JXOptionPane.showMessageDialog(ComponentTasksAsList.this, LocalStrings.getString("ComponentTasks.Dialog_No_task_selected"), LocalStrings.getString("ComponentTasks.Dialog_Task"), JXOptionPane.INFORMATION_MESSAGE);
			}

			getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			setButtons(true);
		}
	}

	/**
	 * This event handler method is called if the help button in the {@link TasksToolBar} has been clicked.
	 *
	 */
	private void helpActionPerformed() {
		// Opens the help in a browser, keyed by this class.
		ProgramExecuter.startBrowser(getClass());
	}

	/**
	 * This event handler method is called if the print button in the {@link TasksToolBar} has been clicked.
	 *
	 */
	private void printActionPerformed() {
		getToolBar().getPrint().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(this);
		String jobName = getName();
		job.setJobName(jobName);
		// printDialog returns false when the user cancels, and then nothing is printed; a
		// PrinterException is caught, and the cursor is reset in every case.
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
	 * This event handler method is called if the save view button in the {@link TasksToolBar} has been clicked.
	 *
	 */
	private void saveViewActionPerformed() {
		// The key task_as_list_table is the same one that componentTaskAsListFrameOpened reads
		// back and that doOpenActions uses for the profile lookup.
		TablePreferences.saveTablePreferences(getTasksTable(), TableType.COMPONENT_TASK_LIST, "task_as_list_table");
		// Save the docking data, too.
		DockingLayout layout = DockingController.getDockingDataByInternalDockingName("ComponentTasksAsList");

		String layoutName = "task_as_list_table";
		String node = "ComponentTasksAsList";
		DockingController.getProfilesManager().saveDockingDataOfView(layoutName, node, layout);

	}

	/**
	 *
	 * @return Returns the tasks table.
	 */
	private ToolTipTreeTable getTasksTable() {
		return getTasksPanel().getTasksTable();
	}

	/**
	 * Enable/disable the form buttons.
	 *
	 * @param b - true to set the buttons enabled, false to disable them.
	 */
	private void setButtons(boolean b) {
		// Only Properties, Help and Print change here; Show and Save View keep their state.
		getToolBar().getProperties().setEnabled(b);
		getToolBar().getHelp().setEnabled(b);
		getToolBar().getPrint().setEnabled(b);
	}

	/**
	 * Prints content of the table.
	 *
	 *
	 */
	@Override
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
		// A new TablePrinter is built for each page call, titled with getName, which includes the
		// server suffix after doOpenActions; its return value is the usual Printable page status.
		TablePrinter tablePrinter = new TablePrinter(getTasksTable(), getName());
		return tablePrinter.print(g, pageFormat, pageIndex);
	}

	/**
	 *
	 * @return The RMI data access instance.
	 */
	public RMIDataAccess getDataAccess() {
		// Created on first use and bound to the connection current at that call. A later
		// setServerConnection drops it, so the next call rebuilds it.
		if (dataAccess == null) {
			dataAccess = new RMIDataAccess(getServerConnection());
		}

		return dataAccess;
	}

	/**
	 * Sets the server connection.
	 * @param dbConnection The server connection.
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		// doOpenActions calls this on every open, so each open rebuilds the data access for the
		// chosen server.
		this.dbConnection = dbConnection;
		this.dataAccess = null;
	}

	/**
	 *
	 * @return Returns the server connection.
	 */
	public LocalDBConns getServerConnection() {
		// Resolved on first use: in no-master mode the master connection, otherwise the connection
		// for the server selected in the server combo box model; the result stays cached until
		// setServerConnection replaces it.
		if (dbConnection == null) {
			if (ServerConnectionManager.isNoMasterMode()) {
				dbConnection = ServerConnectionManager.getMasterConnection();
			} else {
				String serverName = ServerConnectionManager.getServerCBModel().getSelectedItem();
				dbConnection = ServerConnectionManager.getConnection(serverName);
			}
		}

		return dbConnection;
	}

	/**
	 * The ActionListener for toolbar buttons and menu items.
	 *
	 */
	@SuppressWarnings("synthetic-access")
	private class SymAction implements ActionListener {
		/**
		 * ActionPerformed.
		 *
		 * @param event the action event
		 */
		@Override
		public void actionPerformed(ActionEvent event) {
			// do the action depending on the event source
			Object object = event.getSource();

			// The Properties button and the Properties menu item both lead to
			// propertiesActionPerformed; a source that matches none of the branches is ignored.
			if (object == getToolBar().getShow()) {
				showActionPerformed();
			} else if (object == getToolBar().getProperties()) {
				propertiesActionPerformed();
			} else if (object == getToolBar().getHelp()) {
				helpActionPerformed();
			} else if (object == getToolBar().getPrint()) {
				printActionPerformed();
			} else if (object == getToolBar().getButtonSaveView()) {
				saveViewActionPerformed();
			} else if (object == miProperties) {
				propertiesActionPerformed();
			} else if (object == miImmediateStart) {
				immediateActionPerformed();
			} else if (object == miNewBackupTask) {
				newTaskActionPerformed();
			} else if (object == miNewRestoreTask) {
				newRestoreTaskactionPerformed();
			} else if (object == miCopy) {
				copyActionPerformed();
			} else if (object == miDelete) {
				deleteActionPerformed();
			}
		}
	}

	@SuppressWarnings("synthetic-access")
	private class SymMouse extends MouseAdapter {

		@Override
		public void mouseClicked(MouseEvent e) {
			// rowAtPoint returns -1 for a point below the last row, and such clicks are ignored.
			int selectedRow = getTasksTable().rowAtPoint(e.getPoint());
			if (selectedRow < 0) {
				return;
			}
			ListSelectionModel model = getTasksTable().getSelectionModel();
			// Selecting the clicked row first lets the menu actions and the properties dialog read
			// this row, and it also fires LocalListSelectionListener.
			model.setSelectionInterval(selectedRow, selectedRow);
			if (SwingUtilities.isLeftMouseButton(e)) {
				// A double click goes through doClick on the Properties button, so it follows the
				// same SymAction path as a real button press.
				if (e.getClickCount() > 1) {
					// Double click
					getToolBar().getProperties().doClick();
				} else {
					// Single click
					String taskName = (String) ((ISortableTableModel) getTasksTable().getModel()).getValueAt(selectedRow, 0);
					// The single-click path builds a task IconNode named after column 0 and a
					// separate RMIDataAccess on dbConnection for the property panel, instead of
					// using the cached dataAccess.
					IconNode node = new IconNode();
					node.setIconName("task");
					node.setIconValue(taskName);
					RMIDataAccess conn = new RMIDataAccess(dbConnection);
					fillPropertyPanelByIconName(node, conn);
			}
		} else if(SwingUtilities.isRightMouseButton(e)) {
			// The menu is rebuilt on each right click: Properties, then a separator, then the task
			// actions with Delete last.
			getTreeTablePopupMenu().removeAll();
			getTreeTablePopupMenu().add(miProperties);
			getTreeTablePopupMenu().add(new JSeparatorEx());
			getTreeTablePopupMenu().add(miImmediateStart);
			getTreeTablePopupMenu().add(miNewBackupTask);
			getTreeTablePopupMenu().add(miNewRestoreTask);
			getTreeTablePopupMenu().add(miCopy);
				getTreeTablePopupMenu().add(miDelete);
			getTreeTablePopupMenu().show((Component) e.getSource(), e.getX(), e.getY());
		}
	}
	}

	/**
	 * Buttons are disabled only while the wizard is being constructed; the wizard object itself is
	 * not kept.
	 */
	public void newRestoreTaskactionPerformed() {
		setButtons(false);

		@SuppressWarnings("unused")
		RestoreWizard dialog = new RestoreWizard(parent, false);

		setButtons(true);
	}

	public void deleteActionPerformed() {
		// From the popup menu a row is always selected, because the right click in SymMouse
		// selected it; the task object is fetched by name, and the table reloads only when the
		// deletion is confirmed.
		int selectedRow = getTasksTable().getSelectedRow();
		String taskName = (String) ((ISortableTableModel) getTasksTable().getModel()).getValueAt(selectedRow, 0);
		if (TaskDelDialog.doDeleteAction(ComponentTasksAsList.this, parent, null, dbConnection, getDataAccess().getTask(taskName))) {
			updateTreeContent();
		}
	}

	public void copyActionPerformed() {
		int selectedRow = getTasksTable().getSelectedRow();
		String taskName = (String) ((ISortableTableModel) getTasksTable().getModel()).getValueAt(selectedRow, 0);
		// The clone dialog gets the selected task's name from column 0 and blocks until it is
		// closed.
		CloneTaskDialog dialog = new CloneTaskDialog(parent, taskName, treePanel, dbConnection);
		dialog.setModal(true);
		dialog.setVisible(true);
	}

	/**
	 * This event handler method is called if the new backup task menu item has been clicked.
	 *
	 */
	public void newTaskActionPerformed() {
		int selectedRow = getTasksTable().getSelectedRow();
		// The new backup task dialog starts with an empty task name and the client from column 3
		// of the selected row.
		String clientName = (String) ((ISortableTableModel) getTasksTable().getModel()).getValueAt(selectedRow, 3);
		TaskDialog dialog = new TaskDialog(parent, "", treePanel, dbConnection, "", clientName);
		dialog.setModal(true);
		dialog.setVisible(true);
	}

	/**
	 * This event handler method is called if the "immediate start" menu item has been clicked.
	 *
	 */
	public void immediateActionPerformed() {
		int selectedRow = getTasksTable().getSelectedRow();
		// Starts the selected task through a modal RunBackupDialog on the current dbConnection.
		String taskName = (String) ((ISortableTableModel) getTasksTable().getModel()).getValueAt(selectedRow, 0);
		RunBackupDialog dialog = new RunBackupDialog(parent, taskName, dbConnection);
		dialog.setModal(true);
		dialog.setVisible(true);
	}

	/**
	 * This event handler method is called after the frame has been opened.
	 *
	 */
	private void componentTaskAsListFrameOpened() {
		// Default hidden columns are applied first, and then the saved preferences stored under
		// the shared key are applied on top of them.
		TableColumnChooser.hideColumns(getTasksTable(), TasksViewColumns.colsToHide);

		// Set the table preferences
		TablePreferences.setTablePreferences(getTasksTable(), TableType.COMPONENT_TASK_LIST, "task_as_list_table");

		// The header popup gets an auto-resize entry and a column chooser that works on both the
		// table and tasksTableModel.
		TableHeaderPopupMenuInstaller installer = new TableHeaderPopupMenuInstaller(getTasksTable());
		installer.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());

		TaskAsListColumnChooserPopupMenuCustomizer customizer = new TaskAsListColumnChooserPopupMenuCustomizer(getTasksTable(), tasksTableModel);
		installer.addTableHeaderPopupMenuCustomizer(customizer);
	}

	@Override
	protected void doOpenActions() {
		// Table setup runs before the connection is bound, then the title, docking layout, button
		// text and listeners are set in turn.
		componentTaskAsListFrameOpened();
		// Sets the connection explicitly on each open, replacing any lazily resolved one and the
		// cached dataAccess.
		if (ServerConnectionManager.isNoMasterMode()) {
				setServerConnection(ServerConnectionManager.getMasterConnection());
			} else {
			String serverName = ServerConnectionManager.getServerCBModel().getSelectedItem();
				setServerConnection(ServerConnectionManager.getConnection(serverName));
			}

			if (ServerConnectionManager.isNoMasterMode()) {
				setName(sTitle);
			} else {
				// dbConnection here is the connection that setServerConnection just stored, so the
				// title names the server that was chosen.
				setName(sTitle + LocalStrings.getString("ComponentMedia.Title_Server_") + dbConnection.getServerName() + "]");
			}

		// Pushes the new title to the docked document registered as ComponentTasksAsList.
		CenterArea.getInstance().getDocument("ComponentTasksAsList").setTitle(getTitle());
		//rewrite current profile data
		String layoutName = "task_as_list_table";
		String node = "ComponentTasksAsList";
		// Loads the profile layout saved by saveViewActionPerformed under the same layout name and
		// node and applies it to this view.
		DockingLayout dockingLayout = DockingController.getProfilesManager().getViewData(layoutName, node);

		// set profile name to view
		DockingController.setDockingDataByInternalComponentName("ComponentTasksAsList", dockingLayout);
		initShowToolbarButtonText(this.getClass().getSimpleName());
		// Button text is shown unless the global icon-only setting is on.
		getToolBar().showButtonText(!Globals.gbOnlyIconViewOnButtons);

		registerLocalListeners();
	}

	/**
	 * A single listener instance is kept in a field and reused by every registerLocalListeners
	 * call.
	 */
	private LocalListSelectionListener localListSelectionListener = new LocalListSelectionListener();
	/**
	 *  LocalListeners
	 */
	private void registerLocalListeners() {
		ListSelectionModel rowSM = this.getTasksTable().getSelectionModel();
		rowSM.addListSelectionListener(localListSelectionListener);
	}

	/**
	 * Returns a JPopupMenu instance
	 *
	 * @return the popup menu of the tasks table
	 */
	private JPopupMenu getTreeTablePopupMenu() {
		if (treeTablePopupMenu == null) {
			treeTablePopupMenu = new JPopupMenu();
		}
		return treeTablePopupMenu;
	}

	private class LocalListSelectionListener implements ListSelectionListener {
		@Override
		public void valueChanged(ListSelectionEvent e) {
			ListSelectionModel lsm = (ListSelectionModel) e.getSource();
			boolean isAdjusting = e.getValueIsAdjusting();
			// Events fired while the selection is still adjusting, and empty selections, are
			// skipped, so the handler runs once the selection has settled.
			if (!isAdjusting) {
				if (!lsm.isSelectionEmpty()) {
					int row = ComponentTasksAsList.this.getTasksTable().getSelectedRow();
					tasksTable_valueChanged(row);
				}
			}
		}
	}

	/**
	 * This event handler method is called if a value in the tasks table has been changed.
	 *
	 * @param selectedRow
	 */
	public void tasksTable_valueChanged(int selectedRow) {
		// Stores the task name from column 0 as BTask for the current server and clears GTask for
		// that server; getServerConnection may resolve the connection here if none has been set
		// yet.
		String currentServer = getServerConnection().getServerName();
		String value = (String) ((ISortableTableModel) getTasksTable().getModel()).getValueAt(selectedRow, 0);
		LocalGuiSettings.get().setBTask(currentServer, value);
		LocalGuiSettings.get().setGTask(currentServer, null);
	}

	@Override
	public void updateTreeContent() {
		// Show all tasks
		showActionPerformed();

	}
}
