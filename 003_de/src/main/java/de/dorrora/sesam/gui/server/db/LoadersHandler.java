package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.HwLoader;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * Handler object for the hw_loaders table
 * 
 */
public class LoadersHandler {
    private SesamLogger sesamLogger = SesamLogger.getInstance();
	private ServersDBConnection dbConnection;

	// Static name of the table that is queried through the handler
	private static final String TABLE_NAME = "hw_loaders";

	/**
	 * Standard retrieve method. 
	 * Queries all available information from the table and delivers an array of info objects.
	 * 
	 * @return The info objects contained in the table
	 * @throws SQLException
	 */
	public HwLoader[] retrieveLoaders() throws SQLException {
		// A table without loaders gives an empty array.
		Vector v = retrieves();		
		HwLoader[] infos = (HwLoader[]) v.toArray(new HwLoader[v.size()]);
		return infos;
	}

	private Vector retrieves () throws SQLException {
		Vector v = new Vector();
		String query = "SELECT * FROM "+TABLE_NAME+" ORDER BY loader_num";
		Statement st = getDbConnection().getConnectionStatement();
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			// The query has no parameters, so it runs directly on the plain Statement.
			ResultSet rs = st.executeQuery(query);
			while (rs.next()) {
    			// Each row becomes one object. The loaded loader number is also kept as the
    			// original, so an update can still find the row after the number is edited.
    			HwLoader info=new HwLoader();
				info.setLoaderNum(rs.getString("loader_num"));
				info.setDevice(rs.getString("device"));
				info.setClientId(rs.getString("client_id"));
				info.setTyp(rs.getString("typ"));
				info.setCtrl(rs.getString("ctrl"));
				info.setSlots(rs.getString("slots"));
				info.setDrives(rs.getString("drives"));
				info.setPorts(rs.getString("ports"));
				info.setTransport(rs.getString("transport"));
				info.setFirstSlot(rs.getString("first_slot"));
				info.setLastSlot(rs.getString("last_slot"));
				info.setAutounload(rs.getString("autounload"));
    			info.setBarcode(rs.getString("barcode"));
				
				// Set the original loader number
				info.setOriginalLoaderNum(info.getLoaderNum());
				// Add the row to the vector
				v.add(info);
			}
			// Resources close in this order: result set, statement, then the connection. The next
			// getDbConnection() call opens a new connection.
			rs.close();
			st.close();
			getDbConnection().close();
			return v;
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in LoadersHandler.retrieves: " + ex.getMessage());
			throw ex; // Throws an error to the caller
		}		
	}

	/**
	 * The save method. Saves all changes for the loaders in the database.
	 * 
	 * @param infos
	 *            The array of loaders to update with the new values
	 * @return A boolean indicating success
	 */
	public Boolean saveLoaders(HwLoader[] infos) throws SQLException {
		boolean allSuccessful = true;
		// Step through all objects in the array
		for (int i = 0; i < infos.length; i++) {
			// Delete takes precedence over insert, and insert over update. An object with no flag
			// counts as success. A failed item does not stop the loop, but an SQLException aborts
			// the remaining items.
			HwLoader info = infos[i];
			// Set a variable to manage the success for further processing if
			// necessary
			boolean success = true;
			// What happens with the object?
			if (info.isDelete()) {
				success = doDelete(info);
			} else if (info.isInsert()) {
				success = doInsert(info);
			} else if (info.isUpdate()) {
				success = doUpdate(info);
			}
			// If routine failed, set allSuccessful to false
			if (!success) {
				allSuccessful = false;
			}
		}
		// Returning the value
		return new Boolean(allSuccessful);
	}

	/**
	 * The doDelete method. Deletes a loader from the database.
	 * 
	 * @param info
	 *            The loader object to delete
	 * @return A boolean indicating success
	 */
	private boolean doDelete(HwLoader info) throws SQLException {
		LoadersRow row = new LoadersRow(getDbConnection()); // Create a new LoadersRow with the standard dbConnection
		// Deletion is keyed on loader_num alone.
		row.addWhereCondition("loader_num", info.getLoaderNum()); // Add the identifying value criteria to the row
		boolean success = row.deleteRow(); // Delete the row with the use of the row method
		return success;
	}

	/**
	 * The doInsert method. Inserts a loader within the database.
	 * 
	 * @param info
	 * @return
	 * @throws SQLException
	 */
	private boolean doInsert(HwLoader info) throws SQLException {
		// If the existence check finds a matching row, the method returns false without inserting.
		LoadersRow row = new LoadersRow(getDbConnection());
		// Set the info values
		row.setInfo(info);
		// Add a condition to check if a loader with the same identifying value
		// does already exist
		row.addWhereCondition("loader_num", info.getLoaderNum());
		// Was there an exists?
		if (row.getRowCount() == 0) {
			//Execute the insert row
			return row.insertInfo();
		} else {
			// If the exist check shows that there have been entries, return
			// false
			return false;
		}
	}

	/**
	 * The doUpdate method. Updates a loader within the database.
	 * 
	 * @param info
	 * @return
	 * @throws SQLException
	 */
	private boolean doUpdate(HwLoader info) throws SQLException {
		// Create a new LoadersRow with the standard dbConnection
		LoadersRow row = new LoadersRow(getDbConnection());
		// Set the row's info value
		row.setInfo(info);
		// Update the row with the info's values
		return row.updateInfo();
	}
	
	
	/**
	 * @return the dbConnection
	 */
	public ServersDBConnection getDbConnection() {
		// A null or closed connection is replaced by a new one. If creation fails, the stack trace
		// is printed and the old value, possibly null or closed, is returned.
		if (dbConnection==null||dbConnection.isClosed()) {
			try {
				dbConnection=new ServersDBConnection();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return dbConnection;
	}

	/**
	 * @param dbConnection the dbConnection to set
	 */
	public void setDbConnection(ServersDBConnection dbConnection) {
		this.dbConnection = dbConnection;
	}

}
