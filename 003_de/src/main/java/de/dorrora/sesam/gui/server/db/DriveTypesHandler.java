package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.DriveType;
import de.dorrora.sesam.gui.common.info.SesamTable;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * <p>
 * This class controls the drive_types.
 * </p>
 * 
 * @see DriveType
 * @see DriveTypesRow
 */
public class DriveTypesHandler implements SesamTableHandler {

	/**
	 * <p>
	 * Logger for this class
	 * </p>
	 */
	private SesamLogger sesamLogger = SesamLogger.getInstance();

	/**
	 * <p>
	 * The connection to the DB
	 * </p>
	 */
	private ServersDBConnection dbConnection;

	/**
	 * <p>
	 * The table used to manage the drive types !
	 * </p>
	 */
	private final static String TABLE_NAME = "drive_types";

	/**
	 * <p>
	 * Retrieves all drive types
	 * </p>
	 * 
	 * @return all found drive types
	 * @throws SQLException
	 */
	private DriveType[] retrieveDriveTypes() throws SQLException {
		// create the SELECT query

		StringBuffer select = new StringBuffer();
		select.append("SELECT * FROM ");
		select.append(TABLE_NAME);
		// Callers such as getDriveTypes get the types sorted by drive_typ.
		select.append(" ORDER BY drive_typ");

		int traceLevel = 2;

		Vector results = retrieve(select.toString(), traceLevel);

		DriveType[] infos = (DriveType[]) results
				.toArray(new DriveType[results.size()]);

		return infos;
	}

	/**
	 * <p>
	 * Retrieves all information for one table and column
	 * </p>
	 * 
	 * @param select the query for the DB
	 * @param traceLevel the trace level for this DB access
	 * 
	 * @return all information found as a vector of DriveTypes
	 * @throws SQLException
	 */
	public Vector retrieve(String select, int traceLevel) throws SQLException {
		return retrieve(select, new String[0], traceLevel);
	}

	/**
	 * <p>
	 * Retrieves all information for one table and column, binding the given
	 * values to the placeholders of the query
	 * </p>
	 * 
	 * @param select the query for the DB
	 * @param params the values for the placeholders of the query
	 * @param traceLevel the trace level for this DB access
	 * 
	 * @return all information found as a vector of DriveTypes
	 * @throws SQLException
	 */
	private Vector retrieve(String select, String[] params, int traceLevel)
			throws SQLException {

		Vector results = new Vector();

		Statement statement = getDbConnection().getConnectionStatement();

		try {
			this.sesamLogger.info("DB SQL Executing: '" + select + "'");
			
			PreparedStatement preparedStatement = statement.getConnection()
					.prepareStatement(select);
			for (int i = 0; i < params.length; i++) {
				preparedStatement.setString(i + 1, params[i]);
			}

			ResultSet resultSet = preparedStatement.executeQuery();

			while (resultSet.next()) {

				DriveType info = new DriveType();

				info.setDriveTyp(resultSet.getString("drive_typ"));
				info.setGenericTyp(resultSet.getString("generic_typ"));
				// The type as loaded is kept so that an update can still find the stored row after
				// drive_typ has been changed.
				info.setOriginalDriveTyp(info.getDriveTyp());

				// add the information to the result
				results.add(info);
			}
			
			resultSet.close();
			preparedStatement.close();
			statement.close();
			getDbConnection().close();

			return results;

		} catch (SQLException ex) {
			
			this.sesamLogger.warn("DB SQL Exception in DriveTypesHandler.retrieve: "
				+ ex.getMessage());
			
			// throw the exception once again
			throw ex;
		}
	}

	/**
	 * @see SesamTableHandler#save(SesamTable[])
	 */
	public Boolean save(SesamTable[] infos) throws SQLException {

		boolean allSuccessfull = true;

		DriveType info = null;
		boolean success = true;

		for (int i = 0; i < infos.length; i++) {
			info = (DriveType) infos[i];
			success = true;

			// The precedence is the same as when saving drive groups: delete, then insert, then
			// update. Unflagged entries count as success, and an empty array returns TRUE. Every
			// element must be a DriveType, otherwise the cast throws ClassCastException.
			if (info.isDelete()) {
				success = doDelete(info);
			} else if (info.isInsert()) {
				success = doInsert(info);
			} else if (info.isUpdate()) {
				success = doUpdate(info);
			}

			// keep the success state
			if (!success) {
				allSuccessfull = false;
			}
		}

		// convert the result to Boolean and put it out
		return new Boolean(allSuccessfull);
	}

