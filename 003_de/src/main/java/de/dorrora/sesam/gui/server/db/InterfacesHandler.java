package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Interface;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Iterator;
import java.util.Vector;

public class InterfacesHandler {
    private SesamLogger sesamLogger = SesamLogger.getInstance();
	private ServersDBConnection dbConnection;

	// Static name of the table that is queried through the handler
	private static final String TABLE_NAME = "interfaces";

	/**
	 * Standard retrieve method. 
	 * Queries all available information from the table and delivers an array of info objects.
	 * 
	 * @return The info objects contained in the table
	 * @throws SQLException
	 */
	public Interface[] retrieveInterfaces() throws SQLException {
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		query.append(" ORDER BY client_id");
		Vector v = retrieve(query.toString());
		Interface[] infos = (Interface[]) v.toArray(new Interface[v.size()]);
		return infos;
	}
	
	public Interface[] retrieveInterfacesByDrive(String driveGroup, String taskDrive) throws SQLException {
		StringBuffer query = new StringBuffer();
		query.append("SELECT DISTINCT interfaces.client_id, interfaces.i_name");
		query.append(" FROM drive_groups, hw_drives, interfaces");
		query.append(" WHERE interfaces.client_id = hw_drives.client_id");
		query.append(" AND hw_drives.grp_id = drive_groups.grp_id");
		Vector params = new Vector();
		if (driveGroup!=null && driveGroup.length()>0) {
			query.append(" AND drive_groups.grp_name=?");
			params.add(driveGroup);
		}
		query.append(" AND hw_drives.drive_num=?");
		// taskDrive is bound as a string even when null. In SQL, drive_num = NULL is never true,
		// so a null drive returns no rows.
		params.add(taskDrive);
		query.append(" ORDER BY interfaces.i_name");

		// Parameters are bound in list order, so the group name must be added before the drive
		// number to match the placeholder order. With a null or empty group, no group filter is
		// applied.
		Vector v = retrieve(query.toString(), (String[]) params.toArray(new String[params.size()]));
		Interface[] infos = (Interface[]) v.toArray(new Interface[v.size()]);
		return infos;
	}

	public Interface[] retrieveInterfacesByGrpName(String grpName) throws SQLException {
		StringBuffer query = new StringBuffer();
		query.append("SELECT DISTINCT interfaces.client_id, interfaces.i_name");
		query.append(" FROM drive_groups, hw_drives, interfaces");
		query.append(" WHERE interfaces.client_id = hw_drives.client_id");
		query.append(" AND hw_drives.grp_id = drive_groups.grp_id");
		query.append(" AND drive_groups.grp_name=?");
		query.append(" ORDER BY interfaces.i_name");
		Vector v = retrieve(query.toString(), new String[] { grpName });
		Interface[] infos = (Interface[]) v.toArray(new Interface[v.size()]);
		return infos;
	}

	public Interface[] retrieveInterfacesByClientId(String clientId)
			throws SQLException {
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		query.append(" WHERE client_id=?");
		Vector v = retrieve(query.toString(), new String[] { clientId });
		Interface[] infos = (Interface[]) v.toArray(new Interface[v.size()]);
		return infos;
	}

	/**
	 * The retrieve method
	 * 
	 * @param query
	 *            The query that is defined from the previous method
	 * @return A vector of the info objects retrieved from the query
	 */
	private Vector retrieve(String query) throws SQLException {
		// An empty parameter array runs the query with no bindings.
		return retrieve(query, new String[0]);
	}

	private PreparedStatement prepare(Statement st, String query, String[] params) throws SQLException {
		PreparedStatement ps = st.getConnection().prepareStatement(query);
		for (int i = 0; i < params.length; i++) {
			// JDBC parameter indexes start at 1. Every value is bound as a string, so numeric
			// columns depend on the database converting it.
			ps.setString(i + 1, params[i]);
		}
		return ps;
	}

