/*
 * Combo box that offers the backup types a given client may use. The public fillModel stores the
 * connection, which drops any cached TaskDataAccess. It then reads the client's platform and OS
 * and passes platform flags to the private fillModel. That method starts from every backup type
 * the data access returns and removes types that are unprotected or whose protection matches none
 * of the client's platforms. protFlags and novellOESFlag are state shared across these calls, and
 * novellOESFlag is only ever set to true, so it stays set for later fills.
 */
package de.dorrora.sesam.gui.client.task;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.access.TaskDataAccess;
import de.dorrora.sesam.gui.common.ProtectionFlags;
import de.dorrora.sesam.gui.common.ResultValues;
import de.dorrora.sesam.gui.common.info.OperSystem;
import de.dorrora.sesam.gui.common.info.TaskType;
import de.dorrora.swing.models.StringComboBoxModel;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.JComboBox;

public class TaskTypesComboBox extends JComboBox {

	private static final long serialVersionUID = 5053836942589460089L;
	private LocalDBConns dbConnection;
	private StringComboBoxModel typeCBModel = new StringComboBoxModel();
	/**
	 * Reused for every task type: it is loaded from that type's protection value just before
	 * useBooleansForModelUpdate reads its platform flags.
	 */
	private ProtectionFlags protFlags = new ProtectionFlags();
	private boolean novellOESFlag = false;
	private TaskDataAccess dataAccess = null;

	/**
	 * Konstruktor für TaskTypesComboBox
	 */
	public TaskTypesComboBox() {
		super();
		setRenderer(new TaskTypeCBCellRenderer());
		setModel(typeCBModel);
	}
	
	private void fillModel(String platform, boolean isUnix, boolean isWindows, boolean isNetware) {
		typeCBModel.clear();
		String[] backupTypes = getDataAccess().
			getBackupTypesFromTaskTypes();
		Vector<String> v = new Vector<>(Arrays.asList(backupTypes));
		ResultValues[] resVals = getResultValues();
		for ( ResultValues resVal : resVals) {
			int intProt = resVal.getIntProtection();
			// Only protection values 1 to 0xF are checked against the platform. A value of 0,
			// which is also what an unparsable string yields, removes the type, and any other
			// value leaves it in the list.
			if(intProt > 0 && intProt < 0x10) {
				protFlags.setProtectionFlags(intProt);
				v = useBooleansForModelUpdate(v, resVal.getBackupType(), 
						isUnix, isWindows, isNetware, intProt);
			} else	if(intProt == 0) {
				// protection not set -> remove the necessary backup type
				v.remove(resVal.getBackupType());
			}
        }
		backupTypes = v.toArray(new String[v.size()]);
		typeCBModel.setItems(backupTypes);
	}	
	
	public void fillModel(LocalDBConns dbConnection, String clientName) {
		setServerConnection(dbConnection);
		boolean isUnix = false;
		boolean isWindows = false;
		boolean isNetware = false;
		String platform = "";
		String os = "";
		OperSystem operSystem = getDataAccess().getOperSystemByClientName(clientName);
		if (operSystem != null ) {
			platform = operSystem.getPlatform();
			os = operSystem.getOs();
			// "WNT" is matched case-sensitively, while UNIX, VMS and NETWARE ignore case; UNIX and
			// VMS both count as Unix.
			if (platform.equals("WNT")) {
				isWindows = true;
			}
			if (platform.equalsIgnoreCase("UNIX") || platform.equalsIgnoreCase("VMS")) {
				isUnix = true;
			}
			if (platform.equalsIgnoreCase("NETWARE")) {
				isNetware = true;
			}
			// A Linux OS sets novellOESFlag, which keeps a type named "NetWare" (in any case) with
			// protection 1 to 0xF even when no platform flag matches.
			if (os.equalsIgnoreCase("LINUX")) {
				novellOESFlag = true;
			}
		}
		// If no OS record is found, every flag stays false and the platform is empty. In that case
		// each type with protection 1 to 0xF is removed, unless novellOESFlag was already set and
		// the type is "NetWare".
		fillModel(platform, isUnix, isWindows, isNetware);
	}
	
	/** Vector of backuptypes. Remove backup types out of the vector if protection is turned off.
	 * @param v
	 * @param backupType
	 * @param isUnix
	 * @param isWindows
	 * @param isNetware
	 * @param intProt
	 * @return the vector without the unprotected backup type
	 */
	private Vector useBooleansForModelUpdate (Vector<String> v, String backupType, boolean isUnix, 
			boolean isWindows, boolean isNetware, int intProt) {
		// The type is kept when at least one protection flag matches the client's platform, for
		// example the Windows flag on a Windows client. Otherwise it is removed from the vector
		// passed in, and that same vector is returned.
		if(!((protFlags.isWindowsFlag() && isWindows) || 
					(protFlags.isUnixFlag() && isUnix) ||
					(protFlags.isNetwareFlag() && isNetware) ||
					(novellOESFlag && backupType.equalsIgnoreCase("NetWare")) ) ) { 
			v.remove(backupType);
		}
		return v;
	}
	
	/**getResultValues i.e. getAll tasktypes from database with the associated backuptype and protection.
	 * 
	 * @return the backup types with their protection
	 */
	private ResultValues[] getResultValues() {
		Vector<ResultValues> v = new Vector<ResultValues>();
		int intProtection = 0;
		TaskType[] taskTypes = getDataAccess().getTaskTypes();
        if (taskTypes != null) {
            for (TaskType type : taskTypes) {
            	String backupType = type.getBackupType();
            	String protection = type.getProtection();
            	try {
					// Protection is parsed as hexadecimal, so "A" gives 10 and "1F" gives 31. A
					// null or unparsable value throws NumberFormatException and falls back to 0.
					intProtection = Integer.parseInt(protection,16);
				} catch (NumberFormatException e) {
					intProtection = 0;
				}
                ResultValues result = new ResultValues();
                result.setBackupType(backupType);
                result.setIntProtection(intProtection);
                v.add(result);
            }
         }
        ResultValues[] resVals = v.toArray(new ResultValues[v.size()]);
        return resVals;
	}

	/**
	 * @return the dataAccess
	 */
	public TaskDataAccess getDataAccess() {
		// Created lazily from the current connection. setServerConnection resets it to null, so
		// the next call builds one for the new connection.
		if (dataAccess == null) {
			dataAccess = new TaskDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	/**
	 * @return the dbConnection
	 */
	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * @param dbConnection the dbConnection to set
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		setDataAccess(null);
	}

	/**
	 * @param dataAccess the dataAccess to set
	 */
	public void setDataAccess(TaskDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

}
