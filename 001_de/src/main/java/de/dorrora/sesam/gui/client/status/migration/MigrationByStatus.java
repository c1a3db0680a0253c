/*
 * Shows migration results in a tree table, filtered by date range, client and checked states, for
 * one server or for all servers. Opening runs doOpenActions, which sets up the filter panels and
 * listeners, then the superclass open actions, then runOnce to pick a connection and prepare the
 * toolbar and table. doShow runs doShowAction, which fetches results per server through
 * TreeDataAccess, keeps those whose state is checked, and hands them to fillAllData. fillAllData
 * rebuilds the model when the result count changed and otherwise patches rows in place through
 * updateModel. The connection and the lazily built data access are shared state, and every server
 * switch replaces both.
 */
package de.dorrora.sesam.gui.client.status.migration;

import com.jidesoft.grid.Row;
import com.jidesoft.grid.TableColumnChooser;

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
import de.dorrora.sesam.gui.common.info.MigrationResult;
import de.dorrora.swing.CursorController;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Component;
import java.awt.Cursor;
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

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 *
 * <p><b>Titel:</b><br>StatusDialog</p>
 * <p><b>Beschreibung:</b><br>Dialog zur Anzeige des Migtation-Status</p>
 *
 */
public class MigrationByStatus<T> extends ByStatusInternalFrame implements Printable
{
    private static final long serialVersionUID = 563110876694190817L;
	private ImageIcon migrationIcon = null;
    MigrationByStatusColumns migrationByStatusColumns = null;
    /**
     * Count of results last drawn. fillAllData compares the new count with it and rebuilds the
     * rows when they differ. Otherwise it updates them in place. -1 forces a rebuild for any
     * count, and 0 (set by resetTreeTableCounter) forces one for any non-empty result.
     */
    public int oldResultSize = -1;
    /**
     * Created in registerListeners. registerFilterBarListeners and registerPopupListeners hand
     * this field to components, so they must run after registerListeners or they would register
     * null.
     */
    private MigrationByStatusListener listener = null;
	/**
	 * True nests child results under their parent rows. False lists every result as a top-level
	 * row and shows column 1.
	 */
	private boolean treeViewMode = true;
    /**
     * Built lazily by getTreeTablePopupMenu and refilled on each right click.
     */
    private JPopupMenu treeTablePopupMenu;
    protected JMenuItem miProperties = new JMenuItem();
    protected JMenuItem miSetSearchField = new JMenuItem();
    /**
     * One instance, attached to the tree table in customInit.
     */
    private final LocalTableMouseListener localMouseListener = new LocalTableMouseListener();


    private final ImageIcon detailIcon = SesamIconsFactory.getImageIcon("/images/detail.gif");
    private final ImageIcon filterIcon = SesamIconsFactory.getImageIcon("/images/filter.gif");

    /**
     * Only reached through the public constructor, which stores the parent frame afterwards.
     */
    private MigrationByStatus(String profileName)
    {
        super(2, profileName);
    }

    /**
     * Called first from doOpenActions. Its order matters because registerListeners creates the
     * shared listener that the later register calls pass on.
     */
    private void customInit()
    {
    	this.migrationIcon = SesamIconsFactory.getImageIcon("/images/migration.gif");

        setFrameIcon(this.migrationIcon);

        // The client combo shares the inherited clientCBModel, which fillComboBoxes clears and
        // refills.
        this.getClientCB().setModel(clientCBModel);

        //show only the relevant filter panels
        this.getTaskPaneFromTo().setVisible(true);
        this.getTaskPaneStates().setVisible(true);
        this.getTaskPaneReadCheck().setVisible(false);
        this.getResultTypesPanel().setVisible(false);
        this.getTaskNamesPane().setVisible(false);

        // Must stay before registerFilterBarListeners and registerPopupListeners, which use the
        // listener field this call assigns.
        registerListeners();
        registerRefreshButtonListener();
        registerFilterBarListeners(this.listener);
        registerResetFilterListener();
        registerPopupListeners();

        // Mouse clicks on rows drive the property panel and the popup menu; see
        // LocalTableMouseListener.
        getTreeTable().addMouseListener(this.localMouseListener);

        // Translate JTable-Popup-Menu
        miProperties.setIcon(detailIcon);
        miProperties.setText(LocalStrings.getString("TaskByStatus.Item_Properties"));
        miProperties.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
        miSetSearchField.setIcon(filterIcon);
        miSetSearchField.setText(LocalStrings.getString("TaskByStatus.Item_Search"));
        miSetSearchField.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

    }

