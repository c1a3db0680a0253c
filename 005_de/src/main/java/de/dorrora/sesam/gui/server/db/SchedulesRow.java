/*
 * Builds INSERT and UPDATE statements for the schedules table from the fields of the Schedule held
 * by this row, and runs them through the inherited doExecute methods. setInfo installs a Schedule
 * and rejects names outside the permitted character set. insertInfo lists only the fields that
 * carry a value, and updateInfo sets those fields on the row picked by the schedule's original
 * name, so a rename and other edits go in one statement. Each value becomes a quoted literal
 * through toSqlLiteral, except a value whose text is null, which is written as SQL NULL. A
 * statement runs on its own connection when no transaction is given, otherwise on the caller's
 * connection.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SQLValueException;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.SesamTable;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Row helper bound to the schedules table; it keeps the Schedule to write and inherits execution,
 * logging and locked-database retries from ServerSideRow.
 */
public class SchedulesRow extends ServerSideRow {
	private static final String TABLE_NAME = "schedules";
	/**
	 * Schedule whose fields feed the generated SQL; it starts as an empty Schedule and is replaced
	 * by setInfo.
	 */
	private Schedule info;

	public SchedulesRow() {
		super();
		// Starting with an empty Schedule lets getInfo return a Schedule even before setInfo is
		// called.
		info = new Schedule();
		// Gives the base class the table name it uses for its DELETE, UPDATE and count statements.
		setTableName(TABLE_NAME);
	}

