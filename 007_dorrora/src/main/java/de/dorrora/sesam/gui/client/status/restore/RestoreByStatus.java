/*
 * Shows restore results in a tree table that the user filters by date range, client, server and
 * state. doOpenActions is the entry point: customInit builds the listener and wires the menu
 * items, buttons and filter bar to it, then runOnce picks the active server connection and sets up
 * the toolbar and table. doShow is reached from the Show button, the refresh timer, the view
 * toggle and updateTreeContent, and it reads the filter widgets before passing them to
 * populateTreeTable. populateTreeTable fetches and filters the results for one or all servers and
 * hands them to fillAllData. fillAllData either rebuilds the table model or updates its rows in
 * place, depending on whether the result count changed.
 */
package de.dorrora.sesam.gui.client.status.restore;

import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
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
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * This class implements the internal frame to show the "Restore by status" data view.
 */
public class RestoreByStatus<object> extends ByStatusInternalFrame implements Printable {
    private static final long serialVersionUID = 563110876694190817L;

    private final String SIZE_TYPE_KEY = "size_type";
    private ImageIcon restoreIcon = null;

    /**
     * Logger without a file log; only debug messages for refresher events and model refreshes are
     * written through it.
     */
    private SesamLogger sesamLogger = SesamLogger.getInstanceWithoutFileLog();

    /**
     * Receives every toolbar, popup and table-selection event. It stays null until
     * registerListeners runs, so any registration that passes it must come after that call.
     */
    private RestoreByStatusListener listener = null;

    /**
     * False shows a flat list; true shows tree lines and keeps rows with a parent task out of the
     * top level in fillAllData.
     */
    private boolean treeViewMode = false;
    private boolean autoResize = false;

    private JPopupMenu treeTablePopupMenu;
    protected JMenuItem miImmediateStart = new JMenuItem();
    protected JMenuItem miProperties = new JMenuItem();
    protected JMenuItem miSetSearchField = new JMenuItem();
    /**
     * One shared mouse handler, attached to the tree table at the end of customInit.
     */
    private RestoreByStatus<object>.SymTreeTableMouseListener treeTableMouseListener = new SymTreeTableMouseListener();
    private ImageIcons imageIcons = ImageIcons.getInstance();
    private ImageIcon immediateIcon = new ImageIcon(imageIcons.getImage("start"));
    private ImageIcon detailIcon = new ImageIcon(imageIcons.getImage("detail"));
    private ImageIcon filterIcon = new ImageIcon(imageIcons.getImage("filter"));

    /**
     * Internal use only.
     * Number of results shown at the last fill of the table.
     */
    public int oldResultSize = -1;

	/**
     * Create and initialize the view.
     */
    public RestoreByStatus(String viewName) {
        // Only stores the view name; listeners and widgets are set up later in doOpenActions, not
        // here.
        super(1, viewName);

    }

