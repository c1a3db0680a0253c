/*
 * Reads and writes the cal_sheets table, mapping rows to CalSheet objects and answering through
 * DataInfo. All row reads go through the private retrieve, which maps each row, records its id as
 * the original id, and closes its connection in finally. storeCalSheets dispatches each sheet to
 * delete, insert or update through CalSheetsRow, keyed by id. The other methods count sheets by
 * id, fetch one sheet by id or all sheets of one start day, and delete an event's future sheets.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.CalSheet;
import de.dorrora.sesam.gui.server.RemoteTime;
import de.dorrora.sesam.gui.server.ServersDB;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.util.NoSuchElementException;
import java.util.Vector;

public class CalSheetsHandler {
	private SesamLogger sesamLogger = SesamLogger.getInstance();

	private static final String TABLE_NAME = "cal_sheets";

	public CalSheetsHandler() { }

	/**
	 * Escapes single quotes so the value can be embedded in a SQL string literal.
	 */
	private static String escape(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Retrieves calendarsheets according to given query string.
	 * @param query Query string (choosing calendarsheets)
	 * @param traceLevel Trace level (not evaluated)
	 * @return Vector of cal sheets.
	 * @throws SQLException Database trouble.
	 */
	private Vector retrieve(String query, int traceLevel) throws SQLException {
		// Connection and statement are obtained before the try, so a failure here propagates
		// without the logging and closing below.
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);

		Vector v = new Vector();

		ResultSet rs = null;

		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			CalSheet info = null;

			while (rs.next()) {
				info = new CalSheet();
				info.setId(rs.getString("id"));
				info.setStart(rs.getString("start"));
				info.setEndTime(rs.getString("end_time"));
				info.setEvType(rs.getString("ev_type"));
				info.setEvId(rs.getString("ev_id"));
				info.setSchedule(rs.getString("schedule"));
				info.setPriority(rs.getString("priority"));
				info.setState(rs.getString("state"));
				info.setObject(rs.getString("object"));
				info.setSuppress(rs.getString("suppress"));
				info.setMsg(rs.getString("msg"));

				// The loaded id is kept as the original id, so the sheet can still be matched
				// after its id is edited.
				info.setOriginalId(info.getId());

				v.add(info);
			}

		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in CalSheetsHandler.retrieve: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}

		return v;
	}

	/**
	 * Invokes operation to remove, insert or update recordsets specified by infos array
	 *
	 * @param infos
	 * @return success
	 * @throws SQLException Database trouble.
	 */
	public Boolean storeCalSheets(CalSheet infos[]) throws SQLException {
		// Sheets are processed in order with delete first, then insert, then update. Unflagged
		// sheets count as successful. One failure makes the result false but does not stop the
		// loop.
		boolean allSuccessful = true;

		for (int i = 0; i < infos.length; i++) {
			CalSheet info = infos[i];

			boolean success = true;
			if (info.isDelete()) {
				success = doDelete(info).getFlag();
			} else if (info.isInsert()) {
				success = doInsert(info).getFlag();
			} else if (info.isUpdate()) {
				success = doUpdate(info).getFlag();
			}

			if (! success) {
				allSuccessful = false;
			}
		}

		return new Boolean(allSuccessful);

	}

	private DataInfo doDelete(CalSheet info) throws SQLException {
		CalSheetsRow calSheetsRow = new CalSheetsRow();
		// Every row carrying this id is removed.
		calSheetsRow.addWhereCondition("id", info.getId());
		return calSheetsRow.deleteRow(null);
	}

	private DataInfo doInsert(CalSheet info) throws SQLException {
		CalSheetsRow calSheetsRow = new CalSheetsRow();
		calSheetsRow.setInfo(info);
		calSheetsRow.addWhereCondition("id", info.getId());

		// An existing id gives a false flag with an empty query, so duplicates are never inserted.
		if (calSheetsRow.getRowCount() == 0) {
			return calSheetsRow.insertInfo();
		} else {
			return new DataInfo(false, new String());
		}
	}

	private DataInfo doUpdate(CalSheet info) throws SQLException {
		CalSheetsRow calSheetsRow = new CalSheetsRow();
		calSheetsRow.setInfo(info);
		return calSheetsRow.updateInfo();
	}

	public Integer retrieveCalSheetsCount(String id) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);
		sesamLogger.debug("CalSheetHandler.retrieveCalSheetsCount()...");

		// The count stays 0 if the query returns no row.
		String query = "SELECT count(*) FROM cal_sheets WHERE id='" + escape(id) + "'";
		int count = 0;
		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			if (rs.next()) {
				count = rs.getInt(1);
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in CalSheetsHandler.retrieveCalSheetsCount: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}

		return new Integer(count);
	}

	public DataInfo getCalSheet(String id) throws SQLException {
		String query = "SELECT * FROM cal_sheets WHERE id='" + escape(id) + "' ORDER BY id";
		// The id is also the sort key, so when several rows share it, the first one the database
		// returns becomes the result.
		Vector v = retrieve(query, 2);

		CalSheet info = new CalSheet();
		try {
			info = (CalSheet) v.firstElement();
		}
		// empty recordset is ok, therefore we have to return 'null'
		catch (NoSuchElementException e) {
			info = null;
		}

		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(info);

		return dataInfo;
	}

	public DataInfo deleteFromCalSheets(String idValue) throws SQLException, ParseException {

		FormatedDate fd = new FormatedDate();
		// The current time comes from RemoteTime in table format. A ParseException while
		// formatting propagates to the caller before anything is deleted.
		String current = fd.toTableFormat(RemoteTime.currentDateTime());

		CalSheetsRow row = new CalSheetsRow();
		// Only sheets of the event that start strictly after now are removed. Sheets already
		// started or in the past remain.
		String sql = "DELETE FROM cal_sheets WHERE ev_id='" + escape(idValue) + "'" + " AND start>'" + current + "'";
		// The DataInfo carries the doExecute result together with the executed SQL text.
		return new DataInfo(row.doExecute(sql, "", ""), sql);
	}

	public DataInfo getCalSheetsByStart(String start, boolean cyclicContext) throws SQLException {
		// The start value must be a bare day D. The query then covers D 00:00 through D
		// 23:59:59.999999, so every sheet starting that day is included, sorted by start.
		String query = "SELECT * FROM cal_sheets WHERE (start>='" + escape(start) + " 00:00') " + "AND (start<='" + escape(start) + " 23:59:59.999999') "
				+ "ORDER BY start";

		int traceLevel = 2;
		// The cyclic context only raises the trace level passed to retrieve from 2 to 3. The query
		// stays the same.
		if (cyclicContext) {
			traceLevel = 3;
		}
		Vector v = retrieve(query, traceLevel);

		CalSheet[] infos = (CalSheet[]) v.toArray(new CalSheet[v.size()]);

		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);

		return dataInfo;
	}
}