	/**
	 * Builds the column list and the VALUES list in step, one branch per field in the same order,
	 * so the nth column matches the nth value. A field is included only when it is non-null and
	 * its hashCode is not zero; left-out columns get the table's default. Example: with only name
	 * set to a'b the result is INSERT INTO schedules (name)  VALUES ('a''b').
	 */
	public DataInfo insertInfo(Connection transaction) throws SQLException {
		String sql = "INSERT INTO schedules ";
	    String column = "(";
		String values = "(";
		Object data;
		data = info.getCycFlag();
		if (data != null && data.hashCode() != 0) {
			column = column + "cyc_flag, ";
			// equals compares the field object itself with the text null, so here only a String
			// holding exactly that text becomes SQL NULL; any other value is quoted.
			if (data.equals("null")) {
				values = values + "null,";
			} else {
				values = values + toSqlLiteral(data) + ",";
			}
		}
		data = info.getAbsFlag();
		if (data != null && data.hashCode() != 0) {		
			column = column + "abs_flag, ";
			if (data.equals("null")) {
				values = values + "null,";
			} else {
				values = values + toSqlLiteral(data) + ",";
			}
		}
		data = info.getPCount();
		if (data != null && data.hashCode() != 0) {		
			column = column + "p_count, ";
			if (data.equals("null")) {
				values = values + "null,";
			} else {
				values = values + toSqlLiteral(data) + ",";
			}
		}
		data = info.getPBase();
		if (data != null && data.hashCode() != 0) {		
			column = column + "p_base, ";
			if (data.equals("null")) {
				values = values + "null,";
			} else {
				values = values + toSqlLiteral(data) + ",";
			}
		}
		data = info.getMo();
		if (data != null && data.hashCode() != 0) {		
			column = column + "mo, ";
			if (data.equals("null")) {
				values = values + "null,";
			} else {
				values = values + toSqlLiteral(data) + ",";
			}
		}
		data = info.getTu();
		if (data != null && data.hashCode() != 0) {		
			column = column + "tu, ";
			if (data.equals("null")) {
				values = values + "null,";
			} else {
				values = values + toSqlLiteral(data) + ",";
			}
		}
		data = info.getWe();
		if (data != null && data.hashCode() != 0) {		
			column = column + "we, ";
			if (data.equals("null")) {
				values = values + "null,";
			} else {
				values = values + toSqlLiteral(data) + ",";
			}
		}
		data = info.getTh();
		if (data != null && data.hashCode() != 0) {		
			column = column + "th, ";
			if (data.equals("null")) {
				values = values + "null,";
			} else {
				values = values + toSqlLiteral(data) + ",";
			}
		}
		data = info.getFr();
		if (data != null && data.hashCode() != 0) {		
			column = column + "fr, ";
			if (data.equals("null")) {
				values = values + "null,";
			} else {
				values = values + toSqlLiteral(data) + ",";
			}
		}
		data = info.getSa();
		if (data != null && data.hashCode() != 0) {		
			column = column + "sa, ";
			if (data.equals("null")) {
				values = values + "null,";
			} else {
				values = values + toSqlLiteral(data) + ",";
			}
		}
		data = info.getSu();
		if (data != null && data.hashCode() != 0) {		
			column = column + "su, ";
			if (data.equals("null")) {
				values = values + "null,";
			} else {
				values = values + toSqlLiteral(data) + ",";
			}
		}
		data = info.getDayOfMth();
		if (data != null && data.hashCode() != 0) {		
			column = column + "day_of_mth, ";
			if (data.equals("null")) {
				values = values + "null,";
			} else {
				values = values + toSqlLiteral(data) + ",";
			}
		}
		data = info.getMthOfYea();
		if (data != null && data.hashCode() != 0) {		
			column = column + "mth_of_yea, ";
			if (data.equals("null")) {
				values = values + "null,";
			} else {
				values = values + toSqlLiteral(data) + ",";
			}
		}
		data = info.getWkOfMth();
		if (data != null && data.hashCode() != 0) {		
			column = column + "wk_of_mth, ";
			if (data.equals("null")) {
				values = values + "null,";
			} else {
				values = values + toSqlLiteral(data) + ",";
			}
		}
		data = info.getDayOfWk();
		if (data != null && data.hashCode() != 0) {		
			column = column + "day_of_wk, ";
			if (data.equals("null")) {
				values = values + "null,";
			} else {
				values = values + toSqlLiteral(data) + ",";
			}
		}
		data = info.getStartDate();
		if (data != null && data.hashCode() != 0) {		
			column = column + "start_date, ";
			if (data.equals("null")) {
				values = values + "null,";
			} else {
				values = values + toSqlLiteral(data) + ",";
			}
		}
		data = info.getEndDate();
		if (data != null && data.hashCode() != 0) {		
			column = column + "end_date, ";
			if (data.equals("null")) {
				values = values + "null,";
			} else {
				values = values + toSqlLiteral(data) + ",";
			}
		}
        data = info.getExec();
        if (data != null && data.hashCode() != 0) {
            column = column + "exec, ";
            if (data.equals("null")) {
                values = values + "null,";
            } else {
                values = values + toSqlLiteral(data) + ",";
            }
        }
		data = info.getStartTime();
		if (data != null && data.hashCode() != 0) {		
			column = column + "start_time, ";
			if (data.equals("null")) {
				values = values + "null,";
			} else {
				values = values + toSqlLiteral(data) + ",";
			}
		}
		data = info.getDuration();
		if (data != null && data.hashCode() != 0) {		
			column = column + "duration, ";
			if (data.equals("null")) {
				values = values + "null,";
			} else {
				values = values + toSqlLiteral(data) + ",";
			}
		}
		data = info.getDayOffset();
		if (data != null && data.hashCode() != 0) {		
			column = column + "day_offset, ";
			if (data.equals("null")) {
				values = values + "null,";
			} else {
				values = values + toSqlLiteral(data) + ",";
			}
		}
		data = info.getSepcomment();
		if (data != null && data.hashCode() != 0) {		
			column = column + "sepcomment, ";
			if (data.equals("null")) {
				values = values + "null,";
			} else {
				values = values + toSqlLiteral(data) + ",";
			}
		}
		data = info.getComment();
		if (data != null && data.hashCode() != 0) {		
			column = column + "comment, ";
			if (data.equals("null")) {
				values = values + "null,";
			} else {
				values = values + toSqlLiteral(data) + ",";
			}
		}
		// name is handled last because its branch writes the closing parenthesis of both lists,
		// while every earlier branch ends with a comma.
		data = info.getName();
		if (data != null && data.hashCode() != 0) {		
			column = column + "name) ";
			if (data.equals("null")) {
				values = values + "null)";
			} else {
				values = values + toSqlLiteral(data) + ")";
			}
		}

		sql = sql + column + " VALUES " + values;
		// Without a transaction doExecute opens and closes its own connection; with one, the
		// statement runs on that connection and commit or rollback stays with the caller.
		if (transaction == null) {
			return new DataInfo(doExecute(sql, info.getCaller(), info.getUser()), sql);
		} else {
			return new DataInfo(doExecute(sql, info.getCaller(), info.getUser(), transaction), sql);
		}
	}

