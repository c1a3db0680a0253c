package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.MediaType;

import java.sql.SQLException;

public class MediaTypesRow extends ServerSideRow {

	private static final String TABLE_NAME = "media_types";
	
	/** database row info */
	private MediaType info;

	public MediaTypesRow() {
		super();
		info = new MediaType();
		setTableName(TABLE_NAME);
	}
	
	public DataInfo insertInfo() throws SQLException {
		final String PRAEFIX = "INSERT INTO " + TABLE_NAME + " ";
		String praefixValues = "(";
		String postfixValues = "(";
		Object value = info.getMediaType();
		if (value != null && value.hashCode() != 0) {
			praefixValues += "media_type) ";
			if ( value.equals( "null" ) )
				postfixValues += "null)";
			else
				postfixValues += "'" + escape(value) + "')";
		}
		String sql = PRAEFIX + praefixValues + " VALUES " + postfixValues;
		return new DataInfo( doExecute(sql, info.getCaller(), info.getUser()), sql );
	}
	
	/**
	 * Get the SET part of the SQL statement to update the media_types table.
	 * 
	 * @return This method will return the SQL statement as String
	 */
	private String getUpdateString() {
		String u = "";
		Object value = info.getMediaType();
		if( value != null && value.hashCode() != 0 ) {
			if ( value.toString().equals( "null" ) )
				u += ", media_type=null";
			else
				u += ", media_type='" + escape(value) + "'";
		}
		return u.substring(2);
	}

	/**
	 * Double single quotes so the value can stand inside an SQL string literal.
	 */
	private static String escape(Object value) {
		return String.valueOf(value).replace("'", "''");
	}
	
	/**
	 * Update entry in table media_types. 
	 * 
	 * @return the execution result together with the executed statement
	 * @throws SQLException In case of database error
	 */
	public DataInfo updateInfo() throws SQLException {
		StringBuffer sql = new StringBuffer();
		sql.append("UPDATE ");
		sql.append(TABLE_NAME);
		sql.append(" SET ");
		sql.append(getUpdateString());
		sql.append(" WHERE media_type = '");
		sql.append( escape(info.getOriginalMediaType()) );
		sql.append("'");
		return new DataInfo( doExecute(sql.toString(), info.getCaller(), info.getUser()), sql.toString() );
	}

	/**
	 * @return the info
	 */
	public MediaType getInfo() {
		return info;
	}

	/**
	 * @param info the info to set
	 */
	public void setInfo(MediaType info) {
		this.info = info;
	}

	@Override
	public String toString() {
		return info.toString();
	}
	
}
