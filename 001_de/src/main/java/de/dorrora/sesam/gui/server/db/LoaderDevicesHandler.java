/*
 * Reads, adds, changes and removes rows of loader_devices, where each row ties a loader number and
 * slot to a device path. Reads go through the private retrieve, which runs a given SELECT, maps
 * each row to a LoaderDevice in a Vector and records the query. The public getters then turn that
 * Vector into an array. Writes go through LoaderDeviceRow or ServerSideRow, which take where and
 * set conditions and return a DataInfo whose flag is read as the outcome and whose query list
 * holds the SQL.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.LoaderDevice;
import de.dorrora.sesam.gui.server.ServersDB;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class LoaderDevicesHandler {
	private SesamLogger				sesamLogger	= SesamLogger.getInstance();

	private static final String TABLE_NAME = "loader_devices";

	/**
	 * Without a slot, loader_num is the only condition, so every slot row of that loader is removed.
	 */
	private DataInfo doDelete(LoaderDevice loader) throws SQLException {
		LoaderDeviceRow row = new LoaderDeviceRow();
		row.addWhereCondition("loader_num", loader.getLoaderNum());
		String slot = loader.getSlot();
		if (slot != null && !slot.isEmpty()) {
			row.addWhereCondition("slot", slot);
		}
		DataInfo di = row.deleteRow(null);
		return di;
	}

	/**
	 * The row takes all fields through setInfo and gets a loader_num where condition before
	 * insertInfo runs.
	 */
	private DataInfo doInsert(LoaderDevice loader) throws SQLException {
		LoaderDeviceRow row = new LoaderDeviceRow();
		row.setInfo(loader);
		row.addWhereCondition("loader_num", loader.getLoaderNum());
		return row.insertInfo();
	}

	/**
	 * Unlike updateLoaderDevice, this update is driven only by setInfo, with no explicit where
	 * conditions added here.
	 */
	private DataInfo doUpdate(LoaderDevice loader) throws SQLException {
		LoaderDeviceRow row = new LoaderDeviceRow();
		row.setInfo(loader);
		return row.updateInfo();
	}

	/**
	 * Takes a complete SELECT from the caller, so one row mapping serves both the per-loader read
	 * and the full-table read. A SQL failure is logged and rethrown as SQLQueryException with the
	 * query. Either way, the finally block passes all resources to closeConnection.
	 */
	private DataInfo retrieve(String sqlQuery) throws SQLException {
		Connection con = ServersDB.getInstance().getConnection(false);
		Statement stmt = ServersDB.getInstance().createStatement(con, false);
		Vector<LoaderDevice> lst = new Vector<LoaderDevice>();
		ResultSet rst = null;
		try {
			rst = ServersDB.getInstance().executeQuery(stmt, sqlQuery, false);
			while (rst.next() == true) {
				LoaderDevice loaderDevice = new LoaderDevice();
				loaderDevice.setLoaderNum(rst.getString("loader_num"));
				loaderDevice.setSlot(rst.getString("slot"));
				loaderDevice.setDevicePath(rst.getString("device_path"));
				loaderDevice.setOriginalLoaderNum(loaderDevice.getLoaderNum());
				lst.add(loaderDevice);
			}
		} catch (SQLException e) {
			sesamLogger.warn("DB SQL Exception in LoaderDevicesHandler.retrieve: " + e.getMessage());
			throw new SQLQueryException(e, sqlQuery);
		}
		finally {
			ServersDB.getInstance().closeConnection(rst, stmt, con, sqlQuery, false);
		}
		DataInfo di = new DataInfo();
		di.addQuery(sqlQuery);
		di.setData(lst);
		return di;
	}

	public DataInfo getLoaderDevices(String loaderNum) throws SQLException {
		// quotes in the value are doubled so it stays a single SQL string literal
		String sqlQuery = "SELECT * FROM " + TABLE_NAME + " WHERE loader_num=" + "'" + String.valueOf(loaderNum).replace("'", "''") + "' ORDER BY slot ";
		DataInfo ret = retrieve(sqlQuery);
		Vector lst = (Vector) ret.getData();
		// no devices for this loader yields null data instead of an empty array
		LoaderDevice[] drcs = null;
		if (lst.isEmpty()) {
			drcs = null;
		} else {
			drcs = (LoaderDevice[]) lst.toArray(new LoaderDevice[lst.size()]);
		}
		ret.setData(drcs);
		return ret;
	}

	/**
	 * An empty table gives an empty array, unlike getLoaderDevices, which gives null data.
	 */
	public DataInfo getAllLoaderDevices() throws SQLException {
		String sqlQuery = "SELECT * FROM " + TABLE_NAME + " ORDER BY loader_num";
		DataInfo ret = retrieve(sqlQuery);

		Vector lst = (Vector) ret.getData();
		LoaderDevice[] drcs = (LoaderDevice[]) lst.toArray(new LoaderDevice[lst.size()]);
		ret.setData(drcs);
		return ret;
	}

	public DataInfo insertLoaderDevice(LoaderDevice loaderDevice) throws SQLException{
		return doInsert( loaderDevice);
	}

	/**
	 * Only device_path is changed, and the original loader number is first reset to the current
	 * one. With slot "2", the update matches the loader_num and slot 2. With a null or empty slot,
	 * the same device_path is set on every slot row of that loader.
	 */
	public DataInfo updateLoaderDevice(LoaderDevice loaderDevice)	throws SQLException {
		loaderDevice.setOriginalLoaderNum(loaderDevice.getLoaderNum());
		ServerSideRow row = new ServerSideRow();
		row.setTableName(TABLE_NAME);
		row.addSetCondition("device_path", loaderDevice.getDevicePath());
		row.addWhereCondition("loader_num", loaderDevice.getLoaderNum());
		String slot = loaderDevice.getSlot();
		if (slot != null && !slot.isEmpty()) {
			row.addWhereCondition("slot",  loaderDevice.getSlot());
		}
		return row.updateRow();
	}

	public DataInfo deleteLoaderDevice(LoaderDevice loaderDevice)	throws SQLException {
		return doDelete(loaderDevice);
	}

	/**
	 * The DELETE has no WHERE, so it removes the rows of every loader. The query is added to the
	 * DataInfo, and the flag comes straight from doExecute.
	 */
	public DataInfo removeAllLoaderDevices() throws SQLException {
		String sqlQuery = "DELETE FROM " + TABLE_NAME;
		sesamLogger.info("DB SQL Executing: '" + sqlQuery + "'");
		ServerSideRow ir = new ServerSideRow();
		DataInfo row = new DataInfo();
		row.addQuery(sqlQuery);
		row.setFlag(ir.doExecute(sqlQuery, "", ""));
		return row;
	}

	/**
	 * Inserts items in array order and stops at the first item whose flag is false, leaving
	 * earlier inserts in place. The returned queries cover each attempted item, including the
	 * failed one. An empty array gives flag true and no queries.
	 */
	public DataInfo insertLoaderDevices(LoaderDevice[] loaderDevices) throws SQLException {
		DataInfo row = new DataInfo();
		boolean allSuccessful = true;
		for (LoaderDevice item : loaderDevices) {
			DataInfo ret = doInsert(item);
			row.addQuery(ret.getQuery());
			boolean res = ret.getFlag();
			if (res == false) {
				allSuccessful = false;
				break;
			}
		}
		row.setFlag(allSuccessful);
		return row;
	}
}
