/*
 * Implements an internal window that lists backup, restore or migration tasks, or SLR logs, by
 * state, either as a table or as a pie chart, filtered by a from/to range, a client (or SLR) and a
 * set of state checkboxes. A constructor builds the layout, stores the task type and then calls
 * run(), which picks the server connection, creates the matching table and pie, fills the combo
 * boxes from the database and clicks Show. Show_actionPerformed reads the filters and hands them
 * to both the table and the pie. Selecting a row drives the Properties dialogs, the Break button
 * and Clipper, while an optional refresh button clicks Show on each timer tick. Server connection
 * and data access are shared state: setServerConnection drops the cached TreeDataAccess so the
 * next getDataAccess call queries the newly chosen server.
 */
package de.dorrora.sesam.gui.client.status;

import com.symantec.itools.javax.swing.borders.LineBorder;
import com.symantec.itools.javax.swing.borders.TitledBorder;

import de.dorrora.sesam.gui.client.Clipper;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.FrameLiveRecovery;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.MigrationResultsDialog;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.RefreshButton;
import de.dorrora.sesam.gui.client.RestoreResultsDialog;
import de.dorrora.sesam.gui.client.ResultsDialog;
import de.dorrora.sesam.gui.client.SepFrame;
import de.dorrora.sesam.gui.client.SesamRemoteShell;
import de.dorrora.sesam.gui.client.TablePrinter;
import de.dorrora.sesam.gui.client.TimedDialog;
import de.dorrora.sesam.gui.client.VVComboBox;
import de.dorrora.sesam.gui.client.VVComboBoxFiller;
import de.dorrora.sesam.gui.client.access.TreeDataAccess;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;
import de.dorrora.swing.scrollabledesktop.BaseInternalFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Printable is implemented so Print_actionPerformed can pass this window to a PrinterJob, which
 * then calls print for each page.
 */
