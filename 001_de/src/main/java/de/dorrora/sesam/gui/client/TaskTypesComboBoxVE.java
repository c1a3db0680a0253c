/*
 * Lists the backup types a client may use, in a combo box. fillModel looks up the client's
 * operating system and turns its platform and OS into flags. It then loads every backup type into
 * the model and removes each type whose hex protection value is in range but whose flags don't
 * match the client. Data access is built lazily from the server connection and is reset whenever
 * that connection changes.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.TaskDataAccess;
import de.dorrora.sesam.gui.common.ProtectionFlags;
import de.dorrora.sesam.gui.client.ResultValues;
import de.dorrora.sesam.gui.common.info.OperSystem;
import de.dorrora.sesam.gui.common.info.TaskType;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

public class TaskTypesComboBoxVE extends JComboBox {

	private static final long serialVersionUID = 2183510777683838463L;
	/**
	 * Stays true for later fillModel calls on this box, since nothing here sets it back to false.
	 */
	private boolean novellOESFlag = false;
	/**
	 * Reused for each task type: setProtectionFlags loads the current value before
	 * useBooleansForModelUpdate reads it.
	 */
	ProtectionFlags protFlags = new ProtectionFlags();
	StringComboBoxModel typeCBModel = new StringComboBoxModel();
	private TaskDataAccess dataAccess = null;
	private LocalDBConns dbConnection = null;
	
	public TaskTypesComboBoxVE() {
		super();
		initialize();
		customInit();
	}
	public TaskTypesComboBoxVE(Object[] items) {
		super(items);
		initialize();
		customInit();
	}
	
	public TaskTypesComboBoxVE(Vector items) {
		super(items);
		initialize();
		customInit();
	}
	
	/**
	 * Keeps the given model and the default renderer, because customInit is not called, so
	 * typeCBModel is not installed.
	 */
	public TaskTypesComboBoxVE(ComboBoxModel aModel) {
		super(aModel);
		initialize();
	}
	
	 private void initialize() {
		setSize(new Dimension(240, 20));
	}
	 
	private void customInit() {
		setRenderer(new TaskTypeCBCellRenderer());
		setModel(typeCBModel);
	}

	/**
	 * If the client has no OS record, every flag stays false and platform is empty. Each in-range
	 * type is then removed, unless novellOESFlag is already set.
	 */
	void fillModel(LocalDBConns dbConnection, String clientName) {
		setServerConnection(dbConnection);
		boolean isUnix = false;
		boolean isWindows = false;
		boolean isNetware = false;
		String platform = "";
		String os = "";
		OperSystem operSystem = getDataAccess().getOperSystemByClientName(clientName);
		if (operSystem != null) {
			platform = operSystem.getPlatform();
			os = operSystem.getOs();
			if (platform.equals("WNT")){
				isWindows = true;
			}
			if (platform.equalsIgnoreCase("UNIX")
					|| platform.equalsIgnoreCase("VMS")) {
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
		  
		  
	private void fillModel(String platform, boolean isUnix, boolean isWindows, boolean isNetware) {
		typeCBModel.clear();
		// All types are added first and the loop below only removes, so any type that is not
		// checked stays listed.
		String[] backupTypes = getDataAccess().getBackupTypesFromTaskTypes();
		typeCBModel.setItems(backupTypes);
		
		ResultValues[] resVals = getResultValues();

		for (int i=0; i<resVals.length; i++) {
			int intProt = resVals[i].getIntProtection();
			// Only values 1 to 15 are checked. A protection of "a" parses to 10 and is filtered,
			// while "1F" (31) or an unparsable value (0) leaves the type listed.
			if (intProt > 0 && intProt < 0x10) {
				protFlags.setProtectionFlags(intProt);
				useBooleansForModelUpdate(resVals[i].getBackupType(), isUnix, isWindows, isNetware);
			}
		}
	}
		  
	/**
	 * @return the backup types of all task types with their hex-parsed protection values
	 */
	private ResultValues[] getResultValues() {
		Vector values = new Vector();
		int intProtection = 0;
		
		TaskType[] taskTypes = getDataAccess().getTaskTypes();
		if (taskTypes != null) {
			for (int i = 0; i < taskTypes.length; i++) {
				TaskType type = taskTypes[i];
				String backupType = type.getBackupType();
				String protection = type.getProtection();
				try {
					// Protection is hex text; a null or malformed value throws
					// NumberFormatException and falls back to 0.
					intProtection = Integer.parseInt(protection, 16);
				}
				catch (NumberFormatException e) {
					intProtection = 0;
				}
				ResultValues result = new ResultValues();
				result.setBackupType(backupType);
				result.setIntProtection(intProtection);
				values.add(result);
			}
		}
		ResultValues[] resVals = (ResultValues[]) values.toArray(new ResultValues[values.size()]);
		return resVals;
	}
	
	/**
	 * Removes the backup type from the model unless its protection flags match the client's platform.
	 */
	private void useBooleansForModelUpdate(String backupType, boolean isUnix, boolean isWindows, boolean isNetware) {
		// A type stays if any of its flags matches the client's platform, or if the client's OS is
		// LINUX and the type's name matches the literal below, ignoring case.
		if (! ((protFlags.isWindowsFlag() && isWindows) 
				|| (protFlags.isUnixFlag() && isUnix) 
				|| (protFlags.isNetwareFlag() && isNetware) 
				|| (novellOESFlag && backupType.equalsIgnoreCase("NetWare")))) {
			typeCBModel.removeElement(backupType);
		}
	}
	public TaskDataAccess getDataAccess() {
		if (dataAccess == null) {
			// Built on first use with whatever connection is current at that moment.
			dataAccess = new TaskDataAccess(getServerConnection());
		}
		return dataAccess;
	}
	public LocalDBConns getServerConnection() {
		return dbConnection;
	}
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		// Dropping the cached access makes the next getDataAccess build one for the new
		// connection.
		setDataAccess(null);
	}
	public void setDataAccess(TaskDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}
	
}
