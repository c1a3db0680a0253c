package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.models.StringComboBoxModel;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.Trace;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

/**
 * Restore wizard. Holds the event handlers for the restore drive, target node
 * and target type controls, the loader content check, the start action, and
 * the code that writes restore tasks and direct schedule entries to the database.
 */
public class RestoreWizard extends JFrame {

        // Global variables for 'direct restore'
        boolean                       direct             = true; 

        // Liefert den Fenstertitel für die MessageBoxen
        static String     
        	sTitle = RestoreWizStrings.getString("RestoreWizard.SEP_sesam_R_u00FCcksicherungsassistent_2"); //$NON-NLS-1$
        Frame                         parent;
        static                        LocalDBConns      dbConnection;
        String                        dbVersion         = "1.7"; //$NON-NLS-1$
        String                        restoreName       = null;
        String                        userColumnName    = "user_name"; //$NON-NLS-1$
        /**
         * Drive list entry that triggers refilling the list instead of selecting a drive.
         */
        static final String           anderesLaufwerk   = RestoreWizStrings.getString("RestoreWizard.anderes_LW..._6"); //$NON-NLS-1$
        boolean                       useRestoreOption  = false;
        String                        restoreOptions    = "";   //$NON-NLS-1$
        String                        rPrePost          = "";   //$NON-NLS-1$
        String                        relocSource       = "";   //$NON-NLS-1$
        String                        restoreFilter     = "";   //$NON-NLS-1$
        boolean                       useRelocation     = false;

        boolean                       isMailBackup      = false; 
        JTable                        selectedTaskTable2          = new JTable();
        JRadioButton                  completeRB                  = new JRadioButton();
        JRadioButton                  diskinfoRB                  = new JRadioButton();
        JComboBox                     restoreDriveCB              = new JComboBox();
        JComboBox                     interfaceCB                 = new JComboBox();
        JComboBox                     targetNodeCB                = new JComboBox();
        JComboBox                     targetIDCB                  = new JComboBox();
        JRadioButton                  toOriginalTargetRB          = new JRadioButton();
        JRadioButton                  toNewTargetRB               = new JRadioButton();
        JCheckBox                     folderCB                    = new JCheckBox();
        JTextField                    restorePath                 = new JTextField();
        JComboBox                     overCB                      = new JComboBox();
        JCheckBox                     generationCB                = new JCheckBox();
        JComboBox                     transactionCB               = new JComboBox();
        JButton                       startButton                 = new JButton();
        StringComboBoxModel           interfaceCBModel            = new StringComboBoxModel();
        StringComboBoxModel           usedMediaCBModel            = new StringComboBoxModel();
        JRadioButton                  newMailUserRB               = new JRadioButton();
        JTextField                    newMailUser                 = new JTextField();
        JRadioButton                  newMailFolderRB             = new JRadioButton();
        JTextField                    newMailFolder               = new JTextField();

