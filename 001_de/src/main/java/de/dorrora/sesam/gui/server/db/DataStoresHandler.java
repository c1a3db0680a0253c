/*
 * Reads and writes the data_stores table through ServersDB for queries and DataStoresRow for
 * changes, returning every result in a DataInfo together with its SQL text. Rows are mapped either
 * by retrieve, for the plain table, or by retrieveDatastoreView, for a join with drives, media
 * pools and clients; both compute a dedup ratio from the filled and stored columns under different
 * conditions. The join yields one row per drive and pool combination, which
 * removeDuplicatedDatastores folds into one view per data store with comma-joined device and pool
 * text. Inserts first count rows with the same name and refuse duplicates.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.db.FilterSet;
import de.dorrora.sesam.gui.common.info.DataStore;
import de.dorrora.sesam.gui.common.info.DataStoreView;
import de.dorrora.sesam.gui.server.ServersDB;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Vector;

public class DataStoresHandler {

	private SesamLogger sesamLogger = SesamLogger.getInstance();

	private static final String TABLE_NAME = "data_stores"; //$NON-NLS-1$

	/** Doubles single quotes so the value can be embedded in an SQL string literal. */
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * synchronized on the handler instance, so this method and retrieveDatastoreView never run at
	 * the same time on one handler; connection and statement are obtained before the try and are
	 * not wrapped on failure.
	 */
	private synchronized Vector<DataStore> retrieve(String query) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);
		Vector<DataStore> v = new Vector<DataStore>();
		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			while (rs.next()) {
				DataStore info = new DataStore();
				info.setName(rs.getString("name")); //$NON-NLS-1$
				info.setComment(rs.getString("comment")); //$NON-NLS-1$
				info.setMsg(rs.getString("msg")); //$NON-NLS-1$
				info.setDataStoreType(rs.getString("data_store_type")); //$NON-NLS-1$
				info.setCapacity(rs.getString("capacity")); //$NON-NLS-1$
				info.setLowWaterMark(rs.getString("low_water_mark")); //$NON-NLS-1$
				info.setHighWaterMark(rs.getString("high_water_mark")); //$NON-NLS-1$
				info.setFilled(rs.getString("filled")); //$NON-NLS-1$
				info.setTotal(rs.getString("total")); //$NON-NLS-1$
				info.setUsed(rs.getString("used")); //$NON-NLS-1$
				info.setFree(rs.getString("free")); //$NON-NLS-1$
				info.setLastAction(rs.getString("last_action")); //$NON-NLS-1$
				info.setTimestamp(rs.getString("timestamp")); //$NON-NLS-1$
				info.setAccessMode(rs.getString("access_mode")); //$NON-NLS-1$
				info.setStatus(rs.getString("status")); //$NON-NLS-1$
				// getFloat returns 0 for a SQL NULL column, so a missing stored value reaches the
				// division below as 0.
				info.setStored(rs.getFloat("stored")); //$NON-NLS-1$
				info.setOriginalName(info.getName());
				// Dedup is filled divided by stored, e.g. filled "300" and stored 100 give 3.0;
				// 0/0 gives NaN, which is replaced by 0.0, while a positive filled over zero
				// stored gives Infinity, which is left as is. A non-numeric filled makes
				// parseFloat throw NumberFormatException, which is not caught here.
				if (info.getFilled() != null && !info.getFilled().isEmpty()) {
					Float filled = Float.parseFloat(info.getFilled());
					Float dedup = filled / info.getStored();
					if(dedup.isNaN()) dedup = 0.0F;
					info.setDedup(dedup);
				}
				v.add(info);
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in DataStoresHandler.retrieve: " + ex.getMessage()); //$NON-NLS-1$
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		return v;
	}

	/**
	 * The delete is keyed on the name alone.
	 */
	private DataInfo doDelete(DataStore info) throws SQLException {
		DataStoresRow row = new DataStoresRow();
		row.addWhereCondition("name", info.getName()); //$NON-NLS-1$
		DataInfo success = row.deleteRow(null);
		return success;
	}

	/**
	 * The where condition on the name makes getRowCount count existing rows with that name; if any
	 * exist, a false DataInfo with an empty query string comes back and no insert is attempted.
	 */
	private DataInfo doInsert(DataStore info) throws SQLException {
		DataStoresRow row = new DataStoresRow();
		row.setInfo(info);
		row.addWhereCondition("name", info.getName()); //$NON-NLS-1$
		if (row.getRowCount() == 0) {
			return row.insertInfo(null);
		} else {
			return new DataInfo(false, new String());
		}
	}

	/**
	 * Unlike doInsert, no where condition or existence check is set before updateInfo.
	 */
	private DataInfo doUpdate(DataStore info) throws SQLException {
		DataStoresRow row = new DataStoresRow();
		row.setInfo(info);
		return row.updateInfo(null);
	}

	/**
	 * Get one info from table.
	 * 
	 * @param name
	 *            of the data store
	 * @return DataInfo
	 */
	public DataInfo getDataStore(String name) throws SQLException {
		// The name filter already limits the rows, so ORDER BY only matters when several rows
		// share the name; the first of them is returned.
		String query = "SELECT * FROM " + TABLE_NAME + " WHERE name='" + //$NON-NLS-1$ //$NON-NLS-2$
				escapeSql(name) + "' ORDER BY name"; //$NON-NLS-1$
		Vector<DataStore> v = retrieve(query);
		DataStore info = null;
		// An empty result leaves the data null.
		if (!v.isEmpty()) {
			try {
				info = v.firstElement();
			} catch (NoSuchElementException e) {
				info = null;
			}
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query.toString());
		dataInfo.setData(info);
		return dataInfo;
	}

	/**
	 * Get all infos from table.
	 * 
	 * @param filterSet
	 *            where conditions
	 * @return DataInfo
	 */
	public DataInfo getDataStores(FilterSet filterSet) throws SQLException {
		DataStore[] info;
		String query = "SELECT * FROM " + TABLE_NAME + " ORDER BY name"; //$NON-NLS-1$ //$NON-NLS-2$
		Vector<DataStore> v = retrieve(query);
		// An empty table yields null data, not a zero-length array, so callers must test for null.
		if (v.isEmpty()) {
			info = null;
		} else {
			info = v.toArray(new DataStore[v.size()]);
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query.toString());
		dataInfo.setData(info);
		return dataInfo;
	}

	/**
	 * Insert Row
	 * 
	 * @param dataStore
	 *            data store to insert into table
	 * @return DataInfo
	 * @throws SQLException
	 */
	public DataInfo insertDataStore(DataStore dataStore) throws SQLException {
		return doInsert(dataStore);
	}

	/**
	 * Update Row
	 * 
	 * @param dataStore
	 *            data store to update in the table
	 * @return DataInfo
	 * @throws SQLException
	 */
	public DataInfo updateDataStore(DataStore dataStore) throws SQLException {
		// A DataStore built outside retrieve has no original name, so the current name is used as
		// the original before the update.
		if (dataStore.getOriginalName() == null) {
			dataStore.setOriginalName(dataStore.getName());
		}
		return doUpdate(dataStore);
	}

	/**
	 * Get "name" from "DataStores" as String[]
	 */
	public DataInfo getNamesFromDataStores() throws SQLException {
		Vector<String> v = new Vector<String>();
		// Null data from getDataStores is passed through as null; otherwise the names follow ORDER
		// BY name and the recorded query is the SELECT * statement.
		DataInfo dataInfo = getDataStores(null);
		DataStore[] stores = (DataStore[]) dataInfo.getData();
		if (stores == null) {
			dataInfo.setData(null);
		} else {
			for (DataStore store : stores) {
				v.add(store.getName());
			}
			String[] infos = v.toArray(new String[v.size()]);
			dataInfo.setData(infos);
		}
		return dataInfo;
	}

	/**
	 * Datastore names of the table data_stores as String[]
	 * 
	 * @return DataInfo
	 */
	public DataInfo getDataStoreNames() throws SQLException {
		// Reads only the name column; an empty table gives null data rather than an empty array.
		String query = "SELECT name FROM " + TABLE_NAME + " ORDER BY name"; //$NON-NLS-1$ //$NON-NLS-2$
		ResultSet rs = null;
		Vector<String> v = getStringValues(query);
		String[] retVal = null;
		if (v.size() > 0) {
			retVal = v.toArray(new String[v.size()]);
		}
		DataInfo info = new DataInfo();
		info.addQuery(query);
		info.setData(retVal);
		return info;
	}

	@SuppressWarnings("rawtypes")
	private Vector getStringValues(String query) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);
		Vector infos = new Vector();
		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			while (rs.next()) {
				infos.add(rs.getString(1));
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in TaskEventsHandler.getStringValues: " + //$NON-NLS-1$
					ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		return infos;
	}
	
	/** Get all Datastores with devices and mediapool */
	public DataInfo getDataStoresWithDevicesAndMediapool() throws SQLException {
		// The LEFT OUTER JOINs keep data stores that have no drive, pool or client, leaving those
		// columns null, and repeat a data store once per drive and matching media pool; for
		// example a store with two drives in one pool gives two rows.
		String sql = "SELECT data_stores.*, " +
					 "hw_drives.path AS drives_path, " +
					 "media_pools.name AS mediapool_name, " +
					 "clients.name AS client_name " +
					 "FROM data_stores " +
					 "LEFT OUTER JOIN hw_drives ON hw_drives.data_store = data_stores.name LEFT OUTER JOIN media_pools " +
					 "ON media_pools.drive_grp =hw_drives.grp_id LEFT OUTER JOIN clients ON clients.client_id  = hw_drives.client_id " +
					 "ORDER BY data_stores.name";
		Vector<DataStoreView> v = retrieveDatastoreView(sql);
		// Folds the repeated rows of one data store into a single view before the array is built;
		// an empty result becomes null data.
		v = removeDuplicatedDatastores(v);
		DataInfo info = new DataInfo();
		info.addQuery(sql);
		DataStoreView[] data = null;
		if(v.isEmpty()) {
			data = null;
		} else {
			data = v.toArray(new DataStoreView[v.size()]);
		}
		info.setData(data);
		return info;		
	}

	public DataInfo getDataStoresTypeByMediapool(String mediaPool) throws SQLException {
		// Inner joins keep only data stores reachable from the given pool through a drive; with no
		// ORDER BY, getStringValue returns the type from whichever row comes first, or null when
		// none match.
		String sql = "SELECT data_store_type FROM data_stores,hw_drives,media_pools " +
					 "WHERE data_stores.name=hw_drives.data_store AND media_pools.drive_grp =hw_drives.grp_id " +
					 "AND media_pools.name='" + escapeSql(mediaPool) + "'";
		String type = getStringValue(sql);
		DataInfo info = new DataInfo();
		info.addQuery(sql);
		info.setData(type);
		return info;		
	}

	/**
	 * Returns column 1 of the first row, or null when the query returns no rows; any exception
	 * from the inner block is logged a second time and wrapped again by the outer catch.
	 */
	private String getStringValue(String query) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);
		String result = null;
		ResultSet rs = null;
		try {
			try {
				rs = ServersDB.getInstance().executeQuery(st, query, false);
				if (rs.next()) {
					result = rs.getString(1);
				}
			} catch (SQLException e) {
				sesamLogger.warn("DB SQL Exception in DatastoreHandler.retrieve: " + e.getMessage()); //$NON-NLS-1$
				throw new SQLQueryException(e, query);
			} finally {
				ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in ClientsHandler.getStringValue: " + ex.getMessage()); //$NON-NLS-1$
			throw new SQLQueryException(ex, query);
		}
		return result; 
	}
	
	/**
	 * Keeps the first view seen for each name and merges later rows into it; for rows (S,
	 * "c1./dev/a", "P1") and (S, "c1./dev/b", "P1") the result is one S with devices "c1./dev/a,
	 * c1./dev/b" and mediapools "P1". A value is skipped when the accumulated text already
	 * contains it as a substring.
	 */
	private Vector<DataStoreView> removeDuplicatedDatastores(Vector<DataStoreView> v) {
		Vector<DataStoreView> retVal = new Vector<DataStoreView>();
		Vector<String> vDatastore = new Vector<String>();
		Map<String, Integer> map = new HashMap<String, Integer>();
		for (int i=0;i<v.size();i++) {
			DataStoreView dataStoreView = v.get(i);
			String name = dataStoreView.getName();
			if (vDatastore.contains(name)) {
				// The map holds the index in v of the first row with this name, so the merge
				// mutates that first object in place.
				DataStoreView vtmp = v.get(map.get(name));
				String devices = dataStoreView.getDevices();
				String mpName = dataStoreView.getMediapools();
				String tmpDevices = vtmp.getDevices();
				String tmpMPName = vtmp.getMediapools();
				// Removing and re-adding moves the merged entry to the end of retVal; because the
				// query orders by data store name, repeated rows are adjacent and the order is
				// kept.
				retVal.remove(vtmp);
				if (tmpDevices == null || tmpDevices.length() == 0) {
					vtmp.setDevices(devices);
				} else {
					if (devices != null && devices.length() != 0) {
						if(!tmpDevices.contains(devices)) {							
							vtmp.setDevices(tmpDevices + ", " + devices);
						}
					}
				}
				if (tmpMPName == null || tmpMPName.length() == 0) {
					vtmp.setMediapools(mpName);
				} else {
					if (mpName != null && mpName.length() != 0) {
						if(!tmpMPName.contains(mpName)) {							
							vtmp.setMediapools(tmpMPName + ", " + mpName);
						}
					}
				}
				retVal.addElement(vtmp);
				
			} else {
				vDatastore.addElement(name);
				map.put(name, i);
				retVal.addElement(dataStoreView);
			}
		}
		return retVal;
		
	}

	private synchronized Vector<DataStoreView> retrieveDatastoreView(String query) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);
		Vector<DataStoreView> v = new Vector<DataStoreView>();
		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			while (rs.next()) {
				DataStoreView info = new DataStoreView();
				info.setName(rs.getString("name")); //$NON-NLS-1$
				info.setComment(rs.getString("comment")); //$NON-NLS-1$
				info.setMsg(rs.getString("msg")); //$NON-NLS-1$
				String datastoreType = rs.getString("data_store_type");
				info.setDataStoreType(datastoreType); //$NON-NLS-1$
				info.setCapacity(rs.getString("capacity")); //$NON-NLS-1$
				info.setLowWaterMark(rs.getString("low_water_mark")); //$NON-NLS-1$
				info.setHighWaterMark(rs.getString("high_water_mark")); //$NON-NLS-1$
				info.setFilled(rs.getString("filled")); //$NON-NLS-1$
				info.setStored(rs.getFloat("stored")); //$NON-NLS-1$
				// Dedup is set only for types beginning with "SEP Si3" with a non-empty filled
				// value and stored above zero, e.g. filled "250" over stored 50 gives 5.0; all
				// other rows get null, and the zero check rules out division by zero here.
				if (info.getFilled() != null && 
						!info.getFilled().isEmpty() && 
						info.getStored() != null && 
						info.getStored() > .0F && 
						info.getDataStoreType() != null && 
						info.getDataStoreType().startsWith("SEP Si3")) {
					Float filled = Float.parseFloat(info.getFilled());
					Float stored = info.getStored();
					Float dedup = filled / stored;
					if(dedup.isNaN()) {
						dedup = 0.0F;
					}
					info.setDedup(dedup);
				} else {
					info.setDedup(null);
				}
				info.setTotal(rs.getString("total")); //$NON-NLS-1$
				info.setUsed(rs.getString("used")); //$NON-NLS-1$
				info.setFree(rs.getString("free")); //$NON-NLS-1$
				info.setLastAction(rs.getString("last_action")); //$NON-NLS-1$
				info.setTimestamp(rs.getString("timestamp")); //$NON-NLS-1$
				info.setAccessMode(rs.getString("access_mode")); //$NON-NLS-1$
				info.setStatus(rs.getString("status")); //$NON-NLS-1$
				String clientName = rs.getString("client_name");
				String drivesPath = rs.getString("drives_path");
				String val = null;
				// Devices become client name, a dot, then drive path, e.g. "host1" and "/dev/st0"
				// give "host1./dev/st0"; if either value is null or the literal text "null",
				// devices are null.
				if (clientName != null && !clientName.equals("null")) {
					if (drivesPath != null && !drivesPath.equals("null")) {
						val = clientName + "." + drivesPath; 
					} else {
						val = null;
					}
				} else {
					val = null;
				}
				info.setDevices(val);
				info.setMediapools(rs.getString("mediapool_name")); 
				info.setOriginalName(info.getName());
				v.add(info);
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in DataStoresHandler.retrieve: " + ex.getMessage()); //$NON-NLS-1$
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		return v;
	}

	/**
	 * Reads from database
	 * "SELECT label FROM media, data_stores WHERE media.location=data_stores.name AND data_stores.name='dataStore'"
	 * 
	 * @param dataStore
	 * @return
	 * @throws SQLException
	 */
	public DataInfo getLabelByDataStore(String dataStore) throws SQLException {
		// Returns the labels of media whose location equals the given data store name, with the
		// join limiting them to names present in data_stores; no match gives a zero-length array.
		String sql = "select label from media,data_stores where media.location=data_stores.name" +
				" AND data_stores.name='" + escapeSql(dataStore) + "'";
		Vector vRet = getStringValues(sql);
		String[] data = (String[])vRet.toArray(new String[vRet.size()]);
		DataInfo info = new DataInfo();
		info.setData(data);
		info.addQuery(sql);
		return info;
	}
}
