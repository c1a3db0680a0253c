/*
 * Reads the oper_systems table, which pairs each os with a platform, and joins it with clients to
 * find the platform, os row or sbc version behind a client. Every query follows one pattern: take
 * a statement from getDbConnection, prepare the SQL on that statement's connection, bind the
 * string parameters, read the rows, then close the result set, statements and connection. Because
 * the connection is closed, the next getDbConnection call opens a fresh one. Only retrieve,
 * retrieveOperSystems, getOsFromOperSystems and getOperSystemByClientName pass SQLException on;
 * the other queries log it and return a default. The save path writes nothing to the table.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.OperSystem;
import de.dorrora.sesam.gui.common.info.SesamTable;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.NoSuchElementException;
import java.util.Vector;

public class OperSystemsHandler implements SesamTableHandler {
	
	private SesamLogger sesamLogger = SesamLogger.getInstance();

	private ServersDBConnection dbConnection;

  	private static final String TABLE_NAME = "oper_systems";  

    /**
     * Retrieves an array of OperSystem object(s).
     * 
     * @return		an array of OperSystem object(s).
     */
	private OperSystem[] retrieveOperSystems()  throws SQLException {
	  StringBuffer query = new StringBuffer();
	  query.append( "SELECT * FROM ");
	  query.append( TABLE_NAME );
	  query.append( " ORDER BY platform, os" );
	  int traceLevel = 2;
    
      Vector results = retrieve( query.toString(), traceLevel );
      OperSystem[] infos = (OperSystem[]) results.toArray( new OperSystem[ results.size() ] );
	  return infos;
	}    

	public Vector retrieve( String query, int traceLevel ) throws SQLException {
		// Runs the query with no bound parameters, so it must contain no placeholders.
		return retrieve( query, new String[ 0 ] );
	}

	/**
	 * Every row of the query must carry os and platform columns, which is why the callers select
	 * all columns of oper_systems.
	 */
	private Vector retrieve( String query, String[] values ) throws SQLException {
		Vector results = new Vector();
		Statement st = getDbConnection().getConnectionStatement();
        try {
			this.sesamLogger.info( new StringBuffer().append( "DB SQL Executing: '" ).append( query ).append( "'" ).toString());
            PreparedStatement ps = st.getConnection().prepareStatement( query );
            // Binds the values in order to the placeholders, which JDBC numbers from one.
            for( int i = 0; i < values.length; i++ )
                ps.setString( i + 1, values[ i ] );
            ResultSet rs = ps.executeQuery();
        	while( rs.next() ) {
				OperSystem info = new OperSystem();
				info.setOs(rs.getString("os"));
				info.setPlatform(rs.getString("platform"));
				// Keeps the os as read in originalOs alongside the editable os.
				info.setOriginalOs(info.getOs());
				results.add(info);
			}
			rs.close();
			ps.close();
			st.close();

			getDbConnection().close();
			return results;
		} catch (SQLException ex) {
			this.sesamLogger.warn( new StringBuffer().append( "DB SQL Exception in OperSystemsHandler.retrieve: " ).append( ex.getMessage() ).toString());					  
		    throw ex;
		}	
		
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.server.db.SesamTableHandler#save(de.dorrora.sesam.gui.common.info.SesamTable[])
	 */
	public Boolean save(SesamTable[] infos) {
		boolean allSuccessful = true;
		boolean success = true;
		// Each entry is cast to OperSystem, so any other SesamTable type throws
		// ClassCastException. Flags are checked delete first, then insert, then update. Any
		// flagged entry gets false from the handlers below, which makes the result false. Entries
		// with none of these flags, and an empty array, leave it true.
		for (int i = 0; i < infos.length; i++) {
			OperSystem info = (OperSystem) infos[i];
			success = true;
			if (info.isDelete())
				success = doDelete(info);
			else if (info.isInsert())
				success = doInsert(info);
			else if (info.isUpdate())
				success = doUpdate(info);

			if (!success)
				allSuccessful = false;
		}
    	return new Boolean(allSuccessful);
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.server.db.SesamTableHandler#doDelete(de.dorrora.sesam.gui.common.info.SesamTable)
	 */
	public boolean doDelete(SesamTable info) {
		// Do nothing
		boolean success = false;
		// Reports failure, which turns save's result false.
		return success;
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.server.db.SesamTableHandler#doInsert(de.dorrora.sesam.gui.common.info.SesamTable)
	 */
	public boolean doInsert(SesamTable info) {
		// Do nothing
		boolean success = false;
    	return success;
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.server.db.SesamTableHandler#doUpdate(de.dorrora.sesam.gui.common.info.SesamTable)
	 */
	public boolean doUpdate(SesamTable info) {
		// Do nothing
		return false;
	}
	
  	public Integer retrieveCount( String os ) {
		String query = new StringBuffer()
						.append( "SELECT count(*) FROM " )
						.append( TABLE_NAME )
						.append( " WHERE os =?")
						.toString();
		
		Statement st = getDbConnection().getConnectionStatement();
		int count = 0;
		try {
			this.sesamLogger.info( new StringBuffer().append( "DB SQL Executing: '" ).append( query ).append( "'" ).toString());

			PreparedStatement ps = st.getConnection().prepareStatement( query );
			ps.setString( 1, os );
			ResultSet rs = ps.executeQuery();			
			// count(*) yields one row. If the query fails, the warning is logged and 0 is
			// returned, the same as when no row has this os.
			if( rs.next() )
				count = rs.getInt( 1 );
    	
			rs.close();
			ps.close();
			st.close();
			getDbConnection().close();
    	
		}	catch( SQLException ex )	{
			this.sesamLogger.warn( new StringBuffer().append( "DB SQL Exception in OperSystemsHandler.retrieveCount: " ).append( ex.getMessage() ).toString());					  
		}							  
		return new Integer( count );
  	}	

	  
	public ServersDBConnection getDbConnection() {
		// Creates a connection lazily, and again after a query has closed it. If construction
		// throws, the trace is printed and the previous null or closed value is returned.
		if (this.dbConnection == null || this.dbConnection.isClosed()) {
			try {
				this.dbConnection = new ServersDBConnection();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} 
		return this.dbConnection;
	}

	public void setDbConnection(ServersDBConnection dbConnection) {
		this.dbConnection = dbConnection;
	}

	/**
	 * Function getOsFromOperSystems return Objects from table oper_systems.
	 *
	 * @return		Array of objects
	 **/		
	public String[] getOsFromOperSystems() throws SQLException {
		  StringBuffer query = new StringBuffer();

	      query.append("SELECT * FROM ");
	      query.append(TABLE_NAME);
	      query.append(" ORDER BY platform, os");
	      int traceLevel = 2;
	    
	      // Same query as retrieveOperSystems. Only the os names are kept, in platform-then-os
	      // order, and duplicates are not removed.
	      Vector results = retrieve(query.toString(), traceLevel);
	      OperSystem[] operSystems = (OperSystem[]) results.toArray(new OperSystem[results.size()]);
	      Vector vv = new Vector();
	      for(int i = 0; i < operSystems.length; i++) {
	    	  OperSystem operSystem = operSystems[i];
	    	  vv.add(operSystem.getOs());
	      }
          String[] infos = (String[]) vv.toArray(new String[vv.size()]);
		  return infos;		
	}

	/**
	 * Method getPlatformByClientName.
	 * @param name
	 * @return String
	 */
	public String getPlatformByClientName(String name) {
		// Joins each client to its os row. Only the first matching row's platform is returned;
		// null means no match or a failed query.
		String query = 
			new StringBuffer()
				.append("SELECT platform FROM oper_systems, clients WHERE clients.os=oper_systems.os AND name=?")
				.toString();

		String info = null;
		int traceLevel = 2;
		Statement st = getDbConnection().getConnectionStatement();
		try {
			this.sesamLogger.info(
				new StringBuffer().append("DB SQL Executing: '").append(query).append("'").toString());
			PreparedStatement ps = st.getConnection().prepareStatement(query);
			ps.setString(1, name);
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				info = rs.getString(1);
			}
			rs.close();
			ps.close();
			st.close();

			getDbConnection().close();
		} catch (SQLException ex) {
			sesamLogger.warn(
				new StringBuffer()
					.append(
						"DB SQL Exception in OperSystemsHandler.getPlatformByClientName: ")
					.append(ex.getMessage())
					.toString());
		}
		return info;
	}
	
	/**
	 * Method getPlatformByClientId.
	 * @param clientId
	 * @return String
	 */
	public String getPlatformByClientId(String clientId) {
		// Same join as getPlatformByClientName, keyed by client_id instead of name.
		String query = 
			new StringBuffer()
				.append("SELECT platform FROM oper_systems, clients WHERE clients.os=oper_systems.os AND client_id=?")
				.toString();

		String info = null;
		int traceLevel = 2;
		Statement st = getDbConnection().getConnectionStatement();
		try {
			this.sesamLogger.info(
				new StringBuffer().append("DB SQL Executing: '").append(query).append("'").toString());
			PreparedStatement ps = st.getConnection().prepareStatement(query);
			ps.setString(1, clientId);
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				info = rs.getString(1);
			}
			rs.close();
			ps.close();
			st.close();

			getDbConnection().close();
		} catch (SQLException ex) {
			sesamLogger.warn(
				new StringBuffer()
					.append("DB SQL Exception in OperSystemsHandler.getPlatformByClientId: ")
					.append(ex.getMessage())
					.toString());
		}
		return info;
	}
	
	/**
	 * Function getOsFromOperSystemsByPlatform return an Array of objects. 
	 * Get row values from the table "oper_systems" from the entry "OS"
	 * where platform = parameter.
	 *
	 * @return Array of os names
	 **/		
	public String[] getOsFromOperSystemsByPlatform(String platform) {
		// DISTINCT collapses an os listed more than once for the platform. On failure the warning
		// is logged, and the os names read before it are still returned.
		String query = new StringBuffer()
		.append("SELECT DISTINCT os FROM ")
		.append("oper_systems")
		.append(" WHERE platform = ?")
		.toString();
		Vector v = new Vector();
		int traceLevel = 2;
		Statement st = getDbConnection().getConnectionStatement();
		try {
			sesamLogger.info(
				new StringBuffer().append("DB SQL Executing: '").append(query).append("'").toString());
			PreparedStatement ps = st.getConnection().prepareStatement(query);
			ps.setString(1, platform);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				String os = rs.getString(1);
				v.add(os);
			}
			rs.close();
			ps.close();
			st.close();
			getDbConnection().close();
		} catch (SQLException ex) {
			sesamLogger.warn(
				new StringBuffer()
					.append("DB SQL Exception in OperSystemsHandler.getOsFromOperSystemsByPlatform: ")
					.append(ex.getMessage())
					.toString());
		}	
		String infos[] = (String[])v.toArray(new String[v.size()]);
        return infos;
	}	
	
	/**
	 * Gets platform from oper_systems by client_id
	 *
	 * @param clientId 	The client_id 
	 * @return		 	the platform
	 **/		

	public String getOperSystemByClientId( String clientId ) {
		// Returns the platform, not the os, found through the os recorded for the client. It is
		// null when nothing matches or the query fails.
		String query = new StringBuffer()
								.append( "SELECT platform FROM ")
								.append("oper_systems WHERE os=(SELECT os FROM clients WHERE client_id=?" )
								.append(")")		
								.toString();	
		String result = null;
		int traceLevel = 2;
		Statement st = getDbConnection().getConnectionStatement();
		try {
			sesamLogger.info( new StringBuffer().append( "DB SQL Executing: '" ).append( query ).append( "'" ).toString());
			PreparedStatement ps = st.getConnection().prepareStatement( query );
			ps.setString( 1, clientId );
			ResultSet rs = ps.executeQuery();
			if( rs.next() ) {
				result = rs.getString( 1 );			
			}
			rs.close();
			ps.close();
			st.close();

			getDbConnection().close();
		} catch( SQLException ex )	{
			this.sesamLogger.warn( new StringBuffer().append( "DB SQL Exception in OperSystemsHandler.getOperSystemByClientId: " ).append( ex.getMessage() ).toString());					  
		}
							  
		return result;
	}

	/**
	 * @param clientId
	 * @return platform and sbc version of the client
	 */
	public String[] getOperSystemAndSbcVersionByClientId(String clientId) {
		String query =
			new StringBuffer()
			.append("SELECT platform, sbc_version FROM clients, oper_systems WHERE client_id = ?")
			.append(" AND clients.os=oper_systems.os")
			.toString();
		// Both entries start empty and are replaced only by the first matching row, so no match or
		// a failure returns the defaults. A matched column holding SQL NULL comes back as null.
		String[] info = new String[2];
		info[0] = "";
		info[1] = "";
		int traceLevel = 2;
		Statement st = getDbConnection().getConnectionStatement();
		try {
			sesamLogger.info(
				new StringBuffer().append("DB SQL Executing: '").append(query).append("'").toString());
			PreparedStatement ps = st.getConnection().prepareStatement(query);
			ps.setString(1, clientId);
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				
				String platForm = rs.getString(1);
				String sbcVersion = rs.getString(2);
				info[0] = platForm;
				info[1] = sbcVersion;
			}
			rs.close();
			ps.close();
			st.close();
			getDbConnection().close();
		} catch (SQLException ex) {
			sesamLogger.warn(
				new StringBuffer()
					.append(
						"DB SQL Exception in OperSystemsHandler.getOperSystemAndSbcVersionByClientId: ")
					.append(ex.getMessage())
					.toString());
		}
		return info;
	}

	public OperSystem getOperSystemByClientName(String clientName) throws SQLException  {
		String query = new StringBuffer()
						.append( "SELECT * FROM oper_systems WHERE os=")
						.append("(SELECT os FROM clients WHERE name=?)")
						.toString();
		int traceLevel = 2;
		// Looks up the client's os by name and returns the first OperSystem read for it, or null
		// when there is none. Unlike most lookups here, an SQLException is passed on.
		Vector results = retrieve(query.toString(), new String[] { clientName });
		OperSystem[] infos = (OperSystem[]) results.toArray(new OperSystem[results.size()]);
		OperSystem info = new OperSystem();
		try {
			info = (OperSystem)results.firstElement();
		} catch (NoSuchElementException e) {
			return null;
		}
		return info;
	}
		
	/**
	 * Returns a String value from the database from the 
	 * passed query.
	 * 
	 * @param query
	 * @return
	 */
	private String getStringValue(String query) {
		// Forwards with no bound parameters.
		return getStringValue(query, new String[0]);
	}

	/**
	 * Returns a String value from the database from the 
	 * passed query, binding the given values to its parameters.
	 * 
	 * @param query
	 * @param values
	 * @return
	 */
	private String getStringValue(String query, String[] values) {
		Statement st = this.getDbConnection().getConnectionStatement();

		String result = null;

		try {
			this.sesamLogger.info("DB SQL Executing: '" + query + "'");
			PreparedStatement ps = st.getConnection().prepareStatement(query);
			for (int i = 0; i < values.length; i++)
				ps.setString(i + 1, values[i]);
			ResultSet rs = ps.executeQuery();

			// Only the first column of the first row is read and further rows are ignored. A null
			// result means no row or a failed query.
			if (rs.next())
				result = rs.getString(1);

			rs.close();
			ps.close();
			st.close();

			this.getDbConnection().close();
		} catch (SQLException ex) {
			this.sesamLogger.warn(
					"DB SQL Exception in ClientsHandler.getStringValue: "
							+ ex.getMessage());
		}

		return result;
	}

	/**
	 * Function getPlatformFromOperSystems return the platform 
	 * from the row in the table oper_systems. 
	 *
	 * @return		String of object
	 **/
	public String getPlatformFromOperSystems(String os) {
		String query = new StringBuffer()
				.append("SELECT platform FROM ").append(TABLE_NAME).append(
						" WHERE os=?")
				.toString();
		// Returns the platform stored for this os, or null.
		return this.getStringValue(query, new String[] { os });
	}
		
}
