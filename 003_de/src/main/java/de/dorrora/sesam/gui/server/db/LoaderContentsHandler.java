/*
 * Reads every row of the loader_contents table for one loader and returns them as LoaderContent
 * objects sorted by number. Both public methods call retrieve, which gets a statement from
 * getDbConnection, binds the loader to a prepared query, copies each column into a new object and,
 * on success, closes the result set, statements and connection before returning. getDbConnection
 * opens a new connection whenever the held one is null or reports itself closed, so each call can
 * start fresh. SQL errors are logged and rethrown.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.LoaderContent;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class LoaderContentsHandler {
    private SesamLogger sesamLogger = SesamLogger.getInstance();
	private ServersDBConnection dbConnection;

	// Static name of the table that is queried through the handler
	private static final String TABLE_NAME = "loader_contents";

	public LoaderContent[] retrieveLoaderContents(String loaderNum) throws SQLException {
		Vector v = retrieve(loaderNum);
		LoaderContent[] infos = (LoaderContent[]) v.toArray(new LoaderContent[v.size()]);
		return infos;
	}
	
	private Vector retrieve(String loader) throws SQLException {
		Vector v = new Vector();
		// The loader is bound as a parameter, never pasted into the SQL; a loader with no rows
		// gives an empty vector.
		String query="SELECT * FROM "+TABLE_NAME+" WHERE loader=? ORDER BY number ";

		// The Statement serves only to reach its Connection for the prepared query and is closed
		// afterwards.
		Statement st = getDbConnection().getConnectionStatement();
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			PreparedStatement ps = st.getConnection().prepareStatement(query);
			ps.setString(1, loader);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				LoaderContent info = new LoaderContent();
				info.setLoader(rs.getString("loader"));
				info.setObject(rs.getString("object"));
				info.setNumber(rs.getString("number"));
				info.setLbl(rs.getString("lbl"));
				info.setBarcode(rs.getString("barcode"));
				info.setCheckLbl(rs.getString("check_lbl"));
				info.setCheckedlbl(rs.getString("checkedlbl"));
				info.setFromObject(rs.getString("from_object"));
				info.setFromNumber(rs.getString("from_number"));
				info.setToObject(rs.getString("to_object"));
				info.setToNumber(rs.getString("to_number"));
				
				// Set the original loader
				info.setOriginalLoader(info.getLoader());
				// add to vector
	            v.add(info);
	        }
	        rs.close();
	        ps.close();
	        st.close();
			// Once closed, the next getDbConnection call builds a new connection if isClosed
			// reports true.
			getDbConnection().close();
	        return v;
	    }
	    catch(SQLException ex) {
			sesamLogger.warn("DB SQL Exception in LoaderContentsHandler.retrieve: " + ex.getMessage());
	    	throw ex;
	    }
	
	}
	
	/**
	 * Retrieve all contents of a loader
	 * @param loaderNum Defined loader_num
	 * @return An array of all loader contents
	 * @throws SQLException
	 */
	public LoaderContent[] getLoaderContents(String loaderNum) throws SQLException {
		// Same result as retrieveLoaderContents; both share retrieve.
		Vector v = retrieve(loaderNum);
		LoaderContent[] infos = (LoaderContent[])v.toArray(new LoaderContent[v.size()]);
		return infos;
	}

	/**
	 * @return the dbConnection
	 */
	public ServersDBConnection getDbConnection() {
		// If the constructor throws, only the stack trace is printed and the previous null or
		// closed value is returned.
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
		// An injected connection is kept only until it reports closed.
		this.dbConnection = dbConnection;
	}	
}
