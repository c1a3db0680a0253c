package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Location;
import de.dorrora.sesam.gui.common.info.SesamTable;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * The LocationsHandler class is responsible for the sql-queries on the
 * locations table between the server and the database
 * 
 */
public class LocationsHandler implements SesamTableHandler {
	private SesamLogger sesamLogger = SesamLogger.getInstance();

	private ServersDBConnection dbConnection;

	private static final String TABLE_NAME = "locations";

	private static String escape(String value) {
		return value == null ? null : value.replaceAll("'", "''");
	}

	public Location[] retrieveLocations() throws SQLException {
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		query.append(" ORDER BY name");

		int traceLevel = 2;

		Vector v = retrieve(query.toString(), traceLevel);
		Location[] infos = (Location[]) v.toArray(new Location[v.size()]);

		return infos;
	}

	/**
	 * Retrieves all locations, based on the selection clause.
	 * <p>
	 * @param query
	 * @param traceLevel
	 */
	public Vector retrieve (String query, int traceLevel) throws SQLException {
		Vector v = new Vector();
		Statement st = getDbConnection().getConnectionStatement();
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			ResultSet rs = st.executeQuery(query.toString());
			while (rs.next()) {
				Location info = new Location();
				info.setId(rs.getString("id"));
				info.setName(rs.getString("name"));
				info.setParent(rs.getString("parent"));
				info.setDescribe(rs.getString("describe"));
				info.setContact(rs.getString("contact"));
				info.setKomment(rs.getString("komment"));

				info.setOriginalId(info.getId());

				v.add(info);
			}

			rs.close();
			st.close();

			getDbConnection().close();

			return v;
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in LocationsHandler.retrieve: " + ex.getMessage());
			throw ex;
		}
	}
	
	/**
	 * Save SesamTables in Database
	 * <p>
	 * @param infos Values to save
	 * @return success
	 */
	public Boolean save (SesamTable[] infos) throws SQLException {
		boolean allSuccessful = true;

		for (int i = 0; i < infos.length; i++) {
			Location info = (Location) infos[i];

			boolean success = true;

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

	/**
	 * Delete a specific SesamTable from the database
	 * <p>
	 * @param info SesamTable to delete
	 * @return success
	 */
	public boolean doDelete (SesamTable info) throws SQLException {
		LocationsRow row = new LocationsRow(getDbConnection());
		row.addWhereCondition("id", ((Location) info).getId());

		boolean success = row.deleteRow();

		return success;
	}

	/**
	 * Insert a specific SesamTable in the database
	 * <p>
	 * @param info SesamTable to insert
	 * @return success
	 */
	public boolean doInsert (SesamTable info) throws SQLException {
		LocationsRow row = new LocationsRow(getDbConnection());
		row.setInfo((Location) info);
		row.addWhereCondition("id", ((Location) info).getId());

		if (row.getRowCount() == 0) {
			return row.insertInfo();
		}

		return false;
	}

	/**
	 * Update a specific SesamTable in the database
	 * <p>
	 * @param info SesamTable to update
	 * @return success
	 */
	public boolean doUpdate (SesamTable info) throws SQLException {
		LocationsRow row = new LocationsRow(getDbConnection());
		row.setInfo((Location) info);

		return row.updateInfo();
	}

	/**
	 * Fetches the number of locations in the database with the given protection
	 * <p>
	 * @param protection
	 * @throws SQLException
	 */
	public Integer retrieveCount(String protection) throws SQLException {
		String query = "SELECT count(*) FROM " + TABLE_NAME + " WHERE protection='" + escape(protection) + "'";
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
			sesamLogger.warn("DB SQL Exception in LocationsHandler.retrieveLocationsCount: " + ex.getMessage());
			throw ex;
		}
		return new Integer(count);
	}

	public ServersDBConnection getDbConnection() {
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

	public Location[] getLocations(String parent) throws SQLException {
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);

		if ("null".equals(parent)) {
			query.append(" WHERE parent IS null");
		} else {
			query.append(" WHERE parent='");
			query.append(escape(parent));
			query.append("'");
		}

		int traceLevel = 2;

		Vector v = retrieve(query.toString(), traceLevel);
		Location[] infos = (Location[]) v.toArray(new Location[v.size()]);

		return infos;
	}

	/**
	 * Retrieves location for given id, based on the selection clause.
	 * <p>
	 * @param id of the location
	 * @return the retrieved location
	 * @throws SQLException
	 */
	public Location getLocation(String id) throws SQLException {
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		query.append(" WHERE id='");
		query.append(escape(id));
		query.append("'");

		int traceLevel = 2;

		Vector v = retrieve(query.toString(), traceLevel);

		if (v == null || v.size() == 0) {
			return null;
		}

		Location info = (Location) v.firstElement();

		return info;
	}

	/**
	 * Changes the parent of the row.
	 * @param parent
	 * @param id
	 */
	public boolean updateLocation(String parent, String id) throws SQLException {
		Location info = new Location();
		info.setParent(parent);
		info.setId(id);
		info.setOriginalId(id);
		info.setUpdate(true);

		return doUpdate(info);
	}

	/**
	 * Gets a record set of all locations having attribute name equal to the given name.
	 *  
	 * @param name name of the location which needs to be retrieved.
	 * @return the array of Location fulfilling condition above.
	 * @throws SQLException 
	 * 
	 */
	public Location[] getLocationsByName(String name) throws SQLException {
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		
		if (name != null) {
			query.append(" WHERE name='");
			query.append(escape(name));
			query.append("'");
		}
		
		query.append(" ORDER BY id");
		
		int traceLevel = 2;

		Vector v = retrieve(query.toString(), traceLevel);
		Location[] infos = (Location[]) v.toArray(new Location[v.size()]);

		return infos;
	}

	public Location[] getLocationsByParent(String parent) throws SQLException {
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		query.append(" WHERE parent='");
		query.append(escape(parent));
		query.append("'");
		query.append(" ORDER BY id");

		int traceLevel = 2;

		Vector v = retrieve(query.toString(), traceLevel);
		Location[] infos = (Location[]) v.toArray(new Location[v.size()]);

		return infos;
	}

	public boolean insertLocation(Location location) throws SQLException {

		return doInsert(location);
	}

	/**
	 *  Gets the id of the Location having attribute name equal to the given name.
	 *  
	 * @param name name of the location which id needs to be retrieved.
	 * @return location id.
	 * @throws SQLException 
	 * 
	 */
	public String getLocationIdByName(String name) throws SQLException {

		Location[] infos = getLocationsByName(name);
		
		if (infos != null && infos.length > 0) {
			Location location = infos[0];
			
			return location.getId();
		}

		return null;
	}

	public String[] getLocationNames() throws SQLException {

		Vector vv = new Vector();
		String name = null;
		
		Location[] locations = getLocationsByName(name);

		if (locations != null) {
			for (int i = 0; i < locations.length; i++) {
				Location location = (Location) locations[i];

				vv.add(location.getName());
			}
		}

		String[] infos = (String[]) vv.toArray(new String[vv.size()]);

		return infos;
	}

	/**
	 * Retrieves all locations known to the database.
	 * @return array of Location all locations.
	 * @throws SQLException
	 */
	public Location[] getAllLocations() throws SQLException {
		String query = "SELECT * FROM " + TABLE_NAME;

		Vector v = retrieve(query);
		Location[] infos = (Location[]) v.toArray(new Location[v.size()]);

		return infos;
	}
	
	/**
	 * Retrieves all locations, based on the selection clause.
	 * <p>
	 * @param query
	 */
	private Vector retrieve (String query) throws SQLException {
		Vector v = new Vector();
		Statement st = getDbConnection().getConnectionStatement();
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			ResultSet rs = st.executeQuery(query);
			while (rs.next()) {
				Location info = new Location();
				info.setId(rs.getString("id"));
				info.setName(rs.getString("name"));
				info.setParent(rs.getString("parent"));
				info.setDescribe(rs.getString("describe"));
				info.setContact(rs.getString("contact"));
				info.setKomment(rs.getString("komment"));

				info.setOriginalId(info.getId());

				v.add(info);
			}

			rs.close();
			st.close();

			getDbConnection().close();

			return v;
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in ClientsHandler.retrieve: " + ex.getMessage());
			throw ex;
		}
	}

	public String getMaxIdFromLocations() throws SQLException {

		String query = "SELECT MAX(id)" + " FROM " + TABLE_NAME;
		Statement st = getDbConnection().getConnectionStatement();

		String info = null;
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			ResultSet rs = st.executeQuery(query);
			if (rs.next()) {
				info = rs.getString(1);
			}

			rs.close();
			st.close();

			getDbConnection().close();

			return info;
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in LocationsHandler.getMaxIdFromLocations: " + ex.getMessage());
			throw ex;
		}
	}

	public boolean updateLocation(Location location) throws SQLException {
		location.setOriginalId(location.getId());

		return doUpdate(location);
	}

	public Vector getIdsFromLocationByParent(String parent) throws SQLException {
			String query = "SELECT * FROM " + TABLE_NAME + " WHERE parent='" + escape(parent) + "'";

			int traceLevel = 2;

			Vector v = retrieve(query.toString(), traceLevel);
			Location[] locations = (Location[]) v.toArray(new Location[v.size()]);
			
			Vector vv = new Vector();
			if (locations != null) {
				for (int i = 0; i < locations.length; i++) {
					Location location = (Location) locations[i];

					vv.add(location.getId());
				}

				return vv;
			}

			return vv;
	}

	public String[] getIdsFromLocations() throws SQLException {

		String query = "SELECT * FROM " + TABLE_NAME + " ORDER BY name";

		int traceLevel = 2;

		Vector v = retrieve(query.toString(), traceLevel);
		Location[] locations = (Location[]) v.toArray(new Location[v.size()]);
		
		Vector vv = new Vector();
		if (locations != null) {
			for (int i = 0; i < locations.length; i++) {
				Location location = (Location) locations[i];

				vv.add(location.getId());
			}
		}

		String[] infos = (String[]) vv.toArray(new String[vv.size()]);

		return infos;
	}

	public String[] getNamesFromLocations() throws SQLException {
		String query = "SELECT * FROM " + TABLE_NAME + " ORDER BY name";

		int traceLevel = 2;

		Vector v = retrieve(query.toString(), traceLevel);
		Location[] locations = (Location[]) v.toArray(new Location[v.size()]);

		Vector vv = new Vector();
		if (locations != null) {
			for (int i = 0; i < locations.length; i++) {
				Location location = (Location) locations[i];

				vv.add(location.getName());
			}
		}

		String[] infos = (String[]) vv.toArray(new String[vv.size()]);

		return infos;
	}

	public boolean deleteById(String id) throws SQLException {

		Location info = new Location();
		info.setId(id);

		return doDelete(info);
	}
}
