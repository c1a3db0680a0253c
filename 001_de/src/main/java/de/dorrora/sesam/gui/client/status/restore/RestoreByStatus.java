/*
 * Shows restore results in a tree table, filtered by date range, client and state, for one server
 * or for every server in the shared server list. Opening runs in a fixed order: doOpenActions
 * calls customInit, which sets icons, panes and listeners, then the base open actions, then
 * runOnce, which picks the connection and sets up the table listener. doShow runs doShowAction
 * through a busy-cursor listener. doShowAction reads the filter widgets and hands them to
 * populateTreeTable, which queries, filters and merges the results, and fillAllData then either
 * rebuilds the tree or updates the existing rows. The methods share the current connection and a
 * lazily built data access object; setServerConnection clears that object, so every later
 * getDataAccess call builds one for the connection just set.
 */
package de.dorrora.sesam.gui.client.status.restore;

import com.jidesoft.grid.JideCellEditorListener;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.StringArrayCellEditor;

import de.dorrora.sesam.gui.client.BasicAction;
import de.dorrora.sesam.gui.client.ClipHandler;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.StatusColor;
import de.dorrora.sesam.gui.client.TreeTablePrinter;
import de.dorrora.sesam.gui.client.VVComboBox;
import de.dorrora.sesam.gui.client.VVComboBoxFiller;
import de.dorrora.sesam.gui.client.access.TreeDataAccess;
import de.dorrora.sesam.gui.client.status.ByStatusInternalFrame;
import de.dorrora.sesam.gui.client.status.StateString;
import de.dorrora.sesam.gui.common.MergeArrays;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.RestoreResult;
import de.dorrora.swing.CursorController;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.CellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

/**
 * Frame for restore results by state. It also implements Printable, handing each page to a
 * TreeTablePrinter built from the current table.
 */
public class RestoreByStatus<object> extends ByStatusInternalFrame implements Printable {
    private static final long serialVersionUID = 563110876694190817L;
    private final String SIZE_TYPE_KEY = "size_type";
    private ImageIcon restoreIcon = null;

    private final SesamLogger sesamLogger = SesamLogger.getInstanceWithoutFileLog();

    /**
     * Shared handler for the toolbar buttons, popup items, filter bar and table selection. It
     * stays null until registerListeners runs, so every method that adds it to a component must
     * run after registerListeners.
     */
    private RestoreByStatusListener listener = null;
    private final boolean autoResize = false;
    private JPopupMenu treeTablePopupMenu;
    protected JMenuItem miImmediateStart = new JMenuItem();
    protected JMenuItem miProperties = new JMenuItem();
    protected JMenuItem miSetSearchField = new JMenuItem();
    protected JMenuItem miCancel = new JMenuItem();
    /**
     * Created with the frame but only attached to the table in customInit, so clicks have no
     * effect before the frame is opened.
     */
    private final LocalTableMouseListener localMouseListener = new LocalTableMouseListener();
    private final ImageIcon immediateIcon = SesamIconsFactory.getImageIcon("/images/start.gif");
    private final ImageIcon detailIcon = SesamIconsFactory.getImageIcon("/images/detail.gif");
    private final ImageIcon filterIcon = SesamIconsFactory.getImageIcon("/images/filter.gif");
    private final ImageIcon cancelIcon = SesamIconsFactory.getImageIcon("/images/cancel.gif");
    /**
     * Result count from the last full rebuild, which fillAllData compares with each new result
     * count. The start value -1 forces a rebuild on the first call, because no array has length
     * -1. resetTreeTableCounter sets it to 0, so after a reset an empty result takes the update
     * path rather than the rebuild path.
     */
    public  int         oldResultSize = -1;

    /**
     * Passes the view name to the base frame. parent is not assigned here; only the two-argument
     * constructor sets it.
     */
    public RestoreByStatus(String viewName) {
        super(1, viewName);
    }

    /**
     * Called once from doOpenActions, before the base open actions and runOnce. registerListeners
     * must stay ahead of registerFilterBarListeners and registerPopupListeners, because it creates
     * the listener they register; swapping them would register null.
     */
    private void customInit() {
        // Titlebar-Icon setzen
        restoreIcon = SesamIconsFactory.getImageIcon("/images/restore.gif");
        setFrameIcon(restoreIcon);

        // The client combo shares clientCBModel with fillComboBoxes, which empties and refills it.
        getClientCB().setModel(clientCBModel);

        miImmediateStart.setIcon(immediateIcon);
        miImmediateStart.setText(LocalStrings.getString("TaskByStatus.Item_Immediate_start")); //$NON-NLS-1$
        miImmediateStart.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
        miProperties.setIcon(detailIcon);
        miProperties.setText(LocalStrings.getString("TaskByStatus.Item_Properties")); //$NON-NLS-1$
        miProperties.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
        miSetSearchField.setIcon(filterIcon);
        miSetSearchField.setText(LocalStrings.getString("TaskByStatus.Item_Search")); //$NON-NLS-1$
        miSetSearchField.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
        miCancel.setIcon(cancelIcon);
        miCancel.setText(LocalStrings.getString("TaskByStatus.Item_Cancel")); //$NON-NLS-1$
        miCancel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

        // Shows the date-range and state panes and hides the read-check, result-type and task-name
        // panes.
        getTaskPaneFromTo().setVisible(true);
        getTaskPaneStates().setVisible(true);
        getTaskPaneReadCheck().setVisible(false);
        getResultTypesPanel().setVisible(false);
        getTaskNamesPane().setVisible(false);
        registerListeners();
        registerRefreshButtonListener();
        registerFilterBarListeners(listener);
        registerResetFilterListener();

        registerPopupListeners();

        // Maus-Listener für die TreeTable anfügen
        getTreeTable().addMouseListener(localMouseListener);

    }

