package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.HwLoader;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Reads and writes the hw_loaders table. Every query method opens its statement through
 * getDbConnection and, after a successful read, closes that connection, so the next call opens a
 * new one.
 */
public class HwLoadersHandler {
    private SesamLogger sesamLogger = SesamLogger.getInstance();

	private ServersDBConnection dbConnection;
	private static final String TABLE_NAME = "hw_loaders";

	/**
	 * The plain Statement is only a way to reach the Connection, so it is closed at once and the
	 * PreparedStatement stays bound to the connection. Parameters are bound in order as strings to
	 * placeholders 1..n, so params needs one entry per "?".
	 */
	private PreparedStatement prepare(String query, String[] params) throws SQLException {
		Statement statement = getDbConnection().getConnectionStatement();
		PreparedStatement prepared = statement.getConnection().prepareStatement(query);
		statement.close();
		for (int i = 0; i < params.length; i++) {
			prepared.setString(i + 1, params[i]);
		}
		return prepared;
	}

	private Vector retrieve(String query, int traceLevel) throws SQLException {
		return retrieve(query, new String[0], traceLevel);
	}

	private Vector retrieve(String query, String[] params, int traceLevel) throws SQLException {
		Vector results = new Vector();
		PreparedStatement statement = prepare(query, params);
		try
		{
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			// Each row becomes one HwLoader, with every column copied as a string.
			ResultSet resultSet = statement.executeQuery();
			while (resultSet.next()) {
				HwLoader info = new HwLoader();
				info.setLoaderNum(resultSet.getString("loader_num"));
				info.setName(resultSet.getString("name"));
				info.setDevice(resultSet.getString("device"));
				info.setClientId(resultSet.getString("client_id"));
				info.setHWLoaderType(resultSet.getString("typ"));
				info.setCtrl(resultSet.getString("ctrl"));
				info.setSlots(resultSet.getString("slots"));
				info.setDrives(resultSet.getString("drives"));
				info.setPorts(resultSet.getString("ports"));
				info.setTransport(resultSet.getString("transport"));
				info.setFirstSlot(resultSet.getString("first_slot"));
				info.setLastSlot(resultSet.getString("last_slot"));
				info.setAutounload(resultSet.getString("autounload"));
				info.setBarcode(resultSet.getString("barcode"));
				// The number as loaded is kept as the original one, because
				// HwLoadersRow.updateInfo finds the row by it. An update therefore still hits this
				// row after loader_num itself has been edited.
				info.setOriginalLoaderNum(info.getLoaderNum());
				results.add(info);
			}
			resultSet.close();
			statement.close();
			getDbConnection().close();
		}
		catch (SQLException ex)
		{
			sesamLogger.warn("DB SQL Exception in HwLoadersHandler.retrieve: " + ex.getMessage());
			throw ex;
		}
		return results;
	}

	/**
	 * Führt ein Aktualisierung der HwLoader in der hw_loaders-Tabelle durch.
	 * Dabei wird geprüft, ob der Datensatz vorher markiert wurde.
	 * @param infos Informationen der HwLoader.
	 * @return Gibt an, ob die Aktualisierung erfolgreich war.
	 */
	public Boolean saveHwLoaders(HwLoader[] infos) throws SQLException {
		boolean allSuccessful = true;
		boolean success;
		// Every entry is processed even after one returns false, and the result is false if any
		// step failed. An SQLException ends the loop and leaves the later entries unprocessed.
		for (int i = 0; i < infos.length; i++) {
			HwLoader info = infos[i];
			success = true;
            // Delete takes priority over insert, and insert over update. An entry with none of
            // these flags is skipped and counts as a success.
            if (info.isDelete()) {
                success = doDelete(info);
            }
            else if (info.isInsert()) {
                success = doInsert(info);
            }
            else if (info.isUpdate()) {
                success = doUpdate(info);
            }
            if (!success)
                allSuccessful = false;
		}
		return new Boolean(allSuccessful);
	}

