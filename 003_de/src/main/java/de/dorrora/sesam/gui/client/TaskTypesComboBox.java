package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.models.StringComboBoxModel;

import de.dorrora.sesam.gui.common.Trace;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.JComboBox;

/**
 * This ComboBox shows the available task types.<br>
 * Depending on the platform an instance of the client is running on
 * it shows only the available task types.
 */
public class TaskTypesComboBox extends JComboBox {
  private static final long serialVersionUID = 5053836942589460089L;
  /** connection to the database */
  LocalDBConns dbConnection;
  /** Data Model of the combo box */
  StringComboBoxModel typeCBModel = new StringComboBoxModel();
  /** protection flags */
  ProtectionFlags protFlags = new ProtectionFlags();
  /** A "Novell OESP Linux backup" is available than TRUE */
  private boolean novellOESFlag = false;

//----------------------------------------------------------------------------
  /**
   * Constructor sets the cell renderer and the model of the combo box.
   */
  public TaskTypesComboBox() {
    setRenderer(new TaskTypeCBCellRenderer());
    setModel(typeCBModel);
  } // end of constructor

  /**
   * private method fillModel() fills the combo box with task types
   * that are allowed to be executed by the client.
   *
   * @param dbConnection  connection to the data base
   * @param platform Windows, UNIX or NetWare
   * @param isUnix flag, true if the platform is UNIX
   * @param isWindows flag, true if the platform is Windows
   * @param isNetware flag, true if the platform is NetWare
   */
  private void fillModel(LocalDBConns dbConnection,
                         String platform,
                         boolean isUnix,
                         boolean isWindows,
                         boolean isNetware) {
    String query = "SELECT backup_type FROM task_types ORDER BY backup_type";
    ComboBox typecb = new ComboBox(dbConnection);
    // Clearing first keeps a second call for another client from stacking a new list on top of the
    // old one.
    typeCBModel.clear();
    // Fill model for the combo box with all possible task types
    typecb.fill(typeCBModel, query, false);
    // get all values of the array ResultValues
    ResultValues[] resVals = getResultValues(dbConnection);
    // remove the task types from the model that are not available
    // for the given client
    for (int i = 0; i < resVals.length; i++) {
      if (Trace.actLevel >= 7) {
        System.out.println("BackupType = " + resVals[i].getBackupType() +
                           ", protection = " + resVals[i].getIntProtection()
        );
      }
      int intProt = resVals[i].getIntProtection();
      // Only protection values 1 to 15 are decoded into platform flags. A value of 0, which
      // includes unparsable text, or a value of 16 or more always leaves the type in the list.
      if (intProt > 0 && intProt < 16) {
        // This must run before useBooleansForModelUpdate, which reads the flags from the shared
        // protFlags field.
        protFlags.setProtectionFlags(intProt);
        // out of the protection integer value the accessors of protFlags
        // tell us which platform has access to the BackupType.
        useBooleansForModelUpdate(resVals[i].getBackupType(),
                                  isUnix,
                                  isWindows,
                                  isNetware);
      }
      else {
        if (Trace.actLevel >= 7) {
          System.out.println(" leave invalid prot "
                             + intProt
                             + " for "
                             + resVals[i].getBackupType());
        }
      }
    } // end for
  } // end of fillModel

  /**
   * Fills the combo box with the task types that are available
   * for the platform of the given client.
   *
   * @param dbConnection connection to the data base, or null for the default connection
   * @param clientName the client whose platform decides the task types
   */
  void fillModel(LocalDBConns dbConnection, String clientName) {
    boolean isUnix = false;
    boolean isWindows = false;
    boolean isNetware = false;
    String platform = "";
    String os = "";
    novellOESFlag = false;
    // quote the client name for use inside the SQL string literal
    String quotedClientName = clientName == null ? null : clientName.replace("'", "''");
    String platformQuery = "SELECT platform,os FROM oper_systems where os="+
                           "(SELECT os FROM clients WHERE name='"+quotedClientName+"')";
    Statement st;
    if (dbConnection == null) {
      st = LocalDBConnection.getDBConnectionStatement();
    } //end if
    else {
      st = dbConnection.getDBConnectionStatement(2);
    } //end else

    try {
      ResultSet rs = st.executeQuery(platformQuery);
        // if a record was found
      if (rs.next()) {
        platform  = rs.getString("platform");
        os = rs.getString("os");
        if (Trace.actLevel >= 7) {
          System.out.println("platform="+platform+" os="+os);
        } //end if
        // The "WNT" test is case sensitive, unlike the others. "VMS" is handled as UNIX.
        if (platform.equals("WNT")) isWindows = true;
        if (platform.equalsIgnoreCase("UNIX") || platform.equalsIgnoreCase("VMS")) isUnix = true;
        if (platform.equalsIgnoreCase("NETWARE")) isNetware = true;
        // An os of LINUX keeps the "NetWare" task type in the list.
        if (os.equalsIgnoreCase("LINUX")) novellOESFlag = true;
      } //end if
      rs.close();
    } catch (SQLException e) {
      if (Trace.actLevel >= 7) {
        System.out.println("SQLException: " + e);
      } //end if
    }
    fillModel(dbConnection, platform, isUnix, isWindows, isNetware);
  } // end of fillModel

