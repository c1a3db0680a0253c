/*
 * Builds and runs INSERT and UPDATE statements for one row of the hw_loaders table, using the
 * HwLoader held in info. A caller fills the row through setInfo and then calls insertInfo or
 * updateInfo. Each of these reads the getters, adds a column only for values that are present, and
 * quotes values through esc. It then passes the finished SQL text to the inherited doExecute,
 * together with the caller and user taken from info. The result comes back as a DataInfo that
 * carries the HwLoader, the SQL text and the boolean returned by doExecute.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.HwLoader;

import java.sql.SQLException;

public class HwLoadersRow extends ServerSideRow {
	
	/**
	 * Used in the statements built here and also handed to setTableName in the constructor.
	 */
	private static final String TABLE_NAME = "hw_loaders";

	/**
	 * Starts as an empty HwLoader, so the getters can be called before setInfo. Both statements
	 * read whatever object is held here at the moment they are called.
	 */
	private HwLoader info = new HwLoader();

	/**
	 * Turns any value into text with String.valueOf and doubles each single quote, so the value
	 * can sit inside a single-quoted SQL literal. For example, it's is written as 'it''s'.
	 */
	private static String esc(Object data) {
		return String.valueOf(data).replace("'", "''");
	}
	
	public HwLoadersRow() {
		setTableName(TABLE_NAME);
	}
	
	/**
	 * Builds the column list and the value list side by side, one guarded block per field, so the
	 * n-th column always lines up with the n-th value.
	 */
	public DataInfo insertInfo() throws SQLException {
		String sql = "INSERT INTO " + TABLE_NAME + " ";
		String column = "(";
		String values = "(";

		Object data = info.getName();
		// A field is left out when it is null or its hash code is zero (an Integer 0, for
		// instance), so the database default applies to that column. The literal text null is a
		// sentinel that writes SQL NULL rather than the quoted word.
		if (data != null && data.hashCode() != 0) {
			column += "name, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + esc(data) + "',";
		}

		data = info.getDevice();
		if (data != null && data.hashCode() != 0) {
			column += "device, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + esc(data) + "',";
		}

		data = info.getClientId();
		if (data != null && data.hashCode() != 0) {
			column += "client_id, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + esc(data) + "',";
		}

		data = info.getHWLoaderTyp();
		if (data != null && data.hashCode() != 0) {
			column += "loader_type, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + esc(data) + "',";
		}

		data = info.getCtrl();
		if (data != null && data.hashCode() != 0) {
			column += "ctrl, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + esc(data) + "',";
		}

		data = info.getSlots();
		if (data != null && data.hashCode() != 0) {
			column += "slots, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + esc(data) + "',";
		}

		data = info.getDrives();
		if (data != null && data.hashCode() != 0) {
			column += "drives, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + esc(data) + "',";
		}

		data = info.getPorts();
		if (data != null && data.hashCode() != 0) {
			column += "ports, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + esc(data) + "',";
		}

		data = info.getTransport();
		if (data != null && data.hashCode() != 0) {
			column += "transport, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + esc(data) + "',";
		}

		data = info.getFirstSlot();
		if (data != null && data.hashCode() != 0) {
			column += "first_slot, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + esc(data) + "',";
		}

		data = info.getLastSlot();
		if (data != null && data.hashCode() != 0) {
			column += "last_slot, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + esc(data) + "',";
		}

		data = info.getAutounload();
		if (data != null && data.hashCode() != 0) {
			column += "autounload, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + esc(data) + "',";
		}

		data = info.getBarcode();
		if (data != null && data.hashCode() != 0) {
			column += "barcode, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + esc(data) + "',";
		}

		data = info.getLoadCmd();
		if (data != null && data.hashCode() != 0) {
			column += "load_cmd, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + esc(data) + "',";
		}

		data = info.getUnloadCmd();
		if (data != null && data.hashCode() != 0) {
			column += "unload_cmd, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + esc(data) + "',";
		}

		// Only this block closes both lists with a parenthesis, so loader_num must be set for the
		// statement to be complete. A name x with loader number 7 yields (name, loader_num) VALUES
		// ('x','7').
		data = info.getLoaderNum();
		if (data != null && data.hashCode() != 0) {
			column += "loader_num) ";
			if (data.equals("null"))
				values += "null)";
			else
				values += "'" + esc(data) + "')";
		}

		sql = sql + column + " VALUES " + values;

		// The same text is recorded in the DataInfo and passed to doExecute, so the stored query
		// is the statement that ran. The flag holds the boolean that doExecute returns.
		String sqlQuery = sql.toString();
		DataInfo dataInfo = new DataInfo();
		dataInfo.setData(info);
		dataInfo.addQuery(sqlQuery);
		dataInfo.setFlag(doExecute(sqlQuery, info.getCaller(), info.getUser()));
		return dataInfo;
	}

	/**
	 * Produces the SET clause. Each present field adds a leading comma and a column=value pair,
	 * and substring(2) strips the first comma and space, so loader_num 7 and device x give
	 * loader_num='7', device='x'. With no field set, u stays empty and substring(2) throws
	 * StringIndexOutOfBoundsException.
	 */
	private String getUpdateString() {

		String u = "";

		Object data = info.getLoaderNum();
		if (data != null && data.hashCode() != 0) {
			// Here the sentinel is tested on the toString form, so any value that prints as null
			// is written as SQL NULL.
			if (data.toString().equals("null"))
				u += ", loader_num=null";
			else
				u += ", loader_num='" + esc(data) + "'";
		}

		data = info.getName();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", name=null";
			else
				u += ", name='" + esc(data) + "'";
		}

		data = info.getDevice();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", device=null";
			else
				u += ", device='" + esc(data) + "'";
		}

		data = info.getClientId();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", client_id=null";
			else
				u += ", client_id='" + esc(data) + "'";
		}

		data = info.getHWLoaderTyp();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", loader_type=null";
			else
				u += ", loader_type='" + esc(data) + "'";
		}

		data = info.getCtrl();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", ctrl=null";
			else
				u += ", ctrl='" + esc(data) + "'";
		}

		data = info.getSlots();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", slots=null";
			else
				u += ", slots='" + esc(data) + "'";
		}

		data = info.getDrives();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", drives=null";
			else
				u += ", drives='" + esc(data) + "'";
		}

		data = info.getPorts();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", ports=null";
			else
				u += ", ports='" + esc(data) + "'";
		}

		data = info.getTransport();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", transport=null";
			else
				u += ", transport='" + esc(data) + "'";
		}

		data = info.getFirstSlot();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", first_slot=null";
			else
				u += ", first_slot='" + esc(data) + "'";
		}

		data = info.getLastSlot();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", last_slot=null";
			else
				u += ", last_slot='" + esc(data) + "'";
		}

		data = info.getAutounload();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", autounload=null";
			else
				u += ", autounload='" + esc(data) + "'";
		}

		data = info.getBarcode();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", barcode=null";
			else
				u += ", barcode='" + esc(data) + "'";
		}

		data = info.getLoadCmd();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", load_cmd=null";
			else
				u += ", load_cmd='" + esc(data) + "'";
		}

		data = info.getUnloadCmd();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", unload_cmd=null";
			else
				u += ", unload_cmd='" + esc(data) + "'";
		}

		return u.substring(2);
	}

	/**
	 * SET may assign a new loader_num, so the row is located through getOriginalLoaderNum. This
	 * lets a loader be renumbered from 7 to 8 with WHERE loader_num = '7'.
	 */
	public DataInfo updateInfo() throws SQLException {
		StringBuffer sql = new StringBuffer();
		sql.append("UPDATE ");
		sql.append(TABLE_NAME);
		sql.append(" SET ");
		sql.append(getUpdateString());
		sql.append(" WHERE loader_num = '");
		sql.append(esc(info.getOriginalLoaderNum()));
		sql.append("'");

		String sqlQuery = sql.toString();
		DataInfo dataInfo = new DataInfo();
		dataInfo.setData(info);
		dataInfo.addQuery(sqlQuery);
		dataInfo.setFlag(doExecute(sqlQuery, info.getCaller(), info.getUser()));
		return dataInfo;
	}

	public HwLoader getInfo() {
		return info;
	}

	/**
	 * Replaces the object read by insertInfo and updateInfo. The reference is kept as given, so
	 * later changes to that HwLoader show up in later statements.
	 */
	public void setInfo(HwLoader info) {
		this.info = info;
	}

	@Override
	public String toString() {
		return info.toString();
	}

}
