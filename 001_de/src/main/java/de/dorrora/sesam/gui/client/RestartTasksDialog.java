/*
 * Shows backup results that may be restarted, from the selected server or, in master mode, from
 * every listed server, and lets the user tick rows and a start time to queue them again as new
 * tasks. Opening the window picks the server selected in ServerConnectionManager and starts a
 * background thread. That thread fills the day and client combo boxes, loads the table through
 * RestartDataAccess and fills in the start time field; changing either combo box reloads the
 * table. Start checks the time, asks for confirmation and hands the exec and end times to a
 * RestartThread, while doRun writes the schedule, task events and terms and then closes the
 * dialog. The fields dbConnection and dataAccess are shared by every step: setServerConnection
 * drops the cached data access so that the next getDataAccess call works against the newly chosen
 * server.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.renderer.CheckBoxCellRenderer;
import de.dorrora.sesam.gui.client.access.RestartDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.gui.common.TimeUtils;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.common.info.Term;
import de.dorrora.swing.TimedJOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Runs its loading work on a separate thread through run, and repaints the table in tableChanged
 * whenever a model change is reported to it.
 */
public class RestartTasksDialog extends JDialog implements Runnable, TableModelListener {

  private static final long serialVersionUID = 1L;
  private JPanel jContentPane = null;
  private JPanel filterPanel = null;
  private JPanel buttonPanel = null;
  private JPanel tPanel = null;
  private JLabel fromLabel = null;
  private JComboBox fromCB = null;
  private JLabel clientLabel = null;
  private JComboBox clientCB = null;
  private JCheckBox allServers = null;
  private JProgressBar progressBar = null;
  private JLabel startzeitLabel = null;
  private JTextField dateTextField = null;
  private JButton Ok = null;
  private JButton Cancel = null;
  private JScrollPane restartScrollPane = null;
  private JTable restartTable = null;
  private StringComboBoxModel fromCBModel = null;
  private StringComboBoxModel clientCBModel = null;
  private ObjectTableModel restartTableModel = null;
  private SortTableModel sortModel = null;
  /**
   * Owner frame passed to the ResultsDialog opened by a double click on a row.
   */
  JFrame parent = null;
  // Titles used in this gui
  String sTitle = null;
  /**
   * Loader thread created by start; since start only creates it while it is null, the loading in
   * run happens at most once per dialog.
   */
  Thread runner = null;
  // Defaults used in this gui
  final String star = "*";
  // Column numbers used in this gui
  int selectCol = 0;
  /**
   * The server and saveset columns are shrunk to zero width in setWidths, so they stay hidden yet
   * still hold the values that showResultsDialog and doRun read back for each row.
   */
  int serverCol = 1;
  int stateCol = 2;
  int taskCol = 3;
  int startTimCol = 4;
  int fdiTypCol = 5;
  int cntCol = 6;
  int savesetCol = 7;

  /**
   * Connection of the server currently worked on; the loops in populateTable, fillComboBoxes and
   * doRun move it from server to server, and it stays on the last server they used.
   */
  LocalDBConns dbConnection = null;
  /**
   * Prefix of the schedule name; doRun appends the first id it assigns.
   */
  final String RESTART = LocalStrings.getString("RestartTasksDialog._Restart");
  /**
   * Name of the schedule built in doRun; every task event and term written in that run refers to
   * it.
   */
  String immediateScheduleName = "";
  RestartThread restartThread = null;
  /**
   * Editor component of the tick column, installed in customInit.
   */
  JCheckBox selectCheckBox = new JCheckBox();
  /**
   * Becomes true once fillAllData has added at least one row; showResultsDialog does nothing while
   * it is false.
   */
  boolean isFilled = false;
  private JButton SelectAll = null;
  private JButton SelectNone = null;
  /**
   * Cached access object bound to the connection current when it was created; setServerConnection
   * clears it.
   */
  private RestartDataAccess dataAccess = null;
  private String serverName;
  private JLabel labelPrio = null;
  private JSpinner spinnerPrio = null;

  /**
   * Builds the filter row lazily: the day label and combo box, the client label and combo box, the
   * all-servers checkbox and the priority spinner. The label texts set here are replaced by
   * localized ones in setTexts.
   */
  private JPanel getFilterPanel() {
    if (filterPanel == null) {
      labelPrio = new JLabel();
      labelPrio.setFont(new Font("SansSerif", Font.PLAIN, 12));
      labelPrio.setText("Prio");
      fromLabel = new JLabel();
      fromLabel.setText("Sesamtag");
      fromLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
      fromLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      fromLabel.setPreferredSize(new Dimension(68, 16));
      clientLabel = new JLabel();
      clientLabel.setDisplayedMnemonic(KeyEvent.VK_UNDEFINED);
      clientLabel.setPreferredSize(new Dimension(40, 16));
      clientLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
      clientLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      clientLabel.setText("Klient");
      filterPanel = new JPanel();
      filterPanel.setLayout(new FlowLayout());
      filterPanel.setFont(new Font("SansSerif", Font.PLAIN, 12));
      filterPanel.setPreferredSize(new Dimension(617, 35));
      filterPanel.add(fromLabel, null);
      filterPanel.add(getFromCB(), null);
      filterPanel.add(clientLabel, null);
      filterPanel.add(getClientCB(), null);
      filterPanel.add(getAllServers(), null);
      filterPanel.add(labelPrio, null);
      filterPanel.add(getSpinnerPrio(), null);
    }
    return filterPanel;
  }

