package de.dorrora.sesam.gui.client;
import com.symantec.itools.javax.swing.models.StringComboBoxModel;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.gui.common.StopWatch;
import de.dorrora.sesam.gui.common.Trace;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;

public class RestoreWizard extends JFrame
{
  JTabbedPane tabbedPane = new JTabbedPane();
  JTextField searchPatternTextField = new JTextField();
  JComboBox taskCB = new JComboBox();
  JTextField SourceTextField = new JTextField();
  JComboBox toCB = new JComboBox();
  JComboBox fromCB = new JComboBox();

  JTable tasksTable = new JTable();
  JCheckBox genRestoreCB = new JCheckBox();
  JTable selectedTaskTable = new JTable();
  JTree taskTree = new JTree();
  JButton searchButton = new JButton();
  JTextField restorePath = new JTextField();
  JButton weiterButton = new JButton();

  boolean useGenerationRestore = false;
  String allowedClients = null;
  boolean isMailBackup = false;

  StringComboBoxModel fromCBModel = new StringComboBoxModel();
  StringComboBoxModel toCBModel = new StringComboBoxModel();

  JRadioButton byTasknameRB = new JRadioButton();
  String treeFile = null;

  boolean fertig = false;
  /**
   * Starts true so the first visit to the results page always runs the query.
   */
  boolean changed = true;
  boolean taskChanged = false;
  boolean isTaskTreeFilled = false;
  int noNodes;
  CheckNode nodes;
  BufferedReader in;
  Vector columnNames = new Vector();
  Vector allData = new Vector();
  Vector data;

  String s;
  static String sTitle = RestoreWizStrings.getString("RestoreWizard.SEP_sesam_R_u00FCcksicherungsassistent_2"); //$NON-NLS-1$
  static LocalDBConns dbConnection;
  String dbVersion = "1.7";

  // extra entry at the end of fromCB, not taken over into toCB
  static final String anderesDatum = RestoreWizStrings.getString("RestoreWizard.anderes_Datum..._7"); //$NON-NLS-1$

  void fillFromCB_viaCalendar()
  {
    try {
      fromCBModel.removeAllElements();
    } catch (Exception e) {}
    TimeService fdate = new TimeAccess(dbConnection.serverName);
    GregorianCalendar greg = new GregorianCalendar();
    // The dates are based on the server's clock, not the local one.
    greg = fdate.currentGregorianCalendar();
    Integer day = new Integer(greg.get(Calendar.DAY_OF_MONTH));
    Integer mon = new Integer(greg.get(Calendar.MONTH) + 1);
    Integer yea = new Integer(greg.get(Calendar.YEAR));
    // the last seven days, today first
    int count = 7;
    String[] s = new String[count];
    for (int k = 0; k < count; k++) {
      day = new Integer(greg.get(Calendar.DAY_OF_MONTH));
      mon = new Integer(greg.get(Calendar.MONTH) + 1);
      yea = new Integer(greg.get(Calendar.YEAR));
      s[k] = convertDate(day, mon, yea);
      greg.add(Calendar.DAY_OF_MONTH, -1);
    }
    // The array runs today first; adding it backwards puts the oldest day at index 0 and today at
    // index 6.
    for (int k = count - 1; k > -1; k--) {
      fromCBModel.addElement(s[k]);
    }
    if (!fromCBModel.isEmpty()) {
      // Index count-2 is yesterday. The selection is set before the "other date" entry is
      // appended, so that entry never shifts it.
      fromCB.setSelectedIndex(count - 2);
      weiterButton.setEnabled(true);
    }
    fromCBModel.addElement(anderesDatum);
  }

