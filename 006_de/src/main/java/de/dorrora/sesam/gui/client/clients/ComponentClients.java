/*
 * Shows the client systems of one backup server in a sortable, filterable table inside a dockable
 * center panel, and offers show, properties, delete, new-client, cancel, help, print and save-view
 * actions on it. The constructor builds the toolbar, menu items and listeners. doOpenActions then
 * resolves the server connection, sets the title and restores saved columns and layout. Show fills
 * the table from the connection's client list. One SymAction dispatches every button and menu item
 * by event source. SymMouse turns clicks into row selection, a property-panel update, the
 * properties dialog or a popup, and all actions read the row id from column 0 and the name from
 * column 1.
 */
package de.dorrora.sesam.gui.client.clients;

import de.dorrora.sesam.gui.client.status.TableTypeConstants.TableType;
import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.ISortableTableModel;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableUtils;

import de.dorrora.sesam.gui.client.ClientDialog;
import de.dorrora.sesam.gui.client.ClientNew;
import de.dorrora.sesam.gui.client.ComponentLicCheck;
import de.dorrora.sesam.gui.client.DeleteClient;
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
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.gui.client.dockable.DockingLayout;
import de.dorrora.sesam.gui.client.table.TableUtils2;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Locations;
import de.dorrora.swing.JSeparatorEx;
import de.dorrora.swing.QuickTableFilterTF;
import de.dorrora.swing.table.ToolTipTreeTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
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
 * Frame to show all client systems.
 */
public class ComponentClients extends DockableCenterPanel implements Printable {

	private static final long serialVersionUID = 8472856086752245564L;

	/**
	 * Owner frame handed to the dialogs, the license check and the cancel handler; only the Frame
	 * constructor sets it.
	 */
	private Frame parent;

	/**
	 * Connection shared by all actions, set in doOpenActions or lazily by getServerConnection.
	 * deleteActionPerformed, newClientActionPerformed and the single-click handler read this field
	 * directly, so they rely on one of those having set it first.
	 */
	private LocalDBConns dbConnection;

	/**
	 * Base title; in non-master mode doOpenActions appends the server name to it.
	 */
	private final String sTitle = LocalStrings.getString("ComponentClients.Title_Clients");

	/**
	 * Filled row by row by fillTable; the code reads column 0 as a Long client id and column 1 as
	 * a String client name.
	 */
	private ClientsTableModel clientsTableModel = new ClientsTableModel();

	private ImageIcon clientIcon = SesamIconsFactory.getImageIcon("/images/client.gif");

	private ImageIcon detailIcon = SesamIconsFactory.getImageIcon("/images/detail.gif");

	private ImageIcon cancelIcon = SesamIconsFactory.getImageIcon("/images/cancel.gif");

	private final ImageIcon helpIcon = SesamIconsFactory.getImageIcon("/images/help.gif");

	/**
	 * Created on first use by getTreeTablePopupMenu and emptied and refilled on every right click.
	 */
	private JPopupMenu treeTablePopupMenu;

	private JMenuItem miProperties = new JMenuItem();

	private JMenuItem helpMI = new JMenuItem();

	private JMenuItem miDelete = new JMenuItem();

	private JMenuItem miNewClient = new JMenuItem();

	/**
	 * Added to the popup only for a row whose id is 0.
	 */
	private JMenuItem miCancelRunningTasks = new JMenuItem();

	private ClientsPanel clientsPanel = null;

	/**
	 * One instance, attached to the table's selection model in registerLocalListeners.
	 */
	private LocalListSelectionListener localListSelectionListener = new LocalListSelectionListener();

	/**
	 * Gates clientsTable_valueChanged; while false, selection changes store nothing.
	 */
	private boolean isClipEnabled = false;