	/**
	 * Builds the SET list as comma-separated column=value pairs with the same inclusion rule as
	 * insertInfo, but with name first and no parentheses. Each pair is prefixed with a comma and
	 * space, and the first prefix is cut at the end, so at least one field must qualify: with
	 * none, substring(2) on the empty text throws StringIndexOutOfBoundsException. Example: name x
	 * and mo 1 give name='x', mo='1'.
	 */
	public String getUpdateString() {
		String u = "";
		Object data;
		data = info.getName();
		if (data != null && data.hashCode() != 0) {		
			// Unlike insertInfo this tests toString(), so any value whose text is null is written
			// as SQL NULL.
			if (data.toString().equals("null")) {
				u += ", name=null";
			} else {
				u += ", name=" + toSqlLiteral(data);
			}
		}
		data = info.getCycFlag();
		if (data != null && data.hashCode() != 0) {		
			if (data.toString().equals("null")) {
				u += ", cyc_flag=null";
			} else {
				u += ", cyc_flag=" + toSqlLiteral(data);
			}
		}
		data = info.getAbsFlag();
		if (data != null && data.hashCode() != 0) {		
			if (data.toString().equals("null")) {
				u += ", abs_flag=null";
			} else {
				u += ", abs_flag=" + toSqlLiteral(data);
			}
		}
		data = info.getPCount();
		if (data != null && data.hashCode() != 0) {		
			if (data.toString().equals("null")) {
				u += ", p_count=null";
			} else {
				u += ", p_count=" + toSqlLiteral(data);
			}
		}
		data = info.getPBase();
		if (data != null && data.hashCode() != 0) {		
			if (data.toString().equals("null")) {
				u += ", p_base=null";
			} else {
				u += ", p_base=" + toSqlLiteral(data);
			}
		}
		data = info.getMo();
		if (data != null && data.hashCode() != 0) {		
			if (data.toString().equals("null")) {
				u += ", mo=null";
			} else {
				u += ", mo=" + toSqlLiteral(data);
			}
		}
		data = info.getTu();
		if (data != null && data.hashCode() != 0) {		
			if (data.toString().equals("null")) {
				u += ", tu=null";
			} else {
				u += ", tu=" + toSqlLiteral(data);
			}
		}
		data = info.getWe();
		if (data != null && data.hashCode() != 0) {		
			if (data.toString().equals("null")) {
				u += ", we=null";
			} else {
				u += ", we=" + toSqlLiteral(data);
			}
		}
		data = info.getTh();
		if (data != null && data.hashCode() != 0) {		
			if (data.toString().equals("null")) {
				u += ", th=null";
			} else {
				u += ", th=" + toSqlLiteral(data);
			}
		}
		data = info.getFr();
		if (data != null && data.hashCode() != 0) {		
			if (data.toString().equals("null")) {
				u += ", fr=null";
			} else {
				u += ", fr=" + toSqlLiteral(data);
			}
		}
		data = info.getSa();
		if (data != null && data.hashCode() != 0) {		
			if (data.toString().equals("null")) {
				u += ", sa=null";
			} else {
				u += ", sa=" + toSqlLiteral(data);
			}
		}
		data = info.getSu();
		if (data != null && data.hashCode() != 0) {		
			if (data.toString().equals("null")) {
				u += ", su=null";
			} else {
				u += ", su=" + toSqlLiteral(data);
			}
		}
		data = info.getDayOfMth();
		if (data != null && data.hashCode() != 0) {		
			if (data.toString().equals("null")) {
				u += ", day_of_mth=null";
			} else {
				u += ", day_of_mth=" + toSqlLiteral(data);
			}
		}
		data = info.getMthOfYea();
		if (data != null && data.hashCode() != 0) {		
			if (data.toString().equals("null")) {
				u += ", mth_of_yea=null";
			} else {
				u += ", mth_of_yea=" + toSqlLiteral(data);
			}
		}
		data = info.getWkOfMth();
		if (data != null && data.hashCode() != 0) {		
			if (data.toString().equals("null")) {
				u += ", wk_of_mth=null";
			} else {
				u += ", wk_of_mth=" + toSqlLiteral(data);
			}
		}
		data = info.getDayOfWk();
		if (data != null && data.hashCode() != 0) {		
			if (data.toString().equals("null")) {
				u += ", day_of_wk=null";
			} else {
				u += ", day_of_wk=" + toSqlLiteral(data);
			}
		}
		data = info.getStartDate();
		if (data != null && data.hashCode() != 0) {		
			if (data.toString().equals("null")) {
				u += ", start_date=null";
			} else {
				u += ", start_date=" + toSqlLiteral(data);
			}
		}
		data = info.getEndDate();
		if (data != null && data.hashCode() != 0) {		
			if (data.toString().equals("null")) {
				u += ", end_date=null";
			} else {
				u += ", end_date=" + toSqlLiteral(data);
			}
		}
        data = info.getExec();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")) {
                u += ", exec=null";
            } else {
                u += ", exec=" + toSqlLiteral(data);
            }
        }
		data = info.getStartTime();
		if (data != null && data.hashCode() != 0) {		
			if (data.toString().equals("null")) {
				u += ", start_time=null";
			} else {
				u += ", start_time=" + toSqlLiteral(data);
			}
		}
		data = info.getDuration();
		if (data != null && data.hashCode() != 0) {		
			if (data.toString().equals("null")) {
				u += ", duration=null";
			} else {
				u += ", duration=" + toSqlLiteral(data);
			}
		}
		data = info.getDayOffset();
		if (data != null && data.hashCode() != 0) {		
			if (data.toString().equals("null")) {
				u += ", day_offset=null";
			} else {
				u += ", day_offset=" + toSqlLiteral(data);
			}
		}
		data = info.getSepcomment();
		if (data != null && data.hashCode() != 0) {		
			if (data.toString().equals("null")) {
				u += ", sepcomment=null";
			} else {
				u += ", sepcomment=" + toSqlLiteral(data);
			}
		}
		data = info.getComment();
		if (data != null && data.hashCode() != 0) {		
			if (data.toString().equals("null")) {
				u += ", comment=null";
			} else {
				u += ", comment=" + toSqlLiteral(data);
			}
		}
		return u.substring(2);	// Cut the ', '
	}

	/**
	 * The WHERE clause uses getOriginalName rather than getName, which allows a rename: with
	 * original name a and new name b the statement reads UPDATE schedules SET name='b', ... WHERE
	 * name = 'a'.
	 */
	public DataInfo updateInfo(Connection transaction) throws SQLException {

		StringBuffer sql = new StringBuffer();
		sql.append("UPDATE ");
		sql.append(TABLE_NAME);
		sql.append(" SET ");
		sql.append(getUpdateString());
		sql.append(" WHERE name = ");
		sql.append(toSqlLiteral(info.getOriginalName()));
		String query = sql.toString();
		if (transaction == null) {
			return new DataInfo(doExecute(query, info.getCaller(), info.getUser()), query);
		} else {
			return new DataInfo(doExecute(query, info.getCaller(), info.getUser(), transaction), query);
		}
	}

	/**
	 * Wraps the value's text in single quotes and doubles each quote inside it, as SQL string
	 * literals require: it's becomes 'it''s' and the number 5 becomes '5'. String.valueOf turns a
	 * null argument into the quoted text 'null'.
	 */
	private static String toSqlLiteral(Object data) {
		return "'" + String.valueOf(data).replace("'", "''") + "'";
	}

	/**
	 * Returns the held Schedule itself, so changes made through it show up in the next insert or
	 * update.
	 */
	public SesamTable getInfo() {
		return info;
	}

	/**
	 * The cast requires a Schedule, so any other SesamTable fails with ClassCastException before
	 * the field changes; then the name is validated.
	 */
	public void setInfo(SesamTable info) throws SQLException {
		this.info = (Schedule)info;
		checkInfoContent();
	}

	@Override
	public String toString() {
		return info.toString();
	}

	/**
	 * Allows only ASCII letters, digits, underscore and hyphen; matches tests the whole string, so
	 * a single other character such as a space rejects the name. The name must be non-null,
	 * because matches is called on it.
	 */
	private void checkInfoContent() throws SQLException {
		final String scheduleName = info.getName();
		final String filter = "[a-zA-Z0-9_-]*";
		if(!scheduleName.matches(filter)) {
			throw new SQLValueException("Schedule name '" + scheduleName + "' contains invalid chars, only char '" + filter + "' are permitted");
		}
	}
}