	private Vector retrieve(String query, String[] params) throws SQLException {
		Vector v = new Vector();
		Statement st = getDbConnection().getConnectionStatement();
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			PreparedStatement ps = prepare(st, query, params);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				Interface info = new Interface();
				// Transfer all the values into the info object
				info.setClientId(rs.getString("client_id"));
				// After the values are loaded, the client id is also kept as the original. An
				// update then still finds the row after the client id has been edited.
				info.setIName(rs.getString("i_name"));
				// Set the original identifier
				info.setOriginalClientId(info.getClientId());
				// Put the object into the vector
				v.add(info);
			}
			// Resources close in this order: result set, statements, then the connection. The next
			// getDbConnection() call opens a fresh connection.
			rs.close();
			ps.close();
			st.close();
			getDbConnection().close();
			return v;
		} catch (SQLException ex) {
    	    sesamLogger.warn("DB SQL Exception in InterfacesHandler.retrieve: " + ex.getMessage());
			throw ex; // Throws an error to the caller
		}
	}

	/**
	 * The storeInterfaces method. Saves all changes for the interfaces in the
	 * database.
	 * 
	 * @param infos
	 *            The array of interfaces to update with the new values
	 * @return A boolean indicating success
	 */
	private Boolean storeInterfaces(Interface[] infos) throws SQLException {
		boolean allSuccessful = true;
		// Step through all objects in the array
		for (int i = 0; i < infos.length; i++) {
			// Delete takes precedence over insert, and insert over update. An object with no flag
			// counts as success. A failed item does not stop the loop, but an SQLException aborts
			// the remaining items.
			Interface info = infos[i];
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
	 * The doDelete method. Deletes the row of the interface's client from the database.
	 * 
	 * @param info
	 *            The interface object to delete
	 * @return A boolean indicating success
	 */
	private boolean doDelete(Interface info) throws SQLException {
		// Deletion is keyed on client_id alone.
		ClientsRow row = new ClientsRow(getDbConnection()); // Create a new
															// ClientsRow with
															// the standard
															// dbConnection
		row.addWhereCondition("client_id", info.getClientId()); // Add the
																// identifying
																// value
																// criteria to
																// the row
		boolean success = row.deleteRow(); // Delete the row with the use of the
											// row method
		return success;
	}

	/**
	 * The doInsert method. Inserts an interface within the database.
	 * 
	 * @param info
	 * @return
	 * @throws SQLException
	 */
	private boolean doInsert(Interface info) throws SQLException {
		// If an interface with the same client id and name exists, the insert returns false
		// without writing.
		InterfacesRow row = new InterfacesRow(getDbConnection());
		// Set the info values
		row.setInfo(info);
		// Add a condition to check if an interface with the same identifying values
		// does already exist
		row.addWhereCondition("client_id", info.getClientId());
		row.addWhereCondition("i_name", info.getIName());
		// Was there an exists?
		if (row.getRowCount() == 0) {
			// Execute the insert row
			return row.insertInfo();
		} else {
			// If the exist check shows that there have been entries, return
			// false
			return false;
		}
	}

	/**
	 * The doUpdate method. Updates an interface within the database.
	 * 
	 * @param info
	 * @return
	 * @throws SQLException
	 */
	private boolean doUpdate(Interface info) throws SQLException {
		// Create a new InterfacesRow with the standard dbConnection
		InterfacesRow row = new InterfacesRow(getDbConnection());
		// Set the row's info value
		row.setInfo(info);
		return row.updateInfo();
	}

	/**
	 * Retrieve the number of interface entries of a client
	 * 
	 * @return The number of interface entries
	 * @throws SQLException
	 */
	public Integer retrieveInterfacesCount(String client_id) throws SQLException {
		String query = "SELECT count(*) FROM interfaces WHERE client_id=?";
    	Statement st = getDbConnection().getConnectionStatement();
    	int count=0;
       try {
    	   sesamLogger.info("DB SQL Executing: '"+query+"'");
    	   PreparedStatement ps = prepare(st, query, new String[] { client_id });
    	   ResultSet rs = ps.executeQuery();
    	   // count(*) yields a row, so 0 remains only if no row comes back.
    	   if (rs.next()) {
    		   count=rs.getInt(1);
    	   }
    	   rs.close();
    	   ps.close();
    	   st.close();
		   getDbConnection().close();
    	} catch (SQLException ex) {
    	    sesamLogger.warn("DB SQL Exception in InterfacesHandler.retrieveInterfacesCount: " + ex.getMessage());
    		throw ex;  //Throws an error to the caller
    	}
       return new Integer(count);
	}
	
	public Interface getInterface(String clientId) throws SQLException {
		Interface[] infos = retrieveInterfacesByClientId(clientId);
		// If the client has no interface, infos[0] throws ArrayIndexOutOfBoundsException. Callers
		// must pass a client with at least one interface.
		Interface info = infos[0];
		return info;
	}


	/**
	 * Names come in i_name order. DISTINCT applies to client id and name together, so a name
	 * shared by two clients appears twice.
	 */
	public String[] getINamesFromInterfaces(String grpName) throws SQLException {
		Vector v = new Vector();
		Interface[] interfaces = retrieveInterfacesByGrpName(grpName);
		for (int i =0;i<interfaces.length;i++) {
			Interface face = (Interface)interfaces[i];
			v.add(face.getIName());
		}
		String[] infos = (String[])v.toArray(new String[v.size()]);
		return infos;
	}
	
	public String[] getINamesFromInterfaces(String driveGroup, String taskDrive) throws SQLException {
		Vector v = new Vector();
		Interface[] interfaces = retrieveInterfacesByDrive(driveGroup, taskDrive);
		for (int i =0;i<interfaces.length;i++) {
			Interface face = (Interface)interfaces[i];
			v.add(face.getIName());
		}
		String[] infos = (String[])v.toArray(new String[v.size()]);
		return infos;
	}

	/**
	 * @return the dbConnection
	 */
	public ServersDBConnection getDbConnection() {
		// A null or closed connection is replaced by a new one. If creation fails, the stack trace
		// is printed and the old value is returned, which may be null or closed.
		if (dbConnection == null || dbConnection.isClosed()) {
			try {
				dbConnection = new ServersDBConnection();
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

	public String[] getINamesFromInterfacesAndHwDrives(String driveNum) throws SQLException {
		String query = "SELECT interfaces.i_name FROM hw_drives, interfaces WHERE interfaces.client_id=hw_drives.client_id AND hw_drives.drive_num=? ORDER BY interfaces.i_name";
    	Statement st = getDbConnection().getConnectionStatement();
    	Vector v = new Vector();
       try {
    	   sesamLogger.info("DB SQL Executing: '"+query+"'");
    	   PreparedStatement ps = st.getConnection().prepareStatement(query);
    	   if (driveNum == null) {
    		   ps.setNull(1, Types.NUMERIC);
    	   } else {
    		   try {
    			   // The text is trimmed and bound as a number, e.g. " 3 " binds 3. A null
    			   // driveNum binds SQL NULL, which matches no rows.
    			   ps.setBigDecimal(1, new BigDecimal(driveNum.trim()));
    		   } catch (NumberFormatException nfe) {
    			   // A non-numeric drive number becomes an SQLException after the statement is
    			   // closed, so callers handle only SQLException. The outer catch logs it as well.
    			   ps.close();
    			   throw new SQLException("Invalid drive number: " + driveNum);
    		   }
    	   }
    	   ResultSet rs = ps.executeQuery();
    	   while (rs.next()) {
    		   v.add(rs.getString(1));
    	   }
    	   rs.close();
    	   ps.close();
    	   st.close();
		   getDbConnection().close();
    	} catch (SQLException ex) {
    	    sesamLogger.warn("DB SQL Exception in InterfacesHandler.getINamesFromInterfacesAndHwDrives: " + ex.getMessage());
    		throw ex;  //Throws an error to the caller
    	}
        String[] infos = (String[])v.toArray(new String[v.size()]);
        return infos;
	}
	

	public boolean deleteInterfacesByTaskEvents(String clientId) throws SQLException {
		// If task_events holds a NULL i_name, NOT IN is never true and nothing is deleted.
		String query = "DELETE FROM interfaces WHERE i_name NOT IN (SELECT i_name FROM task_events) AND client_id=?";
    	Statement st = getDbConnection().getConnectionStatement();
       try {
    	   sesamLogger.info("DB SQL Executing: '"+query+"'");
    	   PreparedStatement ps = prepare(st, query, new String[] { clientId });
    	   // execute() returns true only when the first result is a ResultSet, so for this DELETE
    	   // it returns false even when rows were removed.
    	   return ps.execute();
    	} catch (SQLException ex) {
    	    sesamLogger.warn("DB SQL Exception in InterfacesHandler.deleteInterfacesByTaskEvents: " + ex.getMessage());
    		throw ex;  
    	}
	}
	
	public Interface[] getInterfaces(String clientId) throws SQLException 
	{
		return retrieveInterfacesByClientId(clientId);
	}

	private int getCountValue (String query) throws SQLException {
		return getCountValue(query, new String[0]);
	}

	private int getCountValue (String query, String[] params) throws SQLException {
		Statement st = getDbConnection().getConnectionStatement();
    	int count = 0;
       try 
       {
    	   sesamLogger.info("DB SQL Executing: '"+query+"'");
    	   PreparedStatement ps = prepare(st, query, params);
    	   ResultSet rs = ps.executeQuery();
    	   
    	   if (rs.next()) 
    	   {
    		   count=rs.getInt(1);
    	   }
    	   rs.close();
    	   ps.close();
    	   st.close();
		   getDbConnection().close();
    	} catch (SQLException ex) {
    	    // A failed query is only logged, and the method then returns 0 instead of throwing.
    	    sesamLogger.warn("DB SQL Exception in InterfacesHandler.getCountValue: " + ex.getMessage());
    	}
    	return count;
	}

	public int getInterfacesCount(String clientId, String iName) throws SQLException 
	{
		String query = "SELECT count(*) FROM interfaces WHERE client_id=?"+" AND i_name=?";
		return getCountValue(query, new String[] { clientId, iName });
	}
	
	public boolean insertInterface(Interface interFace) throws SQLException
	{
		return doInsert(interFace);
	}
	
	public boolean existInterfaceName(String iName) throws SQLException{
		
		 String string = new String();
		 
		 String query = "SELECT * FROM interfaces";	
		 Vector v = retrieve(query);
		  
		 Iterator it = v.iterator();
		  
		 int i = 0;
		  while(it.hasNext()){
			  
			  Interface iFace = (Interface)it.next();
			  
			 // The match is exact and case sensitive, across all clients.
			 if(iFace.getIName().equals(iName))
				return true;
			 else
			 System.out.println(v.size());
		  }
		
		
		return false;
	}

}
