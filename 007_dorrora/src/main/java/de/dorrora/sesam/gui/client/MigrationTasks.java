/*
 * Shows a dockable panel whose tree lists migration tasks under the configured servers, with a
 * toolbar, a context menu, a quick filter, printing and online help. updateTreeContent clears the
 * tree and refills it server by server. Each server switch replaces the current connection and
 * drops the cached TreeDataAccess, so the tasks come from that server. The tree panel's selection
 * and property-change events drive the toolbar buttons, the property panel and the popup menu.
 * SymAction sends toolbar buttons and menu items to handlers that open modal task, schedule or
 * server dialogs. Listeners are taken off during bulk tree changes and put back afterwards.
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

/**
 * Implements Printable so the PrinterJob started in print_actionPerformed calls back into
 * print(...) with this panel as the page source.
 */
public class MigrationTasks extends DockableCenterPanel implements Printable {

    private static final long serialVersionUID = 1959849652849372368L;

    /** Titel des Panels */
    private final String sTitle = LocalStrings.getString("MigrationTask.Migration_tasks");

    /** Parent-Frame fuer modale Dialoge */
    private Frame parent;
    
    /** Member fuer Datenzugriff */
    private TreeDataAccess dataAccess = null;

    /** Member der aktuellen Serververbindung */
    private LocalDBConns dbConnection = null;

    /** Toolbar der Form */
    private MigrationTasksToolBar toolBar;

    // PopupMenu-Eintraege
    private final JMenuItem immediateMI = new JMenuItem();
    /**
     * The menu items are created once and reused, because the popup is rebuilt from these same
     * instances each time it opens.
     */
    private final JMenuItem propertiesMI = new JMenuItem();
    private final JMenuItem helpMI = new JMenuItem();
    private final JMenuItem expandAllMI = new JMenuItem();
    private final JMenuItem collapseAllMI = new JMenuItem();
    private final JMenuItem newMigrationMI = new JMenuItem();

    // Icons fuer Popupmenueintraege
    private final ImageIcons imageIcons = ImageIcons.getInstance();
    /**
     * All icons come from the shared ImageIcons instance by key, and each key is resolved once
     * when the panel is constructed.
     */
    private final ImageIcon migrationIcon = new ImageIcon(imageIcons.getImage("migration"));
    private final ImageIcon immediateIcon = new ImageIcon(imageIcons.getImage("start"));
    private final ImageIcon detailIcon = new ImageIcon(imageIcons.getImage("detail"));
    private final ImageIcon helpIcon = new ImageIcon(imageIcons.getImage("help"));
    private final ImageIcon expandAllIcon = new ImageIcon(imageIcons.getImage("expand_all"));
    private final ImageIcon collapseAllIcon = new ImageIcon(imageIcons.getImage("collapse_all"));

    /** Tree */
    private final TabTree treePanel = new TabTree(LocalStrings.getString("MigrationTask.Migration_tasks")); //$NON-NLS-1$

    // Listener
    SymPropertyChange lSymPropertyChange = new SymPropertyChange();
    /**
     * Held in fields so the same listener instances can be removed and re-added around expand,
     * collapse and refresh.
     */
    SymTreeSelectionListener lSymTreeSelectionListener = new SymTreeSelectionListener();

