package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.ProtectionFlags;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.StringUtils;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * This is the client access specified class for server side access. It contains methods which queries in the DB and converts it into a
 * de.dorrora.sesam.gui.common.info.Client.<br>
 */
public class ClientsHandler {

	private SesamLogger sesamLogger = SesamLogger.getInstance();
	private ServersDBConnection dbConnection;

	private static final String TABLE_NAME = "clients";

	private Client[] retrieveClients() throws SQLException {
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		query.append(" ORDER BY name");
		Vector v = retrieve(query.toString());
		Client[] infos = (Client[]) v.toArray(new Client[v.size()]);
		return infos;
	}

	private Vector retrieve(String query) throws SQLException {
		return retrieve(query, new String[0]);
	}

	private PreparedStatement prepare(Statement st, String query, String[] params) throws SQLException {
		PreparedStatement ps = st.getConnection().prepareStatement(query);
		for (int i = 0; i < params.length; i++) {
			ps.setString(i + 1, params[i]);
		}
		return ps;
	}

	private Vector retrieve(String query, String[] params) throws SQLException {
		Vector v = new Vector();
		Statement st = getDbConnection().getConnectionStatement();

		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			PreparedStatement ps = prepare(st, query, params);
			ResultSet rs = ps.executeQuery();

			while (rs.next()) {
				Client info = new Client();
				info.setClientId(rs.getString("client_id"));
				info.setName(rs.getString("name"));
				info.setLocation(rs.getString("location"));
				info.setOs(rs.getString("os"));
				info.setNetProt(rs.getString("net_prot"));
				info.setAccessmode(rs.getString("accessmode"));
				info.setComment(rs.getString("komment"));

				info.setUserComment(rs.getString("user_comment"));
				info.setPermit(rs.getString("permit"));
				info.setUserName(rs.getString("user_name"));
				info.setPassword(rs.getString("password"));
				info.setAccessOptions(rs.getString("access_options"));
				info.setStpdOptions(rs.getString("stpd_options"));
				info.setStpdPort(rs.getString("stpd_port"));
				info.setSbcVersion(rs.getString("sbc_version"));
				info.setDataMover(rs.getString("data_mover"));
				info.setOriginalClientId(info.getClientId());
				v.add(info);
			}

			rs.close();
			ps.close();
			st.close();
			getDbConnection().close();

			return v;
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in ClientsHandler.retrieve: " + ex.getMessage());
			throw ex;
		}
	}

	public Boolean saveClients(Client[] infos) throws SQLException {
		boolean allSuccessful = true;
		for (int i = 0; i < infos.length; i++) {
			Client info = infos[i];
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

	private boolean doDelete(Client info) throws SQLException {
		ClientsRow row = new ClientsRow();
		row.addWhereCondition("client_id", info.getClientId());
		boolean success = row.deleteRow(null).getFlag();
		return success;
	}

	private boolean doInsert(Client info) throws SQLException {
		ClientsRow row = new ClientsRow();
		row.setInfo(info);
		row.addWhereCondition("client_id", info.getClientId());
		if (row.getRowCount() == 0) {
			return row.insertInfo().getFlag();
		} else {
			return false;
		}
	}

	private boolean doUpdate(Client info) throws SQLException {
		ClientsRow row = new ClientsRow();
		row.setInfo(info);
		return row.updateInfo().getFlag();
	}

	private int retrieveClientsCount(String clientId) throws SQLException {
		String query = "SELECT count(*) FROM clients WHERE client_id=?";
		return getCountValue(query, new String[] { clientId });
	}

	public boolean removeClientByName(String name) throws SQLException {
		ClientsRow row = new ClientsRow();
		row.addWhereCondition("name", name);
		boolean success = row.deleteRow(null).getFlag();
		return success;
	}

	public String[] getNamesFromClients() throws SQLException {
		Vector v = new Vector();
		Client[] clients = retrieveClients();
		for (int i = 0; i < clients.length; i++) {
			Client client = clients[i];
			v.add(client.getName());
		}
		String[] infos = (String[]) v.toArray(new String[v.size()]);
		return infos;
	}

	public String[] getIdsFromClients() throws SQLException {
		Vector v = new Vector();
		Client[] clients = retrieveClients();
		for (int i = 0; i < clients.length; i++) {
			Client client = clients[i];
			v.add(client.getClientId());
		}
		String[] infos = (String[]) v.toArray(new String[v.size()]);
		return infos;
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

	public Client[] getClientsByLocation(String location) throws SQLException {
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		String[] params;
		if ("null".equals(location)) {
			query.append(" where location IS NULL");
			params = new String[0];
		} else {
			query.append(" WHERE location=?");
			params = new String[] { location };
		}
		query.append(" ORDER BY name");
		Vector v = retrieve(query.toString(), params);
		Client[] infos = (Client[]) v.toArray(new Client[v.size()]);
		return infos;
	}

	/**
	 * Updates the location of the client with the given id.
	 */

	public boolean updateClients(String location, String clientId)
			throws SQLException {
		Client info = new Client();
		info.setLocation(location);
		info.setClientId(clientId);
		info.setOriginalClientId(clientId);
		info.setUpdate(true);
		return doUpdate(info);
	}

	public Client getClient(String clientId) throws SQLException {
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		query.append(" WHERE client_id=?");
		Vector v = retrieve(query.toString(), new String[] { clientId });
		if (v == null | v.size() == 0)
			return null;
		Client info = (Client) v.firstElement();

		return info;
	}

	public Client[] getClientsByName(String name) throws SQLException {
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		query.append(" WHERE name=?");
		Vector v = retrieve(query.toString(), new String[] { name });
		Client[] result = (Client[]) v.toArray(new Client[v.size()]);
		return result;
	}

	public String[] getClientIds() throws SQLException {
		return getIdsFromClients();
	}

	public String[] getClientNames() throws SQLException {
		return getNamesFromClients();
	}

	private boolean clientExists(String clientId) throws SQLException {
		int count = retrieveClientsCount(clientId);
		return (count > 0);
	}

	/**
	 * Returns the client names from where there are clients with that Id and
	 * with the same operationsystem platform or alternative all Client Names.
	 * 
	 * @return the client names which have the same operationsystem platform
	 *         with that client or if that client is not Found by its id. All
	 *         Clients.
	 */
	public String[] getClientNamesFromClientsAndOperSystems(String clientId)
			throws SQLException {
		String key = "name";
		return getValuesFromClientsAndOperSystems(clientId, key);
	}

	/**
	 * Returns the ids from where there are clients with that Id and with the
	 * same operationsystem platform or alternative all Client Names.
	 * 
	 * @return the client ids which have the same operationsystem platform with
	 *         that client or if that client is not Found by its id. All
	 *         Clients.
	 */
	public String[] getClientIdsFromClientsAndOperSystems(String clientId)
			throws SQLException {
		String key = "client_id";
		return getValuesFromClientsAndOperSystems(clientId, key);
	}

	/*
	 * Show all other Clients if none are in the DB with this clientId or the
	 * other clients with the same Os Platform of the clientId from Clients and
	 * with filter of order by name. If the clientId is not found return all.
	 */
	private String[] getValuesFromClientsAndOperSystems(String clientId,
			String key) throws SQLException {
		boolean isExistingClient = clientExists(clientId);
		String query = null;
		String[] params = new String[0];
		Vector v = new Vector();

		if (isExistingClient) {
			query = "SELECT "
					+ key
					+ " FROM clients, oper_systems"
					+ " WHERE clients.os = oper_systems.os"
					+ " AND (oper_systems.platform = (SELECT oper_systems.platform"
					+ " FROM clients, oper_systems"
					+ " WHERE clients.os = oper_systems.os"
					+ " AND clients.client_id=?))"
					+ " ORDER BY clients.name";
			params = new String[] { clientId };
		} else {
			query = " SELECT clients.name, clients.client_id FROM clients, oper_systems WHERE clients.os = oper_systems.os ORDER BY clients.name";
		}

		Statement st = getDbConnection().getConnectionStatement();

		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			PreparedStatement ps = prepare(st, query, params);
			ResultSet rs = ps.executeQuery();

			while (rs.next()) {
				v.add(rs.getString(key));
			}

			rs.close();
			ps.close();
			st.close();
			getDbConnection().close();
		} catch (SQLException ex) {
			sesamLogger
					.warn("DB SQL Exception in ClientsHandler.getValuesFromClientsAndOperSystems: "
							+ ex.getMessage());
			throw ex;
		}

		String[] infos = (String[]) v.toArray(new String[v.size()]);
		return infos;
	}

	public Vector getClientIdsFromClientsByLocation(String location)
			throws SQLException {
		Client clients[] = getClientsByLocation(location);
		Vector v = new Vector();
		if (clients != null) {
			for (int i = 0; i < clients.length; i++) {
				Client client = clients[i];
				v.add(client.getClientId());
			}
			return v;
		} else {
			return v;
		}
	}

	public Vector getClientNamesFromClientsByLocation(String location)
			throws SQLException {
		Client clients[] = getClientsByLocation(location);
		Vector v = new Vector();
		if (clients != null) {
			for (int i = 0; i < clients.length; i++) {
				Client client = clients[i];
				v.add(client.getName());
			}
			return v;
		} else {
			return v;
		}
	}

	/**
	 * Inserts client but first set the original client Id .
	 */
	public boolean insertClient(Client client) throws SQLException {
		client.setOriginalClientId(client.getClientId());
		return doInsert(client);
	}

	/**
	 * Insert a client with new Client Id in the Table only when there are the
	 * same names (in DB) not yet there. When there is a same as the client name
	 * getNames from Clients returns false.
	 */

	public boolean insertClientWithNewClientId(Client client)
			throws SQLException {
		String[] clientnames = getClientNames();
		for (int i = 0; i < clientnames.length; i++) {
			if (clientnames[i].equals(client.getName()))
				return false;
		}

		String clientID = "";
		try {
			clientID = getMaxClientIdFromClients();
		} catch (SQLException e1) {
			e1.printStackTrace();
			throw e1;
		}

		int cId = (clientID == null || clientID.length() == 0) ? 0 : Integer.parseInt(clientID);
		cId++;
		clientID = String.valueOf(cId);
		client.setClientId(clientID);
		client.setOriginalClientId(client.getClientId());

		return doInsert(client);
	}

	/**
	 * Updates the client information first setting the original client id .
	 */
	public boolean updateClient(Client client) throws SQLException {
		client.setOriginalClientId(client.getClientId());
		return doUpdate(client);
	}

	public String getMaxClientIdFromClients() throws SQLException {
		String query = "SELECT MAX(client_id) FROM clients";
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
			sesamLogger
					.warn("DB SQL Exception in ClientsHandler.getMaxClientIdFromClients: "
							+ ex.getMessage());
			throw ex;
		}
	}

	/*
	 * Selects the client id of the client with that name parameter, otherwise
	 * null
	 */
	public String getClientIdFromClients(String name) throws SQLException {
		String query = "SELECT * FROM clients WHERE name=?";
		Vector v = retrieve(query, new String[] { name });
		if (v == null | v.size() == 0)
			return null;
		Client info = (Client) v.firstElement();

		return info.getClientId();
	}

	/**
	 * Returns the name of the client with the given id, or null if not found.
	 */
	public String getNameFromClient(String clientId) throws SQLException {
		Client client = getClient(clientId);
		if (client == null) {
			return null;
		} else {
			return client.getName();
		}
	}

	/**
	 * Returns the first column of the first result row as int
	 */
	private int getCountValue(String query) throws SQLException {
		return getCountValue(query, new String[0]);
	}

	private int getCountValue(String query, String[] params) throws SQLException {
		Statement st = getDbConnection().getConnectionStatement();
		int count = 0;
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			PreparedStatement ps = prepare(st, query, params);
			ResultSet rs = ps.executeQuery();

			if (rs.next()) {
				count = rs.getInt(1);
			}
			rs.close();
			ps.close();
			st.close();
			getDbConnection().close();
			return count;
		} catch (SQLException ex) {
			sesamLogger
					.warn("DB SQL Exception in ClientsHandler.getCountValue: "
							+ ex.getMessage());
			throw ex;
		}
	}

	/**
	 * getCountValue for Strings
	 */
	private String getStringValue(String query) throws SQLException {
		return getStringValue(query, new String[0]);
	}

	private String getStringValue(String query, String[] params) throws SQLException {
		Statement st = getDbConnection().getConnectionStatement();
		String result = null;
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			PreparedStatement ps = prepare(st, query, params);
			ResultSet rs = ps.executeQuery();

			if (rs.next()) {
				result = rs.getString(1);
			}
			rs.close();
			ps.close();
			st.close();
			getDbConnection().close();
			return result;
		} catch (SQLException ex) {
			sesamLogger
					.warn("DB SQL Exception in ClientsHandler.getStringValue: "
							+ ex.getMessage());
			throw ex;
		}
	}

	/**
	 * returns the permitted clients with ("SELECT count(*) FROM clients where
	 * permit='y'");
	 */
	public int getPermittedClientsCount() throws SQLException {
		String query = "SELECT count(*) FROM clients where permit='y'";
		return getCountValue(query);
	}

	/**
	 * Returns the ClientIds to the clients (without comma separation)
	 */
	public String[] getClientIdsFromClients() throws SQLException {
		Vector v = new Vector();
		Client[] clients = retrieveClients();
		for (int i = 0; i < clients.length; i++) {
			Client client = clients[i];
			v.add(client.getClientId());
		}
		String[] infos = (String[]) v.toArray(new String[v.size()]);
		return infos;
	}

	/**
	 * It selects the os from clients of the clients that has the specified name.
	 */
	public String getOsFromClients(String name) throws SQLException {
		String query = "SELECT os FROM clients WHERE name=?";
		return getStringValue(query, new String[] { name });
	}

	/**
	 * Returns all clients from DB
	 * 
	 * @return the clients from DB
	 * @throws SQLException
	 */
	public Client[] getAllClients() throws SQLException {
		String query = "SELECT * FROM clients";
		Vector v = retrieve(query);
		Client[] infos = (Client[]) v.toArray(new Client[v.size()]);
		return infos;
	}

	/**
	 * Returns the clients matching the backup type: OS independent types give
	 * the clients of the supported platforms, otherwise the clients with the
	 * same platform as the given client.
	 */
	public Client[] getClientsViaBackupType(String clientId, String backupType)
			throws SQLException {
		Client[] infos = null;
		boolean isExistingClient = clientExists(clientId);

		String query = null;

		if (isExistingClient) {
			query = "SELECT flags FROM task_types WHERE task_types.backup_type = ?";
			String result = getStringValue(query, new String[] { backupType });
			if (result != null && StringUtils.contains(result, "os_indep")) {
				infos = getIndependentClients(backupType);
			} else {

				query = "SELECT * FROM clients, oper_systems "
						+ "WHERE clients.os = oper_systems.os AND (oper_systems.platform = "
						+ "(SELECT oper_systems.platform FROM clients, oper_systems "
						+ "WHERE clients.os = oper_systems.os AND clients.client_id=?"
						+ "))" + " ORDER BY clients.name";
				Vector v = retrieve(query, new String[] { clientId });

				infos = (Client[]) v.toArray(new Client[v.size()]);
			}
		} else {
			infos = getIndependentClients(backupType);
		}

		return infos;
	}

	private Client[] getIndependentClients(String backupType)
			throws SQLException {
		String query = "SELECT protection FROM task_types WHERE task_types.backup_type = ?";
		String protection = getStringValue(query, new String[] { backupType });
		String platforms = decodeProtection(protection);
		query = "SELECT clients.* FROM clients, oper_systems WHERE clients.os = oper_systems.os AND (oper_systems.platform in ("
				+ platforms + "))" + " ORDER BY clients.name";
		Vector v = retrieve(query);
		Client[] infos = (Client[]) v.toArray(new Client[v.size()]);
		return infos;
	}

	/**
	 * Used from getIndependentClients(String backupType)
	 */
	private String decodeProtection(String protection) {
		ProtectionFlags protFlags = new ProtectionFlags();
		int intProtection = 0;
		StringBuffer sb = new StringBuffer();
		try {
			intProtection = Integer.parseInt(protection, 16);
		} catch (NumberFormatException e) {

		}

		protFlags.setProtectionFlags(intProtection);

		if (protFlags.isNetwareFlag()) {
			sb.append("'NETWARE',");
		}
		if (protFlags.isUnixFlag()) {
			sb.append("'UNIX',");
		}
		if (protFlags.isWindowsFlag()) {
			sb.append("'WNT',");
		}

		int length = sb.length();

		// drop the trailing comma
		if (length > 0) {
			sb.setLength(length - 1);
		} else {
			sb.append("NULL");
		}

		return sb.toString();
	}

}
