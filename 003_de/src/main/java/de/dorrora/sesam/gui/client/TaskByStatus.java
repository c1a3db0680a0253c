/*
 * Shows backup results, restore results or SLR log entries by state in an internal frame, as
 * either a table or a pie chart, filtered by date range, client or SLR, and a state checkbox
 * panel. The constructors build the toolbar and filter controls and set three mode flags, then
 * start a thread. That thread's run() creates the table class for the mode, fills the date and
 * client combo boxes from the selected server's database (or from every server), and simulates a
 * Show click. Show hands the filters to both the table and the pie. Row selection and
 * property-change events then drive the Properties dialog, the Break command sent through a remote
 * shell, and the task names clipped into Globals.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.borders.LineBorder;
import com.symantec.itools.javax.swing.borders.TitledBorder;
import com.symantec.itools.javax.swing.icons.ImageIcon;
import com.symantec.itools.javax.swing.models.StringComboBoxModel;

import de.dorrora.sesam.gui.client.message.MessageView;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.Trace;
import de.dorrora.swing.scrollabledesktop.BaseInternalFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * Implements Runnable so the database-dependent setup in run() executes on the thread created by
 * start(), not inside a constructor.
 */
public class TaskByStatus extends BaseInternalFrame implements Runnable {
  
  private static final long serialVersionUID = -192821811171691304L;

  /**
   * When true, clipTaskName prints each clip it stores, and then reads it back, on the console.
   */
  boolean bTrace = false;
  
  /**
   * Created in run() as a backup, restore or SLR-log table depending on the mode flags. The
   * buttons that reach it stay disabled until run() has built it.
   */
  StatusTableInterface tablePanel;
  TaskByStatusPie chartPie;
  SepFrame parent;
  String sTitle;
  /**
   * Gates Show_actionPerformed: a load runs only when isOver() returns true, and the time stamp is
   * set again after each load.
   */
  WaitWatcher waitTime = new WaitWatcher();
  /**
   * Non-null once start() has launched the setup thread; start() checks it so a second call does
   * not start another thread.
   */
  Thread runner;
  /**
   * Inserted at index 0 of the client model before the names are loaded, so it is always the first
   * client choice.
   */
  final String star = "*";
  /**
   * Chooses whether the table (true) or the pie chart (false) is visible after setup.
   */
  boolean startWithTable =  true;
  /**
   * True selects the backup mode (results table), false the restore mode (restore_results). It is
   * ignored when SlrLogs is set.
   */
  boolean viewTask = true;
  /**
   * Set only by the FrameLiveRecovery constructor with type "slr". It overrides viewTask for table
   * class, queries, table name and Break handling.
   */
  boolean SlrLogs = false;
  
