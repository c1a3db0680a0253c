/*
 * Builds INSERT and UPDATE statements for the restore_events table from the single RestoreEvent
 * held in info, and runs them through the inherited doExecute. Callers fill info with setInfo, or
 * edit the instance returned by getInfo, then call insertInfo for a new row or updateInfo for an
 * existing one. Both builders read the event's getters in a fixed order, skip values that are null
 * or whose hashCode is zero, and pass other text through escapeSql. The text "null" can become SQL
 * NULL: in every updated field, but only in a few inserted ones. updateInfo finds the row by the
 * event's original id, so the id column itself can be rewritten.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.SQLException;

/**
 * Class for handling a row in the restore-events-database-table.
 * 
 */
public class RestoreEventsRow extends ServerSideRow {
	
	/**
	 * Used by updateInfo only; insertInfo spells the table name out in its own SQL, so a rename
	 * has to touch both places.
	 */
	private static final String TABLE_NAME="restore_events";
	
	/**
	 * Starts as a fresh RestoreEvent, so the getters called by the builders and by toString have
	 * an object to work on before setInfo replaces it.
	 */
	private RestoreEvent info = new RestoreEvent();

	/**
	 * Constructor for RestoreEventsRow.
	 * @param dbConnection
	 */
	public RestoreEventsRow(ServersDBConnection dbConnection) {
		// The table name is handed to the ServerSideRow base before initRow runs.
		setTableName(TABLE_NAME);
		initRow();
	}
	