  void fillFromCB_viaDB()
  {
    String query = null;
    StringBuffer sb = new StringBuffer();
    String auftrag = (String) taskCB.getSelectedItem();
    new Select();
    try {
      fromCBModel.removeAllElements();
    } catch (Exception e) {}
    try {
      sb.append(" SELECT DISTINCT datum FROM results");
      sb.append(" WHERE blocks>0");
      if (auftrag != "*") {
        sb.append(" AND task ='");
        // Single quotes are doubled so a task name cannot end the SQL string literal early.
        sb.append(String.valueOf(auftrag).replace("'", "''"));
        sb.append("'");
      }
      if (allowedClients != null) {
        // allowedClients is inserted verbatim and must already be a valid comma-separated SQL
        // list.
        sb.append(" AND client IN (");
        sb.append(allowedClients);
        sb.append(")");
      }
      sb.append(" ORDER BY datum ASC");
      query = sb.toString();
      ComboBox cb = new ComboBox(dbConnection);
      cb.fill(fromCBModel, query, true);
      if (!fromCBModel.isEmpty()) {
        int count = fromCB.getItemCount();
        // Rows are sorted ascending, so count-2 selects the second-newest date, or the only one
        // when just one exists.
        if (count > 1) {
          fromCB.setSelectedIndex(count - 2);
        } else {
          fromCB.setSelectedItem(fromCBModel.lastElement());
        }
        weiterButton.setEnabled(true);
      } else {
        if (auftrag == "*") {
          JOptionPane.showMessageDialog(null,
                                        new StringBuffer().append(RestoreWizStrings.getString("RestoreWizard.Keine_verwendbaren_Sicherungsauftr_u00E4ge_n_381")).append(RestoreWizStrings.getString("RestoreWizard.gefunden._382")).toString(), //$NON-NLS-1$ //$NON-NLS-2$
                                        sTitle, JOptionPane.ERROR_MESSAGE);
        } else {
          JOptionPane.showMessageDialog(null,
                                        new StringBuffer().append(RestoreWizStrings.getString("RestoreWizard.F_u00FCr_den_Auftrag____383")).append(auftrag).append(RestoreWizStrings.getString("RestoreWizard.___wurden_keine_n_384")).append(RestoreWizStrings.getString("RestoreWizard.verwendbaren_Sicherungsauftr_u00E4ge_n_385")).append(RestoreWizStrings.getString("RestoreWizard.gefunden._386")).toString(), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                                        sTitle, JOptionPane.ERROR_MESSAGE);
        }
        weiterButton.setEnabled(false);
      }
    } catch (Exception e) {
      MessageView.trcTA.trace(
          new StringBuffer().append("SQLException: ").append(e.getMessage()).
          toString());
    }
    fromCB.repaint();
  }

  void fillToCB()
  {
    // The "other date" entry is only meaningful as a start date, so it is dropped from the
    // end-date list, and the newest date is preselected.
    toCBModel.setItems(fromCBModel.getItems());
    toCBModel.removeElement(anderesDatum);
    if (!toCBModel.isEmpty()) {
      toCB.setSelectedItem(toCBModel.lastElement());
    }
    toCB.repaint();
  }

  void fillSourceTextField()
  {
    Statement st2 = dbConnection.getDBConnectionStatement(2);
    String auftrag = (String) taskCB.getSelectedItem();
    Select select = new Select();
    String query = select.resultSource(auftrag);
    if (auftrag == "*") {
      SourceTextField.setText("");
    } else {
      try {
        ResultSet rs2 = st2.executeQuery(query);
        if (rs2.next()) {
          SourceTextField.setText(rs2.getString(1));
        } else {
          SourceTextField.setText("");
        }
      } catch (Exception e) {
        if (Trace.actLevel >= 1) {
          MessageView.trcTA.trace(
              new StringBuffer().append("SQLException: ").append(e.getMessage()).
              toString());
        }
      }
    }
    // The restore path starts as the saved source. For "*" both are cleared, and after a query
    // failure both keep the old text.
    restorePath.setText(SourceTextField.getText());
    SourceTextField.repaint();
  }