  /**
   * Builds the bottom row lazily; the RIGHT alignment passed to the FlowLayout constructor is
   * overwritten with LEFT on the next line.
   */
  private JPanel getButtonPanel() {
    if (buttonPanel == null) {
      FlowLayout flowLayout = new FlowLayout(FlowLayout.RIGHT, 5, 5);
      flowLayout.setAlignment(FlowLayout.LEFT);
      flowLayout.setVgap(5);
      flowLayout.setHgap(5);
      startzeitLabel = new JLabel();
      startzeitLabel.setText("Startzeit");
      startzeitLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
      buttonPanel = new JPanel();
      buttonPanel.setLayout(flowLayout);
      buttonPanel.add(getSelectAll(), null);
      buttonPanel.add(getSelectNone(), null);
      buttonPanel.add(getProgressBar(), null);
      buttonPanel.add(startzeitLabel, null);
      buttonPanel.add(getDateTextField(), null);
      buttonPanel.add(getOk(), null);
      buttonPanel.add(getCancel(), null);
    }
    return buttonPanel;
  }

  private JPanel getTPanel() {
    if (tPanel == null) {
      tPanel = new JPanel();
      tPanel.setLayout(new BorderLayout());
      tPanel.add(getRestartScrollPane(), BorderLayout.CENTER);
    }
    return tPanel;
  }