public class TaskByStatus extends BaseInternalFrame
    implements Printable {

  private static final long serialVersionUID = -192821811171691304L;
  /**
   * Created by run() according to taskType or showSlrLogs; the methods below assume it has been
   * built.
   */
  StatusTableInterface tablePanel;
  /**
   * Pie chart, created in run() and filled with the same filters as the table on every Show.
   */
  TaskByStatusPie chartPie;
  /**
   * Owner window passed to the results dialogs; it is set by the Frame or FrameLiveRecovery
   * constructors.
   */
  SepFrame parent;
  /**
   * Base title; the server name or the all-servers suffix is appended to it, so it must be set
   * before run().
   */
  String sTitle;
  Thread runner;
  final String star = "*";
  /**
   * Chooses which of the table and chart panels is visible first; run() reads it, so it has to be
   * set before run() is called.
   */
  boolean startWithTable = true;
  // flag: Search for backup/restore/migration
  char taskType;
  /**
   * Set only by the FrameLiveRecovery constructor for type "slr"; it then overrides taskType when
   * choosing the table, the combo box sources and the dialogs.
   */
  boolean showSlrLogs = false;
  // Spaltennamen
  Vector columnNames = null;
  // Aktualisierungsbutton
  RefreshButton refresher = null;
  // Variablen zum Lesen und Bearbeiten von Daten
  private TreeDataAccess dataAccess = null;
  // DB Connection
  private LocalDBConns dbConnection = null;
  /**
   * Created lazily by getToolBar(), because the constructor uses it before any field initialiser
   * could be relied on.
   */
  TaskByStatusToolBar toolBar;
  /**
   * Kept in a field so allServers_itemStateChanged can detach and reattach the same listener on
   * the date boxes.
   */
  SymItem lSymItem = null;
  SesamLogger sesamLogger = SesamLogger.getInstanceWithoutFileLog();

  /**
   * Builds the fixed layout: a toolbar at the top and a vertical box of the filter row, the state
   * checkbox panel, the table panel and the chart panel. It then wires toolbar buttons, the date
   * boxes and the all-servers checkbox to the inner listener classes. No data is loaded here; that
   * happens in run().
   */
  public TaskByStatus() {
    setTitle(LocalStrings.getString("TaskByStatus.Title_Backups_by_state"));
    setResizable(true);
    getContentPane().setLayout(new BorderLayout(0, 0));
    getContentPane().setFont(new Font("Tahoma", Font.PLAIN, 11));
    setSize(620, 280);
    getToolBar().setFloatable(false);
    getContentPane().add("North", getToolBar());
    if (Globals.gbOnlyIconViewOnButtons) {
      getToolBar().switchToIconView();
    }
    mainPanel.setAlignmentX((float) 0.498998);
    mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
    getContentPane().add("Center", mainPanel);
    mainPanel.setBounds(0, 29, 700, 321);
    vonBisPanel.setBorder(vonBisBorder);
    vonBisPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 8, 2));
    mainPanel.add(vonBisPanel);
    vonBisPanel.setFont(new Font("Tahoma", Font.PLAIN, 9));
    vonBisPanel.setBounds(0, 0, 700, 54);
    fromLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    fromLabel.setText(LocalStrings.getString("TaskByStatus.Label_From"));
    vonBisPanel.add(fromLabel);
    fromLabel.setForeground(java.awt.Color.black);
    fromLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
    fromLabel.setSize(74, 15);
    vonBisPanel.add(fromCB);
    fromCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
    fromCB.setSize(130, 24);
    fromCB.setPreferredSize(new Dimension(130, 24));
    fromCB.setHasItemAll(false);
    toLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    toLabel.setText(LocalStrings.getString("TaskByStatus.Label_To"));
    vonBisPanel.add(toLabel);
    toLabel.setForeground(java.awt.Color.black);
    toLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
    toLabel.setBounds(233, 26, 17, 15);
    vonBisPanel.add(toCB);
    toCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
    toCB.setSize(130, 24);
    toCB.setPreferredSize(new Dimension(130, 24));
    toCB.setHasItemAll(false);
    clientLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    clientLabel.setText(LocalStrings.getString("TaskByStatus.Label_Client"));
    vonBisPanel.add(clientLabel);
    clientLabel.setForeground(java.awt.Color.black);
    clientLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
    clientLabel.setBounds(396, 26, 31, 15);
    clientCB.setModel(clientCBModel);
    vonBisPanel.add(clientCB);
    clientCB.setSize(140, 24);
    clientCB.setPreferredSize(maxClientCBSize);
    allServers.setText(LocalStrings
        .getString("TaskByStatus.Checkbox_All_server"));
    vonBisPanel.add(allServers);
    allServers.setFont(new Font("Tahoma", Font.PLAIN, 11));
    allServers.setSize(83, 23);
    // Hidden until run() finds masterMode "1".
    allServers.setVisible(false);
    mainPanel.add(cbPanel);
    tPanel.setBorder(lineBorder);
    tPanel.setLayout(new BorderLayout(0, 0));
    mainPanel.add(tPanel);
    chartPanel.setBorder(lineBorder);
    chartPanel.setLayout(new BorderLayout(0, 0));
    mainPanel.add(chartPanel);
    lineBorder.setLineColor(java.awt.Color.gray);
    whiteLineBorder.setLineColor(java.awt.Color.white);
    vonBisBorder.setTitleColor(java.awt.Color.black);
    vonBisBorder.setTitleFont(new java.awt.Font("Tahoma", 0, 9));
    vonBisBorder.setTitle(LocalStrings.getString("TaskByStatus.Border_Filter"));
    getContentPane().setBackground(tPanel.getBackground());
    setFrameIcon(backupIcon);
    setIconifiable(true);
    setMaximizable(true);
    setResizable(true);
    setClosable(true);
    // One SymAction instance serves all toolbar buttons and tells them apart by event source.
    SymAction lSymAction = new SymAction();
    getToolBar().getShow().addActionListener(lSymAction);
    getToolBar().getProperties().addActionListener(lSymAction);
    getToolBar().getHelp().addActionListener(lSymAction);
    getToolBar().getPrint().addActionListener(lSymAction);
    lSymItem = new SymItem();
    getToolBar().getBreak().addActionListener(lSymAction);
    getToolBar().getStatistic().addActionListener(lSymAction);
    getToolBar().getFilter().addActionListener(lSymAction);
    fromCB.addItemListener(lSymItem);
    toCB.addItemListener(lSymItem);
    allServers.addItemListener(lSymItem);
    // Closing the frame triggers doCloseActions, which detaches the refresh button from the main
    // toolbar.
    SymInternalFrame aSymInternalFrame = new SymInternalFrame(this);
    addInternalFrameListener(aSymInternalFrame);
  }

  /** @noinspection ThisEscapedInObjectConstruction*/
  public TaskByStatus(final Frame frame) {
    // Builds the layout first, then records the owner and resets the state checkboxes to their
    // defaults.
    this();
    parent = frame;
    cbPanel.setCheckboxDefaults();
  }

  /** @noinspection ThisEscapedInObjectConstruction*/
  public TaskByStatus(final FrameLiveRecovery liveRecovery, final String sType) {
    // Used for the live recovery window: sType "slr" switches to SLR log mode, and any other value
    // shows log processing. In every case the statistic button is relabelled Table with mnemonic
    // T.
    this();
    parent = liveRecovery;
    cbPanel.setCheckboxDefaults();
    String sTable = LocalStrings.getString("TaskByStatus.Table");
    if (Globals.gbOnlyIconViewOnButtons) {
      getToolBar().getStatistic().setToolTipText(sTable);
    } else {
      getToolBar().getStatistic().setText(sTable);
    }
    getToolBar().getStatistic().setMnemonic(KeyEvent.VK_T);
    // In SLR mode the client box lists SLR names, and the Break and Filter buttons and the
    // checkbox panel are hidden. The Break button's label is changed to Delete.
    if (sType.equals("slr")) {
      sTitle = LocalStrings.getString("TaskByStatus.Button_Statistic");
      clientLabel.setText("SLR");
      showSlrLogs = true;
      if (Globals.gbOnlyIconViewOnButtons) {
        getToolBar().getBreak().setToolTipText(
            LocalStrings.getString("TaskByStatus.Delete"));
      } else {
        getToolBar().getBreak().setText(
            LocalStrings.getString("TaskByStatus.Delete"));
      }
      getToolBar().getBreak().setEnabled(false);
      getToolBar().getBreak().setVisible(false);
      getToolBar().getFilter().setEnabled(false);
      getToolBar().getFilter().setVisible(false);
      cbPanel.setVisible(false);
    } else {
      sTitle = LocalStrings.getString("TaskByStatus.Log_Processing");
    }
    setTitle(sTitle);
    // Any exception from loading is swallowed, so the window still opens even if the data could
    // not be read.
    try {
      run();
    } catch (final Exception e) { /* nop */}
  }

  /** @noinspection ThisEscapedInObjectConstruction*/
  public TaskByStatus(final Frame parent, final boolean startWithTable,
      final char taskType) {
    // taskType and startWithTable are both set before run(), because run() reads them to choose
    // the table class and the visible panel.
    this(parent);
    this.startWithTable = startWithTable;
    setTaskType(taskType);
    if (getTaskType() == 'B') {
      sTitle = LocalStrings.getString("TaskByStatus.Title_Backups_by_state");
      setFrameIcon(backupIcon);
    } else if (getTaskType() == 'R') {
      sTitle = LocalStrings.getString("TaskByStatus.Title_Restore_by_status");
      setFrameIcon(restoreIcon);
    } else if (getTaskType() == 'C') {
      sTitle = LocalStrings.getString("TaskByStatus.Title_Migration_by_status");
      setFrameIcon(migrationIcon);
    }
    // When starting on the chart, the toggle button shows the table icon and label, so that
    // pressing it switches to the table.
    if (!startWithTable) {
      String sTable = LocalStrings.getString("TaskByStatus.Table");
      sTitle = LocalStrings.getString("TaskByStatus.Title_Backups_statistic");
      getToolBar().getStatistic().setIcon(tableIcon);
      if (Globals.gbOnlyIconViewOnButtons) {
        getToolBar().getStatistic().setToolTipText(sTable);
      } else {
        getToolBar().getStatistic().setText(sTable);
      }
      getToolBar().getStatistic().setMnemonic(KeyEvent.VK_T);
    }
    setTitle(sTitle);
    // Loading errors are ignored here as well; the main toolbar lookup and the refresher below
    // still run.
    try {
      run();
    } catch (final Exception e) { /* nop */}
    // The refresh button is placed on the parent frame's toolbar rather than on this window's
    // toolbar, and doCloseActions removes it again.
    mainToolBar = getMainToolbar(parent);
    setMainToolBar(mainToolBar);
    getMainToolBar().add(getRefresher());
  }

  /* display Frame */
  public void setVisible(final boolean b) {
    super.setVisible(b);
  }

  /**
   * Make Internal Frame autoresize to fit size of components.
   */
  public void addNotify() {
    // The size is read before super.addNotify, and the adjustment runs at most once, guarded by
    // frameSizeAdjusted. It adds the insets, the menu bar height and the preferred heights of all
    // children other than the root pane.
    final Dimension size = getSize();
    super.addNotify();
    if (frameSizeAdjusted) {
      return;
    }
    frameSizeAdjusted = true;
    // Adjust size of frame according to LayoutManagers.
    Insets insets = getInsets();
    JMenuBar menuBar = getRootPane().getJMenuBar();
    int menuBarHeight = 0;
    if (menuBar != null) {
      menuBarHeight = menuBar.getPreferredSize().height;
    }
    int offset = 0;
    final Component[] comp = getComponents();
    for (int i = 0; i < comp.length; i++) {
      if (!(comp[i] instanceof JRootPane)) {
        offset += comp[i].getPreferredSize().height;
      }
    }
    setSize(insets.left + insets.right + size.width, insets.top + insets.bottom
        + size.height + menuBarHeight + offset);
  }

  /**
   * Guard for addNotify; while true, the size computation there is skipped.
   */
  boolean frameSizeAdjusted = true;
  // ---------------------------
  // Attribute
  // ---------------------------
  JToolBar mainToolBar = new JToolBar();
  JPanel mainPanel = new JPanel();
  JPanel vonBisPanel = new JPanel();
  JLabel fromLabel = new JLabel();
  VVComboBox fromCB = new VVComboBox();
  JLabel toLabel = new JLabel();
  VVComboBox toCB = new VVComboBox();
  JLabel clientLabel = new JLabel();
  JComboBox clientCB = new JComboBox();
  JCheckBox allServers = new JCheckBox();
  /**
   * Fixed preferred width of the client box, so long names do not widen the filter row.
   */
  Dimension maxClientCBSize = new Dimension(140, 24);
  CheckBoxPanel cbPanel = new CheckBoxPanel();
  JPanel tPanel = new JPanel();
  JPanel chartPanel = new JPanel();
  LineBorder lineBorder = new LineBorder();
  LineBorder whiteLineBorder = new LineBorder();
  TitledBorder vonBisBorder = new TitledBorder();
  StringComboBoxModel clientCBModel = new StringComboBoxModel();
  ImageIcons imageIcons = ImageIcons.getInstance();
  /**
   * Icons are fetched by name from the shared ImageIcons instance; the constructors use them as
   * frame icons and togglePanels uses them on the statistic button.
   */
  private ImageIcon backupIcon = new ImageIcon(imageIcons.getImage("backup"));
  private ImageIcon restoreIcon = new ImageIcon(imageIcons.getImage("restore"));
  private ImageIcon migrationIcon = new ImageIcon(imageIcons
      .getImage("migration"));
  private ImageIcon statisticIcon = new ImageIcon(imageIcons
      .getImage("statistic"));
  private ImageIcon tableIcon = new ImageIcon(imageIcons.getImage("table"));

  // Funktionen
  public void run() {
    // masterMode "1" reveals the all-servers checkbox; a missing value counts as "0".
    String sMaster;
    if ((sMaster = Globals.getClipped("masterMode")) == null) {
      sMaster = "0";
    }
    if (sMaster.equals("1")) {
      allServers.setVisible(true);
    }
    // The connection of the server currently selected in the global server list becomes the shared
    // connection for the following data reads.
    String serverName = (String) ServerConnectionManager.getServerCBModel().getSelectedItem();
    LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
    setServerConnection(dbConnection);
    if (Globals.getClipped("masterMode") == "0") {
      setTitle(sTitle);
    } else {
      setTitle(sTitle + LocalStrings.getString("TaskByStatus.Title_Server")
          + dbConnection.getServerName() + "]");
    }
    Vector allData = new Vector();
    // Each task type has its own column set and table class: B for backups, R for restores, C for
    // migrations. SLR mode takes priority over all of them. The name set here is passed on to the
    // table panel.
    if (!showSlrLogs) {
      if (getTaskType() == 'B') {
        columnNames = new TaskByStatusColumns();
        tablePanel = new TaskByStatusTable(allData, columnNames);
        tablePanel.setName("TaskByStatus");
      } else if (getTaskType() == 'R') {
        columnNames = new RestoreByStatusColumns();
        tablePanel = new RestoreByStatusTable(allData, columnNames);
        tablePanel.setName("RestoreByStatus");
      } else if (getTaskType() == 'C') {
        columnNames = new MigrationByStatusColumns();
        tablePanel = new MigrationByStatusTable(allData, columnNames);
        tablePanel.setName("MigrationByStatus");
      }
    } else {
      columnNames = new SlrLogsByStatusColumns();
      tablePanel = new SlrLogsByStatusTable(allData, columnNames);
      tablePanel.setName("SlrLogsByStatus");
    }
    // The table is always added, but whether it is visible depends on startWithTable; the chart
    // panel gets the opposite visibility below.
    tPanel.add(tablePanel.getComponent());
    tPanel.setVisible(startWithTable);
    // Lets the table report row selection and double clicks back to tablePanel_propertyChange.
    SymPropertyChange lSymPropertyChange = new SymPropertyChange();
    tablePanel.addPropertyChangeListener(lSymPropertyChange);
    // Date and client choices have to exist before Show runs, because Show reads them as filters.
    fillComboBoxes();
    getToolBar().getShow().setEnabled(true);
    getToolBar().getStatistic().setEnabled(true);
    getToolBar().getFilter().setEnabled(true);
    chartPie = new TaskByStatusPie();
    chartPanel.add(chartPie);
    chartPanel.setVisible(!startWithTable);
    // The programmatic click runs Show_actionPerformed, which fills the table and the pie for the
    // first time.
    getToolBar().getShow().doClick();
  }

  class SymAction
      implements ActionListener {

    /**
     * The checks are independent ifs, so each click is matched by its source button. Break goes to
     * the backup handler for B and to the restore handler for both R and C.
     */
    public void actionPerformed(final ActionEvent event) {
      final Object object = event.getSource();
      if (object == TaskByStatus.this.getToolBar().getShow()) {
        TaskByStatus.this.Show_actionPerformed(event);
      }
      if (object == TaskByStatus.this.getToolBar().getProperties()) {
        TaskByStatus.this.Properties_actionPerformed(event);
      }
      if (object == TaskByStatus.this.getToolBar().getHelp()) {
        TaskByStatus.this.Help_actionPerformed(event);
      }
      if (object == TaskByStatus.this.getToolBar().getPrint()) {
        TaskByStatus.this.Print_actionPerformed(event);
      }
      if (object == TaskByStatus.this.getToolBar().getBreak()) {
        if (TaskByStatus.this.getTaskType() == 'B') {
          TaskByStatus.this.BreakTask_actionPerformed(event);
        } else if (TaskByStatus.this.getTaskType() == 'R') {
          TaskByStatus.this.BreakRestore_actionPerformed(event);
        } else if (TaskByStatus.this.getTaskType() == 'C') {
          TaskByStatus.this.BreakRestore_actionPerformed(event);
        }
      }
      if (object == TaskByStatus.this.getToolBar().getStatistic()) {
        TaskByStatus.this.Statistic_actionPerformed(event);
      }
      if (object == TaskByStatus.this.getToolBar().getFilter()) {
        TaskByStatus.this.Filter_actionPerformed(event);
      }
    }
  }

  /**
   * Reads the filters, fills the table and then the pie with the same values, and restores the
   * default cursor at the end. The date, toolbar and refresher paths all land here.
   */
  void Show_actionPerformed(final ActionEvent event) {
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    boolean useAllServers = allServers.isSelected();
    String from = "";
    String to = "";
    from = (String) fromCB.getSelectedValue();
    to = (String) toCB.getSelectedValue();
    // For restores and migrations, only the first 11 characters of each bound are kept, and a
    // fixed time is appended. A 19-character value keeps its leading 11 characters and gets
    // 00:00:00 as the lower bound and 23:59:59 as the upper. The length > 10 check ensures
    // substring(0, 11) is in range, and null or short values pass through unchanged.
    if (!showSlrLogs && ((getTaskType() == 'R') || (getTaskType() == 'C'))) {
      if ((from != null) && (from.length() > 10)) {
        from = from.substring(0, 11) + "00:00:00";
      }
      if ((to != null) && (to.length() > 10)) {
        to = to.substring(0, 11) + "23:59:59";
      }
    }
    // The selection may be "*", which fillComboBoxes always places first in the client list.
    String chosenClientOrSlr = (String) clientCB.getSelectedItem();
    Vector selectionFilter = cbPanel.getChecked();
    // The task type becomes a one-letter string for the table query; B is the default.
    String sTaskType = "B";
    if (getTaskType() != 'B') {
      if (getTaskType() == 'R') {
        sTaskType = "R";
      }
      if (getTaskType() == 'C') {
        sTaskType = "C";
      }
    }
    tablePanel.populateTable(useAllServers, from, to, chosenClientOrSlr,
        selectionFilter, sTaskType);
    tablePanel.setRenderers();
    // The pie reads "results" for backups, "restore_results" for both restores and migrations, and
    // "slr_logs" in SLR mode.
    String tableName = "";
    if (!showSlrLogs) {
      if (getTaskType() == 'B') {
        tableName = "results";
      } else {
        tableName = "restore_results";
      }
    } else {
      tableName = "slr_logs";
    }
    chartPie.populatePie(useAllServers, tableName, from, to, chosenClientOrSlr,
        selectionFilter, sTaskType);
    try {
      getToolBar().getProperties().setEnabled(true);
    } catch (final Exception e) { /* nop */}
    // Revalidation is needed because the table and the pie changed their contents outside the
    // layout manager.
    revalidate();
    repaint();
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  /**
   * Acts only when the table has data and a row is selected. Toolbar buttons are disabled while a
   * modal dialog is open and re-enabled afterwards according to the row's state.
   */
  void Properties_actionPerformed(final ActionEvent event) {
    if (tablePanel.isFilled()) {
      int selectedRow = tablePanel.getSelectedRow();
      if (selectedRow > -1) {
        getToolBar().getProperties().setCursor(
            Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        setButtons(false);
        // The row's own server column chooses the connection, so rows from other servers in
        // all-servers mode open dialogs against the right server.
        String serverName = tablePanel.getCell(tablePanel.getSelectedRow(),
            tablePanel.getServerCol());
        LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
        setServerConnection(dbConnection);
        // Backups are looked up by saveset. Restores and migrations are looked up by task ID and
        // start time, each with its own dialog class.
        if (!showSlrLogs) {
          if (getTaskType() == 'B') {
            String saveset = tablePanel.getCell(selectedRow, tablePanel
                .getSavesetCol());
            ResultsDialog dlg = new ResultsDialog(parent, saveset, dbConnection);
            dlg.show();
          } else {
            String restoreTask = tablePanel.getCell(selectedRow, tablePanel
                .getRTaskCol());
            String startTime = tablePanel.getCell(selectedRow, tablePanel
                .getStartTimCol());
            if (getTaskType() == 'R') {
              RestoreResultsDialog dlg = new RestoreResultsDialog(parent,
                  restoreTask, startTime, null, dbConnection);
              dlg.show();
            }
            if (getTaskType() == 'C') {
              MigrationResultsDialog dlg = new MigrationResultsDialog(parent,
                  restoreTask, startTime, null, dbConnection);
              dlg.show();
            }
          }
        } else {
          // SLR rows have no dialog; their columns are joined into one text block for a message
          // box. The server line is added whenever the all-servers checkbox is enabled.
          String logInfo = "";
          if (allServers.isEnabled()) {
            logInfo = "Server: "
                + tablePanel.getCell(tablePanel.getSelectedRow(), tablePanel
                    .getServerCol()) + " ";
          }
          logInfo += "\nSLR: "
              + tablePanel.getCell(tablePanel.getSelectedRow(), tablePanel
                  .getSlrCol());
          logInfo += "\nDB: "
              + tablePanel.getCell(tablePanel.getSelectedRow(), tablePanel
                  .getDbCol());
          logInfo += " Log: "
              + tablePanel.getCell(tablePanel.getSelectedRow(), tablePanel
                  .getLogCol());
          logInfo += "\nIn State: "
              + tablePanel.getCell(tablePanel.getSelectedRow(), tablePanel
                  .getStateCol());
          logInfo += "\nBeginPage: "
              + tablePanel.getCell(tablePanel.getSelectedRow(), tablePanel
                  .getBeginCol());
          logInfo += " -  EndPage: "
              + tablePanel.getCell(tablePanel.getSelectedRow(), tablePanel
                  .getEndCol());
          logInfo += "\nLog Date: "
              + tablePanel.getCell(tablePanel.getSelectedRow(), tablePanel
                  .getDateCol());
          logInfo += "\nComment: "
              + tablePanel.getCell(tablePanel.getSelectedRow(), tablePanel
                  .getMsgCol());
          JXOptionPane.showMessageDialog(this, logInfo, "Log Information",
              JOptionPane.INFORMATION_MESSAGE);
        }
        // Break is left enabled only for tasks whose localized state is Active or In queue, and
        // for SLR rows in state "saved". A null state raises an exception inside the try and
        // leaves the buttons as they are.
        String state = tablePanel.getCell(tablePanel.getSelectedRow(),
            tablePanel.getStateCol());
        try {
          if (!showSlrLogs) {
            if (state.equals(LocalStrings.getString("TaskByStatus._Active"))
                || state.equals(LocalStrings
                    .getString("TaskByStatus._In_queue"))) {
              setButtons(true);
            } else {
              setButtons(true);
              getToolBar().getBreak().setEnabled(false);
            }
          } else {
            setButtons(true);
            if (state.equals("saved")) {
              getToolBar().getBreak().setEnabled(true);
            } else {
              getToolBar().getBreak().setEnabled(false);
            }
          }
        } catch (final Exception e) { /* nop */}
        getToolBar().getProperties().setCursor(
            Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
    }
  }

  /**
   * Opens the help topic for the current task type; for any other value no page is opened.
   */
  void Help_actionPerformed(final ActionEvent event) {
    getToolBar().getHelp().setCursor(
        Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    if (getTaskType() == 'B') {
      ProgramExecuter.startBrowser("taskbystatus");
    } else if (getTaskType() == 'R') {
      ProgramExecuter.startBrowser("restorebystatus");
    } else if (getTaskType() == 'C') {
      ProgramExecuter.startBrowser("migrationbystatus");
    }
    getToolBar().getHelp().setCursor(
        Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  /**
   * The job prints this window through print(); if the user cancels the dialog, nothing is
   * printed. A PrinterException is ignored.
   */
  void Print_actionPerformed(final ActionEvent event) {
    getToolBar().getPrint().setCursor(
        Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    String jobName;
    final PrinterJob job = PrinterJob.getPrinterJob();
    job.setPrintable(this);
    jobName = this.getTitle();
    job.setJobName(jobName);
    final boolean ok = job.printDialog();
    if (ok) {
      try {
        job.print();
      } catch (final PrinterException ex) {
        // The job did not successfully complete
      }
    }
    getToolBar().getPrint().setCursor(
        Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  /**
   * A selected from or to date disables Properties and immediately re-runs Show. The deselect
   * event of the same change only disables Properties.
   */
  class SymItem
      implements ItemListener {

    public void itemStateChanged(final ItemEvent event) {
      final Object object = event.getSource();
      if (object == TaskByStatus.this.fromCB) {
        TaskByStatus.this.fromCB_itemStateChanged(event);
        if (event.getStateChange() == ItemEvent.SELECTED) {
          TaskByStatus.this.getToolBar().getShow().doClick();
        }
      } else if (object == TaskByStatus.this.toCB) {
        TaskByStatus.this.toCB_itemStateChanged(event);
        if (event.getStateChange() == ItemEvent.SELECTED) {
          TaskByStatus.this.getToolBar().getShow().doClick();
        }
      } else if (object == TaskByStatus.this.allServers) {
        TaskByStatus.this.allServers_itemStateChanged(event);
      }
    }
  }

  /**
   * Fills both date boxes with SLR log dates and the client box with SLR service names. Both
   * queries go through getDataAccess, so they read from the connection set just before this call.
   * The dates are filled into a scratch box and copied into fromCB and toCB, so both offer the
   * same list; each starts at index 0, and "*" is put first in the name list.
   */
  void fillSlrCBs(final LocalDBConns dbConnection) {
    VVComboBoxFiller filler = new VVComboBoxFiller(dbConnection);
    VVComboBox vvCB = new VVComboBox();
    vvCB.setHasItemAll(false);
    String[] logDates = getDataAccess().getLogDatesFromSlrLogs();
    filler.fill(vvCB, logDates, true);
    filler.copy(vvCB, fromCB);
    filler.copy(vvCB, toCB);
    if (fromCB.getItemCount() > 0) {
      fromCB.setSelectedIndex(0);
    }
    if (toCB.getItemCount() > 0) {
      toCB.setSelectedIndex(0);
    }
    String[] names = getDataAccess().getNamesFromSlrServices();
    clientCBModel.setItems(names);
    clientCBModel.insertElementAt("*", 0);
    if (clientCB.getItemCount() > 0) {
      clientCB.setSelectedIndex(0);
    }
  }

  /**
   * Backup variant: dates come from the results data and names from the clients data. Null arrays
   * leave the boxes as they are, and "*" is added only when it is not already in the list.
   */
  void fillTaskCBs(final LocalDBConns dbConnection) {
    VVComboBoxFiller filler = new VVComboBoxFiller(dbConnection);
    VVComboBox vvCB = new VVComboBox();
    vvCB.setHasItemAll(false);
    String[] dates = getDataAccess().getDatumFromResults();
    if (dates != null) {
      filler.fill(vvCB, dates, true);
      filler.copy(vvCB, fromCB);
      filler.copy(vvCB, toCB);
    }
    if (fromCB.getItemCount() > 0) {
      fromCB.setSelectedIndex(0);
    }
    if (toCB.getItemCount() > 0) {
      toCB.setSelectedIndex(0);
    }
    String[] names = getDataAccess().getNamesFromClients();
    if (names != null) {
      clientCBModel.setItems(names);
    }
    if (!clientCBModel.contains("*")) {
      clientCBModel.insertElementAt("*", 0);
    }
    if (clientCB.getItemCount() > 0) {
      clientCB.setSelectedIndex(0);
    }
  }

  /**
   * Used for both restores and migrations. Dates are taken from restore start times, while names
   * come from the clients data, as for backups.
   */
  void fillRestoreCBs(final LocalDBConns dbConnection) {
    VVComboBoxFiller filler = new VVComboBoxFiller(dbConnection);
    VVComboBox vvCB = new VVComboBox();
    vvCB.setHasItemAll(false);
    String[] startTims = getDataAccess().getStartTimesFromRestoreResults();
    filler.fill(vvCB, startTims, true);
    filler.copy(vvCB, fromCB);
    filler.copy(vvCB, toCB);
    if (fromCB.getItemCount() > 0) {
      fromCB.setSelectedIndex(0);
    }
    if (toCB.getItemCount() > 0) {
      toCB.setSelectedIndex(0);
    }
    String[] names = getDataAccess().getNamesFromClients();
    clientCBModel.setItems(names);
    clientCBModel.insertElementAt("*", 0);
    if (clientCB.getItemCount() > 0) {
      clientCB.setSelectedIndex(0);
    }
  }

  /**
   * The boxes are disabled while they are cleared and refilled, and the client list is reset to
   * just "*" before the per-server fill. In all-servers mode each server from the global list is
   * made the current connection in turn and filled in list order. After the loop, the shared
   * connection is the one for the last server.
   */
  private void fillComboBoxes() {
    fromCB.setEnabled(false);
    toCB.setEnabled(false);
    clientCB.setEnabled(false);
    // clear all the combo boxes;
    fromCB.removeAllElements();
    toCB.removeAllElements();
    clientCBModel.removeAllElements();
    clientCBModel.insertElementAt("*", 0);
    String serverName;
    LocalDBConns dbConnection;
    if (allServers.isSelected()) {
      StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
      int anz = serverNameCBModel.size();
      for (int i = 0; i < anz; i++) {
        serverName = (String) serverNameCBModel.elementAt(i);
        dbConnection = ServerConnectionManager.getConnection(serverName);
        setServerConnection(dbConnection);
        if (!showSlrLogs) {
          if (getTaskType() == 'B') {
            fillTaskCBs(dbConnection);
          } else {
            fillRestoreCBs(dbConnection);
          }
        } else {
          fillSlrCBs(dbConnection);
        }
      }
    } else {
      // Otherwise only the server selected in the global list is used.
      serverName = (String) ServerConnectionManager.getServerCBModel().getSelectedItem();
      dbConnection = ServerConnectionManager.getConnection(serverName);
      setServerConnection(dbConnection);
      if (!showSlrLogs) {
        if (getTaskType() == 'B') {
          fillTaskCBs(dbConnection);
        } else {
          fillRestoreCBs(dbConnection);
        }
      } else {
        fillSlrCBs(dbConnection);
      }
    }
    fromCB.setEnabled(true);
    toCB.setEnabled(true);
    clientCB.setEnabled(true);
  }

  /**
   * Forwards property changes from tablePanel; changes from other sources are ignored.
   */
  class SymPropertyChange
      implements PropertyChangeListener {

    public void propertyChange(final PropertyChangeEvent event) {
      final Object object = event.getSource();
      if (object == TaskByStatus.this.tablePanel) {
        TaskByStatus.this.tablePanel_propertyChange(event);
      }
    }
  }

  /**
   * A double click is forwarded as a click on Properties. A selection change sets Break from the
   * row state and, outside SLR mode, passes the row to clipTaskName.
   */
  void tablePanel_propertyChange(final PropertyChangeEvent event) {
    String state;
    String propName = event.getPropertyName();
    if (propName == "mouseClicked"
        && event.getNewValue() == "doubleClick") {
      getToolBar().getProperties().doClick();
    } else if (propName == "valueChanged") {
      state = tablePanel.getCell(tablePanel.getSelectedRow(), tablePanel
          .getStateCol());
      try {
        if (state.equals(LocalStrings.getString("TaskByStatus._Active"))
            || state.equals(LocalStrings
                .getString("TaskByStatus._In_queue"))) {
          getToolBar().getBreak().setEnabled(true);
        } else {
          getToolBar().getBreak().setEnabled(false);
        }
      } catch (final Exception e) { /* nop */}
      if (!showSlrLogs) {
        clipTaskName();
      }
    }
  }

  /**
   * Sends the selected row's task, client and server to Clipper. Backups use the task column;
   * restores and migrations use the restore task column.
   */
  private void clipTaskName() {
    int column = -1;
    if (getTaskType() == 'B') {
      column = tablePanel.getTaskCol();
      char fdiType = ' ';
      // The first character of the type column decides whether to clip; a null or empty cell
      // leaves it blank.
      try {
        fdiType = tablePanel.getCell(tablePanel.getSelectedRow(),
            tablePanel.getFdiTypCol()).charAt(0);
      } catch (final NullPointerException e) {
        // no type available, fdiType stays blank
      } catch (final IndexOutOfBoundsException e) {
        // no type available, fdiType stays blank
      }
      switch (fdiType) {
      case 'F':
      case 'D':
      case 'I':
      case 'C':
        break;
      default:
        return;
      }
    } else {
      column = tablePanel.getRTaskCol();
    }
    String task = tablePanel.getCell(tablePanel.getSelectedRow(), column);
    // exclude sm_ and INIT_ tasks
    if (task.startsWith("sm_") || task.startsWith("INIT_")) {
      return;
    }
    String client = tablePanel.getCell(tablePanel.getSelectedRow(),
        tablePanel.getClientCol());
    String server = tablePanel.getCell(tablePanel.getSelectedRow(),
        tablePanel.getServerCol());
    Clipper.clipTaskName(getTaskType(), task, client, server);
  }

  /**
   * Asks for confirmation with No as the default; index 0 (the first option, Yes) confirms. The
   * break command is then sent to the row's server with the saveset of the selected row. SLR mode
   * uses a delete-log wording instead.
   */
  void BreakTask_actionPerformed(final ActionEvent event) {
    int n;
    String string1 = LocalStrings.getString("TaskByStatus._Yes");
    String string2 = LocalStrings.getString("TaskByStatus._No");
    final Object[] options = {string1, string2};
    String saveset = tablePanel.getCell(tablePanel.getSelectedRow(),
        tablePanel.getSavesetCol());
    String auftrag = tablePanel.getCell(tablePanel.getSelectedRow(),
        tablePanel.getTaskCol());
    String optionDlgQuestion = null;
    String optionDlgTitle = null;
    if (!showSlrLogs) {
      optionDlgQuestion = LocalStrings.getString("TaskByStatus.Dialog_Task")
          + auftrag
          + LocalStrings.getString("TaskByStatus.Dialog_Saveset") + saveset
          + LocalStrings.getString("TaskByStatus.Dialog_Do_you_really_want_to_break_off_this_backup");
      optionDlgTitle = LocalStrings
          .getString("TaskByStatus.Dialog_Break_off_backup");
    } else {
      optionDlgQuestion = "Wollen Sie den Log " + auftrag + " l\u00f6schen?";
      optionDlgTitle = "L\u00f6schen eines Logs";
    }
    n = JXOptionPane.showOptionDialog(this, optionDlgQuestion,
        optionDlgTitle, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
        null, options, string2);
    if (n == 0) {
      // The connection is chosen from the row's server column, which matters when rows from
      // several servers are shown.
      String serverName = tablePanel.getCell(tablePanel.getSelectedRow(),
          tablePanel.getServerCol());
      LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
      setServerConnection(dbConnection);
      SesamRemoteShell srs = new SesamRemoteShell(dbConnection);
      srs.makeCommandString("A", "breakTask", "", "", "-u GUI", "-s "
          + saveset, "", "", "", "");
      srs.callRemoteShel();
      // The timed notice is modal, so the window waits until it closes.
      TimedDialog timedDialog = new TimedDialog(sTitle, LocalStrings
          .getString("TaskByStatus.Title_Task")
          + auftrag, LocalStrings.getString("TaskByStatus.Title_Saveset")
          + saveset, LocalStrings.getString("TaskByStatus.Title_Will_be_aborted"), 1500);
      timedDialog.setModal(true);
      timedDialog.show();
    }
  }

  /**
   * Cancels a restore or migration. The prompt shows task, ID and formatted start time, and the
   * break command identifies the job by its start time.
   */
  void BreakRestore_actionPerformed(final ActionEvent event) {
    int n;
    String string1 = LocalStrings.getString("TaskByStatus._Yes");
    String string2 = LocalStrings.getString("TaskByStatus._No");
    final Object[] options = {string1, string2};
    String auftrag = tablePanel.getCell(tablePanel.getSelectedRow(),
        tablePanel.getTaskCol());
    String id = tablePanel.getCell(tablePanel.getSelectedRow(),
        tablePanel.getRTaskCol());
    String start = tablePanel.getCell(tablePanel.getSelectedRow(),
        tablePanel.getStartTimCol());
    // Only the first 16 characters of the start time are formatted; if the value is shorter or
    // formatting fails, the prompt shows an empty start time.
    FormatedDate fd = new FormatedDate();
    String startZeit = "";
    try {
      startZeit = fd.toGUI(start.substring(0, 16), "");
    } catch (final Exception e) { /* nop */}
    String wantReallyCancel = "";
    // The question text depends on whether this is a restore (R) or a migration (C); for any other
    // type it stays empty.
    if (getTaskType() == 'R') {
      wantReallyCancel = LocalStrings
          .getString("TaskByStatus.Dialog_Do_you_really_want_to_cancel_the_restore");
    }
    if (getTaskType() == 'C') {
      wantReallyCancel = LocalStrings
          .getString("TaskByStatus.Dialog_Do_you_really_want_to_cancel_the_migration");
    }
    n = JXOptionPane.showOptionDialog(this, LocalStrings
        .getString("TaskByStatus.Dialog_Task")
        + auftrag
        + LocalStrings.getString("TaskByStatus.Dialog_ID")
        + id
        + LocalStrings.getString("TaskByStatus.Dialog_Start_time")
        + startZeit + wantReallyCancel,
        LocalStrings.getString("TaskByStatus.Dialog_Cancel_restore"),
        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options,
        string2);
    if (n == 0) {
      String serverName = tablePanel.getCell(tablePanel.getSelectedRow(),
          tablePanel.getServerCol());
      LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
      setServerConnection(dbConnection);
      SesamRemoteShell srs = new SesamRemoteShell(dbConnection);
      // The start time is wrapped in quotes so that a value containing spaces stays one argument
      // in the command string.
      srs.makeCommandString("A", "breakTask", "", "", "-u GUI", "-s \""
          + start + "\"", "", "", "", "");
      srs.callRemoteShel();
      TimedDialog timedDialog = new TimedDialog(sTitle, LocalStrings
          .getString("TaskByStatus.Title_Task")
          + auftrag, LocalStrings.getString("TaskByStatus.Title_ID") + id,
          LocalStrings.getString("TaskByStatus.Title_Will_be_aborted"), 1500);
      timedDialog.setModal(true);
      timedDialog.show();
    }
  }

  void Statistic_actionPerformed(final ActionEvent event) {
    togglePanels();
  }

  /**
   * Switches between the table and the chart and relabels the toggle button to name the view it
   * would switch to. Print is disabled while the chart is shown, because print() renders only the
   * table.
   */
  void togglePanels() {
    if (tPanel.isVisible()) {
      getToolBar().getStatistic().setIcon(tableIcon);
      if (Globals.gbOnlyIconViewOnButtons) {
        getToolBar().getStatistic().setToolTipText(
            LocalStrings.getString("TaskByStatus.Tooltip_Table"));
      } else {
        getToolBar().getStatistic().setText(
            LocalStrings.getString("TaskByStatus.Button_Table"));
      }
      getToolBar().getStatistic().setMnemonic(KeyEvent.VK_T);
      tPanel.setVisible(false);
      chartPanel.setVisible(true);
      getToolBar().getPrint().setEnabled(false);
    } else {
      getToolBar().getStatistic().setIcon(statisticIcon);
      if (Globals.gbOnlyIconViewOnButtons) {
        getToolBar().getStatistic().setToolTipText(
            LocalStrings.getString("TaskByStatus.Tooltip_Statistic"));
      } else {
        getToolBar().getStatistic().setText(
            LocalStrings.getString("TaskByStatus.Button_Statistic"));
      }
      getToolBar().getStatistic().setMnemonic(KeyEvent.VK_S);
      tPanel.setVisible(true);
      chartPanel.setVisible(false);
      getToolBar().getPrint().setEnabled(true);
    }
  }

  /**
   * Shows or hides the state checkbox panel; its checked values are read by Show on each run.
   */
  void Filter_actionPerformed(final ActionEvent event) {
    if (cbPanel.isVisible()) {
      cbPanel.setVisible(false);
    } else {
      cbPanel.setVisible(true);
    }
  }

  private void setButtons(final boolean b) {
    getToolBar().setButtons(b);
  }

  /**
   * A new date range makes the current row selection outdated, so Properties is disabled until
   * Show refills the table.
   */
  void fromCB_itemStateChanged(final ItemEvent event) {
    try {
      getToolBar().getProperties().setEnabled(false);
    } catch (final Exception e) { /* nop */}
  }

  void toCB_itemStateChanged(final ItemEvent event) {
    try {
      getToolBar().getProperties().setEnabled(false);
    } catch (final Exception e) { /* nop */}
  }

  /**
   * Date listeners are detached while the boxes are refilled, so that the index resets inside
   * fillComboBoxes do not each trigger Show. The previous from/to values are then selected again,
   * if present. Afterwards the title shows all-servers or the single server name, and the table is
   * cleared and its column widths reset for the new mode.
   */
  void allServers_itemStateChanged(final ItemEvent event) {
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    fromCB.removeItemListener(lSymItem);
    toCB.removeItemListener(lSymItem);
    final Object selectedFrom = fromCB.getSelectedValue();
    final Object selectedTo = toCB.getSelectedValue();
    fillComboBoxes();
    fromCB.setSelectedValue(selectedFrom);
    toCB.setSelectedValue(selectedTo);
    fromCB.addItemListener(lSymItem);
    toCB.addItemListener(lSymItem);
    if (event.getStateChange() == ItemEvent.SELECTED) {
      setTitle(sTitle + LocalStrings.getString("TaskByStatus.Title_All_active_server"));
    } else {
      String serverName = (String) ServerConnectionManager.getServerCBModel().getSelectedItem();
      LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
      setServerConnection(dbConnection);
      setTitle(sTitle + LocalStrings.getString("TaskByStatus.Title_Server") + dbConnection.getServerName() + "]");
    }
    tablePanel.removeAllElements();
    final Object source = event.getSource();
    final int id = event.getID();
    final String command = "";
    // Show ignores its event, so an ActionEvent built from the item event is enough to call it
    // directly.
    final ActionEvent actionEvent = new ActionEvent(source, id, command);
    tablePanel.setFirstTime(true);
    tablePanel.setColumnWidths(allServers.isSelected());
    Show_actionPerformed(actionEvent);
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    repaint();
  }

  /**
   * Returns a fixed revision marker string.
   */
  String getCVSId() {
    return "$Id: TaskByStatus.java,v 1.52 2008/12/11 11:02:28 dev Exp $";
  }

  /**
   * Created once and given a tooltip for the current task type. Its "timer" property changes
   * refresh the view, and its "icon" changes are routed to an empty handler.
   */
  public RefreshButton getRefresher() {
    if (refresher == null) {
      refresher = new RefreshButton();
      String toolTipName = "";
      if (getTaskType() == 'B') {
        toolTipName = LocalStrings.getString("RefreshButton.Tooltip_Backup");
      } else if (getTaskType() == 'R') {
        toolTipName = LocalStrings.getString("RefreshButton.Tooltip_Restore");
      } else if (getTaskType() == 'C') {
        toolTipName = LocalStrings
            .getString("RefreshButton.Tooltip_Migration");
      }
      refresher.setToolTipText(toolTipName);
      refresher.addPropertyChangeListener(new PropertyChangeListener() {

        public void propertyChange(final PropertyChangeEvent evt) {
          if ("timer".equals(evt.getPropertyName())) {
            refresher_timer_propertyChange(evt);
          }
          if ("icon".equals(evt.getPropertyName())) {
            refresher_icon_propertyChange(evt);
          }
        }
      });
    }
    return refresher;
  }

  /**
   * On each timer tick, the icon is toggled and Show is clicked to reload the table and pie with
   * the current filters.
   */
  private void refresher_timer_propertyChange(final PropertyChangeEvent e) {
    toggleRefresherIcon();
    getToolBar().getShow().doClick();
  }

  private void refresher_icon_propertyChange(final PropertyChangeEvent e) {}

  private void toggleRefresherIcon() {
    getRefresher().toggleRefreshIcon();
  }

  /**
   * Runs when the frame closes: the timer is stopped and the button is removed from the shared
   * main toolbar, so it does not outlive this window.
   */
  void doCloseActions() {
    getRefresher().stop();
    getMainToolBar().remove(getRefresher());
    getMainToolBar().repaint();
  }

  public JToolBar getMainToolBar() {
    return mainToolBar;
  }

  public void setMainToolBar(final JToolBar toolBar) {
    mainToolBar = toolBar;
  }

  /** find a JToolBar as a child of the JPanel in the main frame */
  private JToolBar getMainToolbar(final JFrame parent) {
    Component component;
    // Searches only the top-level JPanels of the frame's content pane and their accessible
    // children. The first JToolBar found is stored in mainToolBar and returned; if none is found,
    // null is returned.
    Component[] components = parent.getContentPane().getComponents();
    for (int i = 0; i < components.length; i++) {
      component = components[i];
      if (component instanceof JPanel) {
        final AccessibleContext context = component.getAccessibleContext();
        final int childCount = context.getAccessibleChildrenCount();
        for (int j = 0; j < childCount; j++) {
          final Accessible child = context.getAccessibleChild(j);
          if (child instanceof JToolBar) {
            mainToolBar = (JToolBar) child;
            return mainToolBar;
          }
        }
      }
    }
    return null;
  }

  /**
   * Static, with an explicit owner reference, so the listener holds only the frame it was
   * registered on.
   */
  static class SymInternalFrame
      extends InternalFrameAdapter {
    private final TaskByStatus owner;

    SymInternalFrame(final TaskByStatus owner) {
      this.owner = owner;
    }

    public void internalFrameClosed(final InternalFrameEvent e) {
      owner.doCloseActions();
    }
  }

  /**
   * A new TablePrinter is created for each page request from the current table and title; paging
   * is left to TablePrinter.
   */
  public int print(final Graphics g, final PageFormat pageFormat, final int pageIndex) throws PrinterException {
    TablePrinter tablePrinter = new TablePrinter(tablePanel.getTable(),
        getTitle());
    return tablePrinter.print(g, pageFormat, pageIndex);
  }

  /**
   * Lazily bound to the connection current at first use; after setServerConnection clears it, the
   * next call creates one for the new connection.
   */
  public TreeDataAccess getDataAccess() {
    if (dataAccess == null) {
      dataAccess = new TreeDataAccess(getServerConnection());
    }
    return dataAccess;
  }

  public LocalDBConns getServerConnection() {
    return dbConnection;
  }

  /**
   * Clearing dataAccess keeps it bound to the same connection as dbConnection; without this,
   * queries would still reach the previous server.
   */
  public void setServerConnection(final LocalDBConns dbConnection) {
    this.dbConnection = dbConnection;
    setDataAccess(null);
  }

  /**
   * Lazily created, because the constructor calls it before any field initialiser could be relied
   * on for it.
   */
  public TaskByStatusToolBar getToolBar() {
    if (toolBar == null) {
      toolBar = new TaskByStatusToolBar();
    }
    return toolBar;
  }

  public char getTaskType() {
    return taskType;
  }

  public void setTaskType(final char taskType) {
    this.taskType = taskType;
  }

  public void setDataAccess(TreeDataAccess dataAccess) {
    this.dataAccess = dataAccess;
  }
}
