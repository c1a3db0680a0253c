/*
 * Reads the loader_contents rows of one loader from the server database and returns them as a
 * LoaderContent array inside a DataInfo. The private retrieve builds the query, maps each row to a
 * LoaderContent and records the SQL text in the DataInfo. Both public methods call it and then
 * replace the Vector held as data with a typed array, so callers get an array, which is empty when
 * the loader has no rows.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.LoaderContent;
import de.dorrora.sesam.gui.server.ServersDB;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class LoaderContentsHandler {
	private SesamLogger				sesamLogger	= SesamLogger.getInstance();

	private static final String TABLE_NAME = "loader_contents";

	public  DataInfo retrieveLoaderContents(String name) throws SQLException {
		DataInfo ret = retrieve(name);
		Vector lst = (Vector) ret.getData();
		LoaderContent[] drcs = (LoaderContent[]) lst.toArray(new LoaderContent[lst.size()]);
		ret.setData(drcs);
		return ret;
	}

	/**
	 * A null loader becomes the text "null" through String.valueOf, so it matches only a row whose
	 * loader column holds that word. Rows come back sorted by the number column.
	 */
	private DataInfo retrieve(String loader) throws SQLException {
		Connection con = ServersDB.getInstance().getConnection(false);
		Statement stmt = ServersDB.getInstance().createStatement(con, false);
		Vector<LoaderContent> lst = new Vector<LoaderContent>();
		// quotes in the value are doubled so it stays a single SQL string literal
		String sqlQuery = "SELECT * FROM " + TABLE_NAME + " WHERE loader=" + "'" + String.valueOf(loader).replace("'", "''") + "' ORDER BY number ";
		ResultSet rst = null;
		try {
			rst = ServersDB.getInstance().executeQuery(stmt, sqlQuery, false);
			while (rst.next() == true) {
				LoaderContent drc = new LoaderContent();
				drc.setLoader(rst.getString("loader"));
				drc.setObject(rst.getString("object"));
				drc.setNumber(rst.getString("number"));
				drc.setLbl(rst.getString("lbl"));
				drc.setBarcode(rst.getString("barcode"));
				drc.setCheckLbl(rst.getString("check_lbl"));
				drc.setCheckedlbl(rst.getString("checkedlbl"));
				drc.setFromObject(rst.getString("from_object"));
				drc.setFromNumber(rst.getString("from_number"));
				drc.setToObject(rst.getString("to_object"));
				drc.setToNumber(rst.getString("to_number"));
				// The original loader starts out equal to the loader read from the row.
				drc.setOriginalLoader(drc.getLoader());
				lst.add(drc);
			}
		} catch (SQLException e) {
			// The failure is logged and rethrown as SQLQueryException carrying the query text. The
			// finally block still passes the result set, statement and connection to
			// closeConnection.
			sesamLogger.warn("DB SQL Exception in LoaderContentsHandler.retrieve: " + e.getMessage());
			throw new SQLQueryException(e, sqlQuery);
		}
		finally {
			ServersDB.getInstance().closeConnection(rst, stmt, con, sqlQuery, false);
		}
		DataInfo di = new DataInfo();
		di.addQuery(sqlQuery);
		di.setData(lst);
		return di;
	}

	public DataInfo getLoaderContents(String loader) throws SQLException {
		DataInfo ret = retrieve(loader);

		// The data set by retrieve is always a Vector, so this cast holds. An empty Vector gives
		// an empty array, not null.
		Vector lst = (Vector) ret.getData();
		LoaderContent[] drcs = (LoaderContent[]) lst.toArray(new LoaderContent[lst.size()]);
		ret.setData(drcs);
		return ret;
	}
}
