/*
 * Shows the clients of the current server in a sortable, filterable table, with toolbar buttons
 * and a right-click menu to view, create, delete, print and clean up clients. The Show button
 * calls showActionPerformed, which uses fillTable and getDataAccess. Those read the clients
 * through a connection that getServerConnection or doOpenActions binds, and turn each one into a
 * row of clientsTableModel. All buttons and menu items share one SymAction, which picks the action
 * by comparing the event source. Every action reads the selected row's column 0 as a Long id and
 * column 1 as the client name. doOpenActions loads saved column and layout preferences, sets the
 * title and registers the selection listener.
 */
package de.dorrora.sesam.gui.client.clients;

import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.ISortableTableModel;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableUtils;

import de.dorrora.sesam.gui.client.ClientDialog;
import de.dorrora.sesam.gui.client.ClientNew;
import de.dorrora.sesam.gui.client.ClipHandler;
import de.dorrora.sesam.gui.client.DeleteClient;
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
import de.dorrora.sesam.gui.client.access.ClientDataAccess;
import de.dorrora.sesam.gui.client.access.TreeDataAccess;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.gui.client.dockable.DockingLayout;
import de.dorrora.sesam.gui.client.table.TableUtils2;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.model.Clients;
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
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A docking center panel that also serves as its own Printable, so print jobs call back into print
 * below.
 */
public class ComponentClients extends DockableCenterPanel implements Printable {

    private static final long serialVersionUID = 8472856086752245564L;
    /**
     * Owner frame for dialogs and the target of cancelRunningTasksActionPerformed; only the Frame
     * constructor sets it, so it stays null after the no-argument constructor.
     */
    private Frame 			parent;

    /**
     * Connection shared by data access, dialogs and tree access; filled lazily by
     * getServerConnection or set explicitly by doOpenActions.
     */
    private LocalDBConns 	dbConnection;

    private final String sTitle = LocalStrings.getString("ComponentClients.Title_Clients");

    /**
     * Backing rows of the table; the actions expect column 0 to hold a Long id and column 1 a
     * String client name.
     */
    protected ClientsTableModel clientsTableModel = new ClientsTableModel();

    private ImageIcon 		clientIcon = SesamIconsFactory.getImageIcon("/images/client.gif");
    private ImageIcon 		detailIcon = SesamIconsFactory.getImageIcon("/images/detail.gif");
    private ImageIcon 		cancelIcon = SesamIconsFactory.getImageIcon("/images/cancel.gif");
    private final ImageIcon helpIcon   = SesamIconsFactory.getImageIcon("/images/help.gif");

    private JPopupMenu		treeTablePopupMenu;

    private JMenuItem 		miProperties = new JMenuItem();
    private JMenuItem 		miHelp = new JMenuItem();
    private JMenuItem 		miDelete = new JMenuItem();
    private JMenuItem 		miNewClient = new JMenuItem();
    private JMenuItem 		miCancelRunningTasks = new JMenuItem();

    /**
     * Created on first use with whatever connection getServerConnection returns at that moment,
     * then reused for every later reload.
     */
    private ClientDataAccess dataAccess = null;

    private ClientsPanel clientsPanel = null;

    private LocalListSelectionListener localListSelectionListener = new LocalListSelectionListener();

    private final SesamLogger sesamLogger = SesamLogger.getInstanceWithoutFileLog();

    /**
     * Gates copying the selected client name into ClipHandler in clientsTable_valueChanged; it
     * starts false.
     */
    private boolean isClipEnabled = false;

