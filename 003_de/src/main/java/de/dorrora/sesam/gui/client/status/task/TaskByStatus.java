/*
 * Shows backup task results from the selected server, or from every server, as a sortable tree
 * table filtered by date range, client, state, task type and task name. Opening the frame wires
 * the filter controls to one listener and restores the pane layout. It then starts a worker thread
 * that connects, fills the date, client and task-name selectors, restores the user's stored filter
 * set and builds the table before the first doShow. doShow reads the filter controls,
 * populateTreeTable clears the model, and fillAllData loads each server's results, keeping those
 * that pass checkShowCondition and attaching child rows under the row whose saveset equals their
 * session id. Column visibility and the filter set are stored as per-user defaults, read on open
 * and written back on close. The current server connection and its data access object are shared
 * state: changing the connection drops the data access so the next getDataAccess builds one for
 * the new server.
 */
package de.dorrora.sesam.gui.client.status.task;

import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.SortableTreeTableModel;
import com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableScrollPane;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.pane.CollapsiblePane;

import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.MainToolBar;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.RefreshButton;
import de.dorrora.sesam.gui.client.TreeTablePrinter;
import de.dorrora.sesam.gui.client.VVComboBox;
import de.dorrora.sesam.gui.client.VVComboBoxFiller;
import de.dorrora.sesam.gui.client.access.TreeDataAccess;
import de.dorrora.sesam.gui.client.renderer.ByteStringCellRenderer;
import de.dorrora.sesam.gui.client.renderer.FdiTypRenderer;
import de.dorrora.sesam.gui.client.renderer.ObjectCellRenderer;
import de.dorrora.sesam.gui.client.renderer.StateCellRenderer;
import de.dorrora.sesam.gui.client.status.ByStatusPanel;
import de.dorrora.sesam.gui.client.status.ByStatusToolBar;
import de.dorrora.sesam.gui.client.status.CheckBoxPanel;
import de.dorrora.sesam.gui.client.status.DateCellRenderer;
import de.dorrora.sesam.gui.client.status.DateTimeCellRenderer;
import de.dorrora.sesam.gui.client.status.FdiTypString;
import de.dorrora.sesam.gui.client.status.PanelTaskNamesVE;
import de.dorrora.sesam.gui.client.status.PanelTaskTypesVE;
import de.dorrora.sesam.gui.client.status.StateString;
import de.dorrora.sesam.gui.client.status.TreeTableModel;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.StringUtils;
import de.dorrora.sesam.gui.common.db.FilterSet;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.swing.models.StringComboBoxModel;
import de.dorrora.swing.scrollabledesktop.BaseInternalFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

import org.jdesktop.swingx.JXCollapsiblePane;

/**
 * Internal frame that is also its own Runnable, whose loading runs on a thread started when the
 * frame opens, and its own Printable, whose printing is handed to TreeTablePrinter.
 */
public class TaskByStatus<object> extends BaseInternalFrame implements Runnable, Printable {

  private static final long serialVersionUID = 563110876694190817L;
  private Frame parent = null;
  private Thread runner;
  private LocalDBConns dbConnection = null;
  private TreeDataAccess dataAccess = null;
  private RefreshButton refresher = null;
  private ImageIcon taskIcon = null;
  private javax.swing.JPanel jContentPane = null;
  private ByStatusPanel taskByStatusPanel = null;
  private TaskByStatusColumns taskByStatusColumns = null;
  private SesamLogger sesamLogger = SesamLogger.getInstanceWithoutFileLog();
  /**
   * Model behind the client combo box; both fill paths put the star at index 0, so the default
   * first choice stands for every client.
   */
  private StringComboBoxModel clientCBModel = new StringComboBoxModel();
  private final String star = "*";
  /**
   * Placeholder data object for the single root row that setupTreeTable builds the tree table
   * model with.
   */
  private TaskDataObject rootObj = new TaskDataObject("Root");
  private TreeTable treeTable = null;
  private TreeTableModel treeTableModel = null;
  private TaskByStatusListener listener = null;
  /**
   * Base key of the stored column preference; saveUsersColFilter writes the value in chunks under
   * this key followed by 0, 1, 2 and so on.
   */
  private final String defaultsKey = "visible_task_columns";
  /**
   * Set by setColumnVisibility when no column preference is stored; populateTreeTable then
   * switches to resizing all columns once, after a load that showed rows, and clears it again.
   */
  private boolean autoResize = false;
  /**
   * Number of results that passed checkShowCondition in the current load, summed over all servers
   * and shown in the center text field.
   */
  private int filterResults = 0;
  /**
   * State and type filter that saveTaskFilterSet stores on close through toString;
   * retrieveFilterFromGUI replaces it, while the memory-filter actions change it in place.
   */
  private FilterSet filterSet = new FilterSet();
  private final String TASK_FILTER_DEFAULTS_KEY = "task_filter";
  /**
   * Chunk length for splitting the column preference; for example a 9000-character value is stored
   * as three entries of 4096, 4096 and 808 characters.
   */
  private static final int MAX_VALUE_LENGTH = 4096;

  /**
   * This is the default constructor
   */
  public TaskByStatus() {
    super();
    // Only frame properties and open/close hooks are set here; components and listeners are wired
    // later in customInit when the frame opens.
    initialize();
  }

  /**
   * Runs from internalFrameOpened rather than from the constructor, so the listener created in
   * registerListeners receives the parent that TaskByStatus(Frame) sets after this().
   */
  private void customInit() {
    ImageIcons imageIcons = ImageIcons.getInstance();
    taskIcon = new ImageIcon(imageIcons.getImage("backup"));
    setFrameIcon(taskIcon);
    getClientCB().setModel(clientCBModel);

    getTaskPaneFromTo().setVisible(true);
    getTaskPaneStates().setVisible(true);
    // The read-check pane is hidden in this view; the date, state, type and task-name panes are
    // shown.
    getTaskPaneReadCheck().setVisible(false);

    getTaskTypesPanel().setVisible(true);
    getTaskNamesPane().setVisible(true);

    registerListeners();
  }

