/*
 * Builds and runs INSERT and UPDATE statements for one row of the mediapool_locations table, using
 * a MediapoolLocation held in the info field. insertInfo and getUpdateString read the same seven
 * getters, write the text "null" as SQL NULL, and quote the rest after escape doubles single
 * quotes. updateInfo wraps the SET list in an UPDATE that finds the row by its original name.
 * Statements run through doExecute with the object's caller and user, and each result comes back
 * paired with the SQL text.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.MediapoolLocation;

import java.sql.SQLException;

public class MediapoolLocationsRow extends ServerSideRow {

	private static final String TABLE_NAME = "mediapool_locations";

	/** database row info */
	private MediapoolLocation info;

	public MediapoolLocationsRow() {
		super();
		info = new MediapoolLocation();
		setTableName(TABLE_NAME);
	}
	
	/**
	 * Columns go in the order path to name. Name is the last column and the only step that closes
	 * both lists, so it must be set for a complete statement.
	 */
	public DataInfo insertInfo() throws SQLException {
		String PRAEFIX = "INSERT INTO " + TABLE_NAME + " ";
		String praefixValues = "(";
		String postfixValues = "(";
		Object value = info.getPath();
		// A null value, or a hash code of 0 (for a String, the empty string), omits the column.
		if (value != null && value.hashCode() != 0) {
			praefixValues += "path, ";
			if ( value.equals( "null" ) )
				postfixValues += "null,";
			else
				postfixValues += "'" + escape( value ) + "',";
		}
		value = info.getCapacity();
		if (value != null && value.hashCode() != 0) {
			praefixValues += "capacity, ";
			if ( value.equals( "null" ) )
				postfixValues += "null,";
			else
				postfixValues += "'" + escape( value ) + "',";
		}
		value = info.getComment();
		if (value != null && value.hashCode() != 0) {
			praefixValues += "comment, ";
			if ( value.equals( "null" ) )
				postfixValues += "null,";
			else
				postfixValues += "'" + escape( value ) + "',";
		}
		value = info.getLoadCmd();
		if (value != null && value.hashCode() != 0) {
			praefixValues += "load_cmd, ";
			if ( value.equals( "null" ) )
				postfixValues += "null,";
			else
				postfixValues += "'" + escape( value ) + "',";
		}
		value = info.getUnloadCmd();
		if (value != null && value.hashCode() != 0) {
			praefixValues += "unload_cmd, ";
			if ( value.equals( "null" ) )
				postfixValues += "null,";
			else
				postfixValues += "'" + escape( value ) + "',";
		}
		value = info.getDevicePath();
		if (value != null && value.hashCode() != 0) {
			praefixValues += "device_path, ";
			if ( value.equals( "null" ) )
				postfixValues += "null,";
			else
				postfixValues += "'" + escape( value ) + "',";
		}
		value = info.getName();
		if (value != null && value.hashCode() != 0) {
			// Name has no "null" check here, so the text "null" is inserted as the quoted string
			// 'null', not as SQL NULL.
			praefixValues += "name)";
			postfixValues += "'" + escape( value ) + "')";
		}
		String sql = PRAEFIX + praefixValues + " VALUES " + postfixValues;
		return new DataInfo( doExecute(sql, info.getCaller(), info.getUser() ), sql );
	}
	
	/**
	 * Get the SET part of the SQL statement to update the mediapool_locations table.
	 * 
	 * @return This method will return the SQL statement as String
	 */
	private String getUpdateString() {
		String u = "";
		Object value = info.getPath();
		if( value != null && value.hashCode() != 0 ) {
			if ( value.toString().equals( "null" ) )
				u += ", path=null";
			else
				u += ", path='" + escape( value ) + "'";
		}
		value = info.getCapacity();
		if( value != null && value.hashCode() != 0 ) {
			if ( value.toString().equals( "null" ) )
				u += ", capacity=null";
			else
				u += ", capacity='" + escape( value ) + "'";
		}
		value = info.getComment();
		// Comment, load_cmd and unload_cmd are tested only for null, not for hash code. For these
		// three, an empty string clears the column to NULL just as "null" does. For the other
		// columns an empty value is skipped and the stored value stays.
		if( value != null ) {
			if ( value.toString().equals( "null" ) || value.toString().equals( "" ) )
				u += ", comment=null";
			else
				u += ", comment='" + escape( value ) + "'";
		}
		value = info.getLoadCmd();
		if( value != null ) {
			if ( value.toString().equals( "null" ) || value.toString().equals( "" ) )
				u += ", load_cmd=null";
			else
				u += ", load_cmd='" + escape( value ) + "'";
		}
		value = info.getUnloadCmd();
		if( value != null ) {
			if ( value.toString().equals( "null" ) || value.toString().equals( "" ) )
				u += ", unload_cmd=null";
			else
				u += ", unload_cmd='" + escape( value ) + "'";
		}
		value = info.getDevicePath();
		if( value != null && value.hashCode() != 0 ) {
			if ( value.toString().equals( "null" ) )
				u += ", device_path=null";
			else
				u += ", device_path='" + escape( value ) + "'";
		}
		value = info.getName();
		if( value != null && value.hashCode() != 0 ) {
			if ( value.toString().equals( "null" ) )
				u += ", name=null";
			else
				u += ", name='" + escape( value ) + "'";
		}
		// Strips the leading ", ", so path /p and name n give "path='/p', name='n'". If no field
		// qualifies, u is empty and this throws StringIndexOutOfBoundsException.
		return u.substring(2);
	}

	/**
	 * String.valueOf turns null into the text "null", and every single quote is doubled for use
	 * inside a quoted literal.
	 */
	private static String escape(Object value) {
		return String.valueOf( value ).replace( "'", "''" );
	}
	
	/**
	 * Update entry in table mediapool_locations. 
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
		// Matching on the original name lets the SET list change name itself.
		sql.append(" WHERE name = '");
		sql.append( escape( info.getOriginalName() ) );
		sql.append("'");
		return new DataInfo( doExecute(sql.toString(), info.getCaller(), info.getUser()), sql.toString() );
	}

	/**
	 * @return the info
	 */
	public MediapoolLocation getInfo() {
		return info;
	}

	/**
	 * @param info the info to set
	 */
	public void setInfo(MediapoolLocation info) {
		this.info = info;
	}

	@Override
	public String toString() {
		return info.toString();
	}
	
}