	/**
	 * Default Constructor
	 */
	public ComponentClients() {

		// Provisional name; doOpenActions replaces it with a title that may include the server
		// name.
		setName(sTitle);
		setLayout(new BorderLayout(0, 0));
		setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		setSize(620, 280);
		// getToolBar goes through getClientsPanel, which creates the panel on its first call, so
		// the toolbar exists before the panel is added.
		getToolBar().setFloatable(false);
		add("Center", getClientsPanel());
		miProperties.setIcon(detailIcon);
		miProperties.setText(LocalStrings.getString("ComponentLocation.JItem_Properties"));
		// SymAction compares event sources, not action commands, so these command strings do not
		// steer dispatch.
		miProperties.setActionCommand(LocalStrings.getString("ComponentLocation.JItem_Properties"));
		miProperties.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		miDelete.setIcon(cancelIcon);
		miDelete.setText(LocalStrings.getString("ComponentLocation.JItem_Delete"));
		miDelete.setActionCommand("Loeschen");
		miDelete.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		helpMI.setIcon(helpIcon);
		helpMI.setText(LocalStrings.getString("ComponentLocation.JItem_Help"));
		helpMI.setActionCommand("Hilfe");
		helpMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		miNewClient.setIcon(clientIcon);
		miNewClient.setText(LocalStrings.getString("ComponentLocation.Button_New_client"));
		miNewClient.setActionCommand(LocalStrings.getString("ComponentLocation.Button_New_client"));
		miNewClient.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		miCancelRunningTasks.setIcon(SesamIconsFactory.getImageIcon("/images/cancel.gif"));
		miCancelRunningTasks.setText(LocalStrings.getString("ComponentLocation.MenuItem_Cancel_running_backups"));
		miCancelRunningTasks.setActionCommand(LocalStrings.getString("ComponentLocation.Button_New_client"));
		miCancelRunningTasks.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		// Properties stays disabled until showActionPerformed has filled the table and enables it.
		getToolBar().getProperties().setDefaultCapable(false);
		getToolBar().getProperties().setEnabled(false);
		getToolBar().setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		getToolBar().getProperties().setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		// A single listener serves all toolbar buttons and menu items and tells them apart by
		// source identity.
		SymAction lSymAction = new SymAction();
		getToolBar().getShow().addActionListener(lSymAction);
		getToolBar().getProperties().addActionListener(lSymAction);
		getToolBar().getHelp().addActionListener(lSymAction);
		getToolBar().getPrint().addActionListener(lSymAction);
		getToolBar().getButtonSaveView().addActionListener(lSymAction);
		miProperties.addActionListener(lSymAction);
		miDelete.addActionListener(lSymAction);
		helpMI.addActionListener(lSymAction);
		miNewClient.addActionListener(lSymAction);
		miCancelRunningTasks.addActionListener(lSymAction);
		SymMouse aSymMouse = new SymMouse();
		// Clicks on the table drive row selection, the property panel, the properties dialog and
		// the popup menu.
		getClientsTable().addMouseListener(aSymMouse);

		// set columns
		clientsTableModel.setColumnIdentifiers(ClientsViewColumns.getColumnNames());

		// add filter table
		TableUtils2.addFilterToColumnHeaderOfTable(getClientsTable());

		// set QuickTableFilter
		QuickTableFilterTF field = TableUtils2.createQuickTableField(getClientsTable(), clientsTableModel);
		// A 15 by 15 spacer sets the quick filter field apart from the toolbar buttons.
		getToolBar().add(Box.createRigidArea(new Dimension(15, 15)));
		getToolBar().add(field);
	}

	/**
	 * Constructor with parent
	 * 
	 * @param parent
	 */
	public ComponentClients(Frame parent) {
		// this() runs the whole UI setup first, so parent is stored only after the components
		// exist.
		this();
		this.parent = parent;

	}

	/**
	 * Creates the panel once; every later toolbar, table and filter-panel lookup returns this same
	 * instance.
	 */
	private ClientsPanel getClientsPanel() {
		if (clientsPanel == null) {
			clientsPanel = new ClientsPanel();
		}
		return clientsPanel;
	}

	@Override
	public ClientsToolBar getToolBar() {
		return getClientsPanel().getClientsToolbar();
	}

	public Component getClientsFilterPanel() {
		return getClientsPanel().getClientsFilterPanel();
	}

	@Override
	public void saveTreeContent() {

	}

	private void fillTable() {
		// The table is cleared first so that each Show rebuilds it from the clients of the server
		// without duplicate rows.
		clientsTableModel.clear();
		// getServerConnection resolves the connection if it is still null. Each Clients object is
		// turned into one row vector by ClientsInfoData.
		for (Clients client : getServerConnection().getAccess().getClients()) {
			Vector<Object> rowData = ClientsInfoData.retrieveInfoData(client);
			// add row in table
			clientsTableModel.addRow(rowData);
		}
	}