    /**
     * Both popup items report to the same MigrationByStatusListener as the toolbar buttons.
     */
    private void registerPopupListeners() 
    {
        miProperties.addActionListener(listener);
        miSetSearchField.addActionListener(listener);
    }

    /**
     * Reset filter delegates to the inherited setUsersFilterSet.
     */
    private void registerResetFilterListener()
    {
        this.getButtonResetFilter().addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent actionEvent)
            {
                setUsersFilterSet();
            }
        });
    }

    /**
     * A single MigrationByStatusListener, built with the parent frame, receives every toolbar
     * button's action, so button handling lives in that listener and not here.
     */
    private void registerListeners()
    {
        listener = new MigrationByStatusListener(parent, this);
        this.getToolBar().getButtonShow().addActionListener(this.listener);
        this.getToolBar().getButtonProperties().addActionListener(this.listener);
        this.getToolBar().getButtonView().addActionListener(this.listener);
        this.getToolBar().getButtonHelp().addActionListener(this.listener);
        this.getToolBar().getButtonExport().addActionListener(this.listener);
        this.getToolBar().getButtonBreak().addActionListener(this.listener);
        this.getToolBar().getButtonStatistic().addActionListener(this.listener);
        this.getToolBar().getButtonFilter().addActionListener(this.listener);
        this.getToolBar().getButtonExpand().addActionListener(this.listener);
        this.getToolBar().getButtonCollapse().addActionListener(this.listener);

        registerLocalKeyListener();
    }

    /**
     * Keyboard navigation keeps the property panel in step with the selection, as a single mouse
     * click does.
     */
    private void registerLocalKeyListener()
    {

        this.getTreeTable().addKeyListener(new KeyAdapter() 
        {
            @Override
			public void keyReleased(KeyEvent e)
            {
                // Reacts on release, so the selection has already moved to the new row when it is
                // read.
                if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN)
                {

                	int pos = getTreeTable().getSelectedRow();
                    Row row = getTreeTable().getRowAt(pos);
                    // Column 11 holds the migration id. updateModel and the mouse listener read
                    // the same column.
                    String migrationId = (String) row.getValueAt(11);

                    fillPropertyPanelByIconName(migrationId, "migration_results", getDataAccess());
                }
            }
        });
    }

    /**
     * @param parent
     */
    public MigrationByStatus(Frame parent, String viewName)
    {
        // Stores the frame that registerListeners later passes to MigrationByStatusListener.
        this(viewName);
        this.parent = parent;
    }

    /**
     * Picks the connection: the master connection in no-master mode, otherwise the server selected
     * in the server combo. In master mode it also shows the all-servers box and may add the server
     * name to the title.
     */
    public void runOnce()
    {

        if (ServerConnectionManager.isMasterMode())
        {
            this.getAllServers().setVisible(true);
        }

        if (ServerConnectionManager.isNoMasterMode())
        {
            dbConnection = ServerConnectionManager.getMasterConnection();
        }
        else
        {
            String serverName = (String) ServerConnectionManager.getServerCBModel().getSelectedItem();
            dbConnection = ServerConnectionManager.getConnection(serverName);
        }

        setServerConnection(dbConnection);

        // The title gets the server name only when the inherited flag asks for it and master mode
        // is on.
        if (setTitleWithServerName && ServerConnectionManager.isMasterMode())
        {
            setTitle(LocalStrings.getString("TaskByStatus.Title_Migration_by_state") + LocalStrings.getString("TaskByStatus.Title_Server_") + dbConnection.serverName + "]");
        }

        getToolBar().getButtonShow().setEnabled(true);
        // Statistics do not apply to this view, so the button is both disabled and hidden.
        getToolBar().getButtonStatistic().setEnabled(false);
        getToolBar().getButtonFilter().setEnabled(true);

        getToolBar().getButtonStatistic().setVisible(false);

        getToolBar().getButtonExport().setEnabled(true);
        getToolBar().getButtonView().setEnabled(true);
        
        //Hide done panel
        this.getDonePanel().setVisible(false);

        // Done last, after the connection is set, so the table setup and its selection listener
        // see a ready frame.
        setupTreeTable();
    }

    /**
     * Disables the three combos while they are cleared and refilled, and enables them again at the
     * end. With all servers selected, it switches the connection to each server in turn and fills
     * from each one. This leaves the connection on the last server in the list.
     */
    @Override
	protected void fillComboBoxes()
    {
        this.getFromCB().setEnabled(false);
        this.getToCB().setEnabled(false);
        this.getClientCB().setEnabled(false);

        this.getFromCB().removeAllElements();
        this.getToCB().removeAllElements();
        this.clientCBModel.removeAllElements();
        // "*" is put at index 0 of the client list before any server data is added.
        this.clientCBModel.insertElementAt("*", 0);

        LocalDBConns dbConnection;

        if (getAllServers().isSelected())
        {
            StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
            int anz = serverNameCBModel.size();

            for (int i = 0; i < anz; i++)
            {
                String serverName = (String) serverNameCBModel.elementAt(i);

                dbConnection = ServerConnectionManager.getConnection(serverName);

                // Switching the connection also drops the cached data access, so fillMigrationCBs
                // queries this server.
                setServerConnection(dbConnection);

                this.fillMigrationCBs();
            }

        }
        else
        {
            if (ServerConnectionManager.isNoMasterMode())
            {
                dbConnection = ServerConnectionManager.getMasterConnection();
            }
            else
            {
            	String serverName = (String) ServerConnectionManager.getServerCBModel().getSelectedItem();
                dbConnection = ServerConnectionManager.getConnection(serverName);
            }
            setServerConnection(dbConnection);

            this.fillMigrationCBs();

        }

        this.getFromCB().setEnabled(true);
        this.getToCB().setEnabled(true);
        this.getClientCB().setEnabled(true);
    }

    /**
     * Builds a scratch combo without an "all" item from the dates found in the migration results
     * and copies it into both From and To. When the query gives null, both combos keep what they
     * had. Default selections and the client list are applied afterwards either way.
     */
    private void fillMigrationCBs()
    {
        VVComboBoxFiller filler = new VVComboBoxFiller(getServerConnection());
        VVComboBox vvCB = new VVComboBox();
        vvCB.setHasItemAll(false);


        String[] dates = getDataAccess().getSesamDatesFromMigrationResults();
        if (dates != null)
        {
            filler.fill(vvCB, dates, true);
            filler.copy(vvCB, this.getFromCB());
            filler.copy(vvCB, this.getToCB());
        }

        this.selectFromAndToCBIndex();
        this.fillClientCB();

    }

    /* Wenn eine Newday-StartZeit existiert, wird sie in der "From" ComboBox als default voreingestellt.
     */
    private void selectFromCBIndex(String newestStart)
    {

        // Newday start times from the results; each entry's first 10 characters are compared as
        // its date part.
        String[] newdayStartTimes = getDataAccess().getNewdayStartTimesFromResults();

        // Requires more than 10 characters so that the substring calls below are in range.
        if(newdayStartTimes != null && newestStart != null && newestStart.length() > 10)
        {
            // Walks the start times from index 0 and stops at the first whose date part sorts at
            // or before the date part of newestStart.
            int i = 0;
            boolean find = true;
            while(find)
            {
                if(newestStart.substring(0,10).compareTo(newdayStartTimes[i].substring(0,10)) >= 0)
                {
                    // Keeps the first 11 characters (date plus separator) and sets the time to
                    // midnight. A value of the form "YYYY-MM-DD hh:mm:ss" becomes "YYYY-MM-DD
                    // 00:00:00".
                    String value = newdayStartTimes[i].substring(0,11) + "00:00:00";
                    this.getFromCB().setSelectedValue(value);
                    this.refillToCB();
                    find = false;
                }
                else
                {
                    i++;
                }
            }
        }
        else if (newdayStartTimes != null || newestStart != null)
        {
            // Only newestStart is known, so its own day at midnight becomes the From item.
            if(newdayStartTimes == null)
            {
                String item = newestStart.substring(0,11) + "00:00:00";
                getFromCB().setSelectedItem(item);
                this.refillToCB();
            }
            else if (newestStart == null)
            {
                //So we select default first item (unlimited)
                int listLength = getToCB().getModel().getSize();
                // Only the newday times are known, so the first entry of the To combo is selected
                // when the list is not empty.
                if (listLength > 0)
                {
                    getToCB().setSelectedIndex(0);
                    this.refillToCB();
                }
            }
        }
    }

	/**
	 * Wraps doShowAction so that it can be passed through CursorController.createListener in
	 * doShow.
	 */
	private ActionListener doShowActionListener()
	{
		ActionListener listener = new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent ae)
			{
				doShowAction();
			}
		};

		return listener;
	}

	/**
	 * Runs doShowAction through a BasicAction on a throwaway button. doClick fires the action
	 * synchronously on the calling thread, through the listener from CursorController.
	 */
	@Override
	public void doShow()
	{
		ActionListener waitActionListener = doShowActionListener();
		ActionListener busyActionListener = CursorController.createListener(waitActionListener);

		BasicAction showAction = new BasicAction();
		showAction.addActionListener(busyActionListener);
		showAction.setActionName(LocalStrings.getString("showAction"));
		JButton b = new JButton();
		b.setAction(showAction);
		b.doClick();
	}

    private void doShowAction()
    {
        // Does nothing until the frame reports that it is initialized.
        if(!isInitialized()) return;

    	refreshProgressBar("doShow...", 10);

        boolean useAllServers = getAllServers().isSelected();
        String from = (String) this.getFromCB().getSelectedValue();
        String to = (String) this.getToCB().getSelectedValue();

        // Widens the From value to the start of its day. Values of 10 characters or fewer, and
        // null, pass through unchanged.
        if (from != null && from.length() > 10)
        {
            from = from.substring(0, 11) + "00:00:00";
        }
        // Widens the To value to the end of its day: "YYYY-MM-DD hh:mm:ss" becomes "YYYY-MM-DD
        // 23:59:59", so results from the whole last day are included.
        if (to != null && to.length() > 10)
        {
            to = to.substring(0, 11) + "23:59:59";
        }

        String chosenClientOrSlr = (String) this.getClientCB().getSelectedItem();

        // State labels that are checked. An empty vector means no state filter in filterResults.
        Vector selectionFilter = this.getCheckboxPanel().getChecked();
        this.populateTreeTable(useAllServers, from, to, chosenClientOrSlr, selectionFilter);

    	refreshProgressBar("populateTreeTable done.", 90);

        checkIfNewdayHappened();

        // Any exception while enabling the properties button is swallowed, so the rest of the
        // refresh still runs.
        try
        {
            getToolBar().getButtonProperties().setEnabled(true);
        }
        catch (Exception e)
        {
        }

    	refreshProgressBar("doShow.done.", 100);

        repaint();
        // The cursor is reset here after the table and progress bar are updated.
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * @param useAllServers
     * @param from
     * @param to
     * @param chosenClient
     * @param selectionFilter
     */
    private void populateTreeTable(boolean useAllServers, String from, String to, String chosenClient, Vector selectionFilter)
    {
    	// Per server, the results are queried, reduced to the checked states and tagged with the
    	// server name before merging. The last connection set here stays active for later property
    	// lookups through getDataAccess.
    	refreshProgressBar("populateTreeTable...", 20);

        this.filterResultsCount = 0;
        int i = 0;

        // The clip value "cyclic_infos" equal to "1" switches the query to the cyclic context.
        final boolean cyclicContext = ClipHandler.getClipped("cyclic_infos").equals("1");

        MigrationResult[] allResults = null;

        if (useAllServers)
        {
            StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
            int anz = serverNameCBModel.size();

            for (i = 0; i < anz; i++)
            {
                String serverName = (String) serverNameCBModel.elementAt(i);

                setServerConnection(ServerConnectionManager.getConnection(serverName));
                MigrationResult[] migrationResults = getDataAccess().getMigrationResults(from, to, chosenClient, cyclicContext);
                MigrationResult[] filterResults = this.filterResults(migrationResults, selectionFilter);
                // Tags each kept result with the server it came from.
                setServerInResults(filterResults, getServerConnection().serverName);

                // The first server's array is adopted as is. An empty array is replaced by the
                // next one instead of being merged. For example, server A with 0 results and
                // server B with 3 gives B's 3 results.
                if (allResults == null || allResults.length == 0)
                {
                    allResults = filterResults;
                }
                else
                {
                    if (filterResults != null)
                    {
                        allResults = MergeArrays.arrayMerge(new MigrationResult[][] { allResults, filterResults });
                    }
                }
            }
        }
        else
        {
            if (ServerConnectionManager.isNoMasterMode())
            {
                this.setServerConnection(ServerConnectionManager.getMasterConnection());
            }
            else
            {
                String serverName = (String) ServerConnectionManager.getServerCBModel().getSelectedItem();
                setServerConnection(ServerConnectionManager.getConnection(serverName));
            }

            MigrationResult migrationResults[] = getDataAccess().getMigrationResults(from, to, chosenClient, cyclicContext);
            allResults = this.filterResults(migrationResults, selectionFilter);
            setServerInResults(allResults, getServerConnection().serverName);
        }

    	refreshProgressBar("getMigrationResults done.", 30);

        // Rebuilds or updates the rows, then resizes the columns to the new content.
        this.fillAllData(allResults);
        this.initColumnWithAutoResize();
    }

    private void setupTreeTable()
    {
        // Column 14 is hidden from the user.
        TableColumnChooser.hideColumns(getTreeTable(), new int[] { 14 });
        this.setRenderers();
        setupTreeTableListener();
    }

    private void setupTreeTableListener()
    {
        ListSelectionModel listSelectionModel = getTreeTable().getSelectionModel();
        // The shared listener also receives row selection changes.
        listSelectionModel.addListSelectionListener(this.listener);
    }

    /**
     *
     * @param filterResult
     */
    private void updateModel(final MigrationResult[] filterResult)
    {
        // Walks positions up to the smaller of the result count and the row count. A row is
        // patched only when the result with its migration id can be found.
        for (int i = 0; i < filterResult.length && i < getTreeTableModel().getRowCount(); i++)
        {
            MigrationResult result = filterResult[i];
            // Migration id of the row at the same position, compared with the result's id to find
            // out whether the order has shifted.
            final String treeId = (String) getTreeTableModel().getValueAt(i, 11);
            final String id = result.getMigrationId();

            // Prüfen ob sich die IDs unterscheiden, wenn das der Fall ist, ist
            // das Objekt auf Position i in der
            // Table nicht das gleiche als das in der Message
            if (!treeId.equals(id))
            {
                // If the order shifted, the result is looked up by the row's id.
                result = this.getResultById(filterResult, treeId);
                
                // A row whose id is no longer among the results means the set changed. -1 makes
                // fillAllData's size check fail, so it rebuilds instead of coming back here.
                if(result == null)
                {
                    this.oldResultSize = -1;
                    this.fillAllData(filterResult);
                    return;
                }
            }

            MigrationTreeTableRow row = (MigrationTreeTableRow) getTreeTableModel().getRowAt(i);

            final String key = result.getMigrationTask();
            final String serverName = result.fromServer;

            MigrationDataObject data = new MigrationDataObject(key, serverName, result);

            StatusColor.getStateColorizedIcon(data.getState());

            // Only state (column 2), stop time (column 5) and message (column 8) are refreshed.
            // The other columns keep their values.
            row.setValueAt(data.getState(), 2);
            row.setValueAt(data.getStopTim(), 5);
            row.setValueAt(data.getMsg(), 8);
        }

        sesamLogger.debug("MigrationByStatus fireTableDataChanged getTreeTableModel().getRowCount()=" + getTreeTableModel().getRowCount());
        // Repaints the table only when there was something to update.
        if (filterResult.length > 0)
        {
            getTreeTableModel().fireTableDataChanged();
        }
    }

    /**
     * @param filterResult
     * @param id
     */
    private MigrationResult getResultById(MigrationResult[] filterResult, String id)
    {
        // Linear search that returns the first result with the given migration id, or null when
        // there is none.
        MigrationResult result = null;
        for (int i2 = 0; i2 < filterResult.length; i2++)
        {
            if (filterResult[i2].getMigrationId().equals(id))
            {
                return filterResult[i2];
            }
        }
        return result;
    }

    /**
     * Converts each raw state with StateString and keeps the result when that label is checked. An
     * empty filter keeps every result. For example, with only one label checked, results whose
     * converted state differs from it are dropped.
     */
    private MigrationResult[] filterResults(MigrationResult[] results, Vector<String> selectionFilter)
    {
        Vector<MigrationResult> vResults = new Vector<MigrationResult>();
        for (MigrationResult result : results)
        {
            String state = result.getState();
            String stat = StateString.getStateString(state);

            if (selectionFilter.contains(stat) || selectionFilter.size() == 0)
            {
                vResults.add(result);
            }
        }
        MigrationResult[] ret = vResults.toArray(new MigrationResult[vResults.size()]);
        return ret;
    }

    /**
     * Null results are treated as an empty array. A changed count triggers a full rebuild. An
     * unchanged count goes to updateModel: 12 results after 12 patches in place, while 13 after 12
     * rebuilds.
     */
    private void fillAllData(MigrationResult[] results)
    {
    	refreshProgressBar("fillAllData...", 50);

        if (results == null)
            results = new MigrationResult[0];

        this.filterResultsCount = 0;
        Vector<MigrationTreeTableRow> childs = new Vector<MigrationTreeTableRow>();
        Vector<String> idFromExpandedRows = null;
        boolean rebuild = false;

        if (oldResultSize != results.length)
        {

            this.oldResultSize = results.length;

            // Captured before the model is cleared, because clearing discards which rows were
            // expanded.
            idFromExpandedRows = getIdFromExpandedRows();

            this.getTreeTableModel().clear();
            rebuild = true;

            for (int i = 0; i < results.length; i++)
            {
                MigrationResult result = results[i];
                // Counts every result added during a rebuild.
                this.filterResultsCount++;

                final String key = result.getMigrationTask();
                final String id = result.getMigrationId();

                boolean isRootChild = false;
                String parent = result.getParentTask();
                // A result with no parent task becomes a top-level row.
                if(parent == null || parent.length() == 0)
                {
                    isRootChild = true;
                }
                else
                {
                    // A result whose migration task equals its migration id is also treated as
                    // top-level, even when it has a parent task.
                    if (key.equals(id))
                    {
                        isRootChild = true;
                    }
                }

                final String serverName = result.fromServer;
                MigrationDataObject data = new MigrationDataObject(key, serverName, result);

                MigrationTreeTableRow row = new MigrationTreeTableRow(data);

                if (isRootChild)
                {
                    this.getTreeTableModel().addRow(row);
                }
                else
                {

                    // Wenn auf Treeview geschaltet werden soll, werden Kinder
                    // für den Root
                    // gesamelt, beim Tableview jedes weitere Child in den Root
                    // eingefügt
                    if (this.treeViewMode)
                    {
                        // The child row is keyed by the result's task and not by its migration
                        // task, so in tree mode it shows the task name.
                        final String childKey = result.getTask();
                        MigrationDataObject childData = new MigrationDataObject(childKey, serverName, result);
                        MigrationTreeTableRow childRow = new MigrationTreeTableRow(childData);
                        childs.add(childRow);
                    }
                    else
                    {
                        this.getTreeTableModel().addRow(row);
                    }
                }
            }

            // Darstellung der Child lt Statusdialog an viewmode anpassen
            if (!childs.isEmpty())
            {
                // Children are attached only after every top-level row exists, so findParentNode
                // can find parents from any position in the results.
                Vector<MigrationTreeTableRow> parentRows = new Vector<MigrationTreeTableRow>();
                for (int i = 0; i < childs.size(); i++)
                {
                    MigrationTreeTableRow row = childs.elementAt(i);

                    MigrationTreeTableRow parent = this.findParentNode(row);

                    if(parent != null)
                    {
                        this.getTreeTableModel().addRow(parent, row);
                        parentRows.add(parent);
                    }
                    else
                    {
                        // A child whose parent is not among the rows stays visible as a top-level
                        // row.
                        this.getTreeTableModel().addRow(row);
                    }
                }

                // Parents that were expanded before the rebuild are expanded again by matching
                // migration ids against the list saved above.
                if (rebuild)
                {
                    Iterator parentIterator = parentRows.iterator();
                    while (parentIterator.hasNext())
                    {
                        MigrationTreeTableRow row = (MigrationTreeTableRow) parentIterator.next();
                        String migrationId = row.getObj().getMigrationId();
                        this.expandRowByMigrationId(migrationId, idFromExpandedRows);
                    }
                }

            	refreshProgressBar("add childs done.", 80);
                // Only this branch fires a full data change, so it runs only when children were
                // placed.
                getTreeTableModel().fireTableDataChanged();
            }

        	refreshProgressBar("fillAllData done.", 99);
        }
        else
        {
        	// Same count as last time: rows are patched in place, and updateModel may fall back to
        	// a rebuild.
        	refreshProgressBar("updateModel...", 70);
            this.updateModel(results);
        	refreshProgressBar("updateModel done.", 90);
        }
    }

    private Vector<String> getIdFromExpandedRows()
    {
        // Collects the migration ids of expanded rows among those returned by getRows, so
        // fillAllData can restore the expansion after clearing.
        Vector<String> ids = new Vector<String>();

        List rows = this.getTreeTableModel().getRows();
        Iterator it = rows.iterator();

        while (it.hasNext())
        {
            MigrationTreeTableRow row = (MigrationTreeTableRow) it.next();
            if (row.isExpanded())
            {
                String saveset = row.getObj().getMigrationId();
                ids.add(saveset);
            }
        }

        return ids;
    }

    /**
     * @param id
     * @param migrationIdFromExpandedRows
     */
    private void expandRowByMigrationId(String id, Vector<String> migrationIdFromExpandedRows)
    {
        // Each saved id equal to the given one leads to a lookup and an expand, so a duplicated id
        // expands the same row again.
        Iterator<String> iterator = migrationIdFromExpandedRows.iterator();
        while (iterator.hasNext())
        {
            String expandedId = iterator.next();
            if (expandedId.equals(id))
            {
                MigrationTreeTableRow row = this.getRowById(id);
                if (row != null)
                {
                    this.getTreeTableModel().expandRow(row, true);
                }
            }
        }
    }

    /**
     * @param saveset
     * @return
     */
    private MigrationTreeTableRow getRowById(String saveset)
    {
        // Linear search over the model rows by migration id. Returns the first match, or null.
        List rows = this.getTreeTableModel().getRows();
        Iterator it = rows.iterator();
        while (it.hasNext())
        {
            MigrationTreeTableRow row = (MigrationTreeTableRow) it.next();
            String rowSaveset = row.getObj().getMigrationId();
            if (rowSaveset.equals(saveset))
                return row;
        }
        return null;
    }

    /**
     * Sets 0 so that the next non-empty result set counts as changed and is rebuilt in the new
     * layout.
     */
    private void resetTreeTableCounter()
    {
        this.oldResultSize = 0;
    }

    /**
     * Flips the mode and resets the counter so the rows are rebuilt in the new layout. Tree mode
     * hides column 1. Table mode shows it again at position 1 if hidden. Then it reloads through
     * doShow.
     */
    @Override
	public void toggleViewmode()
    {
        this.treeViewMode = !this.treeViewMode;
        resetTreeTableCounter();
        if (this.treeViewMode)
        {
            this.getToolBar().getButtonView().setText(LocalStrings.getString("TaskByStatus.Button_View_Treetable"));

            this.getTreeTable().setShowTreeLines(true);
            TableColumnChooser.hideColumn(getTreeTable(), 1);
        }
        else
        {
            this.getToolBar().getButtonView().setText(LocalStrings.getString("TaskByStatus.Button_View_Table"));
            this.getTreeTable().setShowTreeLines(false);

            if (!TableColumnChooser.isVisibleColumn(getTreeTable(), 1))
            {
                TableColumnChooser.showColumn(getTreeTable(), 1, 1);
            }
        }
        this.doShow();
    }

    /**
     * @param row
     * @return
     */
    private MigrationTreeTableRow findParentNode(MigrationTreeTableRow row)
    {
        final MigrationDataObject dataObject = row.getObj();
        final String parentTask = dataObject.getParentTask();

        // Compares the child's parent task with the migration id of each row returned by getRows
        // and returns the first match, or null.
        final Vector rows = (Vector) this.getTreeTableModel().getRows();
        Iterator it = rows.iterator();
        while (it.hasNext())
        {
            MigrationTreeTableRow parentRow = (MigrationTreeTableRow) it.next();
            MigrationDataObject parentDataObject = parentRow.getObj();
            String parentKey = parentDataObject.getMigrationId();
            if(parentTask.compareTo(parentKey) == 0)
            {
                return parentRow;
            }
        }
        return null;
    }

    /**
     * Order: customInit sets up panels and listeners, then the superclass open actions run, then
     * runOnce chooses the connection and prepares the table.
     */
    @Override
	protected void doOpenActions()
    {

    	customInit();
        super.byStatusOpenActions();
        runOnce();
    }

    @Override
	protected void doCloseActions()
    {
        super.byStatusCloseActions();
    }

    private void setRenderers()
    {
    }

    /**
     * @param colSettings
     * @param result
     * @param input
     * @return Vector
     */
    protected Vector<Boolean> addColValue(String colSettings, Vector<Boolean> result, String input)
    {
        String Value = extractValue(input, colSettings);

        if (Value == null || Value.isEmpty())
            result.add(new Boolean(true));
        else if (Value.charAt(0) == '0')
            result.add(new Boolean(false));
        else
            result.add(new Boolean(true));
        return result;

    }

    /**
     * @param id
     * @param result
     * @return String
     */
    private String extractValue(String id, String result)
    {
        String str;
        int beginIndex;
        int endIndex;
        String s = null;
        beginIndex = result.indexOf(id);
        endIndex = 0;
        str = result.substring(beginIndex + id.length() + 1);
        if (str.startsWith("["))
        {
            beginIndex = 1;
            endIndex = str.indexOf("]");
            s = str.substring(beginIndex, endIndex);
        }
        return s;
    }

    /**
     * Every connection switch in this class goes through here, so data access always follows the
     * current server.
     */
    @Override
	public void setServerConnection(LocalDBConns dbConnection)
    {
        this.dbConnection = dbConnection;
        setDataAccess(null); // Damit der TreeDataAccess neu gesetzt wird
    }

    @Override
	public LocalDBConns getServerConnection()
    {
        return this.dbConnection;
    }


    @Override
	public void setDataAccess(TreeDataAccess dataAccess)
    {
        this.dataAccess = dataAccess;
    }


    /**
     * Built on first use after each connection change, bound to the connection current at that
     * moment.
     */
    @Override
	public TreeDataAccess getDataAccess()
    {
        if(this.dataAccess == null)
        {
            this.dataAccess = new TreeDataAccess(getServerConnection());
        }
        return dataAccess;
    }

    /**
     * setButtons
     *
     * @param b
     *            boolean
     */
    @Override
	public void setButtons(boolean b)
    {
        // Enabling and disabling is delegated to the toolbar.
        this.getToolBar().setButtons(b);
    }

    @Override
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException
    {
        // A new printer is built for each page request from the current tree table and title. It
        // returns the page status that Printable expects.
        final TreeTablePrinter tablePrinter = new TreeTablePrinter(getTreeTable(), getTitle());
        int ret = tablePrinter.print(g, pageFormat, pageIndex);

        return ret;
    }

    /**
     * Erzeugt ein TableMenu
     *
     * @return ein PopUpMenu für Rechtsklick in TreeTable
     */
    private JPopupMenu getTreeTablePopupMenu()
    {
        // Created once. The right-click handler clears and refills it each time.
        if (this.treeTablePopupMenu == null)
        {
            this.treeTablePopupMenu = new JPopupMenu();
        }
        return this.treeTablePopupMenu;
    }

    /**
     * Left double click triggers the toolbar properties button. A single left click loads the
     * property panel for the clicked row, and clicks outside any row are ignored. A right click
     * selects the row under the pointer and shows the popup there.
     */
    private class LocalTableMouseListener extends MouseAdapter
    {

        @Override
		public void mousePressed(MouseEvent e)
        {
            if (SwingUtilities.isLeftMouseButton(e))
            {
            	if(e.getClickCount() > 1)
            	{
            		getToolBar().getButtonProperties().doClick();
            	}
            	else
            	{
	            	Point p = e.getPoint();
	            	int rowNumber = getTreeTable().rowAtPoint(p);
	            	if (rowNumber < 0)
	            	{
	            		return;
	            	}
	            	MigrationTreeTableRow row = (MigrationTreeTableRow) getTreeTable().getRowAt(rowNumber);
	
	                // Reads the migration id from column 11, as the key listener does.
	                String migrationId = (String) row.getValueAt(11);
	                fillPropertyPanelByIconName(migrationId, "migration_results", getDataAccess());
            	}
            }
            else if (SwingUtilities.isRightMouseButton(e))
            {
                // Cleared first so the items are not added again on every right click.
                getTreeTablePopupMenu().removeAll();

                Point p = e.getPoint();

                final int rowNumber = getTreeTable().rowAtPoint(p);

                ListSelectionModel model = getTreeTable().getSelectionModel();
                // Selects the row under the pointer so the popup actions apply to it.
                model.setSelectionInterval(rowNumber, rowNumber);

                getTreeTablePopupMenu().add(miProperties);
                getTreeTablePopupMenu().add(new JSeparator());
                getTreeTablePopupMenu().add(miSetSearchField);

                getTreeTablePopupMenu().show((Component) e.getSource(), e.getX(), e.getY());
            }
        }
    }


    @Override
	public void updateTreeContent()
    {
        // Reloading goes through doShow, so the current filter settings apply.
        this.doShow();
    }

    @Override
	public void saveTreeContent()
    {
    }

}
