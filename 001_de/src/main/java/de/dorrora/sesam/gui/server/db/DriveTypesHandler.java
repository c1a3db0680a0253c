/*
 * Reads and writes the drive_types table and returns results in DataInfo objects that carry the
 * executed SQL. The retrieve overloads bind string parameters, map drive_type and generic_type
 * into DriveType objects and close the connection, statement and result set in a finally block.
 * Listing and lookup methods build on them. saveSchedules sends each item to doDelete, doInsert or
 * doUpdate by its flags through DriveTypesRow, and collects every statement's SQL in one result.
 * retrieveCount counts the whole table.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.DriveType;
import de.dorrora.sesam.gui.common.info.SesamTable;
import de.dorrora.sesam.gui.server.ServersDB;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.NoSuchElementException;
import java.util.Vector;

public class DriveTypesHandler {

	private SesamLogger	sesamLogger			= SesamLogger.getInstance();

	private static final String	TABLE_NAME				= "drive_types";
	
	private DataInfo retrieveDriveTypes()
			throws SQLException {
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(DriveTypesHandler.TABLE_NAME);
		query.append(" ORDER BY drive_type");
		int traceLevel = 2;
		// Rows come back sorted by drive_type, so getDriveTypes keeps that order.
		Vector v = retrieve(query.toString(), traceLevel);
		DriveType[] infos = (DriveType[]) v.toArray(new DriveType[v.size()]);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query.toString());
		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * Fill a Vector with DriveType Info-Objects from the DB.
	 * @param query  The query to execute.
	 * @param traceLevel  Tracelevel
	 */
	public Vector retrieve(String query, int traceLevel) throws SQLException {
		return retrieve(query, new String[0]);
	}

	/**
	 * Fill a Vector with DriveType Info-Objects from the DB.
	 * @param query  The query to execute.
	 * @param params  The values for the placeholders of the query.
	 */
	private Vector retrieve(String query, String[] params) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		PreparedStatement st = conn.prepareStatement(query);
		Vector v = new Vector();
		ResultSet rs = null;
		try {
			// Parameters bind in array order to the 1-based placeholders, as strings.
			for (int i = 0; i < params.length; i++) {
				st.setString(i + 1, params[i]);
			}
			rs = st.executeQuery();
			while (rs.next()) {
				DriveType info = new DriveType();
				info.setDriveType(rs.getString("drive_type"));
				info.setGenericType(rs.getString("generic_type"));
				// Records the loaded key apart from the editable driveType field.
				info.setOriginalDriveTyp(info.getDriveType());
				v.add(info);
			}
		}
		catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in DriveTypesHandler.retrieve: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		return v;
	}
	
	/**
	 * Save a collection of DriveType Info-Objects into the DB.
	 * Supports INSERT, DELETE, and UPDATE depending on the flag in the Info-Object.
	 * @param infos  The Info-Objects to be stored into the DB.
	 */
	public DataInfo saveSchedules(SesamTable[] infos) throws SQLException {
		boolean success;
		boolean allSuccessful = true;
		DataInfo success_query;
		DataInfo data = new DataInfo(true);
		for (int i = 0; i < infos.length; i++) {
			// Every element must be a DriveType; any other SesamTable subtype fails with
			// ClassCastException at this cast.
			DriveType info = (DriveType) infos[i];
			success_query = new DataInfo();
			if (info.isDelete()) {
				success_query = doDelete(info);
				// The SQL of each write is appended to the returned DataInfo, so a caller sees all
				// statements in the order they ran.
				data.addQuery(success_query.getQuery());
			}
			else if (info.isInsert()) {
				success_query = doInsert(info);
				data.addQuery(success_query.getQuery());
			}
			else if (info.isUpdate()) {
				success_query = doUpdate(info);
				data.addQuery(success_query.getQuery());
			}
			// The loop goes on after a failure. The overall flag is true only if every item
			// reported success, and it is true for an empty array.
			success = success_query.getFlag();
			if (!success) {
				allSuccessful = false;
			}
		}
		data.setFlag(allSuccessful);
		return data;
	}
	
	public DataInfo doDelete(SesamTable info) throws SQLException {
		DriveTypesRow driveTypesRow = new DriveTypesRow();
		// Matches on the current drive_type value, not on the original one recorded by retrieve.
		driveTypesRow.addWhereCondition("drive_type", ((DriveType) info).getDriveType());
		DataInfo success = driveTypesRow.deleteRow(null);
		return success;
	}

	public DataInfo doInsert(SesamTable info) throws SQLException {
		DriveTypesRow scheduleRow = new DriveTypesRow();
		scheduleRow.setInfo((DriveType) info);
		scheduleRow.addWhereCondition("drive_type", ((DriveType)info).getDriveType());
		// Insert runs only when no row with this drive_type exists. Otherwise it returns a false
		// flag with an empty string.
		if (scheduleRow.getRowCount()==0) {
			return scheduleRow.insertInfo();
		}
		return new DataInfo(false, new String());
	}

	public DataInfo doUpdate(SesamTable info) throws SQLException {
		DriveTypesRow scheduleRow = new DriveTypesRow();
		scheduleRow.setInfo((DriveType) info);
		return scheduleRow.updateInfo();
	}
	
	/**
	 * Retrieves the count of the table driveTypes.
	 * @param query_where NOT USED
	 * @return DataInfo holding the rowcount of the table driveTypes.
	 */
	public DataInfo retrieveCount(String query_where) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);
		// The whole table is counted, with no WHERE clause.
		String query = "SELECT count(*) FROM " + DriveTypesHandler.TABLE_NAME;
		int count = 0;
		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			if (rs.next()) {
				count = rs.getInt(1);
			}
		}
		catch (SQLException ex) {
			sesamLogger
					.warn("DB SQL Exception in DriveTypesHandler.retrieveDriveTypesCount: "
							+ ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(new Integer(count));
		return dataInfo;
	}

	public DataInfo getDriveTypeFromDriveTypes(
			String driveTyp)  throws SQLException {
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(DriveTypesHandler.TABLE_NAME);
		query.append(" WHERE drive_type=?");
		Vector v = retrieve(query.toString(), new String[] { driveTyp });
		DriveType info = new DriveType();
		DataInfo dataInfo = new DataInfo();
		try {
			// firstElement throws NoSuchElementException on an empty Vector, which is caught here
			// to give null data when the type is unknown.
			info = (DriveType) v.firstElement();
			// The data is the drive_type string of the match, so a non-null result only confirms
			// that the type exists.
			dataInfo.setData(info.getDriveType());
		} catch (NoSuchElementException e) {
			info = null;
			dataInfo.setData(null);
		}
		dataInfo.addQuery(query.toString());
		return dataInfo;
	}

	public DataInfo getDriveTypes() throws SQLException {
		DataInfo dataInfo = retrieveDriveTypes();
		DriveType[] types = (DriveType[]) dataInfo.getData();
		Vector vv = new Vector();
		for (int i = 0; i < types.length; i++) {
			DriveType type = types[i];
			// Reduces the sorted DriveType array to its drive_type names.
			vv.add(type.getDriveType());
		}

		String[] infos = (String[]) vv.toArray(new String[vv.size()]);
		dataInfo.setData(infos);
		return dataInfo;
	}
	
	public DataInfo insertDriveType(DriveType driveType) throws SQLException {
		// A false flag means a row with this drive_type already exists.
		DataInfo dataInfo = doInsert(driveType);
		return dataInfo;
	}
}