    /**
     * The order matters: registerListeners must create the listener before
     * registerFilterBarListeners and registerPopupListeners receive it, or they would register
     * null.
     */
    private void customInit() {
        ImageIcons imageIcons = ImageIcons.getInstance();
        restoreIcon = new ImageIcon(imageIcons.getImage("restore"));
        setFrameIcon(restoreIcon);

        // Binds the client combo to the shared clientCBModel, so the entries that fillComboBoxes
        // puts into that model appear in the combo.
        getClientCB().setModel(clientCBModel);

        miImmediateStart.setIcon(immediateIcon);
        miImmediateStart.setText(LocalStrings.getString("TaskByStatus.Item_Immediate_start"));
        miImmediateStart.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 9));
        miProperties.setIcon(detailIcon);
        miProperties.setText(LocalStrings.getString("TaskByStatus.Item_Properties"));
        miProperties.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 9));
        miSetSearchField.setIcon(filterIcon);
        miSetSearchField.setText(LocalStrings.getString("TaskByStatus.Item_Search"));
        miSetSearchField.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 9));

        // Shows only the date range and state filter panes; the read-check, result-type and
        // task-name panes do not apply to restores.
        getTaskPaneFromTo().setVisible(true);
        getTaskPaneStates().setVisible(true);
        getTaskPaneReadCheck().setVisible(false);
        getResultTypesPanel().setVisible(false);
        getTaskNamesPane().setVisible(false);

        registerListeners();
        registerRefreshButtonListener();
        registerFilterBarListeners(listener); //ByStatusInternalFrame
        registerResetFilterListener();
        registerPopupListeners();

        getTreeTable().addMouseListener(treeTableMouseListener);
    }

    /**
     * All three popup items report to the same listener, which tells them apart by event source.
     */
    private void registerPopupListeners() {
        miImmediateStart.addActionListener(listener);
        miProperties.addActionListener(listener);
        miSetSearchField.addActionListener(listener);
    }

    private void registerResetFilterListener() {
        // Resetting the filter hands control to setUsersFilterSet from the base frame.
        getButtonResetFilter().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setUsersFilterSet();
            }
        });
    }

    /**
     * Set 'Event Listener' to the refresh button
     */
    void registerRefreshButtonListener() {
        // The refresher fires several property changes; each one is logged, but only "timer"
        // causes a reload.
        getRefresher().addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                sesamLogger.debug("RestoreByStatus.refresher_icon_propertyChange=" + evt.getPropertyName());
                if ("timer".equals(evt.getPropertyName()))
                    refresher_timer_propertyChange(evt);
            }
        });
    }

    private void registerListeners() {
        // Passes parent into the listener. With the two-argument constructor, parent is set before
        // doOpenActions can run, so the listener receives the frame.
        listener = new RestoreByStatusListener(parent, this);
        getToolBar().getButtonShow().addActionListener(listener);
        getToolBar().getButtonProperties().addActionListener(listener);
        getToolBar().getButtonView().addActionListener(listener);
        getToolBar().getButtonExpand().addActionListener(listener);
        getToolBar().getButtonCollapse().addActionListener(listener);
        getToolBar().getButtonHelp().addActionListener(listener);
        getToolBar().getButtonPrint().addActionListener(listener);
        getToolBar().getButtonBreak().addActionListener(listener);
        getToolBar().getButtonStatistic().addActionListener(listener);
        getToolBar().getButtonFilter().addActionListener(listener);
    }

    /**
     * Use this constructor when the listener needs the owning frame; the one-argument form leaves
     * parent as the base class left it.
     */
    public RestoreByStatus(Frame parent, String viewName) {
        this(viewName);
        this.parent = parent;
    }

	/**
	 * This method executes only once to make the following customizations: in master mode show the all servers selection.
	 * Then set default connection and description
	 */
    public void runOnce() {
        // Master mode: show the all servers selection
        String sMaster = Globals.getClipped("masterMode");
        // A missing masterMode setting counts as "0", so the all-servers checkbox stays hidden.
        if (sMaster == null) {
            sMaster = "0";
        }

        if (sMaster.equals("1")) {
            getAllServers().setVisible(true);
        }

        // Register active server
        String serverName = (String) Globals.getServerCBModel().getSelectedItem();
        // The connection of the server currently selected in the global server combo becomes this
        // view's connection, and this drops any cached data access.
        LocalDBConns dbConnection = Globals.getConnection(serverName);
        setServerConnection(dbConnection);

        // The server name is added to the title only when titles with server names are enabled and
        // masterMode is not "0".
        if (setTitleWithServerName && !"0".equals(Globals.getClipped("masterMode"))) {
            this.setTitle(LocalStrings.getString("TaskByStatus.Title_Restore_by_state") +
                    LocalStrings.getString("TaskByStatus.Title_Server_") + dbConnection.serverName + "]");
        }

        getToolBar().getButtonShow().setEnabled(true);
        getToolBar().getButtonStatistic().setEnabled(false);
        getToolBar().getButtonFilter().setEnabled(true);

        getToolBar().getButtonStatistic().setVisible(false);
        getToolBar().getButtonPrint().setEnabled(true);
        getToolBar().getButtonView().setEnabled(true);

        getToolBar().getButtonExpand().setEnabled(false);
        getToolBar().getButtonCollapse().setEnabled(false);

        getToolBar().getButtonView().setEnabled(false);

        // Needs the listener built in customInit, because it is added to the table's selection
        // model here.
        setupTreeTable();

    }

    /**
     * Setting the counter to 0 makes the next fillAllData rebuild the table whenever the new
     * result count is not zero.
     */
    public void resetTreeTableCounter(){
        oldResultSize=0;
    }

	/**
	 * Switch restore view from standard view to tree view
	 */
    @Override
    public void toggleViewmode() {
        // Resetting the counter first forces doShow to rebuild the rows in the new mode instead of
        // patching the old ones. For example, 12 results give 12 != 0, so a full refill runs.
        resetTreeTableCounter();
        treeViewMode = !treeViewMode;
        getTreeTable().setShowTreeLines(treeViewMode);

        // Clear current table data
        getTreeTableModel().clear();
        // fill table data
        doShow();
    }

    /**
     * Initialize the TreeTable models of read more object depended comboboxes
     */
    @Override
    protected void fillComboBoxes() {
        // The three combos stay disabled while they are refilled, so no selection can be made
        // halfway through the fill.
        getFromCB().setEnabled(false);
        getToCB().setEnabled(false);
        getClientCB().setEnabled(false);

        //RemoveAll elements from comoboboxes
        getFromCB().removeAllElements();
        getToCB().removeAllElements();

        // Insert default value to the client filter
        clientCBModel.removeAllElements();
        // "*" at index 0 is the default client entry, placed before the real clients are added.
        clientCBModel.insertElementAt("*", 0);

        // get initial connection
        if (getAllServers().isSelected()) {
            StringComboBoxModel serverNameCBModel = Globals.getServerCBModel();
            int anz = serverNameCBModel.size();

            // Each pass switches the view's connection to the next server and fills the combos
            // from that server. After the loop the active connection is the last server in the
            // list.
            for (int i = 0; i < anz; i++) {
                String serverName = (String) serverNameCBModel.elementAt(i);
                // get new connection if new serverName alias is selected
                LocalDBConns dbConnection = Globals.getConnection(serverName);
                // Set the new connection
                setServerConnection(dbConnection);

                // Fill the comboboxes
                fillRestoreCBs();
            }
        } else {
            String serverName = (String) Globals.getServerCBModel().getSelectedItem();
            // get new connection if new serverName alias is selected
            LocalDBConns dbConnection = Globals.getConnection(serverName);
            // Set the new connection
            setServerConnection(dbConnection);

            // Fill the comboboxes
            fillRestoreCBs();
        }

        // Enable fromCB + toCB + clientCB
        getFromCB().setEnabled(true);
        getToCB().setEnabled(true);
        getClientCB().setEnabled(true);
    }

	/**
	 * Fill all restore comboboxes (from/to/client).
	 */
    private void fillRestoreCBs() {
        // A temporary combo without an "all" entry is filled once with the restore dates and then
        // copied into both the From and To combos, so both offer the same date list.
        VVComboBoxFiller filler = new VVComboBoxFiller(getServerConnection());
        VVComboBox vvCB = new VVComboBox();
        vvCB.setHasItemAll(false);

        String[] dates = getDataAccess().getSesamDatesFromRestoreResults();
        // When the data access returns null dates, the From and To combos stay as fillComboBoxes
        // cleared them.
        if (dates != null) {
            filler.fill(vvCB, dates, true);
            filler.copy(vvCB, getFromCB());
            filler.copy(vvCB, getToCB());
        }

        String newestStart = getDataAccess().getNewestStartFromRestoreResults();
        selectInitialFromToCBIndex(newestStart);

        // Fill Client combobox
        fillClientCB();

    }

    /**
     * Select the FROM CB index to the nearest value of latest starttime
     *
     * @param newestStart
     */
    private void selectFromCBIndex(String newestStart) {
        // The strings are compared by their first 10 characters as the day part. Character 10 is
        // kept, and "00:00:00" is appended to it to form the midnight value that is selected.
        String[] newdayStartTimes = getDataAccess().getNewdayStartTimesFromResults();
        if (newdayStartTimes != null && newestStart != null && newestStart.length() > 10) {
            int i = 0;
            boolean find = true;
            // Walks the new-day start times in order and stops at the first one whose day is not
            // after the newest start's day. That entry's midnight becomes the From selection, and
            // then the To combo is refilled.
            while (find) {
                if (newestStart.substring(0, 10).compareTo(newdayStartTimes[i].substring(0, 10)) >= 0) {
                    String value = newdayStartTimes[i].substring(0, 11) + "00:00:00";
                    getFromCB().setSelectedValue(value);
                    refillToCB();
                    find = false;
                } else
                    i++;

            }
        } else if (newdayStartTimes != null || newestStart != null) {
            // One elements exists
            if (newdayStartTimes == null) {
                String item = newestStart.substring(0, 11) + "00:00:00";
                getFromCB().setSelectedItem(item);
                refillToCB();
            } else if (newestStart == null) {
                // With no newest start, the first entry of the To combo is selected, if that combo
                // has any entries.
                int listLength = (getToCB().getModel()).getSize();
                if (listLength > 0) {
                    getToCB().setSelectedIndex(0);
                    refillToCB();
                }
            }
        }
    }

    /**
     * On button 'Show' listener method for restore view
     */
    @Override
    public void doShow() {
        // Check if undefined
        if (!isInit()) {
            // Nothing is loaded until the base frame reports it is initialised, and the cursor is
            // not changed in that case.
            return;
        }

        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        boolean useAllServers = getAllServers().isSelected();
        String from = (String) getFromCB().getSelectedValue();
        String to = (String) getToCB().getSelectedValue();
        if (from != null)
            if (from.length() > 10) {
                from = from.substring(0, 11) + "00:00:00";
            }
        if (to != null)
            if (to.length() > 10) {
                to = to.substring(0, 11) + "23:59:59";
            }
        String chosenClientOrSlr = (String) getClientCB().getSelectedItem();
        // The checked state names; populateTreeTable treats an empty vector as "all states".
        Vector selectionFilter = getCheckboxPanel().getChecked();

        populateTreeTable(useAllServers, from, to, chosenClientOrSlr, selectionFilter);
        checkIfNewdayHappened();

        // Any exception while enabling the Properties button is ignored, so the repaint and the
        // cursor reset still run.
        try {
            getToolBar().getButtonProperties().setEnabled(true);
        }
        catch (Exception ex) { }
        this.repaint();
        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Fetches restore results ("R") between from and to for the chosen client, keeps only the
     * checked states, tags each result with its server name and passes the merged array to
     * fillAllData.
     */
    private void populateTreeTable(boolean useAllServers, String from, String to, String chosenClient, Vector selectionFilter){

      // Reset this filter counter to set only current results
        filterResultsCount = 0;
        int i = 0;
        RestoreResult[] results = null;
        RestoreResult[] allResults = null;
        // The cyclic_infos setting is passed to the data access as a flag; it is true only when
        // the setting equals "1".
        boolean cyclicContext = Globals.getClipped("cyclic_infos").equals("1");
        if (useAllServers) {
            StringComboBoxModel serverNameCBModel = Globals.getServerCBModel();
            int anz = serverNameCBModel.size();
            for (; i < anz; i++) {
                String serverName = (String) serverNameCBModel.elementAt(i);
                // get new connection if new serverName alias is selected
                LocalDBConns dbConnection = Globals.getConnection(serverName);
                // Set the new connection
                setServerConnection(dbConnection);
                // Get all results for current server
                results = getDataAccess().getRestoreResults(from, to, chosenClient, "R",
                        cyclicContext);

                RestoreResult[] filterResults = filterResults(results, selectionFilter);
                setServerInResults(filterResults, getServerConnection().serverName);
                // The first server with results starts the merged array, and every later non-null
                // filtered array is appended with MergeArrays. For example, 3 results, then 0,
                // then 2 give 5 rows.
                if (allResults == null || allResults.length == 0) {
                    allResults = filterResults;
                } else {
                    if (filterResults != null)
                        allResults = MergeArrays.arrayMerge(new RestoreResult[][] { allResults, filterResults });
                }
            }
        } else {
            String serverName = (String) Globals.getServerCBModel().getSelectedItem();
            // get new connection if new serverName alias is selected
            LocalDBConns dbConnection = Globals.getConnection(serverName);
            // Set the new connection
            setServerConnection(dbConnection);
            // Get all results for current server
            results = getDataAccess().getRestoreResults(from, to, chosenClient, "R",
                    cyclicContext);
            allResults = filterResults(results, selectionFilter);
            setServerInResults(allResults, getServerConnection().serverName);
        }
        fillAllData(allResults);
        initColumnWithAutoResize();
    }



    /**
     * Initialize the TreeTable
     */
    private void setupTreeTable() {
        setRenderers();
        setupTreeTableListener();

    }

    /**
     * setup listener for tree table
     */
    private void setupTreeTableListener() {
        ListSelectionModel listSelectionModel = getTreeTable().getSelectionModel();
        listSelectionModel.addListSelectionListener(listener);
    }



    /**
     * Update TreeTableModel when object and tree object amount of  results are equals
     *
     * @param filterResult
     */
    private void updateModel(RestoreResult[] filterResult) {
        // Walks rows and results side by side, stopping at the shorter of the two. Column 16 holds
        // the row's restore id, which is compared with the result at the same position.
        for (int i = 0; i < filterResult.length && i < getTreeTableModel().getRowCount(); i++) {
            RestoreResult result = filterResult[i];

            String treeId = (String) getTreeTableModel().getValueAt(i, 16);
            String id = result.getRestoreId();
            if (!treeId.equals(id)) {
                // If the order differs, the matching result is searched by id. When no result has
                // that id, the update stops at this row and fireTableDataChanged is not called.
                result = getResultBySaveset(filterResult, treeId);
                if (result == null)
                    return;
            }

            String serverName = result.fromServer;
            String key = result.getSaveset();
            // Builds a new data object only to read display values from it. The row objects stay
            // in place and only their cells change.
            RestoreDataObject data = new RestoreDataObject(key, serverName, result);

            RestoreTreeTableRow row = (RestoreTreeTableRow) getTreeTableModel().getRowAt(i);

            Icon icon = StatusColor.getStateColorizedIcon(data.getState());
            // Only the volatile columns are rewritten: state (2), state icon (1), stop time (4),
            // size (5) and message (9).
            row.setValueAt(data.getState(), 2);
            row.setValueAt(icon, 1);
            row.setValueAt(data.getStopTim(), 4);
            row.setValueAt(data.getSize(), 5);
            row.setValueAt(data.getMsg(), 9);
        }

        sesamLogger.debug("RestoreByStatus fireTableDataChanged getTreeTableModel().getRowCount()=" +
                getTreeTableModel().getRowCount());
        // With an empty result array nothing was updated, so no change event is sent.
        if (filterResult.length > 0)
            getTreeTableModel().fireTableDataChanged();

    }

    /**
     * Linear search that compares restore ids and returns the first match, or null if none
     * matches.
     */
    private RestoreResult getResultBySaveset(RestoreResult[] filterResult, String id) {
        for (int i = 0; i < filterResult.length; i++) {

            if ((filterResult[i]).getRestoreId().equals(id))
                return filterResult[i];
        }
        return null;
    }

    /**
     * Fill the argument results into tree type or table type
     * @param results RestoreResult[]
     */
    private void fillAllData(RestoreResult[] results) {

        // A null result array is treated as empty, so it counts as 0 results in the size
        // comparison below.
        if (results == null) {
            results = new RestoreResult[0];
        }

        filterResultsCount = 0;
        // need for tree table. Vector for store the children elements (jobs)
        Vector childs = new Vector();
        String stat = null;
        boolean refillTable = false;


        // A changed result count means a full rebuild, while an equal count means updating the
        // rows in place. For example, 12 shown and 12 fetched gives updateModel, and 12 shown and
        // 13 fetched clears and refills.
        if (oldResultSize != results.length){
            oldResultSize = results.length;
            // Clear current table data
            getTreeTableModel().clear();
            refillTable = true;

            // filterResultsCount ends equal to the number of results handled in the rebuild.
            for (int i = 0; i < results.length; i++) {
                RestoreResult restoreResult = results[i];
                filterResultsCount++;

                String key = restoreResult.getSaveset();
                String serverName = restoreResult.fromServer;
                boolean isRootChild = false;
                String parent = restoreResult.getParentTask();
                // A null or empty parent task marks a top-level row; all other rows belong to a
                // parent task.
                if (parent == null || parent.length() == 0)
                    isRootChild = true;

                RestoreDataObject data = new RestoreDataObject(key, serverName, restoreResult);

                RestoreTreeTableRow row = new RestoreTreeTableRow(data);

                if (isRootChild) {
                    getTreeTableModel().addRow(row);
                } else {
                    // In tree view mode child rows go into the local childs vector, not into the
                    // model; in list mode they are added like top-level rows.
                    if (treeViewMode)
                        childs.add(row);
                    else
                        getTreeTableModel().addRow(row);
                }
            }
            return;

        }
        else if (refillTable == false) {
        	updateModel(results);
        	return;
        }

    }

    /**
     * Filter the result of selected client with the selected filter options
     *
     * @param results
     * @param selectionFilter
     * @return Selected result object
     */
    private RestoreResult[] filterResults(RestoreResult[] results, Vector selectionFilter) {
        // A result stays if its state's display string is checked, or if nothing is checked. For
        // example, with no checkbox set every result passes.
        Vector<RestoreResult> vResults = new Vector<RestoreResult>();
        for (RestoreResult result : results) {

            String state = result.getState();
            String stat = StateString.getStateString(state);

            if (selectionFilter.contains(stat) || selectionFilter.size() == 0) {
                vResults.add(result);
            }
        }
        RestoreResult[] ret = vResults.toArray(new RestoreResult[vResults.size()]);
        return ret;
    }

    /**
     * @return master data type
     */
    public char getRestoreType() {
        // Matches the "R" type that populateTreeTable sends to getRestoreResults.
        return 'R';
    }

    /**
     * These method is called after the open method is execute.
     */
    @Override
    protected void doOpenActions() {
        // customInit must run before runOnce, because runOnce's setupTreeTable registers the
        // listener that customInit creates.
        customInit();
        super.byStatusOpenActions();
        runOnce();
    }





	/**
	 * These method is called after the close method is execute.
     */
    @Override
	protected void doCloseActions() {
        super.byStatusCloseActions();
    }


    private void setRenderers() {
    }

    /**
     * Note the argument order: input is the key that is searched for inside colSettings. A null or
     * empty value adds true, a value starting with '0' adds false, and anything else adds true.
     * The same vector that was passed in is returned.
     */
    protected Vector<Boolean> addColValue(String colSettings, Vector<Boolean> result, String input ) {
        String s= extractValue(input, colSettings);
        // if something went wrong, we better display everything
        if (s == null || s.isEmpty()) result.add(new Boolean(true));
        else if (s.charAt(0) == '0') result.add(new Boolean(false));
        else result.add(new Boolean(true));
        return result;
    }

    /**
     * extracts value between [] - parentheses, which follow the keyValue in input
     * @param key - key entry, followed by the value in [] brackets
     * @param input - string to search for
     * @return the value between the brackets or null
     */
    private String extractValue( String key, String input){
        String s = null;
        // Skips the key and one more character, then expects "[" next. For example, key
        // "size_type" in "size_type=[0]" leaves "[0]", and the text between the brackets, "0", is
        // returned. If no "[" follows, the result is null.
        int beginIndex = input.indexOf(key);
        int endIndex = 0;
        String remainder = input.substring(beginIndex+=key.length()+1);
        if(remainder.startsWith("[")){
            beginIndex=1;
            endIndex = remainder.indexOf("]");
            s= remainder.substring(beginIndex, endIndex);
        }
        return s;
    }

    @Override
    public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
        // Each page request builds a new printer over the current table and title and delegates to
        // it, so pages reflect the table as it is at that moment.
        TreeTablePrinter tablePrinter = new TreeTablePrinter(getTreeTable(), getTitle());
        return tablePrinter.print(g, pageFormat, pageIndex);
    }

    /**
     * A timer tick flips the refresh icon and clicks Show, so automatic reloads take the same
     * listener path as a user click.
     */
    private void refresher_timer_propertyChange(PropertyChangeEvent e) {
        toggleRefresherIcon();
        getToolBar().getButtonShow().doClick();
    }

    private void toggleRefresherIcon() {
        getRefresher().toggleRefreshIcon();
    }

    /**
     * @param newDBConnection
     */
    @Override
	public void setServerConnection(LocalDBConns newDBConnection) {
        // Dropping the cached data access makes the next getDataAccess build a new one for this
        // connection. Without this, queries would still go to the previous server.
        this.dbConnection = newDBConnection;
        setDataAccess(null);
    }

    @Override
	public LocalDBConns getServerConnection() {
        return dbConnection;
    }

    /**
     * @param dataAccess
     */
    @Override
	public void setDataAccess(TreeDataAccess dataAccess) {
        this.dataAccess = dataAccess;
    }

    @Override
	public TreeDataAccess getDataAccess() {
        // Lazily creates the data access for the current connection the first time it is needed
        // after a connection change.
        if (dataAccess == null)
            dataAccess = new TreeDataAccess(getServerConnection());
        return dataAccess;
    }

	@Override
	public void setButtons(boolean b) {
		// Hands the flag to the toolbar, which decides which buttons it affects.
		getToolBar().setButtons(b);
	}


    /**
     * Diese Methode setzt die Checkboxen fuer die uebergebenen Zustaende.
     *
     * @param states - Zustaende die angekreuzt werden
     */
    private void interpretMediaStatesVector(Vector states) {
        // Maps state codes to checkboxes: q queued, a active, 0 success, 1 info, 2 error, 3
        // cancelled. Boxes are only ticked here, never cleared, and unknown codes are ignored.
        for (int i = 0; i < states.size(); i++) {
            if ("q".equals(states.elementAt(i)))
                getCheckboxPanel().getQueuedCB().setSelected(true);
            if ("a".equals(states.elementAt(i)))
                getCheckboxPanel().getActiveCB().setSelected(true);
            if ("0".equals(states.elementAt(i)))
                getCheckboxPanel().getSuccessCB().setSelected(true);
            if ("1".equals(states.elementAt(i)))
                getCheckboxPanel().getInfoCB().setSelected(true);
            if ("3".equals(states.elementAt(i)))
                getCheckboxPanel().getCancelledCB().setSelected(true);
            if ("2".equals(states.elementAt(i)))
                getCheckboxPanel().getErrorCB().setSelected(true);
        }
    }


    /**
     * @return the lazily created popup menu of the tree table
     */
    private JPopupMenu getTreeTablePopupMenu() {
        // Created on first use and then reused; its items are rebuilt on each right-click.
        if (treeTablePopupMenu == null) {
            treeTablePopupMenu = new JPopupMenu();
        }
        return treeTablePopupMenu;
    }

    private class SymTreeTableMouseListener extends MouseAdapter {

        @Override
        public void mousePressed(MouseEvent mouseEvent) {
            // A left double-click acts like the Properties button; a single left click does
            // nothing here.
            if (SwingUtilities.isLeftMouseButton(mouseEvent)) {
                if (mouseEvent.getClickCount() > 1)
                    getToolBar().getButtonProperties().doClick();
            } else if (SwingUtilities.isRightMouseButton(mouseEvent)) {
                Point p;

                // remove all elements from popup menu
                getTreeTablePopupMenu().removeAll();

                // select the row under the mouse pointer
                p = mouseEvent.getPoint();
                int rowNumber = getTreeTable().rowAtPoint(p);
                // set selectedRow in data model
                ListSelectionModel model = getTreeTable().getSelectionModel();
                // The row under the pointer is selected before the menu opens, so the menu actions
                // apply to that row and not to an earlier selection.
                model.setSelectionInterval(rowNumber, rowNumber);

                getTreeTablePopupMenu().add(miImmediateStart);
                getTreeTablePopupMenu().add(miProperties);
                getTreeTablePopupMenu().add(new JSeparator());
                getTreeTablePopupMenu().add(miSetSearchField);
                getTreeTablePopupMenu().show((Component) mouseEvent.getSource(), mouseEvent.getX(),
                        mouseEvent.getY());
            }
        }

    }


    /**
     * update tree content by user selection
     */
    @Override
    public void updateTreeContent() {
        // Updating the content means a full reload through doShow, including its init check and
        // its filter reading.
        doShow();
    }

    /**
     * Nothing to save for this view.
     */
    @Override
    public void saveTreeContent() {
    }

}