	private boolean doDelete(HwLoader info) throws SQLException {
		boolean success;
		HwLoadersRow row = new HwLoadersRow();
		row.addWhereCondition("loader_num", info.getLoaderNum());
		success = row.deleteRow(null).getFlag();
		return success;
	}
	private boolean doInsert(HwLoader info) throws SQLException {
		HwLoadersRow row = new HwLoadersRow();
		row.setInfo(info);
		row.addWhereCondition("loader_num", info.getLoaderNum());
		// If a row with the same loader number already exists, the insert is refused and false is
		// returned instead of adding a duplicate.
		if (row.getRowCount()==0)
		    return row.insertInfo().getFlag();
		return false;
	}
	private boolean doUpdate(HwLoader info) throws SQLException {
		HwLoadersRow row = new HwLoadersRow();
		row.setInfo(info);
		return row.updateInfo().getFlag();
	}

    public ServersDBConnection getDbConnection() {
        // The connection is created when first needed and again after it was closed, which every
        // query method does when it finishes. If creation fails, the error is only printed and the
        // previous value, possibly null or closed, is returned.
        if (dbConnection == null || dbConnection.isClosed()) {
            try {
                dbConnection = new ServersDBConnection();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return dbConnection;
    }

    public void setDbConnection(ServersDBConnection dbConnection) {
        this.dbConnection = dbConnection;
    }

  /**
   * Holt die Slots eines bestimmten Loaders aus der hw_loaders-Tabelle.
   * @param driveTyp Nummer des Loaders.
   * @return Slots des Loaders oder null, wenn es keinen gibt.
   * @throws SQLException
   */
  public String getSlotsFromHwLoaders(String driveTyp) throws SQLException {
    // Füllt ein StringBuffer mit dem elementaren Query.
    StringBuffer query = new StringBuffer();
    query.append("SELECT * FROM ");
    query.append(TABLE_NAME);
    query.append(" WHERE loader_num=?");
    // Erstellt den vollen Query-String.
    int traceLevel = 2;
    // The argument is matched against loader_num. Only the first row is used, and no row gives
    // null.
    Vector results = this.retrieve(query.toString(), new String[] { driveTyp }, traceLevel);
    HwLoader info = new HwLoader();
    try {
        info = (HwLoader) results.firstElement();
    }
    catch (NoSuchElementException e) {
       return null;
    }
    return info.getSlots();
  }

	/**
	 * Holt alle HW-Loader eines Clients aus der hw-loaders-Tabelle. 
	 * @param clientId ID des Clients.
	 * @return Loadernummern aller Loader eines Clients.
	 * @throws SQLException
	 */
	public String[] getLoaderNumsFromHwLoaders(String clientId) throws SQLException {
		// Füllt ein StringBuffer mit dem elementaren Query.
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		query.append(" WHERE client_id=?");
		// Erstellt den vollen Query-String.
		int traceLevel = 2;
		// There is no ORDER BY here, so the order of the numbers is up to the database. No match
		// gives an empty array.
		Vector results = retrieve(query.toString(), new String[] { clientId }, traceLevel);
		HwLoader[] loaders = (HwLoader[]) results.toArray(new HwLoader [results.size()]);
		Vector loaderNums = new Vector();
		for (int i = 0; i < loaders.length; i++) {
			HwLoader loader = loaders[i];
			loaderNums.add(loader.getLoaderNum());
		}
		String [] infos = (String[]) loaderNums.toArray(new String [loaderNums.size()]);
		return infos;
	}

	/**
	 * Holt alle HW-Loader aus der hw-loaders-Tabelle. 
	 * @return Loadernummern aller Loader.
	 * @throws SQLException
	 */
	public String[] getLoaderNumsFromHwLoaders() throws SQLException {
		String query = "SELECT loader_num FROM " + TABLE_NAME + " ORDER BY loader_num";
		return getStringValues(query);
	}

	/**
	 * Holt alle HW-Drive_num, clients.names, hw_drives.names und drive_groups.grp_name zu einer Lodernummer aus der hw_drives-Tabelle.
	 * @param loaderNum Number des Loader.
	 * @return Drive_nums, clients.names, hw_drives.names und grp_names
	 * @throws SQLException
	 */
	public Vector getDriveNumAndNamesByLoaderNum(String loaderNum) throws SQLException {
		String query;
		// These are inner joins, so a drive whose client or drive group has no matching row is
		// left out. Columns are read by position because clients.name and hw_drives.name have the
		// same column name.
		query = "SELECT hw_drives.drive_num, clients.name, hw_drives.name, drive_groups.grp_name FROM clients, hw_drives, drive_groups WHERE hw_drives.client_id = clients.client_id AND hw_drives.grp_id = drive_groups.grp_id AND hw_drives.loader_num=?" +
				 " ORDER BY hw_drives.name, hw_drives.drive_num";
		Vector results = new Vector();
		PreparedStatement statement = prepare(query, new String[] { loaderNum });
		try
		{
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			ResultSet resultSet = statement.executeQuery();
			while (resultSet.next()) {
				String hwDrivesNum = resultSet.getString(1);
				String clientsName = resultSet.getString(2);
				String hwDrivesName = resultSet.getString(3);
				String driveGroupName = resultSet.getString(4);
				// Each element is {drive_num, client name, drive name, group name}.
				String[] model = new String[4];
				model[0] = hwDrivesNum;
				model[1] = clientsName;
				model[2] = hwDrivesName;
				model[3] = driveGroupName;
				results.add(model);
			}
			resultSet.close();
			statement.close();
			getDbConnection().close();
		}
		catch (SQLException ex)
		{
			sesamLogger.warn("DB SQL Exception in HwLoadersHandler.retrieve: " + ex.getMessage());
			throw ex;
		}
		return results;
	}

	/**
	 * Holt alle HW-Loader eines Clients aus der hw-loaders-Tabelle.
	 * @param clientId client_id des Clients.
	 * @return Informationen aller Loader des Clients.
	 * @throws SQLException
	 */
	public HwLoader[] getHwLoadersByClientId(String clientId) throws SQLException {
		// Füllt ein StringBuffer mit dem elementaren Query.
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		query.append(" WHERE client_id=?");
		query.append(" ORDER BY loader_num");
		// Erstellt den vollen Query-String.
		int traceLevel=2;
		Vector results = retrieve(query.toString(), new String[] { clientId }, traceLevel);
		HwLoader [] infos = (HwLoader[])results.toArray(new HwLoader [results.size()]);
		return infos;
	}

	/**
	 * Holt alle Informationen eines bestimmten Loader aus der hw-loaders-Tabelle.
	 * @param loaderNum Lodernummer des zu holenden Loader.
	 * @return Informationen des Loader.
	 * @throws SQLException
	 */
	public HwLoader getHwLoader(String loaderNum) throws SQLException {
		// Füllt ein StringBuffer mit dem elementaren Query.
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		query.append(" WHERE loader_num=?");
		// Erstellt den vollen Query-String.
		int traceLevel=2;
		Vector results = retrieve(query.toString(), new String[] { loaderNum }, traceLevel);
		// A loader number with no row gives null rather than an exception.
		if (results.isEmpty())
			return null;
		HwLoader info = (HwLoader)results.elementAt(0);
		return info;
	}

	/**
	 * Ermittelt die maximale Loadernummer aus der hw_loaders-Tabelle.
	 * @return die maximale Loadernummer.
	 * @throws SQLException
	 */
	public String getMaxLoaderNumFromHwLoaders() throws SQLException {
		String query = "select MAX(loader_num) from " + TABLE_NAME;
		String info = null;
		int traceLevel=2;
		Statement statement = getDbConnection().getConnectionStatement();
		try
		{
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			ResultSet resultSet = statement.executeQuery(query.toString());
			// MAX on an empty table returns one row holding NULL, so null is returned then.
			if (resultSet.next()) {
				info = resultSet.getString(1);
			}
			resultSet.close();
			statement.close();
			getDbConnection().close();
		}
		catch (SQLException ex)
		{
			sesamLogger.warn("DB SQL Exception in HwLoadersHandler.getMaxLoaderNumFromHwLoaders: " + ex.getMessage());
			throw ex;
		}
		return info;
	}

	/**
	 * Fügt einen neuen HwLoader in die hw-loaders-Tabelle ein.
	 * @param hwLoader Information des HwLoaders.
	 * @return Gibt an, ob die Aktualisierung erfolgreich war.
	 * @throws SQLException
	 */
	public boolean insertHwLoader(HwLoader hwLoader) throws SQLException {
		return doInsert(hwLoader);
	}

	/**
	 * Aktualisiert einen HwLoader in der hw-loaders-Tabelle.
	 * @param hwLoader Informationen des HwLoaderes.
	 * @return Gibt an, ob die Aktualisierung erfolgreich war.
	 * @throws SQLException
	 */
	public boolean updateHwLoader(HwLoader hwLoader) throws SQLException {
		return doUpdate(hwLoader);
	}

	/**
	 * Führt den String-Query aus und gibt das Ergebnis des
	 * Query als String[] zurück.
	 * (intern)
	 * @param query Query-String.
	 * @return Ergebnis des Query.
	 */
	private String[] getStringValues(String query) throws SQLException {
		return getStringValues(query, new String[0]);
	}

	/**
	 * Returns the first column of every row in result order. NULL values become null entries, and
	 * no rows give an empty array.
	 */
	private String[] getStringValues(String query, String[] params) throws SQLException {
		Vector results = new Vector();
		int traceLevel=2;
		PreparedStatement statement = prepare(query, params);
		try
		{
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			ResultSet resultSet = statement.executeQuery();
			while (resultSet.next()) {
				results.add(resultSet.getString(1));
			}
			resultSet.close();
			statement.close();
			getDbConnection().close();
		}
		catch (SQLException ex)
		{
			sesamLogger.warn("DB SQL Exception in HwLoadersHandler.getStringValues: " + ex.getMessage());
			throw ex;
		}
		String [] infos = (String [])results.toArray(new String[results.size()]);
		return infos;
	}

	/**
	 * Führt den String-Query aus und gibt das Ergebnis des
	 * Query als int zurück.
	 * (intern)
	 * @param query Query-String.
	 * @return Ergebnis des Query.
	 */
	private int getCountValue(String query) throws SQLException {
		Statement statement = getDbConnection().getConnectionStatement();
		int count = 0;
		try
		{
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			ResultSet resultSet = statement.executeQuery(query);
			// count stays 0 when the query returns no row.
			if (resultSet.next()) {
				count = resultSet.getInt(1);
			}
			resultSet.close();
			statement.close();
			getDbConnection().close();
		}
		catch (SQLException ex)
		{
			sesamLogger.warn("DB SQL Exception in ClientsHandler.getCountValue: " + ex.getMessage());
			throw ex;
		}
		return count;
	}
	
	/**
	 * Holt alle Medientypen eines HW_Loaders mit der Lodernummer aus der hw_drives- und
	 * capacities-Tabelle.
	 * @param loaderNum Lodernummer.
	 * @return Medientypen des HW_Loaders.
	 * @throws SQLException
	 */
	public String[] getMediaTypeByHwLoadersNum(String loaderNum) throws SQLException {
		// DISTINCT is needed because several drives of the same type in one loader would repeat
		// the same media types.
		String query = 
			"SELECT DISTINCT media_typ FROM capacities, hw_drives, hw_loaders " +
			"WHERE (hw_loaders.loader_num = ?)" +
			" AND (hw_loaders.loader_num = hw_drives.loader_num)" +
			" AND (hw_drives.typ = capacities.drive_typ)" +
			" ORDER BY media_typ";
		return getStringValues(query, new String[] { loaderNum });
	}

	/**
	 * Restlichen HW-Loader zählen. (Die Loadernummer 0 ist kein richtiger HW-Loader.)
	 * <p>Erzeugt einen Query und führt diesen aus.</p>
	 * @return Anzahl der HW-Loader aus der hw_loaders-Tabelle.
	 */
	public int getRealHwLoadersCount() throws SQLException {
		String query = "SELECT count(*) FROM " + TABLE_NAME + " WHERE loader_num>0";
		return getCountValue(query);
	}

  /**
   * Holt die verfügbaren Slots aus der hw_loaders-Tabelle.
   * @return Alle Slots aller Hw-Loader
   * @throws SQLException
   */
  public String[] getSlotsFromHwLoadersByLoaderNum() throws SQLException {
    // Returns one entry per loader in loader_num order, and a NULL slots column gives a null
    // entry.
    String query = "SELECT slots FROM " + TABLE_NAME + " ORDER BY loader_num";
    return getStringValues(query);
  }
  
	/**
	 * Holt alle unterschiedlichen Medientypen eines bestimmten Laufwerks aus der capacities-, 
	 * drive_types- und hw_drives-Tabelle.
	 * @param driveNum Nummer des Laufwerks.
	 * @return Medientypen.
	 * @throws SQLException
	 */
	public String[] getMediatypesByHwDrivesNum(String driveNum) throws SQLException {
		String query = 
			"SELECT DISTINCT capacities.media_typ FROM capacities, drive_types, hw_drives" +
			" WHERE capacities.drive_typ = drive_types.drive_typ" +
			" AND drive_types.drive_typ = hw_drives.typ AND hw_drives.drive_num = ?" +
			" ORDER BY capacities.media_typ";
		return getStringValues(query, new String[] { driveNum });
	}

	/**
	 * Holt Name und Pool_Id eines Medienpools zu einer bestimmten HW_Loader-Nummer aus der media_pools-, 
	 * hw_drives- und hw_loaders-Tabelle.
	 * @param loaderNum Lodernummer.
	 * @return Name und Pool_Id eins Medienpools.
	 * @throws SQLException
	 */
	public Vector getMediaPoolsNameAndIdByHwLoadersNum(String loaderNum) throws SQLException {
		String query;
		// DISTINCT is needed because a pool reached through several drives of the loader would
		// otherwise appear once per drive. Each element is {name, pool_id}.
		query = 
			"SELECT DISTINCT media_pools.name, pool_id" +
			" FROM media_pools, hw_drives, hw_loaders"   +
			" WHERE media_pools.drive_grp = hw_drives.grp_id" +
			" AND hw_drives.loader_num = hw_loaders.loader_num" +
			" AND hw_loaders.loader_num =?" +
			" ORDER BY media_pools.name";
		Vector results = new Vector();
		PreparedStatement statement = prepare(query, new String[] { loaderNum });
		try
		{
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			ResultSet resultSet = statement.executeQuery();
			while (resultSet.next()) {
				String mediaPoolsName = resultSet.getString(1);
				String poolId = resultSet.getString(2);
				String[] model = new String[2];
				model[0] = mediaPoolsName;
				model[1] = poolId;
				results.add(model);
			}
			resultSet.close();
			statement.close();
			getDbConnection().close();
		}
		catch (SQLException ex)
		{
			sesamLogger.warn("DB SQL Exception in HwLoadersHandler.getMediaPoolsNameAndIdByHwLoadersNum: " + ex.getMessage());
			throw ex;
		}
		return results;
	}

  /**
   * Holt alle Hw-Loader aus der hw_loaders-Tabelle.
   * 
   * @return Informationen aller Loader.
   * @throws SQLException
   */
  public HwLoader[] getLoaders() throws SQLException {
    // Füllt ein StringBuffer mit dem elementaren Query.
    StringBuffer query = new StringBuffer();
    query.append("SELECT * FROM ");
    query.append(TABLE_NAME);
    query.append(" ORDER BY loader_num");
    // Erstellt den vollen Query-String.
    int traceLevel = 2;
    // Ordered by loader_num, so array order follows loader number order.
    Vector results = this.retrieve(query.toString(), traceLevel);
    HwLoader[] infos = (HwLoader[]) results.toArray(new HwLoader[results
        .size()]);
    return infos;
  }

	/**
	 * The slots of all loaders but loader 0, as HwLoadersMapper.countSlots sums them.
	 */
	public int getUsedSlotsCount() throws SQLException {
		String query = "SELECT sum(slots) FROM " + TABLE_NAME + " WHERE loader_num>0";
		return getCountValue(query);
	}
}
