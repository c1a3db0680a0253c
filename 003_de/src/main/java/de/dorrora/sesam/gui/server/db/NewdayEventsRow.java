/*
 * Builds and runs the SQL that writes one newday event to the newday_events table. The event held
 * in info supplies the values. An INSERT or UPDATE string is assembled from the fields that are
 * set, with each value quoted inline, and ServerSideRow's doExecute runs it. Callers set the event
 * with setInfo before calling insertInfo or updateInfo. The boolean forms pass a null transaction
 * and return only the flag of the DataInfo result.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.NewdayEvent;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.Connection;
import java.sql.SQLException;

public class NewdayEventsRow extends ServerSideRow {
	private static final String TABLE_NAME = "newday_events";
	private NewdayEvent info = new NewdayEvent();
	
	public NewdayEventsRow( ServersDBConnection dbConnection ) {
		super();
		setTableName( TABLE_NAME );
		initRow();
	}

	/**
	 * The form of the 001 TransactionHandler, which stores the row on its transaction connection.
	 */
	public NewdayEventsRow() {
		this(null);
	}
	

	public boolean insertInfo() throws SQLException {
		return insertInfo(null).getFlag();
	}

	/**
	 * @param transaction the connection of the caller's transaction, or null for a statement of its own
	 */
	public DataInfo insertInfo(Connection transaction) throws SQLException {
		String sql = "INSERT INTO " + TABLE_NAME + " ";
		String column = "(";
		String values = "(";
		Object data = info.getObject(); 
		// A field is written only when it is non-null and its hashCode is nonzero. The text "null"
		// becomes SQL NULL and anything else a quoted literal. Columns and values grow in the same
		// order, so they stay paired.
		if(  data != null && data.hashCode() != 0 ) {
			column = column + "object, ";
			if( data.equals( "null" ) )
				values = values + "null,";
			else
				values = values + quote( data ) + ",";
		}

		data = info.getSchedule(); 
		if(  data != null && data.hashCode() != 0 ) {
			column = column + "schedule, ";
			if( data.equals( "null" ) )
				values = values + "null,";
			else
				values = values + quote( data ) + ",";
		}

		data = info.getPriority(); 
		if(  data != null && data.hashCode() != 0 ) {
			column = column + "priority, ";
			if( data.equals( "null" ) )
				values = values + "null,";
			else
				values = values + quote( data ) + ",";
		}

		data = info.getSuppress(); 
		if(  data != null && data.hashCode() != 0 ) {
			column = column + "suppress, ";
			if( data.equals( "null" ) )
				values = values + "null,";
			else
				values = values + quote( data ) + ",";
		}

		data = info.getOwner(); 
		if(  data != null && data.hashCode() != 0 ) {
			column = column + "owner, ";
			if( data.equals( "null" ) )
				values = values + "null,";
			else
				values = values + quote( data ) + ",";
		}
				
		// The id comes last and closes both lists. Example: object X and id 7 give INSERT INTO
		// newday_events (object, id) VALUES ('X','7').
		data = info.getId(); 
		if(  data != null && data.hashCode() != 0 ) {
			column = column + "id)";
			values = values + quote( data ) + ")";
		}
		sql = sql + column + " VALUES " + values;
		return new DataInfo(doExecute( sql, "", "", transaction ), sql);
	}
	
	
	private String getUpdateString() {
		String update = "";
		Object data = info.getObject(); 
		if(  data != null && data.hashCode() != 0 ) {
			if( data.toString().equals( "null" ) )
				update = update + ", object=null";
			else
				update = update + ", object=" + quote( data );
		}
		data = info.getSchedule(); 
		if(  data != null && data.hashCode() != 0 ) {
			if( data.toString().equals( "null" ) )
				update = update + ", schedule=null";
			else
				update = update + ", schedule=" + quote( data );
		}
		data = info.getPriority(); 
		if(  data != null && data.hashCode() != 0 ) {
			if( data.toString().equals( "null" ) )
				update = update + ", priority=null";
			else
				update = update + ", priority=" + quote( data );
		}

		data = info.getSuppress(); 
		if(  data != null && data.hashCode() != 0 ) {
			if( data.toString().equals( "null" ) )
				update = update + ", suppress=null";
			else
				update = update + ", suppress=" + quote( data );
		}

		data = info.getOwner(); 
		if(  data != null && data.hashCode() != 0 ) {
			if( data.toString().equals( "null" ) )
				update = update + ", owner=null";
			else
				update = update + ", owner=" + quote( data );
		}
				
		data = info.getId(); 
		if(  data != null && data.hashCode() != 0 ) {
			if( data.toString().equals( "null" ) )
				update = update + ", id=null";
			else
				update = update + ", id=" + quote( data );
		}

		// Drops the leading comma and space of the first assignment. With no field set the string
		// is too short and substring throws.
		return update.substring( 2 );
	}
	

	public boolean updateInfo() throws SQLException {
		return updateInfo(null).getFlag();
	}

	/**
	 * @param transaction the connection of the caller's transaction, or null for a statement of its own
	 */
	public DataInfo updateInfo(Connection transaction) throws SQLException {
		StringBuffer sql = new StringBuffer();
		
		sql.append( "UPDATE " );
		sql.append( TABLE_NAME );
		sql.append( " SET " );
		sql.append( getUpdateString() );
		sql.append( " WHERE " );
		sql.append( "id" );
		sql.append( " = " );
		// Matches the row by the id it was read with, so an event whose id was changed still
		// updates its stored row. Example: schedule daily, id 7 and original id 5 give UPDATE
		// newday_events SET schedule='daily', id='7' WHERE id = '5'.
		sql.append( quote( info.getOriginalId() ) );

		return new DataInfo(doExecute( sql.toString(), "", "", transaction ), sql.toString());
	}
	
	
	private static String quote( Object data ) {
		// Wraps the value in single quotes and doubles any quote inside it, so O'Neil becomes
		// 'O''Neil'. A null value yields the quoted text null.
		return "'" + String.valueOf( data ).replaceAll( "'", "''" ) + "'";
	}
	
	public NewdayEvent getInfo() {
		return info;
	}
	
	public void setInfo( NewdayEvent info ) {
		this.info = info;
	}
	

	public String toString() {
		return this.info.toString();
	}
}