  private JComboBox getFromCB() {
    if (fromCB == null) {
      fromCB = new JComboBox();
      fromCB.setPreferredSize(new Dimension(150, 27));
      fromCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
      fromCB.setMaximumRowCount(5);
      // Any change of the chosen day reloads the table.
      fromCB.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
          fromCB_itemStateChanged(e);
        }
      });
    }
    return fromCB;
  }

  /**
   * Reacts only to DESELECTED. A change of selection fires one DESELECTED and one SELECTED event,
   * so the table reloads once per change. Exceptions from the reload are ignored, and the cursor
   * is reset either way.
   */
  void fromCB_itemStateChanged(ItemEvent event) {
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    if (event.getStateChange() == ItemEvent.DESELECTED) {
      try {
        populateTable();
        getRestartTable().repaint();
      } catch (Exception exc) {
      }
    }
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  private JComboBox getClientCB() {
    if (clientCB == null) {
      clientCB = new JComboBox();
      clientCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
      clientCB.setMaximumRowCount(5);
      clientCB.setPreferredSize(new Dimension(150, 27));
      clientCB.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
          clientCB_itemStateChanged(e);
        }
      });
    }
    return clientCB;
  }

  /**
   * Same rule as for the day box: only the DESELECTED half of a selection change reloads the
   * table.
   */
  void clientCB_itemStateChanged(ItemEvent event) {
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    if (event.getStateChange() == ItemEvent.DESELECTED) {
      populateTable();
      getRestartTable().repaint();
    }
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  /**
   * Hidden by default and shown by RestartTasksDialog_windowOpened only when masterMode is "1";
   * when it is ticked, populateTable and fillComboBoxes read from every server in the server list.
   */
  private JCheckBox getAllServers() {
    if (allServers == null) {
      allServers = new JCheckBox();
      allServers.setFont(new Font("SansSerif", Font.PLAIN, 12));
      allServers.setText("alle Server");
      allServers.setPreferredSize(new Dimension(86, 23));
      allServers.setVisible(false);
    }
    return allServers;
  }

  private JProgressBar getProgressBar() {
    if (progressBar == null) {
      progressBar = new JProgressBar();
      progressBar.setPreferredSize(new Dimension(108, 20));
      // This is only the starting maximum; doRun sets it to the last row index before it works
      // through the rows.
      progressBar.setMaximum(10);
      progressBar.setFont(new Font("SansSerif", Font.PLAIN, 12));
    }
    return progressBar;
  }

  private JTextField getDateTextField() {
    if (dateTextField == null) {
      dateTextField = new JTextField();
      dateTextField.setPreferredSize(new Dimension(184, 19));
      dateTextField.setFont(new Font("SansSerif", Font.PLAIN, 12));
    }
    return dateTextField;
  }

  private JButton getOk() {
    if (Ok == null) {
      Ok = new JButton();
      Ok.setPreferredSize(new Dimension(63, 25));
      Ok.setFont(new Font("SansSerif", Font.PLAIN, 12));
      Ok.setMnemonic(KeyEvent.VK_S);
      Ok.setText("Start");
      Ok.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          Ok_actionPerformed(e);
        }
      });
    }
    return Ok;
  }

  /**
   * Turns the text field into the exec and end time strings and starts the restart after a Yes.
   * The button stays disabled once the thread is started, and every path that does not start it
   * enables the button again.
   */
  void Ok_actionPerformed(ActionEvent event) {
    Ok.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    Ok.setEnabled(false);
    FormatedDate fd = new FormatedDate();
    GregorianCalendar start = new GregorianCalendar();
    String nextExecString = null;
    String nextEndString = null;
    Date d = null;
    try {
      String s = dateTextField.getText();
      // Any parse failure jumps to the catch, which shows a hint, puts the focus back in the field
      // and re-enables the button.
      d = DateUtils.varStrToDateTime(s);
      start = (GregorianCalendar) Calendar.getInstance();
      start.setTime(d);
    } catch (Exception ee) {
      JOptionPane.showMessageDialog(this,LocalStrings.getString("RestartTasksDialog.Dialog_Please_enter_date_and_time_in_proper_style"),sTitle,JOptionPane.INFORMATION_MESSAGE);
      dateTextField.requestFocus();
      Ok.setEnabled(true);
      Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      return;
    }
    // Seconds are cut so both times hold whole minutes only.
    start.set(Calendar.SECOND,0);
    Integer min = start.get(Calendar.MINUTE);
    Integer hou = start.get(Calendar.HOUR_OF_DAY);
    Integer day = start.get(Calendar.DATE);
    // Calendar months count from zero, so one is added; a date in March yields 3.
    Integer mon = start.get(Calendar.MONTH)+1;
    Integer yea = start.get(Calendar.YEAR);
    nextExecString = fd.toTermsDate(TimeUtils.convertDate(min, hou, day, mon, yea));
    String durationString = null;
    // The default duration is read as a whole number of hours and added to the start. With a
    // duration of 8, a start of 14:30 ends at 22:30, and a start of 20:00 ends at 04:00 on the
    // next day, because the calendar carries the date over.
    durationString = Defaults.getDefaultsEntryDuration(getServerConnection());
    start.add(Calendar.HOUR_OF_DAY,Integer.parseInt(durationString));
    min = start.get(Calendar.MINUTE);
    hou = start.get(Calendar.HOUR_OF_DAY);
    day = start.get(Calendar.DATE);
    mon = start.get(Calendar.MONTH)+1;
    yea = start.get(Calendar.YEAR);
    nextEndString = fd.toTermsDate(TimeUtils.convertDate(min, hou, day, mon, yea));
    // An empty result from toTermsDate is treated like a parse failure.
    if (nextExecString.equals("") || nextEndString.equals("")) {
      JOptionPane.showMessageDialog(this,LocalStrings.getString("RestartTasksDialog.Dialog_Please_enter_date_and_time_in_proper_style"),sTitle,JOptionPane.INFORMATION_MESSAGE);
      dateTextField.requestFocus();
      Ok.setEnabled(true);
      Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      return;
    }
    String string1 = LocalStrings.getString("RestartTasksDialog.Button_Yes");
    String string2 = LocalStrings.getString("RestartTasksDialog.Button_No");
    Object[] options = { string1,string2 };
    // The confirmation preselects the No button.
    int reply = JOptionPane.showOptionDialog(this,
        "" + LocalStrings.getString("RestartTasksDialog.Do_start") + LocalStrings.getString("RestartTasksDialog._Are_you_sure") + "",
        sTitle,JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE,null,
        options,// the titles of buttons
        string2); // default button title
    // Any reply other than No or closing the window counts as Yes.
    if (reply != JOptionPane.NO_OPTION && reply != JOptionPane.CLOSED_OPTION) {
      Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      // The hour count gets a minutes part, so 8 becomes 8:00.
      durationString += ":00";
      restartThread = new RestartThread(this,nextExecString,nextEndString, durationString);
      restartThread.start();
    } else {
      Ok.setEnabled(true);
      Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
  }

  private JButton getCancel() {
    if (Cancel == null) {
      Cancel = new JButton();
      Cancel.setText("Abbruch");
      Cancel.setFont(new Font("SansSerif", Font.PLAIN, 12));
      Cancel.setMnemonic(KeyEvent.VK_A);
      Cancel.setPreferredSize(new Dimension(83, 25));
      Cancel.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          Cancel_actionPerformed(e);
        }
      });
    }
    return Cancel;
  }

  /**
   * Stops the restart thread if one was started, then saves the window bounds and disposes;
   * exceptions on the way are ignored.
   */
  void Cancel_actionPerformed(ActionEvent event) {
    try {
      if (restartThread != null) {
        restartThread.stop();
      }
      doDisposeAction();
    } catch (Exception ex) {
    }
  }

  private JScrollPane getRestartScrollPane() {
    if (restartScrollPane == null) {
      restartScrollPane = new JScrollPane();
      restartScrollPane.setFont(new Font("SansSerif", Font.PLAIN, 12));
      restartScrollPane.setViewportView(getRestartTable());
    }
    return restartScrollPane;
  }

  /**
   * Builds the table lazily. A double click opens the results of the clicked row, and the Delete
   * key flips the ticks of all selected rows.
   */
  private JTable getRestartTable() {
    if (restartTable == null) {
      restartTable = new JTable();
      restartTable.setFont(new Font("SansSerif", Font.PLAIN, 12));
      restartTable.addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
          restartTable_mouseClicked(e);
        }
      });
      restartTable.addKeyListener(new KeyAdapter() {
        public void keyReleased(KeyEvent e) {
          if (e.getKeyCode() == KeyEvent.VK_DELETE) {
            toggleSelectedCols();
          }
        }
      });
    }
    return restartTable;
  }

  final void restartTable_mouseClicked(MouseEvent event) {
    if (event.getClickCount() > 1) { // user double clicked on a table element
      // Determine which cell had been clicked
      int selectedColumn = getRestartTable().getSelectedColumn();
      int selectedRow = getRestartTable().getSelectedRow();
      // A negative index means no cell is selected, which only beeps.
      if ((selectedRow < 0) || (selectedColumn < 0)) {
        Toolkit.getDefaultToolkit().beep();
      } else {
        getRestartTable().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        showResultsDialog();
        getRestartTable().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
    }
  }

  /**
   * Opens a ResultsDialog for the saveset of the selected row, using the connection of the server
   * stored in that row, so in all-servers mode each row opens against its own server. Nothing
   * happens before the table was filled or while no row is selected.
   */
  void showResultsDialog() {
    if (isFilled) {
      final int selectedRow = getRestartTable().getSelectedRow();
      if (selectedRow > -1) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        String saveset = (String) getRestartTableModel().getValueAt(selectedRow, savesetCol);
        String serverName = (String) getRestartTableModel().getValueAt(getRestartTable().getSelectedRow(), serverCol);
        LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
        ResultsDialog dlg = new ResultsDialog(parent, saveset, dbConnection);
        dlg.show();
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
    }
  }

  private StringComboBoxModel getFromCBModel() {
    if (fromCBModel == null) {
      fromCBModel = new StringComboBoxModel();
    }
    return fromCBModel;
  }

  private StringComboBoxModel getClientCBModel() {
    if (clientCBModel == null) {
      clientCBModel = new StringComboBoxModel();
    }
    return clientCBModel;
  }

  private ObjectTableModel getRestartTableModel() {
    if (restartTableModel == null) {
      restartTableModel = new ObjectTableModel();
    }
    return restartTableModel;
  }

  private JButton getSelectAll() {
    if (SelectAll == null) {
      SelectAll = new JButton();
      SelectAll.setPreferredSize(new Dimension(48, 25));
      SelectAll.setText("");
      SelectAll.setActionCommand("");
      SelectAll.setFont(new Font("SansSerif", Font.PLAIN, 12));
      SelectAll.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          setAllCols(Boolean.TRUE);
        }
      });
    }
    return SelectAll;
  }

  /**
   * Sets the tick of every row to b; the row count is taken from the model the table displays.
   */
  protected void setAllCols(Boolean b) {
    int rows = getRestartTable().getModel().getRowCount();
    for (int row = 0; row < rows; row++) {
      getRestartTableModel().setValueAt(b, row, selectCol);
    }
    getRestartTable().repaint();
  }

  /**
   * Flips the tick of each selected row and leaves the others alone. With rows 1 and 3 selected, a
   * ticked row 1 becomes unticked and an unticked row 3 becomes ticked. The selected rows are read
   * again for every row.
   */
  protected void toggleSelectedCols() {
    Boolean b = Boolean.FALSE;
    int rows = getRestartTable().getModel().getRowCount();
    for (int row = 0; row < rows; row++) {
      int[] selectedRows = getRestartTable().getSelectedRows();
      for (int i = 0; i < selectedRows.length; i++) {
        if (row == selectedRows[i]) {
          if (Boolean.TRUE.equals((Boolean) getRestartTableModel().getValueAt(row, selectCol))) {
            b = Boolean.FALSE;
          } else {
            b = Boolean.TRUE;
          }
          getRestartTableModel().setValueAt(b, row, selectCol);
        }
      }
    }
    getRestartTable().repaint();
  }

  private JButton getSelectNone() {
    if (SelectNone == null) {
      SelectNone = new JButton();
      SelectNone.setText("");
      SelectNone.setPreferredSize(new Dimension(48, 25));
      SelectNone.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          setAllCols(Boolean.FALSE);
        }
      });
    }
    return SelectNone;
  }

  /**
   * This method initializes spinnerPrio
   *
   * @return javax.swing.JSpinner
   */
  private JSpinner getSpinnerPrio() {
    if (spinnerPrio == null) {
      spinnerPrio = new JSpinner();
      spinnerPrio.setFont(new Font("SansSerif", Font.PLAIN, 12));
      spinnerPrio.setPreferredSize(new Dimension(50, 25));
    }
    return spinnerPrio;
  }

  /**
   * main entrypoint - does nothing
   */
  public static void main(String[] args) {
  }

  /**
   * Builds all components at once; the data is loaded only when the window opens.
   */
  public RestartTasksDialog(JFrame parent) {
    this.parent = parent;
    initialize();
  }

  /**
   * The content pane must be built before customInit, because setTexts and setImages use the
   * labels and buttons that the panel getters create.
   */
  private void initialize() {
    this.setSize(640, 400);
    this.setContentPane(getJContentPane());
    this.addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowOpened(java.awt.event.WindowEvent e) {
        RestartTasksDialog_windowOpened(e);
      }
      public void windowClosing(java.awt.event.WindowEvent e) {
        RestartTasksDialog_windowClosing(e);
      }
    });
    customInit();
  }

  /**
   * Shows the all-servers checkbox in master mode, picks the connection for the server selected in
   * ServerConnectionManager and starts the loader thread. A missing masterMode counts as "0" for
   * the checkbox. The title check reads the setting again, so the server name is appended whenever
   * the value is anything but exactly "0", a missing value included.
   */
  void RestartTasksDialog_windowOpened(WindowEvent event) {
    String sMaster = null;
    sMaster = Globals.getClipped("masterMode");
    if (sMaster == null) { // Verhinderung Null-Pointer
      sMaster = "0";
    }
    if (sMaster.equals("1")) {
      getAllServers().setVisible(true);
    }
    String serverName = (String) ServerConnectionManager.getServerCBModel().getSelectedItem();
    dbConnection = ServerConnectionManager.getConnection(serverName);
    if ("0".equals(Globals.getClipped("masterMode"))) {
      setTitle(sTitle);
    } else {
      setTitle(sTitle + LocalStrings.getString("RestartTasksDialog.Title_Server") + dbConnection.getServerName() + "]");
    }
    try {
      // Loading runs on its own thread while the focus goes to the cancel button; exceptions here
      // are ignored.
      start();
      Cancel.requestFocus();
    } catch (Exception exc) {}
  }

  void RestartTasksDialog_windowClosing(WindowEvent event) {
    doDisposeAction();
  }

  /**
   * Saves the window bounds through Placer so that customInit can restore them next time, then
   * disposes; exceptions are ignored.
   */
  private void doDisposeAction() {
    try {
      Placer.saveBounds(this);
      this.dispose();
    } catch (Exception ex) {
    }
  }

  /**
   * Order matters here. The column names must be set and the sorting model attached before the
   * renderers, the tick editor and the widths, because those look up columns 0 to 7 in the column
   * model. The table shows a SortTableModel wrapped around the ObjectTableModel, while the reads
   * and writes in this class go to the inner model.
   */
  private void customInit() {
    setTexts();
    setImages();
    setModels();
    sTitle = LocalStrings.getString("RestartTasksDialog.Title_Restart_backup");
    setTitle(sTitle);
    setColumnNames();
    sortModel = new SortTableModel(getRestartTableModel());
    getRestartTable().setModel(sortModel);
    getRestartTableModel().setModelEditable(true);
    getRestartTable().setToolTipText(null);
    setCellRenderers();
    getRestartTable().getColumnModel().getColumn(selectCol).setCellEditor(
        new DefaultCellEditor(selectCheckBox));
    getRestartTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    setWidths();
    // restore bounds
    if (!Placer.retrieveBounds(this)) {
      // set dialogs position to the center of the actual screen size
      centerScreen();
    }
  }

  /**
   * Loads the icons of the two selection buttons, which carry no text, from image resources.
   */
  private void setImages() {
    ImageLoader imageLoader = new ImageLoader();

    Image selectAllImage = java.awt.Toolkit.getDefaultToolkit().getImage(imageLoader.getURL("images/select_all.gif"));
    SelectAll.setIcon(new ImageIcon(selectAllImage));

    Image selectNoneImage = java.awt.Toolkit.getDefaultToolkit().getImage(imageLoader.getURL("images/select_none.gif"));
    SelectNone.setIcon(new ImageIcon(selectNoneImage));
  }

  //	Initial column widths
  private void setWidths() {
    // A minimum, preferred and maximum width of zero hide the server and saveset columns; the
    // other columns only get a preferred width.
    getRestartTable().getColumnModel().getColumn(selectCol).setMinWidth(0);
    getRestartTable().getColumnModel().getColumn(selectCol).setPreferredWidth(70);
    getRestartTable().getColumnModel().getColumn(serverCol).setMinWidth(0);
    getRestartTable().getColumnModel().getColumn(serverCol).setPreferredWidth(0);
    getRestartTable().getColumnModel().getColumn(serverCol).setMaxWidth(0);
    getRestartTable().getColumnModel().getColumn(stateCol).setMinWidth(0);
    getRestartTable().getColumnModel().getColumn(stateCol).setPreferredWidth(94);
    getRestartTable().getColumnModel().getColumn(taskCol).setMinWidth(0);
    getRestartTable().getColumnModel().getColumn(taskCol).setPreferredWidth(117);
    getRestartTable().getColumnModel().getColumn(startTimCol).setMinWidth(0);
    getRestartTable().getColumnModel().getColumn(startTimCol).setPreferredWidth(118);
    getRestartTable().getColumnModel().getColumn(fdiTypCol).setMinWidth(0);
    getRestartTable().getColumnModel().getColumn(fdiTypCol).setPreferredWidth(46);
    getRestartTable().getColumnModel().getColumn(cntCol).setMinWidth(0);
    getRestartTable().getColumnModel().getColumn(cntCol).setPreferredWidth(45);
    getRestartTable().getColumnModel().getColumn(savesetCol).setMinWidth(0);
    getRestartTable().getColumnModel().getColumn(savesetCol).setPreferredWidth(0);
    getRestartTable().getColumnModel().getColumn(savesetCol).setMaxWidth(0);
  }

  /**
   * The order of the names has to match the column index fields, because renderers, widths and
   * cell reads all use those indexes.
   */
  private void setColumnNames() {
    Vector columnNames = new Vector();
    columnNames.addElement(LocalStrings.getString("RestartTasksDialog.Column_Restart"));
    columnNames.addElement(LocalStrings.getString("RestartTasksDialog.Column_Server"));
    columnNames.addElement(LocalStrings.getString("RestartTasksDialog.Column_State"));
    columnNames.addElement(LocalStrings.getString("RestartTasksDialog.Column_Task"));
    columnNames.addElement(LocalStrings.getString("RestartTasksDialog.Column_Start_time"));
    columnNames.addElement(LocalStrings.getString("RestartTasksDialog.Column_Type"));
    columnNames.addElement(LocalStrings.getString("RestartTasksDialog.Column_Count"));
    columnNames.addElement(LocalStrings.getString("RestartTasksDialog.Column_Saveset"));
    getRestartTableModel().setColumnIdentifiers(columnNames);
  }

  /**
   * The priority spinner takes whole values from 0 to 99 in steps of 1 and starts at 0; doRun
   * stores its value as the task event priority.
   */
  private void setModels() {
    getFromCB().setModel(getFromCBModel());
    getClientCB().setModel(getClientCBModel());
    SpinnerNumberModel cmdLevelModel = new SpinnerNumberModel(0, 0, 99, 1);
    getSpinnerPrio().setModel(cmdLevelModel);
  }

  /**
   * Replaces the texts given in the getters with localized ones, so these components must already
   * exist.
   */
  private void setTexts() {
    fromLabel.setText(LocalStrings.getString("RestartTasksDialog.Label_Sesam_day"));
    clientLabel.setText(LocalStrings.getString("RestartTasksDialog.Label_Client"));
    allServers.setText(LocalStrings.getString("RestartTasksDialog.Checkbox_all_servers"));
    startzeitLabel.setText(LocalStrings.getString("RestartTasksDialog.Label_Start_time"));
    Ok.setText(LocalStrings.getString("RestartTasksDialog.Button_Start"));
    Cancel.setText(LocalStrings.getString("RestartTasksDialog.Button_Cancel"));
  }

  /**
   * Sets the cell renderers used for the columns of the restart table.
   */
  private void setCellRenderers() {
    // Checkbox column
    getRestartTable().getColumnModel().getColumn(selectCol).setCellRenderer(new CheckBoxCellRenderer());
    // The state column and the start time column have dedicated renderers; the other columns use
    // ObjectCellRenderer.
    getRestartTable().getColumnModel().getColumn(serverCol).setCellRenderer(new ObjectCellRenderer());
    getRestartTable().getColumnModel().getColumn(stateCol).setCellRenderer(new StateCellRenderer());
    getRestartTable().getColumnModel().getColumn(taskCol).setCellRenderer(new ObjectCellRenderer());
    getRestartTable().getColumnModel().getColumn(startTimCol).setCellRenderer(new TimeStampCellRenderer(false));
    getRestartTable().getColumnModel().getColumn(fdiTypCol).setCellRenderer(new ObjectCellRenderer());
    getRestartTable().getColumnModel().getColumn(cntCol).setCellRenderer(new ObjectCellRenderer());
    getRestartTable().getColumnModel().getColumn(savesetCol).setCellRenderer(new ObjectCellRenderer());
  }

  /**
	 * centers a component in the center of the screen
	 */
	public void centerScreen() {
		// For example, on a 1280 by 1024 screen a 640 by 400 dialog is placed at 320, 312.
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2,
				(dim.height - abounds.height) / 2);
		requestFocus();
	}

  /**
   * Puts the filter row at the top, the buttons at the bottom and the table in the center.
   */
  private JPanel getJContentPane() {
    if (jContentPane == null) {
      jContentPane = new JPanel();
      jContentPane.setLayout(new BorderLayout());
      jContentPane.add(getFilterPanel(), BorderLayout.NORTH);
      jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
      jContentPane.add(getTPanel(), BorderLayout.CENTER);
    }
    return jContentPane;
  }

  String getCVSId() {
    String cvsid = "$Id: RestartTasksDialog.java,v 1.49 2008/05/06 11:10:15 dev Exp $";
    return cvsid;
  }

  /**
   * Creates the loader thread only on the first call; later calls do nothing.
   */
  public void start() {
    if (runner == null) {
      runner = new Thread(this);
      runner.start();
    }
  }

  /**
   * Runs on the loader thread. The combo boxes are filled first because populateTable reads their
   * selection, and fillDate then asks the connection these steps left behind for the current time.
   */
  public void run() {
    fillComboBoxes();
    populateTable();
    fillDate();
    getRestartTable().repaint();
  }

  private void fillDate() {
    // The start time field gets the current date and time from the time service of the current
    // connection.
    TimeService fdate = new CajoTimeAccess(getServerConnection());
    dateTextField.setText(fdate.currentDateTime());
  }

  /**
   * Empties the table and reloads it, either from every server in the server list or from the
   * selected one. Each server gets its own connection before fillAllData, so afterwards the
   * connection points to the last server loaded.
   */
  private void populateTable() {
    getRestartTableModel().getDataVector().removeAllElements();
    isFilled = false;
    if (allServers.isSelected()) {
      StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
      int anz = serverNameCBModel.size();
      for (int i = 0; i < anz; i++) {
        String serverName = (String) serverNameCBModel.elementAt(i);
        setServerConnection(ServerConnectionManager.getConnection(serverName));
        fillAllData(getServerConnection());
      }
    } else {
      String serverName = (String) ServerConnectionManager.getServerCBModel().getSelectedItem();
      setServerConnection(ServerConnectionManager.getConnection(serverName));
      fillAllData(getServerConnection());
    }
  }

  /**
   * Appends the restartable results of the current server for the chosen day and client. The day
   * text is converted to the table format; if parsing fails, the stack trace is printed and the
   * text is used unchanged.
   */
  private void fillAllData(LocalDBConns dbConnection) {
    String from = (String) getFromCB().getSelectedItem();
    try {
      java.util.Date d = DateUtils.varStrToDate(from);
      from = DateUtils.dateToTableFormat(d);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    String chosenClient = (String) clientCB.getSelectedItem();
    Vector selectionFilter = getChecked();
    String s = null;
    String stat = null;
    // call RestartDataAccess for retrieving the desired data
    Result[] results = getDataAccess().getRestartableResults(from, chosenClient);

    // No rows are added when the data access returns null.
    if (results != null) {
      for (int i = 0; i < results.length; i++) {
        Result result = results[i];
        Vector data = new Vector();
        // New rows start ticked and carry the server name for later lookups.
        data.addElement(new Boolean(true));
        data.addElement(dbConnection.getServerName());
        // evaluate state value
        s = result.getState();
        // State codes map to localized texts, and only the letters q, a and c are matched in
        // either case. For example, "q" gives the in-queue text, "2" the error text and "-" the
        // initialization text, while an unknown code such as "Z" is shown as it is.
        if (s == null) {
          stat = LocalStrings.getString("RestartTasksDialog._Undefined");
        } else if (s.equals("q") || s.equals("Q")) {
          stat = LocalStrings.getString("RestartTasksDialog._In_Queue");
        } else if (s.equals("a") || s.equals("A")) {
          stat = LocalStrings.getString("RestartTasksDialog._Active");
        } else if (s.equals("c") || s.equals("C")) {
          stat = LocalStrings.getString("RestartTasksDialog._Cancelled");
        } else if (s.equals("E") || s.equals("X")) {
          stat = LocalStrings.getString("RestartTasksDialog._Error");
        } else if (s.equals("S") || s.equals("0")) {
          stat = LocalStrings.getString("RestartTasksDialog._Successful");
        } else if (s.equals("I") || s.equals("1")) {
          stat = LocalStrings.getString("RestartTasksDialog._Info");
        } else if (s.equals("L") || s.equals("2")) {
          stat = LocalStrings.getString("RestartTasksDialog._Error");
        } else if (s.equals("3")) {
          stat = LocalStrings.getString("RestartTasksDialog._Cancelled");
        } else if (s.equals("-") || s.equals("+")) {
          stat = LocalStrings.getString("RestartTasksDialog._Initialization");
        } else {
          stat = s;
        }
        data.addElement(stat);
        data.addElement(result.getTask());
        s = result.getStartTime();
        Timestamp datum;
        if (s == null) {
          datum = null;
        } else {
          datum = TimeUtils.makeTimestamp(s);
        }
        data.addElement(datum);
        data.addElement(result.getFdiType());
        // A missing count becomes 0; any other count text is parsed as an Integer.
        s = result.getCnt();
        Integer byteInt;
        if (s == null) {
          byteInt = new Integer(0);
        } else {
          byteInt = new Integer(s);
        }
        data.addElement(byteInt);
        data.addElement(result.getSaveset());
        // Only rows whose state text equals one of the texts from getChecked enter the table, and
        // only then is isFilled set.
        if (selectionFilter.contains(stat)) {
          restartTableModel.addRow(data);
          isFilled = true;
        }
      }
    }
    // The tick column is made editable for every row, including rows added earlier from other
    // servers.
    int actRowCount = getRestartTableModel().getRowCount();
    for (int row = 0; row < actRowCount; row++) {
      getRestartTableModel().setCellEditable(row, selectCol, true);
    }
  }

  /**
   * Lists the state texts a row must show to be offered for restart.
   */
  private Vector getChecked() {
    Vector selected = new Vector();
    selected.addElement(LocalStrings.getString("RestartTasksDialog.Element_Error"));
    selected.addElement(LocalStrings.getString("RestartTasksDialog.Element_Cancelled"));
    return selected;
  }

  /**
   * Both combo boxes are disabled while they are refilled. The client list starts with the star
   * entry before the servers add their names.
   */
  private void fillComboBoxes() {
    getFromCB().setEnabled(false);
    getClientCB().setEnabled(false);
    getFromCBModel().removeAllElements();
    getClientCBModel().removeAllElements();
    getClientCBModel().insertElementAt(star,0);
    if (getAllServers().isSelected()) {
      StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
      int anz = serverNameCBModel.size();
      for (int i = 0; i < anz; i++) {
        String serverName = (String) serverNameCBModel.elementAt(i);
        setServerConnection(ServerConnectionManager.getConnection(serverName));
        fillCBs(getServerConnection());
      }
    } else {
      String serverName = (String) ServerConnectionManager.getServerCBModel().getSelectedItem();
      setServerConnection(ServerConnectionManager.getConnection(serverName));
      fillCBs(getServerConnection());
    }
    getFromCB().setEnabled(true);
    getClientCB().setEnabled(true);
  }

  /**
   * Adds the days from the current server's results in display format, skipping any day that toGUI
   * cannot convert, then loads the client names.
   */
  private void fillCBs(LocalDBConns dbConnection) {
    FormatedDate fd = new FormatedDate();
    String[] items = getDataAccess().getDatumFromResults();
    if(items != null) {
      for(int i = 0; i < items.length; i++) {
        String stringToAdd ;
        try {
          stringToAdd = fd.toGUI(items[i]);
          getFromCBModel().addElement(stringToAdd);
        } catch (Exception e) {
        }
      }
    }
    if (getFromCB().getItemCount() > 1) {
      // the second entry will be selected
      getFromCB().setSelectedIndex(1);
    }
    String[] names = getDataAccess().getNamesFromClients();
    if(names != null) {
      getClientCBModel().setItems(names);
    }
    // The star entry is put back at the front after the client names are set, and becomes the
    // selection.
    getClientCBModel().insertElementAt(star,0);
    if (getClientCB().getItemCount() > 0) {
      getClientCB().setSelectedIndex(0);
    }
  }

  /**
   * Restarts every checked row against one shared schedule. The schedule is absolute and
   * non-cyclic and has no end date, and it is stored on the first pass and again for each further
   * server whose rows follow. Every checked row then gets, on its own server, a task event and a
   * term that point to that schedule. Ids start at the highest
   * term id plus one and advance on every row, checked or not. For example, with a maximum id of
   * 41 and three rows where the second is unchecked, the schedule is named RESTART followed by 42
   * and the stored entries get ids 42 and 44.
   */
  public void doRun(String nextExecString, String nextEndString, String durationString) {
    getOk().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    getCancel().requestFocus();
    TaskEvent taskEvent = new TaskEvent();
    Term term = new Term();
    String saveset = "";
    String type = "";
    int actRowCount = getRestartTableModel().getRowCount();
    // With five rows the bar runs from 0 to 4, one step per row.
    getProgressBar().setStringPainted(true);
    getProgressBar().setMaximum(actRowCount - 1);
    // The starting id comes from the server current when the run begins; the loop raises it for
    // each server as needed.
    int id = getMaxID();
    String sStartTime = "";
    String sStartDate = "";
    Date d = null;
    // The schedule's start date and time are both split off the exec time string.
    d = DateUtils.timeStampStrToDate(nextExecString);
    sStartDate = DateUtils.dateToTableFormat(d);
    // The start time is always written as 24-hour HH:mm, independent of the client locale.
    sStartTime = new SimpleDateFormat("HH:mm").format(d);
    Schedule schedule = new Schedule();
    schedule.setAbsFlag("1");
    schedule.setCycFlag("0");
    schedule.setDuration(durationString);
    schedule.setExec("1");
    schedule.setStartDate(sStartDate);
    schedule.setStartTime(sStartTime);
    schedule.setEndDate("NULL");
    for (int row = 0; row < actRowCount; row++) {
      id = id + 1;
      String sId = new Integer(id).toString();
      String rowServer = (String) getRestartTableModel().getValueAt(row, serverCol);
      // On the first row, and whenever a row's server differs from the current one, the connection
      // switches and the id is raised to at least that server's highest term id plus one. For
      // example, an id of 45 against a server whose maximum is 60 becomes 61.
      if(row == 0 || !rowServer.equals(getServerConnection().getServerName())) {
        setServerConnection(ServerConnectionManager.getConnection(rowServer));
        id = Math.max(id, getMaxID() + 1);
        sId = new Integer(id).toString();
        // Only the first row names the schedule, so the schedule stored for each later server
        // carries the same name.
        if(row == 0) {
          immediateScheduleName = RESTART + sId;
          schedule.setName(immediateScheduleName);
        }
        getDataAccess().storeSchedule(schedule);
      }
      // The row being worked on is selected and scrolled into view, and the bar moves to its
      // index.
      getRestartTable().setRowSelectionInterval(row,row);
      getRestartTable().scrollRectToVisible(getRestartTable().getCellRect(restartTable.getSelectedRow(), -1, true));
      getProgressBar().setValue(row);
      // Unticked rows are skipped here, but they have already used up an id above.
      if (getRestartTableModel().getValueAt(row, selectCol).equals(Boolean.TRUE)) {
        taskEvent = new TaskEvent();
        saveset = (String) getRestartTableModel().getValueAt(row, savesetCol);
        type = (String) getRestartTableModel().getValueAt(row, fdiTypCol);
        // getResult
        Result result = getDataAccess().getResult(saveset);
        // Drive, type, interface name, task and media pool are copied from the stored result when
        // one is found; otherwise the task event carries only the fields set below.
        if (result != null) {
          String s = "";
          taskEvent.setDriveNum(result.getDriveNum());
          taskEvent.setFdiType(result.getFdiType());
          taskEvent.setIName(result.getIName());
          taskEvent.setObject(result.getTask());
          if (s == null) {
            s = "?";
          }
          taskEvent.setMediaPool(result.getMediaPool());
        }
        taskEvent.setId(sId);
        // Types starting with G set the group flag.
        if (type.startsWith("G")) {
          taskEvent.setGrpFlag("1");
        } else {
          taskEvent.setGrpFlag("0");
        }
        taskEvent.setOwner(Globals.getClipped("user"));
        taskEvent.setPriority(getSpinnerPrio().getValue().toString());
        taskEvent.setSchedule(immediateScheduleName);
        // term is one object shared by all rows; each ticked row overwrites its id, times,
        // schedule and type before it is stored.
        term.setId(sId);
        term.setNextExec(nextExecString);
        term.setNextEnd(nextEndString);
        term.setSchedule(immediateScheduleName);
        String state = "";
        if (type.startsWith("C") || type.startsWith("F") || type.startsWith("D") || type.startsWith("I")) {
          state = "B";
        } else {
          state = type;
        }
        term.setType(state);
        taskEvent.setInsert(true);
        // The term is written only after the task event was stored. The row is unticked and shown
        // as queued only when both writes succeed, so a row whose write failed stays ticked.
        boolean success = getDataAccess().storeTaskEvent(taskEvent);
        if (success) {
          term.setInsert(true);
          success = getDataAccess().storeTerm(term);
        }
        //write state into data vector
        if (success) {
          getRestartTableModel().setValueAt(Boolean.FALSE, row, selectCol);
          getRestartTableModel().setValueAt(LocalStrings.getString("RestartTasksDialog._In_Queue_2"), row, stateCol);
        }
        try {
          // Pauses 200 ms after each ticked row.
          Thread.sleep(200);
        } catch (InterruptedException ie) {
        }
      }
    }
    // Afterwards the selection and the progress bar are reset, a timed information dialog is shown
    // with a timeout argument of 3, and the dialog closes itself.
    getRestartTable().getSelectionModel().clearSelection();
    getProgressBar().setStringPainted(false);
    getProgressBar().setValue(0);
    Component parentComponent = this;
    Object message = LocalStrings.getString("RestartTasksDialog.Dialog_Restart_backup"); //$NON-NLS-1$
    String title = sTitle;
    int optionType = JOptionPane.DEFAULT_OPTION;
    int messageType = JOptionPane.INFORMATION_MESSAGE;
    Object[] options = null;
    Object initialValue = null;
    TimedJOptionPane.showTimeoutDialog(parentComponent, message, title, optionType,
        messageType, options, initialValue, 3);
    getOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    doDisposeAction();
  }

  /**
   * Returns the highest task event priority of the current server as text.
   */
  String getMaxPrio() {
    int prio = getDataAccess().getMaxPrioFromTaskEvents();
    Integer priorityValue = new Integer(prio);
    return priorityValue.toString();
  }

  /**
   * Returns the highest term id on the server the current data access is bound to.
   */
  private int getMaxID() {
    int maxId = getDataAccess().getMaxIdFromTerms();
    return maxId;
  }

  // implement TableModelListener  -------------------------------------------------------------
  public void tableChanged(TableModelEvent e) {
    getRestartTable().repaint();
  }

  /**
   * @return RestartDataAccess to retrieve the data for restart.
   */
  public RestartDataAccess getDataAccess() {
    // Created on first use with the connection current at that moment, and stays bound to it until
    // setServerConnection clears it.
    if (dataAccess == null) {
      dataAccess = new RestartDataAccess(this.getServerConnection());
    }
    return dataAccess;
  }

  /**
   * @return Returns the dbConnection.
   */
  public LocalDBConns getServerConnection() {
    return dbConnection;
  }

  /**
   * @param dbConnection The dbConnection to set.
   */
  public void setServerConnection(LocalDBConns dbConnection) {
    // Clearing the cached data access makes the next getDataAccess call use this connection;
    // without it, queries would still go to the previous server.
    this.dbConnection = dbConnection;
    setDataAccess(null);
  }

  /**
   * @param dataAccess The dataAccess to set.
   */
  public void setDataAccess(RestartDataAccess dataAccess) {
    // Passing null makes getDataAccess create a fresh instance on its next call.
    this.dataAccess = dataAccess;
  }

}
