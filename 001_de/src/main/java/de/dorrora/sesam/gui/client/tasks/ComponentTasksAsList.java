/*
 * Shows the backup tasks of one server as a filterable, sortable table in a dockable panel, with a
 * toolbar and a right-click menu for acting on the selected task. Pressing Show loads the tasks
 * through a TaskDataAccess that is built lazily from the current server connection, and adds one
 * table row per task. doOpenActions must run before the panel is used: it chooses the connection,
 * sets the title, restores the saved layout and registers the selection listener. Selecting a row
 * puts the task name on the ClipHandler clipboard, and the toolbar and menu actions read the task
 * name from column 0 and the client name from column 3 of the selected row. Printing hands the
 * table to TablePrinter one page at a time.
 */
package de.dorrora.sesam.gui.client.tasks;

import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.ISortableTableModel;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableUtils;

import de.dorrora.sesam.gui.client.ClipHandler;
import de.dorrora.sesam.gui.client.CloneTaskDialog;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.IconNode;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.TablePreferences;
import de.dorrora.sesam.gui.client.TablePrinter;
import de.dorrora.sesam.gui.client.TaskDelDialog;
import de.dorrora.sesam.gui.client.access.TreeDataAccess;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.gui.client.dockable.DockingLayout;
import de.dorrora.sesam.gui.client.start.RunBackupDialog;
import de.dorrora.sesam.gui.client.table.TableUtils2;
import de.dorrora.sesam.gui.client.task.TaskDialog;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.model.Tasks;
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
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ComponentTasksAsList extends DockableCenterPanel implements Printable {

	private static final long serialVersionUID = -827157562052133455L;
	/**
	 * Owner for the modal dialogs; stays null when the no-argument constructor is used.
	 */
	private Frame parent;
	/**
	 * Server connection for all data access and dialogs; it is set in doOpenActions or filled
	 * lazily by getServerConnection.
	 */
	private LocalDBConns dbConnection;
	private final String sTitle = LocalStrings.getString("ComponentTasks.Title_Tasks");

	/**
	 * Receives one row per task from fillTable; its column identifiers come from TasksViewColumns.
	 */
	protected TasksTableModel tasksTableModel = new TasksTableModel();

	private ImageIcon
	detailIcon = SesamIconsFactory.getImageIcon("/images/detail.gif"),
	cancelIcon = SesamIconsFactory.getImageIcon("/images/cancel.gif"),
	copyIcon = SesamIconsFactory.getImageIcon("/images/copy.gif"),
	immediateIcon = SesamIconsFactory.getImageIcon("/images/start.gif"),
	newBackupIcon = SesamIconsFactory.getImageIcon("/images/task.gif"),
	newRestoreIcon = SesamIconsFactory.getImageIcon("/images/restoretask.gif");


	/**
	 * Built lazily by getDataAccess and reset to null whenever the connection changes, so it
	 * always matches dbConnection.
	 */
	private TaskDataAccess dataAccess = null;
	private TasksPanel tasksPanel = null;
	private JPopupMenu treeTablePopupMenu;
	private JMenuItem miProperties = new JMenuItem();
	private JMenuItem miImmediateStart = new JMenuItem();
	private JMenuItem miNewBackupTask = new JMenuItem();
	private JMenuItem miNewRestoreTask = new JMenuItem();
	private JMenuItem miCopy = new JMenuItem();
	private JMenuItem miDelete = new JMenuItem();
	/**
	 * A single instance is kept so that registerLocalListeners adds this same object to the
	 * table's selection model.
	 */
	private LocalListSelectionListener localListSelectionListener = new LocalListSelectionListener();

	private final SesamLogger sesamLogger = SesamLogger.getInstanceWithoutFileLog();


	public ComponentTasksAsList() {
		this.setName( sTitle );
		this.setLayout(new BorderLayout(0, 0));
		// Menu items get the smaller SIZE_9 font below, while the panel and toolbar use the
		// default size.
		this.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		setSize(620, 280);

		// getToolBar lazily creates the TasksPanel, so the panel exists before it is added to the
		// center below.
		getToolBar().setFloatable(false);
		this.add( "Center", getTasksPanel());

		miProperties.setIcon( detailIcon );
		miProperties.setText( LocalStrings.getString("TaskByClient.Item_Properties") );
		miProperties.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		miDelete.setIcon( cancelIcon );
		miDelete.setText( LocalStrings.getString("TaskByClient.Item_Delete") );
		miDelete.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		miCopy.setIcon( copyIcon);
		miCopy.setText( LocalStrings.getString("TaskByClient.Item_Copy") );
		miCopy.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		miImmediateStart.setIcon( immediateIcon );
		miImmediateStart.setText( LocalStrings.getString("TaskByClient.Item_Immediate_start") );
		miImmediateStart.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		miNewBackupTask.setIcon( newBackupIcon);
		miNewBackupTask.setText( LocalStrings.getString("TaskByClient.Item_New_backup_task") );
		miNewBackupTask.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		miNewRestoreTask.setIcon( newRestoreIcon);
		miNewRestoreTask.setText( LocalStrings.getString("TaskByClient.Item_New_restore_task") );
		miNewRestoreTask.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		// Properties stays disabled until the first Show has filled the table, and
		// showActionPerformed enables it.
		getToolBar().getProperties().setDefaultCapable(false);
		getToolBar().getProperties().setEnabled(false);

		getToolBar().setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		getToolBar().getProperties().setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));

		// One SymAction serves every button and menu item; it tells them apart by comparing the
		// event source.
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

		SymMouse aSymMouse = new SymMouse();
		getTasksTable().addMouseListener(aSymMouse);


		tasksTableModel.setColumnIdentifiers( TasksViewColumns.getColumnNames() );

		TableUtils2.addFilterToColumnHeaderOfTable( getTasksTable() );

		// The quick filter field is placed after a 15x15 pixel spacer at the end of the toolbar.
		QuickTableFilterTF field = TableUtils2.createQuickTableField(getTasksTable(), tasksTableModel);
		getToolBar().add(Box.createRigidArea( new Dimension(15,15) ));
		getToolBar().add(field);

	}



	/**
	 * Optional the parent Frame can be used to display modal Dialogs.
	 * @param parent
	 */
	public ComponentTasksAsList(Frame parent) {
		this();
		this.parent = parent;
	}

	/**
	 * Creates the panel on first call; the toolbar, table and filter panel are all reached through
	 * this one instance.
	 */
	private TasksPanel getTasksPanel() {
		if ( tasksPanel == null ) {
			tasksPanel = new TasksPanel();
		}
		return tasksPanel;
	}

	@Override
	public TasksToolBar getToolBar() {
		return getTasksPanel().getTasksToolbar();
	}

	public Component getTasksFilterPanel() {
		return getTasksPanel().getTasksFilterPanel();
	}

	@Override
	public void saveTreeContent() {
	}


	/**
	 * Clears the model first, so repeated Show clicks replace the rows instead of adding
	 * duplicates; an empty task array leaves the table empty.
	 */
	private void fillTable() {
		tasksTableModel.clear();

		Tasks[] tasks = getDataAccess().getTasks();
		for (Tasks task : tasks) {
			Vector<Object> rowData = TasksInfoData.retrieveInfoData(task);
			tasksTableModel.addRow(rowData);
		}

	}

	/**
	 * The wait cursor is set only on the table and is reset after the columns have been resized to
	 * fit the new rows.
	 */
	private void showActionPerformed() {
		getTasksTable().setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
		fillTable();
		getToolBar().getProperties().setEnabled(true);
		TableUtils.autoResizeAllColumns(getTasksTable());
		getTasksTable().setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
	}

	/**
	 * Does nothing when no row is selected (-1); otherwise it disables Properties, Help and Print
	 * while the modal dialog is open and enables them again afterwards.
	 */
	private void propertiesActionPerformed() {
		int selectedRow = getTasksTable().getSelectedRow();
		if (selectedRow > -1) {
			getToolBar().getProperties().setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );

			setButtons(false);
			// Column 0 holds the task name and column 3 the client name; both go to TaskDialog to
			// open that task.
			String itemName = (String) ((ISortableTableModel)getTasksTable().getModel()).getValueAt(selectedRow, 0);
			String clientName = (String) ((ISortableTableModel)getTasksTable().getModel()).getValueAt(selectedRow, 3);
			// A row whose name cell is null or empty gets an information message instead of a
			// dialog.
			if (itemName != null && !itemName.isEmpty()) {
				TaskDialog dialog = new TaskDialog(parent, this, itemName, treePanel, dbConnection, "", clientName);
				dialog.setModal(true);
				dialog.setVisible(true);
			} else {
				JXOptionPane.showMessageDialog(this, LocalStrings.getString("ComponentTasks.Dialog_No_task_selected"),
						LocalStrings.getString("ComponentTasks.Dialog_Task"), JOptionPane.INFORMATION_MESSAGE);
			}
			getToolBar().getProperties().setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );

			setButtons(true);
		}
	}

	private void helpActionPerformed() {
		ProgramExecuter.startBrowser( getClass() );
	}

	private void printActionPerformed() {
		getToolBar().getPrint().setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
		// The PrinterJob calls print below once per page, and only runs when the user confirms the
		// print dialog.
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(this);
		String jobName = getName();
		job.setJobName( jobName);
		boolean ok = job.printDialog();
		if (ok) {
			try {
				job.print();
			} catch (PrinterException ex) {
			}
		}
		getToolBar().getPrint().setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
	}

	private void saveViewActionPerformed(){
		// Stores the column layout under the same key and count that
		// componentTaskAsListFrameOpened uses to restore it.
		TablePreferences.saveTablePreferences(getServerConnection(), getTasksTable(), 10, "task_as_list_table");
		// The docking layout is saved under the same layout and node names that doOpenActions
		// reads back.
		DockingLayout layout = DockingController.getDockingDataByInternalComponentName("ComponentTasksAsList");
		String layoutName = "task_as_list_table";
		String node = "ComponentTasksAsList";
		DockingController.getProfilesManager().saveDockingDataOfView(layoutName, node, layout);
	}

	private ToolTipTreeTable getTasksTable(){
		return getTasksPanel().getTasksTable();
	}

	/**
	 * Toggles Properties, Help and Print together; Show and Save View are not affected.
	 */
	private void setButtons(boolean b) {
		getToolBar().getProperties().setEnabled(b);
		getToolBar().getHelp().setEnabled(b);
		getToolBar().getPrint().setEnabled(b);
	}

	@Override
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
		TablePrinter tablePrinter = new TablePrinter(getTasksTable(), getName());
		return tablePrinter.print(g, pageFormat, pageIndex);
	}

	/**
	 * Created on first use with the connection current at that moment, and kept until the
	 * connection is set again.
	 */
	private TaskDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new TaskDataAccess( getServerConnection() );
		}
		return dataAccess;
	}

	/**
	 * Clearing dataAccess forces getDataAccess to build a new accessor with this connection on its
	 * next call.
	 */
	private void setServerConnection( LocalDBConns dbConnection){
		this.dbConnection = dbConnection;
		this.dataAccess = null;
	}

	/**
	 * When no connection is set yet, it takes the master connection in no-master mode and
	 * otherwise the server currently selected in the server combo box.
	 */
	private LocalDBConns getServerConnection() {
		if ( dbConnection == null) {
			if ( ServerConnectionManager.isNoMasterMode() ) {
				dbConnection = ServerConnectionManager.getMasterConnection();
			} else {
				String serverName = ServerConnectionManager.getServerCBModel().getSelectedItem();
				dbConnection = ServerConnectionManager.getConnection(serverName);
			}
		}
		return dbConnection;
	}

	private class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			// Sources are compared by reference, so the toolbar Properties button and the
			// Properties menu item both lead to propertiesActionPerformed.
			Object object = event.getSource();

			if (object == getToolBar().getShow())
				showActionPerformed();
			else if (object == getToolBar().getProperties())
				propertiesActionPerformed();
			else if (object == getToolBar().getHelp())
				helpActionPerformed();
			else if (object == getToolBar().getPrint())
				printActionPerformed();
			else if ( object == getToolBar().getButtonSaveView())
				saveViewActionPerformed();
			else if (object == miProperties)
				propertiesActionPerformed();
			else if (object == miImmediateStart)
				immediateActionPerformed();
			else if (object == miNewBackupTask)
				newTaskActionPerformed();
			else if (object == miNewRestoreTask)
				newRestoreTaskactionPerformed();
			else if (object == miCopy)
				copyActionPerformed();
			else if (object == miDelete)
				deleteActionPerformed();
		}
	}

	private class SymMouse extends MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent e) {
			// select row under mouse before requesting the context menu
			final int selectedRow = getTasksTable().rowAtPoint(e.getPoint());
			// A click below the last row gives -1; it is ignored so that the selection and menu
			// only act on real rows.
			if (selectedRow < 0)
				return;

			ListSelectionModel model = getTasksTable().getSelectionModel();
			// Selecting the clicked row first makes getSelectedRow in the menu actions refer to
			// the row under the mouse, for right clicks as well.
			model.setSelectionInterval(selectedRow, selectedRow);

			if ( SwingUtilities.isLeftMouseButton(e) ){
				if (e.getClickCount() > 1) {
					// A double click goes through the Properties button, so it behaves the same
					// way as pressing that button.
					getToolBar().getProperties().doClick();
				} else {
					String taskName = (String) ((ISortableTableModel)getTasksTable().getModel()).getValueAt(selectedRow, 0);
					// A single left click describes the task as a "task" icon node, so the shared
					// property panel shows that task's details.
					IconNode node = new IconNode();
					node.setIconName("task");
					node.setIconValue(taskName);
					TreeDataAccess conn = new TreeDataAccess(dbConnection);
					fillPropertyPanelByIconName(node, conn);
				}
			} else if( SwingUtilities.isRightMouseButton(e) ) {
				// The menu is emptied and filled again on every right click, so each item appears
				// once in a fixed order.
				getTreeTablePopupMenu().removeAll();

				getTreeTablePopupMenu().add(miProperties);
				getTreeTablePopupMenu().add(new JSeparator());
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
	 * Buttons are disabled while the restore wizard is being built and enabled again once its
	 * constructor returns.
	 */
	public void newRestoreTaskactionPerformed() {
		setButtons(false);
		new RestoreWizard(parent, false);
		setButtons(true);
	}

	/**
	 * Expects a selected row, which the right-click handler ensures before the menu appears.
	 */
	public void deleteActionPerformed() {
		TreeDataAccess conn = new TreeDataAccess(dbConnection);
		int selectedRow = getTasksTable().getSelectedRow();
		String taskName = (String) ((ISortableTableModel)getTasksTable().getModel()).getValueAt(selectedRow, 0);

		// The checks stop at the first one that finds a reference, so later count queries run only
		// while nothing has been found.
		boolean references = false;
		references = referencesTaskGroupRelations(conn, taskName);
		if (!references)
			references = referencesRestoreUsers(conn, taskName);

		if (!references)
			references = referencesTaskEvents(conn, taskName);

		if (!references)
			references = referencesTaskEventRelations(conn, taskName);

		// A referenced task goes to TaskDelDialog; an unreferenced one only needs a yes/no
		// confirmation, with No as the default button.
		if (references) {
			TaskDelDialog taskDelDlg = new TaskDelDialog(parent, taskName, dbConnection);
			taskDelDlg.setModal(true);
			taskDelDlg.setVisible(true);
		} else {
			String yes = LocalStrings.getString("TaskByClient._Yes");
			String no = LocalStrings.getString("TaskByClient._No");
			Object[] options = {
					yes,
					no
			};
			int n = JOptionPane.showOptionDialog(parent,
					LocalStrings.getString("TaskByClient.Dialog_Do_you_really_want_to_delete_this_task"),
					LocalStrings.getString("TaskByClient.Dialog_Delete_task") + " " + taskName,
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE,
					null, options, no);
			// Only a Yes answer deletes the task, and the table is then reloaded through
			// updateTreeContent.
			if (n == JOptionPane.YES_OPTION) {
				conn.deleteTask(taskName);
				updateTreeContent();
			}
		}
	}

	/**
	 * True when the task has at least one event according to getTaskEventsCount.
	 */
	private boolean referencesTaskEventRelations(TreeDataAccess conn, String taskName) {
		int count = conn.getTaskEventsCount(taskName);
		return (count > 0);
	}

	private boolean referencesTaskEvents(TreeDataAccess conn, String taskName) {
		int count = conn.getTaskEventsCount(taskName);
		return (count > 0);
	}

	/**
	 * True when at least one restore user entry refers to the task.
	 */
	private boolean referencesRestoreUsers(TreeDataAccess conn, String taskName) {
		int count = conn.getRestoreUsersCount(taskName);
		return (count > 0);
	}

	/**
	 * True when the task belongs to at least one task group.
	 */
	private boolean referencesTaskGroupRelations(TreeDataAccess conn, String taskName) {
		int count = conn.getTaskGroupRelationsCountByTask(taskName);
		return (count > 0);
	}

	public void copyActionPerformed() {
		int selectedRow = getTasksTable().getSelectedRow();
		String taskName = (String) ((ISortableTableModel)getTasksTable().getModel()).getValueAt(selectedRow, 0);
		// The clone dialog starts from the selected task's name, taken from column 0.
		CloneTaskDialog dialog = new CloneTaskDialog(parent, taskName, treePanel, dbConnection);
		dialog.setModal(true);
		dialog.setVisible(true);
	}

	public void newTaskActionPerformed() {
		int selectedRow = getTasksTable().getSelectedRow();
		// The new task is preset only with the selected row's client (column 3); the task name is
		// passed empty.
		String clientName = (String) ((ISortableTableModel)getTasksTable().getModel()).getValueAt(selectedRow, 3);
		TaskDialog dialog = new TaskDialog(parent, "", treePanel, dbConnection, "", clientName);
		dialog.setModal(true);
		dialog.setVisible(true);
	}

	public void immediateActionPerformed() {
		int selectedRow = getTasksTable().getSelectedRow();
		// Runs the selected task right away through RunBackupDialog.
		String taskName = (String) ((ISortableTableModel)getTasksTable().getModel()).getValueAt(selectedRow, 0);
		RunBackupDialog dialog = new RunBackupDialog(parent, taskName, dbConnection);
		dialog.setModal(true);
		dialog.setVisible(true);
	}

	/**
	 * Hides the default columns first, so the saved preferences applied next can override which
	 * columns are shown.
	 */
	private void componentTaskAsListFrameOpened(){
		// TaskAsList-columns to hide
		TableColumnChooser.hideColumns(getTasksTable(), TasksViewColumns.colsToHide);
		TablePreferences.setTablePreferences(dbConnection, getTasksTable(), 10, "task_as_list_table");

		// Header right-click menus get an auto-resize option and a column chooser bound to this
		// table and model.
		TableHeaderPopupMenuInstaller installer = new TableHeaderPopupMenuInstaller(getTasksTable());
		installer.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
		TaskAsListColumnChooserPopupMenuCustomizer customizer = new TaskAsListColumnChooserPopupMenuCustomizer(
				getTasksTable(), tasksTableModel);
		installer.addTableHeaderPopupMenuCustomizer(customizer);
	}

	@Override
	protected void doOpenActions() {
		componentTaskAsListFrameOpened();

		// The connection is chosen by the same rule as in getServerConnection, but it is always
		// replaced here, which also drops any earlier dataAccess.
		if ( ServerConnectionManager.isNoMasterMode() ) {
			setServerConnection( ServerConnectionManager.getMasterConnection()) ;
		} else {
			String serverName = ServerConnectionManager.getServerCBModel().getSelectedItem();
			setServerConnection( ServerConnectionManager.getConnection(serverName) );
		}
		if ( ServerConnectionManager.isNoMasterMode() ) {
			setName( sTitle );
		} else {
			// In master mode the server name is appended to the title, for example "Tasks" plus
			// the localized server prefix plus "backup1]".
			setName( sTitle + LocalStrings.getString("ComponentMedia.Title_Server_") +dbConnection .getServerName() +"]" );
		}
		// The docked document's title is updated to match the panel name that was just set.
		CenterArea.getInstance().getDocument("ComponentTasksAsList" ).setTitle( getTitle());

		String layoutName = "task_as_list_table";
		String node = "ComponentTasksAsList";
		// Restores the docking layout saved by saveViewActionPerformed under the same layout and
		// node names.
		DockingLayout dockingLayout = DockingController.getProfilesManager().getViewData(layoutName, node);
		DockingController.setDockingDataByInternalComponentName("ComponentTasksAsList", dockingLayout);
		this.initShowToolbarButtonText(this.getClass().getSimpleName());
		this.getToolBar().showButtonText(!Globals.gbOnlyIconViewOnButtons);
		registerLocalListeners();
	}

	/**
	 * Attaches the selection listener to the table's selection model; each call adds it again.
	 */
	private void registerLocalListeners(){
		ListSelectionModel rowSM = getTasksTable().getSelectionModel();
		rowSM.addListSelectionListener(localListSelectionListener);
	}

	/**
	 * Created once and reused; SymMouse fills it anew before each show.
	 */
	private JPopupMenu getTreeTablePopupMenu() {
		if ( treeTablePopupMenu == null) {
			treeTablePopupMenu = new JPopupMenu();
		}
		return treeTablePopupMenu;
	}

	private class LocalListSelectionListener implements ListSelectionListener{
		@Override
		public void valueChanged(ListSelectionEvent e) {
			ListSelectionModel lsm = (ListSelectionModel)e.getSource();
			boolean isAdjusting = e.getValueIsAdjusting();
			// Intermediate events while a selection is still being dragged and events that empty
			// the selection are skipped, so only a final non-empty selection is clipped.
			if ( !isAdjusting && !(lsm.isSelectionEmpty()) ) {
				int row = getTasksTable().getSelectedRow();
				tasksTable_valueChanged(row);
			}
		}
	}

	@Override
	public void updateTreeContent() {
		// Reloading is the same as pressing Show: the table is cleared and refilled from the
		// server.
		showActionPerformed();
	}

	/**
	 * Stores the selected task name under a key that includes the server name, for example
	 * "clippedBTask_backup1", and removes the matching "clippedGTask_" entry for that server.
	 */
	public void tasksTable_valueChanged(int selectedRow) {
		String currentServer = getServerConnection().getServerName();
		String key="clippedBTask_"+currentServer;
		String removeKey="clippedGTask_"+currentServer;
		// The row index from the table's selection is read through the sortable model, so the name
		// matches the row that is displayed.
		String value = (String) ((ISortableTableModel)getTasksTable().getModel()).getValueAt(selectedRow, 0);
		ClipHandler.clip(key,value);
		sesamLogger.debug("TaskAsList clip("+key+" , "+ClipHandler.getClipped(key)+")");

		if ( removeKey != null) {
			ClipHandler.removeClipped(removeKey);
			sesamLogger.debug("TaskAsList removeClipped("+removeKey+")");
		}
	}
}
