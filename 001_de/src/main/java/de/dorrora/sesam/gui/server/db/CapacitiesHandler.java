/*
 * Reads and writes the capacities table, whose rows are identified by a drive type and media type
 * pair, mapping them to Capacity objects. Results go back in DataInfo envelopes that also record
 * the SQL text. retrieve opens a ServersDB connection, maps each row, remembers both key columns
 * as original values, and closes everything in finally. getCapacity takes the first row of such a
 * query. saveSchedules dispatches records to delete, insert or update through CapacitiesRow and
 * gathers the queries they ran. The lookup methods return single values (media type, size,
 * protection, maximum size) for the given keys.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.Capacity;
import de.dorrora.sesam.gui.common.info.SesamTable;
import de.dorrora.sesam.gui.server.ServersDB;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * This is the capacity handler for dealing with the capacities tables.
 *
 */

public class CapacitiesHandler {
	private SesamLogger sesamLogger = SesamLogger.getInstance();

	private static final String TABLE_NAME = "capacities";



	public CapacitiesHandler() { }

	/**
	 * Escapes single quotes so the value can be embedded in a SQL string literal.
	 */
	private static String escape(String value) {
		return value == null ? null : value.replace("'", "''");
	}


	private DataInfo retrieveCapacities() throws SQLException {

		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		// Sorting by media type first groups all drive types of a medium together.
		query.append(" ORDER BY media_type, drive_type");

		int traceLevel = 2;
		Vector v = retrieve(query.toString(), traceLevel);

		Capacity[] infos = (Capacity[]) v.toArray(new Capacity[ v.size() ]);

		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query.toString());
		dataInfo.setData(infos);

