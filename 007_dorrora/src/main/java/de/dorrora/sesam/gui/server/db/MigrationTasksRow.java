/*
 * Maps one MigrationTask onto the migration_tasks table by building INSERT and UPDATE statements
 * as text and handing them to the inherited doExecute. A caller fills the task through setInfo or
 * getInfo, then calls insertInfo or updateInfo, and both read the same shared info field. A column
 * is written only when its getter returns a non-null value whose hashCode is not zero, and the
 * text null turns into SQL NULL. Values are embedded as escaped string literals through quote
 * rather than bound as parameters. Each call returns a DataInfo carrying the SQL text and the
 * execution flag.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.MigrationTask;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * Gets setTableName and the doExecute overloads from ServerSideRow.
 */
public class MigrationTasksRow extends ServerSideRow{

	private static final String TABLE_NAME = "migration_tasks";

	/**
	 * Task whose getters feed every statement; setInfo replaces it, and updateInfo may write the
	 * original name back into it.
	 */
	private MigrationTask info;

	/**
	 * Starts with an empty MigrationTask and points the inherited row at migration_tasks.
	 */
	public MigrationTasksRow() {
		super();
		info = new MigrationTask();
		setTableName(TABLE_NAME);
	}

	/**
	 * Turns any value into a PostgreSQL escape-string literal: String.valueOf first, then every
	 * backslash and every single quote is doubled. Example: O'Br\x becomes E'O''Br\\x'. A null
	 * argument becomes the quoted text E'null', not SQL NULL.
	 */
	private static String quote(Object data) {
		return "E'" + String.valueOf(data).replace("\\", "\\\\").replace("'", "''") + "'";
	}

	/**
	 * Inserts without a caller-supplied transaction by passing null as the connection.
	 */
	public DataInfo insertInfo() throws SQLException {
		return insertInfo(null);
	}