  /**
   * Static, so shared by every instance. Maps a server name to Boolean.TRUE or FALSE as recorded
   * by fillUseParentHash.
   */
  private static Hashtable useParentHash = new Hashtable();
  
/**
 * Builds the toolbar, filter row, checkbox panel and the table and chart containers, and wires the
 * listeners. Show, Properties, Break, Statistic and Filter start disabled until run() or a row
 * selection enables them.
 */
public TaskByStatus() {
	  
	setTitle(LocalStrings.getString("TaskByStatus.Title_Backups_by_state")); //$NON-NLS-1$
	setResizable(true);
	getContentPane().setLayout(new BorderLayout(0, 0));
	getContentPane().setFont(new Font("SansSerif", Font.PLAIN, 12)); //$NON-NLS-1$
  setSize(620, 280);
  toolBar.setFloatable(false);
  getContentPane().add("North", toolBar); //$NON-NLS-1$
  toolBar.setFont(new Font("SansSerif", Font.PLAIN, 12)); //$NON-NLS-1$
  toolBar.setBounds(0,0,700,29);
  Show.setDefaultCapable(false);
  Show.setMnemonic(KeyEvent.VK_A);
  Show.setEnabled(false);
  toolBar.add(Show);
  Show.setFont(new Font("SansSerif", Font.PLAIN, 12)); //$NON-NLS-1$
  Properties.setDefaultCapable(false);
  Properties.setMnemonic(KeyEvent.VK_E);
  Properties.setEnabled(false);
  toolBar.add(Properties);
  Properties.setFont(new Font("SansSerif", Font.PLAIN, 12)); //$NON-NLS-1$
  Break.setDefaultCapable(false);
  Break.setMnemonic(KeyEvent.VK_B);
  Break.setEnabled(false);
  toolBar.add(Break);
  Break.setFont(new Font("SansSerif", Font.PLAIN, 12)); //$NON-NLS-1$
  Statistic.setDefaultCapable(false);
  Statistic.setMnemonic(KeyEvent.VK_S);
  Statistic.setEnabled(false);
  toolBar.add(Statistic);
  Statistic.setFont(new Font("SansSerif", Font.PLAIN, 12)); //$NON-NLS-1$
  Filter.setDefaultCapable(false);
  Filter.setMnemonic(KeyEvent.VK_S);
  Filter.setEnabled(false);
  toolBar.add(Filter);
  Filter.setFont(new Font("SansSerif", Font.PLAIN, 12)); //$NON-NLS-1$
  Help.setDefaultCapable(false);
  Help.setMnemonic(KeyEvent.VK_H);
  toolBar.add(Help);
  Help.setFont(new Font("SansSerif", Font.PLAIN, 12)); //$NON-NLS-1$
  Print.setDefaultCapable(false);
  Print.setMnemonic(KeyEvent.VK_D);
  toolBar.add(Print);
  Print.setFont(new Font("SansSerif", Font.PLAIN, 12)); //$NON-NLS-1$
  Print.setVisible(false);
  
  // Icon-only mode puts the localized labels into tooltips. Otherwise they become button text next
  // to the icons.
  if (Globals.gbOnlyIconViewOnButtons) {
  	Show.setToolTipText(LocalStrings.getString("TaskByStatus.Tooltip_Show")); //$NON-NLS-1$
  	Properties.setToolTipText(LocalStrings.getString("TaskByStatus.Tooltip_Properties")); //$NON-NLS-1$
  	Break.setToolTipText(LocalStrings.getString("TaskByStatus.Tooltip_Cancel")); //$NON-NLS-1$
  	Statistic.setToolTipText(LocalStrings.getString("TaskByStatus.Tooltip_Statistic")); //$NON-NLS-1$
  	Filter.setToolTipText(LocalStrings.getString("TaskByStatus.Tooltip_State_filter")); //$NON-NLS-1$
  	Help.setToolTipText(LocalStrings.getString("TaskByStatus.Tooltip_Help")); //$NON-NLS-1$
  	Print.setToolTipText(LocalStrings.getString("TaskByStatus.Tooltip_Print")); //$NON-NLS-1$
  } else {
  	Show.setText(LocalStrings.getString("TaskByStatus.Button_Show")); //$NON-NLS-1$
  	Properties.setText(LocalStrings.getString("TaskByStatus.Button_Properties")); //$NON-NLS-1$
  	Break.setText(LocalStrings.getString("TaskByStatus.Button_Cancel")); //$NON-NLS-1$
  	Statistic.setText(LocalStrings.getString("TaskByStatus.Button_Statistic")); //$NON-NLS-1$
  	Filter.setText(LocalStrings.getString("TaskByStatus.Button_State_filter")); //$NON-NLS-1$
  	Help.setText(LocalStrings.getString("TaskByStatus.Button_Help")); //$NON-NLS-1$
  	Print.setText(LocalStrings.getString("TaskByStatus.Button_Print")); //$NON-NLS-1$
  }
  mainPanel.setAlignmentX(0.498998F);
  mainPanel.setLayout(new BoxLayout(mainPanel,BoxLayout.Y_AXIS));
  getContentPane().add("Center", mainPanel); //$NON-NLS-1$
  mainPanel.setBounds(0,29,700,321);
  vonBisPanel.setBorder(vonBisBorder);
  vonBisPanel.setLayout(new FlowLayout(FlowLayout.LEFT,8,2));
  mainPanel.add(vonBisPanel);
  vonBisPanel.setFont(new Font("Dialog", Font.PLAIN, 10)); //$NON-NLS-1$
  vonBisPanel.setBounds(0,0,700,54);
  fromLabel.setHorizontalAlignment(SwingConstants.RIGHT);
  fromLabel.setText(LocalStrings.getString("TaskByStatus.Label_From")); //$NON-NLS-1$
  vonBisPanel.add(fromLabel);
  fromLabel.setForeground(Color.black);
  fromLabel.setFont(new Font("SansSerif", Font.PLAIN, 12)); //$NON-NLS-1$
  fromLabel.setSize(74,15);
  vonBisPanel.add(fromCB);
  fromCB.setFont(new Font("SansSerif", Font.PLAIN, 12)); //$NON-NLS-1$
  fromCB.setSize(130,24);
  fromCB.setHasItemAll(false);
  toLabel.setHorizontalAlignment(SwingConstants.RIGHT);
  toLabel.setText(LocalStrings.getString("TaskByStatus.Label_To")); //$NON-NLS-1$
  vonBisPanel.add(toLabel);
  toLabel.setForeground(Color.black);
  toLabel.setFont(new Font("SansSerif", Font.PLAIN, 12)); //$NON-NLS-1$
  toLabel.setBounds(233,26,17,15);
  vonBisPanel.add(toCB);
  toCB.setFont(new Font("SansSerif", Font.PLAIN, 12)); //$NON-NLS-1$
  toCB.setSize(130,24);
  toCB.setHasItemAll(false);
  clientLabel.setHorizontalAlignment(SwingConstants.RIGHT);
  clientLabel.setText(LocalStrings.getString("TaskByStatus.Label_Client")); //$NON-NLS-1$
  vonBisPanel.add(clientLabel);
  clientLabel.setForeground(Color.black);
  clientLabel.setFont(new Font("SansSerif", Font.PLAIN, 12)); //$NON-NLS-1$
  clientLabel.setBounds(396,26,31,15);
  // The client combo box is backed by clientCBModel, so fillComboBoxes refills the list by editing
  // the model directly.
  clientCB.setModel(clientCBModel);
  vonBisPanel.add(clientCB);
  clientCB.setSize(140,24);
  clientCB.setPreferredSize(maxClientCBSize);
  allServers.setText(LocalStrings.getString("TaskByStatus.Checkbox_All_server")); //$NON-NLS-1$
  vonBisPanel.add(allServers); 
  allServers.setFont(new Font("SansSerif", Font.PLAIN, 12)); //$NON-NLS-1$
  allServers.setSize(83,23);
  // Hidden by default. run() shows it only when the masterSesam option reads "1".
  allServers.setVisible(false);
  
  // The checkbox panel supplies the state filter passed to populateTable and populatePie. The
  // Filter button toggles its visibility.
  mainPanel.add(cbPanel);
  tPanel.setBorder(lineBorder);
  tPanel.setLayout(new BorderLayout(0, 0));
  mainPanel.add(tPanel);
  chartPanel.setBorder(lineBorder);
  chartPanel.setLayout(new BorderLayout(0, 0));
  // Both the table and the chart containers stay in mainPanel. Only their visibility is swapped,
  // by run() and togglePanels.
  mainPanel.add(chartPanel);
  
  lineBorder.setLineColor(Color.gray);
  whiteLineBorder.setLineColor(Color.white);
  vonBisBorder.setTitleColor(Color.black);
  vonBisBorder.setTitleFont(new Font("Dialog", Font.PLAIN, 10)); //$NON-NLS-1$
  vonBisBorder.setTitle(LocalStrings.getString("TaskByStatus.Border_Filter")); //$NON-NLS-1$
  getContentPane().setBackground(tPanel.getBackground());
  setFrameIcon(taskIcon);
  Show.setIcon(listIcon);
  Properties.setIcon(detailIcon);
  Break.setIcon(cancelIcon);
  Statistic.setIcon(statisticIcon);
  Filter.setIcon(filterIcon);
  Print.setIcon(printIcon);
  Help.setIcon(helpIcon);
  setIconifiable(true);
  setMaximizable(true);
  setResizable(true);
  setClosable(true);
  
  // One SymAction instance serves every toolbar button, and one SymItem serves the two date boxes
  // and the all-servers checkbox.
  SymAction lSymAction = new SymAction();
  Show.addActionListener(lSymAction);
  Properties.addActionListener(lSymAction);
  Help.addActionListener(lSymAction);
  SymItem lSymItem = new SymItem();
  Break.addActionListener(lSymAction);
  Statistic.addActionListener(lSymAction);
  Filter.addActionListener(lSymAction);
  fromCB.addItemListener(lSymItem);
  toCB.addItemListener(lSymItem);
  allServers.addItemListener(lSymItem);
}

/**
 * Calls the base constructor first so the fields exist, then applies the checkbox defaults. It
 * does not start the setup thread; the three-argument constructor does that after setting its
 * flags.
 */
public TaskByStatus(Frame parent) {
	
  this();
  this.parent = parent;
	cbPanel.setCheckboxDefaults();
}

/**
 * Used for live recovery. The Statistic button is relabelled "Table", and for type "slr" the frame
 * switches to SLR log mode before the setup thread starts.
 */
public TaskByStatus(FrameLiveRecovery parent, String sType) {
	
  this();
  this.parent = parent;
	cbPanel.setCheckboxDefaults();
	String sTable = LocalStrings.getString("TaskByStatus.Table"); //$NON-NLS-1$
	if (Globals.gbOnlyIconViewOnButtons) {
		Statistic.setToolTipText(sTable);
	}
	else {
    Statistic.setText(sTable);
	}
	Statistic.setMnemonic(KeyEvent.VK_T);
	// In SLR mode Break and Filter are both disabled and hidden, and the checkbox panel is hidden.
	// The client label reads "SLR" because the client box will hold SLR service names.
	if (sType.equals("slr")) { //$NON-NLS-1$
  	sTitle = LocalStrings.getString("TaskByStatus.Button_Statistic");  //$NON-NLS-1$
  	clientLabel.setText("SLR"); //$NON-NLS-1$
  	SlrLogs = true;
  	if (Globals.gbOnlyIconViewOnButtons)
  		Break.setToolTipText(LocalStrings.getString("TaskByStatus.Delete")); //$NON-NLS-1$
		else
		  Break.setText(LocalStrings.getString("TaskByStatus.Delete")); //$NON-NLS-1$
		Break.setEnabled   (false);  
		Break.setVisible   (false);  
		Filter.setEnabled   (false);  
		Filter.setVisible   (false);  
    cbPanel.setVisible(false);
	}
	else {
  	sTitle = LocalStrings.getString("TaskByStatus.Log_Processing");  //$NON-NLS-1$
	}
  setTitle(sTitle);
  // Any exception from starting the thread is discarded, leaving the frame built but unpopulated.
  try {start();} catch (Exception e) {}

}

/**
 * Delegates to the Frame constructor for the checkbox defaults. It sets startWithTable and
 * viewTask before start(), so run() reads the final values.
 */
public TaskByStatus(Frame parent , boolean startWithTable, boolean viewTaskByStatus) {
  this(parent);
  this.startWithTable = startWithTable;
  viewTask = viewTaskByStatus;
  if (viewTask)
  	sTitle = LocalStrings.getString("TaskByStatus.Title_Backups_by_state");  //$NON-NLS-1$
  else
  	sTitle = LocalStrings.getString("TaskByStatus.Title_Restore_by_status");  //$NON-NLS-1$;
  // When starting on the chart, the title becomes the statistic title and Statistic already offers
  // a switch back to the table, matching what togglePanels would set.
  if (!startWithTable) {
		String sTable = LocalStrings.getString("TaskByStatus.Table"); //$NON-NLS-1$
  	sTitle = LocalStrings.getString("TaskByStatus.Title_Backups_statistic");  //$NON-NLS-1$
  	Statistic.setIcon(tableIcon);
  	if (Globals.gbOnlyIconViewOnButtons)
  		Statistic.setToolTipText(sTable);
  	else
  	  Statistic.setText(sTable);
  	Statistic.setMnemonic(KeyEvent.VK_T);
	}
  setTitle(sTitle);
  try {start();} catch (Exception e) {}
}

public void setVisible(boolean b)
{
    super.setVisible(b);
}

/**
 * Grows the frame once so its given size refers to the content area. It adds the insets, the menu
 * bar's preferred height and the preferred heights of every direct child except the root pane.
 */
public void addNotify() {
  Dimension size = getSize();
  
  super.addNotify();
  
  // The flag limits the growth to one time however often addNotify runs, including the explicit
  // call at the end of run().
  if (frameSizeAdjusted)
  	return;
  frameSizeAdjusted = true;
  
  Insets insets = getInsets();
  JMenuBar menuBar = getRootPane().getJMenuBar();
  
  int menuBarHeight = 0;
  if (menuBar != null)
      menuBarHeight = menuBar.getPreferredSize().height;
  int offset = 0;
  // Sums the preferred heights of the non-root-pane children, so any extra child components also
  // enlarge the frame.
  Component [] comp = getComponents();
  for (int i=0; i<comp.length; i++){
  	if (!(comp[i] instanceof JRootPane))
  	  offset += comp[i].getPreferredSize().height;
  }
  setSize(insets.left + insets.right + size.width,
          insets.top + insets.bottom + size.height
          + menuBarHeight + offset);
}

/**
 * Set to true by the first addNotify that gets past the guard.
 */
boolean frameSizeAdjusted = false;
JToolBar toolBar = new JToolBar();
JButton Show = new JButton();
JButton Properties = new JButton();
JButton Break = new JButton();
JButton Statistic = new JButton();
JButton Filter = new JButton();
JButton Help = new JButton();
JButton Print = new JButton();
JPanel mainPanel = new JPanel();
JPanel vonBisPanel = new JPanel();
JLabel fromLabel = new JLabel();
VVComboBox fromCB = new VVComboBox();
JLabel toLabel = new JLabel();
VVComboBox toCB = new VVComboBox();
JLabel clientLabel = new JLabel();
JComboBox clientCB = new JComboBox();
JCheckBox allServers = new JCheckBox();
Dimension maxClientCBSize = new Dimension(140, 24);
CheckBoxPanel cbPanel = new CheckBoxPanel();
JPanel tPanel = new JPanel();
JPanel chartPanel = new JPanel();
LineBorder lineBorder = new LineBorder();
LineBorder whiteLineBorder = new LineBorder();
TitledBorder vonBisBorder = new TitledBorder();

StringComboBoxModel clientCBModel = new StringComboBoxModel();
ImageIcon taskIcon  = new ImageIcon(ImageIcons.getImage("task"));
ImageIcon detailIcon = new ImageIcon(ImageIcons.getImage("detail"));
ImageIcon listIcon  = new ImageIcon(ImageIcons.getImage("list"));
ImageIcon printIcon = new ImageIcon(ImageIcons.getImage("print"));
ImageIcon cancelIcon = new ImageIcon(ImageIcons.getImage("cancel"));
ImageIcon statisticIcon = new ImageIcon(ImageIcons.getImage("statistic"));
ImageIcon tableIcon = new ImageIcon(ImageIcons.getImage("table"));
ImageIcon filterIcon = new ImageIcon(ImageIcons.getImage("filter"));
ImageIcon helpIcon = new ImageIcon(ImageIcons.getImage("help"));

/**
 * Starts the setup thread only if none has been started, so repeated calls have no effect.
 */
public void start() {
  if (runner == null) {
    runner = new Thread(this);
    runner.start();
  }
}

/**
 * Only clears the reference; it does not interrupt a running thread.
 */
public void stop() {
  if (runner != null) {
		runner = null;
	}
}

/**
 * Runs on the setup thread. It reads the master flag, titles the frame with the selected server,
 * creates the mode's table, loads the combo boxes, enables the main buttons and adds the pie
 * chart. It ends with a simulated Show click so data appears without user action.
 */
public void run() {
  // A missing masterSesam entry is treated as "0", which keeps the all-servers checkbox hidden.
  String sMaster = SmIniHandler.readInit("SESAM options", "masterSesam");  //$NON-NLS-1$//$NON-NLS-2$
  if (sMaster==null)
  	sMaster = "0"; //$NON-NLS-1$
  if (sMaster.equals("1")) { //$NON-NLS-1$
  	allServers.setVisible(true);
  }
  // The server currently selected in the shared server model fixes the connection used for the
  // title.
  String serverName = (String) ServerConnectionManager.getServerCBModel().getSelectedItem();
  LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName );
  setTitle(sTitle + LocalStrings.getString("TaskByStatus.Title_Server") + dbConnection.getServerName() + "]" ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$  
  Vector allData = new java.util.Vector();
  // The mode flags pick the column set and table class, and the component name records which kind
  // was built.
  if (!SlrLogs) {
	  if (viewTask) {
	  	Vector columnNames = new TaskByStatusColumns();
	  	tablePanel = new TaskByStatusTable(allData, columnNames);
	  	tablePanel.setName("TaskByStatus"); //$NON-NLS-1$
	  }
	  else {
	  	Vector columnNames = new RestoreByStatusColumns();
	  	tablePanel = new RestoreByStatusTable(allData, columnNames);
	  	tablePanel.setName("RestoreByStatus"); //$NON-NLS-1$
	  }
  }
  else {
  	Vector columnNames = new SlrLogsByStatusColumns();
  	tablePanel = new SlrLogsByStatusTable(allData, columnNames);
  	tablePanel.setName("SlrLogsByStatus"); //$NON-NLS-1$
  }
  // Column widths depend on the all-servers checkbox, which is unselected at this point.
  tablePanel.setColumnWidths(allServers.isSelected());
  tPanel.add(tablePanel.getComponent());
  // The table is created even when the chart is shown first, so the Statistic toggle can reveal it
  // later.
  tPanel.setVisible(startWithTable);
  
  SymPropertyChange lSymPropertyChange = new SymPropertyChange();
  tablePanel.addPropertyChangeListener(lSymPropertyChange);
  // The combo boxes must be filled before Show is enabled and clicked, because Show reads their
  // selections.
  fillComboBoxes();
  // An interval of 1 and a cleared time stamp set up the gate so the first Show call can proceed.
  waitTime.setInterval(1);
  waitTime.setTimeStamp(false);
  Show.setEnabled(true);
  Statistic.setEnabled(true);
  Filter.setEnabled(true);
  chartPie = new TaskByStatusPie();
  chartPanel.add(chartPie);
  chartPanel.setVisible(!startWithTable);
  // Called after the toolbar, panels and chart are in place so the one-time size adjustment counts
  // them.
  addNotify();
  // doClick fires the listeners, which runs Show_actionPerformed and loads the table and the pie.
  Show.doClick();
}