  boolean fillAllData()
  {
    String serverName = (String) Globals.getServerCBModel().getSelectedItem();
    dbVersion = Globals.getClipped(new StringBuffer().append(serverName).append("_DBVersion").toString());
    // Results are rebuilt only when the selection changed; early returns leave changed true so the
    // next call searches again.
    if (changed) {
      beginWaitingCursor();
      if (allData != null) {
        allData.removeAllElements();
      }
      new Select();
      FormatedDate fd = new FormatedDate();
      String auftrag = (String) taskCB.getSelectedItem();
      String gotString = null;
      if (byTasknameRB.isSelected()) { // search by task name and date range
        String from = null;
        String to = null;
        String query = null;
        String whereOrAnd = " WHERE ";
        from = fd.toDB((String) fromCB.getSelectedItem(), true);
        from = new StringBuffer().append(from).append(" 00:00:00").toString();
        // The upper bound is midnight at the start of the "to" day, so datum values later that day
        // fall outside the range unless datum holds the day only.
        to = fd.toDB((String) toCB.getSelectedItem(), true);
        to = new StringBuffer().append(to).append(" 00:00:00").toString();
        query = " SELECT results.task, results.start_tim, results.cnt, results.fdi_typ, results.lbl_cnt, results.blocks, results.client, results.datum, results.client_id, results.backup_type FROM results";
        if (auftrag != "*") {
          query = new StringBuffer().append(query).append(whereOrAnd).append("results.task='")
                  .append(String.valueOf(auftrag).replace("'", "''")).append("'").toString();
          whereOrAnd = " AND ";
        }
        if (from != null) {
          query = new StringBuffer().append(query).append(whereOrAnd).append("results.datum>='").append(from)
                  .append("'").toString();
          whereOrAnd = " AND ";
        }
        if (to != null) {
          query = new StringBuffer().append(query).append(whereOrAnd).append("results.datum<='").append(to)
                  .append("'").toString();
          whereOrAnd = " AND ";
        }
        if (allowedClients != null) {
          query = new StringBuffer().append(query).append(whereOrAnd).append("results.client IN (")
                  .append(allowedClients).append(")").toString();
        }
        // By here whereOrAnd is always " AND ", because from and to are never null once the
        // midnight suffix is appended.
        query = new StringBuffer().append(query).append(whereOrAnd).append("blocks>0")
                .append(" ORDER BY start_tim").toString();
        fillRows(query);
      } else { // search by name pattern on the server
        if (taskCB.getSelectedItem().equals("*")) {
          String ja = RestoreWizStrings.getString("RestoreWizard.Ja_416"); //$NON-NLS-1$
          String nein = RestoreWizStrings.getString("RestoreWizard.Nein_417"); //$NON-NLS-1$
          Object[] options = {ja, nein};
          int n = JOptionPane.showOptionDialog(this,
                                               new StringBuffer().append(RestoreWizStrings.getString("RestoreWizard.Sie_haben_mit___*___alle_Auftr_u00E4ge_ausgew_u00E4hlt._n_418")).append(RestoreWizStrings.getString("RestoreWizard.Dies_kann_zu_sehr_langen_Suchzeiten_f_u00FChren._n_n_419")).append(RestoreWizStrings.getString("RestoreWizard.Wollen_sie_die_Suche_wirklich_starten__420")).toString(), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                                               sTitle, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
          // Declining the "*" warning aborts without touching the table; allData has already been
          // cleared by then.
          if (n == JOptionPane.NO_OPTION) {
            taskCB.requestFocus();
            endWaitingCursor();
            return false;
          }
        }
        String from = (String) fromCB.getSelectedItem();
        String to = (String) toCB.getSelectedItem();
        // The remote command takes positional arguments, so a missing date is sent as a blank
        // instead of being left out.
        if (from == null) {
          from = " ";
        }
        if (to == null) {
          to = " ";
        }
        String searchPattern = searchPatternTextField.getText();
        // An empty pattern is sent as "*", so everything in the date range is searched.
        if (searchPattern.length() < 1) {
          searchPattern = "*";
        }
        SesamRemoteShell srs = new SesamRemoteShell(dbConnection);
        srs.makeCommandString("S", "restoreWizardSearchPatterns", from, to, searchPattern, auftrag, "", "", "", "");
        Vector rShellData = new Vector();
        new StringBuffer().append(Globals.getClipped("workDir")).append("search.file").toString();
        String foundStrings = srs.callRemoteShel();
        int elementCount = 0;
        try {
          in = new BufferedReader(new StringReader(foundStrings));
          // lines starting with '>' hold the found savesets
          while ((s = in.readLine()) != null) {
            if (s.startsWith(">")) {
              rShellData.addElement(s.substring(1));
              elementCount++;
            }
          }
        } catch (IOException e) {}
        // The error is posted with invokeLater so it shows after this call returns and the search
        // tab is selected first.
        if (rShellData.isEmpty()) {
          endWaitingCursor();
          SwingUtilities.invokeLater(new Runnable()
          {
            public void run()
            {
              tabbedPane.setSelectedIndex(1);
              JOptionPane.showMessageDialog(null,
                                            new StringBuffer().append(RestoreWizStrings.getString("RestoreWizard.Der_angegebene_Suchbegriff__433")).append("'").append(searchPatternTextField.getText()).append("'\n").append(RestoreWizStrings.getString("RestoreWizard.wurde_nicht_gefunden._436")).
                                            toString()
                                            , sTitle, JOptionPane.ERROR_MESSAGE);
            }
          });
          return false;
        }
        // One query per found saveset. result_lbls.num=1 keeps a single label row per saveset, and
        // in this mode column 7 holds the label instead of the client.
        for (int i = 0; i < elementCount; i++) {
          String query = new StringBuffer()
                  .append(" SELECT results.task, results.start_tim, results.cnt, results.fdi_typ, results.lbl_cnt, results.blocks, result_lbls.label, results.datum, results.client_id, results.backup_type FROM result_lbls, results WHERE result_lbls.saveset = '")
                  .append(rShellData.elementAt(i).toString().replace("'", "''")).append("' AND (results.blocks>0)")
                  .append(" AND (results.saveset=result_lbls.saveset)").append(" AND (result_lbls.num=1)")
                  .toString();
          if (allowedClients != null) {
            query = new StringBuffer().append(query).append(" AND results.client IN (")
                    .append(allowedClients).append(")").toString();
          }
          fillRows(query);
        }
      }
      ObjectTableModel model = new ObjectTableModel(allData,
          columnNames);
      SortTableModel sortModel = new SortTableModel(model);

      tasksTable.setModel(sortModel);
      tasksTable.setToolTipText(null);
      setRenderers();
      tasksTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      sortModel.addMouseListenerToHeaderInTable(tasksTable);
      setColumnWidths(tasksTable);
      tasksTable.setPreferredScrollableViewportSize(tasksTable.getPreferredScrollableViewportSize());
      endWaitingCursor();
      // Cleared only after the table model is installed, so returning to this page reuses the
      // built table.
      changed = false;
    }
    return true;
  }

  void setRenderers()
  {
    // Column indices follow the select-list order used by fillRows, ten columns in all; changing
    // either order needs both changed.
    tasksTable.getColumnModel().getColumn(0).setCellRenderer(
        new TaskTypeCellRenderer(this));
    tasksTable.getColumnModel().getColumn(1).setCellRenderer(
        new TimeStampCellRenderer(this));
    tasksTable.getColumnModel().getColumn(2).setCellRenderer(
        new ObjectCellRenderer());
    tasksTable.getColumnModel().getColumn(3).setCellRenderer(
        new ObjectCellRenderer());
    tasksTable.getColumnModel().getColumn(4).setCellRenderer(
        new ObjectCellRenderer());
    tasksTable.getColumnModel().getColumn(5).setCellRenderer(
        new ByteStringCellRenderer());
    tasksTable.getColumnModel().getColumn(6).setCellRenderer(
        new ObjectCellRenderer());
    tasksTable.getColumnModel().getColumn(7).setCellRenderer(
        new TimeStampCellRenderer(this));
    tasksTable.getColumnModel().getColumn(8).setCellRenderer(
        new TaskTypeCellRenderer(this));
    tasksTable.getColumnModel().getColumn(9).setCellRenderer(
        new TaskTypeCellRenderer(this));
  }

  void fillRows(String query)
  {
    Statement st2 = dbConnection.getDBConnectionStatement(2);

    ResultSet rs2;
    String s;
    FormatedDate fd = new FormatedDate();
    try {
      if (Trace.actLevel >= 6) {
        MessageView.trcTA.trace(
            new StringBuffer().append("Executing Query : '").append(query).
            append("'").toString());
      }
      // Rows are appended to allData and never cleared here, so repeated calls accumulate;
      // fillAllData clears allData before its first call. Per JDBC, running another query on this
      // shared Statement closes this ResultSet.
      rs2 = st2.executeQuery(query);
      while (rs2.next()) {
        data = new Vector();
        data.addElement(rs2.getString(1));
        data.addElement(s = rs2.getString(2));
        // Columns 3, 5 and 6 must hold decimal integers within int range; otherwise a
        // NumberFormatException escapes, since only SQLException is caught here.
        Integer cntInt = new Integer(rs2.getString(3));
        data.addElement(cntInt);
        data.addElement(rs2.getString(4));
        Integer lblInt = new Integer(rs2.getString(5));
        data.addElement(lblInt);
        Integer byteInt = new Integer(rs2.getString(6));
        data.addElement(byteInt);
        data.addElement(rs2.getString(7));
        Timestamp datum = makeTimestamp(rs2.getString(8)); //"yyyy-MM-dd HH:mm" or "yyyy-MM-dd HH:mm:ss"
        data.addElement(datum);
        data.addElement(rs2.getString(9));
        data.addElement(s = rs2.getString(10));
        allData.addElement(data);
      }
    } catch (SQLException ex) {
        MessageView.trcTA.trace(
            new StringBuffer().append("SQLException: ").append(ex.getMessage()).
            toString());
    }
  }

  public Timestamp makeTimestamp(String s)
  {
    FormatedDate fd = new FormatedDate();

    int iDay = new Integer(fd.toUserFormat(s, "yyyy-MM-dd HH:mm", "dd")).intValue();
    // Calendar months are zero-based, so a month text of "03" becomes 2.
    int iMon = (new Integer(fd.toUserFormat(s, "yyyy-MM-dd HH:mm", "MM"))
                .intValue()) - 1;
    int iYear = new Integer(fd.toUserFormat(s, "yyyy-MM-dd HH:mm", "yyyy"))
        .intValue();
    int iHour = new Integer(fd.toUserFormat(s, "yyyy-MM-dd HH:mm", "HH"))
        .intValue();
    int iMin = new Integer(fd.toUserFormat(s, "yyyy-MM-dd HH:mm", "mm"))
        .intValue();
    int iSec = 0;
    // Seconds are read only when the server's database version is not "1.5"; dbVersion is
    // refreshed per server in fillAllData, which must run before rows are built.
    if (dbVersion.equals ("1.5"))
      iSec =0 ;
    else
      iSec =new Integer(fd.toUserFormat(s, "yyyy-MM-dd HH:mm:ss", "ss"))
        .intValue();
    int iNano = 0;

    Calendar cal = Calendar.getInstance();
    cal.set(iYear, iMon, iDay, iHour, iMin, iSec);
    Date date = cal.getTime();
    Timestamp stamp = new Timestamp(date.getTime());
    // Calendar.getInstance keeps the current milliseconds because set() leaves MILLISECOND alone;
    // zeroing the nanos drops them, so equal inputs give equal stamps.
    stamp.setNanos(iNano);
    return stamp;
  }

  void setDoGenerationRestoreCB()
  {
    // Only type "I" or "D" in column 3 of the selected row allows a generation restore; every
    // other type disables and unticks the option.
    String fdiType = selectedTaskTable.getModel().getValueAt(0, 3).toString();
    //fill genRestoreCB
    if (fdiType.equals("I") || fdiType.equals("D")) {
      genRestoreCB.setEnabled(true);
      genRestoreCB.setSelected(true);
    } else {
      genRestoreCB.setEnabled(false);
      genRestoreCB.setSelected(false);
    }
  }

  void showOutOfMemoryDialog()
  {
    JOptionPane.showMessageDialog(null,
                                  new StringBuffer().append(RestoreWizStrings.getString("RestoreWizard.____Die_begonnene_Aktion_kann_nicht_n_466")).append(RestoreWizStrings.getString("RestoreWizard.____vollst_u00E4ndig_durchgef_u00FChrt_werden__n_n__467")).append(RestoreWizStrings.getString("RestoreWizard.____Nicht_gen_u00FCgend_Arbeitsspeicher._468")).
                                  toString(), "OutOfMemoryError", JOptionPane.ERROR_MESSAGE);

  }

  void fillTaskTree()
  {
    String restoreListing = new String();
    // The listing is fetched and parsed only after the chosen task changed; otherwise only the
    // visibility below is refreshed.
    if (taskChanged) { //build tree
      beginWaitingCursor();
      taskChanged = false;

      if (Trace.actLevel >= 7)
        StopWatch.setTimer(0);
      nodes = new CheckNode("Root:");
      // The count is reset before parsing, so a listing that yields no nodes hides the tree and
      // disables the search button.
      noNodes = 0;

      SesamRemoteShell srs = new SesamRemoteShell(dbConnection);
      FormatedDate fd = new FormatedDate();
      String p1 = selectedTaskTable.getModel().getValueAt(0, 0).
          toString();
      String p2 = selectedTaskTable.getModel().getValueAt(0, 7).
          toString();
      // Column 7 holds a Timestamp, whose text starts "yyyy-MM-dd HH:mm"; only those 16 characters
      // are parsed and reduced to the "yyyyMMdd" day argument.
      p2 = fd.toUserFormat(p2.substring(0, 16),
                           "yyyy-MM-dd HH:mm", "yyyyMMdd");
      String p3 = selectedTaskTable.getModel().getValueAt(0, 2).
          toString();
      String backupType = selectedTaskTable.getModel().getValueAt(0, 9).
          toString();

      // Each flag is prepended in turn, so with all three the first argument reads "-documentum
      // -mail -gen <task>". Generation restore needs the wizard flag and the checkbox both enabled
      // and ticked.
      if (useGenerationRestore && genRestoreCB.isEnabled() &&
          genRestoreCB.isSelected()) // use generation restore
        p1 = new StringBuffer().append("-gen ").append(p1).toString();
      if (isMailBackup)
        p1 = new StringBuffer().append("-mail ").append(p1).toString();

      if (backupType.equals("Documentum"))
        p1 = new StringBuffer().append("-documentum ").append(p1).toString();

      srs.makeCommandString("S", "restoreListing", p1, p2, p3, "", "***",
                                "", "", "");

      if (Trace.actLevel >= 7) {
        MessageView.trcTA.trace(new StringBuffer().append(
            "makeCommandString: done in ").
                                append(StopWatch.getExecTime(0)).toString());
        StopWatch.setTimer(0);
      }

      treeFile = new StringBuffer().append(Globals.getClipped("workDir")).
                 append("tree.file").toString();
      restoreListing = srs.callRemoteShellIso();

      if (Trace.actLevel >= 7) {
        MessageView.trcTA.trace(new StringBuffer().append(
            "callRemoteShellIso: done in ").append(
                                StopWatch.getExecTime(0)).toString());
        StopWatch.setTimer(0);
        MessageView.trcTA.trace(new StringBuffer().append("restoreListing: ").
                                append(restoreListing).toString());
      }

      setSeparator();

      if (Trace.actLevel >= 7) {
        MessageView.trcTA.trace(new StringBuffer().append(
            "query: done in ").append(StopWatch.getExecTime(0)).toString());
        StopWatch.setTimer(0);
      }

      try {
        // fertig is set when the reader cannot be built; branchSMS reads from the shared field in.
        fertig = false;
        try {
          in = new BufferedReader(new StringReader(restoreListing));
        } catch (OutOfMemoryError e) {
          showOutOfMemoryDialog();
          fertig = true;
        }
        if (Trace.actLevel >= 7) {
          MessageView.trcTA.trace(new StringBuffer().append(
              "in BufferedReader: done in ").
                                  append(StopWatch.getExecTime(0)).toString());
          StopWatch.setTimer(0);
        }

        try {
          branchSMS("", nodes);
        } catch (OutOfMemoryError e) {
          showOutOfMemoryDialog();
        }

        if (Trace.actLevel >= 7) {
          MessageView.trcTA.trace(new StringBuffer().append(
              "branchSMS: done in ").append(StopWatch.getExecTime(0)).toString());
          StopWatch.setTimer(0);
        }

        in.close();
      } catch (IOException e) {}

      try {
        taskTree.setModel(new DefaultTreeModel(nodes));
      } catch (OutOfMemoryError e) {
        showOutOfMemoryDialog();
      }

      // The fixed row height and check renderer are applied each time a new model is installed.
      taskTree.setRowHeight(17);
      taskTree.setCellRenderer(new CheckRenderer());
      taskTree.putClientProperty("JTree.lineStyle", "Angled");

      endWaitingCursor();
    }
    if (noNodes > 0) {
      taskTree.setVisible(true);
      searchButton.setEnabled(true);
      isTaskTreeFilled = true;
    } else {
      taskTree.setVisible(false);
      searchButton.setEnabled(false);
      isTaskTreeFilled = false;
    }
  }

}