	/**
	 * Builds the column list and the value list in step, one block per column in a fixed order, so
	 * the nth column always pairs with the nth value.
	 */
	public DataInfo insertInfo(Connection transaction) throws SQLException {
		String sql="INSERT INTO "+TABLE_NAME+" ";
		String column="(";
		String values="(";
		Object data=null;
		data=info.getName();
		// A column is left out of the statement when its value is null or has hashCode zero, so
		// the database default applies; the exact String null instead stores SQL NULL. The same
		// test repeats for every column below.
		if(data!=null && data.hashCode()!=0){
			column+="name, ";
			if(data.equals("null"))
				values+="null,";
			else
				values+=quote(data)+",";
		}
		data=info.getSourcePool();
		if(data!=null && data.hashCode()!=0){
			column+="source_pool, ";
			if(data.equals("null"))
				values+="null,";
			else
				values+=quote(data)+",";
		}
		data=info.getTargetPool();
		if(data!=null && data.hashCode()!=0){
			column+="target_pool, ";
			if(data.equals("null"))
				values+="null,";
			else
				values+=quote(data)+",";
		}
		data=info.getSourceDrive();
		if(data!=null && data.hashCode()!=0){
			column+="source_drive, ";
			if(data.equals("null"))
				values+="null,";
			else
				values+=quote(data)+",";
		}
		data=info.getTargetDrive();
		if(data!=null && data.hashCode()!=0){
			column+="target_drive, ";
			if(data.equals("null"))
				values+="null,";
			else
				values+=quote(data)+",";
		}
		data=info.getSesamDate();
		if(data!=null && data.hashCode()!=0){
			column+="sesam_date, ";
			if(data.equals("null"))
				values+="null,";
			else
				values+=quote(data)+",";
		}
		// Like every other field, this value passes through quote, so the database receives a text
		// literal and must convert it to the column type.
		data=info.getSavesetCnt();
		if(data!=null && data.hashCode()!=0){
			column+="saveset_cnt, ";
			if(data.equals("null"))
				values+="null,";
			else
				values+=quote(data)+",";
		}
		data=info.getDateStart();
		if(data!=null && data.hashCode()!=0){
			column+="date_start, ";
			if(data.equals("null"))
				values+="null,";
			else
				values+=quote(data)+",";
		}
		data=info.getDateEnd();
		if(data!=null && data.hashCode()!=0){
			column+="date_end, ";
			if(data.equals("null"))
				values+="null,";
			else
				values+=quote(data)+",";
		}
		data=info.getAbsoluteFlag();
		if(data!=null && data.hashCode()!=0){
			column+="absolute_flag, ";
			if(data.equals("null"))
				values+="null,";
			else
				values+=quote(data)+",";
		}
		data=info.getSaveset();
		if(data!=null && data.hashCode()!=0){
			column+="saveset, ";
			if(data.equals("null"))
				values+="null,";
			else
				values+=quote(data)+",";
		}
		data=info.getGrpflag();
		if(data!=null && data.hashCode()!=0){
			column+="grpflag, ";
			if(data.equals("null"))
				values+="null,";
			else
				values+=quote(data)+",";
		}
		data=info.getTask();
		if(data!=null && data.hashCode()!=0){
			column+="task, ";
			if(data.equals("null"))
				values+="null,";
			else
				values+=quote(data)+",";
		}
		data=info.getTaskGroup();
		if(data!=null && data.hashCode()!=0){
			column+="task_group, ";
			if(data.equals("null"))
				values+="null,";
			else
				values+=quote(data)+",";
		}
		data=info.getBackupState();
		if(data!=null && data.hashCode()!=0){
			column+="backup_state, ";
			if(data.equals("null"))
				values+="null,";
			else
				values+=quote(data)+",";
		}
		data=info.getCfdiType();
		if(data!=null && data.hashCode()!=0){
			column+="cfdi_type, ";
			if(data.equals("null"))
				values+="null,";
			else
				values+=quote(data)+",";
		}
		data=info.getLabel();
		if(data!=null && data.hashCode()!=0){
			column+="label, ";
			if(data.equals("null"))
				values+="null,";
			else
				values+=quote(data)+",";
		}
		data=info.getGenmode();
		if(data!=null && data.hashCode()!=0){
			column+="genmode, ";
			if(data.equals("null"))
				values+="null,";
			else
				values+=quote(data)+",";
		}
		data=info.getOriginal();
		if(data!=null && data.hashCode()!=0){
			column+="original, ";
			if(data.equals("null"))
				values+="null,";
			else
				values+=quote(data)+",";
		}
		data=info.getClient();
		if(data!=null && data.hashCode()!=0){
			column+="client, ";
			if(data.equals("null"))
				values+="null,";
			else
				values+=quote(data)+",";
		}
		data=info.getIName();
		if(data!=null && data.hashCode()!=0){
			column+="i_name, ";
			if(data.equals("null"))
				values+="null,";
			else
				values+=quote(data)+",";
		}
		data=info.getFilter();
		if(data!=null && data.hashCode()!=0){
			column+="filter, ";
			if(data.equals("null"))
				values+="null,";
			else
				values+=quote(data)+",";
		}
		data=info.getMakeStamp();
		if(data!=null && data.hashCode()!=0){
			column+="make_stamp, ";
			if(data.equals("null"))
				values+="null,";
			else
				values+=quote(data)+",";
		}
		data=info.getEol();
		if(data!=null && data.hashCode()!=0){
			column+="eol, ";
			if(data.equals("null"))
				values+="null,";
			else
				values+=quote(data)+",";
		}
		data=info.getMigrationCmd();
		if(data!=null && data.hashCode()!=0){
			column+="migration_cmd, ";
			if(data.equals("null"))
				values+="null,";
			else
				values+=quote(data)+",";
		}
		data=info.getOptions();
		if(data!=null && data.hashCode()!=0){
			column+="options, ";
			if(data.equals("null"))
				values+="null,";
			else
				values+=quote(data)+",";
		}
		data=info.getUserComment();
		if(data!=null && data.hashCode()!=0){
			column+="user_comment, ";
			if(data.equals("null"))
				values+="null,";
			else
				values+=quote(data)+",";
		}
		// Each column adds a trailing comma and space and each value a trailing comma, hence
		// cutting two and one characters. Example: with only name a and task b set, the result is
		// (name, task) VALUES (E'a',E'b'). When no column qualifies, column is just the opening
		// parenthesis and substring throws StringIndexOutOfBoundsException.
		column=column.substring(0, column.length()-2)+")";
		values=values.substring(0, values.length()-1)+")";
		sql+=column+" VALUES "+values;
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(sql);
		// doExecute also receives the task's caller and user; its boolean becomes the DataInfo
		// flag next to the SQL text.
		dataInfo.setFlag(doExecute(sql, info.getCaller(), info.getUser(), transaction));
		return dataInfo;
	}

