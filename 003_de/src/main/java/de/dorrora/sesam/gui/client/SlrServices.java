/*
 * Shows a desktop frame holding a tree of live-recovery services and databases, with a toolbar and
 * a popup menu that act on the selected tree node. The no-arg constructor builds the buttons and
 * menu items and wires them to one shared action listener. The parent-frame constructor then
 * starts a background thread whose run() swaps in a fresh tree panel, calls populateTree() for
 * each server connection and starts a five-second timer. Each action handler reads the selected
 * node's icon name, icon value and label, and picks a dialog by the icon name. The listener stops
 * the timer before a handler and restarts it afterwards, and closing the frame stops it.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;
import de.dorrora.swing.scrollabledesktop.BaseInternalFrame;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRootPane;
import javax.swing.JToolBar;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class SlrServices
        extends BaseInternalFrame
        implements Runnable
{

    private static final long serialVersionUID = -704385666775821530L;
    private SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

    /**
     * Owner passed to every dialog this frame opens; stays null when the frame is built through
     * the no-arg constructor, as main() does.
     */
    SepFrame parent;
    /**
     * Non-null once start() has launched the loader thread, which keeps start() from launching a
     * second one.
     */
    Thread runner;

    public SlrServices()
    {
        setTitle("SLR-Services");
        // Toolbar goes NORTH here; the tree panel is added CENTER only later, in run().
        getContentPane().setLayout(new BorderLayout(0, 0));
        getContentPane().setFont(new Font("Tahoma", Font.PLAIN, 11));

        setSize(620, 280);
        toolBar.setFloatable(false);
        getContentPane().add(BorderLayout.NORTH, toolBar);
        toolBar.setFont(new Font("Tahoma", Font.PLAIN, 11));
        toolBar.setBounds(0, 0, 620, 29);
        Properties.setDefaultCapable(false);
        Properties.setToolTipText(LocalStrings.getString("ComponentClient.Tooltip_Properties_of_tree_elements"));
        Properties.setActionCommand("Properties");
        Properties.setMnemonic(KeyEvent.VK_P);
        toolBar.add(Properties);
        Properties.setFont(new Font("Tahoma", Font.PLAIN, 11));
        Properties.setBounds(2, 2, 115, 25);
        NewSlr.setDefaultCapable(false);
        // NewSlr and NewDb share the command "New"; SymAction dispatches on the event source, not
        // the command, so the two buttons still reach different handlers.
        NewSlr.setActionCommand("New");
        toolBar.add(NewSlr);
        NewSlr.setFont(new Font("Tahoma", Font.PLAIN, 11));
        NewSlr.setBounds(236, 2, 103, 25);
        NewDb.setDefaultCapable(false);
        NewDb.setActionCommand("New");
        toolBar.add(NewDb);
        NewDb.setFont(new Font("Tahoma", Font.PLAIN, 11));
        NewDb.setBounds(339, 2, 103, 25);
        Help.setDefaultCapable(false);
        Help.setActionCommand("Help");
        Help.setMnemonic(KeyEvent.VK_H);
        toolBar.add(Help);
        Help.setFont(new Font("Tahoma", Font.PLAIN, 11));
        Help.setBounds(442, 2, 59, 25);
        Print.setDefaultCapable(false);
        Print.setText(LocalStrings.getString("ComponentClient.Button_Print"));
        Print.setActionCommand("Print");
        Print.setMnemonic(KeyEvent.VK_P);
        toolBar.add(Print);
        Print.setFont(new Font("Tahoma", Font.PLAIN, 11));
        Print.setBounds(507, 2, 83, 25);
        // Print gets text, icon and enabling through setButtons() but stays hidden, and no action
        // listener is registered on it.
        Print.setVisible(false);

        setFrameIcon(clientIcon);
        Properties.setIcon(detailIcon);
        NewSlr.setIcon(clientIcon);
        Print.setIcon(printIcon);
        Help.setIcon(helpIcon);
        NewDb.setIcon(slrdbIcon);

        // In icon-only mode the buttons get tooltips instead of labels; this also replaces the
        // Properties tooltip set above.
        if (Globals.gbOnlyIconViewOnButtons)
        {
            Properties.setToolTipText(LocalStrings.getString("ComponentClient.Tooltip_Properties"));
            NewSlr.setToolTipText(LocalStrings.getString("SlrService.Tooltip_new_slr_service"));
            NewDb.setToolTipText(LocalStrings.getString("SlrService.Tooltip_new_slr_db"));
            Help.setToolTipText(LocalStrings.getString("ComponentClient.Tooltip_Help"));
        }
        else
        {
            Properties.setText(LocalStrings.getString("ComponentClient.Button_Properties"));
            NewSlr.setText(LocalStrings.getString("SlrService.Button_new_slr_service"));
            NewDb.setText(LocalStrings.getString("SlrService.Button_new_slr_db"));
            Help.setText(LocalStrings.getString("ComponentClient.Button_Help"));
        }

        propertiesMI.setIcon(detailIcon);
        propertiesMI.setText(LocalStrings.getString("ComponentClient.JItem_Properties"));
        // Unlike the other items, this command is the localized label; handlers are picked by
        // source object, so none of these command strings decides which handler runs.
        propertiesMI.setActionCommand(LocalStrings.getString("ComponentClient.JItem_Properties"));
        propertiesMI.setFont(new Font("Tahoma", Font.PLAIN, 9));
        deleteMI.setIcon(cancelIcon);
        deleteMI.setText(LocalStrings.getString("ComponentClient.JItem_Delete"));
        deleteMI.setActionCommand("Loeschen");
        deleteMI.setFont(new Font("Tahoma", Font.PLAIN, 9));
        helpMI.setIcon(helpIcon);
        helpMI.setText(LocalStrings.getString("ComponentClient.JItem_Help"));
        helpMI.setActionCommand("Hilfe");
        helpMI.setFont(new Font("Tahoma", Font.PLAIN, 9));
        newDbMI.setIcon(slrdbIcon);
        newDbMI.setText("Neue Datenbank");
        newDbMI.setActionCommand("newDb");
        newDbMI.setFont(new Font("Tahoma", Font.PLAIN, 9));

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setClosable(true);
        setTitle("SLR-Services");
        // Its only job is to stop the refresher when this frame is closing.
        SymInternalFrame aSymInternalFrame = new SymInternalFrame(this);
        addInternalFrameListener(aSymInternalFrame);
        // One SymAction instance serves the four toolbar buttons and the four menu items
        // registered below.
        SymAction lSymAction = new SymAction();
        Properties.addActionListener(lSymAction);
        NewSlr.addActionListener(lSymAction);
        NewDb.addActionListener(lSymAction);
        Help.addActionListener(lSymAction);
        propertiesMI.addActionListener(lSymAction);
        newDbMI.addActionListener(lSymAction);
        helpMI.addActionListener(lSymAction);
        deleteMI.addActionListener(lSymAction);

    }

    /**
     * this() runs first so every widget and the refresher exist before the loader thread touches
     * them; an exception from start() is swallowed, leaving the frame without its tree and without
     * any message.
     */
    public SlrServices(SepFrame parentFrame)
    {
        this();
        parent = parentFrame;
        try
        {
            start();
        }
        catch (Exception e)
        {}
    }

    public void setVisible(boolean b)
    {
        super.setVisible(b);
    }

    /**
     * Standalone entry; start() is never called here, so no tree is loaded and parent stays null.
     */
    public static void main(String args[])
    {
        (new SlrServices()).setVisible(true);
    }

    /**
     * Captures the size before super.addNotify() and then, at most once, grows it by the insets,
     * menu bar height and the preferred heights of direct children. Example: size 620x280, insets
     * of 4 on each side, no menu bar and only the root pane as child gives 628x288.
     */
    public void addNotify()
    {
        Dimension size = getSize();
        super.addNotify();

        // The flag makes the resize a one-time step; once it is true, any later call, including
        // the one from run(), only does super.addNotify().
        if (frameSizeAdjusted)
        {
            return;
        }

        frameSizeAdjusted = true;
        Insets insets = getInsets();
        JMenuBar menuBar = getRootPane().getJMenuBar();

        int menuBarHeight = 0;

        if (menuBar != null)
        {
            menuBarHeight = menuBar.getPreferredSize().height;
        }

        int offset = 0;
        Component comp[] = getComponents();

        for (int i = 0; i < comp.length; i++)
        {
            // The root pane is skipped, so only other direct children add their preferred height
            // to the offset.
            if (comp[i] instanceof JRootPane)
            {
                continue;
            }

            offset += comp[i].getPreferredSize().height;
        }

        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height + menuBarHeight + offset);
    }

    // Used for addNotify check.
    boolean frameSizeAdjusted = true;
    JToolBar toolBar = new JToolBar();
    JButton Properties = new JButton();
    JButton NewSlr = new JButton();
    JButton Help = new JButton();
    JButton Print = new JButton();
    JButton NewDb = new JButton();
    /**
     * Icons below are created during field initialization, so they are ready before the
     * constructor body assigns them to buttons and items.
     */
    ImageIcons imageIcons = ImageIcons.getInstance();
    ImageIcon clientIcon = new ImageIcon(imageIcons.getImage("slr"));
    ImageIcon detailIcon = new ImageIcon(imageIcons.getImage("detail"));
    ImageIcon printIcon = new ImageIcon(imageIcons.getImage("print"));
    ImageIcon helpIcon = new ImageIcon(imageIcons.getImage("help"));
    ImageIcon cancelIcon = new ImageIcon(imageIcons.getImage("cancel"));
    ImageIcon slrdbIcon = new ImageIcon(imageIcons.getImage("slrdb"));
    JMenuItem propertiesMI = new JMenuItem();
    JMenuItem helpMI = new JMenuItem();
    JMenuItem deleteMI = new JMenuItem();
    JMenuItem newDbMI = new JMenuItem();
    /**
     * Attached to the tree panel in run(), after that panel has been replaced.
     */
    SymPropertyChange lSymPropertyChange = new SymPropertyChange();
    /**
     * run() replaces this instance with a new TabTree before anything is added to the content
     * pane, so only the replacement is ever shown and listened to.
     */
    TabTree treePanel = new TabTree("SEP LiveRecovery - Services");
    /**
     * Fires every five seconds once started; it is started at the end of run() and stopped and
     * restarted around each action.
     */
    Refresher refresher = new Refresher(this);

    /**
     * Guarded by runner, so repeated calls launch the loader thread only once.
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
     * Only clears the reference; the thread is not interrupted, and a later start() would launch a
     * new thread that repeats run().
     */
    public void stop()
    {
        if (runner != null)
        {
            runner = null;
        }
    }

    /**
     * Buttons stay disabled while the new tree is built so no handler reads a half-filled tree.
     * The listener is attached before the panel is added, addNotify() is called again after adding
     * it, and the refresher starts last so its ticks begin only once the tree exists.
     */
    public void run()
    {
        setButtons(false);
        treePanel = new TabTree("SLR-Services");
        populateTree();
        treePanel.addPropertyChangeListener(lSymPropertyChange);
        getContentPane().add(BorderLayout.CENTER, treePanel);
        setButtons(true);

        addNotify();
        refresher.start();
    }

    /**
     * Calls the single-connection overload once per server name in the combo model. Example: three
     * servers give three calls; one server takes the else branch on element 0; an empty model
     * makes no call.
     */
    void populateTree()
    {
        StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
        int anz = serverNameCBModel.size();
        String serverName;
        int i;
        LocalDBConns dbConnection;
        if (anz != 1)
        {
            for (i = 0; i < anz; i++)
            {
                serverName = (String) serverNameCBModel.elementAt(i);
                dbConnection = ServerConnectionManager.getConnection(serverName);
                populateTree(dbConnection);
            }
        }
        else
        {
            {
                serverName = (String) serverNameCBModel.elementAt(0);
                dbConnection = ServerConnectionManager.getConnection(serverName);
                populateTree(dbConnection);

            }
        }

    }

    void populateTree(LocalDBConns dbConnection)
    {
    }

    /**
     * Toggles only the five toolbar buttons; the popup menu items keep their state.
     */
    void setButtons(boolean enabled)
    {
        Properties.setEnabled(enabled);
        NewSlr.setEnabled(enabled);
        NewDb.setEnabled(enabled);
        Help.setEnabled(enabled);
        Print.setEnabled(enabled);
    }

    /**
     * The refresher is stopped before dispatch and restarted after it, so no tick runs while a
     * handler works; if a handler throws, the restart is skipped. The first chain matches toolbar
     * buttons and the second matches menu items; one source matches at most one branch.
     */
    class SymAction
            implements ActionListener
    {

        public void actionPerformed(ActionEvent event)
        {
            refresher.stop();
            Object object = event.getSource();

            if (object == Properties)
            {
                Properties_actionPerformed(event);
            }
            else if (object == NewSlr)
            {
                NewSlr_actionPerformed(event);
            }
            else if (object == NewDb)
            {
                newDB_actionPerformed(event);
            }
            else if (object == Help)
            {
                Help_actionPerformed(event);
            }

            if (object == propertiesMI)
            {
                Properties_actionPerformed(event);
            }
            else if (object == helpMI)
            {
                Help_actionPerformed(event);
            }
            else if (object == deleteMI)
            {
                Delete_actionPerformed(event);
            }
            else if (object == newDbMI)
            {
                newDB_actionPerformed(event);
            }
            refresher.start();
        }
    }

    /**
     * A selected "slr" node opens ManageLiveRecovery through its six-argument constructor with
     * true; "slrdb" or "psapdb" use the seven-argument one with true, false. Any other icon name,
     * or no DB connection, opens nothing. The tree is repainted afterwards so any change made
     * through the dialog shows.
     */
    void newDB_actionPerformed(ActionEvent event)
    {
        Properties.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        setButtons(false);

        String iconValue = treePanel.getSelectionPathNode().getIconValue();
        String iconName = treePanel.getSelectionPathNode().getIconName();
        String itemName = treePanel.getSelectedNodeString();
        if (iconName != null)
        {
            sesamLogger.debug("iconName: " + iconName);
            if (iconName.equals("slr"))
            {
                LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
                if (dbConnection != null)
                {
                    sesamLogger.debug("itemName: " + itemName);
                    sesamLogger.debug("iconValue: " + iconValue);
                    sesamLogger.debug("treePanel.getSelectedNodeString:" + treePanel.getSelectedNodeString());

                    ManageLiveRecovery manageLr = new ManageLiveRecovery(parent, itemName, iconValue, treePanel, dbConnection, true);
                    manageLr.show();
                }
            }
            if (iconName.equals("slrdb") || iconName.equals("psapdb"))
            {
                LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
                if (dbConnection != null)
                {
                    sesamLogger.debug("itemName: " + itemName);
                    sesamLogger.debug("iconValue: " + iconValue);
                    sesamLogger.debug("treePanel.getSelectedNodeString:" + treePanel.getSelectedNodeString());

                    ManageLiveRecovery manageLr = new ManageLiveRecovery(parent, itemName, iconValue, treePanel, dbConnection, true, false);
                    manageLr.show();
                }
            }
        }

        Properties.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        setButtons(true);

        treePanel.repaint();
    }

    /**
     * Picks a dialog by icon name: "server" opens the remote-server dialog and needs no DB
     * connection; "slr" opens SlrDialog; "slrdb", or any name starting with "psapdb" or "ssapdb",
     * opens ManageLiveRecovery with false. Every other non-null name falls to MediaDialog.
     * Example: "psapdb2" matches the prefix branch, while "slrdbx" matches neither exact test and
     * opens MediaDialog.
     */
    void Properties_actionPerformed(ActionEvent event)
    {
        Properties.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        setButtons(false);

        String iconName = null;
        String iconValue = null;
        String itemName = null;

        iconName = treePanel.getSelectionPathNode().getIconName();
        iconValue = treePanel.getSelectionPathNode().getIconValue();
        itemName = treePanel.getSelectedNodeString();

        if (iconName != null)
        {
            if (iconName.equals("server"))
            {
                SingleRemoteServerDialog rsDlg = new SingleRemoteServerDialog(parent, null, itemName);
                rsDlg.show();
            }
            else if (iconName.equals("slr"))
            {
                LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
                if (dbConnection != null)
                {
                    SlrDialog clientDlg = new SlrDialog(parent, itemName, iconValue, treePanel, dbConnection);
                    clientDlg.show();
                }
            }
            else if (iconName.equals("slrdb"))
            {
                LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
                if (dbConnection != null)
                {
                    ManageLiveRecovery manageLR = new ManageLiveRecovery(parent, itemName, iconValue, treePanel, dbConnection, false);
                    manageLR.show();
                }
            }
            else if (iconName.startsWith("psapdb") || iconName.startsWith("ssapdb"))
            {
                LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
                if (dbConnection != null)
                {
                    ManageLiveRecovery manageLr = new ManageLiveRecovery(parent, itemName, iconValue, treePanel, dbConnection, false);
                    manageLr.show();
                }
            }
            else
            {

                LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
                if (dbConnection != null)
                {
                    MediaDialog mediaDlg = new MediaDialog(parent, itemName, dbConnection);
                    mediaDlg.show();
                }
            }
        }

        Properties.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        setButtons(true);
    }

    /**
     * The selection is read before the buttons are disabled. Any icon name starting with "slr",
     * "slrdb" included, is accepted; the selection is then moved to the node's parent, which is
     * treated as the location. SlrNew opens only if a DB connection exists and the license check
     * allows a new client.
     */
    void NewSlr_actionPerformed(ActionEvent event)
    {
        String iconName = treePanel.getSelectionPathNode().getIconName();
        String iconValue = treePanel.getSelectionPathNode().getIconValue();
        String itemName = treePanel.getSelectedNodeString();

        NewSlr.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        setButtons(false);

        if (iconName != null && iconName.startsWith("slr"))
        {
            // move the selection up to the parent location node
            treePanel.setSelectionRowForNode((IconNode) treePanel.getSelectionPathNode().getParent());
            iconName = "location";
            // Read after the selection moved, so these values describe the parent; the cast
            // requires the parent's user object to be a String.
            itemName = (String) treePanel.getSelectionPathNode().getUserObject();
            iconValue = treePanel.getSelectionPathNode().getIconValue();

            LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
            if (dbConnection != null)
            {
                ComponentLicCheck clc = new ComponentLicCheck();
                if (clc.licenseAllowsNewClient(parent, dbConnection))
                {
                    SlrNew slrNewDlg = new SlrNew(parent, itemName, iconValue, treePanel, dbConnection);
                    slrNewDlg.show();
                }

            }
        }
        else
        {
            // Shown for a null icon name or any name not starting with "slr".
            JXOptionPane.showMessageDialog(this, LocalStrings.getString("ComponentClient.Dialog_New_client"),
                LocalStrings.getString("ComponentClient.Dialog_Sesam"), JXOptionPane.ERROR_MESSAGE);
        }
        NewSlr.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        setButtons(true);
    }

    /**
     * Opens the browser on a fixed topic key; unlike the other handlers it neither sets a busy
     * cursor nor disables buttons.
     */
    void Help_actionPerformed(ActionEvent event)
    {
        ProgramExecuter.startBrowser("componenttopology");
    }

    class SymPropertyChange
            implements PropertyChangeListener
    {

        public void propertyChange(PropertyChangeEvent event)
        {
            Object object = event.getSource();

            // Compared by identity with the current treePanel field, so events from any other
            // panel instance are ignored.
            if (object == treePanel)
            {
                treePanel_propertyChange(event);
            }

        }
    }

    /**
     * Names and values are compared by reference (==), so they match only when the tree panel
     * passes these same literal instances; equal strings built at runtime would not match.
     */
    void treePanel_propertyChange(PropertyChangeEvent event)
    {
        if (event.getPropertyName() == "mouse")
        {
            if (event.getOldValue() == "Double")
            {
                // A double-click is turned into a programmatic Properties click, which runs
                // through SymAction and so also stops and restarts the refresher.
                Properties.doClick();
            }
        }
        else if (event.getPropertyName() == "popup")
        {
            // For "popup" the new value carries the clicked node and the old value carries the
            // mouse event used to place the menu.
            IconNode node = (IconNode) event.getNewValue();
            treePanel.removeAllPopupItems();
            // Names starting with "clients" get no items but the popup is still shown; names
            // starting with "server" get only Properties; all others get Properties, new database
            // and Delete. helpMI is never added here.
            if (!node.getIconName().startsWith("clients"))
            {
                if (!node.getIconName().startsWith("server"))
                {
                    treePanel.addPopupItem(propertiesMI);
                    treePanel.addPopupItem(newDbMI);
                    treePanel.addPopupItem(deleteMI);
                }
                else
                {
                    treePanel.addPopupItem(propertiesMI);
                }
            }

            treePanel.popupShow((MouseEvent) event.getOldValue());
        }
    }

    /**
     * Unlike the other handlers, the icon name is not null-checked, so a selected node must have
     * one. Only exact names are handled: "slr" goes to deleteSlr(); "slrdb", "ssapdb" or "psapdb"
     * go to deleteDb(). The buttons are not disabled during it.
     */
    void Delete_actionPerformed(ActionEvent event)
    {
        String iconName = treePanel.getSelectionPathNode().getIconName();
        String iconValue = treePanel.getSelectionPathNode().getIconValue();
        String itemName = treePanel.getSelectedNodeString();

        sesamLogger.debug("iconName: " + iconName);
        sesamLogger.debug("iconValue: " + iconValue);
        sesamLogger.debug("itemName: " + itemName);

        if (iconName.equals("slr"))
        {
            deleteSlr();
        }
        if (iconName.equals("slrdb") || iconName.equals("ssapdb") || iconName.equals("psapdb"))
        {
            deleteDb();
        }
    }

    void deleteSlr()
    {
    }

    public void deleteDb()
    {
    }

    /**
     * Walks only the rows the JTree currently shows, so nodes under collapsed parents are skipped.
     * Rows with no path are ignored, and only nodes whose icon name is exactly "client" are passed
     * to refreshClient().
     */
    public void refreshTree()
    {
        sesamLogger.debug("ComponentClient.refreshTree...");
        sesamLogger.debug("  RowCount=" + treePanel.tree.getRowCount());
        TreeModel tm = treePanel.tree.getModel();
        tm.getClass();
        int numRows = treePanel.tree.getRowCount();
        for (int i = 0; i < numRows; i++)
        {
            TreePath tp = treePanel.tree.getPathForRow(i);
            if (tp != null)
            {
                IconNode iNode = (IconNode) tp.getLastPathComponent();
                if (iNode.getIconName() != null && iNode.getIconName().equals("client"))
                {
                    refreshClient(iNode);
                }
            }
        }
    }

    private void refreshClient(IconNode iNode)
    {
    }

    /**
     * A repeating Swing timer with a 5000 ms delay; it passes no listener to super and registers
     * itself instead, so each tick calls its own actionPerformed on the event thread.
     */
    static class Refresher
            extends javax.swing.Timer
            implements ActionListener
    {
        private static final long serialVersionUID = 6927922024462323466L;
        private final SlrServices owner;

        Refresher(SlrServices owner)
        {
            super(5 * 1000, null);
            this.owner = owner;
            addActionListener(this);
        }

        // ActionListener interface methods
        public void actionPerformed(ActionEvent e)
        {
        }
    }

    String getCVSId()
    {
        return "$Id: SlrServices.java,v 1.28 2008/12/10 15:20:54 devuser Exp $";
    }

    /**
     * Static, so the frame is passed in explicitly; it reacts only when the closing event comes
     * from that same frame.
     */
    static class SymInternalFrame
            extends InternalFrameAdapter
    {

        SymInternalFrame(SlrServices owner)
        {
            this.owner = owner;
        }

        public void internalFrameClosing(InternalFrameEvent event)
        {
            Object object = event.getSource();

            if (object == owner)
            {
                owner.ComponentClient_windowClosing(event);
            }
        }

        private final SlrServices owner;
    }

    /**
     * Stops only the timer; the loader thread and runner are left as they are.
     */
    void ComponentClient_windowClosing(InternalFrameEvent event)
    {
        refresher.stop();
    }

}
