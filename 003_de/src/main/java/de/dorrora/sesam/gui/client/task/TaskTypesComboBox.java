package de.dorrora.sesam.gui.client.task;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.access.TaskDataAccess;
import de.dorrora.sesam.gui.common.ProtectionFlags;
import de.dorrora.sesam.gui.common.ResultValues;
import de.dorrora.sesam.gui.common.info.OperSystem;
import de.dorrora.sesam.gui.common.info.TaskType;
import de.dorrora.swing.models.StringComboBoxModel;

import java.util.Vector;

import javax.swing.JComboBox;

/**
 * Combo box of backup types for one client. It starts from every backup type and then drops those
 * whose protection flags do not fit the client's platform.
 */
public class TaskTypesComboBox extends JComboBox {
	private static final long serialVersionUID = 5053836942589460089L;

	LocalDBConns dbConnection;

	// stores the set of possible task items
	StringComboBoxModel typeCBModel = new StringComboBoxModel();

	// holds int from database and translates it into booleans
	ProtectionFlags protFlags = new ProtectionFlags();

	// flag for being Linux (Netware also possible)
	private boolean novellOESFlag = false;

	private TaskDataAccess dataAccess = null;

	String serverName = null;

	/**
	 * Creates a new TaskTypesComboBox object.
	 */
	public TaskTypesComboBox() {
		setRenderer(new TaskTypeCBCellRenderer());
		setModel(typeCBModel);
	}

	/**
	 * clears and fills type ComboBox with proper values
	 * @param platform The platform string
	 * @param isUnix <code>true</code> if the platform is Unix
	 * @param isWindows <code>true</code> if the platform is Windows
	 * @param isNetware <code>true</code> if the platform is Netware
	 */
	private void fillModel(String platform, boolean isUnix, boolean isWindows, boolean isNetware) {
		// all possible backup types:
		typeCBModel.clear();

		String[] backupTypes = getDataAccess().getBackupTypesFromTaskTypes();
		typeCBModel.setItems(backupTypes);
		ResultValues[] resVals = getResultValues();
		// remove all not compatible items:
		for (int i = 0; i < resVals.length; i++) {

			// only check items whose protection value lies between 1 and 15
			int intProt = resVals[i].getIntProtection();
			// Types with a protection of 0 or 16 and above are never checked, so they stay in the
			// list. A missing or non-hex protection is read as 0 and is kept too.
			if (intProt > 0 && intProt < 16) {
				protFlags.setProtectionFlags(intProt);
				useBooleansForModelUpdate(resVals[i].getBackupType(), isUnix, isWindows, isNetware);
			}
		}

	}

	/**
	 * clears and fills type ComboBox according to selected client
	 * @param dbConnection
	 * @param clientName
	 */
	public void fillModel(LocalDBConns dbConnection, String clientName) {

		// set server connection:
		setServerConnection(dbConnection);

		// OS flags:
		boolean isUnix = false;
		boolean isWindows = false;
		boolean isNetware = false;

		String platform = ""; //$NON-NLS-1$
		String os = ""; //$NON-NLS-1$

		// get platform of client:
		OperSystem operSystem = getDataAccess().getOperSystemByClientName(clientName);
		// An unknown client leaves every platform flag false, so every type with protection 1 to
		// 15 is removed.
		if (operSystem != null) {
			platform = operSystem.getPlatform();
			os = operSystem.getOs();

			// "WNT" must match exactly in case, while the other platform names ignore case. "VMS"
			// counts as Unix.
			if (platform.equals("WNT")) { //$NON-NLS-1$
				isWindows = true;
			}
			if (platform.equalsIgnoreCase("UNIX") || platform.equalsIgnoreCase("VMS")) { //$NON-NLS-1$ //$NON-NLS-2$
				isUnix = true;
			}
			if (platform.equalsIgnoreCase("NETWARE")) { //$NON-NLS-1$
				isNetware = true;
			}
			// check for novell OES:
			if (os.equalsIgnoreCase("LINUX")) { //$NON-NLS-1$
				// Once set, this flag is never cleared by the shown code, so it stays true for
				// later clients filled into this same box.
				novellOESFlag = true;
			}
		}

		fillModel(platform, isUnix, isWindows, isNetware);
	}

	/**
	 * remove unsupported agents based on flags
	 * @param backupType The backup type of the results.
	 * @param isUnix
	 * @param isWindows
	 * @param isNetware
	 */
	private void useBooleansForModelUpdate(String backupType, boolean isUnix, boolean isWindows, boolean isNetware) {

		// only delete those agents that are not supported by some flags:

		if (!(protFlags.isWindowsFlag() && isWindows) && !(protFlags.isUnixFlag() && isUnix) && !(protFlags.isNetwareFlag() && isNetware) && !(novellOESFlag && backupType.equalsIgnoreCase("NetWare"))) { //$NON-NLS-1$
			// Reached only when no flag matches the client's platform. On a Linux client the type
			// "NetWare" is kept regardless of its flags.
			typeCBModel.removeElement(backupType);
		}

	}

	/**
	 * result values includes backuptype and integer protection bits
	 * @return The result values.
	 */
	private ResultValues[] getResultValues() {
		Vector resultList = new Vector();
		String backupType, protection;
		int intProtection = 0;
		TaskType[] taskTypes = getDataAccess().getTaskTypes();
		if (taskTypes != null) {
			for (int i = 0; i < taskTypes.length; i++) {
				TaskType type = taskTypes[i];
				backupType = type.getBackupType();
				protection = type.getProtection();
				// The protection is hexadecimal, e.g. "0C" gives 12. Integer.parseInt throws
				// NumberFormatException for null as well as for bad text.
				try {
					// convert hex to int
					intProtection = Integer.parseInt(protection, 16);
				} catch (NumberFormatException e) {
					intProtection = 0;
				}

				ResultValues result = new ResultValues();
				result.setBackupType(backupType);
				result.setIntProtection(intProtection);
				resultList.add(result);
			}
		}

		ResultValues[] resVals = (ResultValues[]) resultList.toArray(new ResultValues[resultList.size()]);
		return resVals;

	}

	/**
	 * Getter for datasource
	 * @return
	 */
	public TaskDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new TaskDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	/**
	 * @return
	 */
	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * @param dbConnection
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		// Dropping the cached access object makes the next getDataAccess() build a new one on this
		// connection.
		setDataAccess(null); // reset dataAccess
	}

	public void setDataAccess(TaskDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}
}