	/**
	 * Wait cursor while the server is queried; after filling, Properties is enabled and all
	 * columns are resized to the new content.
	 */
	private void showActionPerformed() {
		getClientsTable().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		fillTable();
		getToolBar().getProperties().setEnabled(true);
		TableUtils.autoResizeAllColumns(getClientsTable());
		getClientsTable().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	private void propertiesActionPerformed() {
		// getSelectedRow returns -1 when no row is selected, and then nothing happens. Values are
		// read through the table's own sortable model at that row index.
		int selectedRow = getClientsTable().getSelectedRow();
		if (selectedRow > -1) {
			getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// Properties, Help and Print stay disabled while the dialog is shown and are enabled
			// again after setVisible returns.
			setButtons(false);
			String clientName = (String) ((ISortableTableModel) getClientsTable().getModel()).getValueAt(selectedRow, 1);
			Long id = (Long) ((ISortableTableModel) getClientsTable().getModel()).getValueAt(selectedRow, 0);
			// ClientDialog takes the numeric id as a String, e.g. Long 17 becomes "17".
			String clientId = id.toString();
			ClientDialog clientDlg = new ClientDialog(parent, this, clientName, clientId, null, dbConnection, false);
			clientDlg.setVisible(true);
			getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			setButtons(true);
		}
	}

	private void helpActionPerformed() {
		// The help browser is started with this panel's class.
		ProgramExecuter.startBrowser(this.getClass());
	}

	private void printActionPerformed() {
		getToolBar().getPrint().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		PrinterJob job = PrinterJob.getPrinterJob();
		// The job calls print(Graphics, PageFormat, int) of this panel once per page.
		job.setPrintable(this);
		String jobName = getName();
		job.setJobName(jobName);
		// printDialog returns false when the user cancels, and then nothing is printed.
		boolean ok = job.printDialog();
		if (ok) {
			try {
				job.print();
			} catch (PrinterException ex) {
				// The job did not successfully complete
			}
		}
		getToolBar().getPrint().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	private void saveViewActionPerformed() {
		// save current view to database
		TablePreferences.saveTablePreferences(getClientsTable(), TableType.COMPONENT_CLIENTS, "clients_table");
		// save dockedlayout
		DockingLayout layout = DockingController.getDockingDataByInternalDockingName("ComponentClients");
		String layoutName = "clients_table";
		String node = "ComponentClients";
		// Saved under the same layout name and node that doOpenActions reads back with
		// getViewData.
		DockingController.getProfilesManager().saveDockingDataOfView(layoutName, node, layout);
	}

	private ToolTipTreeTable getClientsTable() {
		return getClientsPanel().getClientsTable();
	}

	/**
	 * Toggles only Properties, Help and Print; Show and Save View stay usable.
	 */
	private void setButtons(boolean b) {
		getToolBar().getProperties().setEnabled(b);
		getToolBar().getHelp().setEnabled(b);
		getToolBar().getPrint().setEnabled(b);
	}

	@Override
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
		// A new TablePrinter is built for each page call; it receives pageIndex unchanged and
		// gives the page-exists result back to the printer job.
		TablePrinter tablePrinter = new TablePrinter(getClientsTable(), getName());
		return tablePrinter.print(g, pageFormat, pageIndex);
	}

	/**
	 * @param dbConnection the dbConnection to set
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}

	/**
	 * @return the dbConnection
	 */
	public LocalDBConns getServerConnection() {
		// The same choice as in doOpenActions: the master connection in no-master mode, otherwise
		// the connection of the server selected in the server combo box. The result is cached in
		// the field.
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

	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			// Source identity works because getToolBar always returns the toolbar of the single
			// cached panel.
			Object object = event.getSource();
			if (object == ComponentClients.this.getToolBar().getShow()) {
				ComponentClients.this.showActionPerformed();
			} else if (object == ComponentClients.this.getToolBar().getProperties()) {
				ComponentClients.this.propertiesActionPerformed();
			} else if (object == ComponentClients.this.getToolBar().getHelp()) {
				ComponentClients.this.helpActionPerformed();
			} else if (object == ComponentClients.this.getToolBar().getPrint()) {
				ComponentClients.this.printActionPerformed();
			} else if (object == ComponentClients.this.getToolBar().getButtonSaveView()) {
				ComponentClients.this.saveViewActionPerformed();
			} else if (object == ComponentClients.this.miProperties) {
				ComponentClients.this.propertiesActionPerformed();
			} else if (object == ComponentClients.this.miDelete) {
				ComponentClients.this.deleteActionPerformed();
			} else if (object == ComponentClients.this.miNewClient) {
				ComponentClients.this.newClientActionPerformed();
			} else if (object == ComponentClients.this.miCancelRunningTasks) {
				ComponentClients.this.cancelRunningTasksActionPerformed();
			}
		}
	}

