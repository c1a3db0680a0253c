/*
 * Offers the task types that are valid for one client in a combo box drawn by
 * TaskTypeCBCellRenderer. fillModel(LocalDBConns, String) stores the connection and derives
 * platform flags from the client's operating system record. The private fillModel then loads every
 * backup type and removes those whose protection flags exclude the client's platform. Each task
 * type's protection is parsed as hexadecimal and loaded into the shared protFlags object just
 * before its removal decision, so those two calls must stay paired. Data access is created lazily
 * from the current connection and discarded whenever the connection changes.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.TaskDataAccess;
import de.dorrora.sesam.gui.common.ProtectionFlags;
import de.dorrora.sesam.gui.client.ResultValues;
import de.dorrora.sesam.gui.common.info.OperSystem;
import de.dorrora.sesam.gui.common.info.TaskType;
import de.dorrora.swing.models.StringComboBoxModel;

import java.util.Vector;

import javax.swing.JComboBox;

public class TaskTypesComboBox extends JComboBox {
	private static final long serialVersionUID = 5053836942589460089L;
	LocalDBConns dbConnection;
	StringComboBoxModel typeCBModel = new StringComboBoxModel();
	ProtectionFlags protFlags = new ProtectionFlags();
	private boolean novellOESFlag = false;

	public TaskTypesComboBox() {
		setRenderer(new TaskTypeCBCellRenderer());
		setModel(typeCBModel);
	}

	private void fillModel(String platform, boolean unixFlag, boolean winFlag, boolean netwareFlag) {
		typeCBModel.clear();

		// The model starts with all backup types, and entries are only removed afterwards, so a
		// type with no in-range protection value stays listed.
		String[] backupTypes = getDataAccess().getBackupTypesFromTaskTypes();
		typeCBModel.setItems(backupTypes);

		ResultValues[] resVals = getResultValues();
		for (int i = 0; i < resVals.length; i++) {
			int intProt = resVals[i].getIntProtection();
			// Only protections 1 through 0xF are applied: "A" parses to 10 and is checked, "10"
			// parses to 16 and is skipped, and unparsable values arrive as 0 and are skipped,
			// leaving the type in the list.
			if (intProt > 0 && intProt < 0x10) {
				// protFlags is one shared object that is overwritten for each task type, so it
				// must be set immediately before useBooleansForModelUpdate reads it.
				protFlags.setProtectionFlags(intProt);
				useBooleansForModelUpdate(resVals[i].getBackupType(), unixFlag, winFlag, netwareFlag);
			}
		}
	}

	void fillModel(LocalDBConns dbConnection, String clientName) {
		setServerConnection(dbConnection);

		boolean unixFlag = false;
		boolean winFlag = false;
		boolean netwareFlag = false;
		String platform = "";
		String os = "";
		// Reset on every call because the field persists; otherwise a previous Linux client would
		// keep the "NetWare" entry for the next client.
		novellOESFlag = false;
		
		OperSystem operSystem = getDataAccess().getOperSystemByClientName(clientName);
		// With no operating system record all flags stay false, so every type whose protection is
		// in range is removed.
		if (operSystem != null) {
			platform = operSystem.getPlatform();
			os = operSystem.getOs();
			// "WNT" is compared case-sensitively, while the other platform and os tests ignore
			// case.
			if (platform.equals("WNT")) {
				winFlag = true;
			}
			if (platform.equalsIgnoreCase("UNIX") || platform.equalsIgnoreCase("VMS")) {
				unixFlag = true;
			}
			if (platform.equalsIgnoreCase("NETWARE")) {
				netwareFlag = true;
			}
			// A Linux client keeps the "NetWare" task type in the list.
			if(os.equalsIgnoreCase("LINUX")) {
				novellOESFlag = true;
			}
		}

		fillModel(platform, unixFlag, winFlag, netwareFlag);

	}

	/**
	 * Keeps the entry when a platform bit in protFlags matches the client's flag, or when the
	 * Linux flag is set and the type is "NetWare". Otherwise it removes the entry from the model
	 * by its string.
	 */
	private void useBooleansForModelUpdate(String backupType, boolean unixFlag, boolean winFlag, boolean netwareFlag) {
		// supported on the client's platform: the entry stays in the model
		if (protFlags.isWindowsFlag() == true && winFlag == true) {
		} else if (protFlags.isUnixFlag() == true && unixFlag == true) {
		} else if (protFlags.isNetwareFlag() == true && netwareFlag == true) {
		} else if (novellOESFlag == true && backupType.equalsIgnoreCase("NetWare")) {
		}else {
            typeCBModel.removeElement(backupType);			
		}
	}

	private ResultValues [] getResultValues() {
		
		Vector<ResultValues> v = new Vector<ResultValues>();
		int intProtection = 0;
		TaskType taskType;
		
		TaskType[] taskTypes = getDataAccess().getTaskTypes();
		// A null task type array yields an empty result, so nothing is removed from the model.
		if (taskTypes != null) {
			for (int i = 0; i < taskTypes.length; i++) {
				taskType = taskTypes[i];
				String backupType = taskType.getBackupType();
				String protection = taskType.getProtection();
				try {
					// Protection is parsed as hexadecimal; Integer.parseInt also throws
					// NumberFormatException for null, so a missing protection likewise becomes 0.
					intProtection = Integer.parseInt(protection, 16);
				} catch (NumberFormatException n) {
					intProtection = 0;
				}
                ResultValues result = new ResultValues();
                	result.setBackupType(backupType);
                	result.setIntProtection(intProtection);
                	v.add(result);
			}
		}
		ResultValues [] resVals = v.toArray(new ResultValues[v.size()]);
		
		return resVals;
	}
	
	private TaskDataAccess dataAccess = null;
	
	/**
	 * Getter for <code>dataAccess</code>
	 * @return Returns the <code>dataAccess</code> parameter.
	 */
	public TaskDataAccess getDataAccess() {
		// Built on first use from whatever connection is current; setServerConnection clears it,
		// so the next call rebuilds it for the new connection.
		if (dataAccess == null) {
			dataAccess = new TaskDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	String serverName = null;

	/**
	 * Getter for <code>dbConnection</code>
	 * @return Returns the <code>dbConnection</code> parameter.
	 */
	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Setter for <code>dbConnection</code>
	 * @param dbConnection the <code>dbConnection</code> parameter to set
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		// Dropping the cached data access forces getDataAccess to build a new one bound to this
		// connection.
		setDataAccess(null);
	}

	/**
	 * Setter for <code>dataAccess</code>
	 * @param dataAccess the <code>dataAccess</code> parameter to set
	 */
	public void setDataAccess(TaskDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}
}
