package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.icons.ImageIcon;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.Trace;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreePath;

public class RestoreWizard extends JFrame {

	  JCheckBox genRestoreCB = new JCheckBox();

	  JTextField searchPatternTextField = new JTextField();

	  JTable selectedTaskTable = new JTable();
	  JTree taskTree = new JTree();

	  boolean direct = true;

	  Frame parent;
	  static LocalDBConns dbConnection;

	  JPanel targetPanel = new JPanel();  // alternatives Ziel
	  JRadioButton toNewTargetRB = new JRadioButton(); // Ausgabe in alternatives Verzeichnis
	  JTextField restorePath = new JTextField();

	  JCheckBox generationCB = new JCheckBox();

	  String s;
	  String restoreOptions = "";
	  String rPrePost = "";
	  String relocSource = "";
	  String restoreFilter = "";

	  String resultsBackupType = "";
	  boolean useRelocation = false;

	  boolean gbCliBroFlag = false;

	  /**
	   * Reads a "dd.MM.yyyy HH:mm" string, adds 3 hours and returns "dd.MM.yyyy HH:mm:ss". For
	   * example, 23:30 on the last day of a month becomes 02:30 on the first of the next month.
	   * Returns null if any part fails to parse.
	   */
	  private String calculateNextEnd(String nextExec){

	     FormatedDate fd = new FormatedDate();
	     String nextEnd = null;
	     try{
	       int startDay= (new Integer(fd.toUserFormat(nextExec, "dd.MM.yyyy HH:mm" , "dd"))).intValue();
	       int startMon= (new Integer(fd.toUserFormat(nextExec, "dd.MM.yyyy HH:mm" , "MM"))).intValue();
	       int startYear= (new Integer(fd.toUserFormat(nextExec, "dd.MM.yyyy HH:mm" , "yyyy"))).intValue();
	       int startHour= (new Integer(fd.toUserFormat(nextExec, "dd.MM.yyyy HH:mm" , "HH"))).intValue();
	       int startMin= (new Integer(fd.toUserFormat(nextExec, "dd.MM.yyyy HH:mm" , "mm"))).intValue();
	       int startSec= (new Integer(fd.toUserFormat(nextExec, "dd.MM.yyyy HH:mm" , "ss"))).intValue();

	       // Starts from the current time. A field is overwritten only if its parsed value is in
	       // range, so date fields that parse as 0 or less keep today's values.
	       java.util.GregorianCalendar start = new GregorianCalendar();
	       if(startDay > 0) start.set(java.util.Calendar.DAY_OF_MONTH, startDay);
	       if(startMon > 0) start.set(java.util.Calendar.MONTH, startMon-1);
	       if(startYear > 0) start.set(java.util.Calendar.YEAR, startYear);
	       if(startHour >= 0) start.set(java.util.Calendar.HOUR_OF_DAY, startHour);
	       if(startMin >= 0) start.set(java.util.Calendar.MINUTE, startMin);
	       if(startSec >= 0) start.set(java.util.Calendar.SECOND, startSec);
	       // Adding to HOUR_OF_DAY rolls the day, month and year over as needed.
	       start.add(java.util.Calendar.HOUR_OF_DAY, 3);

	       Integer sec = new Integer(start.get(java.util.Calendar.SECOND));
	       Integer min = new Integer(start.get(java.util.Calendar.MINUTE));
	       Integer hou = new Integer(start.get(java.util.Calendar.HOUR_OF_DAY));
	       Integer day = new Integer(start.get(java.util.Calendar.DAY_OF_MONTH));
	       // month fangt bei 0 an
	       Integer mon = new Integer(start.get(java.util.Calendar.MONTH)+1);
	       Integer yea = new Integer(start.get(java.util.Calendar.YEAR));

	       String sSecs = sec.toString();
	       String sMins = min.toString();
	       String sHours = hou.toString();
	       String sDay = day.toString();
	       String sMonth = mon.toString();
	       String sYear = yea.toString();

	       if(sec.intValue() < 10){ sSecs = new StringBuffer().append("0").append(sec.toString()).toString(); }
	       if(min.intValue() < 10){ sMins = new StringBuffer().append("0").append(min.toString()).toString(); }
	       if(hou.intValue() < 10){ sHours = new StringBuffer().append("0").append(hou.toString()).toString(); }
	       if(day.intValue() < 10){ sDay = new StringBuffer().append("0").append(day.toString()).toString(); }
	       // Day, month and time fields are padded to two digits. The year is left as it is.
	       if(mon.intValue() < 10){ sMonth = new StringBuffer().append("0").append(mon.toString()).toString(); }
	       nextEnd = new StringBuffer().append(sDay).append(".").append(sMonth).append(".").append(sYear).append(" ").append(sHours).append(":").append(sMins).append(":").append(sSecs).toString();

	     } catch(Exception e){ };
	     return nextEnd;
	  };