  /**
   * Routes all toolbar buttons, the state and type check boxes, both memory-filter buttons, the
   * Show button and the date and server selectors to one TaskByStatusListener; only the task-name
   * list is handled here.
   */
  private void registerListeners() {
    listener = new TaskByStatusListener(parent, this);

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

    getPanelTaskTypesVE().getCbBackup().addActionListener(listener);
    getPanelTaskTypesVE().getCbCommandEvents().addActionListener(listener);
    getPanelTaskTypesVE().getCbGroup().addActionListener(listener);
    getPanelTaskTypesVE().getCbMediaActions().addActionListener(listener);
    getPanelTaskTypesVE().getCbNewDay().addActionListener(listener);
    getPanelTaskTypesVE().getCbStartup().addActionListener(listener);
    getPanelTaskTypesVE().getCbMTask().addActionListener(listener);

    getCheckboxPanel().getQueuedCB().addActionListener(listener);
    getCheckboxPanel().getActiveCB().addActionListener(listener);
    getCheckboxPanel().getErrorCB().addActionListener(listener);
    getCheckboxPanel().getCancelledCB().addActionListener(listener);
    getCheckboxPanel().getSuccessCB().addActionListener(listener);
    getCheckboxPanel().getInfoCB().addActionListener(listener);
    getCheckboxPanel().getAllCB().addActionListener(listener);
    getCheckboxPanel().getButtonMemFilter().addActionListener(listener);
    getPanelTaskTypesVE().getButtonMemFilter().addActionListener(listener);

    getByStatusPanel().getButtonShow().addActionListener(listener);
    getFromCB().addItemListener(listener);
    getToCB().addItemListener(listener);
    getAllServers().addItemListener(listener);

    getTaskFilterClearButton().addActionListener(listener);
    // Each selection event on the task-name list reruns doShow, so choosing names filters the
    // table at once.
    getFilterList().addListSelectionListener(new ListSelectionListener() {
      @Override
      public void valueChanged(ListSelectionEvent e) {
        doShow();
      }
    });

  }

  /**
   * 
   * @param parent
   */
  public TaskByStatus(Frame parent) {
    // Delegates to the no-argument constructor first so the frame is fully initialised before the
    // parent is stored for later use by customInit and getMainToolBar.
    this();
    this.parent = parent;
  }

  /**
   * This method initializes this
   *
   */
  private void initialize() {
    this.setSize(640, 400);
    this.setTitle(LocalStrings.getString("TaskByStatus.Title_Backups_by_state"));
    this.setClosable(true);
    this.setMaximizable(true);
    this.setIconifiable(true);
    this.setContentPane(getJContentPane());
    // The open hook builds the content and starts loading; the close hook stops loading and saves
    // the refresher, column, filter and pane state.
    this.addInternalFrameListener(new javax.swing.event.InternalFrameAdapter() {
      @Override
      public void internalFrameOpened(javax.swing.event.InternalFrameEvent e) {
        doOpenActions();
      }

      @Override
      public void internalFrameClosed(javax.swing.event.InternalFrameEvent e) {
        doCloseActions();
      }
    });
  }

  /**
   * This method initializes jContentPane
   *
   * @return javax.swing.JPanel
   */
  private javax.swing.JPanel getJContentPane() {
    // Created once; the whole frame content is the ByStatusPanel placed in the center.
    if (jContentPane == null) {
      jContentPane = new javax.swing.JPanel();
      jContentPane.setLayout(new java.awt.BorderLayout());
      jContentPane.add(getByStatusPanel(), java.awt.BorderLayout.CENTER);
    }
    return jContentPane;
  }

  /**
   * This method initializes taskByStatusPanel
   *
   * @return ByStatusPanel
   */
  ByStatusPanel getByStatusPanel() {
    if (taskByStatusPanel == null) {
      taskByStatusPanel = new ByStatusPanel();
    }
    return taskByStatusPanel;
  }

  /**
   * start the thread
   */
  private void start() {
    // A new thread is created only while no runner reference is held; each thread runs the load
    // sequence in run once.
    if (runner == null) {
      runner = new Thread(this);
      runner.setName("TaskByStatus.runner");
      runner.start();
    }
  }

  /**
   * stop the thread
   */
  private void stop() {
    // Only the runner reference is cleared, which lets a later start create a new thread.
    if (runner != null) {
      runner = null;
    }
  }

