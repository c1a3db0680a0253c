package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.LoaderDevice;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * Reads and writes rows of the loader_devices table. Every read goes through retrieve, and every
 * write builds a new LoaderDeviceRow per call.
 */
public class LoaderDevicesHandler {

	private SesamLogger sesamLogger = SesamLogger.getInstance();
	private ServersDBConnection dbConnection;
	private static final String TABLE_NAME = "loader_devices";

	/**
	 * Loeschen eines LoaderDevice
	 * 
	 * @param info
	 *            LoaderDevice
	 * @return
	 * @throws SQLException
	 */
	private DataInfo doDelete(LoaderDevice info) throws SQLException {

		// The only condition is loader_num, so every device row of that loader is removed,
		// whatever its slot.
		LoaderDeviceRow row = new LoaderDeviceRow();
		row.addWhereCondition("loader_num", info.getLoaderNum());
		DataInfo success = row.deleteRow(null);
		return success;
	}

	/**
	 * einfuegen eines LoaderDevice in die DB
	 * 
	 * @param info
	 *            LoaderDevice
	 * @return
	 * @throws SQLException
	 */
	private DataInfo doInsert(LoaderDevice info) throws SQLException {

		LoaderDeviceRow row = new LoaderDeviceRow();
		row.setInfo(info);
		row.addWhereCondition("loader_num", info.getLoaderNum());
		return row.insertInfo();
	}

	/**
	 * aendern eines LoaderDevice in der DB
	 * 
	 * @param info
	 *            LoaderDevice
	 * @return
	 * @throws SQLException
	 */
	private DataInfo doUpdate(LoaderDevice info) throws SQLException {
		LoaderDeviceRow row = new LoaderDeviceRow();
		row.setInfo(info);
		return row.updateInfo();
	}

	/**
	 * ermitteln LoaderDevice aus der DB
	 * 
	 * @param query String
	 * @return
	 * @throws SQLException
	 */
	private DataInfo retrieve(String query) throws SQLException {

		Vector v = new Vector();
		Statement st = getDbConnection().getConnectionStatement();
		ResultSet rs = null;

		try {
			ServerSideRow serverSideRow = new ServerSideRow(getDbConnection());
			rs = serverSideRow.doSelectExecute(query.toString());
			while (rs.next()) {
				LoaderDevice info = new LoaderDevice();
				info.setLoaderNum(rs.getString("loader_num"));
				info.setSlot(rs.getString("slot"));
				info.setDevicePath(rs.getString("device_path"));
				info.setOriginalLoaderNum(info.getLoaderNum());
				v.add(info);
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in LoaderDevicesHandler.retrieve: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			DBHandler.closeConnection(rs, st, dbConnection, query);
		}

		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(v);
		return dataInfo;
	}

	/**
	 * ermitteln der LoaderDevices eines Loaders aus der DB
	 * 
	 * @param loaderNum String
	 * @return
	 * @throws SQLException
	 */
	public DataInfo getLoaderDevices(String loaderNum) throws SQLException {

		String query = "SELECT * FROM loader_devices WHERE loader_num='" + escape(loaderNum) + "' ORDER BY slot ";
		DataInfo dataInfo = retrieve(query);
		Vector v = (Vector) dataInfo.getData();
		LoaderDevice[] infos;
		// A loader without devices yields null data, not an empty array, while getAllLoaderDevices
		// returns an empty array instead.
		if (v.isEmpty()) {
			infos = null;

		} else {
			infos = (LoaderDevice[]) v.toArray(new LoaderDevice[v.size()]);
		}
		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * ermitteln aller LoaderDevices aus der DB zur Darstellung in der GUI
	 * 
	 * @return
	 * @throws SQLException
	 */
	public DataInfo getAllLoaderDevices() throws SQLException {
		String query = "SELECT * FROM loader_devices ORDER BY loader_num";
		DataInfo dataInfo = retrieve(query);
		Vector v = (Vector) dataInfo.getData();

		LoaderDevice[] infos = (LoaderDevice[]) v.toArray(new LoaderDevice[v.size()]);

		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * einfuegen einer LoaderDevice-Info in die DB
	 * 
	 * @param loaderDevice
	 * @throws SQLException
	 */
	public DataInfo insertLoaderDevice(LoaderDevice loaderDevice) throws SQLException {
		return doInsert(loaderDevice);
	}

	public DataInfo updateLoaderDevice(LoaderDevice loaderDevice) throws SQLException {
		// Uses the current loader number as the original one only when the caller set none before
		// the update.
		if (loaderDevice.getOriginalLoaderNum() == null || loaderDevice.getOriginalLoaderNum().isEmpty()) {
			loaderDevice.setOriginalLoaderNum(loaderDevice.getLoaderNum());
		}
		return doUpdate(loaderDevice);
	}

	/**
	 * loeschen der LoaderDevice-Info in der DB
	 * 
	 * @param loaderDevice
	 * @throws SQLException
	 */
	public DataInfo deleteLoaderDevice(LoaderDevice loaderDevice) throws SQLException {
		return doDelete(loaderDevice);
	}

	public ServersDBConnection getDbConnection() {

		// Opens a new connection when none is held or the held one is closed. Each query hands the
		// connection to DBHandler.closeConnection in its finally block, so the handler can be used
		// again afterwards.
		if (dbConnection == null || dbConnection.isClosed()) {
			try {
				dbConnection = new ServersDBConnection();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return dbConnection;
	}

	public void setDbConnection(ServersDBConnection dbConnection) {
		this.dbConnection = dbConnection;
	}

	public DataInfo removeAllLoaderDevices() throws SQLException {
		String query = "DELETE FROM loader_devices";
		sesamLogger.info("DB SQL Executing: '" + query + "'");
		ServerSideRow serverSideRow = new ServerSideRow();
		DataInfo info = new DataInfo();
		info.addQuery(query);
		info.setFlag(serverSideRow.doExecute(query, "", ""));
		return info;
	}
	/**
	 * Inserts one device at a time and stops at the first insert whose flag is false. Rows
	 * inserted before it stay, and the result flag is false. The collected queries include the
	 * failed one. An empty array gives flag true and no queries.
	 */
	public DataInfo insertLoaderDevices(LoaderDevice[] loaderDevices) throws SQLException {

		DataInfo result = new DataInfo();

		// Alle Loader nacheinander eintragen
		boolean allSuccessful = true;
		for (LoaderDevice loaderDevice : loaderDevices) {
			DataInfo info = doInsert(loaderDevice);
			result.addQuery(info.getQuery());
			boolean success = info.getFlag();
			if (!success) {
				// Abbruch beim ersten fehlgeschlagenen Eintrag
				allSuccessful = false;
				break;
			}
		}
		result.setFlag(allSuccessful);

		return result;
	}

	/**
	 * Verdoppelt einfache Anfuehrungszeichen fuer die Verwendung in einem SQL-String-Literal
	 */
	private static String escape(String value) {
		// null stays null. Otherwise each quote is doubled, e.g. a'b becomes a''b, so the value
		// cannot end the quoted literal early.
		return value == null ? null : value.replace("'", "''");
	}

}
