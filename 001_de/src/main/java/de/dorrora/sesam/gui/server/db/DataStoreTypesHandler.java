/*
 * Reads the data_store_types table through the shared ServersDB instance and wraps each result in
 * a DataInfo together with the SQL text that produced it. retrieve runs a query, maps every row to
 * a DataStoreType and releases the result set, statement and connection in its finally block;
 * getDataStoreType and getDataStoreTypes build their SELECT and hand it to retrieve. The three
 * column methods each call getDataStoreTypes once and then replace the array in the returned
 * DataInfo with one String column, so the query recorded there is the full ordered SELECT. Nothing
 * here writes to the table.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.DataStoreType;
import de.dorrora.sesam.gui.server.ServersDB;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.NoSuchElementException;
import java.util.Vector;

public class DataStoreTypesHandler {

	private SesamLogger sesamLogger = SesamLogger.getInstance();

	private static final String TABLE_NAME = "data_store_types"; //$NON-NLS-1$

	/** Doubles single quotes so the value can be embedded in an SQL string literal. */
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Connection and statement are obtained before the try, so only failures while executing or
	 * reading rows are logged and rethrown as SQLQueryException carrying the query text.
	 */
	private Vector<DataStoreType> retrieve(String query) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);
		Vector<DataStoreType> v = new Vector<DataStoreType>();
		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			while (rs.next()) {
				DataStoreType info = new DataStoreType();
				info.setName(rs.getString("name")); //$NON-NLS-1$
				info.setGenericType(rs.getString("generic_type")); //$NON-NLS-1$
				info.setVendorType(rs.getString("vendor_type")); //$NON-NLS-1$
				info.setOriginalName(info.getName());
				v.add(info);
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in TaskTypesHandler.retrieve: " + ex.getMessage()); //$NON-NLS-1$
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		return v;
	}

	/**
	 * Get one info from table.
	 * 
	 * @param name
	 *            of the "data_store_type"
	 * @return DataInfo
	 */
	public DataInfo getDataStoreType(String name) throws SQLException {
		// The name is escaped before it goes into the literal, so O'Neil becomes O''Neil; a null
		// name yields the text WHERE name='null'.
		String query = "SELECT * FROM " + TABLE_NAME + " WHERE name='" + escapeSql(name) + "'"; //$NON-NLS-1$ //$NON-NLS-2$
		Vector<DataStoreType> v = retrieve(query);
		DataStoreType info = new DataStoreType();
		// An empty result makes firstElement throw NoSuchElementException, which becomes null
		// data; when several rows match, only the first one returned is kept.
		try {
			info = v.firstElement();
		} catch (NoSuchElementException e) {
			info = null;
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(info);
		return dataInfo;
	}

	/**
	 * Get all infos from table.
	 * 
	 * @return DataInfo
	 */
	public DataInfo getDataStoreTypes() throws SQLException {
		String query = "SELECT * FROM " + TABLE_NAME + " ORDER BY name"; //$NON-NLS-1$ //$NON-NLS-2$
		Vector<DataStoreType> v = retrieve(query);
		// An empty table gives a zero-length array here, not null.
		DataStoreType[] infos = v.toArray(new DataStoreType[v.size()]);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * Get "name" from "data_store_types" as String[]
	 */
	public DataInfo getNamesFromDataStoreTypes() throws SQLException {
		Vector<String> v = new Vector<String>();
		// The DataInfo from getDataStoreTypes is reused, so its query list holds the SELECT *
		// statement and its names come out in ORDER BY name order.
		DataInfo dataInfo = getDataStoreTypes();
		DataStoreType[] types = (DataStoreType[]) dataInfo.getData();
		if (types != null) {
			for (DataStoreType type : types) {
				v.add(type.getName());
			}
		}
		String[] infos = v.toArray(new String[v.size()]);
		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * Get "generic_type" from "data_store_types" as String[]
	 */
	public DataInfo getGenericTypesFromDataStoreTypes() throws SQLException {
		Vector<String> v = new Vector<String>();
		DataInfo dataInfo = getDataStoreTypes();
		DataStoreType[] types = (DataStoreType[]) dataInfo.getData();
		if (types != null) {
			for (DataStoreType type : types) {
				// One entry per row in name order; duplicates are kept, and a SQL NULL column
				// becomes a null element because getString returns null for it.
				v.add(type.getGenericType());
			}
		}
		String[] infos = v.toArray(new String[v.size()]);
		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * Get "vendor_type" from "data_store_types" as String[]
	 */
	public DataInfo getVendorTypesFromDataStoreTypes() throws SQLException {
		Vector<String> v = new Vector<String>();
		DataInfo dataInfo = getDataStoreTypes();
		DataStoreType[] types = (DataStoreType[]) dataInfo.getData();
		if (types != null) {
			for (DataStoreType type : types) {
				v.add(type.getVendorType());
			}
		}
		String[] infos = v.toArray(new String[v.size()]);
		dataInfo.setData(infos);
		return dataInfo;
	}
}