	/**
	 * Produces the body of the SET clause by appending comma-led col=value fragments in the same
	 * column order as the insert, with the same skip rule for null or zero-hash values; here SQL
	 * NULL is chosen through toString, so any value that prints as null qualifies.
	 */
	private String getUpdateString(){
		String u = "";
		Object data=null;
		data = info.getName();
		if(data!=null && data.hashCode()!=0){
			if(data.toString().equals("null"))
				u+=", name=null";
			else
				u+=",name="+quote(data);
		}
		data = info.getSourcePool();
		if(data!=null && data.hashCode()!=0){
			if(data.toString().equals("null"))
				u+=", source_pool=null";
			else
				u+=",source_pool="+quote(data);
		}
		data = info.getTargetPool();
		if(data!=null && data.hashCode()!=0){
			if(data.toString().equals("null"))
				u+=", target_pool=null";
			else
				u+=",target_pool="+quote(data);
		}
		data = info.getSourceDrive();
		if(data!=null && data.hashCode()!=0){
			if(data.toString().equals("null"))
				u+=", source_drive=null";
			else
				u+=",source_drive="+quote(data);
		}
		data = info.getTargetDrive();
		if(data!=null && data.hashCode()!=0){
			if(data.toString().equals("null"))
				u+=", target_drive=null";
			else
				u+=",target_drive="+quote(data);
		}
		data = info.getSesamDate();
		if(data!=null && data.hashCode()!=0){
			if(data.toString().equals("null"))
				u+=", sesam_date=null";
			else
				u+=",sesam_date="+quote(data);
		}
		data = info.getSavesetCnt();
		if(data!=null && data.hashCode()!=0){
			if(data.toString().equals("null"))
				u+=", saveset_cnt=null";
			else
				u+=",saveset_cnt="+quote(data);
		}
		// Some fragments put a space after the comma and some do not; both forms are valid SQL.
		data = info.getDateStart();
		if(data!=null && data.hashCode()!=0){
			if(data.toString().equals("null"))
				u+=", date_start=null";
			else
				u+=", date_start="+quote(data);
		}
		data = info.getDateEnd();
		if(data!=null && data.hashCode()!=0){
			if(data.toString().equals("null"))
				u+=", date_end=null";
			else
				u+=", date_end="+quote(data);
		}
		data = info.getAbsoluteFlag();
		if(data!=null && data.hashCode()!=0){
			if(data.toString().equals("null"))
				u+=", absolute_flag=null";
			else
				u+=", absolute_flag="+quote(data);
		}
		data = info.getSaveset();
		if(data!=null && data.hashCode()!=0){
			if(data.toString().equals("null"))
				u+=", saveset=null";
			else
				u+=", saveset="+quote(data);
		}
		data = info.getGrpflag();
		if(data!=null && data.hashCode()!=0){
			if(data.toString().equals("null"))
				u+=", grpflag=null";
			else
				u+=", grpflag="+quote(data);
		}
		data = info.getTask();
		if(data!=null && data.hashCode()!=0){
			if(data.toString().equals("null"))
				u+=", task=null";
			else
				u+=",task="+quote(data);
		}
		data = info.getTaskGroup();
		if(data!=null && data.hashCode()!=0){
			if(data.toString().equals("null"))
				u+=", task_group=null";
			else
				u+=",task_group="+quote(data);
		}
		data = info.getBackupState();
		if(data!=null && data.hashCode()!=0){
			if(data.toString().equals("null"))
				u+=", backup_state=null";
			else
				u+=", backup_state="+quote(data);
		}
		data = info.getCfdiType();
		if(data!=null && data.hashCode()!=0){
			if(data.toString().equals("null"))
				u+=", cfdi_type=null";
			else
				u+=", cfdi_type="+quote(data);
		}
		data = info.getLabel();
		if(data!=null && data.hashCode()!=0){
			if(data.toString().equals("null"))
				u+=", label=null";
			else
				u+=",label="+quote(data);
		}
		data = info.getGenmode();
		if(data!=null && data.hashCode()!=0){
			if(data.toString().equals("null"))
				u+=", genmode=null";
			else
				u+=",genmode="+quote(data);
		}
		data = info.getOriginal();
		if(data!=null && data.hashCode()!=0){
			if(data.toString().equals("null"))
				u+=", original=null";
			else
				u+=",original="+quote(data);
		}
		data = info.getClient();
		if(data!=null && data.hashCode()!=0){
			if(data.toString().equals("null"))
				u+=", client=null";
			else
				u+=",client="+quote(data);
		}
		data = info.getIName();
		if(data!=null && data.hashCode()!=0){
			if(data.toString().equals("null"))
				u+=", i_name=null";
			else
				u+=",i_name="+quote(data);
		}
		data = info.getFilter();
		if(data!=null && data.hashCode()!=0){
			if(data.toString().equals("null"))
				u+=", filter=null";
			else
				u+=", filter="+quote(data);
		}
		data = info.getMakeStamp();
		if(data!=null && data.hashCode()!=0){
			if(data.toString().equals("null"))
				u+=", make_stamp=null";
			else
				u+=", make_stamp="+quote(data);
		}
		data = info.getEol();
		if(data!=null && data.hashCode()!=0){
			if(data.toString().equals("null"))
				u+=", eol=null";
			else
				u+=", eol="+quote(data);
		}
		data = info.getMigrationCmd();
		if(data!=null && data.hashCode()!=0){
			if(data.toString().equals("null"))
				u+=", migration_cmd=null";
			else
				u+=", migration_cmd="+quote(data);
		}
		data = info.getOptions();
		if(data!=null && data.hashCode()!=0){
			if(data.toString().equals("null"))
				u+=", options=null";
			else
				u+=", options="+quote(data);
		}
		data = info.getUserComment();
		if(data!=null && data.hashCode()!=0){
			if(data.toString().equals("null"))
				u+=", user_comment=null";
			else
				u+=", user_comment="+quote(data);
		}
		// Drops the first fragment's leading comma, which may leave a leading space. If no column
		// qualified, u is empty and substring(1) throws StringIndexOutOfBoundsException.
		return u.substring(1);
	}