  @Override
  public void run() {
    try {

      String sMaster = Globals.getClipped("masterMode");
      // A missing masterMode value is treated as "0"; only "1" makes the all-servers check box
      // visible.
      if (sMaster == null) {
        sMaster = "0";
      }
      if (sMaster.equals("1")) {
        getAllServers().setVisible(true);
         // we need the list of all servers
      }
      // connect to this server
      String serverName = (String) Globals.getServerCBModel().getSelectedItem();
      LocalDBConns dbConnection = Globals.getConnection(serverName);
      setServerConnection(dbConnection);
      // This compares the raw clipped value, so the server suffix is added whenever masterMode is
      // anything other than exactly "0".
      if (!"0".equals(Globals.getClipped("masterMode"))) {
        setTitle(LocalStrings.getString("TaskByStatus.Title_Backups_by_state")
				+ LocalStrings.getString("TaskByStatus.Title_Server_")
            + dbConnection.serverName
            + "]");
      }

      // Selectors are filled before Show is enabled so that the first query has date and client
      // values to read.
      fillComboBoxes();
      getToolBar().getButtonShow().setEnabled(true);

      // this is visible false
      getToolBar().getButtonStatistic().setEnabled(false);
      getToolBar().getButtonFilter().setEnabled(true);

      // this is visible false
      getToolBar().getButtonStatistic().setVisible(false);
      getToolBar().getButtonPrint().setEnabled(true);
      getToolBar().getButtonView().setEnabled(true);
      // Stored state and type choices are ticked before setupTreeTable and doShow, so the first
      // query already uses them.
      setUsersFilterSet();
      // The tree table is built once per frame; later runs reuse it and only reload the rows.
      if (treeTable == null) {
        setupTreeTable();
      }
      doShow();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Disables the three combo boxes while they are cleared and refilled. With all servers selected
   * it connects to each server in list order and appends that server's dates and task names, so
   * the shared server connection ends on the last server in the list.
   */
  private void fillComboBoxes() {

    getFromCB().setEnabled(false);
    getToCB().setEnabled(false);
    getClientCB().setEnabled(false);
    getFromCB().removeAllElements();
    getToCB().removeAllElements();
    clientCBModel.removeAllElements();

    // Insert a * to show all clients
    clientCBModel.insertElementAt(star, 0);

    if (getAllServers().isSelected()) {
      StringComboBoxModel serverNameCBModel = Globals.getServerCBModel();
      int anz = serverNameCBModel.size();
      for (int i = 0; i < anz; i++) {
        String serverName = (String) serverNameCBModel.elementAt(i);

        LocalDBConns dbConnection = Globals.getConnection(serverName);
        setServerConnection(dbConnection);
        fillTaskCBs();
        fillTaskNamesCB();
      }
    } else {
      // Connect to this server
      String serverName = (String) Globals.getServerCBModel().getSelectedItem();
      LocalDBConns dbConnection = Globals.getConnection(serverName);
      setServerConnection(dbConnection);
      fillTaskCBs();
      fillTaskNamesCB();
    }

    getFromCB().setEnabled(true);
    getToCB().setEnabled(true);
    getClientCB().setEnabled(true);
  }

  /**
   * Dates are filled into a temporary VVComboBox with no "all" entry and then copied into From;
   * afterwards From is positioned on the newest start, which also refills To, and the client list
   * is reloaded.
   */
  private void fillTaskCBs() {

    VVComboBoxFiller filler = new VVComboBoxFiller(getServerConnection());
    VVComboBox vvCB = new VVComboBox();
    vvCB.setHasItemAll(false);

    String[] dates = this.getDataAccess().getSesamDatesFromResults();
    // With no dates the From list keeps its cleared state and selectFromCBIndex decides from the
    // newest start alone.
    if (dates != null) {
      filler.fill(vvCB, dates, true);
      filler.copy(vvCB, getFromCB());
    }

    String newestStart = this.getDataAccess().getNewestStartFromResults();
    selectFromCBIndex(newestStart);
    fillClientCB();
  }

  /**
   * Names are appended to the shared list model, so in all-servers mode the names of each server
   * accumulate, and a name present on two servers appears twice.
   */
  private void fillTaskNamesCB() {
    String[] taskNames = this.getDataAccess().getTaskNamesFromResults();

    if (taskNames == null) {
      return;
    }

    for (String taskName : taskNames) {
      getTaskNamesListModel().addElement(taskName);
    }
  }

  /**
   * select the from combobox entry
   *
   * @param newestStart
   */
  private void selectFromCBIndex(String newestStart) {
    // Walks the newday start times in order and selects, in From, the first whose 10-character
    // date prefix is not after the newest start's prefix. The value is that entry's first 11
    // characters followed by 00:00:00, and To is refilled after each selection.
    String[] newdayStartTimes = this.getDataAccess().getNewdayStartTimesFromResults();

    // The full scan runs only when both values exist and the newest start is longer than 10
    // characters, so both substring calls have text to cut.
    if ((newdayStartTimes != null) && (newestStart != null) && (newestStart.length() > 10)) {
      // Scroll the dayStartTimes until the first one not after the newest start
      int i = 0;
      boolean find = true;
      while (find) {
        // The loop ends only on a match; i advances one entry per miss.
        if (newestStart.substring(0, 10).compareTo(newdayStartTimes[i].substring(0, 10)) >= 0) {
          String value = newdayStartTimes[i].substring(0, 11) + "00:00:00";
          getFromCB().setSelectedValue(value);
          refillToCB();
          find = false;
        } else {
          i++;
        }
      }
    } else if ((newdayStartTimes == null) && (newestStart == null)) {
      // Nothing to do
    } else {
      // Only the newest start is known: its own day at midnight becomes the From selection.
      if (newdayStartTimes == null) {
        String value = newestStart.substring(0, 11) + "00:00:00";
        getFromCB().setSelectedValue(value);
        refillToCB();
      } else {
        // Only newday times are known: the first To entry is selected when the list is not empty,
        // and To is then rebuilt from From.
        if (newestStart == null) {
          int listLength = getToCB().getModel().getSize();
          if (listLength > 0) {
            getToCB().setSelectedIndex(0);
            refillToCB();
          }
        }
      }
    }
  }

  /**
   * refill the to combobox
   */
  void refillToCB() {
    // All TimeStamp from FROM
    getToCB().removeAllElements();
    int selectedIndex = getFromCB().getSelectedIndex();

    for (int index = 0; index <= selectedIndex; index++) {
      Object item = getFromCB().getItemAt(index);
      Object value = getFromCB().getValueForItem(item);
      if ((item != null) && (value != null)) {
        getToCB().addItemValue(item, value);
      }
    }
  }

  /**
   * setItems replaces the whole client list; the star is then put back at index 0 and selected, so
   * the default query covers every client.
   */
  private void fillClientCB() {

    String[] names = this.getDataAccess().getNamesFromClients();
    clientCBModel.setItems(names);
    // Insert a * to show all clients
    clientCBModel.insertElementAt(star, 0);
    if (getClientCB().getItemCount() > 0) {
      getClientCB().setSelectedIndex(0);
    }
  }

  // Start showing all backups
  void doShow() {
    // The wait cursor covers the whole query and is reset to the default at the end of this
    // method.
    setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
    boolean useAllServers = false;

    useAllServers = getAllServers().isSelected();
    String from = (String) getFromCB().getSelectedValue();
    String to = (String) getToCB().getSelectedValue();
    // Values longer than 10 characters are cut to their first 11 characters: From gets 00:00:00
    // and To gets 23:59:59, so both end days are covered whole.
    if ((from != null) && (from.length() > 10)) {
      from = from.substring(0, 11) + "00:00:00";
    }
    if ((to != null) && (to.length() > 10)) {
      to = to.substring(0, 11) + "23:59:59";
    }

    // May be the star, which stands for every client.
    String chosenClientOrSlr = (String) getClientCB().getSelectedItem();
    Vector selectionFilter = getCheckboxPanel().getChecked();
    // No ticked state means every state; the type filter below is treated the same way.
    if (selectionFilter.isEmpty()) {
      selectionFilter = getCheckboxPanel().getAssumeAllChecked();
    }

    Vector typSelectionFilter = getPanelTaskTypesVE().getChecked();
    if (typSelectionFilter.isEmpty()) {
      typSelectionFilter = getPanelTaskTypesVE().getAssumeAllChecked();
    }

    // The MTask box is also passed on its own, because checkShowCondition lets migrated results
    // through when it is ticked.
    boolean extraFilter = getPanelTaskTypesVE().getCbMTask().isSelected();

    Vector taskNames = getPanelTaskNamesVE().getSelectedValues();

    populateTreeTable(useAllServers, from, to, chosenClientOrSlr, selectionFilter,
        typSelectionFilter, extraFilter, taskNames);

    // A failure while enabling Properties is swallowed so the repaint and cursor reset below still
    // run.
    try {
      getToolBar().getButtonProperties().setEnabled(true);
    } catch (Exception e) {
    }
    revalidate();
    repaint();
    setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
  }

  /**
   * @param useAllServers
   * @param from
   * @param to
   * @param chosenClient
   * @param selectionFilter
   */
  private void populateTreeTable(boolean useAllServers, String from, String to, String chosenClient,
      Vector selectionFilter, Vector typSelectionFilter, boolean extraFilter, Vector taskNames) {
    // The counter is reset here rather than in fillAllData, so in all-servers mode it sums every
    // server's shown results.
    filterResults = 0;

    // Delete all rows inside treeTable
    if (treeTable != null) {
      // The model exists only after setupTreeTable, and clearing it keeps rows from a previous
      // load from mixing with new ones.
      treeTableModel.clear();
    }

    if (useAllServers) {
      StringComboBoxModel serverNameCBModel = Globals.getServerCBModel();
      int anz = serverNameCBModel.size();
      for (int i = 0; i < anz; i++) {
        String serverName = (String) serverNameCBModel.elementAt(i);
        setServerConnection(Globals.getConnection(serverName));
        fillAllData(this.getServerConnection(), from, to, chosenClient, selectionFilter,
            typSelectionFilter, extraFilter, taskNames);
      }
    } else {
      // Connect to the selected server
      String serverName = (String) Globals.getServerCBModel().getSelectedItem();
      setServerConnection(Globals.getConnection(serverName));
      fillAllData(this.getServerConnection(), from, to, chosenClient, selectionFilter,
          typSelectionFilter, extraFilter, taskNames);
    }
    // Auto-resize is applied once, only when no stored column preference existed and at least one
    // row was shown.
    if (autoResize && (filterResults != 0)) {
      // Need to take over the full length from all elements
      treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
      autoResize = false;
    }

    treeTable.setExpandAllAllowed(true);
  }

  /**
   * Setups the JTreeTable
   */
  private void setupTreeTable() {
    // We need an initial data object to initalize the rootRow
    TaskTreeTableRow rootRow = new TaskTreeTableRow(rootObj);
    // The model starts with the single placeholder root row built from rootObj.
    List<TaskTreeTableRow> rootList = new ArrayList<TaskTreeTableRow>();
    rootList.add(rootRow);

    // Column identifiers come from TaskByStatusColumns; setRenderers and the column preference
    // depend on that column order.
    treeTableModel = new TreeTableModel(rootList);
    taskByStatusColumns = new TaskByStatusColumns();

    Vector<String> columnNames = taskByStatusColumns.getColumnNames();
    treeTableModel.setColumnIdentifiers(columnNames);

    treeTable = new TreeTable(treeTableModel);

    // Right-clicking the header offers auto-resize options and a column chooser, which changes the
    // visibility that saveColumnVisibility stores.
    TableHeaderPopupMenuInstaller installer = new TableHeaderPopupMenuInstaller(treeTable);
    installer.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
    installer.addTableHeaderPopupMenuCustomizer(new TableColumnChooserPopupMenuCustomizer());

    treeTable.setName("TaskByStatus");
    treeTable.setSortable(true);
    treeTable.setExpandAllAllowed(false);
    treeTable.setGridColor(Color.lightGray);
    treeTable.setIntercellSpacing(new Dimension(1, 1));
    treeTable.setSelectRowWhenToggling(false);

    // Reduce the preferred width of column 2
    treeTable.getColumnModel().getColumn(2).setPreferredWidth(20);
    treeTable.setExpandAllAllowed(true);

    // Columns keep their widths until populateTreeTable may switch to auto-resize for a user with
    // no stored preference.
    treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    treeTable.setShowGrid(true);
    treeTable.setShowHorizontalLines(true);
    treeTable.setShowVerticalLines(true);
    treeTable.setShowLeafNodeTreeLines(true);

    ((SortableTreeTableModel) treeTable.getModel()).setDefaultSortableOption(255);

    // The table is scrolled inside the center panel of the ByStatusPanel.
    final TableScrollPane scrollPane = new TableScrollPane();

    scrollPane.setViewportView(treeTable);

    getByStatusPanel().getCenterPanel().add(scrollPane, java.awt.BorderLayout.CENTER);
    getCenterPanel().add(scrollPane, java.awt.BorderLayout.CENTER);
    setTreeTable(treeTable);

    // Renderers are set while all columns are still in model order; setColumnVisibility may hide
    // columns, and the mouse and selection listeners are attached last.
    setRenderers();
    setColumnVisibility();
    setupTreeTableListener();
  }

  private void setupTreeTableListener() {
    // Mouse clicks and row-selection changes both go to the shared TaskByStatusListener.
    this.getTreeTable().addMouseListener(listener);
    ListSelectionModel listSelectionModel = treeTable.getSelectionModel();
    listSelectionModel.addListSelectionListener(listener);
  }

  /**
   * Returns a Hashtable of task names mapped to their latest stop time
   *
   * @param dbConnection
   * @param from
   * @param to
   * @param chosenClient
   * @return
   */
  private Hashtable<String, String> getLastGoodFullJobs(LocalDBConns dbConnection, String from,
      String to, String chosenClient) {

    // Each element of models is a String array holding the task at index 0 and its stop time at
    // index 1; when a task appears twice, the later entry replaces the earlier one.
    Hashtable<String, String> hash = new Hashtable<String, String>();
    String task = null;
    String stopTim = null;

    Vector models = this.getDataAccess().getTaskAndMaxStopTimeFromResults(chosenClient);

    if (models != null) {
      String[] model = null;
      for (int i = 0; i < models.size(); i++) {
        model = (String[]) models.elementAt(i);
        task = model[0];
        stopTim = model[1];

        hash.put(task, stopTim);
      } // end of for ()
    } // end of if ()
    return (hash);
  }

  /**
   * @param serverConnection
   * @param from
   * @param to
   * @param chosenClient
   * @param selectionFilter
   */
  private void fillAllData(LocalDBConns serverConnection, String from, String to,
      String chosenClient, Vector<String> selectionFilter, Vector<String> typSelectionFilter,
      boolean extraFilter, Vector<String> taskNames) {

    // Filter all backups for last full backups
    Hashtable<String, String> hash = getLastGoodFullJobs(dbConnection, chosenClient, chosenClient,
        chosenClient);

    // Vector for child nodes
    Vector<TaskTreeTableRow> v = new Vector<TaskTreeTableRow>();
    // Results are read through the current data access, which belongs to the connection
    // populateTreeTable set just before this call.
    Result[] results = this.getDataAccess().getResults(from, to, chosenClient);

    if (results != null) {
      for (Result result : results) {
        // Results that fail the filter produce no row and are not counted.
        boolean doShow = checkShowCondition(selectionFilter, typSelectionFilter, extraFilter,
            taskNames, result);
        if (doShow) {
          filterResults++;
          String key = result.getSaveset();
          boolean isRootChild = false;
          String parent = result.getSessionId();
          // A null or empty session id makes the result a top-level row.
          if ((parent == null) || (parent.length() == 0)) {
            isRootChild = true;
          }

          // Replace the state by its display string
          String s = result.getState();
          // The Result itself is changed to hold the display string, so the row shows the readable
          // state instead of the code.
          String stat = StateString.getStateString(s);
          result.setState(stat);

          // Display the newest good full backup
          String currentFdi = result.getFdiTyp();
          String task = result.getTask();
          String lastFullCall = null;
          if (StringUtils.contains(currentFdi, "F")
              || StringUtils.contains(currentFdi, "D")
              || StringUtils.contains(currentFdi, "I")) {
            lastFullCall = hash.get(task);
          }

          // Taken from the current server connection, so in all-servers mode each row is labelled
          // with the server it was loaded from.
          String serverName = dbConnection.serverName;
          TaskDataObject data = new TaskDataObject(key, serverName, lastFullCall, result);
          TaskTreeTableRow row = new TaskTreeTableRow(data);
          // In tree mode child rows wait in v until every top-level row of this server has been
          // added, so a parent is found whatever order the results came in; in flat mode children
          // are added as top-level rows.
          if (isRootChild) {
            treeTableModel.addRow(row);
          } else {
            if (treeViewMode) {
              v.add(row);
            } else {
              treeTableModel.addRow(row);
            }
          }
        }
      }

      // Now create the children of every root child
      if (!v.isEmpty()) {
        for (int i = 0; i < v.size(); i++) {
          TaskTreeTableRow row = v.elementAt(i);
          TaskTreeTableRow parent = findParentNode(row);
          if (parent != null) {
            treeTableModel.addRow(parent, row);
          } else {
            treeTableModel.addRow(row);
          }
        }
      }
    }

    // Shows the running total, which in all-servers mode includes the servers loaded before this
    // one.
    getByStatusPanel().getCenterTextField().setText(
			LocalStrings.getString("TaskByStatus.Label_size_") + filterResults);
  }

  /**
   * This method is getting more complex and needs to be reviewed. Lot of logic behind
   *
   * @param selectionFilter
   * @param typSelectionFilter
   * @param extraFilter
   * @param taskNames
   * @param result
   * @return
   */
  private boolean checkShowCondition(Vector<String> selectionFilter,
      Vector<String> typSelectionFilter, boolean extraFilter, Vector<String> taskNames,
      Result result) {

    // Filter states. Only show backups which are ok (0), information (1), program error (2),
    // cancelled (3), waiting (q) or running (a)
    String state = result.getState();
    // The display string, not the raw state code, is what gets matched against selectionFilter.
    String stateString = StateString.getStateString(state);

    // Filter typs f, i, d, c, m, x, t, n, s or g
    String fdiTyp = result.getFdiTyp();
    String typeString = FdiTypString.getTypString(fdiTyp);

    // Searching for originalSaveset, which is not null means it is a migrated type
    String originalSaveset = result.getOriginalSaveset();
    // A non-empty original saveset marks the result as migrated.
    boolean isMigrated = (originalSaveset != null) && !originalSaveset.equals("");

    // showMigratedType = set in typSelectionFilter
    boolean shouldShowMigrated = typSelectionFilter.contains(LocalStrings
				.getString("FdiTypString.MTask"));
    // showMigratedTasks = checkbox MTask is checked
    boolean onlyMigratedTasks = extraFilter && isMigrated;

    // Start the default and change only if have to
    boolean doShow = true;

    // The checks run in order and each one can only turn doShow off, except onlyMigratedTasks,
    // which turns it back on.
    if (doShow) {
      boolean isCorrectStatus = selectionFilter.contains(stateString);
      if (!isCorrectStatus) {
        doShow = false;
      }
    }
    if (doShow) {
      // A null type filter passes every type, and results of undefined type always pass this
      // check.
      boolean isCorrectType = (typSelectionFilter == null)
          || typSelectionFilter.contains(typeString)
          || typeString.equals(LocalStrings.getString("TaskByStatusTable._Undefined"));
      if (!isCorrectType) {
        doShow = false;
      }
    }

    // First check if we are a migrated type. Then check if we should show them at all
    if (doShow && isMigrated && !shouldShowMigrated) {
      doShow = false;
    }
    // But if the extraFilter option is checked then show them
    if (onlyMigratedTasks) {
      // For example, with MTask ticked, a migrated result in an unticked state is still shown, but
      // only if the task-name check below also passes.
      doShow = true;
    }

    // We check the name of a task only if it caught the checks from above.
    // The getTaskNames list could be null or empty, so take care of this.
    if (doShow) {
      boolean taskNameMatches = (taskNames == null) || taskNames.isEmpty()
          || taskNames.contains(result.getTask());
      if (!taskNameMatches) {
        doShow = false;
      }
    }
    return doShow;
  }

  /**
   * @param row
   * @return
   */
  private TaskTreeTableRow findParentNode(TaskTreeTableRow row) {
    // Compares the child's session id with the saveset of each top-level row and returns the first
    // match, or null when none matches.
    TaskDataObject dataObject = row.getObj();
    String parentTask = dataObject.getSessionId();

    // Fetch all root children and then compare.
    Vector v = (Vector) treeTableModel.getRows();

    Iterator it = v.iterator();
    while (it.hasNext()) {
      TaskTreeTableRow parentRow = (TaskTreeTableRow) it.next();
      TaskDataObject parentDataObject = parentRow.getObj();
      String parentKey = parentDataObject.getSaveset();

      if (parentTask.compareTo(parentKey) == 0) {
        return parentRow;
      }
    }
    return null;
  }

  /**
   * Restores, through Placer, the animation and collapsed state of the outer collapsible pane and
   * the collapsed state of the four filter panes.
   */
  private void collapseFilterBoxes() {
    boolean collapsed = true;
    boolean animated = true;

    JXCollapsiblePane collapsiblePane = getCollapsiblePane();
    animated = Placer.getPaneAnimated(collapsiblePane);
    collapsiblePane.setAnimated(animated);
    collapsed = Placer.getPaneCollapsed(collapsiblePane);
    collapsiblePane.setCollapsed(collapsed);

    CollapsiblePane taskPaneFromTo = getTaskPaneFromTo();
    CollapsiblePane taskPanePaneStates = getTaskPaneStates();
    CollapsiblePane taskTypesPanel = getTaskTypesPanel();
    CollapsiblePane taskNamesPane = getTaskNamesPane();
    // setCollapsed on a CollapsiblePane declares PropertyVetoException, so the calls are wrapped
    // here.
    try {
      boolean collapsedFromTo = Placer.getPaneCollapsed(taskPaneFromTo);
      taskPaneFromTo.setCollapsed(collapsedFromTo);

      boolean collapsedStates = Placer.getPaneCollapsed(taskPanePaneStates);
      taskPanePaneStates.setCollapsed(collapsedStates);

      boolean collapsedTypesPanel = Placer.getPaneCollapsed(taskTypesPanel);
      taskTypesPanel.setCollapsed(collapsedTypesPanel);

      boolean collapsedNamesPane = Placer.getPaneCollapsed(taskNamesPane);
      taskNamesPane.setCollapsed(collapsedNamesPane);
    } catch (PropertyVetoException e) {
      // -- Should never occur
    }
  }

  /**
   * customInit must run before start so the listeners and controls exist when the worker thread
   * fills them; the refresher is then added to the main toolbar with its saved selection restored.
   */
  void doOpenActions() {
    customInit();
    collapseFilterBoxes();
    start();
    getMainToolBar().add(getRefresher());
    Placer.setSelected(getRefresher());
  }

  /**
   * Mirrors doOpenActions: stops loading and the refresher timer, removes the refresher from the
   * main toolbar, then stores columns, the filter set and the bounds of each pane.
   */
  void doCloseActions() {
    stop();
    Placer.saveSelected(getRefresher());
    getRefresher().stop();
    getMainToolBar().remove(getRefresher());
    getMainToolBar().repaint();
    saveColumnVisibility();
    saveTaskFilterSet();

    Placer.saveBounds(getTaskPaneFromTo());
    Placer.saveBounds(getTaskPaneStates());
    Placer.saveBounds(getTaskTypesPanel());
    Placer.saveBounds(getTaskNamesPane());
    Placer.saveBounds(getCollapsiblePane());
  }

  /**
   * Renderers are bound by column index, so this mapping of 17 columns follows the order of
   * TaskByStatusColumns and must change with it.
   */
  private void setRenderers() {
    getColumnModel().getColumn(1).setCellRenderer(new ObjectCellRenderer());
    getColumnModel().getColumn(2).setCellRenderer(new StateCellRenderer());
    getColumnModel().getColumn(3).setCellRenderer(new StateCellRenderer());
    getColumnModel().getColumn(4).setCellRenderer(new ObjectCellRenderer());
    getColumnModel().getColumn(5).setCellRenderer(new DateCellRenderer());
    getColumnModel().getColumn(6).setCellRenderer(new DateTimeCellRenderer());
    getColumnModel().getColumn(7).setCellRenderer(new DateTimeCellRenderer());
    getColumnModel().getColumn(8).setCellRenderer(new FdiTypRenderer());
    getColumnModel().getColumn(9).setCellRenderer(new ObjectCellRenderer());
    getColumnModel().getColumn(10).setCellRenderer(new ByteStringCellRenderer());
    getColumnModel().getColumn(11).setCellRenderer(new ObjectCellRenderer());
    getColumnModel().getColumn(12).setCellRenderer(new ObjectCellRenderer());
    getColumnModel().getColumn(13).setCellRenderer(new ObjectCellRenderer());
    getColumnModel().getColumn(14).setCellRenderer(new DateTimeCellRenderer());
    getColumnModel().getColumn(15).setCellRenderer(new ObjectCellRenderer());
    getColumnModel().getColumn(0).setCellRenderer(new ObjectCellRenderer());
    getColumnModel().getColumn(16).setCellRenderer(new ObjectCellRenderer());
  }

  /**
   * @return the columnModel
   */
  private TableColumnModel getColumnModel() {
    return treeTable.getColumnModel();
  }

  /**
   * Stores the JIDE table preference string only once the table exists; saveUsersColFilter skips
   * the write when nothing changed.
   */
  private void saveColumnVisibility() {

    String tablePref = null;
    if (treeTable != null) {
      tablePref = TableUtils.getTablePreferenceByName(treeTable);
      saveUsersColFilter(tablePref);
    }
  }

  /**
   * With no stored preference every column stays visible and autoResize is set; otherwise the
   * stored string is applied and any error is printed.
   */
  private void setColumnVisibility() {

    String colSettings = getUsersColFilter();

    if ((colSettings == null) || (colSettings.length() == 0)) {
      // table was not in list, thus we must make fully visible
      autoResize = true;
    } else {
      try {
        TableUtils.setTablePreferenceByName(treeTable, colSettings);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * @param colSettings
   * @param result
   * @param input
   */
  protected Vector<Boolean> addColValue(String colSettings, Vector<Boolean> result, String input) {
    String s = extractValue(input, colSettings);
    if (s == null || s.isEmpty()) {
      // Show everything
      result.add(new Boolean(true));
    } else {
      if (s.charAt(0) == '0') {
        result.add(new Boolean(false));
      } else {
        result.add(new Boolean(true));
      }
    }
    return result;
  }

  // Helper functions for extracting the settings from the database defaults table
  String squaredBracketOpen = "[";
  String squaredBracketClose = "]";
  /**
   * True builds parent and child rows; toggleViewmode flips it, and the new mode applies from the
   * next load.
   */
  private boolean treeViewMode = true;

  /**
   * @param id
   * @param result
   * @return
   */
  private String extractValue(String id, String result) {
    // If s stays null then every column gets shown
    String s = null;

    int beginIndex = result.indexOf(id);
    int endIndex = 0;
    String str = result.substring(beginIndex + id.length() + 1);

    if (str.startsWith(squaredBracketOpen)) {
      beginIndex = 1;
      endIndex = str.indexOf(squaredBracketClose);
      s = str.substring(beginIndex, endIndex);
    }
    return s;
  }

  /**
   * Only save them into database if they really have changed
   *
   * @param value
   */
  private void saveUsersColFilter(String value) {
    if (value == null) {
      return;
    }

    String userName = Globals.getClipped("user");
    // The current stored value is read back first, so an unchanged preference causes no database
    // writes.
    String oldValue = getDataAccess().getDefaultWithLike(defaultsKey, userName);
    if (value.equals(oldValue)) {
      // Value has not changed
      return;
    }

    // If it has changed, do a delete first to make usuall insert!
    getDataAccess().deleteDefaultWithLike(defaultsKey, userName);

    // Because defaults field is limited and we have a lot of information,
    // we have to split it up
    Vector<String> tmp = new Vector<String>();
    sesamLogger.debug("saveUsersColFilter: " + value);

    // Cuts the value into pieces of MAX_VALUE_LENGTH characters, with the last piece holding the
    // remainder.
    for (int i = 0; i < value.length(); i += MAX_VALUE_LENGTH) {
      int beginIndex = i;
      int endIndex = i + MAX_VALUE_LENGTH;
      if (endIndex > value.length()) {
        endIndex = value.length();
      }
      String tempStr = value.substring(beginIndex, endIndex);
      tmp.add(tempStr);
    }
    String[] valueEntries = tmp.toArray(new String[tmp.size()]);

    for (int i = 0; i < valueEntries.length; i++) {
      // Pieces are stored as the base key followed by their index, starting at 0.
      getDataAccess().insertDefault(defaultsKey + i, valueEntries[i], userName);
    }
  }

  /**
   * @return
   */
  protected String getUsersColFilter() {
    // Read with the same getDefaultWithLike call that saveUsersColFilter compares against, for the
    // current user.
    String userName = Globals.getClipped("user");
    String result = getDataAccess().getDefaultWithLike(defaultsKey, userName);
    sesamLogger.debug("getUsersColFilter: " + result);

    return result;
  }

  /**
   * 
   * @return JToolBar
   */
  private JToolBar getMainToolBar() {
    // The refresher button is placed on the parent frame's main toolbar, not on this frame's own
    // toolbar.
    return MainToolBar.getMainToolBar(parent);
  }

  /**
   * @return the refresher
   */
  public RefreshButton getRefresher() {
    // Created once; timer ticks and clicks on the button both lead to a reload.
    if (refresher == null) {
      refresher = new RefreshButton();
      String toolTipName = LocalStrings.getString("RefreshButton.Tooltip_Backup");
      refresher.setName("RefreshButtonTask");
      refresher.setToolTipText(toolTipName);
      refresher.addPropertyChangeListener(new PropertyChangeListener() {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
          sesamLogger.debug("TaskByStatus.refresher_icon_propertyChange=" + evt.getPropertyName());
          // Every property change is logged, but only "timer" triggers a reload.
          if ("timer".equals(evt.getPropertyName())) {
            refresher_timer_propertyChange(evt);
          }
        }
      });
      refresher.addActionListener(new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
          sesamLogger.debug("TaskByStatus.refresher actionPerformed=" + e.getSource());
          // A reload happens only when the click leaves the button selected.
          if (refresher.isSelected()) {
            doShow();
          }
        }
      });
    }
    return refresher;
  }

  /**
   * 
   * @param e
   */
  private void refresher_timer_propertyChange(PropertyChangeEvent e) {
    // Clicking Show sends the timed reload through the same listener path as a user click.
    toggleRefresherIcon();
    getToolBar().getButtonShow().doClick();
  }

  private void toggleRefresherIcon() {
    getRefresher().toggleRefreshIcon();
  }

  /**
   * This and the following pane and control accessors hand back components owned by ByStatusPanel.
   */
  public CollapsiblePane getTaskPaneReadCheck() {
    return getByStatusPanel().getTaskPaneReadCheck();
  }

  public CollapsiblePane getTaskTypesPanel() {
    return getByStatusPanel().getTaskByStatusFilterPanel().getTaskTypesPanel();
  }

  public JButton getTaskFilterClearButton() {
    return getByStatusPanel().getTaskByStatusFilterPanel().getPanelTaskNamesVE().getBtnClearFilter();
  }

  public CollapsiblePane getTaskPaneStates() {
    return getByStatusPanel().getTaskPaneStates();
  }

  public CollapsiblePane getTaskPaneFromTo() {
    return getByStatusPanel().getTaskPaneFromTo();
  }

  public CollapsiblePane getTaskNamesPane() {
    return getByStatusPanel().getTaskNamesPane();
  }

  public JXCollapsiblePane getCollapsiblePane() {
    return getByStatusPanel().getCollapsiblePane();
  }

  /**
   * Sets the current Server connection as default.
   *
   * @param dbConnection
   *          the dbConnection to set
   */
  public void setServerConnection(LocalDBConns dbConnection) {
    // Dropping the data access makes getDataAccess create a new one for this connection, which
    // lets the all-servers loops switch servers per iteration.
    this.dbConnection = dbConnection;
    setDataAccess(null);
  }

  /**
   * Returns the serverConnection.
   *
   * @return the serverConnection
   */
  public LocalDBConns getServerConnection() {
    return dbConnection;
  }

  /**
   * Sets the dataAccess object
   *
   * @param dataAccess
   *          the dataAccess to set
   */
  public void setDataAccess(TreeDataAccess dataAccess) {
    this.dataAccess = dataAccess;
  }

  /**
   * Returns the dataAccess. Generates a new object if not yet set.
   *
   * @return the dataAccess
   */
  public TreeDataAccess getDataAccess() {
    // Built lazily from whatever connection is current at the first call after a reset.
    if (dataAccess == null) {
      dataAccess = new TreeDataAccess(getServerConnection());
    }
    return dataAccess;
  }

  /**
   * @return JCheckBox
   */
  public JCheckBox getAllServers() {
    return getByStatusPanel().getAllServers();
  }

  /**
   * @return ByStatusToolBar
   */
  public ByStatusToolBar getToolBar() {
    return getByStatusPanel().getToolBar();
  }

  /**
   * @return VVComboBox
   */
  public VVComboBox getFromCB() {
    return getByStatusPanel().getFromCB();
  }

  /**
   * @return VVComboBox
   */
  public VVComboBox getToCB() {
    return getByStatusPanel().getToCB();
  }

  /**
   * @return JComboBox
   */
  public JComboBox getClientCB() {
    return getByStatusPanel().getClientCB();
  }

  /**
   * @return CheckBoxPanel
   */
  public CheckBoxPanel getCheckboxPanel() {
    return getByStatusPanel().getCheckboxPanel();
  }

  /**
   * @return PanelTaskTypesVE
   */
  PanelTaskTypesVE getPanelTaskTypesVE() {
    return getByStatusPanel().getPanelTaskTypesVE();
  }

  /**
   * @return PanelTaskNamesVE
   */
  private PanelTaskNamesVE getPanelTaskNamesVE() {
    return getByStatusPanel().getPanelTaskNamesVE();
  }

  /**
   * @return DefaultListModel
   */
  private DefaultListModel getTaskNamesListModel() {
    return getByStatusPanel().getTaskNamesListModel();
  }

  private JPanel getCenterPanel() {
    return getByStatusPanel().getCenterPanel();
  }

  /**
   * Returns the treeTable.
   *
   * @return the treeTable
   */
  public TreeTable getTreeTable() {
    return treeTable;
  }

  /**
   * Sets the treeTable.
   *
   * @param treeTable
   *          the treeTable to set
   */
  public void setTreeTable(TreeTable treeTable) {
    this.treeTable = treeTable;
  }

  /**
   * @param b
   */
  void setButtons(boolean b) {
    getToolBar().setButtons(b);
  }

  public void toggleViewmode() {
    // Only the tree lines change at once; the row structure follows on the next load through
    // fillAllData.
    treeViewMode = !treeViewMode;
    treeTable.setShowTreeLines(treeViewMode);
  }

  @Override
  public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
    // A new printer is made for each page request, printing the current table under the frame
    // title.
    TreeTablePrinter tablePrinter = new TreeTablePrinter(getTreeTable(), getTitle());
    return tablePrinter.print(g, pageFormat, pageIndex);
  }

  /**
   * Restores the stored filter for the user: it ticks the state and type boxes listed under
   * "resultStates" and "typeStates", then rebuilds filterSet from the boxes. Boxes are only
   * ticked, never cleared, and an empty or missing value changes nothing.
   */
  private void setUsersFilterSet() {
    // Read Defaults
    String storedFilterSet = readTaskFilterSet(TASK_FILTER_DEFAULTS_KEY);
    if ((storedFilterSet == null) || ("".equals(storedFilterSet))) {
      return;
    }

    Vector resultStates = extract("resultStates", storedFilterSet);
    if (resultStates.size() > 0) {
      interpretResultStatesVector(resultStates);
    }

    Vector typeStates = extract("typeStates", storedFilterSet);
    if (typeStates.size() > 0) {
      interpretTaskTypesVector(typeStates);
    }

    // Fill and save the filterSet from internal values
    retrieveFilterFromGUI();
  }

  /**
   * @param key
   * @return String
   */
  private String readTaskFilterSet(String key) {
    String userName = Globals.getClipped("user");
    String result = getDataAccess().getDefaultsValue(key, userName);
    return result;
  }

  /**
   * @param id
   * @param result
   * @return Vector
   */
  private Vector extract(String id, String result) {
    // Same bracket parsing as extractValue, but the bracketed text is split into a list; the
    // result is empty when no '[' follows the id.
    Vector<String> v = new Vector<String>();

    int beginIndex = result.indexOf(id);
    int endIndex = 0;
    String str = result.substring(beginIndex + id.length() + 1);

    if (str.startsWith(squaredBracketOpen)) {
      beginIndex = 1;
      endIndex = str.indexOf(squaredBracketClose);
      String s = str.substring(beginIndex, endIndex);
      v = strToVector(s);
    }
    return v;
  }

  /**
   * @param states
   */
  private void interpretResultStatesVector(Vector states) {
    // Maps stored state codes back to their check boxes, the reverse of retrieveStatesFilter.
    if (states.contains("q")) {
      getCheckboxPanel().getQueuedCB().setSelected(true);
    }
    if (states.contains("a")) {
      getCheckboxPanel().getActiveCB().setSelected(true);
    }
    if (states.contains("0")) {
      getCheckboxPanel().getSuccessCB().setSelected(true);
    }
    if (states.contains("1")) {
      getCheckboxPanel().getInfoCB().setSelected(true);
    }
    if (states.contains("3")) {
      getCheckboxPanel().getCancelledCB().setSelected(true);
    }
    if (states.contains("2")) {
      getCheckboxPanel().getErrorCB().setSelected(true);
    }
  }

  /**
   * @param states
   */
  private void interpretTaskTypesVector(Vector states) {
    // Maps stored type codes back to their check boxes; the backup box is ticked on "c", one of
    // the four codes that retrieveTypesFilter writes for it.
    if (states.contains("n")) {
      getPanelTaskTypesVE().getCbNewDay().setSelected(true);
    }
    if (states.contains("m")) {
      getPanelTaskTypesVE().getCbMediaActions().setSelected(true);
    }
    if (states.contains("t")) {
      getPanelTaskTypesVE().getCbMTask().setSelected(true);
    }
    if (states.contains("x")) {
      getPanelTaskTypesVE().getCbCommandEvents().setSelected(true);
    }
    if (states.contains("s")) {
      getPanelTaskTypesVE().getCbStartup().setSelected(true);
    }
    if (states.contains("c")) {
      getPanelTaskTypesVE().getCbBackup().setSelected(true);
    }
    if (states.contains("g")) {
      getPanelTaskTypesVE().getCbGroup().setSelected(true);
    }
  }

  /**
   * @param items
   * @return Vector
   */
  private Vector<String> strToVector(String items) {
    // Splits on commas and trims each token; StringTokenizer skips empty tokens, so "q, a,,0"
    // yields q, a and 0.
    Vector<String> v = new Vector<String>();
    StringTokenizer st = new StringTokenizer(items, ",");
    try {
      while (st.hasMoreTokens()) {
        String token = st.nextToken();
        v.add(token.trim());
      }
    } catch (NoSuchElementException e) {
    }
    return v;
  }

  /**
   * Replaces the filterSet field with a new object built from the current check boxes.
   */
  private void retrieveFilterFromGUI() {
    Vector<String> states = retrieveStatesFilter();
    Vector<String> fdiTypes = retrieveTypesFilter();

    FilterSet filterSet = new FilterSet();
    filterSet.setResultStates(states);
    filterSet.setFdiTyp(fdiTypes);

    setFilterSet(filterSet);
  }

  /**
   * Retrieves the selected items in the results panel
   *
   * @return
   */
  private Vector<String> retrieveStatesFilter() {
    // Collects a code per ticked state box and always ends with "-", so the list is never empty;
    // for example Success and Error give 0, 2 and -.
    Vector<String> v = new Vector<String>();

    if (getCheckboxPanel().getQueuedCB().isSelected()) {
      v.add("q");
    }

    if (getCheckboxPanel().getActiveCB().isSelected()) {
      v.add("a");
    }

    if (getCheckboxPanel().getSuccessCB().isSelected()) {
      v.add("0");
    }

    if (getCheckboxPanel().getInfoCB().isSelected()) {
      v.add("1");
    }

    if (getCheckboxPanel().getCancelledCB().isSelected()) {
      v.add("3");
    }

    if (getCheckboxPanel().getErrorCB().isSelected()) {
      v.add("2");
    }

    v.add("-");
    return v;
  }

  /**
   * @return
   */
  private Vector<String> retrieveTypesFilter() {
    // Backup adds four codes at once; for example Backup and Group give c, d, f, i, g and -.
    Vector<String> v = new Vector<String>();

    if (getPanelTaskTypesVE().getCbBackup().isSelected()) {
      v.add("c");
      v.add("d");
      v.add("f");
      v.add("i");
    }

    if (getPanelTaskTypesVE().getCbCommandEvents().isSelected()) {
      v.add("x");
    }

    if (getPanelTaskTypesVE().getCbMediaActions().isSelected()) {
      v.add("m");
    }

    if (getPanelTaskTypesVE().getCbMTask().isSelected()) {
      v.add("t");
    }

    if (getPanelTaskTypesVE().getCbNewDay().isSelected()) {
      v.add("n");
    }

    if (getPanelTaskTypesVE().getCbStartup().isSelected()) {
      v.add("s");
    }

    if (getPanelTaskTypesVE().getCbGroup().isSelected()) {
      v.add("g");
    }

    v.add("-");
    return v;
  }

  /**
   * Nothing is written when the stored string equals the current filter text; a different
   * non-empty stored value is deleted before the insert, and a missing or empty one is inserted
   * over directly.
   */
  private void saveTaskFilterSet() {
    String key = TASK_FILTER_DEFAULTS_KEY;
    String value = getFilterSet().toString();
    String userName = Globals.getClipped("user");
    String result = getDataAccess().getDefaultsValue(key, userName);

    if (result != null) {
      // It's already saved, check if we have different and then
      // delete it and insert new
      if (result.compareTo(value) == 0) {
        return;
      } else {
        if (result.length() > 0) {
          // Do a delete. Else they are doubled
          getDataAccess().deleteDefault(key, userName);
        }
      }
    }
    // Insert the new definition
    getDataAccess().insertDefault(key, value, userName);
  }

  /**
   * Returns the filterSet
   *
   * @return filterSet filterSet
   */
  public FilterSet getFilterSet() {
    return filterSet;
  }

  /**
   * @param filterSet
   */
  private void setFilterSet(FilterSet filterSet) {
    this.filterSet = filterSet;
  }

  public void doExpand() {
    // Expands every node of the table.
    sesamLogger.info("TaskByStatus.doExpand()");
    treeTable.isExpandAllAllowed();
    getTreeTable().expandAll();

  }

  public void doCollapse() {
    sesamLogger.info("TaskByStatus.doExpand().doCollapse()");
    treeTable.isExpandAllAllowed();
    getTreeTable().collapseAll();
  }

  /**
   * Changes only the states in the current filterSet object, leaving its types as they are; the
   * change is stored when the frame closes.
   */
  public void doMemFilterStatesAction() {
    Vector states = retrieveStatesFilter();
    FilterSet filterSet = getFilterSet();
    filterSet.setResultStates(states);
    setFilterSet(filterSet);
  }

  /**
   * Changes only the types in the current filterSet object, leaving its states as they are.
   */
  public void doMemFilterTypesAction() {
    Vector fdiTypes = retrieveTypesFilter();
    FilterSet filterSet = getFilterSet();
    filterSet.setFdiTyp(fdiTypes);
    setFilterSet(filterSet);
  }

  public JList getFilterList() {
    // The task-name list whose selection reruns doShow, as registered in registerListeners.
    return getPanelTaskNamesVE().getList();
  }
}
