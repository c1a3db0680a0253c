/*
 * Builds INSERT and UPDATE statements for one Command on the commands table, using the Command
 * stored through setInfo. It runs them with doExecute, either on their own or on a supplied
 * Connection. Text is quoted after its single quotes are doubled; the command text is escaped
 * inline and must be a String. Each method returns a DataInfo holding the SQL and doExecute's
 * result.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.Command;

import java.sql.Connection;
import java.sql.SQLException;

public class CommandsRow extends ServerSideRow {

	private static final String TABLE_NAME = "commands";
	private Command info = new Command();

	public CommandsRow() {
		super();
		setTableName(TABLE_NAME);
	}

	/**
	 * Doubles single quotes so the value fits in a quoted SQL literal; a null becomes the text
	 * null.
	 */
	private static String escapeSql(Object data) {
		return String.valueOf(data).replace("'", "''");
	}

	/**
	 * Fields that are null or hash to zero are left out. name comes last and is the only step that
	 * closes both lists, so an insert needs a name.
	 */
	public DataInfo insertInfo(Connection transaction)throws SQLException{
		String sql = "INSERT INTO " + TABLE_NAME + " ";
		String column = "(";
		String values = "(";

		Object data = info.getOwner();
		if((data != null && data.hashCode() != 0)){
			column += "owner,";
			values += "'"+escapeSql(data)+"',";
		}
		data = info.getType();
		if((data != null && data.hashCode() != 0 )){
			column +="type,";
			values += "'"+escapeSql(data)+"',";
		}
		data = info.getHost();
		if((data != null && data.hashCode() != 0 )){
			column +="host,";
			values += "'"+escapeSql(data)+"',";
		}
		data = info.getUserName();
		if((data != null && data.hashCode() != 0 )){
			column +="user_name,";
			values += "'"+escapeSql(data)+"',";
		}
		// The cast requires the command to be a String. Quotes are doubled here rather than
		// through escapeSql, with the same result.
		data = info.getCommand();
		// escape single quotes for the SQL literal
		if(data != null)
			data = ((String) data).replaceAll("'", "''");
		if((data != null && data.hashCode() != 0 )){
			column += "command,";
			values += "'"+data.toString()+"',";
		}
		data = info.getName();
		if((data != null && data.hashCode() != 0 )){
			column += "name) ";
			values += "'"+escapeSql(data)+"')";
		}

		sql += column + " VALUES " + values;

		DataInfo dataInfo = new DataInfo();

		// With no connection, doExecute runs on its own; otherwise the connection is passed on.
		// The query is recorded after it has run.
		if(transaction == null)
			dataInfo.setFlag(doExecute(sql, info.getCaller(), info.getUser()));
		else
			dataInfo.setFlag(doExecute(sql, info.getCaller(), info.getUser(), transaction));
		dataInfo.addQuery(sql.toString());

		return dataInfo;

	}

	/**
	 * Builds the SET list from the fields that are set. name has no "null" case, while the other
	 * columns turn the text "null" into SQL NULL. The leading ", " is cut off before returning.
	 */
	private String getUpdateString() {
		String u = "";
		Object data = info.getName();
		if((data != null && data.hashCode() != 0)){
			u += ", name='"+escapeSql(data)+"'";
		}
		data = info.getOwner();
		if((data != null && data.hashCode() != 0 )){
			if(data.toString().equals("null")){
				u += ", owner=null";
			}else{
				u += ", owner='"+escapeSql(data)+"'";
			}
		}
		data = info.getType();
		if((data != null && data.hashCode() != 0 )){
			if(data.toString().equals("null")){
				u += ", type=null";
			}else{
				u += ", type='"+escapeSql(data)+"'";
			}
		}
		data = info.getHost();
		if((data != null && data.hashCode() != 0 )){
			if(data.toString().equals("null")){
				u+= ", host=null";
			}else{
				u += ", host='"+escapeSql(data)+"'";
			}
		}
		data = info.getUserName();
		if((data != null && data.hashCode() != 0 )){
			if(data.toString().equals("null")){
				u+= ", user_name=null";
			}else{
				u += ", user_name='"+escapeSql(data)+"'";
			}
		}
		// Same inline escaping as in insertInfo; the "null" test below still sees the text null,
		// since it contains no quotes.
		data = info.getCommand();
		// escape single quotes for the SQL literal
		if(data != null)
			data = ((String) data).replaceAll("'", "''");
		if((data != null && data.hashCode() != 0 )){
			if(data.toString().equals("null")){
				u+= ", command=null";
			}else{
				u += ", command='"+data.toString()+"'";
			}
		}
		return u.substring(2);
	}

	/**
	 * SET may carry a new name while WHERE matches the original name, so a single call can rename
	 * a command. Example: an original name of backup and a new name of backup2 give SET
	 * name='backup2', ... WHERE name = 'backup'.
	 */
	public DataInfo updateInfo(Connection transaction)throws SQLException{
		StringBuffer sb = new StringBuffer();
		sb.append("UPDATE ");
		sb.append(TABLE_NAME);
		sb.append(" SET ");
		sb.append(getUpdateString());
		sb.append(" WHERE name = '");
		sb.append(escapeSql(info.getOriginalName()));
		sb.append("'");
		String query = sb.toString();

		DataInfo dataInfo = new DataInfo();
		if(transaction == null)
			dataInfo.setFlag(doExecute(sb.toString(), info.getCaller(), info.getUser()));
		else
			dataInfo.setFlag(doExecute(query, info.getCaller(), info.getUser(), transaction));
		dataInfo.addQuery(sb.toString());

		return dataInfo;
	}

	public Command getInfo() {
		return info;
	}

	/**
	 * Keeps the caller's Command itself, and insertInfo and updateInfo read it at the time they
	 * are called.
	 */
	public void setInfo(Command paramInfo) {
		info = paramInfo;
	}

	@Override
	public String toString() {
		return info.toString();
	}

}