   void restoreDriveCB_itemStateChanged_Interaction1(ItemEvent event) {
          if (event.getStateChange() ==  ItemEvent.SELECTED) {
                  // The special "other drive" entry refills the drive list. The popup is reopened
                  // through invokeLater so that it opens only after the current selection event
                  // has finished.
                  if (event.getItem().equals(anderesLaufwerk)) {
                          fillRestoreDriveCB();
                          SwingUtilities.invokeLater(new Runnable() {
                                  public void run() {
                                          restoreDriveCB.showPopup();
                                  }
                          });
                  } else {
                          new Select();
                          String           driveNum       = String.valueOf(restoreDriveCB.getSelectedItem()).trim();
                          ComboBox fillCB1        = new ComboBox(dbConnection);

                          // Interfaces of the previously chosen drive are cleared first, so a
                          // drive number that cannot be parsed leaves the list empty.
                          interfaceCBModel.removeAllElements();
                          try {
                                  // The drive number is parsed as a long before it is
                                  // concatenated, so only a number reaches the query text.
                                  // Anything else raises NumberFormatException and is only traced.
                                  String   ifQuery        = " SELECT interfaces.i_name FROM hw_drives, interfaces " //$NON-NLS-1$
                                                                     + "WHERE interfaces.client_id=hw_drives.client_id" //$NON-NLS-1$
                                                                     + " AND hw_drives.drive_num=" + Long.parseLong(driveNum) //$NON-NLS-1$
                                                                     + " ORDER BY interfaces.i_name"; //$NON-NLS-1$
                                  fillCB1.fill(interfaceCBModel, ifQuery, false);
                          } catch (NumberFormatException e) {
                                  if (Trace.actLevel >= 1) {
                                          MessageView.trcTA.trace("Invalid drive number: " + driveNum); //$NON-NLS-1$
                                  }
                          }

                          // Versuche das Laufwerk, auf dem die Sicherung stand
                          // vorzuselektieren.

                          TableModel       tm             = selectedTaskTable2.getModel();
                          new FormatedDate();
                          
                          // The drive that wrote the backup is looked up from the first selected
                          // task row, and only when the table has rows.
                          if (tm.getRowCount()     > 0) {
                                  String           task           = tm.getValueAt(0,0).toString();
                                  String           cnt            = tm.getValueAt(0,2).toString();
                                  String           start_tim      = (String) tm.getValueAt(0,1);
                                  String           drive_num      = ""; //$NON-NLS-1$

                                  Statement st2 = dbConnection.getDBConnectionStatement(2);

                                  String query = " SELECT drive_num FROM results " + "WHERE ((task=?)" //$NON-NLS-1$ //$NON-NLS-2$
                                                + " AND (start_tim=?)" //$NON-NLS-1$
                                                + " AND (cnt=?))"; //$NON-NLS-1$

                                  if (Trace.actLevel >= 6) {
                                          MessageView.trcTA.trace("Executing Query : '"+query+"' ["+task+", "+start_tim+", "+cnt+"]");
                                  }

                                  try {
                                          PreparedStatement ps2 = st2.getConnection().prepareStatement(query);
                                          try {
                                                  ps2.setString(1, task);
                                                  ps2.setString(2, start_tim);
                                                  ps2.setString(3, cnt);
                                                  ResultSet rs2       = ps2.executeQuery();
                                                  if (rs2.next()) {
                                                          drive_num        = rs2.getString(1);
                                                  }
                                          } finally {
                                                  // Closing the prepared statement also closes its
                                                  // result set.
                                                  ps2.close();
                                          }
                                  } catch (SQLException ex) {
                                          if (Trace.actLevel >= 1) {
                                                  MessageView.trcTA.trace(
                                                          "SQLException: " + ex.getMessage()); //$NON-NLS-1$
                                          }
                                  }

                                  // A value is selected only when a results row was found with a
                                  // non-empty drive number.
                                  if (drive_num != null && !drive_num.equals("")) { //$NON-NLS-1$
                                          interfaceCB.setSelectedItem(drive_num);
                                  }
                          }
                  }
          }
  }

    void toNewTargetRB_itemStateChanged(ItemEvent event) {
            toNewTargetRB_itemStateChanged_Interaction1(event);
    }

  void toNewTargetRB_itemStateChanged_Interaction1(ItemEvent event) {
          try {
                  // A new target enables the folder box and checks it.
                  folderCB.setEnabled(true);
                  folderCB.setSelected(true);
          } catch (java.lang.Exception e) {
          }
  }

    void toOriginalTargetRB_itemStateChanged(ItemEvent event) {
            toOriginalTargetRB_itemStateChanged_Interaction1(event);
    }

    void toOriginalTargetRB_itemStateChanged_Interaction1(ItemEvent event) {
            try {
                    // The original target disables the folder box but keeps it checked, so
                    // tree_typ becomes "d" unless the restore is a disk info or a mail restore.
                    folderCB.setEnabled(false);
                    folderCB.setSelected(true);
            } catch (java.lang.Exception e) {
            }
    }

