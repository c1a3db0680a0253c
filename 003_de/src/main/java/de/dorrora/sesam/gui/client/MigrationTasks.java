/*
 * Internal frame that shows migration tasks per server in a tree and lets the user view, create,
 * start, print and get help for them. The frame-taking constructor starts a background thread
 * whose run() loads each configured server's tasks into treePanel through populateTree and
 * insertMigrationTasks, then attaches the tree and enables the toolbar. Toolbar buttons and popup
 * items all report to one SymAction listener, which dispatches to the *_actionPerformed handlers;
 * tree events arrive through SymPropertyChange. The current server connection and the lazily built
 * TreeDataAccess are shared state, and setServerConnection clears the data access so the next
 * getDataAccess call rebuilds it for the new connection.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.TreeDataAccess;
import de.dorrora.sesam.gui.client.migration.MigrationTaskDialog;
import de.dorrora.sesam.gui.common.info.MigrationTask;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;

public class MigrationTasks extends BaseInternalFrame
        implements java.lang.Runnable, Printable {

    private static final long serialVersionUID = 1959849652849372368L;
    IconNode eventNode;

    /**
     * Used both as the frame title and as the title of the error dialog in new_actionPerformed.
     */
    String sTitle = LocalStrings.getString("MigrationTask.Migration_tasks");
    // parent component
    Frame parent;

    // service thread
    Thread runner;

    /**
     * Built on demand by getDataAccess for the current connection and reset to null whenever the
     * connection changes.
     */
    private TreeDataAccess dataAccess = null;
    /**
     * Connection of the server currently being loaded or acted on; replaced per server during
     * run() and from the tree selection in the handlers.
     */
    private LocalDBConns dbConnection = null;

    // holds all toolbar buttons
    MigrationTasksToolBar toolBar;

    // Popup menu items

    JMenuItem immediateMI = new JMenuItem(); // start immediate
    JMenuItem propertiesMI = new JMenuItem(); // properties of the migration task
    JMenuItem helpMI = new JMenuItem(); // help

    // images used
    private ImageIcons imageIcons = ImageIcons.getInstance();
    /**
     * Icons are looked up by key in the shared ImageIcons instance; migrationIcon also serves as
     * the frame icon.
     */
    private ImageIcon migrationIcon = new ImageIcon(imageIcons.getImage("migration") );
    private ImageIcon immediateIcon = new ImageIcon(imageIcons.getImage("start") );
    private ImageIcon detailIcon = new ImageIcon(imageIcons.getImage("detail") );
    private ImageIcon helpIcon = new ImageIcon(imageIcons.getImage("help") );

    // panel holding the migration tasks display
    TabTree treePanel = new TabTree(LocalStrings.getString("MigrationTask.Migration_tasks"));

    /**
     * Instantiates a new migration tasks.
     */
    public MigrationTasks() {
        getContentPane().setLayout(new BorderLayout(0, 0));
        getContentPane().setFont(new Font("Tahoma", 0, 11));
        setSize(620, 280);

        // getToolBar creates the toolbar lazily, so this first call builds the instance that every
        // later call returns; non-floatable keeps it docked in the North region.
        getToolBar().setFloatable(false);
        getContentPane().add("North", getToolBar());
        // With the global icon-only option set, button labels are replaced by tooltips carrying
        // the same texts.
        if (Globals.gbOnlyIconViewOnButtons) {
            getToolBar().switchToIconView();
        }

        // associate the images with the menu items
        immediateMI.setIcon(immediateIcon);
        immediateMI.setText(LocalStrings.getString("TaskByClient.Item_Immediate_start") );
        // Action commands are set, but SymAction tells items apart by event source, not by these
        // command strings.
        immediateMI.setActionCommand("Sofortstart");
        immediateMI.setFont(new Font("Tahoma", 0, 9));
        propertiesMI.setIcon(detailIcon);
        propertiesMI.setText(LocalStrings.getString("MigrationTask.Properties") );
        propertiesMI.setActionCommand("Eigenschaften");
        propertiesMI.setFont(new Font("Tahoma", 0, 9));
        helpMI.setIcon(helpIcon);
        helpMI.setText(LocalStrings.getString("MigrationTask.Help") );
        helpMI.setActionCommand("Hilfe");
        helpMI.setFont(new Font("Tahoma", 0, 9));

        setFrameIcon(migrationIcon);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setClosable(true);
        setTitle(sTitle);

        // register self as listener
        SymAction lSymAction = new SymAction();

        // One shared SymAction instance serves all four toolbar buttons and the three popup items.
        getToolBar().getButtonProperties().addActionListener(lSymAction);
        getToolBar().getButtonNew().addActionListener(lSymAction);
        getToolBar().getButtonPrint().addActionListener(lSymAction);
        getToolBar().getButtonHelp().addActionListener(lSymAction);

        immediateMI.addActionListener(lSymAction);
        propertiesMI.addActionListener(lSymAction);
        helpMI.addActionListener(lSymAction);
    }

    /**
     * Besides running the no-argument setup, records the owner frame that the dialogs receive and
     * starts the loading thread; any exception from start() is caught and ignored.
     */
    public MigrationTasks(Frame frame) {
        this();
        parent = frame;
        try {
            start();
        } catch (Exception e) {
        }
    }

    @Override
    public void setVisible(boolean b) {

        super.setVisible(b);
    }

    /**
     * Starts true, so addNotify returns right after the superclass call unless this flag has been
     * set to false; the size adjustment then runs at most once before the flag is set again.
     */
    boolean frameSizeAdjusted = true;

    @Override
    public void addNotify() {

        // Record the size of the window prior to calling parents addNotify.
        Dimension size = getSize();

        super.addNotify();

        if (frameSizeAdjusted) {
            return;
        }
        frameSizeAdjusted = true;

        // Adjust components according to the insets
        Insets insets = getInsets();
        JMenuBar menuBar = getRootPane().getJMenuBar();
        int menuBarHeight = 0;
        if (menuBar != null) {
            menuBarHeight = menuBar.getPreferredSize().height;
        }
        int offset = 0;
        // Heights of every direct child other than the root pane are added to the recorded size;
        // e.g. size 620x280, insets left 4, right 4, top 24, bottom 4, no menu bar and no extra
        // children gives 628x308.
        Component[] comp = getComponents();
        for (int i = 0; i < comp.length; i++) {
            if (!(comp[i] instanceof JRootPane)) {
                offset += comp[i].getPreferredSize().height;
            }
        }
        setSize(insets.left + insets.right + size.width,
                insets.top + insets.bottom + size.height + menuBarHeight + offset);
    }

    /**
     * Start service thread.
     */
    public void start() {
        // The null check lets repeated calls start at most one thread; runner stays set after
        // run() finishes, so later calls start nothing unless stop() cleared it.
        if (runner == null) {
            runner = new Thread(this);
            runner.setName("MigrationTasks.runner");
            runner.start();
        }
    }

    /**
     * Stop service thread.
     */
    public void stop() {
        // Only clears the reference, which lets a later start() create a new thread.
        if (runner != null) {
            runner = null;
        }
    }

    /**
     * Service thread fills tree panel with information.
     */
    @Override
    public void run() {

        String serverName;
        // Buttons stay disabled while the tree is being filled, so no handler works on a partly
        // built tree.
        this.setButtons(false);
        StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
        int anz=serverNameCBModel.size();
        // The single-server branch and the loop do the same per server; setting the connection
        // first discards the cached TreeDataAccess, so insertMigrationTasks queries that server.
        // With zero servers the loop adds nothing and an empty tree is shown.
        if (anz==1) {
            serverName=(String)serverNameCBModel.elementAt(0);
            setServerConnection(ServerConnectionManager.getConnection(serverName));
            populateTree(getServerConnection(),treePanel);
        } else {
            for (int i=0;i<anz;i++) {
                serverName=(String)serverNameCBModel.elementAt(i);
                setServerConnection(ServerConnectionManager.getConnection(serverName));
                populateTree(getServerConnection(),treePanel);
            }
        }
        // The tree listener, the Center placement and the re-enabled buttons all come after every
        // server has been loaded.
        SymPropertyChange lSymPropertyChange = new SymPropertyChange();
        treePanel.addPropertyChangeListener(lSymPropertyChange);
        getContentPane().add("Center", treePanel);
        this.setButtons(true);
        // Called again so the size adjustment runs after the tree has been added.
        addNotify();
    }

    /**
     * Populates the tree with data.
     * @param dbConnection the db connection
     * @param treePanel the tree panel
     */
    private void populateTree(LocalDBConns dbConnection, TabTree treePanel)
    {
        IconNode serverNode;

        StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
        int iServerCount = serverNameCBModel.size();
        // With a single server and the masterMode setting at "0", tasks hang directly off the root
        // and no server node is made; otherwise a "server" node labelled with the connection's
        // server name is added under the root and becomes the parent.
        if (iServerCount==1 && Globals.getClipped("masterMode")=="0") {
            serverNode = treePanel.rootNode;
        } else {
            serverNode = treePanel.addObject(treePanel.rootNode,
                    dbConnection.getServerName(), "server", dbConnection.getServerName());
        }
        insertMigrationTasks(serverNode);
        treePanel.expandRoot();
    }

  /**
   * Insert migration tasks.
   *
   * @param parent the parent
   */
  private void insertMigrationTasks(IconNode parent) {
        String taskStr,taskStrFull=null;

        // Uses the cached TreeDataAccess for the current connection; a null result adds nothing,
        // and each task becomes a "migrationtask" node whose label and value are both its name.
        MigrationTask[] migrationTasks = getDataAccess().getMigrationTasks();
        if (migrationTasks != null) {
          for (int i = 0; i < migrationTasks.length; i++) {
            MigrationTask migrationTask = migrationTasks[i];
            taskStr = migrationTask.getName();
            taskStrFull=taskStr;
            treePanel.addObject(parent,taskStrFull,
                    "migrationtask",taskStr);
          }
        }
    }

    /**
     * Sets status of the toolbar buttons.
     *
     * @param b the status
     */
    void setButtons(boolean b) {
        // Enables or disables all four toolbar buttons at once; the popup items are not affected.
        this.getToolBar().setButtons(b);
    }

    /**
     * Listener class for all button/menu item actions.
     */
    class SymAction implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent event) {
            // Checks run in order and stop at the first matching source; the toolbar Properties
            // button and the Properties popup item lead to the same handler, and an unlisted
            // source is ignored.
            Object object = event.getSource();
            if (object == getToolBar().getButtonProperties()) {
                MigrationTasks.this.properties_actionPerformed(event);
            } else if (object == getToolBar().getButtonNew()) {
                MigrationTasks.this.new_actionPerformed(event);
            } else if (object == getToolBar().getButtonPrint()) {
                MigrationTasks.this.print_actionPerformed(event);
            } else if (object == getToolBar().getButtonHelp()) {
                MigrationTasks.this.help_actionPerformed(event);
            } else if (object == propertiesMI) {
                MigrationTasks.this.properties_actionPerformed(event);
            } else if (object == propertiesMI) {
                MigrationTasks.this.properties_actionPerformed(event);
            } else if (object == helpMI) {
                MigrationTasks.this.help_actionPerformed(event);
            } else if (object == immediateMI) {
                MigrationTasks.this.immediate_actionPerformed(event);
            }
        }
    }

    /**
     * Show properties dialog for the selected server/migration task.
     *
     * @param event the event
     */
    private void properties_actionPerformed(ActionEvent event) {
        // A selected node with no icon name leaves the handler before the cursor or buttons
        // change, so there is nothing to restore.
        String iconName = ((treePanel.getSelectionPathNode()).getIconName());
        if (iconName == null) {
            return;
        }
        String iconValue = ((treePanel.getSelectionPathNode()).getIconValue());
        String itemName = treePanel.getSelectedNodeString();

        // The wait cursor and disabled buttons last while the modal dialog is open; both are
        // restored at the end.
        getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        setButtons(false);


        // A "server" node opens the server dialog with the node text as its name; a node whose
        // icon name ends with "migrationtask" opens the task dialog in "edit" context with the
        // node value as task name. Other node kinds do nothing.
        if (iconName.equals("server")) {
            SingleRemoteServerDialog rsDlg = new SingleRemoteServerDialog(parent, null, itemName);
            rsDlg.setVisible(true);
        } else if (iconName.endsWith("migrationtask")) {
          // The connection comes from the selected tree position, not the one last used while
          // loading, and is made current so later data access goes to that server; without a
          // connection no dialog appears.
          LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
          if (dbConnection != null) {
            setServerConnection(dbConnection);
            String migrationName = iconValue;
            String context = "edit";
            MigrationTaskDialog dialog = new MigrationTaskDialog(parent, migrationName, treePanel, dbConnection, context);
            dialog.setModal(true);
            dialog.setVisible(true);
          }
          }
        getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        setButtons(true);
    }

    /**
     * Start immediate dialog.
     * Start the selected migration task immediately.
     *
     * @param event the event
     */
    public void immediate_actionPerformed(ActionEvent event) {
        // No node kind is checked here; the node value is passed as the task name with context
        // "start". The popup offers this item only on migration task nodes.
        String iconName = ((treePanel.getSelectionPathNode()).getIconName());
        if (iconName == null) {
            return;
        }
        String migrationName = ((treePanel.getSelectionPathNode()).getIconValue());
        getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        setButtons(false);

        LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
        if (dbConnection != null) {
            setServerConnection(dbConnection);
            String context = "start";
            MigrationTaskDialog dialog = new MigrationTaskDialog(parent, migrationName, treePanel, dbConnection, context);
            dialog.setModal(true);
            dialog.setVisible(true);
        }
        getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        setButtons(true);

    }

    /**
     * New Migration task
     * <p>Defines a new Migration task.</p>
     *
     * @param event the event
     */
    void new_actionPerformed(java.awt.event.ActionEvent event) {
    	getToolBar().getButtonNew().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        String iconName = ((treePanel.getSelectionPathNode()).getIconName());
        // With no icon name on the selection, a single configured server is assumed; with several,
        // the user is asked to select one and the handler returns.
        if (iconName==null) {
            if (ServerConnectionManager.getServerCBModel().size()==1) {
            	iconName="server";
            } else {
                JXOptionPane.showMessageDialog(this,LocalStrings.getString("MigrationTasks.Dialog_Select_client"),
                            LocalStrings.getString("ComponentClient.Dialog_Sesam"), JOptionPane.ERROR_MESSAGE);
            	return;
            }
        }
        setButtons(false);
        // Migration task is selected
        if (iconName.equals("migrationtask")) {
            // move selected node to parent (="server")
            treePanel.setSelectionRowForNode((IconNode)((IconNode)treePanel.getSelectionPathNode()).getParent());
            // A selected task is replaced by its parent server node, so the connection taken below
            // is that server's; e.g. a task under server B behaves as if B itself were selected.
            iconName="server";
        }
        if (iconName.equals("server")) {
          LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
          if (dbConnection != null) {
            setServerConnection(dbConnection);
            // The empty name together with context "new" is what separates this call from the edit
            // and start calls.
            String migrationName = "";
            String context = "new";
            MigrationTaskDialog dialog = new MigrationTaskDialog(parent, migrationName, treePanel, dbConnection, context);
            dialog.setModal(true);
            dialog.setVisible(true);
          }
        } else {
          // Any selected node that is neither a server nor a migration task gets this error
          // instead of a dialog.
          JXOptionPane.showMessageDialog(this, LocalStrings.getString("MigrationTasks.Dialog_Please_select_a_server_to_create_a_new_media_pool"), sTitle, JOptionPane.ERROR_MESSAGE);
        }

      getToolBar().getButtonNew().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      setButtons(true);
    }

    /**
     * Prints current view.
     *
     * @param event the event
     */
    private void print_actionPerformed(java.awt.event.ActionEvent event) {
        getToolBar().getButtonPrint().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // The frame itself is the Printable, so the job calls print(Graphics, PageFormat, int)
        // below; the job is named after the frame title. A cancelled print dialog prints nothing,
        // and a PrinterException during printing is ignored.
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable(this);

        String jobName = getTitle();
        job.setJobName(jobName);
        boolean ok = job.printDialog();
        if (ok) {
            try {
                job.print();
            } catch (PrinterException ex) {
              ;
            }
        }

        getToolBar().getButtonPrint().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Show help for this component.
     *
     * @param event the event
     */
    private void help_actionPerformed(java.awt.event.ActionEvent event) {
        // The help key is resolved through LocalStrings and the result is opened in the browser.
        ProgramExecuter.startBrowser(LocalStrings.getString("HelpTag.migrationtasks") );
    }

    /**
     * Listener class for all user interactions with the tree panel "treePanel".
     */
    class SymPropertyChange implements java.beans.PropertyChangeListener {
        // the panel's properties change

        @Override
        public void propertyChange(java.beans.PropertyChangeEvent event) {
            // Only events whose source is treePanel are passed on.
            Object object = event.getSource();
            if (object == treePanel) {
                treePanel_propertyChange(event);
            }
        }
    }

    /**
     * Handles property changes of the tree panel. Depending on the property that triggered
     * this method appropriate actions are performed.
     * property "value": ignored
     * property "mouse": register double click: simulate click on "properties" button
     * property "popup": show popup menu (assemble menu before show)
     *
     * @param event the event
     */
    private void treePanel_propertyChange(java.beans.PropertyChangeEvent event) {
        IconNode node;

        if (event.getPropertyName() != "value") {

            // double click means click on "properties" button
            if (event.getPropertyName() == "mouse") {
                // A double click, signalled by the old value "Double", is turned into a click on
                // the Properties button and so runs properties_actionPerformed.
                if (event.getOldValue() == "Double") {
                    getToolBar().getButtonProperties().doClick();
                }
            } // popup menu request
            else if (event.getPropertyName() == "popup") {
                // offer the task items only for migration task nodes
                node = (IconNode) (event.getNewValue());
                // The popup is rebuilt on each request: cleared, then given Start and Properties
                // only when the node's icon name ends with "migrationtask", so other nodes get a
                // popup with no items. The old value carries the mouse event that positions it.
                treePanel.removeAllPopupItems();
                if (node.getIconName().endsWith("migrationtask")) {
                    treePanel.addPopupItem(immediateMI);
                    treePanel.addPopupItem(propertiesMI);
                }
                treePanel.popupShow((MouseEvent) event.getOldValue());
            }
        }
    }

    /**
     * For print purposes: prints the tree data passed in.
     *
     * @param g the g
     * @param pageFormat the page format
     * @param pageIndex the page index
     * @return the int
     * @throws PrinterException the printer exception
     */
    @Override
    public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
        // A new TreePrinter is made for each page request; its return value tells the printer job
        // whether pageIndex names an existing page.
        TreePrinter treePrinter = new TreePrinter(treePanel.getTree(), getTitle());
        return treePrinter.print(g, pageFormat, pageIndex);
    }

    /**
     * Binds to whatever connection is current at the time of the call; after setServerConnection
     * the next call creates a fresh instance for the new server.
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
     * Clearing the data access here is what makes getDataAccess follow the connection; callers set
     * the connection before reading tasks.
     */
    private void setServerConnection(LocalDBConns dbConnection) {
        this.dbConnection = dbConnection;
        setDataAccess(null);
    }

    private MigrationTasksToolBar getToolBar() {
        if (toolBar == null) {
            toolBar = new MigrationTasksToolBar();
        }
        return toolBar;
    }

    private void setDataAccess(TreeDataAccess dataAccess) {
        this.dataAccess = dataAccess;
    }
}
