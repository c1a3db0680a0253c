/*
 * Shows the server's scheduled task events as a filterable, sortable table inside a dockable
 * center view. Pressing Show, or a call to updateTreeContent, reads TaskEvents through
 * RMIDataAccess, turns each into an Events model and then into a row vector via
 * ScheduleDatesInfoData, replacing the whole table contents. Toolbar buttons and context-menu
 * items all report to one SymAction dispatcher, while SymMouse selects the clicked row and opens
 * the properties dialog or the context menu. doOpenActions binds the server connection, sets the
 * title and restores the saved column and docking layout, and saveViewActionPerformed writes both
 * back under the same keys.
 */
package de.dorrora.sesam.gui.client.scheduledates;

import de.dorrora.sesam.gui.client.status.TableTypeConstants.TableType;
import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.ISortableTableModel;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableUtils;

import de.dorrora.sesam.gui.client.TreePanel;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.LocalDBConns;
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
import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialogTypes;
import de.dorrora.sesam.gui.client.table.TableUtils2;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.common.SEPUtils;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Events;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.type.EventType;
import de.dorrora.swing.JSeparatorEx;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class ComponentScheduleDatesAsList extends DockableCenterPanel implements Printable {

    private static final long serialVersionUID = -827157562052133455L;

    private Frame parent;

    private LocalDBConns dbConnection;
    /**
     * Base title; in non-master mode doOpenActions appends the server name to it.
     */
    private final String sTitle = LocalStrings.getString("ComponentTasks.Title_Events");

    /**
     * Rows follow the column order built in ScheduleDatesInfoData.retrieveInfoData, so model
     * column 1 is the type label, 2 the event id, 3 the task and 6 the schedule name.
     */
    protected ScheduleDatesTableModel scheduleDatesTableModel = new ScheduleDatesTableModel();

    private ImageIcon detailIcon = SesamIconsFactory.getImageIcon("/images/detail.gif");
    private ImageIcon cancelIcon = SesamIconsFactory.getImageIcon("/images/cancel.gif");
    private ImageIcon helpIcon = SesamIconsFactory.getImageIcon("/images/help.gif");

    /**
     * Created on first use with whatever connection getServerConnection returns at that moment,
     * then reused; a later setServerConnection does not rebuild it.
     */
    private RMIDataAccess dataAccess = null;

    private ScheduleDatesPanel tasksPanel = null;

    /**
     * propertiesMI, helpMI and deleteMI are configured here even though they are declared at the
     * end of the class, because field initializers run before the constructor body.
     */
    public ComponentScheduleDatesAsList() {
        super();
        setName(sTitle);
        setLayout(new BorderLayout(0, 0));
        setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        setSize(620, 280);
        getToolBar().setFloatable(false);
        add(BorderLayout.CENTER, getTasksPanel());
        propertiesMI.setIcon(detailIcon);
        propertiesMI.setText(LocalStrings.getString("ScheduleDates.Eigenschaften")); //$NON-NLS-1$
        propertiesMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
        helpMI.setIcon(helpIcon);
        helpMI.setText(LocalStrings.getString("ScheduleDates.Hilfe")); //$NON-NLS-1$
        helpMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
        deleteMI.setIcon(cancelIcon);
        deleteMI.setText(LocalStrings.getString("ScheduleDates.Delete"));
        deleteMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

        // Properties stays disabled until the first Show, so a double-click before any data is
        // loaded does nothing, since doClick on a disabled button fires no action.
        getToolBar().getProperties().setDefaultCapable(false);
        getToolBar().getProperties().setEnabled(false);

        getToolBar().setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        getToolBar().getProperties().setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));

        // One listener serves every button and menu item; it tells them apart by comparing the
        // event source by identity.
        SymAction lSymAction = new SymAction();
        getToolBar().getShow().addActionListener(lSymAction);
        getToolBar().getButtonSaveView().addActionListener(lSymAction);
        getToolBar().getProperties().addActionListener(lSymAction);
        getToolBar().getPrint().addActionListener(lSymAction);
        getToolBar().getHelp().addActionListener(lSymAction);

        propertiesMI.addActionListener(lSymAction);
        helpMI.addActionListener(lSymAction);
        deleteMI.addActionListener(lSymAction);

        SymMouse aSymMouse = new SymMouse();
        getEventsTable().addMouseListener(aSymMouse);

        // These identifiers must keep the same order and count as the vector from
        // retrieveInfoData, or values land under the wrong headers.
        scheduleDatesTableModel.setColumnIdentifiers(ScheduleDatesViewColumns.getColumnNames());

        TableUtils2.addFilterToColumnHeaderOfTable(getEventsTable());
        QuickTableFilterTF field = TableUtils2.createQuickTableField(getEventsTable(), scheduleDatesTableModel);

        getToolBar().add(Box.createRigidArea(new Dimension(15, 15)));
        getToolBar().add(field);
    }

    /**
     * The parent frame becomes the owner of the properties dialog and the restore wizard; without
     * it they are created with a null owner.
     */
    public ComponentScheduleDatesAsList(Frame parent) {
        this();
        this.parent = parent;
    }

    private ScheduleDatesPanel getTasksPanel() {
        if (tasksPanel == null) {
            tasksPanel = new ScheduleDatesPanel();
        }
        return tasksPanel;
    }

    @Override
    public ScheduleDatesToolBar getToolBar() {
        return getTasksPanel().getScheduleDatesToolbar();
    }

    public Component getTasksFilterPanel() {
        return getTasksPanel().getTasksFilterPanel();
    }

    @Override
    public void saveTreeContent() {
    }

    /**
     * Clears the model first, so each Show replaces the rows rather than appending; a null list
     * leaves the table empty.
     */
    private void fillTable() {
        scheduleDatesTableModel.clear();
        List<Events> tasks = getAllEvents();
        if (tasks != null) {
            for (Events calStates : tasks) {
                Vector<Object> row = ScheduleDatesInfoData.retrieveInfoData(calStates);
                scheduleDatesTableModel.addRow(row);
            }
        }
    }

    /**
     * Every converted entry is typed BACKUP, whatever kind of task event the server returned.
     */
    private List<Events> getAllEvents() {
        List<Events> lStates = new ArrayList<>();

        List<TaskEvents> taskEvents = getDataAccess().getTaskEvents();
        for (TaskEvents event : taskEvents) {
            Events events = new Events();
            events.setType(EventType.BACKUP);
            events.setId(event.getId());

            // For a group event the task column shows the task group's name, otherwise the single
            // task's name; a missing reference gives null rather than an exception.
            if (event.getGrpFlag()) {
                events.setTask(event.getTaskGroup() == null ? null : event.getTaskGroup().getName());
            } else {
                events.setTask(event.getTask() == null ? null : event.getTask().getName());
            }

            events.setGrpflag(event.getGrpFlag());
            // Data mover, media pool and schedule are wrapped only by name, which is all the row
            // builder reads from them.
            events.setDataMover(event.getDataMover() == null ? null : new Clients(event.getDataMover()));
            events.setExec(event.getExec());
            events.setEol(event.getEol());
            events.setFollowUp(event.getFollowUp());
            events.setMedia(event.getMedia());
            events.setMediaPool(event.getMediaPool() == null ? null : new MediaPools(event.getMediaPool()));
            events.setDrive(event.getDrive());
            events.setSchedule(event.getScheduleName() == null ? null : new Schedules(event.getScheduleName()));
            events.setIface(event.getIface());
            events.setGrpflag(event.getGrpFlag());
            lStates.add(events);
        }

        return lStates;
    }

    /**
     * The wait cursor covers both the server call and the refill; Properties is enabled here
     * because a table now exists to select from.
     */
    private void showActionPerformed() {
        getEventsTable().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        fillTable();
        getToolBar().getProperties().setEnabled(true);
        TableUtils.autoResizeAllColumns(getEventsTable());
        getEventsTable().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    private void helpActionPerformed() {
        ProgramExecuter.startBrowser(this.getClass());
    }

    /**
     * The print button shows a wait cursor while the dialog is open; if the user cancels the
     * dialog, nothing is sent to the printer.
     */
    private void printActionPerformed() {
        getToolBar().getPrint().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable(this);
        String jobName = getName();
        job.setJobName(jobName);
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

    private void saveViewActionPerformed() {
        // The preference key and the layout and node names must match the ones doOpenActions
        // reads, or the saved view is never restored.
        TablePreferences.saveTablePreferences(this.getEventsTable(), TableType.COMPONENT_EVENTS_LIST, "events_as_list_table");
        DockingLayout layout = DockingController.getDockingDataByInternalDockingName("ComponentScheduleDatesAsList");

        String layoutName = "events_as_list_table";
        String node = "ComponentScheduleDatesAsList";

        DockingController.getProfilesManager().saveDockingDataOfView(layoutName, node, layout);
    }

    private ToolTipTreeTable getEventsTable() {
        return getTasksPanel().getEventsTable();
    }

    /**
     * Turns Properties, Help and Print off or on together; used to block them while the restore
     * wizard is open.
     */
    private void setButtons(boolean b) {
        getToolBar().getProperties().setEnabled(b);
        getToolBar().getHelp().setEnabled(b);
        getToolBar().getPrint().setEnabled(b);
    }

    @Override
    public int print(final Graphics g, final PageFormat pageFormat, final int pageIndex) throws PrinterException {
        TablePrinter tablePrinter = new TablePrinter(getEventsTable(), getName());
        return tablePrinter.print(g, pageFormat, pageIndex);
    }

    public RMIDataAccess getDataAccess() {
        if (dataAccess == null) {
            dataAccess = new RMIDataAccess(getServerConnection());
        }
        return dataAccess;
    }

    public void setServerConnection(LocalDBConns dbConnection) {
        this.dbConnection = dbConnection;
    }

    /**
     * Falls back to the master connection in no-master mode, otherwise to the server currently
     * selected in the shared server combo box, and caches the result.
     */
    public LocalDBConns getServerConnection() {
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
     * Dispatches on which toolbar button or menu item fired; the help menu item matches no branch
     * here.
     */
    private class SymAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == getToolBar().getShow()) {
                ComponentScheduleDatesAsList.this.showActionPerformed();
            } else if (object == getToolBar().getProperties()) {
                ComponentScheduleDatesAsList.this.propertiesActionPerformed();
            } else if (object == getToolBar().getHelp()) {
                ComponentScheduleDatesAsList.this.helpActionPerformed();
            } else if (object == getToolBar().getPrint()) {
                ComponentScheduleDatesAsList.this.printActionPerformed();
            } else if (object == getToolBar().getButtonSaveView()) {
                ComponentScheduleDatesAsList.this.saveViewActionPerformed();
            } else if (object == deleteMI) {
                deleteActionPerformed();
            }
        }

        /**
         * Reads the event id from model column 2 of the selected view row, deletes that event on
         * the server, then maps the view row to the underlying model row so that the correct row
         * is removed even after sorting or filtering.
         */
        private void deleteActionPerformed() {
            int selectedRow = getEventsTable().getSelectedRow();
            Long iconValue = (Long) ((ISortableTableModel) getEventsTable().getModel()).getValueAt(selectedRow, 2);
            String eventType = (String) ((ISortableTableModel) getEventsTable().getModel()).getValueAt(selectedRow, 1);
            String task = (String) ((ISortableTableModel) getEventsTable().getModel()).getValueAt(selectedRow, 3);
            String schedule = (String) ((ISortableTableModel) getEventsTable().getModel()).getValueAt(selectedRow, 6);
            getDataAccess().deleteTaskEvent(new TaskEvents(iconValue));
            scheduleDatesTableModel.removeRow(TableModelWrapperUtils.getActualRowAt(getEventsTable().getModel(), selectedRow));
        }
    }

    private class SymMouse extends MouseAdapter {
        @Override
        public void mouseClicked(MouseEvent e) {
            // rowAtPoint returns -1 for a click below the last row, which is ignored.
            int selectedRow = getEventsTable().rowAtPoint(e.getPoint());
            if (selectedRow < 0) {
                return;
            }

            ListSelectionModel model = getEventsTable().getSelectionModel();
            // Selecting the clicked row first lets both the double-click and the context menu act
            // on the row under the mouse.
            model.setSelectionInterval(selectedRow, selectedRow);

            if (SwingUtilities.isLeftMouseButton(e)) {
                if (e.getClickCount() > 1) {
                    getToolBar().getProperties().doClick();
                }
            } else if (SwingUtilities.isRightMouseButton(e)) {
                // The popup is emptied and refilled on each right-click, so items are never added
                // twice.
                getTreeTablePopupMenu().removeAll();
                getTreeTablePopupMenu().add(propertiesMI);
                getTreeTablePopupMenu().add(new JSeparatorEx());
                getTreeTablePopupMenu().add(deleteMI);
                getTreeTablePopupMenu().show((Component) e.getSource(), e.getX(), e.getY());
            }
        }
    }

    public void newRestoreTaskactionPerformed() {
        setButtons(false);
        new RestoreWizard(parent, false);
        setButtons(true);
    }

    /**
     * Opens the schedule dialog for the selected event; with a task "Backup1" in schedule "Daily",
     * the title reads the localized prefix, Backup1, the localized infix, then Daily and a closing
     * quote.
     */
    public void propertiesActionPerformed() {
        int selectedRow = getEventsTable().getSelectedRow();
        if (selectedRow < 0) {
            return;
        }
        // Model column 2 holds the event id, passed to the dialog as a Long; columns 1 and 3 and 6
        // give type, task and schedule.
        Long iconValue = (Long) ((ISortableTableModel) getEventsTable().getModel()).getValueAt(selectedRow, 2);
        String eventType = (String) ((ISortableTableModel) getEventsTable().getModel()).getValueAt(selectedRow, 1);
        String task = (String) ((ISortableTableModel) getEventsTable().getModel()).getValueAt(selectedRow, 3);
        String schedule = (String) ((ISortableTableModel) getEventsTable().getModel()).getValueAt(selectedRow, 6);
        String itemName = task;
        String parentItem = schedule;
        String iconName = "taskevent";
        // dbConnection is passed as stored, so the dialog gets whatever doOpenActions or
        // getServerConnection has put there.
        ScheduleDialog dlg = new ScheduleDialog(parent, LocalStrings.getString("ScheduleDates.Termin_fuer_Auftrag") + itemName + LocalStrings.getString("ScheduleDates._im_Zeitplan_") + parentItem + "'",
                ScheduleDialogTypes.TASK_PROP, iconName, parentItem, SEPUtils.toLong(iconValue), (TreePanel) null, dbConnection);

        dlg.setVisible(true);
    }

    /**
     * Hides the default-hidden columns before saved preferences are applied, then adds auto-resize
     * and column-chooser entries to the header's right-click menu.
     */
    private void componentTaskAsListFrameOpened() {
        TableColumnChooser.hideColumns(this.getEventsTable(), ScheduleDatesViewColumns.colsToHide);

        TablePreferences.setTablePreferences(this.getEventsTable(), TableType.COMPONENT_EVENTS_LIST, "events_as_list_table");

        // jide popupmenu for tableHeader
        com.jidesoft.grid.TableHeaderPopupMenuInstaller installer = new com.jidesoft.grid.TableHeaderPopupMenuInstaller(
                this.getEventsTable());
        installer.addTableHeaderPopupMenuCustomizer(new com.jidesoft.grid.AutoResizePopupMenuCustomizer());

        ScheduleDatesAsListColumnChooserPopupMenuCustomizer customizer = new ScheduleDatesAsListColumnChooserPopupMenuCustomizer(
                this.getEventsTable(), scheduleDatesTableModel);
        installer.addTableHeaderPopupMenuCustomizer(customizer);
    }

    /**
     * Runs when the view opens: sets up the table columns, binds the connection chosen the same
     * way as in getServerConnection, then updates the title and layout.
     */
    @Override
    protected void doOpenActions() {
        componentTaskAsListFrameOpened();

        if (ServerConnectionManager.isNoMasterMode()) {
            setServerConnection(ServerConnectionManager.getMasterConnection());
        } else {
            String serverName = ServerConnectionManager.getServerCBModel().getSelectedItem();
            setServerConnection(ServerConnectionManager.getConnection(serverName));
        }

        if (ServerConnectionManager.isNoMasterMode()) {
            setName(sTitle);
        } else {
            // The title gets a localized server prefix, the server name and a closing bracket, so
            // several servers' views can be told apart.
            setName(sTitle + LocalStrings.getString("ComponentMedia.Title_Server_") + dbConnection.getServerName() //$NON-NLS-1$
                    + "]");
        }
        // The document key must equal the name used when this view was registered in the center
        // area.
        CenterArea.getInstance().getDocument("ComponentScheduleDatesAsList")
                .setTitle(getTitle());

        String layoutName = "events_as_list_table";
        String node = "ComponentScheduleDatesAsList";

        // Restores the docking layout saved by saveViewActionPerformed under the same layout and
        // node names.
        DockingLayout dockingLayout = DockingController.getProfilesManager().getViewData(layoutName, node);
        DockingController.setDockingDataByInternalComponentName("ComponentScheduleDatesAsList",
                dockingLayout);

        // Button labels follow the global icon-only setting: text is shown unless icon-only mode
        // is on.
        initShowToolbarButtonText(getClass().getSimpleName());
        getToolBar().showButtonText(!Globals.gbOnlyIconViewOnButtons);
    }

    /**
     * Shared between the popup menu and SymAction, which compares the event source to deleteMI by
     * identity.
     */
    JMenuItem propertiesMI = new JMenuItem();
    JMenuItem helpMI = new JMenuItem();
    JMenuItem deleteMI = new JMenuItem();
    private JPopupMenu treeTablePopupMenu;

    private JPopupMenu getTreeTablePopupMenu() {
        if (treeTablePopupMenu == null) {
            treeTablePopupMenu = new JPopupMenu();
        }
        return treeTablePopupMenu;
    }

    /**
     * A content refresh reloads the whole table from the server, just like pressing Show.
     */
    @Override
    public void updateTreeContent() {
        showActionPerformed();
    }
}