	/**
	 * Updates the row matched by the task's original name, so a rename changes name in SET while
	 * WHERE still finds the stored key. Example: originalName a and name b give SET name=E'b' ...
	 * WHERE name = E'a'.
	 */
	public DataInfo updateInfo() throws SQLException {
		StringBuffer sql = new StringBuffer();

		sql.append("UPDATE ");
		sql.append(TABLE_NAME);
		sql.append(" SET ");
		sql.append(getUpdateString());
		sql.append(" WHERE name = ");
		String originalName = info.getOriginalName();
		// matches("") is true only for an empty string; then, or on null, the current name becomes
		// the key, and this is written back into info so later calls reuse it.
		if(originalName == null || originalName.matches(""))
			info.setOriginalName(info.getName());
		sql.append(quote(info.getOriginalName()));
		// Runs without a transaction argument, unlike the overload below.
		return new DataInfo(doExecute(sql.toString(), info.getCaller(), info.getUser()), sql.toString());
	}

	public MigrationTask getInfo() {
		return info;
	}

	/**
	 * Replaces the task used by all later insert and update calls; the constructor's empty task is
	 * dropped.
	 */
	public void setInfo(MigrationTask info) {
		this.info = info;
	}

	@Override
	public String toString() {
		return info.toString();
	}

	/**
	 * Same statement as updateInfo(), executed through the given transaction connection.
	 */
	public DataInfo updateInfo(Connection transaction) throws SQLException {
		StringBuffer sql = new StringBuffer();

		sql.append("UPDATE ");
		sql.append(TABLE_NAME);
		sql.append(" SET ");
		sql.append(getUpdateString());
		sql.append(" WHERE name = ");
		String originalName = info.getOriginalName();
		// Same fallback as updateInfo(), also changing the shared task.
		if(originalName == null || originalName.matches(""))
			info.setOriginalName(info.getName());
		sql.append(quote(info.getOriginalName()));
		boolean result = doExecute(sql.toString(), info.getCaller(), info.getUser(), transaction);
		// This local info holds the result and hides the task field for the rest of the method.
		DataInfo info = new DataInfo(result, sql.toString());
		return info;
	}
}
