/*
 * Loads and saves the hardware loader records kept in hw_loaders. retrieveLoaders reads every row
 * through retrieves, sorted by loader_num, maps each row to an HwLoader and returns them as an
 * array in a DataInfo that also holds the SQL text. saveLoaders takes an edited array and, for
 * each entry, deletes, inserts or updates it through LoadersRow according to the flags the entry
 * carries. It then reduces all the outcomes to one Boolean.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.HwLoader;
import de.dorrora.sesam.gui.server.ServersDB;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class LoadersHandler {
	private SesamLogger			sesamLogger				= SesamLogger.getInstance();
	private static final String TABLE_NAME = "hw_loaders";

	public DataInfo retrieveLoaders() throws SQLException {
		DataInfo ret = retrieves();
		Vector lst = (Vector) ret.getData();
		HwLoader[] loaders = (HwLoader[]) lst.toArray(new HwLoader[lst.size()]);
		ret.setData(loaders);
		return ret;
	}

	private DataInfo retrieves() throws SQLException {
		Connection con = ServersDB.getInstance().getConnection(false);
		Statement stmt = ServersDB.getInstance().createStatement(con, false);
		Vector<HwLoader> lst = new Vector<HwLoader>();
		String sqlQuery = "SELECT * FROM " + TABLE_NAME + " ORDER BY loader_num";
		ResultSet rst = null;
		try {
			rst = ServersDB.getInstance().executeQuery(stmt, sqlQuery, false);
			while (rst.next() == true) {
				HwLoader loader = new HwLoader();
				loader.setLoaderNum(rst.getString("loader_num"));
				loader.setDevice(rst.getString("device"));
				loader.setClientId(rst.getString("client_id"));
				loader.setHWLoaderType(rst.getString("loader_type"));
				loader.setCtrl(rst.getString("ctrl"));
				loader.setSlots(rst.getString("slots"));
				loader.setDrives(rst.getString("drives"));
				loader.setPorts(rst.getString("ports"));
				loader.setTransport(rst.getString("transport"));
				loader.setFirstSlot(rst.getString("first_slot"));
				loader.setLastSlot(rst.getString("last_slot"));
				loader.setAutounload(rst.getString("autounload"));
				loader.setBarcode(rst.getString("barcode"));
				// The original loader number starts out equal to the value read from the row.
				loader.setOriginalLoaderNum(loader.getLoaderNum());
				lst.add(loader);
			}
		} catch (SQLException e) {
			// The failure is logged and rethrown with the query text, and the finally block still
			// hands all resources to closeConnection.
			sesamLogger.warn("DB SQL Exception in LoadersHandler.retrieves: " + e.getMessage());
			throw new SQLQueryException(e, sqlQuery);
		}
		finally {
			ServersDB.getInstance().closeConnection(rst, stmt, con, sqlQuery, false);
		}
		DataInfo dr = new DataInfo();
		dr.setData(lst);
		dr.addQuery(sqlQuery);
		return dr;
	}

	/**
	 * Each entry is checked for delete first, then insert, then update, so an entry marked for
	 * delete is never inserted or updated. An entry with none of the three flags is skipped and
	 * counts as success. Unlike insertLoaderDevices, a failure does not stop the loop: later
	 * entries are still processed, and the result is false if any entry failed. An empty array
	 * returns true.
	 */
	public Boolean saveLoaders(HwLoader[] loaders) throws SQLException {
		boolean res = true;
		for (int i = 0; i < loaders.length; i++) {
			HwLoader info = (HwLoader) loaders[i];
			boolean b = true;
			if (info.isDelete()) {
				b = doDelete(info).getFlag();
			} else if (info.isInsert()) {
				b  = doInsert(info).getFlag();
			} else if (info.isUpdate()) {
				b  = doUpdate(info).getFlag();
			}
			if (b == false) {
				res = false;
			}
		}
		return new Boolean(res);
	}

	/**
	 * The delete uses loader_num as its only condition, so every hw_loaders row with that number
	 * is removed.
	 */
	private DataInfo doDelete(HwLoader loader) throws SQLException {
		LoadersRow row = new LoadersRow();
		row.addWhereCondition("loader_num", loader.getLoaderNum());
		DataInfo di = row.deleteRow(null);
		return di;
	}

	private DataInfo doInsert(HwLoader loader) throws SQLException {
		LoadersRow row = new LoadersRow();
		row.setInfo(loader);
		row.addWhereCondition("loader_num", loader.getLoaderNum());
		int rowCount = 0;
		// The count uses the loader_num where condition set above. For example, saving a new
		// loader 3 when a row for 3 already exists gives rowCount 1. Nothing is inserted, and the
		// DataInfo built from false and an empty string is returned instead.
		rowCount = row.getRowCount();
		// insert only when no matching row exists yet
		if (rowCount == 0) {
			return row.insertInfo();
		}
		return new DataInfo(false, new String());
	}

	private DataInfo doUpdate(HwLoader loader) throws SQLException {
		LoadersRow row = new LoadersRow();
		row.setInfo(loader);
		return row.updateInfo();
	}

}
