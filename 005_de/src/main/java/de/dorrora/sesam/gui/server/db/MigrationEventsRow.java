/*
 * Turns the values held in one MigrationEvent into SQL INSERT and UPDATE statements for the
 * migration_events table and runs them through the inherited doExecute methods. insertInfo and
 * getUpdateString walk the same sequence of getters and include only values that are non-null with
 * a non-zero hash code. Both write the literal text "null" as SQL NULL and quote every other value
 * after doubling its single quotes. updateInfo picks its WHERE column from the event's original
 * schedule, object or id. Both entry points read the info field at call time, so setInfo must come
 * before them, and both hand back a DataInfo carrying the statement text and the execution result.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.MigrationEvent;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Row wrapper that binds the migration_events table name to the shared ServerSideRow behaviour and
 * owns the event whose values feed the generated statements.
 */
public class MigrationEventsRow extends ServerSideRow {

	/* ********************************************************************** */
	/* ****************************** Fields ******************************** */
	/* ********************************************************************** */

	private static final String		TABLE_NAME			= "migration_events";

	/**
	 * Holds the event that both statement builders read; it starts as a fresh MigrationEvent
	 * rather than null, but with nothing set on it the builders have no column to emit.
	 */
	private MigrationEvent	info			= new MigrationEvent();

	/* ********************************************************************** */
	/* ************************* Getters | Setters ************************** */
	/* ********************************************************************** */

	public MigrationEvent getInfo() {
		// Returns the held reference itself, so edits made through it change what the next
		// generated statement contains.
		return info;
	}

	/**
	 * Replaces the event wholesale by storing the reference. Later calls to insertInfo, updateInfo
	 * or toString read this object, so changes the caller makes to it afterwards also show up in
	 * the next statement.
	 */
	public void setInfo(final MigrationEvent info) {
		this.info = info;
	}

	/* ********************************************************************** */
	/* ******************************* Methods ****************************** */
	/* ********************************************************************** */

	public MigrationEventsRow() {
		super();
		// Passes the table name to the parent class through setTableName as soon as the row is
		// created, before any statement can be built.
		setTableName(TABLE_NAME);
	}

