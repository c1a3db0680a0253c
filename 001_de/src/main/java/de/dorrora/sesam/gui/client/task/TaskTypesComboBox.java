/*
 * Lists the backup task types that apply to one client's platform. The public fillModel binds a
 * server connection and looks up the client's operating system. The private fillModel then starts
 * from all backup types and removes each one whose hex protection value rules it out. The removal
 * check reads protFlags, which is set for each type just before the check, so those two calls must
 * stay in that order.
 */
package de.dorrora.sesam.gui.client.task;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.access.TaskDataAccess;
import de.dorrora.sesam.gui.common.ProtectionFlags;
import de.dorrora.sesam.gui.common.ResultValues;
import de.dorrora.sesam.gui.common.info.TaskType;
import de.dorrora.sesam.model.OperSystems;
import de.dorrora.swing.models.StringComboBoxModel;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.JComboBox;

@SuppressWarnings("rawtypes")
public class TaskTypesComboBox extends JComboBox {

	private static final long serialVersionUID = 5053836942589460089L;

	private LocalDBConns dbConnection;
	private final StringComboBoxModel typeCBModel = new StringComboBoxModel();
	private final ProtectionFlags protFlags = new ProtectionFlags();
	private boolean novellOESFlag = false;
	private TaskDataAccess dataAccess = null;
	
	
	public TaskTypesComboBox() {
		setRenderer(new TaskTypeCBCellRenderer());
		setModel(typeCBModel);
	}
	
	private void fillModel(String platform, boolean isUnix,boolean isWindows,boolean isNovell) {
		typeCBModel.clear();
		int intProt;
		String[] backupTypes = getDataAccess().getBackupTypesFromTaskTypes();
		Vector<String> v = new Vector<String>(Arrays.asList(backupTypes));
		ResultValues[] resVals = getResultValues();
		for (ResultValues resVal : resVals) {
			intProt = resVal.getIntProtection();
			// A protection value from 1 to 15 is checked against the platform. A value of 0, which
			// includes unparsable text, removes the type. Values of 16 or more, and negative
			// values, leave the type in the list. Example: hex "A" is 10 and gets checked, while
			// "10" is 16 and stays.
			if (intProt > 0 && intProt < 16) {
				protFlags.setProtectionFlags(intProt);
				v = useBooleansForModelUpdate(v, resVal.getBackupType(),isUnix,isWindows,isNovell,intProt);
			} else if (intProt == 0) {
				v.remove(resVal.getBackupType());
			}
		}
		backupTypes = v.toArray(new String[v.size()]);
		typeCBModel.setItems(backupTypes);
	}
	
	public void fillModel(LocalDBConns dbConnection, String clientName) {
		// Setting the connection also clears dataAccess, so the next getDataAccess call builds a
		// new TaskDataAccess on this connection.
		setServerConnection(dbConnection);
		boolean isUnix = false;
		boolean isWindows = false;
		boolean isNetware = false;
		String platform = "";
		String os = "";
		OperSystems operSystem = getDataAccess().getOperSystemByClientName(clientName);
		if (operSystem != null) {
			platform = operSystem.getPlatform();
			os = operSystem.getName();
			// WNT is matched case-sensitively, while UNIX, VMS and NETWARE ignore case, and VMS
			// counts as Unix. If no operating system is found, all three flags stay false.
			if (platform.equals("WNT")) {
				isWindows = true;
			}	
			if (platform.equalsIgnoreCase("UNIX") || platform.equalsIgnoreCase("VMS")) {
				isUnix = true;
			}	
			if (platform.equalsIgnoreCase("NETWARE")) {
				isNetware = true;
			}
			if (os.equalsIgnoreCase("LINUX")) {
				novellOESFlag = true;
			}
		}
		fillModel(platform, isUnix, isWindows, isNetware);
	}

	private Vector useBooleansForModelUpdate(Vector<String> v, String backupType, boolean isUnix, boolean isWindows,
			boolean isNetware, int intProt) {
		// A type stays if any platform bit set in protFlags matches the client, or if the Linux
		// flag is on and the type is NetWare; otherwise it is removed from the vector, which is
		// then returned.
		if ( (protFlags.isWindowsFlag() && isWindows) ||
			(protFlags.isUnixFlag() && isUnix) ||
			(protFlags.isNetwareFlag() && isNetware) || 
			(novellOESFlag && backupType.equalsIgnoreCase("NetWare")) ) {
		} else {
			v.remove(backupType);
		}
		return v;
	}

	/**
	 * Reads the task types with their protection values (parsed as hex).
	 * @return one entry per task type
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
					// Protection text is read in base 16; anything that cannot be parsed becomes
					// 0, which fillModel treats as removal. A null task-type array yields an empty
					// result.
					intProtection = Integer.parseInt(protection, 16);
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

	public TaskDataAccess getDataAccess() {
		if(dataAccess==null)
			dataAccess = new TaskDataAccess(getServerConnection());
		return dataAccess;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		setDataAccess(null);
	}

	public void setDataAccess(TaskDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}
}