    /**
     * Builds the panel, sets up the popup menu items and connects every button and item to one
     * shared dispatcher; no data is loaded here, only when Show is pressed.
     */
    public ComponentClients()
    {
        setName(sTitle);

        setLayout(new BorderLayout(0,0));

        setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        setSize(620, 280);

        getToolBar().setFloatable(false);
        // getClientsPanel creates the panel lazily, so the toolbar calls below and this add all
        // work on the same instance.
        add("Center", getClientsPanel());

        miProperties.setIcon(detailIcon);
        miProperties.setText(LocalStrings.getString("ComponentLocation.JItem_Properties"));
        miProperties.setActionCommand(LocalStrings.getString("ComponentLocation.JItem_Properties"));
        miProperties.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

        miDelete.setIcon(cancelIcon);
        miDelete.setText(LocalStrings.getString("ComponentLocation.JItem_Delete"));
        miDelete.setActionCommand("Loeschen");
        miDelete.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

        miHelp.setIcon(helpIcon);
        miHelp.setText(LocalStrings.getString("ComponentLocation.JItem_Help"));
        miHelp.setActionCommand("Hilfe");
        miHelp.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

        miNewClient.setIcon(clientIcon);
        miNewClient.setText(LocalStrings.getString("ComponentLocation.Button_New_client"));
        miNewClient.setActionCommand(LocalStrings.getString("ComponentLocation.Button_New_client"));
        miNewClient.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

        miCancelRunningTasks.setIcon(SesamIconsFactory.getImageIcon("/images/cancel.gif"));
        miCancelRunningTasks.setText(LocalStrings.getString("ComponentLocation.MenuItem_Cancel_running_backups"));
        miCancelRunningTasks.setActionCommand(LocalStrings.getString("ComponentLocation.Button_New_client"));
        miCancelRunningTasks.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

        // Properties starts disabled and is first enabled in showActionPerformed, once rows exist
        // that it could act on.
        getToolBar().getProperties().setDefaultCapable(false);

        getToolBar().getProperties().setEnabled(false);
        getToolBar().setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        getToolBar().getProperties().setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));

        // A single SymAction serves the toolbar buttons and the popup items alike, dispatching on
        // the event source.
        SymAction lSymAction = new SymAction();
        getToolBar().getShow().addActionListener(lSymAction);
        getToolBar().getProperties().addActionListener(lSymAction);
        getToolBar().getHelp().addActionListener(lSymAction);
        getToolBar().getPrint().addActionListener(lSymAction);
        getToolBar().getButtonSaveView().addActionListener(lSymAction);
        miProperties.addActionListener(lSymAction);
        miDelete.addActionListener(lSymAction);
        miHelp.addActionListener(lSymAction);
        miNewClient.addActionListener(lSymAction);
        miCancelRunningTasks.addActionListener(lSymAction);

        SymMouse aSymMouse = new SymMouse();
        getClientsTable().addMouseListener(aSymMouse);

        // Column names come from ClientsViewColumns and are set before the header filter and quick
        // filter field are attached on the following lines.
        clientsTableModel.setColumnIdentifiers(ClientsViewColumns.getColumnNames());

        // Spalten fuer den Tabellenfilter festlegen.
        TableUtils2.addFilterToColumnHeaderOfTable(getClientsTable());
        QuickTableFilterTF field = TableUtils2.createQuickTableField(getClientsTable(), clientsTableModel);
        // A 15 by 15 pixel spacer separates the existing toolbar buttons from the quick filter
        // text field.
        getToolBar().add(Box.createRigidArea(new Dimension(15,15)));
        getToolBar().add(field);
    }

    public ComponentClients(Frame parent) {
        this();
        this.parent = parent;
    }


    /**
     * Lazily creates the single panel; the toolbar, filter panel and table all come from this one
     * instance.
     */
    private ClientsPanel getClientsPanel() {
        if(clientsPanel == null)
            clientsPanel = new ClientsPanel();
        return clientsPanel;
    }

    @Override
    public ClientsToolBar getToolBar() {
        return getClientsPanel().getClientsToolbar();
    }

    public Component getClientsFilterPanel() {
        return getClientsPanel().getClientsFilterPanel();
    }

    /**
     * Intentionally a no-op: this view has nothing to persist through the tree-content hook.
     */
    @Override
    public void saveTreeContent() {
        return;
    }

    /**
     * Clears the model and then appends one row per client, in the order getClients returns them.
     * Three clients give three rows, and an empty array leaves the table empty.
     */
    private void fillTable()
    {
        clientsTableModel.clear();

        Clients[] clients = getDataAccess().getClients();

        for(Clients client : clients)
        {
            Vector<Object> rowData = ClientsInfoData.retrieveInfoData(client);
            clientsTableModel.addRow(rowData);
        }
    }

    /**
     * Full reload: wait cursor on, rows rebuilt, Properties enabled and columns auto-sized to the
     * new contents, then the default cursor restored.
     */
    private void showActionPerformed() {

        getClientsTable().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        fillTable();
        getToolBar().getProperties().setEnabled(true);
        TableUtils.autoResizeAllColumns(getClientsTable());
        getClientsTable().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Uses the selected view row; selectedRow is -1 when nothing is selected, so the method then
     * does nothing.
     */
    private void propertiesActionPerformed() {
        int selectedRow = getClientsTable().getSelectedRow();
        if(selectedRow > -1)
        {
            getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // Properties, Help and Print are disabled while the dialog is shown, and re-enabled
            // once setVisible returns.
            setButtons(false);
            // Values are read through the table's sortable model with the view row index, so they
            // belong to the row as it is displayed after sorting or filtering.
            String clientName = (String) ((ISortableTableModel)getClientsTable().getModel()).getValueAt(selectedRow, 1);
            Long id = (Long) ((ISortableTableModel)getClientsTable().getModel()).getValueAt(selectedRow, 0);
            // The dialog takes the id as text, so for example the Long 42 is passed on as "42".
            String clientId = id.toString();
            ClientDialog clientDlg = new ClientDialog(parent, this, clientName, clientId, null, dbConnection, false);
            clientDlg.setVisible(true);
            getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            setButtons(true);
        }
    }

    private void helpActionPerformed() {
        // Opens the help in a browser, keyed by this class.
        ProgramExecuter.startBrowser(getClass());
    }

    /**
     * Prints only if the user confirms the print dialog. A PrinterException is ignored, and the
     * print cursor is reset whether or not printing happened.
     */
    private void printActionPerformed() {

        getToolBar().getPrint().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        PrinterJob job = PrinterJob.getPrinterJob();
        // Registers this panel as the Printable, so the job calls print below once per page.
        job.setPrintable(this);

        String jobName = getName();
        job.setJobName(jobName);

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
        // Saves the column setup under "clients_table"; componentClientsFrameOpened reads it back
        // with the same arguments.
        TablePreferences.saveTablePreferences(getServerConnection(), getClientsTable(), 11, "clients_table");
        // Also stores the current docking layout under the same layout and node names that
        // doOpenActions uses to restore it.
        DockingLayout layout = DockingController.getDockingDataByInternalComponentName("ComponentClients");
        String layoutName = "clients_table";
        String node = "ComponentClients";
        DockingController.getProfilesManager().saveDockingDataOfView(layoutName, node, layout);
    }

    private ToolTipTreeTable getClientsTable() {
        return getClientsPanel().getClientsTable();
    }

    /**
     * Enables or disables Properties, Help and Print together; Show and Save View stay as they
     * are.
     */
    private void setButtons(boolean b)
    {
        getToolBar().getProperties().setEnabled(b);
        getToolBar().getHelp().setEnabled(b);
        getToolBar().getPrint().setEnabled(b);
    }

    /**
     * Builds a fresh TablePrinter for each page request and returns its answer, which tells the
     * job whether the page index exists.
     */
    public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException
    {
        TablePrinter tablePrinter = new TablePrinter(getClientsTable(), getName());
        return tablePrinter.print(g, pageFormat, pageIndex);

    }

    private ClientDataAccess getDataAccess()
    {
        if(dataAccess == null)
            dataAccess = new ClientDataAccess(getServerConnection());
        return dataAccess;
    }

    private void setServerConnection(LocalDBConns dbConnection)
    {
        this.dbConnection = dbConnection;
    }

    /**
     * Resolves the connection once and caches it. In no-master mode it takes the master
     * connection; otherwise it uses the connection of the server currently selected in the server
     * combo box model.
     */
    private LocalDBConns getServerConnection()
    {
        if(dbConnection == null)
        {
            if(ServerConnectionManager.isNoMasterMode())
            {
                dbConnection = ServerConnectionManager.getMasterConnection();
            }
            else
            {
                String serverName = ServerConnectionManager.getServerCBModel().getSelectedItem();
                dbConnection = ServerConnectionManager.getConnection(serverName);
            }
        }
        return dbConnection;
    }

    /**
     * Routes each event by comparing the source object with each known button and menu item;
     * Properties is reachable from both the toolbar and the popup.
     */
    class SymAction implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();
            if (object == getToolBar().getShow())
                showActionPerformed();
            else if (object == getToolBar().getProperties())
                propertiesActionPerformed();
            else if (object == getToolBar().getHelp())
                helpActionPerformed();
            else if (object == getToolBar().getPrint())
                printActionPerformed();
            else if (object == getToolBar().getButtonSaveView())
                saveViewActionPerformed();
            else if (object == miProperties)
                propertiesActionPerformed();
            else if (object == miDelete)
                deleteActionPerformed();
            else if (object == miNewClient)
                newClientActionPerformed();
            else if (object == miCancelRunningTasks)
                cancelRunningTasksActionPerformed();
        }
    }

    /**
     * Handles clicks on table rows; the clicked row is selected first, so the actions it triggers
     * read that row.
     */
    private class SymMouse extends MouseAdapter
    {
        public void mouseClicked(MouseEvent e)
        {
            int selectedRow = getClientsTable().rowAtPoint(e.getPoint());
            // rowAtPoint returns -1 below the last row, so clicks on empty table area are ignored.
            if (selectedRow < 0)
                return;

            ListSelectionModel model = getClientsTable().getSelectionModel();
            model.setSelectionInterval(selectedRow, selectedRow);

            if (SwingUtilities.isLeftMouseButton(e) )
            {
                if (e.getClickCount() > 1)
                {
                    // A double click reuses the toolbar Properties button, so it takes the same
                    // path through SymAction as clicking that button.
                    getToolBar().getProperties().doClick();
                }
                else
                {
                    // A single left click describes the client to the property panel as an icon
                    // node of type "client" named after the row's client name.
                    String clientName = (String) ((ISortableTableModel)getClientsTable().getModel()).getValueAt(selectedRow, 1);
                    IconNode node = new IconNode();
                    node.setIconName("client");
                    node.setIconValue(clientName);
                    TreeDataAccess conn = new TreeDataAccess(dbConnection);
                    fillPropertyPanelByIconName(node, conn);
                }
            }
            else if (SwingUtilities.isRightMouseButton(e) )
            {
                // The menu is rebuilt on every right click, because its contents depend on the
                // clicked row.
                getTreeTablePopupMenu().removeAll();
                getTreeTablePopupMenu().add(miProperties);
                getTreeTablePopupMenu().add(new JSeparator());
                getTreeTablePopupMenu().add(miDelete);
                getTreeTablePopupMenu().add(miNewClient);
                Long id = (Long) ((ISortableTableModel)getClientsTable().getModel()).getValueAt(selectedRow, 0);
                // Only the row with id 0 gets the extra cancel-running-tasks entry. A row with id
                // 5 shows Properties, a separator, Delete and New Client. A row with id 0 adds
                // another separator and the cancel item.
                if (id == 0)
                {
                    getTreeTablePopupMenu().add(new JSeparator());
                    getTreeTablePopupMenu().add(miCancelRunningTasks);
                }

                getTreeTablePopupMenu().show((Component)e.getSource(), e.getX(), e.getY());
            }
        }
    }

    /**
     * Passes the request to the owner frame's cancel-backups handler, so parent must have been set
     * through the Frame constructor.
     */
    public void cancelRunningTasksActionPerformed()
    {
        parent.Cancel_running_backups_actionPerformed(null);
    }

    /**
     * Returns early when no row is selected; the selected row itself is not passed to the dialog.
     */
    public void newClientActionPerformed()
    {
        int selectedRow = getClientsTable().getSelectedRow();
        if (selectedRow < 0)
            return;

        String sTitle = null;
        // In master mode the title also carries the server name, for example the base title
        // followed by the server prefix text, the server name and a closing "]".
        if (ServerConnectionManager.isNoMasterMode())
            sTitle = LocalStrings.getString("ClientNew.Title");
        else
            sTitle = LocalStrings.getString("ClientNew.Title") + " " + LocalStrings.getString("ClientNew.Title_Server_")
                   + dbConnection.getServerName() + "]";

        ClientNew clientNewDlg = new ClientNew(parent, dbConnection);
        clientNewDlg.setTitle(sTitle);
        clientNewDlg.setVisible(true);
    }

    /**
     * Deletes the selected client by name and id. Only a reported success triggers a full table
     * reload through updateTreeContent.
     */
    public void deleteActionPerformed()
    {
        int selectedRow = getClientsTable().getSelectedRow();
        if (selectedRow < 0)
            return;
        String clientName = (String) ((ISortableTableModel) getClientsTable().getModel()).getValueAt(selectedRow, 1);
        Long id = (Long) ((ISortableTableModel) getClientsTable().getModel()).getValueAt(selectedRow, 0);
        String clientId = id.toString();
        DeleteClient deleteClient = new DeleteClient();
        boolean success = deleteClient.deleteClient(parent, dbConnection, clientName, clientId);
        if (success) {
            updateTreeContent();
        }
    }

    private void componentClientsFrameOpened()
    {
        // Default-hidden columns are hidden first, so saved preferences applied right after can
        // override them.
        TableColumnChooser.hideColumns(getClientsTable(), ClientsViewColumns.colsToHide);
        // Preferences are read through getServerConnection, which may resolve and cache the
        // connection before doOpenActions sets it explicitly.
        TablePreferences.setTablePreferences(getServerConnection(), getClientsTable(), 11, "clients_table");

        // Header popup gets an auto-resize entry and a column chooser tied to clientsTableModel.
        TableHeaderPopupMenuInstaller installer = new TableHeaderPopupMenuInstaller(getClientsTable());
        installer.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());

        ClientsColumnChooserPopupMenuCustomizer customizer = new ClientsColumnChooserPopupMenuCustomizer(getClientsTable(), clientsTableModel);
        installer.addTableHeaderPopupMenuCustomizer(customizer);
    }

    /**
     * Open sequence: apply column preferences, bind the connection, set the title, restore the
     * saved layout, set up the toolbar text, then start listening for selection changes.
     */
    protected void doOpenActions()
    {
        // Specific ComponentClients methods
        componentClientsFrameOpened();
        // The connection choice mirrors getServerConnection, but here it always replaces any
        // connection cached earlier.
        if (ServerConnectionManager.isNoMasterMode())
        {
            setServerConnection(ServerConnectionManager.getMasterConnection());
        }
        else
        {
            String serverName = ServerConnectionManager.getServerCBModel().getSelectedItem();
            setServerConnection(ServerConnectionManager.getConnection(serverName));
        }
        if (ServerConnectionManager.isNoMasterMode())
            setName(sTitle);
        else
        {
            // In master mode the view name gains the server name, and the full text is closed with
            // "]".
            setName(sTitle + LocalStrings.getString("ComponentMedia.Title_Server_")
                    + dbConnection.getServerName() + "]");
        }
        // Restore the saved docking layout of this view
        CenterArea.getInstance().getDocument("ComponentClients").setTitle(getTitle());
        String layoutName = "clients_table";
        String node = "ComponentClients";
        // Reads back the layout that saveViewActionPerformed stored under the same layout and node
        // names.
        DockingLayout dockingLayout = DockingController.getProfilesManager().getViewData(layoutName, node);
        DockingController.setDockingDataByInternalComponentName("ComponentClients", dockingLayout);

        // Generic method from class DockableCenterPanel
        initShowToolbarButtonText(getClass().getSimpleName());
        // Button text is shown unless the global icon-only setting is on.
        getToolBar().showButtonText(!Globals.gbOnlyIconViewOnButtons);

        // The selection listener is added only here, so selections before doOpenActions runs do
        // not reach clientsTable_valueChanged.
        registerLocalListeners();
    }

    private void registerLocalListeners()
    {
        ListSelectionModel rowSM = getClientsTable().getSelectionModel();
        rowSM.addListSelectionListener(localListSelectionListener);
    }

    private JPopupMenu getTreeTablePopupMenu() {
        if(treeTablePopupMenu == null)
            treeTablePopupMenu = new JPopupMenu();
        return treeTablePopupMenu;
    }

    /**
     * Passes only settled, non-empty selections on, so drag-selection updates and clearing the
     * selection cause no clipping.
     */
    private class LocalListSelectionListener implements ListSelectionListener
    {
        public void valueChanged(ListSelectionEvent e)
        {
            ListSelectionModel lsm = (ListSelectionModel) e.getSource();
            boolean isAdjusting = e.getValueIsAdjusting();
            if (!isAdjusting)
            {
                if (!lsm.isSelectionEmpty())
                {
                    int row = getClientsTable().getSelectedRow();
                    clientsTable_valueChanged(row);
                }
            }
        }
    }

    /**
     * Updating the tree content here means reloading the whole table, for example after a
     * successful delete.
     */
    @Override
    public void updateTreeContent() {
        showActionPerformed();
    }

    /**
     * With clipping on, stores the selected client name under a key per server. For example,
     * server "backup1" gives the key "clippedClient_backup1".
     */
    public void clientsTable_valueChanged(int selectedRow)
    {
        if (selectedRow < 0)
            return;

        if (isClipEnabled)
        {
            String currentServer = getServerConnection().getServerName();
            String key = "clippedClient_" + currentServer;
            String value = (String)((ISortableTableModel)getClientsTable().getModel()).getValueAt(selectedRow, 1);
            ClipHandler.clip(key, value);
            sesamLogger.debug("ComponentClients clip(" + key + " , " + ClipHandler.getClipped(key) + ")");
        }
    }
}