    /**
     * The four context-menu items report to the same listener object as the toolbar buttons.
     */
    private void registerPopupListeners() {
        miImmediateStart.addActionListener(listener);
        miProperties.addActionListener(listener);
        miSetSearchField.addActionListener(listener);
        miCancel.addActionListener(listener);

    }


    /**
     * The reset button calls the base setUsersFilterSet on every press.
     */
    private void registerResetFilterListener() {

        getButtonResetFilter().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent paramActionEvent) {
                setUsersFilterSet();
            }
        });

    }

    private void registerListeners() {
        // The listener is built here rather than in a field initialiser because it takes parent,
        // which the two-argument constructor assigns only after the base constructor has run.
        listener = new RestoreByStatusListener(parent, this);

        getToolBar().getButtonShow().addActionListener(listener);
        getToolBar().getButtonProperties().addActionListener(listener);
        getToolBar().getButtonView().addActionListener(listener);
        getToolBar().getButtonExpand().addActionListener(listener);
        getToolBar().getButtonCollapse().addActionListener(listener);
        getToolBar().getButtonHelp().addActionListener(listener);
        getToolBar().getButtonExport().addActionListener(listener);
        getToolBar().getButtonBreak().addActionListener(listener);
        getToolBar().getButtonStatistic().addActionListener(listener);
        getToolBar().getButtonFilter().addActionListener(listener);

        // EventListener für KeyUp und KeyDown
        registerLocalKeyListener();
    }

    /**
     * Reacts on key release rather than key press, so the table selection has already moved to the
     * new row when it is read.
     */
    private void registerLocalKeyListener() {

        getTreeTable().addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_UP
                        || e.getKeyCode() == KeyEvent.VK_DOWN) {
                    int pos = getTreeTable().getSelectedRow();
                    Row row = getTreeTable().getRowAt(pos);
                    // Column 15 is read as the restore id, the same column that updateModel
                    // compares with getRestoreId.
                    String restoreId = (String) row.getValueAt(15);
                    fillPropertyPanelByIconName(restoreId, "restore_results", getDataAccess());
                }
            }
        });
    }


    /**
     * Stores the owning frame after the one-argument constructor has finished, so customInit,
     * which runs later, sees it.
     */
    public RestoreByStatus(Frame parent, String viewName) {
        this(viewName);
        this.parent = parent;
    }


    /**
     * Must run after customInit, because setupTreeTable at the end registers the listener that
     * customInit creates.
     */
    public void runOnce(){
        // set the gui elements depending to master mode
        if (ServerConnectionManager.isMasterMode())
            getAllServers().setVisible(true);
        // determine the server to connect (master or client)
        if (ServerConnectionManager.isNoMasterMode())
            dbConnection = ServerConnectionManager.getMasterConnection();
        else {
            // Outside no-master mode the connection is the server currently selected in the shared
            // server combo model.
            String serverName = ServerConnectionManager.getServerCBModel().getSelectedItem();
            dbConnection = ServerConnectionManager.getConnection(serverName);
        }
        // Also drops the cached data access, so the next getDataAccess call builds one for this
        // connection.
        setServerConnection(dbConnection);
        // set the title of the frame
        if (setTitleWithServerName && ServerConnectionManager.isMasterMode())
            setTitle(LocalStrings.getString("TaskByStatus.Title_Restore_by_state")
                    + LocalStrings.getString("TaskByStatus.Title_Server_")
                    + dbConnection.serverName + "]"); //$NON-NLS-1$
        // initialize the view
        getToolBar().getButtonShow().setEnabled(true);
        // The statistic button is both disabled and hidden, so this view never offers it.
        getToolBar().getButtonStatistic().setEnabled(false);
        getToolBar().getButtonFilter().setEnabled(true);
        getToolBar().getButtonStatistic().setVisible(false);
        getToolBar().getButtonExport().setEnabled(true);
        getToolBar().getButtonView().setEnabled(true);
        getDonePanel().setVisible(false);
        // Adds the listener to the selection model and the comment editor listener; calling it
        // again would add them a second time.
        setupTreeTable();
    }

    /**
     * Sets the counter to 0 rather than -1. With 0, the next fillAllData rebuilds for any
     * non-empty result.
     */
    public void resetTreeTableCounter() {
        oldResultSize = 0;
    }

    @Override
    public void toggleViewmode() {
        // Resetting before clearing is required. If the counter kept its old value, the next fetch
        // would take the update path, and updateModel, bounded by the now empty row count, would
        // show nothing. For example, 12 rows before the toggle become counter 0; the refetch of 12
        // results differs from 0, so the tree is rebuilt in the new mode.
        resetTreeTableCounter();
        // Tree lines are shown only in tree mode; in list mode fillAllData adds every row at root
        // level.
        treeViewMode = !treeViewMode;
        getTreeTable().setShowTreeLines(treeViewMode);
        getTreeTableModel().clear();
        doShow();
    }

    /**
     * Refills the date and client combos with the boxes disabled and turns them on again at the
     * end. The client model always starts with "*" at index 0, ahead of any client names that
     * fillClientCB adds.
     */
    @Override
    protected void fillComboBoxes() {
        // disable boxes while filling
        getFromCB().setEnabled(false);
        getToCB().setEnabled(false);
        getClientCB().setEnabled(false);
        // clean the boxes
        getFromCB().removeAllElements();
        getToCB().removeAllElements();
        clientCBModel.removeAllElements();
        clientCBModel.insertElementAt("*", 0);

        // With all servers selected, each server in the shared list becomes the current connection
        // in turn before its combos are filled, so the loop leaves the frame connected to the last
        // server in the list.
        if (getAllServers().isSelected()) {
            StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
            int anz = serverNameCBModel.size();
            for (int i = 0; i < anz; i++) {
                String serverName = (String) serverNameCBModel.elementAt(i);
                LocalDBConns dbConnection = ServerConnectionManager
                        .getConnection(serverName);
                setServerConnection(dbConnection);
                fillRestoreCBs();
            }
        } else {
            // The single-server branch picks the connection the same way runOnce does.
            LocalDBConns dbConnection = null;
            if (ServerConnectionManager.isNoMasterMode()) {
                dbConnection = ServerConnectionManager.getMasterConnection();
            }
            else {
                String serverName = ServerConnectionManager.getServerCBModel()
                        .getSelectedItem();
                dbConnection = ServerConnectionManager.getConnection(serverName);
            }
            setServerConnection(dbConnection);
            fillRestoreCBs();
        }
        // enable boxes after filling
        getFromCB().setEnabled(true);
        getToCB().setEnabled(true);
        getClientCB().setEnabled(true);
    }

    /**
     * Fills a temporary combo (without the "all" item) from the restore-result dates of the
     * current connection and copies it into both the from and to combos. When the query returns
     * null, the date combos are not touched, but the selection and client filling still run.
     */
    private void fillRestoreCBs() {
        VVComboBoxFiller           filler = new VVComboBoxFiller(getServerConnection());
        VVComboBox                 vvCB;
        String []                  dates;

        // fill the date ComboBoxes from the restore results
        vvCB = new VVComboBox();
        vvCB.setHasItemAll(false);
        dates = getDataAccess().getSesamDatesFromRestoreResults();
        if (dates != null) {
            filler.fill(vvCB, dates, true);
            filler.copy(vvCB, getFromCB());
            filler.copy(vvCB, getToCB());
        }
        selectFromAndToCBIndex();
        fillClientCB();
    }

    private void selectFromCBIndex(String newestStart) {
        String[]    newdayStartTimes = getDataAccess().getNewdayStartTimesFromResults();
        int i = 0;

        // Only compares when newestStart is longer than 10 characters, since both substrings below
        // need at least 10 or 11 characters.
        if ((newdayStartTimes != null) && (newestStart != null) && (newestStart.length() > 10)) {
            boolean find = true;
            while (find) {
                // Walks newdayStartTimes from index 0 and stops at the first entry whose first 10
                // characters sort no later than those of newestStart. The comparison is by
                // String.compareTo, not by parsed time.
                if ( newestStart.substring(0, 10).compareTo(newdayStartTimes[i].substring(0, 10)) >= 0 ) {
                    // Keeps the first 11 characters of the chosen entry and replaces the rest with
                    // 00:00:00 before selecting it in the from combo and refilling the to combo.
                    String                      value = newdayStartTimes[i].substring(0, 11) + "00:00:00";
                    getFromCB().setSelectedValue(value);
                    refillToCB();
                    find = false;
                } else {
                    i++;
                }
            }
        } else if ( (newdayStartTimes != null) || (newestStart != null)) {
            if (newdayStartTimes == null) {
                String      item = newestStart.substring(0, 11) + "00:00:00";
                getFromCB().setSelectedItem(item);
                refillToCB();
            } else if (newestStart == null) {
                int listLength = getToCB().getModel().getSize();
                if (listLength >0 ) {
                    getToCB().setSelectedIndex(0);
                    refillToCB();
                }
            }
        }
    }


    /**
     * Wraps doShowAction in a plain listener so that CursorController can decorate it.
     */
    private ActionListener doShowActionListener() {

        ActionListener listener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                doShowAction();
            }
        };
        return listener;
    }

    /**
     * Fires the action by calling doClick on a throwaway button. AbstractButton.doClick dispatches
     * the action event synchronously on the calling thread, so the fetch has finished when doShow
     * returns.
     */
    @Override
    public void doShow() {
        ActionListener waitActionListener = doShowActionListener();
        // create ActionListener for waiting pointer
        ActionListener busyActionListener = CursorController.createListener(waitActionListener);
        // create ActionEvent
        BasicAction showAction = new BasicAction();
        showAction.addActionListener(busyActionListener);
        showAction.setActionName(LocalStrings.getString("showAction"));

        JButton b = new JButton();
        // start ActionEvent
        b.setAction(showAction);
        b.doClick();
    }


    /**
     * Does nothing until the base frame reports that it is initialised, so early refresh calls are
     * ignored.
     */
    private void doShowAction() {
        if ( ! isInitialized()) return ;
        String              from;
        String              to;
        Vector              selectionFilter;
        String              chosenClientOrSlr;
        boolean             useAllServers = false ;

        refreshProgressBar("doShow...", 10);
        useAllServers = getAllServers().isSelected();
        from = (String) getFromCB().getSelectedValue();
        to = (String) getToCB().getSelectedValue();

        // Widens the range to whole days: from keeps its first 11 characters followed by 00:00:00,
        // and to gets 23:59:59. Values of 10 characters or fewer, or null, are passed on
        // unchanged.
        if(from != null && from.length() > 10) {
            from = from.substring(0, 11) + "00:00:00";
        }
        if(to != null && to.length() > 10) {
            to = to.substring(0, 11) + "23:59:59";
        }
        // May be the "*" entry that fillComboBoxes always inserts first.
        chosenClientOrSlr = (String) getClientCB().getSelectedItem();

        // The checked state strings. An empty vector means no state filtering, as filterResults
        // shows.
        selectionFilter = getCheckboxPanel().getChecked();

        populateTreeTable(useAllServers, from, to, chosenClientOrSlr, selectionFilter);
        refreshProgressBar("populateTreeTable done.", 90);

        checkIfNewdayHappened();
        try {
            getToolBar().getButtonProperties().setEnabled(true);
        } catch (Exception e) {
        }

        refreshProgressBar("doShow.done.", 100);
        this.repaint();
    }

    /**
     * Queries restore results of type "R", the same letter getRestoreType returns, with the date
     * bounds, client and cyclic flag. In all-servers mode each server's results are filtered,
     * tagged with the server name and appended. Example: servers giving 3, 0 and 2 results after
     * filtering leave arrays of length 3, then 3 again (the empty array is merged), then 5.
     */
    private void populateTreeTable(boolean useAllServers, String from, String to, String chosenClient,
            Vector selectionFilter) {
        refreshProgressBar("populateTreeTable...", 20);
        filterResultsCount = 0;
        int anz;
        int i = 0;
        RestoreResult[] allResults = null;
        RestoreResult[] restoreResults;
        // enable the cyclic-info-options if needed
        boolean cyclicContext = ClipHandler.getClipped("cyclic_infos").equals("1") ? true : false;
        if (useAllServers){
            // loop over servers
            StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
            anz = serverNameCBModel.size();
            for (i = 0; i < anz; i++) {
                String serverName = (String) serverNameCBModel.elementAt(i);
                // Switching the connection clears the cached data access, so getDataAccess on the
                // next line queries this server and not the previous one.
                setServerConnection(ServerConnectionManager.getConnection(serverName));
                restoreResults = getDataAccess().getRestoreResults(from, to, chosenClient, "R", cyclicContext);
                RestoreResult[] filterResults = filterResults(restoreResults, selectionFilter);
                // Tags each result with the current server name; fillAllData and updateModel later
                // read fromServer from each result.
                setServerInResults(filterResults, getServerConnection().serverName);
                // A null or empty accumulator is replaced by this server's array instead of being
                // merged with it.
                if ( (allResults == null) || (allResults.length == 0) )
                    allResults = filterResults;
                else if (filterResults != null) {
                    allResults = MergeArrays.arrayMerge(new RestoreResult [][]{allResults, filterResults});
                }
            }
        }else{
            // single server
            if (ServerConnectionManager.isNoMasterMode())
                setServerConnection(ServerConnectionManager.getMasterConnection());
            else {
                String serverName = ServerConnectionManager.getServerCBModel().getSelectedItem();
                setServerConnection(ServerConnectionManager.getConnection(serverName));
            }
            restoreResults = getDataAccess().getRestoreResults(from, to, chosenClient, "R", cyclicContext);
            allResults = filterResults(restoreResults, selectionFilter);
            setServerInResults(allResults, getServerConnection().serverName);
        }

        refreshProgressBar("getRestoreResults done.", 30);
        // Runs with null when no server produced results; fillAllData treats null as an empty
        // array.
        fillAllData(allResults);

        initColumnWithAutoResize();
    }


    private void setupTreeTable() {

        setRenderers();
        setupTreeTableListener();

    }

    /**
     * Selection changes go to the shared listener. The cell editor listener writes edited user
     * comments back through the data access object.
     */
    private void setupTreeTableListener() {
        ListSelectionModel listSelectionModel = getTreeTable().getSelectionModel();
        listSelectionModel.addListSelectionListener(listener);

        getTreeTable().addCellEditorListener(cellEditorListener);
    }

    /**
     * Refreshes the existing rows in place when the result count has not changed. Result i is
     * paired with table row i. If that row's column 15 holds a different restore id, the result
     * carrying that id is used instead; if none is found, the method returns at once, before
     * firing the change event. Example: rows [B, A] and results [A, B]: for row 0 the ids differ,
     * the lookup finds B, and row 0 gets B's state, stop time, sizes and message.
     */
    private void updateModel(RestoreResult[] filterResult) {
        for (int i = 0; i < filterResult.length && i < getTreeTableModel().getRowCount(); i++) {
            RestoreResult result = filterResult[i];
            String treeId = (String) getTreeTableModel().getValueAt(i,
                    15);
            String id = result.getRestoreId();
            if (!treeId.equals(id)) {
                result = getResultBySaveset(filterResult, treeId);
                if (result == null) {
                    return;
                }
            }
            String serverName = result.fromServer;
            String key = result.getSaveset();
            RestoreDataObject data = new RestoreDataObject(key, serverName,
                    result);

            // Update model
            RestoreTreeTableRow row = (RestoreTreeTableRow) getTreeTableModel()
                    .getRowAt(i);

            StatusColor
                    .getStateColorizedIcon(data.getState());
            // Only columns 1, 3, 4, 8 and 20 are rewritten; the other columns, including the id
            // column, keep their values from the last rebuild.
            row.setValueAt(data.getState(),
                    1);
            row.setValueAt(data.getStopTim(), 3);
            row.setValueAt(data.getSize(), 4);
            row.setValueAt(data.getMsg(), 8);
            row.setValueAt(data.getRestoreSize(), 20);
        }
        sesamLogger.debug("RestoreByStatus fireTableDataChanged getTreeTableModel().getRowCount()="+getTreeTableModel().getRowCount());
        // With an empty array no row was touched, so no change event is fired.
        if (filterResult.length > 0) {
            getTreeTableModel().fireTableDataChanged();
        }
    }

    /**
     * Despite the name, it matches on the restore id, not the saveset. It is a linear scan that
     * returns the first match, or null.
     */
    private RestoreResult getResultBySaveset(RestoreResult[] filterResult, String id) {
        for (RestoreResult element : filterResult) {
            if (element.getRestoreId().equals(id)) {
                return element;
            }
        }
        return null;
    }

    /**
     * Decides between a full rebuild and an in-place update. A rebuild happens only when the
     * result count differs from oldResultSize, so a different set of results with the same count
     * goes through updateModel, which matches rows by restore id. Example: 8 rows last time and 9
     * results now gives a rebuild; 8 results now gives an update.
     */
    private void fillAllData(RestoreResult[] results) {

        refreshProgressBar("fillAllData...", 50);
        if(results == null) {
        results = new RestoreResult[0];
        }
        filterResultsCount = 0;
        Vector<RestoreTreeTableRow> childs = new Vector<RestoreTreeTableRow>();
        Vector<String> taskFromExpandedRows = null;
        String stat = null;
        boolean refillTable = false;
        if (oldResultSize != results.length) {
            oldResultSize = results.length;
            // The expanded rows must be recorded before clear(), which removes the rows that carry
            // the expanded flag.
            taskFromExpandedRows = getRestoreTaskFromExpandedRows();
            getTreeTableModel().clear();
            refillTable = true;

            for (RestoreResult restoreResult : results) {
                filterResultsCount++;
                String key = restoreResult.getSaveset();
                boolean isRootChild = false;
                // Ermitteln ob Root Child
                String parent = restoreResult.getParentTask();
                // A null or empty parent task makes the row a root row.
                if ((parent == null) || (parent.length() == 0)) {
                    isRootChild = true;
                }
                String serverName = restoreResult.fromServer;
                RestoreDataObject data = new RestoreDataObject(key, serverName,
                        restoreResult);

                RestoreTreeTableRow row = new RestoreTreeTableRow(data);

                // bin ich ein Kind ?
                if (isRootChild || !treeViewMode) {
                    getTreeTableModel().addRow(row);
                } else {
                    // bin ich ein Kind und der TreeView soll verwendet
                    // werden?
                    if (treeViewMode) {
                        // dann führe mich in die Liste der Kinder ein
                        childs.add(row);
                    }
                }
                refreshProgressBar("add childs done.", 80);
            }
            // Falls Kinder vorhanden, Kinder ihren Eltern zuordnen
            if (!childs.isEmpty()) {
                refreshProgressBar("add childs...", 70);
                Vector<RestoreTreeTableRow> parentRows = new Vector<RestoreTreeTableRow>();
                sesamLogger.nolog("TaskStatus.fillAllData childs.size() = "+ childs.size());
                // Each child is attached in three steps: first to a row already in the model, then
                // to another child whose restore id matches its parent task (for chains deeper
                // than one level), and otherwise at root level, so no result is ever left out.
                for (int i = 0; i < childs.size(); i++) {
                    RestoreTreeTableRow row = childs.elementAt(i);
                    // Parent in Data suchen
                    RestoreTreeTableRow parent = findParentNode(row);
                    sesamLogger.nolog("TaskStatus.fillAllData findParentNode done. [i]="+ i);

                    // Parent gefunden?
                    if (parent != null) {
                        // Ja
                        getTreeTableModel().addRow(parent, row);
                        // A parent is added to parentRows once for each child attached to it, so
                        // the same row can appear more than once.
                        parentRows.add(parent);
                        sesamLogger.nolog("TaskStatus.fillAllData addRow and parentRows.add done. [i]="+ i);
                        ++treeTableParents;
                    } else {
                        // Nein
                        // Suche in Childs nach parent (kommt bei mehr als 1 Kinder-Ebene vor)
                        parent = searchChildsAsParent(childs, row);
                        // Parent gefunden?
                        sesamLogger.nolog("TaskStatus.fillAllData searchChildsAsParent done. [i]="+ i);
                        if (parent == null) {
                            // auf root Level
                            getTreeTableModel().addRow(row);
                            sesamLogger.nolog("TaskStatus.fillAllData addRow done. [i]="+ i);
                        } else {
                            getTreeTableModel().addRow(parent, row);
                            parentRows.add(parent);
                            sesamLogger.nolog("TaskStatus.fillAllData addRow and parentRows.add (ChildsAsParent) done. [i]="+ i);
                            ++treeTableParents;
                        }
                    }
                }
                refreshProgressBar("add childs done.", 80);
                if (refillTable) {
                    sesamLogger.nolog("TaskStatus.fillAllData (refillTable) parentRows.size() = "+ parentRows.size());
                    // For each parent that received a child, its saveset is checked against the
                    // list remembered before the clear, and matching rows are expanded again.
                    for (Iterator it2 = parentRows.iterator(); it2.hasNext();) {
                        RestoreTreeTableRow row = (RestoreTreeTableRow) it2.next();
                        String saveset = row.getObj().getSaveset();
                        collapseRowByParentTask(saveset, taskFromExpandedRows);
                        sesamLogger.nolog("TaskStatus.fillAllData collapseRowBySaveSet done.");
                    }
                    refreshProgressBar("refill table done.", 90);
                }
            }

            // A single change event after all rows are added; the status bar is then refreshed
            // with the new filterResultsCount.
            getTreeTableModel().fireTableDataChanged();
            refreshStatusBar();
            refreshProgressBar("fillAllData done.", 99);
        } else {
            refreshProgressBar("updateModel...", 70);
            updateModel(results);
            refreshProgressBar("updateModel done.", 90);
        }
    }

    /**
     * Sucht in der Kindliste die Row, deren RestoreId dem ParentTask
     * der übergebenen Row entspricht
     *
     * @param childs
     * @param row
     * @return RestoreTreeTableRow - Parent-Row, null wenn nicht gefunden
     */
    private RestoreTreeTableRow searchChildsAsParent(Vector<RestoreTreeTableRow> childs,
            RestoreTreeTableRow row) {
        Iterator<RestoreTreeTableRow> it = childs.iterator();
        RestoreTreeTableRow retVal = null;
        while (it.hasNext()) {
            RestoreTreeTableRow elem = (RestoreTreeTableRow) it.next();
            if (elem.getObj().getRestoreId().equals(row.getObj()
                    .getParentTask())) {
                retVal = elem;
            }
        }
        return retVal;
    }

    /**
     * Despite the name, this only expands rows. For each remembered value equal to saveset, it
     * looks up the row whose restore id equals saveset and expands it. Duplicate values in the
     * list expand the same row again.
     */
    private void collapseRowByParentTask(String saveset, Vector<String> savesetFromExpandedRows) {
        // Es muss geprüft werden, ob die Zeile vorher gefaltet oder
        // gespreizt war
        Iterator<String> v = savesetFromExpandedRows.iterator();
        while (v.hasNext()) {
            String str = (String) v.next();
            if (str.equals(saveset)) {
                // Zeile wurde also gespreizt ermittle diese und spreize
                // sie
                RestoreTreeTableRow row = getRowByParentTask(saveset);
                if (row != null) {
                    getTreeTableModel().expandRow(row, true);
                    sesamLogger.nolog("TaskStatus.collapseRowBySaveSet expandRow done.");
                }
            }
        }
    }

    /**
     * Anhand von restoreId die entsprechende Zeile ermitteln
     * @param parentTask
     * @return
     */
    private RestoreTreeTableRow getRowByParentTask(String parentTask) {
        List rows = getTreeTableModel().getRows();
        for (Iterator it = rows.iterator(); it.hasNext();) {
            RestoreTreeTableRow row = (RestoreTreeTableRow) it.next();
            String restoreId = row.getObj().getRestoreId();
            if (restoreId.equals(parentTask)) {
                return row;
            }
        }
        return null;
    }

    /**
     * Collects the restore task of every expanded row returned by getRows(). It must be called
     * before the model is cleared.
     */
    private Vector<String> getRestoreTaskFromExpandedRows() {
        Vector<String> v = new Vector<String>();
        List<RestoreTreeTableRow> rows = getTreeTableModel().getRows();
        for (Iterator<RestoreTreeTableRow> it = rows.iterator(); it.hasNext();) {
            RestoreTreeTableRow row = (RestoreTreeTableRow) it
                    .next();
            if (row.isExpanded()) {
                String restoreTask = row.getObj().getRestoreTask();
                v.add(restoreTask);
            }
        }
        return v;
    }

    /**
     * Searches only the rows in the model at the moment of the call, so it finds the root rows
     * that fillAllData added in its first pass. A null parent task never matches, and the method
     * returns null.
     */
    private RestoreTreeTableRow findParentNode(RestoreTreeTableRow row) {
        RestoreDataObject dataObject = row.getObj();
        String parentTask = dataObject.getParentTask();

        // Loop über jede Dir-Row ausführen um den Parent des übergebenen Rows
        // zu ermitteln
        Vector<RestoreTreeTableRow> v = (Vector<RestoreTreeTableRow>) getTreeTableModel().getRows();
        Iterator<RestoreTreeTableRow> it = v.iterator();
        while (it.hasNext()) {
            RestoreTreeTableRow parentRow = (RestoreTreeTableRow) it.next();
            RestoreDataObject parentDataObject = parentRow.getObj();
            String parentKey = parentDataObject.getRestoreId();
            sesamLogger.nolog("TaskStatus.findParentNode [parentKey]="+ parentKey);
            if ((parentTask != null) && (parentTask.equals(parentKey))) {
                sesamLogger.nolog("TaskStatus.findParentNode [parentTask.equals(parentKey)]="+ parentKey);
                return parentRow;
            }
        }
        sesamLogger.nolog("TaskStatus.findParentNode [parentRow is null.]");
        return null;
    }


    /**
     * Keeps a result when its state, mapped through StateString.getStateString, is among the
     * checked strings, or when nothing is checked. It always returns an array, never null.
     * Example: 5 results of which 3 map to a checked string give an array of 3.
     */
    private RestoreResult[] filterResults(RestoreResult[] results, Vector<String> selectionFilter) {
        Vector<RestoreResult> vResults = new Vector<RestoreResult>();
        for (RestoreResult result : results) {
            String state = result.getState();
            String stat = StateString.getStateString(state);
            // einem Filter state oder nicht filtern
            if (selectionFilter.contains(stat) || selectionFilter.size() == 0) {
                vResults.add(result);
            }
        }
        RestoreResult[] ret = vResults.<RestoreResult>toArray(new RestoreResult[vResults.size()]);
        return ret;
    }

    /**
     * The same type letter that populateTreeTable passes as the string "R".
     */
    public char getRestoreType() {
        return 'R';
    }


    /**
     * The order matters: customInit creates the listener that runOnce's setupTreeTable registers.
     */
    @Override
    protected void doOpenActions() {
        customInit();
        super.byStatusOpenActions();
        runOnce();
    }

    @Override
    protected void doCloseActions() {
        super.byStatusCloseActions();
    }


    private void setRenderers() {
    }

    /**
     * Appends exactly one Boolean per call: false only when the bracketed value found for input
     * starts with '0'; true when it starts with anything else, is empty or is missing. Example:
     * settings "col=[0]" with input "col" add false, and "col=[1]" add true.
     */
    protected Vector<Boolean> addColValue(String colSettings, Vector<Boolean> result, String input) {
        String s = extractValue(input, colSettings);
        if (s != null && !s.isEmpty()) {
            if (s.charAt(0) == '0') {
                result.add(new Boolean(false));
            } else {
                result.add(new Boolean(true));
            }
        } else {
            result.add(new Boolean(true));
        }
        return result;
    }

    /**
     * Finds the first occurrence of id, skips id plus one separator character, and returns the
     * text between the following "[" and the first "]". Example: id "col" in "col=[1]" gives "1".
     * If no "[" follows, it returns null.
     */
    private String extractValue(String id, String result) {
        String s = null;
        int beginIndex = -1;
        int endIndex = 0;
        beginIndex = result.indexOf(id);
        String str = result.substring(beginIndex+id.length()+1); //column_settings=[..]
        if (str.startsWith("[")) {
            beginIndex = 1;
            endIndex = str.indexOf("]");
            s = str.substring(beginIndex, endIndex);
        }

        return s;
    }

    /**
     * Builds a new printer on every call, so each page uses the current table content and title.
     */
    @Override
    public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
        TreeTablePrinter tablePrinter =  new TreeTablePrinter( getTreeTable(), getTitle());
        return tablePrinter.print(g, pageFormat, pageIndex);
    }


    private void toggleRefresherIcon() {

        getRefresher().toggleRefreshIcon();
    }

    /**
     * Resetting the data access here is what lets the loops in fillComboBoxes and
     * populateTreeTable query each server in turn.
     */
    @Override
    public void setServerConnection(LocalDBConns dbConnection){
        this.dbConnection = dbConnection;
        setDataAccess(null);
    }

    @Override
    public LocalDBConns getServerConnection(){
        return dbConnection;
    }

    @Override
    public void setDataAccess(TreeDataAccess dataAccess) {
        this.dataAccess = dataAccess;
    }

    /**
     * Built lazily for the connection current at the first call after setServerConnection.
     */
    @Override
    public TreeDataAccess getDataAccess() {
        if(dataAccess == null)
            dataAccess = new TreeDataAccess(getServerConnection());
        return dataAccess;
    }

    @Override
    public void setButtons(boolean b) {
        getToolBar().setButtons(b);
    }


    /**
     * Maps the codes "q", "a", "0", "1", "3" and "2" to the queued, active, success, info,
     * cancelled and error checkboxes. It only ever selects checkboxes and never clears them. The
     * constant goes first in equals, so null elements are skipped.
     */
    private void interpretMediaStatesVector(Vector states) {
         int i = 0;
         for (i = 0; i < states.size(); i++) {
             if ("q".equals(states.elementAt(i))){
                 getCheckboxPanel().getQueuedCB().setSelected(true);
             }
             if ("a".equals(states.elementAt(i))){
                 getCheckboxPanel().getActiveCB().setSelected(true);
             }
             if ("0".equals(states.elementAt(i))){
                 getCheckboxPanel().getSuccessCB().setSelected(true);
             }
             if ("1".equals(states.elementAt(i))){
                 getCheckboxPanel().getInfoCB().setSelected(true);
             }
             if ("3".equals(states.elementAt(i))){
                 getCheckboxPanel().getCancelledCB().setSelected(true);
             }
             if ("2".equals(states.elementAt(i))){
                 getCheckboxPanel().getErrorCB().setSelected(true);
             }
         }
     }


    /**
     * One menu instance is created lazily and reused; the mouse listener empties it before every
     * display.
     */
    private JPopupMenu getTreeTablePopupMenu() {
        if (treeTablePopupMenu == null) {
            treeTablePopupMenu = new JPopupMenu();
        }
        return treeTablePopupMenu;
    }

    /**
     * Left click: a single click fills the property panel, a double click presses the properties
     * button. Right click: selects the row under the pointer first, so the menu actions apply to
     * it, then builds the menu for that row.
     */
    private class LocalTableMouseListener extends MouseAdapter {
        @Override
        public void mousePressed(MouseEvent e) {
            Point p = e.getPoint();
            int rowNumber = getTreeTable().rowAtPoint(p);
            // Klick außerhalb der Zeilen ignorieren
            if (rowNumber < 0) {
                return;
            }
            RestoreTreeTableRow row = (RestoreTreeTableRow) getTreeTable().
                    getRowAt(rowNumber);
            if (row == null) {
                return;
            }

            // Prüfen, ob linke oder rechte Maustaste betätigt wurde
            if (SwingUtilities.isLeftMouseButton(e)) {
                // Bei Doppelklick Eigenschaften öffnen, sonst das Property-Panel füllen
                if(e.getClickCount() > 1) {
                    getToolBar().getButtonProperties().doClick();
                } else {
                    String restoreId = (String) row.getValueAt(15);

                    fillPropertyPanelByIconName(restoreId, "restore_results", getDataAccess());
                }
            } else if (SwingUtilities.isRightMouseButton(e)) {
                // Clears items left over from the previous display, because which items appear
                // depends on the row.
                getTreeTablePopupMenu().removeAll();
                ListSelectionModel model = getTreeTable().getSelectionModel();
                model.setSelectionInterval(rowNumber, rowNumber);
                // Cancel
                String state = (String) row.getValueAt(1);
                // Cancel is offered only when column 1 holds "a".
                if(state.equals("a")) {
                    getTreeTablePopupMenu().add(miCancel);
                    getTreeTablePopupMenu().add(new JSeparator());
                }

                // ImmediateStart nur, wenn das Saveset nicht mit V beginnt
                String saveset = (String)row.getValueAt(13);
                // Immediate start is left out when the column 13 value starts with "V"; properties
                // and search are always offered.
                if(!saveset.startsWith("V")) {
                    getTreeTablePopupMenu().add(miImmediateStart);
                }

                getTreeTablePopupMenu().add(miProperties);
                getTreeTablePopupMenu().add(new JSeparator());
                getTreeTablePopupMenu().add(miSetSearchField);

                getTreeTablePopupMenu().show((Component) e
                        .getSource(), e.getX(), e.getY());
            }
        }

    }

    /**
     * Refreshes by running the full doShow path, including the busy cursor.
     */
    @Override
    public void updateTreeContent() {

        doShow();
    }

    @Override
    public void saveTreeContent() {
        // not needed in this panel

    }

    /**
     * Allows every edit to start and stop. Only editingStopped acts: when the stopped editor is a
     * StringArrayCellEditor, it writes the user comment of the currently selected row to the
     * restore results, keyed by that row's saveset. Other editors change nothing in the stored
     * data.
     */
    JideCellEditorListener cellEditorListener = new JideCellEditorListener() {

        @Override
        public boolean editingStarting(ChangeEvent e) {
            return true;
        }

        @Override
        public void editingStarted(ChangeEvent e) {
        }

        @Override
        public boolean editingStopping(ChangeEvent e) {
            return true;
        }

        @Override
        public void editingCanceled(ChangeEvent e) {

        }

        @Override
        public void editingStopped(ChangeEvent e) {
            if (e.getSource() instanceof CellEditor) {
                // Uses the selected row as the edited row; the comment is taken from that row's
                // data object after the edit.
                int selectedRow = getTreeTable().getSelectedRow();
                RestoreTreeTableRow tablerow = (RestoreTreeTableRow) getTreeTable().getRowAt(selectedRow);
                String saveset = tablerow.getObj().getSaveset();
                if(e.getSource() instanceof StringArrayCellEditor) {
                    String comment = tablerow.getObj().getUserComment();
                    getDataAccess().updateUserCommentInRestoreResults(saveset, comment);
                }
            }
        }
    };


}
