package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.Command;
import de.dorrora.sesam.gui.server.ServersDB;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Server-side access to the "commands" table. Each public method returns a DataInfo that holds the
 * SQL it ran next to the result data.
 */
public class CommandsHandler {

	private SesamLogger sesamLogger = SesamLogger.getInstance();

	private static final String TABLE_NAME = "commands"; //$NON-NLS-1$

	/** Doubles single quotes so the value can be embedded in an SQL string literal. */
	private static String escapeSql(String value) {
		// Example: a'b becomes a''b, so the quote stays inside the literal. A null passes through
		// unchanged and is then concatenated as the text null.
		return value == null ? null : value.replace("'", "''"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private Vector retrieve(String query) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);
		Vector v = new Vector();
		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			while (rs.next()) {
				Command info = new Command();
				info.setName(rs.getString("name")); //$NON-NLS-1$
				info.setOwner(rs.getString("owner")); //$NON-NLS-1$
				info.setType(rs.getString("type")); //$NON-NLS-1$
				info.setHost(rs.getString("host")); //$NON-NLS-1$
				info.setUserName(rs.getString("user_name")); //$NON-NLS-1$
				info.setCommand(rs.getString("command")); //$NON-NLS-1$
				// Keeps the name as loaded, because the entity's current name may later be changed
				// apart from it.
				info.setOriginalName(info.getName());
				v.add(info);
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in CommandsHandler.retrieve: " + ex.getMessage()); //$NON-NLS-1$
			throw new SQLQueryException(ex, query);
		} finally {
			// Runs on success and on failure, so the result set, statement and connection are
			// released even when the query throws.
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		return v;
	}

	/**
	 * Each entity is handled by its flags in the order delete, insert, update, so an entity with
	 * several flags set only gets the first. An entity with no flag set adds no query and counts
	 * as successful. The overall flag is false if any single operation failed, but operations that
	 * already ran are not undone.
	 */
	private DataInfo storeCommands(Command[] infos) throws SQLException {
		boolean allSuccessful = true;
		DataInfo result = new DataInfo(true);
		for (Command info : infos) {
			DataInfo success = new DataInfo();
			if (info.isDelete()) {
				success = doDelete(info);
				result.addQuery(success.getQuery());
			} else if (info.isInsert()) {
				success = doInsert(info);
				result.addQuery(success.getQuery());
			} else if (info.isUpdate()) {
				success = doUpdate(info);
				result.addQuery(success.getQuery());
			}
			if (!success.getFlag()) {
				allSuccessful = false;
			}
		}
		result.setFlag(allSuccessful);
		return result;
	}

	private DataInfo doDelete(Command info) throws SQLException {
		CommandsRow row = new CommandsRow();
		row.addWhereCondition("name", info.getName()); //$NON-NLS-1$
		DataInfo success = row.deleteRow(null);
		return success;
	}

	private DataInfo doInsert(Command info) throws SQLException {
		CommandsRow row = new CommandsRow();
		row.setInfo(info);
		row.addWhereCondition("name", info.getName()); //$NON-NLS-1$
		// Inserts only when no row has this name yet. Otherwise it reports failure with an empty
		// query and does not add a duplicate.
		if (row.getRowCount() == 0) {
			return row.insertInfo(null);
		} else {			
			return new DataInfo(false, new String());
		}
	}

	private DataInfo doUpdate(Command info) throws SQLException {
		CommandsRow row = new CommandsRow();
		row.setInfo(info);
		return row.updateInfo(null);
	}

	public DataInfo getCommand(String name) throws SQLException {
		String query = "SELECT * FROM " + TABLE_NAME + " WHERE name='" + escapeSql(name) + "'"; //$NON-NLS-1$ //$NON-NLS-2$
		Vector v = retrieve(query);
		Command info = new Command();
		try {
			// When no row matches, the data is null rather than an exception.
			info = (Command) v.firstElement();
		} catch (NoSuchElementException e) {
			info = null;
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(info);
		return dataInfo;
	}

	public DataInfo getCommands() throws SQLException {
		String query = "SELECT * FROM " + TABLE_NAME + " ORDER BY name"; //$NON-NLS-1$ //$NON-NLS-2$
		Vector v = retrieve(query);
		// An empty table gives an empty array, not null.
		Command[] infos = (Command[]) ((v.toArray(new Command[v.size()])));
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}

	private String[] getStringValues(String query) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);
		Vector v = new Vector();
		ResultSet rs = null;
		try {
            rs = ServersDB.getInstance().executeQuery(st, query, false);
			while (rs.next()) {
				v.add(rs.getString(1));
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in CommandsHandler.getStringValues: " + ex.getMessage()); //$NON-NLS-1$
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		String[] infos = (String[]) ((v.toArray(new String[v.size()])));
		return infos;
	}

	/**
	 * Get "name" from "commands" as String[]
	 */
	public DataInfo getNamesFromCommands() throws SQLException {
		String query = "SELECT name FROM " + TABLE_NAME + " ORDER BY name"; //$NON-NLS-1$ //$NON-NLS-2$
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(getStringValues(query));
		return dataInfo;
	}

	/**
	 * Save the given entities. Depending on their state they will be inserted, updated or delete in/from database.
	 * 
	 * @param infos
	 *            Commands entities to save
	 * @return DataInfo data structure that contains some helpful information
	 * @throws SQLException
	 */
	public DataInfo saveCommands(Command[] infos) throws SQLException {
		DataInfo success = storeCommands(infos);
		return success;
	}

	/**
	 * Delete a command specified by a given command name.
	 * 
	 * @param name
	 *            command name (key)
	 * @return DataInfo data structure that contains some helpful information
	 * @throws SQLException
	 */
	public DataInfo deleteCommandByName(String name) throws SQLException {
		// Only the name is set, because the delete matches on name alone.
		Command command = new Command();
		command.setName(name);
		DataInfo info = doDelete(command);
		return info;
	}

	/**
	 * Update the given entity, if it has been changed.
	 * 
	 * @param command
	 *            command entity to save
	 * @return DataInfo data structure that contains some helpful information
	 * @throws SQLException
	 */
	public DataInfo updateCommand(Command command) throws SQLException {
		DataInfo info = doUpdate(command);
		return info;
	}

	/**
	 * Store the given entity by insert a new database row for it.
	 * 
	 * @param command
	 *            command entity to save
	 * @return DataInfo data structure that contains some helpful information
	 * @throws SQLException
	 */
	public DataInfo storeCommand(Command command) throws SQLException {
		// Goes through storeCommands, so the entity's flags decide what happens. If no insert,
		// update or delete flag is set, nothing is written.
		Command[] infos = new Command[] { command };
		return storeCommands(infos);
	}

	private int getCountValue(String query) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);
		int count = 0;
		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			// Only the first column of the first row is read. With no row the count stays 0.
			if (rs.next()) {
				count = rs.getInt(1);
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in CommandsHandler.getCountValue: " + ex.getMessage()); //$NON-NLS-1$
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		return count;
	}

	/**
	 * The number of the commands for a given client ID.
	 * 
	 * @param clientId
	 *            client ID
	 * @throws SQLException
	 */
	public DataInfo getCountCommandsByHost(String clientId) throws SQLException {
		String idValue;
		// A null ID becomes the SQL literal null. Since "client_id = null" matches no row in SQL,
		// the count is then 0.
		if (clientId == null) {
			idValue = "null"; //$NON-NLS-1$
		} else {
			try {
				// Parsing to long and back keeps the value unquoted and numeric, e.g. " 42 "
				// becomes "42". Non-numeric input is rejected with an SQLException before any
				// query runs.
				idValue = String.valueOf(Long.parseLong(clientId.trim()));
			} catch (NumberFormatException e) {
				throw new SQLException("Invalid client ID: " + clientId); //$NON-NLS-1$
			}
		}
		String query = "SELECT COUNT (*) FROM " + TABLE_NAME + ", clients WHERE " //$NON-NLS-1$ //$NON-NLS-2$
				+ TABLE_NAME + ".host=clients.name" //$NON-NLS-1$
				+ " AND clients.client_id = " + idValue; //$NON-NLS-1$
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(new Integer(getCountValue(query)));
		return dataInfo;
	}

}