	/**
	 * Builds a column list and a matching value list in the same order, then executes the INSERT.
	 * Each field is added only when present, so columns the event leaves unset are omitted from
	 * the statement entirely. At least one field must be present: with none, data stays "(" and
	 * the trimming substring below throws StringIndexOutOfBoundsException.
	 */
	public DataInfo insertInfo(final Connection transaction) throws SQLException {
		String dataQuery = "INSERT INTO " + TABLE_NAME + " ";
		String data = "(";
		String values = "(";
		String dataTemp =  "";
		String valuesTemp = "";
		// Each block below repeats one pattern: read a getter, test it, append the column name
		// followed by ", " and the value followed by ",". Keeping both appends inside the same if
		// keeps the two lists aligned position by position.
		Object objTemp = info.getId();
		// A value counts as present only when it is non-null and its hashCode is not zero, so for
		// instance a numeric wrapper such as Integer 0, whose hash code is 0, is left out just
		// like null.
		if (objTemp != null && objTemp.hashCode() != 0) {
			dataTemp = "id, ";
			// The exact text "null" becomes an SQL NULL instead of the quoted string 'null';
			// equals compares the object itself here, so only a value equal to the String "null"
			// matches. Every other value is quoted, with single quotes doubled by
			// escapeSqlLiteral, so it's becomes 'it''s'.
			if(objTemp.equals("null"))
				valuesTemp = "null,";
			else
				valuesTemp = "'" + escapeSqlLiteral(objTemp) + "',";
			data += dataTemp;
			values += valuesTemp;
		}
		objTemp = info.getObject();
		if (objTemp != null && objTemp.hashCode() != 0) {
			dataTemp = "object, ";
			if(objTemp.equals("null"))
				valuesTemp = "null,";
			else
				valuesTemp = "'" + escapeSqlLiteral(objTemp) + "',";
			data += dataTemp;
			values += valuesTemp;
		}
		objTemp = info.getSchedule();
		if (objTemp != null && objTemp.hashCode() != 0) {
			dataTemp = "schedule, ";
			if(objTemp.equals("null"))
				valuesTemp = "null,";
			else
				valuesTemp = "'" + escapeSqlLiteral(objTemp) + "',";
			data += dataTemp;
			values += valuesTemp;
		}
		objTemp = info.getPriority();
		if (objTemp != null && objTemp.hashCode() != 0) {
			dataTemp = "priority, ";
			if(objTemp.equals("null"))
				valuesTemp = "null,";
			else
				valuesTemp = "'" + escapeSqlLiteral(objTemp) + "',";
			data += dataTemp;
			values += valuesTemp;
		}
		objTemp = info.getSuppress();
		if (objTemp != null && objTemp.hashCode() != 0) {
			dataTemp = "suppress, ";
			if(objTemp.equals("null"))
				valuesTemp = "null,";
			else
				valuesTemp = "'" + escapeSqlLiteral(objTemp) + "',";
			data += dataTemp;
			values += valuesTemp;
		}
		objTemp = info.getOwner();
		if (objTemp != null && objTemp.hashCode() != 0) {
			dataTemp = "owner, ";
			if(objTemp.equals("null"))
				valuesTemp = "null,";
			else
				valuesTemp = "'" + escapeSqlLiteral(objTemp) + "',";
			data += dataTemp;
			values += valuesTemp;
		}
		objTemp = info.getSaveset();
		if (objTemp != null && objTemp.hashCode() != 0) {
			dataTemp = "saveset, ";
			if(objTemp.equals("null"))
				valuesTemp = "null,";
			else
				valuesTemp = "'" + escapeSqlLiteral(objTemp) + "',";
			data += dataTemp;
			values += valuesTemp;
		}
		objTemp = info.getGrpflag();
		if (objTemp != null && objTemp.hashCode() != 0) {
			dataTemp = "grpflag, ";
			if(objTemp.equals("null"))
				valuesTemp = "null,";
			else
				valuesTemp = "'" + escapeSqlLiteral(objTemp) + "',";
			data += dataTemp;
			values += valuesTemp;
		}
		objTemp = info.getTask();
		if (objTemp != null && objTemp.hashCode() != 0) {
			dataTemp = "task, ";
			if(objTemp.equals("null"))
				valuesTemp = "null,";
			else
				valuesTemp = "'" + escapeSqlLiteral(objTemp) + "',";
			data += dataTemp;
			values += valuesTemp;
		}
		objTemp = info.getTaskGroup();
		if (objTemp != null && objTemp.hashCode() != 0) {
			dataTemp = "task_group, ";
			if(objTemp.equals("null"))
				valuesTemp = "null,";
			else
				valuesTemp = "'" + escapeSqlLiteral(objTemp) + "',";
			data += dataTemp;
			values += valuesTemp;
		}
		objTemp = info.getSavesetCnt();
		if (objTemp != null && objTemp.hashCode() != 0) {
			dataTemp = "saveset_cnt, ";
			if(objTemp.equals("null"))
				valuesTemp = "null,";
			else
				valuesTemp = "'" + escapeSqlLiteral(objTemp) + "',";
			data += dataTemp;
			values += valuesTemp;
		}
		objTemp = info.getTargetDrive();
		if (objTemp != null && objTemp.hashCode() != 0) {
			dataTemp = "target_drive, ";
			if(objTemp.equals("null"))
				valuesTemp = "null,";
			else
				valuesTemp = "'" + escapeSqlLiteral(objTemp) + "',";
			data += dataTemp;
			values += valuesTemp;
		}
		objTemp = info.getTargetPool();
		if (objTemp != null && objTemp.hashCode() != 0) {
			dataTemp = "target_pool, ";
			if(objTemp.equals("null"))
				valuesTemp = "null,";
			else
				valuesTemp = "'" + escapeSqlLiteral(objTemp) + "',";
			data += dataTemp;
			values += valuesTemp;
		}
		objTemp = info.getIName();
		if (objTemp != null && objTemp.hashCode() != 0) {
			dataTemp = "i_name, ";
			if(objTemp.equals("null"))
				valuesTemp = "null,";
			else
				valuesTemp = "'" + escapeSqlLiteral(objTemp) + "',";
			data += dataTemp;
			values += valuesTemp;
		}
		objTemp = info.getAbsoluteFlag();
		if (objTemp != null && objTemp.hashCode() != 0) {
			dataTemp = "absolute_flag, ";
			if(objTemp.equals("null"))
				valuesTemp = "null,";
			else
				valuesTemp = "'" + escapeSqlLiteral(objTemp) + "',";
			data += dataTemp;
			values += valuesTemp;
		}
		objTemp = info.getDateStart();
		if (objTemp != null && objTemp.hashCode() != 0) {
			dataTemp = "date_start, ";
			if(objTemp.equals("null"))
				valuesTemp = "null,";
			else
				valuesTemp = "'" + escapeSqlLiteral(objTemp) + "',";
			data += dataTemp;
			values += valuesTemp;
		}
		objTemp = info.getDateEnd();
		if (objTemp != null && objTemp.hashCode() != 0) {
			dataTemp = "date_end, ";
			if(objTemp.equals("null"))
				valuesTemp = "null,";
			else
				valuesTemp = "'" + escapeSqlLiteral(objTemp) + "',";
			data += dataTemp;
			values += valuesTemp;
		}
		objTemp = info.getCfdiType();
		if (objTemp != null && objTemp.hashCode() != 0) {
			dataTemp = "cfdi_type, ";
			if(objTemp.equals("null"))
				valuesTemp = "null,";
			else
				valuesTemp = "'" + escapeSqlLiteral(objTemp) + "',";
			data += dataTemp;
			values += valuesTemp;
		}
		objTemp = info.getState();
		if (objTemp != null && objTemp.hashCode() != 0) {
			dataTemp = "state, ";
			if(objTemp.equals("null"))
				valuesTemp = "null,";
			else
				valuesTemp = "'" + escapeSqlLiteral(objTemp) + "',";
			data += dataTemp;
			values += valuesTemp;
		}
		objTemp = info.getLabel();
		if (objTemp != null && objTemp.hashCode() != 0) {
			dataTemp = "label, ";
			if(objTemp.equals("null"))
				valuesTemp = "null,";
			else
				valuesTemp = "'" + escapeSqlLiteral(objTemp) + "',";
			data += dataTemp;
			values += valuesTemp;
		}
		objTemp = info.getListmode();
		if (objTemp != null && objTemp.hashCode() != 0) {
			dataTemp = "listmode, ";
			if(objTemp.equals("null"))
				valuesTemp = "null,";
			else
				valuesTemp = "'" + escapeSqlLiteral(objTemp) + "',";
			data += dataTemp;
			values += valuesTemp;
		}
		objTemp = info.getVisible();
		if (objTemp != null && objTemp.hashCode() != 0) {
			dataTemp = "visible, ";
			if(objTemp.equals("null"))
				valuesTemp = "null,";
			else
				valuesTemp = "'" + escapeSqlLiteral(objTemp) + "',";
			data += dataTemp;
			values += valuesTemp;
		}
		objTemp = info.getDataMover();
		if (objTemp != null && objTemp.hashCode() != 0) {
			dataTemp = "data_mover, ";
			if(objTemp.equals("null"))
				valuesTemp = "null,";
			else
				valuesTemp = "'" + escapeSqlLiteral(objTemp) + "',";
			data += dataTemp;
			values += valuesTemp;
		}
		objTemp = info.getMigrationCmd();
		if (objTemp != null && objTemp.hashCode() != 0) {
			dataTemp = "migration_cmd, ";
			if(objTemp.equals("null"))
				valuesTemp = "null,";
			else
				valuesTemp = "'" + escapeSqlLiteral(objTemp) + "',";
			data += dataTemp;
			values += valuesTemp;
		}
		objTemp = info.getFollowUp();
		if (objTemp != null && objTemp.hashCode() != 0) {
			dataTemp = "follow_up, ";
			if(objTemp.equals("null"))
				valuesTemp = "null,";
			else
				valuesTemp = "'" + escapeSqlLiteral(objTemp) + "',";
			data += dataTemp;
			values += valuesTemp;
		}
		objTemp = info.getSubmitFlag();
		if (objTemp != null && objTemp.hashCode() != 0) {
			dataTemp = "submit_flag, ";
			if(objTemp.equals("null"))
				valuesTemp = "null,";
			else
				valuesTemp = "'" + escapeSqlLiteral(objTemp) + "',";
			data += dataTemp;
			values += valuesTemp;
		}
		objTemp = info.getUserComment();
		if (objTemp != null && objTemp.hashCode() != 0) {
			dataTemp = "user_comment, ";
			if(objTemp.equals("null"))
				valuesTemp = "null,";
			else
				valuesTemp = "'" + escapeSqlLiteral(objTemp) + "',";
			data += dataTemp;
			values += valuesTemp;
		}
		// Strips the trailing ", " from the column list and the trailing "," from the value list
		// before closing both. Example: id 5 and object "x" give "(id, object, " and "('5','x',"
		// which become "(id, object)" and "('5','x')", yielding INSERT INTO migration_events (id,
		// object) VALUES ('5','x').
		data = data.substring(0, data.length() - 2) + ")";
		values = values.substring(0, values.length() - 1) + ")";
		dataQuery += data + " VALUES " + values;
		// The DataInfo records the statement text through addQuery and, through setFlag, whatever
		// doExecute returned for it.
		final DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(dataQuery);
		// With no Connection the overload taking only the query, caller and user runs the
		// statement; otherwise the statement is executed on the supplied Connection.
		if(transaction == null)
			dataInfo.setFlag(doExecute(dataQuery, info.getCaller(), info.getUser()));
		else
			dataInfo.setFlag(doExecute(dataQuery, info.getCaller(), info.getUser(),
				transaction));
		return dataInfo;
	}