	/**
	 * Inserts a row in the database using the attributes of parameter
	 * <code>info</code> setted via <code>setInfo()</code>
	 * @throws SQLException
	 */
	public boolean insertInfo() throws SQLException {				
		// Columns and values grow in parallel, and each entry ends with a comma. Only the id
		// branch at the end closes both lists with ")", so id must be set (non-null, non-zero
		// hash) for the statement to be complete.
		String sql = "INSERT INTO restore_events ";
		String column = "(";
		String values = "(";
		Object data;
						
		data = info.getObject();
		// A skipped value leaves its column out of the INSERT entirely. For object, the exact text
		// "null" writes SQL NULL rather than the quoted string.
		if (data!= null && data.hashCode() != 0) {
			column = column + "object, ";
			if (data.equals("null")) {
				values = values + "null,";
			} else {
				values = values + "'" + escapeSql(data.toString()) + "',";
			}
		}
		data = info.getSchedule();
		if (data!= null && data.hashCode() != 0 ) {
			column = column + "schedule, ";
			if(data.equals("null")) {
				values = values + "null,";
			} else {
				values = values + "'" + escapeSql(data.toString()) + "',";
			}
		}
		// Priority, like most fields below, has no "null" check, so the text "null" is stored as
		// the quoted string 'null'. Only object, schedule, i_name, cfdi_type and id map it to SQL
		// NULL.
		data = info.getPriority();
		if (data!= null && data.hashCode() != 0) {
			column = column + "priority,";
			values = values + "'" + escapeSql(data.toString()) + "',";
		}
		data = info.getSuppress();
		if (data!= null && data.hashCode() != 0) {
			column = column + "suppress,";
			values = values + "'" + escapeSql(data.toString()) + "',";
		}
		data = info.getOwner();
		if (data!= null && data.hashCode() != 0) { 
			column = column + "owner,";
			values = values + "'" + escapeSql(data.toString()) + "',";
		}
		data = info.getDriveNum();
		if (data!= null && data.hashCode() != 0) {
			column = column + "drive_num,";
			values = values + "'" + escapeSql(data.toString()) + "',";
		}
		// i_name is one of the five inserted fields where the text "null" becomes SQL NULL.
		data = info.getIName();
		if (data!= null && data.hashCode() != 0) {
			column = column + "i_name,";
			if (data.equals("null")) {
				values = values + "null,";
			} else {
				values = values + "'" + escapeSql(data.toString()) + "',";
			}
		}
		data = info.getListmode();
		if (data!= null && data.hashCode() != 0) {
			column = column + "listmode,";
			values = values + "'" + escapeSql(data.toString()) + "',";
		}
		data = info.getAbsoluteFlag();
		if (data!= null && data.hashCode() != 0) {
			column = column + "absolute_flag,";
			values = values + "'" + escapeSql(data.toString()) + "',";
		}
		data = info.getSavesetStart();
		if (data!= null && data.hashCode() != 0) {
			column = column + "saveset_start,";
			values = values + "'" + escapeSql(data.toString()) + "',";
		}
		data = info.getSavesetEnd();
		if (data!= null && data.hashCode() != 0) {
			column = column + "saveset_end,";
			values = values + "'" + escapeSql(data.toString()) + "',";
		}
		data = info.getMinMax();
		if (data!= null && data.hashCode() != 0) {
			column = column + "min_max,";
			values = values + "'" + escapeSql(data.toString()) + "',";
		}
		data = info.getDateStart();
		if (data!= null && data.hashCode() != 0) {
			column = column + "date_start,";
			values = values + "'" + escapeSql(data.toString()) + "',";
		}
		data = info.getDateEnd();
		if (data!= null && data.hashCode() != 0) {
			column = column + "date_end,";
			values = values + "'" + escapeSql(data.toString()) + "',";
		}		
		data = info.getState();
		if (data!= null && data.hashCode() != 0) {
			column = column + "state,";
			values = values + "'" + escapeSql(data.toString()) + "',";
		}
		// cfdi_type also turns the text "null" into SQL NULL.
		data = info.getCfdiType();
		if (data!= null && data.hashCode() != 0) {
			column = column + "cfdi_type,";
			if (data.equals("null")){
				values = values + "null,";
			} else {
				values = values + "'" + escapeSql(data.toString()) + "',";
			}
		}
		data = info.getMediaPools();
		if (data!= null && data.hashCode() != 0) {
			column = column + "media_pools,";
			values = values + "'" + escapeSql(data.toString()) + "',";
		}
		data = info.getMediaTolerance();
		if (data!= null && data.hashCode() != 0) {
			column = column + "media_tolerance,";
			values = values + "'" + escapeSql(data.toString()) + "',";
		}
		data = info.getMediaPreference();
		if (data!= null && data.hashCode() != 0) {
			column = column + "media_preference,";
			values = values + "'" + escapeSql(data.toString()) + "',";
		}
		data = info.getDataMover();
		if (data!= null && data.hashCode() != 0) {
			column = column + "data_mover,";
			values = values + "'" + escapeSql(data.toString()) + "',";
		}
		data = info.getUseSaveset();
		if (data!= null && data.hashCode() != 0) {
			column = column + "use_saveset,";
			values = values + "'" + escapeSql(data.toString()) + "',";
		}
		data = info.getRestoreCmd();
		if (data!= null && data.hashCode() != 0) {
			column = column + "restore_cmd,";
			values = values + "'" + escapeSql(data.toString()) + "',";
		}
		data = info.getOptions();
		if (data!= null && data.hashCode() != 0) {
			column = column + "options,";
			values = values + "'" + escapeSql(data.toString()) + "',";
		}
		// id comes last because its branch closes both lists: the column list with ") " and the
		// value list with ")".
		data = info.getId();
		if (data!= null && data.hashCode() != 0) {
			column = column + "id) ";
			if (data.equals("null")) {
				values = values + "null)";
			} else {
				values = values + "'" + escapeSql(data.toString()) + "')";
			}
		}
												
		// Example: only cfdi_type and id set, both to "null", gives columns "(cfdi_type,id) " and
		// values "(null,null)". That produces INSERT INTO restore_events (cfdi_type,id)  VALUES
		// (null,null).
		sql = sql + column + " VALUES " + values;
		return doExecute(sql);
	}
	
	
	/**
	 * Builds the SET clause for updateInfo. Each present field is appended as ", column=value",
	 * and the leading ", " is cut off at the end. Unlike insertInfo, every field here maps the
	 * text "null" to SQL NULL, compared via toString().
	 */
	private String getUpdateString() {
		String u = "";
		Object data;
		
		// id is part of the SET list, so an update can change the key. The WHERE clause in
		// updateInfo uses getOriginalId instead.
		data = info.getId();
		if (data!= null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u = u + ", id=" + "null";
			} else {
				u = u + ", id='" + escapeSql(data.toString()) + "'";
			}
		} 
		data = info.getObject();
		if (data!= null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u = u + ", object=" + "null";
			} else {
				u = u + ", object='" + escapeSql(data.toString()) + "'";
			}
		} 
		data = info.getSchedule();
		if (data!= null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u = u + ", schedule=" + "null";
			} else {
				u = u + ", schedule='" + escapeSql(data.toString()) + "'";
			}
		} 
		data = info.getPriority();
		if (data!= null && data.hashCode() != 0) { 
			if (data.toString().equals("null")) {
				u = u + ", priority=" + "null";
			} else {
				u = u + ", priority='" + escapeSql(data.toString()) + "'";
			}
		} 
		data = info.getSuppress();
		if (data!= null && data.hashCode() != 0) { 
			if (data.toString().equals("null")) {
				u = u + ", suppress=" + "null";
			} else {
				u = u + ", suppress='" + escapeSql(data.toString()) + "'";
			}
		} 
		// Values other than "null" are quoted after escapeSql; the same pattern repeats for every
		// column that follows.
		data = info.getOwner();
		if (data!= null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u = u + ", owner=" + "null";
			} else {
				u = u + ", owner='" + escapeSql(data.toString()) + "'";
			}
		} 
		data = info.getDriveNum();
		if (data!= null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u = u + ", drive_num=" + "null";
			} else {
				u = u + ", drive_num='" + escapeSql(data.toString()) + "'";
			}
		} 
		data = info.getIName();
		if (data!= null && data.hashCode() != 0) { 
			if (data.toString().equals("null")) {
				u = u + ", i_name=" + "null";
			} else {
				u = u + ", i_name='" + escapeSql(data.toString()) + "'";
			}
		} 
		data = info.getListmode();
		if (data!= null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u = u + ", listmode=" + "null";
			} else {
				u = u + ", listmode='" + escapeSql(data.toString()) + "'";
			}			
		} 
		data = info.getAbsoluteFlag();
		if (data!= null && data.hashCode() != 0) { 
			if (data.toString().equals("null")) {
				u = u + ", absolute_flag=" + "null";
			} else {
			u = u + ", absolute_flag='" + escapeSql(data.toString()) + "'";
			}
		} 
		data = info.getSavesetStart();
		if (data!= null && data.hashCode() != 0) { 
			if (data.toString().equals("null")) {
				u = u + ", saveset_start=" + "null";
			} else {
				u = u + ", saveset_start='" + escapeSql(data.toString()) + "'";
			}
		} 
		data = info.getSavesetEnd();
		if (data!= null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u = u + ", saveset_end=" + "null";
			} else {
				u = u + ", saveset_end='" + escapeSql(data.toString()) + "'";
			}
		} 
		data = info.getMinMax();
		if (data!= null && data.hashCode() != 0) { 
			if (data.toString().equals("null")) {
				u = u + ", min_max=" + "null";
			} else {
				u = u + ", min_max='" + escapeSql(data.toString()) + "'";
			}
		} 
		data = info.getDateStart();
		if (data!= null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u = u + ", date_start=" + "null";
			} else {
				u = u + ", date_start='" + escapeSql(data.toString()) + "'";
			}
		} 
		data = info.getDateEnd();
		if (data!= null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u = u + ", date_end=" + "null";
			} else {
				u = u + ", date_end='" + escapeSql(data.toString()) + "'";
			}
		}
		data = info.getState();
		if (data!= null && data.hashCode() != 0) { 
			if (data.toString().equals("null")) {
				u = u + ", state=" + "null";
			} else {
				u = u + ", state='" + escapeSql(data.toString()) + "'";
			}
		} 
		data = info.getCfdiType();
		if (data!= null && data.hashCode() != 0) { 
			if (data.toString().equals("null")) {
				u = u + ", cfdi_type=" + "null";
			} else {
				u = u + ", cfdi_type='" + escapeSql(data.toString()) + "'";
			}
		}
		data = info.getMediaPools();
		if (data!= null && data.hashCode() != 0) { 
			if (data.toString().equals("null")) {
				u = u + ", media_pools=" + "null";
			} else {
				u = u + ", media_pools='" + escapeSql(data.toString()) + "'";
			}
		}
		data = info.getMediaTolerance();
		if (data!= null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u = u + ", media_tolerance=" + "null";
			} else {
				u = u + ", media_tolerance='" + escapeSql(data.toString()) + "'";
			}
		}
		data = info.getMediaPreference();
		if (data!= null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u = u + ", media_preference=" + "null";
			} else {
				u = u + ", media_preference='" + escapeSql(data.toString()) + "'";
			}
		}
		data = info.getDataMover();
		if (data!= null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u = u + ", data_mover=" + "null";
			} else {
				u = u + ", data_mover='" + escapeSql(data.toString()) + "'";
			}
		}
		data = info.getUseSaveset();
		if (data!= null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u = u + ", use_saveset=" + "null";
			} else {
				u = u + ", use_saveset='" + escapeSql(data.toString()) + "'";
			}
		}
		data = info.getRestoreCmd();
		if (data!= null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u = u + ", restore_cmd=" + "null";
			} else {
				u = u + ", restore_cmd='" + escapeSql(data.toString()) + "'";
			}
		}
		data = info.getOptions();
		if (data!= null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u = u + ", options=" + "null";
			} else {
				u = u + ", options='" + escapeSql(data.toString()) + "'";
			}
		}
	// Example: only owner set to "null" gives u = ", owner=null", which becomes "owner=null". At
	// least one field must be present, because substring(2) on an empty string throws
	// StringIndexOutOfBoundsException.
	return u.substring(2);
	}
	
	/**
	 * Updates the attributes of parameter <code>info</code> in the database.
	 * @return boolean
	 * @throws SQLException
	 */
	public boolean updateInfo() throws SQLException{		
		// The statement is assembled as UPDATE restore_events SET <fields> WHERE id = '<original
		// id>'.
		StringBuffer sql = new StringBuffer(); 
		sql.append("UPDATE ");
		sql.append(TABLE_NAME); 
		sql.append(" SET ");		
		sql.append(getUpdateString());			
		sql.append(" WHERE id = '");
		// The row is matched by getOriginalId, not getId, so a changed id in the SET list still
		// targets the stored row's old key.
		sql.append(escapeSql(info.getOriginalId()));
		sql.append("'");
		return doExecute(sql.toString());
	}


	/**
	 * Returns instance variable <code>info</code>.
	 * @return RestoreEvent
	 */
	public RestoreEvent getInfo() {
		// Returns the held instance itself, so edits made through it are what the next insertInfo
		// or updateInfo writes.
		return info;
	}

	/**
	 * Sets instance variable <code>info</code>.
	 * @param info
	 */
	public void setInfo(RestoreEvent info) {
		// Replaces the event used by both builders. A null here makes their first getter call
		// throw NullPointerException.
		this.info = info;
	}
 
	public String toString(){			
		// Text form is the held event's own toString.
		return info.toString();
	}
	
	

}
