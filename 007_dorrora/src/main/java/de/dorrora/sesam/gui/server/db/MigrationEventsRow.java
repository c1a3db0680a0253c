/*
 * Turns one MigrationEvent into SQL for the migration_events table and runs it through the
 * inherited doExecute. insertInfo and updateInfo read each getter of the shared info field in the
 * same fixed order. They skip absent values and quote the rest as string literals. The resulting
 * statement is passed to doExecute with the event's caller and user, either alone or on a supplied
 * transaction connection. Callers fill the row with setInfo, or through getInfo, before calling
 * either method.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.MigrationEvent;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.SQLException;

public class MigrationEventsRow extends ServerSideRow {

	/**
	 * Used by the constructors and by updateInfo; insertInfo writes the same table name directly
	 * in its SQL text.
	 */
	private final static String TABLE_NAME = "migration_events";
	/**
	 * The event being written; getInfo, setInfo, insertInfo and updateInfo all read or replace
	 * this one shared object.
	 */
	private MigrationEvent info;

	/**
	 * Unlike the constructor below, this one also calls initRow() once the table name is set.
	 */
	public MigrationEventsRow() {
		super();
		info = new MigrationEvent();
		setTableName(TABLE_NAME);
		initRow();
	}

	/**
	 * Sets up the same empty event and table name as the no-argument constructor, but does not
	 * call initRow().
	 */
	public MigrationEventsRow(ServersDBConnection dbConnection) {
		super();
		info = new MigrationEvent();
		setTableName(TABLE_NAME);
	}

	// ~~~~~ methods ~~~~~~~~~~

	public DataInfo insertInfo(ServersDBConnection transaction) throws SQLException {
		// The column list and the value list grow side by side, one block per field, so the nth
		// column always lines up with the nth value.
		String sql = "INSERT INTO migration_events ";
		String column = "(";
		String values = "(";
		// The same test decides each field: null is left out, and so is any value whose hashCode()
		// is zero, such as Integer 0.
		Object data = info.getId();
		if (data != null && data.hashCode() != 0) {
			column += "id, ";
			// Only a value equal to the String "null" becomes SQL NULL here; every other value is
			// quoted, numbers included.
			if (data.equals("null")) {
				values += "null,";
			} else {
				// Example: an id of 5 appends "id, " to the columns and "'5'," to the values.
				values += "'" + escapeLiteral(data) + "',";
			}
    }
		data = info.getObject();
		if (data != null && data.hashCode() != 0) {
			column += "object, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escapeLiteral(data) + "',";
			}
    }
		data = info.getSchedule();
		if (data != null && data.hashCode() != 0) {
			column += "schedule, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escapeLiteral(data) + "',";
			}
    }
		data = info.getPriority();
		if (data != null && data.hashCode() != 0) {
			column += "priority, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escapeLiteral(data) + "',";
			}
    }
		data = info.getSuppress();
		if (data != null && data.hashCode() != 0) {
			column += "suppress, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escapeLiteral(data) + "',";
			}
    }
		data = info.getOwner();
		if (data != null && data.hashCode() != 0) {
			column += "owner, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escapeLiteral(data) + "',";
			}
    }
		data = info.getSaveset();
		if (data != null && data.hashCode() != 0) {
			column += "saveset, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escapeLiteral(data) + "',";
			}
    }
		data = info.getGrpflag();
		if (data != null && data.hashCode() != 0) {
			column += "grpflag, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escapeLiteral(data) + "',";
			}
    }
		data = info.getTask();
		if (data != null && data.hashCode() != 0) {
			column += "task, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escapeLiteral(data) + "',";
			}
    }
		data = info.getTaskGroup();
		if (data != null && data.hashCode() != 0) {
			column += "task_group, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escapeLiteral(data) + "',";
			}
    }
		data = info.getSavesetCnt();
		if (data != null && data.hashCode() != 0) {
			column += "saveset_cnt, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escapeLiteral(data) + "',";
			}
    }
		data = info.getTargetDrive();
		if (data != null && data.hashCode() != 0) {
			column += "target_drive, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escapeLiteral(data) + "',";
			}
    }
		data = info.getTargetPool();
		if (data != null && data.hashCode() != 0) {
			column += "target_pool, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escapeLiteral(data) + "',";
			}
    }
		data = info.getIName();
		if (data != null && data.hashCode() != 0) {
			column += "i_name, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escapeLiteral(data) + "',";
			}
    }
		// Like every field here, a flag is sent as a quoted literal, so the database has to
		// convert the text to the column's type.
		data = info.getAbsoluteFlag();
		if (data != null && data.hashCode() != 0) {
			column += "absolute_flag, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escapeLiteral(data) + "',";
			}
    }
		data = info.getDateStart();
		if (data != null && data.hashCode() != 0) {
			column += "date_start, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escapeLiteral(data) + "',";
			}
    }
		data = info.getDateEnd();
		if (data != null && data.hashCode() != 0) {
			column += "date_end, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escapeLiteral(data) + "',";
			}
    }
		data = info.getCfdiType();
		if (data != null && data.hashCode() != 0) {
			column += "cfdi_type, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escapeLiteral(data) + "',";
			}
    }
		data = info.getState();
		if (data != null && data.hashCode() != 0) {
			column += "state, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escapeLiteral(data) + "',";
			}
    }
		data = info.getLabel();
		if (data != null && data.hashCode() != 0) {
			column += "label, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escapeLiteral(data) + "',";
			}
    }
		data = info.getListmode();
		if (data != null && data.hashCode() != 0) {
			column += "listmode, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escapeLiteral(data) + "',";
			}
    }
		data = info.getVisible();
		if (data != null && data.hashCode() != 0) {
			column += "visible, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escapeLiteral(data) + "',";
			}
    }
		data = info.getDataMover();
		if (data != null && data.hashCode() != 0) {
			column += "data_mover, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escapeLiteral(data) + "',";
			}
    }
		data = info.getMigrationCmd();
		if (data != null && data.hashCode() != 0) {
			column += "migration_cmd, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escapeLiteral(data) + "',";
			}
    }
		// This is the last block, so the trim steps below see a column list ending in ", " and a
		// value list ending in ",".
		data = info.getUserComment();
		if (data != null && data.hashCode() != 0) {
			column += "user_comment, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escapeLiteral(data) + "',";
			}
    }
		// Drops the trailing ", " and closes the list. If no field was included, the column list
		// is just "(", and substring(0, -1) throws StringIndexOutOfBoundsException.
		column = column.substring(0, column.length() - 2) + ")";
		// Drops the single trailing comma. Example: id 5 and owner o'k give "(id, owner)" and
		// "('5','o''k')".
		values = values.substring(0, values.length() - 1) + ")";
		sql += column + " VALUES " + values;
		DataInfo dataInfo = new DataInfo();
		// The SQL text is stored on the result before it runs, so callers get the statement
		// together with its outcome.
		dataInfo.addQuery(sql);
		// A null transaction runs the statement on its own; otherwise it runs on the given
		// connection and joins that connection's unit of work.
		if (transaction == null) {
			dataInfo.setFlag(doExecute(sql, info.getCaller(), info.getUser()));
		} else {
			dataInfo.setFlag(doExecute(sql, info.getCaller(), info.getUser(), transaction));
		}
		return dataInfo;
	}

	/**
	 * Builds the SET clause from the same fields, in the same order, and with the same skip rule
	 * as insertInfo.
	 */
	private String getUpdateString() {
		String update = "";
		Object data = info.getId();
		if (data != null && data.hashCode() != 0) {
			// Unlike insertInfo, this tests toString(), so any object whose text form is "null"
			// clears the column, not only a String.
			if(data.toString().equals("null")){
				update += ", id=null";
			}else{
				// Each pair starts with ", " so that one cut at the end can remove the leading
				// separator.
				update += ", id='" + escapeLiteral(data) + "'";
			}
		}
		data = info.getObject();
		if (data != null && data.hashCode() != 0) {
			if(data.toString().equals("null")){
				update += ", object=null";
			}else{
				update += ", object='" + escapeLiteral(data) + "'";
			}
		}
		data = info.getSchedule();
		if (data != null && data.hashCode() != 0) {
			if(data.toString().equals("null")){
				update += ", schedule=null";
			}else{
				update += ", schedule='" + escapeLiteral(data) + "'";
			}
		}
		data = info.getPriority();
		if (data != null && data.hashCode() != 0) {
			if(data.toString().equals("null")){
				update += ", priority=null";
			}else{
				update += ", priority='" + escapeLiteral(data) + "'";
			}
		}
		data = info.getSuppress();
		if (data != null && data.hashCode() != 0) {
			if(data.toString().equals("null")){
				update += ", suppress=null";
			}else{
				update += ", suppress='" + escapeLiteral(data) + "'";
			}
		}
		data = info.getOwner();
		if (data != null && data.hashCode() != 0) {
			if(data.toString().equals("null")){
				update += ", owner=null";
			}else{
				update += ", owner='" + escapeLiteral(data) + "'";
			}
		}
		data = info.getSaveset();
		if (data != null && data.hashCode() != 0) {
			if(data.toString().equals("null")){
				update += ", saveset=null";
			}else{
				update += ", saveset='" + escapeLiteral(data) + "'";
			}
		}
		data = info.getGrpflag();
		if (data != null && data.hashCode() != 0) {
			if(data.toString().equals("null")){
				update += ", grpflag=null";
			}else{
				update += ", grpflag='" + escapeLiteral(data) + "'";
			}
		}
		data = info.getTask();
		if (data != null && data.hashCode() != 0) {
			if(data.toString().equals("null")){
				update += ", task=null";
			}else{
				update += ", task='" + escapeLiteral(data) + "'";
			}
		}
		data = info.getTaskGroup();
		if (data != null && data.hashCode() != 0) {
			if(data.toString().equals("null")){
				update += ", task_group=null";
			}else{
				update += ", task_group='" + escapeLiteral(data) + "'";
			}
		}
		data = info.getSavesetCnt();
		if (data != null && data.hashCode() != 0) {
			if(data.toString().equals("null")){
				update += ", saveset_cnt=null";
			}else{
				update += ", saveset_cnt='" + escapeLiteral(data) + "'";
			}
		}
		data = info.getTargetDrive();
		if (data != null && data.hashCode() != 0) {
			if(data.toString().equals("null")){
				update += ", target_drive=null";
			}else{
				update += ", target_drive='" + escapeLiteral(data) + "'";
			}
		}
		data = info.getTargetPool();
		if (data != null && data.hashCode() != 0) {
			if(data.toString().equals("null")){
				update += ", target_pool=null";
			}else{
				update += ", target_pool='" + escapeLiteral(data) + "'";
			}
		}
		data = info.getIName();
		if (data != null && data.hashCode() != 0) {
			if(data.toString().equals("null")){
				update += ", i_name=null";
			}else{
				update += ", i_name='" + escapeLiteral(data) + "'";
			}
		}
		data = info.getAbsoluteFlag();
		if (data != null && data.hashCode() != 0) {
			if(data.toString().equals("null")){
				update += ", absolute_flag=null";
			}else{
				update += ", absolute_flag='" + escapeLiteral(data) + "'";
			}
		}
		data = info.getDateStart();
		if (data != null && data.hashCode() != 0) {
			if(data.toString().equals("null")){
				update += ", date_start=null";
			}else{
				update += ", date_start='" + escapeLiteral(data) + "'";
			}
		}
		data = info.getDateEnd();
		if (data != null && data.hashCode() != 0) {
			if(data.toString().equals("null")){
				update += ", date_end=null";
			}else{
				update += ", date_end='" + escapeLiteral(data) + "'";
			}
		}
		data = info.getCfdiType();
		if (data != null && data.hashCode() != 0) {
			if(data.toString().equals("null")){
				update += ", cfdi_type=null";
			}else{
				update += ", cfdi_type='" + escapeLiteral(data) + "'";
			}
		}
		data = info.getState();
		if (data != null && data.hashCode() != 0) {
			if(data.toString().equals("null")){
				update += ", state=null";
			}else{
				update += ", state='" + escapeLiteral(data) + "'";
			}
		}
		data = info.getLabel();
		if (data != null && data.hashCode() != 0) {
			if(data.toString().equals("null")){
				update += ", label=null";
			}else{
				update += ", label='" + escapeLiteral(data) + "'";
			}
		}
		data = info.getListmode();
		if (data != null && data.hashCode() != 0) {
			if(data.toString().equals("null")){
				update += ", listmode=null";
			}else{
				update += ", listmode='" + escapeLiteral(data) + "'";
			}
		}
		data = info.getVisible();
		if (data != null && data.hashCode() != 0) {
			if(data.toString().equals("null")){
				update += ", visible=null";
			}else{
				update += ", visible='" + escapeLiteral(data) + "'";
			}
		}
		data = info.getDataMover();
		if (data != null && data.hashCode() != 0) {
			if(data.toString().equals("null")){
				update += ", data_mover=null";
			}else{
				update += ", data_mover='" + escapeLiteral(data) + "'";
			}
		}
		data = info.getMigrationCmd();
		if (data != null && data.hashCode() != 0) {
			if(data.toString().equals("null")){
				update += ", migration_cmd=null";
			}else{
				update += ", migration_cmd='" + escapeLiteral(data) + "'";
			}
		}
		data = info.getUserComment();
		if (data != null && data.hashCode() != 0) {
			if(data.toString().equals("null")){
				update += ", user_comment=null";
			}else{
				update += ", user_comment='" + escapeLiteral(data) + "'";
			}
		}
		// Cuts the leading ", " from the first pair, e.g. ", state='x', label='y'" becomes
		// "state='x', label='y'". If no field was included the string is empty, and substring(2)
		// throws StringIndexOutOfBoundsException.
		return update.substring(2);
	}


	/**
	 * Updates the row whose id equals getOriginalId(). The SET clause may also assign a new id, so
	 * a row can be renamed in the same statement.
	 */
	public DataInfo updateInfo(ServersDBConnection transaction) throws SQLException {
		StringBuffer sql = new StringBuffer();
		sql.append("UPDATE ");
		sql.append(TABLE_NAME);
		sql.append(" SET ");
		// getUpdateString() is built from info at the time of this call; any later change to info
		// does not affect this query.
		sql.append(getUpdateString());
		sql.append(" WHERE id = '");
		// The original id goes through the same quote doubling as the values. A null original id
		// becomes the text null, so the clause reads WHERE id = 'null'.
		sql.append(escapeLiteral(info.getOriginalId()));
		sql.append("'");
		String query = sql.toString();
		// Picks the same standalone or transactional path as insertInfo. The result pairs the
		// execution flag with the exact query text.
		if (transaction == null) {
			return new DataInfo(doExecute(query, info.getCaller(), info.getUser()), query);
		}
		return new DataInfo(doExecute(query, info.getCaller(), info.getUser(), transaction), query);
	}

	/**
	 * Turns any value into text with String.valueOf, so null becomes "null", then doubles each
	 * single quote. Example: o'k becomes o''k, which the SQL string literal reads back as o'k.
	 */
	private static String escapeLiteral(Object data) {
		return String.valueOf(data).replace("'", "''");
	}

	/**
	 * Returns the live event, not a copy, so changes made by the caller show up in later inserts
	 * and updates.
	 */
	public MigrationEvent getInfo() {
		return info;
	}

	/**
	 * Replaces the event used by every later call; a null here makes insertInfo, updateInfo and
	 * toString fail with NullPointerException.
	 */
	public void setInfo(MigrationEvent info) {
		this.info = info;
	}

	/**
	 * Delegates to the event, so the text shown is whatever MigrationEvent.toString produces.
	 */
	@Override
	public String toString() {
		return info.toString();
	}
}