	private class SymMouse extends java.awt.event.MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent e) {
			// rowAtPoint gives -1 for a click below the last row or on an empty table; such clicks
			// are ignored.
			int selectedRow = getClientsTable().rowAtPoint(e.getPoint());
			if (selectedRow < 0) {
				return;
			}
			ListSelectionModel model = getClientsTable().getSelectionModel();
			// Selecting the clicked row first makes getSelectedRow in the properties, delete and
			// new-client handlers see this row, also for right clicks.
			model.setSelectionInterval(selectedRow, selectedRow);
			if (SwingUtilities.isLeftMouseButton(e)) {
				if (e.getClickCount() > 1) {
					// A double click goes through the Properties button, so it reaches
					// propertiesActionPerformed via SymAction; doClick does nothing while that
					// button is disabled.
					getToolBar().getProperties().doClick();
				} else {
					String clientName = (String) ((ISortableTableModel) getClientsTable().getModel()).getValueAt(selectedRow, 1);
					// A node with icon name "client" and the row's client name is passed with a
					// fresh RMIDataAccess to fillPropertyPanelByIconName.
					IconNode node = new IconNode();
					node.setIconName("client");
					node.setIconValue(clientName);
					RMIDataAccess conn = new RMIDataAccess(ComponentClients.this.dbConnection);
					fillPropertyPanelByIconName(node, conn);
				}
			} else if (SwingUtilities.isRightMouseButton(e)) {
				// The menu is rebuilt on each click so the cancel entry appears only for the row
				// that qualifies.
				getTreeTablePopupMenu().removeAll();
				getTreeTablePopupMenu().add(miProperties);
				getTreeTablePopupMenu().add(new JSeparatorEx());
				getTreeTablePopupMenu().add(miDelete);
				getTreeTablePopupMenu().add(miNewClient);
				Long id = (Long) ((ISortableTableModel) getClientsTable().getModel()).getValueAt(selectedRow, 0);
				// Only a row whose id column holds 0 gets the separator and the
				// cancel-running-tasks item.
				if (id.longValue() == 0) {
					getTreeTablePopupMenu().add(new JSeparatorEx());
					getTreeTablePopupMenu().add(miCancelRunningTasks);
				}
				getTreeTablePopupMenu().show((Component) e.getSource(), e.getX(), e.getY());
			}
		}
	}

	public void cancelRunningTasksActionPerformed() {
		// The frame's handler is called directly with a null event.
		parent.Cancel_running_backups_actionPerformed(null);
	}

	public void newClientActionPerformed() {
		// A selected row is required even though the new-client dialog is not given any row data.
		int selectedRow = getClientsTable().getSelectedRow();
		if (selectedRow < 0) {
			return;
		}
		ComponentLicCheck clc = new ComponentLicCheck();
		// The dialog opens only if ComponentLicCheck allows another client on this connection.
		if (clc.licenseAllowsNewClient(parent, dbConnection)) {
			String sTitle = null;
			if (ServerConnectionManager.isNoMasterMode()) {
				sTitle = LocalStrings.getString("ClientNew.Title");
			} else {
				// In non-master mode the title gets a server label, the connection's server name
				// and a closing bracket appended.
				sTitle = LocalStrings.getString("ClientNew.Title") + " " + LocalStrings.getString("ClientNew.Title_Server_") + dbConnection.getServerName() + "]";
			}
			ClientNew clientNewDlg = new ClientNew(parent, (Locations) null, dbConnection);
			clientNewDlg.setTitle(sTitle);
			clientNewDlg.setVisible(true);
		}

	}

	public void deleteActionPerformed() {
		int selectedRow = getClientsTable().getSelectedRow();
		if (selectedRow < 0) {
			return;
		}
		// The id comes from column 0 of the selected row as it is shown.
		Long id = (Long) ((ISortableTableModel) getClientsTable().getModel()).getValueAt(selectedRow, 0);
		// The Clients object is looked up on the connection by the id shown in the row.
		// The table is refilled only after a successful delete.
		Clients client = dbConnection.getAccess().getClient(id);
		DeleteClient deleteClient = new DeleteClient();
		boolean success = deleteClient.deleteClient(parent, dbConnection, client);
		if (success) {
			// updateTreeContent runs Show again, so the deleted client disappears from the table.
			updateTreeContent();
		}
	}

	private void componentClientsFrameOpened() {
		// The default hidden columns from ClientsViewColumns are applied first and the saved
		// preferences after them.
		TableColumnChooser.hideColumns(getClientsTable(), ClientsViewColumns.colsToHide);
		TablePreferences.setTablePreferences(getClientsTable(), TableType.COMPONENT_CLIENTS, "clients_table");
		// The header popup gets an auto-resize customizer and a column chooser built on this table
		// and its model.
		TableHeaderPopupMenuInstaller installer = new TableHeaderPopupMenuInstaller(getClientsTable());
		installer.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());

		ClientsColumnChooserPopupMenuCustomizer customizer = new ClientsColumnChooserPopupMenuCustomizer(getClientsTable(), clientsTableModel);
		installer.addTableHeaderPopupMenuCustomizer(customizer);
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.dockable.DockableCenterPanel#doOpenActions()
	 */
	@Override
	protected void doOpenActions() {
		// Column hiding, saved table preferences and header menus are set before the connection
		// and title are resolved.
		componentClientsFrameOpened();
		// The connection must be set before the title is built, because the non-master title reads
		// dbConnection.getServerName().
		if (ServerConnectionManager.isNoMasterMode()) {
			setServerConnection(ServerConnectionManager.getMasterConnection());
		} else {
			String serverName = ServerConnectionManager.getServerCBModel().getSelectedItem();
			setServerConnection(ServerConnectionManager.getConnection(serverName));
		}
		if (ServerConnectionManager.isNoMasterMode()) {
			setName(sTitle);
		} else {
			// For example, a connection whose server name is backup1 gives the base title, a
			// server label, "backup1" and "]".
			setName(sTitle + LocalStrings.getString("ComponentMedia.Title_Server_") + dbConnection.getServerName() + "]");
		}
		// The center-area document registered as "ComponentClients" is given the newly built
		// title.
		CenterArea.getInstance().getDocument("ComponentClients").setTitle(getTitle());
		// read dockedlayout
		String layoutName = "clients_table";
		String node = "ComponentClients";
		// Reads the layout stored by saveViewActionPerformed under the same layout name and node.
		DockingLayout dockingLayout = DockingController.getProfilesManager().getViewData(layoutName, node);
		DockingController.setDockingDataByInternalComponentName("ComponentClients", dockingLayout);
		initShowToolbarButtonText(this.getClass().getSimpleName());
		// Button text is shown unless the global icon-only setting is on.
		getToolBar().showButtonText(!Globals.gbOnlyIconViewOnButtons);
		// The selection listener is attached here, at open time, so the constructor alone leaves
		// selection changes unreported.
		registerLocalListeners();
	}

	private void registerLocalListeners() {
		ListSelectionModel rowSM = getClientsTable().getSelectionModel();
		rowSM.addListSelectionListener(localListSelectionListener);
	}

	private JPopupMenu getTreeTablePopupMenu() {
		if (treeTablePopupMenu == null) {
			treeTablePopupMenu = new JPopupMenu();
		}
		return treeTablePopupMenu;
	}

	private class LocalListSelectionListener implements ListSelectionListener {

		/* (non-Javadoc)
		 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
		 */
		@Override
		public void valueChanged(ListSelectionEvent e) {
			ListSelectionModel lsm = (ListSelectionModel) e.getSource();
			boolean isAdjusting = e.getValueIsAdjusting();
			// Intermediate events during a drag and events that leave the selection empty are
			// skipped, so only a settled selection reaches clientsTable_valueChanged.
			if (isAdjusting || lsm.isSelectionEmpty())
				return;
			int row = getClientsTable().getSelectedRow();
			clientsTable_valueChanged(row);
		}

	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.dockable.DockableCenterPanel#updateTreeContent()
	 */
	@Override
	public void updateTreeContent() {
		// A refresh is the same as pressing Show: the table is cleared and refilled from the
		// server.
		this.showActionPerformed();
	}

	public void clientsTable_valueChanged(int selectedRow) {
		if (selectedRow < 0) {
			return;
		}
		if (isClipEnabled) {
			// Records the selected client name for the current server in LocalGuiSettings.
			String currentServer = getServerConnection().getServerName();
			String value = (String) ((ISortableTableModel) getClientsTable().getModel()).getValueAt(selectedRow, 1);
			LocalGuiSettings.get().setClient(currentServer, value);
		}
	}

}