  /**
   * private method useBooleansForModelUpdate() removes the task
   * types, that are not available for the current platform.
   *
   * @param backupType  backupType
   * @param isUnix flag, true if the platform is UNIX
   * @param isWindows flag, true if the platform is Windows
   * @param isNetware flag, true if the platform is NetWare
   */
  private void useBooleansForModelUpdate(String backupType,
                                         boolean isUnix,
                                         boolean isWindows,
                                         boolean isNetware) {
   // now decide whether to remove this BackupType depending from
   // the selected platform. If the current BackupType is not allowed
   // for the platform of the client (windows, unix or netware), then
   // remove it.
   // The following exception: if a "Novell OESL Linux backup" is
   // available for this client then all "Novell (Netware)"
   // task types are available.
   if ( (protFlags.isWindowsFlag()
        && isWindows)
      ||(protFlags.isUnixFlag() && isUnix)
      ||(protFlags.isNetwareFlag() && isNetware)
      ||(novellOESFlag && backupType.equalsIgnoreCase("NetWare"))
      )
   { // yes, leave this BackupType in the model
     if (Trace.actLevel >= 7) {
       System.out.println("  leave " + backupType);
     }
   }
   else { // no, remove ...
     // The type is removed only when no flag pair matches. A type flagged for several platforms
     // stays if any one of them fits the client.
     typeCBModel.removeElement(backupType);
     if (Trace.actLevel >= 7) {
       System.out.println("  remove  " + backupType);
     }
   }
  } // end useBooleansForModelUpdate

  /**
   * private method getResultValues() stores the task_type available
   * in an array and returns the array.
   *
   * @param dbConnection not used; the statement comes from the field dbConnection
   * @return array of result values
   */
  private ResultValues[] getResultValues (LocalDBConns dbConnection) {
    Vector v = new Vector();
    String query = "SELECT backup_type, protection FROM task_types ORDER BY backup_type";
    int intProtection = 0;
    Statement st;
    if (this.dbConnection == null) {
      st = LocalDBConnection.getDBConnectionStatement();
    } //end if
    else {
      st = this.dbConnection.getDBConnectionStatement(2);
    } //end else
    try {
      ResultSet rs = st.executeQuery(query);
      while (rs.next()) {
        String backupType = rs.getString("backup_type");
        String protection = rs.getString("protection");
        try {
          // The protection column is hex, so "0C" gives 12 and "10" gives 16, which lies outside
          // the accepted range. Text that is null or not hex becomes 0.
          intProtection = Integer.parseInt(protection, 16);
        } catch (NumberFormatException e) {
          // set parameter to error value 0, that is
          // the value that is available for all clients
          intProtection = 0;
        }
        ResultValues result = new ResultValues();
        result.setBackupType(backupType);
        result.setIntProtection(intProtection);
        v.add(result);
      } //end while
      rs.close();
    } catch (SQLException e) {
      if (Trace.actLevel >= 7) {
        System.out.println("SQLException: " + e);
      }
    } catch (NullPointerException npe) {
      if (Trace.actLevel >= 7) {
        System.out.println("NullPointerException:" + npe);
      }
    }
    // Rows read before an exception are still returned. If the query fails at once, the array is
    // empty and fillModel removes nothing.
    ResultValues[] resVals =
        (ResultValues[]) v.toArray(new ResultValues[v.size()]);
    return resVals;
  } // end getResultValues

} // end of class
// *********************************************************************