	  Integer getMaxPrio(){

	   Statement st2 = dbConnection.getDBConnectionStatement(2);
	    // Select the data from the database
	    String query = "SELECT MAX(priority) FROM restore_events";
	    int prio = 1;
	    ResultSet rs2;
	    try {

	      rs2 = st2.executeQuery(query);
	      // Priority 1 is returned if the query throws.
	      if(!rs2.wasNull()){ if(rs2.next()) prio = rs2.getInt(1); };
	    } catch(SQLException ex) {
	      if(Trace.actLevel >= 1) MessageView.trcTA.trace("SQLException: " + ex.getMessage());
	    }

	    Integer priorityValue = new Integer(prio);
	    return priorityValue;
	  }

	  /**
	   * Returns 0 if no row comes back or the query fails.
	   */
	  public int getMaxID(){

	    Statement st2 = dbConnection.getDBConnectionStatement(2);
	    Select sel = new Select();
	    String query = sel.maxId();
	    int id = 0;
	    ResultSet rs2;
	    try {
	      if(Trace.actLevel >= 6) MessageView.trcTA.trace("Executing Query : '" + query + "'");
	      rs2 = st2.executeQuery(query);
	      if(rs2.next()) id = rs2.getInt(1);
	    } catch(SQLException ex) {
	      if(Trace.actLevel >= 1) MessageView.trcTA.trace("SQLException: " + ex.getMessage());
	    }
	    return id;
	  }

	  /**
	   * Counts restore tasks for one saveset. The name is bound as a parameter, and 0 is returned
	   * on SQL failure.
	   */
	  public int getMaxNum(String saveset){

	    Statement st = dbConnection.getDBConnectionStatement();
	    int num = 0;
	    String query = "SELECT count(*) FROM restore_tasks WHERE saveset=?";
	    ResultSet rs;
	    try {
	      if(Trace.actLevel >= 6) MessageView.trcTA.trace("Executing Query : '" + query + "'");
	      PreparedStatement ps = st.getConnection().prepareStatement(query);
	      ps.setString(1, saveset);
	      rs = ps.executeQuery();
	      if(rs.next()) num = rs.getInt(1);
	    } catch(SQLException ex) {
	      if(Trace.actLevel >= 1) MessageView.trcTA.trace("SQLException: " + ex.getMessage());
	    }
	    return num;
	  }

	  /**
	   * A failed query leaves the count at 0, so an error reads as "schedule does not exist".
	   */
	  public boolean scheduleExists(String immediateName){

	    int cnt = 0;
	    Statement st2 = dbConnection.getDBConnectionStatement(2);
	    String query = "SELECT count(*) FROM schedules WHERE name=?";
	    ResultSet rs;
	    rs = null;

	    try {

	      PreparedStatement ps = st2.getConnection().prepareStatement(query);
	      ps.setString(1, immediateName);
	      rs = ps.executeQuery();
	      if(rs.next()) cnt = rs.getInt(1);
	    } catch(SQLException ex) {
	      if(Trace.actLevel >= 1) MessageView.trcTA.trace("SQLException: " + ex.getMessage());
	    }
	    if(cnt == 0) { return false; } else { return true; }
	  }

	  public void setBroFlag(boolean b){ this.gbCliBroFlag = b; };
	  
	  static class TimeStampCellRenderer extends JLabel implements TableCellRenderer {
	    private final RestoreWizard adaptee;

	    TimeStampCellRenderer(RestoreWizard adaptee) {
	      this.adaptee = adaptee;
	    }

	    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

