/*
 * Combo box of task names loaded from the server, optionally narrowed to tasks whose protection
 * flags match an extern setting. The model and the data access object are held as fields. Data
 * access is built lazily from the current connection and dropped whenever the connection changes.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.StartDataAccess;
import de.dorrora.sesam.gui.common.ProtectionFlags;
import de.dorrora.sesam.gui.client.ResultValues;
import de.dorrora.swing.models.StringComboBoxModel;

import javax.swing.JComboBox;

public class TaskComboBox extends JComboBox {
	private static final long serialVersionUID = 8405223588853069745L;

	LocalDBConns dbConnection;

	StringComboBoxModel taskCBModel = new StringComboBoxModel();

	ProtectionFlags protFlags = new ProtectionFlags();

	private StartDataAccess dataAccess = null;

	private String serverName;

	public TaskComboBox() {
		setModel(taskCBModel);
	}

	public TaskComboBox(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		setModel(taskCBModel);
	}

	public String[] getItems() {
		return taskCBModel.getItems();
	}

	/**
	 * Exact, case-sensitive match against the model's current items.
	 */
	boolean contains(String clippedTask) {
		String[] items = taskCBModel.getItems();
		for (int i = 0; i < items.length; i++) {
			if (items[i].equals(clippedTask)) {
				return true;
			}
		}
		return false;
	}//end contains

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("TaskComboBox ");
		sb.append("[");
		sb.append("items=(");
		String[] items = taskCBModel.getItems();
		for (int i = 0; i < items.length; i++) {
			sb.append(items[i]);
			sb.append(" ");
		}
		sb.append("]");
		return sb.toString();
	}//end 'toString'

	/* fills the ComboBoxModel, keeping only tasks matching the extern flag */
	public void fillModel(boolean isExtern) {
		// When the server returns null, the model keeps its previous items and the protection
		// filter below still runs on them.
		String[] items = getDataAccess().getTasksFromTasks();
		if (items != null) {
			taskCBModel.setItems(items);
		}
		ResultValues[] resVals = getDataAccess().getResultValues();
		for (int i = 0; i < resVals.length; i++) {
			int intProt = resVals[i].getIntProtection();
			// Only protection values 1 to 15 are decoded; a task with 0 or a larger value stays in
			// the list whatever isExtern is. Example: a task whose flags mark it extern is removed
			// by fillModel(false).
			if ((intProt > 0) && (intProt < 16)) {
				// The single ProtectionFlags object is reset for each result, so its state is
				// valid only for the current entry.
				getProtFlags().setProtectionFlags(intProt);
				if (getProtFlags().isExternFlag() != isExtern) {
					taskCBModel.removeElement(resVals[i].getTask());
				}
			}
		}
	}//end fillModel

	private ProtectionFlags getProtFlags() {
		return protFlags;
	}

	public StartDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new StartDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Clearing dataAccess makes the next getDataAccess build a new one on the new connection.
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		setDataAccess(null);
	}

	public void setDataAccess(StartDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}
}