	/**
	 * Produces the SET clause body for updateInfo using the same presence test and column order as
	 * insertInfo. Each present field adds ", column=value", and the leading separator is cut at
	 * the end. Here the "null" check goes through toString, so any object whose string form is
	 * "null" is written as SQL NULL.
	 */
	private String getUpdateString() {
		String u = "";
		Object obj = info.getId();
		if (obj != null && obj.hashCode() != 0) {
			if(obj.toString().equals("null"))
				u += ", id=null";
			else
				u += ", id='" + escapeSqlLiteral(obj) + "'";
		}
		obj = info.getObject();
		if (obj != null && obj.hashCode() != 0) {
			if(obj.toString().equals("null"))
				u += ", object=null";
			else
				u += ", object='" + escapeSqlLiteral(obj) + "'";
		}
		obj = info.getSchedule();
		if (obj != null && obj.hashCode() != 0) {
			if(obj.toString().equals("null"))
				u += ", schedule=null";
			else
				u += ", schedule='" + escapeSqlLiteral(obj) + "'";
		}
		obj = info.getPriority();
		if (obj != null && obj.hashCode() != 0) {
			if(obj.toString().equals("null"))
				u += ", priority=null";
			else
				u += ", priority='" + escapeSqlLiteral(obj) + "'";
		}
		obj = info.getSuppress();
		if (obj != null && obj.hashCode() != 0) {
			if(obj.toString().equals("null"))
				u += ", suppress=null";
			else
				u += ", suppress='" + escapeSqlLiteral(obj) + "'";
		}
		obj = info.getOwner();
		if (obj != null && obj.hashCode() != 0) {
			if(obj.toString().equals("null"))
				u += ", owner=null";
			else
				u += ", owner='" + escapeSqlLiteral(obj) + "'";
		}
		obj = info.getSaveset();
		if (obj != null && obj.hashCode() != 0) {
			if(obj.toString().equals("null"))
				u += ", saveset=null";
			else
				u += ", saveset='" + escapeSqlLiteral(obj) + "'";
		}
		obj = info.getGrpflag();
		if (obj != null && obj.hashCode() != 0) {
			if(obj.toString().equals("null"))
				u += ", grpflag=null";
			else
				u += ", grpflag='" + escapeSqlLiteral(obj) + "'";
		}
		obj = info.getTask();
		if (obj != null && obj.hashCode() != 0) {
			if(obj.toString().equals("null"))
				u += ", task=null";
			else
				u += ", task='" + escapeSqlLiteral(obj) + "'";
		}
		obj = info.getTaskGroup();
		if (obj != null && obj.hashCode() != 0) {
			if(obj.toString().equals("null"))
				u += ", task_group=null";
			else
				u += ", task_group='" + escapeSqlLiteral(obj) + "'";
		}
		obj = info.getSavesetCnt();
		if (obj != null && obj.hashCode() != 0) {
			if(obj.toString().equals("null"))
				u += ", saveset_cnt=null";
			else
				u += ", saveset_cnt='" + escapeSqlLiteral(obj) + "'";
		}
		obj = info.getTargetDrive();
		if (obj != null && obj.hashCode() != 0) {
			if(obj.toString().equals("null"))
				u += ", target_drive=null";
			else
				u += ", target_drive='" + escapeSqlLiteral(obj) + "'";
		}
		obj = info.getTargetPool();
		if (obj != null && obj.hashCode() != 0) {
			if(obj.toString().equals("null"))
				u += ", target_pool=null";
			else
				u += ", target_pool='" + escapeSqlLiteral(obj) + "'";
		}
		obj = info.getIName();
		if (obj != null && obj.hashCode() != 0) {
			if(obj.toString().equals("null"))
				u += ", i_name=null";
			else
				u += ", i_name='" + escapeSqlLiteral(obj) + "'";
		}
		obj = info.getAbsoluteFlag();
		if (obj != null && obj.hashCode() != 0) {
			if(obj.toString().equals("null"))
				u += ", absolute_flag=null";
			else
				u += ", absolute_flag='" + escapeSqlLiteral(obj) + "'";
		}
		obj = info.getDateStart();
		if (obj != null && obj.hashCode() != 0) {
			if(obj.toString().equals("null"))
				u += ", date_start=null";
			else
				u += ", date_start='" + escapeSqlLiteral(obj) + "'";
		}
		obj = info.getDateEnd();
		if (obj != null && obj.hashCode() != 0) {
			if(obj.toString().equals("null"))
				u += ", date_end=null";
			else
				u += ", date_end='" + escapeSqlLiteral(obj) + "'";
		}
		obj = info.getCfdiType();
		if (obj != null && obj.hashCode() != 0) {
			if(obj.toString().equals("null"))
				u += ", cfdi_type=null";
			else
				u += ", cfdi_type='" + escapeSqlLiteral(obj) + "'";
		}
		obj = info.getState();
		if (obj != null && obj.hashCode() != 0) {
			if(obj.toString().equals("null"))
				u += ", state=null";
			else
				u += ", state='" + escapeSqlLiteral(obj) + "'";
		}
		obj = info.getLabel();
		if (obj != null && obj.hashCode() != 0) {
			if(obj.toString().equals("null"))
				u += ", label=null";
			else
				u += ", label='" + escapeSqlLiteral(obj) + "'";
		}
		obj = info.getListmode();
		if (obj != null && obj.hashCode() != 0) {
			if(obj.toString().equals("null"))
				u += ", listmode=null";
			else
				u += ", listmode='" + escapeSqlLiteral(obj) + "'";
		}
		obj = info.getVisible();
		if (obj != null && obj.hashCode() != 0) {
			if(obj.toString().equals("null"))
				u += ", visible=null";
			else
				u += ", visible='" + escapeSqlLiteral(obj) + "'";
		}
		obj = info.getDataMover();
		if (obj != null && obj.hashCode() != 0) {
			if(obj.toString().equals("null"))
				u += ", data_mover=null";
			else
				u += ", data_mover='" + escapeSqlLiteral(obj) + "'";
		}
		obj = info.getMigrationCmd();
		if (obj != null && obj.hashCode() != 0) {
			if(obj.toString().equals("null"))
				u += ", migration_cmd=null";
			else
				u += ", migration_cmd='" + escapeSqlLiteral(obj) + "'";
		}
		obj = info.getFollowUp();
		if (obj != null && obj.hashCode() != 0) {
			if(obj.toString().equals("null"))
				u += ", follow_up=null";
			else
				u += ", follow_up='" + escapeSqlLiteral(obj) + "'";
		}
		obj = info.getSubmitFlag();
		if (obj != null && obj.hashCode() != 0) {
			if(obj.toString().equals("null"))
				u += ", submit_flag=null";
			else
				u += ", submit_flag='" + escapeSqlLiteral(obj) + "'";
		}
		obj = info.getUserComment();
		if (obj != null && obj.hashCode() != 0) {
			if(obj.toString().equals("null"))
				u += ", user_comment=null";
			else
				u += ", user_comment='" + escapeSqlLiteral(obj) + "'";
		}
		// Drops the leading ", " of the first assignment. Example: object "a" and state "b" build
		// ", object='a', state='b'", returned as "object='a', state='b'". With no present field u
		// is empty and substring(2) throws StringIndexOutOfBoundsException.
		return u.substring(2);
	}