 /**
  * Routes toolbar clicks to their handlers. Break goes to the backup or restore handler depending
  * on viewTask.
  */
 class SymAction implements ActionListener {
  public void actionPerformed(ActionEvent event) {
    Object object = event.getSource();
    if (object == Show)
      Show_actionPerformed(event);
    if (object == Properties)
    	Properties_actionPerformed(event);
    if (object == Help)
      Help_actionPerformed(event);
    else if (object == Break) {
    	if (viewTask)
  	    BreakTask_actionPerformed(event);
    	else
    		BreakRestore_actionPerformed(event);
    }
    else if (object == Statistic)
      Statistic_actionPerformed(event);
    else if (object == Filter)
      Filter_actionPerformed(event);
  }
}

/**
 * Reads the date range, client or SLR choice and state checkboxes. It fills the table and then the
 * pie from them with the same arguments, enables Properties and marks the wait gate.
 */
void Show_actionPerformed(ActionEvent event) {
  if (waitTime.isOver()){
    Show.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    new FormatedDate();
    boolean useAllServers = allServers.isSelected();
    String from = ""; //$NON-NLS-1$
    String to = ""; //$NON-NLS-1$
    // In backup mode the selected dates are passed as they are. In restore and SLR modes they are
    // widened to whole days.
    if (!SlrLogs && viewTask) {
	    from = ((String) fromCB.getSelectedValue());
	    to = ((String) toCB.getSelectedValue());
    }
    else {
	    from = ((String) fromCB.getSelectedValue());
	    to = ((String) toCB.getSelectedValue());
	    // The length check guarantees at least 11 characters for substring(0,11). The first 11
	    // characters are kept and a start-of-day time is appended to "from" and an end-of-day time
	    // to "to". Values of 10 characters or fewer are passed unchanged.
	    if ( from != null && from.length() > 10)
	    	from = from.substring(0,11) + "00:00:00"; //$NON-NLS-1$ 
	    if ( to != null && to.length() > 10)
	    	to = to.substring(0,11) + "23:59:59"; //$NON-NLS-1$ 
    }
    // Holds a client name, an SLR service name or the leading "*" entry, depending on mode and
    // selection.
    String chosenClientOrSlr = (String) clientCB.getSelectedItem();
    Vector selectionFilter = cbPanel.getChecked();
    tablePanel.populateTable(useAllServers, from, to, chosenClientOrSlr, selectionFilter);
		tablePanel.setRenderers();
		tablePanel.setColumnWidths(allServers.isSelected());
    // The pie needs the database table name for the mode: results, restore_results or slr_logs.
    String tableName = ""; //$NON-NLS-1$
    if (!SlrLogs)
	    if (viewTask)
	    	tableName = "results"; //$NON-NLS-1$
	    else
	    	tableName = "restore_results"; //$NON-NLS-1$
    else
    	tableName = "slr_logs"; //$NON-NLS-1$
    chartPie.populatePie(useAllServers, tableName, from, to, chosenClientOrSlr, selectionFilter);
    // Properties is enabled after each load, although its handler still requires a selected row.
    try {
    	Properties.setEnabled(true);
    } catch (Exception e) {}
    
    revalidate();
    repaint();
    Show.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    // Updating the gate only at the end means a load that throws leaves the gate as it was.
    waitTime.setTimeStamp(true);
	}
}

/**
 * Opens details for the selected row: a results dialog for backups, a restore-results dialog for
 * restores, or a message box of fields for SLR logs. Buttons are disabled while this runs, then
 * re-enabled with Break set by the row state.
 */
void Properties_actionPerformed(ActionEvent event) {
	// Nothing happens until the table has data and a row is selected (row index above -1).
	if (tablePanel.isFilled()) {
		int selectedRow = tablePanel.getSelectedRow();
		if (selectedRow > -1) {
			Properties.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			setButtons(false);
			// The connection comes from the server column of the row, which matters in all-servers
			// mode where rows come from different servers.
			String serverName = tablePanel.getCell(tablePanel.getSelectedRow(), tablePanel.getServerCol());
			LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
			if (!SlrLogs) {
				if (viewTask) {
					String saveset = tablePanel.getCell(selectedRow, tablePanel.getSavesetCol());
					ResultsDialog dlg = new ResultsDialog(parent, saveset, dbConnection);
					dlg.show();
				} else {
					String restoreTask = tablePanel.getCell(selectedRow, tablePanel
							.getRTaskCol());
					String startTime = tablePanel.getCell(selectedRow, tablePanel
							.getStartTimCol());
					RestoreResultsDialog dlg = new RestoreResultsDialog(parent,
							restoreTask, startTime, null, dbConnection);
					dlg.show();
				}
			} else {
				// Builds a multi-line text from the row's SLR, database, log, state, page range,
				// date and comment cells. A server prefix is added while the all-servers checkbox
				// is enabled.
				String logInfo = "";
				if (allServers.isEnabled()) {
					logInfo = "Server: " + tablePanel.getCell(tablePanel.getSelectedRow(),
									tablePanel.getServerCol()) + " ";
				}
				logInfo = logInfo
						+ "\nSLR: "
						+ tablePanel.getCell(tablePanel.getSelectedRow(),
								tablePanel.getSlrCol());
				logInfo = logInfo
						+ "\nDB: "
						+ tablePanel.getCell(tablePanel.getSelectedRow(),
								tablePanel.getDbCol());
				logInfo = logInfo
						+ " Log: "
						+ tablePanel.getCell(tablePanel.getSelectedRow(),
								tablePanel.getLogCol());
				logInfo = logInfo
						+ "\nIn State: "
						+ tablePanel.getCell(tablePanel.getSelectedRow(),
								tablePanel.getStateCol());
				logInfo = logInfo
						+ "\nBeginPage: "
						+ tablePanel.getCell(tablePanel.getSelectedRow(),
								tablePanel.getBeginCol());
				logInfo = logInfo
						+ " -  EndPage: "
						+ tablePanel.getCell(tablePanel.getSelectedRow(),
								tablePanel.getEndCol());
				logInfo = logInfo
						+ "\nLog Date: "
						+ tablePanel.getCell(tablePanel.getSelectedRow(),
								tablePanel.getDateCol());
				logInfo = logInfo
						+ "\nComment: "
						+ tablePanel.getCell(tablePanel.getSelectedRow(),
								tablePanel.getMsgCol());
				JOptionPane.showMessageDialog(this, logInfo, "Log Information",
						JOptionPane.INFORMATION_MESSAGE);
			}
			// The row state decides whether Break may be re-enabled after the dialog.
			String state = tablePanel.getCell(tablePanel.getSelectedRow(),
					tablePanel.getStateCol());
			try {
				if (!SlrLogs) {
					// Backups and restores can be broken only when Active or In queue. Other
					// states re-enable everything except Break. A null state throws and leaves the
					// buttons as setButtons(false) left them.
					if (state.equals(LocalStrings
							.getString("TaskByStatus._Active")) || state.equals(LocalStrings.getString("TaskByStatus._In_queue"))) //$NON-NLS-1$ //$NON-NLS-2$
						setButtons(true);
					else {
						setButtons(true);
						Break.setEnabled(false);
					}
				} else {
					setButtons(true);
					// In SLR mode Break is enabled only for the state "saved".
					if (state.equals("saved")) Break.setEnabled(true); //$NON-NLS-1$
					else Break.setEnabled(false);  
				}
			} catch (Exception e) {}
			Properties.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}
}

/**
 * Opens the browser help page for backups or for restores, depending on viewTask.
 */
void Help_actionPerformed(ActionEvent event) {
  Help.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
  if (viewTask)
  	ProgramExecuter.startBrowser("taskbystatus"); //$NON-NLS-1$
  else
  	ProgramExecuter.startBrowser("restorebystatus"); //$NON-NLS-1$
  Help.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
}

/**
 * Routes item events: a change in either date box disables Properties, and the all-servers
 * checkbox triggers a full reload.
 */
class SymItem implements ItemListener {
  public void itemStateChanged(ItemEvent event) {
    Object object = event.getSource();
    if (object == fromCB)
      fromCB_itemStateChanged(event);
    else if (object == toCB)
      toCB_itemStateChanged(event);
    else if (object == allServers)
      allServers_itemStateChanged(event);
  }
}

/**
 * Fills the date boxes with distinct SLR log dates, newest first, and the client box with SLR
 * service names. The date list uses a ComboBox made without the connection argument; the name list
 * uses dbConnection.
 */
void fillSlrCBs(LocalDBConns dbConnection) {
    String query = "SELECT DISTINCT log_date FROM slr_logs ORDER BY log_date DESC"; //$NON-NLS-1$
    ComboBox cb = new ComboBox();
    cb.fill(fromCB, query, true);
    // Index 0 is the newest date because of the descending order.
    if (fromCB.getItemCount() > 0)
    	fromCB.setSelectedIndex (0);
    // "To" gets the same entries as "from", so both start on the newest date, a one-day range.
    cb.copy(fromCB, toCB);
    if (toCB.getItemCount() > 0)
    	toCB.setSelectedIndex (0);
    cb = new ComboBox(dbConnection);
    query = "SELECT name FROM slr_services ORDER BY name"; //$NON-NLS-1$
    cb.fill(clientCBModel, query, false);
    if (clientCB.getItemCount() > 0)
    	clientCB.setSelectedIndex (0);
}

/**
 * Backup mode: the dates are the distinct datum values from results, newest first, and the client
 * list is all client names. One ComboBox bound to dbConnection serves both queries.
 */
void fillTaskCBs(LocalDBConns dbConnection) {
    String query = "SELECT DISTINCT datum FROM results ORDER BY datum DESC"; //$NON-NLS-1$
    ComboBox cb = new ComboBox(dbConnection);
    cb.fill(fromCB, query, true);
    if (fromCB.getItemCount() > 0)
    	fromCB.setSelectedIndex (0);
    cb.copy(fromCB, toCB);
    if (toCB.getItemCount() > 0)
    	toCB.setSelectedIndex (0);
    query = "SELECT name FROM clients ORDER BY name"; //$NON-NLS-1$
    // Names are added to clientCBModel after the "*" placed at index 0 by fillComboBoxes.
    cb.fill(clientCBModel, query, false);
    if (clientCB.getItemCount() > 0)
    	clientCB.setSelectedIndex (0);
}

/**
 * Restore mode: the dates are the distinct restore start times, newest first, taken through a
 * ComboBox made without the connection. The client names are read through dbConnection.
 */
void fillRestoreCBs(LocalDBConns dbConnection) {
	String query =
	    "SELECT DISTINCT start_tim "
	  + "FROM restore_results "
	  + "ORDER BY start_tim DESC"; //$NON-NLS-1$
	ComboBox cb = new ComboBox();
	cb.fill(fromCB, query, true);
	if (fromCB.getItemCount() > 0)
	  fromCB.setSelectedIndex (0);
	cb.copy(fromCB, toCB);
	if (toCB.getItemCount() > 0)
	  toCB.setSelectedIndex (0);
	cb = new ComboBox(dbConnection);
	query = "SELECT name FROM clients ORDER BY name"; //$NON-NLS-1$
	cb.fill(clientCBModel, query, false);
	if (clientCB.getItemCount() > 0)
	  clientCB.setSelectedIndex (0);
}

/**
 * Appends each string of the vector, with the appendix added to its end, to the given model. For
 * example "abc" with appendix " (x)" adds "abc (x)".
 */
private void vectorInCBModel(Vector v, StringComboBoxModel cbModel, String appendix) {
	Enumeration e = v.elements();
  while (e.hasMoreElements()) {
  	String fullString = (String)e.nextElement() + appendix;
  	cbModel.addElement(fullString);
  }
}

/**
 * Records per server whether restore_results has a parent_task column.
 * @param serverName
 * @param dbConnection
 */
void fillUseParentHash(String serverName, LocalDBConns dbConnection) {
	// A TRUE or FALSE entry is written only when the query returns at least one row or when it
	// fails. An empty table leaves the server's entry as it was, which may mean no entry.
	Statement st = dbConnection.getDBConnectionStatement();
	String query = "SELECT * FROM restore_results"; //$NON-NLS-1$
	try {
		if (Trace.actLevel >= 6) MessageView.trace("Executing Query : '" + query + "'"); //$NON-NLS-1$ //$NON-NLS-2$
		ResultSet rs = st.executeQuery(query);
		if (rs.next()) {
		  if (rs.findColumn("parent_task") > -1) { //$NON-NLS-1$
		  	useParentHash.put(serverName, Boolean.TRUE);
		  } else {
		    useParentHash.put(serverName, Boolean.FALSE);
		  }
		}
	  
	} catch (SQLException ex) {
		// A failing query records FALSE, so callers that check the map do not expect the column on
		// that server.
		useParentHash.put(serverName, Boolean.FALSE);
	  if (Trace.actLevel >= 1) MessageView.trace("SQLException: " + ex.getMessage()); //$NON-NLS-1$
	}
}

/**
 * Clears and reloads the date and client boxes for the current mode, from the selected server or
 * from every server in the shared server model. Each server's fill calls run in order on the same
 * boxes.
 */
void fillComboBoxes() {
	
	// The boxes are disabled while reloading and re-enabled at the end. An exception from a fill
	// call leaves them disabled.
	fromCB.setEnabled(false);
	toCB.setEnabled(false);
	clientCB.setEnabled(false);
	fromCB.removeAllItems();
	toCB.removeAllItems();
	clientCBModel.removeAllElements();
	// "*" is reinserted first after each clear so it stays at index 0.
	clientCBModel.insertElementAt(star, 0);
	
  String serverName;
  LocalDBConns dbConnection;
  // All-servers mode loops over every entry in the server model and opens a connection for each
  // name.
  if (allServers.isSelected()){
  	de.dorrora.swing.models.StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
  	int anz = serverNameCBModel.size();
  	for (int i = 0; i < anz; i++) {
	    serverName = (String) serverNameCBModel.elementAt(i);
	    dbConnection = ServerConnectionManager.getConnection(serverName);
	    if (!SlrLogs) {
		    if (viewTask) {
		    	fillTaskCBs(dbConnection);
		    }
		    else {
		      fillRestoreCBs(dbConnection);
		      // Restore mode also records, per server, whether restore_results has a parent_task
		      // column.
		      fillUseParentHash(serverName, dbConnection);
		    }
	    }
	    else {
	    	fillSlrCBs(dbConnection);
	    }
	  }
  }
  else {
  	// Single-server mode uses the server currently selected in the shared server model.
  	serverName = (String) ServerConnectionManager.getServerCBModel().getSelectedItem();
  	dbConnection = ServerConnectionManager.getConnection(serverName);
  	if (!SlrLogs) {
	    if (viewTask) {
	    	fillTaskCBs(dbConnection);
	    }
	    else {
	      fillRestoreCBs(dbConnection);
	      fillUseParentHash(serverName, dbConnection);
	    }
  	}
  	else {
  		fillSlrCBs(dbConnection);
  	}
  }
  fromCB.setEnabled(true);
  toCB.setEnabled(true);
  clientCB.setEnabled(true);
}

/**
 * Forwards property changes from the table to tablePanel_propertyChange and ignores all other
 * sources.
 */
class SymPropertyChange implements PropertyChangeListener {
  public void propertyChange(PropertyChangeEvent event) {
    Object object = event.getSource();
    if (object == tablePanel)
      tablePanel_propertyChange(event);
  }
}

/**
 * A double click opens Properties. A selection change enables Break only for Active or In queue
 * rows, then clips the selected task or restore task name, except in SLR mode.
 */
void tablePanel_propertyChange(PropertyChangeEvent event) {
	
	String propName = event.getPropertyName();
	// The names are compared with == against the literals, so only events carrying those same
	// String instances match.
	if  (propName == "mouseClicked") { //$NON-NLS-1$
	  if (event.getNewValue() == "doubleClick") //$NON-NLS-1$
	    Properties.doClick();
	} else if (propName == "valueChanged") { //$NON-NLS-1$
    // With no valid selection the state may be null. The resulting exception is swallowed and
    // Break keeps its previous enabled state.
    String state = tablePanel.getCell(tablePanel.getSelectedRow(), tablePanel.getStateCol());
    try {
	    if (state.equals(LocalStrings.getString("TaskByStatus._Active")) || state.equals(LocalStrings.getString("TaskByStatus._In_queue"))) //$NON-NLS-1$ //$NON-NLS-2$
	    	Break.setEnabled(true);
	    else
	    	Break.setEnabled(false);
    } catch (Exception e) {}
    if (!SlrLogs)
	    if (viewTask)
	    	clipTaskName();
	    else
	    	clipRestoreTaskName();
  }
}

private void clipTaskName() {
  String task = tablePanel.getCell(tablePanel.getSelectedRow(), tablePanel.getTaskCol());
  char type = ' ';
  try {
  	// A missing type cell leaves the type as a blank, so nothing is clipped.
  	type = tablePanel.getCell(tablePanel.getSelectedRow(), 
  	  																							   tablePanel.getFdiTypCol()).charAt(0);
  } catch (NullPointerException e) {}
  String client = tablePanel.getCell(tablePanel.getSelectedRow(), tablePanel.getClientCol());
  String currentServer;
  PermissionService permissionService;
  String user;
  boolean isAllowed = false;
  String key;
  // Permission is checked against the row's own server, which matters in all-servers mode.
  if (type == 'F' || type == 'D' || type == 'I') {
    currentServer = tablePanel.getCell(tablePanel.getSelectedRow(), tablePanel.getServerCol());
    permissionService = new PermissionAccess (currentServer);
    user = Globals.getClipped("user");  //$NON-NLS-1$
    try{
    	// A NullPointerException from the permission check, for instance with no clipped user,
    	// counts as allowed.
    	isAllowed = permissionService.isRestoreAllowed(user, client);
    } catch (NullPointerException e) {
    	isAllowed = true;
    }
    if (isAllowed) {
    	// Keying by server keeps one clipped task per server, so selecting a row from another
    	// server does not overwrite it.
    	key = "clippedTask_" + currentServer;  //$NON-NLS-1$
    	Globals.clip(key, task);
    	if (bTrace) {
    		System.out.println("TabTree   Globals.clip(" + key + ", '" + task + ")");  //$NON-NLS-1$  //$NON-NLS-2$
    		System.out.println("   Test   Globals.getClipped(" + key + "):'" + Globals.getClipped(key) + "'");  //$NON-NLS-1$  //$NON-NLS-2$
    	}
    }
  }
}

/**
 * Clips the selected restore task under "clippedRTask_" plus the row's server, with the same
 * permission rule as clipTaskName but no type check.
 */
private void clipRestoreTaskName() {
  String restoreTask = tablePanel.getCell(tablePanel.getSelectedRow(), tablePanel.getRTaskCol());
  String client = tablePanel.getCell(tablePanel.getSelectedRow(), tablePanel.getClientCol());
  String currentServer;
  PermissionService permissionService;
  String user;
  boolean isAllowed = false;
  String key;
  currentServer = tablePanel.getCell(tablePanel.getSelectedRow(), tablePanel.getServerCol());
  permissionService = new PermissionAccess (currentServer);
  user = Globals.getClipped("user");  //$NON-NLS-1$
  try{
  	isAllowed = permissionService.isRestoreAllowed(user, client);
  } catch (NullPointerException e) {
  	isAllowed = true;
  }
  if (isAllowed) {
  	key = "clippedRTask_" + currentServer;  //$NON-NLS-1$
  	Globals.clip(key, restoreTask);
  }
}

/**
 * Asks for confirmation and, on Yes, sends a break command for the selected row's saveset through
 * the remote shell. It then shows a modal timed notice.
 */
void BreakTask_actionPerformed(ActionEvent event) {
	
	String string1 = LocalStrings.getString("TaskByStatus._Yes"); //$NON-NLS-1$
	String string2 = LocalStrings.getString("TaskByStatus._No"); //$NON-NLS-1$
	Object[] options = { string1, string2 };
	String saveset = tablePanel.getCell(tablePanel.getSelectedRow(), tablePanel.getSavesetCol());
	String auftrag = tablePanel.getCell(tablePanel.getSelectedRow(), tablePanel.getTaskCol());
	String optionDlgQuestion = null;
	String optionDlgTitle = null;
	if (!SlrLogs) {
		optionDlgQuestion = LocalStrings.getString("TaskByStatus.Dialog_Task") + auftrag + LocalStrings.getString("TaskByStatus.Dialog_Saveset")  + saveset
		                  + LocalStrings.getString("TaskByStatus.Dialog_Do_you_really_want_to_break_off_this_backup") ; //$NON-NLS-1$
		optionDlgTitle = LocalStrings.getString("TaskByStatus.Dialog_Break_off_backup");   //$NON-NLS-1$
	}
	else {
		// This branch builds a fixed delete question and title for SLR logs.
		optionDlgQuestion =  "Wollen Sie den Log " + auftrag + " löschen?";  //$NON-NLS-1$  //$NON-NLS-2$
		optionDlgTitle = "Löschen eines Logs"; //$NON-NLS-1$
	}
	// The No option is passed as the initial value, so it is the default button.
	int n = JOptionPane.showOptionDialog(this, // the parent that the dialog blocks
	optionDlgQuestion, optionDlgTitle, JOptionPane.YES_NO_OPTION, // the dialog type
	JOptionPane.QUESTION_MESSAGE, null, // don't use a custom Icon
	options, // the titles of buttons
	string2); // default button title
	// 0 is the index of the first option, Yes. Closing the dialog returns -1 and does nothing.
	if (n == 0) {
	  String serverName = tablePanel.getCell(tablePanel.getSelectedRow(),
	      tablePanel.getServerCol());
	  LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
	  SesamRemoteShell srs = new SesamRemoteShell(dbConnection);
	  // The database version clipped for the row's server selects the command: "breakBackup" with
	  // the bare saveset for "1.5", otherwise "breakTask" with user and saveset switches. A
	  // missing clip makes equals throw.
	  String dbVersion = Globals.getClipped(serverName + "_DBVersion");
	  if (dbVersion.equals("1.5"))//$NON-NLS-1$
	  	srs.makeCommandString("A", "breakBackup", "", "", "", saveset, "", "", "", "");
	  else
	  	srs.makeCommandString("A", "breakTask", "", "", "-u GUI", "-s " + saveset, "", "", "", ""); //$NON-NLS-1$  //$NON-NLS-2$
	  srs.callRemoteShel();
	  // The notice repeats the task and saveset. It is modal, so the handler returns only after it
	  // closes.
	  TimedDialog timedDialog
	  = new TimedDialog(
	      sTitle,
	      LocalStrings.getString("TaskByStatus.Title_Task") + auftrag, //$NON-NLS-1$
	      LocalStrings.getString("TaskByStatus.Title_Saveset") + saveset, //$NON-NLS-1$
	      LocalStrings.getString("TaskByStatus.Title_Will_be_aborted"), //$NON-NLS-1$
	      1500);
	  timedDialog.setModal(true);
	  timedDialog.show();
	}
}

/**
 * Confirms and cancels the selected restore. The remote "breakTask" call identifies the restore by
 * its start time, not by its ID.
 */
void BreakRestore_actionPerformed(ActionEvent event) {
	
	String string1 = LocalStrings.getString("TaskByStatus._Yes"); //$NON-NLS-1$
	String string2 = LocalStrings.getString("TaskByStatus._No"); //$NON-NLS-1$
	Object[] options = { string1, string2 };
	String auftrag = tablePanel.getCell(tablePanel.getSelectedRow(), tablePanel.getTaskCol());
	String id = tablePanel.getCell(tablePanel.getSelectedRow(), tablePanel.getRTaskCol());
	String start = tablePanel.getCell(tablePanel.getSelectedRow(), tablePanel.getStartTimCol());
	
	FormatedDate fd = new FormatedDate();
	String startZeit = ""; //$NON-NLS-1$
	// The first 16 characters of the start time are formatted for display. A shorter or null value
	// leaves the time empty in the question.
	try {
		startZeit = fd.toGUI(start.substring(0,16), ""); //$NON-NLS-1$
	} catch (Exception e) {}
	int n = JOptionPane.showOptionDialog(this, // the parent that the dialog blocks
	LocalStrings.getString("TaskByStatus.Dialog_Task") + auftrag + LocalStrings.getString("TaskByStatus.Dialog_ID") + id //$NON-NLS-1$ //$NON-NLS-2$
  + LocalStrings.getString("TaskByStatus.Dialog_Start_time") + startZeit //$NON-NLS-1$
  + LocalStrings.getString("TaskByStatus.Dialog_Do_you_really_want_to_cancel_the_restore"), //$NON-NLS-1$
	LocalStrings.getString("TaskByStatus.Dialog_Cancel_restore"), JOptionPane.YES_NO_OPTION, // the dialog type
	JOptionPane.QUESTION_MESSAGE, null, // don't use a custom Icon
	options, // the titles of buttons
	string2); // default button title
	if (n == 0) {
	  String serverName = tablePanel.getCell(tablePanel.getSelectedRow(),
	      tablePanel.getServerCol());
	  LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
	  SesamRemoteShell srs = new SesamRemoteShell(dbConnection);
	  // The start time is wrapped in quotes for the -s switch so that a value containing spaces
	  // stays one argument.
	  srs.makeCommandString("A", "breakTask", "", "", "-u GUI", "-s \"" + start + "\"", "", "", "", ""); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$  //$NON-NLS-5$ //$NON-NLS-6$  //$NON-NLS-7$  //$NON-NLS-8$  //$NON-NLS-9$
	  srs.callRemoteShel();
	  TimedDialog timedDialog = new TimedDialog(sTitle,
	      LocalStrings.getString("TaskByStatus.Title_Task") + auftrag, LocalStrings.getString("TaskByStatus.Title_ID") + id, //$NON-NLS-1$ //$NON-NLS-2$
	      LocalStrings.getString("TaskByStatus.Title_Will_be_aborted"), //$NON-NLS-1$
	      1500);
	  timedDialog.setModal(true);
	  timedDialog.show();
	}
}

/**
 * The Statistic button swaps between the table and the pie chart.
 */
void Statistic_actionPerformed(ActionEvent event) { 
	togglePanels(); 
}

/**
 * Swaps the visible panel and relabels Statistic to offer the other view. T is the mnemonic while
 * the chart is shown, S while the table is shown.
 */
void togglePanels() {
  if(tPanel.isVisible()) {
  	Statistic.setIcon(tableIcon);
  	if (Globals.gbOnlyIconViewOnButtons)
  	  Statistic.setToolTipText(LocalStrings.getString("TaskByStatus.Tooltip_Table")); //$NON-NLS-1$
  	else
  	  Statistic.setText(LocalStrings.getString("TaskByStatus.Button_Table")); //$NON-NLS-1$
	  Statistic.setMnemonic(KeyEvent.VK_T);
	  tPanel.setVisible(false);
    chartPanel.setVisible(true);
  }
  else {
  	Statistic.setIcon(statisticIcon);
  	if (Globals.gbOnlyIconViewOnButtons)
  	  Statistic.setToolTipText(LocalStrings.getString("TaskByStatus.Tooltip_Statistic")); //$NON-NLS-1$
  	else
  	  Statistic.setText(LocalStrings.getString("TaskByStatus.Button_Statistic")); //$NON-NLS-1$
	  Statistic.setMnemonic(KeyEvent.VK_S);
    tPanel.setVisible(true);
    chartPanel.setVisible(false);
  }
}

/**
 * Sets the view directly: true shows the chart, false the table. Unlike togglePanels() it always
 * sets the button text, even in icon-only mode.
 */
void togglePanels(boolean b)  {
  if(b) {
  	Statistic.setIcon(tableIcon);
  	Statistic.setText(LocalStrings.getString("TaskByStatus.Button_Table_")); //$NON-NLS-1$
	  Statistic.setMnemonic(KeyEvent.VK_T);
	  tPanel.setVisible(false);
    chartPanel.setVisible(true);
  }
  else {
  	Statistic.setIcon(statisticIcon);
  	Statistic.setText(LocalStrings.getString("TaskByStatus.Button_Statistic_")); //$NON-NLS-1$
	  Statistic.setMnemonic(KeyEvent.VK_S);
    tPanel.setVisible(true);
    chartPanel.setVisible(false);
  }
}

/**
 * Shows or hides the state checkbox panel. Its checked values still apply to the next Show while
 * it is hidden.
 */
void Filter_actionPerformed(ActionEvent event) { 
	if (cbPanel.isVisible())
		cbPanel.setVisible(false);
	else
		cbPanel.setVisible(true);
}

/**
 * Enables or disables every toolbar button together, including Help and Print.
 */
void setButtons(boolean b) {
	Show.setEnabled(b);
	Properties.setEnabled(b);
	Break.setEnabled(b);
	Statistic.setEnabled(b);
	Filter.setEnabled(b);
	Help.setEnabled(b);
	Print.setEnabled(b);
}

/**
 * Changing a date disables Properties until the next Show, so details are not opened for rows from
 * the old range.
 */
void fromCB_itemStateChanged(ItemEvent event) {
	try {
		Properties.setEnabled(false);
	} catch (Exception e) {}
}

void toCB_itemStateChanged(ItemEvent event) {
	try {
		Properties.setEnabled(false);
	} catch (Exception e) {}
}

/**
 * Reloads the combo boxes for the new scope and sets the title to all servers or to the selected
 * server. It then empties the table, whose rows belong to the old scope, until Show is pressed.
 */
void allServers_itemStateChanged(ItemEvent event) {
  setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
  fillComboBoxes();
  if (event.getStateChange() == ItemEvent.SELECTED) {
  	setTitle(sTitle + LocalStrings.getString("TaskByStatus.Title_All_active_server")); //$NON-NLS-1$
  }
  else {
  	String serverName = (String) ServerConnectionManager.getServerCBModel().getSelectedItem();
	  LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName );
	  setTitle(sTitle + LocalStrings.getString("TaskByStatus.Title_Server") + dbConnection.getServerName() + "]" ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 
  }
	tablePanel.removeAllElements();  
  setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  repaint();  
}

/**
 * Returns a fixed revision-control identification string.
 */
String getCVSId() {
  return "$Id: TaskByStatus.java,v 1.33 2006/07/07 16:52:03 devuser Exp $"; //$NON-NLS-1$
}

}