		return dataInfo;
	}

	public Vector retrieve(String query, int traceLevel) throws SQLException {

		// Connection and statement are created outside the try, so a failure here skips the
		// logging and closing below.
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);

		Vector v = new Vector();

		ResultSet rs = null;

		try{
 			rs = ServersDB.getInstance().executeQuery(st, query, false);
			Capacity info = null;

			while ( rs.next() )
			{
				info = new Capacity();
				info.setDriveType(rs.getString("drive_type"));
				info.setMediaType(rs.getString("media_type"));
				info.setSize(rs.getString("size"));
				info.setProtection(rs.getString("protection"));

				// Both key columns are remembered, since a capacity is identified by the pair, not
				// by one column.
				info.setOriginalDriveType(info.getDriveType());
				info.setOriginalMediaType(info.getMediaType());

				v.add(info);
			}

		} catch(SQLException ex) {
		    sesamLogger.warn("DB SQL Exception in CapacitiesHandler.retrieve: "+ex.getMessage());
			throw new SQLQueryException(ex , query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}

		return v;

	}

	/**
	 * Unlike the other handlers' save methods, the result DataInfo gathers the query of every
	 * delete, insert or update, in record order. A record with none of these flags adds no query.
	 * The final flag is false if any handled record reported failure, and a failure does not stop
	 * later records.
	 */
	public DataInfo saveSchedules(SesamTable infos[]) throws SQLException {

		boolean allSuccessful = true;
		DataInfo result = new DataInfo(true);

		for(int i = 0; i < infos.length; i++)
		{
			Capacity info = (Capacity)infos[ i ];

			// For a record with none of the flags, this fresh DataInfo decides the success check
			// below.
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

			if(success.getFlag() == false) {
				allSuccessful = false;
			}
		}

		result.setFlag(allSuccessful);

		return result;

	}

	/*
	 * Problem! if table has no (restricted/primary) key, delete to verysimilar/identical rows results in deleting all as well!
	 */
	public DataInfo doDelete(SesamTable info) throws SQLException {

		CapacitiesRow row = new CapacitiesRow();
		// Rows matching both the drive type and the media type are deleted, so other media on the
		// same drive stay.
		row.addWhereCondition("drive_type", ((Capacity)info).getDriveType());
		row.addWhereCondition("media_type", ((Capacity)info).getMediaType());
		DataInfo success = row.deleteRow(null);

		return success;

	}


	public DataInfo doInsert(SesamTable info) throws SQLException {

		CapacitiesRow row = new CapacitiesRow();
		row.addWhereCondition("drive_type", ((Capacity)info).getDriveType());
		row.addWhereCondition("media_type", ((Capacity)info).getMediaType());
		row.setInfo((Capacity)info);

		// The insert happens only when the pair is not yet stored. An existing pair returns a
		// false flag and an empty query.
		if(row.getRowCount() == 0) {
			// inserted capacity does not yet exist in table
			return row.insertInfo();
		} else {
			return new DataInfo(false, new String()); // SQL-Query not yet created
		}

	}


	public DataInfo doUpdate(SesamTable info) throws SQLException {

		CapacitiesRow row = new CapacitiesRow();
		// No WHERE condition is added before updateInfo is called.
		row.setInfo((Capacity)info);
		return row.updateInfo();

	}

	/**
	 * Counts the capacities with the given protection.
	 *
	 * @param protection
	 *
	 * @return the count together with the executed query
	 *
	 * @throws SQLException
	 *
	 */
	public DataInfo retrieveCount(String protection) throws SQLException {

		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);

		// The count is returned as an Integer in the data slot, and the query is recorded. With no
		// result row it stays 0.
		String query="SELECT count(*) FROM capacities WHERE protection='"+escape(protection)+"'";
		int count=0;
		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			if(rs.next()) {
				count = rs.getInt(1);
			}
		} catch(SQLException ex) {
		    sesamLogger.warn("DB SQL Exception in CapacitiesHandler.retrieveCapacitiesCount: "+ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}

		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(new Integer(count));

		return dataInfo;
	}


	public DataInfo getCapacities() throws SQLException {

		return retrieveCapacities();

	}

	private Capacity getCapacity(String query) throws SQLException {
		int traceLevel = 2;
		// Calling toString on a String returns the same text, so the query runs unchanged.
		Vector v = retrieve(query.toString(), traceLevel);

		Capacity info = new Capacity();
		try {
			// Only the first row is used. An empty result is turned into null below.
			info = (Capacity) v.firstElement();
		}
		// empty recordset is ok, therefore we have to return 'null'
		catch(NoSuchElementException e){
			info = null;
		}
		return info;
	}

	public DataInfo getMediaTypeFromCapacities(String driveType) throws SQLException {

		// Only the drive type is matched, with no ORDER BY. When a drive has several media types,
		// whichever row the database returns first decides the answer.
		String query = "SELECT * FROM capacities WHERE drive_type='" + escape(driveType) + "'";
		Capacity info = getCapacity(query);

		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		// When no row matches, the data is left unset.
		if (info != null) {
			dataInfo.setData(info.getMediaType());
		}

		return dataInfo;

	}

	public DataInfo getKapazNumFromCapacities(String mediaType, String driveType) throws SQLException {

		String query = "SELECT * FROM capacities WHERE media_type='" + escape(mediaType) + "' AND drive_type='" + escape(driveType) + "'";
		Capacity info = getCapacity(query);

		DataInfo dataInfo = new DataInfo();
		if (info != null) {
			dataInfo.setData(info.getSize());
		}
		dataInfo.addQuery(query);

		return dataInfo;

	}

	public DataInfo getProtectionFromCapacities(String mediaType, String driveType) throws SQLException {

		String query = "SELECT * FROM capacities WHERE media_type='" + escape(mediaType) + "' AND drive_type='" + escape(driveType) + "'";
		Capacity info = getCapacity(query);

		// Unlike the other lookups, a missing pair yields an empty string instead of unset data.
		DataInfo dataInfo = new DataInfo();
		if (info != null) {
			dataInfo.setData(info.getProtection());
		} else {
			dataInfo.setData("");
		}
		dataInfo.addQuery(query);

		return dataInfo;

	}


	public DataInfo insertCapacity(Capacity capacity) throws SQLException {

		// Routing through doInsert means an existing drive and media pair is refused with a false
		// flag.
		return doInsert(capacity);

	}

	public DataInfo updateCapacity(Capacity capacity) throws SQLException {

		// The original key fields are overwritten with the current values before the update,
		// discarding whatever was loaded earlier.
		capacity.setOriginalDriveType(capacity.getDriveType());
		capacity.setOriginalMediaType(capacity.getMediaType());

		return doUpdate(capacity);

	}

	public DataInfo getMaxSizeFromCapacities(String mediaType) throws SQLException {

		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);


		String result = null;
		// MAX over no matching rows gives a single NULL row in SQL, so the result is then null.
		String query = "SELECT MAX(size) FROM capacities WHERE media_type='" + escape(mediaType) + "'";

		ResultSet rs = null;
		try {
  		    // The query is logged at info level before it runs, unlike the other reads in this
  		    // class.
  		    sesamLogger.info("DB SQL Executing: '"+query+"'");
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			if (rs.next()) {
				result = rs.getString(1);
			}
		} catch(SQLException ex) {
	        sesamLogger.warn("DB SQL Exception in CapacitiesHandler.getMaxSizeFromCapacities: "+ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}

		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(result);

		return dataInfo;

	}
}