	/**
	 * Builds UPDATE migration_events SET followed by the getUpdateString output, adds the WHERE
	 * clause and runs the result like insertInfo, returning a DataInfo made from the execution
	 * result and the query text.
	 */
	public DataInfo updateInfo(final Connection transaction) throws SQLException {
		final StringBuffer sql = new StringBuffer();
		sql.append("UPDATE ");
		sql.append(TABLE_NAME);
		sql.append(" SET ");
		sql.append(getUpdateString());
		// The row is matched on the original values, not the current ones, because the SET clause
		// may itself rewrite schedule, object or id. The first non-null, non-empty of original
		// schedule, original object and original id decides the WHERE column. Example: original
		// schedule "daily" with state "done" gives UPDATE migration_events SET state='done' WHERE
		// schedule = 'daily'.
		if (info.getOriginalSchedule() != null && !info.getOriginalSchedule().isEmpty()) {
			sql.append(" WHERE schedule = '");
			sql.append(escapeSqlLiteral(info.getOriginalSchedule()));
		} else if (info.getOriginalObject() != null && !info.getOriginalObject().isEmpty()) {
			sql.append(" WHERE object = '");
			sql.append(escapeSqlLiteral(info.getOriginalObject()));
		} else if (info.getOriginalId() != null && !info.getOriginalId().isEmpty()) {
			sql.append(" WHERE id = '");
			sql.append(escapeSqlLiteral(info.getOriginalId()));
		}
		// Each WHERE branch opens the quoted literal and this append closes it, which is why the
		// branches leave the closing quote out themselves.
		sql.append("'");
		final String query = sql.toString();
		// Same connection choice as in insertInfo: a null transaction uses the overload without a
		// Connection, otherwise the given one is passed through.
		if (transaction == null)
			return new DataInfo(doExecute(query, info.getCaller(), info.getUser()), query);
		return new DataInfo(doExecute(query, info.getCaller(), info.getUser(), transaction),
			query);
	}
	
	/**
	 * Doubles each single quote so the value can sit inside a '...' SQL literal; callers add the
	 * surrounding quotes themselves. It calls toString on its argument, so it needs a non-null
	 * value, and every call site here checks for null first.
	 */
	private static String escapeSqlLiteral(final Object value) {
		return value.toString().replace("'", "''");
	}

	/**
	 * Delegates to the event's own toString, so the row prints exactly as the event it holds.
	 */
	@Override
	public String toString() {
		return info.toString();
	}
}