    /**
     * Konstruktor der Klasse
     *
     */
    public MigrationTasks() {
        // Panel-Eigenschaften
        setLayout(new BorderLayout(0, 0));
        // Font and size are defaults for the panel; BorderLayout lets doOpenActions place the tree
        // in the center region.
        setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        setSize(620, 280);

        // Toolbars konfigurieren
        getToolBar().setFloatable(false);
        // With the global icon-only setting, toolbar buttons show icons without text.
        if (Globals.gbOnlyIconViewOnButtons) {
            getToolBar().switchToIconView();
        }

        // PopupMenuitems initialisieren
        // Sofortstart
        immediateMI.setIcon(immediateIcon);
        immediateMI.setText(LocalStrings.getString("TaskByClient.Item_Immediate_start"));
        // The action commands are set, but SymAction dispatches on the event source, not on the
        // command string.
        immediateMI.setActionCommand("Sofortstart");
        immediateMI.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 9));

        // Eigenschaften
        propertiesMI.setIcon(detailIcon);
        propertiesMI.setText(LocalStrings.getString("MigrationTask.Properties"));
        propertiesMI.setActionCommand("Eigenschaften");
        propertiesMI.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 9));

        // Hilfe
        helpMI.setIcon(helpIcon);
        helpMI.setText(LocalStrings.getString("MigrationTask.Help"));
        helpMI.setActionCommand("Hilfe");
        helpMI.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 9));

        // Alle Knoten aufklappen
        expandAllMI.setIcon(expandAllIcon);
        expandAllMI.setText(LocalStrings.getString("ComponentClient.JItem_Expand_all"));
        // Here the command is the localized label, so its value depends on the active language;
        // dispatch does not use it.
        expandAllMI.setActionCommand(LocalStrings.getString("ComponentClient.JItem_Expand_all"));
        expandAllMI.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 9));

        // Alle Knoten zuklappen
        collapseAllMI.setIcon(collapseAllIcon);
        collapseAllMI.setText(LocalStrings.getString("ComponentClient.JItem_Collapse_all"));
        collapseAllMI.setActionCommand(LocalStrings.getString("ComponentClient.JItem_Collapse_all"));
        collapseAllMI.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 9));

        // Neue Migration erzeugen
        newMigrationMI.setIcon(migrationIcon);
        newMigrationMI.setText(LocalStrings.getString("MigrationTask.New_migration_task"));
        newMigrationMI.setActionCommand(LocalStrings.getString("MigrationTask.New_migration_task"));
        newMigrationMI.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 9));

        // Panel-Titel setzen
        this.setName(sTitle);

        // ActionListener registrieren
        SymAction lSymAction = new SymAction();
        // One SymAction instance serves four toolbar buttons and six menu items and tells them
        // apart by source identity, so each new button or item must also get a branch there.
        getToolBar().getButtonProperties().addActionListener(lSymAction);
        getToolBar().getButtonNew().addActionListener(lSymAction);
        getToolBar().getButtonPrint().addActionListener(lSymAction);
        getToolBar().getButtonHelp().addActionListener(lSymAction);

        // Registered once here, so popup menus rebuilt later reuse these items without adding
        // listeners twice.
        immediateMI.addActionListener(lSymAction);
        propertiesMI.addActionListener(lSymAction);
        helpMI.addActionListener(lSymAction);
        expandAllMI.addActionListener(lSymAction);
        collapseAllMI.addActionListener(lSymAction);
        newMigrationMI.addActionListener(lSymAction);

        // Rootbuttons zeigen
        getToolBar().showRootButtons();

        // QuickTreeFilter (QuickSearch) aktivieren
        getQuickFilterField().getTextField().addKeyListener(new KeyAdapter() {
            // keyReleased runs after the typed key has changed the field text, so the length read
            // below is the current filter length.
            @Override
            public void keyReleased(final KeyEvent e) {
                // The cast assumes the quick filter's text component is an OverlayTextField.
                final OverlayTextField otf = (OverlayTextField) e.getSource();
                final int len = otf.getText().length();
                // An empty filter gives the normal tree color, and any text gives the darker one,
                // e.g. typing "a" darkens the tree and deleting it restores the normal color.
                if (len == 0) {
                    treePanel.getTree().setBackground(treeColor);
                } else {
                    treePanel.getTree().setBackground(treeColorDarker);
                }
            }
        });

        // Resets the tree color when the filter field's button is used, a path the key listener
        // above does not see.
        final AbstractAction abstractAction = new AbstractAction() {
            public void actionPerformed(final ActionEvent e) {
                treePanel.getTree().setBackground(treeColor);
            }
        };

        // Attached to the quick filter's button, whose clearing does not pass through keyReleased.
        getQuickFilterField().getButton().addActionListener(abstractAction);
    }

    /**
     * The frame becomes the owner of every modal dialog opened from this panel; with the
     * no-argument constructor parent stays null.
     */
    public MigrationTasks(final Frame frame) {
        this();
        parent = frame;
    }

    /**
     * Only delegates to the superclass; it adds no behaviour.
     */
    public void setVisible(final boolean visible) {
        super.setVisible(visible);

    }

    @Override
    public void doOpenActions() {
        // Buttons stay disabled while the listeners are wired and the tree is added, then they are
        // enabled again.
        setButtons(false);

        treePanel.addPropertyChangeListener(lSymPropertyChange);

        // Registering through invokeLater defers it until events already queued on the event
        // thread have run, so selection changes caused while the panel opens do not reach the
        // handler.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                treePanel.getTree().addTreeSelectionListener(lSymTreeSelectionListener);
            }
        });

        // Tree zuweisen
        add("Center", treePanel);

        // Buttons setzen
        setButtons(true);
    }

    /**
     * Populate tree from data model of all servers
     */
    private void populateTree() {
        // The server combo model from Globals defines which servers get a branch in the tree.
        StringComboBoxModel serverNameCBModel = Globals.getServerCBModel();
        int anz = serverNameCBModel.size();
        // The single-server branch and the loop do the same per-server work: switch the
        // connection, then add that server's tasks.
        if (anz == 1) {
            String serverName = (String) serverNameCBModel.elementAt(0);
            // setServerConnection also clears the cached TreeDataAccess, so the nested
            // populateTree reads tasks through a new access object for this server.
            setServerConnection(Globals.getConnection(serverName));
            populateTree(getServerConnection(), treePanel);
        } else {
            for (int i = 0; i < anz; i++) {
                String serverName = (String) serverNameCBModel.elementAt(i);
                setServerConnection(Globals.getConnection(serverName));
                populateTree(getServerConnection(), treePanel);
            }
        }
    }

    class SymTreeSelectionListener implements TreeSelectionListener {
        public void valueChanged(final TreeSelectionEvent e) {
            // No selected node, e.g. after the selection is cleared, yields null and the handler
            // does nothing.
            IconNode node = (IconNode) treePanel.getTree().getLastSelectedPathComponent();
            if (node == null) {
                return;
            }

            // Verbindung der gerade ausgeaehlten Server uebergeben
            setServerConnection(treePanel.getCurrentDBConnection());

            // Uses getDataAccess, which is rebuilt here because setServerConnection just discarded
            // the old one.
            fillPropertyPanelByIconName(node, getDataAccess());

            String typ = node.getIconName();
            // The node's icon name works as its type: "root", "server" or "migrationtask".
            setToolbarButtons(typ);
        }
    }

    /**
     * Hilfsmethode, um die richtigen Toolbarbuttons zu zeigen
     *
     * @param typ
     */
    private void setToolbarButtons(String typ) {
        // Prefix tests in this order: "migrationtask" starts with "migration" and gets the
        // migration buttons; a type matching none of them leaves the toolbar as it is.
        if (typ.startsWith("root")) {
            getToolBar().showRootButtons();
        } else if (typ.startsWith("server")) {
            getToolBar().showServerButtons();
        } else if (typ.startsWith("migration")) {
            getToolBar().showMigrationButtons();
        }

    }

    /**
     * Funktion zum Befuellen des Baums.
     *
     * @param dbConnection
     * @param treePanel
     */
    private void populateTree(LocalDBConns dbConnection, TabTree treePanel) {
        // keine Auswahl wenn: nur ein Server und kein Globalmaster
        final StringComboBoxModel serverNameCBModel = Globals.getServerCBModel();
        // The server count and the masterMode setting decide whether a separate server level
        // appears.
        final int iServerCount = serverNameCBModel.size();
        IconNode serverNode;

        // Bei nur einem Server ohne Mastermodus wird der Rootnode als Servernode benutzt
        if (iServerCount == 1 && "0".equals(Globals.getClipped("masterMode"))) {
            serverNode = treePanel.rootNode;
        } else {
            serverNode = treePanel.addObject(treePanel.rootNode, dbConnection.serverName, "server",
                    dbConnection.serverName); //$NON-NLS-1$
        }

        // Tasks are read through getDataAccess, which follows the connection set by the calling
        // populateTree.
        insertMigrationTasks(serverNode);

        // Expands only the root so the server or task level is visible after each server is added.
        treePanel.expandRoot();
    }


    /**
     * MigrationTasks unter dem Servernode einfuegen
     *
     * @param parent
     */
    private void insertMigrationTasks(final IconNode parent) {
        String taskStrFull = null;

        // A null result adds nothing; an empty array adds nothing as well.
        MigrationTask[] migrationTasks = getDataAccess().getMigrationTasks();
        if (migrationTasks != null) {
            for (int i = 0; i < migrationTasks.length; i++) {
                final MigrationTask migrationTask = migrationTasks[i];
                final String taskStr = migrationTask.getName();

                // Display text and stored icon value are both the task name, and
                // properties_actionPerformed later passes that value as the task name.
                taskStrFull = taskStr;
                treePanel.addObject(parent, taskStrFull, "migrationtask", taskStr); //$NON-NLS-1$
            }
        }
    }

    /**
     * Button-Status setzen
     *
     * @param enabled
     */
    void setButtons(boolean enabled) {
        // The toolbar owns the enable logic; this only forwards the flag.
        getToolBar().setButtons(enabled);
    }

    /**
     * ActionEvent-Listener
     */
    class SymAction implements ActionListener {
        /**
         * Checked by identity. Properties and Help are reachable from both toolbar and popup, and
         * New from the toolbar button and the newMigrationMI item.
         */
        public void actionPerformed(final ActionEvent event) {
            final Object object = event.getSource();
            if (object == getToolBar().getButtonProperties()) {
                properties_actionPerformed(event);
            } else if (object == getToolBar().getButtonNew()) {
                new_actionPerformed(event);
            } else if (object == getToolBar().getButtonPrint()) {
                print_actionPerformed(event);
            } else if (object == getToolBar().getButtonHelp()) {
                help_actionPerformed(event);
            } else if (object == propertiesMI) {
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
            }
        }
    }

    /**
     * Listeners are taken off so events raised while every node expands do not reach the property
     * or selection handlers, then they are re-attached.
     */
    private void ExpandAll_actionPerformed(final ActionEvent event) {
        // Listener waehrend des Aufklappens entfernen
        treePanel.removePropertyChangeListener(lSymPropertyChange);
        treePanel.getTree().removeTreeSelectionListener(lSymTreeSelectionListener);

        // The boolean true expands every node in the tree.
        TreeUtils.expandAll(treePanel.tree, true);

        treePanel.addPropertyChangeListener(lSymPropertyChange);
        treePanel.getTree().addTreeSelectionListener(lSymTreeSelectionListener);
    }

    /**
     * Mirrors ExpandAll_actionPerformed, collapsing instead while the listeners are detached.
     */
    private void CollapseAll_actionPerformed(final ActionEvent event) {
        // Listener waehrend des Zuklappens entfernen
        treePanel.removePropertyChangeListener(lSymPropertyChange);
        treePanel.getTree().removeTreeSelectionListener(lSymTreeSelectionListener);
        // The boolean false collapses every node.
        TreeUtils.expandAll(treePanel.tree, false);
        treePanel.addPropertyChangeListener(lSymPropertyChange);
        treePanel.getTree().addTreeSelectionListener(lSymTreeSelectionListener);
    }

    /**
     *
     * Anzeigen des Eigenschaften-Dialogs
     *
     * @param event
     */
    private void properties_actionPerformed(final ActionEvent event) {
        // The icon name of the selected node chooses the dialog, and null means nothing usable is
        // selected.
        String iconName = treePanel.getSelectionPathNode().getIconName(); // pruefen, ob Server oder MigrationTask angewaehlt sind
        if (iconName == null) {
            return; // keine Selection
        }

        String iconValue = treePanel.getSelectionPathNode().getIconValue(); // Item-Name
        String itemName = treePanel.getSelectedNodeString();
        // Wait cursor and disabled buttons last until the dialog returns; the migration dialog is
        // modal, so setVisible blocks until it closes.
        getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        setButtons(false);

        // Exact match for "server", but a suffix match for migration task nodes.
        if (iconName.equals("server")) {
            SingleRemoteServerDialog rsDlg = new SingleRemoteServerDialog(parent, null, itemName);
            rsDlg.setVisible(true);
        } else if (iconName.endsWith("migrationtask")) {
            // Verbindung der Server uebergeben
            LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
            // Without a connection for the selection no dialog opens, but the cursor and buttons
            // are still reset below.
            if (dbConnection != null) {
                // ServerConnection setzen
                setServerConnection(dbConnection);
                String migrationName = iconValue;
                String context = "edit";
                // Context "edit" with the node's stored task name opens the existing task;
                // new_actionPerformed uses "new" with an empty name.
                MigrationTaskDialog dialog = new MigrationTaskDialog(parent, migrationName, treePanel, dbConnection, context);
                dialog.setModal(true);
                dialog.setVisible(true);
            }
        }
        getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        setButtons(true);
    }

    /**
     * Sofortstart des MigrationTask
     *
     * @param event
     */
    public void immediate_actionPerformed(final ActionEvent event) {
        // Same null-selection guard as properties_actionPerformed, returning before the cursor or
        // buttons change.
        String iconName = treePanel.getSelectionPathNode().getIconName(); // Typ des angewaehlten Knotens
        if (iconName == null) {
            return; // keine Selection
        }

        String migrationName = treePanel.getSelectionPathNode().getIconValue(); // Name des Tasks
        // The wait cursor is shown on the Properties button, not on a start button, and reset on
        // the same button below.
        getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        setButtons(false);

        // Verbindung der Server uebergeben
        LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
        if (dbConnection != null) {
            // ServerConnection setzen
            setServerConnection(dbConnection);
            Frame parentFrame = parent;
            String sTitle = LocalStrings.getString("MigrationDialog.Start_migration_");
            String dialogType = "migrationStart";
            String selectedIconName = iconName;
            String selectedItemName = migrationName;
            // No ID is passed; the task is identified by selectedItemName together with the icon
            // type.
            String selectedID = null;
            TabTree panel = treePanel;
            // The "migrationStart" type makes the schedule dialog start the named task; the modal
            // call blocks until it closes.
            ScheduleDialog dialog = new ScheduleDialog(parentFrame, sTitle, dialogType, selectedIconName, selectedItemName,
                    selectedID, panel, dbConnection);

            dialog.setModal(true);
            dialog.setVisible(true);
        }
        getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        setButtons(true);
    }

    /**
     *
     * Anzeigen des NewDialogs
     *
     * @param event
     */
    void new_actionPerformed(final ActionEvent event) {
        // Wait cursor is set before the checks, so each early return below resets it.
        getToolBar().getButtonNew().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        String iconName = treePanel.getSelectionPathNode().getIconName(); // pruefen, ob Server oder MigrationTask angewaehlt sind
        if (iconName == null) {
            getToolBar().getButtonNew().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return; // keine Selection
        }
        // kein Servername uebergeben,wenn Root angewaehlt
        if (iconName.equals("root") && Globals.getServerCBModel().size() == 1) {
            iconName = "server";
        } else if (iconName.equals("root")) {
            JXOptionPane.showMessageDialog(this, LocalStrings.getString("MigrationTasks.Dialog_Select_client"), LocalStrings.getString("ComponentClient.Dialog_Sesam"), JOptionPane.ERROR_MESSAGE);
            getToolBar().getButtonNew().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return;
        }
        setButtons(false);

        // With a task selected, the selection moves to its parent node and the type becomes
        // "server", so a new task is created on that task's server.
        if (iconName.equals("migrationtask")) {
            treePanel.setSelectionRowForNode((IconNode) treePanel.getSelectionPathNode().getParent());
            iconName = "server";
        }

        if (iconName.equals("server")) {

            // Verbindung der Server uebergeben
            LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
            if (dbConnection != null) {
                // ServerConnection setzen
                setServerConnection(dbConnection);
                // An empty name with context "new" opens the dialog for creating a task instead of
                // editing one.
                String migrationName = ""; // MigrationTaskName
                String context = "new";
                MigrationTaskDialog dialog = new MigrationTaskDialog(parent, migrationName, treePanel, dbConnection, context);
                dialog.setModal(true);
                dialog.setVisible(true);
            }
        } else {
            // Reached for types other than root, server or task, and shows the select-a-server
            // error.
            JXOptionPane.showMessageDialog(this, LocalStrings.getString("MigrationTasks.Dialog_Please_select_a_server_to_create_a_new_migrationtask"), sTitle, JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
        }

        getToolBar().getButtonNew().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        setButtons(true);
    }


    /**
     *
     * Ausdruck an User-selektierten Drucker
     *
     * @param event
     */
    private void print_actionPerformed(final ActionEvent event) {
        getToolBar().getButtonPrint().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // Drucker suchen und zuweisen
        PrinterJob job = PrinterJob.getPrinterJob();
        // Registering this panel means the job calls print(...) below for each page.
        job.setPrintable(this);

        String jobName = getName();
        job.setJobName(jobName);

        // Wenn OK-Print-Dialog gedrueckt da dann print
        boolean ok = job.printDialog();
        if (ok) {
            try {
                job.print();
            } catch (PrinterException ex) {
                // The job did not successfully complete
            }
        }

        // Reset after the print attempt, whether it ran, was cancelled or threw.
        getToolBar().getButtonPrint().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

    }

    /**
     *
     * Anzeigen der Hilfeseite (OnlineHilfe)
     *
     * @param event
     */
    private void help_actionPerformed(final ActionEvent event) {
        // Opens the help page whose address comes from the localized help tag.
        ProgramExecuter.startBrowser(LocalStrings.getString("HelpTag.migrationtasks"));
    }

    class SymPropertyChange implements PropertyChangeListener {
        public void propertyChange(final PropertyChangeEvent event) {
            final Object object = event.getSource();
            // Only events from the tree panel are handled.
            if (object == treePanel) {
                treePanel_propertyChange(event);
            }
        }
    }

    /**
     * Event des Trees (Tree in Bean umgewandelt)
     *
     * @param event
     */
    private void treePanel_propertyChange(final PropertyChangeEvent event) {
        // Property names are tested with == against the string literals; "value" events are
        // ignored here.
        if (event.getPropertyName() != "value") {
            if (event.getPropertyName() == "mouse") {
                // For "mouse", an old value of "Double" marks a double click, which clicks the
                // Properties button and opens the same dialog.
                if (event.getOldValue() == "Double") {
                    getToolBar().getButtonProperties().doClick();
                }
            } else if (event.getPropertyName() == "popup") {
                // For "popup", the new value carries the clicked node and the old value the mouse
                // event used to place the menu.
                final IconNode node = (IconNode) event.getNewValue();

                // The menu is cleared each time so its items match the type of the clicked node.
                treePanel.removeAllPopupItems();

                // Root gets expand and collapse only. Server and task nodes get the same four
                // entries, and any other type gets an empty menu that is still shown.
                if (node.getIconName().startsWith("root")) {
                    // Expand All
                    treePanel.addPopupItem(expandAllMI);

                    // Collapse All
                    treePanel.addPopupItem(collapseAllMI);

                } else if (node.getIconName().endsWith("server")) {
                    // Properties
                    treePanel.addPopupItem(propertiesMI);

                    // Seperator-Linie
                    treePanel.addPopupItem(new JSeparator());

                    // Neuer MigrationTask
                    treePanel.addPopupItem(newMigrationMI);

                    // MigrationTask starten
                    treePanel.addPopupItem(immediateMI);
                }

                else if (node.getIconName().endsWith("migrationtask")) {
                    // Properties
                    treePanel.addPopupItem(propertiesMI);

                    // Seperator-Linie
                    treePanel.addPopupItem(new JSeparator());

                    // Neuer MigrationTask
                    treePanel.addPopupItem(newMigrationMI);

                    // MigrationTask starten
                    treePanel.addPopupItem(immediateMI);
                }

                // The menu opens at the location of the original mouse event.
                treePanel.popupShow((MouseEvent) event.getOldValue());
            }
        }
    }

    @Override
    public int print(final Graphics g, final PageFormat pageFormat, final int pageIndex) throws PrinterException {
        // A new TreePrinter is made per call; the printer job calls this with rising pageIndex
        // values and stops when the returned code says no such page exists.
        TreePrinter treePrinter = new TreePrinter(treePanel.getTree(), getName());
	    return treePrinter.print(g, pageFormat, pageIndex);
    }

    /**
     * Getter-Methode fuer DataAccess
     * 
     * @return
     */
    private TreeDataAccess getDataAccess() {
    	// Created lazily for the connection current at that moment; setServerConnection sets it
    	// back to null so the next call uses the new connection.
    	if (dataAccess == null)
    		dataAccess = new TreeDataAccess(this.getServerConnection());
    	return dataAccess;
    }
    
    /**
     * Getter-Methode für Serververbindung
     * 
     * @return
     */
    private LocalDBConns getServerConnection() {
    	// May be null until a server connection is set.
    	return dbConnection;
    }
    
    /**
     * Setter-Methode für Serververbindung
     * 
     * @param dbConnection
     */
    private void setServerConnection(LocalDBConns dbConnection) {
    	// Setting a connection always drops the cached access object, keeping TreeDataAccess bound
    	// to the current connection.
    	this.dbConnection = dbConnection;
    	this.setDataAccess(null);
    }
    
    /**
     * Getter for this.toolBar
     *
     * @return toolBar
     */
    public MigrationTasksToolBar getToolBar() {
        // Created on first use, which happens in the constructor when the toolbar is first
        // configured.
        if (toolBar == null) {
            toolBar = new MigrationTasksToolBar();
        }
        return toolBar;
    }

    /**
     * Setter-Methode f&uuml;r	 TreeDataAccess
     *
     * @param dataAccess
     */
    private void setDataAccess(final TreeDataAccess dataAccess) {
        // Passing null forces getDataAccess to build a new instance on its next call.
        this.dataAccess = dataAccess;
    }

    /**
     * Listeners come off before the tree is cleared and refilled, so rebuild events do not reach
     * the handlers.
     */
    public void updateTreeContent() {
    	treePanel.removePropertyChangeListener(lSymPropertyChange);
        treePanel.getTree().removeTreeSelectionListener(lSymTreeSelectionListener);
        treePanel.clear();
        populateTree();
        // Runs after populateTree so the saved paths meet the freshly built nodes.
        expandSavedTreePaths(treePanel.getTree());
        // Re-attachment is deferred so events queued by the rebuild run on the event thread before
        // the handlers are back.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                treePanel.addPropertyChangeListener(lSymPropertyChange);
                treePanel.getTree().addTreeSelectionListener(lSymTreeSelectionListener);
            }
        });
    }

    public void saveTreeContent() {
    	// Expansion state and selection are stored under the panel name, which the constructor
    	// sets to the localized title.
    	saveTreeContent(getName(), TreeUtils.saveExpansionStateByTreePath(treePanel.getTree()));
        saveSelectedItem(getName(), TreeUtils.saveSelection(treePanel.getTree()));
    }
    
    @Override
	public CommandBar addSearchbarToToolbar(CommandBar toolBar) {
		 // The search bar comes from the tree panel, so the quick filter acts on this panel's
		 // tree.
		 return treePanel.addSearchbarToToolbar(toolBar);
	}

	public QuickFilterField getQuickFilterField() {
		// Returns the tree panel's filter field, whose text field and button get listeners in the
		// constructor.
		return treePanel.getQuickTreeFilterTF();
	}
}