	        FormatedDate fd = new FormatedDate();
	        if(isSelected) { setForeground(table.getSelectionForeground());
	                    setBackground(table.getSelectionBackground());
	                  } else{
	                    setForeground(table.getForeground());
	                    setBackground(table.getBackground());
	        // Odd unselected rows get a darker background to stripe the table. Selected rows
	        // always use the selection colours.
	        if (row % 2 > 0){
	                    Color c = table.getBackground();
	                    c = ColorUtils.darker(c,true);
	                    setBackground(c);
	                  }
	        }
	        setFont(new Font("Dialog", Font.PLAIN, 12));

	        // The value's string form must have at least 16 characters, because it is cut to
	        // "yyyy-MM-dd HH:mm" before formatting. A shorter value throws here, outside the try.
	        String s = (value == null) ? "" : value.toString().substring(0, 16);
	        try{
	          setText((value == null) ? "" : fd.toGUI(s,""));
	        } catch(Exception e){};

	        setOpaque(true);
	        return this;
	    }
	  } // end class TimeStampCellRenderer

	  static class TaskTypeCellRenderer extends JLabel implements TableCellRenderer {
	    private final RestoreWizard adaptee;

	    public TaskTypeCellRenderer(RestoreWizard adaptee) {
	      this.adaptee = adaptee;
	      setOpaque(true);
	    }

	    public Component getTableCellRendererComponent(JTable table, Object valueRef, boolean isSelected, boolean hasFocus, int row, int column) {
	    	Icon icon;
	    	 String backupType = "Path"; 
	    	// Column 9 of the model holds the backup type. A null entry is treated as "Path".
	    	if (table.getModel().getValueAt(row, 9) != null)
	    		backupType = table.getModel().getValueAt(row, 9).toString();

	      if(isSelected) {
	        setForeground(table.getSelectionForeground());
	        setBackground(table.getSelectionBackground());
	      } else{
	        setForeground(table.getForeground());
	        setBackground(table.getBackground());
	        if (row % 2 > 0){
	          Color c = table.getBackground();
	          c = ColorUtils.darker(c,true);
	          setBackground(c);
	        }
	      }
				setFont(new Font("Dialog", Font.PLAIN, 12)); 

				if(valueRef == null){
	        setText("");
	        icon = null;
	      } else if(backupType.equals("Path")){
	        icon = adaptee.pathIcon;
	      } else if(backupType.startsWith("ABAS")){
	        icon = adaptee.abasIcon;
	      } else if(backupType.equals("slox") || backupType.startsWith("SuSE Linux O")){
	        icon = adaptee.sloxIcon;
	      } else if(backupType.equals("Documentum")){
	        icon = adaptee.docuIcon;
	      } else if(backupType.equalsIgnoreCase("MySQL")){
	        icon = adaptee.mysqlIcon;
	      } else if(backupType.startsWith("Exchange")){
	        icon = adaptee.outlookIcon;
	      } else if(backupType.startsWith("ORACLE")){
	        icon = adaptee.oracleIcon;
	      } else if(backupType.startsWith("INFORMIX")){
	        icon = adaptee.informixIcon;
	      } else if(backupType.startsWith("SAP")){
	        icon = adaptee.sapIcon;
	      } else if(backupType.startsWith("NDMP")){
	        icon = adaptee.ndmpIcon;
	      } else if(backupType.startsWith("Lotus")){
	        icon = adaptee.lotusIcon;
	      } else if(backupType.endsWith("SQL Server")){
	        icon = adaptee.sqlserverIcon;
	      } else if(backupType.equalsIgnoreCase("PostgreSQL")){
	        icon = adaptee.postgresIcon;
	      } else if(backupType.equalsIgnoreCase("GroupWise")){
	        icon = adaptee.groupwiseIcon;
	      } else if(backupType.equalsIgnoreCase("NetWare")){
	        icon = adaptee.netwareIcon;
	      } else if(backupType.endsWith("eDirectory")){
	        icon = adaptee.eDirectoryIcon;
	      }  else {
	        icon = null;
	      }
	      setText(valueRef == null ? "" : valueRef.toString());
	      setIcon(icon);
	      setOpaque(true);
	      return this;
	    }
	  } // end class TaskTypeCellRenderer
	  
	  /**
	   * Shared by the cell renderers through their adaptee reference.
	   */
	  ImageIcon abasIcon = new ImageIcon( ImageIcons.getImage("abas"));
	  ImageIcon pathIcon = new ImageIcon( ImageIcons.getImage("path"));
	  ImageIcon sloxIcon = new ImageIcon( ImageIcons.getImage("slox"));
	  ImageIcon docuIcon = new ImageIcon( ImageIcons.getImage("documentum"));
	  ImageIcon mysqlIcon = new ImageIcon( ImageIcons.getImage("mysql"));
	  ImageIcon oracleIcon = new ImageIcon( ImageIcons.getImage("oracle"));
	  ImageIcon informixIcon = new ImageIcon( ImageIcons.getImage("informix"));
	  ImageIcon sapIcon = new ImageIcon( ImageIcons.getImage("sap"));
	  ImageIcon outlookIcon = new ImageIcon( ImageIcons.getImage("outlook"));
	  ImageIcon ndmpIcon = new ImageIcon( ImageIcons.getImage("ndmp"));
	  ImageIcon lotusIcon = new ImageIcon( ImageIcons.getImage("lotus"));
	  ImageIcon sqlserverIcon = new ImageIcon( ImageIcons.getImage("sqlserver"));
	  ImageIcon postgresIcon = new ImageIcon( ImageIcons.getImage("postgres"));
	  ImageIcon groupwiseIcon = new ImageIcon( ImageIcons.getImage("groupwise"));
	  ImageIcon netwareIcon = new ImageIcon( ImageIcons.getImage("netware"));
	  ImageIcon eDirectoryIcon = new ImageIcon( ImageIcons.getImage("novell_edirectory"));
	
	  static class TransactionCBRenderer extends JLabel implements ListCellRenderer {
	    private final RestoreWizard adaptee;

	    public TransactionCBRenderer(RestoreWizard adaptee) {
	      this.adaptee = adaptee;
	      setOpaque(true);
	    }
	    public Component getListCellRendererComponent(JList list,Object valueRef,int index,boolean isSelected,boolean cellHasFocus) {
	      if (isSelected) {
	        setForeground(list.getSelectionForeground());
	        setBackground(list.getSelectionBackground());
	      }
	      else {
	        setForeground(list.getForeground());
	        setBackground(list.getBackground());
	      }
	      setFont(new Font("Dialog", Font.PLAIN, 12));
	      // Maps the stored transaction codes, letters r/o/n and digits 0/1/2/3/6, to localized
	      // labels. Any other value shows empty text.
	      if (valueRef == null) {
	        setText("");
	      } else if (valueRef.equals("r")) {
	        setText(RestoreWizStrings.getString("RestoreWizard.Auto_Recover_nach_Restore_712"));
	    	} else if (valueRef.equals("o")) {
	        setText(RestoreWizStrings.getString("RestoreWizard.Auto_Recover_und_Online_nach_Restore_714"));
	    	} else if (valueRef.equals("n")) {
	        setText(RestoreWizStrings.getString("RestoreWizard.kein_Recover_nach_Restore_716"));
	    	} else if (valueRef.equals("0")) {
	        setText(RestoreWizStrings.getString("RestoreWizard.offline_norecover_nostart"));
	      } else if (valueRef.equals("2")) {
	        setText(RestoreWizStrings.getString("RestoreWizard.offline_recover_nostart"));
	      } else if (valueRef.equals("6")) {
	        setText(RestoreWizStrings.getString("RestoreWizard.offline_recover_start"));
	      } else if (valueRef.equals("1")) {
	        setText(RestoreWizStrings.getString("RestoreWizard.online_norecover"));
	      } else if (valueRef.equals("3")) {
	        setText(RestoreWizStrings.getString("RestoreWizard.online_recover"));
	      } else {
	        setText("");
	      }
	      setOpaque(true);
	      return this;
	    }
	  }

	  /**
	   * The path is applied only when relocating. Otherwise the target field and radio button keep
	   * their current state.
	   */
	  public void transferRestoreOptions(String option, String rprepost, String path, String replacement, String filter, boolean doRelocate, String resultsBackupType){
	    this.restoreOptions = option;
	    this.rPrePost = rprepost;
	    this.restoreFilter = filter;
	    this.relocSource = replacement;
	    this.useRelocation = doRelocate;
	    this.setResultsBackupType(resultsBackupType);
	    
	    if(useRelocation){
	      toNewTargetRB.setSelected(true);
	      restorePath.setText(path);
	      targetPanel.repaint();
	    }
	  }
	  
	  void RestoreWizard_windowOpened(WindowEvent event) {
	    checkGenerationRestoreFeature();
	    checkRestoreOptionsFeature();
	    firstFillTaskCB();
	  }

	  /**
	   * Each element's toString is taken as a path. The tree is expanded toward each path, and the
	   * node found is ticked.
	   */
	  public void transferSelection (Vector v){

	    beginWaitingCursor();
	    String currentPath = "";
	    Enumeration e = v.elements();
	    int pos = -1;
	    while(e.hasMoreElements()){
	      currentPath = e.nextElement().toString();
	      Vector pathVector = pathToVector(currentPath);
	      pos = processCurrentPath(pathVector);

	      // Row 0 is never ticked, and neither is any path that processCurrentPath reports as 0 or
	      // -1.
	      if(pos > 0){
	        TreePath thePath = taskTree.getPathForRow(pos);
	        CheckNode theNode = (CheckNode)thePath.getLastPathComponent();
	        theNode.setSelected(true);
	        taskTree.repaint();
	      }
	    }
	    endWaitingCursor();
	  }

	  /**
	   * Searches only the rows now visible in the tree, so nodes under collapsed parents are not
	   * found. The first element, "Root:", must equal the toString of the root node. Returns the
	   * first matching row, or -1.
	   */
	  public int locateCurrentPath(Vector v){

	    TreePath actPath = new TreePath(taskTree);
	    int actRowCount = taskTree.getRowCount();
	    String actString = "";
	    int pathCount = 0;
	    Vector actVector = new Vector();

	    for(int pos = 0; pos < actRowCount; pos++){
	    // Alle TreePaths holen
	      actPath = taskTree.getPathForRow(pos);
	      pathCount = actPath.getPathCount();
	      Object [] actObject = actPath.getPath();

	      actVector.removeAllElements();
	      for(int i = 0; i < pathCount ; i++){
	        actVector.addElement(actObject[i].toString());
	      }
	      if(actVector.equals(v)) return pos;
	    }

	    return -1;
	  }

	  /**
	   * Splits on both '/' and ':' and drops empty tokens. For example, "C:/data//x" gives
	   * ["Root:", "C", "data", "x"].
	   */
	  public Vector pathToVector(String path){
	// Pfad als Vektor zurueckliefern
	    Vector v =  new Vector();
	    v.addElement("Root:");
	    StringTokenizer st = new StringTokenizer(path,"/:");
	    while(st.hasMoreTokens()) v.addElement(st.nextToken());
	    return v;
	  } // end of pathToVector

	  /**
	   * Walks up the path until some ancestor row is visible. If the full path is not found, the
	   * recursive call on the parent path expands that ancestor, and the loop then searches for
	   * the full path again. Returns the row once a node is found (expanded if it is not a leaf),
	   * or 0 once only "Root:" is left.
	   */
	  public int processCurrentPath(Vector v){
	    int pos = -1;
	    while(v.size() > 1){
	      pos = locateCurrentPath(v);

	      if(pos > 0){

	        TreePath thePath = taskTree.getPathForRow(pos);
	        CheckNode theNode = (CheckNode)thePath.getLastPathComponent();

	        
	        if(!theNode.isLeaf()){
	          handle_treeExpanded(thePath);
	          taskTree.expandRow(pos);
	          taskTree.setScrollsOnExpand(true);
	        }
	        return pos;
	      }
	      if(pos < 0){
	        if(v.size() == 0) return -1;
	        Vector vv = new Vector();
	        vv = (Vector)v.clone();
	        vv.removeElementAt(vv.size()-1);
	        processCurrentPath(vv);
	      }
	    }
	    return 0;
	  } // end of processCurrentPath(Vector v)

	  void expertButton_actionPerformed(ActionEvent event) {
	    beginWaitingCursor();
	    
	    // Only the first row of the selected task table is used.
	    if(selectedTaskTable.getRowCount() > 0 )  // wenn ein Datensatz ausgewählt wurde
	    {
	      FormatedDate fd = new FormatedDate();
	      String auftrag   = selectedTaskTable.getModel().getValueAt(0, 0).toString();	
	      // Column 7 is expected as "yyyy-MM-dd HH:mm..." and reduced to "yyyyMMdd". Column 0 is
	      // passed as auftrag, column 2 as lauf and column 9 as the backup type.
	      String datum     = selectedTaskTable.getModel().getValueAt(0, 7).toString();
	      datum = fd.toUserFormat(datum.substring(0,16),"yyyy-MM-dd HH:mm", "yyyyMMdd");
	      String lauf   = selectedTaskTable.getModel().getValueAt(0, 2).toString();
	      String backupType = selectedTaskTable.getModel().getValueAt(0, 9).toString();
	     
	      ExpertOptsDialog dlg = new ExpertOptsDialog( this, auftrag, datum, lauf, backupType, rPrePost, dbConnection);

	      // Non-modal, so the wizard stays usable while the dialog is open.
	      dlg.setModal(false);
	      dlg.show();
	    }
	    endWaitingCursor();    
	  }
	  
	  public void setResultsBackupType(String s){
		  resultsBackupType = s;
	  }
	  
	  public String getResultsBackupType(){
		  return resultsBackupType;
	  }
	  
	  void hilfeButton_actionPerformed(ActionEvent event) {
		  ProgramExecuter.startBrowser("restorewizard");
		  
	  }

	  
	  void memButton_actionPerformed(ActionEvent event) {
	    setDefDrive();
	  }

	  /**
	   * Stores the pattern under "clippedPattern" each time the field loses focus.
	   */
	  void searchPatternTextField_focusLost(FocusEvent event) {
	    Object key = "clippedPattern";
	    Globals.clip(key, searchPatternTextField.getText());
	  }

	  /**
	   * Only focus loss on the search pattern field is handled.
	   */
	  static class SymFocus extends FocusAdapter {
	    private final RestoreWizard adaptee;
	    SymFocus(RestoreWizard adaptee) {
	      this.adaptee = adaptee;
	    }
	    public void focusLost(FocusEvent event) {
	      Object object = event.getSource();
	      if (object == adaptee.searchPatternTextField) {
	        adaptee.searchPatternTextField_focusLost(event);
	      }
	    }
	  }

	  /**
	   * The parent's restore action is re-enabled only when the wizard was opened directly.
	   */
	  void RestoreWizard_windowClosing(WindowEvent event) {
	    if(direct){
	         parent.enableRestore(true);
	    }
	  }

	  void genRestoreCB_itemStateChanged(ItemEvent event) {
	    genRestoreCB_itemStateChanged_Interaction1(event);
	  }

	  /**
	   * Keeps generationCB in step with genRestoreCB. Any exception is ignored.
	   */
	  void genRestoreCB_itemStateChanged_Interaction1(ItemEvent event) {
	    try {
	      generationCB.setSelected(genRestoreCB.isSelected());
	    } catch (Exception e) {
	    }
	  }

	  void restorePath_keyTyped(KeyEvent event) {
	    restorePath_keyTyped_Interaction1(event);
	  }

	  /**
	   * Typing a path selects the alternate target option.
	   */
	  void restorePath_keyTyped_Interaction1(KeyEvent event) {
	    try {
	      toNewTargetRB.setSelected(true);
	    } catch (Exception e) {
	    }
	  }

	  /**
	   * Forwards open and close events only when the wizard itself is the source.
	   */
	  static class SymWindow extends WindowAdapter {
	    private final RestoreWizard adaptee;
	      SymWindow(RestoreWizard adaptee) {
	        this.adaptee = adaptee;
	    }
	    public void windowOpened(WindowEvent event) {
	      Object object = event.getSource();
	      if (object == adaptee) {
	              adaptee.RestoreWizard_windowOpened(event);
	      }
	    }
	    public void windowClosing(WindowEvent event) {
	      Object object = event.getSource();
	      if(object == adaptee) {
	        adaptee.RestoreWizard_windowClosing(event);
	      }
	    }
	  }
}
