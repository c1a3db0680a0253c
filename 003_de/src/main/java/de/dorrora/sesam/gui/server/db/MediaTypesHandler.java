/*
 * Reads and writes the media_types table. Every query goes through retrieve, which runs SQL on a
 * statement from the ServersDBConnection, maps media_typ of each row into a MediaType and then
 * closes the connection; getDbConnection opens a new one on the next call. save dispatches each
 * record by its delete, insert or update flag to MediaTypesRow operations. The lookup helpers
 * build on retrieve to return plain media type names.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.MediaType;
import de.dorrora.sesam.gui.common.info.SesamTable;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.NoSuchElementException;
import java.util.Vector;

public class MediaTypesHandler implements SesamTableHandler {
	private SesamLogger sesamLogger = SesamLogger.getInstance();	
	/**
	 * Reused while it is open; getDbConnection replaces it once it is null or closed.
	 */
	private ServersDBConnection dbConnection;
	private final static String TABLE_NAME = "media_types";	

	private MediaType[] retrieveMediaTypes() throws SQLException {
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		// Sorting by media_typ fixes the order of the returned array and thus of getMediaTypes.
		query.append(" ORDER BY media_typ");
		int traceLevel = 2;
		Vector v = retrieve(query.toString(), traceLevel);
		MediaType[] infos = (MediaType[])v.toArray(
				new MediaType[v.size()]);
		return infos;
	}

	/**
	 * @param query
	 * @param traceLevel
	 * @return Vector of MediaType
	 */
	public Vector retrieve(String query, int traceLevel) throws SQLException {
    	MediaType info = null;

    	Vector v = new Vector();
		Statement st = getDbConnection().getConnectionStatement();
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			ResultSet rs = st.executeQuery(query.toString());
			while (rs.next()) {
				info = new MediaType();
	    		info.setMediaTyp(rs.getString("media_typ"));
				// Only media_typ is read from each row, and the same value is also recorded as the
				// original media type.
				info.setOriginalMediaTyp(info.getMediaTyp());
				v.add(info);
			}
			rs.close();
			st.close();
			// Closing the connection here is why the next call gets a fresh one from
			// getDbConnection.
			getDbConnection().close();
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in MediaTypesHandler.retrieve: " + ex.getMessage());
			// The failure is logged and rethrown unchanged to the caller.
			throw ex;
		}
		
		return v;
	}
	
	public Boolean save(SesamTable[] infos) throws SQLException {
		boolean allSuccessful = true;
		for (int i = 0; i < infos.length; i++) {
			MediaType info = (MediaType)infos[i];
			boolean success = true;
			// When several flags are set, delete wins over insert and insert wins over update; a
			// record with none of the flags counts as a success. Every record is processed even
			// after a failure, and the result is false if any operation returned false.
			if (info.isDelete()) {
				success = doDelete(info);
			} else if (info.isInsert()) {
				success = doInsert(info);
			} else if (info.isUpdate()) {
				success = doUpdate(info);
			}
			if (!success) {
				allSuccessful = false;
			}
		}
		return new Boolean(allSuccessful);
	}

	public boolean doDelete(SesamTable info) throws SQLException {
		MediaTypesRow row = new MediaTypesRow(getDbConnection());
		row.addWhereCondition("media_typ", ((MediaType)info).getMediaTyp());
		boolean success  = row.deleteRow();
		return success;
	}

	/**
	 * Inserts the media type unless a row with the same media_typ exists.
	 */
	public boolean doInsert(SesamTable info) throws SQLException {
		MediaTypesRow row = new MediaTypesRow(getDbConnection());
		row.setInfo((MediaType)info);
		row.addWhereCondition("media_typ", ((MediaType)info).getMediaTyp());
		// With the where condition on media_typ set, a nonzero row count means the type already
		// exists, so nothing is written and false is returned.
		if (row.getRowCount() == 0) {
			return row.insertInfo();
		}
		return false;
	}	

	public boolean doUpdate(SesamTable info) throws SQLException {
		MediaTypesRow row = new MediaTypesRow(getDbConnection());
		row.setInfo((MediaType)info);
		return row.updateInfo();
	}

	/**
	 * The argument is ignored, and count stays 0 when the query returns no row.
	 */
	public Integer retrieveCount(String unused) throws SQLException {
		String query = "SELECT count(*) FROM " + TABLE_NAME;
		Statement st = getDbConnection().getConnectionStatement();
		int count = 0;
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			ResultSet rs = st.executeQuery(query);
			if (rs.next()) {
				count = rs.getInt(1);
			}
			rs.close();
			st.close();
			getDbConnection().close();
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in "
						+"MediaTypesHandler.retrieveMediaTypesCount: " + ex.getMessage());
			throw ex;
		}
		return new Integer(count);		
	}
	
    public ServersDBConnection getDbConnection() {
    	// If creating the connection throws, the stack trace is printed and the previous value,
    	// possibly null or closed, is returned.
    	if (dbConnection == null || dbConnection.isClosed()) {
    		try {
     			dbConnection = new ServersDBConnection();
 			} catch (Exception ex) {
 				ex.printStackTrace();
 			}
    	}    	
    	return dbConnection;
    }

    public void setDbConnection(ServersDBConnection sdb) {
        dbConnection = sdb;
    }
	public String getMediaTypeFromMediaTypes(String driveTyp) throws SQLException {
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		query.append(" WHERE drive_typ='");
		// The drive type is escaped; a null argument becomes the text null through String.valueOf.
		query.append(escapeLiteral(driveTyp));
		query.append("'");
		int traceLevel = 2;
		Vector v = retrieve(query.toString(), traceLevel);
		MediaType info = new MediaType();
		try {
			info = (MediaType)v.firstElement();
		} catch (NoSuchElementException e) {
			return null;
		}
		return info.getMediaTyp();
	}

	/**
	 * @return String[] of media types
	 */
	public String[] getMediaTypes() throws SQLException {
		String[] infos = null;
		MediaType[] mediaTypes = retrieveMediaTypes();
		Vector vv = new Vector();
		for (int i = 0; i < mediaTypes.length; i++) {
			MediaType mediaType = mediaTypes[i];
			vv.add(mediaType.getMediaTyp());
		}
		// The names keep the media_typ order that retrieveMediaTypes produced.
		infos = (String[])vv.toArray(new String[vv.size()]);
		return infos;
	}

	public boolean insertMediaType(MediaType mediaType) throws SQLException {
		// Uses the same duplicate check as doInsert, so an existing media_typ returns false.
		return doInsert(mediaType);
	}

	private static String escapeLiteral(String value) {
		return String.valueOf(value).replaceAll("'", "''");
	}
}