	/**
	 * @see SesamTableHandler#doDelete(SesamTable)
	 */
	public boolean doDelete(SesamTable info) throws SQLException {

		// create a container for the new table
		DriveTypesRow row = new DriveTypesRow(getDbConnection());

		// add a where condition for the WHERE-clause
		// e.g. "WHERE drive_typ = 'LTO'"
		String key = "drive_typ";
		// The row is matched by its current drive_typ, not by the original type.
		String value = ((DriveType) info).getDriveTyp();
		row.addWhereCondition(key, value);

		// make the operation, returns true on success
		boolean success = row.deleteRow();

		return success;
	}

	/**
	 * @see SesamTableHandler#doInsert(SesamTable)
	 */
	public boolean doInsert(SesamTable info) throws SQLException {

		// create a container for the new table
		DriveTypesRow row = new DriveTypesRow(getDbConnection());

		// set the info to the row created
		row.setInfo((DriveType) info);

		// add a where condition for the WHERE-clause
		// e.g. "WHERE drive_typ = 'LTO'"
		String key = "drive_typ";
		String value = ((DriveType) info).getDriveTyp();
		// This condition only drives the existence check. The insert is built from the info.
		row.addWhereCondition(key, value);

		// insert only if there is no entry with this type yet
		if (row.getRowCount() == 0) {
			// make the operation, returns true on success
			return row.insertInfo();
		}
		
		// A type that already exists is reported as false rather than as an exception.
		return false;
	}

	/**
	 * @see SesamTableHandler#doUpdate(SesamTable)
	 */
	public boolean doUpdate(SesamTable info) throws SQLException {

		// create a container for the new table
		DriveTypesRow row = new DriveTypesRow(getDbConnection());

		// set the info to the row created
		row.setInfo((DriveType) info);

		// make the operation, returns true on success
		boolean success = row.updateInfo();
		
		return success;
	}

	/**
	 * @see SesamTableHandler#retrieveCount(String)
	 */
	public Integer retrieveCount(String where) throws SQLException {

		// Counts the rows of drive_types. Any SQLException is logged and rethrown.
		String select = "SELECT count(*) FROM " + TABLE_NAME;

		Statement statement = getDbConnection().getConnectionStatement();
		int count = 0;
		try {
			this.sesamLogger.info("DB SQL Executing: '" + select + "'");
			
			ResultSet resultSet = statement.executeQuery(select);

			if (resultSet.next()) {
				count = resultSet.getInt(1);
			}

			resultSet.close();
			statement.close();
			getDbConnection().close();

			return new Integer(count);

		} catch (SQLException ex) {
			
			this.sesamLogger.warn("DB SQL Exception in "
				+ "DriveTypesHandler.retrieveDriveTypesCount: "
				+ ex.getMessage());

			// throw the exception once again
			throw ex;
		}
	}

	/**
	 * @see SesamTableHandler#getDbConnection()
	 */
	public ServersDBConnection getDbConnection() {

		// The connection is lazily re-created once it has been closed. If creation fails, the
		// previous reference is returned, which may be null.
		if (this.dbConnection == null || this.dbConnection.isClosed()) {
			try {
				this.dbConnection = new ServersDBConnection();

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return this.dbConnection;
	}

	/**
	 * @see SesamTableHandler#setDbConnection(ServersDBConnection)
	 */
	public void setDbConnection(ServersDBConnection dbConnection) {
		this.dbConnection = dbConnection;
	}

	/**
	 * @param driveTyp the drive type to look up
	 * @return the drive type if it exists in the table, otherwise null
	 */
	public String getDriveTypeFromDriveTypes(String driveTyp)
			throws SQLException {

		StringBuffer select = new StringBuffer();
		select.append("SELECT * FROM ");
		select.append(TABLE_NAME);
		select.append(" WHERE drive_typ=?");

		int traceLevel = 2;

		Vector results = retrieve(select.toString(), new String[] { driveTyp },
				traceLevel);

		DriveType info = new DriveType();
		try {
			// firstElement throws NoSuchElementException on an empty Vector, and that case is
			// turned into a null result.
			info = (DriveType) results.firstElement();
		} catch (NoSuchElementException e) {
			return null;
		}

		// The value is returned as it is stored in the table.
		return info.getDriveTyp();
	}

	/**
	 * Returns all type names in drive_typ order. An empty table gives an empty array.
	 */
	public String[] getDriveTypes() throws SQLException {

		DriveType[] types = retrieveDriveTypes();
		String name = "";
		DriveType type = null;
		Vector names = new Vector();

		for (int i = 0; i < types.length; i++) {
			type = types[i];

			name = type.getDriveTyp();
			names.add(name);
		}
		String[] infos = (String[]) names.toArray(new String[names.size()]);

		return infos;
	}

	public boolean insertDriveType(DriveType driveType) throws SQLException {
		// Returns false without inserting when the type already exists.
		return doInsert(driveType);

	}
}
