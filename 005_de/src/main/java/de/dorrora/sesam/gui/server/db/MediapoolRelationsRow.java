/*
 * Builds and runs SQL INSERT and UPDATE statements for the mediapool_relations table from the one
 * MediapoolRelation that the row holds. Both statements are put together as text, field by field:
 * a field that is null or whose hashCode is 0 is left out, the text "null" becomes SQL NULL, and
 * any other value goes in as a quoted literal with its single quotes doubled. Callers fill the
 * held object through getInfo or setInfo before calling insertInfo or updateInfo, and each of
 * these returns a DataInfo built from the execution result and the SQL text.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.MediapoolRelation;

import java.sql.SQLException;

public class MediapoolRelationsRow extends ServerSideRow {

	private static final String TABLE_NAME = "mediapool_relations";
	/**
	 * Starts as an empty MediapoolRelation, so a new row can be filled through getInfo without a
	 * call to setInfo.
	 */
	private MediapoolRelation info = new MediapoolRelation();

	public MediapoolRelationsRow() {
		super();
		setTableName(TABLE_NAME);
	}

	/**
	 * The column list and the value list grow in step. Example: with only comment x and mediapool
	 * P set, they become (comment, mediapool) and ('x','P'), which gives INSERT INTO
	 * mediapool_relations (comment, mediapool) VALUES ('x','P').
	 */
	public DataInfo insertInfo() throws SQLException {
		String sql = "INSERT INTO " + TABLE_NAME + " ";
		String column = "(";
		String values = "(";
		Object data;

		// a value of "null" is written as SQL NULL
		data = info.getMediapoolLocation();
		if (!(data == null || data.hashCode() == 0)) {
			column += "mediapool_location, ";
			// Here equals is called on the object itself, while getUpdateString compares
			// data.toString() with "null".
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + escapeLiteral(data) + "',";
		}
		
		data = info.getPriority();
		if (!(data == null || data.hashCode() == 0)) {
			column += "priority, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + escapeLiteral(data) + "',";
		}
		
		data = info.getComment();
		if (!(data == null || data.hashCode() == 0)) {
			column += "comment, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + escapeLiteral(data) + "',";
		}
		
		data = info.getMediapool();
		if (!(data == null || data.hashCode() == 0)) {
			// Mediapool is added last because this branch closes both lists with ")". It has no
			// "null" check, so its value is always quoted.
			column += "mediapool)";
			values += "'" + escapeLiteral(data) + "')";
		}
		
		sql += column + " VALUES " + values;
		return new DataInfo(doExecute(sql, info.getCaller(), info.getUser()), sql);
	}
	
	// builds the SET part; the leading ", " is cut off at the end
	private String getUpdateString() {
		String u = "";
		Object data;
		
		data = info.getMediapoolLocation();
		if (!(data == null || data.hashCode() == 0)) {
			if (data.toString().equals("null"))
				u += ", mediapool_location=null";
			else
				u += ", mediapool_location='" + escapeLiteral(data) + "'";
		}
		
		data = info.getPriority();
		if (!(data == null || data.hashCode() == 0)) {
			if (data.toString().equals("null"))
				u += ", priority=null";
			else
				u += ", priority='" + escapeLiteral(data) + "'";
		}
		
		data = info.getComment();
		if (!(data == null || data.hashCode() == 0)) {
			if (data.toString().equals("null"))
				u += ", comment=null";
			else
				u += ", comment='" + escapeLiteral(data) + "'";
		}
		
		data = info.getMediapool();
		if (!(data == null || data.hashCode() == 0)) {
			if (data.toString().equals("null"))
				u += ", mediapool=null";
			else
				u += ", mediapool='" + escapeLiteral(data) + "'";
		}
		
		// Example: with location L1, priority "null" and nothing else set, u is ",
		// mediapool_location='L1', priority=null" and the result starts at mediapool_location. At
		// least one field must be set, because substring(2) throws StringIndexOutOfBoundsException
		// on a string shorter than two characters.
		return u.substring(2);
	}
	
	public DataInfo updateInfo() throws SQLException {
		StringBuffer sql = new StringBuffer();
		// The row is found by its original location and pool, so the SET part can change both key
		// columns without losing the row.
		sql.append("UPDATE ").append(TABLE_NAME).append(" SET ").append(getUpdateString()).append(" WHERE mediapool_location = '")
			.append(escapeLiteral(info.getOriginalLocation())).append("' AND mediapool = '").append(escapeLiteral(info.getOriginalPool())).append("'");
		
		return new DataInfo(doExecute(sql.toString(), info.getCaller(), info.getUser()), sql.toString());
	}

	private static String escapeLiteral(Object data) {
		// Doubles each single quote so the value stays inside its SQL literal, for example it's
		// becomes it''s. String.valueOf turns a null into the text null.
		return String.valueOf(data).replace("'", "''");
	}

	public MediapoolRelation getInfo() {
		return info;
	}

	public void setInfo(MediapoolRelation info) {
		this.info = info;
	}

	@Override
	public String toString() {
		return info.toString();
	}
}