    void targetNodeCB_itemStateChanged(ItemEvent event) {
            targetNodeCB_itemStateChanged_Interaction1(event);
    }

  void targetNodeCB_itemStateChanged_Interaction1(ItemEvent event) {
          try {
                  // The id list mirrors the node list by position, so both must be filled in the
                  // same order. Any exception, such as an index out of range, is ignored.
                  targetIDCB.setSelectedIndex(targetNodeCB.getSelectedIndex());
          } catch (java.lang.Exception e) {
          }
  }

  // Kleine Hilfsfunktion um den Ladercontent zu prüfen.
  void checkLoaderContent() {
          Statement st      = null;
          ResultSet rs      = null;
          boolean   doWarning = false;
          String    sLabel = ""; //$NON-NLS-1$
          String    dbLader="";             //$NON-NLS-1$
          String    sDrive  = (String) restoreDriveCB.getSelectedItem();
          String    selLader = "";          //$NON-NLS-1$

          StringBuffer sb          = new StringBuffer();

          st = dbConnection.getDBConnectionStatement();
          String query       = "SELECT loader_num" +
                  " FROM hw_drives" +
                  " WHERE (drive_num=?)"; //$NON-NLS-1$
          try {
                  if (Trace.actLevel >= 6) MessageView.trcTA.trace("Executing Query : '" + query + "' [" + sDrive + "]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                  PreparedStatement ps = st.getConnection().prepareStatement(query);
                  try {
                          ps.setString(1, sDrive);
                          rs = ps.executeQuery();
                          if (rs.next()) {
                                  selLader = rs.getString(1);
                          }
                  } finally {
                          ps.close();
                  }
          } catch (SQLException ex) {
                  if (Trace.actLevel >= 1) MessageView.trcTA.trace("SQLException: " + ex.getMessage()); //$NON-NLS-1$
          }
          // The loader check runs only when the selected drive has a loader. A drive without one,
          // or one missing from hw_drives, skips the whole check.
          if(selLader != null && selLader.length()>=1) {
                  sb.append(RestoreWizStrings.getString("RestoreWizard.Hinweis__n_n_539")); //$NON-NLS-1$
                  sb.append(RestoreWizStrings.getString("RestoreWizard.Folgende_ben_u00F6tigte_Medien_befinden__n_540")); //$NON-NLS-1$
                  sb.append(RestoreWizStrings.getString("RestoreWizard.sich_momentan_nicht_im_Lader__541")); //$NON-NLS-1$
                  sb.append(selLader); sb.append(":\n\n"); //$NON-NLS-1$
                  for (int i=0; i < usedMediaCBModel.getSize(); i++) {
                          sLabel = (String) usedMediaCBModel.getElementAt(i);
                          query = "SELECT lader " +
                                  "FROM media " +
                                  "WHERE (media.label=?)"; //$NON-NLS-1$
                          try {
                                  if (Trace.actLevel >= 6) MessageView.trcTA.trace("Executing Query : '" + query + "' [" + sLabel + "]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                                  PreparedStatement ps = st.getConnection().prepareStatement(query);
                                  try {
                                          ps.setString(1, sLabel);
                                          rs = ps.executeQuery();
                                          if (rs.next()) {
                                                  dbLader = rs.getString(1);
                                                  // A medium is listed when its recorded loader
                                                  // differs from the drive's loader. Media not found
                                                  // in the media table, or whose loader is null, are
                                                  // not listed.
                                                  if(dbLader != null && !dbLader.equals(selLader)) {
                                                          doWarning = true;
                                                          sb.append(sLabel); sb.append("\n");    //$NON-NLS-1$
                                                  }
                                          }
                                  } finally {
                                          ps.close();
                                  }
                          } catch (SQLException ex) {
                                  if (Trace.actLevel >= 1) MessageView.trcTA.trace("SQLException: " + ex.getMessage()); //$NON-NLS-1$
                          }
                  }
                  // The dialog appears only when at least one medium was listed. It is only a
                  // warning; the restore can still be started.
                  if (doWarning) {
                          sb.append("\n"); //$NON-NLS-1$
                          JOptionPane.showMessageDialog(null, sb.toString(), sTitle,JOptionPane.ERROR_MESSAGE);
                  }
          }
  }

  void startButton_actionPerformed(ActionEvent event) {

          // The button is disabled first so that a second click cannot write a second restore task
          // while this one runs. Every early return below enables it again so the user can correct
          // the input and retry.
          startButton.setEnabled(false);


          if(((String)this.restoreDriveCB.getSelectedItem()).equals("")) { //$NON-NLS-1$
                  JOptionPane.showMessageDialog(this, RestoreWizStrings.getString("RestoreWizard.Bitte_Laufwerksnummer_angeben_!_551"), sTitle,JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
                  startButton.setEnabled(true);
                  return; /* Ueberpruefung der Eingabe */
          }

          if(((String)this.targetNodeCB.getSelectedItem()).equals("")) { //$NON-NLS-1$
                  JOptionPane.showMessageDialog(this, RestoreWizStrings.getString("RestoreWizard.Bitte_Zielknoten_angeben_!_553"), sTitle, JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
                  startButton.setEnabled(true);
                  return; /* Ueberpruefung der Eingabe */
          }

          if(toNewTargetRB.isSelected() && restorePath.getText().equals("")) { //$NON-NLS-1$
                  JOptionPane.showMessageDialog(this, RestoreWizStrings.getString("RestoreWizard.Bitte_Zielpfad_angeben_!_555"), sTitle, JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
                  startButton.setEnabled(true);
                  return; /* Ueberpruefung der Eingabe */
          }

          if(direct) {
                  // Nochmal Sicherheitsabfrage
                  beginWaitingCursor();
                  // The loader check runs before the confirmation so the user sees missing media
                  // before agreeing to start.
                  checkLoaderContent();
                  endWaitingCursor();

                  String strYes = RestoreWizStrings.getString("RestoreWizard.Ja_556"); //$NON-NLS-1$
                  String strNo  = RestoreWizStrings.getString("RestoreWizard.Nein_557"); //$NON-NLS-1$
                  String strAreYouSure = RestoreWizStrings.getString("RestoreWizard._________R_u00FCcksicherung_starten._n_________Sind_Sie_sicher__558"); //$NON-NLS-1$

                  // A disk info restore with transaction "r" replaces the usual confirmation text
                  // with the warning that the target disk will be reformatted.
                  if(this.diskinfoRB.isSelected() && ((String)transactionCB.getSelectedItem()).equals("r")) { //$NON-NLS-1$
                          strAreYouSure = RestoreWizStrings.getString("RestoreWizard.Disk_info_restore_will_reformat_target_disk"); //$NON-NLS-1$
                  }

                  Object[] options = {strYes, strNo};
                  int reply = JOptionPane.showOptionDialog(this,
                                  strAreYouSure,
                                  sTitle,
                                  JOptionPane.YES_NO_OPTION,
                                  JOptionPane.QUESTION_MESSAGE,
                                  null,
                                  options,
                                  strNo);
                  // "No" is the default button, and closing the dialog counts as "No". Both leave
                  // the database untouched.
                  if (reply == JOptionPane.NO_OPTION || reply == JOptionPane.CLOSED_OPTION) {
                          startButton.setEnabled(true);
                          return;
                  }
          }
          // Eintrag in Restoretasks generieren
          writeToRestoreTaskTable();
          if(direct) {
                  parent.enableRestore(true);
                  writeToDirectTables();
          }
          try {
                  // Erst jetzt schließen
                  this.setVisible(false);
                  this.dispose();
          } catch (java.lang.Exception e) {
          }
  }

    // Conditional for direct restore
   void writeToRestoreTaskTable() {

     int        eol   = 0;

     // The restore end-of-life value is read from params_fix only for direct restores. Otherwise
     // eol stays 0.
     if (direct) {
                     Statement st            = dbConnection.getDBConnectionStatement();
                     String          query   = "SELECT rest_eol FROM params_fix"; //$NON-NLS-1$
                     ResultSet       rs;

                     try {
                             rs = st.executeQuery(query);
                             if (rs.next()) {
                                     eol        = rs.getInt(1);
                             }
                     } catch (SQLException ex) {
                             if (Trace.actLevel >= 1) MessageView.trcTA.trace("SQLException: " + ex.getMessage()); //$NON-NLS-1$
                     }
     }

        FormatedDate   fd             = new FormatedDate();
    String         label          = ""; //$NON-NLS-1$
    String         datum          = ""; //$NON-NLS-1$
    String         task           = ""; //$NON-NLS-1$
    String         cnt            = ""; //$NON-NLS-1$
    String         resType        = ""; //$NON-NLS-1$
        String         targetClientId = ""; //$NON-NLS-1$
    String         saveset        = ""; //$NON-NLS-1$
    String         location       = ""; //$NON-NLS-1$
    String         backupType    = ""; //$NON-NLS-1$
    String         start_tim      = ""; //$NON-NLS-1$
    
        TableModel     tm             = selectedTaskTable2.getModel();

    // Only row 0 of the selected task table is used, so the table must hold at least one row.
    // Task, start time and count from that row identify the results entry to restore from.
    task           = tm.getValueAt(0,0).toString();
    cnt            = tm.getValueAt(0,2).toString();
    resType        = tm.getValueAt(0,3).toString();
    backupType = tm.getValueAt(0,9).toString();
    Table          restoreTasksTable  = new Table("restoreTasks"); //$NON-NLS-1$
    start_tim      = (String)tm.getValueAt(0,1);                     

    restoreTasksTable.col.put("task",task); //$NON-NLS-1$
    restoreTasksTable.col.put("cnt",cnt); //$NON-NLS-1$

    Integer eolObject = new Integer(eol);
    restoreTasksTable.col.put("eol",eolObject.toString()); //$NON-NLS-1$

    Statement st2 = dbConnection.getDBConnectionStatement(2);

    String           query          = " SELECT datum, saveset, location FROM results " //$NON-NLS-1$
                    + "WHERE ((results.task=?)" //$NON-NLS-1$
                    + " AND (results.start_tim=?)" //$NON-NLS-1$
                    + " AND (results.cnt=?))"; //$NON-NLS-1$

            if (Trace.actLevel >= 6) MessageView.trcTA.trace("Executing Query : '"+query+"' ["+task+", "+start_tim+", "+cnt+"]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
            try {
                    PreparedStatement ps2 = st2.getConnection().prepareStatement(query);
                    try {
                            ps2.setString(1, task);
                            ps2.setString(2, start_tim);
                            ps2.setString(3, cnt);
                            ResultSet rs2       = ps2.executeQuery();
                            // If several results rows match, the values of the last row win. If
                            // none match, datum, saveset and location are not put into the row and
                            // saveset stays empty.
                            while (rs2.next()) {
                                    datum            = rs2.getString(1);
                                    restoreTasksTable.col.put("datum",datum); //$NON-NLS-1$
                                    datum       = fd.toUserFormat(datum,"yyyy-MM-dd HH:mm:ss","dd.MM.yyyy"); //$NON-NLS-1$ //$NON-NLS-2$
                                    saveset          = rs2.getString(2);
                                    restoreTasksTable.col.put("saveset",saveset); //$NON-NLS-1$

                                    location         = rs2.getString(3);
                                    restoreTasksTable.col.put("location",location); //$NON-NLS-1$
                            }
                    } finally {
                            ps2.close();
                    }
            } catch (SQLException ex) {
                    if (Trace.actLevel >= 1) MessageView.trcTA.trace("SQLException: " + ex.getMessage()); //$NON-NLS-1$
            }
            int    		CountNum		= this.getMaxNum(saveset)+1;
            String 		sCountNum		= (new Integer(CountNum)).toString();
            
		if (Trace.actLevel >= 7) {
			MessageView.trcTA.trace("Saveset Count: "+sCountNum);
			MessageView.trcTA.trace("Cycle        : "+cnt);
		}

            restoreTasksTable.col.put("r_task",restoreName); //$NON-NLS-1$
            // make_stamp gets the same value as r_task.
            restoreTasksTable.col.put("make_stamp",restoreName);  // $NON-NLS-1$

            dbVersion = Globals.getClipped(dbConnection.serverName+"_DBVersion"); //$NON-NLS-1$
            // Servers reporting database version 1.5 or 1.6 store the user in a column named
            // "user"; all other versions use "user_name". The field keeps "user" once it has been
            // set.
            if (dbVersion.equals("1.5") || dbVersion.equals("1.6")) { //$NON-NLS-1$ //$NON-NLS-2$
                    userColumnName="user"; //$NON-NLS-1$
            }
            restoreTasksTable.col.put(userColumnName,Globals.getClipped("user")); //$NON-NLS-1$
            String p2 = ""; //$NON-NLS-1$

            // Builds the restore target. Mail backups start with "MAIL:". Otherwise the typed path
            // is used, where "all" in any case becomes "/" and backslashes become slashes, e.g.
            // "C:\data" becomes "C:/data".
            if (isMailBackup) {
                    p2 =  "MAIL:"; //$NON-NLS-1$
            } else {
                    p2 = p2 + this.restorePath.getText();
                    if (this.restorePath.getText().equalsIgnoreCase("all")) { //$NON-NLS-1$
                            p2="/"; //$NON-NLS-1$
                    }

                    p2=p2.replace('\\','/');
            }

            if (this.toOriginalTargetRB.isVisible()) {
                    if (this.toOriginalTargetRB.isSelected()) {
                            if(!this.diskinfoRB.isSelected()) {
                                    // Restoring to the original location appends "/ORIGINAL", e.g.
                                    // an empty path gives "/ORIGINAL". Disk info restores never
                                    // get this suffix.
                                    p2= p2+ "/ORIGINAL"; //$NON-NLS-1$
                            }
                    }
            }
            if (this.newMailUserRB.isVisible()) {
                    // While the mail user option is visible, "user=" is always written, with the
                    // name only when that option is selected. The same holds for ",target=", e.g.
                    // "MAIL:user=bob,target=Inbox".
                    p2 = p2 + "user="; //$NON-NLS-1$
                    if (this.newMailUserRB.isSelected()) {
                            p2 = p2 + this.newMailUser.getText().trim();
                    }
                    if (this.newMailFolderRB.isVisible()) {
                            p2 = p2 + ",target="; //$NON-NLS-1$
                            if (this.newMailFolderRB.isSelected()) {
                                    p2 = p2 + this.newMailFolder.getText().trim();
                            }
                    }
            }
            // The stored target is wrapped in double quotes, e.g. "/ORIGINAL" is stored with the
            // quote characters included.
            p2="\""+p2+"\""; //$NON-NLS-1$ //$NON-NLS-2$
            restoreTasksTable.col.put("target",p2); //$NON-NLS-1$

            restoreTasksTable.col.put("client",(String)targetNodeCB.getSelectedItem()); //$NON-NLS-1$

            // The client id comes from the id list kept in step with the node list, so it must
            // have a selected item.
            targetClientId = targetIDCB.getSelectedItem().toString(); 
            restoreTasksTable.col.put("client_id", targetClientId);   //$NON-NLS-1$
            
            restoreTasksTable.col.put("drive_num",(String)restoreDriveCB.getSelectedItem()); //$NON-NLS-1$

            String sInterface = ""; //$NON-NLS-1$

            // The interface is stored only when the interface list has entries and the selected
            // value is non-empty. Otherwise the i_name column is left out of the row.
            if (!interfaceCBModel.isEmpty()) {
                    sInterface=(String)interfaceCB.getSelectedItem();
            }
            if (sInterface != null && sInterface.length() >0) {
                    restoreTasksTable.col.put("i_name",sInterface); //$NON-NLS-1$
            }
            String p4 = "n"; //$NON-NLS-1$
            // Maps the overwrite choice: index 1 gives "o", index 2 gives "v", and index 0 or any
            // other index, including none selected, gives "n".
            if (this.overCB.getSelectedIndex() == 2) {
                    p4 = "v"; //$NON-NLS-1$
            } else {
                         if (this.overCB.getSelectedIndex() == 1) {
                                 p4 = "o"; //$NON-NLS-1$
                         } else {
                                 p4="n"; //$NON-NLS-1$
                         }
            }
            if(
                  !backupType.equals("ORACLE7") &&  //$NON-NLS-1$
                  !backupType.equals("SAP/R3"))  //$NON-NLS-1$
            {
                 // "g" is appended only when the generation box is enabled and checked, and never
                 // for ORACLE7 or SAP/R3 backups, e.g. "og".
                 if (generationCB.isEnabled() && generationCB.isSelected() ) {
                         p4 = p4+"g"; //$NON-NLS-1$
                 }
            }
            restoreTasksTable.col.put("mode",p4); //$NON-NLS-1$
            String completeFlag="";  //$NON-NLS-1$
            // rest_typ starts with "d" for disk info, "f" for a complete restore, and "s"
            // otherwise.
            if (diskinfoRB.isSelected()) {
                    completeFlag = "d";  //$NON-NLS-1$
            } else {
                if (completeRB.isSelected()) {
                        completeFlag = "f";  //$NON-NLS-1$
                } else {
                        completeFlag = "s";  //$NON-NLS-1$
                }
            }

            // The transaction choice is appended for disk info restores and for every backup type
            // except Path, ORACLE7 and SAP/R3, e.g. "f" plus "r" gives "fr".
            if (diskinfoRB.isSelected() ||
                            (   !backupType.equals("Path")     //$NON-NLS-1$
                                && !backupType.equals("ORACLE7")  //$NON-NLS-1$
                                && !backupType.equals("SAP/R3") //$NON-NLS-1$
                            )
            ) {
                completeFlag = completeFlag+(String)transactionCB.getSelectedItem();
            }

            restoreTasksTable.col.put("rest_typ",completeFlag);  //$NON-NLS-1$

            // Berechnen, ob mit Verzeichnisbaum wiederhergestellt wird.
            String        treeStructure = ""; //$NON-NLS-1$
            // tree_typ is "f" for disk info. Mail backups and restores with the folder box checked
            // get "d". All other restores get "f".
            if (diskinfoRB.isSelected()) {    //  Disk info
                    treeStructure = "f"; //$NON-NLS-1$
            } else {
                if(isMailBackup) {
                        treeStructure = "d"; //$NON-NLS-1$
                } else if(folderCB.isSelected()) {
                        treeStructure = "d"; //$NON-NLS-1$
                } else {
                        treeStructure ="f"; //$NON-NLS-1$
                }
            }

            restoreTasksTable.col.put("tree_typ",treeStructure); //$NON-NLS-1$

            // Options, pre/post settings, relocation source and filter are written only when
            // restore options are in use. Without relocation, reloc_source is written as empty.
            if (useRestoreOption) {
                    restoreTasksTable.col.put("options",restoreOptions);  //$NON-NLS-1$
                    restoreTasksTable.col.put("r_prepost",rPrePost); //$NON-NLS-1$
                    if (useRelocation) {
                            restoreTasksTable.col.put("reloc_source",relocSource); //$NON-NLS-1$
                    } else {
                            restoreTasksTable.col.put("reloc_source",""); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                    restoreTasksTable.col.put("filter",restoreFilter); //$NON-NLS-1$
            }

            restoreTasksTable.col.put("komment",getResultsBackupType()); //$NON-NLS-1$

            Insert  i = new Insert(dbConnection);
            i.restoreTasks(restoreTasksTable);
    }

    // Conditional for direct restore

    void writeToDirectTables() {
      String immediateScheduleName  = RestoreWizStrings.getString("RestoreWizard.Sofort_637"); //$NON-NLS-1$

    Table scheduleTable      = new Table("schedule"); //$NON-NLS-1$
    Table restoreEventsTable = new Table("restoreEvents"); //$NON-NLS-1$
    Table termsTable         = new Table("terms"); //$NON-NLS-1$

    // The new id is one above the current maximum. The restoreEvents row and the terms row must
    // carry this same id.
    int           id      = this.getMaxID() + 1;

    String sId = (new Integer(id)).toString();

    FormatedDate  fd;

    fd    = new FormatedDate();

    String         serverName     = (String)Globals.getServerCBModel().getSelectedItem();
    TimeService    fdate          = new TimeAccess(serverName);
    // The start time comes from the selected server rather than the local clock, in the form
    // "dd.MM.yyyy HH:mm:ss". For example "14:07:09" gives start_time "14:07".
    String timeVar        = fdate.currentDateTime();
    String         sStartDate     = fd.toUserFormat(timeVar,"dd.MM.yyyy HH:mm:ss","yyyy-MM-dd HH:mm:ss"); //$NON-NLS-1$ //$NON-NLS-2$
    String         sStartTime     = fd.toUserFormat(timeVar,"dd.MM.yyyy HH:mm:ss","HH:mm"); //$NON-NLS-1$ //$NON-NLS-2$
  
    scheduleTable.col.put("abs_flag","1"); //$NON-NLS-1$ //$NON-NLS-2$
    scheduleTable.col.put("cyc_flag","0"); //$NON-NLS-1$ //$NON-NLS-2$
    scheduleTable.col.put("duration","01:00"); //$NON-NLS-1$ //$NON-NLS-2$
    scheduleTable.col.put("exec","1"); //$NON-NLS-1$ //$NON-NLS-2$
    scheduleTable.col.put("name", immediateScheduleName); //$NON-NLS-1$
    scheduleTable.col.put("start_date",sStartDate); //$NON-NLS-1$
    scheduleTable.col.put("start_time",sStartTime); //$NON-NLS-1$

    restoreEventsTable.col.put("id", sId); //$NON-NLS-1$
    restoreEventsTable.col.put("object",restoreName);  //$NON-NLS-1$
    restoreEventsTable.col.put("schedule", immediateScheduleName); //$NON-NLS-1$
    restoreEventsTable.col.put("priority",getMaxPrio().toString()); //$NON-NLS-1$
    restoreEventsTable.col.put("owner",System.getProperty("user.name"));  //$NON-NLS-1$ //$NON-NLS-2$

    // The "EE" pattern appends the abbreviated weekday in the default locale.
    String nextExec       = fd.toUserFormat(timeVar,"dd.MM.yyyy HH:mm:ss","yyyy-MM-dd HH:mm EE"); //$NON-NLS-1$ //$NON-NLS-2$
    String nextEnd        = fd.toUserFormat(calculateNextEnd(timeVar),"dd.MM.yyyy HH:mm:ss","yyyy-MM-dd HH:mm EE"); //$NON-NLS-1$ //$NON-NLS-2$

    termsTable.col.put("id", sId); //$NON-NLS-1$
    termsTable.col.put("next_exec",nextExec); //$NON-NLS-1$
    termsTable.col.put("next_end",nextEnd); //$NON-NLS-1$
    termsTable.col.put("schedule", immediateScheduleName); //$NON-NLS-1$
    termsTable.col.put("type","R"); //$NON-NLS-1$ //$NON-NLS-2$

    Insert    i = new Insert(dbConnection);

    // Muss das Schedule Sofort angelegt werden??

    if(!scheduleExists(immediateScheduleName)) {
            i.schedule(scheduleTable);
    }
    i.restoreEvents(restoreEventsTable);
    i.terms(termsTable);

    TimedDialog timedDialog = new TimedDialog(sTitle,"",RestoreWizStrings.getString("RestoreWizard.___________Sofort-R_u00FCcksicherung_gestartet._674"),"",1500); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    timedDialog.setModal(true);
    timedDialog.show();
}
}
